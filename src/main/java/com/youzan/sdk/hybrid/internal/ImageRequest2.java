/*
 * Pairs a loader instance with the options collected by the builder and applies them when
 * displaying an image. display first rewrites the URI through ImageUrlResizer using the scale
 * type, size and quality. It then hands the rewritten URI, together with the same size, scale type
 * and drawable ids, to the loader to paint the view.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public class ImageRequest2 {
    private final ImageLoaderProvider loader;
    /**
     * This is the same object the builder mutates, so builder setter calls made after build()
     * still change this request.
     */
    @NonNull private final ImageOptions options;

    ImageRequest2(ImageLoaderProvider imageLoaderProvider, @NonNull ImageOptions options) {
        this.loader = imageLoaderProvider;
        this.options = options;
    }

    /**
     * Display image
     *
     * @param view target image view
     * @param uri how to load it
     */
    public void display(ImageView view, @NonNull Uri uri) {
        // The parameter is reassigned so that the loader receives the resized URI rather than the
        // caller's.
        uri = ImageUrlResizer.resizeUrl(
                uri,
                options.scaleType,
                options.width,
                options.height,
                1,
                true,
                options.quality
        );

        loader.paintImageView(
                view,
                uri,
                options.width,
                options.height,
                options.scaleType,
                options.placeholderImage,
                options.failureImage
        );

    }

    /**
     * Create an image view
     *
     * @return image view
     */
    public ImageView createImageView(@NonNull Context context) {
        return loader.createImageView(context);
    }

}
