// Stand-in for the yjing image editor library: BitmapUtils.
package com.yjing.imageeditlibrary.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static Bitmap resizeBitmap(Bitmap source, int width, int height) {
        return source == null ? null : Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
    }
}
