/*
 * Ties SwipeBackHelper to one activity. The constructor registers the activity and configures
 * swipe-to-close with fixed values, and the two methods forward the activity's lifecycle calls to
 * the helper.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.os.Bundle;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

public class SwipeBackController {

    private Activity activity;

    /**
     * Sets up the swipe-back helper for this activity. The host must forward its onPostCreate and
     * onDestroy calls to the methods below.
     */
    public SwipeBackController(Activity activity, SwipeListener listener) {
        this.activity = activity;

        SwipeBackHelper.onCreate(this.activity);
        SwipeListener swipeBackListener = listener;
        // The settings apply to the helper's page for this activity, which exists only after
        // SwipeBackHelper.onCreate above. The given listener is added last.
        SwipeBackHelper.getCurrentPage(this.activity)
                .setSwipeBackEnable(true)
                .setSwipeEdge(100)
                .setSwipeEdgePercent(0.2f)
                .setSwipeSensitivity(0.5f)
                .setClosePercent(0.8f)
                .setSwipeRelateEnable(false)
                .setSwipeRelateOffset(500)
                .setDisallowInterceptTouchEvent(false)
                .addListener(swipeBackListener);
    }

    public void onDestroy() {
        SwipeBackHelper.onDestroy(this.activity);
    }

    /**
     * savedInstanceState is not used; only the activity is passed on.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        SwipeBackHelper.onPostCreate(this.activity);
    }

}
