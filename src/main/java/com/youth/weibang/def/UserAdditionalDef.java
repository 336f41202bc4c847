/*
 * Holds one user's supplementary profile record in the table user_additional_list, plus the static
 * helpers that move it between server JSON and the local database. parseObject builds a record
 * from the user_additional_attr object of a response, and save writes a whole record keyed by uid
 * through saveSafelyByWhere. The update overloads patch selected columns: server-named
 * ContentValues keys become SET clauses named after the fields, those clauses are wrapped in an
 * UPDATE for the uid, and the finished statement goes to DbHelper. Reads go through
 * getDbUserAdditionalDef and findAllByWhere, which fall back to a default record or an empty list.
 * Each DbHelper call here prints and swallows its exception.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用户相关资料
 */

@Table(name = "user_additional_list")
public class UserAdditionalDef {

    @Transient
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Row id. The helpers below never look rows up by it; they find and replace rows by uid.
     */
    private int id = 0;
    private String uid = "";
    /**
     * Defaults to -1, so an unset birth date is distinct from the 0 epoch timestamp. parseObject
     * always overwrites it with whatever JsonUtil.getLong yields.
     */
    private long dateBirth = -1L;                   // 出生日期（时间戳）
    private String politicalStatus = "";            // 政治面貌
    private String branchWork = "";                 // 从事行业领域
    private String speciality = "";                 // 专长
    private String blueRibbon = "";                 // 蓝丝带身份
    private String administration = "";             // 行政区域
    /**
     * Integer code, written unquoted by update(uid, values).
     */
    private int maritalStatus = 0;                  // 婚姻状况
    private int multiCommuting = 0;                 // 是否异地跑动
    private String fullName = "";                   // 真实姓名
    /**
     * Raw JSON text taken from custom_attribute; this class stores it as a string and never parses
     * it.
     */
    private String extendAttributeJson = "";        // 自定义扩展属性数据（json）

    /**
     * Returns null only when object is null. Otherwise every field except id is read from the
     * nested user_additional_attr object, and the uid comes from the argument rather than from the
     * JSON.
     */
    public static UserAdditionalDef parseObject(String uid, JSONObject object) {

        if (null == object)
            return null;

        UserAdditionalDef def = new UserAdditionalDef();

        def.setUid(uid);

        // No check is made that the nested object exists; if it is absent, each JsonUtil getter
        // below decides what the field receives.
        JSONObject jsonObject = JsonUtil.getJsonObject(object, "user_additional_attr");

        def.setDateBirth(JsonUtil.getLong(jsonObject, "date_of_birth"));
        def.setPoliticalStatus(JsonUtil.getString(jsonObject, "political_status"));
        def.setBranchWork(JsonUtil.getString(jsonObject, "branch_of_work"));
        def.setSpeciality(JsonUtil.getString(jsonObject, "speciality"));
        def.setMaritalStatus(JsonUtil.getInt(jsonObject, "marital_status"));
        def.setMultiCommuting(JsonUtil.getInt(jsonObject, "whether_elsewhere_commuting"));
        def.setBlueRibbon(JsonUtil.getString(jsonObject, "blue_ribbon"));
        def.setAdministration(JsonUtil.getString(jsonObject, "administration"));
        def.setFullName(JsonUtil.getString(jsonObject, "full_name"));
        def.setExtendAttributeJson(JsonUtil.getString(jsonObject, "custom_attribute"));

        return def;
    }

    /**
     * A record without a uid is not written, because uid is the only key used to locate the row.
     * def must be non-null, since getUid runs before the null check in saveSafelyByWhere.
     */
    public static void save(UserAdditionalDef def) {

        if (TextUtils.isEmpty(def.getUid())) return;

        // Example: the uid O'Neil becomes the condition uid = 'O''Neil'.
        saveSafelyByWhere(def, "uid = '" + escapeSql(def.getUid()) + "'");
    }

    /**
     * Replaces the row matching where with def. Exceptions are passed to ThrowableExtension.printStackTrace and not rethrown,
     * so callers get no failure signal.
     */
    public static void saveSafelyByWhere(UserAdditionalDef def, String where) {

        if (def == null) return;

        try {
            DbHelper.replaceWhereArgs(def, where, UserAdditionalDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs a complete SQL statement as given. Failures are reported through ThrowableExtension.printStackTrace, not thrown.
     */
    public static void update(String sql) {

        try {

            // The string is run exactly as given; the overloads below build it and pass every
            // quoted value through escapeSql first.
            DbHelper.update(sql, UserAdditionalDef.class);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // 单引号加倍，使值可安全放入SQL字符串常量
    private static String escapeSql(String value) {
        // Example: it's becomes it''s, which SQLite reads back as it's inside a quoted literal. A
        // null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Turns a ContentValues patch keyed by the server's JSON names (the same names parseObject
     * reads) into a comma-separated list of column assignments named after the fields, then hands
     * the list to update(uid, contentSQL). Keys the method does not know are ignored. An empty uid
     * or null values does nothing.
     */
    public static void update(String uid, ContentValues values) {

        if (StringUtils2.isEmptyOrNullText(uid) || null == values) {
            return;
        }

        Timber.i("uid = %s, values = %s", uid, values.toString());

        String strSQl = "";

        // Numeric columns are written unquoted, and string columns are quoted after escapeSql.
        // Every assignment ends with a comma, which is trimmed below.
        if (values.containsKey("date_of_birth"))
            strSQl = strSQl + "dateBirth = " + values.getAsLong("date_of_birth") + ",";

        if (values.containsKey("political_status"))
            strSQl = strSQl + "politicalStatus = '" + escapeSql(values.getAsString("political_status")) + "',";

        if (values.containsKey("branch_of_work"))
            strSQl = strSQl + "branchWork = '" + escapeSql(values.getAsString("branch_of_work")) + "',";

        if (values.containsKey("speciality"))
            strSQl = strSQl + "speciality = '" + escapeSql(values.getAsString("speciality")) + "',";

        if (values.containsKey("marital_status"))
            strSQl = strSQl + "maritalStatus = " + values.getAsInteger("marital_status") + ",";

        if (values.containsKey("whether_elsewhere_commuting"))
            strSQl = strSQl + "multiCommuting = " + values.getAsInteger("whether_elsewhere_commuting") + ",";

        if (values.containsKey("blue_ribbon"))
            strSQl = strSQl + "blueRibbon = '" + escapeSql(values.getAsString("blue_ribbon")) + "',";

        if (values.containsKey("administration"))
            strSQl = strSQl + "administration = '" + escapeSql(values.getAsString("administration")) + "',";

        if (values.containsKey("full_name"))
            strSQl = strSQl + "fullName = '" + escapeSql(values.getAsString("full_name")) + "',";

        if (values.containsKey("custom_attribute"))
            strSQl = strSQl + "extendAttributeJson = '" + escapeSql(values.getAsString("custom_attribute")) + "',";

        // If no known key was present, the string stays empty and no statement is issued.
        if (!TextUtils.isEmpty(strSQl)) {
            // Drops the trailing comma. Example: values {marital_status=2, full_name=Li} build
            // maritalStatus = 2,fullName = 'Li', which becomes maritalStatus = 2,fullName = 'Li'
            // without the final comma. The order always follows the if sequence above, not the
            // order of values.
            strSQl = strSQl.substring(0, strSQl.length() - 1);

            Timber.i("update >>> substring contentSQL = %s", strSQl);

            update(uid, strSQl);

        }

    }

    /**
     * contentSQL is inserted verbatim as the SET list, so any values in it must already be
     * escaped; only the uid is escaped here. Example: uid u1 with speciality = 'x' gives UPDATE
     * user_additional_list SET speciality = 'x' WHERE uid = 'u1'. If either argument is empty,
     * nothing runs.
     */
    public static void update(String uid, String contentSQL) {

        if (TextUtils.isEmpty(contentSQL) || TextUtils.isEmpty(uid)) {
            return;
        }

        String strSQl = "UPDATE user_additional_list SET " + contentSQL + " WHERE uid = '" + escapeSql(uid) + "'";

        Timber.i("update >>> strSQl = %s", strSQl);

        update(strSQl);

    }

    /**
     * Always returns an instance. That is the first row matching uid, or a new default record
     * (dateBirth -1, all strings empty) when uid is empty, nothing matches or the query failed.
     * Callers can tell a stored row from a default only by its contents.
     */
    public static UserAdditionalDef getDbUserAdditionalDef(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return new UserAdditionalDef();
        }

        String where = "uid = '" + escapeSql(uid) + "'";
        List<UserAdditionalDef> defs = findAllByWhere(where);

        if (null != defs && defs.size() > 0) {
            return defs.get(0);
        } else {
            return new UserAdditionalDef();
        }
    }

    /**
     * An empty where skips the query and yields an empty list. A thrown exception or a null result
     * from DbHelper also yields an empty list, so callers never receive null.
     */
    public static List<UserAdditionalDef> findAllByWhere(String where) {

        List<UserAdditionalDef> defList = new ArrayList<>();

        if (TextUtils.isEmpty(where)) defList = new ArrayList<>();

        try {
            if (!TextUtils.isEmpty(where)) {
                defList = DbHelper.findAllByWhereArgs(UserAdditionalDef.class, where);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (null != defList) {
            return defList;
        } else {
            return new ArrayList<>();
        }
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

    /**
     * Returns -1 for a default record, such as the one getDbUserAdditionalDef gives when no row
     * exists.
     */
    public long getDateBirth() {
        return dateBirth;
    }

    public void setDateBirth(long dateBirth) {
        this.dateBirth = dateBirth;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getBranchWork() {
        return branchWork;
    }

    public void setBranchWork(String branchWork) {
        this.branchWork = branchWork;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getBlueRibbon() {
        return blueRibbon;
    }

    public void setBlueRibbon(String blueRibbon) {
        this.blueRibbon = blueRibbon;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getMultiCommuting() {
        return multiCommuting;
    }

    public void setMultiCommuting(int multiCommuting) {
        this.multiCommuting = multiCommuting;
    }

    /**
     * The custom_attribute JSON exactly as received or stored.
     */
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
}
