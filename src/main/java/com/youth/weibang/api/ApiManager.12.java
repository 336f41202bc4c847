package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {

    public static final String TAG;


    /**
     * 通知：通话状态变化
     * @param data
     */
    public static void dealCallStatus(JSONObject data) {
        Timber.i("dealNotifyCallStatus object = %s", data);

        if (data == null) {return;}

        String myuid = JsonUtil.getString(data, "my_uid");
        String optuid = JsonUtil.getString(data, "opt_uid");
        String status = JsonUtil.getString(data, "status");
        String enterId = JsonUtil.getString(data, "enter_id");
        String enterName = JsonUtil.getString(data, "enter_name");
        long time = JsonUtil.getLong(data, "time");
        int enterType = JsonUtil.getInt(data, "enter_type");
        int enterType_gte_14 = JsonUtil.getInt(data, "enter_type_gte_14");
        // The larger of the two enter type fields wins, so a value sent in "enter_type_gte_14"
        // replaces a smaller "enter_type"; for example 3 and 15 give 15.
        enterType = (enterType_gte_14 > enterType) ? enterType_gte_14 : enterType;

        ContentValues values = new ContentValues();
        values.put("myuid", myuid);
        values.put("optuid", optuid);
        values.put("status", status);
        values.put("enter_id", enterId);
        values.put("enter_name", enterName);
        values.put("enter_type", enterType);
        values.put("time", time);

        // The call state is passed to listeners as ContentValues with code 200 and is not stored
        // here.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_UPDATE_CALL_STATUS, 200, values);
    }

    /**
     * 处理通知: 活动解散
     * @param object
     */
    public static void dealDisbandAction(JSONObject object, boolean isOffline) {
        Timber.i("dealNotifyDisbandAction object = %s, offline = %s", object, isOffline);

        if (null == object) return;

        String myuid = JsonUtil.getString(object, "my_uid");
        String msgId = JsonUtil.getString(object, "msg_id");
        String  activityID = JsonUtil.getString(object, "activity_id", "");
        long time = JsonUtil.getLong(object, "time", 0L);
        // Without a stored activity the notice is dropped: nothing is deleted and no event is
        // posted.
        ActionListDef def = ActionListDef.getDbActionDef(activityID);

        if (def != null) {
            //活动信息删除
            ApiManager.deleteAction(def.getActionId());

            String tickerText = "活动已解散: " + def.getActionTitle();
            //通知列表显示通知
            if (!TextUtils.equals(myuid, SyncManager.getUid())) {
                ContentValues values = new ContentValues();

                values.put("msgId", msgId);
                values.put("notifyId", def.getActionId());
                values.put("notifyTitle", def.getActionTitle());
                values.put("nofityTime", time);
                values.put("validation", false);
                values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ACTION.ordinal());
                values.put("describe", "活动[" + def.getActionTitle() + "]已解散");
                NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

                //消息会话项处理
                SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

            }

            // Offline notices only raise the offline unread count; the system bar and session view
            // are touched only for live notices.
            if (!isOffline) {
                //系统通知栏显示
                if (!TextUtils.equals(myuid, SyncManager.getUid())) {
                    ContentValues values = NotificationHelper.buildContentValues(6, "", "", "", def.getActionTitle(), tickerText, time);
                    NotificationHelper.getInstance().notifyAll(values);
                }

                //刷新会话列表
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            } else {
                SyncManager.addOfflineUnreadCount("dealNotifyDisbandAction", isOffline);
            }

            //活动解散, 聊天界面可关闭
            WbEvent.postCodePayload(WbEvent.ActionType.WB_DISBAND_ACTION, 200, myuid);
        }
    }

    /**
     * 获取本地用户信息
     * @return
     */
    public static UserInfoDef getCurrentUser() {
        return getDbUserInfo(SyncManager.getUid());
    }

    /**
     * 逐个同步群ID列表中的群
     * @param paramString
     */
    public static void syncGroupIds(String paramString) {
        // Takes a JSON-array-like string such as ["a","b","c"] and handles only its first id per
        // call; the server's "client_cmd_id" in the response carries the remaining ids, and the
        // method recurses on that until the list is empty.
        String qunIDs = "";
        // Stripping the brackets turns ["a","b"] into "a","b"; an input of [] becomes empty and
        // ends the recursion.
        qunIDs = paramString.replace("[", "");
        qunIDs = qunIDs.replace("]", "");
        Timber.i("needSyncQunIDs >>> qunIDs = %s", qunIDs);

        if (TextUtils.isEmpty(qunIDs)) {return;}

        String[] array = qunIDs.split(",");
        if ((array != null) && (array.length > 0)) {
            List<String> tempList = new ArrayList<String>();
            Collections.addAll(tempList, array);
            // Quotes and spaces are removed only from the first id; the rest are sent back as the
            // list's toString form, for example [ "b", "c"].
            String qunId = tempList.get(0);
            qunId = qunId.replace("\"", "");
            qunId = qunId.replace(" ", "");
            tempList.remove(0);
            final String qunID_TEMP = qunId;
            Timber.i("needSyncQunIDs >>> tempList = %s, qunID = %s", tempList.toString(), qunID_TEMP) ;
            ApiRequests.syncQunIds(SyncManager.getUid(), qunID_TEMP, tempList.toString(), new JsonCallback() {
                @Override
                public void onResult(JSONObject responseData) {
                    final JSONObject object = responseData;

                    // The response is handled on a pool thread so storing the group users does not
                    // block the callback thread; the next id is requested only after the previous
                    // group is stored, so ids sync one at a time, in order.
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            syncGroupUsers(object, true, true);
                            String arrayString = JsonUtil.getString(object, "client_cmd_id");
                            Timber.i("needSyncQunIDs >>> responseData arrayString= %s", arrayString);
                            ApiManager.syncGroupIds(arrayString);
                        }
                    });
                }
            });
        }
    }

    /**
     * 下级组织加入请求接口
     */
    public static void applyLowerOrg(String uid, String orgId, String message) {
        if ((TextUtils.isEmpty(uid)) || (TextUtils.isEmpty(orgId))) {
            WbEvent.postCode(WbEvent.ActionType.WB_APPLYFOR_THE_LOWER_ORG2, 1);
            return;
        }


        ApiRequests.applyforTheLowerOrg2(SyncManager.getUid(), uid, orgId, message, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyforTheLowerOrg2Api >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String errorStr = JsonUtil.getString(responseData, "error_string");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_APPLYFOR_THE_LOWER_ORG2, code, errorStr);
            }
        });
    }

    /**
     * 处理通知: 被踢下线
     * @param data
     */
    public static void dealKick(JSONObject data) {
        Timber.i("dealNotifyKick: >>> object = %s", data);
        if (data == null) {return;}

        String text = JsonUtil.getString(data, "text");
        WbEvent.postCodeText(WbEvent.ActionType.WB_KICK_OFFLINE, 200, text);
    }

    /**
     * 处理通知：添加好友
     * @param data
     * @param isOffline
     */
    public static void dealAddFriend(JSONObject data, boolean isOffline) {
        Timber.i("dealNotifyAddFriend object = %s, offline = %s", data, isOffline);

        if (null == data) {return;}

        JSONObject userinfo = JsonUtil.getJsonObject(data, "userinfo");
        long time = JsonUtil.getLong(data, "time");
        String text = JsonUtil.getString(data, "text");
        String msgId = JsonUtil.getString(data, "msg_id", "");
        // A missing msg_id is replaced with a random UUID so every notice item still has an id.
        msgId = TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId;

        UserInfoDef def = UserInfoDef.parseBaseObject(userinfo);

        // A user block without a uid cannot be keyed, so the notice is ignored.
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            Timber.i("dealNotifyAddFriend >>> ");
            return;
        }

        // Only users not already stored are saved, and the current user is never saved from this
        // notice.
        if ((!isUserExist(def.getUid())) && (!TextUtils.equals(def.getUid(), SyncManager.getUid()))) {
            UserInfoDef.saveSafely(def);
        }

        //非自己发起的添加好友, 则进行更新
        if (!TextUtils.equals(def.getUid(), SyncManager.getUid())) {
            //给通知列表显示通知
            ContentValues values = new ContentValues();
            values.put("notifyId", def.getUid());
            values.put("msgId", msgId);
            values.put("notifyTitle", def.getNickname());
            values.put("avatarUrl", def.getAvatarUrl());
            values.put("avatarThumbnailUrl", def.getAvatarThumbnailUrl());
            values.put("nofityTime", time);
            values.put("validation", true);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());
            values.put("describe", "[" + def.getNickname() + "]请求添加您为好友");

            // The requester's own text is shown as the verification message when present,
            // otherwise a default phrase.
            if (!TextUtils.isEmpty(text)) {
                values.put("verifyDesc", text);
            }
            else {
                values.put("verifyDesc", "[" + def.getNickname() + "]请求添加您为好友");
            }

            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

            if (!isOffline) {
                //系统通知栏显示
                ContentValues noti_vaules = NotificationHelper.buildContentValues(6, msgId, "", "", def.getNickname(), "请求添加您为好友", time);
                NotificationHelper.getInstance().notifyAll(noti_vaules);

                //刷新会话列表
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
            } else {
                SyncManager.addOfflineUnreadCount("dealNotifyAddFriend", isOffline);
            }
        }

    }

    /**
     * 判断某个用户是否在组织中
     * @param uid
     * @param orgId
     * @return
     */
    public static boolean isUserInOrg(String uid, String orgId) {

        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        String sql;
        // Without orgId the check becomes "is this user in any org".
        if (TextUtils.isEmpty(orgId)) {
            sql = "SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = " + DatabaseUtils.sqlEscapeString(uid) + " LIMIT 1";
        } else {
            sql = "SELECT 1 FROM Org_User_List_Def_Relational WHERE uid = " + DatabaseUtils.sqlEscapeString(uid) + " AND orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " LIMIT 1";
        }

        List<OrgUserListDefRelational> list = OrgUserListDefRelational.findAllBySql(sql);
        // A match only needs one row, hence LIMIT 1.
        return list != null && list.size() > 0;
    }

    /**
     * Returns null when no user id is set instead of querying with an empty uid.
     */
    public static UserInfoDef getCurrentUserSafely() {
        String mUid = SyncManager.getUid();
        if (!TextUtils.isEmpty(mUid)) {
            return getDbUserInfo(mUid);
        }

        return null;
    }

    /**
     * 获取用户在某个组织中的备注, 若无则返回用户显示名称
     * @param orgId
     * @return
     */
    public static String getUserRemarkInOrg(String uid, String orgId) {
        // The org remark comes first, then the personal remark, then the nickname (through
        // getUserDisplayName).
        String remark = "";
        OrgUserListDefRelational orgUser = getOrgUserRelational(uid, orgId);
        if (orgUser != null) {
            remark = orgUser.getOrgRemark();
        }
        if (TextUtils.isEmpty(remark)) {
            remark = getUserDisplayName(uid);
        }
        return remark;
    }

    /**
     * 逐个同步分组ID列表中的分组
     * @param paramString
     */
    public static void syncCategoryIds(String paramString) {
        // Same one-id-per-call scheme as syncGroupIds: the first category id is synced and the
        // server returns the rest in "client_cmd_id" for the next recursive call.
        String groupIDs = "";
        groupIDs = paramString.replace("[", "");
        groupIDs = groupIDs.replace("]", "");
        Timber.i("needSyncCategoryIds >>> groupIDs = %s", groupIDs);

        if (TextUtils.isEmpty(groupIDs)) { return; }

        String[] array = groupIDs.split(",");
        if ((array != null) && (array.length > 0)) {
            List<String> tempList = new ArrayList<>();
            Collections.addAll(tempList, array);
            String groupId = tempList.get(0);
            groupId = groupId.replace("\"", "");
            groupId = groupId.replace(" ", "");
            tempList.remove(0);

            Timber.i("needSyncCategoryIds >>> tempList = %s, categoryID = %s", tempList.toString(), groupId);

            ApiRequests.syncCategoryIds(SyncManager.getUid(), groupId, tempList.toString(), new JsonCallback() {
                @Override
                public void onResult(JSONObject responseData) {
                    final JSONObject object = responseData;

                    // Category users are stored before the next id is requested, keeping the sync
                    // strictly sequential.
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            syncCategoryUsers(object, true);
                            String arrayString = JsonUtil.getString(object, "client_cmd_id");
                            Timber.i("needSyncCategoryIds >>> responseData arrayString= %s", arrayString);
                            ApiManager.syncCategoryIds(arrayString);
                        }
                    });
                }
            });
        }
    }

    /**
     * 添加多个人到圈图
     * @param groupId
     * @param userIds
     * @param extraData
     */
    public static void addGroupUsers(String groupId, String userIds, String extraData) {
        // A false return from the request call counts as a send failure and posts code 1 right
        // away; otherwise the result code arrives in the callback.
        if (!ApiRequests.addGroupUsers(SyncManager.getUid(), groupId, userIds, extraData, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {
                    // A response without "code" is reported as failure code 1.
                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, responseData.getInt("code"));
                } catch (JSONException e) {
                    com.google.a.a.a.a.a.a_2.a(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, 1);
                }
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, 1);
        }
    }

    /**
     * 处理通知: 用户属性有变化
     * @param object
     */
    public static void dealUserCreateInfo(JSONObject object) {
        Timber.i("dealNotifyUserCreateInfo object = %s", object);

        if (null == object) return;

        String uid = JsonUtil.getString(object, "uid");
        // The key is read as "create_typesde"; a blank SQL string from it means no update is run.
        String create_types = JsonUtil.getString(object, "create_typesde");
        String sql = UserInfoDef.getUpdateCreateTypesSQL(uid, create_types);

        if(!StringUtils2.isBlank(sql)){
            UserInfoDef.update(sql);
        }
    }

    /**
     * 处理通知:删除好友
     * @param data
     * @param isOffline
     */
    public static void dealDeleteFriend(JSONObject data, boolean isOffline) {
        Timber.i("dealNotifyDeleteFriend object = %s, offline = %s", data, isOffline);

        if (null == data) {return;}

        String myuid = JsonUtil.getString(data, "my_uid");

        // The friend row is removed by "my_uid"; this same id also selects the chat history and
        // the person session removed below.
        PersonListDefRelational.deleteDef(myuid);

        //删除跟该好友的聊天记录
        String quotedUid = DatabaseUtils.sqlEscapeString(String.valueOf(myuid));
        PersonChatHistoryListDef.deleteByWhere("fromUId=" + quotedUid
                + " OR " + "toUId=" + quotedUid);

        SessionListUtils.deleteSessionItem(myuid, SessionListDef1.SessionType.SESSION_PERSON);
        if (!isOffline) {
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
        }
        // The category list is refreshed even for offline notices, while the session view is
        // refreshed only for live ones.
        WbEvent.postCode(WbEvent.ActionType.WB_SYNC_CATEGORY_LIST, 200);
    }

    /**
     * 获取某个用户在组织中的关系，没有就返回新建的关系
     * @param uid
     * @param orgId
     * @return
     */
    public static OrgUserListDefRelational getOrgUserRelational(String uid, String orgId) {

        // Never returns null: empty input or no stored row gives a new, empty relation, so callers
        // must not treat the result as proof of membership.
        OrgUserListDefRelational orgUser = new OrgUserListDefRelational();

        if (TextUtils.isEmpty(uid)) {
            return orgUser;
        }

        if (TextUtils.isEmpty(orgId)) {
            return orgUser;
        }

        List<OrgUserListDefRelational> list = OrgUserListDefRelational.findAllByWhere("uid = " + DatabaseUtils.sqlEscapeString(uid) + " AND orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " LIMIT 1");

        if (list != null && list.size() > 0) {
            orgUser = list.get(0);
        }

        return orgUser;
    }

    /**
     * 获取用户头像缩略图地址
     * @param uid
     * @return
     */
    public static String getAvatarThumbnail(String uid) {
        UserInfoDef def = getDbUserInfo(uid);
        if ((def != null) && (!TextUtils.isEmpty(def.getAvatarThumbnailUrl()))) {
            return def.getAvatarThumbnailUrl();
        }
        return "";
    }

    public static List<PersonListDefRelational> getAllPersons() {
        List<PersonListDefRelational> list = PersonListDefRelational.findAll();

        // An empty table gives null rather than an empty list, so callers must check for null.
        if (list != null && list.size() > 0) {
            return list;
        }

        return null;
    }

    /**
     * 给组织添加成员（前台选择联系人列表）
     */
    public static void inviteUsersToGroup(final String uids, String orgid, String text) {
        // Empty input is reported through the same event with code 1, and no request is sent.
        if(TextUtils.isEmpty(orgid) || TextUtils.isEmpty(uids)){
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, 1);
            return;
        }
        ApiRequests.inviteUsersToJoinGroup(SyncManager.getUid(), uids, orgid, text, new JsonCallback(){
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("inviteUsersToJoinGroupApi >>> responseData = %s", responseData);
                String data = "";
                int code = JsonUtil.getInt(responseData, "code");
                if(200 == code){
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray array = JsonUtil.getJsonArray(dataObj, "user_list");
                    if(array != null){
                        // The selected count comes from splitting uids on commas; for example
                        // "a,b,c" with 2 users in user_list gives "3 selected, 2 invited".
                        data = "共选择" + uids.split(",").length + "人，成功发送邀请" + array.length() + "人";
                    }

                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_GROUP_USERS, JsonUtil.getInt(responseData, "code"), data);
            }
        });
    }

    /**
     * 处理通知: 用户信息有变化
     * @param object
     */
    public static void dealUserChange(JSONObject object) {
        Timber.i("dealNotifyUserChange object = %s", object);

        if (object == null) {
            return;
        }

        SyncManager.syncUserDetail(false);

    }

    /**
     * 处理通知：同意添加好友
     * @param object
     * @param isOffline
     */
    public static void dealAgreeAddFriend(JSONObject object, boolean isOffline) {
        Timber.i("dealNotifyAgreeAddFriend object = %s, offline = %s", object, isOffline);

        if (null == object) return;
        String myuid = JsonUtil.getString(object, "my_uid");
        long time = JsonUtil.getLong(object, "time");
        String msgId = JsonUtil.getString(object, "msg_id");
        msgId = TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId;

        JSONObject group_info = JsonUtil.getJsonObject(object, "group_info");
        JSONObject userinfo = JsonUtil.getJsonObject(object, "userinfo");
        int is_no_wb_user = JsonUtil.getInt(object, "is_no_wb_user");
        CategoryListDef categoryListDef = CategoryListDef.parseObject(group_info);
        UserInfoDef def = UserInfoDef.parseBaseObject(userinfo);
        PersonListDefRelational personListDef = PersonListDefRelational.parseObject(userinfo);

        // All three parts must parse; if any is missing, nothing is saved and no event is posted.
        if (categoryListDef == null || def == null || personListDef == null) {
            Timber.i("dealNotifyAgreeAddFriend >>> return");
            return;
        }

        if ((!isUserExist(def.getUid())) && (!TextUtils.equals(def.getUid(), SyncManager.getUid()))) {
            UserInfoDef.saveSafely(def);
        }

        personListDef.setCategoryId(categoryListDef.getCategoryId());
        // The save is keyed on both category and uid, so the same friend can be filed under
        // another category without a clash.
        PersonListDefRelational.saveSafelyByWhere(personListDef, "categoryId = "+DatabaseUtils.sqlEscapeString(String.valueOf(categoryListDef.getCategoryId()))+" AND uid = "+DatabaseUtils.sqlEscapeString(String.valueOf(personListDef.getUid())));

        WbEvent.postCode(WbEvent.ActionType.WB_AGREE_ADD_FRIEND_NOTIFY, 200);

        //给通知列表显示通知
        ContentValues values = new ContentValues();
        values.put("notifyId", def.getUid());
        values.put("msgId", msgId);
        values.put("notifyTitle", def.getNickname());
        values.put("avatarUrl", def.getAvatarUrl());
        values.put("avatarThumbnailUrl", def.getAvatarThumbnailUrl());
        values.put("nofityTime", time);
        values.put("validation", false);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());

        // The wording depends on who sent the request: my_uid equal to the current user means this
        // user asked and the other side accepted.
        if(TextUtils.equals(myuid, SyncManager.getUid()) ){ // 自己发起的添加
            values.put("describe", "[" + def.getNickname() + "]已同意添加您为好友");
        }else{ // 对方发起的添加
            values.put("describe", "您已同意[" + def.getNickname() + "]的好友邀请");
        }

        // A notice or system notification is only shown when is_no_wb_user is 0; the friend record
        // above is saved either way.
        if (is_no_wb_user == 0) {
            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
            //消息会话项处理
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

            if (!isOffline) {
                //系统通知栏显示
                ContentValues vaules = NotificationHelper.buildContentValues(6, "", "", "", def.getNickname(), "已同意添加您为好友", time);
                NotificationHelper.getInstance().notifyAll(vaules);
                //刷新会话列表
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
            } else {
                SyncManager.addOfflineUnreadCount("dealNotifyAgreeAddFriend", isOffline);
            }
        }

    }

    /**
     * 获取用户在某个组织中的OrgUserListDefRelational关系，如没有，则创建
     * @param uid
     * @param orgId
     * @return
     */
    public static OrgUserListDefRelational getOrgUserOrNew(String uid, String orgId) {
        // Unlike getOrgUserRelational, empty input gives null here, while a missing row still
        // gives a new empty relation.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }

        List<OrgUserListDefRelational> list = OrgUserListDefRelational.findAllBySql("SELECT * FROM org_user_list_def_relational WHERE uid = " + DatabaseUtils.sqlEscapeString(uid) + " AND orgId = " + DatabaseUtils.sqlEscapeString(orgId) + " LIMIT 1");

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return new OrgUserListDefRelational();
    }

    /**
     * 获取用户显示的名字(如有备注则显示备注，无备注则显示用户自己的昵称)
     * @param uid
     * @return
     */
    public static String getUserDisplayName(String uid) {
        String remark = getPersonRemark(uid);
        // A non-empty personal remark wins over the user's nickname.
        return TextUtils.isEmpty(remark) ? getUserNickname(uid) : remark;
    }

    /**
     * 获取当前用户所在的组织ID列表
     * @return
     */
    public static List<String> getOrgIds() {
        List<String> orgIds = new ArrayList<String>();
        // Ids keep the order of the stored relations; no relations gives an empty list, never
        // null.
        List<OrgUserListDefRelational> orgUserList = getOrgUserRelationsByUid(SyncManager.getUid());

        if (orgUserList != null && orgUserList.size() > 0) {
            for (OrgUserListDefRelational orgUser : orgUserList) {
                orgIds.add(orgUser.getOrgId());
            }
        }

        return orgIds;
    }

    /**
     * 修改群用户备注信息
     */
    public static void changeGroupUserRemark(String groupId, final String uid, String content) {

        // A false return from the request call counts as a send failure and posts code 1 without
        // waiting for a callback.
        if (!ApiRequests.changeGroupUserRemark(SyncManager.getUid(), groupId, uid, content, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                AppLogger.log("changeGroupUserRemarkApi", responseData.toString());
                JsonUtil.getInt(responseData, "code", 0);
                // A response without "code" is reported as code 1; the result of the line above is
                // not used.
                WbEvent.postCode(WbEvent.ActionType.WB_CHANGE_GROUP_USER_REMARK, JsonUtil.getInt(responseData, "code", 1));
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_CHANGE_GROUP_USER_REMARK, 1);
        }
    }

}
