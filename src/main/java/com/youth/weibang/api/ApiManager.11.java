package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.swagger.UserDetailSwaggerRequest;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {

    public static final String TAG;

    /**
     * String.valueOf turns null into the text "null", so the value is always quoted as a SQL
     * literal. sqlEscapeString wraps it in single quotes and doubles any embedded quote.
     */
    private static String quoteSql(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * 解析通知的发送、已读、回复及评论计数
     */
    public static ContentValues buildNoticeCountValues(JSONObject object) {

        ContentValues c = new ContentValues();
        c.put("send_total_user_count",        JsonUtil.getInt(object, "send_total_user_count"));
        c.put("had_read_total_user_count",    JsonUtil.getInt(object, "had_read_total_user_count"));
        c.put("send_my_org_user_count",       JsonUtil.getInt(object, "send_my_org_user_count"));
        c.put("had_read_my_org_user_count",   JsonUtil.getInt(object, "had_read_my_org_user_count"));
        c.put("hot_comments_count",           JsonUtil.getInt(object, "hot_comments_count"));
        c.put("newest_comments_count",        JsonUtil.getInt(object, "newest_comments_count"));
        c.put("direct_under_level_count",     JsonUtil.getInt(object, "direct_under_level_count"));
        c.put("send_du_org_user_count",       JsonUtil.getInt(object, "send_du_org_user_count"));
        c.put("had_read_du_org_user_count",   JsonUtil.getInt(object, "had_read_du_org_user_count"));
        c.put("my_reply_user_count",          JsonUtil.getInt(object, "my_reply_user_count"));
        c.put("direct_reply_user_count",      JsonUtil.getInt(object, "direct_reply_user_count"));
        c.put("total_reply_user_count",       JsonUtil.getInt(object, "total_reply_user_count"));
        c.put("my_comments_count",            JsonUtil.getInt(object, "my_comments_count"));
        c.put("direct_comments_count",        JsonUtil.getInt(object, "direct_comments_count"));
        c.put("total_comments_count",         JsonUtil.getInt(object, "total_comments_count"));

        return c;
    }

    /**
     * All three ids are required. If any is empty, no query is run and null is returned. When
     * several rows match, the first one is used.
     */
    public static OrgRelationDef findOrgRelation(String uid, String myOrgId, String optOrgId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myOrgId)) return null;
        if (TextUtils.isEmpty(optOrgId)) return null;

        String sqlSB = "SELECT * FROM org_relation_list" +
                " WHERE uid = " + quoteSql(uid) +
                " AND myOrgId = " + quoteSql(myOrgId) +
                " AND optOrgId = " + quoteSql(optOrgId);
        List<OrgRelationDef> defs = OrgRelationDef.findAllBySql(sqlSB);

        return defs != null && defs.size() > 0 ? defs.get(0) : null;
    }

    /**
     * 同步联系人列表（有最新消息的）
     */
    public static void syncContactsWithLastMsg() {

        Timber.i("getContactsListWithLastMsg >>> do");

        String uid = SyncManager.getUid();
        ApiRequests.syncContacts(uid, uid, new JsonCallback(){
            @Override
            public void onResult(final JSONObject response) {

                Timber.i("getContactsListWithLastMsg >>> responseData");

                // Parsing and database writes run on the thread pool instead of the callback
                // thread.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(response, "code");

                        if (200 == code) {

                            JSONObject bodyObj = JsonUtil.getJsonObject(response, "data");

                            // The contact list is stored before the event is posted and before the
                            // follow-up requests run, so listeners and later syncs see the new
                            // data. The only difference from syncContactsNormal is that this
                            // version fetches new conversations rather than the push box.
                            parseContactsList(bodyObj);

                            WbEvent.postCode(WbEvent.ActionType.WB_CONTACTS_LIST, 200);

                            SyncManager.getBrandNewConversation();

                            syncOnlineUidsStatus();

                            UserDetailSwaggerRequest.requestMyUserDetail("", SyncManager.getUid());
                        }
                    }
                });
            }
        });
    }

    public static void fetchHobbyList(String hobbyId, String hobbyName) {

        String uid = SyncManager.getUid();
        if (!ApiRequests.getHobbyList(uid, hobbyId, hobbyName, new JsonCallback(){
            @Override
            public void onResult(JSONObject responseData) {

                boolean needControl = false;

                try {

                    // getInt and getJSONObject throw when a key is missing or responseData is
                    // null. Any such failure falls into the catch block and is reported with code
                    // 1.
                    if (200 == responseData.getInt("code")) {

                        JSONObject body = responseData.getJSONObject("data");
                        JSONArray hobbyArray = body.getJSONArray("hobby_list");

                        ArrayList<HobbyListDef> arrayList = null;

                        if (hobbyArray != null) {
                            arrayList = HobbyListDef.parseArray(hobbyArray);
                        }

                        if (arrayList != null) {

                            WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_HOBBY_LIST,
                                    200,
                                    arrayList);

                            // Marks that a payload event has already been posted, so the code-only
                            // event below is skipped. That event covers non-200 codes and a
                            // missing list.
                            needControl = true;
                        }

                    } else {
                        AppLogger.log("getHobbyListApi", responseData.getString("error_string"));
                    }

                    if (!needControl) {
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_HOBBY_LIST, responseData.getInt("code"));
                    }

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);

                    WbEvent.postCode(WbEvent.ActionType.WB_GET_HOBBY_LIST, 1);
                }
            }
        })) {
            // A false return from getHobbyList means the request was never sent, so no callback
            // will come and failure is reported here instead.
            WbEvent.postCode(WbEvent.ActionType.WB_GET_HOBBY_LIST, 1);
        }

    }

    public static void dealNotifyIndustrySystemMsg(final JSONObject object, final boolean offline) {

        Timber.i("dealNotifyIndustrySystemMsg object = %s", object);

        if (object == null) return;

        String msgId = JsonUtil.getString(object, "msg_id");
        String textContent = JsonUtil.getString(object, "text_content");
        String urlContent = JsonUtil.getString(object, "url_content");
        String url_title = JsonUtil.getString(object, "url_title");
        String title = JsonUtil.getString(object, "title");
        String outUrl = JsonUtil.getString(object, "out_url");
        long modifyTime = JsonUtil.getLong(object, "modify_time");
        String avatarUrl = JsonUtil.getString(object, "avatar_url");

        JSONObject v2Json = JsonUtil.getJsonObject(object, "v2");
        String action = JsonUtil.getString(v2Json, "action");
        int whetherShowButton = JsonUtil.getInt(v2Json, "whetherShowButton");
        // A missing or zero whetherShowButton hides the button, and any other value shows it.
        boolean validation = whetherShowButton == 0 ? false : true;

        ContentValues c = new ContentValues();
        c.put("msgId",                msgId);
        c.put("notifyTitle",          title);
        c.put("urlTitle",             url_title);
        c.put("nofityTime",           modifyTime);
        c.put("validation",           validation);
        c.put("notifyType",           NotificationMsgListDef.NotifyType.NOTIFY_THIRD_SYSTEM.ordinal());
        c.put("describe",             textContent);
        c.put("unRead",               0);
        c.put("urlContent",           urlContent);
        c.put("outUrl",               outUrl);
        c.put("avatarUrl",            avatarUrl);
        // The full avatar url also serves as the thumbnail, since no separate thumbnail is read.
        c.put("avatarThumbnailUrl",   avatarUrl);
        c.put("action",               action);



        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(c));

        // 会话：通知
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        // A live push shows a system notification and refreshes the views at once. An offline
        // message only adds to the offline unread count, to avoid a burst of notifications during
        // catch-up.
        if (!offline) {
            ContentValues notifyContent = NotificationHelper.buildContentValues(
                    6,
                    "",
                    "",
                    "",
                    TextUtils.isEmpty(title) ? url_title : title,
                    textContent,
                    modifyTime);
            NotificationHelper notificationHelper = NotificationHelper.getInstance();
            notificationHelper.notifyAll(notifyContent);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
            SyncManager.addOfflineUnreadCount("dealNotifyIndustrySystemMsg", offline);
        }

    }

    public static boolean isYouthQuoraUser(String uid) {

        Timber.i("isYouthQuoraUserByUid uid = %s", uid);

        if (StringUtils2.isBlank(uid)) return false;

        UserInfoDef uDef = getDbUserInfo(uid);

        if (uDef != null) {
            Timber.i("isYouthQuoraUserByUid uDef.getCreateTypes() = %s", uDef.getCreateTypes());
            // This is a substring check on the create types text, so any value containing "12"
            // matches. A user not in the local database counts as false.
            return uDef.getCreateTypes().contains("12");
        }

        return false;
    }

    /**
     * Counts parts after splitting on commas. String.split never returns null, so the null check
     * always passes. An empty or comma-free string gives 1, for example "" gives 1 and "a,b" gives
     * 2. Trailing empty parts are dropped, so "a,," gives 1. A null str throws.
     */
    public static int countCommaSeparated(String str) {

        String replaceStr = str;

        String[] strArray = replaceStr.split(",");

        if (strArray != null) {
            return strArray.length;
        }

        return 0;
    }

    public static void syncContactsNormal() {

        Timber.i("getContactsListNormal >>> do");
        String uid = SyncManager.getUid();
        ApiRequests.syncContacts(uid, uid, new JsonCallback(){
            @Override
            public void onResult(final JSONObject response) {

                Timber.i("getContactsListNormal >>> responseData");

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(response, "code");

                        if (200 == code) {

                            JSONObject bodyObj = JsonUtil.getJsonObject(response, "data");

                            parseContactsList(bodyObj);

                            WbEvent.postCode(WbEvent.ActionType.WB_CONTACTS_LIST, 200);

                            SyncManager.getPushBox();

                            syncOnlineUidsStatus();

                            UserDetailSwaggerRequest.requestMyUserDetail("", SyncManager.getUid());
                        }
                    }
                });
            }
        });
    }

    public static void transferOrgAuthority(String uid, String myOrgId, String userId) {

        ApiRequests.attornOrg(uid, myOrgId, userId, new JsonCallback(){
            @Override
            public void onResult(JSONObject responseData) {

                int errorCode = JsonUtil.getInt(responseData, "code");
                String errorDs = JsonUtil.getString(responseData, "ds");
                String orgId = "";

                // On success, the target user (opt_uid) becomes super admin and the current user
                // (my_uid) becomes system manager, both stamped with the server time. A missing
                // data object returns without posting any event.
                if (200 == errorCode) {

                    JSONObject org = JsonUtil.getJsonObject(responseData, "data", null);

                    if (org == null) return;

                    orgId = JsonUtil.getString(org, "org_id", "");
                    String myUid = JsonUtil.getString(org, "my_uid", "");
                    String opUid = JsonUtil.getString(org, "opt_uid", "");
                    long time = JsonUtil.getLong(org, "time", 0);


                    String sql = "UPDATE org_user_list_def_relational SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() + ", modifyTime = " + time + " WHERE orgId = " + quoteSql(orgId) + " AND uid = " + quoteSql(opUid);
                    OrgUserListDefRelational.update(sql);

                    String sql1 = "UPDATE org_user_list_def_relational SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue() + ", modifyTime = " + time + " WHERE orgId = " + quoteSql(orgId) + " AND uid = " + quoteSql(myUid);
                    OrgUserListDefRelational.update(sql1);
                }

                // Posted for both success and failure. orgId stays empty unless the call
                // succeeded.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_TRANSFER_USER_AUTHORITY_IN_ORG, errorCode, errorDs, orgId);
            }
        });

    }

    public static void dealNotifyUserStatusChanged(JSONObject object) {

        Timber.i("dealNotifyUserStatusChanged object = %s", object);

        if (object == null) return;

        String uid = JsonUtil.getString(object, "my_uid");
        int status = JsonUtil.getInt(object, "status");
        long connectTime = JsonUtil.getLong(object, "time");

        // The time is read before this check, but nothing is written when the uid is empty.
        if (TextUtils.isEmpty(uid)) return;

        String sql = "UPDATE user_info_list" +
                " SET status = " + status +
                ", connectTime = " + connectTime +
                " WHERE uid = " + quoteSql(uid);

        UserInfoDef.update(sql);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_USER_STATUS_CHANGED_NOTIFY, 200, uid);

    }


    public static void dealNotifyCreateAction(final JSONObject object, final boolean offline) {

        Timber.i("dealNotifyCreateAction object = %s, offline = %s", object, offline);

        if (object == null) return;

        String uid = JsonUtil.getString(object, "my_uid");
        String msgId = JsonUtil.getString(object, "msg_id");

        JSONObject activityInfoObj = JsonUtil.getJsonObject(object, "activity_info", null);
        JSONObject activityMsgObj = JsonUtil.getJsonObject(object, "activity_msg", null);

        ActionListDef actionListDef = ActionListDef.parseObject(activityInfoObj);
        ActionChatHistoryListDef actionChatHistoryListDef = ActionChatHistoryListDef.parseObject(activityMsgObj);

        // Both the activity and its first message must parse, or nothing is saved.
        if (null == actionListDef || null == actionChatHistoryListDef) return;

        JSONObject msgPageInfo = JsonUtil.getJsonObject(activityMsgObj, "last_msg_page_info", null);

        if (msgPageInfo != null) {

            int msg_count = JsonUtil.getInt(msgPageInfo, "msg_count", 0);
            long begin_time = JsonUtil.getLong(msgPageInfo, "begin_time", 0);
            long end_time = JsonUtil.getLong(msgPageInfo, "end_time", 0);

            MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.newInstance(actionChatHistoryListDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), msg_count, begin_time, end_time);
            // Page info is keyed by action id and the ACTION page type so that later paging knows
            // the message range already held.
            MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);   // 保存消息翻页信息
        }

        ActionListDef.saveSafely(actionListDef);                // 保存活动信息

        // The activity row is saved before its member list is synced.
        syncActionUserList(actionListDef.getCreateOrgId(), actionListDef.getActionId());

        ContentValues whereContentValues = new ContentValues();
        whereContentValues.put("w_actionId",  actionChatHistoryListDef.getActionId());
        whereContentValues.put("w_msgId",     actionChatHistoryListDef.getMsgId());
        whereContentValues.put("keyword", "AND");

        // Upserts the message matched by both action id and message id, so a repeated push does
        // not duplicate it.
        ActionChatHistoryListDef.saveSafelyByWhere(actionChatHistoryListDef, ActionChatHistoryListDef.getWhereSQL(whereContentValues)); // 保存活动聊天信息


        // The new activity session starts with one unread message.
        MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionListDef.getActionId(), 1);

        SessionListUtils.appendSessionItemWithoutExtra(actionListDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

        String describe = "您已加入活动[" + actionListDef.getActionTitle() + "]";

        // A notice is written only when the creator is someone else. The creator's own device gets
        // just the session.
        if (!TextUtils.equals(uid, SyncManager.getUid())) {
            ContentValues c = new ContentValues();
            c.put("msgId",                msgId);
            c.put("notifyId",             actionListDef.getActionId());
            c.put("notifyTitle",          actionListDef.getActionTitle());
            c.put("nofityTime",           actionListDef.getCreateTime());
            c.put("validation",           false);
            c.put("notifyType",           NotificationMsgListDef.NotifyType.NOTIFY_ACTION.ordinal());
            c.put("describe",             describe);

            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(c));

            // 会话：通知
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);
        }

        if (!offline) {

            if (!TextUtils.equals(uid, SyncManager.getUid())) {
                ContentValues notifyContent = NotificationHelper.buildContentValues(
                        6,
                        actionListDef.getActionId(),
                        "",
                        "",
                        actionListDef.getActionTitle(),
                        describe,
                        actionListDef.getCreateTime());
                NotificationHelper notificationHelper = NotificationHelper.getInstance();
                notificationHelper.notifyAll(notifyContent);
            }

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

        } else {
            SyncManager.addOfflineUnreadCount("dealNotifyCreateAction", offline);
        }

    }

    /**
     * 判断组织是否为免打扰
     * @param uid 用户id
     * @param orgId 组织id
     */
    public static boolean isOrgNoDisturb(String uid, String orgId) {

        if (TextUtils.isEmpty(uid))         return false;
        if (TextUtils.isEmpty(orgId))       return false;

        // A row that does not exist counts as not muted. Only a value of 1 means do not disturb.
        OrgUserListDefRelational ouDef = getOrgUserOrNew(uid, orgId);

        return ouDef != null && 1 == ouDef.getOrgNoDisturb();
    }

    public static void syncOnlineUidsStatus() {

        ApiRequests.getOnlineUidsRelatedToYou(SyncManager.getUid(), SyncManager.getUid(), new JsonCallback(){
            @Override
            public void onResult(final JSONObject response) {
                Timber.i("getOnlineUidsStatusApi responseData = %s", response);
                // A null response is dropped before any status is reset, so existing online flags
                // are kept.
                if (response == null) return;

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(response, "code");

                        if (200 == code) {
                            // Every contact is marked offline first, and then only the uids
                            // returned by the server are set to status 1. The reset must come
                            // before the loop, or stale online flags would remain.
                            resetContactsOnlineStatus();

                            String[] uids = JsonUtil.getStringArray(response, "data");

                            if (uids != null && uids.length > 0) {

                                // 数量较多时放在一个事务中批量更新
                                if (uids.length > 10) {

                                    DbHelper.beginTransaction();

                                    for (String uid : uids) {
                                        String sql = "UPDATE user_info_list SET status = " + 1 + " WHERE uid = " + quoteSql(uid);
                                        UserInfoDef.update(sql);
                                    }

                                    DbHelper.setTransactionSuccessful();
                                    DbHelper.endTransaction();

                                } else {

                                    for (String uid : uids) {
                                        String sql = "UPDATE user_info_list SET status = " + 1 + " WHERE uid = " + quoteSql(uid);
                                        UserInfoDef.update(sql);
                                    }

                                }

                            }
                        }
                    }
                });
            }
        });
    }

    public static void syncOrgIds(String arrayString)
    {
        // Strips the JSON array brackets so the ids can be split on commas. For example, ["a","b"]
        // becomes "a","b".
        String orgIDs = arrayString.replace("[", "");
        String replaceStr = orgIDs.replace("]", "");

        Timber.i("needSyncOrgIds >>> orgIDs = %s", replaceStr);

        // An empty list after stripping means nothing is left to sync. The progress event reports
        // completion, and the flag is set so the caller knows the sync finished; this is also
        // where the recursion stops.
        if (TextUtils.isEmpty(replaceStr)) {
            ContentValues c = new ContentValues();
            c.put("complete", 0);
            WbEvent.postPayload(WbEvent.ActionType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, c);

            SecurityPreferences.setNeedSyncOrgIds(AppContext.getInstance(), true);

            return;
        }

        // Each element still carries its quotes and possibly a leading space. These are removed
        // only from the first id below, because the rest are passed back to the server as a
        // string.
        String[] strArray = replaceStr.split(",");

        if (strArray != null && strArray.length > 0) {

            final List<String> orgList = new ArrayList<>();
            Collections.addAll(orgList, strArray);

            ContentValues c = new ContentValues();
            // Progress is the number of ids still in this round, including the one about to be
            // requested. orgList.toString() of ["a", "b"] is "[a, b]", which splits into 2 parts.
            // This list is never empty here, so the count is at least 1.
            c.put("progress", countCommaSeparated(orgList.toString()));
            WbEvent.postPayload(WbEvent.ActionType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, c);


            // Only the first id is cleaned of quotes and spaces, because it is sent as a single
            // org id. For example, " \"b\"" becomes "b".
            String firstOrgID = orgList.get(0).replace("\"", "").replace(" ", "") ;

            // Removing the first id before toString means only the ids not yet requested are sent
            // as the remaining list.
            orgList.remove(0);

            Timber.i("needSyncOrgIds >>> tempList = %s, orgID = %s", orgList.toString(), firstOrgID);

            // 每次同步一个组织，剩余的组织由返回的 client_cmd_id 继续同步
            ApiRequests.syncAllOrgUsers(SyncManager.getUid(), firstOrgID, orgList.toString(), new JsonCallback(){
                @Override
                public void onResult(final JSONObject response) {

                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            int code = JsonUtil.getInt(response, "code");
                            if ((code) == 200) {

                                // Results are stored before the next round starts, so each org's
                                // users are saved before the following org is requested.
                                handleOrgUsersAllSyncResult(response, true);

                                String arrayString = JsonUtil.getString(response, "client_cmd_id");

                                Timber.i("needSyncOrgIds >>> responseData arrayString= %s", arrayString);

                                syncOrgIds(arrayString);

                            } else {

                                ContentValues c = new ContentValues();
                                c.put("fail", 1);
                                WbEvent.postPayload(WbEvent.ActionType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, c);
                            }
                        }
                    });
                }
            });


        }

    }

    public static void updateCategory(String categoryId, String categoryName) {

        // A false return means the rename request was never sent, so failure is posted straight
        // away.
        if (!ApiRequests.renameGroup(SyncManager.getUid(), categoryId, categoryName, new JsonCallback(){
            @Override
            public void onResult(JSONObject responseData) {
                try {

                    if (responseData.getInt("code") == 200) {

                        JSONObject categoryObj = responseData.getJSONObject("data");
                        CategoryListDef cData = null;

                        if (categoryObj != null) {
                            cData = CategoryListDef.parseObject(categoryObj);
                        }

                        // The local category row is updated only when the server returns a
                        // parsable category. The event is still posted with the server code.
                        if (cData != null) {

                            ContentValues c = new ContentValues();
                            c.put("categoryName",   cData.getCategoryName());
                            c.put("modeifiedTime",  cData.getModeifiedTime());

                            CategoryListDef.updateValues(c, CategoryListDef.getWhereCategoryId(cData.getCategoryId()));
                        }

                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_RENAME_CATEGORY, responseData.getInt("code"));

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);

                    WbEvent.postCode(WbEvent.ActionType.WB_DELETE_CATEGORY, 1);
                }
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_CATEGORY, 1);
        }

    }

    public static void getOrgInfo(final String uid, final String myOrgId, final String optOrgId) {

        ApiRequests.getOrgInfo(uid, myOrgId, optOrgId, new JsonCallback(){
            @Override
            public void onResult(JSONObject response) {
                Timber.i("getOrg2InfoApi >>> message = %s", response);

                int code = JsonUtil.getInt(response, "code");

                if (200 == code) {

                    JSONObject bodyObj = JsonUtil.getJsonObject(response, "data");

                    OrgListDef orgListDef = OrgListDef.parseObject(bodyObj);
                    OrgRelationDef orgRelatDef = OrgRelationDef.parseAuthority(uid, myOrgId, optOrgId, bodyObj);

                    if (null != orgListDef) {
                        OrgListDef.saveSafely(orgListDef);
                    }

                    if (null != orgRelatDef) {
                        // The relation is stored under the current session uid and the requested
                        // org pair, overriding whatever the parser set.
                        orgRelatDef.setUid(SyncManager.getUid());
                        orgRelatDef.setMyOrgId(myOrgId);
                        orgRelatDef.setOptOrgId(optOrgId);

                        saveOrgRelation(orgRelatDef);
                    }

                }

                // Posted for every response, so listeners must check the code.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG2_INFO, code);
            }
        });

    }

}
