package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * The walking route overlay under the name some screens use.
 */
public class WalkingOverlay extends BaseWalkingRouteOverlay {

    public WalkingOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
