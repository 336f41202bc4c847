package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {

    public static final String TAG;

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
     * @param isOrg
     * @param notice_id
     */
    public static void sendNoticeComment(final boolean isOrg, final String notice_id, final OrgUserListDefRelational.OrgUserLevels orgUserLevels, final String content, String group, final boolean isTweet, String atUid, String atUName, String content2, String quoteContent)  {
        if (TextUtils.isEmpty(content)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        ApiRequests.launchOrgNoticeTextComment(isOrg, SyncManager.getUid(), notice_id, orgUserLevels, content, group, isTweet, atUid, atUName, content2, quoteContent, new JsonCallback() {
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
     * @param isOrg
     * @param notice_id
     * @param comment_id
     */
    public static void praiseNoticeComment(final boolean isOrg, String notice_id, final String comment_id) {

        if (TextUtils.isEmpty(notice_id) || TextUtils.isEmpty(comment_id)) {
            WbEvent.postCode(WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT, 1);
            return;
        }

        ApiRequests.praiseOrgNoticeComment(isOrg, SyncManager.getUid(), notice_id, comment_id, new JsonCallback() {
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
                        JSONObject jo = JsonUtil.getJsonObject(data, "data", (JSONObject) null);

                        int isValid = 1;
                        ActionListDef actionListDef = null;
                        if (jo != null) {
                            isValid = JsonUtil.getInt(jo, "is_valid", 1);
                            JSONObject activityInfo = JsonUtil.getJsonObject(jo, "activity_info", (JSONObject) null);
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
                        JSONObject dataObject = JsonUtil.getJsonObject(data, "data", (JSONObject) null);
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

}
