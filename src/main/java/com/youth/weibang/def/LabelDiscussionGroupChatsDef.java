/*
 * Maps one chat message of a label discussion group to a row of the
 * label_discussion_group_chat_list table, and builds instances from server JSON. parseObject turns
 * a server message into an instance and fills sessionDesc by message type; for position messages
 * it also stores the position through PosMsgDef. parseArray applies parseObject to each array
 * entry. The static helpers write rows with save, read them with findAllByWhere or getDbLastDef,
 * and change columns through update, using either a ready UPDATE string or one built by
 * getUpdateSQL from ContentValues. Every database call catches and prints its exceptions, so a
 * failure shows up only as an empty result or an unchanged row.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.JsonUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The table name is also written literally into the UPDATE strings in getUpdateSQL and
 * update(String, int, int), so a rename must change all three places.
 */
@Table(name = "label_discussion_group_chat_list")
public class LabelDiscussionGroupChatsDef implements ChatMessageItem {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row key column; the queries below match messages by msgGuid, msgId, msgType or
     * discussionGroupId, never by this value.
     */
    @Id
    private int id                          = 0;//id
    private String discussionGroupId        = "";//群id
    private String msgId                    = "";//消息ID
    private String msgGuid                  = "";//消息Guid
    /**
     * Starts as MSG_NONE; parseObject replaces any code its switch does not handle with the group
     * text code.
     */
    private int msgType                     = MessageHub.MessageType.MSG_NONE.getCode();//消息类型
    private String videoUrl                 = "";//视频文件链接
    private String originalImgUrl           = "";//原图链接
    private String thumbnailImgUrl          = "";//缩略图链接
    private String localPicPath             = "";//本地图片路径
    private String audioUrl                 = "";// 语音内容链接
    private String textContent              = "";// 文本内容
    private long msgTime                    = 0;// 消息时间
    private int audioLength                 = 0;// 会话文件时长，用于语音时长，单位秒
    private String fileName                 = "";// 文件名
    private int fileSize                    = 0;// 文件大小
    private boolean isDelete                = false;// 是否已删除
    /**
     * Defaults to true, so a message counts as sent unless update(msgGuid, msgType, 0) or a
     * msgSendSucceed entry passed to getUpdateSQL changes the stored column.
     */
    private boolean msgSendSucceed          = true;// 是否发送成功
    private boolean isAudioReaded           = false;// 语音是否已读
    private boolean msgReaded               = false;// 是否已读
    private String descText                 = "";// 系统类型的描述文字
    private String descColor                = "";// 系统类型的描述文字颜色
    /**
     * Read back through getLocalAudioUrl, which returns it only while it names an existing file.
     */
    private String localAudioUrl            = "";// 本地语音路径
    private String localAudioPath           = "";// 本地语音路径
    /**
     * Summary text for the message: the text itself for text messages, a bracketed tag such as
     * [图片] for media, or the upgrade notice for unsupported types.
     */
    private String sessionDesc              = "";// 简述
    private String avatarThumbnailUrl       = "";//我的头像缩略链接
    private String nickname                 = "";//个人用户名
    private String uid                      = "";//个人用户id
    /**
     * parseObject sets this to false in its default branch, where the message has been rewritten
     * as a text notice.
     */
    private boolean isCorrectMsg            = true;//否是正确的消息类型，false表示本地版本不支持该消息类型


    /**
     * Unlike the finders, this has no empty check: the clause goes to DbHelper as given, and any
     * exception is printed and swallowed.
     */
    public static void deleteByWhere(String strWhere) {
        try {
            DbHelper.deleteByWhere(LabelDiscussionGroupChatsDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs a full SQL statement. An empty string, a thrown exception or a null result each yield a
     * new empty list, so callers never get null.
     */
    public static List<LabelDiscussionGroupChatsDef> findAllBySql(String strSql) {

        if (TextUtils.isEmpty(strSql)) {
            return new ArrayList<>();
        }

        List<LabelDiscussionGroupChatsDef> def = null;
        try {
            def = DbHelper.findAllBySql(LabelDiscussionGroupChatsDef.class, strSql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return def == null ? new ArrayList<LabelDiscussionGroupChatsDef>() : def;
    }

    /**
     * Has the same contract as findAllBySql but takes only the part after WHERE; getDbLastDef
     * relies on this to append ORDER BY and LIMIT to the clause.
     */
    public static List<LabelDiscussionGroupChatsDef> findAllByWhere(String strWhere) {

        if (TextUtils.isEmpty(strWhere)) {
            return new ArrayList<>();
        }

        List<LabelDiscussionGroupChatsDef> def = null;
        try {
            def = DbHelper.findAllByWhereArgs(LabelDiscussionGroupChatsDef.class, strWhere);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return def == null ? new ArrayList<LabelDiscussionGroupChatsDef>() : def;
    }

    /**
     * 获取数据库最后一条语聊记录
     * @param discussionGroupId
     * @return
     */
    public static LabelDiscussionGroupChatsDef getDbLastDef(String discussionGroupId) {
        // An empty id yields a blank instance rather than null, the same as when no row matches,
        // so callers test fields such as msgId instead of testing for null.
        if (TextUtils.isEmpty(discussionGroupId)) {
            return new LabelDiscussionGroupChatsDef();
        }

        StringBuilder strWhere = new StringBuilder();
        // For the id abc the clause becomes discussionGroupId = 'abc' ORDER BY msgTime DESC LIMIT
        // 1, so the row with the largest msgTime is the only one returned.
        strWhere.append("discussionGroupId = ").append(sqlString(discussionGroupId));
        strWhere.append(" ORDER BY msgTime DESC LIMIT 1");

        List<LabelDiscussionGroupChatsDef> defs = findAllByWhere(strWhere.toString());
        if (defs != null && defs.size() > 0) {
            return defs.get(0);
        }
        return new LabelDiscussionGroupChatsDef();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Quotes a value with DatabaseUtils.sqlEscapeString, which wraps it in single quotes and
     * doubles inner quotes, so it's becomes 'it''s'. A null becomes the text 'null' through
     * String.valueOf, not SQL NULL.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Builds an UPDATE from ContentValues. Plain keys name the columns to set, and w_ keys, read
     * by getWhereSQL, name the rows to match. Only msgId, msgTime, msgSendSucceed, localAudioUrl,
     * isAudioReaded, thumbnailImgUrl and originalImgUrl are used; other plain keys are ignored.
     * The result is an empty string when dbValues is null, when no settable key is present or when
     * there is no where part, and update(String) skips an empty string.
     */
    public static String getUpdateSQL(ContentValues dbValues) {

        if (dbValues == null) {
            return "";
        }

        // Each assignment starts with a space and ends with a comma; the last comma is cut off
        // below, and the leading space separates the first assignment from SET.
        String updateSet = "";
        if (dbValues.containsKey("msgId")) {
            updateSet = updateSet + " msgId = " + sqlString(dbValues.getAsString("msgId")) + ",";
        }

        if (dbValues.containsKey("msgTime")) {
            updateSet = updateSet + " msgTime = " +dbValues.getAsLong("msgTime") + ",";
        }

        if (dbValues.containsKey("msgSendSucceed")) {
            // Booleans are read with getAsInteger and written as numbers, so callers put 0 or 1
            // here and for isAudioReaded.
            updateSet = updateSet + " msgSendSucceed = " +dbValues.getAsInteger("msgSendSucceed") + ",";
        }

        if (dbValues.containsKey("localAudioUrl")) {
            updateSet = updateSet + " localAudioUrl = " + sqlString(dbValues.getAsString("localAudioUrl")) + ",";
        }

        if (dbValues.containsKey("isAudioReaded")) {
            updateSet = updateSet + " isAudioReaded = " +dbValues.getAsInteger("isAudioReaded") + ",";
        }

        if (dbValues.containsKey("thumbnailImgUrl")) {
            updateSet = updateSet + " thumbnailImgUrl = " + sqlString(dbValues.getAsString("thumbnailImgUrl")) + ",";
        }

        if (dbValues.containsKey("originalImgUrl")) {
            updateSet = updateSet + " originalImgUrl = " + sqlString(dbValues.getAsString("originalImgUrl")) + ",";
        }


        // Both the set part and the where part must be non-empty, so this never produces an UPDATE
        // without a WHERE that would touch every row.
        String whereSQL = getWhereSQL(dbValues);
        if (!TextUtils.isEmpty(updateSet) && !TextUtils.isEmpty(whereSQL)) {
            StringBuilder strSql = new StringBuilder();
            strSql.append("UPDATE ").append("label_discussion_group_chat_list").append(" SET");
            // Example: msgSendSucceed 1 with w_msgGuid g1 gives UPDATE
            // label_discussion_group_chat_list SET msgSendSucceed = 1 WHERE msgGuid = 'g1'.
            strSql.append(updateSet.substring(0, updateSet.length() - 1));
            strSql.append(" WHERE").append(whereSQL);

            Timber.i("updateContentValues >>> strSQl = %s", strSql.toString());
            return strSql.toString();
        }
        return "";
    }

    /**
     * Builds the WHERE body from the w_msgGuid, w_discussionGroupId and w_msgId keys, in that
     * order, joined by the w_keyword value, for example AND. Each clause gets a space and the
     * keyword appended, and the final space and keyword are cut off. With w_keyword AND, w_msgGuid
     * g1 and w_msgId m1, the text msgGuid = 'g1' AND msgId = 'm1' AND loses 4 characters and
     * leaves msgGuid = 'g1' AND msgId = 'm1'. dbValues must not be null.
     */
    public static String getWhereSQL(ContentValues dbValues) {
        String w_keyword = "";
        if (dbValues.containsKey("w_keyword")) {
            w_keyword = dbValues.getAsString("w_keyword");
        }

        String whereSql = "";
        if (dbValues.containsKey("w_msgGuid")) {
            whereSql = whereSql + " msgGuid = " + sqlString(dbValues.getAsString("w_msgGuid")) + " " + w_keyword;
        }

        if (dbValues.containsKey("w_discussionGroupId")) {
            whereSql = whereSql + " discussionGroupId = " + sqlString(dbValues.getAsString("w_discussionGroupId")) + " " + w_keyword;
        }

        if (dbValues.containsKey("w_msgId")) {
            whereSql = whereSql + " msgId = " + sqlString(dbValues.getAsString("w_msgId")) + " " + w_keyword;
        }


        if (!TextUtils.isEmpty(whereSql)) {
            // Without w_keyword the keyword is empty and only the trailing space is removed, so
            // w_msgId m1 alone gives msgId = 'm1', with the leading space that getUpdateSQL puts
            // right after WHERE.
            String WhereSQL = whereSql.substring(0, whereSql.length() - (w_keyword.length() + 1));
            Timber.i("getUpdateWhereSQL >>> whereSQL = %s", WhereSQL);

            return WhereSQL;
        }
        return "";
    }

    /**
     * 创建位置消息
     * @param uid
     * @param discussionGroupId
     * @param msgGuid
     * @param sendTime
     * @return
     */
    public static LabelDiscussionGroupChatsDef newPosInstance(String uid, String discussionGroupId, String msgGuid, long sendTime) {
        // Builds a locally created position message that has no server msgId yet. It is marked
        // read, counts as sent by default and carries the same [位置] summary that parseObject gives
        // position messages from the server.
        LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();
        chatsDef.setUid(uid);
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setMsgGuid(msgGuid);
        chatsDef.setMsgType(MessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode());
        chatsDef.setSessionDesc("[位置]");
        chatsDef.setMsgReaded(true);
        chatsDef.setMsgTime(sendTime);

        return chatsDef;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Entries for which getJsonObject
     * yields null are skipped, so the list can be shorter than the array.
     */
    public static List<LabelDiscussionGroupChatsDef> parseArray(JSONArray array) {

        if (array == null || array.length() <= 0) {
            return null;
        }

        List<LabelDiscussionGroupChatsDef> listDef = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            LabelDiscussionGroupChatsDef def = parseObject(JsonUtil.getJsonObject(array, i));
            if (def != null) {
                listDef.add(def);
            }
        }

        return listDef;
    }

    /**
     * Maps server keys onto fields: msg_client_tag to msgGuid, _id to msgId, modify_time to
     * msgTime, and the nested my_user_info object to uid, nickname and the avatar. Some types have
     * side effects: an audio message looks up a cached local file by fileName, and a position
     * message saves its pos object through PosMsgDef.
     */
    public static LabelDiscussionGroupChatsDef parseObject(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }
        LabelDiscussionGroupChatsDef def = new LabelDiscussionGroupChatsDef();
        def.setMsgGuid(JsonUtil.getString(jsonObject, "msg_client_tag"));
        // 群id
        String groupId = JsonUtil.getString(jsonObject, "tag_group_id");
        def.setDiscussionGroupId(groupId);
        // 消息id
        def.setMsgId(JsonUtil.getString(jsonObject, "_id"));
        // A missing msg_type falls back to MSG_NONE, a code that none of the switch cases below
        // names.
        int msgType = JsonUtil.getInt(jsonObject, "msg_type", MessageHub.MessageType.MSG_NONE.getCode());
        def.setMsgType(msgType);
        // 视频链接
        def.setVideoUrl(JsonUtil.getString(jsonObject, "video_url"));
        // 语音链接
        def.setAudioUrl(JsonUtil.getString(jsonObject, "voice_url"));
        // 消息时间
        def.setMsgTime(JsonUtil.getLong(jsonObject, "modify_time"));
        // 文件名
        def.setFileName(JsonUtil.getString(jsonObject, "file_name"));
        // 原图链接
        def.setOriginalImgUrl(JsonUtil.getString(jsonObject, "original_img_url"));
        // 缩略图链接
        def.setThumbnailImgUrl(JsonUtil.getString(jsonObject, "breviary_img_url"));
        // 文本聊天的内容
        def.setTextContent(JsonUtil.getString(jsonObject, "text_content"));
        // 文件大小
        def.setFileSize(JsonUtil.getInt(jsonObject, "file_size"));
        // 语音时长
        def.setAudioLength(JsonUtil.getInt(jsonObject, "audio_length"));
        // 是否已删除
        int is_del = JsonUtil.getInt(jsonObject, "is_delete");
        // Any nonzero is_delete, not only 1, marks the message deleted.
        def.setDelete(is_del == 0 ? false : true);
        // 系统提示描述性文字
        def.setDescText(JsonUtil.getString(jsonObject, "description_content"));
        // 提示描述性文字的颜色
        def.setDescColor(JsonUtil.getString(jsonObject, "description_color"));
        // 我的用户信息
        JSONObject myUserInfo = JsonUtil.getJsonObject(jsonObject, "my_user_info");
        def.setUid(JsonUtil.getString(myUserInfo, "uid"));
        def.setNickname(JsonUtil.getString(myUserInfo, "nickname"));
        def.setAvatarThumbnailUrl(JsonUtil.getString(myUserInfo, "thumbnail_avatar_url"));

        MessageHub.MessageType msgTypeE = MessageHub.MessageType.fromCode(def.getMsgType());
        switch (msgTypeE) {
            case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                def.setSessionDesc(def.getTextContent());
                break;
            case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                def.setSessionDesc("[视频]");
                break;
            case MSG_LABEL_DISCUSSION_GROUP_PIC:
                def.setSessionDesc("[图片]");
                break;
            case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                def.setSessionDesc("[语音]");
                // The cache lookup is keyed by fileName; without a hit, localAudioUrl keeps its
                // empty default.
                String locAudioPath = LocalFileCache.getInstance().getLocalPath(def.getFileName());
                if (!TextUtils.isEmpty(locAudioPath)) {
                    def.setLocalAudioUrl(locAudioPath);
                }
                break;
            case MSG_SEND_TAG_GROUP_POS:
                def.setSessionDesc("[位置]");
                JSONObject jsonPos = JsonUtil.getJsonObject(jsonObject, "pos");
                // Runs each time a position message is parsed, whether or not the chat row is
                // saved later, and hands over this message's msgId, msgType and msgGuid with the
                // position.
                PosMsgDef.save(jsonPos, def.getMsgId(), def.getMsgType(), def.getMsgGuid());
                break;
            default:
                // 不支持的消息类型按文本消息显示升级提示
                def.setCorrectMsg(false);
                def.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getCode());
                def.setTextContent("当前版本不支持该类型消息，请升级到最新版本");
                def.setSessionDesc(def.getTextContent());
                break;
        }
        return def;
    }

    /**
     * Hands the row to DbHelper.save with no match clause; a null argument is ignored.
     */
    public static void save(LabelDiscussionGroupChatsDef chatsDef) {

        if (chatsDef == null) {
            return;
        }

        try {
            DbHelper.save(chatsDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Keys the write on msgGuid plus msgType, so one guid can have rows of different types; an
     * empty msgGuid saves nothing. chatsDef must be non-null, because its type is read before
     * saveSafelyByWhere checks it.
     */
    public static void save(LabelDiscussionGroupChatsDef chatsDef, String msgGuid) {
        if (!TextUtils.isEmpty(msgGuid)) {

            StringBuilder strWhere = new StringBuilder();
            strWhere.append("msgGuid = ").append(sqlString(msgGuid));
            strWhere.append(" AND msgType = ").append(chatsDef.getMsgType());

            saveSafelyByWhere(chatsDef, strWhere.toString());
        }
    }

    /**
     * Passes the row and the where clause to DbHelper.replaceWhereArgs; a null def is ignored.
     */
    public static void saveSafelyByWhere(LabelDiscussionGroupChatsDef def, String strWhere) {
        if (def == null) {
            return;
        }
        try {
            DbHelper.replaceWhereArgs(def,  strWhere, LabelDiscussionGroupChatsDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Executes a ready statement such as one from getUpdateSQL, and skips the empty string that
     * getUpdateSQL returns when it has nothing to do.
     */
    public static void update(String strSql) {

        if (TextUtils.isEmpty(strSql)) {
            return;
        }
        try {
            DbHelper.update(strSql, LabelDiscussionGroupChatsDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 更新消息的发送结果
     *
     * @param msgGuid
     * @param msgType
     * @param isSendSucceed
     */
    public static void update(String msgGuid, int msgType, int isSendSucceed) {
        // Example: guid g1, type code 5 and isSendSucceed 0 give UPDATE
        // label_discussion_group_chat_list SET msgSendSucceed = 0 WHERE msgGuid = 'g1' AND msgType
        // = 5. An empty guid does nothing.
        if (!TextUtils.isEmpty(msgGuid)) {

            StringBuilder strWhere = new StringBuilder();
            strWhere.append("UPDATE label_discussion_group_chat_list SET ");
            strWhere.append("msgSendSucceed").append(" = ").append(isSendSucceed);
            strWhere.append(" WHERE msgGuid = ").append(sqlString(msgGuid));
            strWhere.append(" AND msgType = ").append(msgType);

            update(strWhere.toString());
        }
    }

    public int getAudioLength() {
        return audioLength;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getDescText() {
        return descText;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    /**
     * Treats the stored value as a file: URI, since File(URI) accepts only absolute hierarchical
     * file URIs. The value is returned only while that file exists. A missing file, or a value
     * that File(URI) rejects (it throws, and the exception is caught), gives an empty string.
     */
    public String getLocalAudioUrl() {
        // An empty value is returned as is, without the file check.
        if (TextUtils.isEmpty(localAudioUrl)) {
            return localAudioUrl;
        }
        try {
            Timber.i("getLocalAudioUrl getLocalAudioUrl = %s", localAudioUrl);
            File file = new File(URI.create(localAudioUrl));
            if (file.exists()) {
                return localAudioUrl;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    public String getLocalPicPath() {
        return localPicPath;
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

    public String getNickname() {
        return nickname;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAudioReaded() {
        return isAudioReaded;
    }

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public void setAudioReaded(boolean audioReaded) {
        isAudioReaded = audioReaded;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public void setSessionDesc(String sessionDesc) { this.sessionDesc = sessionDesc; }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setThumbnailImgUrl(String thumbnailImgUrl) {
        this.thumbnailImgUrl = thumbnailImgUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
