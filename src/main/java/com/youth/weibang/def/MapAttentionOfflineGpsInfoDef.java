package com.youth.weibang.def;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 未上传的定位点
 */
@Table(name = "map_attention_offline_gps_info_list")
public class MapAttentionOfflineGpsInfoDef {

    private int id = 0;
    private String uploadJson = "";
    private long gpsTime = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUploadJson() {
        return uploadJson;
    }

    public void setUploadJson(String uploadJson) {
        this.uploadJson = uploadJson;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    /**
     * 定位来源, 以序号存库
     */
    public enum ClientLocationType {
        NONE,
        GPS,
        WIFI,
        CACHE;

        public static ClientLocationType getType(int v) {
            if (v >= 0 && v < values().length) {
                return values()[v];
            }
            return NONE;
        }
    }
}
