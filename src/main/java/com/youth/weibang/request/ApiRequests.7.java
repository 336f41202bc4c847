package com.youth.weibang.request;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

// Helpers that build JSON payloads for chat, tag, invoice, organisation and notice calls
// and send them through the session client.
public class ApiRequests {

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

}
