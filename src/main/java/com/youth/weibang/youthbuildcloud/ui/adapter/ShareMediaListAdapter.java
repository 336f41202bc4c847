/*
 * Shows share media items in a RecyclerView with a check box per row, and keeps the checked item
 * ids in the adapter, so the selection follows ids rather than recycled row views. Each bind draws
 * a coloured type-and-title line, a short time, an optional top picture sized to 16:9, and a card
 * background that changes when the row is checked. A click on the check box or the row goes
 * through toggleCheck, which tells the optional listener, flips the id in checkedIds and redraws
 * every row.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShareMediaListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<CurrencyListItem> items = null;
    private OnCheckChangedListener checkListener;
    private List<String> checkedIds = null;

    public interface  OnCheckChangedListener{
        void onCheckChanged(CurrencyListItem item, Boolean isChecked);
    }

    public ShareMediaListAdapter(Activity activity, List<CurrencyListItem> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Returns an empty item for an index past the end, so binding shows blanks instead of
     * throwing.
     */
    public CurrencyListItem getItemAt(int position) {
        if (this.items != null && this.items.size() > 0 && position < this.items.size()) {
            return this.items.get(position);
        }

        return new CurrencyListItem();
    }

    /**
     * Inflates against the parent without attaching, so the row gets RecyclerView layout params.
     * The holder receives the activity to size the top picture.
     */
    public ShareMediaHolder createHolder(ViewGroup parent, int viewType) {
        return  new ShareMediaHolder(activity,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_org_share_media_list_item, parent, false));
    }

    protected String getFirstUrl(List<String> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }
        return list.get(0);
    }

    /**
     * A checked card gets 2dp padding on left, right and bottom and a rounded drawable built from
     * 4dp and 1dp sizes, the main youth cloud color and white. setBackground is called only from
     * API 16, where that method exists, so older devices keep the notice_board_card_bg_c resource.
     * An unchecked card returns to zero padding and the selector.
     */
    protected void styleItemBackground(View v, View pic, boolean change) {
        if (change) {
            int dp2 = DensityUtils.dpToPx(2f, v.getContext());
            v.setPadding(dp2, 0, dp2, dp2);
            v.setBackgroundResource(R.drawable.notice_board_card_bg_c);

            GradientDrawable drawable = DrawableUtils.createRoundedDrawable(DensityUtils.dpToPx(4f, activity), DensityUtils.dpToPx(1f, activity),
                    activity.getResources().getColor(R.color.youth_cloud_main_color), Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                v.setBackground(drawable);
            }
        } else {
            v.setPadding(0, 0, 0, 0);
            v.setBackgroundResource(R.drawable.notice_board_card_selector);
        }


    }
    public void setCheckListener(OnCheckChangedListener listener) {
        this.checkListener = listener;
    }


    public void bindHolder(final ShareMediaHolder holder, int position) {


        final CurrencyListItem item = getItemAt(position);

        // Builds the type in brackets in #41a4ea, followed by the title in #404040. For example,
        // type Video and title Trip show "[Video]" then "Trip".
        Spanned coloredText = AppNavigator.formatColoredText("[" + item.getTypeDesc() + "]", "#41a4ea", item.getTitle(), "#404040");

        holder.titleView.setText(coloredText);

        holder.timeView.setText(TimeUtils.formatShortDateTime(item.getCt()));

        holder.checkBox.setIconColor(R.color.topic_theme_bg_selector);
        holder.checkBox.setChecked(false);

        String url = getFirstUrl(item.getTopPicUrls());
        // Only the first URL is shown; a row with no top picture URL hides the picture view.
        if (TextUtils.isEmpty(url)) {
            holder.topPicView.setVisibility(View.GONE);
        } else {
            holder.topPicView.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadRadiusPicImage(this.activity, holder.topPicView, url, 0f, 0f, 10f, 10f);
        }

        // The check state comes from checkedIds rather than from the recycled check box, and the
        // background is styled from that state right after.
        if (checkedIds != null && checkedIds.contains(item.getId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        styleItemBackground(holder.bgView, holder.topPicView, holder.checkBox.isChecked());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheck(holder, item);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row click flips the check box itself before toggleCheck, so the listener
                // receives the new state.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                toggleCheck(holder, item);

            }
        });
    }

    /**
     * Calls the listener first, then flips the id: an id already present is removed and a missing
     * one is added, whatever the box shows. notifyDataSetChanged then rebinds every row from
     * checkedIds, so each box and background matches the list.
     */
    protected void toggleCheck(final ShareMediaHolder holder, final CurrencyListItem item) {
        Timber.i("setShareCBState >>> ");

        if (checkListener != null) {
            checkListener.onCheckChanged(item, holder.checkBox.isChecked());
        }


        if (checkedIds == null) {
            checkedIds = new ArrayList<>();
        }

        if (!checkedIds.contains(item.getId())) {
            checkedIds.add(item.getId());
        } else {
            checkedIds.remove(item.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list returns early, so a replace with no data keeps the old rows. Appending
     * notifies only the new range; for example, 20 rows plus 10 gives notifyItemRangeInserted(20,
     * 10).
     */
    public void setData(List<CurrencyListItem> items, boolean append) {
        Timber.i("bindingData >>> append = %s", append);

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        if (items == null || items.size() <= 0) {
            return ;
        }

        if (append) {
            int size = this.items.size();
            this.items.addAll(size, items);
            notifyItemRangeInserted(size, items.size());
        } else {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShareMediaHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class ShareMediaHolder extends RecyclerView.ViewHolder {

        TextView typeView;
        TextView titleView;
        PrintCheck checkBox;
        TextView timeView;
        View bgView;
        SimpleDraweeView topPicView;
        View rootBgView;

        public ShareMediaHolder(Context context, View itemView) {

            super(itemView);

            typeView = (TextView) itemView.findViewById(R.id.share_media_type_text_tv);
            titleView = (TextView) itemView.findViewById(R.id.share_media_title_tv);
            checkBox = (PrintCheck) itemView.findViewById(R.id.share_media_cb);
            timeView = (TextView) itemView.findViewById(R.id.share_media_time_tv);
            bgView = itemView.findViewById(R.id.share_media_bg_view);
            topPicView = (SimpleDraweeView) itemView.findViewById(R.id.share_media_top_pic_iv);
            rootBgView = itemView.findViewById(R.id.share_media_root_bg_view);

            // The picture is the screen width minus 20dp, and its height is 16:9 with the division
            // done first. For example, 1060px gives 1060 / 16 = 66, times 9 = 594.
            int itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(20f, context);
            int itemHeight = itemWidth / 16 * 9;
            setViewSize(topPicView, itemWidth, itemHeight);

        }

        private void setViewSize(View v, int width, int height) {
            // Casts to LinearLayout.LayoutParams, so the view must sit directly inside a
            // LinearLayout; any other parent makes the cast throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            v.setLayoutParams(layoutParams);
        }
    }
}
