/*
 * Shows a list of ShareMediaInfo as RecyclerView rows that all use one notice-style holder layout.
 * onCreateViewHolder inflates the row through createHolder. onBindViewHolder casts to
 * NoticeSimplePicHolder and calls bindItem, which fills title, summary and time through
 * bindBaseInfo, then the top picture through bindTopPic, then wires the picture tap to the click
 * listener. The list is held by reference: setMediaList replaces it, insertMedia splices into it,
 * and both refresh every row.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.feed.holder.NoticeViewHolders.NoticeSimpleItemHolder;
import com.youth.weibang.feed.holder.NoticeViewHolders.NoticeSimplePicHolder;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.List;

import timber.log.Timber;

public class ShareMediaAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Activity activity;
    private EmojiSpanHelper textStyleHelper;
    private LinkifyWidget linkHelper;
    private ItemClickListener<ShareMediaInfo> clickListener;
    private List<ShareMediaInfo> mediaList;

    public ShareMediaAdapter(Activity activity){
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.textStyleHelper = EmojiSpanHelper.getInstance(activity);
        this.linkHelper = LinkifyWidget.create(activity);
    }

    /**
     * The divider is hidden on every bind. With no top picture URL the whole content container is
     * hidden and no load starts, so a recycled holder that showed a picture before shows none.
     */
    private void bindTopPic(NoticeSimplePicHolder holder, ShareMediaInfo info) {
        holder.lineView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.getTopPicUrl())){
            holder.contentContainer.setVisibility(View.GONE);
            return;
        }
        holder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, holder.topImage, info.getTopPicUrl());
    }

    /**
     * Returns null when the list is null, empty, or the position is at or past its end.
     */
    public ShareMediaInfo getMedia(int position) {
        if (null != this.mediaList && this.mediaList.size() > 0 && position < this.mediaList.size()) {
            return this.mediaList.get(position);
        }

        return null;
    }

    /**
     * viewType is not consulted, so every row gets the same layout and holder class.
     */
    public NoticeSimplePicHolder createHolder(ViewGroup parent, int viewType) {
            View contentView = inflater.inflate(R.layout.notice_item_base_simple_layout,
                parent, false);
        return new NoticeSimplePicHolder(activity, contentView);
    }

    protected void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * Null or empty text hides the view. Otherwise the link colour and emoji-formatted text are
     * set before linkify runs, so link detection sees the final text.
     */
    protected void bindText(TextView titleTv, String text) {
        if (TextUtils.isEmpty(text)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            titleTv.setText(textStyleHelper.formatEmojiSized(text));
            linkHelper.linkify(titleTv, false);
        }
    }

    /**
     * The type, unread, creator, draft and tags views are hidden on each bind so a reused holder
     * never keeps them. setViewVisible skips any of these that are null in the holder.
     */
    protected void bindBaseInfo(NoticeSimpleItemHolder holder, final ShareMediaInfo info) {
        setViewVisible(holder.typeText, View.GONE);
        bindText(holder.titleText, info.getTitle());
        bindText(holder.descText, info.getSimpleContent());
        setViewVisible(holder.unreadView, View.GONE);
        String text = TimeUtils.formatShortDateTime(info.getCt());
        holder.timeText.setText(text);

        setViewVisible(holder.creatorText, View.GONE);
        setViewVisible(holder.draftText, View.GONE);
        setViewVisible(holder.tagsContainer, View.GONE);
    }

    public void bindItem(NoticeSimplePicHolder holder, int position) {
        Timber.i("onBindViewHolder >>>");
        final ShareMediaInfo info = getMedia(position);
        // 基础信息布局部分
        bindBaseInfo(holder, info);

        // 顶部图片部分
        bindTopPic(holder, info);
        // The listener field is read at tap time, so setClickListener called after binding still
        // applies; with no listener the tap does nothing.
        holder.topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onItemClick(info);
                }
            }
        });
    }

    public void setClickListener(ItemClickListener<ShareMediaInfo> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置数据
     */
    public void setMediaList(List<ShareMediaInfo> list){
        Timber.i("bindingData >>> ");
        // The list is stored, not copied, so later insertMedia calls change the caller's list too.
        this.mediaList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void insertMedia(List<ShareMediaInfo> list, int position){
        Timber.i("appendData >>> position = %s", position);
        // A null or empty list is ignored, and nothing is inserted before setMediaList has
        // supplied a list. Example: with 3 items, inserting 2 at position 0 puts the new items at
        // 0 and 1 and shifts the old ones to 2 through 4. The position must lie within 0 and the
        // current size.
        if (null != list && list.size() > 0) {
            if (null != this.mediaList) {
                this.mediaList.addAll(position,list);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (null != mediaList) {
                return this.mediaList.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces NoticeSimplePicHolder.
        bindItem((NoticeSimplePicHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
