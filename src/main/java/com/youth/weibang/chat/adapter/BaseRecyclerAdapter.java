/*
 * Gives list-row delegates default chains of hooks: each hook forwards to the next in its group,
 * so a subclass overrides one link and every earlier entry point reaches it. Item matching ends at
 * isForPosition, which accepts every item. Holder creation ends at createViewHolder, which throws
 * unless overridden. The full-bind and partial-refresh chains each end in an empty bindViewHolder
 * overload, so a delegate that overrides neither binds nothing.
 */
package com.youth.weibang.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表条目代理：判断条目是否由本代理处理，创建并绑定 ViewHolder（由 AdapterDelegateManager 按 viewType 调度）。
 * 子类只需覆写每组方法中的一个，同组的其它方法依次转交。
 */
public abstract class BaseRecyclerAdapter<T> {

    /** 该位置的条目是否由本代理处理 */
    protected boolean isForViewType(Object items, int position) {
        return matchesItem(items, position);
    }

    protected boolean matchesItem(Object items, int position) {
        return isForPosition(items, position);
    }

    protected boolean isForPosition(Object items, int position) {
        return true;
    }

    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Throwing makes a delegate that matches items but builds no holders fail at its first
        // row, rather than handing null to the RecyclerView.
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    /** 完整绑定 */
    protected void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        onBindItemViewHolder(items, position, holder, payloads);
    }

    protected void onBindItemViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        onBindViewHolderWithPayloads(items, position, holder, payloads);
    }

    protected void onBindViewHolderWithPayloads(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        bindViewHolder(items, position, holder, payloads);
    }

    protected void bindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
    }

    /** 局部刷新（只更新状态和内容） */
    protected void onNotifyItemChanged(T items, int position, RecyclerView.ViewHolder holder) {
        onNotifyItemViewChanged(items, position, holder);
    }

    protected void onNotifyItemViewChanged(T items, int position, RecyclerView.ViewHolder holder) {
        // The partial-refresh chain joins the three-argument bind overloads, not the payload
        // chain, so overriding only the four-argument bindViewHolder leaves partial refreshes with
        // no effect.
        onBindViewHolder(items, position, holder);
    }

    protected void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        bindViewHolder(items, position, holder);
    }

    protected void bindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
    }
}
