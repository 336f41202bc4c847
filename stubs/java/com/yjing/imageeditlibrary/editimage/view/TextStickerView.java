// Stand-in for the yjing image editor library: TextStickerView, a text placed (a, b), scaled (d) and turned (c) over the image; dragged while editing, a tap asks to edit it again.
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class TextStickerView extends View {
    public int a, b;
    public float c, d = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private boolean operation, moved;
    private float lastX, lastY;
    private a_2 listener;

    public TextStickerView(Context context) { this(context, null); }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().density * 24);
    }

    public void setTextColor(int color) { paint.setColor(color); invalidate(); }
    public void setScreenWidth(int width) { a = width / 2; if (b == 0) b = width / 2; }
    public void setmListeren(a_2 listener) { this.listener = listener; }
    public void setIsOperation(boolean operation) { this.operation = operation; invalidate(); }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setEditText(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { setText(s.toString().trim()); }
        });
    }

    public void b() { setText(""); }

    public void c() {
        c = 0;
        d = 1f;
        setScreenWidth(getWidth() > 0 ? getWidth() : a * 2);
        b = getHeight() > 0 ? getHeight() / 2 : b;
        invalidate();
    }

    public void a(Canvas canvas, int x, int y, float scale, float rotate) {
        if (text.length() == 0) return;
        canvas.save();
        canvas.scale(scale, scale, x, y);
        canvas.rotate(rotate, x, y);
        String[] lines = text.split("\n");
        float h = paint.getTextSize() * 1.2f;
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], x, y + i * h - (lines.length - 1) * h / 2, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (text.length() == 0) return super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!operation) return true;
                a += (int) (e.getX() - lastX);
                b += (int) (e.getY() - lastY);
                moved |= Math.hypot(e.getX() - lastX, e.getY() - lastY) > 4;
                lastX = e.getX();
                lastY = e.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) listener.a();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        a(canvas, a, b, d, c);
    }

    public interface a_2 {
        void a();
    }
}
