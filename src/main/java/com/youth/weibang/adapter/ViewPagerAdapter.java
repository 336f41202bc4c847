/*
 * Pages a list of prebuilt Views in a ViewPager: a page's view is added to the container when the
 * page is created and removed when it is destroyed. Each view's tag supplies its page title.
 * setViews replaces the list, and because getItemPosition always answers POSITION_NONE, each
 * refresh makes the pager drop and recreate every page.
 */
package com.youth.weibang.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import timber.log.Timber;

/**
 * <p>ViewPager的适配器</p>
 *
 */
public class ViewPagerAdapter extends PagerAdapter {

    protected List<View> views;

    public ViewPagerAdapter() { }

    public ViewPagerAdapter(List<View> list) {
        this.views = list;
    }

    public View getViewAt(int position) {
        return (views != null && position >= 0 && position < views.size()) ? views.get(position) : null;
    }

    public void setViews(List<View> list) {
        this.views = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Timber.i("destroyItem >>> position = %s", position);
        // Removed views stay in the list so they can be added again later; removing them also
        // leaves them without a parent before the next addView.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (views == null) ? 0 : views.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Timber.i("getItemPosition >>> POSITION_NONE");
        return PagerAdapter.POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        View view = this.getViewAt(position);
        // The tag must be a CharSequence or null; any other tag type fails the cast.
        return (view != null) ? (CharSequence) view.getTag() : "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Timber.i("instantiateItem >>> position = %s", position);
        View view = this.getViewAt(position);
        if (view != null) {
            container.addView(view);
            return view;
        }
        // Returns null for positions outside the list.
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so equality identifies which
        // view belongs to a page.
        return view.equals(object);
    }

}
