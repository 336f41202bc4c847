package com.youth.weibang.api;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// Request helpers for organisation actions and the handlers that turn their
// responses into app events.
public class OrgApi {


    /**
     * 获取我送出的鲜花数量的接口
     */
    public static void requestMyGiveFlowerNumber(String myUid, String linkOrgId, boolean isFans) {

        // Empty ids post code 1 at once, so listeners always get an answer even though no request
        // is sent.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(linkOrgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_GIVE_FLOWER_NUMBER_API, 1);
            Timber.i("getMyGgiveFlowerNumberApi return.");
            return;
        }

        ApiRequests.getMyGiveFlowerNumber(myUid, linkOrgId, isFans, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getMyGgiveFlowerNumberApi >>> responseData = %s", jsonObject);

                JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");
                int code = JsonUtil.getInt(jsonObject, "code");
                // When data is missing, the count comes from JsonUtil's default for a missing key
                // and is posted with the server code as is.
                int myGiveFlowNumber = JsonUtil.getInt(data, "my_flower_number");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_MY_GIVE_FLOWER_NUMBER_API, code, myGiveFlowNumber);

            }
        });
    }

    /**
     * 处理申请加入机构
     */
    public static void notifyDisposeApplyJoinOrg(JSONObject object, boolean isOffline) {

        Timber.i("notifyDisposeApplyJoinOrg object = %s, offline = %s", object, isOffline);

        // A null push is ignored and nothing is posted.
        if (object == null) {
            return;
        }

        String msgId = JsonUtil.getString(object, "msg_id");
        String applyMsgId = JsonUtil.getString(object, "apply_msg_id");
        // The value is read but not used.
        JsonUtil.getString(object, "my_uid");
        String orgId = JsonUtil.getString(object, "org_id");
        String title = JsonUtil.getString(object, "title");
        String content = JsonUtil.getString(object, "content");
        String avatarUrl = JsonUtil.getString(object, "org_avatar");
        long time = JsonUtil.getLong(object, "create_time");

        // 插入通知消息
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("notifyId", orgId);
        values.put("notifyTitle", title);
        values.put("avatarUrl", avatarUrl);
        values.put("avatarThumbnailUrl", avatarUrl);
        values.put("nofityTime", time);
        // The notification is stored as not yet validated.
        values.put("validation", false);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal());
        values.put("verifyDesc", content);
        values.put("describe", content);

        // The item is stored before the earlier apply message is updated and the session list is
        // refreshed, so the refreshed views see the new entry.
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

        // 更新申请的消息的通知
        NotificationMsgListDef.updateVerify(applyMsgId);

        // 更新会话列表
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        // Online pushes raise a system notification and refresh the session and notify views;
        // offline ones only add to the unread count kept during sync.
        if (!isOffline) {
            // 插入在线通知栏
            ContentValues values0 = NotificationHelper.buildContentValues(6, msgId, "", "", title, content, time);

            NotificationHelper.getInstance().notifyAll(values0);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
            SyncManager.addOfflineUnreadCount("notifyDisposeApplyJoinOrg", isOffline);
        }

    }

    /**
     * 判断用户在机构中是否是超级管理员或者系统管理员
     */
    public static boolean isOrgAdmin(String uid, String orgId) {

        OrgUserListDefRelational.OrgUserLevels ul = OrgUserListDefRelational.getOrgUserLevel(uid, orgId);

        // Only the two top levels count as admin; any other level or a null level returns false.
        return (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == ul ||
                OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == ul);

    }

    public static List<OrgListDef> loadOrgList(String uid) {
        Timber.i("getDbOrgListDef >>> uid = %s", uid);

        // An empty uid returns an empty list, never null.
        List<OrgListDef> listDefs = new ArrayList<>();

        if (TextUtils.isEmpty(uid)) {
            return listDefs;
        }

        List<OrgUserListDefRelational> relationalDefs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid);

        if (relationalDefs != null && relationalDefs.size() > 0) {
            for (OrgUserListDefRelational relationalDef : relationalDefs) {
                OrgListDef listDef = OrgListDef.getDbOrgListDef(relationalDef.getOrgId());

                // Orgs with a membership row but no stored org record are left out.
                if (listDef != null) {
                    listDef.setOnLineCount(getOnlineCount(listDef.getOrgId()));
                    listDef.setTotalCount(getTotalCount(listDef.getOrgId()));
                    // The empty string is the second key, so the top position applies to the whole
                    // org rather than a user inside it.
                    listDef.setTopSeq(TopSeqDef.getTopSeq(listDef.getOrgId(), "", TopSeqDef.TopType.ORG.ordinal()));

                    listDefs.add(listDef);
                }
            }
        }

        // Sorted after counts and top positions are filled in, as the sort may depend on them.
        sortOrgList(listDefs);

        return listDefs;

    }

    /**
     * 发送机构图片通知
     */
    public static  void sendNoticePic(NoticeParamDef param) {
        ApiRequests.sendNoticePic(param, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("sendNoticePicApi: responseData = %s", jsonObject);

                handleSendOrgNotice(jsonObject);
            }
        });
    }

    /**
     * 获取通知二维码的开关状态
     * @param key flag
     */
    public static void requestNoticeQRCodeOpenClose(final String key, String uid, String orgId) {
        ApiRequests.getNoticeQRCodeOpenClose(uid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getNoticeQRCodeOpenCloseApi message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                // On success the payload is the open or closed flag; otherwise it is the server's
                // ds text, so listeners must check the code before reading the payload type.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");
                    int qrCodeOpenClose = JsonUtil.getInt(data, "qr_code_open_close");
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, key, qrCodeOpenClose);
                } else {
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, key, ds);
                }

            }
        });
    }

    /**
     * 获取服务统计的城市数据
     */
    public static void requestServiceStatisticsCity(String uid, String orgId, String cityCode, String provieCode) {
        ApiRequests.getServiceStatisticsCity(uid, orgId, cityCode, provieCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getServiceStatisticsCityApi >>> responseData = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");

                // The payload type depends on the code: a JSONObject on 200, otherwise the ds
                // string.
                Object obj = ( 200 == code ? JsonUtil.getJSONObject(jsonObject, "data") :
                               JsonUtil.getString(jsonObject, "ds"));

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_CITY_API, code, obj);
            }
        });
    }

    /**
     * 设置服务开关给全部下级机构
     */
    public static void setServiceSwitchToLowerAll(String myUid, String fromOrgId, String targetUid, boolean switchOnOff) {
        // Any empty id posts code 1 and sends no request.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(targetUid) || TextUtils.isEmpty(fromOrgId)) {
            Timber.i("setServiceSwitchToLowerallApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API, 1);
            return;
        }

        ApiRequests.setServiceSwitchToLowerAll(myUid, fromOrgId, targetUid, switchOnOff, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("setServiceSwitchToLowerallApi >>> responseData = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API, code);
            }
        });
    }

    /**
     * 获取我的机构中的通知数据
     */
    public static void requestMyNoticeData(String uid, String orgId, boolean isRefresh) {
        // Code 1 is posted for empty ids; otherwise the data object is passed on for any code and
        // may be null.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_NOTICE_DATA_API, 1);
            Timber.i("getMyNoticeDataApi return.");
            return;
        }

        ApiRequests.getMyNoticeData(uid, orgId, isRefresh, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getMyNoticeDataApi >>> responseData = %s", jsonObject);
                int code = JsonUtil.getInt(jsonObject, "code");

                JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_MY_NOTICE_DATA_API, code, data);
            }
        });
    }

    /**
     * Returns false for empty ids or when no membership row exists.
     */
    public static boolean isUserAgreed(String myUid, String orgId) {

        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        if (TextUtils.isEmpty(orgId)) {
            return false;
        }

        OrgUserListDefRelational olds = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, myUid);

        return (olds != null && olds.isAgree());
    }

    public static int getOnlineCount(String orgId) {
        return OrgUserListDefRelational.getOrgUserOnlineCount(orgId);
    }

    /**
     * 发送机构短信通知
     */
    public static  void sendNoticeSms(NoticeParamDef param) {
        ApiRequests.sendNoticeSms(param, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("sendNoticeSmsApi: responseData = %s", jsonObject);

                handleSendOrgNotice(jsonObject);
            }
        });
    }

    /**
     * 获取机构的全部的用户手机号的接口
     */
    public static void requestOrgUserMobiles(String my_uid, String org_id) {
        // my_uid is passed twice, once as the caller and once as the user being queried.
        ApiRequests.getOrgUserMobiles(my_uid, my_uid, org_id, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getOrgUserMobilesApi message = %s", jsonObject);
                UserInfoDef.updatePhones(jsonObject);

            }
        });
    }

    public static void kickUserFromOrg(String myUid, String orgId, String targetUid) {
        ApiRequests.kickUserFromOrg(myUid, orgId, targetUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("kickUserFromOrgApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");

                    String opt_uid = JsonUtil.getString(data, "opt_uid");
                    String org_id = JsonUtil.getString(data, "org_id");
                    // The time value is read but not used.
                    JsonUtil.getLong(data, "time");

                    // 删除群组用户关系、聊天记录、会话信息和用户关系信息
                    String where = "orgId = " + DatabaseUtils.sqlEscapeString(String.valueOf(org_id)) +
                            " AND uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(opt_uid));

                    // The same where clause is applied to membership rows and org chat history, so
                    // both tables must use the column names orgId and uid.
                    OrgUserListDefRelational.deleteByWhere(where);
                    OrgChatHistoryListDef.deleteByWhere(where);
                    // The kicked user's private session is removed as well, not only the org data.
                    SessionListUtils.deleteSessionItem(opt_uid, SessionListDef1.SessionType.SESSION_PERSON);

                    ApiManager.deleteActionUserRelational(org_id, opt_uid);

                    // Adds a notify session entry after the kick has been handled locally.
                    SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_KICK_ORG_USER, code, ds, (Object) org_id);
                } else {
                    // On failure the payload is an empty string, so listeners can tell success by
                    // a non-empty org id.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_KICK_ORG_USER, code, ds, (Object) "");
                }

            }
        });
    }


    /**
     * 设置服务开关给自己的机构
     */
    public static void setServiceSwitchToSelf(String myUid, String fromOrgId, String targetUid, boolean switchOnOff) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(targetUid) || TextUtils.isEmpty(fromOrgId)) {
            Timber.i("setServiceSwitchToSelfApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_SELF_API, 1);
            return;
        }

        ApiRequests.setServiceSwitchToSelf(myUid, fromOrgId, targetUid, switchOnOff, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("setServiceSwitchToSelfApi >>> responseData = %s", jsonObject);
                int code = JsonUtil.getInt(jsonObject, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_SELF_API, code);
            }
        });
    }

    /**
     * 设置或取消机构列表置顶
     * @param my_uid 我的用户ID
     * @param org_id 组织ID
     * @param isTop 是否置顶
     */
    public static void setTopOfOrgList(String my_uid, String org_id, boolean isTop) {

        ApiRequests.setTopOfOrgList(my_uid, org_id, isTop, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("setTopOfOrgListApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                // Local top positions are replaced only on success; the event is posted either
                // way.
                if (code == 200) {
                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");
                    JSONArray topSeqArray = JsonUtil.getJSONArray(dataObj, "top_seqs");

                    TopSeqDef.parseOrgArray(topSeqArray);
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_SET_TOP_OF_ORG_LIST_API, code, ds);

            }
        });

    }

    public static int getTotalCount(String orgId) {
        return  OrgUserListDefRelational.getOrgUserTotalCount(orgId);
    }

    /**
     * 发送机构语音通知
     */
    public static  void sendNoticeVoice(NoticeParamDef param) {
        ApiRequests.sendNoticeVoice(param, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("sendNoticeVoiceApi: responseData = %s", jsonObject);

                handleSendOrgNotice(jsonObject);
            }
        });
    }

    /**
     * 同步机构用户列表
     */
    public static void syncOrgUserList(String uid, String orgId) {
        // uid is passed as both caller and target.
        ApiRequests.getOrgUserList(uid, uid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getOrgUserListApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                if (200 == code) {

                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");

                    // User List
                    JSONArray array = JsonUtil.getJSONArray(dataObj, "youth_list");

                    // The transaction is opened only for more than 20 users; the same test on the
                    // same array at the end commits it, so both conditions must stay identical or
                    // the transaction is left open or ended without being begun.
                    if (array != null && array.length() > 20) {
                        DbHelper.beginTransaction();
                    }

                    List<UserInfoDef> userListDefs = UserInfoDef.parseBaseArray(array);

                    if (userListDefs != null && userListDefs.size() > 0) {
                        for (UserInfoDef def : userListDefs) {
                            // Users already stored, and the current user, only get their create
                            // types updated; everyone else is saved as a new record.
                            if (UserInfoDef.isExistInUserInfoList(def.getUid()) || TextUtils.equals(def.getUid(), uid)) {
                                String sql = UserInfoDef.getUpdateCreateTypesSQL(def.getUid(), def.getCreateTypes());
                                // An empty statement means there is nothing to update for this
                                // user.
                                if (!StringUtils2.isEmpty(sql)) {
                                    UserInfoDef.update(sql);
                                }
                            } else {
                                UserInfoDef.saveSafely(def);
                            }
                        }
                    }

                    // The same youth_list array is parsed twice: once into user records and once
                    // into org membership rows for this org.
                    List<OrgUserListDefRelational> organizationUserListDefs = OrgUserListDefRelational.parseArray(array);

                    // 先清空数据表
                    OrgUserListDefRelational.deleteDefs(orgId);

                    if (organizationUserListDefs != null && organizationUserListDefs.size() > 0) {

                        for (OrgUserListDefRelational def : organizationUserListDefs) {
                            // Rows are tagged with the requested orgId, not an id from the
                            // response, so they match the deleteDefs call above.
                            def.setOrgId(orgId);
                            OrgUserListDefRelational.saveDef(def);
                        }

                        // Runs only when at least one membership row was saved; an empty list
                        // leaves the org with no stored members.
                        UserInfoDef.update(uid, true);
                    }

                    // User Top Seq List
                    JSONArray topSeqArray = JsonUtil.getJSONArray(dataObj, "user_top_seqs");

                    // User Top Seq
                    OrgUserListDefRelational.parseTopSeqArray(orgId, topSeqArray);

                    // Commit and end happen only on the path that reached here; an exception
                    // thrown in between skips them and leaves the transaction open.
                    if (array != null && array.length() > 20) {
                        DbHelper.setTransactionSuccessful();
                        DbHelper.endTransaction();
                    }

                    // 获取全部的手机号
                    requestOrgUserMobiles(uid, orgId);
                }


                // Posted for every response; on failure the local member table is left untouched.
                WbEvent.postCodeText(WbEvent.ActionType.WB_SYNC_ORG_USER_LIST, code, ds);
            }
        });
    }

    public static void disbandOrgSmsValidate(String my_uid, String org_id, String check_code) {
        ApiRequests.disbandOrgSmsValidate(my_uid, org_id, check_code, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("disbandOrgSmsValidateApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                // Success posts no payload; failure posts an empty string payload.
                if (200 == code) {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_DISBAND_ORG_SMS_VALIDATE_API, code, ds);
                } else {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_DISBAND_ORG_SMS_VALIDATE_API, code, ds, (Object) "");
                }

            }
        });
    }

    public static void setTopOfOrgUserList(String my_uid, String org_id, String target_uid, boolean isTop) {

        ApiRequests.setTopOfOrgUserList(my_uid, org_id, target_uid, isTop, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("setTopOfOrgUserListApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_SET_TOP_OF_ORG_USER_LIST_API, code, ds);

            }
        });

    }

    /**
     * 设置机构二维码的开关
     */
    public static void setOrgQRCodeOpenClose(String uid, String orgId, boolean openClose) {
        ApiRequests.setOrgQRCodeOpenClose(uid, orgId, openClose, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("setOrgQRCodeOpenCloseApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                // The flag is read from the response, not from the openClose argument, so the
                // event shows the server state.
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");
                    int open_close = JsonUtil.getInt(dataObj, "qr_code_open_close");

                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_ORG_QRCODE_OPEN, code, ds, Integer.valueOf(open_close));
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_ORG_QRCODE_OPEN, code, ds);
                }

            }
        });
    }

    public static List<OrgUserInfoDef> getOrgUserInfos(String uid) {

        Timber.i("getOrgUserInfos >>> uid = %s", uid);

        // An empty uid returns an empty list.
        List<OrgUserInfoDef> result = new ArrayList<>(10);

        if (TextUtils.isEmpty(uid)) {
            return result;
        }

        List<OrgUserListDefRelational> relationalDefs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid);

        if (relationalDefs != null && relationalDefs.size() > 0) {
            for (OrgUserListDefRelational relationalDef : relationalDefs) {
                OrgListDef listDef = OrgListDef.getDbOrgListDef(relationalDef.getOrgId());

                if (listDef != null) {
                    listDef.setTopSeq(TopSeqDef.getTopSeq(listDef.getOrgId(), "", TopSeqDef.TopType.ORG.ordinal()));
                }

                // Unlike loadOrgList, a row with no stored org record is still added, with a null
                // org def.
                result.add(OrgUserInfoDef.newDef(listDef, relationalDef));
            }
        }

        return result;

    }

    /**
     * 发送机构文件通知
     */
    public static  void sendNoticeFile(NoticeParamDef param) {
        ApiRequests.sendNoticeFile(param, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Timber.i("sendNoticeFileApi: responseData = %s", jsonObject);

                handleSendOrgNotice(jsonObject);
            }
        });
    }

    /**
     * 获取机构的二维码
     */
    public static void requestOrgQRCode(String uid, String orgId) {
        ApiRequests.getOrgQRCode(uid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getOrgQRCodeApi message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                QRCodeDef codeDef = null;
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");

                    codeDef = QRCodeDef.parse(dataObj);
                }

                // codeDef stays null unless the code is 200.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_QR_CODE_API, code, ds, codeDef);

            }
        });
    }

    public static void bindOrgAlipayAccount(String uid, String orgId, String alipayAccount) {

        ApiRequests.bindOrgAlipayAccount(uid, orgId, alipayAccount, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("bindOrgAlipayAccountApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                if (200 == code) {

                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");

                    // The parsed account info is sent only on success; failure posts the code and
                    // ds alone.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.BIND_ORG_ALIPAY_ACCOUNT, code, ds, BindAlipayInfoDef.parseJson(dataObj));

                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.BIND_ORG_ALIPAY_ACCOUNT, code, ds);
                }

            }
        });

    }

}
