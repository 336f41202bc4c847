package com.youth.weibang.util;

/**
 * ValueUtil 的另一个名字
 */
public class ObjectUtils extends ValueUtil {
}
