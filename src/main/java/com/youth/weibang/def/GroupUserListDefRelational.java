/*
 * Maps members to groups in a local table: parseObject and parseArray build rows from server JSON,
 * the save methods store them, and the finders, the counter and the search read them back by uid,
 * groupId, remark or pinyin. Each row carries the name shown for the member in that group and its
 * lowercase pinyin. Updates go through getUpdateSQL, which turns ContentValues into a full UPDATE
 * statement that update runs.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群与成员的关系
 */
@Table(name = "Group_User_List_Def_Relational")
public class GroupUserListDefRelational {

    private int id = 0;
    private String uid = "";
    private String groupId = "";
    private String groupRemark = "";
    private String pinYin = "";
    private String extraDesc = "";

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

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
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

    public static GroupUserListDefRelational parseObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        GroupUserListDefRelational def = new GroupUserListDefRelational();
        def.setUid(JsonUtil.getString(obj, "uid"));
        def.setGroupId(JsonUtil.getString(obj, "qid"));
        // The remark is trimmed so that a blank remark counts as missing; e.g. qun_remark "  "
        // becomes "" and the nickname is used instead.
        String remark = JsonUtil.getString(obj, "qun_remark").trim();
        def.setGroupRemark(TextUtils.isEmpty(remark) ? JsonUtil.getString(obj, "nickname") : remark);
        // Pinyin comes from the name actually stored, remark or nickname, so listSearch finds the
        // member by either form of that name.
        def.setPinYin(AppNavigator.toLowerPinyin(def.getGroupRemark()));
        return def;
    }

    public static List<GroupUserListDefRelational> parseArray(JSONArray array) {
        List<GroupUserListDefRelational> list = new ArrayList<>();
        // A null array gives an empty list; elements that parseObject turns into null are dropped.
        for (int i = 0; array != null && i < array.length(); i++) {
            GroupUserListDefRelational def = parseObject(JsonUtil.getJsonObject(array, i));
            if (def != null) {
                list.add(def);
            }
        }
        return list;
    }

    public static List<GroupUserListDefRelational> findAllByWhere(String where, Object... args) {
        List<GroupUserListDefRelational> list = DbHelper.findAllByWhereArgs(GroupUserListDefRelational.class, where, args);
        // Finders return an empty list, never null, so callers can call size() directly.
        return list != null ? list : new ArrayList<GroupUserListDefRelational>();
    }

    public static List<GroupUserListDefRelational> findAllBySql(String sql) {
        List<GroupUserListDefRelational> list = DbHelper.findAllBySql(GroupUserListDefRelational.class, sql);
        return list != null ? list : new ArrayList<GroupUserListDefRelational>();
    }

    public static DbModel findDbModelBySQL(String sql, Object... args) {
        DbModel model = DbHelper.queryDbModel(sql, GroupUserListDefRelational.class, args);
        // An empty DbModel stands for no result, so get on it yields null and getGroupUserCount
        // reads that as 0.
        return model != null ? model : new DbModel();
    }

    public static void saveDef(GroupUserListDefRelational def) {
        if (def != null && !TextUtils.isEmpty(def.getGroupId())) {
            // Unlike saveSafetyDef, no uid and groupId condition is passed, so existing rows for
            // the pair are not matched.
            DbHelper.save(def);
        }
    }

    public static void saveSafetyDef(GroupUserListDefRelational def) {
        if (def != null && !TextUtils.isEmpty(def.getGroupId())) {
            // Matches on groupId and uid together, so the same uid can hold one row in each group.
            DbHelper.replaceWhereArgs(def, "groupId = ? AND uid = ?", GroupUserListDefRelational.class, def.getGroupId(), def.getUid());
        }
    }

    public static void deleteDefs(String groupId) {
        // Removes every member row of the group; an empty groupId does nothing.
        if (!TextUtils.isEmpty(groupId)) {
            DbHelper.deleteByWhere(GroupUserListDefRelational.class, "groupId = ?", groupId);
        }
    }

    public static void deleteDef(String uid, String groupId) {
        DbHelper.deleteByWhere(GroupUserListDefRelational.class, "uid = ? AND groupId = ?", uid, groupId);
    }

    public static void clearAll() {
        DbHelper.deleteAll(GroupUserListDefRelational.class);
    }

    /** groupId 为空时判断是否在任一群中 */
    public static boolean isExistInGroup(String uid, String groupId) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        // Only existence matters, so each condition ends in LIMIT 1.
        return (TextUtils.isEmpty(groupId) ? findAllByWhere("uid = ? LIMIT 1", uid)
                : findAllByWhere("uid = ? AND groupId = ? LIMIT 1", uid, groupId)).size() > 0;
    }

    public static List<GroupUserListDefRelational> getDbGroupUserRelationalDefs(String uid) {
        return findAllByWhere("uid = ?", uid);
    }

    public static GroupUserListDefRelational getDbGroupUserRelationalDef(String uid, String groupId) {
        List<GroupUserListDefRelational> list = findAllByWhere("uid = ? AND groupId = ? LIMIT 1", uid, groupId);
        // Null when the member is not in that group.
        return list.size() > 0 ? list.get(0) : null;
    }

    public static int getGroupUserCount(String groupId) {
        DbModel model = findDbModelBySQL("SELECT COUNT(1) AS num_count FROM Group_User_List_Def_Relational WHERE groupId = ?", groupId);
        // The count comes back under the alias num_count; a missing column, as on an empty model,
        // gives 0.
        return model.get("num_count") != null ? model.getInt("num_count") : 0;
    }

    public static List<GroupUserListDefRelational> listSearch(String keyword) {
        // A null keyword becomes "%%", which matches every non-null remark or pinyin; % and _
        // inside the keyword keep their LIKE meaning.
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        return findAllByWhere("groupRemark LIKE ? OR pinYin LIKE ?", like, like);
    }

    /**
     * 普通键为要更新的列, "w_" 开头的键组成 WHERE 条件, "w_keyword" 为条件间的连接词
     */
    public static String getUpdateSQL(ContentValues values) {
        if (values == null) {
            return "";
        }
        StringBuilder set = new StringBuilder();
        StringBuilder where = new StringBuilder();
        // The connector defaults to AND; w_keyword itself is skipped in the loop so it never
        // becomes a column.
        String keyword = values.containsKey("w_keyword") ? values.getAsString("w_keyword") : "AND";
        for (String key : values.keySet()) {
            if (key.equals("w_keyword")) {
                continue;
            }
            // Example: {groupRemark: "a", w_groupId: "g1", w_uid: "u1"} yields SET groupRemark =
            // 'a' WHERE groupId = 'g1' AND uid = 'u1', with the clauses in keySet order.
            if (key.startsWith("w_")) {
                where.append(where.length() > 0 ? " " + keyword + " " : "").append(assign(key.substring(2), values.get(key)));
            } else {
                set.append(set.length() > 0 ? ", " : "").append(assign(key, values.get(key)));
            }
        }
        // Without a SET part or a WHERE part the result is "", which update then skips, so no call
        // can update every row.
        if (set.length() == 0 || where.length() == 0) {
            return "";
        }
        return "UPDATE Group_User_List_Def_Relational SET " + set + " WHERE " + where;
    }

    /** 列 = 值: 这条 UPDATE 以整句文本交给 update(sql), 值只能写成转义后的字面量 */
    private static String assign(String column, Object value) {
        StringBuilder sb = new StringBuilder(column).append(" = ");
        // appendValueToSql writes null as NULL, a Boolean as 1 or 0, and anything else as its
        // toString in single quotes with inner quotes doubled, so numbers become quoted strings.
        DatabaseUtils.appendValueToSql(sb, value);
        return sb.toString();
    }

    public static void update(String sql) {
        // Empty sql, as getUpdateSQL returns for null or incomplete values, is ignored.
        if (!TextUtils.isEmpty(sql)) {
            DbHelper.update(sql, GroupUserListDefRelational.class);
        }
    }
}
