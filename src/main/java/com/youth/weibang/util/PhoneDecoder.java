/*
 * Recovers plain phone numbers stored as Base64 over RC4-encrypted text, either from a user record
 * looked up by uid or from a given string. Both paths decode the Base64, build a String in the
 * platform default charset, run CryptoUtil.rc4Crypt with a fixed key, and return an empty string
 * when there is no input or anything throws.
 */
package com.youth.weibang.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.UserInfoDef;

import timber.log.Timber;

/**
 *
 * 手机号码解密类
 */

public class PhoneDecoder {

    public PhoneDecoder() {}

    public static String decodePhoneFromDb(String uid) {

        Timber.i("", uid);

        String phone = "";

        try {
            // Loads the stored user record for the uid; its phone field holds the encoded text.
            UserInfoDef dbUserDef = UserInfoDef.getDbUserDef(uid);

            Timber.i("decodeBase64 encode phone num = %s", dbUserDef.getPhone());

            if (null != dbUserDef && !TextUtils.isEmpty(dbUserDef.getPhone())) {

                // Base64 comes first, and its bytes become the RC4 input text.
                byte[] encodeBase64 = Base64.decode(dbUserDef.getPhone(), Base64.DEFAULT);

                String decoded = new String(encodeBase64);

                Timber.i("decodeBase64 decode phone num = %s", decoded);

                String _key = "";

                phone = CryptoUtil.rc4Crypt(_key, decoded);

                Timber.i("decode rc4 phone num = %s", phone);
            }
        } catch (Exception e) {
            // Any exception during lookup or decoding is logged, and the method returns the empty
            // default.
            ThrowableExtension.printStackTrace(e);
        }

        return phone;
    }

    /**
     * 解码手机号码，返回原始手机号码
     * @param originPhone
     * @return
     */
    public static String decodeOriginPhone(String originPhone) {

        Timber.i("decodeBase64 encode originPhone num = %s", originPhone);

        String phone = "";

        try {
            // Empty input skips decoding and returns an empty string.
            if (!TextUtils.isEmpty(originPhone)) {
                byte[] encodeBase64 = Base64.decode(originPhone, Base64.DEFAULT);
                String decoded = new String(encodeBase64);
                Timber.i("decodeBase64 decode phone num = %s", decoded);
                String _key = "";
                phone = CryptoUtil.rc4Crypt(_key, decoded);
                Timber.i("decode rc4 phone num = %s", phone);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return phone;
    }
}
