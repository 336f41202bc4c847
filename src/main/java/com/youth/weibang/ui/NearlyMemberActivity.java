/*
 * Lists nearby people in four paged tabs: everyone, plus three filtered subsets, each with its own
 * NearlyMemberSearchAdapter. initView fills the tabs from the "userlist" extra given to start. A
 * later WB_GET_USER_LIST_BY_CITY_ID event with code 200 can refill them through onNearbyResult,
 * but only within 3000 ms of initView. Picking a person stores their id and opens category
 * selection. The result for request code 256 then supplies a "cid", which is sent with that id to
 * ApiManager.addFriend.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NearlyMemberSearchAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.util.AppNavigator;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearlyMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	public String TAG = "NearlyMemberActivity";

	private ViewPager viewPager;

	private TabPageIndicator tabIndicator;

	private UnderlinePageIndicator underlineIndicator;

	/**
	 * Set by onSelectListener and read in onActivityResult. It holds only the most recent pick,
	 * across all tabs.
	 */
	private String selectedPersonId;

	/**
	 * Never read; the cutoff actually applied is the 3000 ms literal in
	 * onNearbyResult.
	 */
	private int timeoutMs = 20000;

	Handler handler = new Handler();

	/**
	 * startTime is stamped in initView. elapsedTime is recomputed each time a nearby result
	 * arrives.
	 */
	long startTime , elapsedTime;

	boolean timeout = false;

	/**
	 * Cleared by resetLoaded at the start of initView, and set by every call to onNearbyResult,
	 * even when the result comes too late.
	 */
	boolean dataLoaded = false;

	/**
	 * Tab titles come in the order of R.array.sections. The adapters are added in the order
	 * everyone, friends, organisation, neighbours.
	 */
	List<String> sectionTitles = null;

	/**
	 * 选中某人后打开分组选择
	 */
	private NearlyMemberSearchAdapter.SearchCallback onSelectListener = new NearlyMemberSearchAdapter.SearchCallback() {

		@Override
		public void onResult(String id) {
			selectedPersonId = id;
			AppNavigator.openSelectCategory(NearlyMemberActivity.this);
		}
	};


	NearlyMemberSearchAdapter allAdapter ;//动态
	NearlyMemberSearchAdapter friendAdapter ;//我的好友
	NearlyMemberSearchAdapter orgAdapter ;//我的学校班级
	NearlyMemberSearchAdapter groupAdapter ;//邻居

	private void initView() {
		// Reset and registration happen before startTime is stamped, so the 3000 ms window begins
		// once the bus can already deliver results.
		resetLoaded();

		EventBus.getDefault().register(this);

		startTime = System.currentTimeMillis();

		allAdapter = new NearlyMemberSearchAdapter(this);
		friendAdapter = new NearlyMemberSearchAdapter(this,2);
		orgAdapter = new NearlyMemberSearchAdapter(this,3);
		groupAdapter = new NearlyMemberSearchAdapter(this,4);

		allAdapter.setSearchCallback(onSelectListener);
		friendAdapter.setSearchCallback(onSelectListener);
		orgAdapter.setSearchCallback(onSelectListener);
		groupAdapter.setSearchCallback(onSelectListener);

		NearlyMemberPagerAdapter viewPagerAdapter = new NearlyMemberPagerAdapter(getSupportFragmentManager());
		List<NearlyMemberSearchAdapter> adapters = new ArrayList<NearlyMemberSearchAdapter>();

		sectionTitles = Arrays.asList(getResources().getStringArray(R.array.sections));
		viewPagerAdapter.setTitles(sectionTitles);
		adapters.add(allAdapter);
		adapters.add(friendAdapter);
		adapters.add(orgAdapter);
		adapters.add(groupAdapter);

		viewPagerAdapter.setAdapters(adapters);

		setupViewPager(viewPagerAdapter);

		// Any exception while reading or splitting the extra is caught and ignored, leaving the
		// tabs as they were at that point.
		try {
			@SuppressWarnings("unchecked")
			List<PersonInfoDef> persons = (List<PersonInfoDef>) getIntent().getSerializableExtra("userlist");
			//找到的附近人列表
			List<PersonInfoDef> friendlist = new ArrayList<PersonInfoDef>();
			List<PersonInfoDef> orglist = new ArrayList<PersonInfoDef>();
			List<PersonInfoDef> grouplist = new ArrayList<PersonInfoDef>();
			List<PersonInfoDef> tempPersons = new ArrayList<PersonInfoDef>();

			// Here one person can land in several tabs. For example, a friend in the same
			// organisation appears under everyone, friends and organisation.
			if (persons!=null && persons.size()>0) {

				for (PersonInfoDef p : persons) {
					if(p.getIsVolunteer()==1)
					{
						tempPersons.add(p);
					}

					if (p.isExistinFriendList()) {
						friendlist.add(p);
					}
					if (p.isExistInSameOrg()) {
						orglist.add(p);
					}
					if (p.isExistInSameGroup()) {
						grouplist.add(p);
					}
				}

				if (persons.size()>0) {
					allAdapter.setPersons(persons);
					allAdapter.notifyDataSetChanged();
				}

				// An empty subset skips setPersons, so that tab keeps the contents its adapter was
				// built with.
				if (friendlist.size()>0) {
					friendAdapter.setPersons(friendlist);
					friendAdapter.notifyDataSetChanged();
				}

				if (orglist.size()>0) {
					orgAdapter.setPersons(orglist);
					orgAdapter.notifyDataSetChanged();
				}

				if (grouplist.size()>0) {
					groupAdapter.setPersons(grouplist);
					groupAdapter.notifyDataSetChanged();
				}

			}


		} catch (Exception e) {
		}


	}


	/**
	 * 跳转到该界面
	 */
	public static void start(Activity activity, List<PersonInfoDef> persons) {
		Intent intent = new Intent(activity, NearlyMemberActivity.class);
		// The list must be a serializable implementation such as ArrayList, or this cast throws
		// ClassCastException.
		intent.putExtra("userlist", (Serializable)persons);			  //请求传值的关键字
		activity.startActivity(intent);
	}

	/**
	 * Connects the pager to both indicators. The tab indicator forwards page changes to the
	 * underline, which in turn sets the current tab on selection.
	 */
	private void setupViewPager(NearlyMemberPagerAdapter viewPagerAdapter) {
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		viewPager.setAdapter(viewPagerAdapter);
		tabIndicator = (TabPageIndicator)findViewById(R.id.view_pager_indicator);
		tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);

		tabIndicator.setViewPager(viewPager);

		underlineIndicator = (UnderlinePageIndicator)findViewById(R.id.view_pager_underline_indicator);
		underlineIndicator.setViewPager(viewPager);
		underlineIndicator.setFades(false);

		tabIndicator.setOnPageChangeListener(underlineIndicator);
		underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabIndicator.setCurrentItem(position);
			}
		});
	}

	/**
	 * Splits a fresh result differently from initView. Friends or same-group people go to the
	 * friends tab, and same-organisation people go to the organisation tab. Anyone matching
	 * neither goes only to the neighbours tab. For example, a friend in the same organisation
	 * fills two tabs, while a stranger fills only the neighbours tab. A result arriving 3000 ms or
	 * later after initView is logged and discarded.
	 */
	private void onNearbyResult(List<PersonInfoDef> persons) {
		dataLoaded= true;

		elapsedTime = System.currentTimeMillis()-startTime;

		Log.v(TAG,"infactTime= "+elapsedTime+" ; timeout="+3000);

		if(elapsedTime<3000L)//如果没有超时才进行结果回调
		{
			//找到的附近人列表
			List<PersonInfoDef> friendlist = new ArrayList<PersonInfoDef>();
			List<PersonInfoDef> orglist = new ArrayList<PersonInfoDef>();
			List<PersonInfoDef> grouplist = new ArrayList<PersonInfoDef>();

			for(PersonInfoDef p : persons)
			{
				boolean flagNeighbor = true;

				if(p.isExistinFriendList()||p.isExistInSameGroup())
				{
					friendlist.add(p);
					flagNeighbor = false;
				}

				if(p.isExistInSameOrg())
				{
					orglist.add(p);
					flagNeighbor = false;

				}

				if(flagNeighbor)
				{
					grouplist.add(p);

				}
			}

			AppLogger.log(TAG,"--- "+persons.size());

			if(persons.size()>0 )
			{
				allAdapter.setPersons(persons);
				allAdapter.notifyDataSetChanged();
			}


			// A subset with no entries leaves that tab's earlier list unchanged, instead of
			// clearing it.
			if(friendlist.size()>0){

				friendAdapter.setPersons(friendlist);
				friendAdapter.notifyDataSetChanged();

			}

			if(orglist.size()>0){
				orgAdapter.setPersons(orglist);
				orgAdapter.notifyDataSetChanged();

			}

			if(grouplist.size()>0)
			{
				groupAdapter.setPersons(grouplist);
				groupAdapter.notifyDataSetChanged();

			}

		}
	}

	private void resetLoaded() {
		dataLoaded=false;
	}

	private void initHeader() {
		setHeaderText("\u9644\u8fd1\u7684\u670b\u53cb\u5217\u8868");
		showHeaderBackBtn(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearlymember);
		initView();
		initHeader();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for request code 256 with returned data. No call is made until a person has
		// been picked, and a missing cid is passed on as null.
		if (requestCode == 256 && data != null) {
			String cid = data.getStringExtra("cid");
			if (!TextUtils.isEmpty(selectedPersonId))
				ApiManager.addFriend(selectedPersonId, "",
						"", cid);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getKey() {
		return TAG;
	}

	//接收附近的人的列表
	public void onEventMainThread(WbEvent event) {
		AppLogger.log(TAG, "onEventMainThread WBEventBus");
		// Events are ignored unless this instance is AppContext.currentActivity, so results are
		// applied only while this screen is the current one.
		if (AppContext.currentActivity != this)
			return;

		AppLogger.log(TAG, "AppContext.currentActivity == NearlyMemberActivity.this");


		if (WbEvent.ActionType.WB_GET_USER_LIST_BY_CITY_ID == event.getAction())
		{
			// Code 1 and any other code are ignored. A 200 reply is passed on only if its payload
			// is a non-empty List, which is then treated as PersonInfoDef items without checking.
			switch (event.getCode()) {
				case 1:
					break;
				case 200:
					List<PersonInfoDef> persons = null;

					if (event.getPayload() != null && event.getPayload() instanceof  List)
					{
						persons = (List<PersonInfoDef>) event.getPayload();
					}

					if(persons != null && persons.size()>0)
					{
						onNearbyResult(persons);
					}

					break;
				default:

			}


		}



	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
