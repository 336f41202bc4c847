package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import org.json.JSONObject;

/**
 * 聊天消息分页信息(最后一页的起止时间与条数)
 */
@Table(name = "msg_page_info_def")
public class MsgPageInfoDef {

    private int id = 0;
    private String targetId = "";
    private int pageType = 0;
    private int msgCount = 0;
    private long beginTime = 0;
    private long endTime = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public enum PageType {
        NONE,
        O2O,
        GROUP,
        ORG,
        ACTION
    }

    public static MsgPageInfoDef newInstance(String targetId, int pageType, int msgCount, long beginTime, long endTime) {
        MsgPageInfoDef def = new MsgPageInfoDef();
        def.setTargetId(targetId);
        def.setPageType(pageType);
        def.setMsgCount(msgCount);
        def.setBeginTime(beginTime);
        def.setEndTime(endTime);
        return def;
    }

    public static MsgPageInfoDef parseObject(String targetId, int pageType, JSONObject obj) {
        if (obj == null) {
            return null;
        }
        return newInstance(targetId, pageType, JsonUtil.getInt(obj, "msg_count", 0),
                JsonUtil.getLong(obj, "begin_time", 0L), JsonUtil.getLong(obj, "end_time", 0L));
    }

    private static final String WHERE = "targetId = ? AND pageType = ?";

    public static void saveSafelyByWhere(MsgPageInfoDef def) {
        if (def != null && !TextUtils.isEmpty(def.getTargetId())) {
            DbHelper.replaceWhereArgs(def, WHERE, MsgPageInfoDef.class, def.getTargetId(), def.getPageType());
        }
    }

    public static MsgPageInfoDef getDbMsgPageInfoDef(String targetId, int pageType) {
        List<MsgPageInfoDef> list = DbHelper.findAllByWhereArgs(MsgPageInfoDef.class, WHERE, targetId, pageType);
        return list != null && list.size() > 0 ? list.get(0) : new MsgPageInfoDef();
    }
}
