package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// Excerpt from ApiManager. This part holds handlers that send and update user, organisation
// and notice data through the request layer and store the replies locally.
// Members used here but defined elsewhere in the class:
//   public static void fetchOrgUserMobiles(String orgId)
//   public static List<NoticeCommentsDef> parseNoticeComments(JSONObject object)
public class ApiManager {
    public static final String TAG;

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

    public static void setAuthorizeOrgManagerByPhone(final String mobile, final int orgCountAuthorizeManager, final int authorizationOrgCreate,
                                      final boolean canAuthorizeOthers, final boolean canCreateOrgs) {

        String encodeMobile = Base64.encodeToString(CryptoUtil.rc4Crypt("", mobile).getBytes(), Base64.DEFAULT);
        if (!ApiRequests.authorizeOrgManagerByMobile(SyncManager.getUid(), encodeMobile, orgCountAuthorizeManager, authorizationOrgCreate, canAuthorizeOthers, canCreateOrgs, new JsonCallback() {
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
                                                  final String noticeId, String senderId, boolean isAtAll, String audioPath,
                                                  int audioLen, String atIds, String atNames,
                                                  String lat, String lon, String address) {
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

        ApiRequests.launchOrgNoticeVoiceComment(SyncManager.getUid(), orgId, orgUserLevel, noticeId, senderId, isAtAll, data64,
                audioLen, fileName, fileSize, atIds, atNames, sendTimeMillis, sendTimeMillis, lat, lon, address, new JsonCallback() {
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
                                                final String noticeId, String senderId, boolean isAtAll,
                                                String filePath, String atIds, String atNames, final long fileSize,
                                                String fileName, String data64,
                                                String lat, String lon, String address, boolean isAccurate) {

        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", filePath, fileSize, fileName, data64.length());

        if (TextUtils.isEmpty(orgId)
                || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        long sendTimeMillis = System.currentTimeMillis();

        ApiRequests.launchOrgNoticePicComment(SyncManager.getUid(), orgId, orgUserLevel, noticeId,  senderId, isAtAll, data64, fileName,
                fileSize, atIds, atNames, sendTimeMillis, sendTimeMillis, lat, lon, address, isAccurate, new JsonCallback() {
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
                                                  final String noticeId, String senderId, boolean isAtAll, String videoPath,
                                                  String atIds, String atNames,
                                                  String lat, String lon, String address) {

        if (TextUtils.isEmpty(orgId)
                || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID, 1);
            return;
        }

        ApiRequests.launchOrgNoticeVideoComment(SyncManager.getUid(), orgId, orgUserLevel, noticeId, senderId, isAtAll,
                videoPath, atIds, atNames, lat, lon, address, new JsonCallback() {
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
}
