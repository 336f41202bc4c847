/*
 * Fluent builder that records image size, scale type, placeholder and failure drawables and
 * quality into one ImageOptions; each setter returns this for chaining. build asks the factory for
 * a fresh loader on every call and pairs it with that same options object. As a result, all
 * requests built from one builder share their settings.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;

public class ImageRequestBuilder2 {
    @NonNull private final ImageOptions options = new ImageOptions();
    private final ImageLoaderFactory loaderFactory;

    ImageRequestBuilder2(ImageLoaderFactory imageLoaderFactory) {
        this.loaderFactory = imageLoaderFactory;
    }

    /**
     * Set width and height
     *
     * @param width  image's width
     * @param height image's height
     * @return image request builder
     */
    public ImageRequestBuilder2 size(int width, int height) {
        options.width = width;
        options.height = height;
        return this;
    }

    /**
     * Build the image request
     *
     * @return image request
     */
    public ImageRequest2 build() {
        // A new loader comes from the factory on each call; a null factory fails here with a
        // NullPointerException.
        return new ImageRequest2(
                loaderFactory.newInstance(),
                options
        );
    }

    public ImageRequestBuilder2 scaleType(int scaleType) {
        options.scaleType = scaleType;
        return this;
    }

    public ImageRequestBuilder2 placeholder(@DrawableRes int placeholderImage) {
        options.placeholderImage = placeholderImage;
        return this;
    }

    public ImageRequestBuilder2 failure(@DrawableRes int failureImage) {
        options.failureImage = failureImage;
        return this;
    }

    /**
     * Stored without validation and later passed to the URL resizer; the default is 85.
     */
    public ImageRequestBuilder2 quality(int quality) {
        options.quality = quality;
        return this;
    }

}
