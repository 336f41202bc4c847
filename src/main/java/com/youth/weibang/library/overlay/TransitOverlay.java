package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * The transit route overlay under the name some screens use.
 */
public class TransitOverlay extends BaseTransitRouteOverlay {

    public TransitOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
