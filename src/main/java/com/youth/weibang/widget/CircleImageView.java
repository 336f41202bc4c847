/*
 * Clips an image view to a circle by overriding cornerRadius to give half of the shorter side.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView clipped to a circle.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float cornerRadius(int width, int height) {
        // A 200 by 120 view gets radius 60, and a 100 by 100 view gets 50.
        return Math.min(width, height) / 2f;
    }
}
