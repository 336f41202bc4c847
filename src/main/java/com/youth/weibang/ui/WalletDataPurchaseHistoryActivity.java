/*
 * Shows the signed-in user's traffic purchase orders as a paged list that grows only through
 * load-more. Each page is requested through OrgApi with the order type "TrafficPurchaseOrder", and
 * the reply comes back as a WB_USER_TRADE_LIST event on the main thread. A successful page is
 * appended to a list shared with the adapter, and a failure rolls the page index back. pageIndex
 * is the one piece of paging state: loadNextPage advances it before each request, and the error
 * path undoes that step. Tapping a row opens the order detail screen for that trade.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WalletDataPurchaseHistoryActivity extends BaseActivity {

	private static final String TAG = WalletDataPurchaseHistoryActivity.class.getSimpleName();

	private PtrClassicFrameLayout ptrFrameLayout;
	private LoadMoreListViewContainer loadMoreContainer;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Backing list owned by the activity; the adapter keeps this same reference, so new rows
	 * appear by appending here and then notifying the adapter.
	 */
	private List<TradeListDef> tradeList;

	private final int PAGE_SIZE = 10;
	/**
	 * Zero-based page counter that requestHistory turns into a range of PAGE_SIZE entries.
	 */
	private int pageIndex = 0;


	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initData sends the first request so its reply event can be received;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.list_view_enable_pull_down_up);
		// initData must run before initViews because it creates tradeList, which the adapter is
		// built on; finishLoadMore checks for a missing container in case a reply arrives before
		// the views exist.
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initData() {
		tradeList = new ArrayList<>();

		requestHistory();
	}

	private void showToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			ToastUtils.showToastText(this, text);
		}
	}

	/**
	 * Decides the footer state from one page of results. A non-empty page is appended and more is
	 * assumed. An empty page means the end, and it is reported as an empty result, with a toast,
	 * only when nothing was ever loaded.
	 */
	private void handleLoadResult(List<TradeListDef> list) {

		if (list != null && list.size() > 0) {
			tradeList.addAll(list);
			refreshAdapter();

			finishLoadMore(false, true);
		} else {
			if (tradeList.size() > 0) {
				finishLoadMore(false, false);
			} else {

				finishLoadMore(true, false);
				ToastUtils.showToastText(this, "全部数据加载完毕");
			}
		}
	}



	/**
	 * empty and hasMore are passed straight to the load-more container; the null check covers
	 * calls made before initViews has set it.
	 */
	private void finishLoadMore(boolean empty, boolean hasMore) {
		Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", empty, hasMore);
		if (loadMoreContainer != null) {
			loadMoreContainer.loadMoreFinish(empty, hasMore);
		}
	}

	private void requestHistory() {

		Timber.i("doGetHistoryListBySeqApi >>> ");

		// The range comes from pageIndex: page 0 sends 0 and 10, and page 2 sends 20 and 30. The
		// user id fills both of the first two arguments.
		OrgApi.getUserTradeListBySeq(getMyUid(), getMyUid(), pageIndex * PAGE_SIZE, (pageIndex + 1) * PAGE_SIZE,  "TrafficPurchaseOrder");

	}


	/**
	 * Init views
	 */
	private void initViews() {

		setHeaderText("流量充值记录");
		showHeaderBackBtn(true);
		listView = (ListView) findViewById(R.id.ptr_listview);

		ptrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_listview_frame);
		ptrFrameLayout.setBackgroundColor(Color.WHITE);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrame frame) {

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
				return false;
			}
		});

		// ListView
		listView = (ListView) findViewById(R.id.ptr_listview);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listView.setPadding(0, 0, 0, 0);

		// Get LoadMore ListViewContainer
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
		loadMoreContainer.useDefaultFooter();
		loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
		// With auto load-more on, the handler set below drives paging by calling loadNextPage.
		loadMoreContainer.setAutoLoadMore(true);

		// Set LoadMoreHandler
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer container) {
				loadNextPage();
			}
		});

		adapter = new MyAdapter(this, tradeList);
		listView.setAdapter(adapter);
	}


	/**
	 * Advances the page before requesting, so a failed request must undo the step, which
	 * finishLoadMoreOnError does.
	 */
	private void loadNextPage() {
		pageIndex++;
		requestHistory();
	}

	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * On failure hasMore stays true so the footer still allows another attempt; empty is true only
	 * when no row was ever loaded.
	 */
	private void finishLoadMoreOnError() {
		if (tradeList.size() > 0) {
			finishLoadMore(false, true);
		} else {
			finishLoadMore(true, true);
		}

		// A failed first page goes back to -1, so the next load-more asks for offset 0 again.
		pageIndex--;
	}

	private class MyAdapter extends BaseAdapter {

		private Context context;
		private List<TradeListDef> items;


		/**
		 * items is the activity's tradeList itself, which is why notifyDataSetChanged after
		 * tradeList.addAll shows the new rows.
		 */
		public MyAdapter(Context context,  List<TradeListDef> items){

			this.context = context;

			this.items = items;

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

			if (items != null) {
				return position;
			}

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {

				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.trade_record_item, null);

                holder.describeTv = (TextView) convertView.findViewById(R.id.trade_record_item_describe_tv);
                holder.feeTv = (TextView) convertView.findViewById(R.id.trade_record_item_fee_tv);
                holder.balanceTv = (TextView) convertView.findViewById(R.id.trade_record_item_balance_tv);
                holder.timeTv = (TextView) convertView.findViewById(R.id.trade_record_item_time_tv);
                holder.statusTv = (TextView) convertView.findViewById(R.id.trade_record_item_status_tv);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			final TradeListDef trade = items.get(position);

            // The amount is parsed from its string form and cut, not rounded, to two decimals:
            // 12.349 becomes "12.34元" and 5 becomes "5.00元".
            BigDecimal money = new BigDecimal(String.valueOf(trade.getMoney()));
            money = money.setScale(2, BigDecimal.ROUND_DOWN);

			holder.feeTv.setText(money.toString() + "元");
            holder.describeTv.setText(trade.getOrderName());
            // This screen has no balance column, so the view is hidden on every bind, recycled
            // rows included.
            holder.balanceTv.setVisibility(View.GONE);

			holder.timeTv.setText(TimeUtils.formatDateTimeWithPattern(trade.getCreateTime(), "yyyy-MM-dd HH:mm"));

			String statusDesc = trade.getOrderStatusDesc();

            holder.statusTv.setText(statusDesc);

			// A new listener is set on each bind so a recycled row opens the trade it now shows,
			// not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(WalletDataPurchaseHistoryActivity.this, WalletOrderFormDetailActivity.class);
					// The detail screen receives the hideBalance flag and the trade, the trade put
					// as a Serializable under "trade_def".
					intent.putExtra("hideBalance",true);
					Bundle bundle = new Bundle();
					bundle.putSerializable("trade_def", trade);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {

			TextView describeTv;

			TextView feeTv;

            TextView balanceTv;

            TextView timeTv;

            TextView statusTv;

		}

	}

	/**
	 * Acts only on WB_USER_TRADE_LIST. A non-200 code shows the payload as toast text when there
	 * is one and rolls the page back. A 200 with a payload is treated as one page of TradeListDef.
	 */
	public void onEventMainThread(WbEvent event) {

		if (WbEvent.ActionType.WB_USER_TRADE_LIST == event.getAction()) {

			if (event.getCode() != 200) {

				if (event.getPayload() != null) {
					showToast((String) event.getPayload());
				}

				finishLoadMoreOnError();
				return;
			}

			if (event.getPayload() != null) {
				handleLoadResult((List<TradeListDef>) event.getPayload());
			}
		}
	}

}
