package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {
    public static final String TAG;

    public static void startMobilePhoneCall(final String targetUid, String targetUserName, final String phoneNumber, final String phoneName, PersonChatHistoryListDef.EnterType enterType) {
        DiscoverVisitTracker.recordVisit(SyncManager.getUid(), "EnterPhone");

        String notifyText = buildCallNoticeText(targetUid, targetUserName);
        if (!StringUtils2.isBlank(notifyText)) {
            Timber.i("mobilePhoneCalling notifyText = %s", notifyText);
            // The notice text built for a call is reused for a phone call by replacing "会议" with
            // "手机". A blank text is passed on unchanged.
            notifyText = notifyText.replace("会议", "手机");
            Timber.i("mobilePhoneCalling notifyText = %s", notifyText);
        }

        // The shortcut history and an outgoing call record are written locally before the request,
        // so they are kept even if the request later fails.
        ShortcutHistoryDef.addUserShortcutHistory(targetUid, phoneNumber, phoneName, enterType.ordinal());

        CallRecordDef.appendPhoneCallRecordItem(targetUid, CallRecordDef.CallInOrOut.CALL_OUT.ordinal(), System.currentTimeMillis(), phoneNumber, phoneName, enterType);

        ApiRequests.startMobilePhoneCall(SyncManager.getUid(), targetUid, notifyText, phoneNumber, phoneName, enterType, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("mobilePhoneCalling message = %s", responseData);
            }
        });
    }

    public static void uploadResource(final String uid, final String type, String fileName, String extension, final ConnectionCallback connectionCallback) {
        // An empty file name stops the upload at once with code 1, and neither callback runs.
        if (TextUtils.isEmpty(fileName)) {
            WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_RESOURCE, 1);
            return;
        }

        ApiRequests.uploadResource(type, uid, fileName, extension, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("wbUploadResourceApi >>> responseData = %s", responseData);
                final JSONObject dataJSONObject = JsonUtil.getJsonObject(responseData, "data");
                final String sid = JsonUtil.getString(dataJSONObject, "sid");
                // The event payload is "type;sid", for example "image;abc123". If the reply has no
                // data or sid, the part after ";" comes from JsonUtil's default.
                String postString = type + ";" + sid;
                Timber.i("wbUploadResourceApi >>> postString = %s", postString);
                WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_RESOURCE, JsonUtil.getInt(responseData, "code"), postString);
            }
        }, connectionCallback);
    }

    public static void createOrg(String orgName, String orgAlias, String orgProperty, String orgAddress, String linkmanName, String linkmanPhone, String orgDesc, int startPublicNotice, String cityCode, String countyCode) {
        boolean result = ApiRequests.createOrg(SyncManager.getUid(), orgName, orgAlias, orgProperty, orgAddress, linkmanName, linkmanPhone, orgDesc, startPublicNotice, cityCode, countyCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createOrgApi responseData = %s ", responseData);
                String orgId = "";
                try {
                    // getInt throws JSONException when "code" is missing, and the catch below then
                    // posts code 1. A non-200 code is posted with an empty orgId.
                    if (200 == responseData.getInt("code")) {
                        final JSONObject data_jsonObject = responseData.getJSONObject("data");

                        OrgListDef orgListDef = null;
                        if (data_jsonObject != null) {
                            orgListDef = OrgListDef.parseObject(data_jsonObject);
                        }

                        if (orgListDef != null) {
                            orgId = orgListDef.getOrgId();
                            // The org is saved together with the creator's authority for it, then
                            // its member list and the user details are synced. If parsing fails,
                            // the code is still posted but nothing is stored.
                            OrgListDef.saveSafely(orgListDef);
                            OrgRelationDef.save(OrgRelationDef.parseAuthority(SyncManager.getUid(), orgListDef.getOrgId(), orgListDef.getOrgId(), data_jsonObject));
                            syncOrgUserList(orgListDef.getOrgId());
                            SyncManager.syncUserDetail(true);
                        }
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_ORG, responseData.getInt("code"), orgId);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_CREATE_ORG, 1);
                }
            }
        });

        // A false result means the request was never sent, so the callback will not post. Failure
        // is reported here instead.
        if (!result) {
            WbEvent.postCode(WbEvent.ActionType.WB_CREATE_ORG, 1);
        }

    }

    public static void getActiveSmsDeductInfo(String uid, String orgId,
                                              String actionId, JSONArray userList,
                                              int bizScene, int templateId) {
        ApiRequests.getActiveSmsDeductInfo(SyncManager.getUid(), uid, orgId,
                actionId, userList, bizScene, templateId, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("getActiveSmsDeductInfoApi responseData = %s", responseData);
                        ContentValues values = new ContentValues();
                        // On a non-200 code the event carries empty ContentValues, so listeners
                        // must check the code before reading any field.
                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataJo = JsonUtil.getJsonObject(responseData, "data");
                            String orderId = JsonUtil.getString(dataJo, "_id");
                            JSONObject detailJson = JsonUtil.getJsonObject(dataJo,"order_detail");
                            String recievedSmsUserCount = JsonUtil.getString(detailJson, "user_count");
                            String sendSmsCount = JsonUtil.getString(detailJson, "consumption_quantity");
                            String deductMoney = JsonUtil.getString(detailJson, "total_price");
                            // Any nonzero is_charge counts as charged.
                            boolean isCharge = JsonUtil.getInt(detailJson, "is_charge") == 0 ? false: true;
                            values.put("receive_sms_user_count", recievedSmsUserCount);
                            values.put("send_sms_count", sendSmsCount);
                            values.put("deduct_money", deductMoney);
                            values.put("order_id", orderId);
                            values.put("is_charge", isCharge);
                        }
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ACTIVE_SMS_DEDUCT_INFO, JsonUtil.getInt(responseData, "code"), values);
                    }
                });
    }

    public static void createAction(final String org_id, String actionName, String actionDesc, JSONArray action_admin_uids, int action_begin_time, int action_end_time, String actionId) {
        // Both the org id and the client-made action id are needed. Without them the method
        // returns early with code 1.
        if (TextUtils.isEmpty(org_id) || TextUtils.isEmpty(actionId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_CREATE_ACTION, 1);
            return;
        }
        ApiRequests.createAction(SyncManager.getUid(), org_id, actionId, actionName, actionDesc, action_admin_uids, action_begin_time, action_end_time, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {
                    AppLogger.log("createActionApi", responseData.toString());
                    if (200 == responseData.getInt("code")) {
                        JSONObject dataJson = JsonUtil.getJsonObject(responseData, "data", null);
                        JSONObject actionInfoJson = JsonUtil.getJsonObject(dataJson, "activity_info", null);
                        ActionListDef actionListDef = null; // 活动列表信息
                        if (actionInfoJson != null) {
                            actionListDef = ActionListDef.parseObject(actionInfoJson);
                        }

                        JSONObject chatMsgJson = JsonUtil.getJsonObject(dataJson, "activity_msg", null);
                        ActionChatHistoryListDef latestActionMsg = null;
                        if (chatMsgJson != null) {
                            latestActionMsg = ActionChatHistoryListDef.parseObject(chatMsgJson);
                        }

                        // The action, its page info and its latest message are stored only when
                        // both the action info and the message parse. If either is missing, 200 is
                        // still posted with nothing saved.
                        if (actionListDef != null && latestActionMsg != null) {
                            // 获取消息聊天信息分页情况
                            JSONObject lastMsgPageInfoJson = JsonUtil.getJsonObject(chatMsgJson, "last_msg_page_info", null);
                            if (lastMsgPageInfoJson != null) {
                                // Missing paging fields default to 0 rather than failing the save.
                                int msg_count = JsonUtil.getInt(lastMsgPageInfoJson, "msg_count", 0);
                                long begin_time = JsonUtil.getLong(lastMsgPageInfoJson, "begin_time", 0L);
                                long end_time = JsonUtil.getLong(lastMsgPageInfoJson, "end_time", 0L);
                                MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.newInstance(latestActionMsg.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), msg_count, begin_time, end_time);
                                // 保存更新到数据库
                                MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);
                            }
                            // 更新或修改活动信息
                            ActionListDef.saveSafely(actionListDef);
                            syncActionUserList(actionListDef.getCreateOrgId(), actionListDef.getActionId());

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("w_actionId", latestActionMsg.getActionId());
                            contentValues.put("w_msgId", latestActionMsg.getMsgId());
                            // The keyword "AND" joins the w_actionId and w_msgId conditions into
                            // one where clause for getWhereSQL.
                            contentValues.put("keyword", "AND");
                            ActionChatHistoryListDef actionChatHistoryListDef = latestActionMsg;
                            ActionChatHistoryListDef.saveSafelyByWhere(actionChatHistoryListDef, ActionChatHistoryListDef.getWhereSQL(contentValues));

                            SessionListUtils.appendSessionItemWithoutExtra(actionListDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);
                        }
                    }
                    WbEvent.postCode(WbEvent.ActionType.WB_CREATE_ACTION, responseData.getInt("code"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_CREATE_ACTION, 1);
                }
            }
        });

    }

    /**
     * 进入公告通知信息
     */
    public static void enterOrgNoticeInfo(String myUid, String boardCreateOrgId, String boardId, boolean isAutoApproveJoin) {
        Timber.i("enterOrgNoticeInfo >>> myuid: %s, orgId: %s, noticeId: %s", myUid, boardCreateOrgId, boardId);
        ApiRequests.enterOrgNoticeInfo(myUid, boardCreateOrgId, boardId, isAutoApproveJoin, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("enterOrgNoticeInfo >>> responseData = %s", responseData);

                // The payload lists the flags that are set, such as "is_delete,is_overdue" or
                // "is_delete,". It is empty when neither flag is set or the code is not 200.
                int code = JsonUtil.getInt(responseData, "code");
                // 是否删除标志
                boolean isDeleted = false;
                // 是否过期
                boolean isBeOverdued = false;

                StringBuffer stringBuffer = new StringBuffer();
                if (200 == code) {
                    JSONObject dataJo = JsonUtil.getJsonObject(responseData, "data");
                    String org_id = JsonUtil.getString(dataJo, "org_id");
                    String my_uid = JsonUtil.getString(dataJo, "my_uid");
                    // 机构是否删除
                    isDeleted = JsonUtil.getInt(dataJo, "is_delete") == 0 ? false : true;
                    // 通知是否过期
                    isBeOverdued = JsonUtil.getInt(dataJo, "is_overdue") == 0 ? false : true;
                    // 机构权限
                    String org_user_auths = JsonUtil.getString(dataJo, "org_user_auths");
                    // 更新角色权限权限
                    OrgRelationDef.save(OrgRelationDef.parseArray(my_uid, org_id, org_id, org_user_auths));

                    if (isDeleted) {
                        stringBuffer.append("is_delete").append(",");
                    }

                    if (isBeOverdued) {
                        stringBuffer.append("is_overdue");
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_ENTER_ORG_NOTICE_INFO, code, stringBuffer.toString());
            }
        });
    }

    public static void sendNoticeScore(
            final String publisherUid,
            String publisherOrgId,
            String publisherOrgPathList,
            final boolean isAllUser, OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel, long beOverdueTime,
            final List<Integer> toOrgUserLevels,
            ScoreListDef item, String orderId, boolean isAutoSign, int signTime) {

        // Both ids are needed to build and later find the local record. When either is empty, the
        // method returns early with code 1 and no request is sent.
        if (TextUtils.isEmpty(publisherUid) || TextUtils.isEmpty(publisherOrgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_SCORE_API, 1);
            Timber.i("sendNoticeScoreApi return.");
            return;
        }

        // A random GUID identifies the local placeholder until the server assigns its own notice
        // id.
        final String noticeId = UUID.randomUUID().toString();
        final String orgId = publisherOrgId;
        final String orgPathList = publisherOrgPathList;
        final String createUid = publisherUid;
        String createUserName = getUserRemarkInOrg(createUid, orgId);
        String createUserThumb = getCurrentUserSafely().getAvatarThumbnailUrl();
        // The provisional time comes from getNextNoticeBoardTime, and the server's create time
        // replaces it once the send succeeds.
        long toOrgMaxNoticeTime = getNextNoticeBoardTime(orgId);
        String createOrgName = getOrgNameOrUnknown(orgId);
        final int noticeProperty = getNoticeBoardProperty(isAllUser, noticeBoardLevel);
        OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();
        def.setCreateUid(publisherUid);
        def.setOrgId(publisherOrgId);
        def.setCreateOrgId(orgId);
        def.setCreateOrgName(createOrgName);
        def.setCreateUserName(createUserName);
        def.setCreateUserThumbnailUrl(createUserThumb);
        def.setNoticeBoardType(MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode());
        def.setNoticeBoardGuid(noticeId);
        def.setNoticeBoardReaded(true);
        def.setSubOrgIds(publisherOrgPathList);
        def.setContainMyOrgId(isAllUser);
        def.setNoticeBoardLevel(noticeBoardLevel.ordinal());
        def.setSessionDesc("[评分]");
        def.setNoticeBoardProperty(noticeProperty);
        def.setNoticeRead(true);
        def.setNoticeBoardTime(toOrgMaxNoticeTime);
        def.setToOrgUserLevels(toOrgUserLevels.toString());
        // Each field of the local record starts at 0 until the server reply arrives. The reply
        // writes them back on success, or the record is removed or marked failed.
        def.setNoticeBoardTitle(item.getTitle());
        def.setOrderId(orderId);
        // Notices aimed at directly lower or all lower org users are flagged as relayed to other
        // orgs. Other levels leave the flag at its default.
        if(noticeBoardLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER ||
                noticeBoardLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER){
            def.setRelayOtherOrg(true);
        }
        OrgNoticeBoardListDef1.save(def);
        // The local record is saved before the request, keyed by the client-made noticeId GUID.
        // Every branch of the callback finds that row again through this GUID, never through a
        // server id.
        ApiRequests.sendOrgNoticeBoardScore(createUid, orgId, noticeId, isAllUser, noticeBoardLevel.ordinal(), orgPathList, beOverdueTime, toOrgUserLevels, item, orderId, isAutoSign, signTime,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendNoticeScoreApi: responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataJo = JsonUtil.getJsonObject(responseData, "data");
                            String resultNoticeBoardId = JsonUtil.getString(dataJo, "org_notice_board_id");
                            long beOverdueTime = JsonUtil.getLong(dataJo, "be_overdue_time");
                            String toOrgUserLevels = JsonUtil.getString(dataJo, "to_org_user_levels");
                            String originalNoticeBoardId = JsonUtil.getString(dataJo, "ori_notice_id");
                            JSONObject noticeOriginalInfoJo = JsonUtil.getJsonObject(dataJo, "original_info");
                            long oriNoticeBoardCreateTime = JsonUtil.getLong(noticeOriginalInfoJo, "org_notice_board_create_time");
                            OrgApi.saveScoreDetail(JsonUtil.getJsonObject(dataJo, "score_detail"), resultNoticeBoardId);
                            if (!TextUtils.isEmpty(noticeId) && !TextUtils.isEmpty(resultNoticeBoardId)) {
                                //  更新为成功并写入新生成的通知ID
                                String where = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(String.valueOf(noticeId));
                                // The row takes the server-side create time as both its sort time
                                // and create time. This replaces the provisional time from
                                // getNextNoticeBoardTime. The reply's expiry time is stored in
                                // lifecycle, and noticeBoardSendSucceed is set to 1.
                                String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(String.valueOf(resultNoticeBoardId)) + ", noticeBoardTime = " + oriNoticeBoardCreateTime
                                        + ", noticeBoardCreateTime = " + oriNoticeBoardCreateTime + ", noticeBoardSendSucceed = " + 1 + ", lifecycle = " + beOverdueTime + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(String.valueOf(toOrgUserLevels))
                                        + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(String.valueOf(originalNoticeBoardId)) + where;
                                OrgNoticeBoardListDef1.update(sql);
                                openOrgSessionIfNotBlocked(orgId, "", 0L);
                            } else {
                                // A 200 reply without an org_notice_board_id leaves no server
                                // notice to link to, so the local placeholder is dropped rather
                                // than kept as sent.
                                OrgNoticeBoardListDef1.deleteByWhere("orgId = '" + orgId + "' AND noticeBoardGuid = '" + noticeId + "'");
                            }
                        } else if (JsonUtil.getInt(responseData, "code") == 73102) {
                            // 删除本地数据库的该条消息
                            OrgNoticeBoardListDef1.deleteByWhere("orgId = '" + orgId + "' AND noticeBoardGuid = '" + noticeId + "'");
                        } else {
                            // A send state of 0 flags the notice as failed, so the row stays
                            // visible instead of disappearing.
                            updateMsgSendSucceed(noticeId, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                            //  更新为失败
                        }

                        // The event is posted on every branch with the raw server code, so
                        // listeners must tell 200, 73102 and other codes apart themselves.
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_NOTICE_SCORE_API, JsonUtil.getInt(responseData, "code"), orgId);

                    }
                });
    }

    public static void updateUserConfig(final String userId, final String key, final boolean val) {
        ApiRequests.updateConfig(userId, key, val, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("updateUserConfigApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                // The local config changes only after the server accepts it. The event carries the
                // server's ds text and the key in every case.
                if (200 == code) {
                    UserConfigDef.update(userId, key, val);
                }
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_USER_UPDATE_CONFIG, code, ds, key);

            }
        });
    }

    public static void sendOrgNoticeBoardVote(String publisherOrgId, String publisherOrgPathList, boolean isAllUser, OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel, long beOverdueTime, List<Integer> toLevels, List<VoteListDef> item, String orderId, boolean isAutoSign, int signTime) {
        Timber.i("sendOrgNoticeBoardVote >>> ");

        // An empty or null vote list is rejected before any local record is written. The event
        // still carries the org id so the listener can tell which send failed.
        if (TextUtils.isEmpty(publisherOrgId) || item == null || item.size() <= 0) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ORG_NOTICE_BOARD_VOTE, 1, publisherOrgId);
            return;
        }
        final String noticeBoardId = UUID.randomUUID().toString();
        final String orgId = publisherOrgId;
        final String orgPathList = publisherOrgPathList;
        final String createUid = SyncManager.getUid();
        String createUserName = getUserRemarkInOrg(createUid, orgId);
        String createUserThumb = getCurrentUserSafely().getAvatarThumbnailUrl();
        long toOrgMaxNoticeTime = getNextNoticeBoardTime(publisherOrgId);

        // Any failure while building or saving the local record posts code 1 and skips the
        // request. Without this, a notice could be sent with no local row for the callback to
        // update.
        try {
            final String createOrgName = getOrgNameOrUnknown(orgId);
            final int noticeProperty = getNoticeBoardProperty(isAllUser, noticeBoardLevel);
            OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();
            def.setCreateUid(createUid);
            def.setOrgId(orgId);
            def.setCreateOrgId(orgId);
            def.setCreateOrgName(createOrgName);
            def.setCreateUserName(createUserName);
            def.setCreateUserThumbnailUrl(createUserThumb);
            def.setNoticeBoardType(MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode());
            def.setNoticeBoardGuid(noticeBoardId);
            def.setNoticeBoardReaded(true);
            def.setSubOrgIds(orgPathList);
            def.setContainMyOrgId(isAllUser);
            def.setNoticeBoardLevel(noticeBoardLevel.ordinal());
            def.setSessionDesc("[投票]");
            def.setNoticeBoardProperty(noticeProperty);
            def.setNoticeRead(true);
            def.setNoticeBoardTime(toOrgMaxNoticeTime);
            def.setToOrgUserLevels(toLevels.toString());
            def.setOrderId(orderId);
            if(noticeBoardLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER ||
                    noticeBoardLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER){
                def.setRelayOtherOrg(true);
            }
            OrgNoticeBoardListDef1.save(def);

        } catch (Exception e) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ORG_NOTICE_BOARD_VOTE, 1, publisherOrgId);
            return;
        }

        ApiRequests.sendOrgNoticeBoardVote(createUid, orgId, noticeBoardId, isAllUser, noticeBoardLevel.ordinal(), orgPathList, beOverdueTime, toLevels, item, orderId, isAutoSign, signTime,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendOrgNoticeBoardVoteApi: responseData = %s", responseData);

                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataJo = JsonUtil.getJsonObject(responseData, "data");
                            String resultNoticeBoardId = JsonUtil.getString(dataJo, "org_notice_board_id");
                            long beOverdueTime = JsonUtil.getLong(dataJo, "be_overdue_time");
                            String toOrgUserLevels = JsonUtil.getString(dataJo, "to_org_user_levels");
                            String originalNoticeBoardId = JsonUtil.getString(dataJo, "ori_notice_id");
                            JSONObject noticeOriginalInfoJo = JsonUtil.getJsonObject(dataJo, "original_info");
                            long oriNoticeBoardCreateTime = JsonUtil.getLong(noticeOriginalInfoJo, "org_notice_board_create_time");
                            // Vote options are saved under the server notice id before the
                            // placeholder row is updated. If that id is empty, they are stored
                            // under an empty id while the row itself is deleted below.
                            OrgApi.saveVoteList(JsonUtil.getJsonArray(dataJo, "vote_list"), resultNoticeBoardId);
                            if (!TextUtils.isEmpty(noticeBoardId) && !TextUtils.isEmpty(resultNoticeBoardId)) {
                                //  更新为成功并写入新生成的通知ID
                                String where = " WHERE noticeBoardGuid = " + DatabaseUtils.sqlEscapeString(String.valueOf(noticeBoardId));
                                String sql = "UPDATE org_notice_board_list_1 SET noticeBoardId = " + DatabaseUtils.sqlEscapeString(String.valueOf(resultNoticeBoardId)) + ", noticeBoardTime = " + oriNoticeBoardCreateTime
                                        + ", noticeBoardCreateTime = " + oriNoticeBoardCreateTime + ", noticeBoardSendSucceed = " + 1 + ", lifecycle = " + beOverdueTime + ", toOrgUserLevels = " + DatabaseUtils.sqlEscapeString(String.valueOf(toOrgUserLevels)) + ", originalNoticeId = " + DatabaseUtils.sqlEscapeString(String.valueOf(originalNoticeBoardId)) + where;
                                OrgNoticeBoardListDef1.update(sql);
                                openOrgSessionIfNotBlocked(orgId, "", 0L);
                            } else {
                                OrgNoticeBoardListDef1.deleteByWhere("orgId = '" + orgId + "' AND noticeBoardGuid = '" + noticeBoardId + "'");
                            }
                        } else if (JsonUtil.getInt(responseData, "code") == 73102) {
                            // 删除本地数据库的该条消息
                            OrgNoticeBoardListDef1.deleteByWhere("orgId = '" + orgId + "' AND noticeBoardGuid = '" + noticeBoardId + "'");
                        } else {
                            updateMsgSendSucceed(noticeBoardId, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                            //  更新为失败
                        }

                        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ORG_NOTICE_BOARD_VOTE, JsonUtil.getInt(responseData, "code"), orgId);
                    }
                });
    }

}
