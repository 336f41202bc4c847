/*
 * Shows notice-board entries in a RecyclerView whose rows come from delegates registered by
 * integer type in an AdapterDelegateManager. The items list passed in is kept and changed in place
 * by the add, remove and bind methods, and each change is followed by the matching RecyclerView
 * notification. getItemViewType keeps a one-entry cache of position, item and type. Because the
 * cache checks the item by reference, list edits need no explicit reset.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.youth.weibang.chat.NoticeBoardListAdapter;
import com.youth.weibang.chat.NoticeBoardTypeAdapter;
import com.youth.weibang.chat.NoticeSimpleTextAdapter;
import com.youth.weibang.chat.NoticeVoiceAdapter;
import com.youth.weibang.chat.adapter.AdapterDelegateManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeBoardAdapter extends RecyclerView.Adapter {

    private List<OrgNoticeBoardListDef1> items;
    private AdapterDelegateManager<List<OrgNoticeBoardListDef1>> delegates;
    private int lastPosition;
    private int cachedViewType;
    /**
     * The item object seen at lastPosition, compared by reference so that a different object
     * placed at the same index forces a new lookup.
     */
    private OrgNoticeBoardListDef1 cachedItem;

    /**
     * Types 0 and 18 share the simple text delegate class, and 8 and 20 share the list delegate
     * class. Type 4 goes to the voice delegate, and 2, 6, 12 and 21–24 each get their own
     * NoticeBoardTypeAdapter instance.
     */
    public NoticeBoardAdapter(Activity act, List<OrgNoticeBoardListDef1> items) {
        this.items = items;
        this.delegates = new AdapterDelegateManager<>();
        this.delegates.addDelegate(0, new NoticeSimpleTextAdapter(act, 0));
        this.delegates.addDelegate(18, new NoticeSimpleTextAdapter(act, 18));
        this.delegates.addDelegate(2, new NoticeBoardTypeAdapter(act, 2));
        this.delegates.addDelegate(4, new NoticeVoiceAdapter(act, 4));
        this.delegates.addDelegate(6, new NoticeBoardTypeAdapter(act, 6));
        this.delegates.addDelegate(8, new NoticeBoardListAdapter(act, 8));
        this.delegates.addDelegate(20, new NoticeBoardListAdapter(act, 20));
        this.delegates.addDelegate(21, new NoticeBoardTypeAdapter(act, 21));
        this.delegates.addDelegate(22, new NoticeBoardTypeAdapter(act, 22));
        this.delegates.addDelegate(23, new NoticeBoardTypeAdapter(act, 23));
        this.delegates.addDelegate(24, new NoticeBoardTypeAdapter(act, 24));
        this.delegates.addDelegate(12, new NoticeBoardTypeAdapter(act, 12));

    }


    /**
     * position must be a valid index. A null list is ignored.
     */
    public void removeItem(int position) {
        Timber.i("replace >>> position = %s", position);
        if (items != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * position must lie within 0..size.
     */
    public void addItem(OrgNoticeBoardListDef1 item, int position) {
        Timber.i("add >>> position = %s", position);
        if (items != null) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    /**
     * The items are appended to the end of the list, and the insert is reported at the old size.
     * The position argument is only logged.
     */
    public void addItems(List<OrgNoticeBoardListDef1> items, int position) {
        if (this.items != null && items != null && items.size() > 0) {
            int start = this.items.size();
            this.items.addAll(items);
            Timber.i("rangeChanged >>> position = %s, size = %s", position, items.size());
            notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * Null arguments become empty lists. In append mode the batch is inserted at position, which
     * must lie within 0..size: with [x,y], position 1 and [a], the list becomes [x,a,y]. Otherwise
     * the list is cleared and refilled.
     */
    public void bindData(List<OrgNoticeBoardListDef1> itemDefs, boolean isAppend, int position) {
        if (null == items)
            items = new ArrayList<>();
        if (null == itemDefs)
            itemDefs = new ArrayList<>(0);

        Timber.i("bindingData >>> append = %s, itemDefs.size = %s", isAppend, itemDefs.size());
        if (isAppend) {
            items.addAll(position, itemDefs);
        } else {
            items.clear();
            items.addAll(itemDefs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Timber.i("getItemViewType >>> position = %s, lastItemViewTypePosition = %s", position, lastPosition);
        // The last position, its item and its type are cached. Position 0 always recomputes, and
        // a different item at the same position recomputes as well.
        if (lastPosition <= 0 || lastPosition != position || cachedItem != items.get(position)) {
            lastPosition = position;
            cachedItem = items.get(position);
            cachedViewType = delegates.getItemViewType(items, position);
        }
        return cachedViewType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timber.i("onBindViewHolder >>> position = %s", position);
        delegates.onBindViewHolder(items, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Timber.i("onBindViewHolder >>> position = %s", position);
        delegates.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.i("onCreateViewHolder >>> viewType = %s", viewType);
        return delegates.onCreateViewHolder(parent, viewType);
    }
}
