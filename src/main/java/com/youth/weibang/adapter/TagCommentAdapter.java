/*
 * Shows a list of TagComment items in a RecyclerView and hands view-type lookup, holder creation
 * and binding for each position to an AdapterDelegateManager. Four delegate adapters are
 * registered under view types 0, 2, 4 and 6. items is held by reference and changed in place by
 * addItem and bindData, and both of these also clear the cached view type.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.chat.TagCommentPicAdapter;
import com.youth.weibang.chat.TagCommentTextAdapter;
import com.youth.weibang.chat.TagCommentVideoAdapter;
import com.youth.weibang.chat.TagCommentVoiceAdapter;
import com.youth.weibang.chat.adapter.AdapterDelegateManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 标签用户评论消息适配器
 */
public class TagCommentAdapter extends RecyclerView.Adapter {

    private AdapterDelegateManager<List<TagComment>> delegates;
    private List<TagComment> items;
    /**
     * lastPosition and lastViewType cache the most recent getItemViewType answer; -1 marks the
     * cache as empty.
     */
    private int lastPosition;
    private int lastViewType;

    public TagCommentAdapter(Activity activity, List<TagComment> list) {
        this.items = list;
        delegates = new AdapterDelegateManager<>();
        delegates.addDelegate(0, new TagCommentTextAdapter(activity, 0));
        delegates.addDelegate(2, new TagCommentPicAdapter(activity, 2));
        delegates.addDelegate(4, new TagCommentVoiceAdapter(activity, 4));
        delegates.addDelegate(6, new TagCommentVideoAdapter(activity, 6));
    }

    public void addItem(TagComment def, int position) {
        Timber.i("add >>> position = %s", position);
        if (items != null) {
            items.add(position, def);
            // Inserting shifts every later item, so the cached type is dropped before the insert
            // is announced.
            lastPosition = -1;
            this.notifyItemInserted(position);
        }
    }

    public void bindData(List<TagComment> itemList, boolean append, int position) {

        if (items == null) {
            items = new ArrayList<>();
        }

        // Null is treated as empty, so a non-append call with null clears the list.
        if (itemList == null) {
            itemList = new ArrayList<>(0);
        }

        Timber.i("bindingData >>> size = %s, append = %s, index = %s", itemList.size(), append, position);

        if (append) {
            // Appended items are inserted starting at position, which must lie between 0 and the
            // current size.
            items.addAll(position, itemList);
        }
        else {
            items.clear();
            items.addAll(itemList);
        }
        lastPosition = -1;
        this.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Timber.i("getItemViewType >>> position = %s, lastItemViewTypePosition = %s", position, lastPosition);
        // 同一位置重复查询时直接返回上次的类型
        if (lastPosition <= 0 || lastPosition != position) {
            lastPosition = position;
            lastViewType = delegates.getItemViewType(items, position);
        }
        return lastViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.onBindViewHolder(items, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.onCreateViewHolder(parent, viewType);
    }


}
