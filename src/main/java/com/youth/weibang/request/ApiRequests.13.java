package com.youth.weibang.request;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.StringUtils2;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    /**
     * 机构通知报名
     *
     * @param myUid     我的用户ID
     * @param signupId 报名ID
     */
    public static void sendOrgNoticeSignup(String myUid, String signupId, String orgId, String orgName, String orgRemark, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            // client_cmd_id reuses the signup ID, so the server sees the same command ID every
            // time this signup is sent.
            json.put("client_cmd_id",signupId);
            json.put("my_uid", myUid);
            json.put("signup_id", signupId);
            json.put("org_id",orgId);
            json.put("org_name",orgName);
            json.put("org_remark",orgRemark);
        } catch (JSONException e) {
            // A failed put is only logged. The request is still posted, possibly with some fields
            // missing.
            ThrowableExtension.printStackTrace(e);
        }

        // The request is posted even when myUid or signupId is null or empty, because this method
        // checks neither.
        WbSessionClient.getInstance().postToDispatch("api.signupHandler.org_notice_signuping", json, callback);
    }

    /**
     * 批量添加部门服务点用户
     *
     * @param myUid     我的ID
     * @param spid      服务点ID
     * @param orgId     组织ID
     * @param uids      用户ID列表
     */
    public static void addOrgServicePoints(String myUid, String spid, String orgId, List<String> uids, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
            json.put("org_id", orgId);
            // An empty or null list leaves "uids" out of the request entirely rather than sending
            // []. The server has to treat a missing key as an empty batch.
            if (uids != null && uids.size() > 0) {
                // JSONArray copies the list's elements at this point, so later changes to uids do
                // not reach the request.
                json.put("uids", new JSONArray(uids));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.add_org_service_point_cs", json, callback);
    }

    /**
     * 开关自己的服务
     *
     * @param myUid     我的UID
     * @param orgId     组织ID
     * @param sid       服务ID
     * @param isOpen    开关状态
     */
    public static void setServiceSwitch(String myUid, String orgId, String sid, boolean isOpen, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("sid", sid);
            // The server takes the switch as an int flag: 1 means open and 0 means closed.
            json.put("is_open", isOpen ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.set_service_switch_to_self", json, callback);
    }

    /**
     * 确认报名
     *
     * @param myUid     我的UID
     * @param msgId     消息ID
     * @param isConfirm 是否确认
     */
    public static void confirmSignup(String myUid, String msgId, boolean isConfirm, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("msg_id", msgId);
            // The confirmation is sent as 1 or 0, not as a JSON boolean.
            json.put("is_confirm", isConfirm ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.signupHandler.signup_reconfirm", json, callback);
    }

    /**
     * 获取最新一期的的团报
     *
     * @param myUid
     * @return 请求是否已发出
     */
    public static boolean getLatestRegimentNewspaper(String myUid, JsonCallback callback) {

        // This guard covers null as well as "". On false, nothing is posted and the callback is
        // never invoked.
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Unlike the void methods, a failure to build the request here stops the send and
            // reports false.
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.youthMobileChannelHandler.get_lastest_regiment_newspaper", json, callback);
        return true;
    }

    /**
     * 获取活动消息列表页面
     *
     * @param myUid         用户id
     * @param activityId    活动ID
     * @param pageIndex     页码
     * @param pageSize      每页记录数
     * @return 请求是否已发出
     */
    public static boolean getActivityMsgByPage(String myUid, String activityId, int pageIndex, int pageSize, JsonCallback callback) {
        // The checks fail fast in order. Callers learn only that the request was not sent, not
        // which argument was rejected.
        if (StringUtils2.isNullOrEmpty(myUid)) return false;
        if (StringUtils2.isNullOrEmpty(activityId)) return false;
        // Zero passes for both values. A pageSize of 0 is still posted, so the server decides what
        // an empty page means.
        if (pageIndex < 0) return false;
        if (pageSize < 0) return false;


        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
            json.put("activity_id", activityId);
            json.put("page_index", pageIndex);
            json.put("page_size", pageSize);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        // The full request body, including my_uid, goes to the app log before dispatch.
        AppLogger.log("getActionMsgByPageApi", json.toString());

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.get_activity_msg_list_by_page", json, callback);

        return true;
    }

    /**
     * 设置部门的免打扰
     *
     * @param myUid             我的uid
     * @param orgId             部门id
     * @param orgNoDisturb      免打扰状态
     * @return 请求是否已发出
     */
    public static boolean setOrgNoDisturb(String myUid, String orgId, int orgNoDisturb, JsonCallback callback) {
        // orgNoDisturb is passed through without a range check, so any int reaches the server.
        if (TextUtils.isEmpty(orgId)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("org_no_disturb", orgNoDisturb);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.orgHandler.set_no_disturb_in_org", json, callback);

        return true;
    }

    /**
     * 添加群聊视频消息
     *
     * @param my_uid
     * @param qid
     * @param content
     * @param name
     * @param size
     * @param create_time
     * @param modify_time
     * @param client_cmd_id
     * @return 请求是否已发出
     */
    public static boolean sendVideoByQid(String my_uid, String qid, String content,
                                         String name, long size, int audio_length, long create_time,
                                         long modify_time, String video_thumb_name, String video_thumb_string,
                                         String client_cmd_id, JsonCallback callback) {

        // Only my_uid, qid and content are required. The other fields may be null or zero and are
        // still sent.
        if (TextUtils.isEmpty(my_uid) || TextUtils.isEmpty(qid)) return false;
        if (TextUtils.isEmpty(content)) return false;

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", my_uid);
            json.put("qid", qid);
            json.put("content", content);
            json.put("name", name);
            json.put("size", size);
            // The thumbnail name and thumbnail string go under the generic keys "text" and
            // "color". The server reads the thumbnail from those keys, so they must not be renamed
            // here alone.
            json.put("text", video_thumb_name);
            json.put("color", video_thumb_string);
            json.put("audio_length", audio_length);
            json.put("create_time", create_time);
            json.put("modify_time", modify_time);
            // client_cmd_id is sent twice, also as msg_client_tag, so a reply can be matched to
            // the locally created message.
            json.put("client_cmd_id", client_cmd_id);
            json.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.videoHandler.send_video_by_qid", json, callback);
        return true;
    }

    /**
     * 发送部门通知板文本
     *
     * @param param
     */
    public static void sendOrgNoticeBoardText(NoticeParamDef param, JsonCallback callback) {
        // Notice-board sends go through postToApi with a JSON body built by NoticeParamDef rather
        // than by hand. The trailing null is passed for postToApi's fourth parameter.
        WbSessionClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_text_40", NoticeParamDef.getJSONObject(param), callback, null);
    }

    /**
     * 用户认证
     *
     * @param myUid
     */
    public static void authQnzsUser(String myUid, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // A failed build returns without posting. Since the method is void, the caller gets no
            // signal and the callback never fires.
            return;
        }

        WbSessionClient.getInstance().postToDispatch("api.qnzsUserHandler.qnzsUserAuth", json, callback);
        return;
    }

    /**
     * 是否在机构对所有人隐身
     *
     * @param myUid
     * @param orgId
     * @param orgInvisible
     * @param callback
     */
    public static void setOrgInvisible(String myUid, String orgId, int orgInvisible, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // The parameter is named orgInvisible, but its value is sent under the key
            // "org_user_visible", unchanged.
            json.put("org_user_visible", orgInvisible);
        } catch (Exception e) {
            // The exception is only logged, and the request is posted afterwards regardless.
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgHandler.set_invisible_in_org", json, callback);
        return;
    }

    /**
     * 设置消息通知板中的报名二维码打开关闭状态
     *
     * @param myUid
     * @param qrCodeOpenClose
     * @param callback
     */
    public static void setNoticeQrCodeOpenClose(String myUid, String orgId, String noticeId, int msgType, int qrCodeOpenClose,
                                                JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("notice_id", noticeId);
            json.put("msg_type", msgType);
            json.put("org_id", orgId);
            // qrCodeOpenClose is forwarded as given. This method applies no range check to it.
            json.put("qr_code_open_close", qrCodeOpenClose);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.setNoticeQRCodeOpenClose", json, callback);
        return;
    }

    /**
     * 同意加入群聊
     *
     * @param myUid
     * @param qid
     * @param msgId
     * @param callback
     */
    public static void agreeQunInviteBySafe(String myUid, String qid, String msgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("msg_id", msgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.agree_invite_user_to_qun_by_safe", json, callback);
    }

    /**
     * 发送群聊文本消息
     *
     */
    public static void sendQunText(String myUid, String qid, String text, String client_cmd_id, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("text", text);
            json.put("client_cmd_id", client_cmd_id);
            // msg_client_tag mirrors client_cmd_id, as in the other message-sending methods, so
            // the pending local message can be correlated with the reply.
            json.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_msg_to_qun_by_text", json, callback);
    }

    /**
     * 根据机构通知ID, 申请频道内推送视频 <p />
     * @param uid 用户UID <p />
     * @param orgNoticeId 选择的视频消息ID <p />
     * @param channelId 选择的频道ID <p />
     * @param text 推送描述文本 <p />
     * @param tags 推送关联标签 <p />
     * @param callback 回调 <p />
     */
    public static void applyPushVideoToChannel(String uid, String orgNoticeId, String channelId, String text, String tags, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("notice_id", orgNoticeId);
            json.put("channel_id", channelId);
            // An empty or null description or tag string is left out of the request rather than
            // sent as "".
            if (!TextUtils.isEmpty(text)) {
                json.put("text", text);
            }
            if (!TextUtils.isEmpty(tags)) {
                json.put("tags", tags);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.apply_push_video_to_channel", json, callback);
    }

    /**
     * 批量删除部门服务点顾客
     *
     * @param myUid     我的ID
     * @param spid      服务点ID
     * @param orgId     组织ID
     * @param uids      用户ID列表
     */
    public static void removeOrgServicePoints(String myUid, String spid, String orgId, List<String> uids, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("spid", spid);
            // As in addOrgServicePoints, an empty or null list omits "uids" altogether.
            if (uids != null && uids.size() > 0) {
                json.put("uids", new JSONArray(uids));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.remove_org_service_point_cs", json, callback);
    }

    /**
     * 设置机构用户是否为点评官
     *
     * @param myUid
     * @param orgId
     * @param uid
     * @param isAssessor        是否是点评官
     */
    public static void setOrgUserAssessor(String myUid, String orgId, String uid, boolean isAssessor, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("uid", uid);
            // The assessor flag is sent as 1 or 0.
            json.put("is_assessor", isAssessor ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.edit_org_user_is_assessor", json, callback);
        return;
    }

    /**
     * 增加视频观看数
     *
     * @param myUid
     * @param orgNoticeId
     * @param isVideo
     * @param callback
     */
    public static void reportWatchingVideo(String myUid, String orgNoticeId, boolean isVideo, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_notice_id", orgNoticeId);
            // isVideo becomes 1 or 0. The same notice ID is reported under "org_notice_id" here,
            // but under "notice_id" in the push methods.
            json.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.watching_video", json, callback);
    }

    /**
     * 拉取讨论组消息。
     *
     * @param myUid
     * @param tagGroupId
     * @param skip
     * @param limit
     * @param callback
     * @return 请求是否已发出
     */
    public static boolean getDiscussionGroupMsgs(String myUid, String tagGroupId, int skip, int limit, JsonCallback callback) {
        if (TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid))
            return false;

        // limit is not checked, so zero or a negative limit is still posted. skip below zero
        // blocks the request.
        if (skip < 0) return false;

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("tag_group_id", tagGroupId);
            json.put("skip", skip);
            json.put("limit", limit);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.getDiscussionGroupMsg", json, callback);
        return true;
    }

    /**
     * 通过手机号重置密码
     *
     * @param mobile
     * @param callback
     * @return 请求是否已发出
     */
    public static boolean resetPasswordByMobile(String mobile, String code, JsonCallback callback) {
        if (TextUtils.isEmpty(mobile)) return false;
        if (TextUtils.isEmpty(code)) return false;

        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("code", code);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        // Unlike the other methods, this one uses dispatchPost with a bare route name and sends no
        // my_uid, so it does not depend on a logged-in user.
        WbSessionClient.getInstance().dispatchPost("reset_password_by_mobile_safe", json, callback);
        return true;
    }

    /**
     * 发送部门通知板图片
     *
     * @param param
     */
    public static void sendOrgNoticeBoardPic(NoticeParamDef param, JsonCallback callback) {
        // This route is under "api2" while the text and SMS sends use "api". Each route string
        // must match its server-side handler exactly.
        WbSessionClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_pic_40", NoticeParamDef.getJSONObject(param), callback, null);
    }

    /**
     * 向指定地址发送请求，地址为空时不发送
     *
     * @param url      请求地址
     * @param callback 回调
     */
    public static void sendRequest(String url, JsonCallback callback) {

        // A null or empty URL silently skips the post. The callback is then never invoked.
        if (!TextUtils.isEmpty(url)) {
            WbSessionClient.getInstance().httpPost(url, callback);
        }
    }

    /**
     * 获取钱包支持的可用账户信息
     *
     * @param myUid             用户id
     * @param optUid            支付账号id
     * @param unionPayChannel   app_type
     * @param callback
     */
    public static void getUsableAccountInfos(String myUid, String optUid, int unionPayChannel, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);
            // The channel value goes out under "app_type", as documented on the parameter.
            json.put("app_type", unionPayChannel);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getUsableAccountInfos_20", json, callback);
    }

    /**
     * 踢出群聊
     *
     * @param myUid
     * @param beInvitedUid
     * @param qid
     * @param callback
     */
    public static void kickQunUser(String myUid, String beInvitedUid, String qid, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // The user being removed is sent as "opt_uid". The parameter name beInvitedUid does
            // not change that key.
            json.put("opt_uid", beInvitedUid);
            json.put("qid", qid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.kick_user", json, callback);
    }

    /**
     * 发送机构聊天文本消息
     *
     * @param myUid
     * @param orgId
     * @param client_cmd_id
     * @param text
     */
    public static void sendOrgText(String myUid, String orgId, String client_cmd_id, String text, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("text", text);
            json.put("client_cmd_id", client_cmd_id);
            // client_cmd_id is also sent as msg_client_tag so the server can echo it back for
            // matching.
            json.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_text_by_org_id", json, callback);
    }

    /**
     * @param my_uid    我的id
     * @param notice_id 机构通知id
     * @param text      公布描述
     * @param tags      标签
     * @param callback
     */
    public static void applyPushHotVideoToGlobal(String my_uid, String org_id, String notice_id, String text,
                                                 String tags, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", my_uid);
            json.put("notice_id", notice_id);
            json.put("org_id", org_id);
            // Empty text and tags are omitted from the request, as in applyPushVideoToChannel.
            if (!TextUtils.isEmpty(text)) {
                json.put("text", text);
            }
            if (!TextUtils.isEmpty(tags)) {
                json.put("tags", tags);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.apply_push_hot_video_to_global", json, callback);
    }

    /**
     * 通过密码方式给视频直播或者视频点赞
     *
     * @param msg_id
     * @param password
     * @param is_video
     * @param callback
     */
    public static void giveFlowerByVideoLivePassword(String my_uid, String msg_id, String password,
                                                     boolean is_video, JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", my_uid);
            // msg_id is sent as "deduct_info_id".
            json.put("deduct_info_id", msg_id);
            // The password is placed under "password_sha1" exactly as given. Any hashing the key
            // name implies must be done by the caller before this call.
            json.put("password_sha1", password);
            json.put("is_video", is_video ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch(
                "api.orgNoticeHandler.give_flower_by_video_live_validte_password", json, callback);
    }

    /**
     * 给视频直播或者视频点赞
     *
     * @param my_uid
     * @param msg_id
     * @param is_video
     * @param callback
     */
    public static void giveFlowerByVideoLive(String my_uid, String msg_id, boolean is_video, JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", my_uid);
            // msg_id is sent as "deduct_info_id", the same key the password variant uses.
            json.put("deduct_info_id", msg_id);
            json.put("is_video", is_video ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.give_flower_by_video_live", json, callback);
    }

    /**
     * 检查指定的uids在线情况
     *
     * @param myUid             我的用户ID
     * @param uids              用户ID
     * @param callback          回调
     */
    public static boolean getOnlineUidsRelatedToYou(String myUid, String uids, JsonCallback callback) {

        // Both arguments must be non-empty. uids is a single string sent as "opt_uid", so the
        // caller must join multiple IDs in whatever format the server expects.
        if (TextUtils.isEmpty(myUid)) return false;
        if (TextUtils.isEmpty(uids)) return false;

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", uids);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.initHandler.get_online_uids_related_to_you", json, callback);
        return true;
    }

    /**
     * 发送部门通知板短信
     *
     * @param param
     */
    public static void sendOrgNoticeBoardSms(NoticeParamDef param, JsonCallback callback) {
        WbSessionClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_sms", NoticeParamDef.getJSONObject(param), callback, null);
    }
    /**
     * 获取机构默认头像列表
     *
     * @param myUid
     */
    public static void getOrgDefaultAvatarList(String myUid, JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getOrgDefaultAvatarList", json, callback);
    }

    /**
     * 获取机构通知热评
     *
     * @param my_uid        我的uid
     * @param org_notice_id 机构通知id
     * @param limit         数量
     * @param callback
     */
    public static void getOrgNoticeHotComments(String my_uid, String org_notice_id, int limit, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            // client_cmd_id carries the same int as limit. For example, limit 10 sends
            // client_cmd_id 10 and limit 10.
            json.put("client_cmd_id", limit);
            json.put("my_uid", my_uid);
            json.put("org_notice_id", org_notice_id);
            json.put("limit", limit);
            // is_video is fixed at 1, so this request always asks for the video form of the
            // comments.
            json.put("is_video", 1);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_user_org_notice_hot_comments_by_reflush", json, callback);
    }

    /**
     * 添加好友分组
     *
     * @param myUid
     * @param name
     */
    public static void addGroup(String myUid, String name, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // The caller's own UID fills both my_uid and opt_uid, so the group is created for the
            // current user.
            json.put("opt_uid", myUid);
            json.put("group_name", name);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.groupHandler.add_group", json, callback);
    }
    /**
     * 退出群聊
     *
     * @param my_uid
     * @param opt_uid
     * @param qid
     * @param callback
     */
    public static void quitQun(String my_uid, String opt_uid, String qid, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", my_uid);
            json.put("opt_uid", opt_uid);
            json.put("qid", qid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.quit_qun", json, callback);
    }

    /**
     * 群聊发送名片
     *
     * @param my_uid
     * @param qid
     * @param card_id
     * @param card_type
     * @param client_cmd_id
     * @param callback
     */
    public static void sendQunCard(String my_uid, String qid, String card_id, String card_type,
                                   String client_cmd_id, JsonCallback callback){

        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", my_uid);
            json.put("qid", qid);
            json.put("card_id", card_id);
            json.put("card_type", card_type);
            json.put("client_cmd_id", client_cmd_id);
            // msg_client_tag mirrors client_cmd_id for reply matching.
            json.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_qun_card", json, callback);
    }

    /**
     * 设置机构用户是否为编辑
     *
     * @param myUid
     * @param orgId
     * @param uid
     * @param isEditor        是否是编辑
     */
    public static void setOrgUserEditor(String myUid, String orgId, String uid, boolean isEditor, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("uid", uid);
            json.put("is_editor", isEditor ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.edit_org_user_is_editor", json, callback);
        return;
    }

    /**
     * 获取自己给视频直播送花的数量
     *
     * @param my_uid
     * @param msg_id
     * @param is_video
     * @param callback
     */
    public static void getMyGiveFlowerNumber(String my_uid, String msg_id,
                                             boolean is_video, JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", my_uid);
            // msg_id is sent as "org_notice_id" here, not as "deduct_info_id" as in the
            // flower-giving methods.
            json.put("org_notice_id", msg_id);
            json.put("is_video", is_video ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_my_give_flower_number", json, callback);
    }

    /**
     * 邀请用户加入群聊
     *
     * @param myUid
     * @param beInvitedUid
     * @param qid
     * @param callback
     */
    public static boolean inviteUserToQun(String myUid, String beInvitedUid, String qid, String summary, JsonCallback callback) {
        // The invitee, the group and myUid must all be non-empty. summary is not checked and may
        // be null.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(beInvitedUid))
            return false;

        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", beInvitedUid);
            json.put("qid", qid);
            json.put("text", summary);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.invite_user_to_qun", json, callback);
        return true;
    }

    /**
     * 发送部门通知板语音
     *
     * @param param
     */
    public static void sendOrgNoticeBoardVoice(NoticeParamDef param, JsonCallback callback) {
        WbSessionClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_voice_40", NoticeParamDef.getJSONObject(param), callback, null);
    }


    /**
     * 获取随机机构头像
     *
     * @param myUid
     */
    public static void getRandomOrgAvatar(String myUid, JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getRandomOrgAvatar", json, callback);
    }
    /**
     * 获取送花的排名列表
     *
     * @param my_uid        我的uid
     * @param org_notice_id 机构通知id
     * @param limit         数量
     * @param callback
     */
    public static void getGiveFlowerRankingList(String my_uid, String org_notice_id, int limit, JsonCallback callback) {

        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", my_uid);
            json.put("org_notice_id", org_notice_id);
            json.put("limit", limit);
            // client_cmd_id takes the limit value, the same pattern as getOrgNoticeHotComments.
            json.put("client_cmd_id", limit);
            // is_video is always 1 for this ranking request.
            json.put("is_video", 1);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_give_flower_ranking_list_simple", json, callback);
    }
    /**
     * 邀请好友加入群聊
     *
     * @param myUid
     * @param beInvitedUids
     * @param qid
     * @param callback
     */
    public static void inviteUsersToQun(String myUid, String beInvitedUids, String qid, String text, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // The invitees are sent as one string under "uids", not as a JSONArray as in
            // addOrgServicePoints.
            json.put("uids", beInvitedUids);
            json.put("qid", qid);
            json.put("text", text);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.invite_users_to_qun", json, callback);
    }

    /**
     * 发送机构名片
     *
     * @param my_uid
     * @param org_id
     * @param card_id
     * @param card_type
     * @param client_cmd_id
     * @param callback
     */
    public static void sendOrgCard(String my_uid, String org_id, String card_id, String card_type,
                                   String client_cmd_id, JsonCallback callback){

        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", my_uid);
            json.put("org_id", org_id);
            json.put("card_id", card_id);
            json.put("card_type", card_type);
            json.put("client_cmd_id", client_cmd_id);
            // msg_client_tag duplicates client_cmd_id for matching the reply to the local message.
            json.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_org_card", json, callback);
    }
    /**
     * 获取机构通知的报名信息
     *
     * @param myUid 我的id
     * @param isVideo 视频直播/消息通知
     */
    public static void getOrgNoticeSmsJoinInfo(String myUid, String orgId, String noticeId, boolean isVideo, JsonCallback callback) {

                JSONObject json = new JSONObject();

                try {
                    json.put("my_uid", myUid);
                    json.put("org_id", orgId);
                    json.put("notice_id", noticeId);
                    // isVideo chooses between the video live and the plain notice, sent as 1 or 0.
                    json.put("is_video", isVideo ? 1 : 0);
                } catch (JSONException e) {
                    // A put failure is only logged, and the request is posted anyway.
                    ThrowableExtension.printStackTrace(e);
                }

                WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_notice_sms_join_info", json, callback);
    }

}
