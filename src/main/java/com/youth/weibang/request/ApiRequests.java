package com.youth.weibang.request;

import android.text.TextUtils;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.ServerSetting;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.StringUtils2;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ContentValues;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import timber.log.Timber;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import java.io.File;
import com.youth.weibang.def.PosMsgDef;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.util.ContentValuesUtil;
import java.util.HashMap;
import java.util.Map;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.util.JsonHelper;
import android.os.Build;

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

    /**
     * 获取集团账户信息
     */
    public static void getGroupAccountInfo(String myUid, String qid, JsonCallback callback) {
        // A JSONException while filling the parameters is only printed. The request is still sent
        // with whatever keys were set, and the same pattern is used in every request method below.
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getGroupAccountInfo", params, callback);
    }

    /**
     * 获取机构单位服务的所有服务点列表
     */
    public static void getOrgServicePointsAll(String myUid, String orgId, String sid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("sid", sid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_service_points_all", params, callback);
    }

    /**
     * 获取我的分享打赏交易记录
     */
    public static void getSharePaymentTradeList(String myUid, String syncTag, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("sync_tag", syncTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getMySharePaymentTradeList", params, callback);
    }

    /**
     * 获取机构单位服务的所有服务点列表(含默认服务点)
     */
    public static void getOrgServicePointsAllHasDefault(String myUid, String orgId, String sid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("sid", sid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_service_points_all_has_default", params, callback);
    }

    /**
     * 获取通知的频繁刷新数据
     */
    public static void getOrgNoticeFrequentRefreshData(String myUid, String userOrgNoticeId, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("user_org_notice_id", userOrgNoticeId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_notice_frequent_refresh_data", params, callback);
    }

    /**
     * 获取单位服务详情
     */
    public static void getOrgServiceDetail(String myUid, String orgId, String sid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("sid", sid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_service_detail", params, callback);
    }

    /**
     * 获取首屏置顶活动列表
     */
    public static void getFirstScreenTopActivityList(String myUid, String route, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The route argument selects the host for the HTTP post. It is not part of the request
        // body, which carries only my_uid.
        WbSessionClient.getInstance().doPost(route, "wbtopactivity/api/activities/getClientFirstScreenTopActivityList", params, callback, null);
    }

    /**
     * 获取单位服务点下所有客服列表
     */
    public static void getOrgServicePointCsList(String myUid, String orgId, String spid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("spid", spid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_service_point_cs_list", params, callback);
    }

    /**
     * 获取已投票的用户
     */
    public static void getOrgNoticeVotedUsers(String myUid, String voteItemId, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("vote_item_id", voteItemId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.voteHandler.get_org_notice_voted_users", params, callback);
    }

    /**
     * 发送修改用户手机号验证码
     */
    public static void getModifyUserMobileCode(String myUid, String newPhone, String passwordSha1, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("new_phone", newPhone);
            // The password is passed through as the caller's SHA-1 string. No hashing is done
            // here.
            params.put("password_sha1", passwordSha1);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.get_modify_user_mobile_code", params, callback);
    }

    /**
     * 获取报名了的用户
     */
    public static void getOrgNoticeSignupUsers(String myUid, String signupId, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("signup_id", signupId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.signupHandler.get_org_notice_signup_users", params, callback);
    }

    /**
     * 修改用户手机号
     */
    public static void modifyUserMobile(String myUid, String newPhone, String code, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("new_phone", newPhone);
            params.put("code", code);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.modify_user_mobile", params, callback);
    }

    /**
     * VoteListDef集合转成JSONArray
     *
     * @param list 集合
     * @return JSONArray实体
     * @throws JSONException
     */
    public static JSONArray voteListToJsonArray(List<VoteListDef> list) throws JSONException {
        // Null input gives an empty array rather than an exception. A null element inside the list
        // is not checked and would throw on the first getter call.
        if (list == null) {
            return new JSONArray();
        }

        JSONArray jsonArray = new JSONArray();

        for (VoteListDef def : list) {
            Timber.i("voteListToJsonArray >>> vote_title = %s", def.getVoteTitle());
            JSONObject obj = new JSONObject();
            obj.put("vote_type", def.getVoteType());
            obj.put("vote_title", def.getVoteTitle());
            obj.put("vote_content", def.getVoteContent());
            obj.put("min_multiselect", def.getMinMultiSelect());
            // The boolean is sent as 1 or 0, matching the other flag fields such as is_video.
            obj.put("is_multiselect", def.isMultiSelect() ? 1 : 0);
            obj.put("max_multiselect", def.getMaxMultiSelect());
            obj.put("max_vote_count", def.getMaxVoteCount());
            obj.put("one_vote_min_timespace", def.getOneVoteMinTimespace());
            obj.put("vote_top_pic_sid", def.getVoteTopPicSid());
            obj.put("vote_close_time", def.getVoteCloseTime());
            obj.put("anonymous_type", def.getAnonymousType());
            obj.put("vote_result_visible_type", def.getVoteResultVisibleType());

            obj.put("vote_top_pic_filename", def.getVoteTopPicFilename());

            JSONArray voteItemListJsonArray = new JSONArray();

            // A vote with a null item list still gets an empty "vote_item_list" array, so the key
            // is always present in each vote object.
            if (def.voteItemList != null) {
                for (VoteItemDef itemDef : def.voteItemList) {
                    Timber.i("voteListToJsonArray >>> t_text = %s", itemDef.getTextContent());
                    JSONObject objItem = new JSONObject();
                    objItem.put("seq", itemDef.getVoteItemSeq());
                    objItem.put("t_text", itemDef.getTextContent());
                    objItem.put("p_text", itemDef.getPicDesc());
                    objItem.put("p_sid", itemDef.getResourceId());
                    objItem.put("vo_text", itemDef.getVoiceDesc());
                    // The picture and voice entries both take their sid from getResourceId, so an
                    // item carries one resource id under both keys.
                    objItem.put("vo_sid", itemDef.getResourceId());
                    objItem.put("vi_text", itemDef.getVideoDesc());
                    objItem.put("vi_url", itemDef.getVideoUrl());

                    objItem.put("p_filename", itemDef.getPicFileName());
                    objItem.put("vo_filename", itemDef.getVoiceFileName());
                    objItem.put("vo_audio_length", itemDef.getVoiceLength());

                    voteItemListJsonArray.put(objItem);
                }
            }

            obj.put("vote_item_list", voteItemListJsonArray);
            jsonArray.put(obj);
        }

        return jsonArray;
    }

    /**
     * 通过百度地图逆地理编码获取位置信息
     */
    public static void geocodeLocation(double lat, double lng, JsonCallback callback) {
        // The location is formatted as "lat,lng" using Java's default double-to-string conversion.
        // For example, 30.5 and 114.3 become "30.5,114.3".
        String latLng = lat + "," + lng;
        // Output is requested as JSON with pois=0. The response is fetched by a plain HTTP GET
        // rather than the session request channel.
        String query = "geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&location=" + latLng + "&output=json&pois=0";
        String url = ServerSetting.url(AppContext.getInstance(), "https", query, "http://api.map.baidu.com/" + query);
        WbSessionClient.getInstance().httpGet(url, callback);
    }

    /**
     * 获取置顶活动列表
     */
    public static void getTopActivityList(int limit, long timestamp, int type, String route, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", limit);
            params.put("timestamp", timestamp);
            params.put("type", type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This request sends no my_uid. It is paged by limit and timestamp and filtered by type,
        // and the host is chosen by route.
        WbSessionClient.getInstance().doPost(route, "wbtopactivity/api/activities/getTopActivityList", params, callback, null);
    }

    /**
     * 转发邦务通知
     */
    public static void relayOrgNoticeBoard(NoticeParamDef noticeParamDef, JsonCallback callback) {
        // The request body is built entirely by NoticeParamDef.getRelayObject.
        WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.relay_org_notice_board_40", NoticeParamDef.getRelayObject(noticeParamDef), callback);
    }

    /**
     * 添加机构用户
     */
    public static void addOrgUsers(OrgParamDef param, JsonCallback callback) {
        // The request body is built entirely by OrgParamDef.getJSONObject.
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.add_org_users", OrgParamDef.getJSONObject(param), callback);
    }

    /**
     * 提交图片举报
     */
    public static void submitPicsReport(ReportDef param, JsonCallback callback) {

        // An empty or null uid sends the report through the route used without login. Otherwise it
        // goes through the logged-in route. Both routes use the same ReportDef JSON body.
        if (TextUtils.isEmpty(param.getMyUid())) {
            //未登录用户api
            WbSessionClient.getInstance().postToHttpsHost("api3.systemHandler.submitPicsReport", ReportDef.getJSONObject(param), callback);
        } else {
            //已登录用户api
            WbSessionClient.getInstance().postToApi("api.systemHandler.submitPicsReport", ReportDef.getJSONObject(param), callback, null);
        }
    }

    /**
     * 得到开票数据
     */
    public static void getInvoiceData(String myUid, double orderMoney, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // The money is sent as a double, so its value is not rounded here.
            params.put("money", orderMoney);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getInvoiceData", params, callback);
    }

    /**
     * 得到验证码图片
     */
    public static void getValidateCodePic(String myUid, int svgWidth, int svgHeight, int svgFontSize, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("svgWidth", svgWidth);
            params.put("svgHeight", svgHeight);
            params.put("svgFontSize", svgFontSize);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This goes through the route used without login, so it can be called before the user has
        // signed in.
        WbSessionClient.getInstance().postToHttpsHost("api3.systemHandler.getValidateCodePic", params, callback);
    }

    /**
     * 发送短信验证码
     */
    public static void sendSms(String mobile, int type, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            params.put("type", type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This is sent as an HTTP API post rather than a session request, with only the mobile
        // number and the SMS type.
        WbSessionClient.getInstance().dispatchPost("send_sms_safe", params, callback);
    }

    /**
     * 通过系统分享框分享方案
     */
    public static void shareSystemScheme(String myUid, int schemeType, String clientId, SchemeCardDef schemeCardDef, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // device_type is always 1 here. The schemeType argument is sent under the key
            // "version_code".
            params.put("device_type", 1);
            params.put("version_code", schemeType);
            params.put("client_id", clientId);

            // When no scheme card is given, android_system_share_data is omitted, and only the
            // uid, device and client fields are sent.
            if (schemeCardDef != null) {
                Timber.i("systemShareSchemeApi >>> img = %s, url = %s", schemeCardDef.getImgoUrl(), schemeCardDef.getLinkUrl());
                JSONObject shareObj = new JSONObject();
                shareObj.put("app_id", schemeCardDef.getSchemeId());
                shareObj.put("title", schemeCardDef.getTitle());
                shareObj.put("text", schemeCardDef.getSimpleContent());
                shareObj.put("img", schemeCardDef.getImgoUrl());
                shareObj.put("url", schemeCardDef.getLinkUrl());

                params.put("android_system_share_data", shareObj);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().dispatchPost("shareApi/Schema/androidSystemShareT", params, callback);
    }

    /**
     * 获取新ID
     */
    public static void getId(String myUid, int count, String type, JsonCallback callback) {
        // count is sent under the key "type", and the type argument is sent under "tag".
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("type", count);
            json.put("tag", type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This uses requestWithOptions with null options, like the logged-in report route, rather
        // than plain request.
        WbSessionClient.getInstance().postToApi("api.systemHandler.getId", json, callback, null);
    }

    /**
     * 获取账户可用价格
     */
    public static void getMyAccountCanUsePrice(String myUid, int appType, boolean isVideo, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("app_type", appType);
            // The flag is sent as 1 or 0.
            params.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getMyAccountCanUsePrice", params, callback);
    }

    /**
     * 取收藏的消息
     */
    public static void getCollectMsgs(String myUid, long syncTime, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            // sync_time is the caller's last sync point, sent as a long.
            params.put("sync_time", syncTime);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.get_collect_msgs_3_9_0", params, callback);
    }

    /**
     * 修改配置信息
     */
    public static void updateConfig(String myUid, ContentValues values, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", myUid);

            // Only keys present in the ContentValues are copied, so the server receives a partial
            // update of just the changed settings. The interval is read as a string, while the
            // other settings are read as integers.
            if (values.containsKey("show_position_mode")) {
                params.put("show_position_mode", values.getAsInteger("show_position_mode"));
            }

            if (values.containsKey("show_position_precision")) {
                params.put("show_position_precision", values.getAsInteger("show_position_precision"));
            }

            if (values.containsKey("fixed_position_mode")) {
                params.put("fixed_position_mode", values.getAsInteger("fixed_position_mode"));
            }

            if (values.containsKey("upload_position_time_interval")) {
                params.put("upload_position_time_interval", values.getAsString("upload_position_time_interval"));
            }

            if (values.containsKey("pause_upload")) {
                params.put("pause_upload", values.getAsInteger("pause_upload"));
            }

            if (values.containsKey("upload_position_mode")) {
                params.put("upload_position_mode", values.getAsInteger("upload_position_mode"));
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.configHandler.update_config", params, callback);
    }

    /**
     * 通过通知评论设置禁言
     */
    public static void setBannedToPostByNoticeComment(String myUid, BtpUserDef param, boolean isVideo, JsonCallback callback) {
        // When param is null, only my_uid is sent, and is_video is left out as well, because it is
        // set inside the null check.
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            if (param != null) {
                json.put("org_id", param.getOrgId());
                json.put("btp_uid", param.getBtpUid());
                json.put("enter_type", param.getEnterType());
                json.put("enter_title", param.getEnterTitle());
                json.put("btp_user_name",param.getBtpUserName());
                json.put("btp_user_avatar",param.getBtpUserAvatar());
                json.put("btp_org_id",param.getBtpOrgId());
                json.put("btp_org_name",param.getBtpOrgName());
                json.put("dispose_user_name",param.getDisposeUserName());
                json.put("dispose_user_avatar",param.getDisposeUserAvatar());
                // btp_content is added only when a message def is attached. Otherwise the key is
                // absent rather than null.
                if (param.getBtpMsgDef() != null) {
                    json.put("btp_content", BtpMsgDef.parseDef(param.getBtpMsgDef()));
                }
                json.put("is_video", isVideo ? 1 : 0);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_banned_to_post_by_notice_comment", json, callback);
    }

    /**
     * 收藏消息
     */
    public static void collectMsg(String myUid, CollectMsgDef param, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            // When param is null, the request carries only my_uid.
            if (param != null) {
                json.put("msg_id", param.getMsgId());
                json.put("msg_type", param.getMsgType());
                json.put("sender_uid", param.getSenderUid());
                json.put("send_time", param.getSendTime());
                json.put("text_content", param.getTextContent());
                json.put("text_color", param.getTextColor());
                json.put("o_url", param.getOurl());
                json.put("b_url", param.getBurl());
                json.put("file_name", param.getFileName());
                // audio_length and zoom_level are sent as strings by concatenating with an empty
                // string, not as numbers.
                json.put("audio_length", "" + param.getVoiceSize());
                json.put("ds_name", param.getDsName());
                json.put("ds_avatar_url", param.getDsAvatarUrl());
                json.put("recipient_id", param.getRecipientId());
                json.put("recipient_name", param.getRecipientName());
                json.put("card_msg", JsonUtil.parseJsonObject(param.getCardMsgJson()));

                // The pos object is added only when a position def is attached.
                if (param.getPosMsgDef() != null) {
                    JSONObject posJsonObj = new JSONObject();
                    posJsonObj.put("city_id", param.getPosMsgDef().getCityId());
                    posJsonObj.put("city_name", param.getPosMsgDef().getCityName());
                    posJsonObj.put("address", param.getPosMsgDef().getAddress());
                    posJsonObj.put("address_title", param.getPosMsgDef().getAddressTitle());
                    posJsonObj.put("ct", param.getPosMsgDef().getCreateTime());
                    posJsonObj.put("pos_image_url", param.getPosMsgDef().getImageUrl());
                    posJsonObj.put("zoom_level", "" + param.getPosMsgDef().getZoom());

                    // gps is a two-element array in the order latitude, then longitude. For
                    // example, a point at 30.5, 114.3 is sent as [30.5,114.3].
                    List<Double> gpsLst = new ArrayList<>();
                    gpsLst.add(Double.valueOf(param.getPosMsgDef().getLatitude()));
                    gpsLst.add(Double.valueOf(param.getPosMsgDef().getLongitude()));
                    posJsonObj.put("gps", new JSONArray(gpsLst));

                    json.put("pos", posJsonObj);
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.collect_msg", json, callback);
    }

    /**
     * 修改通知图文直播简介
     */
    public static void modifyOrgNoticeShorthand(String myUid, GraphicLiveDef graphicLiveDef, JsonCallback callback) {
        // The body, including the uid, is built by GraphicLiveDef.getModifyObject.
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.modify_org_notice_shorthand", GraphicLiveDef.getModifyObject(myUid, graphicLiveDef), callback);
    }

    /**
     * 获取用户的推荐标签列表
     */
    public static void getRecommendLabelInfoList(String myUid, LabelsDef.LabelType labelType, int labelCount, List<String> existsUserLabelIdList, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // Each label type uses its own pair of keys: a count key and an
            // "exists_..._ids_already" key. The id list is added only when it is non-null and
            // non-empty, so an empty list and null produce the same request.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                params.put("hobby_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_hobby_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                params.put("interest_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_interest_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.NEED == labelType) {
                params.put("need_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_need_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                params.put("tag_tutor_demand_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_tutor_demand_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                params.put("tag_tutor_supply_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_tutor_supply_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                params.put("tag_qnzs_problem_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_qnzs_problem_ids_already", new JSONArray(existsUserLabelIdList));
                }
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                params.put("tag_qnzs_answer_count", labelCount);
                if (existsUserLabelIdList != null && existsUserLabelIdList.size() > 0) {
                    params.put("exists_tag_qnzs_answer_ids_already", new JSONArray(existsUserLabelIdList));
                }
            }
            // my_uid is added after the type-specific keys, so it is present even when the label
            // type matches no branch.
            params.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The request route is chosen from the same label type as the parameter keys above, so the
        // two if-chains must stay in step. A label type that matches none of the branches sends no
        // request at all, and the callback is never called.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.get_recommend_hobby_info_list", params, callback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.get_recommend_interest_info_list", params, callback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.get_recommend_need_info_list", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.get_recommend_tag_tutor_demand_info_list", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.get_recommend_tag_tutor_supply_info_list", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.get_recommend_tag_qnzs_problem_info_list", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.get_recommend_tag_qnzs_answer_info_list", params, callback);
        }
    }

/**
 * 向服务器发送请求的封装
 */

    /**
     * 获取标签列表
     * @param uid
     * @param type
     * @param jsonCallback
     */
    public static void getLabelNames(String uid, LabelsDef.LabelType type, JsonCallback jsonCallback) {
        // If building the body fails, the method returns without sending. In that case the
        // callback is never invoked.
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", uid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        // Each label type maps to its own server route, and every branch passes the same body,
        // which holds only "my_uid". A type that matches none of the branches, including null,
        // sends nothing and leaves the callback uncalled.
        if(LabelsDef.LabelType.HOBBY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.get_hobby_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.get_interest_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.get_need_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.get_tag_tutor_demand_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.get_tag_tutor_supply_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.get_tag_qnzs_problem_names_by_auth", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.get_tag_qnzs_answer_names_by_auth", object, jsonCallback);
            return;
        }
    }

    /**
     * 添加一条标签信息
     * @param uid
     * @param type
     * @param labelName
     * @param jsonCallback
     */
    public static void addLabel(String uid, LabelsDef.LabelType type, String labelName, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        try {
            // The name key differs per label type and must match the route chosen in the second
            // chain below. Both chains have to list the types in step. A type with no match gets
            // no name key here and no request below.
            if(LabelsDef.LabelType.HOBBY == type)
            {
                object.put("hobby_name", labelName);               //标签名称
            }
            else if(LabelsDef.LabelType.GOODAT == type)
            {
                object.put("interest_name", labelName);
            }
            else if(LabelsDef.LabelType.NEED == type)
            {
                object.put("need_name", labelName);
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == type)
            {
                object.put("tag_tutor_demand_name", labelName);
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == type)
            {
                object.put("tag_tutor_supply_name", labelName);
            }
            else if(LabelsDef.LabelType.YOUTH_QUIZ == type)
            {
                object.put("tag_qnzs_problem_name", labelName);
            }
            else if(LabelsDef.LabelType.YOUTH_ANS == type)
            {
                object.put("tag_qnzs_answer_name", labelName);
            }
            // "my_uid" is added after the type-specific key. If the put above throws, the catch
            // does not return, so the request is still sent without the uid.
            object.put("my_uid", uid);                 //我的uid
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The logged body is the same object that is posted, so the log reflects exactly what is
        // sent.
        AppLogger.log("addLabelApi", object.toString());
        if(LabelsDef.LabelType.HOBBY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.add_hobby_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.add_interest_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.add_need_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.add_tag_tutor_demand_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.add_tag_tutor_supply_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.add_tag_qnzs_problem_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == type)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.add_tag_qnzs_answer_by_uid", object, jsonCallback);
            return;
        }
    }

    /**
     * 修改标签对应的自我评价
     * @param uid
     * @param labelType
     * @param labelId
     * @param assessment
     * @param jsonCallback
     */
    public static void modifySelfAssessment(String uid, LabelsDef.LabelType labelType, String labelId, String assessment, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        try {
            // Each type uses its own relation id key ("user_..._id"). This is the id of the user's
            // link to the label, and the key must agree with the route picked in the matching
            // branch below.
            if(LabelsDef.LabelType.HOBBY == labelType)
            {
                object.put("user_hobby_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.GOODAT == labelType)
            {
                object.put("user_interest_id", labelId);                    //标签id
            }
            else if(LabelsDef.LabelType.NEED == labelType)
            {
                object.put("user_need_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
            {
                object.put("user_tag_tutor_demand_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
            {
                object.put("user_tag_tutor_supply_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
            {
                object.put("user_tag_qnzs_problem_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
            {
                object.put("user_tag_qnzs_answer_id", labelId);                     //标签id
            }
            object.put("my_uid", uid);                 //我的uid
            // Unlike getLabelNames, a JSON failure here does not stop the send; whatever keys were
            // set before the failure go out.
            object.put("self_assessment", assessment);   // 自我评价
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.modify_self_assessment_by_user_hobby_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.modify_self_assessment_by_user_interest_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.modify_self_assessment_by_user_need_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.modify_self_assessment_by_user_tag_tutor_demand_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.modify_self_assessment_by_user_tag_tutor_supply_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.modify_self_assessment_by_user_tag_qnzs_problem_id", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.modify_self_assessment_by_user_tag_qnzs_answer_id", object, jsonCallback);
            return;
        }
    }

    /**
     * 对某类标签开启/禁用评论功能
     * @param uid
     * @param labelType
     * @param labelId
     * @param isForbidComment
     * @param jsonCallback
     */
    public static void setLabelCommentForbidden(String uid, LabelsDef.LabelType labelType, String labelId, boolean isForbidComment, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        try {
            if(LabelsDef.LabelType.HOBBY == labelType)
            {
                object.put("user_hobby_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.GOODAT == labelType)
            {
                object.put("user_interest_id", labelId);                    //标签id
            }
            else if(LabelsDef.LabelType.NEED == labelType)
            {
                object.put("user_need_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
            {
                object.put("user_tag_tutor_demand_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
            {
                object.put("user_tag_tutor_supply_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
            {
                object.put("user_tag_qnzs_problem_id", labelId);                     //标签id
            }
            else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
            {
                object.put("user_tag_qnzs_answer_id", labelId);                     //标签id
            }
            object.put("my_uid", uid);                 //我的uid
            // The flag is sent as 1 or 0, not as a JSON boolean.
            object.put("is_forbid_comment", isForbidComment ? 1 : 0);  // 是否禁止评论
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // This method, unlike the other label setters, abandons the request when the body
            // cannot be built.
            return;
        }
        AppLogger.log("disableCommentsApi", object.toString());
        // Every type posts to its "modify_..._relation" route, which receives both the relation id
        // and the comment flag.
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.modify_user_hobby_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.modify_user_interest_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.modify_user_need_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.modify_user_tag_tutor_demand_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.modify_user_tag_tutor_supply_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.modify_user_tag_qnzs_problem_relation", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.modify_user_tag_qnzs_answer_relation", object, jsonCallback);
            return;
        }
    }

    /**
     * 根据多条标签信息获取多个随机用户
     * @param uid
     * @param labelType
     * @param labelNames
     * @param limit
     * @param cityId
     * @param isOnlyVolunteer
     * @param existUids
     * @param jsonCallback
     */
    public static void getRandomUserListByLabel(String uid, LabelsDef.LabelType labelType, List<String> labelNames, int limit, String cityId, boolean isOnlyVolunteer, List<String> existUids, JsonCallback jsonCallback) {
        JSONObject object = new JSONObject();
        JSONArray labelNameArray;
        // Building the array happens outside the try block, since this JSONArray constructor does
        // not declare JSONException.
        labelNameArray = new JSONArray(labelNames);
        try{
            object.put("tagNames", labelNameArray);
            object.put("my_uid", uid);                       //我的uid
            // The result cap is sent as "user_count"; no bound is checked on the client side.
            object.put("user_count", limit);
            object.put("city_id", cityId);
            // Boolean flags in this payload are encoded as 1 or 0.
            object.put("only_show_volunteer", isOnlyVolunteer ? 1 : 0);

            // The exclusion list is only attached when it has entries. A null or empty list leaves
            // the key out rather than sending an empty array.
            if (existUids != null && existUids.size() > 0)
                object.put("exists_uids_already", new JSONArray(existUids));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.get_user_list_by_hobby_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.get_user_list_by_interest_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.get_user_list_by_need_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.get_user_list_by_tag_tutor_demand_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.get_user_list_by_tag_tutor_supply_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.get_user_list_by_tag_qnzs_problem_name_random", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.get_user_list_by_tag_qnzs_answer_name_random", object, jsonCallback);
            return;
        }
    }

    /**
     * 设置标签的标签数据
     * @param uid
     * @param labelType
     * @param tagNameList
     * @param jsonCallback
     */
    public static void setLabelTags(String uid, LabelsDef.LabelType labelType, List<String> tagNameList, JsonCallback jsonCallback)
    {
        JSONObject object = new JSONObject();
        try{
            object.put("my_uid", uid);                       //我的uid
            object.put("tagNames", new JSONArray(tagNameList));

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // All types share the route name "set_tags_by_uid" and differ only in the handler prefix.
        // The body carries the full tag list each time.
        if(LabelsDef.LabelType.HOBBY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.GOODAT == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.NEED == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_DEMAND == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.TUTOR_SUPPLY == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_QUIZ == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
        else if(LabelsDef.LabelType.YOUTH_ANS == labelType)
        {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.set_tags_by_uid", object, jsonCallback);
            return;
        }
    }

    /**
     * 修改机构通知信息
     * @param uid
     * @param paramDef
     * @param jsonCallback
     */
    public static void modifyOrgNotice(String uid, NoticeParamDef paramDef, JsonCallback jsonCallback) {
        // The body is built entirely by NoticeParamDef.getModifyObject. This method only chooses
        // the route.
        JSONObject object = NoticeParamDef.getModifyObject(uid, paramDef);
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.modify_org_notice", object, jsonCallback);
    }

    /**
     * 编辑服务
     * @param uid
     * @param serviceDef
     * @param categoryName
     * @param callback
     */
    public static void editService(String uid, OrgServiceDef serviceDef, List<String> categoryName, JsonCallback callback)
    {
        JSONObject content = new JSONObject();
        try
        {
            content.put("my_uid", uid);
            content.put("org_id", serviceDef.getOrgId());
            content.put("sid", serviceDef.getServiceId());
            content.put("s_name", serviceDef.getServiceName());
            content.put("s_introduction", serviceDef.getServiceIntroduction());
            content.put("s_top_pic_url", serviceDef.getTopPicUrl());
            content.put("dtp", serviceDef.getDtp());
            // The category key always goes out, but its type changes. It is a JSON array when
            // categories exist and an empty string when the list is null or empty.
            content.put("c_name", (categoryName != null && categoryName.size() > 0) ? new JSONArray(categoryName) : "");
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.edit_service", content, callback);
    }

    /**
     * 添加服务点的活动
     * @param uid
     * @param def
     * @param callback
     */
    public static void addServicePointActivity(String uid, OrgServicePointActDef def, JsonCallback callback)
    {
        JSONObject content = new JSONObject();
        try
        {
            content.put("my_uid", uid);
            content.put("org_id", def.getOrgId());
            content.put("sid", def.getServiceId());
            content.put("spid", def.getPointId());
            content.put("act_name", def.getActName());
            content.put("act_introduction", def.getActIntroduction());
            content.put("act_beginTime", def.getActBeginTime());
            content.put("act_endTime", def.getActEndTime());
            content.put("act_bigPic", def.getActBigPic());
            content.put("act_pic", def.getActPic());
            content.put("share_introduction", def.getShareIntro());
            // The share switch is sent as 1 or 0.
            content.put("whether_can_share", def.isShareOnOff() ? 1 : 0);

            // The single activity function and its sign-up settings are wrapped in one-element
            // arrays. The payload is a list form even though only one entry is sent here.
            List<String> actFuncs = new ArrayList<>();
            actFuncs.add(def.getActFunc());
            content.put("act_fun",new JSONArray(actFuncs));
            JSONArray actFunData = new JSONArray();
            JSONObject signUpInfo = new JSONObject();
            // The sign-up limits are nested inside one object in "act_fun_data" rather than being
            // placed at the top level of the request.
            signUpInfo.put("peopleNumberLimit", def.getSignpeopleNumberLimit());
            signUpInfo.put("endTimeLimit",  def.getSignEndTimeLimit());
            signUpInfo.put("maleNumberLimit",  def.getMaleNumberLimit());
            signUpInfo.put("femaleNumberLimit",  def.getFemaleNumberLimit());
            // The user input items are built from the activity's tag defs by
            // VideoTagDef.parseDefs.
            signUpInfo.put("userInputItems", VideoTagDef.parseDefs(def.getTagDefs()));
            actFunData.put(signUpInfo);
            content.put("act_fun_data", actFunData);

            //多张轮播图
            if (!TextUtils.isEmpty(def.getActImgUrls())) {
                // String.split drops trailing empty strings but keeps inner ones. For example,
                // "a.jpg,b.jpg," gives two entries, while "a.jpg,,b.jpg" gives three, the middle
                // one empty. The empty check above means the key is left out entirely when there
                // are no image URLs.
                String[] actImgUrls = def.getActImgUrls().split(",");
                JSONArray imgUrls = new JSONArray();
                if (actImgUrls != null && actImgUrls.length > 0) {
                    for (String imgUrl : actImgUrls) {
                        imgUrls.put(imgUrl);
                    }
                }
                content.put("act_img_urls", imgUrls);
            }

            //轮播图的连接
            if (def.getImgLinks() != null && def.getImgLinks().size() > 0) {
                content.put("act_img_links", new JSONArray(def.getImgLinks()));
            } else {
                content.put("act_img_links", new JSONArray());
            }
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.add_service_point_activity", content, callback);
    }

    /**
     * 编辑服务点信息
     * @param uid
     * @param pointDef
     * @param phoneNums
     * @param callback
     */
    public static void editServicePoint(String uid, OrgServicePointDef pointDef, List<String> phoneNums,JsonCallback callback)
    {
        JSONObject content = new JSONObject();
        try
        {
            content.put("my_uid", uid);
            content.put("spid", pointDef.getPointId());
            content.put("sp_name", pointDef.getPointName());
            content.put("sp_introduction", pointDef.getPointIntroduction());
            // Every boolean field of the service point is encoded as 1 or 0 before sending.
            content.put("is_end", pointDef.isEnd() ? 1 : 0);
            content.put("share_introduction", pointDef.getShareIntro());
            content.put("whether_can_share", pointDef.isShareOnOff() ? 1 : 0);
            content.put("whether_show_visit_count", pointDef.isShowVisitCount() ? 1 : 0);
            content.put("open_fast_reg", pointDef.isOpenFastReg() ? 1 : 0);
            content.put("show_type", pointDef.getShowType());

            // Picture URLs and target URLs are pushed in the same loop, so index i of
            // "sp_top_pic_url" and index i of "sp_top_pic_link" always describe the same link
            // entry. Keep them in one loop so the two arrays stay parallel and equal in length.
            // With no link defs, both are sent as empty arrays rather than being left out.
            List<NoticeExternalLinkDef> linkDefs = pointDef.getLinkDefs();
            JSONArray picUrls = new JSONArray();
            JSONArray linkUrls = new JSONArray();
            if (linkDefs != null && linkDefs.size() > 0) {
                for (NoticeExternalLinkDef linkDef : linkDefs) {
                    picUrls.put(linkDef.getPicUrl());
                    linkUrls.put(linkDef.getTargetUrl());
                }
            }
            content.put("sp_top_pic_url", picUrls);
            content.put("sp_top_pic_link", linkUrls);

            JSONObject spAddr = new JSONObject();
            spAddr.put("city_id", pointDef.getCityId());
            // Coordinates go out as a two-element array in the order latitude, then longitude. The
            // server side reads them by position, so swapping the two adds would silently move the
            // point.
            spAddr.put("city_name", pointDef.getCityName());
            spAddr.put("address", pointDef.getAddress());
            spAddr.put("address_title", pointDef.getAddressTitle());
            // The creation time is stored under the address object as "ct", not at the top level.
            spAddr.put("ct", pointDef.getCreateTime());
            List<Double> gpsList = new ArrayList<>();
            gpsList.add(pointDef.getLatitude());
            gpsList.add(pointDef.getLongitude());
            spAddr.put("gps", new JSONArray(gpsList));
            content.put("sp_pos", spAddr);
            // A null or empty phone list is sent as an empty array, so the key is always present.
            content.put("sp_phones", (phoneNums != null && phoneNums.size() > 0) ? new JSONArray(phoneNums) : new JSONArray());
        }
        catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.edit_service_point", content, callback);
    }

    /**
     * 获取新对话
     * @param uid
     * @param callback
     */
    public static void getNewConversation(String uid, JsonCallback callback)
    {
        // Like getLabelNames, this method returns without posting if the body cannot be built.
        JSONObject object = new JSONObject();
        try
        {
            object.put("my_uid", uid);
        }catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getBrandNewConversation", object, callback);
    }

    /**
     * 上传文件
     * @param url
     * @param file
     * @param callback
     */
    public static void uploadFile(String url, File file, ConnectionCallback callback)
    {
        // An empty URL or a null file returns at once, and the callback is never called.
        if(TextUtils.isEmpty(url) || file == null)
            return;
        // Both the URL and the file are handed straight to the session client.
        WbSessionClient.getInstance().download(url, file, callback);
    }

    /**
     * 个人之间转账
     * @param uid
     * @param optUid
     * @param amount
     * @param remarks
     * @param passWord
     * @param callback
     */
    public static void transferBetweenPersons(String uid, String optUid, double amount, String remarks, String passWord, JsonCallback callback)
    {
        JSONObject object = new JSONObject();
        // Keys are added in this order, so a failure partway leaves only the keys before it in the
        // request.
        try {
            object.put("my_uid", uid);
            object.put("opt_uid", optUid);
            object.put("password", passWord);
            // JSONObject.put rejects NaN and infinite doubles with a JSONException. In that case
            // "remarks" is never added, and because the catch does not return, the request still
            // goes out without "money" or "remarks".
            object.put("money", amount);
            object.put("remarks", remarks);
        }catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTransferBetweenPerson", object, callback);
    }

    /**
     * Fetches one-to-one messages with another user, one page at a time. The page index and size
     * are passed through unchanged, with no range check.
     */
    public static void getO2oMsgList(String uid, String optUid, int pageIndex, int pageSize, JsonCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", uid);
            object.put("opt_uid", optUid);
            object.put("page_index", pageIndex);
            object.put("page_size", pageSize);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.get_o2o_msg_list_by_page", object, callback);
    }


    /**
     * 根据起止序号获取收入支出列表
     * @param uid
     * @param optUid
     * @param start_seq
     * @param end_seq
     * @param get_type
     * @param callback
     */
    public static void getUserTradeList(String uid, String optUid, int start_seq, int end_seq, String get_type, JsonCallback callback) {
        // The start and end sequence numbers are sent exactly as given, with no ordering check.
        // The type string is passed through as is, and a null value leaves that key out.
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", uid);
            object.put("opt_uid", optUid);
            object.put("start_seq", start_seq);
            object.put("end_seq", end_seq);
            object.put("get_type", get_type);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getUserTradeListBySeq", object, callback);
    }

/**
 * 向后台发送消息, 并获取回复的类
 *
 */

    /**
     * Sends the caller's range and filters unchanged. If building the JSON fails, the request is
     * still posted with whichever keys were added before the failure.
     */
    public static void sendOrgTradeListBySeq(String myUid, String orgId, int startSeq, int endSeq, String getType, String shareMediaId, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("my_uid", myUid);
            param.put("org_id", orgId);
            param.put("start_seq", startSeq);
            param.put("end_seq", endSeq);
            param.put("get_type", getType);
            param.put("share_media_id", shareMediaId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "api.walletHandler.getOrgTradeListBySeq";

        WbSessionClient.getInstance().postToDispatch(route, param, callback);
    }
    /**
     * 发送带位置的活动消息
     */
    public static void sendActivityMsgWithPos(String myUid, String activityId, int msgType, PosMsgDef posDefNeeded, String clientCmdId, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("client_cmd_id", clientCmdId);
            param.put("msg_client_tag", clientCmdId);
            param.put("my_uid", myUid);
            param.put("activity_id", activityId);
            param.put("msg_type", msgType);

            // With no position the "pos" object is left out entirely rather than sent empty.
            if (null != posDefNeeded) {
                JSONObject posJson = new JSONObject();
                posJson.put("city_id", posDefNeeded.getCityId());
                posJson.put("city_name", posDefNeeded.getCityName());
                posJson.put("address", posDefNeeded.getAddress());
                posJson.put("address_title", posDefNeeded.getAddressTitle());
                posJson.put("ct", posDefNeeded.getCreateTime());
                posJson.put("pos_image_url", posDefNeeded.getImageUrl());

                // The server reads gps as a two-element array in latitude, longitude order.
                // Swapping the two adds would move the point without any error.
                List<Double> gps = new ArrayList<>();
                gps.add(posDefNeeded.getLatitude());
                gps.add(posDefNeeded.getLongitude());
                posJson.put("gps", new JSONArray(gps));

                param.put("pos", posJson);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "api.activityHandler.send_activity_msg";
        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * tidFlags is used as the JSON key itself, so the caller picks which config flag is written.
     * opt_uid is always set to myUid.
     */
    public static void updateConfig(String myUid, String tidFlags, int newFlag, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            /* 如果没有 myUid 参数, 加入 myUid 参数 */
            if (!param.has("my_uid")) {
                param.put("my_uid", myUid);
            }

            /* 如果没有 optUid 参数, 加入 optUid 参数 */
            if (!param.has("opt_uid")) {
                param.put("opt_uid", myUid);
            }

            /* 把新的标签位参数加入JSONObject */
            param.put(tidFlags, newFlag);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "api.configHandler.update_config";

        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 发送活动图片消息
     */
    public static void sendActivityImgMsg(String myUid, String activityId, int msgType, String imgUrl, String clientCmdId, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("my_uid", myUid);
            param.put("activity_id", activityId);
            param.put("msg_type", msgType);
            param.put("img_url", imgUrl);
            // As in the position message, client_cmd_id and msg_client_tag carry the same value.
            param.put("client_cmd_id", clientCmdId);
            param.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "api.activityHandler.send_activity_msg";
        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 获取指定产业ID大小的推荐产业ID列表
     */
    public static void getRecommendTagIndustryList(String myUid, String industryId, int tagIndustryCount, List<String> existsTagIndustryIdsAlready, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("my_uid", myUid);
            param.put("industry_id", industryId);
            param.put("tag_industry_count", tagIndustryCount);

            // A null or empty list is not sent as []. The key is omitted, so the server sees no
            // exclusions either way.
            if (null != existsTagIndustryIdsAlready && existsTagIndustryIdsAlready.size() > 0) {
                param.put("exists_tag_industry_ids_already", new JSONArray(existsTagIndustryIdsAlready));
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "api.tagIndustryHandler.get_recommend_tag_industry_info_list";
        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 上传最后一次观看时间
     *
     * @param myUid                用户UID
     * @param noticeId             通知ID
     * @param lastWatchVideoTime   最后一次观看时间
     * @param maxWatchVideoTime    最大观看时间
     * @param callback             回调方法
     */
    public static void uploadLastWatchVideoTime(String myUid, String noticeId, long lastWatchVideoTime, long maxWatchVideoTime, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("my_uid", myUid);
            param.put("notice_id", noticeId);
            param.put("last_watch_video_time", lastWatchVideoTime);
            param.put("max_watch_video_time", maxWatchVideoTime);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "api.orgNoticeHandler.uploadLastWatchVideoTime";
        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 生成机构二维码
     */
    public static void genOrgQrCode(String myUid, String orgId, long expiredTime, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("my_uid", myUid);
            param.put("org_id", orgId);
            param.put("expired_time", expiredTime);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "api.systemHandler.genOrgQRCode";

        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 获取我们发布过的评论列表
     */
    public static void getCommentsByUid(String myUid, String optUid, LabelsDef.LabelType labelType, int skip, int limit, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("my_uid", myUid);
            param.put("opt_uid", optUid);
            param.put("skip", skip);
            param.put("limit", limit);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "";

        // The log line is written before the route is resolved, so it appears even when no request
        // is sent.
        AppLogger.log("getMyCommentsApi", param.toString());

        // Each label type maps to its own handler. A type not listed here, or a null labelType,
        // leaves route empty.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            route = "api.hobbyHandler.get_hobby_comments_by_uid";
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            route = "api.interestHandler.get_interest_comments_by_uid";
        } else if (LabelsDef.LabelType.NEED == labelType) {
            route = "api.needHandler.get_need_comments_by_uid";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            route = "api.tagTutorDemandHandler.get_tag_tutor_demand_comments_by_uid";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            route = "api.tagTutorSupplyHandler.get_tag_tutor_supply_comments_by_uid";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            route = "api.tagQnzsProblemHandler.get_tag_qnzs_problem_comments_by_uid";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            route = "api.tagQnzsAnswerHandler.get_tag_qnzs_answer_comments_by_uid";
        }

        // With no route the method returns without posting, so callback is never invoked. Callers
        // must not wait on it in that case.
        if (route.isEmpty()) {
            return;
        }

        WbSessionClient.getInstance().postToDispatch(route, param, callback);
    }


    /**
     * 获取我们发布的分组列表
     */
    public static void getInfoListByUid(String myUid, String optUid, LabelsDef.LabelType labelType, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            param.put("my_uid", myUid);
            param.put("opt_uid", optUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "";

        // Same label-to-handler mapping as getCommentsByUid. A new label type has to be added to
        // every such chain in this class.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            route = "api.hobbyHandler.get_hobby_info_list_by_uid";
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            route = "api.interestHandler.get_interest_info_list_by_uid";
        } else if (LabelsDef.LabelType.NEED == labelType) {
            route = "api.needHandler.get_need_info_list_by_uid";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            route = "api.tagTutorDemandHandler.get_tag_tutor_demand_info_list_by_uid";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            route = "api.tagTutorSupplyHandler.get_tag_tutor_supply_info_list_by_uid";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            route = "api.tagQnzsProblemHandler.get_tag_qnzs_problem_info_list_by_uid";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            route = "api.tagQnzsAnswerHandler.get_tag_qnzs_answer_info_list_by_uid";
        }

        // An unmatched labelType returns silently and the callback never fires.
        if (route.isEmpty()) {
            return;
        }

        WbSessionClient.getInstance().postToDispatch(route, param, callback);
    }

    /**
     * 获取标签的评论
     */
    public static void getCommentsByLabelId(String myUid, String optUid, LabelsDef.LabelType labelType, String tagId, int skip, int limit, long timestamp, String sortType, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            // The key for tagId depends on the label type. For example, HOBBY sends it as
            // user_hobby_id, and NEED sends it as user_need_id.
            String tagIdName = "";
            if (LabelsDef.LabelType.HOBBY == labelType) {
                tagIdName = "user_hobby_id";
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                tagIdName = "user_interest_id";
            } else if (LabelsDef.LabelType.NEED == labelType) {
                tagIdName = "user_need_id";
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                tagIdName = "user_tag_tutor_demand_id";
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                tagIdName = "user_tag_tutor_supply_id";
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                tagIdName = "user_tag_qnzs_problem_id";
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                tagIdName = "user_tag_qnzs_answer_id";
            }

            // For an unmatched type tagId is not sent at all. The route check below then stops the
            // request anyway.
            if (!tagIdName.isEmpty()) {
                param.put(tagIdName, tagId);
            }
            param.put("my_uid", myUid);
            param.put("opt_uid", optUid);
            param.put("skip", skip);
            param.put("limit", limit);
            param.put("timestamp", timestamp);
            param.put("sort_type", sortType);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "";

        // Logged before the route check, so a request that is never sent can still appear in the
        // log.
        AppLogger.log("getUserLabelCommentsApi", param.toString());

        if (LabelsDef.LabelType.HOBBY == labelType) {
            route = "api.hobbyHandler.get_comments_by_user_hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            route = "api.interestHandler.get_comments_by_user_interest_id";
        } else if (LabelsDef.LabelType.NEED == labelType) {
            route = "api.needHandler.get_comments_by_user_need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            route = "api.tagTutorDemandHandler.get_comments_by_user_tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            route = "api.tagTutorSupplyHandler.get_comments_by_user_tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            route = "api.tagQnzsProblemHandler.get_comments_by_user_tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            route = "api.tagQnzsAnswerHandler.get_comments_by_user_tag_qnzs_answer_id";
        }

        // No route means no request and no callback.
        if (route.isEmpty()) {
            return;
        }

        WbSessionClient.getInstance().postToDispatch(route, param, callback);
    }

    /**
     * 发起标签自我评定请求
     */
    public static void judgeQnzsSelfAssessment(String myUid, String optUid, LabelsDef.LabelType labelType, String tagId, int status, long lastMsgTime, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                param.put("user_tag_qnzs_problem_id", tagId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                // last_msg_time is sent only for answers. Quiz assessments omit it even when
                // lastMsgTime is set.
                param.put("user_tag_qnzs_answer_id", tagId);
                param.put("last_msg_time", lastMsgTime);
            }

            param.put("my_uid", myUid);
            param.put("opt_uid", optUid);
            param.put("status", status);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "";

        if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            route = "api.tagQnzsProblemHandler.juadge_user_tag_qnzs_problem_self_assessment";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            route = "api.tagQnzsAnswerHandler.juadge_user_tag_qnzs_answer_self_assessment";
        }

        // For any other label type the method returns, and callback is never called.
        if (route.isEmpty()) {
            return;
        }

        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 发起标签自我评定请求
     */
    public static void judgeUserTagIndustrySelfAssessment(String myUid, String optUid, LabelsDef.LabelType labelType, String tagId, int status, JsonCallback callback) {

        JSONObject param = new JSONObject();
        try {
            // Same type-to-key mapping as getCommentsByLabelId. The key name and the route below
            // must name the same label kind.
            String tagIdName = "";
            if (LabelsDef.LabelType.HOBBY == labelType) {
                tagIdName = "user_hobby_id";
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                tagIdName = "user_interest_id";
            } else if (LabelsDef.LabelType.NEED == labelType) {
                tagIdName = "user_need_id";
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                tagIdName = "user_tag_tutor_demand_id";
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                tagIdName = "user_tag_tutor_supply_id";
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                tagIdName = "user_tag_qnzs_problem_id";
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                tagIdName = "user_tag_qnzs_answer_id";
            }

            if (!tagIdName.isEmpty()) {
                param.put(tagIdName, tagId);
            }
            param.put("my_uid", myUid);
            param.put("opt_uid", optUid);
            param.put("status", status);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Logged before the route is chosen, so an unmatched type is still logged.
        AppLogger.log("doGoodOrBadReviewApi", param.toString());

        String route = "";
        if (LabelsDef.LabelType.HOBBY == labelType) {
            route = "api.hobbyHandler.juadge_user_hobby_self_assessment";
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            route = "api.interestHandler.juadge_user_interest_self_assessment";
        } else if (LabelsDef.LabelType.NEED == labelType) {
            route = "api.needHandler.juadge_user_need_self_assessment";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            route = "api.tagTutorDemandHandler.juadge_user_tag_tutor_demand_self_assessment";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            route = "api.tagTutorSupplyHandler.juadge_user_tag_tutor_supply_self_assessment";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            route = "api.tagQnzsProblemHandler.juadge_user_tag_qnzs_problem_self_assessment";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            route = "api.tagQnzsAnswerHandler.juadge_user_tag_qnzs_answer_self_assessment";
        }

        // Unmatched label type: nothing is posted and callback does not run.
        if (route.isEmpty()) {
            return;
        }

        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 发起文字评论
     */
    public static void launchTextComment(String myUid, String optUid, LabelsDef.LabelType labelType, String tagId, String msgContent, Boolean isAnonymous, JsonCallback callback) {
        JSONObject param = new JSONObject();
        try {
            // The key for tagId follows the label type, the same mapping used by the other comment
            // calls.
            String tagIdName = "";
            if (LabelsDef.LabelType.HOBBY == labelType) {
                tagIdName = "user_hobby_id";
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                tagIdName = "user_interest_id";
            } else if (LabelsDef.LabelType.NEED == labelType) {
                tagIdName = "user_need_id";
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                tagIdName = "user_tag_tutor_demand_id";
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                tagIdName = "user_tag_tutor_supply_id";
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                tagIdName = "user_tag_qnzs_problem_id";
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                tagIdName = "user_tag_qnzs_answer_id";
            }

            if (!tagIdName.isEmpty()) {
                param.put(tagIdName, tagId);
            }
            param.put("my_uid", myUid);
            param.put("opt_uid", optUid);
            param.put("msg_content", msgContent);
            // isAnonymous is unboxed here, so it must be non-null. Only JSONException is caught,
            // so a null would escape this method. The server receives 1 or 0, not a JSON boolean.
            param.put("is_anonymous", isAnonymous ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        String route = "";
        if (LabelsDef.LabelType.HOBBY == labelType) {
            route = "api.hobbyHandler.launch_hobby_text_comment_by_user_hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            route = "api.interestHandler.launch_interest_text_comment_by_user_interest_id";
        } else if (LabelsDef.LabelType.NEED == labelType) {
            route = "api.needHandler.launch_need_text_comment_by_user_need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            route = "api.tagTutorDemandHandler.launch_tag_tutor_demand_text_comment_by_user_tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            route = "api.tagTutorSupplyHandler.launch_tag_tutor_supply_text_comment_by_user_tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            route = "api.tagQnzsProblemHandler.launch_tag_qnzs_problem_text_comment_by_user_tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            route = "api.tagQnzsAnswerHandler.launch_tag_qnzs_answer_text_comment_by_user_tag_qnzs_answer_id";
        }

        // No route means no request and no callback.
        if (route.isEmpty()) {
            return;
        }

        WbSessionClient.getInstance().postToDispatch(route, param, callback);

    }

    /**
     * 发起语音评论
     */
    public static void launchVoiceComment(String myUid, String optUid, LabelsDef.LabelType labelType,
                                          String tagId, String fileId, String fileName, long fileSize,
                                          String desContent, String desColor, long fileCTime, long fileMTime,
                                          int audioLength, Boolean isAnonymous, JsonCallback callback) {
        JSONObject param = new JSONObject();
        try {
            String tagIdName = "";
            if (LabelsDef.LabelType.HOBBY == labelType) {
                tagIdName = "user_hobby_id";
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                tagIdName = "user_interest_id";
            } else if (LabelsDef.LabelType.NEED == labelType) {
                tagIdName = "user_need_id";
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                tagIdName = "user_tag_tutor_demand_id";
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                tagIdName = "user_tag_tutor_supply_id";
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                tagIdName = "user_tag_qnzs_problem_id";
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                tagIdName = "user_tag_qnzs_answer_id";
            }

            if (!tagIdName.isEmpty()) {
                param.put(tagIdName, tagId);
            }
            param.put("my_uid", myUid);
            param.put("opt_uid", optUid);
            param.put("file_name", fileName);
            param.put("file_size", fileSize);
            param.put("audio_length", audioLength);
            param.put("description_content", desContent);
            param.put("description_color", desColor);
            param.put("file_create_time", fileCTime);
            param.put("file_modify_time", fileMTime);
            param.put("is_anonymous", isAnonymous ? 1 : 0);

            // The log holds every field except the one added after it.
            AppLogger.log("sendAudioLabelCommentHttpApi", param.toString());

            // added after logging, so it is left out of the log line
            param.put("msg_content", fileId);

        } catch (JSONException e) {
            // Unlike the other methods, a JSON failure here aborts the send entirely. A partial
            // voice comment is never posted, and callback is not called.
            ThrowableExtension.printStackTrace(e);
            return;
        }

        // Voice comments go to api2 routes, not the api routes the text comments use. The handler
        // names otherwise follow the same pattern.
        String route = "";
        if (LabelsDef.LabelType.HOBBY == labelType) {
            route = "api2.hobbyHandler.launch_hobby_voice_comment_by_user_hobby_id";
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            route = "api2.interestHandler.launch_interest_voice_comment_by_user_interest_id";
        } else if (LabelsDef.LabelType.NEED == labelType) {
            route = "api2.needHandler.launch_need_voice_comment_by_user_need_id";
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            route = "api2.tagTutorDemandHandler.launch_tag_tutor_demand_voice_comment_by_user_tag_tutor_demand_id";
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            route = "api2.tagTutorSupplyHandler.launch_tag_tutor_supply_voice_comment_by_user_tag_tutor_supply_id";
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            route = "api2.tagQnzsProblemHandler.launch_tag_qnzs_problem_voice_comment_by_user_tag_qnzs_problem_id";
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            route = "api2.tagQnzsAnswerHandler.launch_tag_qnzs_answer_voice_comment_by_user_tag_qnzs_answer_id";
        }

        // An unmatched label type returns without posting or calling back.
        if (route.isEmpty()) {
            return;
        }

        // This is the only call in this class that goes through postToApi rather than
        // postToDispatch, with null as its fourth argument.
        WbSessionClient.getInstance().postToApi(route, param, callback, null);
    }

    /**
     * 发送标签的图片评论
     */
    public static void sendLabelPicComment(String myUid, String optUid, LabelType type, String tagId, String msgContent, String fileName, long fileSize, String descriptionContent, String descriptionColor, long fileCreateTime, long fileModifyTime, Boolean isAnonymous,
            JsonCallback callback) {
        JSONObject data = new JSONObject();

        try {
            // Each label type stores the tag id under its own key. If the type matches no branch,
            // no id key is added, and the request below is also skipped.
            if (LabelType.HOBBY == type) {
                data.put("user_hobby_id", tagId);
            } else if (LabelType.GOODAT == type) {
                data.put("user_interest_id", tagId);
            } else if (LabelType.NEED == type) {
                data.put("user_need_id", tagId);
            } else if (LabelType.TUTOR_DEMAND == type) {
                data.put("user_tag_tutor_demand_id", tagId);
            } else if (LabelType.TUTOR_SUPPLY == type) {
                data.put("user_tag_tutor_supply_id", tagId);
            } else if (LabelType.YOUTH_QUIZ == type) {
                data.put("user_tag_qnzs_problem_id", tagId);
            } else if (LabelType.YOUTH_ANS == type) {
                data.put("user_tag_qnzs_answer_id", tagId);
            }
            data.put("my_uid", myUid);
            data.put("opt_uid", optUid);
            data.put("file_name", fileName);
            data.put("file_size", fileSize);
            data.put("description_content", descriptionContent);
            data.put("description_color", descriptionColor);

            data.put("file_create_time", fileCreateTime);
            data.put("file_modify_time", fileModifyTime);
            // A null isAnonymous throws NullPointerException on unboxing. The catch only handles
            // JSONException, so this escapes to the caller.
            data.put("is_anonymous", isAnonymous ? 1 : 0);
            AppLogger.log("sendPicLabelCommentApi", data.toString());
            // "msg_content" is added after the log call, so the log line never contains the
            // message text. If this put is moved above the log call, the message text will start
            // appearing in logs.
            data.put("msg_content", msgContent);
        } catch (JSONException e) {
            // On a JSON error the method returns without posting, so the callback is never
            // invoked.
            ThrowableExtension.printStackTrace(e);
            return;
        }


        // The endpoint is picked by the same type chain as the id key above. A type outside these
        // seven sends nothing and never calls the callback. Any new label type must be added to
        // both chains.
        if (LabelType.HOBBY == type) {
            WbSessionClient.getInstance().postToApi("api2.hobbyHandler.launch_hobby_pic_comment_by_user_hobby_id", data, callback, null);
        } else if (LabelType.GOODAT == type) {
            WbSessionClient.getInstance().postToApi("api2.interestHandler.launch_interest_pic_comment_by_user_interest_id", data, callback, null);
        } else if (LabelType.NEED == type) {
            WbSessionClient.getInstance().postToApi("api2.needHandler.launch_need_pic_comment_by_user_need_id", data, callback, null);
        } else if (LabelType.TUTOR_DEMAND == type) {
            WbSessionClient.getInstance().postToApi("api2.tagTutorDemandHandler.launch_tag_tutor_demand_pic_comment_by_user_tag_tutor_demand_id", data, callback, null);
        } else if (LabelType.TUTOR_SUPPLY == type) {
            WbSessionClient.getInstance().postToApi("api2.tagTutorSupplyHandler.launch_tag_tutor_supply_pic_comment_by_user_tag_tutor_supply_id", data, callback, null);
        } else if (LabelType.YOUTH_QUIZ == type) {
            WbSessionClient.getInstance().postToApi("api2.tagQnzsProblemHandler.launch_tag_qnzs_problem_pic_comment_by_user_tag_qnzs_problem_id", data, callback, null);
        } else if (LabelType.YOUTH_ANS == type) {
            WbSessionClient.getInstance().postToApi("api2.tagQnzsAnswerHandler.launch_tag_qnzs_answer_pic_comment_by_user_tag_qnzs_answer_id", data, callback, null);
        }
    }

    /**
     * 发送标签的视频评论
     */
    public static void sendLabelVideoComment(String myUid, String optUid, LabelType type, String tagId, String msgContent, String descriptionContent, String descriptionColor, Boolean isAnonymous,
                                             JsonCallback callback) {
        JSONObject data = new JSONObject();

        try {
            if (LabelType.HOBBY == type) {
                data.put("user_hobby_id", tagId);
            } else if (LabelType.GOODAT == type) {
                data.put("user_interest_id", tagId);
            } else if (LabelType.NEED == type) {
                data.put("user_need_id", tagId);
            } else if (LabelType.TUTOR_DEMAND == type) {
                data.put("user_tag_tutor_demand_id", tagId);
            } else if (LabelType.TUTOR_SUPPLY == type) {
                data.put("user_tag_tutor_supply_id", tagId);
            } else if (LabelType.YOUTH_QUIZ == type) {
                data.put("user_tag_qnzs_problem_id", tagId);
            } else if (LabelType.YOUTH_ANS == type) {
                data.put("user_tag_qnzs_answer_id", tagId);
            }
            // A null isAnonymous throws NullPointerException here, and the catch below does not
            // catch it.
            data.put("is_anonymous", isAnonymous ? 1 : 0);
            data.put("my_uid", myUid);
            data.put("opt_uid", optUid);
            data.put("msg_content", msgContent);
            data.put("description_content", descriptionContent);
            data.put("description_color", descriptionColor);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }


        // Video comments go through postToDispatch with "api." routes, while picture comments use
        // postToApi with "api2." routes. A type outside the seven posts nothing.
        if (LabelType.HOBBY == type) {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.launch_hobby_video_comment_by_user_hobby_id", data, callback);
        } else if (LabelType.GOODAT == type) {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.launch_interest_video_comment_by_user_interest_id", data, callback);
        } else if (LabelType.NEED == type) {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.launch_need_video_comment_by_user_need_id", data, callback);
        } else if (LabelType.TUTOR_DEMAND == type) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.launch_tag_tutor_demand_video_comment_by_user_tag_tutor_demand_id", data, callback);
        } else if (LabelType.TUTOR_SUPPLY == type) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.launch_tag_tutor_supply_video_comment_by_user_tag_tutor_supply_id", data, callback);
        } else if (LabelType.YOUTH_QUIZ == type) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.launch_tag_qnzs_problem_video_comment_by_user_tag_qnzs_problem_id", data, callback);
        } else if (LabelType.YOUTH_ANS == type) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.launch_tag_qnzs_answer_video_comment_by_user_tag_qnzs_answer_id", data, callback);
        }
    }

    /**
     * 设置组织的电话可见性
     */
    public static void setOrgPhoneVisible(String myUid, String orgId, OrgListDef.OrgPhoneVisibleType type, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("org_id", orgId);
            // The enum ordinal is the value sent, so the declaration order of OrgPhoneVisibleType
            // is part of the wire format.
            data.put("is_enable", type.ordinal());
        } catch (JSONException e) {
            // Unlike the label methods, this does not return on a JSON error: the request is still
            // posted with whatever fields were added before the failure.
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.setOrgUserPhoneWhetherVisible", data, callback);
    }

    /**
     * 设置组织是否使用外呼回拨电话
     */
    public static void setOrgRecallPhoneOut(String myUid, String orgId, OrgListDef.OrgRecallPhoneOutType type, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("org_id", orgId);
            // Sends the ordinal of OrgRecallPhoneOutType, so reordering its constants changes the
            // server meaning.
            data.put("is_enable", type.ordinal());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.setOrgWhetherUseRecallPhoneOut", data, callback);
    }

    /**
     * 设置组织是否使用回拨电话
     */
    public static void setOrgRecallPhone(String myUid, String orgId, OrgListDef.OrgRecallPhoneType type, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("org_id", orgId);
            // Sends the ordinal of OrgRecallPhoneType; constant order must stay stable.
            data.put("is_enable", type.ordinal());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.setOrgWhetherUseRecallPhone", data, callback);
    }

    /**
     * 评论组织通知
     */
    public static void launchOrgNoticeVoiceComment(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels levels, String userOrgNoticeId, String orgNoticeCommentId, boolean isAnonymous, String msgContent, int audioLength, String fileName, long fileSize, String descriptionContent, String descriptionColor, long fileCreateTime, long fileModifyTime, String myOrgName, String myOrgRemark, String nickname, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("org_id", orgId);
            // Sends the level's getValue(), not its ordinal. A null levels throws
            // NullPointerException, which is not caught.
            data.put("org_user_level", levels.getValue());
            data.put("user_org_notice_id", userOrgNoticeId);
            data.put("org_notice_comment_id", orgNoticeCommentId);
            data.put("is_anonymous", isAnonymous ? 1 : 0);
            data.put("msg_content", msgContent);
            data.put("file_name", fileName);
            data.put("file_size", fileSize);
            data.put("description_content", descriptionContent);
            data.put("description_color", descriptionColor);
            data.put("audio_length", audioLength);
            data.put("file_create_time", fileCreateTime);
            data.put("file_modify_time", fileModifyTime);
            data.put("my_org_name", myOrgName);
            data.put("my_org_remark", myOrgRemark);
            data.put("nickname", nickname);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Posted even if building the JSON failed, so the body may be partial.
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.launch_org_notice_voice_comment_by_user_org_notice_id", data, callback);
    }

    /**
     * 评论组织通知
     */
    public static void launchOrgNoticePicComment(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels levels, String userOrgNoticeId, String orgNoticeCommentId, boolean isAnonymous, String msgContent, String fileName, long fileSize, String descriptionContent, String descriptionColor, long fileCreateTime, long fileModifyTime, String myOrgName, String myOrgRemark, String nickname, boolean isVideo, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("org_id", orgId);
            data.put("org_user_level", levels.getValue());
            data.put("user_org_notice_id", userOrgNoticeId);
            data.put("org_notice_comment_id", orgNoticeCommentId);
            data.put("is_anonymous", isAnonymous ? 1 : 0);
            data.put("msg_content", msgContent);
            data.put("file_name", fileName);
            data.put("file_size", fileSize);
            data.put("description_content", descriptionContent);
            data.put("description_color", descriptionColor);
            data.put("file_create_time", fileCreateTime);
            data.put("file_modify_time", fileModifyTime);
            data.put("my_org_name", myOrgName);
            data.put("my_org_remark", myOrgRemark);
            data.put("nickname", nickname);
            // The boolean is sent as 1 or 0.
            data.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The picture comment goes through postToApi, while the voice and video comments use
        // postToDispatch.
        WbSessionClient.getInstance().postToApi("api.orgNoticeHandler.launch_org_notice_pic_comment_by_user_org_notice_id", data, callback, null);
    }

    /**
     * 评论组织通知
     */
    public static void launchOrgNoticeVideoComment(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels levels, String userOrgNoticeId, String orgNoticeCommentId, boolean isAnonymous, String descriptionContent, String descriptionColor, String msgContent, String myOrgName, String myOrgRemark, String nickname, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("org_id", orgId);
            data.put("org_user_level", levels.getValue());
            data.put("user_org_notice_id", userOrgNoticeId);
            data.put("org_notice_comment_id", orgNoticeCommentId);
            data.put("is_anonymous", isAnonymous ? 1 : 0);
            data.put("msg_content", msgContent);
            data.put("description_content", descriptionContent);
            data.put("description_color", descriptionColor);
            data.put("my_org_name", myOrgName);
            data.put("my_org_remark", myOrgRemark);
            data.put("nickname", nickname);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.launch_org_notice_video_comment_by_user_org_notice_id", data, callback);
    }

    /**
     * 上传用户位置
     */
    public static void uploadUserPos(String myUid, String notifyInfo, PosMsgDef def, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            // notifyInfo must be JSON object text. A malformed or null string throws JSONException
            // before "my_uid" is the only field set, and the partial body is still posted below.
            data.put("notify_info", new JSONObject(notifyInfo));
            // With a null def, the "pos" key is left out entirely.
            if (null != def) {
                JSONObject posObj = new JSONObject();
                posObj.put("city_id", def.getCityId());
                posObj.put("city_name", def.getCityName());
                posObj.put("address", def.getAddress());
                posObj.put("address_title", def.getAddressTitle());
                posObj.put("ct", def.getCreateTime());
                posObj.put("pos_image_url", def.getImageUrl());
                // The zoom is sent as a string, for example 16.0f becomes "16.0".
                posObj.put("zoom_level", "" + def.getZoom());
                // The gps array is always in [latitude, longitude] order.
                List<Double> gps = new ArrayList<>(2);
                gps.add(def.getLatitude());
                gps.add(def.getLongitude());
                JSONArray gpsArray = new JSONArray(gps);
                posObj.put("gps", gpsArray);
                data.put("pos", posObj);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.uploadUserPosByNotifyUploadPos", data, callback);
    }

    /**
     * 发送群位置
     */
    public static void sendQunPos(String myUid, String qid, PosMsgDef def, String clientCmdId, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // The same client id fills both "client_cmd_id" and "msg_client_tag".
            data.put("client_cmd_id", clientCmdId);
            data.put("msg_client_tag", clientCmdId);
            data.put("my_uid", myUid);
            data.put("qid", qid);
            if (null != def) {
                JSONObject posObj = new JSONObject();
                posObj.put("city_id", def.getCityId());
                posObj.put("city_name", def.getCityName());
                posObj.put("address", def.getAddress());
                posObj.put("address_title", def.getAddressTitle());
                posObj.put("ct", def.getCreateTime());
                posObj.put("pos_image_url", def.getImageUrl());
                posObj.put("zoom_level", "" + def.getZoom());
                // The order is latitude first, then longitude, matching the other position sends.
                List<Double> gps = new ArrayList<>();
                gps.add(def.getLatitude());
                gps.add(def.getLongitude());
                JSONArray gpsArray = new JSONArray(gps);
                posObj.put("gps", gpsArray);
                data.put("pos", posObj);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_qun_pos", data, callback);
    }

    /**
     * 发送1对1位置
     */
    public static void sendO2oPos(String myUid, String optUid, PosMsgDef def, String clientCmdId, String enterId, String enterName, PersonChatHistoryListDef.EnterType type, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("client_cmd_id", clientCmdId);
            data.put("msg_client_tag", clientCmdId);
            data.put("my_uid", myUid);
            data.put("opt_uid", optUid);
            data.put("enter_id", enterId);
            data.put("enter_name", enterName);
            // Enter types with ordinal 0..13 go in "enter_type" and "enter_type_gte_14" is 0;
            // ordinals of 14 and up go in "enter_type_gte_14" and "enter_type" is 0. For example
            // ordinal 5 sends 5/0 and ordinal 16 sends 0/16. Reordering the EnterType constants
            // changes what is sent.
            if (type.ordinal() <= 13) {
                data.put("enter_type", type.ordinal());
                data.put("enter_type_gte_14", 0);
            } else {
                data.put("enter_type", 0);
                data.put("enter_type_gte_14", type.ordinal());
            }
            if (null != def) {
                JSONObject posObj = new JSONObject();
                posObj.put("city_id", def.getCityId());
                posObj.put("city_name", def.getCityName());
                posObj.put("address", def.getAddress());
                posObj.put("address_title", def.getAddressTitle());
                posObj.put("ct", def.getCreateTime());
                posObj.put("pos_image_url", def.getImageUrl());
                posObj.put("zoom_level", "" + def.getZoom());
                List<Double> gps = new ArrayList<>();
                gps.add(def.getLatitude());
                gps.add(def.getLongitude());
                JSONArray gpsArray = new JSONArray(gps);
                posObj.put("gps", gpsArray);
                data.put("pos", posObj);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_o2o_pos", data, callback);
    }

    /**
     * 分享消息
     */
    public static void shareMsg(String myUid, String fromMsgId, MessageHub.MessageType fromType, String fromMsgDescription, MessageHub.MessageType toType, String toCatagoryId, PersonChatHistoryListDef.EnterType type, String enterId, String enterName, JsonCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("from_msg_id", fromMsgId);
            data.put("from_msg_type", fromType.getCode());
            data.put("from_msg_description", fromMsgDescription);
            data.put("to_msg_type", toType.getCode());
            data.put("to_catagory_id", toCatagoryId);
            data.put("enter_name", enterName);
            data.put("enter_id", enterId);
            // Same split as in the one-to-one position send: ordinals up to 13 use "enter_type",
            // higher ones use "enter_type_gte_14", and the unused field is always 0. A null type
            // throws here before the request is built.
            if (type.ordinal() <= 13) {
                data.put("enter_type", type.ordinal());
                data.put("enter_type_gte_14", 0);
            } else {
                data.put("enter_type", 0);
                data.put("enter_type_gte_14", type.ordinal());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.share_msg", data, callback);
    }

    /**
     * 确认Push消息
     */
    public static void ackPushMsg(String myUid, String ackId, JsonCallback callback) {
        // An empty or null ackId or myUid returns quietly without sending, and the callback is
        // never called.
        if (TextUtils.isEmpty(ackId)) {
            return;
        }

        if (TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("my_uid", myUid);
            data.put("ack_id", ackId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }


        // Push acks go through httpRequest to a connector route, not through the dispatch or api
        // posts.
        WbSessionClient.getInstance().httpRequest("connector.systemHandler.pushMsgAck", data, callback);
    }

    // ========== 钱包相关 ===============

    /**
     * 组织之间转账
     */
    public static void transferBetweenOrg(String myUid, String myOrgId, String optOrgId, double money, String remarks, String password, JsonCallback callback) {
        JSONObject data = new JSONObject();

        try {
            data.put("my_uid", myUid);
            data.put("my_org_id", myOrgId);
            data.put("opt_org_id", optOrgId);
            // The password goes into the request body as given.
            data.put("password", password);
            // The amount is sent as a double.
            data.put("money", money);
            data.put("remarks", remarks);
        } catch (JSONException e) {
            // A JSON error does not stop the transfer request from being posted with a partial
            // body.
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTransferBetweenOrg", data, callback);
    }

    /**
     * 搜索地图上的服务
     */
    public static void searchMapServicesCollection(String myUid, String searchValue, String action, float zoom, int pageIndex, LatLng myPoint, LatLng anchorPoint, List<PosDef> poses, String provinceName, String areaName, String syncTag, JsonCallback callback) {

        JSONObject data = new JSONObject();

        try {
            data.put("my_uid", myUid);
            data.put("search_value", searchValue);
            data.put("zoom_level", zoom);
            data.put("page_index", pageIndex);
            data.put("action", action);
            data.put("province_name", provinceName);
            data.put("area_name", areaName);
            data.put("sync_tag", syncTag);

            // A null myPoint or anchorPoint leaves its key out.
            if (null != myPoint) {
                JSONObject myPointObj = new JSONObject();
                myPointObj.put("lat", myPoint.latitude);
                myPointObj.put("lng", myPoint.longitude);
                data.put("my_point", myPointObj);
            }

            if (null != anchorPoint) {
                JSONObject anchorPointObj = new JSONObject();
                anchorPointObj.put("lat", anchorPoint.latitude);
                anchorPointObj.put("lng", anchorPoint.longitude);
                data.put("anchor_point", anchorPointObj);
            }

            // "poses" is always sent; a null or empty list gives [].
            JSONArray posDefArray = new JSONArray();

            if (null != poses && poses.size() > 0) {
                for (int i = 0; i < poses.size(); i++) {
                    JSONObject pointObj = new JSONObject();
                    pointObj.put("lat", poses.get(i).getLatitude());
                    pointObj.put("lng", poses.get(i).getLongitude());
                    // Each entry is written at index i, so the array order matches the list order.
                    posDefArray.put(i, pointObj);
                }
            }

            data.put("poses", posDefArray);

        } catch (JSONException e) {
            // Here a JSON error stops the search. getNearHotTags does not return on error.
            ThrowableExtension.printStackTrace(e);
            return;
        }


        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.search_map_services_collection_390", data, callback);
    }

    /**
     * 获取地图上周边的热点标签
     */
    public static void getNearHotTags(String myUid, String searchValue, String action, float zoom, int pageIndex, LatLng myPoint, LatLng anchorPoint, List<PosDef> poses, JsonCallback callback) {
        JSONObject data = new JSONObject();

        try {
            data.put("my_uid", myUid);
            data.put("search_value", searchValue);
            data.put("zoom_level", zoom);
            data.put("page_index", pageIndex);
            data.put("action", action);

            if (null != myPoint) {
                JSONObject myPointObj = new JSONObject();
                myPointObj.put("lat", myPoint.latitude);
                myPointObj.put("lng", myPoint.longitude);
                data.put("my_point", myPointObj);
            }

            if (null != anchorPoint) {
                JSONObject anchorPointObj = new JSONObject();
                anchorPointObj.put("lat", anchorPoint.latitude);
                anchorPointObj.put("lng", anchorPoint.longitude);
                data.put("anchor_point", anchorPointObj);
            }

            JSONArray posDefArray = new JSONArray();

            if (null != poses && poses.size() > 0) {
                for (int i = 0; i < poses.size(); i++) {
                    JSONObject pointObj = new JSONObject();
                    pointObj.put("lat", poses.get(i).getLatitude());
                    pointObj.put("lng", poses.get(i).getLongitude());
                    posDefArray.put(i, pointObj);
                }
            }

            data.put("poses", posDefArray);

        } catch (JSONException e) {
            // No return: the request is posted even after a JSON error.
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_near_hot_tags", data, callback);
    }


    /**
     * 通过手机号授权
     */
    public static void generalAuthorizationByMobile(String myUid, String industryId, String mobile, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize, JsonCallback callback) {

        JSONObject data = new JSONObject();

        try {
            data.put("my_uid", myUid);
            data.put("industry_id", industryId);
            data.put("mobile", mobile);
            // The keys are spelled "authrize" as they stand; the server key must match this
            // spelling.
            data.put("max_authrize_limit", maxAuthorizeLimit);
            data.put("max_org_limit", maxOrgLimit);
            data.put("is_transmit_authrize", isTransmitAuthorize ? 1 : 0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.general_authorization_by_mobile", data, callback);
    }

// Builds JSON request payloads for notices, activities, files, pictures and sounds
// and sends them through the session client.

    /**
     * 获取用户组织通知的评论列表
     * @param myUid     自己的uid
     * @param userOrgNoticeId   用户组织通知id
     * @param orgNoticeCommentId   通知评论id
     * @param skip  跳过的数量
     * @param timestamp  时间戳
     * @param limit     分页长度
     * @param callback  Json数据回调
     */
    public static void requestOrgNoticeComments(String myUid, String userOrgNoticeId, String orgNoticeCommentId,  int skip, long timestamp, int limit,
                                                String sortType, List<String> existCommentIds, String timeCondition, String getType, String syncTag, JsonCallback callback){
        JSONObject jsonObject = new JSONObject();

        try{
            // With org.json, putting a null value removes the key, so null string arguments are
            // simply absent from the request.
            jsonObject.put("my_uid", myUid);
            jsonObject.put("user_org_notice_id", userOrgNoticeId);
            jsonObject.put("org_notice_comment_id", orgNoticeCommentId);
            jsonObject.put("skip", skip);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("limit", limit);
            jsonObject.put("sort_type", sortType);
            jsonObject.put("time_condition", timeCondition);
            jsonObject.put("get_type", getType);
            jsonObject.put("device_type", "android");
            jsonObject.put("sync_tag", syncTag);
            // A null or empty list leaves the key out entirely instead of sending an empty array.
            if (existCommentIds != null && existCommentIds.size() > 0) {
                jsonObject.put("exists_org_notice_comment_ids", new JSONArray(existCommentIds));
            }
        } catch (JSONException e) {
            // JSON errors are only printed here. The request below is still posted with whatever
            // keys were set before the failure.
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance()
                .postToDispatch("api.orgNoticeHandler.get_comments_by_user_org_notice_id", jsonObject, callback);
    }

    /**
     * 生成通知的二维码
     * @param myUid         自己的UID
     * @param orgId         组织ID
     * @param noticeId      通知的msgId
     * @param msgType       通知的消息类型
     * @param expiredTime   过期时间
     * @param callback      请求完成后的回调
     */
    public static void requestNoticeQrCode(String myUid, String orgId, String noticeId, int msgType,
                                           long expiredTime, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("notice_id", noticeId);
            jsonObject.put("msg_type", msgType);
            jsonObject.put("expired_time", expiredTime);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.genNoticeQRCode", jsonObject, callback);
    }

    /**
     * 转发一个超级分享到活动聊天
     * @param myUuid     客户端消息标签
     * @param myUid      自己的uid
     * @param activityId 活动的id
     * @param msgType    消息类型
     * @param schemeCardDef 超级分享界面的元素
     */
    public static void sendActivityShareMsg(String myUuid, String myUid, String activityId, int msgType, SchemeCardDef schemeCardDef, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msg_client_tag", myUuid);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("activity_id", activityId);
            jsonObject.put("msg_type", msgType);

            // 填入分享内容
            if (schemeCardDef != null) {
                jsonObject.put("title", schemeCardDef.getTitle());
                jsonObject.put("text", schemeCardDef.getSimpleContent());
                jsonObject.put("img", schemeCardDef.getImgoUrl());
                jsonObject.put("from_id", schemeCardDef.getFromId());
                jsonObject.put("from_text", schemeCardDef.getFromText());
                jsonObject.put("from_icon", schemeCardDef.getFromIcon());

                // url_detail is added only when an action def exists. Its JSON text is parsed into
                // an object before it is embedded.
                if (schemeCardDef.getActionDef() != null) {
                    jsonObject.put("url_detail", JsonUtil.parseJsonObject(schemeCardDef.getActionDef().getUrlDetailJson()));
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This goes through postToApi with no progress callback, while the other activity messages
        // use postToDispatch on the same handler route.
        WbSessionClient.getInstance().postToApi("api.activityHandler.send_activity_msg", jsonObject, callback, null);
    }

    /**
     * 修改组织成员的权限等级
     *
     * 参数
     my_uid    自己的uid
     opt_uid   操作的uid
     org_id    组织id
     org_user_level 要修改为的权限
     */
    public static void changeOrgUserLevel(String myUid, String optUid, String orgId, int orgUserLevel, JsonCallback callback){
        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_user_level", orgUserLevel);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient
                .getInstance()
                .postToDispatch("api.orgHandler.change_org_user_level", jsonObject, callback);
    }

    /**
     * 以文件形式在活动内发送消息
     * @param myUid
     * @param actId
     * @param msgType
     * @param msgContent
     * @param clientCmdId
     * @param callback
     */
    public static void sendActivityFileMsg(String myUid,
                                   String actId,
                                   String clientCmdId,
                                   int msgType,
                                   String msgContent,
                                   int audio_length,
                                   String description_content,
                                   String description_color,
                                   String fileName,
                                   long fileSize,
                                   long fileCreateTime,
                                   long fileModifyTime,
                                   JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("activity_id", actId);
            jsonObject.put("msg_type", msgType);
            jsonObject.put("msg_content", msgContent);
            jsonObject.put("audio_length", audio_length);
            jsonObject.put("description_content", description_content);
            jsonObject.put("description_color", description_color);
            jsonObject.put("file_name", fileName);
            jsonObject.put("file_size", fileSize);
            jsonObject.put("file_create_time", fileCreateTime);
            jsonObject.put("file_modify_time", fileModifyTime);
            // Both fields carry the same client id, so a response can be matched by either one.
            jsonObject.put("client_cmd_id", clientCmdId);
            // This duplicates client_cmd_id.
            jsonObject.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient
                .getInstance()
                .postToDispatch("api.activityHandler.send_activity_msg", jsonObject, callback);
    }


    /**
     * 支付后上传支付结果，按接口版本分为api和api3
     * my_uid  我的uid
     * order_id  订单id
     * order_status   订单状态
     * client_charge_result   客户端返回的字符串
     */
    public static void uploadAliPaymentResult(String api_version, String my_uid, String order_id, int order_status, String client_charge_result, JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", my_uid);
            jsonObject.put("order_id", order_id);
            jsonObject.put("order_status", order_status);
            jsonObject.put("client_charge_result", client_charge_result);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (TextUtils.equals("api3", api_version)) {

            // Only the exact string "api3" selects the HTTPS host route. Null, empty or any other
            // value falls through to the dispatch route.
            WbSessionClient.getInstance().postToHttpsHost("api3.walletHandler.uploadAliPaymentResult", jsonObject, callback);

        } else {

            WbSessionClient.getInstance().postToDispatch("api.walletHandler.uploadAliPaymentResult", jsonObject, callback);
        }
    }

    /**
     * 以文本形式在活动内发送消息
     * @param myUid         当前自己的uid
     * @param actId         活动id
     * @param tempKey       分享的媒体id
     * @param msgType       发送的消息type
     * @param msgContent    发送消息内容
     * @param msgClientTag  客户端发送标签
     * @param callback      json回调
     */
    public static void sendActivityTextMsg(String myUid,
                                           String actId,
                                           String tempKey,
                                           int msgType,
                                           String msgContent,
                                           String msgClientTag,
                                           JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("activity_id", actId);
            jsonObject.put("share_media_id", tempKey);
            jsonObject.put("msg_type", msgType);
            jsonObject.put("msg_content", msgContent);
            // The message client tag is sent under both field names.
            jsonObject.put("client_cmd_id", msgClientTag);
            jsonObject.put("msg_client_tag", msgClientTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient
                .getInstance()
                .postToDispatch("api.activityHandler.send_activity_msg", jsonObject, callback);
    }


    /**
     * 上传资源
     */
    public static void uploadResource(String api_version, String my_uid, String tag, int st, String origin, String temp, String descript,
                                      ContentValues bitmapInfo, JsonCallback callback){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", my_uid);
            jsonObject.put("tag", tag);
            jsonObject.put("st", st);
            jsonObject.put("origin", origin);
            jsonObject.put("name", temp);
            jsonObject.put("content", descript);

            // The ratio object is added only when bitmap info is given. Its width and height are
            // read from the "width" and "height" keys of the ContentValues.
            if (bitmapInfo != null) {
                JSONObject ratio = new JSONObject();
                ratio.put("width", ContentValuesUtil.getIntegerValue(bitmapInfo, "width"));
                ratio.put("height", ContentValuesUtil.getIntegerValue(bitmapInfo, "height"));
                jsonObject.put("ratio", ratio);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Only "api3" uses the HTTPS host. Every other value, null included, goes to api2 via
        // postToApi with no progress callback.
        if (TextUtils.equals("api3", api_version)) {
            WbSessionClient.getInstance().postToHttpsHost("api3.systemHandler.upload_res", jsonObject, callback);
        } else {
            WbSessionClient.getInstance().postToApi("api2.systemHandler.upload_res", jsonObject, callback, null);
        }

    }


    /**
     * 回收手机端
     * @param myUid            我的UID
     * @param phoneUid         手机端的uid
     * @param orgId            组织的id
     * @param deductType       扣费类型
     * @param message          回收说明
     * @param enterId          入口id
     * @param enterName        入口名称
     * @param enterType        入口类型
     * @param callback
     */
    public static void recallPhone(String myUid, String phoneUid, String orgId, int deductType, String message, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType, JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", phoneUid);
            jsonObject.put("org_id", orgId);
            // The org id is sent under both org_id and qid.
            jsonObject.put("qid", orgId);
            jsonObject.put("recall_phone_description", message);
            jsonObject.put("deduct_type", deductType);
            jsonObject.put("enter_id", enterId);
            jsonObject.put("enter_name", enterName);

            // 13 及以下放在 enter_type，更大的值放在 enter_type_gte_14
            if (enterType.ordinal() <= 13) {
                jsonObject.put("enter_type", enterType.ordinal());
                jsonObject.put("enter_type_gte_14", 0);
            } else {
                jsonObject.put("enter_type", 0);
                jsonObject.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
            // Unlike the other builders in this class, a JSON failure here aborts the call, so a
            // half-filled recall request is never posted.
            return;
        }

        WbSessionClient.getInstance().postToDispatch("api.phoneHandler.recallPhone", jsonObject, callback);
    }

    /**
     * 获取短信发送的扣费信息
     * @param myUid          我的UID
     * @param orgId          组织ID
     * @param noticeId       通知的msgId
     * @param type           应用类型
     * @param message        短信的内容
     * @param groupName      组织的名称
     * @param groupRemark    组织备注
     * @param all            是否通知所有组织人员
     * @param uids           组织人员id
     * @param callback
     */
    public static void getSmsDeductInfo(String myUid, String orgId, String noticeId, int type, String message, String groupName, String groupRemark, boolean all, List<String> uids, JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("notice_id", noticeId);
            jsonObject.put("app_type", type);
            jsonObject.put("text_content", message);
            jsonObject.put("org_name", groupName);
            jsonObject.put("org_remark", groupRemark);
            // The boolean is sent as 1 or 0, not as a JSON boolean.
            jsonObject.put("is_notify_all_users", all ? 1 : 0);

            // When uids is null or empty, no uids key is sent at all.
            if (uids != null && uids.size() > 0) {
                jsonObject.put("uids", new JSONArray(uids));
            }
        } catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getSmsDeductInfo", jsonObject, callback);
    }

    /**
     * 刷新某个通知的完整评论列表
     * @param myUid          我的UID
     * @param userOrgNoticeId  通知id
     * @param orgNoticeCommentId    最后一条评论的id
     * @param mediaType  类型，同时作为client_cmd_id
     * @param getVotedUsers  是否为视频
     * @param callback
     */
    public static void getOrgNoticeCommentsByReflush(String myUid, String userOrgNoticeId, String orgNoticeCommentId, int mediaType, boolean getVotedUsers, JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try{
            // The int media type doubles as client_cmd_id, so concurrent calls with the same type
            // cannot be told apart by that id.
            jsonObject.put("client_cmd_id", mediaType);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_notice_id", userOrgNoticeId);
            jsonObject.put("last_comment_id", orgNoticeCommentId);
            jsonObject.put("type", mediaType);
            // The boolean is sent as 1 or 0 under is_video.
            jsonObject.put("is_video", getVotedUsers ? 1 : 0);
        } catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_user_org_notice_comments_whole_by_reflush", jsonObject, callback);
    }

    /**
     * 获取某个通知下面的所有简写
     * @param myUid              自己的UID
     * @param orgId              组织id
     * @param orgNoticeId        通知的msgId
     * @param ct                 时间
     * @param type               类型，同时作为client_cmd_id
     * @param sliceInfo          分组信息
     * @param callback
     */
    public static void getOrgNoticeShorthands(String myUid, String orgId, String orgNoticeId, long ct, String type, String sliceInfo, JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_notice_id", orgNoticeId);
            jsonObject.put("type", type);
            jsonObject.put("ct", ct);
            jsonObject.put("slice_info", sliceInfo);
            // The type string is reused as the command id, so responses are matched by type.
            jsonObject.put("client_cmd_id", type);
        } catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_notice_shorthands", jsonObject, callback);
    }

    /**
     * 生成视频的二维码
     * @param myUid         自己的UID
     * @param noticeId      通知的msgId
     * @param orgId         组织ID
     * @param expiredTime   过期时间
     * @param isVote        是否为视频
     * @param callback
     */
    public static void requestVideoQrCode(String myUid, String noticeId, String orgId, long expiredTime, boolean isVote, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("notice_id", noticeId);
            jsonObject.put("expired_time", expiredTime);
            // The boolean is sent as 1 or 0 under is_video.
            jsonObject.put("is_video", isVote ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.genVideoQRCode", jsonObject, callback);
    }

    /**
     * 发送组织的位置信息
     * @param myUid
     * @param orgId  组织的 id
     * @param msgClientTag  客户端消息标签
     * @param posMsgDef  位置信息
     */
    public static void sendOrgPosition(String myUid,
                                       String orgId,
                                       String msgClientTag,
                                       PosMsgDef posMsgDef,
                                       JsonCallback jsonCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("client_cmd_id", msgClientTag);
            jsonObject.put("msg_client_tag", msgClientTag);

            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);

            // Without a PosMsgDef the request is sent with no pos object.
            if (posMsgDef != null){
                JSONObject jsonObjectPosInfo = new JSONObject();
                jsonObjectPosInfo.put("city_id",posMsgDef.getCityId());
                jsonObjectPosInfo.put("city_name",posMsgDef.getCityName());
                jsonObjectPosInfo.put("address",posMsgDef.getAddress());
                jsonObjectPosInfo.put("address_title",posMsgDef.getAddressTitle());
                jsonObjectPosInfo.put("ct",posMsgDef.getCreateTime());
                jsonObjectPosInfo.put("pos_image_url",posMsgDef.getImageUrl());
                // Concatenating with an empty string sends zoom_level as a string rather than a
                // number.
                jsonObjectPosInfo.put("zoom_level",""+posMsgDef.getZoom());

                List<Double> doubleList = new ArrayList<Double>();

                doubleList.add(posMsgDef.getLatitude());
                doubleList.add(posMsgDef.getLongitude());

                // The order is latitude first, then longitude, and the receiver reads gps by
                // position.
                jsonObjectPosInfo.put("gps",new JSONArray(doubleList));

                jsonObject.put("pos", jsonObjectPosInfo);
            }


        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient
                .getInstance()
                .postToDispatch("api.msgHandler.send_org_pos", jsonObject, jsonCallback);

    }

    /**
     * 发送小组超级分享
     * @param myUid      自己的uid
     * @param qid        小组的id
     * @param schemeCardDef 超级分享界面的元素
     */
    public static void sendQunStandardShare(String msg_client_tag, String myUid, String qid, SchemeCardDef schemeCardDef, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msg_client_tag", msg_client_tag);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);

            // 填入分享内容
            if (schemeCardDef != null) {
                jsonObject.put("title", schemeCardDef.getTitle());
                jsonObject.put("text", schemeCardDef.getSimpleContent());
                jsonObject.put("img", schemeCardDef.getImgoUrl());
                jsonObject.put("from_id", schemeCardDef.getFromId());
                jsonObject.put("from_text", schemeCardDef.getFromText());
                jsonObject.put("from_icon", schemeCardDef.getFromIcon());

                // This is the same share-card filling as the activity share. A null card sends
                // only the tag, uid and qid.
                if (schemeCardDef.getActionDef() != null) {
                    jsonObject.put("url_detail", JsonUtil.parseJsonObject(schemeCardDef.getActionDef().getUrlDetailJson()));
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api.msgHandler.send_qun_standard_share", jsonObject, callback, null);
    }

    /**
     * 发送O2O超级分享
     * @param myUid      自己的uid
     * @param optUid     对方uid
     * @param schemeCardDef 超级分享界面的元素
     */
    public static void sendO2oStandardShare(String msg_client_tag, String myUid, String optUid, SchemeCardDef schemeCardDef, String entryId, String enterName, int entryType, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msg_client_tag", msg_client_tag);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);

            // 填入分享内容
            if (schemeCardDef != null) {
                jsonObject.put("title", schemeCardDef.getTitle());
                jsonObject.put("text", schemeCardDef.getSimpleContent());
                jsonObject.put("img", schemeCardDef.getImgoUrl());
                jsonObject.put("from_id", schemeCardDef.getFromId());
                jsonObject.put("from_text", schemeCardDef.getFromText());
                jsonObject.put("from_icon", schemeCardDef.getFromIcon());

                // A null card still sends the entry fields below.
                if (schemeCardDef.getActionDef() != null) {
                    jsonObject.put("url_detail", JsonUtil.parseJsonObject(schemeCardDef.getActionDef().getUrlDetailJson()));
                }
            }

            jsonObject.put("enter_name", enterName);
            jsonObject.put("enter_id", entryId);
            // 13 及以下放在 enter_type，更大的值放在 enter_type_gte_14
            if (entryType <= 13) {
                jsonObject.put("enter_type", entryType);
                jsonObject.put("enter_type_gte_14", 0);
            } else {
                jsonObject.put("enter_type", 0);
                jsonObject.put("enter_type_gte_14", entryType);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api.msgHandler.send_o2o_standard_share", jsonObject, callback, null);
    }

    /**
     * 用Excel导出已投票人员列表
     * @param myUid      自己的uid
     * @param voteId     投票id
     * @param voteTitle  投票的标题
     * @param callback
     * @param progressCallback
     */
    public static void exportVotedUsersToExcel(String myUid, String voteId, String voteTitle, JsonCallback callback, ConnectionCallback progressCallback) {
        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("my_uid", myUid);
            jsonObject.put("vote_id", voteId);
            jsonObject.put("vote_title", voteTitle);
        } catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        // The progress callback is passed on to the transport, so the caller can observe the
        // export while it is in flight.
        WbSessionClient.getInstance().postToApi("api.voteHandler.export_org_notice_voted_users_to_excel", jsonObject, callback, progressCallback);
    }

    /**
     * 用户更新城市位置接口
     * @param myUid　　　　我的id
     * @param uid       操作的uid
     * @param cityId
     * @param cityName
     * @param lon
     * @param lat
     * @param callback
     */
    public static void updateUserCityPosition(String myUid, String uid, String cityId, String cityName, double lon, double lat, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", uid);
            // JSONObject rejects NaN or infinite doubles with JSONException. Keys after the
            // failing one are then missing, but the request below is still posted.
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lon);
            jsonObject.put("city_id", cityId);
            jsonObject.put("city_name", cityName);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.mapHandler.update_user_city_pos", jsonObject, callback);
    }

    /**
     * 设置通知二维码扫码加入组织的开关
     * @param clientCmdId    客户端命令id
     * @param myUid         自己的UID
     * @param orgId         组织ID
     * @param noticeId      通知的msgId
     * @param msgType       通知的消息类型
     * @param qrCodeScanJoinOrgOpenClose  开关状态
     * @param callback      请求完成后的回调
     */
    public static void setNoticeQrCodeScanJoinOrgOpenClose(String clientCmdId, String myUid, String orgId, String noticeId, int msgType, int qrCodeScanJoinOrgOpenClose, JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("notice_id", noticeId);
            jsonObject.put("msg_type", msgType);
            jsonObject.put("qr_code_scan_join_org_open_close", qrCodeScanJoinOrgOpenClose);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api.orgSysHandler.setNoticeQRCodeScanJoinOrgOpenClose", jsonObject, callback, null);
    }


    /**
     * Sends a card message into an activity on the same route as text and file messages. The
     * client command id is also used as the message tag.
     */
    public static void sendActivityCardMsg(String myUid,
                                           String activity_id,
                                           String card_id,
                                           String card_type,
                                           int msg_type,
                                           String msg_content,
                                           String clientCmdId,
                                           JsonCallback callback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("activity_id", activity_id);
            jsonObject.put("card_id", card_id);
            jsonObject.put("card_type", card_type);
            jsonObject.put("msg_type", msg_type);
            jsonObject.put("msg_content", msg_content);

            // The same id fills both client_cmd_id and msg_client_tag.
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("msg_client_tag", clientCmdId);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient
                .getInstance()
                .postToDispatch("api.activityHandler.send_activity_msg", jsonObject, callback);

    }

    /**
     * 以语音的形式发送个人聊天消息
     * @param my_uid  自己的uid
     * @param optUid  对方的uid
     * @param content 语音内容
     * @param name  音频文件名称
     * @param size  音频文件大小
     * @param audioLength  音频时长
     * @param createTime  音频创建时间
     * @param modifyTime  音频修改时间
     * @param text  音频文件描述
     * @param color  描述颜色
     * @param client_cmd_id  客户端请求id
     */
    public static void sendSoundByUid(String my_uid, String optUid, String content, String name, long size, int audioLength,
                                      long createTime, long modifyTime, String text, String color, String client_cmd_id, EnterType enterType, String enterId, String enterName, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", my_uid);
            jsonObject.put("opt_uid", optUid);

            jsonObject.put("content", content);
            jsonObject.put("name",name);
            jsonObject.put("size", size);
            jsonObject.put("text", text);
            jsonObject.put("color", color);
            jsonObject.put("audio_length", audioLength);

            jsonObject.put("create_time", createTime);
            jsonObject.put("modify_time", modifyTime);
            jsonObject.put("client_cmd_id", client_cmd_id);
            jsonObject.put("msg_client_tag", client_cmd_id);

            jsonObject.put("enter_id", enterId);
            jsonObject.put("enter_name", enterName);
            // 13 及以下放在 enter_type，更大的值放在 enter_type_gte_14
            if (enterType.ordinal() <= 13) {
                jsonObject.put("enter_type", enterType.ordinal());
                jsonObject.put("enter_type_gte_14", 0);
            } else {
                jsonObject.put("enter_type", 0);
                jsonObject.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api2.soundHandler.send_sound_by_uid", jsonObject, callback, null);
    }

    /**
     * 发送语音消息到组织群组
     * @param my_uid       发送者的 id
     * @param qid          组织的 id
     * @param content      文件内容
     * @param name
     * @param size
     * @param audio_length 语音时长
     * @param create_time
     * @param modify_time
     * @param text         描述
     * @param color        描述的颜色
     * @param clientCmdId
     */
    public static void sendSoundByOrgId(String my_uid,
                                        String qid,
                                        String content,
                                        String name,
                                        long size,
                                        int audio_length,
                                        long create_time,
                                        long modify_time,
                                        String text,
                                        String color,
                                        String clientCmdId,
                                        JsonCallback jsonCallback) {
        JSONObject jsonObject = new JSONObject();


        try {

            jsonObject.put("my_uid", my_uid);
            jsonObject.put("org_id", qid);
            jsonObject.put("content", content);
            jsonObject.put("name",name);
            jsonObject.put("size", size);
            jsonObject.put("text", text);
            jsonObject.put("color", color);
            jsonObject.put("audio_length", audio_length);
            jsonObject.put("create_time", create_time);
            jsonObject.put("modify_time",modify_time);
            // The same id fills both fields.
            jsonObject.put("client_cmd_id", clientCmdId);
            jsonObject.put("msg_client_tag", clientCmdId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api2.soundHandler.send_sound_by_org_id", jsonObject, jsonCallback, null);
    }

    /**
     * 同意成为下级组织的申请
     * @param myUid 我的uid
     * @param applyUid  申请人的uid
     * @param myOrgId   我的组织id
     * @param optOrgId  对方的组织id
     * @param applyTime 申请时间
     * @param jsonCallback
     */
    public static void agreeSubordinateOrgApply(String myUid, String applyUid, String myOrgId, String optOrgId, long applyTime, JsonCallback jsonCallback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("apply_uid", applyUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("opt_org_id", optOrgId);
            jsonObject.put("apply_time", applyTime);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.agree_apply_to_become_a_subordinate_organization", jsonObject, jsonCallback);
    }


    /**
     * 拒绝成为下级组织的申请
     * @param myUid 我的uid
     * @param applyUid  申请人的uid
     * @param myOrgId   我的组织id
     * @param optOrgId  对方的组织id
     * @param applyTime 申请时间
     * @param refuseCause 拒绝原因
     * @param jsonCallback
     */
    public static void refuseSubordinateOrgApply(String myUid, String applyUid, String myOrgId,
                                                 String optOrgId, long applyTime, String refuseCause, JsonCallback jsonCallback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("apply_uid", applyUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("opt_org_id", optOrgId);
            jsonObject.put("apply_time", applyTime);
            jsonObject.put("refuse_cause", refuseCause);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.refuse_apply_to_become_a_subordinate_organization", jsonObject, jsonCallback);
    }

    /**
     * 发送图片给个人
     * @param my_uid
     * @param opt_uid
     * @param content  图片内容
     * @param name     图片名称
     * @param size     图片大小
     * @param text     图片描述
     * @param color    图片描述的颜色
     * @param createTime
     * @param modifyTime
     * @param clientCmdId
     * @param callback
     */
    public static void sendPicByUid(String my_uid,
                                    String opt_uid,
                                    String content,
                                    String name,
                                    long size,
                                    String text,
                                    String color,
                                    long createTime,
                                    long modifyTime,
                                    String clientCmdId,
                                    EnterType enterType, String enterId, String enterName, JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", my_uid);
            jsonObject.put("opt_uid", opt_uid);
            jsonObject.put("content", content);
            jsonObject.put("name", name);
            jsonObject.put("size", size);
            jsonObject.put("text", text);
            jsonObject.put("color", color);

            jsonObject.put("create_time", createTime);
            jsonObject.put("modify_time", modifyTime);
            jsonObject.put("client_cmd_id", clientCmdId);
            // The same id fills both fields.
            jsonObject.put("msg_client_tag", clientCmdId);

            jsonObject.put("enter_id", enterId);
            jsonObject.put("enter_name", enterName);
            // 13 及以下放在 enter_type，更大的值放在 enter_type_gte_14
            if (enterType.ordinal() <= 13) {
                jsonObject.put("enter_type", enterType.ordinal());
                jsonObject.put("enter_type_gte_14", 0);
            } else {
                jsonObject.put("enter_type", 0);
                jsonObject.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api2.picHandler.send_pic_by_uid", jsonObject, callback, null);
    }

    /**
     * 发送文件给个人
     * @param my_uid 我自己的 id
     * @param opt_uid 对方的 id
     * @param content 文件内容
     * @param name  文件名称
     * @param size  文件大小
     * @param text  文件描述
     * @param color  文件描述的颜色
     * @param createTime
     * @param modifyTime
     * @param clientCmdId
     */
    public static void sendFileByUid(String my_uid,
                                     String opt_uid,
                                     String content,
                                     String name,
                                     long size,
                                     String text,
                                     String color,
                                     long createTime,
                                     long modifyTime,
                                     String clientCmdId,
                                     EnterType enterType, String enterId, String enterName, JsonCallback jsonCallback,
                                     ConnectionCallback connectionCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", my_uid);
            jsonObject.put("opt_uid", opt_uid);
            jsonObject.put("name", name);
            jsonObject.put("size", size);
            jsonObject.put("text", text);
            jsonObject.put("color", color);

            jsonObject.put("create_time", createTime);
            jsonObject.put("modify_time", modifyTime);
            jsonObject.put("client_cmd_id", clientCmdId);
            // The same id fills both fields.
            jsonObject.put("msg_client_tag", clientCmdId);
            jsonObject.put("content", content);

            jsonObject.put("enter_id", enterId);
            jsonObject.put("enter_name", enterName);
            // 13 及以下放在 enter_type，更大的值放在 enter_type_gte_14
            if (enterType.ordinal() <= 13) {
                jsonObject.put("enter_type", enterType.ordinal());
                jsonObject.put("enter_type_gte_14", 0);
            } else {
                jsonObject.put("enter_type", 0);
                jsonObject.put("enter_type_gte_14", enterType.ordinal());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This is the only personal sender here that forwards a ConnectionCallback for progress.
        WbSessionClient.getInstance().postToApi("api.fileHandler.send_file_by_uid", jsonObject, jsonCallback, connectionCallback);
    }

    /**
     * 发送图片到组织
     * @param my_uid
     * @param orgId
     * @param content  图片内容
     * @param name     图片名称
     * @param size     图片大小
     * @param text     图片描述
     * @param color    图片描述的颜色
     * @param createTime
     * @param modifyTime
     * @param clientCmdId
     * @param callback
     */
    public static void sendPicByOrgId(String my_uid,
                                      String orgId,
                                      String content,
                                      String name,
                                      long size,
                                      String text,
                                      String color,
                                      long createTime,
                                      long modifyTime,
                                      String clientCmdId,
                                      JsonCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", my_uid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("name", name);
            jsonObject.put("size", size);
            jsonObject.put("text", text);
            jsonObject.put("color", color);

            jsonObject.put("create_time", createTime);
            jsonObject.put("modify_time", modifyTime);
            jsonObject.put("client_cmd_id", clientCmdId);
            // The same id fills both fields.
            jsonObject.put("msg_client_tag", clientCmdId);

            // The log is written before content is added, so the picture content never reaches the
            // log. Moving this line below the content put would log it.
            Timber.i("sendPicByOrgIdHttpApi json = %s", jsonObject);

            // Content is put last, after the log line above. It still goes out in the request
            // body.
            jsonObject.put("content", content);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api2.picHandler.send_pic_by_org_id", jsonObject, callback, null);
    }

// Helpers that build JSON payloads for chat, tag, invoice, organisation and notice calls
// and send them through the session client.

    /************************************************* 本机文件发送 */
    public static void sendFileByQid(String sourceUid, String targetUid,
                                     String localUri, String fileName,
                                     long fileSize, String msg,
                                     String msgColor, long fileCreateTime, long fileModifyTime,
                                     String clientCmdId, JsonCallback success, ConnectionCallback err) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", sourceUid);
            object.put("qid", targetUid);
            object.put("content", localUri);
            object.put("name", fileName);
            object.put("size", fileSize);
            object.put("text", msg);
            object.put("color", msgColor);
            object.put("create_time", fileCreateTime);
            object.put("modify_time", fileModifyTime);
            // The same id is sent as both "client_cmd_id" and "msg_client_tag".
            object.put("client_cmd_id", clientCmdId);
            object.put("msg_client_tag", clientCmdId);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This goes through postToApi with an error callback, unlike most senders here, which use
        // postToDispatch with a success callback only.
        WbSessionClient.getInstance().postToApi("api.fileHandler.send_file_by_qid", object,
                success, err);
    }


    /************************************************* 平台文本对话 */
    public static void sendTextByUid(String sourceUid, String targetUid, String content
            , String clientCmdId, PersonChatHistoryListDef.EnterType enterType, String enterId, String enterName
            , JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", sourceUid);
            object.put("opt_uid", targetUid);
            object.put("text", content);
            object.put("client_cmd_id", clientCmdId);
            object.put("msg_client_tag", clientCmdId);
            object.put("enter_name", enterName);
            object.put("enter_id", enterId);
            // Ordinals 0 to 13 go in "enter_type" with "enter_type_gte_14" set to 0; larger
            // ordinals go in "enter_type_gte_14" with "enter_type" set to 0. Exactly one field is
            // non-zero, except for ordinal 0, where both are 0. Example: ordinal 5 sends
            // enter_type=5, enter_type_gte_14=0, and ordinal 16 sends enter_type=0,
            // enter_type_gte_14=16. Reordering the EnterType constants changes the numbers sent,
            // because the value comes from ordinal(). A null enterType throws NullPointerException
            // here, outside the JSONException catch.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_msg_by_text", object, success);
    }




    public static void registerSafe(String account, String pwd, String nickname, String code, JsonCallback success) {
        JSONObject object = new JSONObject();

        try {
            object.put("username", account);
            object.put("password", pwd);
            object.put("nickname", nickname);
            object.put("code", code);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Registration uses dispatchPost with a bare route name rather than a handler path.
        WbSessionClient.getInstance().dispatchPost("reg_safe", object, success);
    }


    /************************************************* 上传临时资源文件 */
    public static void uploadTmpResource(String clientCmdId, String myUid, String content
            , String url, JsonCallback success, ConnectionCallback err) {

        JSONObject object = new JSONObject();

        try {
            object.put("client_cmd_id", clientCmdId);
            object.put("my_uid", myUid);
            object.put("content", content);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The url argument is the base address; the resource path is fixed.
        WbSessionClient.getInstance().doPost(url, "wbresource/api/TmpResources/uploadResource", object, success, err);
    }


    /************************************************* 某个行业标签下的评论对话 */
    public static void launchTagIndustryTextComment(String myUid, String targetUid, String tagId
            , String content, Boolean isAnonymous, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", targetUid);
            object.put("user_tag_industry_id", tagId);
            object.put("msg_content", content);
            // A Boolean unboxes here, so a null isAnonymous throws NullPointerException, which the
            // JSONException catch does not handle.
            object.put("is_anonymous", isAnonymous ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.launch_tag_industry_text_comment_by_user_tag_industry_id", object, success);
    }


    /************************************************* 机构服务点的全量上传 */
    public static void uploadOrgAllServicePointsPos(String myUid, String orgId
            , String cityId, String cityName, String address, long time, double lat, double lng, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);

            JSONObject servicePoints = new JSONObject();
            servicePoints.put("city_id", cityId);
            servicePoints.put("city_name", cityName);
            servicePoints.put("address", address);
            servicePoints.put("ct", time);

            // The order is fixed as latitude first, then longitude: "gps" is sent as [lat, lng],
            // for example [30.5, 114.3].
            List<Double> gpsList = new ArrayList<>();
            gpsList.add(lat);
            gpsList.add(lng);

            JSONArray gpsJSON = new JSONArray(gpsList);//经纬度
            servicePoints.put("gps", gpsJSON);

            object.put("sp_pos", servicePoints);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.upload_org_all_service_points_pos", object, success);
    }



    /************************************************* 某个行业标签语音评论 */
    public static void launchTagIndustryVoiceComment(String myUid, String targetUid
            , String tagId, String desc, String voiceFileName
            , long voiceFileSize, String commentContent, String commentColor, long createTime, long modifyTime
            , int audioSecond, Boolean isAnonymous, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", targetUid);
            object.put("user_tag_industry_id", tagId);
            object.put("file_name", voiceFileName);
            object.put("file_size", voiceFileSize);
            object.put("audio_length", audioSecond);
            object.put("description_content", commentContent);
            object.put("description_color", commentColor);
            object.put("file_create_time", createTime);
            object.put("file_modify_time", modifyTime);
            // A null isAnonymous throws on unboxing here and is not caught.
            object.put("is_anonymous", isAnonymous ? 1 : 0);
            // The desc parameter goes to "msg_content", and commentContent goes to
            // "description_content".
            object.put("msg_content", desc);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // If the JSON build fails, the request is dropped and neither callback runs.
            return;
        }
        // No error callback is passed, so connection failures reach no handler from this call.
        WbSessionClient.getInstance().postToApi("api.tagIndustryHandler.launch_tag_industry_voice_comment_by_user_tag_industry_id", object, success, null);
    }


    /************************************************* 某个行业标签图片评论 */
    public static void launchTagIndustryPicComment(String myUid, String targetUid
            , String tagId, String desc, String picFileName
            , long picSize, String commentContent, String commentColor, long createTime, long modifyTime
            , Boolean isAnonymous, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", targetUid);
            object.put("user_tag_industry_id", tagId);
            object.put("file_name", picFileName);
            object.put("file_size", picSize);
            object.put("description_content", commentContent);
            object.put("description_color", commentColor);
            object.put("file_create_time", createTime);
            object.put("file_modify_time", modifyTime);
            // A null isAnonymous throws on unboxing here and is not caught.
            object.put("is_anonymous", isAnonymous ? 1 : 0);
            object.put("msg_content", desc);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        // No error callback is passed to postToApi here either.
        WbSessionClient.getInstance().postToApi("api.tagIndustryHandler.launch_tag_industry_pic_comment_by_user_tag_industry_id", object, success, null);
    }


    /************************************************* 发送手机通话通知 */
    public static void sendMobilePhoneCallNotify(String sourceUid, String targetUid
            , String callTime, String entryId, String entryName
            , PersonChatHistoryListDef.EnterType entryType, JsonCallback success) {
        // Nothing is sent and the callback is never called when the call time, source uid or
        // target uid is null or empty. The caller gets no signal in that case.
        if (TextUtils.isEmpty(callTime) || TextUtils.isEmpty(sourceUid)) {
            return;
        }
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", sourceUid);
            object.put("opt_uid", targetUid);
            object.put("text", callTime);
            object.put("enter_id", entryId);
            object.put("enter_name", entryName);
            // The same split as sendTextByUid: ordinals up to 13 use "enter_type", higher ones use
            // "enter_type_gte_14", and the unused field is 0.
            if (entryType.ordinal() <= 13) {
                object.put("enter_type", entryType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", entryType.ordinal());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // If building the payload fails, nothing is posted and the callback is never invoked.
            return;
        }
        // The whole payload is logged at info level.
        Timber.i("mobilePhoneCallingApi object = %s", object);
        WbSessionClient.getInstance().postToDispatch("api.phoneHandler.mobilePhoneCallNotify", object, success);
    }


    /************************************************* 发送o2o图片 */
    public static void sendO2oImg(String myUid, String targetUid, String imgUrl
            , String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType
            , String clientCmdId, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", targetUid);
            object.put("img_url", imgUrl);
            object.put("enter_name", enterName);
            object.put("enter_id", enterId);
            object.put("client_cmd_id", clientCmdId);
            object.put("msg_client_tag", clientCmdId);
            // The same ordinal split as sendTextByUid. This method has no early return in the
            // catch, so a payload that failed part way is still posted.
            if (enterType.ordinal() <= 13) {
                object.put("enter_type", enterType.ordinal());
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_o2o_img", object, success);
    }


    /************************************************* 添加好友请求 */
    public static void addFriendRequest(String sourceUid, String targetUid, String label1
            , String label2, String label3, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", sourceUid);
            object.put("opt_uid", targetUid);
            // label1 goes to "text", label2 to "remark" and label3 to "my_gid".
            object.put("text", label1);
            object.put("remark", label2);
            object.put("my_gid", label3);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.friendsHandler.add_friend", object, success);
    }


    /***************************************  获取直播送花扣款信息 */
    public static void getGiveFlowerByVideoLiveDeductInfo(String myUid, String goalOrgId
            , String noticeId, String orgName, String userName, String remaker
            , int identify, boolean isOrgIdentity, int flower, String desc, String msg
            , boolean isVideoLiveFlower, JsonCallback success) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("org_id", goalOrgId);
            object.put("org_notice_id", noticeId);
            object.put("org_name", orgName);
            object.put("nickname", userName);
            object.put("org_remark", remaker);
            object.put("org_user_level", identify);
            // Booleans are sent as 1 or 0.
            object.put("use_org_identity", isOrgIdentity ? 1 :0);
            object.put("flower_number", flower);
            object.put("org_notice_title", desc);
            object.put("flower_text", msg);
            object.put("is_video", isVideoLiveFlower ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_give_flower_by_video_live_deduct_info", object, success);

    }

    /************************************************* 某个行业标签视频评论 */
    public static void launchTagIndustryVideoComment(String myUid, String targetUid
            , String tagId, String desc, String commentContent, String commentColor
            , Boolean isAnonymous, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", targetUid);
            object.put("user_tag_industry_id", tagId);
            // A null isAnonymous throws on unboxing here and is not caught.
            object.put("is_anonymous", isAnonymous ? 1 : 0);
            object.put("msg_content", desc);
            object.put("description_content", commentContent);
            object.put("description_color", commentColor);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.launch_tag_industry_video_comment_by_user_tag_industry_id", object, success);
    }


    /************************************************* 上传机构位置信息 */
    public static void uploadOrgPos(String myUid, String orgId
            , String orgName, String cityId, String cityName, String address
            , String addressTitle, double lat, double lng, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);
            object.put("org_name", orgName);
            object.put("city_id", cityId);
            object.put("city_name", cityName);
            object.put("address", address);
            object.put("address_title", addressTitle);
            object.put("lat", lat);
            object.put("lng", lng);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.upload_org_pos", object, success);
    }


    /************************************************* 发送o2o卡片 */
    public static void sendO2oCard(String myUid, String targetUid, String cardId, String cardType
            , String clientCmdId, String enterId, String enterName, int enterType, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", targetUid);
            object.put("card_id", cardId);
            object.put("card_type", cardType);
            object.put("client_cmd_id", clientCmdId);
            object.put("msg_client_tag", clientCmdId);
            object.put("enter_name", enterName);
            object.put("enter_id", enterId);
            // The same 13/14 split as the EnterType senders, but applied to a plain int. A
            // negative value passes the first branch and is sent as is in "enter_type".
            if (enterType <= 13) {
                object.put("enter_type", enterType);
                object.put("enter_type_gte_14", 0);
            } else {
                object.put("enter_type", 0);
                object.put("enter_type_gte_14", enterType);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_o2o_card", object, success);
    }

    /************************************************* 发布机构的通告速记 */
    public static void publishOrgNoticeTextShorthand(String myUid, String orgId
            , String noticeId, String text, String textColor
            , String orgName, String nickName, String orgRemark, int h5UserLevel, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);
            object.put("org_name", orgName);
            object.put("nickname", nickName);
            object.put("org_remark", orgRemark);
            object.put("org_user_level", h5UserLevel);
            object.put("org_notice_id", noticeId);
            object.put("text", text);
            object.put("text_color", textColor);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.publish_org_notice_text_shorthand", object, success);
    }


    /************************************************* 创建机构 */
    public static void createIndustryOrg(String myUid, String industryId, String higherOrgId
            , String shortName, String orgName, String avatarImg, String intro
            , String administrativeId, String avatarFileName, String avatarUrl, int isSelectPicture, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("industry_id", industryId);
            object.put("higher_org_id", higherOrgId);
            // "org_name" carries the short name and "org_full_name" carries orgName.
            object.put("org_name", shortName);
            object.put("avatar_img", avatarImg);
            object.put("org_introduction", intro);
            object.put("administrative_id", administrativeId);
            object.put("avatar_file_name", avatarFileName);
            object.put("org_full_name", orgName);
            object.put("avatar_url", avatarUrl);
            // The same int fills both "is_user_set_avatar" and "is_default_avatar", so they are
            // always equal.
            object.put("is_user_set_avatar", isSelectPicture);
            object.put("is_default_avatar", isSelectPicture);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.create_org", object, success);
    }

    /**
     * 申请普通发票
     *
     * @param goalOrgId   开票机构:机构ID
     * @param invoiceType 发票抬头
     * @param address     邮寄地址
     * @param phone       联系电话
     * @param remark      邮寄备注
     * @param pwd         支付密码
     * @param name        开票地址--收件人名字
     * @param text        开票内容--发票信息
     * @param postage     开票地址--邮寄方式
     * @param orderList   需要开票的订单
     */
    public static void applyInvoiceByOrgWallet(String myUid, String goalOrgId, String invoiceType,
                                               String address, String phone, String remark,
                                               String pwd, String name, String text, String postage,
                                               List<String> orderList, JsonCallback success) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("org_id", goalOrgId);
            object.put("invoice_title", invoiceType);
            object.put("address", address);
            object.put("phone", phone);
            object.put("remarks", remark);
            object.put("password", pwd);
            object.put("addressee", name);
            object.put("invoice_content", text);
            object.put("postage_desc", postage);
            // "order_ids" is left out entirely when the list is null or empty; it is never sent as
            // an empty array.
            if (orderList != null && orderList.size() > 0) {
                JSONArray order_ids = new JSONArray(orderList);
                object.put("order_ids", order_ids);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.applyInvoiceByOrgWallet", object, success);
    }

    /**
     * 个人申请普通发票
     *
     * @param invoiceType 发票抬头
     * @param address     邮寄地址
     * @param phone       联系电话
     * @param remark      邮寄备注
     * @param pwd         支付密码
     * @param name        开票地址--收件人名字
     * @param text        开票内容--发票信息
     * @param postage     开票地址--邮寄方式
     * @param orderList   需要开票的订单
     */
    public static void applyInvoiceByUserWallet(String myUid, String invoiceType,
                                                String address, String phone, String remark,
                                                String pwd, String name, String text, String postage,
                                                List<String> orderList, JsonCallback success) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("invoice_title", invoiceType);
            object.put("address", address);
            object.put("phone", phone);
            object.put("remarks", remark);
            object.put("password", pwd);
            object.put("addressee", name);
            object.put("invoice_content", text);
            object.put("postage_desc", postage);
            // As in the org variant, a null or empty order list leaves the "order_ids" key out.
            if (orderList != null && orderList.size() > 0) {
                JSONArray order_ids = new JSONArray(orderList);
                object.put("order_ids", order_ids);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.applyInvoiceByUserWallet", object, success);
    }

    /***************************************  优惠推广活动（收费） */
    public static void promotionalActivityByCharge(String sourceUid, String organizationId
            , String orderId, String title, String message, JSONArray jsonArray
            , int sendMobile, int duration, JsonCallback success) {
        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", sourceUid);
            object.put("create_org_id", organizationId);
            object.put("order_id", orderId);
            object.put("title", title);
            object.put("description", message);
            object.put("is_notify_all_users", sendMobile);
            // The duration is sent under "lifecycle", and sendMobile is passed through as the int
            // "is_notify_all_users".
            object.put("lifecycle", duration);

            JSONObject obj = new JSONObject();
            obj.put("uid", sourceUid);

            // This appends the sender's own uid entry to the array the caller passed in, so the
            // caller's JSONArray is changed. Calling this twice with the same array adds the
            // sender twice. A null jsonArray throws here; the broad Exception catch swallows it,
            // and the payload is posted without "user_list".
            jsonArray.put(obj);

            object.put("user_list", jsonArray);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.activityHandler.promotional_activity_by_charge", object, success);
    }


    /************************************************* 获取视频信息接口 */
    public static void getOrgVideoNoticeCmccUrl(String myUid, String noticeId
            , String orgId, String orgName, String orgRemark, boolean isVideo, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_notice_id", noticeId);
            object.put("org_id", orgId);
            object.put("org_name", orgName);
            object.put("org_remark", orgRemark);
            object.put("is_video", isVideo ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_org_video_notice_cmcc_url", object, success);
    }

    /**
     * 删除某个通告下某次打赏
     *
     * @param goalUserId
     * @param orgNoticeId
     * @param userName
     * @param delete
     */
    public static void setUserFlowerDelete(String myUid, String goalUserId, String goalOrgId,
                                           String orgNoticeId, String userName, boolean delete, boolean isVideo,
                                           JsonCallback success) {
        JSONObject object = new JSONObject();
        try {
            object.put("my_uid", myUid);
            object.put("opt_uid", goalUserId);
            object.put("org_id", goalOrgId);
            object.put("notice_id", orgNoticeId);
            object.put("is_delete", delete ? 1 : 0);
            object.put("delete_user_name", userName);
            object.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_user_flower_delete", object, success);
    }


    /************************************************* 报名的二次确认提交后发送通知 */
    public static void sendSignupReconfirmMsg(String myUid, String signupId, String orgId
            , String title, List<String> uidList, String orgName, String orgRemark, String content
            , JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);
            object.put("signup_id", signupId);
            object.put("signup_title", title);
            object.put("org_name", orgName);
            object.put("org_remark", orgRemark);
            object.put("text_content", content);

            // A null list omits "uids". An empty list, unlike in the invoice methods, is still
            // sent as [].
            if (uidList != null) {
                JSONArray uids = new JSONArray(uidList);
                object.put("uids", uids);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.signupHandler.send_signup_reconfirm_msg", object, success);
    }

    /********************************************************** 激活短信费用扣款信息接口 */
    public static void sendActiveSmsDeductInfo(String myUid, String organizationId
            , String title, String message, JSONArray jsonArray, int sendMobile
            , int duration, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("create_org_id", organizationId);
            object.put("title", title);
            object.put("description", message);
            object.put("is_notify_all_users", sendMobile);
            object.put("lifecycle", duration);

            JSONObject obj = new JSONObject();
            obj.put("uid", myUid);

            // As in promotionalActivityByCharge, the caller's array gains a {"uid": myUid} entry
            // at the end. A null array is swallowed by the Exception catch, and the payload is
            // sent without "user_list".
            jsonArray.put(obj);

            object.put("user_list", jsonArray);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.send_active_sms_deduct_info", object, success);
    }

    /********************************************************** 通告发送短信费用扣款信息接口 */
    public static void getSmsDeductInfoByNotice(String myUid, String organizationId, String noticeId
            , String content, boolean isSender, int sendType
            , List<Integer> goal, boolean sendToYunWeiBa, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_id", organizationId);
            object.put("sms_content", content);
            object.put("org_notice_create_type", sendType);
            // The notice id is sent under the key "subordinate_immediate_org_ids".
            object.put("subordinate_immediate_org_ids", noticeId);
            object.put("is_notify_all_users", sendToYunWeiBa ? 1 : 0);

            // A null or empty level list leaves "to_org_user_levels" out.
            if (goal != null && goal.size() > 0) {
                JSONArray to_org_user_levels = new JSONArray(goal);
                object.put("to_org_user_levels", to_org_user_levels);
            }

            // The flag is 1 when isSender is true and 2 otherwise; 0 is never sent.
            if (isSender) {
                object.put("is_contain_this_org", 1);

            } else {
                object.put("is_contain_this_org", 2);

            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.get_notice_sms_deduct_info", object, success);
    }

    /********************************************************** 系统跳转接口 */
    public static void systemJump(String myUid, String key, String type, String content
            , boolean isFirst, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("key", key);
            object.put("type", type);
            object.put("input_text", content);
            object.put("is_first_use", isFirst ? 1 : 0);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.jump", object, success);
    }


    /********************************************************** 修改用户的标签详情信息(Map) */
    public static void modifyUserTagInfoByMap(String myUid, String targetUid, String industryId
            , HashMap<String, Boolean> map, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {

            object.put("my_uid", myUid);
            object.put("opt_uid", targetUid);
            object.put("industry_id", industryId);

            // Each map key becomes a top-level field with the value 1 or 0. A key equal to
            // "my_uid", "opt_uid" or "industry_id" overwrites that field, because these are put
            // first. A null Boolean value throws NullPointerException, which this catch does not
            // handle. An empty map sends only the three id fields.
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                // Unboxing happens here, so a null value in the map aborts the call with an
                // unchecked exception.
                object.put(entry.getKey(), entry.getValue() ? 1 : 0);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        WbSessionClient.getInstance().postToDispatch("api.userTagHandler.modify_user_tag_info", object, success);
    }


    /************************************************* 修改报名的二次确认状态 */
    public static void modifySignupReconfirmStatusMany(String myUid, String orgId, String signupId
            , List<String> uidList, int status, JsonCallback success) {

        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);
            object.put("signup_id", signupId);
            object.put("reconfirm_status", status);
            // A null list omits "uids", while an empty list is sent as [].
            if (uidList != null) {
                JSONArray uids = new JSONArray(uidList);
                object.put("uids", uids);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.signupHandler.modify_signup_reconfirm_status_many", object, success);
    }

    /************************************************* 删除通告速记 */
    public static void removeOrgNoticeShorthandItems(String myUid, String orgId, String noticeId
            , List<String> shorthandId, JsonCallback success) {
        JSONObject object = new JSONObject();

        try {
            object.put("my_uid", myUid);
            object.put("org_id", orgId);
            object.put("org_notice_id", noticeId);
            // With no ids, "msg_ids" is omitted and the request is still posted.
            if(shorthandId != null && shorthandId.size() > 0) {
                JSONArray ids = new JSONArray(shorthandId);
                object.put("msg_ids", ids);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.remove_org_notice_shorthands", object, success);
    }

/**
 * Static builders for server requests. Each method packs its arguments into one JSONObject and
 * posts it under a fixed route name. A JSONException is handed to ThrowableExtension.printStackTrace and the request is still
 * sent with whatever keys were put before the failure, except in modifyUserTagInfo, which returns
 * without sending.
 */

	/**
	 * 功能描述：发送报名消息回执
	 */
	public static void sendSignupReceiptMsg(String myUid, String signupId, String signupTitle, List<String> toUids, String orgId, String orgName, String orgRemark, String textContent, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("signup_id", signupId);
			json.put("signup_title", signupTitle);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			json.put("text_content", textContent);
			// When toUids is null the uids key is left out. An empty list is sent as [].
			if (toUids != null) {json.put("uids", new JSONArray(toUids));}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.signupHandler.send_signup_receipt_msg", json, callback);

	}

	/**
	 * 功能描述：发送报名短信确认扣费信息
	 */
	public static void sendSignupReconfirmSmsDeductInfo(String myUid, String orgId, String signupId, List<String> toUids, String orgName, String orgRemark, String textContent, boolean isNotifyAllUsers, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("signup_id", signupId);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			json.put("text_content", textContent);
			// isNotifyAllUsers goes out as 1 or 0. The uids array is added only when toUids is not
			// null, so an empty list still sends [].
			json.put("is_notify_all_users", (isNotifyAllUsers ? 1 : 0));
			if (toUids != null) {json.put("uids", new JSONArray(toUids));}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.signupHandler.send_signup_reconfirm_sms_deduct_info", json, callback);

	}

	/**
	 * 功能描述：组织评分
	 *
	 * @param myUid             我的UID
	 * @param orgId             组织ID
	 * @param scoreId           评分ID
	 * @param list              评分
	 *                          ContentValues包含字段
	 *                          score_item_id   评分项ID
	 *                          score_number    评分数
	 * @param orgName           组织名称
	 * @param orgRemark         组织备注信息
	 */
	public static void sendOrgNoticeDoscoreMany(final String myUid, final String orgId,
	                                            final String scoreId, final List<ContentValues> list, final boolean isAnonymous,
	                                            final String orgName, final String orgRemark,
	                                            final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("score_id", scoreId);
			// is_anonymous is sent as a JSON boolean here. The other requests send it as 1 or 0.
			json.put("is_anonymous", isAnonymous);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			// doscore_list is left out when the list is null or empty. score_number comes from
			// getAsInteger, which returns null for a missing key.
			if(list != null && list.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for (ContentValues contentValues : list) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("score_item_id", contentValues.getAsString("score_item_id"));
					jsonObj.put("score_number", contentValues.getAsInteger("score_number"));
					jsonArray.put(jsonObj);
				}
				json.put("doscore_list", jsonArray);
			}

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.scoreHandler.org_notice_doscore_many",
				json, callback);

	}

	/**
	 * 功能描述：设置通知公告评论删除状态
	 */
	public static void setOrgNoticeCommentsDelete(String myUid, String orgId, String noticeId, List<String> commentIds, boolean isDelete, String deleteUserName, boolean isVideo, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("notice_id", noticeId);
			json.put("is_delete", isDelete ? 1 : 0);
			json.put("delete_user_name", deleteUserName);
			// The deleted-or-restored flag and the video flag both go out as 1 or 0. comment_ids
			// is left out when the list is null or empty.
			json.put("is_video", isVideo ? 1 : 0);

			if (commentIds != null && commentIds.size() > 0) {
				JSONArray jsonArray = new JSONArray(commentIds);
				json.put("comment_ids", jsonArray);
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_comments_delete", json, callback);

	}

    /**
     * 功能描述：通告板评分
     *
     * @param myUid         我的UID
     * @param orgId         组织ID
     * @param tag           标签
     */

	public static void sendOrgNoticeBoardScore(final String myUid, final String orgId, final String tag, final boolean isCurrentOrgEnable, final int orgNoticeCreateSubjectType, final String subordinateImmediateOrgIds, final long beOverdueTime, final List<Integer> orgLevels, final ScoreListDef score, final String orderId, final boolean isNeedReceipt, final int isAnonymousEvaluation, final JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("order_id", orderId);
			json.put("org_notice_create_type", orgNoticeCreateSubjectType);
			json.put("subordinate_immediate_org_ids", subordinateImmediateOrgIds);

			json.put("msg_client_tag", tag);
            json.put("be_overdue_time", beOverdueTime);
			json.put("need_verify", isNeedReceipt ? 1 : 0);

			// isAnonymousEvaluation is an int and is passed through unchanged. It is not turned
			// into a 0/1 flag like need_verify.
			json.put("anonymous_status", isAnonymousEvaluation);
			// to_org_user_levels is left out completely when the list is null or empty, rather
			// than being sent as [].
			if (orgLevels != null && orgLevels.size() > 0) {
				json.put("to_org_user_levels", new JSONArray(orgLevels));
			}

			// The server receives 1 when the current org is included and 2 when it is not, never
			// 0. For example, false gives "is_contain_this_org":2.
			if (isCurrentOrgEnable) {
				json.put("is_contain_this_org", 1);
			} else {
				json.put("is_contain_this_org", 2);
			}
			json.put("score_detail", ScoreListDef.getJSONObject(score));

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.send_org_notice_board_score",
				json, callback);

    }

    /**
     *
     * 功能描述: 发送公共报名

     * @param myUid         我的UID
     * @param orgId         组织ID
     * @param tag           标签
     */
    public static void sendOrgNoticeBoardSignup(String myUid, String orgId, String tag, final boolean isCurrentOrgEnable, final int orgNoticeCreateSubjectType, final String subordinateImmediateOrgIds, long beOverdueTime, final List<Integer> orgLevels, String orderId, SignupListDef signupListDef, final boolean isNeedReceipt, final int isAnonymousEvaluation, final JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("order_id", orderId);
			json.put("org_notice_create_type", orgNoticeCreateSubjectType);
			json.put("subordinate_immediate_org_ids", subordinateImmediateOrgIds);

			json.put("msg_client_tag", tag);
			json.put("be_overdue_time", beOverdueTime);
			// The title and colour are always sent as empty strings in a signup notice.
			json.put("org_notice_board_title", "");
			json.put("title_color", "");
			json.put("need_verify", isNeedReceipt ? 1 : 0);

			json.put("anonymous_status", isAnonymousEvaluation);
			if (orgLevels != null && orgLevels.size() > 0) {
				json.put("to_org_user_levels", new JSONArray(orgLevels));
			}
			// This uses the same 1/2 encoding as the score and vote senders: 1 means the org is
			// included and 2 means it is excluded.
			json.put("is_contain_this_org", isCurrentOrgEnable ? 1 : 2);
			json.put("signup_detail", SignupListDef.getJSONObject(signupListDef));

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.send_org_notice_board_signup",
				json, callback);

    }

    /**
     *
     * 功能描述: 发送公共投票

     * @param myUid         我的UID
     * @param orgId         创建投票的组织ID
     * @param tag           标签
     * @param voteList      投票列表
     */
    public static void sendOrgNoticeBoardVote(String myUid, String orgId, String tag, final boolean isCurrentOrgEnable, final int orgNoticeCreateSubjectType, final String subordinateImmediateOrgIds, long beOverdueTime, final List<Integer> orgLevels, List<VoteListDef> voteList, String orderId, final boolean isNeedReceipt, final int isAnonymousEvaluation, final JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("order_id", orderId);
			json.put("org_notice_create_type", orgNoticeCreateSubjectType);
			json.put("subordinate_immediate_org_ids", subordinateImmediateOrgIds);

			json.put("msg_client_tag", tag);
            json.put("be_overdue_time", beOverdueTime);
			json.put("need_verify", isNeedReceipt ? 1 : 0);

			json.put("anonymous_status", isAnonymousEvaluation);
			if (orgLevels != null && orgLevels.size() > 0) {
				json.put("to_org_user_levels", new JSONArray(orgLevels));
			}
			// 1 means the current org is included and 2 means it is excluded, the same as the
			// other notice-board senders.
			if (isCurrentOrgEnable) {
				json.put("is_contain_this_org", 1);
			} else {
				json.put("is_contain_this_org", 2);
			}
			json.put("vote_list", voteListToJsonArray(voteList));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.send_org_notice_board_vote",
				json, callback);

    }

	/**
	 * 功能描述：进入通知内容界面获取信息
	 * @param myUid
	 * @param orgId
	 * @param orgNoticeId
	 */
	public static void enterOrgNoticeInfo(String myUid, String orgId, String orgNoticeId, boolean isVideo, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("org_notice_id", orgNoticeId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.enter_org_notice_info", json, callback);

	}

	/**
	 * 功能描述：设置组织通告短信服务（重载）
	 * @param myUid
	 * @param orgId
	 * @param noticeId
	 * @param isNewCode
	 * @param isOpen
	 * @param callback
	 */
	public static void setOrgNoticeSmsJoin(String myUid, String orgId, String noticeId, boolean isNewCode, boolean isOpen, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("notice_id", noticeId);
			// Both switches are encoded as 1 or 0. This version targets a single notice through
			// notice_id.
			json.put("is_new_code", isNewCode ? 1 : 0);
			json.put("is_open", isOpen ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_org_notice_sms_join", json, callback);

	}

	/**
	 * 功能描述：修改用户标签信息
	 *
	 * @param myUid    我的UID
	 * @param optUid   操作的UID
	 * @param params   标签字段及其开关（true:1 false:0）
	 */
	public static void modifyUserTagInfo(String myUid, String optUid, HashMap<String, Boolean> params, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("opt_uid", optUid);

			// Each map key becomes a top-level JSON key next to my_uid and opt_uid. A key named
			// "my_uid" or "opt_uid" would overwrite those values. A null params throws
			// NullPointerException, which is not caught here, and a null Boolean value also throws
			// when it is unboxed.
			for (Map.Entry<String, Boolean> entry : params.entrySet()) {
				// Booleans go out as integers, so true becomes 1 and false becomes 0.
				json.put(entry.getKey(), (entry.getValue() ? 1 : 0));
			}

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			// Unlike the other builders, a failed put here drops the whole request. That way a
			// half-built set of tag switches is never sent.
			return;
		}

		WbSessionClient.getInstance().postToDispatch("api.userTagHandler.modify_user_tag_info", json, callback);

	}

	/**
	 * 功能描述：根据行业标签名称随机获得用户列表
	 *
	 * @param myUid          我的UID
	 * @param tagNames       标签名称
	 * @param userCount      随机返回的用户人数
	 * @param cityId         用户所在城市id
	 * @param isAssistOnly   是否只显示志愿者
	 * @param ignoreList     已存在的用户UID，不为空时才上传
	 */
	public static void getUserListByTagIndustryRandom(String myUid, String industryId, List<String> tagNames, int userCount,
	                                                  String cityId, boolean isAssistOnly, List<String> ignoreList,
	                                                  final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("industry_id", industryId);
			// tagNames has no null check. Unlike ignoreList below, it is wrapped in a JSONArray
			// whatever its value.
			json.put("tagNames", new JSONArray(tagNames));
			json.put("user_count", userCount);
			json.put("city_id", cityId);
			json.put("only_show_volunteer", isAssistOnly ? 1 : 0);
			// exists_uids_already is sent only when the list is non-empty, as the ignoreList doc
			// above says.
			if (ignoreList != null && ignoreList.size() > 0) {
				json.put("exists_uids_already", new JSONArray(ignoreList));
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.tagIndustryHandler.get_user_list_by_tag_industry_name_random", json, callback);

	}

	/**
	 * 功能描述：删除消息
	 *
	 * @param myUid         我的UID
	 * @param msgList 	    	要删除的消息列表
	 */
	public static void deleteNormalMsgMany(String myUid, String catalog, List<MsgManageDef> msgList, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			json.put("my_uid", myUid);
			// The server key is spelled "catagory" and must match that spelling exactly.
			json.put("catagory", catalog);
			// msg_ids is always present. A null or empty msgList sends an empty array.
			JSONArray jsonArray = new JSONArray();
			if (msgList != null && msgList.size() > 0) {
				for (MsgManageDef msg : msgList) {
					jsonArray.put(msg.getMsgId());
				}
			}
			json.put("msg_ids", jsonArray);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.msgHandler.delete_normal_msg_many", json, callback);

	}

	/**
	 * 功能描述：通过手机号码批量添加好友
	 * @param myUid  			  我的UID
	 * @param myGid  			  我的分组
	 * @param text  			  添加信息
	 * @param userLists
	 * @param callback
	 */
	public static void addFriendsByPhones(String myUid, String text, List<ContentValues> userLists, String myGid, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("text", text);
			json.put("my_gid", myGid);

			// user_list is always sent, and it is empty when userLists is null or empty. Each
			// entry has nickname, name and phone, read with ContentValuesUtil.getStringValue.
			JSONArray jsonArray = new JSONArray();

			if (userLists != null && userLists.size() > 0) {
				for (ContentValues contentValues : userLists) {
					JSONObject userJson = new JSONObject();
					userJson.put("nickname", ContentValuesUtil.getStringValue(contentValues, "nickname"));
					userJson.put("name", ContentValuesUtil.getStringValue(contentValues, "name"));
					userJson.put("phone", ContentValuesUtil.getStringValue(contentValues, "phone"));
					jsonArray.put(userJson);
				}
			}

			json.put("user_list", jsonArray);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.friendsHandler.add_friends_by_phones", json, callback);

	}

	/**
	 * 功能描述：进入讨论组页面
	 * @param cid
	 * @param list
	 * @param industryId
	 * @param callback
	 */
	public static void enterDiscussionGroup(String cid, String industryId, List<String> list, String cityId, String cityName, final JsonCallback callback) {
        // A null list is replaced with an empty list so that tag_ids is always a JSON array.
        if (list == null) {
            list = new ArrayList<String>();
        }
        JSONObject json = new JSONObject();
        try {
            // The cid parameter is sent as my_uid.
            json.put("my_uid", cid);
            json.put("tag_ids", new JSONArray(list));
			json.put("industry_id", industryId);
			json.put("city_id", cityId);
			json.put("city_name", cityName);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.enterDiscussionGroup", json, callback);

	}

	/**
	 * 功能描述：创建公共服务
	 *
	 * @param myUid  我的UID
	 * @param orgId  创建公共服务的组织ID
	 * @param cIds 分类名称
	 * @param sName           服务名称
	 * @param sIntroduction   服务介绍
	 * @param stopPicUrl      服务首页图片Url
	 */
	public static void createOrgService(String myUid, String orgId, List<String> cIds,
	                                    String sName, String sIntroduction,
	                                    String stopPicUrl, String sASource,
	                                    String sAFname, int serviceType,
	                                    final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			json.put("s_name", sName);
			json.put("s_introduction", sIntroduction);
			json.put("s_top_pic_url", stopPicUrl);
			json.put("s_a_source", sASource);
			json.put("s_a_fname", sAFname);
			// The service type is sent under the key "dtp".
			json.put("dtp", serviceType);
			// The category list goes under "c_name", even though the parameter is named cIds. It
			// is left out when the list is null or empty.
			if (cIds != null && cIds.size() > 0) { json.put("c_name", new JSONArray(cIds)); }

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.serviceHandler.create_org_service", json, callback);

	}

	/**
	 * 功能描述：组织通告投票
	 *
	 * @param cid           我的UID
	 * @param voteId        投票ID
	 * @param itemIds       投票项目的ID（可返回多个项目ID）
	 * @param isAnonymity   投票是否匿名
	 * @param oid           组织ID
	 * @param orgName       组织名称
	 * @param orgRemark     组织备注
	 */
	public static void startOrgNoticeVoting(String cid, String voteId, List<String> itemIds, boolean isAnonymity, String oid, String orgName, String orgRemark, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("vote_id", voteId);
			json.put("is_anonymous", isAnonymity ? 1 : 0);
			json.put("org_id", oid);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			// vote_item_ids is left out when no items are given.
			if (itemIds != null && itemIds.size() > 0) {
				json.put("vote_item_ids", new JSONArray(itemIds));
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.voteHandler.org_notice_voting", json, callback);

	}

    /**
     * 功能描述： 彻底删除组织消息
     *
     * @param myUid       我的UID
     * @param orgId       组织ID
     * @param msgIdList 	  要删除的消息列表，格式为json数组
     */
    public static void realDeleteOrgMsgMany(String myUid, String orgId, JSONArray msgIdList,final JsonCallback callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
            // The array is put as given, without copying or checking. If msgIdList is null,
            // JSONObject.put removes the key, so msg_ids is absent.
            json.put("msg_ids", msgIdList);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

		WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.realDeleteOrgMsgMany",
				json, callback);

    }

	/**
	 * 功能描述：通过手机号码添加群成员
	 *
	 * @param cid 	 我的UID
	 * @param userList 要添加的用户列表
	 * @param qid      群ID
	 * @param text     发送的消息
	 */
	public static void addUsersToQunByPhones(String cid, String qid, JSONArray userList, String text, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			json.put("my_uid", cid);
			// The caller supplies userList already built as JSON, and it is put as is.
			json.put("user_list", userList);
			json.put("qid", qid);
			json.put("text", text);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.qunHandler.add_users_to_qun_by_phones", json, callback);

	}

	/**
	 * 功能描述：修改设置的参数个人参数
	 *
	 * @param cid    我的UID
	 * @param key    key
	 * @param value  字段对应值
	 * @param callback
	 */
	public static void updateConfig(String cid, String key, boolean value, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			// The object was just created, so these has() checks are always false and both ids are
			// always put.
			if (!json.has("my_uid")) json.put("my_uid", cid);
			if (!json.has("opt_uid")) json.put("opt_uid", cid);

			// The caller's key is written last, so a key of "my_uid" or "opt_uid" replaces the cid
			// put above. Example: key "x" with value true gives
			// {"my_uid":cid,"opt_uid":cid,"x":1}.
			json.put(key, (value ? 1 : 0));

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.configHandler.update_config", json, callback);

	}

	/**
	 * 功能描述：生成通知评论excel信息
	 * @param cid
	 * @param orgNoticeId
	 * @param isVideo
	 * @param callback
	 */
	public static void exportOrgNoticeCommentsToExcel(String cid, String orgNoticeId, boolean isVideo, final JsonCallback callback,
													  ConnectionCallback conCallback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_notice_id", orgNoticeId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		// This request goes through postToApi with a ConnectionCallback, not through
		// postToDispatch like the others.
		WbSessionClient.getInstance().postToApi("api.orgNoticeHandler.export_org_notice_comments_to_excel", json, callback, conCallback);

	}

	/**
	 * 功能描述：设置组织短信服务
	 * @param cid
	 * @param isNewCode
	 * @param oid
	 * @param callback
	 */
	public static void setOrgSmsJoin(String cid, String oid, boolean isNewCode, boolean isOpen, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_id", oid);
			// This is the org-level form of the SMS-join setting. It has the same 1/0 flags but no
			// notice_id.
			json.put("is_new_code", isNewCode ? 1 : 0);
			json.put("is_open", isOpen ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_org_sms_join", json, callback);

	}

	/**
	 * 功能描述：更新用户其他信息
	 *
	 * @param cid
	 * @param params
	 * @param callback
	 */

	public static void updateUserInfo(String cid, HashMap<String, String> params, final JsonCallback callback) {
		// The params entries become top-level keys. The my_uid and opt_uid puts below run after
		// them, so they override any entries with those names.
		JSONObject json = new JSONObject(params);
		try {
			json.put("my_uid", cid);
			json.put("opt_uid", cid);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.userHandler.update_user_info", json, callback);

	}

	/**
	 * 功能描述：设置本人的一些组织参数
	 *
	 * @param cid
	 * @param orgIds
	 * @param values  org_user_visible  本人是否在该组织公开显示
	 *                org_black_msg     本人在该组织拉入黑名单
	 *                whether_the_bell  本人是否打开该组织消息铃声
	 *                whether_vibration 本人是否打开该组织消息震动
	 * @param callback
	 */

	public static void setMyOrgUserStatus(String cid, List<String> orgIds, ContentValues values, final JsonCallback callback) {
		JSONObject json = new JSONObject();

		try {
			json.put("my_uid", cid);
			// org_ids is left out when the list is null or empty.
			if(orgIds != null && orgIds.size()> 0) {
				json.put("org_ids", new JSONArray(orgIds));
			}
			// my_org_user_status holds only the four known keys that are actually present in
			// values. Any other ContentValues keys are ignored. If values is non-null and
			// non-empty but has none of the four keys, an empty object is sent.
			if(values != null && values.size() > 0) {
				JSONObject valJson = new JSONObject();

				if (values.containsKey("org_user_visible")) {
					valJson.put("org_user_visible", values.getAsInteger("org_user_visible"));
				}
				if (values.containsKey("org_black_msg")) {
					valJson.put("org_black_msg", values.getAsInteger("org_black_msg"));
				}
				if (values.containsKey("whether_the_bell")) {
					valJson.put("whether_the_bell", values.getAsInteger("whether_the_bell"));
				}
				if (values.containsKey("whether_vibration")) {
					valJson.put("whether_vibration", values.getAsInteger("whether_vibration"));
				}

				json.put("my_org_user_status", valJson);
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.set_my_org_user_status", json, callback);

	}

	/**
	 * 功能描述：取消关注场所或者店铺
	 *
	 * @param cid    cid
	 * @param spIds   服务点ID列表
	 * @param host   后台服务地址
	 */
	public static void delFollowServicePoints(String cid, List<String> spIds, String host, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			if(spIds != null && spIds.size()> 0) {
				json.put("sp_ids", new JSONArray(spIds));
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		// This posts to the given host at a fixed web path through doPost, with no
		// ConnectionCallback, instead of a dispatch route.
		WbSessionClient.getInstance().doPost(host, "public/web/service/wbLBSManager/api/Activity/delFollowServicePoints",
				json, callback, null);

	}

	//是否关闭送鲜花需要输入密码
	public static void setGiveFlowerByVideoLiveFreePassword(String cid, boolean isFlowerFreePassword, boolean isVideo, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);

			// 1 means giving flowers needs no password and 0 means it does.
			json.put("flower_free_password", isFlowerFreePassword ? 1 : 0);
			json.put("is_video", isVideo ? 1 : 0);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.set_give_flower_by_video_live_free_password",
				json, callback);
	}

	/**
	 * 功能描述：发布视频直播评论或文字留言
	 *
	 * @param isVideo       是否是视频
	 * @param orgUserLevel  自己在组织里面的等级
	 * @param callback      请求返回的回调函数。
	 */
	public static void launchOrgNoticeTextComment(boolean isVideo, String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels orgUserLevel, String oNId, String cNId, boolean isAnonymity, String message, String orgName, String orgRemark, String myNickName, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_id", orgId);
			// orgUserLevel must not be null, because getValue() is called on it with no check. An
			// NPE here is not caught by the JSONException handler.
			json.put("org_user_level", orgUserLevel.getValue());
			// The oNId and cNId parameters are sent as user_org_notice_id and
			// org_notice_comment_id.
			json.put("user_org_notice_id", oNId);
			json.put("org_notice_comment_id", cNId);

			json.put("is_anonymous", isAnonymity ? 1 : 0);
			json.put("msg_content", message);
			json.put("is_video", isVideo ? 1 : 0);

			// The org name and remark go out as my_org_name and my_org_remark. Other requests use
			// org_name and org_remark.
			json.put("my_org_name", orgName);
			json.put("my_org_remark", orgRemark);
			json.put("nickname", myNickName);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id", json, callback);

	}

	/**
	 * 功能描述：获得直播中的评论内容
	 *
	 * @param isVideo     是否是视频
	 * @param callback    请求返回的回调函数。
	 */
	public static void getOrgNoticeCommentsByReflush(boolean isVideo, String myUid, String noticeId, final JsonCallback callback) {

		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", myUid);
			json.put("org_notice_id", noticeId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_user_org_notice_comments_data_by_reflush", json, callback);

	}

	/**
	 * 功能描述：点赞
	 *
	 * @param isVideo               是否是视频
	 * @param cid                   我的Uid
     * @param orgNoticeId           直播ID
     * @param orgNoticeCommentId    评论ID
     * @param callback              回调
	 */
	public static void praiseOrgNoticeComment(boolean isVideo, String cid, String orgNoticeId, String orgNoticeCommentId, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_notice_id", orgNoticeId);
			json.put("org_notice_comment_id", orgNoticeCommentId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.praise_comment", json, callback);

	}

	/**
	 * This sends a praise for an org notice. isVideo is sent as 1 or 0, as in the other notice
	 * requests.
	 */
	public static void eulogizeOrgNotice(boolean isVideo, String cid, String orgNoticeId, String orgId, String orgName, String orgRemark, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("org_notice_id", orgNoticeId);
			json.put("org_id", orgId);
			json.put("org_name", orgName);
			json.put("org_remark", orgRemark);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.eulogize_to_org_notice", json, callback);

	}

	/**
	 * This adds a notice to the user's video collection. The id is sent as "notice_id", not
	 * "org_notice_id".
	 */
	public static void addCollectVideo(boolean isVideo, String cid, String orgNoticeId, String orgId, String orgName, String orgAvatar, String industryId, final JsonCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("my_uid", cid);
			json.put("notice_id", orgNoticeId);
			json.put("org_id", orgId);
			json.put("org_name", orgName);
			json.put("org_avatar", orgAvatar);
			json.put("industry_id", industryId);
			json.put("is_video", isVideo ? 1 : 0);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.add_collect_video", json, callback);

	}

/**
 * 服务端接口请求
 */

    /**
     * 分页获取团报列表
     * 请求：
     * {"my_uid":"", "page_index":0, "page_size":20}
     * @param myUid -
     * @param pageIndex - 页序
     * @param pageSize - 每页容量
     * @param callback -
     * @return -
     */
    public static boolean requestRegimentNewspaperList(String myUid, int pageIndex,
                                                       int pageSize, JsonCallback callback) {
        // A page size of 0 passes this check; only negative paging values and an empty uid are
        // rejected.
        if (TextUtils.isEmpty(myUid) || pageIndex < 0 || pageSize < 0) {
            return false;
        }
        // Keys must match the request format in the method doc, because the server reads them by
        // name.
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("page_index", pageIndex);
            sendObj.put("page_size", pageSize);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

        // This route is sent without a log line, unlike most of the other senders here.
        WbSessionClient.getInstance().postToDispatch("api.youthMobileChannelHandler.get_regiment_newspaper_list_paging", sendObj, callback);

        return true;
    }


    /**
     * 上传用户关注地图数据信息
     * 请求：
     * {"my_uid":"", "client_current_time":123456, "upload_map_attention_info_list":[
     * 	{"user_lat":123456, "user_long":123456, "user_location_type":"baidu/google",
     * 	 "user_address":"", "record_type":1, "gps_timestamp":12345, "level":5},
     * 	{"user_lat":123456, "user_long":123456, "user_location_type":"baidu/google",
     * 	 "user_address":"", "record_type":1, "gps_timestamp":12345, "level":5},
     * 	{"user_lat":123456, "user_long":123456, "user_location_type":"baidu/google",
     * 	 "user_address":"", "record_type":1, "gps_timestamp":12345, "level":5}]}
     *
     * 返回：
     * {"result":0, "error_code":"0", "error_desc":"desc",
     * "data":{"server_current_time":12345, "map_attention_info_id_list":[1234, 1235, 1236]}}
     *
     * @param myUid - 我的UId
     * @param clientCurrentTime - 客户端当前时间
     * @param uploadInfoJsonStringList - 上报的信息Json字串列表
     * @param callback -
     * @return -
     */
    public static boolean uploadMapAttentionPosition(String myUid, long clientCurrentTime,
                                                     List<String> uploadInfoJsonStringList, JsonCallback callback) {
        // A negative client time, an empty uid or a null list are rejected before any JSON is
        // built.
        if (clientCurrentTime < 0 || TextUtils.isEmpty(myUid) || uploadInfoJsonStringList == null) {
            return false;
        }
        // An empty list is also rejected, so a request never carries an empty
        // upload_map_attention_info_list.
        if (uploadInfoJsonStringList.size() <= 0) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("client_current_time", clientCurrentTime);
            // Building a JSONArray from a list of Strings keeps each entry as a string element;
            // the items are not parsed into nested objects, so each one goes out as JSON text
            // inside a string.
            sendObj.put("upload_map_attention_info_list", new JSONArray(uploadInfoJsonStringList));
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
        // The whole payload, including the uid and the list, is written to the log before sending.
        AppLogger.log("uploadMapAttentionInfoApi",  sendObj.toString());
        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.upload_pos_for_map_attention", sendObj, callback);
        return true;
    }


    /**
     * 授权用户为机构管理员
     * 请求：
     * {"my_uid":"", "mobile":"12375495768495", "max_authrize_limit":5, "max_org_limit":5,
     *  "is_transmit_authrize":0}
     * @param myUid -
     * @param mobile - 手机号
     * @param maxOrgLimit - 最大机构数额
     * @param maxAuthorizeLimit - 最大授权数额
     * @param isTransmitAuthorize - 是否传递该权限
     * @param isCreate - 管理权限是否创建（true代表创建，false代表取消创建）
     * @param callback -
     * @return -
     */
    public static boolean authorizeOrgManagerByMobile(String myUid, String mobile, int maxOrgLimit,
                                                      int maxAuthorizeLimit, boolean isTransmitAuthorize, boolean isCreate,
                                                      JsonCallback callback) {
        // Only the uid and mobile are checked; the two limits are sent as given, including zero or
        // negative values.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(mobile)) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("mobile", mobile);
            sendObj.put("max_authrize_limit", maxAuthorizeLimit);
            sendObj.put("max_org_limit", maxOrgLimit);
            // The server takes these flags as 1/0 integers, not JSON booleans.
            sendObj.put("is_transmit_authrize", isTransmitAuthorize ? 1 : 0);
            sendObj.put("is_create", isCreate ? 1 : 0);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
        AppLogger.log("setAuthorizeOrgManagerByPhoneSafeApi", sendObj.toString());
        WbSessionClient.getInstance().postToDispatch("api.userHandler.general_authorization_by_mobile_to_appclient", sendObj, callback);
        return true;
    }


    /**
     * 查找直属上级机构列表
     * 请求：
     * {"my_uid":"", "my_org_id":"", "search_value":"", "page_index":0, "page_size":20}
     * @param myUid -
     * @param myOrgId - 我所在的机构Id
     * @param searchValue - 根据机构名称查找
     * @param pageIndex - 页序
     * @param pageSize - 每页条数
     * @param callback -
     * @return -
     */
    public static boolean findOrgListByHigherOrg(String myUid, String myOrgId, String searchValue,
                                                 int pageIndex, int pageSize, JsonCallback callback) {
        // An empty search value is rejected, so this request cannot be used to list every higher
        // org. Page index and size are not range-checked here, unlike the newspaper list.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(searchValue)) {
            return false;
        }
        if (TextUtils.isEmpty(myOrgId)) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("my_org_id", myOrgId);
            sendObj.put("search_value", searchValue);
            sendObj.put("page_index", pageIndex);
            sendObj.put("page_size", pageSize);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
        // The log tag differs from the route name; search for the route string when tracing server
        // calls.
        AppLogger.log("findDirectlyUnderHigherLevelOrg2ListApi", sendObj.toString());
        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.find_org_list_by_org_id", sendObj, callback);
        return true;
    }


    /**
     * 事件型
     * 获取界面一段时间时间的用户定位信息请求：
     * {"my_uid":"", "calling_uid":"", "called_uid":"", "begin_time":"12345", "end_time":"12345"}
     * 返回：
     * {"result":0, "error_code":"", "error_desc":"",
     * "data":{"map_attention_info_list":[
     * 	{"map_attention_info_id":1234, "user_lat":123456, "user_long":123456,
     * 	 "user_location_type":"baidu/google", "user_address":"", "record_type":1,
     * 	 "gps_timestamp":12345, "level":5}]}}
     * @param myUid -
     * @param callingUid - 主叫方Uid
     * @param calledUid - 被叫方Uid
     * @param beginTime - 开始时间
     * @param endTime - 结束时间
     * @param callback -
     * @return -
     */
    public static boolean getMapAttentionInfoByTimeInterval(String myUid, String callingUid,
                                                            String calledUid, long beginTime, long endTime,
                                                            JsonCallback callback) {
        // All three uids must be non-empty before the time range is checked.
        if (TextUtils.isEmpty(callingUid)) {
            return false;
        }
        if (TextUtils.isEmpty(calledUid)) {
            return false;
        }
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }
        // Order matters only for which check fails first; together these checks allow beginTime ==
        // endTime and a zero start, but reject a reversed or negative range. Example: begin 100,
        // end 100 passes; begin 100, end 99 fails.
        if (endTime < beginTime) {
            return false;
        }
        if (beginTime < 0) {
            return false;
        }
        if (endTime < 0) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("calling_uid", callingUid);
            sendObj.put("called_uid", calledUid);
            // Times go out as JSON numbers, although the doc example shows them as strings.
            sendObj.put("begin_time", beginTime);
            sendObj.put("end_time", endTime);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timeinterval", sendObj, callback);

        return true;
    }


    /**
     * 事件型
     * 获取界面的用户定位信息请求：
     * {"my_uid":"", "calling_uid":"", "called_uid":"", "gps_timestamp":12345}
     * 返回：
     * {"result":0, "error_code":"", "error_desc":"",
     * "data":{"server_current_time":12345, "map_attention_info_list":[
     * 	{"map_attention_info_id":1234, "user_lat":123456, "user_long":123456,
     * 	 "user_location_type":"baidu/google", "user_address":"", "record_type":1,
     * 	 "gps_timestamp":12345, "level":5}]}}
     * @param myUid -
     * @param callingUid - 主叫方Uid
     * @param calledUid - 被叫方Uid
     * @param timestamp - 时间戳
     * @param callback -
     * @return -
     */
    public static boolean getMapAttentionInfoByTimestamp(String myUid, String callingUid,
                                                         String calledUid, long timestamp, JsonCallback callback) {
        if (TextUtils.isEmpty(callingUid)) {
            return false;
        }
        if (TextUtils.isEmpty(calledUid)) {
            return false;
        }
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }
        // A timestamp of 0 is allowed; only negative values are rejected.
        if (timestamp < 0) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("calling_uid", callingUid);
            sendObj.put("called_uid", calledUid);
            sendObj.put("gps_timestamp", timestamp);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
        AppLogger.log("getLastestMapAttentionInfoListByTimestampApi", sendObj.toString());
        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timestamp", sendObj, callback);
        return true;
    }


    /**
     *  修改群分组名称
     * @param myUid -
     * @param tagGroupId - 群分组Id
     * @param tagGroupName - 分组名称
     * @param callback -
     * @return -
     */
    public static boolean renameGroup(String myUid, String tagGroupId, String tagGroupName,
                                      JsonCallback callback) {
        // Group id and new name must both be non-empty; the name is sent as given, without
        // trimming.
        if (TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(tagGroupName)) {
            return false;
        }
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            // The operator uid is always the caller's own uid in this request.
            sendObj.put("opt_uid", myUid);
            sendObj.put("gid", tagGroupId);
            sendObj.put("group_name", tagGroupName);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.groupHandler.rename_group", sendObj, callback);
        return true;
    }


    /**
     * 发送语音讨论组消息
     * HTTP接口
     * @param msgClientTag - 消息的唯一标识
     * @param myUid -
     * @param toTagGroupIds - 发送的群组Id
     * @param fileUrl - 语音消息的地址
     * @param fileName - 阿里云的文件名称
     * @param fileSize - 文件大小
     * @param descriptionContent - 语音消息的描述内容
     * @param descriptionColor - 语音消息描述内容的颜色
     * @param callback -
     * @return -
     */
    public static boolean sendAudioDiscussionGroupMsg(String msgClientTag, String myUid, String toTagGroupIds, String fileUrl, String fileName, long fileSize, String descriptionContent, String descriptionColor, long opTime, long createTime, int duration, JsonCallback callback) {
        // Only the file URL, target groups and uid are checked; file name, size, description and
        // times are sent even when empty or zero.
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(toTagGroupIds)) {
            return false;
        }
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            // toTagGroupIds is sent as a single string under tag_group_id, so any list of several
            // ids must already be encoded in that string by the caller.
            sendObj.put("tag_group_id", toTagGroupIds);

            sendObj.put("file_name", fileName);
            sendObj.put("file_size", fileSize);
            sendObj.put("description_content", descriptionContent);
            sendObj.put("description_color", descriptionColor);
            // These two values are sent under the key names shown; check which argument feeds
            // which key before changing the call sites.
            sendObj.put("file_create_time", opTime);
            sendObj.put("file_modify_time", createTime);
            // Audio length is sent as an int, in whatever unit the caller supplies.
            sendObj.put("audio_length", duration);

            sendObj.put("msg_client_tag", msgClientTag);

            // The log is written before msg_content is added, so the file URL does not appear in
            // this log line. Moving the log below the next put would add the URL to the log.
            AppLogger.log("sendAudioDiscussionGroupMsgHttpApi", sendObj.toString());

            sendObj.put("msg_content", fileUrl);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

        // This message type goes through postToApi with a null fourth argument, not postToDispatch
        // as the video message does; keep the route prefix "api2." with this transport.
        WbSessionClient.getInstance().postToApi("api2.tagGroupHandler.sendVoiceDiscussionGroupMsg", sendObj, callback, null);

        return true;
    }


    /**
     * 发送图片讨论组消息
     * HTTP接口
     * @param msgClientTag - 消息的唯一标识
     * @param myUid -
     * @param toTagGroupIds - 发送的群组Id
     * @param fileUrl - 图片消息的地址
     * @param fileName - 阿里云的文件名称
     * @param fileSize - 文件大小
     * @param descriptionContent - 图片消息的描述内容
     * @param descriptionColor - 图片消息描述内容的颜色
     * @param callback -
     * @return -
     */
    public static boolean sendPicDiscussionGroupMsg(String msgClientTag, String myUid, String toTagGroupIds, String fileUrl, String fileName, long fileSize, String descriptionContent, String descriptionColor, long opTime, long createTime, JsonCallback callback) {
        // Same checks as the audio sender: only the file URL, target groups and uid are required.
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(toTagGroupIds)) {
            return false;
        }
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("tag_group_id", toTagGroupIds);

            sendObj.put("file_name", fileName);
            sendObj.put("file_size", fileSize);
            sendObj.put("description_content", descriptionContent);
            sendObj.put("description_color", descriptionColor);
            sendObj.put("file_create_time", opTime);
            sendObj.put("file_modify_time", createTime);

            sendObj.put("msg_client_tag", msgClientTag);

            // As in the audio sender, the log is taken before the file URL is added, so the URL
            // stays out of the log.
            AppLogger.log("sendPicDiscussionGroupMsgHttpApi", sendObj.toString());

            sendObj.put("msg_content", fileUrl);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

        // Sent through postToApi like the audio message, with the same null fourth argument.
        WbSessionClient.getInstance().postToApi("api2.tagGroupHandler.sendPicDiscussionGroupMsg", sendObj, callback, null);

        return true;
    }


    /**
     * 发送视频讨论组消息
     * @param msgClientTag - 消息的唯一标识
     * @param myUid -
     * @param toTagGroupIds - 发送的群组Id
     * @param fileUrl - 视频消息的地址
     * @param descriptionContent - 视频消息的描述内容
     * @param descriptionColor - 视频消息描述内容的颜色
     * @param callback -
     * @return -
     */
    public static boolean sendVideoDiscussionGroupMsg(String msgClientTag, String myUid, String toTagGroupIds, String fileUrl, String descriptionContent, String descriptionColor,
                                                      JsonCallback callback) {
        // The video message has no file name, size or time fields; only URL, description and
        // client tag are sent.
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(toTagGroupIds)) {
            return false;
        }
        if (TextUtils.isEmpty(myUid)) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("tag_group_id", toTagGroupIds);

            sendObj.put("msg_content", fileUrl);

            sendObj.put("description_content", descriptionContent);
            sendObj.put("description_color", descriptionColor);

            sendObj.put("msg_client_tag", msgClientTag);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

        // Unlike the audio and picture senders, this one uses postToDispatch on the "api." route
        // and writes no log.
        WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.sendVideoDiscussionGroupMsg", sendObj, callback);

        return true;
    }


    /**
     * 创建机构
     * <p>
     * 请求体：
     * {
     * 	"my_uid" : "",
     * 	"org_name":"机构名称",
     * 	"org_full_name":"机构全称",
     * 	"avatar_img":"base64头像",
     * 	"org_introduction":"机构简介",
     * 	"administrative_id":"行政区域id",
     * 	"higher_org_id":10086
     * }
     *
     * @param higherOrgId       上级机构id,必
     * @param orgName           机构名称,必
     * @param orgFullName       机构全称,必
     * @param avatarImg         头像，必
     * @param orgIntroduction   机构简介，必
     * @param administrativeId  行政区域id，必
     * @param avatarFileName    随机的文件名称
     * @param isUserSetAvatar   是否用户更换头像
     */
    public static boolean createOrg(String myUid, String higherOrgId, String orgName,
                                    String orgFullName, String avatarImg, String orgIntroduction,
                                    String administrativeId, String avatarFileName, int isUserSetAvatar, String extendAttribute, String avatarUrl, JsonCallback callback) {

        // Only the org name and uid are checked here; the other fields the doc marks as required
        // are sent even when null or empty.
        if (TextUtils.isEmpty(orgName)) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("higher_org_id", higherOrgId);
            sendObj.put("org_name", orgName);
            sendObj.put("org_full_name", orgFullName);
            sendObj.put("avatar_img", avatarImg);
            sendObj.put("org_introduction", orgIntroduction);
            sendObj.put("administrative_id", administrativeId);
            sendObj.put("avatar_file_name", avatarFileName);
            sendObj.put("avatar_url", avatarUrl);
            // Both keys carry the same isUserSetAvatar value.
            sendObj.put("is_user_set_avatar", isUserSetAvatar);
            sendObj.put("is_default_avatar", isUserSetAvatar);
            // The extend attribute is only added when non-empty. When present it must be JSON
            // array text; otherwise new JSONArray throws, the method returns false and nothing is
            // sent.
            if (!TextUtils.isEmpty(extendAttribute)) {
                sendObj.put("extendAttribute", new JSONArray(extendAttribute));
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

        // The logged payload includes avatar_img, which can be a long base64 string.
        Timber.i("createOrgApi send = %s", sendObj.toString());

        WbSessionClient.getInstance().postToDispatch("api.orgHandler.create_org", sendObj, callback);

        return true;
    }


    /**
     * 解除地图定位授权
     * 请求：
     * {"my_uid":"", "map_attention_relation_list":[
     * 	{"map_attention_record_uid":"", "map_attention_called_uid":""},
     * 	{"map_attention_record_uid":"", "map_attention_called_uid":""},
     * 	{"map_attention_record_uid":"", "map_attention_called_uid":""}
     * ]}
     * @param myUid -
     * @param attentionRelationList - 关注关系列表
     * @param callback -
     * @return -
     */
    public static boolean disbandMapAttentions(String myUid, List<HashMap<String, String>> attentionRelationList,
                                               JsonCallback callback) {
        // A null or empty relation list is rejected, so the server never gets an empty
        // map_attention_relation_list.
        if (TextUtils.isEmpty(myUid) || attentionRelationList == null) {
            return false;
        }
        if (attentionRelationList.size() <= 0) {
            return false;
        }
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            JSONArray relationArray = new JSONArray();
            for (HashMap<String, String> relationObj : attentionRelationList) {
                // Each map becomes one JSON object with the map's own keys, so callers must use
                // the key names shown in the method doc.
                JSONObject relationJson = new JSONObject(relationObj);
                relationArray.put(relationJson);

            }
            sendObj.put("map_attention_relation_list", relationArray);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
        AppLogger.log("disbandMapAttentionsApi", sendObj.toString());
        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.disband_map_attentions", sendObj, callback);
        return true;
    }


    /**
     * 修改用户信息
     *
     * 请求：
     * {"my_uid":"", "opt_uid":"",
     *  "name": "NAME" ,"identity_name":"", "mobile":"", "sex":0, "user_introduction":""}
     *
     * @param myUid - 我UId
     * @param userInfo - 款项列表（可选参数{name、identity_name、mobile、sex、avatar_img、user_introduction、birthday、server_address}）
     * @param callback -
     * @return -
     */
    public static boolean updateUserInfo(String myUid, JSONObject userInfo,
                                         JsonCallback callback) {
        // The caller's JSONObject is changed in place and then sent itself, so the caller sees the
        // added keys afterwards.
        if (userInfo == null) return false;
        if (TextUtils.isEmpty(myUid)) return false;

        try {
            // Existing my_uid or opt_uid values in userInfo are kept; myUid only fills keys that
            // are missing.
            if (!userInfo.has("my_uid")) {
                userInfo.put("my_uid", myUid);
            }

            if (!userInfo.has("opt_uid")) {
                userInfo.put("opt_uid", myUid);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }

        WbSessionClient.getInstance().postToDispatch("api.userHandler.update_user_info", userInfo, callback);

        return true;
    }


    /**
     * 同意邀请加入机构
     *
     * @param myUid
     * @param msgId
     * @param callback
     */
    public static void agreeInviteJoinOrg(String myUid, String msgId, JsonCallback callback) {
        // The senders from here on do no argument checks and return nothing. If a put throws, the
        // keys after it are skipped but the request is still posted.
        final JSONObject sendObj = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key instead of storing it,
            // so a null argument leaves that key out of the request.
            sendObj.put("my_uid", myUid);
            sendObj.put("msg_id", msgId);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.agreeInviteJoinOrg", sendObj, callback);
    }

    /**
     * 拒绝邀请加入机构
     *
     * @param myUid
     * @param msgId
     * @param callback
     */
    public static void refuseInviteJoinOrg(String myUid, String msgId, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("msg_id", msgId);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.refuseInviteJoinOrg", sendObj, callback);
    }

    /**
     * 获取机构二维码
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void getOrgQRCode(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getOrgQRCode", sendObj, callback);
    }

    /**
     * 获取群二维码
     *
     * @param myUid
     * @param qid
     * @param callback
     */
    public static void getQunQRCode(String myUid, String qid, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("qid", qid);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getQunQRCode", sendObj, callback);
    }

    /**
     * 扫码
     *
     * @param myUid
     * @param qr_code
     * @param callback
     */
    public static void currencyScan(String myUid, String qr_code, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("qr_code", qr_code);
            // tag is always sent as 1 from this method.
            sendObj.put("tag", 1);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.currencyScan", sendObj, callback);
    }

    /**
     * 请求获取签到者和签退者
     *
     * @param myUid
     * @param signupId
     * @param callback
     */
    public static void getSignUpAndInUsers(String myUid, String signupId, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("signup_id", signupId);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.signupHandler.get_sign_up_and_in_users", sendObj, callback);
    }

    /**
     * 同意申请加入机构
     *
     * @param myUid
     * @param msgId
     * @param callback
     */
    public static void agreeApplyJoinOrg(String myUid, String msgId, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("msg_id", msgId);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.agreeApplyJoinOrg", sendObj, callback);
    }

    /**
     * 拒绝申请加入机构
     *
     * @param myUid
     * @param msgId
     * @param callback
     */
    public static void refuseApplyJoinOrg(String myUid, String msgId, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("msg_id", msgId);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.refuseApplyJoinOrg", sendObj, callback);
    }

    /**
     * 群同意申请加入
     *
     * @param myUid
     * @param msg_id
     * @param callback
     */
    public static void agreeApplyJoinQun(String myUid, String msg_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("msg_id", msg_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.agreeApplyJoinQun", sendObj, callback);
    }

    /**
     * 群拒绝申请加入
     *
     * @param myUid
     * @param msg_id
     * @param callback
     */
    public static void refuseApplyJoinQun(String myUid, String msg_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("msg_id", msg_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.refuseApplyJoinQun", sendObj, callback);
    }

    /**
     * 机构二维码开关
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void getOrgQRCodeOpenClose(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.getOrgQRCodeOpenClose", sendObj, callback);
    }

    /**
     * 扫一扫加入机构开关
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void getScanOrgQRCodeJoinOrgValidateOpenClose(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.getScanOrgQRCodeJoinOrgValidateOpenClose", sendObj, callback);
    }

    /**
     * 短信二维码开关
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void getSmsOrgQRCodeOpenClose(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.getSmsOrgQRCodeOpenClose", sendObj, callback);
    }

    /**
     * 打开群码开关
     *
     * @param myUid
     * @param qid
     * @param callback
     */
    public static void getQunQRCodeOpenClose(String myUid, String qid, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("qid", qid);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.getQunQRCodeOpenClose", sendObj, callback);
    }

    /**
     * 打开扫码加群验证
     *
     * @param myUid
     * @param qid
     * @param callback
     */
    public static void getScanQunQRCodeJoinQunValidateOpenClose(String myUid, String qid, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("qid", qid);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.getScanQunQRCodeJoinQunValidateOpenClose", sendObj, callback);
    }

    /**
     * 获取群二维码信息
     *
     * @param myUid
     * @param qid
     * @param callback
     */
    public static void getQunInfo(String myUid, String qid, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("qid", qid);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getQunInfo", sendObj, callback);
    }

    /**
     * 获取通知二维码
     *
     * @param myUid
     * @param notice_id
     * @param callback
     */
    public static void getNoticeQRCode(String myUid, String notice_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("notice_id", notice_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getNoticeQRCode", sendObj, callback);
    }

    /**
     * 打开通知二维码开关
     *
     * @param myUid
     * @param notice_id
     * @param callback
     */
    public static void getNoticeQRCodeOpenClose(String myUid, String notice_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("notice_id", notice_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.getNoticeQRCodeOpenClose", sendObj, callback);
    }

    /**
     * 获取机构支付宝
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void getOrgAlipayAccount(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // The Alipay and password requests go through postToApi with a null fourth argument, not
        // postToDispatch.
        WbSessionClient.getInstance().postToApi("api.orgSysHandler.getOrgAlipayAccount", sendObj, callback, null);
    }

    /**
     * 解绑机构支付宝
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void unBindOrgAlipayAccount(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToApi("api.orgSysHandler.unBindOrgAlipayAccount", sendObj, callback, null);
    }

    /**
     * 支付核对密码
     *
     * @param myUid
     * @param password
     * @param callback
     */
    public static void checkPassword(String myUid, String password, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            // The password goes into the request body as given; this method writes no log of it.
            sendObj.put("password", password);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToApi("api.systemHandler.checkPassword", sendObj, callback, null);
    }

    /**
     * 获取机构服务
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void getOrgServices(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_services", sendObj, callback);
    }

    /**
     * 同步机构人员
     *
     * @param myUid
     * @param org_id
     * @param uids
     * @param callback
     */
    public static void syncOrgUsers(String myUid, String org_id, String uids, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
            // uids must be JSON array text. If it is not, new JSONArray throws, uids is left out,
            // and the request is still sent with only my_uid and org_id.
            sendObj.put("uids", new JSONArray(uids));
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.org_users_sync", sendObj, callback);
    }

    /**
     * 获取机构服务（资源管理用）
     *
     * @param myUid
     * @param org_id
     * @param callback
     */
    public static void getOrgServicesByManage(String myUid, String org_id, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", org_id);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_org_services_by_manage", sendObj, callback);
    }

    /**
     * 初始化同步机构人员
     *
     * @param myUid
     * @param orgId
     * @param clientCmdId
     * @param callback
     */
    public static void syncAllOrgUsers(String myUid, String orgId, String clientCmdId, JsonCallback callback) {
        final JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("my_uid", myUid);
            sendObj.put("org_id", orgId);
            // clientCmdId is passed through unchanged, so the caller chooses the id and matches
            // the reply to it.
            sendObj.put("client_cmd_id", clientCmdId);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.org_users_all_sync", sendObj, callback);
    }

/**
 * Static wrappers that each build one JSON body and hand it to WbSessionClient. In every method a
 * JSONException is passed to ThrowableExtension.printStackTrace and the call still goes out with whatever keys were put before
 * the failure. Callers get results only through the callback.
 */

    public static void getOrgServicesByManageHasDefault(String myUid, String orgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.group_users_sync", json, callback);
    }
    public static void getOrgServicePointDetail(String myUid, String spid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.friend_category_users_all_sync", json, callback);
    }
    public static void visitServicePoint(String myUid, String spid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_service_statistics_province_by_baidu", json, callback);
    }
    public static void visitService(String myUid, String sid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("sid", sid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.visit_service_point_cs", json, callback);
    }
    public static void visitOrgNotice(String myUid, String orgNoticeId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_notice_id", orgNoticeId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.applyJoinOrg", json, callback);
    }
    public static void callServicePoint(String myUid, String spid, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("spid", spid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }
        // Calls doPost with a route name instead of postToDispatch, and passes no host argument.
        // The trailing null fills the last doPost parameter, as in the other doPost calls.
        WbSessionClient.getInstance().postToApi("api.orgSysHandler.bindOrgAlipayAccount", json, callback, null);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }
        // Uses doPost with a route name and a trailing null, like bindOrgAlipayAccount.
        WbSessionClient.getInstance().postToApi("api.orgSysHandler.getNoticeQRCodeScanJoinOrgOpenClose",json,callback,null);
    }
    public static void getOrgBannedToPostUsers(String myUid, String orgId, JsonCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("my_uid", myUid);
            json.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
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
            ThrowableExtension.printStackTrace(e);
        }

        // The route name carries a version suffix and must match the server exactly.
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.remove_collect_msgs_many_3_6_0", json, callback);
    }
    public static void removeLabel(
            String my_uid,
            LabelsDef.LabelType labelType,
            String labelId,
            JsonCallback callback
    ){
        // Every method here builds params in a try block and posts after it. A JSONException
        // leaves the fields put so far, and the request is still sent.
        JSONObject params = new JSONObject();
        try {
            // The field name chosen here must stay matched with the route chosen below for the
            // same labelType. A null or unlisted labelType adds only my_uid and sends no request,
            // so the callback is never called.
            if (LabelsDef.LabelType.HOBBY == labelType) {
                params.put("user_hobby_id", labelId);
            } else if (LabelsDef.LabelType.GOODAT == labelType) {
                params.put("user_interest_id", labelId);
            } else if (LabelsDef.LabelType.NEED == labelType) {
                params.put("user_need_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                params.put("user_tag_tutor_demand_id", labelId);
            } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                params.put("user_tag_tutor_supply_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                params.put("user_tag_qnzs_problem_id", labelId);
            } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                params.put("user_tag_qnzs_answer_id", labelId);
            }

            params.put("my_uid", my_uid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // A null labelType falls through every == test without throwing, and nothing is posted.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.hobbyHandler.remove_hobby_by_user_hobby_id", params, callback);
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.interestHandler.remove_interest_by_user_interest_id", params, callback);
        } else if (LabelsDef.LabelType.NEED == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.needHandler.remove_need_by_user_need_id", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorDemandHandler.remove_tag_tutor_demand_by_user_tag_tutor_demand_id", params, callback);
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagTutorSupplyHandler.remove_tag_tutor_supply_by_user_tag_tutor_supply_id", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsProblemHandler.remove_tag_qnzs_problem_by_user_tag_qnzs_problem_id", params, callback);
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            WbSessionClient.getInstance().postToDispatch("api.tagQnzsAnswerHandler.remove_tag_qnzs_answer_by_user_tag_qnzs_answer_id", params, callback);
        }

    }







    /**
     * 修改服务点关联的活动
     * @param my_uid                  我的UID
     * @param actDef                  活动实体类
     * @param callback
     */
    public static void modifyServicePointActivity(String my_uid, OrgServicePointActDef actDef, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            // actDef must not be null. Its getters are called outside any null check, and a
            // NullPointerException is not caught by the JSONException handler.
            params.put("act_id", actDef.getActId());
            params.put("act_name", actDef.getActName());
            params.put("act_introduction", actDef.getActIntroduction());
            params.put("act_beginTime", actDef.getActBeginTime());
            params.put("act_endTime", actDef.getActEndTime());
            params.put("act_bigPic", actDef.getActBigPic());
            params.put("act_pic", actDef.getActPic());
            // Booleans go over the wire as 1 or 0, not true or false. The same holds for
            // whether_can_share below.
            params.put("isEnd", actDef.isEnd() ? 1 : 0);
            params.put("share_introduction", actDef.getShareIntro());
            params.put("whether_can_share", actDef.isShareOnOff() ? 1 : 0);

            // act_fun is always a one-element array holding the single function value from actDef.
            List<String> funcList = new ArrayList<>();
            funcList.add(actDef.getActFunc());
            params.put("act_fun", new JSONArray(funcList));

            //活动用户报名列表
            JSONArray jsonArray_func_data = new JSONArray();

            // act_fun_data is likewise a one-element array whose only object holds the signup
            // limits.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("peopleNumberLimit", actDef.getSignpeopleNumberLimit()); //限报名人数
            jsonObject.put("endTimeLimit", actDef.getSignEndTimeLimit());       //报名截止时间
            jsonObject.put("maleNumberLimit", actDef.getMaleNumberLimit());      //男性限报名人数
            jsonObject.put("femaleNumberLimit", actDef.getFemaleNumberLimit());    //女性限报名人数
            // The tag defs are converted by VideoTagDef.parseDefs before being sent as
            // userInputItems.
            jsonObject.put("userInputItems", VideoTagDef.parseDefs(actDef.getTagDefs()));

            jsonArray_func_data.put(jsonObject);

            params.put("act_fun_data", jsonArray_func_data);


            // act_img_urls is omitted entirely when the stored string is null or empty.
            if (!TextUtils.isEmpty(actDef.getActImgUrls())) {
                // The stored value is a comma-separated list. For "a,b,,c" the array is
                // ["a","b","","c"], and trailing empty pieces are dropped by String.split.
                String[] act_img_urls = actDef.getActImgUrls().split(",");
                JSONArray jsonArray = new JSONArray();
                // String.split never returns null or an empty array for a non-empty input, so this
                // test always passes.
                if (act_img_urls != null && act_img_urls.length > 0) {
                    for (String act_img_url : act_img_urls) {
                        jsonArray.put(act_img_url);
                    }
                }
                params.put("act_img_urls", jsonArray);
            }
            // act_img_links is always present; null or empty links are sent as [].
            if (actDef.getImgLinks() != null && actDef.getImgLinks().size() > 0) {
                JSONArray jsonArray = new JSONArray(actDef.getImgLinks());
                params.put("act_img_links", jsonArray);
            } else {
                JSONArray jsonArray = new JSONArray();
                params.put("act_img_links", jsonArray);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.modify_service_point_activity", params, callback);
    }

    /**
     * 获得地图应用关注人集合
     * @param my_uid                                我的UID
     * @param callback
     */
    public static void getMapAttentionUserCollection(String my_uid, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.get_map_attention_user_collection", params, callback);
    }




    /**
     * 用户转账给组织
     * @param my_uid
     * @param org_id
     * @param money
     * @param remarks
     * @param pwd        支付密码
     * @param callback
     */
    public static void transferPersonToOrg(String my_uid, String org_id, double money, String remarks, String pwd, JsonCallback callback){
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("org_id", org_id);
            params.put("password", pwd);
            // Under org.json, a NaN or infinite money throws JSONException here. The request is
            // still posted, but without money and remarks.
            params.put("money", money);
            params.put("remarks", remarks);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTransferPersonToOrg", params, callback);
    }



    /**
     * 获取组织消息列表 带分页
     * @param my_uid
     * @param org_id
     * @param page_index   开始页
     * @param page_size    显示条数
     * @param callback
     */
    public static void getOrgMsgListByPage(String my_uid, String org_id, int page_index, int page_size, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("org_id", org_id);
            params.put("page_index", page_index);
            params.put("page_size", page_size);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.get_org_msg_list_by_page", params, callback);
    }


    /**
     * 按序号获取群的交易记录
     * @param my_uid         我的UID
     * @param qid            群ID
     * @param start_seq      开始位置
     * @param end_seq        结束位置
     * @param get_type       获取类型
     * @param callback
     */
    public static void getGroupTradeListBySeq(String my_uid, String qid, int start_seq, int end_seq, String get_type, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("qid", qid);
            params.put("start_seq", start_seq);
            params.put("end_seq", end_seq);
            params.put("get_type", get_type);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.getGroupTradeListBySeq", params, callback);
    }




    /**
     * 生成群二维码
     * @param my_uid
     * @param qid
     * @param expired_time    过期时间
     * @param callback
     */
    public static void genQunQrCode (String my_uid, String qid, long expired_time, JsonCallback callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("qid", qid);
            params.put("expired_time", expired_time);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.genQunQRCode", params, callback);
    }


    /**
     * 发表组织公告/务必通知内文件评论
     * @param myUid
     * @param orgId
     * @param orgUserLevels
     * @param userOrgNoticeId
     * @param orgNoticeCommentId
     * @param bIsAnonymous
     * @param content
     * @param descrption
     * @param myOrgName
     * @param myOrgRemark
     * @param myUserNickName
     * @param resourceUrl
     * @param callback
     */
    public static void launchOrgNoticeFileComment(String myUid,
                                                  String orgId,
                                                  OrgUserListDefRelational.OrgUserLevels orgUserLevels,
                                                  String userOrgNoticeId,
                                                  String orgNoticeCommentId,
                                                  boolean bIsAnonymous,
                                                  String content,
                                                  String descrption,
                                                  String myOrgName,
                                                  String myOrgRemark,
                                                  String myUserNickName,
                                                  String resourceUrl,
                                                  JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("my_org_name", myOrgName);
            params.put("my_org_remark", myOrgRemark);
            params.put("nickname", myUserNickName);
            // orgUserLevels must not be null; getValue() is called on it, and the resulting
            // NullPointerException escapes the JSONException handler.
            params.put("org_user_level", orgUserLevels.getValue());
            params.put("user_org_notice_id", userOrgNoticeId);
            params.put("org_notice_comment_id", orgNoticeCommentId);
            params.put("is_anonymous", bIsAnonymous ? 1 : 0);
            // content is sent as description_content, and the argument named descrption is sent as
            // description_color.
            params.put("description_content", content);
            params.put("description_color", descrption);
            params.put("resource_url", resourceUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.launch_org_notice_file_comment_by_user_org_notice_id", params, callback);
    }


    /**
     * 在位帮讨论组发送位置信息
     * @param my_uid
     * @param tag_group_id
     * @param posDef
     * @param msg_client_tag
     * @param callback
     */
    public static void sendPosDiscussionGroupMsg(String my_uid, String tag_group_id, PosMsgDef posDef, String msg_client_tag, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // The same tag is sent as both client_cmd_id and msg_client_tag. sendActivityMsg and
            // the file, picture, sound and video senders do likewise.
            params.put("client_cmd_id", msg_client_tag);
            params.put("msg_client_tag", msg_client_tag);
            params.put("my_uid", my_uid);
            params.put("tag_group_id", tag_group_id);

            // With a null posDef the message is posted without any pos field.
            if (posDef != null) {
                JSONObject posJson = new JSONObject();
                posJson.put("city_id", posDef.getCityId());
                posJson.put("city_name", posDef.getCityName());
                posJson.put("address", posDef.getAddress());
                posJson.put("address_title", posDef.getAddressTitle());
                posJson.put("ct", posDef.getCreateTime());
                posJson.put("pos_image_url", posDef.getImageUrl());
                // zoom_level is sent as a string, not a number. For example, a zoom of 16 becomes
                // "16".
                posJson.put("zoom_level", "" + posDef.getZoom());

                List<Double> gps = new ArrayList<>();
                // gps order is latitude first, then longitude.
                gps.add(posDef.getLatitude());
                gps.add(posDef.getLongitude());
                posJson.put("gps", new JSONArray(gps));

                params.put("pos", posJson);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.sendPosDiscussionGroupMsg", params, callback);

    }

    /**
     * 获取push box数据
     * @param my_uid
     * @param sync_tag
     * @param callback
     */
    public static void getPushBox(String my_uid, String sync_tag, JsonCallback callback) {
        // An empty or null my_uid returns before any request is built, so the callback is never
        // called.
        if (TextUtils.isEmpty(my_uid)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("sync_tag", sync_tag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getPushBox", params, callback);

    }


    /**
     * 组织转账给用户
     * @param my_uid
     * @param org_id
     * @param opt_uid
     * @param money
     * @param remarks
     * @param pwd        支付密码
     * @param callback
     */
    public static void transferOrgToPerson(String my_uid, String org_id, String opt_uid, double money, String remarks, String pwd, JsonCallback callback){
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("opt_uid", opt_uid);
            params.put("org_id", org_id);
            params.put("password", pwd);
            // As in transferPersonToOrg, a NaN or infinite money stops the map before remarks is
            // added, yet the transfer is still posted.
            params.put("money", money);
            params.put("remarks", remarks);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTransferOrgToPerson", params, callback);
    }




    /**
     * 获得公告栏列表
     * @param myUid                 我的ID
     * @param org_id
     * @param current_org_level
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void getOrgNoticeBoardList(String myUid,
                                             String org_id,
                                             String current_org_level,
                                             int  pageIndex,
                                             int pageSize,
                                             JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", org_id);
            params.put("page_index", pageIndex);
            params.put("page_size", pageSize);
            // current_org_level is sent under the key get_type.
            params.put("get_type", current_org_level);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40", params, callback);
    }



    /**
     * 授权行业管理员
     * @param my_uid               我的UID
     * @param opt_uid              授权人UID
     * @param industry_id          行业ID
     * @param max_authrize_limit   授权最大上限
     * @param max_org_limit        授权组织最大上限
     * @param is_transmit_authrize 是否转授权
     * @param callback
     */
    public static void generalAuthorization(
            String my_uid,
            String opt_uid,
            String industry_id,
            int max_org_limit,
            int max_authrize_limit,
            boolean is_transmit_authrize,
            JsonCallback callback
    ){
        // In the signature, max_org_limit comes before max_authrize_limit, which is the reverse of
        // the javadoc order. Callers must pass the values positionally in signature order.
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("opt_uid", opt_uid);
            params.put("industry_id", industry_id);
            params.put("max_authrize_limit", max_authrize_limit);
            params.put("max_org_limit", max_org_limit);
            params.put("is_transmit_authrize", is_transmit_authrize ? 1 : 0);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.industryHandler.general_authorization_by_uid", params, callback);

    }

    /**
     * 搜索组织消息
     * @param myUid
     * @param orgId
     * @param searchText
     * @param pageIndex
     * @param callback
     */
    public static void searchOrgNotice(String myUid,
                                       String orgId,
                                       String searchText,
                                       int pageIndex,
                                       JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("searchText", searchText);
            params.put("pageIndex", pageIndex);
        } catch (JSONException e) {
           ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.searchOrgNotice", params, callback);
    }

    /**
     * 发送活动消息
     * @param my_uid
     * @param activity_id
     * @param msg_content
     * @param callback
     */
    public static void sendActivityMsg(String my_uid, String activity_id,
                                       String client_cmd_id, int msg_type, String msg_content, int audio_length,
                                       String description_content, String description_color, String file_name,
                                       long file_size, long file_create_time, long file_modify_time,
                                       JsonCallback callback){

        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("activity_id", activity_id);
            params.put("msg_type", msg_type);
            params.put("msg_content", msg_content);
            params.put("audio_length", audio_length);
            params.put("description_content", description_content);
            params.put("description_color", description_color);
            params.put("file_name", file_name);
            params.put("file_size", file_size);
            params.put("file_create_time", file_create_time);
            params.put("file_modify_time", file_modify_time);

            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // This send goes through postToApi with a null connection callback, unlike the
        // dispatch-based senders.
        WbSessionClient.getInstance().postToApi("api2.activityHandler.send_activity_msg", params, callback, null);
    }


    /**
     * 用户提交反馈
     * @param myUid
     * @param orgId
     * @param orgName
     * @param orgUserLevels
     * @param textContent
     * @param callback
     */
    public static void submitFeedback(String myUid,
                                      String orgId,
                                      String orgName,
                                      int orgUserLevels,
                                      String textContent,
                                      JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("org_name", orgName);
            params.put("org_user_level", orgUserLevels);
            params.put("text_content", textContent);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.submit_feedback", params, callback);
    }


    /**
     * 向组织发送标准版分享
     * @param msg_client_tag
     * @param myUid
     * @param qid
     * @param schemeCardDef
     * @param callback
     */
    public static void sendOrgStandardShare(String msg_client_tag,
                                            String myUid,
                                            String qid,
                                            SchemeCardDef schemeCardDef,
                                            JsonCallback callback){

        JSONObject params = new JSONObject();

        try {
            params.put("msg_client_tag", msg_client_tag);
            params.put("my_uid", myUid);
            // The qid argument is sent as org_id.
            params.put("org_id", qid);

            // With a null schemeCardDef, only msg_client_tag, my_uid and org_id are sent.
            if (schemeCardDef != null) {

                params.put("title", schemeCardDef.getTitle());                   // 分享标题
                params.put("text", schemeCardDef.getSimpleContent());            // 简短文字
                params.put("img", schemeCardDef.getImgoUrl());                   // 分享图片url
                params.put("from_id", schemeCardDef.getFromId());                // 来自帐号id
                params.put("from_text", schemeCardDef.getFromText());            // 来自文字
                params.put("from_icon", schemeCardDef.getFromIcon());               // 来自图标url
                // 行为动作数据
                if (schemeCardDef.getActionDef() != null) {
                    params.put("url_detail", JsonHelper.parseJsonObject(schemeCardDef.getActionDef().getUrlDetailJson()));  // JSON数据
                }

            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // No connection callback is supplied for this post.
        WbSessionClient.getInstance().postToApi("api.msgHandler.send_org_standard_share", params, callback, null);
    }

    /**
     * 删除单条聊天记录
     * @param myUid
     * @param catagory
     * @param msg_id
     * @param callback
     */
    public static void deleteNormalMsgOne(String myUid,
                                          String catagory,
                                          String msg_id,
                                          JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("msg_id", msg_id);
            params.put("catagory", catagory);
        } catch (JSONException e) {
           ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.msgHandler.delete_normal_msg_one", params, callback);
    }


    /**
     * 导出组织公告报名用户到excel
     * @param myUid
     * @param signupId
     * @param signupTitle
     * @param jsonCallback
     * @param connectionCallback
     */
    public static void exportOrgNoticeSignupUsersToExcel(String myUid,
                                                         String signupId,
                                                         String signupTitle,
                                                         JsonCallback jsonCallback,
                                                         ConnectionCallback connectionCallback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("signup_id", signupId);
            params.put("signup_title", signupTitle);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // connectionCallback is passed through to postToApi alongside the JSON callback.
        WbSessionClient.getInstance().postToApi("api.signupHandler.export_org_notice_signup_users_to_excel", params, jsonCallback, connectionCallback);
    }

    /**
     * 向讨论组发语音
     * @param myUid                 我的UID
     * @param qid                   组ID
     * @param content               文件路径
     * @param name                  文件名称
     * @param size                  文件大小
     * @param audio_length          语音时长
     * @param create_time           文件创建时间
     * @param modify_time           文件修改时间
     * @param text                  文件文字
     * @param color                 文件文字颜色值
     * @param client_cmd_id         客户端消息标识
     */
    public static void sendSoundByQid(String myUid,
                                      String qid,
                                      String content,
                                      String name,
                                      long size,
                                      int audio_length,
                                      long create_time,
                                      long modify_time,
                                      String text,
                                      String color,
                                      String client_cmd_id,
                                      JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("audio_length", audio_length);
            params.put("create_time", create_time);
            params.put("modify_time", modify_time);

            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api2.soundHandler.send_sound_by_qid", params, callback, null);
    }

    /**
     * 点对点发送视频
     * @param myUid
     * @param optUid
     * @param content
     * @param name
     * @param size
     * @param text
     * @param color
     * @param create_time
     * @param modify_time
     * @param callback
     */
    public static void sendVideoByUid(String myUid,
                                      String optUid,
                                      String content,
                                      String name,
                                      long size,
                                      String text,
                                      String color,
                                      long create_time,
                                      long modify_time,
                                      String client_cmd_id,
                                      PersonChatHistoryListDef.EnterType enterType,
                                      String enter_id,
                                      String enter_name,
                                      JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("opt_uid", optUid);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("create_time", create_time);
            params.put("modify_time", modify_time);
            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
            params.put("enter_id", enter_id);
            params.put("enter_name", enter_name);

            // 序号 14 及以上的入口类型放在 enter_type_gte_14 中
            if (enterType.ordinal() <= 13) {
                // For ordinals 0 to 13, enter_type carries the ordinal and enter_type_gte_14 is 0.
                // Ordinal 0 therefore makes both fields 0.
                params.put("enter_type", enterType.ordinal());
                params.put("enter_type_gte_14", 0);
            } else {
                params.put("enter_type", 0);
                params.put("enter_type_gte_14", enterType.ordinal());
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.videoHandler.send_video_by_uid", params, callback);
    }


    /**
     * 向讨论组发图片
     * @param myUid                 我的UID
     * @param qid                   组ID
     * @param content               文件路径
     * @param name                  文件名称
     * @param size                  文件大小
     * @param text                  文件文字
     * @param color                 文件文字颜色值
     * @param create_time           文件创建时间
     * @param modify_time           文件修改时间
     * @param client_cmd_id         客户端消息标识
     */
    public static void sendPicByQid(String myUid,
                                    String qid,
                                    String content,
                                    String name,
                                    long size,
                                    String text,
                                    String color,
                                    long create_time,
                                    long modify_time,
                                    String client_cmd_id,
                                    JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("qid", qid);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("create_time", create_time);
            params.put("modify_time", modify_time);

            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api2.picHandler.send_pic_by_qid", params, callback, null);
    }


    /**
     * 向组织发送文件
     * @param myUid
     * @param orgId
     * @param content
     * @param name
     * @param size
     * @param text
     * @param color
     * @param createTime
     * @param modifyTime
     * @param client_cmd_id
     * @param callback
     * @param connectionCallback
     */
    public static void sendFileByOrgId(String myUid,
                                       String orgId,
                                       String content,
                                       String name,
                                       long size,
                                       String text,
                                       String color,
                                       long createTime,
                                       long modifyTime,
                                       String client_cmd_id,
                                       JsonCallback callback,
                                       ConnectionCallback connectionCallback){
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("content", content);
            params.put("name", name);
            params.put("size", size);
            params.put("text", text);
            params.put("color", color);
            params.put("create_time", createTime);
            params.put("modify_time", modifyTime);
            params.put("client_cmd_id", client_cmd_id);
            params.put("msg_client_tag", client_cmd_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Both callbacks are forwarded to postToApi.
        WbSessionClient.getInstance().postToApi("api.fileHandler.send_file_by_org_id", params, callback, connectionCallback);
    }



    /**
     * 同意添加好友请求(安全添加)
     * @param my_uid
     * @param opt_uid
     * @param msg_id
     * @param remark
     * @param callback
     */
    public static void agreeAddFriendBySafe(String my_uid, String opt_uid, String msg_id, String remark, JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("opt_uid", opt_uid);
            params.put("msg_id", msg_id);
            params.put("remark", remark);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.friendsHandler.agree_add_by_friend_by_safe", params, callback);
    }

    /**
     * 添加好友
     * @param my_uid
     * @param uids
     * @param text
     * @param remark
     * @param my_gid
     * @param callback
     */
    public static void addFriends(String my_uid
            , String uids
            , String text
            , String remark
            , String my_gid
            , JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("uids", uids);
            params.put("text", text);
            params.put("remark", remark);
            params.put("my_gid", my_gid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.friendsHandler.add_friends", params, callback);
    }


    /**
     * 创建行业
     * @param my_uid
     * @param industry_name
     * @param industry_detail
     * @param industry_logo
     * @param name
     * @param size
     * @param callback
     */
    public static void createIndustry(
            String my_uid, String industry_name, String industry_detail, String industry_logo, String name, String size,
            JsonCallback callback
    ) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", my_uid);
            params.put("industry_name", industry_name);
            params.put("industry_detail", industry_detail);
            params.put("industry_logo", industry_logo);
            // name and size travel as file_name and file_size. size is a String here, unlike the
            // long sizes used by the file senders.
            params.put("file_name", name);
            params.put("file_size", size);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.create_industry", params, callback);
    }


    /**
     * 发表简短组织公告
     * @param myUid                 我的UID
     * @param orgId                 组织ID
     * @param orgNoticeId           组织公告ID
     * @param msgContent            消息图片地址
     * @param resourceUrl           文件url
     * @param descrption            文字描述
     * @param color                 文字描述文字颜色
     * @param orgName               组织名称
     * @param userNickName          用户昵称
     * @param userOrgRemark         用户组织备注
     * @param userOrgLevel          用户组织权限
     * @param callback
     */
    public static void publishOrgNoticePicShorthand(String myUid,
                                               String orgId,
                                               String orgNoticeId,
                                               String msgContent,
                                               String resourceUrl,
                                               String descrption,
                                               String color,
                                               String orgName,
                                               String userNickName,
                                               String userOrgRemark,
                                               int userOrgLevel,
                                               JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("my_uid", myUid);
            params.put("org_id", orgId);
            params.put("org_name", orgName);
            params.put("nickname", userNickName);
            params.put("org_remark", userOrgRemark);
            params.put("org_user_level", userOrgLevel);
            params.put("org_notice_id", orgNoticeId);
            // descrption is sent as text, and color as text_color.
            params.put("text", descrption);
            params.put("text_color", color);
            params.put("msg_content", msgContent);
            // resourceUrl is sent under the key file_name.
            params.put("file_name", resourceUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToApi("api.orgNoticeHandler.publish_org_notice_pic_shorthand", params, callback, null);
    }

/**
 * Static helpers that build one JSON body per server route and hand it to the WbSessionClient
 * singleton. A JSONException while building is only printed. Most methods still post the partly
 * built object, so the server can get a body with fewer keys than expected. Only the methods that
 * return after the catch skip the request.
 */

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

/**
 * API请求接口整理
 */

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

        WbSessionClient.getInstance().postToHttpsHost("api3.systemHandler.loginScan", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_my_notice_data", obj, callback);
    }

    public static void getRandomQunAvatar(String myUid, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getRandomQunAvatar", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.set_top_of_org_user_list", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.set_top_of_org_list", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.userHandler.search_user", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.launch_map_attention", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.agree_map_attention", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.refuse_map_attention", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.disband_map_attention", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.delete_map_attention", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_same_day", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.userHandler.join_volunteer", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.userHandler.quit_volunteer", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.userHandler.add_or_update_remark", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.change_qun_user_remark", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.friendsHandler.del_friend", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.create_qun", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.dataHandler.get_hobby_list", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.del_qun", jsonObject, callback);
    }

    public static void getUserDefaultAvatarList(String myUid, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getUserDefaultAvatarList", obj, callback);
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
        WbSessionClient.getInstance().postToDispatch("api.groupHandler.del_group", obj, callback);
        return true;
    }

    /**
     * The payload comes entirely from NoticeParamDef.getJSONObject. The extra argument is always
     * null for the notice-board senders in this class.
     */
    public static void sendOrgNoticeBoardVideo(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_video_40", obj, callback, null);
    }

    public static void sendOrgMoreFileNotice(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().postToApi("api2.noticeBoardHandler.sendOrgMoreFileNotice", obj, callback, null);
    }

    public static void sendOrgNoticeBoardFile(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().postToApi("api2.noticeBoardHandler.send_org_notice_board_file_40", obj, callback, null);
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

        WbSessionClient.getInstance().dispatchPost("shareApi/Schema/analyzeInSchemaT", obj, callback);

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

        WbSessionClient.getInstance().dispatchPost("shareApi/Schema/analyzeOutSchemaT", obj, callback);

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

        WbSessionClient.getInstance().dispatchPost("shareApi/OutSchema/analyzeInSchemaT", obj, callback);

    }

    public static void sendOrgNoticeBoardVote(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_vote", obj, callback, null);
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
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.setOrgQRCodeOpenClose", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.createNoticeId", obj, callback);
    }

    public static void getGroupDefaultAvatars(String loginUid, JsonCallback callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.qunHandler.getGroupDefaultAvatars", obj, callback);
    }

    public static void getMyQRCode(String loginUid, JsonCallback callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", loginUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getMyQRCode", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.revoke_msg", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.userHandler.modify_password_safe", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.userHandler.updata_user_avatar", obj, callback);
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
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.setSmsOrgQRCodeOpenClose", obj, callback);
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
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.setScanOrgQRCodeJoinOrgValidateOpenClose", obj, callback);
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
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.setVideoQRCodeOpenClose", obj, callback);
    }

    public static void sendOrgNoticeBoardScore(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_score", obj, callback, null);
    }

    public static void sendOrgNoticeBoardSignup(NoticeParamDef param, JsonCallback callback) {

        JSONObject obj = NoticeParamDef.getJSONObject(param);

        WbSessionClient.getInstance().postToApi("api.noticeBoardHandler.send_org_notice_board_signup", obj, callback, null);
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

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.videoConnectShareMedia", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getVideoQRCode", obj, callback);
    }

    public static void getVideoChannels(String myUid, JsonCallback callback) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("my_uid", myUid);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.get_video_channels", obj, callback);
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

        WbSessionClient.getInstance().postToDispatch("api.orgNoticeHandler.getVideoTagAction", obj, callback);
    }

/**
 * Static helpers that each build one JSON request body and post it to a named server route through
 * the shared WbSessionClient dispatcher. The reply, if any, arrives through the JsonCallback passed
 * in. No helper here touches the callback itself, so when a helper returns early, the callback is
 * never invoked.
 */

    public static void getOrgUserList(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // If building the body fails, nothing is posted.
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.get_org_user_list", jsonObject, json);
    }

    public static void changeOrgUserRemark(String myUid, String optUid, String orgId, String orgRemark, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_remark", orgRemark);
        } catch (JSONException e) {
            // Unlike getOrgUserList, a JSONException here does not stop the post. Whatever keys
            // were set before the failure are still sent.
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.change_org_user_remark", jsonObject, json);
    }

    public static void setQunQrCodeOpenClose(String myUid, String qid, boolean openClose, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            // The open/close switch travels as 1 for open and 0 for closed.
            jsonObject.put("qr_code_open_close", openClose ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.setQunQRCodeOpenClose", jsonObject, json);
    }

    public static void getSysAdministrationByMarriage(String myUid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getSysAdministrationCollectionByMarriage", jsonObject, json);
    }

    public static void getUserListByQid(String myUid, String qid, JsonCallback json) {
        // With an empty qid or myUid the method returns silently, and the callback is never
        // called.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.qunHandler.get_user_list_by_qid", jsonObject, json);
    }

    public static void attornOrg(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.attorn_org", jsonObject, json);
    }

    public static void deleteOrgNoticeBoard(String myUid, String optUid, String orgNoticeBoardId, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_notice_board_id", orgNoticeBoardId);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.delete_org_notice_board", jsonObject, json);
    }

    public static void setScanQunQrCodeJoinValidateOpenClose(String myUid, String qid, boolean openClose, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            // 1 turns validation on and 0 turns it off, matching the other open/close flags.
            jsonObject.put("scan_qun_qr_code_join_qun_validate_open_close", openClose ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.setScanQunQRCodeJoinQunValidateOpenClose", jsonObject, json);
    }

    public static void getSysAdministrationByPersonV2(String myUid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.getSysAdministrationCollectionByPersonV2", jsonObject, json);
    }

    public static void getUserInfo(String myUid, String optUid, JsonCallback json) {
        // Both ids must be non-empty. Otherwise nothing is posted and the callback stays uncalled.
        if (TextUtils.isEmpty(optUid) || TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.userHandler.get_user_info", jsonObject, json);
    }

    public static void kickUserFromOrg(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // Key order in the body does not matter to JSON. The opt_uid being put last has no
            // effect.
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.kick_user_from_org", jsonObject, json);
    }

    public static void applyToBecomeSubordinateOrg(String myUid, String myOrgId, String optOrgId, String reasonForApplication, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("opt_org_id", optOrgId);
            jsonObject.put("reason_for_application", reasonForApplication);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This is sent to the org2 handler group, not the api group used by most helpers here.
        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.apply_to_become_a_subordinate_organization", jsonObject, json);
    }

    public static void addSysBlackUsersByUids(String myUid, String uids, boolean isVideo, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            // The server expects the video flag as 1 or 0, not a JSON boolean.
            jsonObject.put("is_video", isVideo ? 1 : 0);

            // "uids" is sent only when the string is non-empty and the device runs KITKAT or
            // later, because the JSONArray(Object) array constructor needs API 19. Otherwise the
            // key is left out entirely rather than sent empty. For example, "a,b" becomes
            // ["a","b"]. String.split drops trailing empty pieces, so "a,b," also gives ["a","b"],
            // while "a,,b" keeps an empty "" element.
            if (!TextUtils.isEmpty(uids) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Each piece of the split is sent as given, with no trimming. "a, b" therefore
                // yields "a" and " b".
                JSONArray array = new JSONArray(uids.split(","));
                jsonObject.put("uids", array);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.blackUserHandler.add_sys_black_users_by_uids", jsonObject, json);
    }

    public static void getUserMostDetail(String myUid, String optUid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.userHandler.get_user_most_detail", jsonObject, json);
    }

    public static void getOrgUserMobiles(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.get_org_user_mobiles", jsonObject, json);
    }

    public static void searchOrgMsg(String myUid, String orgId, String searchText, String msgSyncTag, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("search_text", searchText);
            // The fixed "clientHistory" value selects the history search mode. "sync_tag" is the
            // position the search runs relative to.
            jsonObject.put("get_type", "clientHistory");
            jsonObject.put("sync_tag", msgSyncTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.searchOrgMsg", jsonObject, json);
    }

    public static void getVideoQrCodeOpenClose(String myUid, String noticeId, boolean isVideo, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("notice_id", noticeId);
            // The video flag is encoded as 1 or 0.
            jsonObject.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.getVideoQRCodeOpenClose", jsonObject, json);
    }

    public static void setAdministrativeLevel(String myUid, String orgId, String administrativeId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("administrative_id", administrativeId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.setAdministrativeLevel", jsonObject, json);
    }

    public static void searchO2oMsg(String myUid, String optUid, String searchText, String msgSyncTag, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("search_text", searchText);
            // Same fixed "clientHistory" mode as searchOrgMsg, but keyed by the other user's id
            // instead of an org id.
            jsonObject.put("get_type", "clientHistory");
            jsonObject.put("sync_tag", msgSyncTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgHandler.searchO2oMsg", jsonObject, json);
    }

    /**
     * Returns false, without posting, when phone or myUid is empty or the body fails to build.
     * True only means the request was queued.
     */
    public static boolean getUserInfoByPhone(String myUid, String phone, JsonCallback json) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        // The request body, including the phone number, goes to AppLogger before dispatch.
        AppLogger.log("getUserInfoByPhoneNumApi", jsonObject.toString());
        WbSessionClient.getInstance().postToDispatch("api.userHandler.get_user_info_by_phone_to_appclient", jsonObject, json);
        return true;
    }

    public static void uploadDefaultUserAvatar(String myUid, String avatarUrl, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.systemHandler.uploadDefaultUserAvatar", jsonObject, json);
    }

    public static void getDirectlyUnderLowerLevelOrgList(String myUid, String myOrgId, String searchValue, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "client_cmd_id" carries the same value as "my_org_id". This lets the caller match
            // the reply to the org it asked about.
            jsonObject.put("client_cmd_id", myOrgId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            // A null searchValue leaves "search_value" out of the body, because put with null
            // removes the key.
            jsonObject.put("search_value", searchValue);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.get_directly_under_lower_level_org_list", jsonObject, json);
    }

    /**
     * Content, group id and myUid must all be non-empty, or false is returned and nothing is sent.
     * msgTag is not checked and may be null.
     */
    public static boolean sendTextDiscussionGroupMsg(String myUid, String msgTag, String tagGroupId, String msgContent, JsonCallback json) {
        if (TextUtils.isEmpty(msgContent) || TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("tag_group_id", tagGroupId);
            jsonObject.put("msg_content", msgContent);
            // The client tag is echoed under "msg_client_tag". This lets the sender pair the
            // server reply with the locally created message.
            jsonObject.put("msg_client_tag", msgTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        WbSessionClient.getInstance().postToDispatch("api.tagGroupHandler.sendTextDiscussionGroupMsg", jsonObject, json);
        return true;
    }

    public static void getUserListByCityId(String myUid, String cityId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("city_id", cityId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.mapHandler.get_user_list_by_city_id", jsonObject, json);
    }

    public static void getLowerLevelOrgListBySearch(String myUid, String myOrgId, String searchValue, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This posts to the same route as getDirectlyUnderLowerLevelOrgList, with an identical
            // body. The two methods differ only in name.
            jsonObject.put("client_cmd_id", myOrgId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("search_value", searchValue);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.get_directly_under_lower_level_org_list", jsonObject, json);
    }

    public static void uploadServiceAvatar(String myUid, String sid, String sAsource, String sAfname, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("sid", sid);
            // The source and file name are sent as separate fields, "s_a_source" and "s_a_fname".
            jsonObject.put("s_a_source", sAsource);
            jsonObject.put("s_a_fname", sAfname);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.upload_service_avatar", jsonObject, json);
    }

    public static void hideMapUser(String myUid, String optUid, JsonCallback json) {
        // An empty id on either side skips the request, with no callback.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.mapHandler.hide_user", jsonObject, json);
    }

    public static void getOrgInfo(String myUid, String myOrgId, String optOrgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("opt_org_id", optOrgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The org info route also lives under org2 and needs both the caller's org and the target
        // org.
        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.get_org_info", jsonObject, json);
    }

    public static void uploadServicePointAvatar(String myUid, String spid, String sPAsource, String sPAfname, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("spid", spid);
            // The service point variant uses "sp_a_" prefixed keys and "spid" instead of "sid".
            jsonObject.put("sp_a_source", sPAsource);
            jsonObject.put("sp_a_fname", sPAfname);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.upload_service_point_avatar", jsonObject, json);
    }

    public static void showMapUser(String myUid, String optUid, JsonCallback json) {
        // Same guard as hideMapUser: both ids are required, or nothing is sent.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.mapHandler.show_user", jsonObject, json);
    }


    public static void getServiceStatisticsCityByBaidu(String myUid, String tagName, String provinceName, String cityName, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            // tagName is sent under the shorter key "tag".
            jsonObject.put("tag", tagName);
            jsonObject.put("province_name", provinceName);
            jsonObject.put("city_name", cityName);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.serviceHandler.get_service_statistics_city_by_baidu", jsonObject, json);
    }

    /**
     * Only myUid and orgId are required. The introduction text may be empty or null. Returns false
     * when nothing was posted.
     */
    public static boolean editOrgIntroduction(String myUid, String orgId, String organizationIntroduction, JsonCallback json) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_introduction", organizationIntroduction);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        WbSessionClient.getInstance().postToDispatch("api.orgHandler.edit_org_introduction", jsonObject, json);
        return true;
    }

    public static void getOrgMembersNeverLoggedIn(String myUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.orgManageHandler.get_org_members_for_never_login_to_mobile", jsonObject, json);
    }

    public static void getOrgNoticeBoardDetail(String myUid, String orgId, String org_notice_board_id, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_notice_board_id", org_notice_board_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The route name carries a "_40" suffix. Keep it exactly as written, since the server
        // matches on the full string.
        WbSessionClient.getInstance().postToDispatch("api.noticeBoardHandler.get_org_notice_board_detail_40", jsonObject, json);
    }

    public static void alipayTrafficPurchaseByMobile(String myUid, String mobile, String password, String products, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("mobile", mobile);
            // The password is sent as plain field text in the request body.
            jsonObject.put("password", password);
            // "products" arrives as a JSON string and is parsed, so the server receives a nested
            // object rather than a quoted string.
            jsonObject.put("product", JsonUtil.parseJsonObject(products));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.alipayTrafficPurchaseByMobile", jsonObject, json);
    }

    public static void deleteOrgMsgOne(String myUid, String orgId, String msgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("msg_id", msgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This route deletes one org message on the server; "realDelete" is in the route name the
        // server expects.
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.realDeleteOrgMsgOne", jsonObject, json);
    }

    public static void weibangTrafficPurchaseByMobile(String myUid, String mobile, String password, String products, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
            // As in the Alipay variant, the product string is parsed into a nested JSON object
            // before sending.
            jsonObject.put("product", JsonUtil.parseJsonObject(products));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.weibangTrafficPurchaseByMobile", jsonObject, json);
    }

    /**
     * Returns false when either id is empty or the body cannot be built; in that case nothing is
     * posted. Returns true once the request has been handed to the dispatcher, not when the server
     * answers.
     */
    public static boolean getDirectlyUnderHigherLevelOrgList(String myUid, String myOrgId, JsonCallback json) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(myOrgId)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // "client_cmd_id" is set to the org id here too, so replies can be told apart per org.
            jsonObject.put("client_cmd_id", myOrgId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        // The full body is logged before posting.
        AppLogger.log("getDirectlyUnderHigherLevelOrg2ListApi", jsonObject.toString());
        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.get_directly_under_higher_level_org_list", jsonObject, json);
        return true;
    }

    public static void getDirectlyLowerOrgStatistics(String myUid, String org_id, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", org_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // Build failure aborts the request, so no partial statistics query is sent.
            return;
        }
        WbSessionClient.getInstance().postToDispatch("org2.orgHandler.get_directly_lower_org_statistics", jsonObject, json);
    }

    public static void deleteAllOrgMsg(String myUid, String orgId, String password, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The password argument is sent under the key "code".
            jsonObject.put("code", password);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Deletes every message of the org. The code supplied is what the server checks before
        // acting.
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.realDeleteOrgMsgAll", jsonObject, json);
    }

    public static void applyRefund(String myUid, String orderId, String refundReason, String applicant, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("order_id", orderId);
            jsonObject.put("refund_reason", refundReason);
            // The applicant name goes in the "my_nickname" field.
            jsonObject.put("my_nickname", applicant);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.walletHandler.applyRefund", jsonObject, json);
    }

    public static void getDirectlyLowerOrgStatisticsNoRepeat(String myUid, String org_id, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", org_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // This variant posts to the orgSysHandler route for de-duplicated counts, with the
            // same body as getDirectlyLowerOrgStatistics.
            return;
        }
        WbSessionClient.getInstance().postToDispatch("api.orgSysHandler.get_directly_lower_org_statistics_by_no_repeat", jsonObject, json);
    }

    public static void deleteQunMsgOne(String myUid, String qid, String msgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            jsonObject.put("msg_id", msgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.msgSysHandler.realDeleteQunMsgOne", jsonObject, json);
    }

    public static void managerSignAgentUser(String myUid, String org_id, String notice_id, String opt_uid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", org_id);
            jsonObject.put("notice_id", notice_id);
            jsonObject.put("opt_uid", opt_uid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.signupHandler.manager_sign_agent_user", jsonObject, json);
    }

}
