/*
 * Flattens text to one line; null gives an empty string.
 */
package com.youth.weibang.util;

/**
 * 弹幕文字: 去掉换行
 */
public class MessageTextUtil {

    public static String format(String text) {
        return text == null ? "" : text.replaceAll("[\\r\\n]+", " ").trim();
    }
}
