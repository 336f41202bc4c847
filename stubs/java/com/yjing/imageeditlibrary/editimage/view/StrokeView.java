// Stand-in for the yjing image editor library: the finger-stroke base of CustomPaintView and MosaicView (strokes, undo, tap / touch-up callbacks).
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class StrokeView extends View {
    protected final List<Path> paths = new ArrayList<>();
    protected final List<Paint> paints = new ArrayList<>();
    private OperateCallback callback;
    private boolean moved, operation;
    private float downX, downY;

    public StrokeView(Context context) { super(context); }
    public StrokeView(Context context, AttributeSet attrs) { super(context, attrs); }

    protected abstract Paint newPaint();

    protected Matrix viewToStroke() { return new Matrix(); }

    public void setmCallBack(OperateCallback callback) { this.callback = callback; }
    public Boolean getMoved() { return moved; }
    public void setIsOperation(boolean operation) { this.operation = operation; }

    public void undo() {
        if (paths.isEmpty()) return;
        paths.remove(paths.size() - 1);
        paints.remove(paints.size() - 1);
        changed();
    }

    public void reset() {
        paths.clear();
        paints.clear();
        changed();
    }

    private void changed() {
        invalidate();
        if (callback != null) callback.onUndoCountChanged(paths.size());
    }

    protected void drawStrokes(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) canvas.drawPath(paths.get(i), paints.get(i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!operation) return super.onTouchEvent(e);
        float[] p = {e.getX(), e.getY()};
        viewToStroke().mapPoints(p);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = e.getX();
                downY = e.getY();
                Path path = new Path();
                path.moveTo(p[0], p[1]);
                paths.add(path);
                paints.add(newPaint());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(e.getX() - downX, e.getY() - downY) > 8) moved = true;
                if (!paths.isEmpty()) paths.get(paths.size() - 1).lineTo(p[0], p[1]);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && !paths.isEmpty()) {
                    paths.remove(paths.size() - 1);
                    paints.remove(paints.size() - 1);
                    if (callback != null) callback.onTap();
                }
                if (callback != null) callback.onTouchUp();
                changed();
                return true;
            default:
                return true;
        }
    }

    public interface OperateCallback {
        void onTap();
        void onTouchUp();
        void onUndoCountChanged(int count);
    }
}
