/*
 * Maps one row of the group_chat_history_list table, which holds one group chat message of any
 * kind, and wraps all reads, writes and deletes of that table. Static helpers build SQL text from
 * group id, msgId, msgGuid and msgType, doubling single quotes through escapeSQL, and pass it to
 * DbHelper. Exceptions around each query, save, update and delete are caught and logged, so
 * callers get empty lists, blank defs or silent no-ops instead. Records come either from the
 * new*Def factories for messages created on this device, which carry a msgGuid but no msgId, or
 * from parseObject for server JSON, which sets msgId and derives sessionDesc, the preview text,
 * from the message type. Partial updates are composed by getUpdateValues from ContentValues, whose
 * w_-prefixed keys form the WHERE clause.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MessageHub.MessageType;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.JsonUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Table(name = "group_chat_history_list")
public class GroupChatHistoryListDef implements ChatMessageItem {

    /**
     * Row id. It is not part of equals or hashCode, so two objects for the same stored message
     * compare equal whether or not id is filled in.
     */
    private int id;
    private String uid = "";
    private String groupId = ""; // 群组id
    /**
     * Filled in parseObject from the long value msg_seq and widened to double.
     */
    private double sequency = 0L; // 消息序列号
    /**
     * Client-side tag, read from msg_client_tag in server JSON and set by every factory for
     * messages created on this device. save(def, msgGuid), saveByGuid, deleteByGuid and
     * update(msgGuid, type, isSucceed) use it as the row key.
     */
    private String msgGuid = ""; // 消息ID
    /**
     * Server message id, read from msg_id. The factories leave it empty, while saveDef,
     * deleteByMsgId, deleteDefs and the revoke update key on it.
     */
    private String msgId = ""; // 消息唯一ID
    /**
     * Integer code of a MessageHub.MessageType. Every save and delete key also matches on this
     * column, so a key built with the wrong type matches no row.
     */
    private int msgType = MessageType.MSG_NONE.getCode(); // 消息类型
    private long msgTime = 0L; // 消息时间
    /**
     * Cleared for a whole group by resetMsgSendSucceed and set for one guid by update(msgGuid,
     * type, isSucceed).
     */
    private boolean msgSendSucceed = true; // 消息是否发送成功
    private boolean msgReaded = false; // 消息是否已阅读（如果是发送的消息，该值是true，如果是收到的是false）

    /* 下面定义各种消息类型，都用到的字段 */
    private String iMContent = "";

    /* 图片消息相关的字段 */
    private String pMLocalPath = "";
    private String pMLocalUrl = "";
    private String pMOriginalUrl = "";
    /**
     * newImgDef puts the same URL here and in pMOriginalUrl. parseObject fills it from
     * thumbnail_image_url.
     */
    private String pMThumbnailUrl = "";

    /* 语音消息相关的字段 */
    private String vMLocalPath = "";
    private String vMLocalUrl = "";
    private String vMUrl = "";
    /**
     * Read from audio_length in server JSON, or from the vLength argument of newVoiceDef.
     */
    private int vMLength = 0;
    private boolean vmReaded = false; // 录音播放状态（是否已经播放）

    /* 附加描述字段 */
    private String extraTextDesc = "";
    private String extraDescColor = "";

    /* 视频消息相关的字段 */
    private String videoUrl = "";

    /* 是否是分享消息 */
    private int shareMsg = 0; // 是否分享类型
    /**
     * isShareMsg treats only the value 1 as a share. parseObject copies is_share_msg unchanged, so
     * any other non-zero value counts as not shared.
     */
    private String fromMsgDesc = ""; // 原消息描述

    /* 文件消息相关的字段 */
    private String fileName = "";
    /**
     * Read from size in server JSON, or passed to newFileDef.
     */
    private long fileSize = 0L;
    private String httpFileUrl = "";
    private String localFileUrl = "";
    private String localFilePath = "";
    /**
     * Read from create_time and modify_time in server JSON. No factory sets them.
     */
    private long fileCreateTime = 0L;
    private long fileModifyTime = 0L;

    /**
     * Filled from width and height of the nested b_image_size object in server JSON.
     */
    private int thumWidth = 0;
    private int thumHeight = 0;

    /* 会话描述 */
    private String sessionDesc = "";

    /* 撤销消息字段 */
    private boolean isRevoke = false; // 是否撤销
    /**
     * Written by parseObject from revoke_text and by update(msgId, type, isRevoke, revokeText).
     */
    private String revokeText = ""; // 撤销的文本

    /* 分享媒体消息 */
    private String shareMediaMsgJson = ""; // 分享媒体的JSON

    /* 标准分享消息 */
    private String cardMsgJson = ""; // 标准分享的JSON

    /* 消息是否正确处理 */
    private boolean isCorrectMsg = true;

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil becomes
     * O''Neil. String.valueOf turns a null value into the text null, so a null id matches only a
     * column holding that literal word.
     */
    private static String escapeSQL(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Removes every row of one group. An empty or null gid returns early, so this never issues a
     * delete without a group filter.
     */
    public static void deleteAll(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return ;
        }
        String whereSQL = "groupId = '" + escapeSQL(gid) + "'";
        deleteByWhere(whereSQL);
    }

    /**
     * Deletes the rows of one group that match guid and type. This is the key locally created
     * records have, since they carry no msgId.
     */
    public static void deleteByGuid(String gid, String msgGuid, int msgType) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(msgGuid)) {
            return ;
        }
        String whereSQL = "groupId = '" + escapeSQL(gid) + "'" + " AND msgGuid = '" + escapeSQL(msgGuid) + "' AND msgType = " + msgType;
        deleteByWhere(whereSQL);
    }

    /**
     * Deletes by server id within one group. An empty msgId returns early, so records that never
     * got a msgId cannot be removed this way.
     */
    public static void deleteByMsgId(String gid, String msgId, int msgType) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(msgId)) {
            return ;
        }
        String whereSQL = "groupId = '" + escapeSQL(gid) + "'" + " AND msgId = '" + escapeSQL(msgId) + "' AND msgType = " + msgType;
        deleteByWhere(whereSQL);
    }

    /**
     * The where text is passed on unchanged. Failures are logged and swallowed, so callers cannot
     * tell whether any row was removed.
     */
    public static void deleteByWhere(String whereSQL) {
        try {
            DbHelper.deleteByWhere(GroupChatHistoryListDef.class, whereSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Deletes row by row through deleteByMsgId with each def's own group, id and type. Defs with
     * an empty groupId or msgId are skipped without notice.
     */
    public static void deleteDefs(List<GroupChatHistoryListDef> litDefs) {
        if (litDefs == null || litDefs.size() <= 0) {
            return ;
        }

        for (GroupChatHistoryListDef litDef : litDefs) {
            deleteByMsgId(litDef.getGroupId(), litDef.getMsgId(), litDef.getMsgType());
        }
    }

    /**
     * Runs a full SELECT mapped onto this class. The result is never null: an empty statement or a
     * failing query yields an empty list.
     */
    public static List<GroupChatHistoryListDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new ArrayList<>();
        }

        List<GroupChatHistoryListDef> defList = null;

        try {
            defList = DbHelper.findAllBySql(GroupChatHistoryListDef.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return defList != null ? defList : new ArrayList<>();
    }

    /**
     * The whereSQL text may carry ORDER BY and LIMIT after the conditions, as the callers below
     * do. A failing query yields an empty list rather than null.
     */
    public static List<GroupChatHistoryListDef> findAllByWhere(String whereSQL) {
        if (TextUtils.isEmpty(whereSQL)) {
            new ArrayList<>();
        }

        List<GroupChatHistoryListDef> defList = null;

        try {
            defList = DbHelper.findAllByWhereArgs(GroupChatHistoryListDef.class, whereSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return defList != null ? defList : new ArrayList<>();
    }

    /**
     * Returns an empty DbModel instead of null when strSQL is empty or the query fails, so callers
     * can read it without a null check.
     */
    public static DbModel findDbModelBySQL(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new DbModel();
        }

        DbModel dbModel = null;
        try {
            dbModel = DbHelper.queryDbModel(strSQL, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return dbModel != null ? dbModel : new DbModel();
    }

    /**
     * Looks the message up by id and type across all groups. LIMIT 1 travels inside the where
     * text. A blank def with empty msgId comes back when nothing matches, never null.
     */
    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String msgId, int msgType) {
        if (TextUtils.isEmpty(msgId)) {
            return new GroupChatHistoryListDef();
        }

        String whereSQL = "msgId = '" + escapeSQL(msgId) + "' AND msgType = " + msgType + " LIMIT 1";
        List<GroupChatHistoryListDef> defList = findAllByWhere(whereSQL);

        return defList != null && defList.size() > 0 ? defList.get(0) : new GroupChatHistoryListDef();
    }

    /**
     * Same lookup narrowed to one group. gid is not checked for emptiness, only msgId is.
     */
    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String gid, String msgId, int msgType) {
        if (TextUtils.isEmpty(msgId)) {
            return new GroupChatHistoryListDef();
        }

        String whereSQL = "groupId = '" + escapeSQL(gid) + "' AND msgId = '" + escapeSQL(msgId) + "' AND msgType = " + msgType + " LIMIT 1";
        List<GroupChatHistoryListDef> defList = findAllByWhere(whereSQL);

        return defList != null && defList.size() > 0 ? defList.get(0) : new GroupChatHistoryListDef();
    }

    /**
     * ORDER BY msgTime DESC LIMIT 1 picks the newest message of the group. An empty group or an
     * empty gid gives a blank def, not null.
     */
    public static GroupChatHistoryListDef getDbLastChatDef(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return new GroupChatHistoryListDef();
        }
        String whereSQL = "groupId = '" + escapeSQL(gid) + "' ORDER BY msgTime DESC LIMIT 1";
        List<GroupChatHistoryListDef> chatHistoryList = findAllByWhere(whereSQL);

        return chatHistoryList == null || chatHistoryList.size() <= 0 ? new GroupChatHistoryListDef() : chatHistoryList.get(0);
    }

    /**
     * 获取第一页的记录
     */
    public static List<GroupChatHistoryListDef> getFirstHistoryDefs(String gid, int count) {
        // Newest count messages first. Unlike findAllByWhere, this returns null instead of an
        // empty list when nothing is found, so callers must check for null.
        String whereSQL = "groupId = '" + escapeSQL(gid) + "' ORDER BY msgTime DESC LIMIT " + count;

        List<GroupChatHistoryListDef> defList = findAllByWhere(whereSQL);
        return defList != null && defList.size() > 0 ? defList : null;
    }

    /**
     * 分页获取历史记录
     */
    public static List<GroupChatHistoryListDef> getHistoryDefsByPage(String gid, int startIndex, int count) {

        // The log line records the page bounds so paging can be followed in the logs.
        Timber.i("getHistoryDefsByPage >>> start = %s, count= %s", startIndex, count);

        // SQLite reads LIMIT a, b as offset a and row count b, still ordered newest first. For
        // example, startIndex 20 and count 20 return the 21st to 40th newest messages. An empty
        // result is returned as null.
        String whereSQL = "groupId = '" + escapeSQL(gid) + "' ORDER BY msgTime DESC LIMIT " + startIndex + ", " + count;

        List<GroupChatHistoryListDef> defList = findAllByWhere(whereSQL);
        return defList != null && defList.size() > 0 ? defList : null;
    }

    /**
     * Passes an empty connector, so the WHERE clause is meant to come from a single w_ key.
     */
    public static String getUpdateValues(ContentValues contentValues) {
        return getUpdateValues(contentValues, "");
    }

    /**
     * Builds one UPDATE statement from a ContentValues. Plain keys become SET assignments and
     * w_msgGuid, w_groupId and w_msgId become conditions joined by logicStr. For example, msgId
     * m1, msgTime 100 and w_msgGuid g1 give UPDATE group_chat_history_list SET msgId = 'm1',
     * msgTime = 100 WHERE msgGuid = 'g1'. Keys not listed below are ignored, and the empty string
     * comes back when either side is missing.
     */
    public static String getUpdateValues(ContentValues contentValues, String logicStr) {

        if (contentValues == null) return "";

        String valSQL = "";

        // Each present key adds one assignment ending in a comma. The order in the SQL follows
        // these blocks, not the insertion order of the ContentValues.
        if (contentValues.containsKey("msgId")) {
            String msgId = contentValues.getAsString("msgId");
            valSQL += " msgId = '" + escapeSQL(msgId) + "',";
        }

        if (contentValues.containsKey("httpFileUrl")) {
            String httpFileUrl = contentValues.getAsString("httpFileUrl");
            valSQL += " httpFileUrl = '" + escapeSQL(httpFileUrl) + "',";
        }

        // Boolean columns are expected as integers 0 or 1 in the ContentValues and are written
        // unquoted.
        if (contentValues.containsKey("msgSendSucceed")) {
            Integer msgSendSucceed = contentValues.getAsInteger("msgSendSucceed");
            valSQL += " msgSendSucceed = " + msgSendSucceed + ",";
        }

        if (contentValues.containsKey("msgTime")) {
            Long msgTime = contentValues.getAsLong("msgTime");
            valSQL += " msgTime = " + msgTime + ",";
        }

        if (contentValues.containsKey("pMOriginalUrl")) {
            String pMOriginalUrl = contentValues.getAsString("pMOriginalUrl");
            valSQL += " pMOriginalUrl = '" + escapeSQL(pMOriginalUrl) + "',";
        }

        if (contentValues.containsKey("pMThumbnailUrl")) {
            String pMThumbnailUrl = contentValues.getAsString("pMThumbnailUrl");
            valSQL += " pMThumbnailUrl = '" + escapeSQL(pMThumbnailUrl) + "',";
        }

        if (contentValues.containsKey("vMLocalUrl")) {
            String vMLocalUrl = contentValues.getAsString("vMLocalUrl");
            valSQL += " vMLocalUrl = '" + escapeSQL(vMLocalUrl) + "',";
        }

        if (contentValues.containsKey("vmReaded")) {
            Integer vmReaded = contentValues.getAsInteger("vmReaded");
            valSQL += " vmReaded = " + vmReaded + ",";
        }

        if (contentValues.containsKey("localFileUrl")) {
            String localFileUrl = contentValues.getAsString("localFileUrl");
            valSQL += " localFileUrl = '" + escapeSQL(localFileUrl) + "',";
        }

        if (contentValues.containsKey("shareMsg")) {
            Integer shareMsg = contentValues.getAsInteger("shareMsg");
            valSQL += " shareMsg = " + shareMsg + ",";
        }

        if (contentValues.containsKey("fromMsgDesc")) {
            String fromMsgDesc = contentValues.getAsString("fromMsgDesc");
            // 转义单引号，避免文本破坏SQL语句
            valSQL += " fromMsgDesc = '" + String.valueOf(fromMsgDesc).replace("'", "''") + "',";
        }

        // The condition list is built from the w_ keys of the same ContentValues, so SET values
        // and filter live side by side under different key names.
        String whereSQL = getWhereSQL(contentValues, logicStr);

        String strSQL = "";

        // Both parts must be non-empty. Otherwise the empty string is returned, and update(String)
        // ignores it, so an update never runs without a WHERE clause.
        if (!TextUtils.isEmpty(valSQL) && !TextUtils.isEmpty(whereSQL)) {
            // The substring drops the comma after the last assignment: " msgId = 'm1', msgTime =
            // 100," becomes " msgId = 'm1', msgTime = 100".
            strSQL = "UPDATE group_chat_history_list SET" + valSQL.substring(0, valSQL.length() - 1) + " WHERE" + whereSQL;
            Timber.i("updateContentValues >>> strSQl = %s", strSQL);
        }

        return strSQL;
    }

    /**
     * contentValues must not be null here. getUpdateValues checks this before calling. The
     * connector is inserted after every clause, so a caller with more than one w_ key passes
     * something like AND or OR.
     */
    public static String getWhereSQL(ContentValues contentValues, String logicStr) {

        String whereSQL = "";

        if (contentValues.containsKey("w_msgGuid")) {
            String wMsgGuid = contentValues.getAsString("w_msgGuid");
            whereSQL += " msgGuid = '" + escapeSQL(wMsgGuid) + "' " + logicStr;
        }

        if (contentValues.containsKey("w_groupId")) {
            String wGroupId = contentValues.getAsString("w_groupId");
            whereSQL += " groupId = '" + escapeSQL(wGroupId) + "' " + logicStr;
        }

        if (contentValues.containsKey("w_msgId")) {
            String wMsgId = contentValues.getAsString("w_msgId");
            whereSQL += " msgId = '" + escapeSQL(wMsgId) + "' " + logicStr;
        }

        if (!TextUtils.isEmpty(whereSQL)) {
            // Each clause ends with a space plus logicStr, so this removes the trailing one. With
            // AND, " msgGuid = 'g1' AND groupId = 'q1' AND" loses 4 characters and becomes "
            // msgGuid = 'g1' AND groupId = 'q1'". With an empty connector only the final space
            // goes.
            whereSQL = whereSQL.substring(0, whereSQL.length() - (logicStr.length() + 1));
            Timber.i("getUpdateWhereSQL >>> whereSQL = %s", whereSQL);
        }

        return whereSQL;
    }

    /**
     * SELECT 1 with LIMIT 1 is used only as an existence probe. Only whether the returned list is
     * non-empty matters, and empty arguments answer false without querying.
     */
    public static boolean isExistInGroupChatListByMsgGuid(String gid, String msgGuid) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(msgGuid)) {
            return false;
        }

        List<GroupChatHistoryListDef> defList = findAllBySql("SELECT 1 FROM group_chat_history_list WHERE groupId = '" + escapeSQL(gid) + "' AND msgGuid = '" + escapeSQL(msgGuid) + "' LIMIT 1");
        return defList != null && defList.size() > 0;
    }

    /**
     * Same probe keyed on the server msgId instead of the client guid.
     */
    public static boolean isExistInGroupChatListByMsgId(String gid, String msgId) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(msgId)) {
            return false;
        }

        List<GroupChatHistoryListDef> defList = findAllBySql("SELECT 1 FROM group_chat_history_list WHERE groupId = '" + escapeSQL(gid) + "' AND msgId = '" + escapeSQL(msgId) + "' LIMIT 1");
        return defList != null && defList.size() > 0;
    }

    /**
     * Builds an unsaved record for a file sent from this device, with the local path and a [文件]
     * preview. It is marked read and has no msgId, so it must be stored with a guid-based save,
     * because saveDef ignores it.
     */
    public static GroupChatHistoryListDef newFileDef(String uid, String gid, String guid, String filePath, String fileName, long fileSize, String extraDesc, String extraDescColor, long msgTime) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setUid(uid);
        dbChatDef.setGroupId(gid);
        dbChatDef.setMsgType(MessageType.MSG_QUN_FILE.getCode());
        dbChatDef.setExtraTextDesc(extraDesc);
        dbChatDef.setExtraDescColor(extraDescColor);
        dbChatDef.setMsgReaded(true);
        dbChatDef.setMsgGuid(guid);
        dbChatDef.setSessionDesc("[文件]");
        dbChatDef.setFileName(fileName);
        dbChatDef.setFileSize(fileSize);
        dbChatDef.setLocalFilePath(filePath);
        dbChatDef.setMsgTime(msgTime);
        return dbChatDef;
    }

    /**
     * Image record whose only image data is one URL, used as both the original and the thumbnail,
     * with msgType MSG_SEND_QUN_IMG.
     */
    public static GroupChatHistoryListDef newImgDef(String uid, String gid, String guid, String originalUrl, long msgTime) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setGroupId(gid);
        dbChatDef.setUid(uid);
        dbChatDef.setMsgType(MessageType.MSG_SEND_QUN_IMG.getCode());
        dbChatDef.setMsgReaded(true);
        dbChatDef.setMsgGuid(guid);
        dbChatDef.setSessionDesc("[图片]");
        dbChatDef.setMsgTime(msgTime);
        dbChatDef.setPMOriginalUrl(originalUrl);
        dbChatDef.setPMThumbnailUrl(originalUrl);
        return dbChatDef;
    }

    /**
     * Picture record pointing at a local file path. No URLs are set, and pMLocalPath is the only
     * image field filled.
     */
    public static GroupChatHistoryListDef newPicDef(String uid, String gid, String guid, String filePath, String extraDesc, String extraDescColor, long msgTime) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setGroupId(gid);
        dbChatDef.setUid(uid);
        dbChatDef.setMsgType(MessageType.MSG_QUN_PICTURE.getCode());
        dbChatDef.setExtraTextDesc(extraDesc);
        dbChatDef.setExtraDescColor(extraDescColor);
        dbChatDef.setMsgReaded(true);
        dbChatDef.setPMLocalPath(filePath);
        dbChatDef.setMsgGuid(guid);
        dbChatDef.setSessionDesc("[图片]");
        dbChatDef.setMsgTime(msgTime);
        return dbChatDef;
    }

    /**
     * Location record carrying only identity, time and the [位置] preview. The position data itself
     * is kept outside this class, as parseObject does with PosMsgDef.
     */
    public static GroupChatHistoryListDef newPosInstance(String uid, String gid, String guid, long msgTime) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setUid(uid);
        dbChatDef.setGroupId(gid);
        dbChatDef.setMsgType(MessageType.MSG_SEND_QUN_POS.getCode());
        dbChatDef.setMsgReaded(true);
        dbChatDef.setMsgGuid(guid);
        dbChatDef.setSessionDesc("[位置]");
        dbChatDef.setMsgTime(msgTime);
        return dbChatDef;
    }

    /**
     * shareMediaMsgDef must not be null, since its type description is read before anything else.
     * The preview becomes [typeDesc] with no title, unlike parseObject, which appends the title.
     */
    public static GroupChatHistoryListDef newShareMediaDef(String uid, String qid, String msgGuid, long msgTime, ShareMediaMsgDef shareMediaMsgDef) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setUid(uid);
        dbChatDef.setGroupId(qid);
        dbChatDef.setMsgReaded(true);
        dbChatDef.setMsgGuid(msgGuid);
        dbChatDef.setSessionDesc("[" + shareMediaMsgDef.getTypeDesc() + "]");
        dbChatDef.setMsgTime(msgTime);
        dbChatDef.setMsgType(MessageHub.MessageType.MSG_QUN_SHARE_MEDIA.getCode());

        // Only id, title and top_pic_url are stored. If building the JSON throws, the error is
        // logged and shareMediaMsgJson keeps its empty default while the rest of the record is
        // still returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", shareMediaMsgDef.getId());
            jo.put("title", shareMediaMsgDef.getTitle());
            jo.put("top_pic_url", shareMediaMsgDef.getTopPicUrl());

            dbChatDef.setShareMediaMsgJson(jo.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return dbChatDef;
    }

    /**
     * The whole message text doubles as the session preview, with no truncation here.
     */
    public static GroupChatHistoryListDef newTextDef(String uid, String gid, String guid, String message, long msgTime) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setUid(uid);
        dbChatDef.setGroupId(gid);
        dbChatDef.setMsgType(MessageType.MSG_QUN_TEXT.getCode());
        dbChatDef.setIMContent(message);
        dbChatDef.setMsgReaded(true);
        dbChatDef.setMsgGuid(guid);
        dbChatDef.setSessionDesc(message);
        dbChatDef.setMsgTime(msgTime);
        return dbChatDef;
    }

    /**
     * The remote or local video address goes into videoUrl, and the preview is [视频].
     */
    public static GroupChatHistoryListDef newVideoDef(String uid, String gid, String guid, String url, String extraDesc, String extraDescColor, long msgTime) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setUid(uid);
        dbChatDef.setGroupId(gid);
        dbChatDef.setMsgType(MessageType.MSG_QUN_VIDEO.getCode());
        dbChatDef.setExtraTextDesc(extraDesc);
        dbChatDef.setExtraDescColor(extraDescColor);
        dbChatDef.setMsgReaded(true);
        dbChatDef.setMsgGuid(guid);
        dbChatDef.setSessionDesc("[视频]");
        dbChatDef.setVideoUrl(url);
        dbChatDef.setMsgTime(msgTime);
        return dbChatDef;
    }

    /**
     * Stores both the local recording path and its URI form (vMLocalUrl). The URI form is the one
     * getVMLocalUrl checks on disk.
     */
    public static GroupChatHistoryListDef newVoiceDef(String uid, String gid, String guid, String filePath, String url, String extraDesc, String extraDescColor, int vLength, long msgTime) {
        GroupChatHistoryListDef dbChatDef = new GroupChatHistoryListDef();
        dbChatDef.setUid(uid);
        dbChatDef.setGroupId(gid);
        dbChatDef.setMsgType(MessageType.MSG_QUN_AUDIO.getCode());
        dbChatDef.setVMLocalPath(filePath);
        dbChatDef.setExtraTextDesc(extraDesc);
        dbChatDef.setExtraDescColor(extraDescColor);
        dbChatDef.setMsgReaded(true);
        dbChatDef.setVMLength(vLength);
        dbChatDef.setVMLocalUrl(url);
        dbChatDef.setMsgGuid(guid);
        dbChatDef.setSessionDesc("[语音]");
        dbChatDef.setMsgTime(msgTime);
        return dbChatDef;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Elements for which parseObject
     * returns null are skipped, so the result can be shorter than the input.
     */
    public static List<GroupChatHistoryListDef> parseArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<GroupChatHistoryListDef> defList = new ArrayList<>();

        for (int idx = 0; idx < jsonArray.length(); idx++) {
            GroupChatHistoryListDef def = parseObject(JsonUtil.getJsonObject(jsonArray, idx));

            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * Turns one server JSON message into a record. The fields common to every type are copied
     * first; then the type code chooses the sessionDesc preview and any type-specific JSON.
     * Returns null only for a null object.
     */
    public static GroupChatHistoryListDef parseObject(JSONObject o) {

        if (o == null) {
            return null;
        }

        GroupChatHistoryListDef def = new GroupChatHistoryListDef();

        // optString from org.json gives the empty string when msg_client_tag is missing, matching
        // the field's default.
        def.setMsgGuid(o.optString("msg_client_tag"));
        def.setGroupId(JsonUtil.getString(o, "qid"));
        def.setUid(JsonUtil.getString(o, "my_uid"));
        def.setMsgId(JsonUtil.getString(o, "msg_id"));
        def.setSequency(JsonUtil.getLong(o, "msg_seq"));
        def.setMsgTime(JsonUtil.getLong(o, "time"));
        def.setVMLength(JsonUtil.getInt(o, "audio_length"));

        def.setPMOriginalUrl(JsonUtil.getString(o, "image_url"));
        def.setPMThumbnailUrl(JsonUtil.getString(o, "thumbnail_image_url"));
        def.setVMUrl(JsonUtil.getString(o, "sound_url"));
        def.setIMContent(JsonUtil.getString(o, "content"));
        def.setExtraTextDesc(JsonUtil.getString(o, "text"));
        def.setExtraDescColor(JsonUtil.getString(o, "color"));
        def.setVideoUrl(JsonUtil.getString(o, "video_url"));
        def.setShareMsg(JsonUtil.getInt(o, "is_share_msg"));
        def.setFromMsgDesc(JsonUtil.getString(o, "from_msg_description"));

        def.setFileName(JsonUtil.getString(o, "name"));
        def.setHttpFileUrl(JsonUtil.getString(o, "file_url"));
        def.setFileSize(JsonUtil.getLong(o, "size"));
        def.setFileCreateTime(JsonUtil.getLong(o, "create_time"));
        def.setFileModifyTime(JsonUtil.getLong(o, "modify_time"));

        // Any non-zero is_revoke marks the message as revoked.
        def.setRevoke(JsonUtil.getInt(o, "is_revoke") != 0);
        def.setRevokeText(JsonUtil.getString(o, "revoke_text"));

        // Width and height come from the nested b_image_size object, not from the top level of the
        // message.
        JSONObject jo_b_image_size = JsonUtil.getJsonObject(o, "b_image_size");
        def.setThumWidth(JsonUtil.getInt(jo_b_image_size, "width"));
        def.setThumHeight(JsonUtil.getInt(jo_b_image_size, "height"));

        String sessionDesc = "";

        // The raw code is stored before the switch. The default branch overwrites it for unknown
        // types.
        int type = JsonUtil.getInt(o, "type");
        def.setMsgType(type);
        MessageType msgType = MessageType.fromCode(type);
        switch (msgType) {
            case MSG_QUN_TEXT:
            // Received file messages reuse the content text as their preview, like plain text.
            case MSG_RECEIVE_QUN_FILE:
                sessionDesc = def.getIMContent();
                break;
            case MSG_QUN_AUDIO:
                sessionDesc = "[语音]";
                break;
            case MSG_QUN_PICTURE:
            case MSG_SEND_QUN_IMG:
                sessionDesc = "[图片]";
                break;
            case MSG_QUN_VIDEO:
                sessionDesc = "[视频]";
                break;
            case MSG_QUN_FILE:
                sessionDesc = "[文件]";
                break;
            // Location messages store their pos object through PosMsgDef keyed by msgId, type and
            // guid, then return at once. sessionDesc is therefore set here, because the shared
            // assignment after the switch is skipped.
            case MSG_SEND_QUN_POS:
                def.setSessionDesc("[位置]");

                JSONObject jo_pos = JsonUtil.getJsonObject(o, "pos");
                PosMsgDef.save(jo_pos, def.getMsgId(), type, def.getMsgGuid());
                return def;
            // The preview is the bracketed type plus the title. A type_desc of Video and a title
            // of Intro give [Video]Intro. The raw object is kept as JSON only when present.
            case MSG_QUN_SHARE_MEDIA:
                JSONObject jo_share_media_msg = JsonUtil.getJsonObject(o, "share_media_msg");

                String shareMediaTypeDesc = JsonUtil.getString(jo_share_media_msg, "type_desc");
                String shareMediaTitle = JsonUtil.getString(jo_share_media_msg, "title");

                if (jo_share_media_msg != null) {
                    def.setShareMediaMsgJson(jo_share_media_msg.toString());
                }

                sessionDesc = "[" + shareMediaTypeDesc + "]" + shareMediaTitle;
                break;
            // Same preview rule as share media, but the object is stored in cardMsgJson.
            case MSG_SEND_QUN_CARD:
                JSONObject jo_card_msg = JsonUtil.getJsonObject(o, "card_msg");
                String cardMsgTypeDesc = JsonUtil.getString(jo_card_msg, "type_desc");
                String cardMsgTitle = JsonUtil.getString(jo_card_msg, "title");

                if (jo_card_msg != null) {
                    def.setCardMsgJson(jo_card_msg.toString());
                }

                sessionDesc = "[" + cardMsgTypeDesc + "]" + cardMsgTitle;
                break;
            // Standard shares also go into cardMsgJson. The preview is typeDesc followed by the
            // title, or by the simple content when the title is empty.
            case MSG_QUN_STANDARD_SHARE:
                JSONObject jo_standard_share_msg = JsonUtil.getJsonObject(o, "standard_share_msg");
                if (jo_standard_share_msg != null) {
                    def.setCardMsgJson(jo_standard_share_msg.toString());
                }

                SchemeCardDef schemeCardDef = SchemeCardDef.parseChatObject(jo_standard_share_msg);

                if (schemeCardDef != null) {
                    String standardShareMsgTitle = schemeCardDef.getTitle();

                    if (TextUtils.isEmpty(standardShareMsgTitle)) {
                        standardShareMsgTitle = schemeCardDef.getSimpleContent();
                    }

                    sessionDesc = schemeCardDef.getTypeDesc() + standardShareMsgTitle;
                } else {
                    // When no SchemeCardDef can be parsed, the record returns with sessionDesc
                    // still at its empty default.
                    return def;
                }
                break;
            // Unknown type codes are kept as a text message whose content and preview ask the user
            // to upgrade. isCorrectMsg is set to false so callers can tell these apart from real
            // text.
            default:
                def.setCorrectMsg(false);
                def.setMsgType(MessageType.MSG_QUN_TEXT.getCode());
                def.setIMContent("当前版本不支持该类型消息，请升级到最新版本");
                sessionDesc = def.getIMContent();
                break;
        }

        def.setSessionDesc(sessionDesc);

        return def;
    }

    /**
     * 将该群所有消息标记为未发送成功、已阅读
     */
    public static void resetMsgSendSucceed(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return ;
        }
        // Booleans are stored as integers here: 0 for not sent, 1 for read.
        String strSQL = "UPDATE group_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE groupId = '" + escapeSQL(gid) + "'";
        update(strSQL);
    }

    /**
     * Hands def to DbHelper.save with no where clause, unlike the save variants below, which match
     * an existing row by key.
     */
    public static void save(GroupChatHistoryListDef def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Key is guid and type with no group filter. An empty guid returns without saving.
     */
    public static void save(GroupChatHistoryListDef def, String msgGuid) {
        if (TextUtils.isEmpty(msgGuid)) {
            return ;
        }

        String whereSQL = "msgGuid = '" + escapeSQL(msgGuid) + "' AND msgType = " + def.getMsgType();
        saveSafelyByWhere(def, whereSQL);
    }

    /**
     * Guid-based save within one group, suited to records from the factories, which have no msgId.
     */
    public static void saveByGuid(GroupChatHistoryListDef def, String gid, String msgGuid) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(msgGuid)) {
            return ;
        }

        String whereSQL = "groupId = '" + escapeSQL(gid) + "' AND msgGuid = '" + escapeSQL(msgGuid) + "' AND msgType = " + def.getMsgType();
        saveSafelyByWhere(def, whereSQL);
    }

    /**
     * msgId-based save where group and id come from the arguments rather than from def, so they
     * must agree with def for the row to match.
     */
    public static void saveByMsgId(GroupChatHistoryListDef def, String gid, String msgId) {
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(msgId)) {
            return ;
        }

        String whereSQL = "groupId = '" + escapeSQL(gid) + "' AND msgId = '" + escapeSQL(msgId) + "' AND msgType = " + def.getMsgType();
        saveSafelyByWhere(def, whereSQL);
    }

    /**
     * Takes the key from def itself. A null def or an empty msgId is skipped, so factory records
     * that have only a guid are not stored by this method.
     */
    public static void saveDef(GroupChatHistoryListDef def) {
        if (def == null || TextUtils.isEmpty(def.getMsgId())) {
            return ;
        }

        String whereSQL = "groupId = '" + escapeSQL(def.getGroupId()) + "' AND msgId = '" + escapeSQL(def.getMsgId()) + "' AND msgType = " + def.getMsgType();
        saveSafelyByWhere(def, whereSQL);
    }

    /**
     * Wraps all saves in one transaction. saveSafelyByWhere catches each failure, so the loop
     * cannot throw, setTransactionSuccessful is always reached and a failed row does not roll back
     * the others.
     */
    public static void saveDefs(List<GroupChatHistoryListDef> defList) {
        if (defList == null || defList.size() <= 0) {
            return ;
        }

        DbHelper.beginTransaction();
        for (GroupChatHistoryListDef def : defList) {
            saveDef(def);
        }
        DbHelper.setTransactionSuccessful();
        DbHelper.endTransaction();
    }

    /**
     * Passes def and the key where clause to DbHelper.replaceWhereArgs. Exceptions are logged and
     * not rethrown.
     */
    public static void saveSafelyByWhere(GroupChatHistoryListDef def, String whereSQL) {
        try {
            DbHelper.replaceWhereArgs(def, whereSQL, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs a complete UPDATE statement. An empty string, as returned by getUpdateValues when keys
     * are missing, is ignored.
     */
    public static void update(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return ;
        }

        try {
            DbHelper.update(strSQL, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * isSucceed goes into the statement unquoted and should be 0 or 1, matching how msgSendSucceed
     * is stored.
     */
    public static void update(String msgGuid, int type, int isSucceed) {
        if (TextUtils.isEmpty(msgGuid)) {
            return ;
        }

        String strSQL = "UPDATE group_chat_history_list SET msgSendSucceed = " + isSucceed + " WHERE msgGuid = '" + escapeSQL(msgGuid) + "' AND msgType = " + type;
        update(strSQL);
    }

    /**
     * Keyed on msgId and type without a group filter. The revoke flag is written as 1 or 0.
     */
    public static void update(String msgId, int type, boolean isRevoke, String revokeText) {
        if (TextUtils.isEmpty(msgId)) {
            return ;
        }

        // 转义单引号，避免撤销文本破坏SQL语句
        String strSQL = "UPDATE group_chat_history_list SET isRevoke = " + (isRevoke ? 1 : 0) + ", revokeText = '" + String.valueOf(revokeText).replace("'", "''") + "' WHERE msgId = '" + escapeSQL(msgId) + "' AND msgType = " + type;
        update(strSQL);
    }

    /* GET/SET */

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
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

    public double getSequency() {
        return sequency;
    }

    public void setSequency(double sequency) {
        this.sequency = sequency;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public void setMsgSendSucceed(boolean msgSendSucceed) {
        this.msgSendSucceed = msgSendSucceed;
    }

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
    }

    public String getIMContent() {
        return iMContent;
    }

    public void setIMContent(String iMContent) {
        this.iMContent = iMContent;
    }

    public String getPMLocalPath() {
        return pMLocalPath;
    }

    public void setPMLocalPath(String pMLocalPath) {
        this.pMLocalPath = pMLocalPath;
    }

    public String getPMLocalUrl() {
        return pMLocalUrl;
    }

    public void setPMLocalUrl(String pMLocalUrl) {
        this.pMLocalUrl = pMLocalUrl;
    }

    public String getPMOriginalUrl() {
        return pMOriginalUrl;
    }

    public void setPMOriginalUrl(String pMOriginalUrl) {
        this.pMOriginalUrl = pMOriginalUrl;
    }

    public String getPMThumbnailUrl() {
        return pMThumbnailUrl;
    }

    public void setPMThumbnailUrl(String pMThumbnailUrl) {
        this.pMThumbnailUrl = pMThumbnailUrl;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    /**
     * Gives the stored URI only while the file it points to exists. Any parse failure also yields
     * the empty string, so callers see a missing recording and a malformed URI the same way.
     */
    public String getVMLocalUrl() {
        // 本地语音文件不存在时返回空串
        if (TextUtils.isEmpty(vMLocalUrl)) {
            return vMLocalUrl;
        }
        try {
            // new File(URI) accepts only absolute file: URIs. Other schemes throw and land in the
            // catch.
            File vMLocalUrl1 = new File(new URI(vMLocalUrl));
            if (vMLocalUrl1.exists()) {
                return vMLocalUrl;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public int getVMLength() {
        return vMLength;
    }

    public void setVMLength(int vMLength) {
        this.vMLength = vMLength;
    }

    public String getExtraTextDesc() {
        return extraTextDesc;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public String getExtraDescColor() {
        return extraDescColor;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVMUrl() {
        return vMUrl;
    }

    public void setVMUrl(String vMUrl) {
        this.vMUrl = vMUrl;
    }

    public boolean isShareMsg() {
        // Only the value 1 counts as a share.
        return shareMsg == 1;
    }

    public int getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getFromMsgDesc() {
        return fromMsgDesc;
    }

    public void setFromMsgDesc(String fromMsgDesc) {
        this.fromMsgDesc = fromMsgDesc;
    }

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Same existence check as getVMLocalUrl, for downloaded files. The path is logged, and a parse
     * failure is logged before the empty string is returned.
     */
    public String getLocalFileUrl() {

        if (TextUtils.isEmpty(localFileUrl)) {
            return localFileUrl;
        }

        try {
            Timber.i("getLocalFileUrl localFileUrl1 = %s", localFileUrl);
            // URI.create rejects malformed text with an unchecked exception, which the catch turns
            // into an empty result.
            File localFileUrl1 = new File(URI.create(localFileUrl + ""));

            if (localFileUrl1.exists()) {
                return localFileUrl;
            } else {
                return "";
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public long getFileModifyTime() {
        return fileModifyTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    public int getThumWidth() {
        return thumWidth;
    }

    public void setThumWidth(int thumWidth) {
        this.thumWidth = thumWidth;
    }

    public int getThumHeight() {
        return thumHeight;
    }

    public void setThumHeight(int thumHeight) {
        this.thumHeight = thumHeight;
    }

    public boolean isRevoke() {
        return isRevoke;
    }

    public void setRevoke(boolean isRevoke) {
        this.isRevoke = isRevoke;
    }

    public String getRevokeText() {
        return revokeText;
    }

    public void setRevokeText(String revokeText) {
        this.revokeText = revokeText;
    }

    public String getShareMediaMsgJson() {
        return shareMediaMsgJson;
    }

    public void setShareMediaMsgJson(String shareMediaMsgJson) {
        this.shareMediaMsgJson = shareMediaMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }

    /**
     * Uses the same four fields as equals (groupId, msgId, msgTime, uid), so equal records always
     * share a hash. The long msgTime is folded by XOR of its high and low halves.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        result = prime * result + (int) (msgTime ^ (msgTime >>> 32));
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    /**
     * Two records are equal when group, msgId, msgTime and uid match, whatever their guid, type or
     * id. Two factory records with empty msgId from the same user, group and time therefore
     * compare equal even if their guids differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GroupChatHistoryListDef other = (GroupChatHistoryListDef) obj;
        if (groupId == null) {
            if (other.groupId != null) {
                return false;
            }
        } else if (!groupId.equals(other.groupId)) {
            return false;
        }
        if (msgId == null) {
            if (other.msgId != null) {
                return false;
            }
        } else if (!msgId.equals(other.msgId)) {
            return false;
        }
        if (msgTime != other.msgTime) {
            return false;
        }
        if (uid == null) {
            if (other.uid != null) {
                return false;
            }
        } else if (!uid.equals(other.uid)) {
            return false;
        }
        return true;
    }
}
