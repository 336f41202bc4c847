// Stand-in for the yjing image editor library: RotateImageView, the image turned by an angle and fitted into its first place.
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateImageView extends View {
    private Bitmap bitmap;
    private RectF origin = new RectF();
    private float angle, scale = 1f;

    public RotateImageView(Context context) { super(context); }
    public RotateImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImage(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        origin = rect != null ? new RectF(rect) : new RectF();
        reset();
    }

    public void reset() {
        angle = 0;
        scale = 1f;
        invalidate();
    }

    public void rotateImage(int angle) {
        this.angle = angle;
        invalidate();
    }

    public float getRotateAngle() { return angle; }
    public float getScale() { return scale; }

    public RectF getImageNewRect() {
        if (bitmap == null) return new RectF();
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix m = new Matrix();
        m.setRotate(angle, r.centerX(), r.centerY());
        m.mapRect(r);
        return new RectF(0, 0, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || origin.isEmpty()) return;
        RectF turned = getImageNewRect();
        float fit = Math.min(origin.width() / turned.width(), origin.height() / turned.height());
        canvas.save();
        canvas.translate(origin.centerX(), origin.centerY());
        canvas.rotate(angle);
        canvas.scale(fit * scale, fit * scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
    }
}
