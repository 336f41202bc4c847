/*
 * Fills the FontUtil cache for the given path; a font that fails to load is cached as null and is
 * not tried again.
 */
package com.youth.weibang.library.print;

import android.content.res.AssetManager;

/**
 * Loads the icon font once at start, so the first icon view needs no asset read.
 */
public class IconFontLoader {
    public static void load(AssetManager assetManager, String fontAssetsName) {
        FontUtil.createTypeface(assetManager, fontAssetsName);
    }
}
