package com.youth.weibang.util;

/**
 * JsonUtil 的另一个名字
 */
public class JsonHelper extends JsonUtil {
}
