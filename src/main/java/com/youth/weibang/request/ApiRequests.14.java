package com.youth.weibang.request;

import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.StringUtils2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API请求接口整理
 */
public class ApiRequests {

    /**
     * Sends through requestDirect, unlike the other calls in this class, which use request,
     * requestWithExtra or requestShareApi. The tag is always 1 here.
     */
    public static void loginScan(String qrCode,  JsonCallback callback) {

        // The put calls in this class use literal keys with String, int or boolean-derived int
        // values. So the JSONException catch blocks are only there because put declares the
        // checked exception. With those values put does not throw.
        JSONObject obj = new JSONObject();

        try {
            obj.put("qr_code", qrCode);
            obj.put("tag", 1);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().requestDirect("api3.systemHandler.loginScan", obj, callback);
    }

    /**
     * Nothing is validated here, so a null noticeId is sent with its key missing. Android's
     * JSONObject.put removes the mapping when the value is null.
     */
    public static void getMyNoticeData(String myUid, String noticeId, boolean isVideo, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("notice_id", noticeId);
            // Booleans are always encoded as 1 or 0 instead of JSON true/false. Keep that encoding
            // when adding flags, because every toggle in this class follows it.
            obj.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.orgNoticeHandler.get_my_notice_data", obj, callback);
    }

    public static void getRandomQunAvatar(String myUid, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.systemHandler.getRandomQunAvatar", obj, callback);
    }

    /**
     * Marks uid as pinned (isTop true gives 1) or unpinned (false gives 0) in the org's user list
     * for myUid.
     */
    public static void setTopOfOrgUserList(String myUid, String orgId, String uid, boolean isTop, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("org_id", orgId);
            obj.put("uid", uid);
            obj.put("is_top", isTop ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.initSysHandler.set_top_of_org_user_list", obj, callback);
    }

    public static void setTopOfOrgList(String myUid, String orgId, boolean isTop, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("org_id", orgId);
            obj.put("is_top", isTop ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.initSysHandler.set_top_of_org_list", obj, callback);
    }

    /**
     * limit is written into both "limit" and "client_cmd_id", so changing the limit also changes
     * the client_cmd_id sent.
     */
    public static void getGiveFlowerRankingList(String myUid, String groupNoticeId, int limit, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("org_notice_id", groupNoticeId);
            obj.put("limit", limit);
            obj.put("client_cmd_id", limit);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.orgNoticeHandler.get_give_flower_ranking_list", obj, callback);
    }

    /**
     * 搜索用户
     * @param myUid
     * @param keword
     */
    public static boolean searchUser(String myUid, String keword, JsonCallback callback) {
        if (TextUtils.isEmpty(keword)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("keyword", keword);
            // search_type is fixed at 1 for every search from this method.
            obj.put("search_type", 1);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // If building the payload fails, false is returned and nothing is sent, so callers can
            // rely on false meaning no request went out.
            return false;
        }

        WbSessionClient.getInstance().request("api.userHandler.search_user", obj, callback);
        return true;
    }

    /**
     * 发起地图关注
     * @param myUid
     * @param callingUid
     * @param calledUid
     */
    public static void launchMapAttention(String myUid, String callingUid, String calledUid, JsonCallback callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("calling_uid", callingUid);
            obj.put("called_uid", calledUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("mapAttention.mapAttentionHandler.launch_map_attention", obj, callback);
    }

    /**
     * 同意地图关注
     * @param myUid
     * @param callingUid
     * @param calledUid
     * @param msgId
     */
    public static void agreeMapAttention(String myUid, String callingUid, String calledUid, String msgId, JsonCallback callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("calling_uid", callingUid);
            obj.put("called_uid", calledUid);
            obj.put("msg_id", msgId);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("mapAttention.mapAttentionHandler.agree_map_attention", obj, callback);
    }

    /**
     * 拒绝地图关注
     * @param myUid
     * @param callingUid
     * @param calledUid
     * @param msgId
     */
    public static void refuseMapAttention(String myUid, String callingUid, String calledUid, String msgId, JsonCallback callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("calling_uid", callingUid);
            obj.put("called_uid", calledUid);
            obj.put("msg_id", msgId);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("mapAttention.mapAttentionHandler.refuse_map_attention", obj, callback);
    }

    /**
     * 解散地图关注
     * @param myUid
     * @param callingUid
     * @param calledUid
     */
    public static boolean disbandMapAttention(String myUid, String callingUid, String calledUid, JsonCallback callback) {
        if (TextUtils.isEmpty(callingUid)) return false;
        if (TextUtils.isEmpty(calledUid)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("calling_uid", callingUid);
            obj.put("called_uid", calledUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        // The full payload is logged before the request is sent, so a failed send still leaves a
        // log entry.
        AppLogger.log("disbandMapAttentionApi", obj.toString());

        WbSessionClient.getInstance().request("mapAttention.mapAttentionHandler.disband_map_attention", obj, callback);
        return true;
    }

    /**
     * 删除已解散的地图关注
     * @param myUid
     * @param callingUid
     * @param calledUid
     */
    public static boolean deleteMapAttention(String myUid, String callingUid, String calledUid, JsonCallback callback) {
        if (TextUtils.isEmpty(callingUid)) return false;
        if (TextUtils.isEmpty(calledUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("calling_uid", callingUid);
            obj.put("called_uid", calledUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        // The log tag differs from the method and route names. Search logs by this tag, not by the
        // method name.
        AppLogger.log("deleteDisbandAttentionUserApi", obj.toString());

        WbSessionClient.getInstance().request("mapAttention.mapAttentionHandler.delete_map_attention", obj, callback);
        return true;
    }

    /**
     * 获取当天的地图关注信息列表
     * @param myUid
     * @param callingUid
     * @param calledUid
     */
    public static boolean getMapAttentionInfoListBySameDay(String myUid, String callingUid, String calledUid, JsonCallback callback) {
        if (TextUtils.isEmpty(callingUid)) return false;
        if (TextUtils.isEmpty(calledUid)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("calling_uid", callingUid);
            obj.put("called_uid", calledUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        AppLogger.log("getLastestMapAttentionInfoListByDayApi", obj.toString());

        WbSessionClient.getInstance().request("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_same_day", obj, callback);
        return true;
    }

    /**
     * 加入志愿者
     * @param myUid
     * @param optUid
     */
    public static boolean joinVolunteer(String myUid, String optUid, JsonCallback callback) {
        if (TextUtils.isEmpty(myUid)) return false;
        if (TextUtils.isEmpty(optUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().request("api.userHandler.join_volunteer", obj, callback);
        return true;
    }

    /**
     * 退出志愿者
     * @param myUid
     * @param optUid
     */
    public static boolean quitVolunteer(String myUid, String optUid, JsonCallback callback) {
        if (TextUtils.isEmpty(myUid)) return false;
        if (TextUtils.isEmpty(optUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().request("api.userHandler.quit_volunteer", obj, callback);
        return true;
    }

    /**
     * 设置备注名
     * @param myUid
     * @param optUid
     * @param remarkStr
     */
    public static boolean addOrUpdateRemark(String myUid, String optUid, String remarkStr, JsonCallback callback) {
        if (TextUtils.isEmpty(myUid)) return false;
        if (TextUtils.isEmpty(optUid)) return false;
        if (TextUtils.isEmpty(remarkStr)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
            obj.put("text", remarkStr);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().request("api.userHandler.add_or_update_remark", obj, callback);
        return true;
    }

    /**
     * 更改群备注名
     * @param myUid
     * @param optUid
     * @param qid
     * @param qunRemark
     */
    public static boolean changeQunUserRemark(String myUid, String optUid, String qid, String qunRemark, JsonCallback callback) {
        if (TextUtils.isEmpty(qunRemark)) return false;
        if (TextUtils.isEmpty(myUid)) return false;
        if (TextUtils.isEmpty(qid)) return false;
        if (TextUtils.isEmpty(optUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);
            obj.put("qid", qid);
            obj.put("qun_remark", qunRemark);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        AppLogger.log("changeGroupUserRemarkApi", obj.toString());

        WbSessionClient.getInstance().request("api.qunHandler.change_qun_user_remark", obj, callback);
        return true;
    }

    /**
     * 删除好友
     * @param myUid
     * @param optUid
     */
    public static boolean deleteFriend(String myUid, String optUid, JsonCallback callback) {
        if (TextUtils.isEmpty(optUid)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", optUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().request("api.friendsHandler.del_friend", obj, callback);
        return true;
    }


    /**
     * 创建群聊天
     * @param myUid
     * @param qunName
     */
    public static boolean createQun(String myUid, String qunName, JsonCallback callback) {
        if (StringUtils2.isEmpty(qunName)) return false;
        if (StringUtils2.isEmpty(myUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            // The creator is sent as both my_uid and opt_uid. No separate operator is passed in.
            obj.put("opt_uid", myUid);
            obj.put("qun_name", qunName);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().request("api.qunHandler.create_qun", obj, callback);
        return true;
    }

    /**
     * 按tid搜索兴趣列表
     * @param myUid
     * @param homeTid
     * @param searchValue
     */
    public static boolean getHobbyList(String myUid, String homeTid, String searchValue, JsonCallback callback) {
        if (TextUtils.isEmpty(homeTid)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            obj.put("tid", homeTid);
            obj.put("search_value", searchValue);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().request("api.dataHandler.get_hobby_list", obj, callback);
        return true;
    }

    /**
     * loginUid fills both my_uid and opt_uid. No argument is validated, and the request is always
     * sent.
     */
    public static void deleteQun(String loginUid, String qid, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", loginUid);
            jsonObject.put("opt_uid", loginUid);
            jsonObject.put("qid", qid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.qunHandler.del_qun", jsonObject, callback);
    }

    public static void getUserDefaultAvatarList(String myUid, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.systemHandler.getUserDefaultAvatarList", obj, callback);
    }

    /**
     * Returns false and sends nothing if groupId or myUid is empty. Otherwise myUid is sent as
     * both my_uid and opt_uid.
     */
    public static boolean deleteGroup(String myUid, String groupId, JsonCallback callback) {
        if (TextUtils.isEmpty(groupId)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("opt_uid", myUid);
            obj.put("gid", groupId);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        WbSessionClient.getInstance().request("api.groupHandler.del_group", obj, callback);
        return true;
    }

    /**
     * The payload comes entirely from NoticeParamDef.getJSONObject. The extra argument is always
     * null for the notice-board senders in this class.
     */
    public static void sendOrgNoticeBoardVideo(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().requestWithExtra("api.noticeBoardHandler.send_org_notice_board_video_40", obj, callback, null);
    }

    public static void sendOrgMoreFileNotice(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().requestWithExtra("api2.noticeBoardHandler.sendOrgMoreFileNotice", obj, callback, null);
    }

    public static void sendOrgNoticeBoardFile(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().requestWithExtra("api2.noticeBoardHandler.send_org_notice_board_file_40", obj, callback, null);
    }

    /**
     * device_type is fixed at 1 and sent together with the caller's versionCode. The route is a
     * path-style share API string rather than a dotted handler name.
     */
    public static void analyzeInSchema(String loginUid, String schema, int versionCode, JsonCallback callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", loginUid);
            obj.put("schema", schema);
            obj.put("device_type", 1);
            obj.put("version_code", versionCode);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().requestShareApi("shareApi/Schema/analyzeInSchemaT", obj, callback);

    }

    /**
     * Same payload as analyzeInSchema, sent to the analyzeOutSchemaT path.
     */
    public static void analyzeOutSchema(String loginUid, String schema, int versionCode, JsonCallback callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", loginUid);
            obj.put("schema", schema);
            obj.put("device_type", 1);
            obj.put("version_code", versionCode);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().requestShareApi("shareApi/Schema/analyzeOutSchemaT", obj, callback);

    }

    /**
     * Same payload again, sent under the OutSchema path with the analyzeInSchemaT action. The in
     * and out names are mixed in this route.
     */
    public static void analyzeOutSchemaInSchema(String loginUid, String schema, int versionCode, JsonCallback callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", loginUid);
            obj.put("schema", schema);
            obj.put("device_type", 1);
            obj.put("version_code", versionCode);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().requestShareApi("shareApi/OutSchema/analyzeInSchemaT", obj, callback);

    }

    public static void sendOrgNoticeBoardVote(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().requestWithExtra("api.noticeBoardHandler.send_org_notice_board_vote", obj, callback, null);
    }

    /**
     * isOpen maps to qr_code_open_close as 1 or 0. setVideoQRCodeOpenClose uses the same key name
     * but a different route and an extra notice_id.
     */
    public static void setOrgQRCodeOpenClose(String loginUid, String orgId, boolean isOpen, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("org_id", orgId);
            obj.put("qr_code_open_close", isOpen ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.orgSysHandler.setOrgQRCodeOpenClose", obj, callback);
    }

    /**
     * msgType is passed through unchanged, and nothing checks its range before sending.
     */
    public static void createNoticeId(String loginUid, String orgId, int msgType, JsonCallback callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("org_id", orgId);
            obj.put("msg_type", msgType);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.orgNoticeHandler.createNoticeId", obj, callback);
    }

    public static void getGroupDefaultAvatars(String loginUid, JsonCallback callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.qunHandler.getGroupDefaultAvatars", obj, callback);
    }

    public static void getMyQRCode(String loginUid, JsonCallback callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.systemHandler.getMyQRCode", obj, callback);
    }

    /**
     * msgId and msgType are sent as given. msgType is passed through without any mapping.
     */
    public static void revokeMsg(String loginUid, String msgId, int msgType, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("msg_id", msgId);
            obj.put("msg_type", msgType);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.msgSysHandler.revoke_msg", obj, callback);
    }

    /**
     * Both passwords go into the payload exactly as passed, with no hashing or checks in this
     * method.
     */
    public static void modifyPasswordSafe(String loginUid, String optUid, String oldPwd, String newPwd, JsonCallback callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("opt_uid", optUid);
            obj.put("old_pwd", oldPwd);
            obj.put("new_pwd", newPwd);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.userHandler.modify_password_safe", obj, callback);
    }

    /**
     * The route name spells "updata". It must match the server handler exactly, so do not correct
     * the spelling here alone.
     */
    public static void updateUserAvatar(String loginUid, String optUid, String avatarImg, String name, JsonCallback callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("opt_uid", optUid);
            obj.put("name", name);
            obj.put("avatar_img", avatarImg);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.userHandler.updata_user_avatar", obj, callback);
    }

    /**
     * Toggles the SMS flag through its own key, qr_code_sms_open_close, as 1 or 0.
     */
    public static void setSmsOrgQRCodeOpenClose(String loginUid, String orgId, boolean isOpen, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("org_id", orgId);
            obj.put("qr_code_sms_open_close", isOpen ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.orgSysHandler.setSmsOrgQRCodeOpenClose", obj, callback);
    }

    public static void setScanOrgQRCodeJoinOrgValidateOpenClose(String loginUid, String orgId, boolean isOpen, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("org_id", orgId);
            obj.put("scan_org_qr_code_join_org_validate_open_close", isOpen ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.orgSysHandler.setScanOrgQRCodeJoinOrgValidateOpenClose", obj, callback);
    }

    public static void setVideoQRCodeOpenClose(String loginUid, String orgId, String noticeId, boolean isOpen, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);
            obj.put("org_id", orgId);
            obj.put("notice_id", noticeId);
            obj.put("qr_code_open_close", isOpen ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().request("api.orgSysHandler.setVideoQRCodeOpenClose", obj, callback);
    }

    public static void sendOrgNoticeBoardScore(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().requestWithExtra("api.noticeBoardHandler.send_org_notice_board_score", obj, callback, null);
    }

    public static void sendOrgNoticeBoardSignup(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().requestWithExtra("api.noticeBoardHandler.send_org_notice_board_signup", obj, callback, null);
    }

    /**
     * isConnect is encoded as 1 to connect and 0 to disconnect the shared media on the notice.
     */
    public static void videoConnectShareMedia(String myUid, String orgNoticeId, String shareMediaId, boolean isConnect, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("org_notice_id", orgNoticeId);
            obj.put("share_media_id", shareMediaId);
            obj.put("is_connect", isConnect ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.orgNoticeHandler.videoConnectShareMedia", obj, callback);
    }

    public static void getVideoQRCode(String myUid, String noticeId, boolean isVideo, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("notice_id", noticeId);
            obj.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.systemHandler.getVideoQRCode", obj, callback);
    }

    public static void getVideoChannels(String myUid, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.orgNoticeHandler.get_video_channels", obj, callback);
    }

    /**
     * tag is sent as a string here, whereas loginScan sends an int tag. The two keys share a name
     * but not a type.
     */
    public static void getVideoTagAction(String myUid, String noticeId, String tag, boolean isVideo, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);
            obj.put("notice_id", noticeId);
            obj.put("tag", tag);
            obj.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().request("api.orgNoticeHandler.getVideoTagAction", obj, callback);
    }
}
