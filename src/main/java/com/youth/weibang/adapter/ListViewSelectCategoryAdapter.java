/*
 * Shows categories, each with a check box, and keeps at most one selected, tracked by id, where an
 * empty string means none. Clicking the box or the row toggles that row's category and refreshes
 * the list. Each bind then checks only the row whose id matches.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;

public class ListViewSelectCategoryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * An empty string means no selection. It is set from outside through setSelectedCategoryId, or
	 * by clicks.
	 */
	private String selectedCategoryId = "";
	/**
	 * This is filled in only while the selected row is bound, so it keeps the last name shown even
	 * after the selection is cleared.
	 */
	private String selectedCategoryName = "";
	private List<CategoryListDef> categories;

	static class ViewHolder {
		private TextView nameText;
		private PrintCheck checkBox;
	}
	public ListViewSelectCategoryAdapter(Context c, List<CategoryListDef> categories) {
		this.context = c;
		this.inflater = LayoutInflater.from(c);
		this.categories = categories;
	}

	public String getSelectedCategoryName() {
		return selectedCategoryName;
	}

	public void setSelectedCategoryId(String selectedCategoryId) {
		this.selectedCategoryId = selectedCategoryId;
	}

	/**
	 * Replaces the list without refreshing it; the new data shows after notifyDataSetChanged.
	 */
	public void setCategories(List<CategoryListDef> categories) {
		this.categories = categories;
	}

	public String getSelectedCategoryId() {
		return selectedCategoryId;
	}

	@Override
	public int getCount() {
		if (null == this.categories) {
			return 0;
		} else {
			return this.categories.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != this.categories && this.categories.size() > 0) {
			return this.categories.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.select_category_listitem,
					null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.select_group_listItem_name);
			viewHolder.checkBox = (PrintCheck) convertView.findViewById(R.id.select_category_item_box);
			viewHolder.checkBox.setChecked(false);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final CategoryListDef category = this.categories.get(position);
		viewHolder.nameText.setText(category.getCategoryName());
		viewHolder.nameText.setTag(category);
		// Both branches set the check state, because a recycled row may still show the previous
		// item's mark.
		if (TextUtils.equals(selectedCategoryId, category.getCategoryId())) {
			viewHolder.checkBox.setChecked(true);
			selectedCategoryName = category.getCategoryName();
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			// Clicking the selected category clears the selection, and clicking another one
			// selects it in place of the old one. notifyDataSetChanged then redraws the rows so
			// the marks follow.
			@Override
			public void onClick(View v) {
				//勾选监听器
				selectedCategoryId = TextUtils.equals(selectedCategoryId, category.getCategoryId()) ? "" : category.getCategoryId();
				notifyDataSetChanged();
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is the same toggle as on the check box, so a tap anywhere on the row works
				// the same way.
				selectedCategoryId = TextUtils.equals(selectedCategoryId, category.getCategoryId()) ? "" : category.getCategoryId();
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
}
