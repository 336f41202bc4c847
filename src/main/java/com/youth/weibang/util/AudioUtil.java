/*
 * Turns a voice file path into a local file URL through FileUtils.
 */
package com.youth.weibang.util;

/**
 * 语音文件
 */
public class AudioUtil {

    /** 语音本地文件的 file:// 地址 */
    public static String getVoiceFileName(String filePath) {
        return FileUtils.getLocalFileUrl(filePath);
    }
}
