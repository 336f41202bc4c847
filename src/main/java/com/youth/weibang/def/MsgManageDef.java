package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息管理列表的一条消息
 */
public class MsgManageDef {

    private String msgId = "";
    private int msgType = 0;
    private String uid = "";
    private String targetId = "";
    private String title = "";
    private String content = "";
    private long time = 0;
    private boolean checked = false;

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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static List<MsgManageDef> parseArray(JSONArray array, String targetId) {
        List<MsgManageDef> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = JsonUtil.getJsonObject(array, i);
            if (obj == null) {
                continue;
            }
            MsgManageDef def = new MsgManageDef();
            def.setMsgId(JsonUtil.getString(obj, "msg_id"));
            def.setMsgType(JsonUtil.getInt(obj, "msg_type"));
            def.setUid(JsonUtil.getString(obj, "uid"));
            def.setTargetId(targetId);
            def.setTitle(JsonUtil.getString(obj, "title"));
            def.setContent(JsonUtil.getString(obj, "content"));
            def.setTime(JsonUtil.getLong(obj, "time"));
            list.add(def);
        }
        return list;
    }

    public static void setMsgManageDefAllChecked(List<MsgManageDef> list, boolean checked) {
        for (int i = 0; list != null && i < list.size(); i++) {
            list.get(i).setChecked(checked);
        }
    }
}
