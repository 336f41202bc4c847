package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Shows a transit route (setData with a TransitRouteLine).
 */
public class BaseTransitRouteOverlay extends RouteOverlay {

    /**
     * All drawing comes from RouteOverlay; this type only names the kind of route.
     */
    public BaseTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
