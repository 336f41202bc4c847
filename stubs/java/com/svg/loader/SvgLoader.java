// Stand-in for SvgLoader (com.svg.loader): renders an SVG document (given as text) into an ImageView with AndroidSVG.
package com.svg.loader;

import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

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
            PictureDrawable drawable = new PictureDrawable(parse(svg).renderToPicture());
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setImageDrawable(drawable);
        } catch (SVGParseException e) {
            Log.w("SvgLoader", "bad svg", e);
        }
    }

    /**
     * AndroidSVG names elements by their SAX local names, which Android's parser gives; the JVM's default parser is not
     * namespace aware and leaves them empty, so the document is read with a namespace-aware one, as on a device.
     */
    private static synchronized SVG parse(String svg) throws SVGParseException {
        String key = SAXParserFactory.class.getName(), before = System.getProperty(key);
        System.setProperty(key, NamespaceAwareFactory.class.getName());
        try {
            return SVG.getFromString(svg);
        } finally {
            if (before == null) System.clearProperty(key);
            else System.setProperty(key, before);
        }
    }

    /** The JVM's own SAX parser factory, namespace aware. */
    public static final class NamespaceAwareFactory extends SAXParserFactory {
        private final SAXParserFactory jvm = SAXParserFactory.newDefaultInstance();

        public NamespaceAwareFactory() {
            jvm.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return jvm.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            jvm.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return jvm.getFeature(name);
        }
    }
}
