/*
 * Holds a process-wide Typeface. init loads it from assets and replaces the singleton, while
 * getInstance, if called first, creates one with a null typeface.
 */
package com.youth.weibang.common;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.youth.weibang.library.print.FontUtil;

import timber.log.Timber;

public class FontManager {

    private static FontManager instance;
    private final Typeface typeface;
    /**
     * Static and only ever set to true, so it stays true even if a later init yields a null
     * typeface.
     */
    private static boolean fontSet = false;

    private FontManager() {
        this(null);
    }

    private FontManager(Typeface typeface) {
        this.typeface = typeface;
        if (typeface != null) {
            fontSet = true;
        }
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public static void init(AssetManager assetManager, String fontAssetsName) {
        Typeface typeface = FontUtil.createTypeface(assetManager, fontAssetsName);
        instance = new FontManager(typeface);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isFontSet() {
        Timber.i("isFontSet >>> %s", fontSet);
        return fontSet;
    }
}
