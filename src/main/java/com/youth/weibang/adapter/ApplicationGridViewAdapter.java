/*
 * Feeds a grid of application icons from a list of AppListDef entries and reuses each cell through
 * a ViewHolder kept in the view tag. Every cell except the last gets one skinned drawable,
 * resolved through SkinResources for the theme style chosen at login. The last position shows the
 * add-application drawable.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;

import java.util.List;

public class ApplicationGridViewAdapter extends BaseAdapter {

    public static final String TAG = "ApplicationGridViewAdapter";

    private Activity activity;

    private List<AppListDef> apps;

    public ApplicationGridViewAdapter(Activity activity, List<AppListDef> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid stays empty instead of failing.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.application_item, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.application_item_image);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // This compares against the list size, so the add entry takes the place of the last list
        // item rather than being appended. For example, with three apps, positions 0 and 1 get the
        // skinned icon and position 2 gets the add drawable.
        if((position + 1) != apps.size()) {
            AppLogger.i(TAG, apps.get(position).getIconUrl());
            String icon = "tuanbao";
            // The drawable name is fixed and is looked up for the current login theme, so the icon
            // follows the active skin.
            int resId = SkinResources.getWb3DrawableId(activity, icon, LoginHelper.getDefaultLoginThemeStyle(activity));
            viewHolder.icon.setImageResource(resId);
        } else {
            // the last cell is the "add application" entry
            viewHolder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.add_application));
        }
        return view;
    }

    class ViewHolder {
        ImageView icon;
    }

}
