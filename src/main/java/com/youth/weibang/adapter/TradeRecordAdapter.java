/*
 * Lists trade records, with each row showing the shared media title, the creation time and the
 * amount paid, plus an optional click callback that receives the record. onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindHolder. appendItems inserts new records and
 * redraws the whole list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class TradeRecordAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<TradeListDef> items;
    private ItemClickListener<TradeListDef> clickListener = null;

    public TradeRecordAdapter(Activity activity, List<TradeListDef> list) {
        this.items = list;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    public TradeRecordHolder createHolder(ViewGroup parent, int viewType) {

        return new TradeRecordHolder(activity, inflater.inflate(R.layout.item_trade_record, parent, false));
    }

    /**
     * A null or empty list, or a position at or past the end, yields a new empty TradeListDef, so
     * binding still has an object to read.
     */
    protected TradeListDef getItem(int position) {
        return items != null && items.size() > 0 && position < items.size() ? items.get(position) : new TradeListDef();
    }

    public void setClickListener(ItemClickListener<TradeListDef> listener) {
        this.clickListener = listener;
    }

    public void bindHolder(TradeRecordHolder holder, int position){
        Timber.i("onBindViewHolder >>>");
        final TradeListDef item = getItem(position);
        holder.titleView.setText(item.getShareMediaTitle());
        // The creation time is shown in the "yyyy-MM-dd HH:mm" pattern.
        holder.imeView.setText(TimeUtils.formatDateTimeWithPattern(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The amount goes through its string form into a BigDecimal and is cut, not rounded, to
        // two decimals: 12.345 shows as 12.34, and 5 shows as 5.00.
        String money = new BigDecimal(String.valueOf(item.getMoney())).setScale(2, BigDecimal.ROUND_DOWN).toString();
        holder.descView.setText("付款" + money + "元");
        // A new listener is set on every bind so that a recycled row points at this record.
        // clickListener is read at click time, so a listener set after binding still applies.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener){
                            clickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Null or empty input is ignored. offset must lie within 0..size, and the records are inserted
     * there in their given order.
     */
    public void appendItems(List<TradeListDef> items, int offset){
        Timber.i("appendData >>> position = %s", offset);
        if(null == items || items.size() == 0)
            return;
        if(null != this.items){
            this.items.addAll(offset, items);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TradeRecordHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * rootView is the whole row and serves as the click target. The three text views are looked up
     * once, when the holder is created.
     */
    static class TradeRecordHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descView, imeView;
        public View rootView;



        public TradeRecordHolder(Context context, View itemView) {
            super(itemView);
            this.rootView = itemView;
            descView = itemView.findViewById(R.id.item_trade_record_desc_tv);
            imeView = itemView.findViewById(R.id.item_trade_record_ime_tv);
            titleView = itemView.findViewById(R.id.item_trade_record_title_tv);
        }


    }
}
