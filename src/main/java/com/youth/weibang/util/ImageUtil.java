/*
 * Loads a bitmap from a local path by delegating to BitmapUtils.
 */
package com.youth.weibang.util;

import android.graphics.Bitmap;

/**
 * 读取本地图片(见 BitmapUtils.loadBitmap)
 */
public class ImageUtil {

    public static Bitmap loadBitmap(String path) {
        return BitmapUtils.loadBitmap(path);
    }
}
