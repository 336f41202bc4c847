// Stand-in for Baidu map SDK: MapStatus, the map's centre, zoom, rotation and overlook.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
    }

    public static class Builder {
        private LatLng target;
        private float zoom = -1f, rotate, overlook;
        private boolean hasRotate, hasOverlook;

        public Builder() {
        }

        public Builder(MapStatus s) {
            target = s.target;
            zoom = s.zoom;
            rotate = s.rotate;
            overlook = s.overlook;
        }

        public Builder target(LatLng t) { target = t; return this; }
        public Builder zoom(float z) { zoom = z; return this; }
        public Builder rotate(float r) { rotate = r; hasRotate = true; return this; }
        public Builder overlook(float o) { overlook = o; hasOverlook = true; return this; }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook);
        }

        MapStatus over(MapStatus base) {
            return new MapStatus(target != null ? target : base.target, zoom >= 0 ? zoom : base.zoom,
                    hasRotate ? rotate : base.rotate, hasOverlook ? overlook : base.overlook);
        }
    }
}
