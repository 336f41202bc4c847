package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgApi {

    /**
     * 验证密码
     */
    public static void validatePassword(String uid, String password) {
        // Empty input is answered at once with code 1 and no request is sent. The other methods
        // here use the same code for local input errors.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(password)) {
            WbEvent.postCode(WbEvent.ActionType.WB_VALIDATE_PASSWORD_API, 1);
            Timber.i("validatePasswordApi return.");
            return;
        }

        ApiRequests.validatePassword(uid, password, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("validatePasswordApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_VALIDATE_PASSWORD_API, code);
            }
        });
    }

    /**
     * 不可见设置
     */
    public static void setInvisibleInOrg(String uid, String oid, int invisible) {
        ApiRequests.setOrgInvisible(uid, oid, invisible, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("setInvisibleInOrgApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                // The local member row is updated only on success, keyed by the org_id and my_uid
                // the server returns, not by the arguments passed in.
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(message, "data");

                    String orgId = JsonUtil.getString(dataObj, "org_id");
                    String userId = JsonUtil.getString(dataObj, "my_uid");
                    OrgUserListDefRelational.update(orgId, userId, dataObj);
                }

                // The event posts for every code, so listeners also see failures together with the
                // server's ds text.
                WbEvent.postCodeText(WbEvent.ActionType.WB_ORG_USER_STATUS, code, ds);
            }
        });
    }

    /**
     * 取分部消息
     */
    public static void getOrgMsgListByPage(String uid, final String oid, int page, final int pageSize) {
        ApiRequests.getOrgMsgListByPage(uid, oid, page, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("getOrgMsgListByPageApi >>> responseData = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");
                    int serverPageSize = JsonUtil.getInt(dataObject, "page_size");
                    int serverPage = JsonUtil.getInt(dataObject, "page_index");
                    int msgCount = JsonUtil.getInt(dataObject, "msg_count");
                    long firstMsgTime = JsonUtil.getLong(dataObject, "begin_time");
                    long lastMsgTime = JsonUtil.getLong(dataObject, "end_time");

                    // 第一页的数据先判断一下是否要更新PageInfo
                    if (serverPage == 0) {
                        MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(oid, MsgPageInfoDef.PageType.ORG.ordinal()
                                , msgCount, firstMsgTime, lastMsgTime);

                        MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                    }

                    JSONArray msgListObj = JsonUtil.getJsonArray(dataObject, "msg_list");
                    List<OrgChatHistoryListDef> msgDefs = OrgChatHistoryListDef.parseArray(msgListObj);
                    // 检查该页数据是否为空,如果是空，返回错误码3
                    if (null == msgDefs || msgDefs.size() <= 0) {
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_HISTORY_MSG, 3);
                        return;
                    }

                    int pageIndex = serverPage;

                    // 检查该页数据是否和本地的一样
                    int offset = pageIndex * serverPageSize;

                    int limit = serverPageSize;

                    List<OrgChatHistoryListDef> historyDefs = OrgChatHistoryListDef.getHistoryDefsByPage(oid, offset, limit);

                    long dbFirstMsgTime = 0L;
                    long dbLastMsgTime = 0L;
                    int dbMsgCount = 0;

                    boolean needUpdate = true;
                    if (historyDefs != null && historyDefs.size() > 0) {
                        // Local rows come newest first, so the last element holds the earliest
                        // time and the first element holds the latest.
                        dbFirstMsgTime = historyDefs.get(historyDefs.size() - 1).getMsgTime();
                        dbLastMsgTime = historyDefs.get(0).getMsgTime();
                        dbMsgCount = historyDefs.size();
                        Timber.i("getOrgMsgListByPageApi >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s"
                                , dbFirstMsgTime, dbLastMsgTime, dbMsgCount);
                    } else {
                        // An empty local page clears the flag, so the server page is always
                        // written when nothing is stored locally.
                        needUpdate = false;
                    }

                    // Any mismatch in first time, last time or count against the server's page
                    // summary also clears the flag. The local page is then replaced.
                    if (firstMsgTime != dbFirstMsgTime
                            || lastMsgTime != dbLastMsgTime
                            || msgCount != dbMsgCount) {
                        needUpdate = false;
                    }

                    // 刷新当页数据
                    if (!needUpdate) {
                        // Old local rows are deleted before the server rows are saved. Rows are
                        // replaced, not merged, so a message missing from the server page
                        // disappears locally.
                        OrgChatHistoryListDef.deleteDefs(historyDefs);
                        OrgChatHistoryListDef.saveDefs(msgDefs);
                    }
                }

                // This runs for both success and failure codes. Listeners get the server code
                // after any local rows have been refreshed.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_HISTORY_MSG, code);
            }
        });
    }

    /**
     * 区分类型获取交易列表
     */
    public static void getUserTradeListBySeq(String uid, String oid, int page, int pageSize, final String type) {
        // uid and oid are required. Page values are passed through unchecked.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(oid)) {
            Timber.i("getUserTradeListBySeqApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_USER_TRADE_LIST, 1);
            return;
        }

        ApiRequests.getUserTradeList(uid, oid, page, pageSize, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserTradeListBySeqApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONArray dataArray = JsonUtil.getJsonArray(responseData, "data");

                    // The number of items follows the data array length, so an empty array gives
                    // an empty list with code 200.
                    List<TradeListDef> tradeListDefs = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
                        TradeListDef tradeListDef = TradeListDef.parseObject(jsonObject);
                        // An entry that fails to parse still adds an empty TradeListDef, so the
                        // list keeps one element per server entry.
                        if (tradeListDef == null) {
                            tradeListDef = new TradeListDef();
                        }
                        tradeListDefs.add(tradeListDef);

                        // For invoice orders each entry also carries order_detail. The invoice is
                        // stored first because its id is then used to parse and store the orders
                        // belonging to it.
                        if (TextUtils.equals(type, "InvoiceOrder")) {
                            JSONObject orderObj = JsonUtil.getJsonObject(jsonObject, "order_detail");
                            JSONArray orderList = JsonUtil.getJsonArray(orderObj, "order_list");

                            WalletInvoiceDef walletInvoiceDef = WalletInvoiceDef.parseObject(orderObj, tradeListDef.getOrderId());
                            WalletInvoiceDef.saveSafelyByWhere(walletInvoiceDef);

                            List<TradeListDef> orderTradeDefs = TradeListDef.parseArray(orderList, walletInvoiceDef.getInvoiceId());
                            if (orderTradeDefs != null && orderTradeDefs.size() > 0) {
                                for (TradeListDef orderTradeDef : orderTradeDefs) {
                                    TradeListDef.saveSafelyByWhere(orderTradeDef);
                                }
                            }
                        }
                    }

                    // Success posts the list of parsed trades. Failure posts the server's ds text
                    // instead, so listeners must check the code before casting the payload.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_USER_TRADE_LIST, code, tradeListDefs);
                } else {
                    String ds = JsonUtil.getString(responseData, "ds");

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_USER_TRADE_LIST, code, ds);
                }
            }
        });
    }

    /**
     * 申请上传资源，走 api2 接口
     * @param resType 资源类型
     * @param pos 位置
     */
    public static void requestApi(String uid, String tag, int resType, String pos, String id, String resId, String path, String type, ContentValues values) {
        // Uploads started here always name the api2 interface. Everything else passes straight
        // through to uploadRes.
        uploadRes("api2", uid, tag, resType, pos, id, resId, path, type, values);
    }

    /**
     * 申请群二维码
     */
    public static void setOrgQRCode(String uid, String orgId, long eTime) {
        ApiRequests.genOrgQrCode(uid, orgId, eTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("setOrgQRCodeApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                // The QR payload stays null unless the code is 200, so listeners get a null
                // payload on failure.
                QRCodeDef qrCodeDef = null;
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");

                    qrCodeDef = QRCodeDef.parse(dataObject);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_ORG_QR_CODE_API, code, ds, qrCodeDef);
            }
        });
    }

    /**
     * 上传视频观看记录
     */
    public static void uploadLastWatchVideoTime(final String uid, final String hash, final long lastTime, final long timeLength) {
        Timber.i("uploadLastWatchVideoTime myuid = %s, noticeId = %s ,lastTime =%s,maxTime=%s"
                ,uid,hash,lastTime,timeLength);
        ApiRequests.uploadLastWatchVideoTime(uid, hash, lastTime, timeLength, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("uploadLastWatchVideoTime >>> responseData = %s", message);
                int code = JsonUtil.getInt(message, "code");
                // The data object is read but not used. Only the code is posted.
                if (code == 200) {
                    JsonUtil.getJsonObject(message, "data");
                }
                WbEvent.postCode(WbEvent.ActionType.WB_SET_VIDEO_LAST_WATCH_TIME,code);
            }
        });

    }

    /**
     * 发送群位置消息请求
     *
     * @param uid  发送人uid
     * @param oid  群oid
     * @param posMsgDef  位置消息定义实例
     */
    public static void sendOrgPos(String uid, String oid, PosMsgDef posMsgDef) {

        // The random GUID links the history row, the saved position payload and the server
        // request. A failure later finds the row again by this GUID.
        String uuid = UUID.randomUUID().toString();

        // The history row is saved and announced with code 200 before the server answers, so the
        // message shows at once as sent.
        final OrgChatHistoryListDef history = OrgChatHistoryListDef.newPosInstance(oid, uid, uuid, getNextChatMsgTime(oid));

        OrgChatHistoryListDef.save(history);

        // 消息保存到数据库
        PosMsgDef.save(posMsgDef, uuid);

        // 发送事件
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_POS_BY_ORGID, 200, history);

        // 发送给服务器
        ApiRequests.sendOrgPosition(uid, oid, uuid, posMsgDef, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgPosApi >>> responseData = %s", responseData);

                // The failure path touches the database, so it runs on the thread pool and not on
                // the thread that delivers callbacks.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");

                        // Success needs no further work because the row was already shown as sent.
                        if (200 == code) {
                            return;
                        }
                        // On failure the stored row is updated and the same history object is
                        // posted again with the server's code, which lets listeners match it to
                        // the row already shown and mark it failed.
                        OrgChatHistoryListDef.update(history.getMsgGuid(), MessageHub.MessageType.MSG_SEND_ORG_POS.getCode(), 0);
                        history.setMsgSendSucceed(false);
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_POS_BY_ORGID, code, ds, history);
                    }
                });
            }
        });

    }

    /**
     * 获取用户手机，修改验证码
     */
    public static void getModifyUserMobileCode(String uid, String mobile, String areaCode) {
        // All three values are needed to request a code. Any empty value posts code 1 without
        // calling the server.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(mobile)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MODIFY_USER_MOBILE_CODE_API, 1);
            Timber.i("getModifyUserMobileCodeApi return.");
            return;
        }
        ApiRequests.getModifyUserMobileCode(uid, mobile, areaCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getModifyUserMobileCodeApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_MODIFY_USER_MOBILE_CODE_API, code, ds);
            }
        });
    }

    /**
     * 获取周边热门标签
     */
    public static void getNearHotTags(String uid, String oid, String type, float radius, int count, LatLng neLatLng, LatLng swLatLng, List<PosDef> posList) {

        // A negative count is refused locally with code 1. Zero is still sent to the server.
        if (TextUtils.isEmpty(uid) || count < 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NEAR_HOT_TAGS_API, 1);
            Timber.i("getNearHotTagsApi return");
            return;
        }

        ApiRequests.getNearHotTags(uid, oid, type, radius, count, neLatLng, swLatLng, posList, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNearHotTagsApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // The whole response is posted as a string, and listeners parse it themselves. The
                // other raw-string results below do the same.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NEAR_HOT_TAGS_API, code, responseData.toString());
            }
        });

    }

    /**
     * 搜索服务点
     */
    public static void searchMapServicesCollection(String uid, String oid, String type, float radius, int count, LatLng neLatLng, LatLng swLatLng, List<PosDef> posList, String keyword, String tag, String sort) {
        ApiRequests.searchMapServicesCollection(uid, oid, type, radius, count, neLatLng, swLatLng, posList, keyword, tag, sort, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("searchMapServicesCollectionApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEARCH_ORG_SERVICE_POS_API, code, responseData.toString());
            }
        });

    }

    /**
     * 搜索群公告
     */
    public static void searchOrgNotice(String uid, String oid, String keyword, int page) {

        ApiRequests.searchOrgNotice(uid, oid, keyword, page, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("searchOrgNoticeApi >>> message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");
                // The notice list is posted only on success. On failure the event has no payload.
                List<OrgNoticeBoardListDef1> noticeBoardListDef1s = null;

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");
                    noticeBoardListDef1s = OrgNoticeBoardListDef1.parseArray(JsonUtil.getJsonArray(dataObject, "notices"));

                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEARCH_ORG_NOTICE_API, code, ds, noticeBoardListDef1s);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SEARCH_ORG_NOTICE_API, code, ds);
                }
            }
        });

    }


    /**
     * Returns the notice QR code through WB_GEN_NOTICE_QR_CODE_API. The payload is null when the
     * code is not 200.
     */
    public static void genNoticeQRCode(String uid, String oid, String hash, int nType, long eTime) {
        ApiRequests.requestNoticeQrCode(uid, oid, hash, nType, eTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("genNoticeQRCodeApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                QRCodeDef qrCodeDef = null;
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");

                    qrCodeDef = QRCodeDef.parse(dataObject);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GEN_NOTICE_QR_CODE_API, code, ds, qrCodeDef);
            }
        });
    }

    // 意见反馈
    public static void submitFeedback(String uid, String deviceId, String contact, int type, String content) {
        // Feedback with no content is refused locally with code 1. An empty contact or device id
        // is still sent.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(content)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SUBMIT_FEEDBACK_API, 1);
            Timber.i("submitFeedbackApi return.");
            return;
        }
        ApiRequests.submitFeedback(uid, deviceId, contact, type, content, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("submitFeedbackApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SUBMIT_FEEDBACK_API, code, ds);
            }
        });

    }

    /**
     * 上传资源
     * @param apiName 接口名称
     * @param tag 编号标记
     * @param resType 资源类型
     * @param pos 位置
     * @param path 本地资源路径
     * @param type 上传类型，用于区分结果事件
     */
    public static void uploadRes(String apiName, String uid, final String tag, int resType, final String pos, String id, String resId, final String path, final String type, ContentValues values) {
        ApiRequests.uploadResource(apiName, uid, tag, resType, pos, id, resId, values, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadResApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    // path, type and tag are added to the server data so listeners can tell which
                    // local upload this result belongs to.
                    try {
                        data.put("path", path);
                        data.put("type", type);
                        data.put("tag", tag);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    // Only notice and notice-comment uploads store the mapping from the returned
                    // o_url to the local path. Uploads for other positions are not cached.
                    if (TextUtils.equals("noticeFile", pos) || TextUtils.equals("noticeCommentsFile", pos)) {
                        FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(JsonUtil.getString(data, "o_url"), path));
                    }
                    // 需要区分上传结果事件以免混淆
                    WbEvent.ActionType actionType = WbEvent.ActionType.WB_UPLOAD_RES_API;
                    // Routing depends on substrings of type, and "point" is checked before "act".
                    // A type containing both goes to the point event. Every other type uses the
                    // general upload event.
                    if (type.contains("point")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_POINT;
                    } else if (type.contains("act")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_ACT;
                    }
                    WbEvent.postCodePayload(actionType, code, data);
                } else {
                    WbEvent.ActionType actionType = WbEvent.ActionType.WB_UPLOAD_RES_API;
                    // Failure payloads differ by type: the general event gets the local path,
                    // point and act events get the tag.
                    Object object = path;
                    if (type.contains("point")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_POINT;
                        object = tag;
                    } else if (type.contains("act")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_ACT;
                        object = tag;
                    } else if (type.contains("file")) {
                        JSONObject errorObject = new JSONObject();
                        try {
                            errorObject.put("tag", tag);
                            errorObject.put("path", path);
                            errorObject.put("type", type);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        WbEvent.postCodeTextPayload(actionType, code, ds, errorObject);
                        return;
                    }
                    WbEvent.postCodeTextPayload(actionType, code, ds, object);
                }
            }
        });
    }

    /**
     * 获取短信扣款详情
     */
    public static void getSmsDeductInfo(String uid, String targetType, String targetId, int sendType, String sendSmsType, String oid,
                                        String sendSmsContent, boolean accurateSend, List<String> receiveUserList) {
        ApiRequests.getSmsDeductInfo(uid, targetType, targetId, sendType, sendSmsType, oid, sendSmsContent, accurateSend, receiveUserList, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("getSmsDeductInfoApi >>> message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");
                // An empty ContentValues is posted when the code is not 200, so listeners always
                // get a non-null payload.
                ContentValues contentValues = new ContentValues();
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");
                    String orderId = JsonUtil.getString(dataObject, "_id");
                    JSONObject orderDetial = JsonUtil.getJsonObject(dataObject, "order_detail");
                    String userCount = JsonUtil.getString(orderDetial, "user_count");
                    String smsNumCost = JsonUtil.getString(orderDetial, "consumption_quantity");
                    String moneyCost = JsonUtil.getString(orderDetial, "total_price");
                    // is_charge is read as a number, and any value other than 0 counts as true.
                    boolean isHaveAllMoney = JsonUtil.getInt(orderDetial, "is_charge") == 0 ? false : true;
                    contentValues.put("receive_sms_user_count", userCount);
                    contentValues.put("send_sms_count", smsNumCost);
                    contentValues.put("deduct_money", moneyCost);
                    contentValues.put("order_id", orderId);
                    contentValues.put("is_charge", isHaveAllMoney);
                }
                // Values are posted as strings, except is_charge, which is a boolean.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SMS_DEDUCT_INFO_API, code, ds, contentValues);
            }
        });
    }

    /**
     * uid and targetType are required. An empty targetId is still sent to the server.
     */
    public static void getNoticeCommentsByReflush(String uid, String targetType, String targetId, int page, boolean isReflush) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(targetType)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API, 1);
            Timber.i("getNoticeCommentsByReflushApi return.");
            return;
        }
        ApiRequests.getOrgNoticeCommentsByReflush(uid, targetType, targetId, page, isReflush, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeCommentsByReflushApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API, code, responseData.toString());
            }
        });
    }

    public static void getNoticeShorthands(String uid, String otype, String oid, long vtime, String pullToRefresh, String rtime) {
        // uid and oid are required. Empty values are answered locally with code 1.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(oid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SHORTHANDS_API, 1);
            Timber.i("getNoticeShorthandsApi return.");
            return;
        }

        ApiRequests.getOrgNoticeShorthands(uid, otype, oid, vtime, pullToRefresh, rtime, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeShorthandsApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SHORTHANDS_API, code, responseData.toString());
            }
        });
    }
}
