// Stand-in for Fresco: GenericDraweeHierarchyBuilder.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {
    private final Resources res;
    private final GenericDraweeHierarchy h = new GenericDraweeHierarchy();

    public GenericDraweeHierarchyBuilder(Resources res) {
        this.res = res;
    }

    private Drawable drawable(int id) { return id == 0 ? null : res.getDrawable(id); }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable d) { h.placeholder = d; return this; }
    public GenericDraweeHierarchyBuilder setPlaceholderImage(int id) { h.placeholder = drawable(id); return this; }
    public GenericDraweeHierarchyBuilder setPlaceholderImage(int id, ScalingUtils.ScaleType t) { h.placeholderScaleType = t; return setPlaceholderImage(id); }
    public GenericDraweeHierarchyBuilder setPlaceholderImageScaleType(ScalingUtils.ScaleType t) { h.placeholderScaleType = t; return this; }
    public GenericDraweeHierarchyBuilder setFailureImage(Drawable d) { h.failure = d; return this; }
    public GenericDraweeHierarchyBuilder setFailureImage(int id) { h.failure = drawable(id); return this; }
    public GenericDraweeHierarchyBuilder setFailureImage(int id, ScalingUtils.ScaleType t) { h.failureScaleType = t; return setFailureImage(id); }
    public GenericDraweeHierarchyBuilder setFailureImageScaleType(ScalingUtils.ScaleType t) { h.failureScaleType = t; return this; }
    /**
     * The scale type is ignored, and SimpleDraweeView never draws this progress bar, which Fresco
     * shows while loading.
     */
    public GenericDraweeHierarchyBuilder setProgressBarImage(Drawable d, ScalingUtils.ScaleType t) { h.progressBar = d; return this; }
    public GenericDraweeHierarchyBuilder setOverlay(Drawable d) { h.overlay = d; return this; }
    public GenericDraweeHierarchyBuilder setPressedStateOverlay(Drawable d) { h.pressedOverlay = d; return this; }
    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams p) { h.roundingParams = p; return this; }
    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType t) { h.actualScaleType = t; return this; }
    public GenericDraweeHierarchyBuilder setActualImageFocusPoint(PointF p) { h.focusPoint = p; return this; }
    public GenericDraweeHierarchyBuilder setActualImageColorFilter(ColorFilter f) { h.colorFilter = f; return this; }
    public GenericDraweeHierarchyBuilder setFadeDuration(int ms) { h.fadeDuration = ms; return this; }
    /**
     * This returns the same hierarchy object on every call, while Fresco's builder creates a new
     * one each time.
     */
    public GenericDraweeHierarchy build() { return h; }
}
