/*
 * Binds plain text chat messages to a SessionTextHolder. View type 18 uses the left layout, 19 the
 * right, and any other type falls back to the left. Each instance serves the one view type it was
 * built with, and claims only items whose base-class view type equals it. A bind fills the base
 * views, stops for revoked messages, and then shows the message text. The adapter intercepts no
 * clicks itself; it only registers the text view with the base class's listeners.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;

import java.util.List;

import timber.log.Timber;

public class TextItemAdapter extends BaseChatMsgAdapter {

    private Activity activity; //宿主Activity
    /**
     * Every layout choice and match check compares against this fixed value, not the bound item.
     */
    private int viewType;
    private LayoutInflater inflater;

    public TextItemAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        Timber.i("onCreateViewHolder >>> ");

        RecyclerView.ViewHolder holder = null;

        switch (this.viewType) {
            case 18:
                holder = new NoticeViewHolders.SessionTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 19:
                holder = new NoticeViewHolders.SessionTextHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;
            default:
                holder = new NoticeViewHolders.SessionTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
        }

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ChatMessage item = toMsgItem(data, position);
        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", item.getMsgId(), item.getMsgType());

        initBaseView((NoticeViewHolders.SessionBaseHolder) holder, item);

        // Revoked messages keep only what initBaseView set and never get their text filled in.
        if (item.isRevoked()) {
            return;
        }

        NoticeViewHolders.SessionTextHolder textHolder = (NoticeViewHolders.SessionTextHolder) holder;
        loadTextCardData(textHolder, item);
    }

    @Override
    protected boolean matchesItem(@NonNull Object item, int position) {
        @SuppressWarnings("unchecked") List<ChatMessageItem> items = (List<ChatMessageItem>) item;
        // The match object is cast to the item list; any other type throws ClassCastException.
        return matchesViewType(items, position);
    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View view, ChatMessage item) {
        // Returns false for every view; no click is handled here.
        return false;
    }

    protected boolean matchesViewType(@NonNull List<ChatMessageItem> data, int position) {
        ChatMessage item = toMsgItem(data, position);
        int itemViewType = getMsgViewType(item);
        return this.viewType == itemViewType;
    }

    private void loadTextCardData(final NoticeViewHolders.SessionTextHolder item, final ChatMessage entity) {
        // smsContentContainer is shown and contentContainer hidden on every bind, so a recycled
        // holder never shows the general content area alongside the text.
        item.smsContentContainer.setVisibility(View.VISIBLE);
        item.contentContainer.setVisibility(View.GONE);
        setTextWithDefaultColor(item.contentText, entity.getText());
        setItemClickListeners(item, item.contentText, entity);
    }
}
