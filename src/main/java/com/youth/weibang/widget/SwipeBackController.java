package com.youth.weibang.widget;

import android.app.Activity;
import android.os.Bundle;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

public class SwipeBackController {

    private Activity activity;

    /**
     * Sets up the swipe-back helper for this activity. The host must forward its onCreate and
     * onDestroy calls to the methods below.
     */
    public SwipeBackController(Activity activity, SwipeListener listener) {
        this.activity = activity;

        SwipeBackHelper.b(this.activity);
        SwipeListener swipeBackListener = listener;
        SwipeBackHelper.a(this.activity)
                .b(true)
                .b(100)
                .a(0.2f)
                .b(0.5f)
                .c(0.8f)
                .a(false)
                .a(500)
                .c(false)
                .a(swipeBackListener);
    }

    public void onDestroy() {
        SwipeBackHelper.d(this.activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        SwipeBackHelper.c(this.activity);
    }

}
