/*
 * Shows the entries of a string-array resource as plain text rows in a bottom dialog list. Each
 * entry gets one recycled row whose ViewHolder holds its text and divider.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

public class DialogListAdapterBottom extends BaseAdapter {
	
	private String[] items = null;
	private LayoutInflater inflater = null;
	
	private Activity activity = null;
	
	class ViewHolder{
		TextView textView;
		View divider;
	}

	public DialogListAdapterBottom(Activity activity, int stringArrayResId) {
		super();
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		items = activity.getResources().getStringArray(stringArrayResId);
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// A missing or empty array gives an empty string instead of failing.
		return items != null && items.length > 0 ? items[position] : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		
		if(v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.dialog_list_bottom_item, null);
			holder.textView = (TextView)v.findViewById(R.id.dialog_list_bottom_item_tv);
			holder.divider = v.findViewById(R.id.dialog_list_bottom_item_divider_view);
			v.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The text comes through getItem, so it is the string at this position in the resource
		// array.
		holder.textView.setText((String) getItem(position));
		return v;
	}

}
