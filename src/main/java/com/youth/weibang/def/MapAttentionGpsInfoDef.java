package com.youth.weibang.def;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 地图关注的足迹点
 */
@Table(name = "map_attention_gps_info_list")
public class MapAttentionGpsInfoDef {

    private int id = 0;
    private String uid = "";
    private String latitude = "0";
    private String longitude = "0";
    private String address = "";
    private int locType = 0;
    private int radius = 0;
    private long gpsTime = 0;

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

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public double getLatitudeInDouble() {
        return toDouble(latitude);
    }

    public double getLongitudeInDouble() {
        return toDouble(longitude);
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
