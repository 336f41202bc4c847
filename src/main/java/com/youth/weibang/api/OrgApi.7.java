package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ScoreRelationDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgApi {

    /**
     * 保存一个通知关联的一组外链数据
     */
    public static void saveNoticeExternalLinks(JSONArray objArray, String noticeId) {
        if (objArray == null) return;
        if (TextUtils.isEmpty(noticeId)) return;

        //把之前的先删除
        NoticeExternalLinkDef.deleteByWhere("notice", noticeId);

        List<NoticeExternalLinkDef> list = NoticeExternalLinkDef.parseArray(objArray, noticeId);
        if (list != null && list.size() > 0) {
            for (NoticeExternalLinkDef def : list) {
                NoticeExternalLinkDef.saveSafelyByWhere(def);
            }
        }
    }

    /**
     * 群组消息删除信息
     */
    public static void deleteOrgMsgs(JSONObject object) {
        if (object == null) return;

        String deleteOrgId = JsonUtil.getString(object, "orgId");
        String[] deleteMsgIdList = JsonUtil.getStringArray(object, "msgIds");

        if (deleteMsgIdList != null && deleteMsgIdList.length > 0) {
            for (String msgId : deleteMsgIdList) {
                OrgChatHistoryListDef.deleteByMsgId(deleteOrgId, msgId);
            }
        }

        // The refresh is posted even when no msg ids were sent, so listeners always get code 200.
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_MSG_VIEW, 200);

    }

    /**
     * 处理成绩详情对象
     */
    public static void saveScoreDetail(JSONObject object, String noticeId) {
        Timber.i("parseScoreDetailObject >>> object = %s, noticeId = %s", object, noticeId);

        if (object == null) return;
        if (TextUtils.isEmpty(noticeId)) return;

        // 解析数据
        ScoreListDef scoreListDef = ScoreListDef.parseObject(object);
        ScoreListDef.saveSafelyByWhere(scoreListDef);
        // 建立关系

        ScoreRelationDef scoreRelationDef = ScoreRelationDef.newInstance(scoreListDef.getScoreId(), noticeId);
        ScoreRelationDef.saveSafelyByWhere(scoreRelationDef);


        // 解析成绩列表数据
        JSONArray itemArray = JsonUtil.getJsonArray(object, "score_item_list");
        List<ScoreItemDef> itemList = ScoreItemDef.parseArray(itemArray, scoreListDef.getScoreId());

        // The items are stored under the score id taken from the parsed score, not from the
        // notice.
        ScoreItemDef.saveArraySafely(itemList, scoreListDef.getScoreId());

    }

    /**
     * 群邀请业务通知
     */
    public static void handleInviteJoinOrgNotify(JSONObject object, boolean isOffline) {
        Timber.i("notifyInviteJoinOrg object = %s, offline = %s", object, isOffline);
        if (object == null) return;

        String msgId = JsonUtil.getString(object, "msg_id");
        // These two reads have no effect; their values are dropped.
        JsonUtil.getString(object, "key");
        JsonUtil.getString(object, "my_uid");
        String orgId = JsonUtil.getString(object, "org_id");
        String title = JsonUtil.getString(object, "title");
        String content = JsonUtil.getString(object, "content");
        String orgAvatar = JsonUtil.getString(object, "org_avatar");
        long createTime = JsonUtil.getLong(object, "create_time");

        // Without a server msg id a random UUID is used, so every such notification gets its own
        // row and a new id on each delivery of the same payload.
        String tempMsgId = TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId;

        //===== 数据
        ContentValues newValues = new ContentValues();
        newValues.put("msgId", tempMsgId);
        newValues.put("notifyId", orgId);
        newValues.put("notifyTitle", title);
        newValues.put("avatarUrl", orgAvatar);
        newValues.put("avatarThumbnailUrl", orgAvatar);
        newValues.put("nofityTime", createTime);
        newValues.put("validation", true);
        newValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal());
        newValues.put("funcType", NotificationMsgListDef.NotifyFuncType.INVITE_NOTIFY.ordinal());
        newValues.put("verifyDesc", content);
        newValues.put("describe", content);

        NotificationMsgListDef notificationMsgListDef = NotificationMsgListDef.newInstance(newValues);
        NotificationMsgListDef.appendNotifyItem(notificationMsgListDef);

        // 更新session的notify
        SessionManager.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


        // Online deliveries notify and refresh the views at once; offline ones only add to the
        // offline unread count, leaving the refresh to whoever handles the offline batch.
        if (!isOffline) {
            // 推送消息
            ContentValues values = NotificationHelper.buildContentValues(6,
                    tempMsgId, "", "", title, content, createTime);
            NotificationHelper.getInstance().notifyAll(values);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            // 发送消息，刷新界面
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
            // The "notifyInviteJoinOrg" key groups this count with the other offline invites.
            SyncManager.addOfflineUnreadCount("notifyInviteJoinOrg", isOffline);
        }


    }

    /**
     * 群组消息通知
     */
    public static void handleOrgMsgNotify(JSONObject object, boolean isOffline, int decrementUnreadBy) {
        Timber.i("dealNotifyOrgMsg object = %s", object);
        if (object == null) return;

        String myUid = JsonUtil.getString(object, "my_uid");

        OrgChatHistoryListDef orgChatHistoryListDef = OrgChatHistoryListDef.parseObject(object);

        if (orgChatHistoryListDef == null || TextUtils.isEmpty(orgChatHistoryListDef.getOrgId())) {
            return;
        }

        // A message needs at least one of guid or msg id, because one of them is the key used when
        // storing it further down.
        if (TextUtils.isEmpty(orgChatHistoryListDef.getMsgGuid()) && TextUtils.isEmpty(orgChatHistoryListDef.getMsgId())) {
            Timber.w("dealNotifyOrgMsg guid and msgid all null, return.");
            return;
        }

        // 保存LastMsgPageInfo
        JSONObject lastMsgPageInfo = JsonUtil.getJsonObject(object, "last_msg_page_info");
        // The page info fields default through JsonUtil when "last_msg_page_info" is absent, and
        // the result is still saved for the org.
        int msgCount = JsonUtil.getInt(lastMsgPageInfo, "msg_count");
        long beginTime = JsonUtil.getLong(lastMsgPageInfo, "begin_time");
        long endTime = JsonUtil.getLong(lastMsgPageInfo, "end_time");

        // 保存信息
        MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(orgChatHistoryListDef.getOrgId(), MsgPageInfoDef.PageType.ORG.ordinal(),
                msgCount, beginTime, endTime);
        MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

        // 更新未读数据
        if (TextUtils.equals(myUid, SyncManager.getUid())) {

            //设置已读
            orgChatHistoryListDef.setMsgSendSucceed(true);
            orgChatHistoryListDef.setMsgReaded(true);
        } else {
            // Only messages from other members change the org session's unread count, using the
            // value passed in by the caller.
            MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG, orgChatHistoryListDef.getOrgId(), decrementUnreadBy);

            // 发送消息
            WbEvent.postPayload(WbEvent.ActionType.WB_APP_MSG_ORG, orgChatHistoryListDef.getOrgId());
        }

        // 存库
        if (!TextUtils.isEmpty(orgChatHistoryListDef.getMsgGuid()) && OrgChatHistoryListDef.isExistInOrgChatListByMsgGuid(orgChatHistoryListDef.getOrgId(), orgChatHistoryListDef.getMsgGuid())) {
            // A message whose guid is already stored overwrites that row, so a locally sent copy
            // is replaced by the server echo instead of being stored twice; otherwise the message
            // id is the key.
            OrgChatHistoryListDef.saveByGuid(orgChatHistoryListDef, orgChatHistoryListDef.getOrgId(), orgChatHistoryListDef.getMsgGuid());
        } else {
            OrgChatHistoryListDef.saveByMsgId(orgChatHistoryListDef, orgChatHistoryListDef.getOrgId(), orgChatHistoryListDef.getMsgId());
        }

        // Posted for every stored message, including ones from the current user, so an open chat
        // page can show it.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID, 200, orgChatHistoryListDef);


        OrgUserListDefRelational relational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(
                                                        orgChatHistoryListDef.getOrgId(), SyncManager.getUid());

        //没有关系或该组设置为屏蔽消息，则不更新会话
        if (relational == null || relational.isOrgBlackMsg()) {
            return;
        }

        SessionManager.appendSessionItemWithoutExtra(orgChatHistoryListDef.getOrgId(), SessionListDef1.SessionType.SESSION_ORG);

        // Offline messages are stored and added to the session list but raise no system
        // notification or view refresh.
        if (!isOffline) {

            // The current user's own messages still refresh the session view but never raise a
            // system notification.
            if (!TextUtils.equals(myUid, SyncManager.getUid())) {

                String fromName = getMemberDisplayName(orgChatHistoryListDef.getUid(), orgChatHistoryListDef.getOrgId());

                OrgListDef orgListDef = OrgListDef.findById(orgChatHistoryListDef.getOrgId());

                ContentValues values = NotificationHelper.buildContentValues(1,
                        orgChatHistoryListDef.getOrgId(), orgListDef.getOrgName(), orgListDef.getOrgAvatarThumbnailImgUrl(),
                        fromName, orgChatHistoryListDef.getSessionDesc(), orgChatHistoryListDef.getMsgTime());

                NotificationHelper.getInstance().notifyAll(values);
            }

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
        }
    }

    /**
     * 删除一个收藏的视频
     *
     * @param isManager true 群管理员取消收藏
     * @param uid       用户ID或群组ID，isManager为true时，需传组ID
     * @param ptid      视频ID
     */
    public static void removeCollectVideo(boolean isManager, String uid, String ptid) {
        // Empty input is reported with code 1 on the same event, so listeners see the same event
        // for a local rejection as for a server result.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(ptid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_COLLECT_VIDEO_API, 1);
            Timber.i("removeCollectVideoApi return.");
            return;
        }

        ApiRequests.removeCollectVideo(isManager, uid, ptid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeCollectVideoApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_COLLECT_VIDEO_API, code);
            }
        });
    }

    /**
     * 根据组织id，获取组织名（orgName）
     */
    public static String getOrgName2(String orgId) {

        // An empty org id yields an empty string without touching the database.
        if (TextUtils.isEmpty(orgId)) {
            return "";
        }

        OrgListDef listDef = OrgListDef.getDbOrgListDef(orgId);

        return listDef.getOrgName();
    }

    /**
     * 回复群公告
     */
    public static void replyOrgNoticeBoard(NoticeParamDef param) {
        ApiRequests.relayOrgNoticeBoard40(param, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("relayOrgNoticeBoard40Api >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_REPLY_NOTICE_BOARD, code);
            }
        });
    }

    /**
     * 增加群成员（使用手机号）
     */
    public static void addOrgUsersByPhone(OrgParamDef param) {
        ApiRequests.addOrgUsersByPhone(param, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("addOrgUsersByPhoneApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject objectData = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray userList = JsonUtil.getJsonArray(objectData, "user_list");

                    List<UserInfoDef> userInfoDefs = UserInfoDef.parseBaseArray(userList);
                    List<OrgUserListDefRelational> defs = OrgUserListDefRelational.parseArray(userList);

                    if (userInfoDefs != null && defs != null) {
                        for (UserInfoDef def : userInfoDefs) {

                            // New users are stored whole; for known users only their create types
                            // are updated, so the rest of their stored profile stays as it is.
                            if (!UserInfoDef.isExistInUserInfoList(def.getUid())) {
                                UserInfoDef.saveSafely(def);
                            } else {

                                String updateSql = UserInfoDef.getUpdateCreateTypesSQL(def.getUid(), def.getCreateTypes());

                                if (!TextUtils.isEmpty(updateSql)) {
                                    UserInfoDef.update(updateSql);
                                }
                            }
                        }

                        // The org id comes from the request parameter, so each relation row is
                        // tied to the org the users were added to.
                        for (OrgUserListDefRelational def : defs) {
                            def.setOrgId(param.getOrgId());
                            OrgUserListDefRelational.saveSafelyDef(def);
                        }
                    }

                    // After a successful add the member mobile numbers are fetched again so the
                    // new members are included.
                    OrgApi.requestOrgUserMobiles(param.getMyUid(), param.getOrgId());
                }

                // The event is posted on every result; on failure the "ds" text goes with the
                // code.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_ORG_USERS, code, ds, "");

            }
        });
    }

    /**
     * 获取管理员视频列表标签
     *
     * @param type  1:管理员视频列表， 0:成员视频列表
     */
    public static void getManageVideoTags(String orgId, int type) {
        ApiRequests.getManageVideoTags(orgId, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getManageVideoTagsApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                List<VideoTagDef> list = null;
                if (200 == code) {
                    JSONArray objData = JsonUtil.getJsonArray(JsonUtil.getJsonObject(responseData, "data"), "tags");

                    list = VideoTagDef.parseArray(objData);
                }

                // The list stays null unless the code is 200, so listeners should read the code
                // before the payload.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_MANAGE_VIDEO_TAGS_API, code, ds, list);
            }
        });
    }

    /**
     * 调研问卷子链接
     * @param user_phone 当前手机号
     * @param urlId 前端分配的id
     */
    public static void getQnzsChildUrl(final String user_phone, final String urlId) {
        if (TextUtils.isEmpty(user_phone) || TextUtils.isEmpty(urlId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_QNZS_CHILD_URL_API, 1);
            Timber.i("getQnzsChildUrlApi return.");
            return;
        }

        ApiRequests.getQnzsChildUrl(user_phone, urlId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getQnzsChildUrlApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String resultStr = "";
                // The payload holds the url on 200 and the server's "ds" text otherwise, both as
                // strings.
                if (200 == code) {
                    JSONObject objData = JsonUtil.getJsonObject(responseData, "data");
                    resultStr = JsonUtil.getString(objData, "url");
                } else {
                    resultStr = JsonUtil.getString(responseData, "ds");
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_QNZS_CHILD_URL_API, code, resultStr);
            }
        });
    }

    /**
     * 素花排行榜（分页）
     */
    public static void getFlowerRankingListSample(String uid, String orgId, int beginPos) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API, 1);
            Timber.i("getFlowerRankingListSampleApi return.");
            return;
        }

        ApiRequests.getFlowerRankingListSample(uid, orgId, beginPos, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getFlowerRankingListSampleApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                // The whole response is passed on as a string, leaving parsing to the listener.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API, code, responseData.toString());
            }
        });
    }

    /**
     * 群订单消息
     */
    public static void getGroupTradeListBySeq(String uid, String oid, int pageCount, int timeScope, String orderType) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(oid)) {
            Timber.i("getGroupTradeListBySeqApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_GROUP_TRADE_LIST, 1);
            return;
        }
        ApiRequests.getGroupTradeListBySeq(uid, oid, pageCount, timeScope, orderType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getGroupTradeListBySeqApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONArray dataArr = JsonUtil.getJsonArray(responseData, "data");
                    List<TradeListDef> list = new ArrayList<>();
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject o = JsonUtil.getJsonObject(dataArr, i);
                        TradeListDef tradeDef = TradeListDef.parseObject(o);
                        // An entry that does not parse still adds an empty TradeListDef, so the
                        // list keeps one element per server entry.
                        if (tradeDef == null) {
                            tradeDef = new TradeListDef();
                        }
                        list.add(tradeDef);
                        // Only for "InvoiceOrder" is each entry's order detail stored as an
                        // invoice with its own orders, keyed by the invoice id.
                        if (TextUtils.equals(orderType, "InvoiceOrder")) {
                            JSONObject orderDetailObj = JsonUtil.getJsonObject(o, "order_detail");
                            JSONArray orderListArr = JsonUtil.getJsonArray(orderDetailObj, "order_list");

                            WalletInvoiceDef invoiceDef = WalletInvoiceDef.parseObject(orderDetailObj, tradeDef.getOrderId());
                            WalletInvoiceDef.saveSafelyByWhere(invoiceDef);

                            List<TradeListDef> list2 = TradeListDef.parseArray(orderListArr, invoiceDef.getInvoiceId());
                            if (list2 != null && list2.size() > 0) {
                                for (TradeListDef t : list2) {
                                    TradeListDef.saveSafelyByWhere(t);
                                }
                            }
                        }
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GROUP_TRADE_LIST, code, list);
                } else {
                    String ds = JsonUtil.getString(responseData, "ds");
                    // On failure the payload is the "ds" text instead of a list.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GROUP_TRADE_LIST, code, ds);
                }
            }
        });
    }

    /**
     * 简单资源上传及组织海报上传
     */
    public static void uploadSimpleRes(String userId, final String tag, int resType, String filePath, String tk,
                                       String mac, final String path, final String type, ContentValues values) {
        ApiRequests.simpleUploadRes("api2", userId, tag, resType, filePath, tk, mac, values, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("simpleUploadResApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    try {
                        // The caller's tag, path and type are attached to the result both on
                        // success and failure, so a listener can tell which upload the event
                        // belongs to.
                        dataObj.put("tag", tag);
                        dataObj.put("path", path);
                        dataObj.put("type", type);
                    } catch (JSONException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_RES_API, code, dataObj);
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("tag", tag);
                        obj.put("path", path);
                        obj.put("type", type);
                    } catch (JSONException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_UPLOAD_RES_API, code, ds, obj);
                }
            }
        });
    }

    /**
     * 群组相关操作（修改组名）
     */
    public static void renameOrg(final String userId, final String orgId, final String name) {
        ApiRequests.renameOrg(userId, orgId, name, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("renameOrgApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds;
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // The local org name is updated from the org id and name the server returned,
                    // not from the arguments; with no org id in the reply nothing is stored.
                    String orgId = JsonUtil.getString(dataObj, "org_id");
                    String orgName = JsonUtil.getString(dataObj, "org_name");
                    // On success the payload is the new name, on failure the "ds" text.
                    ds = orgName;
                    if (!TextUtils.isEmpty(orgId)) {
                        ContentValues values = new ContentValues();
                        values.put("orgName", orgName);
                        OrgListDef.updateContentValues(orgId, values);
                    }
                } else {
                    ds = JsonUtil.getString(responseData, "ds");
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_RENAME_ORG_API, code, ds);
            }
        });
    }

    /**
     * 导出投票用户的Excel
     */
    public static void exportVotedUsersToExcel(String uid, String orgId, String noticeId, ConnectionCallback callback) {
        ApiRequests.exportVotedUsersToExcel(uid, orgId, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("exportVotedUsersToExcelApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    String file_name = JsonUtil.getString(dataObj, "file_name");
                    String voted_users_excel = JsonUtil.getString(dataObj, "voted_users_excel");

                    ContentValues cv = new ContentValues();
                    cv.put("file_name", file_name);
                    // The export content is passed on as a string under "buffer" with its file
                    // name; writing it out is left to the listener.
                    cv.put("buffer", voted_users_excel);
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EXPORT_VOTED_USERS_TO_EXCEL, code, cv);
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_EXPORT_VOTED_USERS_TO_EXCEL, code);
                }

            }
        }, callback);
    }

    /**
     * 在群内搜索文件信息
     * @param query 关键字
     * @param resType 资源类型 video audio image file activity notice
     */
    public static void searchOrgMsg(String uid, String orgId, String query, String resType) {
        ApiRequests.searchOrgMsg(uid, orgId, query, resType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("searchOrgMsg >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    // On success the full response goes out as the payload together with "ds".
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEARCH_ORG_MSG_API, code, ds, responseData);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SEARCH_ORG_MSG_API, code, ds);
                }
            }
        });
    }

    /**
     * 上传默认的组头像
     */
    public static void uploadDefaultOrgAvatarUrl(final String userId, final String orgId,
                                                 final String doc_b_id, final String doc_s_id,
                                                 final String doc_m_id) {
        // Only the big image id goes to the server, but on success all three ids are written to
        // the local org row.
        ApiRequests.uploadDefaultOrgAvatarUrl(userId, orgId, doc_b_id, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadDedaultOrgAvatarUrlApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    OrgListDef.update(orgId, doc_b_id, doc_s_id, doc_m_id);
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_DEDAULT_ORG_AVATAR_API, code, ds);
            }
        });
    }

}
