/*
 * Shows one destination on a Baidu map and plans walking or driving routes to it from the device's
 * current location. One of two static starters opens this screen once location permission is
 * granted. readIntent then turns the extras into a destination: setting type 1 takes the position
 * from a MapServiceDef service point, and any other type uses a bare Pos with an optional icon.
 * ServiceMapController owns the map and the location fixes; the first fix draws the destination
 * marker. Walk and drive taps send the last known location and the destination to a
 * RoutePlanSearch, whose callbacks draw a route overlay and a distance/duration panel. The bus tap
 * and the navigation button hand off to an external map app instead.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.overlay.BaseDrivingRouteOverlay;
import com.youth.weibang.library.overlay.BaseTransitRouteOverlay;
import com.youth.weibang.library.overlay.BaseWalkingRouteOverlay;
import com.youth.weibang.library.overlay.OverlayManager;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.SelectorFactory;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapServicePointLocateActivity extends BaseActivity{
    public static final String TAG = "MapServicePointLocateActivity";

    /**
     * Map and location controller, created in initViews. Every marker, popup, location and
     * coordinate-conversion call goes through it, and onDestroy releases it.
     */
    private ServiceMapController presenter;
    /**
     * Service point used when settingType is 1. readIntent replaces a missing extra with an empty
     * instance, so getPos can be called on it without a null check.
     */
    private MapServiceDef servicePos;
    private BaiduMap baiduMap;
    /**
     * Destination for every route search, marker and external hand-off. After readIntent it is
     * never null; when settingType is 1 it comes from servicePos.
     */
    private Pos addressPos = null;
    private String headerTitle = "";
    /**
     * 1 selects service-point mode and any other value selects plain-position mode (the starters
     * pass 1 or 2). It decides which marker onLocationReceived draws and which dialog
     * onMarkerClicked opens.
     */
    private int settingType = 1;
    /**
     * Snapshot of the controller's last location, refreshed on each mode tap. Route searches, the
     * bus hand-off and the navigation intents do nothing while it is null.
     */
    private BDLocation myLocation;
    /**
     * Icon description for the plain-position marker. It is never null after readIntent, and an
     * empty English name falls back to the bundled service icon in showStartMarker.
     */
    private ResDataICONIOSGetMapIcon iconDef;
    /**
     * Last tab tapped, or -1 before any tap. showMapChooser turns it into the URI mode string and
     * into the choice of fallback route.
     */
    private int selectedMode = -1; // 0：步行；1：驾车；2：公交;

    /**
     * Route overlay currently drawn, kept so that the next tab tap or resetTabColors can remove it
     * before anything else is drawn.
     */
    private OverlayManager currentOverlay = null;/*覆盖物标记*/
    /**
     * The three icon views and the three labels below are recolored as a group whenever the
     * selected mode changes.
     */
    private PrintView walkBox;
    private PrintView driveBox;
    private PrintView busBox;
    private TextView walkText;
    private TextView driveText;
    private TextView busText;

    private TextView titleText;
    private TextView addressText;
    /**
     * Navigation button area. It stays hidden until walk or drive is tapped, and resetTabColors
     * hides it again.
     */
    private View naviLayout;
    private TextView distanceText;
    private TextView durationText;
    /**
     * Distance and duration panel. Only showDistanceDuration makes it visible, after a successful
     * walking or driving result.
     */
    private View infoLayout;
    /**
     * Created in initViews; its listener forwards walking, transit and driving results to this
     * activity's handlers.
     */
    private RoutePlanSearch routeSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_service_points_activity);
        // readIntent must run before initViews. initViews shows addressPos at once, and the
        // location callback it registers reads settingType, servicePos and iconDef.
        readIntent(getIntent());

        initViews();

    }

    /**
     * The presenter is created first because baiduMap and the event callbacks come from it.
     * Location is started last, so that the first fix finds the views, the route search and the
     * address text already set up.
     */
    private void initViews() {
        setHeaderText("导航");
        showHeaderBackBtn(true);

        presenter = ServiceMapController.create(this, getMyUid());
        presenter.setMapEventListener(new ServiceMapController.MapEventListener() {
            @Override
            public void onLocationReceived() {
                // Service mode draws servicePos with the bundled service icon. Plain-position mode
                // lets showStartMarker pick an icon from iconDef, which may need a download.
                if (1 == settingType) {
                    presenter.addMarker(servicePos, R.drawable.service_pos_icon);
                } else {
                    showStartMarker();
                }
            }

            @Override
            public void onMapClicked() {
                presenter.hideInfoWindow();
            }

            @Override
            public void onMapLoadedCallback() {

            }

            @Override
            public void onMapStatusChangeFinished() {

            }

            @Override
            public void onMarkerClicked(Bundle extraInfo) {
                Timber.i("onMarkerClick >>> mTypePos = %s", settingType);

                // The "list" extra holds the MapServiceDef items behind the clicked marker. In
                // plain-position mode, or for a marker without extras, the simple address popup
                // opens instead.
                if (null != extraInfo && 1 == settingType) {
                    ArrayList<MapServiceDef> list = (ArrayList<MapServiceDef>) extraInfo.getSerializable("list");
                    showOverlayDialog(list);
                } else {
                    showSimpleMarkerDialog();
                }
            }

            @Override
            public void onListButtonClicked() {

            }

            @Override
            public void onLongClickMap() {

            }

            @Override
            public void onZoomOutClicked(float progress) {

            }

            @Override
            public void onZoomInClicked(float progress) {

            }

            @Override
            public void onStatisticsWindowClicked(ServiceStatisticsDef statisticsDef) {

            }

            @Override
            public void onMarkerDragFinished() {

            }

            @Override
            public void onReverseGeocoded() {

            }
        });

        presenter.clearListeners();

        // The shared layout also holds search input, bar and bottom sections; hiding them leaves
        // the map and the route panel.
        findViewById(R.id.map_service_input_layout).setVisibility(View.GONE);
        findViewById(R.id.map_service_bar_layout).setVisibility(View.GONE);
        findViewById(R.id.map_service_bottom_view).setVisibility(View.GONE);

        walkBox = (PrintView)findViewById(R.id.map_service_points_walk_box);
        driveBox = (PrintView)findViewById(R.id.map_service_points_drive_box);
        busBox = (PrintView)findViewById(R.id.map_service_points_bus_box);

        walkText = (TextView) findViewById(R.id.map_service_points_walk_tv);
        driveText = (TextView) findViewById(R.id.map_service_points_drive_tv);
        busText = (TextView) findViewById(R.id.map_service_points_bus_tv);

        addressText = (TextView) findViewById(R.id.map_service_points_address_textview);
        titleText = (TextView) findViewById(R.id.map_service_points_title_textview);

        // Must come after the six findViewById calls above, because it dereferences every tab icon
        // and label.
        applyTextColors();

        naviLayout = findViewById(R.id.map_service_points_navi_layout);
        naviLayout.setVisibility(View.GONE);

        distanceText = (TextView) findViewById(R.id.map_service_points_distance_tv);
        durationText = (TextView) findViewById(R.id.map_service_points_during_tv);
        infoLayout = findViewById(R.id.map_service_points_info_layout);
        infoLayout.setVisibility(View.GONE);

        // Route overlays, the fallback marker and the map clears in the tab handlers all act on
        // this instance.
        baiduMap = presenter.getBaiduMap();

        bindClickListeners();

        // 初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        // Results arrive asynchronously. Only walking, transit and driving results are forwarded;
        // the mass-transit, indoor and biking callbacks are left empty.
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                onWalkingRouteResult(result);
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

                onTransitRouteResult(result);
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {

                onDrivingRouteResult(result);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        });

        // Fills the title and address rows from addressPos before any location arrives.
        showAddressInfo();

        // The first fix calls onLocationReceived, which places the destination marker.
        presenter.startLocation();

    }

    /**
     * Takes distance in meters and duration in seconds, as reported by a route line. Distance 850
     * shows "850米", and 1234 becomes 1.234 and is formatted with "0.0" as "1.2公里". Durations under
     * 60 seconds show "1分钟内".
     */
    private void showDistanceDuration(int distance, int duration) {
        infoLayout.setVisibility(View.VISIBLE);

        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        if (distance < 1000) {
            distanceText.setText(distance + "米");
        } else {
            distanceText.setText(decimalFormat.format(((float)distance) / 1000f) + "公里");
        }
        // Minutes are truncated by integer division. 1500 seconds gives 25 minutes. 3725 seconds
        // gives 3725/3600 = 1 hour and (3725 % 3600)/60 = 125/60 = 2 minutes, so it shows
        // "1小时2分钟".
        if (duration >= 60 && duration / 3600 == 0) {
            durationText.setText((duration / 60) + "分钟");
        } else if (duration >= 60 && duration / 3600 > 0) {
            int hour = duration / 3600;
            durationText.setText(hour + "小时" + (duration % 3600) / 60
                    + "分钟");
        } else {
            durationText.setText("1分钟内");
        }
    }

    /**
     * Opens this screen in plain-position mode (type 2) only after ACCESS_FINE_LOCATION is
     * granted. pos must be non-null because its address is logged before the permission request.
     * CLEAR_TOP closes any activities above an existing instance in the task.
     */
    public static void startLocateWithPos(final Activity activity, final Pos pos, final String headerTitle, final ResDataICONIOSGetMapIcon iconDef) {
        Timber.i("startLocate >>> simple address = %s", pos.getAddress());

        PermissionHelper.requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent curIntent = new Intent(activity, MapServicePointLocateActivity.class);
                curIntent.putExtra("gbdjek.intent.action.POS_DEF", pos);
                curIntent.putExtra("gbdjek.intent.action.SETTING_TYPE", 2);
                curIntent.putExtra("gbdjek.intent.action.ICON_DEF", iconDef);
                curIntent.putExtra("gbdjek.intent.action.HEADER_TITLE", headerTitle);
                curIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(curIntent);
            }
        });
    }

    /**
     * Opens this screen in service-point mode (type 1) after the permission grant. No POS_DEF
     * extra is sent, because readIntent takes the position from servicePos.getPos().
     */
    public static void startLocateWithService(final Activity activity, final MapServiceDef servicePos, final String headerTitle) {
        PermissionHelper.requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,new PermissionHelper.PermissionCallback(){
            @Override
            public void onPermission() {
                Intent curIntent = new Intent(activity, MapServicePointLocateActivity.class);
                curIntent.putExtra("service_pos", servicePos);
                curIntent.putExtra("gbdjek.intent.action.HEADER_TITLE", headerTitle);
                curIntent.putExtra("gbdjek.intent.action.SETTING_TYPE", 1);
                curIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(curIntent);
            }
        });
    }

    /**
     * A missing SETTING_TYPE defaults to 1, the service-point mode.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            servicePos = (MapServiceDef) intent.getSerializableExtra("service_pos");
            addressPos = (Pos) intent.getSerializableExtra("gbdjek.intent.action.POS_DEF");
            headerTitle = intent.getStringExtra("gbdjek.intent.action.HEADER_TITLE");
            settingType = intent.getIntExtra("gbdjek.intent.action.SETTING_TYPE", 1);
            iconDef = (ResDataICONIOSGetMapIcon) intent.getSerializableExtra("gbdjek.intent.action.ICON_DEF");
        }

        // Defaulting servicePos first lets the type-1 branch below call getPos safely.
        if (servicePos == null) {
            servicePos = new MapServiceDef();
        }

        if (1 == settingType) {
            addressPos = servicePos.getPos();
        }

        // Runs after the type-1 copy because getPos may itself return null.
        if (addressPos == null) {
            addressPos = new Pos();
        }

        if (iconDef == null) {
            iconDef = new ResDataICONIOSGetMapIcon();
        }
    }

    /**
     * Fallback used when a route search fails: it marks the destination alone with the positioning
     * icon. zIndex 10 draws it above overlays with a lower z-index.
     */
    private void addLocationMarker(LatLng locLatLng) {
        MarkerOptions markerOptions = null;
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromResource(R.drawable.map_icon_positioning);
        markerOptions = new MarkerOptions()
                .position(locLatLng)
                .icon(bitmapDescriptor)
                .zIndex(10).draggable(false);
        if (markerOptions != null) {
            baiduMap.addOverlay(markerOptions);
        }
    }

    /**
     * Any error, including an ambiguous address, shows a toast and marks the destination alone. On
     * success, only the first route line is drawn and zoomed to, and its distance and duration are
     * shown.
     */
    private void onDrivingRouteResult(DrivingRouteResult result) {
        Timber.i("onGetDrive >>> ");
        if (result == null ||
                result.error != SearchResult.ERRORNO.NO_ERROR ||
                result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showToastText(this, "抱歉，当前没有驾车方案");

            addLocationMarker(presenter.posToLatLng(addressPos));
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            if (result.getRouteLines().size() > 0) {

                // Stored in currentOverlay so that the next tab tap or resetTabColors can remove
                // it.
                BaseDrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                currentOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();

                showDistanceDuration(result.getRouteLines().get(0).getDistance(), result.getRouteLines().get(0).getDuration());

                // An overlay that produced no options means nothing was drawn. In that case the
                // destination fallback marker and the toast are added, while the distance panel
                // shown above stays visible.
                if (currentOverlay.getOverlayOptions() != null && currentOverlay.getOverlayOptions().size() > 0) {


                } else {
                    addLocationMarker(presenter.posToLatLng(addressPos));
                    ToastUtils.showToastText(this, "抱歉，当前没有驾车方案");
                }

            }

        }
    }

    /**
     * Errors show a toast and mark the destination alone. A successful result is drawn only when
     * exactly one route line comes back; zero or several lines give the same not-found toast. The
     * transit path never shows the distance panel.
     */
    private void onTransitRouteResult(TransitRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToastText(this, "抱歉，未找到结果");

            addLocationMarker(presenter.posToLatLng(addressPos));
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() == 1) {

                BaseTransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
                currentOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();

            } else {
                ToastUtils.showToastText(this, "抱歉，未找到结果");
            }

        }
    }

    /**
     * On success, draws the first route line, zooms to it and shows its distance and duration. On
     * any error, it falls back to the destination marker.
     */
    private void onWalkingRouteResult(WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToastText(this, "抱歉，未找到结果");
            addLocationMarker(presenter.posToLatLng(addressPos));
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            BaseWalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            currentOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

            showDistanceDuration(result.getRouteLines().get(0).getDistance(), result.getRouteLines().get(0).getDuration());

        }
    }

    /**
     * Lists the services behind a clicked marker in a centered dialog that closes on an outside
     * touch. The adapter also receives the controller's anchor position.
     */
    private void showOverlayDialog(ArrayList<MapServiceDef> list) {
        Timber.i("showOverlayClickDig >>> ");

        CustomDialog dlg = new CustomDialog(this);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.list_pop_layout_without_margin);
        window.setGravity(Gravity.CENTER);

        ListView lv = (ListView) window.findViewById(R.id.list_pop_lv);

        MapServicesAdapter adapter = new MapServicesAdapter(this, list, getMyUid(), presenter.getAnchorLatLng(), false, false);
        lv.setAdapter(adapter);

        // With more than one item, the window is fixed at half the screen height so the list
        // scrolls inside it. A single item or an empty list keeps the layout's own height.
        if (list != null && list.size() > 1) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ScreenUtils.getScreenHeight(this) / 2;
            window.setAttributes(params);
        }
    }

    /**
     * Gives each icon and label a two-state color list built from a neutral resource color and the
     * current theme color. SelectorFactory decides which state uses which color.
     */
    private void applyTextColors(){
        walkBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                        .middle_text_color),
                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
        driveBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                        .middle_text_color),
                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
        busBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                        .middle_text_color),
                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));


        walkText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                        .hight_text_color),
                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
        busText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                        .hight_text_color),
                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
        driveText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                        .hight_text_color),
                Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
    }

    /**
     * Walk and drive follow the same steps. Each sets selectedMode, paints the tapped tab in the
     * theme color and gives the others their state lists, shows the navigation button, removes the
     * old overlay, refreshes myLocation, clears the map and starts a search.
     */
    private void bindClickListeners() {
        findViewById(R.id.map_service_points_walk_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 0;

                walkBox.setIconColor(SkinResources.getMainColorRes(getAppTheme()));
                driveBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .middle_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
                busBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .middle_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));

                walkText.setTextColor(Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));
                driveText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .hight_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
                busText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .hight_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));

                showNaviLayout();

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }

                // 重新获取当前定位信息
                myLocation = presenter.getLastLocation();
                // clear removes every overlay, including the destination marker drawn after the
                // location fix. From here on the map shows only the new route or the fallback
                // marker.
                baiduMap.clear();
                searchWalkingRoute();

            }
        });

        findViewById(R.id.map_service_points_drive_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 1;

                walkBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .middle_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
                driveBox.setIconColor((SkinResources.getMainColorRes(getAppTheme())));
                busBox.setIconColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .middle_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));

                walkText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .hight_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));
                driveText.setTextColor(Color.parseColor(SkinResources.getThemeHexColor(getAppTheme())));
                busText.setTextColor(SelectorFactory.colorStateFromColors(getResources().getColor(R.color
                                .hight_text_color),
                        Color.parseColor(SkinResources.getThemeHexColor(getAppTheme()))));

                showNaviLayout();

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }

                // 重新获取当前定位信息
                myLocation = presenter.getLastLocation();
                baiduMap.clear();
                searchDrivingRoute();

            }
        });

        findViewById(R.id.map_service_points_bus_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bus does no in-app search. With a location, it opens an external transit plan
                // and then resets the tabs, which hides the navigation button again. Without a
                // location, only selectedMode and the overlay removal take effect.
                selectedMode = 2;

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }

                // 重新获取当前定位信息
                myLocation = presenter.getLastLocation();

                if (myLocation != null) {
                    openTransitRoute(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), presenter.posToLatLng(addressPos));
                    resetTabColors();
                }

            }
        });

        findViewById(R.id.map_service_points_navi_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation only offers external apps; the in-app overlay is not used here.
                openNavi();
            }
        });
    }

    /**
     * Picks the icon in three steps. An empty English name uses the bundled service icon. A name
     * for which getResourceId returns non-zero uses that drawable. Otherwise the bitmap is
     * downloaded from iconUrl on a new thread and the marker is added there.
     */
    private void showStartMarker() {
        Bitmap bitmap;
        if (!TextUtils.isEmpty(iconDef.getEnName())) {
            int resId = getResourceId(iconDef.getEnName());
            if (resId == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Timber.i("initDatbbb >>> enName = %s, cnName = %s, iconUrl= %s", iconDef.getCnName(), iconDef.getCnName(), iconDef.getIconUrl());
                            final Bitmap bitmap = BitmapFactory.decodeStream(new URL(iconDef.getIconUrl()).openStream());
                            presenter.addPosMarker(addressPos, bitmap);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
                // Returns early so the synchronous addPosMarker below does not also run. The
                // download thread adds the marker itself, and an IOException leaves no marker at
                // all.
                return;
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.service_pos_icon);
        }

        presenter.addPosMarker(addressPos, bitmap);
    }

    private void showNaviLayout() {
        if (naviLayout.getVisibility() != View.VISIBLE) {
            naviLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发起步行路线检索
     */
    private void searchWalkingRoute() {
        // Skipped silently when no location is known. The result arrives later in
        // onWalkingRouteResult through the listener set in initViews.
        if (myLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(presenter.posToLatLng(addressPos));
            routeSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
    }

    /**
     * 发起驾车路线检索
     */
    private void searchDrivingRoute() {
        // Skipped silently when no location is known. The result arrives later in
        // onDrivingRouteResult.
        if (myLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(presenter.posToLatLng(addressPos));
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
    }

    private void openNavi() {
        showMapChooser();
    }

    /**
     * Returns all three tabs to a fixed hex color, hides the navigation button and removes the
     * current route overlay. Only the bus handler calls it, after its external hand-off.
     */
    private void resetTabColors(){
        walkBox.setIconColor(R.color
                .middle_text_color);
        driveBox.setIconColor(R.color
                .middle_text_color);
        busBox.setIconColor(R.color
                .middle_text_color);


        walkText.setTextColor(Color.parseColor("#626262"));
        driveText.setTextColor(Color.parseColor("#626262"));
        busText.setTextColor(Color.parseColor("#626262"));

        naviLayout.setVisibility(View.GONE);

        // 重置浏览节点的路线数据
        if (currentOverlay != null) {
            currentOverlay.removeFromMap();
        }
    }

    private void showAddressInfo() {
        Timber.i("setAddressInfo >>> adTitle = %s, address = %s", addressPos.getAddressTitle(), addressPos.getAddress());

        titleText.setText(addressPos.getAddressTitle());
        addressText.setText(addressPos.getAddress());

        // The title row is hidden when the title is empty, so that the address row stands alone.
        if (TextUtils.isEmpty(titleText.getText().toString())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    private void showSimpleMarkerDialog() {
        Timber.i("dlgSimpleMarkerClick >>>");

        if (presenter != null) {
            // Opens the controller's popup at the destination showing its address. The null check
            // matters only if a marker click arrives before initViews has created the presenter.
            presenter.showPopupWindow(presenter.posToLatLng(addressPos), addressPos.getAddress());
        }
    }

    /**
     * Builds a chooser from the installed package names, with one entry for each of the two
     * recognized map apps that is present. The list dialog is shown before the fallback check
     * below.
     */
    private void showMapChooser() {
        PackageManager packageManager = getAppContext().getPackageManager();
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);

        List<String> pckName = new ArrayList<>();
        if (packageInfo != null){
            for (int i = 0; i < packageInfo.size(); i++) {
                pckName.add(packageInfo.get(i).packageName);
            }
        }

        boolean hasBaiduMap = pckName.contains("com.baidu.BaiduMap");
        boolean hasAutomap = pckName.contains("com.autonavi.minimap");

        final List<ListMenuItem> menuItems = new ArrayList<>();
        if (hasBaiduMap){
            menuItems.add(new ListMenuItem("百度地图", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent();
                    String mode = "";
                    // selectedMode 2, 0 and 1 map to "transit", "walking" and "driving"; -1 leaves
                    // the mode empty. For example, after a drive tap the URI ends in
                    // "&mode=driving", with the origin taken from myLocation's latitude and
                    // longitude.
                    if (selectedMode == 2){
                        mode = "transit";
                    } else if (selectedMode == 0){
                        mode = "walking";
                    } else if (selectedMode == 1){
                        mode = "driving";
                    }
                    // Without a location fix, the tap does nothing, because the URI needs the
                    // origin and the city.
                    if (myLocation == null) {
                        return;
                    }
                    LatLng toPoint = presenter.posToLatLng(addressPos);
                    intent.setData(Uri.parse("baidumap://map/direction?region="+myLocation.getCity()+"&origin="+myLocation.getLatitude()+","+myLocation.getLongitude()+"&destination="+toPoint.latitude+","+toPoint.longitude+"&mode="+mode));
                    startActivity(intent);
                }
            }));

        }

        if (hasAutomap){
            menuItems.add(new ListMenuItem("高德地图", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    LatLng toPoint =  presenter.posToLatLng(addressPos);
                    // The second app's navigation URI needs only the destination. The city name is
                    // passed as the point name next to its latitude and longitude.
                    String kName = addressPos != null ? addressPos.getCityName() : "";
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("androidamap://navi?sourceApplication=示例应用&poiname="+kName+"&lat="+toPoint.latitude+"&lon="+toPoint.longitude+"&dev=0&style=2"));
                    startActivity(intent);
                }
            }));
        }

        ListDialogs.showListDialog(this, "选择地图", menuItems);

        // When neither app is installed and a location is known, the library's route planner opens
        // according to the tab. -1, meaning no tab yet, is handled like walking.
        if (menuItems.size() <= 0 && myLocation != null) {
            switch (selectedMode) {
                case -1:
                case 0:
                    openWalkingRoute(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), presenter.posToLatLng(addressPos));
                    break;
                case 1:
                    openDrivingRoute(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), presenter.posToLatLng(addressPos));
                    break;
                case 2:
                    openTransitRoute(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), presenter.posToLatLng(addressPos));
                    break;
            }
        }

    }

    /**
     * Builds start and end parameters for BaiduMapRoutePlan. Any exception is printed and
     * swallowed, so the caller gets no result from it.
     */
    public void openWalkingRoute(LatLng startPt, LatLng endPt) {
        //构造导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPt)
                .endPoint(endPt);

        try {
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both a false return from the library and a thrown exception show the same launch-failed
     * toast.
     */
    public void openDrivingRoute(LatLng startPt, LatLng endPt) {
        Timber.i("startRoutePlanDriving >>> ");
        //构造导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPt)
                .endPoint(endPt);

        try {
            if (!BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this)) {
                ToastUtils.showToastText(this, "启动百度地图失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "启动百度地图失败");
        }
    }

    /**
     * Used by the bus tab and by the chooser fallback. Exceptions are printed and swallowed, as in
     * openWalkingRoute.
     */
    public void openTransitRoute(LatLng startPt, LatLng endPt) {
        //构造导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPt)
                .endPoint(endPt);

        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 定制RouteOverly
     */
    private class DrivingRouteOverlay extends BaseDrivingRouteOverlay {

        /**
         * Draws the driving route with this screen's own start and end icons.
         */
        public DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }



        /**
         * Supplies the icon for the route's first point; getTerminalMarker supplies the icon for
         * its last.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }

    }


    /**
     * Draws the walking route with the same start and end icons as the driving overlay.
     */
    private class WalkingRouteOverlay extends BaseWalkingRouteOverlay {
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
    }

    /**
     * Draws the transit route with the same start and end icons as the other overlays.
     */
    private class TransitRouteOverlay extends BaseTransitRouteOverlay {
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
    }


    @Override
    protected void onDestroy() {
        // The controller is released before the base class finishes its own teardown.
        presenter.onDestroy();
        super.onDestroy();

    }
}
