/*
 * Lists ContentValues rows for a dialog and shows each row's title. When a row's must entry is
 * true, a marker view is shown and a fixed suffix is added to the displayed title. Rows are
 * recycled through a ViewHolder. Each bind attaches a click handler that passes the row's map to
 * the listener field, but only when that field is not null.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ContentValuesUtil;

import java.util.List;

/**
 * 真爱数据填写
 */

public class DlgZhenAiAdapter extends BaseAdapter {

    public interface OnItemClickListener{
        void onItemClick(ContentValues contentValues);
    }

    private Activity activity;
    private List<ContentValues> items = null;

    private OnItemClickListener listener = null;

    public DlgZhenAiAdapter(Activity activity, List<ContentValues> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        if(items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(this.items != null && this.items.size() > 0){
            return items.get(position);
        }

        return new ContentValues();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view;
        if(convertView == null){
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(this.activity);
            view = inflater.inflate(R.layout.dialog_zhenai_item, null);

            holder.mustView = (TextView) view.findViewById(R.id.dlg_zhenai_item_must_tv);
            holder.titleView = (TextView) view.findViewById(R.id.dlg_zhenai_item_title_tv);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final ContentValues values = (ContentValues) this.getItem(position);

        String title = ContentValuesUtil.getStringValue(values, "title");
        boolean must = ContentValuesUtil.getBooleanValue(values, "must");

        // The suffix is added to a local copy of the title, so the map's title entry is unchanged
        // and rebinding does not stack suffixes. Both branches set the marker's visibility, so a
        // recycled row never keeps the previous row's marker.
        if(must){
            holder.mustView.setVisibility(View.VISIBLE);
            title += "(必填)";
        } else {
            holder.mustView.setVisibility(View.GONE);
        }

        holder.titleView.setText(title);

        // Captures this position's final map; since a new handler replaces the old one on every
        // bind, a recycled view reports its current row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(values);
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView mustView;
        TextView titleView;
    }
}
