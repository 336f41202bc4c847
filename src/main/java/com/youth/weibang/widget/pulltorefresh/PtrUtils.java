/*
 * Static refresh checks that can back a PtrHandler.checkCanDoRefresh implementation; every method
 * here returns the same answer as checkContentCanBePulledDown.
 */
package com.youth.weibang.widget.pulltorefresh;

import android.view.View;

/**
 * Tests for PtrHandler.checkCanDoRefresh: the content may be pulled down when it is scrolled to
 * its top.
 */
public class PtrUtils {

    /**
     * Gives true only for a non-null content view that cannot scroll further up
     * (canScrollVertically(-1) is false), that is, one already at its top. A null content view
     * always gives false.
     */
    public static boolean checkContentCanBePulledDown(PtrFrame frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }

    public static boolean canPullDown(PtrFrame frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    public static boolean canRefresh(PtrFrame frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    public static boolean canRefreshListView(PtrFrame frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    public static boolean canDoRefresh(PtrFrame frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
