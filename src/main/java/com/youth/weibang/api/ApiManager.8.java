package com.youth.weibang.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {

    public static final String TAG;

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
                    userDef = UserInfoDef.parseBaseObject(JsonUtil.getJsonObject(jsonObject, "data", (JSONObject) null));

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
    public static void fetchDirectlyUnderHigherLevelOrgs2(String orgId) {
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

}
