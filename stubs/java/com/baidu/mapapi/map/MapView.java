// Stand-in for Baidu map SDK: MapView, a plain view holding a BaiduMap; it draws the markers, lines and popup on a blank ground and turns taps, long presses and drags into the map's callbacks (no tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector detector;
    private boolean zoomControls = true, scaleControl = true;

    public MapView(Context context) { this(context, null); }
    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SDKInitializer.initialize(context);
        setWillNotDraw(false);
        setBackgroundColor(0xfff2efe9);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapUp(MotionEvent e) { tap(e.getX(), e.getY()); return true; }

            // A long press only reports a map long click; it never starts a marker drag as Baidu's
            // map does for draggable markers, so the drag listener is never called.
            @Override
            public void onLongPress(MotionEvent e) {
                Projection p = map.getProjection();
                if (p != null && map.mapLongClickListener != null)
                    map.mapLongClickListener.onMapLongClick(p.fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
            }

            // Only one-finger panning is handled; pinch zoom, rotation and overlook gestures do
            // nothing in this stub.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                Projection p = map.getProjection();
                if (p == null || !map.getUiSettings().isScrollGesturesEnabled()) return false;
                LatLng t = p.fromScreenLocation(new Point((int) (getWidth() / 2f + dx), (int) (getHeight() / 2f + dy)));
                map.changeStatus(new MapStatus(t, map.status.zoom, map.status.rotate, map.status.overlook),
                        BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                return true;
            }
        });
    }

    public BaiduMap getMap() { return map; }
    /**
     * Both flags are stored, but nothing reads them, so no zoom buttons or scale bar are ever
     * drawn.
     */
    public void showZoomControls(boolean show) { zoomControls = show; }
    public void showScaleControl(boolean show) { scaleControl = show; }
    /**
     * These are empty here; Baidu's MapView uses these calls to pause and resume its map
     * rendering.
     */
    public void onResume() { }
    public void onPause() { }
    /**
     * This only clears the overlays and the popup, where Baidu's MapView releases the map.
     */
    public void onDestroy() { map.clear(); }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The loaded callback fires once the view first has a non-zero size, with no tiles to wait
        // for.
        if (w > 0 && h > 0 && !map.loaded) post(new Runnable() {
            @Override
            public void run() { map.onLoaded(); }
        });
    }

    private void tap(float x, float y) {
        Projection p = map.getProjection();
        if (p == null) return;
        InfoWindow w = map.infoWindow;
        if (w != null && w.listener != null && w.bitmap != null && w.bitmap.getBitmap() != null) {
            Point q = p.toScreenLocation(w.position);
            Bitmap b = w.bitmap.getBitmap();
            if (Math.abs(x - q.x) <= b.getWidth() / 2f && y <= q.y + w.yOffset && y >= q.y + w.yOffset - b.getHeight()) {
                w.listener.onInfoWindowClick();
                return;
            }
        }
        List<Overlay> list = new ArrayList<>(map.overlays);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!(list.get(i) instanceof Marker) || !list.get(i).visible) continue;
            Marker m = (Marker) list.get(i);
            Point q = p.toScreenLocation(m.position);
            Bitmap b = m.icon != null ? m.icon.getBitmap() : null;
            float hw = b != null ? b.getWidth() / 2f : 20, h = b != null ? b.getHeight() : 40;
            if (Math.abs(x - q.x) <= hw && y <= q.y && y >= q.y - h) {
                if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(m);
                return;
            }
        }
        // onMapPoiClick is never called, as this stub has no points of interest to tap.
        if (map.mapClickListener != null) map.mapClickListener.onMapClick(p.fromScreenLocation(new Point((int) x, (int) y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) map.touchListener.onTouch(event);
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a plain coloured ground with no map tiles, then lines, markers, the own-position
        // dot and any bitmap popup on top.
        super.onDraw(canvas);
        Projection p = map.getProjection();
        if (p == null) return;
        for (Overlay o : new ArrayList<>(map.overlays)) {
            if (!o.visible) continue;
            if (o instanceof Polyline && ((Polyline) o).points != null) {
                Polyline l = (Polyline) o;
                paint.setColor(l.color);
                paint.setStrokeWidth(l.width);
                Point last = null;
                for (LatLng ll : l.points) {
                    Point q = p.toScreenLocation(ll);
                    if (last != null) canvas.drawLine(last.x, last.y, q.x, q.y, paint);
                    last = q;
                }
            } else if (o instanceof Marker && ((Marker) o).position != null) {
                Marker m = (Marker) o;
                Bitmap b = m.icon != null ? m.icon.getBitmap() : null;
                Point q = p.toScreenLocation(m.position);
                if (b != null) canvas.drawBitmap(b, q.x - b.getWidth() / 2f, q.y - b.getHeight(), null);
            }
        }
        if (map.locationData != null) {
            Point q = p.toScreenLocation(new LatLng(map.locationData.latitude, map.locationData.longitude));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(q.x, q.y, 8, paint);
        }
        InfoWindow w = map.infoWindow;
        if (w != null && w.position != null && w.bitmap != null && w.bitmap.getBitmap() != null) {
            Bitmap b = w.bitmap.getBitmap();
            Point q = p.toScreenLocation(w.position);
            canvas.drawBitmap(b, q.x - b.getWidth() / 2f, q.y + w.yOffset - b.getHeight(), null);
        }
    }
}
