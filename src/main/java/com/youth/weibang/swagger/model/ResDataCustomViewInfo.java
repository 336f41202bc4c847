/*
 * View settings for the map, made of a centre point and a zoom level, mapped to JSON by Gson.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 自定义视野范围信息：中心点和缩放级别
 */
public class ResDataCustomViewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object, so Gson fills it with whatever shape the JSON holds, such as a map or a list,
     * and readers must check the type before using it.
     */
    @SerializedName("center_point")
    private Object centerPoint = null;

    /**
     * Held as text and empty by default rather than null.
     */
    @SerializedName("zoom_level")
    private String zoomLevel = "";

    public ResDataCustomViewInfo centerPoint(Object centerPoint) {
        this.centerPoint = centerPoint;
        return this;
    }

    public Object getCenterPoint() {
        return centerPoint;
    }

    public String getZoomLevel() {
        return zoomLevel;
    }

    public void setCenterPoint(Object centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public ResDataCustomViewInfo zoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
        return this;
    }

}
