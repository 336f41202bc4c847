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
import android.content.ContentValues;
import android.database.DatabaseUtils;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.StringUtils2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import net.tsz.afinal.db.sqlite.DbModel;
import android.util.Base64;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.FileUtil;
import java.io.File;
import java.io.FileInputStream;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeUnReadDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import java.util.Map;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import java.util.UUID;
import org.json.JSONException;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.util.TimeUtils;
import java.util.Iterator;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.def.HobbyListDef;
import com.youth.weibang.swagger.UserDetailSwaggerRequest;
import com.youth.weibang.def.PreferentialDef;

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
            ApiRequests.getOrgUsersByNoticeRead(SyncManager.getUid(), orgId, noticeId, new JsonCallback() {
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
        ApiRequests.syncOrgUsers(SyncManager.getUid(), orgId, users, new JsonCallback() {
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
                        orgUsersAllSyncApiResult(object, false);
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
        ApiRequests.syncAllOrgUsers(SyncManager.getUid(), orgId, users, new JsonCallback() {
            @Override
            public void onResult(final JSONObject object) {
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        orgUsersAllSyncApiResult(object, true);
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

        ApiRequests.syncGroupUsers(SyncManager.getUid(), qid, users, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("groupUsersSyncApi >>> message = %s", message);
                // Unlike the org syncs, this runs on the callback thread and is not handed to the
                // thread pool.
                syncGroupUsers(message, false, false);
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

        ApiRequests.syncFriendCategoryUsers(SyncManager.getUid(), userIds, groupsValue,
                new JsonCallback() {
                    @Override
                    public void onResult(JSONObject object) {

                        syncCategoryUsers(object, false);

                        WbEvent.postPayload(WbEvent.ActionType.WB_CATEGORY_USER_SYNC_BY_ID, userIds);
                    }
                });
    }

    public static void addCategory(String categoryName) {
        ApiRequests.addGroup(SyncManager.getUid(), categoryName, new JsonCallback() {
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
        boolean isSuccessRequest = ApiRequests.deleteGroup(SyncManager.getUid(), categoryId, new JsonCallback() {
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
        boolean isSuccessRequest = ApiRequests.deleteFriend(SyncManager.getUid(), friendUid, new JsonCallback() {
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

/**
 * Static helpers that read and write the local tables for orgs, notice boards, chats and accounts,
 * plus callbacks that fold server responses into those tables.
 */

	/**
	 * Every string value built into raw SQL here goes through this helper, which quotes and
	 * escapes it. A null becomes the literal text 'null', so a null id matches rows holding that
	 * text rather than SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	


	// 获取某个组织最新公告板时间或最新组织聊天时间内最新的时间
	public static long getOrgSessionTime(String orgId) {
		long sessionMsgTime = 0;
		long sessionNoticeBoardTime = 0;
		
		// Returns the later of the newest chat time and the newest notice board time. If only one
		// exists, that one is used. With neither, the result is 0.
		OrgChatHistoryListDef orgChatHistoryListDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(orgId);
		OrgNoticeBoardListDef1 orgNoticeBoardListDef1 = getLatestOrgNoticeBoard(orgId);
		if (orgChatHistoryListDef != null && orgNoticeBoardListDef1 != null) {
			Timber.i("getOrgSessionTime >>> getMsgTime =%s, getNoticeBoardTime = %s", orgChatHistoryListDef.getMsgTime(), orgNoticeBoardListDef1.getNoticeBoardTime());
			sessionMsgTime = orgChatHistoryListDef.getMsgTime();
			sessionNoticeBoardTime = orgNoticeBoardListDef1.getNoticeBoardTime();
			
			// Example: a chat time of 1000 and a notice time of 1200 give 1200. Equal times return
			// either one, since they have the same value.
			return sessionMsgTime > sessionNoticeBoardTime ? sessionMsgTime : sessionNoticeBoardTime;
			
		} else if (orgChatHistoryListDef != null) {
			Timber.i("getOrgSessionTime >>> getMsgTime =%s", orgChatHistoryListDef.getMsgTime());
			sessionMsgTime = orgChatHistoryListDef.getMsgTime();
			
			return sessionMsgTime;
			
		} else if (orgNoticeBoardListDef1 != null) {
			Timber.i("getOrgSessionTime >>> getNoticeBoardTime =%s", orgNoticeBoardListDef1.getNoticeBoardTime());
			sessionNoticeBoardTime = orgNoticeBoardListDef1.getNoticeBoardTime();
			
			return sessionNoticeBoardTime;
		}
		
		return 0;
	}
	
	

	/**
	 * 获取指定组织最新的公告板，查询失败时返回null
	 */
	public static OrgNoticeBoardListDef1 getLatestOrgNoticeBoard(String orgId){
			
		OrgNoticeBoardListDef1 orgNoticeBoardListDef = null;
		
		// Any failure in the query is swallowed, so callers get null both for "no rows" and for
		// "query failed".
		try {
			String whereStr = "orgId = " + sqlLiteral(orgId);
			List<OrgNoticeBoardListDef1> list = OrgNoticeBoardListDef1
					.findAllByWhere(whereStr + " ORDER BY noticeBoardTime DESC LIMIT 1");
			if (list != null && list.size() > 0) {
				orgNoticeBoardListDef = list.get(0);
			}
		} catch (Exception e) {
			
		}

		return orgNoticeBoardListDef;
	}
	
	/***
	 * 获取下一个公告板时间（数据库中最新时间大于当前时间则取该时间，否则取该时间加1；无公告板时取当前时间）
	 */
	public static long getNextNoticeBoardTime(String orgId){
		
		long nowTime = com.youth.weibang.util.TimeUtils.getCurrentTimeMillis();
		
		if (TextUtils.isEmpty(orgId)) {
			return nowTime;
		}

		// The result is always strictly later than the newest stored notice and never earlier than
		// now. Example: now=500 with a stored 800 gives 800; now=500 with a stored 300 gives 301.
		long noticeTime = nowTime;
		
		OrgNoticeBoardListDef1 def = getLatestOrgNoticeBoard(orgId);
		if (def != null) {
			
			if (def.getNoticeBoardTime() > noticeTime) {
				noticeTime = def.getNoticeBoardTime();
			} else {
				// This branch also runs when the stored time equals now, so it returns now+1 and
				// no two notices share a timestamp.
				noticeTime = def.getNoticeBoardTime() + 1;
			}
		}
		
		return noticeTime;
	}

	
	/**
	 * 获取当前指定组织所有的公告板数量
	 */
	public static int getOrgNoticeBoardCount(String orgId) {
		
		DbModel dbModel = OrgNoticeBoardListDef1.findDbModelBySQL("SELECT COUNT(*) AS " + "count" + " FROM org_notice_board_list_1 WHERE orgId = " + sqlLiteral(orgId));
        // When the result row or its alias is missing, the count is 0.
        if(dbModel != null && dbModel.get("count") != null){
        	return dbModel.getInt("count");
        }
        
		return 0;
	}
	
	/**
	 * 查找直接的上级的组织
	 */

	public static List<OrgListDef> getDirectHigherOrgs(String optOrgId){
		if (TextUtils.isEmpty(optOrgId)) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ");
		sb.append("org_list");
		sb.append(" WHERE orgRelation = ");
		sb.append(OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());
		sb.append(" AND directlyOrgId = ");
		sb.append(sqlLiteral(optOrgId));
		
		// 按拼音排序
		sb.append(" ORDER BY pinYin");
		
		List<OrgListDef> orgList = OrgListDef.findAllBySql(sb.toString());
		
		// An empty result returns null, not an empty list, so callers must null-check.
		if (orgList != null && orgList.size() > 0) {
			return orgList;
		}
		
		return null;
	}
	
	/**
	 * 查找直接下级的组织
	 */
	public static List<OrgListDef> getDirectLowerOrgs(String optOrgId){
		if (TextUtils.isEmpty(optOrgId)) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM ");
		sb.append("org_list");
		sb.append(" WHERE orgRelation = ");
		sb.append(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
		sb.append(" AND directlyOrgId = ");
		sb.append(sqlLiteral(optOrgId));

		// 按拼音排序
		sb.append(" ORDER BY pinYin");
		
		List<OrgListDef> orgList = OrgListDef.findAllBySql(sb.toString());
		
		if (orgList != null && orgList.size() > 0) {
			return orgList;
		}
		
		return null;
	}
	
	/***
	 * 删除公告板
	 */
	public static void deleteOrgNoticeBoard(String noticeBoardId) {
		if (TextUtils.isEmpty(noticeBoardId)) {
			return;
		}
		String whereSql = "noticeBoardId = " + sqlLiteral(noticeBoardId);
		OrgNoticeBoardListDef1.deleteByWhere(whereSql);
	}


	/***
	 * 获取指定组织的用户列表
	 */
	public static void syncOrgUserList(final String orgId){
		if (StringUtils2.isNullOrEmpty(orgId)) {
			return;
		}
		ApiRequests.getOrgUserList(SyncManager.getUid(), SyncManager.getUid(), orgId, new JsonCallback() {
			
			@Override
			public void onResult(JSONObject responseData) {

				Timber.i("getOrgUserListApi >>> responseData = %s", responseData);
				if (200 == JsonUtil.getInt(responseData, "code")) {
					JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
					JSONArray ja = JsonUtil.getJsonArray(dataObj, "youth_list");
					// 数据较多时使用事务保存
					if (ja != null && ja.length() > 20) {
						DbHelper.beginTransaction();
					}
					List<UserInfoDef> defList = UserInfoDef.parseBaseArray(ja);
					
					if (defList != null && defList.size() > 0) {
						for (UserInfoDef userInfoDef : defList) {
							// Only users that are not yet stored are inserted, and never the
							// current user. Existing users, and the current user, get only their
							// createTypes refreshed.
							if (!isUserExist(userInfoDef.getUid()) && !TextUtils.equals(userInfoDef.getUid(), SyncManager.getUid())) {
								UserInfoDef.saveSafely(userInfoDef);
							} else {
								String updateSql = UserInfoDef.getUpdateCreateTypesSQL(userInfoDef.getUid(), userInfoDef.getCreateTypes());
								if (!StringUtils2.isBlank(updateSql)) {
									UserInfoDef.update(updateSql);
								}
							}
						}
					}
					
					List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.parseArray(ja);

					// The org's membership rows are wiped and rebuilt from the response. An empty
					// or missing youth_list leaves the org with no members locally.
					OrgUserListDefRelational.deleteDefs(orgId);
					
					if (orgUserListDefs != null && orgUserListDefs.size() > 0) {
						for (OrgUserListDefRelational orgUserListDef : orgUserListDefs) {
							orgUserListDef.setOrgId(orgId);
							OrgUserListDefRelational.saveSafelyDef(orgUserListDef);
						}
						
						// The current user is flagged as an org member only when at least one
						// membership row was saved.
						String strSQL = "UPDATE user_info_list SET isOrg = 1" + " WHERE uid = " + sqlLiteral(SyncManager.getUid());

						UserInfoDef.update(strSQL);
					}

					JSONArray topJA = JsonUtil.getJsonArray(dataObj, "user_top_seqs");
					OrgUserListDefRelational.parseTopSeqArray(orgId, topJA);
					// If anything above throws, this commit and end are skipped and the
					// transaction stays open.
					if (ja != null && ja.length() > 20) {
						DbHelper.setTransactionSuccessful();
						DbHelper.endTransaction();
					}

					// This runs outside the transaction.
					setAllOrgUserPhones(dataObj);
				}
				// The event is posted for every response, success or not, and carries the server
				// code.
				WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_USER_LIST, JsonUtil.getInt(responseData, "code"));
			}
		});
	}

	/***
	 * 解除用户的组织管理员授权
	 * @param uid	被解除授权的用户
	 */
	public static void removeOrgManagerAuthorize(final String uid){
		// If the request cannot be sent at all, a failure code of 1 is posted immediately instead
		// of waiting for a callback.
		if (!ApiRequests.deleteOrgManager(SyncManager.getUid(), uid, new JsonCallback() {

			@Override
			public void onResult(JSONObject responseData) {

				AppLogger.log("removeOrgManagerAuthorizeApi", responseData.toString());
				// A missing code defaults to 1, which counts as failure.
				if (200 == JsonUtil.getInt(responseData, "code", 1)){
					JSONObject object = JsonUtil.getJsonObject(responseData, "data", null);
					UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(object);
					if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {
						String updateSql = "UPDATE user_info_list SET orgCountAuthorizeManager = " +  userInfoDef.getOrgCountAuthorizeManager()
                                + " WHERE uid = "
                                + sqlLiteral(userInfoDef.getUid());
						UserInfoDef.update(updateSql);
					}
					
					// The removed user loses both create flags, even when the response data could
					// not be parsed.
					String strSQL = "UPDATE user_info_list SET orgCreateAuthority = 0, authorizationOrgCreate = 0"
							+ " WHERE uid = " + sqlLiteral(uid);
					UserInfoDef.update(strSQL);
				}

				WbEvent.postCodePayload(WbEvent.ActionType.WB_REMOVE_ORG_MANAGER_AUTHORIZE, JsonUtil.getInt(responseData, "code", 1), uid);
			}
		})) {
			WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ORG_MANAGER_AUTHORIZE, 1);
		}
	}

	/**
	 * 获取公告板属性
	 * @param myOrg			是否为我的组织的公告板
	 * @param topicLevel	话题层级
	 */
	public static int getNoticeBoardProperty(boolean myOrg, OrgNoticeBoardListDef1.NoticeBoardLevel topicLevel) {
		OrgNoticeBoardListDef1.NoticeBoardProperty property;
		// Any notice board of my own org gets MY_ORG_NOTICE_BOARD whatever its level. Another
		// org's board is classed only when it targets lower org users; otherwise it gets NONE. The
		// returned value is an enum ordinal.
		if (myOrg) {
			property = OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD;
		} else {
			if (topicLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER 
					|| topicLevel == OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER) {
				
				property = OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD;
				
			} else {
				return OrgNoticeBoardListDef1.NoticeBoardProperty.NONE.ordinal();
				
			}
		}
		
		return property.ordinal();
		
	}


	/***
	 * 获取用户所有备注（组织和群组没有重复）
	 * @return Hashmap<名字，备注>
	 */
	public static HashMap<String, String> getUserOrgAndGroupRemarks(String uid, String currentOrgRemark){
		if (TextUtils.isEmpty(uid)) {
			return null;
		}

		HashMap<String, String> remarks = new HashMap<>();

		String whereStr = "uid = " + sqlLiteral(uid);
		List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.findAllByWhere(whereStr);
		if (orgUserListDefs != null && orgUserListDefs.size() > 0){
			for (OrgUserListDefRelational def : orgUserListDefs){
				// Entries whose remark equals currentOrgRemark are skipped. The key is the org or
				// group name, so two orgs or groups with the same name collapse into one entry,
				// the last one winning.
				if (TextUtils.equals(uid, def.getUid()) && !TextUtils.isEmpty(def.getOrgRemark()) && !TextUtils.equals(currentOrgRemark, def.getOrgRemark())){
					OrgListDef orgListDef = findOrgById(def.getOrgId());
					if (orgListDef != null) {
						remarks.put(orgListDef.getOrgName(), def.getOrgRemark());
					}
				}
			}
		}

		List<GroupUserListDefRelational> groupUserListDefs = GroupUserListDefRelational.findAllByWhere(whereStr);
		if (groupUserListDefs != null && groupUserListDefs.size() > 0){
			for (GroupUserListDefRelational def : groupUserListDefs){
				if (TextUtils.equals(uid, def.getUid()) && !TextUtils.isEmpty(def.getGroupRemark()) && !TextUtils.equals(currentOrgRemark, def.getGroupRemark())){
					GroupListDef groupListDef = getGroupById(def.getGroupId());
					if (groupListDef != null) {
						remarks.put(groupListDef.getGroupName(), def.getGroupRemark());
					}
				}
			}
		}

		return remarks;
	}


	/***
	 * 获取账号列表
	 * @param allOrgIds			指定组织的账号列表，如果为空则只返回本地账号列表
	 * @param selectedOrgId		选中的组织
	 * @param selectedGroupId	选中的群组
	 */
	public static List<AccountInfoDef> getLocalAvailableAccounts(String optUid, List<String> allOrgIds, String selectedOrgId, String selectedGroupId) {
		Timber.i("getLocalAvailableAccountDefs optuid = %s, allOrgIds = %s", optUid, allOrgIds);

		if (TextUtils.isEmpty(optUid)) {
			return null;
		}

		// This mutates the caller's allOrgIds list by removing ids already present locally,
		// leaving only the remote-only ones.
		if (allOrgIds != null && allOrgIds.size() > 0) {
			List<String> localOrgIds = getOrgIds();
			if (localOrgIds != null && localOrgIds.size() > 0) {
				// 移除已有的组织
				for (String localOrgId : localOrgIds) {
					if (allOrgIds.contains(localOrgId)){
						allOrgIds.remove(localOrgId);
					}
				}
			}
		}

		List<String> localUsableOrgIds = getRecallPhoneOrgIds(optUid);
		Timber.i("getLocalAvailableAccountDefs localUsableOrgIds = %s", localUsableOrgIds);

		if (allOrgIds != null && allOrgIds.size() > 0) {
			// This assumes getRecallPhoneOrgIds never returns null; the remote-only ids are
			// appended after the local ones.
			localUsableOrgIds.addAll(allOrgIds);
		}

		List<String> localUsableGroupIds = getRecallPhoneGroupIds(optUid);
		Timber.i("getLocalAvailableAccountDefs localUsableGroupIds = %s", localUsableGroupIds);

		return getCommonAvailableAccounts(localUsableOrgIds, localUsableGroupIds, selectedOrgId, selectedGroupId);
	}


	/***
	 * 人物列表排序（在线，最近，其它）
	 */
	public static List<PersonInfoDef> sortPersonsByStatus(List<PersonInfoDef> persons){

		if (persons == null) {
			return new ArrayList<>();
		}

		List<PersonInfoDef> onlineFriendInfoDefs = new ArrayList<>();
		List<PersonInfoDef> lastFriendInfoDefs = new ArrayList<>();
		List<PersonInfoDef> offlineFriendInfoDefs = new ArrayList<>();

		// The order within each bucket keeps the input order. Status 1 means online, and a
		// positive connectTime means recently seen.
		for (PersonInfoDef def : persons) {

			if (1 == def.getStatus()) {

				onlineFriendInfoDefs.add(def);

			} else if (def.getConnectTime() > 0) {

				lastFriendInfoDefs.add(def);

			} else {

				offlineFriendInfoDefs.add(def);
			}
		}

		List<PersonInfoDef> mergeLists = new ArrayList<>();
		mergeLists.addAll(onlineFriendInfoDefs);
		mergeLists.addAll(lastFriendInfoDefs);
		mergeLists.addAll(offlineFriendInfoDefs);

		return mergeLists;
	}

	/***
	 * 组成员列表排序（在线，最近，其它；群主排在所在分类的首位）
	 */
	public static List<GroupUserListDef> sortGroupUsers(List<GroupUserListDef> users, String groupCreateUid){

		if (users == null) {
			return new ArrayList<>();
		}

		List<GroupUserListDef> onlineFriendInfoDefs = new ArrayList<>();
		List<GroupUserListDef> lastFriendInfoDefs = new ArrayList<>();
		List<GroupUserListDef> offlineFriendInfoDefs = new ArrayList<>();


		boolean isCreateUid = false;

		for (GroupUserListDef def : users) {

			if (1 == def.getStatus()) {

				// Only the first entry matching groupCreateUid is moved to the head of its bucket,
				// and only once across all three buckets.
				if (!isCreateUid && TextUtils.equals(groupCreateUid, def.getUid())) {
					onlineFriendInfoDefs.add(0, def);
					isCreateUid = true;
				} else {
					onlineFriendInfoDefs.add(def);
				}


			} else if (def.getConnectTime() > 0) {

				if (!isCreateUid && TextUtils.equals(groupCreateUid, def.getUid())) {
					lastFriendInfoDefs.add(0, def);
					isCreateUid = true;
				} else {
					lastFriendInfoDefs.add(def);
				}

			} else {

				if (!isCreateUid && TextUtils.equals(groupCreateUid, def.getUid())) {
					offlineFriendInfoDefs.add(0, def);
					isCreateUid = true;
				} else {
					offlineFriendInfoDefs.add(def);
				}
			}
		}

		List<GroupUserListDef> mergeLists = new ArrayList<>();
		mergeLists.addAll(onlineFriendInfoDefs);
		mergeLists.addAll(lastFriendInfoDefs);
		mergeLists.addAll(offlineFriendInfoDefs);

		return mergeLists;
	}


	/***
	 * 获取可用账号列表
	 * @param selectedOrgId		选中的组织
	 * @param selectedGroupId	选中的群组
	 */
	public static List<AccountInfoDef> getCommonAvailableAccounts(List<String> orgIdList, List<String> groupIdList, String selectedOrgId, String selectedGroupId) {
		Timber.i("getCommonAvailableAccountDefs allOrgIds = %s, groupIds = %s", orgIdList, groupIdList);

		List<AccountInfoDef> accountInfoList = new ArrayList<>();

		if (orgIdList != null && orgIdList.size() > 0) {
			for (String orgId : orgIdList) {
				AccountInfoDef def = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
				if (def != null && !TextUtils.isEmpty(def.getRelationId())) {
					accountInfoList.add(def);
				}
			}
		}

		if (groupIdList != null && groupIdList.size() > 0) {
			for (String groupId : groupIdList) {
				AccountInfoDef def = AccountInfoDef.getDbAccountInfoDef(groupId, AccountInfoDef.AccountType.GROUP);
				if (def != null && !TextUtils.isEmpty(def.getRelationId())) {
					accountInfoList.add(def);
				}
			}
		}

		// 按余额从高到低排序
		if (accountInfoList.size() > 0){
			// The accounts are sorted by descending balance. Equal balances compare as 0, and the
			// stable sort keeps their insertion order (orgs before groups).
			Collections.sort(accountInfoList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					AccountInfoDef def1 = (AccountInfoDef) o1;
					AccountInfoDef def2 = (AccountInfoDef) o2;

					if (def2.getAccountBalanceDouble() > def1.getAccountBalanceDouble()){
						return 1;
					} else if (def2.getAccountBalanceDouble() == def1.getAccountBalanceDouble()){
						return 0;
					} else {
						return -1;
					}
				}
			});
		}
		
		// 优先选定的组织和群组
		if (!TextUtils.isEmpty(selectedOrgId) && orgIdList.contains(selectedOrgId)) {
			for (int i = 0; i < accountInfoList.size(); i++) {
				AccountInfoDef def = accountInfoList.get(i);
				if (TextUtils.equals(selectedOrgId, def.getRelationId())) {
					accountInfoList.remove(i);
					def.setChecked(true);
					accountInfoList.add(0, def);
					break;
				}
			}
		}

		// The group selection is moved to the front after the org selection, so when both are
		// selected the group ends up first. Both stay checked.
		if (!TextUtils.isEmpty(selectedGroupId) && groupIdList.contains(selectedGroupId)) {
			for (int i = 0; i < accountInfoList.size(); i++) {
				AccountInfoDef def = accountInfoList.get(i);
				if (TextUtils.equals(selectedGroupId, def.getRelationId())) {
					accountInfoList.remove(i);
					def.setChecked(true);
					accountInfoList.add(0, def);
					break;
				}
			}
		}

		// 再添加个人的可用余额（放在首位）
		if (isOrgUser()) {
			AccountInfoDef meAccountInfoDef = AccountInfoDef.getDbAccountInfoDef(SyncManager.getUid(), AccountInfoDef.AccountType.USER);
			if (meAccountInfoDef != null) {
				// The personal account is checked only when neither selection was found. It is
				// always placed first, ahead of any selected org or group.
				if ((TextUtils.isEmpty(selectedOrgId) || !orgIdList.contains(selectedOrgId))
						&& (TextUtils.isEmpty(selectedGroupId) || !groupIdList.contains(selectedGroupId))) {

					meAccountInfoDef.setChecked(true);
				}
				accountInfoList.add(0, meAccountInfoDef);
			}
		}

		// A single account is always checked, even if it is an unselected org or group.
		if (accountInfoList.size() == 1) {
			accountInfoList.get(0).setChecked(true);
			return accountInfoList;
		}

		// 默认至少选中一个
		boolean isContainsChecked = false;
		for (AccountInfoDef def : accountInfoList) {
			if (def.isChecked()) {
				isContainsChecked = true;
				break;
			}
		}

		// If nothing is checked, the first entry is checked, so a non-empty result always has at
		// least one checked account.
		if (!isContainsChecked && accountInfoList.size() > 0) {
			AccountInfoDef def = accountInfoList.get(0);
			def.setChecked(true);
		}

		return accountInfoList;
	}

	/**
	 * 重置联系人在线状态
	 */
	protected static void resetContactsOnlineStatus() {
		Timber.i("resetContactsOnlineStatus");
		// Every user's status is reset to 0, with no WHERE clause.
		String strSQL = "UPDATE user_info_list SET status = " + 0;
		UserInfoDef.update(strSQL);
	}

	/***
	 * 保存组织关系到本地数据库，已存在则更新使用权限
	 */
	public static void saveOrgRelation(OrgRelationDef orgRelationDef){

		// Rows are keyed by uid, myOrgId and optOrgId. An existing row has only orgUserAuthority
		// updated.
		if (isOrgRelationExist(orgRelationDef)){
			String strSql = "UPDATE org_relation_list"
					+ " SET orgUserAuthority = " + sqlLiteral(orgRelationDef.getOrgUserAuthority())
					+ " WHERE uid = " + sqlLiteral(orgRelationDef.getUid())
					+ " AND myOrgId = " + sqlLiteral(orgRelationDef.getMyOrgId())
					+ " AND optOrgId = " + sqlLiteral(orgRelationDef.getOptOrgId());

			OrgRelationDef.update(strSql);

		}else{
			OrgRelationDef.save(orgRelationDef);

		}
	}




	/**
	 * 设置聊天语音的属性
	 * 
	 * @param id				对应聊天类型的ID
	 */
	public static void setChatAudioProperty(SessionListDef1.SessionType sessionType, 
											String id, String msgId, 
											String audioLocalUrl, int audioReadFlag) {
																				  
		if (sessionType == SessionListDef1.SessionType.SESSION_ORG) {
			String whereStr = " WHERE orgId = " + sqlLiteral(id)
					+ " AND msgId=" + sqlLiteral(msgId);
			
			String strSQL = "UPDATE org_chat_history_list"
					+ " SET vMLocalUrl = " + sqlLiteral(audioLocalUrl)
					+ ", vmReaded = " + audioReadFlag 
					+ whereStr;
			Timber.i("setChatAudioProperty >>> strSql = %s", strSQL);
			OrgChatHistoryListDef.update(strSQL);

		} else if (sessionType == SessionListDef1.SessionType.SESSION_GROUP) {

			ContentValues values = new ContentValues();
			values.put("vMLocalUrl", audioLocalUrl);
			values.put("vmReaded", audioReadFlag);
			values.put("w_groupId", id);
			values.put("w_msgId", msgId);

			// The group and action branches pass filters as "w_" keys in ContentValues. The
			// generated SQL depends on the helpers' handling of that prefix and of "AND".
			GroupChatHistoryListDef.update(GroupChatHistoryListDef.getUpdateValues(values, "AND"));
			
		} else if (sessionType == SessionListDef1.SessionType.SESSION_PERSON) {
			String whereStr = null;
			// When chatting with yourself, both ends must be this uid. For other users, either end
			// matching counts, always narrowed by msgId.
			if (TextUtils.equals(id, SyncManager.getUid())){
				whereStr = " WHERE (fromUId=" + sqlLiteral(id) + " AND toUId="
						+ sqlLiteral(id) + ") AND msgId=" + sqlLiteral(msgId);
			}else {
				whereStr = " WHERE (fromUId=" + sqlLiteral(id) + " OR toUId="
						+ sqlLiteral(id) + ") AND msgId=" + sqlLiteral(msgId);
			}

			
			
			String strSQL = "UPDATE person_chat_history_list" 
					+ " SET vMLocalUrl = " + sqlLiteral(audioLocalUrl)
					+ ", vmReaded = " + audioReadFlag
					+ whereStr;
			PersonChatHistoryListDef.update(strSQL);
			
		} else if (sessionType == SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD) {
			// For notice boards, msgId carries the noticeBoardId, and the voice* columns are
			// updated instead of vM*.
			String whereStr = " WHERE orgId = " + sqlLiteral(id)
					+ " AND noticeBoardId = " + sqlLiteral(msgId);
			
			String strSQL = "UPDATE org_notice_board_list_1"
					+ " SET voiceLocalUrl = " + sqlLiteral(audioLocalUrl)
					+ ", voiceReaded = " + audioReadFlag 
					+ whereStr;
			
			OrgNoticeBoardListDef1.update(strSQL);
		}else if (sessionType == SessionListDef1.SessionType.SESSION_ACTION) {
			ContentValues values = new ContentValues();
			values.put("vMLocalUrl", audioLocalUrl);
			values.put("vmReaded", audioReadFlag);
			values.put("w_actionId", id);
			values.put("w_msgId", msgId);
			values.put("keyword", "AND");

			ActionChatHistoryListDef.update(ActionChatHistoryListDef.getUpdateSQL(values));
		}

	}

	/***
	 * 设置活动总数
	 */
	public static void setActionTotalCount(String actionId, int totalCount){
		// An empty actionId is ignored. totalCount is written as given, with no range check.
		if (TextUtils.isEmpty(actionId)){
			return;
		}

		ContentValues values = new ContentValues();
		values.put("totalCount", totalCount);
		values.put("w_actionId", actionId);

		ActionListDef.update(ActionListDef.getUpdateSQL(values));
	}

// Excerpt from ApiManager. This part holds handlers that send and update user, organisation
// and notice data through the request layer and store the replies locally.
// Members used here but defined elsewhere in the class:
//   public static void fetchOrgUserMobiles(String orgId)
//   public static List<NoticeCommentsDef> parseNoticeComments(JSONObject object)

    // 获取某个活动的消息记录(分页)
    public static void getActionMsgByPage(String actionId, int pageIndex, int pageSize) {
        if (!ApiRequests.getActivityMsgByPage(SyncManager.getUid(), actionId, pageIndex, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try{
                    AppLogger.log("getActionMsgByPageApi", responseData.toString());
                    if (200 == responseData.getInt("code")) {
                        JSONObject jsonData = JsonUtil.getJsonObject(responseData, "data", null);
                        int pageSize = JsonUtil.getInt(jsonData, "page_size", 0);
                        int pageIndex = JsonUtil.getInt(jsonData, "page_index", 0);
                        int msgCount = JsonUtil.getInt(jsonData, "msg_count", 0);
                        long beginTime = JsonUtil.getLong(jsonData, "begin_time", 0L);
                        long endTime = JsonUtil.getLong(jsonData, "end_time", 0L);
                        AppLogger.log("getActionMsgByPageApi", "netBeginTime = " + beginTime + ", netEndTime = " + endTime + ", netMsgCount = " + msgCount);

                        JSONArray jsonMsgArr = jsonData != null? JsonUtil.getJsonArray(jsonData, "msg_list", null) : null;
                        List<ActionChatHistoryListDef> actionChatHistoryListDefList = jsonMsgArr != null ? ActionChatHistoryListDef.parseArray(jsonMsgArr) : null;

                        if (actionChatHistoryListDefList != null && actionChatHistoryListDefList.size() > 0) {
                            String whereSql = "actionId = " + DatabaseUtils.sqlEscapeString(actionId) + " AND msgSendSucceed = 1" + " ORDER BY msgTime DESC " + "LIMIT " + (pageIndex * pageSize) + ", " + pageSize;
                            List<ActionChatHistoryListDef> dbActionChatHistoryLists = ActionChatHistoryListDef.findAllByWhere(whereSql);

                            boolean isSame = false;
                            if (dbActionChatHistoryLists != null && dbActionChatHistoryLists.size() > 0) {
                                long dbBeginTime = dbActionChatHistoryLists.get(dbActionChatHistoryLists.size() - 1).getMsgTime();
                                long dbEndTime = dbActionChatHistoryLists.get(0).getMsgTime();
                                int dbMsgCount = dbActionChatHistoryLists.size();

                                AppLogger.log("getActionMsgByPageApi", "dbFirstTime = " + dbBeginTime + ", dbEndTime = " + dbEndTime + ", dbMsgCount = " + dbMsgCount);

                                if (beginTime == dbBeginTime && endTime == dbEndTime && msgCount == dbMsgCount) {
                                    isSame = true;
                                }
                            }
                            if (pageIndex == 0) {
                                MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.newInstance(actionId, MsgPageInfoDef.PageType.ACTION.ordinal(), msgCount, beginTime, endTime);
                                MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);
                            }
                            if (!isSame) {
                                if (dbActionChatHistoryLists != null) {
                                    for (ActionChatHistoryListDef dbList : dbActionChatHistoryLists) {
                                        if (!actionChatHistoryListDefList.contains(dbList)) {
                                            ContentValues cv = new ContentValues();
                                            cv.put("w_actionId", actionId);
                                            cv.put("", dbList.getMsgId());
                                            cv.put("keyword", "AND");
                                            String strSql = ActionChatHistoryListDef.getWhereSQL(cv);
                                            ActionChatHistoryListDef.deleteByWhere(strSql);
                                        }
                                    }
                                }

                                for (ActionChatHistoryListDef netList : actionChatHistoryListDefList) {
                                    if (!dbActionChatHistoryLists.contains(netList)) {
                                        netList.setMsgReaded(true);
                                        ActionChatHistoryListDef.saveDef(netList);
                                    }
                                }
                            }
                        } else {
                            // 服务器没有返回消息
                            WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_MSG, 3);
                            return;
                        }
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_MSG, responseData.getInt("code"));
                    } else {
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_MSG, responseData.getInt("code"));
                    }
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_MSG, 1);
                }
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ACTION_MSG, 1);
        }
    }

    public static void setAuthorizeOrgManagerByPhone(final String mobile, final int maxOrgLimit, final int maxAuthorizeLimit,
                                      final boolean isTransmitAuthorize, final boolean isCreate) {

        String encodeMobile = Base64.encodeToString(CryptoUtil.rc4Crypt("", mobile).getBytes(), Base64.DEFAULT);
        if (!ApiRequests.authorizeOrgManagerByMobile(SyncManager.getUid(), encodeMobile, maxOrgLimit, maxAuthorizeLimit, isTransmitAuthorize, isCreate, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                AppLogger.log("setAuthorizeOrgManagerByPhoneSafeApi", responseData.toString());

                if (200 == JsonUtil.getInt(responseData, "code", 1)) {

                    JSONObject jsonData = JsonUtil.getJsonObject(responseData, "data", null);
                    JSONObject jsonMyData = JsonUtil.getJsonObject(jsonData, "my_userinfo", null);
                    JSONObject jsonOptor = JsonUtil.getJsonObject(jsonData, "opt_userinfo", null);

                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(jsonOptor);
                    if (userInfoDef != null) {
                        if (!TextUtils.isEmpty(userInfoDef.getUid())) {
                            StringBuilder builder = new StringBuilder("");
                            builder.append(userInfoDef.getOrgCreateAuthority()).append(", ");
                            builder.append("authorizationOrgCreate").append(" = ").append(userInfoDef.getAuthorizationOrgCreate()).append(", ");
                            builder.append("orgMaxCountAuthorizeManager").append(" = ").append(userInfoDef.getOrgMaxCountAuthorizeManager()).append(", ");
                            builder.append("orgCountAuthorizeManager").append(" = ").append(userInfoDef.getOrgCountAuthorizeManager()).append(", ");
                            builder.append("orgCountCreated").append(" = ").append(userInfoDef.getOrgCountCreated()).append(", ");
                            builder.append("orgMaxCountCreate").append(" = ").append(userInfoDef.getOrgMaxCountCreate()).append(" ");
                            builder.append("WHERE uid").append(" = ").append(DatabaseUtils.sqlEscapeString(userInfoDef.getUid()));

                            Timber.i("setAuthorizeOrgManagerByPhoneSafeApi strSql = %s", builder.toString());

                            UserInfoDef.update(builder.toString());
                        }
                    }

                    UserInfoDef userMyInfoDef = UserInfoDef.parseBaseObject(jsonMyData);
                    if (userMyInfoDef != null) {
                        if (!TextUtils.isEmpty(userMyInfoDef.getUid())) {
                            StringBuilder builder = new StringBuilder("");
                            builder.append(userMyInfoDef.getOrgCreateAuthority()).append(", ");
                            builder.append("authorizationOrgCreate").append(" = ").append(userMyInfoDef.getAuthorizationOrgCreate()).append(", ");
                            builder.append("orgMaxCountAuthorizeManager").append(" = ").append(userMyInfoDef.getOrgMaxCountAuthorizeManager()).append(", ");
                            builder.append("orgCountAuthorizeManager").append(" = ").append(userMyInfoDef.getOrgCountAuthorizeManager()).append(", ");
                            builder.append("orgCountCreated").append(" = ").append(userMyInfoDef.getOrgCountCreated()).append(", ");
                            builder.append("orgMaxCountCreate").append(" = ").append(userMyInfoDef.getOrgMaxCountCreate()).append(" ");
                            builder.append("WHERE uid").append(" = ").append(DatabaseUtils.sqlEscapeString(userMyInfoDef.getUid()));

                            Timber.i("setAuthorizeOrgManagerByPhoneSafeApi strSql = %s", builder.toString());

                            UserInfoDef.update(builder.toString());
                        }
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_PHONE, JsonUtil.getInt(responseData, "code", 1));
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_PHONE, 1);
        }
    }

    public static void updateMsgSendSucceed(String msgGuid, int msgSendSucceed, SessionListDef1.SessionType sessionType) {
        if (TextUtils.isEmpty(msgGuid)) { return; }

        String guid = "" + msgGuid.replace("'", "''") + "'";
        ContentValues cv = new ContentValues();
        cv.put("w_msgGuid", msgGuid);
        cv.put("msgSendSucceed", msgSendSucceed);

        switch (sessionType) {
            case SESSION_PERSON:
                PersonChatHistoryListDef.update("UPDATE " + "person_chat_history_list"
                        + " SET " + "msgSendSucceed" + " = " + msgSendSucceed
                        + guid);
                return;
            case SESSION_GROUP:
                GroupChatHistoryListDef.update(GroupChatHistoryListDef.getUpdateValues(cv));
                return;
            case SESSION_ORG:
                OrgChatHistoryListDef.update("UPDATE " + "org_chat_history_list"
                        + " SET " + "msgSendSucceed" + " = " + msgSendSucceed
                        + guid);
                return;
            case SESSION_ORG_NOTICE_BOARD:
                OrgNoticeBoardListDef1.update("UPDATE " + "org_notice_board_list_1"
                                + " SET " + "noticeBoardSendSucceed" + " = " + msgSendSucceed
                                + " WHERE " + "noticeBoardGuid" + " = " + DatabaseUtils.sqlEscapeString(msgGuid));
                return;
            case SESSION_ACTION:
                ActionChatHistoryListDef.update(ActionChatHistoryListDef.getUpdateSQL(cv));
        }
    }

    public static void updateUserConfigInfo(final String uid, ContentValues contentValues) {
        ApiRequests.updateConfig(uid, contentValues, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("updateUserConfigInfoApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject jsonData = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject jsonConfig = JsonUtil.getJsonObject(jsonData, "config");
                    if (jsonConfig != null && jsonConfig.has("map_attention")) {
                        JSONObject jsonMapAtten = JsonUtil.getJsonObject(jsonConfig, "map_attention");
                        MapAttenSettingDef mapAttenSettingDef = MapAttenSettingDef.parseObj(uid, jsonMapAtten);
                        MapAttenSettingDef.saveDB(mapAttenSettingDef);
                    }
                }
                WbEvent.postCode(WbEvent.ActionType.WB_USER_UPDATE_ATTEN_CONFIG, code);
            }
        });
    }

    // 设置组织的手机号可见类型
    public static void setOrgPhoneVisible(final String orgId, final OrgListDef.OrgPhoneVisibleType phoneVisibleType) {
        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_PHONE_VISIBLE, 1);
            return;
        }

        ApiRequests.setOrgPhoneVisible(SyncManager.getUid(), orgId, phoneVisibleType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setOrgPhoneVisibleApi responseData = %s", responseData);

                if (responseData == null) return;

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    String sql = "UPDATE " + "org_list"
                            + " SET " + "phoneVisible" + " = " + phoneVisibleType.ordinal()
                            + " WHERE " + "orgId" + " = " + DatabaseUtils.sqlEscapeString(orgId);
                    OrgListDef.update(sql);

                    if (OrgListDef.OrgPhoneVisibleType.OPEN == phoneVisibleType) {
                        fetchOrgUserMobiles(orgId);
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SET_PHONE_VISIBLE, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    public static void setOrgRecallPhoneOut(final String orgId, final OrgListDef.OrgRecallPhoneOutType recallPhoneOutType) {
        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_RECALL_PHONE_OUT, 1);
            return;
        }

        ApiRequests.setOrgRecallPhoneOut(SyncManager.getUid(), orgId, recallPhoneOutType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setOrgRecallPhoneOutApi responseData = %s", responseData);

                if (responseData == null) return;

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    String sql = "UPDATE " + "org_list"
                            + " SET " + "recallPhoneOut" + " = " + recallPhoneOutType.ordinal()
                            + " WHERE " + "orgId" + " = " + DatabaseUtils.sqlEscapeString(orgId);
                    OrgListDef.update(sql);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_RECALL_PHONE_OUT, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    public static void setOrgRecallPhone(final String orgId, final OrgListDef.OrgRecallPhoneType recallPhoneType) {
        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_RECALL_PHONE, 1);
            return;
        }

        ApiRequests.setOrgRecallPhone(SyncManager.getUid(), orgId, recallPhoneType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setOrgRecallPhoneApi responseData = %s", responseData);

                if (responseData == null) return;

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    String sql = "UPDATE " + "org_list"
                            + " SET " + "recallPhone" + " = " + recallPhoneType.ordinal()
                            + " WHERE " + "orgId" + " = " + DatabaseUtils.sqlEscapeString(orgId);
                    OrgListDef.update(sql);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_RECALL_PHONE, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    //发送语音公告评论
    public static void sendAudioCommentByNoticeId(final String orgId, final OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                                  final String noticeId, String commentId, boolean isAnonymous, String audioPath,
                                                  int audioLen, String desc, String descColor,
                                                  String orgName, String orgRemark, String nickname) {
        if (TextUtils.isEmpty(orgId)
                || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        FileInputStream fis = null;
        String fileName = FileUtil.getFileName(audioPath);
        long sendTimeMillis = System.currentTimeMillis();
        int fileSize;
        String data64;
        try {
            File file = new File(audioPath);
            fis = new FileInputStream(file);
            byte[] fileByte = new byte[(int) file.length()];
            fileSize = fis.read(fileByte);
            data64 = Base64.encodeToString(fileByte, 0, fileSize, Base64.DEFAULT);
        } catch (Exception e) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID, 1);
            return;
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (Exception e) {
            }
        }

        ApiRequests.launchOrgNoticeVoiceComment(SyncManager.getUid(), orgId, orgUserLevel, noticeId, commentId, isAnonymous, data64,
                audioLen, fileName, fileSize, desc, descColor, sendTimeMillis, sendTimeMillis, orgName, orgRemark, nickname, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendAudioCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                        int code = JsonUtil.getInt(responseData, "code");
                        List noticeCommentsDefList = null;
                        if (200 == code) {
                            JSONObject jsonData = JsonUtil.getJsonObject(responseData, "data");
                            noticeCommentsDefList = parseNoticeComments(jsonData);
                        }

                        String arg1 = JsonUtil.getString(responseData, "");
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID, JsonUtil.getInt(responseData, "code"), arg1, noticeCommentsDefList);
                    }
                });
    }

    //发送图片公告评论
    public static void sendPicCommentByNoticeId(final String orgId, final OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                                final String noticeId, String commentId, boolean isAnonymous,
                                                String filePath, String desc, String descColor, final long fileSize,
                                                String fileName, String data64,
                                                String orgName, String orgRemark, String nickname, boolean isVideo) {

        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", filePath, fileSize, fileName, data64.length());

        if (TextUtils.isEmpty(orgId)
                || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        long sendTimeMillis = System.currentTimeMillis();

        ApiRequests.launchOrgNoticePicComment(SyncManager.getUid(), orgId, orgUserLevel, noticeId,  commentId, isAnonymous, data64, fileName,
                fileSize, desc, descColor, sendTimeMillis, sendTimeMillis, orgName, orgRemark, nickname, isVideo, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendPicCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                        int code = JsonUtil.getInt(responseData, "code");
                        List noticeCommentsDefList = null;
                        if (200 == code) {
                            JSONObject jsonData = JsonUtil.getJsonObject(responseData, "data");
                            noticeCommentsDefList = parseNoticeComments(jsonData);
                        }

                        String arg1 = JsonUtil.getString(responseData, "");
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID, JsonUtil.getInt(responseData, "code"), arg1, noticeCommentsDefList);
                    }
                });
    }

    //发送视频公告评论
    public static void sendVideoCommentByNoticeId(final String orgId, final OrgUserListDefRelational.OrgUserLevels orgUserLevel,
                                                  final String noticeId, String commentId, boolean isAnonymous, String desc,
                                                  String descColor, String videoUrl,
                                                  String orgName, String orgRemark, String nickname) {

        if (TextUtils.isEmpty(orgId)
                || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        ApiRequests.launchOrgNoticeVideoComment(SyncManager.getUid(), orgId, orgUserLevel, noticeId, commentId, isAnonymous,
                desc, descColor, videoUrl, orgName, orgRemark, nickname, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("sendVideoCommentByUserNoticeIdApi >>> responseData = %s", responseData);

                        int code = JsonUtil.getInt(responseData, "code");
                        List noticeCommentsDefList = null;
                        if (200 == code) {
                            JSONObject jsonData = JsonUtil.getJsonObject(responseData, "data");
                            noticeCommentsDefList = parseNoticeComments(jsonData);
                        }

                        String arg1 = JsonUtil.getString(responseData, "");
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID, JsonUtil.getInt(responseData, "code"), arg1, noticeCommentsDefList);
                    }
                });
    }

    //获取用户信息
    public static void getUserInfo(final String userId, final JsonCallback callback) {
        ApiRequests.getUserInfo(SyncManager.getUid(), userId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserInfoApi >>>  responseData = %s", responseData);

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    JSONObject jsonData = JsonUtil.getJsonObject(responseData, "data");
                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(jsonData);
                    if (userInfoDef != null) {
                        UserInfoDef.saveSafely(userInfoDef);
                    }
                }

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    //用户更新配置
    public static void updateUserConfig(final String uid, final String configKey, final int configValue) {
        ApiRequests.updateConfig(uid, configKey, configValue, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("updateUserConfigApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String arg1 = JsonUtil.getString(responseData, "");
                if (200 == code) {
                    UserConfigDef.update(uid, configKey, configValue);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_USER_UPDATE_CONFIG, code, arg1, configKey);
            }
        });
    }

    /**
     * String.valueOf turns null into the text "null" before escaping, so a null id matches the
     * literal string instead of breaking the SQL. The result includes its own quotes.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static void findDirectlyUnderHigherLevelOrg2List(String parentOrgId, String keyword, int pageIndex, int pageSize){
        boolean apiOk = ApiRequests.findOrgListByHigherOrg(SyncManager.getUid(), parentOrgId, keyword, pageIndex, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                try {
                    AppLogger.log("findDirectlyUnderHigherLevelOrg2ListApi", responseObj.toString());

                    // getInt throws if "code" is absent. That case and other parse errors fall
                    // through to the catch and end as code 1 below.
                    boolean isSuccessResponse = (200 == responseObj.getInt("code"));

                    if (isSuccessResponse) {

                        JSONObject data = responseObj.getJSONObject("data");
                        JSONArray jsArry = null;
                        if (data != null) {
                            jsArry = data.getJSONArray("org_list");
                        }

                        List<OrgListDef> orgpass = null;
                        if (jsArry != null) {
                            orgpass = OrgListDef.parseArray(jsArry);
                        }
                        // A success response with no organisations is reported as code 3, not 200.
                        // Only a non-empty list is sent as the payload.
                        if (orgpass != null && orgpass.size() > 0) {
                            WbEvent.postCodePayload(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 200, orgpass);
                            return;
                        } else {
                            WbEvent.postCode(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 3);
                            return;
                        }

                    }

                    // Non-200 codes are passed through to listeners unchanged.
                    int retCode = responseObj.getInt("code");

                    WbEvent.postCode(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, retCode);
                    return;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);

                }

                // 通知界面显示
                WbEvent.postCode(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1);
            }
        });
        // A false result means the request was never sent and no callback will run, so failure
        // must be posted here. The same pattern is used in the other setters below.
        if (!apiOk) {
            WbEvent.postCode(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1);
        }
    }

    /**
     * 获取进入（已经添加进动态）用户，单位的评论
     * */
    public static void getCommentsByUserOrgNoticeId(String userOrgNoticeId, String commentId, int skip, long timestamp, int pageSize, final String paramKey, List<String> existCommentIds, String timeCondition, String getType, String syncTag) {

        // An empty userOrgNoticeId fails at once with code 1 and sends no request.
        if (TextUtils.isEmpty(userOrgNoticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_NOTICE_ID, 1);
            return;
        }

        ApiRequests.requestOrgNoticeComments(SyncManager.getUid(), userOrgNoticeId, commentId, skip, timestamp, pageSize, paramKey, existCommentIds, timeCondition, getType, syncTag, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {

                Timber.i("getCommentsByUserOrgNoticeIdApi >>> responseData = %s", responseObj);

                // The comment list stays null on a non-200 code, yet it is still put under
                // paramKey, so listeners always find the key and must handle null.
                List<NoticeCommentsDef> noticeCommentses = null;
                // The map echoes the request's timestamp and page size so the listener can match
                // the reply to the page it asked for. paramKey lets callers choose the key the
                // comment list is stored under.
                Map<String, Object> map = new HashMap<>();
                map.put("timestamp", timestamp);
                map.put("limit", pageSize);
                map.put("ds", JsonUtil.getString(responseObj, "ds"));

                if (200 == JsonUtil.getInt(responseObj, "code")) {
                    JSONObject data = JsonUtil.getJsonObject(responseObj, "data");
                    noticeCommentses = ApiManager.parseNoticeComments(data);

                    String sync_tag = JsonUtil.getString(data, "sync_tag");
                    if (!TextUtils.isEmpty(sync_tag)) {
                        map.put("sync_tag", sync_tag);
                    }
                }

                map.put(paramKey, noticeCommentses);

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_COMMENTS_BY_NOTICE_ID, JsonUtil.getInt(responseObj, "code"), map);
            }
        });
    }


    /**
     * 打开单位会话，如果不屏蔽就添加，如果屏蔽就不添加
     */
    public static void openOrgSessionIfNotBlocked(String myUid, String uid, long timestamp){

        // The relation is looked up for the current account in the org named by myUid. A missing
        // relation counts as blocked, so no session is added.
        OrgUserListDefRelational orgUser = getOrgUserRelational(SyncManager.getUid(), myUid);
        if (orgUser != null && !orgUser.isOrgBlackMsg()) {
            SessionListUtils.appendSessionItemWithoutExtra(myUid, SessionListDef1.SessionType.SESSION_ORG);
        }

    }


    /**
     * 拨打电话
     * @param telPhone 电话号码
     * @param telPhoneType 电话类型 {@link AccountInfoDef.AccountType}
     * @param targetNickname 呼叫目标的昵称
     */
    public static void recallPhone(String telPhone, String targetId, AccountInfoDef.AccountType telPhoneType,
                            String targetNickname, final String recallEnterId, final String recallEnterName, final PersonChatHistoryListDef.EnterType recallEnterType) {

        if (StringUtils2.isBlank(telPhone)) {
            WbEvent.postCode(WbEvent.ActionType.WB_RECALL_PHONE, 1);
            return;
        }

        // 增加号码拨打记录
        ShortcutHistoryDef.addUserShortcutHistory(telPhone, recallEnterId, recallEnterName, recallEnterType.ordinal());

        String desc = buildCallNoticeText(telPhone, targetNickname);
        ApiRequests.recallPhone(SyncManager.getUid(), telPhone, targetId, telPhoneType.ordinal(), desc, recallEnterId, recallEnterName, recallEnterType, new JsonCallback() {

            @Override
            public void onResult(JSONObject obj) {

                Timber.i("recallPhoneApi: message = %s", obj);

                String ds = JsonUtil.getString(obj, "ds");
                // The outcome event is posted before the local record is written, and it is posted
                // for every code, so listeners may reload call records before the record is saved.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_RECALL_PHONE, JsonUtil.getInt(obj, "code"), ds, null);

                if (200 == JsonUtil.getInt(obj, "code")) {

                    JSONObject data = JsonUtil.getJsonObject(obj, "data");

                    String recallId = JsonUtil.getString(data, "_id");
                    String myUid = JsonUtil.getString(data, "my_uid");
                    String optUid = JsonUtil.getString(data, "opt_uid");
                    long callStartTime = JsonUtil.getLong(data, "call_start_time");
                    long callDuration = JsonUtil.getLong(data, "call_duration");
                    int callStatus = JsonUtil.getInt(data, "call_status");

                    // 添加或更新通话记录
                    CallRecordDef def = new CallRecordDef();
                    def.setRecallId(recallId);
                    def.setDescribe("会议电话");
                    def.setCallInTime(callStartTime);
                    def.setCallDuration(callDuration);
                    def.setCallType(CallRecordDef.CallType.CALL_RECALL.ordinal());
                    def.setEnterId(recallEnterId);
                    def.setEnterName(recallEnterName);
                    def.setEnterType(recallEnterType.ordinal());

                    // Any other callStatus leaves the result type unset, so the saved record keeps
                    // whatever default CallRecordDef has.
                    if (1 == callStatus) {      // 电话正在转接，增加记录，拨打结果未知
                        def.setCallResultType(CallRecordDef.CallResultType.CALL_PROGRESS.ordinal());
                    } else if (2 == callStatus) {   // 电话已经转接成功，更新
                        def.setCallResultType(CallRecordDef.CallResultType.CALL_SUCCEED.ordinal());
                    }

                    //保存未读数
                    if (TextUtils.equals(myUid, SyncManager.getUid())) {
                        //是自己拨打,更新对方id，更新为未读
                        def.setUnRead(1);
                        def.setUid(optUid);
                        //更新通话类型
                        def.setCallInOrOut(CallRecordDef.CallInOrOut.CALL_OUT.ordinal());
                    } else {
                        //别人拨打我,更新对方id
                        def.setUid(myUid);
                        def.setCallInOrOut(CallRecordDef.CallInOrOut.CALL_IN.ordinal());
                    }

                    // The existence check has to run before the delete below, because the delete
                    // removes the row it would find; the result is then passed to
                    // appendCallRecordItem.
                    boolean hasExistedRecord = CallRecordDef.hasExistInCallRecords(def);

                    // 根据recallId删除记录
                    String where = "callType = " + CallRecordDef.CallType.CALL_RECALL.ordinal() + " AND recallId = " + sqlQuote(recallId);
                    CallRecordDef.deleteByWhere(where);

                    // 增加记录
                    CallRecordDef.appendCallRecordItem(def, hasExistedRecord);

                }
            }
        });
    }

    /**
     * 设置单位的组聊功能
     */
    public static void setOrgChatMode(String operatorId, String orgId, final OrgListDef.OrgChatMode orgChatMode) {
        boolean isSuccess = ApiRequests.setOrgChatMode(operatorId, orgId, orgChatMode.ordinal(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                AppLogger.log("setOrgChatModeApi", responseObj.toString());

                // A missing code reads as 1, which is the failure value sent to listeners.
                boolean isSuccessResponse = (200 == JsonUtil.getInt(responseObj, "code", 1));
                if (isSuccessResponse) {
                    JSONObject data = JsonUtil.getJsonObject(responseObj, "data", null);
                    if (data != null) {
                        String updOrgId = JsonUtil.getString(data, "org_id", "");
                        long updTime = JsonUtil.getLong(data, "time", 0L);
                        StringBuilder strSql = new StringBuilder();
                        // Missing fields fall back to NONE for chat mode, 0 for time and "" for
                        // org id. With an empty org id the WHERE clause matches no org row. The
                        // server-supplied id is quoted through sqlQuote.
                        strSql.append("UPDATE org_list SET chatMode = ").append(JsonUtil.getInt(data, "chat_mode", OrgListDef.OrgChatMode.NONE.ordinal()))
                                .append(", modeifiedTime = ").append(updTime)
                                .append(" WHERE orgId = ").append(sqlQuote(updOrgId));

                        AppLogger.log("setOrgChatModeApi", "strSql = " + strSql.toString());

                        OrgListDef.update(strSql.toString());
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_CHAT_MODE_IN_ORG, JsonUtil.getInt(responseObj, "code", 1));
            }
        });

        if (!isSuccess) {
            WbEvent.postCode(WbEvent.ActionType.WB_CHAT_MODE_IN_ORG, 1);
        }
    }

    /**
     * 设置单位接收/不接收单位消息
     */
    public static void setOrgBlackMsg(final String uid, final String orgId, final OrgUserListDefRelational.OrgBlackMsg orgBlackMsg) {

        boolean isSuccess = ApiRequests.setBlackMsgInOrg(SyncManager.getUid(), orgId, orgBlackMsg.ordinal(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                AppLogger.log("setBlackMsgInOrgApi", responseObj.toString());

                boolean isSuccessResponse = (200 == JsonUtil.getInt(responseObj, "code", 1));
                if (isSuccessResponse) {
                    // 更新数据库状态
                    StringBuilder strSQl = new StringBuilder();
                    // The row update uses the values passed in by the caller, not the server
                    // reply, and it runs only on code 200. The session entry for the org is
                    // updated as well, so the list badge matches the relation row.
                    strSQl.append("UPDATE org_user_list_def_relational SET orgBlackMsg = ")
                            .append(orgBlackMsg.ordinal())
                            .append(" WHERE orgId = ").append(sqlQuote(orgId)).append(" AND uid = ").append(sqlQuote(uid));
                    AppLogger.log("setBlackMsgInOrgApi", "strSQl = " + strSQl.toString());
                    OrgUserListDefRelational.update(strSQl.toString());

                    ContentValues values = new ContentValues();
                    values.put("isBlackMsg", Integer.valueOf(orgBlackMsg.ordinal()));
                    SessionListDef1.updateSessionValues(orgId, SessionListDef1.SessionType.SESSION_ORG, values);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_BLACK_MSG_IN_ORG, JsonUtil.getInt(responseObj, "code", 1));
            }
        });

        if (!isSuccess) {
            WbEvent.postCode(WbEvent.ActionType.WB_BLACK_MSG_IN_ORG, 1);
        }

    }

    /**
     * 设置单位的消息免打扰
     */
    public static void setOrgNoDisturb(String operatorId, String orgId, final OrgUserListDefRelational.OrgNoDisturb orgNoDisturb) {
        boolean isSuccess = ApiRequests.setOrgNoDisturb(operatorId, orgId, orgNoDisturb.ordinal(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                AppLogger.log("setNoDisturbInOrg", responseObj.toString());

                boolean isSuccessResponse = (200 == JsonUtil.getInt(responseObj, "code", 1));
                if (isSuccessResponse) {
                    JSONObject data = JsonUtil.getJsonObject(responseObj, "data", null);

                    if (data != null) {
                        // The rows to update are named by the org_id and my_uid echoed in the
                        // reply, not by the method arguments. Both fall back to "" when absent.
                        String updOrgId = JsonUtil.getString(data, "org_id", "");
                        String updMyUid = JsonUtil.getString(data, "my_uid", "");

                        // 封装ContentValues
                        ContentValues mContentValues = OrgUserListDefRelational.getUpdateContentValues(data);

                        // 更新数据库用户状态
                        OrgUserListDefRelational.updateContentValues(updOrgId, updMyUid, mContentValues);
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_ORG_USER_STATUS, JsonUtil.getInt(responseObj, "code", 1));
            }
        });

        if (!isSuccess) {
            WbEvent.postCode(WbEvent.ActionType.WB_ORG_USER_STATUS, 1);
        }
    }

    /**
     * 按动态ID发送文件评论
     */
    public static void sendFileCommentByNoticeId(String myUid, String orgId, OrgUserListDefRelational.OrgUserLevels orgUserLevel, String userOrgNoticeId,
                                                 String commentId, boolean isAnonymous,
                                                 String desc, String descColor, String orgName, String orgRemark, String nickname, String resourceUrl) {
        ApiRequests.launchOrgNoticeFileComment(myUid, orgId, orgUserLevel, userOrgNoticeId, commentId, isAnonymous, desc, descColor, orgName, orgRemark, nickname, resourceUrl, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                Timber.i("sendFileCommentByUserNoticeIdApi >>> responseData = %s", responseObj);
                String ds = JsonUtil.getString(responseObj, "ds");
                int code = JsonUtil.getInt(responseObj, "code");

                List<NoticeCommentsDef> defs = null;
                // Comments are parsed only on 200. Otherwise listeners get the code and ds text
                // with a null payload.
                if (200 == code) {
                    defs = ApiManager.parseNoticeComments(JsonUtil.getJsonObject(responseObj, "data"));
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_FILE_COMMENT_BY_NOTICE_ID, code, ds, defs);
            }
        });
    }

    /**
     * 刷新私信会话列表，并通知
     * @param sessionUid        会话本身UID
     * @param chatperson        接收消息的person
     * @param msgDef            收到的私信消息
     * @param isPullOfflineMsg 是否为拉取的离线消息，true是拉取离线消息
     */
    public static void refreshPersonSession(String sessionUid, String chatperson, PersonChatHistoryListDef msgDef, boolean isPullOfflineMsg) {

        // 聊天人信息
        UserInfoDef sendUser = getDbUserInfo(chatperson);
        // An empty UserInfoDef stands in when the sender is not cached, so the avatar lookup below
        // does not hit null.
        if (sendUser == null) {
            sendUser = new UserInfoDef();
        }

        // 黑名单中且未匹配的直接忽略
        List<String> blackList = SecurityPreferences.getBlackList(AppContext.getInstance());
        // Blacklisted senders are dropped unless a marriage match exists with them; a match
        // overrides the blacklist.
        if (blackList.contains(chatperson) && !MarriageMatchDef.hadMatched(chatperson)) {
            return;
        }

        SessionListUtils.appendSessionItemWithoutExtra(chatperson, SessionListDef1.SessionType.SESSION_PERSON);
        String sessionName = getUserDisplayName(chatperson);
        // Falls back to the raw uid when no display name is known, so the notification always has
        // a title.
        sessionName = TextUtils.isEmpty(sessionName) ? chatperson : sessionName;

        // Offline messages pulled in bulk update the session list quietly, with no refresh event
        // or popup. Messages from the current account's own session never raise a popup.
        if (!isPullOfflineMsg) {
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            // 弹出提示框通知
            if (!TextUtils.equals(sessionUid, SyncManager.getUid())) {

                ContentValues nValues = NotificationHelper.buildContentValues(2, chatperson, "", sendUser.getAvatarThumbnailUrl(),
                        sessionName, msgDef.getSessionDesc(), msgDef.getMsgTime());
                nValues.put("enter_id", msgDef.getEnterId());
                nValues.put("enter_name", msgDef.getEnterName());
                nValues.put("enter_type", Integer.valueOf(msgDef.getEnterType()));
                NotificationHelper.getInstance().notifyAll(nValues);
            }
        }

    }

    /**
     * 更新用户头像
     * @param uid 用户ID
     * @param optUid 被更新头像的用户ID
     * @param avatarFilePath 头像本地文件
     */
    public static void updateUserAvatar(final String uid, final String optUid, final String avatarFilePath) {

        // If the file does not exist, both values stay "" and the request is still sent, with no
        // avatar data.
        String fileStr = "";
        String fileName = "";

        try {
            File file = new File(avatarFilePath);
            if (file.exists()) {
                fileName = file.getName();
                FileInputStream inputFile = new FileInputStream(file);
                // The buffer is sized from file.length(), and only the bytes that read() reports
                // are encoded.
                byte[] buffer = new byte[(int) file.length()];
                fileStr = Base64.encodeToString(buffer, 0, inputFile.read(buffer), Base64.DEFAULT);
                inputFile.close();
            }
        } catch (Exception e) {
            WbEvent.postCode(WbEvent.ActionType.WB_USER_AVATAR_UPDATE, 1);
            ThrowableExtension.printStackTrace(e);
            return;
        }

        // 提交到服务端
        ApiRequests.updateUserAvatar(uid, optUid, fileStr, fileName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {

                Timber.i("updataUserAvatarApi >>>> responseData = %s", responseObj);

                int code = JsonUtil.getInt(responseObj, "code");

                if (200 == code) {
                    UserInfoDef userInfo = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(responseObj, "data"));
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {

                        // 保存用户基本信息 先查询数据库，
                        if (!isUserExist(userInfo.getUid())) {
                            UserInfoDef.saveSafely(userInfo);
                        } else {
                            UserInfoDef.updateAvatarUrl(userInfo.getUid(), userInfo.getAvatarThumbnailUrl(), userInfo.getAvatarUrl());
                        }
                    }
                }
                WbEvent.postCode(WbEvent.ActionType.WB_USER_AVATAR_UPDATE, code);
            }
        });
    }

    /**
     * 获取动态列表
     */
    public static void getOrgNoticeBoardList(String uid, final String orgId, final String listType, final int pageIndex, final int pageSize) {

        ApiRequests.getOrgNoticeBoardList(uid, orgId, listType, pageIndex, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {

                Timber.i("getOrgNoticeBoardList40Api >>> responseData = %s", responseObj);

                int code = JsonUtil.getInt(responseObj, "code");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseObj, "data");

                    // 请从头开始拉取，清空数据库
                    if (pageIndex == 0) {
                        OrgNoticeBoardListDef1.deleteDefs(orgId, listType);
                    }

                    JSONArray jsonArray = JsonUtil.getJsonArray(dataObj, "org_notice_board_list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
                            // 保存公告
                            OrgNoticeBoardListDef1 def = OrgNoticeBoardListDef1.parseObject(jsonObject);

                            if (def != null) {
                                // Votes are keyed by the original notice id, while signup and
                                // score details are keyed by the board id.
                                OrgApi.saveVoteList(JsonUtil.getJsonArray(jsonObject, "vote_list"), def.getOriginalNoticeId());
                                OrgApi.saveSignup(JsonUtil.getJsonObject(jsonObject, "signup_detail"), def.getNoticeBoardId());
                                OrgApi.saveScoreDetail(JsonUtil.getJsonObject(jsonObject, "score_detail"), def.getNoticeBoardId());

                                // The new-message mark is taken from the unread table before the
                                // unread entry for the same notice is deleted below; swapping the
                                // two steps would mark every notice as not new.
                                boolean isNew = NoticeUnReadDef.isExist(def.getOrgId(), def.getNoticeBoardId(), def.getNoticeBoardType());
                                def.setNewMsgMark(isNew);

                                //已读
                                def.setNoticeBoardReaded(true);

                                OrgNoticeBoardListDef1.saveDef(def);

                                //未读消息表检测删除
                                NoticeUnReadDef.deleteDef(def.getOrgId(), def.getNoticeBoardId(), def.getNoticeBoardType());
                            }
                        }


                    } else {
                        // An empty or missing list posts code 3 instead of 200, so the UI can tell
                        // "nothing more" apart from a page that was saved.
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_LIST, 3, orgId);
                        return;
                    }

                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_LIST, code, orgId);

            }
        });
    }

    /**
     * 拒绝下级单位 申请为 附属单位 接口实现
     *
     * @param myOrgId 需要操作的id 上级单位ID
     */
    public static void refuseApplyForLowerOrg(String applyUid, String myOrgId, String optOrgId, long applyTime, String refuseCause) {


        ApiRequests.refuseSubordinateOrgApply(SyncManager.getUid(), applyUid, myOrgId, optOrgId, applyTime, refuseCause, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                Timber.i("refuseApplyforTheLowerOrg2Api >>> %s", responseObj);
                String ds = JsonUtil.getString(responseObj, "ds");

                // The server's ds text is passed along as the payload so the UI can show it.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_REFUSE_APPLYFOR_THE_LOWER_ORG2, JsonUtil.getInt(responseObj, "code"), ds);
            }
        });


    }

    /**
     * 同意下级单位 申请为 附属单位 接口实现
     *
     * @param myOrgId 需要操作的id 上级单位ID
     */
    public static void agreeApplyForLowerOrg(String applyUid, String myOrgId, String optOrgId, long applyTime) {

        // Both org ids are required; if either is empty, failure is posted and no request is sent.
        if (TextUtils.isEmpty(myOrgId) || TextUtils.isEmpty(optOrgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2, 1);
            return;
        }


        ApiRequests.agreeSubordinateOrgApply(SyncManager.getUid(), applyUid, myOrgId, optOrgId, applyTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject obj) {

                Timber.i("agreeApplyforTheLowerOrg2Api >>> %s", obj);
                String ds = JsonUtil.getString(obj, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2, JsonUtil.getInt(obj, "code"), ds);

            }
        });

    }

    /**
     * 设置成员在单位中的权限
     * @param myUid 操作用户
     * @param optUid 需要操作的uid
     * @param orgId  操作单位ID
     * @param userlevel 用户权限等级
     */
    public static void setOrgUserLevel(String myUid, String optUid, String orgId, final OrgUserListDefRelational.OrgUserLevels userlevel) {
        ApiRequests.changeOrgUserLevel(myUid, optUid, orgId, userlevel.getValue(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                String updOrgId = "";

                int code = JsonUtil.getInt(responseObj, "code");
                String ds = JsonUtil.getString(responseObj, "ds");

                // The update targets the org_id and uid returned by the server. updOrgId stays ""
                // on a non-200 code, and that empty value is what listeners receive.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseObj, "data");
                    if (data == null) {
                        return;
                    }

                    // 更新用户权限等级
                    updOrgId = JsonUtil.getString(data, "org_id");
                    String updUid = JsonUtil.getString(data, "uid");

                    ContentValues contentValues = OrgUserListDefRelational.getUpdateContentValues(data);
                    OrgUserListDefRelational.updateContentValues(updOrgId, updUid, contentValues);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_ORG_USER_LEVEL, code, ds, updOrgId);

            }
        });
    }

    /**
     * 添加好友
     *
     * @param friendUid 好友UID
     */
    public static void addFriend(String friendUid, String describe, String greeting, String setting_perm) {
        ApiRequests.addFriendRequest(SyncManager.getUid(), friendUid, describe, greeting, setting_perm, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                AppLogger.log("addFriendApi", responseObj.toString());

                // A missing code is reported as 1, the failure value.
                WbEvent.postCode(WbEvent.ActionType.WB_ADD_FRIEND, JsonUtil.getInt(responseObj, "code", 1));
            }
        });

    }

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

        ApiRequests.sendMobilePhoneCallNotify(SyncManager.getUid(), targetUid, notifyText, phoneNumber, phoneName, enterType, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("mobilePhoneCalling message = %s", responseData);
            }
        });
    }

    public static void uploadResource(final String uid, final String clientCmdId, String content, String uploadAddress, final ConnectionCallback connectionCallback) {
        // An empty file name stops the upload at once with code 1, and neither callback runs.
        if (TextUtils.isEmpty(content)) {
            WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_RESOURCE, 1);
            return;
        }

        ApiRequests.uploadTmpResource(clientCmdId, uid, content, uploadAddress, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("wbUploadResourceApi >>> responseData = %s", responseData);
                final JSONObject dataJSONObject = JsonUtil.getJsonObject(responseData, "data");
                final String sid = JsonUtil.getString(dataJSONObject, "sid");
                // The event payload is "clientCmdId;sid", for example "image;abc123". If the reply has no
                // data or sid, the part after ";" comes from JsonUtil's default.
                String postString = clientCmdId + ";" + sid;
                Timber.i("wbUploadResourceApi >>> postString = %s", postString);
                WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_RESOURCE, JsonUtil.getInt(responseData, "code"), postString);
            }
        }, connectionCallback);
    }

    public static void createOrg(String higherOrgId, String orgName, String orgFullName, String avatarImg, String orgIntroduction, String administrativeId, String avatarFileName, int isUserSetAvatar, String extendAttribute, String avatarUrl) {
        boolean result = ApiRequests.createOrg(SyncManager.getUid(), higherOrgId, orgName, orgFullName, avatarImg, orgIntroduction, administrativeId, avatarFileName, isUserSetAvatar, extendAttribute, avatarUrl, new JsonCallback() {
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
        ApiRequests.sendActiveSmsDeductInfo(SyncManager.getUid(), uid, orgId,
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
        ApiRequests.promotionalActivityByCharge(SyncManager.getUid(), org_id, actionId, actionName, actionDesc, action_admin_uids, action_begin_time, action_end_time, new JsonCallback() {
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
    public static void enterOrgNoticeInfo(String myUid, String boardCreateOrgId, String boardId, boolean isVideo) {
        Timber.i("enterOrgNoticeInfo >>> myuid: %s, orgId: %s, noticeId: %s", myUid, boardCreateOrgId, boardId);
        ApiRequests.enterOrgNoticeInfo(myUid, boardCreateOrgId, boardId, isVideo, new JsonCallback() {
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
            String subOrgIds,
            final boolean isAllUser, OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel, long beOverdueTime,
            final List<Integer> toOrgUserLevels,
            ScoreListDef item, String orderId, boolean needVerify, int anonymousStatus) {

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
        final String orgPathList = subOrgIds;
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
        def.setSubOrgIds(subOrgIds);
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
        ApiRequests.sendOrgNoticeBoardScore(createUid, orgId, noticeId, isAllUser, noticeBoardLevel.ordinal(), orgPathList, beOverdueTime, toOrgUserLevels, item, orderId, needVerify, anonymousStatus,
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

    public static void sendOrgNoticeBoardVote(String publisherOrgId, String subOrgIds, boolean isAllUser, OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel, long beOverdueTime, List<Integer> toLevels, List<VoteListDef> item, String orderId, boolean needVerify, int anonymousStatus) {
        Timber.i("sendOrgNoticeBoardVote >>> ");

        // An empty or null vote list is rejected before any local record is written. The event
        // still carries the org id so the listener can tell which send failed.
        if (TextUtils.isEmpty(publisherOrgId) || item == null || item.size() <= 0) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ORG_NOTICE_BOARD_VOTE, 1, publisherOrgId);
            return;
        }
        final String noticeBoardId = UUID.randomUUID().toString();
        final String orgId = publisherOrgId;
        final String orgPathList = subOrgIds;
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

        ApiRequests.sendOrgNoticeBoardVote(createUid, orgId, noticeBoardId, isAllUser, noticeBoardLevel.ordinal(), orgPathList, beOverdueTime, toLevels, item, orderId, needVerify, anonymousStatus,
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

/**
 * API的封装处理类
 *
 */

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
        parseOrgContacts(orgArray, allUidValues);

        // 解析组织在用户端的top_seq设置
        JSONArray orgTopSeqArray = JsonUtil.getJsonArray(responseData, "org_top_seqs");
        TopSeqDef.parseOrgArray(orgTopSeqArray);

        // 解析分组
        parseContactsOfCategoryList(JsonUtil.getJsonArray(responseData, "group_list"), allUidValues);

        // 解析群
        parseGroupContacts(JsonUtil.getJsonArray(responseData, "qun_list"), allUidValues);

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

                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_NOTICE_SIGNUP_API, resultCode, orgId);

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
    public static void noticeVoteApi(final String voteId, List<String> itemIds, boolean isAnonymity, String orgId, String orgName, String orgRemark) {
        if (TextUtils.isEmpty(voteId) || null == itemIds || itemIds.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_VOTE, 1);
            return ;
        }

        ApiRequests.startOrgNoticeVoting(SyncManager.getUid(), voteId, itemIds, isAnonymity, orgId, orgName, orgRemark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("noticeVoteApi >>> responseData = %s", responseData);

                WbEvent.postCodePayload(WbEvent.ActionType.WB_NOTICE_VOTE, JsonUtil.getInt(responseData, "code"), JsonUtil.getString(responseData, "error_string"));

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

    /**
     * 处理私聊消息：去重、保存并更新会话
     * @param object 消息数据
     * @param notify 更新会话时是否提醒
     * @param unreadSum 未读数
     */
    public static void sendPersonChat(final JSONObject object, final boolean notify, final int unreadSum)  {
        Timber.i(String.valueOf(""), object);

        if (null == object) {
            return;
        }

        final String my_uid = JsonUtil.getString(object, "my_uid");

        final PersonChatHistoryListDef chat = PersonChatHistoryListDef.parseObject(object);

        if (chat == null || TextUtils.isEmpty(chat.getFromUId())) {
            return;
        }

        chat.setStartAnima(true);
        final String uid = TextUtils.equals(chat.getFromUId(), SyncManager.getUid()) ? chat.getToUId() : chat.getFromUId();

        if (StringUtils2.isBlank(chat.getMsgGuid()) && StringUtils2.isBlank(chat.getMsgId())) {
            Timber.w(String.valueOf(""));
            return;
        }

        String whereSql = "";

        // check the database whether the same message exist using GUID
        if (!TextUtils.isEmpty(chat.getMsgGuid())) {
            String guidSql = "" + (TextUtils.equals(uid, SyncManager.getUid()) ? "" : "") + escapeSql(uid) + "" + escapeSql(uid) + "') AND msgGuid = '" + escapeSql(chat.getMsgGuid()) + "' LIMIT 1";
            if (hasChatHistory(guidSql)) {
                Timber.w(String.valueOf(""));
                return;
            }
        }

        // check the database whether the same message exist using Message ID
        if (!TextUtils.isEmpty(chat.getMsgId())) {
            String checkSql = "" + (TextUtils.equals(uid, SyncManager.getUid()) ? "" : "") + escapeSql(uid) + "" + escapeSql(uid) + "') AND msgId = '" + escapeSql(chat.getMsgId()) + "' LIMIT 1";
            whereSql = "" + (TextUtils.equals(uid, SyncManager.getUid()) ? "" : "") + escapeSql(uid) + "" + escapeSql(uid) + "') AND msgId = '" + escapeSql(chat.getMsgId()) + "'";
            if (hasChatHistory(checkSql)) {
                Timber.w(String.valueOf(""));
                return;
            }
        }

        JSONObject lastMsgPageJson = JsonUtil.getJsonObject(object, "last_msg_page_info");
        if (lastMsgPageJson != null) {
            // 存储分页信息
            MsgPageInfoDef p = MsgPageInfoDef.newInstance(chat.getFromUId(), MsgPageInfoDef.PageType.O2O.ordinal()
                    , JsonUtil.getInt(lastMsgPageJson, "msg_count", 0)
                    , JsonUtil.getLong(lastMsgPageJson, "begin_time", 0)
                    , JsonUtil.getLong(lastMsgPageJson, "end_time", 0));
            MsgPageInfoDef.saveSafelyByWhere(p);
        }

        // 存储私聊信息
        PersonChatHistoryListDef.saveSafelyByWhere(chat, whereSql);

        if (!(TextUtils.equals(my_uid, SyncManager.getUid()) && chat.isShareMsg())
                && !(TextUtils.equals(my_uid, SyncManager.getUid()) && !TextUtils.isEmpty(chat.getIMContent()) && chat.getIMContent().contains("")) ) {
            MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, uid, unreadSum);
            WbEvent.postPayload(WbEvent.ActionType.WB_APP_MSG_O2O, uid);
        }

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_UID, 200, chat);
        // update the session after get user info
        if (!isUserExist(uid) && !TextUtils.equals(uid, SyncManager.getUid())) {
            getUserInfo(uid, new JsonCallback() {
                @Override
                public void onResult(JSONObject data) {
                    refreshPersonSession(my_uid, uid, chat, notify);
                }
            });
        } else {
            refreshPersonSession(my_uid, uid, chat, notify);
        }
    }

    public static void syncGroupUsers(JSONObject jsonObject, final boolean isNotice, final boolean needDeleteAll) {

        int code = JsonUtil.getInt(jsonObject, "code");

        if (200 == code) {

            JSONObject dataJson = JsonUtil.getJsonObject(jsonObject, "data");
            String groupId = JsonUtil.getString(dataJson, "");

            if (needDeleteAll) {
                GroupUserListDefRelational.deleteDefs(groupId);
            }

            JSONArray group_users = JsonUtil.getJsonArray(dataJson, "group_users");

            if (null != group_users && group_users.length() > 0) {
                // 超过20人以上使用事务的方式
                final boolean useBatchDb = group_users.length() > 20;

                if (useBatchDb) {
                    Timber.i("groupUsersAllSyncApi >>> begin size = %s", group_users.length());
                    DbHelper.beginTransaction();
                }

                for (int i = 0; i < group_users.length(); i++) {
                    JSONObject propObj = JsonUtil.getJsonObject(group_users, i);

                    // 解析保存用户信息
                    UserInfoDef userDef = UserInfoDef.parseBaseObject(propObj);
                    if (null != userDef
                            && !TextUtils.isEmpty(userDef.getUid())
                            && !TextUtils.equals(userDef.getUid(), SyncManager.getUid())
                            && !isUserExist(userDef.getUid())) {
                        UserInfoDef.save(userDef);
                    }

                    // 解析保存群-用户关系数据
                    GroupUserListDefRelational groupUser_Def = GroupUserListDefRelational.parseObject(propObj);
                    if (null != groupUser_Def && !TextUtils.isEmpty(groupUser_Def.getUid())) {
                        groupUser_Def.setGroupId(groupId);
                        GroupUserListDefRelational.saveSafetyDef(groupUser_Def);
                    }
                }

                if (useBatchDb) {
                    DbHelper.setTransactionSuccessful();
                    DbHelper.endTransaction();
                }

            }

        }

        Timber.i("groupUsersAllSyncApi >>> end");
    }

    /**
     *  发送评论
     * @param isVideo
     * @param orgId
     */
    public static void sendNoticeComment(final boolean isVideo, final String orgId, final OrgUserListDefRelational.OrgUserLevels orgUserLevels, final String userOrgNoticeId, String commentId, final boolean isAnonymous, String message, String orgName, String orgRemark, String nickname)  {
        if (TextUtils.isEmpty(userOrgNoticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        ApiRequests.launchOrgNoticeTextComment(isVideo, SyncManager.getUid(), orgId, orgUserLevels, userOrgNoticeId, commentId, isAnonymous, message, orgName, orgRemark, nickname, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("sendTextCommentByUserNoticeIdApi >>> responseData = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");

                List resultComments = null;
                if (200 == code) {
                    // 解析comment下的具体信息
                    JSONObject dataJson = JsonUtil.getJsonObject(jsonObject, "data");
                    resultComments = parseNoticeComments(dataJson);
                }

                String msg = JsonUtil.getString(jsonObject, "");

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID
                        , JsonUtil.getInt(jsonObject, "code")
                        , msg, resultComments);

            }
        });
    }

    /**
     * 点赞评论
     * @param isVideo
     * @param notice_id
     * @param comment_id
     */
    public static void praiseNoticeComment(final boolean isVideo, String notice_id, final String comment_id) {

        if (TextUtils.isEmpty(notice_id) || TextUtils.isEmpty(comment_id)) {
            WbEvent.postCode(WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT, 1);
            return;
        }

        ApiRequests.praiseOrgNoticeComment(isVideo, SyncManager.getUid(), notice_id, comment_id, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("praiseNoticeCommentApi >>> responseData = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");

                if (200 == code) {

                    JSONObject dataJson = JsonUtil.getJsonObject(jsonObject, "data");

                    String resultTxt = JsonUtil.getString(dataJson, "org_notice_id") + ","
                            + JsonUtil.getString(dataJson, "org_notice_comment_id");

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT, JsonUtil.getInt(jsonObject, "code"), resultTxt);
                    return;
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT, JsonUtil.getInt(jsonObject, "code"), comment_id);
            }
        });
    }

    public static boolean isChatAvailable(String uid) {
        return !TextUtils.isEmpty(uid) && (isPersonExist(uid) || isUserInOrg(uid, "") || isGroupUserExist(uid, ""));
    }

    public static boolean isQuoraChatAvailable(String uid, long chatTime) {
        Timber.i("isYouthQuoraChatAvailable uid = %s, msgTime = %s", uid, chatTime);
        if (0L == chatTime) {
            return false;
        }

        String sql = "SELECT 1 FROM person_chat_history_list WHERE fromUId = '" + escapeSql(uid) + "" + escapeSql(SyncManager.getUid()) + "' AND msgTime > " + chatTime;
        List<PersonChatHistoryListDef> toChatList = PersonChatHistoryListDef.findAllBySql(sql);
        if (null != toChatList && toChatList.size() >= 1) {
            Timber.i("isYouthQuoraChatAvailable toChatList.size() = %s", toChatList.size());
            return true;
        }

        return false;
    }

    /**
     * 通过活动ID尝试获取最新一条（按时间顺序）活动留言
     * @param actionId 活动ID
     * @return 返回活动留言，如果为null表示无此活动留言或为找到活动
     */
    public static ActionChatHistoryListDef getLatestActionChat(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }
        String sql = "" + escapeSql(actionId) + "' ORDER BY msgTime DESC LIMIT 1";
        AppLogger.log(TAG, sql);
        List<ActionChatHistoryListDef> actionChatHistoryListDefs = ActionChatHistoryListDef.findAllByWhere(sql);

        return actionChatHistoryListDefs != null && actionChatHistoryListDefs.size() > 0 ? actionChatHistoryListDefs.get(0) : null;
    }

    /**
     * 根据活动ID删除活动
     * @param actionId 活动ID
     */
    public static void deleteAction(String actionId) {
        if (TextUtils.isEmpty(actionId)) return;

        String sql = "" + escapeSql(actionId) + "'";

        // 删除活动详细
        ContentValues deleteCondition = new ContentValues();
        deleteCondition.put("w_actionId", actionId);
        String deleteActionWhereSql = ActionListDef.getWhereSQL(deleteCondition);
        ActionListDef.deleteByWhere(deleteActionWhereSql);

        // 删除活动参与人员
        String deleteActionUserWhereSql = ActionUserRelationalListDef.getWhereSQL(deleteCondition);
        ActionUserRelationalListDef.deleteByWhere(deleteActionUserWhereSql);

        // 删除aid为actionId的消息
        ActionChatHistoryListDef.deleteByWhere(sql);

        SessionListUtils.deleteSessionItem(actionId, SessionListDef1.SessionType.SESSION_ACTION);
    }

    /**
     * 解散自己创建的活动
     * @param actionId 活动ID
     */
    public static void disbandAction(String actionId) {
        boolean isSuccess = ApiRequests.disbandActivity(SyncManager.getUid(), actionId, new JsonCallback() {
            @Override
            public void onResult(JSONObject data) {
                try {
                    String disbandActionApi = "disbandActionApi";
                    AppLogger.log(disbandActionApi, data.toString());

                    if (200 == (data.getInt("code"))) {
                        JSONObject dataJson = JsonUtil.getJsonObject(data, "data");
                        String actionId = dataJson != null ? JsonUtil.getString(dataJson, "activity_id", "") : "";
                        // delete all the information related to the specified action
                        deleteAction(actionId);
                    }

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_DISBAND_ACTION, data.getInt("code"), SyncManager.getUid());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_DISBAND_ACTION, 1);
                }
            }
        });

        if (!isSuccess) {
            WbEvent.postCode(WbEvent.ActionType.WB_DISBAND_ACTION, 1);
        }
    }

    /**
     * 判断活动是否已经被解散
     * @param actionId 活动ID
     */
    public static void checkActionValid(String actionId) {
        boolean isSuccess = ApiRequests.checkActivityIsValid(SyncManager.getUid(), actionId, new JsonCallback() {
            @Override
            public void onResult(JSONObject data) {
                try {
                    String isActionValidApi = "isActionValidApi";
                    AppLogger.log(isActionValidApi, data.toString());

                    if (200 == (data.getInt("code"))) {
                        JSONObject jo = JsonUtil.getJsonObject(data, "data", null);

                        int isValid = 1;
                        ActionListDef actionListDef = null;
                        if (jo != null) {
                            isValid = JsonUtil.getInt(jo, "is_valid", 1);
                            JSONObject activityInfo = JsonUtil.getJsonObject(jo, "activity_info", null);
                            actionListDef = ActionListDef.parseObject(activityInfo);
                        }

                        if (actionListDef != null) {
                            // update the database
                            ContentValues updateCondition = new ContentValues();
                            updateCondition.put("isVaild", isValid);
                            updateCondition.put("w_actionId", actionListDef.getActionId());
                            String updateWhere = ActionListDef.getUpdateSQL(updateCondition);
                            ActionListDef.update(updateWhere);
                        }

                        if (isValid == 0) {
                            WbEvent.ActionType action = WbEvent.ActionType.WB_IS_ACTION_VALID;
                            int code = data.getInt("code");
                            WbEvent.postCode(action, code);
                        }

                    } else {
                        WbEvent.ActionType action = WbEvent.ActionType.WB_IS_ACTION_VALID;
                        int code = data.getInt("code");
                        WbEvent.postCode(action, code);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_IS_ACTION_VALID, 1);
                }
            }
        });

        if (!isSuccess) {
            WbEvent.postCode(WbEvent.ActionType.WB_IS_ACTION_VALID, 1);
        }
    }

    public static void fetchCreateActionHistory(String actionId) {
        boolean isSuccess = ApiRequests.getActivityStatistics(SyncManager.getUid(), actionId, new JsonCallback() {
            @Override
            public void onResult(JSONObject data) {
                try {
                    final String getCreateActionHistoryApi = "getCreateActionHistoryApi";
                    AppLogger.log(getCreateActionHistoryApi, data.toString());
                    ContentValues result = new ContentValues();
                    if (200 == JsonUtil.getInt(data, "code", 1)) {
                        JSONObject dataObject = JsonUtil.getJsonObject(data, "data", null);
                        int activities_count_by_org = JsonUtil.getInt(dataObject, "activities_count_by_org", 0);
                        int server_sms_count_by_org = JsonUtil.getInt(dataObject, "server_sms_count_by_org", 0);
                        int activities_count_by_org_manager = JsonUtil.getInt(dataObject, "activities_count_by_org_manager", 0);
                        int server_sms_count_by_org_manager = JsonUtil.getInt(dataObject, "server_sms_count_by_org_manager", 0);
                        result.put("activities_count_by_org", activities_count_by_org);
                        result.put("server_sms_count_by_org", server_sms_count_by_org);
                        result.put("activities_count_by_org_manager", activities_count_by_org_manager);
                        result.put("server_sms_count_by_org_manager", server_sms_count_by_org_manager);
                    }

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_CREATE_ACTION_HISTORY, JsonUtil.getInt(data, "code", 1), result);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_CREATE_ACTION_HISTORY, 1);
                }
            }
        });

        if (!isSuccess) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_CREATE_ACTION_HISTORY, 1);
        }
    }

    /**
     * is there chat history in database
     * @param whereSql where sql statement
     * @return true exist
     */
    public static boolean hasChatHistory(String whereSql) {
        if (StringUtils2.isBlank(whereSql)) return false;
        List<PersonChatHistoryListDef> historyListDefs = PersonChatHistoryListDef.findAllByWhere(whereSql);
        return historyListDefs != null && historyListDefs.size() > 0;
    }

    public static List<String> getRecallPhoneOrgIds(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<String> sameOrgIds = new ArrayList<>();

        String sql = "uid = '" + escapeSql(uid) + "'";
        List<OrgUserListDefRelational> users = OrgUserListDefRelational.findAllByWhere(sql);

        if (users != null && users.size() > 0) {
            sql = "uid = '" + SyncManager.getUid() + "'";
            List<OrgUserListDefRelational> myOrgIds = OrgUserListDefRelational.findAllByWhere(sql);
            if (myOrgIds != null && myOrgIds.size() > 0) {
                // first find the same organization ids
                for (OrgUserListDefRelational orgUser : users) {
                    for (OrgUserListDefRelational myOrgId : myOrgIds) {
                        if (TextUtils.equals(orgUser.getOrgId(), myOrgId.getOrgId())) {
                            OrgListDef o = findOrgWithValidId(orgUser.getOrgId());
                            if (o != null && o.isRecallPhone()) {
                                sameOrgIds.add(o.getOrgId());
                            }
                        }
                    }
                }
            }
        }

        sql = "uid = '" + SyncManager.getUid() + "'";
        List<OrgUserListDefRelational> myOrgIds = OrgUserListDefRelational.findAllByWhere(sql);
        if (myOrgIds != null && myOrgIds.size() > 0) {
            for (OrgUserListDefRelational myOrgId : myOrgIds) {
                OrgListDef o = findOrgWithValidId(myOrgId.getOrgId());
                if (o != null && o.isRecallPhone() && o.isRecallPhoneOut() && !sameOrgIds.contains(o.getOrgId())) {
                    sameOrgIds.add(o.getOrgId());
                }
            }
        }

        return sameOrgIds;
    }

    public static List<String> getRecallPhoneGroupIds(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<String> groupIds = new ArrayList<>();

        // 是否相同群，查询我的群
        String sql = "uid = '" + SyncManager.getUid() + "'";
        List<GroupUserListDefRelational> myGroupIds = GroupUserListDefRelational.findAllByWhere(sql);

        sql = "uid = '" + escapeSql(uid) + "'";
        List<GroupUserListDefRelational> groupRelations = GroupUserListDefRelational.findAllByWhere(sql);

        // 查询一个人有什么群，如果是我的群并且有热钱包，则显示他的热钱包
        // 如果是相同的群，且有热钱包，显示他的热钱包
        if (myGroupIds != null && myGroupIds.size() > 0) {
            for (GroupUserListDefRelational groupRelation : myGroupIds) {
                // 如果是自己创建的群，则不用检查是否相同的群
                GroupListDef myGroupDef = getGroupById(groupRelation.getGroupId());

                if (myGroupDef == null) continue;

                Timber.i("getRecallPhoneGroupIds myGroupDef.getCreateuid() = %s, myGroupDef.isHasWallet() = %s", myGroupDef.getCreateuid(), myGroupDef.isHasWallet());
                if (TextUtils.equals(myGroupDef.getCreateuid(), SyncManager.getUid())) {
                    if (myGroupDef.isHasWallet()) {
                        groupIds.add(myGroupDef.getGroupId());
                    }
                    continue;
                }

                if (!myGroupDef.isHasWallet()) continue;

                if (groupRelations != null && groupRelations.size() > 0) {

                    for (GroupUserListDefRelational us : groupRelations) {
                        GroupListDef g = getGroupById(us.getGroupId());
                        if (g != null && (TextUtils.equals(g.getGroupId(), myGroupDef.getGroupId()))) {
                            groupIds.add(myGroupDef.getGroupId());
                        }
                    }
                }
            }
        }

        return groupIds;
    }

    /**
     * 通过订单id获取订单
     * @param oid 订单id
     * @return 订单，可能为null
     */
    public static TradeListDef getTradeByOrderId(String oid) {
        if (TextUtils.isEmpty(oid)) return null;

        String whereSql = "orderId = '" + escapeSql(oid) + "' LIMIT 1";
        List<TradeListDef> tradeList = TradeListDef.findAllByWhere(whereSql);
        if (tradeList != null && tradeList.size() > 0) {
            return tradeList.get(0);
        }

        return null;
    }

    /**
     * 是否有此订单
     * @param oid 订单id
     * @return true 有该订单
     */
    public static boolean hasTradeOrder(String oid) {
        if (TextUtils.isEmpty(oid)) {
            return false;
        }

        TradeListDef order = getTradeByOrderId(oid);

        return order != null && !TextUtils.isEmpty(order.getOrderId());
    }

    public static VoteListDef getVoteByRelation(String weibangId) {
        if (TextUtils.isEmpty(weibangId)) return new VoteListDef();

        VoteRelationalDef voteRelationalDef = getVoteRelational(weibangId);
        if (voteRelationalDef == null || TextUtils.isEmpty(voteRelationalDef.getVoteId())) return new VoteListDef();

        String whereSql = "voteId = '" + escapeSql(voteRelationalDef.getVoteId()) + "' LIMIT 1";
        List<VoteListDef> voteDefs = VoteListDef.findAllByWhere(whereSql);
        if (voteDefs != null && voteDefs.size() > 0) {
            VoteListDef def = voteDefs.get(0);
            def.voteItemList = getVoteItems(def.getVoteId());
            return voteDefs.get(0);
        }

        return new VoteListDef();
    }

    public static VoteListDef getVoteById(String voteId) {
        if (TextUtils.isEmpty(voteId)) return new VoteListDef();

        String whereSql = "voteId = '" + escapeSql(voteId) + "' LIMIT 1";
        List<VoteListDef> voteDefs = VoteListDef.findAllByWhere(whereSql);
        if (voteDefs != null && voteDefs.size() > 0) {
            VoteListDef def = voteDefs.get(0);
            def.voteItemList = getVoteItems(def.getVoteId());
            return voteDefs.get(0);
        }

        return new VoteListDef();
    }

    public static List<VoteItemDef> getVoteItems(String voteId) {
        if (TextUtils.isEmpty(voteId)) return new ArrayList<VoteItemDef>();

        String whereSql = "voteId = '" + escapeSql(voteId) + "' ORDER BY voteItemSeq";
        List<VoteItemDef> voteItemDefs = VoteItemDef.findAllByWhere(whereSql);

        if (voteItemDefs != null && voteItemDefs.size() > 0) {
            return voteItemDefs;
        }

        return new ArrayList<VoteItemDef>();
    }

    public static VoteItemDef getVoteItemById(String voteItemId) {
        if (TextUtils.isEmpty(voteItemId)) return new VoteItemDef();

        String whereSql = "voteItemId = '" + escapeSql(voteItemId) + "' LIMIT 1";
        List<VoteItemDef> voteDefs = VoteItemDef.findAllByWhere(whereSql);
        if (voteDefs != null && voteDefs.size() > 0) {
            return voteDefs.get(0);
        }

        return new VoteItemDef();
    }

    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static VoteRelationalDef getVoteRelational(String voteId) {
        if (TextUtils.isEmpty(voteId)) {
            return new VoteRelationalDef();
        }

        List<VoteRelationalDef> defs = VoteRelationalDef.findAllByWhere("relationalId = '" + voteId.replace("'", "''") + "' LIMIT 1");

        if (defs != null && defs.size() > 0) {
            return defs.get(0);
        } else {
            return new VoteRelationalDef();
        }

    }

    /**
     * 根据原始通知ID，获取其通知投票详情
     * @param noticeId  原始通知ID
     */
    public static void fetchVotesByOriNoticeId(final String noticeId) {

        if (TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_VOTES_BY_ORI_NOTICE_ID, 1);
            return;
        }

        ApiRequests.getVotesByOriNoticeId(noticeId, SyncManager.getUid(), noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getVotesByOriNoticeIdApi >>> responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    String cmdId = JsonUtil.getString(jsonObject, "client_cmd_id");
                    OrgApi.saveVoteList(JsonUtil.getJsonArray(jsonObject, "data"), cmdId);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_VOTES_BY_ORI_NOTICE_ID, JsonUtil.getInt(jsonObject, "code"));

            }
        });
    }

    /**
     * 获取已投票的机构通知的所有部门信息
     * @param voteId    投票ID
     */
    public static void fetchOrgNoticeVotedUsers(String voteId) {

        if (TextUtils.isEmpty(voteId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NOTICE_VOTED_USERS, 1);
            return;
        }

        ApiRequests.getOrgNoticeVotedUsers(SyncManager.getUid(), voteId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("getOrgNoticeVotedUsersApi >>> responseData = %s", jsonObject);

                List<String> list = new ArrayList<>();

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    JSONArray dataJsonArray = JsonUtil.getJsonArray(jsonObject, "data");
                    if (dataJsonArray != null && dataJsonArray.length() > 0) {
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject originJsonObject = JsonUtil.getJsonObject(dataJsonArray, i);

                            // 部门名称;部门说明
                            list.add(JsonUtil.getString(originJsonObject, "org_name") + ";" +
                                    JsonUtil.getString(originJsonObject, "org_remark"));
                        }
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_NOTICE_VOTED_USERS, JsonUtil.getInt(jsonObject, "code"), list);

            }
        });
    }

    /**
     * 机构信息同步
     */
    private static void syncOrgs(String timestamp) {

        ApiRequests.syncOrgs(SyncManager.getUid(), timestamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    List<OrgListDef> orgDefs = OrgListDef.parseArray(JsonUtil.getJsonArray(JsonUtil.getJsonObject(jsonObject, "data"), "orgs"));
                    if (orgDefs != null && orgDefs.size() > 0) {
                        if (orgDefs.size() > 20) {
                            DbHelper.beginTransaction();
                        }
                        for (OrgListDef def : orgDefs) {
                            OrgListDef.saveSafely(def);
                        }
                        if (orgDefs.size() > 20) {
                            DbHelper.setTransactionSuccessful();
                            DbHelper.endTransaction();
                        }
                    }

                    WbEvent.postAction(WbEvent.ActionType.WB_ORG_SYNC);
                }
            }
        });
    }


    /**
     * 群组信息同步
     */
    private static void syncGroups(String timestamp) {

        if (TextUtils.isEmpty(timestamp)) {
            return;
        }

        ApiRequests.syncGroups(SyncManager.getUid(), timestamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("groupsSyncApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");

                if (200 == code) {
                    List<GroupListDef> groupDefs = GroupListDef.parseArray(JsonUtil.getJsonArray(JsonUtil.getJsonObject(jsonObject, "data"), "groups"));

                    if (groupDefs != null && groupDefs.size() > 0) {
                        Timber.i( "groupsSyncApi >>> groupDefs size = %s", groupDefs.size());

                        if (groupDefs.size() > 20) {
                            DbHelper.beginTransaction();
                        }
                        for (GroupListDef def : groupDefs) {
                            Timber.i("groupsSyncApi >>> saveSafely groupname = %s", def.getGroupName());
                            GroupListDef.saveSafely(def);
                        }
                        if (groupDefs.size() > 20) {
                            DbHelper.setTransactionSuccessful();
                            DbHelper.endTransaction();
                        }

                    }

                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_GROUP_SYNC, code, "");


            }
        });

    }


    /**
     * 根据群组Id，加载群组所有成员信息
     */
    private static void syncGroupUsersById(final String groupId) {

        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        ApiRequests.syncGroupUsersAll(SyncManager.getUid(), groupId, "", new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("groupUsersAllSyncApi >>> message = %s", jsonObject);

                syncGroupUsers(jsonObject, false, true);

                WbEvent.postPayload(WbEvent.ActionType.WB_GROUP_USER_SYNC_BY_ID, groupId);
            }
        });

    }

    /**
     * 私信目录同步
     */
    private static void syncCategories(String timestamp) {

        if (TextUtils.isEmpty(timestamp)) {
            return;
        }

        ApiRequests.syncFriendCategories(SyncManager.getUid(), timestamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                if (200 == JsonUtil.getInt(jsonObject, "code")) {
                    List<CategoryListDef> categoryListDefs = CategoryListDef.parseArray(JsonUtil.getJsonArray(JsonUtil.getJsonObject(jsonObject, "data"), "categories"));
                    if (categoryListDefs != null && categoryListDefs.size() > 0) {
                        if (categoryListDefs.size() > 20) {
                            DbHelper.beginTransaction();
                        }
                        for (CategoryListDef def : categoryListDefs) {
                            CategoryListDef.saveSafely(def);
                        }
                        if (categoryListDefs.size() > 20) {
                            DbHelper.setTransactionSuccessful();
                            DbHelper.endTransaction();
                        }
                    }

                    WbEvent.postAction(WbEvent.ActionType.WB_CATEGORY_SYNC);
                }
            }
        });

    }


    /**
     * 加载私信目录所有成员信息
     */
    private static void syncCategoryUsersById(final String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }

        ApiRequests.syncFriendCategoryUsersAll(SyncManager.getUid(), categoryId, "", new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                syncCategoryUsers(jsonObject, true);
                WbEvent.postPayload(WbEvent.ActionType.WB_CATEGORY_USER_SYNC_BY_ID, categoryId);
            }
        });
    }


    /**
     * 更新用户信息
     */
    private static void syncUsers(String timestamp) {

        if (TextUtils.isEmpty(timestamp)) {
            return;
        }

        ApiRequests.syncUsers(SyncManager.getUid(), timestamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                if (200 != JsonUtil.getInt(jsonObject, "code")) {
                    return;
                }

                List<UserInfoDef> userInfoDefs = UserInfoDef.parseBaseArray(JsonUtil.getJsonArray(JsonUtil.getJsonObject(jsonObject, "data"), "users"));
                if (userInfoDefs != null && userInfoDefs.size() > 0) {

                    if (userInfoDefs.size() > 20) {
                        DbHelper.beginTransaction();
                    }
                    for (UserInfoDef def : userInfoDefs) {
                        UserInfoDef.saveSafely(def);
                    }
                    if (userInfoDefs.size() > 20) {
                        DbHelper.setTransactionSuccessful();
                        DbHelper.endTransaction();
                    }
                }
            }
        });

    }

    /**
     * 通过手机号获取用户信息
     */
    public static void fetchUserInfoByPhone(String phone) {
        if (!ApiRequests.getUserInfoByPhone(SyncManager.getUid(), Base64.encodeToString(CryptoUtil.rc4Crypt("", phone).getBytes(), Base64.DEFAULT), new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                AppLogger.log("getUserInfoByPhoneNumApi", jsonObject.toString());

                UserInfoDef userDef = null;
                if (200 == JsonUtil.getInt(jsonObject, "code", 1)) {
                    userDef = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(jsonObject, "data", null));

                    if (userDef != null && !TextUtils.isEmpty(userDef.getUid())) {

                        if (!isUserExist(userDef.getUid())) {
                            UserInfoDef.saveSafely(userDef);
                        }

                    }

                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_USER_INFO_BY_PHONE, JsonUtil.getInt(jsonObject, "code", 1), userDef);

            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_USER_INFO_BY_PHONE, 1);
        }
    }

    /**
     * 查询直接上级机构列表
     */
    public static void fetchDirectlyUnderHigherLevelOrgs(String orgId) {
        if (!ApiRequests.getDirectlyUnderHigherLevelOrgList(SyncManager.getUid(), orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                try{

                    AppLogger.log("getDirectlyUnderHigherLevelOrg2ListApi", jsonObject.toString());

                    if (200 == jsonObject.getInt("code")) {

                        String orgId_inJson = jsonObject.getString("client_cmd_id");

                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        JSONArray org_list_jsonArr = dataObj != null ? dataObj.getJSONArray("org_list") : null;
                        List<OrgListDef> orgs = org_list_jsonArr != null ? OrgListDef.parseArray(org_list_jsonArr) : null;

                        if (orgs != null) {

                            OrgListDef.deleteByWhere("directlyOrgId = '" + orgId_inJson.replace("'", "''") + "' AND " +
                                    "orgRelation = " + OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());

                            for (OrgListDef def : orgs) {

                                def.setDirectlyOrgId(orgId_inJson);
                                def.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());

                                OrgListDef.saveSafely(def);
                            }

                        }

                    }

                    WbEvent.postCode(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, jsonObject.getInt("code"));

                }catch(Exception e){

                    ThrowableExtension.printStackTrace(e);

                    WbEvent.postCode(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1);

                }
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST, 1);
        }
    }

    /**
     * 获取机构的用户统计数据及其直接下级机构列表
     */
    public static void fetchDirectlyLowerOrgStatistics(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS, 1);
            return;
        }
        ApiRequests.getDirectlyLowerOrgStatistics(SyncManager.getUid(), orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getDirectlyLowerOrgStatistics >>> responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {

                    JSONObject dataObj = JsonUtil.getJsonObject(jsonObject, "data");

                    OrgListDef orgDef = OrgListDef.parseObject(dataObj);
                    if (orgDef != null) {
                        //更新当前机构
                        String strSql = OrgListDef.getSQL(orgDef.getDirectlyHighOrgCount(),
                                orgDef.getDirectlyLowerOrgCount(),
                                orgDef.getDirectlyLowerOrgUserCount(),
                                orgDef.getDirectlyAllLowerOrgCount(),
                                orgDef.getDirectlyAllLowerOrgUserCount(),
                                orgDef.getOrgUserCountAll(),
                                orgDef.getOrgId());
                        Timber.i("getDirectlyLowerOrgStatistics >>> strSQL = %s", strSql);
                        OrgListDef.update(strSql);
                    }

                    List<OrgListDef> directLowerOrgDefs = OrgListDef.parseArray(JsonUtil.getJsonArray(dataObj, "direct_lower_orgs"));
                    if (directLowerOrgDefs != null) {

                        Timber.i("getDirectlyLowerOrgStatistics >>> directLowerOrgDefs.size = %s", directLowerOrgDefs.size());

                        OrgListDef.deleteByWhere("directlyOrgId = '" + orgId.replace("'", "''") + "' AND " +
                                "orgRelation = " + OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());

                        //更新直接下级机构列表
                        for (OrgListDef def : directLowerOrgDefs) {
                            def.setDirectlyOrgId(orgId);
                            def.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());

                            OrgListDef.saveSafely(def);
                        }

                    }

                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS, JsonUtil.getInt(jsonObject, "code"));
            }
        });

    }

    /**
     * 获取机构的用户统计数据及其直接下级机构列表（不重复统计版）
     */
    public static void fetchDirectlyLowerOrgStatisticsByNoRepeat(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS, 1);
            return;
        }
        ApiRequests.getDirectlyLowerOrgStatisticsNoRepeat(SyncManager.getUid(), orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getDirectlyLowerOrgStatisticsByNoRepeatApi >>> responseData = %s", jsonObject);

                if (200 == JsonUtil.getInt(jsonObject, "code")) {

                    JSONObject dataObj = JsonUtil.getJsonObject(jsonObject, "data");

                    OrgListDef orgDef = OrgListDef.parseObject(dataObj);
                    if (orgDef != null) {
                        //更新当前机构
                        String strSql = OrgListDef.getSQL(orgDef.getDirectlyHighOrgCount(),
                                orgDef.getDirectlyLowerOrgCount(),
                                orgDef.getDirectlyLowerOrgUserCount(),
                                orgDef.getDirectlyAllLowerOrgCount(),
                                orgDef.getDirectlyAllLowerOrgUserCount(),
                                orgDef.getOrgUserCountAll(),
                                orgDef.getOrgId());
                        Timber.i("getDirectlyLowerOrgStatistics >>> strSQL = %s", strSql);
                        OrgListDef.update(strSql);
                    }

                    List<OrgListDef> directLowerOrgDefs = OrgListDef.parseArray(JsonUtil.getJsonArray(dataObj, "direct_lower_orgs"));
                    if (directLowerOrgDefs != null) {

                        Timber.i("getDirectlyLowerOrgStatisticsByNoRepeatApi >>> directLowerOrgDefs.size = %s", directLowerOrgDefs.size());

                        OrgListDef.deleteByWhere("directlyOrgId = '" + orgId.replace("'", "''") + "' AND " +
                                "orgRelation = " + OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());

                        //更新直接下级机构列表
                        for (OrgListDef def : directLowerOrgDefs) {
                            def.setDirectlyOrgId(orgId);
                            def.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());

                            OrgListDef.saveSafely(def);
                        }

                    }

                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS, JsonUtil.getInt(jsonObject, "code"));
            }
        });

    }

    /**
     * 获取机构所有用户的手机号码
     */
    public static void fetchOrgUserMobiles(String orgId) {
        ApiRequests.getOrgUserMobiles(SyncManager.getUid(), SyncManager.getUid(), orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getOrgUserMobilesApi responseData = %s", jsonObject);

                if (jsonObject == null) return;

                JSONObject dataObj = JsonUtil.getJsonObject(jsonObject, "data");

                setAllOrgUserPhones(dataObj);
            }
        });
    }

    /**
     * 机构未登录过移动端的用户信息
     */
    public static void fetchOrgMembersNeverLoginToMobile(String directlyOrgId) {

        if (TextUtils.isEmpty(directlyOrgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 1);
            return;
        }

        ApiRequests.getOrgMembersNeverLoggedIn(SyncManager.getUid(), directlyOrgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getOrgMembersNeverLoginToMobileApi responseData = %s", jsonObject);

                if (jsonObject == null) return;

                if (200 == JsonUtil.getInt(jsonObject, "code")) {

                    JSONArray dataJsonArr = JsonUtil.getJsonArray(jsonObject, "data");

                    List<OrgUserListDefRelational> defs = OrgUserListDefRelational.parseArray(dataJsonArr);

                    if (defs != null && defs.size() > 0) {
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 200, defs);
                    } else {
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 1);
                    }
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, JsonUtil.getInt(jsonObject, "code"));
                }
            }
        });
    }


    /**
     * 获取指定用户所在的所有群组
     */
    public static List<GroupListDef> getGroupList(String uid) {

        List<GroupListDef> list = new ArrayList<>();

        List<GroupUserListDefRelational> groupUserDefs = GroupUserListDefRelational.getDbGroupUserRelationalDefs(uid);

        if (groupUserDefs != null && groupUserDefs.size() > 0) {

            for (GroupUserListDefRelational def : groupUserDefs) {
                GroupListDef groupDef =GroupListDef.getDbGroupDef(def.getGroupId());

                if (groupDef != null && !TextUtils.isEmpty(groupDef.getGroupId())) {

                    Timber.i("getGroupList >>> groupName = %s", groupDef.getGroupName());

                    list.add(groupDef);
                }
            }
        }

        return list;

    }


    /**
     * 获取群组成员
     */
    public static List<GroupUserListDef> getGroupUsers(String groupId) {

        if (TextUtils.isEmpty(groupId)) {
            return new ArrayList<GroupUserListDef>();
        }

        GroupListDef groupDef = getGroupById(groupId);
        String createuid = groupDef != null ? groupDef.getCreateuid(): "";

        String strSql = "SELECT * FROM user_info_list INNER JOIN Group_User_List_Def_Relational ON " +
                "user_info_list.uid = Group_User_List_Def_Relational.uid " +
                "AND groupId = '" + groupId.replace("'", "''") + "' ORDER BY pinYin";

        List<GroupUserListDef> defs = GroupUserListDef.findAllBySql(strSql);

        return sortGroupUsers(defs, createuid);
    }

    /**
     * 获取群组成员关系
     */
    public static List<GroupUserListDefRelational> getGroupUserRelationsByGroupId(String groupId) {

        if (TextUtils.isEmpty(groupId)) return null;

        List<GroupUserListDefRelational> defs = GroupUserListDefRelational.findAllByWhere("groupId = '" + groupId.replace("'", "''") + "'");

        if (defs != null && defs.size() > 0) {
            return defs;
        } else {
            return null;
        }

    }

    /**
     * 获取群组成员群组关系
     */
    public static List<GroupUserListDefRelational> getGroupUserRelationsByUid(String uid) {

        if (TextUtils.isEmpty(uid)) return null;

        List<GroupUserListDefRelational> defs = GroupUserListDefRelational.findAllByWhere("uid = '" + uid.replace("'", "''") + "'");

        if (defs != null && defs.size() > 0) {
            return defs;
        } else {
            return null;
        }

    }


    /**
     * 根据群组ID获取群组对象
     */
    public static GroupListDef getGroupById(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        GroupListDef groupDef = GroupListDef.findById(groupId);

        if (groupDef != null && !TextUtils.isEmpty(groupDef.getGroupId())) {
            return groupDef;
        }

        return null;
    }

    /**
     * 根据群组ID获取群组头像地址
     */
    public static String getGroupAvatarUrl(String groupId) {

        if (TextUtils.isEmpty(groupId)) return "";

        GroupListDef def = GroupListDef.getDbGroupDef(groupId);

        if (!TextUtils.isEmpty(def.getAvatarUrl())) {
            return def.getAvatarUrl();
        }

        return "";
    }


    /**
     * 当前本地是否存在指定的群组ID
     */
    public static boolean hasGroup(String groupId) {

        if (TextUtils.isEmpty(groupId)) return false;

        List<GroupListDef> defs = GroupListDef.findAllBySql("SELECT 1 FROM group_list WHERE groupId = '" + groupId.replace("'", "''") + "' LIMIT 1");

        if (defs != null && defs.size() > 0) {
            return true;
        }

        return false;
    }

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

        ApiRequests.getUserListByQid(SyncManager.getUid(), groupId, new JsonCallback() {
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
        boolean isOk = ApiRequests.createQun(SyncManager.getUid(), groupName, new JsonCallback() {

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
     * @param maxOrgLimit
     *      可创建组织的数目
     * @param maxAuthorizeLimit
     *       可授权管理员的数目
     * @param isTransmitAuthorize
     *       是否具有转授权权限
     * @param isCreate
     *       授予（true）或取消（false）管理权限
     */
    public static void setOrgManagerAuthority(final String targetUid, int maxOrgLimit, int maxAuthorizeLimit, boolean isTransmitAuthorize, boolean isCreate) {
        boolean isOk = ApiRequests.generalAuthorizationByUid(SyncManager.getUid(), targetUid, maxOrgLimit, maxAuthorizeLimit, isTransmitAuthorize, isCreate, new JsonCallback() {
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

        ApiRequests.refuseAddByFriendBySafe(SyncManager.getUid(), uid, inviteId, refuseRemark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("refuseAddFriendBySafeApi >>> responseData = %s", responseData);
                WbEvent.postCode(WbEvent.ActionType.WB_REFUSE_INVITE_BY_FRIEND, JsonUtil.getInt(responseData, "code"));
            }
        });
    }

    /**
     * 同意好友加入的请求(通过安全码)
     */
    public static void agreeAddFriend(final String uid, final String toGroupId, String msgId, String remark){

        // Code 1 is used as the local failure code. The request is not sent without a safe key and
        // a uid.
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(uid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_AGREE_INVITE_BY_FRIEND, 1);
            return;
        }

        ApiRequests.agreeAddFriendBySafe(SyncManager.getUid(), uid, msgId, remark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("agreeAddfriendBySafeApi responseData = %s", responseData);

                ContentValues cv = new ContentValues();
                // cv is only filled on success. On any other code the event carries an empty
                // ContentValues.
                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONObject groupObj = JsonUtil.getJsonObject(dataObj, "group_info");
                    JSONObject userObj = JsonUtil.getJsonObject(dataObj, "userinfo");

                    CategoryListDef categoryInfo = CategoryListDef.parseObject(groupObj);
                    UserInfoDef userInfo = UserInfoDef.parseBaseObject(userObj);
                    PersonListDefRelational def = PersonListDefRelational.parseObject(userObj);

                    String acceptGroupId = "";

                    if (categoryInfo != null && !TextUtils.isEmpty(categoryInfo.getCategoryId())) {
                        acceptGroupId = categoryInfo.getCategoryId();

                    }

                    if (!isUserExist(userInfo.getUid())) {
                        UserInfoDef.saveSafely(userInfo);
                    }

                    if (def != null && !TextUtils.isEmpty(acceptGroupId)) {
                        def.setCategoryId(acceptGroupId);

                        // The where clause on categoryId and uid targets only this friend's row in
                        // the accepted category.
                        String where = "categoryId = '" + escapeSqlValue(acceptGroupId) + "'";
                        where += " AND uid = '" + escapeSqlValue(def.getUid()) + "'";
                        PersonListDefRelational.saveSafelyByWhere(def, where);
                    }

                    if (!TextUtils.isEmpty(acceptGroupId)) {
                        ApiManager.reserved(acceptGroupId);
                    }

                    cv.put("uid", uid);
                    cv.put("fromeCategoryId", acceptGroupId);
                    cv.put("toCategoryId", toGroupId);
                    cv.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());
                    cv.put("msgId", UUID.randomUUID().toString());


                }

                // Posted for both success and failure. The server code is passed through as the
                // event code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_AGREE_INVITE_BY_FRIEND, JsonUtil.getInt(responseData, "code"), cv);

            }
        });
    }

    /**
     * 设置公告已读
     *
     * @param noticeBoardId 设置该条通知内容的ID为已读
     * @param isRead        是否已读
     */
    public static void setNoticeBoardRead(String noticeBoardId, boolean isRead) {
        // An empty id is ignored, so no update touches the table.
        if (TextUtils.isEmpty(noticeBoardId)) {
            return;
        }

        // The boolean is stored as 1 or 0.
        String sqlText = "UPDATE org_notice_board_list_1 SET noticeRead = " + (isRead ? 1 : 0) +
                " WHERE noticeBoardId = '" + escapeSqlValue(noticeBoardId) + "'";

        OrgNoticeBoardListDef1.update(sqlText);
    }

    /**
     * 解析群组联系人数据
     *
     * @param groups  群组数据
     * @param allUids 已保存的用户uid
     */
    private static void parseGroupContacts(JSONArray groups, ContentValues allUids) {
        Timber.i("parseContactsOfGroupList >>> begin");
        Timber.i("parseContactsOfGroupList >>> allUidValues size = %s", allUids.size());

        // 清空再保存
        GroupListDef.deleteByWhere("");
        GroupUserListDefRelational.clearAll();


        if (groups != null && groups.length() > 0) {
            for (int i = 0; i < groups.length(); i++) {
                JSONObject obj = JsonUtil.getJsonObject(groups, i);

                String groupId = "";

                GroupListDef def = GroupListDef.parseObject(obj);
                if (def != null && !TextUtils.isEmpty(def.getGroupId())) {
                    Timber.i("parseContactsOfGroupList >>> create_uid = %s", def.getCreateuid());
                    groupId = def.getGroupId();
                    GroupListDef.save(def);
                }


                JSONArray uArray = JsonUtil.getJsonArray(obj, "user_list");
                if (uArray == null || 0 >= uArray.length()) {
                    continue;
                }

                for (int j = 0; j < uArray.length(); j++) {
                    JSONObject uObj = JsonUtil.getJsonObject(uArray, j);

                    UserInfoDef uDef = UserInfoDef.parseBaseObject(uObj);

                    if (uDef != null && !TextUtils.isEmpty(uDef.getUid())
                            && !TextUtils.equals(uDef.getUid(), SyncManager.getUid())
                            && !allUids.containsKey(uDef.getUid())) {

                        // allUids is shared with the org parsing. Marking the uid here means each
                        // user's base info is saved at most once per sync, across groups and orgs.
                        // The current user is never saved here.
                        allUids.put(uDef.getUid(), "");

                        UserInfoDef.save(uDef);
                    }

                    // 组联系人关系
                    GroupUserListDefRelational def1 = GroupUserListDefRelational.parseObject(uObj);
                    if (def1 != null && !TextUtils.isEmpty(def1.getUid())) {

                        // groupId stays "" when the group entry had no id, and the member relation
                        // is then saved with an empty groupId.
                        def1.setGroupId(groupId);

                        GroupUserListDefRelational.saveDef(def1);
                    }

                }

            }
        }

        Timber.i("parseContactsOfGroupList >>> end");
    }

    /**
     * 上传用户信息更新
     */
    public static void updateUserInfo(final JSONObject json) {

        boolean apiResult = ApiRequests.updateUserInfo(SyncManager.getUid(), json, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {
                    AppLogger.log("updateUserInfoApi", responseData.toString());

                    if (responseData.getInt("code") == 200) {//成功

                        String strSQL = UserInfoDef.getUpdateSQL(json);
                        AppLogger.log("updateUserInfoApi", "strSQl = " + strSQL);
                        if (!TextUtils.isEmpty(strSQL)) {

                            // getUpdateSQL supplies only the SET part. The WHERE clause limits the
                            // update to the current user's row.
                            strSQL = "UPDATE user_info_list SET " +
                                    strSQL + " WHERE uid = '" + escapeSqlValue(SyncManager.getUid()) + "'";
                            AppLogger.log("updateUserInfoApi", "strSQl = " + strSQL);
                            UserInfoDef.update(strSQL);
                        }


                    } else {//失败
                        AppLogger.log("updateUserInfoApi", responseData.getString("error_string"));
                    }

                    // Posted after both success and server failure. Any parse exception falls into
                    // the catch block, which posts code 1 instead.
                    WbEvent.postCode(
                            WbEvent.ActionType.WB_USER_INFO_UPDATE,
                            responseData.getInt("code")
                    );

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(
                            WbEvent.ActionType.WB_USER_INFO_UPDATE,
                            1
                    );
                }
            }
        });

        // When the request could not be issued, failure code 1 is posted right away.
        if (!apiResult) {

            WbEvent.postCode(
                    WbEvent.ActionType.WB_USER_INFO_UPDATE,
                    1
            );

        }
    }

    /**
     * 好友分组成员关系
     *
     * @param data      返回数据
     * @param isCleanDB 是否清空数据库
     */
    public static void syncCategoryUsers(JSONObject data, boolean isCleanDB) {
        if (data == null) return;

        if (200 == JsonUtil.getInt(data, "code")) {

            JSONObject dataObj = JsonUtil.getJsonObject(data, "data");

            // 分组
            String categoryId = JsonUtil.getString(dataObj, "gid");

            if (isCleanDB) {
                // With isCleanDB the category's relations are removed first, so only users in this
                // response remain in it.
                PersonListDefRelational.deleteDefs(categoryId);
            }

            JSONArray users = JsonUtil.getJsonArray(dataObj, "category_users");
            if (users != null && users.length() > 0) {
                Timber.i("categoryUsersAllSyncApiResult >>> begin size = %s", users.length());

                // The same threshold is checked again after the loop, so the begin and the
                // end/commit calls always pair up. users is not changed in between. Lists of 20 or
                // fewer users are written without a surrounding transaction.
                if (users.length() > 20) {

                    // 如果成员个数大于20个 则批量插入
                    DbHelper.beginTransaction();
                }

                for (int i = 0; i < users.length(); i++) {
                    // 单个user数据
                    JSONObject obj = JsonUtil.getJsonObject(users, i);

                    // 用户的详细信息
                    UserInfoDef uDef = UserInfoDef.parseBaseObject(obj);

                    // Base user info is only inserted for users not already stored. Existing rows
                    // are left as they are.
                    if (uDef != null && !TextUtils.isEmpty(uDef.getUid())
                            && !TextUtils.equals(uDef.getUid(), SyncManager.getUid())
                            && !isUserExist(uDef.getUid())) {
                        UserInfoDef.save(uDef);
                    }

                    // 好友关系
                    PersonListDefRelational pDef = PersonListDefRelational.parseObject(obj);
                    if (pDef != null && !TextUtils.isEmpty(pDef.getUid())) {
                        pDef.setCategoryId(categoryId);
                        PersonListDefRelational.saveSafetyDef(pDef);
                    }
                }

                // Must use the same condition as the beginTransaction check above. Otherwise a
                // transaction would be left open or ended without having been started.
                if (users.length() > 20) {
                    DbHelper.setTransactionSuccessful();
                    DbHelper.endTransaction();
                }

            }
        }

        Timber.i("categoryUsersAllSyncApiResult >>> end");

    }


    /**
     * 查询组数据了没
     */
    public static boolean isDataTablesEmpty() {

        // True only when none of the three contact tables exist. If any one exists, the data
        // counts as present.
        return !CategoryListDef.isTableExist()
                && !OrgListDef.isTableExist()
                && !GroupListDef.isTableExist();

    }


    /**
     * 根据(uid,myOrgId,optOrgId)组合，得到org_relation_list中一条数据是否存在
     */
    public static boolean isOrgRelationExist(OrgRelationDef orgRelationDef) {
        if (orgRelationDef == null) {
            return false;
        }

        String sql = "SELECT 1 FROM org_relation_list" +
                " WHERE uid = '" + escapeSqlValue(orgRelationDef.getUid()) +
                "' AND myOrgId = '" + escapeSqlValue(orgRelationDef.getMyOrgId()) +
                "' AND optOrgId = '" + escapeSqlValue(orgRelationDef.getOptOrgId()) +
                "' " + "LIMIT 1";

        int count = 0;

        DbModel dbModel = OrgRelationDef.findDbModelBySQL(sql);
        // SELECT 1 with LIMIT 1 returns at most one row, whose single column is named "1". No row
        // means count stays 0.
        if (dbModel != null && dbModel.get("1") != null) {
            count = dbModel.getInt("1");
        }

        return count > 0;
    }

    /**
     * 判断个人召回手机功能是否开启
     *
     * @param uid
     * @return boolean 开启返回 true 否则 false
     */
    public static boolean isPersonRecallPhoneEnabled(String uid) {

        UserInfoDef uDef = getCurrentUserSafely();

        List<String> gids = getRecallPhoneGroupIds(uid);

        // Enabled when either the current user's own flag is positive or the uid belongs to at
        // least one recall-phone group.
        return (uDef != null && uDef.getUsePersonRecallPhone() > 0) || (gids != null && gids.size() > 0);
    }

    /**
     * 解析公告评论列表(含回复)
     */
    public static List<NoticeCommentsDef> parseNoticeComments(JSONObject data) {
        if (data == null) return null;

        // 用户信息
        Map<String, UserInfoDef> userMap = new HashMap<>();
        JSONObject userMapObj = JsonUtil.getJsonObject(data, "user_map");
        if (userMapObj != null) {
            Iterator<String> keys = userMapObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                UserInfoDef uDef = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(userMapObj, key));
                // Entries with an empty key or without a uid are dropped, so lookups by key only
                // find complete users.
                if (!TextUtils.isEmpty(key) && uDef != null && !TextUtils.isEmpty(uDef.getUid())) {
                    userMap.put(key, uDef);
                }
            }
        }

        // 组织信息
        Map<String, OrgListDef> orgMap = OrgListDef.parseOrgMap(JsonUtil.getJsonObject(data, "org_map"));

        // 组织成员信息
        Map<String, OrgUserListDefRelational> orgUserMap = new HashMap<>();
        JSONObject orgUserMapObj = JsonUtil.getJsonObject(data, "org_user_map");
        if (orgUserMapObj != null) {
            Iterator<String> keys = orgUserMapObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                OrgUserListDefRelational oDef = OrgUserListDefRelational.parseObject(JsonUtil.getJsonObject(orgUserMapObj,
                        key));
                // Org-user entries without an orgId are dropped from the lookup map.
                if (!TextUtils.isEmpty(key) && oDef != null && !TextUtils.isEmpty(oDef.getOrgId())) {
                    orgUserMap.put(key, oDef);
                }
            }
        }

        List<NoticeCommentsDef> comments = new ArrayList<>();
        JSONArray commentArray = JsonUtil.getJsonArray(data, "comments_list");
        if (commentArray != null && commentArray.length() > 0) {
            for (int i = 0; i < commentArray.length(); i++) {
                JSONObject commentObj = JsonUtil.getJsonObject(commentArray, i);

                // Replies are parsed with the same user, org and org-user maps as the parent
                // comment. They are attached only when the parent parses.
                List<NoticeCommentsDef> replies = NoticeCommentsDef.parseArray(JsonUtil.getJsonArray(commentObj,
                        "org_notice_comment_replys"), userMap, orgMap, orgUserMap);
                NoticeCommentsDef def = NoticeCommentsDef.parseObject(commentObj, userMap, orgMap, orgUserMap);
                if (def != null) {
                    def.replyCommentDefs = replies;
                }
                // Entries are appended even when parsing returns null, so the list has one slot
                // per element of comments_list.
                comments.add(def);
            }
        }

        return comments;
    }


    /**
     * 添加或修改好友/联系人备注
     */
    public static void addOrUpdateRemark(final String targetUid, final String remark) {

        // A false return means the request was not issued, and failure 1 is posted in the block
        // below.
        if (!ApiRequests.addOrUpdateRemark(SyncManager.getUid(), targetUid, remark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                try {
                    AppLogger.log("addOrUpdateRemark", responseData.toString());
                    if (200 == responseData.getInt("code")) {

                        JSONObject obj = responseData.getJSONObject("data");
                        String uid = "";
                        String myRemark = "";
                        if (obj != null) {
                            uid = JsonUtil.getString(obj, "uid");
                            myRemark = JsonUtil.getString(obj, "remark");
                        }

                        // 备注中的单引号需转义
                        String safeRemark = myRemark == null ? null : myRemark.replace("'", "''");

                        String sql = "UPDATE person_list_def_relational SET persionRemark = '" + safeRemark + "', " +
                                "pinYin = '" + escapeSqlValue(AppNavigator.toLowerPinyin(myRemark)) + "' " +
                                "WHERE uid = '" + escapeSqlValue(uid) + "'";

                        PersonListDefRelational.update(sql);

                    }

                    WbEvent.postCode(
                            WbEvent.ActionType.WB_USER_REMARK_CHANGED,
                            responseData.getInt("code")
                    );
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    WbEvent.postCode(
                            WbEvent.ActionType.WB_USER_REMARK_CHANGED,
                            1
                    );
                }
            }
        })) {

            WbEvent.postCode(
                    WbEvent.ActionType.WB_USER_REMARK_CHANGED,
                    1
            );
        }


    }

    /**
     * 移动好友到指定分组
     *
     * @param uid       该好友的uid
     * @param fromGroup 本来的组
     * @param toGroup   将要被移到的组
     */
    public static void moveFriendToCategory(final String uid, final String fromGroup, final String toGroup) {

        // Any missing id reports failure code 1 without contacting the server.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(toGroup) || TextUtils.isEmpty(fromGroup)) {

            WbEvent.postCode(WbEvent.ActionType.WB_MOVE_FRIEND_TO_CATEGORY, 1);
            return;
        }

        // Moving to the same group is a no-op and posts no event.
        if (TextUtils.equals(fromGroup, toGroup)) {
            Timber.i("moveFriendToCategory >>> fromGid == toGid");
            return;
        }


        ApiRequests.moveFriendToGroup(SyncManager.getUid(), uid, fromGroup, toGroup, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("moveFriendToGroupApi >>> responseData = %s", responseData);

                // 移动好友成功后将本地数据库更改
                if (200 == JsonUtil.getInt(responseData, "code")) {

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    String moveUid = JsonUtil.getString(dataObj, "uid");
                    JSONObject fromGidObj = JsonUtil.getJsonObject(dataObj, "from_group_info");
                    JSONObject toGidObj = JsonUtil.getJsonObject(dataObj, "to_group_info");

                    CategoryListDef fromGidDef = CategoryListDef.parseObject(fromGidObj);
                    CategoryListDef toGidDef = CategoryListDef.parseObject(toGidObj);

                    if (fromGidDef != null && toGidDef != null) {

                        // The local row is changed only when the server reports two different
                        // categories. The row must still be in the old category for the update to
                        // match.
                        if (!fromGidDef.getCategoryId().equals(toGidDef.getCategoryId())){

                            String sqlText = "UPDATE Person_List_Def_Relational SET categoryId = '" + escapeSqlValue(toGidDef.getCategoryId()) + "' WHERE " +
                                    "categoryId = '" + escapeSqlValue(fromGidDef.getCategoryId()) + "' AND " +
                                    "uid = '" + escapeSqlValue(moveUid) + "'";
                            PersonListDefRelational.update(sqlText);
                        }
                    }

                }

                WbEvent.postCode(
                        WbEvent.ActionType.WB_MOVE_FRIEND_TO_CATEGORY,
                        JsonUtil.getInt(responseData, "code")
                );
            }
        });

    }


    public static void setOrgUserRemark(final String myUid, final String optUid, final String orgId, final String orgRemark) {

        ApiRequests.changeOrgUserRemark(myUid, optUid, orgId, orgRemark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                String strOrgId = "";

                if (200 == code) {
                    // 本地更新数据库
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // Returns without posting the event when a success response has no data
                    // object.
                    if (dataObj == null) return;
                    strOrgId = JsonUtil.getString(dataObj, "org_id");
                    String uid = JsonUtil.getString(dataObj, "opt_uid");

                    ContentValues cv = OrgUserListDefRelational.getUpdateContentValues(dataObj);

                    OrgUserListDefRelational.updateContentValues(strOrgId, uid, cv);
                }

                // strOrgId stays "" unless the update succeeded with data.
                WbEvent.postCodeTextPayload(
                        WbEvent.ActionType.WB_SET_ORG_USER_REMARK,
                        code,
                        ds,
                        strOrgId
                );

            }
        });


    }


    /**
     * 解析组织联系人数据
     */
    private static void parseOrgContacts(JSONArray orgs, ContentValues allUids) {
        Timber.i("parseContactsOfOrgList >>> begin");
        Timber.i("parseContactsOfOrgList >>> allUidValues size = %s", allUids.size());

        // 清空组织信息
        OrgListDef.deleteByWhere("");
        // 清空组织联系人关系
        OrgUserListDefRelational.deleteByWhere("");

        OrgRelationDef.clearAll();

        if (orgs != null && orgs.length() > 0) {
            for (int i = 0; i < orgs.length(); i++) {
                JSONObject obj = JsonUtil.getJsonObject(orgs, i);

                String orgId = "";

                OrgListDef def = OrgListDef.parseObject(obj);
                if (def != null && !TextUtils.isEmpty(def.getOrgId())) {
                    orgId = def.getOrgId();

                    // 组织信息
                    OrgListDef.save(def);

                    // 组织关系
                    OrgRelationDef authorDef = OrgRelationDef.parseAuthority(SyncManager.getUid(), def.getOrgId(), def.getOrgId(), obj);
                    OrgRelationDef.save(authorDef);

                }

                // 成员数据
                JSONArray uArray = JsonUtil.getJsonArray(obj, "user_list");
                if (uArray != null && uArray.length() > 0) {

                    for (int j = 0; j < uArray.length(); j++) {
                        JSONObject uObj = JsonUtil.getJsonObject(uArray, j);
                        UserInfoDef uDef = UserInfoDef.parseBaseObject(uObj);

                        if (uDef != null && !TextUtils.isEmpty(uDef.getUid())
                                && !TextUtils.equals(uDef.getUid(), SyncManager.getUid())
                                && !allUids.containsKey(uDef.getUid())) {

                            allUids.put(uDef.getUid(), "");

                            UserInfoDef.save(uDef);
                        } else {
                            // This branch covers users already saved in this sync, the current
                            // user, or entries without a uid. For these, only the phone number is
                            // refreshed, and only when one is present.
                            if (uDef != null && !TextUtils.isEmpty(uDef.getPhone())) {
                                UserInfoDef.updatePhone(uDef.getUid(), uDef.getPhone());
                            }
                        }

                        // 组织联系人关系
                        OrgUserListDefRelational def1 = OrgUserListDefRelational.parseObject(uObj);
                        if (def1 != null && !TextUtils.isEmpty(def1.getUid())) {

                            // orgId is "" when the org entry could not be parsed, so the relation
                            // is then stored with an empty orgId.
                            def1.setOrgId(orgId);

                            OrgUserListDefRelational.saveDef(def1);
                        }
                    }
                }

                // 解析置顶
                JSONArray topSeqArray = JsonUtil.getJsonArray(obj, "user_top_seqs");
                // Runs for every org entry, even one whose user_list was empty or missing.
                OrgUserListDefRelational.parseTopSeqArray(orgId, topSeqArray);


            }
        }

        Timber.i("parseContactsOfOrgList >>> end");
    }

    /**
     * 处理手机端召回通话
     *
     * @param object
     * @param isOffline
     */
    public static void dealMobilePhoneCalling(JSONObject object, boolean isOffline) {

        Timber.i("dealNotifyMobilePhoneCalling object = %s", object);
        if (object == null) return;

        String text = JsonUtil.getString(object, "text");
        String uid = JsonUtil.getString(object, "my_uid");

        // 目标的公司/部门/班级群ID
        String targetID = JsonUtil.getString(object, "enter_id");
        String targetName = JsonUtil.getString(object, "enter_Name");

        long callTime = JsonUtil.getLong(object, "create_time");

        int targetType = JsonUtil.getInt(object, "enter_type");

        int targetTypeNew = JsonUtil.getInt(object, "enter_type_gte_14");

        // Keeps the larger of the two type fields. For example, enter_type 3 with
        // enter_type_gte_14 15 gives 15. When the second field is not larger, the first one is
        // kept unchanged.
        targetType = targetTypeNew > targetType ? targetTypeNew : targetType;

        // Online calls raise an event and a notification immediately. Offline calls only increase
        // the unread count. The call record below is appended in both cases.
        if (!isOffline) {

            WbEvent.postCodePayload(
                    WbEvent.ActionType.WB_MOBILE_PHONE_CALLING,
                    200,
                    text
            );

            ContentValues contentValues = NotificationHelper.buildContentValues(
                    8,
                    "",
                    "",
                    "",
                    "示例课堂",
                    text.replace("\n", " "),
                    callTime
            );

            NotificationHelper.getInstance().notifyAll(contentValues);

        } else {
            SyncManager.addOfflineUnreadCount("dealNotifyMobilePhoneCalling", isOffline);
        }

        // Unknown users are fetched in the background with no callback. The current user is never
        // fetched here.
        if (!TextUtils.isEmpty(uid) && !isUserExist(uid) && !TextUtils.equals(uid, SyncManager.getUid())) {
            getUserInfo(uid, (JsonCallback) null);
        }

        PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(targetType);

        // 追加通话记录
        CallRecordDef.appendPhoneCallRecordItem(
                uid,
                CallRecordDef.CallInOrOut.CALL_IN.ordinal(),
                callTime, targetID,
                targetName, enterType);
    }

    /**
     * 判断当前用户是否某组织的成员
     *
     * @return boolean true-是当前用户是某组织的成员 fasle否
     */
    public static boolean isOrgUser() {

        // The local membership table is consulted first. The profile flags below are only a
        // fallback when no membership row exists.
        boolean hasOrgs = OrgUserListDefRelational.isExistInOrg(SyncManager.getUid(), "");

        Timber.i("isOrgUser >>> hasOrgs = %s", hasOrgs);

        // 根据数据库中结果比较
        if (hasOrgs) return true;

        UserInfoDef uDef = getCurrentUserSafely();

        if (uDef != null){

            Timber.i("isOrgUser >>> getIsOrg = %s, getOrgCreateAuthority = %s, getAuthorizationOrgCreate= %s, getUseOrg = %s, isCreateIndustryOrg = %s, isAuthorizeIndustryGeneralManager = %s",
                    uDef.getIsOrg(), uDef.getOrgCreateAuthority(), uDef.getAuthorizationOrgCreate(), uDef.getUseOrg(), uDef.isCreateIndustryOrg(), uDef.isAuthorizeIndustryGeneralManager());

            // Any single flag is enough. The two creation-authority fields count only when equal
            // to exactly 1, while isOrg and useOrg count for any positive value.
            if (uDef.getIsOrg() > 0
                    || 1 == uDef.getOrgCreateAuthority() || 1 == uDef.getAuthorizationOrgCreate()
                    || uDef.getUseOrg() > 0
                    || uDef.isCreateIndustryOrg()
                    || uDef.isAuthorizeIndustryGeneralManager())
                return true;

        } else {
            Timber.i("isOrgUser >>> uDef is null");
        }

        return false;
    }

    /**
     * 判断是否是群的创建者
     *
     * @return boolean
     */
    public static boolean isGroupCreator(String groupId) {
        // Blank ids return false without a database lookup.
        if (StringUtils2.isBlank(groupId)) return false;

        GroupListDef def = getGroupById(groupId);
        // Creator means the group's create uid equals the current uid. A group missing locally
        // gives false.
        return def != null && TextUtils.equals(SyncManager.getUid(), def.getCreateuid());
    }

    /**
     * SQL字符串字面量中的单引号转义
     */
    private static String escapeSqlValue(String value) {
        // Doubles every single quote so the value cannot end the surrounding '...' SQL literal.
        // For example, O'Brien becomes O''Brien. A null input stays null rather than becoming an
        // empty string.
        return value == null ? null : value.replace("'", "''");
    }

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
        boolean validation = whetherShowButton != 0;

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

    public static void transferOrgAuthority(String myUid, String optUid, String orgId) {

        ApiRequests.attornOrg(myUid, optUid, orgId, new JsonCallback(){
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
                                orgUsersAllSyncApiResult(response, true);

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
     * @param groupIds
     */
    public static void syncGroupIds(String groupIds) {
        // Takes a JSON-array-like string such as ["a","b","c"] and handles only its first id per
        // call; the server's "client_cmd_id" in the response carries the remaining ids, and the
        // method recurses on that until the list is empty.
        String qunIDs = "";
        // Stripping the brackets turns ["a","b"] into "a","b"; an input of [] becomes empty and
        // ends the recursion.
        qunIDs = groupIds.replace("[", "");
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
            Timber.i("needSyncQunIDs >>> tempList = %s, qunID = %s", tempList.toString(), qunId) ;
            ApiRequests.syncGroupUsersAll(SyncManager.getUid(), qunId, tempList.toString(), new JsonCallback() {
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
    public static void applyLowerOrg(String myOrgId, String optOrgId, String message) {
        if ((TextUtils.isEmpty(myOrgId)) || (TextUtils.isEmpty(optOrgId))) {
            WbEvent.postCode(WbEvent.ActionType.WB_APPLYFOR_THE_LOWER_ORG2, 1);
            return;
        }


        ApiRequests.applyToBecomeSubordinateOrg(SyncManager.getUid(), myOrgId, optOrgId, message, new JsonCallback() {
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
     * @param categoryIds
     */
    public static void syncCategoryIds(String categoryIds) {
        // Same one-id-per-call scheme as syncGroupIds: the first category id is synced and the
        // server returns the rest in "client_cmd_id" for the next recursive call.
        String groupIDs = "";
        groupIDs = categoryIds.replace("[", "");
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

            ApiRequests.syncFriendCategoryUsersAll(SyncManager.getUid(), groupId, tempList.toString(), new JsonCallback() {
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
     * @param userIds
     * @param groupId
     * @param summary
     */
    public static void addGroupUsers(String userIds, String groupId, String summary) {
        // A false return from the request call counts as a send failure and posts code 1 right
        // away; otherwise the result code arrives in the callback.
        if (!ApiRequests.inviteUserToQun(SyncManager.getUid(), userIds, groupId, summary, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                try {
                    // A response without "code" is reported as failure code 1.
                    WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, responseData.getInt("code"));
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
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
    public static void inviteUsersToGroup(final String uids, String groupId, String text) {
        // Empty input is reported through the same event with code 1, and no request is sent.
        if(TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uids)){
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_GROUP_USERS, 1);
            return;
        }
        ApiRequests.inviteUsersToQun(SyncManager.getUid(), uids, groupId, text, new JsonCallback(){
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
    public static void changeGroupUserRemark(String optUid, final String groupId, String content) {

        // A false return from the request call counts as a send failure and posts code 1 without
        // waiting for a callback.
        if (!ApiRequests.changeQunUserRemark(SyncManager.getUid(), optUid, groupId, content, new JsonCallback() {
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

/**
 * 微帮接口管理器
 */

    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }


    /**
     * 管理员操作相关 -- 通知处理服务端操作
     */
    public static void dealNotifyUserAuthority(JSONObject obj) {
        Timber.i("dealNotifyMyUserAuthority object = %s", obj);

        if (obj == null) {
            return;
        }

        try {
            UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(obj);
            if (userInfoDef != null) {
                String strSql = "UPDATE user_info_list SET "
                        + "orgCreateAuthority = " + userInfoDef.getOrgCreateAuthority() + ", "
                        + "authorizationOrgCreate = " + userInfoDef.getAuthorizationOrgCreate() + ", "
                        + "orgMaxCountAuthorizeManager = " + userInfoDef.getOrgMaxCountAuthorizeManager() + ", "
                        + "orgCountAuthorizeManager = " + userInfoDef.getOrgCountAuthorizeManager() + ", "
                        + "orgCountCreated = " + userInfoDef.getOrgCountCreated() + ", "
                        + "orgMaxCountCreate = " + userInfoDef.getOrgMaxCountCreate() + ", "
                        + "authorizeNormalManagerLevel = " + userInfoDef.getAuthorizeNormalManagerLevel() + ", "
                        + "isOrg = " + userInfoDef.getIsOrg() + ", "
                        + "seePersonWallet = " + userInfoDef.getSeePersonWallet() + ", "
                        + "usePersonRecallPhone = " + userInfoDef.getUsePersonRecallPhone() + ", "
                        + "useOrg = " + userInfoDef.getUseOrg()
                        + " WHERE uid = '" + escapeSqlLiteral(userInfoDef.getUid()) + "'";
                AppLogger.debug("dealNotifyUserAuthority", "strSql = " + strSql);
                UserInfoDef.update(strSql);

                WbEvent.postCode(WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_NOTIFY, 200);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 拒绝加好友请求 -- 通知处理服务端操作
     */
    public static void dealNotifyRefuseAddFriend(JSONObject obj, boolean isOffline) {
        Timber.i("dealNotifyRefuseAddFriend object = %s, offline = %s", obj, isOffline);

        if (obj == null) {
            return;
        }

        String msgId    = JsonUtil.getString(obj, "msg_id");
        msgId = TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId;
        String myUid    = JsonUtil.getString(obj, "my_uid");
        long   time     = JsonUtil.getLong(obj, "time");
        JSONObject userObj = JsonUtil.getJsonObject(obj, "userinfo");
        String refuseCause = JsonUtil.getString(obj, "refuse_cause");

        if (!TextUtils.isEmpty(refuseCause)) {
            refuseCause = "拒绝理由:" + refuseCause;
        }

        UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userObj);
        if (userInfoDef == null || TextUtils.isEmpty(userInfoDef.getUid())) {
            Timber.i("dealNotifyRefuseAddFriend >>> return");
            return;
        }

        String describe = TextUtils.equals(myUid, SyncManager.getUid())
                ? "[" + userInfoDef.getNickname() + "]已拒绝您的好友邀请。" + refuseCause
                : "您已拒绝[" + userInfoDef.getNickname() + "]的好友邀请。" + refuseCause;

        ContentValues cv = new ContentValues();
        cv.put("msgId", msgId);
        cv.put("notifyId", userInfoDef.getUid());
        cv.put("notifyTitle", userInfoDef.getNickname());
        cv.put("nofityTime", time);
        cv.put("validation", false);
        cv.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_FRIEND.ordinal());
        cv.put("describe", describe);
        cv.put("avatarThumbnailUrl", userInfoDef.getAvatarThumbnailUrl());
        cv.put("avatarUrl", userInfoDef.getAvatarUrl());

        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(cv));
        // 更新会话消息
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            ContentValues cv1 = NotificationHelper.buildContentValues(
                    6,
                    "",
                    "",
                    "",
                    userInfoDef.getNickname(),
                    "已拒绝您的好友申请",
                    time
            );

            // 提示通知更新
            NotificationHelper.getInstance().notifyAll(cv1);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
            SyncManager.addOfflineUnreadCount("dealNotifyRefuseAddFriend", isOffline);
        }
    }

    /**
     * 获取与我相关的通讯录人员备注
     */
    public static String getPersonRemark(String uid) {
        String remark = "";

        PersonListDefRelational per = getPersonDef(uid);
        if (per != null) {
            remark = per.getPersionRemark();
        }

        return remark;
    }

    /**
     * 获取服务端允许机构管理员列表接口
     */
    public static void getAuthorizeOrgManagerList() {
        if (!ApiRequests.getAuthorizeOrgManagerList(SyncManager.getUid(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                AppLogger.debug("getAuthorizeOrgManagerListApi", responseData.toString());

                List<UserInfoDef> managerList = null;
                if (200 == JsonUtil.getInt(responseData, "code", 1)) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data", null);
                    JSONArray managerArr = JsonUtil.getJsonArray(data, "manager_list", null);
                    managerList = UserInfoDef.parseBaseArray(managerArr);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_AUTHORIZE_ORG_MANAGER_LIST, JsonUtil.getInt(responseData, "code", 1), managerList);
            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_AUTHORIZE_ORG_MANAGER_LIST, 1);
        }
    }

    /**
     * 获取组织通知栏详情（机构通知）
     */
    public static void getOrgNoticeBoardDetail(String orgId, String noticeBoardId) {


        if (TextUtils.isEmpty(noticeBoardId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL, 1);
            return;
        }

        ApiRequests.getOrgNoticeBoardDetail(SyncManager.getUid(), orgId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgNoticeBoardDetail40Api >>> responseData = %s", responseData);

                boolean success = false;
                if (200 == JsonUtil.getInt(responseData, "code", 0)) {

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                    JSONObject thisBoardObj = JsonUtil.getJsonObject(dataObj, "this_org_info");
                    JSONArray directUnderLevelArr = JsonUtil.getJsonArray(thisBoardObj, "lower_directly_under_level_org_list");

                    OrgNoticeBoardListDef1 orgNoticeBoardListDef = OrgNoticeBoardListDef1.parseObject(dataObj);
                    OrgListDef myOrgDef = OrgListDef.parseObject(thisBoardObj);
                    List<OrgListDef> directlyUnderLevelList = OrgListDef.parseArray(directUnderLevelArr);

                    if (orgNoticeBoardListDef != null) {

                        JSONArray relevantsArr = JsonUtil.getJsonArray(dataObj, "relevants");
                        OrgApi.saveNoticeExternalLinks(relevantsArr, orgNoticeBoardListDef.getNoticeBoardId());

                        JSONArray advertisementsArr = JsonUtil.getJsonArray(dataObj, "advertisements");
                        OrgApi.saveNoticeMarquees(advertisementsArr, orgNoticeBoardListDef.getNoticeBoardId());

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("notice_def", orgNoticeBoardListDef);
                        map.put("my_org_def", myOrgDef);
                        map.put("directly_org_list", directlyUnderLevelList);

                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL, 200, map);

                        success = true;
                    }
                }

                if (!success) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL, JsonUtil.getInt(responseData, "code", 1));

                }
            }
        });

    }

    /**
     * 管理员操作相关 -- 通知处理服务端操作
     */
    public static void dealNotifyMyUserAuthority(JSONObject obj) {
        Timber.i("dealNotifyMyUserAuthority object = %s", obj);

        if (obj == null) {
            return;
        }

        String obj_uid = JsonUtil.getString(obj, "uid");

        if (TextUtils.isEmpty(obj_uid)) {
            return;
        }

        String strSQl = UserInfoDef.getUpdateSQL(obj);
        Timber.i("dealNotifyMyUserAuthority strSQl = %s", strSQl);

        if (!TextUtils.isEmpty(strSQl)) {
            String strSql = "UPDATE user_info_list SET " + strSQl + " WHERE uid = '" + escapeSqlLiteral(obj_uid) + "'";
            Timber.i("dealNotifyMyUserAuthority all strSQl = %s", strSql);

            UserInfoDef.update(strSql);

            WbEvent.postCode(WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_NOTIFY, 200);
        }
    }

    /**
     * 修改群成员备注相关 -- 通知处理服务端操作
     */
    public static void dealNotifyQunUserStatus(JSONObject obj, boolean isOffline) {
        Timber.i("dealNotifyQunUserStatus object = %s, offline = %s", obj, isOffline);

        if (obj == null) {
            return;
        }

        String uid = JsonUtil.getString(obj, "uid");
        String qid = JsonUtil.getString(obj, "qid");
        String qunRemark = JsonUtil.getString(obj, "qun_remark");

        String mPinyin = AppNavigator.getPinyin(qunRemark);

        ContentValues cv = new ContentValues();
        cv.put("groupRemark", qunRemark);
        cv.put("pinYin", mPinyin);

        cv.put("w_groupId", qid);
        cv.put("w_uid", uid);
        cv.put("w_keyword", "AND");
        String strSQL = GroupUserListDefRelational.getUpdateSQL(cv);
        GroupUserListDefRelational.update(strSQL);

        WbEvent.postCode(WbEvent.ActionType.WB_SYNC_GROUP_LIST, 200);
    }

    /**
     * 获取用户的昵称
     */
    public static String getUserNickname(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        UserInfoDef userInfoDef = UserInfoDef.findById(uid);

        if (userInfoDef == null || TextUtils.isEmpty(userInfoDef.getUid())) {
            return "";
        }

        return userInfoDef.getNickname();
    }

    /**
     * 查找直属下级组织（后代）
     */
    public static void getDirectlyUnderLowerLevelOrg2List(String orgId, String targetOrgName) {

        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, 1, targetOrgName);
            return;
        }

        ApiRequests.getDirectlyUnderLowerLevelOrgList(SyncManager.getUid(), orgId, targetOrgName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getDirectlyUnderLowerLevelOrg2ListApi >>> responseData = %s", responseData);

                try {
                    if (200 == responseData.getInt("code")) {

                        String cmdId = responseData.getString("client_cmd_id");
                        JSONObject data = responseData.getJSONObject("data");

                        JSONArray orgListArr = null;

                        if (data != null) {
                            orgListArr = data.getJSONArray("org_list");
                        }

                        List<OrgListDef> orgDefList = null;

                        if (orgListArr != null) {
                            orgDefList = OrgListDef.parseArray(orgListArr);
                        }

                        if (orgDefList != null) {
                            OrgListDef.deleteByWhere(
                                    "directlyOrgId = '" + escapeSqlLiteral(cmdId) + "' AND " +
                                    "orgRelation = " + OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal()
                            );
                            for (OrgListDef def :
                                    orgDefList) {
                                def.setDirectlyOrgId(cmdId);
                                def.setOrgRelation(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                                OrgListDef.saveSafely(def);
                            }
                        }
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, responseData.getInt("code"), targetOrgName);
                    } else {
                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, responseData.getInt("code"), targetOrgName);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, 1, targetOrgName);
                }

            }
        });

    }

    /**
     * 踢出组织 -- 通知处理服务端操作
     */
    public static void dealNotifyUserLeaveFromOrg(JSONObject obj, boolean isOffline) {
        Timber.i("dealNotifyUserLeaveFromOrg object = %s, offline = %s", obj, isOffline);

        if (obj == null) {
            return;
        }


        final String myUid   = JsonUtil.getString(obj, "my_uid");
        String msgId = JsonUtil.getString(obj, "msg_id");
        msgId = TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId;
        long   time  = JsonUtil.getLong(obj, "time");
        time = 0 == time ? System.currentTimeMillis() : time;

        JSONObject o_org = JsonUtil.getJsonObject(obj, "org_info");
        JSONObject o_userInfo = JsonUtil.getJsonObject(obj, "org_user_info");
        OrgUserListDefRelational user = OrgUserListDefRelational.parseObject(o_userInfo);

        OrgListDef org = OrgListDef.parseObject(o_org);

        if (user == null || org == null) {
            return;
        }


        String orgName = org.getOrgName();

        String describe;

        if (TextUtils.equals(user.getUid(), SyncManager.getUid())) {
            describe = "您已被移出组织[" + orgName + "]";

            String orgWhere = "orgId = '" + escapeSqlLiteral(org.getOrgId()) + "'";
            // 组织的基本数据的删除机制
            OrgListDef.deleteByWhere(orgWhere);
            // 组织的人员数据的删除机制
            OrgUserListDefRelational.deleteByWhere(orgWhere);
            // 组织的聊天列表的删除机制
            OrgChatHistoryListDef.deleteByOrgId(org.getOrgId());
            // 组织的通告栏数据的删除机制
            OrgNoticeBoardListDef1.deleteByWhere(orgWhere);
            // 组织与组织的关系表数据的删除机制
            OrgRelationDef.deleteByWhere(user.getUid(), org.getOrgId(), org.getOrgId());

            ChatApiHelper.refreshOrgPropertyByUid(SyncManager.getUid());

            ActionMsgSender.deleteActionsByOrgId(org.getOrgId());

            // 更新会话列表
            SessionListUtils.updateSession(org.getOrgId(), SessionListDef1.SessionType.SESSION_ORG);

        } else {
            String f_name = user.getNickname();
            if (!TextUtils.isEmpty(user.getOrgRemark())) f_name = user.getOrgRemark();

            describe = f_name + "已被移出组织[" + orgName + "]";

            OrgUserListDefRelational.deleteByWhere("orgId = '" + escapeSqlLiteral(org.getOrgId()) + "' AND uid = '" + escapeSqlLiteral(user.getUid()) + "'");
        }


        ContentValues cv = new ContentValues();
        cv.put("uid", user.getUid());
        cv.put("org_id", org.getOrgId());

        WbEvent.postCodePayload(WbEvent.ActionType.WB_KICK_ORG_USER_NOTIFY, 200, cv);
    }

    /**
     * 联系人详情 -- 公用方法
     */
    public static PersonListDefRelational getPersonDef(String uid) {

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        List<PersonListDefRelational> list = PersonListDefRelational.findAllByWhere(
                "uid = '" + escapeSqlLiteral(uid) + "'");

        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(0);
    }

    /**
     * 找查直属下级组织（后代）
     */
    public static void findDirectlyUnderLowerLevelOrg2List(String orgId, String targetOrgName) {

        if (TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, 1);
            return;
        }

        ApiRequests.getLowerLevelOrgListBySearch(SyncManager.getUid(), orgId, targetOrgName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                List<OrgListDef> orgList = null;

                if (200 == JsonUtil.getInt(responseData, "code")) {
                    String cmdId = JsonUtil.getString(responseData, "client_cmd_id");

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                    JSONArray orgListArr = JsonUtil.getJsonArray(dataObj, "org_list");

                    orgList = OrgListDef.parseArray(orgListArr);

                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, JsonUtil.getInt(responseData, "code"), orgList);

            }
        });

    }

    /**
     * 设置组织成员的手机号码
     */
    private static void setAllOrgUserPhones(JSONObject obj) {
        if (obj == null) {
            Timber.i("setAllOrgUserOhones object == null");
            return;
        }

        String orgName = JsonUtil.getString(obj, "org_name");

        JSONArray phoneArr = JsonUtil.getJsonArray(obj, "org_user_phones");

        Timber.i("orgName = %s >>>, setAllOrgUserOhones phoneArray = %s", orgName, phoneArr);
        if (phoneArr != null && phoneArr.length() > 0) {

            // 超过10条时在事务中批量更新
            if (phoneArr.length() > 10) {
                DbHelper.beginTransaction();
                for (int i = 0; i < phoneArr.length(); i++) {
                    JSONObject phoneObj = JsonUtil.getJsonObject(phoneArr, i);

                    final String phone = JsonUtil.getString(phoneObj, "phone", "");
                    final String phoneUid = JsonUtil.getString(phoneObj, "uid", "");

                    if (TextUtils.isEmpty(phoneUid) || TextUtils.isEmpty(phone)) {
                        continue;
                    }

                    String strSql = "UPDATE user_info_list SET phone = '" + escapeSqlLiteral(phone) + "'" + " WHERE uid = '" + escapeSqlLiteral(phoneUid) + "'";
                    Timber.i("setAllOrgUserOhones strSql = %s", strSql);

                    UserInfoDef.update(strSql);
                }
                DbHelper.setTransactionSuccessful();
                DbHelper.endTransaction();
            } else {
                for (int i = 0; i < phoneArr.length(); i++) {
                    JSONObject phoneObj = JsonUtil.getJsonObject(phoneArr, i, null);

                    final String phone = JsonUtil.getString(phoneObj, "phone", "");
                    final String phoneUid = JsonUtil.getString(phoneObj, "uid", "");

                    if (TextUtils.isEmpty(phoneUid) || TextUtils.isEmpty(phone)) {
                        continue;
                    }

                    String strSql = "UPDATE user_info_list SET phone = '" + escapeSqlLiteral(phone) + "'" + " WHERE uid = '" + escapeSqlLiteral(phoneUid) + "'";
                    Timber.i("setAllOrgUserOhones strSql = %s", strSql);

                    UserInfoDef.update(strSql);
                }
            }

        }
    }

    /**
     * 解散组织 -- 通知处理服务端操作
     */
    public static void dealNotifyDisbandOrg(JSONObject obj, boolean isOffline) {
        Timber.i("dealNotifyDisbandOrg object = %s, offline = %s", obj, isOffline);

        if (obj == null) {
            return;
        }

        long time = JsonUtil.getLong(obj, "time");
        String msgId = JsonUtil.getString(obj, "msg_id");
        msgId = TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId;
        JSONObject o_org = JsonUtil.getJsonObject(obj, "org_info");
        OrgListDef org = OrgListDef.parseObject(o_org);

        if (org == null) {
            return;
        }



        String orgWhere = "orgId = '" + escapeSqlLiteral(org.getOrgId()) + "'";
        // 组织的基本数据的删除机制
        OrgListDef.deleteByWhere(orgWhere);
        // 组织与组织的关系表数据的删除机制
        OrgRelationDef.deleteByWhere(SyncManager.getUid(), org.getOrgId(), org.getOrgId());
        // 组织的人员数据的删除机制
        OrgUserListDefRelational.deleteByWhere(orgWhere);
        // 组织的聊天列表的删除机制
        OrgChatHistoryListDef.deleteByOrgId(org.getOrgId());

        ChatApiHelper.refreshOrgPropertyByUid(SyncManager.getUid());

        ActionMsgSender.deleteActionsByOrgId(org.getOrgId());

        // 更新会话列表
        SessionListUtils.updateSession(org.getOrgId(), SessionListDef1.SessionType.SESSION_ORG);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_DISBLAND_ORG_NOTIFY, 200, org.getOrgId());

    }

    public static UserInfoDef getDbUserInfo(String uid) {
        // 查找出个人已保存信息

        Timber.i("getDbUserInfo uid = %s", uid);

        UserInfoDef dbUserDef = new UserInfoDef();

        if (TextUtils.isEmpty(uid)) {
            return dbUserDef;

        }

        dbUserDef = UserInfoDef.findById(uid);

        if (null != dbUserDef && dbUserDef.getUid().equals(uid)) {
            // 如果是自己的话, 同步自己的基本信息状态
            if (dbUserDef.getUid().equalsIgnoreCase(SyncManager.getUid()) && dbUserDef.getStatus() == 0) {
                android.util.Log.e(TAG, "get myself userinfo, but online status = 0, error, set it to 1");

                dbUserDef.setStatus(1);
            }
        } else {
            Timber.e("getDbUserInfo dbUserDef = null.");
            dbUserDef = new UserInfoDef();
        }

        return dbUserDef;
    }

    /**
     * 修改组织信息 -- 组织介绍接口
     */
    public static void editOrg2Introduction(String orgId, String mIntroduction) {

        if (!ApiRequests.editOrgIntroduction(SyncManager.getUid(), orgId, mIntroduction, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                AppLogger.debug("editOrg2IntroductionApi", responseData.toString());

                try {
                    if (200 == responseData.getInt("code")) {
                        // 转义单引号，避免介绍文本破坏 SQL 语句
                        String escapedIntroduction = String.valueOf(mIntroduction).replace("'", "''");
                        String strSql = "UPDATE org_list SET orgIntroduction = '" + escapedIntroduction + "'" + " WHERE orgId = '" + escapeSqlLiteral(orgId) + "'";

                        OrgListDef.update(strSql);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_EDIT_ORG2_INTRODUCTION, JsonUtil.getInt(responseData, "code", 1));

            }
        })) {
            WbEvent.postCode(WbEvent.ActionType.WB_EDIT_ORG2_INTRODUCTION, 1);

        }

    }

/**
 * 微邦相关的Def的处理
 */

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

/**
 * 网络管理
 */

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

                        JSONObject datObj = JsonUtil.getJsonObject(responseData, "data", null);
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

                            ContentValues statisticsCountValues = buildNoticeCountValues(orgNoticeStatisticsObj);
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
                            orgNoticeStatisticsValues = buildNoticeCountValues(orgNoticeStatisticsObj);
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
