/*
 * Binds ShareMediaInfo items into the same simple row layout that the notice adapters use. Each
 * bind runs the base bindShareItem for the shared parts. It then hides the separator, shows the
 * top picture only when the item has one and attaches item listeners to the image. isForViewType
 * claims every position, and clicks are not consumed here.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

import timber.log.Timber;

public class NoticeShareMediaAdapter extends ShareMediaAdapterBase {

    private Activity activity;
    private LayoutInflater inflater;
    private int noticeType;

    public NoticeShareMediaAdapter(Activity activity, int noticeType) {
        super(activity, noticeType);
        this.activity = activity;
        this.noticeType = noticeType;
        inflater = activity.getLayoutInflater();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        View convertView = inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        return new NoticeViewHolders.NoticeSimplePicHolder(activity, convertView);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<ShareMediaInfo> sourceItems, int position,
                                                @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // The entity comes from the base getItemOrEmpty and is handed to both binders in turn,
        // base binding first.
        ShareMediaInfo entity = getItemOrEmpty(sourceItems, position);
        bindShareItem((NoticeViewHolders.NoticeSimpleItemHolder) viewHolder, entity);
        bindShareMediaInfoView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity);
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // Every position matches, whatever the list holds, so this adapter claims any item it is
        // asked about.
        return true;
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder viewHolder, View view, ShareMediaInfo entity) {
        return false;
    }

    private void bindShareMediaInfoView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, ShareMediaInfo entity) {
        // The separator line is always hidden for share rows.
        viewHolder.lineView.setVisibility(View.GONE);
        // A missing top picture URL hides the whole picture area; otherwise the image loads
        // through loadSmallRadiusImage.
        if (TextUtils.isEmpty(entity.getTopPicUrl())) {
            viewHolder.contentContainer.setVisibility(View.GONE);
        } else {
            viewHolder.contentContainer.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, entity.getTopPicUrl());
        }
        // Listeners are attached to the image even when the picture area has just been hidden.
        bindItemListeners(viewHolder.topImage, entity);
    }

}
