package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

import timber.log.Timber;

public class LabelApi {
    public static final String TAG;

    /**
     * 发送标签群消息 - 贴
     */
    public static void sendTagGroupPos(String uid, final String posGroupId, PosMsgDef msgDesc) {

        // This guid is the key that ties the local row, the stored PosMsgDef and the server reply
        // together; the success path saves the reply under it and the failure path marks the row
        // by it.
        final String msgGuid = UUID.randomUUID().toString();

        // 插入数据
        LabelDiscussionGroupChatsDef msgDef = LabelDiscussionGroupChatsDef.newPosInstance(uid, posGroupId, msgGuid, getNextMsgTime(posGroupId));
        // The row is saved before the request goes out so the post appears at once; the broadcast
        // below tells views to reload this group and show it.
        LabelDiscussionGroupChatsDef.save(msgDef);

        // The post body is stored under the same guid as the chat row, so the two can be matched
        // when the row is shown.
        PosMsgDef.save(msgDesc, msgGuid);

        // 发出广播
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, posGroupId);

        // 发送贴
        ApiRequests.sendTagGroupPos(uid, posGroupId, msgDesc, msgGuid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendTagGroupPosApi >>> responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // 刷新数据
                    LabelDiscussionGroupChatsDef msgDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                    msgDef.setMsgSendSucceed(true);
                    msgDef.setMsgReaded(true);
                    // Saving under the original guid overwrites the pending local row with the
                    // server's copy instead of adding a second row for the same post.
                    LabelDiscussionGroupChatsDef.save(msgDef, msgGuid);
                    SessionManager.updateSession(posGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                } else {
                    // On any non-200 code the local row stays in place and is only flagged as not
                    // sent, so the user still sees the post.
                    updateChatMsgSendSucceed(msgGuid, 0);
                    LabelDiscussionGroupChatsDef.update(msgGuid, MessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode(), 0);
                }
                // The broadcast goes out whether sending succeeded or failed, so listeners must
                // read the stored row to learn the result.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, posGroupId);
            }
        });
    }

    /**
     * 更新标签群语音消息
     */
    public static void updateChatAudio(final String posGroupId, final String msgGuid, final String localAudioUrl, final int audioReaded) {

        ContentValues cv = new ContentValues();
        cv.put("localAudioUrl", localAudioUrl);
        cv.put("isAudioReaded", audioReaded);

        cv.put("w_discussionGroupId", posGroupId);
        cv.put("w_msgId", msgGuid);
        // Keys prefixed with w_ are passed to getUpdateSQL as match conditions, joined by the
        // w_keyword value; here a row must match both the group id and the message id.
        cv.put("w_keyword", "AND");

        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(cv));
    }

    /**
     * 发送标签行业评论（语音）
     */
    public static void sendTagIndustryVoiceComment(String discussionGroupId, String tagIndustryId, String localAudioUrl, int duration, String orgId, String groupId, Boolean isAllCampus) {

        // Missing ids end the call with code 1 before any file is read or request is made.
        if (TextUtils.isEmpty(tagIndustryId) || TextUtils.isEmpty(discussionGroupId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        String audioFileName = FileUtil.getFileName(localAudioUrl);
        // The same local time is passed for both time arguments of the request.
        long sendTime = System.currentTimeMillis();
        String audioUri = "";
        FileInputStream fis = null;
        int fileLen = 0;
        long fileLength = 0;
        try {
            File audio = new File(localAudioUrl);
            fis = new FileInputStream(audio);
            fileLength = audio.length();
            // The whole file is read into one array sized from its length, so the length must fit
            // in an int; the cast keeps only the low 32 bits of the long.
            byte[] buf = new byte[(int) fileLength];
            fileLen = fis.read(buf);
            // Only the bytes actually returned by read are encoded, and the same count is sent as
            // the file length, so the reported size matches the encoded payload.
            audioUri = Base64.encodeToString(buf, 0, fileLen, Base64.DEFAULT);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // If the audio file cannot be opened or read, nothing is sent and listeners receive
            // code 1.
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        } finally {
            // The stream is closed on every path, including the early return above; a failure
            // while closing is ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    // do nothing here
                }
            }
        }

        ApiRequests.sendTagIndustryVoiceComment(SyncManager.getMyUid(), discussionGroupId, tagIndustryId, audioUri, audioFileName, fileLen,
                orgId, groupId, sendTime, sendTime, duration, isAllCampus,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code")) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            JSONObject myUserInfo = JsonUtil.getJsonObject(data, "my_user_info");
                            JSONObject tagIndustryRelationData = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                            TagIndustryCommentsDef commentDef = TagIndustryCommentsDef.parseObject(data);
                            UserInfoDef userInfo = UserInfoDef.parseBaseObject(myUserInfo);
                            TagIndustryRelationDef relationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationData);

                            // 保存数据
                            if (commentDef != null && userInfo != null) {
                                commentDef.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                                commentDef.setNickname(userInfo.getNickname());
                                TagIndustryCommentsDef.save(commentDef);
                            }


                            // 保存与用户标签行业关系数据
                            if (relationDef != null && !TextUtils.isEmpty(relationDef.getUserTagIndustryId())) {
                                // The user tag industry id is embedded between single quotes, so
                                // each quote inside it is doubled to keep the SQL literal closed;
                                // commentsCount is written as a bare number taken from the server
                                // reply.
                                String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " + relationDef.getCommentsCount() + " WHERE userTagIndustryId = '" + relationDef.getUserTagIndustryId().replace("'", "''") + "'";
                                Timber.i("sendTagIndustryVoiceCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                                TagIndustryRelationDef.update(strSQl);
                            }
                        }

                        // Listeners receive the server's code on both success and failure.
                        WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }

    /**
     * 发送标签行业评论 - 文字内容
     */
    public static void sendTagIndustryTextComment(String discussionGroupId, String tagIndustryId, String textContent, Boolean isAllCampus) {

        // Empty text or a missing id ends the call with code 1, and no request is sent.
        if (TextUtils.isEmpty(textContent) || TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(tagIndustryId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        // 发送评论
        ApiRequests.sendTagIndustryTextComment(SyncManager.getMyUid(), discussionGroupId, tagIndustryId, textContent, isAllCampus, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject myUserInfo = JsonUtil.getJsonObject(data, "my_user_info");
                    JSONObject tagIndustryRelationData = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                    TagIndustryCommentsDef commentDef = TagIndustryCommentsDef.parseObject(data);
                    UserInfoDef userInfo = UserInfoDef.parseBaseObject(myUserInfo);
                    TagIndustryRelationDef relationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationData);

                    // 保存数据
                    if (commentDef != null && userInfo != null) {
                        commentDef.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                        commentDef.setNickname(userInfo.getNickname());
                        TagIndustryCommentsDef.save(commentDef);
                    }


                    // 保存与用户标签行业关系数据
                    if (relationDef != null && !TextUtils.isEmpty(relationDef.getUserTagIndustryId())) {
                        // Same statement as the voice comment path: the id's single quotes are
                        // doubled before being placed inside the quoted literal, and the server's
                        // count replaces the local one rather than being added to it.
                        String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " + relationDef.getCommentsCount() + " WHERE userTagIndustryId = '" + relationDef.getUserTagIndustryId().replace("'", "''") + "'";
                        Timber.i("sendTagIndustryTextCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                        TagIndustryRelationDef.update(strSQl);
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 发送标签群消息 - 图片
     */
    public static void sendLabelDiscussionGroupPic(final String discussionGroupId, String localPicPath, String descText, String descColor) {

        // The payload carries the group id even on this early failure, so listeners can tell which
        // group it belongs to.
        if (TextUtils.isEmpty(discussionGroupId) || TextUtils.isEmpty(localPicPath)) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        String ownUid = SyncManager.getMyUid();
        final String msgGuid = UUID.randomUUID().toString();
        long sendTime = TimeUtils.getCurrentTime();

        LabelDiscussionGroupChatsDef msgDef = new LabelDiscussionGroupChatsDef();
        msgDef.setDiscussionGroupId(discussionGroupId);
        msgDef.setUid(ownUid);
        msgDef.setMsgGuid(msgGuid);
        msgDef.setMsgReaded(true);
        msgDef.setMsgType(MessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC.getCode());
        // The time comes from getNextMsgTime for this group, the same call the post path uses,
        // rather than from the send time below.
        msgDef.setMsgTime(getNextMsgTime(discussionGroupId));

        String picFileName = FileUtil.getFileName(localPicPath);
        int picLength;
        String picData;
        try {
            // The picture is compressed with the same setting as a user picture; the compressed
            // byte count, not the original file size, is sent as the length.
            byte[] bytes = compressImageToBytes(localPicPath, MessageHub.MessageType.MSG_USER_PICTURE);
            picLength = bytes.length;
            picData = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A failed compression returns before the row is saved, so no local message is left
            // behind.
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
            return;
        }

        // 插入数据
        msgDef.setSessionDesc("[\u56fe\u7247]");
        msgDef.setDescText(descText);
        msgDef.setDescColor(descColor);
        msgDef.setLocalPicPath(localPicPath);
        // The row is saved only after the picture is ready; it has no server msgId until the reply
        // fills it in.
        LabelDiscussionGroupChatsDef.save(msgDef);

        // 发出广播
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // 刷新数据
                    LabelDiscussionGroupChatsDef resultDef = LabelDiscussionGroupChatsDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                    if (resultDef != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("msgId", resultDef.getMsgId());
                        cv.put("msgTime", resultDef.getMsgTime());
                        cv.put("thumbnailImgUrl", resultDef.getThumbnailImgUrl());
                        cv.put("originalImgUrl", resultDef.getOriginalImgUrl());
                        cv.put("msgSendSucceed", 1);
                        // The reply's guid selects the local row to update, so the server must
                        // echo back the guid that was sent.
                        cv.put("w_msgGuid", resultDef.getMsgGuid());
                        LabelDiscussionGroupChatsDef.update(LabelDiscussionGroupChatsDef.getUpdateSQL(cv));
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 200, discussionGroupId);
                    SessionManager.updateSession(discussionGroupId, SessionListDef1.SessionType.SESSION_DISCUSS_GROUP);
                    // The return keeps the failure handling below from also running after a
                    // success.
                    return;
                }
                updateChatMsgSendSucceed(msgGuid, 0);
                // Code 1 is used if the reply has no code, so a reply without a code still counts
                // as a failure.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, JsonUtil.getInt(responseData, "code", 1), discussionGroupId);
            }
        };

        // 请求未能发出时标记为发送失败
        if (!ApiRequests.sendLabelDiscussionGroupPic(msgGuid, ownUid, discussionGroupId, picData, picFileName, picLength, descText, descColor, sendTime, sendTime, callback)) {
            updateChatMsgSendSucceed(msgGuid, 0);
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG, 1, discussionGroupId);
        }
    }

    /**
     * 创建行业
     */
    public static void createIndustry(String name, String picUrl, String intro, String label, String position) {

        // The name is the only argument checked here; the other fields go to the server as given.
        if (TextUtils.isEmpty(name)) {
            WbEvent.postCode(WbEvent.ActionType.WB_CREATE_INDUSTRY, 1);
            return;
        }

        ApiRequests.createIndustry(SyncManager.getMyUid(), name, picUrl, intro, label, position, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createIndustryApi responseData = %s", responseData);
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    // After a successful create, both the industry list and the app list are
                    // fetched again so they include the new entry.
                    LabelApi.syncIndustryList(SyncManager.getMyUid());
                    AppAndNewsSync.fetchAppList(SyncManager.getMyUid(), "");
                }
                WbEvent.postCode(WbEvent.ActionType.WB_CREATE_INDUSTRY, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     * 发送标签行业评论 - 图片内容
     */
    public static void sendTagIndustryPicComment(final String discussionGroupId, final String tagIndustryId, final String localPicUrl, final String orgId, final String groupId, final Boolean isAllCampus) {

        if (TextUtils.isEmpty(tagIndustryId) || TextUtils.isEmpty(discussionGroupId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);
            return;
        }

        // The file name is sent with the picture; the length argument to the request is always 0
        // on this path.
        final String picFileName = FileUtil.getFileName(localPicUrl);
        String picUrl = "";
        long sendTime = System.currentTimeMillis();

        try {
            final byte[] bytes = compressImageToBytes(localPicUrl, MessageHub.MessageType.MSG_USER_PICTURE);
            picUrl = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, 1);

            return;
        }

        ApiRequests.sendTagIndustryPicComment(SyncManager.getMyUid(), discussionGroupId, tagIndustryId, picUrl, picFileName, 0,
                orgId, groupId, sendTime, sendTime, isAllCampus,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi responseData = %s", responseData);
                        if (200 == JsonUtil.getInt(responseData, "code")) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            JSONObject myUserInfo = JsonUtil.getJsonObject(data, "my_user_info");
                            JSONObject tagIndustryRelationData = JsonUtil.getJsonObject(data, "user_tag_industry_relation");

                            TagIndustryCommentsDef commentDef = TagIndustryCommentsDef.parseObject(data);
                            UserInfoDef userInfo = UserInfoDef.parseBaseObject(myUserInfo);
                            TagIndustryRelationDef relationDef = TagIndustryRelationDef.parseObject(tagIndustryRelationData);

                            // 刷新数据
                            if (commentDef != null && userInfo != null) {
                                commentDef.setAvatarThumbnailUrl(userInfo.getAvatarThumbnailUrl());
                                commentDef.setNickname(userInfo.getNickname());
                                TagIndustryCommentsDef.save(commentDef);
                            }

                            // 保存与用户标签行业关系数据
                            if (relationDef != null && !TextUtils.isEmpty(relationDef.getUserTagIndustryId())) {
                                // Same quote doubling as the text and voice comment paths; the
                                // local count is overwritten with the value the server returned.
                                String strSQl = "UPDATE tag_industry_relation_list SET commentsCount = " + relationDef.getCommentsCount() + " WHERE userTagIndustryId = '" + relationDef.getUserTagIndustryId().replace("'", "''") + "'";
                                Timber.i("sendTagIndustryPicCommentByUserTagIndustryIdApi strSQl = %s", strSQl);
                                TagIndustryRelationDef.update(strSQl);
                            }
                        }

                        WbEvent.postCode(WbEvent.ActionType.WB_SEND_TAG_INDUSTRY_COMMENT, JsonUtil.getInt(responseData, "code"));
                    }
                });
    }

    /**
     * 创建组织
     */
    public static void createOrgByIndustryId(String industryId, String orgName, String orgIconUrl, String orgIntro, String provinceCode, String cityCode, String countyCode, String orgAddress, String orgContact, int accessMethod) {

        ApiRequests.createOrgByIndustryId(SyncManager.getMyUid(), industryId, orgName, orgIconUrl, orgIntro, provinceCode, cityCode, countyCode, orgAddress, orgContact, accessMethod, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createOrgByIndustryIdApi responseData = %s", responseData);
                String res = "";
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    OrgListDef org = OrgListDef.parseObject(data);
                    // The new org is stored only when it has an id, and that id becomes the event
                    // payload; on any other outcome the payload is an empty string.
                    if (org != null && !TextUtils.isEmpty(org.getOrgId())) {
                        res = org.getOrgId();
                        OrgListDef.saveSafely(org);
                        // The org id is passed twice, once in each org id position of
                        // parseAuthority.
                        OrgRelationDef.save(OrgRelationDef.parseAuthority(SyncManager.getMyUid(), org.getOrgId(), org.getOrgId(), data));
                        ApiManager.syncOrgInfo(org.getOrgId());
                        // Org info and user detail are refreshed after the local save, so the new
                        // org is already stored before they are fetched.
                        SyncManager.syncUserDetail(true);
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_ORG_BY_INDUSTRY_ID, JsonUtil.getInt(responseData, "code"), res);
            }
        });
    }

    /**
     * 设置标签行业免打扰信息
     */
    public static void setTagIndustryDisturbInfo(String tagIndustryId, HashMap<String, Boolean> infoMap) {

        // A missing id, or a null or empty map, ends the call with code 1.
        if (TextUtils.isEmpty(tagIndustryId) || infoMap == null || infoMap.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_TAG_INDUSTRY_DISTURB_INFO, 1);
            return;
        }

        String ownUid = SyncManager.getMyUid();

        // The current user's id is passed in both user id positions.
        ApiRequests.setTagIndustryDisturbInfo(ownUid, ownUid, tagIndustryId, infoMap, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                WbEvent.postCode(WbEvent.ActionType.WB_SET_TAG_INDUSTRY_DISTURB_INFO, JsonUtil.getInt(responseData, "code"));
            }
        });

    }

    /**
     * 获取用户标签信息
     * @param uid 为空时取当前用户
     */
    public static void getLabelUserInfo(String uid, List<String> list) {

        final String ownUid = SyncManager.getMyUid();
        // An empty uid means the current user; ownUid is still sent separately as the requesting
        // user.
        if (TextUtils.isEmpty(uid)) {
            uid = ownUid;
        }

        ApiRequests.getLabelUserInfo(ownUid, uid, list, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getLabelUserInfoApi responseData = %s", responseData);
                // A missing code counts as 1, which is treated as failure.
                if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data", (JSONObject)null);
                    JSONObject dataUserTagInfo = JsonUtil.getJsonObject(data, "user_tag_info", (JSONObject)null);

                    // A flag counts as set for any non-zero value; the volunteer, interest and
                    // need flags default to 0 when their key is missing.
                    boolean user_hobby_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_hobby_donot_disturb") != 0;
                    boolean is_only_show_volunteer = JsonUtil.getInt(dataUserTagInfo, "is_only_show_volunteer", 0) != 0;
                    boolean user_interest_donot_disturb =  JsonUtil.getInt(dataUserTagInfo, "user_interest_donot_disturb", 0) != 0;
                    boolean user_need_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_need_donot_disturb", 0) != 0;

                    boolean user_tag_tutor_demand_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_tutor_demand_donot_disturb") != 0;
                    boolean user_tag_tutor_supply_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_tutor_supply_donot_disturb") != 0;
                    boolean user_tag_qnzs_answer_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_qnzs_answer_donot_disturb") != 0;
                    boolean user_tag_qnzs_problem_donot_disturb = JsonUtil.getInt(dataUserTagInfo, "user_tag_qnzs_problem_donot_disturb") != 0;

                    ContentValues cv = new ContentValues();
                    cv.put("hobby_disturb", user_hobby_donot_disturb);
                    cv.put("interest_disturb", user_interest_donot_disturb);
                    cv.put("need_disturb", user_need_donot_disturb);
                    // The event payload uses short local key names rather than the server field
                    // names; listeners read these names.
                    cv.put("volunteer", is_only_show_volunteer);

                    cv.put("tutor_demand", user_tag_tutor_demand_donot_disturb);
                    cv.put("tutor_supply", user_tag_tutor_supply_donot_disturb);
                    cv.put("youth_quora", user_tag_qnzs_answer_donot_disturb);
                    cv.put("youth_problem", user_tag_qnzs_problem_donot_disturb);

                    AppLogger.log("getLabelUserInfoApi", "ContentValues = " + cv.toString());
                    // On success the payload is the ContentValues object; on failure the event
                    // carries only the code.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_LABEL_USER_INFO, 200, cv);
                }
                else {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_LABEL_USER_INFO, JsonUtil.getInt(responseData, "code", 1));
                }
            }
        });
    }
}
