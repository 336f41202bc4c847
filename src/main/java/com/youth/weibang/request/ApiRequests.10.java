package com.youth.weibang.request;

import android.content.ContentValues;
import com.google.a.a.a.a.a.a_2;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers that each build one JSON body and hand it to WbSessionClient. In every method a
 * JSONException is passed to a_2.a and the call still goes out with whatever keys were put before
 * the failure. Callers get results only through the callback.
 */
public class ApiRequests {

    public static void getOrgServicesByManageHasDefault(String myUid, String orgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_services_by_manage_has_default", json, callback);
    }
    /**
     * Sends a partial member sync for one group. uids must be JSON array text, for example
     * "[\"u1\",\"u2\"]". If the text fails to parse, the exception is caught, "uids" is left out
     * and the request is still posted with only "my_uid" and "qid".
     */
    public static void syncGroupUsers(String uid, String qid, String uids, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("qid", qid);
            // new JSONArray(String) throws JSONException on text that is not a JSON array. A null
            // argument also fails here, so the caught path covers both cases.
            json.put("uids", new JSONArray(uids));
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.group_users_sync", json, callback);
    }
    public static void getOrgServicePointDetail(String myUid, String spid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_service_point_detail", json, callback);
    }
    /**
     * Full member sync for a group, unlike the partial syncGroupUsers. clientCmdId is passed
     * through so the caller can match the response to this request.
     */
    public static void syncGroupUsersAll(String myUid, String qid, String clientCmdId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("client_cmd_id", clientCmdId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.group_users_all_sync", json, callback);
    }
    /**
     * 获取评论标签
     *
     * @param uid
     * @param host
     * @param callback
     */
    public static void getCommentTags(String uid, String host, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", uid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        // Unlike most methods here, this goes through doPost to an explicit host and REST-style
        // path instead of the dispatch route. The body key is camelCase "userId", not "my_uid".
        WbSessionClient.getInstance().doPost(host, "wbLBSManager/api/Category/getCommentTags", json, callback, null);
    }
    /**
     * Partial sync of users in one friend category. uids must be JSON array text; on parse failure
     * the request is sent without "uids".
     */
    public static void syncFriendCategoryUsers(String myUid, String gid, String uids, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("gid", gid);
            json.put("uids", new JSONArray(uids));
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.friend_category_users_sync", json, callback);
    }
    /**
     * 获取活动定制字段
     *
     * @param uid
     * @param host
     * @param callback
     */
    public static void getActivityPresetInputs(String uid, String host, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("myUid", uid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        // Same host-plus-path form as getCommentTags, but the key here is "myUid". Each endpoint's
        // key spelling has to be kept as it is.
        WbSessionClient.getInstance().doPost(host, "wbLBSManager/api/Activity/getActivityPresetInputs", json, callback, null);
    }

    /**
     * Full sync of one friend category's users, echoing clientCmdId back to the caller in the same
     * way as syncGroupUsersAll.
     */
    public static void syncFriendCategoryUsersAll(String myUid, String gid, String clientCmdId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("gid", gid);
            json.put("client_cmd_id", clientCmdId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.friend_category_users_all_sync", json, callback);
    }
    public static void visitServicePoint(String myUid, String spid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.visit_service_point", json, callback);
    }
    /**
     * The province is sent under "province_name". The tag value is forwarded unchanged.
     */
    public static void getServiceStatisticsProvinceByBaidu(String myUid, String tag, String province, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("tag", tag);
            json.put("province_name", province);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_service_statistics_province_by_baidu", json, callback);
    }
    public static void visitService(String myUid, String sid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("sid", sid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.visit_service", json, callback);
    }
    /**
     * servicePid is sent under the key "uid", not "service_pid". The server field name differs
     * from the parameter name.
     */
    public static void visitServicePointCs(String myUid, String spid, String servicePid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
            json.put("uid", servicePid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.visit_service_point_cs", json, callback);
    }
    public static void visitOrgNotice(String myUid, String orgNoticeId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_notice_id", orgNoticeId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.visit_org_notice", json, callback);
    }
    /**
     * 使用密码购买产品
     *
     * @param myUid
     * @param password
     * @param productId
     * @param callback
     */
    public static void buyWeibangProduct(String myUid, String password, String productId,
                                         JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("password", password);
            json.put("productId", productId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangBuyProduct", json, callback);
    }
    /**
     * 验证密码
     *
     * @param myUid
     * @param passwordSha1
     * @param callback
     */
    public static void validatePassword(String myUid, String passwordSha1, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("password_sha1", passwordSha1);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.validate_password", json, callback);
    }
    public static void editOrgName(String myUid, String orgId, String orgName, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("org_name", orgName);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.edit_org_name", json, callback);
    }

    /**
     * 同步联系人
     *
     * @param myUid
     * @param optUid
     * @param callback
     */
    public static void syncContacts(String myUid, String optUid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("opt_uid", optUid);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.contacts_sync", json, callback);
    }

    /**
     * 设置群(组织)全名
     *
     * @param myUid
     * @param orgId
     * @param orgFullName
     * @param callback
     */
    public static void setOrgFullName(String myUid, String orgId, String orgFullName, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("org_full_name", orgFullName);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.set_org_full_name", json, callback);
    }

    /**
     * 用户同步
     *
     * @param myUid
     * @param uids
     * @param callback
     */

    public static void syncUsers(String myUid, String uids, JsonCallback callback) {
        // Parse failure of uids drops the key, and the server then sees a sync request with no
        // user list.
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("uids", new JSONArray(uids));
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.users_sync", json, callback);
    }
    /**
     * 结束禁言
     *
     * @param myUid
     * @param orgId
     * @param btpUid
     * @param callback
     */
    public static void cancelBannedToPostByNoticeComment(String myUid, String orgId, String btpUid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("btp_uid", btpUid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.cancel_banned_to_post_by_notice_comment", json, callback);
    }

    /**
     * 组织同步
     *
     * @param myUid
     * @param orgIds
     * @param callback
     */

    public static void syncOrgs(String myUid, String orgIds, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // orgIds must be JSON array text such as "[\"o1\"]". Otherwise "org_ids" is left out
            // of the request.
            json.put("org_ids", new JSONArray(orgIds));
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.orgs_sync", json, callback);
    }
    /**
     * 上传群（组织）默认头像
     *
     * @param myUid
     * @param orgId
     * @param avatarUrl
     * @param callback
     */
    public static void uploadDefaultOrgAvatar(String myUid, String orgId, String avatarUrl, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.uploadDefaultOrgAvatar", json, callback);
    }

    /**
     * 群同步
     *
     * @param myUid
     * @param qids
     * @param callback
     */

    public static void syncGroups(String myUid, String qids, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // qids must be JSON array text; invalid text drops the "qids" key.
            json.put("qids", new JSONArray(qids));
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.groups_sync", json, callback);
    }

    /**
     * 上传群头像
     *
     * @param myUid
     * @param qid
     * @param avatarUrl
     * @param callback
     */
    public static void uploadQunAvatar(String myUid, String qid, String avatarUrl, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("qid", qid);
            json.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.qunHandler.upload_qun_avatar", json, callback);
    }

    /**
     * 好友分类同步
     *
     * @param myUid
     * @param gids
     * @param callback
     */

    public static void syncFriendCategories(String myUid, String gids, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // gids must be JSON array text; invalid text drops the "gids" key.
            json.put("gids", new JSONArray(gids));
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.friend_categories_sync", json, callback);
    }


    /**
     * 取消认证
     *
     * @param myUid
     * @param noticeId
     * @param channelId
     * @param callback
     */
    public static void cancelVerify(String myUid, String noticeId, String channelId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("channel_id", channelId);
            json.put("notice_id", noticeId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.cancel_verify", json, callback);
    }
    /**
     * 获取机构短信加群信息
     *
     * @param myUid
     * @param orgId
     * @param callback
     */
    public static void getOrgSmsJoinInfo(String myUid, String orgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_sms_join_info", json, callback);
    }
    /**
     * 取消热门视频认证
     *
     * @param myUid
     * @param noticeId
     * @param orgId
     * @param callback
     */
    public static void cancelHotVideoVerify(String myUid, String noticeId, String orgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            json.put("notice_id", noticeId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.cancel_hot_video_verify", json, callback);
    }
    /**
     * 根据分享链接获取子链接
     *
     * @param uid
     * @param shareUrl
     * @param callback
     */
    public static void getQnzsChildUrl(String uid, String shareUrl, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("share_url", shareUrl);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.qnzsUserHandler.getQnzsChildUrl", json, callback);
    }

    /**
     * 报名码报名扫码接口.
     *
     * @param myUid
     * @param signupId
     * @param qrcode
     * @param callback
     */

    public static void signupManagerScan(String myUid, String signupId, String qrcode, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("signup_id", signupId);
            json.put("qr_code", qrcode);
            // "tag" is fixed at 1 for every scan made through this method.
            json.put("tag", 1);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.signupManagerScan", json, callback);
    }

    /**
     * 获取全国范围的服务统计信息
     *
     * @param myUid
     * @param sid
     * @param callback
     */
    public static void getServiceStatisticsNationByBaidu(String myUid, String sid, JsonCallback callback) {
        // The parameter named sid is sent under the key "tag", the same key the province variant
        // uses for its tag argument.
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("tag", sid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_service_statistics_nation_by_baidu", json, callback);
    }
    public static void applyJoinOrg(String myUid, String orgId, String joinMessage, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // The join message goes under "apply_text", the same key applyJoinQun uses.
            json.put("apply_text", joinMessage);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.applyJoinOrg", json, callback);
    }
    public static void callServicePoint(String myUid, String spid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.call_service_point", json, callback);
    }

    public static void applyJoinQun(String myUid, String qunId, String joinMessage, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // qunId is sent as "qid", matching the other group endpoints.
            json.put("qid", qunId);
            json.put("apply_text", joinMessage);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.applyJoinQun", json, callback);
    }
    /**
     * 获取流量套餐列表
     *
     * @param uid
     * @param mobileNumber
     * @param callback
     */
    public static void getFlowCollections(String uid, String mobileNumber, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("mobile", mobileNumber);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getFlowCollections", json, callback);
    }
    /**
     * 发送通知阅读统计短信提醒
     *
     * @param uid
     * @param orgId
     * @param orderId
     * @param callback
     */
    public static void sendNoticeReadStatisticsSmsNotify(String uid, String orgId, String orderId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("org_id", orgId);
            json.put("order_id", orderId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.sendNoticeReadStatisticsSmsNotify", json, callback);
    }
    /**
     * 支付宝购买产品
     *
     * @param uid
     * @param productId
     * @param callback
     */
    public static void alipayBuyProduct(String uid, String productId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("productId", productId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.alipayBuyProduct", json, callback);
    }
    /**
     * 短信解散群组织
     *
     * @param uid
     * @param orgId
     * @param validateCode
     * @param callback
     */
    public static void disbandOrgBySmsValidate(String uid, String orgId, String validateCode, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("org_id", orgId);
            // validateCode is sent as "sms_code". The disband goes through only with a valid SMS
            // code, which is checked by the server.
            json.put("sms_code", validateCode);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.disband_org_by_sms_validate", json, callback);
    }
    /**
     * 订单调查记录
     *
     * @param uid
     * @param orderId
     * @param callback
     */
    public static void getOrderAnswerQuestions(String uid, String orderId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("order_id", orderId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getOrderAnswerQuestions", json, callback);
    }
    /**
     * 机构(公司)绑定支付宝账号
     *
     * @param uid
     * @param orgId
     * @param code
     * @param callback
     */
    public static void bindOrgAlipayAccount(String uid, String orgId, String code, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("org_id", orgId);
            json.put("code", code);
        } catch (JSONException e) {
            a_2.a(e);
        }
        // Calls doPost with a route name instead of postToDispatch, and passes no host argument.
        // The trailing null fills the last doPost parameter, as in the other doPost calls.
        WbSessionClient.getInstance().doPost("api.orgSysHandler.bindOrgAlipayAccount", json, callback, null);
    }
    /**
     * 获取活动详情
     *
     * @param uid
     * @param actId
     * @param callback
     */
    public static void getServicePointActivityDetail(String uid, String actId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("act_id", actId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_service_point_activity_detail", json, callback);
    }
    /**
     * 获取通知扫码加群的开关状态
     *
     * @param clientCmdId
     * @param uid
     * @param noticeId
     * @param callback
     */
    public static void getNoticeQrCodeScanJoinOrgOpenClose(String clientCmdId, String uid, String noticeId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("notice_id",noticeId);
            json.put("client_cmd_id",clientCmdId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        // Uses doPost with a route name and a trailing null, like bindOrgAlipayAccount.
        WbSessionClient.getInstance().doPost("api.orgSysHandler.getNoticeQRCodeScanJoinOrgOpenClose",json,callback,null);
    }
    public static void getOrgBannedToPostUsers(String myUid, String orgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        // The route name carries a version suffix. It must match the server route exactly.
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_banned_to_post_users_3_10_0", json, callback);
    }
    public static void notifyDisbandOrg(String myUid, String orgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.notify_disband_org", json, callback);
    }
    /**
     * 获取视频认证信息
     *
     * @param uid
     * @param noticeId
     * @param callback
     */
    public static void getVideoVerifyInfos(String uid, String noticeId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", uid);
            json.put("notice_id", noticeId);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_video_verify_infos", json, callback);
    }
    /**
     * The body is built by NoticeParamDef.getSmsDedudtObject, so any field rules live there.
     */
    public static void getNoticeSmsDeductInfo(NoticeParamDef paramDef, JsonCallback callback) {
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.get_notice_sms_deduct_info", NoticeParamDef.getSmsDedudtObject(paramDef), callback);
    }
    public static void addOrgUsersByUids(OrgParamDef paramDef, JsonCallback callback) {
        // The body comes entirely from OrgParamDef.getJSONObject.
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.add_org_users_by_uids", OrgParamDef.getJSONObject(paramDef), callback);
    }
    /**
     * 提交婚姻报告
     * @param paramDef
     * @param callback
     */
    public static void submitMarriageReport(ReportDef paramDef, JsonCallback callback) {
        // Sent through postToHttpsHost instead of postToDispatch. The body is built by
        // ReportDef.getJSONObject.
        WbSessionClient.getInstance().postToHttpsHost("api.systemHandler.submitMarriageReport",ReportDef.getJSONObject(paramDef),callback);
    }
    /**
     * 获取管理的视频标签
     * @param uid
     * @param pageIndex
     * @param callback
     */
    public static void getManageVideoTags(String uid, int pageIndex,JsonCallback callback){
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid",uid);
            // The key is lowercase "pageindex". pageIndex is sent as a JSON number.
            json.put("pageindex", pageIndex);
        } catch (JSONException e) {
            a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_manage_video_tags",json,callback);
    }

    /**
     * 生成我的二维码信息
     *
     * @param myUid
     * @param expiredTime
     * @param callback
     */
    public static void genMyQrCode(String myUid, long expiredTime, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // expiredTime is sent as a JSON number of the long value, with no conversion here.
            json.put("expired_time", expiredTime);
        } catch (JSONException e) {
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.genMyQRCode", json, callback);
    }

    /**
     * Builds one batch removal request from a map of collect id to message type. When collectItems
     * is null or empty, no "collect_items" key is sent at all, so the server receives only
     * "my_uid".
     */
    public static void removeCollectMsgsMany(String myUid, final ContentValues collectItems, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            if (null != collectItems && collectItems.size() > 0) {
                JSONArray itemArr = new JSONArray();
                // Iteration order follows ContentValues' internal map, not insertion order, so the
                // server must not rely on item order. Keys are unique in ContentValues, so each
                // collect id is sent at most once.
                for (Map.Entry<String, Object> i : collectItems.valueSet()) {
                    JSONObject item = new JSONObject();
                    item.put("collect_id", i.getKey());
                    // The value is put as the raw Object stored in ContentValues, so an Integer
                    // stays a JSON number and a String stays a JSON string. Callers must store the
                    // type in the form the server expects.
                    item.put("msg_type", i.getValue());  // value值是消息type
                    itemArr.put(item);
                }
                // Attached only after the loop finishes. A JSONException thrown inside the loop
                // leaves "collect_items" absent rather than partly filled, but the request is
                // still sent.
                json.put("collect_items", itemArr);
            }
        } catch (JSONException e) {
            a_2.a(e);
        }

        // The route name carries a version suffix and must match the server exactly.
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.remove_collect_msgs_many_3_6_0", json, callback);
    }


}
