/*
 * Thin wrappers over EmojiUtil that check for null first: a null text reports no emoji, and a null
 * EditText is left untouched.
 */
package com.youth.weibang.zqplayer;

import android.content.Context;
import android.widget.EditText;

import com.youth.weibang.zqplayer.util.EmojiUtil;

/**
 * 评论输入：表情表的加载、判断与删除
 */
public class KeyboardUtils {

    public static void init(Context context) {
        // The returned instance is discarded; only the getInstance call itself matters here.
        EmojiUtil.getInstance(context);
    }

    public static boolean containsEmoji(String text) {
        return text != null && EmojiUtil.containsEmoji(text);
    }

    public static void deleteEmoji(EditText editText) {
        if (editText != null) {
            EmojiUtil.sendBackspace(editText);
        }
    }
}
