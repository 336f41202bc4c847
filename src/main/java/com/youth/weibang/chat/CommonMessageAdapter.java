/*
 * Renders plain-text chat messages as RecyclerView rows for one message view type, chosen in the
 * constructor. The type picks the left or right layout in onCreateViewHolder and the skinned
 * bubble. isSameViewType compares it with each item's view type. Both bind paths resolve the
 * ChatMessage from the list and run the base-class header setup, then bindCommonContent. That
 * method picks one of three looks: a notice row, a normal bubble, or an "unsupported message"
 * hint. Clicks on the content are routed back through interceptItemClick to collectMsg, which
 * starts an upgrade check only for unsupported messages.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionRichTextHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.ui.UpgradeManager;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

import timber.log.Timber;

public class CommonMessageAdapter extends BaseChatMsgAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * View type served by this instance. Only 0 and 18 (left) and 1 and 19 (right) select a
     * layout; any other value falls back to the left layout.
     */
    private int messageType;

    public CommonMessageAdapter(Activity activity, int messageType) {
        super(activity, messageType);
        this.activity = activity;
        this.messageType = messageType;
        this.inflater = activity.getLayoutInflater();
    }

    // 绑定界面内容
    private void bindCommonContent(SessionRichTextHolder holder, ChatMessage item) {

        // 默认显示普通内容View，隐藏提示View
        setViewVisibility(holder.infoView, View.VISIBLE);
        // Holders are recycled, so both views are reset to the default state on every bind before
        // any branch can change them.
        setViewVisibility(holder.noticeView, View.GONE);

        // Messages whose content starts with this fixed prefix are shown as a centered notice
        // instead of a bubble. The notice shows the prefix-stripped text and the message time
        // formatted as a relative date.
        if (item.getContent().startsWith("kYBlSfAqiseVXFPZB9rQB4pTLSFLLR21-")) {
            setViewVisibility(holder.infoView, View.GONE);
            setViewVisibility(holder.noticeView, View.VISIBLE);
            String content = AppNavigator.stripPrefix(item.getContent());
            holder.noticeText.setText(content);
            String timeContent = TimeUtils.formatRelativeDateTime(item.getTime());
            holder.noticeTimeText.setText(timeContent);
        }
        //计算不支持的消息显示
        else {
            // Supported and unsupported messages put their background on different views. Each
            // branch clears the background the other branch sets, so a recycled holder does not
            // keep both.
            if (item.isSupported()) {
                holder.contentText.setBackground(null);
                holder.contentContainer.setBackground(activity.getResources().getDrawable(SkinResources.getMsgBubbleDrawableId(activity, messageType)));
                setTextWithDefaultColor(holder.contentText, item.getContent());
            } else {
                holder.contentContainer.setBackground(null);
                holder.contentText.setBackground(activity.getResources().getDrawable(R.drawable.msg_incorrect_selector));
                // Builds HTML with a line break and a small upgrade hint colored with the current
                // skin's hex color. Html.fromHtml turns it into styled text, and the main text is
                // then forced back to the default color.
                String contentText = "当前版本不支持该消息" + "<br>" + "<font color=\"" + SkinResources.getSkinHexColor(activity) + "\"><small>" +
                        "[点击升级到最新版本]" +
                        "</small></font>";
                holder.contentText.setText(Html.fromHtml(contentText));
                holder.contentText.setTextColor(Color.parseColor(getDefaultTextColor()));
            }
        }

        // The listener is attached in every branch, including the notice case, so a click on
        // contentText always reaches interceptItemClick.
        setItemClickListeners(holder, holder.contentText, item);
    }

    /**
     * 文本消息被点击，当前版本不支持的消息提示升级
     */
    private void collectMsg(ChatMessage item) {
        Timber.i("onTextItemViewClicked >>> ");
        // A click on a supported or null message only logs. Only unsupported messages start the
        // upgrade check.
        if (item != null && !item.isSupported()) {
            UpgradeManager.getInstance(activity).checkUpgrade();
        }
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");

        // Maps the adapter's view type to a layout: 0/18 use the incoming (left) layout and 1/19
        // the outgoing (right) layout. Both are wrapped in the same holder class.
        switch (messageType) {
            case 0:
            case 18:
                return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));        // 创建左侧的holder
            case 1:
            case 19:
                return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));        // 创建右侧的holder
        }

        return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
    }

    @Override
    protected void onNotifyItemChanged(@NonNull List<ChatMessageItem> datas, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage msgItem = toMsgItem(datas, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msgItem.getMsgId(), msgItem.getMsgType());

        // A notify refresh updates the progress/error indicator and re-binds the content. Unlike a
        // full bind, it does not check for withdrawal.
        initMsgProgressOrErrorView((SessionBaseHolder) holder, msgItem, "notify");
        // 界面绑定
        bindCommonContent((SessionRichTextHolder) holder, msgItem);
    }

    @Override
    protected void onBindItemViewHolder(@NonNull List<ChatMessageItem> datas, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage msgItem = toMsgItem(datas, position);
        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", msgItem.getMsgId(), msgItem.getMsgType());

        initBaseView((SessionBaseHolder) holder, msgItem);

        // Withdrawn messages keep only what initBaseView drew, so their text, bubble and click
        // listener are not bound.
        if (msgItem.isWithdrawn()) {
            return;
        }

        // 界面更新绑定
        bindCommonContent((SessionRichTextHolder) holder, msgItem);
    }


    @Override
    protected boolean matchesItem(@NonNull Object datas, int position) {
        // The base class passes the list as an Object. It is cast back to the item list without a
        // check.
        return isSameViewType((List<ChatMessageItem>) datas, position);
    }

    /**
     * 子项的点击项拦截，如果返回的是true就拦截，否则放行
     */
    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder holder, View view, ChatMessage msgItem) {

        switch (view.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_textitem_content_tv:
            case R.id.session_videoitem_content_iv:    // 消息被点击
                collectMsg(msgItem);
                break;
        }
        // Always returns false, so the base adapter's own click handling still runs after
        // collectMsg.
        return false;
    }

    /**
     * 判断当前Items与指定的位置的子项是否为相同的消息类型
     */
    protected boolean isSameViewType(@NonNull List<ChatMessageItem> datas, int pos) {
        return messageType == getMsgViewType(toMsgItem(datas, pos));
    }
}
