/*
 * Lets the user position a picture under a centred square frame and then cut out the framed part.
 * One Matrix holds the picture's transform: fit resets it so the picture covers the frame, and
 * touch input posts drags and pinches onto it. getCroppedBitmap inverts the matrix to map the
 * frame back into bitmap pixels. fit runs both when a bitmap is set and when the size changes,
 * because either can come first.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture under a fixed square frame; the user moves and pinches the picture, and
 * getCroppedBitmap returns the part inside the frame.
 */
public class CropImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * The previous touch position, stored on every event, so each move is applied as the change
     * since the last event.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the gesture's focus keeps the point between the fingers fixed on
                // screen.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame's side is 80% of the shorter view side, centred. For a 1080x1920 view, side =
        // 864 and the frame is (108,528)-(972,1392).
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    /** Scales the picture to cover the frame, centred. */
    private void fit() {
        Drawable d = getDrawable();
        // Does nothing until both a drawable and a laid-out frame exist; drawables with no
        // intrinsic size are skipped.
        if (d == null || frame.isEmpty() || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Taking the larger ratio makes the picture cover the frame on both axes. For example, a
        // 2000x1000 bitmap under an 864 frame gives max(0.432, 0.864) = 0.864, so it shows at
        // 1728x864.
        float scale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2, frame.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only a single finger outside a pinch drags; during a pinch the detector alone changes
        // the matrix.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rectangle runs in the opposite direction, so under non-zero winding it is cut
        // out and only the area outside the frame is filled.
        outside.addRect(frame, Path.Direction.CCW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        canvas.drawRect(frame, paint);
    }

    public Bitmap getCroppedBitmap() {
        Drawable d = getDrawable();
        // Only BitmapDrawable contents can be cropped; anything else, or an unsized view, yields
        // null.
        if (!(d instanceof BitmapDrawable) || frame.isEmpty()) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back into the source bitmap's pixel coordinates.
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        // The frame may extend past the picture after dragging, so the area is clamped to the
        // bitmap. The result can then be smaller than the frame or not square.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(source.getWidth(), Math.round(area.right)) - left;
        int height = Math.min(source.getHeight(), Math.round(area.bottom)) - top;
        // Null when the frame lies entirely outside the picture.
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, width, height);
    }
}
