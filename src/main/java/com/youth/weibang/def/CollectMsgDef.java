/*
 * Builds and holds one saved (collected) chat message record. Five newInsDef overloads take an
 * organization, group, action or person history row, or a ChatMessage. Each first fills the
 * sender's display name and avatar and the recipient id and name from local lookups. It then hands
 * off to the long newInsDef overload, which copies id, type, sender and time and keeps only the
 * content fields that suit the message type. parseObject and parseArray build records from server
 * JSON instead. equals and hashCode use only collectId, collectUid, msgId and msgType, so the UI
 * checked flag and the content fields never affect equality.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.api.ActionMsgSender;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class CollectMsgDef implements Serializable {
    /**
     * Numeric id, set only through setId; no builder or parser in this class fills it.
     */
    private int id = 0;
    /**
     * collectId, collectUid and msgId feed equals and hashCode, which call methods on them
     * directly, so all three must stay non-null.
     */
    private String collectId = "";
    private String collectUid = "";
    private String msgId = "";
    private String senderUid = "";
    private String recipientId = "";
    private String recipientName = "";
    /**
     * Compared with MessageHub.MessageType codes to decide which content fields a record carries.
     */
    private int msgType = 0;
    private long sendTime = 0;
    /**
     * textContent and textColor are the only fields whose setters turn null into the empty string.
     */
    private String textContent = "";
    private String textColor = "";
    /**
     * ourl holds the main media URL. Depending on the type this is the original picture, the voice
     * file, the video or the HTTP file. burl is filled only for pictures, with the thumbnail.
     */
    private String ourl = "";
    private String burl = "";
    private String fileName = "";
    /**
     * Voice length, taken from the voice message length or from the JSON key audio_length.
     */
    private int voiceSize = 0;
    private String dsName = "";
    private String dsAvatarUrl = "";
    private long collectTime = 0;
    private int del = 0;
    private long delTime = 0;
    private String channelName = "";
    private String orgId = "";
    private String orgName = "";
    private String orgAvatarUrl = "";
    /**
     * Card content kept as a raw JSON string and copied without parsing.
     */
    private String cardMsgJson = "";

    // 收藏列表UI操作选中状态
    private boolean isChecked = false;

    // 专属位置信息对象
    private PosMsgDef posMsgDef = null;

    // 专属分享媒体消息对象
    private ShareMediaMsgDef shareMediaMsg = null;

    /**
     * A null row gives an empty record rather than null.
     */
    public static CollectMsgDef newInsDef(OrgChatHistoryListDef def) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();
        if (def == null) {
            return collectMsgDef;
        }

        Timber.i("org: getVMUrl = %s", def.getVMUrl());

        // The sender's name is the sender's remark within the organization. The avatar comes from
        // the locally stored user record.
        collectMsgDef.setDsName(OrgApi.getOrgUserRemark(def.getUid(), def.getOrgId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(def.getUid()).getAvatarThumbnailUrl());

        // The recipient is the organization itself, looked up in the local database and used
        // directly without a null check.
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(def.getOrgId());
        collectMsgDef.setRecipientId(orgListDef.getOrgId());
        collectMsgDef.setRecipientName(orgListDef.getOrgName());

        collectMsgDef.setCardMsgJson(def.getCardMsgJson());

        // Shared field copying and the type-based choice of content happen in the long overload,
        // which fills and returns this same object.
        return newInsDef(
                collectMsgDef,
                def.getMsgId(),
                def.getMsgType(),
                def.getUid(),
                def.getMsgTime(),
                def.getIMContent(),
                def.getExtraTextDesc(),
                def.getExtraDescColor(),
                def.getPMOriginalUrl(),
                def.getPMThumbnailUrl(),
                def.getFileName(),
                def.getVMUrl(),
                def.getVMLength(),
                def.getVideoUrl(),
                def.getHttpFileUrl());
    }

    public static CollectMsgDef newInsDef(GroupChatHistoryListDef def) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();
        if (def == null) {
            return collectMsgDef;
        }

        // Same steps as the organization builder, with the sender's group remark as the name and
        // the group record as the recipient.
        collectMsgDef.setDsName(GroupManager.getGroupRemark(def.getUid(), def.getGroupId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(def.getUid()).getAvatarThumbnailUrl());

        GroupListDef groupListDef = GroupListDef.getDbGroupDef(def.getGroupId());
        collectMsgDef.setRecipientId(groupListDef.getGroupId());
        collectMsgDef.setRecipientName(groupListDef.getGroupName());

        collectMsgDef.setCardMsgJson(def.getCardMsgJson());

        return newInsDef(
                collectMsgDef,
                def.getMsgId(),
                def.getMsgType(),
                def.getUid(),
                def.getMsgTime(),
                def.getIMContent(),
                def.getExtraTextDesc(),
                def.getExtraDescColor(),
                def.getPMOriginalUrl(),
                def.getPMThumbnailUrl(),
                def.getFileName(),
                def.getVMUrl(),
                def.getVMLength(),
                def.getVideoUrl(),
                def.getHttpFileUrl());
    }

    public static CollectMsgDef newInsDef(ActionChatHistoryListDef def) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();
        if (def == null) {
            return collectMsgDef;
        }

        // The sender's name comes from the action's display name for that user. The recipient is
        // the action, named by its title.
        collectMsgDef.setDsName(ActionMsgSender.getActionDisplayName(def.getUid(), def.getActionId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(def.getUid()).getAvatarThumbnailUrl());

        ActionListDef actionListDef = ActionListDef.getDbActionDef(def.getActionId());
        collectMsgDef.setRecipientId(actionListDef.getActionId());
        collectMsgDef.setRecipientName(actionListDef.getActionTitle());

        collectMsgDef.setCardMsgJson(def.getCardMsgJson());

        // The HTTP file URL is passed as the empty string. The file branch of the long overload
        // lists no action message type in any case.
        return newInsDef(
                collectMsgDef,
                def.getMsgId(),
                def.getMsgType(),
                def.getUid(),
                def.getMsgTime(),
                def.getIMContent(),
                def.getExtraTextDesc(),
                def.getExtraDescColor(),
                def.getPMOriginalUrl(),
                def.getPMThumbnailUrl(),
                def.getFileName(),
                def.getVMUrl(),
                def.getVMLength(),
                def.getVideoUrl(),
                "");
    }

    public static CollectMsgDef newInsDef(PersonChatHistoryListDef def) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();
        if (def == null) {
            return collectMsgDef;
        }

        // In one-to-one chat, both name and avatar come from the sending user (fromUId). The
        // recipient is the user toUId, named by their nickname.
        collectMsgDef.setDsName(ChatApiHelper.getDisplayName(def.getFromUId()));
        collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(def.getFromUId()).getAvatarThumbnailUrl());

        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(def.getToUId());
        collectMsgDef.setRecipientId(userInfoDef.getUid());
        collectMsgDef.setRecipientName(userInfoDef.getNickname());

        collectMsgDef.setCardMsgJson(def.getCardMsgJson());

        return newInsDef(
                collectMsgDef,
                def.getMsgId(),
                def.getMsgType(),
                def.getFromUId(),
                def.getMsgTime(),
                def.getIMContent(),
                def.getExtraTextDesc(),
                def.getExtraDescColor(),
                def.getPMOriginalUrl(),
                def.getPMThumbnailUrl(),
                def.getFileName(),
                def.getVMUrl(),
                def.getVMLength(),
                def.getVideoUrl(),
                def.getHttpFileUrl());
    }

    /**
     * Chooses the conversation kind from the first non-empty id, in the order action, group,
     * organization; with none of these it is a person chat. For example, a message with both a
     * group id and an org id is treated as a group message.
     */
    public static CollectMsgDef newInsDef(ChatMessage msg) {
        CollectMsgDef collectMsgDef = new CollectMsgDef();
        if (msg == null) {
            return collectMsgDef;
        }

        if (!TextUtils.isEmpty(msg.getActionId())) {
            collectMsgDef.setDsName(ActionMsgSender.getActionDisplayName(msg.getFromUid(), msg.getActionId()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(msg.getFromUid()).getAvatarThumbnailUrl());
            ActionListDef actionListDef = ActionListDef.getDbActionDef(msg.getActionId());
            collectMsgDef.setRecipientId(actionListDef.getActionId());
            collectMsgDef.setRecipientName(actionListDef.getActionTitle());
            collectMsgDef.setCardMsgJson(msg.getCardMsgJson());

        } else if (!TextUtils.isEmpty(msg.getGroupId())) {
            collectMsgDef.setDsName(GroupManager.getGroupRemark(msg.getFromUid(), msg.getGroupId()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(msg.getFromUid()).getAvatarThumbnailUrl());
            GroupListDef groupListDef = GroupListDef.getDbGroupDef(msg.getGroupId());
            collectMsgDef.setRecipientId(groupListDef.getGroupId());
            collectMsgDef.setRecipientName(groupListDef.getGroupName());
            collectMsgDef.setCardMsgJson(msg.getCardMsgJson());
        } else if (!TextUtils.isEmpty(msg.getOrgId())) {
            collectMsgDef.setDsName(OrgApi.getOrgUserRemark(msg.getFromUid(), msg.getOrgId()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(msg.getFromUid()).getAvatarThumbnailUrl());

            OrgListDef orgListDef = OrgListDef.getDbOrgListDef(msg.getOrgId());
            collectMsgDef.setRecipientId(orgListDef.getOrgId());
            collectMsgDef.setRecipientName(orgListDef.getOrgName());
            collectMsgDef.setCardMsgJson(msg.getCardMsgJson());
        } else {
            collectMsgDef.setDsName(ChatApiHelper.getDisplayName(msg.getFromUid()));
            collectMsgDef.setDsAvatarUrl(UserInfoDef.getDbUserDef(msg.getFromUid()).getAvatarThumbnailUrl());

            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(msg.getToUid());
            collectMsgDef.setRecipientId(userInfoDef.getUid());
            collectMsgDef.setRecipientName(userInfoDef.getNickname());
            collectMsgDef.setCardMsgJson(msg.getCardMsgJson());
        }

        // This source passes getTextContent and getVoiceUrl, where the history-row builders pass
        // getIMContent and getVMUrl.
        return newInsDef(
                collectMsgDef,
                msg.getMsgId(),
                msg.getMsgType(),
                msg.getFromUid(),
                msg.getMsgTime(),
                msg.getTextContent(),
                msg.getExtraTextDesc(),
                msg.getExtraDescColor(),
                msg.getOriginalUrl(),
                msg.getThumbnailUrl(),
                msg.getFileName(),
                msg.getVoiceUrl(),
                msg.getVoiceLength(),
                msg.getVideoUrl(),
                msg.getHttpFileUrl());
    }

    /**
     * Builds a bare record without lookups. The argument named collectUid is stored in senderUid,
     * and the collectUid field stays empty.
     */
    public static CollectMsgDef newInsDef(
            String collectUid,
            String recipientId,
            String msgId,
            int msgType,
            long sendTime,
            String textContent) {
        CollectMsgDef msgDef = new CollectMsgDef();
        msgDef.setSenderUid(collectUid);
        msgDef.setRecipientId(recipientId);
        msgDef.setMsgId(msgId);
        msgDef.setMsgType(msgType);
        msgDef.setSendTime(sendTime);
        msgDef.setTextContent(textContent);

        return msgDef;
    }

    /**
     * Fills and returns the msgDef passed in, so it must be non-null. Id, type, sender and time
     * are always set. After that, at most one content branch runs, chosen by msgType. A type
     * matching no branch keeps only those four fields and whatever the caller set before.
     */
    public static CollectMsgDef newInsDef(
            CollectMsgDef msgDef,
            String msgId,
            int msgType,
            String senderUid,
            long sendTime,
            String textContent,
            String extraDesc,
            String extraDescColor,
            String pmUrl,
            String pmThumbUrl,
            String fileName,
            String vmUrl,
            int vmLength,
            String videoUrl,
            String httpFileUrl) {

        Timber.i("vmUrl = %s, msgType = %s", vmUrl, msgType);

        msgDef.setMsgId(msgId);
        msgDef.setMsgType(msgType);
        msgDef.setSenderUid(senderUid);
        msgDef.setSendTime(sendTime);

        // Text types keep only the message text. The extra description and every URL argument are
        // ignored.
        if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_SMS.getCode() == msgType
                ) {

            msgDef.setTextContent(textContent);

        } else if (MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_PICTURE.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_PIC.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_O2O_IMG.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_ORG_IMG.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_QUN_IMG.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode() == msgType) {

            // For pictures, the extra description becomes textContent, so a caption shows as the
            // record's text. The original URL goes to ourl and the thumbnail to burl.
            msgDef.setTextContent(extraDesc);
            msgDef.setTextColor(extraDescColor);
            msgDef.setOurl(pmUrl);
            msgDef.setBurl(pmThumbUrl);
            msgDef.setFileName(fileName);

        } else if (MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_AUDIO.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_VOICE.getCode() == msgType) {

            // Voice messages put the voice URL in ourl and the length in voiceSize. burl stays
            // empty.
            msgDef.setTextContent(extraDesc);
            msgDef.setTextColor(extraDescColor);
            msgDef.setOurl(vmUrl);
            msgDef.setFileName(fileName);
            msgDef.setVoiceSize(vmLength);

        } else if (MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_VIDEO.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == msgType) {

            // Video keeps only the description, its color and the video URL. No file name is
            // stored.
            msgDef.setTextContent(extraDesc);
            msgDef.setTextColor(extraDescColor);
            msgDef.setOurl(videoUrl);


        } else if (MessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType
                || MessageHub.MessageType.MSG_USER_FILE.getCode() == msgType
                || MessageHub.MessageType.MSG_QUN_FILE.getCode() == msgType ) {

            // Files use the HTTP file URL as ourl and keep the file name.
            msgDef.setTextContent(extraDesc);
            msgDef.setTextColor(extraDescColor);
            msgDef.setOurl(httpFileUrl);
            msgDef.setFileName(fileName);

        } else if (MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgType
                || MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == msgType
                || MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msgType ) {
            // Position messages copy no text. The position comes from the local database by
            // message id and type, so msgId must already hold this message's id.
            msgDef.setPosMsgDef(PosMsgDef.getDbPosMsgDefByMsgId(msgId, msgType));
        }


        return msgDef;
    }

    public static List<CollectMsgDef> parseArray(JSONArray jsonArray) {
        // A null or empty array gives null rather than an empty list, so callers must check for
        // null.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<CollectMsgDef> msgList = new ArrayList<CollectMsgDef>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
                CollectMsgDef def = parseObject(jsonObject);
                // parseObject never returns null, so an element that yields no JSON object still
                // adds an empty record here.
                if (def != null) msgList.add(def);
            }
            return msgList;
        } else {
            return null;
        }
    }

    public static CollectMsgDef parseObject(JSONObject jsonObject) {

        // Null input gives an empty record rather than null.
        if (jsonObject == null) return new CollectMsgDef();

        CollectMsgDef collectMsgDef = new CollectMsgDef();

        collectMsgDef.setCollectId(JsonUtil.getString(jsonObject, "collect_id"));
        collectMsgDef.setCollectUid(JsonUtil.getString(jsonObject, "collect_uid"));
        collectMsgDef.setMsgId(JsonUtil.getString(jsonObject, "msg_id"));
        collectMsgDef.setSenderUid(JsonUtil.getString(jsonObject, "sender_uid"));
        collectMsgDef.setRecipientId(JsonUtil.getString(jsonObject, "recipient_id"));
        collectMsgDef.setRecipientName(JsonUtil.getString(jsonObject, "recipient_name"));
        collectMsgDef.setMsgType(JsonUtil.getInt(jsonObject, "msg_type"));
        collectMsgDef.setSendTime(JsonUtil.getLong(jsonObject, "send_time"));
        collectMsgDef.setTextContent(JsonUtil.getString(jsonObject, "text_content"));
        collectMsgDef.setTextColor(JsonUtil.getString(jsonObject, "text_color"));
        collectMsgDef.setOurl(JsonUtil.getString(jsonObject, "o_url"));
        collectMsgDef.setBurl(JsonUtil.getString(jsonObject, "b_url"));
        collectMsgDef.setFileName(JsonUtil.getString(jsonObject, "file_name"));
        collectMsgDef.setVoiceSize(JsonUtil.getInt(jsonObject, "audio_length"));

        collectMsgDef.setDsName(JsonUtil.getString(jsonObject, "ds_name"));
        // msgType is set a few lines above, and it must be, because it picks the avatar key.
        // Notice-board videos read org_avatar; every other type reads ds_avatar_url.
        collectMsgDef.setDsAvatarUrl(JsonUtil.getString(jsonObject, collectMsgDef.getMsgType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() ? "org_avatar" : "ds_avatar_url"));
        collectMsgDef.setCollectTime(JsonUtil.getLong(jsonObject, "collect_time"));
        collectMsgDef.setDel(JsonUtil.getInt(jsonObject, "del"));
        collectMsgDef.setDelTime(JsonUtil.getLong(jsonObject, "del_time"));

        collectMsgDef.setChannelName(JsonUtil.getString(jsonObject, "channel_name"));

        collectMsgDef.setOrgId(JsonUtil.getString(jsonObject, "org_id"));
        collectMsgDef.setOrgName(JsonUtil.getString(jsonObject, "org_name"));
        collectMsgDef.setOrgAvatarUrl(JsonUtil.getString(jsonObject, "org_avatar_url"));

        // The pos object below is parsed with the msgId and msgType already read from this JSON,
        // so those setters must run before it.
        collectMsgDef.setCardMsgJson(JsonUtil.getString(jsonObject, "card_msg"));

        // 加入pos对象
        collectMsgDef.setPosMsgDef(PosMsgDef.parseObject(JsonUtil.getJsonObject(jsonObject, "pos"), collectMsgDef.getMsgId(), collectMsgDef.getMsgType(), ""));
        // 加入分享媒体消息对象
        collectMsgDef.setShareMediaMsg(ShareMediaParser.parseShareMediaMsgDef(JsonUtil.getString(jsonObject, "share_media_msg")));

        Timber.i("text content = %s", collectMsgDef.getTextContent());

        return collectMsgDef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCollectUid() {
        return collectUid;
    }

    public void setCollectUid(String collectUid) {
        this.collectUid = collectUid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        // Null becomes the empty string, so getTextContent never returns null.
        this.textContent = textContent == null ? "" : textContent;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        // Null becomes the empty string here as well.
        this.textColor = textColor == null ? "" : textColor;
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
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

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(int voiceSize) {
        this.voiceSize = voiceSize;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getDsAvatarUrl() {
        return dsAvatarUrl;
    }

    public void setDsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public long getDelTime() {
        return delTime;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgAvatarUrl() {
        return orgAvatarUrl;
    }

    public void setOrgAvatarUrl(String orgAvatarUrl) {
        this.orgAvatarUrl = orgAvatarUrl;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public PosMsgDef getPosMsgDef() {
        return posMsgDef;
    }

    public void setPosMsgDef(PosMsgDef posMsgDef) {
        this.posMsgDef = posMsgDef;
    }

    public ShareMediaMsgDef getShareMediaMsg() {
        return shareMediaMsg;
    }

    public void setShareMediaMsg(ShareMediaMsgDef shareMediaMsg) {
        this.shareMediaMsg = shareMediaMsg;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, with the usual multiplier 31. Two
        // records that differ only in text, time or checked state therefore share a hash code.
        int result = collectId.hashCode();
        result = 31 * result + collectUid.hashCode();
        result = 31 * result + msgId.hashCode();
        result = 31 * result + msgType;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // msgType is compared first as a cheap int check before the three string comparisons.
        if (this == o) return true;
        if ( !(o instanceof CollectMsgDef) ) return false;

        CollectMsgDef that = (CollectMsgDef) o;
        if (this.msgType != that.msgType) {
            return false;
        }
        if (!this.collectId.equals(that.collectId)) {
            return false;
        }
        if (!this.collectUid.equals(that.collectUid)) {
            return false;
        }
        return this.msgId.equals(that.msgId);
    }
}
