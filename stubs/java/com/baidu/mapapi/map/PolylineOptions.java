// Stand-in for Baidu map SDK: PolylineOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points = new ArrayList<>();
    int color = 0xff000000, width = 5;
    boolean dottedLine;

    public PolylineOptions points(List<LatLng> p) { points = p; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions width(int w) { width = w; return this; }
    public PolylineOptions dottedLine(boolean d) { dottedLine = d; return this; }
    public PolylineOptions zIndex(int z) { zIndex = z; return this; }
    public PolylineOptions extraInfo(Bundle b) { extraInfo = b; return this; }
    public PolylineOptions visible(boolean v) { visible = v; return this; }
    public List<LatLng> getPoints() { return points; }

    @Override
    Overlay create() {
        // dottedLine is not copied here, while the SDK's Polyline keeps a dotted-line setting.
        Polyline p = new Polyline();
        p.points = points;
        p.color = color;
        p.width = width;
        return p;
    }
}
