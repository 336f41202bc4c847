// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): the pages of swipe-back activities, by the minified
// names the code calls: b(activity) on create, a(activity) the page, c(activity) on post-create, d(activity) on destroy.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;

public final class SwipeBackHelper {
    private static final HashMap<Activity, SwipeBackPage> PAGES = new HashMap<>();

    private SwipeBackHelper() {
    }

    /** Creates the page of the activity. */
    public static void b(Activity activity) {
        a(activity);
    }

    /** The page of the activity, created when missing. */
    public static SwipeBackPage a(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            PAGES.put(activity, page);
        }
        return page;
    }

    /** Puts the swipe layout around the activity's window content. */
    public static void c(Activity activity) {
        a(activity).attach();
    }

    public static void d(Activity activity) {
        PAGES.remove(activity);
    }
}
