/*
 * Turns raw touch events from an Activity into player gestures (single and double tap, long press,
 * pinch scaling, and vertical or horizontal drags) and reports them to one GestureListener.
 * onTouchEvent gives each event to three detectors in turn: taps first, then scaling when more
 * than one pointer is down, then scrolling. It stops at the first detector that reports the event
 * handled; otherwise an ACTION_UP is reported as onTouchUp. Drag handling needs the view size from
 * setViewSize and locks each drag to the first direction it is classified as. The enabled flag
 * gates every callback except single tap and touch-up.
 */
package com.youth.weibang.zqplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class GestureController {

    private Activity activity;

    private GestureDetectorCompat scrollDetector;
    private GestureDetectorCompat tapDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * The direction the current drag is locked to: 0 not yet classified, 1 right-half vertical, 2
     * left-half vertical, 3 horizontal. It is reset on each down event.
     */
    private int scrollDirection = 0;

    private boolean enabled;

    private GestureListener listener;

    /**
     * Both must be set to non-zero values through setViewSize before drags are reported; while
     * either is 0, onScroll returns without calling the listener.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * onScaleChange phases: 0 at pinch begin with value 0, 1 during the pinch with the detector's
     * scale factor, 2 at pinch end with value 0.
     */
    public interface GestureListener {
        void onScaleChange(float i, int phase);

        void onHorizontalScroll(float distanceX);

        void onLeftVerticalScroll(float percent);

        void onRightVerticalScroll(float percent);

        void onHorizontalScrollStart();

        void onVerticalScrollStart();

        void onTouchUp();

        void onSingleTap();

        void onDoubleTap();

        void onLongPress();


    }

    /**
     * With enabled false, only onSingleTap and onTouchUp still reach the listener. With a null
     * listener, onTouchEvent ignores every event and returns false.
     */
    public void setListener(GestureListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    public GestureController(Activity activity) {
        this.activity = activity;
        scrollDetector = new GestureDetectorCompat(this.activity, new ScrollListener());
        tapDetector = new GestureDetectorCompat(this.activity, new TapListener());
        scaleDetector = new ScaleGestureDetector(this.activity, new ScaleListener());
    }

    /**
     * Returns true when one of the detectors reported the event handled, so the caller can use the
     * result as its own touch result.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (null == listener) {
            return false;
        }

        // The tap detector sees every event first, so single-tap confirmation and long press are
        // tracked no matter what the scale or scroll handling does next.
        if (tapDetector.onTouchEvent(event)) {
            return true;
        }


        // Only multi-pointer events reach the scale detector. Any exception it throws is logged,
        // and the event falls through to scroll detection.
        if (event.getPointerCount() > 1) {
            try {
                if (null != scaleDetector && scaleDetector.onTouchEvent(event)) {
                    return true;
                }
            }catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (scrollDetector.onTouchEvent(event)) {
            return true;
        }

        // Masking drops the pointer-index bits, so the switch compares only the action code.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
                listener.onTouchUp();
                break;
            default:
                break;
        }
        return false;
    }

    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set on each down and cleared after the first start callback, so onVerticalScrollStart or
         * onHorizontalScrollStart fires at most once per drag.
         */
        private boolean scrollStarted = false;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null && enabled) {
                listener.onDoubleTap();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            scrollStarted = true;
            scrollDirection = 0;
            return super.onDown(e);
        }

        /**
         * Classifies the total movement from the down point e1 to the current point e2. A drag is
         * vertical when |dy| is more than twice |dx|, horizontal when |dx| is more than twice
         * |dy|, and neither in between. Example: a down at (800, 1000) on a 1080x1920 view, now at
         * (820, 880), gives |dy| = 120 > 40 and 800 > 540. It locks to direction 1 and reports
         * (1000 - 880) / (1920 * 0.9) ≈ 0.069 to onRightVerticalScroll.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (listener != null && enabled) {
                if (null == e1 || null == e2) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                float x0 = e1.getX();
                float y0 = e1.getY();
                int width = viewWidth;
                int height = viewHeight;

                if (height == 0 || width == 0) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }


                // 右半边竖直滑动
                if (Math.abs(e2.getY(0) - y0) > 2 * Math.abs(e2.getX(0) - x0) && x0 > width * 1 / 2) {
                    // Only the first classified direction is kept; movement in another direction
                    // is ignored until the next down resets scrollDirection.
                    if (0 == scrollDirection) {
                        scrollDirection = 1;
                    }
                    if (scrollStarted && 1 == scrollDirection) {
                        listener.onVerticalScrollStart();
                        scrollStarted = false;
                    }

                    if (1 == scrollDirection) {
                        // The value is positive for upward movement and is measured against 90% of
                        // the view height, so a drag over that full distance reports ±1.
                        listener.onRightVerticalScroll((y0 - e2.getY(0)) / (height * 0.9f));
                    }
                }


                // 左半边竖直滑动
                if (Math.abs(e2.getY(0) - y0) > 2 * Math.abs(e2.getX(0) - x0) && x0 < width * 1 / 2) {
                    // width * 1 / 2 is integer division, and a drag that starts exactly on the
                    // midpoint matches neither vertical branch.
                    if (0 == scrollDirection) {
                        scrollDirection = 2;
                    }
                    if (scrollStarted && 2 == scrollDirection) {
                        listener.onVerticalScrollStart();
                        scrollStarted = false;
                    }

                    if (2 == scrollDirection) {
                        listener.onLeftVerticalScroll((y0 - e2.getY(0)) / (height * 0.9f));
                    }
                }


                // 处理水平滑动
                if (Math.abs(e2.getX(0) - x0) > 2 * Math.abs(e2.getY(0) - y0)) {
                    if (0 == scrollDirection) {
                        scrollDirection = 3;
                    }

                    if (scrollStarted && 3 == scrollDirection) {
                        listener.onHorizontalScrollStart();
                        scrollStarted = false;
                    }

                    if (3 == scrollDirection) {
                        // distanceX is the step since the previous onScroll, not the total, and is
                        // positive when the finger moves left.
                        listener.onHorizontalScroll(distanceX);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            if (listener != null && enabled) {
                listener.onLongPress();
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps reach the listener even when gestures are disabled.
            if (listener != null) {
                listener.onSingleTap();
            }
            return true;
        }
    }

    /**
     * Returning true from onScaleBegin lets the detector continue the pinch. Returning true from
     * onScale makes each getScaleFactor relative to the previous scale event rather than to the
     * start of the pinch.
     */
    @SuppressLint("NewApi")
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (listener != null && enabled) {
                listener.onScaleChange(detector.getScaleFactor(), 1);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (listener != null && enabled) {
                listener.onScaleChange(0, 0);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (listener != null && enabled) {
                listener.onScaleChange(0, 2);
            }
        }
    }
}
