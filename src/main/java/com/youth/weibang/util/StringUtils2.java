package com.youth.weibang.util;

public class StringUtils2 {
}
