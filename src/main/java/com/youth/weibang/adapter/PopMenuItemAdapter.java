/*
 * Renders a list of pop-up menu entries, each row showing a remote image, a glyph icon or no icon,
 * plus a title and an optional red dot. getView reuses recycled rows through a ViewHolder stored
 * as the row's tag and binds one PopMenuItem per position. A row click first runs the item's own
 * callback and then the adapter-wide callback registered through setCallback.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

public class PopMenuItemAdapter extends BaseAdapter {

    /**
     * Adapter-wide hook fired after any row's own item callback; it gets no item, so it fits
     * actions shared by every entry.
     */
    public interface OnItemClickCallback {
        public void onItemClicked();
    }

    private Context context;
    private List<PopMenuItem> items;
    private OnItemClickCallback callback;

    public PopMenuItemAdapter(Context context, List<PopMenuItem> items) {
        this.context    = context;
        this.items      = items;
    }

    public void setCallback(OnItemClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host list shows no rows.
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        // With items present the index is used directly; only a null or empty list yields a fresh
        // blank PopMenuItem instead of null, so the cast in getView never meets null.
        if (items != null && items.size() > 0) {
            return items.get(i);
        }

        return new PopMenuItem();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is offered; the holder caches the four
        // child lookups on the view's tag so reused rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.popemenu_item, null);

            holder.titleView = (TextView) view.findViewById(R.id.popmenu_item_tv);
            holder.remindDotView = (ImageView) view.findViewById(R.id.popmenu_remind_dot_iv);
            holder.iconView = (PrintView) view.findViewById(R.id.popmenu_item_icon);
            holder.iconImageView = (SimpleDraweeView) view.findViewById(R.id.popmenu_item_icon_iv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final PopMenuItem item = (PopMenuItem) getItem(i);

        // Icon choice is exclusive: a non-empty URL wins and hides the glyph view, otherwise a
        // positive icon text shows the glyph, otherwise both are hidden. Each branch sets both
        // visibilities because a recycled row may still show the previous item's icon.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            holder.iconImageView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            FrescoImageLoader.loadFitCenterIconSimple(viewGroup.getContext(), holder.iconImageView, item.getIconUrl());
        } else {
            if (item.getIconText() > 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconImageView.setVisibility(View.GONE);
                holder.iconView.setIconText(item.getIconText());
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.iconImageView.setVisibility(View.GONE);
            }
        }

        holder.titleView.setText(item.getItemTitle());

        // Both branches are needed for the same recycling reason: a reused row must not keep a dot
        // from an earlier item.
        if (item.isShowRedDot()) {
            holder.remindDotView.setVisibility(View.VISIBLE);
        } else {
            holder.remindDotView.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so a click acts on the item now shown, not the
        // one the recycled view first held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getItemCallback() != null) {
                    item.getItemCallback().onItemClick();
                }

                if (callback != null) {
                    callback.onItemClicked();
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        PrintView iconView;
        TextView titleView;
        ImageView remindDotView;
        SimpleDraweeView iconImageView;
    }

}
