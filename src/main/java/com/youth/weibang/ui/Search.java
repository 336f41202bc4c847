/*
 * Lets the user search for people by text and send a friend request to one of the results. A query
 * goes out through ApiManager.searchUsers, and the answer comes back as a WB_SEARCH_USERS event on
 * the main thread through EventBus, which refills the shared userList that the adapter draws. The
 * adapter gets the add-friend type and group id read from the launching intent, and reports the
 * user picked through a listener that stores uid and name in fields. A later activity result with
 * request code 256 sends ApiManager.addFriend for that stored user, and the WB_ADD_FRIEND outcome
 * is shown as a toast.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ListViewSearchAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Search extends BaseActivity {
	
	private List<UserInfoDef>					userList 			= new ArrayList<UserInfoDef>();

	private InputMethodManager					inputMethodManager	= null;
	
	private ListViewSearchAdapter				searchAdapter		= null;
	
	private View								searchButton 		= null;
	private EditText 							searchEditText		= null;
	private ListView							resultListView		= null;

	private int									addFriendType		= 0;	// 添加好友类型
	private String								groupId				= null;	// 目标群id
	private String								selectedUid			= null;	// 用户选择的uid
	private String								selectedName		= null;	// 用户选择的name
	
	private void readIntentArgs() {
		// When the extra is absent the type defaults to 100; the group id is read only for type
		// 101 and stays null otherwise, and both go unchanged into the adapter.
		this.addFriendType	= getIntent().getIntExtra("add_friend_type", 100);
		this.groupId		= (this.addFriendType == 101) ? getIntent().getStringExtra("group_id") : null;
	}
	
	/**
	 * 开始搜索
	 */
	private void startSearch(String searchText) {
		// The button path strips spaces first, so input of only spaces counts as empty; the
		// Enter/Search key path passes the raw text.
		if (searchText.length() <= 0) {
			ToastUtils.showToastText(Search.this, "请输入搜索内容");
		} else {
			// The list starts hidden in initViews and is shown as soon as a non-empty search is
			// sent, before any results arrive.
			resultListView.setVisibility(View.VISIBLE);
			ApiManager.searchUsers(searchText);
		}
	}
	
	private void initViews() {
		setHeaderText("添加好友");
		showHeaderBackBtn(true);
		inputMethodManager	= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchButton		= (View) findViewById(R.id.search_header_btn);
		searchEditText		= (EditText) findViewById(R.id.search_header_editer);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.log(getKey(), "search button clicked");
				searchEditText.clearFocus();
				// Every space is removed, inner ones too: "li ming" is sent as "liming".
				String searchText = searchEditText.getText().toString().replaceAll(" ", "");
				startSearch(searchText);
			}
		});
		
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AppLogger.log(getKey(), "Focus Changed");
				if(hasFocus) { 
					inputMethodManager.showSoftInput(v, 0);	
				} else { 
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				
			}
		});
		
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean processed = false;
				
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
					AppLogger.log(getKey(), "Key KEYCODE_ENTER || KEYCODE_SEARCH");
					
					// 标记用于只处理一次按键事件
					if (v.getTag() == null) {
						processed = true;
						v.setTag(1);
						searchEditText.clearFocus();
						startSearch(searchEditText.getText().toString());
						return processed;
					} else {
						v.setTag(null);
						processed = true;
						return processed;
					}
					
				}
				
				return false;
			}
		});
		
		// Built after readIntentArgs so the type and group id are already set; the adapter holds
		// userList itself, which handleSearchUsers then refills in place.
		searchAdapter = new ListViewSearchAdapter(Search.this, userList, R.layout.search_listitem, this.addFriendType, this.groupId);
		resultListView = (ListView) findViewById(R.id.search_listview);
		resultListView.setVisibility(View.GONE);
		resultListView.setAdapter(searchAdapter);
		searchAdapter.setOnRequestSendListener(new ListViewSearchAdapter.OnRequestSendListener(){

			@Override
			public void onSendRequest(String uid, String name) {
				// Only records the choice; the request itself is sent from onActivityResult.
				selectedUid = uid;
				selectedName = name;
			}
			
		});

	}

	@Override
	public String getKey() {
		return "Search";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Needs request code 256 and a result intent; its "cid" extra becomes the organization id,
		// and nothing is sent if no user was picked.
		if (requestCode == 256 && data != null) {
			String orgId = data.getStringExtra("cid");
			if (!TextUtils.isEmpty(selectedUid)) {
				// 发送添加好友请求
				ApiManager.addFriend(selectedUid, selectedName, "", orgId);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		ActivityHelper.slideInFromLeftTransition(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// Paired with unregister in onDestroy so events reach this activity only during its
		// lifetime.
		EventBus.getDefault().register(this);
		readIntentArgs();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(WbEvent event) {
		// Other screens receive the same events, so updates and toasts happen only while this
		// activity is the current one.
		if (AppContext.currentActivity != this) {
			return;
		}
		
		String toastMsg = null;
		
		switch (event.getAction()) {
		case WB_SEARCH_USERS:
			toastMsg = handleSearchUsers(event);
			break;
		case WB_ADD_FRIEND:
			toastMsg = handleAddFriend(event);
			break;
		}
		
		if (toastMsg != null) {
			ToastUtils.showToastText(this, toastMsg);
		}
	}
	
	/**
	 * 处理搜索事件
	 * @param event 事件
	 * @return Toast提示消息
	 */
	private String handleSearchUsers(WbEvent event) {
		String toastMsg = null;
		switch (event.getCode()) {
		case 200:
			List<UserInfoDef> mUserList = null;
			try {
				// Only checks that the payload is a List before casting it; a null or empty list
				// keeps the previous results on screen. Code 1 gives a "not found" toast and any
				// other code gives none.
				if (event.getPayload() != null && event.getPayload() instanceof List) {
					mUserList = (List<UserInfoDef>) event.getPayload();
				}
				if (mUserList != null && mUserList.size() > 0) {
					userList.clear();
					userList.addAll(mUserList);
					searchAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			toastMsg = "没有找到相关用户";
			break;
		}
		return toastMsg;
	}
	
	/**
	 * 处理添加好友
	 * @param event 事件
	 * @return Toast提示消息
	 */
	private String handleAddFriend(WbEvent event) {
		String toastMsg = null;
		// Only codes 200 and 1 produce a toast; other codes stay silent.
		switch (event.getCode()) {
		case 200:
			toastMsg = "添加好友成功";
			break;
		case 1:
			toastMsg = "添加好友失败";
			break;
		}
		return toastMsg;
	}
	
}
