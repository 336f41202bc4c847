/*
 * Backs a RecyclerView list of topic cards. Each card shows a title, an organisation name and an
 * icon, an auto-scrolling looping image pager sized 16:9, a "new" mark for topics not yet read,
 * and a label for invalid items. Read state lives in readTopicIds. It is loaded from the
 * TopicUnreadDef store when the adapter is built and again on reloadReadTopics, and a click on a
 * row or a pager image adds to it and saves it. The public list methods change the shared items
 * list and then notify the RecyclerView; the protected helpers change it without notifying.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.def.TopicUnreadDef;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.ShapedImageView;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;
import com.youth.weibang.youthbuildcloud.util.DashStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class TopicListAdapter extends RecyclerView.Adapter {

    /**
     * Pixel size of each card's pager, computed once in the constructor and read by every view
     * holder and by each pager image.
     */
    private int itemHeight  = 0;
    private int itemWidth   = 0;
    /**
     * Topic ids already read. This is a LinkedList, so each contains call scans the whole list.
     */
    private LinkedList<String> readTopicIds = null;

    private Activity activity;
    private LayoutInflater inflater;
    private List<CurrencyListItem> items;

    public TopicListAdapter(Activity activity,List<CurrencyListItem> items){
        this.activity   = activity;
        this.items      = items;
        this.inflater   = activity.getLayoutInflater();

        // Example: a 1080px screen at density 3 gives 1080 - 72 = 1008 wide, then 1008 / 16 = 63
        // and 63 * 9 = 567 high. The division comes first, so the remainder is dropped: a width of
        // 1000 gives 62 * 9 = 558.
        itemWidth = ScreenUtils.getScreenWidth(activity)- DensityUtils.dp2px(24.0F, activity);
        itemHeight = (itemWidth / 16) * 9;

        // Loading read ids here means the first bind already knows which "new" marks to hide.
        reloadReadTopics();
    }

    protected CurrencyListItem getItem(int position){

        // An empty or too-short list yields a blank CurrencyListItem instead of an index error.
        return (items != null && items.size() > 0 && position < items.size()) ?
                items.get(position) : new CurrencyListItem();
    }

    @NonNull
    public TopicViewHolder createTopicViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the view to the RecyclerView, while
        // still applying the parent's layout params.
        return new TopicViewHolder(activity,inflater.inflate(R.layout.topic_item_layout,parent,false));
    }

    public void reloadReadTopics() {
        // Keeps the same list instance and empties it, so every id is re-read from the store.
        if (readTopicIds == null) {
            readTopicIds = new LinkedList<>();
        } else {
            readTopicIds.clear();
        }

        List<TopicUnreadDef> topicDefs = TopicUnreadDef.getTopicDefs(TopicUnreadDef.TopicType.TOPIC);
        if (topicDefs != null && topicDefs.size() > 0) {
            for (TopicUnreadDef def : topicDefs) {
                // Ids are stored as getTopicId returns them. markTopicRead and isTopicRead pass
                // theirs through DashStrings.prefixBeforeDash first.
                readTopicIds.add(def.getTopicId());
            }
        }
    }


    /**
     * Replaces only the first item with the same id. An item whose id is not in the list is
     * dropped, not added. It does not notify; addItems does that.
     */
    protected void updateItem(final CurrencyListItem item) {
        if (item == null) {
            return;
        }

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CurrencyListItem currItem = items.get(i);
                // Null entries are skipped. TextUtils.equals also counts two null ids as a match.
                if (currItem == null) { continue; }
                if (TextUtils.equals(currItem.getId(), item.getId())) {
                    items.set(i, item);
                    return;
                }
            }
        }

    }

    public void bindItem(@NonNull final TopicViewHolder holder, int position){
        final CurrencyListItem item = getItem(position);

        holder.titleView.setText(item.getTitle());
        holder.descView.setText(item.getOrgName());

        // Holders are recycled, so a pager left scrolling from the last item is stopped here and
        // restarted only if this item has images.
        holder.topicPager.stopAutoScroll();

        if(item.getTopPicUrls() != null && item.getTopPicUrls().size() > 0) {

            holder.topicPager.setVisibility(View.VISIBLE);
            // A new adapter with freshly built image views is made on every bind.
            ViewPagerAdapter adapter = new ViewPagerAdapter(buildImageList(holder, item));
            holder.topicPager.setAdapter(adapter);
            holder.topicPager.startAutoScroll();

        } else {
            holder.topicPager.setVisibility(View.GONE);
        }

        Timber.i( "item.getIconUrl()--->%s " , item.getIconUrl());

        FrescoImageLoader.displayImage(activity, holder.iconView, item.getIconUrl(), true);


        // The mark is shown unless the item's id, after prefix trimming, is in readTopicIds.
        if (!isTopicRead(item.getId())) {
            holder.newMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.newMarkView.setVisibility(View.GONE);
        }

        //是否有效
        if(item.getIsValid().intValue() == 0){
            // The invalid label shows only when isValid is 0. Any other value hides it.
            holder.effectView.setVisibility(View.VISIBLE);
        } else {
            holder.effectView.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind, so a recycled row always acts on the item it shows
        // now. On click the mark is hidden at once, with no rebind, and the read state is then
        // saved.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.handleWbAction(activity, item.getClickAction());
                holder.newMarkView.setVisibility(View.GONE);
                markTopicRead(item.getId());
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppNavigator.handleWbAction(activity, item.getLongPressAction());
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

    }

    /**
     * 标记话题已读
     */
    private void markTopicRead(String topicId) {
        // Uses the same trimmed form that isTopicRead checks, so marking and checking agree.
        topicId = DashStrings.prefixBeforeDash(topicId);
        Timber.i("addReadTopicId >>> topicId = %s", topicId) ;

        // Empty ids are ignored, and the contains check stops the same topic from being saved
        // twice.
        if (!TextUtils.isEmpty(topicId) && !readTopicIds.contains(topicId)) {
            readTopicIds.add(topicId);
            saveTopicUnread(topicId);
        }
    }


    /**
     * 保存已读话题记录
     */
    private void saveTopicUnread(String topicId) {
        Timber.i("addTopicUnreadDef >>> topicId = %s,", topicId) ;

        // Writes a TOPIC record for this id to the store that reloadReadTopics reads on the next
        // load.
        TopicUnreadDef def = TopicUnreadDef.newDef(TopicUnreadDef.TopicType.TOPIC, topicId, "", true);
        TopicUnreadDef.saveDef(def);

    }

    /**
     * 移除item
     */
    protected void removeItem(String id) {
        Timber.i("removeItem >>> id = %s" , id);
        // Removes every item with a matching id, not only the first. The iterator's remove avoids
        // ConcurrentModificationException. It does not notify.
        if (TextUtils.isEmpty(id)) return;
        if (items != null && items.size() > 0) {
            Iterator<CurrencyListItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                CurrencyListItem currItem = iterator.next();
                if (TextUtils.equals(currItem.getId(), id)) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Only items whose id is already in the list are replaced, through updateItem. One full
     * refresh follows the whole batch.
     */
    public void addItems(List<CurrencyListItem> items) {

        if (items != null && items.size() > 0) {
            for (CurrencyListItem item : items) {
                updateItem(item);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 在指定位置插入数据
     * @param items
     * @param position
     */
    public void insertItems(List<CurrencyListItem> items , int position) {
        Timber.i("add >>> position = %s" , position) ;
        if (items != null && items.size() > 0) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // position must be between 0 and the current size, or addAll throws
            // IndexOutOfBoundsException.
            this.items.addAll(position , items);
            notifyDataSetChanged();
        }
    }


    /**
     * 加载数据
     * @param items
     * @param appand 追加到最后面 而非重新加载
     */
    public void setItems(List<CurrencyListItem> items , boolean appand) {

        // Creates the list on first use so both branches have something to add to.
        if(this.items == null){
            this.items = new ArrayList<>();
        }

        if (items != null && items.size() > 0) {

            if(appand){
                // Example: with 10 items, appending 5 notifies an insert of 5 rows starting at 10,
                // so only the new rows bind.
                int position = this.items.size(); //追加位置
                this.items.addAll(position , items);
                notifyItemRangeInserted(position , items.size());

            } else {
                // Only reached when the new list is non-empty. An empty list leaves the current
                // contents unchanged rather than clearing them.
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }

        }
    }


    public void removeItems(String[] ids) {
        Timber.i( "remove" );
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                removeItem(id);
            }

            // One full refresh after all removals, instead of one per id.
            notifyDataSetChanged();
        }
    }

    public boolean isTopicRead(String topicId) {
        topicId = DashStrings.prefixBeforeDash(topicId);

        // A null or empty id counts as unread.
        return !TextUtils.isEmpty(topicId) && readTopicIds.contains(topicId);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates TopicViewHolder.
        bindItem((TopicViewHolder) holder , position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent,viewType);
    }

    private List<View> buildImageList(final TopicViewHolder holder, final CurrencyListItem item) {

        // The URLs are copied so the padding added below does not change the item's own list.
        List<String> picUrls = item.getTopPicUrls() != null ? new ArrayList<String>(item.getTopPicUrls()) : null;


        if (picUrls == null) {
            picUrls = new ArrayList<>();
        }

        //左右添加占位
        if (picUrls.size() > 1) {
            // Example: [A, B, C] becomes [C, A, B, C] after this line, then [C, A, B, C, A] after
            // the next, because index 1 is now A. The last image comes before the first and the
            // first after the last. A single image gets no padding.
            picUrls.add(0, picUrls.get(picUrls.size() - 1));
            picUrls.add(picUrls.get(1));
        }


        //画圆角
        final float radius = DensityUtils.dp2px(6.0f,activity);

        // radius is in pixels, converted from 6dp.
        Timber.i("buildImageList >>>  radius = %s" , radius);

        List<View> contentViews = new ArrayList<>();
        for (String imageUrl : picUrls) {
            final ShapedImageView iv = new ShapedImageView(activity);

            // Uses itemHeight so every image fills the pager, which the holder sets to the same
            // height.
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The first four entries are zero and the last four use the 6dp radius.
            iv.setRadius(new float[]{0.0f,0.0f,0.0f,0.0f,radius,radius,radius,radius});

            // Does the same as the row click, so tapping an image marks the topic read and runs
            // its click action.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.newMarkView.setVisibility(View.GONE);
                    markTopicRead(item.getId());
                    AppNavigator.handleWbAction(activity, item.getClickAction());
                }
            });

            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppNavigator.handleWbAction(activity, item.getLongPressAction());
                    return true;
                }
            });

            Glide.with(activity)
                    .load(imageUrl)
                    .into(iv);


            // The grey background shows behind the image and is put back on release by the touch
            // listener.
            iv.setBackgroundColor(activity.getResources().getColor(R.color.light_gray_bg_color));

            // Mirrors the press state on the whole row and tints the image while it is held.
            // Returning false lets the click and long-click listeners still get the events.
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            holder.itemView.setPressed(true);
                            iv.setBackgroundColor(activity.getResources().getColor(R.color.youth_cloud_item_press_color));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            holder.itemView.setPressed(false);
                            iv.setBackgroundColor(activity.getResources().getColor(R.color.light_gray_bg_color));
                            break;
                    }

                    return false;
                }
            });
            contentViews.add(iv);
        }
        return contentViews;
    }

    /**
     * An inner, non-static class, so the constructor can read the adapter's itemWidth and
     * itemHeight.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder{

        /**
         * This field holds the same view passed to super, which sets ViewHolder's own itemView.
         */
        private View itemView;
        private SimpleDraweeView newMarkView;
        private SimpleDraweeView iconView;
        private TextView titleView;
        private TextView descView;
        private TextView effectView;
        private LoopViewPager topicPager;

        public TopicViewHolder(Context context,View itemView){
            super(itemView);
            this.itemView = itemView;

            iconView = (SimpleDraweeView) itemView.findViewById(R.id.topic_item_icon_siv);
            newMarkView = (SimpleDraweeView) itemView.findViewById(R.id.topic_item_new_mark_siv);
            titleView = (TextView) itemView.findViewById(R.id.topic_item_title_tv);
            descView = (TextView) itemView.findViewById(R.id.topic_item_desc_tv);
            effectView = (TextView) itemView.findViewById(R.id.topic_item_effect_tv);
            topicPager = (LoopViewPager) itemView.findViewById(R.id.topic_item_vp);


            //按 16 : 9 的比例设置轮播尺寸
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topicPager.getLayoutParams();

            // The cast above needs the pager's parent in topic_item_layout to be a RelativeLayout.
            // The sizes here match those used for each pager image.
            params.width = itemWidth;
            params.height = itemHeight;
            topicPager.setLayoutParams(params);

        }
    }

}
