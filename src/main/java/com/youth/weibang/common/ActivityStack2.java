package com.youth.weibang.common;

public class ActivityStack2 {
}
