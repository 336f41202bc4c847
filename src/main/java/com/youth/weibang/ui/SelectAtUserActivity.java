/*
 * Shows the members of an organization, given by "opt_id", so the user can pick one to mention;
 * the picked member's in-org remark goes back to the caller as "user_name" with RESULT_OK. launch
 * starts it for result with request code 12293. The list is first filled from cached org-user
 * relations, with a waiting dialog if that is empty, then a background thread fetches the contacts
 * through OrgApi, puts up to five recent chat senders in front with level 0, and hands the list to
 * the adapter on the UI thread. The adapter shows a level header only where the level changes from
 * the row above.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 当需要要选择好友的时候，调用这个页面
 */
public class SelectAtUserActivity extends BaseActivity {

	private static String	activityKey			= "SelectAtUserActivity";
	private String			activityName;
	private String			optId;
	private List<OrgUserListDefRelational> orgUserList;
	private ListView		listView;
    private MyAdapter			adapter;
	/**
	 * Set from MsgApiHelper.isOnlineStatusHidden; when true every avatar is drawn as online.
	 */
	private boolean			isOrgManager		  = false;
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		activityName = intent.getStringExtra("activity_name");
		optId = intent.getStringExtra("opt_id");
		
		isOrgManager = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());
		
		orgUserList = new ArrayList<>();

		// Must run before initViews, because the adapter is built from whatever list this leaves
		// in orgUserList.
		loadCachedOrgUsers(optId);
		
	}
    
    public static void launch(Activity activity, String orgId,String activityName) {
        Intent intent = new Intent(activity, SelectAtUserActivity.class);
        intent.putExtra("opt_id", orgId);
        intent.putExtra("activity_name", activityName);
        activity.startActivityForResult(intent, 12293);
    }

	/**
	 * Linear scan by uid; a null or empty list gives false. Used to skip repeat senders in the
	 * recent-chat group.
	 */
	private boolean containsUid(List<OrgUserListDefRelational> orgUserList, String uid) {
		if (orgUserList != null && orgUserList.size() > 0) {
			for (OrgUserListDefRelational orgUser : orgUserList) {
				if (TextUtils.equals(orgUser.getUid(), uid)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void initViews() {
		
		showHeaderBackBtn(true);
		setHeaderText("选择回复的人");
		listView   = (ListView) findViewById(R.id.list_view);
		
		adapter = new MyAdapter(orgUserList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(SelectAtUserActivity.this,OrgSessionTabActivity.class);
                intent.putExtra("user_name", ApiManager.getUserRemarkInOrg(orgUserList.get(position).getUid(), optId));
                // The intent only carries the extra back to the caller's onActivityResult; its
                // target class starts nothing here.
                setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		loadDataAsync();
		
	}
    
	
	/**
	 * 加载缓存的成员列表
	 * @param orgId
	 */
	private void loadCachedOrgUsers(String orgId) {
		Timber.i("loadCacheOrgUserList begin");
		
		CacheManager cacheManager = AppContext.getInstance().getCacheManager();
		
		if (cacheManager == null) {
			// A fresh instance stands in when the app has none, so the lookup below needs no null
			// check.
			cacheManager = new CacheManager();
		}
		
		// A null or empty org id skips the cache, leaving the list empty.
		if (!TextUtils.isEmpty(orgId) && cacheManager.getOrgUserRelations().containsKey(orgId)) {
			orgUserList = cacheManager.getOrgUserRelations().get(orgId);
		}
		
		if (orgUserList == null) {
			orgUserList = new ArrayList<>();
		}

        // The waiting dialog appears only when no cached members exist; updateListOnUi hides it.
        if(orgUserList.size() <= 0) {
            showWaittingDialog();
        }
		Timber.i("loadCacheOrgUserList end mOrgUserList size = %s", orgUserList.size());
	}
    
    /**
     * 异步加载数据
     */
    private void loadDataAsync() {
    	
    	Timber.i("loadDataSync begin");
    	new Thread(new Runnable() {
			@Override
			public void run() {
				// Replaces the field on the worker thread with the fetched contacts, starting at
				// offset 0.
				orgUserList = OrgApi.getOrgUserContacts(optId, 0, isOrgManager);
				
				// Must come after the fetch above, since findUserByUid searches orgUserList to
				// resolve each sender.
				List<OrgUserListDefRelational> lastMsgUsers = loadRecentChatUsers();
				if (lastMsgUsers != null && lastMsgUsers.size() > 0) {
					// Inserting at index 0 puts the level-0 group first, so its "最近发言" header
					// heads the list; those members also keep their own row in their level group.
					orgUserList.addAll(0, lastMsgUsers);
				}
				
				updateListOnUi();
			}
		}).start();
    }
    
    /**
     * 在UI上刷新成员列表
     */
    private void updateListOnUi() {
    	Timber.i("loadDataSync end");
		// Adapter changes and the dialog must be handled on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
                hideWaittingDialog();
				if (adapter != null) {
					adapter.setItems(orgUserList);
				}
			}
		});
    }
    

    
    private List<OrgUserListDefRelational> loadRecentChatUsers() {
		
		List<OrgUserListDefRelational> lastMsgUsers = new ArrayList<>();
		
		List<OrgChatHistoryListDef> lastChatSessionDefList = OrgChatHistoryListDef.findAllByWhere(optId, 0L);
		
		if (lastChatSessionDefList != null && lastChatSessionDefList.size() > 0) {
			for (OrgChatHistoryListDef def : lastChatSessionDefList) {
				Timber.i("getLastMsgUserList uid = %s", def.getUid());
				
				// Skips history rows with no uid, the current user's own uid, and uids already
				// added.
				if (TextUtils.isEmpty(def.getUid()) || TextUtils.equals(def.getUid(), getMyUid()) || containsUid(lastMsgUsers,def.getUid())) {
					continue;
				}
				
				OrgUserListDefRelational lastOrgUser = findUserByUid(def.getUid());
				// findUserByUid returns a blank object when the sender is not among the fetched
				// members, so an empty uid here means such senders are left out.
				if (!TextUtils.isEmpty(lastOrgUser.getUid())) {
					// Level 0 marks the recent-chat group, which the adapter labels "最近发言".
					lastOrgUser.setOrgUserLevel(0);
					lastMsgUsers.add(lastOrgUser);
				}
				
				// Caps the group at five: with eight distinct eligible senders, the loop stops
				// once the fifth is added.
				if (lastMsgUsers.size() >= 5) {
					break;
				}
			}
		}
		
		//fill status
		if (lastMsgUsers.size() > 0) {
			for (OrgUserListDefRelational orgUser : lastMsgUsers) {
				// Online status comes from the locally stored user record for each uid.
				orgUser.setStatus(UserInfoDef.getDbUserDef(orgUser.getUid()).getStatus());
			}
		}
		
		return lastMsgUsers;
	}
  
    /**
     * Scans the whole list, so the last match wins; never returns null, giving a new empty object
     * when nothing matches.
     */
    public OrgUserListDefRelational findUserByUid(String uid) {
		
		OrgUserListDefRelational orgUser = new OrgUserListDefRelational();
		
		if (!TextUtils.isEmpty(uid) && orgUserList != null && orgUserList.size() > 0) {
			for (OrgUserListDefRelational _orgUser : orgUserList) {
				if (TextUtils.equals(uid, _orgUser.getUid())) {
					orgUser = OrgUserListDefRelational.simpleClone(_orgUser);
				}
			}
		}

		return orgUser;
	}
	
	/**
	 * adapter
	 */
	private class MyAdapter extends BaseAdapter {

		private List<OrgUserListDefRelational> items   = null;

		public MyAdapter(List<OrgUserListDefRelational> items) {
			this.items = items;
		}

		/**
		 * Swaps the list reference and redraws; the activity passes the list built on the worker
		 * thread.
		 */
		public void setItems(List<OrgUserListDefRelational> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (items != null) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			SimpleDraweeView avatarView;
			TextView         nameView;
			TextView         levelView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// getCount is 0 when items is null, so this is reached only with a list present.
			final OrgUserListDefRelational orgUser = items.get(position);

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.org_memmber_manage_item, null);
				holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
				holder.levelView = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 如果userLevel的值跟上一个item的一样，则不显示改级别，否则显示
			if (position == 0) {
				holder.levelView.setVisibility(View.VISIBLE);
				if (orgUser.getOrgUserLevel() == 100) {
					holder.levelView.setText("组织成员");
				} else if (orgUser.getOrgUserLevel() == 200) {
					holder.levelView.setText("组织VIP");
				} else if (orgUser.getOrgUserLevel() == 300) {
					holder.levelView.setText("组织协管");
				} else if (orgUser.getOrgUserLevel() == 400) {
					holder.levelView.setText("组织主管");
				} else if (orgUser.getOrgUserLevel() == 0) {
					holder.levelView.setText("最近发言");
				}
			} else {
				if (orgUser.getOrgUserLevel() == items.get(position - 1).getOrgUserLevel()) {
					holder.levelView.setVisibility(View.GONE);
				} else {
					holder.levelView.setVisibility(View.VISIBLE);
					if (orgUser.getOrgUserLevel() == 100) {
						holder.levelView.setText("组织成员");
					} else if (orgUser.getOrgUserLevel() == 200) {
						holder.levelView.setText("组织VIP");
					} else if (orgUser.getOrgUserLevel() == 300) {
						holder.levelView.setText("组织协管");
					} else if (orgUser.getOrgUserLevel() == 400) {
						holder.levelView.setText("组织主管");
					} else if (orgUser.getOrgUserLevel() == 0) {
						holder.levelView.setText("最近发言");
					}
				}
			}

			// 设置头像
			boolean isOnline = false;
			
			// With isOrgManager set, every avatar is drawn as online; otherwise a status of
			// anything other than 0 counts as online.
			if (isOrgManager) {
				isOnline = isOrgManager;
			} else {
				isOnline = (orgUser.getStatus() != 0);
			}
			
			FrescoImageLoader.loadUserAvatar(SelectAtUserActivity.this, holder.avatarView,
					orgUser.getAvatarThumbnailUrl(), isOnline);
			
			// The in-org remark wins over the nickname when it is non-empty.
			String name = !TextUtils.isEmpty(orgUser.getOrgRemark()) ? orgUser.getOrgRemark() : orgUser.getNickname();

			holder.nameView.setText(name);
			
			// Makes the avatar clickable with no action, so a tap on the avatar itself is handled
			// by it rather than by the row.
			holder.avatarView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

	}


	@Override
	public String getKey() {
		return activityKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_activity_layout);
		// Intent extras and cached members must be read before the views and adapter are built.
		readIntentExtras();
		initViews();
	}

}
