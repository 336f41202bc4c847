/*
 * Static methods that each forward one request to a generated Swagger API client and hand the
 * typed reply back through a callback. Each method gets the client's shared instance through
 * getInstance() and passes along its own arguments, sometimes in a new order or with extra leading
 * values. The caller's ResultCallback is wrapped in a SwaggerCallback typed to the expected
 * response body. The class keeps no state, so the methods can be called in any order. An
 * ApiException raised while issuing a call is caught and only printed; that path never calls the
 * callback and the method just returns.
 */
package com.youth.weibang.swagger;

import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.api.ShareActivityApi;
import com.example.weibang.swaggerclient.api.ConversationApi;
import com.example.weibang.swaggerclient.api.TopicApi;
import com.example.weibang.swaggerclient.api.UserApi;
import com.example.weibang.swaggerclient.api.CurrencyApi;
import com.example.weibang.swaggerclient.api.DiscoverApi;
import com.example.weibang.swaggerclient.api.LoginApi;
import com.example.weibang.swaggerclient.api.MarriageApi;
import com.example.weibang.swaggerclient.api.OrgExtendAttributeApi;
import com.example.weibang.swaggerclient.api.OrgNoticeApi;
import com.example.weibang.swaggerclient.api.OrgShareMediaApi;
import com.example.weibang.swaggerclient.api.SettingsApi;
import com.example.weibang.swaggerclient.api.ShareMediaApi;
import com.example.weibang.swaggerclient.api.SharePaymentApi;
import com.example.weibang.swaggerclient.api.TagApi;
import com.example.weibang.swaggerclient.model.EditMarriageUserInfo;
import com.example.weibang.swaggerclient.model.OrgUserExtendAttribute;
import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ResBodyCollectImage;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.ResBodyGetEditMyMarriageConfig;
import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList1;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageMatchListBasic;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageUserList;
import com.example.weibang.swaggerclient.model.ResBodyGetMyMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyGetMyTagsFromOrg;
import com.example.weibang.swaggerclient.model.ResBodyGetMyUserDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.ResBodyGetSayHelloList;
import com.example.weibang.swaggerclient.model.ResBodyGetShareActivityListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetSuggestMarriageList;
import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetYouZanAccessToken;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.ResBodyIsUsedMarriage;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.ResBodyMarriageLike;
import com.example.weibang.swaggerclient.model.ResBodyNoData;
import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
import com.example.weibang.swaggerclient.model.ResBodySetConversationTop;
import com.example.weibang.swaggerclient.model.TopicActivityBaseRes;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.def.NoticeParamDef;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and nothing to construct; every member is a static pass-through, so no method
 * depends on an earlier call to another.
 */
public class WeibangApiFacade {

    /**
     * Sends only the token to ShareMediaApi.getAliPayShareUserInfoSign; the reply reaches callBack
     * as ResBodyGetAliPayShareUserInfoSign through the SwaggerCallback adapter.
     */
    public static void getAliPayShareUserInfoSign(String accessToken, final ResultCallback<ResBodyGetAliPayShareUserInfoSign> callBack) {
        try {
            ShareMediaApi
                    .getInstance()
                    .getAliPayShareUserInfoSign(accessToken, new SwaggerCallback<ResBodyGetAliPayShareUserInfoSign>(callBack));
        } catch (ApiException e) {
            // If the request cannot be issued, the error is only logged here and callBack is never
            // called, so a caller waiting on it gets no answer for this request.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Loads the help list from SettingsApi; time is forwarded as given, with no parsing or
     * checking in this method.
     */
    public static void getAndroidHelpList(String accessToken, String time, final ResultCallback<ResBodyGetAndroidHelpList> callBack) {
        try {
            SettingsApi
                    .getInstance()
                    .getAndroidHelpList(accessToken, time, new SwaggerCallback<ResBodyGetAndroidHelpList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * isDevVer is a primitive int, so the caller must always supply a value, unlike the nullable
     * Integer parameters used elsewhere in this class.
     */
    public static void getAndroidVersionList(String accessToken, String lastLoadTime, int isDevVer, final ResultCallback<ResBodyGetAndroidVersionList> callBack) {
        try {
            SettingsApi
                    .getInstance()
                    .getAndroidVersionList(accessToken, lastLoadTime, isDevVer, new SwaggerCallback<ResBodyGetAndroidVersionList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Delegates to OrgNoticeApi.getCreateOrgNoticeList, with an empty string placed before the
     * token; token and orgId keep their order after it.
     */
    public static void getCreateOrgNoticeList(String accessToken, String orgId, final ResultCallback<ResBodyGetCreateOrgNoticeList> callBack) {
        try {
            OrgNoticeApi
                    .getInstance()
                    .getCreateOrgNoticeList("", accessToken, orgId, new SwaggerCallback<ResBodyGetCreateOrgNoticeList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Has the same token and lastLoadTime shape as the other incremental loaders, adds orgId as a
     * scope, and goes to ShareMediaApi.getCreateShareActionList.
     */
    public static void getCreateShareActionList(String accessToken, String lastLoadTime, String orgId, final ResultCallback<ResBodyGetCreateShareActionList> callBack) {
        try {
            ShareMediaApi
                    .getInstance()
                    .getCreateShareActionList(accessToken, lastLoadTime, orgId, new SwaggerCallback<ResBodyGetCreateShareActionList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The widest query in the class: nine values go to CurrencyApi.getCurrencyList in their
     * declared order. The coordinates travel as strings, and dataSize is a nullable Integer, so a
     * null passes through unchanged.
     */
    public static void getCurrencyList(String accessToken, String lastLoadTime, String orgId, String appId, String userId, String lat, String lng, String currencyIds, Integer dataSize, final ResultCallback<ResBodyGetCurrencyList> callBack) {
        try {
            CurrencyApi
                    .getInstance()
                    .getCurrencyList(accessToken, lastLoadTime, orgId, appId, userId, lat, lng, currencyIds, dataSize, new SwaggerCallback<ResBodyGetCurrencyList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.marriageActionSearch with actionIds as one string; the reply is the
     * ResBodyGetMarriageActionList1 variant, not the type that getMarriageActionList returns.
     */
    public static void getEditMarriageActionList(String accessToken, String actionIds, final ResultCallback<ResBodyGetMarriageActionList1> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .marriageActionSearch(accessToken, actionIds, new SwaggerCallback<ResBodyGetMarriageActionList1>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends only the token to MarriageApi.getEditMyMarriageConfig and returns the edit-config
     * body.
     */
    public static void getEditMyMarriageConfig(String accessToken, final ResultCallback<ResBodyGetEditMyMarriageConfig> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getEditMyMarriageConfig(accessToken, new SwaggerCallback<ResBodyGetEditMyMarriageConfig>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Uses ShareMediaApi.getMapIcon; getIOSMapIcon1 below goes to a different client, TopicApi,
     * and uses a separate body type.
     */
    public static void getIOSMapIcon(String accessToken, final ResultCallback<ResBodyIOSGetMapIcon> callBack) {
        try {
            ShareMediaApi
                    .getInstance()
                    .getMapIcon(accessToken, new SwaggerCallback<ResBodyIOSGetMapIcon>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Routes to TopicApi.getTopicSystemIcons and yields ResBodyIOSGetMapIcon1, so the two map-icon
     * methods cannot share one callback instance.
     */
    public static void getIOSMapIcon1(String accessToken, final ResultCallback<ResBodyIOSGetMapIcon1> callBack) {
        try {
            TopicApi
                    .getInstance()
                    .getTopicSystemIcons(accessToken, new SwaggerCallback<ResBodyIOSGetMapIcon1>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Passes lat, lng, geohash, range and orgIDs to UserApi.getLowerOrgUserPhone, all as strings
     * in declared order, with no conversion here.
     */
    public static void getLowerOrgUserPhone(String accessToken, String lat, String lng, String geohash, String range, String orgIDs, final ResultCallback<ResBodyGetLowerOrgUserPhone> callBack) {
        try {
            UserApi
                    .getInstance()
                    .getLowerOrgUserPhone(accessToken, lat, lng, geohash, range, orgIDs, new SwaggerCallback<ResBodyGetLowerOrgUserPhone>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Passes uid and targetUid to MarriageApi.getMobileClientMarriageActionList; both are plain
     * strings, so the compiler will not notice if a caller swaps them.
     */
    public static void getMarriageActionList(String accessToken, String uid, String targetUid, final ResultCallback<ResBodyGetMarriageActionList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getMobileClientMarriageActionList(accessToken, uid, targetUid, new SwaggerCallback<ResBodyGetMarriageActionList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Location-scoped call to MarriageApi.getMarriageMatchListBasic; the coordinates are sent as
     * strings, exactly as received.
     */
    public static void getMarriageMatchListBasic(String accessToken, String lat, String lng, final ResultCallback<ResBodyGetMarriageMatchListBasic> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getMarriageMatchListBasic(accessToken, lat, lng, new SwaggerCallback<ResBodyGetMarriageMatchListBasic>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Five methods starting here return ResBodyGetMarriageUserList, and each reaches a different
     * MarriageApi list call; this one calls getMatchMarriageUserList.
     */
    public static void getMarriageUserList(String accessToken, final ResultCallback<ResBodyGetMarriageUserList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getMatchMarriageUserList(accessToken, new SwaggerCallback<ResBodyGetMarriageUserList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The suffix in this method's name does not identify the list it loads; the call to
     * getPassMarriageUserList does.
     */
    public static void getMarriageUserListAll(String accessToken, final ResultCallback<ResBodyGetMarriageUserList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getPassMarriageUserList(accessToken, new SwaggerCallback<ResBodyGetMarriageUserList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.getLikeMarriageUserList, using the same token-only shape as the other four
     * user-list methods.
     */
    public static void getMarriageUserListAlt(String accessToken, final ResultCallback<ResBodyGetMarriageUserList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getLikeMarriageUserList(accessToken, new SwaggerCallback<ResBodyGetMarriageUserList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.getWaitMarriageUserList; choose among these five methods by the client
     * call they make.
     */
    public static void getMarriageUserListBy(String accessToken, final ResultCallback<ResBodyGetMarriageUserList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getWaitMarriageUserList(accessToken, new SwaggerCallback<ResBodyGetMarriageUserList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.getLikeMeMarriageUserList and sends nothing besides the token.
     */
    public static void getMarriageUserListByIndex(String accessToken, final ResultCallback<ResBodyGetMarriageUserList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getLikeMeMarriageUserList(accessToken, new SwaggerCallback<ResBodyGetMarriageUserList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads from MarriageApi.getMyMarriageUserInfo; getMyMarriageUserInfoByText below returns the
     * same body type from getMarriageUserInfo and takes an extra text argument.
     */
    public static void getMyMarriageUserInfo(String accessToken, final ResultCallback<ResBodyGetMyMarriageUserInfo> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getMyMarriageUserInfo(accessToken, new SwaggerCallback<ResBodyGetMyMarriageUserInfo>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Forwards text unchanged as the second argument of MarriageApi.getMarriageUserInfo.
     */
    public static void getMyMarriageUserInfoByText(String accessToken, String text, final ResultCallback<ResBodyGetMyMarriageUserInfo> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getMarriageUserInfo(accessToken, text, new SwaggerCallback<ResBodyGetMyMarriageUserInfo>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends orgId and subIds to TagApi.getMyTagsFromOrg; subIds is a single string here, not a
     * list.
     */
    public static void getMyTagsFromOrg(String accessToken, String orgId, String subIds, final ResultCallback<ResBodyGetMyTagsFromOrg> callBack) {
        try {
            TagApi
                    .getInstance()
                    .getMyTagsFromOrg(accessToken, orgId, subIds, new SwaggerCallback<ResBodyGetMyTagsFromOrg>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Goes through LoginApi rather than UserApi; displayType is forwarded untouched to
     * getMyUserDetail.
     */
    public static void getMyUserDetail(String accessToken, String displayType, final ResultCallback<ResBodyGetMyUserDetail> callBack) {
        try {
            LoginApi
                    .getInstance()
                    .getMyUserDetail(accessToken, displayType, new SwaggerCallback<ResBodyGetMyUserDetail>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Incremental load from DiscoverApi.getOauth2AuthorizedStatusList, keyed only by lastLoadTime.
     */
    public static void getOauth2AuthorizedStatusList(String accessToken, String lastLoadTime, final ResultCallback<ResBodyGetOauth2AuthorizedStatusList> callBack) {
        try {
            DiscoverApi
                    .getInstance()
                    .getOauth2AuthorizedStatusList(accessToken, lastLoadTime, new SwaggerCallback<ResBodyGetOauth2AuthorizedStatusList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Loads org share media through ShareMediaApi; getOrgShareMediaListByPage below calls the
     * method of the same name on OrgShareMediaApi.
     */
    public static void getOrgShareMediaList(String accessToken, String orgId, String lastLoadTime, final ResultCallback<ResBodyGetOrgShareMediaList> callBack) {
        try {
            ShareMediaApi
                    .getInstance()
                    .getOrgShareMediaList("", accessToken, orgId, lastLoadTime, new SwaggerCallback<ResBodyGetOrgShareMediaList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls OrgShareMediaApi.getOrgShareMediaList with the same argument list as the ShareMediaApi
     * version above, so the two differ only in the client that handles the request.
     */
    public static void getOrgShareMediaListByPage(String accessToken, String orgId, String lastLoadTime, String pageSize, final ResultCallback<ResBodyGetOrgShareMediaList> callBack) {
        try {
            OrgShareMediaApi
                    .getInstance()
                    .getOrgShareMediaList("", accessToken, orgId, lastLoadTime, new SwaggerCallback<ResBodyGetOrgShareMediaList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TagApi.getOrgTags filtered by orgId and configId. Five other methods also return
     * ResBodyGetOrgTags, each through a different TagApi call.
     */
    public static void getOrgTags(String accessToken, String orgId, String configId, final ResultCallback<ResBodyGetOrgTags> callBack) {
        try {
            TagApi
                    .getInstance()
                    .getOrgTags(accessToken, orgId, configId, new SwaggerCallback<ResBodyGetOrgTags>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TagApi.getUserTags with orgId and subIds, and the reply is typed as the org-tags body.
     */
    public static void getOrgTagsByOrgUser(String accessToken, String orgId, String subIds, final ResultCallback<ResBodyGetOrgTags> callBack) {
        try {
            TagApi
                    .getInstance()
                    .getUserTags(accessToken, orgId, subIds, new SwaggerCallback<ResBodyGetOrgTags>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TagApi.setUserTags with configId and the deleteTagsIds list; the reply still arrives
     * as ResBodyGetOrgTags even though the client call is a setter.
     */
    public static void getOrgTagsFromList(String accessToken, String configId, List<String> deleteTagsIds, final ResultCallback<ResBodyGetOrgTags> callBack) {
        try {
            TagApi
                    .getInstance()
                    .setUserTags(accessToken, configId, deleteTagsIds, new SwaggerCallback<ResBodyGetOrgTags>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TagApi.getRandomSystemTags with the tag ids as a List rather than a joined string.
     */
    public static void getOrgTagsByList(String accessToken, String orgId, List<String> tagsIds, final ResultCallback<ResBodyGetOrgTags> callBack) {
        try {
            TagApi
                    .getInstance()
                    .getRandomSystemTags(accessToken, orgId, tagsIds, new SwaggerCallback<ResBodyGetOrgTags>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * TagApi.getTagsByIds takes both the subIds string and the tagIds list, in that order after
     * orgId.
     */
    public static void getOrgTagsWithIds(String accessToken, String orgId, String subIds, List<String> tagIds, final ResultCallback<ResBodyGetOrgTags> callBack) {
        try {
            TagApi
                    .getInstance()
                    .getTagsByIds(accessToken, orgId, subIds, tagIds, new SwaggerCallback<ResBodyGetOrgTags>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only the token and lastLoadTime reach ShareActivityApi.getShareActivityListByOrgId; this
     * method takes no orgId parameter.
     */
    public static void getShareActivityListByOrgId(String accessToken, String lastLoadTime, final ResultCallback<ResBodyGetShareActivityListByOrgId> callBack) {
        try {
            ShareActivityApi
                    .getInstance()
                    .getShareActivityListByOrgId(accessToken, lastLoadTime, new SwaggerCallback<ResBodyGetShareActivityListByOrgId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Routes to DiscoverApi.getRecommendSharePaymentList but types the reply as
     * ResBodyGetOrgShareMediaList, so the callback must expect that body.
     */
    public static void getShareMediaListByOrg(String accessToken, String orgId, String lastLoadTime, final ResultCallback<ResBodyGetOrgShareMediaList> callBack) {
        try {
            DiscoverApi
                    .getInstance()
                    .getRecommendSharePaymentList(accessToken, orgId, lastLoadTime, new SwaggerCallback<ResBodyGetOrgShareMediaList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls SharePaymentApi.getSharePaymentListByOrgId with only the token and lastLoadTime.
     */
    public static void getSharePaymentListByOrgId(String accessToken, String lastLoadTime, final ResultCallback<ResBodyGetSharePaymentListByOrgId> callBack) {
        try {
            SharePaymentApi
                    .getInstance()
                    .getSharePaymentListByOrgId(accessToken, lastLoadTime, new SwaggerCallback<ResBodyGetSharePaymentListByOrgId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.getSayHelloList, loaded incrementally by lastLoadTime.
     */
    public static void getSayHelloList(String accessToken, String lastLoadTime, final ResultCallback<ResBodyGetSayHelloList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getSayHelloList(accessToken, lastLoadTime, new SwaggerCallback<ResBodyGetSayHelloList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.getSuggestMarriageList for one suggestId.
     */
    public static void getSuggestMarriageList(String accessToken, String suggestId, final ResultCallback<ResBodyGetSuggestMarriageList> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .getSuggestMarriageList(accessToken, suggestId, new SwaggerCallback<ResBodyGetSuggestMarriageList>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Seven string filters go to TagApi.getTagComments in declared order; commentType is a String
     * here, while the comment launchers below take it as an Integer.
     */
    public static void getTagComments(String accessToken, String orgId, String groupId, String ownerId, String commentType, String lastLoadTime, String resTags, final ResultCallback<ResBodyGetTagComments> callBack) {
        try {
            TagApi
                    .getInstance()
                    .getTagComments(accessToken, orgId, groupId, ownerId, commentType, lastLoadTime, resTags, new SwaggerCallback<ResBodyGetTagComments>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TagApi.getTagDetail for one tagId within orgId.
     */
    public static void getTagDetail(String accessToken, String orgId, String tagId, final ResultCallback<ResBodyGetTagDetail> callBack) {
        try {
            TagApi
                    .getInstance()
                    .getTagDetail(accessToken, orgId, tagId, new SwaggerCallback<ResBodyGetTagDetail>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Paged fetch from UserApi.getTopCollectImages; pageNumber and pageSize are nullable Integer
     * values and are forwarded as they are.
     */
    public static void getTopCollectImages(String accessToken, String lastLoadTime, Integer pageNumber, Integer pageSize, final ResultCallback<ResBodyGetTopCollectImages> callBack) {
        try {
            UserApi
                    .getInstance()
                    .getTopCollectImages(accessToken, lastLoadTime, pageNumber, pageSize, new SwaggerCallback<ResBodyGetTopCollectImages>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls DiscoverApi.getYouZanAccessToken for orgId; any token in the reply stays inside the
     * typed body and is not stored by this class.
     */
    public static void getYouZanAccessToken(String accessToken, String orgId, final ResultCallback<ResBodyGetYouZanAccessToken> callBack) {
        try {
            DiscoverApi
                    .getInstance()
                    .getYouZanAccessToken(accessToken, orgId, new SwaggerCallback<ResBodyGetYouZanAccessToken>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends only the token to MarriageApi.isUsedMarriage.
     */
    public static void isUsedMarriage(String accessToken, final ResultCallback<ResBodyIsUsedMarriage> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .isUsedMarriage(accessToken, new SwaggerCallback<ResBodyIsUsedMarriage>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Forwards orgId and subIds to UserApi.hideConversationUser; the reply is the shared
     * error-and-client-command body.
     */
    public static void bindOrgUser(String accessToken, String orgId, String subIds, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            UserApi
                    .getInstance()
                    .hideConversationUser(accessToken, orgId, subIds, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends imgUrl and subIds to UserApi.collectImage and returns ResBodyCollectImage.
     */
    public static void collectImage(String accessToken, String imgUrl, String subIds, final ResultCallback<ResBodyCollectImage> callBack) {
        try {
            UserApi
                    .getInstance()
                    .collectImage(accessToken, imgUrl, subIds, new SwaggerCallback<ResBodyCollectImage>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls DiscoverApi.checkUserInfoCompletenessByDiscover for the user checkUid in the org
     * checkOrgId.
     */
    public static void checkUserInfoCompleteness(String accessToken, String checkUid, String checkOrgId, final ResultCallback<ResBodyCheckUserInfoCompletenessByDiscover> callBack) {
        try {
            DiscoverApi
                    .getInstance()
                    .checkUserInfoCompletenessByDiscover(accessToken, checkUid, checkOrgId, new SwaggerCallback<ResBodyCheckUserInfoCompletenessByDiscover>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.marriagePass with the same actionId, status and reason shape that
     * marriageLike uses further down, and gets a no-data reply.
     */
    public static void deleteMarriageAction(String accessToken, String actionId, Integer status, Integer reason, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .marriagePass(accessToken, actionId, status, reason, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Text variant of four comment launchers: thirteen values go to TagApi.launchTagTextComment
     * unchanged. All four launchers share the same leading arguments, from the token through
     * isHot, and the same trailing atUids, eitherTagIds and eitherUids; only the media fields
     * between them differ.
     */
    public static void launchTagComment(String accessToken, String orgId, String groupId, Integer ownerType, Integer commentType, String commentLat, String commentLng, String attachTags, Integer isHot, String rawTxt, String atUids, String eitherTagIds, String eitherUids, final ResultCallback<ResBodyLaunchTagComment> callBack) {
        try {
            TagApi
                    .getInstance()
                    .launchTagTextComment(accessToken, orgId, groupId, ownerType, commentType, commentLat, commentLng, attachTags, isHot, rawTxt, atUids, eitherTagIds, eitherUids, new SwaggerCallback<ResBodyLaunchTagComment>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Picture variant: it calls launchTagPicComment and inserts an empty string between rawTxt and
     * rawImgUrl. The caller supplies sixteen values, and the client receives seventeen plus the
     * callback.
     */
    public static void launchTagCommentFull(String accessToken, String orgId, String groupId, Integer ownerType, Integer commentType, String commentLat, String commentLng, String attachTags, Integer isHot, String aiticleReleType, String artiColumnType, String rawTxt, String rawImgUrl, String atUids, String eitherTagIds, String eitherUids, final ResultCallback<ResBodyLaunchTagComment> callBack) {
        try {
            TagApi
                    .getInstance()
                    .launchTagPicComment(accessToken, orgId, groupId, ownerType, commentType, commentLat, commentLng, attachTags, isHot, aiticleReleType, artiColumnType, rawTxt, "", rawImgUrl, atUids, eitherTagIds, eitherUids, new SwaggerCallback<ResBodyLaunchTagComment>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Video variant: videoUrl sits between isHot and rawTxt in the call to launchTagVideoComment.
     */
    public static void launchTagCommentWithExtra(String accessToken, String orgId, String groupId, Integer ownerType, Integer commentType, String commentLat, String commentLng, String attachTags, Integer isHot, String videoUrl, String rawTxt, String atUids, String eitherTagIds, String eitherUids, final ResultCallback<ResBodyLaunchTagComment> callBack) {
        try {
            TagApi
                    .getInstance()
                    .launchTagVideoComment(accessToken, orgId, groupId, ownerType, commentType, commentLat, commentLng, attachTags, isHot, videoUrl, rawTxt, atUids, eitherTagIds, eitherUids, new SwaggerCallback<ResBodyLaunchTagComment>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Voice variant: voiceSource, voiceId and voiceDur, all strings, follow isHot in the call to
     * launchTagVoiceComment.
     */
    public static void launchTagCommentWithOrg(String accessToken, String orgId, String groupId, Integer ownerType, Integer commentType, String commentLat, String commentLng, String attachTags, Integer isHot, String voiceSource, String voiceId, String voiceDur, String rawTxt, String atUids, String eitherTagIds, String eitherUids, final ResultCallback<ResBodyLaunchTagComment> callBack) {
        try {
            TagApi
                    .getInstance()
                    .launchTagVoiceComment(accessToken, orgId, groupId, ownerType, commentType, commentLat, commentLng, attachTags, isHot, voiceSource, voiceId, voiceDur, rawTxt, atUids, eitherTagIds, eitherUids, new SwaggerCallback<ResBodyLaunchTagComment>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.marriageLike with actionId, status and reason, and returns
     * ResBodyMarriageLike rather than the no-data body used by deleteMarriageAction.
     */
    public static void marriageLike(String accessToken, String actionId, Integer status, Integer reason, final ResultCallback<ResBodyMarriageLike> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .marriageLike(accessToken, actionId, status, reason, new SwaggerCallback<ResBodyMarriageLike>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends nine values to TagApi.modifyOrgTag; canPraiseSet is a String, while the four flags
     * after it are nullable Integer values.
     */
    public static void modifyOrgTag(String accessToken, String labelId, String subIds, String newNamesTxt, String canPraiseSet, Integer status, Integer needToValidated, Integer badgeFromNotify, Integer isShowNumsOfPerson, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            TagApi
                    .getInstance()
                    .modifyOrgTag(accessToken, labelId, subIds, newNamesTxt, canPraiseSet, status, needToValidated, badgeFromNotify, isShowNumsOfPerson, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Passes newName and the nullable Integer validateFromNotify to TagApi.modifyUserTag for
     * subIds in orgId.
     */
    public static void modifyUserTag(String accessToken, String orgId, String subIds, String newName, Integer validateFromNotify, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            TagApi
                    .getInstance()
                    .modifyUserTag(accessToken, orgId, subIds, newName, validateFromNotify, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls DiscoverApi.weibangVisit with bindInfo, bindTime, sign and orgId; sign is forwarded as
     * received and is not computed or checked here.
     */
    public static void sendBindingCommand(String accessToken, String bindInfo, String bindTime, String sign, String orgId, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            DiscoverApi
                    .getInstance()
                    .weibangVisit(accessToken, bindInfo, bindTime, sign, orgId, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Forwards configId to ShareMediaApi.deleteShareMediaInfo, after an empty leading string and
     * the token.
     */
    public static void sendClientCommand(String accessToken, String configId, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            ShareMediaApi
                    .getInstance()
                    .deleteShareMediaInfo("", accessToken, configId, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls ShareMediaApi.collectShareMedias with orgId, noticeId and a nullable Integer
     * actionType.
     */
    public static void sendClientCommandWithType(String accessToken, String orgId, String noticeId, Integer actionType, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            ShareMediaApi
                    .getInstance()
                    .collectShareMedias("", accessToken, orgId, noticeId, actionType, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls ShareMediaApi.setTopShowStatus over the whole orgIds list with a single
     * myTopShowStatus value.
     */
    public static void sendClientCommandWithList(String accessToken, List<String> orgIds, Integer myTopShowStatus, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            ShareMediaApi
                    .getInstance()
                    .setTopShowStatus("", accessToken, orgIds, myTopShowStatus, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls UserApi.uploadUserCommonConfig with targetUid and roleId.
     */
    public static void sendCmdWithOrgUser(String accessToken, String targetUid, String roleId, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            UserApi
                    .getInstance()
                    .uploadUserCommonConfig(accessToken, targetUid, roleId, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls OrgExtendAttributeApi.setOrgExtendAttribute; cmd is the last argument before the
     * callback.
     */
    public static void sendErrorAndClientCmdCommand(String accessToken, String orgId, String noticeId, String cmd, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            OrgExtendAttributeApi
                    .getInstance()
                    .setOrgExtendAttribute(accessToken, orgId, noticeId, cmd, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls DiscoverApi.cancelOauthTwoAuthorizedStatus for userId and orgId1, which keep that
     * order.
     */
    public static void sendErrorAndClientCmdOauth(String accessToken, String userId, String orgId1, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            DiscoverApi
                    .getInstance()
                    .cancelOauthTwoAuthorizedStatus(accessToken, userId, orgId1, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TagApi.praiseTag with orgId and noticeId and returns the error-and-command body.
     */
    public static void sendErrorCommandOrgTag(String accessToken, String orgId, String noticeId, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            TagApi
                    .getInstance()
                    .praiseTag(accessToken, orgId, noticeId, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.marriageActionAddMany with a whole list of action ids in one request.
     */
    public static void sendMarriageListCommand(String accessToken, List<String> actionId, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .marriageActionAddMany(accessToken, actionId, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends only the token to MarriageApi.initUserInfo; the reply is typed ResBodyNoData.
     */
    public static void sendNoData(String accessToken, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .initUserInfo(accessToken, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.removeDisbandMatchRelation for otherUid.
     */
    public static void sendNoDataByUser(String accessToken, String otherUid, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .removeDisbandMatchRelation(accessToken, otherUid, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.marriageActionDelete for one actionId; sendMarriageListCommand above sends
     * many ids to a different call.
     */
    public static void sendNoDataCommand(String accessToken, String actionId, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .marriageActionDelete(accessToken, actionId, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.marriageDisbandMatch keyed by interestId.
     */
    public static void sendNoDataCommandByIds(String accessToken, String interestId, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .marriageDisbandMatch(accessToken, interestId, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.sayHello to otherUid, with reason passed as a free string.
     */
    public static void sendNoDataWithString(String accessToken, String otherUid, String reason, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .sayHello(accessToken, otherUid, reason, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls ConversationApi.cancelConversationTop for targetUid in orgId; setConversationTop
     * further down takes different arguments and returns a different body.
     */
    public static void sendOauthCommand(String accessToken, String targetUid, String orgId, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            ConversationApi
                    .getInstance()
                    .cancelConversationTop(accessToken, targetUid, orgId, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls UserApi.showConversationUser with targetUid and roleId; its counterpart,
     * hideConversationUser, is reached through bindOrgUser.
     */
    public static void sendOrgCommand(String accessToken, String targetUid, String roleId, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            UserApi
                    .getInstance()
                    .showConversationUser(accessToken, targetUid, roleId, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Unpacks NoticeParamDef into the flat argument list of OrgNoticeApi.sendOrgShareMediaNotice.
     * No access token is taken; the request carries createUid from the parameter object. Only
     * ApiException is caught, so a null noticeParam or a null getSubids() throws a
     * NullPointerException to the caller.
     */
    public static void sendOrgShareMediaNotice(NoticeParamDef noticeParam, final ResultCallback<ResBodySendOrgShareMediaNotice> callBack) {
        try {
            // Each getter is read once before the request is built, and nothing on noticeParam is
            // changed.
            String createUid = noticeParam.getCreateUid();
            // Maps the boolean to 1 when the notice includes this org and to 2 otherwise; for
            // example, isContainThisOrg() returning false sends toAllUsersFlag 2.
            Integer toAllUsersFlag = noticeParam.isContainThisOrg() ? 1: 2;
            Long overdueTime = noticeParam.getOverdueTime();
            Integer needVerify = noticeParam.isNeedVerify() ? 1: 0;
            Integer anonymousStatus = noticeParam.getAnonymousStatus();
            String orderId = noticeParam.getOrderId();
            BigDecimal amount = BigDecimal.valueOf(0L);
            String content = noticeParam.getExplain();
            String title = noticeParam.getTitle();
            Integer noticeLevel = noticeParam.getNoticeLevel();
            String shareId = noticeParam.getShareId();
            String orgId = noticeParam.getOrgId();
            List<Integer> toOrgUserLevels = noticeParam.getToOrgUserLevels();
            // Strip list brackets and spaces from the sub-id string
            String subIds = noticeParam.getSubids().replace("[", "").replace("]", "").replace(" ", "");
            // extendAttr is built as a JSON object with the single key whetherTheRing.
            JSONObject extendAttrObj = new JSONObject();
            // If put throws, the failure is only printed and extendAttrObj stays empty, so
            // extendAttr is sent as {}.
            try {
                extendAttrObj.put("whetherTheRing", noticeParam.getWhetherTheRing());
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Produces a compact string; if the getter returns the integer 1, this gives
            // {"whetherTheRing":1}.
            String extendAttr = extendAttrObj.toString();

            // Arguments start with an empty string, then createUid and the derived values. subIds
            // arrives cleaned: a value such as [12, 34] becomes 12,34 after the three replace
            // calls.
            OrgNoticeApi
                    .getInstance()
                    .sendOrgShareMediaNotice(
                            "",
                            createUid,
                            toAllUsersFlag,
                            title,
                            noticeLevel,
                            overdueTime,
                            toOrgUserLevels,
                            orgId,
                            subIds,
                            content,
                            shareId,
                            orderId,
                            extendAttr,
                            new SwaggerCallback<ResBodySendOrgShareMediaNotice>(callBack));
        } catch (ApiException e) {
            // Only the client's exception is handled here; JSON failures are handled by the inner
            // try above, and runtime exceptions from the getters propagate.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls UserApi.setTopCollectImages with the atUids string and the noticeIds list, both passed
     * through.
     */
    public static void sendOrgUserListCommand(String accessToken, String atUids, List<String> noticeIds, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            UserApi
                    .getInstance()
                    .setTopCollectImages(accessToken, atUids, noticeIds, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls UserApi.deleteCollectImages for uid with a list of imageIds.
     */
    public static void deleteCollectImages(String accessToken, String uid, List<String> imageIds, final ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            UserApi
                    .getInstance()
                    .deleteCollectImages(accessToken, uid, imageIds, new SwaggerCallback<ResBodyErrorAndClientCmdId>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls ConversationApi.setConversationTop with orgId, allowOrgUserConfig and userName, and
     * returns ResBodySetConversationTop.
     */
    public static void setConversationTop(String accessToken, String orgId, String allowOrgUserConfig, String userName, final ResultCallback<ResBodySetConversationTop> callBack) {
        try {
            ConversationApi
                    .getInstance()
                    .setConversationTop(accessToken, orgId, allowOrgUserConfig, userName, new SwaggerCallback<ResBodySetConversationTop>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls MarriageApi.marriageWait with forLabelId and two nullable Integer flags,
     * onlySameClassFlag and status.
     */
    public static void updateMarriageStatus(String accessToken, String forLabelId, Integer onlySameClassFlag, Integer status, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .marriageWait(accessToken, forLabelId, onlySameClassFlag, status, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sends the whole EditMarriageUserInfo model to MarriageApi.updateMyMarriageUserInfo; none of
     * its fields are read in this method.
     */
    public static void updateMarriageUserInfo(String accessToken, EditMarriageUserInfo marriageUser, final ResultCallback<ResBodyNoData> callBack) {
        try {
            MarriageApi
                    .getInstance()
                    .updateMyMarriageUserInfo(accessToken, marriageUser, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls UserApi.modifyOrgUserExtendAttribute with the OrgUserExtendAttribute model for one
     * subId in orgId.
     */
    public static void updateOrgUserExtendAttribute(String accessToken, String orgId, String subId, OrgUserExtendAttribute orgUserExtendAttribute, final ResultCallback<ResBodyNoData> callBack) {
        try {
            UserApi
                    .getInstance()
                    .modifyOrgUserExtendAttribute(accessToken, orgId, subId, orgUserExtendAttribute, new SwaggerCallback<ResBodyNoData>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * From here on, SwaggerCallback is created with the diamond operator, so its type argument is
     * inferred from the client method's parameter. TopicApi.createTopic receives the TopicDetail
     * model.
     */
    public static void saveTopicDetail(String accessToken, TopicDetail topicDetail, ResultCallback<ResBodyGetTopicDetail> callBack) {
        try {
            TopicApi
                    .getInstance()
                    .createTopic(accessToken, topicDetail, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Takes no access token: topicId, orgId and uid go straight to TopicApi.getTopicDetail.
     */
    public static void getTopicDetailByOrg(String topicId, String orgId, String uid, ResultCallback<ResBodyGetTopicDetail> callBack) {
        try {
            TopicApi
                    .getInstance()
                    .getTopicDetail(topicId, orgId, uid, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TopicApi.modifyTopic with topicId and the model, again without a token.
     */
    public static void updateTopicDetail(String topicId, TopicDetail topicDetail, ResultCallback<ResBodyGetTopicDetail> callBack) {
        try {
            TopicApi
                    .getInstance()
                    .modifyTopic(topicId, topicDetail, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns ResBodyGetCreateOrgNoticeList like getCreateOrgNoticeList, but sends the request to
     * TopicApi.getCreateTopicActivityList with an extra time argument.
     */
    public static void getCreateOrgNoticeListByOrg(String accessToken, String orgId, String time, ResultCallback<ResBodyGetCreateOrgNoticeList> callBack) {
        try {
            TopicApi
                    .getInstance()
                    .getCreateTopicActivityList(accessToken, orgId, time, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TopicApi.updateTopicContent with content for topicId; the reply is typed as the
     * topic-detail body.
     */
    public static void updateTopicDetailOrg(String accessToken, String topicId, String content, ResultCallback<ResBodyGetTopicDetail> callBack) {
        try {
            TopicApi
                    .getInstance()
                    .updateTopicContent(accessToken, topicId, content, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TopicApi.addTopicActivities with the list of TopicActivityBaseRes entries in one
     * request, and the reply is ResBodyNoData.
     */
    public static void saveTopicActivityList(String accessToken, String topicId, List<TopicActivityBaseRes> topicActivityBaseList, ResultCallback<ResBodyNoData> callBack) {
        try {
            TopicApi
                    .getInstance()
                    .addTopicActivities(accessToken, topicId, topicActivityBaseList, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Single-line form of the same pattern: TagApi.setOrgTags with myUid, orgId and the tags list.
     */
    public static void setOrgTags(String accessToken, String myUid, String orgId, List<String> tags, ResultCallback<ResBodyGetOrgTags> callBack) {
        try {
            TagApi.getInstance().setOrgTags(accessToken, myUid, orgId, tags, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls TopicApi.sendTopicNotify for topicId, passing myUid after the token.
     */
    public static void sendTopicNotify(String accessToken, String myUid, String topicId, ResultCallback<ResBodyGetTopicDetail> callBack) {
        try {
            TopicApi.getInstance().sendTopicNotify(accessToken, myUid, topicId, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calls ShareMediaApi.delShareMediaConnect with myUid first, entityIds as one string and a
     * nullable Integer entityType.
     */
    public static void delShareMediaConnect(String myUid, String shareMediaId, String entityIds, Integer entityType, ResultCallback<ResBodyErrorAndClientCmdId> callBack) {
        try {
            ShareMediaApi.getInstance().delShareMediaConnect(myUid, shareMediaId, entityIds, entityType, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reorders the arguments: clientCmdId, last in this method's signature, is passed first to
     * ShareMediaApi.getShareMediasByPoint, ahead of myUid, orgId and pointId.
     */
    public static void getShareMediasByPoint(String myUid, String orgId, String pointId, String clientCmdId, ResultCallback<ResBodyGetOrgShareMediaList> callBack) {
        try {
            ShareMediaApi.getInstance().getShareMediasByPoint(clientCmdId, myUid, orgId, pointId, new SwaggerCallback<>(callBack));
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
