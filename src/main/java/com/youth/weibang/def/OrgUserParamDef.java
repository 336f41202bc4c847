package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 添加组织成员时提交的成员信息
 */
public class OrgUserParamDef implements Serializable {

    private static final long serialVersionUID = 1L;
    private String uid = "";
    private String phone = "";
    private String nickName = "";
    private String displayName = "";
    private String remark = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
