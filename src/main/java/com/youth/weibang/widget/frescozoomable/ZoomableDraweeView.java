/*
 * Zooms and pans a SimpleDraweeView by changing its own scale and translation, not the image
 * inside it. Pinches go through the ScaleGestureDetector. Everything else goes through
 * tapDetector, which handles double taps and drags itself and passes single taps and long presses
 * to the given listener. zoomTo and clamp together keep the scale between 1 and 4 and stop the
 * view's edges from moving inside its bounds.
 */
package com.youth.weibang.widget.frescozoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view the user can pinch-zoom (1x to 4x), drag while zoomed and double-tap to zoom in
 * or out; taps and long presses go to the tap listener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    /**
     * When false, a zoomed view keeps its parent, such as a pager, from taking its touches.
     */
    private boolean allowInterceptionWhileZoomed = true;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is relative to the current one, so repeated small factors
                // multiply, and zoomTo then clamps the result.
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        // A default listener, so tapDetector exists before a caller sets its own.
        setTapListener(new GestureDetector.SimpleOnGestureListener());
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowInterceptionWhileZoomed = allow;
    }

    public void setTapListener(final GestureDetector.SimpleOnGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to 1, and a view at 1 zooms to 2.
                zoomTo(getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags are not consumed while the view is unzoomed.
                if (getScaleX() <= 1f) {
                    return false;
                }
                // The drag distance is multiplied by the scale, and clamp limits the shift to how
                // far the scaled view overhangs.
                setTranslationX(clamp(getTranslationX() - dx * getScaleX(), getWidth()));
                setTranslationY(clamp(getTranslationY() - dy * getScaleY(), getHeight()));
                return true;
            }
        });
    }

    private float clamp(float translation, int size) {
        // Scaling about the centre makes the view overhang by size*(scale-1)/2 on each side; e.g.
        // width 400 at 2x gives 200, so the translation stays within -200 to 200, and at 1x it is
        // 0.
        float max = size * (getScaleX() - 1) / 2;
        return Math.max(-max, Math.min(translation, max));
    }

    private void zoomTo(float scale) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        setScaleX(scale);
        setScaleY(scale);
        // Re-clamped after scaling, so zooming out pulls a shifted view back into place.
        setTranslationX(clamp(getTranslationX(), getWidth()));
        setTranslationY(clamp(getTranslationY(), getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Two fingers, or a zoomed view when interception is not allowed, stop the parent from
        // taking over the gesture.
        if (getParent() != null && (event.getPointerCount() > 1 || (getScaleX() > 1f && !allowInterceptionWhileZoomed))) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed, so both detectors see the whole gesture.
        return true;
    }
}
