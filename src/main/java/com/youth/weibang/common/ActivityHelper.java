/*
 * Static helpers that each call overridePendingTransition with a fixed pair of animation
 * resources. They take effect only when called right after startActivity or finish.
 * applyTransition uses the right-slide pair as the app's default.
 */
package com.youth.weibang.common;

import android.app.Activity;

import com.youth.weibang.R;

/**
 * 应用Activity过场动画集
 */
public class ActivityHelper {

    /**
     * 从下往上弹出 transition
     */
    public static void rollUpTransition(Activity activity) {
        // Next Activity 从下往上进入 transition .
        // Current Activity 保持静止 no transition.
        activity.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
    }

    /**
     * 从上往下弹出 transition
     */
    public static void rollDownTransition(Activity activity) {
        // Current Activity 从上往下退出 transition .
        // Next Activity 保持静止屏幕状态 no transition.
        activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }

    /**
     * 从右向左进入屏幕
     */
    public static void slideInFromRightTransition(Activity activity) {
        // 从右边进入,同时左边滑出
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 从左向右进入屏幕
     */
    public static void slideInFromLeftTransition(Activity activity) {
        // 从左边进入,同时右边滑出
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * In each call, the first resource animates the incoming activity and the second animates the
     * outgoing one.
     */
    public static void scaleInTransition(Activity activity){
        // 缩放进入,同时淡出
        activity.overridePendingTransition(R.anim.scale_anim, R.anim.fade_out);
    }

    public static void fadeInTransition(Activity activity){
        // 淡入,同时缩放退出
        activity.overridePendingTransition(R.anim.fade_in,R.anim.scale_out);
    }

    /**
     * Callers that want the standard transition use this, so changing it changes every such screen
     * change at once.
     */
    public static void applyTransition(Activity activity) {
        slideInFromRightTransition(activity);
    }
}
