/*
 * Static string crypto helpers: a character-wise RC4 stream transform, hex SHA-1 and SHA-256
 * digests, AES with the key derived as SHA-256 of the key text and Base64 output, and DES
 * decryption of Base64 text. Strings are converted as UTF-8, except in RC4, which XORs UTF-16
 * chars directly. The AES methods throw on failure, whereas desDecrypt catches failures and
 * returns its input unchanged.
 */
package com.youth.weibang.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * 加解密与摘要: RC4(按字符)、AES、DES、SHA-1/SHA-256
 */
public class CryptoUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * RC4: 文本的每个字符与密钥流异或; 同一密钥再做一次即还原
     */
    public static String rc4Crypt(String key, String text) {
        if (text == null) {
            return "";
        }
        // A null key acts as an empty key, and an empty key mixes 0 in place of every key byte.
        byte[] k = key == null ? new byte[0] : key.getBytes(UTF8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // Key scheduling permutes s with the key bytes read as unsigned 0 to 255, cycling
            // through the key; for example, with a 3-byte key, i = 4 uses k[1].
            j = (j + s[i] + (k.length > 0 ? k[i % k.length] & 0xff : 0)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        char[] out = new char[text.length()];
        for (int n = 0, i = 0, j = 0; n < out.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            // The keystream byte is 0 to 255, so only the low 8 bits of each char change; for
            // example, 0x4E2D XOR 0x5A gives 0x4E77.
            out[n] = (char) (text.charAt(n) ^ s[(s[i] + s[j]) & 0xff]);
        }
        return new String(out);
    }

    public static String sha1Hex(String text) {
        return hex("SHA-1", text);
    }

    public static String sha256Hex(String text) {
        return hex("SHA-256", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest((text == null ? "" : text).getBytes(UTF8))) {
                // Each byte becomes two lowercase hex digits, so SHA-1 yields 40 characters and
                // SHA-256 yields 64.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure such as an unknown algorithm name is rethrown as an unchecked
            // IllegalStateException, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding, 密钥为密钥文本的 SHA-256; 结果为 Base64 */
    public static String aesEncrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
        // A null text throws here, unlike the null handling in the other methods.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String aesDecrypt(String base64Text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
        return new String(cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT)), UTF8);
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        // SHA-256 always gives 32 bytes, so the AES key is 256 bits long whatever the length of
        // the key text, including a null or empty key.
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(UTF8)), "AES");
    }

    /**
     * DES/ECB 解密 Base64 文本(密钥取前 8 字节); 不是密文时原样返回
     */
    public static String desDecrypt(String key, String base64Text) {
        if (base64Text == null) {
            return "";
        }
        try {
            // Key text shorter than 8 bytes is padded with zeros and longer text is cut to 8
            // bytes; a null key throws inside the try, so the input is returned unchanged.
            byte[] k = new byte[8];
            byte[] kb = key.getBytes(UTF8);
            System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
            return new String(cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            // Any failure, whether bad Base64, bad padding or the wrong key, is treated as plain
            // text, and the input comes back as given.
            Timber.d("desDecrypt >>> not encrypted, kept as is");
            return base64Text;
        }
    }
}
