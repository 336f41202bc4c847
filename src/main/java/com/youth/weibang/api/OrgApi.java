/*
 * Gathers the app's organisation-side operations as static methods. Most build a request through
 * ApiRequests; the JsonCallback reads "code" and "ds" from the reply, stores what it parsed
 * through the Def classes' database helpers, and posts a WbEvent that the UI listens for. Code 200
 * marks server success, and several methods post code 1 for bad arguments without sending
 * anything. Chat sends save an OrgChatHistoryListDef and post it before the request, then mark it
 * failed from a pool thread on a non-200 reply. Push handlers write notification and session rows
 * and raise status-bar notices only when online; the rest are local database reads and sort
 * orders.
 */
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
import com.baidu.mapapi.model.LatLng;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.ArrayList;
import java.util.UUID;
import org.json.JSONException;
import android.util.Base64;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import java.io.File;
import java.io.FileInputStream;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NoticeUnReadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.SignupRelationDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import java.util.Collections;
import java.util.Comparator;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ScoreRelationDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.util.TimeUtils;
import android.database.DatabaseUtils;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.def.QRActionDef;

/**
 * Has only static methods and no fields, so the methods share state only through the database
 * tables behind the Def classes and the events they post.
 */
public class OrgApi {

    /**
     * Reports that the user opened a service point. An empty myUid or spid returns before any
     * request and, unlike most methods here, posts no event. On reply the code is read and
     * dropped, so callers learn nothing about the result.
     */
    public static void visitServicePoint(String myUid, String spid) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(spid)) {
            Timber.i("visitServicePointApi return.");
            return;
        }

        ApiRequests.visitServicePoint(myUid, spid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("visitServicePointApi >>> responseData = %s", responseData);
                JsonUtil.getInt(responseData, "code");
            }
        });

    }

    /**
     * Reports a visit to a service point's customer-service user. The reply only picks data or ds
     * into locals depending on the code; nothing is stored and no event is posted, so the call's
     * only effect is the request and the log line.
     */
    public static void visitServicePointCS(String myUid, String spid, String serviceUid) {
        ApiRequests.visitServicePointCs(myUid, spid, serviceUid, new JsonCallback() {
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


    /**
     * Fetches nation-wide service statistics for searchKey. The event payload changes type with
     * the code: the data JSONObject on 200, otherwise the ds String, so a listener must test the
     * code before casting the payload.
     */
    public static void getServiceStatisticsNation(final String myUid, String searchKey) {
        ApiRequests.getServiceStatisticsNationByBaidu(myUid, searchKey, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getServiceStatisticsNationApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // Typed as Object because it holds a JSONObject on success and a String on
                // failure.
                Object object;
                if (200 == code) {
                    object = JsonUtil.getJsonObject(responseData, "data");
                } else {
                    object = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_NATION_API, code, object);
            }
        });
    }

    /**
     * Lifts a notice-comment ban on btpUid within orgId. The ds text is posted as the payload for
     * every code, success included, and nothing is changed locally; a listener refreshing the
     * banned list has to request it again.
     */
    public static void cancelBannedToPostByNoticeComment(String myUid, String orgId, String btpUid) {
        ApiRequests.cancelBannedToPostByNoticeComment(myUid, orgId, btpUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("cancelBannedToPostByNoticeCommentApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API, code, des);
            }
        });

    }

    /**
     * Reports a call made to a service point. Like the customer-service visit report, the reply is
     * only read into locals and logged; no event reaches the UI and nothing is stored.
     */
    public static void callServicePoint(String myUid, String spid) {
        ApiRequests.callServicePoint(myUid, spid, new JsonCallback() {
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


    /**
     * Withdraws verification of a notice in a channel. Both code and ds go out through
     * postCodeText, so listeners see the server text on success and on failure alike.
     */
    public static void cancelVerify(String myUid, String noticeId, String channelId) {
        ApiRequests.cancelVerify(myUid, noticeId, channelId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("cancelVerifyApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_CANCEL_VERIFY_API, code, des);
            }
        });
    }

    /**
     * Lists the users banned from posting in orgId. On 200 the payload is the list
     * BtpUserDef.parseArray builds from data.banned_to_post_users; on any other code it is the ds
     * String. Nothing is cached, so each call goes to the server.
     */
    public static void getOrgBannedToPostUsers(String myUid, String orgId) {
        ApiRequests.getOrgBannedToPostUsers(myUid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgBannedToPostUsersApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object object;
                if (200 == code) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, "banned_to_post_users");
                    object = BtpUserDef.parseArray(jsonArray);
                } else {
                    object = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_BANNED_TO_POST_USERS_API, code, object);
            }
        });
    }


    /**
     * Withdraws verification of a hot video notice for orgId, posting code and ds with no local
     * change.
     */
    public static void cancelHotVideoVerify(String myUid, String noticeId, String orgId) {
        ApiRequests.cancelHotVideoVerify(myUid, noticeId, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("cancelHotVideoVerifyApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_CANCEL_HOT_VIDEO_VERIFY_API, code, des);
            }
        });
    }

    /**
     * Tells the server an org disband should be announced. The reply's code is read and discarded,
     * no event is posted, and callers cannot tell whether it succeeded.
     */
    public static void disbandOrgNotify(String myUid, String orgId) {
        ApiRequests.notifyDisbandOrg(myUid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("disbandOrgNotifyApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
            }
        });

    }

    /**
     * Reads whether scanning this notice's QR code lets a user join the org. The server echoes
     * client_cmd_id, which is posted as the event param so a listener can match the reply to the
     * cmdId it sent when several requests overlap.
     */
    public static void getNoticeQRCodeScanJoinOrgOpenClose(String cmdId, String myUid, String noticeId) {
        ApiRequests.getNoticeQrCodeScanJoinOrgOpenClose(cmdId, myUid, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeQRCodeScanJoinOrgOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    // On 200 the payload is a Boolean, true for any non-zero
                    // qr_code_scan_join_org_open_close; e.g. 2 also reads as on.
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.GET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId, JsonUtil.getInt(dataObj, "qr_code_scan_join_org_open_close") != 0);
                } else {
                    // Failure keeps the same action and param but sends a null payload, so a
                    // listener must check the code before unboxing.
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.GET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId, null);
                }

            }
        });
    }

    /**
     * Fetches the verification entries of a video notice, parsed as VideoColumnsDef items from
     * data.verify_infos.
     */
    public static void getVideoVerifyInfos(String myUid, String noticeId) {
        ApiRequests.getVideoVerifyInfos(myUid, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getVideoVerifyInfosApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                // Stays null unless the code is 200, so the failure event carries the ds text with
                // a null list.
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

    /**
     * Asks the server to send the SMS notice for read statistics on a notice; the result is posted
     * as code and ds only.
     */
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

    /**
     * Accepts an org invitation identified by msgId. Only code and ds are posted; the invitation
     * row is not changed here.
     */
    public static void agreeInviteJoinOrg(String myUid, String msgId) {
        ApiRequests.agreeInviteJoinOrg(myUid, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("agreeInviteJoinOrgApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_AGREE_INVITE_JOIN_ORG_API, code, des);
            }
        });
    }

    /**
     * Declines an org invitation by msgId, posting code and ds with no local change, mirroring
     * agreeInviteJoinOrg.
     */
    public static void refuseInviteJoinOrg(String myUid, String msgId) {
        ApiRequests.refuseInviteJoinOrg(myUid, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("refuseInviteJoinOrgApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_REFUSE_INVITE_JOIN_ORG_API, code, des);
            }
        });
    }

    /**
     * Reads the org QR code switch. Unlike the scan and SMS switches below, the 200 payload is the
     * raw integer boxed as Integer, not a Boolean, so listeners on this action must cast to
     * Integer.
     */
    public static void getOrgQRCodeOpenClose(String myUid, String orgId) {
        ApiRequests.getOrgQRCodeOpenClose(myUid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgQRCodeOpenClose >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_QRCODE_OPEN, code, des, Integer.valueOf(JsonUtil.getInt(data, "qr_code_open_close")));
                } else {
                    // Failure posts only code and ds, with no payload at all.
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_ORG_QRCODE_OPEN, code, des);
                }

            }
        });
    }

    /**
     * Reads whether joining by scanning the org QR code needs validation. On 200 the flag becomes
     * a Boolean (non-zero is true); failure posts only code and ds.
     */
    public static void getScanOrgQRCodeJoinOrgValidateOpenClose(String myUid, String orgId) {
        ApiRequests.getScanOrgQRCodeJoinOrgValidateOpenClose(myUid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getScanOrgQRCodeJoinOrgValidateOpenClose >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN, code, des, JsonUtil.getInt(dataObj, "scan_org_qr_code_join_org_validate_open_close") != 0);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN, code, des);
                }
            }
        });
    }

    /**
     * Reads whether the org SMS QR code is enabled, turning qr_code_sms_open_close into a Boolean
     * on 200 in the same way as the scan-validation switch.
     */
    public static void getSmsOrgQRCodeOpenClose(String myUid, String orgId) {
        ApiRequests.getSmsOrgQRCodeOpenClose(myUid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getSmsOrgQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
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
        // An empty orgId returns an empty string before the database lookup. Otherwise the
        // thumbnail URL wins when set.
        if (TextUtils.isEmpty(orgId)) { return ""; }
        OrgListDef orgListDef = OrgListDef.getDbOrgListDef(orgId);
        if (!TextUtils.isEmpty(orgListDef.getOrgAvatarThumbnailImgUrl())) {
            return orgListDef.getOrgAvatarThumbnailImgUrl();
        }

        // Without a thumbnail, an org with an industry id gets "industry_" followed by LabelApi's
        // logo value for that industry, so the returned text is either a URL, this prefixed value,
        // or empty.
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
        // Reads members straight from the database with limit passed through and no sorting,
        // unlike getOrgUserContacts.
        return OrgUserListDefRelational.getDbSimpleOrgUserDefs(orgId, limit);
    }

    /**
     * 获取机构联系人
     */
    public static List<OrgUserListDefRelational> getOrgUserContacts(String orgId, int limit, boolean isSort) {
        // Loads contacts, sorts them with sortOrgUserRelationals (isSort chooses the comparator),
        // then trims. Trimming after sorting keeps the top of the sorted order.
        List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.getDbOrgUserContactsDefs(orgId, limit);
        sortOrgUserRelationals(orgUserListDefs, isSort);
        // With limit 5 and 12 rows, subList(0, 5) is returned as a view of the sorted list; a
        // limit of 0 or less, or one not below the size, returns the whole list.
        return limit > 0 && limit < orgUserListDefs.size() ? orgUserListDefs.subList(0, limit) : orgUserListDefs;
    }

    /**
     * 获取具有指定机构权限的机构列表
     * @param type 机构用户权限
     */
    public static List<OrgListDef> getManageAuthOrgList(String userId, OrgRelationDef.OrgUserAuthorityType type) {
        // Starts from getJoinedOrgs, which is already sorted by top order and pinyin, so removing
        // entries in place keeps that order for the survivors.
        List<OrgListDef> orgListDefs = getJoinedOrgs(userId);
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (Iterator<OrgListDef> iterator = orgListDefs.iterator(); iterator.hasNext(); ) {
                OrgListDef orgListDef = iterator.next();
                // Drops null entries and every org where the user lacks the requested authority.
                // The org id is passed as both org arguments, so the check is the user's authority
                // inside that same org.
                if (orgListDef == null || !OrgRelationDef.hasAuthority(userId, orgListDef.getOrgId(), orgListDef.getOrgId(), type)) {
                    iterator.remove();
                }
            }
        }
        if (orgListDefs != null && orgListDefs.size() > 0) {
            // Second pass over the kept orgs only logs their names; the list is returned as
            // filtered above.
            for (Iterator<OrgListDef> iterator = orgListDefs.iterator(); iterator.hasNext(); ) {
                OrgListDef orgListDef = iterator.next();
                Timber.i("getManageAuthOrgList >>> orgName = %s", orgListDef.getOrgName());
            }
        }

        return orgListDefs;
    }

    /**
     * Non-positive coordinates are refused locally with code 1, so a point south of the equator or
     * west of the prime meridian never reaches the server: (39.9, 116.4) is sent, (-33.9, 151.2)
     * is not.
     */
    public static void getGeocoderInfo(double latitude, double longitude) {
        if (latitude <= 0 || longitude <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_GEOCODER_INFO_API, 1);
            Timber.i("getGeocoderInfoApi return.");
            return;
        }

        ApiRequests.geocodeLocation(latitude, longitude, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getGeocoderInfoApi >>> responseData = %s", responseData);
                // The whole reply JSON is posted as the payload with no code, so the listener must
                // look for success inside it.
                WbEvent.postPayload(WbEvent.ActionType.WB_GET_GEOCODER_INFO_API, responseData);
            }
        });
    }

    /**
     * Asks for the SMS cost of sending a notice described by defParam. The result goes into a
     * ContentValues under fixed keys that the UI reads.
     */
    public static void getNoticeSmsDeductInfo(NoticeParamDef defParam) {
        ApiRequests.getNoticeSmsDeductInfo(defParam, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeSmsDeductInfoApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // Created before the code test so that a failure still posts an empty
                // ContentValues rather than null; listeners can read it without a null check but
                // must test the code.
                ContentValues cV = new ContentValues();
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    String orderId = JsonUtil.getString(dataObj, "_id");
                    JSONObject order_detail = JsonUtil.getJsonObject(dataObj, "order_detail");
                    String user_count = JsonUtil.getString(order_detail, "user_count");
                    String consumption_quantity = JsonUtil.getString(order_detail, "consumption_quantity");
                    String total_price = JsonUtil.getString(order_detail, "total_price");
                    String sms_content = JsonUtil.getString(order_detail, "sms_content");
                    // is_charge arrives as an integer; any non-zero value becomes true.
                    boolean isCharge = JsonUtil.getInt(order_detail, "is_charge") != 0;

                    // Keys are renamed from the server's names: user_count to
                    // receive_sms_user_count, consumption_quantity to send_sms_count, total_price
                    // to deduct_money and _id to order_id.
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

    /**
     * Adds users with remarks to the org described by def. On 200 the member list is re-synced
     * through syncOrgUserList before the event, so the member table refreshes in the background.
     */
    public static void addOrgUsersByUidWithRemark(OrgParamDef def) {
        ApiRequests.addUsersToOrgWithRemark(def, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addOrgUsersByUidWithRemarkApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    OrgApi.syncOrgUserList(def.getMyUid(), def.getOrgId());
                }

                // Posts under WB_ADD_ORG_USERS with an empty payload, the same action
                // addOrgUsersByUids and addOrgUsersByPhone use, so listeners cannot tell the three
                // calls apart by action.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_ORG_USERS, code, des, "");
            }
        });
    }

    /**
     * Requests invoice data for a storage path and cost price. As with the statistics calls, the
     * payload is the data JSONObject on 200 and the ds String otherwise.
     */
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


    /**
     * Bans the user in btpUserDef from commenting; isVideo selects the video variant of the
     * request. Code and ds are posted with no local change.
     */
    public static void setBannedToPostByNoticeComment(String myUid, BtpUserDef btpUserDef, boolean isVideo) {
        ApiRequests.setBannedToPostByNoticeComment(myUid, btpUserDef, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setBannedToPostByNoticeCommentApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String des = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API, code, des);
            }
        });
    }

    /**
     * Sends an edited shorthand entry of an org notice and posts code and ds; the local shorthand
     * data is not touched here.
     */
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

    /**
     * Sends edits to an org notice and posts code and ds; the local notice row is left as it was.
     */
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
                                   List<String> categoryNames) {
        // An empty myUid or a null service def is answered with code 1 and no request.
        // categoryNames is not checked and goes to the request as given.
        if (TextUtils.isEmpty(myUid) || orgServiceDef == null) {
            Timber.i("editServiceApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_EDIT_SERVICE_API, 1);
            return;
        }

        ApiRequests.editService(myUid, orgServiceDef, categoryNames, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("editServiceApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // Only the code is posted; the edited service is not written locally, so callers
                // reload it to see the change.
                WbEvent.postCode(WbEvent.ActionType.WB_EDIT_SERVICE_API, code);
            }
        });
    }

    /**
     * Adds an activity to a service point. On 200 the server's copy is parsed, saved, and its id
     * becomes the event payload.
     */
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
                    // A 200 reply whose data does not parse, or parses without an activity id,
                    // returns before posting, so the caller gets no event for that reply.
                    if (actDef == null || TextUtils.isEmpty(actDef.getActId())) {
                        return;
                    }
                    OrgServicePointActDef.saveSafelyByWhere(actDef);
                    String id = actDef.getActId();
                    out = id;
                } else {
                    // On failure the same payload variable carries the ds text.
                    out = JsonUtil.getString(responseData, "ds");
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_SERVICE_POINT_ACTION_API, code, out);
            }
        });
    }


    /**
     * Edits a service point and its phone numbers. Only the code is posted and nothing is stored
     * locally.
     */
    public static void editServicePoint(String myUid, OrgServicePointDef orgServicePointDef, List<String> phoneNums) {
        ApiRequests.editServicePoint(myUid, orgServicePointDef, phoneNums, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("editServicePointApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_EDIT_SERVICE_POINT_API, code);
            }
        });
    }

    /**
     * 验证密码
     */
    public static void validatePassword(String uid, String password) {
        // Both uid and password must be non-empty; otherwise code 1 is posted and no request is
        // made.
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
                // The event carries only the code, so listeners decide pass or fail from it alone.
                WbEvent.postCode(WbEvent.ActionType.WB_VALIDATE_PASSWORD_API, code);
            }
        });
    }

    /**
     * 不可见设置
     */
    public static void setInvisibleInOrg(String uid, String oid, int invisible) {
        // Sets whether the user is visible in the org; invisible is sent as given.
        ApiRequests.setOrgInvisible(uid, oid, invisible, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("setInvisibleInOrgApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(message, "data");

                    // The row to update is chosen by the org_id and my_uid the server returns, not
                    // by the uid and oid passed in, and its fields come from the same data object.
                    String orgId = JsonUtil.getString(dataObj, "org_id");
                    String userId = JsonUtil.getString(dataObj, "my_uid");
                    OrgUserListDefRelational.update(orgId, userId, dataObj);
                }

                // Posted under WB_ORG_USER_STATUS for both outcomes, with the ds text.
                WbEvent.postCodeText(WbEvent.ActionType.WB_ORG_USER_STATUS, code, ds);
            }
        });
    }

    /**
     * 取分部消息
     */
    public static void getOrgMsgListByPage(String uid, final String oid, int page, final int pageSize) {
        // Fetches one page of org chat history. The reply is used to refresh the local copy of
        // that page; listeners then read the database, since the event carries only a code.
        ApiRequests.getOrgMsgListByPage(uid, oid, page, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("getOrgMsgListByPageApi >>> responseData = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");
                    // Page size, page index, message count and the time range are all taken from
                    // the server's answer, and the comparisons below use these values rather than
                    // the requested page and pageSize.
                    int serverPageSize = JsonUtil.getInt(dataObject, "page_size");
                    int serverPage = JsonUtil.getInt(dataObject, "page_index");
                    int msgCount = JsonUtil.getInt(dataObject, "msg_count");
                    long firstMsgTime = JsonUtil.getLong(dataObject, "begin_time");
                    long lastMsgTime = JsonUtil.getLong(dataObject, "end_time");

                    // 第一页的数据先判断一下是否要更新PageInfo
                    if (serverPage == 0) {
                        // Only page 0 writes the org's page info, keyed by the ORG page type and
                        // built from the server's count and times.
                        MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(oid, MsgPageInfoDef.PageType.ORG.ordinal()
                                , msgCount, firstMsgTime, lastMsgTime);

                        MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

                    }

                    JSONArray msgListObj = JsonUtil.getJsonArray(dataObject, "msg_list");
                    List<OrgChatHistoryListDef> msgDefs = OrgChatHistoryListDef.parseArray(msgListObj);
                    // 检查该页数据是否为空,如果是空，返回错误码3
                    if (null == msgDefs || msgDefs.size() <= 0) {
                        // Returning here skips the final post, so an empty page produces only the
                        // code 3 event and no code 200 event.
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_HISTORY_MSG, 3);
                        return;
                    }

                    int pageIndex = serverPage;

                    // 检查该页数据是否和本地的一样
                    int offset = pageIndex * serverPageSize;

                    int limit = serverPageSize;

                    // The local window uses the server's page_index and page_size: page_index 2
                    // with page_size 20 reads offset 40 and limit 20.
                    List<OrgChatHistoryListDef> historyDefs = OrgChatHistoryListDef.getHistoryDefsByPage(oid, offset, limit);

                    long dbFirstMsgTime = 0L;
                    long dbLastMsgTime = 0L;
                    int dbMsgCount = 0;

                    boolean needUpdate = true;
                    if (historyDefs != null && historyDefs.size() > 0) {
                        // The local list is read as newest first: its last entry gives the
                        // earliest time and its first entry the latest, to compare with begin_time
                        // and end_time.
                        dbFirstMsgTime = historyDefs.get(historyDefs.size() - 1).getMsgTime();
                        dbLastMsgTime = historyDefs.get(0).getMsgTime();
                        dbMsgCount = historyDefs.size();
                        Timber.i("getOrgMsgListByPageApi >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s"
                                , dbFirstMsgTime, dbLastMsgTime, dbMsgCount);
                    } else {
                        // With no local rows the flag drops to false, which leads to the server
                        // page being written below.
                        needUpdate = false;
                    }

                    // A difference in earliest time, latest time or count also clears the flag;
                    // only an exact match on all three leaves the stored page as it is.
                    if (firstMsgTime != dbFirstMsgTime
                            || lastMsgTime != dbLastMsgTime
                            || msgCount != dbMsgCount) {
                        needUpdate = false;
                    }

                    // 刷新当页数据
                    if (!needUpdate) {
                        // The local rows of this window are deleted and the parsed server messages
                        // saved in their place.
                        OrgChatHistoryListDef.deleteDefs(historyDefs);
                        OrgChatHistoryListDef.saveDefs(msgDefs);
                    }
                }

                // Reached for both success and failure codes, carrying the server code to the
                // history view.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_HISTORY_MSG, code);
            }
        });
    }

    /**
     * 区分类型获取交易列表
     */
    public static void getUserTradeListBySeq(String uid, String oid, int page, int pageSize, final String type) {
        // Lists a user's trades in an org, page by page, filtered by type. An empty uid or oid
        // posts code 1 without a request.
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
                    // data is an array here, one element per trade.
                    JSONArray dataArray = JsonUtil.getJsonArray(responseData, "data");

                    List<TradeListDef> tradeListDefs = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
                        TradeListDef tradeListDef = TradeListDef.parseObject(jsonObject);
                        if (tradeListDef == null) {
                            // An element that does not parse still adds an empty TradeListDef, so
                            // the list length matches the array length.
                            tradeListDef = new TradeListDef();
                        }
                        tradeListDefs.add(tradeListDef);

                        // Only the InvoiceOrder type stores the nested order_detail: the invoice
                        // is saved keyed by the trade's order id, and each order in order_list is
                        // saved with the invoice id, linking the invoice to the trades it covers.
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

                    // Success posts the trade list; failure posts the ds String under the same
                    // action.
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
        // Forwards to uploadRes with api2 as the endpoint name; id becomes the file name and resId
        // the content argument, so the result events are the same as a direct uploadRes call.
        uploadRes("api2", uid, tag, resType, pos, id, resId, path, type, values);
    }

    /**
     * 申请群二维码
     */
    public static void setOrgQRCode(String uid, String orgId, long eTime) {
        // Requests a new org QR code valid until eTime. On 200 the parsed QRCodeDef is the
        // payload; on failure it stays null alongside the ds text.
        ApiRequests.genOrgQrCode(uid, orgId, eTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("setOrgQRCodeApi message = %s", message);

                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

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
        // Reports how far the user watched a video (hash) and its full length. On 200 the data
        // object is fetched but not used, so the event carries only the code.
        Timber.i("uploadLastWatchVideoTime myuid = %s, noticeId = %s ,lastTime =%s,maxTime=%s"
                ,uid,hash,lastTime,timeLength);
        ApiRequests.uploadLastWatchVideoTime(uid, hash, lastTime, timeLength, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("uploadLastWatchVideoTime >>> responseData = %s", message);
                int code = JsonUtil.getInt(message, "code");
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

        // The random UUID ties together the chat row, the saved position and the request, so a
        // failed reply can find the row by guid.
        String uuid = UUID.randomUUID().toString();

        // getNextChatMsgTime places the new row after the org's last stored message, even when the
        // device clock is behind it.
        final OrgChatHistoryListDef history = OrgChatHistoryListDef.newPosInstance(oid, uid, uuid, getNextChatMsgTime(oid));

        // The row is saved and announced with code 200 before the request goes out, so the message
        // shows at once and only its sent state can change later.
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

                // Reply handling moves to the thread pool, so the database update does not run on
                // the thread that delivered the callback.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");

                        // Success needs no further step; the row saved before sending stays as it
                        // is.
                        if (200 == code) {
                            return;
                        }
                        // On failure the stored row is updated by guid with the position-message
                        // type code and 0, the same history object is flagged unsent, and it is
                        // re-posted with the failure code and ds under the same action so the UI
                        // can redraw that entry.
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
    public static void getModifyUserMobileCode(String uid, String mobile, String password) {
        // All three of uid, password and mobile must be non-empty; otherwise code 1 is posted and
        // no verification code is requested.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(password) || TextUtils.isEmpty(mobile)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MODIFY_USER_MOBILE_CODE_API, 1);
            Timber.i("getModifyUserMobileCodeApi return.");
            return;
        }
        ApiRequests.getModifyUserMobileCode(uid, mobile, password, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getModifyUserMobileCodeApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                // The ds text is the payload on every code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_MODIFY_USER_MOBILE_CODE_API, code, ds);
            }
        });
    }

    /**
     * 获取周边热门标签
     */
    public static void getNearHotTags(String myUid, String searchValue, String action, float zoom, int pageIndex, LatLng myPoint, LatLng anchorPoint, List<PosDef> poses) {

        // A negative page index is refused locally with code 1. Zero is still sent to the server.
        if (TextUtils.isEmpty(myUid) || pageIndex < 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NEAR_HOT_TAGS_API, 1);
            Timber.i("getNearHotTagsApi return");
            return;
        }

        // The whole reply is posted as a JSON string, so the listener parses the tags itself.
        ApiRequests.getNearHotTags(myUid, searchValue, action, zoom, pageIndex, myPoint, anchorPoint, poses, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNearHotTagsApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NEAR_HOT_TAGS_API, code, responseData.toString());
            }
        });

    }

    /**
     * 搜索服务点
     */
    public static void searchMapServicesCollection(String myUid, String searchValue, String action, float zoom, int pageIndex, LatLng myPoint, LatLng anchorPoint, List<PosDef> poses, String provinceName, String areaName, String syncTag) {
        // Searches service collections on the map with the same position arguments as the hot tags
        // call plus province, area and syncTag. Nothing is checked locally and the reply is posted
        // whole as a string.
        ApiRequests.searchMapServicesCollection(myUid, searchValue, action, zoom, pageIndex, myPoint, anchorPoint, poses, provinceName, areaName, syncTag, new JsonCallback() {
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

        // Searches an org's notices by keyword, one page at a time.
        ApiRequests.searchOrgNotice(uid, oid, keyword, page, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("searchOrgNoticeApi >>> message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");
                List<OrgNoticeBoardListDef1> noticeBoardListDef1s = null;

                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");
                    // On 200 the notices array inside data is parsed and posted with the ds text;
                    // failure posts only code and ds, with no list.
                    noticeBoardListDef1s = OrgNoticeBoardListDef1.parseArray(JsonUtil.getJsonArray(dataObject, "notices"));

                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEARCH_ORG_NOTICE_API, code, ds, noticeBoardListDef1s);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SEARCH_ORG_NOTICE_API, code, ds);
                }
            }
        });

    }


    /**
     * Requests a QR code for a notice (hash) of type nType valid until eTime. The payload is the
     * parsed QRCodeDef on 200 and null otherwise.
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
    public static void submitFeedback(String uid, String orgId, String orgName, int orgUserLevel, String content) {
        // Feedback with no content is refused locally with code 1. An empty org name or org id
        // is still sent.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(content)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SUBMIT_FEEDBACK_API, 1);
            Timber.i("submitFeedbackApi return.");
            return;
        }
        // The org id, name and the user's level go along with the content. ds is the payload on
        // every code.
        ApiRequests.submitFeedback(uid, orgId, orgName, orgUserLevel, content, new JsonCallback() {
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
     * @param fileName 文件名
     * @param content 文件内容或校验值
     * @param path 本地资源路径
     * @param type 上传类型，用于区分结果事件
     */
    public static void uploadRes(String apiName, String myUid, final String tag, int resType, final String pos, String fileName, String content, final String path, final String type, ContentValues values) {
        // Posts to the endpoint named by apiName, which lets requestApi, requestWithValues and
        // direct calls share this reply handling.
        ApiRequests.uploadResource(apiName, myUid, tag, resType, pos, fileName, content, values, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadResApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    try {
                        // The local path, type and tag are added to the server's data so listeners
                        // can match the upload result to the file they sent. A JSON put failure is
                        // only printed and the post still happens.
                        data.put("path", path);
                        data.put("type", type);
                        data.put("tag", tag);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    // For notice attachments (pos noticeFile or noticeCommentsFile) the server's
                    // o_url is recorded with the local path in FileCacheIdDef.
                    if (TextUtils.equals("noticeFile", pos) || TextUtils.equals("noticeCommentsFile", pos)) {
                        FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(JsonUtil.getString(data, "o_url"), path));
                    }
                    // 需要区分上传结果事件以免混淆
                    WbEvent.ActionType actionType = WbEvent.ActionType.WB_UPLOAD_RES_API;
                    // type is tested by substring in this order, so a type containing both "point"
                    // and "act" goes to the point action. contains is called on type, so it must
                    // not be null.
                    if (type.contains("point")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_POINT;
                    } else if (type.contains("act")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_ACT;
                    }
                    WbEvent.postCodePayload(actionType, code, data);
                } else {
                    WbEvent.ActionType actionType = WbEvent.ActionType.WB_UPLOAD_RES_API;
                    // On failure the payload defaults to the local path; point and act uploads get
                    // the tag instead.
                    Object object = path;
                    if (type.contains("point")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_POINT;
                        object = tag;
                    } else if (type.contains("act")) {
                        actionType = WbEvent.ActionType.WB_UPLOAD_RES_API_ACT;
                        object = tag;
                    } else if (type.contains("file")) {
                        // A type containing "file", and neither "point" nor "act", gets a JSON
                        // object with tag, path and type under the plain upload action, then
                        // returns before the generic post below.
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
        // Asks the SMS cost of a send described by target, sender and receivers. Same keys as the
        // notice deduct query without sms_content; the ds text rides along on every code.
        ApiRequests.getSmsDeductInfo(uid, targetType, targetId, sendType, sendSmsType, oid, sendSmsContent, accurateSend, receiveUserList, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("getSmsDeductInfoApi >>> message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");
                // Empty on failure, never null.
                ContentValues contentValues = new ContentValues();
                if (200 == code) {
                    JSONObject dataObject = JsonUtil.getJsonObject(message, "data");
                    String orderId = JsonUtil.getString(dataObject, "_id");
                    JSONObject orderDetial = JsonUtil.getJsonObject(dataObject, "order_detail");
                    String userCount = JsonUtil.getString(orderDetial, "user_count");
                    String smsNumCost = JsonUtil.getString(orderDetial, "consumption_quantity");
                    String moneyCost = JsonUtil.getString(orderDetial, "total_price");
                    boolean isHaveAllMoney = JsonUtil.getInt(orderDetial, "is_charge") == 0 ? false : true;
                    contentValues.put("receive_sms_user_count", userCount);
                    contentValues.put("send_sms_count", smsNumCost);
                    contentValues.put("deduct_money", moneyCost);
                    contentValues.put("order_id", orderId);
                    contentValues.put("is_charge", isHaveAllMoney);
                }
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SMS_DEDUCT_INFO_API, code, ds, contentValues);
            }
        });
    }

    /**
     * uid and noticeId are required. An empty lastCommentId is still sent to the server.
     */
    public static void getNoticeCommentsByReflush(String uid, String noticeId, String lastCommentId, int type, boolean isVideo) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API, 1);
            Timber.i("getNoticeCommentsByReflushApi return.");
            return;
        }
        // type and isVideo go through unchecked; the reply is posted as a JSON string under the
        // refresh action.
        ApiRequests.getOrgNoticeCommentsByReflush(uid, noticeId, lastCommentId, type, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeCommentsByReflushApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API, code, responseData.toString());
            }
        });
    }

    public static void getNoticeShorthands(String uid, String orgId, String noticeId, long ct, String type, String sliceInfo) {
        // uid and noticeId are required. Empty values are answered locally with code 1.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SHORTHANDS_API, 1);
            Timber.i("getNoticeShorthandsApi return.");
            return;
        }

        // ct, type and sliceInfo pass through unchecked; the whole reply is posted as a string for
        // the listener to parse.
        ApiRequests.getOrgNoticeShorthands(uid, orgId, noticeId, ct, type, sliceInfo, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeShorthandsApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SHORTHANDS_API, code, responseData.toString());
            }
        });
    }

    /**
     * 生成视频二维码API
     */
    public static void genVideoQRCode(String uid, String orgId, String videoId, long clientTime, boolean isNeedInfo) {
        // Requests a QR code for a video; isNeedInfo is sent as given. On 200 the QRCodeDef is the
        // payload, otherwise null with the ds text.
        ApiRequests.requestVideoQrCode(uid, orgId, videoId, clientTime, isNeedInfo, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("genVideoQRCodeApi message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String ds = JsonUtil.getString(message, "ds");

                QRCodeDef retData=null;
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(message, "data");
                    retData = QRCodeDef.parse(data);
                }
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GEN_VIDEO_QR_CODE_API, code, ds, retData);
            }
        });
    }


    /**
     * 响应服务通知的分享，发送至通知的组织中
     */
    public static void sendOrgStandardShare(String msgClientTag, String myUid,String orgId, SchemeCardDef schemeCardDef) {
        // Shares a scheme card into an org. No local chat row is written for it, and success posts
        // nothing; only a failure posts code and ds under the share-card action.
        ApiRequests.sendOrgStandardShare(msgClientTag, myUid, orgId, schemeCardDef, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgStandardShareApi >>> responseData = %s", responseData);
                // The reply is read on the thread pool, like the other chat sends.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (200 == code) {

                            return;
                        } else {
                            WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ORG_SHARE_CARD_API, code, dsStr);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送组织媒体分享
     */

    public static void sendOrgShareMedia(String uid, String orgId,String shareMediaId, SimpleUserInfoDef userInfoDef) {
        // Shares media into an org chat; the fourth request argument is sent as an empty string.
        ApiRequests.sendOrgShareMedia(uid, orgId, shareMediaId, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgShareMediaApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (200 == code) {

                            return;
                        } else {
                            // On failure the userInfoDef passed in comes back as the payload, so
                            // the listener receives the user the call was made with.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_SHARE_MEDIA_API, code, dsStr, userInfoDef);
                        }
                    }
                });
            }
        });
    }


    /*
     * 导出服务通知报名用户到Excel
     */
    public static void exportOrgNoticeSignupUsersToExcelApi(String myUid, String signupId, String signupTitle, ConnectionCallback connectionCallback) {
        // Exports signup users to a spreadsheet. connectionCallback is handed to the request layer
        // along with the JSON callback.
        ApiRequests.exportOrgNoticeSignupUsersToExcel(myUid, signupId, signupTitle, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("exportOrgNoticeSignupUsersToExcelApi >>> responseData = %s", responseData);
                int iCode = JsonUtil.getInt(responseData, "code");

                if (200 == iCode) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(responseData, "data");
                    String file_name = JsonUtil.getString(jsonObject, "file_name");
                    // The sheet arrives as the string signup_users_excel and is posted with
                    // file_name under the keys file_name and buffer, the same keys the other
                    // export methods use.
                    String buffer = JsonUtil.getString(jsonObject, "signup_users_excel");

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("file_name", file_name);
                    contentValues.put("buffer", buffer);

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API, iCode,contentValues);
                    return;
                }
                // Non-200 replies post only the code.
                WbEvent.postCode(WbEvent.ActionType.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API, iCode);
            }

        }, connectionCallback);
    }

    /**
     * 解除组织关系短信验证
     */
    public static void removeOrgRelationshipSmsValidate(String uid, String orgId, String relId, String validateCode) {
        // Removes a relationship with a lower org after SMS validation with validateCode.
        ApiRequests.removeLowerOrganizationsRelationship(uid, orgId, relId, validateCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeOrgRelationshipSmsValidateApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String dsStr = JsonUtil.getString(responseData, "ds");

                if (200 == code) {

                    // Success posts code and ds; failure adds an empty string payload, so the two
                    // outcomes differ in event shape.
                    WbEvent.postCodeText(WbEvent.ActionType.WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI, code, dsStr);

                } else {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI, code, dsStr, "");
                }


            }
        });
    }

    /**
     * 关闭或开启服务通知二维码
     */
    public static void setNoticeQRCodeOpenClose(String flag, String myUid, String orgId, String noticeId, int msgType, int qrCodeOpenClose) {
        // The flag argument is not sent; it is only echoed as the event param so the listener can
        // match the reply.
        ApiRequests.setNoticeQrCodeOpenClose(myUid, orgId, noticeId, msgType, qrCodeOpenClose, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("setNoticeQRCodeOpenCloseApi message = %s", message);
                int code = JsonUtil.getInt(message, "code");
                String dsStr = JsonUtil.getString(message, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(message, "data");
                    // On 200 the stored switch value is posted as an int; failure posts the ds
                    // String in the same slot.
                    int int_ret = JsonUtil.getInt(data, "qr_code_open_close");
                    WbEvent.postCodeParamPayload(WbEvent.ActionType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, flag, int_ret);
                    return;
                }
                WbEvent.postCodeParamPayload(WbEvent.ActionType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API, code, flag, dsStr);
            }
        });
    }

    /**
     * 从聊天室发送组织文件
     */
    public static void sendOrgFile(String uid, String orgId, String localFilePath, String fileData,
                                   long fileSize, String desc, String descColor, ConnectionCallback callback) {
        Timber.i("sendOrgFileApi >>> filePath = %s", localFilePath);

        // An empty path returns silently, with no event and no row.
        if (TextUtils.isEmpty(localFilePath)) return;

        final String msgId = UUID.randomUUID().toString();
        String fileName = FileUtil.getFileName(localFilePath);

        // --------- 先本地处理 -------------
        final OrgChatHistoryListDef defF = OrgChatHistoryListDef.newFileDef(uid, orgId, msgId, localFilePath, fileName, fileSize, desc, descColor, getNextChatMsgTime(orgId));
        // The file row is saved with the local path and a random guid, and posted with code 200
        // before the upload begins.
        OrgChatHistoryListDef.save(defF);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_FILE_ORGID, 200, defF);

        // ---------- 在后台执行发送请求 -----------
        long curTimestamp = System.currentTimeMillis();
        // fileData is the content prepared by the caller; the same current timestamp fills two
        // time slots of the request.
        ApiRequests.sendFileByOrgId(uid, orgId, fileData, fileName, fileSize, desc, descColor,
                curTimestamp, curTimestamp, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgFileApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (code == 200) {
                            // ---------- 成功处理 -----------
                            OrgChatHistoryListDef defRet = OrgChatHistoryListDef.parseObject(JsonUtil.getJsonObject(responseData, "data"));
                            // A 200 reply whose data lacks a message id returns without caching
                            // anything.
                            if (defRet == null || TextUtils.isEmpty(defRet.getMsgId())) return;

                            // 缓存文件和URL到本地数据库中
                            FileCacheIdDef fileCache = FileCacheIdDef.newDefWithUrl(defRet.getHttpFileUrl(), defF.getLocalFilePath());
                            // The server's file URL is recorded against the local path; the chat
                            // row itself is not changed on success.
                            FileCacheIdDef.saveDB(fileCache);

                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defF.getMsgGuid(), MessageHub.MessageType.MSG_ORG_FILE.getCode(), 0);
                            // On failure the row is updated by guid with the org file type code
                            // and 0, flagged unsent, and re-posted with the failure code and ds.
                            defF.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_FILE_ORGID, code, dsStr, defF);
                        }

                    }
                });

            }
        }, callback);
    }

    /**
     * 发送名片
     */
    public static void sendOrgCard(String myUid, String orgId,String cardId, String cardType, SimpleUserInfoDef userInfoDef) {

        // Sends a card of cardType into an org chat, with an empty string in the fifth request
        // slot. Success posts nothing; failure returns the passed userInfoDef as the payload.
        ApiRequests.sendOrgCard(myUid, orgId, cardId, cardType, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgCardApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        if (200 == code) {

                            return;
                        } else {
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_CARD_API, code, dsStr, userInfoDef);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送组织视频
     */
    public static void sendOrgVideo(String uid, String orgId, String videoUrl, String desc, String descColor) {
        // Builds, saves and posts a video row before sending. The request carries an empty string,
        // 0L and 0 in three slots along with the URL, description and color.
        Timber.i("sendOrgVideoApi >>> videoUrl = %s", videoUrl);
        final String msgId = UUID.randomUUID().toString();

        // ---------- 先本地处理 -----------
        final OrgChatHistoryListDef defV = OrgChatHistoryListDef.newVideoDef(uid, orgId, msgId, videoUrl, desc, descColor, getNextChatMsgTime(orgId));
        OrgChatHistoryListDef.save(defV);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_ORGID, 200, defV);

        // ---------- 在后台执行发送请求 -----------
        long curTimestamp = System.currentTimeMillis();
        ApiRequests.sendVideoByOrgId(uid, orgId, videoUrl, "", 0L, 0, curTimestamp, curTimestamp,
                desc, descColor, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgVideoApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        // Success leaves the saved row untouched; failure updates it by guid with
                        // the org video type code and 0 and re-posts it.
                        if (code == 200) {
                            // ---------- 成功处理 -----------
                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defV.getMsgGuid(), MessageHub.MessageType.MSG_ORG_VIDEO.getCode(), 0);
                            defV.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_ORGID, code, dsStr, defV);
                        }

                    }
                });

            }
        });
    }

    /**
     * 发送组织语音
     */
    public static void sendOrgVoice(String uid, String orgId, String filePath, String desc, String descColor, int length) {
        Timber.i("sendOrgVoiceApi >>> filePath = %s", filePath);

        // An empty path returns silently before any row is created.
        if (TextUtils.isEmpty(filePath)) return;

        final String msgId = UUID.randomUUID().toString();
        final OrgChatHistoryListDef defA = OrgChatHistoryListDef.newVoiceDef(uid, orgId, msgId, filePath, FileUtils.getFileNameOfPath(filePath),
                desc, descColor, length, getNextChatMsgTime(orgId));
        // ---------- 先本地处理 -----------
        OrgChatHistoryListDef.save(defA);
        // The voice row is saved and posted with code 200 before the file is read and sent.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_SOUND_BY_ORGID, 200, defA);

        // ---------- 在后台执行发送请求 -----------
        String fileSound="";
        int soundFileSize=0;
        FileInputStream fi=null;
        File f = new File(filePath);
        try
        {
            //进行转码
            fi = new FileInputStream(f);
            // The whole file is read into one buffer sized by File.length and Base64-encoded.
            // soundFileSize is the byte count read returned, which is what the request reports as
            // the file size.
            byte[] buffer=new byte[(int) f.length()];
            soundFileSize = fi.read(buffer);
            fileSound= Base64.encodeToString(buffer, Base64.DEFAULT);
            fi.close();
        }
        catch (Exception e)
        {
            // An exception is printed and the request still goes out with whatever values had been
            // set by then.
            ThrowableExtension.printStackTrace(e);
        }

        String fileName = FileUtil.getFileName(filePath);
        long curTimestamp = System.currentTimeMillis();
        ApiRequests.sendSoundByOrgId(uid, orgId, fileSound, fileName, soundFileSize, length, curTimestamp, curTimestamp,
                desc, descColor, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgVoiceApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        // Success keeps the saved row; failure updates it by guid with the org
                        // audio type code and 0, flags it unsent, and re-posts it.
                        if (code == 200) {
                            // ---------- 成功处理 -----------

                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defA.getMsgGuid(), MessageHub.MessageType.MSG_ORG_AUDIO.getCode(), 0);
                            defA.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_SOUND_BY_ORGID, code, dsStr, defA);
                        }

                    }
                });

            }
        });
    }

    /**
     * 上传组织所有服务点位置
     */
    public static void uploadOrgAllServicePointsPos(String myUid, String orgId,String cityId, String cityName, String address, long time, double latitude, double longitude) {
        // Uploads one position for all of an org's service points. Both branches below post the
        // same code-only event.
        ApiRequests.uploadOrgAllServicePointsPos(myUid, orgId, cityId, cityName, address, time, latitude, longitude, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadOrgAllServicePointsPosApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API, code);

                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API, code);
                }
            }
        });
    }

    /**
     * 发送组织图片消息
     */
    public static void sendOrgPic(String uid, String orgId, String filePath, String desc, String descColor, long fileSize, String fileName, String bufferStr) {
        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", filePath, fileSize, fileName, bufferStr.length());

        // An empty path returns without any row or event.
        if (TextUtils.isEmpty(filePath)) return;

        String msgId = UUID.randomUUID().toString();
        final OrgChatHistoryListDef defP = OrgChatHistoryListDef.newPicDef(uid, orgId, msgId, filePath, desc, descColor, getNextChatMsgTime(orgId));

        // ---------- 先本地处理 -----------
        OrgChatHistoryListDef.save(defP);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_PIC_BY_ORGID, 200, defP);

        // ---------- 在后台执行发送请求 -----------
        final long curTimestamp = System.currentTimeMillis();

        // bufferStr is picture content already encoded by the caller; this method does not read
        // the file at filePath, which only goes into the local row.
        ApiRequests.sendPicByOrgId(uid, orgId, bufferStr, fileName, fileSize, desc, descColor, curTimestamp, curTimestamp, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendOrgPicApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String dsStr = JsonUtil.getString(responseData, "ds");

                        // Failure updates the row by guid with the org picture type code and 0,
                        // flags it unsent and re-posts it; success leaves it.
                        if (code == 200) {
                            // ---------- 成功处理 -----------

                        } else {
                            // ---------- 失败处理 -----------
                            OrgChatHistoryListDef.update(defP.getMsgGuid(), MessageHub.MessageType.MSG_ORG_PICTURE.getCode(), 0);
                            defP.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_PIC_BY_ORGID, code, dsStr, defP);
                        }

                    }
                });

            }
        });
    }

    /**
     * 请求视频直播打赏扣费信息
     */
    public static void getGiveGlowerByVideoLiveDeductInfo(String orgId, String uid, String videoId, String liveId, String channelId, String payUid, int flowerCount, boolean isFreePassword,
                                                          int tolalTimes, String remarkOne, String remarkTwo, boolean isNeedTotalCost) {

        // Refuses an empty org or video id, or a non-positive tolalTimes, with code 1; e.g.
        // tolalTimes 0 never reaches the server. The payer and live ids are not checked.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(videoId) || tolalTimes <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API, 1);
            Timber.i("getGiveGlowerByVideoLiveDeductInfoApi return.");
            return;
        }

        ApiRequests.getGiveFlowerByVideoLiveDeductInfo(orgId, uid, videoId, liveId, channelId, payUid, flowerCount, isFreePassword,
                tolalTimes, remarkOne, remarkTwo, isNeedTotalCost, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getGiveGlowerByVideoLiveDeductInfoApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                // The whole reply is posted as a JSON string for the listener to parse.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API, code, responseData.toString());

            }
        });

    }

    /**
     * Uploads an org's location. On 200 the city, address and coordinates are written to the org
     * row and also posted as the payload.
     */
    public static void uploadOrgPos(String uid, String orgId, String orgName, String cityId, String cityName, String address, String addressTitle, double latitude, double longitude) {

        ApiRequests.uploadOrgPos(uid, orgId, orgName, cityId, cityName, address, addressTitle, latitude, longitude, new JsonCallback() {
            @Override
            public void onResult(JSONObject message) {
                Timber.i("uploadOrgPosApi >>> responseData = %s", message);
                int code = JsonUtil.getInt(message, "code");

                // Empty on failure; orgName and addressTitle are sent but never stored.
                ContentValues values = new ContentValues();
                if (200 == code) {
                    values.put("cityId", cityId);
                    values.put("cityName", cityName);
                    values.put("address", address);
                    values.put("latitude", latitude);
                    values.put("longitude", longitude);

                    OrgListDef.updateContentValues(orgId,values);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_ORG_POS_API, code, values);
            }

        });
    }


    /**
     * 上报发送文本类型服务通知简写
     *
     * @param myUid       访问者uid
     * @param orgId       组织id
     * @param noticeId    服务通知id
     * @param text        文本
     * @param textColor   文本颜色
     * @param orgName     组织名称
     * @param nickName    昵称
     * @param orgRemark   组织备注
     * @param orgUserLevel 组织用户级别
     */
    public static void sendNoticeTextShorthand(String myUid, String orgId, String noticeId, String text,
                                               String textColor, String orgName, String nickName,
                                               String orgRemark, int orgUserLevel) {
        // Without my uid or a notice id no request is made, and code 1 reports the rejection.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_TEXT_SHORTHAND_API, 1);
            Timber.i("sendNoticeTextShorthandApi return.");
            return;
        }

        // Only the code comes back to the listener; the shorthand list is not changed locally.
        ApiRequests.publishOrgNoticeTextShorthand(myUid, orgId, noticeId, text, textColor, orgName, nickName, orgRemark, orgUserLevel, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendNoticeTextShorthandApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_TEXT_SHORTHAND_API, code);

            }
        });

    }

    /**
     * 上报发送图文类型服务通知简写
     *
     * @param myUid        访问者id
     * @param orgId        组织id
     * @param noticeId     服务通知id
     * @param msgContent   图片数据(base64)
     * @param fileName     文件名
     * @param description  描述
     * @param color        描述颜色
     * @param orgName      组织名称
     * @param nickName     昵称
     * @param orgRemark    组织备注
     * @param orgUserLevel 组织用户级别
     */
    public static void sendNoticePicShorthand(String myUid, String orgId, String noticeId, String msgContent,
                                              String fileName, String description, String color, String orgName,
                                              String nickName, String orgRemark, int orgUserLevel) {
        // Same rule as the text shorthand: myUid and noticeId must be non-empty, or code 1 is
        // posted.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_PIC_SHORTHAND_API, 1);
            Timber.i("sendNoticePicShorthandApi return.");
            return;
        }

        ApiRequests.publishOrgNoticePicShorthand(myUid, orgId, noticeId, msgContent, fileName, description, color, orgName, nickName, orgRemark, orgUserLevel, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("sendNoticePicShorthandApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_NOTICE_PIC_SHORTHAND_API, code);

            }
        });
    }

    //企业钱包api

    public static void applyInvoiceByOrgWallet(String uid, String orgId, String invoiceTitle, String invoiceTitleType, String invoiceTerminalCode, String regAddr, String regPhone, String regBank, String regBankCard, String invoiceStatus, List<String> orderIds) {
        // Applies for an invoice on an org wallet for the listed orders. On 200 the trade parsed
        // from data is the payload and its invoice and orders are stored; on failure ds is the
        // payload.
        ApiRequests.applyInvoice(uid, orgId, invoiceTitle, invoiceTitleType, invoiceTerminalCode, regAddr, regPhone, regBank, regBankCard, invoiceStatus, orderIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyInvoiceByOrgWalletApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object retObj = null;
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");

                    JSONObject orderObj = JsonUtil.getJsonObject(data, "order_detail");
                    JSONArray record = JsonUtil.getJsonArray(orderObj, "order_list");

                    TradeListDef commodityDef = null;

                    commodityDef = TradeListDef.parseObject(data);
                    if (commodityDef == null) {
                        commodityDef = new TradeListDef();
                    }
                    retObj = commodityDef;

                    // The invoice is keyed by the trade's order id, and each order in order_list
                    // is saved with the invoice id, linking the invoice to the orders it covers.
                    WalletInvoiceDef walletInvoiceDef = WalletInvoiceDef.parseObject(orderObj, commodityDef.getOrderId());
                    WalletInvoiceDef.saveSafelyByWhere(walletInvoiceDef);

                    List<TradeListDef> tradeListDefs = TradeListDef.parseArray(record, walletInvoiceDef.getInvoiceId());
                    if (tradeListDefs != null && tradeListDefs.size() > 0) {
                        for (TradeListDef tradeListDef : tradeListDefs) {
                            TradeListDef.saveSafelyByWhere(tradeListDef);
                        }
                    }

                } else {
                    retObj = JsonUtil.getString(responseData, "ds");
                }
                WbEvent.postCodePayload(WbEvent.ActionType.WB_APPLY_INVOICE_BY_ORG_WALLET_API, code, retObj);
            }
        });
    }

// Static API helpers: each sends a request and posts the server's answer as an event.
    public static void applyInvoiceByUserWallet(String token, String orgId, String uid, String
            invoiceGiveId, String invoiceHeader, String invoiceNumber, String invoiceToEmail,
                                                String invoiceToPerson, String invoiceToAddr, List<String> orderIdList) {
        // Same parsing and storage as the org-wallet invoice apply, but authenticated by token and
        // for a user wallet; the parameter named ds holds the whole reply.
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
                            TradeListDef trade = TradeListDef.parseObject(data);
                            if (null == trade) {
                                trade = new TradeListDef();
                            }
                            obj = trade;
                            WalletInvoiceDef def = WalletInvoiceDef.parseObject(orderDetailObj,
                                    trade.getOrderId());
                            WalletInvoiceDef.saveSafelyByWhere(def);

                            List<TradeListDef> tradeList = TradeListDef.parseArray(orderList,
                                    def.getInvoiceId());

                            if (null != tradeList && tradeList.size() > 0) {
                                for (TradeListDef tradeListDef : tradeList) {
                                    TradeListDef.saveSafelyByWhere(tradeListDef);
                                }
                            }
                        } else {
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
     * Posts code 1 without sending a request when myUid or noticeId is empty. Otherwise it posts only
     * the "cmcc_url" value from the response.
     */
    public static void getVideoNoticeCmccUrl(String myUid, String noticeId, String orgId,
                                             String orgName, String orgRemark, boolean isVideo) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_VIDEO_NOTICE_CMCC_URL_API, 1);
            Timber.i("getVideoNoticeCmccUrlApi return.");
            return;
        }

        ApiRequests.getOrgVideoNoticeCmccUrl(myUid, noticeId, orgId, orgName, orgRemark, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject ds) {
                Timber.i("getVideoNoticeCmccUrlApi >>> responseData = %s", ds);

                // The code is not checked, so a failed reply still posts whatever the cmcc_url
                // lookup returns.
                JSONObject data = JsonUtil.getJsonObject(ds, "data");
                String cmcc_url = JsonUtil.getString(data, "cmcc_url");

                WbEvent.postPayload(WbEvent.ActionType.WB_GET_VIDEO_NOTICE_CMCC_URL_API, cmcc_url);

            }
        });
    }

    /**
     * Only an empty myUid is rejected locally, with code 1. The other ids go to the server as
     * given.
     */
    public static void deleteNoticeFlower(String myUid, String fromId, String orgId, String noticeId,
                                             String userName, boolean isDelete, boolean isVideo) {
        if (TextUtils.isEmpty(myUid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_NOTICE_FLOWER_API, 1);
            Timber.i("deleteNoticeFlowerApi return.");
            return;
        }

        ApiRequests.setUserFlowerDelete(myUid, fromId, orgId, noticeId, userName,isDelete, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("deleteNoticeFlowerApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // fromId is the payload for every code, telling the listener which flower entry
                // the reply concerns.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_NOTICE_FLOWER_API, code,fromId);

            }
        });
    }

    /**
     * An empty myUid or signupId, or a null or empty uid list, posts code 1 and sends nothing.
     */
    public static void sendSignupReconfirmMsg(String myUid, String signupId, String orgId, String title,
                                              List<String> uidList, String orgName, String orgRemark,
                                              String content) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(signupId) || null == uidList
                || uidList.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_MSG_API, 1);
            Timber.i("sendSignupReconfirmMsgApi return.");
            return;
        }

        ApiRequests.sendSignupReconfirmMsg(myUid, signupId, orgId, title, uidList, orgName, orgRemark, content, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendSignupReconfirmMsgApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    // data is read but not used; the event carries only the code.
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_MSG_API, code);

            }
        });
    }

    /**
     * Sends the result of a scan jump with its key, type and content; isFirst is passed through.
     */
    public static void scanJump(String myUid, String key, String type, String content, boolean isFirst) {
        ApiRequests.systemJump(myUid, key, type, content, isFirst, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("scanJumpApi message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // On 200 data is read as a string, so the listener gets it as JSON text;
                    // failure posts code and ds only.
                    String dataJson = JsonUtil.getString(responseData, "data");
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SCAN_JUMP_API, code, ds, dataJson);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SCAN_JUMP_API, code, ds);
                }
            }
        });
    }

    /**
     * Token-based overload of the notice SMS cost query. An empty token or orgId posts code 1;
     * otherwise it fills the same keys and posts under the same action as the NoticeParamDef
     * version, so one listener handles both.
     */
    public static void getNoticeSmsDeductInfo(String token, String orgId, String msgTitle,
                                              String msgContent, boolean isSend, int initiatorType, List<Integer> receiverType, boolean isReceiver) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API, 1);
            Timber.i("getNoticeSmsDeductInfoApi return.");
            return;
        }

        ApiRequests.getSmsDeductInfoByNotice(token, orgId, msgTitle, msgContent, isSend, initiatorType,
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
                            boolean isCharge = JsonUtil.getInt(orderDetail, "is_charge") == 0 ? false : true;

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
     * Only myUid and noticeId are checked locally; orgId and the id list go as given.
     */
    public static void removeNoticeShorthands(String myUid, String orgId, String noticeId,
                                              List<String> shorthandIds) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_NOTICE_SHORTHANDS_API, 1);
            Timber.i("removeNoticeShorthandApi return.");
            return;
        }

        ApiRequests.removeOrgNoticeShorthandItems(myUid, orgId, noticeId, shorthandIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeNoticeShorthandApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                // The requested id list is the payload on every code, not anything read from the
                // reply.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_REMOVE_NOTICE_SHORTHANDS_API, code, shorthandIds);
            }
        });
    }

    /**
     * Needs myUid, signupId, orgId and at least one check id. Otherwise it posts code 1 and
     * sends nothing.
     */
    public static void modifySignupReconfirmStatusMany(String myUid, String orgId, String signupId,
                                                       List<String> checkIds, int status) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(signupId) || TextUtils.isEmpty(orgId)
                || null == checkIds || checkIds.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API, 1);
            Timber.i("modifySignupReconfirmStatusManyApi return.");
            return;
        }

        ApiRequests.modifySignupReconfirmStatusMany(myUid, orgId, signupId, checkIds, status, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("modifySignupReconfirmStatusManyApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // Only the code is posted; the stored signup checks are not changed here.
                WbEvent.postCode(WbEvent.ActionType.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API, code);
            }
        });
    }

    /**
     * Unlike the reconfirm message, this one also needs a non-empty orgId to be sent.
     */
    public static void sendSignupReceiptMsg(String myUid, String signupId, String signupTitle,
                                            List<String> toUids, String orgId, String orgName, String orgRemark, String textContent) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(signupId) || null == toUids
                || toUids.size() <= 0 || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECEIPT_MSG_API, 1);
            Timber.i("sendSignupReceiptMsgApi return.");
            return;
        }

        ApiRequests.sendSignupReceiptMsg(myUid, signupId, signupTitle, toUids, orgId, orgName, orgRemark, textContent, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendSignupReceiptMsgApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                }

                // data is fetched on 200 but not used; the event carries only the code.
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECEIPT_MSG_API, code);

            }
        });
    }

    /**
     * Needs token, signupId, orgId and at least one receiver, or posts code 1. The reply fills the
     * same cost keys as the other deduct queries minus sms_content, with an empty ContentValues on
     * failure.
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
     * The scores list is not checked locally; only myUid, scoreId and orgId are.
     */
    public static void noticeDoscoreMany(String myUid, String orgId, String scoreId,
                                         List<ContentValues> scores, boolean isAnonymous, String orgName, String orgRemark) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(scoreId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_DOSCORE_API, 1);
            Timber.i("noticeDoscoreManyApi return.");
            return;
        }

        ApiRequests.sendOrgNoticeDoscoreMany(myUid, orgId, scoreId, scores, isAnonymous, orgName, orgRemark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("noticeDoscoreManyApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // Only the code is posted; the stored scores are not updated here.
                WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_DOSCORE_API, code);
            }
        });
    }

    public static void deleteNoticeComments(String myUid, String orgId, String noticeId,
                                            final List<String> commentIds, boolean isDelete, String deleteUserName, boolean isVideo) {
        // Needs myUid and a non-empty comment list; orgId and noticeId are not checked locally.
        if (TextUtils.isEmpty(myUid) || null == commentIds || commentIds.size() <= 0) {
            WbEvent.postCode(WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API, 1);
            Timber.i("deleteNoticeCommentsApi return.");
            return;
        }

        ApiRequests.setOrgNoticeCommentsDelete(myUid, orgId, noticeId, commentIds, isDelete, deleteUserName, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("deleteNoticeCommentsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String commentId = "";
                // Only the first comment id is posted, so a batch delete reports a single id: ids
                // [c1, c2] post c1.
                if (null != commentIds && commentIds.size() > 0) {
                    commentId = commentIds.get(0);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API, code, commentId);
            }
        });
    }

    /**
     * Needs myUid, orgId and targetUid, or it posts code 1.
     */
    public static void setOrgUserIsAssessor(String myUid, String orgId, String targetUid,
                                            final boolean isAssessor) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(targetUid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_USER_IS_ASSESSOR_API, 1);
            Timber.i("setOrgUserIsAssessorApi return.");
            return;
        }

        ApiRequests.setOrgUserAssessor(myUid, orgId, targetUid, isAssessor, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setOrgUserIsAssessorApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    ContentValues values = new ContentValues();
                    // On 200 the stored member row gets isAssessor as 1 or 0; the requested flag
                    // is the payload for every code.
                    values.put("isAssessor", isAssessor?1:0);
                    OrgUserListDefRelational.updateContentValues(orgId, targetUid, values);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ORG_USER_IS_ASSESSOR_API, code, isAssessor);
            }
        });
    }

    /**
     * Toggles SMS joining for a notice with no local check; the whole reply object is the payload.
     */
    public static void setNoticeSmsJoin(String myUid, String orgId, String noticeId,
                                        final boolean isNewCode, boolean isOpen) {

        ApiRequests.setOrgNoticeSmsJoin(myUid, orgId, noticeId, isNewCode, isOpen, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setNoticeSmsJoinApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_NOTICE_SMS_JOIN_API, code, responseData);

            }
        });
    }

    /**
     * Sends a system notice to the listed users about read statistics; code and ds are posted.
     */
    public static void sendNoticeReadStatisticsSystemNotify(String myUid, String orgId,
                                                            List<String> uids, String textContent) {

        ApiRequests.sendNoticeReadStatisticsNotify(myUid, orgId, uids, textContent, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendNoticeReadStatisticsSystemNotifyApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String retDesc = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API, code, retDesc);
            }
        });
    }

    /**
     * Rejects an empty myUid or service name with code 1. orgId and the category list are not
     * checked.
     */
    public static void createOrgService(String myUid, String orgId, List<String> categoryNames,
                                        String serviceName, String serviceDesc, String topPicUrl, String avatarData, String avatarFileName, int displayType) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(serviceName)) {
            Timber.i("createOrgServiceApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API, 1);
            return;
        }

        ApiRequests.createOrgService(myUid, orgId, categoryNames, serviceName, serviceDesc, topPicUrl, avatarData, avatarFileName, displayType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createOrgServiceApi >>> responseData = %s", responseData);

                String serviceId = "";
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    // On 200 a parsed service is saved and its id posted; if parsing yields null,
                    // the payload stays an empty string with code 200.
                    OrgServiceDef obj = OrgServiceDef.parseObject(data);
                    if (null != obj) {
                        serviceId = obj.getServiceId();
                        OrgServiceDef.saveSafelyByWhere(obj);
                    }

                    WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API, code, serviceId);
                } else {
                    // On failure the same variable carries ds, so the payload's meaning depends on
                    // the code.
                    serviceId = JsonUtil.getString(responseData, "ds");
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_CREATE_ORG_SERVICE_API, code, serviceId);
                }
            }
        });
    }

    /**
     * Deletes several org messages on the server; local rows are not removed here.
     */
    public static void clearOrgManyMsg(String myUid, String orgId, JSONArray arrayId) {

        ApiRequests.realDeleteOrgMsgMany(myUid, orgId, arrayId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("clearOrgManyMsg >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String retDesc = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // On success the whole reply is the payload with the ds text; failure posts
                    // code and ds only.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CLEAR_ORG_MANY_MSG_API, code, retDesc, responseData);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_CLEAR_ORG_MANY_MSG_API, code, retDesc);
                }
            }
        });
    }

    /**
     * Reads a video's QR code; isVideo picks the variant. QRCodeDef on 200, null otherwise.
     */
    public static void getVideoQRCode(String myUid, String noticeId, boolean isVideo) {
        ApiRequests.getVideoQRCode(myUid, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getVideoQRCodeApi message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String retDesc = JsonUtil.getString(responseData, "ds");

                QRCodeDef bean = null;
                if (200 == code) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(responseData, "data");
                    bean = QRCodeDef.parse(jsonObject);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_QR_CODE_API, code, retDesc, bean);
            }
        });
    }

    /**
     * Exports notice comments to a sheet taken from org_notice_comments_excel and posted as
     * file_name and buffer; callback goes to the request layer.
     */
    public static void exportNoticeCommentsToExcel(String myUid, String noticeId, boolean isVideo, ConnectionCallback callback) {

        ApiRequests.exportOrgNoticeCommentsToExcel(myUid, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("exportNoticeCommentsToExcelApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    String fileName = JsonUtil.getString(data, "file_name");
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
     * Needs myUid and orgId, or it posts code 1. On reply the raw response object is the payload
     * for every code.
     */
    public static void setOrgSmsJoin(String myUid, String orgId, final boolean isNewCode, boolean isOpen) {

        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_SMS_JOIN_API, 1);
            Timber.i("setOrgSmsJoinApi return.");
            return;
        }

        ApiRequests.setOrgSmsJoin(myUid, orgId, isNewCode, isOpen, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setOrgSmsJoinApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // No local state changes; the listener reads the new setting from the reply.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ORG_SMS_JOIN_API, code, responseData);

            }
        });
    }

    /* 设置组织用户状态，并同步会话的屏蔽消息设置 */
    public static void setOrgUserStatus(String orgId, final List<String> userIds, final ContentValues values) {
        // values holds the status fields to set for every listed user.
        ApiRequests.setMyOrgUserStatus(orgId, userIds, values, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("setOrgUserStatusApi responseData = %s", responseData);

                int code = -1;
                String ds = null;

                code = JsonUtil.getInt(responseData, "code");
                ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    /* 更新用户状态 */
                    if (userIds != null && userIds.size() > 0) {
                        // Each listed user's member row in orgId gets the same values.
                        for (String uid : userIds) {
                            OrgUserListDefRelational.update(uid, orgId, values);
                        }
                    }

                    /* 更新屏蔽消息状态 */
                    if (values.containsKey("org_black_msg")) {
                        // When org_black_msg is present, its value is copied to each user's org
                        // session as isBlackMsg, keeping the session's block flag in step with the
                        // member status.
                        for (String uid : userIds) {
                            ContentValues v = new ContentValues();
                            v.put("isBlackMsg", values.getAsInteger("org_black_msg"));
                            SessionListDef1.updateSessionValues(uid, SessionListDef1.SessionType.SESSION_ORG, v);
                        }
                    }
                }

                // Posted for both outcomes with the ds text.
                WbEvent.postCodeText(WbEvent.ActionType.WB_SET_ORG_USER_STATUS, code, ds);
            }
        });

    }

    /**
     * 报名通知
     * @param type 推送路由
     * @param obj 通知数据
     * @param offline 是否是离线消息
     */
    public static void notifySignup(String type, JSONObject obj, boolean offline) {
        Timber.i("notifySignup object = %s, offline = %s", obj ,offline);

        // A null payload returns with no rows and no events.
        if (obj == null) return;

        String msgId = JsonUtil.getString(obj, "msg_id");
        String myUid = JsonUtil.getString(obj, "my_uid");
        String orgId = JsonUtil.getString(obj, "org_id");
        String signupId = JsonUtil.getString(obj, "signup_id");
        String signupTitle = JsonUtil.getString(obj, "signup_title");
        String orgName = JsonUtil.getString(obj, "org_name");
        String orgRemark = JsonUtil.getString(obj, "org_remark");
        String textContent = JsonUtil.getString(obj, "text_content");
        int reconfirmStatus = JsonUtil.getInt(obj, "reconfirm_status");
        long ct = JsonUtil.getLong(obj, "ct");

        // signup_id becomes notifyId and ct the time; validation starts false and only the
        // reconfirm route turns it on.
        ContentValues notifyV = new ContentValues();
        notifyV.put("msgId", msgId);
        notifyV.put("notifyId", signupId);
        notifyV.put("nofityTime", ct);
        notifyV.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_SIGNUP.ordinal());
        notifyV.put("describe", textContent);
        notifyV.put("validation", false);

        String notifyTitle = "";
        // The push type picks the title and function type. An unrecognised type keeps an empty
        // title and sets no funcType.
        if (TextUtils.equals(type, "notify_signup_reconfirm")) {
            notifyTitle = "报名确认";
            notifyV.put("validation", true);
            notifyV.put("funcType", NotificationMsgListDef.NotifyFuncType.SIGNUP_RECONFIRM.ordinal());
        } else if (TextUtils.equals(type, "notify_signup_reconfirm_result")) {
            notifyTitle = "报名确认结果";
            notifyV.put("funcType", NotificationMsgListDef.NotifyFuncType.SIGNUP_RECONFIRM_RESULT.ordinal());
        } else if (TextUtils.equals(type, "notify_signup_receipt")) {
            notifyTitle = "报名通知";
            notifyV.put("funcType", NotificationMsgListDef.NotifyFuncType.SIGNUP_RECEIPT.ordinal());
        }
        notifyV.put("notifyTitle", notifyTitle);

        // The item is added to the notification list and the notify session row refreshed whether
        // online or offline.
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(notifyV));
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


        // Online, the session and notify views are refreshed and a status-bar notice of kind 6 is
        // raised; offline, only the offline unread counter is bumped.
        if (!offline) {
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);

            ContentValues contentValues = NotificationHelper.buildContentValues(
                    6, "", "", "", notifyTitle,
                    textContent, ct);
            NotificationHelper.getInstance().notifyAll(contentValues);
        } else {
            SyncManager.addOfflineUnreadCount("notifySignup", offline);
        }

    }

    public static void setGiveFlowerByVideoLiveFreePsd(String freePassword, boolean isClean, boolean isSilent) {
        // An empty password posts code 1 and sends nothing; isClean and isSilent are passed
        // through.
        if (TextUtils.isEmpty(freePassword)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API, 1);
            Timber.i("setGiveFlowerByVideoLiveFreePsdApi return.");
            return;
        }

        ApiRequests.setGiveFlowerByVideoLiveFreePassword(freePassword, isClean, isSilent, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setGiveFlowerByVideoLiveFreePsdApi >>> responseData = %s", responseData);

                int code = -1;

                code = JsonUtil.getInt(responseData, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_SET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API, code);
            }
        });

    }

    /**
     * 组织排序规则：置顶>名称拼音
     *
     * @param list 组织列表
     */
    public static void sortOrgList(List<OrgListDef> list) {

        if (list != null && list.size() > 0) {

            Collections.sort(list, new Comparator<OrgListDef>() {
                @Override
                public int compare(OrgListDef o1, OrgListDef o2) {

                    // Higher top sequence sorts first (o2 is compared to o1), then pinyin
                    // ascending: topSeq 3 comes before 0, and among equal values "beijing"
                    // precedes "shanghai".
                    int result = o2.getTopSeq().compareTo(o1.getTopSeq());

                    if (result == 0) {
                        return o1.getPinYin().compareTo(o2.getPinYin());
                    } else {
                        return result;
                    }

                }
            });

        }


    }

    /**
     * 用户排序规则：认证>状态为1且不可见>组织级别
     *
     * @param list 组织用户列表
     * @param autherFirst 为true时不按状态和可见性排序
     */
    public static void sortOrgUserList(List<OrgUserListDefRelational> list, boolean autherFirst) {

        if (list != null && list.size() > 0) {

            // Both orders put agreed members first: Boolean's natural order puts true after false,
            // so comparing o2 to o1 reverses it.
            Collections.sort(list, autherFirst ? new Comparator<OrgUserListDefRelational>() {
                @Override
                public int compare(OrgUserListDefRelational o1, OrgUserListDefRelational o2) {
                    int result;

                    /* 认证用户放前面 */
                    result = Boolean.valueOf(o2.isAgree()).compareTo(o1.isAgree());

                    if (result == 0) {
                        // Level 200 is raised by 1000 before a descending comparison, so a 200
                        // member outranks any level below 1200: levels 200, 300, 100 sort as 200,
                        // 300, 100.
                        result = Integer.valueOf(200 == o2.getOrgUserLevel() ? o2.getOrgUserLevel() + 1000 : o2.getOrgUserLevel())
                                .compareTo(Integer.valueOf(200 == o1.getOrgUserLevel() ? o1.getOrgUserLevel() + 1000 : o1.getOrgUserLevel()));
                        return result;
                    } else {
                        return result;
                    }

                }
            } : new Comparator<OrgUserListDefRelational>() {
                @Override
                public int compare(OrgUserListDefRelational o1, OrgUserListDefRelational o2) {
                    int result;

                    /* 认证用户放前面 */
                    result = Boolean.valueOf(o2.isAgree()).compareTo(o1.isAgree());

                    if (result == 0) {
                        /* 状态为1且不可见的用户放前面 */
                        result = Integer.valueOf(1 == o2.getStatus() && 0 == o2.getOrgUserVisible() ? 1 : 0)
                                .compareTo(Integer.valueOf(1 == o1.getStatus() && 0 == o1.getOrgUserVisible() ? 1 : 0));

                        if (result == 0) {
                            /* 组织级别 */
                            result = Integer.valueOf(200 == o2.getOrgUserLevel() ? o2.getOrgUserLevel() + 1000 : o2.getOrgUserLevel())
                                    .compareTo(Integer.valueOf(200 == o1.getOrgUserLevel() ? o1.getOrgUserLevel() + 1000 : o1.getOrgUserLevel()));

                            return result;
                        } else {
                            return result;
                        }

                    } else {
                        return result;
                    }

                }
            });

        }

    }

    /**
     * 投票保存，并设置投票和通知的投票(消息)处理
     */
    public static void saveVoteList(JSONArray voteListArray, String sourceId) {

        // A null array or empty sourceId returns before touching the database.
        if (voteListArray == null) return;

        if (TextUtils.isEmpty(sourceId)) return;

        // All vote links for this source are removed first, so votes dropped from the notice lose
        // their link. Quotes in the id are doubled to keep it inside the SQL literal.
        VoteRelationalDef.deleteByWhere("relationalId = '" + sourceId.replace("'", "''") + "'");


        for (int i = 0; i < voteListArray.length(); i++) {
            JSONObject data = JsonUtil.getJsonObject(voteListArray, i);

            VoteListDef voteDef = VoteListDef.parseObject(data);

            // Entries without a vote id are skipped; the rest are saved and linked to sourceId
            // with their title and content.
            if (voteDef == null || TextUtils.isEmpty(voteDef.getVoteId())) continue;

            /* 保存投票主信息 */
            VoteListDef.saveSafelyByWhere(voteDef, "voteId = '" + voteDef.getVoteId().replace("'", "''") + "'");


            /* 保存投票和通知的投票的关联 */
            VoteRelationalDef vrDef = VoteRelationalDef.newInstance(voteDef.getVoteId(), sourceId, voteDef.getVoteTitle(), voteDef.getVoteContent());

            if (vrDef != null) {
                VoteRelationalDef.save(vrDef);
            }


            /* 保存投票项 */
            JSONArray voteItemArray = JsonUtil.getJsonArray(data, "vote_item_list");

            List<VoteItemDef> voteItemDefList = VoteItemDef.parseArray(voteItemArray, voteDef.getVoteId());

            // Items are replaced only when the new list is non-empty; an empty or missing
            // vote_item_list leaves any stored items in place.
            if (voteItemDefList != null && voteItemDefList.size() > 0) {
                VoteItemDef.deleteByWhere("voteId = '" + voteDef.getVoteId().replace("'", "''") + "'");
                for (VoteItemDef voteItemDef : voteItemDefList) {
                    VoteItemDef.save(voteItemDef);
                }
            }

        }


    }

    /**
     * Shared reply handler for every notice send (text, picture, voice, file, video, vote, score,
     * signup, share and the multi-file notice). The work runs on the thread pool.
     */
    public static void handleSendOrgNotice(JSONObject responseData) {

        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String ds = null;

                code = JsonUtil.getInt(responseData, "code");
                ds = JsonUtil.getString(responseData, "ds");


                if (code == 200) {

                    JSONObject orgNoticeObj = JsonUtil.getJsonObject(responseData, "data");

                    OrgNoticeBoardListDef1 da = OrgNoticeBoardListDef1.parseObject(orgNoticeObj);

                    // A notice with an id is marked read, sent and not new before it is saved.
                    if (da != null && !TextUtils.isEmpty(da.getNoticeBoardId())) {

                        da.setNoticeRead(true);
                        da.setNoticeBoardSendSucceed(true);
                        da.setNewMsgMark(false);

                        OrgNoticeBoardListDef1.saveDef(da);

                        // The org session row is refreshed with the notice id as its extra.
                        SessionListUtils.appendSessionItemWithExtra(da.getOrgId(), SessionListDef1.SessionType.SESSION_ORG, da.getNoticeBoardId());

                        /* 通知中的投票信息处理 */
                        JSONArray voteListArray = JsonUtil.getJsonArray(orgNoticeObj, "vote_list");
                        // Votes are linked by the original notice id, while signup and score
                        // details are linked by the notice board id.
                        saveVoteList(voteListArray, da.getOriginalNoticeId());

                        /* 报名信息处理 */
                        saveSignup(JsonUtil.getJsonObject(orgNoticeObj, "signup_detail"), da.getNoticeBoardId());

                        /* 积分明细处理 */
                        saveScoreDetail(JsonUtil.getJsonObject(orgNoticeObj, "score_detail"), da.getNoticeBoardId());
                    }

                    // da may be null or lack an id on 200; it is posted as parsed either way.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG, code, ds, da);

                } else {

                    WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG, code, ds);

                }

            }
        });


    }

    /**
     * Needs both arguments. The signup is parsed, saved and linked to sourceId, which may be a
     * notice id or the client_cmd_id from getSignupDetail.
     */
    public static void saveSignup(JSONObject signupObject, String sourceId) {

        if (signupObject == null) return;

        if (TextUtils.isEmpty(sourceId)) return;

        SignupListDef def = SignupListDef.parseObject(signupObject);

        SignupListDef.saveSafelyByWhere(def);

        SignupRelationDef.saveSafelyByWhere(SignupRelationDef.newInstance(def.getSignupId(), sourceId));

    }


    /**
     * Replaces the members' top order for the org from user_top_seqs and posts code 200 with the
     * org id; offline only shows in the log.
     */
    public static void notifyOrgUsersTopSeqs(JSONObject object, boolean offline) {
        Timber.i("notifyOrgUsersTopSeqs object = %s, offline = %s", object, offline);
        if (object == null) return;
        String orgId = JsonUtil.getString(object, "org_id");
        OrgUserListDefRelational.parseTopSeqArray(orgId, JsonUtil.getJsonArray(object, "user_top_seqs"));
        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY, 200, "", orgId);
    }

    public static void dealNotifyNoticeMsg(JSONObject data, boolean offline, int whetherTheRingNotify) {

        if (data == null) return;

        OrgNoticeBoardListDef1 noticeBoardDef = OrgNoticeBoardListDef1.parseObject(data);

        // A notice needs an org id and at least one of guid or id, and is dropped if already
        // stored under either, so a repeated push does nothing.
        if (noticeBoardDef == null || TextUtils.isEmpty(noticeBoardDef.getOrgId()))
            return;

        noticeBoardDef.setNoticeBoardSendSucceed(true);


        if (TextUtils.isEmpty(noticeBoardDef.getNoticeBoardGuid())
                && TextUtils.isEmpty(noticeBoardDef.getNoticeBoardId())) {
            Timber.w("receivedDataByNotifyNotice guid and msgid all null, return.");
            return;
        }

        if (!TextUtils.isEmpty(noticeBoardDef.getNoticeBoardId()) && OrgNoticeBoardListDef1.isExistInNoticeListById(noticeBoardDef.getNoticeBoardId(), noticeBoardDef.getNoticeBoardType(), noticeBoardDef.getOrgId())) {
            Timber.w("receivedDataByNotifyNotice noticeId exist, return.");
            return;
        }

        if (!TextUtils.isEmpty(noticeBoardDef.getNoticeBoardGuid()) &&
                OrgNoticeBoardListDef1.isExistInNoticeListByGuid(noticeBoardDef.getNoticeBoardGuid(),
                        noticeBoardDef.getNoticeBoardType(), noticeBoardDef.getOrgId())) {
            Timber.w("receivedDataByNotifyNotice noticeGuid exist, return.");
            return;
        }

        // Notices the current user created or relayed are marked read; others are flagged new and
        // an unread record is saved for them.
        String myUid = SyncManager.getUid();

        if (TextUtils.equals(noticeBoardDef.getCreateUid(), myUid) ||
                TextUtils.equals(noticeBoardDef.getRelayUid(), myUid)) {
            noticeBoardDef.setNoticeRead(true);
            noticeBoardDef.setNewMsgMark(false);
        } else {
            noticeBoardDef.setNewMsgMark(true);

            /* 处理通知提醒 */
            NoticeUnReadDef noticeUnReadDef = NoticeUnReadDef.newDef(noticeBoardDef.getOrgId(),
                    noticeBoardDef.getNoticeBoardId(), noticeBoardDef.getNoticeBoardType());
            NoticeUnReadDef.save(noticeUnReadDef);
        }

        /* 通知中的投票信息处理 */
        JSONArray voteListArray = JsonUtil.getJsonArray(data, "vote_list");
        saveVoteList(voteListArray, noticeBoardDef.getOriginalNoticeId());

        /* 报名信息处理 */
        JSONObject signupObject = JsonUtil.getJsonObject(data, "signup_detail");
        saveSignup(signupObject, noticeBoardDef.getNoticeBoardId());

        /* 积分明细处理 */
        JSONObject scoreObject = JsonUtil.getJsonObject(data, "score_detail");
        saveScoreDetail(scoreObject, noticeBoardDef.getNoticeBoardId());


        // The notice row is saved after its votes, signup and score details.
        OrgNoticeBoardListDef1.saveDef(noticeBoardDef);

        // Read before the session append below; it decides both the unread count bump and whether
        // a status-bar notice is shown.
        boolean isExisted = SessionListDef1.isExistInSessionList(SessionListDef1.SessionType.SESSION_ORG, noticeBoardDef.getNoticeBoardId());

        Timber.i("dealNotifyNoticeMsg isExisted---->%s, noticeId = %s", isExisted, noticeBoardDef.getNoticeBoardId());
        if (!isExisted) {
            // An issued notice counts toward onlyUpper, any other property toward onlyMy;
            // whetherTheRingNotify passes through to the count.
            if (noticeBoardDef.getNoticeBoardProperty() == OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal()) {
                MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD,
                        noticeBoardDef.getOrgId(), "onlyUpper", whetherTheRingNotify);
            } else {
                MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD,
                        noticeBoardDef.getOrgId(), "onlyMy", whetherTheRingNotify);
            }
        }

        WbEvent.postCodePayload(WbEvent.ActionType.WB_NOTICE_MSG_NOTIFY, 200, noticeBoardDef);

        WbEvent.postPayload(WbEvent.ActionType.WB_APP_MSG_NOTICE, noticeBoardDef.getOrgId());

        SessionListUtils.appendSessionItemWithExtra(noticeBoardDef.getOrgId(), SessionListDef1.SessionType.SESSION_ORG, noticeBoardDef.getNoticeBoardId());

        // Without a stored org row the method stops here, after the events but before any
        // status-bar notice.
        OrgListDef orgDef = OrgListDef.getDbOrgListDef(noticeBoardDef.getOrgId());
        if (orgDef == null || TextUtils.isEmpty(orgDef.getOrgId())) {
            return;
        }

        if (offline) {
            return;
        }

        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

        // No status-bar notice for the user's own notice in the org it was created in, nor for one
        // they relayed into this org.
        if (TextUtils.equals(myUid, noticeBoardDef.getCreateUid()) &&
                TextUtils.equals(noticeBoardDef.getOrgId(), noticeBoardDef.getCreateOrgId())) {
            return;
        }

        if (TextUtils.equals(myUid, noticeBoardDef.getRelayUid()) &&
                TextUtils.equals(noticeBoardDef.getOrgId(), noticeBoardDef.getRelayOrgId())) {
            return;
        }

        if (isExisted) {
            return;
        }

        // The ring flag is read from the payload's own whetherTheRingNotify field, not from the
        // method argument.
        boolean ringNotify = JsonUtil.getInt(data, "whetherTheRingNotify") != 0;

        // The sender shown is their remark in the org, falling back to the display name inside
        // getOrgUserRemark.
        String showNoticeBoardUserName = getOrgUserRemark(
                noticeBoardDef.getCreateUid(), noticeBoardDef.getOrgId());

        ContentValues contentValues = NotificationHelper.buildContentValues(
                11, orgDef.getOrgId(),
                orgDef.getOrgName(), orgDef.getOrgAvatarThumbnailImgUrl(),
                showNoticeBoardUserName, noticeBoardDef.getSessionDesc(),
                noticeBoardDef.getNoticeBoardId(), noticeBoardDef.getNoticeBoardTime(), ringNotify);
        NotificationHelper.getInstance().notifyAll(contentValues);

    }

    /**
     * Shorter overload that posts the data object as a string on 200 and an empty string
     * otherwise, under the comments-data action.
     */
    public static void getNoticeCommentsByReflush(boolean isVideo, String myUid, String noticeId) {
        ApiRequests.getOrgNoticeCommentsByReflush(isVideo, myUid, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                Timber.i("getNoticeCommentsDataByReflushApi >>> responseData = %s", response);

                int code = JsonUtil.getInt(response, "code");
                String data = "";
                if (200 == code) {
                    JSONObject d = JsonUtil.getJsonObject(response, "data");
                    if (d != null) {
                        data = d.toString();
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API, code, data);
            }
        });
    }

    /* 赞美通知 */
    public static void eulogizeNotice(boolean isVideo, String myUid, String noticeId, String orgId, String orgName, String orgRemark) {

        // Only noticeId is checked; myUid and the org fields go through as given.
        if (TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_EULOGIZE_NOTICE_API, 1);
            Timber.i("eulogizeNoticeApi return.");
            return;
        }

        ApiRequests.eulogizeOrgNotice(isVideo, myUid, noticeId, orgId, orgName, orgRemark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("eulogizeNoticeApi >>> responseData = %s", responseData);

                int code = -1;

                code = JsonUtil.getInt(responseData, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_EULOGIZE_NOTICE_API, code);
            }
        });

    }

    /* 添加收藏 */
    public static void addCollectVideo(boolean isVideo, String myUid, String noticeId, String orgId
            , String orgName, String orgAvatar, String industryId) {
        // Both myUid and the notice id are required; otherwise code 1 is posted and no request is sent.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_COLLECT_VIDEO_API, 1);
            Timber.i("addCollectVideoApi return.");
            return;
        }

        // Only the code is posted; no local collection list is updated.
        ApiRequests.addCollectVideo(isVideo, myUid, noticeId, orgId, orgName, orgAvatar, industryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addCollectVideoApi >>> responseData = %s", responseData);

                int code = -1;

                code = JsonUtil.getInt(responseData, "code");

                WbEvent.postCode(WbEvent.ActionType.WB_ADD_COLLECT_VIDEO_API, code);
            }
        });

    }

    public static boolean isOrgUserAuth(String uid, String orgId, OrgRelationDef.OrgUserAuthorityType type) {

        Timber.i("isOrgUserAuth >>> optuid = %s, orgId = %s", uid, orgId);

        // Looks up the stored relation with orgId in both org slots and asks it for the given
        // authority.
        OrgRelationDef optDef = OrgRelationDef.getDbOrgRelationDef(uid, orgId, orgId);

        Timber.i("isOrgUserAuth >>> uid = %s, myOrgId = %s, optOrgId = %s, auth = %s", optDef.getUid(), optDef.getMyOrgId(), optDef.getOptOrgId(), optDef.getOrgUserAuthority());

        return optDef.getOrgUserAuthorityToBoolean(type);

    }

    public static String getOrgAvatarMiddleImgUrl(String orgId) {
        if (TextUtils.isEmpty(orgId)) return "";
        // Unlike getOrgAvatarUrl, this checks the lookup for null and returns the middle-size URL
        // with no industry fallback.
        OrgListDef def = OrgListDef.getDbOrgListDef(orgId);

        if (def != null) {
            return def.getOrgAvatarMiddleImgUrl();
        } else {
            return "";
        }
    }

    /** 获取组织最近使用 */
    public static List<ShortcutHistoryDef> getOrgShortcutHistory(String currentOrgId, int maxQuantity) {
        // Copies stored ORG shortcuts in order until maxQuantity entries: 7 stored with max 5
        // gives the first 5. A maxQuantity of 0 or less never equals the size, so all entries are
        // returned.
        List<ShortcutHistoryDef> result = new ArrayList<>();
        List<ShortcutHistoryDef> historyList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.ORG.ordinal(), 0);
        if (historyList == null || historyList.size() <= 0) {
            return result;
        }
        for (int i = 0; i < historyList.size(); i++) {
            result.add(historyList.get(i));
            if (result.size() == maxQuantity) {
                return result;
            }
        }
        return result;
    }

// 组织、通知、钱包等接口的调用与结果处理，以及成员列表排序

    /**
     * 获取短信通知详细计费信息API
     */

    public static void getSmsNoticeDeductInfo(NoticeParamDef def) {

        // Same keys as the other notice deduct queries, posted under
        // WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO; an empty ContentValues is posted on failure.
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
                    boolean isCharge = JsonUtil.getInt(order_detail, "is_charge") != 0;//是否开启扣费

                    cv.put("receive_sms_user_count", userCount);
                    cv.put("send_sms_count", sendCount);
                    cv.put("deduct_money", deductMoney);
                    cv.put("order_id", orderId);
                    cv.put("is_charge", isCharge);
                    cv.put("sms_content", noticeContent);
                }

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
        // Adds users to an org by uid. Both parsed lists must be non-null for anything to be
        // stored.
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
                    if (orgUserListDefs != null && userInfoDefs != null) {

                        for (UserInfoDef userInfo : userInfoDefs) {

                            // A known user only gets its create types updated through the
                            // generated SQL; an unknown one is saved whole.
                            if (UserInfoDef.isExistInUserInfoList(userInfo.getUid())) {
                                String sql = UserInfoDef.getUpdateCreateTypesSQL(userInfo.getUid(), userInfo.getCreateTypes());
                                if (!TextUtils.isEmpty(sql)) UserInfoDef.update(sql);
                            } else {
                                UserInfoDef.saveSafely(userInfo);
                            }
                        }

                        for (OrgUserListDefRelational orgUserListDef : orgUserListDefs) {
                            // Each member row takes the org id from the request before saving,
                            // since the server list is per user.
                            orgUserListDef.setOrgId(orgParam.getOrgId());
                            OrgUserListDefRelational.saveSafelyDef(orgUserListDef);
                        }
                    }

                    // Member phones are requested on every 200, even when nothing was stored.
                    OrgApi.requestOrgUserMobiles(orgParam.getMyUid(), orgParam.getOrgId());
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_ORG_USERS, code, ds, "");
            }
        });
    }

    /**
     * 修改组织服务点活动API
     *
     * @param myUid      我的uid
     * @param servicePointActDef 服务点活动dto
     */

    public static void modifyServicePointActivity(String myUid, OrgServicePointActDef servicePointActDef) {

        // Saves the parsed activity only when it has an id; success posts the code alone, failure
        // posts ds as payload.
        ApiRequests.modifyServicePointActivity(myUid, servicePointActDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("modifyServicePointActivityApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    OrgServicePointActDef actDef = OrgServicePointActDef.parseObject(data);

                    if (actDef != null) {

                        if (!TextUtils.isEmpty(actDef.getActId())) {

                            OrgServicePointActDef.saveSafelyByWhere(actDef);
                        }
                    }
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

    public static void getOrgSmsJoinInfo(String myUid, String orgId) {

        // Both ids must be non-empty; the whole reply is the payload on reply.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SMS_JOIN_INFO_API, 1);
            Timber.i("getOrgSmsJoinInfoApi return.");
            return;
        }

        ApiRequests.getOrgSmsJoinInfo(myUid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgSmsJoinInfoApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_SMS_JOIN_INFO_API, code, responseData);
            }
        });
    }

    /**
     * 根据帖子ID获取热门评论API
     */

    public static void getNoticeHotCommentsByReflush(String myUid, String noticeId, int limit) {

        // Both ids must be non-empty; limit is sent as given and the reply is posted as a string.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API, 1);
            Timber.i("getNoticeHotCommentsByReflushApi return.");
            return;
        }

        ApiRequests.getOrgNoticeHotComments(myUid, noticeId, limit, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getNoticeHotCommentsByReflushApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API, code, responseData.toString());
            }
        });
    }

    /**
     * 组织钱包明细获取API
     */

    public static void getOrgTradeListBySeq(String orgId, String type, int begin, int end, String orderIdRequest) {

        // Needs orgId and type, or posts code 1; spayId is sent as an empty string.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(type)) {
            Timber.i("getOrgTradeListBySeqApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_ORG_TRADE_LIST, 1);
            return;
        }
        String spayId = "";

        ApiRequests.sendOrgTradeListBySeq(orgId, type, begin, end, orderIdRequest, spayId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgTradeListBySeqApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONArray jsonArray = JsonUtil.getJsonArray(responseData, "data");
                    List<TradeListDef> tradeListDefList = new ArrayList<>();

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
                            WalletInvoiceDef walletInvoiceDef = WalletInvoiceDef.parseObject(orderDetailObj, tradeListDef.getOrderId());
                            WalletInvoiceDef.saveSafelyByWhere(walletInvoiceDef);

                            List<TradeListDef> tradeListDefs = TradeListDef.parseArray(orderListObj, walletInvoiceDef.getInvoiceId());
                            if (tradeListDefs != null && tradeListDefs.size() > 0) {
                                for (TradeListDef listDef : tradeListDefs) {
                                    TradeListDef.saveSafelyByWhere(listDef);
                                }
                            }
                        }
                    }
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
        // Maps onto uploadRes with api3: orgId becomes the tag, bizType the resource type, bizId
        // the position, fileType the file name, userSubType the content, secCode the path and
        // extraParam the type, so extraParam decides the result action through its substrings.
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
        // uid, mobile and capCode must all be non-empty, or code 1 is posted and nothing is sent.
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
                WbEvent.postCodePayload(WbEvent.ActionType.WB_MODIFY_USER_MOBILE_API, code, JsonUtil.getString(responseData, "ds"));
            }
        });
    }

    /**
     * 导出群应答用户列表API
     */

    public static void exportNoticeScoreUsersToExcel(String myUid, String scoreId, String scoreTitle, ConnectionCallback connectionCallback) {

        // Exports score users to a sheet from score_users_excel, posted as file_name and buffer;
        // non-200 posts only the code.
        ApiRequests.exportOrgNoticeScoreUsersToExcel(myUid, scoreId, scoreTitle, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("exportNoticeScoreUsersToExcelApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    String fileName = JsonUtil.getString(dataObj, "file_name");
                    String excelBuf = JsonUtil.getString(dataObj, "score_users_excel");

                    ContentValues cv = new ContentValues();
                    cv.put("file_name", fileName);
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

    public static void managerSignAgentUser(String myUid, String orgId, String noticeId, String optUid) {
        // The manager signs on behalf of optUid for a notice; code and ds are posted.
        ApiRequests.managerSignAgentUser(myUid, orgId, noticeId, optUid, new JsonCallback() {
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
            String cmdId, String myUid, String orgId,
            String noticeId, int msgType,
            int qrCodeScanJoinOrgOpenClose) {

        // cmdId is echoed back as client_cmd_id and posted as the param; the payload is a Boolean
        // on 200 and null otherwise, matching the read call.
        ApiRequests.setNoticeQrCodeScanJoinOrgOpenClose(cmdId, myUid, orgId, noticeId, msgType,
                qrCodeScanJoinOrgOpenClose, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("setNoticeQRCodeScanJoinOrgOpenCloseApi >>> message = %s", responseData);

                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");
                        String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");

                        if (200 == code) {

                            JSONObject dataJson = JsonUtil.getJsonObject(responseData, "data");
                            WbEvent.postCodeParamPayload(WbEvent.ActionType.SET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId,
                                    JsonUtil.getInt(dataJson, "qr_code_scan_join_org_open_close") != 0);

                            return;
                        }

                        WbEvent.postCodeParamPayload(WbEvent.ActionType.SET_NOTICE_QRCODE_JOIN_ORG_SWITCH, code, clientCmdId, null);
                    }
                });
    }

    /**
     * 通知类报名
     */
    public static void noticeSignuping(String uid, String signupId, String oid, String orgName, String orgRemark) {

        // orgName and orgRemark are not checked. Only uid, signupId and oid must be non-empty.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(signupId) || TextUtils.isEmpty(oid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_NOTICE_SIGNUPING_API, 1);
            Timber.i("noticeSignupingApi return.");
            return;
        }

        ApiRequests.sendOrgNoticeSignup(uid, signupId, oid, orgName, orgRemark, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("noticeSignupingApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                String ds = JsonUtil.getString(responseData, "ds");
                // code and ds are the only event data for both outcomes.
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

        // Same storage as the other invoice applies, for a group wallet identified by spayId;
        // posted under its own action.
        ApiRequests.applyInvoiceByOrgWallet(spayId, orgId, name, tariNo, regAddress, regTel, bankName, bankAccount, address, email, orderIdRequest, new JsonCallback() {

            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyInvoiceByGroupWalletApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                Object ojs = null;
                if (200 == code) {

                    JSONObject jDataObj = JsonUtil.getJsonObject(responseData, "data");
                    //解析订单详细信息
                    JSONObject orderDetailObj = JsonUtil.getJsonObject(jDataObj, "order_detail");
                    //发票解析
                    JSONArray orderListObj = JsonUtil.getJsonArray(orderDetailObj, "order_list");
                    TradeListDef tradeListDef = TradeListDef.parseObject(jDataObj);

                    if (tradeListDef == null) {
                        tradeListDef = new TradeListDef();
                    }
                    ojs = tradeListDef;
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

    public static void removeNoticeShorthandAll(String myUid, String orgId, String noticeId, List<String> delNoticeShorthandIds) {

        // orgId and the list of ids are not checked here. Only myUid and the notice id must be
        // non-empty.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API, 1);
            Timber.i("removeNoticeShorthandAllApi return.");
            return;
        }

        ApiRequests.removeOrgNoticeShorthands(myUid, orgId, noticeId, delNoticeShorthandIds, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("removeNoticeShorthandAllApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // Only the code is posted; the stored shorthands are not removed here.
                WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API, code);
            }
        });
    }

    /**
     * 设置是否编辑者
     * @param myUid 自己的uid
     * @param oid 组织id
     * @param targetUid 目标id
     * @param isEditor 是否成为编辑者
     */

     public static void setOrgUserIsDditor(String myUid, String oid, String targetUid, boolean isEditor) {

        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(oid) || TextUtils.isEmpty(targetUid)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SET_ORG_USER_IS_DDITOR_API, 1);
            Timber.i("setOrgUserIsDditorApi return.");
            return;
        }

        ApiRequests.setOrgUserEditor(myUid, oid, targetUid, isEditor, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("setOrgUserIsDditorApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                // On 200 the stored member row gets isEditor as 1 or 0; the requested flag is the
                // payload for every code.
                if (200 == code) {

                    ContentValues cv = new ContentValues();
                    cv.put("isEditor", isEditor ? 1 : 0);
                    OrgUserListDefRelational.updateContentValues(oid, targetUid, cv);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ORG_USER_IS_DDITOR_API, code, isEditor);
            }
        });
    }

    /**
     * 再确认
     * @param myUid 用户id
     * @param msgId 通知id
     * @param isConfirm 是否确认
     */
    public static void signupReconfirm(String myUid, String msgId, boolean isConfirm) {

        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(msgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SIGNUP_RECONFIRM_API, 1);
            Timber.i("signupReconfirmApi return.");
            return;
        }

        ApiRequests.confirmSignup(myUid, msgId, isConfirm, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("signupReconfirmApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // data is fetched on 200 but not used; only the code is posted.
                if (200 == code) {
                    JSONObject result_data = JsonUtil.getJsonObject(responseData, "data");
                }

                WbEvent.postCode(WbEvent.ActionType.WB_SIGNUP_RECONFIRM_API, code);
            }
        });
    }

    /**
     * 组织通讯录排序
     */

    public static void sortOrgUsers(List<OrgUserInfoDef> orgUserInfoDefs) {

        if (orgUserInfoDefs != null && orgUserInfoDefs.size() > 0) {

            //根据置顶与拼音首字母进行排序
            Collections.sort(orgUserInfoDefs, new Comparator<OrgUserInfoDef>() {
                @Override
                public int compare(OrgUserInfoDef o1, OrgUserInfoDef o2) {

                    // Higher top sequence first, then org name pinyin ascending.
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
                    orgUserLevel1 = 200 == orgUserLevel1 ? orgUserLevel1 + 1000 : orgUserLevel1;

                    Integer orgUserLevel2 = o2.getOrgUserLevel();
                    orgUserLevel2 = 200 == orgUserLevel2 ? orgUserLevel2 + 1000 : orgUserLevel2;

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
                    orgUserLevel1 = 200 == orgUserLevel1 ? orgUserLevel1 + 1000 : orgUserLevel1;

                    Integer orgUserLevel2 = o2.getOrgUserLevel();
                    orgUserLevel2 = 200 == orgUserLevel2 ? orgUserLevel2 + 1000 : orgUserLevel2;

                    return orgUserLevel2.compareTo(orgUserLevel1);
                }
            });
        }
    }

    /**
     * 保存一个通知关联的一组外链数据
     */
    public static void saveNoticeExternalLinks(JSONArray objArray, String noticeId) {
        // Returns on a null array or empty id before deleting, so a missing relevants field keeps
        // earlier links; otherwise the old links are replaced.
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
        // Each listed message is removed from the org's chat rows; the view refresh is posted even
        // when the list is empty.
        String[] deleteMsgIdList = JsonUtil.getStringArray(object, "msgIds");

        if (deleteMsgIdList != null && deleteMsgIdList.length > 0) {
            for (String msgId : deleteMsgIdList) {
                OrgChatHistoryListDef.deleteByMsgId(deleteOrgId, msgId);
            }
        }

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
        // Saves the score, links it to noticeId, then stores its items through saveArraySafely
        // keyed by the score id.
        ScoreListDef.saveSafelyByWhere(scoreListDef);
        // 建立关系

        ScoreRelationDef scoreRelationDef = ScoreRelationDef.newInstance(scoreListDef.getScoreId(), noticeId);
        ScoreRelationDef.saveSafelyByWhere(scoreRelationDef);


        // 解析成绩列表数据
        JSONArray itemArray = JsonUtil.getJsonArray(object, "score_item_list");
        List<ScoreItemDef> itemList = ScoreItemDef.parseArray(itemArray, scoreListDef.getScoreId());

        ScoreItemDef.saveArraySafely(itemList, scoreListDef.getScoreId());

    }

    /**
     * 群邀请业务通知
     */
    public static void handleInviteJoinOrgNotify(JSONObject object, boolean isOffline) {
        Timber.i("notifyInviteJoinOrg object = %s, offline = %s", object, isOffline);
        if (object == null) return;

        String msgId = JsonUtil.getString(object, "msg_id");
        JsonUtil.getString(object, "key");
        JsonUtil.getString(object, "my_uid");
        String orgId = JsonUtil.getString(object, "org_id");
        String title = JsonUtil.getString(object, "title");
        String content = JsonUtil.getString(object, "content");
        String orgAvatar = JsonUtil.getString(object, "org_avatar");
        long createTime = JsonUtil.getLong(object, "create_time");

        // A push without msg_id gets a random UUID so the notification row and status-bar notice
        // still have an id.
        String tempMsgId = TextUtils.isEmpty(msgId) ? UUID.randomUUID().toString() : msgId;

        //===== 数据
        ContentValues newValues = new ContentValues();
        newValues.put("msgId", tempMsgId);
        newValues.put("notifyId", orgId);
        newValues.put("notifyTitle", title);
        newValues.put("avatarUrl", orgAvatar);
        newValues.put("avatarThumbnailUrl", orgAvatar);
        newValues.put("nofityTime", createTime);
        // Invitations are marked as needing validation, with the INVITE function type and the
        // content as both descriptions.
        newValues.put("validation", true);
        newValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal());
        newValues.put("funcType", NotificationMsgListDef.NotifyFuncType.INVITE_NOTIFY.ordinal());
        newValues.put("verifyDesc", content);
        newValues.put("describe", content);

        NotificationMsgListDef notificationMsgListDef = NotificationMsgListDef.newInstance(newValues);
        NotificationMsgListDef.appendNotifyItem(notificationMsgListDef);

        // 更新session的notify
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


        // Online, a status-bar notice of kind 6 is raised and views refreshed; offline, only the
        // offline unread counter is bumped.
        if (!isOffline) {
            // 推送消息
            ContentValues values = NotificationHelper.buildContentValues(6,
                    tempMsgId, "", "", title, content, createTime);
            NotificationHelper.getInstance().notifyAll(values);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            // 发送消息，刷新界面
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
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

        // A message needs an org id and at least one of guid or id, or it is dropped.
        if (TextUtils.isEmpty(orgChatHistoryListDef.getMsgGuid()) && TextUtils.isEmpty(orgChatHistoryListDef.getMsgId())) {
            Timber.w("dealNotifyOrgMsg guid and msgid all null, return.");
            return;
        }

        // 保存LastMsgPageInfo
        JSONObject lastMsgPageInfo = JsonUtil.getJsonObject(object, "last_msg_page_info");
        int msgCount = JsonUtil.getInt(lastMsgPageInfo, "msg_count");
        long beginTime = JsonUtil.getLong(lastMsgPageInfo, "begin_time");
        long endTime = JsonUtil.getLong(lastMsgPageInfo, "end_time");

        // 保存信息
        MsgPageInfoDef pageInfoDef = MsgPageInfoDef.newInstance(orgChatHistoryListDef.getOrgId(), MsgPageInfoDef.PageType.ORG.ordinal(),
                msgCount, beginTime, endTime);
        // The page info pushed with each message replaces the saved ORG page info for that org.
        MsgPageInfoDef.saveSafelyByWhere(pageInfoDef);

        // 更新未读数据
        if (TextUtils.equals(myUid, SyncManager.getUid())) {

            //设置已读
            orgChatHistoryListDef.setMsgSendSucceed(true);
            // A message from the current user is marked sent and read.
            orgChatHistoryListDef.setMsgReaded(true);
        } else {
            // Messages from others pass decrementUnreadBy to the unread counter and post the
            // app-message event with the org id.
            MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG, orgChatHistoryListDef.getOrgId(), decrementUnreadBy);

            // 发送消息
            WbEvent.postPayload(WbEvent.ActionType.WB_APP_MSG_ORG, orgChatHistoryListDef.getOrgId());
        }

        // 存库
        if (!TextUtils.isEmpty(orgChatHistoryListDef.getMsgGuid()) && OrgChatHistoryListDef.isExistInOrgChatListByMsgGuid(orgChatHistoryListDef.getOrgId(), orgChatHistoryListDef.getMsgGuid())) {
            // A row with this guid is updated in place, so the copy saved when sending is replaced
            // by the server's; otherwise the row is saved by message id.
            OrgChatHistoryListDef.saveByGuid(orgChatHistoryListDef, orgChatHistoryListDef.getOrgId(), orgChatHistoryListDef.getMsgGuid());
        } else {
            OrgChatHistoryListDef.saveByMsgId(orgChatHistoryListDef, orgChatHistoryListDef.getOrgId(), orgChatHistoryListDef.getMsgId());
        }

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID, 200, orgChatHistoryListDef);


        OrgUserListDefRelational relational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(
                                                        orgChatHistoryListDef.getOrgId(), SyncManager.getUid());

        //没有关系或该组设置为屏蔽消息，则不更新会话
        if (relational == null || relational.isOrgBlackMsg()) {
            return;
        }

        // Runs only for a member who has not blocked the org's messages.
        SessionListUtils.appendSessionItemWithoutExtra(orgChatHistoryListDef.getOrgId(), SessionListDef1.SessionType.SESSION_ORG);

        if (!isOffline) {

            // Online, only messages from others raise a status-bar notice of kind 1; the session
            // refresh is posted either way.
            if (!TextUtils.equals(myUid, SyncManager.getUid())) {

                String fromName = getOrgUserRemark(orgChatHistoryListDef.getUid(), orgChatHistoryListDef.getOrgId());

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
     * @param isVideo   是否视频
     * @param myUid     用户ID
     * @param noticeId  视频ID
     */
    public static void removeCollectVideo(boolean isVideo, String myUid, String noticeId) {
        // Both ids must be non-empty, or code 1 is posted.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_COLLECT_VIDEO_API, 1);
            Timber.i("removeCollectVideoApi return.");
            return;
        }

        ApiRequests.removeCollectVideo(isVideo, myUid, noticeId, new JsonCallback() {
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
    public static String getOrgName(String orgId) {

        if (TextUtils.isEmpty(orgId)) {
            return "";
        }

        // An empty orgId returns an empty string before the lookup; otherwise the stored name is
        // returned.
        OrgListDef listDef = OrgListDef.getDbOrgListDef(orgId);

        return listDef.getOrgName();
    }

    /**
     * 回复群公告
     */
    public static void replyOrgNoticeBoard(NoticeParamDef param) {
        ApiRequests.relayOrgNoticeBoard(param, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("relayOrgNoticeBoard40Api >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                // Only the code is posted for the reply.
                WbEvent.postCode(WbEvent.ActionType.WB_REPLY_NOTICE_BOARD, code);
            }
        });
    }

    /**
     * 增加群成员（使用手机号）
     */
    public static void addOrgUsersByPhone(OrgParamDef param) {
        // Adds users by phone with the same storage as addOrgUsersByUids, then requests member
        // phones on 200.
        ApiRequests.addOrgUsers(param, new JsonCallback() {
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

                            if (!UserInfoDef.isExistInUserInfoList(def.getUid())) {
                                UserInfoDef.saveSafely(def);
                            } else {

                                String updateSql = UserInfoDef.getUpdateCreateTypesSQL(def.getUid(), def.getCreateTypes());

                                if (!TextUtils.isEmpty(updateSql)) {
                                    UserInfoDef.update(updateSql);
                                }
                            }
                        }

                        for (OrgUserListDefRelational def : defs) {
                            def.setOrgId(param.getOrgId());
                            OrgUserListDefRelational.saveSafelyDef(def);
                        }
                    }

                    OrgApi.requestOrgUserMobiles(param.getMyUid(), param.getOrgId());
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_ORG_USERS, code, ds, "");

            }
        });
    }

    /**
     * 获取管理员视频列表标签
     *
     * @param type  1:管理员视频列表， 0:成员视频列表
     */
    public static void getManageVideoTags(String myUid, int type) {
        // On 200 data.tags is parsed into VideoTagDef items; the list is null on failure.
        ApiRequests.getManageVideoTags(myUid, type, new JsonCallback() {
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

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_MANAGE_VIDEO_TAGS_API, code, ds, list);
            }
        });
    }

    /**
     * 调研问卷子链接
     * @param myUid 当前用户ID
     * @param shareUrl 分享的url
     */
    public static void getQnzsChildUrl(final String myUid, final String shareUrl) {
        // Both arguments must be non-empty. On 200 the url inside data is posted, otherwise the ds
        // text.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(shareUrl)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_QNZS_CHILD_URL_API, 1);
            Timber.i("getQnzsChildUrlApi return.");
            return;
        }

        ApiRequests.getQnzsChildUrl(myUid, shareUrl, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getQnzsChildUrlApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String resultStr = "";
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
        // Needs uid and orgId; beginPos is sent as given and the reply posted as a string.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API, 1);
            Timber.i("getFlowerRankingListSampleApi return.");
            return;
        }

        ApiRequests.getGiveFlowerRankingList(uid, orgId, beginPos, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getFlowerRankingListSampleApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API, code, responseData.toString());
            }
        });
    }

    /**
     * 群订单消息
     */
    public static void getGroupTradeListBySeq(String uid, String oid, int pageCount, int timeScope, String orderType) {
        // Same per-trade parsing as getUserTradeListBySeq, with InvoiceOrder taken from orderType.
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
                        if (tradeDef == null) {
                            tradeDef = new TradeListDef();
                        }
                        list.add(tradeDef);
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
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GROUP_TRADE_LIST, code, ds);
                }
            }
        });
    }

    /**
     * 简单资源上传及组织海报上传
     */
    public static void uploadSimpleRes(String myUid, final String tag, int resType, String pos, String fileName,
                                       String content, final String path, final String type, ContentValues values) {
        // Always api2 and always WB_UPLOAD_RES_API; unlike uploadRes it does not branch on type or
        // cache file URLs, and the failure payload is the tag, path and type object.
        ApiRequests.uploadResource("api2", myUid, tag, resType, pos, fileName, content, values, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("simpleUploadResApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    try {
                        dataObj.put("tag", tag);
                        dataObj.put("path", path);
                        dataObj.put("type", type);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_RES_API, code, dataObj);
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("tag", tag);
                        obj.put("path", path);
                        obj.put("type", type);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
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
        ApiRequests.editOrgName(userId, orgId, name, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("renameOrgApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds;
                if (200 == code) {
                    // On 200 the name echoed by the server is stored against the returned org_id,
                    // which shadows the argument, and posted.
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    String orgId = JsonUtil.getString(dataObj, "org_id");
                    String orgName = JsonUtil.getString(dataObj, "org_name");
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
    public static void exportVotedUsersToExcel(String myUid, String voteId, String voteTitle, ConnectionCallback callback) {
        // Exports voted users from voted_users_excel as file_name and buffer; non-200 posts only
        // the code.
        ApiRequests.exportVotedUsersToExcel(myUid, voteId, voteTitle, new JsonCallback() {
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
     * @param syncTag 同步标记
     */
    public static void searchOrgMsg(String uid, String orgId, String query, String syncTag) {
        ApiRequests.searchOrgMsg(uid, orgId, query, syncTag, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("searchOrgMsg >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    // On success the whole reply is the payload; syncTag is sent as given.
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
        // Only doc_b_id is sent; on 200 all three ids are written to the org row.
        ApiRequests.uploadDefaultOrgAvatar(userId, orgId, doc_b_id, new JsonCallback() {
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

    public static void addServicePointsApi(final String myUid, final String orgId, final String serviceId,
                                 final List<OrgServicePointDef> pointDefs) {
        ApiRequests.addServicePoints(myUid, orgId, serviceId, pointDefs, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addServicePointsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String pointId = "";
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray successPointsObj = JsonUtil.getJsonArray(dataObj, "successPoints");
                    List<OrgServicePointDef> pointDefs = OrgServicePointDef.parseArray(successPointsObj);
                    if (pointDefs != null && pointDefs.size() > 0) {
                        for (OrgServicePointDef pointDef1 : pointDefs) {
                            // The payload is the id of the last saved point, or empty if none:
                            // three saved points post the third's id.
                            pointId = pointDef1.getPointId();
                            OrgServicePointDef.saveSafelyByWhere(pointDef1);
                        }
                    }
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_SERVICE_POINTS_API, code, pointId);
                } else {
                    String ds = JsonUtil.getString(responseData, "ds");
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_ADD_SERVICE_POINTS_API, code, ds);
                }
            }
        });

    }

    public static void getMyNoticeCommentsApi(final String myUid, final String noticeId, final String lastCommentId, boolean isVideo) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_NOTICE_COMMENTS_API, 1);
            Timber.i("getMyNoticeCommentsApi return.");
            return;
        }

        ApiRequests.getUserOrgNoticeComments(myUid, noticeId, lastCommentId, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getMyNoticeCommentsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                try {
                    // lastCommentId is written into the reply before posting it as a string, so
                    // the listener knows which cursor the page answers.
                    responseData.put("last_comment_id", lastCommentId);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_MY_NOTICE_COMMENTS_API, code, responseData.toString());
            }
        });
    }

    public static void watchingVideoApi(final String myUid, final String noticeId, boolean isVideo) {
        // The reply is only logged; no event is posted.
        ApiRequests.reportWatchingVideo(myUid, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("watchingVideoApi >>> responseData = %s", responseData);
            }
        });
    }

    /**
     * 重新保存公告的跑马灯数据
     */
    public static void saveNoticeMarquees(JSONArray zhdsArray, final String noticeId){
        // Deletes before the null checks, so a missing advertisements array clears stored
        // marquees, unlike the external links.
        NoticeMarqueeDef.deleteByWhere("notice", noticeId);

        if(zhdsArray == null){
            return;
        }
        if(TextUtils.isEmpty(noticeId)){
            return;
        }
        List<NoticeMarqueeDef> marqueeDefs = NoticeMarqueeDef.parseArray(zhdsArray, noticeId);
        if(marqueeDefs != null && marqueeDefs.size()>0){
            for(NoticeMarqueeDef def: marqueeDefs){
                NoticeMarqueeDef.saveSafelyByWhere(def);
            }
        }
    }

    public static void deleteOrgChatHistory(final JSONObject obj) {
        if (obj == null) {
            return;
        }

        String orgId = JsonUtil.getString(obj, "orgId");

        // All chat rows of the org are removed, then message views refresh.
        OrgChatHistoryListDef.deleteByOrgId(orgId);

        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_MSG_VIEW, 200);
    }

    /**
     * 提示增加一个新组织
     */
    public static void notifyAddUserToOrg(JSONObject obj, boolean offline) {
        Timber.i("notifyAddUserToOrg object = %s, offline = %s", obj, offline);

        if (null == obj) {
            return;
        }

        String my_uid = JsonUtil.getString(obj, "my_uid");
        String opt_uid = JsonUtil.getString(obj, "opt_uid");
        JSONObject newOrgObj = JsonUtil.getJsonObject(obj, "org_info");

        OrgListDef orgListDef = OrgListDef.parseObject(newOrgObj);

        // Skips when the org does not parse or opt_uid is already a member, so a repeated push
        // does nothing.
        if (null == orgListDef || OrgUserListDefRelational.isExistInOrg(opt_uid, orgListDef.getOrgId())) {
            return;
        }

        // Saves the org, starts a member sync for the current user and posts an org list sync.
        OrgListDef.saveSafely(orgListDef);
        OrgApi.syncOrgUserList(SyncManager.getUid(), orgListDef.getOrgId());

        UserInfoDef.update(SyncManager.getUid(), true);

        // 同步组织列表
        WbEvent.postCode(WbEvent.ActionType.WB_SYNC_ORG_LIST, 200);

    }

    public static void onNotifyNoticeMsg(JSONObject jsonObject, boolean isOffline, int recvCursor) {
        Timber.i("dealNotifyNoticeMsg object = %s, offline = %s, unreadCount = %s", jsonObject, isOffline, recvCursor);
        // The third argument arrives at dealNotifyNoticeMsg as whetherTheRingNotify.
        dealNotifyNoticeMsg(jsonObject, isOffline, recvCursor);
    }

    public static void getVideoDetailApi(boolean isVideo, String myUid, String noticeId) {
        Timber.i("getVideoDetailApi myuid = %s, noticeId = %s", myUid, noticeId);

        ApiRequests.getVideoDetail(isVideo, myUid, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getVideoDetailApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                OrgNoticeBoardListDef1 entity = null;

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    // On 200 the simple notice is parsed and, when it has an id, its links and
                    // marquees are replaced.
                    entity = OrgNoticeBoardListDef1.parseSimpleObject(data);
                    if(null != entity && !TextUtils.isEmpty(entity.getNoticeBoardId())){
                        JSONArray zhdsArray = JsonUtil.getJsonArray(data, "relevants");
                        OrgApi.saveNoticeExternalLinks(zhdsArray, entity.getNoticeBoardId());
                        JSONArray advertisementArray = JsonUtil.getJsonArray(data, "advertisements");
                        OrgApi.saveNoticeMarquees(advertisementArray, entity.getNoticeBoardId());
                        NoticeParamDef noticeParamDef = entity.getNoticeParamDef();
                        if(noticeParamDef != null){
                            Timber.i("getVideoDetailApi >>> highDefinitionUrl = %s", noticeParamDef.getHighDefinitionUrl());
                        }
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_VIDEO_DETAIL_API, code, entity);
            }
        });
    }

    /**
     * Returns now unless the org's last message is at or after now, then last plus 1: now 1000
     * with last 1005 gives 1006, last 990 gives 1000. Callers pass an org id.
     */
    public static long getNextChatMsgTime(String myUid){
        long msgTime = TimeUtils.getCurrentTimeMillis();

        if (TextUtils.isEmpty(myUid)) {
            return msgTime;
        }

        OrgChatHistoryListDef lastOrgChatHistoryListDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(myUid);

        if (lastOrgChatHistoryListDef != null) {
            if (msgTime > lastOrgChatHistoryListDef.getMsgTime()) {
                return msgTime;
            } else {
                msgTime = lastOrgChatHistoryListDef.getMsgTime() + 1;
                return msgTime;
            }
        } else {
            return msgTime;
        }
    }

    public static String getOrgUserRemark(String opt_uid, String orgId){
        String orgRemark = "";
        // Reads the member row by org and user id.
        OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, opt_uid);
        if (orgUserListDefRelational != null) {
            orgRemark = orgUserListDefRelational.getOrgRemark();
        }
        if (TextUtils.isEmpty(orgRemark)) { // 如果remark为空或者为"",取显示名称
            orgRemark = ChatApiHelper.getDisplayName(opt_uid);
        }
        return orgRemark;
    }

    public static void sendNoticeShareApi(NoticeParamDef def){
        ApiRequests.sendOrgNoticeBoardShare(def, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendNoticeShareApi: responseData = %s", responseData);
                // The share reply goes through the shared notice handler.
                handleSendOrgNotice(responseData);
            }
        });
    }

    public static void getFlowerRankingListApi(String uid, String videoNoticeId, int interval) {
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(videoNoticeId)){
            WbEvent.postCode(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_API, 1);
            Timber.i("getFlowerRankingListApi return.");
            return;
        }
        // Same request as the ranking sample, with interval in place of the begin position.
        ApiRequests.getGiveFlowerRankingList(uid, videoNoticeId, interval, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getFlowerRankingListApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_API, code, responseData.toString());
            }
        });
    }

    public static void setOrgFullNameApi(final String myUid, final String orgId, final String alias) {
        ApiRequests.setOrgFullName(myUid, orgId, alias, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setOrgFullNameApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // On 200 alias is stored as fullName and posted; failure posts ds.
                    ContentValues values = new ContentValues();
                    values.put("fullName", alias);
                    OrgListDef.updateContentValues(orgId, values);
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EDIT_FULLNAME, code, alias);
                } else {
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_EDIT_FULLNAME, code, ds);
                }

            }
        });
    }

    public static void uploadServiceAvatarApi(String myUid, String serviceId, String avatarData, String fileName){
        // Unlike the point-avatar upload, this also requires the avatar data. fileName is not checked.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(myUid) || TextUtils.isEmpty(avatarData)) {
            Timber.i("uploadServiceAvatarApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_AVATAR_API, 1);
            return;
        }

        ApiRequests.uploadServiceAvatar(myUid, serviceId, avatarData, fileName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadServiceAvatarApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_AVATAR_API, code);
            }
        });

    }

    /**
     * 提议推送视频到频道
     */
    public static void applyPushVideoToChannelApi(String myUid, String videoNoticeId, String channelId, String text, String tags) {
        ApiRequests.applyPushVideoToChannel(myUid, videoNoticeId, channelId, text, tags, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyPushVideoToChannelApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // Code and ds are posted; nothing is stored.
                WbEvent.postCodeText(WbEvent.ActionType.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API, code, ds);


            }
        });
    }

    public static void addOrgServicePointCSApi(String myUid, String pointId, String orgId, List<String> cs_uids) {
        // A null or empty cs_uids list is rejected locally along with empty ids. orgId is not
        // checked.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(pointId) || cs_uids == null || cs_uids.size() <= 0) {
            Timber.i("addOrgServicePointCSApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_ORG_SERVICE_POINT_CS_API, 1);
            return;
        }

        ApiRequests.addOrgServicePoints(myUid, pointId, orgId, cs_uids, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addOrgServicePointCSApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_ADD_ORG_SERVICE_POINT_CS_API, code);
            }
        });

    }

    public static void giveFlowerByVideoLiveValidatePasswordApi(final String myUid, final String videoNoticeId, String inputPassword, boolean isSys) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(videoNoticeId) || TextUtils.isEmpty(inputPassword)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API, 1);
            Timber.i("giveFlowerByVideoLiveValidtePasswordApi return.");
            return;
        }

        ApiRequests.giveFlowerByVideoLivePassword(myUid, videoNoticeId, inputPassword, isSys, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("giveFlowerByVideoLiveValidtePasswordApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // videoNoticeId is the payload for every code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API, code, videoNoticeId);
            }
        });

    }

    /**
     * 给公告/视频/直播送花
     */
    public static void giveFlowerByVideoLiveApi(String myUid, String videoNoticeId, boolean isSys) {
        // The visit is recorded before validation, so it counts even when the call is rejected.
        DiscoverVisitTracker.recordVisit(myUid, "EnterFlowersSend");
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(videoNoticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API, 1);
            Timber.i("giveFlowerByVideoLiveApi return.");
            return;
        }

        ApiRequests.giveFlowerByVideoLive(myUid, videoNoticeId, isSys, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("giveFlowerByVideoLiveApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API, code, ds, responseData.toString());
            }
        });
    }

    /**
     * 提示申请加入组织消息
     */
    public static void notifyApplyJoinOrg(JSONObject obj, boolean isOffline){
        Timber.i("notifyApplyJoinOrg object = %s, offline = %s", obj, isOffline);

        if (null == obj) {
            return;
        }

        // Unlike invitations, no UUID is made when msg_id is missing.
        String msg_id = JsonUtil.getString(obj, "msg_id");
        String apply_uid = JsonUtil.getString(obj, "my_uid");
        String org_id = JsonUtil.getString(obj, "org_id");
        String title = JsonUtil.getString(obj, "title");
        String apply_desc = JsonUtil.getString(obj, "content");
        String avatar = JsonUtil.getString(obj, "org_avatar");
        long create_time = JsonUtil.getLong(obj, "create_time");


        ContentValues contentValues = new ContentValues();
        contentValues.put("msgId", msg_id);
        contentValues.put("notifyId", org_id);
        contentValues.put("notifyTitle", title);
        contentValues.put("avatarUrl", avatar);
        contentValues.put("avatarThumbnailUrl", avatar);
        contentValues.put("nofityTime", create_time);
        contentValues.put("validation", true);
        contentValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal());
        contentValues.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        contentValues.put("verifyDesc", apply_desc);
        contentValues.put("describe", apply_desc);

        NotificationMsgListDef notifyDef = NotificationMsgListDef.newInstance(contentValues);

        NotificationMsgListDef.appendNotifyItem(notifyDef);

        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            // 发送通知管理消息状态栏通知
            contentValues = NotificationHelper.buildContentValues(6,
                    msg_id, "", "", title, apply_desc, create_time);

            NotificationHelper.getInstance().notifyAll(contentValues);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        } else {
            SyncManager.addOfflineUnreadCount("notifyApplyJoinOrg", isOffline);
        }
    }


    /**
     * 获取组织关系列表
     */
    public static List<OrgListDef> getJoinedOrgs(String myUid) {

        // Every membership yields its org with the stored top order, then sortOrgList orders them.
        List<OrgListDef> list = new ArrayList<>();

        if (TextUtils.isEmpty(myUid)) {
            return list;
        }

        List<OrgUserListDefRelational> defs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(myUid);

        if (defs != null && defs.size() > 0) {
            for (OrgUserListDefRelational d : defs) {
                OrgListDef org = OrgListDef.getDbOrgListDef(d.getOrgId());
                int topSeq = TopSeqDef.getTopSeq(org.getOrgId(),"", TopSeqDef.TopType.ORG.ordinal());
                org.setTopSeq(topSeq);
                list.add(org);
            }
        }

        sortOrgList(list);

        return list;
    }

    public static void sendNoticeTextApi(NoticeParamDef def){
        ApiRequests.sendOrgNoticeBoardText(def, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("sendNoticeTextApi: responseData = %s", responseData);
                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * On 200 the parsed NoticeParamDef is the payload, null otherwise.
     */
    public static void createNoticeIdApi(String uid, String orgId, int type) {
        ApiRequests.createNoticeId(uid, orgId, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("createNoticeIdApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                NoticeParamDef noticeParamDef = null;

                if (code == 200) {
                    JSONObject objData = JsonUtil.getJsonObject(responseData, "data");
                    noticeParamDef = NoticeParamDef.parseParamObj(objData);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CREATE_NOTICE_ID_API, code, ds, noticeParamDef);
            }
        });
    }

    public static void setAdministrativeLevelApi(String myUid, final String orgId, final String administrativeLevel) {
        ApiRequests.setAdministrativeLevel(myUid, orgId, administrativeLevel, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setAdministrativeLevelApi responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                JsonUtil.getString(responseData, "ds");

                // orgId is the payload for every code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_SET_ADMINISTRATIVE_LEVEL, code, orgId);
            }
        });
    }

    public static void uploadServicePointAvatarApi(String myUid, String pointId, String avatarData, String fileName) {
        // Only myUid and the point id are required here. avatarData and fileName go through as
        // given.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(pointId)) {
            Timber.i("uploadServicePpointAvatarApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, 1);
            return;
        }

        ApiRequests.uploadServicePointAvatar(myUid, pointId, avatarData, fileName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadServicePpointAvatarApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, code);
            }
        });


    }

    /**
     * 申请推送热门视频
     */
    public static void applyPushHotVideoToGlobalApi(String myUid, String orgId, String noticeId, String text, String tags) {
        ApiRequests.applyPushHotVideoToGlobal(myUid, orgId, noticeId, text, tags, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("applyPushHotVideoToGlobalApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API, code, ds);


            }
        });
    }

    public static void removeOrgServicePointCSApi(String myUid, String pointId, String orgId, List<String> cs_uids) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(pointId) || cs_uids == null || cs_uids.size() <= 0) {
            Timber.i("removeOrgServicePointCSApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ORG_SERVICE_POINT_CS_API, 1);
            return;
        }

        ApiRequests.removeOrgServicePoints(myUid, pointId, orgId, cs_uids, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("removeOrgServicePointCSApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_REMOVE_ORG_SERVICE_POINT_CS_API, code);
            }
        });

    }

    public static void getNoticeSmsJoinInfoApi(String myUid, String orgId, String noticeId, boolean isVideo) {
        // All three ids must be non-empty. isVideo is passed through unchecked.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API, 1);
            Timber.i("getNoticeSmsJoinInfoApi return.");
            return;
        }

        ApiRequests.getOrgNoticeSmsJoinInfo(myUid, orgId, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getNoticeSmsJoinInfoApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SMS_JOIN_INFO_API, code, responseData);
            }
        });
    }

// Request helpers for organisation actions and the handlers that turn their
// responses into app events.


    /**
     * 获取我送出的鲜花数量的接口
     */
    public static void getMyGiveFlowerNumber(String myUid, String linkOrgId, boolean isFans) {

        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(linkOrgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_GIVE_FLOWER_NUMBER_API, 1);
            Timber.i("getMyGgiveFlowerNumberApi return.");
            return;
        }

        ApiRequests.getMyGiveFlowerNumber(myUid, linkOrgId, isFans, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getMyGgiveFlowerNumberApi >>> responseData = %s", jsonObject);

                // data is read before the code, and my_flower_number is posted for every code.
                JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");
                int code = JsonUtil.getInt(jsonObject, "code");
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

        if (object == null) {
            return;
        }

        String msgId = JsonUtil.getString(object, "msg_id");
        String applyMsgId = JsonUtil.getString(object, "apply_msg_id");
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
        // Validation false and no function type; the apply message is marked handled.
        values.put("validation", false);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ORG.ordinal());
        values.put("verifyDesc", content);
        values.put("describe", content);

        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

        // 更新申请的消息的通知
        NotificationMsgListDef.updateVerify(applyMsgId);

        // 更新会话列表
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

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

        // True only for super admin or system manager.
        OrgUserListDefRelational.OrgUserLevels ul = OrgUserListDefRelational.getOrgUserLevel(uid, orgId);

        return (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == ul ||
                OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == ul);

    }

    /**
     * Like getJoinedOrgs but skips null lookups and fills online and total counts.
     */
    public static List<OrgListDef> getAllOrgList(String uid) {
        Timber.i("getDbOrgListDef >>> uid = %s", uid);

        List<OrgListDef> listDefs = new ArrayList<>();

        if (TextUtils.isEmpty(uid)) {
            return listDefs;
        }

        List<OrgUserListDefRelational> relationalDefs = OrgUserListDefRelational.getDbOrgUserRelationalDefsByUid(uid);

        if (relationalDefs != null && relationalDefs.size() > 0) {
            for (OrgUserListDefRelational relationalDef : relationalDefs) {
                OrgListDef listDef = OrgListDef.getDbOrgListDef(relationalDef.getOrgId());

                if (listDef != null) {
                    listDef.setOnLineCount(getOnlineCount(listDef.getOrgId()));
                    listDef.setTotalCount(getTotalCount(listDef.getOrgId()));
                    listDef.setTopSeq(TopSeqDef.getTopSeq(listDef.getOrgId(), "", TopSeqDef.TopType.ORG.ordinal()));

                    listDefs.add(listDef);
                }
            }
        }

        sortOrgList(listDefs);

        return listDefs;

    }

    /**
     * 发送机构图片通知
     */
    public static  void sendNoticePic(NoticeParamDef param) {
        ApiRequests.sendOrgNoticeBoardPic(param, new JsonCallback() {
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
    public static void requestNoticeQRCodeOpenClose(final String key, String myUid, String noticeId) {
        // key is echoed as the event param; payload is the int switch on 200, ds otherwise.
        ApiRequests.getNoticeQRCodeOpenClose(myUid, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getNoticeQRCodeOpenCloseApi message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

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
    public static void requestServiceStatisticsCity(String uid, String searchKey, String provinceName, String cityName) {
        ApiRequests.getServiceStatisticsCityByBaidu(uid, searchKey, provinceName, cityName, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getServiceStatisticsCityApi >>> responseData = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");

                // JSONObject on 200, ds String otherwise.
                Object obj = ( 200 == code ? JsonUtil.getJSONObject(jsonObject, "data") :
                               JsonUtil.getString(jsonObject, "ds"));

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_CITY_API, code, obj);
            }
        });
    }

    /**
     * 设置服务开关给全部下级机构
     */
    public static void setServiceSwitchToLowerAll(String myUid, String fromOrgId, String serviceId, boolean switchOnOff) {
        // All three ids must be non-empty.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(fromOrgId)) {
            Timber.i("setServiceSwitchToLowerallApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API, 1);
            return;
        }

        ApiRequests.setServiceSwitchToLowerAll(myUid, fromOrgId, serviceId, switchOnOff, new JsonCallback() {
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
    public static void requestMyNoticeData(String myUid, String noticeId, boolean isVideo) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_MY_NOTICE_DATA_API, 1);
            Timber.i("getMyNoticeDataApi return.");
            return;
        }

        ApiRequests.getMyNoticeData(myUid, noticeId, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getMyNoticeDataApi >>> responseData = %s", jsonObject);
                int code = JsonUtil.getInt(jsonObject, "code");

                JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");

                // data is posted for every code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_MY_NOTICE_DATA_API, code, data);
            }
        });
    }

    public static boolean isUserAgreed(String myUid, String orgId) {

        if (TextUtils.isEmpty(myUid)) {
            return false;
        }

        if (TextUtils.isEmpty(orgId)) {
            return false;
        }

        // False for empty ids or no row; otherwise the row's agree flag.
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
        ApiRequests.sendOrgNoticeBoardSms(param, new JsonCallback() {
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
        // my_uid is sent twice; the reply goes to updatePhones without a code check.
        ApiRequests.getOrgUserMobiles(my_uid, my_uid, org_id, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("getOrgUserMobilesApi message = %s", jsonObject);
                UserInfoDef.updatePhones(jsonObject);

            }
        });
    }

    public static void kickUserFromOrg(String myUid, String targetUid, String orgId) {
        ApiRequests.kickUserFromOrg(myUid, targetUid, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("kickUserFromOrgApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");

                    String opt_uid = JsonUtil.getString(data, "opt_uid");
                    String org_id = JsonUtil.getString(data, "org_id");
                    JsonUtil.getLong(data, "time");

                    // 删除群组用户关系、聊天记录、会话信息和用户关系信息
                    String where = "orgId = " + DatabaseUtils.sqlEscapeString(String.valueOf(org_id)) +
                            " AND uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(opt_uid));

                    // The same clause deletes the membership and that user's chat rows in the org.
                    OrgUserListDefRelational.deleteByWhere(where);
                    OrgChatHistoryListDef.deleteByWhere(where);
                    SessionListUtils.deleteSessionItem(opt_uid, SessionListDef1.SessionType.SESSION_PERSON);

                    ApiManager.deleteActionUserRelational(org_id, opt_uid);

                    SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_KICK_ORG_USER, code, ds, org_id);
                } else {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_KICK_ORG_USER, code, ds, "");
                }

            }
        });
    }


    /**
     * 设置服务开关给自己的机构
     */
    public static void setServiceSwitchToSelf(String myUid, String fromOrgId, String serviceId, boolean switchOnOff) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(fromOrgId)) {
            Timber.i("setServiceSwitchToSelfApi return.");
            WbEvent.postCode(WbEvent.ActionType.WB_SET_SERVICE_SWITCH_TO_SELF_API, 1);
            return;
        }

        ApiRequests.setServiceSwitch(myUid, fromOrgId, serviceId, switchOnOff, new JsonCallback() {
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
    public static void setOrgTopInContacts(String my_uid, String org_id, boolean isTop) {

        ApiRequests.setTopOfOrgList(my_uid, org_id, isTop, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("setTopOfOrgListApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                if (code == 200) {
                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");
                    JSONArray topSeqArray = JsonUtil.getJSONArray(dataObj, "top_seqs");

                    // top_seqs replaces stored org top order.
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
        ApiRequests.sendOrgNoticeBoardVoice(param, new JsonCallback() {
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
        // uid is sent twice as both requester and subject.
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

                    // A transaction opens only for more than 20 users, and the same test closes
                    // it: 21 users run in one, 20 do not.
                    if (array != null && array.length() > 20) {
                        DbHelper.beginTransaction();
                    }

                    List<UserInfoDef> userListDefs = UserInfoDef.parseBaseArray(array);

                    if (userListDefs != null && userListDefs.size() > 0) {
                        for (UserInfoDef def : userListDefs) {
                            // The syncing user is always updated, never inserted.
                            if (UserInfoDef.isExistInUserInfoList(def.getUid()) || TextUtils.equals(def.getUid(), uid)) {
                                String sql = UserInfoDef.getUpdateCreateTypesSQL(def.getUid(), def.getCreateTypes());
                                if (!StringUtils2.isEmpty(sql)) {
                                    UserInfoDef.update(sql);
                                }
                            } else {
                                UserInfoDef.saveSafely(def);
                            }
                        }
                    }

                    List<OrgUserListDefRelational> organizationUserListDefs = OrgUserListDefRelational.parseArray(array);

                    // 先清空数据表
                    OrgUserListDefRelational.deleteDefs(orgId);

                    // The org's rows were cleared above even if this list is empty.
                    if (organizationUserListDefs != null && organizationUserListDefs.size() > 0) {

                        for (OrgUserListDefRelational def : organizationUserListDefs) {
                            def.setOrgId(orgId);
                            OrgUserListDefRelational.saveDef(def);
                        }

                        UserInfoDef.update(uid, true);
                    }

                    // User Top Seq List
                    JSONArray topSeqArray = JsonUtil.getJSONArray(dataObj, "user_top_seqs");

                    // User Top Seq
                    OrgUserListDefRelational.parseTopSeqArray(orgId, topSeqArray);

                    if (array != null && array.length() > 20) {
                        DbHelper.setTransactionSuccessful();
                        DbHelper.endTransaction();
                    }

                    // 获取全部的手机号
                    requestOrgUserMobiles(uid, orgId);
                }


                WbEvent.postCodeText(WbEvent.ActionType.WB_SYNC_ORG_USER_LIST, code, ds);
            }
        });
    }

    public static void disbandOrgSmsValidate(String my_uid, String org_id, String check_code) {
        ApiRequests.disbandOrgBySmsValidate(my_uid, org_id, check_code, new JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {

                Timber.i("disbandOrgSmsValidateApi >>> message = %s", jsonObject);

                int code = JsonUtil.getInt(jsonObject, "code");
                String ds = JsonUtil.getString(jsonObject, "ds");

                // Failure adds an empty payload, like the relationship removal.
                if (200 == code) {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_DISBAND_ORG_SMS_VALIDATE_API, code, ds);
                } else {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_DISBAND_ORG_SMS_VALIDATE_API, code, ds, "");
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

                // Code and ds only.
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

                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJSONObject(jsonObject, "data");
                    int open_close = JsonUtil.getInt(dataObj, "qr_code_open_close");

                    // Integer payload on 200, like the org QR read.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_ORG_QRCODE_OPEN, code, ds, Integer.valueOf(open_close));
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_ORG_QRCODE_OPEN, code, ds);
                }

            }
        });
    }

    public static List<OrgUserInfoDef> getOrgUserInfos(String uid) {

        Timber.i("getOrgUserInfos >>> uid = %s", uid);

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

                // Adds an entry even when the org lookup is null.
                result.add(OrgUserInfoDef.newDef(listDef, relationalDef));
            }
        }

        return result;

    }

    /**
     * 发送机构文件通知
     */
    public static  void sendNoticeFile(NoticeParamDef param) {
        ApiRequests.sendOrgNoticeBoardFile(param, new JsonCallback() {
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

                    // QRCodeDef on 200, null otherwise.
                    codeDef = QRCodeDef.parse(dataObj);
                }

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

                    // Parsed alipay info is the payload on 200.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.BIND_ORG_ALIPAY_ACCOUNT, code, ds, BindAlipayInfoDef.parseJson(dataObj));

                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.BIND_ORG_ALIPAY_ACCOUNT, code, ds);
                }

            }
        });

    }
    /**
     * 关联视频分享媒体
     * @param userId
     * @param videoId
     * @param shareId
     * @param isConnect
     */
    public static void connectVideoShareMedia(final String userId, final String videoId, String shareId, boolean isConnect) {
        ApiRequests.videoConnectShareMedia(userId, videoId, shareId, isConnect, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("videoConnectShareMediaApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // Code and ds only.
                WbEvent.postCodeText(WbEvent.ActionType.WB_VIDEO_CONTACT_TICKET_API, code, codeDs);
            }
        });
    }

    /**
     * 获取是否公开视频链接二维码
     * @param userId
     * @param videoId
     * @param isVideo
     */
    public static void getVideoQRCodeOpenClose(final String userId, final String videoId, boolean isVideo) {
        ApiRequests.getVideoQrCodeOpenClose(userId, videoId, isVideo, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getVideoQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // Non-zero is true.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "qr_code_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_QRCODE_OPEN_API, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_VIDEO_QRCODE_OPEN_API, code, codeDs);
                }

            }
        });
    }

    /**
     * 发送带材料的通知
     * @param p
     */
    public static void sendOrgMoreFileNotice(NoticeParamDef p) {
        ApiRequests.sendOrgMoreFileNotice(p, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgMoreFileNoticeApi: responseData = %s", responseData);

                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取机构默认的缺省头像ID和URL列表
     *
     * @param myUid 我的UID
     */
    public static void getOrgDefaultAvatars(String myUid) {
        // One ContentValues per avatar with file_name, o_url and b_url; empty list on failure.
        ApiRequests.getOrgDefaultAvatarList(myUid, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getOrgDefaultAvatarsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");
                List<ContentValues> cvList = new ArrayList<>();

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    JSONArray avatarArray = JsonUtil.getJSONArray(data, "avatars");

                    if (avatarArray != null && avatarArray.length() > 0) {
                        for (int i = 0; i < avatarArray.length(); i++) {
                            JSONObject avatarJson = JsonUtil.getJSONObjectAt(avatarArray, i);

                            String fileName = JsonUtil.getString(avatarJson, "file_name");
                            String oUrl = JsonUtil.getString(avatarJson, "o_url");
                            String bUrl = JsonUtil.getString(avatarJson, "b_url");

                            ContentValues cv = new ContentValues();
                            cv.put("file_name", fileName);
                            cv.put("o_url", oUrl);
                            cv.put("b_url", bUrl);

                            cvList.add(cv);
                        }
                    }
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_DEFAULT_AVATARS_API, code, codeDs, cvList);
            }
        });
    }

    /**
     * 获取通知二维码
     * @param userId
     * @param noticeId
     */
    public static void getNoticeQRCode(final String userId, final String noticeId) {
        ApiRequests.getNoticeQRCode(userId, noticeId, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getNoticeQRCodeApi message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                QRCodeDef qrCodeDef = null;
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // QRCodeDef on 200, null otherwise.
                    qrCodeDef = QRCodeDef.parse(data);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_API, code, codeDs, qrCodeDef);
            }
        });
    }


    /**
     * 发送机构图片文件给机构
     * @param imgUrl    图片url
     * @param orgId 机构ID
     */
    public static void sendOrgImg(String msgSender, final String orgId, final String imgUrl) {
        final String msgGuid = UUID.randomUUID().toString();

        // Saved and posted before sending.
        final OrgChatHistoryListDef history = OrgChatHistoryListDef.newImgDef(msgSender, orgId, msgGuid, imgUrl, getNextChatMsgTime(orgId));
        OrgChatHistoryListDef.save(history);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ORG_PIC_API, 200, history);

        ApiRequests.sendOrgImg(msgSender, orgId, imgUrl, msgGuid, new JsonCallback() {

            @Override
            public void onResult(final JSONObject message) {
                Timber.i("sendOrgImgApi >>> message = %s", message);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(message, "code");
                        String codeDs = JsonUtil.getString(message, "ds");

                        if (code == 200) {
                            return;
                        }

                        // Failure updates by guid with the image type code and 0 and re-posts the
                        // row.
                        OrgChatHistoryListDef.update(history.getMsgGuid(), MessageHub.MessageType.MSG_SEND_ORG_IMG.getCode(), 0);
                        history.setMsgSendSucceed(false);
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_PIC_API, code, codeDs, history);
                    }
                });

            }
        });
    }

    /**
     * 打开或关闭视频二维码
     * @param userId
     * @param videoId
     * @param isOpen
     */
    public static void setVideoQRCodeOpenClose(final String userId, final String orgId, final String videoId, boolean isOpen) {
        ApiRequests.setVideoQRCodeOpenClose(userId, orgId, videoId, isOpen, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("setVideoQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // The returned flag is read back from the server's answer, not from the
                    // requested isOpen value. The event reports the state the server stored.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "qr_code_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_VIDEO_QRCODE_OPEN_API, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_VIDEO_QRCODE_OPEN_API, code, codeDs);
                }

            }
        });
    }

    /**
     * 设置机构扫码加入是否需要验证
     * @param userId 操作人ID
     * @param orgId 目标机构ID
     * @param isOpen true - 开启, false - 关闭
     */
    public static void setScanOrgQRCodeJoinOrgValidateOpenClose(final String userId, final String orgId, boolean isOpen) {
        ApiRequests.setScanOrgQRCodeJoinOrgValidateOpenClose(userId, orgId, isOpen, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("setScanOrgQRCodeJoinOrgValidateOpenClose >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // Non-zero is true.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "scan_org_qr_code_join_org_validate_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_SCAN_ORG_QRCODE_JOIN, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_SCAN_ORG_QRCODE_JOIN, code, codeDs);
                }
            }
        });
    }

    /**
     * 发送视频通知
     * @param p
     */
    public static void sendNoticeVideo(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardVideo(p, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendNoticeVideoApi: responseData = %s", responseData);

                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取机构默认随机头像
     *
     * @param myUid 我的UID
     */
    public static void getOrgDefaultRandomAvatar(String myUid) {
        // The whole reply is the payload.
        ApiRequests.getRandomOrgAvatar(myUid, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getOrgDefaultRandomAvatarApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_RANDOM_AVATAR_API, code, codeDs, responseData);
            }
        });
    }

    /**
     * 获取管理机构信息，并保存用户在机构中的权限
     *
     * @param myUid 操作人ID
     * @param orgId 目标机构ID
     */
    public static void getManageOrgInfo(final String myUid, final String orgId) {
        ApiRequests.getManageOrgInfo(myUid, orgId, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getManageOrgInfoApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // No event is posted here. On 200 the user's authority in the org is only saved,
                // with orgId given in both org slots.
                if (200 == code) {
                    JSONObject dataObj = JsonUtil.getJSONObject(responseData, "data");
                    String org_user_authority = JsonUtil.getString(dataObj, "org_user_authority");
                    // parseArray builds the relation from the authority string.
                    OrgRelationDef orgRelationDef = OrgRelationDef.parseArray(myUid, orgId, orgId, org_user_authority);
                    OrgRelationDef.save(orgRelationDef);
                }
            }
        });
    }

    /**
     * 发送文字到机构
     *
     * @param msgSender 消息发送者
     * @param orgId     发送目标机构ID
     * @param text      文字内容
     */
    public static void sendOrgText(String msgSender, final String orgId, final String text) {
        Timber.i("sendOrgTextApi >>> text = %s", text);

        final String msgGuid = UUID.randomUUID().toString();

        // Saved and posted before sending, like the other chat sends.
        final OrgChatHistoryListDef history = OrgChatHistoryListDef.newTextDef(msgSender, orgId, msgGuid, text, getNextChatMsgTime(orgId));
        OrgChatHistoryListDef.save(history);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID, 200, history);

        ApiRequests.sendOrgText(msgSender, orgId, msgGuid, text, new JsonCallback() {

            @Override
            public void onResult(final JSONObject message) {
                Timber.i("sendOrgTextApi >>> message = %s", message);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(message, "code");
                        String codeDs = JsonUtil.getString(message, "ds");
                        if (code == 200) {
                            return;
                        }

                        // Failure updates by guid with the text type code and 0 and re-posts the
                        // row.
                        OrgChatHistoryListDef.update(history.getMsgGuid(), MessageHub.MessageType.MSG_ORG_TEXT.getCode(), 0);
                        history.setMsgSendSucceed(false);
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_TEXT_BY_ORGID, code, codeDs, history);
                    }
                });
            }
        });

    }

    /**
     * 获取视频标签对应的动作
     * @param myUid
     * @param noticeId
     * @param tag
     * @param isVideo
     */
    public static void getVideoTagAction(String myUid, String noticeId, String tag, boolean isVideo){
        ApiRequests.getVideoTagAction(myUid, noticeId, tag, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getVideoTagActionApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // Parsed action on 200, null otherwise.
                    QRActionDef qrActionDef = QRActionDef.parseBaseObject(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_TAG_ACTION_API, code,codeDs, qrActionDef);
                } else {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_TAG_ACTION_API, code, codeDs, null);
                }
            }
        });
    }

    /**
     * 设置或关闭机构短信二维码
     */
    public static void setSmsOrgQRCodeOpenClose(final String userId, final String orgId, boolean isOpen) {
        ApiRequests.setSmsOrgQRCodeOpenClose(userId, orgId, isOpen, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("setSmsOrgQRCodeOpenCloseApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // Non-zero is true.
                    boolean qrcodeOpen = JsonUtil.getInt(data, "qr_code_sms_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_SMS_ORG_QRCODE, code,codeDs, qrcodeOpen);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SET_SMS_ORG_QRCODE, code, codeDs);
                }

            }
        });
    }

    /**
     * 发送投票通知
     * @param p
     */
    public static void sendNoticeVote(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardVote(p, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendNoticeVoteApi: responseData = %s", responseData);

                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取视频栏目
     * @param userId
     */
    public static void getVideoChannels(String userId) {
        ApiRequests.getVideoChannels(userId, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getVideoChannelsApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                List<VideoColumnsDef> videoColumnsDefs = null;
                if(code == 200){
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    JSONArray videoColumnsArray = JsonUtil.getJSONArray(data, "video_channels");
                    // List on 200, null otherwise.
                    videoColumnsDefs = VideoColumnsDef.parseArray(videoColumnsArray);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VIDEO_CHANNELS_API, code, codeDs, videoColumnsDefs);
            }
        });
    }

    /**
     * 查询机构的公共支付宝账号
     * @param userID
     * @param orgID
     */
    public static void getOrgAlipayAccount(final String userID, final String orgID) {
        ApiRequests.getOrgAlipayAccount(userID, orgID, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getOrgAlipayAccountApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // Only success posts; other codes produce no event.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    BindAlipayInfoDef alipayInfoDef = BindAlipayInfoDef.parseJson(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.GET_ORG_ALIPAY_ACCOUNT, code, codeDs,alipayInfoDef);
                }

            }
        });
    }

    /**
     * 获取报名详情
     * @param myUid
     * @param signupId
     * @param cmdId
     */
    public static void getSignupDetail(String myUid, String signupId, String cmdId) {

        // Code 1 is a local result that means missing arguments; no request is made. Only myUid
        // and signupId are checked here, so cmdId may be empty.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(signupId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_SIGNUP_DETAIL_API, 1);
            Timber.i("getSignupDetailApi return.");
            return;
        }

        ApiRequests.getSignupDetail(myUid, signupId, cmdId, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getSignupDetailApi >>> responseData = %s", responseData);

                String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");

                    // The signup is linked to the echoed client_cmd_id; an empty one makes
                    // saveSignup return.
                    saveSignup(data, clientCmdId);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_SIGNUP_DETAIL_API, code);
            }
        });

    }

    /**
     * 发送成绩通知
     * @param p
     */
    public static void sendNoticeScore(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardScore(p, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendNoticeScoreApi: responseData = %s", responseData);

                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 根据个人账号获取本系统的可以进行管理机构的集合
     * @param userId
     */
    public static void getSysAdministrationCollectionByPerson(final String userId){
        ApiRequests.getSysAdministrationByPersonV2(userId, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getSysAdministrationCollectionbyPersion >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                // Only success posts.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG, code, codeDs, data);
                }
            }
        });
    }

    /**
     * 解除绑定机构的支付宝账号
     * @param userID
     * @param orgID
     */
    public static void unBindOrgAlipayAccount(String userID, final String orgID) {
        ApiRequests.unBindOrgAlipayAccount(userID, orgID, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("unBindOrgAlipayAccountApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    BindAlipayInfoDef alipayInfoDef = BindAlipayInfoDef.parseJson(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.UNBIND_ORG_ALIPAY_ACCOUNT, code, codeDs,alipayInfoDef);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.UNBIND_ORG_ALIPAY_ACCOUNT, code, codeDs);
                }

            }
        });
    }

    /**
     * 发送报名复核手机短信
     * @param userId
     * @param orgId
     * @param noticeId
     */
    public static void sendSignupReconfirmSms(String userId, String orgId, String noticeId) {
        // All three ids must be non-empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(noticeId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_API, 1);
            Timber.i("sendSignupReconfirmSmsApi return.");
            return;
        }

        ApiRequests.sendSignupReconfirmSms(userId, orgId, noticeId, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendSignupReconfirmSmsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_API, code);
            }
        });

    }

    /**
     * 发送报名通知
     * @param p
     */
    public static void sendNoticeSignup(NoticeParamDef p) {
        ApiRequests.sendOrgNoticeBoardSignup(p, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendNoticeSignupApi: responseData = %s", responseData);

                handleSendOrgNotice(responseData);
            }
        });
    }

    /**
     * 获取报名通知中已报名用户和未报名用户id列表
     * @param myUid
     * @param signupId
     */
    public static void getNoticeSignupUsers(String myUid, String signupId) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(signupId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SIGNUP_USERS_API, 1);
            Timber.i("getNoticeSignupUsersApi return.");
            return;
        }

        ApiRequests.getOrgNoticeSignupUsers(myUid, signupId, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getNoticeSignupUsersApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONArray data = JsonUtil.getJSONArray(responseData, "data");

                    // data array posted as string; failure posts only code.
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_SIGNUP_USERS_API, code, data.toString());
                } else {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_SIGNUP_USERS_API, code);
                }

            }
        });

    }

    /**
     * 申请加入机构
     * @param userId
     * @param orgId
     * @param remark
     */
    public static void applyJoinOrg(final String userId, final String orgId, String remark) {
        ApiRequests.applyJoinOrg(userId, orgId, remark, new JsonCallback() {

            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("applyJoinOrgApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                // data posted for every code.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_APPLY_JOIN_ORG_API, code, codeDs, data);

            }
        });
    }

    /**
     * 获取刚刚报名和刚刚签到的用户列表
     * @param userID
     * @param orgID
     */
    public static void getSignUpAndInUsers(final String userID, String orgID){
        ApiRequests.getSignUpAndInUsers(userID, orgID, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("getSignupAndInUsersApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String codeDs = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // data on 200, code and ds otherwise.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SIGNUP_AND_IN_USERS_API, code, codeDs, data);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_SIGNUP_AND_IN_USERS_API, code, codeDs);
                }
            }
        });
    }


    /**
     * 获取单条通知的评分信息
     */
    public static void getScoreDetailApi(final String myUid, final String scoreId, final String cmdId){

        // The cmdId argument is not checked, so only myUid and scoreId are required. Returning
        // here posts code 1 without sending a request, so listeners still get exactly one event.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(scoreId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_SCORE_DETAIL_API, 1);
            Timber.i("getScoreDetailApi return.");
            return;
        }

        ApiRequests.getScoreDetail(myUid, scoreId, cmdId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getScoreDetailApi >>> responseData = %s", responseData);

                String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");
                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    // Linked to the echoed client_cmd_id.
                    saveScoreDetail(data, clientCmdId);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_SCORE_DETAIL_API, code);
            }
        });

    }

    /**
     * 管理员同意申请用户加入机构
     */
    public static void agreeApplyJoinOrgApi(final String orgId, final String applyUserId){
        ApiRequests.agreeApplyJoinOrg(orgId, applyUserId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("agreeApplyJoinOrgApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_AGREE_APPLY_JOIN_ORG_API, code, ds);
            }
        });
    }

    /**
     * 获取某个通知的用户评分列表
     */
    public static void getOrgNoticeScoreUsersApi(final String myUid, final String scoreId, final String scoreItemId){

        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(scoreId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NOTICE_SCORE_USERS_API, 1);
            Timber.i("getOrgNoticeScoreUsersApi return.");
            return;
        }

        ApiRequests.getOrgNoticeScoreUsers(myUid, scoreId, scoreItemId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgNoticeScoreUsersApi >>> responseData = %s", responseData);

                List<String> contentList = new ArrayList<String>();

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONArray arr = JsonUtil.getJSONArray(responseData, "data");
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = JsonUtil.getJSONObjectAt(arr, i);
                            String orgName = JsonUtil.getString(obj, "org_name");
                            String orgRemark = JsonUtil.getString(obj, "org_remark");
                            String scoreNumber = JsonUtil.getString(obj, "score_number");

                            // Joined by semicolons, e.g. "A;B;85".
                            String content = orgName + ";" + orgRemark + ";" + scoreNumber;

                            contentList.add(content);
                        }
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_NOTICE_SCORE_USERS_API, code, contentList);
            }
        });

    }

    /**
     * 管理员拒绝申请用户加入机构
     */
    public static void refuseApplyJoinOrgApi(final String orgId, final String applyUserId){
        ApiRequests.refuseApplyJoinOrg(orgId, applyUserId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("refuseApplyJoinOrgApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_REFUSE_APPLY_JOIN_ORG_API, code, ds);
            }
        });
    }

    /**
     * 根据通告id查询通告
     */
    public static void getNoticeDetailApi(final String myUid, final String orgId, final String noticeBoardId){
        ApiRequests.getOrgNoticeBoardDetail(myUid, orgId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getNoticeDetailApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                OrgNoticeBoardListDef1 simpleDef = null;
                if (200 == code) {

                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    simpleDef = OrgNoticeBoardListDef1.parseObject(data);

                    if (simpleDef != null && !TextUtils.isEmpty(simpleDef.getNoticeBoardId())) {

                        // 扩展信息，可能不存在
                        JSONArray eArr = JsonUtil.getJSONArray(data, "relevants");
                        // Links and marquees are stored before the notice itself.
                        saveNoticeExternalLinks(eArr, simpleDef.getNoticeBoardId());

                        // 广告信息，可能不存在
                        JSONArray adArr = JsonUtil.getJSONArray(data, "advertisements");
                        saveNoticeMarquees(adArr, simpleDef.getNoticeBoardId());

                        // 保存通知
                        OrgNoticeBoardListDef1.saveDef(simpleDef);
                    }
                }

                Timber.i("getNoticeDetailApi >>> post ui");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE, code, simpleDef);
            }
        });
    }

    /**
     * 获取频繁刷新的通知数据
     */
    public static void getNoticeFrequentRefreshDataApi(final String orgId, final String noticeId){
        Timber.i("getNoticeFrequentRefreshDataApi >>> noticeId = %s", noticeId);

        // The log runs before the check.
        if (TextUtils.isEmpty(noticeId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_FREQUENT_REFRESH, 1);
            return;
        }

        ApiRequests.getOrgNoticeFrequentRefreshData(orgId, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getNoticeFrequentRefreshDataApi >>> responseData = %s", responseData);

                ContentValues contentValues = new ContentValues();

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");

                    int themeCommentNumber = JsonUtil.getInt(data, "theme_comment_number");
                    int replyUserCount = JsonUtil.getInt(data, "reply_user_count");
                    int totalCommentNumber = JsonUtil.getInt(data, "total_comment_number");
                    int smsCommentNumber = JsonUtil.getInt(data, "sms_comment_number");

                    // Three counts go into the payload; empty on failure.
                    contentValues.put("reply_user_count", replyUserCount);
                    contentValues.put("total_comment_number", totalCommentNumber);
                    contentValues.put("sms_comment_number", smsCommentNumber);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_FREQUENT_REFRESH, code, contentValues);
            }
        });

    }

    /**
     * 根据通告id查询通告参数接口
     */
    public static void getNoticeParamApi(final String myUid, final String orgId, final String noticeBoardId){
        // Same endpoint as the detail call, parsed as params, not stored.
        ApiRequests.getOrgNoticeBoardDetail(myUid, orgId, noticeBoardId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getNoticeParamApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                NoticeParamDef simpleDef = null;
                if (200 == code) {

                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    simpleDef = NoticeParamDef.parseParamObj(data);

                }

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_NOTICE_PARAM_API, code, simpleDef);
            }
        });
    }

    /**
     * 查看某个通告时调用
     */
    public static void visitOrgNoticeApi(final String myUid, final String noticeId){
        ApiRequests.visitOrgNotice(myUid, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("visitOrgNoticeApi >>> responseData = %s", responseData);

                // Code only read.
                int code = JsonUtil.getInt(responseData, "code");

            }
        });
    }

    /**
     * 清空机构某条消息
     */
    public static void deleteOrgOneMsgApi(final String myUid, final String orgId, final String msgId){
        ApiRequests.deleteOrgMsgOne(myUid, orgId, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("deleteOrgOneMsg >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // Whole reply on success.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CLEAR_ORG_ONE_MSG_API, code, ds, responseData);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_CLEAR_ORG_ONE_MSG_API, code, ds);
                }

            }
        });
    }

    /**
     * 清空机构列表内所有消息
     */
    public static void clearOrgAllMsgApi(final String myUid, final String orgId, final String smsCode){
        ApiRequests.deleteAllOrgMsg(myUid, orgId, smsCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("clearOrgALLMsg >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    // Whole reply on success.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CLEAR_ORG_ALL_MSG_API, code, ds, responseData);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_CLEAR_ORG_ALL_MSG_API, code, ds);
                }

            }
        });
    }

    /**
     * 获取机构的服务信息
     */
    public static void getOrgServiceListApi(final String userId, final String orgId){

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_API, 1);
            Timber.i("getOrgServiceListApi return.");
            return;
        }

        ApiRequests.getOrgServices(userId, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgServiceListApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONArray data = JsonUtil.getJSONArray(responseData, "data");
                    List<OrgServiceDef> serviceDefs = OrgServiceDef.parseArray(data);

                    // Old services are deleted before saving, so an empty reply leaves none.
                    OrgServiceDef.deleteByWhereByOrgId(orgId);

                    if (serviceDefs != null && serviceDefs.size() > 0) {
                        for (OrgServiceDef serviceDef : serviceDefs) {
                            OrgServiceDef.saveSafelyByWhere(serviceDef);
                        }
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_API, code);
            }
        });
    }

    /**
     * 管理员获取机构的服务信息
     */
    public static void getOrgServicesManageApi(final String userId, final String orgId){

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_API, 1);
            Timber.i("getOrgServicesManageApi return.");
            return;
        }

        ApiRequests.getOrgServicesByManage(userId, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgServicesManageApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONArray data = JsonUtil.getJSONArray(responseData, "data");
                    List<OrgServiceDef> serviceDefs = OrgServiceDef.parseArray(data);

                    OrgServiceDef.deleteByWhereByOrgId(orgId);

                    if (serviceDefs != null && serviceDefs.size() > 0) {
                        for (OrgServiceDef serviceDef : serviceDefs) {
                            OrgServiceDef.saveSafelyByWhere(serviceDef);
                        }
                    }
                }

                // Same action as the member list call.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_API, code);
            }
        });
    }

    /**
     * 获取机构服务网点信息
     */
    public static void getOrgServicePointsApi(final String ignore, final String orgId, final String serviceId){

        // All three arguments must be non-empty.
        if (TextUtils.isEmpty(ignore) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(serviceId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API, 1);
            Timber.i("getOrgServicePointsApi return.");
            return;
        }

        ApiRequests.getOrgServicePoints(ignore, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgServicePointsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {

                    JSONArray data = JsonUtil.getJSONArray(responseData, "data");
                    List<OrgServicePointDef> pointDefs = OrgServicePointDef.parseArray(data);

                    // Old points are deleted before saving.
                    OrgServicePointDef.deleteByWhereByServiceId(serviceId);

                    if (pointDefs != null && pointDefs.size() > 0) {
                        for (OrgServicePointDef pointDef : pointDefs) {
                            OrgServicePointDef.saveSafelyByWhere(pointDef);
                        }
                    }

                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API, code);
            }
        });
    }


    /**
     * 管理员获取机构服务列表及上级机构说明
     */
    public static void getOrgServicesByManageHasDefaultApi(final String userId, final String orgId) {
        ApiRequests.getOrgServicesByManageHasDefault(userId, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("geOrgServicesByManageHasDefaultApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    String createDesc = JsonUtil.getString(data, "upper_org_create_desc");
                    List<OrgServiceDef> serviceDefs = OrgServiceDef.parseArray(JsonUtil.getJSONArray(data, "map_services"));
                    // Only success posts.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_DEF_API, code, createDesc, serviceDefs);
                }
            }
        });
    }

    /**
     * 用户获取机构服务网点信息
     */
    public static void getOrgServicePointsAllApi(final String ignore, final String orgId, final String serviceId) {
        if (TextUtils.isEmpty(ignore) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(serviceId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API_ALL, 1);
            Timber.i("getOrgServicePointsApi return.");
            return;
        }
        ApiRequests.getOrgServicePointsAll(ignore, orgId, serviceId, new JsonCallback() {
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServicePointsApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    List<OrgServicePointDef> pointDefs = OrgServicePointDef.parseArray(JsonUtil.getJSONArray(responseData, "data"));
                    // Old points are deleted before saving.
                    OrgServicePointDef.deleteByWhereByServiceId(serviceId);
                    if (pointDefs != null && pointDefs.size() > 0) {
                        for (OrgServicePointDef pointDef : pointDefs) {
                            OrgServicePointDef.saveSafelyByWhere(pointDef);
                        }
                    }
                }
                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API_ALL, code);
            }
        });
    }

    /**
     * 获取网点详情
     */
    public static void getOrgServicePointDetailApi(String ignore, String pointId) {
        ApiRequests.getOrgServicePointDetail(ignore, pointId, new JsonCallback() {
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServicePointDetailApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                OrgServicePointDef pointDef = null;
                if (200 == code) {
                    pointDef = OrgServicePointDef.parseObject(JsonUtil.getJSONObject(responseData, "data"));
                    if (pointDef != null) {
                        OrgServicePointDef.saveSafelyByWhere(pointDef);
                    }
                }
                // pointId is the payload.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_DETAIL_API, code, pointId);
            }
        });
    }

    /**
     * 获取全部服务网点（含默认说明）
     */
    public static void getOrgServicePointsAllHasDefaultApi(final String userId, final String orgId, final String serviceId) {
        ApiRequests.getOrgServicePointsAllHasDefault(userId, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServicePointsAllHasDefaultApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    List<OrgServicePointDef> pointDefs = OrgServicePointDef.parseArray(JsonUtil.getJSONArray(JsonUtil.getJSONObject(responseData, "data"), "map_points"));
                    // Only success posts.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF, code, ds, pointDefs);
                }
            }
        });
    }

    /**
     * 机构发布服务
     */
    public static void getOrgServiceTagsApi(final String userId, final String orgId) {
        if (TextUtils.isEmpty(userId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_TAGS_API, 1);
            Timber.i("getOrgServiceTagsApi return.");
            return;
        }
        ApiRequests.getCommentTags(userId, orgId, new JsonCallback() {
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServiceTagsApi >>> responseData = %s", responseData);
                // data posted with the code.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_TAGS_API, JsonUtil.getInt(responseData, "code"), JsonUtil.getJSONObject(responseData, "data"));
            }
        });
    }

    /**
     * 获取机构服务详情
     */
    public static void getOrgServiceDetailApi(final String myUid, final String orgId, final String serviceId){

        // All three ids are required.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(serviceId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_DETAIL_API, 1);
            Timber.i("getOrgServiceDetailApi return.");
            return;
        }

        ApiRequests.getOrgServiceDetail(myUid, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgServiceDetailApi >>> responseData = %s", responseData);


                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    OrgServiceDef serviceDefs = OrgServiceDef.parseObject(JsonUtil.getJSONObject(responseData, "data"));
                    if (serviceDefs != null) {
                        // Saved on 200; only the code is posted.
                        OrgServiceDef.saveSafelyByWhere(serviceDefs);
                    }
                }

                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_DETAIL_API, code);
            }
        });
    }

    /**
     * 获取活动标签
     */
    public static void getActTagsApi(final String ignore, final String orgId) {
        ApiRequests.getActivityPresetInputs(ignore, orgId, new JsonCallback() {
            public void onResult(JSONObject responseData) {
                Timber.i("getActTagsApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // The code is not checked before parsing.
                List<VideoTagDef> dataList = VideoTagDef.parseArray(JsonUtil.getJSONArray(JsonUtil.getJSONObject(responseData, "data"), "inputs"));
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ACT_TAGS_API, code, dataList);
            }
        });
    }

    /**
     * 获取服务网点客服列表
     */
    public static void getOrgServicePointCSListApi(final String userId, final String orgId, final String pointId) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(pointId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API, 1);
            Timber.i("getOrgServicePointCSListApi return.");
            return;
        }
        ApiRequests.getOrgServicePointCsList(userId, orgId, pointId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServicePointCSListApi >>> responseData = %s", responseData);
                JSONArray data = JsonUtil.getJSONArray(responseData, "data");
                // data posted with no code.
                WbEvent.postPayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API, data);
            }
        });
    }

    /**
     * 查看某个服务时调用
     */
    public static void visitServiceApi(final String userId, final String serviceId) {
        // Empty ids return with no event.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serviceId)) {
            Timber.i("visitServiceApi return.");
            return;
        }
        ApiRequests.visitService(userId, serviceId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("visitServiceApi >>> responseData = %s", responseData);
            }
        });
    }

    /**
     * 获取服务的省份统计数据，失败时回传错误描述
     */
    public static void getServiceStatisticsProvinceApi(final String userId, final String orgId, final String serviceId) {
        ApiRequests.getServiceStatisticsProvinceByBaidu(userId, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getServiceStatisticsProvinceApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // JSONObject on 200, ds String otherwise.
                Object result = 200 == code ? JsonUtil.getJSONObject(responseData, "data") : JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_PROVINCE_API, code, result);
            }
        });
    }

}
