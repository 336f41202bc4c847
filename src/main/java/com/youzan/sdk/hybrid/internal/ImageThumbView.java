/*
 * FrameLayout holding one ImageView that the globally configured image loader creates, filling the
 * frame. The same request object then paints each url into that view. Null or empty urls are
 * ignored, so the previous image stays.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A frame holding one image view made by the configured image loader; urls are painted into it.
 */
final class ImageThumbView extends FrameLayout {
    private final ImageRequest2 request;
    private final ImageView imageView;

    ImageThumbView(Context context) {
        super(context);
        // One request is built per thumb with the builder's defaults, and every later setImageURI
        // reuses it.
        request = ImageLoaderManager.getInstance().createRequestBuilder().build();
        imageView = request.createImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageURI(String url) {
        if (!TextUtils.isEmpty(url)) {
            request.display(imageView, Uri.parse(url));
        }
    }
}
