/*
 * Shows a shared destination on a Baidu map and lets the user plan a route to it from the device's
 * current position. onCreate reads the destination's coordinates, title and address from the
 * launching Intent, builds the views, then sets up the map, a location client and a route-search
 * client before centering on the destination and asking for a fix. Accepted fixes are stored in
 * currentLocation, which every route search and every hand-off needs; until one arrives, the mode
 * buttons and navigation entries only recolor views or do nothing. Walking and driving results are
 * drawn in-app as overlays with distance and time, while transit and the navigation entries hand
 * the route to the external Baidu Map route planner.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.library.overlay.DrivingOverlay;
import com.youth.weibang.library.overlay.OverlayManager;
import com.youth.weibang.library.overlay.TransitOverlay;
import com.youth.weibang.library.overlay.WalkingOverlay;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.SelectorFactory;

import java.text.DecimalFormat;

import timber.log.Timber;

public class LocationShareResultActivity extends BaseActivity {

    private static final String TAG = LocationShareResultActivity.class.getSimpleName();

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;// 定位相关

    /**
     * Arrow descriptor used as the my-location marker; initMap creates it from a scaled drawable
     * and onDestroy recycles it after the map view is destroyed.
     */
    BitmapDescriptor arrowIcon;

    private MyLocationConfiguration.LocationMode locationMode;
    /**
     * Route overlay most recently drawn by a result handler. Each mode click removes it before
     * starting a new search, so only one route shows at a time. It stays null until the first
     * successful walking, driving or transit result.
     */
    private OverlayManager currentOverlay = null;
    /**
     * Both start as empty strings, but readIntentExtras replaces them with getStringExtra, which
     * yields null when the extra is absent. TextUtils.isEmpty in showTitleAndAddress treats null
     * the same as empty.
     */
    private String address = "";
    private String title = "";
    /**
     * Destination coordinates from the Intent, defaulting to 0.0 when missing.
     * moveMapToDestination treats an exact 0.0 in either one as no destination and skips both
     * centering and the marker.
     */
    private double destLat;
    private double destLng;


    // gps 定位
    private MyLocationListener locationListener;
    private PrintView  walkBox, driveBox, busBox;
    private TextView walkText, driveText, busText, addressText, titleText;

    // 导航布局
    private View naviLayout;
    /**
     * Selected travel mode: -1 before any choice, 0 walking, 1 driving, 2 transit. startNavigation
     * switches on it and treats -1 like walking.
     */
    private int routeMode = -1;

    // 距离时间布局
    private View infoLayout;
    private TextView distanceText;
    private TextView durationText;


    // 搜索相关
    private RoutePlanSearch routeSearch = null;
    private int searchState = 0;

    // 当前经纬度、地址
    private BDLocation currentLocation = null;

    // 是否在定位成功后跳转到该位置
    private boolean locateOnFix = false;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_share_result_activity);

        // Must run before initViews, because showTitleAndAddress inside it reads title and
        // address. It must also run before initMap, which centers on destLat and destLng.
        readIntentExtras(getIntent());

        initViews();

        initMap();
    }

    /**
     * Releases the route-search client, then the map view, then the arrow icon. The icon is
     * recycled only after mapView.onDestroy, so the map has stopped using it. The location client
     * is not stopped here because onPause has already stopped it. BaiduMapRoutePlan.finish ends
     * the route-planner hand-off that the start*RoutePlan methods open with this activity.
     */
    @Override
    protected void onDestroy() {
        // 释放搜索
        routeSearch.destroy();

        mapView.onDestroy();

        arrowIcon.recycle();

        BaiduMapRoutePlan.finish(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // Stopping the client ends the one-second update cycle while the screen is hidden.
        // onResume does not restart it, so updates resume only when requestCurrentLocation runs
        // again.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    private void initViews() {
        setHeaderText("查看位置");
        showHeaderBackBtn(true);

        walkBox = (PrintView) findViewById(R.id.location_result_walk_box);
        driveBox = (PrintView) findViewById(R.id.location_result_drive_box);
        busBox = (PrintView) findViewById(R.id.location_result_bus_box);
        walkText = (TextView) findViewById(R.id.location_result_walk_tv);
        driveText = (TextView) findViewById(R.id.location_result_drive_tv);
        busText = (TextView) findViewById(R.id.location_result_bus_tv);
        addressText = (TextView) findViewById(R.id.location_result_address_textview);
        titleText = (TextView) findViewById(R.id.location_result_title_textview);

        // Runs right after the lookups above, because applyThemeColors dereferences all six views.
        applyThemeColors();

        naviLayout = findViewById(R.id.location_result_navi_layout);
        // Stays hidden until a walking or driving mode is chosen through showNaviLayout.
        // resetModeColors hides it again after a transit hand-off.
        naviLayout.setVisibility(View.GONE);

        // 距离时间布局
        distanceText = (TextView) findViewById(R.id.location_result_distance_tv);
        durationText = (TextView) findViewById(R.id.location_result_during_tv);
        infoLayout = findViewById(R.id.location_result_info_layout);
        // Stays hidden until showRouteInfo fills it from a walking or driving route.
        infoLayout.setVisibility(View.GONE);

        showTitleAndAddress();

        bindClickListeners();

    }


    /**
     * 设置skin
     */
    private void applyThemeColors() {
        // Each icon and label gets a state list built from a neutral color and the skin color.
        // SkinResources.getSkinId supplies the skin color as a string for Color.parseColor. The
        // mode click handlers later override one of these with a solid highlight.
        walkBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
        driveBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
        busBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));

        walkText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
        busText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
        driveText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));

    }

    /**
     * 添加终点标记
     */
    private void addDestinationMarker(double lat, double lng) {
        // Each call creates a fresh descriptor and marker, so repeated calls stack markers at the
        // same point unless baiduMap.clear() runs in between.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon_positioning);
        LatLng llDot = new LatLng(lat, lng);
        MarkerOptions options = new MarkerOptions().position(llDot).icon(bitmap)
                .zIndex(10).draggable(false);
        if (options != null) {
            baiduMap.addOverlay(options);
        }
    }

    /**
     * 处理button和view的点击事件
     */
    private void bindClickListeners() {
        // 步行
        findViewById(R.id.location_result_walk_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights walking with the solid skin color, resets the other two modes to
                // their state lists, reveals the navigation bar, and then wipes the map.
                // baiduMap.clear() also removes the destination marker. The walking overlay's end
                // marker or the failure path in handleWalkingResult puts one back.
                routeMode = 0;
                walkBox.setIconColor(SkinResources.getMainColorRes(getAppTheme()));
                driveBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
                busBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));

                walkText.setTextColor(Color.parseColor(SkinResources.getSkinId(getAppTheme())));
                driveText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
                busText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));

                showNaviLayout();

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }
                baiduMap.clear();
                // If no fix has arrived yet, this does nothing. The map then stays cleared, with
                // no marker, until another action adds one.
                searchWalkingRoute();
            }
        });
        //开车
        findViewById(R.id.location_result_drive_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as walking, with mode 1 and a driving search whose result goes to
                // handleDrivingResult.
                routeMode = 1;
                walkBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
                driveBox.setIconColor(SkinResources.getMainColorRes(getAppTheme()));
                busBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));

                walkText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));
                driveText.setTextColor(Color.parseColor(SkinResources.getSkinId(getAppTheme())));
                busText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinResources.getSkinId(getAppTheme()))));

                showNaviLayout();

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }
                baiduMap.clear();
                searchDrivingRoute();
            }
        });
        //公交
        findViewById(R.id.location_result_bus_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("bus view clicked");
                // Transit is not searched in-app. With a known fix, it opens the external transit
                // planner from the current street address to the destination title.
                // resetModeColors then clears all highlights and hides the navigation bar. Without
                // a fix, only routeMode changes and the old overlay is removed.
                routeMode = 2;
                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }

                if (currentLocation != null) {
                    startTransitRoutePlan(
                            new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude()),
                            new LatLng(destLat,destLng),
                            getCurrentAddress(),
                            title);
                    // 其他恢复
                    resetModeColors();
                }
            }
        });
        //定位
        findViewById(R.id.location_result_location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set after the request is issued, and also when
                // requestCurrentLocation returns early for lack of network. The next accepted fix
                // therefore recenters the map once, and the listener then clears the flag.
                requestCurrentLocation();
                locateOnFix = true;
            }
        });

        //放大
        findViewById(R.id.location_result_zoomin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the current zoom with the map's maximum by exact float equality. At the
                // limit it shows a toast instead of animating one level in; the zoom-out button
                // mirrors this with the minimum.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(LocationShareResultActivity.this,"已放大至最高级别");
                    return ;
                }
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        });

        //缩小
        findViewById(R.id.location_result_zoomout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(LocationShareResultActivity.this,"已缩小至最低级别");
                    return ;
                }
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        });

        //百度导航
        findViewById(R.id.location_result_navi_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this entry and the whole navigation bar open the external planner for the
                // current routeMode.
                startNavigation();
            }
        });
        naviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNavigation();
            }
        });
    }

    private void showNaviLayout() {
        if (naviLayout.getVisibility() != View.VISIBLE) {
            naviLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.location_result_map_view);

        baiduMap = mapView.getMap();
        // 不显示缩放控件
        mapView.showZoomControls(false);

        // 图片旋转不支持手势操作
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // 不支持俯视角度
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        // Starts at zoom level 16. The center is set later by moveMapToDestination.
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(16)// 设置缩放层级
                .build();

        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));


        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // 定位初始化
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;

        Bitmap scaleBit = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_arrow);

        // The arrow is scaled to a square one twentieth of the screen width, for example 54 by 54
        // pixels on a screen 1080 pixels wide. Integer division drops any remainder.
        int scrWidth = ScreenUtils.getScreenWidth(this) / 20;

        //通过Bitmap创建一个新的Bitmap，将宽、高传入进去，实现方法
        Bitmap newbitmap2 = Bitmap.createScaledBitmap(scaleBit, scrWidth, scrWidth, true);

        arrowIcon = BitmapDescriptorFactory.fromBitmap(newbitmap2);

        // The true argument enables direction, so the arrow rotates with the direction value
        // passed in updateMyLocationData.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                locationMode, true, arrowIcon));

        // 初始化定位
        locationClient = new LocationClient(this);
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);

        // Requests a fix every 1000 ms in bd09ll coordinates, the system the Baidu map uses. It
        // also asks for address data, which getCurrentAddress reads, and device direction, which
        // turns the arrow.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        locationClient.setLocOption(option);


        // 设置搜索监听器
        routeSearch = RoutePlanSearch.newInstance();
        // Only walking, driving and transit results reach handlers. The mass-transit, indoor and
        // biking callbacks are left empty.
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                handleDrivingResult(result);
            }

            public void onGetTransitRouteResult(TransitRouteResult result) {
              handleTransitResult(result);
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                handleWalkingResult(result);
            }

            public void onGetIndoorRouteResult(IndoorRouteResult result) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        });

        // Centering on the destination comes before the first location request, so the destination
        // is shown first. The map moves to the user only after a tap on the locate button.
        moveMapToDestination(destLat,destLng);
        requestCurrentLocation();
    }

    /**
     * 移动地图到指定经纬度
     */
    private void moveMapToDestination(double lat,double lng) {
        // 0.0 in either coordinate is the default readIntentExtras stores for a missing extra, so
        // the method returns without moving the map or adding a marker.
        if (0.0 == lat || 0.0 == lng) {
            return;
        }
        try {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat,lng));
            if (baiduMap != null) {
                baiduMap.animateMapStatus(mapStatusUpdate);
                addDestinationMarker(lat,lng);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 请求路径规划:步行
     */
    private void searchWalkingRoute() {
        // Requires a fix; without one, the search is silently skipped. The result arrives later in
        // handleWalkingResult through the listener registered in initMap.
        if (currentLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(destLat, destLng));
            routeSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
        }

    }

    /**
     * 请求路径规划:驾车
     */
    private void searchDrivingRoute() {
        if (currentLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(destLat, destLng));
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
    }

    /**
     * 处理驾车规划信息
     * @param result
     */
    private void handleDrivingResult(DrivingRouteResult result) {
        Timber.i("onGetDrive >>> ");

        // A null result or any error shows a toast and restores the destination marker that the
        // driving click cleared.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToastText(this, "抱歉，当前没有驾车方案");
            addDestinationMarker(destLat,destLng);
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }
        // Only the first route line is drawn and measured. showRouteInfo receives its distance in
        // metres and its duration in seconds.
        if (result.error == SearchResult.ERRORNO.NO_ERROR
                && result.getRouteLines().size() > 0) {
            DrivingOverlay drivingOverlay = new DrivingRouteOverlay(baiduMap);
            currentOverlay = drivingOverlay;

            drivingOverlay.setData(result.getRouteLines().get(0));
            drivingOverlay.addToMap();
            drivingOverlay.zoomToSpan();
            showRouteInfo(result.getRouteLines().get(0).getDistance(),result.getRouteLines().get(0).getDuration());

            // If the overlay produced no options, nothing was drawn. The destination marker is
            // then restored and the no-route toast shown, even though the distance panel is
            // already filled.
            if (currentOverlay.getOverlayOptions() == null || currentOverlay.getOverlayOptions().size() <= 0) {
                addDestinationMarker(destLat,destLng);
                ToastUtils.showToastText(this, "抱歉，当前没有驾车方案");
            }
        }
    }


    /**
     * 处理步行规划信息
     * @param result
     */
    private void handleWalkingResult(WalkingRouteResult result) {
        // Same handling as driving. Errors show a toast and restore the destination marker;
        // success draws the first route line, zooms to fit it and fills the distance panel.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToastText(this, "抱歉，未找到结果");
            addDestinationMarker(destLat,destLng);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingOverlay walkingOverlay = new WalkingRouteOverlay(baiduMap);
            currentOverlay = walkingOverlay;
            walkingOverlay.setData(result.getRouteLines().get(0));
            walkingOverlay.addToMap();
            walkingOverlay.zoomToSpan();
            showRouteInfo(result.getRouteLines().get(0).getDistance(),result.getRouteLines().get(0).getDuration());
        }
    }

    /**
     * 处理公共交通规划信息
     * @param result
     */
    private void handleTransitResult(TransitRouteResult result) {
        Timber.i("onGetBus >>> ");

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToastText(this, "抱歉，未找到结果");
            addDestinationMarker(destLat,destLng);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only a result with exactly one route line is drawn; zero or several lines produce
            // the not-found toast. showRouteInfo is not called here, so the distance panel keeps
            // whatever it showed before.
            if (result.getRouteLines().size() == 1) {
                TransitOverlay transitOverlay = new TransitRouteOverlay(baiduMap);
                currentOverlay = transitOverlay;
                transitOverlay.setData(result.getRouteLines().get(0));
                transitOverlay.addToMap();
                transitOverlay.zoomToSpan();
            } else {
                ToastUtils.showToastText(this, "抱歉，未找到结果");
            }

        }
    }

    /**
     * 步行路径规划
     * @param stNode 开始点位
     * @param enNode 结束点位
     */
    public void startWalkingRoutePlan(LatLng stNode, LatLng enNode,String stName,String enName) {
        // Each start*RoutePlan method packs the start and end points and names into a
        // RouteParaOption and asks BaiduMapRoutePlan to open the external route screen. Exceptions
        // are printed, not rethrown. Only the driving variant checks the returned boolean.
        Timber.i("startRoutePlanWalking >>> startName = %s, endName= %s",stName,enName);

        RouteParaOption paraOption = new RouteParaOption()
                .startPoint(stNode)
                .endPoint(enNode)
                .startName(stName)
                .endName(enName);
        try {
           BaiduMapRoutePlan.openBaiduMapWalkingRoute(paraOption, LocationShareResultActivity.this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 驾车路径规划
     * @param stNode 开始点位
     * @param enNode 结束点位
     */
    public void startDrivingRoutePlan(LatLng stNode, LatLng enNode,String stName,String enName) {
        Timber.i("startRoutePlanDriving >>> ");
        RouteParaOption paraOption = new RouteParaOption()
                .startPoint(stNode)
                .endPoint(enNode)
                .startName(stName)
                .endName(enName);

        try {
            // A false return and an exception both produce the same launch-failure toast.
            if (!BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, LocationShareResultActivity.this)) {
                ToastUtils.showToastText(LocationShareResultActivity.this, "启动百度地图失败");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtils.showToastText(LocationShareResultActivity.this, "启动百度地图失败");
        }
    }

    /**
     * 公共交通路径规划
     * @param stNode 开始点位
     * @param enNode 结束点位
     */
    public void startTransitRoutePlan(LatLng stNode, LatLng enNode,String stName,String enName) {
        Timber.i("startRoutePlanTransit >>> ");
        RouteParaOption paraOption = new RouteParaOption()
                .startPoint(stNode)
                .endPoint(enNode)
                .startName(stName)
                .endName(enName);

        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(paraOption, LocationShareResultActivity.this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the mode icons and labels to a fixed grey, hides the navigation bar and removes the
     * current overlay. routeMode is left unchanged, so later navigation uses the last chosen mode.
     */
    private void resetModeColors() {
        walkBox.setIconColor(R.color.middle_text_color);
        driveBox.setIconColor(R.color.middle_text_color);
        busBox.setIconColor(R.color.middle_text_color);

        walkText.setTextColor(Color.parseColor("#626262"));
        driveText.setTextColor(Color.parseColor("#626262"));
        busText.setTextColor(Color.parseColor("#626262"));

        naviLayout.setVisibility(View.GONE);

        if (currentOverlay != null) {
            currentOverlay.removeFromMap();
        }
    }

    private void requestCurrentLocation() {
        // Without a network, the client is stopped rather than left polling, a toast is shown, and
        // no fix is requested.
        if (!isNetworkConnected()) {
            if (locationClient != null) {
                locationClient.stop();
            }
            ToastUtils.showToastText(this,"没有网络连接，无法获取数据");
            return;
        }

        if (locationClient != null) {
            // A running client is asked for an immediate fix, while a stopped one is started,
            // which begins the one-second cycle set in initMap. Both paths deliver results to
            // MyLocationListener.
            if (locationClient.isStarted()) {
                // 立即请求
                locationClient.requestLocation();
            } else {
                // 开启
                locationClient.start();
            }
        }
    }

    /**
     * 定位监听, 会回调多次
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Called repeatedly while the client runs. Only fixes with one of the three accepted type
         * codes are used; any other code is ignored, and currentLocation keeps its last value.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            if (location.getLocType() == 161
                    || 68 == location.getLocType()
                    || 61 == location.getLocType()) {
                // 更新经纬度和位置服务
                currentLocation = location;
                // Each accepted fix also passes the user's uid, city code, city and coordinates to
                // LocationUpdater. With the one-second scan span, this can run about once per
                // second while the client is running.
                LocationUpdater.updatePosition(getApplicationContext(),
                        getMyUid(),location.getCityCode(),location.getCity(),
                        location.getLatitude(), location.getLongitude());
                updateMyLocationData(location);

                // 如果需要定位到该位置
                if (locateOnFix) {
                    // Clearing the flag right after the move means only the first fix after a
                    // locate tap recenters the map; later fixes only move the arrow.
                    animateMapTo(location.getLatitude(), location.getLongitude());
                    locateOnFix = false;
                }
            }
        }

    }

    /**
     * 动画移动到某个经纬度
     * @param latitude
     * @param longitude
     */
    private void animateMapTo(double latitude, double longitude) {
        // Unlike moveMapToDestination, this has no 0.0 guard and adds no marker. Exceptions from
        // the map are printed and swallowed.
        try {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
                    new LatLng(latitude,longitude));
            if (baiduMap != null) {
                baiduMap.animateMapStatus(mapStatusUpdate);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    private void updateMyLocationData(BDLocation location) {
        // The radius sets the accuracy circle around the arrow. The direction rotates the arrow,
        // as enabled in initMap.
        if (location != null) {

            Timber.i("setMyLocationData >>> getDirection = %s", location.getDirection());
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .build();

            if (baiduMap != null) {
                baiduMap.setMyLocationData(myLocationData);
            }

        }

    }


    /**
     * 车行规划的自定义覆盖物类
     */
    private class DrivingRouteOverlay extends DrivingOverlay {

        /**
         * The three route overlays share the same start and end drawables and line color; only
         * their base class, and so the route type drawn, differs. Each marker getter creates a new
         * descriptor from the resource on every call.
         */
        public DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
        }
    }

    /**
     * 公交规划的自定义overlay类
     */
    private class TransitRouteOverlay extends TransitOverlay {

        /**
         * Same markers and line color as the driving overlay, applied to transit routes.
         */
        public TransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
             return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
        }
    }


    /**
     * 步行规划的自定义overlay类
     */
    private class WalkingRouteOverlay extends WalkingOverlay {

        /**
         * Same markers and line color as the driving overlay, applied to walking routes.
         */
        public WalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
        }
    }

    private void showTitleAndAddress() {
        // With a title, the title goes on top and the address below. Without one, whether null or
        // empty, the address takes the title slot and the address line is hidden. The title view's
        // visibility is set only in the first branch.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            addressText.setText(address);
        } else {
            titleText.setText(address);
            addressText.setVisibility(View.GONE);
        }


    }


    private void readIntentExtras(Intent intent) {
        if (null != intent) {
            // Missing string extras come back as null and replace the empty-string defaults.
            // Missing coordinates default to 0.0.
            address = intent.getStringExtra("address");
            title = intent.getStringExtra("title");
            destLat = intent.getDoubleExtra("lat",0.0);
            destLng = intent.getDoubleExtra("lng",0.0);
        }
    }

    /**
     * 设置路线信息布局内容
     * @param distance 距离(米)
     * @param duration 时间(秒)
     */
    private void showRouteInfo(int distance, int duration) {
        infoLayout.setVisibility(View.VISIBLE);
        // The "0.0" pattern keeps one decimal. For example, 1530 m becomes 1.53 and shows as
        // "1.5公里", while 850 m stays "850米".
        DecimalFormat df = new DecimalFormat("0.0");

        // 距离
        if (distance < 1000) {
            distanceText.setText(distance + "米");
        } else {
            distanceText.setText(df.format(distance / 1000f) + "公里");
        }
        // 时间
        if (duration >= 60 && duration / 3600 == 0) {
            // 一个小时以内
            durationText.setText(duration / 60 + "分钟");
        } else if (duration >= 60
                && duration / 3600 > 0){
            // 一个小时以上
            int hour = duration / 3600;
            if (hour > 0) {
                // Integer division truncates. For example, 3725 s gives hour 1 and (3725 % 3600) /
                // 60 = 2, so "1小时2分钟". In the branch above, 1500 s gives "25分钟" and 119 s gives
                // "1分钟".
                durationText.setText(hour + "小时" + (duration % 3600) / 60 + "分钟");
            }

        } else {
            // Anything under 60 s, including 0 and negative values, reads as within one minute.
            durationText.setText("1分钟内");
        }
    }

    private void startNavigation() {
        // 尚未定位成功
        if (currentLocation == null) {
            // Without a fix, the tap is ignored and no feedback is shown.
            return;
        }
        // -1, meaning no mode chosen yet, falls through to walking; any other unlisted value does
        // nothing.
        switch (routeMode) {
            case -1:
            case 0: // 步行
                startWalkingRoutePlan(
                        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        new LatLng(destLat,destLng),
                        getCurrentAddress(),title);
                break;
            case 1: // 开车
                startDrivingRoutePlan(
                        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        new LatLng(destLat,destLng),
                        getCurrentAddress(),title);
                break;
            case 2: // 公交
                startTransitRoutePlan(
                        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        new LatLng(destLat,destLng),
                        getCurrentAddress(),title);
                break;
        }
    }

    private String getCurrentAddress() {
        if (currentLocation != null) {
            // Used as the start name for the external planner: street plus street number from the
            // last fix, which depends on the address data requested in initMap.
            return currentLocation.getStreet() + currentLocation.getStreetNumber();
        }
        return "";
    }
}
