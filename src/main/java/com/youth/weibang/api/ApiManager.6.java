package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * API的封装处理类
 *
 */
public class ApiManager {

    public static final String TAG;

    /**
     * Escapes any value as a quoted SQL literal before it is spliced into raw SQL; String.valueOf
     * turns null into the four-letter text "null", so a null id matches that literal rather than
     * SQL NULL.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Applies a full org member sync response. Nothing is written unless code is 200; clearFirst
     * drops the org's existing member relations first, so the response replaces the list instead
     * of merging into it.
     */
    public static void orgUsersAllSyncApiResult(JSONObject responseData, boolean clearFirst) {
        if (200 == JsonUtil.getInt(responseData, "code")) {
            JSONObject dataObj      = JsonUtil.getJsonObject(responseData, "data");
            String orgId            = JsonUtil.getString(dataObj, "org_id");
            if (clearFirst) OrgUserListDefRelational.deleteDefs(orgId);

            JSONArray usersArray    = JsonUtil.getJsonArray(dataObj, "org_users");

            if (null != usersArray && usersArray.length() > 0) {
                Timber.i("orgUsersAllSyncApiResult >>> begin size = %s", usersArray.length());

                // More than 20 users are written in one transaction, so 21 users cost one commit
                // instead of 21. Small lists skip it, and begin and end must stay paired under the
                // same flag.
                final boolean needTransaction = usersArray.length() > 20;
                if (needTransaction) DbHelper.beginTransaction();

                for (int i = 0; i < usersArray.length(); i++) {
                    JSONObject userObject           = JsonUtil.getJsonObject(usersArray, i);

                    UserInfoDef userInfoDef         = UserInfoDef.parseBaseObject(userObject);
                    // The current user is never overwritten from an org list, and users already
                    // stored are kept as they are, so only new uids are inserted.
                    if (null != userInfoDef
                            && !TextUtils.isEmpty(userInfoDef.getUid())
                            && !TextUtils.equals(userInfoDef.getUid(), SyncManager.getUid())
                            && !isUserExist(userInfoDef.getUid())) {

                        UserInfoDef.save(userInfoDef);
                    }

                    // The membership row is saved even when the user row was skipped, because
                    // membership is per org while user info is shared.
                    OrgUserListDefRelational orgUserDef = OrgUserListDefRelational.parseObject(userObject);
                    if (null != orgUserDef && !TextUtils.isEmpty(orgUserDef.getUid())) {
                        orgUserDef.setOrgId(orgId);
                        OrgUserListDefRelational.saveSafelyDef(orgUserDef);
                    }
                }

                if (needTransaction) {
                    DbHelper.setTransactionSuccessful();
                    DbHelper.endTransaction();
                }

            }

            // Top sequence settings are applied even when the member array is empty, so the
            // ordering still follows the response.
            OrgUserListDefRelational.parseTopSeqArray(orgId, JsonUtil.getJsonArray(dataObj, "user_top_seqs"));
        }

        Timber.i("orgUsersAllSyncApiResult >>> end");

    }

    /**
     * Sends profile changes and, on success, updates the local row with the same fields. The event
     * always fires with the server code, or with 1 on any exception.
     */
    public static void updateUserInfoApi(final HashMap<String, String> params) {
        ApiRequests.updateUserInfo(SyncManager.getUid(), params, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {

                    if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                        JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                        String uid       = JsonUtil.getString(dataObj, "uid");
                        long modifyTime  = JsonUtil.getLong(dataObj, "modify_time");

                        // A missing or zero modify_time from the server falls back to local time,
                        // so the row still gets a nonzero change stamp.
                        if (0 == modifyTime) {
                            modifyTime = TimeUtils.getCurrentTimeMillis();
                        }

                        if (!TextUtils.isEmpty(uid)) {
                            // The SET clause is built from the request params rather than the
                            // response, so the local row mirrors what was sent, plus modify_time.
                            JSONObject paramsJson = new JSONObject(params);
                            paramsJson.put("modify_time", modifyTime);
                            String strParam = UserInfoDef.getUpdateSQL(paramsJson);

                            Timber.i("updateUserInfoApi strSQl = %s", strParam);

                            if (!TextUtils.isEmpty(strParam)) {
                                String strSQL = "UPDATE user_info_list SET " + strParam + " WHERE uid = " + sqlQuote(uid);
                                Timber.i("updateUserInfoApi strSQl = %s", strSQL);
                                UserInfoDef.update(strSQL);
                            }

                        }


                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_USER_INFO_UPDATE, JsonUtil.getInt(responseData, "code", 1));

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);

                    WbEvent.postCode(WbEvent.ActionType.WB_USER_INFO_UPDATE, 1);
                }
            }
        });
    }

    /**
     * Writes the users and org memberships from an "org_users" array. Uses a transaction above 20
     * entries, checked with the same condition at the start and the end.
     */
    public static void parseOrgUsers(JSONObject responseData, String orgId) {
        JSONArray usersArray = JsonUtil.getJsonArray(responseData, "org_users");

        // 用户较多时使用事务
        if (null != usersArray && usersArray.length() > 20) {
            DbHelper.beginTransaction();
        }

        List<UserInfoDef> userDefs = UserInfoDef.parseBaseArray(usersArray);
        List<OrgUserListDefRelational> orgUserDefs = OrgUserListDefRelational.parseArray(usersArray);

        if (null != userDefs && userDefs.size() > 0) {
            for (UserInfoDef userDef : userDefs) {
                // New users other than the current user are inserted in full. Existing users and
                // the current user only get their create types refreshed, so local profile data is
                // kept.
                if (!isUserExist(userDef.getUid()) && !TextUtils.equals(userDef.getUid(), SyncManager.getUid())) {
                    UserInfoDef.saveSafely(userDef);
                    continue;
                }

                // 已存在的用户只更新创建类型
                String strSQL = UserInfoDef.getUpdateCreateTypesSQL(userDef.getUid(), userDef.getCreateTypes());
                if (!StringUtils2.isEmpty(strSQL)) {
                    UserInfoDef.update(strSQL);
                }
            }
        }

        if (null != orgUserDefs && orgUserDefs.size() > 0) {
            for (OrgUserListDefRelational orgUserDef : orgUserDefs) {
                orgUserDef.setOrgId(orgId);
                OrgUserListDefRelational.saveSafelyDef(orgUserDef);
            }
            // Any membership in the response marks the current user as belonging to an org.
            UserInfoDef.update("UPDATE user_info_list SET isOrg = 1 WHERE uid = " + sqlQuote(SyncManager.getUid()));
        }

        if (null != usersArray && usersArray.length() > 20) {
            DbHelper.setTransactionSuccessful();
            DbHelper.endTransaction();
        }
    }


    /**
     * Handles a server notice that users were added to an org. A reset notice replaces the whole
     * member list; otherwise users are merged in. The org management info is fetched afterwards in
     * both cases.
     */
    public static void dealNotifyAddUsersToOrg(JSONObject responseData, String notifyName, boolean onlyEvent) {
        Timber.i("dealNotifyAddUsersToOrg object = %s, notify = %s", responseData, notifyName);
        if (null == responseData) return;

        // 保存组织
        JSONObject orgObj = JsonUtil.getJsonObject(responseData, "org_info");
        OrgListDef orgListDef = OrgListDef.parseObject(orgObj);

        if (null == orgListDef || TextUtils.isEmpty(orgListDef.getOrgId())) return;
        // A reset wipes the org's memberships before parsing, so members missing from the notice
        // are removed.
        if (TextUtils.equals(notifyName, "notify_org_reset_users")) {
            OrgUserListDefRelational.deleteDefs(orgListDef.getOrgId());

            if (!OrgListDef.isOrgExist(orgListDef.getOrgId())) OrgListDef.saveSafely(orgListDef);

            parseOrgUsers(responseData, orgListDef.getOrgId());

            if (!onlyEvent) {
                WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_LIST, 200);
            }

        } else {
            if (!OrgListDef.isOrgExist(orgListDef.getOrgId())) OrgListDef.saveSafely(orgListDef);

            JSONArray usersArray = JsonUtil.getJsonArray(responseData, "org_users");
            boolean isAddMySelf = false;
            if (null != usersArray && usersArray.length() > 0) {
                for (int i = 0; i < usersArray.length(); i++) {
                    JSONObject obj = JsonUtil.getJsonObject(usersArray, i);
                    String uid = JsonUtil.getString(obj, "uid");
                    // If the current user is among the added users, the local data may lack the
                    // org entirely, so a full member sync is asked for instead of parsing just
                    // this partial list.
                    if (TextUtils.equals(uid, SyncManager.getUid())) {
                        isAddMySelf = true;
                    }
                }
            }

            Timber.i("dealNotifyAddUsersToOrg isAddMySelf = %s", isAddMySelf);
            if (isAddMySelf) {
                syncOrgUserList(orgListDef.getOrgId());
            } else {
                parseOrgUsers(responseData, orgListDef.getOrgId());

                if (!onlyEvent) {
                    WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_LIST, 200);
                }
            }

        }

        // 获取组织的管理信息
        OrgApi.getManageOrgInfo(SyncManager.getUid(), orgListDef.getOrgId());
    }

    /**
     * Rebuilds the local contact book from the login contact response. All other users, categories
     * and action groups are cleared and rewritten inside one transaction; syncs of the listed ids
     * are started after it commits.
     */
    public static void parseContactsList(JSONObject responseData) {
        Timber.i("parseContactsList >>> begin");

        if (null == responseData) return;

        // 记录已保存用户的uid，避免重复保存
        ContentValues allUidValues              = new ContentValues();
        // Seeding the set with the current uid keeps the user's own row from being saved again by
        // any sub-parser.
        allUidValues.put(SyncManager.getUid(), "");

        DbHelper.beginTransaction();

        // 删除所有旧的数据（除自己之外）再保存
        UserInfoDef.deleteByWhere("uid != " + sqlQuote(SyncManager.getUid()));

        // 解析需要的组织
        JSONArray orgArray  = JsonUtil.getJsonArray(responseData, "org_list");
        getOrgByUserArray(orgArray, allUidValues);

        // 解析组织在用户端的top_seq设置
        JSONArray orgTopSeqArray = JsonUtil.getJsonArray(responseData, "org_top_seqs");
        TopSeqDef.parseOrgArray(orgTopSeqArray);

        // 解析分组
        parseContactsOfCategoryList(JsonUtil.getJsonArray(responseData, "group_list"), allUidValues);

        // 解析群
        parseQunList(JsonUtil.getJsonArray(responseData, "qun_list"), allUidValues);

        // 解析需要加入的动态组类
        JSONArray activitiesArray = JsonUtil.getJsonArray(responseData, "activities_list");
        parseContactsOfActionList(activitiesArray);

        DbHelper.setTransactionSuccessful();
        DbHelper.endTransaction();

        // 需要同步的id
        String needSyncOrgIds = JsonUtil.getString(responseData, "need_sync_org_ids");
        String needSyncGroupIds = JsonUtil.getString(responseData, "need_sync_qids");
        String needSyncCategoryIds = JsonUtil.getString(responseData, "need_sync_gids");

        // The need-sync flag is cleared here, before the deferred org syncs run.
        SecurityPreferences.setNeedSyncOrgIds(AppContext.getContext(), false);


        // 发送同步进度通知
        ContentValues evtContent = new ContentValues();
        // total is the org count in this response and progress is the count of comma-separated ids
        // still to sync. For "a,b" with 5 orgs, the payload is total=5, progress=2.
        evtContent.put("total", null != orgArray ? orgArray.length() : 0);
        evtContent.put("progress", countCommaSeparated(needSyncOrgIds));
        WbEvent.postPayload(WbEvent.ActionType.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS, evtContent);

        // 启动更新群组用户列表
        syncOrgIds(needSyncOrgIds);
        syncGroupIds(needSyncGroupIds);
        syncCategoryIds(needSyncCategoryIds);

        Timber.i("parseContactsList >>> end");
    }

    /**
     * Replaces all categories and person-category relations. Users are saved once across all
     * categories through allUidValues, while a relation row is kept for every category a user
     * appears in.
     */
    private static void parseContactsOfCategoryList(JSONArray categoryArray, ContentValues allUidValues) {
        Timber.i("parseContactsOfCategroyList >>> begin");
        Timber.i("parseContactsOfCategroyList >>> allUidValues size = %s", allUidValues.size());
        CategoryListDef.deleteByWhere("");

        // 解析分组和个人的关系
        PersonListDefRelational.clearAll();

        if (null != categoryArray && categoryArray.length() > 0) {
            for (int i = 0; i < categoryArray.length(); i++) {

                JSONObject categoryObj      = JsonUtil.getJsonObject(categoryArray, i);
                // Stays empty when the category fails to parse, so its users are still linked, but
                // under an empty category id.
                String categoryId           = "";

                // 保存分组
                CategoryListDef categoryListDef = CategoryListDef.parseObject(categoryObj);
                if (null != categoryListDef && !TextUtils.isEmpty(categoryListDef.getCategoryId())) {
                    categoryId = categoryListDef.getCategoryId();
                    CategoryListDef.save(categoryListDef);
                }

                // 在分组内添加个人数据
                JSONArray userArray = JsonUtil.getJsonArray(categoryObj, "user_list");
                if (null != userArray && userArray.length() > 0) {
                    for (int j = 0; j < userArray.length(); j++) {
                        JSONObject userObj = JsonUtil.getJsonObject(userArray, j);

                        // 保存个人
                        UserInfoDef userDef = UserInfoDef.parseBaseObject(userObj);
                        if (null != userDef
                                && !TextUtils.isEmpty(userDef.getUid())
                                && !TextUtils.equals(userDef.getUid(), SyncManager.getUid())
                                && !allUidValues.containsKey(userDef.getUid())) {

                            allUidValues.put(userDef.getUid(), "");
                            UserInfoDef.save(userDef);
                        }

                        // 保存个人和分组的关系
                        PersonListDefRelational personListDefRelational = PersonListDefRelational.parseObject(userObj);
                        if (null != personListDefRelational
                                && !TextUtils.isEmpty(personListDefRelational.getUid())) {
                            personListDefRelational.setCategoryId(categoryId);
                            PersonListDefRelational.saveDef(personListDefRelational);
                        }
                    }
                }
            }
        }

        Timber.i("parseContactsOfCategroyList >>> end");
    }

    /**
     * Clears and rewrites all action groups and their member links. Uids are linked only when the
     * action parsed with both an action id and a creating org id.
     */
    private static void parseContactsOfActionList(JSONArray activitiesArray) {
        Timber.i("parseContactsOfActionList >>> begin");
        ActionListDef.deleteByWhere("");
        ActionUserRelationalListDef.deleteByWhere("");

        if (null != activitiesArray && activitiesArray.length() > 0) {
            for (int i = 0; i < activitiesArray.length(); i++) {
                JSONObject actionObj = JsonUtil.getJsonObject(activitiesArray, i);

                String createOrgId = "";
                String actionId = "";

                // 保存组类
                ActionListDef actionDef = ActionListDef.parseObject(actionObj);
                if (null != actionDef && !TextUtils.isEmpty(actionDef.getActionId())) {
                    createOrgId = actionDef.getCreateOrgId();
                    actionId = actionDef.getActionId();
                    ActionListDef.save(actionDef);
                }

                JSONArray uidArray = JsonUtil.getJsonArray(actionObj, "uids");

                Timber.i("parseContactsOfActionList >>> uidArray = %s", uidArray);

                if (null != uidArray && uidArray.length() > 0 ) {
                    if (!TextUtils.isEmpty(createOrgId) && !TextUtils.isEmpty(actionId)) {
                        for (int j = 0; j < uidArray.length(); j++) {
                            String uid = uidArray.optString(j);
                            ActionUserRelationalListDef actionUser = new ActionUserRelationalListDef();
                            actionUser.setCreateOrgId(createOrgId);
                            actionUser.setUid(uid);
                            actionUser.setActionId(actionId);
                            ActionUserRelationalListDef.save(actionUser);
                        }
                    }
                }
            }
        }

        Timber.i("parseContactsOfActionList >>> end");
    }

    /**
     * Creates a signup notice locally first, marked read and with a client guid, then posts it.
     * The server reply finds the local row by that guid to fill in the server id and times, or
     * drops it.
     */
    public static void sendNoticeSignupApi(String uid, String orgId, boolean isContainSub, OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel, String subOrgIds, long beOverdueTime, List<Integer> toOrgUserLevels, String sendPlatform, SignupListDef signupListDef, boolean isNeedNotifySendSms, int isSendSmsType) {

        // Without a uid or org id, failure code 1 is posted and nothing is stored or sent.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_SIGNUP_API, 1);
            Timber.i("sendNoticeSignupApi return.");
            return;
        }

        //开始 插入一条notice表记录
        String guid = UUID.randomUUID().toString();
        String userRemark = getUserRemarkInOrg(uid, orgId);
        String userAvatar = getCurrentUserSafely().getAvatarThumbnailUrl();
        // The local time comes from the org's next notice time, so the pending notice sorts after
        // the existing ones until the server time replaces it.
        long nextTime = getNextNoticeBoardTime(orgId);
        String orgName = getOrgNameOrUnknown(orgId);
        int flag = getNoticeBoardProperty(isContainSub, noticeBoardLevel);

        OrgNoticeBoardListDef1 noticeBoardListDef1 = new OrgNoticeBoardListDef1();
        noticeBoardListDef1.setCreateUid(uid);
        noticeBoardListDef1.setOrgId(orgId);
        noticeBoardListDef1.setCreateOrgId(orgId);
        noticeBoardListDef1.setCreateOrgName(orgName);
        noticeBoardListDef1.setCreateUserName(userRemark);
        noticeBoardListDef1.setCreateUserThumbnailUrl(userAvatar);
        noticeBoardListDef1.setNoticeBoardType(MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode());
        noticeBoardListDef1.setNoticeBoardGuid(guid);
        noticeBoardListDef1.setNoticeBoardReaded(true);
        noticeBoardListDef1.setSubOrgIds(subOrgIds);
        noticeBoardListDef1.setContainMyOrgId(isContainSub);
        noticeBoardListDef1.setNoticeBoardLevel(noticeBoardLevel.ordinal());
        noticeBoardListDef1.setSessionDesc("[报名]");
        noticeBoardListDef1.setNoticeBoardProperty(flag);
        noticeBoardListDef1.setNoticeRead(true);
        noticeBoardListDef1.setNoticeBoardTime(nextTime);
        noticeBoardListDef1.setToOrgUserLevels(toOrgUserLevels.toString());
        noticeBoardListDef1.setNoticeBoardTitle(signupListDef.getTitle());
        noticeBoardListDef1.setOrderId(sendPlatform);

        // 下级机构群发通知，标记转发
        if (noticeBoardLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER
                || noticeBoardLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
            noticeBoardListDef1.setRelayOtherOrg(true);
        }

        OrgNoticeBoardListDef1.save(noticeBoardListDef1);

        //开始请求api
        ApiRequests.sendOrgNoticeBoardSignup(uid, orgId, guid, isContainSub, noticeBoardLevel.ordinal(), subOrgIds, beOverdueTime, toOrgUserLevels, sendPlatform, signupListDef, isNeedNotifySendSms, isSendSmsType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendNoticeSignupApi >>> responseData = %s", responseData);

                int resultCode = JsonUtil.getInt(responseData, "code");

                if (200 == resultCode) {

                    JSONObject dataObj          = JsonUtil.getJsonObject(responseData, "data");
                    String newNoticeId          = JsonUtil.getString(dataObj, "org_notice_board_id");
                    long newLifecycle           = JsonUtil.getLong(dataObj, "be_overdue_time");

                    String newToOrgUserLevels   = JsonUtil.getString(dataObj, "to_org_user_levels");
                    String oriNoticeId          = JsonUtil.getString(dataObj, "ori_notice_id");

                    JSONObject oriInfo          = JsonUtil.getJsonObject(dataObj, "original_info");
                    long newCreateTime          = JsonUtil.getLong(oriInfo, "org_notice_board_create_time");

                    JSONObject signup           = JsonUtil.getJsonObject(dataObj, "signup_detail");
                    OrgApi.saveSignup(signup, newNoticeId);

                    // A success without a notice id can't be matched to the server, so the pending
                    // local row is removed.
                    if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(newNoticeId)) {
                        OrgNoticeBoardListDef1.deleteByWhere("orgId = " + sqlQuote(orgId) + " AND noticeBoardGuid = " + sqlQuote(guid));

                    } else {
                        String strWhere = " WHERE noticeBoardGuid = " + sqlQuote(guid);
                        OrgNoticeBoardListDef1.update("UPDATE org_notice_board_list_1 SET noticeBoardId = " + sqlQuote(newNoticeId) + ", noticeBoardTime = " + newCreateTime + ", noticeBoardCreateTime = " + newCreateTime + ", noticeBoardSendSucceed = 1, lifecycle = " + newLifecycle + ", toOrgUserLevels = " + sqlQuote(newToOrgUserLevels) + ", originalNoticeId = " + sqlQuote(oriNoticeId) + strWhere);

                        // Opens the org session so the sent notice shows up in the session list.
                        openOrgSessionIfNotBlocked(orgId, "", 0L);
                    }

                } else if (73102 == resultCode) {
                    OrgNoticeBoardListDef1.deleteByWhere("orgId = " + sqlQuote(orgId) + " AND noticeBoardGuid = " + sqlQuote(guid));

                } else {
                    // Any other failure keeps the row but marks it not sent, so it stays visible
                    // as failed.
                    updateMsgSendSucceed(guid, 0, SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_NOTICE_SIGNUP_API, resultCode, (Object) orgId);

            }
        });

    }

    /**
     * Changes wallet sharing with lower orgs. The local flag is written only when the server
     * returns 200, and the event always carries the server code.
     */
    public static void setShareWalletToAllLowerOrgApi(String orgId, boolean isShareToLowerOrg) {
        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG, 1);
            return ;
        }

        ApiRequests.setShareWalletToLowerOrgs(SyncManager.getUid(), orgId, isShareToLowerOrg, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setShareWalletToAllLowerOrgApi responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    String sql = "UPDATE org_list SET shareWalletToAllLowerOrg = " + (isShareToLowerOrg ? 1 : 0) + " WHERE orgId = " + sqlQuote(orgId);
                    OrgListDef.update(sql);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * Starts a notice vote. An empty group id or no options posts failure code 1 without a
     * request; the reply is passed on as code plus error_string and stored nowhere.
     */
    public static void noticeVoteApi(final String groupId, List<String> optionsStr, boolean isOnceOnly, String containUserType, String containUserLevel, String descript) {
        if (TextUtils.isEmpty(groupId) || null == optionsStr || optionsStr.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_VOTE, 1);
            return ;
        }

        ApiRequests.startOrgNoticeVoting(SyncManager.getUid(), groupId, optionsStr, isOnceOnly, containUserType, containUserLevel, descript, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("noticeVoteApi >>> responseData = %s", responseData);

                WbEvent.postCodePayload(WbEvent.ActionType.WB_NOTICE_VOTE, JsonUtil.getInt(responseData, "code"), (Object) JsonUtil.getString(responseData, "error_string"));

            }
        });
    }

    /**
     * Invites contacts by phone. A null jsonArray throws here instead of posting the failure
     * event.
     */
    public static void inviteUsersToJoinGroupByContactsApi(String groupId, JSONArray jsonArray, String sendSmsSource) {
        if (TextUtils.isEmpty(groupId) || jsonArray.length() <= 0) { WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, 1); return ; }

        ApiRequests.addUsersToQunByPhones(SyncManager.getUid(), groupId, jsonArray, sendSmsSource, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("inviteUsersToJoinGroupByContactsApi >>> responseData = %s", responseData);

                StringBuffer phones = new StringBuffer("");
                String smsContent = "";

                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    if (null != dataObj) {
                        Iterator<String> iterator = dataObj.keys();

                        // The data keys are phone numbers. Only those who are not existing users
                        // are gathered, joined with ";" (e.g. "a;b;"), and the last sms_content
                        // seen is the one reported.
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject contactObj = JsonUtil.getJsonObject(dataObj, key);
                            smsContent = JsonUtil.getString(contactObj, "sms_content");
                            boolean isWeibangUser = JsonUtil.getInt(contactObj, "isWeibangUser") != 0;
                            Timber.i("inviteUsersToJoinGroupByContactsApi >>> phone = %s, smsContent = %s, isWeibangUser = %s", key, smsContent, isWeibangUser);

                            if (!TextUtils.isEmpty(key) && !isWeibangUser) {
                                phones.append(key + ";");
                            }
                        }
                    }

                }

                Timber.i("inviteUsersToJoinGroupByContactsApi >>> phones = %s", phones.toString());

                // The phones and text are attached only when someone needs an SMS invite;
                // otherwise just the code is posted.
                if (!TextUtils.isEmpty(phones.toString())) {
                    ContentValues msg = new ContentValues();
                    msg.put("phones", phones.toString());
                    msg.put("smsContent", smsContent);

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_GROUP_USERS, JsonUtil.getInt(responseData, "code"), msg);
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, JsonUtil.getInt(responseData, "code"));
                }
            }
        });
    }

}
