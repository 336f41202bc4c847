package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.GeoUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();

    /**
     * 获取推荐标签列表API
     */
    public static void getRecommendLabelList(final LabelsDef.LabelType type) {
        // The result is posted as WB_GET_RECOMMEND_LABEL_LIST, carrying the server code on failure
        // and a ContentValues payload on success.
        ApiRequests.getLabelNames(SyncManager.getUid(), type, new JsonCallback() {
            @Override
            public void onResult(JSONObject object) {
                Timber.i("getRecommendLabelListApi responseData = %s", object);

                // A missing code defaults to 1, so a malformed response is treated as a failure
                // and its code passed through.
                int code = JsonUtil.getInt(object, "code", 1);
                if (200 != code) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST, JsonUtil.getInt(object, "code", 1));
                    return;
                }

                JSONObject data = JsonUtil.getJsonObject(object, "data");
                ContentValues recommendCV = null;
                ContentValues cv = new ContentValues();
                cv.put("label_type", type.ordinal());
                String recommend = "";
                if (LabelsDef.LabelType.HOBBY == type) {
                    recommend = JsonUtil.getString(data, "hobby_names", "");
                    // Stripping quotes and brackets turns a JSON array text such as ["a","b"] into
                    // the plain list a,b. It also strips those characters from inside any name.
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.GOODAT == type) {
                    recommend = JsonUtil.getString(data, "interest_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.NEED == type) {
                    recommend = JsonUtil.getString(data, "need_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                    recommend = JsonUtil.getString(data, "tag_tutor_demand_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                    recommend = JsonUtil.getString(data, "tag_tutor_supply_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    cv.put("recommend_label", recommend);

                } else if(LabelsDef.LabelType.YOUTH_QUIZ == type) {

                    // The quiz types build a separate ContentValues, and the final post picks it
                    // over cv. Both maps hold the same two keys.
                    recommendCV = new ContentValues();
                    recommendCV.put("label_type", type.ordinal());

                    recommend = JsonUtil.getString(data, "tag_qnzs_problem_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    recommendCV.put("recommend_label", recommend);
                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {

                    recommendCV = new ContentValues();
                    recommendCV.put("label_type", type.ordinal());

                    recommend = JsonUtil.getString(data, "tag_qnzs_answer_names", "");
                    recommend = recommend.replace("\"", "");
                    recommend = recommend.replace("[", "");
                    recommend = recommend.replace("]", "");
                    recommendCV.put("recommend_label", recommend);
                } else {
                    // A type with no recommendation key still reports success. The payload then
                    // holds only label_type, with no recommend_label entry.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST, 200, cv);
                    return;
                }

                AppLogger.debug("getRecommendLabelListApi", recommend);

                // Only the two quiz types fill recommendCV. Every other handled type leaves it
                // null, so the shared cv carries the payload.
                WbEvent.postCodePayload(
                        WbEvent.ActionType.WB_GET_RECOMMEND_LABEL_LIST,
                        200,
                        recommendCV == null ? cv : recommendCV
                );
            }
        });
    }

    /**
     * 获取我的评论API
     */
    public static void getMyComments(final LabelsDef.LabelType type, int page, int pageSize) {

        // A negative page is rejected before any request is sent, with code 1. Page 0 is the first
        // page and also triggers the cache reset below.
        if (page < 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, 1);
            return;
        }

        // The current uid is passed twice, once as requester and once as the user whose comments
        // are fetched.
        ApiRequests.getCommentsByUid(SyncManager.getUid(), SyncManager.getUid(), type, page, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getMyCommentsApi responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code", 1);
                if (code != 200) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, JsonUtil.getInt(responseData, "code", 1));
                    return;
                }

                JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                // This uid comes from the response, not from the local session. It is the owner id
                // given to every parsed label.
                String uid = JsonUtil.getString(data, "uid", "");
                // comments stays null for a type that has no branch here. That case reaches the
                // empty check and reports code 3.
                JSONArray comments = null;
                if (LabelsDef.LabelType.HOBBY == type) {
                    comments = JsonUtil.getJsonArray(data, "hobby_comments");
                } else if (LabelsDef.LabelType.GOODAT == type) {
                    comments = JsonUtil.getJsonArray(data, "interest_comments");
                } else if (LabelsDef.LabelType.NEED == type) {
                    comments = JsonUtil.getJsonArray(data, "need_comments");
                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_tutor_demand_comments");
                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_tutor_supply_comments");
                } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_qnzs_problem_comments");
                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                    comments = JsonUtil.getJsonArray(data, "tag_qnzs_answer_comments");
                }

                // Only the first page clears this type's cached comments, so a refresh replaces
                // the list while later pages append to it. The delete runs before the empty check,
                // so an empty first page still leaves no old rows behind.
                if (page == 0) {
                    MyLabelCommentsDef.deleteByWhere("labelType = " + type.ordinal());
                }

                // Code 3 tells listeners that nothing came back for this page. On page 0 the cache
                // has already been emptied for this type.
                if (null == comments || comments.length() <= 0) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, 3);
                    return;
                }


                for (int i = 0; i < comments.length(); i++) {

                    JSONObject commentObj = JsonUtil.getJsonObject(comments, i);
                    // Each comment carries its own relation object, whose key depends on type. The
                    // relation in turn nests the label info and user_info.
                    LabelCommentsDef comment = LabelCommentsDef.parseObject(commentObj, type);
                    LabelsDef label = null;
                    UserInfoDef userInfo = null;
                    LabelRelationDef relation = null;
                    JSONObject relationObj = null;

                    if (LabelsDef.LabelType.HOBBY == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_hobby_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "hobby_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.GOODAT == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_interest_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "interest_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.NEED == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_need_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "need_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_tutor_demand_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_tutor_demand_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_tutor_supply_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_tutor_supply_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_qnzs_problem_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_qnzs_problem_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));

                    } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                        relationObj = JsonUtil.getJsonObject(commentObj, "user_tag_qnzs_answer_relation");
                        relation = LabelRelationDef.parseObject(relationObj, type);
                        label = LabelsDef.parseObject(uid, JsonUtil.getJsonObject(relationObj, "tag_qnzs_answer_info"), type);
                        userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(relationObj, "user_info"));
                    }

                    // A comment is stored only when the comment, its relation, its label and the
                    // related user all parse. An entry missing any of them is skipped, and the
                    // loop carries on with the next one.
                    if (null == comment || null == relation || null == label || null == userInfo) {
                        continue;
                    }

                    MyLabelCommentsDef myComment = new MyLabelCommentsDef();
                    myComment.setUid(userInfo.getUid());
                    myComment.setNickname(userInfo.getNickname());
                    myComment.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                    myComment.setLabelselfAssessment(relation.getSelfAssessment());
                    myComment.setLabelName(label.getLabelName());
                    myComment.setLabelId(label.getLabelId());
                    myComment.setUserLabelId(comment.getUserLabelId());
                    myComment.setAnonymous(comment.isAnonymous());
                    myComment.setAudioLength(comment.getAudioLength());
                    myComment.setAudioUrl(comment.getAudioUrl());
                    myComment.setBreviaryImgUrl(comment.getBreviaryImgUrl());
                    myComment.setCommentTime(comment.getCommentTime());
                    myComment.setCommentType(comment.getCommentType());
                    myComment.setFileName(comment.getFileName());
                    myComment.setFileSize(comment.getFileSize());
                    myComment.setOriginalImgUrl(comment.getOriginalImgUrl());
                    myComment.setTextContent(comment.getTextContent());
                    myComment.setVideoUrl(comment.getVideoUrl());
                    myComment.setDescColor(comment.getDescColor());
                    myComment.setDescText(comment.getDescText());
                    myComment.setLocalAudioUrl(comment.getLocalAudioUrl());
                    myComment.setCommentId(comment.getCommentId());
                    // The ordinal is stored as labelType, the same column the page-0 delete
                    // filters on. Reordering LabelType would therefore orphan cached rows.
                    myComment.setLabelType(type.ordinal());

                    MyLabelCommentsDef.save(myComment);

                    AppLogger.debug("getMyCommentsApi", "my ThumbnailUrl = " + myComment.getAvatarThumbnailUrl());
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_COMMENTS, 200);
            }
        });
    }

    /**
     * 获取随机推荐的标签列表API
     */
    public static void getRecommendLabelsRandom(final LabelsDef.LabelType type, int count, List<String> labelIds) {
        // labelIds and count are forwarded to the server unchanged, and the random selection
        // happens there.
        ApiRequests.getRecommendLabelInfoList(SyncManager.getUid(), type, count, labelIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getRecommendLabelsRandomApi responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code", 1);
                if (code != 200) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_RECOMMEND_LABELS_RANDOM, JsonUtil.getInt(responseData, "code", 1));
                    return;
                }

                // With no data object, uid falls back to "" and the array lookup gets a null
                // source.
                JSONObject data = JsonUtil.getJsonObject(responseData, "data", (JSONObject) null);
                String uid = JsonUtil.getString(data, "uid", "");

                JSONArray labelsObj = null;
                if (LabelsDef.LabelType.HOBBY == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_hobby_info_list", (JSONArray) null);
                } else if (LabelsDef.LabelType.GOODAT == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_interest_info_list", (JSONArray) null);
                } else if (LabelsDef.LabelType.NEED == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_need_info_list", (JSONArray) null);
                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_tutor_demand_info_list", (JSONArray) null);
                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_tutor_supply_info_list", (JSONArray) null);
                } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_problem_info_list", (JSONArray) null);
                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                    labelsObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_answer_info_list", (JSONArray) null);
                }

                List<LabelsDef> labelsList = LabelsDef.parseArray(uid, labelsObj, type);

                // An empty or unparsable list returns without posting any event, so listeners hear
                // only about non-empty results.
                if (null == labelsList || labelsList.size() <= 0) {
                    return;
                }

                // The payload pairs the type ordinal with the parsed list, so one listener can
                // tell results for different types apart.
                HashMap<String, Object> labelsMap = new HashMap<>();
                labelsMap.put("type", type.ordinal());
                labelsMap.put("labels", labelsList);

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_RECOMMEND_LABELS_RANDOM, 200, labelsMap);

            }
        });
    }


    /**
     * 修改标签评语API
     */
    public static void modifySelfAssessment(final LabelsDef.LabelType type, final String content, String labelId) {

        // An empty assessment is refused locally with code 1, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            WbEvent.postCode(
                    WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT,
                    1
            );
            return;
        }

        ApiRequests.modifySelfAssessment(
                SyncManager.getUid(),
                type,
                content,
                labelId,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("modifySelfAssessmentApi responseData = %s", responseData);
                        if (200 != JsonUtil.getInt(responseData, "code", 1)) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        JSONObject data = JsonUtil.getJsonObject(responseData, "data", (JSONObject) null);
                        // Single quotes are removed before the value goes into the update SQL
                        // built from upCV. A text like it's is stored as its.
                        String selfAssessment = JsonUtil.getString(data, "self_assessment", "").replace("'", "");
                        String userLabelId = JsonUtil.getString(data, "_id", "");

                        Timber.i("modifySelfAssessmentApi selfAssessment = %s, userLabelId = %s", selfAssessment, userLabelId);

                        // Without the relation's _id there is no row to update. The server code,
                        // 200 on this path, is passed on unchanged.
                        if (TextUtils.isEmpty(userLabelId)) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        // Keys prefixed w_ give the WHERE columns, and w_keyword joins them. The
                        // row is thus matched by userLabelId AND labelType, and only
                        // selfAssessment is set.
                        ContentValues upCV = new ContentValues();
                        upCV.put("selfAssessment", selfAssessment);
                        upCV.put("w_userLabelId", userLabelId);
                        upCV.put("w_labelType", type.ordinal());
                        upCV.put("w_keyword", "AND");

                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(upCV));

                        // The local row is updated before listeners hear of success, so a reload
                        // after the event sees the new text.
                        WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT, JsonUtil.getInt(responseData, "code", 1));

                    }
                }
        );
    }


    /**
     * 禁用/开启标签评论API
     */
    public static void disableComments(final LabelsDef.LabelType type, String labelId, boolean disableComments) {

        // The requested flag is only sent here. The cached value is taken from the server's reply.
        ApiRequests.setLabelCommentForbidden(
                SyncManager.getUid(),
                type,
                labelId,
                disableComments,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("disableCommentsApi responseData = %s", responseData);
                        int code = JsonUtil.getInt(responseData, "code", 1);
                        if (code != 200) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_DISABLE_COMMENTS,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        JSONObject data = JsonUtil.getJsonObject(responseData, "data", (JSONObject) null);
                        // The response data is the updated relation itself. If it cannot be
                        // parsed, nothing is written locally and no event is posted.
                        LabelRelationDef labelRelationDef = LabelRelationDef.parseObject(data, type);

                        if (null == labelRelationDef) {
                            return;
                        }

                        ContentValues upCV = new ContentValues();
                        // The stored flag comes from the server's reply, not from the requested
                        // value, so the cache matches whatever the server applied.
                        upCV.put("disableComments", labelRelationDef.getDisableComments());
                        upCV.put("w_userLabelId", labelRelationDef.getUserLabelId());
                        upCV.put("w_labelType", type.ordinal());
                        upCV.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(upCV));

                        WbEvent.postCode(
                                WbEvent.ActionType.WB_DISABLE_COMMENTS,
                                200
                        );
                    }
                }
        );
    }


    /**
     * 获取某个标签下关联的其他用户的列表随机API
     */
    public static void getLabelUserListRandom(
            LabelsDef.LabelType type,
            List<String> selLabels,
            int gender,
            String latLon,
            boolean hasAudio,
            List<String> contentTypes
    ) {

        // All filters are forwarded to the server unchanged. Selection is random on the server
        // side.
        ApiRequests.getRandomUserListByLabel(
                SyncManager.getUid(),
                type,
                selLabels,
                gender,
                latLon,
                hasAudio,
                contentTypes,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("getLabelUserListRandomApi responseData = %s", responseData);
                        int code = JsonUtil.getInt(responseData, "code", 1);
                        if (200 != code) {
                            WbEvent.postCode(
                                    WbEvent.ActionType.WB_GET_LABEL_USER_LIST_RANDOM,
                                    JsonUtil.getInt(responseData, "code", 1)
                            );
                            return;
                        }

                        JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                        JSONObject userObj = JsonUtil.getJsonObject(data, "map_info");
                        // Origin coordinates default to 0.0 when gps is missing or has fewer than
                        // two entries. Distances are then measured from 0,0.
                        double originLat = 0.0;
                        double originLon = 0.0;

                        // The top-level map_info gps gives the origin used for every user's
                        // distance in this response.
                        String[] gps = JsonUtil.getStringArray(userObj, "gps");
                        if (null != gps && gps.length > 1) {

                            // Element 0 is read as latitude and element 1 as longitude. A blank
                            // entry falls back to 0, while non-numeric text throws
                            // NumberFormatException.
                            originLat = !TextUtils.isEmpty(gps[0]) ? Double.parseDouble(gps[0]) : 0L;
                            originLon = !TextUtils.isEmpty(gps[1]) ? Double.parseDouble(gps[1]) : 0L;
                        }

                        JSONArray randomUserListObj = null;

                        if (LabelsDef.LabelType.HOBBY == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_hobby_user_list");

                        } else if (LabelsDef.LabelType.GOODAT == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_interest_user_list");

                        } else if (LabelsDef.LabelType.NEED == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_need_user_list");

                        } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_tutor_demand_user_list");

                        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_tutor_supply_user_list");

                        } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_problem_user_list");

                        } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                            randomUserListObj = JsonUtil.getJsonArray(data, "random_tag_qnzs_answer_user_list");
                        }

                        // The list is always posted with 200, even when the response holds no
                        // users, in which case it is simply empty.
                        List<LabelRelationDef> dataList = new ArrayList<LabelRelationDef>();
                        if (null != randomUserListObj) {
                            for (int i = 0; i < randomUserListObj.length(); i++) {

                                // Each list entry is both the user's base info and the holder of
                                // that user's relation array.
                                JSONObject labelRelationObj = JsonUtil.getJsonObject(randomUserListObj, i);
                                UserInfoDef userInfo = UserInfoDef.parseBaseObject(labelRelationObj);
                                JSONArray labelRelationArr = null;

                                if (LabelsDef.LabelType.HOBBY == type) {

                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_hobby_relation");

                                } else if (LabelsDef.LabelType.GOODAT == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_interest_relation");

                                } else if (LabelsDef.LabelType.NEED == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_need_relation");

                                } else if (LabelsDef.LabelType.TUTOR_DEMAND == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_tutor_demand_relation");

                                } else if (LabelsDef.LabelType.TUTOR_SUPPLY == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_tutor_supply_relation");

                                } else if (LabelsDef.LabelType.YOUTH_QUIZ == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_qnzs_problem_relation");

                                } else if (LabelsDef.LabelType.YOUTH_ANS == type) {
                                    labelRelationArr = JsonUtil.getJsonArray(labelRelationObj, "user_tag_qnzs_answer_relation");
                                }

                                JSONObject mapInfo = JsonUtil.getJsonObject(labelRelationObj, "map_info");

                                List<LabelsDef> labelList = LabelsDef.parseRelationArray(labelRelationArr, type);

                                // The same relation array feeds both the label names and the
                                // praise total. pptCount sums praise over every relation of this
                                // user, so 3 relations with 2, 0 and 5 praises give 7.
                                List<LabelRelationDef> labelRelations = LabelRelationDef.parseArray(labelRelationArr, type);
                                int pptCount = 0;
                                if (labelRelations != null && labelRelations.size() > 0) {
                                    for (LabelRelationDef lr : labelRelations) {
                                        pptCount += lr.getPraiseCount();
                                    }
                                }

                                LabelRelationDef data1 = new LabelRelationDef();

                                // Position, caching and distance depend on the parsed user.
                                // Without one, the entry still gets the praise count, type and
                                // label names, but no user info or distance.
                                if (userInfo != null) { //位置变换

                                    String[] arraystr = JsonUtil.getStringArray(mapInfo, "gps");
                                    if (null != arraystr && arraystr.length > 1) {
                                        double itemLat = 0.0, itemLon = 0.0;

                                        // Each coordinate is set only when present. A blank value
                                        // leaves the user's parsed value in place for the distance
                                        // below.
                                        if (!TextUtils.isEmpty(arraystr[0])) {
                                            itemLat = Double.parseDouble(arraystr[0]);
                                            userInfo.setLatitude(itemLat);
                                        }
                                        if (!TextUtils.isEmpty(arraystr[1])) {
                                            itemLon = Double.parseDouble(arraystr[1]);
                                            userInfo.setLongitude(itemLon);
                                        }
                                    }

                                    data1.setUserInfoDef(userInfo);

                                    // A known user, or the current user, gets only a createTypes
                                    // update so other cached fields stay as they are. An unknown
                                    // user is saved whole.
                                    if (ApiManager.isUserExist(userInfo.getUid()) || TextUtils.equals(userInfo.getUid(), SyncManager.getUid())) {

                                        String createTypesSQL = UserInfoDef.getUpdateCreateTypesSQL(userInfo.getUid(), userInfo.getCreateTypes());
                                        // A blank SQL string means there is nothing to update, so
                                        // no statement is run.
                                        if (!StringUtils2.isBlank(createTypesSQL)) {
                                            Timber.i("getLabelUserListRandomApi createTypesSQL = %s", createTypesSQL);
                                            UserInfoDef.update(createTypesSQL);
                                        }

                                    } else {

                                        UserInfoDef.saveSafely(userInfo);
                                    }

                                    // Distance runs from the response's own map_info origin to
                                    // this user's position, in GeoUtil's units.
                                    double distance = GeoUtil.getDistance(originLat, originLon, userInfo.getLatitude(), userInfo.getLongitude());
                                    data1.setDistance(distance);
                                }

                                data1.setPraiseCount(pptCount);
                                data1.setLabelType(type.ordinal());

                                // Label names are joined with commas. The trailing comma is
                                // dropped, so labels a and b give a,b, and no labels give an empty
                                // string.
                                StringBuffer dataBuf = new StringBuffer();
                                if (null != labelList && labelList.size() > 0) {
                                    for (LabelsDef label : labelList) {
                                        dataBuf.append(label.getLabelName());
                                        dataBuf.append(",");
                                    }
                                    if (dataBuf.length() > 0) {
                                        dataBuf.deleteCharAt(dataBuf.length() - 1);
                                    }
                                }

                                data1.setLabelNames(dataBuf.toString());

                                dataList.add(data1);

                                AppLogger.debug("getLabelUserListRandom", "is volunteer = " + data1.getUserInfoDef().getIsVolunteer());
                            }
                        }

                        WbEvent.postCodePayload(
                                WbEvent.ActionType.WB_GET_LABEL_USER_LIST_RANDOM,
                                200,
                                dataList
                        );
                    }
                }
        );
    }



}
