package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 微帮接口管理器
 */

public class ApiManager {

    public static final String TAG = ApiManager.class.getSimpleName();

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

        String describe = TextUtils.equals(myUid, SyncManager.getMyUid())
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
        SessionListUtils.updateSessionByType(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            ContentValues cv1 = NotificationHelper.buildValues(
                    6,
                    "",
                    "",
                    "",
                    userInfoDef.getNickname(),
                    "已拒绝您的好友申请",
                    time
            );

            // 提示通知更新
            NotificationHelper.getInstance().show(cv1);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
            SyncManager.onNotifyDealt("dealNotifyRefuseAddFriend", isOffline);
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
        if (!ApiRequests.getAuthorizeOrgManagerList(SyncManager.getMyUid(), new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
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

        ApiRequests.getOrgNoticeBoardDetail40(SyncManager.getMyUid(), orgId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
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
                        OrgApi.saveNoticeBoardRelevants(relevantsArr, orgNoticeBoardListDef.getNoticeBoardId());

                        JSONArray advertisementsArr = JsonUtil.getJsonArray(dataObj, "advertisements");
                        OrgApi.saveNoticeBoardAdvertisements(advertisementsArr, orgNoticeBoardListDef.getNoticeBoardId());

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

        ApiRequests.getDirectlyUnderLowerLevelOrg2List(SyncManager.getMyUid(), orgId, targetOrgName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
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

        if (TextUtils.equals(user.getUid(), SyncManager.getMyUid())) {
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

            ChatApiHelper.refresh(SyncManager.getMyUid());

            ActionMsgSender.onOrgRemoved(org.getOrgId());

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

        ApiRequests.findDirectlyUnderLowerLevelOrg2List(SyncManager.getMyUid(), orgId, targetOrgName, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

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
        OrgRelationDef.deleteByWhere(SyncManager.getMyUid(), org.getOrgId(), org.getOrgId());
        // 组织的人员数据的删除机制
        OrgUserListDefRelational.deleteByWhere(orgWhere);
        // 组织的聊天列表的删除机制
        OrgChatHistoryListDef.deleteByOrgId(org.getOrgId());

        ChatApiHelper.refresh(SyncManager.getMyUid());

        ActionMsgSender.onOrgRemoved(org.getOrgId());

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
            if (dbUserDef.getUid().equalsIgnoreCase(SyncManager.getMyUid()) && dbUserDef.getStatus() == 0) {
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

        if (!ApiRequests.editOrg2Introduction(SyncManager.getMyUid(), orgId, mIntroduction, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {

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

}
