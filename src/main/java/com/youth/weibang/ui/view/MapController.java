/*
 * Wraps a Baidu MapView and location client for one Activity. The constructor takes the map,
 * creates the location client and geocoder, and registers callbacks; it then fixes zoom limits and
 * location options. Each location fix goes to handleLocation, which filters it by type and retries
 * while the city code is empty. A usable fix is reported through LocationUpdater, locating stops,
 * and the map or the my-location dot moves before the listener is told. Map load, marker taps and
 * settled pan or zoom gestures go to the one MapControllerListener; the host starts locating and
 * forwards lifecycle through resumeMapView and pauseMapView.
 */
package com.youth.weibang.ui.view;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.location.LocationUpdater;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

public class MapController {

    /**
     * Callbacks for the host; each call is skipped while no listener is set, so events that fire
     * before setListener are dropped.
     */
    public interface MapControllerListener {
        void onLocationReady();
        void onMapLoaded();
        void onMapStatusSettled();
        void onMarkerClicked(Bundle bundle);
    }


    private Activity activity;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    /**
     * Filled only once the map reports it has loaded; until then distance returns 0.
     */
    private Projection projection;
    /**
     * Counts fixes that passed the type filter; it caps how many times a fix without a city code
     * triggers another request.
     */
    private int locateRetryCount = 0;
    /**
     * Latest fix that passed the type filter, stored even when that fix then causes a retry; null
     * until the first one arrives.
     */
    private BDLocation lastLocation;

    private MapControllerListener listener;

    public MapController(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
        // initComponents must run first because configureMap uses the baiduMap and locationClient
        // it creates.
        initComponents();
        configureMap();
    }

    private void initComponents() {
        this.baiduMap = this.mapView.getMap();
        this.locationClient = new LocationClient(this.activity);
        this.geoCoder = GeoCoder.newInstance();
        setListeners();
    }

    private void configureMap() {
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // Max 21, min 4; zoomIn and zoomOut compare the current zoom against these bounds before
        // animating.
        baiduMap.setMaxAndMinZoomLevel(21, 4);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14.0f).build()));
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("");
        // Periodic updates every 3000 ms while the client runs; handleLocation stops the client
        // once it uses a fix.
        locationOption.setScanSpan(3000);
        locationOption.setIsNeedAddress(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(locationOption);
    }

    private void setListeners() {
        this.locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                handleLocation(bdLocation);
            }
        });
        this.geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 地址转经纬度
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // 经纬度转地址
            }
        });
        this.baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Timber.i("onMapLoaded >>> ");
                // The projection is captured here because screen conversion in distance needs a
                // loaded map.
                projection = baiduMap.getProjection();
                if (null != listener) {
                    listener.onMapLoaded();
                }
            }
        });
        this.baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null && listener != null) {
                    listener.onMarkerClicked(marker.getExtraInfo());
                }
                // Returning true marks the tap as handled, even when no listener is set.
                return true;
            }
        });
        this.baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (null != listener) {
                    listener.onMapStatusSettled();
                }
            }
        });
    }

    private void handleLocation(BDLocation bdLocation) {
        Timber.i("onReceiveLocationResult >>> ");
        if (null == bdLocation) {
            return;
        }
        Timber.i("onReceiveLocationResult >>> getLocType = %s", bdLocation.getLocType());
        // Fixes of any type other than these three codes are ignored without stopping the client,
        // so the periodic scan keeps delivering.
        if (161 != bdLocation.getLocType() && 68 != bdLocation.getLocType() && 61 != bdLocation.getLocType()) {
            return;
        }
        this.lastLocation = bdLocation;
        this.locateRetryCount++;
        // For example, if the first three accepted fixes lack a city code, each calls
        // startLocation, which sends requestLocation to the running client; the fourth is used
        // even with an empty code.
        if (TextUtils.isEmpty(bdLocation.getCityCode()) && this.locateRetryCount <= 3) {
            startLocation();
            return;
        }
        LocationUpdater.updatePosition(this.activity, getUserCityCode(), bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude());
        // Stopping first keeps the periodic scan from delivering more fixes after this one is
        // used.
        stopLocation();
        // With the my-location layer on, both the dot and the centre move; otherwise only the
        // centre moves.
        if (baiduMap.isMyLocationEnabled()) {
            updateMyLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
        } else {
            setMapCenter(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
        if (null != this.listener) {
            this.listener.onLocationReady();
        }
    }

    private void updateMyLocation(final double lat, final double lon) {
        // A zero latitude or longitude is treated as no position and ignored; setMapCenter uses
        // the same check.
        if (0.0d == lat || 0.0d == lon) {
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(lat)
                .longitude(lon)
                .build();
        if (null != this.baiduMap) {
            this.baiduMap.setMyLocationData(locData);
            this.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
        }
    }

    public void setListener(MapControllerListener listener) {
        this.listener = listener;
    }

    public void enableMyLocation(boolean enable) {
        this.baiduMap.setMyLocationEnabled(enable);
        if (enable) {
            // NORMAL mode with direction shown; passing null as the custom marker keeps the SDK's
            // default icon.
            this.baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        }
    }

    public BDLocation getLocation() {
        return this.lastLocation;
    }

    public void startLocation() {
        Timber.i("startLocation >>> ");
        if (null != this.locationClient) {
            // A running client gets a one-off request; a stopped one is started, which resumes the
            // periodic scan.
            if (this.locationClient.isStarted()) {
                this.locationClient.requestLocation();
            } else {
                this.locationClient.start();
            }
        }
    }

    public void stopLocation() {
        Timber.i("stopLocation >>> ");
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
    }

    private String getUserCityCode() {
        return SyncManager.getUid();
    }

    public void setMapCenter(final double lat, final double lon) {
        if (0.0d != lat && 0.0d != lon) {
            this.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
        }
    }

    public void zoomIn() {
        // Exact float comparison with the maximum zoom; at the limit a toast is shown instead of
        // animating.
        if (this.baiduMap.getMaxZoomLevel() == this.baiduMap.getMapStatus().zoom) {
            ToastUtils.showToastText(this.activity, "已放大至最高级别");
            return;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.zoomIn();
        this.baiduMap.animateMapStatus(update);
    }

    public void zoomOut() {
        // Same check against the minimum zoom of 4 set in configureMap.
        if (this.baiduMap.getMinZoomLevel() == this.baiduMap.getMapStatus().zoom) {
            ToastUtils.showToastText(activity, "已缩小至最低级别");
            return;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.zoomOut();
        this.baiduMap.animateMapStatus(update);
    }

    public void addMarker(LatLng latLng, int iconResId) {
        if (iconResId <= 0 || null == latLng) {
            return;
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(iconResId);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .zIndex(10)
                .draggable(false);
        // The position is stored under the key "latlng" in the extra info, which the marker click
        // listener passes to onMarkerClicked.
        Overlay marker = this.baiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        bundle.putParcelable("latlng", latLng);
        marker.setExtraInfo(bundle);
    }

    /**
     * Returns the on-screen pixel distance between two points through the projection. Example:
     * centre at (100,200) and bound at (400,600) give sqrt(300² + 400²) = 500. Returns 0 before
     * the map loads or when either point is null.
     */
    public float distance(LatLng centerLatLng, LatLng boundsLatLng) {
        if (null == this.projection || null == centerLatLng || null == boundsLatLng) {
            return 0.0f;
        }
        Point centerPoint = this.projection.toScreenLocation(centerLatLng);
        Point p = this.projection.toScreenLocation(boundsLatLng);
        return (float) Math.sqrt(((centerPoint.x - p.x) * (centerPoint.x - p.x)) + ((centerPoint.y - p.y) * (centerPoint.y - p.y)));
    }

    public void clearMap() {
        if (null != this.baiduMap) {
            this.baiduMap.clear();
        }
    }

    /**
     * The host must forward its Activity onResume and onPause here so the map view follows the
     * lifecycle.
     */
    public void resumeMapView() {
        if (null != this.mapView) {
            this.mapView.onResume();
        }
    }

    public void pauseMapView() {
        if (null != this.mapView) {
            this.mapView.onPause();
        }
    }
}
