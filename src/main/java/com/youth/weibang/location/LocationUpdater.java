/*
 * Logs the uid and city, then passes the city code, name and coordinates for that uid to
 * UserSync.updateUserCityPos.
 */
package com.youth.weibang.location;

import android.content.Context;

import com.youth.weibang.api.UserSync;

import timber.log.Timber;

/**
 * 上报用户当前所在城市及位置
 */
public class LocationUpdater {

    public static void updatePosition(Context context, String uid, String cityCode, String cityName, double lat, double lng) {
        Timber.i("updatePosition >>> uid = %s, cityCode = %s, cityName = %s", uid, cityCode, cityName);
        UserSync.updateUserCityPos(uid, cityCode, cityName, lat, lng);
    }
}
