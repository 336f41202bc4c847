package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 网络管理
 */

public class ApiManager {

    public static final String TAG;

    /**
     * 处理系统的文本消息
     * @param data
     */
    public static void handleSystemTextNotify(JSONObject data, boolean offline) {
        Timber.i("dealNotifySystemTextMsg object = %s", data);

        String title =  JsonUtil.getString(data, "title");
        String text_content = JsonUtil.getString(data, "text_content");
        long modifyTime = JsonUtil.getLong(data, "modify_time");
        String msg_id = JsonUtil.getString(data, "msg_id");
        String avatarUrl = JsonUtil.getString(data, "avatar_url");

        // A message without msg_id gets a random UUID. The same system message delivered twice
        // then becomes two separate notification items.
        if (TextUtils.isEmpty(msg_id)) {
            msg_id = UUID.randomUUID().toString();
        }

        Timber.i("dealNotifySystemTextMsg msg_id = %s", msg_id);

        ContentValues v = new ContentValues();

        v.put("msgId", msg_id);
        v.put("notifyTitle", title);
        // "nofityTime" is spelled this way on purpose as the column key passed to
        // NotificationMsgListDef; correcting the spelling would store the time under a different
        // key.
        v.put("nofityTime", modifyTime);
        v.put("validation", false);
        v.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_SYSTEM_TEXT_MSG.ordinal());
        v.put("describe", text_content);
        v.put("unRead", 0);
        v.put("avatarUrl", avatarUrl);
        v.put("avatarThumbnailUrl", avatarUrl);

        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(v);

        NotificationMsgListDef.appendNotifyItem(notifyDef);
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        // Live messages raise a system notification and refresh the session and notify views right
        // away. Offline ones only add to the offline unread counter, so a backlog does not fire
        // one alert per message.
        if (!offline) {

            ContentValues values = NotificationHelper.buildContentValues(6, "", "",
                    "", title, text_content, modifyTime);
            NotificationHelper.getInstance().notifyAll(values);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {

            SyncManager.addOfflineUnreadCount("dealNotifySystemTextMsg", offline);
        }
    }


    /**
     * 用户信息同步请求
     * @param uid
     */
    public static void syncUserInfo(final String uid) {
        Timber.i("syncUserInfo");

        ApiRequests.getUserInfo(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserInfoApi responseData = %s", responseData);
                // A null response returns before the event is posted, so listeners get no
                // WB_USER_INFO_SYNC event at all in that case.
                if (responseData == null) return;
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    UserInfoDef newUserInfo = UserInfoDef.parseBaseObject(dataObj);
                    if (newUserInfo != null) {
                        // The server data may lack the phone number. A non-empty phone already
                        // stored locally is copied in first so that saving does not erase it.
                        UserInfoDef dbUserInfoDef = getDbUserInfo(newUserInfo.getUid());
                        if (dbUserInfoDef != null && !TextUtils.isEmpty(dbUserInfoDef.getPhone())) {
                            Timber.i("getUserInfoApi dbUserInfoDef.getPhone() = %s", dbUserInfoDef.getPhone());
                            newUserInfo.setPhone(dbUserInfoDef.getPhone());
                        }
                        UserInfoDef.saveSafely(newUserInfo);
                        // The person session title is updated only for other users. The logged-in
                        // user has no person session with itself.
                        if (!TextUtils.equals(newUserInfo.getUid(), SyncManager.getUid())) {
                            ContentValues values = new ContentValues();
                            values.put("title", newUserInfo.getNickname());
                            SessionListDef1.updateSessionValues(newUserInfo.getUid(), SessionListDef1.SessionType.SESSION_PERSON, values);
                        }
                    }
                }
                // This event is posted for any non-null response, including failure codes. The
                // payload is the uid that was requested, not the uid parsed from the response.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_USER_INFO_SYNC, JsonUtil.getInt(responseData, "code"), uid);
            }
        });
    }


    /**
     * 查询组织的活动参与人列表
     * @param orgId
     * @param actionId
     */
    public static void syncActionUserList(final String orgId, final String actionId) {

        // The request call returns false when it cannot be sent. The event is then posted with
        // code 1 here, because the callback will never run.
        if (!ApiRequests.getActivityUserList(SyncManager.getUid(), actionId, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                try {
                    // responseData is used without a null check. A null response or a missing
                    // "code" throws, and the catch below reports code 1.
                    AppLogger.log("getActionUserListApi", responseData.toString());

                    if (200 == responseData.getInt("code")) {

                        JSONObject datObj = JsonUtil.getJsonObject(responseData, "data", (JSONObject) null);
                        JSONArray userListarray = null;
                        List<UserInfoDef> userList = null;
                        List<ActionUserRelationalListDef> araList = null;

                        if (datObj != null) {
                            userListarray = datObj.getJSONArray("user_list");
                        }

                        if (userListarray != null) {
                            userList = UserInfoDef.parseActionUserArray(userListarray);
                            araList = ActionUserRelationalListDef.parseArray(userListarray);

                        }

                        // The old rows for this action are deleted only when both lists parsed. A
                        // response without "data" or "user_list" therefore leaves the stored
                        // participants as they were.
                        if (userList != null && araList != null) {

                            // The total count is taken from the parsed user list, not from a
                            // server field. An empty array sets it to 0.
                            setActionTotalCount(actionId, userList.size());

                            ContentValues v = new ContentValues();
                            v.put("w_actionId", actionId);
                            // Every relation row for this actionId is deleted before the new list
                            // is saved, so the table ends up holding exactly the latest server
                            // list.
                            ActionUserRelationalListDef.deleteByWhere(ActionUserRelationalListDef.getWhereSQL(v));

                            for (ActionUserRelationalListDef def : araList) {
                                def.setCreateOrgId(orgId);
                                // The pinyin sort key comes from the user's remark in this org, so
                                // the order follows the org-specific name, not the nickname.
                                def.setPinYin(AppNavigator.toLowerPinyin(getUserRemarkInOrg(def.getUid(), orgId)));
                                ActionUserRelationalListDef.save(def);
                            }
                        }
                    }
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_USER_LIST,
                            responseData.getInt("code"));
                } catch (Exception e) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_USER_LIST, 1);
                }
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_USER_LIST, 1);
        }
    }


    /**
     * 处理有同步群内成员消息
     * @param data
     */
    public static void handleGroupSyncMsg(JSONObject data, boolean offline) {
        // Only the gid is used; the offline flag does not change how the sync is done.
        String gid = JsonUtil.getString(data, "gid");
        syncCategoryUsersById(gid);
    }

    /**
     * 查询单个公告实体
     * @param orgId
     * @param noticeId
     * @return
     */
    public static OrgNoticeBoardListDef1 findNoticeBoard(String orgId, String noticeId) {
        if (TextUtils.isEmpty(noticeId)) return null;
        if (TextUtils.isEmpty(orgId)) return null;

        // Both ids go through DatabaseUtils.sqlEscapeString, so quotes inside an id cannot break
        // the WHERE clause. The clause ends in LIMIT 1, so at most one row comes back and
        // list.get(0) is that row.
        String whereSql = "noticeBoardId = " + DatabaseUtils.sqlEscapeString(noticeId)
                + " AND orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " LIMIT 1";
        List<OrgNoticeBoardListDef1> list = OrgNoticeBoardListDef1.findAllByWhere(whereSql);

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 同步用户缓存信息
     * @param uid
     */
    public static void syncUserCacheInfo(final String uid) {
        ApiRequests.getUserInfo(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("syncUserCacheInfoApi >>>  responseData = %s", responseData);
                // code is read before the check, but the event is posted only on 200 with a
                // parsed, non-empty uid. Failures post nothing, so listeners must not wait for a
                // reply.
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    UserInfoDef newUserInfo = UserInfoDef.parseBaseObject(dataObj);
                    if (newUserInfo != null && !TextUtils.isEmpty(newUserInfo.getUid())) {
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_USER_INFO_SYNC_CACHE, code, newUserInfo);
                    }
                }
            }
        });
    }

    /**
     * 同步整个群组的成员
     * @param data
     * @param offline
     */
    public static void handleGroupUsersMsg(JSONObject data, boolean offline) {
        String gid = JsonUtil.getString(data, "gid");
        String uids = JsonUtil.getString(data, "uids");
        syncCategoryUsers(gid, uids);
    }


    /**
     * 搜索用户
     */
    public static void searchUsers(String keywords) {

        if (!ApiRequests.searchUser(SyncManager.getUid(), keywords, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("searchUser >>> message = %s", message);
                boolean hasData = false;
                try {
                    // A missing "data" or "friends_list" throws here and is reported as code 1. A
                    // 200 with an empty list falls through to the code-only event.
                    if (200 == message.getInt("code")) {
                        JSONObject dataObj = message.getJSONObject("data");
                        JSONArray userListArr = null;
                        List<UserInfoDef> list = null;
                        if (dataObj != null) {
                            userListArr = dataObj.getJSONArray("friends_list");
                        }
                        if (userListArr != null) {
                            list = UserInfoDef.parseBaseArray(userListArr);
                        }
                        if (list != null && list.size() > 0) {
                            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEARCH_USERS, message.getInt("code"), list);
                            hasData = true;
                        }
                    }
                    // Exactly one WB_SEARCH_USERS event is posted per response. It carries the
                    // list payload only when at least one user parsed.
                    if (!hasData) {
                        WbEvent.postCode(WbEvent.ActionType.WB_SEARCH_USERS, message.getInt("code"));
                    }
                } catch (Exception e) {
                    WbEvent.postCode(WbEvent.ActionType.WB_SEARCH_USERS, 1);
                }
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEARCH_USERS, 1);
        }
    }

    /**
     * 阅读公告板内容
     */
    public static void readNoticeBoard(String orgId, final String noticeBoardId) {

        // Empty ids fail at once with code 1 and send no request.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeBoardId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_READ_NOTICE_BOARD, 1);
            return;
        }

        ApiRequests.readOrgNotice(SyncManager.getUid(), orgId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("readNoticeBoardApi >>> responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code")) {

                    // The notice is marked read locally only after the server accepts it. The
                    // event still carries noticeBoardId on failure, so listeners can tell which
                    // notice the result belongs to.
                    setNoticeBoardRead(noticeBoardId, true);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_READ_NOTICE_BOARD, JsonUtil.getInt(responseData, "code"), noticeBoardId);
            }
        });

    }


    /**
     * 处理群同步消息
     * @param data
     * @param offline
     */
    public static void handleGroupsMsg(JSONObject data, boolean offline) {
        String gids = JsonUtil.getString(data, "gids");
        syncCategories(gids);
    }



    /**
     * 用户加入志愿者
     * @param uid
     */
    public static void joinVolunteer(final String uid) {

        if (!ApiRequests.joinVolunteer(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {
                    if (200 == responseData.getInt("code")) {
                        // The local volunteer flag changes only on server success. uid is escaped
                        // before it is put into the raw UPDATE.
                        UserInfoDef.update("UPDATE user_info_list SET isVolunteer = 1 WHERE uid = " + DatabaseUtils.sqlEscapeString(uid));
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_JOIN_VOLUNTEER, responseData.getInt("code"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_JOIN_VOLUNTEER, 1);
                }

            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_JOIN_VOLUNTEER, 1);
        }

    }

    /**
     * 用户退出志愿者
     * @param uid
     */
    public static void quitVolunteer(final String uid) {

        if (!ApiRequests.quitVolunteer(SyncManager.getUid(), uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {
                    if (200 == responseData.getInt("code")) {
                        // This mirrors joinVolunteer: the flag is reset to 0 only on code 200.
                        UserInfoDef.update("UPDATE user_info_list SET isVolunteer = 0 WHERE uid = " + DatabaseUtils.sqlEscapeString(uid));
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_QUIT_VOLUNTEER, responseData.getInt("code"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_QUIT_VOLUNTEER, 1);
                }

            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_QUIT_VOLUNTEER, 1);
        }

    }


    /**
     * 查询直接组织的统计
     */
    public static void getNoticeStatisticsByDirectOrg(String currentOrgId, String noticeId) {
        if (TextUtils.isEmpty(currentOrgId) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG, 1);
            return;
        }

        ApiRequests.getOrgNoticeStatisticsContainDirect(SyncManager.getUid(), currentOrgId, noticeId,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("getNoticeStatisticsByDirectOrgApi >>> responseData = %s", responseData);

                        // On a non-200 code the map stays empty but is still posted. Listeners
                        // must not assume the "statistics_count" or "directly_org_list" keys are
                        // present.
                        Map<String, Object> valuesMap = new HashMap<>();

                        if (200 == JsonUtil.getInt(responseData, "code")) {

                            JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                            Map<String, OrgListDef> orgMap = OrgListDef.parseOrgMap(JsonUtil.getJsonObject(dataObj, "org_map"));
                            JSONObject orgNoticeStatisticsObj = JsonUtil.getJsonObject(dataObj, "org_notice_statistics");

                            ContentValues statisticsCountValues = buildCountValues(orgNoticeStatisticsObj);
                            valuesMap.put("statistics_count", statisticsCountValues);

                            List<OrgListDef> orgList = new ArrayList<>();
                            JSONArray directlyUnderLevelOrgsArr = JsonUtil.getJsonArray(orgNoticeStatisticsObj, "directly_under_level_orgs");
                            if (directlyUnderLevelOrgsArr != null && directlyUnderLevelOrgsArr.length() > 0) {

                                for (int i = 0; i < directlyUnderLevelOrgsArr.length(); i++) {
                                    JSONObject orgObj = JsonUtil.getJsonObject(directlyUnderLevelOrgsArr, i);
                                    String orgId = JsonUtil.getString(orgObj, "org_id");
                                    int sendTotalUserCount = JsonUtil.getInt(orgObj, "send_total_user_count");
                                    int hadReadTotalUserCount = JsonUtil.getInt(orgObj, "had_read_total_user_count");
                                    int totalReplyUserCount = JsonUtil.getInt(orgObj, "total_reply_user_count");
                                    int totalCommentsCount = JsonUtil.getInt(orgObj, "total_comments_count");

                                    // A directly-under org that has no entry in org_map is
                                    // skipped, so orgList can be shorter than the array. Its order
                                    // follows the array, not org_map.
                                    OrgListDef orgDef = orgMap.get(orgId);
                                    if (orgDef != null) {
                                        orgDef.setSendTotalUserCount(sendTotalUserCount);
                                        orgDef.setHadReadTotalUserCount(hadReadTotalUserCount);
                                        orgDef.setTotalReplyUserCount(totalReplyUserCount);
                                        orgDef.setTotalCommentsCount(totalCommentsCount);
                                        orgList.add(orgDef);
                                    }
                                }
                            }

                            valuesMap.put("directly_org_list", orgList);
                        }

                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG, JsonUtil.getInt(responseData, "code"), valuesMap);
                    }
                });
    }


    /**
     * 处理群同步消息
     * @param data
     * @param offline
     */
    public static void handleQidMsg(JSONObject data, boolean offline) {
        String qid = JsonUtil.getString(data, "qid");
        syncGroupUsersById(qid);
    }

    /**
     * 查询公告统计
     * @param orgId
     * @param noticeId
     */
    public static void getNoticeStatistics(String orgId, final String noticeId) {

        Timber.i("getNoticeStatistics >>> orgId = %s, noticeId = %s", orgId, noticeId);

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_STATISTICS, 1);
            return;
        }

        ApiRequests.getOrgNoticeStatistics(SyncManager.getUid(), orgId, noticeId,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("getNoticeStatisticsApi >>> responseData = %s", responseData);

                        ContentValues orgNoticeStatisticsValues = null;
                        if (200 == JsonUtil.getInt(responseData, "code")) {
                            JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                            JSONObject orgNoticeStatisticsObj = JsonUtil.getJsonObject(dataObj, "org_notice_statistics");
                            orgNoticeStatisticsValues = buildCountValues(orgNoticeStatisticsObj);
                        }

                        // The values stay null unless the code is 200, so listeners get a null
                        // payload on failure.
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_STATISTICS, JsonUtil.getInt(responseData, "code"), orgNoticeStatisticsValues);
                    }
                });
    }

    /**
     * 通知通讯录进行同步
     * @param data
     * @param offline
     */
    public static void notifyGroupUsersSync(JSONObject data, boolean offline) {
        Timber.i("notifyGroupUsersSync >>> ");
        String qid = JsonUtil.getString(data, "qid");
        String uids = JsonUtil.getString(data, "uids");
        syncGroupUsers(qid, uids);
    }
}
