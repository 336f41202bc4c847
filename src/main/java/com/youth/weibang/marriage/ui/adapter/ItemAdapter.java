/*
 * Shows a list of name/value attribute rows, each inflated from info_item with a title and a value
 * TextView. The constructor takes the list and starts the reported row count at its size. setCount
 * can later change how many rows the list reports and refreshes the list. getView reuses rows
 * through a ViewHolder kept in the view tag, fills both texts from the attribute at that position,
 * and passes row clicks to the listener set through setOnItemClickListener.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserAttribute;
import com.youth.weibang.R;

import java.util.List;

import timber.log.Timber;

public class ItemAdapter extends BaseAdapter{

    private Context context;
    /**
     * Row count reported by getCount; it starts at the list size and after that changes only
     * through setCount, not when the list itself changes.
     */
    private int count;
    private List<MarriageUserAttribute> attributes;
    private View.OnClickListener clickListener;

    public ItemAdapter(Context context, List<MarriageUserAttribute> datas){

        this.context = context;
        this.attributes = datas;
        this.count = attributes.size();
    }

    /**
     * Lets the caller show fewer rows than the list holds, e.g. setCount(3) on a list of 10 shows
     * the first three; notifyDataSetChanged makes the list view query getCount again.
     */
    public void setCount(int count){

        this.count = count;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener clickListener){

        this.clickListener = clickListener;
    }

    public MarriageUserAttribute getAttribute(int position){

        return attributes.get(position);
    }

    @Override
    public int getCount() {
        return attributes != null ? count : 0;
    }

    @Override
    public Object getItem(int position) {

        return getAttribute(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (null == convertView){

            convertView = LayoutInflater.from(this.context).inflate(R.layout.info_item, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.info_item_title);
            holder.valueView = (TextView) convertView.findViewById(R.id.info_item_value);


            convertView.setTag(holder);
        }else{

            holder = (ViewHolder) convertView.getTag();
        }

        MarriageUserAttribute attr = attributes.get(position);

        Timber.i("getView name--->%s", attr.getAttrName());

        // Empty name or value clears the recycled view's previous text.
        if (!TextUtils.isEmpty(attr.getAttrName())){
            holder.titleView.setText(attr.getAttrName());
        }else{
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(attr.getAttrValue())){
            holder.valueView.setText(attr.getAttrValue());
        }else{
            holder.valueView.setText("");
        }

        // A new wrapper is set on each bind and reads clickListener at click time, so a listener
        // set after the rows are shown still gets the clicked row view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){

                    clickListener.onClick(v);
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder{

        public TextView titleView;
        public TextView valueView;
    }

}
