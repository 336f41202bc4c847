// Stand-in for Baidu search SDK: PoiInfo, one point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name, uid, address, city, phoneNum, postCode;
    public LatLng location;
}
