package com.youth.weibang.widget.svg;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/**
 * Glide transcoder: renders a parsed SVG into a PictureDrawable.
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public PictureDrawable transcode(SVG svg) {
        // Renders at the document's own size; the target's size is not applied here.
        return new PictureDrawable(svg.renderToPicture());
    }
}
