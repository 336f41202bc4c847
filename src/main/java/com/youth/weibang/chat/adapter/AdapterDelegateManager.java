/*
 * Routes RecyclerView work to delegates registered by view type. getItemViewType asks each
 * delegate in turn whether it handles the item at a position and returns the first matching type.
 * Creating and binding holders then look the delegate up by type and throw when none is
 * registered.
 */
package com.youth.weibang.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 viewType 管理列表条目代理
 */
public class AdapterDelegateManager<T> {

    private final SparseArray<BaseRecyclerAdapter<T>> delegates = new SparseArray<>();

    public AdapterDelegateManager<T> addDelegate(int viewType, BaseRecyclerAdapter<T> delegate) {
        // Registering the same type again replaces the earlier delegate.
        delegates.put(viewType, delegate);
        return this;
    }

    public int getItemViewType(T items, int position) {
        // SparseArray iterates in ascending key order, so when two delegates both accept an item,
        // the one with the lower viewType wins.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No delegate for position " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        // Passes a new empty payload list rather than null.
        onBindViewHolder(items, position, holder, new ArrayList<Object>());
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List payloads) {
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder, (List<Object>) payloads);
    }

    /** A row not laid out (no holder) is bound with the new data when it is shown. */
    public void onNotifyItemChanged(T items, int position, RecyclerView.ViewHolder holder) {
        if (holder == null) return;
        getDelegate(holder.getItemViewType()).onNotifyItemChanged(items, position, holder);
    }

    private BaseRecyclerAdapter<T> getDelegate(int viewType) {
        BaseRecyclerAdapter<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No delegate for viewType " + viewType);
        }
        return delegate;
    }
}
