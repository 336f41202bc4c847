/*
 * Models one organization row in the org_list table and bundles the static helpers that fill,
 * store and query it. Instances are built from server JSON by parseObject, which parseArray and
 * parseOrgMap call once per element, and are saved and loaded through DbHelper using the afinal
 * table annotations. Partial updates are assembled as raw UPDATE strings with text values passed
 * through escapeSql, and every helper that runs one goes through update(String). Integer fields
 * such as chatMode, orgRelation and the phone and wallet switches hold enum ordinals, while
 * @Transient fields carry only in-memory state. Database errors are printed and not rethrown;
 * findById and the list queries fall back to blank objects or empty lists instead of null.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.AppNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 机构的定义类
 */
@Table(name= "org_list")
public class OrgListDef implements Serializable {

    @Id private String  orgId     = "";     // 机构Id值
    /**
     * Stored trimmed when it comes from parseObject or getUpdateSQL. Together with orgId it
     * decides equals and hashCode.
     */
    private String      orgName   = "";     // 机构名称
    private String      fullName  = "";     // 机构全称
    /**
     * Derived rather than read from JSON. parseObject fills it from the trimmed orgName with
     * AppNavigator.toPinYin, and listSearch matches against it. getUpdateSQL and
     * updateContentValues change orgName without recomputing it.
     */
    private String      pinYin    = "";     // 机构名称的拼音
    /**
     * Boxed Long, so the setter accepts null. parseObject fills it from create_time.
     */
    private Long        createTime = 0L;    // 创建时间
    private int         totalCount = 0;     // 机构成员总数

    /**
     * The five directly* counts and orgUserCountAll come from higher_org_count, lower_org_count,
     * lower_org_user_count, lower_org_count_all, lower_org_user_count_all and org_user_count_all.
     * getSQL rewrites all six in one UPDATE.
     */
    private int     directlyHighOrgCount             = 0;    // 直接上级机构个数
    private int     directlyLowerOrgCount            = 0;    // 直接下级机构个数
    private int     directlyLowerOrgUserCount        = 0;    // 直接下级机构用户总数
    private int     directlyAllLowerOrgCount         = 0;    // 所有下级机构个数
    private int     directlyAllLowerOrgUserCount     = 0;    // 所有下级机构用户总数
    /**
     * Filled only through its setter; no JSON key read in this class feeds it.
     */
    private int     onLineCount                      = 0;    // 在线人数
    private int     orgUserCountAll                  = 0;    //机构全员人数
    /**
     * Raw int flag taken from is_default_org_avatar_img and kept as the server sent it.
     */
    private int     defaultAvatar                    = 0;    //机构是否是默认头像
    private String  extraDesc                        = "";  //服务返回后备字段

    /**
     * Raw JSON text from the extendAttribute key, stored as a string and never parsed by this
     * class.
     */
    private String extendAttributeJson               = "";  //机构扩展属性Json

    /**
     * Raw text from the topicAction key, stored unparsed like extendAttributeJson.
     */
    private String topicActionJson                   = "";



    /**
     * showType, showUrl and showName are copied as plain strings from show_type, show_url and
     * show_name.
     */
    private String  showType                         = ""; //机构跳转
    private String  showUrl                         = "";
    private String  showName                         = "";



    /**
     * Spelled modeifiedTime, and getUpdateSQL writes that exact column name, so the spelling must
     * stay in step with the SQL. Filled from modify_time.
     */
    private long    modeifiedTime                   = 0;    // 修改时间


    /**
     * Holds an OrgChatMode ordinal, with 0 for NONE as the default. Values from chat_mode are
     * stored unchecked, and OrgChatMode.getType turns any out-of-range number back into NONE.
     */
    private int     chatMode                        = OrgChatMode.NONE.ordinal();  // 会话模式

    private int     orgOfflineMsgCount              = 0;    //会话消息未读统计数
    private int     noticeBoardOfflineCount         = 0;    //通知公告离线消息
    /**
     * recallPhone, phoneVisible, recallPhoneOut and shareWalletToAllLowerOrg each hold the ordinal
     * of their enum, with 0 for CLOSE. The matching is* methods treat every value other than 0 as
     * on.
     */
    private int     recallPhone                     = OrgRecallPhoneType.CLOSE.ordinal();  //呼叫该机构电话功能
    private int     phoneVisible                    = OrgPhoneVisibleType.CLOSE.ordinal(); //机构手机号是否显示
    private int     recallPhoneOut                  = OrgRecallPhoneOutType.CLOSE.ordinal(); //呼叫该机构电话功能（群聊）
    private int     shareWalletToAllLowerOrg        = ShareWalletToAllLowerOrgType.CLOSE.ordinal(); //机构是否开启共享钱包给下级机构

    private String  createUserName                  = "";   //创建用户名称
    private long    joinTime                        = 0;    //加入机构的时间
    private String  directlyOrgId                   = "";   //机构的父机构Id
    private String  orgType                         = "";   //机构类别

    private String  orgIntroduction                 = "";   //机构简介

    private long    orgChatModeModifyTime           = 0;    //会话模式需要修改的时间戳
    /**
     * Ordinal of OrgRelationType. It is read from org_relation, with 0 (NONE) used when the key is
     * absent.
     */
    private int     orgRelation                     = OrgRelationType.NONE.ordinal(); //当前机构与该机构的关系类别

    private long    orgRelationCreateTime           = 0;    //机构关系的创建时间
    private String  orgAvatarOriginalImgUrl         = "";   //机构头像原图ImgUrl
    private String  orgAvatarThumbnailImgUrl        = "";   //机构头像缩图ImgUrl
    private String  orgAvatarMiddleImgUrl           = "";   //机构头像中图ImgUrl

    private String  orgAdministrationName           = "";   //管理员名称
    private String  orgAdministrationId             = "";   //管理员Id
    private String  industryId                      = "";   //行业Id
    /**
     * A single string from org_sys_org_ids; this class never splits it.
     */
    private String  orgSysIds                       = "";   //系统机构Ids


    /**
     * Latitude comes from gps[0] and longitude from gps[1] of the pos object. Each stays 0 when
     * the array has fewer than two entries, or when its own entry is empty or the text null.
     */
    private double  latitude                        = 0;    //机构位置纬度
    private double  longitude                       = 0;    //机构位置经度
    /**
     * cityId, cityName, address and addressTitle are read from the nested pos object, not from the
     * top level. updateContentValues can rewrite each of them.
     */
    private String  cityId                          = "";   //城市Id
    private String  cityName                        = "";   //城市名称
    private String  address                         = "";   //机构地址
    private String  addressTitle                    = "";   //查询到的机构地址

    /**
     * parseObject reads this from service_count, but getUpdateSQL reads it from mapServiceCount.
     */
    private int     serviceCount                    = 0;    //便民服务条数
    /**
     * Boxed Integer starting at 0. Nothing in this class sets it from JSON.
     */
    private Integer topSeq                          = 0;

    @Transient
    private boolean isEnable                        = true; //是否可用

    //是否转存该机构的通知公告到多机构公告
    @Transient
    private boolean isRelayThisOrgNoticeBoard       = false;

    //是否已转存该机构的通知公告
    @Transient
    private boolean isRelayAlready                  = false;

    //转存该机构到全部机构的公告
    @Transient
    private boolean isRelayNoticeBoardAll           = false;

    //总已发视图人数（公告中心）
    @Transient
    private int     sendTotalUserCount              = 0;

    //总已读视图人数（公告中心）
    @Transient
    private int     hadReadTotalUserCount           = 0;

    //总已回复视图人数（公告中心）
    @Transient
    private int     totalReplyUserCount             = 0;

    //总评论条数（公告中心）
    @Transient
    private int     totalCommentsCount              = 0;

    //选中机构
    @Transient
    private boolean isChecked = false;

    /**
     * Persisted as ordinal(), so the order of these constants is part of the stored data.
     * Inserting or reordering one changes what every saved chatMode means.
     */
    public enum OrgChatMode {

        NONE,

        NORMAL_MODE,

        CONFERENCE_MODE;

        /**
         * Maps a stored number back to a mode, falling back to NONE outside 0..2. For example,
         * getType(2) gives CONFERENCE_MODE, while getType(3) or getType(-1) gives NONE.
         */
        public static OrgChatMode getType(int type) {
            if (type < 0 || type >= OrgChatMode.values().length) {
                return NONE;
            }

            return OrgChatMode.values()[type];
        }
    }

    /**
     * Only CLOSE (0) and OPEN (1) exist here; isRecallPhone compares against CLOSE alone.
     */
    public enum OrgRecallPhoneType {

        CLOSE,

        OPEN

    }

    /**
     * CLOSE is 0 and OPEN is 1; isShareWalletToAllLowerOrg tests only for CLOSE.
     */
    public enum ShareWalletToAllLowerOrgType {

        CLOSE,

        OPEN

    }

    /**
     * CLOSE is 0 and OPEN is 1; isPhoneVisible tests only for CLOSE.
     */
    public enum OrgPhoneVisibleType{

        CLOSE,

        OPEN

    }


    /**
     * CLOSE is 0 and OPEN is 1; isRecallPhoneOut tests only for CLOSE.
     */
    public enum OrgRecallPhoneOutType{

        CLOSE,

        OPEN

    }

    /**
     * Stored as an ordinal in orgRelation, so the five constants must keep their positions 0 to 4.
     */
    public enum OrgRelationType {
        NONE,                   //无关系

        MY_ORG_TYPE,            //我的机构

        DIRECT_HIGHER_ORG_TYPE, //直接上级机构

        DIRECT_LOWER_ORG_TYPE,  //直接下级机构

        OTHER_TYPE;             //其他

        /**
         * Same fallback as OrgChatMode.getType: getType(4) gives OTHER_TYPE, and getType(5) gives
         * NONE.
         */
        public static OrgRelationType getType(int type) {
            if (type < 0 || type >= OrgRelationType.values().length) {
                return NONE;
            }

            return OrgRelationType.values()[type];
        }
    }




    /**
     * parseObject sets this from is_relay_this_org_notice_board, as true for any non-zero number.
     */
    public boolean isRelayThisOrgNoticeBoard() {
        return isRelayThisOrgNoticeBoard;
    }

    public void setRelayThisOrgNoticeBoard(boolean relayThisOrgNoticeBoard) {
        isRelayThisOrgNoticeBoard = relayThisOrgNoticeBoard;
    }

    /**
     * parseObject sets this from is_relay_already, as true for any non-zero number.
     */
    public boolean isRelayAlready() {
        return isRelayAlready;
    }

    public void setRelayAlready(boolean relayAlready) {
        isRelayAlready = relayAlready;
    }

    /**
     * parseObject sets this from is_relay_this_org_notice_board_all, as true for any non-zero
     * number.
     */
    public boolean isRelayNoticeBoardAll() {
        return isRelayNoticeBoardAll;
    }

    public void setRelayNoticeBoardAll(boolean relayNoticeBoardAll) {
        isRelayNoticeBoardAll = relayNoticeBoardAll;
    }

    /**
     * The four notice-centre totals are reachable only through these setters; parsing in this
     * class leaves them at 0.
     */
    public int getSendTotalUserCount() {
        return sendTotalUserCount;
    }

    public void setSendTotalUserCount(int sendTotalUserCount) {
        this.sendTotalUserCount = sendTotalUserCount;
    }

    public int getHadReadTotalUserCount() {
        return hadReadTotalUserCount;
    }

    public void setHadReadTotalUserCount(int hadReadTotalUserCount) {
        this.hadReadTotalUserCount = hadReadTotalUserCount;
    }

    public int getTotalReplyUserCount() {
        return totalReplyUserCount;
    }

    public void setTotalReplyUserCount(int totalReplyUserCount) {
        this.totalReplyUserCount = totalReplyUserCount;
    }

    public int getTotalCommentsCount() {
        return totalCommentsCount;
    }

    public void setTotalCommentsCount(int totalCommentsCount) {
        this.totalCommentsCount = totalCommentsCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getOrgSysIds() {
        return orgSysIds;
    }

    public void setOrgSysIds(String orgSysIds) {
        this.orgSysIds = orgSysIds;
    }

    public int getShareWalletToAllLowerOrg() {
        return shareWalletToAllLowerOrg;
    }

    public void setShareWalletToAllLowerOrg(int shareWalletToAllLowerOrg) {
        this.shareWalletToAllLowerOrg = shareWalletToAllLowerOrg;
    }

    /**
     * True for any stored value other than CLOSE's 0, so an unexpected 2 also reads as on. For
     * example, 1 gives true and 0 gives false.
     */
    public boolean isShareWalletToAllLowerOrg() {
        return ShareWalletToAllLowerOrgType.CLOSE.ordinal() != this.shareWalletToAllLowerOrg;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOrgIntroduction() {
        return orgIntroduction;
    }

    public void setOrgIntroduction(String orgIntroduction) {
        this.orgIntroduction = orgIntroduction;
    }

    public long getOrgChatModeModifyTime() {
        return orgChatModeModifyTime;
    }

    public void setOrgChatModeModifyTime(long orgChatModeModifyTime) {
        this.orgChatModeModifyTime = orgChatModeModifyTime;
    }

    /**
     * Returns the raw stored number. Pass it to OrgRelationType.getType to get an enum with the
     * NONE fallback.
     */
    public int getOrgRelation() {
        return orgRelation;
    }

    public long getOrgRelationCreateTime() {
        return orgRelationCreateTime;
    }

    public void setOrgRelationCreateTime(long orgRelationCreateTime) {
        this.orgRelationCreateTime = orgRelationCreateTime;
    }

    /**
     * No range check; any int is kept as given.
     */
    public void setOrgRelation(int orgRelation) {
        this.orgRelation = orgRelation;
    }

    public Integer getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(Integer topSeq) {
        this.topSeq = topSeq;
    }

    public String getOrgAvatarOriginalImgUrl() {
        return orgAvatarOriginalImgUrl;
    }

    public void setOrgAvatarOriginalImgUrl(String orgAvatarOriginalImgUrl) {
        this.orgAvatarOriginalImgUrl = orgAvatarOriginalImgUrl;
    }

    public String getOrgAvatarMiddleImgUrl() {
        return orgAvatarMiddleImgUrl;
    }

    public void setOrgAvatarMiddleImgUrl(String orgAvatarMiddleImgUrl) {
        this.orgAvatarMiddleImgUrl = orgAvatarMiddleImgUrl;
    }

    public String getOrgAvatarThumbnailImgUrl() {
        return orgAvatarThumbnailImgUrl;
    }

    public void setOrgAvatarThumbnailImgUrl(String orgAvatarThumbnailImgUrl) {
        this.orgAvatarThumbnailImgUrl = orgAvatarThumbnailImgUrl;
    }

    public String getOrgAdministrationId() {
        return orgAdministrationId;
    }

    public void setOrgAdministrationId(String orgAdministrationId) {
        this.orgAdministrationId = orgAdministrationId;
    }

    public String getOrgAdministrationName() {
        return orgAdministrationName;
    }

    public void setOrgAdministrationName(String orgAdministrationName) {
        this.orgAdministrationName = orgAdministrationName;
    }

    public String getDirectlyOrgId() {
        return directlyOrgId;
    }

    public void setDirectlyOrgId(String directlyOrgId) {
        this.directlyOrgId = directlyOrgId;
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

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDirectlyHighOrgCount() {
        return directlyHighOrgCount;
    }

    public void setDirectlyHighOrgCount(int directlyHighOrgCount) {
        this.directlyHighOrgCount = directlyHighOrgCount;
    }

    public int getDirectlyLowerOrgCount() {
        return directlyLowerOrgCount;
    }

    public void setDirectlyLowerOrgCount(int directlyLowerOrgCount) {
        this.directlyLowerOrgCount = directlyLowerOrgCount;
    }

    public int getDirectlyLowerOrgUserCount() {
        return directlyLowerOrgUserCount;
    }

    public void setDirectlyLowerOrgUserCount(int directlyLowerOrgUserCount) {
        this.directlyLowerOrgUserCount = directlyLowerOrgUserCount;
    }

    public int getDirectlyAllLowerOrgCount() {
        return directlyAllLowerOrgCount;
    }

    public void setDirectlyAllLowerOrgCount(int directlyAllLowerOrgCount) {
        this.directlyAllLowerOrgCount = directlyAllLowerOrgCount;
    }

    public int getDirectlyAllLowerOrgUserCount() {
        return directlyAllLowerOrgUserCount;
    }

    public void setDirectlyAllLowerOrgUserCount(int directlyAllLowerOrgUserCount) {
        this.directlyAllLowerOrgUserCount = directlyAllLowerOrgUserCount;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public int getOrgUserCountAll() {
        return orgUserCountAll;
    }

    public void setOrgUserCountAll(int orgUserCountAll) {
        this.orgUserCountAll = orgUserCountAll;
    }

    public int getDefaultAvatar() {
        return defaultAvatar;
    }

    public void setDefaultAvatar(int defaultAvatar) {
        this.defaultAvatar = defaultAvatar;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public String getExtendAttributeJson() {
        return extendAttributeJson;
    }

    public void setExtendAttributeJson(String extendAttributeJson) {
        this.extendAttributeJson = extendAttributeJson;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public long getModeifiedTime() {
        return modeifiedTime;
    }

    public void setModeifiedTime(long modeifiedTime) {
        this.modeifiedTime = modeifiedTime;
    }

    public int getOrgOfflineMsgCount() {
        return orgOfflineMsgCount;
    }

    public void setOrgOfflineMsgCount(int orgOfflineMsgCount) {
        this.orgOfflineMsgCount = orgOfflineMsgCount;
    }

    public int getNoticeBoardOfflineCount() {
        return noticeBoardOfflineCount;
    }

    public void setNoticeBoardOfflineCount(int noticeBoardOfflineCount) {
        this.noticeBoardOfflineCount = noticeBoardOfflineCount;
    }

    public String getTopicActionJson() {
        return topicActionJson;
    }

    public void setTopicActionJson(String topicActionJson) {
        this.topicActionJson = topicActionJson;
    }

    /**
     * Raw ordinal; use OrgChatMode.getType to turn it into a mode safely out of range.
     */
    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public int getRecallPhone() {
        return recallPhone;
    }

    public void setRecallPhone(int recallPhone) {
        this.recallPhone = recallPhone;
    }

    public int getPhoneVisible() {
        return phoneVisible;
    }

    public void setPhoneVisible(int phoneVisible) {
        this.phoneVisible = phoneVisible;
    }

    /**
     * Any value other than 0 counts as visible.
     */
    public boolean isPhoneVisible() {
        return OrgPhoneVisibleType.CLOSE.ordinal() != this.phoneVisible;
    }

    public int getRecallPhoneOut() {
        return recallPhoneOut;
    }

    public void setRecallPhoneOut(int recallPhoneOut) {
        this.recallPhoneOut = recallPhoneOut;
    }

    /**
     * Any value other than 0 counts as enabled.
     */
    public boolean isRecallPhone() {
        return OrgRecallPhoneType.CLOSE.ordinal() != this.recallPhone;
    }

    /**
     * Any value other than 0 counts as enabled for group chat.
     */
    public boolean isRecallPhoneOut() {
        return OrgRecallPhoneOutType.CLOSE.ordinal() != this.recallPhoneOut;
    }


    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Combines the same two fields equals compares, orgId then orgName, with the usual 31
     * multiplier, and a null field adds 0. For orgId a and orgName b it yields
     * 31*(31+a.hashCode())+b.hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
        result = prime * result + ((orgName == null) ? 0 : orgName.hashCode());
        return result;
    }

    /**
     * Two records are equal only when both orgId and orgName match, with null matching null.
     * Counts, avatars and every other field are ignored, so a renamed org counts as a different
     * element in a HashSet.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so a subclass instance never equals an OrgListDef.
        if (getClass() != obj.getClass())
            return false;
        OrgListDef other = (OrgListDef) obj;
        if (orgId == null) {
            if (other.orgId != null)
                return false;
        } else if (!orgId.equals(other.orgId))
            return false;
        if (orgName == null) {
            if (other.orgName != null)
                return false;
        } else if (!orgName.equals(other.orgName))
            return false;
        return true;
    }

    // 转义单引号，避免拼接的SQL语句被值中的引号破坏
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside '...' in the hand-built SQL; for
        // example, O'Neil becomes O''Neil. A null comes back as null, which string concatenation
        // then writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 删除OrgListDef
     * @param id orgId值
     */
    public static void deleteById(String id) {
        // An empty or null id returns before the database is touched.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        try {

            DbHelper.deleteById(OrgListDef.class, id);
        } catch (Exception e) {
            // The error is printed and not rethrown, so the method returns normally whether or not
            // the row was deleted.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 删除OrgListDef
     *
     * @param where 条件
     */
    public static void deleteByWhere(String where) {
        try {

            // The where text goes to DbHelper unchanged, with no check for empty or null.
            DbHelper.deleteByWhere(OrgListDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 查询所有的OrgListDef
     *
     * @return 返回OrgListDef的List
     */
    public static List<OrgListDef> findAll() {
        List<OrgListDef> beans = null;

        try {
            beans = DbHelper.findAll(OrgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Never returns null: an exception and a null result both become a new empty list.
        return beans != null ? beans : new ArrayList<OrgListDef>();
    }

    /**
     * 查询OrgListDef列表
     *
     * @param sql sql语句
     * @return 返回OrgListDef的List
     */
    public static List<OrgListDef> findAllBySql(String sql) {

        if (TextUtils.isEmpty(sql)) {
            new ArrayList<OrgListDef>();
        }

        List<OrgListDef> beans = null;

        try {

            beans = DbHelper.findAllBySql(OrgListDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // As with findAll, a failure or null result gives an empty list, so callers such as
        // isOrgExist can test the size alone.
        return beans != null ? beans : new ArrayList<OrgListDef>();
    }

    /**
     * 通过Id查询OrgListDef对象
     *
     * @param id orgId值
     * @return 返回OrgListDef对象
     */
    public static OrgListDef findById(String id) {
        // Never returns null. An empty id, a missing row and an error all give a fresh OrgListDef
        // whose orgId is the empty string, so check getOrgId to tell a hit from a miss.
        if (TextUtils.isEmpty(id)) {
            return new OrgListDef();
        }

        OrgListDef bean = null;

        try {

            bean = DbHelper.findById(id, OrgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return bean != null ? bean : new OrgListDef();
    }

    /**
     * 保存OrgListDef
     *
     * @param bean 待保存的object对象
     */
    public static void save(OrgListDef bean) {
        if (bean == null) {
            return;
        }

        try {

            DbHelper.save(bean);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void saveSafely(OrgListDef bean) {
        if (bean == null) {
            return;
        }

        try {

            // Unlike save, this passes DbHelper the bean's orgId and the class along with the
            // bean.
            DbHelper.saveSafely(bean, bean.getOrgId(), OrgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void update(String strSql) {
        try {

            // Every string-building helper below that executes SQL ends here. Any error is printed
            // and swallowed.
            DbHelper.update(strSql, OrgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static boolean isTableExist() {

        boolean isExist = false;

        try {

            // Stays false both when the table is missing and when the check throws.
            isExist = DbHelper.tableExists(OrgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return isExist;
    }

    public static String getSQL(final int directlyHighOrgCount,
                                final int directlyLowerOrgCount,
                                final int directlyLowerOrgUserCount,
                                final int directlyAllLowerOrgCount,
                                final int directlyAllLowerOrgUserCount,
                                final int orgUserCountAll,
                                final String orgId) {

        // Builds one UPDATE for the six hierarchy counts and only returns the text; pass it to
        // update(String) to run it. Only orgId is quoted and escaped, since the rest are ints. For
        // example, getSQL(1, 2, 30, 4, 50, 60, "a1") yields UPDATE org_list SET
        // directlyHighOrgCount = 1, directlyLowerOrgCount = 2, directlyLowerOrgUserCount = 30,
        // directlyAllLowerOrgCount = 4, directlyAllLowerOrgUserCount = 50, orgUserCountAll = 60
        // WHERE orgId = 'a1'.
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").
                append("org_list").
                append(" SET ");

        builder.append("directlyHighOrgCount = ").
                append(directlyHighOrgCount).
                append(", ");

        builder.append("directlyLowerOrgCount = ").
                append(directlyLowerOrgCount).
                append(", ");

        builder.append("directlyLowerOrgUserCount = ").
                append(directlyLowerOrgUserCount).
                append(", ");

        builder.append("directlyAllLowerOrgCount = ").
                append(directlyAllLowerOrgCount).
                append(", ");

        builder.append("directlyAllLowerOrgUserCount = ").
                append(directlyAllLowerOrgUserCount).
                append(", ");

        // The last assignment ends with a space instead of a comma, so the WHERE that follows
        // still parses.
        builder.append("orgUserCountAll = ").
                append(orgUserCountAll).
                append(" ");

        builder.append("WHERE orgId = '").
                append(escapeSql(orgId)).
                append("'");

        return builder.toString();
    }

    public static Map<String, OrgListDef> parseOrgMap(JSONObject jsonRecord) {

        // Returns an empty map, never null, for null input; parseArray behaves differently.
        Map<String, OrgListDef> result = new HashMap<String, OrgListDef>();

        if (jsonRecord == null) {
            return result;
        }

        // Each top-level key is taken as an orgId whose value is that org's JSON object.
        Iterator<String> it = jsonRecord.keys();

        while (it.hasNext()) {
            String orgId = it.next();
            JSONObject obj = JsonUtil.getJSONObject(jsonRecord, orgId);
            OrgListDef orgInfo = parseObject(obj);
            // An entry is dropped when its key is empty, its value parses to null, or the parsed
            // record has no org_id. The map is keyed by the outer key, which is never compared
            // with the parsed orgId.
            if (TextUtils.isEmpty(orgId) || orgInfo == null || TextUtils.isEmpty(orgInfo.getOrgId())) {
                continue;
            }

            result.put(orgId, orgInfo);
        }

        return result;
    }

    public static List<OrgListDef> parseArray(JSONArray jsonRecord) {
        // Returns null, not an empty list, for a null or empty array, so callers must null-check.
        if (jsonRecord == null || jsonRecord.length() <= 0) {
            return null;
        }

        List<OrgListDef> result = new ArrayList<OrgListDef>();
        for (int i = 0; i < jsonRecord.length(); i++) {
            JSONObject itemObj = JsonUtil.getJSONObjectAt(jsonRecord, i);
            OrgListDef item = parseObject(itemObj);
            // parseObject returns null only for a null element, and such elements are skipped.
            // Elements without an org_id are kept here, unlike in parseOrgMap.
            if (item == null) {
                continue;
            }

            result.add(item);
        }

        return result;
    }


    public static OrgListDef parseObject(JSONObject jsonRecord) {
        if (jsonRecord == null) {
            return null;
        }

        // Starts from the field defaults and overwrites them key by key. Fields with no key read
        // here, such as onLineCount, extraDesc or topSeq, keep their defaults.
        OrgListDef org = new OrgListDef();
        org.setOrgId(JsonUtil.getString(jsonRecord, "org_id"));
        // The name is trimmed before it is stored.
        org.setOrgName(JsonUtil.getString(jsonRecord, "org_name").trim());
        org.setChatMode(JsonUtil.getInt(jsonRecord, "chat_mode"));
        org.setTotalCount(JsonUtil.getInt(jsonRecord, "count"));
        org.setCreateTime(JsonUtil.getLong(jsonRecord, "create_time"));
        org.setModeifiedTime(JsonUtil.getLong(jsonRecord, "modify_time"));
        org.setRecallPhone(JsonUtil.getInt(jsonRecord, "use_recallphone"));
        org.setPhoneVisible(JsonUtil.getInt(jsonRecord, "phone_visible"));
        org.setRecallPhoneOut(JsonUtil.getInt(jsonRecord, "use_recallphone_out"));
        org.setShareWalletToAllLowerOrg(JsonUtil.getInt(jsonRecord, "share_wallet_to_lower_org_all"));
        org.setIndustryId(JsonUtil.getString(jsonRecord, "industry_id"));

        org.setJoinTime(JsonUtil.getLong(jsonRecord, "join_time"));
        // The order matters here: toPinYin reads the trimmed name set above, so this call must
        // stay after setOrgName.
        org.setPinYin(AppNavigator.toPinYin(org.getOrgName()));

        // These three use opt* with explicit defaults: 0 for the relation time, an empty string
        // for the type, and 0 (OrgRelationType.NONE) for the relation.
        org.setOrgRelationCreateTime(JsonUtil.optLong(jsonRecord, "org_relation_create_time", 0L));

        org.setOrgType(JsonUtil.optString(jsonRecord, "org_type", ""));
        org.setOrgRelation(JsonUtil.optInt(jsonRecord, "org_relation", 0));

        // The thumbnail URL comes from the key org_avatar_breviary_img_url; getUpdateSQL uses the
        // same mapping.
        org.setOrgAvatarThumbnailImgUrl(JsonUtil.getString(jsonRecord, "org_avatar_breviary_img_url"));
        org.setOrgAvatarOriginalImgUrl(JsonUtil.getString(jsonRecord, "org_avatar_original_img_url"));
        org.setOrgAvatarMiddleImgUrl(JsonUtil.getString(jsonRecord, "org_avatar_middle_img_url"));

        org.setOrgIntroduction(JsonUtil.getString(jsonRecord, "org_introduction"));

        org.setDirectlyHighOrgCount(JsonUtil.getInt(jsonRecord, "higher_org_count"));

        org.setDirectlyLowerOrgCount(JsonUtil.getInt(jsonRecord, "lower_org_count"));

        org.setDirectlyLowerOrgUserCount(JsonUtil.getInt(jsonRecord, "lower_org_user_count"));

        org.setDirectlyAllLowerOrgCount(JsonUtil.getInt(jsonRecord, "lower_org_count_all"));

        org.setDirectlyAllLowerOrgUserCount(JsonUtil.getInt(jsonRecord, "lower_org_user_count_all"));

        org.setOrgUserCountAll(JsonUtil.getInt(jsonRecord, "org_user_count_all"));

        org.setOrgAdministrationId(JsonUtil.getString(jsonRecord, "org_administration_id"));

        org.setOrgAdministrationName(JsonUtil.getString(jsonRecord, "org_administration_name"));

        // The three relay flags arrive as numbers and become true for any non-zero value. They are
        // transient and live only on this object.
        org.setRelayThisOrgNoticeBoard((JsonUtil.getInt(jsonRecord, "is_relay_this_org_notice_board") != 0));
        org.setRelayAlready((JsonUtil.getInt(jsonRecord, "is_relay_already") != 0));
        org.setRelayNoticeBoardAll((JsonUtil.getInt(jsonRecord, "is_relay_this_org_notice_board_all") != 0));

        org.setOrgSysIds(JsonUtil.getString(jsonRecord, "org_sys_org_ids"));

        org.setServiceCount(JsonUtil.getInt(jsonRecord, "service_count"));

        org.setCreateUserName(JsonUtil.getString(jsonRecord, "create_user_name"));

        org.setFullName(JsonUtil.getString(jsonRecord, "org_full_name"));

        org.setDefaultAvatar(JsonUtil.getInt(jsonRecord, "is_default_org_avatar_img"));

        org.setShowUrl(JsonUtil.getString(jsonRecord,"show_url"));
        org.setShowName(JsonUtil.getString(jsonRecord,"show_name"));
        org.setShowType(JsonUtil.getString(jsonRecord,"show_type"));
        org.setExtendAttributeJson(JsonUtil.getString(jsonRecord, "extendAttribute"));

        org.setTopicActionJson(JsonUtil.getString(jsonRecord, "topicAction"));

        // Location lives in a nested pos object; its four text fields and gps are all read from
        // there.
        JSONObject posJson = JsonUtil.getJSONObject(jsonRecord, "pos");
        org.setCityId(JsonUtil.getString(posJson, "city_id"));
        org.setCityName(JsonUtil.getString(posJson, "city_name"));
        org.setAddress(JsonUtil.getString(posJson, "address"));
        org.setAddressTitle(JsonUtil.getString(posJson, "address_title"));
        // gps is a string array with latitude first: ["31.2","121.5"] sets latitude 31.2 and
        // longitude 121.5. Each element is parsed only if it is non-empty and not the literal text
        // null, so ["","121.5"] leaves latitude at 0 and sets only longitude.
        String[] gps = JsonUtil.getStringArray(posJson, "gps");
        if (gps != null && gps.length > 1) {
            if (!StringUtils2.isEmpty(gps[0]) && !TextUtils.equals(gps[0], "null")) {
                org.setLatitude(Double.parseDouble(gps[0]));
            }

            if (!StringUtils2.isEmpty(gps[1]) && !TextUtils.equals(gps[1], "null")) {
                org.setLongitude(Double.parseDouble(gps[1]));
            }
        }

        return org;
    }

    public static void updateOrgAvatarMiddleImgUrl(String orgId, String middleImgUrl) {
        // Rewrites only the middle avatar URL column for one org, with both values quoted and
        // escaped. Neither argument is checked for empty first.
        String strSql = "UPDATE " + "org_list" + " SET " +
                "orgAvatarMiddleImgUrl = '" + escapeSql(middleImgUrl) + "' " +
                "WHERE orgId = '" + escapeSql(orgId) + "'";

        OrgListDef.update(strSql);
    }

    public static void update(String orgId, String burl, String murl, String ourl) {
        // Logs the id and all three URLs at info level before anything else runs.
        Timber.i("update >>> orgId = %s, burl= %s, murl= %s, ourl= %s", orgId, burl, murl, ourl);

        // Skipped entirely for an empty orgId. burl goes to the thumbnail column, murl to the
        // middle column and ourl to the original column, all written in one statement.
        if (!TextUtils.isEmpty(orgId)) {
            String strWhere = " WHERE orgId = '" + escapeSql(orgId) + "'";
            String strSql = "UPDATE " +
                    "org_list" +
                    " SET orgAvatarThumbnailImgUrl = '" + escapeSql(burl) + "'," +
                    " orgAvatarMiddleImgUrl = '" + escapeSql(murl) + "'," +
                    " orgAvatarOriginalImgUrl = '" + escapeSql(ourl) + "'" +
                    strWhere;

            OrgListDef.update(strSql);
        }
    }

    public static void update(String orgId, String strSqlUpdate) {
        // Wraps a caller-built SET fragment, such as the one getUpdateSQL returns, and nothing
        // runs if either argument is empty. The fragment is inserted as given, so it must already
        // be valid SQL with its text values escaped; only orgId is escaped here.
        if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(strSqlUpdate)) {
            String strSql = "UPDATE " +
                    "org_list" +
                    " SET " + strSqlUpdate +
                    " WHERE orgId = '" + escapeSql(orgId) + "'";

            OrgListDef.update(strSql);
        }
    }

    public static void updateContentValues(String orgId, ContentValues contentValues) {
        // Nothing happens for a null ContentValues or an empty orgId.
        if (contentValues == null || TextUtils.isEmpty(orgId)) {
            return;
        }

        // Each recognised key appends " column = value," with text values quoted and escaped and
        // numbers written bare. Keys not listed here are ignored.
        String strItem = "";
        if (contentValues.containsKey("cityId")) {
            strItem = strItem + " cityId = '" + escapeSql(contentValues.getAsString("cityId")) + "',";
        }

        if (contentValues.containsKey("cityName")) {
            strItem = strItem + " cityName = '" + escapeSql(contentValues.getAsString("cityName")) + "',";
        }

        if (contentValues.containsKey("address")) {
            strItem = strItem + " address = '" + escapeSql(contentValues.getAsString("address")) + "',";
        }

        if (contentValues.containsKey("addressTitle")) {
            strItem = strItem + " addressTitle = '" + escapeSql(contentValues.getAsString("addressTitle")) + "',";
        }

        if (contentValues.containsKey("latitude")) {
            // The Double is concatenated through its Java string form, so 30.5 is written as 30.5.
            strItem = strItem + " latitude = " + contentValues.getAsDouble("latitude") + ",";
        }

        if (contentValues.containsKey("longitude")) {
            strItem = strItem + " longitude = " + contentValues.getAsDouble("longitude") + ",";
        }

        if (contentValues.containsKey("isShowAddressDialog")) {
            strItem = strItem + " isShowAddressDialog = " + contentValues.getAsInteger("isShowAddressDialog") + ",";
        }

        if (contentValues.containsKey("orgName")) {
            strItem = strItem + " orgName = '" + escapeSql(contentValues.getAsString("orgName")) + "',";
        }

        if (contentValues.containsKey("fullName")) {
            strItem = strItem + " fullName = '" + escapeSql(contentValues.getAsString("fullName")) + "',";
        }

        // Runs only when at least one key matched, and the trailing comma is cut off. For example,
        // cityId c1 plus latitude 30.5 give " cityId = 'c1', latitude = 30.5".
        if (!TextUtils.isEmpty(strItem)) {
            String strUpdate = strItem.substring(0, strItem.length() - 1);

            String strWhere = " WHERE orgId = '" + escapeSql(orgId) + "'";
            // SET has no trailing space because every fragment begins with one, giving UPDATE
            // org_list SET cityId = 'c1', latitude = 30.5 WHERE orgId = '...'.
            String strSql = "UPDATE " +
                    "org_list" +
                    " SET" + strUpdate +
                    strWhere;

            Timber.i("updateContentValues >>> strSQl = %s", strSql);

            OrgListDef.update(strSql);
        }
    }

    public static boolean isOrgExist(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return false;
        }

        boolean isExist = false;
        // Selects a constant and at most one row, and only whether the list is non-empty matters.
        // Because findAllBySql returns an empty list on error, a failed query reads as the org not
        // existing.
        String sql = "SELECT 1" +
                " FROM " + "org_list" +
                " WHERE orgId = '" + escapeSql(orgId) + "'" +
                " LIMIT 1";

        List<OrgListDef> orgDefs = OrgListDef.findAllBySql(sql);

        if (orgDefs != null && orgDefs.size() > 0) {
            isExist = true;
        }

        return isExist;
    }

    public static OrgListDef getDbOrgListDef(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return new OrgListDef();
        }

        // findById already never returns null, so an unknown id yields a blank object here as
        // well, not null.
        OrgListDef bean = findById(orgId);

        return bean != null ? bean : new OrgListDef();
    }

    public static String getOrgDisplayName(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return "";
        }

        // Because getDbOrgListDef never returns null, an unknown orgId gives the blank object's
        // orgName, which is the empty string.
        OrgListDef bean = getDbOrgListDef(orgId);
        if (bean != null) {
            return bean.getOrgName();
        }

        return "";
    }

    public static String getUpdateSQL(JSONObject jsonData) {
        // Builds only the SET part of an UPDATE, for the keys present in jsonData. It uses the
        // same JSON-to-column mapping as parseObject, except that mapServiceCount feeds
        // serviceCount. Location fields, lower_org_user_count and the relay flags are not handled
        // here.
        String contentSQL = "";

        if (jsonData == null) {
            return "";
        }

        // org_type is the only fragment without a leading space. The rest start with one, so when
        // org_type is absent the result begins with a space, which still reads correctly after
        // SET.
        if (jsonData.has("org_type")) {
            contentSQL += "orgType = '" + escapeSql(JsonUtil.getString(jsonData, "org_type")) + "',";
        }

        if (jsonData.has("org_name")) {
            // The name is trimmed just as parseObject trims it, but pinYin is not recomputed.
            contentSQL += " orgName = '" + escapeSql(JsonUtil.optString(jsonData, "org_name", "").trim()) + "',";
        }

        if (jsonData.has("chat_mode")) {
            // chat_mode and org_relation fall back to the NONE ordinal through optInt; the other
            // numeric keys use getInt.
            contentSQL += " chatMode = " + JsonUtil.optInt(jsonData, "chat_mode", OrgChatMode.NONE.ordinal()) + ",";
        }

        if (jsonData.has("count")) {
            contentSQL += " totalCount = " + JsonUtil.getInt(jsonData, "count") + ",";
        }

        if (jsonData.has("modify_time")) {
            contentSQL += " modeifiedTime = " + JsonUtil.getLong(jsonData, "modify_time") + ",";
        }

        if (jsonData.has("org_relation_create_time")) {
            contentSQL += " orgRelationCreateTime = " + JsonUtil.getLong(jsonData, "org_relation_create_time") + ",";
        }

        if (jsonData.has("org_relation")) {
            contentSQL += " orgRelation = " + JsonUtil.optInt(jsonData, "org_relation", OrgRelationType.NONE.ordinal()) + ",";
        }

        if (jsonData.has("org_avatar_breviary_img_url")) {
            contentSQL += " orgAvatarThumbnailImgUrl = '" + escapeSql(JsonUtil.optString(jsonData, "org_avatar_breviary_img_url", "")) + "',";
        }

        if (jsonData.has("org_avatar_original_img_url")) {
            contentSQL += " orgAvatarOriginalImgUrl = '" + escapeSql(JsonUtil.optString(jsonData, "org_avatar_original_img_url", "")) + "',";
        }

        if (jsonData.has("org_avatar_middle_img_url")) {
            contentSQL += " orgAvatarMiddleImgUrl = '" + escapeSql(JsonUtil.optString(jsonData, "org_avatar_middle_img_url", "")) + "',";
        }

        if (jsonData.has("org_introduction")) {
            contentSQL += " orgIntroduction = '" + escapeSql(JsonUtil.optString(jsonData, "org_introduction", "")) + "',";
        }

        if (jsonData.has("higher_org_count")) {
            contentSQL += " directlyHighOrgCount = " + JsonUtil.getInt(jsonData, "higher_org_count") + ",";
        }

        if (jsonData.has("lower_org_count")) {
            contentSQL += " directlyLowerOrgCount = " + JsonUtil.getInt(jsonData, "lower_org_count") + ",";
        }

        if (jsonData.has("lower_org_count_all")) {
            contentSQL += " directlyAllLowerOrgCount = " + JsonUtil.getInt(jsonData, "lower_org_count_all") + ",";
        }

        if (jsonData.has("use_recallphone")) {
            contentSQL += " recallPhone = " + JsonUtil.getInt(jsonData, "use_recallphone") + ",";
        }

        if (jsonData.has("use_recallphone_out")) {
            contentSQL += " recallPhoneOut = " + JsonUtil.getInt(jsonData, "use_recallphone_out") + ",";
        }

        if (jsonData.has("phone_visible")) {
            contentSQL += " phoneVisible = " + JsonUtil.getInt(jsonData, "phone_visible") + ",";
        }

        if (jsonData.has("share_wallet_to_lower_org_all")) {
            contentSQL += " shareWalletToAllLowerOrg = " + JsonUtil.getInt(jsonData, "share_wallet_to_lower_org_all") + ",";
        }

        if (jsonData.has("org_administration_name")) {
            contentSQL += " orgAdministrationName = '" + escapeSql(JsonUtil.getString(jsonData, "org_administration_name")) + "',";
        }

        if (jsonData.has("org_administration_id")) {
            contentSQL += " orgAdministrationId = '" + escapeSql(JsonUtil.getString(jsonData, "org_administration_id")) + "',";
        }

        if (jsonData.has("org_sys_org_ids")) {
            contentSQL += " orgSysIds = '" + escapeSql(JsonUtil.getString(jsonData, "org_sys_org_ids")) + "',";
        }


        if (jsonData.has("mapServiceCount")) {
            contentSQL += " serviceCount = " + JsonUtil.getInt(jsonData, "mapServiceCount") + ",";
        }

        Timber.i("getUpdateSQL >>> contentSQL = %s", contentSQL);

        // Drops the last comma. For example, {"org_name":" A ","count":3} gives " orgName = 'A',
        // totalCount = 3". When no key matches the result is the empty string, which
        // update(String, String) treats as nothing to do.
        if (!TextUtils.isEmpty(contentSQL)) {

            String result = contentSQL.substring(0, contentSQL.length() - 1);
            Timber.i("getUpdateSQL >>> substring contentSQL = %s", result);

            return result;
        }

        return "";
    }

    public static List<OrgListDef> getDbOrgDefsByUid(String uid) {
        // Returns an empty list for an empty uid, or when no relation rows come back for it.
        List<OrgListDef> result = new ArrayList<OrgListDef>();
        if (TextUtils.isEmpty(uid)) {
            return result;
        }

        List<OrgUserListDefRelational> orgUserRelationalDefs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid);
        if (orgUserRelationalDefs == null || orgUserRelationalDefs.size() <= 0) {
            return result;
        }

        // Adds one result per relation row, in relation order. A relation whose org is missing
        // from org_list still adds a blank OrgListDef, because getDbOrgListDef returns a new
        // object rather than null.
        for (OrgUserListDefRelational orgUserRelationalDef : orgUserRelationalDefs) {
            OrgListDef orgListDef = getDbOrgListDef(orgUserRelationalDef.getOrgId());

            if (orgListDef == null) {
                continue;
            }

            result.add(orgListDef);
        }

        return result;
    }

    public static OrgListDef getFirstJoinOrgInfoDef() {
        // ORDER BY joinTime sorts ascending, so this picks the row with the smallest join time.
        // Unlike findById, it returns null when the table is empty or the query fails.
        String sql = "SELECT * FROM " + "org_list" + " ORDER BY joinTime LIMIT 1";
        List<OrgListDef> orgDefs = OrgListDef.findAllBySql(sql);

        if (orgDefs != null && orgDefs.size() > 0) {
            return orgDefs.get(0);
        }

        return null;
    }

    public static List<OrgListDef> listSearch(String key) {
        // Matches a substring of either orgName or pinYin. key is escaped for quotes only, so %
        // and _ inside it still act as LIKE wildcards, and an empty key matches every row with a
        // non-null name or pinYin.
        String sql = "SELECT * FROM " + "org_list" +
                " WHERE orgName LIKE '%" + escapeSql(key) + "%'" +
                " OR pinYin LIKE '%" + escapeSql(key) + "%'";

        return OrgListDef.findAllBySql(sql);
    }
}
