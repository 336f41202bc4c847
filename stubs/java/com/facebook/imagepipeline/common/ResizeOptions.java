// Stand-in for Fresco: ResizeOptions, the size an image is decoded down to.
package com.facebook.imagepipeline.common;

public class ResizeOptions {
    public final int width, height;

    /**
     * Fresco rejects a width or height under one; this stub accepts any size.
     */
    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
