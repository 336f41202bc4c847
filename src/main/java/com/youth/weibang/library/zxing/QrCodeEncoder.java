/*
 * Text goes through zxing's QRCodeWriter into a black-on-white bitmap of the requested size, and
 * an optional logo is drawn over its centre.
 */
package com.youth.weibang.library.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Makes QR code pictures (zxing core), optionally with a logo in the middle. The screens call the
 * same two operations by several names: encode (= createQrCode, createQRCode,
 * createQRCodeWithLogo, encodeWithLogo) and scale (= scaleToSize).
 */
public class QrCodeEncoder {

    /** The encoder under its other spelling. */
    public static class QRCodeEncoder extends QrCodeEncoder {
    }

    /** The decoder, reachable from here too. */
    public static class QrCodeDecoder extends com.youth.weibang.library.zxing.decoding.QrCodeDecoder {
    }

    /** Returns null when the content can't be encoded. */
    public static Bitmap encode(String content, int width, int height, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module around the code instead of zxing's larger default.
        hints.put(EncodeHintType.MARGIN, 1);
        // Level H restores about 30% of the code, against about 15% for M, which leaves room for
        // the logo drawn over the middle.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Timber.e(e, "encode >>> ");
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major: the pixel at x, y sits at y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // A bitmap made from a pixel array can't be changed, so a mutable copy is drawn on.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Example: a 500 x 400 code gives side 80; a 200 x 100 logo scales by 0.4 to 80 x 40
            // and lands at 210,180 to 290,220, so the logo never exceeds a fifth of the shorter
            // side.
            float side = Math.min(width, height) / 5f;
            float scale = side / Math.max(logo.getWidth(), logo.getHeight());
            float w = logo.getWidth() * scale;
            float h = logo.getHeight() * scale;
            new Canvas(bitmap).drawBitmap(logo, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
        return bitmap;
    }

    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        return encode(content, width, height, logo);
    }

    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        return encode(content, width, height, logo);
    }

    public static Bitmap createQRCodeWithLogo(String content, int width, int height, Bitmap logo) {
        return encode(content, width, height, logo);
    }

    public static Bitmap encodeWithLogo(String content, int width, int height, Bitmap logo) {
        return encode(content, width, height, logo);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Returns the same instance when the size already matches or the bitmap is null; filter
        // off keeps module edges sharp instead of blurred.
        return bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    public static Bitmap scaleToSize(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height);
    }
}
