/*
 * A location picker screen: the user chooses a point on a map by locating the device, dragging the
 * map, searching keywords in the current city or tapping a list row, and the point is then
 * returned or uploaded depending on which caller class started it. initData reads the intent
 * extras and database records, then initView wires the views, builds the map, geocoder and
 * location client, centres the map on a starting point and installs a confirm action chosen by the
 * caller. Reverse geocode, search, list and locate callbacks all write the same shared fields
 * (latitude, longitude, address, poiName, city fields), so the last callback to run decides what
 * is submitted. Confirming either returns an intent directly, asks the server for geocoder info
 * and finishes in handleGeoCodeResult, or downloads and uploads a static map image whose upload
 * event ends in returnResult. initData must run before initView, and initMap before
 * initAnchorPosition, because later steps read mapIcon, activityName and geoCoder.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ServerSetting;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.share.weixin.BitmapUtils;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 分享地址
 */
public class ShareLocationActivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey so that resource upload
     * events meant for other screens are ignored here.
     */
    public static final String                      TAG         = "ShareLocationActivity";
    /**
     * Created and configured in initLocation but not started there; requestLocation starts it and
     * the listener stops it after one usable fix.
     */
    private              LocationClient             locationClient;
    private              MyLocationListener         locationListener;
    private              BaiduMap                   baiduMap;
    private              MapView                    mapView;
    /**
     * Set to NORMAL in initMap and reused by moveToMyPosition when it reapplies the my-location
     * configuration.
     */
    private              MyLocationConfiguration.LocationMode locationMode;
    /**
     * Null until initMap runs; initAnchorPosition, onActivityResult, the map drag listener and the
     * location listener all call reverseGeoCode on it.
     */
    private              GeoCoder geoCoder       = null;
    /**
     * Created in initPoiSearch and used only by the search button, so it exists before any search
     * can be requested.
     */
    private              PoiSearch poiSearch     =null;

    private EditText                                locationEt;
    private PrintButton serchButton;
    private View clearView;
    private ListView                                locationLv;
    private PoiAdapter poiAdapter;
    private ImageView iconIv;

    private String  address                         = "";   //通过搜索获取的地址
    private String  poiName                         = "";   //通过搜索获取的名称
    private String cityName                         = "";   //百度的cityName
    /**
     * Filled only by the location listener and returned by returnResult; the upload and
     * returnLocation paths use cityCode instead.
     */
    private String cityId                           = "";   //百度的citycode

    /**
     * Replaced wholesale by search results or reverse geocode POIs, and each new list is handed to
     * the adapter through setData.
     */
    private List<PoiInfo> poiList;    //搜索的数据
    /**
     * Together with longitude, 0 means "no coordinate": moveToCurPosition, submitLocation and
     * initAnchorPosition all treat a zero on either axis as unset, so a real point on the equator
     * or prime meridian is treated as missing.
     */
    private double  latitude                        = 0;
    private double  longitude                       = 0;
    /**
     * Counts location callbacks to cap cityCode retries; it is never reset, so later locate
     * presses share the same count.
     */
    private int     locateCount                     = 0;
    /**
     * Initial value only; uploadMapImage overwrites it with the current map zoom clamped to 3..18
     * before returnResult sends it back.
     */
    private int     zoomLevel                       = 19;   //默认缩放层级
    /**
     * Set by initView from the caller class (0, 1 or 2); the only reader is
     * setClearButtonVisibility, which leaves the clear button untouched in mode 0.
     */
    private int     mode                            = 2;

    /**
     * Taken from the intent; used for the database lookups in initData, the permission lock in
     * setupOrgConfirm and every uploadOrgPos call.
     */
    private String  orgId                           = "";

    private String servicePointId = "";
    private OrgListDef orgDef = null;
    /**
     * Canonical class name of the caller; almost every branch in this class (mode, confirm action,
     * anchor, geocode result, upload event) is selected by comparing against it.
     */
    private String activityName = "";   //哪个activity
    private OrgRelationDef orgRelationDef = null;   //由自己的uid和orgId查询出来的，从数据库，用来判断用户在组织中的权限
    private ResDataICONIOSGetMapIcon mapIcon = null;
    /**
     * When true, the web URL confirm accepts an empty text field and returns a blank location with
     * zero coordinates.
     */
    private boolean addressEmpty = false;


    /**
     * Written from the Pos extra, the stored org or service point, the org upload result and the
     * geocoder info result; it is what uploadOrgPos and returnLocation receive.
     */
    private String cityCode = "";   //提交服务器的citycode



    /**
     * Builds the screen after initData: picks the mode, binds views, installs the text watcher,
     * map, anchor position and search, then the buttons and the caller-specific confirm action.
     * initMap must precede initAnchorPosition because the latter calls reverseGeoCode on geoCoder.
     */
    private void initView() {

        // Service point edit, web URL and org creator callers get mode 0; org detail and service
        // list get mode 1; every other caller gets mode 2.
        if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())) {

            setHeaderText("");
            mode = 0;

        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {

            setHeaderText("");
            mode = 1;

        } else {
            setHeaderText("");
            mode = 2;
        }

        showHeaderBackBtn(true);

        locationEt = (EditText) findViewById(R.id.share_location_et);
        clearView = findViewById(R.id.map_location_del_btn);
        locationLv = (ListView) findViewById(R.id.share_location_listview);
        // The adapter starts with the empty list created in initData; later results reach it
        // through setData rather than by mutating this reference.
        poiAdapter = new PoiAdapter(poiList, this);
        locationLv.setAdapter(poiAdapter);
        serchButton = (PrintButton) findViewById(R.id.map_select_search_btn);
        iconIv = (ImageView) findViewById(R.id.share_location_map_iv);

        // Installed before the map starts producing addresses, so every text change from geocoding
        // or list taps updates the clear button.
        addTextWatcher();
        initMap();

        initAnchorPosition();

        initPoiSearch();

        View locateBtn = findViewById(R.id.share_location_locate_btn);
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation();
            }
        });

        // mapIcon is non-null here because initData replaces a missing extra with a new instance;
        // with no English name no icon is loaded at all.
        if (!TextUtils.isEmpty(mapIcon.getEnName())) {

            // A resource id of 0 makes Glide load the icon from its URL; any other id loads the
            // bundled drawable.
            int resId = getResourceId(mapIcon.getEnName());

            (resId == 0 ? Glide.with(this).load(mapIcon.getIconUrl()) : Glide.with(this).load(Integer.valueOf(resId))).into(iconIv);
        }


        serchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // Input is trimmed, so whitespace-only text counts as empty and shows a toast
                // instead of searching.
                String str = locationEt.getText().toString().trim();

                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showToastText(ShareLocationActivity.this, "");
                } else {

                    Timber.i("doSearch >>> str = %s", str);

                    // Searches only the first page, up to 50 results, inside cityName, which comes
                    // from the Pos extra, the stored org or service point, or the last device fix;
                    // results arrive in the listener set in initPoiSearch.
                    poiSearch.searchInCity((new PoiCitySearchOption())
                            .pageCapacity(50)   //每页返回条目数
                            .city(cityName)     //所在城市
                            .keyword(str)       //关键词
                            .pageNum(0));       //第0页开始
                }
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the clear button again
                // except in mode 0.
                locationEt.setText("");
            }
        });


        findViewById(R.id.share_location_zoomin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the current zoom with the SDK maximum exactly; at the limit only a
                // toast is shown instead of animating.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(ShareLocationActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate msuZoomIn = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(msuZoomIn);
                }
            }
        });

        findViewById(R.id.share_location_zoomout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check against the minimum zoom before zooming out.
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(ShareLocationActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate msuZoomOut = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(msuZoomOut);
                }
            }
        });

        // Service point edit, web URL and org callers each get an OK image button with their own
        // dialog chain; any caller not listed, including MapServiceEditActivity, gets the text
        // button that runs submitLocation.
        if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

            setupServicePointConfirm();

        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {

            setupWebUrlConfirm();

        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {

            setupOrgConfirm();

        } else {

            setSecondTextBtn("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitLocation();
                }
            });

        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration happens before initData and initView so replies to any request
        // started from this screen reach onEventMainThread.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_location_activity);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed and the event subscription removed before the base class
        // finishes destruction.
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the MapView as its lifecycle requires and closes the soft keyboard
        // tied to the address field.
        mapView.onPause();

        AppNavigator.hideSoftInput(this, locationEt.getWindowToken());

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored entirely.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 41:

                if (data != null) {
                    // Missing extras default to 0, in which case moveToCurPosition leaves the map
                    // where it is but the reverse geocode is still requested.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    latitude = lat;
                    longitude = lng;

                    moveToCurPosition(lat, lng);

                    LatLng mCenterLatLng = new LatLng(lat, lng);
                    // The reverse geocode callback then overwrites address, the text field, the
                    // coordinates and the POI list.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mCenterLatLng));
                }

                break;
        }

    }

    /**
     * EventBus delivers each WbEvent here on the main thread; four action types are handled and
     * all others are ignored.
     */
    public void onEventMainThread(WbEvent e) {

        if (WbEvent.ActionType.WB_UPLOAD_RES_API == e.getAction()) {

            //如果不是来自这个类的事件，则返回
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) return;

            // The waiting dialog shown by submitLocation is hidden on both success and failure.
            hideWaittingDialog();

            if (e.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, e.getKey(), "");
                return;
            }

            if (e.getPayload() != null) {
                JSONObject jsonObject = (JSONObject)e.getPayload();
                // The JSON payload carries the uploaded image URL under o_url, which
                // handleUploadResResult returns to the caller.
                handleUploadResResult(jsonObject);
            }

        } else if (WbEvent.ActionType.WB_UPLOAD_ORG_POS_API == e.getAction()) {

            if (e.getCode() != 200) {
                ToastUtils.showToastText(this, "");
                return;
            }

            // For the service list and service edit callers a successful org position upload ends
            // the screen with RESULT_OK and an empty intent; other callers receive the saved
            // values as ContentValues instead.
            if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {

                if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {
                    ToastUtils.showToastText(ShareLocationActivity.this, "组织位置设置成功，您可以创建服务了");
                } else if (TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
                    ToastUtils.showToastText(ShareLocationActivity.this, "组织位置设置成功，您可以创建服务点了");
                }

                setResult(Activity.RESULT_OK, new Intent());
                finishActivity();

            } else {
                if (e.getPayload() != null) {
                    ContentValues contentValues = (ContentValues) e.getPayload();
                    handleUploadOrgPosResult(contentValues);
                }

            }
        } else if (WbEvent.ActionType.WB_GET_GEOCODER_INFO_API == e.getAction()) {

            // Answer to OrgApi.getGeocoderInfo sent from the confirm dialogs; handleGeoCodeResult
            // performs the final return or upload.
            handleGeoCodeResult(e.getPayload());

        } else if (WbEvent.ActionType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API == e.getAction()) {

            // Only a successful batch service point update shows a toast; failures are silent.
            if (e.getCode() == 200) {
                ToastUtils.showToastText(ShareLocationActivity.this, "");
            }
        }
    }

    public static void start(Activity activity, String activityName) {
        // Plain start with no org, no service point, addressEmpty false and no initial position or
        // icon.
        startWithPermission(activity, activityName, "", "", false, null, null);
    }

    public static void startWithPermission(final Activity activity, final String activityName, final String orgId, final String servicePointId,
                                           final boolean addressEmpty, final Pos pos, final ResDataICONIOSGetMapIcon icon) {
        // The screen opens only after fine location permission is granted; if it is refused
        // nothing is started. The extra keys here are the ones initData reads back.
        PermissionHelper.requestSinglePermission("android.permission.ACCESS_FINE_LOCATION", new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                //启动位置选择、发送的Activity
                Intent intent = new Intent(activity, ShareLocationActivity.class);
                intent.putExtra("org_id", orgId);
                intent.putExtra("service_point_id", servicePointId);
                intent.putExtra("activity_name", activityName);
                intent.putExtra("address_empty", addressEmpty);
                // Both objects are read back with getSerializableExtra in initData, and either may
                // be null.
                intent.putExtra("gbdjek.intent.action.POS_DEF", pos);
                intent.putExtra("gbdjek.intent.action.ICON_DEF", icon);
                // Started for a result so the caller receives the intent built by returnResult or
                // returnLocation, or the empty RESULT_OK intent from the upload event.
                activity.startActivityForResult(intent, 30);
            }
        });
    }

    /**
     * Places a fixed, non-draggable marker above other overlays with a drop animation; it is used
     * only when the user may not set the org position, so the stored spot stays visible.
     */
    private void  addMarker(double lat, double lng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.wb3_goodat_point);
        //构建MarkerOption，用于在地图上添加Marker
        LatLng ll = new LatLng(lat, lng);
        MarkerOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap)
                .zIndex(10)
                .draggable(false)  // 不可手势拖拽
                .animateType(MarkerOptions.MarkerAnimateType.drop);	//动画类型


        //在地图上添加Marker，并显示
        if (option != null) baiduMap.addOverlay(option);
    }

    /**
     * In mode 0 the clear button keeps whatever visibility the layout gives it; other modes show
     * it only while the field has text.
     */
    private void setClearButtonVisibility(int visibility) {
        if (mode != 0) {
            clearView.setVisibility(visibility);
        }
    }

    private void handleUploadResResult(JSONObject resObj) {
        Timber.i("uploadResApiResult >>> ");

        // Only o_url is used as the returned image URL.
        String oUrl = JsonUtil.getString(resObj, "o_url");
        JsonUtil.getString(resObj, "b_url");

        returnResult(oUrl);
    }

    /**
     * 上传地图坐标位置至组织结果的处理
     */
    private void handleUploadOrgPosResult(ContentValues postion) {
        // Closes the keyboard first so it does not linger while the screen finishes.
        hideKeyboard();

        // A null payload returns early and the screen stays open.
        if (postion == null) {
            return;
        }

        // Copies the saved values from the payload into the shared fields; unlike the other exit
        // paths this one calls finish() without setting a result intent.
        address = ContentValuesUtil.getStringValue(postion, "address");
        cityCode = ContentValuesUtil.getStringValue(postion, "cityId");
        cityName = ContentValuesUtil.getStringValue(postion, "cityName");
        latitude = ContentValuesUtil.getDoubleValue(postion, "latitude");
        longitude = ContentValuesUtil.getDoubleValue(postion, "longitude");

        String msg = "";
        if (!TextUtils.isEmpty(address)) {

            Timber.i("uploadOrgPosApiResult >>> getServiceCount = %s", orgDef.getServiceCount());

        }

        ToastUtils.showToastText(ShareLocationActivity.this, msg);
        finish();

    }

    /**
     * Captures the current map centre as a static image and uploads it; the upload answer arrives
     * as WB_UPLOAD_RES_API and ends in returnResult. Network work runs on a new thread because it
     * cannot run on the main thread.
     */
    private void uploadMapImage() {

        // The cast truncates and the clamp keeps 3..18, e.g. zoom 19.6 becomes 19 then 18, zoom
        // 2.4 becomes 2 then 3.
        zoomLevel = (int)baiduMap.getMapStatus().zoom;

        if (zoomLevel > 18) {
            zoomLevel = 18;
        } else if (zoomLevel < 3) {
            zoomLevel = 3;
        }


        //注意获取地图图片需要放在子线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {

                URL url;

                try {
                    //准备请求，zoom缩放等级，height/width图片高度宽度，markerStyles样式
                    String query = String.format(Locale.US,
                            "&width=250&height=150&center=%s,%s&markers=%s,%s&zoom=%s&scale=2&markerStyles=-1,%s", longitude, latitude,
                            longitude, latitude, zoomLevel, "http://static.example/msg/icon/map_icon_positioning@2x.png");
                    String imgUrl = ServerSetting.url(ShareLocationActivity.this, "http", "staticimage?" + query, "http://api.map.baidu.com/staticimage?" + query);

                    Timber.i("uploadResApi >>> imageUrl = %s", imgUrl);

                    url = new URL(imgUrl);
                    //返回InputStream
                    InputStream is = url.openStream();
                    //转成Bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    //转成字节数组
                    byte[] mapImg = BitmapUtils.compressToPng(bitmap, true);
                    //Base64编码
                    String mapResUrl = Base64.encodeToString(mapImg, Base64.DEFAULT);
                    //构建UUID
                    String mapResUuid = UUID.randomUUID().toString();
                    String mapFileName = CacheFileHelper.getTempFileName("png");

                    //上传Res
                    OrgApi.requestApi(getMyUid(), mapResUuid, 1, "posMsg",
                            mapFileName, mapResUrl, "", "", null);

                } catch (IOException e) {
                    // On a URL or download failure requestApi is not reached, so no upload event
                    // will come; the dialog is hidden and a send error toast is shown.
                    ThrowableExtension.printStackTrace(e);
                    hideWaittingDialog();
                    ToastUtils.showToastText(ShareLocationActivity.this, "发送位置出错");
                }

            }
        }).start();
    }

    /**
     * Confirm path for callers without a dedicated flow; it needs non-empty text and non-zero
     * coordinates, e.g. lat 0 with lng 116 is rejected, before the waiting dialog and image upload
     * start.
     */
    private void submitLocation() {

        if (TextUtils.isEmpty(locationEt.getText().toString())) {   //此处需要判断文本框是否为空
            ToastUtils.showToastText(this, "地址不能为空");
            return;
        }

        if (latitude == 0.0 || longitude == 0.0) {  //如果坐标为空
            ToastUtils.showToastText(this, "");
            return;
        }

        showWaittingDialog();
        uploadMapImage();
    }

    private void  moveCursorToEnd() {
        // Only moves the cursor when there is text; the selection index equals the text length, so
        // it lands after the last character.
        if (!TextUtils.isEmpty(locationEt.getText().toString())) {
            locationEt.setSelection(locationEt.getText().toString().length());
        }
    }

    /**
     * Builds the result for the image upload path from the shared fields: the field text as
     * address, zoom after clamping, and cityId from the last device fix rather than cityCode.
     */
    private void returnResult(String imgUrl) {
        Timber.i("onResult >>> imgUrl = %s", imgUrl);

        Intent retIntent = new Intent();
        retIntent.putExtra("location_title", poiName);
        retIntent.putExtra("location_address", locationEt.getText().toString());
        retIntent.putExtra("location_lat", latitude);
        retIntent.putExtra("location_lng", longitude);
        retIntent.putExtra("location_zoom", zoomLevel);
        retIntent.putExtra("location_city_name", cityName);
        retIntent.putExtra("location_city_id", cityId);
        retIntent.putExtra("extra_img_url", imgUrl);

        setResult(RESULT_OK, retIntent);
        finishActivity();
    }

    /**
     * 返回结果
     */
    private void returnLocation(String cityId, String cityName, String address, String addressTitle, double latitude, double longitude) {
        Intent retIntent = new Intent();
        retIntent.putExtra("location_city_id", cityId);
        retIntent.putExtra("location_city_name", cityName);
        retIntent.putExtra("location_address", address);
        retIntent.putExtra("address_title", addressTitle);
        retIntent.putExtra("location_lat", latitude);
        retIntent.putExtra("location_lng", longitude);

        setResult(RESULT_OK, retIntent);
        finishActivity();
    }

    private void initPoiSearch() {


        // Results for searchInCity from the search button arrive in onGetPoiResult below; the
        // detail and indoor callbacks do nothing.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Any error status is ignored silently; an empty or missing result list shows a
                // not-found toast.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {

                        poiList = poiResult.getAllPoi();
                        poiAdapter.setData(poiList);
                        for (PoiInfo p : poiList) {
                            Timber.i("name = %s, address = %s", p.name, p.address);
                        }

                        // If the first result has no location, the list is still shown but the
                        // fields, text and map keep their previous values.
                        if (poiList.get(0).location == null) return;
                        // The first result becomes the current selection and the map is recentred
                        // on it.
                        latitude = poiList.get(0).location.latitude;
                        longitude = poiList.get(0).location.longitude;
                        poiName = poiList.get(0).name;
                        address = poiList.get(0).address;

                        // The text field prefers the address and falls back to the name; if both
                        // are empty it keeps its old text.
                        if (!TextUtils.isEmpty(address)) {
                            locationEt.setText(address);
                        } else if (!TextUtils.isEmpty(poiName)) {
                            locationEt.setText(poiName);
                        }

                        moveToCurPosition(latitude, longitude);
                    } else {
                        ToastUtils.showToastText(ShareLocationActivity.this, "没有找到相关位置信息");
                    }
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

    }

    private void hideKeyboard() {
        // Guards against being called before initView has bound the field.
        if (locationEt != null) {
            AppNavigator.hideSoftInput(this, locationEt.getWindowToken());
        }
    }


    /** 初始化原始位置 */
    private void initData(Intent intent) {

        // Created before the adapter is built in initView so it starts with an empty, non-null
        // list.
        poiList = new ArrayList<>();    //初始化数据

        if (intent != null) {

            orgId = intent.getStringExtra("org_id");
            activityName = intent.getStringExtra("activity_name");
            servicePointId = intent.getStringExtra("service_point_id");
            addressEmpty = intent.getBooleanExtra("address_empty", false);
            // The icon and position objects are read back from the keys written by
            // startWithPermission.
            mapIcon = (ResDataICONIOSGetMapIcon) intent.getSerializableExtra("gbdjek.intent.action.ICON_DEF");

            Pos pos = (Pos) intent.getSerializableExtra("gbdjek.intent.action.POS_DEF");
            applyPos(pos);
        }

        if (mapIcon == null) {
            mapIcon = new ResDataICONIOSGetMapIcon();
        }

        Timber.i("initData >>> enName = %s, cnName = %s, iconUrl= %s", mapIcon.getEnName(), mapIcon.getCnName(), mapIcon.getIconUrl());

        orgDef = OrgListDef.getDbOrgListDef(orgId);
        if (orgDef == null) {
            orgDef = new OrgListDef();
        }

        // The user's relation to the org decides the SET_ORG_POS permission checked in
        // initAnchorPosition and setupOrgConfirm; orgId is passed for both id arguments.
        orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        if (orgRelationDef == null) {
            orgRelationDef = new OrgRelationDef();
        }


    }

    /**
     * Copies address and city from the position when present; coordinates are taken only when gps
     * has at least two entries, index 0 as latitude and 1 as longitude, e.g. [39.9, 116.4] gives
     * latitude 39.9.
     */
    private void applyPos(Pos pos) {

        if (pos != null) {
            address = pos.getAddress();
            cityName = pos.getCityName();
            cityCode = pos.getCityId();
        }

        if (pos != null && pos.getGps() != null && pos.getGps().size() > 1) {
            latitude = pos.getGps().get(0);
            longitude = pos.getGps().get(1);
        }

    }

    /**
     * Recentres the map without touching the my-location dot; either coordinate being 0 skips the
     * move, and SDK exceptions are logged rather than thrown.
     */
    private void  moveToCurPosition(double latitude, double longitude) {
        Timber.i("moveToCurPosition >>> ");
        if (0.0 == latitude || 0.0 == longitude) {
            return;
        }

        try {
            LatLng latLng = new LatLng(latitude, longitude);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);

            if (baiduMap != null) {
                baiduMap.setMapStatus(msu);
                baiduMap.animateMapStatus(msu);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Recentres on the device fix and also sets the my-location dot; unlike moveToCurPosition it
     * does not skip zero coordinates.
     */
    private void moveToMyPosition(double latitude, double longitude) {
        Timber.i("moveToMyCurPosition >>> ");

        try {
            LatLng mCenterLatLng = new LatLng(latitude, longitude);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mCenterLatLng);

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();


            if (baiduMap != null) {
                baiduMap.setMyLocationData(locData);
                baiduMap.setMapStatus(msu);
                baiduMap.animateMapStatus(msu);
                // The configuration is reapplied with the stored mode after each fix.
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, false, null));
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Final step after a confirm dialog requested geocoder info: stores result.cityCode and then
     * returns or uploads by caller. Callers not matched here, including the default ones, get no
     * further action.
     */
    private void handleGeoCodeResult(Object payload) {

        if (payload == null) {
            return;
        }

        JSONObject jsonObject = (JSONObject)payload;
        JSONObject resultObj = JsonUtil.getJsonObject(jsonObject, "result");
        cityCode = JsonUtil.getString(resultObj, "cityCode");
        Timber.i("cityCode = %s", cityCode);



        // The field text is used as the address for every branch, so whatever the user typed is
        // what gets saved.
        String str = locationEt.getText().toString();

        if (TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {

            returnLocation(cityCode, cityName, str, poiName, latitude, longitude);

        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())) {

            // For org detail an empty field asks for confirmation and then uploads blank values
            // with 0.0 coordinates, clearing the org position.
            if (TextUtils.isEmpty(str)) {   //如果地址为空

                DialogUtil.showNormalTextDialog(ShareLocationActivity.this, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发送请求
                        OrgApi.uploadOrgPos(getMyUid(), orgId, orgDef.getOrgName(), "", "", "", "", 0.0, 0.0);

                    }
                });


            } else {

                // The upload result arrives as WB_UPLOAD_ORG_POS_API and is handled in
                // onEventMainThread.
                OrgApi.uploadOrgPos(getMyUid(), orgId, orgDef.getOrgName(), cityCode, cityName, str, poiName, latitude, longitude);
            }

        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

            returnLocation(cityCode, cityName, str, poiName, latitude, longitude);

        } else if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())
                || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {

            // Service list and service edit callers require text; their upload success finishes
            // the screen from onEventMainThread.
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showToastText(ShareLocationActivity.this, "");
                return;
            }

            OrgApi.uploadOrgPos(getMyUid(), orgId, orgDef.getOrgName(), cityCode, cityName, str, poiName, latitude, longitude);
        }


    }

    /**
     * 初始化锚点位置
     */
    private void initAnchorPosition() {

        if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())
                && !TextUtils.isEmpty(orgDef.getAddress())) {   //来自组织详情，且组织地址不为空

            latitude = orgDef.getLatitude();
            longitude = orgDef.getLongitude();
            address = orgDef.getAddress();
            cityName = orgDef.getCityName();
            cityCode = orgDef.getCityId();
            moveToCurPosition(orgDef.getLatitude(), orgDef.getLongitude());

            LatLng latLng = new LatLng(orgDef.getLatitude(), orgDef.getLongitude());
            // This request and the one in the common block below both reverse geocode the same
            // point, so the callback runs for each.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

            // Users without permission to set the org position get a fixed marker at the stored
            // spot.
            if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {

                addMarker(latitude, longitude);
            }


        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {

            // A missing service point record leaves the fields as applyPos set them.
            OrgServicePointDef servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);

            if (servicePointDef != null) {
                latitude = servicePointDef.getLatitude();
                longitude = servicePointDef.getLongitude();
                address = servicePointDef.getAddress();
                cityName = servicePointDef.getCityName();
                cityCode = servicePointDef.getCityId();
                moveToCurPosition(latitude, longitude);

                LatLng latLng = new LatLng(orgDef.getLatitude(), orgDef.getLongitude());
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }


        // Coordinates from any of the branches above or from the Pos extra land here; a zero on
        // either axis falls through to automatic location.
        if (0.0 != latitude && 0.0 != longitude) {
            moveToCurPosition(latitude, longitude);

            LatLng latLng = new LatLng(latitude, longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

            return;
        }

        requestLocation();  //如果为空，要自动定位
    }


    /**
     * Dialog about the anchor being far from the org position; its second button leads on to
     * showOrgAnchorDialog with the org address.
     */
    private void showAddressAnchorDialog(final String anchorPos, final String orgPos) {

        DialogUtil.showTwoButtonTextDialog(this, "", "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（"
                        + anchorPos +"）与您所在组织位置（" + orgPos + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，" +
                        "确保用户可以通过地图正常查看到您的服务点", "去调整锚点位置", "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showOrgAnchorDialog(anchorPos, orgDef.getAddress());

                    }
                }
        );
    }

    /**
     * 显示对话框，确认服务点的地图锚点位置与手动输入的位置
     */
    private void showAnchorDialog(String anchorPos, String inPos) {



        DialogUtil.showNormalTextDialog(this, "" , "服务点的地图锚点位置为（" + anchorPos +"），" +
                        "手动输入位置为（" + inPos + "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.getGeocoderInfo(latitude, longitude);
            }
        });

    }

    /** 初始化地图 */
    private void initMap() {
        // Starts at zoom 17 with the built-in zoom controls and overlooking gestures off and the
        // my-location layer on, then creates the location client and geocoder.
        mapView = (MapView)findViewById(R.id.share_location_map_view);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17.0f).build()));
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMyLocationEnabled(true);

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, false, null));

        initLocation();

        geoCoder = GeoCoder.newInstance();

        //地图拖动结束后，根据中心坐标反向解析
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Timber.i("lat = %s, lon = %s", mapStatus.target.latitude, mapStatus.target.longitude);
                LatLng mCenterLatLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mCenterLatLng));
            }
        });

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result or one without a location is ignored and the previous fields stay.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getLocation() != null) {
                    // Overwrites the address, text field and coordinates with the geocoded point,
                    // undoing any typed text or list selection.
                    address = reverseGeoCodeResult.getAddress();
                    locationEt.setText(address);
                    moveCursorToEnd();
                    latitude = reverseGeoCodeResult.getLocation().latitude;
                    longitude = reverseGeoCodeResult.getLocation().longitude;

                    poiList = reverseGeoCodeResult.getPoiList();

                    //当前地址作为列表第一项
                    PoiInfo currentInfo = new PoiInfo();
                    currentInfo.address = address;
                    currentInfo.name = "";
                    currentInfo.location = reverseGeoCodeResult.getLocation();
                    // If the result has no POI list the adapter receives null and shows no rows,
                    // because getCount returns 0 for null.
                    if (poiList != null) {
                        poiList.add(0, currentInfo);
                    }

                    poiAdapter.setData(poiList);
                }
            }


        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map tap only dismisses the keyboard; returning false leaves POI taps
                // unconsumed.
                AppNavigator.hideSoftInput(ShareLocationActivity.this, locationEt.getWindowToken());
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /** 初始化定位 */
    private void initLocation() {
        //初始化LocationClient类
        locationClient = new LocationClient(this);
        //注册定位监听
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);            //是否打开GPS
        option.setCoorType("");
        // A 3000 ms scan span would keep fixes coming every 3 seconds, which is why the listener
        // stops the client after a usable fix.
        option.setScanSpan(3000);		//定位请求间隔
        option.setIsNeedAddress(true);      //需要地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);      //高精度定位模式

        locationClient.setLocOption(option);

    }

    /** 请求定位 */
    private void requestLocation() {
        // Without a network the client is stopped and a toast is shown instead of locating.
        if (!isNetworkConnected()) {
            if (locationClient != null) locationClient.stop();
            ToastUtils.showToastText(ShareLocationActivity.this, "没有网络连接，无法获取数据");
        } else {
            if(locationClient != null) {
                // A running client is asked for a fresh fix; a stopped one is started again.
                if(locationClient.isStarted()) {
                    locationClient.requestLocation();
                } else {
                    locationClient.start(); //重新获取定位
                }
            }
        }
    }

    /** 设置组织 */
    private void setupOrgConfirm() {


        // An empty orgId skips the lock, so screens opened without an org can always edit.
        if (!TextUtils.isEmpty(orgId) && !orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
            locationEt.setEnabled(false);
            findViewById(R.id.map_select_pin_layout).setVisibility(View.GONE);
            serchButton.setVisibility(View.GONE);
            clearView.setVisibility(View.GONE);
            return;
        }

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strInput = locationEt.getText().toString();

                // No stored address and no input: reject. Stored address but empty input: confirm,
                // then upload blanks with 0.0 coordinates to clear it. Any input: confirm, then
                // request geocoder info.
                if (TextUtils.isEmpty(orgDef.getAddress()) && TextUtils.isEmpty(strInput)) {

                    ToastUtils.showToastText(ShareLocationActivity.this, "组织定位不能为空");

                } else if (!TextUtils.isEmpty(orgDef.getAddress()) && TextUtils.isEmpty(strInput)) {

                    DialogUtil.showNormalTextDialog(ShareLocationActivity.this, "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OrgApi.uploadOrgPos(getMyUid(), orgId, orgDef.getOrgName(), "", "", "", "", 0.0, 0.0);
                        }
                    });

                } else {    //当文本框不为空的时候

                    DialogUtil.showNormalTextDialog(ShareLocationActivity.this, "", ""
                            + strInput, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OrgApi.getGeocoderInfo(latitude, longitude);
                        }
                    });
                }
            }
        });
    }


    /**
     * 设置服务点
     */
    private void setupServicePointConfirm() {

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = locationEt.getText().toString();

                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showToastText(ShareLocationActivity.this, "服务点定位不能为空");
                } else {
                    // address is updated by reverse geocoding and search but not by list taps, so
                    // after a tap this compares against the last geocoded or searched address.
                    if (TextUtils.equals(address, str)) {   //如果手动输入的数据和锚点地址一致
                        String msg = "服务点的地图锚点位置为（" + address +"";
                        DialogUtil.showNormalTextDialog(ShareLocationActivity.this, "" , msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgApi.getGeocoderInfo(latitude, longitude);
                            }
                        });
                    } else {    //用户手动输入的数据不同
                        if (str.contains(cityName) || str.contains(address)) {  //包含市或者包含address
                            showAnchorDialog(address, str);

                        } else {    //不包含市以及address
                            showCityAnchorDialog(address, str);
                        }
                    }
                }
            }
        });


    }

    /**
     * Web URL flow: empty text is rejected unless addressEmpty, in which case a blank location
     * with 0.0 coordinates is returned at once; any text is confirmed and then geocoded through
     * the server.
     */
    private void setupWebUrlConfirm() {


        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strInput = locationEt.getText().toString();

                if (TextUtils.isEmpty(strInput) && !addressEmpty) {
                    ToastUtils.showToastText(ShareLocationActivity.this, "定位不能为空");

                } else if (TextUtils.isEmpty(strInput) && addressEmpty) {
                    returnLocation("", "", "", "",  0.0, 0.0);
                } else {
                    String msg = "确认使用位置：" + strInput;
                    DialogUtil.showNormalTextDialog(ShareLocationActivity.this, "", msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrgApi.getGeocoderInfo(latitude, longitude);
                        }
                    });
                }

            }
        });


    }

    /**
     * Warns that the typed text and anchor differ; its second button picks the next dialog:
     * showAnchorDialog when the anchor contains the org's city name, else showAddressAnchorDialog,
     * which leads to showOrgAnchorDialog. Every confirm in this chain ends in
     * OrgApi.getGeocoderInfo.
     */
    private void showCityAnchorDialog(final String anchorPos, final String inPos) {   //锚点位置与手动输入的位置差别较大时，系统提示

        DialogUtil.showTwoButtonTextDialog(this, "", "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（"
                + anchorPos + "" + inPos +"）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保" +
                "用户可以通过地图正常查看到您的服务点", "去调整锚点位置", "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(orgDef.getCityName()) && anchorPos.contains(orgDef.getCityName())) {
                            showAnchorDialog(anchorPos, inPos);
                        } else {
                            showAddressAnchorDialog(anchorPos, orgDef.getAddress());
                        }

                    }
                }
        );
    }

    /**
     * 显示对话框，确认服务点的地图锚点位置与组织位置
     */
    private void showOrgAnchorDialog(String anchorPos, String orgPos) {



        DialogUtil.showNormalTextDialog(this, "" , "服务点的地图锚点位置为（" + anchorPos +"），" +
                "组织位置为（" + orgPos + "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.getGeocoderInfo(latitude, longitude);
            }
        });

    }


    private void addTextWatcher() {
        locationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows the clear button only while the field holds text, subject to the mode rule
                // in setClearButtonVisibility.
                if (editable.length() > 0) {
                    setClearButtonVisibility(View.VISIBLE);
                } else {
                    setClearButtonVisibility(View.GONE);
                }
            }
        });
    }

    /** listview适配器 */
    private class PoiAdapter extends BaseAdapter {

        private Context context;
        private List<PoiInfo> poiInfos;
        /**
         * Compared by reference, so after setData replaces the list no new row matches and no tick
         * is shown.
         */
        private PoiInfo selectedItem = null;

        public PoiAdapter(List<PoiInfo> poiInfos, Context context) {
            this.poiInfos = poiInfos;
            this.context = context;
        }

        public void setData(List<PoiInfo> poiInfos) {
            // The list is replaced, not copied, and redrawn at once; null is allowed.
            this.poiInfos = poiInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (poiInfos != null) {
                return poiInfos.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (poiInfos != null) {
                return poiInfos.get(position);
            }
            // Returns an empty item for a null list, though getCount is 0 then so rows are not
            // requested.
            return new PoiInfo();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;

            // Recycled rows reuse their holder from the view tag instead of inflating and looking
            // up the views again.
            if (convertView == null) {

                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.share_poi_list_item, null);
                holder.addressView = (TextView) view.findViewById(R.id.share_poi_item_addresstv);
                holder.titleView = (TextView)view.findViewById(R.id.share_poi_item_titletv);
                holder.printView = (PrintView) view.findViewById(R.id.share_poi_item_btn);
                holder.subView = (TextView)view.findViewById(R.id.share_poi_item_textview);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final PoiInfo item = (PoiInfo) getItem(position);



            // Rows with both name and address use the title and address lines; rows missing either
            // show the one they have in the single sub line, which is how the geocoded
            // current-address row appears.
            if (!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.address)) {
                holder.titleView.setText(item.name);
                holder.addressView.setText(item.address);
                holder.subView.setText("");
            } else {
                if (!TextUtils.isEmpty(item.name)) {
                    holder.subView.setText(item.name);
                } else if (!TextUtils.isEmpty(item.address)) {
                    holder.subView.setText(item.address);
                }

                holder.addressView.setText("");
                holder.titleView.setText("");
            }

            holder.printView.setVisibility(selectedItem == item ? View.VISIBLE : View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a location cannot be selected.
                    if (item.location == null) return;
                    selectedItem = item;

                    if (!TextUtils.isEmpty(item.address)) {
                        locationEt.setText(item.address);
                    } else if (!TextUtils.isEmpty(item.name)) {
                        locationEt.setText(item.name);
                    }

                    // Sets the selection fields; poiName becomes empty for the geocoded
                    // current-address row, and address is left unchanged.
                    latitude = item.location.latitude;
                    longitude = item.location.longitude;
                    poiName = item.name;

                    // Redraws so the tick moves to the tapped row.
                    notifyDataSetChanged();

                    moveCursorToEnd();

                    moveToCurPosition(latitude, longitude);

                }
            });

            return view;
        }

        private class ViewHolder {
            TextView titleView;
            TextView addressView;
            PrintView printView;
            TextView subView;
        }
    }

    /** 百度定位监听 */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Accepts network, GPS and type 68 fixes; other fix types are ignored and the client keeps
         * running.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location.getLocType() == BDLocation.TypeNetWorkLocation
                    || 68 == location.getLocType()
                    || BDLocation.TypeGpsLocation == location.getLocType()) {

                // Written before the cityCode check, so a fix without a city code still overwrites
                // both.
                cityId = location.getCityCode();
                cityName = location.getCity();

                locateCount ++;
                // Retries while the city code is missing: with four null fixes in a row, counts 1
                // to 3 each request again and count 4 stops the client and gives up.
                if (location.getCityCode() == null && locateCount <= 3) {    //获取cityCode失败且重试次数不超过3次
                    requestLocation();
                    Timber.i("onReceiveLocation do return.");
                    return;
                } else {
                    if (location.getCityCode() == null) {   //重试3次以后仍然获取不到，则关闭定位，停止重试
                        if (locationClient != null) {
                            locationClient.stop();
                        }
                        return;
                    }
                }

                // A usable fix stores the device position, recentres with the my-location dot and
                // reverse geocodes the point, whose callback later overwrites the text set just
                // below.
                LocationUpdater.updatePosition(ShareLocationActivity.this.getApplicationContext(), getMyUid(), cityId, cityName, location.getLatitude(), location.getLongitude());

                moveToMyPosition(location.getLatitude(), location.getLongitude());

                LatLng mCenterLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mCenterLatLng));     //根据中心坐标反向解析

                if (location.getAddrStr() != null) {    //通过百度获取地址信息

                    // Fills the field with the SDK's own address at once and places the cursor
                    // after it.
                    locationEt.setText(location.getAddrStr());
                    Selection.setSelection(locationEt.getText(), locationEt.getText().length());

                }

                // Stops after one usable fix so the 3 second scan does not keep moving the map.
                if (locationClient != null) {
                    locationClient.stop();
                } else {
                    locateCount ++;
                    if (locateCount >= 3) {
                        if (locationClient != null) locationClient.stop();
                        ToastUtils.showToastText(ShareLocationActivity.this, "");
                    }
                }

            }
        }
    }
}
