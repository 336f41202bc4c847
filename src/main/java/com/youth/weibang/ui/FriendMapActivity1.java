/*
 * Shows other users of the current city on a map and groups users who stand close together into
 * one marker. The city comes first from the stored user record, then from a location fix reported
 * by MapController, or from the city picker result. Each change of city starts a server fetch,
 * whose reply arrives as a WbEvent on the main thread. onUsersLoaded then clusters the reply into
 * personsByLocation and draws the markers. A marker click looks up its cluster by coordinate and
 * opens a list dialog. EventBus is registered in onCreate and unregistered in onDestroy, and the
 * map view is paused and resumed with the activity.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.PoisAdapter;
import com.youth.weibang.api.UserSync;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.ui.view.MapController;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class FriendMapActivity1 extends BaseActivity {

    public static final String TAG = "FriendMapActivity1";

    // 当前城市的code
    private String cityCode = "";

    // 当前城市的名称
    private String cityName = "";

    private TextView addressText;
    // 显示列表按钮
    private View listButton;
    // 刷新按钮
    private View refreshButton;

    private View zoomOutButton;
    private View zoomInButton;
    private View locationButton;

    /**
     * Created in initViews and used by every map operation, so onPause, onResume and the click
     * handlers assume initViews has already run.
     */
    private MapController mapViewHelper;

    /**
     * Flat copy of the last loaded user list, handed to the list screen. It stays null until the
     * first load and is cleared and refilled on each later load.
     */
    private List<PersonInfoDef> persons;
    /**
     * Maps each cluster's base coordinate to the users in that cluster. The same LatLng is passed
     * to addMarker, and onMarkerClicked finds a cluster only when the coordinate in the marker
     * bundle matches one of these keys.
     */
    private HashMap<LatLng, List<PersonInfoDef>> personsByLocation;

    /**
     * The argument is the stored hide flag read by showMoreMenu, not a target state. A value of 0
     * leads to UserSync.hideUser and any other value leads to UserSync.showUser, and each branch
     * shows a toast first.
     */
    private void setUserVisible(int isshow) {
        Timber.i("apiShowOrHideUser >>> isshow = %s", isshow);
        if (isshow == 0) {
            ToastUtils.showToastText(this, "");
            UserSync.hideUser(getMyUid());
        } else {
            ToastUtils.showToastText(this, "\u6211\u5df2\u7ecf\u663e\u793a\u5728\u7ebf");
            UserSync.showUser(getMyUid());
        }
    }

    /**
     * The intent is built inside the permission callback, so the screen opens only once
     * AppNavigator reports the location permission.
     */
    public static void launch(final Activity activity) {
        AppNavigator.requestLocationPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, FriendMapActivity1.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * A null or empty city id sends no request. Otherwise the answer comes back later as
     * WB_GET_USER_LIST_BY_CITY_ID and is handled in onEventMainThread.
     */
    private void loadUsersByCity(String cityId) {
        Timber.i("apiGetUserListByCityId >>> cityId = %s", cityId);
        if (!TextUtils.isEmpty(cityId)) {
            UserSync.fetchUsersByCityId(getMyUid(), cityId);
        }
    }

    /**
     * Keeps both fields and the address label in step. The fields are what the city picker
     * receives and what reloadUsers fetches for.
     */
    private void updateCityDisplay(String cityId, String cityName) {
        cityCode = cityId;
        this.cityName = cityName;
        addressText.setText(cityName);
    }

    /**
     * Only onLocationReady calls this, and only after the fix reported a different city than the
     * current one.
     */
    private void saveLocation(String cityCode, String cityName, double lat, double lon) {
        LocationUpdater.updatePosition(this, getMyUid(), cityCode,
                cityName, lat, lon);
    }

    /**
     * A null or empty list shows nothing.
     */
    private void showPersonsDialog(List<PersonInfoDef> list) {
        if (list != null && list.size() > 0) {
            Timber.i("dlgOverlay >>> size = %s",list.size());
            final CustomDialog uploadPicDialog = new CustomDialog(this);
            uploadPicDialog.setCanceledOnTouchOutside(true);
            uploadPicDialog.show();
            Window window = uploadPicDialog.getWindow();
            window.setContentView(R.layout.pop_num_view);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            ListView numlv= (ListView)window.findViewById(R.id.pop_num_lv);
            PoisAdapter adapter = new PoisAdapter(this,list);
            numlv.setAdapter(adapter);
            // More than six people caps the dialog at half the screen height; shorter lists keep
            // the layout's own height.
            if (list != null && list.size() > 6) {
                lp.height = ScreenUtils.getScreenHeight(this) / 2;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Cluster sizes 2 through 9 build the drawable name from the number, and larger sizes share
     * one name. Whatever the name, getIdentifier returns 0 when no drawable matches, and
     * service_pos_icon is used instead.
     */
    private int getMarkerIcon(int size) {
        String iconName = "";

        if (size > 9) {
            iconName = "";
        } else if (size <= 9 && size >= 2) {
            iconName = "" + size;
        }

        int id = getResources().getIdentifier(iconName, "drawable", getPackageName());

        return id == 0 ? R.drawable.service_pos_icon : id;
    }

    /**
     * Same lookup for a given name. An empty name goes straight to the default icon without asking
     * the resources.
     */
    private int getMarkerIconByName(String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            int id = getResources().getIdentifier(iconName, "drawable", getPackageName());
            return id == 0 ? R.drawable.service_pos_icon : id;
        } else {
            return R.drawable.service_pos_icon;
        }
    }

    private void reportVisit() {
        discoverWeibangVisit("EnterMapFriend", "", "");
    }

    /**
     * Result of the city picker. When the code equals the current one nothing happens; otherwise
     * the label, the map centre and the user fetch all move to the new city. The coordinates are 0
     * when the extras were missing.
     */
    private void onCitySelected(String cityCode, String cityName, double lat, double lng) {
        Timber.i("onCityListActivityResult >>> cityCode = %s, cityName= %s, lat = %s, lng = %s", cityCode, cityName, lat, lng);
        if (!TextUtils.equals(this.cityCode, cityCode)) {
            updateCityDisplay(cityCode, cityName);
            mapViewHelper.setMapCenter(lat, lng);
            loadUsersByCity(cityCode);
        }
    }

    /**
     * Rebuilds the whole map from a fresh server list. The passed list is emptied by the
     * clustering loop, so its entries are copied into persons first.
     */
    private void onUsersLoaded(List<PersonInfoDef> list) {
        Timber.i("onGetUserListByCityIdResult >>> ");
        if (persons != null) {
            persons.clear();
        } else {
            persons = new ArrayList<>();
        }

        // Old markers and clusters are dropped before redrawing, so users from the previous city
        // do not remain on the map.
        mapViewHelper.clearMap();
        if (personsByLocation == null) {
            personsByLocation = new HashMap<>();
        } else {
            personsByLocation.clear();
        }

        if (list != null && list.size() > 0) {
            persons.addAll(list);

            final HashMap<LatLng, Integer> countOverlays = new HashMap<LatLng, Integer>();
            // Greedy clustering: take the first remaining person as base, then pull every other
            // person within the threshold of that base into the cluster, and repeat until the list
            // is empty. For users A, B and C, where only B is near A, the first pass gives [A, B]
            // and the second gives [C]. Clusters depend on list order because distance is measured
            // only from the base.
            while (list.size() > 0) {
                Timber.i("onGetUserListByCityIdResult >>> size = %s", list.size());
                List<PersonInfoDef> tmpList = new ArrayList<>();
                tmpList.add(list.get(0));
                LatLng baseLatLng = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
                list.remove(0);
                Iterator<PersonInfoDef> iterator = list.iterator();

                while (iterator.hasNext()) {
                    PersonInfoDef personInfoDef = iterator.next();
                    LatLng latLng = new LatLng(personInfoDef.getLatitude(), personInfoDef.getLongitude());
                    double distance = mapViewHelper.distance(baseLatLng, latLng);
                    // The threshold is 24 dp converted to pixels, compared with the value returned
                    // by mapViewHelper.distance.
                    if (distance <= DensityUtils.dipToPx(24.0F, this)) {
                        tmpList.add(personInfoDef);
                        iterator.remove();
                    }
                }

                personsByLocation.put(baseLatLng, tmpList);
                // Clusters of two or more are collected and drawn after the loop as count markers.
                // A lone user gets a marker only if they are a friend, in the same org or in the
                // same group, checked in that order. Others stay in persons and personsByLocation
                // but get no marker.
                if (tmpList.size() > 1) {
                    countOverlays.put(baseLatLng, tmpList.size());
                } else if (tmpList.size() == 1) {
                    PersonInfoDef personInfoDef = tmpList.get(0);
                    if (personInfoDef.isExistinFriendList()) {
                        addPoint(baseLatLng, "");
                    } else if (personInfoDef.isExistInSameOrg()) {
                        addPoint(baseLatLng, "");
                    } else if (personInfoDef.isExistInSameGroup()) {
                        addPoint(baseLatLng, "");
                    }
                }
            }

            addCountOverlays(countOverlays);
        }
    }

    private void initViews() {
        setHeaderText("");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });


        addressText = (TextView) findViewById(R.id.activity_map_address_btn);
        listButton = findViewById(R.id.map_list_btn);
        refreshButton = findViewById(R.id.map_refresh_btn);

        zoomInButton = findViewById(R.id.activity_map_zoomin_btn);
        zoomOutButton = findViewById(R.id.activity_map_zoomout_btn);
        locationButton = findViewById(R.id.activity_map_location_btn);

        MapView mapView = findViewById(R.id.activity_map_view);
        // Must exist before bindListeners, which registers the map listener on it.
        mapViewHelper = new MapController(this, mapView);
        mapViewHelper.enableMyLocation(true);

        bindListeners();

        // Start initial data load
        UserInfoDef user = UserInfoDef.getDbUserDef(getMyUid());
        // Seeds the city from the stored user record so a fetch starts before any fix.
        // refreshMapData then starts location, and onLocationReady fetches again only if the fix
        // names another city.
        updateCityDisplay(user.getCityId(), user.getCityName());
        loadUsersByCity(user.getCityId());
        mapViewHelper.setMapCenter(user.getLatitude(), user.getLongitude());
        refreshMapData();
    }

    private void bindListeners() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUsers();
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapViewHelper.zoomIn();
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapViewHelper.zoomOut();
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current code and name to the picker. Its result is handled in
                // onActivityResult.
                CityListActivity.start(FriendMapActivity1.this, cityCode, cityName);
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes persons, which is still null if no load has finished yet.
                NearlyMemberActivity.start(FriendMapActivity1.this, persons);
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMapData();
            }
        });

        mapViewHelper.setListener(new MapController.MapControllerListener() {
            @Override
            public void onMarkerClicked(Bundle extra) {
                FriendMapActivity1.this.onMarkerClicked(extra);
            }

            @Override
            public void onLocationReady() {
                // The fix is read from the controller when the callback runs; a null location is
                // ignored.
                BDLocation location = mapViewHelper.getLocation();
                if (location != null) {
                    Timber.i("onReceiveLocation >>>　mCityCode = %s, getCityCode = %s", cityCode, location.getCityCode());
                    if (!TextUtils.equals(cityCode, location.getCityCode())) {
                        updateCityDisplay(location.getCityCode(), location.getCity());
                        loadUsersByCity(location.getCityCode());
                        saveLocation(location.getCityCode(), location.getCity(),
                                location.getLatitude(), location.getLongitude());
                    }
                }
            }

            @Override
            public void onMapStatusSettled() {

            }

            @Override
            public void onMapLoaded() {

            }
        });
    }

    private void showMoreMenu() {
        List<PopMenuItem> menuItemList = new ArrayList<PopMenuItem>();

        // The flag is read once when the menu is built, and each item callback passes that
        // captured value to setUserVisible.
        final int hide = UserInfoDef.getDbUserDef(getMyUid()).getIsHide();
        if (hide == 0) {
            menuItemList.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    setUserVisible(hide);
                }
            }));

        } else {
            menuItemList.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    setUserVisible(hide);
                }
            }));
        }

        menuItemList.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                MapPiccolorDescActivity.start(FriendMapActivity1.this);
            }
        }));

        showPopupMenuView(menuItemList);
    }

    /**
     * Uses the current cityCode, so nothing is requested while it is empty.
     */
    private void reloadUsers() {
        loadUsersByCity(cityCode);
    }

    /*
    刷新地图数据
     */
    public void refreshMapData() {
        // Without a network connection, location is stopped and a toast is shown, and no fetch
        // follows. With a connection, location starts and the rest happens in onLocationReady.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mapViewHelper.stopLocation();
            ToastUtils.showToastText(this, "\u6ca1\u6709\u7f51\u7edc\u8fde\u63a5\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e");
            return;
        }

        mapViewHelper.startLocation();
    }


    /**
     * marker点击事件
     * @param extra marker被点击时传入的附加信息
     */
    public void onMarkerClicked(Bundle extra) {
        // The marker bundle is expected to carry a "latlng" parcelable. Any missing piece along
        // the way ends silently.
        if (extra != null) {
            LatLng latLng = extra.getParcelable("latlng");
            if (latLng != null) {
                if (personsByLocation != null && personsByLocation.size() > 0) {
                    if (personsByLocation.containsKey(latLng)) {
                        List<PersonInfoDef> list = personsByLocation.get(latLng);
                        showPersonsDialog(list);
                    }
                }
            }
        }
    }

    /**
     * 显示头像覆盖物
     * @param latLng 覆盖物坐标
     * @param iconName 覆盖物名称
     */
    public void addPoint(LatLng latLng, String iconName) {
        mapViewHelper.addMarker(latLng, getMarkerIconByName(iconName));
    }

    /**
     * 显示聚合头像覆盖物
     * @param list 覆盖物集合
     */
    public void addCountOverlays(HashMap<LatLng, Integer> list) {
        // Each entry becomes one marker, whose icon is chosen by cluster size through
        // getMarkerIcon.
        if (list != null && list.size() > 0) {
            Timber.i("addPointsOverlay >>> size = %s", list.size());

            for (Map.Entry<LatLng, Integer> item : list.entrySet()) {
                mapViewHelper.addMarker(item.getKey(), getMarkerIcon(item.getValue()));
            }
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry data are handled. Request code 46 is treated as the
        // city picker result.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 46:
                if (data != null) {
                    onCitySelected(data.getStringExtra("cityCode"),
                            data.getStringExtra("cityName"),
                            data.getDoubleExtra("Latitude", 0),
                            data.getDoubleExtra("Longitude", 0));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        EventBus.getDefault().register(this);
        reportVisit();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // Events are ignored unless this instance is AppContext.currentActivity, so a screen that
        // is not in front does not redraw its map.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_GET_USER_LIST_BY_CITY_ID == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                // An unchecked cast; the payload of this action is taken to be the user list.
                // Replies with a non-200 code or a null payload are dropped.
                List<PersonInfoDef> list = (List<PersonInfoDef>) event.getPayload();
                onUsersLoaded(list);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity lifecycle through the controller.
        mapViewHelper.pauseMapView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapViewHelper.resumeMapView();
    }


}
