/*
 * Shows a paged list of an account's trades, filtered by orderType. request picks the user, org or
 * group API from the account type and asks for the range of the current page. The response arrives
 * as a WbEvent on the main thread; the handler appends it, advances pageIndex and tells the
 * load-more footer whether another page may exist. Reaching the end of the list calls request
 * again through the load-more handler, so pageIndex is the only paging state.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.TradeRecordAdapter;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 交易记录：个人、组织或群组账户的交易，按订单类型（orderType）筛选，分页加载
 */
public class WalletTradingRecordActivity extends BaseActivity {
    private static final String TAG = "WalletTradingRecordActivity";
    /**
     * Sets both the request window size and the full-page test in the event handler.
     */
    private static final int PAGE_SIZE = 20;

    private AccountInfoDef account;
    private String orderType = "";
    /**
     * Number of pages already loaded. It advances only after a non-empty page arrives.
     */
    private int pageIndex = 0;
    private final List<TradeListDef> trades = new ArrayList<>();
    private TradeRecordAdapter adapter;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private TextView emptyView;

    public static void start(Activity activity, AccountInfoDef account, BanlanceDef balance, String orderType) {
        Intent intent = new Intent(activity, WalletTradingRecordActivity.class);
        intent.putExtra("gbdjek.intent.extra.DEF", account);
        // The balance supplies only the title. A null balance gives an empty title, which onCreate
        // replaces with the default header.
        intent.putExtra("gbdjek.intent.action.TITLE", balance != null ? balance.getTitle() : "");
        intent.putExtra("gbdjek.intent.action.ORDER_TYPE", orderType);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_trading_record_activity);
        EventBus.getDefault().register(this);
        account = (AccountInfoDef) getIntent().getSerializableExtra("gbdjek.intent.extra.DEF");
        // A missing extra falls back to an empty AccountInfoDef so request can still read its type
        // and relation id.
        if (account == null) {
            account = new AccountInfoDef();
        }
        orderType = getIntent().getStringExtra("gbdjek.intent.action.ORDER_TYPE");
        String title = getIntent().getStringExtra("gbdjek.intent.action.TITLE");
        setHeaderText(TextUtils.isEmpty(title) ? "交易记录" : title);
        showHeaderBackBtn(true);
        emptyView = (TextView) findViewById(R.id.ptr_recyclerView_empty_tv);
        emptyView.setText("暂无交易记录");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TradeRecordAdapter(this, trades);
        adapter.setClickListener(new ItemClickListener<TradeListDef>() {
            @Override
            public void onItemClick(TradeListDef result) {
                WalletOrderFormDetailActivity.start(WalletTradingRecordActivity.this, result, TAG);
            }
        });
        recyclerView.setAdapter(adapter);
        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        // Auto load-more fires onLoadMore when the list end is reached, without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                request();
            }
        });
        // The first page is requested after registering on the EventBus, so its response event is
        // delivered to this screen.
        request();
    }

    private void request() {
        // begin and end cover page pageIndex: page 0 asks for 0 to 20, page 1 for 20 to 40.
        int begin = pageIndex * PAGE_SIZE;
        int end = begin + PAGE_SIZE;
        // Account types other than ORG and GROUP fall through to the user trade list.
        AccountInfoDef.AccountType type = AccountInfoDef.AccountType.getType(account.getAccountType());
        if (type == AccountInfoDef.AccountType.ORG) {
            OrgApi.getOrgTradeListBySeq(getMyUid(), account.getRelationId(), begin, end, orderType);
        } else if (type == AccountInfoDef.AccountType.GROUP) {
            OrgApi.getGroupTradeListBySeq(getMyUid(), account.getRelationId(), begin, end, orderType);
        } else {
            OrgApi.getUserTradeListBySeq(getMyUid(), account.getRelationId(), begin, end, orderType);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(WbEvent event) {
        // Responses for any of the three trade-list actions are accepted, whichever one was
        // requested.
        if (WbEvent.ActionType.WB_USER_TRADE_LIST != event.getAction() && WbEvent.ActionType.WB_ORG_TRADE_LIST != event.getAction()
                && WbEvent.ActionType.WB_GROUP_TRADE_LIST != event.getAction()) {
            return;
        }
        // A non-200 code or a payload that is not a List becomes null and is treated as no data.
        List<TradeListDef> page = event.getCode() == 200 && event.getPayload() instanceof List ? (List<TradeListDef>) event.getPayload() : null;
        // An empty or failed page neither appends nor advances, so the next load-more asks for the
        // same range again.
        if (page != null && !page.isEmpty()) {
            adapter.appendItems(page, trades.size());
            pageIndex++;
        }
        // Reports more pages only when a full page of 20 came back. For example, 20 items keep
        // load-more on, 7 items stop it, and a failure also stops it.
        loadMoreContainer.loadMoreFinish(trades.isEmpty(), page != null && page.size() >= PAGE_SIZE);
        emptyView.setVisibility(trades.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
