package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 各会话的未读消息数
 */
@Table(name = "msg_unread_def")
public class MsgUnreadDef {

    private int id = 0;
    private int sessionType = 0;
    private String sessionId = "";
    private String subId = "";
    private int unreadCount = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    private static final String WHERE = "sessionType = ? AND sessionId = ? AND subId = ?";

    private static MsgUnreadDef find(SessionListDef1.SessionType type, String sessionId, String subId) {
        List<MsgUnreadDef> list = DbHelper.findAllByWhereArgs(MsgUnreadDef.class, WHERE, type.ordinal(), sessionId, subId);
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static int getMsgUnreadCount(SessionListDef1.SessionType type, String sessionId) {
        MsgUnreadDef def = TextUtils.isEmpty(sessionId) ? null : find(type, sessionId, "");
        return def != null ? def.getUnreadCount() : 0;
    }

    /**
     * 未读数加上 count
     */
    public static void setMsgUnreadCount(SessionListDef1.SessionType type, String sessionId, String subId, int count) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String sub = subId == null ? "" : subId;
        MsgUnreadDef def = find(type, sessionId, sub);
        resetMsgUnreadCount(type, sessionId, sub, (def != null ? def.getUnreadCount() : 0) + count);
    }

    public static void setMsgUnreadCount(SessionListDef1.SessionType type, String sessionId, int count) {
        setMsgUnreadCount(type, sessionId, "", count);
    }

    public static void resetMsgUnreadCount(SessionListDef1.SessionType type, String sessionId, int count) {
        resetMsgUnreadCount(type, sessionId, "", count);
    }

    private static void resetMsgUnreadCount(SessionListDef1.SessionType type, String sessionId, String subId, int count) {
        MsgUnreadDef def = new MsgUnreadDef();
        def.setSessionType(type.ordinal());
        def.setSessionId(sessionId);
        def.setSubId(subId);
        def.setUnreadCount(Math.max(count, 0));
        DbHelper.replaceWhereArgs(def, WHERE, MsgUnreadDef.class, type.ordinal(), sessionId, subId);
    }
}
