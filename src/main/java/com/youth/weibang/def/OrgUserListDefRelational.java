/*
 * Maps each membership of a user in an organization to one row of the org_user_list_def_relational
 * table. Each row holds the member's level, notification and display settings, and the class wraps
 * DbHelper to read, count, save and update those rows. Server JSON comes in through parseObject
 * and parseArray, which build rows and derive pinYin and the guest flag. getUpdateContentValues
 * turns a partial JSON update into ContentValues keyed by column name, which updateContentValues
 * writes back as one UPDATE. Queries are built as SQL strings with string values passed through
 * escapeQuotes, and DbHelper exceptions are caught and printed rather than rethrown. The four
 * nested enums supply the integer codes stored in the level and on/off columns.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "org_user_list_def_relational")
public class OrgUserListDefRelational implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;

    @Id
    private int id = 0;

    // 用户ID
    private String uid = "";
    // 组织ID
    private String orgId = "";
    // 时间戳
    private long modifyTime = 0;
    // 组织下的用户级别    @see OrgUserLevels
    private int orgUserLevel = OrgUserLevels.NONE.ordinal();
    // 组织下的免打扰    @see OrgNoDisturb
    private int orgNoDisturb = OrgNoDisturb.CLOSE.ordinal();
    // 组织下的在线状态     @see OrgUserVisible
    private int orgUserVisible = OrgUserVisible.CLOSE.ordinal();
    // 组织下的黑名单管理   @see OrgBlackMsg
    private int orgBlackMsg = OrgBlackMsg.CLOSE.ordinal();
    // 是否响铃
    private boolean isBell = false;
    // 是否震动
    private boolean isVibration = false;
    // 是否是评价者
    private boolean isAssessor = false;
    // 是否是编辑
    private boolean isEditor = false;
    // 是否已同意
    private boolean isAgree = false;
    // 是否嘉宾
    private boolean isGuest = false;
    // 拼音
    private String pinYin = "";
    // 备注名
    private String orgRemark = "";
    // 置顶顺序
    private int topSeq = 0;
    // 是否读取了公告
    private boolean hadReadNotice = false;
    // 是否有回复公告
    private boolean replyNotice = false;
    // 是否已被选中
    public boolean isChecked = false;
    // 附加子描述
    private String extraDesc = "";
    //  是否隐藏电话
    private boolean hidePhone = false;

    // 头像Url
    private String avatarUrl = "";
    // 头像缩略图Url
    private String avatarThumbnailUrl = "";
    // 组织名称
    private String orgName = "";
    // 昵称
    private String nickname = "";
    // 电话
    private String phone = "";
    // 连接时间
    private long connectTime = 0;
    // 在线状态信息
    private int status = 0;


    /**
     * The where clause is passed through as given, without escaping. Any DbHelper exception is
     * printed and swallowed, so a failed delete is silent to the caller.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgUserListDefRelational.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 删除组织下所有的用户关系表
     * @param orgId
     */
    public static void deleteDefs(String orgId) {
        // A null or empty orgId returns without deleting anything. Otherwise every row of that
        // organization is removed; for example, orgId O'K becomes the clause orgId = 'O''K'.
        if (TextUtils.isEmpty(orgId)) return;
        deleteByWhere("orgId = '" + escapeQuotes(orgId) + "'");
    }

    public static List<OrgUserListDefRelational> findAll() {
        List<OrgUserListDefRelational> retDef = null;
        try {
            retDef = DbHelper.findAll(OrgUserListDefRelational.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Query failures are handed to ThrowableExtension.printStackTrace and an empty list is returned, so callers never
        // receive null from this method.
        return (retDef != null ? retDef : new ArrayList<OrgUserListDefRelational>());
    }

    /**
     * Runs a complete SQL statement through DbHelper and maps each result row onto this class; on
     * an exception or a null result it returns a new empty list.
     */
    public static List<OrgUserListDefRelational> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {new ArrayList<OrgUserListDefRelational>();}

        List<OrgUserListDefRelational> retDef = null;
        try {
            retDef = DbHelper.findAllBySql(OrgUserListDefRelational.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return (retDef != null ? retDef : new ArrayList<OrgUserListDefRelational>());
    }

    /**
     * Takes only the where part of a query, which may carry trailing clauses such as the LIMIT 1
     * that getDbOrgUserListRelationalDef appends; failures give an empty list as in findAllBySql.
     */
    public static List<OrgUserListDefRelational> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) {new ArrayList<OrgUserListDefRelational>();}

        List<OrgUserListDefRelational> retDef = null;
        try {
            retDef = DbHelper.findAllByWhereArgs(OrgUserListDefRelational.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return (retDef != null ? retDef : new ArrayList<OrgUserListDefRelational>());
    }

    /**
     * Serves aggregate queries such as the COUNT(1) AS num_count statements below. An empty
     * statement, an exception or a null result all yield a new empty DbModel instead of null.
     */
    public static DbModel findDbModelBySQL(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) return new DbModel();

        DbModel dbModel = null;
        try {
            dbModel = DbHelper.queryDbModel(strSQL, OrgUserListDefRelational.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return (dbModel != null ? dbModel : new DbModel());
    }

    /**
     * 获取机构用户，按在线状态和拼音排序
     *
     * @param orgId
     *           机构id
     */
    public static List<OrgUserListDefRelational> getDbOrgUserContactsDefs(String orgId, int visible) {
        // The inner join on uid leaves out members that have no user_info_list row. Results are
        // ordered by status descending, then by pinYin.
        if (TextUtils.isEmpty(orgId)) return new ArrayList<OrgUserListDefRelational>();

        String strSQL = "SELECT * FROM Org_User_List_Def_Relational JOIN user_info_list ON user_info_list.uid = Org_User_List_Def_Relational.uid AND orgId = '" + escapeQuotes(orgId) + "' ORDER BY status DESC, pinYin";

        List<OrgUserListDefRelational> retList = findAllBySql(strSQL);
        return (retList != null && retList.size() > 0 ? retList : new ArrayList<OrgUserListDefRelational>());
    }

    /**
     * 查找机构下的那个成员
     *
     * @param orgId
     *           要查找的机构的orgId
     * @param uid
     *           要查找的用戶的uid
     */
    public static OrgUserListDefRelational getDbOrgUserListRelationalDef(String orgId, String uid) {
        // Both ids are required. An empty id, a miss or a query failure all return a new default
        // object rather than null; its orgUserLevel 0 maps to NONE in getOrgUserLevel.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) return new OrgUserListDefRelational();

        List<OrgUserListDefRelational> retList = findAllByWhere("orgId = '" + escapeQuotes(orgId) + "' AND uid = '" + escapeQuotes(uid) + "' LIMIT 1");
        return (retList != null && retList.size() > 0 ? retList.get(0) : new OrgUserListDefRelational());
    }


    /**
     * 获取用户全部加入的有效机构
     *
     * @param uid
     *           用户id
     */
    public static List<OrgUserListDefRelational> getDbOrgUserRelationalDefsByUid(String uid) {
        if (TextUtils.isEmpty(uid)) return new ArrayList<OrgUserListDefRelational>();

        // isAgree = 1 filters on the flag that parseObject sets when the JSON not_agree value is
        // 0, so memberships with a nonzero not_agree are excluded.
        List<OrgUserListDefRelational> retList = findAllByWhere("uid = '" + escapeQuotes(uid) + "' AND isAgree = 1");
        return (retList != null && retList.size() > 0 ? retList : new ArrayList<OrgUserListDefRelational>());
    }

    /**
     * 简单的查找
     *
     * @param orgId
     *           要查找的机构的orgId
     * @param limit
     *            个数
     */
    public static List<OrgUserListDefRelational> getDbSimpleOrgUserDefs(String orgId, int limit) {
        if (TextUtils.isEmpty(orgId)) return new ArrayList<OrgUserListDefRelational>();

        // Uses the same join as getDbOrgUserContactsDefs but no ORDER BY, so row order is whatever
        // the database returns.
        String strSQL = "SELECT * FROM Org_User_List_Def_Relational JOIN user_info_list ON user_info_list.uid = Org_User_List_Def_Relational.uid AND orgId = '" + escapeQuotes(orgId) + "'";
        // A limit of 0 or below adds no LIMIT clause, so every joined member is returned; for
        // example, limit 5 appends LIMIT 5.
        if (limit > 0) {
            strSQL += (" LIMIT " + limit);
        }

        List<OrgUserListDefRelational> retList = findAllBySql(strSQL);
        return (retList != null && retList.size() > 0 ? retList : new ArrayList<OrgUserListDefRelational>());
    }

    /**
     * 获取用户具有管理员级别的机构
     *
     * @param uid
     *           用户id
     */
    public static List<OrgUserListDefRelational> getManagerLevelOrgList(String uid) {
        if (TextUtils.isEmpty(uid)) return new ArrayList<OrgUserListDefRelational>();

        // orgUserLevel > 100 matches the enum levels GUEST (200), SYSTEM_MANAGER (300),
        // SUPER_ADMIN (400) and QNZS_EDITER (450). It excludes OTHER_MEMBER (100) and NONE (0).
        List<OrgUserListDefRelational> retList = findAllByWhere("uid = '" + escapeQuotes(uid) + "' AND orgUserLevel > 100");
        if (retList != null && retList.size() > 0) {
            //  拼装pinyin
            for (OrgUserListDefRelational def : retList) {
                // Each row's orgId is looked up in OrgListDef. When that organization has a
                // non-empty name, pinYin is recomputed from the name, replacing the one
                // parseObject derived from the remark, and orgName is filled in. These changes
                // stay on the returned objects and are not saved.
                OrgListDef defDef = OrgListDef.getDbOrgListDef(def.getOrgId());

                String orgName = defDef.getOrgName();

                if (!TextUtils.isEmpty(orgName)) {
                    def.setPinYin(AppNavigator.toLowerPinyin(orgName));
                    def.setOrgName(orgName);
                }
            }
            return retList;
        }
        return new ArrayList<OrgUserListDefRelational>();
    }

    /**
     * 根据uid获取组织数量
     *
     * @param uid
     *           用户id
     */
    public static int getOrgCount(String uid) {
        // Counts every membership row of the user across all organizations. If the DbModel lacks
        // num_count, as with the empty model returned on failure, the count is 0.
        DbModel dbModel = findDbModelBySQL("SELECT COUNT(1) AS num_count FROM Org_User_List_Def_Relational WHERE uid = '" + escapeQuotes(uid) + "'");
        if (dbModel != null && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        }
        return 0;
    }

    /**
     * 获取用户在该Org中的权限角色
     *
     * @param uid
     *           用户id
     * @param orgId
     *           机构id
     */
    public static OrgUserLevels getOrgUserLevel(String uid, String orgId) {
        // getDbOrgUserListRelationalDef returns a default object when no row exists, so a missing
        // membership reaches getType with level 0 and yields NONE.
        OrgUserListDefRelational relational = getDbOrgUserListRelationalDef(orgId, uid);
        if (relational != null) {
            return OrgUserLevels.getType(relational.getOrgUserLevel());
        }
        return OrgUserLevels.OTHER_MEMBER;
    }

    public static int getOrgUserOnlineCount(String orgId) {
        if (TextUtils.isEmpty(orgId)) {return 0;}

        // Counts members of the organization whose user_info_list.status equals 1 and whose
        // orgUserVisible equals 0, which is the ordinal of OrgUserVisible.CLOSE. Members lacking a
        // user_info_list row are not counted.
        String strSQL = "SELECT COUNT(1) AS num_count FROM Org_User_List_Def_Relational JOIN user_info_list ON user_info_list.uid = Org_User_List_Def_Relational.uid AND orgId = '" + escapeQuotes(orgId) + "' AND user_info_list.status = 1 AND orgUserVisible = 0";

        DbModel dbModel = findDbModelBySQL(strSQL);
        if (dbModel != null && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        }
        return 0;
    }

    public static int getOrgUserTotalCount(String orgId) {
        if (TextUtils.isEmpty(orgId)) {return 0;}

        // Counts membership rows directly, without the user_info_list join, so members that have
        // no user_info_list row are included here but not in getOrgUserOnlineCount.
        String strSQL = "SELECT COUNT(1) AS num_count FROM Org_User_List_Def_Relational WHERE orgId = '" + escapeQuotes(orgId) + "'";

        DbModel dbModel = findDbModelBySQL(strSQL);
        if (dbModel != null && dbModel.get("num_count") != null) {
            return dbModel.getInt("num_count");
        }
        return 0;
    }


    /**
     * @return the serialversionuid
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Translates a partial server update from snake_case JSON keys into ContentValues keyed by
     * column name, and adds only the keys the JSON contains. These are the same keys
     * updateContentValues reads. A null object gives null; an object with none of the keys gives
     * an empty ContentValues.
     */
    public static ContentValues getUpdateContentValues(JSONObject jsonObject) {

        if (jsonObject == null) {return null;}
        ContentValues values = new ContentValues();

        if (jsonObject.has("org_remark")) {
            String orgRemark = JsonUtil.getString(jsonObject, "org_remark");
            values.put("orgRemark", orgRemark);

            // pinYin is added only when the lowercase pinyin of the remark is non-empty, so an
            // empty remark updates orgRemark but leaves the stored pinYin unchanged.
            String pinYin = AppNavigator.toLowerPinyin(orgRemark);
            if (!TextUtils.isEmpty(pinYin)) {
                values.put("pinYin", pinYin);
            }
        }
        if (jsonObject.has("org_user_level")) {
            int org_user_level = JsonUtil.getInt(jsonObject, "org_user_level");
            values.put("orgUserLevel", org_user_level);
        }
        if (jsonObject.has("org_no_disturb")) {
            // The third argument is the default handed to JsonUtil, here CLOSE's ordinal 0; the
            // same holds for org_user_visible below.
            int orgNoDisturb = JsonUtil.getInt(jsonObject, "org_no_disturb", OrgNoDisturb.CLOSE.ordinal());
            values.put("orgNoDisturb", orgNoDisturb);
        }
        if (jsonObject.has("org_user_visible")) {
            int orgUserVisible = JsonUtil.getInt(jsonObject, "org_user_visible", OrgUserVisible.CLOSE.ordinal());
            values.put("orgUserVisible", orgUserVisible);
        }
        if (jsonObject.has("whether_the_bell")) {
            int isBell = JsonUtil.getInt(jsonObject, "whether_the_bell");
            values.put("isBell", isBell);
        }
        if (jsonObject.has("whether_vibration")) {
            int isVibration = JsonUtil.getInt(jsonObject, "whether_vibration");
            values.put("isVibration", isVibration);
        }
        if (jsonObject.has("notify_time")) {
            long modifyTime = JsonUtil.getLong(jsonObject, "notify_time");
            values.put("modifyTime", modifyTime);
        }
        // Both notify_time and time write modifyTime. Because time is checked second, its value
        // wins when both are present; for example, notify_time 10 and time 20 leave modifyTime 20.
        if (jsonObject.has("time")) {
            long modifyTime = JsonUtil.getLong(jsonObject, "time");
            values.put("modifyTime", modifyTime);
        }
        if (jsonObject.has("is_assessor")) {
            int isAssessor = JsonUtil.getInt(jsonObject, "is_assessor");
            values.put("isAssessor", isAssessor);
        }
        if (jsonObject.has("is_editor")) {
            int isEditor = JsonUtil.getInt(jsonObject, "is_editor");
            values.put("isEditor", isEditor);
        }
        if (jsonObject.has("hidePhone")) {
            int hidePhone = JsonUtil.getInt(jsonObject, "hidePhone");
            values.put("hidePhone", hidePhone);
        }
        return values;
    }

    /**
     * 查找该用户是否在我的机构中存在
     *
     * @param uid   用户
     * @param orgId 组织
     * @return boolean
     */
    public static boolean isExistInMyOrg(String uid, String orgId) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        if (TextUtils.isEmpty(orgId)) {
            return false;
        }
        // SELECT 1 rows fill no entity columns; only whether the list is non-empty matters. Unlike
        // isExistInOrg, an empty orgId makes this method return false.
        List<OrgUserListDefRelational> defRelationalList =
        findAllBySql("SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + escapeQuotes(uid) + "' AND orgId = '" + escapeQuotes(orgId) + "' LIMIT 1");
        return defRelationalList != null && defRelationalList.size() > 0;
    }

    public static boolean isExistInOrg(String uid, String orgId) {
        if (TextUtils.isEmpty(uid)) return false;

        List<OrgUserListDefRelational> retList = null;

        // An empty orgId widens the check to any organization, so the result is true if the user
        // has at least one membership row.
        if (TextUtils.isEmpty(orgId)) {
            retList = findAllBySql("SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + escapeQuotes(uid) + "' LIMIT 1");
        } else {
            retList = findAllBySql("SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = '" + escapeQuotes(uid) + "' AND orgId = '" + escapeQuotes(orgId) + "' LIMIT 1");
        }
        return (retList != null && retList.size() > 0);
    }

    /**
     * 查找是否含有权限>100的数据
     *
     * @param uid 用户uid
     * @return boolean
     */
    public static boolean isOrgManagerLevel(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        // Applies the same orgUserLevel > 100 test as getManagerLevelOrgList, but only checks for
        // at least one match.
        List<OrgUserListDefRelational> retList = findAllByWhere("uid = '" + escapeQuotes(uid) + "' AND orgUserLevel > 100");
        return retList != null && retList.size() > 0;
    }

    /**
     * 查询orgRemark和pinYin含有这个的语句
     *
     * @param keyword 内容
     */
    public static List<OrgUserListDefRelational> listSearch(String keyword) {
        // escapeQuotes handles only single quotes, so % and _ in the keyword still act as LIKE
        // wildcards. Both orgRemark and pinYin are matched as substrings; for example, keyword zh
        // finds pinYin zhangsan.
        String escaped = escapeQuotes(keyword);
        return findAllBySql("SELECT * FROM Org_User_List_Def_Relational WHERE orgRemark LIKE '%" + escaped + "%' OR pinYin LIKE '%" + escaped + "%'");
    }

    // 转义SQL字符串中的单引号
    private static String escapeQuotes(String value) {
        // Doubles each single quote, the SQL string-literal escape; for example, O'Brien becomes
        // O''Brien. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    public static List<OrgUserListDefRelational> parseArray(JSONArray jsonArray) {
        // A null or empty array returns null, not the empty list the query helpers return. Entries
        // that parseObject turns into null are skipped, so the result can be shorter than the
        // array.
        if (jsonArray == null || jsonArray.length() <= 0) {return null;}

        List<OrgUserListDefRelational> retDefs = new ArrayList<OrgUserListDefRelational>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tmpJSON = JsonUtil.getJsonObject(jsonArray, i);
            OrgUserListDefRelational def = parseObject(tmpJSON);
            if (def != null) {
                retDefs.add(def);
            }
        }

        return retDefs;
    }

    /**
     * Builds one row from a member JSON object. Integer flags become booleans by comparing against
     * 0, and the level and switch fields fall back to the same enum defaults the field
     * initializers use.
     */
    public static OrgUserListDefRelational parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {return null;}

        OrgUserListDefRelational def = new OrgUserListDefRelational();
        def.setUid(JsonUtil.getString(jsonObject, "uid"));
        def.setOrgId(JsonUtil.getString(jsonObject, "org_id"));
        // The remark is trimmed before the emptiness test below, so a remark made only of spaces
        // is replaced by the nickname.
        def.setOrgRemark(JsonUtil.getString(jsonObject, "org_remark").trim());
        def.setOrgUserLevel(JsonUtil.getInt(jsonObject, "org_user_level", OrgUserLevels.NONE.ordinal()));
        def.setOrgNoDisturb(JsonUtil.getInt(jsonObject, "org_no_disturb", OrgNoDisturb.CLOSE.ordinal()));
        def.setOrgUserVisible(JsonUtil.getInt(jsonObject, "org_user_visible", OrgUserVisible.CLOSE.ordinal()));
        def.setOrgBlackMsg(JsonUtil.getInt(jsonObject, "org_black_msg", OrgBlackMsg.CLOSE.ordinal()));
        def.setHadReadNotice(JsonUtil.getInt(jsonObject, "had_read_the_notice") != 0);
        def.setReplyNotice(JsonUtil.getInt(jsonObject, "had_reply_the_notice") != 0);
        def.setBell(JsonUtil.getInt(jsonObject, "whether_the_bell") != 0);
        def.setVibration(JsonUtil.getInt(jsonObject, "whether_vibration") != 0);
        def.setAssessor(JsonUtil.getInt(jsonObject, "is_assessor") != 0);
        def.setEditor(JsonUtil.getInt(jsonObject, "is_editor") != 0);
        // not_agree is inverted: 0 gives isAgree true and any other value gives false. This is the
        // flag getDbOrgUserRelationalDefsByUid filters on.
        def.setAgree(JsonUtil.getInt(jsonObject, "not_agree") == 0);
        def.setNickname(JsonUtil.getString(jsonObject, "nickname"));
        def.setAvatarThumbnailUrl(JsonUtil.getString(jsonObject, "thumbnail_avatar_url"));
        def.setAvatarUrl(JsonUtil.getString(jsonObject, "avatar_url"));
        def.setStatus(JsonUtil.getInt(jsonObject, "status"));
        def.setConnectTime(JsonUtil.getLong(jsonObject, "connect_time"));
        def.setHidePhone(JsonUtil.getInt(jsonObject, "hidePhone") != 0);

        if (TextUtils.isEmpty(def.getOrgRemark())) {
            def.setOrgRemark(def.getNickname());
        }
        // pinYin is derived after the nickname fallback. Sorting and listSearch therefore see the
        // remark when there is one and the nickname otherwise, as lowercase pinyin.
        def.setPinYin(AppNavigator.toLowerPinyin(def.getOrgRemark()));

        // isGuest is set only here, when the level equals GUEST's value 200. A later change to
        // orgUserLevel through its setter does not touch this flag.
        if (OrgUserLevels.GUEST.getValue() == def.getOrgUserLevel()) {
            def.setGuest(true);
        }

        return def;
    }

    /**
     * Resets topSeq to 0 for every member of the organization, then sets each listed uid's top_seq
     * with one UPDATE per entry. The reset must run first so that members dropped from the list do
     * not keep an old position. A null or empty array leaves every member at 0.
     */
    public static void parseTopSeqArray(String orgId, JSONArray jsonArray) {
        //  重置该组织下所有成员的置顶顺序
        OrgUserListDefRelational.update(orgId, 0);
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = JsonUtil.getJsonObject(jsonArray, i);
            //  更新成员的置顶顺序
            OrgUserListDefRelational.update(orgId, JsonUtil.getString(obj, "uid"), JsonUtil.getInt(obj, "top_seq"));
        }
    }

    /**
     * Writes the row through DbHelper.save. Exceptions are printed and swallowed, so callers
     * cannot tell whether the row was written.
     */
    private static void save(OrgUserListDefRelational def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void saveDef(OrgUserListDefRelational def) {
        // A null def or an empty orgId is ignored, and nothing is saved.
        if (def == null || TextUtils.isEmpty(def.getOrgId())) {
            return;
        }

        save(def);
    }


    /**
     * Hands the row and the where clause to DbHelper.replaceWhereArgs; exceptions are printed and
     * not rethrown.
     */
    public static void saveSafelyByWhere(OrgUserListDefRelational def, String strWhere) {
        try {
            DbHelper.replaceWhereArgs(def, strWhere, OrgUserListDefRelational.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void saveSafelyDef(OrgUserListDefRelational def) {
        if (def != null) {
            // The where clause matches on the orgId and uid pair, the same pair the finders and
            // updates use to identify one membership.
            saveSafelyByWhere(def, "orgId = '" + escapeQuotes(def.getOrgId()) + "' AND uid = '" + escapeQuotes(def.getUid()) + "'");
        }
    }

    /**
     * Copies only uid, level, thumbnail URL, nickname, remark, orgId and orgName. Every other
     * field, including id, pinYin and isGuest, keeps its default. A null input gives a new default
     * object.
     */
    public static OrgUserListDefRelational simpleClone(OrgUserListDefRelational def) {
        if (def != null) {
            OrgUserListDefRelational newDef = new OrgUserListDefRelational();
            newDef.setUid(def.getUid());
            newDef.setOrgUserLevel(def.getOrgUserLevel());
            newDef.setAvatarThumbnailUrl(def.getAvatarThumbnailUrl());
            newDef.setNickname(def.getNickname());
            newDef.setOrgRemark(def.getOrgRemark());
            newDef.setOrgId(def.getOrgId());
            newDef.setOrgName(def.getOrgName());
            return newDef;
        }
        return new OrgUserListDefRelational();
    }

    public static void update(String strSQL) {
        // An empty statement is ignored; DbHelper errors are printed and swallowed.
        if (TextUtils.isEmpty(strSQL)) {return;}
        try {
            DbHelper.update(strSQL, OrgUserListDefRelational.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void update(String orgId, int topSeq) {
        if (TextUtils.isEmpty(orgId)) {return;}

        // Sets topSeq for every member of the organization in one statement; for example, topSeq 0
        // with orgId A builds UPDATE ... SET topSeq = 0 WHERE orgId = 'A'.
        String strSQL = "UPDATE org_user_list_def_relational SET topSeq = " + topSeq + " WHERE orgId = '" + escapeQuotes(orgId) + "'";
        OrgUserListDefRelational.update(strSQL);
    }

    public static void update(String orgId, String uid, int topSeq) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {return;}

        String strSQL = "UPDATE org_user_list_def_relational SET topSeq = " + topSeq + " WHERE orgId = '" + escapeQuotes(orgId) + "' AND uid = '" + escapeQuotes(uid) + "'";
        OrgUserListDefRelational.update(strSQL);
    }

    /**
     * Reads snake_case keys such as whether_the_bell, while updateContentValues reads column
     * names. ContentValues from getUpdateContentValues would therefore match no key here and
     * nothing would be written.
     */
    public static void update(String orgId, String uid, ContentValues values) {

        if (values == null) {return;}

        String strSet = "";

        if (values.containsKey("org_user_visible")) {
            strSet += (" orgUserVisible = " + values.getAsInteger("org_user_visible") + ",");
        }

        if (values.containsKey("org_black_msg")) {
            strSet += (" orgBlackMsg = " + values.getAsInteger("org_black_msg") + ",");
        }

        if (values.containsKey("whether_the_bell")) {
            strSet += (" isBell = " + values.getAsInteger("whether_the_bell") + ",");
        }

        if (values.containsKey("whether_vibration")) {
            strSet += (" isVibration = " + values.getAsInteger("whether_vibration") + ",");
        }

        if (!TextUtils.isEmpty(strSet)) {
            // Each fragment ends with a comma, so the last comma is cut before the WHERE clause is
            // added. For example, whether_the_bell 1 and whether_vibration 0 give SET isBell = 1,
            // isVibration = 0. With no known key the string stays empty and no UPDATE runs.
            strSet = strSet.substring(0, strSet.length() - 1);

            String strCondition = " WHERE orgId = '" + escapeQuotes(orgId) + "' AND uid = '" + escapeQuotes(uid) + "'";
            String strSQL = "UPDATE org_user_list_def_relational SET" + strSet + strCondition;

            Timber.i("update >>> strSQl = %s", strSQL);

            OrgUserListDefRelational.update(strSQL);
        }
    }

    /**
     * Only org_user_visible is read from the settings object, and other keys are ignored; without
     * that key no statement is issued.
     */
    public static void update(String orgId, String uid, JSONObject orgSettingArr) {

        if (orgSettingArr == null) {return;}

        String strSet = "";

        if (orgSettingArr.has("org_user_visible")) {
            strSet += (" orgUserVisible = " + JsonUtil.getInt(orgSettingArr, "org_user_visible", OrgUserVisible.CLOSE.ordinal()) + ",");
        }

        if (!TextUtils.isEmpty(strSet)) {
            strSet = strSet.substring(0, strSet.length() - 1);

            String strCondition = " WHERE orgId = '" + escapeQuotes(orgId) + "' AND uid = '" + escapeQuotes(uid) + "'";
            String strSQL = "UPDATE org_user_list_def_relational SET" + strSet + strCondition;

            Timber.i("update >>> strSQl = %s", strSQL);

            update(strSQL);
        }

    }

    /**
     * 更新数据
     *
     * @param orgId   组织id
     * @param uid     uid
     * @param values  值
     */
    public static void updateContentValues(String orgId, String uid, ContentValues values) {

        // Builds one UPDATE from whichever column-name keys the ContentValues holds, such as those
        // produced by getUpdateContentValues. orgId must be non-empty, while uid is placed in the
        // WHERE clause as given.
        if (values == null) {return;}
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        String strSet = "";

        if (values.containsKey("isAssessor")) {
            strSet += (" isAssessor = " + values.getAsInteger("isAssessor") + ",");
        }

        if (values.containsKey("orgRemark")) {
            // The two text columns, orgRemark and pinYin, are quoted and escaped; the numeric
            // columns are concatenated as bare numbers.
            strSet += (" orgRemark = '" + escapeQuotes(values.getAsString("orgRemark")) + "',");
        }

        if (values.containsKey("pinYin")) {
            strSet += (" pinYin = '" + escapeQuotes(values.getAsString("pinYin")) + "',");
        }

        if (values.containsKey("orgUserLevel")) {
            strSet += (" orgUserLevel = " + values.getAsInteger("orgUserLevel") + ",");
        }

        if (values.containsKey("orgNoDisturb")) {
            strSet += (" orgNoDisturb = " + values.getAsInteger("orgNoDisturb") + ",");
        }

        if (values.containsKey("orgUserVisible")) {
            strSet += (" orgUserVisible = " + values.getAsInteger("orgUserVisible") + ",");
        }

        if (values.containsKey("isBell")) {
            strSet += (" isBell = " + values.getAsInteger("isBell") + ",");
        }

        if (values.containsKey("isVibration")) {
            strSet += (" isVibration = " + values.getAsInteger("isVibration") + ",");
        }

        if (values.containsKey("modifyTime")) {
            strSet += (" modifyTime = " + values.getAsLong("modifyTime") + ",");
        }

        if (values.containsKey("isAssessor")) {
            strSet += (" isAssessor = " + values.getAsInteger("isAssessor") + ",");
        }

        if (values.containsKey("isEditor")) {
            strSet += (" isEditor = " + values.getAsInteger("isEditor") + ",");
        }

        if (values.containsKey("hidePhone")) {
            strSet += (" hidePhone = " + values.getAsInteger("hidePhone") + ",");
        }

        if (!TextUtils.isEmpty(strSet)) {
            // Strips the trailing comma. For example, orgRemark O'K and orgUserLevel 300 give SET
            // orgRemark = 'O''K', orgUserLevel = 300, followed by the orgId and uid condition.
            strSet = strSet.substring(0, strSet.length() - 1);

            String strCondition = " WHERE orgId = '" + escapeQuotes(orgId) + "' AND uid = '" + escapeQuotes(uid) + "'";
            String strSQL = "UPDATE org_user_list_def_relational SET" + strSet + strCondition;

            Timber.i("updateContentValues >>> strSQl = %s", strSQL);

            update(strSQL);
        }

    }

    /**
     * Levels are stored by their value, not their ordinal. Only NONE has equal ordinal and value
     * (0), which is why the field default and parseObject can use NONE.ordinal(). The queries
     * treat values above 100 as manager levels.
     */
    public static enum OrgUserLevels {
        // 无角色
                NONE(0),
        QNZS_EDITER(450),
        SUPER_ADMIN(400),
        SYSTEM_MANAGER(300),
        GUEST(200),
        OTHER_MEMBER(100);
        private int value = 0;

        private OrgUserLevels(int value) {
            this.value = value;
        }

        /**
         * Scans the constants in order; a stored value that matches none of them, such as 150,
         * returns NONE.
         */
        public static OrgUserLevels getType(int value) {
            for (OrgUserLevels type : OrgUserLevels.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return NONE;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * This enum and the two below are stored by ordinal: CLOSE is 0 and OPEN is 1.
     */
    public static enum OrgNoDisturb {
        CLOSE,
        OPEN
    }

    public static enum OrgUserVisible {
        CLOSE,
        OPEN
    }

    public static enum OrgBlackMsg {
        CLOSE,
        OPEN
    }


    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @return the orgId
     */
    public String getOrgId() {
        return orgId;
    }

    /**
     * @param orgId the orgId to set
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * @return the modifyTime
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * @param modifyTime the modifyTime to set
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getOrgUserLevel() {
        return orgUserLevel;
    }

    public void setOrgUserLevel(int orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    /**
     * @return the orgNoDisturb
     */
    public int getOrgNoDisturb() {
        return orgNoDisturb;
    }

    /**
     * @param orgNoDisturb the orgNoDisturb to set
     */
    public void setOrgNoDisturb(int orgNoDisturb) {
        this.orgNoDisturb = orgNoDisturb;
    }

    /**
     * @return the orgUserVisible
     */
    public int getOrgUserVisible() {
        return orgUserVisible;
    }

    /**
     * @param orgUserVisible the orgUserVisible to set
     */
    public void setOrgUserVisible(int orgUserVisible) {
        this.orgUserVisible = orgUserVisible;
    }

    /**
     * @return the isBell
     */
    public boolean isBell() {
        return isBell;
    }

    /**
     * @param isBell the isBell to set
     */
    public void setBell(boolean isBell) {
        this.isBell = isBell;
    }

    /**
     * @return the isVibration
     */
    public boolean isVibration() {
        return isVibration;
    }

    /**
     * @param isVibration the isVibration to set
     */
    public void setVibration(boolean isVibration) {
        this.isVibration = isVibration;
    }

    /**
     * @return the isAssessor
     */
    public boolean isAssessor() {
        return isAssessor;
    }

    /**
     * @param isAssessor the isAssessor to set
     */
    public void setAssessor(boolean isAssessor) {
        this.isAssessor = isAssessor;
    }

    /**
     * @return the isEditor
     */
    public boolean isEditor() {
        return isEditor;
    }

    /**
     * @param isEditor the isEditor to set
     */
    public void setEditor(boolean isEditor) {
        this.isEditor = isEditor;
    }

    /**
     * @return the isAgree
     */
    public boolean isAgree() {
        return isAgree;
    }

    /**
     * @param isAgree the isAgree to set
     */
    public void setAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the avatarThumbnailUrl
     */
    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    /**
     * @param avatarThumbnailUrl the avatarThumbnailUrl to set
     */
    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    /**
     * @return the avatarUrl
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * @param avatarUrl the avatarUrl to set
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the connectTime
     */
    public long getConnectTime() {
        return connectTime;
    }

    /**
     * @param connectTime the connectTime to set
     */
    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }


    /**
     * Only the OPEN ordinal 1 reads as true; 0 and any other stored value read as false.
     */
    public boolean isOrgNoDisturb() {
        if (OrgNoDisturb.OPEN.ordinal() == orgNoDisturb) {
            return true;
        } else if (OrgNoDisturb.CLOSE.ordinal() == orgNoDisturb) {
            return false;
        }

        return false;
    }


    /**
     * Boolean overload of the int setter: it writes ordinal 1 for true and 0 for false.
     */
    public void setOrgNoDisturb(boolean isOrgNoDisturb) {
        this.orgNoDisturb = (isOrgNoDisturb ? OrgNoDisturb.OPEN : OrgNoDisturb.CLOSE).ordinal();
    }


    /**
     * Same mapping as isOrgNoDisturb: only the stored value 1 reads as true.
     */
    public boolean isOrgUserVisible() {
        if (OrgUserVisible.OPEN.ordinal() == orgUserVisible) {
            return true;
        } else if (OrgUserVisible.CLOSE.ordinal() == orgUserVisible) {
            return false;
        }

        return false;
    }


    public void setOrgUserVisible(boolean isOrgUserVisible) {
        this.orgUserVisible = (isOrgUserVisible ? OrgUserVisible.OPEN : OrgUserVisible.CLOSE).ordinal();
    }


    public int getOrgBlackMsg() {
        return orgBlackMsg;
    }

    public void setOrgBlackMsg(int orgBlackMsg) {
        this.orgBlackMsg = orgBlackMsg;
    }

    /**
     * Same mapping again: only OPEN's ordinal 1 reads as true.
     */
    public boolean isOrgBlackMsg() {
        if (OrgBlackMsg.OPEN.ordinal() == orgBlackMsg) {
            return true;
        } else if (OrgBlackMsg.CLOSE.ordinal() == orgBlackMsg) {
            return false;
        }

        return false;
    }

    public void setOrgBlackMsg(boolean isOrgBlackMsg) {
        this.orgBlackMsg = (isOrgBlackMsg ? OrgBlackMsg.OPEN : OrgBlackMsg.CLOSE).ordinal();
    }


    /**
     * The value comes from parseObject's level check and is not recomputed from orgUserLevel here.
     */
    public boolean isGuest() {
        return isGuest;
    }


    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }


    public int getTopSeq() {
        return this.topSeq;
    }


    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }


    public boolean isHadReadNotice() {
        return this.hadReadNotice;
    }


    public void setHadReadNotice(boolean hadReadNotice) {
        this.hadReadNotice = hadReadNotice;
    }


    public boolean isReplyNotice() {
        return this.replyNotice;
    }


    public void setReplyNotice(boolean replyNotice) {
        this.replyNotice = replyNotice;
    }

    public String getExtraDesc() {
        return this.extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    /**
     * isChecked is a public field, so it can be changed directly as well as through setChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(boolean hidePhone) {
        this.hidePhone = hidePhone;
    }


}
