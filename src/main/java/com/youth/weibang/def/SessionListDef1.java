/*
 * Stores one row per chat or notice session in the session_list table and offers static helpers
 * that build SQL text to list, find, count, update and delete those rows. Each instance is a plain
 * row object whose fields map to columns, and the session kind is kept as the ordinal of the
 * nested SessionType enum. Most lookups and updates go through getSessionWhereCase, so a session
 * is matched in the same way whether it is read, counted as unread or animated. All database work
 * passes through the protected wrappers at the end, which catch and print any exception, so a
 * failed query reads as an empty list and a failed write is silent.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import timber.log.Timber;

/**
 * The raw SQL strings below name session_list directly, so this table name and those strings must
 * change together.
 */
@Table(name="session_list")
public class SessionListDef1 {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Rows store ordinal(), so reordering or inserting constants changes the meaning of every
     * saved type value.
     */
    public enum SessionType {
        SESSION_NONE,                   // 无会话类型(不定义对应消息类型)
        SESSION_DEFAULT,                // 默认会话类型(即"微邦助手"会话)
        SESSION_STRANGER,               // 陌生消息会话
        SESSION_NOTIFY,                 // 通知消息会话
        SESSION_PERSON,				    // 个人消息会话
		SESSION_GROUP,					// 群组会话
		SESSION_ORG,					// 组织内通知会话
		SESSION_ORG_NOTICE_BOARD,		// 组织内通知公告消息
		SESSION_PHONE_CALL,			    // 通讯录消息(即通话记录)
		SESSION_ORG_NEWS,				// 组织内动态新闻消息
        SESSION_ACTION,                 // 活动消息会话
        SESSION_MAP_ATTENTION,          // 地图关注消息会话
        SESSION_DISCUSS_GROUP,          // 讨论组
        SESSION_SHARE_MEDIA,            // 分享媒体
        SESSION_MARRIAGE,               // 婚姻关系消息
        SESSION_THIRD_APP,              // 第三方应用
		SESSION_CURRENCY_APP;			// 通用应用

        /**
         * 获取消息的类型
         * @param what 类型的id
         */
        public static SessionType getType(int what) {
            // There are 17 constants, so 4 maps to SESSION_PERSON, while -1 or 17 falls back to
            // SESSION_NONE instead of throwing.
            if (what >= 0 && what < values().length) {
                return values()[what];
            } else {
                return SESSION_NONE;
            }
        }
    }



    /**
     * Row key read and written by the table mapper; newDef leaves it at 0.
     */
    private int id                  = 0;

    private String sessionId        = "";
    private String extraId          = "";
    private String msgId            = "";
    private String title            = "";
    private String subTitle         = "";
    private String desc             = "";
    /**
     * Defaults to 0, the ordinal of SESSION_NONE, until a type is set.
     */
    private int type                = SessionType.SESSION_NONE.ordinal();
    private String avatarUrl        = "";
    private String avatarThumUrl    = "";
    private int unReadCount         = 0;
    private int offlineCount        = 0;
    /**
     * Every list query sorts on this column in descending order, then by title, so larger values
     * come first.
     */
    private long time               = 0;
    private boolean isBlackMsg      = false;
    private int extraType           = 0;
    private int topSeq              = 0;
    private int deleteFlag          = 0;
    private boolean unreadAnim      = false;
    //拼音
    private String pinYin           = "";
    /**
     * Both action strings are stored and updated as quoted text and are not read anywhere in this
     * class.
     */
    private String beforeAction      = "";
    private String afterAction       = "";
    private String enterId          = "";
    private String enterName        = "";
    private int enterType           = 0;

    public SessionListDef1() {

    }

    /**
     * 创建一个新的会话
     * @param sessionId 会话id
     * @param msgId 最近一条消息id
     * @param type 会话类型
     * @param avatarThumUrl 会话缩略图URL
     * @param title 会话标题
     * @param subTitle 会话二级标题
     * @param time 会话消息时间
     * @param unReadCount 会话的未读消息条数
     * @param beforeAction 会话的跳转动作类型
     * @return 返回一个新的会话Def
     * */
    public static SessionListDef1 newDef(String sessionId, String msgId,
                                         SessionType type, String avatarThumUrl,
                                         String title, String subTitle, long time,
                                         int unReadCount, String beforeAction) {
        // Fields not set here keep their defaults, such as empty strings and a zero id.
        SessionListDef1 def = new SessionListDef1();
        def.setSessionId(sessionId);
        def.setMsgId(msgId);
        def.setType(type.ordinal());
        def.setTitle(title);
        def.setSubTitle(subTitle);
        def.setAvatarThumUrl(avatarThumUrl);
        def.setTime(time);
        // The pinyin value is taken from the title, and listSearch matches against it along with
        // the title.
        String pinYin = AppNavigator.toLowerPinyin(title);
        def.setPinYin(pinYin);
        def.setUnReadCount(unReadCount);
        def.setBeforeAction(beforeAction);
        return def;
    }

    public static List<SessionListDef1> getHomeSessionList() {
        // Returns the full table with the newest time first, because it simply delegates to
        // getTransSessionList.
        return getTransSessionList();
    }

    public static List<SessionListDef1> getMarriageList() {
        // Builds "type = 4 OR type = 3 ORDER BY time DESC, title", passing the ordering inside the
        // where text.
        String sql = "type = " + SessionType.SESSION_PERSON.ordinal()
                + " OR type = " + SessionType.SESSION_NOTIFY.ordinal()
                + " ORDER BY time DESC, title";
        return findAllByWhere(sql);
    }

    /**
     * 获取不使用拼音的排序列表
     */
    public static List<SessionListDef1> getTransSessionList() {
        return findAllBySql("SELECT * FROM session_list ORDER BY time DESC, title");
    }

    /**
     * 保存会话对象（使用strWhere条件替换）
     * */
    public static void saveSafely(final SessionListDef1 sessionListDef1, String strWhere) {
        // A null session is only logged and then ignored, so nothing is written for it.
        Timber.i("saveSafely >>> strWhere = %s", strWhere);
        if (sessionListDef1 != null) {
            saveSafelyByWhere(sessionListDef1, strWhere);
        }
    }

    /**
     * 按类型取出会话
     * */
    public static List<SessionListDef1> getSessionListByType(SessionType type) {
        // The ORDER BY clause rides inside the where text, the same way as in getMarriageList.
        return findAllByWhere("type = " + type.ordinal() + " ORDER BY time DESC, title");
    }

    public static long getSessionItemTime(String sessionId, SessionType sType) {

        // Only the first row is used; if nothing matches, or the query fails and yields an empty
        // list, the result is 0.
        List<SessionListDef1> sessionDefs = findAllByWhere(getSessionWhereCase(sessionId, sType));
        if (sessionDefs != null && sessionDefs.size() > 0) {
            SessionListDef1 sessionDef = sessionDefs.get(0);
            return sessionDef.getTime();
        }
        return 0;
    }

    public static long getSessionItemTimeByExtraId(SessionType sType, String extraId) {

        // An empty or null extraId returns 0 without touching the database.
        if (TextUtils.isEmpty(extraId)) {
            return 0;
        }

        List<SessionListDef1> sessionDefs = findAllByWhere("type = " + sType.ordinal() + " AND extraId = '" + escapeSql(extraId) + "' LIMIT 1");
        if (sessionDefs != null && sessionDefs.size() > 0) {
            SessionListDef1 sessionDef = sessionDefs.get(0);
            return sessionDef.getTime();
        }
        return 0;
    }


    public static String getSessionWhereCase(String sessionId, SessionType sType) {
        // Notify and phone-call sessions are matched by type alone, so one row of each kind stands
        // for all of them.
        if (SessionType.SESSION_NOTIFY == sType || SessionType.SESSION_PHONE_CALL == sType) {
            return "type = " + sType.ordinal();
        }
        // Person sessions match on sessionId only, without a type check, so any row with that id
        // matches whatever its type.
        if (SessionType.SESSION_PERSON == sType) {
            return "sessionId = '" + escapeSql(sessionId) + "'";
        }
        // For other types, ("abc", SESSION_GROUP) yields "sessionId = 'abc' AND type = 5", and an
        // empty id yields "type = 5". Every path returns a non-empty string.
        if (!TextUtils.isEmpty(sessionId)) {
            return "sessionId = '" + escapeSql(sessionId) + "' AND type = " + sType.ordinal();
        } else {
            return "type = " + sType.ordinal();
        }
    }

    /**
     * 根据类型来获取会话Def(注：通知消息即返回唯一的一个，其它类型即根据sessionId来获取，如不传sessionId也只取第一个)
     * */
    public static SessionListDef1 getSessionDef(String sessionId, SessionType sType) {
        // Shares the match rule with the unread and animation updates, so the row read here is one
        // of the rows those calls change.
        String whereCause = getSessionWhereCase(sessionId, sType);
        if (!TextUtils.isEmpty(whereCause)) {
            List<SessionListDef1> values = findAllByWhere(whereCause);
            if (values != null && values.size() > 0) {
                // When several rows match, such as a type-only match, the first row the query
                // returns is used.
                return values.get(0);
            }
        }

        // Null signals that no row matched or that the query failed.
        return null;
    }

    /**
     * 根据sessionId, sType条件来判断会话是否存在
     * */
    public static boolean isExistInSessionList(String sessionId, SessionType sType) {
        // Unlike getSessionWhereCase, this check always requires both type and sessionId,
        // including for person sessions.
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        // Selecting the constant 1 with LIMIT 1 stops at the first match, and only whether the
        // list is empty matters.
        List<SessionListDef1> list = findAllBySql("SELECT 1 FROM session_list WHERE type = " + sType.ordinal() + " AND sessionId = '" + escapeSql(sessionId) + "' LIMIT 1");
        return ((list != null) && (list.size() > 0));
    }


    public static boolean isExistInSessionList(SessionType sType, String extraId) {
        Timber.i("dealNotifyNoticeMsg >>> sType = %s, extraId = %s", sType, extraId);
        // An empty extraId is reported as absent without a query.
        if (TextUtils.isEmpty(extraId)) {
            return false;
        }
        List<SessionListDef1> list = findAllBySql("SELECT 1 FROM session_list WHERE type = " + sType.ordinal() + " AND extraId = '" + escapeSql(extraId) + "' LIMIT 1");
        return ((list != null) && (list.size() > 0));
    }

    /**
     * 获取会话的条数
     * */
    public static int getCount() {
        int count = 0;

        // One constant row is loaded per stored session, and the size of that list is the count,
        // so the cost grows with the table.
        List<SessionListDef1> list = findAllBySql("SELECT 1 FROM session_list");
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    /**
     * 清空所有的会话
     * */
    public static void clear() {
        // An empty where string is passed on to DbHelper; what it deletes then depends on
        // DbHelper.deleteByWhere.
        deleteByWhere("");
    }

    public static void delete(String strWhere) {
        // Empty conditions are refused here, so this method never goes through the empty-where
        // path that clear uses.
        if (!TextUtils.isEmpty(strWhere)) {
            deleteByWhere(strWhere);
        }
    }

    /**
     * 设置会话的未读消息条数
     * @param sId 会话id
     * @param sType 会话类型
     * @param unReadCount 新的未读消息条数
     * */
    public static void setSessionUnreadCount(String sId, SessionType sType, int unReadCount) {
        // The count is put into the SQL as a plain number, so for notify or phone-call types every
        // row of that type gets the new value.
        String whereCase = getSessionWhereCase(sId, sType);
        if (!TextUtils.isEmpty(whereCase)) {
            update("UPDATE session_list SET unReadCount = " + unReadCount + " WHERE " + whereCase);
        }
    }

    /**
     * 更新会话的未读消息条数
     * @param sId 会话id
     * @param sType 会话类型
     * @param unReadCount 新的未读消息条数
     * */
    public static void updateUnreadCount(final String sId, SessionType sType, final int unReadCount) {

        // Builds the same statement as setSessionUnreadCount; the two methods have the same
        // effect.
        String whereCase = getSessionWhereCase(sId, sType);
        if (!TextUtils.isEmpty(whereCase)) {
            String selectStr = "UPDATE session_list SET unReadCount = " + unReadCount + " WHERE " + whereCase;
            update(selectStr);
        }
    }

    /**
     * 把所有会话的未读消息条数置为0
     * @param unReadCount 未使用
     * */
    public static void updateUnreadCount(int unReadCount) {

        // Resets every row to zero whatever the argument is.
        update("UPDATE session_list SET unReadCount = 0");
    }

    /**
     * 更新会话的显示相关属性
     * @param sId 会话id
     * @param sType 会话类型
     * @param contentValues 内容值
     * */
    public static void updateSessionValues(final String sId, SessionType sType, final ContentValues contentValues) {

        // A null map does nothing, and so does a map with none of the known keys, because no SQL
        // is built.
        if (contentValues == null) {
            return;
        }

        // Each present key adds a fragment ending in a comma; text values are quoted and escaped,
        // while numeric values are added unquoted through their string form.
        String contentSQL = "";
        if (contentValues.containsKey("title")) {
            contentSQL += " title = '" + escapeSql(String.valueOf(contentValues.get("title"))) + "',";
        }
        if (contentValues.containsKey("subTitle")) {
            contentSQL += " subTitle = '" + escapeSql(String.valueOf(contentValues.get("subTitle"))) + "',";
        }
        if (contentValues.containsKey("desc")) {
            contentSQL += " desc = '" + escapeSql(String.valueOf(contentValues.get("desc"))) + "',";
        }
        if (contentValues.containsKey("avatarUrl")) {
            contentSQL += " avatarUrl = '" + escapeSql(String.valueOf(contentValues.get("avatarUrl"))) + "',";
        }
        if (contentValues.containsKey("avatarThumUrl")) {
            contentSQL += " avatarThumUrl = '" + escapeSql(String.valueOf(contentValues.get("avatarThumUrl"))) + "',";
        }
        if (contentValues.containsKey("unReadCount")) {
            contentSQL += " unReadCount = " + contentValues.get("unReadCount") + ",";
        }
        if (contentValues.containsKey("offlineCount")) {
            contentSQL += " offlineCount = " + contentValues.get("offlineCount") + ",";
        }
        if (contentValues.containsKey("time")) {
            contentSQL += " time = " + contentValues.get("time") + ",";
        }
        if (contentValues.containsKey("extraType")) {
            contentSQL += " extraType = " + contentValues.get("extraType") + ",";

        }
        if (contentValues.containsKey("topSeq")) {
            contentSQL += " topSeq = " + contentValues.get("topSeq") + ",";
        }
        if (contentValues.containsKey("beforeAction")) {
            contentSQL += " beforeAction = '" + escapeSql(String.valueOf(contentValues.get("beforeAction"))) + "',";
        }
        if (contentValues.containsKey("afterAction")) {
            contentSQL += " afterAction = '" + escapeSql(String.valueOf(contentValues.get("afterAction"))) + "',";
        }

        Timber.i("updateSessionValues >>> contentSQL = %s", contentSQL);
        if (!TextUtils.isEmpty(contentSQL)) {
            // Removes the trailing comma: title "A" and time 5 give " title = 'A', time = 5" after
            // trimming.
            String targetSQL = contentSQL.substring(0, contentSQL.length() - 1);
            Timber.i("updateSessionValues >>> substring contentSQL = %s", targetSQL);
            // This statement matches on sessionId and type directly rather than through
            // getSessionWhereCase, so a person session is matched by its type here as well.
            String strSQl = "UPDATE session_list SET" + targetSQL + " WHERE "
                    + "sessionId = '" + escapeSql(sId) +"' AND " + "type = " + sType.ordinal();
            Timber.i("updateSessionValues >>> strSQl = %s", strSQl);
            update(strSQl);
        }
    }

    /**
     * 更新动画状态
     * @param sId 会话id
     * @param sType 会话类型
     * @param unReadAnim 新的动画状态
     * */
    public static void updateAnim(final String sId, final SessionType sType, final boolean unReadAnim) {
        Timber.i("updateAnim >>> sId = %s, sType = %s, anim = %s", sId, sType, unReadAnim);

        String whereCase = getSessionWhereCase(sId, sType);
        if (!TextUtils.isEmpty(whereCase)) {
            // The boolean is written as 1 or 0, and the row is matched with the shared where rule.
            String selectStr = "UPDATE session_list SET unreadAnim = " + (unReadAnim ? 1 : 0) + " WHERE " + whereCase;
            update(selectStr);
        }
    }

    public static List<SessionListDef1> listSearch (String str) {

        // An empty search term returns null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The term is matched as a substring of either the title or the stored pinyin, in whatever
        // order the query returns rows.
        String sql = "SELECT * FROM session_list WHERE title LIKE '%" + escapeSql(str) + "%' OR pinYin LIKE '%" + escapeSql(str) + "%'";
        return findAllBySql(sql);
    }

    /** 转义SQL字符串字面量中的单引号 */
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its literal: O'Neil becomes O''Neil. A null
        // value stays null, and string concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }




    /** 保存或替换 */
    protected static void saveSafelyByWhere(final SessionListDef1 sessionListDef, String strWhere) {
        try {
            // Passes the where text to DbHelper so that a row matching it can be replaced, as the
            // method's own comment says; errors are printed, not rethrown.
            DbHelper.replaceWhereArgs(sessionListDef, strWhere, SessionListDef1.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    protected static void update(String strSQL) {
        try {
            // Runs a complete SQL statement built by the callers above; errors are only printed.
            DbHelper.update(strSQL, SessionListDef1.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    protected static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(SessionListDef1.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Always returns a non-null list: when DbHelper throws or returns null, the caller gets an
     * empty list.
     */
    protected static List<SessionListDef1> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            // 此处创建的空列表未被使用，查询仍会继续执行
            new ArrayList<>();
        }
        List<SessionListDef1> lists = null;
        try {
            lists = DbHelper.findAllBySql(SessionListDef1.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    protected static List<SessionListDef1> findAllByWhere(String strWhere) {
        if (TextUtils.isEmpty(strWhere)) {
            // 此处创建的空列表未被使用，查询仍会继续执行
            new ArrayList<>();
        }
        List<SessionListDef1> lists = null;
        try {
            // Uses the same fallback as findAllBySql, so a query error looks the same to the
            // caller as finding no rows.
            lists = DbHelper.findAllByWhereArgs(SessionListDef1.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    /** 是否存在表 */
    public static boolean isTableExist() {
        try {
            // Any exception while checking is printed and reported as false.
            return DbHelper.isTableExist(SessionListDef1.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
           return false;
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }


    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarThumUrl() {
        return avatarThumUrl;
    }

    public void setAvatarThumUrl(String avatarThumUrl) {
        this.avatarThumUrl = avatarThumUrl;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }

    public boolean isUnreadAnim() {
        return unreadAnim;
    }

    public void setUnreadAnim(boolean unreadAnim) {
        this.unreadAnim = unreadAnim;
    }

    public String getBeforeAction() {
        return beforeAction;
    }

    public void setBeforeAction(String beforeAction) {
        this.beforeAction = beforeAction;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    /**
     * Writes the same field as setBlackMsg, so either setter may be used.
     */
    public void setIsBlackMsg(boolean blackMsg) {
        isBlackMsg = blackMsg;
    }

    public boolean isBlackMsg() {
        return isBlackMsg;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getAfterAction() {
        return afterAction;
    }

    public void setAfterAction(String afterAction) {
        this.afterAction = afterAction;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }



    /**
     * Same effect as setIsBlackMsg; both names set isBlackMsg.
     */
    public void setBlackMsg(boolean blackMsg) {
        isBlackMsg = blackMsg;
    }
}
