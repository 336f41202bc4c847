/*
 * Fills a list of create options. Each row shows a name, an icon loaded by Fresco, and a
 * background coloured from the item. Only the row's action button reacts to taps: it passes the
 * row's CreateOrgNoticeItem to the OnItemActionListener given to setListener, and with no listener
 * a tap does nothing. setItems swaps the whole list and redraws.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

public class TopicActionCreateTypeListAdapter extends BaseAdapter {

    private String defaultType = "";
    private Activity activity = null;
    private List<CreateOrgNoticeItem> items = null;

    private OnItemActionListener listener = null;

    public TopicActionCreateTypeListAdapter(Activity activity, String defaultType, List<CreateOrgNoticeItem> items) {
        this.activity = activity;
        this.defaultType = defaultType;
        this.items = items;
    }

    /**
     * Returns an empty item only when the list is null; an index outside a non-null list goes to
     * List.get and throws.
     */
    public CreateOrgNoticeItem getItemAt(int pos) {
        if (this.items != null) {
            return this.items.get(pos);
        }

        return new CreateOrgNoticeItem();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CreateOrgNoticeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;

        View v = null;
        // Inflates a row and looks up its children only when there is no recycled view; recycled
        // rows reuse the ItemHolder from the tag.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.buile_notice_share_item, null);
            holder = new ItemHolder();

            holder.actionButton = (TextView) v.findViewById(R.id.build_notice_share_item_btn);
            holder.iconView = (SimpleDraweeView) v.findViewById(R.id.build_notice_share_item_dv);
            holder.nameView = (TextView) v.findViewById(R.id.build_notice_share_item_tv);
            holder.backgroundLayout = (FrameLayout) v.findViewById(R.id.build_notice_share_item_framelayout);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ItemHolder) v.getTag();
        }

        final CreateOrgNoticeItem item = getItemAt(position);

        holder.nameView.setText(item.getName());

        FrescoImageLoader.loadFitCenterIconSimple(activity, holder.iconView, item.getIcon());
        // The cast assumes the frame layout's background is a GradientDrawable, such as a shape
        // drawable declared in the layout.
        GradientDrawable bgDrawable = (GradientDrawable) holder.backgroundLayout.getBackground();
        if (bgDrawable != null && !TextUtils.isEmpty(item.getBgColor())) {
            // mutate gives this row its own drawable state, so changing the color does not recolor
            // other rows that loaded the same background resource.
            bgDrawable = (GradientDrawable) bgDrawable.mutate();
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB", for example "#FF8800",
            // and throws IllegalArgumentException on anything else.
            bgDrawable.setColor(Color.parseColor(item.getBgColor()));
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps.
                if (listener != null) {
                    listener.onItemAction(item);
                }
            }
        });

        return v;
    }


    static class ItemHolder {
        TextView actionButton;
        TextView nameView;
        SimpleDraweeView iconView;
        FrameLayout backgroundLayout;
    }

    public interface OnItemActionListener {
        void onItemAction(CreateOrgNoticeItem item);
    }
}
