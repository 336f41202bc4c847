// Stand-in for the Youzan shop SDK: ScaleType, the image scale codes and their ImageView scale types.
package com.youzan.sdk.loader.image.annotation;

import android.widget.ImageView;

public final class ScaleType {
    public static final int CENTER = 0, CENTER_CROP = 1, CENTER_INSIDE = 2, FIT_CENTER = 3, FIT_START = 4, FIT_END = 5, FIT_XY = 6, EXACTLY = 7;

    public static ImageView.ScaleType toImageViewScaleType(int type) {
        switch (type) {
            case CENTER: return ImageView.ScaleType.CENTER;
            case CENTER_CROP: return ImageView.ScaleType.CENTER_CROP;
            case CENTER_INSIDE: return ImageView.ScaleType.CENTER_INSIDE;
            case FIT_START: return ImageView.ScaleType.FIT_START;
            case FIT_END: return ImageView.ScaleType.FIT_END;
            case FIT_XY:
            case EXACTLY: return ImageView.ScaleType.FIT_XY;
            default: return ImageView.ScaleType.FIT_CENTER;
        }
    }
}
