/*
 * Runs a map screen that shows organisation services, either as area statistics or as clustered
 * search points, depending on the zoom level and the current keyword or tag. The map controller,
 * tag panel and search input report user actions back here. Each reload goes through dispatchApi,
 * which picks between statistics requests (city, province or nation) and a point search. Results
 * arrive asynchronously through EventBus in onEventMainThread and are routed to
 * handleStatisticsResult or handleSearchResult. These share searchKey, the per-level statistics
 * flags, the accumulated mapServices list, and the searchPending/searchLocked pair that separates
 * an explicit search from a map drag.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.Pos;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ProvinceCache;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import com.youth.weibang.widget.SearchInputWidget;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServiceActivity2 extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey, so API results are
     * handled only while this screen is the current one.
     */
    private static final String             key                             = "MapServiceActivity2";

    private ServiceMapController            mapController;

    private ServiceTagsPanel                tagPanel;

    private SearchInputWidget               searchInput;

    private View                            barLayout;

    private TextView                        statisticText;

    /**
     * Set from the search response's map-type label through ViewMode.fromLabel; an unknown label
     * leaves KEEP_USER_VIEW.
     */
    private ViewMode                        viewMode                        = ViewMode.KEEP_USER_VIEW;

    /**
     * Current keyword or selected tag; empty means no filter. It is sent with every search and
     * statistics request and stamped onto parsed statistics as tagName.
     */
    private String                          searchKey                       = "";

    /**
     * Area totals from the latest statistics result; they feed the bottom bar text and its click
     * handler, which does nothing while this is still null.
     */
    private ServiceStatisticsDef            parentStatistics;
    /**
     * Statistics passed in with the "def" extra; initData replaces a missing one with an empty
     * instance, so it is non-null afterwards.
     */
    private ServiceStatisticsDef            intentStatistics;
    /**
     * Sub-area statistics drawn as markers when addStatisticsPoint is set; made non-null in
     * handleStatisticsResult.
     */
    private List<ServiceStatisticsDef>      childStatistics;

    /**
     * True once city statistics have returned, so doServiceStatistics skips re-requesting them;
     * cleared by resetStatisticsState or by moving to another zoom band.
     */
    private boolean                         cityStatisticsFlag              = false;

    /**
     * Same role for the province band (zoom above 8 and below 12); stays false for municipality
     * results so those are fetched again.
     */
    private boolean                         provinceStatisticsFlag          = false;

    /**
     * Same role for the nation band (zoom 8 or lower).
     */
    private boolean                         nationStatisticsFlag            = false;

    /**
     * Set when the user submits a keyword or picks a tag; the next search result consumes it to
     * show a count toast and run the auto-zoom instead of a plain marker refresh.
     */
    private boolean                         searchPending                   = false;

    /**
     * Set by dispatchApi only on the statistics-only path (zoom below 12 with an empty key or a
     * known tag); it tells handleStatisticsResult to draw child markers and hide the list button.
     */
    private boolean                         addStatisticsPoint              = false;

    /**
     * Search points accumulated across responses; created lazily in handleSearchResult, merged by
     * equality and pruned to the visible area after drags.
     */
    private List<MapServiceDef>             mapServices;

    /**
     * Stays false until the first reverse geocode, so map movement before that never triggers a
     * "drag" reload.
     */
    private boolean                         autoZoomPending                 = false;

    /**
     * Held true while the post-search auto-zoom moves the map, so the resulting status-change
     * callbacks do not start a drag reload; released after 2 s or by the next non-pending search
     * result.
     */
    private boolean                         searchLocked                    = false;

    /**
     * Receives message 0 to collapse the tag panel after a tag is chosen.
     */
    private WeakActivityHandler             handler                         = null;


    /**
     * Reads the GPS list as [latitude, longitude]; a null Pos or a list with fewer than two
     * entries yields (0,0).
     */
    private LatLng toLatLng(Pos pos) {
        if (pos == null) return new LatLng(0,0);
        if (pos == null || pos.getGps() == null || pos.getGps().size() <= 1) return new LatLng(0,0);
        return new LatLng(pos.getGps().get(0), pos.getGps().get(1));
    }

    /**
     * Must run after setContentView because it looks up views. The listener bodies use tagPanel
     * and searchInput, which are assigned further down, so they depend on those callbacks arriving
     * after this method returns.
     */
    private void initView() {

        Timber.i("initView >>> ");

        setHeaderText("地图服务");

        showHeaderBackBtn(true);

        handler = new WeakActivityHandler(this);

        barLayout = findViewById(R.id.map_service_bar_layout);

        statisticText = (TextView) findViewById(R.id.service_statistic_textview);

        // At zoom 12 or more the bar opens the city statistics screen; below 12 it opens the
        // statistics screen with the child list. Nothing opens until a statistics result has
        // arrived.
        barLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != parentStatistics) {
                    if (mapController.getZoomLevel() >= 12) {
                        AppNavigator.openStatisticCity(MapServiceActivity2.this, parentStatistics, getMyPointLatLng(), getPinLatLng(), true);
                    } else {
                        AppNavigator.openStatistic(MapServiceActivity2.this, parentStatistics, childStatistics, false, getMyPointLatLng(), getPinLatLng(), true);
                    }
                }
            }
        });

        // Closed again by onMapLoadedCallback.
        showWaittingDialog("地图加载中");

        mapController = ServiceMapController.create(this, getMyUid());
        mapController.setMapEventListener(new ServiceMapController.MapEventListener() {

            @Override
            public void onLongClickMap() {
                requestNearHotTags();
            }

            @Override
            public void onZoomInClicked(float zoomLevel) {

            }

            @Override
            public void onMarkerClicked(Bundle b) {
                handleMarkerClick(b);
            }

            @Override
            public void onStatisticsWindowClicked(ServiceStatisticsDef statistic) {
                // Snaps a click below zoom 12 to a level that matches a statistics band: above 8
                // goes to 12 (city), 8 or lower goes to 9 (province). Example: 10.5 becomes 12, 6
                // becomes 9, and 13 stays 13.
                float clickedZoomLevel = mapController.getZoomLevel();
                if (clickedZoomLevel < 12) {
                    if (clickedZoomLevel > 8) {
                        clickedZoomLevel = 12;
                    } else {
                        clickedZoomLevel = 9;
                    }
                }
                // The four municipalities always open at 12, since doServiceStatistics already
                // serves them province data at city zoom.
                if (statistic.areaName.contains("北京") || statistic.areaName.contains("天津") || statistic.areaName.contains("重庆") || statistic.areaName.contains("上海")) {
                    clickedZoomLevel = 12;
                }
                moveToStatistics(clickedZoomLevel, statistic);
            }

            @Override
            public void onMapClicked() {
                // A plain map tap hides any info window, collapses the tag drawer and toggles the
                // surrounding layouts.
                mapController.hideInfoWindow();
                closeTagPanel();

                toggleLayoutsVisibility();
            }

            @Override
            public void onZoomOutClicked(float zoomLevel) {

            }

            @Override
            public void onMapStatusChangeFinished() {
                Timber.i("onMapStatusChangeFinish >>> ");
                // Ignores callbacks caused by the auto-zoom after an explicit search.
                if (searchLocked) {
                    return;
                }

                if (autoZoomPending) {
                    onMapStatusChanged();
                }
            }

            @Override
            public void onLocationReceived() {

            }

            @Override
            public void onReverseGeocoded() {
                // Each completed reverse geocode, for example after moveToStatistics, clears the
                // level flags so statistics are fetched again for the new area. It then reloads
                // with action "search", refreshes the tag UI and from then on lets map drags
                // trigger reloads.
                resetStatisticsState();
                dispatchApi("search");
                updateTagStatus();
                requestNearHotTags();
                autoZoomPending = true;
            }

            @Override
            public void onListButtonClicked() {
                openPosList();
            }

            @Override
            public void onMapLoadedCallback() {
                hideWaittingDialog();
            }

            @Override
            public void onMarkerDragFinished() {

            }

        });

        tagPanel = ServiceTagsPanel.create(this);
        tagPanel.setListener(new ServiceTagsPanel.ServiceTagListener() {
            @Override
            public void onTagSelected(String tag) {
                // Tapping the already selected tag clears the filter and reloads unfiltered. Any
                // other tag becomes the filter and is handled as an explicit search.
                if (TextUtils.equals(searchKey, tag)) {
                    // 已选中此标签，再次点击则取消
                    searchInput.setKeyword("");
                    tagPanel.refreshTags("");
                    searchKey = "";
                    resetStatisticsState();
                    dispatchApi("search");
                    updateTagStatus();
                } else {
                    // 未选中，则选中此标签
                    searchKey = tag;
                    // Must be set before dispatchApi so the response is treated as an explicit
                    // search.
                    searchPending = true;
                    searchInput.setKeyword(tag);
                    tagPanel.refreshTags(tag);
                    resetStatisticsState();
                    dispatchApi("search");
                    updateTagStatus();
                    // Collapses the drawer through the handler rather than directly in this
                    // callback.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onDrawerExpanded(boolean isExpanded) {
                // 标签展开时按缩放等级切换标题
                if (isExpanded) {
                    // The title follows the same zoom-12 threshold that updateTagStatus uses for
                    // nearby versus system tags.
                    if (mapController.getZoomLevel() >= 12) {
                        setHeaderText("附近服务");
                    } else {
                        setHeaderText("服务标签");
                    }
                } else {
                    setHeaderText("地图服务");
                }
            }
        });

        searchInput = SearchInputWidget.create(this, findViewById(R.id.map_service_input_layout));
        searchInput.setHint("请输入关键字搜索");
        searchInput.setListener(new SearchInputWidget.SearchListener() {
            @Override
            public void onClear() {
                // Clearing only resets the key and the tag highlight; no reload is sent until the
                // next submit or map change.
                searchKey = "";
                tagPanel.refreshTags("");
            }

            @Override
            public void onSubmit(String keyword) {
                // A submitted keyword that is not one of the panel's tags goes down dispatchApi's
                // search-only path.
                searchKey = keyword;
                searchPending = true;
                resetStatisticsState();
                dispatchApi("search");
                updateTagStatus();
            }
        });

        // The tag list comes back as an EventBus event handled by tagPanel.onEvent.
        requestOrgServiceTags();
    }

    /**
     * Zooms, pins an anchor and centres on the statistic's point, then reverse geocodes it. The
     * geocode callback (onReverseGeocoded) performs the actual data reload for the new area.
     */
    private void moveToStatistics(float zoomLevel, ServiceStatisticsDef statistic) {
        if (statistic == null) return;
        //放大地图，把统计点设为地图锚点并移动至地图中心，然后反查地址
        LatLng latLng = new LatLng(statistic.lat, statistic.lng);
        Timber.i("infoWindowClick >>> areaname = %s, zoomlevel = %s, latLng = %S", statistic.areaName, zoomLevel, latLng);
        mapController.zoomTo(zoomLevel);
        mapController.addAnchorMarker(latLng);
        mapController.animateToLatLng(latLng);
        mapController.reverseGeocode(latLng);
    }

    /**
     * Reads the "def" extra, guarantees intentStatistics is non-null and records an entry visit;
     * it also runs again from onNewIntent.
     */
    private void initData(Intent intent) {

        Timber.i("initData >>> ");

        if (null != intent) {

            this.intentStatistics = (ServiceStatisticsDef) intent.getSerializableExtra("def");

        }

        if (intentStatistics == null) {
            this.intentStatistics = new ServiceStatisticsDef();
        }

        discoverWeibangVisit("EnterMapService", "", "");
    }

    /**
     * The marker bundle's "type" selects the action: 1 carries a cluster of search points shown in
     * a list dialog, 2 carries a statistics record shown in an info window; other values are
     * ignored.
     */
    private void handleMarkerClick(Bundle bundle) {
        Timber.i("markerClick >>> ");
        if (bundle == null) {
            return;
        }
        int type = bundle.getInt("type");
        if (1 == type) {
            ArrayList<MapServiceDef> list = (ArrayList<MapServiceDef>) bundle.getSerializable("list");
            showOverlayClickDialog(list);
        } else if (2 == type) {
            ServiceStatisticsDef def = (ServiceStatisticsDef) bundle.getSerializable("def");
            if (def == null) {
                def = new ServiceStatisticsDef();
            }
            String markerText = buildStatisticsText(def);
            LatLng latLng = new LatLng(def.lat, def.lng);
            mapController.showStatisticsWindow(latLng, markerText, def);
        }
    }

    /**
     * Shows the totals in the bottom bar. With a key, the service-type count is replaced by the
     * key in brackets. Example: an empty key, area A, 3 services and 10 points gives
     * "统计：A提供3种服务，共有服务点10个，…".
     */
    private void updateStatisticText(ServiceStatisticsDef parentStatistics) {
        if (parentStatistics == null) return;

        float zoomlevel = mapController.getZoomLevel();
        String areaName = parentStatistics.areaName;
        if (zoomlevel >= 12) {
            areaName = parentStatistics.areaName;
        } else if (zoomlevel > 8) {
            areaName = parentStatistics.areaName;
        } else if (zoomlevel > 4) {
            areaName = parentStatistics.areaName;
        }
        String mText;
        if (TextUtils.isEmpty(searchKey)) {
            mText = "统计："
                    + areaName
                    + "提供"
                    + parentStatistics.serviceCount
                    + "种服务，"
                    + "共有服务点"
                    + parentStatistics.servicePointCount
                    + "个，"
                    + "活动"
                    + parentStatistics.activityCount
                    + "个，"
                    + "工作人员"
                    + parentStatistics.customerCount
                    + "人";
        } else {
            mText = "统计："
                    + areaName
                    + "共有"
                    + "【" + searchKey + "】"
                    + "相关服务点"
                    + parentStatistics.servicePointCount
                    + "个，"
                    + "活动"
                    + parentStatistics.activityCount
                    + "个，"
                    + "工作人员"
                    + parentStatistics.customerCount
                    + "人";
        }

        statisticText.setText(mText);
    }

    /**
     * Searches at the current zoom with the located point, the pin and the four screen corners;
     * the response returns as WB_SEARCH_ORG_SERVICE_POS_API. The action is "search" or "drag".
     */
    private void requestSearch(String action) {
        Timber.i("apiSearchMapServicesCollection >>> action = %s", action);
        OrgApi.searchMapServicesCollection(getMyUid(), searchKey, action,
                mapController.getZoomLevel(), 0,
                getMyPointLatLng(), getPinLatLng(), getScreenBoundsPos(), "", "", "");
    }

    /**
     * Splits zoom into three bands: 12 or more is city, above 8 is province, otherwise nation.
     * Entering a band clears the other bands' flags, so coming back later fetches again. Example:
     * zoom 10 requests province data, and zoom 8 requests nation data.
     */
    private void doServiceStatistics(String provinceName, String cityName, float zoomLevel) {
        if (mapController == null) return;
        Timber.i("doServiceStatistics >>> zoomLevel = %s", zoomLevel);
        if (zoomLevel >= 12) {
            provinceStatisticsFlag = false;
            nationStatisticsFlag = false;
            //根据城市名称，查询统计数据
            if (cityStatisticsFlag) return; //已经请求且返回过了，不需重复请求
            // Municipalities are asked for province-level data even at city zoom.
            if (cityName.contains("北京") || cityName.contains("天津") || cityName.contains("重庆") || cityName.contains("上海")) {
                // 直辖市改为请求省级统计数据
                OrgApi.getServiceStatisticsProvinceApi(getMyUid(), searchKey, provinceName);
            } else {
                OrgApi.requestServiceStatisticsCity(getMyUid(), searchKey, provinceName, cityName);
            }

        } else if (zoomLevel > 8) {
            cityStatisticsFlag = false;
            nationStatisticsFlag = false;
            if (provinceStatisticsFlag) return; //已经请求且返回过了，不需重复请求
            //请求省及直辖市数据
            OrgApi.getServiceStatisticsProvinceApi(getMyUid(), searchKey, provinceName);
        } else {
            cityStatisticsFlag = false;
            provinceStatisticsFlag = false;
            if (nationStatisticsFlag) return; //已经请求且返回过了，不需重复请求
            //请求全国数据
            OrgApi.getServiceStatisticsNation(getMyUid(), searchKey);
        }
    }

    /**
     * Lists a tapped cluster in a centred dialog. Its height is capped at three fifths of the
     * screen once the list exceeds 5 items (1 item if any item has pictures). Example: with a 1920
     * px screen, 1920/5*3 gives 1152 px.
     */
    private void showOverlayClickDialog(ArrayList<MapServiceDef> list) {
        Timber.i("showOverlayClickDig >>> ");

        final CustomDialog dig = new CustomDialog(this);
        dig.setCanceledOnTouchOutside(true);
        dig.show();
        Window window = dig.getWindow();
        window.setContentView(R.layout.list_pop_layout_without_margin);
        window.setGravity(Gravity.CENTER);

        ListView lv = (ListView) window.findViewById(R.id.list_pop_lv);

        // 优先显示人工标签匹配的服务列表
        sortServiceList(list);

        MapServicesAdapter adapter = new MapServicesAdapter(this, list, getMyUid(), mapController.getAnchorLatLng(), false, false);

        lv.setAdapter(adapter);

        boolean hasImages = hasImageUrls(list);
        int showNum;
        showNum = !hasImages ? 5 : 1;

        if (null != list && list.size() > showNum) {
            WindowManager.LayoutParams params = window.getAttributes();
            int height = ScreenUtils.getScreenHeight(this) / 5 * 3;
            params.height = height;
            window.setAttributes(params);
        }
    }

    /**
     * 服务列表排序
     * 优先显示人工标签匹配的服务列表
     * @param list 服务列表
     */
    private void sortServiceList(List<MapServiceDef> list) {
        if (list == null || list.size() <= 0) return;
        Timber.i("sortServiceList >>> size = %s", list.size());
        List<MapServiceDef> tempList = new ArrayList<>(list.size());
        Iterator<MapServiceDef> iterator = list.iterator();
        while (iterator.hasNext()) {
            MapServiceDef item = iterator.next();
            if (item.getPersonTagMatch() != 0) {
                tempList.add(item);
                iterator.remove();
            }
        }
        Timber.i("sortServiceList >>> size = %s, tempList= %s", list.size(), tempList.size());
        if (tempList.size() > 0) {
            list.addAll(0, tempList);
        }
    }

    /**
     * Parses the parent and child statistics and stamps the current key on each, so info windows
     * and opened screens show the filter. It then marks the answered level as fetched, updates the
     * bar, and either draws child markers or shows the list button.
     */
    private void handleStatisticsResult(JSONObject object, WbEvent.ActionType option) {
        Timber.i("getServiceStatisticsApiResult >>> mIsAddStatisticsPointToMapView = %s", addStatisticsPoint);
        parentStatistics = ServiceStatisticsDef.parseObject(object);
        parentStatistics.tagName = searchKey;
        JSONArray childContentArray = JsonUtil.getJSONArray(object, "child_statistics");
        childStatistics = ServiceStatisticsDef.parseArray(childContentArray);
        if (childStatistics == null) {
            childStatistics = new ArrayList<>();
        }
        if (childStatistics != null && childStatistics.size() > 0) {
            for (ServiceStatisticsDef statisticsDef : childStatistics) {
                statisticsDef.tagName = searchKey;
            }
        }
        String cityName = parentStatistics.areaName;
        Timber.i("getServiceStatisticsApiResult >>> cityName = %s, option = %s", cityName, option.toString());
        if (WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_CITY_API == option) {
            cityStatisticsFlag = true;

        } else if (WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_PROVINCE_API == option) {
            // A municipality arriving as a province result leaves both flags false. Below zoom 12
            // with no children, the parent itself is added as the single marker.
            if (cityName.contains("北京") || cityName.contains("天津") || cityName.contains("重庆") || cityName.contains("上海")) {
                provinceStatisticsFlag = false;
                cityStatisticsFlag = false;
                if (mapController.getZoomLevel() < 12 && childStatistics.size() <= 0) {
                    childStatistics.add(parentStatistics); //直辖市时，用parent作为child来显示标记
                }
            } else {
                provinceStatisticsFlag = true;
            }

        } else if (WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_NATION_API == option) {
            nationStatisticsFlag = true;
        }

        updateStatisticText(parentStatistics);

        // Markers are drawn only when dispatchApi skipped the point search; otherwise the list
        // button stays available for the point results.
        if (addStatisticsPoint) {
            mapController.addStatisticsMarkers(childStatistics);
            mapController.setListButtonVisibility(View.GONE);
        } else {
            mapController.setListButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds HTML text for the statistics info window, with the tag and the counts wrapped in the
     * theme colour by colorText; a null record gives an empty string.
     */
    private String buildStatisticsText(ServiceStatisticsDef statistic) {
        if (statistic == null) return "";
        String mText;
        if (!TextUtils.isEmpty(statistic.tagName)) {
            mText = statistic.areaName + "共有" +
                    colorText(statistic.tagName) + "相关服务点" +
                    colorText(statistic.servicePointCount + "") + "个，" +
                    "活动" + colorText(statistic.activityCount + "") + "个，" +
                    "工作人员" + colorText(statistic.customerCount + "") + "人";
        } else {
            mText = statistic.areaName + "提供" +
                    colorText(statistic.serviceCount + "") + "种服务，共有服务点" +
                    colorText(statistic.servicePointCount + "") + "个，" +
                    "活动" + colorText(statistic.activityCount + "") + "个，" +
                    "工作人员" + colorText(statistic.customerCount + "") + "人";
        }
        return mText;
    }

    /**
     * The tags request takes a parameter stored in SecurityPreferences.
     */
    private void requestOrgServiceTags() {
        Timber.i("doGetOrgServiceTagsApi >>> ");
        String tagsPath = SecurityPreferences.getOrgServiceTagsParam(getApplicationContext());
        OrgApi.getOrgServiceTagsApi(getMyUid(), tagsPath);
    }

    /**
     * A key that is not a panel tag gets only a free-text point search, with the statistics bar
     * hidden. A tag or an empty key gets statistics for the zoom band, plus a point search at zoom
     * 12 or more. Example: an empty key at zoom 10 gives province statistics drawn as markers,
     * while an unknown key at zoom 10 gives a search only.
     */
    private void dispatchApi(String action) {
        // Cleared first so that every early return leaves it false.
        addStatisticsPoint = false;
        String provinceName = mapController.getProvinceName();
        String cityName = mapController.getCityName();
        float zoomLevel = mapController.getZoomLevel();
        Timber.i("dispatchApi >>> mSearchKey = %s, zoomLevel = %s", searchKey, zoomLevel);
        if (!TextUtils.isEmpty(searchKey)) {
            if (!tagPanel.hasTag(searchKey)) {
                barLayout.setVisibility(View.GONE);
                requestSearch(action);
                return;
            } else {
                barLayout.setVisibility(View.VISIBLE);
                doServiceStatistics(provinceName, cityName, zoomLevel);
                if (zoomLevel >= 12) {
                    requestSearch(action);
                    return;
                }
            }
        } else {
            barLayout.setVisibility(View.VISIBLE);
            doServiceStatistics(provinceName, cityName, zoomLevel);
            if (zoomLevel >= 12) {
                requestSearch(action);
                return;
            }
        }
        // Reached only on the statistics-only path below zoom 12.
        addStatisticsPoint = true;
    }

    /**
     * Removes existing entries equal to any incoming one, then appends every incoming entry, so a
     * re-sent point replaces its old copy and moves to the end. It relies on mapServices already
     * being non-null, which handleSearchResult ensures.
     */
    private void mergeOverwritePoints(List<MapServiceDef> addServices) {
        if (addServices == null || addServices.size() <= 0) {
            return;
        }
        Timber.i("mergeOverWritePoints >>> before merge size = %s", mapServices.size());
        Iterator<MapServiceDef> iterator = mapServices.iterator();
        while (iterator.hasNext()) {
            MapServiceDef def = iterator.next();
            if (addServices.contains(def)) {
                Timber.i("mergeOverWritePoints >>> contains id = %s", def.getId());
                iterator.remove();
            }
        }
        mapServices.addAll(addServices);
        Timber.i("mergeOverWritePoints >>> after merge size = %s", mapServices.size());
    }

    /**
     * Returns true as soon as one item of type Point, Activity or ShareMedia has at least one
     * picture URL in its own image list; items of other types are never counted.
     */
    private boolean hasImageUrls(ArrayList<MapServiceDef> list) {
        for (MapServiceDef item : list) {
            if (TextUtils.equals(item.getType(), "Point") && item.getServicePoint() != null) {
                if (item.getServicePoint().getSpTopPicUrl() != null && item.getServicePoint().getSpTopPicUrl().size() > 0) {
                    return true;
                }
            } else if (TextUtils.equals(item.getType(), "Activity") && item.getServiceActivity() != null) {
                if (item.getServiceActivity().getActImgUrls() != null && item.getServiceActivity().getActImgUrls().size() > 0) {
                    return true;
                }
            } else if (TextUtils.equals(item.getType(), "ShareMedia") && item.getShareMediaInfo() != null) {
                if (item.getShareMediaInfo().getPublicityPicUrls() != null && item.getShareMediaInfo().getPublicityPicUrls().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps text in an HTML font tag using the current theme's hex colour.
     */
    private String colorText(String text) {
        return "<font color=\"" + SkinResources.getThemeHexColor(getAppTheme()) + "\">" + text + "</font>";
    }

    /**
     * Requests nearby hot tags with an empty keyword for the current view; the result reaches the
     * tag panel through EventBus.
     */
    private void requestNearHotTags() {
        Timber.i("doGetNearHotTagsApi >>> ");
        OrgApi.getNearHotTags(getMyUid(), "", "search", mapController.getZoomLevel(), 0, getMyPointLatLng(), getPinLatLng(), getScreenBoundsPos());
    }

    /**
     * A drawer position above 0 means expanded.
     */
    private void closeTagPanel() {
        // 关闭已展开的标签
        if (tagPanel.getCurrentPosition() > 0) {
            tagPanel.moveDrawerToTop();
        }
    }

    /**
     * An explicit search (searchPending) locks map-driven reloads and toasts the total count of
     * accumulated points. An empty result re-pins the anchor and unlocks after 2 s; a non-empty
     * one starts the auto-zoom. Any other result, such as one from a drag, unlocks, drops
     * out-of-view points and redraws the clusters.
     */
    private void handleSearchResult(String payload) {
        Timber.i("onSearchOrgServicePosApi >>> ");
        if (TextUtils.isEmpty(payload)) return;
        if (mapServices == null) {
            mapServices = new ArrayList<>();
        }
        ResBodySearchMapServicesCollection390 servicesBody = ShareMediaParser.parseResBodySearchMapServicesCollection390(payload);
        if (servicesBody != null && servicesBody.getData() != null) {
            viewMode = ViewMode.fromLabel(servicesBody.getData().getShowMapType());
            // A non-zero clear-all flag discards every previously accumulated point before
            // merging.
            if (servicesBody.getData().getClearOldAll() != 0) {
                // 后台返回 移除所有点
                mapServices.clear();
            }
            mergeOverwritePoints(servicesBody.getData().getMapServices()); //合并点，重复的点被覆盖。
        }
        if (searchPending) {
            searchPending = false; // 重置
            searchLocked = true;
            if (mapServices.size() <= 0) {
                resetSearchLockDelayed();
                mapController.addAnchorMarker(mapController.getAnchorLatLng());
                ToastUtils.showToastText(this, "附近未搜索到相关的服务");
            } else {
                ToastUtils.showToastText(this, String.format(Locale.US, "搜索到%s个相关的服务", mapServices.size()));
                mapController.animateToLatLng(mapController.getAnchorLatLng());//变换地图等级前，滑动至锚点
                autoZoomSearchResult();
            }
        } else {
            searchLocked = false;
            clearOutViewPoints(); //清除不在视图范围内的点
            mergePointsOverlay(); //添加标记点
        }

        // The list button follows whether any points remain after the merge.
        if (mapServices.size() > 0) {
            mapController.setListButtonVisibility(View.VISIBLE);
        } else {
            mapController.setListButtonVisibility(View.GONE);
        }
    }

    /**
     * Passes the screen corners, zoom, pin, located point and key so the list screen can query the
     * same area. The corner list is an ArrayList, which makes the Serializable cast valid.
     */
    private void openPosList() {
        Intent intent = new Intent(this, MapServicePosListActivity.class);
        intent.putExtra("udlr_point_latlng", (Serializable) getScreenBoundsPos());
        intent.putExtra("zoom_level", mapController.getZoomLevel());
        intent.putExtra("pin_latlng", mapController.getAnchorLatLng());
        intent.putExtra("my_point_latlng", mapController.getLocatedLatLng());
        intent.putExtra("search_key", searchKey);
        startActivity(intent);
    }

    /**
     * Reloads with action "drag" after the map settles, once autoZoomPending is set.
     */
    private void onMapStatusChanged() {
        Timber.i("mapStatusChange >>> ");
        dispatchApi("drag");
        updateTagStatus();
    }

    /**
     * Greedily clusters points: the first remaining point seeds a group that takes every other
     * remaining point within 24 dp of the seed, measured from the seed and not from other members.
     * Example: B is 10 px from A and C is 30 px from A, so the groups are {A, B} and {C}. Equal
     * positions are 0 px apart and always share a group, so map keys do not collide.
     */
    private void mergePointsOverlay() {
        if (mapServices == null) {
            mapServices = new ArrayList<>();
        }
        Timber.i("mergePointsOverlay >>> size = %s", mapServices.size());
        HashMap<LatLng, List<MapServiceDef>> pointsForMap = new HashMap<>();
        List<MapServiceDef> tempPoints = new ArrayList<>();
        tempPoints.addAll(mapServices);
        while (tempPoints.size() > 0) {
            MapServiceDef point = tempPoints.get(0);
            LatLng latLng = toLatLng(point.getPos());
            tempPoints.remove(0);
            List<MapServiceDef> points = new ArrayList<>();
            points.add(point);
            Iterator<MapServiceDef> iterator = tempPoints.iterator();
            while (iterator.hasNext()) {
                MapServiceDef tempPoint = iterator.next();
                LatLng tempLatLng = toLatLng(tempPoint.getPos());
                if (mapController.distanceInPixels(latLng, tempLatLng) < DensityUtils.dpToPx(24.0F, this)) {
                    points.add(tempPoint);
                    iterator.remove();
                }
            }
            pointsForMap.put(latLng, points);
        }
        mapController.addSearchMarkers(pointsForMap);
    }

    /**
     * Drops points that have left the visible area unless their keepoutview is non-zero.
     */
    private void clearOutViewPoints() {
        Timber.i("clearOutViewPoints >>> ");
        if (mapServices == null || mapServices.size() <= 0) {
            return;
        }
        Timber.i("clearOutViewPoints >>> before clear size = %s", mapServices.size());
        Iterator<MapServiceDef> iterator = mapServices.iterator();
        while (iterator.hasNext()) {
            MapServiceDef item = iterator.next();
            LatLng point = toLatLng(item.getPos());
            if ((item.getKeepoutview() == 0) && mapController.isOutOfView(point)) {
                iterator.remove();
            }
        }
        Timber.i("clearOutViewPoints >>> after clear size = %s", mapServices.size());
    }

    /**
     * True if any accumulated point lies inside the current view.
     */
    private boolean hasPointsInScreen() {
        Timber.i("hasPointsInScreen >>> ");
        if (mapServices == null || mapServices.size() <= 0) {
            return false;
        }
        for (MapServiceDef item : mapServices) {
            LatLng point = toLatLng(item.getPos());
            if (!mapController.isOutOfView(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the stored user's coordinates when the located point is missing or either
     * coordinate is 0, and to (0,0) if there is no stored user.
     */
    private LatLng getMyPointLatLng() {
        LatLng myPoint = mapController.getLocatedLatLng();
        if (myPoint == null || 0 == myPoint.latitude || 0 == myPoint.longitude) {
            myPoint = getUserLatLng();
        }
        return myPoint;
    }

    /**
     * Same fallback rule applied to the anchor pin.
     */
    private LatLng getPinLatLng() {
        LatLng pinPoint = mapController.getAnchorLatLng();
        if (pinPoint == null || 0 == pinPoint.latitude || 0 == pinPoint.longitude) {
            pinPoint = getUserLatLng();
        }
        return pinPoint;
    }

    private LatLng getUserLatLng() {
        LatLng point = new LatLng(0, 0);
        UserInfoDef userInfo = ApiManager.getDbUserInfo(getMyUid());
        if (userInfo != null) {
            point = new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
        }
        return point;
    }

    /**
     * Lists the screen corners clockwise from the north-west: NW, NE, SE, SW.
     */
    private List<PosDef> getScreenBoundsPos() {
        List<PosDef> posDefs = new ArrayList<>();
        LatLng northWestPoint = mapController.getTopLeftLatLng();
        LatLng southEastPoint = mapController.getBottomRightLatLng();
        posDefs.add(new PosDef(northWestPoint.latitude, northWestPoint.longitude));
        posDefs.add(new PosDef(northWestPoint.latitude, southEastPoint.longitude));
        posDefs.add(new PosDef(southEastPoint.latitude, southEastPoint.longitude));
        posDefs.add(new PosDef(southEastPoint.latitude, northWestPoint.longitude));
        return posDefs;
    }

    /**
     * Forces the next dispatch to fetch statistics again at whatever band is current.
     */
    private void resetStatisticsState() {
        Timber.i("resetStatisticsState >>> ");
        cityStatisticsFlag = false;
        provinceStatisticsFlag = false;
        nationStatisticsFlag = false;
    }

    /**
     * At zoom 12 or more it shows nearby hot tags, re-requesting them only if the map centre
     * moved; below 12 it shows the system tags. The current key is used as the highlight.
     */
    private void updateTagStatus() {
        float zoomLevel = mapController.getZoomLevel();
        Timber.i("tagStatusChange >>> zoomLevel = %s", zoomLevel);

        if (zoomLevel >= 12) {
            tagPanel.setTitle("附近服务");

            if (mapController.isCenterChanged()) {
                // 地图中心已改变，重新请求附近热门标签
                requestNearHotTags();
            } else {
                // 未改变，直接显示热门标签
                tagPanel.showHotTags(searchKey);
            }
        } else {
            tagPanel.setTitle("服务标签");
            //显示系统标签
            tagPanel.showSystemTags(searchKey);
        }
    }

    /**
     * Steps the integer zoom into 12..14, checking again 300 ms after each change. Inside that
     * range, visible points are drawn and the lock is released after 2 s. With none visible it
     * zooms out one level, and at 12 it draws the points and centres on the first one. Example: 16
     * jumps to 14; with nothing visible it goes to 13, then 12, then centres. searchLocked stays
     * set throughout.
     */
    private void autoZoomSearchResult() {
        int curLevel = (int)mapController.getZoomLevel();
        Timber.i("zoomLevelAutoSearchResult >>> cur level = %s", curLevel);
        if (curLevel <= 14 && curLevel >= 12) {
            boolean flag = hasPointsInScreen();
            Timber.i("zoomLevelAutoSearchResult >>> hasPointsInScreen = %s", flag);
            if (flag) {
                resetSearchLockDelayed();
                mergePointsOverlay();
            } else if (curLevel == 12) {
                mergePointsOverlay();
                //把第一个点移动到地图中心
                if (mapServices != null && mapServices.size() > 0) {
                    MapServiceDef item = mapServices.get(0);
                    if (item != null) {
                        LatLng latLng = toLatLng(item.getPos());
                        mapController.moveToLatLng(latLng.latitude, latLng.longitude);
                    }
                }
                resetSearchLockDelayed();
            } else {
                // Zooming out one level per pass ends at 12, which always stops the loop.
                mapController.zoomTo(curLevel - 1);
                scheduleZoomCheck();
            }
        } else if (curLevel < 12) {
            mapController.zoomTo(12);
            scheduleZoomCheck();
        } else {
            mapController.zoomTo(14);
            scheduleZoomCheck();
        }
    }

    /**
     * Runs the next auto-zoom pass 300 ms later on a new Handler, which reads the zoom level and
     * visibility again at that time.
     */
    private void scheduleZoomCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoZoomSearchResult();
            }
        }, 300);
    }

    /**
     * Releases the search lock 2000 ms later so that map movement resumes triggering drag reloads.
     */
    private void resetSearchLockDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchLocked = false;
            }
        }, 2000);
    }

    // 切换标签栏、搜索框、统计栏、地址栏的显示与隐藏，并调整定位和缩放按钮的位置
    private void toggleLayoutsVisibility() {
        // The search input's visibility serves as the shown/hidden state. The tag bar only slides
        // when hot tags exist, and setMargins uses raw pixels for the 10 px side margins.
        if (findViewById(R.id.map_service_input_layout).getVisibility() == View.VISIBLE) {
            // 隐藏多余的按钮和布局
            if (tagPanel != null && tagPanel.getHotTagCount() != 0) {
                findViewById(R.id.map_service_tag_layout).setVisibility(View.GONE);
                findViewById(R.id.map_service_tag_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_top));
            }
            findViewById(R.id.map_service_input_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_input_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            findViewById(R.id.map_service_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_bar_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            findViewById(R.id.map_service_address_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_address_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            View locationBtn = findViewById(R.id.map_service_location_btn);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            // While the layouts are hidden, both buttons sit 60 dp from the bottom; when shown,
            // the location button moves to 140 dp and the zoom control to 110 dp.
            locationParams.setMargins(10, 0, 0, DensityUtils.dpToPx(60.0F, this));
            locationBtn.setLayoutParams(locationParams); //位置定位button
            locationBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
            View zoomView = findViewById(R.id.map_service_zoom_view);
            RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            zoomParams.setMargins(0, 0, 10, DensityUtils.dpToPx(60.0F, this));
            zoomView.setLayoutParams(zoomParams); //缩放控制button
            zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
        } else { // 显示所有按钮和布局
            if (tagPanel != null && tagPanel.getHotTagCount() != 0) {
                findViewById(R.id.map_service_tag_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.map_service_tag_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
            }
            findViewById(R.id.map_service_input_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_input_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            findViewById(R.id.map_service_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_bar_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            findViewById(R.id.map_service_address_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_address_layout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            View locationBtn = findViewById(R.id.map_service_location_btn);
            RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            locationParams.setMargins(10, 0, 0, DensityUtils.dpToPx(140.0F, this));
            locationBtn.setLayoutParams(locationParams);
            locationBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
            View zoomView = findViewById(R.id.map_service_zoom_view);
            RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            zoomParams.setMargins(0, 0, 10, DensityUtils.dpToPx(110.0F, this));
            zoomView.setLayoutParams(zoomParams);
            zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
        }
    }

    /**
     * Compared against AppContext.currentActivityKey in onEventMainThread.
     */
    @Override
    public String getKey() {
        return key;
    }

    /**
     * Back first collapses an expanded tag drawer and finishes the screen only when the drawer is
     * already at the top.
     */
    @Override
    public void onBackPressed() {
        if (tagPanel.getCurrentPosition() > 0) {
            tagPanel.moveDrawerToTop();
        } else {
            finish();
        }
    }

    /**
     * Registers with EventBus before initView starts the tags request, so its response can be
     * delivered; the layout must be set before initView looks up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.map_service_layout2);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
    }

    /**
     * Unregisters from EventBus, drops any pending panel-collapse message, clears the province
     * cache and releases the map.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeMessages(0);
        }
        ProvinceCache.getInstance(getApplicationContext()).clearCache();
        mapController.onDestroy();
        super.onDestroy();
    }

    /**
     * EventBus delivers events here on the main thread. Results need code 200 and a payload, which
     * is a String for search and a JSONObject for statistics.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_SEARCH_ORG_SERVICE_POS_API == event.getAction()) {
            // Search results are handled only while AppContext.currentActivityKey equals this screen's key;
            // otherwise they are dropped, though the tag panel below still sees the event.
            if (!TextUtils.equals(AppContext.currentActivityKey, key)) {
                return;
            }
            if (event.getCode() == 200 && event.getPayload() != null) {
                handleSearchResult((String) event.getPayload());
            }
        } else if (WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_CITY_API == event.getAction()
                || WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_PROVINCE_API == event.getAction()
                || WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_NATION_API == event.getAction()) {
            // Statistics results are likewise ignored while another screen is current.
            if (!TextUtils.equals(AppContext.currentActivityKey, getKey())) {
                return;
            }
            if (event.getCode() == 200 && event.getPayload() != null) {
                handleStatisticsResult((JSONObject) event.getPayload(), event.getAction());
            }
        }

        // Reached only when neither key check returned early, so dropped search or statistics
        // events never reach the tag panel; other actions, such as tag results, always pass
        // through.
        if (tagPanel != null) {
            tagPanel.onEvent(event);
        }
    }

    /**
     * Reuses the screen for a new "def" extra: a record with a zero latitude or longitude is
     * ignored. Otherwise its tagName becomes the key, and the map moves there at zoom 9 for a
     * province or 12 for anything else; the geocode callback then reloads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");
        initData(intent);
        if (intentStatistics == null ||
                (0 == intentStatistics.lat || 0 == intentStatistics.lng)) {
            return;
        }
        searchKey = intentStatistics.tagName;
        float zoomLevel = 12;
        ProvinceCache provinceCache = ProvinceCache.getInstance(getApplicationContext());
        if (provinceCache.isProvince(intentStatistics.areaName)) {
            zoomLevel = 9;
        }
        moveToStatistics(zoomLevel, intentStatistics);
    }

    /**
     * Forwards pause to the map after the framework pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mapController) {
            mapController.onPause();
        }
    }

    /**
     * Resumes the map before the framework resume.
     */
    @Override
    protected void onResume() {
        if (null != mapController) {
            mapController.onResume();
        }
        super.onResume();
    }

    /**
     * Labels match the map-type strings returned by the search API.
     */
    public enum ViewMode {

        ALL_IN_VIEW("allInView"), ONLY_RESULTS_IN_VIEW("onlyResultsInView"), KEEP_USER_VIEW("keepUserView"), CUSTOM_VIEW("customView");

        private String label;
        
        ViewMode(String label) {
            this.label = label;
        }

        /**
         * Linear match on the label; null or unknown labels give KEEP_USER_VIEW.
         */
        public static ViewMode fromLabel(String label) {
            for (ViewMode mode : ViewMode.values()) {
                if (TextUtils.equals(mode.getLabel(), label)) {
                    return mode;
                }
            }
            return KEEP_USER_VIEW;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Handles message 0, sent after a new tag is selected, by collapsing the tag drawer.
     */
    private class WeakActivityHandler extends Handler {

        WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                closeTagPanel();
            }
        }
    }
}
