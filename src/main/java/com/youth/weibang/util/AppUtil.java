package com.youth.weibang.util;

/**
 * AppNavigator 的另一个名字
 */
public class AppUtil extends AppNavigator {
}
