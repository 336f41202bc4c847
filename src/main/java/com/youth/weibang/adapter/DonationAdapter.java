/*
 * Lists BanlanceDef entries, each with a title and an amount formatted as a two-decimal string
 * with a currency suffix, and reports the tapped entry to an OnItemClickListener. The list starts
 * empty. bindData replaces it wholesale and triggers a redraw. getView recycles rows through a
 * ViewHolder.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.BanlanceDef;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DonationAdapter extends BaseAdapter {

	private List<BanlanceDef> balances = null;
	private Context context;
	
	public DonationAdapter(Context context) {
		this.context = context;
		
		balances = new ArrayList<>();
	}
	
	public interface OnItemClickListener {
		void onItemClick(BanlanceDef banlanceDef);
	}
	
	private OnItemClickListener listener = null;
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Keeps the given list itself rather than a copy, so later changes to it appear at the next
	 * redraw; passing null makes getCount report zero rows.
	 */
	public void bindData(List<BanlanceDef> balances) {
		Timber.i("bindingData >>> ");
		this.balances = balances;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (this.balances != null) {
			return this.balances.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// The bounds check keeps List.get from throwing for a stale position; the fallback entry
		// has an empty title and a zero balance.
		if (this.balances != null && position < this.balances.size()) {
			return this.balances.get(position);
		}
		return new BanlanceDef("", "", 0d);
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
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.donation_list_content, null);
			holder.titleView = (TextView) view.findViewById(R.id.donation_item_title);
			holder.moneyView = (TextView) view.findViewById(R.id.donation_item_money);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		final BanlanceDef balance = (BanlanceDef) getItem(position);
		holder.titleView.setText(balance.getTitle());
		// With a null balance the money text is cleared, so a recycled view does not keep the
		// previous row's amount.
		if (balance.getBanlance() != null) {
			// Built from the value's string form rather than from a double, then truncated with
			// RoundingMode.DOWN, which moves toward zero: 12.349 shows as 12.34 and -1.005 as
			// -1.00, each followed by the suffix.
			BigDecimal b = new BigDecimal(balance.getBanlance().toString());
			String s = b.setScale(2, RoundingMode.DOWN).toString() + "元";
			holder.moneyView.setText(s);
		} else {
			holder.moneyView.setText("");
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onItemClick(balance);
			}
		});
		
		return view;
	}
	
	class ViewHolder {
		TextView titleView;
		TextView moneyView;
	}

}
