// Stand-in for Fresco: RoundingParams, circle or corner radii with border and overlay colour.
package com.facebook.drawee.generic;

public class RoundingParams {
    public boolean roundAsCircle;
    public float[] radii;
    public float borderWidth;
    public int borderColor, overlayColor;

    public static RoundingParams asCircle() { return new RoundingParams().setRoundAsCircle(true); }
    public static RoundingParams fromCornersRadius(float r) { return fromCornersRadii(r, r, r, r); }

    public static RoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        RoundingParams p = new RoundingParams();
        p.radii = new float[]{topLeft, topRight, bottomRight, bottomLeft};
        return p;
    }

    public RoundingParams setRoundAsCircle(boolean b) { roundAsCircle = b; return this; }
    public RoundingParams setCornersRadius(float r) { radii = new float[]{r, r, r, r}; return this; }
    public RoundingParams setBorderWidth(float w) { borderWidth = w; return this; }
    public RoundingParams setBorderColor(int c) { borderColor = c; return this; }
    public RoundingParams setBorder(int color, float width) { borderColor = color; borderWidth = width; return this; }
    public RoundingParams setOverlayColor(int c) { overlayColor = c; return this; }
}
