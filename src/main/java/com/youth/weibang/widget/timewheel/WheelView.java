/*
 * Implements a vertical wheel picker. The wheel's position is currentItem plus offset, a pixel
 * shift of the rows that doScroll keeps within half a row. Drags arrive through the
 * GestureDetector's onScroll and go straight to doScroll. A fling starts the Scroller, whose
 * per-frame steps computeScroll passes to doScroll. When movement ends, justify runs the Scroller
 * again to bring offset back to 0 and then notifies the scroll listeners. Item views are created
 * once per index, cached, and re-measured whenever they are drawn.
 */
package com.youth.weibang.widget.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows visibleItems rows of the adapter's views around the current
 * item; drag or fling to turn it, it settles on the nearest row.
 */
public class WheelView extends View {

    private WheelAdapterBase adapter;
    /**
     * Caches views by item index; cleared when the adapter changes.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    private int currentItem;
    private int visibleItems = 5;
    /**
     * 0 means not yet computed. It is reset on adapter and size changes and filled from item 0's
     * measured height.
     */
    private int itemHeight;
    /**
     * A positive value moves the rows down, bringing earlier items toward the centre.
     */
    private int offset;
    private boolean cyclic;
    private boolean drawShadows = true;
    private int[] shadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private Drawable foreground;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;
    private boolean scrolling;
    private final List<WheelChangeListener> changeListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the current one, so negating it makes a
                // downward drag positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 to match lastScrollY, so computeScroll can pass on the
                // difference each frame.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelAdapterBase adapter) {
        this.adapter = adapter;
        itemViews.clear();
        itemHeight = 0;
        // Re-clamps the current item against the new adapter's count; with an empty adapter it is
        // left unchanged.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Cyclic wheels wrap, and the +count handles Java's negative remainders: with 10 items, -1
        // becomes 9 and 12 becomes 2. Non-cyclic wheels clamp to 0..count-1.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        // Clearing the offset suits direct selection; doScroll saves and restores it around this
        // call.
        offset = 0;
        // Change listeners fire only when the index actually changes.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener l : changeListeners) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void scrollToNextItem() {
        setCurrentItem(currentItem + 1);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void setShadowColors(int start, int middle, int end) {
        setShadowColor(start, middle, end);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addChangeListener(WheelChangeListener listener) {
        addChangingListener(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            // The adapter receives null for both the recycled view and the parent.
            view = adapter.getItemView(index, null, null);
            itemViews.put(index, view);
        }
        // Items get the wheel's inner width exactly once it is laid out; before that their width
        // is unspecified.
        int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private int itemHeight() {
        if (itemHeight == 0 && count() > 0) {
            itemHeight = itemView(0).getMeasuredHeight();
        }
        // Falls back to 40dp when there are no items or item 0 measures zero height.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width, the wheel takes item 0's width plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (count() > 0 ? itemView(0).getMeasuredWidth() : 0) + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        // For example, 40 px rows with 5 visible items give 200 px plus padding, then resolveSize
        // applies the parent's limit.
        int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Item widths change with the view width, so the row height is measured again.
        itemHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        int h = itemHeight();
        // The top of the centre row: with a height of 200 and rows of 40, it is 80.
        int centerTop = (getHeight() - h) / 2;
        if (count > 0) {
            // One extra row on each side draws rows sliding in from the edges: 5 visible items
            // draw i from -3 to 3.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                canvas.save();
                // Row i is drawn at centerTop + i*h + offset.
                canvas.translate(getPaddingLeft(), centerTop + i * h + offset);
                itemView(index).draw(canvas);
                canvas.restore();
            }
        }
        if (drawShadows) {
            // Each shadow spans from an edge to the centre row.
            int shadow = centerTop;
            GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            top.setBounds(0, 0, getWidth(), shadow);
            top.draw(canvas);
            GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
            bottom.setBounds(0, getHeight() - shadow, getWidth(), getHeight());
            bottom.draw(canvas);
        }
        if (foreground != null) {
            foreground.setBounds(0, centerTop, getWidth(), centerTop + h);
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            // Stops parent scroll containers from intercepting the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When the lift is a fling, the detector returns true and settling waits for
        // computeScroll; otherwise justify settles now.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        // Started is reported once per movement and cleared only in justify.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void doScroll(int delta) {
        int h = itemHeight();
        int count = count();
        int item = currentItem;
        offset += delta;
        // With h = 40, an offset of 50 exceeds 20, so it becomes 10 and the item moves back by
        // one. A non-cyclic wheel stops stepping at the first item, and at the last item in the
        // second loop.
        while (offset > h / 2 && (cyclic || item > 0)) {
            offset -= h;
            item--;
        }
        while (offset < -h / 2 && (cyclic || item < count - 1)) {
            offset += h;
            item++;
        }
        // At an end of a non-cyclic wheel, the offset is held to half a row and any fling is
        // stopped.
        if (!cyclic && Math.abs(offset) > h / 2) {
            // at the first or last item: no further than half a row
            offset = offset > 0 ? h / 2 : -h / 2;
            scroller.forceFinished(true);
        }
        if (item != currentItem) {
            // setCurrentItem clears offset, so the remainder is saved and restored.
            int o = offset;
            setCurrentItem(item);
            offset = o;
        }
        invalidate();
    }

    private void justify() {
        if (offset != 0) {
            lastScrollY = 0;
            // Scrolls from 0 to -offset so computeScroll's deltas bring offset to 0: an offset of
            // 15 gives a scroll of -15.
            scroller.startScroll(0, 0, 0, -offset, 200);
            invalidate();
        } else if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Passes only the movement since the previous frame.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // When a fling ends, justify starts the settle run; when the settle run ends,
                // justify reports finished.
                justify();
            } else {
                invalidate();
            }
        }
    }
}
