package com.youth.weibang.request;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build one JSON body per server route and hand it to the WbSessionClient
 * singleton. A JSONException while building is only printed. Most methods still post the partly
 * built object, so the server can get a body with fewer keys than expected. Only the methods that
 * return after the catch skip the request.
 */
public class ApiRequests {

    /**
     * 申请开发票
     * @param myUid
     * @param qid
     * @param invoiceTitle
     * @param address
     * @param phone
     * @param remarks
     * @param password
     * @param addressee
     * @param invoiceContent
     * @param postageDesc
     * @param orderIds
     * @param jsonCallback
     */
    public static void applyInvoice(String myUid, String qid, String invoiceTitle, String address, String phone,
                                    String remarks, String password, String addressee, String invoiceContent,
                                    String postageDesc, List<String> orderIds,
                                    JsonCallback jsonCallback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            jsonObject.put("invoice_title", invoiceTitle);
            jsonObject.put("address", address);
            jsonObject.put("phone", phone);
            jsonObject.put("remarks", remarks);
            jsonObject.put("password", password);
            jsonObject.put("addressee", addressee);
            jsonObject.put("invoice_content", invoiceContent);
            jsonObject.put("postage_desc", postageDesc);

            // order_ids is left out altogether when the list is null or empty, rather than sent as
            // an empty array. A server that tells "absent" from "[]" will see those two cases the
            // same way.
            if (orderIds != null && orderIds.size() > 0) {

                jsonObject.put("order_ids", new JSONArray(orderIds));
            }

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        // This posts even if building the body failed partway, since the catch above does not
        // return.
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.applyInvoiceByGroupWallet", jsonObject, jsonCallback);
    }

    /**
     * 移除组织通知及分享的全部速记
     * @param myUid
     * @param orgId
     * @param orgNoticeId
     * @param uids
     * @param jsonCallback
     */
    public static void removeOrgNoticeShorthands(String myUid, String orgId, String orgNoticeId, List<String> uids,
                                                   JsonCallback jsonCallback) {

        // The uids parameter is accepted but never written into the body. Only my_uid, org_id and
        // org_notice_id are sent to this route.
        final String action = "api.orgNoticeHandler.remove_org_notice_shorthands_all";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_notice_id", orgNoticeId);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 获取用户对组织通知及分享的评论和回复
     * @param myUid
     * @param orgNoticeId
     * @param lastCommentId
     * @param jsonCallback
     */
    public static void getUserOrgNoticeComments(String myUid, String orgNoticeId, String lastCommentId, boolean isVideo,
                                                 JsonCallback jsonCallback) {

        final String action = "api.orgNoticeHandler.get_my_user_org_notice_comments";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_notice_id", orgNoticeId);
            jsonObject.put("last_comment_id", lastCommentId);
            // Booleans go over the wire as 1 or 0, not as JSON true or false. The same convention
            // holds for every is_* and whether_* flag in this class.
            jsonObject.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 发送组织通知、分享阅读统计的消息和推送
     * @param myUid
     * @param orgId
     * @param uids
     * @param textContent
     * @param jsonCallback
     */
    public static void sendNoticeReadStatisticsNotify(String myUid, String orgId, List<String> uids, String textContent,
                                                 JsonCallback jsonCallback) {

        final String action = "api.orgNoticeHandler.sendNoticeReadStatisticsSystemNotify";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("text_content", textContent);

            // Like order_ids, uids is omitted when null or empty, so an empty recipient list and a
            // missing one reach the server identically.
            if (uids != null && uids.size() > 0) {

                jsonObject.put("uids", new JSONArray(uids));
            }

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 开启/关闭组织下所有下级组织共享钱包的api调用
     * @param myUid
     * @param orgId
     * @param isEnable
     * @param jsonCallback
     */
    public static void setShareWalletToLowerOrgs(String myUid, String orgId, boolean isEnable, JsonCallback jsonCallback) {
        // This returns quietly when either id is null or empty, so jsonCallback is never invoked.
        // Callers cannot tell a skipped request from one still pending.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(myUid)) {
            return;
        }

        final String action = "api.orgHandler.setShareWalletToLowerOrgAll";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("is_enable", isEnable ? 1 : 0);

        } catch (Exception e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 获取视频详情
     * @param myUid
     * @param noticeId
     * @param isVideo
     * @param jsonCallback
     */
    public static void getVideoDetail(boolean isVideo, String myUid, String noticeId, JsonCallback jsonCallback) {
        final String action = "api.orgNoticeHandler.get_video_detail";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("notice_id", noticeId);
            jsonObject.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 设置组织授权给下级组织的api呼叫
     * @param myUid
     * @param optUid     授权者(下级用户) uid
     * @param maxOrgLimit     创建组织能力
     * @param maxAuthrizeLimit  授权其他人能力
     * @param isTransmitAuthrize  是否具有转授权权限
     * @param isCreate  是否具有创建用户
     * @param jsonCallback   异步返回值回调
     * @return  是否调用成功
     */
    public static boolean generalAuthorizationByUid(String myUid,
                                                          String optUid,
                                                          int maxOrgLimit,
                                                          int maxAuthrizeLimit,
                                                          boolean isTransmitAuthrize,
                                                          boolean isCreate,
                                                          JsonCallback jsonCallback) {

        // Unlike the void methods, this reports the early exit to the caller. A false result means
        // nothing was sent and the callback will never fire.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return false;
        }

        final String action = "api.userHandler.general_authorization_by_uid";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            // max_authrize_limit and max_org_limit are sent as plain ints with no range check
            // here. Any bounds are left to the server.
            jsonObject.put("max_authrize_limit", maxAuthrizeLimit);
            jsonObject.put("max_org_limit", maxOrgLimit);
            jsonObject.put("is_transmit_authrize", isTransmitAuthrize ? 1 : 0);
            jsonObject.put("is_create", isCreate ? 1 : 0);

        } catch (Exception e) { ThrowableExtension.printStackTrace(e); return false; }

        // The log tag names a different API than this route. The full body, including both uids,
        // is written to the app log.
        AppLogger.log("setAuthorizeOrgManagerByUidApi", jsonObject.toString());

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);

        return true;
    }

    /**
     * 设置组织的聊天模式(聊天权限)
     * @param myUid
     * @param orgId
     * @param chatMode 聊天模式
     * @param jsonCallback   异步返回值回调
     * @return  是否调用成功
     */
    public static boolean setOrgChatMode(String myUid, String orgId, int chatMode, JsonCallback jsonCallback) {


        // An empty orgId or myUid yields false with no request and no callback.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        final String action = "api.orgHandler.set_org_chat_mode";

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // chatMode is passed through unchecked. Its meaning is defined by the server.
            jsonObject.put("chat_mode", chatMode);

        } catch (Exception e) { ThrowableExtension.printStackTrace(e); return false; }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);

        return true;
    }

    /**
     * 发起项目组(地图关注)的api呼叫
     * @param myUid   当前用户的uid
     * @param attentionName  发起者的uid
     * @param calledUids     地图关注项目组的用户uid list
     * @param jsonCallback   异步返回值回调
     * @return 是否调用成功
     */
    public static boolean launchMapAttentions(String myUid, String attentionName,
                                                   List<String> calledUids,
                                                   JsonCallback jsonCallback) {

        // The value in attentionName is sent under the key calling_uid, as the @param text says.
        // It must therefore be a uid, not a display name.
        if (TextUtils.isEmpty(attentionName) || TextUtils.isEmpty(myUid) ||
                calledUids == null) {
            return false;
        }

        // An empty list is rejected just like a null one, so the server never receives an empty
        // called_uids.
        if (calledUids.size() <= 0) return false;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("calling_uid", attentionName);
            jsonObject.put("called_uids", new JSONArray(calledUids));

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); return false; }

        AppLogger.log("launchMapAttentionsApi", jsonObject.toString());

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.launch_map_attentions", jsonObject, jsonCallback);

        return true;
    }

    /**
     * 发送告示板短信的扣费消息
     * @param jsonCallback
     */
    public static void sendNoticeBoardSmsDeduct(NoticeParamDef def, JsonCallback jsonCallback) {
        final String action = "api.msgHandler.send_notice_board_sms_deduct_info";

        // This body is built entirely by NoticeParamDef.getSmsDedudtObject, and def is not checked
        // here.
        WbSessionClient.getInstance().postToDispatch(action, NoticeParamDef.getSmsDedudtObject(def), jsonCallback);
    }

    /**
     * This is a thin wrapper. OrgParamDef.getJSONObject builds the whole body, and no field is
     * checked in this method.
     */
    public static void addUsersToOrgWithRemark(OrgParamDef def, JsonCallback jsonCallback) {
        final String action = "api.orgHandler.add_users_to_org_contain_remark";

        WbSessionClient.getInstance().postToDispatch(action, OrgParamDef.getJSONObject(def), jsonCallback);
    }

    /**
     * 提交婚姻反馈
     * @param def
     * @param jsonCallback
     */
    public static void submitMarriageFeedback(ReportDef def, JsonCallback jsonCallback) {
        // This goes through postToHttpsHost rather than postToDispatch, unlike the other routes in
        // this class.
        WbSessionClient.getInstance().postToHttpsHost("api.systemHandler.submitMarriageFeedback", ReportDef.getJSONObject(def), jsonCallback);
    }

    /**
     * 修改用户附加属性
     *
     * @param myUid
     * @param contentValues
     * @param jsonCallback
     */
    public static void modifyUserAdditionalAttr(String myUid,
                                                 ContentValues contentValues,
                                                 JsonCallback jsonCallback) {

        final String action = "api.systemHandler.modifyUserAdditionalAttr";

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("my_uid", myUid);

            // Each attribute is copied only if its key is present in contentValues. Absent keys
            // are left unchanged on the server, so callers send just the fields they edit.
            // contentValues must not be null, because containsKey is called on it directly.
            if (contentValues.containsKey("date_of_birth")) {

                // date_of_birth is read as a Long, while marital_status and
                // whether_elsewhere_commuting below are read as Integer. The rest are read as
                // String, so the JSON type of each key follows these getters.
                jsonObject.put("date_of_birth", contentValues.getAsLong("date_of_birth"));
            }

            if (contentValues.containsKey("political_status")) {

                jsonObject.put("political_status", contentValues.getAsString("political_status"));
            }

            if (contentValues.containsKey("branch_of_work")) {

                jsonObject.put("branch_of_work", contentValues.getAsString("branch_of_work"));
            }

            if (contentValues.containsKey("speciality")) {

                jsonObject.put("speciality", contentValues.getAsString("speciality"));
            }

            if (contentValues.containsKey("marital_status")) {

                jsonObject.put("marital_status", contentValues.getAsInteger("marital_status"));
            }

            if (contentValues.containsKey("whether_elsewhere_commuting")) {

                jsonObject.put("whether_elsewhere_commuting", contentValues.getAsInteger("whether_elsewhere_commuting"));
            }

            if (contentValues.containsKey("blue_ribbon")) {

                jsonObject.put("blue_ribbon", contentValues.getAsString("blue_ribbon"));
            }

            if (contentValues.containsKey("administration")) {

                jsonObject.put("administration", contentValues.getAsString("administration"));
            }

            if (contentValues.containsKey("full_name")) {

                jsonObject.put("full_name", contentValues.getAsString("full_name"));
            }

            if (contentValues.containsKey("custom_attribute")) {

                jsonObject.put("custom_attribute", contentValues.getAsString("custom_attribute"));
            }

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 分页获取群圈消息列表请求
     * @param myUid
     * @param qid
     * @param pageIndex
     * @param pagesize
     * @param jsonCallback
     */
    public static void getQunMsgListByPage(String myUid, String qid, int pageIndex, int pagesize,
                                                JsonCallback jsonCallback) {

        final String action = "api.msgHandler.get_qun_msg_list_by_page";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            // This sends a page index and page size. Other list routes in this class send skip and
            // limit instead.
            jsonObject.put("page_index", pageIndex);
            jsonObject.put("page_size", pagesize);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    public static void getUserDetail(String myUid, String userDetailSyncTag, JsonCallback jsonCallback) {
        // An empty myUid is skipped quietly, and the callback never fires.
        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        final String action = "api.systemHandler.getUserDetail";

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("my_uid", myUid);
            // userDetailSyncTag may be null. JSONObject.put with a null value removes the key, so
            // the request then carries no sync tag at all.
            jsonObject.put("user_detail_sync_tag", userDetailSyncTag);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    public static void getCommentsByUserTagIndustryId(String myUid, String optUid, String userTagIndustryId, int skip, int limit, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            // skip and limit are a raw offset and count, for example skip=20 with limit=10 asks
            // for items 21 to 30. Nothing here checks for negatives.
            jsonObject.put("skip", skip);
            jsonObject.put("limit", limit);
            jsonObject.put("user_tag_industry_id", userTagIndustryId);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.get_comments_by_user_tag_industry_id", jsonObject, jsonCallback);
    }

    public static void judgeUserTagIndustrySelfAssessment(String myUid, String optUid, String userTagIndustryId, int status, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("user_tag_industry_id", userTagIndustryId);
            jsonObject.put("status", status);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        // The route name is spelled "juadge" and must match the server as written.
        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.juadge_user_tag_industry_self_assessment", jsonObject, jsonCallback);
    }

    /**
     * 订单回答问题的api呼叫
     * @param myUid
     * @param orderId
     * @param aqText
     * @param aqType
     * @param myNickname
     * @param jsonCallback
     */
    public static void orderAnswerQuestion(String myUid, String orderId, String aqText,
                                                int aqType, String myNickname,
                                                JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("order_id", orderId);
            jsonObject.put("aq_text", aqText);
            jsonObject.put("aq_type", aqType);
            jsonObject.put("my_nickname", myNickname);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch("api.walletHandler.orderAnswerQuestion", jsonObject, jsonCallback);
    }

    /**
     * 删除普通消息(全部)
     * @param myUid
     * @param catagory  分类
     * @param msgId     消息id
     * @param jsonCallback
     */
    public static void deleteNormalMsgAll(String myUid, String catagory, String msgId,
                                                   JsonCallback jsonCallback) {
        final String action = "api.msgHandler.delete_normal_msg_all";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("catagory", catagory);
            jsonObject.put("msg_id", msgId);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 导出组织通知评分的数据到Excel
     * @param myUid
     * @param scoreId
     * @param scoreTitle
     * @param bytesCallback
     * @param serverCallback
     */
    public static void exportOrgNoticeScoreUsersToExcel(String myUid, String scoreId, String scoreTitle,
                                                             JsonCallback bytesCallback, ConnectionCallback serverCallback) {
        final String action = "api.scoreHandler.export_org_notice_score_users_to_excel";

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("my_uid", myUid);
            jsonObject.put("score_id", scoreId);
            jsonObject.put("score_title", scoreTitle);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        // This uses postToApi with two callbacks, one for the byte result and one for the
        // connection. It is not sent through the dispatch channel.
        WbSessionClient.getInstance().postToApi(action, jsonObject, bytesCallback, serverCallback);
    }

    public static void sendVideoByOrgId(String myUid, String orgId, String video, String thumb, long duration,
                                        int skipSeconds, long localTime, long serverTime, String coordinate,
                                        String clientPath, String clientCmdid, JsonCallback jsonCallback) {

        final String action = "api.videoHandler.send_video_by_org_id";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // Several fields go under generic keys: the video goes in content, the thumbnail in
            // name, the duration in size, the coordinate in text, the client path in color, and
            // skipSeconds in audio_length. The server reads them by these keys, so renaming any
            // key breaks the mapping.
            jsonObject.put("content", video);
            jsonObject.put("name", thumb);
            jsonObject.put("size", duration);
            jsonObject.put("text", coordinate);
            jsonObject.put("color", clientPath);
            jsonObject.put("audio_length", skipSeconds);
            jsonObject.put("create_time", localTime);
            jsonObject.put("modify_time", serverTime);
            // clientCmdid is sent twice, as client_cmd_id and as msg_client_tag, so both carry the
            // same value.
            jsonObject.put("client_cmd_id", clientCmdid);
            jsonObject.put("msg_client_tag", clientCmdid);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 拒绝好友的加好友请求
     * @param myUid
     * @param optUid
     * @param msgId    消息id
     * @param refuseCause 拒绝理由
     * @param jsonCallback
     */
    public static void refuseAddByFriendBySafe(String myUid, String optUid, String msgId,
                                                      String refuseCause, JsonCallback jsonCallback) {
        final String action = "api.friendsHandler.refuse_add_by_friend_by_safe";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid); //uid
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("msg_id", msgId);
            jsonObject.put("refuse_cause", refuseCause);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 拒绝加入群圈的邀请
     * @param myUid
     * @param optUid
     * @param qid
     * @param msgId
     * @param refuseCause 拒绝的理由
     * @param jsonCallback
     */
    public static void refuseInviteUserToQunBySafe(String myUid, String optUid, String qid,
                                                          String msgId, String refuseCause,
                                                          JsonCallback jsonCallback) {
        final String action = "api.qunHandler.refuse_invite_user_to_qun_by_safe";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("qid", qid);
            jsonObject.put("msg_id", msgId);
            jsonObject.put("refuse_cause", refuseCause);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 添加服务点的api呼叫
     * @param myUid
     * @param orgId
     * @param sid
     * @param orgServicePointDefList
     * @param jsonCallback
     */
    public static void addServicePoints(String myUid, String orgId, String sid,
                                            List<OrgServicePointDef> orgServicePointDefList,
                                            JsonCallback jsonCallback) {

        final String action = "api.serviceHandler.add_service_points";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("sid", sid);

            // service_points is omitted entirely when the list is null or empty.
            if (orgServicePointDefList != null &&
                    orgServicePointDefList.size() > 0) {

                JSONArray jsonArray = new JSONArray();

                for (OrgServicePointDef servicePointDef : orgServicePointDefList) {

                    JSONObject data = new JSONObject();
                    data.put("sp_name", servicePointDef.getPointName());
                    data.put("sp_introduction", servicePointDef.getPointIntroduction());
                    data.put("sp_a_source", servicePointDef.getAvatarBase64());
                    data.put("sp_a_fname", servicePointDef.getAvatarName());
                    data.put("show_type", servicePointDef.getShowType());
                    data.put("share_introduction", servicePointDef.getShareIntro());

                    data.put("whether_can_share", servicePointDef.isShareOnOff()?1:0);
                    data.put("whether_show_visit_count", servicePointDef.isShowVisitCount()?1:0);
                    data.put("open_fast_reg", servicePointDef.isOpenFastReg()?1:0);

                    // getPointPhones is a single string and is wrapped as a one-element array.
                    // When it is empty, an explicit empty array is sent, so sp_phones is always
                    // present.
                    if (!TextUtils.isEmpty(servicePointDef.getPointPhones())) {

                        List<String> pointPhonesList = new ArrayList<>();
                        pointPhonesList.add(servicePointDef.getPointPhones());

                        data.put("sp_phones", new JSONArray(pointPhonesList));
                    } else {
                        data.put("sp_phones", new JSONArray());
                    }

                    JSONObject pointPosObject = new JSONObject();

                    pointPosObject.put("city_id", servicePointDef.getCityId());
                    pointPosObject.put("city_name", servicePointDef.getCityName());
                    pointPosObject.put("address", servicePointDef.getAddress());
                    pointPosObject.put("address_title", servicePointDef.getAddressTitle());
                    pointPosObject.put("ct", servicePointDef.getCreateTime());

                    // The order is fixed as latitude then longitude. For example, [31.2, 121.4]
                    // has index 0 as the latitude. Swapping the two adds would silently move the
                    // point.
                    List<Double> gpsList = new ArrayList<>();

                    gpsList.add(servicePointDef.getLatitude());
                    gpsList.add(servicePointDef.getLongitude());

                    pointPosObject.put("gps", new JSONArray(gpsList));

                    data.put("sp_pos", pointPosObject);

                    List<NoticeExternalLinkDef> linkDefs = servicePointDef.getLinkDefs();
                    JSONArray indexPicArray = new JSONArray();
                    JSONArray indexLinkArray = new JSONArray();
                    // Picture and link URLs are appended in pairs from the same def. This keeps
                    // sp_top_pic_url[i] and sp_top_pic_link[i] aligned, and both arrays are sent
                    // even when empty.
                    if (linkDefs != null && linkDefs.size() > 0) {
                        for (NoticeExternalLinkDef def : linkDefs) {
                            indexPicArray.put(def.getPicUrl());
                            indexLinkArray.put(def.getTargetUrl());
                        }
                    }

                    data.put("sp_top_pic_url", indexPicArray);
                    data.put("sp_top_pic_link", indexLinkArray);

                    jsonArray.put(data);
                }

                jsonObject.put("service_points", jsonArray);
            }

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 设置下级全员可查开关状态
     * @param myUid
     * @param orgId
     * @param sid
     * @param isLaOpen
     * @param jsonCallback
     */
    public static void setServiceSwitchToLowerAll(String myUid, String orgId, String sid, boolean isLaOpen,
                                             JsonCallback jsonCallback) {

        final String action = "api.serviceHandler.set_service_switch_to_lowerall";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("sid", sid);
            jsonObject.put("is_la_open", isLaOpen ? 1 : 0);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 获取用户信息
     * @param myUid
     * @param optUid
     * @param contains
     * @param jsonCallback
     */
    public static void getUserInfo(String myUid, String optUid, List<String> contains, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            // Unlike most methods here, a build failure returns without posting, so the callback
            // never fires. A null contains may make the JSONArray constructor throw, which is not
            // a JSONException and would propagate.
            jsonObject.put("contains", new JSONArray(contains));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        WbSessionClient.getInstance().postToDispatch("api.userTagHandler.get_user_info", jsonObject, jsonCallback);
    }

    /**
     * 更新个人参加的圈子标签是否允许评论
     * @param myUid
     * @param userTagIndustryId
     * @param isForbidComment
     * @param jsonCallback
     */
    public static void modifyUserTagIndustryRelation(String myUid, String userTagIndustryId, boolean isForbidComment, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("user_tag_industry_id", userTagIndustryId);
            jsonObject.put("is_forbid_comment", isForbidComment ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // A build failure abandons the request without invoking the callback.
            return;
        }

        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.modify_user_tag_industry_relation", jsonObject, jsonCallback);
    }

    /**
     * 取消收藏视频
     * @param myUid
     * @param noticeId
     * @param isVideo
     * @param jsonCallback
     */
    public static void removeCollectVideo(boolean isVideo, String myUid, String noticeId, JsonCallback jsonCallback) {
        final String action = "api.orgNoticeHandler.remove_collect_video";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("notice_id", noticeId);
            jsonObject.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    /**
     * 获取组织授权管理员列表的api呼叫
     * @param myUid   当前用户的uid
     * @param jsonCallback   异步返回值回调
     * @return  是否调用成功
     */
    public static boolean getAuthorizeOrgManagerList(String myUid,
                                                           JsonCallback jsonCallback) {

        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid",myUid);

        } catch (Exception e) { ThrowableExtension.printStackTrace(e); return false; }

        // The body, including my_uid, is logged before sending.
        AppLogger.log("getAuthorizeOrgManagerListApi", jsonObject.toString());

        WbSessionClient.getInstance().postToDispatch("api.orgManageHandler.get_normal_manager_list_by_page_to_appclient", jsonObject, jsonCallback);

        return true;
    }

    /**
     * 设置组织发送消息黑名单的api呼叫
     * @param myUid   当前用户的uid
     * @param orgId   准备操作组织的id
     * @param orgBlackMsg   该组织的消息黑名单
     * @param jsonCallback   异步返回值回调
     * @return  是否调用成功
     */
    public static boolean setBlackMsgInOrg(String myUid, String orgId,
                                                 int orgBlackMsg,
                                                 JsonCallback jsonCallback) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        final String action = "api.orgHandler.set_black_msg_in_org";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // orgBlackMsg is an int whose meaning is set by the server, and it is sent unchecked.
            jsonObject.put("org_black_msg", orgBlackMsg);

        } catch (Exception e) { ThrowableExtension.printStackTrace(e); return false; }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);

        return true;
    }

    /**
     * 发送告示栏分享
     * @param def
     * @param jsonCallback
     */
    public static void sendOrgNoticeBoardShare(NoticeParamDef def, JsonCallback jsonCallback) {
        final String action = "api.noticeBoardHandler.send_org_notice_board_share";

        WbSessionClient.getInstance().postToDispatch(action, NoticeParamDef.getJSONObject(def), jsonCallback);
    }

    public static void getSystemConfig(String myUid, String syncTag, JsonCallback jsonCallback) {
        // An empty myUid is skipped without a callback. A null syncTag drops the sync_tag key,
        // just as in getUserDetail.
        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        final String action = "api.systemHandler.getSystemConfig";

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("my_uid", myUid);
            jsonObject.put("sync_tag", syncTag);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch(action, jsonObject, jsonCallback);
    }

    public static void getTagIndustryCommentsByUid(String myUid, String optUid, String industryId, int skip, int limit, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("skip", skip);
            jsonObject.put("limit", limit);
            jsonObject.put("industry_id", industryId);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.get_tag_industry_comments_by_uid", jsonObject, jsonCallback);
    }

    public static void renameQun(String myUid, String qid, String qunName, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            // opt_uid is filled with myUid, so a user always renames the qun as themselves.
            jsonObject.put("opt_uid", myUid);
            jsonObject.put("qid", qid);
            jsonObject.put("qun_name", qunName);
        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.rename_qun", jsonObject, jsonCallback);
    }

    /**
     * 好友移动分组
     * @param myUid
     * @param optUid
     * @param fromGid
     * @param toGid
     * @param jsonCallback
     */
    public static void moveFriendToGroup(String myUid, String optUid, String fromGid, String toGid, JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("from_gid", fromGid);
            jsonObject.put("to_gid", toGid);

        } catch (JSONException e) { ThrowableExtension.printStackTrace(e); }

        WbSessionClient.getInstance().postToDispatch("api.friendsHandler.move_friend_to_group", jsonObject, jsonCallback);
    }

}
