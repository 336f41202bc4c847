package com.youth.weibang.widget.multiimageselect.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import timber.log.Timber;

/**
 * The ViewPager of the image preview; a zoomed page's multi-touch can make ViewPager's touch
 * handling throw (pointer index out of range), which is caught here.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        this(context, null);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Timber.w("onInterceptTouchEvent >>> %s", e.getMessage());
            // Returning false here means the pager does not take the gesture from the page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Timber.w("onTouchEvent >>> %s", e.getMessage());
            return false;
        }
    }
}
