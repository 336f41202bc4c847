/*
 * Lists text entries from ContentValues maps, one per row. Each row has a dot tinted to the
 * current skin's theme color, and every row but the last has a divider under it. There is no click
 * handling: getView reads only the text key and recycles views through a ViewHolder.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.SkinResources;

import java.util.List;

public class DlgMultiTextAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<ContentValues> items = null;
	
	public DlgMultiTextAdapter(Activity activity, List<ContentValues> items) {
		this.activity = activity;
		this.items = items;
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
		ViewHolder holder = null;
		
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			
			view = LayoutInflater.from(activity).inflate(R.layout.dlg_multi_text_item, null);
			holder.dotView = view.findViewById(R.id.item_circle_dot);
			holder.contentView = (TextView) view.findViewById(R.id.item_content_tv);
			holder.dividerView = view.findViewById(R.id.item_divider_line_view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		ContentValues values = (ContentValues) this.getItem(position);
		
		// The cast requires the dot view in the layout to have a shape background; the color is
		// set again on each bind from the skin resolved for the view's context.
		GradientDrawable gradientDrawable = (GradientDrawable) holder.dotView.getBackground();
		gradientDrawable.setColor(holder.dotView.getResources().getColor(SkinResources.getThemeColorId(holder.dotView.getContext())));
		
		holder.contentView.setText(ContentValuesUtil.getStringValue(values, "text"));
		
		// position + 1 equals getCount() only for the last row; with three items, positions 0 and
		// 1 show the divider and position 2 hides it.
		holder.dividerView.setVisibility(position + 1 == getCount() ? View.GONE : View.VISIBLE);
		
		return view;
	}
	
	static class ViewHolder {
		View dotView;
		TextView contentView;
		View dividerView;
	}

}
