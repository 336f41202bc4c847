package com.youth.weibang.request;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.a.a.a.a.a.a_2;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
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
            a_2.a(e);
        }

        WbSessionClient.getInstance().postToDispatch("api.industryHandler.general_authorization_by_mobile", data, callback);
    }
}
