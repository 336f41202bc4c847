/*
 * Callbacks a tag comment list raises: an image preview from a view, and fetching a row's
 * ViewHolder by its position.
 */
package com.youth.weibang.adapter.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 标签评论条目的操作，由评论列表所在页实现
 */
public interface TagCommentClickListener {

    /** 图片预览，msgObj 为 TagComment */
    void onImgPreview(Object msgObj, View view);

    RecyclerView.ViewHolder getViewHolder(int position);
}
