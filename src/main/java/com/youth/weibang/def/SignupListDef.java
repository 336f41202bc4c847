/*
 * Holds one signup entry and moves it between server JSON, the local signup_list table and
 * outgoing JSON. parseObject and parseArray build instances from server objects, and getJSONObject
 * writes a subset of the fields back under the same keys. The static database helpers read and
 * write rows through DbHelper using hand-built WHERE clauses, in which escapeSql doubles every
 * single quote. getDbSignupListDefByRelId goes through SignupRelationDef, so a relation row must
 * be saved before a signup can be found by relation ID. Database errors are printed and swallowed,
 * so callers get an empty list, null or nothing instead of an exception.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This table name must match the literal signup_list in update(signupId, imgUrl). The fields
 * topImgUrl and signupId appear by name as columns in the hand-written SQL, so renaming any of
 * them breaks those statements.
 */
@Table(name = "signup_list")
public class SignupListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String signupId = "";
    private String title = "";
    private String titleColor = "";
    private String content = "";
    private String contentColor = "";
    private String topImgFileName = "";
    private String topImgUrl = "";
    private String topImgId = "";
    private int userCount = 0;
    private boolean isClose = false;
    private boolean isMySignup = false;
    private boolean isSetReconfirm = false;
    private long closeTime = 0;
    /**
     * Stored as a ResultVibType ordinal and defaulting to GONE (0); convert it back with
     * ResultVibType.getType, which maps out-of-range values to GONE.
     */
    private int resultVisibleType = ResultVibType.GONE.ordinal();
    private int userCountLimit = 0;
    /**
     * Both gender limits start at -1, and parseObject passes the same -1 as the fallback argument
     * when reading them; userCountLimit starts at 0 instead.
     */
    private int maleCountLimit = -1;
    private int femaleCountLimit = -1;
    private int signinUserCount = 0;
    private long createTime = 0;
    private long modifyTime = 0;

    public SignupListDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSignupId() {
        return signupId;
    }

    public void setSignupId(String signupId) {
        this.signupId = signupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getTopImgFileName() {
        return topImgFileName;
    }

    public void setTopImgFileName(String topImgFileName) {
        this.topImgFileName = topImgFileName;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public String getTopImgId() {
        return topImgId;
    }

    public void setTopImgId(String topImgId) {
        this.topImgId = topImgId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setIsClose(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isMySignup() {
        return isMySignup;
    }

    public void setIsMySignup(boolean isMySignup) {
        this.isMySignup = isMySignup;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isSetReconfirm() {
        return isSetReconfirm;
    }

    public void setIsSetReconfirm(boolean isSetReconfirm) {
        this.isSetReconfirm = isSetReconfirm;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public int getResultVisibleType() {
        return resultVisibleType;
    }

    public void setResultVisibleType(int resultVisibleType) {
        this.resultVisibleType = resultVisibleType;
    }

    public int getUserCountLimit() {
        return userCountLimit;
    }

    public void setUserCountLimit(int userCountLimit) {
        this.userCountLimit = userCountLimit;
    }

    public int getMaleCountLimit() {
        return maleCountLimit;
    }

    public void setMaleCountLimit(int maleCountLimit) {
        this.maleCountLimit = maleCountLimit;
    }

    public int getFemaleCountLimit() {
        return femaleCountLimit;
    }

    public void setFemaleCountLimit(int femaleCountLimit) {
        this.femaleCountLimit = femaleCountLimit;
    }

    public int getSigninUserCount() {
        return signinUserCount;
    }

    public void setSigninUserCount(int signinUserCount) {
        this.signinUserCount = signinUserCount;
    }

    /**
     * Server values and the stored int are ordinals of these constants, so reordering or inserting
     * a constant changes what existing values mean.
     */
    public enum ResultVibType {
        GONE,                  // 不可见
        AFTER_VISIBLE,         // 报名结束后可见
        VISIBLE;               // 始终可见

        public static ResultVibType getType(int type) {
            // Example: getType(1) returns AFTER_VISIBLE, while getType(-1) or getType(3) falls
            // back to GONE instead of throwing ArrayIndexOutOfBoundsException.
            if (type < 0 || type >= ResultVibType.values().length) {
                return GONE;
            }

            return ResultVibType.values()[type];
        }
    }

    public static List<SignupListDef> parseArray(JSONArray jsonArray) {

        // Null and empty input both return a new mutable empty list, so this method never returns
        // null.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return new ArrayList<SignupListDef>();
        }

        List<SignupListDef> signupListDefs = new ArrayList<SignupListDef>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // parseObject returns null only when getJsonObject gives it null, and such elements
            // are skipped, so the list holds only parsed signups.
            SignupListDef signupListDef = parseObject(JsonHelper.getJsonObject(jsonArray, i));
            if (signupListDef == null) {
                continue;
            }

            signupListDefs.add(signupListDef);
        }

        return signupListDefs;
    }

    /**
     * Builds request JSON from a signup, and a null def gives an empty object rather than null.
     * parseObject also reads the top image URL, signupusercount, is_close, is_signup, create_time
     * and modify_time, but none of these are written here, so parsing this output loses them.
     */
    public static JSONObject getJSONObject(SignupListDef def) {
        JSONObject jsonObject = new JSONObject();

        if (def == null) return jsonObject;

        try {
            jsonObject.put("signup_id", def.getSignupId());                                             // 报名ID
            // Written as 1 or 0 because parseObject reads this key as an int and treats any
            // non-zero value as true.
            jsonObject.put("is_set_reconfirm", def.isSetReconfirm() ? 1 : 0);                          // 报名后需要提供确认码
            jsonObject.put("signup_close_time", def.getCloseTime());                                    // 报名截止时间
            jsonObject.put("signup_result_visible_type", def.getResultVisibleType());                   // 报名记录可见类型
            jsonObject.put("signup_title", def.getTitle());                                             // 报名标题
            jsonObject.put("signup_title_color", def.getTitleColor());                                  // 报名标题颜色
            jsonObject.put("signup_content", def.getContent());                                         // 报名内容
            jsonObject.put("signup_content_color", def.getContentColor());                              // 报名内容颜色
            jsonObject.put("signup_top_pic_sid", def.getTopImgId());                                    // 报名顶部图片ID
            jsonObject.put("signup_top_pic_filename", def.getTopImgFileName());                         // 报名顶部图片文件名
            jsonObject.put("signup_usercount_limit", def.getUserCountLimit());                          // 报名人数限制
            jsonObject.put("signup_malecount_limit", def.getMaleCountLimit());                          // 报名男性人数限制
            jsonObject.put("signup_femalecount_limit", def.getFemaleCountLimit());                      // 报名女性人数限制
            jsonObject.put("signin_user_count", def.getSigninUserCount());                              // 已签到人数

        } catch (JSONException e) {
            // A failed put is only printed, and the object is returned with whatever keys were
            // added before it.
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject;

    }

    /**
     * 解析报名对象
     */
    public static SignupListDef parseObject(JSONObject jsonObject) {

        // Null input returns null, and parseArray relies on this to drop the element.
        if (jsonObject == null) return null;

        SignupListDef def = new SignupListDef();

        def.setSignupId(JsonHelper.getString(jsonObject, "signup_id"));  // 报名ID
        def.setTitle(JsonHelper.getString(jsonObject, "signup_title"));  // 报名标题
        def.setTitleColor(JsonHelper.getString(jsonObject, "signup_title_color"));  // 报名标题颜色
        def.setContent(JsonHelper.getString(jsonObject, "signup_content"));  // 报名内容信息
        def.setContentColor(JsonHelper.getString(jsonObject, "signup_content_color")); // 报名内容颜色
        def.setTopImgFileName(JsonHelper.getString(jsonObject, "signup_top_pic_filename")); // 顶部图片文件名
        def.setTopImgUrl(JsonHelper.getString(jsonObject, "signup_top_pic_url")); // 顶部图片URL
        // userCount is read only from the key signupusercount, and getJSONObject never sends it
        // back.
        def.setUserCount(JsonHelper.getInt(jsonObject, "signupusercount")); // 报名人数
        // The server sends these flags as ints, and any non-zero value becomes true, so 1 and 2
        // both mean closed.
        def.setIsClose(JsonHelper.getInt(jsonObject, "is_close") != 0); // 报名是否关闭
        def.setIsMySignup(JsonHelper.getInt(jsonObject, "is_signup") != 0); // 是否已报名
        def.setCreateTime(JsonHelper.getLong(jsonObject, "create_time")); // 创建时间
        def.setModifyTime(JsonHelper.getLong(jsonObject, "modify_time")); // 修改时间
        def.setIsSetReconfirm(JsonHelper.getInt(jsonObject, "is_set_reconfirm") != 0); // 报名是否需要提供确认码
        def.setCloseTime(JsonHelper.getLong(jsonObject, "signup_close_time")); // 报名截止时间
        def.setResultVisibleType(JsonHelper.getInt(jsonObject, "signup_result_visible_type")); // 报名记录可见类型
        def.setUserCountLimit(JsonHelper.getInt(jsonObject, "signup_usercount_limit")); // 总报名人数限制
        def.setMaleCountLimit(JsonHelper.getInt(jsonObject, "signup_malecount_limit", -1)); // 报名男性人数限制
        def.setFemaleCountLimit(JsonHelper.getInt(jsonObject, "signup_femalecount_limit", -1)); // 报名女性人数限制
        def.setSigninUserCount(JsonHelper.getInt(jsonObject, "signin_user_count")); // 已签到人数

        return def;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    // 转义单引号, 防止拼接SQL时被注入
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside one SQL string literal: the ID ab'c
        // becomes ab''c, giving signupId = 'ab''c'. Null comes back as null, which string
        // concatenation then writes as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 根据报名ID,查询数据库中的报名数据
     */
    public static SignupListDef getDbSignupListDefBySigId(String signupId) {

        // A null or empty ID returns null without touching the database.
        if (TextUtils.isEmpty(signupId))
            return null;

        // LIMIT 1 is appended to the condition text so the query asks for a single row; for the ID
        // s1 the text is signupId = 's1' LIMIT 1.
        String where = "signupId = '" + escapeSql(signupId) + "' LIMIT 1";

        List<SignupListDef> dbSignupListDefList = findAllByWhere(where);

        // findAllByWhere returns an empty list when nothing matches or the query fails, and both
        // cases end here as null.
        if (dbSignupListDefList != null && dbSignupListDefList.size() > 0) {
            return dbSignupListDefList.get(0);
        }

        return null;
    }

    /**
     * 根据关联ID查询报名
     */
    public static SignupListDef getDbSignupListDefByRelId(String relationId) {

        // Two lookups: the relation table maps relationId to a signupId, then the signup table is
        // queried by that signupId. A missing relation row, or one with an empty signupId, returns
        // null.
        if (TextUtils.isEmpty(relationId))
            return null;

        SignupRelationDef def = SignupRelationDef.getDbSignupRelationDef(relationId);
        if (def == null || TextUtils.isEmpty(def.getSignupId()))
            return null;

        return SignupListDef.getDbSignupListDefBySigId(def.getSignupId());
    }

    /**
     * 数据库批量更新
     */
    public static void update(String sql) {
        // Empty input is ignored. Any exception from DbHelper.update is printed and swallowed, so
        // a caller cannot tell whether rows changed.
        if (TextUtils.isEmpty(sql)) {
            return;
        }

        try {
            DbHelper.update(sql, SignupListDef.class);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 更新顶部图片链接
     */
    public static void update(String signupId, String imgUrl) {
        // Both values must be non-empty, so this method cannot clear a stored image URL. Both
        // values are escaped before being quoted: for signupId s1 and imgUrl a'b.png, the
        // statement sets topImgUrl = 'a''b.png' WHERE signupId = 's1'.
        if (TextUtils.isEmpty(signupId) || TextUtils.isEmpty(imgUrl)) {
            return;
        }

        String sql = "UPDATE signup_list SET topImgUrl = '" + escapeSql(imgUrl) + "' WHERE signupId = '" + escapeSql(signupId) + "'";
        update(sql);
    }

    public static void saveSafelyByWhere(SignupListDef dbSignupListDef) {

        // Rows are matched on signupId, so a def without one is dropped, and two defs with the
        // same signupId target the same condition.
        if (dbSignupListDef == null || TextUtils.isEmpty(dbSignupListDef.getSignupId())) {
            return;
        }

        String whereStr = "signupId = '" + escapeSql(dbSignupListDef.getSignupId()) + "'";
        saveSafelyByWhere(dbSignupListDef, whereStr);
    }

    /**
     * 安全的保存到数据库(根据参数)
     */
    public static void saveSafelyByWhere(SignupListDef dbSignupListDef, String whereStr) {

        // The condition is passed on unchecked and unescaped, so callers that build it by hand
        // must escape quoted values themselves, as the one-argument overload does. Exceptions are
        // printed and swallowed.
        if (dbSignupListDef == null) {
            return;
        }

        try {
            DbHelper.replaceWhereArgs(dbSignupListDef, whereStr, SignupListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 根据SQL语句, 查询所有符合条件的数据
     */
    public static List<SignupListDef> findAllByWhere(String where) {

        // An empty condition returns an empty list rather than every row. The result is never
        // null: a failed query and a null result from DbHelper both become a new empty list.
        if (TextUtils.isEmpty(where)) {
            return new ArrayList<SignupListDef>();
        }

        List<SignupListDef> dbSignupListDefs = null;

        try {
            dbSignupListDefs = DbHelper.findAllByWhereArgs(SignupListDef.class, where);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (dbSignupListDefs != null) {
            return dbSignupListDefs;
        }

        return new ArrayList<SignupListDef>();

    }
}
