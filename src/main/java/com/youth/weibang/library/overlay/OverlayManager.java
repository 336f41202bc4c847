/*
 * Keeps the map overlays of one group in step with what the subclass's getOverlayOptions returns:
 * addToMap first takes off what it added before, then adds each option and keeps the handle the
 * map returns, which removeFromMap later uses to remove them. zoomToSpan asks getOverlayOptions
 * again, so it should give the same options as when they were drawn, and centres the map on the
 * box around their line points and marker positions.
 */
package com.youth.weibang.library.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a group of overlays (given by getOverlayOptions) on a map, takes them off again, and
 * moves the map so they are all in view.
 */
public abstract class OverlayManager {

    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // Removing first means calling addToMap twice leaves one copy of each overlay, not two;
        // with a null map or null options the old ones are still gone and nothing new is added.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (baiduMap == null || options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            overlays.add(baiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<>();
        List<OverlayOptions> options = getOverlayOptions();
        for (OverlayOptions option : options == null ? new ArrayList<OverlayOptions>() : options) {
            if (option instanceof PolylineOptions) {
                points.addAll(((PolylineOptions) option).getPoints());
            } else if (option instanceof MarkerOptions && ((MarkerOptions) option).getPosition() != null) {
                points.add(((MarkerOptions) option).getPosition());
            }
        }
        if (baiduMap == null || points.isEmpty()) {
            return;
        }
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng p : points) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
        }
        // Example: points spread 0.01 degrees north to south and 0.02 east to west give span 0.02,
        // 360 / 0.02 = 18000 and log2 of that is about 14.14; a single point gives span 0, raised
        // to 0.0005, about 19.46, clamped to 19.
        double span = Math.max(Math.max(north - south, east - west), 0.0005);
        // each zoom level halves the span shown; about 360 degrees fit at level 1
        float zoom = (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng((north + south) / 2, (east + west) / 2), zoom));
    }
}
