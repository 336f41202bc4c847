package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.common.WbEvent.ActionType;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG;

    /**
     * 获取结构化标签
     * @param labelType 标签类型
     */
    public static void loadUserLabels(String uid, LabelsDef.LabelType labelType) {

        // Captured as a final local so the callback can use it after this method returns.
        final LabelsDef.LabelType t = labelType;
        String myUid = SyncManager.getUid();

        // An empty uid means the current user's own labels; the current user's uid is always sent
        // as the requester.
        String user_id = TextUtils.isEmpty(uid) ? myUid : uid;

        ApiRequests.getUserLabels(myUid, user_id, labelType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserLabelsApi responseData = %s", responseData);

                // A missing code falls back to 1, which is treated as failure.
                if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    String uid = JsonUtil.getString(data, "uid");

                    JSONArray relations = null;
                    if (LabelsDef.LabelType.HOBBY == t) {
                        relations = JsonUtil.getJsonArray(data, "user_hobby_relation");
                    } else if (LabelsDef.LabelType.GOODAT == t) {
                        relations = JsonUtil.getJsonArray(data, "user_interest_relation");
                    } else if (LabelsDef.LabelType.NEED == t) {
                        relations = JsonUtil.getJsonArray(data, "user_need_relation");
                    }  else if (LabelsDef.LabelType.TUTOR_DEMAND == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_tutor_demand_relation");
                    }  else if (LabelsDef.LabelType.TUTOR_SUPPLY == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_tutor_supply_relation");
                    }  else if (LabelsDef.LabelType.YOUTH_QUIZ == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_qnzs_problem_relation");
                    }  else if (LabelsDef.LabelType.YOUTH_ANS == t) {
                        relations = JsonUtil.getJsonArray(data, "user_tag_qnzs_answer_relation");
                    }

                    // The cache for this uid and label type is fully replaced: old labels and
                    // relations are deleted before the parsed ones are saved, so labels removed on
                    // the server also vanish locally. The uid comes from the response, not the
                    // argument, and single quotes are doubled for the SQL literal, for example
                    // O'Neil becomes 'O''Neil'. String.valueOf turns a missing uid into the text
                    // "null" rather than throwing.
                    LabelsDef.deleteByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "' AND labelType = " + t.ordinal());
                    LabelRelationDef.deleteByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "' AND labelType = " + t.ordinal());

                    // Both lists are parsed from the same relations array, which stays null for a
                    // label type not listed above.
                    List<LabelRelationDef> labelRelationDef = LabelRelationDef.parseArray(relations, t);
                    List<LabelsDef> labelsDef = LabelsDef.parseRelationArray(relations, t);

                    // Saving runs only when both lists parse. If either is null, the rows deleted
                    // above are not replaced and this uid and type are left with no cached labels.
                    if (null != labelRelationDef && null != labelsDef) {
                        for (LabelsDef l : labelsDef) {

                            AppLogger.log("getUserLabelsApi", "label name = " +
                                    l.getLabelName() + " label id = " + l.getLabelId() +
                                    " uid = " + l.getUid() + " lable type = " + l.getLabelType());

                            LabelsDef.save(l);
                        }

                        for (LabelRelationDef r : labelRelationDef) {

                            AppLogger.log("getUserLabelsApi", "label id = " + r.getLabelId() +
                                    " uid = " + r.getUid() + " lable type = " + r.getLabelType());

                            LabelRelationDef.save(r);
                        }
                    }
                }
                // Posted on success and failure alike. The ordinal payload tells listeners which
                // label type finished, since several types can load at once.
                WbEvent.postCodePayload(ActionType.WB_GET_LABELS,JsonUtil.getInt(responseData, "code", 1), t.ordinal());
            }
        });
    }


    /**
     * 发布视频评论结构化标签
     * @param labelId 标签Id
     * @param labelType 标签类型
     * @param videoUrl video地址
     * @param descText 描述
     * @param descColor 描述颜色
     * @param breviaryImgUrl
     * @param isAnonymous
     */
    public static void sendVideoLabelComment(String labelId, LabelsDef.LabelType labelType, String videoUrl, String descText, String descColor, String breviaryImgUrl, Boolean isAnonymous) {
        // Missing text, video or label id is reported as code 1 at once and no request is made.
        if (TextUtils.isEmpty(descText) || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(labelId)) {
            WbEvent.postCode(ActionType.WB_SEND_LABEL_COMMENT, 1);
            return;
        }

        final LabelsDef.LabelType t = labelType;

        ApiRequests.sendVideoLabelComment(SyncManager.getUid(), labelId, labelType, videoUrl,
                descText, descColor, breviaryImgUrl, isAnonymous, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendVideoLabelCommentApi responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data", null);
                            JSONObject userInfo = JsonUtil.getJsonObject(data, "my_user_info");

                            // The relation key in the response depends on the label type, the same
                            // mapping used when loading labels.
                            JSONObject relationDef = null;
                            if (LabelsDef.LabelType.HOBBY == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_hobby_relation");
                            }
                            else if (LabelsDef.LabelType.GOODAT == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_interest_relation");
                            }
                            else if (LabelsDef.LabelType.NEED == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_need_relation");
                            }
                            else if (LabelsDef.LabelType.TUTOR_DEMAND == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_tutor_demand_relation");
                            }
                            else if (LabelsDef.LabelType.TUTOR_SUPPLY == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_tutor_supply_relation");
                            }
                            else if (LabelsDef.LabelType.YOUTH_QUIZ == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_qnzs_problem_relation");
                            }
                            else if (LabelsDef.LabelType.YOUTH_ANS == t) {
                                relationDef = JsonUtil.getJsonObject(data, "user_tag_qnzs_answer_relation");
                            }

                            LabelCommentsDef labelCommentsDef = LabelCommentsDef.parseObject(data, t);
                            UserInfoDef uDef = UserInfoDef.parseBaseObject(userInfo);
                            LabelRelationDef labelRelation = LabelRelationDef.parseObject(relationDef, t);
                            // The commenter's nickname, avatar, volunteer flag and status come
                            // from my_user_info, not from the comment object, and are copied onto
                            // the comment before it is saved.
                            if (null != labelCommentsDef) {
                                labelCommentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                labelCommentsDef.setNickname(uDef.getNickname());

                                AppLogger.log("sendVideoLabelCommentApi",
                                        "uDef.getNickname() = " + labelCommentsDef.getNickname() +
                                                ", uDef.getAvatarThumbnailUrl() = " + labelCommentsDef.getAvatarThumbnailUrl());

                                labelCommentsDef.setIsVolunteer(uDef.getIsVolunteer());
                                // A status of 1 maps to true; any other value maps to false.
                                labelCommentsDef.setStatus(uDef.getStatus() == 1);

                                LabelCommentsDef.save(labelCommentsDef);

                            }
                            // Only commentsCount is refreshed on the matching relation row,
                            // selected by userLabelId together with the label type.
                            if (null != labelRelation) {
                                ContentValues values = new ContentValues();
                                values.put("commentsCount", labelRelation.getCommentsCount());
                                values.put("w_userLabelId", labelRelation.getUserLabelId());
                                values.put("w_labelType", t.ordinal());
                                values.put("w_keyword", "AND");
                                LabelRelationDef.update(LabelRelationDef.getUpdateSQL(values));
                            }

                            WbEvent.postCode(ActionType.WB_SEND_LABEL_COMMENT, 200);
                        } else {
                            WbEvent.postCode(ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.getInt(responseData, "code", 1));
                        }
                    }
                });
    }

    /**
     * 设置标签认证管理员
     */
    public static void setIndustryAuthOrgManager(String industry_id, String target_user_id,
                                                       int tag_type, int status,
                                                       boolean isAdmin) {
        // Without a target user no request is made and code 1 is posted.
        if (TextUtils.isEmpty(target_user_id)) {
            WbEvent.postCode(ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return;
        }

        ApiRequests.setIndustryAuthOrgManagerByUid(SyncManager.getUid(), industry_id, target_user_id, tag_type, status,
                isAdmin, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {

                        Timber.i("setIndustryAuthOrgManagerByUidApi responseData = %s", responseData);

                        JsonUtil.getInt(responseData, "code");
                        WbEvent.postCode(ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }


    /**
     * 发送视频群聊消息
     * @param discussionGroupId
     * @param videoUrl
     * @param descText
     * @param descColor
     */
    public static void sendVideoDiscussionGroupMsg(String discussionGroupId, String videoUrl, String descText, String descColor) {
        // The group id is sent back as payload even on this early failure, so listeners can tell
        // which group failed.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(videoUrl)) {
            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        String uid = SyncManager.getUid();
        // A client-made id is needed because the server msgId is not known until the reply; it
        // links the local row to that reply.
        String msgGuid = UUID.randomUUID().toString();
        TimeUtils.getCurrentTimeMillis();

        LabelDiscussionGroupChatsDef def = new LabelDiscussionGroupChatsDef();
        def.setDiscussionGroupId(discussionGroupId);
        def.setUid(uid);
        def.setMsgGuid(msgGuid);
        def.setMsgType(MessageApi.MessageType.MSG_LABEL_DISCUSSION_GROUP_VIDEO.getCode());
        def.setVideoUrl(videoUrl);
        def.setMsgReaded(true);
        def.setDescText(descText);
        def.setDescColor(descColor);
        def.setSessionDesc("[视频]");
        // The message is saved locally and reported as sent with 200 before the request goes out,
        // so the chat shows it at once. The server reply or the isInvoked check below then settles
        // the send state, keyed by msgGuid.
        def.setMsgTime(getNextMsgTime(discussionGroupId));
        LabelDiscussionGroupChatsDef.save(def);

        WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        boolean isInvoked = ApiRequests.sendVideoDiscussionGroupMsg(msgGuid, uid, discussionGroupId, videoUrl, descText, descColor,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        AppLogger.log("sendVideoDiscussionGroupMsgApi", responseData.toString());

                        if (200 == JsonUtil.getInt(responseData, "code", 1)) {
                            JSONObject msgJson = JsonUtil.getJsonObject(responseData, "data", null);
                            LabelDiscussionGroupChatsDef def = LabelDiscussionGroupChatsDef.parseObject(msgJson);
                            ContentValues values;

                            if (def != null) {
                                values = new ContentValues();
                                values.put("msgId", def.getMsgId());
                                values.put("msgTime", def.getMsgTime());
                                values.put("msgSendSucceed", 1);

                                // The row is found by msgGuid; msgId and msgTime are overwritten
                                // with the server's values so ordering follows server time.
                                values.put("w_msgGuid", def.getMsgGuid());

                                LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(values));
                            }

                            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);
                            // The session list is touched only after the server accepts the
                            // message.
                            SessionListUtils.appendSessionItemWithoutExtra(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                        } else {

                            // Marks the pending local message as failed so it is no longer shown
                            // as in flight.
                            updateChatMsgSendSucceed(msgGuid, 0);

                            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
                        }
                    }
                });

        // The request could not be sent at all, so no callback will come; the local row is marked
        // failed here instead and code 1 is posted.
        if (!isInvoked) {
            updateChatMsgSendSucceed(msgGuid, 0);
            WbEvent.postCodePayload(ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }

    }

    /**
     * 发布视频评论结构化标签
     * @param userTagIndustryId
     * @param videoUrl video地址
     * @param descText 描述
     * @param descColor 描述颜色
     * @param breviaryImgUrl
     * @param isAnonymous
     */
    public static void sendTagIndustryVideoComment(String userTagIndustryId, String videoUrl, String descText, String descColor,
                                                String breviaryImgUrl, Boolean isAnonymous) {
        // Description, video URL and relation id are all required; otherwise code 1 is posted and
        // no request is made.
        if (TextUtils.isEmpty(descText) || TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(userTagIndustryId)) {
            WbEvent.postCode(ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        ApiRequests.sendTagIndustryVideoCommentByUserTagIndustryId(SyncManager.getUid(), userTagIndustryId, videoUrl, descText, descColor,
                breviaryImgUrl, isAnonymous, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendTagIndustryVideoCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            JSONObject userInfo = JsonUtil.getJsonObject(data, "my_user_info");
                            JSONObject tagIndustryRelationJson = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(data);
                            UserInfoDef uDef = UserInfoDef.parseBaseObject(userInfo);
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationJson);

                            // Both the comment and the user must parse before the comment is
                            // saved, so a saved comment always carries a nickname and avatar.
                            if (null != tagIndustryCommentsDef && null != uDef) {
                                tagIndustryCommentsDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                tagIndustryCommentsDef.setNickname(uDef.getNickname());

                                TagIndustryCommentsDef.save(tagIndustryCommentsDef);

                            }
                            // An empty userTagIndustryId would match no useful row, so the count
                            // update is skipped then. Quotes in the id are doubled for the SQL
                            // literal.
                            if (null != tagIndustryRelationDef && !TextUtils.isEmpty(tagIndustryRelationDef.getUserTagIndustryId())) {
                                String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " +
                                        tagIndustryRelationDef.getCommentsCount() +
                                        " WHERE userTagIndustryId = '" + tagIndustryRelationDef.getUserTagIndustryId().replace("'", "''") + "'";
                                Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                                TagIndustryRelationDef.update(strSQl);
                            }
                        }

                        // Posted for every reply. The code is read without a fallback value here,
                        // unlike the success check above, which falls back to 1.
                        WbEvent.postCode(ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }

    /**
     * 获取标签评论列表
     * @param industryId 职场圈id
     * @param offset 分页起始页
     * @param count 分页数量
     */
    public static void loadTagIndustryCommentsByUid(final String industryId, final int offset, int count) {
        // A negative offset is rejected before any request; count is passed through unchecked.
        if (TextUtils.isEmpty(industryId) || offset < 0) {
            WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 1);
            return;
        }

        String myUid = SyncManager.getUid();

        // The current uid is sent both as requester and as the user whose comments are listed, so
        // this always loads the current user's own comments.
        ApiRequests.getTagIndustryCommentsByUid(myUid, myUid, industryId, offset, count, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getTagIndustryCommentsByUidApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");

                    // Only the first page (offset 0) clears this industry's cached comments; later
                    // pages add to what earlier pages stored.
                    if (offset == 0) {
                        TagIndustryMyCommentsDef.deleteByWhere("industryId = '" + industryId.replace("'", "''") + "'");
                    }

                    JSONArray labelCommentJsonArray = JsonUtil.getJsonArray(data, "tag_industry_comments");
                    // An empty or missing list is reported with code 3 rather than 200, so
                    // listeners can tell "no more comments" apart from a page that loaded.
                    if (labelCommentJsonArray != null && labelCommentJsonArray.length() > 0) {
                        for (int i = 0; i < labelCommentJsonArray.length(); i++) {
                            // Each item supplies the comment itself plus a nested relation, which
                            // in turn holds the tag industry and the commenting user.
                            JSONObject labelCommentJson = JsonUtil.getJsonObject(labelCommentJsonArray, i);
                            TagIndustryCommentsDef tagIndustryCommentsDef = TagIndustryCommentsDef.parseObject(labelCommentJson);
                            TagIndustryMyCommentsDef tagIndustryMyCommentsDef = new TagIndustryMyCommentsDef();

                            JSONObject userTagIndustryRelation = JsonUtil.getJsonObject(labelCommentJson, "user_tag_industry_relation");
                            TagIndustryRelationDef tagIndustryRelationDef = TagIndustryRelationDef.parseObject(userTagIndustryRelation);

                            JSONObject tagIndustryInfo = JsonUtil.getJsonObject(userTagIndustryRelation, "tag_industry_info");
                            TagIndustryDef tagIndustryDef = TagIndustryDef.parseObject(tagIndustryInfo);

                            JSONObject userInfo = JsonUtil.getJsonObject(userTagIndustryRelation, "user_info");
                            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userInfo);

                            // A comment is stored only when the comment, its relation, its tag
                            // industry and its user all parse; an item missing any part is skipped
                            // without stopping the loop.
                            if (null != tagIndustryCommentsDef && null != tagIndustryRelationDef && null != tagIndustryDef && null != userInfoDef) {

                                tagIndustryMyCommentsDef.setOptUid(userInfoDef.getUid());
                                tagIndustryMyCommentsDef.setOptNickname(userInfoDef.getNickname());
                                tagIndustryMyCommentsDef.setOptAvatarThumbnailUrl(userInfoDef.getAvatarThumbnailUrl());
                                tagIndustryMyCommentsDef.setTagIndustryselfAssessment(tagIndustryRelationDef.getSelfAssessment());
                                tagIndustryMyCommentsDef.setTagIndustryName(tagIndustryDef.getTagIndustryName());
                                tagIndustryMyCommentsDef.setTagIndustryId(tagIndustryDef.getTagIndustryId());
                                tagIndustryMyCommentsDef.setUserTagIndustryId(tagIndustryCommentsDef.getUserTagIndustryId());
                                tagIndustryMyCommentsDef.setIsAnonymous(tagIndustryCommentsDef.isAnonymous());
                                tagIndustryMyCommentsDef.setAudioLength(tagIndustryCommentsDef.getAudioLength());
                                tagIndustryMyCommentsDef.setAudioUrl(tagIndustryCommentsDef.getAudioUrl());
                                tagIndustryMyCommentsDef.setBreviaryImgUrl(tagIndustryCommentsDef.getBreviaryImgUrl());
                                tagIndustryMyCommentsDef.setCommentTime(tagIndustryCommentsDef.getCommentTime());
                                tagIndustryMyCommentsDef.setCommentType(tagIndustryCommentsDef.getCommentType());
                                tagIndustryMyCommentsDef.setFileName(tagIndustryCommentsDef.getFileName());
                                tagIndustryMyCommentsDef.setFileSize(tagIndustryCommentsDef.getFileSize());
                                tagIndustryMyCommentsDef.setOriginalImgUrl(tagIndustryCommentsDef.getOriginalImgUrl());
                                tagIndustryMyCommentsDef.setTextContent(tagIndustryCommentsDef.getTextContent());
                                tagIndustryMyCommentsDef.setVideoUrl(tagIndustryCommentsDef.getVideoUrl());
                                tagIndustryMyCommentsDef.setDescColor(tagIndustryCommentsDef.getDescColor());
                                tagIndustryMyCommentsDef.setDescText(tagIndustryCommentsDef.getDescText());
                                tagIndustryMyCommentsDef.setLocalAudioUrl(tagIndustryCommentsDef.getLocalAudioUrl());
                                tagIndustryMyCommentsDef.setCommentId(tagIndustryCommentsDef.getCommentId());
                                // The industry id is taken from the tag industry info, not from
                                // the industryId argument, although the first page cleared rows by
                                // that argument.
                                tagIndustryMyCommentsDef.setIndustryId(tagIndustryDef.getIndustryId());


                                TagIndustryMyCommentsDef.save(tagIndustryMyCommentsDef);
                            }
                        }
                        WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 200);
                    } else {
                        WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, 3);
                    }
                } else {
                    WbEvent.postCode(ActionType.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID, JsonUtil.getInt(responseData, "code"));
                }
            }
        });
    }

    /**
     * 处理退出标签讨论组消息
     * @param silent 为 true 时不刷新会话列表
     */
    public static void dealExitTagDiscussionGroupMsg(JSONObject object, boolean silent) {
        Timber.i("dealExitTagDiscussionGroupMsg object = %s", object);
        // A null message is ignored and posts nothing, not even in non-silent mode.
        if (object == null) {
            return;
        }
        JsonUtil.getString(object, "my_uid");
        String discussionGroupId = JsonUtil.getString(object, "tag_group_id");
        if (!TextUtils.isEmpty(discussionGroupId)) {
            // Removes the cached group and its session entry together, so the session list no
            // longer points to a deleted group.
            LabelDiscussionGroupDef.deleteByWhere("discussionGroupId = '" + discussionGroupId.replace("'", "''") + "'");
            SessionListUtils.removeSessionItem(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
        }
        // In silent mode the cache is still cleaned but no refresh event is posted; callers that
        // handle many messages can refresh once at the end.
        if (!silent) {
            WbEvent.postCode(ActionType.WB_REFRESH_SESSION_VIEW, 200);
        }
    }

    public static LabelDiscussionGroupDef getLabelDiscussionGroup(String discussionGroupId) {
        // LIMIT 1 with list.get(0) returns one matching group, or null when none is cached. A null
        // id becomes the text "null" and matches nothing real.
        List<LabelDiscussionGroupDef> list = LabelDiscussionGroupDef.findAllByWhere("discussionGroupId = '"
                + String.valueOf(discussionGroupId).replace("'", "''") + "' LIMIT 1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Package-level entry point for the cleanup routine.
     */
    static void runCleanupDiscussionSessions() {
        cleanupDiscussionSessions();
    }

    /**
     * 删除结构化标签
     * @param labelType 标签类型
     */
    public static void removeLabel(LabelsDef.LabelType labelType, String userLabelId) {
        if (TextUtils.isEmpty(userLabelId)) {
            WbEvent.postCode(ActionType.WB_REMOVE_LABEL, 1);
            return;
        }

        ApiRequests.removeLabel(SyncManager.getUid(), labelType, userLabelId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeLabelApi responseData = %s", responseData);
                // On failure values stays empty, so listeners always get a non-null payload and
                // must check the code before reading label_id.
                ContentValues values = new ContentValues();
                if (200 == JsonUtil.getInt(responseData, "code", 1)) {
                    LabelRelationDef def = LabelRelationDef.parseObject(JsonUtil.getJsonObject(responseData, "data"), labelType);
                    if (def != null) {
                        // The local relation is deleted by the userLabelId returned by the server,
                        // together with the label type, not by the argument passed in.
                        LabelRelationDef.deleteByWhere("userLabelId = '" + String.valueOf(def.getUserLabelId()).replace("'", "''")
                                + "' AND labelType = " + labelType.ordinal());
                        values.put("label_id", def.getLabelId());
                        values.put("label_type", labelType.ordinal());
                    }
                }
                WbEvent.postCodePayload(ActionType.WB_REMOVE_LABEL, JsonUtil.getInt(responseData, "code", 1), values);
            }
        });
    }

    public static boolean hasIndustryRelation(String uid, String industryId) {
        // SELECT 1 with LIMIT 1 only tests whether a row exists, without loading it. Both values
        // have quotes doubled before going into the SQL.
        List<IndustryRelationDef> list = IndustryRelationDef.findAllBySql("SELECT 1 FROM industry_relation_def_list WHERE industryId = '"
                + String.valueOf(industryId).replace("'", "''") + "' AND uid = '" + String.valueOf(uid).replace("'", "''") + "' LIMIT 1");
        return list != null && list.size() > 0;
    }

    /**
     * 获取讨论组最新的一条消息
     */
    public static LabelDiscussionGroupChatsDef getLastDiscussionGroupChat(String discussionGroupId) {
        // An empty id returns null without touching the database.
        if (TextUtils.isEmpty(discussionGroupId)) {
            return null;
        }
        // Sorted by msgTime descending, so the row returned is the newest by time stamp, which
        // after a confirmed send is the server time.
        List<LabelDiscussionGroupChatsDef> list = LabelDiscussionGroupChatsDef.findAllByWhere("discussionGroupId = '"
                + discussionGroupId.replace("'", "''") + "' ORDER BY msgTime DESC LIMIT 1");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<TagIndustryRelationDef> getTagIndustryRelations(String uid, String industryId) {
        // Returns null rather than an empty list when either id is empty or no rows match, so
        // callers must check for null. Rows come newest modifyTime first.
        if (!TextUtils.isEmpty(industryId)) {
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            // Quotes in both ids are doubled before being put into the SQL literal.
            List<TagIndustryRelationDef> list = TagIndustryRelationDef.findAllBySql("SELECT * FROM tag_industry_relation_list WHERE uid = '"
                    + uid.replace("'", "''") + "' AND industryId = '" + industryId.replace("'", "''") + "' ORDER BY modifyTime DESC");
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return null;
    }

}
