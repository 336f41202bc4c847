/*
 * Base for RecyclerView adapters over CurrencyListItem lists. It keeps the item list, a 16:9 item
 * size computed from the screen width, and a list of read topic ids. Read state starts from saved
 * NEWS TopicUnreadDef records loaded in the constructor and grows through markTopicRead, which
 * also saves a record; isTopicRead answers from the in-memory list only. The list methods change
 * items in place and then post the matching RecyclerView notification so bound rows follow.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.youth.weibang.def.TopicUnreadDef;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.youthbuildcloud.util.DashStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public abstract class BaseCurrencyListAdapter extends RecyclerView.Adapter {

    protected Activity activity;
    protected LayoutInflater inflater;
    protected List<CurrencyListItem> items;

    protected int itemWidth = 0;
    protected int itemHeight = 0;
    private LinkedList<String> readTopicIds = null;


    public BaseCurrencyListAdapter(Activity activity, List<CurrencyListItem> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = activity.getLayoutInflater();

        this.itemWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(24f, activity);
        // Divides before multiplying, so the height rounds down in steps of 9. For example, a
        // width of 1000px gives 1000 / 16 = 62, times 9 = 558, not 562.
        this.itemHeight = this.itemWidth / 16 * 9;

        loadReadTopicIds();
    }

    /**
     * Falls back to an empty CurrencyListItem for an index past the end or an empty list, so
     * callers get a blank item rather than an exception.
     */
    protected CurrencyListItem getItemAt(int pos) {
        if (items != null && items.size() > 0 && pos < items.size()) {
            return items.get(pos);
        }
        return new CurrencyListItem();
    }

    /**
     * Clears and reloads on each call, so the in-memory list matches the saved NEWS records; with
     * no records it stays empty.
     */
    public void loadReadTopicIds() {
        if (readTopicIds == null) {
            readTopicIds = new LinkedList<>();
        } else {
            readTopicIds.clear();
        }

        List<TopicUnreadDef> defs = TopicUnreadDef.getTopicDefs(TopicUnreadDef.TopicType.NEWS);
        if (defs == null || defs.size() <= 0) {
            return;
        }

        for (TopicUnreadDef def : defs) {
            readTopicIds.add(def.getTopicId());
        }
    }

    /**
     * Replaces only the first item with the same id and skips null entries. An item with no match
     * is dropped rather than added.
     */
    protected void updateItem(CurrencyListItem item) {
        if (item == null) {
            return ;
        }

        if (items == null || items.size() <= 0) {
            return ;
        }

        for (int i = 0; i < items.size(); i++) {
            CurrencyListItem itemAt = items.get(i);
            if (itemAt == null) {
                continue;
            }

            if (TextUtils.equals(itemAt.getId(), item.getId())) {
                items.set(i, item);
                return ;
            }
        }
    }

    /**
     * Removes through the iterator, so every item with the id goes, duplicates included, without
     * the skipped elements that index-based removal in a loop would cause.
     */
    protected void removeItemById(String id) {
        Timber.i("removeItem >>> id = %s", id);
        if (TextUtils.isEmpty(id)) {
            return ;
        }

        if (items == null || items.size() <= 0) {
            return ;
        }

        Iterator<CurrencyListItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CurrencyListItem itemAt = iterator.next();
            if (TextUtils.equals(itemAt.getId(), id)) {
                iterator.remove();
            }
        }
    }

    /**
     * Runs one notifyDataSetChanged after all replacements instead of one per item.
     */
    public void updateItems(List<CurrencyListItem> items) {
        if (items == null || items.size() <= 0) {
            return ;
        }

        for(CurrencyListItem item : items) {
            updateItem(item);
        }

        notifyDataSetChanged();
    }

    public void insertItems(List<CurrencyListItem> items, int position) {
        Timber.i("add >>> position = %s", position);
        if (items == null || items.size() <= 0) {
            return ;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // position must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException. The range notify uses the same start and count.
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void setItems(List<CurrencyListItem> items, boolean append) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // A null or empty list returns before the clear, so a replace with no items leaves the old
        // list on screen.
        if (items == null || items.size() <= 0) {
            return ;
        }

        // Appending notifies only the added range at the old end. For example, 10 items plus 5
        // gives notifyItemRangeInserted(10, 5).
        if (append) {
            int size = this.items.size();
            this.items.addAll(size, items);
            notifyItemRangeInserted(size, items.size());
        } else {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


    }

    public void removeItems(String[] ids) {
        Timber.i("remove");
        if (ids == null || ids.length <= 0) {
            return ;
        }

        for (String id : ids) {
            removeItemById(id);
        }

        notifyDataSetChanged();
    }


    /**
     * 设置消息为已读
     */
    protected void markTopicRead(String tid) {
        // Both markTopicRead and isTopicRead pass the id through DashStrings.prefixBeforeDash, so
        // ids with the same result count as one topic.
        String topicId = DashStrings.prefixBeforeDash(tid);
        Timber.i("addReadTopicId >>> topicId = %s", topicId);

        if (TextUtils.isEmpty(topicId)) {
            return ;
        }

        // This check keeps duplicates out of the list and avoids saving the same record twice.
        if (readTopicIds.contains(topicId)) {
            return ;
        }

        readTopicIds.add(topicId);

        // 保存已读标识
        saveTopicUnreadDef(topicId);

    }


    /**
     * 判断消息是否被阅读过
     */
    public boolean isTopicRead(String tid) {
        String topicId = DashStrings.prefixBeforeDash(tid);
        if (TextUtils.isEmpty(topicId)) {
            return false;
        }

        if (readTopicIds.contains(topicId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存消息已读标识
     */
    protected void saveTopicUnreadDef(String tid) {
        Timber.i("addNewsUnreadDef >>> topicId = %s,", tid);

        TopicUnreadDef def = TopicUnreadDef.newDef(TopicUnreadDef.TopicType.NEWS, tid, "", true);

        TopicUnreadDef.saveDef(def);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }
}
