/*
 * Builds one tab per page of a ViewPager's adapter, each a FrameLayout with a centred title and a
 * hidden badge in its top-right corner, and lays them out with equal weights in a row that fills
 * the scroll view. setViewPager must be called after the pager has its adapter. It also adds a
 * page change listener that records position and offset for the underline and forwards each event
 * to the listener set here. onDraw then draws the underline under the current tab, sliding it
 * toward the next one as the page scrolls.
 */
package com.youth.weibang.widget.pageSlidingTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager, titled by the adapter's page titles, sharing the width; a line under the
 * current tab follows the pager; a tab can show a badge with a count.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int underlineHeight;
    /**
     * Index of the page on the left of the swipe, with offset as the fraction toward the next
     * page, both taken from onPageScrolled.
     */
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the tab row to the strip's width, so the weights share
        // the whole width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and without this the underline would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        underlineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff3f9ae8);
    }

    public void setUnderlineHeight(int height) {
        // Takes dp, while the constructor's default is already in pixels; e.g. 3 at density 2
        // gives 6px.
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setUnderlineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Old tabs are removed, so calling this again rebuilds the row from the adapter.
        tabs.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(pager.getAdapter().getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setTextSize(10);
            badge.setTextColor(0xffffffff);
            badge.setBackgroundColor(0xffff4040);
            badge.setVisibility(GONE);
            // The badge is the tab's second child, and setTabBadgeCount finds it by that index.
            tab.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab the same width.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The pager's listener is added rather than set, so other listeners on the pager keep
        // working. Forwarding reads listener at event time, so setOnPageChangeListener can be
        // called before or after this.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float o, int px) {
                position = p;
                offset = o;
                invalidate();
                if (listener != null) {
                    listener.onPageScrolled(p, o, px);
                }
            }

            @Override
            public void onPageSelected(int p) {
                if (listener != null) {
                    listener.onPageSelected(p);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        // Places the underline on the current page before any scroll event arrives.
        position = pager.getCurrentItem();
    }

    public View getTabView(int index) {
        return tabs.getChildAt(index);
    }

    public void setTabBadgeCount(int index, int count) {
        View tab = getTabView(index);
        if (tab == null) {
            return;
        }
        // The text is always updated, but a count of 0 or less hides the badge.
        TextView badge = (TextView) ((FrameLayout) tab).getChildAt(1);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // e.g. moving from tab 0 at 0 to 100 toward tab 1 at 100 to 200 with offset 0.25 draws the
        // line from 25 to 125.
        View next = tabs.getChildAt(position + 1);
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // Drawn along the strip's bottom edge across the computed span.
        canvas.drawRect(left, getHeight() - underlineHeight, right, getHeight(), paint);
    }
}
