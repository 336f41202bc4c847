// Stand-in for Baidu map SDK: Projection, Web Mercator between the map's view pixels and LatLng.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double scale() {
        return 256 * Math.pow(2, map.status.zoom);
    }

    private static double mx(double lng) { return (lng + 180) / 360; }

    private static double my(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private LatLng center() {
        return map.status.target != null ? map.status.target : new LatLng(0, 0);
    }

    public Point toScreenLocation(LatLng ll) {
        LatLng c = center();
        double s = scale();
        return new Point((int) Math.round(map.width() / 2.0 + (mx(ll.longitude) - mx(c.longitude)) * s),
                (int) Math.round(map.height() / 2.0 + (my(ll.latitude) - my(c.latitude)) * s));
    }

    public LatLng fromScreenLocation(Point p) {
        LatLng c = center();
        double s = scale();
        double x = mx(c.longitude) + (p.x - map.width() / 2.0) / s;
        double y = my(c.latitude) + (p.y - map.height() / 2.0) / s;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters * scale() / 40075016.686);
    }
}
