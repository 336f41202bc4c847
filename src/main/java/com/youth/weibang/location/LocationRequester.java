/*
 * Performs a one-shot location lookup. The constructor configures a high-accuracy Baidu client
 * that returns bd09ll coordinates and addresses, then starts it. On the first callback the
 * listener stops the client. Only a GPS, network, cache or offline fix is passed on to the
 * callback, with coordinates, city code, city name and address.
 */
package com.youth.weibang.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import timber.log.Timber;

/**
 * 单次定位：创建即开始定位，拿到第一个有效位置后回调并停止
 */
public class LocationRequester {

    public interface LocationCallback {
        void onLocated(double latitude, double lontitude, String cityCode, String cityName, String address);
    }

    private LocationClient locationClient;

    public LocationRequester(Context context, final LocationCallback callback) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int type = null == location ? BDLocation.TypeNone : location.getLocType();
                Timber.i("onReceiveLocation >>> locType = %s", type);
                // The client stops before the result is checked, so an unusable result ends the
                // lookup with no callback and no retry.
                stopLocation();
                if (BDLocation.TypeGpsLocation == type || BDLocation.TypeNetWorkLocation == type
                        || BDLocation.TypeCacheLocation == type || BDLocation.TypeOffLineLocation == type) {
                    // A null callback is allowed; the fix is then dropped.
                    if (callback != null) {
                        callback.onLocated(location.getLatitude(), location.getLongitude(), location.getCityCode(), location.getCity(), location.getAddrStr());
                    }
                }
            }
        });
        locationClient.start();
    }

    /**
     * Lets callers cancel early; it does nothing once the client has stopped.
     */
    public void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }
}
