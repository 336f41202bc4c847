// Stand-in for Fresco: ImageRequest, a source URI with its decode options.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    final Uri source;
    ResizeOptions resizeOptions;
    Postprocessor postprocessor;

    ImageRequest(Uri source) {
        this.source = source;
    }

    public static ImageRequest fromUri(String uri) { return uri == null || uri.length() == 0 ? null : new ImageRequest(Uri.parse(uri)); }
    public static ImageRequest fromUri(Uri uri) { return uri == null ? null : new ImageRequest(uri); }
    public Uri getSourceUri() { return source; }
    public ResizeOptions getResizeOptions() { return resizeOptions; }
    public Postprocessor getPostprocessor() { return postprocessor; }
}
