package com.youth.weibang.request;

import android.text.TextUtils;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.StringUtils2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request bodies for server routes and hands them to WbSessionClient.postToDispatch. Every
 * method creates a new JSONObject, so no state is shared between calls. Route strings and key
 * names are sent exactly as written, so renaming either one changes what the dispatcher receives.
 * Methods that return void always post, even when building the body fails. Methods that return
 * boolean post only when they return true; on false the callback is never invoked.
 */
public class ApiRequests {
    /**
     * 获取管理组织信息
     * @param uid 我的用户ID
     * @param osid
     * @param callback
     */
    public static void getManageOrgInfo(String uid, String osid, JsonCallback callback){
        JSONObject root = new JSONObject();

        // JSONObject.put with a null value removes the key rather than storing JSON null. A null
        // uid or osid therefore leaves that key out of the body, and the request still posts.
        try {
            root.put("my_uid",uid);
            root.put("org_id", osid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The osid parameter travels under the key org_id. Callers must pass an organization id
        // here, not a session-like value.
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.getManageOrgInfo", root, callback);
    }

    /**
     * 关注应用
     * @param uid 本人的ID
     * @param optUid
     * @param aplicationId 应用Id
     * @param callback
     */
    public static void subscribeApplication(String uid, String optUid,String aplicationId, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            root.put("opt_uid", optUid);
            // The key spelling aplication_id matches the route name below. Both are sent verbatim,
            // so keep them identical to what the dispatcher handles.
            root.put("aplication_id", aplicationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.aplicationHandler.subscribe_aplication", root, callback);
    }

    /**
     * 发送o2o共享资源消息
     * @param uid
     * @param toUid
     * @param shareMediaId
     * @param clientCmdId
     * @param callback
     */
    public static void sendO2OShareMedia(String uid, String toUid, String shareMediaId, String clientCmdId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            root.put("opt_uid", toUid);
            root.put("share_media_id", shareMediaId);
            // The same clientCmdId fills both client_cmd_id and msg_client_tag. For example,
            // passing "c1" yields {"client_cmd_id":"c1","msg_client_tag":"c1"}. Changing one
            // without the other makes the two fields disagree.
            root.put("client_cmd_id", clientCmdId);
            root.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_o2o_share_media", root, callback);
    }

    /**
     * 删除群消息
     * @param uid
     * @param qid
     * @param callback
     */
    public static void deleteQunMsgAll(String uid, String qid, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            root.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.realDeleteQunMsgAll", root, callback);
    }

    /**
     * 取消关注应用
     * @param uid 本人的ID
     * @param optUid
     * @param aplicationId 应用Id
     * @param callback
     */
    public static void cancelSubscribeApplication(String uid, String optUid,String aplicationId, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            root.put("opt_uid", optUid);
            // Same body shape as subscribeApplication; only the route differs. Edit the two
            // methods together.
            root.put("aplication_id", aplicationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.aplicationHandler.cancel_subscribe_aplication", root, callback);
    }

    /**
     * 发送群共享资源消息
     * @param uid
     * @param qid
     * @param shareMediaId
     * @param clientCmdId
     * @param callback
     */
    public static void sendQunShareMedia(String uid, String qid, String shareMediaId, String clientCmdId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            root.put("qid", qid);
            root.put("share_media_id", shareMediaId);
            root.put("client_cmd_id", clientCmdId);
            // Both tag keys carry clientCmdId, exactly as in sendO2OShareMedia and
            // sendOrgShareMedia.
            root.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_qun_share_media", root, callback);
    }

    /**
     * 增加用户自己的标签
     * @param uid
     * @param tagIndustryId
     * @param tagIndustryName
     * @param callback
     */
    public static void addTagIndustryByUid(String uid, String tagIndustryId, String tagIndustryName, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            // The name is sent as tag_industry_name, but the id goes under industry_id, not
            // tag_industry_id.
            root.put("tag_industry_name", tagIndustryName);
            root.put("industry_id", tagIndustryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.add_tag_industry_by_uid",root,callback);
    }


    /**
     * 发送组织共享资源消息
     * @param uid
     * @param orgId
     * @param shareMediaId
     * @param clientCmdId
     * @param callback
     */
    public static void sendOrgShareMedia(String uid, String orgId, String shareMediaId, String clientCmdId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",uid);
            root.put("org_id", orgId);
            root.put("share_media_id", shareMediaId);
            root.put("client_cmd_id",clientCmdId);
            // Both keys are set from the one clientCmdId, the same pattern used by every send
            // method in this class.
            root.put("msg_client_tag",clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_org_share_media", root, callback);
    }

    /**
     * 解散活动
     * @param myUid
     * @param activityId
     * @param callback
     */
    public static boolean disbandActivity(String myUid, String activityId, JsonCallback callback) {

        // Only myUid is checked. An empty activityId still goes out, and a null one drops the
        // activity_id key from the body.
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("activity_id", activityId);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the void methods, a build failure here returns false before anything is
            // posted.
            return false;
        }

        // The body is logged before posting, so it appears in the log even if the dispatch itself
        // does not complete.
        AppLogger.log("disbandActionApi", root.toString());
        WbSessionClient.getInstance().postToDispatch("api.activityHandler.disband_activity", root, callback);

        // True means the request was handed off, not that the server disbanded anything; the
        // outcome arrives through the callback.
        return true;
    }

    /**
     * 获取用户的标签行业信息列表
     * @param myUid
     * @param optUid
     * @param industryId
     * @param callback
     */
    public static void getTagIndustryInfoListByUid(String myUid, String optUid, String industryId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("opt_uid", optUid);
            root.put("industry_id", industryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.get_tag_industry_info_list_by_uid", root, callback);
    }

    /**
     * 解除下级组织关系验证
     * @param myUid
     * @param myOrgId
     * @param optOrgId
     * @param smsCode
     * @param callback
     */
    public static void removeLowerOrganizationsRelationship(String myUid, String myOrgId, String optOrgId, String smsCode, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("my_org_id", myOrgId);
            root.put("opt_org_id", optOrgId);
            root.put("sms_code", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.remove_the_lower_organizations_relationship_by_sms_validate", root, callback);
    }

    /**
     * 获取活动的用户列表
     * @param myUid
     * @param activityId
     * @param callback
     */
    public static boolean getActivityUserList(String myUid, String activityId, JsonCallback callback) {
        // activityId is checked before myUid. Either one being empty returns false without posting
        // or invoking the callback.
        if (TextUtils.isEmpty(activityId)) {
            return false;
        }
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("activity_id", activityId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.activityHandler.get_activity_user_list", root, callback);

        return true;
    }

    /**
     * 修改自我评估值
     * @param myUid
     * @param userTagIndustryId
     * @param selfAssessment
     * @param callback
     */
    public static void modifySelfAssessment(String myUid, String userTagIndustryId, String selfAssessment, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            // selfAssessment is sent as a string, unparsed; any range or format rule is left to
            // the receiving side.
            root.put("self_assessment",selfAssessment);
            root.put("user_tag_industry_id",userTagIndustryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.modify_self_assessment_by_user_tag_industry_id",root,callback);
    }

    /**
     * 发送qun img
     * @param uid
     * @param qid
     * @param imgUrl
     * @param clientCmdId
     * @param callback
     */
    public static void sendQunImg(String uid, String qid, String imgUrl, String clientCmdId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            root.put("qid", qid);
            root.put("img_url", imgUrl);
            root.put("client_cmd_id", clientCmdId);
            // msg_client_tag repeats client_cmd_id, as in the other send methods.
            root.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_qun_img", root, callback);
    }

    /**
     * 检查活动是否合法
     * @param myUid
     * @param activityId
     * @param callback
     */
    public static boolean checkActivityIsValid(String myUid, String activityId, JsonCallback callback) {
        // Both ids must pass StringUtils2.isNullOrEmpty before anything is built. A false return
        // means no request was made.
        if (StringUtils2.isNullOrEmpty(myUid)) {
            return false;
        }

        if (StringUtils2.isNullOrEmpty(activityId)) {
            return false;
        }

        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("activity_id", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The body is logged under the tag isActionValidApi before it is posted.
        AppLogger.log("isActionValidApi", root.toString());

        WbSessionClient.getInstance().postToDispatch("api.activityHandler.check_activity_is_valid_by_activity_id", root, callback);
        return true;
    }

    /**
     * 删除受托行业管理员
     * @param myUid
     * @param optUid
     * @param industryId
     * @param callback
     */
    public static void deleteIndustryManager(String myUid, String optUid, String industryId, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("opt_uid",optUid);
            root.put("industry_id", industryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.industryHandler.delete_manager", root, callback);
    }

    /**
     * 发送 org img
     * @param uid
     * @param orgId
     * @param imgUrl
     * @param clientCmdId
     * @param callback
     */
    public static void sendOrgImg(String uid, String orgId, String imgUrl, String clientCmdId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", uid);
            root.put("org_id", orgId);
            root.put("img_url", imgUrl);
            root.put("client_cmd_id", clientCmdId);
            // Both tag keys carry clientCmdId, matching sendQunImg.
            root.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_org_img", root, callback);
    }

    /**
     * 获取活动统计
     * @param myUid
     * @param orgId
     * @param callback
     */
    public static boolean getActivityStatistics(String myUid, String orgId, JsonCallback callback) {
        // An empty orgId returns false at once. myUid is checked only after orgId passes, so the
        // order of the two checks decides which one fails first, though the result is false either
        // way.
        if (!TextUtils.isEmpty(orgId)) {
            if (TextUtils.isEmpty(myUid)) {
                return false;
            }

            JSONObject root = new JSONObject();
            try {
                root.put("my_uid", myUid);
                root.put("org_id", orgId);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            // The log tag getCreateActionHistoryApi differs from this method's name. Search logs
            // by that tag.
            AppLogger.log("getCreateActionHistoryApi", root.toString());
            WbSessionClient.getInstance().postToDispatch("api.activityHandler.get_activity_statistics_by_org_id", root, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取受托行业管理员列表
     * @param myUid
     * @param optUid
     * @param industryId
     * @param callback
     */
    public static void getAuthorizedIndustryManagerList(String myUid, String optUid, String industryId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("opt_uid",optUid);
            root.put("industry_id",industryId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The route is sent verbatim as written, including its spelling of authrized.
        WbSessionClient.getInstance().postToDispatch("api.industryHandler.get_authrized_industry_manager_list",root,callback);
    }

    /**
     * 删除受托组织管理员
     * @param myUid
     * @param optUid
     * @param callback
     */
    public static boolean deleteOrgManager(String myUid, String optUid, JsonCallback callback) {

        // optUid is checked first, then myUid. Either one being empty returns false without
        // posting.
        if (!TextUtils.isEmpty(optUid)) {
            if (TextUtils.isEmpty(myUid)) {
                return false;
            }

            JSONObject root = new JSONObject();
            try {
                root.put("my_uid",myUid);
                root.put("opt_uid",optUid);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Same delete_manager action name as deleteIndustryManager, but under a different
            // handler. The handler prefix is what separates organization managers from industry
            // managers.
            WbSessionClient.getInstance().postToDispatch("api.orgManageHandler.delete_manager",root,callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取应用列表
     * @param uid
     * @param sync
     * @param callback
     */
    public static void getApplicationList(String uid, String sync, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",uid);
            // This key is camelCase syncTag, unlike the snake_case keys elsewhere in the class.
            // Keep the exact casing.
            root.put("syncTag",sync);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getApplicationList",root,callback);
    }

    /**
     * 发起阿里支付(用户)
     * @param uid
     * @param optUid
     * @param total_fee
     * @param callback
     */
    public static void aliUserCharge(String uid, String optUid, String total_fee, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",uid);
            root.put("opt_uid", optUid);
            // total_fee is forwarded unchanged under money. Amount format and units are whatever
            // the caller passes; nothing here parses or checks them.
            root.put("money", total_fee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.aliUserCharge", root, callback);
    }

    /**
     * 获取应用详情
     * @param uid
     * @param appid
     * @param callback
     */
    public static void getApplicationDetail(String uid, String appid, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",uid);
            // camelCase applicationId, not aplication_id as used by the subscribe routes.
            root.put("applicationId",appid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getApplicationDetail",root,callback);
    }

    /**
     * 发起阿里支付(组织)
     * @param uid
     * @param org_id
     * @param total_fee
     * @param callback
     */
    public static void aliOrgCharge(String uid, String org_id, String total_fee, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",uid);
            root.put("org_id", org_id);
            // Same money handling as aliUserCharge: the string is passed through as is.
            root.put("money", total_fee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.aliOrgCharge", root, callback);
    }

    /**
     * 检查用户是否被封禁
     * @param myUid 当前用户的ID
     * @param userUid 被检查的用户ID
     * @param callback
     */
    public static void checkUserIsBanned(String myUid, String userUid, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("opt_uid", userUid);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike most void methods here, a build failure returns before posting, so the
            // callback is never invoked in that case.
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.qnzsUserHandler.checkUserIsBanned", root, callback);
    }

    /**
     * 发起阿里支付(群)
     * @param uid
     * @param qun_id
     * @param total_fee
     * @param callback
     */
    public static void aliGroupCharge(String uid, String qun_id, String total_fee, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",uid);
            // qun_id is sent under the key qid, as the other group routes do.
            root.put("qid", qun_id);
            root.put("money", total_fee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.aliGroupCharge", root, callback);
    }

    /**
     * 读取组织公告
     * @param myUid
     * @param orgId
     * @param userOrgNoticeId
     * @param callback
     */
    public static void readOrgNotice(String myUid, String orgId, String userOrgNoticeId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("org_id", orgId);
            // All organization notice requests share the same three-key body: my_uid, org_id and
            // user_org_notice_id.
            root.put("user_org_notice_id", userOrgNoticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.read_org_notice_board", root, callback);
    }

    /**
     * 获取讨论组详情
     * @param myUid
     * @param tagGroupId
     * @param callback
     */
    public static boolean getDiscussionGroupDetail(String myUid, String tagGroupId, JsonCallback callback) {
        // An empty tagGroupId returns false before myUid is examined. Both must be non-empty for
        // the request to be posted.
        if (!TextUtils.isEmpty(tagGroupId)) {
            if (TextUtils.isEmpty(myUid)) {
                return false;
            }

            JSONObject root = new JSONObject();
            try {
                root.put("my_uid", myUid);
                root.put("tag_group_id", tagGroupId);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.getDiscussionGroupDetail", root, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取组织通知包含直属下级组织的统计
     * @param myUid
     * @param orgId
     * @param userOrgNoticeId
     * @param callback
     */
    public static void getOrgNoticeStatisticsContainDirect(String myUid, String orgId, String userOrgNoticeId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("org_id", orgId);
            root.put("user_org_notice_id", userOrgNoticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same body as getOrgNoticeStatistics; only the route differs.
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_notice_statistics_contain_direct", root, callback);
    }

    /**
     * 获取讨论组用户列表
     * @param myUid
     * @param tagGroupId
     * @param callback
     */
    public static boolean getDiscussionGroupUserList(String myUid, String tagGroupId, JsonCallback callback) {
        // Same guard order as getDiscussionGroupDetail: tagGroupId first, then myUid.
        if (!TextUtils.isEmpty(tagGroupId)) {
            if (TextUtils.isEmpty(myUid)) {
                return false;
            }


            JSONObject root = new JSONObject();
            try {
                root.put("my_uid", myUid);
                root.put("tag_group_id", tagGroupId);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.getDiscussionGroupUserList", root, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取通知统计
     * @param myUid
     * @param orgId
     * @param userOrgNoticeId
     * @param callback
     */
    public static void getOrgNoticeStatistics(String myUid, String orgId, String userOrgNoticeId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("org_id", orgId);
            root.put("user_org_notice_id", userOrgNoticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_notice_statistics", root, callback);
    }

    /**
     * 退出讨论组
     * @param myUid
     * @param tagGroupId
     * @param callback
     */
    public static boolean exitDiscussionGroup(String myUid, String tagGroupId, JsonCallback callback) {
        // Leaving the group is requested only when both ids are non-empty. False means nothing was
        // sent.
        if (!TextUtils.isEmpty(tagGroupId)) {
            if (TextUtils.isEmpty(myUid)) {
                return false;
            }

            JSONObject root = new JSONObject();
            try {
                root.put("my_uid", myUid);
                root.put("tag_group_id", tagGroupId);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.exitDiscussionGroup", root, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户所属行业
     * @param myUid
     * @param optUid
     * @param callback
     */
    public static void getUserIndustries(String myUid, String optUid, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.get_user_industries", root, callback);
    }

    /**
     * 获取当前以阅读公告的用户
     * @param myUid
     * @param orgId
     * @param userOrgNoticeId
     * @param callback
     */
    public static void getOrgUsersByNoticeRead(String myUid, String orgId, String userOrgNoticeId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("org_id", orgId);
            root.put("user_org_notice_id", userOrgNoticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_users_by_notice_read", root, callback);
    }

    /**
     * 获取管理员所负责的行业
     * @param myUid
     * @param optUid
     * @param callback
     */
    public static void getManagerIndustries(String myUid, String optUid, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.get_manager_industries", root, callback);
    }

    /**
     * 获取该通知的投票数据
     * @param clientCmdId
     * @param myUid
     * @param oriNoticeId
     * @param callback
     */
    public static void getVotesByOriNoticeId(String clientCmdId, String myUid, String oriNoticeId, JsonCallback callback){
        JSONObject root = new JSONObject();
        try {
            // Key insertion order does not matter in a JSON object; client_cmd_id is listed first
            // only by layout.
            root.put("client_cmd_id", clientCmdId);
            root.put("my_uid", myUid);
            root.put("ori_notice_id", oriNoticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.voteHandler.get_votes_by_ori_notice_id", root, callback);
    }

    /**
     * 获取创建组织的所属行业
     * @param myUid
     * @param optUid
     * @param callback
     */
    public static void getCreateOrgIndustries(String myUid, String optUid, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.get_create_org_industries",root,callback);
    }

    /**
     * 获取报名详情
     * @param myUid
     * @param signupId
     * @param clientCmdId
     * @param callback
     */
    public static void getSignupDetail(String myUid, String signupId, String clientCmdId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            // clientCmdId goes only under client_cmd_id here; there is no msg_client_tag in this
            // body.
            root.put("client_cmd_id", clientCmdId);
            root.put("my_uid",myUid);
            root.put("signup_id", signupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.signupHandler.get_signup_detail", root, callback);
    }

    /**
     * 删除自己的标签
     * @param myUid
     * @param userTagIndustryId
     * @param callback
     */
    public static void removeTagIndustryByUserTagIndustryId(String myUid, String userTagIndustryId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("user_tag_industry_id", userTagIndustryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.remove_tag_industry_by_user_tag_industry_id", root, callback);
    }

    /**
     * 发送报名变更确认短信验证码
     * @param myUid
     * @param orderId 未使用
     * @param oId 作为 order_id 发送
     * @param callback
     */
    public static void sendSignupReconfirmSms(String myUid, String orderId, String oId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            // Only oId is sent as order_id; orderId takes no part in the body.
            root.put("order_id", oId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.signupHandler.send_signup_reconfirm_sms", root, callback);
    }

    /**
     * 获取行业登录地址
     * @param myUid
     * @param industryId
     * @param callback
     */
    public static void getIndustryLoginUrl(String myUid, String industryId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("industry_id", industryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.thirdPartyAccessHandler.getIndustryLoginUrl", root, callback);
    }

    /**
     * 获取打分详情
     * @param myUid
     * @param scoreId
     * @param clientCmdId
     * @param callback
     */
    public static void getScoreDetail(String myUid, String scoreId, String clientCmdId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            // Same layout as getSignupDetail, with score_id in place of signup_id.
            root.put("client_cmd_id", clientCmdId);
            root.put("my_uid",myUid);
            root.put("score_id", scoreId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.scoreHandler.get_score_detail", root, callback);
    }

    /**
     * 获取个人账户信息(用户)
     * @param myUid
     * @param optUid
     * @param callback
     */
    public static void getUserAccountInfo(String myUid, String optUid, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("opt_uid", optUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getUserAccountInfo", root, callback);
    }

    /**
     * 获取打分的人员列表
     * @param myUid
     * @param scoreId
     * @param scoreItemId
     * @param callback
     */
    public static void getOrgNoticeScoreUsers(String myUid, String scoreId, String scoreItemId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("score_id", scoreId);
            root.put("score_item_id", scoreItemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.scoreHandler.get_org_notice_score_users", root, callback);
    }

    /**
     * 获取组织账户信息
     * @param myUid
     * @param orgId
     * @param callback
     */
    public static void getOrgAccountInfo(String myUid, String orgId, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid",myUid);
            root.put("org_id", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getOrgAccountInfo", root, callback);
    }

    /**
     * 获取组织服务点
     *
     * @param myUid
     * @param orgId
     * @param sid
     * @param callback
     */
    public static void getOrgServicePoints(String myUid, String orgId, String sid, JsonCallback callback) {
        JSONObject root = new JSONObject();
        try {
            root.put("my_uid", myUid);
            root.put("org_id", orgId);
            // sid is sent under its own key alongside org_id; nothing here checks or combines the
            // two.
            root.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_service_points", root, callback);
    }
}
