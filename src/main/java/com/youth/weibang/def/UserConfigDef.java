/*
 * Keeps one user's settings switches in user_config_list and converts between three naming
 * schemes: the server's snake_case keys, the field names that double as column names in hand-built
 * SQL, and the typed fields themselves. parseObject turns a settings JSON object into a record,
 * reading each switch as an int in which nonzero means true, and saveDef stores the whole record
 * keyed by uid. Single settings are read back through isConfigValue or getConfigValue, which load
 * the row by uid and pick one field by server key. They are written through the update(uid, key,
 * value) overloads, which map the key with getDbConfigKey and run an UPDATE through
 * update(String). Database failures are printed and swallowed, and lookups fall back to a default
 * record with every switch false and face type 0.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用户配置信息
 */

@Table(name = "user_config_list")
public class UserConfigDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 5334173235771536127L;

    /**
     * Row id. Lookups and updates here go by uid instead.
     */
    private int id = 0;
    private String uid = "";
    private boolean refuseCallStatus = false;           // 拒绝好友来电
    private boolean refuseSearched = false;             // 拒绝被搜索
    private boolean validateAddFriend = false;          // 加好友验证
    private boolean refusePutMsg = false;               // 拒绝投递消息
    private boolean refuseStrangerMsg = false;          // 拒绝陌生人消息
    private boolean whetherTheBell = false;             // 是否响铃提示
    private boolean whetherVibration = false;           // 是否震动提示
    private boolean validateAddOrg = false;             // 加组织验证
    private boolean whetherNotebookTop = false;         // 是否备忘录置顶
    private boolean autoDownloadAudioByMobileNetwork = false;   // 是否移动网络下自动下载语音

    private boolean whetherShowUserOnlineStatus = false;        // 是否显示用户在线状态
    private boolean whetherNightNoDisturb = false;              // 夜间免打扰
    private boolean showMsgScreenLock = false;                  // 消息是否显示在锁屏通知
    private boolean showMsgInStatusBar = false;                 // 消息是否显示在状态栏

    private boolean startingUp = false;             // 是否开机启动
    private boolean openHomeBanner = false;         // 是否开启首页Banner

    /**
     * Integer setting, 0 by default. getConfigValue reports the same 0 when no row exists or the
     * key is unknown.
     */
    private int currentAppFaceType = 0;             // 当前应用皮肤风格

    // 夜间免打扰时间段
    private String nightNoDisturbTimespace = "";

    /**
     * LIMIT 1 is appended to the condition text, so DbHelper receives it as part of the where
     * string. An empty uid, a missing row or a failed query all return a default record.
     */
    public static UserConfigDef getDbConfigDef(String uid) {

        if (TextUtils.isEmpty(uid))
            return new UserConfigDef();

        String where = "uid = '" + escapeSql(uid) + "'" + " LIMIT 1";
        List<UserConfigDef> defs = findAllByWhere(where);

        if (null != defs && defs.size() > 0)
            return defs.get(0);
        else
            return new UserConfigDef();
    }

    /**
     * The switches are read from the top level of object, while the night-do-not-disturb pair
     * comes from the nested night_no_disturb object. uid is taken from the argument, not from the
     * JSON.
     */
    public static UserConfigDef parseObject(String uid, JSONObject object) {

        Timber.i("parseObject >>> uid = %s, object= %s", uid, object);

        UserConfigDef def = new UserConfigDef();

        def.setUid(uid);

        // Each switch arrives as an integer and any nonzero value maps to true, so 1 and 2 both
        // turn it on.
        def.setRefuseCallStatus(JsonUtil.getInt(object, "refuse_call_status") != 0);
        def.setRefuseSearched(JsonUtil.getInt(object, "refuse_searched") != 0);
        def.setValidateAddFriend(JsonUtil.getInt(object, "validate_add_friend") != 0);
        def.setRefusePutMsg(JsonUtil.getInt(object, "refuse_put_msg") != 0);
        def.setRefuseStrangerMsg(JsonUtil.getInt(object, "refuse_stranger_msg") != 0);
        def.setWhetherTheBell(JsonUtil.getInt(object, "whether_the_bell") != 0);
        def.setWhetherVibration(JsonUtil.getInt(object, "whether_vibration") != 0);
        // The only switch read with an explicit default argument of 1, so its fallback from
        // JsonUtil.getInt differs from the other switches.
        def.setValidateAddOrg(JsonUtil.getInt(object, "validate_add_org", 1) != 0);
        def.setWhetherNotebookTop(JsonUtil.getInt(object, "whether_notebook_top") != 0);
        def.setAutoDownloadAudioByMobileNetwork(JsonUtil.getInt(object, "auto_download_audio_by_mobile_network") != 0);
        def.setWhetherShowUserOnlineStatus(JsonUtil.getInt(object, "whether_show_user_online_status") != 0);

        def.setShowMsgInStatusBar(JsonUtil.getInt(object, "show_msg_in_status_bar") != 0);
        def.setShowMsgScreenLock(JsonUtil.getInt(object, "show_msg_screen_lock") != 0);

        def.setStartingUp(JsonUtil.getInt(object, "wb_starting_up") != 0);
        def.setOpenHomeBanner(JsonUtil.getInt(object, "open_home_banner") != 0);

        // Kept as the raw integer rather than reduced to a boolean.
        def.setCurrentAppFaceType(JsonUtil.getInt(object, "current_app_face_type"));

        // Both night-do-not-disturb fields come from this nested object, not from the top level.
        JSONObject noDisturbJSONObj = JsonUtil.getJsonObject(object, "night_no_disturb");

        def.setWhetherNightNoDisturb(JsonUtil.getInt(noDisturbJSONObj, "whether_night_no_disturb") != 0);
        def.setNightNoDisturbTimespace(JsonUtil.getString(noDisturbJSONObj, "night_no_disturb_timespace"));

        return def;
    }

    /**
     * Records without a uid are skipped. def must be non-null, because getUid runs before the null
     * check in saveSafelyByWhere.
     */
    public static void saveDef(UserConfigDef def) {

        if (TextUtils.isEmpty(def.getUid())) return;

        saveSafelyByWhere(def, "uid = '" + escapeSql(def.getUid()) + "'");
    }

    /**
     * Replaces the row matching where with def. Failures are reported through ThrowableExtension.printStackTrace and not
     * thrown.
     */
    public static void saveSafelyByWhere(UserConfigDef def, String where) {

        if (def == null) return;

        try {
            DbHelper.replaceWhereArgs(def, where, UserConfigDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void update(String strSQl) {

        // Logs the full statement before running it; an exception from DbHelper is printed, not
        // thrown.
        Timber.i("update >>> strSQl = %s", strSQl);

        try {

            DbHelper.update(strSQl, UserConfigDef.class);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // 单引号加倍，使值可放入SQL字符串常量
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * contentSQL is inserted verbatim as the SET list, so values in it must already be escaped;
     * only the uid is escaped here. Example: uid u1 with startingUp = 1 gives UPDATE
     * user_config_list SET startingUp = 1 WHERE uid = 'u1'.
     */
    public static void update(String uid, String contentSQL) {

        if (TextUtils.isEmpty(contentSQL) || TextUtils.isEmpty(uid)) {
            return;
        }

        String strSQl = "UPDATE user_config_list SET " + contentSQL + " WHERE uid = '" + escapeSql(uid) + "'";

        update(strSQl);
    }

    /**
     * 根据uid和key查询之前的设置
     */
    public static boolean isConfigValue(String uid, String key) {

        Timber.i("isConfigValue >>> uid = %s, key = %s", uid, key);

        // Loads the whole row on every call. Only six keys are answered below. Any other key,
        // including ones update accepts such as refuse_call_status, returns false, as does a
        // missing row.
        UserConfigDef configDef = getDbConfigDef(uid);

        if (TextUtils.equals("whether_notebook_top", key)) {
            return configDef.isWhetherNotebookTop();
        } else if (TextUtils.equals("whether_vibration", key)) {
            return configDef.isWhetherVibration();
        } else if (TextUtils.equals("whether_show_user_online_status", key)) {
            return configDef.isWhetherShowUserOnlineStatus();
        } else if (TextUtils.equals("show_msg_screen_lock", key)) {
            return configDef.isShowMsgScreenLock();
        } else if (TextUtils.equals("auto_download_audio_by_mobile_network", key)) {
            return configDef.isAutoDownloadAudioByMobileNetwork();
        } else if (TextUtils.equals("open_home_banner", key)) {
            return configDef.isOpenHomeBanner();
        }

        return false;
    }

    /**
     * 根据uid和key查询之前的设置 int
     */
    public static int getConfigValue(String uid, String key) {

        Timber.i("getConfigValue >>> uid = %s, key = %s", uid, key);

        // current_app_face_type is the only key answered; any other key, and a missing row, give
        // 0.
        UserConfigDef configDef = getDbConfigDef(uid);

        if (TextUtils.equals("current_app_face_type", key)) {
            return configDef.getCurrentAppFaceType();
        }

        return 0;
    }

    /**
     * 更新设置信息
     */
    public static void update(String uid, String key, boolean value) {

        Timber.i("update >>> uid = %s, key = %s, value= %s", uid, key, value);

        // The server key is mapped to its column name first. An unknown key maps to an empty name,
        // and the call then does nothing, as it also does for an empty uid.
        String itemKey = getDbConfigKey(key);

        if (TextUtils.isEmpty(itemKey) || TextUtils.isEmpty(uid)) {
            return;
        }

        // Booleans are stored as 1 or 0. Example: uid u1, key whether_vibration and true give
        // UPDATE user_config_list SET whetherVibration = 1 WHERE uid = 'u1'.
        String strSQl = "UPDATE user_config_list SET " + itemKey + " = " + (value ? 1 : 0) + " WHERE uid = '" + escapeSql(uid) + "'";

        update(strSQl);
    }

    /**
     * 更新设置信息
     */
    public static void update(String uid, String key, int value) {
        Timber.i("update >>> uid = %s, key = %s, value= %s", uid, key, value);

        String itemKey = getDbConfigKey(key);

        if (TextUtils.isEmpty(itemKey) || TextUtils.isEmpty(uid)) {
            return;
        }

        // The value is written unquoted, as in the boolean overload. Example: key
        // current_app_face_type with 3 gives SET currentAppFaceType = 3.
        String strSQl = "UPDATE user_config_list SET " + itemKey + " = " + value + " WHERE uid = '" + escapeSql(uid) + "'";

        update(strSQl);
    }

    /**
     * Maps a server setting name to the matching field name, which the SQL here also uses as the
     * column name. Eighteen keys are covered, one for each settings field, and wb_starting_up is
     * the only key whose field name drops a word. Unknown or null keys give an empty string, which
     * the update overloads treat as a no-op.
     */
    public static String getDbConfigKey(String key) {

        if (TextUtils.equals("whether_notebook_top", key)) {
            return "whetherNotebookTop";
        } else if (TextUtils.equals("whether_vibration", key)) {
            return "whetherVibration";
        } else if (TextUtils.equals("whether_show_user_online_status", key)) {
            return "whetherShowUserOnlineStatus";
        } else if (TextUtils.equals("show_msg_screen_lock", key)) {
            return "showMsgScreenLock";
        } else if (TextUtils.equals("auto_download_audio_by_mobile_network", key)) {
            return "autoDownloadAudioByMobileNetwork";
        } else if (TextUtils.equals("refuse_call_status", key)) {
            return "refuseCallStatus";
        } else if (TextUtils.equals("refuse_searched", key)) {
            return "refuseSearched";
        } else if (TextUtils.equals("validate_add_friend", key)) {
            return "validateAddFriend";
        } else if (TextUtils.equals("refuse_put_msg", key)) {
            return "refusePutMsg";
        } else if (TextUtils.equals("refuse_stranger_msg", key)) {
            return "refuseStrangerMsg";
        } else if (TextUtils.equals("whether_the_bell", key)) {
            return "whetherTheBell";
        } else if (TextUtils.equals("validate_add_org", key)) {
            return "validateAddOrg";
        } else if (TextUtils.equals("whether_night_no_disturb", key)) {
            return "whetherNightNoDisturb";
        } else if (TextUtils.equals("show_msg_in_status_bar", key)) {
            return "showMsgInStatusBar";
        } else if (TextUtils.equals("wb_starting_up", key)) {
            return "startingUp";
        } else if (TextUtils.equals("current_app_face_type", key)) {
            return "currentAppFaceType";
        } else if (TextUtils.equals("night_no_disturb_timespace", key)) {
            return "nightNoDisturbTimespace";
        } else if (TextUtils.equals("open_home_banner", key)) {
            return "openHomeBanner";
        }

        return "";
    }

    /**
     * The query is attempted even when where is empty. An exception or a null result still yields
     * an empty list, so callers never receive null.
     */
    public static List<UserConfigDef> findAllByWhere(String where) {

        List<UserConfigDef> defList = new ArrayList<>(0);

        if (TextUtils.isEmpty(where))
            defList = new ArrayList<UserConfigDef>(0);

        try {

            defList = DbHelper.findAllByWhereArgs(UserConfigDef.class, where);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (null != defList)
            return defList;
        else
            return new ArrayList<UserConfigDef>(0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isRefuseCallStatus() {
        return refuseCallStatus;
    }

    public void setRefuseCallStatus(boolean refuseCallStatus) {
        this.refuseCallStatus = refuseCallStatus;
    }

    public boolean isRefuseSearched() {
        return refuseSearched;
    }

    public void setRefuseSearched(boolean refuseSearched) {
        this.refuseSearched = refuseSearched;
    }

    public boolean isValidateAddFriend() {
        return validateAddFriend;
    }

    public void setValidateAddFriend(boolean validateAddFriend) {
        this.validateAddFriend = validateAddFriend;
    }

    public boolean isRefusePutMsg() {
        return refusePutMsg;
    }

    public void setRefusePutMsg(boolean refusePutMsg) {
        this.refusePutMsg = refusePutMsg;
    }

    public boolean isRefuseStrangerMsg() {
        return refuseStrangerMsg;
    }

    public void setRefuseStrangerMsg(boolean refuseStrangerMsg) {
        this.refuseStrangerMsg = refuseStrangerMsg;
    }

    public boolean isWhetherTheBell() {
        return whetherTheBell;
    }

    public void setWhetherTheBell(boolean whetherTheBell) {
        this.whetherTheBell = whetherTheBell;
    }

    public boolean isWhetherVibration() {
        return whetherVibration;
    }

    public void setWhetherVibration(boolean whetherVibration) {
        this.whetherVibration = whetherVibration;
    }

    public boolean isValidateAddOrg() {
        return validateAddOrg;
    }

    public void setValidateAddOrg(boolean validateAddOrg) {
        this.validateAddOrg = validateAddOrg;
    }

    /**
     * parseObject fills this from the nested night_no_disturb object rather than from the top
     * level.
     */
    public boolean isWhetherNightNoDisturb() {
        return whetherNightNoDisturb;
    }

    public void setWhetherNightNoDisturb(boolean whetherNightNoDisturb) {
        this.whetherNightNoDisturb = whetherNightNoDisturb;
    }

    public boolean isWhetherNotebookTop() {
        return whetherNotebookTop;
    }

    public void setWhetherNotebookTop(boolean whetherNotebookTop) {
        this.whetherNotebookTop = whetherNotebookTop;
    }

    public boolean isWhetherShowUserOnlineStatus() {
        return whetherShowUserOnlineStatus;
    }

    public void setWhetherShowUserOnlineStatus(boolean whetherShowUserOnlineStatus) {
        this.whetherShowUserOnlineStatus = whetherShowUserOnlineStatus;
    }

    public boolean isShowMsgScreenLock() {
        return showMsgScreenLock;
    }

    public void setShowMsgScreenLock(boolean showMsgScreenLock) {
        this.showMsgScreenLock = showMsgScreenLock;
    }

    public boolean isAutoDownloadAudioByMobileNetwork() {
        return autoDownloadAudioByMobileNetwork;
    }

    public void setAutoDownloadAudioByMobileNetwork(boolean autoDownloadAudioByMobileNetwork) {
        this.autoDownloadAudioByMobileNetwork = autoDownloadAudioByMobileNetwork;
    }

    public boolean isShowMsgInStatusBar() {
        return showMsgInStatusBar;
    }

    public void setShowMsgInStatusBar(boolean showMsgInStatusBar) {
        this.showMsgInStatusBar = showMsgInStatusBar;
    }

    public boolean isStartingUp() {
        return startingUp;
    }

    public void setStartingUp(boolean startingUp) {
        this.startingUp = startingUp;
    }

    /**
     * Text from the nested night_no_disturb object, stored exactly as the server sends it and not
     * parsed here.
     */
    public String getNightNoDisturbTimespace() {
        return nightNoDisturbTimespace;
    }

    public void setNightNoDisturbTimespace(String nightNoDisturbTimespace) {
        this.nightNoDisturbTimespace = nightNoDisturbTimespace;
    }

    public boolean isOpenHomeBanner() {
        return openHomeBanner;
    }

    public void setOpenHomeBanner(boolean openHomeBanner) {
        this.openHomeBanner = openHomeBanner;
    }

    /**
     * 0 for a default record.
     */
    public int getCurrentAppFaceType() {
        return currentAppFaceType;
    }

    public void setCurrentAppFaceType(int currentAppFaceType) {
        this.currentAppFaceType = currentAppFaceType;
    }
}
