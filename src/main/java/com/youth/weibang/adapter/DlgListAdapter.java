/*
 * Shows a dialog list of ContentValues rows, each displaying only its title entry, and passes the
 * tapped row's map to an OnItemClickListener. Rows are recycled through a ViewHolder stored as the
 * view tag. Taps are ignored until setOnItemClickListener provides a listener.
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

public class DlgListAdapter extends BaseAdapter {
	
	public interface OnItemClickListener {
		void onItemClick(ContentValues item);
	}
	
	private Activity activity;
	private List<ContentValues> items = null;
	
	private OnItemClickListener listener = null;
	
	public DlgListAdapter(Activity activity, List<ContentValues> items) {
		this.activity = activity;
		this.items = items;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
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
		
		// A null or empty list yields a new empty map, so getView always has a map to bind.
		if (this.items != null && this.items.size() > 0) {
			return this.items.get(position);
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
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
			view = layoutInflater.inflate(R.layout.dlg_list_view_item, null);
			
			holder.titleView = (TextView) view.findViewById(R.id.dlg_list_view_item_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		final ContentValues values = (ContentValues) this.getItem(position);
		
		holder.titleView.setText(ContentValuesUtil.getStringValue(values, "title"));
		
		// Rebound on every call because a recycled view would otherwise report the row it showed
		// before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(values);
				}
			}
		});
		
		return view;
	}
	
	static class ViewHolder {
		TextView titleView;
	}

}
