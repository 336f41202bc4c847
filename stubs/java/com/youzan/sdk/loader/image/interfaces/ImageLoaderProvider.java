// Stand-in for the Youzan shop SDK: ImageLoaderProvider, makes image views and paints images into them.
package com.youzan.sdk.loader.image.interfaces;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoaderProvider {
    ImageView createImageView(Context context);
    void paintImageView(ImageView iv, Uri src, int width, int height, int scaleType, int placeholderResId, int errorResId);
}
