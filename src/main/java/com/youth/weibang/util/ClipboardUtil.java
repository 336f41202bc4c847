/*
 * Puts text on the system clipboard as a plain-text clip with an empty label. It writes "" for
 * null text and does nothing when no clipboard service is returned.
 */
package com.youth.weibang.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /** 复制文本到系统剪贴板 */
    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("", text == null ? "" : text));
        }
    }
}
