// Stand-in for the yjing image editor library: MosaicUtil, the pixelated and blurred copies of an image.
package com.yjing.imageeditlibrary.editimage.view.mosaic;

import android.graphics.Bitmap;

public class MosaicUtil {
    public enum Effect {
        MOSAIC, BLUR, FLOWER
    }

    private static Bitmap downUp(Bitmap src, int factor, boolean filter) {
        int w = src.getWidth(), h = src.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, w / factor), Math.max(1, h / factor), filter);
        return Bitmap.createScaledBitmap(small, w, h, filter);
    }

    public static Bitmap makeMosaic(Bitmap src) {
        return src == null ? null : downUp(src, Math.max(2, Math.max(src.getWidth(), src.getHeight()) / 60), false);
    }

    public static Bitmap makeBlur(Bitmap src) {
        return src == null ? null : downUp(downUp(src, 8, true), 4, true);
    }
}
