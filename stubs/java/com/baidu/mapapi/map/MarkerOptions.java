// Stand-in for Baidu map SDK: MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable, perspective;
    float anchorX = 0.5f, anchorY = 1f;
    String title;
    float rotate;
    MarkerAnimateType animateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
    public MarkerOptions zIndex(int z) { zIndex = z; return this; }
    public MarkerOptions draggable(boolean d) { draggable = d; return this; }
    public MarkerOptions perspective(boolean p) { perspective = p; return this; }
    public MarkerOptions anchor(float x, float y) { anchorX = x; anchorY = y; return this; }
    public MarkerOptions rotate(float r) { rotate = r; return this; }
    public MarkerOptions animateType(MarkerAnimateType t) { animateType = t; return this; }
    public MarkerOptions title(String t) { title = t; return this; }
    public MarkerOptions extraInfo(Bundle b) { extraInfo = b; return this; }
    public MarkerOptions visible(boolean v) { visible = v; return this; }
    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }

    @Override
    Overlay create() {
        // Only position, icon, draggable, title and rotate reach the Marker in this stub, unlike
        // the SDK's Marker, which also carries the anchor and perspective.
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.draggable = draggable;
        m.title = title;
        m.rotate = rotate;
        return m;
    }

    public enum MarkerAnimateType {
        none, drop, grow, jump
    }
}
