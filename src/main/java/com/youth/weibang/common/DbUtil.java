package com.youth.weibang.common;

/**
 * DbHelper 的另一个名字
 */
public class DbUtil extends DbHelper {
}
