/*
 * Keeps one process-wide stack of activities opened one after another so they can all be closed
 * together. Callers push with addActivity and drop with removeActivity, and finishAll pops and
 * finishes each one, newest first.
 */
package com.youth.weibang.common;

import android.app.Activity;

import java.util.Stack;

import timber.log.Timber;

/**
 * 第二个Activity栈：组织详情、搜索、二维码等连续打开的页面，可一次全部关闭
 */
public class ActivityStack2 {

    private static ActivityStack2 instance;
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack2 getInstance() {
        if (instance == null) {
            instance = new ActivityStack2();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        Timber.i("addActivity >>> className = %s", activity.getClass().getSimpleName());
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        Timber.i("finishAll >>> ");
        // Popping empties the stack as it goes, so a second finishAll finds nothing left to
        // finish.
        while (!activities.empty()) {
            Activity activity = activities.pop();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
