package com.youth.weibang.api;

import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// Lookup and sync handlers for organisations, groups, friends and categories, plus
// helpers that build notice and chat preview text.
public class ApiManager {

    public static final String TAG = "f";


    /**
     * Posts WB_GET_ORG_USERS_BY_NOTICE_READ exactly once on every path. Empty input posts code 1
     * at once without a request; otherwise the server code is posted when the response arrives.
     */
    public static void getOrgUsersByNoticeRead(String orgId, String noticeId) {
        if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(noticeId)) {
            ApiRequests.getNoticeStatisticsApi(SyncManager.getUid(), orgId, noticeId, new JsonCallback() {
                @Override
                public void onResult(JSONObject object) {
                    Timber.i("getNoticeStatisticsApi >>> responseData = %s", object);
                    JSONArray array;
                    List<OrgUserListDefRelational> list;
                    // The list stays null unless the code is 200 and "data" is a non-empty array,
                    // so listeners must handle a null payload even when the code is 200.
                    if (200 == JsonUtil.getInt(object, "code")
                            && (array = JsonUtil.getJSONArray(object, "data")) != null && array.length() > 0) {
                        list = OrgUserListDefRelational.parseArray(array);
                    } else {
                        list = null;
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_USERS_BY_NOTICE_READ,
                            JsonUtil.getInt(object, "code"), list);
                }
            });
            // Returning here keeps the code-1 failure event below from also firing after a request
            // was sent.
            return;
        }
        WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_USERS_BY_NOTICE_READ, 1);
    }

    /**
     * Returns true only if the two users share at least one organisation and, in that shared
     * organisation, the current user either ranks above OTHER_MEMBER or the organisation has phone
     * visibility on. An empty uid, or no relation rows on either side, gives false.
     */
    public static boolean canSeePhone(String phoneUid) {
        if (TextUtils.isEmpty(phoneUid)) return false;

        // Single quotes in the uid are doubled before it goes into the WHERE literal, so an id
        // containing ' cannot end the string early.
        List<OrgUserListDefRelational> phoneUserOrgs = OrgUserListDefRelational.findAllByWhere("uid = '" + phoneUid.replace("'", "''") + "'");

        if (phoneUserOrgs != null && phoneUserOrgs.size() > 0) {

            // The current user's uid goes into the literal without quote doubling, unlike phoneUid
            // above.
            List<OrgUserListDefRelational> myOrgRelList = OrgUserListDefRelational.findAllByWhere("uid = '" + SyncManager.getUid() + "'");
            if (myOrgRelList != null && myOrgRelList.size() > 0) {

                for (OrgUserListDefRelational phoneOrgRel : phoneUserOrgs) {
                    for (OrgUserListDefRelational myOrgRel : myOrgRelList) {

                        // Only relation pairs that point at the same organisation count; every
                        // other pair is skipped.
                        if (!TextUtils.equals(phoneOrgRel.getOrgId(), myOrgRel.getOrgId())) continue;

                        // 如果被查手机信息的人在公开手机信息的组织里
                        // 情况一：若为管理员或老师，则直接显示手机
                        if (myOrgRel.getOrgUserLevel() > OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) return true;

                        // 情况二：若为普通成员, 是否组织已设置成员查看权限
                        OrgListDef orgListDef = ApiManager.findOrgWithValidId(myOrgRel.getOrgId());
                        // findOrgWithValidId already rejects an empty org id; the isPhoneVisible
                        // flag is the deciding check for ordinary members.
                        if (orgListDef != null && !TextUtils.isEmpty(orgListDef.getOrgId())
                                && orgListDef.isPhoneVisible()) return true;
                    }
                }
            }
        }

        return false;
    }

    public static List<PersonInfoDef> getPersonsByCategory(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) return null;

        // Both tables are joined on uid and filtered by categoryId; the quote is doubled so a
        // category id like a'b becomes a'b'' inside the literal instead of ending it. The pinYin
        // order is the base order that sortPersonsByStatus then works on.
        List<PersonInfoDef> list = PersonInfoDef.findAllBySql("SELECT * FROM user_info_list, Person_List_Def_Relational WHERE user_info_list.uid = Person_List_Def_Relational.uid AND categoryId = '" + categoryId.replace("'", "''") + "' ORDER BY pinYin");

        return sortPersonsByStatus(list);
    }

    private static void syncOrgUsers(final String orgId, String users) {
        ApiRequests.orgUserIdsSyncApi(SyncManager.getUid(), orgId, users, new JsonCallback() {
            @Override
            public void onResult(final JSONObject object) {
                // The sync result is handled on a pool thread, so the database write runs off the
                // callback thread. The event is posted only after handleOrgUsersAllSyncResult
                // returns, so listeners see rows that are already saved.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // false means an incremental merge of the listed users;
                        // syncOrgUsersOverwrite passes true for the overwrite variant.
                        handleOrgUsersAllSyncResult(object, false);
                        WbEvent.postPayload(WbEvent.ActionType.WB_ORG_USER_SYNC_BY_ID, orgId);
                    }
                });
            }
        });
    }

    public static void handleOrgUserIdsSync(JSONObject object, boolean isSync) {
        String orgId = JsonUtil.getString(object, "org_id");
        String uids = JsonUtil.getString(object, "uids");
        syncOrgUsers(orgId, uids);
    }

    private static void syncOrgUsersOverwrite(final String orgId, String users) {
        ApiRequests.orgUsersSyncApi(SyncManager.getUid(), orgId, users, new JsonCallback() {
            @Override
            public void onResult(final JSONObject object) {
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        handleOrgUsersAllSyncResult(object, true);
                        WbEvent.postPayload(WbEvent.ActionType.WB_ORG_USER_SYNC_BY_ID, orgId);
                    }
                });
            }
        });
    }

    public static void handleOrgUsersSync(JSONObject object, boolean isSync) {
        String orgId = JsonUtil.getString(object, "org_id");
        // An empty user list is sent, together with the overwrite flag in the callback.
        syncOrgUsersOverwrite(orgId, "");
    }

    /**
     * Empty qid or users returns without a request, so no WB_GROUP_USER_SYNC_BY_ID event is posted
     * in that case.
     */
    private static void syncGroupUsers(final String qid, String users) {
        if (TextUtils.isEmpty(qid)) return;

        if (TextUtils.isEmpty(users)) return;

        ApiRequests.groupUsersSyncApi(SyncManager.getUid(), qid, users, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("groupUsersSyncApi >>> message = %s", message);
                // Unlike the org syncs, this runs on the callback thread and is not handed to the
                // thread pool.
                handleGroupUsersSyncResult(message, false, false);
                WbEvent.postPayload(WbEvent.ActionType.WB_GROUP_USER_SYNC_BY_ID, qid);
            }
        });
    }

    //某组织发生变化通知
    public static void handleOrgsSync(JSONObject object, boolean isSync) {
        String orgIds = JsonUtil.getString(object, "org_ids");
        syncOrgs(orgIds);
    }

    //群组变化通知
    public static void notifyGroupsSync(JSONObject object, boolean isSync) {
        Timber.i("notifyGroupsSync >>> ");
        String groupIds = JsonUtil.getString(object, "qids");
        syncGroups(groupIds);
    }

    // Intentionally empty.
    public static void reserved(String groupIds) {
    }

    //某用户信息发生变化通知
    public static void handleUidsSync(JSONObject object, boolean isSync) {
        String uids = JsonUtil.getString(object, "uids");

        syncUsers(uids);
    }

    /**
     * Both values must be non-empty or nothing is requested and no event is posted. The event
     * payload is the user ids, not the group value.
     */
    private static void syncCategoryUsers(final String groupsValue, final String userIds) {
        if (TextUtils.isEmpty(groupsValue)) return;

        if (TextUtils.isEmpty(userIds)) return;

        ApiRequests.categoryUsersSyncApi(SyncManager.getUid(), userIds, groupsValue,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject object) {

                        handleCategoryUsersSyncResult(object, false);

                        WbEvent.postPayload(WbEvent.ActionType.WB_CATEGORY_USER_SYNC_BY_ID, userIds);
                    }
                });
    }

    public static void addCategory(String categoryName) {
        ApiRequests.addCategoryApi(SyncManager.getUid(), categoryName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                AppLogger.log("addCategoryApi", "received responseData");
                try {
                    // getInt and getJSONObject throw when a key is missing; the catch turns that
                    // into code 1, so every response posts exactly one WB_ADD_CATEGORY event.
                    if (200 == responseData.getInt("code")) {
                        AppLogger.log("addCategoryApi", "received responseData 200");
                        CategoryListDef categoryListDef = null;
                        JSONObject data = responseData.getJSONObject("data");
                        if (data != null) {
                            categoryListDef = CategoryListDef.parseObject(data);
                        }

                        // A 200 response that cannot be parsed into a category still reports its
                        // code, but with no category id payload.
                        if (categoryListDef == null) {
                            WbEvent.postCode(WbEvent.ActionType.WB_ADD_CATEGORY, responseData.getInt("code"));
                            return;
                        }
                        // The category is stored before the event is posted, so listeners can read
                        // it back by the id in the payload.
                        CategoryListDef.saveSafely(categoryListDef);

                        WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_CATEGORY, responseData.getInt("code"), categoryListDef.getCategoryId());

                        return;
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_CATEGORY, responseData.getInt("code"));
                } catch (Exception e) {
                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_CATEGORY, 1);
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    public static void deleteCategory(String categoryId) {
        // The event is posted from the callback; when the request could not be sent, the check
        // below posts code 1 instead.
        boolean isSuccessRequest = ApiRequests.deleteCategoryApi(SyncManager.getUid(), categoryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {

                    if (200 == responseData.getInt("code")) {
                        JSONObject data = responseData.getJSONObject("data");

                        JSONObject myGroupObj = null;
                        JSONObject delGroupObj = null;
                        if (data != null) {
                            myGroupObj = data.getJSONObject("my_friend_group_info");
                            delGroupObj = data.getJSONObject("del_group_info");
                        }

                        CategoryListDef myGroupDef = null;
                        CategoryListDef delGroupDef = null;

                        // Local data changes only when both the target group and the deleted group
                        // parse; otherwise a 200 code is still posted with nothing changed
                        // locally.
                        if (myGroupObj != null && delGroupObj != null) {
                            myGroupDef = CategoryListDef.parseObject(myGroupObj);
                            delGroupDef = CategoryListDef.parseObject(delGroupObj);
                        }

                        if (myGroupDef != null && delGroupDef != null) {
                            // The deleted group's members are moved into my_friend_group_info's
                            // category, so no person is left pointing at a category that no longer
                            // exists.
                            CategoryListDef.deleteById(delGroupDef.getCategoryId());
                            PersonListDefRelational.update("UPDATE Person_List_Def_Relational SET categoryId = '" + String.valueOf(myGroupDef.getCategoryId()).replace("'", "''") + "' WHERE categoryId = '" + String.valueOf(delGroupDef.getCategoryId()).replace("'", "''") + "'");
                        }
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_DELETE_CATEGORY, responseData.getInt("code"));
                } catch (Exception e) {
                    WbEvent.postCode(WbEvent.ActionType.WB_DELETE_CATEGORY, 1);
                }
            }
        });

        if (!isSuccessRequest)
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_CATEGORY, 1);
    }

    public static void deleteFriend(String friendUid) {
        boolean isSuccessRequest = ApiRequests.deleteFriendApi(SyncManager.getUid(), friendUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {
                    if (200 == responseData.getInt("code")) {

                        JSONObject data = responseData.getJSONObject("data");
                        if (data != null) {
                            String uid = JsonUtil.getString(data, "uid");

                            // The relation row, the chat history in both directions and the
                            // session item are all removed, so the friend leaves no leftovers in
                            // lists or chats.
                            PersonListDefRelational.deleteDef(uid);

                            // String.valueOf turns a null uid into "null" instead of throwing, and
                            // the quote doubling keeps the value inside the literal.
                            String escapedUid = String.valueOf(uid).replace("'", "''");
                            PersonChatHistoryListDef.deleteByWhere("fromUId='" + escapedUid + "' OR toUId='" + escapedUid + "'");


                            SessionListUtils.deleteSessionItem(uid, SessionListDef1.SessionType.SESSION_PERSON);

                        }
                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_DELETE_FRIEND, responseData.getInt("code"));
                } catch (Exception e) {
                    WbEvent.postCode(WbEvent.ActionType.WB_DELETE_FRIEND, 1);
                }
            }
        });

        if (!isSuccessRequest)
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_FRIEND, 1);
    }

    /**
     * Returns the row only when its stored id matches the requested id exactly; findOrgWithId
     * below makes the same check.
     */
    public static OrgListDef findOrgById(String orgId) {
        if (TextUtils.isEmpty(orgId)) return null;

        OrgListDef orgListDef = OrgListDef.findById(orgId);

        if (orgListDef != null && TextUtils.equals(orgListDef.getOrgId(), orgId)) {
            return orgListDef;
        } else {
            return null;
        }
    }

    public static OrgListDef findOrgWithId(String orgId) {
        if (TextUtils.isEmpty(orgId)) return null;

        // 用ID从DB中查找组织信息
        OrgListDef org = OrgListDef.findById(orgId);
        if (null != org && (TextUtils.equals(org.getOrgId(), orgId))) {
            return org;
        }
        return null;
    }

    /**
     * Returns null for both no input and no rows, never an empty list; callers only need a null
     * check.
     */
    public static List<OrgUserListDefRelational> getOrgUserRelationsByOrgId(String orgId) {
        if (TextUtils.isEmpty(orgId)) return null;
        List<OrgUserListDefRelational> relationList = OrgUserListDefRelational.findAllByWhere("orgId = '" + orgId.replace("'", "''") + "'");
        if (null != relationList && relationList.size() > 0) {
            return relationList;
        }
        return null;
    }

    public static List<OrgUserListDefRelational> getOrgUserRelationsByUid(String uid) {

        if (TextUtils.isEmpty(uid)) return null;

        List<OrgUserListDefRelational> relationList = OrgUserListDefRelational.findAllByWhere("uid = '" + uid.replace("'", "''") + "'");

        if (null != relationList && relationList.size() > 0) {
            return relationList;
        }
        return null;
    }

    /**
     * Unlike findOrgById, this accepts any row whose id is non-empty, without checking that it
     * equals orgId.
     */
    public static OrgListDef findOrgWithValidId(String orgId) {
        if (TextUtils.isEmpty(orgId)) return null;

        OrgListDef org = OrgListDef.findById(orgId);
        if (null != org && !TextUtils.isEmpty(org.getOrgId())) {
            return org;
        }
        return null;
    }

    public static String getOrgNameOrUnknown(String orgId) {
        if (TextUtils.isEmpty(orgId)) return "未知";

        OrgListDef def = findOrgWithId(orgId);
        return def != null ? def.getOrgName() : "未知";
    }

    public static boolean hasOrg(String orgId) {
        if (TextUtils.isEmpty(orgId)) return false;

        // SELECT 1 with LIMIT 1 is an existence check, so at most one row comes back and no full
        // row is read.
        List<OrgListDef> list = OrgListDef.findAllBySql("SELECT 1 FROM org_list WHERE orgId = '" + orgId.replace("'", "''") + "' LIMIT 1");

        return list != null && list.size() > 0;
    }

    /**
     * 构建最新的组织聊天会话说明信息（从DB中读取）
     *
     * @param orgId 组织ID
     */
    public static String getLastOrgChatSummary(String orgId) {
        if (TextUtils.isEmpty(orgId)) return "";

        String lastChatDesc = "";

        // 获取最新一条消息
        OrgChatHistoryListDef lastOrgChatHistoryListDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(orgId);
        // The summary needs both the last message and the organisation row; if either is missing,
        // the result is "".
        OrgListDef org = findOrgById(orgId);

        if (lastOrgChatHistoryListDef != null && org != null) {
            // 获取用户在组织中的备注
            String remarkName = getUserRemarkInOrg(lastOrgChatHistoryListDef.getUid(), lastOrgChatHistoryListDef.getOrgId());

            // Output by case: "Org-Remark:desc", "Org:desc", "Remark:desc", or just desc when both
            // names are empty.
            if (!TextUtils.isEmpty(remarkName) && !TextUtils.isEmpty(org.getOrgName())) {

                // 如果备注名称和组织名称都存在
                lastChatDesc = org.getOrgName() + "-" + remarkName + ":" + lastOrgChatHistoryListDef.getSessionDesc();

            } else if (TextUtils.isEmpty(remarkName) && !TextUtils.isEmpty(org.getOrgName())) {

                // 如果组织名称存在，备注名称不存在
                lastChatDesc = org.getOrgName() + ":" + lastOrgChatHistoryListDef.getSessionDesc();

            } else if (!TextUtils.isEmpty(remarkName) && TextUtils.isEmpty(org.getOrgName())) {

                // 如果组织名称不存在，备注名称存在
                lastChatDesc = remarkName + ":" + lastOrgChatHistoryListDef.getSessionDesc();

            } else {

                // 如果组织名称和备注名都不存在，只取描述
                lastChatDesc = lastOrgChatHistoryListDef.getSessionDesc();
            }
        }

        return lastChatDesc;
    }

    /**
     * 获取组织公告格式信息
     *
     * @param orgId 组织ID
     */
    public static String getNoticeBoardSummary(String orgId) {
        if (TextUtils.isEmpty(orgId)) return "";

        String notice = "";

        OrgNoticeBoardListDef1 org = getLatestOrgNoticeBoard(orgId);
        if (org != null) {
            int p = org.getNoticeBoardProperty();
            // The property is compared by enum ordinal, so reordering NoticeBoardProperty would
            // change which branch a stored value takes. A property matching no branch leaves
            // notice as "".
            if (OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal() == p ||
                    OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD.ordinal() == p) {

                // 本组织
                if (!TextUtils.isEmpty(org.getCreateUserName()) && !TextUtils.isEmpty(org.getCreateOrgName())) {

                    notice = org.getCreateOrgName() + "-" + org.getCreateUserName() + "(公告):" + org.getSessionDesc();

                } else if (TextUtils.isEmpty(org.getCreateUserName()) && !TextUtils.isEmpty(org.getCreateOrgName())) {

                    notice = org.getCreateOrgName() + "(公告):" + org.getSessionDesc();

                } else if (!TextUtils.isEmpty(org.getCreateUserName()) && TextUtils.isEmpty(org.getCreateOrgName())) {

                    notice = org.getCreateUserName() + "(公告):" + org.getSessionDesc();

                } else {

                    // When both names are empty, the text is "公告-" followed by desc, for example
                    // 公告-desc.
                    notice = "公告-" + org.getSessionDesc();
                }

            } else if (OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal() == p) {

                // 转发通知
                if (!TextUtils.isEmpty(org.getRelayUserName()) && !TextUtils.isEmpty(org.getRelayOrgName())) {

                    notice = org.getRelayOrgName() + "-" + org.getRelayUserName() + "(公告):" + org.getSessionDesc();

                } else if (TextUtils.isEmpty(org.getRelayUserName()) && !TextUtils.isEmpty(org.getRelayOrgName())) {

                    notice = org.getRelayOrgName() + "(公告):" + org.getSessionDesc();

                } else if (!TextUtils.isEmpty(org.getRelayUserName()) && TextUtils.isEmpty(org.getRelayOrgName())) {

                    notice = org.getRelayUserName() + "(公告):" + org.getSessionDesc();

                } else {

                    notice = "公告-" + org.getSessionDesc();
                }
            }
        }

        return notice;
    }

    /**
     * 获取组织聊天预览信息
     *
     * @param orgId 组织ID
     */
    public static String getLastOrgChatPreview(String orgId) {
        if (TextUtils.isEmpty(orgId)) return "";

        String lastChatDesc = "";
        // 获取最近的一条消息
        OrgChatHistoryListDef lastOrgChatHistory = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(orgId);
        if (lastOrgChatHistory != null) {

            // 获取最近的一条公告消息
            OrgNoticeBoardListDef1 noticeBoard = getLatestOrgNoticeBoard(orgId);
            // A blank notice stands in when none exists; its time is assumed to default low enough
            // that the chat message wins the comparison below.
            if (null == noticeBoard) {
                noticeBoard = new OrgNoticeBoardListDef1();
            }

            // Whichever of the last chat message and the latest notice is newer drives the
            // preview; on equal times the chat message wins.
            if (lastOrgChatHistory.getMsgTime() < noticeBoard.getNoticeBoardTime()) {
                return getNoticeBoardPreview(orgId);
            } else {
                // last msg
                if (lastOrgChatHistory.isRevoke()) {
                    if (!TextUtils.isEmpty(lastOrgChatHistory.getRevokeText())) {
                        return lastOrgChatHistory.getRevokeText();
                    }else{
                        return TextUtils.equals(lastOrgChatHistory.getUid(),SyncManager.getUid())?"您已撤回了该条消息":"该消息已被撤回";
                    }
                }

                if (TextUtils.equals(SyncManager.getUid(), lastOrgChatHistory.getUid())) {

                    // 如果是自己发的消息
                    lastChatDesc = "我: " + lastOrgChatHistory.getSessionDesc();

                } else {

                    // 获取用户的备注名称
                    String remarkName = getUserRemarkInOrg(lastOrgChatHistory.getUid(), lastOrgChatHistory.getOrgId());

                    if (!TextUtils.isEmpty(remarkName)) {
                        lastChatDesc = remarkName + ": " + lastOrgChatHistory.getSessionDesc();

                    } else {
                        lastChatDesc = lastOrgChatHistory.getSessionDesc();
                    }
                }
            }

        } else {

            // With no chat history, the preview falls back to the latest notice, which may be "".
            lastChatDesc = getNoticeBoardPreview(orgId);
        }

        return lastChatDesc;
    }

    public static String getNoticeBoardPreview(String orgId) {
        String content = "";

        OrgNoticeBoardListDef1 def = getLatestOrgNoticeBoard(orgId);

        if (def == null) return content;

        // A notice without an id yields "", even though a record was found.
        if (TextUtils.isEmpty(def.getNoticeBoardId())) return "";

        // A non-empty relay org id marks a relayed notice, so the relay sender's name is shown
        // instead of the creator's.
        if (!TextUtils.isEmpty(def.getRelayOrgId())) {

            // 如果是转发的公告
            if (!TextUtils.equals(SyncManager.getUid(), def.getRelayUid())) {

                // 如果不是自己发的公告
                String relayUserName = def.getRelayUserName();

                if (!TextUtils.isEmpty(relayUserName)) {
                    content = relayUserName + "(公告): " + def.getSessionDesc();
                } else {
                    content = "公告: " + def.getSessionDesc();
                }
            } else {

                // 如果是自己发的公告
                content = "我(公告): " + def.getSessionDesc();
            }


        } else {
            // 是本组织发布的公告

            if (!TextUtils.equals(SyncManager.getUid(), def.getCreateUid())) {

                // 如果不是自己发的公告
                String createUserName = def.getCreateUserName();

                if (!TextUtils.isEmpty(createUserName)) {
                    content = createUserName + "(公告): " + def.getSessionDesc();
                } else {
                    content = "公告: " + def.getSessionDesc();
                }
            } else {

                // 如果是自己发的公告
                content = "我(公告): " + def.getSessionDesc();
            }
        }

        // The marker text in the session description decides which title gets appended. Only the
        // first match counts, in the order vote, signup, score. getSessionDesc is assumed non-null
        // here.
        if (def.getSessionDesc().contains("[投票]")) {

            // 投票公告
            VoteRelationalDef voteDef = getVoteRelational(def.getOriginalNoticeId());

            if (voteDef != null && !TextUtils.isEmpty(voteDef.getVoteTitle())) {
                content += voteDef.getVoteTitle();
            }

        } else if (def.getSessionDesc().contains("[报名]")) {

            // 报名公告
            SignupListDef signupDef = SignupListDef.getDbSignupListDefByRelId(def.getNoticeBoardId());

            if (signupDef != null && !TextUtils.isEmpty(signupDef.getTitle())) {
                content += signupDef.getTitle();
            }

        } else if (def.getSessionDesc().contains("[评分]")) {

            // 评分公告
            ScoreListDef scoreDef = ScoreListDef.getDbScoreListDefByRelId(def.getNoticeBoardId());

            if (scoreDef != null && !TextUtils.isEmpty(scoreDef.getTitle())) {
                content += scoreDef.getTitle();
            }
        }

        return content;
    }

}
