/*
 * Process-wide registry of activities, held in a static Stack behind a lazily created singleton.
 * Callers push activities themselves. removeActivity only drops an entry, while finishActivity
 * drops it and calls finish, and the other finish helpers go through it. Lookups match either the
 * exact class or any class that top is assignable to.
 */
package com.youth.weibang.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import timber.log.Timber;

public class ActivityStack {

    /**
     * Static, but created in the private constructor, so it exists only once getInstance has run.
     */
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity){
        Timber.i("addActivity >>> className = %s", activity.getClass().getSimpleName());
        activities.push(activity);
    }

    /**
     * 关闭指定Activity
     *
     * @param laterClass Activity类
     */
    public void finishActivityByClass(Class<?> laterClass) {
        Timber.i("finishActivity >>> className = %s", laterClass.getSimpleName());

        // Scans from the bottom of the stack, so the oldest matching instance is finished. The
        // break is needed because finishActivity removes from the collection being iterated.
        for (Activity activity : activities) {
            if (activity.getClass().equals(laterClass)) {
                finishActivity(activity);
                break;
            }
        }

    }

    /**
     * 关闭到指定的Activity
     *
     * @param top           目标Activity类，栈中类型为其本身或父类的Activity即为目标
     * @param hasTop        是否同时关闭目标Activity
     * @param alsoFinishTop 是否也要关闭栈顶的Activity
     * @return 找到目标Activity返回true
     */
    public boolean finishToActivity(Class<? extends Activity> top, boolean hasTop, boolean alsoFinishTop) {
        // Walks from the top down, collecting every activity above the target; the topmost one is
        // collected only if alsoFinishTop is true. Example: stack A,B,C,D with D on top, top=B,
        // hasTop=false, alsoFinishTop=false: D skipped, C collected, B matches, only C finished,
        // true returned. If nothing matches, nothing is finished and false is returned.
        Timber.i("finishToActivity >>> className = %s", top.getSimpleName());
        // 是父类的 则finish是与其链接的第一个Activity
        List<Activity> temp = new ArrayList<>();
        final int endIndex = activities.size() - 1;
        for (int i = endIndex; i >= 0; i--) {
            Activity entity = activities.get(i);
            if (entity.getClass().isAssignableFrom(top)) {
                if (hasTop) {
                    temp.add(entity);
                }
                for (Activity activity : temp) {
                    finishActivity(activity);
                }
                return true;
            } else if ((i == endIndex && alsoFinishTop) || i != endIndex) {
                temp.add(entity);
            }
        }
        return false;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        Timber.i("finishAllActivity >>> ");
        // Popping leaves the stack empty even for null entries.
        while (!activities.empty()) {
            Activity activity = activities.pop();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Drops the entry without calling finish.
     */
    public void removeActivity(Activity activity){
        Timber.i("removeActivity >>> className = %s", activity.getClass().getSimpleName());
        activities.remove(activity);
    }

    /**
     * Exact class match only; a subclass instance does not count.
     */
    public boolean checkActivity(Class<?> who) {
        Timber.i("checkActivity >>> className = %s", who.getSimpleName());

        for (Activity activity : activities) {
            if (activity.getClass().equals(who)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null argument is ignored.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            Timber.i("finishActivity >>> className = %s", activity.getClass().getSimpleName());
            activities.remove(activity);
            activity.finish();
        }
    }

}
