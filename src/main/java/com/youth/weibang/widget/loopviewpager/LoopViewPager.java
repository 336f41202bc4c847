/*
 * Advances the pager one page every INTERVAL ms through a runnable that posts itself again,
 * wrapping from the last page to the first. startLoop and stopLoop set looping and post or remove
 * the runnable. A touch holds off the next turn until it ends, and attaching to a window restarts
 * the loop if looping is set.
 */
package com.youth.weibang.widget.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every few seconds, back to the first after the last,
 * pausing while touched.
 */
public class LoopViewPager extends ViewPager {

    private static final long INTERVAL = 4000;
    private boolean looping;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With no adapter or fewer than two pages, the turn is skipped but the timer keeps
            // running.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // e.g. with 3 pages at page 2, next is 3, so the pager jumps to 0 without smooth
                // scrolling; every other turn animates.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, next < getAdapter().getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoop() {
        // Removing first keeps repeated calls from posting a second runnable and turning pages
        // twice as often.
        stopLoop();
        looping = true;
        postDelayed(turn, INTERVAL);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(turn);
    }

    public void startAutoScroll() {
        startLoop();
    }

    public void stopAutoScroll() {
        stopLoop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (looping) {
            // Every event removes the pending turn, and only a lift or cancel posts a new one, so
            // the interval counts from the end of the touch.
            removeCallbacks(turn);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                postDelayed(turn, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // looping stays set, so onAttachedToWindow can restart the loop.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            startLoop();
        }
    }
}
