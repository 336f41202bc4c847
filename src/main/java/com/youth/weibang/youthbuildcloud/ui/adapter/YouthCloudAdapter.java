package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.AppNavigator;

import java.util.List;

public class YouthCloudAdapter extends BaseCurrencyListAdapter  {


    public YouthCloudAdapter(Activity activity, List<CurrencyListItem> inputItems) {
        super(activity, inputItems);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getIsImportant().intValue() == 1) {
            return 2;
        } else if (items.get(position).getTopPicUrls() != null && items.get(position).getTopPicUrls().size() >= 3) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CurrencyListItem item = getItemAt(position);

        if (getItemViewType(position) == 2) {
            bindImportant(holder, item);
        } else if (getItemViewType(position) == 1) {
            bindThreeImages(holder, item);
        } else {
            bindNormal(holder, item);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.handleWbAction(activity, item.getClickAction());
                item.setIsRead(1);
                markTopicRead(item.getId());
                notifyItemChanged(position);
            }
        });
    }

    private void bindNormal(RecyclerView.ViewHolder holder, CurrencyListItem item) {
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == item.getMsgType().intValue()) {
            ((ItemViewHolder) holder).playButton.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) holder).playButton.setVisibility(View.GONE);
        }
        holder1.titleView.setText(item.getTitle());
        holder1.orgView.setText(item.getOrgName());
        ((ItemViewHolder) holder).timeView.setText(TimeUtils.formatRelativeDate(item.getCt().longValue()));

        if (item.getTopPicUrls() != null && item.getTopPicUrls().size() > 0 && item.getTopPicUrls().get(0) != null) {
            FrescoImageLoader.loadIconImageRounded(activity, ((ItemViewHolder) holder).imageView, item.getTopPicUrls().get(0), false, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            holder1.imageView.setImageURI("");
        }
        ((ItemViewHolder) holder).commentView.setText(item.getCommentsNumber() + "");
        if(item.getCommentsNumber().intValue() == 0){
            ((ItemViewHolder) holder).commentView.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) holder).commentView.setVisibility(View.VISIBLE);
        }
        if (isTopicRead(item.getId())) {
            ((ItemViewHolder) holder).redDot.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) holder).redDot.setVisibility(View.VISIBLE);
        }

    }

    private void bindThreeImages(RecyclerView.ViewHolder holder, CurrencyListItem item) {
        ThreeImageViewHolder threeImageViewHolder = (ThreeImageViewHolder) holder;
        threeImageViewHolder.titleView.setText(item.getTitle());
        threeImageViewHolder.orgView.setText(item.getOrgName());
        threeImageViewHolder.timeView.setText(TimeUtils.formatRelativeDate(item.getCt().longValue()));

        threeImageViewHolder.commentView.setText(item.getCommentsNumber() + "");
        if(item.getCommentsNumber().intValue() == 0){
            threeImageViewHolder.commentView.setVisibility(View.GONE);
        } else {
            threeImageViewHolder.commentView.setVisibility(View.VISIBLE);
        }
        if (isTopicRead(item.getId())) {
            threeImageViewHolder.redDot.setVisibility(View.GONE);
        } else {
            threeImageViewHolder.redDot.setVisibility(View.VISIBLE);
        }

        if (item.getTopPicUrls() != null && item.getTopPicUrls().size() >= 3) {
            FrescoImageLoader
                    .loadIconImageRounded(activity, threeImageViewHolder.image1, item.getTopPicUrls().get(0), false, ScalingUtils.ScaleType.CENTER_CROP);
            FrescoImageLoader
                    .loadIconImageRounded(activity, threeImageViewHolder.image2, item.getTopPicUrls().get(1), false, ScalingUtils.ScaleType.CENTER_CROP);
            FrescoImageLoader
                    .loadIconImageRounded(activity, threeImageViewHolder.image3, item.getTopPicUrls().get(2), false, ScalingUtils.ScaleType.CENTER_CROP);
        }

        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == item.getMsgType().intValue()) {
            threeImageViewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            threeImageViewHolder.playButton.setVisibility(View.GONE);
        }

    }

    private void bindImportant(RecyclerView.ViewHolder holder, CurrencyListItem item) {

        ImportantViewHolder importantViewHolder = (ImportantViewHolder) holder;
        importantViewHolder.titleView.setText(item.getTitle());
        importantViewHolder.orgView.setText(item.getOrgName());
        importantViewHolder.timeView.setText(TimeUtils.formatRelativeDate(item.getCt().longValue()));

        if (item.getTopPicUrls() != null && item.getTopPicUrls().size() > 0 && item.getTopPicUrls().get(0) != null) {
            FrescoImageLoader
                    .loadIconImageRounded(activity, importantViewHolder.imageView, item.getTopPicUrls().get(0), false, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            importantViewHolder.imageView.setImageURI("");
        }
        importantViewHolder.commentView.setText(item.getCommentsNumber() + "");
        if(item.getCommentsNumber().intValue() == 0){
            importantViewHolder.commentView.setVisibility(View.GONE);
        } else {
            importantViewHolder.commentView.setVisibility(View.VISIBLE);
        }
        if (isTopicRead(item.getId())) {
            importantViewHolder.redDot.setVisibility(View.GONE);
        } else {
            importantViewHolder.redDot.setVisibility(View.VISIBLE);
        }

        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == item.getMsgType().intValue()) {
            importantViewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            importantViewHolder.playButton.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new ImportantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youth_cloud_important, parent, false));
        } else if (viewType == 1) {
            return new ThreeImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youth_cloud_three_iamge, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youth_cloud_defult, parent, false));
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView orgView;
        public TextView timeView;
        public TextView commentView;
        public SimpleDraweeView imageView;
        public ImageView redDot;
        public ImageView playButton;
        public LinearLayout layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_youth_cloud_root_view);
            titleView = (TextView) itemView.findViewById(R.id.item_youth_cloud_title_tv);
            timeView = (TextView) itemView.findViewById(R.id.item_youth_cloud_time_tv);
            orgView = (TextView) itemView.findViewById(R.id.item_youth_cloud_org_tv);
            commentView = (TextView) itemView.findViewById(R.id.item_youth_cloud_comment_tv);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_youth_cloud_image);
            redDot = (ImageView) itemView.findViewById(R.id.item_youth_cloud_red_iv);
            playButton = (ImageView) itemView.findViewById(R.id.item_youth_cloud_play_btn);
            layout = (LinearLayout) itemView.findViewById(R.id.item_youth_cloud_layout);
            int itemWidth = (YouthCloudAdapter.this.itemWidth - DensityUtils.dpToPx(8, activity)) / 3;

            int itemHeight = itemWidth / 3 * 2;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }


    public class ImportantViewHolder extends ItemViewHolder {

        public ImportantViewHolder(View itemView) {
            super(itemView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }


    public class ThreeImageViewHolder extends ItemViewHolder {

        public SimpleDraweeView image1;
        public SimpleDraweeView image2;
        public SimpleDraweeView image3;

        public ThreeImageViewHolder(View itemView) {
            super(itemView);
            image1 = (SimpleDraweeView) itemView.findViewById(R.id.item_youth_cloud_image);
            image2 = (SimpleDraweeView) itemView.findViewById(R.id.item_youth_cloud_image2);
            image3 = (SimpleDraweeView) itemView.findViewById(R.id.item_youth_cloud_image3);

            int itemWidth = (YouthCloudAdapter.this.itemWidth - DensityUtils.dpToPx(8, activity)) / 3;

            int itemHeight = itemWidth / 3 * 2;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    image1.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            image1.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)
                    image2.getLayoutParams();
            layoutParams2.width = itemWidth;
            layoutParams2.height = itemHeight;
            image2.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)
                    image3.getLayoutParams();
            layoutParams3.width = itemWidth;
            layoutParams3.height = itemHeight;
            image3.setLayoutParams(layoutParams3);
        }
    }

}
