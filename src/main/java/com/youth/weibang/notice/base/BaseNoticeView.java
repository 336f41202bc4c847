/*
 * Base for a notice detail header. attachContent builds the root view from a view holder and adds
 * it to a parent if one is given; data and events then arrive through hooks that do nothing by
 * default. Each public entry point forwards to a second method, so a subclass can override either
 * one.
 */
package com.youth.weibang.notice.base;

import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.common.WbEvent;
import com.youth.weibang.feed.holder.NoticeViewHolders.ItemViewHolderBase;

/**
 * 通知详情头部内容：创建布局、绑定数据、接收事件。子类覆写每组方法中的一个，同组的其它方法依次转交。
 */
public abstract class BaseNoticeView<T> {

    private View rootView;

    /** 创建布局，parent 不为 null 时加入 parent */
    public void attachContent(ViewGroup parent) {
        rootView = onCreateViewHolder(parent).itemView;
        if (parent != null) {
            parent.addView(rootView);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public ItemViewHolderBase onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    public ItemViewHolderBase createViewHolder(ViewGroup parent) {
        // This is reached only when neither creation method is overridden, and attachContent then
        // fails.
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    public void bindData(Object data) {
        bindItem(data);
    }

    public void bindItem(Object data) {
    }

    public void recycle() {
        onUnbind();
    }

    public void onUnbind() {
    }

    public void onEvent(WbEvent event) {
    }

    public void refreshVotes() {
    }

    public void notifyScoreSubmitted() {
    }
}
