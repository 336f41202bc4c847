package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// Static API helpers: each sends a request and posts the server's answer as an event.
public class OrgApi {
    /**
     * Applies for an invoice over the given wallet orders. The event payload is a TradeListDef on
     * code 200 and the server's "ds" text otherwise, so listeners must check the code before
     * casting.
     */
    public static void applyInvoiceByUserWallet(String token, String orgId, String uid, String
            invoiceGiveId, String invoiceHeader, String invoiceNumber, String invoiceToEmail,
                                                String invoiceToPerson, String invoiceToAddr, List<String> orderIdList) {
        ApiRequests.applyInvoiceByUserWallet(token, orgId, uid, invoiceGiveId, invoiceHeader, invoiceNumber,
                invoiceToEmail, invoiceToPerson, invoiceToAddr, orderIdList, new
                JsonCallback() {
                    @Override
                    public void onResult(JSONObject ds) {
                        Timber.i("applyInvoiceByUserWalletApi >>> responseData = %s",
                                ds);

                        int code = JsonUtil.getInt(ds, "code");
                        Object obj;

                        if (200 == code) {
                            JSONObject data = JsonUtil.getJsonObject(ds, "data");
                            JSONObject orderDetailObj = JsonUtil.getJsonObject(data,
                                    "order_detail");
                            JSONArray orderList = JsonUtil.getJsonArray(orderDetailObj,
                                    "order_list");
                            // The parsed trade is replaced by an empty TradeListDef when parsing
                            // fails. This keeps the getOrderId() call below from running on null
                            // and keeps the success payload a TradeListDef.
                            TradeListDef trade = TradeListDef.parseObject(data);
                            if (null == trade) {
                                trade = new TradeListDef();
                            }
                            obj = trade;
                            // The invoice is built from "order_detail" and tied to the trade's
                            // order id. It is saved before the order list because each listed
                            // trade is then tagged with this invoice's id.
                            WalletInvoiceDef def = WalletInvoiceDef.parseObject(orderDetailObj,
                                    trade.getOrderId());
                            WalletInvoiceDef.saveSafelyByWhere(def);

                            List<TradeListDef> tradeList = TradeListDef.parseArray(orderList,
                                    def.getInvoiceId());

                            // An absent or empty "order_list" saves nothing. The invoice record
                            // and the success event still go through.
                            if (null != tradeList && tradeList.size() > 0) {
                                for (TradeListDef tradeListDef : tradeList) {
                                    TradeListDef.saveSafelyByWhere(tradeListDef);
                                }
                            }
                        } else {
                            // On failure the payload is the server's description string, not a
                            // trade object.
                            obj = JsonUtil.getString(ds,
                                    "ds");
                        }

                        WbEvent.postCodePayload(WbEvent.ActionType
                                        .WB_APPLY_INVOICE_BY_USER_WALLET_API,
                                code, obj);
                    }
                });
    }


    /**
     * Posts code 1 without sending a request when token or orgId is empty. Otherwise it posts only
     * the "cmcc_url" value from the response.
     */
    public static void getVideoNoticeCmccUrl(String token, String orgId, String appId,
                                             String channelId, String token1, boolean isTimeShift) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_VIDEO_NOTICE_CMCC_URL_API, 1);
            Timber.i("getVideoNoticeCmccUrlApi return.");
            return;
        }

        ApiRequests.getVideoNoticeCmccUrl(token, orgId, appId, channelId, token1, isTimeShift, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("getVideoNoticeCmccUrlApi >>> responseData = %s", ds);

                // The response code is never read here. Listeners receive whatever "cmcc_url"
                // JsonUtil returns, even when the request failed.
                JSONObject data = JsonUtil.getJsonObject(ds, "data");
                String cmcc_url = JsonUtil.getString(data, "cmcc_url");

                WbEvent.postPayload(WbEvent.ActionType.WB_GET_VIDEO_NOTICE_CMCC_URL_API, cmcc_url);

            }
        });
    }

    /**
     * Only an empty token is rejected locally, with code 1. The other ids go to the server as
     * given.
     */
    public static void deleteNoticeFlower(String token, String fromId, String orgId, String noticeId,
                                             String userId, boolean isRevocation, boolean isAnonymous) {
        if (TextUtils.isEmpty(token)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_NOTICE_FLOWER_API, 1);
            Timber.i("deleteNoticeFlowerApi return.");
            return;
        }

        ApiRequests.deleteNoticeFlower(token, fromId, orgId, noticeId, userId,isRevocation, isAnonymous, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("deleteNoticeFlowerApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");

                // The payload is always the fromId from the call, whatever the code, so listeners
                // can match the answer to their request.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_NOTICE_FLOWER_API, code,fromId);

            }
        });
    }

    /**
     * An empty token or orgId, or a null or empty receiver list, posts code 1 and sends nothing.
     */
    public static void sendSignupReconfirmMsg(String token, String orgId, String signupId, String state,
                                              List<String> receiverIds, String msgTitle, String msgContent,
                                              String appId) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orgId) || null == receiverIds
                || receiverIds.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_MSG_API, 1);
            Timber.i("sendSignupReconfirmMsgApi return.");
            return;
        }

        ApiRequests.sendSignupReconfirmMsg(token, orgId, signupId, state, receiverIds, msgTitle, msgContent, appId, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("sendSignupReconfirmMsgApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(ds, "data");
                }

                // Listeners get only the code for this request, with no payload.
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_MSG_API, code);

            }
        });
    }

    /**
     * Sends without any local check, so every outcome is decided by the server's code.
     */
    public static void scanJump(String token, String orgId, String content, String sceneValue, boolean isClass) {
        ApiRequests.scanJump(token, orgId, content, sceneValue, isClass, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("scanJumpApi message = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                String ds1 = JsonUtil.getString(ds, "ds");

                // On 200 the "data" member is passed on as a raw JSON string next to the "ds"
                // text. Other codes carry only the text.
                if (200 == code) {
                    String dataJson = JsonUtil.getString(ds, "data");
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SCAN_JUMP_API, code, ds1, dataJson);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SCAN_JUMP_API, code, ds1);
                }
            }
        });
    }

    /**
     * Asks the server what sending a notice SMS would cost. On 200 the result goes out as
     * ContentValues; on other codes the ContentValues is empty, not null.
     */
    public static void getNoticeSmsDeductInfo(String token, String orgId, String msgTitle,
                                              String msgContent, boolean isSend, int initiatorType, List<Integer> receiverType, boolean isReceiver) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API, 1);
            Timber.i("getNoticeSmsDeductInfoApi return.");
            return;
        }

        ApiRequests.getNoticeSmsDeductInfo(token, orgId, msgTitle, msgContent, isSend, initiatorType,
                receiverType, isReceiver, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject ds) {
                        Timber.i("getNoticeSmsDeductInfoApi >>> responseData = %s", ds);

                        int code = JsonUtil.getInt(ds, "code");
                        ContentValues values = new ContentValues();

                        if (200 == code) {

                            JSONObject data = JsonUtil.getJsonObject(ds, "data");
                            String _id = JsonUtil.getString(data, "_id");
                            JSONObject orderDetail = JsonUtil.getJsonObject(data, "order_detail");
                            String user_count = JsonUtil.getString(orderDetail, "user_count");
                            String consumption_quantity = JsonUtil.getString(orderDetail, "consumption_quantity");
                            String total_price = JsonUtil.getString(orderDetail, "total_price");
                            final String sms_content = JsonUtil.getString(orderDetail, "sms_content");
                            // Any nonzero "is_charge" counts as charged, so 1 or 2 give true and
                            // only 0 gives false.
                            boolean isCharge = JsonUtil.getInt(orderDetail, "is_charge") == 0 ? false : true;

                            // These keys are the names listeners read. They differ from the
                            // server's field names, for example "consumption_quantity" becomes
                            // "send_sms_count".
                            values.put("receive_sms_user_count", user_count);
                            values.put("send_sms_count", consumption_quantity);
                            values.put("deduct_money", total_price);
                            values.put("order_id", _id);
                            values.put("is_charge", isCharge);
                            values.put("sms_content", sms_content);

                        }

                        WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API,
                                code, values);

                    }


                });
    }

    /**
     * Only token and noticeId are checked locally; orgId and the id list go as given.
     */
    public static void removeNoticeShorthands(String token, String orgId, String noticeId,
                                              List<String> shorthandIds) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_NOTICE_SHORTHANDS_API, 1);
            Timber.i("removeNoticeShorthandApi return.");
            return;
        }

        ApiRequests.removeNoticeShorthands(token, orgId, noticeId, shorthandIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("removeNoticeShorthandApi >>> responseData = %s", ds);
                int code = JsonUtil.getInt(ds, "code");

                // The payload is the same id list the caller passed in, echoed back whatever the
                // code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_REMOVE_NOTICE_SHORTHANDS_API, code, shorthandIds);
            }
        });
    }

    /**
     * Needs a token, signupId, orgId and at least one check id. Otherwise it posts code 1 and
     * sends nothing.
     */
    public static void modifySignupReconfirmStatusMany(String token, String orgId, String signupId,
                                                       List<String> checkIds, int status) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(signupId) || TextUtils.isEmpty(orgId)
                || null == checkIds || checkIds.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API, 1);
            Timber.i("modifySignupReconfirmStatusManyApi return.");
            return;
        }

        ApiRequests.modifySignupReconfirmStatusMany(token, orgId, signupId, checkIds, status, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("modifySignupReconfirmStatusManyApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API, code);
            }
        });
    }

    /**
     * Unlike the reconfirm message, this one also needs a non-empty state to be sent.
     */
    public static void sendSignupReceiptMsg(String token, String orgId, String signupId,
                                            List<String> receiverIds, String state, String receiptContent, String tipMsg, String appId) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orgId) || null == receiverIds
                || receiverIds.size() <= 0 || TextUtils.isEmpty(state)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECEIPT_MSG_API, 1);
            Timber.i("sendSignupReceiptMsgApi return.");
            return;
        }

        ApiRequests.sendSignupReceiptMsg(token, orgId, signupId, receiverIds, state, receiptContent, tipMsg, appId, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("sendSignupReceiptMsgApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(ds, "data");
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECEIPT_MSG_API, code);

            }
        });
    }

    /**
     * Same cost lookup as the notice SMS variant, under a different set of local checks. The
     * result carries no "sms_content" key.
     */
    public static void sendSignupReconfirmSmsDeductInfo(String token, String orgId, String signupId,
                                                        List<String> receiverIds, String state, String receiptContent, String tipMsg, boolean isSend) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(signupId) || null == receiverIds
                || receiverIds.size() <= 0 || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API, 1);
            Timber.i("sendSignupReconfirmSmsDeductInfoApi return.");
            return;
        }

        ApiRequests.sendSignupReconfirmSmsDeductInfo(token, orgId, signupId, receiverIds, state, receiptContent, tipMsg, isSend, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("sendSignupReconfirmSmsDeductInfoApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                ContentValues values = new ContentValues();

                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(ds, "data");
                    String _id = JsonUtil.getString(data, "_id");
                    JSONObject orderDetail = JsonUtil.getJsonObject(data, "order_detail");
                    String user_count = JsonUtil.getString(orderDetail, "user_count");
                    String consumption_quantity = JsonUtil.getString(orderDetail, "consumption_quantity");
                    String total_price = JsonUtil.getString(orderDetail, "total_price");
                    // Any nonzero "is_charge" is read as true.
                    boolean isCharge = JsonUtil.getInt(orderDetail, "is_charge") == 0 ? false : true;

                    values.put("receive_sms_user_count", user_count);
                    values.put("send_sms_count", consumption_quantity);
                    values.put("deduct_money", total_price);
                    values.put("order_id", _id);
                    values.put("is_charge", isCharge);

                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API,
                        code, values);

            }
        });
    }

    /**
     * The scores list is not checked locally; only token, noticeId and orgId are.
     */
    public static void noticeDoscoreMany(String token, String orgId, String noticeId,
                                         List<ContentValues> scores, boolean isOpen, String _id, String content) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(noticeId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_DOSCORE_API, 1);
            Timber.i("noticeDoscoreManyApi return.");
            return;
        }

        ApiRequests.noticeDoscoreMany(token, orgId, noticeId, scores, isOpen, _id, content, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("noticeDoscoreManyApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_DOSCORE_API, code);
            }
        });
    }

    /**
     * Rejects a null or empty id list with code 1. This is what makes the get(0) in the callback
     * safe.
     */
    public static void deleteNoticeComments(String token, String orgId, String noticeId,
                                            final List<String> commentIds, boolean isNotice, String _id, boolean type) {
        if (TextUtils.isEmpty(token) || null == commentIds || commentIds.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API, 1);
            Timber.i("deleteNoticeCommentsApi return.");
            return;
        }

        ApiRequests.deleteNoticeComments(token, orgId, noticeId, commentIds, isNotice, _id, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("deleteNoticeCommentsApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                String commentId = "";
                // Only the first comment id is reported back. With several ids, listeners learn
                // about just that one.
                if (null != commentIds && commentIds.size() > 0) {
                    commentId = commentIds.get(0);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API, code, commentId);
            }
        });
    }

    /**
     * Needs token, orgId and mateId, or it posts code 1.
     */
    public static void setOrgUserIsAssessor(String token, String orgId, String mateId,
                                            final boolean isAuth) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(mateId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_USER_IS_ASSESSOR_API, 1);
            Timber.i("setOrgUserIsAssessorApi return.");
            return;
        }

        ApiRequests.setOrgUserIsAssessor(token, orgId, mateId, isAuth, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("setOrgUserIsAssessorApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");

                // The local member row is updated only when the server accepts. The flag is stored
                // as 1 or 0 under "isAssessor".
                if (200 == code) {
                    ContentValues values = new ContentValues();
                    values.put("isAssessor", isAuth?1:0);
                    OrgUserListDefRelational.updateContentValues(orgId, mateId, values);
                }

                // The requested flag is sent back in every case, so on failure the local cache
                // keeps its old value while the event still carries the new one.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ORG_USER_IS_ASSESSOR_API, code, isAuth);
            }
        });
    }

    /**
     * Has no local checks. The whole response object is the payload for any code.
     */
    public static void setNoticeSmsJoin(String token, String orgId, String noticeId,
                                        final boolean isJoin, boolean isComProve) {

        ApiRequests.setNoticeSmsJoin(token, orgId, noticeId, isJoin, isComProve, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("setNoticeSmsJoinApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_NOTICE_SMS_JOIN_API, code, ds);

            }
        });
    }

    /**
     * Sends without local checks and reports the code with the server's "ds" text.
     */
    public static void sendNoticeReadStatisticsSystemNotify(String token, String noticeId,
                                                            List<String> userIds, String msgId) {

        ApiRequests.sendNoticeReadStatisticsSystemNotify(token, noticeId, userIds, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("sendNoticeReadStatisticsSystemNotifyApi >>> message = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                String retDesc = JsonUtil.getString(ds, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API, code, retDesc);
            }
        });
    }

    /**
     * Rejects an empty token or service name with code 1. orgId and the admin list are not
     * checked.
     */
    public static void createOrgService(String token, String orgId, List<String> adminIds,
                                        String serviceName, String serviceDesc, String serviceIconId, String servicePhone, String serviceAddress, int serviceSetting) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(serviceName)) {
            Timber.i("createOrgServiceApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API, 1);
            return;
        }

        ApiRequests.createOrgService(token, orgId, adminIds, serviceName, serviceDesc, serviceIconId, servicePhone, serviceAddress, serviceSetting, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("createOrgServiceApi >>> responseData = %s", ds);

                // The payload is always a String. On success it is the new service id, empty when
                // the data did not parse; on failure it is the server's error text. Listeners must
                // branch on the code.
                String serviceId = "";
                int code = JsonUtil.getInt(ds, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(ds, "data");
                    OrgServiceDef obj = OrgServiceDef.parseObject(data);
                    if (null != obj) {
                        serviceId = obj.getServiceId();
                        // The service is cached locally only when parsing gives an object.
                        OrgServiceDef.saveSafelyByWhere(obj);
                    }

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API, code, serviceId);
                } else {
                    serviceId = JsonUtil.getString(ds, "ds");
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API, code, serviceId);
                }
            }
        });
    }

    /**
     * Sends without local checks. On 200 the full response object goes out as the payload; other
     * codes carry only the text.
     */
    public static void clearOrgManyMsg(String token, String orgId, JSONArray arrayId) {

        ApiRequests.clearOrgManyMsg(token, orgId, arrayId, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("clearOrgManyMsg >>> message = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                String retDesc = JsonUtil.getString(ds, "ds");

                if (200 == code) {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CLEAR_ORG_MANY_MSG_API, code, retDesc, ds);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_CLEAR_ORG_MANY_MSG_API, code, retDesc);
                }
            }
        });
    }

    public static void getVideoQRCode(String token, String orgId, boolean isInvite) {
        ApiRequests.getVideoQRCode(token, orgId, isInvite, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("getVideoQRCodeApi message = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                String retDesc = JsonUtil.getString(ds, "ds");

                // The bean stays null on any code other than 200, so the event then carries a null
                // payload.
                QRCodeDef bean = null;
                if (200 == code) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(ds, "data");
                    bean = QRCodeDef.parse(jsonObject);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_QR_CODE_API, code, retDesc, bean);
            }
        });
    }

    /**
     * The caller's ConnectionCallback is passed to the request layer as well as the JSON handler.
     */
    public static void exportNoticeCommentsToExcel(String token, String noticeId, boolean isNeedUser, ConnectionCallback callback) {

        ApiRequests.exportNoticeCommentsToExcel(token, noticeId, isNeedUser, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("exportNoticeCommentsToExcelApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(ds, "data");
                    String fileName = JsonUtil.getString(data, "file_name");
                    // The file content arrives as a string under "org_notice_comments_excel" and
                    // is handed on under the key "buffer".
                    String fileData = JsonUtil.getString(data, "org_notice_comments_excel");

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("file_name", fileName);
                    contentValues.put("buffer", fileData);

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL, code, contentValues);

                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL, code);
                }
            }
        }, callback);

    }

    /**
     * Needs a token and orgId, or it posts code 1. On reply the raw response object is the payload
     * for every code.
     */
    public static void setOrgSmsJoin(String token, String orgId, final boolean isJoin, boolean isAllStudentProve) {

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_SMS_JOIN_API, 1);
            Timber.i("setOrgSmsJoinApi return.");
            return;
        }

        ApiRequests.setOrgSmsJoin(token, orgId, isJoin, isAllStudentProve, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("setOrgSmsJoinApi >>> responseData = %s", ds);

                int code = JsonUtil.getInt(ds, "code");

                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ORG_SMS_JOIN_API, code, ds);

            }
        });
    }

}
