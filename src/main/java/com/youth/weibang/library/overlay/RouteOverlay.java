/*
 * Turns the RouteLine given to setData into options for OverlayManager: a start marker, an end
 * marker and one polyline through the way points of every step in order, all built afresh on every
 * call. A subclass sets the marker icons and line color by overriding the getters; a marker is
 * added only when its icon is non-null, so by default only the line is drawn.
 */
package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a planned route: a line through the way points of all its steps, and the start and end
 * markers (getStartMarker / getTerminalMarker, none by default).
 */
public abstract class RouteOverlay extends OverlayManager {

    private RouteLine<?> routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(RouteLine<?> line) {
        // Only stored; the map changes when addToMap is next called.
        routeLine = line;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public int getLineColor() {
        return 0xff3f9ae8;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        addMarker(options, routeLine.getStarting(), getStartMarker());
        addMarker(options, routeLine.getTerminal(), getTerminalMarker());
        List<LatLng> points = new ArrayList<>();
        for (RouteStep step : routeLine.getAllStep()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        // A line needs two points, so a route with fewer way points gives only its markers, or an
        // empty list.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).color(getLineColor()).width(10));
        }
        return options;
    }

    private static void addMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon) {
        if (node != null && node.getLocation() != null && icon != null) {
            options.add(new MarkerOptions().position(node.getLocation()).icon(icon).zIndex(10));
        }
    }
}
