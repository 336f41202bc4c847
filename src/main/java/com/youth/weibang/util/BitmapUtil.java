/*
 * Static bitmap helpers. They save a bitmap to a file as a quality-100 JPEG, and decode a file
 * either whole or downsampled by a power of two. They also read the EXIF rotation, rotate a
 * bitmap, Base64-encode one as JPEG, and convert one to greyscale. When saving or EXIF reading
 * fails, the result is false or 0 instead of an exception.
 */
package com.youth.weibang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * 图片的解码、旋转、保存
 */
public class BitmapUtil {

    /**
     * Returns false for a null file or bitmap, or when opening the stream throws; otherwise it
     * returns what compress reports. The stream is closed in finally either way.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Timber.e(e, "saveBitmap");
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static Bitmap decodeBitmapFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 按目标宽高取 2 的幂的采样率解码 */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Because inJustDecodeBounds is set, this pass only fills outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while one more halving still meets both targets. For example,
        // 4000x3000 with a target of 1000x700 goes from 1 to 2 to 4 (1000x750), then stops because
        // 4000/8 = 500 is below 1000.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int getExifRotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Maps the EXIF orientation to the degrees to pass to rotateBitmap; flipped or unknown
            // orientations give 0, and so does a file that cannot be read.
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Returns the same object for null or 0 degrees; otherwise it returns a new bitmap and
        // leaves the input as it was.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // bitmap must not be null; the whole JPEG is held in memory before encoding, and DEFAULT
        // adds line breaks to the Base64 text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns colour into grey while the bitmap is drawn onto a new ARGB_8888
        // bitmap of the same size.
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}
