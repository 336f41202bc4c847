/*
 * Holds one member of a group: ids, nickname, role flags, online state, avatar URLs and a pinyin
 * key. A single static query maps raw SQL results into instances through DbHelper. The default
 * constructor fills each field with an empty string, zero or false, so a freshly made instance has
 * no null fields.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupUserListDef {

    private final static long serialVersionUID = 1L;

    private int id;
    private String uid;
    private String groupId;
    private String nickname;
    private String avatar;
    /**
     * Status and role values are plain ints; nothing in this class limits them to 0 and 1.
     */
    private int status;
    private int isAdmin;
    private int isOrg;
    private int isCreate;
    private int isOnline;
    private String groupRemark;

    private String avatarUrl;
    private String avatarThumbnailUrl;

    /**
     * Because the boolean field carries an is prefix, its accessors are named isBlackMsg() and
     * setBlackMsg().
     */
    private boolean isBlackMsg;

    /**
     * Starts at 0; only setConnectTime changes it.
     */
    private long connectTime;

    private String pinYin;

    /**
     * Unlike GroupListDef, the string ids start as empty strings rather than null, so getters
     * return "" until a setter stores null.
     */
    public GroupUserListDef() {
        this.id = 0;
        this.uid = "";
        this.groupId = "";
        this.nickname = "";
        this.avatar = "";
        this.status = 0;
        this.isAdmin = 0;
        this.isOrg = 0;
        this.isCreate = 0;
        this.groupRemark = "";
        this.isOnline = 0;
        this.avatarUrl = "";
        this.avatarThumbnailUrl = "";
        this.isBlackMsg = false;
        this.connectTime = 0;
        this.pinYin = "";
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public int getIsCreate() {
        return isCreate;
    }

    public void setIsCreate(int isCreate) {
        this.isCreate = isCreate;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public boolean isBlackMsg() {
        return isBlackMsg;
    }

    public void setBlackMsg(boolean blackMsg) {
        isBlackMsg = blackMsg;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    /**
     * An empty or null query returns an empty list without calling DbHelper. Any exception is
     * printed and also yields an empty list, so callers never receive null. Example: passing ""
     * gives a new empty ArrayList.
     */
    public static List<GroupUserListDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) return new ArrayList<GroupUserListDef>();

        List<GroupUserListDef> list = null;
        try {
            list = DbHelper.findAllBySql(GroupUserListDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list != null ? list : new ArrayList<GroupUserListDef>();
    }

}
