/*
 * Supplies the default image loader provider: each newInstance call builds a fresh
 * UniversalImageLoaderProvider, and toString reports the TAG constant.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;

import com.youzan.sdk.loader.image.interfaces.ImageLoaderFactory;
import com.youzan.sdk.loader.image.interfaces.ImageLoaderProvider;

public class DefaultImageLoaderFactory implements ImageLoaderFactory {
    public static final String TAG = "";

    @Override
    @NonNull
    public ImageLoaderProvider newInstance() {
        return new UniversalImageLoaderProvider();
    }

    @Override
    public String toString() {
        return TAG;
    }
}
