/*
 * Null text is hashed as an empty string. Any failure, such as an unknown charset name, surfaces
 * as IllegalStateException.
 */
package com.youth.weibang.wxpay;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * MD5 摘要(小写十六进制); 字符集为空时用 UTF-8
 */
public class DigestUtil {

    public static String digest(String text, String charset) {
        try {
            byte[] bytes = (text == null ? "" : text).getBytes(TextUtils.isEmpty(charset) ? "UTF-8" : charset);
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Byte -1 formats as "ff" and byte 10 as "0a", so each of the 16 digest bytes
                // gives exactly two digits, 32 characters in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
