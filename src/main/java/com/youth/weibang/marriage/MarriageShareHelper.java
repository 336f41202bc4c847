/*
 * Builds share content for the third-party app whose id is stored in preferences, using the
 * matching stored app record. Two paths use the same lookup: startShareSession wraps it in a
 * scheme card and dispatches it through a SchemeIntentHandler, which then needs later events
 * passed in through onEvent, while share opens the web share screen directly.
 */
package com.youth.weibang.marriage;

import android.app.Activity;
import android.text.TextUtils;

import com.youth.weibang.common.SchemeIntentHandler;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.ui.ShareMainActivity;

public class MarriageShareHelper {

    private Activity activity;

    public MarriageShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stays null until startShareSession runs, so onEvent drops every event before that.
     */
    private SchemeIntentHandler shareHelper = null;

    /**
     * Returns null when no app id is stored or the stored record lacks one; the last card field is
     * always empty.
     */
    private SchemeCardDef buildShareCard() {
        String appId = SecurityPreferences.getCurrentThirdAppId(activity);
        if (!TextUtils.isEmpty(appId)) {
            AppListDef def = AppListDef.getDbAppDef(appId);
            if (def != null && !TextUtils.isEmpty(def.getAppId())) {
                return SchemeCardDef.newDef(def.getAppId(), def.getUrlTitle(),
                        def.getAppDesc(), def.getIconUrl(), "");
            }
        }
        return null;
    }

    public void startShareSession() {

        shareHelper = new SchemeIntentHandler(this.activity, null, null);
        SchemeCardDef schemeCardDef = buildShareCard();

        // The card may be null here and is passed on as is.
        shareHelper.dispatchScheme(schemeCardDef);
    }

    public void onEvent(WbEvent event) {
        // Forwards only events whose label equals the handler's activity name.
        if (shareHelper != null && TextUtils.equals(event.getLabel(), shareHelper.getActivityName())) {
            shareHelper.onEvent(event);
        }
    }

    /**
     * Does nothing when no usable app record is found; unlike the card path it also passes the
     * record's out URL.
     */
    public void share() {
        String appId = SecurityPreferences.getCurrentThirdAppId(activity);
        if (!TextUtils.isEmpty(appId)) {
            AppListDef def = AppListDef.getDbAppDef(appId);
            if (def != null && !TextUtils.isEmpty(def.getAppId())) {

                ShareMainActivity.startWebShare(activity, def.getAppId(),
                        def.getUrlTitle(), def.getAppDesc(),
                        def.getIconUrl(), "", def.getOutUrl());
            }
        }
    }
}
