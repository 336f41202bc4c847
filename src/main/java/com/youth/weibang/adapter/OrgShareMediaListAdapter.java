/*
 * Shows an organization's shared media as cards, each with a coloured type prefix, a title, a
 * time, an optional cover picture and a check box, and allows at most one card to be selected,
 * tracked by id. Items are added in batches through appendMedia, and the selection starts from the
 * id given to the constructor. Tapping the box or the card updates selectedId, notifies the
 * listener, and redraws all rows, so getView re-derives each card's check state and styling from
 * selectedId. getSelectedMedia resolves the id against the loaded items.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.widget.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class OrgShareMediaListAdapter extends BaseAdapter {

    private Activity activity = null;
    private OnSelectionChangeListener listener = null;

    private String orgId = "";
    private List<ShareMediaInfo> mediaList = null;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private String themeColor = "";

    /**
     * An empty string means nothing is selected; because only one id is kept, selecting a card
     * unselects every other card on the next redraw.
     */
    private String selectedId = "";
    private int iconSize = 24;

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    static class MediaListViewHolder {
        TextView typeView;
        TextView titleView;
        PrintCheck checkBox;
        TextView timeView;
        SimpleDraweeView coverView;
        View bgView;
    }

    public OrgShareMediaListAdapter(Activity activity, String orgId, String selectedId) {
        this.activity = activity;
        this.orgId = orgId;
        this.mediaList = new ArrayList<>();
        this.selectedId = selectedId;

        itemWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(60.0F, activity);
        // Integer division keeps a 16:9 ratio rounded down; for example, a 1080px screen at 3x
        // density gives 1080 - 180 = 900, then 900/16 = 56, times 9 = 504.
        itemHeight = (itemWidth/16)*9;
        themeColor = SkinResources.getThemeHexColor(SkinResources.getSkinId(activity));
        this.iconSize = DensityUtils.dpToPx(22.0F, activity);
    }

    /**
     * Both listeners are rebound on every getView so they capture the card's current media.
     */
    private void bindClickListeners(View view, final MediaListViewHolder holder, final ShareMediaInfo media) {

        // Tapping the box itself does not flip the check here; it reads whatever state the box has
        // when the click arrives.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCheckChanged(holder, media);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the card body flips the box first, then runs the same handler as a tap
                // on the box.
                boolean currentCheck = holder.checkBox.isChecked();
                holder.checkBox.setChecked(!currentCheck);
                onItemCheckChanged(holder, media);
            }
        });
    }

    private void onItemCheckChanged(MediaListViewHolder holder, ShareMediaInfo media) {
        // A checked box selects this media's id; an unchecked box clears the selection to "".
        selectedId = (holder.checkBox != null && holder.checkBox.isChecked()) ? media.getId() : "";
        if (listener != null)
            listener.onSelectionChanged();

        // The listener runs before the redraw but after selectedId is updated, so it can already
        // call getSelectedMedia.
        notifyDataSetChanged();
    }

    public ShareMediaInfo getSelectedMedia() {
        // Returns null when nothing is selected or when the selected id is not among the loaded
        // items, for example an initial id whose item has not been appended yet.
        if (TextUtils.isEmpty(selectedId)) return null;

        for (ShareMediaInfo info : mediaList) {
            if (TextUtils.equals(selectedId, info.getId())) {
                return info;
            }
        }

        return null;
    }

    /**
     * Worked example for a 1080px screen at 3x density: selected gives 1080 - 66 = 1014 and
     * 1014/16 = 63, times 9 = 567; unselected gives 1080 - 60 = 1020 and 1020/16 = 63, times 9 =
     * 567, so both cover heights come out the same after integer division.
     */
    public void styleCard(View bgView, View coverView, boolean hasSelected) {

        if (hasSelected) {
            // 进行选中操作

            // 设置内边距
            int padding = DensityUtils.dpToPx(1.0F, bgView.getContext());
            // The selected card gets 1dp padding on the left, right and bottom only, with no top
            // padding.
            bgView.setPadding(padding, 0, padding, padding);

            // 设置内容区域
            bgView.setBackgroundResource(R.drawable.notice_board_card_bg_c);

            GradientDrawable drawable = DrawableUtils.createRoundedDrawable(
                    DensityUtils.dpToPx(4.0F, activity),
                    DensityUtils.dpToPx(1.0F, activity),
                    Color.parseColor(SkinResources.getSkinHexColor(activity)), Color.WHITE);
            // setBackground needs API 16; on older versions the resource background set just above
            // is kept instead of the rounded drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                bgView.setBackground(drawable);
            }

            int width = ScreenUtils.getScreenWidth(bgView.getContext()) - DensityUtils.dpToPx(22.0F, bgView.getContext());
            setItemSize(coverView, width, (width/16)*9);

        } else {
            // 取消选中操作
            bgView.setPadding(0, 0, 0, 0);
            // 设置内容区域
            bgView.setBackgroundResource(R.drawable.notice_board_card_selector);
            int width = ScreenUtils.getScreenWidth(bgView.getContext()) - DensityUtils.dpToPx(20.0F, bgView.getContext());
            setItemSize(coverView, width, (width/16)*9);
        }

    }

    private void setItemSize(View coverView, int width, int height) {
        // The cover's parent must give it LinearLayout.LayoutParams, or this cast throws.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        coverView.setLayoutParams(lp);
    }

    public void setSelectionListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the loaded items without clearing them or checking for duplicates; a null
     * argument throws from addAll.
     */
    public void appendMedia(List<ShareMediaInfo> appendMediaList) {
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }

        this.mediaList.addAll(appendMediaList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mediaList != null ? this.mediaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A negative position yields an empty item, while a position past the end throws from get.
        return this.mediaList != null && position >= 0 ? this.mediaList.get(position) : new ShareMediaInfo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MediaListViewHolder vh;
        View itemView = convertView;
        if (itemView == null) {
            vh = new MediaListViewHolder();
            itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_org_share_media_list_item, null);

            vh.typeView = (TextView) itemView.findViewById(R.id.share_media_type_text_tv);
            vh.titleView = (TextView) itemView.findViewById(R.id.share_media_title_tv);
            vh.checkBox = (PrintCheck) itemView.findViewById(R.id.share_media_cb);
            vh.timeView = (TextView) itemView.findViewById(R.id.share_media_time_tv);
            vh.bgView = itemView.findViewById(R.id.share_media_bg_view);
            vh.coverView = (SimpleDraweeView) itemView.findViewById(R.id.share_media_top_pic_iv);

            itemView.setTag(vh);
        } else {
            vh = (MediaListViewHolder) itemView.getTag();
        }

        ShareMediaInfo media = (ShareMediaInfo) getItem(position);
        // The type description is shown in brackets in the skin colour, followed by the title in
        // #404040.
        Spanned title = AppNavigator.formatColoredText("[" + media.getTypeDesc() + "]", SkinResources.getSkinHexColor(activity), media.getTitle(), "#404040");
        vh.titleView.setText(title);
        // The creation time must be set, or longValue throws on null.
        vh.timeView.setText(TimeUtils.formatShortDateTime(media.getCt().longValue()));

        // A card with no cover URL hides the cover view; otherwise the image is loaded with only
        // two of its four radius values non-zero.
        if (TextUtils.isEmpty(media.getTopPicUrl())) {
            vh.coverView.setVisibility(View.GONE);
        } else {
            vh.coverView.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadRadiusPicImage(activity, vh.coverView, media.getTopPicUrl(), 0f, 0f, 10f, 10f);
        }

        // The check state is recomputed from selectedId on each bind, so a recycled row never
        // keeps a stale check.
        vh.checkBox.setChecked(
                (!TextUtils.isEmpty(selectedId) && TextUtils.equals(media.getId(), selectedId))
        );

        // Must run after the check state is set, because the card style is taken from the box's
        // current state.
        styleCard(vh.bgView, vh.coverView, vh.checkBox.isChecked());
        bindClickListeners(itemView, vh, media);

        return itemView;
    }
}
