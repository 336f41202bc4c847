/*
 * Lays out strings as one row of grid cells, each cell showing its text with a trailing separator,
 * except the last. A dot marks only the first cell. A new view is inflated for every position.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.List;

/**
 * 一行的网格适配器
 */
public class OneRowGridAdapter extends BaseAdapter {
	private List<String> items = null;
	private Context context = null;
	private int selectedIndex = -1;
	private int maxCount = 0;

	public OneRowGridAdapter(Context context, List<String> list, int max) {
		super();
		this.items = list;
		this.context = context;
		this.maxCount = max;
	}

	@Override
	public int getCount() {
		// The list given at construction must not be null, or this throws.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The offered convertView is ignored, so every cell starts from the layout's own
		// visibility defaults and needs no reset for recycling.
		convertView = LayoutInflater.from(context).inflate(R.layout.one_row_grid_item, null);
		LinearLayout horItem = (LinearLayout) convertView.findViewById(R.id.lly_hor_item);
		TextView orgName = (TextView) convertView.findViewById(R.id.item_tv_orgname);
		TextView next = (TextView) convertView.findViewById(R.id.item_tv_next);

		orgName.setText(items.get(position));


		TextView cyclePoint = (TextView) convertView.findViewById(R.id.tv_cyclepoint);

		// With 3 items, position 2 hides its separator; position 0 also shows the dot, and
		// position 1 keeps both as the layout sets them.
		if(items.size()-1 == position){
			next.setVisibility(View.GONE);

		}
		//第一个显示圆点
		if(0 == position){
			cyclePoint.setVisibility(View.VISIBLE);
		}
		
		return convertView;

	}

}
