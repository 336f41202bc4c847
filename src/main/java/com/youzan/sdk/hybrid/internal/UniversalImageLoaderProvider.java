/*
 * Paints images through Universal Image Loader into a plain ImageView, using its shared singleton,
 * which has to be configured elsewhere before displayImage is called.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youzan.sdk.loader.image.annotation.ScaleType;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class UniversalImageLoaderProvider implements ImageLoaderProvider {
    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView iv, @NonNull Uri src, int width, int height, int scaleType, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        // The placeholder shows only for an empty URI, not while loading; each load waits 1000 ms
        // before starting, is cached neither in memory nor on disk, and decodes to 32-bit
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(placeholderResId).showImageOnFail(errorResId).resetViewBeforeLoading(false).delayBeforeLoading(1000).cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        iv.setScaleType(ScaleType.toImageViewScaleType(scaleType));
        ImageLoader.getInstance().displayImage(src.toString(), iv, options);
    }
}
