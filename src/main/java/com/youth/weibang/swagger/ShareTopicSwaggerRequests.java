/*
 * Wraps the share-media, topic, service-point, currency and notice server calls so that each
 * asynchronous reply is turned into a WbEvent post. Most methods pass a ResultCallback to
 * WeibangApiFacade, and the callback maps the reply to 200 or 400. It gives 200 when the reply is
 * non-null and its error code is 200 or 0, and 400 otherwise. The callback then posts that value
 * under a fixed action type, usually with the reply as payload. getOrgServicePointDetail and
 * getServicePointActivityDetail instead go through ApiRequests with a JsonCallback: they read
 * code, ds and data from raw JSON and parse data with ShareMediaParser. Every method is static and
 * returns nothing, so callers learn the outcome only by subscribing to the matching event.
 */
package com.youth.weibang.swagger;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.ResBodyNoData;
import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.TopicActivityBaseRes;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareTopicSwaggerRequests {

    /**
     * 发送组织分享圈通知
     *
     * @param reqBody
     */
    public static void sendOrgShareMediaNotice(NoticeParamDef reqBody) {
        WeibangApiFacade.sendOrgShareMediaNotice(reqBody, new ResultCallback<ResBodySendOrgShareMediaNotice>() {
            @Override
            public void onResult(ResBodySendOrgShareMediaNotice resBodySendOrgShareMediaNotice, int errorCode) {
                // The errorCode argument is ignored; only the reply decides. For example, a reply
                // with code 0 or 200 gives 200, code 500 gives 400, and a null reply gives 400
                // without reading getError().
                int eventWhat = resBodySendOrgShareMediaNotice == null || !(200 == resBodySendOrgShareMediaNotice.getError().getCode() || 0 == resBodySendOrgShareMediaNotice.getError().getCode()) ? 400 : 200;
                // On the 400 path the payload may be null, so subscribers must check it before
                // use.
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC, eventWhat, resBodySendOrgShareMediaNotice);
            }
        });
    }

    /**
     * 获取支付宝分享用户信息签名
     *
     * @param orgId
     */
    public static void getAliPayShareUserInfoSign(final String orgId) {
        WeibangApiFacade.getAliPayShareUserInfoSign(orgId, new ResultCallback<ResBodyGetAliPayShareUserInfoSign>() {
            @Override
            public void onResult(final ResBodyGetAliPayShareUserInfoSign resBodyGetAliPayShareUserInfoSign, int errorCode) {
                // Uses the same 200-or-0 rule as sendOrgShareMediaNotice, and posts the reply
                // (possibly null) as payload.
                int eventWhat = resBodyGetAliPayShareUserInfoSign == null || !(200 == resBodyGetAliPayShareUserInfoSign.getError().getCode() || 0 == resBodyGetAliPayShareUserInfoSign.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN, eventWhat, resBodyGetAliPayShareUserInfoSign);
            }
        });
    }
    /**
     * 创建专题
     *
     * @param reqBody
     */
    public static void createTopic(String sessionId, TopicDetail reqBody) {

        // The new topic is sent through saveTopicDetail, and the reply is typed as a topic detail.
        WeibangApiFacade.saveTopicDetail(sessionId, reqBody, new ResultCallback<ResBodyGetTopicDetail>() {
            @Override
            public void onResult(final ResBodyGetTopicDetail resBody, int errorCode) {
                // This form adds a getError() == null test, so a reply that has no error object is
                // treated as 400 rather than being dereferenced.
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;

                WbEvent.postCodePayload(WbEvent.ActionType.SWG_CREATE_TOPIC, eventWhat,resBody);
            }
        });
    }

    /**
     * 移除分享圈
     *
     * @param sessionId Session Id
     * @param shareMediaId 分享圈Id
     */
    public static void deleteShareMediaInfo(String sessionId, String shareMediaId) {

        // The deletion goes out as a generic client command, with shareMediaId as the target
        // argument.
        WeibangApiFacade.sendClientCommand(sessionId, shareMediaId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId resBodyErrorAndClientCmdId, int errorCode) {

                int eventWhat = resBodyErrorAndClientCmdId == null || !(200 == resBodyErrorAndClientCmdId.getError().getCode() || 0 == resBodyErrorAndClientCmdId.getError().getCode()) ? 400 : 200;

                // The payload is the shareMediaId passed in, not the reply, so subscribers know
                // which item the result concerns even when the reply is null.
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_DELETE_SHARE_MEDIA_INFO_POST_ASYNC, eventWhat, shareMediaId);
            }
        });
    }

    /**
     * 获取推荐给我的分享圈列表
     *
     * @param sessionId Session Id
     * @param periodOfValidity 有效期
     * @param clientCmdId 客户端命令Id
     */
    public static void getRecommendShareMediaList(String sessionId, String periodOfValidity, String clientCmdId) {

        // The request passes periodOfValidity and clientCmdId to getShareMediaListByOrg, and the
        // event type marks the result as the recommended list.
        WeibangApiFacade.getShareMediaListByOrg(sessionId, periodOfValidity, clientCmdId, new ResultCallback<ResBodyGetOrgShareMediaList>() {
            @Override
            public void onResult(ResBodyGetOrgShareMediaList resBodyGetOrgShareMediaList, int errorCode) {

                int eventWhat = resBodyGetOrgShareMediaList == null || !(200 == resBodyGetOrgShareMediaList.getError().getCode() || 0 == resBodyGetOrgShareMediaList.getError().getCode()) ? 400 : 200;

                if (null != resBodyGetOrgShareMediaList) {
                    // Copying clientCmdId onto the reply lets a subscriber tell which request this
                    // event answers. It is done on failures too, as long as the reply object
                    // exists.
                    resBodyGetOrgShareMediaList.setClientCmdId(clientCmdId);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_RECOMMEND_SHARE_MEDIA_LIST, eventWhat, resBodyGetOrgShareMediaList);
            }
        });
    }

    /**
     * 删除分享圈关联
     *
     * @param sessionId Session Id
     * @param shareMediaId 圈Id
     * @param entityIds 关联Id
     * @param entityType 关联类型
     */
    public static void delShareMediaConnect(String sessionId,
                                            String shareMediaId,
                                            String entityIds,
                                            Integer entityType) {

        WeibangApiFacade.delShareMediaConnect(sessionId, shareMediaId, entityIds, entityType, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId resBodyErrorAndClientCmdId, int errorCode) {

                int eventWhat = resBodyErrorAndClientCmdId == null || !(200 == resBodyErrorAndClientCmdId.getError().getCode() || 0 == resBodyErrorAndClientCmdId.getError().getCode()) ? 400 : 200;

                // Only the code is posted, so subscribers get no shareMediaId, entity ids or reply
                // to tell which connection was removed.
                WbEvent.postCode(WbEvent.ActionType.SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC, eventWhat);
            }
        });
    }

    /**
     * Fetches the share media attached to a service point within an organisation. Unlike
     * getRecommendShareMediaList and getOrgShareMediaList, it does not write clientCmdId back into
     * the reply, and it posts under a WB_ action type rather than an SWG_ one.
     */
    public static void getShareMediasByPoint(String sessionId, String orgId, String pointId, String clientCmdId) {
        WeibangApiFacade.getShareMediasByPoint(sessionId, orgId, pointId, clientCmdId, new ResultCallback<ResBodyGetOrgShareMediaList>() {
            @Override
            public void onResult(ResBodyGetOrgShareMediaList resBodyGetOrgShareMediaList, int errorCode) {

                int eventWhat = resBodyGetOrgShareMediaList == null || !(200 == resBodyGetOrgShareMediaList.getError().getCode() || 0 == resBodyGetOrgShareMediaList.getError().getCode()) ? 400 : 200;

                WbEvent.postCodePayload(WbEvent.ActionType.WB_GET_SHARE_MEDIAS_BY_POINT, eventWhat, resBodyGetOrgShareMediaList);
            }
        });
    }

    /**
     * 获取下级组织用户的手机号
     *
     * @param orgId
     * @param userId
     */
    public static void getLowerOrgUserPhone(String sessionId, String orgId, String toOrgId, String clientCmdId, String toRoleId, final String userId) {

        WeibangApiFacade.getLowerOrgUserPhone(sessionId, orgId, toOrgId, clientCmdId, toRoleId, userId, new ResultCallback<ResBodyGetLowerOrgUserPhone>() {
            @Override
            public void onResult(final ResBodyGetLowerOrgUserPhone resBodyGetLowerOrgUserPhone, final int errorCode) {

                // Starts as 400 and becomes 200 only when the reply is non-null with error code
                // 200 or 0.
                int eventWhat = 400;
                if (resBodyGetLowerOrgUserPhone != null && (200 == resBodyGetLowerOrgUserPhone.getError().getCode() || 0 == resBodyGetLowerOrgUserPhone.getError().getCode())) {
                    eventWhat = 200;
                    // A successful reply with an empty phone still removes the cached browse
                    // record for userId, but the event is posted as 200. A reply without data
                    // counts as an empty phone.
                    if (resBodyGetLowerOrgUserPhone.getData() == null || TextUtils.isEmpty(resBodyGetLowerOrgUserPhone.getData().getToPhone())) {
                        BrowseLowerOrgUserDef.delete(userId);
                    }
                } else {
                    // On any failure, a null reply included, the cached browse record for userId
                    // is deleted before the event is posted.
                    BrowseLowerOrgUserDef.delete(userId);
                }
                // The payload is the reply, which is null when the request produced no reply at
                // all.
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC, eventWhat, resBodyGetLowerOrgUserPhone);
            }
        });
    }

    /**
     * 获取Currency列表
     *
     * @param orgId
     * @param clientCmdId
     * @param categoryType
     * @param currencyId
     * @param page
     */
    public static void getCurrencyList(String sessionId, String userId, String orgId, String assetId, String clientCmdId, String categoryType, final String currencyId, String typeName, Integer page) {
        // typeName is logged under the label currencyType; sessionId, userId, assetId and page are
        // not logged.
        Timber.i("orgId--->%s   categoryType---->%s  currencyId--->%s currencyType--->%s", orgId, categoryType, currencyId, typeName);
        // Every argument is passed to the facade unchanged and in the same order, with page as the
        // last one before the callback.
        WeibangApiFacade.getCurrencyList(
                sessionId, userId
                , orgId, assetId
                , clientCmdId, categoryType, currencyId, typeName, page, new ResultCallback<ResBodyGetCurrencyList>() {
                    @Override
                    public void onResult(final ResBodyGetCurrencyList resBody, int errorCode) {
                        int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                        WbEvent.postCodePayload(WbEvent.ActionType.SWG_CURRENCY_GET_CURRENCY_LIST, eventWhat, resBody);
                    }
                });
    }

    /**
     * 添加活动
     *
     * @param reqBody
     */
    public static void addTopicActivities(String sessionId, String topicId, List<TopicActivityBaseRes> reqBody) {

        // The whole activity list is sent in one call for topicId. The reply carries no data, so
        // the payload only tells subscribers the error state.
        WeibangApiFacade.saveTopicActivityList(sessionId, topicId, reqBody, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(final ResBodyNoData resBodyNoData, int errorCode) {
                int eventWhat = resBodyNoData == null || resBodyNoData.getError() == null || !(200 == resBodyNoData.getError().getCode() || 0 == resBodyNoData.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_ADD_TOPIC_ACTIVITIES, eventWhat, resBodyNoData);
            }
        });
    }

    /**
     * 收藏分享圈
     *
     * @param reqBody
     */
    public static void collectShareMedias(String sessionId, List<String> reqBody, List<String> mediaList, Integer mediaType) {

        // mediaList is comma-joined before sending, so ["a","b"] goes out as "a,b" and an empty
        // list as "". The second facade argument is always null, and reqBody is not sent.
        WeibangApiFacade.sendClientCommandWithType(sessionId, null, TextUtils.join(",", mediaList), mediaType, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(final ResBodyErrorAndClientCmdId resBodyErrorAndClientCmdId, int errorCode) {
                int eventWhat = resBodyErrorAndClientCmdId == null || !(200 == resBodyErrorAndClientCmdId.getError().getCode() || 0 == resBodyErrorAndClientCmdId.getError().getCode()) ? 400 : 200;
                // The payload is reqBody, not the reply, so subscribers receive the caller's own
                // list back whatever the outcome.
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC, eventWhat,reqBody);
            }
        });
    }

    /**
     * 获取地图图标
     *
     * @param sessionId
     */
    public static void getMapIcon(final String sessionId) {
        // Icons come from the getIOSMapIcon endpoint, and the reply is posted as is under the
        // map-icon action type.
        WeibangApiFacade.getIOSMapIcon(sessionId, new ResultCallback<ResBodyIOSGetMapIcon>() {
            @Override
            public void onResult(final ResBodyIOSGetMapIcon resBodyIOSGetMapIcon, int errorCode) {

                int eventWhat = resBodyIOSGetMapIcon == null || !(200 == resBodyIOSGetMapIcon.getError().getCode() || 0 == resBodyIOSGetMapIcon.getError().getCode()) ? 400 : 200;

                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_MAP_ICON_POST_ASYNC, eventWhat, resBodyIOSGetMapIcon);
            }
        });
    }

    /**
     * 修改专题
     *
     * @param reqBody
     */
    public static void modifyTopic(String sessionId, TopicDetail reqBody) {

        // Same flow and null-safe success rule as createTopic, but it goes through
        // updateTopicDetail and posts SWG_MODIFY_TOPIC.
        WeibangApiFacade.updateTopicDetail(sessionId, reqBody, new ResultCallback<ResBodyGetTopicDetail>() {
            @Override
            public void onResult(final ResBodyGetTopicDetail resBody, int errorCode) {
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MODIFY_TOPIC, eventWhat,resBody);
            }
        });
    }

    /**
     * 根据服务点Id获取服务点详情
     *
     * @param servicePointId 服务点Id
     */
    public static void getOrgServicePointDetail(String sessionId, String servicePointId) {
        // This bypasses the facade and handles the raw JSON response, so success is judged from
        // its code field rather than from a typed reply.
        ApiRequests.getOrgServicePointDetail(sessionId, servicePointId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getOrgServicePointDetailApi >>> responseData = %s", responseData);
                // Only a code of exactly 200 counts as success here; 0 is not accepted, unlike the
                // facade-based callbacks. ds carries the description text posted with the event.
                int eventError = JsonUtil.getInt(responseData, "code");
                String eventDesc = JsonUtil.getString(responseData, "ds");

                if (200 == eventError) {

                    // The data field is read as a string and handed to ShareMediaParser to build
                    // the ServicePointDef payload.
                    String pointJsonStr = JsonUtil.getString(responseData, "data");
                    ServicePointDef servicePointDef = ShareMediaParser.parseServicePointDef(pointJsonStr);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API, eventError, eventDesc, servicePointDef);
                    // Returning here keeps the failure post below from also firing on success.
                    return;
                }

                // The server code itself is posted, not a mapped 400, so a response with code 500
                // posts 500 along with its ds text and no payload.
                WbEvent.postCodeText(WbEvent.ActionType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API, eventError, eventDesc);

            }
        });
    }

    /**
     * 获取组织分享圈列表
     *
     * @param sessionId Session Id
     * @param orgId 组织Id
     * @param clientCmdId 客户端命令Id
     */
    public static void getOrgShareMediaList(String sessionId, String orgId, String clientCmdId) {

        // Same as getRecommendShareMediaList, including the clientCmdId write-back, but the list
        // is chosen by orgId.
        WeibangApiFacade.getOrgShareMediaList(sessionId, orgId, clientCmdId, new ResultCallback<ResBodyGetOrgShareMediaList>() {
            @Override
            public void onResult(final ResBodyGetOrgShareMediaList resBodyGetOrgShareMediaList, int errorCode) {

                int eventWhat = resBodyGetOrgShareMediaList == null || !(200 == resBodyGetOrgShareMediaList.getError().getCode() || 0 == resBodyGetOrgShareMediaList.getError().getCode()) ? 400 : 200;

                if (null != resBodyGetOrgShareMediaList) {
                    resBodyGetOrgShareMediaList.setClientCmdId(clientCmdId);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_ORG_SHARE_MEDIA_LIST, eventWhat, resBodyGetOrgShareMediaList);
            }
        });
    }

    /**
     * Loads topic icons through the getIOSMapIcon1 endpoint, and uses the null-safe success rule
     * before posting the reply.
     */
    public static void getTopicSystemIcons(String sessionId) {

        WeibangApiFacade.getIOSMapIcon1(sessionId, new ResultCallback<ResBodyIOSGetMapIcon1>() {
            @Override
            public void onResult(final ResBodyIOSGetMapIcon1 resBody, int errorCode) {
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_TOPIC_SYSTEM_ICONS, eventWhat,resBody);
            }
        });
    }

    /**
     * 根据toActivityId获取服务点活动详情
     *
     * @param toActivityId ActivityId
     */
    public static void getServicePointActivityDetail(String sessionId, String toActivityId) {
        // Mirrors getOrgServicePointDetail: the raw code must equal 200, and data is parsed by
        // ShareMediaParser, here into a ServicePointActivity.
        ApiRequests.getServicePointActivityDetail(sessionId, toActivityId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getServicePointActivityDetailApi >>> responseData = %s", responseData);
                int eventError = JsonUtil.getInt(responseData, "code");
                String eventDesc = JsonUtil.getString(responseData, "ds");

                // 失败时不发送事件
                if (200 == eventError) {

                    String pointJsonStr = JsonUtil.getString(responseData, "data");
                    ServicePointActivity activityDetail = ShareMediaParser.parseServicePointActivity(pointJsonStr);

                    // Subscribers waiting on this action type receive nothing when the code is not
                    // 200.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API, eventError, eventDesc, activityDetail);
                }

            }
        });
    }

    /**
     * 获取可发布服务点活动列表
     *
     * @param sessionId Session Id
     * @param toOrgId 组织Id
     * @param pointId 服务点Id
     */
    public static void getCreateShareActionList(String sessionId, String toOrgId, String pointId) {

        // Asks for the activities that can be published for pointId within toOrgId, and posts the
        // reply under the share-action-list event.
        WeibangApiFacade.getCreateShareActionList(sessionId, toOrgId, pointId, new ResultCallback<ResBodyGetCreateShareActionList>() {
            @Override
            public void onResult(final ResBodyGetCreateShareActionList resBodyGetCreateShareActionList, int errorCode) {

                int eventWhat = resBodyGetCreateShareActionList == null || !(200 == resBodyGetCreateShareActionList.getError().getCode() || 0 == resBodyGetCreateShareActionList.getError().getCode()) ? 400 : 200;

                WbEvent.postCodePayload(WbEvent.ActionType.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC, eventWhat, resBodyGetCreateShareActionList);
            }
        });
    }

    /**
     * 获取组织的分享支付列表
     *
     * @param token      登录凭证
     * @param orgId      组织ID
     */
    public static void getSharePaymentListByOrgId(String token, String orgId) {

        // The login token is passed where the other methods pass a sessionId, and failure follows
        // the null-safe rule.
        WeibangApiFacade.getSharePaymentListByOrgId(token, orgId, new ResultCallback<ResBodyGetSharePaymentListByOrgId>() {
            @Override
            public void onResult(final ResBodyGetSharePaymentListByOrgId resBody, int errorCode) {
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID, eventWhat,resBody);
            }
        });
    }

    /**
     * 检查用户信息完整性
     * @param token 登录凭证
     * @param uid 用户UID
     * @param orgId 组织ID
     */
    public static void checkUserInfoCompletenessByDiscover(String token, String uid, String orgId) {

        // The reply goes through the 200-or-0 rule without a getError() null test and is then
        // posted as payload.
        WeibangApiFacade.checkUserInfoCompleteness(token, uid, orgId, new ResultCallback<ResBodyCheckUserInfoCompletenessByDiscover>() {
            @Override
            public void onResult(final ResBodyCheckUserInfoCompletenessByDiscover resBody, int errorCode) {
                int eventWhat = resBody == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API, eventWhat,resBody);
            }
        });
    }

    /**
     * The lambda is the ResultCallback; it uses the null-safe rule and posts the reply under
     * SWG_GET_SHARE_ACTIVITY_LIST_BY_ORG_ID.
     */
    public static void getShareActivityListByOrgId(String token, String orgId) {
        WeibangApiFacade.getShareActivityListByOrgId(token, orgId, (resBody, errorCode) -> {
            int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
            WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_SHARE_ACTIVITY_LIST_BY_ORG_ID, eventWhat,resBody);
        });
    }

    /**
     * 获取专题活动列表
     * @param token 登录凭证
     * @param orgId 组织ID
     * @param toTopicId 专题ID
     */
    public static void getCreateTopicActivityList(String token, String orgId, String toTopicId) {
        // Calls getCreateOrgNoticeListByOrg with toTopicId, and the reply is typed as a notice
        // list, but the result is posted under SWG_GET_CREATE_TOPIC_ACTIVITY_LIST.
        WeibangApiFacade.getCreateOrgNoticeListByOrg(token, orgId, toTopicId, new ResultCallback<ResBodyGetCreateOrgNoticeList>() {
            @Override
            public void onResult(final ResBodyGetCreateOrgNoticeList resBody, int errorCode) {
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_CREATE_TOPIC_ACTIVITY_LIST, eventWhat,resBody);
            }
        });
    }

    /**
     * 获取创建的组织公告列表
     * @param token 登录凭证
     * @param orgId 组织ID
     */
    public static void getCreateOrgNoticeList(String token, String orgId) {
        // Same reply type as getCreateTopicActivityList but without a topic id, and it posts
        // WB_NOTICE_GET_CREAT_LIST.
        WeibangApiFacade.getCreateOrgNoticeList(token, orgId, new ResultCallback<ResBodyGetCreateOrgNoticeList>() {
            @Override
            public void onResult(final ResBodyGetCreateOrgNoticeList resBody, int errorCode) {
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.WB_NOTICE_GET_CREAT_LIST, eventWhat,resBody);
            }
        });
    }

    /**
     * 获取专题详情
     * @param token ;登录凭证
     * @param toTopicId ;专题的ID
     * @param clientCmdId ;客户端命令Id，响应中没有时写回响应
     */
    public static void getTopicDetail(String token, String toTopicId, final String clientCmdId) {
        WeibangApiFacade.getTopicDetailByOrg(token, toTopicId, clientCmdId, new ResultCallback<ResBodyGetTopicDetail>() {
            @Override
            public void onResult(final ResBodyGetTopicDetail resBody, int errorCode) {
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                // The caller's clientCmdId is written only when the reply's own value is null or
                // empty, so an id already set in the reply is kept.
                if(resBody!=null && TextUtils.isEmpty(resBody.getClientCmdId())){
                    resBody.setClientCmdId(clientCmdId);
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_TOPIC_DETAIL, eventWhat,resBody);
            }
        });
    }

    /**
     * 发送专题通知
     * @param token ;登录凭证
     * @param orgId ;组织的Id
     * @param topicId ;专题的ID
     */
    public static void sendTopicNotify(String token, String orgId, String topicId) {
        // The notify reply is typed as a topic detail and goes through the null-safe success rule.
        WeibangApiFacade.sendTopicNotify(token, orgId, topicId, new ResultCallback<ResBodyGetTopicDetail>() {
            @Override
            public void onResult(final ResBodyGetTopicDetail resBody, int errorCode) {
                int eventWhat = resBody == null || resBody.getError() == null || !(200 == resBody.getError().getCode() || 0 == resBody.getError().getCode()) ? 400 : 200;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_SEND_TOPIC_NOTIFY, eventWhat,resBody);
            }
        });
    }

}
