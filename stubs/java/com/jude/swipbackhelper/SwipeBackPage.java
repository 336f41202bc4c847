// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): one activity's swipe-back page; dragging from the left
// edge moves the window content right, and letting go past the close percent finishes the activity.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {
    private final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enable = true;
    private int edgePx = -1;
    private float edgePercent = 0.1f;
    private float sensitivity = 0.5f;
    private float closePercent = 0.4f;
    private boolean disallowIntercept;
    private Layout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    /** Swipe back on or off. */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** Width of the touch edge in pixels. */
    public SwipeBackPage setSwipeEdge(int px) {
        edgePx = px;
        return this;
    }

    /** Width of the touch edge as a part of the width (used when no pixel edge is set). */
    public SwipeBackPage setSwipeEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }

    /** Sensitivity: the higher, the shorter the drag that starts a swipe. */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** Part of the width past which letting go closes the page. */
    public SwipeBackPage setClosePercent(float percent) {
        closePercent = percent;
        return this;
    }

    /** Moving the previous page along: this stand-in moves only the current one. */
    public SwipeBackPage setSwipeRelateEnable(boolean relate) {
        return this;
    }

    /** Offset of the previous page while moving along: see setSwipeRelateEnable. */
    public SwipeBackPage setSwipeRelateOffset(int offset) {
        return this;
    }

    /** When true the page does not take the touch stream from its children. */
    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        if (listener != null) listeners.add(listener);
        return this;
    }

    void attach() {
        if (layout != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        layout = new Layout(activity);
        if (content != null) {
            decor.removeView(content);
            layout.addView(content);
        }
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class Layout extends FrameLayout {
        private float downX;
        private boolean atEdge;
        private boolean dragging;

        Layout(Context context) {
            super(context);
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable || disallowIntercept || content() == null) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    dragging = false;
                    atEdge = downX <= (edgePx >= 0 ? edgePx : getWidth() * edgePercent);
                    if (atEdge) {
                        for (SwipeListener l : listeners) l.onEdgeTouch();
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    dragging = atEdge && ev.getX() - downX > getWidth() * 0.05f * (1.5f - sensitivity);
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = content();
            if (!dragging || content == null) return super.onTouchEvent(ev);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    for (SwipeListener l : listeners) l.onScroll(dx / getWidth(), (int) dx);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx >= getWidth() * closePercent) {
                        content.setTranslationX(getWidth());
                        for (SwipeListener l : listeners) l.onScrollToClose();
                        if (!activity.isFinishing()) activity.finish();
                    } else {
                        content.animate().translationX(0).setDuration(200);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
