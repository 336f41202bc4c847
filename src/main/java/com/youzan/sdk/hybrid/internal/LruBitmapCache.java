/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by the key it passes, and evicts
 * the least recently used ones once their total size passes the limit.
 */
package com.youzan.sdk.hybrid.internal;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

final class LruBitmapCache implements ImageLoader.ImageCache {
    /**
     * The limit is in bytes because sizeOf returns bytes: 10485760 is 10 × 1024 × 1024, so 10 MiB.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10485760) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return getBitmapSize(key, bitmap);
        }

        protected int getBitmapSize(String url, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    public LruBitmapCache() {
    }

    @Override
    public Bitmap getBitmap(String url) {
        return this.cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        this.cache.put(url, bitmap);
    }
}
