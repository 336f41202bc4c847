/*
 * Shows city names, one TextView per row, reusing recycled rows through a ViewHolder kept as the
 * row tag. getItem returns the CityMapInfo at a position, so a click handler on the host list can
 * resolve the chosen city from the position alone.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CityMapInfo;

import java.util.List;

public class SearchCityListAdapter extends BaseAdapter {

	private Activity activity;
	private List<CityMapInfo> cities;
	private LayoutInflater inflater;
				
	public SearchCityListAdapter(List<CityMapInfo> cities, Activity activity) {
		this.cities		= cities;
		this.activity	= activity;
		this.inflater	= activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// The city list is read without a null check, so it must be set before the adapter is
		// attached.
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        
        if(convertView == null){
        	convertView = inflater.inflate(R.layout.activity_citylist_item, null);
        	holder = new ViewHolder();        	
        	holder.cityNameView = (TextView)convertView.findViewById(R.id.citylist_city_tv);
            holder.cityNameView.setTag(cities.get(position));
            
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder)convertView.getTag();
        }

        // Text is set on every bind, including reused rows, so each row shows the city at its
        // current position.
        holder.cityNameView.setText(cities.get(position).getCityName());
        
		return convertView;
	}
	
	class ViewHolder{
		TextView cityNameView;
	}

}
