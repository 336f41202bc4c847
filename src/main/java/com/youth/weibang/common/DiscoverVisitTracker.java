/*
 * Reports visits to discover pages to the server at most once per visit key every 30 minutes,
 * keeping each key's last report time in DiscoverVisitDef. recordVisitWithIds builds the key and
 * compares the current time with the stored time. Only when the window has passed does it save the
 * new time and call SwaggerApiCalls.visitWeiBang.
 */
package com.youth.weibang.common;

import android.text.TextUtils;

import com.youth.weibang.def.DiscoverVisitDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.TimeUtils;

import timber.log.Timber;

/**
 * 发现->惠利访问上传
 */
public class DiscoverVisitTracker {
    private static Long getLastVisitTime(String visitId) {
        DiscoverVisitDef def = DiscoverVisitDef.getVisitDef(visitId);
        // A key never seen before gives 0, so its first visit always passes the 30-minute check.
        return def == null ? 0L : def.getLastTime();
    }

    public static void recordVisit(String url, String action) {
        recordVisitWithIds(url, action, "", "");
    }

    public static void recordVisitWithIds(String url, String action, String suburlId, String suburlId2) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(action)) {
            return;
        }

        // The key joins action and both ids with underscores; for example, action "a" with ids "1"
        // and "2" gives "a_1_2".
        String visitId = String.format("%s_%s_%s", action, suburlId, suburlId2);
        Timber.i("discoverVisit >>> visitId = %s", visitId);
        Long lastVisitTime = getLastVisitTime(visitId);
        long currentTime = TimeUtils.getCurrentTimeMillis();
        // 同一访问30分钟内只上报一次
        if (currentTime - lastVisitTime > 1800000) {
            // The time is saved before the upload call, so the key is not reported again within
            // the window, whatever the upload's outcome.
            DiscoverVisitDef visitDef = DiscoverVisitDef.newDef(visitId, currentTime);
            DiscoverVisitDef.saveDef(visitDef);

            SwaggerApiCalls.visitWeiBang("", url, action, suburlId, suburlId2);
            Timber.i("discoverWeibangVisitPostAsync >>> action = %s, relationId= %s, relationId2 = %s", action, suburlId, suburlId2);
        }
    }
}
