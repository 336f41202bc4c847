// Stand-in for Baidu map SDK: BitmapDescriptor, an icon given as a bitmap or a drawable resource.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        Context c = SDKInitializer.getContext();
        if (bitmap == null && resId != 0 && c != null) bitmap = BitmapFactory.decodeResource(c.getResources(), resId);
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && resId == 0) bitmap.recycle();
        bitmap = null;
    }
}
