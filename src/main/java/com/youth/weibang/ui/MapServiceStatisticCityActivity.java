/*
 * Shows the service statistics for one area and a paged list of the map services found there. The
 * statistics object, pin point and user point come from the Intent. initViews binds the header
 * from the statistics and sends the first search, and each later page is requested when the list
 * scrolls to its end. Search results arrive as WbEvent posts through EventBus in
 * onEventMainThread, are parsed in handleServicePosResponse and appended to the adapter. pageNo
 * and syncTag carry the paging state from one request to the next.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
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
 * 地图服务统计类, 城市
 */

public class MapServiceStatisticCityActivity extends BaseActivity {
    private static final String TAG = MapServiceStatisticCityActivity.class.getSimpleName();

    /**
     * Never null after readIntentExtras, which substitutes an empty ServiceStatisticsDef, so
     * bindHeader and requestStatistics can read its fields directly.
     */
    private ServiceStatisticsDef statistics;

    private TextView cityStatTv1;
    private TextView cityStatTv2;
    private TextView cityStatTv3;
    private TextView cityStatTv4;

    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private MapServicesAdapter adapter;

    /**
     * Both points are sent with every search, and pinPoint is also handed to the adapter.
     */
    private LatLng pinPoint, myPoint; // 地图上的坐标

    /**
     * Stays 0 here, because no code in this class changes it.
     */
    private float searchRadius = 0f;
    /**
     * Index of the page last requested. The first search sends 0, loadNextPage raises it before
     * each further request, and a failed response lowers it again.
     */
    private int pageNo = 0;
    /**
     * Paging token from the latest parsed response, sent back with the next page request. It
     * starts empty, so the first request carries none.
     */
    private String syncTag = "";

    /**
     * The list shared with the adapter. Its size tells the response handler whether anything was
     * loaded before.
     */
    private List<MapServiceDef> services;

    /**
     * Chooses what the map button does in initViews.
     */
    private boolean fromMapView = false;

    /**
     * 获取Intent参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        if (intent != null){
            statistics = (ServiceStatisticsDef) intent.getSerializableExtra("total_statistic");
            pinPoint = intent.getParcelableExtra("pin_latlng");
            myPoint = intent.getParcelableExtra("my_point_latlng");
            fromMapView = intent.getBooleanExtra("from_map_view", false);
        }

        if (statistics == null) {
            statistics = new ServiceStatisticsDef();
        }

        // Set here because initViews builds the adapter on this same list.
        services = new ArrayList<>();
        syncTag = "";
    }

    /**
     * The token is a parameter so the first call can pass an empty one while later pages pass the
     * stored syncTag. pageNo and searchRadius are read from the fields.
     */
    private void requestStatistics(String syncTag) {
        String areaName = statistics.areaName;
        String tag = statistics.tagName;
        String provinceName = statistics.provinceName;
        String areaId = statistics.areaId;

        OrgApi.searchMapServicesCollection(getMyUid(),
                tag, "statistics", searchRadius, pageNo,
                myPoint, pinPoint, createEmptyPosList(), provinceName, areaName, syncTag);

    }

    /**
     * 结束刷新数据的加载
     */
    private void finishLoadMore(boolean isFail, boolean isHasMore) {
       // The first flag is logged as an empty result, and callers pass true only when the list
       // holds no services.
       Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isFail, isHasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinished(isFail, isHasMore);
        }
    }

    /**
     * Wraps content in a font tag coloured with the current theme's hex colour and a big tag, for
     * Html.fromHtml. For example, "5" becomes a larger, theme-coloured 5.
     */
    private String highlightText(String content) {

        return "<font color=\"" + SkinResources.getThemeHexColor(getAppTheme()) + "\"><big>" + content + "</big></font>";
    }

    private void initViews() {
        showHeaderBackBtn(true);
        // When this screen was opened from the map, the map button just goes back. Otherwise it
        // opens the map screen with the statistics and the clear-top flag.
        if (fromMapView) {
            setsecondImageView(R.string.wb_map2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            setsecondImageView(R.string.wb_map2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回地图
                    AppNavigator.openMapServiceWithStats(MapServiceStatisticCityActivity.this, "FLAG_ACTIVITY_CLEAR_TOP", statistics);
                }
            });
        }

        listView = (ListView) this.findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        ptrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.ptr_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));
        ptrFrame.setPtrHandler(new PtrHandler() {
            // Always false, so pull-to-refresh never starts and onRefreshBegin has nothing to do;
            // only load-more paging is active.
            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                //需要下拉刷新时返回true,否则返回false
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
            }
        });

        View headerView = LayoutInflater.from(this).inflate(R.layout.map_service_list_header, null);
        cityStatTv1 = (TextView) headerView.findViewById(R.id.service_statistic_city_tv1);
        cityStatTv2 = (TextView) headerView.findViewById(R.id.service_statistic_city_tv2);
        cityStatTv3 = (TextView) headerView.findViewById(R.id.service_statistic_city_tv3);
        cityStatTv4 = (TextView) headerView.findViewById(R.id.service_statistic_city_tv4);
        // The statistics block is the list's header view, so it scrolls together with the
        // services.
        listView.addHeaderView(headerView);

        loadMoreContainer = (LoadMoreListViewContainer) this.findViewById(R.id.ptr_listview_loadmore_container);

        loadMoreContainer.reset();
        // With auto-load on, reaching the end of the list calls loadNextPage without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        adapter = new MapServicesAdapter(this, services, getMyUid(), pinPoint, true, true);
        listView.setAdapter(adapter);

        bindHeader();

        // First page: pageNo is still 0 and no token is sent.
        requestStatistics("");
    }

    /**
     * Fills the title and the four header lines from statistics, with each number highlighted.
     */
    private void bindHeader() {
        setHeaderText("地图服务-" + statistics.areaName);
        cityStatTv1.setText(Html.fromHtml(statistics.areaName + "提供" + highlightText(statistics.serviceCount + "") + "种服务"));
        // With a tag filter, the overall service-count line is hidden and the point count names
        // the tag. Without one, the count line is shown.
        if (!TextUtils.isEmpty(statistics.tagName)){
            cityStatTv1.setVisibility(View.GONE);
            cityStatTv2.setText(Html.fromHtml(statistics.areaName + "共有" + highlightText(statistics.tagName) + "相关服务点"
                    + highlightText(statistics.servicePointCount + "") + "个"));
        } else {
            cityStatTv1.setVisibility(View.VISIBLE);
            cityStatTv2.setText(Html.fromHtml("共有服务点" + highlightText(statistics.servicePointCount + "") + "个"));
        }
        // This runs after the branch, so a count of 0 hides line one even in the untagged case
        // that just made it visible.
        if (statistics.serviceCount <= 0) {
            cityStatTv1.setVisibility(View.GONE);
        }
        cityStatTv3.setText(Html.fromHtml("活动" + highlightText(statistics.activityCount + "") + "个"));
        cityStatTv4.setText(Html.fromHtml("工作人员" + highlightText(statistics.customerCount + "") + "人"));
    }

    /**
     * Every path ends with finishLoadMore. An empty payload, a failed parse or a page with no
     * services reports no more pages, flagged as an empty result only while the list is still
     * empty. A page with services appends them and allows another page.
     */
    private void handleServicePosResponse(String payload) {
        Timber.i("onSearchOrgServicePosApi >>> ");
        if (TextUtils.isEmpty(payload)) {
            if (services.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
            }
            return;
        }
        ResBodySearchMapServicesCollection390 resBody = ShareMediaParser.parseResBodySearchMapServicesCollection390(payload);
        if (resBody == null || resBody.getData() == null){
            if (services.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
            }
            return;
        } else {
            // Stored before the services are checked, so even an empty page updates the token for
            // the next request.
            syncTag = resBody.getData().getSyncTag();
            Timber.i("resBody.getData().getMapServices().size() = %s",
                    resBody.getData().getMapServices() != null ? resBody.getData().getMapServices().size() : 0);
            if (resBody.getData().getMapServices() != null && resBody.getData().getMapServices().size() > 0){
                // Example: a first page of 10 services is added and gives finishLoadMore(false,
                // true). A following page with none, while 10 are listed, gives
                // finishLoadMore(false, false).
                adapter.addServices(resBody.getData().getMapServices());
                finishLoadMore(false, true);
            } else if (services.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
            }
        }
    }

    private void loadNextPage() {

        // Example: after the first page pageNo is 0, so the first scroll to the end sends page 1
        // with the stored token.
        pageNo = pageNo + 1;
        requestStatistics(syncTag);
    }

    /**
     * Builds four PosDef entries, all at 0.0, 0.0, which every search sends as its position-list
     * argument.
     */
    private List<PosDef> createEmptyPosList() {
        List<PosDef> posDefs = new ArrayList<>();
        posDefs.add(new PosDef(0.0, 0.0));
        posDefs.add(new PosDef(0.0, 0.0));
        posDefs.add(new PosDef(0.0, 0.0));
        posDefs.add(new PosDef(0.0, 0.0));
        return posDefs;
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_statistic_city_layout);
        // Registered before initViews sends the first search, so the response event can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the bus stops delivering events once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        // Only search results are handled, and other actions are ignored.
        if (WbEvent.ActionType.WB_SEARCH_ORG_SERVICE_POS_API == event.getAction()) {
            if (event.getCode() != 200) {
                // Rolls back the page raised in loadNextPage() so a retry asks for the same page.
                // It never goes below 0. Loading is then marked finished with more pages allowed.
                if (pageNo > 0) {
                    pageNo = pageNo - 1;
                }
                finishLoadMore(false, true);
                return;
            }
            // A successful event is parsed only when it carries a payload, which is cast to a
            // String.
            if (event.getPayload() != null) {
                String payload = (String) event.getPayload();
                handleServicePosResponse(payload);
            }
        }

    }
}
