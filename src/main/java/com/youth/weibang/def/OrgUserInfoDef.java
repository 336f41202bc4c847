/*
 * Joins one organization's list entry with one user's membership settings in that organization,
 * giving a single record that holds the organization's name, pinyin and pin order next to the
 * user's level, visibility, do-not-disturb, bell and vibration settings. newDef fills it from
 * either or both sources, and the rest is plain getters and setters.
 */
package com.youth.weibang.def;

public class OrgUserInfoDef {

    /*用户ID*/
    private String uid = "";

    /*组织ID*/
    private String orgId = "";
    /*组织名称*/
    private String orgName = "";
    /*组织名称拼音*/
    private String orgNamePinYin = "";
    /*置顶序号，默认为0*/
    private Integer topSeq = 0;


    /*组织内用户级别*/
    private int orgUserLevel = 0;
    /*组织免打扰*/
    private int orgNoDisturb = 0;
    /*在组织里的可见性*/
    private int orgUserVisible = 0;
    /**
     * Copied as an int from the membership record by newDef; it stays 0 when no membership record
     * is given.
     */
    private int orgBlackMsg = 0;
    /*组织铃声设置*/
    private boolean isBell = false;
    /*组织振动设置*/
    private boolean isVibration = false;

    /**
     * Either argument may be null. Fields from the missing side keep their defaults ("" for
     * strings, 0 for ints, false for flags), so newDef(org, null) gives organization data with
     * empty uid and default settings. The result is never null.
     */
    public static OrgUserInfoDef newDef(OrgListDef org, OrgUserListDefRelational orgUser) {
        OrgUserInfoDef def = new OrgUserInfoDef();
        if (org != null) {
            def.setOrgId(org.getOrgId());
            def.setOrgName(org.getOrgName());
            def.setOrgNamePinYin(org.getPinYin());
            def.setTopSeq(org.getTopSeq());
        }

        if (orgUser != null) {
            def.setUid(orgUser.getUid());
            def.setBell(orgUser.isBell());
            def.setVibration(orgUser.isVibration());
            def.setOrgBlackMsg(orgUser.getOrgBlackMsg());
            def.setOrgNoDisturb(orgUser.getOrgNoDisturb());
            def.setOrgUserLevel(orgUser.getOrgUserLevel());
            def.setOrgUserVisible(orgUser.getOrgUserVisible());
        }

        return def;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgNamePinYin() {
        return orgNamePinYin;
    }

    public void setOrgNamePinYin(String orgNamePinYin) {
        this.orgNamePinYin = orgNamePinYin;
    }

    public Integer getTopSeq() {
        return topSeq;
    }

    /**
     * topSeq is a boxed Integer, so unlike the int fields it can be set to null here, and callers
     * that unbox it must allow for that.
     */
    public void setTopSeq(Integer topSeq) {
        this.topSeq = topSeq;
    }

    public int getOrgUserLevel() {
        return orgUserLevel;
    }

    public void setOrgUserLevel(int orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    public int getOrgNoDisturb() {
        return orgNoDisturb;
    }

    public void setOrgNoDisturb(int orgNoDisturb) {
        this.orgNoDisturb = orgNoDisturb;
    }

    public int getOrgUserVisible() {
        return orgUserVisible;
    }

    public void setOrgUserVisible(int orgUserVisible) {
        this.orgUserVisible = orgUserVisible;
    }

    public int getOrgBlackMsg() {
        return orgBlackMsg;
    }

    public void setOrgBlackMsg(int orgBlackMsg) {
        this.orgBlackMsg = orgBlackMsg;
    }

    public boolean isBell() {
        return isBell;
    }

    public void setBell(boolean bell) {
        isBell = bell;
    }

    public boolean isVibration() {
        return isVibration;
    }

    public void setVibration(boolean vibration) {
        isVibration = vibration;
    }
}
