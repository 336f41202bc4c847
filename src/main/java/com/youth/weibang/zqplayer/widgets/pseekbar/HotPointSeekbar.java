/*
 * Draws rounded hot-point markers over a seek bar and turns taps on those markers into short
 * toasts instead of seeks. Style attributes and the thumb drawable width are read once at
 * construction. onDraw then maps each hot point's position to an x pixel with the same
 * value-to-width scaling the thumb uses, and skips markers the thumb currently covers.
 * onTouchEvent stores down, move and up coordinates in fields that the two hit tests read, and
 * withholds an event from the seek bar when it lands on a marker. showPopWindow separately shows a
 * chapter-title popup above a given view.
 */
package com.youth.weibang.zqplayer.widgets.pseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.Chapter;
import com.youth.weibang.zqplayer.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class HotPointSeekbar extends AppCompatSeekBar implements View.OnClickListener {
    private static final String TAG = "HotPointSeekbar";
    private static final int defaultColor = Color.rgb(247, 189, 51);

    public static boolean debug = true;

    /** 存储热点数据 **/
    protected List<HotPoint> hotPoints = new ArrayList<HotPoint>();
    /** 添加标签 **/
    private ArrayList<Object> markers = new ArrayList<Object>();

    /** 热点位置换算所用的最大值 **/
    private int maxValue;
    /** 热点颜色 **/
    private int color = defaultColor;
    /** 热点宽度 **/
    private float hotPointWidthValue = 5;
    /** 热点高度 **/
    private float hotPointHeightValue = 5;
    /** 热点圆角度值 **/
    private float hotPointRadiusValue = 3;
    /** 热点一半宽度 **/
    private int hotPointHalfWidth;
    /** 热点一半高度 **/
    private int hotPointHalfHeight;
    /** 拖动图标的宽度 **/
    private float thumbWidth;
    /** 拖动图标的一半宽度 **/
    private int thumbHalfWidth;
    /** 拖动图标一半宽度 + 热点一半宽度的累加值 **/
    private int thumbToHotPointSpace;

    /** 绘制图标画笔 **/
    private Paint paint;

    /** 点击热点位置X坐标值 **/
    private volatile float touchX;
    /** 点击热点位置Y坐标值 **/
    private volatile float touchY;

    /** 按下热点位置X坐标值 **/
    private float downX;
    /** 按下热点位置Y坐标值 **/
    private float downY;

    private PopupWindow popupWindow;

    public HotPointSeekbar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public HotPointSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HotPointSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private int valueToX(int value) {
        // maxValue wins only when positive; otherwise the seek bar's own max is used, so markers
        // share the thumb's scale. For example, value 30, max 120 and measured width 400 give 30 /
        // 120 * 400 = 100 px, truncated toward zero by the cast.
        int max = maxValue > 0 ? maxValue : getMax();
        return (int)(value * 1.0f / max * getMeasuredWidth());
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled once all attributes are read, which happens below before
        // the thumb drawable is loaded.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HotPointPreference);

        /** 热点颜色 **/
        if (a.hasValue(R.styleable.HotPointPreference_hp_color)) {
            color = a.getColor(R.styleable.HotPointPreference_hp_color, defaultColor);
        }
        // The paint is built after the color attribute is resolved, so markers use the styled
        // color or the default.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        /** 热点宽度 **/
        if (a.hasValue(R.styleable.HotPointPreference_hp_width)) {
            hotPointWidthValue = a.getDimension(R.styleable.HotPointPreference_hp_width, 5);
        }
        /** 热点高度 **/
        if (a.hasValue(R.styleable.HotPointPreference_hp_height)) {
            hotPointHeightValue = a.getDimension(R.styleable.HotPointPreference_hp_height, 5);
        }
        /** 热点圆角度值 **/
        if (a.hasValue(R.styleable.HotPointPreference_hp_radius)) {
            hotPointRadiusValue = a.getDimension(R.styleable.HotPointPreference_hp_radius, 3);
        }

        a.recycle();

        thumbWidth = ContextCompat.getDrawable(context, R.drawable.player_seek_thumb).getIntrinsicWidth();
        /** 拖动图标的一半宽度 **/
        thumbHalfWidth = Math.round(thumbWidth/2);
        // Math.round rounds halves up: a width of 5 gives a half of 3, so the drawn marker is 6 px
        // wide.
        hotPointHalfWidth = Math.round(hotPointWidthValue/2);
        hotPointHalfHeight = Math.round(hotPointHeightValue/2);
        /** 判断thumb与热点位置是否小于等于此值 **/
        thumbToHotPointSpace = thumbHalfWidth + hotPointHalfWidth;

        if (debug) {
            Log.i(TAG, "hotpoint_radius : " + hotPointRadiusValue);
            Log.i(TAG, "hotpoint_width : " + hotPointWidthValue);
            Log.i(TAG, "hotpoint_width_half : " + hotPointHalfWidth);
            Log.i(TAG, "hotpoint_heigth : " + hotPointHeightValue);
            Log.i(TAG, "hotpoint_heigth_half : " + hotPointHalfHeight);
            Log.i(TAG, "seekbar_thumb_img_width : " + thumbWidth);
            Log.i(TAG, "seekbar_thumb_img_width_half : " + thumbHalfWidth);
            Log.i(TAG, "thumb2hotpoint_space : " + thumbToHotPointSpace);
        }
    }

    private void drawHotPoints(Canvas canvas) {
        final int width = getMeasuredWidth();

        // Rounds half the height to the nearest pixel: a height of 31 gives 15.5 + 0.5 = 16.
        int midHeight = (int)(1.0f * getMeasuredHeight() / 2 + 0.5f);
        // Markers under the thumb are skipped. With the thumb at 110 px, a marker at 100 px and a
        // spacing of 13, the distance 10 is not above 13, so that marker is not drawn.
        for (int i = 0; i < hotPoints.size(); ++i) {
            /** 将value转换成像素坐标值 **/
            int hotPointCoorX = valueToX(hotPoints.get(i).position);

            /** 若当前拖动圆点位置与热点距离大于一定值，则进行热点绘制 **/
            if (Math.abs(getThumbProgress() - hotPointCoorX) > thumbToHotPointSpace) {
                /**
                 * RectF.left = hotPointCoorX - hotPointHalfWidth
                 * RectF.top = midHeight - hotPointHalfHeight
                 */
                RectF rect = new RectF(
                        hotPointCoorX - hotPointHalfWidth,
                        midHeight - hotPointHalfHeight,
                        hotPointCoorX + hotPointHalfWidth,
                        midHeight + hotPointHalfHeight);
                /** 绘制热点背景 **/
                canvas.drawRoundRect(rect, hotPointRadiusValue, hotPointRadiusValue, paint);

            }
        }
    }

    /**
     * 判断当前触点是否在热点上 <br/>
     */
    private boolean isTouchingHotPoint(float touchX, float touchY) {
        for (HotPoint point: hotPoints) {
            float x = valueToX(point.position);
            // A hit needs both the passed x and the stored downX within 12 px of the marker, and
            // the passed x more than thumbToHotPointSpace from the thumb. touchY is not read.
            if (Math.abs(touchX - x) < 2 * 6 && Math.abs(downX - x) < 2 * 6 && Math.abs(getThumbProgress() - touchX) > thumbToHotPointSpace) {
                /** 触点在热点上或在热点左右12个像素点范围之内 **/
                Toast.makeText(getContext(), "xxxxxx", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    private boolean handleHotPointClick(float touchX, float touchY) {
        for (HotPoint point : hotPoints) {
            int x = valueToX(point.position);
            // Unlike the down-time test, this one measures the thumb's distance to the marker
            // rather than to the touch. A hit shows the point's text, and the true result makes
            // onTouchEvent skip the seek bar's own handling.
            if ( Math.abs(touchX - x) < 2 * 6 && Math.abs(downX - x) < 2 * 6 && Math.abs(getThumbProgress() - x) > thumbToHotPointSpace) {
                /** 触点在热点上或在热点左右12个像素点范围之内 **/
                Toast.makeText(getContext(), point.text, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    public PopupWindow showPopWindow(View view, final Chapter chapter, final View.OnClickListener listener, int x) {
        // Inflated with no parent, so the popup's size comes only from the measure call below.
        View poupWindowView = LayoutInflater.from(view.getContext()).inflate(R.layout.popuw_content_top_arrow_layout, null);
        ((TextView)poupWindowView.findViewById(R.id.tip_text)).setText(chapter.title);
        // measure(0, 0) passes UNSPECIFIED for both sides, giving the wrap-content size before the
        // popup is shown; the horizontal centering below depends on it.
        poupWindowView.measure(0,0);
        popupWindow = new PopupWindow(poupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is dismissed before the caller's listener runs, so a tap on it always closes
        // it.
        poupWindowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                popupWindow.dismiss();
                listener.onClick(view1);
            }
        });

        // A background drawable together with outside touchability lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Centers the popup on x plus half the anchor's width, 40 dp above the anchor's top on
        // screen. For example, x 200, popup 120 px and anchor 40 px give 200 - 60 + 20 = 160.
        popupWindow.showAtLocation(
                view,
                Gravity.NO_GRAVITY,
                x - poupWindowView.getMeasuredWidth() / 2 + view.getMeasuredWidth() / 2,
                location[1] - DimenUtils.dip2px(getContext(), 40));

        // Each call replaces the stored popup that getPopWindow returns.
        return popupWindow;
    }

    public PopupWindow getPopWindow() {
        return popupWindow;
    }

    /** 获取当前拖动圆点的进度 **/
    public int getThumbProgress() {
        // Progress 0 returns early without reaching the division. Otherwise progress 50 of max 100
        // on a 600 px width gives 300 px.
        if (getProgress() == 0) {
            return 0;
        } else {
            /** 将seek bar的进度转换成像素坐标 **/
            return (int)(getProgress() * 1.0 / getMax() * getMeasuredWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Markers are painted after the seek bar itself, so they sit on top of the track.
        drawHotPoints(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar neither seeks nor runs the hot-point tests.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downX is stored before the hit test because both tests read it.
                downX = event.getX();
                downY = event.getY();
                // The coordinates tested here are those stored by the previous move or up event.
                // Returning false on a down event declines the whole gesture, so later events of
                // that gesture do not reach this view.
                if (isTouchingHotPoint(touchX, touchY)) {
                    return false;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                // Returning false on a hit keeps the release away from the seek bar, so the thumb
                // does not jump to the marker.
                if (handleHotPointClick(touchX, touchY)) {
                    return false;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                return super.onTouchEvent(event);
        }

        // Other actions, such as cancel, go straight to the seek bar.
        return super.onTouchEvent(event);
    }
}
