/*
 * Supplies a pager adapter whose page views are built by the subclass's createPage and kept for
 * reuse. The item list sets the page count. A SparseArray keyed by position holds each page built
 * so far, and instantiateItem and destroyItem add and remove those cached views in the container.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected LayoutInflater inflater;
    /**
     * Keyed by adapter position. Entries stay after destroyItem, so a position whose page is
     * cached is not rebuilt by createPage.
     */
    private SparseArray<View> viewCache;
    protected List<T> items;

    public BasePagerAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        viewCache = items != null ? new SparseArray<View>(items.size()) : new SparseArray<View>();
    }

    /**
     * description: 创建出对于当前视图，需要返回的某个视图
     *
     * @param position 当前需要获取的视图的适配器位置
     * @return 某个视图
     */
    public abstract View createPage(int position);


    @Override
    public int getCount() {
        if (items == null)return 0;
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // its own view.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = viewCache.get(position);
        if (view == null) {
            view = createPage(position);
            viewCache.put(position,view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(viewCache.get(position));
    }



}
