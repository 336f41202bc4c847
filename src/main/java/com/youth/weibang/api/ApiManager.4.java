package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.NoticeUnReadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiManager {

    public static final String TAG = ApiManager.class.getSimpleName();

    /**
     * String.valueOf turns null into the text "null" before escaping, so a null id matches the
     * literal string instead of breaking the SQL. The result includes its own quotes.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public static void findDirectlyUnderHigherLevelOrg2List(String uid, String parentOrgId, int listLength, int timestamp){
        boolean apiOk = ApiRequests.findOrgListByHigherOrg(SyncManager.getUid(), uid, parentOrgId, listLength, timestamp, new JsonCallback() {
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
    public static void getCommentsByUserOrgNoticeId(String uid, String relRcid, int noticeType, long timestamp, int pageSize, final String paramKey, List<String> receiveUids, String extend1, String extend2, String extend3) {

        // An empty uid fails at once with code 1 and sends no request.
        if (TextUtils.isEmpty(uid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_COMMENTS_BY_NOTICE_ID, 1);
            return;
        }

        ApiRequests.requestOrgNoticeComments(SyncManager.getUid(), uid, relRcid, noticeType, timestamp, pageSize, paramKey, receiveUids, extend1, extend2, extend3, new JsonCallback() {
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
                    JSONObject data = JsonUtil.getJsonObject(responseObj, "data", (JSONObject) null);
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
                    JSONObject data = JsonUtil.getJsonObject(responseObj, "data", (JSONObject) null);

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
    public static void sendFileCommentByNoticeId(String aFcid, String aAssocId, OrgUserListDefRelational.OrgUserLevels receiveLevel, String receiveUid,
                                                 String relId, boolean isComment,
                                                 String musicUrl, String musicDuration, String musicName, String enterId, String enterName, String enterType) {
        ApiRequests.launchOrgNoticeFileComment(aFcid, aAssocId, receiveLevel, receiveUid, relId, isComment, musicUrl, musicDuration, musicName, enterId, enterName, enterType, new JsonCallback() {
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
     * @param nick_stamp 时间戳
     * @param avatarFilePath 头像本地文件
     */
    public static void updateUserAvatar(final String uid, final String nick_stamp, final String avatarFilePath) {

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
        ApiRequests.updateUserAvatar(uid, nick_stamp, fileStr, fileName, new JsonCallback() {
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
    public static void getOrgNoticeBoardList(String uid, final String orgId, final String listType, final int timestamp, final int size) {

        ApiRequests.getOrgNoticeBoardList(uid, orgId, listType, timestamp, size, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {

                Timber.i("getOrgNoticeBoardList40Api >>> responseData = %s", responseObj);

                int code = JsonUtil.getInt(responseObj, "code");
                JsonUtil.getString(responseObj, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseObj, "data");

                    // 请从头开始拉取，清空数据库
                    if (timestamp == 0) {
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
     * @param op_org_id 需要操作的id 上级单位ID
     */
    public static void refuseApplyForLowerOrg(String uid, String op_org_id, String op_sub_org_id, long timestamp, String invi_remark) {


        ApiRequests.refuseSubordinateOrgApply(SyncManager.getUid(), uid, op_org_id, op_sub_org_id, timestamp, invi_remark, new JsonCallback() {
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
     * @param op_org_id 需要操作的id 上级单位ID
     */
    public static void agreeApplyForLowerOrg(String uid, String op_org_id, String op_sub_org_id, long timestamp) {

        // Both org ids are required; if either is empty, failure is posted and no request is sent.
        if (TextUtils.isEmpty(op_org_id) || TextUtils.isEmpty(op_sub_org_id)) {
            WbEvent.postCode(WbEvent.ActionType.WB_AGREE_APPLYFOR_THE_LOWER_ORG2, 1);
            return;
        }


        ApiRequests.agreeSubordinateOrgApply(SyncManager.getUid(), uid, op_org_id, op_sub_org_id, timestamp, new JsonCallback() {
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
     * @param uid 操作用户
     * @param myUid  操作单位ID
     * @param op_uid 需要操作的uid
     * @param userlevel 用户权限等级
     */
    public static void setOrgUserLevel(String uid, String myUid, String op_uid, final OrgUserListDefRelational.OrgUserLevels userlevel) {
        ApiRequests.changeOrgUserLevel(uid, myUid, op_uid, userlevel.getValue(), new JsonCallback() {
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
        ApiRequests.addFriend(SyncManager.getUid(), friendUid, describe, greeting, setting_perm, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObj) {
                AppLogger.log("addFriendApi", responseObj.toString());

                // A missing code is reported as 1, the failure value.
                WbEvent.postCode(WbEvent.ActionType.WB_ADD_FRIEND, JsonUtil.getInt(responseObj, "code", 1));
            }
        });

    }
}
