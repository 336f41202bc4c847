// Stand-in for Baidu map SDK: BaiduMap keeps the markers, overlays, status, own position and listeners of a MapView and fires the listeners as the map would on the calls made (no tiles, no network).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f);
    private float maxZoom = 21f, minZoom = 4f;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    InfoWindow infoWindow;
    MyLocationData locationData;
    MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    boolean loaded;
    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnMapStatusChangeListener statusChangeListener;
    OnMapTouchListener touchListener;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;
    OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    int width() { return view.getWidth(); }
    int height() { return view.getHeight(); }

    public MapStatus getMapStatus() { return status; }
    public float getMaxZoomLevel() { return maxZoom; }
    public float getMinZoomLevel() { return minZoom; }
    public UiSettings getUiSettings() { return uiSettings; }
    public Projection getProjection() { return loaded ? new Projection(this) : null; }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = clamp(status);
    }

    private MapStatus clamp(MapStatus s) {
        return new MapStatus(s.target, Math.max(minZoom, Math.min(maxZoom, s.zoom)), s.rotate, s.overlook);
    }

    public void setMapStatus(MapStatusUpdate update) { changeStatus(update.apply(status), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION); }
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }
    /**
     * The duration is ignored in this stub and the change takes effect at once, where Baidu's map
     * animates over the given time.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) { setMapStatus(update); }

    /**
     * Listeners get start, change and finish once each in a single posted run, unlike Baidu's map,
     * which reports changes repeatedly while a move is in progress.
     */
    void changeStatus(MapStatus s, final int reason) {
        final MapStatus next = clamp(s);
        status = next;
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusChangeListener;
                if (l == null) return;
                l.onMapStatusChangeStart(next);
                l.onMapStatusChangeStart(next, reason);
                l.onMapStatusChange(next);
                l.onMapStatusChangeFinish(next);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        o.zIndex = options.zIndex;
        o.visible = options.visible;
        o.extraInfo = options.extraInfo;
        o.map = this;
        overlays.add(o);
        view.invalidate();
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> list = new ArrayList<>();
        for (OverlayOptions o : options) list.add(addOverlay(o));
        return list;
    }

    void removeOverlay(Overlay o) {
        overlays.remove(o);
        view.invalidate();
    }

    /**
     * There is no bounds test in this stub: every marker added is returned, whether or not it lies
     * on screen.
     */
    public List<Marker> getMarkersInBounds() {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : overlays) if (o instanceof Marker) list.add((Marker) o);
        return list;
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow w) {
        infoWindow = w;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    /**
     * This is only a flag in this stub; MapView draws the own-position dot whenever location data
     * is set, enabled or not, while Baidu's map shows it only when enabled.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationData(MyLocationData data) { locationData = data; view.invalidate(); }
    public MyLocationData getLocationData() { return locationData; }
    public void setMyLocationConfigeration(MyLocationConfiguration c) { locationConfiguration = c; }
    public void setMyLocationConfiguration(MyLocationConfiguration c) { locationConfiguration = c; }
    public MyLocationConfiguration getLocationConfigeration() { return locationConfiguration; }

    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { mapLongClickListener = l; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusChangeListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMarkerDragListener(OnMarkerDragListener l) { markerDragListener = l; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        loadedCallback = c;
    }

    void onLoaded() {
        if (loaded) return;
        loaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);
        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
