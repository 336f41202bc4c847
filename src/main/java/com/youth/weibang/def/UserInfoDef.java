/*
 * Holds one user's profile, online state, location and management permissions as a row of the
 * user_info_list table, keyed by uid. Server JSON becomes instances through parseBaseObject or
 * parseLoginObject, and the two array parsers loop over the former; objectToDef turns an instance
 * back into JSON under the same key names. Storage goes through DbHelper. The finders return empty
 * lists or blank instances rather than null, saveSafely writes by uid, and the update helpers
 * build UPDATE statements whose text values have single quotes doubled by escapeSql. getUpdateSQL
 * produces only a SET fragment from partial JSON, which update(uid, fragment) wraps with the table
 * name and uid filter. Errors from the DbHelper calls wrapped in try blocks are printed and
 * swallowed, so callers get empty results instead of exceptions.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用户信息定义
 */
@Table(name = "user_info_list")
public class UserInfoDef implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of user_info_list; findById, saveSafely and every UPDATE built here select the
     * row by this value. A fresh instance keeps the empty default, which getDbUserDef uses to tell
     * a missing row from a stored one.
     */
    @Id
    private String uid = "";
    /**
     * Stored trimmed when it arrives through parseBaseObject or parseLoginObject, but getUpdateSQL
     * writes the nickname value as received, without trimming.
     */
    private String nickname = "";
    private String phone = "";
    private String avatar = "";
    private String hobby = "";
    private String profession = "";
    private String company = "";
    private String email = "";
    private String sex = "";
    private String score = "";    //用户积分
    private String avatarUrl = "";
    private String avatarThumbnailUrl = "";
    private String middleAvatarUrl = "";
    /**
     * Both coordinates are first filled from the top-level lng and lat keys, then replaced by the
     * gps pair inside map_info when that pair has usable entries; getLongitudeInt and
     * getLatitudeInt scale them by 1E6.
     */
    private double longitude = 0.0; //经度
    private double latitude = 0.0;//纬度
    private int isHide = 0;  // 1: 表示隐藏自己的位置信息
    private int isOnline = 0; //0：不在线，1：在线
    private int isOrg = 0; // 0: 用户, 1: 机构
    /**
     * getDbUserDef reports 1 instead of a stored 0 when the row belongs to the logged-in user.
     */
    private int status = 0; // 状态
    private int isVolunteer = 0; // 0: 非志愿者用户, 1: 志愿者用户
    /**
     * Unlike the other flags this one starts at 1, and no parser in this class changes it, so
     * every parsed or newly constructed instance counts as a friend until a caller sets it.
     */
    private int isMyFriend = 1;//0：非我的好友，1：我的好友
    /**
     * Nothing in this class reads this from JSON or writes it in SQL; only the setter changes it.
     */
    private boolean isBlackMsg = false; // 是否被屏蔽消息
    /**
     * Like isBlackMsg, never filled by the parsers or SQL helpers here, so it keeps 0 unless set
     * by a caller or loaded from a stored row.
     */
    private int offlineMsgCount = 0; // 离线消息数量
    /**
     * Written only through getUpdateSQL from the modify_time key; both JSON parsers leave it at 0.
     */
    private long modifyTime = 0L; // 最新信息修改时间

    /**
     * The parsers set this from city_id and then again from map_info.cid, so the nested value is
     * the one that stays.
     */
    private String cityId = ""; // 城市Id
    /**
     * Same two-step fill as cityId, with city_name first and map_info.cname last.
     */
    private String cityName = ""; // 城市名称

    // 连接时间戳
    private long connectTime = 0L;
    // 断开连接时间戳
    private long disconnectTime = 0L;
    // 上线时间戳
    private long onlineTime = 0L;
    // 下线时间戳
    private long offlineTime = 0L;

    // 用户使用机构的权限
    private int useOrg = 0;

    // 用户创建机构的权限
    private int orgCreateAuthority = 0;
    // 用户创建普通管理企业授权权限
    // 1（可授权）, 0（不可授权）；
    private int authorizationOrgCreate = 0;
    // 机构创建的数量
    private int orgCountCreated = 0;
    // 机构能创建的最多数量
    private int orgMaxCountCreate = 0;
    // 用户授权控制企业帐号数量
    private int orgCountAuthorizeManager = 0;
    // 用户可授权控制企业帐号的最大数量
    private int orgMaxCountAuthorizeManager = 0;
    // 用户可授权他人为普通管理员的机构层级
    private int authorizeNormalManagerLevel = 0;
    // 用户行权限控制（查看：普通用户的钱包使用情况）1:是，0:否
    private int seePersonWallet = 0;
    // 是否可以使用“会员采购”功能(1:可使用，0:不可使用)
    private int canUseMemberPurchase = 0;
    // 是否可以使用“收回手机号”功能(1:可使用，0:不可使用)
    private int usePersonRecallPhone = 0;
    // 用户是否开启大行业普通管理权限
    private boolean hasIndustryGeneralAuthority = false;
    // 用户是否拥有大行业创建权限
    private boolean isCreateIndustry = false;
    // 用户是否可以以大行业普管身份创建机构
    private boolean isCreateIndustryOrg = false;
    // 是否是大行业的普管
    private boolean isAuthorizeIndustryGeneralManager = false;
    // 行政服务-婚恋服务-征婚筛选权限
    private boolean isMarriageActionSearch = false;
    // 行政服务-婚恋服务-交友权限
    private boolean isMarriageActionAdd = false;
    // 行政服务-婚恋服务-取消交友权限
    private boolean isMarriageActionDelete = false;

    // 创建者类型
    private String createTypes = "";
    // 用户角色名称
    private String roleNames = "";

    /**
     * Passes the where text to DbHelper unchanged, so any quoting or escaping of values is the
     * caller's job; a failure is printed and the method returns normally.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(UserInfoDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Never returns null. A failed query is handed to ThrowableExtension.printStackTrace and then yields an empty list.
     */
    public static List<UserInfoDef> findAll() {
        List<UserInfoDef> list = null;
        try {
            list = DbHelper.findAll(UserInfoDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list != null ? list : new ArrayList<UserInfoDef>();
    }

    /**
     * Empty or null SQL short-circuits to an empty list without a query, and a failed query also
     * yields an empty list, so the result is never null. isExistInUserInfoList relies on this to
     * test for a row.
     */
    public static List<UserInfoDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new ArrayList<UserInfoDef>();
        }

        List<UserInfoDef> list = null;
        try {
            list = DbHelper.findAllBySql(UserInfoDef.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list != null ? list : new ArrayList<UserInfoDef>();
    }

    /**
     * Returns a new blank instance, never null, for an empty id, a missing row or a query error.
     * Because a blank instance has uid "", callers such as getDbUserDef detect a miss by comparing
     * uids rather than by testing for null.
     */
    public static UserInfoDef findById(String id) {
        if (TextUtils.isEmpty(id)) {
            return new UserInfoDef();
        }
        UserInfoDef userInfoDef = null;
        try {
            userInfoDef = DbHelper.findById(id, UserInfoDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return userInfoDef != null ? userInfoDef : new UserInfoDef();
    }

    public static UserInfoDef getDbUserDef(String uid) {
        UserInfoDef newDef = new UserInfoDef();
        if (TextUtils.isEmpty(uid)) {
            return newDef;
        }

        UserInfoDef infoDef = UserInfoDef.findById(uid);
        // findById never hands back null, so the uid comparison is what separates a stored row
        // from the blank fallback: asking for "u1" with no such row gives an object whose uid is
        // "", which fails the check and newDef is returned.
        if (infoDef != null && infoDef.getUid().equals(uid)) {
            // 如果是当前登录用户且状态为0，则将状态设为1
            if (infoDef.getUid().equalsIgnoreCase(SyncManager.getUid()) && infoDef.getStatus() == 0) {
                // The raised status exists only on the returned object; nothing is saved, so the
                // stored row keeps 0.
                infoDef.setStatus(1);
            }

            return infoDef;
        } else {
            return newDef;
        }
    }

    // 转义SQL字符串值中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil. A null input comes back as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 更新 CreateTypes 的SQL
     */
    public static String getUpdateCreateTypesSQL(String uid, String createTypes) {

        Timber.i("getUpdateCreateTypesSQL createTypes = %s", createTypes);

        // A blank uid yields an empty string instead of a statement aimed at an empty key.
        if (StringUtils2.isBlank(uid)) {
            return "";
        }

        // Both values pass through escapeSql; for uid u1 and types a,b the result is UPDATE
        // user_info_list SET createTypes = 'a,b' WHERE uid = 'u1'.
        return "UPDATE user_info_list SET " + "createTypes = '" + escapeSql(createTypes) + "'" + " "
                + "WHERE uid = '" + escapeSql(uid) + "'";
    }

    /**
     * Builds only the comma-separated SET part of an UPDATE from whichever known keys jo contains,
     * mapping server key names to column names; update(uid, fragment) adds the table and uid
     * filter. Unlisted keys are ignored, and JSON with none of the listed keys gives "", which
     * update(uid, fragment) treats as nothing to do.
     */
    public static String getUpdateSQL(JSONObject jo) {

        if (jo == null) {
            return "";
        }

        String strSQL = "";

        if (jo.has("nickname")) {
            strSQL = "nickname = '" + escapeSql(JsonUtil.getString(jo, "nickname", "")) + "'";
        }
        if (jo.has("full_name")) {
            strSQL = "fullName = '" + escapeSql(JsonUtil.getString(jo, "full_name")) + "'";
        }
        // Each present key appends its assignment, prefixed with a comma only when an earlier key
        // has already written something. The output order follows these checks, not the JSON
        // order: {"is_online":1,"hobby":"go"} gives hobby = 'go', isOnline = 1.
        if (jo.has("hobby")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "hobby = '" : strSQL + ", hobby = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "hobby", "")) + "'";
        }
        if (jo.has("email")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "email = '" : strSQL + ", email = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "email", "")) + "'";
        }
        if (jo.has("profession")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "profession = '" : strSQL + ", profession = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "profession", "")) + "'";
        }
        if (jo.has("company")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "company = '" : strSQL + ", company = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "company", "")) + "'";
        }
        if (jo.has("avatar")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "avatar = '" : strSQL + ", avatar = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "avatar", "")) + "'";
        }
        if (jo.has("sex")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "sex = '" : strSQL + ", sex = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "sex")) + "'";
        }
        if (jo.has("score")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "score = '" : strSQL + ", score = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "score", "")) + "'";
        }
        if (jo.has("avatar_url")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "avatarUrl = '" : strSQL + ", avatarUrl = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "avatar_url", "")) + "'";
        }
        if (jo.has("thumbnail_avatar_url")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "avatarThumbnailUrl = '" : strSQL + ", avatarThumbnailUrl = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "thumbnail_avatar_url", "")) + "'";
        }
        if (jo.has("middle_avatar_url")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "middleAvatarUrl = '" : strSQL + ", middleAvatarUrl = '";
            strSQL += escapeSql(JsonUtil.getString(jo, "middle_avatar_url", "")) + "'";
        }
        // Numeric columns are written without quotes and take their values from the typed JsonUtil
        // getters instead of escapeSql, since a concatenated int or double holds no quote
        // character.
        if (jo.has("is_online")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "isOnline = " : strSQL + ", isOnline = ";
            strSQL += JsonUtil.getInt(jo, "is_online", 0);
        }
        if (jo.has("is_hide")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "isHide = " : strSQL + ", isHide = ";
            strSQL += JsonUtil.getInt(jo, "is_hide", 0);
        }
        if (jo.has("lat")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "latitude = " : strSQL + ", latitude = ";
            strSQL += JsonUtil.getDouble(jo, "lat", 0.0);
        }
        if (jo.has("lng")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "longitude = " : strSQL + ", longitude = ";
            strSQL += JsonUtil.getDouble(jo, "lng", 0.0);
        }
        if (jo.has("status")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "status = " : strSQL + ", status = ";
            strSQL += JsonUtil.getInt(jo, "status", 0);
        }
        if (jo.has("is_org")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "isOrg = " : strSQL + ", isOrg = ";
            strSQL += JsonUtil.getInt(jo, "is_org", 0);
        }

        if (jo.has("is_volunteer")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "isVolunteer = " : strSQL + ", isVolunteer = ";
            strSQL += JsonUtil.getInt(jo, "is_volunteer", 0);
        }

        if (jo.has("authorize_normal_manager_count")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "orgCountAuthorizeManager = " : strSQL + ", orgCountAuthorizeManager = ";
            strSQL += JsonUtil.getInt(jo, "authorize_normal_manager_count", 0);
        }

        if (jo.has("max_authorize_normal_manager_count")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "orgMaxCountAuthorizeManager = " : strSQL + ", orgMaxCountAuthorizeManager = ";
            strSQL += JsonUtil.getInt(jo, "max_authorize_normal_manager_count", 0);
        }

        if (jo.has("org_count")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "orgCountCreated = " : strSQL + ", orgCountCreated = ";
            strSQL += JsonUtil.getInt(jo, "org_count", 0);
        }

        if (jo.has("max_org_count")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "orgMaxCountCreate = " : strSQL + ", orgMaxCountCreate = ";
            // When the key is present, max_org_count is read with a fallback of 5000, the same
            // fallback both JSON parsers use for orgMaxCountCreate.
            strSQL += JsonUtil.getInt(jo, "max_org_count", 5000);
        }

        if (jo.has("create_org")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "orgCreateAuthority = " : strSQL + ", orgCreateAuthority = ";
            strSQL += JsonUtil.getInt(jo, "create_org", 0);
        }

        if (jo.has("create_normal_manager")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "authorizationOrgCreate = " : strSQL + ", authorizationOrgCreate = ";
            strSQL += JsonUtil.getInt(jo, "create_normal_manager", 0);
        }

        if (jo.has("see_person_wallet")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "seePersonWallet = " : strSQL + ", seePersonWallet = ";
            strSQL += JsonUtil.getInt(jo, "see_person_wallet", 0);
        }

        if (jo.has("can_use_member_purchase")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "canUseMemberPurchase = " : strSQL + ", canUseMemberPurchase = ";
            strSQL += JsonUtil.getInt(jo, "can_use_member_purchase", 0);
        }

        if (jo.has("use_person_recall_phone")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "usePersonRecallPhone = " : strSQL + ", usePersonRecallPhone = ";
            strSQL += JsonUtil.getInt(jo, "use_person_recall_phone", 0);
        }

        if (jo.has("use_org")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "useOrg = " : strSQL + ", useOrg = ";
            strSQL += JsonUtil.getInt(jo, "use_org", 0);
        }

        if (jo.has("has_industry_general_authority")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "hasIndustryGeneralAuthority = " : strSQL + ", hasIndustryGeneralAuthority = ";
            strSQL += JsonUtil.getInt(jo, "has_industry_general_authority");
        }

        if (jo.has("modify_time")) {
            strSQL = TextUtils.isEmpty(strSQL) ? strSQL + "modifyTime = " : strSQL + ", modifyTime = ";
            strSQL += JsonUtil.getLong(jo, "modify_time");
        }

        return strSQL;
    }

    /**
     * Runs a one-row SELECT 1 through findAllBySql and reports whether any row came back. An empty
     * uid returns false without a query, and a query error also reads as false because
     * findAllBySql then returns an empty list.
     */
    public static boolean isExistInUserInfoList(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        List<UserInfoDef> list = UserInfoDef.findAllBySql("SELECT 1 FROM user_info_list WHERE uid = '" + escapeSql(uid) + "' LIMIT 1");
        return list != null && list.size() > 0;
    }

    /**
     * Writes a subset of fields back under the server key names that parseBaseObject reads, so the
     * output can be parsed again; score, location, city and the permission fields are not
     * included. A null input or a JSONException gives an empty JSONObject.
     */
    public static JSONObject objectToDef(UserInfoDef userInfoDef) {
        if (userInfoDef == null) {
            return new JSONObject();
        }
        try {
            JSONObject userInfoObj = new JSONObject();

            userInfoObj.put("uid", userInfoDef.getUid());
            userInfoObj.put("nickname", userInfoDef.getNickname());
            userInfoObj.put("phone", userInfoDef.getPhone());
            userInfoObj.put("hobby", userInfoDef.getHobby());
            userInfoObj.put("email", userInfoDef.getEmail());
            userInfoObj.put("profession", userInfoDef.getProfession());
            userInfoObj.put("company", userInfoDef.getCompany());
            userInfoObj.put("avatar", userInfoDef.getAvatar());
            userInfoObj.put("sex", userInfoDef.getSex());
            userInfoObj.put("avatar_url", userInfoDef.getAvatarUrl());
            userInfoObj.put("thumbnail_avatar_url", userInfoDef.getAvatarThumbnailUrl());
            userInfoObj.put("middle_avatar_url", userInfoDef.getMiddleAvatarUrl());
            userInfoObj.put("is_online", userInfoDef.getIsOnline());
            userInfoObj.put("status", userInfoDef.getStatus());
            userInfoObj.put("is_org", userInfoDef.getIsOrg());
            userInfoObj.put("is_volunteer", userInfoDef.getIsVolunteer());

            // full_name is not a field of this class; it comes from the UserAdditionalDef stored
            // for the same uid and is added only when that lookup returns non-null.
            UserAdditionalDef userAdditionalDef = UserAdditionalDef.getDbUserAdditionalDef(userInfoDef.getUid());
            if (userAdditionalDef != null) {
                userInfoObj.put("full_name", userAdditionalDef.getFullName());
            }

            return userInfoObj;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return new JSONObject();
    }

    /**
     * Each array element wraps the user under a user_info key, which is unwrapped and passed to
     * parseBaseObject. A null or empty array returns null, not an empty list, so callers must
     * check for null; elements for which parseBaseObject returns null are left out.
     */
    public static List<UserInfoDef> parseActionUserArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<UserInfoDef> userInfoDefList = new ArrayList<UserInfoDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject dataObj = JsonUtil.getJsonObject(jsonArray, i);
            JSONObject jo = JsonUtil.getJsonObject(dataObj, "user_info");
            UserInfoDef def = parseBaseObject(jo);
            if (def != null) {
                userInfoDefList.add(def);
            }
        }

        return userInfoDefList;
    }

    /**
     * Same as parseActionUserArray except that each element is the user object itself; the same
     * null result for a null or empty array applies.
     */
    public static List<UserInfoDef> parseBaseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<UserInfoDef> userInfoDefList = new ArrayList<UserInfoDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = JsonUtil.getJsonObject(jsonArray, i);
            UserInfoDef def = parseBaseObject(jo);
            if (def != null) {
                userInfoDefList.add(def);
            }
        }

        return userInfoDefList;
    }

    /**
     * Builds an instance from a server user object. Top-level keys are read first; org counts then
     * prefer the nested org_manage_info object, permissions come only from manage_authority, and
     * city, hide flag and coordinates are set again from map_info, so later reads win over earlier
     * ones. A null object returns null.
     */
    public static UserInfoDef parseBaseObject(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        UserInfoDef userInfoDef = new UserInfoDef();

        userInfoDef.setUid(JsonUtil.getString(jo, "uid"));
        // Only the nickname is trimmed; every other string is stored as received.
        userInfoDef.setNickname(JsonUtil.getString(jo, "nickname").trim());
        userInfoDef.setPhone(JsonUtil.getString(jo, "phone"));
        userInfoDef.setHobby(JsonUtil.getString(jo, "hobby"));
        userInfoDef.setEmail(JsonUtil.getString(jo, "email"));
        userInfoDef.setProfession(JsonUtil.getString(jo, "profession"));
        userInfoDef.setCompany(JsonUtil.getString(jo, "company"));
        userInfoDef.setAvatar(JsonUtil.getString(jo, "avatar"));
        userInfoDef.setSex(JsonUtil.getString(jo, "sex"));
        userInfoDef.setScore(JsonUtil.getString(jo, "score"));
        userInfoDef.setAvatarUrl(JsonUtil.getString(jo, "avatar_url"));
        userInfoDef.setAvatarThumbnailUrl(JsonUtil.getString(jo, "thumbnail_avatar_url"));
        userInfoDef.setMiddleAvatarUrl(JsonUtil.getString(jo, "middle_avatar_url"));
        userInfoDef.setCityId(JsonUtil.getString(jo, "city_id", ""));
        userInfoDef.setCityName(JsonUtil.getString(jo, "city_name", ""));
        userInfoDef.setIsOnline(JsonUtil.getInt(jo, "is_online"));
        userInfoDef.setIsHide(JsonUtil.getInt(jo, "is_hide"));
        userInfoDef.setLatitude(JsonUtil.getDouble(jo, "lat"));
        userInfoDef.setLongitude(JsonUtil.getDouble(jo, "lng"));
        userInfoDef.setStatus(JsonUtil.getInt(jo, "status"));
        userInfoDef.setIsOrg(JsonUtil.getInt(jo, "is_org"));
        userInfoDef.setIsVolunteer(JsonUtil.getInt(jo, "is_volunteer"));
        userInfoDef.setConnectTime(JsonUtil.getLong(jo, "connect_time"));
        userInfoDef.setDisconnectTime(JsonUtil.getLong(jo, "disconnect_time"));
        userInfoDef.setOnlineTime(JsonUtil.getLong(jo, "online_time"));
        userInfoDef.setOfflineTime(JsonUtil.getLong(jo, "offline_time"));

        // 创建人身份
        JSONObject createInfoObj = JsonUtil.getJsonObject(jo, "user_create_info");
        // create_types is taken from user_create_info when that object is present, otherwise from
        // the top level of jo.
        if (createInfoObj != null) {
            userInfoDef.setCreateTypes(JsonUtil.getString(createInfoObj, "create_types"));
        } else {
            userInfoDef.setCreateTypes(JsonUtil.getString(jo, "create_types"));
        }

        // 用户管理机构的信息
        JSONObject userManageObject = JsonUtil.getJsonObject(jo, "org_manage_info");
        // The nested org_manage_info object wins when present; otherwise the same keys are read
        // from the top level. max_org_count falls back to 5000 in both branches, while the other
        // counts use JsonUtil's own default.
        if (userManageObject != null) {
            // 用户管理机构的信息
            userInfoDef.setOrgCountAuthorizeManager(JsonUtil.getInt(userManageObject, "authorize_normal_manager_count"));
            userInfoDef.setOrgMaxCountAuthorizeManager(JsonUtil.getInt(userManageObject, "max_authorize_normal_manager_count"));
            userInfoDef.setOrgCountCreated(JsonUtil.getInt(userManageObject, "org_count"));
            userInfoDef.setOrgMaxCountCreate(JsonUtil.getInt(userManageObject, "max_org_count", 5000));
            userInfoDef.setAuthorizeNormalManagerLevel(JsonUtil.getInt(userManageObject, "authorize_normal_manager_level"));
        } else {
            // 用户管理机构的信息
            userInfoDef.setOrgCountAuthorizeManager(JsonUtil.getInt(jo, "authorize_normal_manager_count"));
            userInfoDef.setOrgMaxCountAuthorizeManager(JsonUtil.getInt(jo, "max_authorize_normal_manager_count"));
            userInfoDef.setOrgCountCreated(JsonUtil.getInt(jo, "org_count"));
            userInfoDef.setOrgMaxCountCreate(JsonUtil.getInt(jo, "max_org_count", 5000));
            userInfoDef.setAuthorizeNormalManagerLevel(JsonUtil.getInt(jo, "authorize_normal_manager_level"));
        }

        // 用户权限信息
        JSONObject manageAD = JsonUtil.getJsonObject(jo, "manage_authority");
        // Permission values are read from manage_authority only, with no top-level fallback.
        userInfoDef.setOrgCreateAuthority(JsonUtil.getInt(manageAD, "create_org"));
        userInfoDef.setAuthorizationOrgCreate(JsonUtil.getInt(manageAD, "create_normal_manager"));
        userInfoDef.setSeePersonWallet(JsonUtil.getInt(manageAD, "see_person_wallet"));
        userInfoDef.setCanUseMemberPurchase(JsonUtil.getInt(manageAD, "can_use_member_purchase"));
        userInfoDef.setUsePersonRecallPhone(JsonUtil.getInt(manageAD, "use_person_recall_phone"));
        userInfoDef.setUseOrg(JsonUtil.getInt(manageAD, "use_org"));
        // Boolean permissions arrive as integers and any nonzero value counts as true, so 2
        // becomes true and 0 becomes false.
        userInfoDef.setHasIndustryGeneralAuthority(JsonUtil.getInt(manageAD, "has_industry_general_authority") != 0);
        userInfoDef.setIsCreateIndustry(JsonUtil.getInt(manageAD, "create_industry") != 0);
        userInfoDef.setCreateIndustryOrg(JsonUtil.getInt(manageAD, "create_industry_org") != 0);
        userInfoDef.setAuthorizeIndustryGeneralManager(JsonUtil.getInt(manageAD, "authorize_industry_general_manager") != 0);

        userInfoDef.setMarriageActionSearch(JsonUtil.getInt(manageAD, "marriageActionSearch") != 0);
        userInfoDef.setMarriageActionAdd(JsonUtil.getInt(manageAD, "marriageActionAdd") != 0);
        userInfoDef.setMarriageActionDelete(JsonUtil.getInt(manageAD, "marriageActionDelete") != 0);

        // 位置信息
        JSONObject userLLObj = JsonUtil.getJsonObject(jo, "map_info");
        // These calls run after the top-level city_id, city_name and is_hide reads and overwrite
        // them.
        userInfoDef.setCityId(JsonUtil.getString(userLLObj, "cid", ""));
        userInfoDef.setCityName(JsonUtil.getString(userLLObj, "cname", ""));
        userInfoDef.setIsHide(JsonUtil.getInt(userLLObj, "is_hide"));

        // gps holds latitude at index 0 and longitude at index 1; with fewer than two entries the
        // top-level lat and lng values stay. An entry that is blank or the text null also keeps
        // the earlier value, so ["30.5","null"] sets latitude to 30.5 and leaves longitude as read
        // from lng.
        String[] gpsArr = JsonUtil.getStringArray(userLLObj, "gps");

        if (gpsArr != null && gpsArr.length > 1) {
            if (!StringUtils2.isBlank(gpsArr[0]) && !TextUtils.equals(gpsArr[0], "null")) {
                userInfoDef.setLatitude(Double.parseDouble(gpsArr[0]));
            }

            if (!StringUtils2.isBlank(gpsArr[1]) && !TextUtils.equals(gpsArr[1], "null")) {
                userInfoDef.setLongitude(Double.parseDouble(gpsArr[1]));
            }

        }

        return userInfoDef;
    }

    /**
     * Parses the login response's user object with the same steps and override order as
     * parseBaseObject, plus role_names, which only this parser reads. A null object returns null.
     */
    public static UserInfoDef parseLoginObject(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        UserInfoDef userInfoDef = new UserInfoDef();

        userInfoDef.setUid(JsonUtil.getString(jo, "uid"));
        userInfoDef.setNickname(JsonUtil.getString(jo, "nickname").trim());
        userInfoDef.setPhone(JsonUtil.getString(jo, "phone"));
        userInfoDef.setHobby(JsonUtil.getString(jo, "hobby"));
        userInfoDef.setEmail(JsonUtil.getString(jo, "email"));
        userInfoDef.setProfession(JsonUtil.getString(jo, "profession"));
        userInfoDef.setCompany(JsonUtil.getString(jo, "company"));
        userInfoDef.setAvatar(JsonUtil.getString(jo, "avatar"));
        userInfoDef.setSex(JsonUtil.getString(jo, "sex"));
        userInfoDef.setScore(JsonUtil.getString(jo, "score"));
        userInfoDef.setAvatarUrl(JsonUtil.getString(jo, "avatar_url"));
        userInfoDef.setAvatarThumbnailUrl(JsonUtil.getString(jo, "thumbnail_avatar_url"));
        userInfoDef.setMiddleAvatarUrl(JsonUtil.getString(jo, "middle_avatar_url"));
        userInfoDef.setStatus(JsonUtil.getInt(jo, "status"));
        userInfoDef.setIsOrg(JsonUtil.getInt(jo, "is_org"));
        userInfoDef.setIsVolunteer(JsonUtil.getInt(jo, "is_volunteer"));
        userInfoDef.setConnectTime(JsonUtil.getLong(jo, "connect_time"));
        userInfoDef.setDisconnectTime(JsonUtil.getLong(jo, "disconnect_time"));
        userInfoDef.setOnlineTime(JsonUtil.getLong(jo, "online_time"));
        userInfoDef.setOfflineTime(JsonUtil.getLong(jo, "offline_time"));

        // Unlike parseBaseObject, no explicit empty fallback is passed for city_id and city_name
        // here; the map_info reads below set both again regardless.
        userInfoDef.setCityId(JsonUtil.getString(jo, "city_id"));
        userInfoDef.setCityName(JsonUtil.getString(jo, "city_name"));
        userInfoDef.setIsOnline(JsonUtil.getInt(jo, "is_online"));
        userInfoDef.setIsHide(JsonUtil.getInt(jo, "is_hide"));
        userInfoDef.setLatitude(JsonUtil.getDouble(jo, "lat"));
        userInfoDef.setLongitude(JsonUtil.getDouble(jo, "lng"));
        userInfoDef.setRoleNames(JsonUtil.getString(jo, "role_names"));

        // 创建人身份
        JSONObject createInfoObj = JsonUtil.getJsonObject(jo, "user_create_info");
        if (createInfoObj != null) {
            userInfoDef.setCreateTypes(JsonUtil.getString(createInfoObj, "create_types"));
        } else {
            userInfoDef.setCreateTypes(JsonUtil.getString(jo, "create_types"));
        }

        // 用户管理机构的信息
        JSONObject userManageObject = JsonUtil.getJsonObject(jo, "org_manage_info");
        if (userManageObject != null) {
            // 用户管理机构的信息
            userInfoDef.setOrgCountAuthorizeManager(JsonUtil.getInt(userManageObject, "authorize_normal_manager_count"));
            userInfoDef.setOrgMaxCountAuthorizeManager(JsonUtil.getInt(userManageObject, "max_authorize_normal_manager_count"));
            userInfoDef.setOrgCountCreated(JsonUtil.getInt(userManageObject, "org_count"));
            userInfoDef.setOrgMaxCountCreate(JsonUtil.getInt(userManageObject, "max_org_count", 5000));
            userInfoDef.setAuthorizeNormalManagerLevel(JsonUtil.getInt(userManageObject, "authorize_normal_manager_level"));
        } else {
            // 用户管理机构的信息
            userInfoDef.setOrgCountAuthorizeManager(JsonUtil.getInt(jo, "authorize_normal_manager_count"));
            userInfoDef.setOrgMaxCountAuthorizeManager(JsonUtil.getInt(jo, "max_authorize_normal_manager_count"));
            userInfoDef.setOrgCountCreated(JsonUtil.getInt(jo, "org_count"));
            userInfoDef.setOrgMaxCountCreate(JsonUtil.getInt(jo, "max_org_count", 5000));
            userInfoDef.setAuthorizeNormalManagerLevel(JsonUtil.getInt(jo, "authorize_normal_manager_level"));
        }

        // 用户权限信息
        JSONObject manageAD = JsonUtil.getJsonObject(jo, "manage_authority");
        userInfoDef.setOrgCreateAuthority(JsonUtil.getInt(manageAD, "create_org"));
        userInfoDef.setAuthorizationOrgCreate(JsonUtil.getInt(manageAD, "create_normal_manager"));
        userInfoDef.setSeePersonWallet(JsonUtil.getInt(manageAD, "see_person_wallet"));
        userInfoDef.setCanUseMemberPurchase(JsonUtil.getInt(manageAD, "can_use_member_purchase"));
        userInfoDef.setUsePersonRecallPhone(JsonUtil.getInt(manageAD, "use_person_recall_phone"));
        userInfoDef.setUseOrg(JsonUtil.getInt(manageAD, "use_org"));
        userInfoDef.setHasIndustryGeneralAuthority(JsonUtil.getInt(manageAD, "has_industry_general_authority") != 0);
        userInfoDef.setIsCreateIndustry(JsonUtil.getInt(manageAD, "create_industry") != 0);
        userInfoDef.setCreateIndustryOrg(JsonUtil.getInt(manageAD, "create_industry_org") != 0);
        userInfoDef.setAuthorizeIndustryGeneralManager(JsonUtil.getInt(manageAD, "authorize_industry_general_manager") != 0);

        userInfoDef.setMarriageActionSearch(JsonUtil.getInt(manageAD, "marriageActionSearch") != 0);
        userInfoDef.setMarriageActionAdd(JsonUtil.getInt(manageAD, "marriageActionAdd") != 0);
        userInfoDef.setMarriageActionDelete(JsonUtil.getInt(manageAD, "marriageActionDelete") != 0);

        // 位置信息
        JSONObject userLLObj = JsonUtil.getJsonObject(jo, "map_info");
        // As in parseBaseObject, map_info values replace the top-level city and hide values read
        // above.
        userInfoDef.setCityId(JsonUtil.getString(userLLObj, "cid", ""));
        userInfoDef.setCityName(JsonUtil.getString(userLLObj, "cname", ""));
        userInfoDef.setIsHide(JsonUtil.getInt(userLLObj, "is_hide"));

        // Same gps rule as parseBaseObject: index 0 is latitude, index 1 longitude, and blank or
        // "null" entries keep the earlier value.
        String[] gpsArr = JsonUtil.getStringArray(userLLObj, "gps");

        if (gpsArr != null && gpsArr.length > 1) {
            if (!StringUtils2.isBlank(gpsArr[0]) && !TextUtils.equals(gpsArr[0], "null")) {
                userInfoDef.setLatitude(Double.parseDouble(gpsArr[0]));
            }

            if (!StringUtils2.isBlank(gpsArr[1]) && !TextUtils.equals(gpsArr[1], "null")) {
                userInfoDef.setLongitude(Double.parseDouble(gpsArr[1]));
            }

        }

        return userInfoDef;
    }

    /**
     * Plain insert with no uid check. Failures are handed to ThrowableExtension.printStackTrace and not rethrown.
     */
    public static void save(UserInfoDef infoDef) {
        if (infoDef == null) {
            return;
        }

        try {
            DbHelper.save(infoDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Requires a non-empty uid because the write is keyed by it through DbHelper.replaceWhere;
     * null instances and empty uids are dropped without notice, and failures are printed rather
     * than rethrown.
     */
    public static void saveSafely(UserInfoDef userInfoDef) {
        if (userInfoDef == null || TextUtils.isEmpty(userInfoDef.getUid())) {
            return;
        }

        try {
            DbHelper.replaceWhere(userInfoDef, userInfoDef.getUid(), UserInfoDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Runs a full SQL statement on this table. Errors go to ThrowableExtension.printStackTrace, so callers get no failure
     * signal.
     */
    public static void update(String strSql) {
        try {
            DbHelper.update(strSql, UserInfoDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Wraps a SET fragment, such as the one getUpdateSQL builds, into a full statement for one
     * uid. The fragment is inserted as is, so its values must already be escaped; only the uid
     * goes through escapeSql here. Example: uid u1 and hobby = 'go' give UPDATE user_info_list SET
     * hobby = 'go' WHERE uid = 'u1'. An empty fragment or uid does nothing.
     */
    public static void update(String uid, String strSQL) {
        if (TextUtils.isEmpty(strSQL) || TextUtils.isEmpty(uid)) {
            return;
        }

        String sql = "UPDATE user_info_list"
                + " SET " + strSQL
                + " WHERE uid = '" + escapeSql(uid) + "'";

        // Logs the complete statement, user values included, before it runs.
        Timber.i("update >>> strSQl = %s", sql);

        UserInfoDef.update(sql);
    }

    /**
     * 更新用户是否是机构<br/>
     * isOrg: 机构：1，个人：0<br/>
     */
    public static void update(String uid, boolean isOrg) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // true is stored as 1 and false as 0, matching the 0/1 meaning of the isOrg field.
        String sql = "UPDATE user_info_list"
                + " SET isOrg = " + (isOrg ? 1 : 0)
                + " WHERE uid = '" + escapeSql(uid) + "'";
        UserInfoDef.update(sql);
    }

    /**
     * 更新头像地址
     */
    public static void updateAvatarUrl(String uid, String avatarThumbnail, String avatarUrl) {

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The signature takes the thumbnail before the full URL, while the statement writes
        // avatarUrl first; swapping the two arguments at a call site would store each URL in the
        // other column.
        String sql = "UPDATE user_info_list"
                + " SET avatarUrl = '" + escapeSql(avatarUrl) + "', avatarThumbnailUrl = '"
                + escapeSql(avatarThumbnail) + "'"
                + " WHERE uid = '" + escapeSql(uid) + "'";

        UserInfoDef.update(sql);

    }

    /**
     * 更新用户经纬度信息
     */
    public static void updateLL(String uid, String cityId, String cityName, double lng, double lat) {

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Longitude precedes latitude in both the parameters and the SET list. The doubles are
        // concatenated in Java's decimal form without quotes, so lng 120.25 is written as 120.25;
        // only the city strings and uid go through escapeSql.
        String sql = "UPDATE user_info_list"
                + " SET longitude = " + lng
                + ", latitude = " + lat
                + ", cityId = '" + escapeSql(cityId)
                + "', cityName = '" + escapeSql(cityName)
                + "'" + " WHERE uid = '" + escapeSql(uid) + "'";

        UserInfoDef.update(sql);

    }

    /**
     * Does nothing for an empty uid. The phone is escaped but not checked, so an empty phone would
     * be written as ''; updatePhones filters such entries out before calling.
     */
    public static void updatePhone(String uid, String phone) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        String sql = "UPDATE user_info_list"
                + " SET phone = '" + escapeSql(phone) + "'"
                + " WHERE uid = '" + escapeSql(uid) + "'";
        UserInfoDef.update(sql);
    }

    /**
     * Reads data.org_user_phones, a list of uid and phone pairs, and updates each user's phone;
     * pairs missing either value are skipped. More than 10 entries run inside one DbHelper
     * transaction, so 11 entries are committed together while 10 run as separate statements.
     */
    public static void updatePhones(JSONObject json) {
        if (json == null) {
            return;
        }

        JSONObject dataObj = JsonUtil.getJsonObject(json, "data");
        JSONArray jsonArray = JsonUtil.getJsonArray(dataObj, "org_user_phones");

        if (jsonArray != null && jsonArray.length() > 0) {
            // 数量较多时放在一个事务中批量更新
            if (jsonArray.length() > 10) {
                DbHelper.beginTransaction();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = JsonUtil.getJsonObject(jsonArray, i);
                    String phoneNum = JsonUtil.getString(jo, "phone", "");
                    String uid = JsonUtil.getString(jo, "uid", "");

                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phoneNum)) {
                        UserInfoDef.updatePhone(uid, phoneNum);
                    }

                }
                DbHelper.setTransactionSuccessful();
                DbHelper.endTransaction();
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = JsonUtil.getJsonObject(jsonArray, i, null);
                    String phoneNum = JsonUtil.getString(jo, "phone", "");
                    String uid = JsonUtil.getString(jo, "uid", "");
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phoneNum)) {
                        UserInfoDef.updatePhone(uid, phoneNum);
                    }

                }
            }

        }
    }

    public int getAuthorizationOrgCreate() {
        return authorizationOrgCreate;
    }

    public int getAuthorizeNormalManagerLevel() {
        return authorizeNormalManagerLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCanUseMemberPurchase() {
        return canUseMemberPurchase;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompany() {
        return company;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public String getCreateTypes() {
        return createTypes;
    }

    public long getDisconnectTime() {
        return disconnectTime;
    }

    public String getEmail() {
        return email;
    }

    public String getHobby() {
        return hobby;
    }

    public int getIsHide() {
        return isHide;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Scales latitude by one million and truncates toward zero with the int cast, e.g. 30.5 gives
     * 30500000 and -30.5 gives -30500000.
     */
    public int getLatitudeInt() {
        return (int) (latitude * 1E6);
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Same scaling as getLatitudeInt, e.g. longitude 120.25 gives 120250000.
     */
    public int getLongitudeInt() {
        return (int) (longitude * 1E6);
    }

    public String getMiddleAvatarUrl() {
        return middleAvatarUrl;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOfflineMsgCount() {
        return offlineMsgCount;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public int getOrgCountAuthorizeManager() {
        return orgCountAuthorizeManager;
    }

    public int getOrgCountCreated() {
        return orgCountCreated;
    }

    public int getOrgCreateAuthority() {
        return orgCreateAuthority;
    }

    public int getOrgMaxCountAuthorizeManager() {
        return orgMaxCountAuthorizeManager;
    }

    public int getOrgMaxCountCreate() {
        return orgMaxCountCreate;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfession() {
        return profession;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public String getScore() {
        return score;
    }

    public int getSeePersonWallet() {
        return seePersonWallet;
    }

    public String getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public int getUseOrg() {
        return useOrg;
    }

    public int getUsePersonRecallPhone() {
        return usePersonRecallPhone;
    }

    public boolean isAuthorizeIndustryGeneralManager() {
        return isAuthorizeIndustryGeneralManager;
    }

    public boolean isBlackMsg() {
        return isBlackMsg;
    }

    public boolean isCreateIndustry() {
        return isCreateIndustry;
    }

    public boolean isCreateIndustryOrg() {
        return isCreateIndustryOrg;
    }

    public boolean isHasIndustryGeneralAuthority() {
        return hasIndustryGeneralAuthority;
    }

    public boolean isMarriageActionAdd() {
        return isMarriageActionAdd;
    }

    public boolean isMarriageActionDelete() {
        return isMarriageActionDelete;
    }

    public boolean isMarriageActionSearch() {
        return isMarriageActionSearch;
    }

    public void setAuthorizationOrgCreate(int authorizationOrgCreate) {
        this.authorizationOrgCreate = authorizationOrgCreate;
    }

    public void setAuthorizeIndustryGeneralManager(boolean isAuthorizeIndustryGeneralManager) {
        this.isAuthorizeIndustryGeneralManager = isAuthorizeIndustryGeneralManager;
    }

    public void setAuthorizeNormalManagerLevel(int authorizeNormalManagerLevel) {
        this.authorizeNormalManagerLevel = authorizeNormalManagerLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Nothing in this class calls this, so the value comes only from callers or the stored row.
     */
    public void setBlackMsg(boolean isBlackMsg) {
        this.isBlackMsg = isBlackMsg;
    }

    public void setCanUseMemberPurchase(int canUseMemberPurchase) {
        this.canUseMemberPurchase = canUseMemberPurchase;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setCreateIndustryOrg(boolean isCreateIndustryOrg) {
        this.isCreateIndustryOrg = isCreateIndustryOrg;
    }

    /**
     * The stored column can also be changed directly with the statement from
     * getUpdateCreateTypesSQL, without going through this setter.
     */
    public void setCreateTypes(String createTypes) {
        this.createTypes = createTypes;
    }

    public void setDisconnectTime(long disconnectTime) {
        this.disconnectTime = disconnectTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasIndustryGeneralAuthority(boolean hasIndustryGeneralAuthority) {
        this.hasIndustryGeneralAuthority = hasIndustryGeneralAuthority;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIsCreateIndustry(boolean isCreateIndustry) {
        this.isCreateIndustry = isCreateIndustry;
    }

    /**
     * Each parser calls this twice, first with the top-level is_hide and then with
     * map_info.is_hide, and the second value is kept.
     */
    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    /**
     * Nothing in this class calls this; the field otherwise stays at its default of 1.
     */
    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    /**
     * The parsers call this with lat and may call it again with gps[0]; the later call wins.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMarriageActionAdd(boolean isMarriageActionAdd) {
        this.isMarriageActionAdd = isMarriageActionAdd;
    }

    public void setMarriageActionDelete(boolean isMarriageActionDelete) {
        this.isMarriageActionDelete = isMarriageActionDelete;
    }

    public void setMarriageActionSearch(boolean isMarriageActionSearch) {
        this.isMarriageActionSearch = isMarriageActionSearch;
    }

    public void setMiddleAvatarUrl(String middleAvatarUrl) {
        this.middleAvatarUrl = middleAvatarUrl;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Stores the value as given; trimming happens in the parsers before this call.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOfflineMsgCount(int offlineMsgCount) {
        this.offlineMsgCount = offlineMsgCount;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOrgCountAuthorizeManager(int orgCountAuthorizeManager) {
        this.orgCountAuthorizeManager = orgCountAuthorizeManager;
    }

    public void setOrgCountCreated(int orgCountCreated) {
        this.orgCountCreated = orgCountCreated;
    }

    public void setOrgCreateAuthority(int orgCreateAuthority) {
        this.orgCreateAuthority = orgCreateAuthority;
    }

    public void setOrgMaxCountAuthorizeManager(int orgMaxCountAuthorizeManager) {
        this.orgMaxCountAuthorizeManager = orgMaxCountAuthorizeManager;
    }

    /**
     * Both parsers pass 5000 as the JsonUtil fallback for this value, unlike the other org counts.
     */
    public void setOrgMaxCountCreate(int orgMaxCountCreate) {
        this.orgMaxCountCreate = orgMaxCountCreate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Only parseLoginObject fills this; parseBaseObject leaves the empty default.
     */
    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSeePersonWallet(int seePersonWallet) {
        this.seePersonWallet = seePersonWallet;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The uid is the row key for saveSafely and every UPDATE here, so changing it on a loaded
     * object makes later saves target a different row.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUseOrg(int useOrg) {
        this.useOrg = useOrg;
    }

    /**
     * The parsers store the raw integer from manage_authority.use_person_recall_phone without
     * turning it into a boolean, unlike the industry and marriage flags.
     */
    public void setUsePersonRecallPhone(int usePersonRecallPhone) {
        this.usePersonRecallPhone = usePersonRecallPhone;
    }
}
