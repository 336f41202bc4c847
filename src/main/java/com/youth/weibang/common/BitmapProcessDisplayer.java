/*
 * Universal Image Loader displayer that hands each loaded bitmap to BitmapUtil.toGrayscale and
 * shows the result in the target view instead of the original.
 */
package com.youth.weibang.common;

import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.youth.weibang.util.BitmapUtil;

public class BitmapProcessDisplayer implements BitmapDisplayer {


    protected int radius = 0;

    public BitmapProcessDisplayer(int radius) {
        this.radius = radius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {

        // Any exception from the conversion or the view update is only printed, so the target
        // keeps whatever it showed before.
        try {
            Bitmap business_mask_bg = BitmapUtil.toGrayscale(bitmap);
            imageAware.setImageBitmap(business_mask_bg);
        }
        catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

}
