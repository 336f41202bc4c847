/*
 * Reads the text of a QR code from a file path or a bitmap with zxing's QRCodeReader; a path is
 * first decoded at reduced size, then the bitmap is tried with a hybrid binarizer, a global
 * histogram one, and finally as a pure code image, returning the first text found.
 */
package com.youth.weibang.library.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code in a picture (zxing core); null when there is none.
 */
public class QrCodeDecoder {

    private static final int MAX_SIDE = 1024;

    public static String decode(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            // Accepts a file URI string as well as a plain path.
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels; for a missing
        // or unreadable file they are -1, the loop ends at 1 and the second decode gives null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits in MAX_SIDE: 4000 x 3000 takes 1, 2,
        // then 4, giving about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(BitmapFactory.decodeFile(path, options));
    }

    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER trades speed for accuracy.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            // The global histogram binarizer uses one threshold for the whole picture, which can
            // succeed where the local thresholds of the hybrid one fail.
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (ReaderException e2) {
                // a picture of the code alone (as the app draws and saves it), read module by module: the finder
                // search misses about one code in a hundred whose data looks like a finder pattern
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                try {
                    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
                } catch (ReaderException e3) {
                    return null;
                }
            }
        }
    }
}
