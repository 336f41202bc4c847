/*
 * Writes a bitmap to a file through BitmapUtil.saveBitmap and returns its success flag.
 */
package com.youth.weibang.util;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 把图片写入文件(见 BitmapUtil.saveBitmap)
 */
public class BitmapFileWriter {

    public static boolean write(File file, Bitmap bitmap) {
        return BitmapUtil.saveBitmap(file, bitmap);
    }
}
