/*
 * Shows a single-choice list of hobbies as check boxes. Tapping a box calls select, which unchecks
 * the previous choice, marks the new one and stores its name in the static selectedHobby. select
 * then sets the Activity result to RESULT_OK with the name under the key curhobby and redraws the
 * list. setItems must be called before the list is shown, because getCount reads the list without
 * a null check.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.ui.ChoicePreferenceActivity;

import java.util.ArrayList;

public class ChoicePreferencelvAdapter extends BaseAdapter {

	Activity activity;
	LayoutInflater inflater;
	ArrayList<ChoicePreferenceActivity.HobbyItem> items;
	/**
	 * Static, so the last choice is shared by all instances and outlives this adapter.
	 */
	public static String selectedHobby;
	/**
	 * A value of -1 means nothing is selected yet. getView also sets this when it binds an item
	 * that is already marked selected.
	 */
	int selectedPosition = -1;

	public ChoicePreferencelvAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	public void select(int position) {
		ChoicePreferenceActivity.HobbyItem item = items.get(position);
		// Only one item stays selected, because the previous one is cleared before the new one is
		// set. Selecting the same position again just marks it selected again.
		if (selectedPosition != -1) {
			ChoicePreferenceActivity.HobbyItem selectedItem = items.get(selectedPosition);
			selectedItem.setSelected(false);
		}
		selectedPosition = position;
		selectedHobby = item.getHobby().getHobbyName();
		Intent intent = new Intent();
		intent.putExtra("curhobby", selectedHobby);
		activity.setResult(Activity.RESULT_OK, intent);
		item.setSelected(true);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<ChoicePreferenceActivity.HobbyItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View v;
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			v = inflater.inflate(R.layout.listview_choicepreference_item, null);
			viewHolder.checkBox = (CheckBox) v.findViewById(R.id.choicepreference_item_cb);
			viewHolder.nameView = (TextView) v.findViewById(R.id.choicepreference_item_tv);
			v.setTag(viewHolder);
		} else {
			v = view;
			viewHolder = (ViewHolder) v.getTag();
		}
		// *set conent
		ChoicePreferenceActivity.HobbyItem item = items.get(position);
		HobbyListDef hobby = item.getHobby();

		viewHolder.checkBox.setChecked(item.isSelected());
		// Picks up a preselected item so that a later select can clear it.
		if (item.isSelected())
			selectedPosition = position;
		// A new listener per bind captures this row's position, so recycled rows select the right
		// item.
		CheckClickListener check = new CheckClickListener(position);
		viewHolder.checkBox.setOnClickListener(check);
		viewHolder.nameView.setText(hobby.getHobbyName());
		return v;
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView nameView;
	}
	class CheckClickListener implements View.OnClickListener {
		int position;
		public CheckClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view){
			select(position);
		}

	}

}
