/*
 * Drives a map screen that shows the user's position pin, service and statistics markers and popup
 * windows, and reports map events to a single listener. The constructor binds views from the
 * activity's layout and registers the map, marker, geocoder and button listeners. Once the map
 * reports it has loaded, onMapReady captures the projection and starts location. An accepted
 * location fix moves the map, redraws the draggable pin, reverse-geocodes it and uploads the
 * position. Marker methods clear the map and redraw the pin first, then add markers carrying a
 * Bundle that marker clicks hand back to the listener.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.util.GeoUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Holds one map view, one location client and one geocoder for the activity given at creation; the
 * state fields below are shared between the SDK callbacks and the public methods.
 */
public class ServiceMapController {

    /**
     * Callbacks for the host screen; every call site first checks that a listener is set, so
     * events are dropped while none is registered through setMapEventListener.
     */
    interface MapEventListener {
        void onZoomInClicked(float zoomLevel);
        void onZoomOutClicked(float zoomLevel);
        void onLongClickMap();
        void onMapClicked();
        void onMapLoadedCallback();
        void onMarkerDragFinished();
        void onMapStatusChangeFinished();
        void onReverseGeocoded();
        void onLocationReceived();

        void onListButtonClicked();
        void onMarkerClicked(Bundle extras);
        void onStatisticsWindowClicked(ServiceStatisticsDef model);
    }


    private Activity activity;
    private String userId;
    private TextView addressButton;
    private PrintView listButton;
    private PrintView refreshButton;
    private PrintButton zoomInButton;
    private PrintButton zoomOutButton;
    private View locationButton;
    private View popupView;

    // 使用百度地图sdk
    private MapView mapView;
    private BaiduMap baiduMap;
    // 使用百度定位sdk
    private LocationClient locationClient;

    // 使用百度逆地理编码
    private GeoCoder geoCoder;
    // 经纬度到像素位置的投影
    private Projection projection;

    // 地图第一次加载设置的缩放级别
    private float zoom = 14f;

    /**
     * Set by LocationReceiver for each fix of an accepted type, even when a retry for a missing
     * city code follows; null until then.
     */
    private BDLocation lastLocation;
    private LatLng anchorLatLng;// 定位图标的位置，或者移动图标的位置
    private LatLng centerLatLng;// 地图中心的位置
    private LatLng locatedLatLng = null;// 定位时我的位置
    private String cityName = "";
    private String provinceName = "";
    /**
     * Counts accepted fixes over the controller's whole life; once it passes 3, a fix without a
     * city code is used anyway.
     */
    private int locateRetryCount = 0;
    /**
     * These views mark the corners of the marker area; their positions become lat/lng bounds
     * through viewToLatLng, and the bottom one limits isOutOfView.
     */
    private View leftTopPoint;
    private View rightBottomPoint;

    // 最后一次操作地图的时间
    private volatile long lastInteractionTime = 0L;

    // 按链接缓存的图片
    private HashMap<String, Bitmap> bitmapCache = null;

    // 用于操作地图事件的监听器
    private MapEventListener listener;

    /**
     * Runs initViews immediately, so the activity's content view must already contain the map and
     * button ids, or the first setVisibility call on a lookup result throws.
     */
    ServiceMapController (Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
        initData();
        initViews();
    }

    /**
     * 获取图片资源ID
     * @param count
     * @param hasMatchFlag
     * @return
     */
    private int getCountDrawableId (int count, boolean hasMatchFlag) {
        // Builds a drawable name suffix from the cluster size: above 9 gives "_plus", 2 to 9 give
        // "_" plus the count (5 gives "_5"), and 1 or less adds no suffix.
        String resName = "";
        if (hasMatchFlag) {
            resName = resName + "";
        }

        if (count > 9) {
            resName = resName + "_plus";
        } else if (count <= 9 && count >= 2){
            resName = resName + "_" + count;
        }

        int resId = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());

        // getIdentifier returns 0 when no drawable has that name, so unknown sizes fall back to
        // the plain service icon.
        if (resId == 0) {
            return R.drawable.service_pos_icon;
        }

        return resId;
    }

    /**
     * 获取图片资源ID
     * @param showType
     * @param hasMatchFlag
     * @return
     */
    private int getDrawableId (String showType, boolean hasMatchFlag) {
        Timber.i("getDrawableId >>> [showType] = %s", showType);

        // An empty or default show type chooses between the golden icon, when any item matched a
        // person tag, and the default icon.
        if (TextUtils.isEmpty(showType) || TextUtils.equals(showType, "it_default")) {
            if (hasMatchFlag) {
                return R.drawable.service_pos_gloden_icon;
            } else {
                return R.drawable.it_default;
            }
        }

        // Any other show type is taken as a drawable resource name; a name with no matching
        // drawable falls back to it_default whether or not a tag matched.
        int resId = activity.getResources().getIdentifier(showType, "drawable", activity.getPackageName());

        if (resId == 0) {
            return R.drawable.it_default;
        }

        return resId;
    }

    /**
     * 创建一个默认的弹出窗口
     * @param contentText
     * @return
     */
    private View createSimplePopupView (String contentText) {
        // One popup view is inflated lazily and reused by both popup builders, so each call
        // rewrites the content of the same shared view.
        if (popupView == null) {
            popupView = View.inflate(activity, R.layout.map_view_popup_normal_layout, null);
        }


        TextView contentTv = (TextView) popupView.findViewById(R.id.map_view_popup_content_tv);

        // The plain popup shows only text, so the locate row and the divider line are hidden.
        popupView.findViewById(R.id.map_view_popup_locate_layout).setVisibility(View.GONE);
        popupView.findViewById(R.id.dividing_line).setVisibility(View.GONE);

        contentTv.setText(contentText);

        return popupView;
    }

    /**
     * 创建统计区域聚合文本
     * @param htmlText
     * @param model
     * @return
     */
    private View createStatisticsPopupView(String htmlText, final ServiceStatisticsDef model) {
        if (popupView == null) {
            popupView = View.inflate(activity, R.layout.map_view_popup_normal_layout, null);
        }

        TextView contentTv = (TextView) popupView.findViewById(R.id.map_view_popup_content_tv);
        TextView locateIcon = (TextView) popupView.findViewById(R.id.map_view_popup_locate_icon);
        popupView.findViewById(R.id.map_view_popup_locate_layout);

        // Content is parsed as HTML, so callers can pass markup for styling.
        contentTv.setText(Html.fromHtml(htmlText));

        int defThemeInt = LoginHelper.getDefaultLoginThemeStyle(activity);
        // The locate icon's background is recolored with the hex color of the login theme; the
        // cast requires that background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) locateIcon.getBackground();
        drawable.setColor(Color.parseColor(SkinResources.getThemeHexColor(defThemeInt)));

        return popupView;
    }

    /**
     * 将一个View转换为地图上的经纬度位置显示
     * @param view
     * @return
     */
    private LatLng viewToLatLng (View view) {
        // Before the map has loaded there is no projection, so corner lookups return (0, 0).
        if (projection == null) {
            return new LatLng(0, 0);
        }

        LatLng ll;

        // From Honeycomb on, getX/getY give the view's position in its parent including
        // translation; the point is truncated to whole pixels before it is projected to lat/lng.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ll = projection.fromScreenLocation(new Point((int) (view.getX()), (int) (view.getY())));
        } else {
            ll = projection.fromScreenLocation(new Point((int) (view.getTranslationX()), (int) (view.getTranslationY())));
        }

        return ll;
    }

    /**
     * 获取控制器实例对象
     * @param activity
     * @param userId
     * @return
     */
    public static ServiceMapController create(Activity activity, String userId) {
        return new ServiceMapController(activity, userId);
    }

    /**
     * 获取多媒体链接
     * @param model
     * @return
     */
    private String getShareMediaUrl (MapServiceDef model)  {
        if (model == null) {
            return "";
        }

        // Only ShareMedia items can carry a URL; Point, Activity and any other type yield an empty
        // string, which makes addSearchMarkers use a drawable icon.
        String showUrl = "";
        if (TextUtils.equals(model.getType(), "Point")) {

        } else if (TextUtils.equals(model.getType(), "Activity")) {

        } else if (TextUtils.equals(model.getType(), "ShareMedia")) {

            ShareMediaInfo mediaInfo = model.getShareMediaInfo();

            if (mediaInfo != null) {
                showUrl = mediaInfo.getShowUrl();
            }
        }

        return showUrl;
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * 从链接获取Bitmap对象
     * @param url
     * @param callback
     */
    private void loadBitmapFromUrl (final String url, final BitmapCallback callback) {

        Timber.i("getBitmapOfUrl >>> url = %s", url);

        // An empty URL completes at once with a null bitmap, so the caller falls back to its
        // resource icon.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onLoaded(null);
            }
            return;
        }

        if (bitmapCache == null) {
            bitmapCache = new HashMap<>();
        }

        // On a cache hit the callback runs synchronously on the calling thread; on a miss it runs
        // later on the UI thread.
        if (bitmapCache.containsKey(url)) {
            if (callback != null) {
                callback.onLoaded(bitmapCache.get(url));
            }
        } else {
            ThreadPoolUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        // Download and decode run on a pool thread; an IOException leaves the
                        // bitmap null.
                        bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    // Only successful decodes are cached, so a URL that failed is fetched again
                    // the next time it is used.
                    if (bitmap != null) {
                        bitmapCache.put(url, bitmap);
                    }

                    final Bitmap loaded = bitmap;
                    if (callback != null) {
                        // The callback is posted to the UI thread because callers add map overlays
                        // inside it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(loaded);
                            }
                        });
                    }
                }

            });
        }
    }

    /**
     * 上传我的位置信息
     * @param cityCode
     * @param city
     * @param lat
     * @param lng
     */
    private void updateUserCityPos (String cityCode, String city, double lat, double lng) {
        Timber.i("doUpdateUserCityPosApi >>> ");

        // Delegates the upload to LocationUpdater with the city code and name taken from the
        // location fix.
        LocationUpdater.updatePosition(activity, userId, cityCode, city, lat, lng);
    }

    /**
     * 格式化数字的样式
     * @param count
     * @return
     */
    private String formatCount (int count) {
        // Counts below 1000 print as they are; 1000 to 9999 print whole thousands by integer
        // division (2500 gives "2"), and 10000 and up print whole ten-thousands (25000 gives "2");
        // negative counts fall into the first branch.
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count >= 1000 && count < 10000) {
            return (count / 1000) + "";
        } else if (count >= 10000 && count < 10000) {
            return String.valueOf(count);
        } else if (count >= 10000) {
            return (count / 10000) + "";
        }

        return "";
    }

    /**
     * 根据地图服务Def定义对象来获取它的showType属性
     * @param model
     * @return
     */
    private String getShowType (MapServiceDef model) {
        // A null model is treated as the default type.
        if (model == null) {
            return "it_default";
        }

        String showType = "";
        // Point items use the service point's show type, and a Point without one yields an empty
        // string, which getDrawableId treats like the default; Activity items always use the
        // default; ShareMedia items use the media's show type; any other type yields an empty
        // string.
        if (TextUtils.equals(model.getType(), "Point")) {
            ServicePointDef point = model.getServicePoint();
            if (point != null) {
                showType = point.getShowType();
            } else {
                return showType;
            }
        } else if (TextUtils.equals(model.getType(), "Activity")) {
            showType = "it_default";
        } else if (TextUtils.equals(model.getType(), "ShareMedia")) {
            ShareMediaInfo mediaInfo = model.getShareMediaInfo();
            if (mediaInfo != null) {
                showType = mediaInfo.getShowType();
            }
        }

        return showType;
    }

    /**
     * 判断集合中是否有匹配个性标签
     * @param models
     * @return
     */
    private boolean anyPersonTagMatch (List<MapServiceDef> models) {
        // True as soon as one item has a non-zero person tag match; a null or empty list gives
        // false.
        if (models == null || models.size() <= 0) {
            return false;
        }

        for (MapServiceDef model : models) {
            if (model.getPersonTagMatch() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 首页统计信息的图片ID
     * @param count
     * @return
     */
    private int getStatisticsIconId (int count) {
        // Picks the marker background by number of digits: anything below 10 uses statistics_g,
        // two digits statistics_s, three statistics_b, four statistics_k, five or more
        // statistics_w; 350 gives statistics_b.
        if (count < 10) {
            return R.drawable.statistics_g;
        } else if (count >= 10 && count < 100) {
            return R.drawable.statistics_s;
        } else if (count >= 100 && count < 1000) {
            return R.drawable.statistics_b;
        } else if (count >= 1000 && count < 10000) {
            return R.drawable.statistics_k;
        } else if (count >= 10000) {
            return R.drawable.statistics_w;
        }

        return R.drawable.statistics_g;
    }

    /**
     * 初始化数据信息
     */
    private void initData() {

    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // The address, list and refresh buttons start hidden; of these, only the list button can
        // be shown again, through setListButtonVisibility.
        mapView = (MapView) activity.findViewById(R.id.map_service_map_view);
        addressButton = (TextView) activity.findViewById(R.id.map_service_address_btn);
        addressButton.setVisibility(View.GONE);
        listButton = (PrintView) activity.findViewById(R.id.map_service_list_btn);
        listButton.setVisibility(View.GONE);
        refreshButton = (PrintView) activity.findViewById(R.id.map_service_refresh_btn);
        refreshButton.setVisibility(View.GONE);
        zoomInButton = (PrintButton) activity.findViewById(R.id.map_service_zoomin_btn);
        zoomOutButton = (PrintButton) activity.findViewById(R.id.map_service_zoomout_btn);
        locationButton = activity.findViewById(R.id.map_service_location_btn);
        leftTopPoint = activity.findViewById(R.id.map_service_left_top_point);
        rightBottomPoint = activity.findViewById(R.id.map_service_right_bottom_point);


        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // Zoom is bounded to 4–21, and the zoom buttons' limit checks compare against these
        // bounds.
        baiduMap.setMaxAndMinZoomLevel(21f, 4f);
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // The initial zoom is applied before the map loads and applied again in onMapReady.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).zoom(zoom).build()));

        // 初始化定位服务监听
        locationClient = new LocationClient(activity);
        // Fixes arrive in LocationReceiver, which decides whether to accept a fix, retry or stop.
        locationClient.registerLocationListener(new LocationReceiver());

        LocationClientOption option = new LocationClientOption();
        // 打开GPS
        option.setOpenGps(true);
        // 选项--坐标类型
        option.setCoorType("");
        // 选项--定位服务间隔
        option.setScanSpan(3000);
        // With the 3000 ms scan span the client keeps reporting every 3 seconds until stopLocation
        // runs after an accepted fix; address data is requested so that fixes carry city, province
        // and city code.
        option.setIsNeedAddress(true);
        // 选项-设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位参数
        locationClient.setLocOption(option);

        // 初始化逆地理编码服务
        geoCoder = GeoCoder.newInstance();

        // The listeners refer to the geocoder and buttons created above, so they are registered
        // last.
        initListeners();
    }

    /**
     * 注册监听
     */
    private void initListeners () {
        // 注册--长按下地图事件
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                Timber.i("onMapLongClick >>> ");

                // A long press moves the pin to that point; addAnchorMarker first clears every
                // other overlay on the map.
                addAnchorMarker(latLng);

                // 长按以后才进行逆地理编码
                reverseGeocode(latLng);

                if (listener != null) {
                    listener.onLongClickMap();
                }
            }
        });


        // 注册--单击地图事件
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                Timber.i("onMapClick >>> ");

                // Taps, touch releases, zoom clicks and locate clicks all stamp
                // lastInteractionTime; the field is volatile, so a value written here on the UI
                // thread is visible to other threads.
                lastInteractionTime = TimeUtils.getCurrentTimeMillis();

                if (listener != null) {
                    listener.onMapClicked();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                Timber.i("onMapPoiClick >>>");

                if (listener != null) {
                    listener.onMapClicked();
                }

                // Returning false leaves POI click handling to the map.
                return false;
            }
        });



        // 注册--地图状态监听
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                Timber.i("onMapStatusChangeFinish >>> ");

                if (listener != null) {
                    listener.onMapStatusChangeFinished();
                }
            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    lastInteractionTime = TimeUtils.getCurrentTimeMillis();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                }
            }
        });


        // 地理定位的标记可以移动
        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

                // Dropping the pin redraws it at the new place, which clears the other markers,
                // and then geocodes that place.
                addAnchorMarker(marker.getPosition());

                // 移动地图的标记以后才进行逆地理编码
                reverseGeocode(marker.getPosition());

                if (listener != null) {
                    listener.onMarkerDragFinished();
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });

        // 开始回发地图加载事件
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Timber.i("onMapLoaded >>> ");

                onMapReady();

                if (listener != null) {
                    listener.onMapLoadedCallback();
                }
            }
        });

        // 注册--获取地址信息的回调方法
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                Timber.i("onGetReverseGeoCodeResult >>> %s", result.error);

                // Only a successful result updates the city and province and notifies the
                // listener; a failed lookup keeps the previous names.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    cityName = result.getAddressDetail().city;
                    provinceName = result.getAddressDetail().province;
                    Timber.i("onGetReverseGeoCodeResult >>> mCityName = %s, mProvinceName = %s", cityName, provinceName);

                    if (listener != null) {
                        listener.onReverseGeocoded();
                    }
                }
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Timber.i("mBaiduMap >>> onMarkerClick");

                if (marker != null) {
                    if (listener != null) {
                        // The extras are the Bundle set by addMarker, addSearchMarkers or
                        // addStatisticsMarkers; this class attaches none to the pin. Returning
                        // true marks the click as handled.
                        listener.onMarkerClicked(marker.getExtraInfo());
                    }
                }

                return true;
            }
        });



        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float zoomLevel = baiduMap.getMapStatus().zoom;

                lastInteractionTime = TimeUtils.getCurrentTimeMillis();

                // The limit check is an exact float comparison with the maximum, so the toast
                // shows only at exactly 21; the listener receives the level from before the zoom
                // either way.
                if (baiduMap.getMaxZoomLevel() == zoomLevel) {
                    ToastUtils.showToastText(activity, "已放大至最高级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(msu);
                }

                if (listener != null) {
                    listener.onZoomInClicked(zoomLevel);
                }
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zoom is truncated to an int before the check, and the toast shows when one level
                // below it equals the minimum: at zoom 5.3 the int is 5, and 5 − 1 is 4, so the
                // toast shows and no zoom-out runs.
                int zoomLevel = (int) (baiduMap.getMapStatus().zoom);

                Timber.i("minZoomLevel = %s, zoomLevel = %s", baiduMap.getMinZoomLevel(), zoomLevel);

                lastInteractionTime = TimeUtils.getCurrentTimeMillis();

                if (baiduMap.getMinZoomLevel() == zoomLevel - 1) {
                    ToastUtils.showToastText(activity, "已缩小至最低级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(msu);
                }

                if (listener != null) {
                    listener.onZoomOutClicked(zoomLevel);
                }
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastInteractionTime = TimeUtils.getCurrentTimeMillis();
                startLocation();
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onListButtonClicked();
                }
            }
        });
    }

    /**
     * Runs after the map has loaded: only then does the projection become usable, and the center
     * recorded here is the baseline for isCenterChanged.
     */
    private void onMapReady () {
        Timber.i("mapLoaded >>> ");

        projection = baiduMap.getProjection();
        centerLatLng = baiduMap.getMapStatus().target;

        UserInfoDef currentUser = ApiManager.getCurrentUser();

        // A stored user position with a non-zero latitude centers the map before live location
        // starts.
        if (currentUser != null && 0 != currentUser.getLatitude()) {
            moveToLatLng(currentUser.getLatitude(), currentUser.getLongitude());
        }

        if (zoom > 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).zoom(zoom).build()));
        }

        startLocation();
    }

    private void stopLocation() {
        Timber.i("stopLocation >>> ");
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 获取两个坐标直线像素
     * @param ll1
     * @param ll2
     * @return
     */
    public float distanceInPixels (LatLng ll1, LatLng ll2) {

        // Returns 0 before the map loads, or when either point is null.
        if (projection == null || ll1 == null || ll2 == null) {
            return 0f;
        }

        Point p1, p2;

        p1 = projection.toScreenLocation(ll1);
        p2 = projection.toScreenLocation(ll2);

        // Straight-line distance between the two screen points; (0,0) and (3,4) give 5.
        float distance = (float)Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));

        return distance;
    }

    /**
     * 将一个后台经纬度转换为用户经纬度
     * @param pos
     * @return
     */
    public LatLng posToLatLng (Pos pos) {
        // The gps list is read as [latitude, longitude]; fewer than two values give (0, 0), which
        // moveToLatLng and the other zero checks here treat as no position.
        if (pos == null || pos.getGps() == null || pos.getGps().size() <= 1) {
            return new LatLng(0, 0);
        } else {
            return new LatLng(pos.getGps().get(0), pos.getGps().get(1));
        }
    }

    public void clearListeners () {
        // Removing these two listeners stops the user from dragging the pin or placing it by long
        // press; all other listeners stay active.
        baiduMap.setOnMarkerDragListener(null);
        baiduMap.setOnMapLongClickListener(null);
    }

    /**
     * 移动地图到指定的位置
     * @param lat
     * @param lng
     */
    public void moveToLatLng (double lat, double lng) {
        // A zero in either coordinate is treated as unknown, and the map is not moved.
        if (0 == lat) {
            return;
        }

        if (0 == lng) {
            return;
        }

        Timber.i("moveTolatLng >>> lat = %s, lng = %s", lat, lng);

        try {
            // The move is animated; any exception from the SDK is logged and swallowed.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));

            baiduMap.animateMapStatus(msu);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void zoomTo (float level) {
        // Non-positive levels are ignored; the zoom is applied at once, without animation.
        if (level > 0 && baiduMap != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(level));
        }
    }

    public void setListButtonVisibility(int listButtonVisibility) {
        listButton.setVisibility(listButtonVisibility);
    }

    public void animateToLatLng(LatLng ll) {
        if (ll == null) {
            return;
        }

        // Applies the same null and zero rules as moveToLatLng, taking a LatLng instead of two
        // numbers.
        if (0 == ll.latitude) {
            return;
        }

        if (0 == ll.longitude) {
            return;
        }

        Timber.i("moveTolatLng >>> latLng = %s", ll);

        try {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);

            baiduMap.animateMapStatus(msu);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void showPopupWindow(LatLng latLng, String content) {

        if (latLng == null) {
            return;
        }

        Timber.i("showPopupWindow >>> latLng = %s", latLng);

        // Shows a text popup with no click handling anchored at the point, then centers the map on
        // it.
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(createSimplePopupView(content)), latLng, 0, null);

        baiduMap.showInfoWindow(infoWindow);

        animateToLatLng(latLng);
    }

    public void showStatisticsWindow(LatLng ll, String content, final ServiceStatisticsDef model) {
        if (ll == null) {
            return;
        }

        Timber.i("showPopupWindow >>> latLng = %s", ll);

        // Clicking this popup passes the same statistics model back to the listener.
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(createStatisticsPopupView(content, model)),
                ll, 0, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                if (listener != null) {
                    listener.onStatisticsWindowClicked(model);
                }
            }
        });

        baiduMap.showInfoWindow(infoWindow);

        animateToLatLng(ll);
    }

    /**
     * 在界面上画一个位置
     * @param pos
     * @param markBitmap
     */
    public void addPosMarker (Pos pos, Bitmap markBitmap) {
        Timber.i("showmBitmapon  addSimplePos-->>>>  %s", markBitmap);

        if (pos == null) {
            return;
        }

        // No Bundle is attached to this marker and it cannot be dragged; a pos without two gps
        // values puts it at (0, 0), and the map then stays where it is.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markBitmap);

        LatLng centerLatLng = posToLatLng(pos);
        MarkerOptions option = (new MarkerOptions()).position(centerLatLng).icon(bitmapDescriptor).zIndex(10).draggable(false);
        if (option != null) {
            baiduMap.addOverlay(option);
        }

        moveToLatLng(centerLatLng.latitude, centerLatLng.longitude);
    }

    /**
     * 添加一个标记
     * @param model
     * @param drawableId
     */
    public void addMarker(MapServiceDef model, int drawableId) {
        if (model == null) {
            return;
        }

        // Zero means no drawable, so nothing is added.
        if (drawableId == 0) {
            return;
        }

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(drawableId);

        LatLng centerLatLng = posToLatLng(model.getPos());
        // The extras hold a one-item list under "list", the same key addSearchMarkers uses, so
        // click handling can treat both kinds of marker alike.
        List<MapServiceDef> models = new ArrayList<>();
        models.add(model);
        MarkerOptions option = (new MarkerOptions()).position(centerLatLng).icon(bitmapDescriptor).zIndex(10).draggable(false);
        if (option != null) {
            Overlay overlay = baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) models);
            overlay.setExtraInfo(bundle);
        }

        moveToLatLng(centerLatLng.latitude, centerLatLng.longitude);
    }

    /**
     * 注册监听器
     * @param listener
     */
    public void setMapEventListener (MapEventListener listener) {
        this.listener = listener;
    }

    /**
     * 添加统计信息标识
     * @param models
     */
    public void addStatisticsMarkers(List<ServiceStatisticsDef> models) {
        Timber.i("addStatisticsPointToMapView >>> ");

        // The map is cleared and the pin re-added first; addAnchorMarker clears again, so the pin
        // must be drawn before any statistics marker or it would wipe them. A null or zero anchor
        // leaves the map without a pin.
        if (baiduMap != null) {
            baiduMap.clear();
        }

        addAnchorMarker(anchorLatLng);

        if (models != null && models.size() > 0) {

            Timber.i("addStatisticsPointToMapView >>> list size = %s", models.size());

            for (final ServiceStatisticsDef model : models) {

                // Each marker's count is service points plus activities; entries with a zero
                // coordinate or a total of 0 or less are skipped.
                int markerCount = model.servicePointCount + model.activityCount;

                if (0 == model.lat) {
                    continue;
                }

                if (0 == model.lng) {
                    continue;
                }

                if (markerCount <= 0) {
                    continue;
                }

                // The count text and its size band are inflated from a layout and turned into the
                // icon; zIndex equals the count, so larger totals draw above smaller ones, for
                // example 350 above 12.
                View view = activity.getLayoutInflater().inflate(R.layout.statistics_marker_layout, null);
                TextView markerTv = (TextView) view.findViewById(R.id.statistics_marker_tv);
                markerTv.setText(formatCount(markerCount));
                markerTv.setBackgroundResource(getStatisticsIconId(markerCount));

                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

                LatLng centerLatLng = new LatLng(model.lat, model.lng);
                MarkerOptions option = (new MarkerOptions()).position(centerLatLng).icon(bitmapDescriptor)
                        .zIndex(markerCount).draggable(false);

                Overlay overlay = baiduMap.addOverlay(option);

                Bundle bundle = new Bundle();
                bundle.putSerializable("", model);
                // Type 2 in the extras marks a statistics marker; search markers use type 1.
                bundle.putInt("type", 2);

                overlay.setExtraInfo(bundle);
            }
        }
    }

    public void addSearchMarkers(Map<LatLng, List<MapServiceDef>> map) {
        Timber.i("addSearchPointOverlay >>> ");

        // Follows the same clear-then-pin order as addStatisticsMarkers.
        if (baiduMap != null) {
            baiduMap.clear();
        }

        addAnchorMarker(anchorLatLng);

        if (map != null && map.size() > 0) {
            for (final LatLng ll : map.keySet()) {

                final List<MapServiceDef> models = map.get(ll);

                Timber.i("addPointOverlay >>> size = %s", models.size());

                // Null keys, null lists and keys with a zero coordinate are skipped.
                if (ll == null) {
                    continue;
                }

                if (models == null) {
                    continue;
                }

                if (0 == ll.latitude) {
                    continue;
                }

                if (0 == ll.longitude) {
                    continue;
                }

                Overlay overlay;
                Bundle bundle;

                // A lone item with a media URL gets its picture as the icon; that marker is added
                // later in the callback, so continue skips the shared extras code after the
                // branch.
                if (models.size() == 1) {
                    String showUrl = getShareMediaUrl(models.get(0));

                    if (!TextUtils.isEmpty(showUrl)) {
                        loadBitmapFromUrl(showUrl, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {

                                // A picture that failed to load falls back to the type's icon.
                                BitmapDescriptor bitmapDescriptor = null != bitmap ? BitmapDescriptorFactory.fromBitmap(bitmap)
                                        : BitmapDescriptorFactory.fromResource(getDrawableId(getShowType(models.get(0)), anyPersonTagMatch(models)));

                                // Single-item markers use zIndex 20, so they draw above clusters
                                // at 10 and the pin at 1.
                                MarkerOptions option = (new MarkerOptions()).position(ll).icon(bitmapDescriptor)
                                        .zIndex(20).draggable(false);

                                Overlay overlay = baiduMap.addOverlay(option);

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", (Serializable) models);
                                bundle.putInt("type", 1);
                                overlay.setExtraInfo(bundle);

                            }
                        });
                        continue;
                    } else {
                        // A lone item without a URL uses the drawable for its show type, or the
                        // golden icon when its type is the default and its tag matched.
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(
                                getDrawableId(getShowType(models.get(0)), anyPersonTagMatch(models))
                        );
                        MarkerOptions option = (new MarkerOptions()).position(ll).icon(bitmapDescriptor)
                                .zIndex(20).draggable(false);
                        overlay = baiduMap.addOverlay(option);
                        bundle = new Bundle();

                    }
                } else {

                    // Several items at one point form a cluster whose icon reflects the count; 4
                    // items give the "_4" drawable and 12 give the "_plus" one.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(
                            getCountDrawableId(models.size(), anyPersonTagMatch(models))
                    );
                    MarkerOptions option = (new MarkerOptions()).position(ll).icon(bitmapDescriptor)
                            .zIndex(10).draggable(false);
                    overlay = baiduMap.addOverlay(option);
                    bundle = new Bundle();
                }

                // Extras for both direct branches hold the whole list under "list" with type 1.
                bundle.putSerializable("list", (Serializable) models);
                bundle.putInt("type", 1);
                overlay.setExtraInfo(bundle);
            }
        }
    }

    /**
     * 获取百度地图的实例对象
     * @return
     */
    public BaiduMap getBaiduMap () {
        // Exposes the map itself; overlays callers add through it are removed by the next
        // addAnchorMarker call.
        return baiduMap;
    }

    /**
     * 判断一个经纬度是否在屏幕之外,区域为左上角和右下角定义x，y最大范围
     * @param ll
     * @return
     */
    public boolean isOutOfView(LatLng ll) {
        // Null points, and any point before the map has loaded, count as outside.
        if (ll == null) {
            return true;
        }

        if (projection == null) {
            return true;
        }

        int x, y;// 右下角的坐标

        // The visible area runs from (0,0) to the screen width and the Y of the bottom-right
        // marker view, so points below that view count as outside; points on the edges count as
        // inside.
        x = ScreenUtils.getScreenWidth(activity);
        y = (int) (rightBottomPoint.getY());

        Point p = projection.toScreenLocation(ll);

        if (p != null && p.x >= 0 && p.x <= x && p.y >= 0 && p.y <= y) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取上次位置信息
     * @return
     */
    public BDLocation getLastLocation () {
        return lastLocation;
    }

    /**
     * 添加我的位置信息
     * @param latLng
     */
    public void addAnchorMarker(LatLng latLng) {

        Timber.i("addAnchorOverlay >>> ");

        // Null or zero coordinates leave the map and anchorLatLng untouched.
        if (latLng == null) {
            return;
        }

        if (0 == latLng.latitude) {
            return;
        }

        if (0 == latLng.longitude) {
            return;
        }

        // Clearing removes every overlay so that only one pin exists; a caller that also adds
        // other markers must call this first.
        if (baiduMap != null) {
            baiduMap.clear();
        }

        anchorLatLng = latLng;

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.me_pin_icon);
        // The pin is draggable, which feeds onMarkerDragEnd, and uses zIndex 1, the lowest value
        // in this class.
        MarkerOptions optionAnchor = (new MarkerOptions()).position(latLng).icon(bitmapDescriptor)
                .zIndex(1).draggable(true);
        baiduMap.addOverlay(optionAnchor);
    }

    /**
     * The host activity must forward its onResume and onPause to the map view through these two
     * methods.
     */
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * 执行一次逆地理编码，从经纬度转换为位置信息
     * @param reverseGeoPostion
     */
    public void reverseGeocode(LatLng reverseGeoPostion) {
        Timber.i("reverseGeoCode >>> ll = %s", reverseGeoPostion);
        if (reverseGeoPostion == null) {
            return;
        }

        // Null or zero positions are skipped; the result arrives later in
        // onGetReverseGeoCodeResult.
        if (0 == reverseGeoPostion.longitude) {
            return;
        }

        if (0 == reverseGeoPostion.latitude) {
            return;
        }

        geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(reverseGeoPostion));
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onDestroy() {
        // Stops location updates first, then releases the geocoder and the map view; the
        // controller must not be used afterwards.
        stopLocation();
        geoCoder.destroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 获取地图的缩放级别
     * @return
     */
    public float getZoomLevel () {
        return baiduMap.getMapStatus().zoom;
    }

    /**
     * 获取定位得到的经纬度位置
     * @return
     */
    public LatLng getLocatedLatLng() {
        // Null until the first accepted fix.
        return locatedLatLng;
    }
    /**
     * 获取地图上的标记位置
     * @return
     */
    public LatLng getAnchorLatLng() {
        // Null until the pin has been placed by a fix, a long press or a drag.
        return anchorLatLng;
    }

    /**
     * 获取左上角经纬度位置
     * @return
     */
    public LatLng getTopLeftLatLng () {
        return viewToLatLng(leftTopPoint);
    }

    /**
     * 获取右下角经纬度位置
     * @return
     */
    public LatLng getBottomRightLatLng () {
        return viewToLatLng(rightBottomPoint);
    }

    /**
     * 获取省份信息
     * @return
     */
    public String getProvinceName() {
        // A null or empty name becomes an empty string; the value comes from whichever of the last
        // accepted fix and the last successful reverse geocode wrote it most recently.
        return !TextUtils.isEmpty(provinceName) ? provinceName : "";
    }

    /**
     * 获取城市信息，或者市区信息
     * @return
     */
    public String getCityName() {
        return !TextUtils.isEmpty(cityName) ? cityName : "";
    }


    /**
     * 判断地图中心点位置是否发生变化了
     * @return
     */
    public boolean isCenterChanged () {
        Timber.i("isCenterLLChanged >>>");

        if (baiduMap == null) {
            return false;
        }

        if (baiduMap.getMapStatus() == null) {
            return false;
        }

        LatLng nowLatLng = baiduMap.getMapStatus().target;

        if (nowLatLng == null) {
            return false;
        }

        // Stays false until onMapReady or an accepted fix has recorded a baseline center.
        if (centerLatLng == null) {
            return false;
        }

        // The center counts as changed only after moving more than 100 by GeoUtil.getDistance from
        // the recorded center; the new center then becomes the baseline, so small pans add up
        // until together they pass that distance.
        if (GeoUtil.getDistance(centerLatLng.latitude, centerLatLng.longitude, nowLatLng.latitude, nowLatLng.longitude) > 100) {
            centerLatLng = nowLatLng;
            return true;
        }

        return false;
    }

    public void hideInfoWindow () {
        baiduMap.hideInfoWindow();
    }

    public void startLocation() {

        Timber.i("startLocation >>> ");

        // Without a network connection the client is stopped and the user told, so no fix follows.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            if (locationClient != null) {
                locationClient.stop();
            }
            ToastUtils.showToastText(activity, "没有网络连接，无法获取数据");
            return;
        }

        // A running client is asked for one more fix; otherwise starting it begins periodic fixes.
        if (locationClient.isStarted()) {

            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * 百度地图定位回发监听
     */
    class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            if (bdLocation == null) {
                return;
            }

            // Only these three location types are accepted; any other type goes straight to the
            // listener callback.
            if (bdLocation.getLocType() == 161 || 68 == bdLocation.getLocType()
                    || 61 == bdLocation.getLocType()) {
                // 161 表示网络定位结果
                lastLocation = bdLocation;

                locateRetryCount++;

                // A fix without a city code requests another fix and returns without notifying the
                // listener while the running count is 3 or less; with a fresh controller the first
                // three such fixes retry and the fourth proceeds.
                if (TextUtils.isEmpty(bdLocation.getCityCode()) && locateRetryCount <= 3) {
                    startLocation();
                    return;
                }

                cityName = bdLocation.getCity();
                provinceName = bdLocation.getProvince();

                // Stopping here ends the 3-second periodic scans; the locate button starts them
                // again.
                stopLocation();

                moveToLatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                // The fix becomes both the pin position and locatedLatLng, and the center baseline
                // is reset here for isCenterChanged.
                anchorLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                locatedLatLng = anchorLatLng;

                addAnchorMarker(anchorLatLng);

                centerLatLng = baiduMap.getMapStatus().target;

                reverseGeocode(anchorLatLng);

                updateUserCityPos(bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude());

            }

            // Runs for every non-null fix, accepted or not, except when a retry returned early.
            if (listener != null) {
                listener.onLocationReceived();
            }
        }
    }
}
