package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import org.json.JSONObject;

/**
 * 地图关注设置(显示半径/显示方式/定位方式/上传方式与时段)
 */
@Table(name = "map_atten_setting_def")
public class MapAttenSettingDef {

    private int id = 0;
    private String uid = "";
    private int showRadius = 3000;
    private int showMode = 0;
    private int locMode = 0;
    private int uploadMode = 0;
    private String uploadTimeStr = "";
    private String locModeJson = "";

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

    public int getShowRadius() {
        return showRadius;
    }

    public void setShowRadius(int showRadius) {
        this.showRadius = showRadius;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getLocMode() {
        return locMode;
    }

    public void setLocMode(int locMode) {
        this.locMode = locMode;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public String getUploadTimeStr() {
        return uploadTimeStr;
    }

    public void setUploadTimeStr(String uploadTimeStr) {
        this.uploadTimeStr = uploadTimeStr;
    }

    public String getLocModeJson() {
        return locModeJson;
    }

    public void setLocModeJson(String locModeJson) {
        this.locModeJson = locModeJson;
    }

    /**
     * 用户配置 map_attention: show_position_precision, show_position_mode, fixed_position_mode,
     * pause_upload / upload_position_mode(1 默认, 2 自定义), upload_position_time_interval
     */
    public static MapAttenSettingDef parseObj(String uid, JSONObject obj) {
        if (obj == null) {
            return null;
        }
        MapAttenSettingDef def = new MapAttenSettingDef();
        def.setUid(uid);
        def.setShowRadius(JsonUtil.getInt(obj, "show_position_precision", 3000));
        def.setShowMode(JsonUtil.getInt(obj, "show_position_mode"));
        def.setLocMode(JsonUtil.getInt(obj, "fixed_position_mode"));
        FootprintUploadServer.UploadMode mode = JsonUtil.getInt(obj, "pause_upload") == 1 ? FootprintUploadServer.UploadMode.STOP
                : JsonUtil.getInt(obj, "upload_position_mode") == 2 ? FootprintUploadServer.UploadMode.CUSTOM : FootprintUploadServer.UploadMode.DEF;
        def.setUploadMode(mode.ordinal());
        def.setUploadTimeStr(JsonUtil.getString(obj, "upload_position_time_interval"));
        JSONObject locModeObj = JsonUtil.getJsonObject(obj, "fixed_position_mode_desc");
        def.setLocModeJson(locModeObj != null ? locModeObj.toString() : "");
        return def;
    }

    public static void saveDB(MapAttenSettingDef def) {
        if (def != null) {
            DbHelper.replaceWhereArgs(def, "uid = ?", MapAttenSettingDef.class, def.getUid());
        }
    }

    public static MapAttenSettingDef getSettingDef(String uid) {
        List<MapAttenSettingDef> list = DbHelper.findAllByWhereArgs(MapAttenSettingDef.class, "uid = ?", uid);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
}
