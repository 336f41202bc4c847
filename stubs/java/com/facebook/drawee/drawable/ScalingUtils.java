// Stand-in for Fresco: ScalingUtils.ScaleType, mapped onto ImageView scale types.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    public enum ScaleType {
        FIT_XY(ImageView.ScaleType.FIT_XY), FIT_START(ImageView.ScaleType.FIT_START), FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
        FIT_END(ImageView.ScaleType.FIT_END), CENTER(ImageView.ScaleType.CENTER), CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
        /**
         * FOCUS_CROP ignores the focus point here, unlike Fresco's focus-centred crop.
         */
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP), FOCUS_CROP(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType t) {
            imageViewScaleType = t;
        }
    }
}
