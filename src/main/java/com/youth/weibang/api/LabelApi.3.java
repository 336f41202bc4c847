package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtil;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Bridges label requests to the local database and the event bus. Each request ends by posting one
 * WbEvent code: 200 on success, the server code on failure, and 1 when the call could not be made
 * or the input was rejected before sending.
 */
public class LabelApi {

    public static final String TAG = LabelApi.class.getSimpleName();

    /**
     * Quotes the value as an SQL string literal and doubles any single quote inside, so O'Brien
     * becomes 'O''Brien'. String.valueOf turns a null into the four-letter text null, which is
     * then quoted like any other value.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 删除群讨论群聊信息
     * @param msgId 讨论群聊消息Id
     */
    public static void deleteGroupChatMsg(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        // An empty id returns early above, so this delete only ever runs with a real id. It
        // removes only the rows whose msgGuid matches exactly.
        LabelDiscussionGroupChatsDef.deleteByWhere("msgGuid = " + sqlLiteral(msgId));

    }

    /**
     * 标签-获取讨论群聊消息记录
     * @param discussionGroupId 群讨论Id
     * @param position 位置
     * @param count 获取个数
     */
    public static void fetchDiscussionGroupMsgs(final String discussionGroupId, final int position, int count) {
        // isSend is false when the request could not be dispatched. In that case the callback
        // never runs.
        boolean isSend = ApiRequests.getLabelDiscussionGroupMsgList(CurrentUser.getUid(), discussionGroupId, position, count, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                AppLogger.log("getLabelDiscussionGroupMsgListApi", responseData.toString());


                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONArray dataArray = JsonUtil.getJSONArray(responseData, "data");
                    // Position 0 means the first page. The cached chats for this group are wiped
                    // before the new page is saved, so a refresh replaces the list instead of
                    // merging into it. This only happens on code 200, so a failed refresh keeps
                    // the old cache.
                    if (position == 0) {
                        LabelDiscussionGroupChatsDef.deleteByWhere("discussionGroupId = " + sqlLiteral(discussionGroupId));
                    }

                    List<LabelDiscussionGroupChatsDef> defList = LabelDiscussionGroupChatsDef.parseArray(dataArray);

                    // An empty or unparsable data array saves nothing. After a first-page request,
                    // that leaves the group with no cached chats.
                    if (defList != null && defList.size() > 0) {
                        for (LabelDiscussionGroupChatsDef d : defList) {
                            LabelDiscussionGroupChatsDef.save(d);
                        }

                    }

                }

                // Posted on every response, including failures, carrying whatever code the server
                // sent.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, JsonUtil.getInt(responseData, "code"));

            }
        });

        // Without this, listeners would wait forever on a request that was never sent. Code 1
        // stands for the local failure.
        if (!isSend) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST, 1);
        }

    }

    /**
     * 获取标签随机推荐信息
     * @param userId 用户Id
     * @param count 获取标签个数
     * @param labelGuids 标签GUID列表
     */
    public static void fetchRecommendTagIndustryList(final String userId,
                                                     final int count,
                                                     final List<String> labelGuids) {

        ApiRequests.getRecommendTagIndustryInfoList(CurrentUser.getUid(), userId, count, labelGuids, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getRecommendTagIndustryInfoList responseData = %s", responseData);

                // The map is always posted, even on failure, so listeners get an empty map rather
                // than null.
                HashMap<String, Object> map = new HashMap<>();

                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");
                    // The returned uid is read but not used.
                    JsonUtil.getString(dataObj, "uid");

                    JSONArray labelsArray = JsonUtil.getJSONArray(dataObj, "random_tag_industry_info_list");

                    List<TagIndustryDef> labelsList = TagIndustryDef.parseArray(labelsArray);

                    if (labelsList != null && labelsList.size() > 0) {

                        // The labels key is present only when at least one item was parsed.
                        // Listeners must treat a missing key as an empty result.
                        map.put("labels", labelsList);
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST, JsonUtil.getInt(responseData, "code"), map);

            }
        });
    }

    /**
     * 执行点赞或拉黑
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param goodOrBadLabelId 要点赞或拉黑的标签Id
     * @param doGoodOrBad 点赞或拉黑状态
     */
    public static void doGoodOrBadReview(final String userId,
                                         final LabelsDef.LabelType labelType,
                                         final String goodOrBadLabelId,
                                         final int doGoodOrBad) {

        // Rejected before any request is made, and reported with the same code 1 used for other
        // local failures.
        if (TextUtils.isEmpty(goodOrBadLabelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }

        ApiRequests.doGoodOrBadReview(CurrentUser.getUid(), userId, labelType, goodOrBadLabelId, doGoodOrBad, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                // optInt with default 1 makes a missing code count as failure, not success.
                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");

                    int praiseCount = JsonUtil.optInt(dataObj, "eulogize_count", 0);
                    int badReviewCount = JsonUtil.optInt(dataObj, "trample_count", 0);
                    String guid = JsonUtil.optString(dataObj, "_id", "");

                    // Without an _id there is no row to target, so the new counts are dropped. The
                    // event is still posted with code 200.
                    if (!TextUtils.isEmpty(guid)) {
                        ContentValues values = new ContentValues();
                        // praiseCount and badReviewCount are the values written. The w_ entries
                        // and the AND keyword are handed to getUpdateSQL along with them.
                        values.put("praiseCount", praiseCount);
                        values.put("badReviewCount", badReviewCount);
                        values.put("w_userLabelId", guid);
                        // The enum ordinal is what gets stored. Reordering LabelType would change
                        // which rows match existing data.
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));
                    }

                }

                WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtil.optInt(responseData, "code", 1));

            }
        });




    }

    /**
     * 获取指定标签下的评论信息
     * @param userId 用户Id
     * @param labelType 标签信息类型
     * @param labelId 标签信息Id
     * @param order 排序号
     * @param count 每次获取个数
     * @param timestamp 时间戳 0获取最新
     * @param topic 话题
     */
    public static void fetchUserLabelComments(String userId,
                                              final LabelsDef.LabelType labelType,
                                              final String labelId,
                                              int order,
                                              int count,
                                              final long timestamp,
                                              String topic) {

        // An empty label id is reported as code 1 and no request is made.
        if (TextUtils.isEmpty(labelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, 1);
            return;
        }

        // Falls back to the current user when no userId is given. The requester is always the
        // current user.
        final String u = TextUtils.isEmpty(userId) ? CurrentUser.getUid() : userId;

        ApiRequests.getUserLabelComments(CurrentUser.getUid(), u, labelType, labelId, order, count, timestamp, topic, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserLabelCommentsApi responseData = %s", responseData);

                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");
                    JSONArray commentKeyArray = null;

                    // Each label type reads its own response key. Any other type leaves the array
                    // null, which ends in code 3 below.
                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_hobby_comment");

                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_interest_comment");

                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_need_comment");

                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_tutor_demand_comment");

                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_tutor_supply_comment");

                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        // 青年提问
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_qnzs_problem_comment");

                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        // 青年解答
                        commentKeyArray = JsonUtil.getJSONArray(dataObj, "user_tag_qnzs_answer_comment");

                    }

                    if (commentKeyArray != null && commentKeyArray.length() > 0) {

                        // This is the server's id for the label record, not the labelId argument.
                        // Cached comments are keyed by it.
                        String userLabelId = JsonUtil.getString(dataObj, "_id");

                        // A timestamp of 0 asks for the newest page. The cache is cleared only
                        // once a non-empty page has arrived, so an empty reply never wipes
                        // existing comments.
                        if (0L == timestamp) {
                            // 如果是获取最新,则清空原先的记录
                            LabelCommentsDef.deleteByWhere("labelType = " + labelType.ordinal() + " AND userLabelId = " + sqlLiteral(userLabelId));
                        }

                        // Ends up as the smallest commentTime among the saved comments, which is
                        // the cursor for fetching the next, older page. For times 500, 300 and 400
                        // it becomes 300. It stays 0 if nothing was saved.
                        long lastTime = 0L;

                        for (int i = 0, len = commentKeyArray.length(); i < len; i++) {

                            JSONObject jsonObject = JsonUtil.getObjectAt(commentKeyArray, i);

                            JSONObject tempUserObj = JsonUtil.getJSONObject(jsonObject, "my_user_info");
                            UserInfoDef uDef = UserInfoDef.parseBaseObject(tempUserObj);
                            AppLogger.log("getUserLabelCommentsApi", "uid = " + uDef.getUid() + ", nickname = " + uDef.getNickname());
                            LabelCommentsDef commentsDef = LabelCommentsDef.parseObject(jsonObject, labelType);

                            if (commentsDef != null && uDef != null) {
                                commentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                commentsDef.setNickname(uDef.getNickname());
                                commentsDef.setIsVolunteer(uDef.getIsVolunteer());
                                commentsDef.setStatus(uDef.getStatus() == 1);
                                // The save is keyed on commentId, so a comment that shows up again
                                // on another page is stored under the same id instead of being
                                // keyed afresh.
                                LabelCommentsDef.saveSafelyByWhere(commentsDef, "commentId = " + sqlLiteral(commentsDef.getCommentId()));

                                if (i == 0) {
                                    lastTime = commentsDef.getCommentTime();
                                } else {
                                    lastTime = lastTime > commentsDef.getCommentTime() ? commentsDef.getCommentTime() : lastTime;

                                }

                            }

                        }

                        Timber.i("getUserLabelCommentsApi >>> timestamp = %s", lastTime);

                        // Listeners receive lastTime as the payload and pass it back as timestamp
                        // for the next page.
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, 200, lastTime);

                        // Returns here so the generic code post at the end is not sent a second
                        // time.
                        return;
                    }

                    // Code 3 means the request succeeded but returned no comments, or the label
                    // type has no key mapped above.
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, 3);

                    return;
                }

                // Uses getInt here, while the success check uses optInt with default 1.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_LABEL_COMMENTS, JsonUtil.getInt(responseData, "code"));

            }
        });


    }

    /**
     * 执行点赞或拉黑（带时间戳参数）
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param goodOrBadLabelId 要点赞或拉黑的标签Id
     * @param doGoodOrBad 点赞或拉黑状态
     */
    public static void doGoodOrBadReviewWithTime(final String userId,
                                         final LabelsDef.LabelType labelType,
                                         final String goodOrBadLabelId,
                                         final int doGoodOrBad,
                                         final long timestamp) {

        if (TextUtils.isEmpty(goodOrBadLabelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, 1);
            return;
        }

        ApiRequests.doGoodOrBadReviewWithTime(CurrentUser.getUid(), userId, labelType, goodOrBadLabelId, doGoodOrBad, timestamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("doGoodOrBadReviewApi responseData = %s", responseData);

                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");

                    int praiseCount = JsonUtil.optInt(dataObj, "eulogize_count", 0);
                    int badReviewCount = JsonUtil.optInt(dataObj, "trample_count", 0);
                    String guid = JsonUtil.optString(dataObj, "_id", "");

                    // Same rule as doGoodOrBadReview: with no _id in the reply, the local counts
                    // are left untouched.
                    if (!TextUtils.isEmpty(guid)) {
                        ContentValues values = new ContentValues();
                        values.put("praiseCount", praiseCount);
                        values.put("badReviewCount", badReviewCount);
                        values.put("w_userLabelId", guid);
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));
                    }

                }

                WbEvent.postCode(WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW, JsonUtil.optInt(responseData, "code", 1));

            }
        });

    }

    /**
     * 发送语音评论属性标签信息
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param userLabelId 标签Id（用户自己在某一个标签属性中对应的记录Id）
     * @param audioPath 语音文件路径
     * @param length 录音时长
     * @param province 省份
     * @param city 城市
     * @param isAnonymity 是否匿名
     */
    public static void sendAudioLabelComment(String userId,
                                             LabelsDef.LabelType labelType,
                                             String userLabelId,
                                             String audioPath,
                                             int length,
                                             String province,
                                             String city,
                                             Boolean isAnonymity) {

        // Both ids are required. Otherwise code 1 is posted in the else branch and the file is
        // never opened.
        if (!TextUtils.isEmpty(userLabelId) && !TextUtils.isEmpty(userId)) {

            String fileName = FileUtil.getFileName(audioPath);
            String base64 = "";
            int size = 0;
            // One local time is taken before reading the file. The same value is sent in two
            // request fields.
            long timestamp = System.currentTimeMillis();
            FileInputStream fis = null;

            try {
                File audioFile = new File(audioPath);
                fis = new FileInputStream(audioFile);
                // The buffer is sized to the file length, cast to int.
                byte[] bytes = new byte[(int) audioFile.length()];
                // size is the number of bytes actually read. Only those bytes are encoded, and the
                // same count is sent as the size.
                size = fis.read(bytes);
                base64 = Base64.encodeToString(bytes, 0, size, Base64.DEFAULT);

            } catch (Exception e) {
                e.printStackTrace();
                // A read failure posts code 1 and returns, so no request goes out without audio
                // data.
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
                return;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        // Cannot do anything;
                    }
                }
            }


            // The audio travels inline as Base64 text together with its file name, byte count and
            // recording length.
            ApiRequests.sendAudioLabelComment(CurrentUser.getUid(), userId,
                    labelType, userLabelId, base64, fileName, size, province, city, timestamp, timestamp, length, isAnonymity, new JsonCallback() {
                @Override
                public void onResult(JSONObject responseData) {
                    Timber.i("sendAudioLabelCommentHttpApi responseData = %s", responseData);

                    if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                        JSONObject dataObject = JsonUtil.getJSONObject(responseData, "data");

                        JSONObject tempUserInfo = JsonUtil.getJSONObject(dataObject, "my_user_info");
                        JSONObject tempRelationInfo = null;

                        // Picks the relation object for this label type. Its updated comment count
                        // is copied into the local table.
                        if (LabelsDef.LabelType.HOBBY == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_hobby_relation");

                        } else if (LabelsDef.LabelType.GOODAT == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_interest_relation");

                        } else if (LabelsDef.LabelType.NEED == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_need_relation");

                        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_demand_relation");

                        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_supply_relation");

                        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                            // 青年提问
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_problem_relation");

                        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                            // 青年解答
                            tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_answer_relation");

                        }

                        // The comment is parsed from the data object itself. The author's display
                        // fields come from my_user_info.
                        LabelCommentsDef commentsDef = LabelCommentsDef.parseObject(dataObject, labelType);
                        UserInfoDef uDef = UserInfoDef.parseBaseObject(tempUserInfo);
                        LabelRelationDef defRelation = LabelRelationDef.parseObject(tempRelationInfo, labelType);

                        if (commentsDef != null) {
                            // The author's avatar, nickname, volunteer flag and status are copied
                            // into the saved comment. A status of 1 maps to true.
                            commentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                            commentsDef.setNickname(uDef.getNickname());
                            AppLogger.log("sendAudioLabelCommentHttpApi", "uDef.getNickname() = " + commentsDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + commentsDef.getAvatarThumbnailUrl());
                            commentsDef.setIsVolunteer(uDef.getIsVolunteer());
                            commentsDef.setStatus(uDef.getStatus() == 1);
                            LabelCommentsDef.save(commentsDef);
                        }

                        // Only commentsCount is refreshed, on the relation row picked out by the
                        // w_ keys.
                        if (defRelation != null) {

                            ContentValues values = new ContentValues();
                            values.put("commentsCount", defRelation.getCommentsCount());
                            values.put("w_userLabelId", defRelation.getUserLabelId());
                            values.put("w_labelType", labelType.ordinal());
                            values.put("w_keyword", "AND");
                            LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));

                        }

                        // Posts 200 directly rather than echoing the server code, then returns so
                        // the failure post below is skipped.
                        WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 200);

                        return;
                    }

                    // A missing code is reported as 1.
                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.optInt(responseData, "code", 1));

                }
            });

        } else {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
        }

    }

    /**
     * 发送文字评论属性标签信息
     * @param userId 用户Id
     * @param labelType 标签类型
     * @param labelId 标签Id（用户自己在某一个标签属性中对应的记录Id）
     * @param commentContent 评论内容
     * @param isAnonymity 是否匿名
     */
    public static void sendTextLabelComment(String userId, LabelsDef.LabelType labelType, String labelId, String commentContent, Boolean isAnonymity) {

        // Content, label id and user id are all required. Any empty one is reported as code 1
        // without a request.
        if (TextUtils.isEmpty(commentContent) || TextUtils.isEmpty(labelId) || TextUtils.isEmpty(userId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        ApiRequests.sendTextLabelComment(CurrentUser.getUid(), userId, labelType, labelId, commentContent, isAnonymity, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendTextLabelCommentApi responseData = %s", responseData);

                // Same handling as the audio reply: save the returned comment, then refresh the
                // relation's comment count.
                if (200 == JsonUtil.optInt(responseData, "code", 1)) {

                    JSONObject dataObject = JsonUtil.getJSONObject(responseData, "data");
                    JSONObject tempLabelInfo = JsonUtil.getJSONObject(dataObject, "my_user_info");
                    JSONObject tempRelationInfo = null;

                    if (LabelsDef.LabelType.HOBBY == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_hobby_relation");

                    } else if (LabelsDef.LabelType.GOODAT == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_interest_relation");

                    } else if (LabelsDef.LabelType.NEED == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_need_relation");

                    } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_demand_relation");

                    } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_tutor_supply_relation");

                    } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
                        // 青年提问
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_problem_relation");

                    } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
                        // 青年解答
                        tempRelationInfo = JsonUtil.getJSONObject(dataObject, "user_tag_qnzs_answer_relation");

                    }

                    LabelCommentsDef commentsDef = LabelCommentsDef.parseObject(dataObject, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(tempLabelInfo);
                    LabelRelationDef defRelation = LabelRelationDef.parseObject(tempRelationInfo, labelType);

                    if (commentsDef != null) {
                        commentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        commentsDef.setNickname(uDef.getNickname());
                        AppLogger.log("sendTextLabelCommentApi", "uDef.getNickname() = " + commentsDef.getNickname() + ", uDef.getAvatarThumbnailUrl() = " + commentsDef.getAvatarThumbnailUrl());
                        commentsDef.setIsVolunteer(uDef.getIsVolunteer());
                        commentsDef.setStatus(uDef.getStatus() == 1);
                        LabelCommentsDef.save(commentsDef);
                    }

                    if (defRelation != null) {
                        ContentValues values = new ContentValues();
                        values.put("commentsCount", defRelation.getCommentsCount());
                        values.put("w_userLabelId", defRelation.getUserLabelId());
                        values.put("w_labelType", labelType.ordinal());
                        values.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));

                    }

                    // Success is reported even if the comment or relation could not be parsed.
                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 200);

                    return;
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.optInt(responseData, "code", 1));

            }
        });

    }

}
