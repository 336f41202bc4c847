/*
 * Offers map icons as a single-choice list keyed by each icon's enName, with its cnName as the row
 * title, a picture and a checkbox. A click on the row or its checkbox stores that enName through
 * setSelectedEnName, which redraws the list so only rows whose enName matches show as checked.
 * getSelectedIcon returns the first icon whose enName matches the stored one.
 */
package com.youth.weibang.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.BaseActivity;

import java.util.List;

public class SelectNormalAdapter extends BaseAdapter {

    class ViewHolder {
        TextView titleView;
        ImageView iconView;
        PrintCheck checkBox;
    }

    private BaseActivity activity;
    private List<ResDataICONIOSGetMapIcon> icons = null;
    /**
     * Holds the chosen enName; the constructor turns a null or empty value into "it_default", so
     * an icon with that enName starts selected.
     */
    private String selectedEnName = "";

    public SelectNormalAdapter(BaseActivity activity, List<ResDataICONIOSGetMapIcon> icons, String selectedEnName) {
        this.activity   = activity;
        this.icons      = icons;
        this.selectedEnName = selectedEnName;

        if (TextUtils.isEmpty(this.selectedEnName)) {
            this.selectedEnName = "it_default";
        }
    }

    /**
     * Private, so the selection changes only through row or checkbox clicks; the redraw here is
     * what moves the check mark.
     */
    private void setSelectedEnName(String selectedEnName) {
        this.selectedEnName = selectedEnName;
        notifyDataSetChanged();
    }

    public ResDataICONIOSGetMapIcon getSelectedIcon() {
        // Returns null for a null or empty list or when no icon matches, for example when setIcons
        // loaded a list without the stored name.
        if (icons == null || icons.size() <= 0) return null;

        for (ResDataICONIOSGetMapIcon icon : icons) {
            if (TextUtils.equals(icon.getEnName(), selectedEnName)) return icon;
        }

        return null;
    }

    public void setIcons(List<ResDataICONIOSGetMapIcon> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (icons != null ? icons.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        // getView is called only for positions below getCount, which is zero for a null list, so
        // the ContentValues branch is never reached from getView.
        return (icons != null ? icons.get(i) : new ContentValues());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.layout_select_icon_type, null);
            holder.titleView = (TextView) view.findViewById(R.id.select_item_title_tv);
            holder.iconView = (ImageView) view.findViewById(R.id.select_item_icon_iv);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.select_item_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ResDataICONIOSGetMapIcon item = (ResDataICONIOSGetMapIcon) this.getItem(i);
        holder.titleView.setText(item.getCnName());

        // A zero id selects the remote URL branch on the next line.
        int resId = activity.getResourceId(item.getEnName());

        // Prefer the bundled drawable; fall back to the remote icon when none exists
        (resId == 0 ? Glide.with(activity).load(item.getIconUrl()) : Glide.with(activity).load(Integer.valueOf(resId))).into(holder.iconView);

        // Cleared first because a recycled row may carry a check from an earlier icon; it is then
        // set only on a match.
        holder.checkBox.setChecked(false);

        // Captured as final so each listener stores the name of the icon bound now, not one bound
        // later to the same recycled row.
        final String enName = item.getEnName();
        if (TextUtils.equals(enName, selectedEnName)) {
            holder.checkBox.setChecked(true);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedEnName(enName);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedEnName(enName);
            }
        });

        return view;
    }
}
