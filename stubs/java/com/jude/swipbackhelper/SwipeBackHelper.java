// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): the pages of swipe-back activities; onCreate, onPostCreate
// and onDestroy follow the activity, getCurrentPage gives its page.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;

public final class SwipeBackHelper {
    private static final HashMap<Activity, SwipeBackPage> PAGES = new HashMap<>();

    private SwipeBackHelper() {
    }

    /** Creates the page of the activity. */
    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    /** The page of the activity, created when missing. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        // This stub creates a missing page here, while the real getCurrentPage throws when
        // onCreate was not called first.
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            PAGES.put(activity, page);
        }
        return page;
    }

    /** Puts the swipe layout around the activity's window content. */
    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }
}
