package com.youth.weibang.request;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

// Builds JSON request payloads for notices, activities, files, pictures and sounds
// and sends them through the session client.
public class ApiRequests {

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

}
