package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {

    public static final String TAG;

    /**
     * Wraps the value in single quotes with inner quotes doubled, so ids can be spliced into WHERE
     * clauses. String.valueOf turns null into the text "null", which is then matched as a literal
     * id instead of failing.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 获取群组会话摘要
     */
    public static String getGroupChatSummary(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }
        String sessionSummary = "";
        GroupChatHistoryListDef groupChatHistoryDef = findLastGroupChat(groupId);
        GroupListDef grpDef = getGroupById(groupId);
        if (groupChatHistoryDef != null && grpDef != null) {
            String name = getGroupUserDisplayName(groupChatHistoryDef.getUid(), groupChatHistoryDef.getGroupId());
            // Picks the summary by which parts are present: group-name-sender, group name only,
            // sender only, or the message text alone. The result stays "" when either the message
            // or the group is missing.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(grpDef.getGroupName())) {
                sessionSummary = grpDef.getGroupName() + "-" + name + ":"
                        + groupChatHistoryDef.getSessionDesc();
            } else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(grpDef.getGroupName())) {
                sessionSummary = grpDef.getGroupName() + ":"
                        + groupChatHistoryDef.getSessionDesc();
            } else if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(grpDef.getGroupName())) {
                sessionSummary = name + ":" + groupChatHistoryDef.getSessionDesc();
            } else {
                sessionSummary = groupChatHistoryDef.getSessionDesc();
            }
        }

        return sessionSummary;
    }

    /**
     * 获取群名称，如果群不存在，则显示“未知”
     * @param groupId 群id
     * @return
     */
    public static String getGroupNameOrUnknown(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return "未知";
        }
        GroupListDef listDef = getGroupById(groupId);
        // A row with an empty groupId is treated the same as a missing group. A found group with
        // an empty name still returns that empty name, not "未知".
        if (listDef == null || TextUtils.isEmpty(listDef.getGroupId())) {
            return "未知";
        }

        return listDef.getGroupName();
    }


    /**
     * 获取群列表项预览信息
     * 如果最后一条是自己发的消息，则显示“我：xxx”
     * 如果不是自己发的消息，则显示发消息者的名称
     * @param groupId
     * @return
     */
    public static String getGroupLastMessagePreview(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }

        GroupChatHistoryListDef def = findLastGroupChat(groupId);

        if (def != null) {
            // A revoked message shows the server's revoke text when there is one. Without it, the
            // wording depends on whether the current user was the sender.
            if (def.isRevoke()) {
                if (!TextUtils.isEmpty(def.getRevokeText())) {
                    return def.getRevokeText();
                } else {
                    if (TextUtils.equals(def.getUid(), SyncManager.getUid())) {
                        return "您已撤回了该条消息";
                    } else {
                        return "该消息已被撤回";
                    }
                }
            } else {
                if (TextUtils.equals(SyncManager.getUid(), def.getUid())) {
                    return "我: " + def.getSessionDesc();
                } else {
                    String name = getGroupUserDisplayName(def.getUid(), def.getGroupId());
                    if (!TextUtils.isEmpty(name)) {
                        return name + ": " + def.getSessionDesc();
                    } else {
                        return def.getSessionDesc();
                    }
                }
            }
        } else {
            return "";
        }
    }

    /**
     * 获取群列表项最后一条消息的时间。
     * @param groupId 群id
     * @return
     */
    public static long getGroupLastMessageTime(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return TimeUtils.getCurrentTimeMillis();
        }

        GroupChatHistoryListDef def = findLastGroupChat(groupId);

        // With no stored message the current time is returned. The list item then sorts as if it
        // had just been active.
        return def != null ? def.getMsgTime() : TimeUtils.getCurrentTimeMillis();
    }

    /**
     * 获取群会话中最后一条消息的信息
     * @param groupId 群id
     * @return
     */
    public static GroupChatHistoryListDef findLastGroupChat(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        // Newest message first with LIMIT 1, so only the latest row for the group is fetched.
        String sqlEnd = " ORDER BY msgTime DESC LIMIT 1";

        String sql = "groupId = " + sqlLiteral(groupId) + sqlEnd;

        List<GroupChatHistoryListDef> list = GroupChatHistoryListDef.findAllByWhere(sql);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 同步群成员列表
     * @param groupId 要同步群uid
     */
    public static void syncGroupUserList(final String groupId) {

        AppLogger.log("syncGroupUserList", "--- begin");

        ApiRequests.getUserListByGroupId(SyncManager.getUid(), groupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                AppLogger.log("getUserListByGroupId", "---call back parse begin");

                AppLogger.log("getUserListByGroupIdApi", responseData.toString());

                try {
                    if (200 == responseData.getInt("code")) {
                        JSONObject data     = responseData.getJSONObject("data");

                        JSONObject qunObj = null;
                        JSONArray userListArray = null;

                        String qunId = "";

                        if (data != null) {
                            qunObj                  = data.getJSONObject("qun_info");
                            userListArray           = data.getJSONArray("qun_user_list");
                        }

                        if (qunObj != null) {
                            GroupListDef groupDef = GroupListDef.parseObject(qunObj);
                            qunId = groupDef.getGroupId();
                        }

                        // Falls back to the requested id when qun_info is absent or has no id, so
                        // the counts and members below are still written under some group.
                        if (TextUtils.isEmpty(qunId)) {
                            qunId = groupId;
                        }

                        List<UserInfoDef> userInfoDefs = null;
                        List<GroupUserListDefRelational> relationalDefs = null;
                        if (userListArray != null) {
                            userInfoDefs = UserInfoDef.parseBaseArray(userListArray);
                            relationalDefs = GroupUserListDefRelational.parseArray(userListArray);
                        }

                        // Both lists come from the same array, so both are non-null together. An
                        // empty array still runs the block: the group's online and total counts
                        // are set to 0 and all its members are cleared.
                        if (userInfoDefs != null && relationalDefs != null) {
                            if (userInfoDefs.size() == 0) {
                                ContentValues updateContent = new ContentValues();
                                updateContent.put("onLineCount", 0);
                                updateContent.put("w_groupId", qunId);
                                // The w_ prefix on groupId marks the column used in the WHERE
                                // clause of the statement getUpdateSQL builds, rather than a
                                // column to set.
                                GroupListDef.update(GroupListDef.getUpdateSQL(updateContent));
                            }
                            ContentValues updateContent = new ContentValues();
                            updateContent.put("totalCount", userInfoDefs.size());
                            updateContent.put("w_groupId", qunId);
                            GroupListDef.update(GroupListDef.getUpdateSQL(updateContent));

                            // 先删掉在重新同步
                            GroupUserListDefRelational.deleteDefs(qunId);


                            for (UserInfoDef infoDef : userInfoDefs) {
                                // Only users not stored yet are saved, and the current user is
                                // never saved here, so profiles already in user_info_list are not
                                // refreshed from this response.
                                if (!isUserExist(infoDef.getUid()) && !TextUtils.equals(infoDef.getUid(), SyncManager.getUid())) {
                                    UserInfoDef.saveSafely(infoDef);
                                }
                            }

                            for (GroupUserListDefRelational relationalDef : relationalDefs) {
                                relationalDef.setGroupId(qunId);
                                GroupUserListDefRelational.saveDef(relationalDef);
                            }
                            onGroupUsersSynced(qunId);
                        }

                    } else {
                        AppLogger.log("getFriendListByCategoryIdApi", responseData.getString("error_string"));
                    }
                    // Posted for every response that parses, success or not. If parsing throws,
                    // the catch only prints the trace and no event is posted, so listeners never
                    // hear back in that case.
                    WbEvent.postCode(WbEvent.ActionType.WB_SYNC_GROUP_USER_LIST, responseData.getInt("code"));
                } catch(Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                AppLogger.log("getFriendListByCategoryIdApi", "---call back parse end");
            }
        });
    }

    /**
     * 当群成员同步完成后
     * @param groupId 同步群id
     */
    public static void onGroupUsersSynced(String groupId) {
    }

    /**
     * 创建群
     * @param groupName 群名称
     */
    public static void createGroup(String groupName) {
        boolean isOk = ApiRequests.createGroup(SyncManager.getUid(), groupName, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                try {
                    AppLogger.log("createGroupApi", responseData.toString());
                    boolean isSendEvent = false;
                    if (200 == responseData.getInt("code")) {
                        JSONObject data = responseData.getJSONObject("data");
                        GroupListDef def = null;
                        if (data != null) {
                            def = GroupListDef.parseObject(data);
                        }

                        if (def != null) {
                            GroupListDef.saveSafely(def);
                            // The member sync starts after the group row is saved, so that its
                            // counts update can find a row for this id.
                            ApiManager.syncGroupUserList(def.getGroupId());
                            // On success the event carries the new group id, and isSendEvent stops
                            // the code-only event below from being posted a second time.
                            WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_GROUP, responseData.getInt("code"), def.getGroupId());
                            isSendEvent = true;
                        }
                    }

                    if (!isSendEvent) {
                        WbEvent.postCode(WbEvent.ActionType.WB_CREATE_GROUP, responseData.getInt("code"));
                    }
                } catch(Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // Code 1 is used as the generic failure code, both here and when the request
                    // could not be sent at all.
                    WbEvent.postCode(WbEvent.ActionType.WB_CREATE_GROUP, 1);
                }

            }
        });

        // A false return means the request was not sent, so no callback will run; the failure
        // event is posted here instead.
        if (!isOk) {
            WbEvent.postCode(WbEvent.ActionType.WB_CREATE_GROUP, 1);
        }
    }


    /**
     * 查找活动
     * @param actionId
     * @return
     */
    public static ActionListDef findActionById(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }

        ActionListDef def = ActionListDef.findById(actionId);

        return def != null && !TextUtils.isEmpty(def.getActionId()) ? def : null;
    }


    /**
     * 获取活动会话摘要
     */
    public static String getActionChatSummary(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return "";
        }

        String sessionSummary = "";
        /**记录列表项需要显示最后一条活动会话*/
        ActionChatHistoryListDef actionChatHistoryDef = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);
        ActionListDef def = ActionListDef.getDbActionDef(actionId);
        if (actionChatHistoryDef != null && def != null) {
            // The sender's name is looked up as their remark in the organisation that created the
            // activity, not as a global display name.
            String name = ApiManager.getUserRemarkInOrg(actionChatHistoryDef.getUid(), def.getCreateOrgId());
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(def.getActionTitle())) {
                sessionSummary = def.getActionTitle() + "-" + name + ":"
                        + actionChatHistoryDef.getSessionDesc();
            } else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(def.getActionTitle())) {
                sessionSummary = def.getActionTitle() + ":"
                        + actionChatHistoryDef.getSessionDesc();
            } else if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(def.getActionTitle())) {
                sessionSummary = name + ":" + actionChatHistoryDef.getSessionDesc();
            } else {
                sessionSummary = actionChatHistoryDef.getSessionDesc();
            }
        }

        return sessionSummary;
    }


    /**
     * 获取活动列表项最后一条消息信息
     * 如果最后一条是自己发的消息，则显示“我：xxx”
     * 如果不是自己发的消息，则显示发消息者在创建组织中的名称
     * @param actionId
     * @return
     */
    public static String getActionLastMessagePreview(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return "";
        }

        ActionChatHistoryListDef actionChatHistoryDef = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);
        ActionListDef def = ActionListDef.getDbActionDef(actionId);

        // A preview needs the activity row as well as its last message. If the activity is
        // missing, the preview is "" even when messages exist.
        if (actionChatHistoryDef != null && def != null) {
            if (actionChatHistoryDef.isRevoke()) {
                if (!TextUtils.isEmpty(actionChatHistoryDef.getRevokeText())) {
                    return actionChatHistoryDef.getRevokeText();
                } else {
                    if (TextUtils.equals(actionChatHistoryDef.getUid(), SyncManager.getUid())) {
                        return "您已撤回了该条消息";
                    } else {
                        return "该消息已被撤回";
                    }
                }
            } else {
                if (TextUtils.equals(SyncManager.getUid(), actionChatHistoryDef.getUid())) {
                    return "我: " + actionChatHistoryDef.getSessionDesc();
                } else {
                    String name = ApiManager.getUserRemarkInOrg(actionChatHistoryDef.getUid(), def.getCreateOrgId());
                    if (!TextUtils.isEmpty(name)) {
                        return name + ": " + actionChatHistoryDef.getSessionDesc();
                    } else {
                        return actionChatHistoryDef.getSessionDesc();
                    }
                }
            }
        } else {
            return "";
        }
    }

    /**
     * 获取活动信息，如果活动不存在，则显示“未知”
     * @param actionId
     * @return
     */
    public static String getActionTitleOrUnknown(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return "未知";
        }
        ActionListDef def = ActionListDef.getDbActionDef(actionId);
        if (def == null || TextUtils.isEmpty(def.getActionId())) {
            return "未知";
        }

        return def.getActionTitle();
    }

    /**
     * 获取活动列表项最后一条消息的时间。
     * @param actionId 活动id
     * @return
     */
    public static long getActionLastMessageTime(String actionId) {

        // Unlike the group version, actionId is not checked for emptiness here; that check is left
        // to getDbLastActionChatDef.
        ActionChatHistoryListDef actionChatHistoryDef = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);

        return actionChatHistoryDef != null ? actionChatHistoryDef.getMsgTime() : TimeUtils.getCurrentTimeMillis();
    }

    /**
     * 根据不同会话来统计人数
     * @param type 会话类型
     * @param sessionId
     * @return 总人数
     */
    public static int countUsersBySession(SessionListDef1.SessionType type, String sessionId) {

        // 按会话类型的序号区分群、人员分组、组织和活动
        switch (type.ordinal()) {
            case 5:
                // Counts joined rows whose status is 1 and whose uid also has a row in
                // user_info_list, so members with no user row are not counted. The case numbers
                // are ordinals of SessionType, so reordering that enum changes which branch runs.
                DbModel groupUserCountDbModel = GroupUserListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS num_count FROM user_info_list INNER JOIN Group_User_List_Def_Relational ON user_info_list.uid = Group_User_List_Def_Relational.uid AND groupId = " + sqlLiteral(sessionId) + " AND status = 1");
                if (groupUserCountDbModel != null && groupUserCountDbModel.get("num_count") != null) {
                    return groupUserCountDbModel.getInt("num_count");
                }
                break;
            case 4:
                DbModel perosnUserCountDbModel = PersonListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS num_count FROM user_info_list INNER JOIN Person_List_Def_Relational ON user_info_list.uid = Person_List_Def_Relational.uid AND categoryId = " + sqlLiteral(sessionId) + " AND status = 1");
                if (perosnUserCountDbModel != null && perosnUserCountDbModel.get("num_count") != null) {
                    return perosnUserCountDbModel.getInt("num_count");
                }
                break;
            case 6:
                // Organisation members count only when orgUserVisible is 0 as well as status 1, a
                // filter the group and person counts do not apply.
                DbModel orgUserCountDbModel = OrgUserListDefRelational.findDbModelBySQL("SELECT COUNT(*) AS num_count FROM user_info_list INNER JOIN Org_User_List_Def_Relational ON user_info_list.uid = Org_User_List_Def_Relational.uid AND orgId = " + sqlLiteral(sessionId) + " AND status = 1 AND orgUserVisible = 0");
                if (orgUserCountDbModel != null && orgUserCountDbModel.get("num_count") != null) {
                    return orgUserCountDbModel.getInt("num_count");
                }
                break;
            case 10:
                // Activity sessions are counted through
                // ActionUserRelationalListDef.getOnLineUserCount rather than by a COUNT over
                // user_info_list, so this branch's result has a different basis from the others.
                return ActionUserRelationalListDef.getOnLineUserCount(sessionId);
            default:
                return 0;
        }

        return 0;
    }

    /**
     * 根据是否有关联组织来设置呼叫通知语
     * @param anotherUid
     * @param onlyOrgId
     * @return 呼叫通知语
     */
    public static String buildCallNoticeText(String anotherUid, String onlyOrgId) {
        String noticeText;

        String myName = getUserDisplayName(SyncManager.getUid());

        noticeText = "星河学堂用户\n" +
                myName + "\n" +
                "将向您拨打会议电话";

        // With no other party, the generic notice with the caller's name is returned. From here on
        // noticeText is reset to "", and stays "" if no organisation is found at all.
        if (StringUtils2.isBlank(anotherUid)) {
            return noticeText;
        }

        noticeText = "";

        // 如果两者关联组织信息whereCase有传进来的话，以这个优先
        boolean found = false;
        // An explicitly passed organisation takes priority. It shows the caller's remark there
        // only when the remark is set and differs from the display name.
        if (!StringUtils2.isBlank(onlyOrgId)) {
            String myRemark = getUserRemarkInOrg(SyncManager.getUid(), onlyOrgId);
            OrgListDef org = ApiManager.findOrgWithValidId(onlyOrgId);

            if (org != null) {
                if (!StringUtils2.isBlank(myRemark) && !TextUtils.equals(myName, myRemark)) {
                    noticeText = myName + "\n" +
                            "(" + org.getOrgName() + "-" + myRemark +")\n" +
                            "将向您拨打会议电话";
                } else {
                    noticeText = myName + "\n" +
                            "(" + org.getOrgName() +")\n" +
                            "将向您拨打会议电话";
                }

                found = true;
            }
        }

        if (found) {
            return noticeText;
        }

        // 在两人共同所在的组织中查找组织名称和备注
        String commonOrgName = "";
        String myOrgName = "";

        List<OrgUserListDefRelational> myList = OrgUserListDefRelational.findAllByWhere("uid = " + sqlLiteral(SyncManager.getUid()));
        List<OrgUserListDefRelational> anotherList = OrgUserListDefRelational.findAllByWhere("uid = " + sqlLiteral(anotherUid));

        if (myList != null && myList.size() > 0 && anotherList != null && anotherList.size() > 0) {
            for (OrgUserListDefRelational my : myList) {
                for (OrgUserListDefRelational another : anotherList) {
                    if (TextUtils.equals(my.getOrgId(), another.getOrgId())) {
                        OrgListDef orgListDef = ApiManager.findOrgWithValidId(my.getOrgId());
                        if (orgListDef != null) {
                            if (!StringUtils2.isBlank(my.getOrgRemark()) && !TextUtils.equals(myName, my.getOrgRemark())) {
                                noticeText = myName + "\n" +
                                        "(" + orgListDef.getOrgName() + "-" + my.getOrgRemark() +")\n" +
                                        "将向您拨打会议电话";

                                found = true;
                                // This break only leaves the inner loop; the outer loop keeps
                                // running and can overwrite noticeText with a later match.
                                // commonOrgName holds the last shared organisation that had no
                                // distinct remark.
                                break;
                            } else {
                                commonOrgName = orgListDef.getOrgName();
                            }
                        }
                    }
                }
            }
        }

        // Fallback to any organisation the caller belongs to. It runs only when no shared
        // organisation gave a distinct remark.
        if (myList != null && myList.size() > 0 && !found) {
            for (OrgUserListDefRelational my : myList) {
                OrgListDef orgListDef = ApiManager.findOrgWithValidId(my.getOrgId());
                if (orgListDef != null) {
                    if (!StringUtils2.isBlank(my.getOrgRemark()) && !TextUtils.equals(myName, my.getOrgRemark())) {
                        noticeText = myName + "\n" +
                                "(" + orgListDef.getOrgName() + "-" + my.getOrgRemark() +")\n" +
                                "将向您拨打会议电话";

                        found = true;
                        break;
                    } else {
                        myOrgName = orgListDef.getOrgName();
                    }
                }
            }
        }

        if (!found) {
            // A shared organisation name is preferred over one that only the caller belongs to.
            if (!StringUtils2.isBlank(commonOrgName)) {
                return myName + "\n" +
                        "(" + commonOrgName +")\n" +
                        "将向您拨打会议电话";
            }
            if (!StringUtils2.isBlank(myOrgName)) {
                noticeText = myName + "\n" +
                        "(" + myOrgName +")\n" +
                        "将向您拨打会议电话";
            }
        }

        return noticeText;

    }


    /**
     * 设置成员组织管理权限
     * @param targetUid
     * @param orgCreateAuthority
     *      组织创建权限
     * @param maxCountAuthorizeManager
     *       可授权管理员的数目
     * @param authorizeCreate
     * @param authorizeManager
     */
    public static void setOrgManagerAuthority(final String targetUid, int orgCreateAuthority, int maxCountAuthorizeManager, boolean authorizeCreate, boolean authorizeManager) {
        boolean isOk = ApiRequests.setAuthorizeOrgManagerByUid(SyncManager.getUid(), targetUid, orgCreateAuthority, maxCountAuthorizeManager, authorizeCreate, authorizeManager, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                AppLogger.log("setAuthorizeOrgManagerByUidApi", responseData.toString());

                // Reading through JsonUtil with a default of 1 means a missing code counts as
                // failure, and a missing data section gives null objects instead of throwing.
                if (200 == JsonUtil.getInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data", null);
                    JSONObject myUserInfo = JsonUtil.getJsonObject(data, "my_userinfo", null);
                    JSONObject operUserInfo = JsonUtil.getJsonObject(data, "opt_userinfo", null);
                    UserInfoDef operUser = UserInfoDef.parseBaseObject(operUserInfo);
                    // Both users' authority and counter columns are written back from the
                    // response. The numeric fields are spliced into the SQL as they are; only the
                    // uid is quoted.
                    if (operUser != null && !TextUtils.isEmpty(operUser.getUid())) {
                        // uid，orgCreateAuthority，authorizationOrgCreate，orgMaxCountAuthorizeManager，orgCountAuthorizeManager，orgCountCreated，orgMaxCountCreate
                        String strSql = "UPDATE user_info_list SET " +
                                "orgCreateAuthority = " + operUser.getOrgCreateAuthority() + ", " +
                                "authorizationOrgCreate = " + operUser.getAuthorizationOrgCreate() + ", " +
                                "orgMaxCountAuthorizeManager = " + operUser.getOrgMaxCountAuthorizeManager() + ", " +
                                "orgCountAuthorizeManager = " + operUser.getOrgCountAuthorizeManager() + ", " +
                                "orgCountCreated = " + operUser.getOrgCountCreated() + ", " +
                                "orgMaxCountCreate = " + operUser.getOrgMaxCountCreate() + " WHERE " +
                                "uid = " + sqlLiteral(operUser.getUid());
                        Timber.i("setAuthorizeOrgManagerByUidApi strSql = %s",strSql);
                        UserInfoDef.update(strSql);
                    }

                    UserInfoDef myUser = UserInfoDef.parseBaseObject(myUserInfo);
                    if (myUser != null && !TextUtils.isEmpty(myUser.getUid())) {
                        // uid，orgCreateAuthority，authorizationOrgCreate，orgMaxCountAuthorizeManager，orgCountAuthorizeManager，orgCountCreated，orgMaxCountCreate
                        String strSql = "UPDATE user_info_list SET " +
                                "orgCreateAuthority = " + myUser.getOrgCreateAuthority() + ", " +
                                "authorizationOrgCreate = " + myUser.getAuthorizationOrgCreate() + ", " +
                                "orgMaxCountAuthorizeManager = " + myUser.getOrgMaxCountAuthorizeManager() + ", " +
                                "orgCountAuthorizeManager = " + myUser.getOrgCountAuthorizeManager() + ", " +
                                "orgCountCreated = " + myUser.getOrgCountCreated() + ", " +
                                "orgMaxCountCreate = " + myUser.getOrgMaxCountCreate() + " WHERE " +
                                "uid = " + sqlLiteral(myUser.getUid());
                        Timber.i("setAuthorizeOrgManagerByUidApi strSql = %s",strSql);
                        UserInfoDef.update(strSql);
                    }
                }

                // Posted whether or not the update succeeded, with targetUid as payload so
                // listeners can tell which member the result is for.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_UID, JsonUtil.getInt(responseData, "code", 1), targetUid);
            }
        });

        if (!isOk) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_UID, 1, targetUid);
        }
    }

    /**
     * 拒绝添加好友的邀请
     * @param uid
     * @param inviteId
     * @param refuseRemark
     */
    public static void refuseFriendInvite(String uid, String inviteId, String refuseRemark) {

        // Missing ids fail at once with code 1, and no request is made.
        if (TextUtils.isEmpty(inviteId) || TextUtils.isEmpty(uid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REFUSE_INVITE_BY_FRIEND, 1);
            return;
        }

        ApiRequests.refuseAddFriendBySafe(SyncManager.getUid(), uid, inviteId, refuseRemark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("refuseAddFriendBySafeApi >>> responseData = %s", responseData);
                WbEvent.postCode(WbEvent.ActionType.WB_REFUSE_INVITE_BY_FRIEND, JsonUtil.getInt(responseData, "code"));
            }
        });
    }
}
