// Stand-in for Baidu map SDK: Marker, an icon at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;
    String title;
    float rotate;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor i) { icon = i; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean d) { draggable = d; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public void setRotate(float r) { rotate = r; }
    public void setToTop() { zIndex = Integer.MAX_VALUE; }
}
