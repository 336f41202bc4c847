package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Each method sends one request through ApiRequests and reports the result on the matching WbEvent
 * action. Code 1 is posted locally when a required argument is empty, and 200 is treated as the
 * only success code from the server.
 */
public class OrgApi {

    /**
     * 获取单条通知的评分信息
     */
    public static void getScoreDetailApi(final String orgId, final String noticeId, final String type){

        // The type argument is not checked, so only orgId and noticeId are required. Returning
        // here posts code 1 without sending a request, so listeners still get exactly one event.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_SCORE_DETAIL_API, 1);
            Timber.i("getScoreDetailApi return.");
            return;
        }

        ApiRequests.getScoreDetail(orgId, noticeId, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getScoreDetailApi >>> responseData = %s", responseData);

                String clientCmdId = JsonUtil.getString(responseData, "client_cmd_id");
                int code = JsonUtil.getInt(responseData, "code");

                // Cached score data is written only on code 200. Any other code is still posted,
                // so the UI sees failures without the cache being touched.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    saveScoreDetail(data, clientCmdId);
                }

                // This event carries only the code. Listeners must read the saved score detail
                // from storage, and the clientCmdId passed to saveScoreDetail is how the saved
                // data is tied back to the request.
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

                // The ds text is forwarded with the code whether the call succeeded or not, so the
                // UI can show the server's message in either case.
                WbEvent.postCodeText(WbEvent.ActionType.WB_AGREE_APPLY_JOIN_ORG_API, code, ds);
            }
        });
    }

    /**
     * 获取某个通知的用户评分列表
     */
    public static void getOrgNoticeScoreUsersApi(final String orgId, final String noticeId, final String type){

        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_NOTICE_SCORE_USERS_API, 1);
            Timber.i("getOrgNoticeScoreUsersApi return.");
            return;
        }

        ApiRequests.getOrgNoticeScoreUsers(orgId, noticeId, type, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgNoticeScoreUsersApi >>> responseData = %s", responseData);

                // The list starts empty and is always posted. A failed call, or a data array that
                // is missing or empty, gives listeners an empty list rather than null.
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

                            // Each entry is a semicolon-joined string, for example
                            // "OrgA;remark;5". Fields are not escaped, so a name or remark
                            // containing ';' shifts the fields a listener splits out.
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
    public static void getNoticeDetailApi(final String orgId, final String noticeId, final String theme_comment_number){
        ApiRequests.getNoticeDetail(orgId, noticeId, theme_comment_number, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getNoticeDetailApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // This stays null unless the code is 200 and parsing succeeds. Listeners must
                // handle a null payload even when the code is 200.
                OrgNoticeBoardListDef1 simpleDef = null;
                if (200 == code) {

                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    simpleDef = OrgNoticeBoardListDef1.parseObject(data);

                    // The related links and marquees are keyed by the notice id, so nothing is
                    // saved when the parsed notice has no id.
                    if (simpleDef != null && !TextUtils.isEmpty(simpleDef.getNoticeBoardId())) {

                        // 扩展信息，可能不存在
                        JSONArray eArr = JsonUtil.getJSONArray(data, "relevants");
                        saveNoticeExternalLinks(eArr, simpleDef.getNoticeBoardId());

                        // 广告信息，可能不存在
                        JSONArray adArr = JsonUtil.getJSONArray(data, "advertisements");
                        saveNoticeMarquees(adArr, simpleDef.getNoticeBoardId());

                        // 保存通知
                        OrgNoticeBoardListDef1.saveDef(simpleDef);
                    }
                }

                Timber.i("getNoticeDetailApi >>> post ui");
                // This event is posted whether or not anything was saved. The payload is the
                // parsed def, which may be null or may have no id.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE, code, simpleDef);
            }
        });
    }

    /**
     * 获取频繁刷新的通知数据
     */
    public static void getNoticeFrequentRefreshDataApi(final String orgId, final String noticeId){
        // Both ids are checked below. An empty value posts code 1 and sends no request.
        Timber.i("getNoticeFrequentRefreshDataApi >>> noticeId = %s", noticeId);

        if (TextUtils.isEmpty(noticeId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_NOTICE_FREQUENT_REFRESH, 1);
            return;
        }

        ApiRequests.getNoticeFrequentRefreshData(orgId, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getNoticeFrequentRefreshDataApi >>> responseData = %s", responseData);

                // Only the columns put below are ever present. On failure the ContentValues is
                // posted empty, not null.
                ContentValues contentValues = new ContentValues();

                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");

                    // theme_comment_number is read but never put into the ContentValues, so
                    // listeners receive only the three counts below.
                    int themeCommentNumber = JsonUtil.getInt(data, "theme_comment_number");
                    int replyUserCount = JsonUtil.getInt(data, "reply_user_count");
                    int totalCommentNumber = JsonUtil.getInt(data, "total_comment_number");
                    int smsCommentNumber = JsonUtil.getInt(data, "sms_comment_number");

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
    public static void getNoticeParamApi(final String orgId, final String noticeId, final String ignore){
        // This uses the same getNoticeDetail request as getNoticeDetailApi, but it parses only the
        // parameter fields. It saves nothing and posts on a different action.
        ApiRequests.getNoticeDetail(orgId, noticeId, ignore, new JsonCallback() {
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
    public static void visitOrgNoticeApi(final String orgId, final String noticeId){
        // Fire-and-forget: the code is read but no event is posted, so callers get no result.
        ApiRequests.visitOrgNotice(orgId, noticeId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("visitOrgNoticeApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

            }
        });
    }

    /**
     * 清空机构某条消息
     */
    public static void deleteOrgOneMsgApi(final String orgId, final String noticeId, final String currentUserId){
        ApiRequests.deleteOrgOneMsg(orgId, noticeId, currentUserId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("deleteOrgOneMsg >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // On success the whole raw response is attached as the payload. On failure only
                // the code and ds are posted.
                if (200 == code) {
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
    public static void clearOrgAllMsgApi(final String orgId, final String noticeId, final String currentUserId){
        ApiRequests.clearOrgAllMsg(orgId, noticeId, currentUserId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("clearOrgALLMsg >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String ds = JsonUtil.getString(responseData, "ds");

                // Same success and failure split as deleteOrgOneMsgApi, with the raw response as
                // the payload on 200.
                if (200 == code) {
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

        ApiRequests.getOrgServiceList(userId, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgServiceListApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONArray data = JsonUtil.getJSONArray(responseData, "data");
                    List<OrgServiceDef> serviceDefs = OrgServiceDef.parseArray(data);

                    // Rows for this org are deleted before the new list is saved. A successful but
                    // empty or unparsable response therefore clears the org's cached services.
                    OrgServiceDef.deleteByWhereByOrgId(orgId);

                    if (serviceDefs != null && serviceDefs.size() > 0) {
                        for (OrgServiceDef serviceDef : serviceDefs) {
                            OrgServiceDef.saveSafelyByWhere(serviceDef);
                        }
                    }
                }

                // Listeners get only the code and must reload services from storage after a 200.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_API, code);
            }
        });
    }

    /**
     * 管理员获取机构的服务信息
     */
    public static void getOrgServicesManageApi(final String userId, final String orgId){

        // This posts on the same action as getOrgServiceListApi, so listeners cannot tell which of
        // the two requests produced an event.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orgId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_API, 1);
            Timber.i("getOrgServicesManageApi return.");
            return;
        }

        ApiRequests.getOrgServicesManage(userId, orgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgServicesManageApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONArray data = JsonUtil.getJSONArray(responseData, "data");
                    List<OrgServiceDef> serviceDefs = OrgServiceDef.parseArray(data);

                    // Same replace-all behaviour as the user-side list: the cached services for
                    // orgId are wiped before saving.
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
     * 获取机构服务网点信息
     */
    public static void getOrgServicePointsApi(final String ignore, final String orgId, final String serviceId){

        // All three arguments are required here, including the one named ignore.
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

                    // Cached points are replaced per serviceId, not per org. An empty result
                    // clears every point for that service.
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
                // No event is posted when the code is not 200, so listeners waiting on this action
                // get nothing on failure.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJSONObject(responseData, "data");
                    String createDesc = JsonUtil.getString(data, "upper_org_create_desc");
                    List<OrgServiceDef> serviceDefs = OrgServiceDef.parseArray(JsonUtil.getJSONArray(data, "map_services"));
                    // The text slot carries upper_org_create_desc, not ds, and the service list is
                    // passed directly without being saved.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_LIST_DEF_API, code, createDesc, serviceDefs);
                }
            }
        });
    }

    /**
     * 用户获取机构服务网点信息
     */
    public static void getOrgServicePointsAllApi(final String ignore, final String orgId, final String serviceId) {
        // This posts on a different action from getOrgServicePointsApi, although it logs under the
        // same tag.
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
                    // Same replace-by-serviceId rule as getOrgServicePointsApi.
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
                // The payload is pointId, not the def, so listeners must read the saved point from
                // storage by that id.
                OrgServicePointDef pointDef = null;
                if (200 == code) {
                    pointDef = OrgServicePointDef.parseObject(JsonUtil.getJSONObject(responseData, "data"));
                    if (pointDef != null) {
                        OrgServicePointDef.saveSafelyByWhere(pointDef);
                    }
                }
                // This is posted on every result. After a failed call the stored point may be
                // stale or may not exist.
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
                // No event is posted on failure. On success the points are sent without being
                // saved to storage.
                if (200 == code) {
                    List<OrgServicePointDef> pointDefs = OrgServicePointDef.parseArray(JsonUtil.getJSONArray(JsonUtil.getJSONObject(responseData, "data"), "map_points"));
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF, code, ds, pointDefs);
                }
            }
        });
    }

    /**
     * 机构发布服务
     */
    public static void getOrgServiceTagsApi(final String userId, final String orgId) {
        // Only userId is required. orgId may be empty and is passed through as it is.
        if (TextUtils.isEmpty(userId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_TAGS_API, 1);
            Timber.i("getOrgServiceTagsApi return.");
            return;
        }
        ApiRequests.getOrgServiceTags(userId, orgId, new JsonCallback() {
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServiceTagsApi >>> responseData = %s", responseData);
                // The code and raw data object are forwarded without checking, so data can be null
                // on failure.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_TAGS_API, JsonUtil.getInt(responseData, "code"), JsonUtil.getJSONObject(responseData, "data"));
            }
        });
    }

    /**
     * 获取机构服务详情
     */
    public static void getOrgServiceDetailApi(final String ignore, final String orgId, final String orgId1){

        // All three ids are required. orgId and orgId1 are passed in that order to the request.
        if (TextUtils.isEmpty(ignore) || TextUtils.isEmpty(orgId) || TextUtils.isEmpty(orgId1)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_DETAIL_API, 1);
            Timber.i("getOrgServiceDetailApi return.");
            return;
        }

        ApiRequests.getOrgServiceDetail(ignore, orgId, orgId1, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getOrgServiceDetailApi >>> responseData = %s", responseData);


                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    // The service is saved through saveSafelyByWhere. Other services for the org
                    // are not deleted, unlike in the list calls.
                    OrgServiceDef serviceDefs = OrgServiceDef.parseObject(JsonUtil.getJSONObject(responseData, "data"));
                    if (serviceDefs != null) {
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
        ApiRequests.getActTags(ignore, orgId, new JsonCallback() {
            public void onResult(JSONObject responseData) {
                Timber.i("getActTagsApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // The list is parsed whatever the code is. On failure it is built from missing
                // data, so listeners should check the code first.
                List<VideoTagDef> dataList = VideoTagDef.parseArray(JsonUtil.getJSONArray(JsonUtil.getJSONObject(responseData, "data"), "inputs"));
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_ACT_TAGS_API, code, dataList);
            }
        });
    }

    /**
     * 获取服务网点客服列表
     */
    public static void getOrgServicePointCSListApi(final String userId, final String orgId, final String pointId) {
        // orgId is not checked and may be empty. Only userId and pointId are required.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(pointId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API, 1);
            Timber.i("getOrgServicePointCSListApi return.");
            return;
        }
        ApiRequests.getOrgServicePointCSList(userId, orgId, pointId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServicePointCSListApi >>> responseData = %s", responseData);
                JSONArray data = JsonUtil.getJSONArray(responseData, "data");
                // No code is included in this event. A failed call posts whatever the data array
                // is, possibly null.
                WbEvent.postPayload(WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API, data);
            }
        });
    }

    /**
     * 查看某个服务时调用
     */
    public static void visitServiceApi(final String userId, final String serviceId) {
        // Empty arguments return without posting any event, and no event is posted after the
        // request completes either.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serviceId)) {
            Timber.i("visitServiceApi return.");
            return;
        }
        ApiRequests.visitService(userId, serviceId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("visitServiceApi >>> responseData = %s", responseData);
                JsonUtil.getInt(responseData, "code");
            }
        });
    }

    /**
     * 获取服务的省份统计数据，失败时回传错误描述
     */
    public static void getServiceStatisticsProvinceApi(final String userId, final String orgId, final String serviceId) {
        ApiRequests.getServiceStatisticsProvince(userId, orgId, serviceId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getServiceStatisticsProvinceApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                // The payload type depends on the code: a JSONObject on 200, otherwise the String
                // ds. Listeners must branch on the code before casting.
                Object result = 200 == code ? JsonUtil.getJSONObject(responseData, "data") : JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_SERVICE_STATISTICS_PROVINCE_API, code, result);
            }
        });
    }

}
