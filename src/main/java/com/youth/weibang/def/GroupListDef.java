/*
 * Maps group records between server JSON, in-memory objects and the local group_list table.
 * parseArray and parseObject turn server arrays into instances and fill derived fields such as the
 * pinyin search key and a fallback avatar URL. The static save, update, find and delete helpers
 * then pass those instances, or SQL strings built by concatenation, to DbHelper. Every string
 * value put into SQL text goes through escapeSql, so an embedded single quote cannot end the
 * literal. The database helpers catch any exception, print it and return an empty list, a blank
 * instance, false or nothing instead of throwing.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Rows live in the group_list table; the raw SQL strings below name this table directly, so
 * renaming it means changing them too.
 */
@Table(name = "group_list")
public class GroupListDef {
    /**
     * Marked transient so the mapper does not create a column for it.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the table; findById and deleteById look rows up by it, and parseObject fills
     * it from the JSON key "qid".
     */
    @Id
    private String groupId;
    private String groupName;
    private String pinYin;
    private String avatar;
    private String sign;
    private String avatarOriginalUrl;
    private String avatarMiddleUrl;
    private String createuid;
    private String extraDesc;
    private String createUserName;

    private int isCreate;
    private int isAdmin;
    private int totalCount;
    private int onLineCount;
    /**
     * Boxed Long, unlike modeifiedTime, so it can hold null if a setter stores null; the
     * constructor starts it at 0.
     */
    private Long createTime;
    private long modeifiedTime;
    private boolean isBlackMsg;
    private String phone;
    private int offlineMsgCount;
    private boolean hasWallet;

    private String avatarUrl;

    /**
     * Not stored in the table; it holds per-instance selection state only.
     */
    @Transient
    private boolean isChecked;

    /**
     * Starts each field at an empty string, zero or false except groupId and sign, which stay
     * null; a blank instance from findById therefore has a null groupId, which getDbGroupDef uses
     * to detect a miss.
     */
    public GroupListDef() {
        this.groupName = "";
        this.pinYin = "";
        this.avatar = "";
        this.avatarOriginalUrl = "";
        this.avatarMiddleUrl = "";
        this.createuid = "";
        this.extraDesc = "";
        this.createUserName = "";
        this.isCreate = 0;
        this.isAdmin = 0;
        this.totalCount = 0;
        this.onLineCount = 0;
        this.createTime = 0L;
        this.modeifiedTime = 0;
        this.isBlackMsg = false;
        this.phone = "";
        this.offlineMsgCount = 0;
        this.hasWallet = false;
        this.avatarUrl = "";
        this.isChecked = false;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatarOriginalUrl() {
        return avatarOriginalUrl;
    }

    public void setAvatarOriginalUrl(String avatarOriginalUrl) {
        this.avatarOriginalUrl = avatarOriginalUrl;
    }

    public String getAvatarMiddleUrl() {
        return avatarMiddleUrl;
    }

    public void setAvatarMiddleUrl(String avatarMiddleUrl) {
        this.avatarMiddleUrl = avatarMiddleUrl;
    }

    public String getCreateuid() {
        return createuid;
    }

    public void setCreateuid(String createuid) {
        this.createuid = createuid;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public int getIsCreate() {
        return isCreate;
    }

    public void setIsCreate(int isCreate) {
        this.isCreate = isCreate;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public long getModeifiedTime() {
        return modeifiedTime;
    }

    public void setModeifiedTime(long modeifiedTime) {
        this.modeifiedTime = modeifiedTime;
    }

    public boolean isBlackMsg() {
        return isBlackMsg;
    }

    public void setBlackMsg(boolean blackMsg) {
        isBlackMsg = blackMsg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getOfflineMsgCount() {
        return offlineMsgCount;
    }

    public void setOfflineMsgCount(int offlineMsgCount) {
        this.offlineMsgCount = offlineMsgCount;
    }

    public boolean isHasWallet() {
        return hasWallet;
    }

    public void setHasWallet(boolean hasWallet) {
        this.hasWallet = hasWallet;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }


    /**
     * Returns null, not an empty list, for a null or empty array; otherwise each element goes
     * through parseObject and null results are skipped, so the list can be shorter than the array.
     */
    public static List<GroupListDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<GroupListDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            GroupListDef def = parseObject(JsonUtil.getJsonObject(jsonArray, i));
            if (def != null) defList.add(def);
        }

        return defList;
    }

    /**
     * Copies server keys into fields (for example "qid" to groupId, "qun_name" to groupName,
     * "b_url" to avatarUrl), then derives the rest; returns null only for a null object.
     */
    public static GroupListDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        GroupListDef def = new GroupListDef();

        def.setGroupId(JsonUtil.getString(jsonObject, "qid"));
        def.setCreateuid(JsonUtil.getString(jsonObject, "uid"));

        // The name is trimmed before storing, and the pinyin key below is computed from this
        // trimmed value.
        def.setGroupName(JsonUtil.getString(jsonObject, "qun_name").trim());
        def.setAvatar(JsonUtil.getString(jsonObject, "avatar"));
        def.setSign(JsonUtil.getString(jsonObject, "sign"));
        def.setTotalCount(JsonUtil.getInt(jsonObject, "count"));
        def.setIsAdmin(JsonUtil.getInt(jsonObject, "is_admin"));
        def.setIsCreate(JsonUtil.getInt(jsonObject, "is_create"));
        def.setCreateTime(JsonUtil.getLong(jsonObject, "create_time"));
        def.setModeifiedTime(JsonUtil.getLong(jsonObject, "modify_time"));
        // Only the integer 1 counts as having a wallet; 0, 2 or a missing key all give false.
        def.setHasWallet(JsonUtil.getInt(jsonObject, "has_wallet") == 1);

        def.setCreateUserName(JsonUtil.getString(jsonObject, "create_user_name"));
        def.setAvatarUrl(JsonUtil.getString(jsonObject, "b_url"));
        def.setAvatarOriginalUrl(JsonUtil.getString(jsonObject, "o_url"));
        def.setAvatarMiddleUrl(JsonUtil.getString(jsonObject, "m_url"));

        // Has to run after setGroupName because it reads the name just set; listSearch matches
        // against this column.
        def.setPinYin(AppNavigator.toLowerPinyin(def.getGroupName()));
        // When "b_url" is empty the plain avatar value is reused, so avatarUrl is empty only if
        // both are.
        if (TextUtils.isEmpty(def.getAvatarUrl())) {
            def.setAvatarUrl(def.getAvatar());
        }

        return def;
    }

    /**
     * Hands the object to DbHelper.save; failures are printed and swallowed, so callers cannot
     * tell whether the row was written.
     */
    public static void save(GroupListDef def) {
        if (def == null) return;

        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Passes the group id to DbHelper.replaceWhere along with the object, keyed on the same id the
     * table uses as primary key.
     */
    public static void saveSafely(GroupListDef def) {
        if (def == null) return;

        try {
            DbHelper.replaceWhere(def, def.getGroupId(), GroupListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void update(GroupListDef def) {
        if (def == null) return;

        try {
            DbHelper.update(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Rewrites the three avatar URL columns of one group; an empty group id returns before any SQL
     * is built. Example: groupId g1 and burl b'x produce avatarUrl = 'b''x' ... WHERE groupId =
     * 'g1'.
     */
    public static void update(String groupId, String burl, String murl, String ourl) {
        Timber.i("update >>> groupId = %s, burl= %s, murl= %s, ourl= %s", groupId, burl, murl, ourl);
        if (TextUtils.isEmpty(groupId)) return;
        String whereSQL = " WHERE groupId = '" + escapeSql(groupId) + "'";

        String sql = "UPDATE group_list SET avatarUrl = '" + escapeSql(burl) + "', avatarMiddleUrl = '" + escapeSql(murl) + "', avatarOriginalUrl = '" + escapeSql(ourl) + "'" + whereSQL;

        update(sql);
    }

    /**
     * Runs a complete UPDATE statement through DbHelper; an empty string is ignored and errors are
     * printed, not thrown.
     */
    public static void update(String sql) {
        if (TextUtils.isEmpty(sql)) return;

        try {
            DbHelper.update(sql, GroupListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Only groupName changes; the stored pinYin column is left as it was.
     */
    public static void updateGroupName(String groupId, String groupName) {
        if (TextUtils.isEmpty(groupId)) return;
        String sql = "UPDATE group_list SET groupName = '" + escapeSql(groupName) + "' WHERE groupId = '" + escapeSql(groupId) + "'";

        update(sql);
    }

    /**
     * Builds an UPDATE from the keys hasWallet, onLineCount, totalCount, isBlackMsg and groupName,
     * with the row filter taken from w_groupId via getWhereSQL. Returns an empty string when
     * values is null, when none of those column keys is present, or when no filter can be built.
     * Example: hasWallet=1, groupName="A's", w_groupId="g1" yields "UPDATE group_list SET
     * hasWallet = 1, groupName = 'A''s' WHERE groupId = 'g1'".
     */
    public static String getUpdateSQL(ContentValues values) {
        if (values == null) return "";

        String setSql = "";

        if (values.containsKey("hasWallet")) {
            // Numeric columns are written without quotes. Each clause ends with a comma so the
            // next can follow, and the last comma is cut once all keys have been checked.
            setSql += " hasWallet = " + values.getAsInteger("hasWallet") + ",";
        }
        if (values.containsKey("onLineCount")) {
            setSql += " onLineCount = " + values.getAsInteger("onLineCount") + ",";
        }
        if (values.containsKey("totalCount")) {
            setSql += " totalCount = " + values.getAsInteger("totalCount") + ",";
        }
        if (values.containsKey("isBlackMsg")) {
            setSql += " isBlackMsg = " + values.getAsInteger("isBlackMsg") + ",";
        }
        if (values.containsKey("groupName")) {
            setSql += " groupName = '" + escapeSql(values.getAsString("groupName")) + "',";
        }

        String whereSql = getWhereSQL(values);

        if (TextUtils.isEmpty(setSql) || TextUtils.isEmpty(whereSql)) {
            return "";
        }

        // Drops the final trailing comma; setSql is known to be non-empty here, so there is always
        // a character to remove.
        setSql = setSql.substring(0, setSql.length() - 1);
        String updateSql = "UPDATE group_list SET" + setSql + " WHERE" + whereSql;
        Timber.i("updateContentValues >>> strSQl = %s", updateSql);
        return updateSql;
    }

    /**
     * Builds the filter part of an UPDATE from the w_groupId key, with a leading space so it can
     * follow the word WHERE directly; returns an empty string when w_groupId is absent.
     */
    public static String getWhereSQL(ContentValues values) {
        String keywordStr = "";
        if (values.containsKey("w_keyword")) {
            keywordStr = values.getAsString("w_keyword");
        }

        String w_gid_sql = "";
        if (values.containsKey("w_groupId")) {
            // The optional w_keyword text is appended after a space here and removed again below,
            // so the returned filter never contains it.
            w_gid_sql = " groupId = '" + escapeSql(values.getAsString("w_groupId")) + "' " + keywordStr;
        }

        if (TextUtils.isEmpty(w_gid_sql)) return "";
        // cut the trailing space and keyword off again
        w_gid_sql = w_gid_sql.substring(0, w_gid_sql.length() - (keywordStr.length() + 1));
        Timber.i("getUpdateWhereSQL >>> whereSQL = %s", w_gid_sql);

        return w_gid_sql;
    }

    /**
     * Returns an empty list, never null, when the query fails or DbHelper yields nothing; the
     * filter string is passed through unchanged.
     */
    public static List<GroupListDef> findAll(String whereSQL) {
        List<GroupListDef> defList = null;
        try {
            defList = DbHelper.findAllByWhere(GroupListDef.class, whereSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return defList == null ? new ArrayList<GroupListDef>() : defList;
    }

    /**
     * An empty id returns without touching the table.
     */
    public static void deleteById(String groupId) {
        if (TextUtils.isEmpty(groupId)) return;
        try {
            DbHelper.deleteById(GroupListDef.class, groupId);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteByWhere(String whereSQL) {
        try {
            DbHelper.deleteByWhere(GroupListDef.class, whereSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Never returns null: an empty id, a missing row or a failed query all give a fresh blank
     * instance whose groupId is null.
     */
    public static GroupListDef findById(String groupId) {
        if (TextUtils.isEmpty(groupId)) return new GroupListDef();
        GroupListDef def = null;

        try {
            def = DbHelper.findById(groupId, GroupListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return def == null ? new GroupListDef() : def;
    }

    public static List<GroupListDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) return new ArrayList<GroupListDef>();

        List<GroupListDef> list = null;

        try {
            list = DbHelper.findAllBySql(GroupListDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list == null ? new ArrayList<GroupListDef>() : list;
    }

    /**
     * Returns the stored group, or a blank instance when the id is empty or the found row has no
     * groupId, so callers test getGroupId() rather than null.
     */
    public static GroupListDef getDbGroupDef(String groupId) {
        if (TextUtils.isEmpty(groupId)) return new GroupListDef();
        GroupListDef def = findById(groupId);

        if (def != null && !TextUtils.isEmpty(def.getGroupId())) {
            return def;
        }

        return new GroupListDef();
    }

    /**
     * Runs a one-row probe query through findAllBySql; any mapped row means the group exists, and
     * a failed query reads as absent.
     */
    public static boolean isGroupExist(String groupId) {
        if (TextUtils.isEmpty(groupId)) return false;

        String sql = "SELECT 1 FROM group_list WHERE groupId = '" + escapeSql(groupId) + "' LIMIT 1";
        List<GroupListDef> tmpList = findAllBySql(sql);

        return tmpList != null && tmpList.size() > 0;
    }

    /**
     * Reports false both when the table is missing and when the check throws.
     */
    public static boolean isTableExist() {

        try {
            return DbHelper.isTableExist(GroupListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Substring match on name or pinyin; escapeSql only doubles quotes, so % and _ in the key
     * still act as LIKE wildcards. Example: key "ab" matches pinyin "xabc".
     */
    public static List<GroupListDef> listSearch(String key) {

        return findAllBySql("SELECT * FROM group_list WHERE groupName LIKE '%" + escapeSql(key) + "%' OR "
                + "pinYin LIKE '%" + escapeSql(key) + "%'");
    }

    // doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // A null input stays null.
        return value == null ? null : value.replace("'", "''");
    }

}
