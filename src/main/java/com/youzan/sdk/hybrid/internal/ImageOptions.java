/*
 * Mutable settings bag shared by a builder and the requests it builds; width, height and both
 * drawable ids default to zero and quality defaults to 85.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.DrawableRes;

/**
 * 图片相关设置
 **/
final class ImageOptions {
    int width = 0;
    int height = 0;
    int scaleType = 6;
    @DrawableRes
    int placeholderImage = 0;
    @DrawableRes
    int failureImage = 0;
    private final int defaultQuality = 85;
    int quality = defaultQuality;
}
