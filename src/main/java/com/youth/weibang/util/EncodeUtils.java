package com.youth.weibang.util;

public class EncodeUtils {

    /**
     * 加密字符串
     *
     * @param str 要加密的字符串
     * @return 加密后的字符串
     */
    public static String encode(String str) {
        // Each hex digest is lowercased before the next hash, so the case of the hex never changes
        // the result.
        return CryptoUtil.sha1Hex(CryptoUtil.sha256Hex(CryptoUtil.sha1Hex(str).toLowerCase()).toLowerCase()).toLowerCase();
    }

}
