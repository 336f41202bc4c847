package com.youth.weibang.library.matisse.filter;

import java.io.Serializable;

/**
 * Limits GIFs offered by the picker: at least minWidth x minHeight pixels and at most maxSize
 * bytes. Other pictures pass.
 */
public class ImageSizeFilter implements Serializable {

    private final int minWidth;
    private final int minHeight;
    private final long maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, long maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    public boolean accept(String mimeType, int width, int height, long size) {
        // Only image/gif is checked, and any other type, null included, passes. The bounds are
        // inclusive: a width equal to minWidth, or a size equal to maxSize, passes.
        return !"image/gif".equals(mimeType) || (width >= minWidth && height >= minHeight && size <= maxSize);
    }
}
