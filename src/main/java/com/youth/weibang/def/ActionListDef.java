/*
 * Maps the action_list table of activities to a persistent object and wraps its reads and writes
 * in static helpers over DbHelper. Server JSON becomes instances through parseObject and
 * parseArray, which also derive the lowercase pinyin of the title so that listing and search can
 * use it. Every DbHelper call is wrapped so that an exception is printed and not thrown. The
 * finders return an empty list, a default instance or an empty DbModel rather than null, except
 * listSearch on empty input. Text values spliced into hand-built SQL have their single quotes
 * doubled, while raw where and SQL text is handed on as given.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 *  功能说明:  活动信息表
 */

@Table(name="action_list")
public class ActionListDef {

    /**
     * 序列化
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of action_list; findById, deleteByActionId, isExistInActionList and saveSafely
     * all address rows by this value.
     */
    @Id
    private String actionId = "";           // 活动ID

    private String createUid = "";          // 活动创建者ID（uid）

    private String createOrgId = "";        // 活动所属部门（org_id）

    private String actionTitle = "";        // 活动标题
    /**
     * Set from the JSON count field; getUpdateSQL can also rewrite it in place from a totalCount
     * content value.
     */
    private int totalCount = 0;             // 活动总人数
    private int lifeCycle = 0;              // 活动生命周期
    private long createTime = 0;            // 创建时间

    private long modifyTime = 0;            // 最后一次修改时间

    /**
     * Not filled by parseObject, so parsed rows start valid; getUpdateSQL writes it as a number
     * taken from the isVaild content value.
     */
    private boolean isVaild = true;         // 是否有效

    /**
     * Neither parseObject nor any SQL here sets it, so it stays zero unless a caller sets it.
     */
    private int offlineMsgCount = 0;        // 未读消息数

    /**
     * Derived only when parsing, from the title; getDbActionList orders by it and listSearch
     * matches against it.
     */
    private String pinYin = "";             // 活动标题的拼音，用于搜索和排序

    /**
     * Not set by parseObject, so it keeps its empty initial text.
     */
    private String extraDesc = "";

    /**
     * Builds one instance from a server JSON object, mapping activity_id, create_uid,
     * create_org_id, title, lifecycle, count, create_time and modify_time onto fields. A null
     * object yields a fresh instance with default values, so the result is never null.
     */
    public static ActionListDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return new ActionListDef();
        }

        ActionListDef actionListDef = new ActionListDef();
        actionListDef.setActionId(JsonUtil.getString(jsonObject, "activity_id"));
        actionListDef.setCreateUid(JsonUtil.getString(jsonObject, "create_uid"));
        actionListDef.setCreateOrgId(JsonUtil.getString(jsonObject, "create_org_id"));
        actionListDef.setActionTitle(JsonUtil.getString(jsonObject, "title"));
        actionListDef.setLifeCycle(JsonUtil.getInt(jsonObject, "lifecycle"));
        actionListDef.setTotalCount(JsonUtil.getInt(jsonObject, "count"));
        actionListDef.setCreateTime(JsonUtil.getLong(jsonObject, "create_time"));
        actionListDef.setModifyTime(JsonUtil.getLong(jsonObject, "modify_time"));
        // Must come after setActionTitle, because the pinyin is computed from the title already
        // stored.
        actionListDef.setPinYin(AppNavigator.toLowerPinyin(actionListDef.getActionTitle()));


        return actionListDef;
    }

    /**
     * Parses the elements in index order; null or empty input gives an empty list. Because
     * parseObject never returns null, the null check never drops an entry and each index adds one.
     */
    public static List<ActionListDef> parseArray(JSONArray jsonArray) {

        List<ActionListDef> actionlistDefList = new ArrayList<ActionListDef>();

        if (null == jsonArray || jsonArray.length() <= 0) {
            return actionlistDefList;
        }

        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            ActionListDef tmp = parseObject(jsonObject);
            if (null != tmp) {
                actionlistDefList.add(tmp);
            }
        }
        return actionlistDefList;
    }

    /**
     * Inserts the instance through DbHelper.save; a null argument is ignored.
     */
    public static void save(ActionListDef actionDef) {

        if (null == actionDef) {
            return;
        }
        try {
            DbHelper.save(actionDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Deletes every row whose actionId equals the given text after its quotes are doubled; a null
     * argument becomes the text null through String.valueOf.
     */
    public static void deleteByActionId(String where) {
        deleteByWhere("actionId = '" + escapeSqlText(where) + "'");
    }

    /**
     * Doubles each single quote so the value stays inside one SQL string literal; for example
     * O'Neil becomes O''Neil.
     */
    private static String escapeSqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The where text goes to DbHelper unchanged, so callers must escape their own values. Errors
     * are reported through ThrowableExtension.printStackTrace and not rethrown.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ActionListDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Passes the raw where text to DbHelper.update for this table; empty or null text does
     * nothing.
     */
    public static void update(String where) {

        if (TextUtils.isEmpty(where)) {
            return;
        }

        try {
            DbHelper.update(where, ActionListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Hands the instance to DbHelper.replaceWhere with its actionId as the key argument; null
     * input is ignored.
     */
    public static void saveSafely(ActionListDef team) {

        if (null == team) {
            return;
        }

        try {
            DbHelper.replaceWhere(team, team.getActionId(), ActionListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Runs the given where clause against action_list; a failure or a null result gives a new
     * empty list.
     */
    public static List<ActionListDef> findAllByWhere(String where) {

        List<ActionListDef> resultList = null;

        try {
            resultList =  DbHelper.findAllByWhereArgs(ActionListDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null == resultList ? new ArrayList<ActionListDef>() : resultList;
    }

    /**
     * The argument is the ordering text, not a filter, as getDbActionList passes pinYin; a failure
     * gives an empty list.
     */
    public static List<ActionListDef> findAllOrderBy(String where) {

        List<ActionListDef> resultList = null;

        try {
            resultList =  DbHelper.findAllOrderBy(ActionListDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null == resultList ? new ArrayList<ActionListDef>() : resultList;
    }

    /**
     * Maps each row of the raw query onto this class; empty SQL returns an empty list without
     * touching the database.
     */
    public static List<ActionListDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new ArrayList<ActionListDef>();
        }
        List<ActionListDef> resultList = null;

        try {
            resultList =  DbHelper.findAllBySql(ActionListDef.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null == resultList ? new ArrayList<ActionListDef>() : resultList;
    }

    /**
     * Looks up a row by primary key. An empty id, no row or a failure all give a new default
     * instance, so the result is never null and a miss shows as empty fields.
     */
    public static ActionListDef findById(String teamId) {

        if (TextUtils.isEmpty(teamId)) {
            return new ActionListDef();
        }

        ActionListDef findResult = null;

        try {
            findResult = DbHelper.findById(teamId, ActionListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        return null == findResult ? new ActionListDef() : findResult;
    }

    /**
     * Runs a custom query such as a count; empty SQL, a failure or a null result give an empty
     * DbModel.
     */
    public static DbModel findDbModelBySQL(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new DbModel();
        }

        DbModel resultObj = null;

        try {
            resultObj = DbHelper.queryDbModel(strSQL, ActionListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null == resultObj ? new DbModel() : resultObj;
    }

    /**
     * Delegates to findById, which repeats the same empty-id check.
     */
    public static ActionListDef getDbActionDef(String actionId) {

        if (TextUtils.isEmpty(actionId)) {
            return new ActionListDef();
        }

        return findById(actionId);
    }

    /**
     * 根据拼音排序
     */
    public static List<ActionListDef> getDbActionList() {

        // Ordering uses the stored pinyin, which only parseObject fills in.
        return findAllOrderBy("pinYin");
    }

    /**
     * 根据部门ID来匹配活动
     */
    public static List<ActionListDef> getDbActionListByOrgId(String orgId) {

        // An empty org id returns an empty list at once instead of matching rows whose createOrgId
        // is empty.
        if (TextUtils.isEmpty(orgId)) {
            return new ArrayList<ActionListDef>();
        }

        return findAllByWhere("createOrgId = '" + escapeSqlText(orgId) + "'");
    }

    /**
     * 获取表里面的数目
     */
    public static int getDbActionListCount() {
        // Counts every row; the alias num_count is the key read back from the DbModel below.
        String strSQLCount = "SELECT COUNT(1) AS num_count FROM action_list";

        DbModel dbModel = findDbModelBySQL(strSQLCount);

        // A missing num_count, as when a failed query leaves an empty DbModel, gives zero.
        if (null != dbModel && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        } else {
            return 0;
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * The query selects only the constant 1 with LIMIT 1, so existence is read from the list size,
     * not from field values; empty input is false.
     */
    public static boolean isExistInActionList(String actionId) {

        if (TextUtils.isEmpty(actionId)) {
            return false;
        }

        String strSQL = "SELECT 1 FROM action_list WHERE actionId = '" + escapeSqlText(actionId) + "' LIMIT 1";

        List<ActionListDef> actionListDefs = findAllBySql(strSQL);

        if (null != actionListDefs && actionListDefs.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Finds activities whose title or pinyin contains the search text anywhere. Empty or null text
     * returns null, unlike the other finders. Percent and underscore in the text are not escaped,
     * so they act as LIKE wildcards.
     */
    public static List<ActionListDef> listSearch(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return null;
        }

        // 转义单引号，避免搜索词破坏SQL语句
        String escaped = strSQL.replace("'", "''");

        // For the input bob's the condition reads actionTitle LIKE '%bob''s%' OR pinYin LIKE
        // '%bob''s%'.
        String sqlStr = "SELECT * FROM action_list WHERE actionTitle LIKE " + "'%" + escaped + "%'" + " OR pinYin LIKE " + "'%" + escaped + "%'";

        return findAllBySql(sqlStr);
    }

    /**
     * Builds an UPDATE from content values: isVaild and totalCount become SET items and
     * getWhereSQL supplies the condition. Empty text comes back when either part is missing, so a
     * returned statement always carries a WHERE on actionId.
     */
    public static String getUpdateSQL(ContentValues contentValues) {

        if (null == contentValues) {
            return "";
        }

        String strSet = "";

        if (contentValues.containsKey("isVaild")) {
            strSet += " isVaild = " + contentValues.getAsInteger("isVaild") + ",";
        }

        if (contentValues.containsKey("totalCount")) {
            strSet += " totalCount = " + contentValues.getAsInteger("totalCount") + ",";
        }

        String strWhere = getWhereSQL(contentValues);

        if (TextUtils.isEmpty(strSet) || TextUtils.isEmpty(strWhere)) {
            return "";
        }

        // The substring drops the comma after the last SET item. For isVaild 0, totalCount 5 and
        // w_actionId a1 the result is UPDATE action_list SET isVaild = 0, totalCount = 5 WHERE
        // actionId = 'a1'.
        String strSQl = "UPDATE action_list SET" + strSet.substring(0, strSet.length() - 1) + " WHERE" + strWhere;

        Timber.i("getUpdateSQL >>> strSQl = %s", strSQl);

        return strSQl;
    }

    /**
     * Builds condition text with a leading space from w_actionId, followed by the keyword value
     * and an optional LIMIT; without w_actionId it returns empty text and LIMIT is ignored.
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

        // Each clause ends in a space plus the keyword, so keyword length plus one characters are
        // cut. With no keyword only the trailing space goes: " actionId = 'a1' " becomes "
        // actionId = 'a1'".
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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public boolean isVaild() {
        return isVaild;
    }

    public void setVaild(boolean isVaild) {
        this.isVaild = isVaild;
    }

    public int getOfflineMsgCount() {
        return offlineMsgCount;
    }

    public void setOfflineMsgCount(int offlineMsgCount) {
        this.offlineMsgCount = offlineMsgCount;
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

    /**
     * Uses only actionId and createUid, matching equals, so instances with the same pair hash
     * alike whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((actionId == null) ? 0 : actionId.hashCode());
        result = prime * result
                + ((createUid == null) ? 0 : createUid.hashCode());
        return result;
    }

    /**
     * Two instances are equal when they are the same class and share actionId and createUid, with
     * null matching only null; title, counts and times are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ActionListDef other = (ActionListDef) obj;
        if (actionId == null) {
            if (other.actionId != null)
                return false;
        } else if (!actionId.equals(other.actionId))
            return false;
        if (createUid == null) {
            if (other.createUid != null)
                return false;
        } else if (!createUid.equals(other.createUid))
            return false;
        return true;
    }
}
