/*
 * Binds news entries to list rows showing a hyphenated creation date, the title, and a read or
 * unread marker, reusing inflated rows through a holder kept in each view's tag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgNewsListDef;

import java.util.List;

public class ApplicationContentAdapter extends BaseAdapter{
	private Activity activity = null;
	private List<OrgNewsListDef> newsList = null;
	
	public ApplicationContentAdapter(Activity activity, List<OrgNewsListDef> newsList){
		this.activity = activity;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		if(newsList == null){
			return 0;
		}
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
		View v = convertView;
		// Layout lookup happens only for a fresh row; recycled rows reuse the holder from the tag.
		if(v == null){
			holder = new NewsViewHolder();
			v= activity.getLayoutInflater().inflate(R.layout.application_content_item, null);
			holder.imageView = (ImageView)v.findViewById(R.id.application_content_item_image);
			holder.dateView = (TextView)v.findViewById(R.id.application_content_item_date);
			holder.titleView = (TextView)v.findViewById(R.id.application_content_item_title);
			v.setTag(holder);
		}else{
			holder = (NewsViewHolder) v.getTag();
		}
		// The creation time becomes a digit string split by hyphens: inserting at 4 and then at 7
		// turns 12345678 into 1234-5678 and then 1234-56-78; the value needs at least six digits
		// or the second insert throws.
		String timer = String.valueOf(newsList.get(position).getCreateTime());
		StringBuffer timerBuffer = new StringBuffer(timer);
		timerBuffer.insert(4, "-");
		timerBuffer.insert(7, "-");
		holder.dateView.setText(timerBuffer.toString());
		holder.titleView.setText(newsList.get(position).getNewsTitle());
		// Both branches set the icon and the title color, so a recycled row never keeps the look
		// of the item it showed before.
		if(newsList.get(position).isNewsReaded()){
			holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.read_icon));
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.app_content_titile_read));
		}else{
			holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.not_read_icon));
			holder.titleView.setTextColor(Color.BLACK);
		}
		
		return v;
	}
	static class NewsViewHolder{
		private ImageView imageView;
		private TextView dateView;
		private TextView titleView;
	}
}
