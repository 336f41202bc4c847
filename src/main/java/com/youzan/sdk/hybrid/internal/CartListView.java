package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * A list view that measures to the height of all its items.
 *
 * @see ListView
 */
public class CartListView extends ListView {

    /**
     * @see ListView#ListView(Context)
     */
    public CartListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * @see ListView#ListView(Context, AttributeSet)
     */
    public CartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @see ListView#ListView(Context, AttributeSet, int)
     */
    public CartListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @see ListView#ListView(Context, AttributeSet, int, int)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * AT_MOST with a very large size makes ListView measure every row instead of only one, so the
     * list takes its full content height and ignores the parent's height limit. The size is
     * shifted by 2 because a MeasureSpec keeps its mode in the top two bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // make sure whole content is visible
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Removes this view from its parent, if it has one.
     */
    public void removeFromParent() {
        // Without a parent this does nothing.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(this);
        }
    }
}
