package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.GraphicLiveDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.VideoColumnsDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Static entry points for organisation requests. Each network call returns at once; its result
 * arrives later in onResult and is usually re-posted as a WbEvent under a fixed ActionType, so
 * screens listen for that type rather than awaiting a return value.
 */
public class OrgApi {

    public static void visitServicePoint(String orgId, String servicePointId) {
        // With either id empty no request is sent and no event is posted; the call just returns.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(servicePointId)) {
            Timber.i("visitServicePointApi return.");
            return;
        }

        ApiRequests.visitServicePoint(orgId, servicePointId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("visitServicePointApi >>> responseData = %s", responseData);
                // The code is read but not acted on; the visit is recorded on the server without
                // telling any listener.
                JsonUtil.getInt(responseData, "code");
            }
        });

    }

    public static void visitServicePointCS(String orgId, String servicePointId, String msgId) {
        ApiRequests.visitServicePointCs(orgId, servicePointId, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("visitServicePointCSApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                } else {
                    String des = JsonUtil.getString(responseData, "ds");
                }


            }
        });
    }


    public static void getServiceStatisticsNation(final String locationType, String orgId) {
        ApiRequests.getServiceStatisticsNationByBaidu(locationType, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getServiceStatisticsNationApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object object;
                if (200 == code) {
                    // On success the raw data JSONObject is handed on unparsed; on failure the
                    // payload is the "ds" String.
                    object = JsonUtil.getJsonObject(responseData, "data");
                } else {
                    object = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_NATION_API, code, object);
            }
        });
    }

    public static void cancelBannedToPostByNoticeComment(String orgId, String banneeId, String cmdId) {
        ApiRequests.cancelBannedToPostByNoticeComment(orgId, banneeId, cmdId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("cancelBannedToPostByNoticeCommentApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                // The description is cast to Object to pick the payload overload of
                // postCodePayload rather than a text form.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API, code, (Object) des);
            }
        });

    }

    public static void callServicePoint(String personId, String applyId) {
        ApiRequests.callServicePoint(personId, applyId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("callServicePointApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");

                } else {
                    String des = JsonUtil.getString(responseData, "ds");

                }

            }
        });

    }


    public static void cancelVerify(String applyVideoId, String appUserId, String verifyId) {
        ApiRequests.cancelVerify(applyVideoId, appUserId, verifyId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("cancelVerifyApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                // The result is posted as code plus "ds" text whatever the outcome; there is no
                // payload.
                WbEvent.postCodeText(WbEvent.ActionType.WB_CANCEL_VERIFY_API, code, des);
            }
        });
    }

    public static void getOrgBannedToPostUsers(String orgId, String planId) {
        ApiRequests.getOrgBannedToPostUsers(orgId, planId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgBannedToPostUsersApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object object;
                if (200 == code) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "banned_to_post_users");
                    // On success the payload is the parsed user list; otherwise it is the "ds"
                    // text. The code tells which one it is.
                    object = BtpUserDef.parseArray(jsonArray);
                } else {
                    object = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_BANNED_TO_POST_USERS_API, code, object);
            }
        });
    }


    public static void cancelHotVideoVerify(String planId, String verifyId, String honorsId) {
        ApiRequests.cancelHotVideoVerify(planId, verifyId, honorsId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("cancelHotVideoVerifyApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_CANCEL_HOT_VIDEO_VERIFY_API, code, des);
            }
        });
    }

    public static void disbandOrgNotify(String appUid, String appOrgId) {
        ApiRequests.notifyDisbandOrg(appUid, appOrgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("disbandOrgNotifyApi >>> responseData = %s", responseData);
                // The code is read but nothing is posted, so no caller learns the outcome.
                int code = JsonUtil.getInt(responseData, "code");
            }
        });

    }

    public static void getNoticeQRCodeScanJoinOrgOpenClose(String appNoticeId, String appUid, String eventId) {
        ApiRequests.getNoticeQrCodeScanJoinOrgOpenClose(appNoticeId, appUid, eventId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeQRCodeScanJoinOrgOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // The switch is reported as a Boolean, where any nonzero value means on. On
                    // failure the payload is null, and clientCmdId is passed back in both cases so
                    // the caller can match the reply to its request.
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.GET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId, JsonUtil.getInt(dataObj, "qr_code_scan_join_org_open_close") != 0);
                } else {
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.GET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId, null);
                }

            }
        });
    }

    public static void getVideoVerifyInfos(String orgId, String orgHonorId) {
        ApiRequests.getVideoVerifyInfos(orgId, orgHonorId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getVideoVerifyInfosApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                // authInfos stays null unless the code is 200, so listeners receive null, not an
                // empty list, on failure.
                List<VideoColumnsDef> authInfos = null;
                if (code == 200) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray verify_infos = JsonUtil.getJsonArray(data, "verify_infos");
                    authInfos = VideoColumnsDef.parseArray(verify_infos);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_VERIFY_INFOS_API, code, des, authInfos);
            }
        });
    }

    public static void sendNoticeReadStatisticsSms(String orgId, String noticeId, String userId) {
        ApiRequests.sendNoticeReadStatisticsSmsNotify(orgId, noticeId, userId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendNoticeReadStatisticsSmsNotifyApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API, code, des);
            }
        });
    }

    public static void agreeInviteJoinOrg(String appOrgId, String appOrgJoinId) {
        ApiRequests.agreeInviteJoinOrg(appOrgId, appOrgJoinId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("agreeInviteJoinOrgApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_AGREE_INVITE_JOIN_ORG_API, code, des);
            }
        });
    }

    public static void refuseInviteJoinOrg(String appOrgId, String appOrgJoinId) {
        ApiRequests.refuseInviteJoinOrg(appOrgId, appOrgJoinId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("refuseInviteJoinOrgApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_REFUSE_INVITE_JOIN_ORG_API, code, des);
            }
        });
    }

    public static void getOrgQRCodeOpenClose(String orgId, String eventId) {
        ApiRequests.getOrgQRCodeOpenClose(orgId, eventId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgQRCodeOpenClose >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    // Unlike the sibling switch lookups, this one posts the raw int rather than a
                    // Boolean, so listeners for WB_GET_ORG_QRCODE_OPEN must compare the number
                    // themselves.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_QRCODE_OPEN, code, des, Integer.valueOf(JsonUtil.getInt(data, "qr_code_open_close")));
                } else {
                    // Failure posts text only with no payload, so listeners must check the code
                    // before reading any payload.
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_ORG_QRCODE_OPEN, code, des);
                }

            }
        });
    }

    public static void getScanOrgQRCodeJoinOrgValidateOpenClose(String orgId, String eventId) {
        ApiRequests.getScanOrgQRCodeJoinOrgValidateOpenClose(orgId, eventId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getScanOrgQRCodeJoinOrgValidateOpenClose >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // Any nonzero value means the validation switch is on; the value is posted as
                    // a Boolean.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN, code, des, JsonUtil.getInt(dataObj, "scan_org_qr_code_join_org_validate_open_close") != 0);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN, code, des);
                }
            }
        });
    }

    public static void getSmsOrgQRCodeOpenClose(String orgId, String eventId) {
        ApiRequests.getSmsOrgQRCodeOpenClose(orgId, eventId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getSmsOrgQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // Any nonzero qr_code_sms_open_close value is reported as true.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SMS_ORG_QRCODE, code, des, JsonUtil.getInt(dataObj, "qr_code_sms_open_close") != 0);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_SMS_ORG_QRCODE, code, des);
                }

            }
        });
    }

    /**
     * Gets org avatar url.
     *
     * @param orgId the org id
     * @return the org avatar url
     */
    public static String getOrgAvatarUrl(String orgId) {
        // An empty org id gives "" without touching the database.
        if (TextUtils.isEmpty(orgId)) { return ""; }
        // The org record is dereferenced without a null check, so getDbOrgListDef must return an
        // object even for an unknown id.
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        // The thumbnail URL wins. Failing that, the industry logo is returned with an "industry_"
        // prefix, so callers can tell a local industry logo from a URL. For example, an industry
        // logo id of 12 gives "industry_12". If neither is set the result is "".
        if (!TextUtils.isEmpty(orgListDef.getOrgAvatarThumbnailImgUrl())) {
            return orgListDef.getOrgAvatarThumbnailImgUrl();
        }

        if (!TextUtils.isEmpty(orgListDef.getIndustryId())) {
            return "industry_" + LabelApi.getIndustryLogoById(orgListDef.getIndustryId());
        }
        return "";
    }

    /**
     * Get simple org users list.
     *
     * @param orgId    the org id
     * @param limit 获取的成员数量
     * @return the list
     */
    public static List<OrgUserListDefRelational> getSimpleOrgUsers(String orgId, int limit) {
        // Reads only local storage; no request is made.
        return OrgUserListDefRelational.getDbSimpleOrgUserDefs(orgId, limit);
    }

    /**
     * 获取机构联系人
     */
    public static List<OrgUserListDefRelational> getOrgUserContacts(String orgId, int limit, boolean isSort) {
        List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.getDbOrgUserContactsDefs(orgId, limit);
        sortOrgUserRelationals(orgUserListDefs, isSort);
        // The list is sorted before it is trimmed, so the first limit entries in sorted order are
        // kept. A limit of 0 or less, or one at least the list size, returns the whole list. For
        // example, limit 5 with 8 contacts gives indices 0 to 4. subList is a view backed by the
        // sorted list.
        return limit > 0 && limit < orgUserListDefs.size() ? orgUserListDefs.subList(0, limit) : orgUserListDefs;
    }

    /**
     * 获取具有指定机构权限的机构列表
     * @param type 机构用户权限
     */
    public static List<OrgListDef> getManageAuthOrgList(String userId, OrgRelationDef.OrgUserAuthorityType type) {
        // The joined list is changed in place through iterator.remove, so getJoinedOrgs must
        // return a list whose iterator supports removal.
        List<OrgListDef> orgListDefs = getJoinedOrgs(userId);
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (Iterator<OrgListDef> iterator = orgListDefs.iterator(); iterator.hasNext(); ) {
                OrgListDef orgListDef = iterator.next();
                // Null entries are dropped here as well, so the logging loop below can call
                // getOrgName without a null check. The org id is passed as both org arguments to
                // hasAuthority.
                if (orgListDef == null || !OrgRelationDef.hasAuthority(userId, orgListDef.getOrgId(), orgListDef.getOrgId(), type)) {
                    iterator.remove();
                }
            }
        }
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (Iterator<OrgListDef> iterator = orgListDefs.iterator(); iterator.hasNext(); ) {
                OrgListDef orgListDef = iterator.next();
                Timber.i("getManageAuthOrgList >>> orgName = %s", orgListDef.getOrgName());
            }
        }

        return orgListDefs;
    }

    public static void getGeocoderInfo(double latitude, double longitude) {
        // Zero or negative coordinates are treated as unknown and answered with code 1 without any
        // request. This also rejects real positions south of the equator or west of the prime
        // meridian.
        if (latitude <= 0 || longitude <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_GEOCODER_INFO_API, 1);
            Timber.i("getGeocoderInfoApi return.");
            return;
        }

        ApiRequests.geocodeLocation(latitude, longitude, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getGeocoderInfoApi >>> responseData = %s", responseData);
                // The raw response is posted as it is, with no code, because the listener reads
                // the geocoder reply itself.
                WbEvent.postPayload(WbEvent.ActionType.WB_GET_GEOCODER_INFO_API, responseData);
            }
        });
    }

    public static void getNoticeSmsDeductInfo(NoticeParamDef defParam) {
        ApiRequests.getNoticeSmsDeductInfo(defParam, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeSmsDeductInfoApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // The ContentValues is built even on failure, so the payload is never null; on a
                // non-200 code it is simply empty and listeners must check the code before reading
                // keys.
                ContentValues cV = new ContentValues();
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    String orderId = JsonUtil.getString(dataObj, "_id");
                    JSONObject order_detail = JsonUtil.getJsonObject(dataObj, "order_detail");
                    String user_count = JsonUtil.getString(order_detail, "user_count");
                    String consumption_quantity = JsonUtil.getString(order_detail, "consumption_quantity");
                    String total_price = JsonUtil.getString(order_detail, "total_price");
                    String sms_content = JsonUtil.getString(order_detail, "sms_content");
                    // Any nonzero is_charge counts as charged; a missing field reads as 0 here, so
                    // it is reported as not charged.
                    boolean isCharge = JsonUtil.getInt(order_detail, "is_charge") != 0;

                    // The server field names are mapped to local keys: user_count becomes
                    // receive_sms_user_count, consumption_quantity becomes send_sms_count, and
                    // total_price becomes deduct_money. Listeners read the local keys.
                    cV.put("receive_sms_user_count", user_count);
                    cV.put("send_sms_count", consumption_quantity);
                    cV.put("deduct_money", total_price);
                    cV.put("order_id", orderId);
                    cV.put("is_charge", isCharge);
                    cV.put("sms_content", sms_content);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API, code, cV);

            }
        });
    }

    public static void addOrgUsersByUidWithRemark(OrgParamDef def) {
        ApiRequests.addUsersToOrgWithRemark(def, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addOrgUsersByUidWithRemarkApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    // On success the member list is synced before the event is posted. The event
                    // carries an empty String payload whatever the code.
                    OrgApi.syncOrgUserList(def.getMyUid(), def.getOrgId());
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_ORG_USERS, code, des, (Object) "");
            }
        });
    }

    public static void getInvoiceData(String spaceDirUrl, double costPrice) {
        ApiRequests.getInvoiceData(spaceDirUrl, costPrice, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getInvoiceDataApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object object;
                if (200 == code) {
                    object = JsonUtil.getJsonObject(responseData, "data");
                } else {
                    object = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_INVOICE_DATA_API, code, object);
            }
        });
    }


    public static void setBannedToPostByNoticeComment(String orgId, BtpUserDef btpUserDef, boolean isAdminDef) {
        ApiRequests.setBannedToPostByNoticeComment(orgId, btpUserDef, isAdminDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setBannedToPostByNoticeCommentApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API, code, des);
            }
        });
    }

    public static void modifyNoticeShorthand(String orgId, GraphicLiveDef defParam) {
        ApiRequests.modifyOrgNoticeShorthand(orgId, defParam, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("modifyNoticeShorthandApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_MODIFY_NOTICE_SHORTHAND_API, code, des);
            }
        });
    }

    public static void modifyNotice(String orgId, NoticeParamDef defParam) {
        ApiRequests.modifyOrgNotice(orgId, defParam, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("modifyNoticeApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API, code, des);
            }
        });
    }

    public static void editService(String myUid, OrgServiceDef orgServiceDef,
                                   List<String> checkedUidList) {
        // Without a user id or service def, code 1 is posted at once, so a listener waiting on
        // WB_EDIT_SERVICE_API still receives an answer.
        if (TextUtils.isEmpty(myUid) || orgServiceDef == null) {
            Timber.i("editServiceApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_EDIT_SERVICE_API, 1);
            return;
        }

        ApiRequests.editService(myUid, orgServiceDef, checkedUidList, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("editServiceApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // Only the code is posted; the response body and "ds" text are not passed on.
                WbEvent.postCode(WbEvent.ActionType.WB_EDIT_SERVICE_API, code);
            }
        });
    }

    public static void addServicePointAction(String myUid, OrgServicePointActDef orgServiceAction) {
        ApiRequests.addServicePointActivity(myUid, orgServiceAction, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addServicePointActionApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object out = null;
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    OrgServicePointActDef actDef = OrgServicePointActDef.parseObject(dataObj);
                    // A 200 response whose data lacks an activity id ends here with no event
                    // posted, so a listener waiting on WB_ADD_SERVICE_POINT_ACTION_API gets
                    // nothing for this call. Any change that adds an event here changes what
                    // listeners see.
                    if (actDef == null || TextUtils.isEmpty(actDef.getActId())) {
                        return;
                    }
                    // The activity is stored locally before the event is posted, so a listener
                    // that reads the database on receiving the id already finds the row.
                    OrgServicePointActDef.saveSafelyByWhere(actDef);
                    String id = actDef.getActId();
                    // On success the payload is the activity id String; on failure it is the "ds"
                    // text. Listeners must tell the two apart by the code, not by the payload
                    // type.
                    out = id;
                } else {
                    out = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_SERVICE_POINT_ACTION_API, code, out);
            }
        });
    }


    public static void editServicePoint(String orgId, OrgServicePointDef orgServicePointDef, List<String> list) {
        ApiRequests.editServicePoint(orgId, orgServicePointDef, list, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("editServicePointApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // Only the code reaches listeners; the response data is dropped.
                WbEvent.postCode(WbEvent.ActionType.WB_EDIT_SERVICE_POINT_API, code);
            }
        });
    }

}
