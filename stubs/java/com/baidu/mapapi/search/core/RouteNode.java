// Stand-in for Baidu search SDK: RouteNode, a start, end or step point of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    LatLng location;
    String title;

    public LatLng getLocation() { return location; }
    public String getTitle() { return title; }
}
