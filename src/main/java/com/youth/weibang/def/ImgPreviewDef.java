/*
 * Carries one previewable image, or a card's JSON payload, to another screen through an Android
 * Parcel. Static factories build it from person, group, org and action chat-history records. In
 * doing so they look up the sender's display name and the title of the group, org or action, and
 * copy the thumbnail, original and local paths. Smaller factories set only paths, ids or the JSON
 * string. The Parcel constructor must read fields in exactly the order writeToParcel writes them,
 * and equality depends only on the local path, remote url, message id and message type.
 */
package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;

import com.youth.weibang.api.ActionMsgSender;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.OrgApi;

public class ImgPreviewDef implements Parcelable {

    /**
     * Values for previewType. Only the five-argument newInsDef and newCardDef set it; every other
     * factory leaves it at TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;

    /** 点对点 */
    public static final int TYPE_O2O = 1;

    /** 部门 */
    public static final int TYPE_ORG = 2;

    /** 群 */
    public static final int TYPE_QUN = 3;

    /** 活动 */
    public static final int TYPE_ACTION = 4;

    /**
     * String fields start as "" so that equals and hashCode, which call methods on uri, url and
     * msgId, work on instances built by factories that set only a few fields.
     */
    private int previewType = TYPE_NONE;
    private String uri = "";
    private String url = "";
    private String thumbUrl = "";
    private String msgId = "";
    private int msgType = 0;
    /**
     * All four chat-history factories pass 1 here.
     */
    private int useage = 0;
    /**
     * The chat-history factories pass 0 for person chats, 1 for group and org chats, and 3 for
     * action chats.
     */
    private int sourcePage = 0;
    private String groupName = "";
    private String senderName = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    /**
     * No factory in this class sets cardId, cardType or cardDesc; they keep "" unless a setter is
     * used, and they still travel through the parcel.
     */
    private String cardId = "";
    private String cardType = "";
    private String cardDesc = "";
    private String jsonStr = "";
    private String imgDesc = "";
    private String imgDescColor = "";

    public ImgPreviewDef() {
    }

    /**
     * Person-chat variant: the sender name comes from the display name of the sender uid,
     * groupName is "", and the enter fields are supplied by the caller rather than derived from
     * the record.
     */
    public static ImgPreviewDef newInsDef(PersonChatHistoryListDef def, String enterId, String enterName, int enterType) {
        String senderName = ChatApiHelper.getDisplayName(def.getFromUId());

        return newInsDef(def.getPMThumbnailUrl(),
                def.getPMOriginalUrl(),
                def.getMsgId(),
                def.getMsgType(),
                1,
                0,
                "",
                senderName,
                enterId,
                enterName,
                enterType,
                def.getExtraTextDesc(),
                def.getExtraDescColor(),
                def.getLocalFilePath());
    }

    /**
     * Group-chat variant: the group record is loaded by groupId, and its name fills both groupName
     * and enterName. The sender name is the sender's remark inside that group.
     */
    public static ImgPreviewDef newInsDef(GroupChatHistoryListDef def) {
        String senderName = GroupManager.getGroupRemark(def.getUid(), def.getGroupId());
        GroupListDef groupListDef = GroupListDef.getDbGroupDef(def.getGroupId());

        return newInsDef(def.getPMThumbnailUrl(),
                def.getPMOriginalUrl(),
                def.getMsgId(),
                def.getMsgType(),
                1,
                1,
                groupListDef.getGroupName(),
                senderName,
                def.getGroupId(),
                groupListDef.getGroupName(),
                PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal(),
                def.getExtraTextDesc(),
                def.getExtraDescColor(),
                def.getLocalFilePath());
    }

    /**
     * Org-chat variant, filled through setters: the org name fills both groupName and enterName,
     * and thumbUrl is left as "".
     */
    public static ImgPreviewDef newInsDef(OrgChatHistoryListDef def) {
        String senderName = OrgApi.getOrgUserRemark(def.getUid(), def.getOrgId());
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(def.getOrgId());

        ImgPreviewDef insDef = new ImgPreviewDef();
        insDef.setUrl(def.getPMOriginalUrl());
        insDef.setMsgId(def.getMsgId());
        insDef.setMsgType(def.getMsgType());
        insDef.setUseage(1);
        insDef.setSourcePage(1);
        insDef.setGroupName(orgListDef.getOrgName());
        insDef.setSenderName(senderName);
        insDef.setEnterId(def.getOrgId());
        insDef.setEnterName(orgListDef.getOrgName());
        insDef.setEnterType(PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());
        insDef.setImgDesc(def.getExtraTextDesc());
        insDef.setImgDescColor(def.getExtraDescColor());
        insDef.setUri(def.getLocalFilePath());

        return insDef;
    }

    /**
     * Action-chat variant: the action title fills both groupName and enterName, and the local path
     * comes from getPMLocalPath.
     */
    public static ImgPreviewDef newInsDef(ActionChatHistoryListDef def) {
        String senderName = ActionMsgSender.getActionDisplayName(def.getUid(), def.getActionId());
        ActionListDef actionListDef = ActionListDef.getDbActionDef(def.getActionId());

        return newInsDef(def.getPMThumbnailUrl(),
                def.getPMOriginalUrl(),
                def.getMsgId(),
                def.getMsgType(),
                1,
                3,
                actionListDef.getActionTitle(),
                senderName,
                def.getActionId(),
                actionListDef.getActionTitle(),
                PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal(),
                def.getExtraTextDesc(),
                def.getExtraDescColor(),
                def.getPMLocalPath());
    }

    /**
     * Copies each argument into the field of the same name; note that thumbUrl comes first and the
     * local path uri comes last. previewType and the card fields keep their defaults.
     */
    public static ImgPreviewDef newInsDef(String thumbUrl,
                                          String url,
                                          String msgId,
                                          int msgType,
                                          int useage,
                                          int sourcePage,
                                          String groupName,
                                          String senderName,
                                          String enterId,
                                          String enterName,
                                          int enterType,
                                          String imgDesc,
                                          String imgDescColor,
                                          String uri) {
        ImgPreviewDef insDef = new ImgPreviewDef();
        insDef.setUrl(url);
        insDef.setThumbUrl(thumbUrl);
        insDef.setMsgId(msgId);
        insDef.setMsgType(msgType);
        insDef.setUseage(useage);
        insDef.setSourcePage(sourcePage);
        insDef.setGroupName(groupName);
        insDef.setSenderName(senderName);
        insDef.setEnterId(enterId);
        insDef.setEnterName(enterName);
        insDef.setEnterType(enterType);
        insDef.setImgDesc(imgDesc);
        insDef.setImgDescColor(imgDescColor);
        insDef.setUri(uri);
        return insDef;
    }

    /**
     * Sets only the preview type, message id, message type and the two paths; thumbUrl, the names
     * and the enter fields stay "" or 0.
     */
    public static ImgPreviewDef newInsDef(int previewType,
                                          String msgId,
                                          int msgType,
                                          String localUrl,
                                          String url) {
        ImgPreviewDef insDef = new ImgPreviewDef();
        insDef.setUri(localUrl);
        insDef.setUrl(url);
        insDef.setPreviewType(previewType);
        insDef.setMsgId(msgId);
        insDef.setMsgType(msgType);
        return insDef;
    }

    /**
     * Path-only instance: with msgId "" and msgType 0, two such instances are equal exactly when
     * both paths match.
     */
    public static ImgPreviewDef newInsDef(String localUrl, String url) {
        ImgPreviewDef insDef = new ImgPreviewDef();
        insDef.setUri(localUrl);
        insDef.setUrl(url);

        return insDef;
    }

    /**
     * Card instance: only jsonStr carries data, and previewType is set to TYPE_NONE.
     */
    public static ImgPreviewDef newCardDef(String jsonStr) {
        ImgPreviewDef insDef = new ImgPreviewDef();
        insDef.setPreviewType(TYPE_NONE);
        insDef.setJsonStr(jsonStr);

        return insDef;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: previewType, paths, message
     * fields, names, enter fields, image description, card fields and JSON. Any field added to one
     * method must be added at the same position in the other, or every later field is read from
     * the wrong slot.
     */
    protected ImgPreviewDef(Parcel in) {
        previewType = in.readInt();
        uri = in.readString();
        url = in.readString();
        thumbUrl = in.readString();
        msgId = in.readString();
        msgType = in.readInt();
        useage = in.readInt();
        sourcePage = in.readInt();
        groupName = in.readString();
        senderName = in.readString();
        enterId = in.readString();
        enterName = in.readString();
        enterType = in.readInt();
        imgDesc = in.readString();
        imgDescColor = in.readString();
        cardId = in.readString();
        cardType = in.readString();
        cardDesc = in.readString();
        jsonStr = in.readString();
    }

    /**
     * The write order here is the contract that the Parcel constructor mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(previewType);
        dest.writeString(uri);
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeString(msgId);
        dest.writeInt(msgType);
        dest.writeInt(useage);
        dest.writeInt(sourcePage);
        dest.writeString(groupName);
        dest.writeString(senderName);
        dest.writeString(enterId);
        dest.writeString(enterName);
        dest.writeInt(enterType);
        dest.writeString(imgDesc);
        dest.writeString(imgDescColor);
        dest.writeString(cardId);
        dest.writeString(cardType);
        dest.writeString(cardDesc);
        dest.writeString(jsonStr);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances on the receiving side; newArray
     * just allocates an array of the requested size.
     */
    public static final Creator<ImgPreviewDef> CREATOR = new Creator<ImgPreviewDef>() {
        @Override
        public ImgPreviewDef createFromParcel(Parcel in) {
            return new ImgPreviewDef(in);
        }

        @Override
        public ImgPreviewDef[] newArray(int size) {
            return new ImgPreviewDef[size];
        }
    };

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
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

    public int getUseage() {
        return useage;
    }

    public void setUseage(int useage) {
        this.useage = useage;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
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

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getImgDescColor() {
        return imgDescColor;
    }

    public void setImgDescColor(String imgDescColor) {
        this.imgDescColor = imgDescColor;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    /**
     * Equality uses message type, local uri, remote url and message id; thumbnail, names and
     * descriptions are ignored. For example, two instances with the same msgId and url, where one
     * has a local uri and the other has "", are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImgPreviewDef)) return false;

        ImgPreviewDef that = (ImgPreviewDef) o;

        if (getMsgType() != that.getMsgType()) return false;
        if (!getUri().equals(that.getUri())) return false;
        if (!getUrl().equals(that.getUrl())) return false;
        return getMsgId().equals(that.getMsgId());

    }

    /**
     * Combines the same four fields that equals compares, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        int result = getUri().hashCode();
        result = 31 * result + getUrl().hashCode();
        result = 31 * result + getMsgId().hashCode();
        result = 31 * result + getMsgType();
        return result;
    }
}
