package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgApi {

    public static void addServicePointsApi(final String orgId, final String serviceId, final String UID,
                                 final List<OrgServicePointDef> pointDefs) {
        ApiRequests.addServicePoints(orgId, serviceId, UID, pointDefs, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addServicePointsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // Ends up holding the id of the last saved point, or "" if the server returned
                // none. That single id is the payload on success.
                String pointId = "";
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray successPointsObj = JsonUtil.getJsonArray(dataObj, "successPoints");
                    List<OrgServicePointDef> pointDefs = OrgServicePointDef.parseArray(successPointsObj);
                    if (pointDefs != null && pointDefs.size() > 0) {
                        // Each point is saved by its own where-clause, so repeated ids overwrite
                        // instead of duplicating.
                        for (OrgServicePointDef pointDef1 : pointDefs) {
                            pointId = pointDef1.getPointId();
                            OrgServicePointDef.saveSafelyByWhere(pointDef1);
                        }
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_SERVICE_POINTS_API, code, pointId);
                } else {
                    String ds = JsonUtil.getString(responseData, "ds");
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_SERVICE_POINTS_API, code, ds);
                }
            }
        });

    }

    public static void getMyNoticeCommentsApi(final String myUid, final String noticeId, final String lastCommentId, boolean isFromCache) {
        // Code 1 is posted for a local argument failure, so subscribers get an answer without any
        // request being made. The other guarded calls below use the same convention.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_NOTICE_COMMENTS_API, 1);
            Timber.i("getMyNoticeCommentsApi return.");
            return;
        }

        ApiRequests.getMyNoticeComments(myUid, noticeId, lastCommentId, isFromCache, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getMyNoticeCommentsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // Echoes the request's paging cursor into the response, so subscribers can tell a
                // first page from a continuation. With org.json, putting a null value removes the
                // key instead of adding it.
                try {
                    responseData.put("last_comment_id", lastCommentId);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_MY_NOTICE_COMMENTS_API, code, responseData.toString());
            }
        });
    }

    public static void watchingVideoApi(final String noticeBoardId, final String uid, boolean isPraise) {
        ApiRequests.watchingVideo(noticeBoardId, uid, isPraise, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("watchingVideoApi >>> responseData = %s", responseData);
            }
        });
    }

    /**
     * 重新保存公告的跑马灯数据
     */
    public static void saveNoticeMarquees(JSONArray zhdsArray, final String noticeId){
        // Old rows for this notice are deleted before any checks. A null array therefore clears
        // the notice's marquees and saves nothing new, so a response without ads removes stale
        // ones.
        NoticeMarqueeDef.deleteByWhere("notice", noticeId);

        if(zhdsArray == null){
            return;
        }
        // An empty notice id stops here, after a delete keyed on that same empty id, so no rows
        // get saved without an owner.
        if(TextUtils.isEmpty(noticeId)){
            return;
        }
        List<NoticeMarqueeDef> marqueeDefs = NoticeMarqueeDef.parseArray(zhdsArray, noticeId);
        if(marqueeDefs != null && marqueeDefs.size()>0){
            for(NoticeMarqueeDef def: marqueeDefs){
                NoticeMarqueeDef.saveSafelyByWhere(def);
            }
        }
    }

    /**
     * Clears the stored chat history for the org named in the message, then asks the message view
     * to refresh.
     */
    public static void deleteOrgChatHistory(final JSONObject obj) {
        if (obj == null) {
            return;
        }

        String orgId = JsonUtil.getString(obj, "orgId");

        OrgChatHistoryListDef.deleteByOrgId(orgId);

        // The refresh is posted even if "orgId" was missing from the message.
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_MSG_VIEW, 200);
    }

    /**
     * 提示增加一个新组织
     */
    public static void notifyAddUserToOrg(JSONObject obj, boolean offline) {
        Timber.i("notifyAddUserToOrg object = %s, offline = %s", obj, offline);

        if (null == obj) {
            return;
        }

        String my_uid = JsonUtil.getString(obj, "my_uid");
        String opt_uid = JsonUtil.getString(obj, "opt_uid");
        JSONObject newOrgObj = JsonUtil.getJsonObject(obj, "org_info");

        OrgListDef orgListDef = OrgListDef.parseObject(newOrgObj);

        // Nothing is stored when org_info doesn't parse or when opt_uid is already a member, so
        // repeated or offline-replayed notifications don't re-add the org.
        if (null == orgListDef || OrgUserListDefRelational.isExistInOrg(opt_uid, orgListDef.getOrgId())) {
            return;
        }

        // The org row is saved before its member list is synced, and the list refresh event is
        // posted only after both steps.
        OrgListDef.saveSafely(orgListDef);
        OrgApi.syncOrgUserList(SyncManager.getUid(), orgListDef.getOrgId());

        UserInfoDef.update(SyncManager.getUid(), true);

        // 同步组织列表
        WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_LIST, 200);

    }

    /**
     * Logs the raw message and forwards it unchanged. recvCursor is passed along as the third
     * argument.
     */
    public static void onNotifyNoticeMsg(JSONObject jsonObject, boolean isOffline, int recvCursor) {
        Timber.i("dealNotifyNoticeMsg object = %s, offline = %s, unreadCount = %s", jsonObject, isOffline, recvCursor);
        dealNotifyNoticeMsg(jsonObject, isOffline, recvCursor);
    }

    public static void getVideoDetailApi(boolean isFromCache, String fromUid, String videoNoticeId) {
        Timber.i("getVideoDetailApi myuid = %s, noticeId = %s", fromUid, videoNoticeId);

        ApiRequests.getVideoDetail(isFromCache, fromUid, videoNoticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getVideoDetailApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // Stays null for any non-200 code or unparsable data, so the event payload may be
                // null.
                OrgNoticeBoardListDef1 entity = null;

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    entity = OrgNoticeBoardListDef1.parseSimpleObject(data);
                    // External links and marquees are only stored under a non-empty notice id.
                    // "relevants" goes to links and "advertisements" to marquees.
                    if(null != entity && !TextUtils.isEmpty(entity.getNoticeBoardId())){
                        JSONArray zhdsArray = JsonUtil.getJsonArray(data, "relevants");
                        OrgApi.saveNoticeExternalLinks(zhdsArray, entity.getNoticeBoardId());
                        JSONArray advertisementArray = JsonUtil.getJsonArray(data, "advertisements");
                        OrgApi.saveNoticeMarquees(advertisementArray, entity.getNoticeBoardId());
                        NoticeParamDef noticeParamDef = entity.getNoticeParamDef();
                        if(noticeParamDef != null){
                            Timber.i("getVideoDetailApi >>> highDefinitionUrl = %s", noticeParamDef.getHighDefinitionUrl());
                        }
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_VIDEO_DETAIL_API, code, entity);
            }
        });
    }

    /**
     * Returns a timestamp for the next outgoing org message that is never earlier than the newest
     * stored one, so ordering by time keeps new messages last. With no uid or no stored history,
     * the current time is used.
     */
    public static long getNextOrgMsgTime(String myUid){
        long msgTime = TimeUtils.getCurrentTimeMillis();

        if (TextUtils.isEmpty(myUid)) {
            return msgTime;
        }

        OrgChatHistoryListDef lastOrgChatHistoryListDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(myUid);

        if (lastOrgChatHistoryListDef != null) {
            // Only a strictly later clock value is used. If the stored message has the same or a
            // later time, it is bumped by one: now 1000 with last 1000 gives 1001, and now 1000
            // with last 1500 gives 1501.
            if (msgTime > lastOrgChatHistoryListDef.getMsgTime()) {
                return msgTime;
            } else {
                msgTime = lastOrgChatHistoryListDef.getMsgTime() + 1;
                return msgTime;
            }
        } else {
            return msgTime;
        }
    }

    public static String getOrgUserRemark(String opt_uid, String orgId){
        String orgRemark = "";
        OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, opt_uid);
        if (orgUserListDefRelational != null) {
            orgRemark = orgUserListDefRelational.getOrgRemark();
        }
        // Falls back to the user's display name when there is no membership row or its remark is
        // null or empty.
        if (TextUtils.isEmpty(orgRemark)) { // 如果remark为空或者为"",取显示名称
            orgRemark = ChatApiHelper.getDisplayName(opt_uid);
        }
        return orgRemark;
    }

    public static void sendNoticeShareApi(NoticeParamDef def){
        ApiRequests.sendNoticeShare(def, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendNoticeShareApi: responseData = %s", responseData);
                // Share and text notices both finish in handleSendOrgNotice, so they post the same
                // result event.
                handleSendOrgNotice(responseData);
            }
        });
    }

    public static void getFlowerRankingListApi(String uid, String videoNoticeId, int interval) {
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(videoNoticeId)){
            WbEvent.postCode(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_API, 1);
            Timber.i("getFlowerRankingListApi return.");
            return;
        }
        ApiRequests.getFlowerRankingList(uid, videoNoticeId, interval, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getFlowerRankingListApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_API, code, responseData.toString());
            }
        });
    }

    public static void setOrgFullNameApi(final String myUid, final String orgId, final String alias) {
        ApiRequests.setOrgFullName(myUid, orgId, alias, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setOrgFullNameApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // The local org row is changed only after the server accepts the new name. On
                    // failure the cached name stays and "ds" is posted instead.
                    ContentValues values = new ContentValues();
                    values.put("fullName", alias);
                    OrgListDef.updateContentValues(orgId, values);
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EDIT_FULLNAME, code, alias);
                } else {
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EDIT_FULLNAME, code, ds);
                }

            }
        });
    }

    public static void uploadServiceAvatarApi(String UID, String orgId, String pointId, String filePath){
        // Unlike the point-avatar upload, this one also requires a uid. filePath is not checked.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(UID) || TextUtils.isEmpty(pointId)) {
            Timber.i("uploadServiceAvatarApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_AVATAR_API, 1);
            return;
        }

        ApiRequests.uploadServiceAvatar(UID, orgId, pointId, filePath, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadServiceAvatarApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_AVATAR_API, code);
            }
        });

    }

    /**
     * 提议推送视频到频道
     */
    public static void applyPushVideoToChannelApi(String myUid, String videoNoticeId, String applyToType, String toDispatchId, String toDispatchName) {
        ApiRequests.applyPushVideoToChannel(myUid, videoNoticeId, applyToType, toDispatchId, toDispatchName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyPushVideoToChannelApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API, code, ds);


            }
        });
    }

    public static void addOrgServicePointCSApi(String orgId, String pointId, String opt_uid, List<String> cs_uids) {
        // A null or empty cs_uids list is rejected locally along with empty ids. opt_uid is not
        // checked.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(pointId) || cs_uids == null || cs_uids.size() <= 0) {
            Timber.i("addOrgServicePointCSApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_ORG_SERVICE_POINT_CS_API, 1);
            return;
        }

        ApiRequests.addOrgServicePointCS(orgId, pointId, opt_uid, cs_uids, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addOrgServicePointCSApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_ADD_ORG_SERVICE_POINT_CS_API, code);
            }
        });

    }

    public static void giveFlowerByVideoLiveValidatePasswordApi(final String myUid, final String videoNoticeId, String inputPassword, boolean isSys) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(videoNoticeId) || TextUtils.isEmpty(inputPassword)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API, 1);
            Timber.i("giveFlowerByVideoLiveValidtePasswordApi return.");
            return;
        }

        ApiRequests.giveFlowerByVideoLiveValidatePassword(myUid, videoNoticeId, inputPassword, isSys, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("giveFlowerByVideoLiveValidtePasswordApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // The payload is the notice id from the request, not server data, so subscribers
                // know which video the password was for whatever the code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API, code, videoNoticeId);
            }
        });

    }

    /**
     * 给公告/视频/直播送花
     */
    public static void giveFlowerByVideoLiveApi(String myUid, String videoNoticeId, boolean isSys) {
        // The visit is recorded before the argument check, so it is counted even when the call
        // returns early.
        DiscoverVisitTracker.recordVisit(myUid, "EnterFlowersSend");
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(videoNoticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API, 1);
            Timber.i("giveFlowerByVideoLiveApi return.");
            return;
        }

        ApiRequests.giveFlowerByVideoLive(myUid, videoNoticeId, isSys, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("giveFlowerByVideoLiveApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API, code, ds, responseData.toString());
            }
        });
    }

    /**
     * 提示申请加入组织消息
     */
    public static void notifyApplyJoinOrg(JSONObject obj, boolean isOffline){
        Timber.i("notifyApplyJoinOrg object = %s, offline = %s", obj, isOffline);

        if (null == obj) {
            return;
        }

        String msg_id = JsonUtil.getString(obj, "msg_id");
        // The applicant comes from the "my_uid" field. It is read here but not stored in the
        // notification row.
        String apply_uid = JsonUtil.getString(obj, "my_uid");
        String org_id = JsonUtil.getString(obj, "org_id");
        String title = JsonUtil.getString(obj, "title");
        String apply_desc = JsonUtil.getString(obj, "content");
        String avatar = JsonUtil.getString(obj, "org_avatar");
        long create_time = JsonUtil.getLong(obj, "create_time");


        ContentValues contentValues = new ContentValues();
        contentValues.put("msgId", msg_id);
        contentValues.put("notifyId", org_id);
        contentValues.put("notifyTitle", title);
        contentValues.put("avatarUrl", avatar);
        // The same org avatar URL is used for both the full-size and the thumbnail image.
        contentValues.put("avatarThumbnailUrl", avatar);
        contentValues.put("nofityTime", create_time);
        contentValues.put("validation", true);
        // Types are stored as enum ordinals, so reordering NotifyType or NotifyFuncType changes
        // the meaning of rows already saved.
        contentValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal());
        contentValues.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        contentValues.put("verifyDesc", apply_desc);
        contentValues.put("describe", apply_desc);

        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(contentValues);

        NotificationMsgListDef.appendNotifyItem(notifyDef);

        // The notification is appended before the notify session entry, so the session points at
        // an existing item.
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        // Live messages raise a status-bar notice and refresh the views right away. Offline
        // replays only add to the unread count, so a batch doesn't fire one alert per message.
        if (!isOffline) {
            // 发送通知管理消息状态栏通知
            contentValues = NotificationHelper.buildContentValues(6,
                    msg_id, "", "", title, apply_desc, create_time);

            NotificationHelper.getInstance().notifyAll(contentValues);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
            SyncManager.addOfflineUnreadCount("notifyApplyJoinOrg", isOffline);
        }
    }


    /**
     * 获取组织关系列表
     */
    public static List<OrgListDef> getDbOrgListByUid(String myUid) {

        List<OrgListDef> list = new ArrayList<>();

        // An empty uid gives an empty, mutable list, never null.
        if (TextUtils.isEmpty(myUid)) {
            return list;
        }

        List<OrgUserListDefRelational> defs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(myUid);

        if (defs != null && defs.size() > 0) {
            for (OrgUserListDefRelational d : defs) {
                OrgListDef org = OrgListDef.getDbOrgListDef(d.getOrgId());
                // The pin sequence is read fresh for every org on each call, so sortOrgList sees
                // the current pin state instead of cached values.
                int topSeq = TopSeqDef.getTopSeq(org.getOrgId(),"", TopSeqDef.TopType.ORG.ordinal());
                org.setTopSeq(topSeq);
                list.add(org);
            }
        }

        sortOrgList(list);

        return list;
    }

    public static void sendNoticeTextApi(NoticeParamDef def){
        ApiRequests.sendNoticeText(def, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendNoticeTextApi: responseData = %s", responseData);
                handleSendOrgNotice(responseData);
            }
        });
    }

    public static void createNoticeIdApi(String uid, String orgId, int type) {
        ApiRequests.createNoticeId(uid, orgId, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createNoticeIdApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                NoticeParamDef noticeParamDef = null;

                if (code == 200) {
                    JSONObject objData = JsonUtil.getJsonObject(responseData, "data");
                    // Parsed only on 200. Otherwise the payload is null and "ds" carries the
                    // server's message.
                    noticeParamDef = NoticeParamDef.parseParamObj(objData);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CREATE_NOTICE_ID_API, code, ds, noticeParamDef);
            }
        });
    }

    public static void setAdministrativeLevelApi(String myUid, final String orgId, final String administrativeLevel) {
        ApiRequests.setAdministrativeLevel(myUid, orgId, administrativeLevel, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setAdministrativeLevelApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The result is discarded. The event carries only the code and orgId, on success
                // or failure.
                JsonUtil.getString(responseData, "ds");

                // orgId is posted for every code, so subscribers must check the code before
                // treating the level as changed.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ADMINISTRATIVE_LEVEL, code, orgId);
            }
        });
    }

    public static void uploadServicePointAvatarApi(String orgId, String pointId, String opt_uid, String avatar_path) {
        // Only the org and point ids are required here. opt_uid and the avatar path go through as
        // given.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(pointId)) {
            Timber.i("uploadServicePpointAvatarApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, 1);
            return;
        }

        ApiRequests.uploadServicePointAvatar(orgId, pointId, opt_uid, avatar_path, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadServicePpointAvatarApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, code);
            }
        });


    }

    /**
     * 申请推送热门视频
     */
    public static void applyPushHotVideoToGlobalApi(String myUid, String videoNoticeId, String applyToType, String toDispatchId, String toDispatchName) {
        ApiRequests.applyPushHotVideoToGlobal(myUid, videoNoticeId, applyToType, toDispatchId, toDispatchName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyPushHotVideoToGlobalApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API, code, ds);


            }
        });
    }

    public static void removeOrgServicePointCSApi(String orgId, String pointId, String opt_uid, List<String> cs_uids) {
        // Same guard as adding: there must be at least one uid to remove.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(pointId) || cs_uids == null || cs_uids.size() <= 0) {
            Timber.i("removeOrgServicePointCSApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ORG_SERVICE_POINT_CS_API, 1);
            return;
        }

        ApiRequests.removeOrgServicePointCS(orgId, pointId, opt_uid, cs_uids, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeOrgServicePointCSApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ORG_SERVICE_POINT_CS_API, code);
            }
        });

    }

    public static void getNoticeSmsJoinInfoApi(String loginUid, String orgId, String openTypeId, boolean isOnlyOfficialLive) {
        // All three ids must be non-empty. isOnlyOfficialLive is passed through unchecked.
        if (TextUtils.isEmpty(loginUid) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(openTypeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API, 1);
            Timber.i("getNoticeSmsJoinInfoApi return.");
            return;
        }

        ApiRequests.getNoticeSmsJoinInfo(loginUid, orgId, openTypeId, isOnlyOfficialLive, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeSmsJoinInfoApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The raw JSONObject is posted, not its string form as in the comments and ranking
                // calls, so subscribers of these events read different payload types.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API, code, responseData);
            }
        });
    }

}
