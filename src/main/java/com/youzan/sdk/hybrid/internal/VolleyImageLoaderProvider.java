/*
 * Paints images through Volley. createImageView returns a NetworkImageView, and paintImageView
 * sets its placeholder, error image and scale type, then hands it the URL and one ImageLoader that
 * is created on the first paint and kept for the life of the process.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.youzan.sdk.loader.image.annotation.ScaleType;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class VolleyImageLoaderProvider implements ImageLoaderProvider {
    /**
     * Shared by all instances; it is created under the class lock.
     */
    private static ImageLoader sImageLoader;

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new NetworkImageView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView iv, @NonNull Uri src, int width, int height, int scaleType, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        // Any other ImageView is ignored, so the view should come from createImageView.
        if (iv instanceof NetworkImageView) {
            NetworkImageView networkImageView = (NetworkImageView) iv;
            if (placeholderResId != 0) {
                networkImageView.setDefaultImageResId(placeholderResId);
            }
            if (errorResId != 0) {
                networkImageView.setErrorImageResId(errorResId);
            }
            networkImageView.setScaleType(ScaleType.toImageViewScaleType(scaleType));
            // All paints share one request queue and one cache, so cached bitmaps are
            // shared between paints.
            synchronized (VolleyImageLoaderProvider.class) {
                if (sImageLoader == null) {
                    // The application context backs the queue, so the static loader keeps no
                    // reference to the view's activity.
                    sImageLoader = new ImageLoader(Volley.newRequestQueue(iv.getContext().getApplicationContext()), new LruBitmapCache());
                }
            }
            networkImageView.setImageUrl(src.toString(), sImageLoader);
        }
    }
}
