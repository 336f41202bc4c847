package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.TopicUnreadDef;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.ShapedImageView;
import com.youth.weibang.widget.RoundTagSpan;
import com.youth.weibang.youthbuildcloud.util.DashStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity                activity;                       // 依赖的Activity
    private LayoutInflater          inflater;                       // Inflater
    List<CurrencyListItem> items;                                  // 数据列表
    private int layoutMode = 0;
    private int itemWidth;
    private int itemHeight;
    private int fontSize = 0;
    private LinkedList<String> readActivityIds = null;      //已读的activityId
    private String topicId = "";                            //topic Id

    public TopicDetailAdapter(Activity activity, List<CurrencyListItem> listItems, String topicId) {
        this.activity = activity;
        this.items = listItems;
        this.inflater = activity.getLayoutInflater();
        //开始计算list上显示图片item的宽度和高度
        this.itemWidth = ScreenUtils.getScreenWidth(activity) / 2 - DensityUtils.dpToPx(24, activity);
        this.itemHeight = (this.itemWidth / 16) * 9;
        this.fontSize = DensityUtils.dpToPx(12, activity);

        loadReadActivityIds(topicId);
    }


    /**
     * 截取标题
     */
    private String truncateTitle(String title, int titleLength) {
        String title2 = title.subSequence(0, titleLength).toString();
        Timber.i("getText-->%s  getLetterCount--->%s", title2, StringUtils2.countNonAlphanumeric(title2));
        String finalTitle = title2.subSequence(0, titleLength - 7 - StringUtils2.countNonAlphanumeric(title2) / 3) + "";
        return finalTitle;
    }

    /**
     * 保存 topicId 与 activityId 的记录
     */
    private void saveUnreadDef(String topicId, String activityId) {
        Timber.i("addTopicUnreadDef >>> topicId = %s, activityId = %s", topicId, activityId);
        TopicUnreadDef.TopicType activityType = TopicUnreadDef.TopicType.ACTIVITIES;
        TopicUnreadDef topicUnreadDef = TopicUnreadDef.newDef(activityType, topicId, activityId, true);
        TopicUnreadDef.saveDef(topicUnreadDef);
    }

    /**
     * 将已读加入数据库以及集合之中
     */
    private void markAsRead(String identifyActivityId) {
        String recordActivityId = DashStrings.prefixBeforeDash(identifyActivityId);

        Timber.i("addReadActivityId >>> activityId = %s", recordActivityId);

        if (!TextUtils.isEmpty(recordActivityId)) {
            if (!readActivityIds.contains(recordActivityId)) {
                this.readActivityIds.add(recordActivityId);
                saveUnreadDef(topicId, recordActivityId);
            }
        }
    }

    /**
     * 获取指定位置的item
     *
     * @param position 下标
     * @return item
     */

    protected CurrencyListItem getItem(int position) {

        CurrencyListItem item = null;

        if (items != null && items.size() > 0 && position < items.size()) {
            item = items.get(position);
        }

        if (item == null) {
            item = new CurrencyListItem();
        }

        return item;
    }

    /**
     * Create and return a new {@link TopicDetailViewHolder} without binding any data to it.
     */
    @NonNull
    public TopicDetailViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.topic_detail_item, parent, false);
        return new TopicDetailViewHolder(activity, view);
    }

    /**
     * Get list.
     *
     * @return The current list.
     */
    public List<CurrencyListItem> getItems() {
        return items;
    }

    protected void replaceItem(CurrencyListItem newItem) {
        if (newItem == null || items == null || items.size() <= 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            CurrencyListItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getId(), newItem.getId())) {
                items.set(i, newItem);
                break;
            }
        }
    }

    /**
     * Bind the item at {@code position} to the given {@link TopicDetailViewHolder}.
     */
    public void bindItem(@NonNull final TopicDetailViewHolder holder, final int position) {

        final CurrencyListItem item = getItem(position);

        //显示红点，已读隐藏
        if (!isRead(item.getId())) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.INVISIBLE);
        }

        item.setTypeDesc(item.getIsImportant().intValue() == 1 ? "" : "");
        if (item.getIsTop().intValue() == 1) {
            holder.titleView.setText(item.getTypeDesc() + item.getTitle() + "");//标题
        } else {
            holder.titleView.setText(item.getTypeDesc() + item.getTitle() + "");//标题
        }
        holder.titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.titleView.getLineCount() > 2) {
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;
                    if (holder.titleView.getTag() == null) {
                        handler.sendMessage(message);
                    }
                    holder.titleView.setTag(1);
                }
            }
        }, 100);

        //截取标题
        Timber.i("fontSize-->%s,titleTV--->%s", fontSize, holder.titleView.getText());
        //如果标题占了三行
        if (holder.titleView.getLineCount() > 2) {
            int titleLength = holder.titleView.getLayout().getLineEnd(1);//第二行行尾的下标
            SpannableStringBuilder builder;
            if (item.getIsTop().intValue() == 1) {
                String finalTitle = truncateTitle(holder.titleView.getText().toString(), titleLength);
                builder = new SpannableStringBuilder();
                builder.append(finalTitle);
                builder.setSpan(new RoundTagSpan(Color.parseColor(SkinResources.getSkinHexColor(activity)), Color.parseColor(""), Color.parseColor(SkinResources.getSkinHexColor(activity))), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(fontSize), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), finalTitle.length() - 5, finalTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(fontSize), finalTitle.length() - 5, finalTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                String finalTitle = holder.titleView.getText().subSequence(0, titleLength - 3) + "...";
                builder = new SpannableStringBuilder();
                builder.append(finalTitle);
                builder.setSpan(new AbsoluteSizeSpan(fontSize), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//给文本设置大小
                builder.setSpan(new RoundTagSpan(Color.parseColor(SkinResources.getSkinHexColor(activity)), Color.parseColor(""), Color.parseColor(SkinResources.getSkinHexColor(activity))), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//给标签设置背景
            }
            holder.titleView.setText(builder);
        } else {
            //如果标题不超过两行
            SpannableStringBuilder builder;
            if (item.getIsTop().intValue() == 1) {
                builder = new SpannableStringBuilder();
                builder.append(holder.titleView.getText());
                builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), holder.titleView.getText().length() - 5, holder.titleView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(fontSize), holder.titleView.getText().length() - 5, holder.titleView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new RoundTagSpan(Color.parseColor(SkinResources.getSkinHexColor(activity)), Color.parseColor(""), Color.parseColor(SkinResources.getSkinHexColor(activity))), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(fontSize), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.titleView.setText(builder);
            } else {
                builder = new SpannableStringBuilder();
                builder.append(holder.titleView.getText());
                builder.setSpan(new RoundTagSpan(Color.parseColor(SkinResources.getSkinHexColor(activity)), Color.parseColor(""), Color.parseColor(SkinResources.getSkinHexColor(activity))), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(fontSize), 0, item.getTypeDesc().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.titleView.setText(builder);
            }
        }

        //判断是否要进行特殊布局处理（头条型）
        if (layoutMode == 1 && position == 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    holder.image.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(24, activity);
            layoutParams.height = (layoutParams.width / 16) * 9;
            holder.image.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)
                    holder.backgroundImage.getLayoutParams();
            layoutParams2.width = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(24, activity) - 16;
            layoutParams2.height = (layoutParams2.width / 16) * 9;
            holder.backgroundImage.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)
                    holder.playButton.getLayoutParams();
            layoutParams3.width = DensityUtils.dpToPx(52, activity);
            layoutParams3.height = DensityUtils.dpToPx(52, activity);
            holder.playButton.setLayoutParams(layoutParams3);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    holder.image.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.image.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)
                    holder.backgroundImage.getLayoutParams();
            layoutParams2.width = itemWidth - 16;
            layoutParams2.height = itemHeight - 5;
            holder.backgroundImage.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)
                    holder.playButton.getLayoutParams();
            layoutParams3.width = DensityUtils.dpToPx(26, activity);
            layoutParams3.height = DensityUtils.dpToPx(26, activity);
            holder.playButton.setLayoutParams(layoutParams3);
        }

        //加载图片
        if (item.getTopPicUrls() != null && item.getTopPicUrls().size() > 0) {
            FrescoImageLoader.loadCardImageWithRadius(activity, holder.image, item.getTopPicUrls().get(0), true, 20.0F);
        }
        // 如果是视频，则显示播放按钮
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == item.getMsgType().intValue()) {
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.INVISIBLE);
        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setIsRead(1);
                holder.redDot.setVisibility(View.INVISIBLE);
                AppNavigator.handleWbAction(activity, item.getClickAction());

                markAsRead(item.getId());
            }
        });
        //长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //消除小红点
                item.setIsRead(1);
                holder.redDot.setVisibility(View.INVISIBLE);
                //响应操作

                AppNavigator.handleWbAction(activity, item.getLongPressAction());
                return true;
            }
        });
    }

    /**
     * 移除一个列表项
     *
     * @param itemId 项Id
     */
    protected void removeItem(String itemId) {

        Timber.i("removeItem >>> id = %s", itemId);
        if (TextUtils.isEmpty(itemId) || items == null || items.size() <= 0) {
            return;
        }

        Iterator<CurrencyListItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CurrencyListItem next = iterator.next();
            if (TextUtils.equals(next.getId(), itemId)) {
                iterator.remove();
            }
        }
    }

    /**
     * 批量更新
     *
     * @param currencyListItems 新项列表
     */
    public void updateItems(List<CurrencyListItem> currencyListItems) {
        if (currencyListItems == null || currencyListItems.size() <= 0) {
            return;
        }

        for (CurrencyListItem currencyListItem : currencyListItems) {
            replaceItem(currencyListItem);
        }

        notifyDataSetChanged();
    }

    /**
     * 插入一段数据（插入在position）
     *
     * @param newItems 数据列表
     * @param position 插入位置
     */
    public void addItems(List<CurrencyListItem> newItems, int position) {
        Timber.i("add >>> position = %s", position);

        if (null == newItems || newItems.size() <= 0) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        items.addAll(position, newItems);

        notifyItemRangeInserted(position, newItems.size());
    }

    public void setItems(List<CurrencyListItem> newItems, boolean isDeleteFromTail) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (null == newItems || newItems.size() <= 0) {
            return;
        }
        if (isDeleteFromTail) {
            int count = this.items.size();
            this.items.addAll(count, newItems);
            notifyItemRangeInserted(count, newItems.size());
        } else {
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }


    /**
     * 移除元素
     *
     * @param itemIds 删除元素列表
     */
    public void removeItems(String[] itemIds) {
        Timber.i("remove");

        if (null == itemIds || itemIds.length <= 0) {
            return;
        }

        for (String itemId : itemIds) {
            removeItem(itemId);
        }

        notifyDataSetChanged();
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        notifyDataSetChanged();
    }

    public void loadReadActivityIds(String topicId) {
        this.topicId = topicId;

        Timber.i("loadReadActivityIds >>> topicId = %s", topicId);

        if (this.readActivityIds == null) {
            this.readActivityIds = new LinkedList<>();
        } else {
            this.readActivityIds.clear();
        }

        List<TopicUnreadDef> defs = TopicUnreadDef.getActivityDefs(topicId);
        if (defs != null && defs.size() > 0) {
            for (TopicUnreadDef def : defs) {
                this.readActivityIds.add(def.getActivityId());
            }
        }
    }

    public boolean isRead(String identifyActivityId) {
        String recordActivityId = DashStrings.prefixBeforeDash(identifyActivityId);

        Timber.i("isContainsTopicId >>> activityId = %s", recordActivityId);

        return !TextUtils.isEmpty(recordActivityId) && this.readActivityIds.contains(recordActivityId);
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TopicDetailViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    class TopicDetailViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SimpleDraweeView image;
        public ShapedImageView backgroundImage;
        private RelativeLayout titleLayout;
        public ImageView playButton;        // 播放按钮
        public TextView titleView;          // 标题
        public View redDot;                 // 小红点

        public TopicDetailViewHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.topic_detail_item_main_siv);
            backgroundImage = (ShapedImageView) itemView.findViewById(R.id.topic_detail_item_main_backgroud_siv);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.topic_detail_title_layout);
            playButton = (ImageView) itemView.findViewById(R.id.topic_detail_item_play_btn);
            titleView = (TextView) itemView.findViewById(R.id.topic_detail_item_title_tv);
            redDot = itemView.findViewById(R.id.topic_detail_item_red_view);
            setupLayout();
        }

        private void setupLayout() {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    image.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            image.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)
                    backgroundImage.getLayoutParams();
            layoutParams3.width = itemWidth;
            layoutParams3.height = itemHeight;
            backgroundImage.setLayoutParams(layoutParams3);
            backgroundImage.setRadius(new float[]{20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f});

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyItemChanged(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };
}
