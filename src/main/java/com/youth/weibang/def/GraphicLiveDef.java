/*
 * Models one message in an organization's image-and-text live feed and converts it to and from
 * JSON. parseObject and parseArray read the message fields from server JSON: ids, type, text,
 * color, origin URL, file name, ct and slice data. They leave the organization fields at their
 * empty defaults. getModifyObject goes the other way, writing organization, sender and text fields
 * for an edit request, so the caller must set orgId, noticeId, nickName and the other organization
 * fields itself. originUrl, createTime and the slice fields are read from JSON but never written
 * into the modify object.
 */
package com.youth.weibang.def;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * 1.机构图文直播消息
 */
public class GraphicLiveDef {
    private String myUid = "";
    private String msgId = "";
    private int msgType = 0;
    private String text = "";
    private String textColor = "";
    private String originUrl = "";
    private String fileName = "";
    private long createTime = 0;
    /**
     * sliceId and sliceInfo are filled from slice_id and slice_info and kept as the raw strings.
     */
    private String sliceId = "";
    private String sliceInfo = "";

    private String orgId = "";
    private String noticeId = "";
    private String orgName = "";
    private String nickName = "";
    private String orgRemark = "";
    private int orgUserLevel = 0;
    private String msgContent = "";

    /**
     * actionType only decides whether msg_content and file_name are included; it must not be null,
     * since equals is called on it.
     */
    public static JSONObject getModifyObject(String actionType, GraphicLiveDef graphicLiveDef) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", graphicLiveDef.getMyUid());
            obj.put("org_id", graphicLiveDef.getOrgId());
            obj.put("org_notice_id", graphicLiveDef.getNoticeId());
            obj.put("msg_id", graphicLiveDef.getMsgId());
            obj.put("msg_type", graphicLiveDef.getMsgType());
            obj.put("org_name", graphicLiveDef.getOrgName());
            obj.put("nickname", graphicLiveDef.getNickName());
            obj.put("org_remark", graphicLiveDef.getOrgRemark());
            obj.put("org_user_level", graphicLiveDef.getOrgUserLevel());

            obj.put("text", graphicLiveDef.getText());
            obj.put("text_color", graphicLiveDef.getTextColor());

            // For modify_image_only_text the request carries only the text fields, so msg_content
            // and file_name are left out; any other action includes them.
            if (!actionType.equals("modify_image_only_text")) {
                obj.put("msg_content", graphicLiveDef.getMsgContent());
                obj.put("file_name", graphicLiveDef.getFileName());
            }

        } catch (JSONException e) {
            // A JSON error ends the puts early, and the partly filled object is still returned.
            ThrowableExtension.printStackTrace(e);
        }

        return obj;
    }

    /**
     * Returns null for a null object; otherwise reads each key through JsonUtil's getters, and the
     * org fields stay empty.
     */
    public static GraphicLiveDef parseObject(JSONObject jsonObject) {
        if(null == jsonObject) {
            return null;
        }

        GraphicLiveDef defs = new GraphicLiveDef();
        defs.setMyUid(JsonUtil.getString(jsonObject, "my_uid"));
        defs.setMsgId(JsonUtil.getString(jsonObject, "msg_id"));
        defs.setMsgType(JsonUtil.getInt(jsonObject, "msg_type"));
        defs.setText(JsonUtil.getString(jsonObject, "text"));
        defs.setTextColor(JsonUtil.getString(jsonObject, "text_color"));
        defs.setOriginUrl(JsonUtil.getString(jsonObject, "o_url"));
        defs.setFileName(JsonUtil.getString(jsonObject, "file_name"));
        // The server key ct maps to createTime.
        defs.setCreateTime(JsonUtil.getLong(jsonObject, "ct"));
        defs.setSliceId(JsonUtil.getString(jsonObject, "slice_id"));
        defs.setSliceInfo(JsonUtil.getString(jsonObject, "slice_info"));

        return defs;
    }

    /**
     * Returns null, not an empty list, for a null or empty array; otherwise the list keeps array
     * order.
     */
    public static ArrayList<GraphicLiveDef> parseArray(JSONArray jsonArray) {

        if(jsonArray != null && jsonArray.length() > 0) {

            ArrayList<GraphicLiveDef> defList = new ArrayList<GraphicLiveDef>();

            for(int i = 0; i < jsonArray.length(); i++) {
                // If JsonUtil gives null for an index, parseObject returns null and that entry is
                // skipped, so the list can be shorter than the array.
                JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
                GraphicLiveDef defs = parseObject(jsonObject);
                if(defs != null) {
                    defList.add(defs);
                }
            }
            return defList;
        } else {
            return null;
        }


    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public int getOrgUserLevel() {
        return orgUserLevel;
    }

    public void setOrgUserLevel(int orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSliceId() {
        return sliceId;
    }

    public void setSliceId(String sliceId) {
        this.sliceId = sliceId;
    }

    public String getSliceInfo() {
        return sliceInfo;
    }

    public void setSliceInfo(String sliceInfo) {
        this.sliceInfo = sliceInfo;
    }
}
