/*
 * Stores and reads per-category shortcut history rows in the shortcut_history_list table, where
 * each row is keyed by shortcutId plus the ordinal of its ShortcutType and carries a hotTimes use
 * counter. The new*Def factories fill a row for one category and stamp it with the current time.
 * The add*ShortcutHistory methods use those factories and pass the row to saveSafelyByWhere, which
 * builds an escaped where clause on that key. The query helpers turn database errors and misses
 * into empty lists or fresh default objects, so callers never receive null from them.
 * parse*ShortcutHistory and getCommonArray read and write the same JSON keys ("uid", "org_id",
 * "count", "enter_*"), so exported counts can be re-imported as absolute values.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Each instance is one row, and equality and hashing use the same (shortcutId, shortcutType) pair
 * that the where clauses in this class match on.
 */
@Table(name = "shortcut_history_list")
public class ShortcutHistoryDef {

    /**
     * 快捷入口类型
     */
    public enum ShortcutType {
        /**
         * 无特殊意义，做一个参照物
         */
        NONE,

        /**
         * 单对单聊天
         */
        O2O,

        /**
         * 单位
         */
        ORG,

        /**
         * 视频
         */
        VIDEO,

        /**
         * 地图关注点
         */
        MAP_ATTEN,

        /**
         * 通知
         */
        NOTICE,

        /**
         * 快捷入口分类（单聊）
         */
        CLASSIFY_O2O,

        /**
         * 快捷入口分类（单位）
         */
        CLASSIFY_ORG,

        /**
         * 快捷入口分类（视频）
         */
        CLASSIFY_VIDEO,

        /**
         * 快捷入口分类（地图关注点）
         */
        CLASSIFY_MAP_ATTEN,

        /**
         * 快捷入口分类（通知）
         */
        CLASSIFY_NOTICE
    }

    /**
     * The afinal Transient annotation keeps this constant out of the column mapping for the table.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;

    /**
     * This is half of the row key, together with shortcutType; organisation rows store the
     * organisation id here, and category (CLASSIFY_*) rows leave the default value.
     */
    private String shortcutId = "";   //对应的快捷入口key

    private String displayUserName = ""; //显示名

    private String orgName = "";    //单位名

    private String orgId = "";  //单位id

    private String origUrl = "";   //原图地址

    private String thumbUrl = "";  //缩略图地址

    private String title = "";

    private String content = ""; //摘要

    private String desc = "";   //显示内容

    private String phoneNum = "";   //手机号码

    private String typeDesc = "";   //类型描述

    /**
     * Ranking weight for ORG, O2O and MAP_ATTEN lists and for the category sort; the add* methods
     * either increment it or overwrite it with a server count.
     */
    private int hotTimes = 0;     //被访问次数

    private int msgType = MessageHub.MessageType.MSG_NONE.getCode();

    /**
     * Stored as the enum ordinal, so reordering or inserting ShortcutType constants changes what
     * existing rows and the numbers in the where clauses mean; for example, ORG is 2 and
     * CLASSIFY_NOTICE is 10.
     */
    private int shortcutType = ShortcutType.NONE.ordinal(); //快捷入口类型

    /**
     * Milliseconds since the epoch; used as the only sort key for NOTICE and VIDEO lists and as
     * the tie-breaker after hotTimes for the others.
     */
    private long createTime = 0;

    private long shortcutTime = 0;

    private String enterId = "";

    private String enterName = "";

    /**
     * Holds an ordinal of PersonChatHistoryListDef.EnterType and is exported unchanged as
     * "enter_type" by getCommonArray.
     */
    private int enterType = PersonChatHistoryListDef.EnterType.NONE.ordinal();

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShortcutId() {
        return shortcutId;
    }

    public void setShortcutId(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public long getShortcutTime() {
        return shortcutTime;
    }

    public void setShortcutTime(long shortcutTime) {
        this.shortcutTime = shortcutTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public void setOrigUrl(String origUrl) {
        this.origUrl = origUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public int getHotTimes() {
        return hotTimes;
    }

    public void setHotTimes(int hotTimes) {
        this.hotTimes = hotTimes;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getShortcutType() {
        return shortcutType;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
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
     * Runs a full SQL statement through DbHelper and always returns a list.
     */
    public static List<ShortcutHistoryDef> findAllBySql(String strSql) {
        // Null or empty SQL is not sent to the database.
        if (TextUtils.isEmpty(strSql)) {
            return new ArrayList<ShortcutHistoryDef>();
        }

        List<ShortcutHistoryDef> list = null;
        try {
            list = DbHelper.findAllBySql(ShortcutHistoryDef.class, strSql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // A failed query (exception already printed) or a null result both become an empty mutable
        // list.
        return list == null ? new ArrayList<ShortcutHistoryDef>() : list;
    }

    /**
     * 查询
     * @param where 查询条件
     */
    public static List<ShortcutHistoryDef> findAllByWhere(String where) {
        List<ShortcutHistoryDef> allByWhere;
        try {
            // The where text may carry an ORDER BY and LIMIT suffix after the condition, as
            // getDbShortcutHistoryDefs builds it, and is passed through unchanged.
            allByWhere = DbHelper.findAllByWhereArgs(ShortcutHistoryDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            allByWhere = null;
        }
        // Same contract as findAllBySql: errors are printed and never thrown, and the result is
        // never null.
        return allByWhere == null ? new ArrayList<ShortcutHistoryDef>() : allByWhere;
    }

    /**
     * 按条件删除
     *
     * @param where
     */
    public static void deleteByWhere(String where) {
        try {
            // Exceptions are printed and swallowed, so a failed delete leaves the rows in place
            // without telling the caller.
            DbHelper.deleteByWhere(ShortcutHistoryDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 按条件保存或更新
     *
     * @param record
     * @param where
     */
    public static void saveSafelyByWhere(final ShortcutHistoryDef record, final String where) {
        // A null record is ignored; database errors below are printed, not thrown.
        if (record == null) {
            return;
        }
        try {
            DbHelper.replaceWhereArgs(record, where, ShortcutHistoryDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 保存
     * @param record
     * @param shortcutId
     * @param shortcutType
     */
    public static void saveSafelyByWhere(final ShortcutHistoryDef record, final String shortcutId, final int shortcutType) {

        StringBuilder sb = new StringBuilder();

        // Builds the key condition; for example, id "abc" with type ORG (2) gives shortcutId =
        // 'abc' AND shortcutType = 2.
        sb.append("shortcutId = ")
            .append("'").append(escapeSql(shortcutId)).append("'")
            .append(" AND ")
            .append("shortcutType = ").append(shortcutType);

        saveSafelyByWhere(record, sb.toString());
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(final String value) {
        // Doubles every single quote, so O'Brien becomes O''Brien; a null value becomes the
        // four-letter text null through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Passes the where text to DbHelper.update for this table; empty text is skipped, and errors
     * are printed rather than thrown.
     */
    public static void update(final String where) {
        if (TextUtils.isEmpty(where)) {
            return;
        }
        try {
            DbHelper.update(where, ShortcutHistoryDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**********
     * 根据要求查询相应的ShortcutHistoryDef列表
     *
     * @param shortcutType  快捷入口类型
     * @param limitCount 要取的数据大小
     * @return ShortcutHistoryDef列表
     */
    public static List<ShortcutHistoryDef> getDbShortcutHistoryDefs(final int shortcutType, final int limitCount) {
        StringBuilder sb = new StringBuilder();
        // A zero or negative limit means no LIMIT clause, so every row of the type is returned.
        if (limitCount > 0) {
            sb.append("shortcutType = ").append(shortcutType);

            // Example: ORG (2) with limit 5 builds shortcutType = 2 ORDER BY hotTimes DESC,
            // createTime DESC LIMIT 5, while NOTICE (5) with limit 5 builds shortcutType = 5 ORDER
            // BY createTime DESC LIMIT 5.
            if (ShortcutHistoryDef.ShortcutType.NOTICE.ordinal() != shortcutType && ShortcutHistoryDef.ShortcutType.VIDEO.ordinal() != shortcutType) {
                //非通知和视频情况下按被使用次数和使用时间进行倒序
                sb.append(" ORDER BY hotTimes DESC, createTime DESC LIMIT ").append(limitCount);
            } else {
                //通知和视频情况下按使用时间进行倒序
                sb.append(" ORDER BY createTime DESC LIMIT ").append(limitCount);
            }

        } else {
            // Same condition and ordering as above, only without the LIMIT clause.
            sb.append("shortcutType = ").append(shortcutType);

            if (ShortcutHistoryDef.ShortcutType.NOTICE.ordinal() != shortcutType && ShortcutHistoryDef.ShortcutType.VIDEO.ordinal() != shortcutType) {
                //非通知和视频情况下按被使用次数和使用时间进行倒序
                sb.append(" ORDER BY hotTimes DESC, createTime DESC");
            } else {
                //通知和视频情况下按使用时间进行倒序
                sb.append(" ORDER BY createTime DESC");
            }
        }

        String strWhere = sb.toString();

        Timber.i("getDbShortcutHistoryDefs >>> strWhere = %s", strWhere);
        // findAllByWhere turns errors into an empty list, so callers cannot tell a failed query
        // from a type with no rows.
        return findAllByWhere(strWhere);
    }


    /**********
     * 根据要求查询相应的DbShortcutHistoryDef
     *
     * @param shortcutId 快捷入口id
     * @param type 快捷入口类型
     * @return 查到的ShortcutHistoryDef，没有则返回新对象
     */
    public static ShortcutHistoryDef getDbShortcutHistoryDef(final String shortcutId, final int type) {
        StringBuilder sb = new StringBuilder();

        // The id is escaped because it comes from callers and server JSON and is placed inside a
        // quoted SQL literal.
        sb.append("shortcutId = ").append("'").append(escapeSql(shortcutId)).append("'")
                .append(" AND ")
                .append("shortcutType = ").append(type);
        String strWhere = sb.toString();
        List<ShortcutHistoryDef> list = findAllByWhere(strWhere);

        // Only the first match is used; the key is meant to be unique because every save goes
        // through replaceWhereArgs with the same condition.
        if (list != null && list.size() > 0 && list.get(0) != null) {
            return list.get(0);
        }
        // A miss returns a fresh object with hotTimes 0 and type NONE, never null, so the add*
        // methods compute 0 + 1 = 1 for a first use.
        return new ShortcutHistoryDef();
    }

    /**
     * Returns the newest row of the given type by createTime alone, ignoring hotTimes, or a fresh
     * default object when none exists.
     */
    public static ShortcutHistoryDef getDbLastShortcutHistoryDef(final int type) {
        StringBuilder sb = new StringBuilder();

        sb.append("shortcutType = ").append(type)
                .append(" ORDER BY createTime DESC LIMIT 1");

        String strWhere = sb.toString();
        List<ShortcutHistoryDef> list = findAllByWhere(strWhere);

        if (list != null && list.size() > 0 && list.get(0) != null) {
            return list.get(0);
        }
        return new ShortcutHistoryDef();
    }


    /**********
     * 删除对应条件的ShortcutHistoryDef
     *
     * @param shortcutId
     * @param type
     */
    public static void deleteDbShortcutHistoryDef(final String shortcutId, final int type) {
        StringBuilder sb = new StringBuilder();

        sb.append("shortcutId = ").append("'").append(escapeSql(shortcutId)).append("'")
                .append(" AND ")
                .append("shortcutType = ").append(type);
        String strWhere = sb.toString();
        // Removes every row matching the pair, which is at most one if all writes went through
        // saveSafelyByWhere.
        deleteByWhere(strWhere);

    }


    /**
     * 获取单聊、单位、视频、地图关注点、通知等快捷入口分类
     */
    public static List<ShortcutHistoryDef> getDbClassifyHistoryDefs() {
        // Always returns exactly five entries, one per CLASSIFY_* category, whether or not each is
        // in the database.
        List<ShortcutHistoryDef> list = new ArrayList<>();

        // Category rows are looked up with the same default shortcutId that newClassifyDef leaves
        // unset.
        ShortcutHistoryDef o2oHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_O2O.ordinal());
        // Setting the type again matters on a miss, because the fresh default object has type NONE
        // and would otherwise be logged and returned as NONE.
        o2oHistoryDef.setShortcutType(ShortcutType.CLASSIFY_O2O.ordinal());
        list.add(o2oHistoryDef);

        ShortcutHistoryDef orgHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_ORG.ordinal());
        orgHistoryDef.setShortcutType(ShortcutType.CLASSIFY_ORG.ordinal());
        list.add(orgHistoryDef);

        ShortcutHistoryDef videoHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_VIDEO.ordinal());
        videoHistoryDef.setShortcutType(ShortcutType.CLASSIFY_VIDEO.ordinal());
        list.add(videoHistoryDef);

        ShortcutHistoryDef mapAttenHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
        mapAttenHistoryDef.setShortcutType(ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
        list.add(mapAttenHistoryDef);

        ShortcutHistoryDef mapNoticeHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", ShortcutType.CLASSIFY_NOTICE.ordinal());
        mapNoticeHistoryDef.setShortcutType(ShortcutType.CLASSIFY_NOTICE.ordinal());
        list.add(mapNoticeHistoryDef);

        //将不同类型分类按使用次数进行排序：使用次数多出至少10次的排在前面
        Collections.sort(list, new Comparator<ShortcutHistoryDef>() {
            @Override
            public int compare(ShortcutHistoryDef o1, ShortcutHistoryDef o2) {
                // A category goes ahead only when its hotTimes exceeds the other's by 10 or more;
                // for example, 25 against 12 returns -1, but 15 against 12 returns 1 and puts the
                // 12 first.
                if (o1.getHotTimes() - o2.getHotTimes() >= 10) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        for (ShortcutHistoryDef def : list) {
            // Maps the stored ordinal back to its enum name for the log; this relies on the type
            // having been set to a valid ordinal just above.
            Timber.i("getDbClassifyHistoryDefs >>> type = %s, hotTimes = %s", ShortcutType.values()[def.getShortcutType()], def.getHotTimes());
        }

        return list;
    }

    /**
     * Builds an ORG row in memory only; the caller must save it.
     */
    public static ShortcutHistoryDef newOrgDef(final String orgId,
                                               final String thumbUrl,
                                               final String orgName,
                                               final int hotTimes) {
        ShortcutHistoryDef orgHistoryDef = new ShortcutHistoryDef();

        // The organisation id fills both shortcutId and orgId: the first matches the save key, and
        // the second is what getCommonArray exports as "org_id".
        orgHistoryDef.setShortcutId(orgId);
        orgHistoryDef.setOrgId(orgId);
        orgHistoryDef.setThumbUrl(thumbUrl);
        orgHistoryDef.setOrgName(orgName);
        orgHistoryDef.setHotTimes(hotTimes);
        orgHistoryDef.setShortcutType(ShortcutType.ORG.ordinal());
        // The creation time is the current clock, so each re-save refreshes the row's place in the
        // createTime ordering.
        orgHistoryDef.setCreateTime(System.currentTimeMillis());

        return orgHistoryDef;
    }

    /**
     * Builds an unsaved MAP_ATTEN row with the current time; orgId and the other text fields keep
     * their empty defaults.
     */
    public static ShortcutHistoryDef newMapAttenDef(final String shortcutId,
                                               final String thumbUrl,
                                               final String displayUserName,
                                               final int hotTimes) {
        ShortcutHistoryDef mapAttenHistoryDef = new ShortcutHistoryDef();

        mapAttenHistoryDef.setShortcutId(shortcutId);
        mapAttenHistoryDef.setThumbUrl(thumbUrl);
        mapAttenHistoryDef.setDisplayUserName(displayUserName);
        mapAttenHistoryDef.setHotTimes(hotTimes);
        mapAttenHistoryDef.setShortcutType(ShortcutType.MAP_ATTEN.ordinal());
        mapAttenHistoryDef.setCreateTime(System.currentTimeMillis());

        return mapAttenHistoryDef;
    }

    /**
     * Builds an unsaved O2O row keyed by uid; the enter fields are kept so getCommonArray can
     * export them with the count.
     */
    public static ShortcutHistoryDef newUserDef(final String uid,
                                                final String thumbUrl,
                                                final String displayUserName,
                                                final int hotTimes,
                                                final String enterId,
                                                final String enterName,
                                                final int enterType) {
        ShortcutHistoryDef userHistoryDef = new ShortcutHistoryDef();

        userHistoryDef.setShortcutId(uid);
        userHistoryDef.setThumbUrl(thumbUrl);
        userHistoryDef.setDisplayUserName(displayUserName);
        userHistoryDef.setHotTimes(hotTimes);
        userHistoryDef.setShortcutType(ShortcutType.O2O.ordinal());
        userHistoryDef.setCreateTime(System.currentTimeMillis());
        userHistoryDef.setEnterId(enterId);
        userHistoryDef.setEnterName(enterName);
        userHistoryDef.setEnterType(enterType);

        return userHistoryDef;
    }

    /**
     * Builds a category row holding only a type, a count and the current time; pass a CLASSIFY_*
     * ordinal so getDbClassifyHistoryDefs finds it.
     */
    public static ShortcutHistoryDef newClassifyDef(final int shortcutType,
                                                    final int hotTimes) {
        ShortcutHistoryDef classifyDef = new ShortcutHistoryDef();

        classifyDef.setShortcutType(shortcutType);
        classifyDef.setHotTimes(hotTimes);
        classifyDef.setCreateTime(System.currentTimeMillis());

        return classifyDef;
    }

    /**
     * Builds an unsaved VIDEO row; VIDEO lists sort by createTime only, so the current timestamp
     * set here decides its position.
     */
    public static ShortcutHistoryDef newVideoDef(final String orgId,
                                                 final String shortcutId,
                                                 final String thumbUrl,
                                                 final String title,
                                                 final String content,
                                                 final int hotTimes) {
        Timber.i("newVideoDef >>> thumbUrl = %s", thumbUrl);

        ShortcutHistoryDef videoHistoryDef = new ShortcutHistoryDef();
        videoHistoryDef.setOrgId(orgId);
        videoHistoryDef.setShortcutId(shortcutId);
        videoHistoryDef.setThumbUrl(thumbUrl);
        videoHistoryDef.setHotTimes(hotTimes);
        videoHistoryDef.setTitle(title);
        videoHistoryDef.setContent(content);
        videoHistoryDef.setShortcutType(ShortcutType.VIDEO.ordinal());
        videoHistoryDef.setCreateTime(System.currentTimeMillis());


        return videoHistoryDef;
    }

    /**
     * Builds an unsaved NOTICE row from organisation, image, text and message-type details.
     */
    public static ShortcutHistoryDef newNoticeDef(final String orgId,
                                                  final String shortcutId,
                                                  final String thumbUrl,
                                                  final String origUrl,
                                                  final String title,
                                                  final String content,
                                                  final String orgName,
                                                  final String typeDesc,
                                                  final String desc,
                                                  final int hotTimes,
                                                  final int msgType,
                                                  final long createTime) {
        Timber.i("newNoticeDef >>> thumbUrl = %s, origUrl = %s", thumbUrl, origUrl);

        ShortcutHistoryDef mapAttenHistoryDef = new ShortcutHistoryDef();

        mapAttenHistoryDef.setOrgId(orgId);
        mapAttenHistoryDef.setShortcutId(shortcutId);
        mapAttenHistoryDef.setThumbUrl(thumbUrl);
        mapAttenHistoryDef.setOrigUrl(origUrl);
        mapAttenHistoryDef.setHotTimes(hotTimes);
        mapAttenHistoryDef.setTitle(title);
        mapAttenHistoryDef.setContent(content);
        mapAttenHistoryDef.setMsgType(msgType);
        mapAttenHistoryDef.setOrgName(orgName);
        mapAttenHistoryDef.setCreateTime(createTime);
        mapAttenHistoryDef.setShortcutType(ShortcutType.NOTICE.ordinal());
        mapAttenHistoryDef.setCreateTime(System.currentTimeMillis());
        mapAttenHistoryDef.setTypeDesc(typeDesc);
        mapAttenHistoryDef.setDesc(desc);


        return mapAttenHistoryDef;
    }


    /**
     * 添加或修改对单聊天的ShortcutHistoryDef(列表排序用)
     *
     * @param uid 唯一标识uid
     */
    public static void addUserShortcutHistory(String uid, String enterId, String enterName, int enterType) {
        // An empty uid is ignored, so no row is written under an empty key.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The user record supplies only the avatar thumbnail; a missing record is replaced by an
        // empty UserInfoDef so the getter below can still be called.
        UserInfoDef userInfoDef = ApiManager.getDbUserInfo(uid);

        if (userInfoDef == null) {
            userInfoDef = new UserInfoDef();
        }

        final String uidDisplayName = ApiManager.getUserDisplayName(uid);

        //检测是否已有记录，有则引用次数 + 1
        ShortcutHistoryDef shortcutHis = getDbShortcutHistoryDef(uid, ShortcutType.O2O.ordinal());
        // Increments the stored count: a stored 3 becomes 4, and a miss, whose default object has
        // hotTimes 0, becomes 1.
        int hotTimes = shortcutHis != null ? shortcutHis.getHotTimes() + 1 : 1;
        // The new object replaces the stored row, so the display name, avatar and createTime are
        // all refreshed along with the count.
        ShortcutHistoryDef userHistoryDef = ShortcutHistoryDef.newUserDef(uid,
                userInfoDef.getAvatarThumbnailUrl(),
                uidDisplayName,
                hotTimes,
                enterId,
                enterName,
                enterType);

        /**
         * 保存快捷入口对象到数据表
         */
        saveSafelyByWhere(userHistoryDef, uid, ShortcutType.O2O.ordinal());
    }

    /**
     * Sets hotTimes to the given value instead of incrementing it; parseUserShortcutHistory uses
     * this to apply counts from JSON.
     */
    public static void addUserShortcutHistory(String uid, String enterId, String enterName, int enterType, int hotTimes) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Avatar and name come from ChatApiHelper here, not from the database lookups used by the
        // four-argument overload.
        String thumbUrl = ChatApiHelper.getAvatarThumbnailUrl(uid);
        String uidDisplayName = ChatApiHelper.getDisplayName(uid);

        ShortcutHistoryDef userHistoryDef = ShortcutHistoryDef.newUserDef(uid,
                thumbUrl,
                uidDisplayName,
                hotTimes,
                enterId,
                enterName,
                enterType);

        /**
         * 保存快捷入口对象到数据表
         */
        saveSafelyByWhere(userHistoryDef, uid, ShortcutType.O2O.ordinal());
    }


    /**
     * 添加或修改对单位的快捷入口(列表排序用)
     *
     * @param orgId 单位id
     */
    public static void addOrgShortcutHistory(String orgId) {
        // An empty orgId is ignored, so no row is written under an empty key.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        //检测是否已有记录，有则引用次数 + 1
        ShortcutHistoryDef shortcutHis = getDbShortcutHistoryDef(orgId, ShortcutType.ORG.ordinal());
        // Same increment rule as for users: the stored count plus one, or 1 for an organisation
        // seen for the first time.
        int hotTimes = shortcutHis != null ? shortcutHis.getHotTimes() + 1 : 1;
        // Thumbnail and name are copied from the organisation record at save time, so later
        // changes to that record show up only after the next save.
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        ShortcutHistoryDef orgHistoryDef = ShortcutHistoryDef.newOrgDef(orgId,
                orgListDef.getOrgAvatarThumbnailImgUrl(),
                orgListDef.getOrgName(),
                hotTimes);

        /**
         * 保存快捷入口对象到数据表
         */
        saveSafelyByWhere(orgHistoryDef, orgId, ShortcutType.ORG.ordinal());
    }

    /**
     * Sets the organisation count to the given value instead of incrementing it, as used by
     * parseOrgShortcutHistory.
     */
    public static void addOrgShortcutHistory(String orgId, int hotTimes) {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        ShortcutHistoryDef orgHistoryDef = ShortcutHistoryDef.newOrgDef(orgId,
                orgListDef.getOrgAvatarThumbnailImgUrl(),
                orgListDef.getOrgName(),
                hotTimes);

        /**
         * 保存快捷入口对象到数据表
         */
        saveSafelyByWhere(orgHistoryDef, orgId, ShortcutType.ORG.ordinal());
    }

    public static void parseUserShortcutHistory(JSONArray array) {
        Timber.i("parseUserShortcutHistory >>> array = %s", array);
        // A null or empty array returns without touching the table.
        if (array == null || array.length() <= 0) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtil.getJsonObject(array, i);

            // Reads the keys that getCommonArray writes for O2O entries, so exported data can be
            // fed back here.
            String uid = JsonUtil.getString(object, "uid");
            int hotTimes = JsonUtil.getInt(object, "count");
            String enterId = JsonUtil.getString(object, "enter_id");
            String enterName = JsonUtil.getString(object, "enter_name");
            int enterType = JsonUtil.getInt(object, "enter_type");

            // Each entry replaces any stored row for that uid with the received count; entries
            // with an empty uid are skipped by the empty check in the callee.
            addUserShortcutHistory(uid, enterId, enterName, enterType, hotTimes);
        }
    }

    public static void parseOrgShortcutHistory(JSONArray array) {
        Timber.i("parseOrgShortcutHistory >>> array = %s", array);
        if (array == null || array.length() <= 0) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = JsonUtil.getJsonObject(array, i);

            // Only "org_id" and "count" are read, matching what getCommonArray writes for ORG
            // entries.
            String orgId = JsonUtil.getString(object, "org_id");
            int hotTimes = JsonUtil.getInt(object, "count");

            // Each organisation row is overwritten with the received count rather than having it
            // added.
            addOrgShortcutHistory(orgId, hotTimes);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal rows land in the same hash
        // bucket.
        int result = shortcutId.hashCode();

        result = 31 * result + shortcutType;

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ShortcutHistoryDef)) {
            return false;
        }

        ShortcutHistoryDef def = (ShortcutHistoryDef) obj;

        // The type is checked first, so rows with the same id in different categories are always
        // unequal.
        if (this.shortcutType != def.shortcutType) {
            return false;
        }

        return this.shortcutId.equals(def.shortcutId);

    }

    /**
     * Serialises O2O and ORG history into one JSON object of the form {"O2O":[...],"ORG":[...]}
     * for the parse methods to read back.
     */
    public static String getCommonArray(List<ShortcutHistoryDef> o2oDefs, List<ShortcutHistoryDef> orgDefs) {

        JSONObject commonObj = new JSONObject();

        try {
            // A null or empty list leaves its key out entirely, so two empty inputs produce {}.
            if (o2oDefs != null && o2oDefs.size() > 0) {
                JSONArray array = new JSONArray();
                for (ShortcutHistoryDef def : o2oDefs) {
                    JSONObject object = new JSONObject();

                    object.put("uid", def.getShortcutId());
                    object.put("count", def.getHotTimes());
                    object.put("enter_id", def.getEnterId());
                    object.put("enter_name", def.getEnterName());
                    object.put("enter_type", def.getEnterType());

                    array.put(object);
                }
                commonObj.put("O2O", array);
            }

            if (orgDefs != null && orgDefs.size() > 0) {
                JSONArray array = new JSONArray();
                for (ShortcutHistoryDef def : orgDefs) {
                    JSONObject object = new JSONObject();

                    // Exports orgId rather than shortcutId; the two are the same for rows built by
                    // newOrgDef.
                    object.put("org_id", def.getOrgId());
                    object.put("count", def.getHotTimes());

                    array.put(object);
                }
                commonObj.put("ORG", array);
            }
        } catch (JSONException e) {
            // A JSON error stops the build, and the object built up to that point is still
            // returned.
            ThrowableExtension.printStackTrace(e);
        }

        Timber.i("getCommonArray >>> commonObj = %s", commonObj);
        return commonObj.toString();
    }
}
