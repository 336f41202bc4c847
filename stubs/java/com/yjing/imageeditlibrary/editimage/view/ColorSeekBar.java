// Stand-in for the yjing image editor library: ColorSeekBar, a hue strip; touching it picks a colour and tells the listeners.
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position, color = Color.RED;
    private a_2 shortListener;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) { super(context); }
    public ColorSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnColorChangeListener(a_2 l) { shortListener = l; }
    public void setOnColorChangeListener(OnColorChangeListener l) { listener = l; }
    public int getColor() { return color; }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getWidth() <= 0) return false;
        position = Math.max(0, Math.min(MAX, (int) (e.getX() * MAX / getWidth())));
        color = Color.HSVToColor(new float[]{position * 360f / MAX, 1f, 1f});
        if (shortListener != null) shortListener.a(255, position, color);
        if (listener != null) listener.onColorChange(position, MAX, color);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawCircle(position * getWidth() / (float) MAX, getHeight() / 2f, getHeight() / 3f, paint);
    }

    public interface a_2 {
        void a(int alpha, int position, int color);
    }

    public interface OnColorChangeListener {
        void onColorChange(int position, int max, int color);
    }
}
