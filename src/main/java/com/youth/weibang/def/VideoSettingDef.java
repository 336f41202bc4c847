/*
 * Holds one user's video review and comment settings and converts them to and from the server's
 * JSON form. parseJsonObject reads each key into a fresh object. getJSONObject writes the same
 * seven keys back, sending each boolean as 1 or 0 and each int unchanged, so the key names match
 * in both directions.
 */
package com.youth.weibang.def;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>视频设置</p>
 */

public class VideoSettingDef implements Serializable {

    private boolean needVerify = false;                 // 该用户视频是否要审核
    private boolean commentNotDisplay = false;          // 该用户视频不展示评论与弹花 - 不打开
    private boolean commentClose = false;               // 该用户视频关闭评论与弹花 - 设定为 不打开
    private int anonymousStatus = 3;                    // 用户视频评论匿名状态-匿名状态控制：1，必须匿名，2，不能匿名，3，可以不匿名，4，可以匿名
    private boolean isShowNicknameOfTheOrgRemark = false;   // 是否显示机构备注，有备注显示
    private int commentStatus = 4;                          // 用户评论的审核状态 - 评论状态控制 : 1 - 所有评论都要后台审核，无论优质还是非优质都需要，2 - 优质评论不需要审核，非优质评论要审核，3 - 所有评论不需要审核，都显示出来，4 - 优质回复：显示后要审批，非优质回复显示但不用审批
    private int commentCountForSingle = 0;                  // 单话评论人数控制 : 0-直接跳转安卓端的评论页面, > 0 - 单话的视频页面显示评论的条数，然后点击跳到下一个页面显示更多



    /**
     * anonymous_status and comment_status pass 3 and 4 to JsonHelper.getInt, the same values these
     * fields start with. The four flags are read with getBooleanFromString, and
     * comment_count_for_single is read with the two-argument getInt.
     */
    public static VideoSettingDef parseJsonObject(JSONObject jsonObject) {

        VideoSettingDef def = new VideoSettingDef();
        def.setAnonymousStatus(JsonHelper.getInt(jsonObject, "anonymous_status", 3));
        def.setShowNicknameOfTheOrgRemark(JsonHelper.getBooleanFromString(jsonObject, "is_show_nickname_of_the_org_remark"));
        def.setCommentStatus(JsonHelper.getInt(jsonObject, "comment_status", 4));
        def.setNeedVerify(JsonHelper.getBooleanFromString(jsonObject, "need_verify"));
        def.setCommentNotDisplay(JsonHelper.getBooleanFromString(jsonObject, "is_comment_not_display"));
        def.setCommentCountForSingle(JsonHelper.getInt(jsonObject, "comment_count_for_single"));
        def.setCommentClose(JsonHelper.getBooleanFromString(jsonObject, "is_comment_close"));


        return def;
    }

    /**
     * If put throws, the exception goes to ThrowableExtension.printStackTrace and the partly filled object is still returned.
     */
    public static JSONObject getJSONObject(VideoSettingDef def) {
        // Uses the same key names that parseJsonObject reads. Booleans go out as 1 for true and 0
        // for false, e.g. commentClose true gives "is_comment_close": 1. A null def throws on the
        // first getter call, before the try block can catch anything.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("anonymous_status", def.getAnonymousStatus());
            jsonObject.put("is_show_nickname_of_the_org_remark", def.isShowNicknameOfTheOrgRemark() ? 1 : 0);
            jsonObject.put("comment_status", def.getCommentStatus());
            jsonObject.put("need_verify", def.isNeedVerify() ? 1 : 0);
            jsonObject.put("is_comment_not_display", def.isCommentNotDisplay() ? 1 : 0);
            jsonObject.put("is_comment_close", def.isCommentClose() ? 1 : 0);
            jsonObject.put("comment_count_for_single", def.getCommentCountForSingle());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject;
    }



    public boolean isCommentNotDisplay() {
        return commentNotDisplay;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        this.commentNotDisplay = commentNotDisplay;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getCommentCountForSingle() {
        return commentCountForSingle;
    }

    public void setCommentCountForSingle(int commentCountForSingle) {
        this.commentCountForSingle = commentCountForSingle;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public boolean isCommentClose() {
        return commentClose;
    }

    public void setCommentClose(boolean commentClose) {
        this.commentClose = commentClose;
    }

    public boolean isShowNicknameOfTheOrgRemark() {
        return isShowNicknameOfTheOrgRemark;
    }

    public void setShowNicknameOfTheOrgRemark(boolean showNicknameOfTheOrgRemark) {
        isShowNicknameOfTheOrgRemark = showNicknameOfTheOrgRemark;
    }
}
