// Stand-in for WebPDecoder (me.everything.webp): decodes WebP bytes with the platform's BitmapFactory.
package me.everything.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class WebPDecoder {
    private static final WebPDecoder INSTANCE = new WebPDecoder();

    private WebPDecoder() {
    }

    public static WebPDecoder getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the platform decoder here, so WebP fails where Android lacks support for it. The
     * library bundles its own libwebp.
     */
    public Bitmap decodeWebP(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
