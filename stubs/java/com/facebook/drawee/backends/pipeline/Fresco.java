// Stand-in for Fresco: Fresco entry point (no native pipeline: drawee views decode local images themselves).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
    private static boolean initialized;

    /**
     * Only sets a flag, unlike real Fresco.
     */
    public static void initialize(Context context) { initialized = true; }
    public static void initialize(Context context, ImagePipelineConfig config) { initialized = true; }
    public static boolean hasBeenInitialized() { return initialized; }
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() { return new PipelineDraweeControllerBuilder(); }
}
