/*
 * Holds ShareMediaInfo items for a RecyclerView and hands the creating and binding of every row to
 * one ShareMediaAdapter2 delegate. That delegate is registered under view type 0 in an
 * AdapterDelegateManager. Callers fill the list with bindData, which either puts a batch in front
 * or replaces everything, and can remove one item by id or clear all.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.chat.adapter.AdapterDelegateManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShareMediaAdapter extends RecyclerView.Adapter {

    private AdapterDelegateManager<List<ShareMediaInfo>> delegateManager;

    private List<ShareMediaInfo> items;

    public ShareMediaAdapter(Activity activity, List<ShareMediaInfo> items, ShareMediaAdapter2.MediaActionListener mediaActionListener){

        // Keeps the caller's list reference, so clear, removeItem and bindData change that list
        // too.
        this.items = items;

        delegateManager = new AdapterDelegateManager<>();
        delegateManager.addDelegate(0, new ShareMediaAdapter2(activity, mediaActionListener));
    }

    public void clear(){

        if(this.items != null){
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    public void removeItem(String id){

        int pos = findPositionById(id);
        if(pos < 0){
            return;
        }
        // notifyItemRemoved updates just this row, e.g. removing index 2 of 5 moves the last two
        // items up one place.
        this.items.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * 供外部绑定数据用的
     * @param append 是否是追加到头部的
     */
    public void bindData(List<ShareMediaInfo> items, boolean append){
        Timber.i("bindingData >>> append = %s", append);
        if(this.items == null){
            this.items = new ArrayList<>();
        }
        if(items == null){
            items = new ArrayList<>(0);
        }
        if(append){
            // Puts the batch in front in its own order: [c, d] onto [a, b] gives [c, d, a, b].
            this.items.addAll(0,items);
        }else{
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that compares ids with TextUtils.equals, which also matches two null ids;
     * returns the first match, or -1 for none or an empty or null list.
     */
    public int findPositionById(String id){
        if(this.items == null || this.items.size() <= 0){
            return -1;
        }
        final int size = this.items.size();
        for(int i = 0; i < size; i++){
            if(TextUtils.equals(this.items.get(i).getId(), id)){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses type 0, the only key registered in the delegate manager.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.delegateManager.onBindViewHolder(this.items, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.i("onCreateViewHolder >>> viewType = %s", viewType);
        return this.delegateManager.onCreateViewHolder(parent, viewType);
    }
}
