/*
 * Shows a pull-to-refresh, auto-load-more list of currency items, paged from a server with a sync
 * tag as cursor. onCreate registers for EventBus events and runs initData, which sends the first
 * request, then initView, which builds the header from CurrencyParams, the refresh frame, the
 * RecyclerView and the load-more footer. Responses arrive through onEventMainThread and are
 * applied only when they carry this screen's clientCmdId. Change messages for the same currency
 * id, currency type and category type can edit the list in place or reload it. Subclasses supply
 * the list content in initContent, which typically calls setListAdapter.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.gyf.barlibrary.ImmersionBar;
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
import com.youth.weibang.youthbuildcloud.ui.adapter.BaseCurrencyListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * 类功能：
 * 简洁式列表组件
 */

public abstract class BaseCurrencyListActivity extends HeaderBaseActivity {

    /**
     * Prefix of the client command id on list requests.
     */
    public static final String LOG_TAG = BaseCurrencyListActivity.class.getSimpleName();

    /**
     * Client command id of this screen's list requests, so only responses tagged with this value
     * are applied to the list.
     */
    private final String clientCmdId = LOG_TAG + "_" + UUID.randomUUID().toString();

    /**
     * Returns this class's LOG_TAG, so subclasses that do not override it share the same key.
     */
    @Override
    public String getKey() {
        return LOG_TAG;
    }

    protected PtrClassicFrameLayout ptrFrame;
    protected RecyclerView recyclerView;
    protected LoadMoreRecyclerViewContainer loadMoreContainer;
    protected TextView emptyView;

    protected LinearLayoutManager layoutManager;

    /**
     * Assigned only by setListAdapter; handleCurrencyList and updateEmptyState dereference it, so
     * it must be set before initView finishes and before any list response arrives.
     */
    protected BaseCurrencyListAdapter adapter;

    protected List<CurrencyListItem> listItems = new ArrayList<>();

    /**
     * Taken from the launching intent, or a default instance when absent, so it is non-null after
     * initData.
     */
    protected CurrencyParams currencyParams = null;

    /**
     * Paging cursor returned by the last applied response; an empty value means the next request
     * starts from the beginning.
     */
    protected String syncTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ImmersionBar.b(this);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so adapter and view updates here need no extra
     * posting.
     */
    public void onEventMainThread(WbEvent event) {
        switch (event.getAction()) {

            // Only ListChangeMessage payloads are handled; null or other payload types are
            // ignored.
            case MODIFY_LIST_ITEMS:
                if (event.getPayload() == null) {
                    break;
                }

                if (!(event.getPayload() instanceof ListChangeMessage)) {
                    break;
                }
                handleModifyListItems((ListChangeMessage) event.getPayload());
                break;

            case SWG_CURRENCY_GET_CURRENCY_LIST:

                ResBodyGetCurrencyList resBody = null;

                // A non-200 response leaves resBody null, but handleCurrencyList still runs so the
                // refresh spinner and load-more footer are finished.
                if (event.getCode() != 200) {

                } else {
                    if (event.getPayload() == null) {
                        break;
                    }

                    if (!(event.getPayload() instanceof ResBodyGetCurrencyList)) {
                        break;
                    }

                    resBody = (ResBodyGetCurrencyList) event.getPayload();
                }

                handleCurrencyList(resBody);
                break;
        }
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            currencyParams = (CurrencyParams) intent.getSerializableExtra("gbdjek.intent.extra.DEF");
        }
        if (currencyParams == null) {
            currencyParams = new CurrencyParams();
        }

        // Sent before initView; the response comes back as an event, so views exist by the time it
        // is handled.
        loadCurrencyList("first");
    }

    protected void handleCurrencyList(ResBodyGetCurrencyList resBody) {
        Timber.i("onGetCurrencyList >>> ");

        // Runs before the clientCmdId check, so a response meant for another screen also ends this
        // screen's refresh.
        finishRefresh();

        List<CurrencyListItem> items = null;
        if (resBody != null && TextUtils.equals(clientCmdId, resBody.getClientCmdId()) && resBody.getData() != null) {
            items = resBody.getData().getCurrencyItems();

            // The flag is computed from syncTag before it is overwritten below, so it reflects the
            // request just answered: false after a "first" or "refresh" load, which cleared
            // syncTag, true after a "history" page sent with a tag.
            adapter.setItems(items, !TextUtils.isEmpty(syncTag));

            syncTag = resBody.getData().getSyncTag();
        }

        // Second argument is true only when this response brought at least one item; the first is
        // true while the adapter holds fewer than 3 rows. Example: a page of 10 on an adapter now
        // holding 13 gives (false, true); an empty page on 2 rows gives (true, false).
        if (items != null && items.size() > 0) {
            loadMoreContainer.loadMoreFinish((adapter.getItemCount() < 3), true);
        } else {
            loadMoreContainer.loadMoreFinish((adapter.getItemCount() < 3), false);
        }

        updateEmptyState("暂无内容");
    }

    protected void handleModifyListItems(ListChangeMessage message) {

        if (message != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s",
                    message.getCurrencyId(), message.getCurrencyType(), message.getCategoryType());

            Timber.i("onModifyListItems >>> enterCurrencyId =%s, enterCurrencyType = %s， enterCategoryType = %s",
                    currencyParams.getCurrencyId(), currencyParams.getCurrencyType(), currencyParams.getCategoryType());
        }

        // TextUtils.equals treats two nulls as equal, so messages and params that both lack an id
        // still match.
        if (message == null
                || !TextUtils.equals(message.getCurrencyId(), currencyParams.getCurrencyId())
                || !TextUtils.equals(message.getCurrencyType(), currencyParams.getCurrencyType())
                || !TextUtils.equals(message.getCategoryType(), currencyParams.getCategoryType())
                ) {
            return;
        }

        if (TextUtils.equals(message.getActionType(), "RemoveListItems")) {
            adapter.removeItems(message.getRemovedItems());

        } else if (TextUtils.equals(message.getActionType(), "ModifyListItems")) {
            adapter.updateItems(message.getListItems());
        } else if (TextUtils.equals(message.getActionType(), "AddListItems")) {
            adapter.insertItems(message.getListItems(), 0);

        } else if (TextUtils.equals(message.getActionType(), "RefreshList")) {
            // Clears the cursor and fetches the list from the start, as a pull-down refresh does.
            loadCurrencyList("first");
        }
    }

    protected void setListAdapter(BaseCurrencyListAdapter adapter) {
        this.adapter = adapter;

        // The adapter is wrapped before it is attached, so the RecyclerView sees
        // HeaderFooterAdapter positions while callers keep the inner adapter.
        HeaderFooterAdapter wrap = new HeaderFooterAdapter(this.adapter);

        recyclerView.setAdapter(wrap);
    }

    protected void loadCurrencyList(String loadMode) {
        // 首次加载或刷新时从头拉取
        if (TextUtils.equals(loadMode, "first") || TextUtils.equals(loadMode, "refresh")) {
            // Other modes, such as "history", keep syncTag so the server continues after the last
            // page.
            syncTag = "";
        }

        // Requests pages of 10 items; the response is matched back by clientCmdId in
        // handleCurrencyList.
        ShareTopicSwaggerRequests.getCurrencyList(clientCmdId,
                getMyUid(),
                currencyParams.getOrgId(),
                syncTag, loadMode,
                currencyParams.getCategoryType(),
                currencyParams.getCurrencyId(),
                currencyParams.getCurrencyType(),
                10);
    }

    protected void initView() {
        super.initHeader();

        setHeaderText(currencyParams.getTitle());
        // Any non-zero showBackFlag shows the back button; zero hides it.
        setLeftButtonVisible((currencyParams.getShowBackFlag() != 0));
        setRightMenuItems(currencyParams.getMenuItems());

        emptyView = (TextView) findViewById(R.id.ptr_recyclerView_empty_tv);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        //下拉刷新框架背景
        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // recyclerView is assigned only after this handler is installed; the callbacks read it
        // later, when the user pulls.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
                // Reload starts 500 ms after the pull begins, always from the first page.
                new Handler().postDelayed(() -> loadCurrencyList("first"), 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);

        // Called once recyclerView and its layout manager are ready and before the load-more
        // container is looked up.
        initContent();

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more continues from the current syncTag.
                loadCurrencyList("history");
            }
        });

        // Needs the adapter set by initContent, since it reads the item count.
        updateEmptyState("数据加载中...");
    }

    protected void updateEmptyState(String emptyString) {
        emptyView.setText(emptyString);

        // The text is always updated but only shown when the adapter has no rows.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    protected void finishRefresh() {
        // Guarded so a response arriving with no pull in progress does not complete a refresh that
        // never started.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    protected abstract void initContent();
}
