package com.youth.weibang.common;

/**
 * SecurityPreferences 的另一个名字
 */
public class AppPreferences extends SecurityPreferences {
}
