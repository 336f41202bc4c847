/*
 * Shares one Typeface cache between IconFontLoader's start-up call and iconTypeface, and resolves
 * the int color and size arguments of icon views. createTypeface is synchronized, so the check and
 * the put act as one step for concurrent callers.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Loads icon fonts from assets (each path once) and turns the int arguments of the icon views
 * into colors and sizes: an int that is a resource id is looked up, any other is taken as is.
 */
public class FontUtil {

    public static final String ICON_FONT = "fonts/wb_icons_font.ttf";

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized Typeface createTypeface(AssetManager assetManager, String fontAssetsName) {
        // containsKey rather than a null check, so a cached null from a failed load also counts as
        // done; a null AssetManager caches nothing and returns whatever is already stored, else
        // null.
        if (!typefaces.containsKey(fontAssetsName) && assetManager != null) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(assetManager, fontAssetsName);
            } catch (RuntimeException e) {
                Timber.e("createTypeface >>> %s: %s", fontAssetsName, e.getMessage());
            }
            // a missing font is not looked for again
            typefaces.put(fontAssetsName, typeface);
        }
        return typefaces.get(fontAssetsName);
    }

    /** The icon font of the app (IconFontLoader.load loads it at start). */
    public static Typeface iconTypeface(Context context) {
        // The application context's assets are preferred; a context without one falls back to its
        // own.
        return createTypeface(context.getApplicationContext() != null
                ? context.getApplicationContext().getAssets() : context.getAssets(), ICON_FONT);
    }

    static boolean isResId(int value) {
        // The top byte of a resource id is its package: 0x7f for the app, 0x01 for the Android
        // framework. E.g. 0x7f060012 gives 0x7f and is looked up, while the color 0xff336699 gives
        // 0xff and is used as is.
        int pkg = value >>> 24;
        return pkg == 0x7f || pkg == 0x01;
    }

    static int color(Context context, int colorOrRes) {
        if (isResId(colorOrRes)) {
            try {
                return context.getResources().getColor(colorOrRes);
            } catch (Resources.NotFoundException e) {
                // An int that looks like a resource id but isn't found falls through and is used
                // as a raw value.
                Timber.w("color >>> no color 0x%x", colorOrRes);
            }
        }
        return colorOrRes;
    }

    static int size(Context context, int sizeOrRes) {
        if (isResId(sizeOrRes)) {
            try {
                return context.getResources().getDimensionPixelSize(sizeOrRes);
            } catch (Resources.NotFoundException e) {
                Timber.w("size >>> no dimen 0x%x", sizeOrRes);
            }
        }
        return sizeOrRes;
    }
}
