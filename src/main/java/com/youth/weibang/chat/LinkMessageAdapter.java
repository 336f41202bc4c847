/*
 * Renders link-type chat messages as RecyclerView rows for a single view type, chosen in the
 * constructor (6 left, 7 right). Both bind paths resolve the ChatMessage, run the base-class
 * header setup, and call bindLinkContent. That method fills the description and attaches click
 * listeners to the icon and the container. Clicks come back through interceptItemClick to
 * collectMsg, which normalizes the message's link and opens it in a browser.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionRichTextHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionVideoHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class LinkMessageAdapter extends BaseChatMsgAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private int messageType;

    public LinkMessageAdapter(Activity activity, int messageType) {
        super(activity, messageType);
        this.activity = activity;
        this.messageType = messageType;
        this.inflater = activity.getLayoutInflater();
    }

    // 绑定界面内容
    private void bindLinkContent(SessionVideoHolder holder, ChatMessage item) {

        // Description text and its line come from the message. setDescText in the base class
        // decides how both are shown.
        setDescText(holder.descText, holder.descLine, item.getDescText(), item.getDescLine());
        // Both the icon and the whole container are made clickable. Their ids are the ones
        // interceptItemClick routes to collectMsg.
        setItemClickListeners(holder, holder.contentIcon, item);
        setItemClickListeners(holder, holder.contentContainer, item);

    }

    /**
     * 连接的消息被点击
     *
     */
    protected void collectMsg(ChatMessage msgItem) {

        // An empty or null link makes the click do nothing.
        if (!TextUtils.isEmpty(msgItem.getLinkUrl())) {

            String contentUrl = msgItem.getLinkUrl();

            if (!TextUtils.isEmpty(contentUrl)) {

                if (!contentUrl.startsWith("http://") && !contentUrl.startsWith("https://")) {
                    contentUrl = "http://"+contentUrl;
                }
                AppNavigator.openUrlInBrowser(activity, contentUrl);
            } else {
                ToastUtils.showToastText(activity, "链接不合法");
            }
        }

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // View type 6 uses the incoming (left) layout and 7 the outgoing (right) layout, both in a
        // SessionVideoHolder.
        switch (messageType) {
            case 6:
                return new SessionVideoHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));        // 创建左侧的holder
            case 7:
                return new SessionVideoHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));       // 创建右侧的holder
        }

        // Any other view type gets a SessionRichTextHolder on the left layout.
        return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
    }

    @Override
    protected void onNotifyItemChanged(@NonNull List<ChatMessageItem> datas, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage msgItem = toMsgItem(datas, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msgItem.getMsgId(), msgItem.getMsgType());
        // A notify refresh redraws the progress/error state and re-binds the content without
        // checking for withdrawal.
        initMsgProgressOrErrorView((SessionBaseHolder) holder, msgItem, "notify");
        // 界面绑定
        bindLinkContent((SessionVideoHolder) holder, msgItem);
    }

    @Override
    protected void onBindItemViewHolder(@NonNull List<ChatMessageItem> datas, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ChatMessage msgItem = toMsgItem(datas, position);
        initBaseView((SessionBaseHolder) holder, msgItem);
        // Withdrawn messages stop after the base header, so they get no description or click
        // listeners.
        if (msgItem.isWithdrawn()) {
            return;
        }

        // 界面绑定
        bindLinkContent((SessionVideoHolder) holder, msgItem);

    }




    @Override
    protected boolean matchesItem(@NonNull Object datas, int position) {
        // Unchecked cast of the base class's Object argument back to the item list.
        return isSameViewType((List<ChatMessageItem>) datas, position);
    }



    /**
     * 子项的点击项拦截，如果返回的是true就拦截，否则放行
     */
    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder holder, View view, ChatMessage msgItem) {

        switch (view.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_videoitem_content_iv:    // 消息被点击
                collectMsg(msgItem);
                break;
        }
        // Returns false so the base adapter still processes the click after the link is opened.
        return false;
    }

    /**
     * 判断当前Items与指定的位置的子项是否为相同的消息类型
     */
    protected boolean isSameViewType(@NonNull List<ChatMessageItem> datas, int pos) {
        // True only when the item at pos resolves to the same view type this adapter instance was
        // created for.
        return messageType == getMsgViewType(toMsgItem(datas, pos));
    }
}
