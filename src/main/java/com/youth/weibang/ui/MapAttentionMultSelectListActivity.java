/*
 * Shows an organization's members as a checkable list for requesting or removing map attention in
 * bulk, in the mode given by the intent. onCreate registers with EventBus, reads the mode and org
 * id, then either filters the members at once or, when no attention users are known yet, asks
 * MapAttentionManager to fetch them and rebuilds the list on the collection event. The activity
 * and its adapter share one list, and the items' checked flags hold the selection that the
 * select-all box and the confirm button read. Confirming sends the chosen uids to
 * MapAttentionManager, and a success event closes the screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapAttentionMultSelectListActivity extends BaseActivity{
	
	public static final String TAG = MapAttentionMultSelectListActivity.class.getSimpleName();
	
	/**
	 * Stays NONE when the intent carries no mode; then no header text is set and the confirm
	 * button does nothing.
	 */
	private AttentionMode mode = AttentionMode.NONE;
	private String orgId = "";
	
	/**
	 * The mode travels as the enum's ordinal int and is read back through
	 * AttentionMode.fromOrdinal.
	 */
	public static String modeIntentKey = "mult_selcet_intent";
	public static String orgIdIntentKey = "org_id";
	
	private RelativeLayout allSelectLayout;
	private PrintCheck allSelectCheckBox;
	private View allSelectUnderline;


	private ListView listView;
	
	private MapAttentionMultSelectListAdapter adapter;
	/**
	 * The adapter receives this same list reference, so toggling an item's checked flag in either
	 * place is seen by both. It stays null until loadRelationalList runs.
	 */
	private List<OrgUserListDefRelational> relationalList = null;
	/**
	 * Starts true, so if the list is still being fetched when initViews runs, the select-all row
	 * and confirm button are shown anyway.
	 */
	private boolean hasItems = true;

	private boolean canManage = false;

	public enum AttentionMode {
		NONE,
		ADD_MAP_ATTEN,
		REMOVE_MAP_ATTEN;
		/**
		 * Maps an ordinal back to a constant and falls back to NONE for any value out of range,
		 * e.g. 2 gives REMOVE_MAP_ATTEN and 5 gives NONE.
		 */
		public static AttentionMode fromOrdinal(int val) {
			AttentionMode[] modeTypes = AttentionMode.values();
			for (AttentionMode type : modeTypes) {
				if (type.ordinal() == val) {
					return type;
				}
			}

			return AttentionMode.NONE;
		}
	}
		
	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_attention_mult_select_list);
		
		// Registered before readIntentExtras, which may start a fetch whose result comes back to
		// onEventMainThread.
		EventBus.getDefault().register(this);
		readIntentExtras();
		// Must follow readIntentExtras, because it reads hasItems, mode and relationalList.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	private void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){			
			mode = AttentionMode.fromOrdinal(intent.getIntExtra(modeIntentKey, AttentionMode.NONE.ordinal()));
			orgId = intent.getStringExtra(orgIdIntentKey);
		}
		
		// Forwarded to OrgApi.getOrgUserContacts when the member list is loaded.
		canManage = MsgApiHelper.isOnlineStatusHidden(this.getApplicationContext());
		
		// The mode filter depends on MapAttentionManager.isAttentioning, so when no attention
		// users are known the list is left null and built later in the
		// WB_GET_MAP_ATTENTION_USER_COLLECTION handler.
		if (MapAttentionManager.getMapAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType.ALL) > 0) {
			loadRelationalList();
		} else {
			MapAttentionManager.fetchMapAttentionUsers();
		}
	}

	private void loadRelationalList() {
		relationalList = OrgApi.getOrgUserContacts(orgId, 0, canManage);

		// A null result becomes an empty list, so the filter loop and the adapter never see null
		// and hasItems becomes false.
		if (null == relationalList) {
			relationalList = new ArrayList<OrgUserListDefRelational>();
		}

		// Keep only agreed members other than the current user that fit the selected mode
		Iterator<OrgUserListDefRelational> iterator = relationalList.iterator();
		while (iterator.hasNext()) {

			OrgUserListDefRelational item = iterator.next();
			// For example, in ADD_MAP_ATTEN mode a member who is already being attended is
			// dropped, while in REMOVE_MAP_ATTEN mode only such members remain; the current user
			// and members who have not agreed are always dropped.
			if (!item.isAgree() || TextUtils.equals(item.getUid(), getMyUid())
					|| (AttentionMode.ADD_MAP_ATTEN == mode && MapAttentionManager.isAttentioning(item.getUid()))
					|| (AttentionMode.REMOVE_MAP_ATTEN == mode && !MapAttentionManager.isAttentioning(item.getUid()))) {
				iterator.remove();
			}
		}

		if (relationalList.size() <= 0) {
			hasItems = false;
		} else {
			hasItems = true;
		}
	}
	
	private void initViews(){
			
		allSelectLayout = (RelativeLayout) findViewById(R.id.all_select_layout);
		allSelectCheckBox = (PrintCheck) findViewById(R.id.all_select_check_box);
		allSelectUnderline = findViewById(R.id.all_select_layout_underline);
		
		if(AttentionMode.ADD_MAP_ATTEN == mode){
			setHeaderText("批量申请足迹圈关注");
		}else if(AttentionMode.REMOVE_MAP_ATTEN == mode){
			setHeaderText("批量解除足迹圈关注");
		}

		showHeaderBackBtn(true);

		// Without items the select-all row is hidden and the confirm button is never installed.
		if (hasItems) {
			allSelectLayout.setVisibility(View.VISIBLE);
			allSelectUnderline.setVisibility(View.VISIBLE);

			setsecondImageView(SkinResources.getMsgLeftTextColorId(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selection is rebuilt from the items' checked flags on every tap rather
					// than kept separately.
					List<String> uidsList = new ArrayList<String>();
					if(null != relationalList && relationalList.size() > 0){
						for(OrgUserListDefRelational item : relationalList){
							if(item.isChecked()){
								uidsList.add(item.getUid());
							}
						}
					}

					AppLogger.log(TAG, "uidsList size = " + uidsList.size());

					if (AttentionMode.ADD_MAP_ATTEN == mode) {
						if (null != uidsList && uidsList.size() > 0) {
							DialogUtil.showNormalTextDialog(MapAttentionMultSelectListActivity.this,
									"温馨提示",
									"您确定关注选中的人员吗？",
									new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											MapAttentionManager.launchMapAttentions(uidsList);
										}
									});
						} else {
							ToastUtils.showToastText(MapAttentionMultSelectListActivity.this, "没有选择人员");
						}
					} else if(AttentionMode.REMOVE_MAP_ATTEN == mode){
						// Each selected uid becomes one map pairing the current user as
						// calling_uid with that uid as called_uid; for example, two checked
						// members give two maps.
						final List<Map<String, String>> parameterValues = new ArrayList<Map<String,String>>();



						String uid = SyncManager.getUid();
						Map<String,String> map = null;
						for(String item : uidsList){
							map = new HashMap<String, String>();
							map.put("calling_uid", uid);
							map.put("called_uid", item);
							parameterValues.add(map);
						}

						AppLogger.log(TAG, "parameterValues = " + parameterValues.toString());

						// The list is empty when nothing is checked, and then a toast is shown
						// instead of the dialog.
						if(null != parameterValues && parameterValues.size() > 0){
							DialogUtil.showNormalTextDialog(MapAttentionMultSelectListActivity.this,
									"温馨提示",
									"您确定解除关注吗？",
									new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											MapAttentionManager.disbandMapAttentions(parameterValues);
										}
									});
						}else{
							ToastUtils.showToastText(MapAttentionMultSelectListActivity.this, "没有选择已关注人员");
						}
					}
				}
			});
		} else {
			allSelectLayout.setVisibility(View.GONE);
			allSelectUnderline.setVisibility(View.GONE);
		}

		allSelectCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The list is still null while the attention users are being fetched.
				if (null == relationalList) {
					return;
				}
				for(OrgUserListDefRelational item : relationalList){
					// Every item takes the box's state after the click, so checking it selects
					// everyone and unchecking it clears everyone.
					item.setChecked(allSelectCheckBox.isChecked());
				}
				adapter.notifyDataSetChanged();
			}
		});
		
		listView = (ListView) findViewById(R.id.mult_select_list_view);
		adapter = new MapAttentionMultSelectListAdapter(this, relationalList, mode);
		listView.setAdapter(adapter);
		adapter.setOnItemCheckListener(new OnItemCheckListener() {
			@Override
			public void onItemCheckChanged(int position) {
				// The select-all box ends up checked only if no item is unchecked; for example,
				// three items with one unchecked leave it cleared.
				boolean isSelectedAllAttentions = true;

				for (OrgUserListDefRelational item : relationalList) {
					if (!item.isChecked()) {
						isSelectedAllAttentions = false;
						break;
					}
				}

				allSelectCheckBox.setChecked(isSelectedAllAttentions);
			}
		});
	}
	
	/**
	 * Binds the shared member list to rows with an avatar, a name and a PrintCheck, and reports
	 * each toggle through OnItemCheckListener.
	 */
	public class MapAttentionMultSelectListAdapter extends BaseAdapter{

		private MapAttentionMultSelectListActivity activity;
		private LayoutInflater inflater;
		private List<OrgUserListDefRelational> relationalList;
		private OnItemCheckListener listener;
		
		private AttentionMode mode = AttentionMode.NONE;
		
		public MapAttentionMultSelectListAdapter(MapAttentionMultSelectListActivity activity, 
				List<OrgUserListDefRelational> list, AttentionMode mode){
			this.activity = activity;
			this.inflater = this.activity.getLayoutInflater();
			this.relationalList = list;
			this.mode = mode;
		}
		
		public void setOnItemCheckListener(OnItemCheckListener listener){
			this.listener = listener;
		}

		/**
		 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to
		 * refresh.
		 */
		public void updateData(List<OrgUserListDefRelational> relationalList) {
			this.relationalList = relationalList;
		}
		
		@Override
		public int getCount() {
			return (null == this.relationalList) ? 0 : this.relationalList.size();
		}

		@Override
		public Object getItem(int position) {
			return (null == this.relationalList) ? null : this.relationalList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final ViewHolder holder;
			
			// Rows are recycled: a new view is inflated only when none is passed in, and its child
			// views are cached in a ViewHolder tag.
			if(null == convertView){
				convertView = this.inflater.inflate(R.layout.activity_map_attention_mult_select_list_item, null);
				holder = new ViewHolder();
				holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar_image_view);
				holder.nameText = (TextView) convertView.findViewById(R.id.display_name_text_view);
				holder.attentionText = (TextView) convertView.findViewById(R.id.attentioned_text_view);
				holder.checkBox = (PrintCheck) convertView.findViewById(R.id.attentioned_check_box);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			final OrgUserListDefRelational item = this.relationalList.get(position);
			
			if(null != item){
				ImageDisplayHelper.displayWithMode(1, item.getAvatarThumbnailUrl(), holder.avatarImage);
				
				// The member's remark in the organization takes precedence; the user's general
				// display name is used only when the remark is empty.
				if (!TextUtils.isEmpty(item.getOrgRemark())) {
					holder.nameText.setText(item.getOrgRemark());
				} else {
					String displayName = ApiManager.getUserDisplayName(item.getUid());
					holder.nameText.setText(displayName);
				}
				holder.checkBox.setChecked(item.isChecked());
			}
			
			// Listeners are set again on every bind because a recycled row must act on its current
			// position, not the one it was first built for.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					MapAttentionMultSelectListAdapter.this.relationalList.get(position).setChecked(
							!MapAttentionMultSelectListAdapter.this.relationalList.get(position).isChecked());
					listener.onItemCheckChanged(position);
				}
			});
			
			// A tap anywhere on the row updates both the checkbox view and the item, then lets the
			// activity recheck the select-all state.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean isChecked = !MapAttentionMultSelectListAdapter.this.relationalList.get(position).isChecked();
					
					holder.checkBox.setChecked(isChecked);
					MapAttentionMultSelectListAdapter.this.relationalList.get(position).setChecked(isChecked);
					
					listener.onItemCheckChanged(position);
				}
			});
			
			// Opens the member's detail page in the organization context, using the activity's
			// orgId.
			holder.avatarImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String orgName = ApiManager.getOrgNameOrUnknown(orgId);
					AppNavigator.openPersonDetail(activity, item.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId, orgName, "");
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			public ImageView avatarImage;
			public TextView nameText;
			public TextView attentionText;
			public PrintCheck checkBox;
		}
		
	}
	
	public interface OnItemCheckListener{
		public void onItemCheckChanged(int position);
	}

	// EventHandler

	public void onEventMainThread(WbEvent event) {

		// Events are ignored unless AppContext.currentActivity is this instance.
		if (AppContext.currentActivity != this) {
			return;
		}

		// Only code 200 closes the screen; any other code is ignored without feedback.
		if (WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION == event.getAction()) {
			if (event.getCode() != 200) {
				return;
			}
			finish();
		} else if (WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION == event.getAction()) {

			int eventCode = event.getCode();
			// Code 1 shows a failure toast; other codes except 200 are ignored.
			if (eventCode == 1) {
				ToastUtils.showToastText(this, "解除关注失败");
				return;
			}
			if (eventCode != 200) {
				return;
			}

			ToastUtils.showToastText(this, "已解除关注");
			finish();

		} else if (WbEvent.ActionType.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getAction()) {
			if (event.getCode() != 200) {
				return;
			}
			// loadRelationalList replaces the list object, so the adapter must be handed the new
			// reference before it is refreshed.
			loadRelationalList();

			if (null != adapter) {
				adapter.updateData(relationalList);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
