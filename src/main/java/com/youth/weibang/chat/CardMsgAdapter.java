/*
 * Renders card chat messages for view types 14 and 15 (left and right layouts) and routes taps on
 * them. Each bind parses the message's card content into a CardMsgDef, and initCardView picks one
 * of two layouts from it: a QR code panel when the action type is BuildQRCode, otherwise a picture
 * card with an optional play button. For QR cards the image comes from the local file cache when
 * one is found; otherwise it is generated, and the built path is written back onto the message.
 * onCardClicked parses the same card content again and uses the same BuildQRCode test, so the tap
 * action matches the layout that was shown.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionQrHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionRichTextHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.QRCodeUtil;

import java.util.List;

import timber.log.Timber;

public class CardMsgAdapter extends BaseChatMsgAdapter {

    /**
     * The view type this instance serves. onCreateViewHolder uses it to pick the layout, and
     * isViewTypeAt matches it against each message.
     */
    private int viewType;
    private Activity activity;
    private LayoutInflater inflater;

    public CardMsgAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Takes width and height in dp and converts them with the activity's density. The view's
     * layout params must already be RelativeLayout params, or the cast throws.
     */
    private void setViewSize(View view, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = DensityUtils.dip2px(width, activity);
        params.height = DensityUtils.dip2px(height, activity);
        view.setLayoutParams(params);
    }

    /**
     * Final copy so the anonymous QR callback below can store the generated image path on the
     * message.
     */
    private void initCardView(SessionQrHolder holder, ChatMessage msgItem) {
        final ChatMessage message = msgItem;
        CardMsgDef cardMsgDef = CardMsgDef.newDef(msgItem.getCardContent());

        setTextWithDefaultColor(holder.titleText, cardMsgDef.getTitle());
        setDescText(holder.descText, holder.lineView, cardMsgDef.getSimpleContent(), getDescTextColor());
        setTextOrFallback(holder.forwardText, msgItem, cardMsgDef.getFromDesc());

        // The null check on the action def runs first, so a card without an action def falls to
        // the picture-card branch.
        if (cardMsgDef.getActionDef() != null && TextUtils.equals("BuildQRCode", cardMsgDef.getActionDef().getActionType())) {
            // 特殊类型处理（生成二维码等）

            holder.playButton.setVisibility(View.GONE);
            // QR layout: header, divider and function text shown, rounded background, and the
            // image box set to 220 by 200 dp.
            holder.innerHeaderView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.funcText.setVisibility(View.VISIBLE);
            holder.innerView.setBackgroundResource(R.drawable.dialog_backg_corner);
            setViewSize(holder.contentImage, 220, 200);

            // Only these three types set the expiry text visible. The avatar loader is chosen per
            // type, and a type matching none of the branches loads no avatar. UserQRCode and
            // QunQRCode leave the expiry text's visibility as it was, though its text is still set
            // below.
            if (TextUtils.equals("OrgQRCode", cardMsgDef.getType()) || TextUtils.equals("VideoQRCode", cardMsgDef.getType()) || TextUtils.equals("Notice", cardMsgDef.getType())) {
                setViewVisibility(holder.expiredText, View.VISIBLE);
                FrescoImageLoader.loadSimpleAvatar(activity, holder.qrAvatarImage, cardMsgDef.getActionDef().getQrCodeAvatar());
            } else if (TextUtils.equals("UserQRCode", cardMsgDef.getType())) {
                FrescoImageLoader.loadUserAvatar(activity,holder.qrAvatarImage, cardMsgDef.getActionDef().getQrCodeAvatar(), true);
            } else if (TextUtils.equals("QunQRCode", cardMsgDef.getType())) {
                FrescoImageLoader.loadQunAvatar(activity,holder.qrAvatarImage, cardMsgDef.getActionDef().getQrCodeAvatar());
            }

            holder.nameText.setText(cardMsgDef.getTitle());
            holder.expiredText.setText(cardMsgDef.getActionDef().getExpiredDesc());
            holder.funcText.setText(cardMsgDef.getActionDef().getFuncDesc());
            // The cache key is built by FileUtils.getQrCodeKey from both the QR payload and the
            // avatar.
            String url = FileUtils.getQrCodeKey(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());

            String localPath = LocalFileCache.getInstance().getLocalPath(url);
            Timber.i("initCardView >>> localPath = %s", localPath);
            // On a cache hit, the path is recorded on the message and the file is shown directly.
            // On a miss, generateCode draws into contentImage and reports the saved path through
            // the callback, which only updates the message.
            if (!TextUtils.isEmpty(localPath)) {
                message.setLocalPath(localPath);
                FrescoImageLoader.loadFileImage(activity, holder.contentImage, localPath);
            } else {
                QRCodeUtil.generateCode(activity, holder.contentImage, cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar(), cardMsgDef.getType(), new QRCodeUtil.QRCodeCallback() {
                    @Override
                    public void onQRCodeBuilt(String localPath) {
                        message.setLocalPath(localPath);
                    }
                });
            }
        } else {
            // Picture card: the QR-only parts are hidden, the background is transparent and the
            // image box is 200 by 120 dp. Each branch sets these explicitly because RecyclerView
            // reuses holders between both kinds of card.
            holder.innerHeaderView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.funcText.setVisibility(View.GONE);
            holder.innerView.setBackgroundColor(Color.TRANSPARENT);
            setViewSize(holder.contentImage, 200, 120);

            // NoticeVideo is the only type that shows the play button over the top picture.
            if (TextUtils.equals("NoticeVideo", cardMsgDef.getType())) {
                holder.playButton.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadCardImage(activity, holder.contentImage, cardMsgDef.getTopPicUrl(), 0f);
            } else {
                holder.playButton.setVisibility(View.GONE);
                FrescoImageLoader.loadMsgImageDefault(activity, holder.contentImage, cardMsgDef.getTopPicUrl());
            }
        }

        // Taps on the content container reach interceptItemClick below.
        setItemClickListeners(holder, holder.contentContainer, msgItem);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // 14 gives the left layout and 15 the right; any other value gets a rich text holder. The
        // bind methods cast to SessionQrHolder, so they need 14 or 15.
        switch (viewType) {
            case 14:
                return new SessionQrHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
            case 15:
                return new SessionQrHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
        }

        return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View v, ChatMessage msgItem) {
        // Both the content view id and the video image id lead to onCardClicked. The method
        // returns false for every id, handled or not.
        switch (v.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_videoitem_content_iv:
                onCardClicked(v, msgItem);
                break;
        }
        return false;
    }

    /**
     * A null message is ignored. BuildQRCode cards go to the activity only when it implements
     * ChatActionListener, and the tap does nothing otherwise. Every other card opens its action
     * JSON through AppNavigator.
     */
    protected void onCardClicked(View v, ChatMessage msgItem) {
        if (msgItem == null) {
            return;
        }

        CardMsgDef cardMsgDef = CardMsgDef.newDef(msgItem.getCardContent());

        if (cardMsgDef.getActionDef() != null && TextUtils.equals("BuildQRCode", cardMsgDef.getActionDef().getActionType())) {
            if (activity instanceof ChatActionListener) {
                ((ChatActionListener) activity).onQrCodeClicked(msgItem, v);
            }
        } else {
            AppNavigator.openByActionJson(activity, cardMsgDef.getActionJson());
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ChatMessageItem> data, int i, @NonNull RecyclerView.ViewHolder viewHolder) {

        // Full bind: progress and error state first, then the card body.
        ChatMessage msgItem = toMsgItem(data, i);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msgItem.getMsgId(), msgItem.getMsgType());

        initMsgProgressOrErrorView((SessionBaseHolder) viewHolder, msgItem, "notify");
        initCardView((SessionQrHolder) viewHolder, msgItem);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<ChatMessageItem> data, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Payload bind: base view first. A hidden message stops here and leaves the card body as
        // it was.
        ChatMessage msgItem = toMsgItem(data, i);
        initBaseView((SessionBaseHolder) viewHolder, msgItem);

        if (msgItem.isHidden()) {
            return;
        }

        initCardView((SessionQrHolder) viewHolder, msgItem);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // Unchecked cast: the items must be a List of ChatMessageItem.
        return isViewTypeAt((List<ChatMessageItem>) items, position);
    }

    protected boolean isViewTypeAt(@NonNull List<ChatMessageItem> items, int position) {
        // True when the message's computed view type equals this adapter's, so one instance serves
        // one side only.
        return viewType == getMsgViewType(toMsgItem(items, position));
    }
}
