/*
 * Resolves the title of the current third-party app: the id comes from SecurityPreferences, the
 * AppListDef for that id is loaded, and an empty string is returned whenever the id, the def or
 * the def's own id is empty.
 */
package com.youth.weibang.marriage.internal.appinfo;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.AppListDef;

public class AppTitleHelper {

    public static String getAppTitle(Context context) {
        String appId = SecurityPreferences.getCurrentThirdAppId(context);
        if (TextUtils.isEmpty(appId)) {
            return "";
        }

        AppListDef dbAppDef = AppListDef.getDbAppDef(appId);

        if (dbAppDef == null
            || TextUtils.isEmpty(dbAppDef.getAppId())) {
            return "";
        }

        return dbAppDef.getAppTitle();

    }

}
