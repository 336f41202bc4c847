// Stand-in for Baidu map SDK: OverlayOptions, what BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    abstract Overlay create();
}
