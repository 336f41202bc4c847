/*
 * Describes one service shown on a map as Gson reads it: the service and service-point ids, its
 * type, several Integer display flags and the user's distance, plus nested service-point,
 * activity, share and position objects. Fluent methods set a field and return this for chaining,
 * alongside plain getters and setters. Equality and hashing use only id, spid and type. Instances
 * with the same three values are therefore interchangeable as map or set keys, whatever their
 * distance, flags or nested objects.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 地图服务对象
 */

public class MapServiceDef implements Serializable {

    private static final long serialVersionUID = 1L;
    //服务id
    @SerializedName("id")
    private String id = "";
    //服务点id
    @SerializedName("spid")
    private String spid = "";
    //服务点类型
    @SerializedName("type")
    private String type = "";
    //显示是否替换
    @SerializedName("overwrite")
    private Integer overwrite = 0;
    //地图视野控制
    @SerializedName("keepoutview")
    private Integer keepoutview = 0;
    //当前用户与服务点的距离
    @SerializedName("distance")
    private Integer distance = 0;
    //是否匹配个性化标签
    @SerializedName("isPersonTagMatch")
    private Integer personTagMatch = 0;
    //服务点信息对象
    @SerializedName("service_point")
    private ServicePointDef servicePoint = null;
    //服务点活动数据
    @SerializedName("service_activity")
    private ServicePointActivity serviceActivity = null;
    //分享数据
    @SerializedName("share_media_info")
    private ShareMediaInfo shareMediaInfo = null;
    //服务点位置
    @SerializedName("pos")
    private Pos pos =null;

    //构造函数
    public MapServiceDef() {
    }

    /**
     * Fluent setters assign the field and return this, so a definition can be built in one chained
     * call.
     */
    public MapServiceDef id(String id) {
        this.id = id;
        return this;
    }
    public MapServiceDef spid(String spid) {
        this.spid = spid;
        return this;
    }

    public MapServiceDef type(String type) {
        this.type = type;
        return this;
    }

    /**
     * overwrite, keepoutview and personTagMatch are Integer flags that default to 0; this class
     * does not interpret their values.
     */
    public MapServiceDef overwrite(Integer overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public MapServiceDef keepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
        return this;
    }

    /**
     * distance defaults to 0, and that 0 remains when the JSON has no distance key, so it cannot
     * be told apart from a real 0.
     */
    public MapServiceDef distance(Integer distance) {
        this.distance = distance;
        return this;
    }

    /**
     * The JSON key is isPersonTagMatch while the field is personTagMatch; this fluent method and
     * setPersonTagMatch both write that field.
     */
    public MapServiceDef personTagMatch(Integer isPersonTagMatch) {
        this.personTagMatch = isPersonTagMatch;
        return this;
    }

    /**
     * servicePoint, serviceActivity, shareMediaInfo and pos start as null and stay null when the
     * JSON omits them, so callers must check them before dereferencing.
     */
    public MapServiceDef servicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
        return this;
    }

    public MapServiceDef serviceActivity(ServicePointActivity serviceActivity) {
        this.serviceActivity = serviceActivity;
        return this;
    }

    public MapServiceDef shareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
        return this;
    }

    public MapServiceDef pos(Pos pos) {
        this.pos = pos;
        return this;
    }


    public String getId() {
        return id;
    }

    public String getSpid() {
        return spid;
    }

    public String getType() {
        return type;
    }

    public Integer getOverwrite() {
        return overwrite;
    }

    public Integer getKeepoutview() {
        return keepoutview;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getPersonTagMatch() {
        return personTagMatch;
    }

    /**
     * Returns the stored nested object itself, so changes made through it show up in this
     * instance.
     */
    public ServicePointDef getServicePoint() {
        return servicePoint;
    }

    public ServicePointActivity getServiceActivity() {
        return serviceActivity;
    }

    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    public Pos getPos() {
        return pos;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOverwrite(Integer overwrite) {
        this.overwrite = overwrite;
    }

    public void setKeepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setPersonTagMatch(Integer personTagMatch) {
        this.personTagMatch = personTagMatch;
    }

    public void setServicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
    }

    public void setServiceActivity(ServicePointActivity serviceActivity) {
        this.serviceActivity = serviceActivity;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }


    @Override
    public boolean equals(Object obj) {
        // Only id, spid and type are compared, with Objects.equals, so two nulls match and every
        // other field is ignored.
        if (this == obj) return true;
        // Rejects null and objects of other types.
        if (!(obj instanceof MapServiceDef)) return false;
        MapServiceDef mapServiceDef = (MapServiceDef) obj;
        if (!Objects.equals(getId(), mapServiceDef.getId())) return false;

        if (!Objects.equals(getSpid(), mapServiceDef.getSpid())) return false;

        if (!Objects.equals(getType(), mapServiceDef.getType())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, id "a", spid "b" and type "c" give 97, then 31*97+98 = 3105, then
        // 31*3105+99 = 96354.
        int hashcode =0;
        hashcode = 31 *hashcode + Objects.hashCode(getId());
        hashcode = 31 *hashcode + Objects.hashCode(getSpid());
        hashcode = 31 *hashcode + Objects.hashCode(getType());
        return hashcode;
    }

}
