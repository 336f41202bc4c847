/*
 * Paints images through Picasso into a plain ImageView, adding the target size, placeholder, error
 * image and scale type to one RequestCreator before starting the load.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public final class PicassoImageLoaderProvider implements ImageLoaderProvider {
    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView iv, @NonNull Uri src, int width, int height, int scaleType, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        RequestCreator creator = Picasso.with(iv.getContext()).load(src);
        // Without a positive width and height no resize is set, and the scale switch below is
        // skipped too, since Picasso's centerCrop and centerInside need a resize target.
        if (width > 0 && height > 0) {
            creator.resize(width, height);
        }
        if (placeholderResId != 0) {
            creator.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            creator.error(errorResId);
        }
        if (width > 0 && height > 0) {
            // Types 0 to 5 fit inside the size and only type 6 crops; other values add neither.
            switch (scaleType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    creator.centerInside();
                    break;
                case 6:
                    creator.centerCrop();
                    break;
            }
        }
        creator.into(iv);
    }
}
