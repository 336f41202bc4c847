/*
 * Holds one user-to-label relation row of table label_relation_list, plus static helpers that move
 * it between server JSON, SQLite and hand-built SQL. Server data enters through parseArray, which
 * calls parseObject for each element with a LabelType that picks the JSON key for the label ID.
 * The resulting objects are stored with save or saveDef. Partial updates go through getUpdateSQL,
 * which reads both the set values and the where conditions from one ContentValues via getWhereSQL;
 * the string it builds is meant for update, which ignores an empty string. Every database helper
 * here catches and prints exceptions, so callers never see a failure.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 用户所属标签的关系
 *
 */
@Table(name = "label_relation_list")
public class LabelRelationDef implements Serializable, Comparable<LabelRelationDef> {

    /**
     * Local row key for the table mapping; parsed objects leave it at 0, while the server relation
     * key lives in userLabelId.
     */
    @Id
    private int id = 0;
    private String userLabelId = "";    //关系ID
    private String uid = "";            //用户ID
    private String labelId = "";        //标签ID
    /**
     * Stored as the LabelType ordinal, with HOBBY as 0, so reordering or inserting constants in
     * LabelType changes the meaning of rows already saved; clear and getWhereSQL compare against
     * this integer.
     */
    private int labelType = LabelType.HOBBY.ordinal();

    private String modelName = "";
    private String selfAssessment = ""; //标签关系相关描述

    private boolean isDelete = false;   //是否已删除
    private int praiseCount = 0;        //赞数
    private int badReviewCount = 0;     //踩数
    private int commentsCount = 0;      //评论数
    private long modifyTime = 0L;       //修改时间
    private long createTime = 0L;       //创建时间
    /**
     * Only the value 1 counts as disabled in isDisableComments; parseObject copies the server
     * integer unchanged.
     */
    private int disableComments = 0;    //禁止评论

    @Transient
    private Double distance = 0.0;      //距离
    @Transient
    private String labelNames = "";
    @Transient
    private UserInfoDef userInfoDef = null;
    @Transient
    private LabelsDef labelDef = null;

    /**
     * Deletes every row whose labelType equals the given ordinal, e.g. 2 builds the where clause
     * "labelType = 2" and removes all NEED relations.
     */
    public static void clear(int labelType) {
        deleteByWhere("labelType = " + labelType);
    }

    /**
     * Ignores null; any exception from DbHelper.save is printed and swallowed, so a failed insert
     * is silent.
     */
    public static void save(LabelRelationDef labelRelationDef) {
        if (null == labelRelationDef) {
            return;
        }

        try {
            DbHelper.save(labelRelationDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Saves keyed by the server relation ID. An object with an empty userLabelId is ignored;
     * otherwise the where clause is userLabelId = 'value', with the value quoted, and the object
     * goes to saveSafelyByWhere.
     */
    public static void saveDef(LabelRelationDef labelRelationDef) {
        if (null == labelRelationDef || TextUtils.isEmpty(labelRelationDef.getUserLabelId())) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("userLabelId");
        stringBuilder.append(" = ");
        stringBuilder.append(quoteSqlString(labelRelationDef.getUserLabelId()));
        String where = stringBuilder.toString();

        saveSafelyByWhere(labelRelationDef, where);
    }

    /**
     * Passes the object, the caller's raw where clause and the class to DbHelper.replaceWhereArgs;
     * the where text is used as given, so callers must quote values themselves, as saveDef does.
     */
    public static void saveSafelyByWhere(LabelRelationDef labelRelationDef, String where) {

        try {
            DbHelper.replaceWhereArgs(labelRelationDef, where, LabelRelationDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelRelationDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs a full SQL statement through DbHelper.update and ignores an empty string. getUpdateSQL
     * returns an empty string when it has nothing to set or no condition, so
     * update(getUpdateSQL(values)) does nothing in those cases.
     */
    public static void update(String strSQl) {
        if (TextUtils.isEmpty(strSQl)) {
            return;
        }

        try {
            DbHelper.update(strSQl, LabelRelationDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static List<LabelRelationDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            new ArrayList<>();
        }

        List<LabelRelationDef> list = null;

        try {
            list = DbHelper.findAllBySql(LabelRelationDef.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // A caught exception or a null result from DbHelper leaves list null, and it is then
        // replaced by an empty list, so callers never get null back.
        if (null == list) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * 获取更新用标签关系SQL
     */
    public static String getUpdateSQL(ContentValues contentValues) {

        // Builds an UPDATE from one ContentValues holding both kinds of keys: plain column names
        // become SET items, and keys prefixed with w_ become conditions through getWhereSQL. This
        // null check runs first, so getWhereSQL never receives null from this path.
        if (null == contentValues) {
            return "";
        }

        String whereSql = getWhereSQL(contentValues);

        String valueSet = "";
        // Each present key appends " column = value,". Integers are written as they are, and
        // selfAssessment is quoted through quoteSqlString; keys other than these five are ignored.
        if (contentValues.containsKey("disableComments")) {
            valueSet = valueSet + " disableComments = " + contentValues.getAsInteger("disableComments") + ",";
        }
        if (contentValues.containsKey("praiseCount")) {
            valueSet = valueSet + " praiseCount = " + contentValues.getAsInteger("praiseCount") + ",";
        }
        if (contentValues.containsKey("badReviewCount")) {
            valueSet = valueSet + " badReviewCount = " + contentValues.getAsInteger("badReviewCount") + ",";
        }
        if (contentValues.containsKey("selfAssessment")) {
            valueSet = valueSet + " selfAssessment = " + quoteSqlString(contentValues.getAsString("selfAssessment")) + ",";
        }
        if (contentValues.containsKey("commentsCount")) {
            valueSet = valueSet + " commentsCount = " + contentValues.getAsInteger("commentsCount") + ",";
        }


        // 没有更新值或更新条件，返回“”
        if (TextUtils.isEmpty(valueSet) || TextUtils.isEmpty(whereSql)) {
            return "";
        }
        // Drops the final comma. Example: praiseCount=3, w_userLabelId=abc and w_keyword=AND give
        // the statement "UPDATE label_relation_list SET praiseCount = 3 WHERE userLabelId =
        // 'abc'".
        valueSet = valueSet.substring(0, valueSet.length() - 1);

        String strSQL = "UPDATE label_relation_list";
        strSQL = strSQL + " SET" + valueSet;
        strSQL = strSQL + " WHERE" + whereSql;
        Timber.i("updateContentValues >>> strSQl = %s", strSQL);

        return strSQL;
    }

    public static String getWhereSQL(ContentValues contentValues) {

        // w_keyword is the word that joins conditions, such as AND or OR. It is needed only when
        // both conditions are present; without it, two conditions are joined by a single space.
        String connector = ""; // 用于连接各个SQL条件的关键字
        if (contentValues.containsKey("w_keyword")) {
            connector = contentValues.getAsString("w_keyword");
        }

        // Each condition is appended as " column = value " followed by the connector, so the text
        // always ends with one space plus the connector.
        String whereSql = "";
        if (contentValues.containsKey("w_userLabelId")) {
            whereSql = whereSql + " userLabelId = " + quoteSqlString(contentValues.getAsString("w_userLabelId")) + " " + connector;
        }
        if (contentValues.containsKey("w_labelType")) {
            whereSql = whereSql + " labelType = " + contentValues.getAsInteger("w_labelType") + " " + connector;
        }

        if (TextUtils.isEmpty(whereSql)) {
            return "";
        }
        // Removes that trailing space and connector. With w_userLabelId=abc, w_labelType=2 and
        // w_keyword=AND, the text " userLabelId = 'abc' AND labelType = 2 AND" loses its last 4
        // characters and becomes " userLabelId = 'abc' AND labelType = 2".
        whereSql = whereSql.substring(0, whereSql.length() - (connector.length() + 1));
        Timber.i("getUpdateWhereSQL >>> whereSQL = %s", whereSql);

        return whereSql;
    }

    /**
     * Wraps the value in single quotes and doubles any inner quotes, e.g. O'Neil becomes
     * 'O''Neil'. String.valueOf turns a null into the text null, which is then quoted as 'null'.
     */
    private static String quoteSqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Builds a relation from one server object, and only a null object yields null. The LabelType
     * picks the JSON key for the label ID, e.g. HOBBY reads hobby_id and YOUTH_ANS reads
     * tag_qnzs_answer_id; the relation ID always comes from _id.
     */
    public static LabelRelationDef parseObject(JSONObject jsonObject, LabelType labelType) {

        if (null == jsonObject) {
            return null;
        }

        LabelRelationDef labelRelationDef = new LabelRelationDef();

        // 标签ID
        if (LabelType.HOBBY == labelType) {
            labelRelationDef.setLabelId(JsonHelper.getString(jsonObject, "hobby_id"));
        } else if (LabelType.GOODAT == labelType) {
            labelRelationDef.setLabelId(JsonHelper.getString(jsonObject, "interest_id"));
        } else if (LabelType.NEED == labelType) {
            labelRelationDef.setLabelId(JsonHelper.getString(jsonObject, "need_id"));
        } else if (LabelType.TUTOR_DEMAND == labelType) {
            labelRelationDef.setLabelId(JsonHelper.getString(jsonObject, "tag_tutor_demand_id"));
        } else if (LabelType.TUTOR_SUPPLY == labelType) {
            labelRelationDef.setLabelId(JsonHelper.getString(jsonObject, "tag_tutor_supply_id"));
        } else if (LabelType.YOUTH_QUIZ == labelType) {
            labelRelationDef.setLabelId(JsonHelper.getString(jsonObject, "tag_qnzs_problem_id"));
        } else if (LabelType.YOUTH_ANS == labelType) {
            labelRelationDef.setLabelId(JsonHelper.getString(jsonObject, "tag_qnzs_answer_id"));
        }

        // 标签类型
        labelRelationDef.setLabelType(labelType.ordinal());

        // 关系ID
        labelRelationDef.setUserLabelId(JsonHelper.getString(jsonObject, "_id"));
        // 用户ID
        labelRelationDef.setUid(JsonHelper.getString(jsonObject, "uid"));


        labelRelationDef.setSelfAssessment(JsonHelper.getString(jsonObject, "self_assessment"));

        labelRelationDef.setModelName(JsonHelper.getString(jsonObject, "modelName"));
        // Any nonzero is_delete marks the relation as deleted, and 0 keeps it.
        labelRelationDef.setDelete(0 == JsonHelper.getInt(jsonObject, "is_delete") ? false : true);
        labelRelationDef.setCreateTime(JsonHelper.getLong(jsonObject, "create_time"));
        labelRelationDef.setModifyTime(JsonHelper.getLong(jsonObject, "modify_time"));
        // The server names differ from the field names: eulogize_count fills praiseCount and
        // trample_count fills badReviewCount.
        labelRelationDef.setPraiseCount(JsonHelper.getInt(jsonObject, "eulogize_count"));
        labelRelationDef.setBadReviewCount(JsonHelper.getInt(jsonObject, "trample_count"));
        labelRelationDef.setCommentsCount(JsonHelper.getInt(jsonObject, "comments_count"));
        labelRelationDef.setDisableComments(JsonHelper.getInt(jsonObject, "is_forbid_comment"));

        return labelRelationDef;
    }

    /**
     * Returns null, not an empty list, for a null or empty array, so callers must check for null.
     * Elements that parseObject turns into null are left out, so the result can be shorter than
     * the input.
     */
    public static List<LabelRelationDef> parseArray(JSONArray jsonArray, LabelType labelType) {
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<LabelRelationDef> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = JsonHelper.getJsonObject(jsonArray, i);
            LabelRelationDef item = parseObject(object, labelType);
            if (null != item) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * True only when disableComments is exactly 1; 0 or any other value leaves comments enabled.
     */
    public boolean isDisableComments() {
        return disableComments == 1;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getDisableComments() {
        return disableComments;
    }

    public void setDisableComments(int disableComments) {
        this.disableComments = disableComments;
    }

    public String getSelfAssessment() {
        return selfAssessment;
    }

    public void setSelfAssessment(String selfAssessment) {
        this.selfAssessment = selfAssessment;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserLabelId() {
        return userLabelId;
    }

    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getBadReviewCount() {
        return badReviewCount;
    }

    public void setBadReviewCount(int badReviewCount) {
        this.badReviewCount = badReviewCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * Creates and keeps an empty UserInfoDef on first access, so this never returns null, and
     * later calls return the same instance until setUserInfoDef replaces it.
     */
    public UserInfoDef getUserInfoDef() {
        if (null == userInfoDef) {
            userInfoDef = new UserInfoDef();
        }
        return userInfoDef;
    }

    public void setUserInfoDef(UserInfoDef userInfoDef) {
        this.userInfoDef = userInfoDef;
    }

    /**
     * Follows the same lazy pattern as getUserInfoDef: an empty LabelsDef is created and kept the
     * first time it is requested.
     */
    public LabelsDef getLabelDef() {
        if (null == labelDef) {
            labelDef = new LabelsDef();
        }
        return labelDef;
    }

    public void setLabelDef(LabelsDef labelDef) {
        this.labelDef = labelDef;
    }

    /**
     * Orders by distance ascending, so sorting a list of relations puts the nearest first; both
     * objects need a non-null distance.
     */
    @Override
    public int compareTo(LabelRelationDef o) {
        return getDistance().compareTo(o.getDistance());
    }

}
