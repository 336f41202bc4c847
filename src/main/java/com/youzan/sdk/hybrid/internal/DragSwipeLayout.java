/*
 * Shows two children stacked vertically, the first filling the layout and the second just below
 * it, and lets a vertical drag move them together to switch between them. A ViewDragHelper drives
 * the drag: DragCallback clamps and halves each move, offsetViews keeps the children edge to edge,
 * and on release settleView slides back or on to the other child and notifies the
 * OnSwitchListener. Moves are intercepted only when mostly vertical and the displayed child's
 * content, searched toward the ACTION_DOWN point, cannot scroll that way. onLayout must run first,
 * since it sets the height the switch targets use.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragSwipeLayout extends ViewGroup {
    /**
     * Pixels a child must be dragged past its resting top before release switches rather than
     * snapping back.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int OVER_SCROLL_NEVER = 2;

    private View topView;
    private View bottomView;
    private ViewDragHelper dragHelper;
    private Rect visibleRect = new Rect();
    private Rect childScreenRect = new Rect();
    /**
     * Measured height of the first child, set in onLayout; the second child rests this far below
     * the first.
     */
    private int topViewHeight;
    /**
     * First child's top at ACTION_DOWN; settleView only switches when the gesture started from a
     * resting position.
     */
    private int downTop;
    private int downY;
    private int downX;
    private int rawDownX;
    private int rawDownY;
    private OnSwitchListener switchListener;

    public DragSwipeLayout(Context context) {
        this(context, null);
        init(context);
    }

    public DragSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public DragSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Nullable
    private View getDisplayView() {
        if (topView == null || bottomView == null) {
            return null;
        }
        final int topTop = topView.getTop();
        final int bottomTop = bottomView.getTop();
        if (topTop == 0) {
            return topView;
        } else if (bottomTop == 0) {
            return bottomView;
        }
        return null;
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Sensitivity 10 makes the helper start a drag after far less movement than the default of
        // 1.
        dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
    }

    /**
     * Compares the view's global visible rectangle with the last layout bounds, and answers true
     * if none are recorded.
     */
    private boolean isVisibleOnScreen(View view) {
        if (visibleRect == null) {
            return true;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return Rect.intersects(visibleRect, rect);
    }

    /**
     * Moves the child that was not dragged so the two stay edge to edge: 1 sets the second child's
     * top to the first's top plus topViewHeight, 2 does the reverse; with height 1000 and the
     * first child at -30, the second goes to 970.
     */
    private void offsetViews(int whichView, int top) {
        if (whichView == 1) {
            final int firstOffset = topViewHeight + topView.getTop() - bottomView.getTop();
            bottomView.offsetTopAndBottom(firstOffset);
        } else if (whichView == 2) {
            final int firstOffset = bottomView.getTop() - topViewHeight - topView.getTop();
            topView.offsetTopAndBottom(firstOffset);
        }
        invalidate();
    }

    /**
     * Chooses the target top and starts the slide, which computeScroll advances frame by frame;
     * with height 1000, the first child released at -150 after starting at 0 slides to -1000 and
     * onSwitch(true) fires, while at -80 it slides back to 0.
     */
    private void settleView(View view, float yvel) {
        int targetTop = 0;
        if (view == topView) {
            if (downTop == 0 && topView.getTop() < -SWIPE_THRESHOLD) {
                targetTop = -topViewHeight;
                if (switchListener != null) {
                    switchListener.onSwitch(true);
                }
            }
        } else if (view == bottomView) {
            // Sliding the second child to topViewHeight brings the first back to 0 through
            // offsetViews; this needs the gesture to start with the first child fully off screen.
            if (downTop == -topViewHeight && bottomView.getTop() > SWIPE_THRESHOLD) {
                targetTop = topViewHeight;
                if (switchListener != null) {
                    switchListener.onSwitch(false);
                }
            }
        }
        if (dragHelper.smoothSlideViewTo(view, 0, targetTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateBounds(int left, int top, int right, int bottom) {
        if (visibleRect == null) {
            visibleRect = new Rect(left, top, right, bottom);
        } else {
            visibleRect.set(left, top, right, bottom);
        }
        if (topView == null || bottomView == null) {
            topView = getChildAt(0);
            bottomView = getChildAt(1);
        }
    }

    /**
     * Depth-first search: nested groups are entered only when visible and under the ACTION_DOWN
     * point, other children are asked directly, and any child able to scroll returns true, else
     * the view itself is asked. A negative direction asks about scrolling toward the content's
     * top.
     */
    private boolean canScrollChildVertically(View view, int direction) {
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();
            for (int ind = 0; ind < count; ind++) {
                final View child = viewGroup.getChildAt(ind);
                boolean canScroll = false;
                if (child instanceof ViewGroup) {
                    if (!isVisibleOnScreen(child) || !containsRawTouch(child)) {
                        continue;
                    }
                    canScroll = canScrollChildVertically(child, direction);
                } else {
                    canScroll = ViewCompat.canScrollVertically(child, direction);
                }

                if (canScroll) {
                    return true;
                }
            }
        }

        return view != null && ViewCompat.canScrollVertically(view, direction);
    }

    private boolean containsRawTouch(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int left = location[0];
        final int top = location[1];
        final int right = left + view.getWidth();
        final int bottom = top + view.getHeight();
        childScreenRect.set(left, top, right, bottom);
        return childScreenRect.contains(rawDownX, rawDownY);
    }

    /**
     * Upward scrolling is reported whenever the displayed child is scrolled, the layout is
     * mid-drag or the second child shows; otherwise the first child's content decides, with the
     * sign flipped here flipped back by canViewScroll. Downward scrolling stops one short of the
     * range.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        final View displayView = getDisplayView();
        final int topViewScrollY = getViewScrollY(displayView);

        final int totalRange = computeVerticalScrollRange() - getVerticalScrollExtent();
        if (totalRange == 0) {
            return false;
        }
        if (direction < 0) {
            if (topViewScrollY > 0 || displayView == null || displayView != topView) {
                return true;
            } else {
                return canViewScroll(displayView, -direction);
            }
        } else {
            return topViewScrollY < totalRange - 1;
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    protected int getVerticalScrollExtent() {
        if (topView != null && bottomView != null) {
            return topView.getHeight() + topView.getHeight();
        }
        return super.computeVerticalScrollExtent();
    }

    @Override
    protected void onFinishInflate() {
        topView = getChildAt(0);
        bottomView = getChildAt(1);
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the first child is partly off screen, as during a drag or slide, nothing is
        // intercepted.
        if (topView.getBottom() > 0 && topView.getTop() < 0) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(ev);

        boolean handled = false;
        boolean shouldIntercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragHelper.processTouchEvent(ev);
                downTop = topView.getTop();
                downY = (int) ev.getY();
                downX = (int) ev.getX();

                rawDownX = (int) ev.getRawX();
                rawDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int yDiff = (int) (ev.getY() - downY);
                final int xDiff = (int) (ev.getX() - downX);
                boolean isVerticalScroll = Math.abs(yDiff) > Math.abs(xDiff);
                // yDiff is positive when the finger moves down; canViewScroll negates it before
                // asking the content.
                boolean displayCanScroll = canViewScroll(getDisplayView(), yDiff);
                if (!displayCanScroll) {
                    // The helper only decides when the content cannot absorb the move, and any
                    // exception from it counts as no.
                    try {
                        shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
                    } catch (Exception e) {
                        shouldIntercept = false;
                    }
                }
                handled = isVerticalScroll;
                break;
        }

        // Actions other than ACTION_DOWN and ACTION_MOVE leave both flags false and are never
        // intercepted.
        return shouldIntercept && handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateBounds(l, t, r, b);
        // While the first child rests at 0, both children are laid at 0 and the second is then
        // pushed down by the first child's measured height.
        if (topView.getTop() == 0) {
            topView.layout(l, 0, r, b - t);
            bottomView.layout(l, 0, r, b - t);
            topViewHeight = topView.getMeasuredHeight();
            bottomView.offsetTopAndBottom(topViewHeight);
        } else {
            // After a switch, children keep their current tops so a new layout pass does not undo
            // the switch.
            topView.layout(l, topView.getTop(), r, topView.getBottom());
            bottomView.layout(l, bottomView.getTop(), r, bottomView.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = resolveSizeAndState(width, widthMeasureSpec, 0);
        int heightSize = resolveSizeAndState(height, heightMeasureSpec, 0);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * UNSPECIFIED keeps the size, AT_MOST caps it and adds MEASURED_STATE_TOO_SMALL when capped,
     * EXACTLY takes the spec; onMeasure passes the spec's own size, so AT_MOST 800 gives 800 with
     * no flag.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the helper are dropped, and returning true keeps the rest of the gesture
        // coming here.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {

        }
        return true;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The first child cannot go below 0 nor the second above 0, and only half the clamped
            // move is applied: a child at 0 proposed to -40 goes to -20.
            int newTop = top;
            if (child == topView && newTop > 0) {
                newTop = 0;
            } else if (child == bottomView && newTop < 0) {
                newTop = 0;
            }
            // only half of the drag distance is applied
            return child.getTop() + (newTop - child.getTop()) / 2;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 1;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            final int whichView = changedView == bottomView ? 2 : 1;
            offsetViews(whichView, top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            settleView(releasedChild, yvel);
        }

    }

    protected int getViewScrollY(View view) {
        if (view != null) {
            return view.getScrollY();
        } else {
            return super.computeVerticalScrollOffset();
        }
    }

    /**
     * direction is finger movement, negated before asking the content; the second child always
     * reports true for an upward finger so that move is not intercepted, and views other than the
     * two children report false.
     */
    protected boolean canViewScroll(@Nullable View view, int direction) {
        if (view == null) {
            return false;
        }
        if (view == bottomView) {
            if (direction < 0) {
                return true;
            }
        } else if (view != topView) {
            return false;
        }
        return canScrollChildVertically(view, -direction);
    }

    /**
     * switchIn is true when moving on to the second child and false when returning to the first.
     */
    public interface OnSwitchListener {
        void onSwitch(boolean switchIn);
    }
}
