/*
 * Renders picture messages for view types 2 and 3, with an optional description line. Each bind
 * sizes the image box from the message's thumbnail dimensions, then loads the thumbnail URL, or
 * the local image path when the thumbnail URL is empty. A tap reaches the hosting activity as an
 * image click only when the message has an original URL; without one, an error toast is shown
 * instead.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionPicHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionRichTextHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class PicMsgAdapter extends BaseChatMsgAdapter {

    private int viewType;
    private LayoutInflater inflater;
    private Activity activity;

    public PicMsgAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    private void setImgLayoutParams(SessionPicHolder holder, int thumWidth, int thunHeight) {
        Timber.i("setImgLayoutParams >>> thumWidth = %s, thunHeight = %s", thumWidth, thunHeight);
        // Width is fixed at 120 dp and height keeps the thumbnail's aspect ratio. A missing, zero
        // or negative dimension gives a 120 dp square.
        final float MAX_LENGT = 120;
        // The image's layout params must be LinearLayout params, or the cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentImage.getLayoutParams();

        // Integer arithmetic, rounded down: a 400 by 300 thumbnail gives 300*120/400 = 90 dp, and
        // a 100 by 1000 one gives 1200 dp, because the height has no cap.
        params.height = (thumWidth > 0 && thunHeight > 0) ? DensityUtils.dip2px((thunHeight * (int) MAX_LENGT)/thumWidth, activity) : DensityUtils.dip2px(MAX_LENGT, activity);
        params.width = DensityUtils.dip2px(MAX_LENGT, activity);

        holder.contentImage.setLayoutParams(params);
    }

    private void initPicView(SessionPicHolder holder, ChatMessage msgItem) {
        setImgLayoutParams(holder, msgItem.getThumbWidth(), msgItem.getThumbHeight());

        setDescText(holder.descText, holder.descLine, msgItem.getDescText(), msgItem.getDescTextColor());

        // 直接显示网络图片
        Timber.i("initPicView >>> getImgThumbnailUrl = %s, getImgLocalPath = %s", msgItem.getThumbnailUrl(), msgItem.getImgLocalPath());

        // The server thumbnail is preferred; an empty one falls back to the message's local image
        // path.
        String imgUrl = msgItem.getThumbnailUrl();

        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = msgItem.getImgLocalPath();
        }

        FrescoImageLoader.loadMsgImageDefault(activity, holder.contentImage, imgUrl);

        // Taps on both the container and the description text reach interceptItemClick.
        setItemClickListeners(holder, holder.contentContainer, msgItem);
        setItemClickListeners(holder, holder.descText, msgItem);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // 2 gives the left layout and 3 the right. The bind methods cast to SessionPicHolder, so
        // they need one of these two.
        switch (viewType) {
            case 2:
                return new SessionPicHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
            case 3:
                return new SessionPicHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
        }

        return new SessionRichTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
    }

    protected void onPicClicked(ChatMessage msgItem, View v) {
        Timber.i("onPicClicked >>> ");
        // An empty original URL ends the tap with a toast, and the activity is not called.
        if (TextUtils.isEmpty(msgItem.getOriginalUrl())) {
            ToastUtils.showToastText(activity, "图片错误");
            return;
        }

        // The image click goes to the activity only when it implements ChatActionListener.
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

        // Progress and error state are set before the picture.
        initMsgProgressOrErrorView((SessionBaseHolder) viewHolder, msgItem, "notify");
        initPicView((SessionPicHolder) viewHolder, msgItem);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        ChatMessage msgItem = toMsgItem(data, position);
        // A hidden message stops after the base view and leaves the picture and description as
        // they were.
        initBaseView((SessionBaseHolder) viewHolder, msgItem);

        if (msgItem.isHidden()) {
            return;
        }

        initPicView((SessionPicHolder) viewHolder, msgItem);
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
