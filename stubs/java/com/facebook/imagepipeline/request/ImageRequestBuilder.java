// Stand-in for Fresco: ImageRequestBuilder.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final ImageRequest request;

    private ImageRequestBuilder(Uri uri) {
        request = new ImageRequest(uri);
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) { return new ImageRequestBuilder(uri); }
    public static ImageRequestBuilder newBuilderWithResourceId(int resId) { return new ImageRequestBuilder(Uri.parse("res:///" + resId)); }
    public ImageRequestBuilder setResizeOptions(ResizeOptions o) { request.resizeOptions = o; return this; }
    public ImageRequestBuilder setPostprocessor(Postprocessor p) { request.postprocessor = p; return this; }
    /**
     * Ignored here, like auto-rotate below; Fresco's builder stores both flags on the request.
     */
    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean b) { return this; }
    public ImageRequestBuilder setAutoRotateEnabled(boolean b) { return this; }
    public ImageRequest build() { return request; }
}
