/*
 * Draws a toggle switch by hand and lets the user tap or drag its knob. With style 1 it is a
 * square track with a half-width knob; with any other value it is a rounded pill with a knob as
 * tall as the view plus optional texts. initLayout rebuilds the end positions and the knob
 * position on each measure and on setState. The knob's x drives both drawing and the alpha of the
 * open-color overlay. Dragging moves the knob directly; releasing calls slideTo, which animates to
 * one end and only then updates open and notifies listeners if the state changed.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.youth.weibang.R;

/**
 * 自定义的滑动开关控件。
 */
public class WBSwitchButton extends View {

    private static final int defaultOpenColor = Color.parseColor("#ff00ee00");
    private int              openColor;
    private int              openTextColor;
    private int              closeTextColor;
    private int              closeColor;
    /**
     * Logical state. It changes only when slideTo's animation ends, in setState, or in
     * onRestoreInstanceState.
     */
    private boolean          open;

    //positon位置
    private int        openPosition;
    /**
     * closePosition is always 1, a one-pixel inset. openPosition depends on style and width.
     */
    private int        closePosition;
    private int        knobPosition;
    /**
     * Overlay alpha from 0 to 255, derived from knobPosition divided by openPosition.
     */
    private int        alpha;
    private RectF      backgroundRectF;
    private RectF      knobRectF;
    private Rect       knobRect;
    private int        style;
    private Rect       bounds;
    private OnSlideListener slideListener;

    private int downX;
    private int currentX;
    ///// 拖动相关
    private int lastKnobPosition = 1;
    private int dragOffset       = 0;

    private boolean   slideable      = true; //默认可拖动
    private String    openText       = "";
    private String    closeText      = "";
    /**
     * Drawn centered on the knob, in the pill style only.
     */
    private String    slideText      = "";
    private int       animDuration   = 200; // 毫秒

    private OnClickListener clickCallback = null;
    private Paint paint;

    public WBSwitchButton(Context context) {
        this(context, null);
    }

    public WBSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.slideListener = null;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WBSwitchButton);

        this.openColor = typedArray.getColor(R.styleable.WBSwitchButton_sb_openColor, defaultOpenColor); // 如果没有找到，则创建绿色
        this.openTextColor = typedArray.getColor(R.styleable.WBSwitchButton_sb_openTextColor, Color.WHITE);
        this.closeTextColor = typedArray.getColor(R.styleable.WBSwitchButton_sb_closeTextColor, Color.WHITE);
        this.closeColor = typedArray.getColor(R.styleable.WBSwitchButton_sb_closeColor, Color.GRAY);
        this.open = typedArray.getBoolean(R.styleable.WBSwitchButton_sb_isOpen, false);
        this.style = typedArray.getInt(R.styleable.WBSwitchButton_sb_style, 2);
        // getString returns null when an attribute is absent, which replaces the "" defaults
        // above. draw checks each text for null.
        this.openText = typedArray.getString(R.styleable.WBSwitchButton_sb_openText);
        this.closeText = typedArray.getString(R.styleable.WBSwitchButton_sb_closeText);
        this.slideText = typedArray.getString(R.styleable.WBSwitchButton_sb_slideText);

        typedArray.recycle();
    }

    // 是否在UI thread
    private void refresh(){
        // invalidate may only be called on the main thread; on any other thread, postInvalidate
        // schedules the redraw instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * EXACTLY uses the spec size, AT_MOST the smaller of the default and the spec, and UNSPECIFIED
     * the default. For example, a default of 100 with AT_MOST 80 gives 80.
     */
    public int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * Reads the measured size, so it is meaningful only after measurement. It resets the knob to
     * the end matching open, which discards any knob position left by a drag.
     */
    public void initLayout() {
        int width = this.getMeasuredWidth();
        int height =this.getMeasuredHeight();

        this.backgroundRectF = new RectF();
        this.knobRectF = new RectF();
        this.knobRect = new Rect();
        this.bounds = new Rect(0, 0, width, height);

        this.closePosition = 1;
        if(this.style ==1){
            this.openPosition = width/2;
        }else{
            // The pill knob is height minus 2 wide. For width 100 and height 90, openPosition is
            // 100 - 88 - 1 = 11, so the knob spans 11 to 99 and its right edge sits one pixel
            // inside the track. In style 1 with width 100, the knob spans 50 to 99.
            this.openPosition = width - (height - 2) - 1;
        }

        if (this.open) {
            this.knobPosition = this.openPosition;
            this.alpha = 0xff;
        } else {
            this.knobPosition = 1;
            this.alpha = 0;
        }

        this.lastKnobPosition = this.knobPosition;

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void slideTo(final boolean open) {

        // 动画是从现时状态到最终状态。
        ValueAnimator valueAnimator = ValueAnimator.ofInt(this.knobPosition, open ? this.openPosition : this.closePosition);
        valueAnimator.setDuration(this.animDuration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WBSwitchButton.this.knobPosition = (int)animation.getAnimatedValue();
                // Alpha scales with the knob's share of openPosition. With openPosition 11, a knob
                // at 6 gives (int)(255 × 6 / 11) = 139.
                WBSwitchButton.this.alpha  = (int)(0xff * (float)(WBSwitchButton.this.knobPosition) / (float)(WBSwitchButton.this.openPosition));
                WBSwitchButton.this.refresh();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                //通知slide listener
                boolean shouldNotify = false;
                // When the knob returns to the side it started from, shouldNotify stays false and
                // no listener is called.
                if (WBSwitchButton.this.open != open) {
                    shouldNotify = true;
                }
                if (open) {
                    WBSwitchButton.this.open = true;
                    WBSwitchButton.this.lastKnobPosition = WBSwitchButton.this.openPosition;
                } else {
                    WBSwitchButton.this.open = false;
                    WBSwitchButton.this.lastKnobPosition = WBSwitchButton.this.closePosition;
                }
                if (WBSwitchButton.this.slideListener != null && shouldNotify){
                    WBSwitchButton.this.slideListener.onSlide(WBSwitchButton.this.open);
                }
                if (WBSwitchButton.this.clickCallback != null && shouldNotify) {
                    WBSwitchButton.this.clickCallback.onClick(WBSwitchButton.this);
                }
            }
        });
    }

    public boolean isOn() {
        return isOpen();
    }

    public boolean getState() {
        return isOpen();
    }

    public boolean isOpen(){
        return this.open;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //方形样式
        if(this.style ==1){
            //画底
            this.paint.setColor(this.closeColor);
            canvas.drawRect(this.bounds, this.paint);

            this.paint.setColor(this.openColor);
            // setAlpha comes after setColor because setColor also replaces the paint's alpha with
            // that of the color. The later setColor(Color.WHITE) makes the knob opaque again.
            this.paint.setAlpha(this.alpha);
            canvas.drawRect(this.bounds, this.paint);

            this.knobRect.set(this.knobPosition, 1, this.knobPosition + this.getMeasuredWidth()/2 - 1, this.getMeasuredHeight() - 1);
            this.paint.setColor(Color.WHITE);
            canvas.drawRect(this.knobRect, this.paint);

        }else{
            int cornerRadius = this.bounds.height()/2;

            this.paint.setColor(this.closeColor);
            this.backgroundRectF.set(this.bounds);
            canvas.drawRoundRect(this.backgroundRectF, cornerRadius, cornerRadius, this.paint);

            this.paint.setColor(this.openColor);
            this.paint.setAlpha(this.alpha);
            canvas.drawRoundRect(this.backgroundRectF, cornerRadius, cornerRadius, this.paint);

            // Text size is the height minus 26, floored at 0. A height of 90 gives 64.
            int textSize = this.bounds.height() - 26;
            if(textSize <0){
                textSize = 0;
            }
            this.paint.setTextSize(textSize);

            if(this.open){
                if(this.openText !=null){
                    this.paint.setColor(this.openTextColor);
                    canvas.drawText(this.openText, this.backgroundRectF.left + 10, this.backgroundRectF.height() - 16, this.paint);
                }
            }else{
                if(this.closeText !=null){
                    this.paint.setColor(this.closeTextColor);

                    // Close text starts at x = height, just to the right of where the closed knob,
                    // height minus 2 wide from x = 1, ends.
                    canvas.drawText(this.closeText, this.bounds.height(), this.backgroundRectF.height() - 16, this.paint);
                }
            }

            this.knobRect.set(this.knobPosition, 1, this.knobPosition + this.bounds.height() - 2, this.bounds.height() - 1);
            this.knobRectF.set(this.knobRect);

            this.paint.setColor(Color.WHITE);
            canvas.drawRoundRect(this.knobRectF, cornerRadius, cornerRadius, this.paint);

            //添加slide text
            if(this.slideText != null && !this.slideText.equals("")) {
                // Integer division rounds before multiplying: a knob height of 88 gives 88 / 5 =
                // 17, then 51.
                int slideTextSize = (this.knobRect.height() / 5) * 3;
                this.paint.setTextSize(slideTextSize);
                this.paint.setTextAlign(Paint.Align.CENTER);
                if (this.open) {
                    this.paint.setColor(this.openTextColor);
                } else {
                    this.paint.setColor(this.closeTextColor);
                }
                Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
                // Offsets the baseline by half the font's top-to-bottom extent, so the text is
                // vertically centered on the knob's center.
                float dy = -fontMetrics.top - ((-fontMetrics.top + fontMetrics.bottom) / 2);
                int baseLine = (int) (this.knobRect.centerY() + dy);

                canvas.drawText(this.slideText, this.knobRect.centerX(), baseLine, this.paint);
                // The paint is shared, so alignment goes back to LEFT for the left-aligned open
                // and close texts drawn on later passes.
                this.paint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureSize(100, widthMeasureSpec);
        // Defaults are 100 by 90 pixels. setMeasuredDimension replaces what super.onMeasure
        // recorded.
        int height = measureSize(90, heightMeasureSpec);

        setMeasuredDimension(width, height);

        // Runs on every measure, so a layout pass during a drag snaps the knob back to the end
        // matching open.
        initLayout();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only open is restored here. initLayout reads it, so the knob moves to match once the
        // view is measured again.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.open = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under "instanceState" and the flag under "isOpen", the same
        // keys onRestoreInstanceState reads back.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", this.open);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When sliding is off, clickCallback fires for every touch event that reaches here, not
        // once per tap, and the event then goes to View's own handling.
        if(!this.slideable){
            if(this.clickCallback != null){
                this.clickCallback.onClick(this);
            }
            return super.onTouchEvent(event);
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                // Stops parents from taking over the gesture while dragging; ACTION_UP releases
                // this again.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.downX = (int) event.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.currentX = (int) event.getRawX();
                this.dragOffset = this.currentX - this.downX;
                // Knob x equals the rest position plus the raw-x drag distance, clamped to the two
                // ends. With lastKnobPosition 1 and a drag of 30, this gives 31, which is clamped
                // to 11 when openPosition is 11.
                int realPos = this.dragOffset + this.lastKnobPosition;
                if (realPos > this.openPosition) {
                    realPos = this.openPosition;
                }
                if (realPos < this.closePosition) {
                    realPos = this.closePosition;
                }
                if (realPos < this.closePosition || realPos > this.openPosition) {
                    break;
                }
                this.knobPosition = realPos;
                this.alpha = (int) ((float) (0xff) * (float) (this.knobPosition) / (float) (this.openPosition));
                this.refresh();
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.getParent().requestDisallowInterceptTouchEvent(false);
                int offset = (int)(event.getRawX() - this.downX);
                this.lastKnobPosition = this.knobPosition;
                // The side is chosen by whether the knob passed half of openPosition, using
                // integer division. A movement under 3 px counts as a tap and flips that choice: a
                // knob resting at the open end slides closed.
                boolean isOpen = knobPosition > openPosition / 2 ;
                if (Math.abs(offset) < 3) {// 点击事件
                    isOpen = !isOpen;
                }
                this.slideTo(isOpen);
                break;
            }
        }
        // Returning true keeps the MOVE and UP events of this gesture coming to the view.
        return true;
    }

    public void setAnimDuration(int animDuration){
        this.animDuration = animDuration;
    }

    /**
     * The color setters only store the value; the change shows at the next redraw.
     */
    public void setBottomColorWhenClose(int color) {
        this.closeColor = color;
    }

    public void setBottomColorWhenOpen(int color) {
        this.openColor = color;
    }

    public void setClickCallback(OnClickListener listener){
        this.clickCallback = listener;
    }

    public void setCloseTextColor(int color){
        this.closeTextColor = color;
    }

    public void setOpenTextColor(int color){
        this.openTextColor = color;
    }

    public void setSlideListener(OnSlideListener onSlideListener) {
        this.slideListener = onSlideListener;
    }

    public void setSlideText(String text){
        this.slideText = text;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    /**
     * Switches instantly with no animation and rebuilds geometry from the current measured size.
     * slideListener is notified on every call, even when the state is unchanged, while
     * clickCallback is not called.
     */
    public void setState(boolean isOpen) {
        this.open = isOpen;
        this.initLayout();
        this.refresh();
        if (this.slideListener != null) {
            this.slideListener.onSlide(isOpen);
        }
    }

    /**
     * Called from slideTo only when the state actually changed, and from setState on every call.
     */
    public interface OnSlideListener {
        void onSlide(boolean isOpen);
    }
}
