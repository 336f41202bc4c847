/*
 * Holds one message of a chat between the current account and an organization, and maps it to a
 * row of the org_chat_history_list table. The static factories build outgoing messages of each
 * kind, and parseObject and parseArray turn server JSON into the same shape. Both fill sessionDesc
 * with a short preview chosen by message type. The static data helpers build SQL text or WHERE
 * clauses from column names that match the field names, quote string values through escapeSql, and
 * pass the result to DbHelper. They catch and print every exception, so a failed database call
 * just returns. Boolean columns are written as the literals 0 and 1.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.MessageHub.MessageType;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * <p>
 * 聊天历史
 */
@Table(name = "org_chat_history_list")
public class OrgChatHistoryListDef implements ChatMessageItem {

    @Transient
    private static final long serialVersionUID = 1L;

	/**
	 * Row id, defaulting to 0. It is not part of equals or hashCode, so two objects for the same
	 * message compare equal whatever their row ids.
	 */
	private int id = 0;
    /**
     * <p>
     * 当前账号唯一身份识别符
     * </p>
     */

    private String uid = "";
    /**
     * <p>
     * 聊天的机构的唯一身份识别符
     * </p>
     */

    private String orgId = "";

    /**
     * <p>
     * 序列号
     * </p>
     */

    private double sequency = 0;
    /**
     * <p>
     * 客户端标识，用来删除客户端信息
     * </p>
     */

    private String msgGuid = "";
    /**
     * <p>
     * 消息ID
     * </p>
     */

    private String msgId = "";
    /**
     * <p>
     * 消息类型
     * </p>
     */

    private int msgType = MessageType.MSG_NONE.getCode();
    /**
     * <p>
     * 消息时间戳
     * </p>
     */

    private long msgTime = 0;
    /**
     * 消息发送结果,true表示成功,false表示失败
     */

    private boolean msgSendSucceed = true;
    /**
     * 消息是否已读,true表示已读,false表示未读
     */

    private boolean msgReaded = false;

    //---文本消息---
    /**
     * <p>
     * 文本消息
     * </p>
     */

    private String iMContent = "";

    //---图片消息---
    /**
     * <p>
     * 图片消息本地路径
     * </p>
     */

    private String pMLocalPath = "";
    /**
     * <p>
     * 图片消息本地路径(如果存在)
     * </p>
     */

    private String pMLocalUrl = "";
    /**
     * <p>
     * 图片消息原始路径
     * </p>
     */

    private String pMOriginalUrl = "";
    /**
     * <p>
     * 图片消息缩略图URL
     * </p>
     */

    private String pMThumbnailUrl = "";

    //---语音消息---
    /**
     * <p>
     * 语音消息本地路径
     * </p>
     */

    private String vMLocalPath = "";
    /**
     * <p>
     * 语音消息本地路径(如果存在)
     * </p>
     */

    private String vMLocalUrl = "";
    /**
     * <p>
     * 语音消息网络地址
     * </p>
     */

    private String vMUrl = "";
    /**
     * <p>
     * 语音消息的长度
     * </p>
     */

    private int vMLength = 0;
    /**
     * 语音消息是否已读
     */

    private boolean vmReaded = false;
    
    /**
     * 附加的描述文字
     */

    private String extraTextDesc = "";
    /**
     * 附加的描述文字色值
     */

    private String extraDescColor = "";

    /**
     * 视频文件地址
     */

    private String videoUrl = "";

    /**
     * 是否为分享消息
     */

    private int shareMsg = 0;

    /**
     * 来自哪里的消息描述
     */

    private String fromMsgDesc = "";

    /**
     * 文件名
     */

    private String fileName = "";
    /**
     * 文件http链接
     */

    private String httpFileUrl ="";
    /**
     * 文件本地地址
     */

    private String localFileUrl ="";

    /**
     * 文件本地路径
     */

    private String localFilePath = "";

    /**
     * 文件大小
     */

    private long fileSize = 0;
    /**
     * 文件的创建时间
     */

    private long fileCreateTime = 0;
    /**
     * 文件的最后修改时间
     */

    private long fileModifyTime = 0;

    /**
     * 缩略图宽度
     */

    private int thumWidth =0;
    /**
     * 缩略图高度
     */

    private int thumHeight =0;

    /**
     * 会话描述
     */

    private String sessionDesc = "";


    /**
     * 是否已撤回
     */

    private boolean isRevoke = false;

    /**
     * 撤回消息
     */

    private String revokeText = "";

    /**
     * 分享媒体消息json串
     */

    private String shareMediaMsgJson = "";

    /**
     * 名片json串
     */

    private String cardMsgJson = "";

    /**
     * 是否是一条正确的消息
     */

    private boolean isCorrectMsg = true;

    /**
     * Every field starts at its declared default, mostly empty strings, zeros and false, with
     * msgSendSucceed and isCorrectMsg true. The factories and parseObject call this and then fill
     * fields through setters.
     */
    public OrgChatHistoryListDef() {
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    // Escapes single quotes so the value can be embedded in an SQL string literal
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its quoted literal, for example O'Brien
        // becomes O''Brien. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public String getShareMediaMsgJson() {
        return shareMediaMsgJson;
    }

    public void setShareMediaMsgJson(String shareMediaMsgJson) {
        this.shareMediaMsgJson = shareMediaMsgJson;
    }

    public boolean isCorrectMsg() {
        return isCorrectMsg;
    }

    public void setCorrectMsg(boolean correctMsg) {
        isCorrectMsg = correctMsg;
    }

    public boolean isRevoke() {
        return isRevoke;
    }

    public void setRevoke(boolean revoke) {
        isRevoke = revoke;
    }
    
    public String getRevokeText() {
	return revokeText;
    }

    public void setRevokeText(String revokeText) {
	this.revokeText = revokeText;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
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

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getLocalFileUrl() {
        // A null or empty value is returned unchanged, without a file check.
        if(TextUtils.isEmpty(this.localFileUrl)) {
            return this.localFileUrl;
        }
        try {
            Timber.i("getLocalFileUrl localFileUrl1 = %s", localFileUrl);
            File f = new File(URI.create(this.localFileUrl));
            if(f.exists()){
                return this.localFileUrl;
            }
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached when the URI is valid but the file is gone, so callers see an empty string
        // instead of a stale location.
        return "";
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFromMsgDesc() {
        return fromMsgDesc;
    }

    public void setFromMsgDesc(String fromMsgDesc) {
        this.fromMsgDesc = fromMsgDesc;
    }

    public int getShareMsg() {
        return shareMsg;
    }

    /**
     * Only the value 1 counts as shared. A column value of 2 or -1 gives false.
     */
    public boolean isShareMsg() {
        return shareMsg == 1 ? true : false;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

    public String getVMUrl() {
        return vMUrl;
    }

    public void setVMUrl(String vMUrl) {
        this.vMUrl = vMUrl;
    }

    public int getVMLength() {
        return vMLength;
    }

    public void setVMLength(int vMLength) {
        this.vMLength = vMLength;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    /**
     * Works like getLocalFileUrl. The stored voice URL is returned only when it parses as a file:
     * URI and the file exists; otherwise the result is empty.
     */
    public String getVMLocalUrl() {
        if(TextUtils.isEmpty(this.vMLocalUrl)) {
            return this.vMLocalUrl;
        }
        try {
            // new URI throws the checked URISyntaxException on bad syntax, and File throws for a
            // URI that is not a file: URI. Both are caught below.
            File f = new File(new URI(this.vMLocalUrl));
            if(f.exists()){
                return this.vMLocalUrl;
            }
        }catch (Exception e) {
            // Any parse or File failure maps to an empty string, the same as a missing file.
            return "";
        }
        return "";
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public String getPMThumbnailUrl() {
        return pMThumbnailUrl;
    }

    public void setPMThumbnailUrl(String pMThumbnailUrl) {
        this.pMThumbnailUrl = pMThumbnailUrl;
    }

    public String getPMOriginalUrl() {
        return pMOriginalUrl;
    }

    public void setPMOriginalUrl(String pMOriginalUrl) {
        this.pMOriginalUrl = pMOriginalUrl;
    }

    public String getPMLocalUrl() {
        return pMLocalUrl;
    }

    public void setPMLocalUrl(String pMLocalUrl) {
        this.pMLocalUrl = pMLocalUrl;
    }

    public String getPMLocalPath() {
        return pMLocalPath;
    }

    public void setPMLocalPath(String pMLocalPath) {
        this.pMLocalPath = pMLocalPath;
    }

    public String getIMContent() {
        return iMContent;
    }

    public void setIMContent(String iMContent) {
        this.iMContent = iMContent;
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

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public double getSequency() {
        return sequency;
    }

    public void setSequency(double sequency) {
        this.sequency = sequency;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Identity is msgId, msgTime, orgId and uid together. id, msgGuid and msgType are ignored, so
     * a local row and a server copy match only once both carry the same msgId and time. A null
     * field equals only null.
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

        OrgChatHistoryListDef other = (OrgChatHistoryListDef) obj;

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
        if (orgId == null) {
            if (other.orgId != null) {
                return false;
            }
        } else if (!orgId.equals(other.orgId)) {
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

    /**
     * Uses the same four fields as equals, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((msgId == null) ? 0 : msgId.hashCode());
        // Folds the 64-bit time into an int by XOR-ing its high and low 32 bits, the way
        // Long.hashCode does.
        result = prime * result + (int) (msgTime ^ (msgTime >>> 32));
        result = prime * result + ((orgId == null) ? 0 : orgId.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    /**
     * Builds an outgoing image message in which both the thumbnail and the original URL are the
     * one imgURL. No msgId is set, so the message is identified only by msgGuid until the server
     * assigns one. msgSendSucceed keeps its default of true.
     */
    public static OrgChatHistoryListDef newImgDef(String myUid, String orgId, String msgGuid, String imgURL, long msgTime) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();
        def.setOrgId(orgId);
        def.setUid(myUid);
        def.setMsgType(MessageType.MSG_SEND_ORG_IMG.getCode());
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");
        def.setMsgTime(msgTime);
        def.setPMThumbnailUrl(imgURL);
        def.setPMOriginalUrl(imgURL);

        return def;
    }

    /**
     * Builds a picture message from a local file path plus an optional caption and caption color.
     * Unlike newImgDef, no URL is set and the type is MSG_ORG_PICTURE.
     */
    public static OrgChatHistoryListDef newPicDef(String myUid, String orgId, String msgGuid, String picPath
            , String desc, String desColor, long msgTime) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(myUid);
        def.setMsgType(MessageType.MSG_ORG_PICTURE.getCode());
        def.setPMLocalPath(picPath);
        def.setExtraTextDesc(desc);
        def.setExtraDescColor(desColor);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[图片]");
        def.setMsgTime(msgTime);

        return def;
    }

    /**
     * The text itself becomes both the message body and the preview, so a long text shows in full
     * in sessionDesc.
     */
    public static OrgChatHistoryListDef newTextDef(String myUid, String orgId, String msgGuid, String iMText, long msgTime) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();
        def.setOrgId(orgId);
        def.setUid(myUid);
        def.setMsgType(MessageType.MSG_ORG_TEXT.getCode());
        def.setIMContent(iMText);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc(iMText);
        def.setMsgTime(msgTime);
        def.setMsgSendSucceed(true);

        return def;
    }

    /**
     * The fileUrl argument is stored in localFilePath, not in localFileUrl or httpFileUrl.
     * getLocalFileUrl therefore returns empty for this message until localFileUrl is set
     * separately.
     */
    public static OrgChatHistoryListDef newFileDef(String myUid, String orgId, String msgGuid, String fileUrl
            , String fileName, long fileSize, String extraDes, String extraDesColor, long msgTime) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();
        def.setUid(myUid);
        def.setOrgId(orgId);
        def.setMsgType(MessageType.MSG_ORG_FILE.getCode());
        def.setExtraTextDesc(extraDes);
        def.setExtraDescColor(extraDesColor);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[文件]");
        def.setFileName(fileName);
        def.setFileSize(fileSize);
        def.setLocalFilePath(fileUrl);
        def.setMsgTime(msgTime);
        return def;
    }

    /**
     * Stores the given URL in videoUrl with the preview [视频]. No local path field exists for
     * video.
     */
    public static OrgChatHistoryListDef newVideoDef(String myUid, String orgId, String msgGuid, String videoUrl
            , String desc, String desColor, long msgTime) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();
        def.setOrgId(orgId);
        def.setUid(myUid);
        def.setMsgType(MessageType.MSG_ORG_VIDEO.getCode());
        def.setExtraTextDesc(desc);
        def.setExtraDescColor(desColor);
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[视频]");
        def.setVideoUrl(videoUrl);
        def.setMsgTime(msgTime);

        return def;
    }

    /**
     * voicePath goes to vMLocalPath and voiceUrl to vMLocalUrl, which getVMLocalUrl later returns
     * only while that file exists. vMUrl stays empty until set. len is kept as given, with no unit
     * conversion.
     */
    public static OrgChatHistoryListDef newVoiceDef(String myUid, String orgId, String msgGuid, String voicePath
            , String voiceUrl,  String desc, String desColor, int len, long msgTime) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();
        def.setUid(myUid);
        def.setOrgId(orgId);
        def.setMsgType(MessageType.MSG_ORG_AUDIO.getCode());
        def.setExtraTextDesc(desc);
        def.setExtraDescColor(desColor);
        def.setMsgReaded(true);
        def.setVMLocalPath(voicePath);
        def.setVMLength(len);
        def.setVMLocalUrl(voiceUrl);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[语音]");
        def.setMsgTime(msgTime);
        return def;
    }


    /**
     * The argument order is orgId and then myUid, the reverse of the image, text and other
     * factories. Swapping them would store the organization id in the uid column.
     */
    public static OrgChatHistoryListDef newPosInstance(String orgId, String myUid, String msgGuid, long msgTime) {
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        def.setOrgId(orgId);
        def.setUid(myUid);
        def.setMsgType(MessageType.MSG_SEND_ORG_POS.getCode());
        def.setMsgReaded(true);
        def.setMsgGuid(msgGuid);
        def.setSessionDesc("[位置]");
        def.setMsgTime(msgTime);

        return def;
    }

    /**
     * Also takes orgId before uid. msgTag becomes msgGuid, and the media def must be non-null
     * because its type description and fields are read directly.
     */
    public static OrgChatHistoryListDef newShareMediaDef(String orgId, String uid
            , String msgTag, long msgTime, ShareMediaMsgDef def) {
        OrgChatHistoryListDef d = new OrgChatHistoryListDef();
        d.setOrgId(orgId);
        d.setUid(uid);
        d.setMsgReaded(true);
        d.setMsgGuid(msgTag);
        // The preview wraps the media's type description in brackets; a description of 文章 gives
        // [文章].
        d.setSessionDesc("[" + def.getTypeDesc() + "]");
        d.setMsgTime(msgTime);
        d.setMsgType(MessageType.MSG_ORG_SHARE_MEDIA.getCode());

        // Only id, title and top_pic_url are kept, so parseObject and this factory may store JSON
        // of different shapes in shareMediaMsgJson. If put throws, the JSON stays empty but the
        // message is still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("id", def.getId());
            object.put("title", def.getTitle());
            object.put("top_pic_url", def.getTopPicUrl());
            d.setShareMediaMsgJson(object.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return d;
    }

    public static List<OrgChatHistoryListDef> parseArray(JSONArray jsonArray) {
        // Returns null, not an empty list, for a null or empty array, so callers must check for
        // null.
        if(jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<OrgChatHistoryListDef> defs = new ArrayList<OrgChatHistoryListDef>();

        for(int i = 0; i < jsonArray.length(); i++) {
            // Entries for which parseObject returns null are dropped, so the result can be shorter
            // than the array.
            OrgChatHistoryListDef def = parseObject(JsonUtil.getJsonObject(jsonArray, i));

            if(def != null) {
                defs.add(def);
            }
        }

        return defs;
    }

    /**
     * Returns null only for null input; otherwise it always returns a def, even for unknown types.
     * Fields are read without regard to type, and the type switch then sets the preview and any
     * type-specific JSON.
     */
    public static OrgChatHistoryListDef parseObject(JSONObject jsonObject) {
        if(jsonObject == null) {
            return null;
        }

        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        // The client tag is read with org.json optString, which yields an empty string when the
        // key is absent.
        def.setMsgGuid(jsonObject.optString("msg_client_tag"));
        def.setUid(JsonUtil.getString(jsonObject, "my_uid"));
        def.setOrgId(JsonUtil.getString(jsonObject, "org_id"));
        def.setMsgId(JsonUtil.getString(jsonObject, "msg_id"));
        // The server sequence is read as a long and widened into the double field.
        def.setSequency(JsonUtil.getLong(jsonObject, "msg_seq"));
        def.setMsgTime(JsonUtil.getLong(jsonObject, "time"));
        def.setVMLength(JsonUtil.getInt(jsonObject, "audio_length"));
        def.setPMOriginalUrl(JsonUtil.getString(jsonObject, "image_url"));
        def.setPMThumbnailUrl(JsonUtil.getString(jsonObject, "thumbnail_image_url"));
        def.setVMUrl(JsonUtil.getString(jsonObject, "sound_url"));
        def.setIMContent(JsonUtil.getString(jsonObject, "content"));
        def.setExtraTextDesc(JsonUtil.getString(jsonObject, "text"));
        def.setExtraDescColor(JsonUtil.getString(jsonObject, "color"));
        def.setVideoUrl(JsonUtil.getString(jsonObject, "video_url"));
        def.setShareMsg(JsonUtil.getInt(jsonObject, "is_share_msg"));
        def.setFromMsgDesc(JsonUtil.getString(jsonObject, "from_msg_description"));
        def.setFileName(JsonUtil.getString(jsonObject, "name"));
        def.setHttpFileUrl(JsonUtil.getString(jsonObject, "file_url"));
        def.setFileSize(JsonUtil.getLong(jsonObject, "size"));
        def.setFileCreateTime(JsonUtil.getLong(jsonObject, "create_time"));
        def.setFileModifyTime(JsonUtil.getLong(jsonObject, "modify_time"));

        // Any nonzero is_revoke, not only 1, marks the message as revoked.
        def.setRevoke(JsonUtil.getInt(jsonObject, "is_revoke") == 0 ? false : true);
        def.setRevokeText(JsonUtil.getString(jsonObject, "revoke_text"));

        // The size object describes the big image, but its width and height are stored as the
        // thumbnail dimensions.
        JSONObject imageSize = JsonUtil.getJsonObject(jsonObject, "b_image_size");

        def.setThumWidth(JsonUtil.getInt(imageSize, "width"));
        def.setThumHeight(JsonUtil.getInt(imageSize, "height"));

        int msgTypeId = JsonUtil.getInt(jsonObject, "type");
        // Set before the switch because the default branch may overwrite it.
        def.setMsgType(msgTypeId);

        // Each branch only chooses sessionDesc and, for card, share and standard-share messages,
        // keeps the nested JSON. The fields read above stay as parsed, except in the default
        // branch.
        switch (MessageType.fromCode(msgTypeId)) {
            case MSG_ORG_PICTURE:
            case MSG_SEND_ORG_IMG:
                def.setSessionDesc("[图片]");
                break;
            case MSG_SEND_ORG_POS:
                def.setSessionDesc("[位置]");
                // Parsing a position message also passes its pos object, msgId, type code and guid
                // to PosMsgDef.save, a side effect beyond building def.
                PosMsgDef.save(JsonUtil.getJsonObject(jsonObject, "pos"), def.getMsgId(), msgTypeId, def.getMsgGuid());
                break;

            case MSG_SEND_ORG_CARD:
                JSONObject cardMsgObj = JsonUtil.getJsonObject(jsonObject, "card_msg");
                String cardTypeDesc = JsonUtil.getString(cardMsgObj, "type_desc");
                String cardTitle = JsonUtil.getString(cardMsgObj, "title");

                // The raw card object is stored only when present, so cardMsgJson stays empty
                // otherwise.
                if(cardMsgObj != null) {
                    def.setCardMsgJson(cardMsgObj.toString());
                }

                // The preview is the bracketed type followed by the title, for example type_desc
                // 名片 and title Alice give [名片]Alice.
                def.setSessionDesc("[" + cardTypeDesc + "]" + cardTitle);
                break;
            case MSG_ORG_SHARE_MEDIA:
                JSONObject shareMediaObj = JsonUtil.getJsonObject(jsonObject, "share_media_msg");
                String typeDesc = JsonUtil.getString(shareMediaObj, "type_desc");
                String title = JsonUtil.getString(shareMediaObj, "title");

                if(shareMediaObj != null) {
                    def.setShareMediaMsgJson(shareMediaObj.toString());
                }

                def.setSessionDesc("[" + typeDesc + "]" + title);
                break;
            // Received files share the text branch, so their preview is the content field, not
            // [文件].
            case MSG_ORG_TEXT:
            case MSG_RECEIVE_ORG_FILE:
                def.setSessionDesc(def.getIMContent());
                break;
            case MSG_ORG_AUDIO:
                def.setSessionDesc("[语音]");
                break;
            case MSG_ORG_VIDEO:
                def.setSessionDesc("[视频]");
                break;
            case MSG_ORG_FILE:
                def.setSessionDesc("[文件]");
                break;
            // Standard shares store their JSON in the same cardMsgJson field as cards. The preview
            // is the type description followed by the title with no brackets, falling back to the
            // simple content when the title is empty.
            case MSG_ORG_STANDARD_SHARE: { //标准化分享消息
                JSONObject standardShareObj = JsonUtil.getJsonObject(jsonObject, "standard_share_msg");
                if (standardShareObj != null) {
                    def.setCardMsgJson(standardShareObj.toString());
                }
                SchemeCardDef chatCardDef = SchemeCardDef.parseChatObject(standardShareObj);
                if (chatCardDef != null) {
                    String cardTitleValue = chatCardDef.getTitle();
                    if (TextUtils.isEmpty(cardTitleValue)) {
                        cardTitleValue = chatCardDef.getSimpleContent();
                    }
                    String sessionDesc = chatCardDef.getTypeDesc() + cardTitleValue;
                    def.setSessionDesc(sessionDesc);
                    break;
                } else {
                    return def;
                }
            }
            // Unknown types become a text message that tells the user to upgrade, with
            // isCorrectMsg false. The original type code set above is overwritten and lost from
            // msgType.
            default:
                def.setCorrectMsg(false);
                def.setMsgType(MessageType.MSG_ORG_TEXT.getCode());
                def.setIMContent("当前版本不支持该类型消息，请升级到最新版本");
                def.setSessionDesc(def.getIMContent());
                break;
        }
        return def;
    }

    /***
     * 将该机构下的所有消息标记为发送失败并标记为已读
     * @param orgId
     */
    public static void resetMsgSendSucceed(String orgId) {
        // An empty orgId returns early, so the UPDATE never runs with an empty orgId value.
        if(TextUtils.isEmpty(orgId)) {
            return;
        }

        // Affects every row of the organization at once, with no filter on type or guid.
        String sql = "UPDATE org_chat_history_list SET msgSendSucceed = 0, msgReaded = 1 WHERE orgId = '" + escapeSql(orgId) + "'";

        update(sql);
    }

    /**
     * Despite its name, msgId is compared with the msgGuid column, so this targets rows by client
     * tag and type. sendSucceed is written as given and is expected to be 0 or 1.
     */
    public static void update(String msgId, int msgType, int sendSucceed) {
        if(TextUtils.isEmpty(msgId))
            return;

        String sql = "UPDATE org_chat_history_list SET msgSendSucceed = " + sendSucceed + " WHERE msgGuid = '"
                + escapeSql(msgId) + "' AND msgType = " + msgType;

        update(sql);
    }

    public static void update(String msgId, int msgType, boolean isRevoke, String revokeText) {
        if(TextUtils.isEmpty(msgId))
            return;

        // The revoke flag is written as 0 or 1. Unlike the overload above, this one matches the
        // msgId column.
        String sql = "UPDATE org_chat_history_list SET isRevoke = "+ (isRevoke ? 1 : 0) + ", revokeText = '" + escapeSql(revokeText) + "' WHERE msgId = '"
                + escapeSql(msgId) + "' AND msgType = " + msgType;

        update(sql);
    }

    /**
     * All update helpers end here. Failures are printed and swallowed, so callers cannot tell
     * whether any row changed.
     */
    public static void update(String sql) {
        try {
            DbHelper.update(sql, OrgChatHistoryListDef.class);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A null def is ignored. Exceptions from DbHelper.save are printed, not rethrown.
     */
    public static void save(OrgChatHistoryListDef def) {
        if(def == null)
            return;

        try {
            DbHelper.save(def);
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The key is guid plus type plus organization, so two messages with the same guid but
     * different types are separate rows.
     */
    public static void saveByGuid(OrgChatHistoryListDef def, String orgId, String msgGuid) {
        if(TextUtils.isEmpty(msgGuid) || TextUtils.isEmpty(orgId)) {
            return;
        }

        // def is dereferenced for its type here, so unlike saveSafelyByWhere this method needs a
        // non-null def.
        String where = "msgGuid = '" + escapeSql(msgGuid) + "' AND msgType = " + def.getMsgType() +
                " AND orgId = '" + escapeSql(orgId) + "'";

        saveSafelyByWhere(def, where);
    }

    /**
     * Keys on the server msgId within the organization and type, the same key that saveDef builds
     * from the def itself.
     */
    public static void saveByMsgId(OrgChatHistoryListDef def, String orgId, String msgId) {
        if(TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgId)) {
            return;
        }

        String where = "orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "' AND msgType = " + def.getMsgType();

        saveSafelyByWhere(def, where);
    }

    /**
     * Every keyed save funnels through here. It hands the def and its WHERE clause to
     * DbHelper.replaceWhereArgs and swallows any exception.
     */
    public static void saveSafelyByWhere(OrgChatHistoryListDef def, String where) {
        if(def == null)
            return;

        try {
            DbHelper.replaceWhereArgs(def, where, OrgChatHistoryListDef.class);
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Never returns null. An empty list stands for no rows, a query error or an empty sql string.
     */
    public static List<OrgChatHistoryListDef> findAllBySql(String sql) {
        if(TextUtils.isEmpty(sql)) {
            new ArrayList<OrgChatHistoryListDef>();
        }

        List<OrgChatHistoryListDef> defList = null;

        try {
            defList = DbHelper.findAllBySql(OrgChatHistoryListDef.class, sql);
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Both a null result and a caught exception end up as an empty list here.
        if(defList == null) {
            defList = new ArrayList<OrgChatHistoryListDef>();
        }

        return defList;
    }

    /**
     * Returns at most the 500 newest messages of the organization, newest first. ORDER BY and
     * LIMIT ride at the end of the WHERE text.
     */
    public static List<OrgChatHistoryListDef> findAllByWhere(String orgId, long msgId) {
        String where = "orgId = '" + escapeSql(orgId)
                + "' ORDER BY msgTime DESC LIMIT 500";
        return findAllByWhere(where);
    }

    /**
     * Same contract as findAllBySql: the result is never null and errors become an empty list.
     */
    public static List<OrgChatHistoryListDef> findAllByWhere(String where) {
        if(TextUtils.isEmpty(where)) {
            new ArrayList<OrgChatHistoryListDef>();
        }

        List<OrgChatHistoryListDef> defList = null;

        try {
            defList = DbHelper.findAllByWhereArgs(OrgChatHistoryListDef.class, where);
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if(defList == null) {
            defList = new ArrayList<OrgChatHistoryListDef>();
        }

        return defList;
    }

    /**
     * One transaction wraps all the saves. Because saveSafelyByWhere swallows errors, a failing
     * row does not stop the loop, and the transaction is still marked successful.
     */
    public static void saveDefs(List<OrgChatHistoryListDef> defs) {
        if(defs == null || defs.size() <= 0)
            return;

        DbHelper.beginTransaction();

        for(int i = 0; i < defs.size(); i++) {
            if(defs.get(i) != null) {
                saveDef(defs.get(i));
            }
        }

        DbHelper.setTransactionSuccessful();
        DbHelper.endTransaction();
    }

    /**
     * A def with an empty msgId is skipped. The factories never set msgId, so messages they build
     * are not written through this method until one is assigned.
     */
    public static void saveDef(OrgChatHistoryListDef def) {
        if(def == null || TextUtils.isEmpty(def.getMsgId())) {
            return;
        }

        String where = "orgId = '" + escapeSql(def.getOrgId()) + "' AND msgId = '" + escapeSql(def.getMsgId()) + "' AND msgType = " + def.getMsgType();

        saveSafelyByWhere(def, where);
    }

    /**
     * Removes every type stored under this guid within the organization. The overload below
     * narrows the match to one type.
     */
    public static void deleteByGuid(String orgId, String msgGuid) {
        if(TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgGuid)) {
            return;
        }

        String where = "orgId = '" + escapeSql(orgId) + "' AND msgGuid = '" + escapeSql(msgGuid) + "'";

        deleteByWhere(where);
    }

    public static void deleteByGuid(String orgId, String msgGuid, int msgType) {
        if(TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgGuid)) {
            return;
        }

        String where = "orgId = '" + escapeSql(orgId) + "' AND msgGuid = '" + escapeSql(msgGuid) + "' AND msgType = " + msgType;

        deleteByWhere(where);
    }

    /**
     * Removes every type with this msgId in the organization.
     */
    public static void deleteByMsgId(String orgId, String msgId) {
        if(TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgId)) {
            return;
        }

        String where = "orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "'";

        deleteByWhere(where);
    }

    /**
     * The log line runs before the guard, so calls with empty ids are logged too.
     */
    public static void deleteByMsgId(String orgId, String msgId, int msgType) {
        Timber.i("deleteByMsgId >>> msgId = %s", msgId);

        if(TextUtils.isEmpty(orgId) || TextUtils.isEmpty(msgId)) {
            return;
        }

        String where = "orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType;

        deleteByWhere(where);
    }

    /**
     * Deletes the organization's whole history. An empty orgId is rejected first.
     */
    public static void deleteByOrgId(String orgId) {
        if(TextUtils.isEmpty(orgId)) {
            return;
        }

        String where = "orgId = '" + escapeSql(orgId) + "'";

        deleteByWhere(where);
    }

    /**
     * An empty clause returns without deleting, so an empty WHERE can never reach the delete call.
     */
    public static void deleteByWhere(String where) {
        try{
            if(TextUtils.isEmpty(where))
                return;

            DbHelper.deleteByWhere(OrgChatHistoryListDef.class, where);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteDefs(List<OrgChatHistoryListDef> defs) {
        if(defs == null || defs.size() <= 0)
            return;

        for(OrgChatHistoryListDef def : defs) {
            // Each def is removed by organization, msgId and type. Defs without a msgId or orgId,
            // such as unsent messages built by the factories, are skipped by the guard in
            // deleteByMsgId.
            deleteByMsgId(def.getOrgId(), def.getMsgId(), def.getMsgType());
        }
    }

    /**
     * Never returns null. An empty sql string, a query error or a null result all give a new empty
     * DbModel.
     */
    public static DbModel findDbModelBySQL(String sql) {
        if(TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        DbModel model = null;

        try {
            model = DbHelper.queryDbModel(sql, OrgChatHistoryListDef.class);
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if(model == null) {
            model = new DbModel();
        }

        return model;
    }

    /**
     * LIMIT 1 stops the query at the first match, so existence is decided by at most one row.
     */
    public static boolean isExistInOrgChatListByMsgGuid(String orgId, String msgGuid) {
        String sql = "SELECT 1 FROM org_chat_history_list WHERE orgId = '" + escapeSql(orgId) + "' AND msgGuid = '" + escapeSql(msgGuid) + "' LIMIT 1";

        return isExistInOrgChatList(sql);
    }

    public static boolean isExistInOrgChatListByMsgId(String orgId, String msgId) {
        String sql = "SELECT 1 FROM org_chat_history_list WHERE orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "' LIMIT 1";

        return isExistInOrgChatList(sql);
    }

    /**
     * Returns true when findAllBySql yields at least one row; because that method never returns
     * null, errors read as not existing.
     */
    public static boolean isExistInOrgChatList(String sql) {
        if(TextUtils.isEmpty(sql)) {
            return false;
        }

        List<OrgChatHistoryListDef> defList = new ArrayList<OrgChatHistoryListDef>();

        defList = findAllBySql(sql);

        if(defList != null && defList.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Pages newest first. limitStart 40 and pageSize 20 give LIMIT 40, 20, which skips the 40
     * newest rows and returns the next 20. An empty page returns null instead of an empty list.
     */
    public static List<OrgChatHistoryListDef> getHistoryDefsByPage(String orgId, int limitStart, int pageSize) {
        Timber.i("getHistoryDefsByPage >>> start = %s, count= %s", limitStart, pageSize);

        String where = "orgId = '" + escapeSql(orgId) + "' ORDER BY msgTime DESC LIMIT " + limitStart + ", " + pageSize;

        List<OrgChatHistoryListDef> defs = findAllByWhere(where);

        if(defs != null && defs.size() > 0) {
            return defs;
        }else {
            return null;
        }
    }

    /**
     * Returns the count newest messages, or null when the organization has none.
     */
    public static List<OrgChatHistoryListDef> getFirstHistoryDefs(String orgId, int count) {

        String where = "orgId = '" + escapeSql(orgId) + "' ORDER BY msgTime DESC LIMIT " + count;

        List<OrgChatHistoryListDef> defs = findAllByWhere(where);

        if(defs != null && defs.size() > 0) {
            return defs;
        }else {
            return null;
        }
    }

    /**
     * Not filtered by organization, so the same msgId and type stored under two organizations
     * returns whichever row comes first. A miss returns a new empty def whose msgId is empty,
     * never null.
     */
    public static OrgChatHistoryListDef getDbOrgChatHistoryListDef(String msgId, int msgType) {
        if(TextUtils.isEmpty(msgId)) {
            return new OrgChatHistoryListDef();
        }

        String where = "msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType + " LIMIT 1";

        List<OrgChatHistoryListDef> defs = findAllByWhere(where);

        if(defs != null && defs.size() > 0) {
            return defs.get(0);
        }else {
            return new OrgChatHistoryListDef();
        }
    }

    /**
     * Adds the organization to the lookup. Like the overload above, a miss returns a fresh empty
     * def rather than null.
     */
    public static OrgChatHistoryListDef getDbOrgChatHistoryListDef(String orgId, String msgId, int msgType) {

        OrgChatHistoryListDef def = new OrgChatHistoryListDef();

        if(TextUtils.isEmpty(msgId)) {
            return def;
        }

        String where = "orgId = '" + escapeSql(orgId) + "' AND msgId = '" + escapeSql(msgId) + "' AND msgType = " + msgType + " LIMIT 1";

        List<OrgChatHistoryListDef> defs = findAllByWhere(where);

        if(defs != null && defs.size() > 0) {
            def = defs.get(0);
        }

        return def;
    }

    /**
     * Picks the single row with the greatest msgTime. An empty orgId or an empty history gives a
     * blank def.
     */
    public static OrgChatHistoryListDef getDbLastOrgChatHistoryListDef(String orgId) {

        if(TextUtils.isEmpty(orgId)) {
            return new OrgChatHistoryListDef();
        }

        String where = "orgId = '" + escapeSql(orgId) + "' ORDER BY msgTime DESC LIMIT 1";

        List<OrgChatHistoryListDef> defs = findAllByWhere(where);

        if(defs != null && defs.size() > 0) {
            return defs.get(0);
        }else {
            return new OrgChatHistoryListDef();
        }
    }

}
