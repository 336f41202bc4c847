// Stand-in for Fresco: AutoRotateDrawable, a drawable turning round once per interval (a progress spinner).
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.SystemClock;

public class AutoRotateDrawable extends DrawableWrapper {
    private final int interval;

    public AutoRotateDrawable(Drawable drawable, int interval) {
        super(drawable);
        this.interval = Math.max(1, interval);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int save = canvas.save();
        canvas.rotate(360f * (SystemClock.uptimeMillis() % interval) / interval, b.exactCenterX(), b.exactCenterY());
        super.draw(canvas);
        canvas.restoreToCount(save);
        invalidateSelf();
    }
}
