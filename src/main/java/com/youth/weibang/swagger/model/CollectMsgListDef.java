/*
 * Models one collected chat message as Gson-mapped data: who collected it, the original sender,
 * recipient group and type, its text, media, file, audio and location payloads, the organisation
 * and service point it came from, and its collection and deletion times. Each field has a fluent
 * method that sets it and returns this for chaining, plus a plain getter and setter. Identity is
 * narrower than the data, since equals and hashCode use only collectId, collectUid, msgId,
 * senderUid, recipientId, msgType and orgId. Two instances that differ only in text, media or
 * times therefore count as equal.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.Pos;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 收藏消息对象
 */

public class CollectMsgListDef implements Serializable {
    /**
     * Fixed serialization version for Serializable; changing it makes instances serialized with
     * the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    //收藏ID：唯一ID
    @SerializedName("collect_id")
    private String collectId = "";
    //收藏人ID：唯一ID
    @SerializedName("collect_uid")
    private String collectUid = "";
    //消息ID：唯一ID
    @SerializedName("msg_id")
    private String msgId = "";
    //发送人ID：唯一ID
    @SerializedName("sender_uid")
    private String senderUid = "";
    //接收群组ID：唯一ID
    @SerializedName("recipient_id")
    private String recipientId = "";
    //接收组名称
    @SerializedName("recipient_name")
    private String recipientName = "";
    //消息类型
    @SerializedName("msg_type")
    private Integer msgType = 0;
    //发送时间
    @SerializedName("send_time")
    private Long sendTime = 0L;
    //文字内容
    @SerializedName("text_content")
    private String textContent = "";
    //文字内容颜色
    @SerializedName("text_color")
    private String textColor = "";
    //原图地址
    @SerializedName("o_url")
    private String oUrl = "";
    //缩略图地址
    @SerializedName("b_url")
    private String bUrl = "";
    //文件名称
    @SerializedName("file_name")
    private String fileName = "";
    //音频长度
    @SerializedName("audio_length")
    private String audioLength = "";
    //语音/视频名称
    @SerializedName("channel_name")
    private String channelName = "";
    //小组ID
    @SerializedName("org_id")
    private String orgId = "";
    //小组名称
    @SerializedName("org_name")
    private String orgName = "";
    //小组头像
    @SerializedName("org_avatar")
    private String orgAvatar = "";
    //所从属的行业id
    @SerializedName("industry_id")
    private String industryId = "";
    //服务点名称
    @SerializedName("ds_name")
    private String dsName = "";
    //服务点头像地址
    @SerializedName("ds_avatar_url")
    private String dsAvatarUrl = "";
    //收藏时间（long长整型）
    @SerializedName("collect_time")
    private Long collectTime = 0L;
    //是否删除
    @SerializedName("del")
    private Integer del = 0;
    //删除时间（长整型）
    @SerializedName("del_time")
    private Long delTime = 0L;
    //坐标信息
    @SerializedName("pos")
    private Pos pos = null;
    //名片消息的json格式字符串
    @SerializedName("card_msg")
    private String cardMsgJson = null;
    //分享消息
    @SerializedName("share_media_msg")
    private ShareMediaMsgDef shareMediaMsg = null;

    /**
     * Fluent setters like this one assign the field and return the same instance, so a message can
     * be built in one chained expression; none of them validates its argument.
     */
    public CollectMsgListDef collectId(String collectId) {
        this.collectId = collectId;
        return this;
    }

    public CollectMsgListDef collectUid(String collectUid) {
        this.collectUid = collectUid;
        return this;
    }

    public CollectMsgListDef msgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public CollectMsgListDef senderUid(String senderUid) {
        this.senderUid = senderUid;
        return this;
    }

    public CollectMsgListDef recipientId(String recipientId) {
        this.recipientId = recipientId;
        return this;
    }

    public CollectMsgListDef recipientName(String recipientName) {
        this.recipientName = recipientName;
        return this;
    }

    /**
     * msgType is a boxed Integer, so null can be set here even though the field starts at 0;
     * equals and hashCode still handle null through Objects.
     */
    public CollectMsgListDef msgType(Integer msgType) {
        this.msgType = msgType;
        return this;
    }

    /**
     * sendTime, like collectTime and delTime, is a boxed Long initialised to 0L, and that value
     * stays when Gson finds no send_time key.
     */
    public CollectMsgListDef sendTime(Long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public CollectMsgListDef textContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    public CollectMsgListDef textColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * oUrl and bUrl map to the o_url and b_url JSON keys, and their getters are named getOUrl and
     * getBUrl.
     */
    public CollectMsgListDef oUrl(String oUrl) {
        this.oUrl = oUrl;
        return this;
    }

    public CollectMsgListDef bUrl(String bUrl) {
        this.bUrl = bUrl;
        return this;
    }

    public CollectMsgListDef fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public CollectMsgListDef audioLength(String audioLength) {
        this.audioLength = audioLength;
        return this;
    }

    public CollectMsgListDef channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public CollectMsgListDef orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public CollectMsgListDef orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public CollectMsgListDef orgAvatar(String orgAvatar) {
        this.orgAvatar = orgAvatar;
        return this;
    }

    /**
     * industryId, dsName and dsAvatarUrl describe where the message came from; like orgName and
     * orgAvatar, they are data only and equals ignores them.
     */
    public CollectMsgListDef industryId(String industryId) {
        this.industryId = industryId;
        return this;
    }

    public CollectMsgListDef dsName(String dsName) {
        this.dsName = dsName;
        return this;
    }

    public CollectMsgListDef dsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
        return this;
    }

    /**
     * collectTime holds the collection time exactly as sent under collect_time; no unit conversion
     * is done here.
     */
    public CollectMsgListDef collectTime(Long collectTime) {
        this.collectTime = collectTime;
        return this;
    }

    /**
     * del is an Integer flag read from the del key, and delTime is its paired time; neither takes
     * part in equals.
     */
    public CollectMsgListDef del(Integer del) {
        this.del = del;
        return this;
    }

    public CollectMsgListDef delTime(Long delTime) {
        this.delTime = delTime;
        return this;
    }

    /**
     * pos, cardMsgJson and shareMediaMsg start as null instead of empty values, so readers must
     * check them before use.
     */
    public CollectMsgListDef pos(Pos pos) {
        this.pos = pos;
        return this;
    }

    /**
     * The card message is kept as a raw JSON string under the card_msg key and is not parsed into
     * an object.
     */
    public CollectMsgListDef cardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
        return this;
    }

    /**
     * shareMediaMsg is stored by reference, so later changes to the passed object are visible
     * through this one.
     */
    public CollectMsgListDef shareMediaMsg(ShareMediaMsgDef shareMediaMsg) {
        this.shareMediaMsg = shareMediaMsg;
        return this;
    }


    /**
     * Getters return the fields as stored; string fields start as empty strings but become null
     * after a setter or fluent call with null, or when Gson reads a JSON null.
     */
    public String getCollectId() {
        return collectId;
    }

    public String getCollectUid() {
        return collectUid;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getOUrl() {
        return oUrl;
    }

    public String getBUrl() {
        return bUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgAvatar() {
        return orgAvatar;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getDsName() {
        return dsName;
    }

    public String getDsAvatarUrl() {
        return dsAvatarUrl;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public Integer getDel() {
        return del;
    }

    public Long getDelTime() {
        return delTime;
    }

    /**
     * Returns the location object itself, or null when none was set.
     */
    public Pos getPos() {
        return pos;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public ShareMediaMsgDef getShareMediaMsg() {
        return shareMediaMsg;
    }

    /**
     * Plain setters mirror the fluent methods but return nothing, and both have the same effect on
     * the field.
     */
    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public void setCollectUid(String collectUid) {
        this.collectUid = collectUid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setOUrl(String oUrl) {
        this.oUrl = oUrl;
    }

    public void setBUrl(String bUrl) {
        this.bUrl = bUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgAvatar(String orgAvatar) {
        this.orgAvatar = orgAvatar;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public void setDsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public void setDelTime(Long delTime) {
        this.delTime = delTime;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public void setShareMediaMsg(ShareMediaMsgDef shareMediaMsg) {
        this.shareMediaMsg = shareMediaMsg;
    }

    /**
     * Two messages are equal when all seven identity fields match under Objects.equals, so two
     * nulls match; the payload fields and times are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof CollectMsgListDef)) return false;
        CollectMsgListDef collectMsgListDef = (CollectMsgListDef) obj;

        if (!Objects.equals(getCollectId(), collectMsgListDef.getCollectId())) return false;

        if (!Objects.equals(getCollectUid(), collectMsgListDef.getCollectUid())) return false;

        if (!Objects.equals(getMsgId(), collectMsgListDef.getMsgId())) return false;

        if (!Objects.equals(getSenderUid(), collectMsgListDef.getSenderUid())) return false;

        if (!Objects.equals(getRecipientId(), collectMsgListDef.getRecipientId())) return false;

        // msgType is compared as Integer objects, so 0 and null are not equal.
        if (!Objects.equals(getMsgType(), collectMsgListDef.getMsgType())) return false;

        if (!Objects.equals(getOrgId(), collectMsgListDef.getOrgId())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, in the same order, using the usual
        // 31-multiplier fold; a null field hashes as 0.
        int hashcode =0;
        // For example, collectId "a" with every other field null gives 97 after this step, and
        // each later null field only multiplies by 31; 97*31^6 wraps around int and ends at
        // 188511137.
        hashcode = 31 *hashcode + Objects.hashCode(getCollectId());
        hashcode = 31 *hashcode + Objects.hashCode(getCollectUid());
        hashcode = 31 *hashcode + Objects.hashCode(getMsgId());
        hashcode = 31 *hashcode + Objects.hashCode(getSenderUid());
        hashcode = 31 *hashcode + Objects.hashCode(getRecipientId());
        hashcode = 31 *hashcode + Objects.hashCode(getMsgType());
        hashcode = 31 *hashcode + Objects.hashCode(getOrgId());
        // Equal objects share all seven fields, so they always get the same hash, as HashMap and
        // HashSet lookups require.
        return  hashcode;
    }
}
