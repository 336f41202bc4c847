/*
 * Shows toasts only while the app is in the foreground, and drops any request that comes while the
 * previous toast would still be on screen; the static fields hold the last toast's time and
 * duration, shared by all callers. The object variants show a message only when it is a String,
 * and otherwise use the fallback text.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.youth.weibang.common.AppVersionUtils;

public class ToastUtils {
	public static long lastToastTime;
	private static CharSequence lastMessage = "";
	public static int lastToastDuration;

	public static void showToastResId(Context context, int resId) {
		showToastWithDuration(context,
				context.getResources().getText(resId), 0);
	}

	public static void showToastText(Context context, CharSequence text) {
		// A duration of 0 is Toast.LENGTH_SHORT.
		showToastWithDuration(context,text, 0);
	}
	
	public static void showToastWithDuration(Context context, CharSequence text, int duration) {

        if (!AppVersionUtils.isAppInForeground(context)) {
            return;
        }

		// 上一个 Toast 仍在显示时不再弹出新的
		int t = lastToastDuration == Toast.LENGTH_LONG ? 3500 : 2000;
		// A request is dropped if less than 3500 ms have passed since a LENGTH_LONG toast, or less
		// than 2000 ms since any other toast. For example, a call 1200 ms after a short toast does
		// nothing, even when its text differs.
		if (System.currentTimeMillis() - lastToastTime > t) {
            Toast.makeText(context, text, duration).show();
			lastMessage = text;
			lastToastDuration = duration;
			lastToastTime = System.currentTimeMillis();
		}
	}

	public static void showToastObject(Context context, Object message) {
		showToastObjectWithFallbackDuration(context, message, "", Toast.LENGTH_SHORT);
	}

	public static void showToastObjectWithFallback(Context context, Object message, String fallbackStringMessage) {
		showToastObjectWithFallbackDuration(context, message, fallbackStringMessage, Toast.LENGTH_SHORT);
	}

	public static void showToastObjectWithFallbackDuration(Context context, Object message,
														   String fallbackStringMessage, int duration) {
		String strMsg = "";
		// Null, non-String and empty messages all go to the fallback, which is also skipped when
		// it is empty.
		if (message != null) {
			if (message instanceof String) {
				strMsg = (String) message;
			}
		}
		
		if (!TextUtils.isEmpty(strMsg)) {
			showToastWithDuration(context, strMsg, duration);
		} else {
			if (!TextUtils.isEmpty(fallbackStringMessage)) {
				showToastWithDuration(context, fallbackStringMessage, duration);
			}
		}
	}

}
