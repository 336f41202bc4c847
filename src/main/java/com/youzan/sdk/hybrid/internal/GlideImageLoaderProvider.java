/*
 * Paints images through Glide into a plain ImageView, turning the optional placeholder, error
 * image, target size and scale type into calls on one load request, which into then starts.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class GlideImageLoaderProvider implements ImageLoaderProvider {
    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView iv, @NonNull Uri src, int width, int height, int scaleType, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        DrawableTypeRequest<Uri> builder = Glide.with(iv.getContext()).load(src);
        // Resource id 0 stands for no drawable and is left off the request.
        if (placeholderResId != 0) {
            builder.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            builder.error(errorResId);
        }
        // The size is passed only when both dimensions are positive, as the Picasso provider
        // checks it first.
        if (width > 0 && height > 0) {
            builder.override(width, height);
        }
        // Scale types 0 to 2 fit the image inside the size and 3 to 6 crop it to fill; any other
        // value adds neither, leaving Glide's own default.
        switch (scaleType) {
            case 0:
            case 1:
            case 2:
                builder.fitCenter();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                builder.centerCrop();
                break;
        }
        builder.into(iv);
    }
}
