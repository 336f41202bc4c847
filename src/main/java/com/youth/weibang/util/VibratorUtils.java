/*
 * Vibrates the device once for the given number of milliseconds through the system Vibrator
 * service.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    /**
     * 震动
     * @param milliseconds  震动的时长，单位是毫秒
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
