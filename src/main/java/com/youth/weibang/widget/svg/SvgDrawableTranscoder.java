/*
 * Converts a decoded SVG into a drawable for Glide. It takes the SVG produced by SvgDecoder,
 * renders it once to a Picture, and wraps that in a PictureDrawable inside a SimpleResource.
 */
package com.youth.weibang.widget.svg;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/**
 * Glide transcoder: renders a parsed SVG into a PictureDrawable.
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode) {
        SVG svg = toTranscode.get();
        return new SimpleResource<PictureDrawable>(new PictureDrawable(svg.renderToPicture()));
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so it should stay unchanged.
        return "SvgDrawableTranscoder.com.youth.weibang.widget.svg";
    }
}
