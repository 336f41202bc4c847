/*
 * Shows a map of nearby users who share interest tags within one industry, and lets the user
 * choose which tags to match on. Startup reads the current user's city and coordinates, the cached
 * tags and the persisted tag selection, then requests a random user list. Results arrive later as
 * EventBus events in onEventMainThread, which stores them in nearbyUsers, clusters them into map
 * markers and updates the prompt text. Tag clicks, the refresh button, a city change reported by
 * the location listener and a return from the tag manager all lead to reloadUserList. The selected
 * tag ids are saved per industry on pause, on back press and before the menu screens open, and
 * read back from preferences when needed.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Registered with EventBus from onCreate until onDestroy; every server result this screen reacts
 * to comes in through onEventMainThread.
 */
public class TagIndustryActivity extends BaseActivity {

    private static final String TAG = "TagIndustryActivity";

    private View          locationButton = null; // 定位按钮
    private PrintButton zoomInButton     = null; // 缩放按钮
    private PrintButton zoomOutButton    = null; // 缩放按钮

    /**
     * City code that filters the user-list query and is compared with the discussion group's city;
     * it starts from the user profile and is replaced when a located city code differs.
     */
    private String cityId   = "";
    private String cityName = "";
    private String industryId     = "";

    /**
     * Last known coordinates, seeded from the user profile; the location listener compares a new
     * fix against them to decide whether to upload the position.
     */
    private double longitude = 0;
    private double latitude = 0;

    /**
     * Time of the last location start, used for the 3-second throttle in startLocation; initMap
     * resets it to 0 so the first start always passes.
     */
    private long lastLocationTime = 0;

    private LocationClient            locationClient;         // 定位用
    private TextView                  discussButton;          // 地图上的讨论组的按钮
    private TextView                  promptTextView;         // 提示文本
    private RelativeLayout            labelLayout;            // 标签卷纸的父容器
    private RelativeLayout            noLabelLayout;          // 没有标签
    private TextView                  refreshButton;          // 刷新按钮
    private LableViewGroup            labelViewGroup;         // 标签栏
    private PrintView                 pulloutButton;          // 放下标签按钮
    private MapView                   mapView;
    private BaiduMap                  baiduMap;
    private Projection projection;

    /**
     * Holds the integer part of the zoom, so markers are re-clustered only when the whole zoom
     * level changes, not on every fractional step.
     */
    private float         currentZoom;    // 地图当前放大倍率
    private List<TagIndustryDef> labelList;
    /**
     * Selected tag ids in click order; this is the selection state that is persisted as a
     * comma-joined string and sent, as names, in user-list requests.
     */
    private  ArrayList<String> selectedLabelIds;
    /**
     * Rebuilt from selectedLabelIds in reloadUserList; the popup adapter holds this same list to
     * decide which of a user's tags to move to the front.
     */
    private  ArrayList<String> selectedLabelNames;
    /**
     * Replaced by the payload of each successful user-list event; each entry must carry latitude
     * and longitude as numeric strings, plus distance, praise_total_count, label_names, user_id
     * and avatar_thumbnail_url for the popup rows.
     */
    private List<ContentValues> nearbyUsers;
    private LabelDiscussionGroupDef discussGroup;

    private CustomDialog loadingDialog;

    /**
     * Time of the last accepted manual refresh, for the 1-second throttle on the refresh button.
     */
    private long lastRefreshTime = 0;
    /**
     * Mirrors the last value the tag group reported to its layout listener; starts true so the
     * pullout button is only touched when the report changes.
     */
    private boolean labelsExpanded = true;
    /**
     * Set by the refresh button and cleared only when a non-empty user list arrives, which is when
     * the "list refreshed" toast is shown.
     */
    private boolean refreshingUserList = false;
    private IndustryDef industry =  null;

    /**
     * Opens the screen only from the permission callback, so the activity is not started before
     * location permission is granted; the industry id travels as the "industry_id" extra read by
     * initData.
     */
    public static void startTagIndustry(final Activity activity, final String industryId){

        AppNavigator.requestLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, TagIndustryActivity.class);
                intent.putExtra("industry_id", industryId);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Must run before initViews, which reads industry for the header title; loadSelectedLabels
     * comes before reloadUserList so the first request uses the persisted selection.
     */
    private void initData(Intent intent){
        UserInfoDef userInfoDef = ApiManager.getCurrentUser();
        if(userInfoDef != null){
            cityId = userInfoDef.getCityId();
            longitude = userInfoDef.getLongitude();
            latitude = userInfoDef.getLatitude();
        }
        nearbyUsers = new ArrayList<>();
        industryId = intent.getStringExtra("industry_id");
        Timber.i("initData mIndustryId = %s", industryId);
        industry = LabelApi.findIndustryById(industryId);
        // A blank IndustryDef replaces a missing one so the header and the popup row clicks can
        // still read its id and name.
        if(industry == null){
            industry = new IndustryDef();
        }
        selectedLabelIds = new ArrayList<>();
        selectedLabelNames = new ArrayList<>();
        labelList = new ArrayList<>();
        // Reads the locally cached tags at once; the fetch on the next line refreshes them
        // asynchronously and its WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID event calls loadLabels.
        labelList = LabelApi.getTagIndustryDefs(SyncManager.getUid(), industryId);
        LabelApi.fetchTagIndustryInfoList(SyncManager.getUid(), industryId);
        loadSelectedLabels();
        // Names are resolved from the ids inside reloadUserList, so selectedLabelNames needs no
        // filling here.
        reloadUserList();
    }

    private void initViews(){
        showHeaderBackBtn(true);
        setHeaderText(industry.getIndustryName());
        ((TextView)findViewById(R.id.tag_industry_title_tv)).setText("兴趣爱好");
        labelViewGroup = (LableViewGroup) this.findViewById(R.id.tag_industry_view_group);
        noLabelLayout = (RelativeLayout) this.findViewById(R.id.tag_industry_no_lable_layout);
        promptTextView = (TextView) this.findViewById(R.id.tag_industry_promp_textview);
        pulloutButton = (PrintView) this.findViewById(R.id.tag_industry_pullout_btn);
        // An empty listener still makes the panel clickable, so taps on it are consumed here
        // instead of reaching the views underneath.
        findViewById(R.id.tag_industry_lables_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing
            }
        });
        findViewById(R.id.tag_industry_add_lable_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryManageActivity.class);
                intent.putExtra("industry_id", industryId);
                // Request code 2 is the one onActivityResult checks to reload tags and selection
                // after the manager closes; the selection is saved so the stored ids match what is
                // on screen.
                startActivityForResult(intent, 2);
                saveSelectedLabels();

            }
        });
        pulloutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setLabelSingleLine takes an isMultiLine flag and negates it, so a single-line
                // group is expanded here and shows the up arrow, while an expanded one collapses
                // back and shows the down arrow.
                if (labelViewGroup.isSingleLine()) {
                    setLabelSingleLine(true);
                    pulloutButton.setIconText(R.string.wb_icon_circlearrow_up);

                } else {
                    setLabelSingleLine(false);
                    pulloutButton.setIconText(R.string.wb_icon_circlearrow_down);
                }
            }
        });

            this.findViewById(R.id.tag_industry_list_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full user list only when results exist, passing the users,
                    // selected ids, current prompt text and industry id; otherwise it toasts that
                    // nobody matches.
                    if(nearbyUsers!=null&&nearbyUsers.size()>0) {
                        Intent targetIntent = new Intent(TagIndustryActivity.this, TagIndustryUserListActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("user_list", (Serializable) nearbyUsers);
                        mBundle.putSerializable("select_id_list", selectedLabelIds);
                        mBundle.putString("text", promptTextView.getText().toString());
                        mBundle.putString("industry_id", industryId);
                        targetIntent.putExtras(mBundle);
                        startActivity(targetIntent);
                    }else{
                        ToastUtils.showToastText(TagIndustryActivity.this, "没有符合要求的人员");
                    }
                }

            });
        locationButton = this.findViewById(R.id.tag_industry_location_btn);
        zoomInButton = (PrintButton) this.findViewById(R.id.tag_industry_zoomin_btn);
        zoomOutButton = (PrintButton) this.findViewById(R.id.tag_industry_zoomout_btn);
        labelLayout = (RelativeLayout) this.findViewById(R.id.tag_industry_lable_layout);
        locationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exact comparison with the map's maximum zoom; at the limit a toast replaces the
                // zoom-in animation. The zoom-out button below does the same against the minimum.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(TagIndustryActivity.this, "已放大至最高级别");
                    return;
                }
                MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(u);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showToastText(TagIndustryActivity.this, "已缩小至最低级别");
                    return;
                }
                MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(u);
            }
        });
        discussButton = (TextView) this.findViewById(R.id.tag_industry_discuss_btn);
        refreshButton = (TextView) this.findViewById(R.id.tag_industry_refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debug(TAG, "mSelectLabelIdList size = " + selectedLabelIds.size());
                // 两次刷新至少间隔1秒
                long currentTime = TimeUtils.getCurrentTimeMillis();
                // Example: last refresh at 4500 ms and a click at 5200 ms gives 700, which is not
                // above 1000, so the click is only logged; a click at 5600 ms reloads and stores
                // the new time.
                long locTimeInterval = currentTime - lastRefreshTime;
                if (locTimeInterval > 1 * 1000) {
                    refreshingUserList = true ;
                    reloadUserList();
                    lastRefreshTime = TimeUtils.getCurrentTimeMillis();
                } else {
                    AppLogger.debug(TAG, "locTimeInterval < 1 * 1000");
                }
            }
        });
        discussButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterDiscussGroup();
            }
        });

        // The tag group reports a boolean after layout; the pullout button is visible only while
        // it reports true, and the labelsExpanded check skips repeated identical updates.
        labelViewGroup.setOnLabelLayout(new LableViewGroup.OnLabelLayoutListener() {
            @Override
            public void onLabelLayout(boolean isFinishLayout) {
                if (labelsExpanded != isFinishLayout) {
                    labelsExpanded = isFinishLayout;
                    pulloutButton.setVisibility(isFinishLayout ? View.VISIBLE : View.GONE);
                }
            }
        });
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        // loadLabels relies on labelViewGroup, noLabelLayout, labelLayout, pulloutButton and
        // promptTextView, so it must stay after all of them are looked up above.
        loadLabels();
    }

    /**
     * Sets up the map with overlook and rotate gestures off and a zoom of 14, hooks marker clicks,
     * load and zoom changes, centres on the profile location and starts the first location fix.
     */
    private void initMap() {
        mapView = (MapView) this.findViewById(R.id.tag_industry_mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // Each marker carries in its extra info the list of users merged into it by
        // addPersonToMap; returning true marks the click as handled.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    Bundle bundle = marker.getExtraInfo();
                    List<ContentValues> temp = (List<ContentValues>) bundle.getSerializable("list");
                    showUserListPopup(temp);
                }
                return true;
            }
        });
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build()));
        mapView.showZoomControls(false);
        // The projection exists only after the map has loaded, and addPersonToMap draws nothing
        // without it, so users fetched before loading are drawn here.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                projection = baiduMap.getProjection();
                addPersonToMap(nearbyUsers);

            }
        });
        currentZoom = baiduMap.getMapStatus().zoom;
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                // Example: currentZoom 14 and a status zoom of 14.6 truncates to 14, so nothing is
                // redrawn; moving to 15.1 gives 15, so markers are re-clustered because screen
                // distances between users have changed.
                int zoomLevel = (int) status.zoom;
                if (currentZoom != zoomLevel) {
                    currentZoom = zoomLevel;
                    addPersonToMap(nearbyUsers);
                }

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {

            }
        });
        // Centres on the stored profile location before a live fix arrives; a latitude of 0 is
        // treated as no stored location.
        UserInfoDef userInfoDef = ApiManager.getCurrentUser();
        if(userInfoDef != null){
            if(userInfoDef.getLatitude() != 0) {
                moveMapTo(userInfoDef.getLatitude(), userInfoDef.getLongitude());
            }
        }
        // initLocation creates locationClient, which startLocation uses, so it must come first;
        // lastLocationTime is zeroed so the throttle lets this first request through.
        initLocation();
        lastLocationTime = 0;
        startLocation();
    }

    /**
     * Draws the own-position marker in normal mode without direction and moves the map centre
     * there without animation.
     */
    private void updateMyLocation(double mLat , double mLon){
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(mLat,mLon));
        MyLocationData locData = new MyLocationData.Builder().latitude(mLat)
                .longitude(mLon).build();
        baiduMap.setMyLocationData(locData);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
        baiduMap.setMapStatus(u);
    }

    /**
     * 把屏幕上相距较近的人员合并为一个标注
     */
    private void addPersonToMap(List<ContentValues> systemMessageDefs) {
        AppLogger.debug(TAG, "enter addPersonToMap");
        if (baiduMap != null) {
            // Every call clears all overlays and rebuilds the markers from scratch, so a null or
            // empty list simply leaves the map empty.
            baiduMap.clear();
        }
        // Works on a copy because clustering removes entries as they are merged; the caller's list
        // is left untouched.
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        if (systemMessageDefs != null) {
            contentValues.addAll(systemMessageDefs);
        }
        // 地图加载完成前没有投影，无法合并，等待onMapLoaded再添加
        if (contentValues != null && contentValues.size() > 0 && projection != null) {
            // Greedy clustering: the first remaining user is the seed, and every remaining user
            // whose screen point lies within 32 dp of the seed, the seed itself included at
            // distance 0, is moved into its cluster. Example at 2x density (64 px): A at
            // (100,100), B at (120,100), C at (200,100) gives one cluster A+B with a count-2 icon
            // at A, then C on its own.
            while (contentValues.size() > 0) {
                ContentValues message = contentValues.get(0);
                LatLng msgLatLng = null;
                if (message != null) {
                    // Coordinates are stored as strings and parsed here; Double.parseDouble throws
                    // if either key is missing or not a number.
                    msgLatLng = new LatLng(Double.parseDouble(message.getAsString("latitude")), Double.parseDouble(message.getAsString("longitude")));
                }
                List<ContentValues> list = new ArrayList<ContentValues>();
                int userNum = 0;
                AppLogger.debug(TAG, " >>> ex for");
                for (Iterator<ContentValues> iterator = contentValues.iterator(); iterator.hasNext();) {
                    AppLogger.debug(TAG, " >>> in for ");
                    ContentValues content = iterator.next();
                    LatLng contentLatLng = null;
                    if (content != null) {
                        contentLatLng = new LatLng(Double.parseDouble(content.getAsString("latitude")), Double.parseDouble(content.getAsString("longitude")));
                    }
                    if (msgLatLng != null && contentLatLng != null && projection != null) {
                        Point basePoint = projection.toScreenLocation(msgLatLng);
                        Point contentPoint = projection.toScreenLocation(contentLatLng);
                        // Plain Euclidean distance in screen pixels between the seed and the
                        // candidate.
                        float distancePix = (float) Math.sqrt((basePoint.x - contentPoint.x) * (basePoint.x - contentPoint.x) + (basePoint.y - contentPoint.y) * (basePoint.y - contentPoint.y));
                        AppLogger.debug(TAG, "distancePix = " + distancePix + ", PixelUtil.dp2px(MAP_POINT_MERGER_PIX) = " + DensityUtils.dp2px(32.0F, this));
                        if (distancePix < DensityUtils.dp2px(32.0F, this)) {
                            AppLogger.debug(TAG, " >>> 合并poi");
                            list.add(content);
                            iterator.remove();
                            userNum++;
                        }
                    }
                }
                AppLogger.debug(TAG, "userNum = " + userNum);
                // The icon depends on the cluster size, and the marker sits at the seed's
                // position, not at the centre of the group.
                BitmapDescriptor service_pos_icon = BitmapDescriptorFactory.fromResource(getServicePosIconRes(userNum));
                MarkerOptions ooA = new MarkerOptions().position(msgLatLng).icon(service_pos_icon).zIndex(10).draggable(false);
                if (ooA != null) {
                    Overlay overlay = baiduMap.addOverlay(ooA);
                    Bundle bundle = new Bundle();
                    // The merged users go into the marker's extra info, where the marker click
                    // listener reads them back for the popup.
                    bundle.putSerializable("list", (java.io.Serializable) list);
                    overlay.setExtraInfo(bundle);
                }
            }
        }
    }

    /**
     * Picks a drawable by name from the cluster size: 5 gives "service_pos_icon_5", 12 gives
     * "service_pos_icon_plus", and 0 or 1 keep the base name. getIdentifier returns 0 when no such
     * drawable exists, which falls back to the base icon.
     */
    private int getServicePosIconRes(int people) {
        int res;
        String resName = "service_pos_icon";
        if (people > 9) {
            resName = resName + "_plus";
        } else if (people <= 9 && people >= 2) {
            resName = resName + "_" + people;
        }
        res = getResources().getIdentifier(resName, "drawable", getPackageName());
        if (res == 0) {
            res = R.drawable.service_pos_icon;
        }
        return res;
    }

    private void moveMapTo(double latitude, double longitude) {
        // Sets the centre directly and then also animates to the same point.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        baiduMap.setMapStatus(u);
        baiduMap.animateMapStatus(u);
    }

    /**
     * Configures a client with GPS on, bd09ll coordinates, address lookup (which supplies the city
     * name and code used below) and high-accuracy mode, and registers a listener that handles one
     * fix and then stops the client.
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("gbdjek");

        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                AppLogger.debug(TAG, "get onReceiveLocation");
                // Only GPS, network and offline-network-failure fix types are used; any other
                // result just stops the client.
                if (null != location && (BDLocation.TypeGpsLocation == location.getLocType() || BDLocation.TypeNetWorkLocation == location.getLocType() || BDLocation.TypeOffLineLocationNetworkFail == location.getLocType())) {
                    updateMyLocation(location.getLatitude(), location.getLongitude());
                    AppLogger.debug(TAG, "city id = " + location.getCityCode());
                    // Uploads the position only when it differs from the last known coordinates,
                    // which start as the profile's values.
                    if (latitude != location.getLatitude() || longitude != location.getLongitude()) {
                        AppLogger.debug(TAG, "onReceiveLocation >>> do updateUserCityPos()");
                        LocationUpdater.updatePosition(TagIndustryActivity.this, getMyUid(), location.getCityCode(), location.getCity(), location.getLatitude(), location.getLongitude());
                    }
                    cityName = location.getCity();
                    if (!TextUtils.isEmpty(location.getCity())){
                        // A non-empty city name is kept in user preferences under
                        // "map_old_city_name".
                        SecurityPreferences.putString(TagIndustryActivity.this, SecurityPreferences.userPrefsName, "map_old_city_name", location.getCity());
                    }

                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The user-list query is filtered by cityId, so a newly located, non-empty
                    // city code that differs from the current one triggers a reload.
                    if(!TextUtils.isEmpty(location.getCityCode())&&!TextUtils.equals(cityId, location.getCityCode())){
                        cityId = location.getCityCode();
                        reloadUserList();
                    }
                }
                // Stopping after every callback makes each startLocation call produce at most one
                // fix; the next call starts the client again.
                stopLocation();
            }
        });
    }

    /**
     * Starts a fresh location fix unless one was started less than 3 seconds ago. Example: last
     * start at 10000 ms and a call at 12000 ms gives 2000, so it is skipped; at 13500 ms it
     * proceeds.
     */
    private void startLocation() {
        AppLogger.debug(TAG, "enter startBaiDuMapLocation");
        // 每隔3秒定位一次
        long currentTime = TimeUtils.getCurrentTimeMillis();
        long locTimeInterval = currentTime - lastLocationTime;
        if (locTimeInterval > 3 * 1000) {
            AppLogger.debug(TAG, "do startBaiDuMapLocation");
            // A stopped client is started, which yields a fix; a running one is asked for a new
            // fix instead.
            if (locationClient == null || !locationClient.isStarted()) {
                locationClient.start();
            } else {
                int requestFlag = locationClient.requestLocation();
                AppLogger.debug(TAG, "startBaiDuMapLocation >>> request  = " + requestFlag);
            }
            lastLocationTime = TimeUtils.getCurrentTimeMillis();
        } else {
            AppLogger.debug(TAG, "locTimeInterval < 3 * 1000");
        }
    }

    private void stopLocation() {
        AppLogger.debug(TAG, "do stopBaiDuMapLocation");
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * The argument means multi-line, so it is negated before it reaches the group's single-line
     * setting.
     */
    private void setLabelSingleLine(boolean isMultiLine) {
        labelViewGroup.setSingleLine(!isMultiLine);
        labelViewGroup.invalidate();
    }

    /**
     * Builds a three-item menu: tag management (started for result code 2), my comments and
     * do-not-disturb settings. Each item saves the current selection after starting its screen.
     */
    private void showMoreMenu(){
        List<PopMenuItem> popMenuList = new ArrayList<>();
        popMenuList.add(PopMenuItem.newItem("标签管理", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryManageActivity.class);
                intent.putExtra("industry_id", industryId);
                startActivityForResult(intent, 2);
                saveSelectedLabels();
            }
        }));
        popMenuList.add(PopMenuItem.newItem("我评论过的", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryMyCommentActivity.class);
                intent.putExtra("industry_id", industryId);
                startActivity(intent);
                saveSelectedLabels();
            }
        }));
        popMenuList.add(PopMenuItem.newItem("防打扰设置", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(TagIndustryActivity.this, TagIndustryDisturbSetActivity.class);
                intent.putExtra("industry_id", industryId);
                // The tag-industry id is added only when a record for this industry is found
                // locally.
                TagIndustryDef tagIndustryDef = LabelApi.findTagIndustry(industryId);
                if(tagIndustryDef != null){
                    intent.putExtra("tag_industry_id", tagIndustryDef.getTagIndustryId());
                }
                startActivity(intent);
                saveSelectedLabels();
            }
        }));
        showPopupMenuView(popMenuList);
    }

    /**
     * 弹出人员列表
     */
    private void showUserListPopup(List<ContentValues> list) {
        if (list == null) {
            return;
        }
        if (list.size() <= 0) {
            return;
        }
        // A new dialog is created and shown on each marker click; its window content is the
        // pop_num_view layout centred on screen.
        loadingDialog = new CustomDialog(this);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
        Window window = loadingDialog.getWindow();
        window.setContentView(R.layout.pop_num_view);
        window.setGravity(Gravity.CENTER);
        // getAsDouble unboxes, so a user without "distance" throws here.
        Collections.sort(list, new Comparator<ContentValues>() {

            @Override
            public int compare(ContentValues lhs, ContentValues rhs) {
                // 升序
                return Double.compare(lhs.getAsDouble("distance"), rhs.getAsDouble("distance"));
            }
        });
        ListView lv_num = (ListView) window.findViewById(R.id.pop_num_lv);
        // The adapter gets the same selectedLabelNames list object, so it sees the selection built
        // by the most recent reloadUserList.
        IndustryUserListViewAdapter adapter = new IndustryUserListViewAdapter(this, list, lv_num, selectedLabelNames);
        lv_num.setAdapter(adapter);
        // More than 6 users caps the dialog at half the screen height, e.g. 960 px on a 1920 px
        // screen, and the list scrolls inside it.
        if (list != null && list.size() > 6) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ScreenUtils.getScreenHeight(this) / 2;
            window.setAttributes(lp);
        }

    }

    /**
     * Rebuilds the tag row and puts selected tags first. Each checked tag is inserted at index 0,
     * so with [a,b,c] and b and c selected the order becomes c, b, a.
     */
    private void refreshLabelViews(List<TagIndustryDef> list) {
        labelViewGroup.removeAllViews();
        labelViewGroup.setmSelectCount(0);
        AppLogger.debug(TAG, "mSelectTagIdList = " + selectedLabelIds.toString());
        for (final TagIndustryDef labelDef : list) {
            final LabelView label = LabelView.createBigLabel(this, labelDef.getTagIndustryName());
            label.setmLabelId(labelDef.getTagIndustryId());
            if (selectedLabelIds.contains(labelDef.getTagIndustryId())) {
                label.setBigLabelChecked(true);
            } else {
                label.setBigLabelChecked(false);
            }

            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselect: removes the id and name, lowers the group's count, clears the map
                    // at once when nothing is left selected, asks for a new list and moves the tag
                    // to the end of the row.
                    if (label.isChecked()) {
                        selectedLabelIds.remove(label.getmLabelId());
                        label.setBigLabelChecked(false);
                        labelViewGroup.mSelectCount--;
                        selectedLabelNames.remove(label.getName());
                        if(selectedLabelIds.size() == 0){
                            if(baiduMap != null){
                                baiduMap.clear();
                            }
                        }
                        reloadUserList();
                        labelViewGroup.removeView(label);
                        labelViewGroup.addView(label);
                    } else {
                        // Once the group reports its selection full, further selections are
                        // ignored.
                        if (labelViewGroup.mSelectFull) {
                            return;
                        }
                        // Select: adds the id and name, raises the count and re-inserts the tag at
                        // count - 1, the end of the selected block; with two already selected the
                        // count becomes 3 and the tag goes to index 2.
                        selectedLabelIds.add(label.getmLabelId());
                        label.setBigLabelChecked(true);
                        labelViewGroup.mSelectCount++;
                        selectedLabelNames.add(label.getName());
                        reloadUserList();
                        labelViewGroup.removeView(label);
                        AppLogger.debug(TAG, "mLableViewGroup.getmSelectCount() = " + labelViewGroup.getmSelectCount());
                        if (labelViewGroup.getmSelectCount() > 0) {
                            labelViewGroup.addView(label, labelViewGroup.getmSelectCount() - 1);
                        } else {
                            labelViewGroup.addView(label, 0);
                        }
                    }
                    labelViewGroup.invalidate();
                }
            });
            if(label.isChecked()){
                labelViewGroup.addView(label, 0);
            }else {
                labelViewGroup.addView(label);
            }
        }
    }

    /**
     * Re-reads the cached tags and shows either the empty-state layout or the tag row, then
     * refreshes the prompt text; it runs on create, after the tag list is fetched, after a tag is
     * removed and after the manager returns.
     */
    private void loadLabels() {

        labelList = LabelApi.getTagIndustryDefs(SyncManager.getUid(), industryId);
        labelViewGroup.mSelectCount = 0;
        if (labelList == null || labelList.size() <= 0) {
            noLabelLayout.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
            AppLogger.debug(TAG, " industry Lable size =  0");
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            noLabelLayout.setVisibility(View.GONE);
            initLabelLayout();
            refreshLabelViews(labelList);
            AppLogger.debug(TAG, " industry Lable size :" + labelList.size());
        }
        updatePromptText(false);

    }

    /**
     * Chooses one of four prompts from whether any tag is selected and whether any users came
     * back, e.g. "no tag selected, recommending 12 people" or "found 12 people with shared
     * interests".
     */
    private void updatePromptText(boolean isGetDefault){
        if (selectedLabelIds == null || selectedLabelIds.size() <= 0) {
            if (nearbyUsers == null || nearbyUsers.size() <= 0) {
                promptTextView.setText("没有选择标签");
            } else {
                promptTextView.setText("没有选择标签, 推荐" + nearbyUsers.size() + "人");
            }

        } else {
            if (nearbyUsers == null || nearbyUsers.size() <= 0) {
                promptTextView.setText("附近没有找到共同兴趣爱好的人");
            } else {
                promptTextView.setText("找到共同兴趣爱好的" + nearbyUsers.size() + "人");
            }

        }
    }
    /**
     * Appends the stored comma-separated ids to the current list; only an empty stored value
     * clears it. Example: "a,b" adds a and b. onActivityResult clears the list first so ids are
     * not added twice.
     */
    private void loadSelectedLabels() {
        String tagIds = SecurityPreferences.getTagIndustryIds(this, industryId);
        if (!TextUtils.isEmpty(tagIds)) {
            String[] tagIdArray = tagIds.split(",");
            for (int i = 0; i < tagIdArray.length; i++) {
                selectedLabelIds.add(tagIdArray[i]);
            }
        } else {
            selectedLabelIds.clear();
        }
    }

    /**
     * Joins the ids with commas and drops the trailing one: [a,b] builds "a,b," and stores "a,b".
     * An empty or null selection stores an empty value for this industry.
     */
    private void saveSelectedLabels() {
        if (selectedLabelIds != null && selectedLabelIds.size() > 0) {
            StringBuffer idStr = new StringBuffer();
            for (int i = 0; i < selectedLabelIds.size(); i++) {
                idStr.append(selectedLabelIds.get(i));
                idStr.append(",");
            }
            idStr.deleteCharAt(idStr.length() - 1);
            AppLogger.debug(TAG, "saveSelectLabelsPreferences >>>  pre hobby ids = " + idStr.toString());
            SecurityPreferences.setTagIndustryIds(this, industryId, idStr.toString());
        } else {
            SecurityPreferences.setTagIndustryIds(this, industryId, "");
        }
    }

    /**
     * Decides whether joining the discussion group needs a confirmation. Both label sets are
     * sorted before comparison, so group labels "b,a" and selection [a,b] match. Same city and
     * same labels join at once; a group with one empty label entry and no selection also joins at
     * once; an unknown or "0" city shows a location-failed toast; any other mismatch asks first,
     * since a user can be in only one same-city chat. The result arrives as
     * WB_ENTER_DISCUSSION_GROUP.
     */
    private void enterDiscussGroup(){
        Timber.i("enterDiscussGroup mIndustryId = %s", industryId);
        discussGroup = LabelApi.findDiscussionGroupByIndustry(industryId);
        if(discussGroup != null) {
            String[] labelIds = new String[selectedLabelIds.size()];
            String[] tempIds = discussGroup.getLabelIds().split(",");
            for(int i = 0 ; i < selectedLabelIds.size() ; i++){
                labelIds[i]  = selectedLabelIds.get(i);
            }
            Arrays.sort(labelIds);
            Arrays.sort(tempIds);
            // Without a located city code, the stored "map_old_city_id" preference is used.
            if(TextUtils.isEmpty(cityId)){
                cityId = SecurityPreferences.getStringWithDefault(
                        TagIndustryActivity.this,
                        SecurityPreferences.userPrefsName,
                        "map_old_city_id",
                        "");
            }
            if(!TextUtils.equals(discussGroup.getCityCode(),cityId)||!Arrays.equals(labelIds,tempIds)) {
                Timber.i("labelIds = %s seleceIds = %s", labelIds.toString(), tempIds.toString());
                if(labelIds.length == 0 && tempIds.length == 1 && TextUtils.isEmpty(tempIds[0])){
                    LabelApi.enterDiscussionGroup(industryId,selectedLabelIds,cityId,cityName);
                }else if( TextUtils.isEmpty(cityId)||TextUtils.equals("0", cityId)){
                    ToastUtils.showToastText(this, "定位您当前所在城市失败失败，请稍后再试");
                }else {
                    DialogUtil.showNormalTextDialog(this, "温馨提示", "每个用户只能同时加入一个同城热聊，确定切换吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LabelApi.enterDiscussionGroup(industryId, selectedLabelIds, cityId, cityName);
                        }
                    });
                }
            }else{
                LabelApi.enterDiscussionGroup(industryId, selectedLabelIds, cityId, cityName);
            }
        }else {
            LabelApi.enterDiscussionGroup(industryId, selectedLabelIds, cityId, cityName);
        }
    }

    /**
     * Puts the tag row into its collapsed, non-editable state with the down arrow, matching the
     * pullout toggle's starting point.
     */
    private void initLabelLayout() {
        labelViewGroup.mSelectCount = 0;
        labelViewGroup.setEditable(false);
        labelViewGroup.setSingleLine(true);
        pulloutButton.setIconText(R.string.wb_icon_circlearrow_down);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Resolves each selected id to its name, skipping ids with no local record, and requests up to
     * 30 random users in this industry and city matching those names; with no selection the name
     * list is empty. The response comes back as WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM.
     */
    private void reloadUserList(){
        if(selectedLabelNames == null){
            selectedLabelNames = new ArrayList<>();
        }else{
            selectedLabelNames.clear();
        }
        if (selectedLabelIds != null && selectedLabelIds.size() > 0) {
            for (int i = 0; i < selectedLabelIds.size(); i++) {
                TagIndustryDef tagIndustryDef = LabelApi.findTagIndustry(selectedLabelIds.get(i));
                if (tagIndustryDef != null) {
                    selectedLabelNames.add(tagIndustryDef.getTagIndustryName());
                }
            }
            LabelApi.getRandomUserListByTagIndustryName(industryId, selectedLabelNames, 30,cityId, false, null);
        }else{
            LabelApi.getRandomUserListByTagIndustryName(industryId, selectedLabelNames, 30, cityId, false, null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on any result code from the tag manager: the selection is cleared and reread from
        // preferences, the tag row is rebuilt and the user list is requested again.
        if(requestCode == 2){
            if(selectedLabelIds != null){
                selectedLabelIds.clear();
            }
            loadSelectedLabels();
            loadLabels();
            reloadUserList();
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed." );
        // Saves the selection before the screen finishes so reopening it restores the same tags.
        saveSelectedLabels();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tag_industry_activity_layout);
        // Registration comes before initData because initData fires the requests whose responses
        // arrive as events. initData must precede initViews (header title) and initMap
        // (nearbyUsers must exist for the map callbacks).
        EventBus.getDefault().register(TagIndustryActivity.this);
        initData(getIntent());
        initViews();
        initMap();
    }

    @Override
    protected void onDestroy() {
        // Stops any running location client and forwards destroy to the map view before
        // unregistering from EventBus.
        stopLocation();
        mapView.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(TagIndustryActivity.this);
    }

    /**
     * Dispatches server results by action; a code of 200 means success and any other code is
     * ignored, except for entering the discussion group, which shows a failure toast.
     */
    public void onEventMainThread(WbEvent event){
        if(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID == event.getAction()){
            if(event.getCode() != 200){
                return;
            }
            loadLabels();
        }else if(WbEvent.ActionType.WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM == event.getAction()){
            // User-list results are dropped unless this screen is the current activity, so only
            // the foreground screen redraws its map from them.
            if(AppContext.currentActivity != this){
                return;
            }
            if(event.getCode() != 200){
                return;
            }
            Timber.i("WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM" );
            // A null payload means no users: the list is emptied and the map cleared.
            if(event.getPayload() == null) {
                updatePromptText(true);
                if(nearbyUsers != null){
                    nearbyUsers.clear();
                }
                addPersonToMap(null);

            }else {
                // The payload list replaces nearbyUsers; the list screen and the map both read
                // from this reference afterwards.
                nearbyUsers = (List<ContentValues>) event.getPayload();
                List<ContentValues> random = nearbyUsers;
                if(random == null || random.size()<=0){
                    updatePromptText(true);
                    if(nearbyUsers != null){
                        nearbyUsers.clear();
                    }
                    Timber.i("mRandomList = null" );
                    addPersonToMap(null);
                }else{
                    addPersonToMap(random);
                    Timber.i("mRandomList size = %s", random.size());
                    updatePromptText(false);
                    // The "list refreshed" toast appears only for a reload started by the refresh
                    // button.
                    if(refreshingUserList){
                        refreshingUserList = false;
                        ToastUtils.showToastText(this, "已刷新人员列表");
                    }
                }

            }
        }else if(WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID == event.getAction()){
            if(event.getCode() != 200){
                return;
            }
            // After a tag is removed on the server, the stored selection and the tag row are both
            // reloaded.
            loadSelectedLabels();
            loadLabels();
        }else if(WbEvent.ActionType.WB_ADD_TAG_INDUSTRY == event.getAction()){
            if(event.getCode() != 200){
                return;
            }
        }else if(WbEvent.ActionType.WB_ENTER_DISCUSSION_GROUP == event.getAction()){
            // Only the foreground screen reacts; on success the group is looked up locally and
            // opened, and a missing record is reported as a failed entry.
            if(AppContext.currentActivity != this){
                return;
            }
            if(event.getCode() != 200){
                ToastUtils.showToastText(this, "进入同城热聊失败");
                return;
            }
            Timber.i("onEventMainThread mIndustryId = %s", industryId);
            discussGroup = LabelApi.findDiscussionGroupByIndustry(industryId);
            if(discussGroup != null) {
                AppNavigator.openHobbyDiscussGroupDefault(this, discussGroup.getDiscussionGroupId());
            }else{
                ToastUtils.showToastText(this, "进入同城热聊失败");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Saving on every pause keeps the stored selection current even if the process is later
        // killed.
        saveSelectedLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume and pause calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Feeds the marker popup list: one row per user with avatar, display name, distance, praise
     * count and tags; a row click opens that user's profile for this industry.
     */
    private class IndustryUserListViewAdapter extends BaseAdapter {

        private Context                context;
        private List<ContentValues> userList;
        private ListView               listView;
        private List<String> selectedLabels;

        class ViewHolder{
            ImageView      avatarView;
            TextView       distanceView;
            TextView       goodCountView;
            TextView       nameView;
            TextView       volunteerBadge;
            LableViewGroup labelGroup;
            TextView       volunteerView;
        }


        public IndustryUserListViewAdapter(Context context, List<ContentValues> userList, ListView lv, List<String> selectedLabels) {
            this.context = context;
            this.userList = userList;
            listView = lv;
            this.selectedLabels = selectedLabels;
        }

        @Override
        public int getCount() {
            if (userList != null) {
                return userList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (userList != null) {
                return userList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (userList != null) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder ;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, listView, false);
                holder.avatarView = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                holder.distanceView = (TextView) view.findViewById(R.id.list_item_with_lable_distance);
                holder.goodCountView = (TextView) view.findViewById(R.id.list_item_with_lable_good_tv);
                holder.nameView = (TextView) view.findViewById(R.id.list_item_with_lable_name);
                holder.volunteerBadge = (TextView) view.findViewById(R.id.list_item_with_lable_vonunteer);
                holder.labelGroup = (LableViewGroup) view.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteerView = (TextView) view.findViewById(R.id.list_item_with_lable_volunteer);
                view.setTag(holder);
            }else{
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }
            // Both volunteer views are hidden on each bind so a recycled row never shows them.
            holder.volunteerBadge.setVisibility(View.GONE);
            holder.volunteerView.setVisibility(View.GONE);
            final ContentValues userDef = userList.get(position);
            ImageDisplayHelper.displayWithMode(1, userDef.getAsString("avatar_thumbnail_url"), holder.avatarView);
            holder.nameView.setText(ApiManager.getUserDisplayName(userDef.getAsString("user_id")));
            // Distances of 1000 m and more are shown in km with one decimal: 1234 m gives
            // round(12.34) = 12, shown as "1.2 km". Shorter ones are truncated to whole metres, so
            // 999.7 shows "999 m".
            double locMeter = userDef.getAsDouble("distance");
            if (locMeter >= 1000) {
                long locKm = Math.round(locMeter / 1000 * 10);
                holder.distanceView.setText(locKm / 10.0 + " km");
            } else {
                holder.distanceView.setText((int)locMeter+" m");
            }
            holder.distanceView.setVisibility(View.VISIBLE);

            // Counts above 999 show "999+".
            int goodCount = userDef.getAsInteger("praise_total_count");
            if(goodCount > 999){
                holder.goodCountView.setText("999+");
            }else {
                holder.goodCountView.setText(goodCount + "");
            }


            // Selected tags move to the front in selection order. Example: selected [x,y] and
            // labels "z,y,x": z is appended, y (index 1 > count 0) goes to 0, then x (index 0)
            // goes to 0, giving x, y, z. Empty names are skipped.
            String[] labelNames = userDef.getAsString("label_names").split(",");
            holder.labelGroup.setSingleLine(true);
            holder.labelGroup.removeAllViews();
            if (labelNames != null && labelNames.length > 0) {
                int count = 0;
                for (String labelName : labelNames) {
                    if (!TextUtils.isEmpty(labelName)) {
                        LabelView hobbiesTextView = LabelView.createSmallLabel(TagIndustryActivity.this,labelName);
                        if (selectedLabels != null && selectedLabels.contains(labelName)) {
                            if(selectedLabels.indexOf(labelName) <= count){
                                holder.labelGroup.addView(hobbiesTextView, selectedLabels.indexOf(labelName));
                            }else {
                                holder.labelGroup.addView(hobbiesTextView, count);
                            }
                            count++;
                        } else {
                            holder.labelGroup.addView(hobbiesTextView);
                        }
                    }
                }
            }
            // Opens the person detail screen with the industry id and name taken from the
            // IndustryDef loaded in initData.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppNavigator.openPersonDetail(TagIndustryActivity.this, userDef.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP,
                            industry.getIndustryId(),
                            industry.getIndustryName(), "");
                }
            });
            return view;
        }

    }
}
