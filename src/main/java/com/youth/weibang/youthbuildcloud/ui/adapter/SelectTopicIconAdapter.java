/*
 * Backs a list where the user picks one map icon. Each row shows the icon's getCnName text, an
 * image loaded by Glide, and a check mark set when the icon's key equals selectedKey. A click on
 * the row or its check box stores that key and refreshes the whole list, so the previous row
 * unchecks and only rows with the chosen key stay checked. getSelectedIcon returns the chosen icon
 * to the caller.
 */
package com.youth.weibang.youthbuildcloud.ui.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon1;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.BaseActivity;

import java.util.List;

public class SelectTopicIconAdapter extends BaseAdapter {

    private BaseActivity activity;

    private String selectedKey = "";
    private List<ResDataICONIOSGetMapIcon1> icons = null;

    public SelectTopicIconAdapter(BaseActivity activity, List<ResDataICONIOSGetMapIcon1> icons, String selectedKey) {
        this.activity = activity;
        this.icons = icons;

        this.selectedKey = selectedKey;
        TextUtils.isEmpty(selectedKey);
    }

    private void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    /**
     * Returns the first icon whose key equals selectedKey, or null when none matches or the list
     * is empty.
     */
    public ResDataICONIOSGetMapIcon1 getSelectedIcon() {
        if (icons != null && icons.size() > 0) {
            for (ResDataICONIOSGetMapIcon1 icon : icons) {
                if (TextUtils.equals(icon.getKey(), this.selectedKey)) {
                    return icon;
                }
            }
        }
        return null;
    }
    /**
     * Replaces the list without changing selectedKey, so a key chosen in the old list stays
     * selected if the new list contains it.
     */
    public void setIcons(List<ResDataICONIOSGetMapIcon1> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.icons != null) {
            return this.icons.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.icons != null) {
            return this.icons.get(position);
        }
        return new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconHolder holder = null;
        View v = convertView;
        // Inflates a new row only when there is no recycled view. The looked-up children are kept
        // in an IconHolder tag so later binds skip findViewById.
        if (v == null) {
            holder = new IconHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.layout_select_icon_type,null);
            holder.titleView = (TextView) v.findViewById(R.id.select_item_title_tv);
            holder.iconView = (ImageView) v.findViewById(R.id.select_item_icon_iv);
            holder.checkBox = (PrintCheck) v.findViewById(R.id.select_item_cb);

            v.setTag(holder);
        } else {
            holder = (IconHolder) v.getTag();
        }

        ResDataICONIOSGetMapIcon1 icon = (ResDataICONIOSGetMapIcon1) getItem(position);

        holder.titleView.setText(icon.getCnName());
        Glide.with(activity).load(icon.getIconUrl()).into(holder.iconView);

        // Clears the check first, since a recycled row may still show the mark from another icon.
        holder.checkBox.setChecked(false);
        // Captured so both listeners below select the key of the icon this row is bound to.
        final String key = icon.getKey();
        if (TextUtils.equals(key, selectedKey)) {
            holder.checkBox.setChecked(true);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedKey(key);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedKey(key);
            }
        });

        return v;

    }

    class IconHolder {
        TextView titleView;
        ImageView iconView;
        PrintCheck checkBox;
    }
}
