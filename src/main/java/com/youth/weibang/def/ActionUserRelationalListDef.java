/*
 * Maps the action_user_relational_list table, one row per user in an activity, and offers static
 * helpers to parse it from server JSON, store it, delete it, count members and build where
 * clauses. Every DbHelper call prints an exception instead of throwing it. Text that its own
 * methods splice into SQL has single quotes doubled by escapeSqlText, while deleteByWhere passes
 * its argument as given. The online count joins with user_info_list, the same table
 * ActionUserListDef reads.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 *  功能说明:  活动用户关系表
 */

@Table(name="action_user_relational_list")
public class ActionUserRelationalListDef {

    /**
     * 序列化
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Not set by parseObject, so parsed rows keep zero here.
     */
    private int id = 0;             // 主键
    private String uid = "";        // 用户UID
    private String actionId = "";      // 活动ID
    private String actionRemark = "";     // 用户在活动的备注
    private String createOrgId = "";    // 活动所属部门（org_id）
    /**
     * Not filled by parseObject, so parsed rows keep empty pinyin.
     */
    private String pinYin = "";         // 拼音
    /**
     * Unlike the other text fields it has no initial value and stays null until set.
     */
    private String extraDesc;

    /**
     * Only uid and activity_id are read from the JSON; remark, org id and pinyin keep their empty
     * defaults. A null object gives a default instance, never null.
     */
    public static ActionUserRelationalListDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return new ActionUserRelationalListDef();
        }

        ActionUserRelationalListDef actionUserRelationalListDef = new ActionUserRelationalListDef();

        actionUserRelationalListDef.setUid(JsonUtil.getString(jsonObject, "uid"));
        actionUserRelationalListDef.setActionId(JsonUtil.getString(jsonObject, "activity_id"));

        return actionUserRelationalListDef;
    }

    /**
     * Null or empty input gives an empty list; since parseObject never returns null, every index
     * adds one entry.
     */
    public static List<ActionUserRelationalListDef> parseArray(JSONArray jsonArray) {

        List<ActionUserRelationalListDef> actionUserRelationalListDefList = new ArrayList<ActionUserRelationalListDef>();

        if (null == jsonArray || jsonArray.length() <= 0) {
            return actionUserRelationalListDefList;
        }

        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            ActionUserRelationalListDef tmp = parseObject(jsonObject);
            if (null != tmp) {
                actionUserRelationalListDefList.add(tmp);
            }
        }
        return actionUserRelationalListDefList;
    }

    /**
     * Inserts one row through DbHelper.save; null input is ignored.
     */
    public static void save(ActionUserRelationalListDef actionUserRelationalListDef){
        if (null == actionUserRelationalListDef) {
            return;
        }

        try {
            DbHelper.save(actionUserRelationalListDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Removes every relation of the activity, that is all of its members, not one user. A null id
     * becomes the text null.
     */
    public static void deleteByActionId(final String actionRelationalId) {
        deleteByWhere("actionId = '" + escapeSqlText(actionRelationalId) + "'");
    }

    /**
     * Doubles single quotes so the value stays one SQL literal; a'b becomes a''b.
     */
    private static String escapeSqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The where text is passed on unchanged. Errors are reported through ThrowableExtension.printStackTrace and are not
     * rethrown.
     */
    public static void deleteByWhere(final String whereSQL) {
        try {
            DbHelper.deleteByWhere(ActionUserRelationalListDef.class, whereSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs an aggregate query; empty SQL, a failure or a null result give an empty DbModel.
     */
    public static DbModel findDbModelBySQL(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new DbModel();
        }

        DbModel resultObj = null;

        try {
            resultObj = DbHelper.queryDbModel(strSQL, ActionUserRelationalListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null == resultObj ? new DbModel() : resultObj;
    }

    /**
     * 通过actionId获得用户数目
     */
    public static int getActionUserCount(String actionId) {

        // An empty id returns zero without a query; a failed query also ends as zero through the
        // num_count check below.
        if (TextUtils.isEmpty(actionId)) {
            return 0;
        }

        String sql = "SELECT COUNT(1) AS num_count FROM action_user_relational_list WHERE actionId = '" + escapeSqlText(actionId) + "'";
        DbModel result = findDbModelBySQL(sql);


        if (result != null && result.get("num_count") != null) {
            return result.getInt("num_count");
        } else {
            return 0;
        }

    }

    /**
     * 通过actionId获取在线人数数目
     */
    public static int getOnLineUserCount(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return 0;
        }

        // The status = 1 test sits in the ON clause of an inner join, where it filters the same as
        // WHERE would; only relation rows whose uid has a user_info_list row are counted.
        String sql = "SELECT COUNT(1) AS num_count FROM user_info_list INNER JOIN " +
                "action_user_relational_list ON user_info_list.uid = action_user_relational_list.uid" +
                " AND actionId = '" + escapeSqlText(actionId) + "' AND status = 1";
        DbModel result = findDbModelBySQL(sql);

        if (result != null && result.get("num_count") != null) {
            return result.getInt("num_count");
        } else {
            return 0;
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Works like the action table's builder, with a w_uid clause added after w_actionId. Example
     * with keyword AND, w_actionId a1 and w_uid u2: " actionId = 'a1' AND uid = 'u2' AND" is
     * trimmed to " actionId = 'a1' AND uid = 'u2'".
     */
    public static String getWhereSQL(ContentValues contentValues) {

        if (null == contentValues) {
            return "";
        }

        String keyword = "";
        String strWhere = "";

        if (contentValues.containsKey("keyword")) {
            keyword = contentValues.getAsString("keyword");
        }

        if (contentValues.containsKey("w_actionId")) {
            strWhere += " actionId = '" + escapeSqlText(contentValues.getAsString("w_actionId")) + "' " + keyword;
        }

        if (contentValues.containsKey("w_uid")) {
            strWhere += " uid = '" + escapeSqlText(contentValues.getAsString("w_uid")) + "' " + keyword;
        }

        // Trims the space and keyword after the last clause; when neither key is present the text
        // stays empty and LIMIT is skipped.
        if (!TextUtils.isEmpty(strWhere)) {

            // 去掉末尾多余的连接关键字
            strWhere = strWhere.substring(0, strWhere.length() - (keyword.length() + 1));

            if (contentValues.containsKey("LIMIT")) {
                strWhere += " LIMIT " + contentValues.getAsInteger("LIMIT");
            }

            Timber.i("getWhereSQL >>> strWhere = %s", strWhere);

        }

        return strWhere;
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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }
}
