/*
 * Holds the unread marker of one app in the app list: parseObject maps a server JSON object onto
 * the fields, saveDef stores it keyed by appId, and getDbAppListUnreadDef reads it back by appId.
 * The lookup gives null when nothing is stored.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import org.json.JSONObject;

/**
 * 发现页应用的未读提示(红点或未读数)
 */
@Table(name = "app_list_unread_def")
public class AppListUnreadDef {

    /**
     * Row id of the table; parseObject never sets it, so parsed objects carry 0.
     */
    private int id = 0;
    private String appId = "";
    private String showType = "";
    private int showAppRedPoint = 0;
    private int appUnreadCount = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getShowAppRedPoint() {
        return showAppRedPoint;
    }

    public void setShowAppRedPoint(int showAppRedPoint) {
        this.showAppRedPoint = showAppRedPoint;
    }

    public int getAppUnreadCount() {
        return appUnreadCount;
    }

    public void setAppUnreadCount(int appUnreadCount) {
        this.appUnreadCount = appUnreadCount;
    }

    /**
     * Returns null only for a null object; keys missing from it get whatever JsonUtil returns for
     * them.
     */
    public static AppListUnreadDef parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AppListUnreadDef def = new AppListUnreadDef();
        def.setAppId(JsonUtil.getString(obj, "app_id"));
        def.setShowType(JsonUtil.getString(obj, "show_type"));
        def.setShowAppRedPoint(JsonUtil.getInt(obj, "show_app_red_point"));
        def.setAppUnreadCount(JsonUtil.getInt(obj, "app_unread_count"));
        return def;
    }

    public static void saveDef(AppListUnreadDef def) {
        // An empty appId is skipped, since appId is the key that both the save and the lookup
        // match on.
        if (def != null && !TextUtils.isEmpty(def.getAppId())) {
            DbHelper.replaceWhereArgs(def, "appId = ?", AppListUnreadDef.class, def.getAppId());
        }
    }

    public static AppListUnreadDef getDbAppListUnreadDef(String appId) {
        List<AppListUnreadDef> list = DbHelper.findAllByWhereArgs(AppListUnreadDef.class, "appId = ?", appId);
        // If several rows match, the first one the query returns is used.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
