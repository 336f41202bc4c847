// Stand-in for Baidu map SDK: MapPoi, a point of interest tapped on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    String name, uid;
    LatLng position;

    public String getName() { return name; }
    public String getUid() { return uid; }
    public LatLng getPosition() { return position; }
}
