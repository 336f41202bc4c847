package com.youth.weibang.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.pomelo.CartLoginView;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each build one JSON request body and post it to a named server route through
 * the shared CartLoginView dispatcher. The reply, if any, arrives through the JsonCallback passed
 * in. No helper here touches the callback itself, so when a helper returns early, the callback is
 * never invoked.
 */
public class ApiRequests {

    public static void getOrgUserList(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // If building the body fails, nothing is posted.
            return;
        }
        CartLoginView.getInstance().postToDispatch("api.orgHandler.get_org_user_list", jsonObject, json);
    }

    public static void changeOrgUserRemark(String myUid, String optUid, String orgId, String orgRemark, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_remark", orgRemark);
        } catch (JSONException e) {
            // Unlike getOrgUserList, a JSONException here does not stop the post. Whatever keys
            // were set before the failure are still sent.
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgHandler.change_org_user_remark", jsonObject, json);
    }

    public static void setQunQrCodeOpenClose(String myUid, String qid, boolean openClose, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            // The open/close switch travels as 1 for open and 0 for closed.
            jsonObject.put("qr_code_open_close", openClose ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgSysHandler.setQunQRCodeOpenClose", jsonObject, json);
    }

    public static void getSysAdministrationByMarriage(String myUid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.systemHandler.getSysAdministrationCollectionByMarriage", jsonObject, json);
    }

    public static void getUserListByQid(String myUid, String qid, JsonCallback json) {
        // With an empty qid or myUid the method returns silently, and the callback is never
        // called.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        CartLoginView.getInstance().postToDispatch("api.qunHandler.get_user_list_by_qid", jsonObject, json);
    }

    public static void attornOrg(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgHandler.attorn_org", jsonObject, json);
    }

    public static void deleteOrgNoticeBoard(String myUid, String optUid, String orgNoticeBoardId, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_notice_board_id", orgNoticeBoardId);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.noticeBoardHandler.delete_org_notice_board", jsonObject, json);
    }

    public static void setScanQunQrCodeJoinValidateOpenClose(String myUid, String qid, boolean openClose, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            // 1 turns validation on and 0 turns it off, matching the other open/close flags.
            jsonObject.put("scan_qun_qr_code_join_qun_validate_open_close", openClose ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgSysHandler.setScanQunQRCodeJoinQunValidateOpenClose", jsonObject, json);
    }

    public static void getSysAdministrationByPersonV2(String myUid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.systemHandler.getSysAdministrationCollectionByPersonV2", jsonObject, json);
    }

    public static void getUserInfo(String myUid, String optUid, JsonCallback json) {
        // Both ids must be non-empty. Otherwise nothing is posted and the callback stays uncalled.
        if (TextUtils.isEmpty(optUid) || TextUtils.isEmpty(myUid)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        CartLoginView.getInstance().postToDispatch("api.userHandler.get_user_info", jsonObject, json);
    }

    public static void kickUserFromOrg(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // Key order in the body does not matter to JSON. The opt_uid being put last has no
            // effect.
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgHandler.kick_user_from_org", jsonObject, json);
    }

    public static void applyToBecomeSubordinateOrg(String myUid, String myOrgId, String optOrgId, String reasonForApplication, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("opt_org_id", optOrgId);
            jsonObject.put("reason_for_application", reasonForApplication);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This is sent to the org2 handler group, not the api group used by most helpers here.
        CartLoginView.getInstance().postToDispatch("org2.orgHandler.apply_to_become_a_subordinate_organization", jsonObject, json);
    }

    public static void addSysBlackUsersByUids(String myUid, String uids, boolean isVideo, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            // The server expects the video flag as 1 or 0, not a JSON boolean.
            jsonObject.put("is_video", isVideo ? 1 : 0);

            // "uids" is sent only when the string is non-empty and the device runs KITKAT or
            // later, because the JSONArray(Object) array constructor needs API 19. Otherwise the
            // key is left out entirely rather than sent empty. For example, "a,b" becomes
            // ["a","b"]. String.split drops trailing empty pieces, so "a,b," also gives ["a","b"],
            // while "a,,b" keeps an empty "" element.
            if (!TextUtils.isEmpty(uids) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Each piece of the split is sent as given, with no trimming. "a, b" therefore
                // yields "a" and " b".
                JSONArray array = new JSONArray(uids.split(","));
                jsonObject.put("uids", array);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.blackUserHandler.add_sys_black_users_by_uids", jsonObject, json);
    }

    public static void getUserMostDetail(String myUid, String optUid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.userHandler.get_user_most_detail", jsonObject, json);
    }

    public static void getOrgUserMobiles(String myUid, String optUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgHandler.get_org_user_mobiles", jsonObject, json);
    }

    public static void searchOrgMsg(String myUid, String orgId, String searchText, String msgSyncTag, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("search_text", searchText);
            // The fixed "clientHistory" value selects the history search mode. "sync_tag" is the
            // position the search runs relative to.
            jsonObject.put("get_type", "clientHistory");
            jsonObject.put("sync_tag", msgSyncTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.msgHandler.searchOrgMsg", jsonObject, json);
    }

    public static void getVideoQrCodeOpenClose(String myUid, String noticeId, boolean isVideo, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("notice_id", noticeId);
            // The video flag is encoded as 1 or 0.
            jsonObject.put("is_video", isVideo ? 1 : 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgSysHandler.getVideoQRCodeOpenClose", jsonObject, json);
    }

    public static void setAdministrativeLevel(String myUid, String orgId, String administrativeId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("administrative_id", administrativeId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgHandler.setAdministrativeLevel", jsonObject, json);
    }

    public static void searchO2oMsg(String myUid, String optUid, String searchText, String msgSyncTag, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
            jsonObject.put("search_text", searchText);
            // Same fixed "clientHistory" mode as searchOrgMsg, but keyed by the other user's id
            // instead of an org id.
            jsonObject.put("get_type", "clientHistory");
            jsonObject.put("sync_tag", msgSyncTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.msgHandler.searchO2oMsg", jsonObject, json);
    }

    /**
     * Returns false, without posting, when phone or myUid is empty or the body fails to build.
     * True only means the request was queued.
     */
    public static boolean getUserInfoByPhone(String myUid, String phone, JsonCallback json) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(myUid)) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        // The request body, including the phone number, goes to AppLogger before dispatch.
        AppLogger.log("getUserInfoByPhoneNumApi", jsonObject.toString());
        CartLoginView.getInstance().postToDispatch("api.userHandler.get_user_info_by_phone_to_appclient", jsonObject, json);
        return true;
    }

    public static void uploadDefaultUserAvatar(String myUid, String avatarUrl, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("avatar_url", avatarUrl);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.systemHandler.uploadDefaultUserAvatar", jsonObject, json);
    }

    public static void getDirectlyUnderLowerLevelOrgList(String myUid, String myOrgId, String searchValue, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "client_cmd_id" carries the same value as "my_org_id". This lets the caller match
            // the reply to the org it asked about.
            jsonObject.put("client_cmd_id", myOrgId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            // A null searchValue leaves "search_value" out of the body, because put with null
            // removes the key.
            jsonObject.put("search_value", searchValue);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        CartLoginView.getInstance().postToDispatch("org2.orgHandler.get_directly_under_lower_level_org_list", jsonObject, json);
    }

    /**
     * Content, group id and myUid must all be non-empty, or false is returned and nothing is sent.
     * msgTag is not checked and may be null.
     */
    public static boolean sendTextDiscussionGroupMsg(String myUid, String msgTag, String tagGroupId, String msgContent, JsonCallback json) {
        if (TextUtils.isEmpty(msgContent) || TextUtils.isEmpty(tagGroupId) || TextUtils.isEmpty(myUid)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("tag_group_id", tagGroupId);
            jsonObject.put("msg_content", msgContent);
            // The client tag is echoed under "msg_client_tag". This lets the sender pair the
            // server reply with the locally created message.
            jsonObject.put("msg_client_tag", msgTag);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        CartLoginView.getInstance().postToDispatch("api.tagGroupHandler.sendTextDiscussionGroupMsg", jsonObject, json);
        return true;
    }

    public static void getUserListByCityId(String myUid, String cityId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("city_id", cityId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.mapHandler.get_user_list_by_city_id", jsonObject, json);
    }

    public static void getLowerLevelOrgListBySearch(String myUid, String myOrgId, String searchValue, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This posts to the same route as getDirectlyUnderLowerLevelOrgList, with an identical
            // body. The two methods differ only in name.
            jsonObject.put("client_cmd_id", myOrgId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("search_value", searchValue);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        CartLoginView.getInstance().postToDispatch("org2.orgHandler.get_directly_under_lower_level_org_list", jsonObject, json);
    }

    public static void uploadServiceAvatar(String myUid, String sid, String sAsource, String sAfname, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("sid", sid);
            // The source and file name are sent as separate fields, "s_a_source" and "s_a_fname".
            jsonObject.put("s_a_source", sAsource);
            jsonObject.put("s_a_fname", sAfname);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.serviceHandler.upload_service_avatar", jsonObject, json);
    }

    public static void hideMapUser(String myUid, String optUid, JsonCallback json) {
        // An empty id on either side skips the request, with no callback.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        CartLoginView.getInstance().postToDispatch("api.mapHandler.hide_user", jsonObject, json);
    }

    public static void getOrgInfo(String myUid, String myOrgId, String optOrgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
            jsonObject.put("opt_org_id", optOrgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The org info route also lives under org2 and needs both the caller's org and the target
        // org.
        CartLoginView.getInstance().postToDispatch("org2.orgHandler.get_org_info", jsonObject, json);
    }

    public static void uploadServicePointAvatar(String myUid, String spid, String sPAsource, String sPAfname, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("spid", spid);
            // The service point variant uses "sp_a_" prefixed keys and "spid" instead of "sid".
            jsonObject.put("sp_a_source", sPAsource);
            jsonObject.put("sp_a_fname", sPAfname);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.serviceHandler.upload_service_point_avatar", jsonObject, json);
    }

    public static void showMapUser(String myUid, String optUid, JsonCallback json) {
        // Same guard as hideMapUser: both ids are required, or nothing is sent.
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(optUid)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("opt_uid", optUid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        CartLoginView.getInstance().postToDispatch("api.mapHandler.show_user", jsonObject, json);
    }


    public static void getServiceStatisticsCityByBaidu(String myUid, String tagName, String provinceName, String cityName, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            // tagName is sent under the shorter key "tag".
            jsonObject.put("tag", tagName);
            jsonObject.put("province_name", provinceName);
            jsonObject.put("city_name", cityName);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.serviceHandler.get_service_statistics_city_by_baidu", jsonObject, json);
    }

    /**
     * Only myUid and orgId are required. The introduction text may be empty or null. Returns false
     * when nothing was posted.
     */
    public static boolean editOrgIntroduction(String myUid, String orgId, String organizationIntroduction, JsonCallback json) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(orgId)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_introduction", organizationIntroduction);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        CartLoginView.getInstance().postToDispatch("api.orgHandler.edit_org_introduction", jsonObject, json);
        return true;
    }

    public static void getOrgMembersNeverLoggedIn(String myUid, String orgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.orgManageHandler.get_org_members_for_never_login_to_mobile", jsonObject, json);
    }

    public static void getOrgNoticeBoardDetail(String myUid, String orgId, String org_notice_board_id, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("org_notice_board_id", org_notice_board_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The route name carries a "_40" suffix. Keep it exactly as written, since the server
        // matches on the full string.
        CartLoginView.getInstance().postToDispatch("api.noticeBoardHandler.get_org_notice_board_detail_40", jsonObject, json);
    }

    public static void alipayTrafficPurchaseByMobile(String myUid, String mobile, String password, String products, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("mobile", mobile);
            // The password is sent as plain field text in the request body.
            jsonObject.put("password", password);
            // "products" arrives as a JSON string and is parsed, so the server receives a nested
            // object rather than a quoted string.
            jsonObject.put("product", JsonUtil.parseJsonObject(products));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.walletHandler.alipayTrafficPurchaseByMobile", jsonObject, json);
    }

    public static void deleteOrgMsgOne(String myUid, String orgId, String msgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            jsonObject.put("msg_id", msgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // This route deletes one org message on the server; "realDelete" is in the route name the
        // server expects.
        CartLoginView.getInstance().postToDispatch("api.msgSysHandler.realDeleteOrgMsgOne", jsonObject, json);
    }

    public static void weibangTrafficPurchaseByMobile(String myUid, String mobile, String password, String products, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
            // As in the Alipay variant, the product string is parsed into a nested JSON object
            // before sending.
            jsonObject.put("product", JsonUtil.parseJsonObject(products));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.walletHandler.weibangTrafficPurchaseByMobile", jsonObject, json);
    }

    /**
     * Returns false when either id is empty or the body cannot be built; in that case nothing is
     * posted. Returns true once the request has been handed to the dispatcher, not when the server
     * answers.
     */
    public static boolean getDirectlyUnderHigherLevelOrgList(String myUid, String myOrgId, JsonCallback json) {
        if (TextUtils.isEmpty(myUid) || TextUtils.isEmpty(myOrgId)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // "client_cmd_id" is set to the org id here too, so replies can be told apart per org.
            jsonObject.put("client_cmd_id", myOrgId);
            jsonObject.put("my_uid", myUid);
            jsonObject.put("my_org_id", myOrgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        // The full body is logged before posting.
        AppLogger.log("getDirectlyUnderHigherLevelOrg2ListApi", jsonObject.toString());
        CartLoginView.getInstance().postToDispatch("org2.orgHandler.get_directly_under_higher_level_org_list", jsonObject, json);
        return true;
    }

    public static void getDirectlyLowerOrgStatistics(String myUid, String org_id, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", org_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // Build failure aborts the request, so no partial statistics query is sent.
            return;
        }
        CartLoginView.getInstance().postToDispatch("org2.orgHandler.get_directly_lower_org_statistics", jsonObject, json);
    }

    public static void deleteAllOrgMsg(String myUid, String orgId, String password, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", orgId);
            // The password argument is sent under the key "code".
            jsonObject.put("code", password);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Deletes every message of the org. The code supplied is what the server checks before
        // acting.
        CartLoginView.getInstance().postToDispatch("api.msgSysHandler.realDeleteOrgMsgAll", jsonObject, json);
    }

    public static void applyRefund(String myUid, String orderId, String refundReason, String applicant, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("order_id", orderId);
            jsonObject.put("refund_reason", refundReason);
            // The applicant name goes in the "my_nickname" field.
            jsonObject.put("my_nickname", applicant);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.walletHandler.applyRefund", jsonObject, json);
    }

    public static void getDirectlyLowerOrgStatisticsNoRepeat(String myUid, String org_id, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", org_id);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // This variant posts to the orgSysHandler route for de-duplicated counts, with the
            // same body as getDirectlyLowerOrgStatistics.
            return;
        }
        CartLoginView.getInstance().postToDispatch("api.orgSysHandler.get_directly_lower_org_statistics_by_no_repeat", jsonObject, json);
    }

    public static void deleteQunMsgOne(String myUid, String qid, String msgId, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("qid", qid);
            jsonObject.put("msg_id", msgId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.msgSysHandler.realDeleteQunMsgOne", jsonObject, json);
    }

    public static void managerSignAgentUser(String myUid, String org_id, String notice_id, String opt_uid, JsonCallback json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_uid", myUid);
            jsonObject.put("org_id", org_id);
            jsonObject.put("notice_id", notice_id);
            jsonObject.put("opt_uid", opt_uid);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        CartLoginView.getInstance().postToDispatch("api.signupHandler.manager_sign_agent_user", jsonObject, json);
    }

}
