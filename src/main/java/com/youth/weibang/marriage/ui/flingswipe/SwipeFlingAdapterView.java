/*
 * Shows up to three adapter items as a stacked deck and lets the user drag the top card away.
 * onLayout rebuilds the stack from adapter positions 0 to 2 on every layout pass and whenever the
 * adapter reports a change. Touch handling moves the top card and, on release past a threshold,
 * fling() animates it off screen. When the animation ends, the listener must remove item 0 from
 * the adapter, and a new layout then moves the next items up. The flinging flag blocks both layout
 * and touch while a card is leaving.
 */
package com.youth.weibang.marriage.ui.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 卡片堆：显示适配器前几项，最上面一张可拖动，向左、右、下甩出后通知 OnFlingListener
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    /**
     * Only this many items are inflated; a count at or below it also fires onAdapterAboutToEmpty.
     */
    private static final int MAX_VISIBLE = 3;

    public interface OnFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onDownCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent, float dragDistance);

        void onScrollReset();
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    private Adapter adapter;
    private OnFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    /**
     * When false, touches are not intercepted and a drag does not move the card.
     */
    private boolean needSwipe = true;
    private boolean flinging = false;
    private View topCard;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; drag distances are measured from them.
     */
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    /**
     * Any data change requests a layout, which rebuilds the whole stack from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsNeedSwipe(boolean needSwipe) {
        this.needSwipe = needSwipe;
    }

    public void setFlingListener(OnFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public int getCardWidth() {
        return topCard != null ? topCard.getWidth() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching from the old adapter stops its changes from triggering layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipping layout during a fling keeps the animating top card from being removed and
        // rebuilt mid-animation.
        if (adapter == null || flinging) {
            return;
        }
        removeAllViewsInLayout();
        topCard = null;
        // Cards are recreated on every layout with a null convertView, so the adapter builds each
        // view anew.
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // 从最底下一张开始加，最上面一张最后加
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addViewInLayout(card, -1, generateDefaultLayoutParams(), true);
            // Width is exact; height may not exceed the padded area.
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            int cardLeft = getPaddingLeft();
            int cardTop = getPaddingTop();
            card.layout(cardLeft, cardTop, cardLeft + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
            // Each level down is 5% narrower and 12 dp lower. At density 2 the three cards get
            // scales 1.0, 0.95 and 0.90 and offsets 0, 24 and 48 px.
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            card.setTranslationY(i * 12 * getResources().getDisplayMetrics().density);
            if (i == 0) {
                topCard = card;
            }
        }
        // Fires on every layout while three or fewer items remain, not just once.
        if (flingListener != null && adapter.getCount() <= MAX_VISIBLE) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes all touches while a top card exists, so children never receive them; taps are
        // reported through OnItemClickListener instead.
        return topCard != null && needSwipe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || flinging) {
            return false;
        }
        // Computed for every event; on ACTION_DOWN the values are stale but unused.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving past the system touch slop on either axis turns the rest of the gesture
                // into a drag.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging && needSwipe) {
                    topCard.setTranslationX(dx);
                    // Vertical movement is clamped, so the card can move down but never up.
                    topCard.setTranslationY(Math.max(0, dy));
                    // Tilt is 15 degrees per full view width, so dx 300 on a 900-px view gives 5
                    // degrees.
                    topCard.setRotation(dx / getWidth() * 15);
                    if (flingListener != null) {
                        // dx over half the width, clamped to -1..1, so dx 225 on a 900-px view
                        // gives 0.5; both listener arguments receive this same value.
                        float progress = Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f)));
                        flingListener.onScroll(progress, progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never passed the slop is a tap, reported only on ACTION_UP
                // together with adapter item 0.
                if (!dragging) {
                    if (itemClickListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        itemClickListener.onItemClicked(event, topCard, adapter.getItem(0));
                    }
                } else if (dx < -getWidth() / 3f) {
                    swipeLeft();
                } else if (dx > getWidth() / 3f) {
                    swipeRight();
                } else if (dy > getHeight() / 4f) {
                    swipeDown();
                } else {
                    // Otherwise the card springs back over 200 ms and the listener hears that
                    // scrolling reset.
                    topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                    if (flingListener != null) {
                        flingListener.onScrollReset();
                    }
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    public void swipeLeft() {
        // The card moves two widths off screen so it fully leaves; the last argument picks the
        // exit callback (0 left, 1 right, 2 down).
        fling(-2 * getWidth(), 0, 0);
    }

    public void swipeRight() {
        fling(2 * getWidth(), 0, 1);
    }

    public void swipeDown() {
        fling(0, 2 * getHeight(), 2);
    }

    private void fling(float toX, float toY, final int direction) {
        // Ignored while another fling runs or when there is nothing to remove.
        if (topCard == null || flinging || adapter == null || adapter.getCount() == 0) {
            return;
        }
        flinging = true;
        // The item is captured before the animation because the listener removes it from the
        // adapter at the end.
        final Object data = adapter.getItem(0);
        topCard.animate().translationX(toX).translationY(toY).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Cleared before requestLayout below; otherwise onLayout would return early and
                // keep the flung card.
                flinging = false;
                if (flingListener != null) {
                    // The listener must drop item 0 here; the exit callback then receives the
                    // captured item.
                    flingListener.removeFirstObjectInAdapter();
                    if (direction == 0) {
                        flingListener.onLeftCardExit(data);
                    } else if (direction == 1) {
                        flingListener.onRightCardExit(data);
                    } else {
                        flingListener.onDownCardExit(data);
                    }
                    flingListener.onScrollReset();
                }
                requestLayout();
            }
        }).start();
    }
}
