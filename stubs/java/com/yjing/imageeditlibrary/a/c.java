// Stand-in for the yjing image editor library (minified a.c): a 3x3 matrix; c() its inverse, a() its values.
package com.yjing.imageeditlibrary.a;

public class c {
    private final float[] v;

    public c(float[] values) {
        v = values.clone();
    }

    public float[] a() { return v.clone(); }

    public c c() {
        float a = v[0], b = v[1], cc = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7], i = v[8];
        float A = e * i - f * h, B = f * g - d * i, C = d * h - e * g;
        float det = a * A + b * B + cc * C;
        if (det == 0) return new c(v);
        return new c(new float[]{A / det, (cc * h - b * i) / det, (b * f - cc * e) / det,
                B / det, (a * i - cc * g) / det, (cc * d - a * f) / det,
                C / det, (b * g - a * h) / det, (a * e - b * d) / det});
    }
}
