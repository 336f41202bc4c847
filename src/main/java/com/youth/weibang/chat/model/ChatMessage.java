/*
 * Flattens the five kinds of stored chat history record (person, org, group, action and label
 * discussion group) into one display object whose fields default to empty strings, zeros and two
 * true flags. Each from* factory calls base for the shared identity fields and stores the one
 * conversation id its kind carries. It then fills the text, picture, voice, file and extra groups
 * through private setters. setFile reads voiceUrl and localPath, so setPic and setVoice must run
 * before it. After construction the object is read through many alias getters, and only
 * setImgoUrl, setLocalPath and setRead change it.
 */
package com.youth.weibang.chat.model;

import android.text.TextUtils;

import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * 聊天消息的统一显示数据，由各类聊天记录生成
 */
public class ChatMessage {

    /**
     * Every string field starts as "" and every string assignment below maps null to "", with
     * fileUrl falling back to voiceUrl instead. So no string getter ever returns null.
     */
    private String msgId = "";
    private String msgGuid = "";
    private int msgType = 0;
    private long msgTime = 0;
    private String fromUid = "";
    private String toUid = "";
    private String orgId = "";
    private String groupId = "";
    private String actionId = "";
    private String labelGroupId = "";
    private String content = "";
    private String desc = "";
    private String descColor = "";
    private String thumbnailUrl = "";
    private String originalUrl = "";
    private String localPath = "";
    private String voiceUrl = "";
    private String voicePath = "";
    private int voiceLength = 0;
    private boolean read = false;
    private String videoUrl = "";
    private String fileName = "";
    private long fileSize = 0;
    private String fileUrl = "";
    private String filePath = "";
    private String cardMsgJson = "";
    private String shareMediaMsgJson = "";
    private boolean revoked = false;
    private String revokeText = "";
    /**
     * Both flags start true, and each factory overwrites them through setChat; supported comes
     * from the record's isCorrectMsg.
     */
    private boolean msgSendSucceed = true;
    private boolean supported = true;
    private int thumbWidth = 0;
    private int thumbHeight = 0;
    private boolean shareMsg = false;
    private String forwardText = "";

    /**
     * Only the person-chat factory sets toUid, which getSessionId needs to find the other party;
     * the sender comes from getFromUId here, not getUid as in the other kinds.
     */
    public static ChatMessage fromPersonChat(PersonChatHistoryListDef def) {
        ChatMessage m = base(def.getMsgId(), def.getMsgGuid(), def.getMsgType(), def.getMsgTime(), def.getFromUId());
        m.toUid = def.getToUId();
        m.setChat(def.getIMContent(), def.getExtraTextDesc(), def.getExtraDescColor(), def.isMsgSendSucceed(), def.isCorrectMsg());
        m.setPic(def.getPMThumbnailUrl(), def.getPMOriginalUrl(), def.getPMLocalPath(), def.getThumWidth(), def.getThumHeight());
        m.setVoice(def.getVMUrl(), def.getVMLocalPath(), def.getVMLength(), def.isVmReaded());
        m.setFile(def.getFileName(), def.getFileSize(), def.getHttpFileUrl(), def.getLocalFilePath(), def.getVideoUrl());
        m.setExtra(def.getCardMsgJson(), def.getShareMediaMsgJson(), def.isRevoke(), def.getRevokeText(), def.isShareMsg(), def.getFromMsgDesc());
        return m;
    }

    public static ChatMessage fromOrgChat(OrgChatHistoryListDef def) {
        ChatMessage m = base(def.getMsgId(), def.getMsgGuid(), def.getMsgType(), def.getMsgTime(), def.getUid());
        m.orgId = def.getOrgId();
        m.setChat(def.getIMContent(), def.getExtraTextDesc(), def.getExtraDescColor(), def.isMsgSendSucceed(), def.isCorrectMsg());
        m.setPic(def.getPMThumbnailUrl(), def.getPMOriginalUrl(), def.getPMLocalPath(), def.getThumWidth(), def.getThumHeight());
        m.setVoice(def.getVMUrl(), def.getVMLocalPath(), def.getVMLength(), def.isVmReaded());
        m.setFile(def.getFileName(), def.getFileSize(), def.getHttpFileUrl(), def.getLocalFilePath(), def.getVideoUrl());
        m.setExtra(def.getCardMsgJson(), def.getShareMediaMsgJson(), def.isRevoke(), def.getRevokeText(), def.isShareMsg(), def.getFromMsgDesc());
        return m;
    }

    public static ChatMessage fromGroupChat(GroupChatHistoryListDef def) {
        ChatMessage m = base(def.getMsgId(), def.getMsgGuid(), def.getMsgType(), def.getMsgTime(), def.getUid());
        m.groupId = def.getGroupId();
        m.setChat(def.getIMContent(), def.getExtraTextDesc(), def.getExtraDescColor(), def.isMsgSendSucceed(), def.isCorrectMsg());
        m.setPic(def.getPMThumbnailUrl(), def.getPMOriginalUrl(), def.getPMLocalPath(), def.getThumWidth(), def.getThumHeight());
        m.setVoice(def.getVMUrl(), def.getVMLocalPath(), def.getVMLength(), def.isVmReaded());
        m.setFile(def.getFileName(), def.getFileSize(), def.getHttpFileUrl(), def.getLocalFilePath(), def.getVideoUrl());
        m.setExtra(def.getCardMsgJson(), def.getShareMediaMsgJson(), def.isRevoke(), def.getRevokeText(), def.isShareMsg(), def.getFromMsgDesc());
        return m;
    }

    /**
     * Action records pass an empty fileUrl and filePath, so setFile uses the voice URL as fileUrl
     * and filePath stays "". Their share flag is an int, and any non-zero value counts as shared.
     */
    public static ChatMessage fromActionChat(ActionChatHistoryListDef def) {
        ChatMessage m = base(def.getMsgId(), def.getMsgGuid(), def.getMsgType(), def.getMsgTime(), def.getUid());
        m.actionId = def.getActionId();
        m.setChat(def.getIMContent(), def.getExtraTextDesc(), def.getExtraDescColor(), def.isMsgSendSucceed(), def.isCorrectMsg());
        m.setPic(def.getPMThumbnailUrl(), def.getPMOriginalUrl(), def.getPMLocalPath(), def.getThumWidth(), def.getThumHeight());
        m.setVoice(def.getVMUrl(), def.getVMLocalPath(), def.getVMLength(), def.isVmReaded());
        m.setFile(def.getFileName(), def.getFileSize(), "", "", def.getVideoUrl());
        m.setExtra(def.getCardMsgJson(), def.getShareMediaMsgJson(), def.isRevoke(), def.getRevokeText(), def.getShareMsg() != 0, def.getFromMsgDesc());
        return m;
    }

    /**
     * Label discussion group records carry no thumbnail size, so both sizes are 0. setExtra is not
     * called, so the card and share JSON, revoke text and forward text stay "", and revoked and
     * shareMsg stay false.
     */
    public static ChatMessage fromLabelGroupChat(LabelDiscussionGroupChatsDef def) {
        ChatMessage m = base(def.getMsgId(), def.getMsgGuid(), def.getMsgType(), def.getMsgTime(), def.getUid());
        m.labelGroupId = def.getDiscussionGroupId();
        m.setChat(def.getTextContent(), def.getDescText(), def.getDescColor(), def.isMsgSendSucceed(), def.isCorrectMsg());
        m.setPic(def.getThumbnailImgUrl(), def.getOriginalImgUrl(), def.getLocalPicPath(), 0, 0);
        m.setVoice(def.getAudioUrl(), def.getLocalAudioPath(), def.getAudioLength(), def.isAudioReaded());
        m.setFile(def.getFileName(), def.getFileSize(), "", "", def.getVideoUrl());
        return m;
    }

    /**
     * fromUid is the sender for every kind; for person chats getSessionId may return it as the
     * other party.
     */
    private static ChatMessage base(String msgId, String msgGuid, int msgType, long msgTime, String fromUid) {
        ChatMessage m = new ChatMessage();
        m.msgId = nonNull(msgId);
        m.msgGuid = nonNull(msgGuid);
        m.msgType = msgType;
        m.msgTime = msgTime;
        m.fromUid = nonNull(fromUid);
        return m;
    }

    private void setChat(String content, String desc, String descColor, boolean msgSendSucceed, boolean supported) {
        this.content = nonNull(content);
        this.desc = nonNull(desc);
        this.descColor = nonNull(descColor);
        this.msgSendSucceed = msgSendSucceed;
        this.supported = supported;
    }

    private void setPic(String thumbnailUrl, String originalUrl, String localPath, int thumbWidth, int thumbHeight) {
        this.thumbnailUrl = nonNull(thumbnailUrl);
        this.originalUrl = nonNull(originalUrl);
        this.localPath = nonNull(localPath);
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    private void setVoice(String voiceUrl, String voicePath, int voiceLength, boolean read) {
        this.voiceUrl = nonNull(voiceUrl);
        this.voicePath = nonNull(voicePath);
        this.voiceLength = voiceLength;
        this.read = read;
    }

    /**
     * Must run after setPic and setVoice. An empty fileUrl (null or "") is replaced by the
     * voiceUrl already set, and an empty picture localPath is replaced by filePath, so one
     * localPath serves images, videos and files.
     */
    private void setFile(String fileName, long fileSize, String fileUrl, String filePath, String videoUrl) {
        this.fileName = nonNull(fileName);
        this.fileSize = fileSize;
        this.fileUrl = TextUtils.isEmpty(fileUrl) ? voiceUrl : fileUrl;   // a voice message's file is its sound (VoiceMessageAdapter)
        this.filePath = nonNull(filePath);
        this.videoUrl = nonNull(videoUrl);
        // A file message with no picture path and filePath "/sdcard/a.pdf" ends with localPath
        // "/sdcard/a.pdf", while a picture with its own local path keeps it.
        if (TextUtils.isEmpty(localPath)) localPath = this.filePath;
    }

    private void setExtra(String cardMsgJson, String shareMediaMsgJson, boolean revoked, String revokeText, boolean shareMsg, String forwardText) {
        this.cardMsgJson = nonNull(cardMsgJson);
        this.shareMediaMsgJson = nonNull(shareMediaMsgJson);
        this.revoked = revoked;
        this.revokeText = nonNull(revokeText);
        this.shareMsg = shareMsg;
        this.forwardText = nonNull(forwardText);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getMsgId() { return msgId; }
    public String getMsgGuid() { return msgGuid; }
    public int getMsgType() { return msgType; }
    public long getMsgTime() { return msgTime; }
    /**
     * getMsgTime, getTime and getSendTime all read msgTime. Each group of alias getters below
     * likewise shares one field, so changing a field changes every alias of it.
     */
    public long getTime() { return msgTime; }
    public long getSendTime() { return msgTime; }

    public String getFromUid() { return fromUid; }
    public String getSenderUid() { return fromUid; }
    public String getFromUserId() { return fromUid; }
    public String getUid() { return fromUid; }
    public String getToUid() { return toUid; }
    public String getToUserId() { return toUid; }
    public String getOrgId() { return orgId; }
    public String getGroupId() { return groupId; }
    public String getActionId() { return actionId; }
    public String getDiscussionGroupId() { return labelGroupId; }
    public String getLabelGroupId() { return labelGroupId; }

    /** 所在会话的id（组织、群、活动、讨论组，个人聊天为对方uid） */
    public String getSessionId() {
        // Each factory sets at most one of these ids. They are checked in the order org, group,
        // action, label group, and the first non-empty one is the session.
        for (String id : new String[] {orgId, groupId, actionId, labelGroupId}) {
            if (!TextUtils.isEmpty(id)) return id;
        }
        // For person chats, a message sent to the logged-in user gives the sender, and any other
        // message gives the recipient. With current uid "u1", both a message from u2 to u1 and one
        // from u1 to u2 give "u2".
        return TextUtils.equals(toUid, SyncManager.getUid()) ? fromUid : toUid;
    }

    public String getContent() { return content; }
    public String getTextContent() { return content; }
    public String getText() { return content; }
    public String getMsgText() { return content; }

    public String getDesc() { return desc; }
    public String getDescText() { return desc; }
    public String getExtraTextDesc() { return desc; }
    public String getDescColor() { return descColor; }
    public String getDescTextColor() { return descColor; }
    public String getExtraDescColor() { return descColor; }
    public String getDescLine() { return descColor; }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getThumbUrl() { return thumbnailUrl; }
    public String getBreviaryImgUrl() { return thumbnailUrl; }
    public String getOriginalUrl() { return originalUrl; }
    public String getOriginalImageUrl() { return originalUrl; }
    public String getOriginalImgUrl() { return originalUrl; }
    public String getImageUrl() { return originalUrl; }
    public String getImgUrl() { return originalUrl; }
    /**
     * Only originalUrl changes, with null stored as ""; thumbnailUrl and localPath keep their
     * values.
     */
    public void setImgoUrl(String url) { originalUrl = nonNull(url); }
    public int getThumbWidth() { return thumbWidth; }
    public int getThumbHeight() { return thumbHeight; }

    /** 本地文件路径（图片、视频、文件） */
    public String getLocalPath() { return localPath; }
    /**
     * Replaces the one path that the image, picture and video path getters below all return; null
     * becomes "" and filePath is left unchanged.
     */
    public void setLocalPath(String path) { localPath = nonNull(path); }
    public String getImgLocalPath() { return localPath; }
    public String getLocalPicPath() { return localPath; }
    public String getPicPath() { return localPath; }
    public String getImgPath() { return localPath; }
    public String getVideoPath() { return localPath; }

    public String getVoiceUrl() { return voiceUrl; }
    public String getAudioUrl() { return voiceUrl; }
    public String getVoicePath() { return voicePath; }
    public int getVoiceLength() { return voiceLength; }
    public int getAudioLength() { return voiceLength; }
    public int getDuration() { return voiceLength; }
    public boolean isRead() { return read; }
    /**
     * No reference to the source record is kept, so this changes only this object.
     */
    public void setRead(boolean read) { this.read = read; }

    public String getVideoUrl() { return videoUrl; }
    public String getLinkUrl() { return videoUrl; }

    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
    public String getFileUrl() { return fileUrl; }
    public String getHttpFileUrl() { return fileUrl; }
    public String getFilePath() { return filePath; }

    public String getCardMsgJson() { return cardMsgJson; }
    public String getCardContent() { return cardMsgJson; }
    public String getContentJson() { return cardMsgJson; }
    public String getMediaMsgJson() { return shareMediaMsgJson; }
    public String getShareMediaContent() { return shareMediaMsgJson; }

    public boolean isRevoked() { return revoked; }
    public boolean isWithdrawn() { return revoked; }
    public boolean isHidden() { return revoked; }
    public String getRevokeText() { return revokeText; }
    /**
     * The withdrawn, hidden and menu getters all read the same revoked flag, so a revoked message
     * also has its menu disabled.
     */
    public boolean isMenuEnabled() { return !revoked; }

    public boolean isMsgSendSucceed() { return msgSendSucceed; }
    public boolean isSupported() { return supported; }

    /** 转发消息：1 表示转发，说明文字为转发来源 */
    public int getForwardType() { return shareMsg ? 1 : 0; }
    /**
     * The person, org, group and action factories fill this from the record's getFromMsgDesc; for
     * label discussion group messages it stays "".
     */
    public String getForwardText() { return forwardText; }
}
