/*
 * Stores and rebuilds the messages of an activity chat, mapped by the afinal Table annotation onto
 * the action_chat_history_list table. Static helpers build SQL where-clauses by string
 * concatenation, with quotes escaped through sqlString, and hand them to DbHelper. Reads by msgId,
 * msgGuid or actionId go through findAllByWhere or findAllBySql, and the keyed save methods go
 * through saveSafelyByWhere. Rows come either from the local factory methods (newTextDef,
 * newPicDef and the rest), which mark the message read and key it by a client guid, or from server
 * JSON via parseArray and parseObject, which also derive the sessionDesc preview from msgType.
 * Database exceptions are caught and printed, so callers get empty results or a silent no-op.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.api.MessageHub;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.JsonUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Field names double as column names, so every hand-written SQL fragment below must spell columns
 * exactly as the fields are spelled here.
 */
@Table(name = "action_chat_history_list")
public class ActionChatHistoryListDef implements ChatMessageItem {
    /**
     * Transient keeps this constant out of the table's columns while it still serves Java
     * serialization.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    private int               id               = 0;

    /**
     * Filled from the server's my_uid and from the caller's own user id in the factories, so it
     * names the local user rather than the sender.
     */
    private String            uid              = "";

    private String            actionId         = "";

    /**
     * Client-side tag of the message (msg_client_tag in server JSON); locally created messages
     * carry only this until a server msgId is written back.
     */
    private String            msgGuid          = "";

    /**
     * Server-assigned id; empty for a message created locally and not yet confirmed, which is why
     * the save and lookup helpers also offer guid-based keys.
     */
    private String            msgId            = "";

    /**
     * Starts as MSG_NONE; every factory and parseObject overwrite it, and most where-clauses
     * combine it with msgId or msgGuid to find a row.
     */
    private int               msgType          = MessageHub.MessageType.MSG_NONE.getCode();

    private long              msgTime          = 0;

    /**
     * Defaults to true; update(mGuid, type, isSucceed) and retMsgSendSucceed later write 1 or 0
     * into this column.
     */
    private boolean           msgSendSucceed   = true;

    private boolean           msgReaded        = false;

    private String            iMContent        = "";

    private String            pMLocalPath      = "";

    private String            pMLocalUrl       = "";

    /**
     * newImgDef stores the same URL here and in pMThumbnailUrl; server JSON fills them separately
     * from original_img_url and breviary_img_url.
     */
    private String            pMOriginalUrl    = "";

    private String            pMThumbnailUrl   = "";

    private String            vMLocalPath      = "";

    /**
     * Expected to hold a file URI; getVMLocalUrl hides it when the file it points at no longer
     * exists.
     */
    private String            vMLocalUrl       = "";

    private String            vMUrl            = "";

    /**
     * Audio length; parseObject only overwrites the default 0 when audio_length is present and
     * non-empty.
     */
    private int               vMLength         = 0;

    private boolean           vmReaded         = false;

    private String            extraTextDesc     = "";

    private String            extraDescColor   = "";

    private String            videoUrl         = "";

    private String            fileName         = "";

    private long              fileSize         = 0;

    private long              fileCreateTime   = 0;

    private long              fileModifyTime   = 0;

    /**
     * One-line preview of the message; set by each factory and by parseObject according to
     * msgType.
     */
    private String            sessionDesc      = "";

    /**
     * Set from is_revoke (any non-zero value counts as revoked) or by the revoke overload of
     * update.
     */
    private boolean           isRevoke         = false;
    private String            revokeText       = "";
    /**
     * Integer copy of the server's is_share_msg; getUpdateSQL can also rewrite it through the
     * shareMsg key.
     */
    private int shareMsg = 0;
    private String fromMsgDesc = "";
    /**
     * Width and height come from the b_image_size object in server JSON.
     */
    private int thumWidth = 0;
    private int thumHeight = 0;
    /**
     * Holds either the three-key object built by newShareMedaiDef or the whole share_media_msg
     * object from the server.
     */
    private String shareMediaMsgJson = "";
    /**
     * Shared by two message kinds: parseObject stores card_msg here for card messages and
     * standard_share_msg for standard shares.
     */
    private String cardMsgJson = "";

    /**
     * Only parseObject clears this, for message types it cannot handle, after rewriting the row as
     * a placeholder text message.
     */
    private boolean isCorrectMsg = true;

    public ActionChatHistoryListDef() {
    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling quotes, e.g. O'Brien becomes
     * O''Brien; String.valueOf turns null into the four-letter text null, so a null id matches
     * only rows whose column holds that text.
     */
    private static String sqlString(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * No empty check: an empty aId deletes only rows whose actionId is the empty string.
     */
    public static void deleteByActionId(String aId) {
        String sql = "actionId = '" + sqlString(aId) + "'";
        deleteByWhere(sql);
    }

    public static void deleteByGuid(String aId, String mGuid, int type) {
        // Both keys are required; without them the condition would widen to unrelated rows, so the
        // call is skipped.
        if (TextUtils.isEmpty(aId) || TextUtils.isEmpty(mGuid)) {
            return;
        }

        // A row is identified by guid, type and action together, the same triple saveByGuid uses
        // to keep rows unique.
        String where = "msgGuid = '" + sqlString(mGuid) + "' " + "AND msgType = " + type + " AND actionId = '" + sqlString(aId) + "'" ;
        deleteByWhere(where);
    }

    public static void deleteByMsgId(String aId, String mId, int type) {
        if (TextUtils.isEmpty(aId) || TextUtils.isEmpty(mId)) {
            return;
        }

        // Same triple as saveByMsgId and saveDef, so a row saved through them can be removed
        // through this.
        String where = "msgId = '" + sqlString(mId) + "' " + "AND msgType = " + type + " AND actionId = '" + sqlString(aId) + "'" ;
        deleteByWhere(where);
    }

    /**
     * 根据条件删除
     *
     * @param where (eg. "aid = 228")
     */
    public static void deleteByWhere(String where) {
        // The argument is a bare condition without the WHERE keyword, as in the example of the
        // existing doc comment.
        try {
            DbHelper.deleteByWhere(ActionChatHistoryListDef.class, where);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 根据SQL获取
     *
     * @param sql
     * @return
     */
    public static List<ActionChatHistoryListDef> findAllBySql(String sql) {
        // An empty statement returns an empty list without touching the database.
        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>();
        }

        // Stays null if DbHelper throws, and the return below turns that into an empty list, so
        // callers never receive null.
        List<ActionChatHistoryListDef> returnDef = null;

        try {
            returnDef = DbHelper.findAllBySql(ActionChatHistoryListDef.class, sql);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Callers of this method only test the size, so a fresh empty list is enough on failure.
        return (returnDef != null) ? returnDef : new ArrayList<ActionChatHistoryListDef>();
    }

    /**
     * 根据where语句查找
     *
     * @param where
     * @return
     */
    public static List<ActionChatHistoryListDef> findAllByWhere(String where) {
        List<ActionChatHistoryListDef> returnDef = null;
        try {
            // The where string may carry trailing ORDER BY and LIMIT clauses; the getters below
            // append them directly after the condition.
            returnDef = DbHelper.findAllByWhereArgs(ActionChatHistoryListDef.class, where);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return (returnDef != null) ? returnDef : new ArrayList<ActionChatHistoryListDef>();
    }

    public static ActionChatHistoryListDef getDbActionChatHistoryDefByMsgId(String mId) {
        if (TextUtils.isEmpty(mId)) {
            // Not-found is signalled by a default instance (msgId empty, id 0) rather than null,
            // so callers must inspect fields instead of testing for null.
            return new ActionChatHistoryListDef();
        }

        ActionChatHistoryListDef returnDef = new ActionChatHistoryListDef();

        // Matches msgId in any action and of any type; LIMIT 1 takes whichever row the database
        // returns first.
        String sql = "msgId = '" + sqlString(mId) + "'" + " LIMIT 1";

        List<ActionChatHistoryListDef> defList = findAllByWhere(sql);

        if (defList != null && defList.size() > 0) {
            returnDef = defList.get(0);
        }

        return returnDef;
    }

    public static ActionChatHistoryListDef getDbActionChatHistoryListDef(String mId, int type) {
        if (TextUtils.isEmpty(mId)) {
            return new ActionChatHistoryListDef();
        }

        ActionChatHistoryListDef returnDef = new ActionChatHistoryListDef();

        // Like the lookup above but also filtered by msgType, still across all actions.
        String sql = "msgId = '" + sqlString(mId) + "'" + " AND msgType = " + type + " LIMIT 1";

        List<ActionChatHistoryListDef> defList = findAllByWhere(sql);

        if (defList != null && defList.size() > 0) {
            returnDef = defList.get(0);
        }

        return returnDef;
    }

    public static ActionChatHistoryListDef getDbActionChatHistoryListDef(String aId, String mId, int type) {
        // Only mId is checked; an empty aId is still put into the condition and then matches only
        // rows whose actionId is empty.
        if (TextUtils.isEmpty(mId)) {
            return new ActionChatHistoryListDef();
        }

        ActionChatHistoryListDef returnDef = new ActionChatHistoryListDef();

        String sql = "actionId = '" + sqlString(aId) + "' AND msgId = '" + sqlString(mId) + "'" + " AND msgType = " + type + " LIMIT 1";

        List<ActionChatHistoryListDef> defList = findAllByWhere(sql);

        if (defList != null && defList.size() > 0) {
            returnDef = defList.get(0);
        }

        return returnDef;
    }

    public static ActionChatHistoryListDef getDbLastActionChatDef(String aId) {
        if (TextUtils.isEmpty(aId)) {
            return new ActionChatHistoryListDef();
        }

        ActionChatHistoryListDef returnDef = new ActionChatHistoryListDef();

        // Newest message of the action by msgTime; an empty action yields the default instance.
        String sql = "actionId = '" + sqlString(aId) + "' ORDER BY msgTime DESC LIMIT 1";

        List<ActionChatHistoryListDef> tempList = findAllByWhere(sql);
        if (tempList != null && tempList.size() > 0) {
            returnDef = tempList.get(0);
        }

        return returnDef;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * 获取首次查询的聊天消息
     *
     * @param aId
     * @param limit
     * @return
     */
    public static List<ActionChatHistoryListDef> getFirstHistoryDefs(String aId, int limit) {

        // Newest first; e.g. limit 20 returns at most the 20 latest rows. Unlike the lookups
        // above, no rows gives null rather than an empty list.
        String sql = "actionId = '" + sqlString(aId) + "' ORDER BY msgTime DESC LIMIT " + limit;

        List<ActionChatHistoryListDef> defList = findAllByWhere(sql);

        return (defList != null && defList.size() > 0) ? defList : null;
    }

    /**
     * 分页取数据
     *
     * @param aId
     * @param start
     * @param limit
     * @return
     */
    public static List<ActionChatHistoryListDef> getHistoryDefsByPage(String aId, int start, int limit) {
        Timber.i("getHistoryDefsByPage >>> start = %s, count= %s", start, limit);

        // SQLite's LIMIT offset, count form: start 20 and limit 20 return the 21st to 40th newest
        // rows, or null when the page is past the end.
        String sql = "actionId = '" + sqlString(aId) + "' ORDER BY msgTime DESC LIMIT " + start + ", " + limit;

        List<ActionChatHistoryListDef> defList = findAllByWhere(sql);

        return (defList != null && defList.size() > 0) ? defList : null;
    }

    /**
     * 更新SQL
     *
     */
    public static String getUpdateSQL(ContentValues contentValues) {
        // A null map yields an empty string, which update(String) treats as nothing to run.
        if (contentValues == null) {
            return "";
        }

        String strUpdate = "";

        // Each recognised key adds one assignment ending in a comma; keys outside this fixed set
        // are ignored.
        if (contentValues.containsKey("msgId")) {
            strUpdate += " msgId = '" + sqlString(contentValues.getAsString("msgId")) + "',";
        }

        if (contentValues.containsKey("msgTime")) {
            strUpdate += " msgTime = " + contentValues.getAsLong("msgTime") + ",";
        }

        // Boolean columns are written as integers, so callers put 0 or 1 under msgSendSucceed and
        // vmReaded.
        if (contentValues.containsKey("msgSendSucceed")) {
            strUpdate += " msgSendSucceed = " + contentValues.getAsInteger("msgSendSucceed") + ",";
        }

        if (contentValues.containsKey("pMThumbnailUrl")) {
            strUpdate += " pMThumbnailUrl = '" + sqlString(contentValues.getAsString("pMThumbnailUrl")) + "',";
        }

        if (contentValues.containsKey("pMOriginalUrl")) {
            strUpdate += " pMOriginalUrl = '" + sqlString(contentValues.getAsString("pMOriginalUrl")) + "',";
        }

        if (contentValues.containsKey("vMLocalUrl")) {
            strUpdate += " vMLocalUrl = '" + sqlString(contentValues.getAsString("vMLocalUrl")) + "',";
        }

        if (contentValues.containsKey("vmReaded")) {
            strUpdate += " vmReaded = " + contentValues.getAsInteger("vmReaded") + ",";
        }

        if (contentValues.containsKey("shareMsg")) {
            strUpdate += " shareMsg = " + contentValues.getAsInteger("shareMsg") + ",";
        }

        // The w_-prefixed keys of the same map become the WHERE part, keeping the new values apart
        // from the row selectors.
        String strWhere = getWhereSQL(contentValues);

        // Both parts are required: with no assignment or no selector the method returns an empty
        // string instead of a statement.
        if (!TextUtils.isEmpty(strUpdate) && !TextUtils.isEmpty(strWhere)) {
            // Drops the trailing comma; e.g. msgTime 100 plus w_msgGuid g gives UPDATE
            // action_chat_history_list SET msgTime = 100 WHERE msgGuid = 'g'.
            strUpdate = strUpdate.substring(0, strUpdate.length() - 1);

            String strSQl = "UPDATE action_chat_history_list SET" + strUpdate + " WHERE" + strWhere;

            Timber.i("getUpdateSQL >>> strSQl = %s", strSQl);
            return strSQl;
        }

        return "";
    }

    /**
     * 获取WhereSQL
     */
    public static String getWhereSQL(ContentValues contentValues) {
        if (contentValues == null) {
            return "";
        }

        // The optional keyword value is written between conditions, e.g. AND; without it the
        // condition text is followed by a blank only.
        String strKeyword = "";
        final String strKeywordTag = "keyword";
        if (contentValues.containsKey(strKeywordTag)) {
            strKeyword = contentValues.getAsString(strKeywordTag);
        }

        String strWhere = "";
        // Conditions always appear in the order actionId, msgId, msgGuid, each followed by a blank
        // and the keyword.
        if (contentValues.containsKey("w_actionId")) {
            strWhere += " actionId = '" + sqlString(contentValues.getAsString("w_actionId")) + "' " + strKeyword;
        }

        if (contentValues.containsKey("w_msgId")) {
            strWhere += " msgId = '" + sqlString(contentValues.getAsString("w_msgId")) + "' " + strKeyword;
        }

        if (contentValues.containsKey("w_msgGuid")) {
            strWhere += " msgGuid = '" + sqlString(contentValues.getAsString("w_msgGuid")) + "' " + strKeyword;
        }

        // With keyword AND, w_actionId a and w_msgId m first give " actionId = 'a' AND msgId = 'm'
        // AND"; cutting keyword length plus one (4) characters leaves " actionId = 'a' AND msgId =
        // 'm'".
        if (!TextUtils.isEmpty(strWhere)) {
            // drop the trailing " " + keyword after the last condition
            strWhere = strWhere.substring(0, strWhere.length() - (strKeyword.length() + 1));
            // LIMIT is appended after the trimmed conditions, so it applies to the whole statement
            // this fragment ends.
            if (contentValues.containsKey("LIMIT")) {
                strWhere += " LIMIT " + contentValues.getAsInteger("LIMIT");
            }

            Timber.i("getWhereSQL >>> strWhere = %s", strWhere);
            return strWhere;
        }

        return "";
    }

    /**
     * The argument is a bare condition; it is wrapped in SELECT 1 and only the number of returned
     * rows matters.
     */
    public static boolean isExistInActionChatHistoryList(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return false;
        }

        String strSql = "SELECT 1 FROM action_chat_history_list WHERE " + sql;

        List<ActionChatHistoryListDef> defs = findAllBySql(strSql);

        // Any matching row means the message exists; an empty condition is reported as absent
        // without a query.
        return (defs != null && defs.size() > 0);
    }

    public static boolean isExistInActionChatListMsgGuid(String aId, String mGuid) {
        if (TextUtils.isEmpty(aId) || TextUtils.isEmpty(mGuid)) {
            return false;
        }

        // Guid-based existence check within one action, usable before the server has assigned a
        // msgId.
        String strSql = "SELECT 1 FROM action_chat_history_list WHERE actionId = '" + sqlString(aId) + "' " + "AND msgGuid = '" + sqlString(mGuid) + "' "
                + "LIMIT 1";

        List<ActionChatHistoryListDef> defs = findAllBySql(strSql);

        return (defs != null && defs.size() > 0);
    }

    public static boolean isExistInActionChatListMsgId(String aId, String mId) {
        if (TextUtils.isEmpty(aId) || TextUtils.isEmpty(mId)) {
            return false;
        }

        // Same check keyed by server msgId within one action.
        String strSql = "SELECT 1 FROM action_chat_history_list WHERE actionId = '" + sqlString(aId) + "' " + "AND msgId = '" + sqlString(mId) + "' "
                + "LIMIT 1";

        List<ActionChatHistoryListDef> defs = findAllBySql(strSql);

        return (defs != null && defs.size() > 0);
    }

    /**
     * 新建一个图片会话消息
     *
     * @param uId
     * @param aId
     * @param mGuid
     * @param url
     * @param time
     * @return
     */
    public static ActionChatHistoryListDef newImgDef(String uId, String aId, String mGuid, String url, long time) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setActionId(aId);
        def.setUid(uId);
        // Marked read because the local user produced the message.
        def.setMsgReaded(true);
        def.setMsgGuid(mGuid);
        def.setMsgType(MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode());
        def.setMsgTime(time);
        def.setSessionDesc("[图片]");
        def.setPMOriginalUrl(url);
        // The original URL also serves as thumbnail, so nothing further needs to be stored for the
        // preview.
        def.setPMThumbnailUrl(url); // 使用原图URL作为缩略图URL
        return def;
    }

    /**
     * 新建一个图片会话消息
     *
     * @param uId
     * @param aId
     * @param mGuid
     * @param localPath
     * @param extraTextDesc
     * @param time
     * @return
     */
    public static ActionChatHistoryListDef newPicDef(String uId, String aId, String mGuid, String localPath, String extraTextDesc, String descColor, long time) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setActionId(aId);
        def.setUid(uId);
        def.setMsgReaded(true);
        def.setMsgGuid(mGuid);
        // Picture messages keep only a local path here; URLs are filled in later through the
        // pMThumbnailUrl and pMOriginalUrl keys of getUpdateSQL.
        def.setMsgType(MessageHub.MessageType.MSG_ACTION_PIC.getCode());
        def.setMsgTime(time);
        def.setExtraTextDesc(extraTextDesc);
        def.setExtraDescColor(descColor);
        def.setPMLocalPath(localPath);
        def.setSessionDesc("[图片]");
        return def;
    }

    /**
     * 新建位置的消息实例
     *
     * @param uId
     * @param aId
     * @param mGuid
     * @param time
     * @return
     */
    public static ActionChatHistoryListDef newPosInstance(String uId, String aId, String mGuid, long time) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setUid(uId);
        def.setActionId(aId);
        def.setMsgReaded(true);
        def.setMsgGuid(mGuid);
        // Only the envelope is stored here; position details are kept elsewhere, as parseObject's
        // PosMsgDef.save call shows for server messages.
        def.setMsgType(MessageHub.MessageType.MSG_ACTIVITY_POS.getCode());
        def.setMsgTime(time);
        def.setSessionDesc("[位置]");
        return def;
    }

    /**
     * 新建一个媒体分享类消息实体
     *
     * @param uId         自己的userId
     * @param aId         活动id
     * @param mGuid       消息guid
     * @param time        时间戳
     * @param mediaMsgDef 媒体消息内容
     * @return
     */
    public static ActionChatHistoryListDef newShareMedaiDef(String uId, String aId, String mGuid, long time, ShareMediaMsgDef mediaMsgDef) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setUid(uId);
        def.setActionId(aId);
        def.setMsgReaded(true);
        def.setMsgGuid(mGuid);
        def.setMsgTime(time);

        // The preview shows the media type description in brackets.
        def.setSessionDesc("[" + mediaMsgDef.getTypeDesc() + "]");
        def.setMsgType(MessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getCode());

        // Only id, title and top_pic_url are kept; if building the JSON throws, shareMediaMsgJson
        // stays empty while the rest of the def is still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("id", mediaMsgDef.getId());
            object.put("title", mediaMsgDef.getTitle());
            object.put("top_pic_url", mediaMsgDef.getTopPicUrl());
            def.setShareMediaMsgJson(object.toString());
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return def;
    }

    /**
     * 新建一个文本消息会话
     *
     * @param uId
     * @param aId
     * @param mGuid
     * @param data
     * @param time
     * @return
     */
    public static ActionChatHistoryListDef newTextDef(String uId, String aId, String mGuid, String data, long time) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setUid(uId);
        def.setActionId(aId);
        def.setMsgReaded(true);
        def.setMsgGuid(mGuid);
        def.setMsgType(MessageHub.MessageType.MSG_ACTION_TEXT.getCode());
        def.setMsgTime(time);
        // The text serves both as content and as its own preview.
        def.setIMContent(data);
        def.setSessionDesc(data);
        return def;
    }

    /**
     * 新建一个视频消息会话
     *
     * @param uId
     * @param aId
     * @param videoUrl
     * @param extraTextDesc
     * @param actionVideoImgUrlDesc
     * @param time
     * @return
     */
    public static ActionChatHistoryListDef newVideoDef(String uId, String aId, String mGuid, String videoUrl, String extraTextDesc, String actionVideoImgUrlDesc, long time) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setUid(uId);
        def.setActionId(aId);
        def.setMsgReaded(true);
        def.setMsgGuid(mGuid);
        def.setMsgType(MessageHub.MessageType.MSG_ACTION_VIDEO.getCode());
        def.setMsgTime(time);
        // Video messages keep only the remote videoUrl; no local path field is set.
        def.setSessionDesc("[视频]");
        def.setVideoUrl(videoUrl);
        def.setExtraTextDesc(extraTextDesc);
        def.setExtraDescColor(actionVideoImgUrlDesc);

        return def;
    }

    /**
     * 添加一个新的语音文件
     *
     * @param uId
     * @param aId
     * @param mGuid
     * @param localPath
     * @param url
     * @param time
     * @return
     */
    public static ActionChatHistoryListDef newVoiceDef(String uId, String aId, String mGuid, String localPath, String url, String extraTextDesc, String descColor, int audioLength, long time) {
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setUid(uId);
        def.setActionId(aId);
        def.setMsgReaded(true);
        def.setMsgGuid(mGuid);
        def.setMsgType(MessageHub.MessageType.MSG_ACTION_VOICE.getCode());
        def.setMsgTime(time);
        // Stores both the local path and the local URL; only the URL is checked against the file
        // system, in getVMLocalUrl.
        def.setVMLocalPath(localPath);
        def.setExtraTextDesc(extraTextDesc);
        def.setExtraDescColor(descColor);
        def.setVMLength(audioLength);
        def.setVMLocalUrl(url);
        def.setSessionDesc("[语音]");

        return def;
    }

    /**
     * 解析多个json对象
     *
     * @param jArray
     * @return
     */
    public static List<ActionChatHistoryListDef> parseArray(JSONArray jArray) {
        // Null or empty input yields null rather than an empty list.
        if (jArray == null || jArray.length() <= 0) {
            return null;
        }

        List<ActionChatHistoryListDef> returnList = new ArrayList<ActionChatHistoryListDef>();

        for (int i = 0; i < jArray.length(); i++) {
            // Entries that parseObject rejects are skipped, so the result can be shorter than the
            // array.
            ActionChatHistoryListDef o = parseObject(JsonUtil.getJsonObject(jArray, i));
            if (o != null) {
                returnList.add(o);
            }
        }

        return returnList;
    }

    /**
     * 解析单个json对象
     *
     * @param jObj
     * @return
     */
    public static ActionChatHistoryListDef parseObject(JSONObject jObj) {
        if (jObj == null) {
            return null;
        }

        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        // Server keys map onto columns here; msg_client_tag becomes msgGuid so a server echo can
        // be matched to the locally saved copy.
        def.setMsgGuid(JsonUtil.getString(jObj, "msg_client_tag"));
        def.setActionId(JsonUtil.getString(jObj, "activity_id"));
        def.setUid(JsonUtil.getString(jObj, "my_uid"));
        def.setMsgId(JsonUtil.getString(jObj, "msg_id"));
        def.setMsgTime(JsonUtil.getLong(jObj, "time"));
        def.setFileName(JsonUtil.getString(jObj, "file_name"));
        def.setPMOriginalUrl(JsonUtil.getString(jObj, "original_img_url"));
        def.setPMThumbnailUrl(JsonUtil.getString(jObj, "breviary_img_url"));
        def.setVMUrl(JsonUtil.getString(jObj, "voice_url"));
        def.setIMContent(JsonUtil.getString(jObj, "msg_content"));
        def.setExtraTextDesc(JsonUtil.getString(jObj, "description_content"));
        def.setExtraDescColor(JsonUtil.getString(jObj, "description_color"));
        def.setVideoUrl(JsonUtil.getString(jObj, "video_url"));
        def.setShareMsg(JsonUtil.getInt(jObj, "is_share_msg"));
        def.setFromMsgDesc(JsonUtil.getString(jObj, "from_msg_description"));
        def.setRevoke(JsonUtil.getInt(jObj, "is_revoke") != 0);
        def.setRevokeText(JsonUtil.getString(jObj, "revoke_text"));

        // Optional numbers are copied only when present, so a missing key keeps the default 0
        // instead of whatever the getter would return.
        if (!TextUtils.isEmpty(JsonUtil.getString(jObj, "audio_length"))) {
            def.setVMLength(JsonUtil.getInt(jObj, "audio_length"));
        }

        if (!TextUtils.isEmpty(JsonUtil.getString(jObj, "file_create_time"))) {
            def.setFileCreateTime(JsonUtil.getLong(jObj, "file_create_time"));
        }

        if (!TextUtils.isEmpty(JsonUtil.getString(jObj, "file_modify_time"))) {
            def.setFileModifyTime(JsonUtil.getLong(jObj, "file_modify_time"));
        }

        // Thumbnail size comes from a nested object rather than from top-level keys.
        JSONObject imageWidthHightJson = JsonUtil.getJsonObject(jObj, "b_image_size");
        def.setThumWidth(JsonUtil.getInt(imageWidthHightJson, "width"));
        def.setThumHeight(JsonUtil.getInt(imageWidthHightJson, "height"));

        // msgType is stored before the switch because the default branch may replace it and the
        // POS branch saves with it.
        int type = JsonUtil.getInt(jObj, "msg_type");
        def.setMsgType(type);

        String strDesc = "";

        // Each branch sets strDesc, which becomes sessionDesc after the switch; branches that
        // return early skip that final assignment.
        MessageHub.MessageType messageType = MessageHub.MessageType.fromCode(type);
        switch (messageType) {
            case MSG_ACTION_TEXT:
            case MSG_ACTION_SMS:
                strDesc = def.getIMContent();
                break;
            case MSG_ACTION_VOICE:
                strDesc = "[语音]";
                break;
            case MSG_ACTION_PIC:
            case MSG_ACTIVITY_IMG:
                strDesc = "[图片]";
                break;
            case MSG_ACTION_VIDEO:
                strDesc = "[视频]";
                break;
            // 位置消息
            case MSG_ACTIVITY_POS:
                // The preview is set here directly because this branch returns before the common
                // setSessionDesc below.
                def.setSessionDesc("[位置]");
                JSONObject pocJObj = JsonUtil.getJsonObject(jObj, "pos");
                // Position details are saved as a separate record keyed by msgId, type and
                // msgGuid, not inside this def.
                PosMsgDef.save(pocJObj, def.getMsgId(), type, def.getMsgGuid());
                return def;
            // 媒体消息类型
            case MSG_ACTIVITY_SHARE_MEDIA:
                JSONObject mediaMsgJson = JsonUtil.getJsonObject(jObj, "share_media_msg");
                String typeDesc = JsonUtil.getString(mediaMsgJson, "type_desc");
                String title = JsonUtil.getString(mediaMsgJson, "title");
                // The preview is built from typeDesc and title even when the nested object is
                // absent; only the stored JSON depends on it.
                if (mediaMsgJson != null) {
                    def.setShareMediaMsgJson(mediaMsgJson.toString());
                }
                // E.g. type_desc article and title News give the preview [article]News.
                strDesc = "[" + typeDesc + "]" + title;
                break;
            // 聊天名片消息类型
            case MSG_ACTIVITY_CARD:
                // Card messages reuse the same preview format as shared media: bracketed type
                // description followed by the title.
                JSONObject cardMsgJson = JsonUtil.getJsonObject(jObj, "card_msg");
                String cardTypeDesc = JsonUtil.getString(cardMsgJson, "type_desc");
                String cardTitle = JsonUtil.getString(cardMsgJson, "title");
                if (cardMsgJson != null) {
                    def.setCardMsgJson(cardMsgJson.toString());
                }
                strDesc = "[" + cardTypeDesc + "]" + cardTitle;
                break;
            case MSG_ACTIVITY_STANDARD_SHARE:
                // Standard shares are stored in the cardMsgJson column as well, so that column
                // alone does not tell the two kinds apart; msgType does.
                JSONObject standardShareJson = JsonUtil.getJsonObject(jObj, "standard_share_msg");
                if (standardShareJson != null) {
                    def.setCardMsgJson(standardShareJson.toString());
                }
                SchemeCardDef scheme = SchemeCardDef.parseChatObject(standardShareJson);
                // When the scheme cannot be parsed the def is returned with sessionDesc still at
                // its empty default.
                if (scheme == null) {
                    return def;
                }
                String send = scheme.getTitle();
                // An empty title falls back to the simple content text for the preview.
                if (TextUtils.isEmpty(send)) {
                    send = scheme.getSimpleContent();
                }
                strDesc = scheme.getTypeDesc() + send;
                break;
            default:
                // Unknown types are turned into a text message with a fixed notice as content and
                // preview, and isCorrectMsg marks them so they can be told apart.
                def.setCorrectMsg(false);
                def.setMsgType(MessageHub.MessageType.MSG_ACTION_TEXT.getCode());
                def.setIMContent("当前版本不支持该类型消息，请升级到最新版本");
                strDesc = def.getIMContent();
                break;
        }

        def.setSessionDesc(strDesc);

        return def;
    }

    public static void retMsgSendSucceed(String aId) {
        if (TextUtils.isEmpty(aId)) {
            return;
        }

        // Affects every row of the action at once: all are set to not sent and read, whatever
        // their previous state.
        String strSql = "UPDATE action_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE actionId = '" + sqlString(aId) + "'";
        update(strSql);
    }

    /**
     * 保存聊天消息到本地
     *
     * @param def
     */
    public static void save(ActionChatHistoryListDef def) {
        // Plain insert without a uniqueness check; the keyed save methods below are the ones that
        // avoid duplicate rows.
        if (def == null) {
            return;
        }
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 使用guid来判断，保持唯一性
     *
     * @param def
     * @param mGuid
     */
    public static void saveByGuid(ActionChatHistoryListDef def, String mGuid) {
        // Requires a guid; note def itself is not checked here before its fields are read.
        if (TextUtils.isEmpty(mGuid)) {
            return;
        }

        // The key is guid, type and action, matching deleteByGuid and
        // isExistInActionChatListMsgGuid.
        String where = "msgGuid = '" + sqlString(mGuid) + "' " + "AND msgType = " + def.getMsgType() + " AND actionId = '" + sqlString(def.getActionId()) + "'";

        saveSafelyByWhere(def, where);
    }

    /**
     * 使用msgId来判断保持唯一性
     *
     * @param def
     * @param mId
     */
    public static void saveByMsgId(ActionChatHistoryListDef def, String aId, String mId) {
        // Both action and server id are required to form the key.
        if (TextUtils.isEmpty(mId) || TextUtils.isEmpty(aId)) {
            return;
        }

        // The key uses the passed aId and mId rather than the def's own fields, so they should
        // agree with the def being stored.
        String where = "actionId = '" + sqlString(aId) + "' AND msgId = '" + sqlString(mId) + "' " + "AND msgType = " + def.getMsgType();

        saveSafelyByWhere(def, where);
    }

    /**
     * 保存def
     * 用来保持唯一性
     *
     * @param def
     */
    public static void saveDef(ActionChatHistoryListDef def) {
        // Same key as saveByMsgId, but read from the def itself; rows without a server msgId are
        // not saved.
        if (def == null || TextUtils.isEmpty(def.getMsgId()))
            return;

        // actionId is not checked for emptiness here, only msgId.
        String where = "actionId = '" + sqlString(def.getActionId()) + "' AND msgId = '" + sqlString(def.getMsgId()) + "' " + "AND msgType = " + def.getMsgType();

        saveSafelyByWhere(def, where);
    }

    /**
     * 安全保存
     *
     * @param def
     * @param where replaceWhere2的where是不带where关键字的sql,eg. "aid = 228"
     */
    public static void saveSafelyByWhere(ActionChatHistoryListDef def, String where) {
        if (def == null) {
            return;
        }

        try {
            // The where is a bare condition, as the comment above notes; the three keyed save
            // methods build it from the row's identifying columns.
            DbHelper.replaceWhereArgs(def, where, ActionChatHistoryListDef.class);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 根据SQL更新
     *
     * @param sql
     */
    public static void update(String sql) {
        // An empty statement, such as getUpdateSQL returns when there is nothing to set, is
        // skipped.
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        try {
            DbHelper.update(sql, ActionChatHistoryListDef.class);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 更新消息发送是否成功
     * @param mGuid
     * @param type
     * @param isSucceed
     */
    public static void update(String mGuid, int type, int isSucceed) {
        if (TextUtils.isEmpty(mGuid)) {
            return;
        }

        // Matches by guid and type across all actions; isSucceed is written as given, normally 0
        // or 1.
        String strSql = "UPDATE action_chat_history_list SET msgSendSucceed = " + isSucceed + " " + "WHERE msgGuid = '" + sqlString(mGuid) + "' AND msgType = " + type;

        update(strSql);
    }

    /**
     * 更新为撤回状态
     *
     * @param mGuid
     * @param type
     * @param isRevoke
     */
    public static void update(String mGuid, int type, boolean isRevoke, String revokeText) {
        if (TextUtils.isEmpty(mGuid)) {
            return;
        }

        // The value passed as mGuid is compared with the msgId column, so callers must pass the
        // server message id; revokeText is escaped like every other literal.
        String strSql = "UPDATE action_chat_history_list SET isRevoke = " + (isRevoke ? 1 : 0) + ", revokeText = '" + sqlString(revokeText) + "'" +
                " WHERE msgId = '" + sqlString(mGuid) + "' AND msgType = " + type;

        update(strSql);
    }




    @Override
    public boolean equals(Object obj) {
        // Identity is the combination of actionId, msgId, msgTime and uid; content, type and local
        // fields are ignored.
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        ActionChatHistoryListDef other = (ActionChatHistoryListDef) obj;

        if (actionId == null) {
            if (other.actionId != null) {
                return false;
            }
        } else if (!actionId.equals(other.actionId)) {
            return false;
        }

        if (msgId == null) {
            if (other.msgId != null) {
                return false;
            }
        } else if (!msgId.equals(other.msgId)) {
            return false;
        }

        // Two unsent local messages with empty msgId compare equal if they share action, user and
        // timestamp.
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

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same four fields as equals, so equal objects always produce the same hash.
        result = prime * result + ((actionId == null) ? 0 : actionId.hashCode());
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves.
        result = prime * result + (int) (msgTime ^ (msgTime >>> 32));
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    public String getActionId() {
        return actionId;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public String getExtraDescColor() {
        return extraDescColor;
    }

    public String getExtraTextDesc() {
        return extraTextDesc;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public long getFileModifyTime() {
        return fileModifyTime;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFromMsgDesc() {
        return fromMsgDesc;
    }

    public String getIMContent() {
        return iMContent;
    }

    public int getId() {
        return id;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPMLocalPath() {
        return pMLocalPath;
    }

    public String getPMLocalUrl() {
        return pMLocalUrl;
    }

    public String getPMOriginalUrl() {
        return pMOriginalUrl;
    }

    public String getPMThumbnailUrl() {
        return pMThumbnailUrl;
    }

    public String getRevokeText() {
        return revokeText;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public String getShareMediaMsgJson() {
        return shareMediaMsgJson;
    }

    public int getShareMsg() {
        return shareMsg;
    }

    public int getThumHeight() {
        return thumHeight;
    }

    public int getThumWidth() {
        return thumWidth;
    }

    public String getUid() {
        return uid;
    }

    public int getVMLength() {
        return vMLength;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    public String getVMLocalUrl() {
        // An empty or null value is returned unchanged without touching the file system.
        if (TextUtils.isEmpty(vMLocalUrl)) {
            return vMLocalUrl;
        }

        try {
            Timber.i("getVMLocalUrl vMLocalUrl = %s", vMLocalUrl);
            // URI.create and new File(URI) throw for strings that are not absolute file URIs; the
            // catch below then returns an empty string.
            File file = new File(URI.create(vMLocalUrl));

            // A URI whose file was deleted reads as empty, so callers treat it as not downloaded.
            return (file.exists()) ? vMLocalUrl : "";

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return "";
    }

    public String getVMUrl() {
        return vMUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public boolean isRevoke() {
        return isRevoke;
    }

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public void setCorrectMsg(boolean isCorrectMsg) {
        this.isCorrectMsg = isCorrectMsg;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFromMsgDesc(String fromMsgDesc) {
        this.fromMsgDesc = fromMsgDesc;
    }

    public void setIMContent(String iMContent) {
        this.iMContent = iMContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
    }

    public void setMsgSendSucceed(boolean msgSendSucceed) {
        this.msgSendSucceed = msgSendSucceed;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPMLocalPath(String pMLocalPath) {
        this.pMLocalPath = pMLocalPath;
    }

    public void setPMLocalUrl(String pMLocalUrl) {
        this.pMLocalUrl = pMLocalUrl;
    }

    public void setPMOriginalUrl(String pMOriginalUrl) {
        this.pMOriginalUrl = pMOriginalUrl;
    }

    public void setPMThumbnailUrl(String pMThumbnailUrl) {
        this.pMThumbnailUrl = pMThumbnailUrl;
    }

    public void setRevoke(boolean isRevoke) {
        this.isRevoke = isRevoke;
    }

    public void setRevokeText(String revokeText) {
        this.revokeText = revokeText;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public void setShareMediaMsgJson(String shareMediaMsgJson) {
        this.shareMediaMsgJson = shareMediaMsgJson;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public void setThumHeight(int thumHeight) {
        this.thumHeight = thumHeight;
    }

    public void setThumWidth(int thumWidth) {
        this.thumWidth = thumWidth;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVMLength(int vMLength) {
        this.vMLength = vMLength;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public void setVMUrl(String vMUrl) {
        this.vMUrl = vMUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

}
