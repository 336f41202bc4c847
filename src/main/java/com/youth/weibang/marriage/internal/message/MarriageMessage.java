/*
 * Turns a pushed marriage notification, made of a type string and a JSON payload, into a
 * MarriageMessage. The message holds the payload fields, a MarriageMatchDef for the other party
 * and a MarriageUserInfoDef parsed from the embedded user object. fromNotify only builds these
 * objects, and nothing is written to the database here.
 */
package com.youth.weibang.marriage.internal.message;

import android.text.TextUtils;

import com.youth.weibang.api.SyncManager;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.util.JsonUtil;

import org.json.JSONObject;

public class MarriageMessage {

    private String myUid = "";
    private String targetUid = "";
    private String msgId = "";
    private String title = "";
    private String text = "";
    private Long time = 0L;
    /**
     * Stays null for notifyMarriageLikeMe, so readers must check it before use.
     */
    private MarriageMatchDef matchDef = null;
    private MarriageUserInfoDef userInfoDef = null;

    public static MarriageMessage fromNotify(String type, JSONObject jsonObject) {
        MarriageMessage marriageMessage = new MarriageMessage();
        marriageMessage.setMsgId(JsonUtil.getString(jsonObject, "msgId"));
        marriageMessage.setTime(JsonUtil.getLong(jsonObject, "time"));
        marriageMessage.setTitle(JsonUtil.getString(jsonObject, "title"));
        marriageMessage.setText(JsonUtil.getString(jsonObject, "text"));
        marriageMessage.setMyUid(JsonUtil.getString(jsonObject, "myUid"));
        marriageMessage.setTargetUid(JsonUtil.getString(jsonObject, "targetUid"));

        // The other party is whichever uid is not the current user's. With myUid A, targetUid B
        // and SyncManager.getUid() returning A, matchUid is B. If the current user is B, myUid A
        // is kept.
        String matchUid = marriageMessage.getMyUid();
        if (TextUtils.equals(marriageMessage.getMyUid(), SyncManager.getUid())) {
            matchUid = marriageMessage.getTargetUid();
        }

        // Any type other than the two named ones, including null, is treated as a disband and gets
        // status DISBAND.
        if (TextUtils.equals("notifyMarriageMatch", type)) {
            marriageMessage.setMatchDef(MarriageMatchDef.newDef(matchUid, MarriageMatchDef.MatchStatus.MATCH.ordinal()));
        } else if (TextUtils.equals("notifyMarriageLikeMe", type)) {
            // 喜欢我

        } else {
            // 解除匹配
            marriageMessage.setMatchDef(MarriageMatchDef.newDef(matchUid, MarriageMatchDef.MatchStatus.DISBAND.ordinal()));
        }

        // targetUserBase wins when present; myUserBase is read only when it is absent.
        JSONObject userBaseJsonObject = JsonUtil.getJsonObject(jsonObject, "targetUserBase");
        if (userBaseJsonObject == null) {
            userBaseJsonObject = JsonUtil.getJsonObject(jsonObject, "myUserBase");
        }

        marriageMessage.setUserInfoDef(MarriageUserInfoDef.parseObject(userBaseJsonObject));

        return marriageMessage;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public MarriageMatchDef getMatchDef() {
        return matchDef;
    }

    public void setMatchDef(MarriageMatchDef matchDef) {
        this.matchDef = matchDef;
    }

    public MarriageUserInfoDef getUserInfoDef() {
        return userInfoDef;
    }

    public void setUserInfoDef(MarriageUserInfoDef userInfoDef) {
        this.userInfoDef = userInfoDef;
    }
}
