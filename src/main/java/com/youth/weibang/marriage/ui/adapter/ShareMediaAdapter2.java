/*
 * Shows shared media items as push-style cards in a recycler list. Each card has an
 * emoji-formatted, linkified title and summary, a formatted time, and taps forwarded to a
 * MediaActionListener. Binding happens only in the payload variant of onBindViewHolder, which
 * fetches the item with getMediaAt and fills a NoticeViewHolders.PushItemHolder.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.chat.adapter.BaseRecyclerAdapter;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.List;

import timber.log.Timber;

public class ShareMediaAdapter2 extends BaseRecyclerAdapter<List<ShareMediaInfo>> {

    private Activity activity;
    private LayoutInflater inflater;
    private EmojiSpanHelper textFilter;
    private LinkifyWidget textStyler;

    private MediaActionListener listener;

    public interface MediaActionListener {

        void onMediaClick(ShareMediaInfo media);

        void onMediaLongClick(ShareMediaInfo media);
    }

    public ShareMediaAdapter2(Activity activity, MediaActionListener listener) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.listener = listener;

        textFilter = EmojiSpanHelper.getInstance(activity);
        textStyler = LinkifyWidget.create(activity);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // Every row uses this one layout and holder, since isForViewType accepts any data.
        View view = inflater.inflate(R.layout.recommend_push_item_layout, parent, false);
        return new NoticeViewHolders.PushItemHolder(activity, view);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ShareMediaInfo> datas, int position, @NonNull RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void onBindViewHolder(@NonNull List<ShareMediaInfo> datas, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final ShareMediaInfo shareMedia = getMediaAt(datas, position);
        bindMediaItem( (NoticeViewHolders.PushItemHolder) holder, shareMedia);
    }

    private void bindMediaItem(NoticeViewHolders.PushItemHolder itemHolder, final ShareMediaInfo shareMedia) {

        // The unread marker and play button of the shared holder layout are always hidden for
        // these items.
        itemHolder.unreadView.setVisibility(View.GONE);
        itemHolder.playButton.setVisibility(View.GONE);

        FrescoImageLoader.loadSmallRadiusImage(activity,
                itemHolder.topImage, shareMedia.getTopPicUrl());
        bindText(itemHolder.titleText, shareMedia.getTitle());
        bindText(itemHolder.descText, shareMedia.getSimpleContent());
        // The creation time is shown with the pattern month-day hour:minute.
        itemHolder.timeText.setText(
                TimeUtils.formatDateTimeWithPattern(shareMedia.getCt(), "MM-dd HH:mm"));

        // Cleared so a reused holder shows no column label.
        itemHolder.columnText.setText("");

        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMediaClick(shareMedia);
                }
            }
        });

        itemHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onMediaLongClick(shareMedia);
                }
                // Returning true consumes the long press, so the plain click does not also fire.
                return true;
            }
        });
    }

    protected void bindText(TextView v, String s) {
        // Empty text hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(s)) {
            v.setVisibility(View.GONE);
            return;
        }

        v.setVisibility(View.VISIBLE);
        v.setText(textFilter.formatEmojiSized(s));
        // Linkify runs after the emoji-formatted text is set.
        textStyler.linkify(v, false);
    }


    @Override
    protected boolean isForViewType(@NonNull Object datas, int position) {
        return true;
    }

    protected ShareMediaInfo getMediaAt(List<ShareMediaInfo> datas, int pos) {

        // Empty or out-of-range data yields a fresh empty ShareMediaInfo, so binding shows blank
        // fields instead of throwing.
        if (datas != null && datas.size() > 0 && pos < datas.size()) {
            return datas.get(pos);
        }

        return new ShareMediaInfo();
    }
}
