// Stand-in for Fresco: GenericDraweeHierarchy, the placeholder, failure, overlays, rounding and scale type of a drawee view.
package com.facebook.drawee.generic;

import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    public Drawable placeholder, failure, overlay, pressedOverlay, progressBar;
    public ScalingUtils.ScaleType placeholderScaleType, failureScaleType, actualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    public RoundingParams roundingParams;
    public int fadeDuration = 300;
    public PointF focusPoint;
    public ColorFilter colorFilter;
    private Runnable onChange;

    public void setOnChange(Runnable r) { onChange = r; }

    private void changed() {
        if (onChange != null) onChange.run();
    }

    public void setRoundingParams(RoundingParams p) { roundingParams = p; changed(); }
    public RoundingParams getRoundingParams() { return roundingParams; }
    public void setPlaceholderImage(Drawable d) { placeholder = d; changed(); }
    public void setFailureImage(Drawable d) { failure = d; changed(); }
    public void setActualImageScaleType(ScalingUtils.ScaleType t) { actualScaleType = t; changed(); }
    public ScalingUtils.ScaleType getActualImageScaleType() { return actualScaleType; }
    /**
     * The fade duration is only stored and nothing here fades, while Fresco cross-fades into the
     * final image.
     */
    public void setFadeDuration(int ms) { fadeDuration = ms; }
}
