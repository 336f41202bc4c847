/*
 * Fills a dialog list with strings taken either from a string-array resource or from a given list,
 * one text row each. The last row gets the bottom background and hides its divider. All other rows
 * use the middle background with a visible divider.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private String[] items = null;
	private Context context = null;

	static class ViewHolder {
		TextView textView;
		View divider;
	}

	public DialogAdapter(Context context, int arrayID) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = context.getResources().getStringArray(arrayID);
	}

	public DialogAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is copied into an array, so later changes to the list are not seen. A null list
		// fails here.
		this.items = items.toArray(new String[items.size()]);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must look up the text by position
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (null == v) {
			v = inflater.inflate(R.layout.dialog_list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) v.findViewById(R.id.dialog_list_item_tv);
			holder.divider = v.findViewById(R.id.dialog_list_item_divider_view);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the background and the divider, so a recycled row never keeps the
		// style of its former position. For example, with three items only position 2 gets the
		// bottom style.
		if (position != getCount() - 1) {
			v.setBackgroundResource(R.drawable.wb3_dialog_list_item_mid_selector_bg);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			v.setBackgroundResource(R.drawable.wb3_dialog_list_item_bottom_selecor_bg);
			holder.divider.setVisibility(View.GONE);
		}

		holder.textView.setText(items[position]);
		
		return v;
	}
	
	

}
