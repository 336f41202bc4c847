// Stand-in for Baidu map SDK: UiSettings, the map's gesture switches.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compass = true, overlooking = true, rotate = true, zoom = true, scroll = true;

    public void setCompassEnabled(boolean b) { compass = b; }
    public void setOverlookingGesturesEnabled(boolean b) { overlooking = b; }
    public void setRotateGesturesEnabled(boolean b) { rotate = b; }
    /**
     * No pinch zoom here, unlike the SDK.
     */
    public void setZoomGesturesEnabled(boolean b) { zoom = b; }
    public void setScrollGesturesEnabled(boolean b) { scroll = b; }
    public void setAllGesturesEnabled(boolean b) { overlooking = rotate = zoom = scroll = b; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public boolean isScrollGesturesEnabled() { return scroll; }
}
