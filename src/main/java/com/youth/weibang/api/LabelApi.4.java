package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {

    public static final String TAG;


    public static void sendPicLabelComment(final String labelId, final LabelsDef.LabelType labelType,
            final String userLabelId,
            String imagePath, final String picName, final String content,
            final Boolean isAnonymous) {
        if (TextUtils.isEmpty(userLabelId) || TextUtils.isEmpty(labelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
            return ;
        }

        final String picName_final = FileUtil.getFileName(imagePath);
        final int imageSize = 0;

        long timestamp = System.currentTimeMillis();


        String imageBase64 = null;
        try
        {
            imageBase64 = Base64.encodeToString(compressImageToBytes(imagePath, MessageHub.MessageType.MSG_USER_PICTURE), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 1);
            return ;
        }

        ApiRequests.sendLabelPicComment(SyncManager.getUid(), labelId, labelType, userLabelId,
                imageBase64, picName_final, imageSize, picName, content, timestamp, timestamp, isAnonymous,
                new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendPicLabelCommentHttpApi responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code", 1);
                if (200 == code) {
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject user_info = JsonUtil.getJsonObject(dataJSON, "my_user_info");
                    JSONObject userLabelRelation = null;

                    Boolean isHobby = LabelsDef.LabelType.HOBBY == labelType;
                    Boolean isGood = LabelsDef.LabelType.GOODAT == labelType;
                    Boolean isNeed = LabelsDef.LabelType.NEED == labelType;
                    Boolean isTutorSK = LabelsDef.LabelType.TUTOR_DEMAND == labelType;
                    Boolean isTutorGT = LabelsDef.LabelType.TUTOR_SUPPLY == labelType;
                    Boolean isYQ = LabelsDef.LabelType.YOUTH_QUIZ == labelType;
                    Boolean isYA = LabelsDef.LabelType.YOUTH_ANS == labelType;

                    if (isHobby) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isGood) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isNeed) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isTutorSK) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isTutorGT) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isYQ) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    } else if (isYA) {
                        userLabelRelation = JsonUtil.getJsonObject(dataJSON, "");
                    }

                    // 保存评论
                    LabelCommentsDef cDef = LabelCommentsDef.parseObject(dataJSON, labelType);
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(user_info);
                    LabelRelationDef relationDef = LabelRelationDef.parseObject(userLabelRelation, labelType);

                    if (null != cDef) {
                        cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                        cDef.setNickname(uDef.getNickname());
                        AppLogger.log("sendPicLabelCommentHttpApi", "uDef.getNickname() = " + cDef.getNickname()
                                + ", uDef.getAvatarThumbnailUrl() = " + cDef.getAvatarThumbnailUrl());
                        cDef.setIsVolunteer(uDef.getIsVolunteer());
                        cDef.setStatus(uDef.getStatus() == 1);

                        LabelCommentsDef.save(cDef);
                    }

                    if (null != relationDef) {
                        ContentValues cv = new ContentValues();
                        cv.put("commentsCount", relationDef.getCommentsCount());
                        cv.put("w_userLabelId", relationDef.getUserLabelId());
                        cv.put("w_labelType", labelType.ordinal());
                        cv.put("w_keyword", "AND");
                        LabelRelationDef.update(LabelRelationDef.getUpdateSQL(cv));
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, 200);
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_SEND_LABEL_COMMENT, JsonUtil.getInt(responseData, "code", 1));
                }
            }
        });
    }

    /**
     * 添加用户标签
     */
    public static void addLabels(String userLabelId, final LabelsDef.LabelType labelType, List<String> label) {
        ApiRequests.setLabelTags(userLabelId, labelType, label, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addLabelsApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                if (200 == code) {
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                    final String useId = JsonUtil.getString(dataJSON, "uid");
                    JSONArray tagsArray = null;

                    Boolean isHobby = LabelsDef.LabelType.HOBBY == labelType;
                    Boolean isGood = LabelsDef.LabelType.GOODAT == labelType;
                    Boolean isNeed = LabelsDef.LabelType.NEED == labelType;
                    Boolean isTutorSK = LabelsDef.LabelType.TUTOR_DEMAND == labelType;
                    Boolean isTutorGT = LabelsDef.LabelType.TUTOR_SUPPLY == labelType;

                    if (isHobby) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isGood) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isNeed) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isTutorSK) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    } else if (isTutorGT) {
                        tagsArray = JsonUtil.getJsonArray(dataJSON, "");
                    }

                    // 先清除数据缓存表中的数据
                    LabelRelationDef.clear(labelType.ordinal());

                    if (null != tagsArray && tagsArray.length() > 0) {
                        for (int i = 0; i < tagsArray.length(); i++) {

                            JSONObject itemObject = JsonUtil.getJsonObject(tagsArray, i);

                            // 保存用户的标签基本内容（Relation表）
                            LabelRelationDef relationDef = LabelRelationDef.parseObject(itemObject, labelType);
                            LabelRelationDef.saveDef(relationDef);

                            // 保存标签内容
                            LabelsDef labDef = LabelsDef.parseRelationObject(itemObject, labelType);
                            labDef.setUid(useId);

                            LabelsDef.saveDef(labDef);
                        }
                    }
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_ADD_LABEL, code, msg);
            }
        });
    }

    /**
     * 发送文字讨论组消息
     */
    public static void sendTextDiscussionGroupMsg(String discussionGroupId, String content) {
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(content)) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return ;
        }

        String uid = SyncManager.getUid();

        String guid = UUID.randomUUID().toString();

        TimeUtils.getCurrentTimeMillis();
        long currentTimeMillis = getNextMsgTime(discussionGroupId);

        // 保存消息到本地
        LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();

        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(uid);
        chatsDef.setMsgGuid(guid);
        chatsDef.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT.getCode());
        chatsDef.setTextContent(content);
        chatsDef.setSessionDesc(content);
        chatsDef.setMsgReaded(true);
        chatsDef.setMsgTime(currentTimeMillis);

        LabelDiscussionGroupChatsDef.save(chatsDef);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        boolean sendError = !ApiRequests.sendTextDiscussionGroupMsg(uid, guid, discussionGroupId, content, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                AppLogger.log("sendTextDiscussionGroupMsgApi", responseData.toString());

                int code = JsonUtil.getInt(responseData, "code", 1);

                // 在服务器发送消息成功
                if (200 == code) {
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data", null);

                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(dataJSON);

                    if (null != chatsDef) {
                        ContentValues c = new ContentValues();
                        c.put("msgId", chatsDef.getMsgId());
                        c.put("msgTime", chatsDef.getMsgTime());
                        c.put("msgSendSucceed", 1);
                        c.put("w_msgGuid", chatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(c));
                    }

                    // 回调调用者
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

                    // 更新会话
                    SessionListUtils.appendSessionItemWithoutExtra(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    // 发送失败，更新数据库
                    updateChatMsgSendSucceed(guid, 0);
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
                }
            }
        });

        if (sendError) {
            updateChatMsgSendSucceed(guid, 0);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }
    }


    /**
     * 对用户的这个业务标签的自我评价，好评或差评
     */
    public static void doTagIndustryGoodOrBadReview(final String userId, String userLabelId, final int type) {
        if (TextUtils.isEmpty(userLabelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, 1);
            return ;
        }

        String executeUserId = SyncManager.getUid();

        ApiRequests.judgeUserTagIndustrySelfAssessment(executeUserId, userId, userLabelId, type,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("doTagIndustryGoodOrBadReviewApi responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                            int eulogize_count = JsonUtil.getInt(dataJSON, "eulogize_count");
                            int trample_count = JsonUtil.getInt(dataJSON, "trample_count");
                            String userTagIndustryId = JsonUtil.getString(dataJSON, "");

                            if (!TextUtils.isEmpty(userTagIndustryId)) {
                                String strSQL = "" + eulogize_count + ", badReviewCount = " + trample_count
                                        + " WHERE userTagIndustryId = '" + userTagIndustryId.replace("'", "''") + "'";

                                Timber.i("doTagIndustryGoodOrBadReviewApi strSQl = %s", strSQL);

                                TagIndustryRelationDef.update(strSQL);
                            }
                        }

                        WbEvent.postCode(WbEvent.ActionType.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW, JsonUtil.getInt(responseData, "code"));
                    }
                });

    }

    /**
     * 获取某个业务标签下的评论
     */
    public static void getCommentsByUserTagIndustryId(String userId, String userLabelId, final int pageIndex, int pageCount) {
        if (TextUtils.isEmpty(userLabelId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 1);
            return ;
        }

        String executeUserId = SyncManager.getUid();

        if (TextUtils.isEmpty(userId)) {
            userId = executeUserId;
        }

        ApiRequests.getCommentsByUserTagIndustryId(executeUserId, userId, userLabelId, pageIndex, pageCount,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("getCommentsByUserTagIndustryIdApi responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data");
                            JSONArray commentList = JsonUtil.getJsonArray(dataJSON, "user_tag_industry_comment");

                            if (null == commentList || commentList.length() <= 0) {
                                WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 3);
                                return ;
                            }

                            String userTagIndustryId = JsonUtil.getString(dataJSON, "");

                            if (pageIndex == 0) {
                                // 如果是第一页，就清空本地所有属于这个关系ID内容
                                TagIndustryCommentsDef.deleteByWhere("userTagIndustryId = '"
                                        + String.valueOf(userTagIndustryId).replace("'", "''") + "'");

                            }

                            for (int i = 0; i < commentList.length(); i++) {

                                JSONObject commentItem = JsonUtil.getJsonObject(commentList, i);
                                JSONObject user_item = JsonUtil.getJsonObject(commentItem, "my_user_info");

                                UserInfoDef uDef = UserInfoDef.parseBaseObject(user_item);
                                TagIndustryCommentsDef cDef = TagIndustryCommentsDef.parseObject(commentItem);

                                if (null != cDef && null != uDef) {
                                    cDef.setAvatarThumbnailUrl(uDef.getAvatarThumbnailUrl());
                                    cDef.setNickname(uDef.getNickname());

                                    TagIndustryCommentsDef.save(cDef);
                                }
                            }
                        } else {
                            WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, JsonUtil.getInt(responseData, "code"));
                            return ;
                        }

                        WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID, 200);
                    }
                });
    }


    /**
     * 设置行业机构的机构管理员，填写手机号
     * <p>注意：这里的手机号，加了Base64.encodeToString加密</p>
     */
    public static void setIndustryAuthOrgManagerByPhoneSafe(String orgId, String targetMobile, int authType, int authLevel, boolean isRemove) {
        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, 1);
            return ;
        }

        ApiRequests.generalAuthorizationByMobile(SyncManager.getUid(),
                orgId, Base64.encodeToString(CryptoUtil.rc4Crypt("", targetMobile).getBytes(), Base64.DEFAULT),
                authType, authLevel, isRemove,
                new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setIndustryAuthOrgManagerByPhoneSafeApi responseData = %s", responseData);

                JsonUtil.getInt(responseData, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     * 发送音频讨论组消息
     */
    public static void sendAudioDiscussionGroupMsg(String discussionGroupId, String audioPath, int duration,
                                                   String audioText, String audioColor) {
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(audioPath)) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return ;
        }

        String uid = SyncManager.getUid();

        String guid = UUID.randomUUID().toString();

        long shouldShowTime = TimeUtils.getCurrentTimeMillis();
        long currentTimeMillis = getNextMsgTime(discussionGroupId);

        // 保存消息到本地
        LabelDiscussionGroupChatsDef chatsDef = new LabelDiscussionGroupChatsDef();
        chatsDef.setDiscussionGroupId(discussionGroupId);
        chatsDef.setUid(uid);
        chatsDef.setMsgGuid(guid);
        chatsDef.setMsgReaded(true);
        chatsDef.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_AUDIO.getCode());
        chatsDef.setMsgTime(currentTimeMillis);

        FileInputStream is = null;
        String fileName_final = FileUtil.getFileName(audioPath);
        String localAudioPathLast = FileUtils.getLocalFileUrl(audioPath);
        int audioSize = 0;

        String audioBase64 = "";
        try {
            File file = new File(audioPath);

            is = new FileInputStream(file);
            byte[] imageByte = new byte[(int) file.length()];
            audioSize = is.read(imageByte);

            audioBase64 = Base64.encodeToString(imageByte, 0, audioSize, Base64.DEFAULT);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return ;
        } finally {
            if (null != is) {
                try {
                    is.close();
                    is = null;
                } catch (Exception e) {
                }
            }
        }

        // 保存到本地数据库
        chatsDef.setSessionDesc("");
        chatsDef.setLocalAudioPath(audioPath);
        chatsDef.setDescText(audioText);
        chatsDef.setDescColor(audioColor);
        chatsDef.setAudioLength(duration);
        chatsDef.setLocalAudioUrl(localAudioPathLast);

        LabelDiscussionGroupChatsDef.save(chatsDef);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                int code = JsonUtil.getInt(responseData, "code", 1);

                // 在服务器发送消息成功
                if (200 == code) {
                    JSONObject dataJSON = JsonUtil.getJsonObject(responseData, "data", null);

                    LabelDiscussionGroupChatsDef chatsDef = LabelDiscussionGroupChatsDef.parseObject(dataJSON);

                    if (null != chatsDef) {
                        ContentValues c = new ContentValues();
                        c.put("msgId", chatsDef.getMsgId());
                        c.put("msgTime", chatsDef.getMsgTime());
                        c.put("msgSendSucceed", 1);
                        c.put("w_msgGuid", chatsDef.getMsgGuid());

                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(c));
                    }

                    // 回调调用者
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

                    // 更新会话
                    SessionListUtils.appendSessionItemWithoutExtra(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);

                } else {
                    // 发送失败，更新数据库
                    updateChatMsgSendSucceed(guid, 0);
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
                }

            }
        };

        boolean sendError = !ApiRequests.sendAudioDiscussionGroupMsg(guid, uid, discussionGroupId,
                audioBase64, fileName_final, audioSize,
                audioText, audioColor,
                shouldShowTime, shouldShowTime, duration, callback);

        if (sendError) {
            updateChatMsgSendSucceed(guid, 0);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }
    }

}
