package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Basic class for texts paged.
 */

public abstract class TextPagerAdapter extends PagerAdapter {
    /**
     * A default of 1 is assigned here, but both constructors replace it with getDefaultMaxCount.
     */
    private static final int DEFAULT_COUNT = 1;

    private final SparseArray<View> viewCache;
    private String[] titles;
    private int maxCount = DEFAULT_COUNT;

    public TextPagerAdapter() {
        viewCache = new SparseArray<>(5);
        // Calls an abstract method during construction, so subclass fields are not yet initialised
        // when it runs.
        maxCount = getDefaultMaxCount();
    }

    public TextPagerAdapter(String... titles) {
        viewCache = new SparseArray<>(5);
        this.titles = titles;
        maxCount = getDefaultMaxCount();
    }

    private int clampCount(int count) {
        // The count is kept between 0 and maxCount; a negative maxCount gives 0 pages.
        return Math.max(0, Math.min(maxCount, count));
    }

    @Override
    public int getCount() {
        return titles != null ? clampCount(titles.length) : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (null == view) {
            view = createPage(container.getContext(), position);
            if (view != null) {
                // Cached under position, so the position lookup above
                // finds it next time.
                view.setId(Dimens.IdFactory.generateId());
                viewCache.put(position, view);
            }
        }
        // Remove the view if it is already in this container,
        // otherwise adding it again would fail
        if (null != view && container.equals(view.getParent()))
            container.removeView(view);
        // Now add the view to this container
        if (null != view)
            container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Sets data for this adapter.
     *
     * @param titles strings are regarded as "titles" to show
     */
    public void setData(String... titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    /**
     * Create a view instance for the specified position.
     *
     * @param context view will be applied in this
     * @param which   position to show
     * @return initialized view instance
     */
    public abstract View createPage(Context context, int which);

    /**
     * Sets max count for this adapter. The default comes from {@link #getDefaultMaxCount()}.
     *
     * @param max max count to show
     */
    public void setMaxCount(int max) {
        maxCount = max;
    }

    /**
     * Gets the current max count for this adapter.
     *
     * @return allowed max count
     */
    public int getMaxCount() {
        return maxCount;
    }

    public abstract int getDefaultMaxCount();
}
