// Stand-in for Fresco: PipelineDraweeController, the request a drawee view loads and who hears of it.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeController implements DraweeController {
    private static int nextId;
    public final String id = "controller_" + (nextId++);
    public final ImageRequest request, lowResRequest;
    public final ControllerListener listener;
    public final boolean autoPlayAnimations;

    PipelineDraweeController(ImageRequest request, ImageRequest lowResRequest, ControllerListener listener, boolean autoPlay) {
        this.request = request;
        this.lowResRequest = lowResRequest;
        this.listener = listener;
        this.autoPlayAnimations = autoPlay;
    }
}
