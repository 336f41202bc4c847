/*
 * Shows a pull-to-refresh list of top advertisements for the user's saved city, each row with a
 * publish time, title, subtitle and banner image. Requests go out through
 * SessionListUtils.fetchTopAdvertisements, and replies arrive as WbEvent on the EventBus, handled
 * in onEventMainThread. The activity stays registered for its whole lifetime. Each successful
 * batch is inserted at the front of adList, and the list is scrolled so the item the user was
 * viewing stays in view. Failed or exhausted fetches roll pageIndex back, and tapping a row opens
 * its link through AppNavigator.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AdvertisementDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SessionADListActivity extends BaseActivity {

	public static final String sessionAdKey = "SessionADListActivity";
	private int screenWidth;
	/**
	 * Width-to-height ratio of the row images; 2.5 makes the height 40% of the usable width.
	 */
	private static float imageAspectRatio = 2.5f;
	private int itemImageHeight = 0;
	private List<AdvertisementDef> adList = null;
	private PullToRefreshListView refreshListView ;
	private MyListAdapter adapter;
	/**
	 * Distance from the end of the list to the first visible row, recorded when scrolling stops.
	 */
	private int savedScrollPosition = 0;
	/**
	 * Counts the pages requested; the request itself is keyed by offset, not by this value.
	 */
	private int pageIndex = 1;
	private String cityCode = "";
	@Override
	public String getKey() {
		return sessionAdKey;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_ad_list_activity);
		// Registered before the first request so that its reply event can reach onEventMainThread.
		EventBus.getDefault().register(this);

		loadAds();
		initRefreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void loadAds() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		// Example: on a 1080px-wide screen where 12dp is 36px, this gives (1080 - 36) / 2.5 =
		// 417.6, truncated to 417.
		itemImageHeight = (int) ((screenWidth - DensityUtils.dpToPx(12f, this)) / imageAspectRatio);
		cityCode = SecurityPreferences.getStringWithDefault(getApplicationContext(), SecurityPreferences.userPrefsName, "map_old_city_id", "");
		adList = new ArrayList<>();
		// The first request uses offset 0 and asks for 4 ads of every valid type.
		SessionListUtils.fetchTopAdvertisements(0, AdvertisementDef.ADValidType.ALL.ordinal(), 4, cityCode);
	}

	private void prependAds(List<AdvertisementDef> ads) {
		if (adList == null) {
			adList = new ArrayList<>();
		}
		if (ads != null && ads.size() > 0) {
			for (AdvertisementDef adv : ads) {
				// Each ad goes to index 0, so a batch [A, B, C] added to [X] yields [C, B, A, X].
				adList.add(0, adv);
			}
		}
	}

	private void initRefreshList() {
		setHeaderText("活动列表");
		showHeaderBackBtn(true);
		refreshListView = (PullToRefreshListView) findViewById(R.id.session_refresh_list_view);
		refreshListView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
		adapter = new MyListAdapter();
		refreshListView.setAdapter(adapter);

		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						// 下拉到空闲是时，保证当前的item的位置不变，，
						savedScrollPosition = adapter.getCount() - absListView.getFirstVisiblePosition();
						break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {

			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = TimeUtils.formatNowDateTime();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatShortTime(label));
				long offset = 0;
				// With ads on screen, the next request uses the first entry's publish time as its
				// offset; an empty list restarts at page 1 with offset 0.
				if (adList != null && adList.size() > 0) {
					pageIndex++;
					offset = adList.get(0).getPublishTime();
				} else {
					pageIndex = 1;
				}
				SessionListUtils.fetchTopAdvertisements(offset, AdvertisementDef.ADValidType.ALL.ordinal(), 4, cityCode);

			}
		});
	}


	private void completeRefresh() {
		if (refreshListView != null) {
			// Posted to the view's message queue rather than called directly.
			refreshListView.post(new Runnable() {
				@Override
				public void run() {
					if (refreshListView != null) {
						refreshListView.onRefreshComplete();
					}
				}
			});
		}
	}

	private void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void restoreScrollPosition() {
		// Skipped when the adapter is empty.
		if (adapter != null && savedScrollPosition >= 0 && adapter.getCount() > 0) {
			refreshListView.post(new Runnable() {
				@Override
				public void run() {
					// Continuing the example, after 4 ads are prepended the count is 12, and
					// selection 12 - 6 = 6 is the ad that was at position 2; a stored distance not
					// below the count falls back to the top.
					if (savedScrollPosition < adapter.getCount()) {
						((ListView) refreshListView.getRefreshableView()).setSelection(adapter.getCount() - savedScrollPosition);
					} else {
						((ListView) refreshListView.getRefreshableView()).setSelection(0);
					}
				}
			});
		}
	}
	private class MyListAdapter extends BaseAdapter {
		class AdViewHolder {
			TextView timeView;
			TextView titleView;
			TextView contentView;
			ImageView imageView;


		}


		@Override
		public int getCount() {

			if (adList != null) {
				return adList.size();
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {

			if (adList != null && adList.size() > 0) {
				return adList.get(position);
			}

			// An empty list yields a blank AdvertisementDef, so the cast in getView never receives
			// null.
			return new AdvertisementDef();
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AdViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.session_activities_item, null);
				holder = new AdViewHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.session_activities_time_pop);
				holder.titleView = (TextView) convertView.findViewById(R.id.session_activities_title_tv);
				holder.contentView = (TextView) convertView.findViewById(R.id.session_activities_content_tv);
				holder.imageView = (ImageView) convertView.findViewById(R.id.session_activities_imageview);
				convertView.setTag(holder);
			} else {
				holder = (AdViewHolder) convertView.getTag();
			}


			final ViewGroup.LayoutParams imageParam = holder.imageView.getLayoutParams();
			// Applied on every bind so that recycled rows also get the computed image height.
			imageParam.height = itemImageHeight;
			holder.imageView.setLayoutParams(imageParam);

			final AdvertisementDef adv = (AdvertisementDef) getItem(position);

			holder.titleView.setText(adv.getTitle());
			ImageDisplayHelper.displaySessionAd(holder.imageView, adv.getIndexPicture());
			// The publish time is shown as year-month-day hours:minutes.
			String timeStr = TimeUtils.formatDateTimeWithPattern(adv.getPublishTime(), "yyyy-MM-dd HH:mm");
			holder.timeView.setText(timeStr);
			holder.contentView.setText(adv.getSubTitle());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a UrlDetail from the ad's link data and hands it to AppNavigator as a
					// QR action.
					UrlDetail urlDetail = ShareUrlBuilder.newUrlDetail(adv.getUrlDetail());
					AppNavigator.handleQrAction(SessionADListActivity.this, QRActionDef.newInsDef(urlDetail, null));
				}
			});

			return convertView;
		}

	}

	public void onEventMainThread(WbEvent wbEvent) {
		if (WbEvent.ActionType.WB_TOP_ADVERTISEMENT_LIST == wbEvent.getAction()) {
			// The refresh header is reset for every reply of this type, whatever its code.
			completeRefresh();
			switch (wbEvent.getCode()) {
				// Code 200 carries a list payload; a null payload still refreshes the list and the
				// scroll position.
				case 200:
					if (wbEvent.getPayload() != null) {
						List<AdvertisementDef> ads = (List<AdvertisementDef>) wbEvent.getPayload();
						prependAds(ads);
					}
					notifyAdapterChanged();
					restoreScrollPosition();
					break;
				// Code 3 means no more ads exist; the page counter is rolled back and the user is
				// told.
				case 3:
					if (pageIndex > 1) {
						pageIndex--;
					}
					ToastUtils.showToastText(this, "已加载完所有活动列表");
					break;
				default:
					// Other codes roll back the page counter without a message; these branches
					// never lower it below 1.
					if (pageIndex > 1) {
						pageIndex--;
					}
					break;
			}
		}
	}
}
