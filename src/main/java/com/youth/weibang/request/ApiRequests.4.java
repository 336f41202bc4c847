package com.youth.weibang.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.pomelo.WbSessionClient;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向后台发送消息, 并获取回复的类
 *
 */
public class ApiRequests {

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

}
