/*
 * Static pass-throughs that hide or show a conversation for a uid by delegating to LoginHelper;
 * they keep no state of their own.
 */
package com.youth.weibang.util;

import android.content.Context;

/**
 * 会话的隐藏与显示(见 LoginHelper)
 */
public class ConversationUtil {

    public static void hideConversation(Context context, String uid) {
        LoginHelper.hideConversation(context, uid);
    }

    public static void showConversation(Context context, String uid) {
        LoginHelper.showConversation(context, uid);
    }
}
