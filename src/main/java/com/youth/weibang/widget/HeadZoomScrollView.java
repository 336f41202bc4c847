/*
 * Stretches a head view when the user drags down while scrolled to the top, and animates it back
 * on release. onFinishInflate takes the head as the first child of the scroll view's own child.
 * onTouchEvent records where a pull starts at scroll position 0 and sets the head's layout height
 * to its resting height plus half the drag distance. On up or cancel it animates the height back
 * to the resting value. Both listeners are optional: one hears every scroll change, the other
 * every height set.
 */
package com.youth.weibang.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose head view (the first view inside its child) stretches when the user pulls
 * down at the top, and springs back on release.
 */
public class HeadZoomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    public interface OnZoomListener {
        void onZoom(int scrollY, int zoomY);
    }

    /**
     * Null when the inflated content has no nested child; touch handling then behaves like a plain
     * ScrollView.
     */
    private View zoomView;
    /**
     * Resting height the head returns to. When it is 0 or less, it is read from the head's current
     * height on the next touch event.
     */
    private int zoomViewHeight;
    /**
     * Y of the touch where the pull began, or -1 when no pull is in progress.
     */
    private float startY = -1;
    private OnScrollListener scrollListener;
    private OnZoomListener zoomListener;

    public HeadZoomScrollView(Context context) {
        this(context, null);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the platform overscroll effect so only the head stretch shows at the top.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The head is found only when the single child is a ViewGroup with children at inflation
        // time; views added later are not picked up.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            zoomView = ((ViewGroup) getChildAt(0)).getChildAt(0);
        }
    }

    public View getZoomView() {
        return zoomView;
    }

    public void setZoomViewHeight(int height) {
        // Takes effect only if set before a pull; a value of 0 or less makes onTouchEvent measure
        // the head instead.
        zoomViewHeight = height;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        // Setting new layout params requests a layout, so the content below the head moves with
        // it.
        zoomView.setLayoutParams(lp);
        if (zoomListener != null) {
            zoomListener.onZoom(getScrollY(), height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        if (zoomViewHeight <= 0) {
            // Read lazily because the height is known only after layout; the first touch after
            // layout gives the resting height.
            zoomViewHeight = zoomView.getHeight();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The start is recorded once per gesture, at the first move seen while at the top.
                // A drag that begins lower down therefore starts stretching from the point where
                // the content reaches the top.
                if (getScrollY() == 0 && startY < 0) {
                    startY = ev.getY();
                }
                // Half the finger travel: moving 100 px below startY adds 50 px to the head.
                int pull = startY < 0 ? 0 : (int) ((ev.getY() - startY) * 0.5f);
                if (pull > 0) {
                    setZoomHeight(zoomViewHeight + pull);
                    // Consuming the event while stretching keeps the ScrollView from also
                    // scrolling the content.
                    return true;
                }
                // An upward or zero pull falls through to normal scrolling.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture records a fresh start point.
                startY = -1;
                int from = zoomView.getLayoutParams().height;
                // Animates only when the head is taller than its resting height, for example from
                // 300 back to 250 over 200 ms.
                if (from > zoomViewHeight) {
                    ValueAnimator animator = ValueAnimator.ofInt(from, zoomViewHeight).setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame goes through setZoomHeight, so the zoom listener also
                            // sees the spring-back heights.
                            setZoomHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                }
                break;
            default:
                break;
        }
        // Down events, other actions and moves without a downward pull get normal ScrollView
        // handling.
        return super.onTouchEvent(ev);
    }
}
