package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 微邦相关的Def的处理
 */

public class ApiManager {

    public static final String TAG = ApiManager.class.getSimpleName();

    /**
     * Wraps a value as a quoted SQL string literal, escaping embedded quotes, for all WHERE
     * clauses built in this class. String.valueOf turns a null into the four-letter text "null",
     * so a null id matches the literal string rather than SQL NULL.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static void handleOrgUserStatusNotify(final JSONObject msgContent, boolean isOfflineMsg) {

        Timber.i("dealNotifyOrgUserStatus" + " object = %s, offline = %s", msgContent, isOfflineMsg);

        if (null == msgContent) {
            return;
        }

        String orgId = JsonUtil.getString(msgContent, "org_id");
        String toUpdateUserId = JsonUtil.getString(msgContent, "uid");
        ContentValues values = OrgUserListDefRelational.getUpdateContentValues(msgContent);

        OrgUserListDefRelational.updateContentValues(orgId, toUpdateUserId, values);

        WbEvent.postCode(WbEvent.ActionType.WB_ORG_USER_STATUS, 200);

        //如果组织用户等级有变化，则拉取一下名单列表
        if (msgContent.has("org_user_level")) {
            fetchOrgUserMobiles(orgId);
        }
    }


    public static void deleteOrgNotice(final String boardId, final String orgId) {

        // Posts code 1 as a local failure without calling the server.
        if (TextUtils.isEmpty(boardId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_NOTICE_BOARD, 1);
            return;
        }

        final String myUid = SyncManager.getUid();

        ApiRequests.deleteOrgNoticeBoard(myUid, myUid, boardId, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("deleteOrgNoticeApi" + " responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The local notice is removed only on a 200 reply; the event is posted for every
                // reply so the caller learns both success and failure along with the "ds" text.
                if (200 == code) {
                    deleteOrgNoticeBoard(boardId);
                }
                String descStr = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_NOTICE_BOARD, code, descStr);
            }
        });


    }

    public static void handleOrgUserAuthorityNotify(final JSONObject msgContent, boolean isOfflineMsg) {

        Timber.i("dealNotifyOrgUserAuthority" + " object = %s, offline = %s", msgContent, isOfflineMsg);

        if (null == msgContent) {
            return;
        }

        String org_id = JsonUtil.getString(msgContent, "org_id");
        String uid = JsonUtil.getString(msgContent, "uid");
        long modify_time = JsonUtil.getLong(msgContent, "modify_time");

        OrgRelationDef orgUserAuthorityDef = OrgRelationDef.parseObject(uid, org_id, org_id, msgContent);
        OrgRelationDef.save(orgUserAuthorityDef);

        WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_INFO, 200);

        boolean isMyself = TextUtils.equals(uid, SyncManager.getUid());
        if (isMyself) {
            WbEvent.postAction(WbEvent.ActionType.HOME_ORG_USER_AUTHORITY);
        }
    }

    public static boolean isUserExist(String uid) {
        if (TextUtils.isEmpty(uid)) return false;
        String sql = "SELECT 1 FROM user_info_list WHERE uid = " + sqlString(uid) + " LIMIT 1";
        List<UserInfoDef> list = UserInfoDef.findAllBySql(sql);
        return list != null && list.size() > 0;
    }

    public static void handleOrgInfoNotify(JSONObject contentObj, boolean isOfflineMsg) {
        Timber.i("dealNotifyOrgInfo" + " object = %s, offline = %s", contentObj, isOfflineMsg);

        if (null == contentObj) {
            return;
        }

        String org_id = JsonUtil.getString(contentObj, "org_id");
        String myUid = JsonUtil.getString(contentObj, "my_uid");

        String avatarThumUrl = JsonUtil.getString(contentObj, "org_avatar_breviary_img_url");

        //更新业务关系实体
        OrgRelationDef relationDef = OrgRelationDef.parseObject(myUid, org_id, org_id, JsonUtil.getJsonObject(contentObj, "org_user_authority"));
        OrgRelationDef.save(relationDef);

        // An empty update fragment means no org-list columns changed; then the phone-visibility
        // check and sync event are skipped, though the relation above is already saved.
        String updateSql = OrgListDef.getUpdateSQL(contentObj);
        if (!TextUtils.isEmpty(updateSql)) {
            String sql = "UPDATE org_list"
                    + " SET " + updateSql + " WHERE orgId = " + sqlString(org_id);
            OrgListDef.update(sql);

            //phone_visible 控制企业通讯录号码是否对所有人可见
            //如果此字段为(OrgPhoneVisibleType.OPEN)即为全员可见，那么就需要拉取通讯录名单列表

            if (contentObj.has("phone_visible")) {
                int phoneVisible = JsonUtil.getInt(contentObj, "phone_visible");
                // Compares against the enum ordinal, so reordering OrgPhoneVisibleType changes
                // which server value counts as open.
                if (OrgListDef.OrgPhoneVisibleType.OPEN.ordinal() == phoneVisible) {
                    fetchOrgUserMobiles(org_id);
                }
            }

            WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_INFO, 200);
        }

        // The org session's avatar is refreshed only when both the thumbnail url and org id are
        // present.
        if (!TextUtils.isEmpty(avatarThumUrl) && !TextUtils.isEmpty(org_id)) {
            ContentValues updateCv = new ContentValues();
            updateCv.put("avatarThumUrl", avatarThumUrl);
            SessionListDef1.updateSessionValues(org_id, SessionListDef1.SessionType.SESSION_ORG, updateCv);
        }
    }

    public static boolean isPersonExist(String uid){
        if (TextUtils.isEmpty(uid)) return false;
        String sql = "SELECT 1 FROM person_list_def_relational WHERE uid = " + sqlString(uid) + " LIMIT 1";
        List<PersonListDefRelational> list = PersonListDefRelational.findAllBySql(sql);
        return list != null && list.size() > 0;
    }

    public static boolean isGroupUserExist(String uid,String groupId) {
        if (TextUtils.isEmpty(uid)) return false;
        String sql;
        if (TextUtils.isEmpty(groupId)) {
            sql = "SELECT 1 FROM Group_User_List_Def_Relational WHERE uid = " + sqlString(uid) + " LIMIT 1";
        } else {
            sql = "SELECT 1 FROM Group_User_List_Def_Relational WHERE uid = " + sqlString(uid) + " AND groupId = " + sqlString(groupId) + " LIMIT 1";
        }
        List<GroupUserListDefRelational> list = GroupUserListDefRelational.findAllBySql(sql);
        return list != null && list.size() > 0;
    }

    public static PersonChatHistoryListDef getPersonLastChatHistory(String objUid){
        if (TextUtils.isEmpty(objUid)) return null;
        String whereSql;
        // For the user's own uid only self-to-self messages count; for anyone else a message in
        // either direction counts, newest first.
        if (TextUtils.equals(objUid, SyncManager.getUid())) {
            whereSql = "(fromUId = " + sqlString(objUid)
                    + " AND toUId = " + sqlString(objUid) + ")" + " ORDER BY msgTime DESC LIMIT 1";
        } else {
            whereSql = "(fromUId = " + sqlString(objUid)
                    + " OR toUId = " + sqlString(objUid) + ")" + " ORDER BY msgTime DESC LIMIT 1";
        }
        AppLogger.log(TAG, whereSql);
        List<PersonChatHistoryListDef> hisDefList = PersonChatHistoryListDef.findAllByWhere(whereSql);

        if (null != hisDefList && hisDefList.size() > 0) {
            return hisDefList.get(0);
        }
        return null;
    }

    public static String getGroupUserDisplayName(String objUid,String groupId){
        GroupUserListDefRelational relationalDef = getGroupUserRelational(objUid, groupId);

        String nickName = "";
        if (null != relationalDef) {
            nickName = relationalDef.getGroupRemark();
        }

        // A group remark that is empty or null-text falls back to the user's general display name.
        if (StringUtils2.isEmptyOrNullText(nickName)) {
            nickName = getUserDisplayName(objUid);
        }
        return nickName;
    }

    public static void handleOrgChatModeChangedNotify(JSONObject contentObj, boolean isOfflineMsg) {
        Timber.i("dealNotifyOrgChatModeChanged" + " object = %s, offline = %s", contentObj, isOfflineMsg);

        if (null == contentObj) {
            return;
        }

        String org_id = JsonUtil.getString(contentObj, "org_id");
        long time = JsonUtil.getLong(contentObj, "time");

        String strSql = "UPDATE org_list"
                + " SET chatMode = "
                + JsonUtil.getInt(contentObj, "chat_mode", OrgListDef.OrgChatMode.NONE.ordinal())
                + ", modeifiedTime = " + time
                + " WHERE orgId = " + sqlString(org_id);

        Timber.i("dealNotifyOrgChatModeChanged" + " strSql = %s", strSql);
        OrgListDef.update(strSql);

        WbEvent.postCode(WbEvent.ActionType.WB_CHAT_MODE_IN_ORG, 200);
    }

    public static GroupUserListDefRelational getGroupUserRelational(String objUid, String groupId){
        if(TextUtils.isEmpty(objUid)) return null;
        if (TextUtils.isEmpty(groupId)) return null;

        // LIMIT 1 is appended to the where text, relying on the finder to place it at the end of
        // the query.
        String strWhere = "uid = " + sqlString(objUid)
                + " AND groupId = " + sqlString(groupId) + " LIMIT 1";

        List<GroupUserListDefRelational> defList = GroupUserListDefRelational.findAllByWhere(strWhere);

        if (null != defList && defList.size() > 0) {
            return defList.get(0);
        }

        return null;
    }

    public static PersonChatHistoryListDef getLastFriendChatHistory(String objUid){
        if (TextUtils.isEmpty(objUid)) return null;

        // Only messages sent by objUid to the current user are considered, unlike
        // getPersonLastChatHistory which takes both directions.
        String strWhere = "fromUId = " + sqlString(objUid)
                + " AND toUId = " + sqlString(SyncManager.getUid())
                + " ORDER BY msgTime DESC LIMIT 1";

        Timber.i("getLastFriendPersionChatHistoryListDef" + " strwhere = %s", strWhere);

        List<PersonChatHistoryListDef> defList = PersonChatHistoryListDef.findAllByWhere(strWhere);

        if (null != defList && defList.size() > 0) {
            return defList.get(0);
        }

        return null;
    }

    public static void handleTransferOrgUserAuthorityNotify(JSONObject contentObj, boolean isOfflineMsg) {

        Timber.i("dealNotifyTransferOrgUserAuthority" + " object = %s, offline = %s", contentObj, isOfflineMsg);

        if (null == contentObj) {
            return;
        }

        String myUid = JsonUtil.getString(contentObj, "my_uid");
        String optUid = JsonUtil.getString(contentObj, "opt_uid");

        String orgId = JsonUtil.getString(contentObj, "org_id");
        long time = JsonUtil.getLong(contentObj, "time");

        // Ownership transfer: my_uid becomes system manager and opt_uid becomes super admin, both
        // stamped with the notify time; the two updates are independent and neither checks that
        // the row exists.
        String strSqlMy = "UPDATE org_user_list_def_relational"
                + " SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()
                + ", modifyTime = " + time
                + " WHERE orgId = " + sqlString(orgId)
                + " AND uid = " + sqlString(myUid);
        Timber.i("dealNotifyTransferOrgUserAuthority" + " strSqlMy = %s", strSqlMy);
        OrgUserListDefRelational.update(strSqlMy);

        String strSqlOpt = "UPDATE org_user_list_def_relational"
                + " SET orgUserLevel = " + OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                + ", modifyTime = " + time
                + " WHERE orgId = " + sqlString(orgId)
                + " AND uid = " + sqlString(optUid);
        Timber.i("dealNotifyTransferOrgUserAuthority" + " strSqlOpt = %s", strSqlOpt);
        OrgUserListDefRelational.update(strSqlOpt);


        // 拉取通讯录名单列表
        fetchOrgUserMobiles(orgId);

        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_TRANSFER_USER_AUTHORITY_IN_ORG,
                200, "", orgId);
    }

    /**
     * Same as getLastMessageSummary except a sender prefix is added: "我: " for own messages, the
     * nickname for others when one is known.
     */
    public static String getLastMessageDesc(String uid){
        if(TextUtils.isEmpty(uid)) return "";

        PersonChatHistoryListDef lastHis = getPersonLastChatHistory(uid);
        if (null != lastHis) {
            // A revoked message shows its stored revoke text, else a default wording that depends
            // on whether the current user sent it.
            if (lastHis.isRevoke()) {
                if (!TextUtils.isEmpty(lastHis.getRevokeText())) {
                    return lastHis.getRevokeText();
                } else {
                    return TextUtils.equals(lastHis.getFromUId(), SyncManager.getUid()) ? "您已撤回了该条消息" : "该消息已被撤回";
                }
            }

            if (TextUtils.equals(lastHis.getFromUId(), SyncManager.getUid())) {
                return "我: " + lastHis.getSessionDesc();
            } else {
                String nickName = getUserDisplayName(uid);
                if (!TextUtils.isEmpty(nickName)) {
                    return nickName + ": " + lastHis.getSessionDesc();
                } else {
                    return lastHis.getSessionDesc();
                }
            }
        }
        return "";
    }
    public static void agreeGroupInvite(String groupId, String inviteId){
        if (TextUtils.isEmpty(inviteId) || TextUtils.isEmpty(groupId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_AGREE_INVITE_BY_GROUP, 1);
            return;
        }

        ApiRequests.agreeQunInviteBySafe(SyncManager.getUid(), groupId, inviteId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("agreeInviteByGroupSafeApi >>> responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject contentObj = JsonUtil.getJsonObject(responseData, "data");
                    //群组信息
                    JSONObject gObj = JsonUtil.getJsonObject(contentObj, "qun_info");
                    //群成员集合
                    JSONArray guArray = JsonUtil.getJsonArray(contentObj, "qun_user_list");

                    GroupListDef gDef = GroupListDef.parseObject(gObj);
                    List<UserInfoDef> uList = UserInfoDef.parseBaseArray(guArray);
                    List<GroupUserListDefRelational> guList = GroupUserListDefRelational.parseArray(guArray);

                    String gid = "";
                    if (null != gDef && !TextUtils.isEmpty(gDef.getGroupId())) {
                        gid = gDef.getGroupId();
                        GroupListDef.saveSafely(gDef);
                    }
                    //人员保存
                    if (null != uList && uList.size() > 0) {
                        for (UserInfoDef personDef : uList) {
                            // Users already stored locally are not overwritten by the invite's
                            // base user info.
                            if (!isUserExist(personDef.getUid())) {
                                UserInfoDef.saveSafely(personDef);
                            }
                        }
                    }
                    //群成员保存
                    if (null != guList && guList.size() > 0 && !TextUtils.isEmpty(gid)) {
                        for (GroupUserListDefRelational gUListDef : guList) {
                            gUListDef.setGroupId(gid);
                            GroupUserListDefRelational.saveSafetyDef(gUListDef);
                        }
                    }
                    // gDef is dereferenced even when parsing failed; the null checks above only
                    // guard the save, not this call.
                    onGroupUsersSynced(gDef.getGroupId());
                }

                // The event always carries the server code, including failures, so listeners see
                // every outcome.
                WbEvent.postCode(WbEvent.ActionType.WB_AGREE_INVITE_BY_GROUP, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    public static void handleRecallPhoneNotify (final JSONObject msgContent, boolean isOfflineMsg) {

        Timber.i("dealNotifyRecallPhoneMsg: object = %s, offline = %s", msgContent, isOfflineMsg);

        if (null == msgContent) {
            return;
        }

        //消息id
        String _id = JsonUtil.getString(msgContent, "_id");
        String myUid = JsonUtil.getString(msgContent, "my_uid");
        String optUid = JsonUtil.getString(msgContent, "opt_uid");

        // call_status: 1 - 正在通话，2 - 电话已经结束
        long call_start_time = JsonUtil.getLong(msgContent, "call_start_time");
        long call_duration = JsonUtil.getLong(msgContent, "call_duration");
        int call_status = JsonUtil.getInt(msgContent, "call_status");

        //通话发起人昵称
        String myUserName = JsonUtil.getString(JsonUtil.getJsonObject(msgContent, "my_user_info"), "nickname");
        String recallPhoneDescription = JsonUtil.getString(msgContent, "recall_phone_description");

        Timber.i("myUserName = %s, recallPhoneDescription = %s", myUserName, recallPhoneDescription);
        if (StringUtils2.isBlank(recallPhoneDescription)) {
            recallPhoneDescription = myUserName;
        }
        String call_entp_enter_id = JsonUtil.getString(msgContent, "enter_id");
        String call_entp_enter_name = JsonUtil.getString(msgContent, "enter_name");
        int call_entp_enter_type = JsonUtil.getInt(msgContent, "enter_type");
        int call_entp_enter_type_gte_14 = JsonUtil.getInt(msgContent, "enter_type_gte_14");

        // Both enter_type fields are read and the larger one wins, so a value carried only in
        // enter_type_gte_14 (e.g. 15 while enter_type is 0) is the one stored; a missing field
        // reads as whatever JsonUtil.getInt defaults to.
        int enterType = call_entp_enter_type_gte_14 > call_entp_enter_type ? call_entp_enter_type_gte_14 : call_entp_enter_type;

        // A call record needs a non-empty recallId for the delete-then-append below; without a
        // server id a random UUID is used, so such records can never be matched and replaced by a
        // later notify.
        if (TextUtils.isEmpty(_id)) {
            _id = UUID.randomUUID().toString();
        }
        CallRecordDef callRecordDef = new CallRecordDef();
        callRecordDef.setRecallId(_id);
        callRecordDef.setDescribe("会议电话");
        callRecordDef.setCallInTime(call_start_time);
        callRecordDef.setCallDuration(call_duration);
        callRecordDef.setCallType(CallRecordDef.CallType.CALL_RECALL.ordinal());
        callRecordDef.setEnterId(call_entp_enter_id);
        callRecordDef.setEnterName(call_entp_enter_name);
        callRecordDef.setEnterType(enterType);
        callRecordDef.setUnRead(0);

        // call_status 1 maps to in progress and 2 to succeeded; any other value leaves the result
        // type at its default.
        if (1 == call_status) {
            callRecordDef.setCallResultType(CallRecordDef.CallResultType.CALL_PROGRESS.ordinal());
        } else if (2 == call_status) {
            callRecordDef.setCallResultType(CallRecordDef.CallResultType.CALL_SUCCEED.ordinal());
        }

        // When the current user is my_uid the counterpart is opt_uid and the record is outgoing
        // and marked unread 1; otherwise my_uid is the counterpart and the record is incoming with
        // unread 0.
        if (TextUtils.equals(myUid, SyncManager.getUid())) {
            callRecordDef.setUnRead(1);
            callRecordDef.setUid(optUid);
            callRecordDef.setCallInOrOut(CallRecordDef.CallInOrOut.CALL_OUT.ordinal());

        } else {
            callRecordDef.setUid(myUid);
            callRecordDef.setCallInOrOut(CallRecordDef.CallInOrOut.CALL_IN.ordinal());

            /**
             * 如果为正在通话
             */
            if (1 == call_status && !isOfflineMsg) {
                WbEvent.postCodePayload(WbEvent.ActionType.WB_RECALL_PHONE_CALLING, 200, recallPhoneDescription);

                ContentValues noticeCv = NotificationHelper.buildContentValues(8,
                        "", "",
                        "", "会议助手",
                        myUserName + "将向您拨打会议电话",
                        TimeUtils.getCurrentTimeMillis());
                NotificationHelper.getInstance().notifyAll(noticeCv);
            }
        }
        // Fetches the counterpart's profile only when it is unknown locally and is not the current
        // user; the null callback means the result is not reported here.
        if (!TextUtils.isEmpty(callRecordDef.getUid()) && !isUserExist(callRecordDef.getUid()) && !TextUtils.equals(callRecordDef.getUid(), SyncManager.getUid())) {
            getUserInfo(callRecordDef.getUid(), (JsonCallback) null);
        }

        // Must be computed before the delete below, since the delete removes the very row this
        // check could find.
        boolean isHaveExistHistories = CallRecordDef.hasExistInCallRecords(callRecordDef);

        Timber.i("dealNotifyRecallPhoneMsg UnRead-->%s,hasExist-->%s,_id-->%s",
                callRecordDef.getUnRead(), isHaveExistHistories, _id);

        //数据库防重复，如果存在，就先删除
        CallRecordDef.deleteByWhere("callType = " + CallRecordDef.CallType.CALL_RECALL.ordinal() + " AND "
                + "recallId = " + sqlString(_id));

        CallRecordDef.appendCallRecordItem(callRecordDef, isHaveExistHistories);

        SyncManager.addOfflineUnreadCount("dealNotifyRecallPhoneMsg", isOfflineMsg);
    }

    public static String getLastMessageSummary(String uid){
        if(TextUtils.isEmpty(uid)) return "";

        PersonChatHistoryListDef lastHis = getPersonLastChatHistory(uid);
        if (null != lastHis) {
            if (lastHis.isRevoke()) {
                if (!TextUtils.isEmpty(lastHis.getRevokeText())) {
                    return lastHis.getRevokeText();
                } else {
                    return TextUtils.equals(lastHis.getFromUId(), SyncManager.getUid()) ? "您已撤回了该条消息" : "该消息已被撤回";
                }
            } else {
                if (TextUtils.equals(lastHis.getFromUId(), SyncManager.getUid())) {
                    return lastHis.getSessionDesc();
                } else {
                    return lastHis.getSessionDesc();
                }
            }
        }
        return "";
    }
    public static void deleteActionUserRelational(String actionId, String uid) {
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(uid)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("w_actionId", actionId);
        values.put("w_uid", uid);
        // keyword "AND" tells getWhereSQL to join the two w_ conditions with AND, so only the one
        // action-user pair is deleted.
        values.put("keyword", "AND");

        String whereSQL = ActionUserRelationalListDef.getWhereSQL(values);
        ActionUserRelationalListDef.deleteByWhere(whereSQL);
    }

    /**
     * 处理通知过来的钱包支付结果消息
     */
    public static void handleWalletOrderResultNotify (final JSONObject msgContent, boolean isOfflineMsg) {

        Timber.i("dealNotifyWalletOrderResultMsg: object = %s, offline = %s", msgContent, isOfflineMsg);

        if (null == msgContent) {
            return;
        }

        //保存用户关联的账户信息
        JSONObject relationAccountInfo = JsonUtil.getJsonObject(msgContent, "relation_account_info");
        AccountInfoDef accountInfoDef = AccountInfoDef.parseObject(relationAccountInfo);
        // Nothing is stored unless the related account parses with an account id; trade and
        // preferential data both depend on it.
        if (null != accountInfoDef && !TextUtils.isEmpty(accountInfoDef.getAccountId())) {
            AccountInfoDef.AccountType.getType(accountInfoDef.getAccountType());
            /**
             * 保存更新用户账户信息
             */
            AccountInfoDef.saveSafelyByWhere(accountInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(accountInfoDef.getRelationId(), accountInfoDef.getAccountType())));

            //保存订单消息
            TradeListDef tradeDef = TradeListDef.parseObject(msgContent);

            if (null != tradeDef && !TextUtils.isEmpty(tradeDef.getOrderId())) {

                // An existing order is updated in place and keeps its stored relation and type;
                // only a new order takes them from the account.
                if (hasTradeOrder(tradeDef.getOrderId())) {
                    TradeListDef.update(tradeDef, "orderId = " + sqlString(tradeDef.getOrderId()));
                } else {
                    tradeDef.setRelationId(accountInfoDef.getRelationId());
                    tradeDef.setAccountType(accountInfoDef.getAccountType());
                    TradeListDef.save(tradeDef);
                }

                // The preferential is attached only to the posted event object and is not saved
                // with the trade.
                tradeDef.preferentialDef = PreferentialDef.parseObject(JsonUtil.getJsonObject(msgContent, "current_preferential"));
                /**
                 * 通知显示钱包账户信息
                 */
                WbEvent.postCodePayload(WbEvent.ActionType.WB_ACCOUNT_INFO_NOTIFY, 200, tradeDef);

            } else {
                tradeDef = new TradeListDef();
            }

            /**
             * 更新对应的用户账户优惠史
             *
             * 规则如下：
             * 1. 本地所有该用户的账户的优惠信息，按服务器的方法，做重新覆盖操作。
             * 2. 即是：先删除该账户的优惠信息，重新从新的数据进行更新保存。
             */
            PreferentialDef.deleteDefs(accountInfoDef.getRelationId(), accountInfoDef.getAccountType());

            List<PreferentialDef> preferentialDefs = PreferentialDef.parseArray(JsonUtil.getJsonArray(relationAccountInfo, "preferentials"));
            if (null != preferentialDefs && preferentialDefs.size() > 0) {
                for (PreferentialDef preferentialDef : preferentialDefs) {
                    preferentialDef.setRelationId(accountInfoDef.getRelationId());
                    preferentialDef.setAccountType(accountInfoDef.getAccountType());

                    PreferentialDef.insertDef(preferentialDef);
                }
            }

        }
    }
    public static long getLastMessageTime(String uid){
        // With no uid or no history the current time is returned, so such entries sort as the
        // newest.
        if(TextUtils.isEmpty(uid)) return TimeUtils.getCurrentTimeMillis();
        PersonChatHistoryListDef lastHis = getPersonLastChatHistory(uid);
        if (null != lastHis) {
            return lastHis.getMsgTime();
        }
        return TimeUtils.getCurrentTimeMillis();
    }

    public static void disbandOrgActions(String orgId,String uid){
        if(!TextUtils.isEmpty(orgId)){
            List<ActionListDef> actionInDbs = ActionListDef.getDbActionListByOrgId(orgId);
            // The disband event is posted only when the org had at least one stored action.
            if (null != actionInDbs && actionInDbs.size() > 0) {
                for (ActionListDef actionListDef : actionInDbs) {
                    deleteActionUserRelational(actionListDef.getActionId(), uid);
                }
                WbEvent.postCode(WbEvent.ActionType.WB_DISBAND_ACTION, 200);
            }
        }
    }
}
