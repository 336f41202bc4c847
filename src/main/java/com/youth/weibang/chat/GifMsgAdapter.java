/*
 * Renders GIF messages for view types 16 and 17: it loads the message's original image URL into
 * the holder and passes taps to the hosting activity when that activity implements
 * ChatActionListener. A full bind sets progress and error state, then the image. A payload bind
 * sets the base view and skips the image for hidden messages.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionGifHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionRichTextHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

import timber.log.Timber;

public class GifMsgAdapter extends BaseChatMsgAdapter {

    private int viewType;
    private LayoutInflater inflater;
    private Activity activity;

    public GifMsgAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    private void initGifView(SessionGifHolder holder, ChatMessage msgItem) {
        Timber.i("initGifView >>> getPMThumbnailUrl = %s, getPMOriginalUrl = %s", msgItem.getThumbnailUrl(), msgItem.getOriginalUrl());
        // The original URL is what gets loaded; the thumbnail URL is only logged.
        FrescoImageLoader.loadMsgImageDefault(activity, holder.gifImage, msgItem.getOriginalUrl());
        setItemClickListeners(holder, holder.contentContainer, msgItem);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // 16 gives the left layout and 17 the right. The bind methods cast to SessionGifHolder, so
        // they need one of these two.
        switch (viewType) {
            case 16:
                return new SessionGifHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
            case 17:
                return new SessionGifHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
        }

        return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
    }

    /**
     * Checks no URL before passing the tap on. A host that is not a ChatActionListener gets no
     * call.
     */
    protected void onPicClicked(ChatMessage msgItem, View v) {
        Timber.i("onPicClicked >>> ");

        if (activity instanceof ChatActionListener) {
            ((ChatActionListener) activity).onImageClicked(msgItem, v);
        }
    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View v, ChatMessage msgItem) {
        // Both content ids lead to onPicClicked; false is returned for every id.
        switch (v.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_videoitem_content_iv:
                onPicClicked(msgItem, v);
                break;
        }

        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        ChatMessage msgItem = toMsgItem(data, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msgItem.getMsgId(), msgItem.getMsgType());

        // Progress and error state are set before the image.
        initMsgProgressOrErrorView((SessionBaseHolder) viewHolder, msgItem, "notify");
        initGifView((SessionGifHolder) viewHolder, msgItem);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        ChatMessage msgItem = toMsgItem(data, position);
        // A hidden message stops after the base view and leaves the image as it was.
        initBaseView((SessionBaseHolder) viewHolder, msgItem);

        if (msgItem.isHidden()) {
            return;
        }

        initGifView((SessionGifHolder) viewHolder, msgItem);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // Unchecked cast: the items must be a List of ChatMessageItem.
        return isViewTypeAt((List<ChatMessageItem>) items, position);
    }

    protected boolean isViewTypeAt(@NonNull List<ChatMessageItem> items, int position) {
        // True when the message's computed view type equals this adapter's.
        return viewType == getMsgViewType(toMsgItem(items, position));
    }
}
