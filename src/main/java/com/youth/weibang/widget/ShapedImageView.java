/*
 * Image view that clips its drawn image to a rounded rectangle. After the image is drawn, a
 * RoundRectShape is filled with a DST_IN paint, which keeps only the pixels under the shape. The
 * shape is built once, on the first layout with a size change, from the radii array and resized to
 * the view on each later change. A hardware layer on API 11+ gives the blend the view's own buffer
 * to act on.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShapedImageView extends ImageView {

    private Paint paint;
    private Shape shape;

    public ShapedImageView(Context context) {
        super(context);
        init(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * onDraw and onLayout act only on values 1 and 2.
     */
    private int shapeType = 1;
    private float radius = 16;
    /***
     * 共8个元素，按四个角的顺时针顺序两个一组

     The path starts at the top-left corner and proceeds clockwise around the corners

     float[]{
     x0, y0, // top-left corner
     x1, y1, // top-right corner
     x2, y2, // bottom-right corner
     x3, y3  // bottom-left corner
     }
     */
    private float[] radii = {radius, radius, radius, radius, 0, 0, 0, 0};

    private void init(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xff000000);
        // DST_IN keeps existing pixels where the shape is drawn and clears the rest; the opaque
        // black colour keeps them at full alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    protected void onDraw(Canvas canvas) {
        // The count is taken before save, so restoreToCount undoes that save.
        final int saveCount = canvas.getSaveCount();
        canvas.save();

        super.onDraw(canvas);

        switch (shapeType) {
            case 1:
            case 2:
                if (shape != null) {
                    shape.draw(canvas, paint);
                }
                break;
        }

        canvas.restoreToCount(saveCount);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // For shape type 2, radius becomes half the smaller side, e.g. 80x120 gives 40.
        if (changed) {
            switch (shapeType) {
                case 1:

                    break;
                case 2:
                    radius = Math.min(getWidth(), getHeight()) / 2.0F;

                    break;
            }
            // Built only once, so radii passed to setRadius apply only if set before the first
            // changed layout.
            if (shape == null) {
                shape = new RoundRectShape(radii, null, null);
            }
            shape.resize(getWidth(), getHeight());
        }
    }

    /**
     * Expects eight values, two per corner, clockwise from top-left; the array is stored as given.
     */
    public void setRadius(float[] radii) {
        this.radii = radii;
    }
}
