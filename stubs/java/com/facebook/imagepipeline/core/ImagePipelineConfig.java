// Stand-in for Fresco: ImagePipelineConfig (kept settings; the stand-in decodes local images only).
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * These settings are only stored, and no cache limit or downsampling follows from them, unlike
 * Fresco's pipeline.
 */
public class ImagePipelineConfig {
    public final Context context;
    public final Supplier<MemoryCacheParams> memoryCacheParams;
    public final boolean downsampleEnabled;

    ImagePipelineConfig(Builder b) {
        context = b.context;
        memoryCacheParams = b.memoryCacheParams;
        downsampleEnabled = b.downsampleEnabled;
    }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static class Builder {
        final Context context;
        Supplier<MemoryCacheParams> memoryCacheParams;
        boolean downsampleEnabled;

        Builder(Context context) { this.context = context; }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> s) { memoryCacheParams = s; return this; }
        public Builder setDownsampleEnabled(boolean b) { downsampleEnabled = b; return this; }
        public ImagePipelineConfig build() { return new ImagePipelineConfig(this); }
    }
}
