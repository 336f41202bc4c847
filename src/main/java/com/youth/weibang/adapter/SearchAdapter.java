/*
 * Lists people from a search, binding each person's nickname to a recycled row and leaving the add
 * button's behaviour to a listener supplied by the caller. The PersonInfoDef is stored as the tag
 * of both the name view and the add button, so the shared listener reads the clicked view's tag to
 * learn which person was chosen.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PersonInfoDef;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private int layoutResId;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	private List<PersonInfoDef> persons;

	public SearchAdapter(Context context, int layoutResId, List<PersonInfoDef> persons, View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		this.persons = persons;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// The list is read without a null check, so it must be non-null before the adapter is
		// attached.
		return persons.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		if (view == null) {
			view = inflater.inflate(layoutResId, null);
			holder = new ViewHolder();

			holder.usernameView = (TextView) view
					.findViewById(R.id.search_listitem_username);
			holder.professionView = (TextView) view
					.findViewById(R.id.search_listitem_profession);
			holder.addButton = (ImageView) view
					.findViewById(R.id.search_listitem_add);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Tags are rewritten on every bind so a recycled row's button points at the person now
		// shown.
		PersonInfoDef person = persons.get(i);
		holder.usernameView.setText(person.getNickname());
		holder.usernameView.setTag(person);
		holder.addButton.setTag(person);
		holder.addButton.setOnClickListener(clickListener);

		return view;
	}

	static class ViewHolder {
		public ImageView addButton; //添加
		public TextView usernameView;
		public TextView professionView;
	}
}
