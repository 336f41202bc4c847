/*
 * Title row bound to a ViewPager. setViewPager builds one equal-weight TextView per adapter page
 * and registers the strip as a page-change listener; each event is then passed on to an optional
 * outer listener. position and offset, updated by those callbacks, drive onDraw, which paints the
 * indicator bar at the bottom, and refreshTabs, which colours the current tab. Style setters store
 * the value and then restyle or repaint, so they work before or after setViewPager.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles for a ViewPager, one equal-width tab per page, with an indicator line
 * under the current one that follows the scroll. Tapping a tab selects its page.
 */
final class SlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * textSize is in sp and is applied with COMPLEX_UNIT_SP. indicatorHeight is used directly as
     * pixels in onDraw.
     */
    private int textSize = 16, textColor = 0xff333333, highlightColor = 0xffff6600, indicatorHeight = 4;
    private int position;
    private float offset;

    SlidingTabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        // The indicator takes highlightColor only here. Later, setTabTextHighlightColor recolours
        // text only, and setIndicatorColor sets the bar.
        indicatorPaint.setColor(highlightColor);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        listener = l;
    }

    public void setTextSize(int sp) {
        textSize = sp;
        refreshTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        refreshTabs();
    }

    public void setTabTextHighlightColor(int color) {
        highlightColor = color;
        refreshTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter yields no tabs, and onDraw then returns before drawing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A final copy per iteration lets each click listener select its own page.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starting from the pager's current item means the highlight and indicator are right
        // before any scroll event arrives.
        position = pager.getCurrentItem();
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Only the tab at position gets the highlight; all others get the plain text colour.
            tab.setTextColor(i == position ? highlightColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        View tab = getChildAt(position);
        // offset is the fraction scrolled towards the next page, and the bar slides by that
        // fraction of a tab width. Since tabs share the width equally, it lands on the next tab.
        // Example: tabs 100 wide, position 1 and offset 0.25 give a bar from 125 to 225.
        float left = tab.getLeft() + offset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling moves the indicator but does not recolour text; only onPageSelected calls
        // refreshTabs.
        this.position = position;
        offset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Clearing offset puts the bar squarely on the selected tab until the next scroll event.
        offset = 0;
        refreshTabs();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
