/*
 * A scroll view whose measured height is capped by the screen height, which is read once in the
 * constructor. On a screen 480 px tall or shorter it always takes 40% of the screen, whatever its
 * content. On taller screens it keeps its content height up to half the screen.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ScrollView;

/**
 * @see ScrollView
 */
public class SkuContentLayout extends ScrollView {
    /**
     * Compared with the display height in pixels.
     */
    private static final int SHORT_SCREEN_HEIGHT = 480;
    private int screenHeight = 0;

    /**
     * @see ScrollView#ScrollView(Context)
     */
    public SkuContentLayout(Context context) {
        this(context, null);
    }

    /**
     * @see ScrollView#ScrollView(Context, AttributeSet)
     */
    public SkuContentLayout(Context context, AttributeSet attrs) {
        // Every constructor leads to the four-argument one.
        this(context, attrs, 0, 0);
    }

    /**
     * @see ScrollView#ScrollView(Context, AttributeSet, int)
     */
    public SkuContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * @see ScrollView#ScrollView(Context, AttributeSet, int, int)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkuContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Calls the three-argument super, so defStyleRes is not passed on; this lets the shorter
        // constructors run on platforms older than LOLLIPOP.
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Read once, so a later rotation does not change the cap.
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: screen 480 gives 192 px; screen 1920 with content 1200 gives 960, and with
        // content 500 it stays 500.
        if (screenHeight <= SHORT_SCREEN_HEIGHT) {
            setMeasuredDimension(getMeasuredWidth(), (int) (screenHeight * 0.4));
        } else if (getMeasuredHeight() > screenHeight / 2) {//限制在屏幕高度的50%
            setMeasuredDimension(getMeasuredWidth(), screenHeight / 2);
        } else {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
