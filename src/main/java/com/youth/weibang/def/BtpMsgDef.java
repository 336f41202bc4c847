/*
 * Builds and converts the display record of a reported (爆料) message. Several newInsDef overloads
 * take a chat message, a managed message, a notice comment, an org chat history entry or a live
 * video comment. Each fills in the sender's display name and avatar, then passes every field to
 * the long newInsDef overload, which copies the common fields and picks the content fields by
 * message type. parseObject and parseDef map the same fields to and from JSON keys, and parseArray
 * applies parseObject to each array element. The Parcel constructor and writeToParcel carry the
 * fields across Android parcels in one fixed order.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 爆料消息定义(用于展示)
 *
 */
public class BtpMsgDef implements Parcelable {

    /**
     * Every String field starts as "" and every number as 0. A def built from null input, or one
     * whose type branch does not touch a field, therefore returns empty values from its getters,
     * unless a setter stored null.
     */
    private String msgId = "";
    private String senderUid = "";
    private int msgType = 0;
    private long sendTime = 0;
    private String textContent = "";
    private String textColor = "";
    /**
     * ourl holds the main media address, and what it means depends on msgType: the original
     * picture, the voice file, the video or the web file, as chosen in the long newInsDef.
     */
    private String ourl = "";
    /**
     * Set by newInsDef only for picture types, where it holds the thumbnail address.
     */
    private String burl = "";
    private String fileName = "";
    /**
     * Filled only for audio types, from the audio length argument or from the audio_length JSON
     * key.
     */
    private int voiceSize = 0;
    private String dsName = "";
    private String dsAvatarUrl = "";
    private String orgId = "";
    private boolean isAnonymous = false;
    /**
     * Set by newInsDef only for position messages. parseObject stores whatever
     * PosMsgDef.parseObject returns for the pos key, and parseDef writes a pos object only when
     * this is non-null.
     */
    private PosMsgDef posMsgDef = null;

    /**
     * Private, so instances come only from the factories, parseObject or a Parcel.
     */
    private BtpMsgDef() {}

    /**
     * 从查询实体生成INS实体
     * @param chatMessage  消息实体
     * @return 实体
     */
    public static BtpMsgDef newInsDef(ChatMessage chatMessage) {
        BtpMsgDef def = new BtpMsgDef();

        // A null chat message gives an empty def with all default values and no database lookups.
        if (chatMessage == null) {

            return def;
        }

        // The display name is the sender's remark within the message's organization, and the
        // avatar is the thumbnail from the sender's stored user record. Both are set here because
        // the long overload never touches dsName or dsAvatarUrl.
        def.setDsName(OrgApi.getOrgUserRemark(chatMessage.getSenderUid(), chatMessage.getOrgId()));
        UserInfoDef senderUserDef = UserInfoDef.getDbUserDef(chatMessage.getSenderUid());
        def.setDsAvatarUrl(senderUserDef.getAvatarThumbnailUrl());

        // Chat messages are never marked anonymous here. The description text and color feed
        // textContent and textColor for media types, while the plain text content is used only for
        // text types.
        return newInsDef(def, chatMessage.getMsgId(), chatMessage.getMsgType(),
                chatMessage.getOrgId(), chatMessage.getSenderUid(),
                chatMessage.getSendTime(), chatMessage.getTextContent(),
                chatMessage.getDescText(), chatMessage.getDescColor(),
                chatMessage.getOriginalImgUrl(), chatMessage.getBreviaryImgUrl(), chatMessage.getFileName(),
                chatMessage.getAudioUrl(), chatMessage.getAudioLength(), chatMessage.getVideoUrl(),
                chatMessage.getHttpFileUrl(), false);
    }

    /**
     * INS
     * @param def                消息实体
     * @param msgId             消息ID
     * @param msgType           消息类型
     * @param orgId             组织ID
     * @param senderUid         消息发送人ID
     * @param sendTime          消息发送时间
     * @param textContent       文本内容
     * @param descText          描述文字
     * @param descColor         描述文字颜色
     * @param oUrl              原图
     * @param bUrl              缩略图
     * @param fileName          文件名
     * @param vmUrl             语音文件地址
     * @param audioLength       语音长度
     * @param videoUrl          视频地址
     * @param httpFileUrl       WEB文件地址
     * @param isAnonymous       是否匿名
     * @return                  实体
     */
    public static BtpMsgDef newInsDef(BtpMsgDef def, String msgId, int msgType, String orgId, String senderUid,
                                        long sendTime, String textContent, String descText, String descColor,
                                        String oUrl, String bUrl,
                                        String fileName, String vmUrl, int audioLength,
                                        String videoUrl,
                                        String httpFileUrl,
                                        boolean isAnonymous) {

        // Identity fields are set for every type, so a type with no matching branch below still
        // gets its id, type, org, sender, time and anonymity, with the content fields left at
        // their defaults. The passed def is filled in place and returned, so a dsName or avatar
        // the caller set earlier survives.
        def.setMsgId(msgId);
        def.setMsgType(msgType);
        def.setOrgId(orgId);
        def.setSenderUid(senderUid);
        def.setSendTime(sendTime);
        def.setAnonymous(isAnonymous);

        /**
         * 处理不同类型消息内容
         */
        if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode() == msgType) {
            // Text types keep the raw text and ignore descText and descColor, so textColor stays
            // as it was.
            def.setTextContent(textContent);
        }  else if (MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() == msgType) {
            def.setTextContent(descText);
            def.setTextColor(descColor);
            def.setOurl(oUrl);
            def.setBurl(bUrl);
            // fileName is kept for picture, audio and file types but not for video.
            def.setFileName(fileName);
        }  else if (MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getCode() == msgType) {
            def.setTextContent(descText);
            def.setTextColor(descColor);
            def.setOurl(vmUrl);
            def.setFileName(fileName);
            def.setVoiceSize(audioLength);
        }  else if (MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getCode() == msgType) {
            def.setTextContent(descText);
            def.setTextColor(descColor);
            def.setOurl(videoUrl);
        } else if (MessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType) {
            def.setTextContent(descText);
            def.setTextColor(descColor);
            def.setOurl(httpFileUrl);
            def.setFileName(fileName);
        } else if (MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType) {
            /**
             * 从数据库加载位置消息体
             */
            def.setPosMsgDef(PosMsgDef.getDbPosMsgDefByMsgId(msgId, msgType));
        }

        return def;
    }

    /**
     * 从查询实体生成INS实体
     * @param manageDef  消息实体
     * @return 实体
     */
    public static BtpMsgDef newInsDef(MsgManageDef manageDef, String orgId) {
        BtpMsgDef def = new BtpMsgDef();

        // A null managed message gives an empty def without lookups.
        if (manageDef == null) {

            return def;
        }
        // The organization id is a parameter because the managed message supplies only the sender
        // uid for the remark lookup.
        def.setDsName(OrgApi.getOrgUserRemark(manageDef.getUid(), orgId));
        UserInfoDef senderUserDef = UserInfoDef.getDbUserDef(manageDef.getUid());
        def.setDsAvatarUrl(senderUserDef.getAvatarThumbnailUrl());

        // Only the content string and the identity fields are forwarded; all media arguments are
        // empty. A text-type message therefore shows its content, while a picture type would get
        // textContent "" from the empty description.
        return newInsDef(def, manageDef.getMsgId(), manageDef.getMsgType(),
                orgId, manageDef.getUid(),
                manageDef.getTime(), manageDef.getContent(),
                "", "",
                "","", "",
                "", 0, "",
                "", false);
    }

    /* ************************************** 评论 ************************************************* */

    /**
     * 从评论实体生成INS实体
     * @param noticeCommentsDef  评论实体
     * @return 实体
     */
    public static BtpMsgDef newInsDef(NoticeCommentsDef noticeCommentsDef, String orgId) {
        BtpMsgDef def = new BtpMsgDef();

        if (noticeCommentsDef == null) {

            return def;
        }

        // The name comes straight from the comment rather than from an org remark lookup. The
        // avatar is set only when the comment carries user info; otherwise it stays "".
        def.setDsName(noticeCommentsDef.getDisplayName());
        if (noticeCommentsDef.myUserInfoDef != null) {
            def.setDsAvatarUrl(noticeCommentsDef.myUserInfoDef.getAvatarThumbnailUrl());
        }

        // Anonymity comes from the comment. No web file address is passed, so a file-type comment
        // would get an empty ourl.
        return newInsDef(def, noticeCommentsDef.getCommentId(), noticeCommentsDef.getCommentType(),
                orgId, noticeCommentsDef.getMyuid(),
                noticeCommentsDef.getCommentTime(), noticeCommentsDef.getTextContent(),
                noticeCommentsDef.getDescText(), noticeCommentsDef.getDescColor(),
                noticeCommentsDef.getOriginalImgUrl(),noticeCommentsDef.getBreviaryImgUrl(), noticeCommentsDef.getFileName(),
                noticeCommentsDef.getAudioUrl(), noticeCommentsDef.getAudioLength(), noticeCommentsDef.getVideoUrl(),
                "", noticeCommentsDef.isAnonymous());
    }

    /**
     * 从组织聊天记录实体生成INS实体
     * @param def  组织聊天记录实体
     * @return 实体
     */
    public static BtpMsgDef newInsDef(OrgChatHistoryListDef def) {
        BtpMsgDef insDef = new BtpMsgDef();

        if (def == null) {

            return insDef;
        }
        // Name and avatar are resolved the same way as for chat messages, using the history
        // entry's uid and org id.
        insDef.setDsName(OrgApi.getOrgUserRemark(def.getUid(), def.getOrgId()));
        UserInfoDef senderUserDef = UserInfoDef.getDbUserDef(def.getUid());
        insDef.setDsAvatarUrl(senderUserDef.getAvatarThumbnailUrl());

        return newInsDef(insDef, def.getMsgId(), def.getMsgType(),
                def.getOrgId(), def.getUid(),
                def.getMsgTime(), def.getIMContent(),
                def.getExtraTextDesc(), def.getExtraDescColor(), def.getPMOriginalUrl(),
                def.getPMThumbnailUrl(),
                def.getFileName(), def.getVMUrl(), def.getVMLength(),
                def.getVideoUrl(),
                def.getHttpFileUrl(), false);
    }

    /**
     * 从视乎直播实体生成INS实体
     * @param def  视频直播评论定义实体
     * @return 实体
     */
    public static BtpMsgDef newInsDef(VideoLiveCommentDef def, String orgId) {
        BtpMsgDef insDef = new BtpMsgDef();

        if (def == null) {

            return insDef;
        }
        insDef.setDsName(def.getName());
        UserInfoDef senderUserDef = UserInfoDef.getDbUserDef(def.getUid());
        insDef.setDsAvatarUrl(senderUserDef.getAvatarThumbnailUrl());

        // Live comments are forced to the notice-comment text type so their text lands in
        // textContent. The send time is 0 because none is passed.
        return newInsDef(insDef, def.getCommentId(), MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode(),
                orgId, def.getUid(),
                0, def.getText(),
                "", "", "",
                "",
                "", "", 0,
                "",
                "", false);
    }

    public static BtpMsgDef parseObject(JSONObject jsonObject) {

        // A null object yields an empty def rather than null.
        if (jsonObject == null) {

            return new BtpMsgDef();
        }

        BtpMsgDef def = new BtpMsgDef();

        // The keys match those written by parseDef, so the scalar fields survive a parseDef then
        // parseObject round trip.
        def.setMsgId(JsonUtil.getString(jsonObject, "msg_id"));
        def.setSenderUid(JsonUtil.getString(jsonObject, "sender_uid"));
        def.setMsgType(JsonUtil.getInt(jsonObject, "msg_type"));
        def.setSendTime(JsonUtil.getLong(jsonObject, "send_time"));
        def.setTextContent(JsonUtil.getString(jsonObject, "text_content"));
        def.setTextColor(JsonUtil.getString(jsonObject, "text_color"));
        def.setOurl(JsonUtil.getString(jsonObject, "o_url"));
        def.setBurl(JsonUtil.getString(jsonObject, "b_url"));
        def.setFileName(JsonUtil.getString(jsonObject, "file_name"));
        def.setVoiceSize(JsonUtil.getInt(jsonObject, "audio_length"));
        def.setDsName(JsonUtil.getString(jsonObject, "ds_name"));
        def.setDsAvatarUrl(JsonUtil.getString(jsonObject, "ds_avatar_url"));
        def.setOrgId(JsonUtil.getString(jsonObject, "org_id"));
        // Anonymity travels as an int: any non-zero value means anonymous, matching the 1 or 0
        // that parseDef writes.
        def.setAnonymous(JsonUtil.getInt(jsonObject, "is_anonymous") != 0);
        // This must run after msgId and msgType are set, because their values are passed to the
        // position parser.
        def.setPosMsgDef(PosMsgDef.parseObject(JsonUtil.getJsonObject(jsonObject, "pos"), def.getMsgId(), def.getMsgType(), ""));

        return def;
    }

    public static JSONObject parseDef(BtpMsgDef def) {
        JSONObject jsonObject = new JSONObject();

        // A null def gives an empty JSON object.
        if (def == null) {

            return jsonObject;
        }

        try {

            jsonObject.put("msg_id", def.getMsgId());
            jsonObject.put("sender_uid", def.getSenderUid());
            jsonObject.put("msg_type", def.getMsgType());
            jsonObject.put("send_time", def.getSendTime());
            jsonObject.put("text_content", def.getTextContent());
            jsonObject.put("text_color", def.getTextColor());
            jsonObject.put("o_url", def.getOurl());
            jsonObject.put("b_url", def.getBurl());
            jsonObject.put("file_name", def.getFileName());
            jsonObject.put("audio_length", def.getVoiceSize());
            jsonObject.put("ds_name", def.getDsName());
            jsonObject.put("ds_avatar_url", def.getDsAvatarUrl());
            jsonObject.put("org_id", def.getOrgId());
            // The boolean is written as 1 or 0 so that parseObject can read it back with getInt.
            jsonObject.put("is_anonymous", def.isAnonymous() ? 1 : 0);

            /**
             * 如果有位置信息
             */
            if (def.getPosMsgDef() != null) {
                JSONObject jsonPos = new JSONObject();
                jsonPos.put("city_id", def.getPosMsgDef().getCityId());
                jsonPos.put("city_name", def.getPosMsgDef().getCityName());
                jsonPos.put("address", def.getPosMsgDef().getAddress());
                jsonPos.put("address_title", def.getPosMsgDef().getAddressTitle());
                jsonPos.put("ct", def.getPosMsgDef().getCreateTime());
                jsonPos.put("pos_image_url", def.getPosMsgDef().getImageUrl());
                // The zoom level is written as a string, not a number.
                jsonPos.put("zoom_level", "" + def.getPosMsgDef().getZoom());
                // gps is a two-element array in latitude, longitude order.
                List<Double> gpsList = new ArrayList<>();
                gpsList.add(def.getPosMsgDef().getLatitude());
                gpsList.add(def.getPosMsgDef().getLongitude());
                JSONArray posArrays = new JSONArray(gpsList);
                jsonPos.put("gps", posArrays);
                jsonObject.put("pos", jsonPos);
            }
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed, and the object is returned with whatever
            // keys were put before the failure.
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject;
    }

    public static List<BtpMsgDef> parseArray(JSONArray jsonArray) {

        // A null or empty array gives null rather than an empty list, so callers have to check for
        // null.
        if (jsonArray == null || jsonArray.length() <= 0) {

            return null;
        }

        List<BtpMsgDef> defList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements are parsed in array order, and parseObject turns a null element into an
            // empty def.
            BtpMsgDef def = parseObject(JsonUtil.getJsonObject(jsonArray, i));
            if (def == null) {
                continue;
            }
            defList.add(def);
        }

        return defList;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing either order
     * without the other shifts every later value.
     */
    protected BtpMsgDef(Parcel in) {
        msgId = in.readString();
        senderUid = in.readString();
        msgType = in.readInt();
        sendTime = in.readLong();
        textContent = in.readString();
        textColor = in.readString();
        ourl = in.readString();
        burl = in.readString();
        fileName = in.readString();
        voiceSize = in.readInt();
        dsName = in.readString();
        dsAvatarUrl = in.readString();
        orgId = in.readString();
        // The flag comes back from a single byte, with non-zero meaning anonymous.
        isAnonymous = in.readByte() != 0;
        // PosMsgDef's class loader is used so the nested parcelable can be rebuilt; a null written
        // by writeToParcel reads back as null.
        posMsgDef = in.readParcelable(PosMsgDef.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild a BtpMsgDef from a parcel through the protected constructor.
     */
    public static final Creator<BtpMsgDef> CREATOR = new Creator<BtpMsgDef>() {
        @Override
        public BtpMsgDef createFromParcel(Parcel in) {
            return new BtpMsgDef(in);
        }

        @Override
        public BtpMsgDef[] newArray(int size) {
            return new BtpMsgDef[size];
        }
    };

    public String getMsgId() {
        return msgId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getOurl() {
        return ourl;
    }

    public String getBurl() {
        return burl;
    }

    public void setBurl(String burl) {
        this.burl = burl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getVoiceSize() {
        return voiceSize;
    }

    public String getDsName() {
        return dsName;
    }

    public String getDsAvatarUrl() {
        return dsAvatarUrl;
    }

    public void setDsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
    }

    public String getOrgId() {
        return orgId;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public PosMsgDef getPosMsgDef() {
        return posMsgDef;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVoiceSize(int voiceSize) {
        this.voiceSize = voiceSize;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setPosMsgDef(PosMsgDef posMsgDef) {
        this.posMsgDef = posMsgDef;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor exactly.
        dest.writeString(msgId);
        dest.writeString(senderUid);
        dest.writeInt(msgType);
        dest.writeLong(sendTime);
        dest.writeString(textContent);
        dest.writeString(textColor);
        dest.writeString(ourl);
        dest.writeString(burl);
        dest.writeString(fileName);
        dest.writeInt(voiceSize);
        dest.writeString(dsName);
        dest.writeString(dsAvatarUrl);
        dest.writeString(orgId);
        dest.writeByte((byte) (isAnonymous ? 1 : 0));
        // The nested position def may be null, which writeParcelable records; flags are passed
        // through to it.
        dest.writeParcelable(posMsgDef, flags);
    }
}
