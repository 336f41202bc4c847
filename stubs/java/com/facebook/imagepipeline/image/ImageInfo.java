// Stand-in for Fresco: ImageInfo, the size of a loaded image.
package com.facebook.imagepipeline.image;

public class ImageInfo {
    private final int width, height;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
