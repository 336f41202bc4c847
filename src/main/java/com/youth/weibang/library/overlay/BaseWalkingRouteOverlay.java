package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Shows a walking route (setData with a WalkingRouteLine).
 */
public class BaseWalkingRouteOverlay extends RouteOverlay {

    /**
     * All drawing comes from RouteOverlay; this type only names the kind of route.
     */
    public BaseWalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
