package com.youth.weibang.common;

public class ActivityHelper2 {
}
