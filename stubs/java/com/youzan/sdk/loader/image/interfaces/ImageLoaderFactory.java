// Stand-in for the Youzan shop SDK: ImageLoaderFactory.
package com.youzan.sdk.loader.image.interfaces;

public interface ImageLoaderFactory {
    ImageLoaderProvider newInstance();
}
