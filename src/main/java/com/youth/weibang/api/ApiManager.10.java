package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {
    public static final String TAG = ApiManager.class.getSimpleName();

    /**
     * 同意好友加入的请求(通过安全码)
     */
    public static void agreeAddFriend(final String uid, final String toGroupId, String safeKey, String safeSecret){

        // Code 1 is used as the local failure code. The request is not sent without a safe key and
        // a uid.
        if (TextUtils.isEmpty(safeKey) || TextUtils.isEmpty(uid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_AGREE_INVITE_BY_FRIEND, 1);
            return;
        }

        ApiRequests.agreeAddFriendBySafe(SyncManager.getUid(), uid, safeKey, safeSecret, new JsonCallback() {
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


    public static void setOrgUserRemark(final String orgId, final String optUid, final String remark, final String jobTitle) {

        ApiRequests.changeOrgUserRemark(orgId, optUid, remark, jobTitle, new JsonCallback() {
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


}
