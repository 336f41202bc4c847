/*
 * Shows chat messages of mixed kinds in a RecyclerView by handing view typing, creation and
 * binding to an AdapterDelegateManager keyed by integer view types. The constructor registers
 * which types exist for a given display scene. getItemViewType asks the manager for an item's
 * type, and onCreateViewHolder and onBindViewHolder route to the delegate registered under that
 * type. The editing methods change the shared items list in place and then send RecyclerView
 * notifications, and each one that changes the list resets lastPosition so the one-entry view-type
 * cache is rebuilt.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.youth.weibang.chat.CardMsgAdapter;
import com.youth.weibang.chat.CommonMessageAdapter;
import com.youth.weibang.chat.FileMsgAdapter;
import com.youth.weibang.chat.GifMsgAdapter;
import com.youth.weibang.chat.LinkMessageAdapter;
import com.youth.weibang.chat.LocationMediaAdapter;
import com.youth.weibang.chat.PicMsgAdapter;
import com.youth.weibang.chat.SchemeCardAdapter;
import com.youth.weibang.chat.TextItemAdapter;
import com.youth.weibang.chat.VoiceMessageAdapter;
import com.youth.weibang.chat.adapter.AdapterDelegateManager;
import com.youth.weibang.chat.model.ChatMessageItem;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MultiTypeItemAdapter<T> extends RecyclerView.Adapter {

    /**
     * Position of the last answer from getItemViewType. A value of 0 means the cache is treated as
     * empty.
     */
    private int lastPosition;
    /**
     * View type computed for lastPosition and returned while the cache is valid.
     */
    private int cachedViewType;
    private List<ChatMessageItem> items;
    private AdapterDelegateManager<List<ChatMessageItem>> delegates;

    /**
     * The list is cast unchecked, so T must in fact be ChatMessageItem. The same list object is
     * kept and edited in place. Each delegate class is registered for two adjacent codes, and each
     * instance is given its own code.
     */
    public MultiTypeItemAdapter(Activity act, int displayScene, List<T> items) {
        this.items = (List<ChatMessageItem>) items;
        this.delegates = new AdapterDelegateManager<>();
        this.delegates.addDelegate(0, new CommonMessageAdapter(act, 0));
        this.delegates.addDelegate(1, new CommonMessageAdapter(act, 1));
        this.delegates.addDelegate(2, new PicMsgAdapter(act, 2));
        this.delegates.addDelegate(3, new PicMsgAdapter(act, 3));
        this.delegates.addDelegate(4, new VoiceMessageAdapter(act, 4));
        this.delegates.addDelegate(5, new VoiceMessageAdapter(act, 5));
        this.delegates.addDelegate(6, new LinkMessageAdapter(act, 6));
        this.delegates.addDelegate(7, new LinkMessageAdapter(act, 7));
        this.delegates.addDelegate(10, new LocationMediaAdapter(act, 10));
        this.delegates.addDelegate(11, new LocationMediaAdapter(act, 11));

        // Scene 4 registers only types 0–7, 10 and 11. Any other scene adds 12–17, 27 and 28, and
        // then adds 18 and 19 for scene 3, or 8 and 9 otherwise. An item whose type is not
        // registered for the scene has no delegate in this manager.
        if(4 != displayScene) {
            this.delegates.addDelegate(12, new LocationMediaAdapter(act, 12));
            this.delegates.addDelegate(13, new LocationMediaAdapter(act, 13));
            this.delegates.addDelegate(16, new GifMsgAdapter(act, 16));
            this.delegates.addDelegate(17, new GifMsgAdapter(act, 17));
            this.delegates.addDelegate(14, new CardMsgAdapter(act, 14));
            this.delegates.addDelegate(15, new CardMsgAdapter(act, 15));
            this.delegates.addDelegate(27, new SchemeCardAdapter(act, 27));
            this.delegates.addDelegate(28, new SchemeCardAdapter(act, 28));

            if(3 == displayScene) {
                this.delegates.addDelegate(18, new TextItemAdapter(act, 18));
                this.delegates.addDelegate(19, new TextItemAdapter(act, 19));
            } else {
                this.delegates.addDelegate(8, new FileMsgAdapter(act, 8));
                this.delegates.addDelegate(9, new FileMsgAdapter(act, 9));
            }

        }


    }

    /**
     * A null list or an out-of-range position does nothing. The removal is reported with
     * notifyDataSetChanged, so the whole list is redrawn instead of a single row.
     */
    public void removeItem(int position) {

        if(null == items || position < 0 || position >= items.size()){
            return;
        }
        Timber.i("remove >>> position = %s", position);
        items.remove(position);
        lastPosition = 0;
        notifyDataSetChanged();

    }


    /**
     * Re-renders one row through the delegates' onNotifyItemChanged, using a holder the caller
     * already has. No RecyclerView notification is sent.
     */
    public void rebindItem(@NonNull final RecyclerView.ViewHolder holder, int position) {
        Timber.i("notifyItemViewChanged >>> position = %s", position);
        delegates.onNotifyItemChanged(items, position, holder);
    }

    /**
     * position must lie within 0..size, and a null list is ignored. Resetting lastPosition matters
     * because every index after position now holds a different item.
     */
    public void addItem(ChatMessageItem item, int position) {
        Timber.i("add >>> position = %s", position);
        if (items != null) {
            items.add(position, item);
            lastPosition = 0;
            notifyItemInserted(position);
        }
    }

    /**
     * The new items are always appended at the end, and the insert is reported at the old size.
     * The position argument is only logged.
     */
    public void addItems(List<ChatMessageItem> items, int position) {
        if (this.items != null && items != null && items.size() > 0) {
            int start = this.items.size();
            this.items.addAll(items);
            lastPosition = 0;
            Timber.i("rangeChanged >>> position = %s, size = %s", position, items.size());
            notifyItemRangeInserted(start, items.size());
        }
    }

    /**
     * Null inputs are treated as empty lists. Append mode puts the new batch at the front and
     * keeps its order, so existing [c,d] plus [a,b] becomes [a,b,c,d]. Replace mode clears the
     * list first.
     */
    public void bindData(List<ChatMessageItem> chatMessageDef, boolean isAppend) {
        Timber.i("bindingData >>> append = %s", isAppend);
        if (null == items)
            items = new ArrayList<>();
        if (null == chatMessageDef)
            chatMessageDef = new ArrayList<>(0);

        if (isAppend) {
            items.addAll(0, chatMessageDef);
        } else {
            items.clear();
            items.addAll(chatMessageDef);
        }
        lastPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * This only replaces the entry and clears the type cache. No notification is sent, so a
     * visible row changes when it is next bound, for example through rebindItem.
     */
    public void updateItem(ChatMessageItem item, int position){
        Timber.i("changed >>> position = %s", position);
        if (items != null && position < items.size()) {
            items.set(position, item);
            lastPosition = 0;
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Caches the type for the last position asked. Position 0 is never served from the cache
        // because lastPosition must be above 0. Every change to the list clears the cache by
        // resetting lastPosition to 0.
        if (lastPosition <= 0 || lastPosition != position) {
            lastPosition = position;
            cachedViewType = delegates.getItemViewType(items, position);
        }
        return cachedViewType;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timber.i("onBindViewHolder >>> position = %s", position);
        delegates.onBindViewHolder(items, position, holder);
    }

    /**
     * Passes the payloads through, so delegates can do partial updates.
     */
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
