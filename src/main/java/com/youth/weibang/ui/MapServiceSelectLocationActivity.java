/*
 * Lets the user pick a place on a Baidu map and either hands it back to the calling screen or
 * uploads it as an organization position. The place can come from a location fix, from dragging
 * the map (the center is reverse geocoded), from a POI search or from typing. The fields latitude,
 * longitude, address and cityName hold the working selection, and the address box mirrors it. The
 * extra activity_name decides the header, which confirm handler is installed and what
 * handleGeocodeResponse does. Confirming calls OrgApi.getGeocoderInfo, and the results come back
 * as WbEvent objects through EventBus, registered in onCreate and unregistered in onDestroy.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 地图服务位置选择页
 */

public class MapServiceSelectLocationActivity extends BaseActivity {

    /**
     * Used as the logging tag and also returned by getKey.
     */
    private static final String logTag = "MapServiceSelectLocationActivity";

    /**
     * Configured in initMap to repeat fixes every 3 seconds once started. It is stopped after a
     * fix that carries a city code, when there is no network, and in onDestroy.
     */
    private LocationClient locationClient;
    private LocationReceiver locationListener;
    private BDLocation lastLocation = null;  // 上次定位的位置信息
    private MapView mapView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder = null;
    /**
     * Counts the usable fixes that have arrived. Up to three of them may lack a city code before
     * the activity gives up asking again.
     */
    private int locateCount = 0;
    /**
     * Set to NORMAL in initMap and reused by showMyLocation each time it reapplies the my-location
     * configuration.
     */
    private MyLocationConfiguration.LocationMode locationMode;
    private EditText addressEdit;
    private PrintButton zoomInButton;
    private PrintButton zoomOutButton;
    private PrintButton searchButton;
    private PrintButton locationButton;

    /**
     * Filled from stored data, location fixes, reverse geocoding or the geocoder-info response.
     * The confirm handlers test whether the typed text contains it.
     */
    private String cityName = "";
    /**
     * Holds the last loaded or reverse-geocoded address, not the typed text. Confirm handlers
     * compare the two to tell whether the user edited the box by hand.
     */
    private String address = "";
    private String orgId = "";
    private String servicePointId = "";
    /**
     * Overwritten by handleGeocodeResponse from the server reply before it is sent back or
     * uploaded.
     */
    private String cityCode = "";
    private String addressTitle = "";
    /**
     * Never null after readIntentExtras, which substitutes an empty definition when the database
     * has no row for orgId.
     */
    private OrgListDef orgList = null;
    /**
     * Canonical class name of the calling activity, compared with TextUtils.equals throughout to
     * choose behaviour.
     */
    private String activityName = "";
    private OrgRelationDef orgRelation = null;
    /**
     * When true, the web-page caller may confirm an empty address and receives blank values back.
     */
    private boolean addressEmpty = false;

    /**
     * Zero means no coordinate is known yet, and moveMapTo ignores a zero value.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;


    /**
     * Drops a fixed pin icon at the given coordinate, drawn at zIndex 10 with a drop animation.
     * loadExistingPosition uses it to show a saved org position to users who may not change it.
     */
    private void addMarker(double latitude, double longitude) {
        //定义Maker坐标点
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.wb3_goodat_point);
        LatLng point = new LatLng(latitude, longitude);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(10)
                .draggable(false)
                .animateType(MarkerOptions.MarkerAnimateType.drop);
        //在地图上添加Marker，并显示
        if (option != null) {
            baiduMap.addOverlay(option);
        }
    }


    /**
     * 地图定位接口回调类
     */
    private class LocationReceiver implements BDLocationListener {

        /**
         * Accepts a fix, retries when the fix has no city code, and otherwise records the
         * position, centers the map and starts reverse geocoding.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only three location-type codes count as usable. Any other result is ignored without
            // changing state, and the client keeps polling.
            if (location.getLocType() != 161 && 68 != location.getLocType() && 61 != location.getLocType()) {
                return;
            }

            lastLocation = location;
            locateCount++;

            // A usable fix without a city code asks again while locateCount is at most 3. The
            // fourth such fix, with locateCount at 4, falls through to the stop below.
            if (location.getCityCode() == null && locateCount <= 3) {
                startLocating();
                Timber.i("onReceiveLocation do return.");
                return;
            }

            if (location.getCityCode() == null) {
                if (locationClient != null) {
                    AppLogger.log(logTag,"baidu map Location stop!!");
                    locationClient.stop();
                }
                return;
            }

            // Pushes the fresh position, with city code and city, to the shared location store for
            // the current user.
            LocationUpdater.updatePosition(getApplicationContext(),
                    getMyUid(),
                    location.getCityCode(),
                    location.getCity(),
                    location.getLatitude(),
                    location.getLongitude());

            cityName = location.getCity();
            showMyLocation(location.getLatitude(), location.getLongitude());

            // 定位完成,开始获取地址
            LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
            // The reverse-geocode callback in initMap later overwrites the address box, cityName,
            // address and the coordinates with the geocoder's answer.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

            // Shows the fix's own address at once and puts the caret at the end. The
            // reverse-geocode result may replace it moments later.
            if (location.getAddrStr() != null) {
                addressEdit.setText(location.getAddrStr());
                Selection.setSelection(addressEdit.getText(), addressEdit.getText().length());
            }

            // Stopping here keeps the 3-second polling from pulling the map back to the device
            // position while the user drags it.
            if (locationClient != null) {
                AppLogger.log(logTag,"baidu map Location stop!!");
                locationClient.stop();
            } else {
                locateCount++;
                // 定位次数达到3次后提示定位失败
                if (locateCount >= 3) {
                    if (locationClient != null) {
                        AppLogger.log(logTag,"baidu map Location stop!!");
                        locationClient.stop();
                    }
                    ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "定位失败");
                }
            }
        }
    }

    /**
     * Runs after a successful organization position upload for callers other than the map service
     * list and edit screens. A non-empty saved address leads to one of two follow-up dialogs,
     * depending on whether the org already has services. An empty one means the position was
     * cleared, so the activity shows a toast and finishes.
     */
    private void handleSavedAddress(ContentValues cv) {
        hideKeyboard();
        if (cv == null) {
            return;
        }
        String finalAddress = cv.getAsString("address");
        if(!TextUtils.isEmpty(finalAddress)){
            if (orgList.getServiceCount() <= 0) {
                showCreateMapServiceDialog();
            } else {
                askUpdateServicePoints(finalAddress);
            }
        }else{
            ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "清除组织地理位置成功");
            finish();
        }
    }

    /**
     * With a null intent, orgId stays empty but the database lookups still run. Placeholder
     * definitions replace missing rows so later code can call getters without null checks.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            activityName = intent.getStringExtra("activity_name");
            servicePointId = intent.getStringExtra("service_point_id");
            addressEmpty = intent.getBooleanExtra("address_empty", false);
        }
        // The org relation is looked up with orgId passed as both of the last two arguments.
        orgList = OrgListDef.getDbOrgListDef(orgId);
        if (orgList == null) {
            orgList = new OrgListDef();
        }

        orgRelation = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        if (orgRelation == null) {
            orgRelation = new OrgRelationDef();
        }
    }

    /**
     * Payload is a JSONObject whose "result" object carries cityCode. After reading it, the method
     * branches on the caller: it returns the selection to the caller, uploads the org position, or
     * does nothing when the caller is unknown.
     */
    private void handleGeocodeResponse(Object payload) {
        if (payload == null) {
            return;
        }

        cityCode = JsonUtil.getString(JsonUtil.getJsonObject((JSONObject) payload, "result"), "cityCode");

        Timber.i("cityCode = %s", cityCode);

        String finalAddress = addressEdit.getText().toString();
        Intent intent = null;

        // Only the OrgCreatorActivity and WebUrlDetailActivity branches reach the shared result
        // block at the end. Every other branch returns early.
        if (TextUtils.equals(activityName, OrgCreatorActivity.class.getCanonicalName())) {
            intent = new Intent(MapServiceSelectLocationActivity.this, OrgCreatorActivity.class);
        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {
            intent = new Intent(MapServiceSelectLocationActivity.this, WebUrlDetailActivity.class);
        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            // The service-point editor gets its result through a fresh intent and finishActivity
            // instead of the shared block.
            Intent taskIntent = new Intent();

            taskIntent.putExtra("address", finalAddress);
            taskIntent.putExtra("city_code", cityCode);
            taskIntent.putExtra("city_name", cityName);
            taskIntent.putExtra("lat", latitude);
            taskIntent.putExtra("lng", longitude);

            setResult(RESULT_OK, taskIntent);
            finishActivity();
            return;
        } else if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName())) {
            // An empty box here means clearing the position. After the user confirms, blank
            // strings and zero coordinates are uploaded.
            if (TextUtils.isEmpty(finalAddress)) {
                DialogUtil.showNormalTextDialog(MapServiceSelectLocationActivity.this, "温馨提示", "您将清除组织地理位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrgApi.uploadOrgPos(getMyUid(),
                                orgId,
                                orgList.getOrgName(),
                                "",
                                "",
                                "",
                                "",
                                0,
                                0);
                    }
                });
                return;
            }

            // The upload's outcome arrives later as WB_UPLOAD_ORG_POS_API in onEventMainThread.
            OrgApi.uploadOrgPos(getMyUid(),
                    orgId,
                    orgList.getOrgName(),
                    cityCode,
                    cityName,
                    finalAddress,
                    addressTitle,
                    latitude,
                    longitude);
            return;
        } else if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName()) || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
            // The map service list and edit callers must supply an address, because they upload it
            // as the org position.
            if (TextUtils.isEmpty(finalAddress)) {
                ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "请选择位置信息");
                return;
            }

            OrgApi.uploadOrgPos(getMyUid(),
                    orgId,
                    orgList.getOrgName(),
                    cityCode,
                    cityName,
                    finalAddress,
                    addressTitle,
                    latitude,
                    longitude);
            return;
        } else {
            return;
        }

        // Result extras use the keys city_code, city_name, address, lat and lng, with doubles for
        // the coordinates.
        intent.putExtra("city_code", cityCode);
        intent.putExtra("city_name", cityName);
        intent.putExtra("address", finalAddress);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With no services, it shows a success or cleared toast and finishes. Otherwise it offers to
     * move every service point to the new org position, and either button finishes the activity.
     */
    private void askUpdateServicePoints(final String finalAddress) {
        if (orgList.getServiceCount() <= 0) {
            ToastUtils.showToastText(MapServiceSelectLocationActivity.this, TextUtils.isEmpty(finalAddress) ? "清除组织地理位置成功" : "组织位置设置成功");
            finish();
            return;
        }
        DialogUtil.showNormalTextDialogWithTwoButtons(MapServiceSelectLocationActivity.this, "温馨提示", "组织位置设置成功，是否更新本组织服务点位置？", "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds is sent along with the batch update.
                long time = System.currentTimeMillis();
                if (TextUtils.isEmpty(finalAddress)) {
                    OrgApi.uploadOrgAllServicePointsPos(getMyUid(), orgId, "", "", "", time, 0, 0);
                } else {
                    // Sends the stored address field, the last loaded or geocoded address,
                    // together with the current coordinates and city.
                    OrgApi.uploadOrgAllServicePointsPos(getMyUid(), orgId, cityCode, cityName, address, time, latitude, longitude);
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Builds the screen in an order that matters: the search button is looked up first, initMap
     * creates baiduMap and the location client, then the buttons and address box are wired. Only
     * after that does loadExistingPosition run, since it may start locating, and the confirm
     * handler is chosen last.
     */
    private void initViews() {
        // The service-point and web-page callers see the header "select address". Every other
        // caller sees "organization position".
        setHeaderText(TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName()) || TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName()) ? "选择地址" : "组织位置");
        showHeaderBackBtn(true);

        searchButton = (PrintButton) findViewById(R.id.map_select_search_btn);

        initMap();

        zoomInButton = (PrintButton) findViewById(R.id.map_select_zoomin_btn);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float maxLevel = baiduMap.getMaxZoomLevel();
                float curLevel = baiduMap.getMapStatus().zoom;
                // Zoom levels are compared exactly as floats. At the maximum, a toast replaces the
                // zoom step.
                if (maxLevel == curLevel) {
                    ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "已放大至最高级别");
                    return;
                }
                MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
                baiduMap.animateMapStatus(update);
            }
        });

        zoomOutButton = (PrintButton) findViewById(R.id.map_select_zoomout_btn);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float minLevel = baiduMap.getMinZoomLevel();
                float curLevel = baiduMap.getMapStatus().zoom;
                if (minLevel == curLevel) {
                    ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "已缩小至最低级别");
                    return;
                }
                MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
                baiduMap.animateMapStatus(update);
            }
        });

        addressEdit = (EditText) findViewById(R.id.map_location_et);
        locationButton = (PrintButton) findViewById(R.id.map_select_location_btn);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocating();
            }
        });

        // Prefills with the org's stored address, which is empty when orgList is a placeholder.
        addressEdit.setText(orgList.getAddress());
        Selection.setSelection(addressEdit.getText(), addressEdit.getText().length());
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPoiSearch();
            }
        });
        // The delete button only empties the text. The stored address and coordinates remain, so
        // the confirm handlers see empty text against the old anchor.
        findViewById(R.id.map_location_del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressEdit.setText("");
            }
        });

        loadExistingPosition();

        // Installs exactly one confirm behaviour: service-point, web-page or organization.
        if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            setupServicePointConfirm();
        } else if (TextUtils.equals(activityName, WebUrlDetailActivity.class.getCanonicalName())) {
            setupLocationConfirm();
        } else {
            setupOrgConfirm();
        }
    }

    /**
     * Does nothing unless both coordinates are non-zero, so (0, 116.4) leaves the map where it is.
     * It jumps to the point and then animates to the same status, and any exception is printed
     * instead of thrown.
     */
    private void moveMapTo(double latitude, double longitude) {
        if (0 != latitude && 0 != longitude) {
            try {
                LatLng ll = new LatLng(latitude, longitude);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
                if (baiduMap != null) {
                    baiduMap.setMapStatus(update);
                    baiduMap.animateMapStatus(update);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The dialog shows the anchor address and the org position. Accepting fetches geocoder info
     * for the current coordinates, which continues in handleGeocodeResponse.
     */
    private void confirmOrgPosition(String address, final String finalAddress) {
        String message = "服务点的地图锚点位置为（" + address + "），组织位置为（" + finalAddress + "），确认使用该设置？";
        DialogUtil.showNormalTextDialog(MapServiceSelectLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrgApi.getGeocoderInfo(latitude, longitude);
            }
        });
    }

    /**
     * When the org-detail caller has a saved address, the map starts from the stored org position.
     * The service-point editor starts from the stored point if one exists. Every other case starts
     * a location fix.
     */
    private void loadExistingPosition() {
        if (TextUtils.equals(activityName, OrgDetailActivity.class.getCanonicalName()) && !TextUtils.isEmpty(orgList.getAddress())) {
            latitude = orgList.getLatitude();
            longitude = orgList.getLongitude();
            address = orgList.getAddress();
            addressTitle = orgList.getAddressTitle();
            cityName = orgList.getCityName();
            cityCode = orgList.getCityId();
            moveMapTo(latitude, longitude);

            // The marker appears only for users without SET_ORG_POS. For them setupOrgConfirm also
            // hides the movable pin layout.
            if (!orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                addMarker(latitude, longitude);
            }
        } else if (TextUtils.equals(activityName, MapServicePointEditActivity.class.getCanonicalName())) {
            OrgServicePointDef def = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);
            if (def != null) {
                latitude = def.getLatitude();
                longitude = def.getLongitude();
                address = def.getAddress();
                addressTitle = def.getAddressTitle();
                cityName = def.getCityName();
                cityCode = def.getCityId();
                moveMapTo(latitude, longitude);
            } else {
                startLocating();
            }
        } else {
            startLocating();
        }
    }

    /**
     * Sets the blue my-location dot, recenters the map there and reapplies the configuration with
     * locationMode and no custom icon. Failures are printed rather than thrown.
     */
    private void showMyLocation(double latitude, double longitude) {
        try {
            LatLng ll = new LatLng(latitude, longitude);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);

            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();

            if (baiduMap != null) {
                baiduMap.setMyLocationData(locData);
                baiduMap.setMapStatus(update);
                baiduMap.animateMapStatus(update);
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, false, null));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Warns that the typed org location is far from the map anchor. No handler is passed for the
     * adjust button, while "ignore warning" goes on to confirmServicePointPosition.
     */
    private void warnOrgAnchorMismatch(final String address, final String finalAddress) {

        DialogUtil.showTwoButtonTextDialog(this,
                "温馨提示",
                "锚点位置将作为您的组织于地图上显示的位置！系统判断到当前设定的锚点位置（" + address + "）与您输入的位置（" + finalAddress + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置",
                "忽略警告",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the activity's address field rather than the parameter of the same
                        // name.
                        confirmServicePointPosition(MapServiceSelectLocationActivity.this.address, finalAddress);
                    }
                });
    }

    /**
     * Puts an OK button in the header for the service-point caller. An empty box is refused.
     * Unchanged text gets a simple confirm. Otherwise a loose text match decides between a direct
     * confirm and a mismatch warning.
     */
    private void setupServicePointConfirm() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String finalAddress = addressEdit.getText().toString();
                if (TextUtils.isEmpty(finalAddress)) {
                    ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "服务点定位不能为空");
                    return;
                }

                //服务点的定位没有发生修改，在该地址上提示用户是否保存当前的服务点位置
                if (TextUtils.equals(address, finalAddress)) {
                    String message = "服务点的地图锚点位置为（" + address + "）确认使用该设置？";
                    DialogUtil.showNormalTextDialog(MapServiceSelectLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrgApi.getGeocoderInfo(latitude, longitude);
                        }
                    });
                    return;
                }

                // The typed text counts as consistent if it contains the city name or the anchor
                // address. For example, with cityName "Beijing", typing "Beijing Road 5" goes
                // straight to confirmation.
                if (finalAddress.contains(cityName) || finalAddress.contains(address)) {
                    confirmServicePointPosition(address, finalAddress);
                } else {
                    warnServicePointAnchorMismatch(address, finalAddress);
                }

            }
        });
    }

    /**
     * Second-stage warning for service points. Ignoring it confirms if the anchor address contains
     * the org's city. Otherwise it escalates to a comparison with the org's own address.
     */
    private void warnServicePointAnchorMismatch(final String address, final String finalAddress) {
        DialogUtil.showTwoButtonTextDialog(this,
                "温馨提示",
                "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（" + address + "）与您输入的位置（" + finalAddress + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置",
                "忽略警告",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!TextUtils.isEmpty(orgList.getCityName()) && address.contains(orgList.getCityName())) {
                            confirmServicePointPosition(address, finalAddress);
                        } else {

                            warnOrgLocationMismatch(address, orgList.getAddress());

                        }
                    }
                });
    }

    /**
     * Shared by the service-point and organization confirm paths. Accepting requests geocoder info
     * for the current coordinates.
     */
    private void confirmServicePointPosition(String address, final String finalAddress) {
        String message = "服务点的地图锚点位置为（" + address + "），手动输入位置为（" + finalAddress + "），确认使用该设置？";
        DialogUtil.showNormalTextDialog(MapServiceSelectLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrgApi.getGeocoderInfo(latitude, longitude);
            }
        });
    }

    /**
     * Last warning in the service-point chain. Ignoring it shows confirmOrgPosition with the org's
     * saved address.
     */
    private void warnOrgLocationMismatch(final String address, final String finalAddress) {
        DialogUtil.showTwoButtonTextDialog(this,
                "温馨提示",
                "锚点位置将作为您的服务点于地图上显示的位置！系统判断到当前设定的锚点位置（" + address + "）与您所在组织位置（" + finalAddress + "）差别较大。建议您手动缩放/拖动地图将锚点放置于期望的位置，确保用户可以通过地图正常查看到您的服务点",
                "去调整锚点位置",
                "忽略警告",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmOrgPosition(address, orgList.getAddress());
                    }
                });
    }

    /**
     * The web-page caller's confirm. Empty text is refused unless addressEmpty is set, in which
     * case blank extras are returned at once without a server call. Non-empty text is confirmed
     * and then sent through the geocoder lookup.
     */
    private void setupLocationConfirm() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String finalAddress = addressEdit.getText().toString();
                if (TextUtils.isEmpty(finalAddress) && !addressEmpty) {
                    ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "定位不能为空");
                } else if (TextUtils.isEmpty(finalAddress) && addressEmpty) {
                    Intent intent = new Intent(MapServiceSelectLocationActivity.this, WebUrlDetailActivity.class);

                    intent.putExtra("city_code", "");
                    intent.putExtra("city_name", "");
                    intent.putExtra("address", "");
                    // These coordinates are put as int zeros, unlike the double values used in
                    // handleGeocodeResponse.
                    intent.putExtra("lat", 0);
                    intent.putExtra("lng", 0);

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String msg = "确认使用位置：" + finalAddress;
                    DialogUtil.showNormalTextDialog(MapServiceSelectLocationActivity.this, "温馨提示", msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrgApi.getGeocoderInfo(latitude, longitude);
                        }
                    });
                }
            }
        });
    }

    /**
     * With an orgId and no SET_ORG_POS right, the screen is read-only: the box is disabled, the
     * pin, search and delete controls are hidden, and no OK button is added. Otherwise the OK
     * handler checks, in order, for nothing to save, a cleared saved address, unchanged text, a
     * loose text match, and finally a mismatch.
     */
    private void setupOrgConfirm() {
        if (!TextUtils.isEmpty(orgId) && !orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
            addressEdit.setEnabled(false);
            findViewById(R.id.map_select_pin_layout).setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            findViewById(R.id.map_location_del_btn).setVisibility(View.GONE);
        } else {
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String finalAddress = addressEdit.getText().toString();

                    if (TextUtils.isEmpty(orgList.getAddress()) && TextUtils.isEmpty(finalAddress)) {
                        ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "组织定位不能为空");
                        return;
                    }

                    if (!TextUtils.isEmpty(orgList.getAddress()) && TextUtils.isEmpty(finalAddress)) {
                        DialogUtil.showNormalTextDialog(MapServiceSelectLocationActivity.this, "温馨提示", "您将清除组织地理位置", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OrgApi.uploadOrgPos(getMyUid(),
                                        orgId,
                                        orgList.getOrgName(),
                                        "",
                                        "",
                                        "",
                                        "",
                                        0,
                                        0);
                            }
                        });
                        return;
                    }

                    //组织的定位没有发生修改，在该地址上提示用户是否保存当前的组织位置
                    if (TextUtils.equals(address, finalAddress)) {
                        String message = "确定将组织位置设置为：\n" + finalAddress;
                        DialogUtil.showNormalTextDialog(MapServiceSelectLocationActivity.this, "温馨提示", message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OrgApi.getGeocoderInfo(latitude, longitude);
                            }
                        });
                        return;
                    } else if (finalAddress.contains(address) || finalAddress.contains(cityName)) {
                        confirmServicePointPosition(address, finalAddress);
                    } else {
                        warnOrgAnchorMismatch(address, finalAddress);
                    }
                }
            });
        }
    }

    /**
     * Opens the map at zoom 14 with the my-location layer on. It sets up the location client for
     * GPS, bd09ll coordinates, address results and high accuracy, then creates the geocoder. The
     * listeners below keep the selection in step with the map center.
     */
    private void initMap() {

        mapView = (MapView) findViewById(R.id.map_select_map_view);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);

        // 地图级别
        MapStatus mapStatus = new MapStatus.Builder().zoom(14).build();
        // The zoom level is set before any location arrives, so the first recenter keeps level 14.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        baiduMap.setMyLocationEnabled(true);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, false, null));

        locationClient = new LocationClient(this);

        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                // 是否打开GPS
        option.setCoorType("bd09ll");           // 设置返回值的坐标类型。
        option.setScanSpan(3000);               // 定时定位, 每隔3秒定位一次
        option.setIsNeedAddress(true);                  // 返回的定位结果包含地址信息
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        // 地理编码服务
        geoCoder = GeoCoder.newInstance();

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Timber.i("lat = %s, lon = %s", mapStatus.target.latitude, mapStatus.target.longitude);
                LatLng ptCenter = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
                // 未关联组织或有权设置组织位置时，根据地图中心反查地址
                if (TextUtils.isEmpty(orgId) || orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                    // 反Geo搜索
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geocodeResult) {

                // A forward geocoding result replaces the coordinates and recenters the map.
                latitude = geocodeResult.getLocation().latitude;
                longitude = geocodeResult.getLocation().longitude;
                moveMapTo(geocodeResult.getLocation().latitude, geocodeResult.getLocation().longitude);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                // Incomplete reverse-geocoding results are ignored. A complete one replaces
                // cityName, address, the box text and both coordinates together, keeping address
                // and the box equal until the user types.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null && reverseGeoCodeResult.getLocation() != null) {
                    cityName = reverseGeoCodeResult.getAddressDetail().city;
                    address = reverseGeoCodeResult.getAddress();
                    addressEdit.setText(address);
                    Selection.setSelection(addressEdit.getText(), addressEdit.getText().length());

                    latitude = reverseGeoCodeResult.getLocation().latitude;
                    longitude = reverseGeoCodeResult.getLocation().longitude;
                }
            }
        });
    }

    /**
     * The search is scoped to the current cityName. A chosen result comes back through
     * onActivityResult.
     */
    private void openPoiSearch() {
        MapPOIActivity.start(this, cityName);
    }

    /**
     * Without a network connection it stops the client and shows a toast. A running client is
     * asked for a fresh fix, and a stopped one is started, which restarts the 3-second polling.
     */
    private void startLocating() {
        // 尝试启动定位
        if (!isNetworkConnected()) {
            if (locationClient != null) {
                locationClient.stop();
            }
            ToastUtils.showToastText(MapServiceSelectLocationActivity.this,
                    "没有网络连接，无法获取数据");
            return;
        }
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                locationClient.start();
            }
        }
    }

    private void hideKeyboard() {
        if (addressEdit != null) {
            AppNavigator.hideSoftInput(this, addressEdit.getWindowToken());
        }
    }

    private void showCreateMapServiceDialog() {


        DialogUtil.showNormalTextDialogWithTwoButtons(MapServiceSelectLocationActivity.this, "温馨提示", "组织位置设置成功，是否去创建地图服务？", "是", "否", true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppNavigator.openMapServiceList(MapServiceSelectLocationActivity.this, orgId, "");

                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getKey() {
        return logTag;
    }


    /**
     * Only RESULT_OK replies are handled. For the POI request, missing lat or lng default to 0,
     * which moveMapTo ignores.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 41:       //百度地图POI搜索回来
                if (data != null) {
                    latitude = data.getDoubleExtra("lat", 0);
                    longitude = data.getDoubleExtra("lng", 0);

                    moveMapTo(latitude, longitude);

                    LatLng ptCenter = new LatLng(latitude, longitude);
                    // Reverse geocoding the chosen point refills the address box and cityName for
                    // it.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
                }
                break;
        }
    }

    /**
     * The EventBus registration comes before initViews so that replies to any API call are
     * delivered here. readIntentExtras must run first because initViews reads activityName,
     * orgList and orgRelation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_select_location_activity);
        EventBus.getDefault().register(this);
        readIntentExtras(getIntent());
        initViews();
    }

    /**
     * Unregisters the listener before stopping the client, then releases the geocoder and the map
     * view, before calling the superclass.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Routes server replies on the main thread: geocoder info goes to handleGeocodeResponse, org
     * position uploads are checked for code 200, and batch service-point updates show a toast only
     * on success.
     */
    public void onEventMainThread(WbEvent event) {
        if (event.getAction() == WbEvent.ActionType.WB_GET_GEOCODER_INFO_API) {
            handleGeocodeResponse(event.getPayload());

        } else if (event.getAction() == WbEvent.ActionType.WB_UPLOAD_ORG_POS_API) {
            if (event.getCode() != 200) {
                ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "组织位置设置失败");
                return;
            }
            // The map service list and edit callers get a tailored toast, an empty RESULT_OK and
            // an immediate close, skipping the service-point dialogs.
            if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName()) || TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
                if (TextUtils.equals(activityName, MapServiceListActivity.class.getCanonicalName())) {
                    ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "组织位置设置成功，您可以创建服务了");
                } else if (TextUtils.equals(activityName, MapServiceEditActivity.class.getCanonicalName())) {
                    ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "组织位置设置成功，您可以创建服务点了");
                }
                setResult(RESULT_OK, new Intent());
                finishActivity();
                return;
            }
            // Other callers receive the saved values as ContentValues for handleSavedAddress.
            if (event.getPayload() != null) {
                handleSavedAddress((ContentValues) event.getPayload());
            }
        } else if (event.getAction() == WbEvent.ActionType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API) {
            if (event.getCode() != 200) {
                return;
            }
            ToastUtils.showToastText(MapServiceSelectLocationActivity.this, "已将本组织的服务点地址更新");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity's pause and resume.
        mapView.onPause();
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

}
