/*
 * Decides whether a URL contains any keyword from the stored setting, matching each keyword as a
 * plain substring. An empty URL or an empty setting gives false.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.common.SecurityPreferences;

/**
 * 链接是否含有服务端下发的有赞链接关键字(youzanUrlSettings, 逗号分隔), 含有时用有赞界面打开
 */
public class SensitiveWordChecker {

    public static boolean hasSensitiveWord(Context context, String url) {
        String settings = SecurityPreferences.getYouZanUrlSettings(context);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(settings)) {
            return false;
        }
        // Splits on runs of commas, semicolons or whitespace: "a, b;c" gives a, b and c. A leading
        // separator yields an empty first word, which the isEmpty check skips.
        for (String word : settings.split("[,;\\s]+")) {
            if (!TextUtils.isEmpty(word) && url.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
