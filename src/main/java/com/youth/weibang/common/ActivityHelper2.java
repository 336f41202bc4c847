/*
 * Hides the given activity's soft keyboard through AppNavigator and does nothing for a null
 * activity.
 */
package com.youth.weibang.common;

import android.app.Activity;

import com.youth.weibang.util.AppNavigator;

/**
 * 界面辅助操作
 */
public class ActivityHelper2 {

    /** 收起当前界面的软键盘 */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            AppNavigator.hideCurrentSoftInput(activity);
        }
    }
}
