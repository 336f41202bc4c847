package com.youth.weibang.utils;

public class ViewUtils {
}
