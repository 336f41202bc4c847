/*
 * Payload of a map-service search reply, mapped to JSON by Gson. It holds a sync tag, a display
 * type for map markers, optional view settings, a flag for clearing local data, the list of map
 * services and a description. Every field starts with a non-null default except customViewInfo,
 * which stays null until it is set. Setters come in plain and chaining forms, and both replace the
 * field outright.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图服务搜索结果的数据JSON对象定义
 */
public class ResDataSearchMapServicesCollection390  implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 同步标记
     */
    @SerializedName("sync_tag")
    private String syncTag = "";

    /**
     * 地图标注显示类型
     */
    @SerializedName("show_map_type")
    private String showMapType = "";

    /**
     * 自定义视野范围信息
     */
    @SerializedName("custom_view_info")
    private ResDataCustomViewInfo customViewInfo = null;

    /**
     * 客户端是否需要清除本地缓存数据
     */
    @SerializedName("clear_old_all")
    private Integer clearOldAll = 0;

    /**
     * 服务对象JSON列表
     */
    @SerializedName("map_services")
    private List<MapServiceDef> mapServices = new ArrayList<MapServiceDef>();

    /**
     * 描述说明
     */
    @SerializedName("res_desc")
    private String resDesc = "";

    /**
     * Appends to whatever list object is current. If the list was replaced with null, this throws
     * NullPointerException, and if it was replaced with an unmodifiable list, it throws
     * UnsupportedOperationException.
     */
    public ResDataSearchMapServicesCollection390 addMapServicesItem(MapServiceDef mapServicesItem) {
        mapServices.add(mapServicesItem);
        return this;
    }

    /**
     * Boxed Integer that defaults to 0; passing null here makes any reader that unboxes the value
     * throw.
     */
    public ResDataSearchMapServicesCollection390 clearOldAll(Integer clearOldAll) {
        this.clearOldAll = clearOldAll;
        return this;
    }

    /**
     * Null is accepted here, and getCustomViewInfo then returns null.
     */
    public ResDataSearchMapServicesCollection390 customViewInfo(ResDataCustomViewInfo customViewInfo) {
        this.customViewInfo = customViewInfo;
        return this;
    }

    /**
     * 客户端是否需要清除本地缓存数据
     */

    public Integer getClearOldAll() {
        return clearOldAll;
    }

    /**
     * 自定义视野范围信息
     */

    public ResDataCustomViewInfo getCustomViewInfo() {
        return customViewInfo;
    }

    /**
     * 服务对象JSON列表
     */

    public List<MapServiceDef> getMapServices() {
        // Returns the live list, so items added through the returned list appear in this object.
        return mapServices;
    }

    /**
     * 描述说明
     */

    public String getResDesc() {
        return resDesc;
    }

    /**
     * 地图标注显示类型
     */

    public String getShowMapType() {
        return showMapType;
    }

    /**
     * 同步标记
     */

    public String getSyncTag() {
        return syncTag;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getMapServices.
     */
    public ResDataSearchMapServicesCollection390 mapServices(List<MapServiceDef> mapServices) {
        this.mapServices = mapServices;
        return this;
    }

    public ResDataSearchMapServicesCollection390 resDesc(String resDesc) {
        this.resDesc = resDesc;
        return this;
    }

    public void setClearOldAll(Integer clearOldAll) {
        this.clearOldAll = clearOldAll;
    }

    public void setCustomViewInfo(ResDataCustomViewInfo customViewInfo) {
        this.customViewInfo = customViewInfo;
    }

    public void setMapServices(List<MapServiceDef> mapServices) {
        this.mapServices = mapServices;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public void setShowMapType(String showMapType) {
        this.showMapType = showMapType;
    }

    public void setSyncTag(String syncTag) {
        this.syncTag = syncTag;
    }

    public ResDataSearchMapServicesCollection390 showMapType(String showMapType) {
        this.showMapType = showMapType;
        return this;
    }

    public ResDataSearchMapServicesCollection390 syncTag(String syncTag) {
        this.syncTag = syncTag;
        return this;
    }

}
