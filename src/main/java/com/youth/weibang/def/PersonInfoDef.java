/*
 * Holds one person's profile for display, plus relation flags and a location. Instances come from
 * two sources: findAllBySql maps database rows through DbHelper, and parseArray builds them from a
 * server JSON array. parseArray fills only the profile text, the avatar fields, online state,
 * status, coordinates and the org and volunteer markers. Every other field keeps its declared
 * default until a caller uses the matching setter. The class is Serializable with a fixed version
 * of 1.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonInfoDef implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Left at 0 by parseArray; only setId or the database mapping in findAllBySql can give it
     * another value.
     */
    private int id = 0;
    private String uid = "";
    private String categoryId = "";
    private String nickname = "";
    private String avatar = "";
    /**
     * status, isOnline, isOrg and isVolunteer are plain ints copied from the server's integer
     * fields by parseArray; the class itself gives no meaning to their values.
     */
    private int status = 0;
    private int isOnline = 0;
    /**
     * parseArray never fills persionRemark, categoryId, pinYin or connectTime, so server-parsed
     * persons keep empty strings and 0 in them.
     */
    private String persionRemark = "";
    private String avatarUrl = "";
    private String avatarThumbnailUrl = "";
    private String hobby = "";
    private String profession = "";
    private String phone = "";
    private long connectTime = 0;
    private String pinYin = "";
    private int isOrg = 0;
    private int isVolunteer = 0;

    /**
     * These relation flags start false and change only through their setters; no method here
     * derives one flag from another.
     */
    private boolean isExistinFriendList = false;        //是否存在"我的好友"分组中
    private boolean isExistInSameGroup = false;         //是否存在于相同的组中
    private boolean isExistInSameOrg = false;           //是否存在于相同的组织中

    /**
     * Stored separately from isExistInSameOrg and never kept opposite to it, so both can be true
     * or both false if callers set them that way.
     */
    private boolean notInTheSameOrg = false;            //是否不在相同的组织中


    /**
     * 是否是我的好友
     */
    private int isMyFriend = 1;
    /**
     * 是否屏蔽消息，（true：处于消息屏蔽状态；false：未处于消息屏蔽状态）
     */
    private boolean isBlackMsg = false;
    /**
     * 经度
     */
    private double longitude = 0;
    /**
     * 纬度
     */
    private double latitude = 0;


    /**
     * parseArray relies on this constructor, so each parsed person starts from the declared
     * defaults, for example isMyFriend 1 and both coordinates 0.
     */
    public PersonInfoDef() {
    }

    /**
     * 根据sql语句查询所有数据
     *
     * @param sql 传入sql语句
     * @return 返回PersonInfoDef列表
     */
    public static List<PersonInfoDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        // Starts null so that both a thrown exception and a null result from DbHelper fall through
        // to the empty list at the end; callers never receive null.
        List<PersonInfoDef> list = null;
        try {
            list = DbHelper.findAllBySql(PersonInfoDef.class, sql);
        } catch (Exception e) {
            // The error is only printed, so a malformed SQL string reaches the caller as an empty
            // list, which looks the same as a query with no matches.
            ThrowableExtension.printStackTrace(e);
        }
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * 将从服务器返回的数据 转换成 PersonInfoDef 列表
     *
     * @param jsonArray 传入从服务器返回的JSONArray
     * @return 转换后的 PersonInfoDef 的List
     */
    public static List<PersonInfoDef> parseArray(JSONArray jsonArray) {

        // A null or zero-length array yields null rather than an empty list, so callers must
        // null-check. An array whose entries are all skipped still yields an empty, non-null list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<PersonInfoDef> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {

            // Entries for which getJsonObject returns null are skipped, so the result can be
            // shorter than the input: three entries with an unusable middle one give a two-element
            // list.
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            if (jsonObject == null) {
                continue;
            }

            PersonInfoDef personDef = new PersonInfoDef();

            // Exactly fourteen keys are read, and several differ from the field names: avatar_url,
            // thumbnail_avatar_url, is_online, is_volunteer and is_org, with lat feeding latitude
            // and lng feeding longitude.
            personDef.setUid(JsonUtil.getString(jsonObject, "uid"));
            personDef.setNickname(JsonUtil.getString(jsonObject, "nickname"));
            personDef.setPhone(JsonUtil.getString(jsonObject, "phone"));
            personDef.setHobby(JsonUtil.getString(jsonObject, "hobby"));
            personDef.setProfession(JsonUtil.getString(jsonObject, "profession"));
            personDef.setAvatar(JsonUtil.getString(jsonObject, "avatar"));
            personDef.setAvatarUrl(JsonUtil.getString(jsonObject, "avatar_url"));
            personDef.setAvatarThumbnailUrl(JsonUtil.getString(jsonObject, "thumbnail_avatar_url"));
            personDef.setIsOnline(JsonUtil.getInt(jsonObject, "is_online"));
            personDef.setLatitude(JsonUtil.getDouble(jsonObject, "lat"));
            personDef.setLongitude(JsonUtil.getDouble(jsonObject, "lng"));
            personDef.setStatus(JsonUtil.getInt(jsonObject, "status"));
            personDef.setIsVolunteer(JsonUtil.getInt(jsonObject, "is_volunteer"));
            personDef.setIsOrg(JsonUtil.getInt(jsonObject, "is_org"));

            list.add(personDef);
        }

        return list;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getPersionRemark() {
        return persionRemark;
    }

    public void setPersionRemark(String persionRemark) {
        this.persionRemark = persionRemark;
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

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    public boolean isExistinFriendList() {
        return isExistinFriendList;
    }

    public void setExistinFriendList(boolean existinFriendList) {
        isExistinFriendList = existinFriendList;
    }

    public boolean isExistInSameGroup() {
        return isExistInSameGroup;
    }

    public void setExistInSameGroup(boolean existInSameGroup) {
        isExistInSameGroup = existInSameGroup;
    }

    public boolean isExistInSameOrg() {
        return isExistInSameOrg;
    }

    public void setExistInSameOrg(boolean existInSameOrg) {
        isExistInSameOrg = existInSameOrg;
    }

    public boolean isNotInTheSameOrg() {
        return notInTheSameOrg;
    }

    public void setNotInTheSameOrg(boolean notInTheSameOrg) {
        this.notInTheSameOrg = notInTheSameOrg;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public boolean isBlackMsg() {
        return isBlackMsg;
    }

    public void setBlackMsg(boolean blackMsg) {
        isBlackMsg = blackMsg;
    }

    /**
     * Instance accessor for the constant serialVersionUID, which is 1.
     */
    public long getSerialVersionUID() {
        return serialVersionUID;
    }
}
