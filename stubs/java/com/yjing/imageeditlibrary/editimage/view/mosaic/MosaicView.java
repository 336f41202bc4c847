// Stand-in for the yjing image editor library: MosaicView, the image with finger strokes painted from a mosaic / blur / picture copy.
package com.yjing.imageeditlibrary.editimage.view.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.yjing.imageeditlibrary.editimage.view.StrokeView;

import java.util.HashMap;
import java.util.Map;

public class MosaicView extends StrokeView {
    private Bitmap background;
    private final Map<MosaicUtil.Effect, Bitmap> resources = new HashMap<>();
    private MosaicUtil.Effect effect = MosaicUtil.Effect.MOSAIC;
    private int brushWidth = 40;

    public MosaicView(Context context) { super(context); }
    public MosaicView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMosaicBackgroundResource(Bitmap bitmap) { background = bitmap; invalidate(); }
    public void setMosaicResource(Map<MosaicUtil.Effect, Bitmap> map) { resources.clear(); if (map != null) resources.putAll(map); }
    public void setMosaicEffect(MosaicUtil.Effect effect) { this.effect = effect; }
    public MosaicUtil.Effect getMosaicEffect() { return effect; }
    public void setMosaicBrushWidth(int width) { brushWidth = Math.max(1, width); }

    private Matrix bitmapToView() {
        Matrix m = new Matrix();
        if (background != null && getWidth() > 0)
            m.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return m;
    }

    @Override
    protected Matrix viewToStroke() {
        Matrix inverse = new Matrix();
        bitmapToView().invert(inverse);
        return inverse;
    }

    @Override
    protected Paint newPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeWidth(brushWidth);
        Bitmap src = resources.get(effect);
        if (src != null) p.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return p;
    }

    public Bitmap getMosaicBit() {
        if (background == null || paths.isEmpty()) return null;
        Bitmap b = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(b));
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background == null) return;
        canvas.save();
        canvas.concat(bitmapToView());
        canvas.drawBitmap(background, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }
}
