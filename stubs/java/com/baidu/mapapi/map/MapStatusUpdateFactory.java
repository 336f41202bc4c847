// Stand-in for Baidu map SDK: MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus s) { return new MapStatusUpdate(s, null, -1f, 0f); }
    public static MapStatusUpdate newLatLng(LatLng ll) { return new MapStatusUpdate(null, ll, -1f, 0f); }
    public static MapStatusUpdate newLatLngZoom(LatLng ll, float zoom) { return new MapStatusUpdate(null, ll, zoom, 0f); }
    public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(null, null, zoom, 0f); }
    public static MapStatusUpdate zoomIn() { return new MapStatusUpdate(null, null, -1f, 1f); }
    public static MapStatusUpdate zoomOut() { return new MapStatusUpdate(null, null, -1f, -1f); }
}
