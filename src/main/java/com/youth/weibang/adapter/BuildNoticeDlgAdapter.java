/*
 * Lists CreateOrgNoticeItem entries in a dialog; each row shows an icon loaded through Fresco, a
 * name and an action button. setItems replaces the list and refreshes the view. A tap on a row's
 * button passes the item's action to AppNavigator with the context cast to Activity, so the
 * adapter must be built with an Activity context.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BuildNoticeDlgAdapter extends BaseAdapter {

    private Context context;
    /**
     * setItems owns this list and changes it in place, so a list passed to the constructor is
     * cleared and refilled when new items arrive.
     */
    List<CreateOrgNoticeItem> items;

    public BuildNoticeDlgAdapter(Context context, List<CreateOrgNoticeItem> items) {
        this.context = context;
        this.items = items;

    }

    public CreateOrgNoticeItem getItemAt(int position) {
        // Returns an empty item instead of failing when there is no data. An out-of-range index on
        // a non-empty list still throws.
        return (items != null && items.size() > 0) ? items.get(position) : new CreateOrgNoticeItem();
    }

    public void setItems(List<CreateOrgNoticeItem> items) {
        if (this.items != null) {
            // The existing list is reused, so a null or empty argument leaves the adapter with no
            // rows.
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }

        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.build_notice_dlg_item, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.build_notice_dlg_item_tv);
            viewHolder.avatarView = (SimpleDraweeView) view.findViewById(R.id.build_notice_dlg_item_siv);
            viewHolder.actionView = (TextView) view.findViewById(R.id.build_notice_dlg_item_btn);

            viewHolder.iconContainer = (FrameLayout) view.findViewById(R.id.build_notice_dlg_item_icon_view);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final CreateOrgNoticeItem item = getItemAt(i);

        FrescoImageLoader.loadFitCenterIcon(context, viewHolder.avatarView,item.getIcon(),true);
        viewHolder.titleView.setText(item.getName());
        // A fresh listener is set on every bind, so a recycled row always acts on the item now at
        // its position.
        viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.handleWbAction((Activity) context, item.getAction());
            }
        });


        return view;
    }

    class ViewHolder {
        TextView titleView;
        SimpleDraweeView avatarView;
        TextView actionView;
        FrameLayout iconContainer;
    }
}
