// Stand-in for Fresco: Postprocessor, a step applied to a decoded bitmap.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public interface Postprocessor {
    Bitmap process(Bitmap source);
}
