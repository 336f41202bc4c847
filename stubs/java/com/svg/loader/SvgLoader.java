// Stand-in for SvgLoader (com.svg.loader): renders an SVG document (given as text) into an ImageView with AndroidSVG.
package com.svg.loader;

import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public final class SvgLoader {
    private final String svg;

    private SvgLoader(String svg) {
        this.svg = svg;
    }

    public static SvgLoader load(String svg) {
        return new SvgLoader(svg);
    }

    public void into(ImageView view) {
        try {
            PictureDrawable drawable = new PictureDrawable(SVG.getFromString(svg).renderToPicture());
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setImageDrawable(drawable);
        } catch (SVGParseException e) {
            Log.w("SvgLoader", "bad svg", e);
        }
    }
}
