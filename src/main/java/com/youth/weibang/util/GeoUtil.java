package com.youth.weibang.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 地理位置相关辅助
 */

public class GeoUtil {

    /**
     * 获取两个地点间的距离
     * @param startLat
     * @param startLng
     * @param endLat
     * @param endLng
     */
    public static double getDistance (double startLat, double startLng, double endLat, double endLng) {
        // Returns the distance between the two points in metres, as computed by the Baidu map
        // library.
        return DistanceUtil.getDistance(new LatLng(startLat, startLng), new LatLng(endLat, endLng));
    }

}
