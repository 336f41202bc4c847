/*
 * Lists an organisation's members so the user can choose a single transfer recipient. On create it
 * reads the caller's extras and shows any cached member list at once. It then fetches a fresh list
 * on a worker thread, drops members who have not agreed, and hands the result to the adapter on
 * the UI thread. Tapping a row's checkbox toggles it as the only selection, held in selectedUid,
 * selectedName and selectedAvatarUrl. The header OK button records that choice in transfer history
 * and opens WalletTransferActivity, or asks the user to pick someone when nothing is selected.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 选择组织内用户
 */
public class SelectUserInOrgActivity extends BaseActivity {

	private static final String selectUserKey = "SelectUserInOrgActivity";


	private String optId;
	private AccountInfoDef.AccountType accountType;
	/**
	 * Empty string means nothing is chosen; it is always set together with selectedName and
	 * selectedAvatarUrl.
	 */
	private String selectedUid;
	/**
	 * Replaced wholesale by the worker thread in loadUsersAsync, then handed to the adapter on the
	 * UI thread.
	 */
	private List<OrgUserListDefRelational> userList;
	private ListView listView;
	private ListViewAdapter adapter;
	private View alertView;
	private String selectedName;
	/**
	 * Passed to the member query; it is set from MsgApiHelper.isOnlineStatusHidden only when an
	 * intent is present.
	 */
	private boolean showUnagreed = false;

	private String selectedAvatarUrl;


	@Override
	public String getKey() {
		return selectUserKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_activity_layout);

		// Must run before initViews, so the adapter is built on the cached list and the waiting
		// dialog is already up.
		readIntent(getIntent());

		initViews();

		// Started after initViews, so the adapter exists by the time notifyUsersLoaded posts to
		// it.
		loadUsersAsync();
	}

	private void loadUsersAsync() {
		Timber.i("loadDataSync begin");

		new Thread(new Runnable() {
			@Override
			public void run() {

				// Runs off the UI thread; the returned list overwrites the cached one.
				userList = OrgApi.getOrgUserContacts(optId, 0, showUnagreed);
				// Filtering runs before the UI is notified, so members from the fresh list who
				// have not agreed are never shown.
				removeUnagreedUsers();
				notifyUsersLoaded();
			}
		}).start();
	}

	private void readIntent(Intent intent) {

		this.selectedUid = "";
		if (intent != null) {
			this.optId = intent.getStringExtra("opt_id");
			// A missing account_type extra resolves to NONE through its ordinal.
			this.accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
			this.showUnagreed = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());
		}
		loadCachedUsers(this.optId);
	}

	private void loadCachedUsers(String optId) {
		Timber.i("loadCacheOrgUserList begin");

		CacheManager cm = AppContext.getInstance().getCacheManager();
		// Falls back to a new CacheManager when the app has none.
		if (cm == null) {
			cm = new CacheManager();
		}
		if (!TextUtils.isEmpty(optId)) {
			// The cache lookup needs a non-empty optId; otherwise the list stays null and becomes
			// empty below.
			if (cm.getOrgUserRelations().containsKey(optId)) {
				userList = cm.getOrgUserRelations().get(optId);
			}
		}
		if (userList == null) {
			userList = new ArrayList<>();
		}
		// The dialog is shown only when nothing is cached; notifyUsersLoaded hides it.
		if (userList.size() <= 0) {
			showWaittingDialog();
		}

		Timber.i("loadCacheOrgUserList end mUserList size = %s", userList.size());
	}

	private void notifyUsersLoaded() {
		Timber.i("loadDataSync end");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs whether or not the fetch returned members, so the dialog does not stay open
				// after loading.
				hideWaittingDialog();
				updateEmptyView();
				if (adapter != null) {
					adapter.setUsers(userList);
				}
			}
		});
	}

	private void initViews() {
		setHeaderText("组织成员");
		showHeaderBackBtn(true);

		alertView = findViewById(R.id.alert_textview);
		listView = (ListView) findViewById(R.id.list_view);

		adapter = new ListViewAdapter(userList);
		listView.setAdapter(adapter);


		setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both the history entry and the transfer screen receive the account type as the
				// sender ordinal and USER as the recipient ordinal.
				if (!TextUtils.isEmpty(selectedUid)) {
                    //保存历史
                    WalletTransferHistoryDef.append(optId, accountType.ordinal(), selectedUid, AccountInfoDef.AccountType.USER.ordinal(), selectedAvatarUrl, selectedName, "", System.currentTimeMillis());

					WalletTransferActivity.start(SelectUserInOrgActivity.this, optId, selectedUid, selectedName
                    , accountType.ordinal(), AccountInfoDef.AccountType.USER.ordinal());
				} else {
					ToastUtils.showToastText(SelectUserInOrgActivity.this, "请选择联系人");
				}

			}
		});
	}

	private void updateEmptyView() {
		// The empty message shows for a null or empty list and hides otherwise.
		alertView.setVisibility(userList != null && userList.size() > 0 ? View.GONE : View.VISIBLE);
	}

	private class ListViewAdapter extends BaseAdapter {

		private List<OrgUserListDefRelational> usersList;

		public ListViewAdapter(List<OrgUserListDefRelational> users) {
			this.usersList = users;
		}

		public void setUsers(List<OrgUserListDefRelational> users) {
			this.usersList = users;
			ListViewAdapter.this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (usersList != null) {
				return usersList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list rather than indexing into it.
			if (this.usersList != null && this.usersList.size() > 0) {
				return this.usersList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {

			if (this.usersList != null) {
				return position;
			}
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			OrgMemberViewHolder holder;
			if (convertView == null) {
				holder = new OrgMemberViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);
				holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
				holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);
				convertView.setTag(holder);
			} else {
				holder = (OrgMemberViewHolder) convertView.getTag();
			}

			final OrgUserListDefRelational item = this.usersList.get(position);

			// A null entry gets no checkbox and no avatar or name binding.
			if (item == null) {
				holder.checkBox.setVisibility(View.GONE);
				return convertView;
			}

			FrescoImageLoader.loadUserAvatar(SelectUserInOrgActivity.this, holder.avatarView, item.getAvatarThumbnailUrl(), true);

			// Shows the member's remark within this organisation, the same text later saved as
			// selectedName.
			String name = ApiManager.getUserRemarkInOrg(item.getUid(), optId);
			holder.nameView.setText(name);

			// The checked state is recomputed on every bind because rows are recycled.
			if (!TextUtils.isEmpty(selectedUid) && TextUtils.equals(selectedUid, item.getUid())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);

			}

			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the selected member clears the choice and tapping another replaces
					// it, so at most one member is selected.
					if (!TextUtils.isEmpty(selectedUid) && TextUtils.equals(selectedUid, item.getUid())) {
						selectedUid = "";
						selectedName = "";
						selectedAvatarUrl = "";
					} else {
						selectedUid = item.getUid();
						selectedName = ApiManager.getUserRemarkInOrg(item.getUid(), optId);
						selectedAvatarUrl = item.getAvatarThumbnailUrl();
					}

					// Rebinds all visible rows so the previously checked box is unticked.
					refreshAdapter();
				}
			});

			return convertView;
		}

		private class OrgMemberViewHolder {
			SimpleDraweeView avatarView;
			TextView nameView;
			PrintCheck checkBox;
		}

	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	private void removeUnagreedUsers() {
		if (userList != null && userList.size() > 0) {
			Iterator<OrgUserListDefRelational> iter = userList.iterator();
			while (iter.hasNext()) {
				// Removes through the iterator; calling remove on the list inside this loop would
				// throw ConcurrentModificationException.
				if (!iter.next().isAgree()) {
					iter.remove();
				}
			}
		}
	}

}
