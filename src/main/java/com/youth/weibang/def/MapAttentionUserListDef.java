package com.youth.weibang.def;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 地图关注关系(主叫方关注被叫方)
 */
@Table(name = "map_attention_user_list")
public class MapAttentionUserListDef {

    private int id = 0;
    private String callingUid = "";
    private String calledUid = "";
    private int status = 0;
    private long modifyTime = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCallingUid() {
        return callingUid;
    }

    public void setCallingUid(String callingUid) {
        this.callingUid = callingUid;
    }

    public String getCalledUid() {
        return calledUid;
    }

    public void setCalledUid(String calledUid) {
        this.calledUid = calledUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public enum MapAttentionUserCountType {
        ALL,
        ATTENTIONING
    }
}
