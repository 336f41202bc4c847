// Stand-in for Fresco: PipelineDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest request, lowResRequest;
    private ControllerListener listener;
    private boolean autoPlay;

    public PipelineDraweeControllerBuilder setUri(String uri) { request = ImageRequest.fromUri(uri); return this; }
    public PipelineDraweeControllerBuilder setUri(Uri uri) { request = ImageRequest.fromUri(uri); return this; }
    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest r) { request = r; return this; }
    public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest r) { lowResRequest = r; return this; }
    /**
     * The old controller is ignored here, while Fresco reuses it rather than building afresh.
     */
    public PipelineDraweeControllerBuilder setOldController(DraweeController old) { return this; }
    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener l) { listener = l; return this; }
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean b) { autoPlay = b; return this; }
    /**
     * Tap-to-retry is ignored, so a failed image does not reload on tap as it does in Fresco.
     */
    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean b) { return this; }

    public PipelineDraweeController build() {
        return new PipelineDraweeController(request, lowResRequest, listener, autoPlay);
    }
}
