/*
 * Holds a list of models for a BaseAdapter and leaves view creation and binding to subclasses.
 * getView creates a VIEW only when no recycled view is passed in, then always binds the item at
 * that position, so bindView must fully reset a reused view. The mutators change the held list in
 * place and then notify observers.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic list adapter for bounding data to special view type.
 */

public abstract class BaseListAdapter<MODEL, VIEW extends View> extends BaseAdapter {

    @NonNull
    protected final List<MODEL> data;

    public BaseListAdapter() {
        data = new ArrayList<>();
    }

    public BaseListAdapter(List<MODEL> data) {
        // Keeps the caller's list itself rather than a copy, so outside changes to it show up in
        // the adapter; null becomes an empty list.
        this.data = data == null ? new ArrayList<MODEL>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @NonNull
    public List<MODEL> getData() {
        return data;
    }

    @Override
    public MODEL getItem(int i) {
        // Out-of-range indexes, such as -1 or size(), yield null instead of throwing.
        if (data.size() > i && i >= 0) {
            return data.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = createView(viewGroup.getContext());
        }
        // The cast assumes every recycled view came from this adapter's createView.
        bindView(viewGroup.getContext(), (VIEW) view, i, getItem(i));
        return view;
    }

    /**
     * Replaces the data set and notifies to update the view.
     *
     * @param data1 the new data set
     */
    public void setData(List<MODEL> data1) {
        data.clear();
        if (data1 != null) {
            notifyDataSetChanged();
            data.addAll(data1);
        }
        notifyDataSetChanged();
    }

    @Override
    public String toString() {
        return "Adapter{ \"data\": " + data + "}";
    }

    public abstract VIEW createView(Context context);

    public abstract void bindView(Context context, VIEW itemView, int position, MODEL data);

    public void removeItem(MODEL item) {
        if (null == item) return;
        if (data.contains(item)) {
            data.remove(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<MODEL> list) {
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeItems(List<MODEL> list) {
        if (list == null) return;
        // Removes every occurrence of each listed element and notifies even when nothing matched.
        data.removeAll(list);
        notifyDataSetChanged();
    }
}
