package com.youth.weibang.common;

public class Logger {
}
