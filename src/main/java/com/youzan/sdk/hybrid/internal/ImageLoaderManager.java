/*
 * Process-wide holder for the image loader factory. The single instance is created on the first
 * getInstance call through the holder class. Each builder from createRequestBuilder keeps the
 * factory reference current at its creation and calls it in build, so the factory has to be set
 * before builders are made.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;

public final class ImageLoaderManager {
    private ImageLoaderFactory imageLoaderFactory;

    /**
     * JVM class initialization runs this holder's static initializer once, on first access, so
     * INSTANCE is created lazily and only once.
     */
    static class SingletonHolder {
        private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

        private SingletonHolder() {
        }
    }

    public static ImageLoaderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setImageLoaderFactory(ImageLoaderFactory imageLoaderFactory) {
        this.imageLoaderFactory = imageLoaderFactory;
    }

    public ImageLoaderFactory getImageLoaderFactory() {
        return imageLoaderFactory;
    }

    public ImageRequestBuilder2 createRequestBuilder() {
        return new ImageRequestBuilder2(imageLoaderFactory);
    }
}
