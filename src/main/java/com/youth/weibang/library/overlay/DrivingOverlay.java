package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * The driving route overlay under the name some screens use.
 */
public class DrivingOverlay extends BaseDrivingRouteOverlay {

    /**
     * Adds nothing to the base class; it exists only for that name.
     */
    public DrivingOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
