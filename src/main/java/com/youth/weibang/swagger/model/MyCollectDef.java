/*
 * Represents one collected item as Gson reads it: an id, a type string and the collection time,
 * with nested service-point, collected-message and share-media objects that may each be null.
 * Fluent methods set a field and return this. Equality and hashing depend only on id and type, so
 * the nested content and the time do not affect them.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 收藏对象
 */

public class MyCollectDef implements Serializable {
    private static final long serialVersionUID = 1L;
    //收藏ID
    @SerializedName("id")
    private String id = "";
    //收藏类型
    @SerializedName("type")
    private String type = "";
    //收藏的服务点内容
    @SerializedName("service_point")
    private ServicePointDef servicePoint = null;
    //收藏时间
    @SerializedName("collect_time")
    private Long collectTime = 0L;
    //收藏的群消息内容
    @SerializedName("collect_msg")
    private CollectMsgListDef collectMsg = null;
    //收藏的进行分享的媒体消息体
    @SerializedName("share_media_info")
    private ShareMediaInfo shareMediaInfo = null;

    public MyCollectDef id(String id) {
        this.id = id;
        return this;
    }

    public MyCollectDef type(String type) {
        this.type = type;
        return this;
    }

    /**
     * servicePoint, collectMsg and shareMediaInfo start as null, and this class does not decide
     * which one carries content, so readers should check each for null.
     */
    public MyCollectDef servicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
        return this;
    }

    /**
     * collectTime is a boxed Long starting at 0L; the fluent method and the setter also accept
     * null.
     */
    public MyCollectDef collectTime(Long collectTime) {
        this.collectTime = collectTime;
        return this;
    }

    public MyCollectDef collectMsg(CollectMsgListDef collectMsg) {
        this.collectMsg = collectMsg;
        return this;
    }

    public MyCollectDef shareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
        return this;
    }


    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public ServicePointDef getServicePoint() {
        return servicePoint;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public CollectMsgListDef getCollectMsg() {
        return collectMsg;
    }

    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setServicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public void setCollectMsg(CollectMsgListDef collectMsg) {
        this.collectMsg = collectMsg;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;

        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof MyCollectDef)) return false;

        MyCollectDef myCollectDef = (MyCollectDef) obj;

        // Only id and type are compared, with Objects.equals, so a null id equals another null id.
        if (!Objects.equals(getId(), myCollectDef.getId())) return false;

        if (!Objects.equals(getType(), myCollectDef.getType())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, id "1" and type "a" give 31*0+49 = 49, then 31*49+97 = 1616.
        int hashcode =0;
        hashcode = 31 *hashcode + Objects.hashCode(getId());
        hashcode = 31 *hashcode + Objects.hashCode(getType());
        return hashcode;
    }
}
