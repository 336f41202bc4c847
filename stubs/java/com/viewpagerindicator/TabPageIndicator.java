// Stand-in for ViewPagerIndicator (com.viewpagerindicator): a scrollable row of page-title tabs for a ViewPager;
// a tap selects the page, the pager's page marks the selected tab.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int textStyle;

    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (forward()) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (forward()) listener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (forward()) listener.onPageScrollStateChanged(state);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** An underline indicator on the same pager hears the pager itself, so it is not told twice. */
    private boolean forward() {
        return listener != null && !(listener instanceof UnderlinePageIndicator
                && ((UnderlinePageIndicator) listener).viewPager == viewPager);
    }

    public void setTextSyle(int styleRes) {
        textStyle = styleRes;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextAppearance(getContext(), styleRes);
        }
    }

    /**
     * A pager with no adapter is accepted here, as is a null pager, and the row simply has no
     * tabs; ViewPagerIndicator instead throws IllegalStateException when the pager has no adapter.
     * The library also makes itself the pager's only listener through setOnPageChangeListener,
     * while this stub adds its listener beside any others.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(pagerListener);
        viewPager = pager;
        if (pager != null) pager.addOnPageChangeListener(pagerListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            if (textStyle != 0) tab.setTextAppearance(getContext(), textStyle);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
        requestLayout();
    }

    /**
     * With no pager bound, this stub only marks the tab, whereas ViewPagerIndicator throws
     * IllegalStateException.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) viewPager.setCurrentItem(item);
        select(item);
    }

    private void select(int item) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == item);
            if (i == item) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
