// Stand-in for Baidu map SDK: MapStatusUpdate, a change applied to a MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final MapStatus status;
    final LatLng target;
    final float zoom;
    final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, float zoom, float zoomBy) {
        this.status = status;
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus s) {
        LatLng t = s.target;
        float z = s.zoom, r = s.rotate, o = s.overlook;
        if (status != null) {
            if (status.target != null) t = status.target;
            if (status.zoom >= 0) z = status.zoom;
            r = status.rotate;
            o = status.overlook;
        }
        if (target != null) t = target;
        if (zoom >= 0) z = zoom;
        return new MapStatus(t, z + zoomBy, r, o);
    }
}
