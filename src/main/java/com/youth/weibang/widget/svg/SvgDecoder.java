/*
 * Decodes an input stream into an androidsvg SVG document for Glide, wrapped in a SimpleResource.
 * The requested width and height are not used. A parse error is rethrown as an IOException so
 * Glide handles it as a failed load.
 */
package com.youth.weibang.widget.svg;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glide decoder: parses an SVG document from a stream (androidsvg).
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height) throws IOException {
        try {
            return new SimpleResource<SVG>(SVG.getFromInputStream(source));
        } catch (SVGParseException e) {
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so it should stay unchanged for results to keep
        // matching.
        return "SvgDecoder.com.youth.weibang.widget.svg";
    }
}
