package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Rows live in the "notification_list" table, and the raw SQL strings below name that table and
 * its columns directly. Renaming a field or the table must be mirrored in those strings.
 */
@Table(name = "notification_list")
public class NotificationMsgListDef implements Serializable {

    /**
     * 通知的类型类别
     */
    public enum NotifyType {
        NOTIFY_NONE,            //无
        NOTIFY_DEFAULT,         //系统消息
        NOTIFY_FRIEND,          //好友通知
        NOTIFY_GROUP,           //群组通知
        NOTIFY_ORG,             //组织架构通知
        NOTIFY_ORG2,            //组织通知
        NOTIFY_ACTION,          //活动通知
        NOTIFY_ORG_RELATIONSHIP,//组织关系通知
        NOTIFY_MAP_ATTENTION,   //地图关注通知
        NOTIFY_USER_CHARGE,     //用户充值通知
        NOTIFY_ORG_CHARGE,      //组织充值通知
        NOTIFY_GROUP_CHARGE,    //群充值通知
        NOTIFY_ORG_NOTICE_SMS,  //组织通告短信
        NOTIFY_ACTION_SMS,      //活动通告短信
        NOTIFY_THIRD_SYSTEM,    //第三方系统推开带活动的消息
        NOTIFY_SYSTEM_TEXT_MSG, //系统推带文本内容的消息
        NOTIFY_WALLET_TRANSFER_USER,    //个人钱包充值
        NOTIFY_WALLET_TRANSFER_ORG, //组织钱包充值
        NOTIFY_SIGNUP,  //报名提醒通知
        NOTIFY_SMS_SEND_FAIL,   //通告短信发送失败
        NOTIFY_ACCOUNT_USER,    //个人流水通知
        NOTIFY_ACCOUNT_ORG, //组流水通知
        NOTIFY_ACCOUNT_GROUP, //群流水通知
        NOTIFY_MAIIAGE_MATCH //婚恋匹配通知

        ;
        /**
         * Stored rows hold the ordinal as an int, so constants may only be appended at the end.
         * Inserting or reordering would reinterpret existing rows. Out-of-range values, such as 99
         * or -1, map to NOTIFY_NONE instead of throwing.
         */
        public static NotifyType getType(int ordinal) {
            if (ordinal < 0 || ordinal >= NotifyType.values().length) {
                return NOTIFY_NONE;
            } else {
                return NotifyType.values()[ordinal];
            }
        }
    }

    public enum NotifyFuncType {
        NOTIFY_NONE,        //无
        NOTIFY_LAUNCH,      //发起
        NOTIFY_DISBAND,     //解除
        NOTIFY_AGREE,       //同意
        NOTIFY_REFUSE,      //拒绝
        SIGNUP_RECONFIRM,    //催促审核
        SIGNUP_RECONFIRM_RESULT,    //催促完成
        SIGNUP_RECEIPT,     //发送回执
        APPLY_NOTIFY,       //申请接收通知
        INVITE_NOTIFY,      //邀请接收通知

        ;
        /**
         * Same rule as NotifyType.getType: funcType is persisted as an ordinal, so keep the order
         * and fall back to NOTIFY_NONE for values outside 0..9.
         */
        public static NotifyFuncType getType(int ordinal) {
            if (ordinal < 0 || ordinal >= NotifyFuncType.values().length) {
                return NOTIFY_NONE;
            } else {
                return NotifyFuncType.values()[ordinal];
            }
        }
    }

    /**
     * Marked transient so the ORM does not try to map it to a column.
     */
    @Transient
    private static final long serialVersionUID = -7824194971888030578L;

    private int id;

    private String notifyId = "";                   //通知标识
    private String callingId = "";                  //主动方ID
    private String calledId = "";                   //被动方ID
    private String msgId = "";                      //消息运动列表业务ID
    private int notifyType = NotifyType.NOTIFY_NONE.ordinal();          //通知类型
    private int funcType = NotifyFuncType.NOTIFY_NONE.ordinal();             //相应的通知功能类型
    private String notifyTitle = "";                //通知的标题
    private String describe = "";                   //详细描述
    private String verifyDesc = "";                 //验证描述
    private String avatarUrl = "";                  //图标URL
    private String avatarThumbnailUrl = "";         //图标缩略图URL
    /**
     * Updates in this class write validation as 0 to mark an item as handled.
     */
    private boolean validation = false;             //是否还有效（一般是：未处理完或者是回执未完成，则为true）
    /**
     * 0 means unread and 1 means read. The unread counts and the mark-as-read updates rely on
     * exactly these two values.
     */
    private int unRead = 0;                         //是否已读: 0：未读信息，1：已经读后
    private String urlContent = "";                 //URL内容
    private String urlTitle = "";                   //URL标题
    /**
     * The column name is spelled nofityTime and the ORDER BY and UPDATE strings in this class use
     * that spelling.
     */
    private long nofityTime = 0;                    //通知的时间
    private String outUrl = "";                     //跳出去的URL
    private String actionJson = "";

    /**
     * 添加一个通知消息
     * @param def
     */
    public static void appendNotifyItem(NotificationMsgListDef def) {
        if (def == null) {
            return;
        }

        String strWhere = getNotifyWhereCase(def);

        Timber.i("appendNotifyItem >>> notifyWhere = %s", strWhere);

        if (!TextUtils.isEmpty(strWhere)) {
            // A non-empty clause means the existing row of the same identity is replaced rather
            // than duplicated. An empty clause falls through to a plain insert.
            saveSafelyByWhere(def, strWhere);
        } else {
            save(def);
        }
    }

    /**
     * 清除所有通知
     */
    public static void clearNotificationMsgList() {
        // An empty WHERE clause is passed to remove every row. The refresh event is posted
        // afterwards so open views reload the now empty list.
        deleteByWhere("");
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
    }

    /**
     * 删除一个特定ID对应的消息
     * @param msgId     消息业务ID
     */
    public static void deleteDef(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        Timber.i("deleteDef >>> msgId = %s", msgId);
        deleteByWhere("msgId = '" + escapeSql(msgId) + "'");
    }

    /**
     * 根据数据库操作语句查找记录
     * @param sql       select语句
     * @return
     */
    public static List<NotificationMsgListDef> findAllBySql(String sql) {
        List<NotificationMsgListDef> defList;

        if (TextUtils.isEmpty(sql)) {
            new ArrayList<NotificationMsgListDef>();
        }

        try {
            defList = DbHelper.findAllBySql(NotificationMsgListDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            defList = null;
        }

        // Never returns null. A failed query, or a null result from DbHelper, yields an empty
        // list.
        return defList != null ? defList : new ArrayList<NotificationMsgListDef>();
    }

    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(NotificationMsgListDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static List<NotificationMsgListDef> findAllByWhere(String strWhere) {
        List<NotificationMsgListDef> defList = null;
        try {
            defList = DbHelper.findAllByWhereArgs(NotificationMsgListDef.class, strWhere);
        } catch (Exception e) {
            defList = null;
            ThrowableExtension.printStackTrace(e);
        }
        return defList;
    }

    /**
     * Despite the name, the argument goes straight to DbHelper.findAllByWhere. The result is never
     * null.
     */
    public static List<NotificationMsgListDef> findAllOrderBy(String strOrderBy) {
        List<NotificationMsgListDef> defList = null;
        try {
            defList = DbHelper.findAllOrderBy(NotificationMsgListDef.class, strOrderBy);
        } catch (Exception e) {
            defList = null;
            ThrowableExtension.printStackTrace(e);
        }
        return defList != null ? defList : new ArrayList<NotificationMsgListDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        DbModel dbModel = null;

        // Both an empty sql and a failed query give an empty DbModel rather than null, so callers
        // only need to check for a missing column.
        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        try {
            dbModel = DbHelper.queryDbModel(sql, NotificationMsgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            dbModel = null;
        }

        return dbModel != null ? dbModel : new DbModel();
    }

    /**
     * 获取数据库中的上一条消息
     * @return
     */
    public static NotificationMsgListDef getDbLastNotifyItmeDef() {

        String strSQL = "SELECT * FROM notification_list ORDER BY nofityTime DESC LIMIT 1";
        List<NotificationMsgListDef> defList = findAllBySql(strSQL);

        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        }

        // When the table is empty, a fresh default instance is returned rather than null. Callers
        // can read fields without a null check, but must not treat the result as a stored row.
        return new NotificationMsgListDef();
    }

    /**
     * 获取某类通知
     * @param type      通知的类型
     * @return
     */
    public static NotificationMsgListDef getDbLastNotifyItmeDef(NotifyType type) {

        String strSQL = "SELECT * FROM notification_list WHERE notifyType = " + type.ordinal() +" ORDER BY nofityTime DESC LIMIT 1";
        List<NotificationMsgListDef> defList = findAllBySql(strSQL);

        if (defList != null && defList.size() > 0) {
            return defList.get(0);
        }

        // Same fallback as above: no row of this type gives a default instance whose notifyType is
        // NOTIFY_NONE.
        return new NotificationMsgListDef();
    }

    /**
     * 获取消息列表
     * @return
     */
    public static List<NotificationMsgListDef> getDbNotificationMsgList() {

        List<NotificationMsgListDef> defList =findAllOrderBy("nofityTime DESC");
        return defList != null ? defList : new ArrayList<NotificationMsgListDef>();
    }

    /**
     * 获取和某个ID相关的通知
     * @param notifyId      ID
     * @return
     */
    public static NotificationMsgListDef getNotifyDef(String notifyId) {

        if (!TextUtils.isEmpty(notifyId)) {
            String strSQL = "SELECT * FROM notification_list WHERE msgId = '" + escapeSql(notifyId) + "' LIMIT 1";
            List<NotificationMsgListDef> defList = findAllBySql(strSQL);

            if (defList != null && defList.size() > 0) {
                return defList.get(0);
            }
        }

        return null;
    }

    /**
     * 获取某类的通知列表
     * @param type      通知的类型
     * @return
     */
    public static List<NotificationMsgListDef> getNotifyListByType(NotifyType type) {

        // ORDER BY is appended to the WHERE text because the helper takes a single where string.
        String strWhere = "notifyType = " + type.ordinal() + " ORDER BY nofityTime DESC";

        // The result is passed through unchanged, so it can be null when the query throws.
        return findAllByWhere(strWhere);
    }

    /**
     * 获取所有类型通知未读消息数
     * @return
     */
    public static int getNotifyListUnreadCount() {
        String strSQL = "SELECT COUNT(1) AS num_count FROM notification_list WHERE unRead = 0";
        DbModel dbModel = findDbModelBySQL(strSQL);

        // A missing count column is treated as zero unread.
        if (dbModel == null || dbModel.get("num_count") == null) {
            return 0;
        }

        return dbModel.getInt("num_count");
    }

    /**
     * 获取某类通知未读消息数
     * @param notifyType        通知类型
     * @return
     */
    public static int getNotifyListUnreadCount(NotifyType notifyType) {
        String strSQL = "SELECT COUNT(1) AS num_count FROM notification_list WHERE notifyType = " +
                notifyType.ordinal() +" AND unRead = 0";
        DbModel dbModel = findDbModelBySQL(strSQL);

        if (dbModel == null || dbModel.get("num_count") == null) {
            return 0;
        }

        return dbModel.getInt("num_count");
    }

    /**
     * 获取通知的where语句
     * @param def       通知DEF
     * @return
     */
    private static String getNotifyWhereCase(NotificationMsgListDef def) {
        if (def == null) {
            return "";
        }

        String strWhere = "";


        NotifyType notifyType = NotifyType.getType(def.getNotifyType());

        // The WHERE clause built here is the identity of a notification. appendNotifyItem replaces
        // rows matching it, and updateNotifyItemVerify and updateNotifyValues update every row
        // matching it. Changing which columns a type uses changes which rows get collapsed or
        // updated together.
        switch (notifyType) {
            //不需要根据notifyId去区分
            case NOTIFY_SYSTEM_TEXT_MSG:
            case NOTIFY_ORG:
            case NOTIFY_GROUP:
            case NOTIFY_FRIEND:
            case NOTIFY_THIRD_SYSTEM:
            case NOTIFY_MAIIAGE_MATCH:
                // These types match on msgId within the type. Two items with the same msgId and
                // type overwrite each other, whatever their notifyId.
                strWhere = "notifyType = " + notifyType.ordinal() + " AND msgId = '" + escapeSql(def.getMsgId()) + "'";
                break;
            //需要根据notifyId去区分
            case NOTIFY_ORG2:
            case NOTIFY_ACTION:
            case NOTIFY_SMS_SEND_FAIL:
                strWhere = "notifyId = '" + escapeSql(def.getNotifyId()) + "' AND notifyType = " + notifyType.ordinal();
                break;
            case NOTIFY_ORG_RELATIONSHIP:
                // The same callingId and calledId pair with a different notifyId or funcType gives
                // a separate row. A launch and a later agree are therefore kept side by side.
                strWhere = "notifyType = " + notifyType.ordinal() + " AND callingId = '" + escapeSql(def.getCallingId()) + "' " +
                        "AND calledId = '" + escapeSql(def.getCalledId()) + "' " +
                        "AND notifyId = '" + escapeSql(def.getNotifyId()) + "' " +
                        "AND funcType = " + def.getFuncType();

                break;
            case NOTIFY_SIGNUP:
                strWhere = "notifyType = " + notifyType.ordinal() +
                        " AND funcType = " + def.getFuncType() +
                        " AND notifyId = '" + escapeSql(def.getNotifyId()) + "'";
                break;
            case NOTIFY_MAP_ATTENTION:
                strWhere = "notifyType = " + notifyType.ordinal() + " AND callingId = '" + escapeSql(def.getCallingId()) + "' " +
                        "AND calledId = '" + escapeSql(def.getCalledId()) + "' " +
                        "AND funcType = " + def.getFuncType();
                break;
            case NOTIFY_USER_CHARGE:
            case NOTIFY_ORG_CHARGE:
            case NOTIFY_GROUP_CHARGE:
            case NOTIFY_WALLET_TRANSFER_USER:
            case NOTIFY_WALLET_TRANSFER_ORG:
            case NOTIFY_ACCOUNT_USER:
            case NOTIFY_ACCOUNT_ORG:
            case NOTIFY_ACCOUNT_GROUP:
                // Charge, wallet and account types return an empty clause on purpose.
                // appendNotifyItem then always inserts a new row for them, and updateNotifyValues
                // and updateNotifyItemVerify do nothing for them.
                break;
            default:
                // Any other type, including NOTIFY_NONE and unknown ordinals, matches on type
                // alone. Appending one replaces every stored row of that type, so at most one row
                // per such type is kept.
                strWhere = "notifyType = " + notifyType.ordinal();
                break;
        }

        return strWhere;
    }

    /**
     * 判断一条消息是否存在
     * @param msgId     消息业务ID
     * @return
     */
    public static boolean hasExist(String msgId) {
        // An empty or null msgId is reported as not existing without querying.
        if (!TextUtils.isEmpty(msgId)) {
            String strSQL = "SELECT 1 FROM notification_list WHERE msgId = '" + escapeSql(msgId) + "' LIMIT 1";
            List<NotificationMsgListDef> defList = findAllBySql(strSQL);

            if (defList != null && defList.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否存在某类信息
     * @param notifyType     消息类型
     * @return
     */
    public static boolean isExist(NotifyType notifyType) {
        String strSQL = "SELECT 1 FROM notification_list WHERE notifyType = " + notifyType.ordinal() +" LIMIT 1";
        List<NotificationMsgListDef> defList = findAllBySql(strSQL);

        if (defList != null && defList.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 创建一个通知消息
     * @param values        数据
     * @return
     */
    public static NotificationMsgListDef newInstance(ContentValues values) {
        NotificationMsgListDef def = new NotificationMsgListDef();
        // Only keys that are present overwrite the defaults, so absent keys keep "" or the NONE
        // ordinal.
        if (values == null) return def;

        if (values.containsKey("notifyId")) def.setNotifyId(values.getAsString("notifyId"));
        if (values.containsKey("callingId")) def.setCallingId(values.getAsString("callingId"));
        if (values.containsKey("calledId")) def.setCalledId(values.getAsString("calledId"));
        if (values.containsKey("msgId")) def.setMsgId(values.getAsString("msgId"));
        if (values.containsKey("notifyType")) def.setNotifyType(values.getAsInteger("notifyType"));
        if (values.containsKey("funcType")) def.setFuncType(values.getAsInteger("funcType"));
        if (values.containsKey("notifyTitle")) def.setNotifyTitle(values.getAsString("notifyTitle"));
        if (values.containsKey("describe")) def.setDescribe(values.getAsString("describe"));
        if (values.containsKey("verifyDesc")) def.setVerifyDesc(values.getAsString("verifyDesc"));
        if (values.containsKey("avatarUrl")) def.setAvatarUrl(values.getAsString("avatarUrl"));
        if (values.containsKey("avatarThumbnailUrl")) def.setAvatarThumbnailUrl(values.getAsString("avatarThumbnailUrl"));
        if (values.containsKey("validation")) def.setValidation(values.getAsBoolean("validation"));
        if (values.containsKey("unRead")) def.setUnRead(values.getAsInteger("unRead"));
        if (values.containsKey("urlContent")) def.setUrlContent(values.getAsString("urlContent"));
        if (values.containsKey("urlTitle")) def.setUrlTitle(values.getAsString("urlTitle"));
        if (values.containsKey("nofityTime")) def.setNofityTime(values.getAsLong("nofityTime"));
        if (values.containsKey("outUrl")) def.setOutUrl(values.getAsString("outUrl"));
        // The ContentValues key is "action" while the field and column are actionJson.
        if (values.containsKey("action")) {
            def.setActionJson(values.getAsString("action"));
        }
        return def;
    }

    /**
     * 根据特定的JSON创建一个消息列表定义
     * @param jsonObject
     * @return
     */
    public static NotificationMsgListDef parseSystemAction(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        NotificationMsgListDef def = new NotificationMsgListDef();
        def.setMsgId(JsonHelper.getString(jsonObject, "msg_id"));
        def.setNotifyTitle(JsonHelper.getString(jsonObject, "title"));
        def.setUrlTitle(JsonHelper.getString(jsonObject, "url_title"));
        def.setNofityTime(JsonHelper.getLong(jsonObject, "modify_time"));

        def.setDescribe(JsonHelper.getString(jsonObject, "text_content"));
        def.setUrlContent(JsonHelper.getString(jsonObject, "url_content"));
        def.setOutUrl(JsonHelper.getString(jsonObject, "out_url"));

        def.setAvatarUrl(JsonHelper.getString(jsonObject, "avatar_url"));
        // Both avatar fields take the same "avatar_url" value, because the JSON carries no
        // separate thumbnail.
        def.setAvatarThumbnailUrl(JsonHelper.getString(jsonObject, "avatar_url"));

        // Every item parsed here is typed NOTIFY_THIRD_SYSTEM and unread. Through
        // getNotifyWhereCase it is therefore deduplicated by msgId.
        def.setNotifyType(NotifyType.NOTIFY_THIRD_SYSTEM.ordinal());
        def.setUnRead(0);


        JSONObject v2Obj = JsonHelper.getJsonObject(jsonObject, "v2");
        def.setActionJson(JsonHelper.getString(v2Obj, "action"));
        // The button flag is read from the nested "v2" object. Any nonzero whetherShowButton makes
        // the item valid.
        def.setValidation(JsonHelper.getInt(v2Obj, "whetherShowButton") != 0);
        return def;
    }

    /**
     * 保存一个消息到数据库
     * @param def
     */
    public static void save(NotificationMsgListDef def) {
        if (def == null) {
            return;
        }

        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void saveSafelyByWhere(NotificationMsgListDef def, String strWhere) {
        if (def == null) {
            return;
        }

        try {
            // Exceptions from the replace are printed and swallowed, so a failure leaves the table
            // unchanged without notifying the caller.
            DbHelper.replaceWhereArgs(def, strWhere, NotificationMsgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }



    /**
     * 将所有通知标记为已读
     */
    public static void setAllNotifyListToReaded() {
        // The unRead = 0 filter limits the update to rows that actually change.
        String strSQL = "UPDATE notification_list SET unRead = 1 WHERE unRead = 0";
        update(strSQL);
    }

    /**
     * 将某类通知设置为已读
     * @param notifyType        消息类型
     */
    public static void setAllNotifyListToReaded(NotifyType notifyType) {
        String strSQL = "UPDATE notification_list SET unRead = 1 WHERE notifyType = " + notifyType.ordinal() + " AND unRead = 0";
        update(strSQL);
    }

    public static void update(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return;
        }

        try {
            DbHelper.update(strSQL, NotificationMsgListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 转义SQL字符串常量中的单引号
     * @param value     原始值
     * @return
     */
    private static String escapeSql(String value) {
        // Doubles single quotes so a value can sit inside '...' in SQL, for example O'Neil becomes
        // O''Neil. A null input stays null and is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 更新地图关注通知
     * @param notifyType
     * @param def
     */
    public static void updateMapAttentionNotifyItem(NotifyType notifyType, NotificationMsgListDef def) {
        if (def == null) {
            return;
        }

        String strWhere = "notifyType = " + notifyType.ordinal() + " AND callingId = '" + escapeSql(def.getCallingId()) + "' " +
                "AND calledId = '" + escapeSql(def.getCalledId()) + "' " +
                "AND funcType = " + NotifyFuncType.NOTIFY_LAUNCH.ordinal();

        String strSQL = "UPDATE notification_list SET validation = 0, describe = '" + escapeSql(def.getDescribe()) + "' WHERE " + strWhere;

        update(strSQL);
    }

    /**
     * 更新通知为解除
     * @param def
     */
    public static void updateNotifyItemVerify(NotificationMsgListDef def) {
        String strWhere = getNotifyWhereCase(def);

        updateNotifyItemVerify(strWhere);
    }

    private static void updateNotifyItemVerify(String strWhere) {
        // An empty clause is skipped, because "UPDATE ... WHERE " with nothing after it is not
        // valid SQL.
        if (!TextUtils.isEmpty(strWhere)) {
            String strSQL = "UPDATE notification_list SET validation = 0 WHERE " + strWhere;

            update(strSQL);
        }
    }

    /**
     * 更新通知的值
     * @param def       通知定义
     * @param values    要更新的值
     */
    public static void updateNotifyValues(NotificationMsgListDef def, ContentValues values) {
        if (values == null) {
            return;
        }

        if (def == null) {
            return;
        }

        Integer valueInt;
        String value;
        String contentSQL = "";

        if (values.containsKey("notifyTitle")) {
            value = escapeSql(values.getAsString("notifyTitle"));
            contentSQL += " notifyTitle = '" + value + "',";
        }

        if (values.containsKey("describe")) {
            value = escapeSql(values.getAsString("describe"));
            contentSQL += " describe = '" + value + "',";
        }
        if (values.containsKey("verifyDesc")) {
            value = escapeSql(values.getAsString("verifyDesc"));
            contentSQL += " verifyDesc = '" + value + "',";
        }

        if (values.containsKey("avatarUrl")) {
            value = escapeSql(values.getAsString("avatarUrl"));
            contentSQL += " avatarUrl = '" + value + "',";
        }

        if (values.containsKey("avatarThumbnailUrl")) {
            value = escapeSql(values.getAsString("avatarThumbnailUrl"));
            contentSQL += " avatarThumbnailUrl = '" + value + "',";
        }

        if (values.containsKey("validation")) {
            valueInt = values.getAsInteger("validation");
            contentSQL += " validation = " + valueInt + ",";
        }

        if (values.containsKey("unRead")) {
            valueInt = values.getAsInteger("unRead");
            contentSQL += " unRead = " + valueInt + ",";
        }

        if (values.containsKey("urlContent")) {
            value = escapeSql(values.getAsString("urlContent"));
            contentSQL += " urlContent = '" + value + "',";
        }

        if (values.containsKey("urlTitle")) {
            value = escapeSql(values.getAsString("urlTitle"));
            contentSQL += " urlTitle = '" + value + "',";
        }

        if (values.containsKey("outUrl")) {
            value = escapeSql(values.getAsString("outUrl"));
            contentSQL += " outUrl = '" + value + "',";
        }

        if (values.containsKey("nofityTime")) {
            Long valueTime = values.getAsLong("nofityTime");
            contentSQL += " nofityTime = " + valueTime + "," ;
        }

        Timber.i("updatenotifyValues >>> contentSQL = %s", contentSQL);

        // Only the keys listed above are applied. Other keys in values, such as notifyType or
        // msgId, are ignored, so an empty string here means no recognised key was present.
        if (TextUtils.isEmpty(contentSQL)) {
            //值都为空，不表要更新
            return;
        }

        // Every fragment above ends with a comma, so the last character is dropped. For example "
        // unRead = 1, nofityTime = 5," becomes " unRead = 1, nofityTime = 5". Each fragment also
        // starts with a space, which is what separates it from "SET".
        String strInstruction = contentSQL.substring(0, contentSQL.length() - 1);

        String strWhere = getNotifyWhereCase(def);

        // The target rows come from getNotifyWhereCase(def), not from def's id. For types with an
        // empty clause nothing is updated and only the log line is written.
        if (!TextUtils.isEmpty(strWhere)) {
            String strSQl = "UPDATE notification_list SET" + strInstruction + " WHERE " + strWhere;

            Timber.i("updatenotifyValues >>> strSQl = %s", strSQl);

            update(strSQl);
        } else {
            Timber.i("updatenotifyValues >>> strWhere = %s", strWhere);
        }
    }

    /**
     * 更新组织关系通知，将上一条发起的通知设置为无效
     * @param def 通知定义
     */
    public static void updateOrgRelationShipNotifyItem(NotificationMsgListDef def) {
        if (def == null) {
            return;
        }

        String strWhere = "notifyType = " + NotifyType.NOTIFY_ORG_RELATIONSHIP.ordinal() +
                " AND calledId = '" + escapeSql(def.getCalledId()) + "'" +
                " AND callingId = '" + escapeSql(def.getCallingId()) + "'" +
                " AND funcType = " + NotifyFuncType.NOTIFY_LAUNCH.ordinal();

        updateNotifyItemVerify(strWhere);
    }

    /**
     * 根据业务ID，更新一条消息验证为无效
     * @param msgId     业务ID
     */
    public static void updateVerify(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        String strWhere = "msgId = '" + escapeSql(msgId) + "'";
        // Besides invalidating the row, this clears actionJson, so the item's action is no longer
        // available after handling.
        String strSQL = "UPDATE notification_list SET validation = 0, actionJson = '' WHERE " + strWhere;
        update(strSQL);
    }

    //
    // getter & setter
    //

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCalledId() {
        return calledId;
    }

    public void setCalledId(String calledId) {
        this.calledId = calledId;
    }

    public String getCallingId() {
        return callingId;
    }

    public void setCallingId(String callingId) {
        this.callingId = callingId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getNofityTime() {
        return nofityTime;
    }

    public void setNofityTime(long nofityTime) {
        this.nofityTime = nofityTime;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getUrlContent() {
        return urlContent;
    }

    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public boolean isValidation() {
        return validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public String getVerifyDesc() {
        return verifyDesc;
    }

    public void setVerifyDesc(String verifyDesc) {
        this.verifyDesc = verifyDesc;
    }
}
