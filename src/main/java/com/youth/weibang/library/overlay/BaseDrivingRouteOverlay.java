package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Shows a driving route (setData with a DrivingRouteLine).
 */
public class BaseDrivingRouteOverlay extends RouteOverlay {

    /**
     * All drawing comes from RouteOverlay; this type only names the kind of route.
     */
    public BaseDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
