/*
 * Renders a call history list. Each row shows the other party's display name and avatar, the call
 * time, an optional duration and an icon for direction and outcome. Name and avatar come from
 * ApiManager by the record's uid, and time formatting comes from TimeUtils. The call and chat
 * buttons hand the row's record to an OnCallActionListener supplied by the hosting
 * CallRecordsActivity.
 */
package com.youth.weibang.adapter;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

public class CallRecordAdapter extends BaseAdapter {
    private CallRecordsActivity activity = null;
	private LayoutInflater inflater = null;
	
	private OnCallActionListener listener = null;
    
    private List<CallRecordDef> records = null;
    private String userId = "";
	
	private ContentValues values = null;

	static class ViewHolder {
        public ImageView avatar = null;
        public ImageView statusIcon = null;
        
        public TextView nameView = null;
        public TextView timeView = null;
        public TextView durationView = null;
		public TextView dayView = null;
		public ImageView callButton;
		public ImageView chatButton;
	}

	public CallRecordAdapter(CallRecordsActivity activity, String justifyToUid, List<CallRecordDef> records, OnCallActionListener listener) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.listener = listener;
		this.records = records;
        this.userId = justifyToUid;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must refresh the list after replacing
	 * the records.
	 */
	public void setRecords(List<CallRecordDef> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		if (records == null) {
			return 0;
		}
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when there are no records.
		return records!=null&&records.size()>0?records.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.call_record_listitem, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.call_record_listitem_username);
            holder.avatar = (ImageView)view.findViewById(R.id.call_record_listitem_avatar);
			holder.statusIcon = (ImageView) view.findViewById(R.id.call_status_icon);
			holder.timeView = (TextView) view.findViewById(R.id.call_in_time);
			holder.durationView = (TextView) view.findViewById(R.id.call_duration);
			holder.dayView = (TextView) view.findViewById(R.id.call_record_listitem_day);
			holder.callButton = (ImageView) view.findViewById(R.id.call_record_make_call_iv);
			holder.chatButton = (ImageView) view.findViewById(R.id.call_record_make_chat_iv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final CallRecordDef record = records.get(position);
        
        String name = ApiManager.getUserDisplayName(record.getUid());

		holder.nameView.setText(name);
        // Call type is compared with enum ordinals, so the stored int must follow the declaration
        // order of CallType. Conference and mobile calls get a suffix after the name; other types
        // show the bare name.
        if(record.getCallType() == CallRecordDef.CallType.CALL_RECALL.ordinal()){
            holder.nameView.setText(name + " - 会议电话");
        } else if(record.getCallType() == CallRecordDef.CallType.CALL_PHONE.ordinal()) {
            holder.nameView.setText(name + " - 手机电话");
        }

        ImageDisplayHelper.displayWithMode(1, ApiManager.getAvatarThumbnail(record.getUid()), holder.avatar);

        String timeText = TimeUtils.formatShortTime(record.getCallInTime());
		holder.timeView.setText(timeText.toString());
		
		// The day label is hidden for every row in this list.
		holder.dayView.setVisibility(View.GONE);
	    // Listeners are rebound on every getView, so a recycled row reports the record now at its
	    // position. With a null listener the buttons do nothing.
	    holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCall(record);
				}
			}
		});
		holder.chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChat(record);
				}
			}
		});

		// Maps the stored int result to a CallResultType. Only CALL_SUCCEED gets the plain
		// direction icon; every other result gets the failure icon.
		CallRecordDef.CallResultType callResultType = CallRecordDef.CallResultType.getType(record.getCallResultType());
		
		// A direction value that is neither CALL_IN nor CALL_OUT changes neither the status icon
		// nor the duration view for this row.
		if (record.getCallInOrOut() == CallRecordDef.CallInOrOut.CALL_IN.ordinal()) {
            // The duration shows only for CALL_WB calls with a positive length, prefixed with the
            // incoming label. Every other case hides the view, so a recycled row cannot keep an
            // old duration.
            if(record.getCallDuration() > 0 && record.getCallType() == CallRecordDef.CallType.CALL_WB.ordinal()) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setText("呼入" + TimeUtils.formatDuration(record.getCallDuration()));
            }else {
                holder.durationView.setVisibility(View.GONE);
            }

			switch (callResultType) {
			case CALL_SUCCEED:
				holder.statusIcon.setImageResource(R.drawable.call_in);
				break;
            default:
                holder.statusIcon.setImageResource(R.drawable.call_in_fail);
				break;
			}
		}
		else if (record.getCallInOrOut() == CallRecordDef.CallInOrOut.CALL_OUT.ordinal()) {
            // Same rule as for incoming calls, but with the outgoing prefix.
            if(record.getCallDuration() > 0 && record.getCallType() == CallRecordDef.CallType.CALL_WB.ordinal()) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setText("呼出" + TimeUtils.formatDuration(record.getCallDuration()));
            }else {
                holder.durationView.setVisibility(View.GONE);
            }
            switch (callResultType) {
			case CALL_SUCCEED:
				holder.statusIcon.setImageResource(R.drawable.call_out);
				break;
            default:
                holder.statusIcon.setImageResource(R.drawable.call_out_fail);
				break;
			}
		}
		
		return view;
	}

	/**
	 * Implemented by the host screen to start a call or open a chat for the tapped record.
	 */
	public interface OnCallActionListener {
		void onCall(CallRecordDef record);
		void onChat(CallRecordDef record);
	}
}
