package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// 组织、通知、钱包等接口的调用与结果处理，以及成员列表排序
public class OrgApi {

    /**
     * 获取短信通知详细计费信息API
     */

    public static void getSmsNoticeDeductInfo(NoticeParamDef def) {

        ApiRequests.sendNoticeBoardSmsDeduct(def, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getSmsNoticeDeductInfoApi responseData = %s", responseData);

                ContentValues cv = new ContentValues();

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");

                    String orderId = JsonUtil.getString(data, "_id");

                    JSONObject order_detail = JsonUtil.getJsonObject(data, "order_detail");
                    String userCount = JsonUtil.getString(order_detail, "user_count");//接收人数量
                    String sendCount = JsonUtil.getString(order_detail, "consumption_quantity");//发送条数
                    String deductMoney = JsonUtil.getString(order_detail, "total_price");//通知扣费
                    String noticeContent = JsonUtil.getString(order_detail, "sms_content");//短信实际发送内容
                    // Any nonzero is_charge counts as charging enabled. A zero value means
                    // disabled.
                    boolean isCharge = JsonUtil.getInt(order_detail, "is_charge") != 0;//是否开启扣费

                    cv.put("receive_sms_user_count", userCount);
                    cv.put("send_sms_count", sendCount);
                    cv.put("deduct_money", deductMoney);
                    cv.put("order_id", orderId);
                    cv.put("is_charge", isCharge);
                    cv.put("sms_content", noticeContent);
                }

                // The code is read again from responseData. On any non-200 result, cv is posted
                // empty, so listeners must not expect the deduct fields.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO, JsonUtil.getInt(responseData, "code"), cv);
            }
        });
    }

    /**
     * 添加组织成员
     *
     * @param orgParam 组织参数
     */

    public static void addOrgUsersByUids(OrgParamDef orgParam) {
        ApiRequests.addOrgUsersByUids(orgParam, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addOrgUsersByUidsApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray user_list = JsonUtil.getJsonArray(data, "user_list");

                    List<UserInfoDef> userInfoDefs = UserInfoDef.parseBaseArray(user_list);
                    List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.parseArray(user_list);
                    // Local storage is skipped unless both parses produced a list. The mobile
                    // refresh and the event below still run.
                    if (orgUserListDefs != null && userInfoDefs != null) {

                        for (UserInfoDef userInfo : userInfoDefs) {

                            // A user who is already stored only gets its create types updated, so
                            // the other stored fields stay as they are. New users are saved whole.
                            if (UserInfoDef.isExistInUserInfoList(userInfo.getUid())) {
                                String sql = UserInfoDef.getUpdateCreateTypesSQL(userInfo.getUid(), userInfo.getCreateTypes());
                                // The update runs only when a statement was actually built.
                                if (!TextUtils.isEmpty(sql)) UserInfoDef.update(sql);
                            } else {
                                UserInfoDef.saveSafely(userInfo);
                            }
                        }

                        for (OrgUserListDefRelational orgUserListDef : orgUserListDefs) {
                            // Each member row is stamped with the org id from the request before
                            // it is saved, so it is tied to this organization.
                            orgUserListDef.setOrgId(orgParam.getOrgId());
                            OrgUserListDefRelational.saveSafelyDef(orgUserListDef);
                        }
                    }

                    // After a successful add, the org's member mobiles are requested again. This
                    // runs on every 200, even when nothing was stored locally.
                    OrgApi.requestOrgUserMobiles(orgParam.getMyUid(), orgParam.getOrgId());
                }

                // The event is posted for every response code, with the server's ds text.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_ORG_USERS, code, ds, "");
            }
        });
    }

    /**
     * 修改组织服务点活动API
     *
     * @param orgId      组织id
     * @param servicePointActDef 服务点活动dto
     */

    public static void modifyServicePointActivity(String orgId, OrgServicePointActDef servicePointActDef) {

        ApiRequests.modifyServicePointActivity(orgId, servicePointActDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("modifyServicePointActivityApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    OrgServicePointActDef actDef = OrgServicePointActDef.parseObject(data);

                    if (actDef != null) {

                        // An activity without an act id is not stored, because the save is keyed
                        // on it. The success event is still posted.
                        if (!TextUtils.isEmpty(actDef.getActId())) {

                            OrgServicePointActDef.saveSafelyByWhere(actDef);
                        }
                    }
                    // On success, only the code is posted. On failure, the payload is the server's
                    // ds text.
                    WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SERVICE_POINT_ACTIVITY_API, code);
                    return;
                }
                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_MODIFY_SERVICE_POINT_ACTIVITY_API, code, ds);
            }
        });
    }


    /**
     * 获取组织用户短信通知详细信息API
     */

    public static void getOrgSmsJoinInfo(String oid, String uid) {

        if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(uid)) {
            // Code 1 is posted locally when an argument is missing, and no request is made.
            // Listeners get the same action type for local rejection and for server failure.
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SMS_JOIN_INFO_API, 1);
            Timber.i("getOrgSmsJoinInfoApi return.");
            return;
        }

        ApiRequests.getOrgSmsJoinInfo(oid, uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgSmsJoinInfoApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The raw response object is passed through, so parsing is left to the listener.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_SMS_JOIN_INFO_API, code, responseData);
            }
        });
    }

    /**
     * 根据帖子ID获取热门评论API
     */

    public static void getNoticeHotCommentsByReflush(String orgId, String noticeChatId, int count) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeChatId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API, 1);
            Timber.i("getNoticeHotCommentsByReflushApi return.");
            return;
        }

        ApiRequests.getNoticeHotCommentsByReflush(orgId, noticeChatId, count, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getNoticeHotCommentsByReflushApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // Unlike the SMS join info call, this payload is the response serialized to a
                // string.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API, code, responseData.toString());
            }
        });
    }

    /**
     * 组织钱包明细获取API
     */

    public static void getOrgTradeListBySeq(String orgId, String type, int begin, int end, String orderIdRequest) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(type)) {
            Timber.i("getOrgTradeListBySeqApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_ORG_TRADE_LIST, 1);
            return;
        }
        // spayId is always sent empty from this method.
        String spayId = "";

        ApiRequests.sendOrgTradeListBySeq(orgId, type, begin, end, orderIdRequest, spayId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgTradeListBySeqApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONArray jsonArray = JsonUtil.getJsonArray(responseData, "data");
                    List<TradeListDef> tradeListDefList = new ArrayList<>();

                    // One entry is added per array element. An unparsable element becomes an empty
                    // TradeListDef, so the list length always matches the server array.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jObj = JsonUtil.getJsonObjectAt(jsonArray, i);
                        TradeListDef tradeListDef = TradeListDef.parseObject(jObj);

                        if (tradeListDef == null) {
                            tradeListDef = new TradeListDef();
                        }

                        tradeListDefList.add(tradeListDef);

                        //如果是发票
                        if (TextUtils.equals(orderIdRequest, "InvoiceOrder")) {
                            //解析订单详细信息
                            JSONObject orderDetailObj = JsonUtil.getJsonObject(jObj, "order_detail");
                            //发票解析
                            JSONArray orderListObj = JsonUtil.getJsonArray(orderDetailObj, "order_list");
                            // The invoice is keyed by the parent trade's order id. With an empty
                            // placeholder, that id may be empty.
                            WalletInvoiceDef walletInvoiceDef = WalletInvoiceDef.parseObject(orderDetailObj, tradeListDef.getOrderId());
                            WalletInvoiceDef.saveSafelyByWhere(walletInvoiceDef);

                            // The child orders are linked to the invoice id so they can be found
                            // from the invoice.
                            List<TradeListDef> tradeListDefs = TradeListDef.parseArray(orderListObj, walletInvoiceDef.getInvoiceId());
                            if (tradeListDefs != null && tradeListDefs.size() > 0) {
                                for (TradeListDef listDef : tradeListDefs) {
                                    TradeListDef.saveSafelyByWhere(listDef);
                                }
                            }
                        }
                    }
                    // On success, the list of trades is posted. On failure, the payload is the ds
                    // string instead, so listeners must check the code before casting.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ORG_TRADE_LIST, code, tradeListDefList);
                    return;
                }
                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_ORG_TRADE_LIST, code, ds);
            }
        });
    }


    /**
     * 以api3接口版本上传，参数通过ContentValues传入
     * @param uid 用户id
     * @param orgId 组织id
     * @param bizType 业务类型
     * @param bizId 业务id
     * @param fileType 文件类型
     * @param userSubType 键
     * @param secCode 校验码
     * @param extraParam 附加参数
     * @param sendParams 键值对
     */
    public static void requestWithValues(
            String uid, String orgId,
            int bizType, String bizId, String fileType,
            String userSubType, String secCode, String extraParam, ContentValues sendParams) {
        // This always uses the "api3" interface version. All other arguments pass through
        // unchanged.
        uploadRes("api3", uid, orgId, bizType, bizId, fileType, userSubType, secCode, extraParam, sendParams);
    }


    /**
     * 修改用户手机号码
     *
     * @param uid      用户ID
     * @param mobile   手机号码
     * @param capCode  验证码
     */

    public static void modifyUserMobile(String uid, String mobile, String capCode) {
        // Any missing argument is rejected locally with code 1 before a request is made.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(capCode) || TextUtils.isEmpty(mobile)) {
            WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_USER_MOBILE_API, 1);
            Timber.i("modifyUserMobileApi return.");
            return;
        }

        ApiRequests.modifyUserMobile(uid, mobile, capCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("modifyUserMobileApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The ds text is posted for both success and failure.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_MODIFY_USER_MOBILE_API, code, JsonUtil.getString(responseData, "ds"));
            }
        });
    }

    /**
     * 导出群应答用户列表API
     */

    public static void exportNoticeScoreUsersToExcel(String orgId, String noticeId, String userId, ConnectionCallback connectionCallback) {

        ApiRequests.exportNoticeScoreUsersToExcel(orgId, noticeId, userId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("exportNoticeScoreUsersToExcelApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // Only a 200 response carries the file name and the Excel content. Other codes
                // post the bare code.
                if (200 == code) {

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    String fileName = JsonUtil.getString(dataObj, "file_name");
                    String excelBuf = JsonUtil.getString(dataObj, "score_users_excel");

                    ContentValues cv = new ContentValues();
                    cv.put("file_name", fileName);
                    // The Excel content is passed on exactly as it arrived in score_users_excel.
                    // No decoding happens here.
                    cv.put("buffer", excelBuf);

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API, code, cv);
                    return;
                }
                WbEvent.postCode(WbEvent.ActionType.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API, code);
            }

        }, connectionCallback);
    }

    /**
     * 管理员为组织下的会签人员进行会签API
     */

    public static void managerSignAgentUser(String adminUid, String orgId, String agentUid, String sign) {
        ApiRequests.managerSignAgentUser(adminUid, orgId, agentUid, sign, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("managerSignAgentUserApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_MANAGER_SIGN_AGENT_USER_API, code, ds);
            }
        });
    }

    /**
     * 通知二维码扫描加入组织开关设置
     */

    public static void setNoticeQRCodeScanJoinOrgOpenClose(
            String orgId, String noticeId, String chatId,
            String targetUid, int qrCodeScanJoinOrgOpenClose,
            int scanAction) {

        ApiRequests.setNoticeQRCodeScanJoinOrgOpenClose(orgId, noticeId, chatId, targetUid, qrCodeScanJoinOrgOpenClose,
                scanAction, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("setNoticeQRCodeScanJoinOrgOpenCloseApi >>> message = %s", responseData);

                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");
                        // client_cmd_id is posted back so the caller can match this reply to the
                        // request it issued.
                        String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");

                        if (200 == code) {

                            JSONObject dataJson = JsonUtil.getJsonObject(responseData, "data");
                            // On success, the payload is the switch state the server returned
                            // (nonzero means on), not the value that was requested.
                            WbEvent.postCodeParamPayload(WbEvent.ActionType.SET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId,
                                    JsonUtil.getInt(dataJson, "qr_code_scan_join_org_open_close") != 0);

                            return;
                        }

                        // On failure, the payload is null while clientCmdId is still sent.
                        WbEvent.postCodeParamPayload(WbEvent.ActionType.SET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId, null);
                    }
                });
    }

    /**
     * 通知类报名
     */
    public static void noticeSignuping(String uid, String signupUid, String oid, String actId, String number) {

        // actId and number are not checked. Only uid, signupUid and oid must be non-empty.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(signupUid) || TextUtils.isEmpty(oid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_SIGNUPING_API, 1);
            Timber.i("noticeSignupingApi return.");
            return;
        }

        ApiRequests.noticeSignuping(uid, signupUid, oid, actId, number, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("noticeSignupingApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_NOTICE_SIGNUPING_API, code, ds);
            }
        });
    }

    /**
     * 根据群钱包申请发票API
     */

    public static void applyInvoiceByGroupWallet(String spayId, String orgId, String name, String tariNo,
                                                 String regAddress, String regTel, String bankName,
                                                 String bankAccount, String address, String email, List<String> orderIdRequest) {

        ApiRequests.applyInvoiceByGroupWallet(spayId, orgId, name, tariNo, regAddress, regTel, bankName, bankAccount, address, email, orderIdRequest, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyInvoiceByGroupWalletApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // ojs is either a TradeListDef on success or the ds string on failure. Listeners
                // must check the code before using it.
                Object ojs = null;
                if (200 == code) {

                    JSONObject jDataObj = JsonUtil.getJsonObject(responseData, "data");
                    //解析订单详细信息
                    JSONObject orderDetailObj = JsonUtil.getJsonObject(jDataObj, "order_detail");
                    //发票解析
                    JSONArray orderListObj = JsonUtil.getJsonArray(orderDetailObj, "order_list");
                    // The trade is parsed from the whole data object, while the invoice comes from
                    // its order_detail. An unparsable trade becomes an empty TradeListDef.
                    TradeListDef tradeListDef = TradeListDef.parseObject(jDataObj);

                    if (tradeListDef == null) {
                        tradeListDef = new TradeListDef();
                    }
                    ojs = tradeListDef;
                    // The invoice is keyed by the trade's order id, and its id links the child
                    // orders saved below.
                    WalletInvoiceDef walletInvoiceDef = WalletInvoiceDef.parseObject(orderDetailObj, tradeListDef.getOrderId());
                    WalletInvoiceDef.saveSafelyByWhere(walletInvoiceDef);

                    List<TradeListDef> tradeListDefs = TradeListDef.parseArray(orderListObj, walletInvoiceDef.getInvoiceId());
                    if (tradeListDefs != null && tradeListDefs.size() > 0) {
                        for (TradeListDef listDef : tradeListDefs) {
                            TradeListDef.saveSafelyByWhere(listDef);
                        }
                    }
                } else {
                    ojs = JsonUtil.getString(responseData, "ds");
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_APPLY_INVOICE_BY_QUN_WALLET_API, code, ojs);
            }
        });
    }

    /**
     * 根据通知id删除所有速记信息
     */

    public static void removeNoticeShorthandAll(String orgId, String uid, String orgNoticeShorthandId, List<String> delNoticeShorthandIds) {

        // uid and the list of ids are not checked here. Only orgId and the shorthand id must be
        // non-empty.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(orgNoticeShorthandId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API, 1);
            Timber.i("removeNoticeShorthandAllApi return.");
            return;
        }

        ApiRequests.removeNoticeShorthandAll(orgId, uid, orgNoticeShorthandId, delNoticeShorthandIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("removeNoticeShorthandAllApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API, code);
            }
        });
    }

    /**
     * 设置是否编辑者
     * @param uid 用户id
     * @param oid 组织id
     * @param targetUid 目标id
     * @param isEditor 是否成为编辑者
     */

     public static void setOrgUserIsDditor(String uid, String oid, String targetUid, boolean isEditor) {

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(oid) || TextUtils.isEmpty(targetUid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_USER_IS_DDITOR_API, 1);
            Timber.i("setOrgUserIsDditorApi return.");
            return;
        }

        ApiRequests.setOrgUserIsDditor(uid, oid, targetUid, isEditor, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("setOrgUserIsDditorApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                // The local isEditor flag changes only after the server accepts the change. It is
                // stored as 1 or 0.
                if (200 == code) {

                    ContentValues cv = new ContentValues();
                    cv.put("isEditor", isEditor ? 1 : 0);
                    OrgUserListDefRelational.updateContentValues(oid, targetUid, cv);
                }

                // The payload is the requested isEditor value, whatever the code. Listeners must
                // check the code to know whether it applied.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ORG_USER_IS_DDITOR_API, code, isEditor);
            }
        });
    }

    /**
     * 再确认
     * @param orgId 组织id
     * @param noticeId 通知id
     * @param isConfirm 是否确认
     */
    public static void signupReconfirm(String orgId, String noticeId, boolean isConfirm) {

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SIGNUP_RECONFIRM_API, 1);
            Timber.i("signupReconfirmApi return.");
            return;
        }

        ApiRequests.signupReconfirm(orgId, noticeId, isConfirm, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("signupReconfirmApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONObject result_data = JsonUtil.getJsonObject(responseData, "data");
                }

                // Only the code reaches listeners. The response data is not forwarded.
                WbEvent.postCode(WbEvent.ActionType.WB_SIGNUP_RECONFIRM_API, code);
            }
        });
    }

    /**
     * 组织通讯录排序
     */

    public static void sortOrgUsers(List<OrgUserInfoDef> orgUserInfoDefs) {

        // A null or empty list is skipped. The caller's list is reordered in place.
        if (orgUserInfoDefs != null && orgUserInfoDefs.size() > 0) {

            //根据置顶与拼音首字母进行排序
            Collections.sort(orgUserInfoDefs, new Comparator<OrgUserInfoDef>() {
                @Override
                public int compare(OrgUserInfoDef o1, OrgUserInfoDef o2) {

                    // topSeq sorts in descending order, and ties fall back to pinyin name in
                    // ascending order. The sort is stable, so members equal on both keys keep
                    // their incoming order.
                    int value = o2.getTopSeq().compareTo(o1.getTopSeq());
                    if (value == 0) {
                        value = o1.getOrgNamePinYin().compareTo(o2.getOrgNamePinYin());
                    }

                    return value;
                }
            });
        }
    }

    /**
     * 组织的成员排序
     *
     * @param orgUserListDefRelationals 组织成员数据
     * @param isFuncDisplay 是否按照功能显示
     */
    public static void sortOrgUserRelationals(List<OrgUserListDefRelational> orgUserListDefRelationals, boolean isFuncDisplay) {
        // A null or empty list is left untouched. Otherwise the list is sorted in place and
        // nothing is returned.
        if (orgUserListDefRelationals != null && orgUserListDefRelationals.size() > 0) {

            //根据置顶、是否接受邀请与角色进行排序
            Collections.sort(orgUserListDefRelationals, isFuncDisplay ? new Comparator<OrgUserListDefRelational>() {
                @Override
                public int compare(OrgUserListDefRelational o1, OrgUserListDefRelational o2) {

                    //根据置顶排序
                    int topSeq = Integer.valueOf(o2.getTopSeq()).compareTo(o1.getTopSeq());
                    if (topSeq != 0) {
                        return topSeq;
                    }

                    //是否接受邀请
                    int orgUserAgree = Boolean.valueOf(o2.isAgree()).compareTo(o1.isAgree());
                    if (orgUserAgree != 0) {
                        return orgUserAgree;
                    }

                    //根据角色排序
                    Integer orgUserLevel1 = o1.getOrgUserLevel();
                    // Level 200 is raised by 1000 so that, in this descending sort, it ranks above
                    // every other level below 1200. For example, 200 becomes 1200 and sorts ahead
                    // of 300 or 100. Other levels are compared unchanged.
                    orgUserLevel1 = 200 == orgUserLevel1 ? orgUserLevel1 + 1000 : orgUserLevel1;

                    Integer orgUserLevel2 = o2.getOrgUserLevel();
                    orgUserLevel2 = 200 == orgUserLevel2 ? orgUserLevel2 + 1000 : orgUserLevel2;

                    // o2 is compared against o1, so higher adjusted levels come first.
                    return orgUserLevel2.compareTo(orgUserLevel1);
                }
            } : new Comparator<OrgUserListDefRelational>() {
                @Override
                public int compare(OrgUserListDefRelational o1, OrgUserListDefRelational o2) {

                    //根据置顶排序
                    int topSeq = Integer.valueOf(o2.getTopSeq()).compareTo(o1.getTopSeq());
                    if (topSeq != 0) {
                        return topSeq;
                    }

                    //是否接受邀请
                    int orgUserAgree = Boolean.valueOf(o2.isAgree()).compareTo(o1.isAgree());
                    if (orgUserAgree != 0) {
                        return orgUserAgree;
                    }

                    //状态为1且不可见的成员排在前面
                    int isWaitingSign = Integer.valueOf(1 == o2.getStatus() && o2.getOrgUserVisible() == 0 ? 1 : 0).compareTo(
                            (1 == o1.getStatus() && o1.getOrgUserVisible() == 0 ? 1 : 0)
                    );
                    if (isWaitingSign != 0) {
                        return isWaitingSign;
                    }

                    //根据角色排序
                    Integer orgUserLevel1 = o1.getOrgUserLevel();
                    // This is the same 200 → 1200 lift as in the other comparator. Both
                    // comparators must keep the same mapping, or the two display modes will rank
                    // roles differently.
                    orgUserLevel1 = 200 == orgUserLevel1 ? orgUserLevel1 + 1000 : orgUserLevel1;

                    Integer orgUserLevel2 = o2.getOrgUserLevel();
                    orgUserLevel2 = 200 == orgUserLevel2 ? orgUserLevel2 + 1000 : orgUserLevel2;

                    return orgUserLevel2.compareTo(orgUserLevel1);
                }
            });
        }
    }
}
