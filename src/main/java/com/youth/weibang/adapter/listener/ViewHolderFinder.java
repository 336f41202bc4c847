/*
 * Single method that maps a list position to its ViewHolder.
 */
package com.youth.weibang.adapter.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 按位置取列表中可见的 ViewHolder
 */
public interface ViewHolderFinder {

    RecyclerView.ViewHolder findViewHolder(int position);
}
