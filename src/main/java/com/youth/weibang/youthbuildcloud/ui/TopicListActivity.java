/*
 * A paged list of topics for the CurrencyParams passed in the intent. initData reads the params
 * and sends the first request, and initView builds the pull-to-refresh list and the load-more
 * footer. Responses and list-change messages come back as WbEvents on the main thread. The syncTag
 * from each response is sent with the next "history" request to page onward, and it is cleared on
 * "first" and "refresh" loads. ListChangeMessages whose currency id, currency type and category
 * type all match these params remove, add or insert rows, or trigger a full reload.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;
import com.youth.weibang.youthbuildcloud.data.model.CurrencyParams;
import com.youth.weibang.youthbuildcloud.data.model.ListChangeMessage;
import com.youth.weibang.youthbuildcloud.ui.adapter.TopicListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TopicListActivity extends HeaderBaseActivity {

    /**
     * Sent as the client command id with every list request; onCurrencyListLoaded drops responses
     * whose id differs.
     */
    public static final String LIST_KEY = "TopicListActivity";

    protected PtrClassicFrameLayout pullToRefreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected LoadMoreRecyclerViewContainer loadMoreContainer;
    protected TopicListAdapter adapter;
    protected TextView emptyText;

    protected List<CurrencyListItem> currencyItems = new ArrayList<>();
    protected CurrencyParams listParams = null;

    /**
     * Paging cursor from the last response; empty means the next request starts from the top.
     */
    protected String syncTag = "";

    public static void start(Activity activity, CurrencyParams params) {
        Intent intent = new Intent(activity, TopicListActivity.class);
        intent.putExtra("gbdjek.intent.extra.DEF", params);

        activity.startActivity(intent);
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            listParams = (CurrencyParams) intent.getSerializableExtra("gbdjek.intent.extra.DEF");
        }

        if (listParams == null) {
            listParams = new CurrencyParams();
        }

        startWbAction("first");
    }

    protected void onCurrencyListLoaded(ResBodyGetCurrencyList list) {
        stopRefresh();

        List<CurrencyListItem> tempList = null;

        // Responses for another command id leave the items unchanged, but the refresh indicator,
        // footer and empty state are still updated.
        if (list != null && TextUtils.equals(LIST_KEY, list.getClientCmdId()) && list.getData() != null) {
            tempList = list.getData().getCurrencyItems();
            // The flag is false for a "first" or "refresh" load, whose syncTag was cleared in
            // startWbAction, and true for a "history" page.
            adapter.setItems(tempList, !TextUtils.isEmpty(syncTag));
            syncTag = list.getData().getSyncTag();
        }


        if (tempList != null && tempList.size() > 0) {
            // The first argument is true while the adapter holds fewer than 3 items, e.g. 2; the
            // second says whether this page returned any items.
            loadMoreContainer.loadMoreFinish(adapter.getItemCount() < 3, Boolean.TRUE);
        } else {
            loadMoreContainer.loadMoreFinish(adapter.getItemCount() < 3, Boolean.FALSE);
        }

        updateEmptyState("暂无内容");
    }

    protected void onModifyListItems(ListChangeMessage msg) {

        if (msg != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s",
                    msg.getCurrencyId(), msg.getCurrencyType(), msg.getCategoryType());
            Timber.i("onModifyListItems >>> enterCurrencyId =%s, enterCurrencyType = %s， enterCategoryType = %s",
                    listParams.getCurrencyId(), listParams.getCurrencyType(), listParams.getCategoryType());
        }

        // A message applies only when its currency id, currency type and category type all equal
        // this list's params.
        if (msg != null && TextUtils.equals(msg.getCurrencyId(), listParams.getCurrencyId())
                && TextUtils.equals(msg.getCurrencyType(), listParams.getCurrencyType())
                && TextUtils.equals(msg.getCategoryType(), listParams.getCategoryType())) {

            if (TextUtils.equals(msg.getActionType(), "RemoveListItems")) {
                adapter.removeItems(msg.getRemovedItems());
            } else if (TextUtils.equals(msg.getActionType(), "ModifyListItems")) {
                adapter.addItems(msg.getItems());
            } else if (TextUtils.equals(msg.getActionType(), "AddListItems")) {
                adapter.insertItems(msg.getItems(), 0);
            } else if (TextUtils.equals(msg.getActionType(), "RefreshList")) {
                startWbAction("first");
            }

        }

    }

    /**
     * 开始业务操作
     */
    protected void startWbAction(String action) {
        // "first" and "refresh" clear syncTag so the server starts from the top; "history" keeps
        // it to fetch the next page, 10 items at a time.
        if (TextUtils.equals(action, "first")
                || TextUtils.equals(action, "refresh")) {
            syncTag = "";
        }

        ShareTopicSwaggerRequests.getCurrencyList(LIST_KEY, getMyUid(), listParams.getOrgId(),
                syncTag, action, listParams.getCategoryType(),
                listParams.getCurrencyId(), listParams.getCurrencyType(),
                10);
    }

    protected void initView() {
        super.initHeader();
        setHeaderText(listParams.getTitle());
        setLeftButtonVisible(listParams.getLeftButtonType() != 0);
        setRightMenuItems(listParams.getRightMenuItems());

        this.emptyText = (TextView) findViewById(R.id.ptr_recyclerView_empty_tv);
        this.pullToRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        pullToRefreshLayout.setBackgroundColor(
                getResources().getColor(R.color.light_gray_bg_color));
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullToRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");

                // Pull-to-refresh reloads as "first" after a 500 ms delay, so paging restarts from
                // the top.
                new Handler().postDelayed(() -> startWbAction("first"), 500L);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.canPullDown(frame, recyclerView, header);
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);

        this.layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0,0,0,0);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = new TopicListAdapter(this, currencyItems);
        // The topic adapter is wrapped in HeaderFooterAdapter, and that wrapper is what the
        // RecyclerView is given.
        HeaderFooterAdapter mHeaderFooterAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(mHeaderFooterAdapter);

        this.loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        loadMoreContainer.setAutoLoadMore(true);
        // With auto load-more on, reaching the footer requests the next page as "history".
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                startWbAction("history");
            }
        });

        updateEmptyState("数据加载中...");
    }

    /**
     * The text is always set but shows only when the adapter is empty, e.g. "数据加载中..." before the
     * first response and "暂无内容" after an empty one.
     */
    protected void updateEmptyState(String txt) {
        emptyText.setText(txt);

        if (adapter.getItemCount() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    protected void stopRefresh() {
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.refreshComplete();
        }
    }

    @Override
    public String getKey() {
        return LIST_KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        com.gyf.barlibrary.ImmersionBar.b(this);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.MODIFY_LIST_ITEMS == event.getAction()) {
            if (event.getPayload() != null && event.getPayload() instanceof ListChangeMessage) {
                onModifyListItems((ListChangeMessage) event.getPayload());
            }
        } else if (WbEvent.ActionType.SWG_CURRENCY_GET_CURRENCY_LIST == event.getAction()) {
            // A non-200 code still calls onCurrencyListLoaded with a null body, which stops the
            // refresh and updates the footer and empty state. A 200 with an unexpected payload
            // returns without touching the UI.
            ResBodyGetCurrencyList body = null;
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetCurrencyList) {
                    body = (ResBodyGetCurrencyList) event.getPayload();
                } else {
                    return;
                }
            }

            onCurrencyListLoaded(body);
        }
    }
}
