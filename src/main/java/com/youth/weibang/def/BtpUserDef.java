/*
 * Holds the record of a user who entered through a complaint, suggestion or inquiry flow (投诉建议问政,
 * "闯进来"), together with the reported message. parseObject and parseArray fill it from server JSON,
 * parsing the nested btp_content object with BtpMsgDef.parseObject. The two newInsDef overloads
 * build it locally from ids. They look up organization names, user remarks and avatars, and choose
 * the enter title from the enter type. The Parcel constructor and writeToParcel carry every field,
 * including the nested BtpMsgDef, in one fixed order.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.youth.weibang.api.OrgApi;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 投诉建议问政闯进来用户定义
 *
 */
public class BtpUserDef implements Parcelable {
    /**
     * All strings start as "" and all numbers as 0, so fields that a builder or the JSON leaves
     * unset read as empty rather than null.
     */
    private String orgId = "";
    private String btpUid = ""; // 投诉建议问政人UID
    private int btpStatus = 0;  // 投诉建议问政状态
    private int enterType = 0; // 闯进来样式
    private String enterTitle = ""; // 闯进来标题
    private String btpUserName = ""; // 投诉建议问政人姓名
    private String btpUserAvatar = ""; // 投诉建议问政人头像
    private String btpOrgId = ""; // 投诉建议问政组织ID
    private String btpOrgName = ""; // 投诉建议问政组织名称
    private String disposeUid = "";  // 投诉建议问政处置人UID
    private String disposeUserName = ""; // 投诉建议问政处置人名称
    private String disposeUserAvatar = ""; // 投诉建议问政处置人头像
    private long createTime = 0; // 创建时间
    private long btpTime = 0; // 投诉建议问政时间
    private long cancelBtpTime = 0; // 撤销投诉建议问政时间

    /**
     * Null until a builder or parseObject sets it; the parcel code writes and reads a null value
     * as null.
     */
    private BtpMsgDef btpMsgDef = null; // 爆料消息

    public BtpUserDef() {
    }

    public static List<BtpUserDef> parseArray(JSONArray jsonArray) {
        // A null or empty array gives null, not an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<BtpUserDef> defList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            BtpUserDef def = parseObject(JsonUtil.getJsonObject(jsonArray, i));
            if (def == null) {
                continue;
            }
            defList.add(def);
        }

        return defList;
    }

    public static BtpUserDef parseObject(JSONObject jsonObject) {

        // A null object yields an empty def rather than null.
        if (jsonObject == null) {
            return new BtpUserDef();
        }

        BtpUserDef def = new BtpUserDef();
        def.setOrgId(JsonUtil.getString(jsonObject, "org_id"));
        def.setBtpUid(JsonUtil.getString(jsonObject, "btp_uid"));
        def.setBtpStatus(JsonUtil.getInt(jsonObject, "btp_status"));
        // Creation time is read from the short key ct, unlike the other time fields.
        def.setCreateTime(JsonUtil.getLong(jsonObject, "ct"));
        def.setBtpTime(JsonUtil.getLong(jsonObject, "btp_time"));
        def.setCancelBtpTime(JsonUtil.getLong(jsonObject, "cancel_btp_time"));
        def.setEnterType(JsonUtil.getInt(jsonObject, "enter_type"));
        def.setEnterTitle(JsonUtil.getString(jsonObject, "enter_title"));
        def.setBtpUserName(JsonUtil.getString(jsonObject, "btp_user_name"));
        def.setBtpUserAvatar(JsonUtil.getString(jsonObject, "btp_user_avatar"));
        def.setDisposeUid(JsonUtil.getString(jsonObject, "dispose_uid"));
        def.setDisposeUserName(JsonUtil.getString(jsonObject, "dispose_user_name"));
        def.setDisposeUserAvatar(JsonUtil.getString(jsonObject, "dispose_user_avatar"));
        def.setBtpOrgId(JsonUtil.getString(jsonObject, "btp_org_id"));
        def.setBtpOrgName(JsonUtil.getString(jsonObject, "btp_org_name"));
        // The nested content is parsed with BtpMsgDef.parseObject, which returns an empty def
        // rather than null when given a null object.
        def.setBtpMsgDef(BtpMsgDef.parseObject(JsonUtil.getJsonObject(jsonObject, "btp_content")));
        return def;
    }

    /**
     * INS
     * @param orgId                  组织ID
     * @param btpOrgId               投诉建议问政组织ID
     * @param btpUid                 投诉建议问政人UID
     * @param disposeUid             投诉建议问政处置人UID
     * @param enterType              闯进来样式
     * @param customEnterTitle       自定义闯进来标题
     * @param btpMsgDef              投诉建议问政内容
     * @return BtpUserDef 实体
     */
    public static BtpUserDef newInsDef(String orgId, String btpOrgId, String btpUid, String disposeUid,
                                       int enterType, String customEnterTitle, BtpMsgDef btpMsgDef) {
        // The orgId organization supplies the enter title for types 1 and 5, and the complaint
        // organization supplies btpOrgName. When the two ids are equal, the first lookup is reused
        // instead of a second database read.
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        OrgListDef btpOrgListDef = TextUtils.equals(orgId, btpOrgId) ? orgListDef : OrgListDef.getDbOrgListDef(btpOrgId);
        UserInfoDef btpUserInfoDef = UserInfoDef.getDbUserDef(btpUid);
        // The complainant's name is their remark within btpOrgId, while the handler's name below
        // is their remark within orgId.
        String btpUserName = OrgApi.getOrgUserRemark(btpUid, btpOrgId);
        UserInfoDef disposeUserInfoDef;
        String disposeUserName;
        // When handler and complainant share a uid, the complainant's user record and name are
        // reused, so the handler name then comes from btpOrgId rather than orgId. With both uids
        // "u1", btpOrgId "a" and orgId "b", disposeUserName is u1's remark in "a".
        if (!TextUtils.equals(btpUid, disposeUid)) {
            disposeUserInfoDef = UserInfoDef.getDbUserDef(disposeUid);
            disposeUserName = OrgApi.getOrgUserRemark(disposeUid, orgId);
        } else {
            /**
             * 处理人跟投诉建议问政人是同一个人
             */
            disposeUserInfoDef = btpUserInfoDef;
            disposeUserName = btpUserName;
        }

        String enterTitle = "";

        // Types 5 and 1 ignore the custom title and use the name of the orgId organization. Any
        // other type, including 0, takes customEnterTitle as given, even when it is empty.
        if (5 == enterType || 1 == enterType) {
            enterTitle = orgListDef.getOrgName();
        } else {
            enterTitle = customEnterTitle;
        }

        // Status, disposeUid and the three time fields are not set here and keep their defaults.
        BtpUserDef btpUserDef = new BtpUserDef();
        btpUserDef.setOrgId(orgId);
        btpUserDef.setBtpUid(btpUid);
        btpUserDef.setEnterType(enterType);
        btpUserDef.setEnterTitle(enterTitle);
        btpUserDef.setBtpMsgDef(btpMsgDef);
        btpUserDef.setBtpUserName(btpUserName);
        btpUserDef.setBtpUserAvatar(btpUserInfoDef.getAvatarThumbnailUrl());
        btpUserDef.setDisposeUserName(disposeUserName);
        btpUserDef.setDisposeUserAvatar(disposeUserInfoDef.getAvatarThumbnailUrl());
        btpUserDef.setBtpOrgId(btpOrgId);
        btpUserDef.setBtpOrgName(btpOrgListDef.getOrgName());

        return btpUserDef;
    }

    /**
     * INS
     * @param orgId                  组织ID
     * @param btpOrgId               投诉建议问政组织ID
     * @param btpUid                 投诉建议问政人UID
     * @param btpUserName            投诉建议问政人名称
     * @param disposeUid             投诉建议问政处置人UID
     * @param enterType              闯进来样式
     * @param customEnterTitle       自定义闯进来标题
     * @param btpMsgDef              投诉建议问政内容
     * @return BtpUserDef 实体
     */
    public static BtpUserDef newInsDef(String orgId, String btpOrgId, String btpUid, String btpUserName, String disposeUid,
                                       int enterType, String customEnterTitle, BtpMsgDef btpMsgDef) {
        // Unlike the other overload, the caller supplies the complainant's name instead of it
        // being looked up. The handler's user record and remark in orgId are always fetched
        // separately, even when disposeUid equals btpUid.
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        OrgListDef btpOrgListDef = TextUtils.equals(orgId, btpOrgId) ? orgListDef : OrgListDef.getDbOrgListDef(btpOrgId);
        UserInfoDef disposeUserInfoDef = UserInfoDef.getDbUserDef(disposeUid);
        String disposeUserName;
        disposeUserName = OrgApi.getOrgUserRemark(disposeUid, orgId);
        UserInfoDef btpUserInfoDef = UserInfoDef.getDbUserDef(btpUid);

        String enterTitle = "";

        // Same title rule as the other overload: types 5 and 1 use the orgId organization's name,
        // and all other types use the custom title.
        if (5 == enterType || 1 == enterType) {
            enterTitle = orgListDef.getOrgName();
        } else {
            enterTitle = customEnterTitle;
        }

        BtpUserDef btpUserDef = new BtpUserDef();
        btpUserDef.setOrgId(orgId);
        btpUserDef.setBtpUid(btpUid);
        btpUserDef.setEnterType(enterType);
        btpUserDef.setEnterTitle(enterTitle);
        btpUserDef.setBtpMsgDef(btpMsgDef);
        btpUserDef.setBtpUserName(btpUserName);
        btpUserDef.setBtpUserAvatar(btpUserInfoDef.getAvatarThumbnailUrl());
        btpUserDef.setDisposeUserName(disposeUserName);
        btpUserDef.setDisposeUserAvatar(disposeUserInfoDef.getAvatarThumbnailUrl());
        btpUserDef.setBtpOrgId(btpOrgId);
        btpUserDef.setBtpOrgName(btpOrgListDef.getOrgName());

        return btpUserDef;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one order has
     * to be made to the other.
     */
    protected BtpUserDef(Parcel in) {
        orgId = in.readString();
        btpUid = in.readString();
        btpStatus = in.readInt();
        enterType = in.readInt();
        enterTitle = in.readString();
        btpUserName = in.readString();
        btpUserAvatar = in.readString();
        btpOrgId = in.readString();
        btpOrgName = in.readString();
        disposeUid = in.readString();
        disposeUserName = in.readString();
        disposeUserAvatar = in.readString();
        createTime = in.readLong();
        btpTime = in.readLong();
        cancelBtpTime = in.readLong();
        // The nested BtpMsgDef is rebuilt through its own class loader and CREATOR, and a null
        // written out reads back as null.
        btpMsgDef = in.readParcelable(BtpMsgDef.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<BtpUserDef> CREATOR = new Creator<BtpUserDef>() {
        @Override
        public BtpUserDef createFromParcel(Parcel in) {
            return new BtpUserDef(in);
        }

        @Override
        public BtpUserDef[] newArray(int size) {
            return new BtpUserDef[size];
        }
    };

    public String getOrgId() {
        return orgId;
    }

    public String getBtpUid() {
        return btpUid;
    }

    public int getBtpStatus() {
        return btpStatus;
    }

    public int getEnterType() {
        return enterType;
    }

    public String getEnterTitle() {
        return enterTitle;
    }

    public String getBtpUserName() {
        return btpUserName;
    }

    public String getBtpUserAvatar() {
        return btpUserAvatar;
    }

    public String getBtpOrgId() {
        return btpOrgId;
    }

    public String getBtpOrgName() {
        return btpOrgName;
    }

    public String getDisposeUid() {
        return disposeUid;
    }

    public String getDisposeUserName() {
        return disposeUserName;
    }

    public String getDisposeUserAvatar() {
        return disposeUserAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getBtpTime() {
        return btpTime;
    }

    public long getCancelBtpTime() {
        return cancelBtpTime;
    }

    public BtpMsgDef getBtpMsgDef() {
        return btpMsgDef;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setBtpUid(String btpUid) {
        this.btpUid = btpUid;
    }

    public void setBtpStatus(int btpStatus) {
        this.btpStatus = btpStatus;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setEnterTitle(String enterTitle) {
        this.enterTitle = enterTitle;
    }

    public void setBtpUserName(String btpUserName) {
        this.btpUserName = btpUserName;
    }

    public void setBtpUserAvatar(String btpUserAvatar) {
        this.btpUserAvatar = btpUserAvatar;
    }

    public void setBtpOrgId(String btpOrgId) {
        this.btpOrgId = btpOrgId;
    }

    public void setBtpOrgName(String btpOrgName) {
        this.btpOrgName = btpOrgName;
    }

    public void setDisposeUid(String disposeUid) {
        this.disposeUid = disposeUid;
    }

    public void setDisposeUserName(String disposeUserName) {
        this.disposeUserName = disposeUserName;
    }

    public void setDisposeUserAvatar(String disposeUserAvatar) {
        this.disposeUserAvatar = disposeUserAvatar;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setBtpTime(long btpTime) {
        this.btpTime = btpTime;
    }

    public void setCancelBtpTime(long cancelBtpTime) {
        this.cancelBtpTime = cancelBtpTime;
    }

    public void setBtpMsgDef(BtpMsgDef btpMsgDef) {
        this.btpMsgDef = btpMsgDef;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field.
        dest.writeString(orgId);
        dest.writeString(btpUid);
        dest.writeInt(btpStatus);
        dest.writeInt(enterType);
        dest.writeString(enterTitle);
        dest.writeString(btpUserName);
        dest.writeString(btpUserAvatar);
        dest.writeString(btpOrgId);
        dest.writeString(btpOrgName);
        dest.writeString(disposeUid);
        dest.writeString(disposeUserName);
        dest.writeString(disposeUserAvatar);
        dest.writeLong(createTime);
        dest.writeLong(btpTime);
        dest.writeLong(cancelBtpTime);
        // The nested message is written last and may be null; flags pass through to its own
        // writeToParcel.
        dest.writeParcelable(btpMsgDef, flags);
    }
}
