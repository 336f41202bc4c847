/*
 * Shows a paged list of map service points that match the search area, keyword, zoom level and pin
 * passed in the Intent. onCreate registers with EventBus, initData reads the extras and sends the
 * first request for page 0 with an empty sync tag, and initView builds the list and its load-more
 * footer. Results come back as WbEvent objects on the main thread, not as return values.
 * onEventMainThread filters them, and handleSearchResponse appends the services to the adapter and
 * keeps the returned syncTag for the next page. Reaching the end of the list calls loadNextPage,
 * which moves pageIndex forward; a non-200 reply moves it back.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 利用地图与搜索等方式搜索到的地图服务点的列表
 */
public class MapServicePosListActivity extends BaseActivity {

    /**
     * Used both as the key returned by getKey and as the value onEventMainThread compares with
     * AppContext.currentActivityKey, so renaming it changes which events this screen accepts.
     */
    private static final String TAG = "MapServicePosListActivity";

    private MapServicesAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout ptrFrame;
    private TextView statisticsTv;

    /**
     * Subtracted from the adapter count when finishRefresh scrolls; no code in this class changes
     * it from 0.
     */
    private int headerCount = 0;   // listview头部个数
    /**
     * Page sent with each request: initData resets it to 0, loadNextPage adds 1, and a failed
     * reply subtracts 1 but never below 0.
     */
    private int pageIndex = 0;
    /**
     * Tag returned by the server in each parsed response and sent back with the next page request;
     * the first request sends "" instead.
     */
    private String syncTag = "";

    // 搜索关键字
    private String searchKey;
    // 地图缩放等级
    private float zoomLevel = 0.0f;
    // 查询的4个点坐标值
    private List<PosDef> posList;
    /**
     * Handed to the adapter at construction; its size decides whether the load-more footer reports
     * an empty result and whether loadNextPage sends a request.
     */
    private List<MapServiceDef> services;
    // 该列表指定的大头针坐标
    private LatLng pinLatLng;
    /**
     * Sent with every request; initData falls back to (0, 0) when the Intent has none.
     */
    private LatLng myPointLatLng;
    // 加载更多布局
    private LoadMoreListViewContainer loadMoreContainer;

    private void initView() {
        setHeaderText("附近的服务");
        showHeaderBackBtn(true);

        statisticsTv = (TextView) findViewById(R.id.map_service_point_list_statistics_tv);

        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

        listView.setPadding(0, 0, 0, 0);

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        // checkCanDoRefresh returns false and onRefreshBegin is empty, so the pull-down gesture
        // starts no refresh and paging comes only from the load-more container.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return false;
            }
        });

        // 加载更多
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        // With auto load on, scrolling to the footer calls the handler below without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        // Must run after initData, because initData replaces a null services list or pinLatLng
        // with an empty list or (0, 0).
        adapter = new MapServicesAdapter(this, services, getMyUid(), pinLatLng, true, true);
        listView.setAdapter(adapter);
    }

    private void scrollToPosition(int position, int y) {

        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);

        // Scrolls only when position lies in [0, count) and y is not negative; for example, with 5
        // items, position 5 is ignored.
        if (listView != null && adapter != null && position >= 0 && adapter.getCount() > position && y >= 0) {
            listView.setSelectionFromTop(position, y);
        }
    }

    private void initData(Intent intent) {
        if (intent != null) {
            // These keys must match the extras set by whoever starts this screen; any missing
            // value stays null and is defaulted below.
            posList = (List<PosDef>) intent.getSerializableExtra("udlr_point_latlng");
            zoomLevel = intent.getFloatExtra("zoom_level", 0.0f);
            searchKey = intent.getStringExtra("search_key");
            pinLatLng = intent.getParcelableExtra("pin_latlng");
            myPointLatLng = intent.getParcelableExtra("my_point_latlng");
        }

        if (pinLatLng == null) {
            pinLatLng = new LatLng(0, 0);
        }

        if (myPointLatLng == null) {
            myPointLatLng = new LatLng(0, 0);
        }

        if (services == null) {
            services = new ArrayList<>();
        }

        if (posList == null) {
            posList = new ArrayList<>();
        }

        Timber.i("initData >>> mSearchKey  = %s", searchKey);

        // Restarts paging, so the first request carries no sync tag.
        pageIndex = 0;
        requestServices("");
    }

    /**
     * 请求服务
     * @param syncTag
     */
    private void requestServices(String syncTag) {
        Timber.i("apiSearchMapServicesCollection >>> syncTag = %s", syncTag);
        // "next" and the two empty strings are always sent as they are; the result arrives later
        // as a WB_SEARCH_ORG_SERVICE_POS_API event.
        OrgApi.searchMapServicesCollection(getMyUid(),
                searchKey,
                "next",
                zoomLevel,
                pageIndex,
                myPointLatLng,
                pinLatLng,
                posList,
                "",
                "",
                syncTag);
    }

    private void loadNextPage() {
        pageIndex += 1;

        // Requests a following page only once at least one service is listed; the first page
        // always comes from initData.
        if (services != null && services.size() > 0) {
            requestServices(syncTag);
        }
    }

    private void handleSearchResponse(String responseJson) {

        Timber.i("onSearchOrgServicePosApi >>> ");

        // An empty body gives the same footer state as showEmptyState: the first flag is true only
        // when nothing is listed, and the second flag is false.
        if (TextUtils.isEmpty(responseJson)) {
            if (services.size() > 0) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
            }
            return;
        }

        ResBodySearchMapServicesCollection390 resBody = ShareMediaParser.parseResBodySearchMapServicesCollection390(responseJson);

        if (resBody != null && resBody.getData() != null) {
            // The sync tag is stored even when this page brings no services, so the next request
            // continues from the server's point.
            syncTag = resBody.getData().getSyncTag();

            Timber.i("resBody.getData().getMapServices().size()  = %s",
                    resBody.getData().getMapServices() != null ? resBody.getData().getMapServices().size() : 0);
            if (resBody.getData().getMapServices() != null && resBody.getData().getMapServices().size() > 0) {
                // New services are appended to what is shown, and the footer is told more pages
                // may follow.
                adapter.addServices(resBody.getData().getMapServices());
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                showEmptyState();
            }

            // The description is shown with four leading spaces; an empty one leaves the
            // statistics line as it was.
            if (!TextUtils.isEmpty(resBody.getData().getResDesc())) {
                statisticsTv.setText("    " + resBody.getData().getResDesc());
                statisticsTv.setVisibility(View.VISIBLE);
            }

        } else {
            showEmptyState();
        }
    }

    private void finishRefresh() {
        if (ptrFrame == null || adapter == null) {
            return;
        }
        // Acts only while the frame is refreshing; it then targets the last adapter position less
        // headerCount, offset by the header height.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
            scrollToPosition(adapter.getCount() - headerCount, this.ptrFrame.getHeaderHeight());
        }
    }

    private void showEmptyState() {
        if (services.size() > 0) {
            loadMoreContainer.loadMoreFinish(false, false);
        } else {
            loadMoreContainer.loadMoreFinish(true, false);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initData sends the first request, so its reply event can be
        // received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.map_service_pos_list_activity);

        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent wbEvent) {

        // Events are handled only while AppContext.currentActivityKey equals TAG, so replies are
        // dropped while another screen is current.
        if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
            return;
        }

        if (WbEvent.ActionType.WB_SEARCH_ORG_SERVICE_POS_API== wbEvent.getAction()) {
            finishRefresh();
            if (wbEvent.getCode() != 200) {
                // Rolls back the page that failed; for example, a failed page 2 sets pageIndex to
                // 1, so the next load-more asks for page 2 again.
                if (pageIndex > 0) {
                    pageIndex -= 1;
                }
                // The first flag reports an empty result only when no services are listed at all.
                loadMoreContainer.loadMoreFinish(services.size() == 0, true);
                return;
            }

            if (wbEvent.getPayload() != null) {
                // The payload is cast to String and treated as the response JSON.
                handleSearchResponse((String) wbEvent.getPayload());
            }
        }
    }
}
