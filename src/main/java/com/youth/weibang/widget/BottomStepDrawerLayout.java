/*
 * A RelativeLayout whose second child is a drawer that slides over the first child, the content.
 * Positions are drawer tops: 0, secondPosition and firstPosition, where a smaller top means a
 * taller drawer. ViewDragHelper moves the drawer between topLimit and firstPosition while
 * dragging. On release a stop is picked, and animateDrawerTo runs a ValueAnimator that lays out
 * the drawer and reports each top to the DrawerPositionListener. The height setters must run
 * before the first onSizeChanged, which places the drawer at firstPosition.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;

import timber.log.Timber;

public class BottomStepDrawerLayout extends RelativeLayout {

    private ViewDragHelper dragHelper;

    // 拖动状态改变
    private DrawerPositionListener positionListener;
    private DrawerSettleListener settleListener;

    // 拖动后停靠的两个位置（抽屉的top）
    private int firstPosition = -1;
    /**
     * -1 means the stop is unset; setFirstHeight and setSecondHeight fill a stop only while it is
     * still -1.
     */
    private int secondPosition = -1;

    private int minTop = 0;
    // down事件时，记录y坐标
    private float downY = 0;
    // down事件时，抽屉的top
    private int drawerTopOnDown = 0;
    // 容器的高度
    private int height = 0;
    // 容器的宽度
    private int width = 0;
    // 将要动画到的top
    private int targetTop = 0;
    // 当前抽屉的top
    private int currentTop = 0;
    // 抽屉可拉到的最高高度
    private int topLimit = 0;
    // 抽屉在拉动时的方向，0-当前未移动 1-向上 2-向下
    private int dragDirection = 0;
    private boolean dragged = false;
    private boolean drawerEnabled = true;

    private View drawerView;
    private ViewGroup contentView;
    private Context context;

    public BottomStepDrawerLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public BottomStepDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public BottomStepDrawerLayout(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // dragCallback is a field initializer, so it already exists when this line runs.
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    // The drawer follows the finger between the top limit and the first step; on release it moves
    // on to the next step in the drag's direction, or back to where it was without a drag.
    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the drawer child can be captured; the content never drags.
            return child == drawerView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets ViewDragHelper treat vertical movement as a drag.
            return height;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Clamped between topLimit and firstPosition, e.g. with topLimit 200 and firstPosition
            // 900, a drag to 150 holds at 200 and a drag to 1000 holds at 900.
            return Math.max(topLimit, Math.min(top, firstPosition));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            currentTop = top;
            if (positionListener != null) {
                positionListener.onOffsetChanged(top);
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The start top of this drag; the release top is compared against it to find the
            // direction.
            drawerTopOnDown = capturedChild.getTop();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // E.g. with first 900 and second 500: up from 900 goes to 500, up from 500 goes to 0,
            // down from 300 goes to 500, and down from 500 goes to 900. Without a second step, up
            // always goes to 0 and down to the first step.
            boolean hasSecond = secondPosition > 0;
            if (releasedChild.getTop() == drawerTopOnDown) {
                animateDrawerTo(drawerTopOnDown);
            } else if (releasedChild.getTop() < drawerTopOnDown) {
                if (hasSecond && drawerTopOnDown > secondPosition) {
                    showSecondStep();
                } else {
                    collapseDrawer();
                }
            } else if (hasSecond && drawerTopOnDown < secondPosition) {
                showSecondStep();
            } else {
                showFirstStep();
            }
        }
    };

    private void applyDrawerTop(int top) {
        // Lays out the drawer directly without requesting layout; currentTop, set afterward, is
        // what onLayout reuses on the next pass.
        drawerView.layout(0, top, width, top + drawerView.getHeight());
        if (positionListener != null) {
            positionListener.onOffsetChanged(top);
        }

        currentTop = top;
    }

    private void animateDrawerTo(int targetTop) {
        this.targetTop = targetTop;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


            ValueAnimator animator = ValueAnimator.ofFloat(currentTop,
                    this.targetTop);
            // The duration is half the distance in milliseconds, e.g. 900 to 500 takes 200 ms, and
            // equal tops give 0 ms.
            animator.setDuration(Math.abs(this.targetTop - currentTop) / 2);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(11)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float top = (float) animation.getAnimatedValue();
                    // Each frame truncates the animated value to int and lays the drawer out
                    // again.
                    applyDrawerTop((int) top);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the animation ends, currentTop holds the target and targetTop goes back
                    // to 0.
                    currentTop = BottomStepDrawerLayout.this.targetTop;
                    BottomStepDrawerLayout.this.targetTop = 0;
                    if (settleListener != null) {
                        settleListener.onSettled();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            // Below API 11 the drawer jumps straight to the target, with no animation and no
            // settle callback.
            applyDrawerTop(targetTop);
        }
    }

    private int getDrawerTop() {
        // Below API 11 a touch down records top 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return drawerView.getTop();
        } else {
            return 0;
        }
    }

    public void collapseDrawer() {
        // The listener hears the final top at once, then again with each intermediate top as the
        // animation moves the drawer.
        animateDrawerTo(0);
        if (positionListener != null) {
            positionListener.onCollapsed(0);
            positionListener.onOffsetChanged(0);
        }
    }

    public void showFirstStep() {
        animateDrawerTo(firstPosition);
        if (positionListener != null) {
            positionListener.onFirstStepReached(firstPosition);
            positionListener.onOffsetChanged(firstPosition);
        }
    }

    public void showSecondStep() {
        animateDrawerTo(secondPosition);
        if (positionListener != null) {
            positionListener.onSecondStepReached(secondPosition);
            positionListener.onOffsetChanged(secondPosition);
        }
    }

    @Override
    public void computeScroll() {
        if (null != dragHelper) {
            // continueSettling returns true while a ViewDragHelper settle is running, and
            // invalidating asks for another frame.
            if (dragHelper.continueSettling(true)) {
                Timber.i("mDragView >>> computeScroll true");

                invalidate();
            }
        }
    }

    public int getCurrentPosition() {
        // Returns 0 at or below the first step, 1 between the first (exclusive) and second
        // (inclusive) stops, and 2 above the second. With no second step (-1), any top above
        // firstPosition returns 1.
        if (currentTop >= firstPosition) {
            return 0;
        }
        if (currentTop < firstPosition && currentTop >= secondPosition) {
            return 1;
        }
        return 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Child order is fixed: index 0 is the content and must be a ViewGroup, and index 1 is
            // the drawer, so at least two children are needed.
            drawerView = getChildAt(1);
            contentView = (ViewGroup) getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After setDrawerEnable(false) drops the helper, interception falls back to
        // RelativeLayout.
        if (dragHelper != null)
            return dragHelper.shouldInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // When enabled, the drawer sits at currentTop with the container's full height, so top 0
        // covers everything. When disabled, it is placed one container height down, out of view.
        if (drawerEnabled) {
            drawerView.layout(0, currentTop, right - left, currentTop + height);
            if (contentView != null) {
                contentView.layout(0, 0, right - left, bottom - top);
            }
        } else {
            drawerView.layout(0, height, right - left, height + height);
            if (contentView != null) {
                contentView.layout(0, 0, right - left, bottom - top);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;

        Timber.i("mFirstHeight = %s", firstPosition);

        // topLimit arrives as a height from the bottom and is turned into a top here, e.g. a 1600
        // container and a limit of 1200 give top 400. A limit of 0 keeps 0 as the upper bound.
        if (topLimit != 0) {
            Timber.i("mDrawerTopLimit before = %s", topLimit);

            // 限制最高高度，从下往上
            topLimit = height - topLimit;

            Timber.i("mDrawerTopLimit after = %s", topLimit);
        }

        // && binds before ||. If only the second stop was set, or both are equal and positive, the
        // second becomes the first and is then cleared, e.g. first -1 and second 500 become first
        // 500 and second -1.
        if (secondPosition > 0 && firstPosition == -1 || firstPosition == secondPosition && firstPosition > 0) {
            firstPosition = secondPosition;
            secondPosition = -1;
        }

        // Both tops start at firstPosition, read after the swap above.
        drawerTopOnDown = firstPosition;
        currentTop = firstPosition;

        Timber.i("mDrawerCurrentTop = %s", currentTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawerEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                // Records where the finger and the drawer started; later y values are compared
                // against downY.
                drawerTopOnDown = getDrawerTop();
            } else {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (event.getY() - downY == 0) {
                        dragDirection = 0;
                    } else if (event.getY() - downY > 0) {
                        dragDirection = 2;
                    } else {
                        dragDirection = 1;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release at least 20 px from the down point counts as a drag.
                    dragged = Math.abs(event.getY() - downY) >= 20f;
                }
            }
            if (dragHelper != null)
                dragHelper.processTouchEvent(event);
            // Touches are consumed while enabled so the drag helper sees the whole gesture.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDrawerEnable(boolean enable) {
        this.drawerEnabled = enable;
        if (enable) {
            if (dragHelper == null) {
                dragHelper = ViewDragHelper.create(this, dragCallback);
            }
            invalidate();
            return;
        }
        // Disabling drops the drag helper; enabling again creates a new one.
        dragHelper = null;
    }

    public void setFirstHeight(int firstHeight) {
        // Only negative values throw; 0 is accepted.
        if (firstHeight < 0) {
            throw new IllegalArgumentException("height must larger than 0");
        }

        // Only the first call sets the stop. Top = screen height − 48dp − status bar −
        // firstHeight, e.g. 1920 − 144 − 72 − 600 = 1104 at 3x density.
        if (firstPosition == -1) {
            firstPosition = ScreenUtils.getScreenHeight(context)
                    - DensityUtils.dp2px(48f, context)
                    - ScreenUtils.getStatusBarHeight(context)
                    - firstHeight;
        }
    }

    public void setPositionChangeListener(DrawerPositionListener positionChangeListener) {
        this.positionListener = positionChangeListener;
    }

    public void setSecondHeight(int secondHeight) {
        if (secondHeight < 0) {
            throw new IllegalArgumentException("height must larger than 0");
        }

        // Same formula and first-call-only rule as the first stop, using secondHeight.
        if (secondPosition == -1) {
            secondPosition = ScreenUtils.getScreenHeight(context)
                    - DensityUtils.dp2px(48f, context)
                    - ScreenUtils.getStatusBarHeight(context)
                    - secondHeight;
        }
    }

    public void setTopLimitHeight(int topLimit) {
        // Stored as a height measured from the bottom; onSizeChanged converts it into a top.
        this.topLimit = topLimit;
    }

    /**
     * Every top passed here is a drawer top in this container's pixels.
     */
    public interface DrawerPositionListener {
        void onOffsetChanged(int top);

        void onFirstStepReached(int top);

        void onSecondStepReached(int top);

        void onCollapsed(int top);
    }

    public interface DrawerSettleListener {
        void onSettled();
    }

}
