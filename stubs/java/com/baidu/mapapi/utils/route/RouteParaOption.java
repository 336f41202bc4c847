// Stand-in for Baidu map SDK: RouteParaOption, start/end of a route handed to the Baidu Map app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    public LatLng startPoint, endPoint;
    public String startName, endName;

    public RouteParaOption startPoint(LatLng p) { startPoint = p; return this; }
    public RouteParaOption endPoint(LatLng p) { endPoint = p; return this; }
    public RouteParaOption startName(String n) { startName = n; return this; }
    public RouteParaOption endName(String n) { endName = n; return this; }
}
