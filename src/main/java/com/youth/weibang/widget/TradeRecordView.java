/*
 * Builds a paged trade-record list for a tab: a RecyclerView inside a load-more container, plus an
 * empty-state text. Pages are requested through PaymentApi with a sync tag cursor, and responses
 * arrive through onEvent, which the owner must forward. parseTradeList then appends items, stores
 * the next cursor, settles the load-more footer and toggles the empty view. onTabSelected starts
 * the first page only while the list is empty, and the container's load-more callback requests the
 * following pages.
 */
package com.youth.weibang.widget;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.TradeRecordAdapter;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.WalletOrderFormDetailActivity;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class TradeRecordView {
    public static final String TAG = "ah";

    private View rootView;
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private TradeRecordAdapter adapter;
    private List<TradeListDef> tradeList;
    private TextView emptyView;
    /**
     * Holds the cursor from the latest response's sync_tag, which is sent with the next page
     * request. It starts empty, the same value onTabSelected sends for the first page.
     */
    private String syncTag = "";

    public TradeRecordView(BaseActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_recyclerview_loadmore, null);
        tradeList = new ArrayList<>();
        rootView.setTag("交易记录");
        initView();
    }

    private void requestTradeList(String syncTag) {
        PaymentApi.getMySharePaymentTradeList(activity.getMyUid(), syncTag);
    }

    private void parseTradeList(JSONObject response) {

        List<TradeListDef> tradeListDefs = TradeListDef.parseArray(JsonUtil.getJsonArray(response, "trade_list"));
        syncTag = JsonUtil.getString(response, "sync_tag");
        // A non-empty page is appended at the end. More pages are assumed only when the response
        // also carried a non-empty sync_tag.
        if (null != tradeListDefs && tradeListDefs.size() > 0) {
            adapter.appendItems(tradeListDefs, adapter.getItemCount());
            if (!TextUtils.isEmpty(syncTag)) {
                finishLoadMore(false, true);
            }else {
                finishLoadMore(false, false);
            }
        } else {
            // When no new items arrive, the footer reports an empty result only if nothing has
            // been loaded at all; otherwise it reports the end of the list.
            if (adapter.getItemCount() <= 0) {
                finishLoadMore(true, false);
            } else {
                finishLoadMore(false, false);
            }
        }
        // This check runs after the branches above and overrides them. Fewer than 20 items in
        // total, e.g. a first page of 15 that came with a sync tag, finishes the footer a second
        // time as empty with no more pages.
        if (adapter.getItemCount() < 20) {
            finishLoadMore(true, false);
        }
        updateEmptyView();
    }

    private void finishLoadMore(boolean isResultEmpty, boolean isHasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isResultEmpty, isHasMore);
        if (null != loadMoreContainer) {
            loadMoreContainer.loadMoreFinish(isResultEmpty, isHasMore);
        }
    }

    private void initView() {
        emptyView = (TextView) rootView.findViewById(R.id.ptr_recyclerView_empty_tv);
        emptyView.setText("暂无交易记录");
        emptyView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setPadding(0, 0, 0, 0);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        loadMoreContainer = (LoadMoreRecyclerViewContainer) rootView.findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.reset();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);
        // This handler is the only path to loadMore, which requests the next page with the stored
        // cursor.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        adapter = new TradeRecordAdapter(activity, tradeList);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ItemClickListener<TradeListDef>() {
            @Override
            public void onItemClick(TradeListDef result) {
                // Opens the detail screen for the tapped trade, passing TAG along with the item.
                WalletOrderFormDetailActivity.start(activity, result, TAG);
            }
        });

    }

    private void updateEmptyView() {
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        requestTradeList(syncTag);
    }

    public View getRootView() {
        return rootView;
    }

    public void onTabSelected() {
        Timber.i("onTabSelectShareMedia >>> ");
        // A non-empty list means data is already loaded, so re-selecting the tab does not fetch
        // again.
        if (adapter.getItemCount() > 0) {
            return;
        }
        requestTradeList("");
    }

    public void onEvent(WbEvent event) {
        if (WbEvent.ActionType.WB_MY_SHARE_PAYMENT_TRADE_LIST == event.getAction()) {
            // Only the trade-list action is handled. Any non-200 code or missing payload also goes
            // through parseTradeList, with a null response, rather than through a separate error
            // path.
            if (event.getCode() == 200 && null != event.getPayload()) {
                parseTradeList((JSONObject) event.getPayload());
            } else {
                parseTradeList(null);
            }
        }
    }

}
