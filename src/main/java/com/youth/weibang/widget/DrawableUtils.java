/*
 * Makes a rounded-corner GradientDrawable with a stroke border and a single fill color, for use as
 * a view background.
 */
package com.youth.weibang.widget;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {


    /**
     * @param radius 边角半径(px)
     * @param width  边框宽(px)
     */
    public static GradientDrawable createRoundedDrawable(float radius, int width, int lineColor, int colors) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(width, lineColor);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Setting one color gives a solid fill, so the linear gradient type set above has no
        // visible effect.
        gradientDrawable.setColor(colors);
        return gradientDrawable;
    }
}
