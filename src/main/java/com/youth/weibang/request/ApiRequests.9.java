package com.youth.weibang.request;

import android.text.TextUtils;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 服务端接口请求
 */
public class ApiRequests {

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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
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
            com.google.a.a.a.a.a.a_2.a(e);
        }
        WbSessionClient.getInstance().postToDispatch("api.initSysHandler.org_users_all_sync", sendObj, callback);
    }

}
