/*
 * Implements pull-to-refresh over one content view. The header is laid out just above the top
 * edge, and both views are shifted together by translationY = offset. onInterceptTouchEvent takes
 * over a downward drag once it passes the touch slop and the handler allows it. onTouchEvent then
 * maps half the finger distance to offset. Releasing at or past the header height calls
 * startRefresh, which holds the header open and notifies the handler; otherwise the views animate
 * back. refreshComplete ends the refresh, waiting out loadingMinTime, and subclasses show progress
 * by overriding onStateChanged.
 */
package com.youth.weibang.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh frame: holds a header and one content view. Pulling the content down (when the
 * handler says it may) shows the header; releasing past the header's height starts a refresh,
 * which lasts until refreshComplete().
 */
public class PtrFrame extends ViewGroup {

    /**
     * Values passed to onStateChanged.
     */
    protected static final int STATE_PULL = 0, STATE_RELEASE = 1, STATE_REFRESHING = 2, STATE_DONE = 3;

    private View header;
    private View content;
    private PtrHandler handler;
    /**
     * Current pull distance in pixels, shared by both views as a translation.
     */
    private int offset;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    /**
     * Minimum milliseconds a refresh stays visible; 0 by default, so refreshComplete finishes at
     * once.
     */
    private int loadingMinTime;
    private long refreshStart;
    private ValueAnimator animator;

    public PtrFrame(Context context) {
        this(context, null);
    }

    public PtrFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * onFinishInflate skips this view when choosing content. Setting it from a subclass
     * constructor therefore keeps the header from being taken as the content.
     */
    protected void setHeaderView(View view) {
        header = view;
        addView(view);
    }

    /** The header shows the state: pull, release, refreshing or done. */
    protected void onStateChanged(int state) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child that is not the header becomes the content; any later children are
        // measured but never positioned.
        for (int i = 0; i < getChildCount() && content == null; i++) {
            if (getChildAt(i) != header) {
                content = getChildAt(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The header gets an unspecified height so it takes its natural height, while the
            // content fits inside the frame minus padding.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    child == header ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header != null) {
            // The header sits just above the top padding and stays out of view until offset moves
            // it down.
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // Reapplies the current offset so a relayout during a pull or refresh keeps both views
        // shifted.
        applyOffset(offset);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop while not refreshing can start a drag, and
                // the handler decides whether the content allows it. downY is reset so the pull
                // starts from zero.
                if (!refreshing && handler != null && content != null && ev.getY() - downY > touchSlop
                        && handler.checkCanDoRefresh(this, content, header)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                cancelAnimation();
                // The views move half the finger distance: a 300 px drag gives offset 150. Upward
                // movement is clamped at 0.
                applyOffset(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                onStateChanged(offset >= getHeaderHeight() ? STATE_RELEASE : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a header height of 0, a release never starts a refresh.
                if (offset >= getHeaderHeight() && getHeaderHeight() > 0) {
                    startRefresh();
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        // The start time is the basis for the loadingMinTime wait in refreshComplete.
        refreshStart = System.currentTimeMillis();
        onStateChanged(STATE_REFRESHING);
        // Stops at the header height so the header stays visible during the refresh.
        animateTo(getHeaderHeight());
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }

    private void applyOffset(int value) {
        offset = value;
        if (header != null) {
            header.setTranslationY(value);
        }
        if (content != null) {
            content.setTranslationY(value);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void animateTo(int target) {
        cancelAnimation();
        // Runs from the current offset to the target over 200 ms, applying each value to both
        // views.
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public int getHeaderHeight() {
        // 0 until the header has been measured.
        return header == null ? 0 : header.getMeasuredHeight();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        // For example, with a 1000 ms minimum and a refresh that took 300 ms, left = 700, so this
        // check runs again in 700 ms. The first retry to finish clears refreshing, so any extra
        // calls return at the guard.
        long left = loadingMinTime - (System.currentTimeMillis() - refreshStart);
        if (left > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            }, left);
            return;
        }
        refreshing = false;
        onStateChanged(STATE_DONE);
        animateTo(0);
    }

    public void finishRefreshing() {
        refreshComplete();
    }
}
