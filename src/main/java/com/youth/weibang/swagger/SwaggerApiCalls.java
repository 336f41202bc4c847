/*
 * Starts asynchronous API requests through WeibangApiFacade, one per public static method, and
 * passes each a ResultCallback whose onResult turns the response body into a code, may update
 * local stores, and usually posts a WbEvent with an ActionType so listeners get the outcome. Most
 * callbacks reduce the body's error code to 200 (code 200 or 0) or 400 (anything else, including a
 * null body or null error); likeMarriage, waitMarriage, passMarriage, getSuggestMarriageList and
 * praiseTag pass failing server codes through instead. No callback reads the statusCode argument.
 * The class has no fields: state lives in MarriageMatchDef, MarriageUserInfoDef,
 * MarriageDisbandDef, UserConversationTopDef and OrgTagsDef, and isUsedMarriage chains into
 * syncMarriageMatchList.
 */
package com.youth.weibang.swagger;

import com.example.weibang.swaggerclient.model.EditMarriageUserInfo;
import com.example.weibang.swaggerclient.model.OrgUserExtendAttribute;
import com.example.weibang.swaggerclient.model.ResBodyCollectImage;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.example.weibang.swaggerclient.model.ResBodyGetEditMyMarriageConfig;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList1;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageMatchListBasic;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageUserList;
import com.example.weibang.swaggerclient.model.ResBodyGetMyMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyGetMyTagsFromOrg;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.ResBodyGetSayHelloList;
import com.example.weibang.swaggerclient.model.ResBodyGetSuggestMarriageList;
import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.ResBodyGetYouZanAccessToken;
import com.example.weibang.swaggerclient.model.ResBodyIsUsedMarriage;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.ResBodyMarriageLike;
import com.example.weibang.swaggerclient.model.ResBodyNoData;
import com.example.weibang.swaggerclient.model.ResBodySetConversationTop;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.marriage.internal.entity.MarriageDisbandDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.swagger.db.OrgTagsDef;

import java.util.List;

import timber.log.Timber;

/**
 * Swagger接口调用类，请求结果通过 WbEvent 分发
 **/


public class SwaggerApiCalls {


    /**
     * Fetches the current user's own marriage profile for myUid. On success the profile is written
     * to MarriageUserInfoDef before the event is posted, so the store write is issued ahead of the
     * notification.
     */
    public static  void fetchMarriageUserDetail(String myUid){
        WeibangApiFacade.getMyMarriageUserInfo(myUid, new ResultCallback<ResBodyGetMyMarriageUserInfo>() {
            @Override
            public void onResult(ResBodyGetMyMarriageUserInfo result, int statusCode) {
                // Reduces the body's error code to one of two values: 200 when the code is 200 or
                // 0, and 400 otherwise. A null body or null error also gives 400. For example,
                // code 0 becomes 200, code 500 becomes 400, and a missing body becomes 400. Most
                // callbacks below use this same expression.
                int errCode = (result != null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // A success that carries no data skips the save, but the event below is still
                    // posted with the body as payload.
                    if(result!=null && result.getData()!=null){
                        MarriageUserInfoDef.saveDef(result.getData());
                    }
                }
                // Posted on both success and failure. Listeners tell them apart only by errCode,
                // and the body, which can be null on failure, is the payload.
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_USER_DETAILL,errCode,result);
            }
        });
    }


    /**
     * Sends the edited profile for myUid. Nothing is written to MarriageUserInfoDef here, so the
     * local profile does not change from this call. Listeners get only the outcome code and the
     * body.
     */
    public static  void updateMarriageUserInfo(String myUid, EditMarriageUserInfo body){
        WeibangApiFacade.updateMarriageUserInfo(myUid, body, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_UPDATE_MY_INFO,errCode,result);
            }
        });

    }
    /**
     * Requests an access token for userId and requestUrl. The token is not cached in any local
     * store; it reaches listeners only inside the posted body.
     */
    public static void getYouZanAccessToken(String userId,String requestUrl){
        WeibangApiFacade.getYouZanAccessToken(userId, requestUrl, new ResultCallback<ResBodyGetYouZanAccessToken>() {
            @Override
            public void onResult(ResBodyGetYouZanAccessToken result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_YOU_ZAN_ACCESS_TOKEN,errCode,result);
            }
        });
    }


    /**
     * Sends the installed versionCode together with orgId and myUid. The returned version list is
     * posted as it is and is not stored.
     */
    public static  void  getAndroidVersionList(String orgId,String myUid,int versionCode){
        WeibangApiFacade.getAndroidVersionList(orgId, myUid, versionCode, new ResultCallback<ResBodyGetAndroidVersionList>() {
            @Override
            public void onResult(ResBodyGetAndroidVersionList result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_ANDROID_VERSION_LIST,errCode,result);
            }
        });
    }



    /**
     * Fetches one page of top collected images. typeIndex and page are boxed Integers forwarded
     * unchanged, and the method keeps no page cursor of its own, so the caller supplies the page
     * on each call.
     */
    public static void getTopCollectImages(String orgId, String myUid, Integer typeIndex, Integer page) {
        WeibangApiFacade.getTopCollectImages(orgId, myUid, typeIndex, page, new ResultCallback<ResBodyGetTopCollectImages>() {
            @Override
            public void onResult(ResBodyGetTopCollectImages result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_TOP_COLLECT_IMAGES,errCode,result);
            }
        });
    }

    /**
     * Marks the image identified by collectId as collected for myUid. The outcome and body are
     * posted without a local write.
     */
    public static void collectImage(String orgId, String myUid, String collectId) {
        WeibangApiFacade.collectImage(orgId, myUid, collectId, new ResultCallback<ResBodyCollectImage>() {
            @Override
            public void onResult(ResBodyCollectImage result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_USER_COLLECT_IMAGE,errCode,result);
            }
        });
    }

    /**
     * Sends the extended attribute object for the user in orgId under the given type. This
     * callback uses postCode, so listeners get only 200 or 400 and no body.
     */
    public static void modifyOrgUserExtendAttribute(String orgId, String userId, String type,OrgUserExtendAttribute orgUserExtendAttribute) {
        WeibangApiFacade.updateOrgUserExtendAttribute(orgId, userId, type,orgUserExtendAttribute, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCode(WbEvent.ActionType.SWG_USER_MODIFY_ORG_USER_EXTEND_ATTRIBUTE,errCode);
            }
        });
    }

    /**
     * reqeustParam is not sent to the server. It is echoed back in the event through
     * postCodeParamPayload, so the listener receives it alongside the code and body.
     */
    public static void likeMarriage(final String reqeustParam, final String orgId, final String targetId,final Integer matchType){
        // The third argument is a 0/1 flag: 1 when MarriageNotifyHandler.hasCompanyInfo returns
        // true for orgId, else 0. matchType is forwarded as given.
        WeibangApiFacade.marriageLike(orgId, targetId, com.youth.weibang.marriage.internal.MarriageNotifyHandler.hasCompanyInfo(orgId)?1:0,matchType, new ResultCallback<ResBodyMarriageLike>() {
            @Override
            public void onResult(ResBodyMarriageLike result, int statusCode) {
                // Keeps the raw server code instead of reducing it to 200/400. A null body or
                // error gives 400. Code 0 or 200 is turned into 200 below. Any other code, such as
                // 601, is posted unchanged so listeners can react to the specific failure.
                int errCode = (result!=null && result.getError()!=null)?result.getError().getCode():400;
                if(200 == errCode||errCode==0){

                    if(result!=null && result.getData()!=null){
                        // Records the target's status by enum ordinal: isMatch equal to 1 stores
                        // MATCH, and any other value stores LIKE. Because the ordinal is what gets
                        // stored, reordering the MatchStatus constants would change the meaning of
                        // rows already saved.
                        MarriageMatchDef.saveDef(
                                MarriageMatchDef.newDef(targetId,(1==result.getData().getIsMatch())?MarriageMatchDef.MatchStatus.MATCH.ordinal():MarriageMatchDef.MatchStatus.LIKE.ordinal())
                        );
                    }
                    // Turns both success codes (0 and 200) into 200, so listeners check one value.
                    // This happens after the save and whether or not data was present.
                    errCode = 200;
                }
                WbEvent.postCodeParamPayload(WbEvent.ActionType.SWG_MARRAGE_LIKE_MARRIAGE,errCode,reqeustParam, result);
            }
        });
    }



    /**
     * Posts a tag comment with the basic field set. This and the three other launchTagComment
     * variants all post SWG_LAUNCH_TAG_COMMENT, so the action type alone does not show which
     * variant produced an event.
     */
    public static void launchTagComment(String myUid, String orgId, String tagId, Integer type,
                                        Integer source, String commentType, String commentText,
                                        String mediaList, Integer isAnonymous,  String voiceId,
                                        String voiceTxt, String media, String remark) {
        // Every argument is forwarded positionally. Because several neighbouring parameters are
        // Strings, swapping two of them still compiles, so argument order must match the facade's
        // signature.
        WeibangApiFacade.launchTagComment(myUid, orgId, tagId, type, source, commentType, commentText, mediaList, isAnonymous, voiceId, voiceTxt, media, remark, new ResultCallback<ResBodyLaunchTagComment>() {
            @Override
            public void onResult(ResBodyLaunchTagComment result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_LAUNCH_TAG_COMMENT,errCode,result);
            }
        });
    }

    /**
     * Same as launchTagComment plus extendJson, forwarded to launchTagCommentWithExtra. The result
     * handling and the event are identical.
     */
    public static void launchTagCommentExtended(String myUid, String orgId, String tagId, Integer type,
                                                Integer source, String commentType,
                                                String commentText, String mediaList, Integer isAnonymous,
                                                String voiceId, String voiceTxt, String media,
                                                String remark, String extendJson) {
        WeibangApiFacade.launchTagCommentWithExtra(myUid, orgId, tagId, type, source,
                commentType, commentText, mediaList, isAnonymous,  voiceId,  voiceTxt,
                media,  remark, extendJson, new ResultCallback<ResBodyLaunchTagComment>() {
                    @Override
                    public void onResult(ResBodyLaunchTagComment result, int statusCode) {
                        int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                        WbEvent.postCodePayload(WbEvent.ActionType.SWG_LAUNCH_TAG_COMMENT,errCode,result);
                    }
                });
    }

    /**
     * Adds given_len and extraData to the extended field set and calls launchTagCommentFull. The
     * outcome is posted under the shared comment action type.
     */
    public static void launchTagCommentFull(String myUid, final String orgId, String tagId,
                                            Integer type, Integer source, String commentType, String commentText,
                                            String  mediaList, Integer isAnonymous, String given_len,
                                            String voiceId, String voiceTxt, String  media, String remark,
                                            String extendJson, String extraData) {

        WeibangApiFacade.launchTagCommentFull(myUid, orgId, tagId, type, source, commentType, commentText,
                mediaList, isAnonymous, given_len, voiceId,  voiceTxt, media, remark, extendJson, extraData, new ResultCallback<ResBodyLaunchTagComment>() {
                    @Override
                    public void onResult(ResBodyLaunchTagComment result, int statusCode) {
                        int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                        WbEvent.postCodePayload(WbEvent.ActionType.SWG_LAUNCH_TAG_COMMENT,errCode,result);
                    }
                });
    }

    /**
     * Asks the server to pin a session. On success with data, the pin is stored locally under
     * myUid using the values the server returns.
     */
    public static void setConversationTop(String orgId, String sessionId, String type,
                                          final String myUid) {
        WeibangApiFacade.setConversationTop(orgId, sessionId, type, myUid, new ResultCallback<ResBodySetConversationTop>() {
            @Override
            public void onResult(ResBodySetConversationTop result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                // result cannot be null here, because errCode 200 is only produced when the body
                // and its error are present. Only the data is checked.
                if((200 == errCode||errCode==0) && result.getData()!=null){
                    // The top state is stored only when a successful answer carries data. The server
                    // type string is parsed into a SessionType before it is stored.
                    SessionListDef1.SessionType sessionType = SessionListUtils.parseSessionType(result.getData().getType());
                    // The stored id and topSeq come from the response data, not from the sessionId
                    // and type arguments, so the local record follows the server's answer.
                    UserConversationTopDef def = UserConversationTopDef.newDef(myUid, result.getData().getId(), sessionType.toString(), result.getData().getTopSeq());
                    UserConversationTopDef.save(def);
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_SET_TOP_POST_ASYNC,errCode,result);
            }
        });
    }

    /**
     * Unpins a session by sending sessionId with orgId and token through sendOauthCommand. type
     * must be non-null, because its toString is called on success.
     */
    public static void cancelConversationTop(String orgId, String token, final String myUid, final String sessionId,
                                             final SessionListDef1.SessionType type) {
        WeibangApiFacade.sendOauthCommand(orgId,token,sessionId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // Unpinning is recorded by saving the session with topSeq 0 under myUid, not
                    // by deleting its UserConversationTopDef row.
                    UserConversationTopDef def = UserConversationTopDef.newDef(myUid, sessionId, type.toString(), 0);
                    UserConversationTopDef.save(def);
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_CANCEL_TOP_POST_ASYNC,errCode,result);
            }
        });
    }




    /**
     * Sends a user tag command (cmd) with a numeric tagId for sourceId. The outcome is posted
     * without a local write.
     */
    public static void modifyUserTag(String token, String uid, String sourceId, String cmd, Integer tagId) {
        WeibangApiFacade.modifyUserTag(token, uid, sourceId, cmd, tagId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MODIFY_USER_TAG,errCode,result);
            }
        });
    }

    /**
     * Forwards token, uid, sourceId, cmd and a String tagId to sendBindingCommand. It uses the
     * same 200/400 reduction and posts the body under SWG_WEI_BANG_VISIT.
     */
    public static void visitWeiBang(String token, String uid, String sourceId, String cmd, String tagId) {
        WeibangApiFacade.sendBindingCommand(token, uid, sourceId, cmd, tagId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_WEI_BANG_VISIT,errCode,result);
            }
        });
    }


    /**
     * Sends an org tag command. The four Integer index arguments are forwarded in the order
     * commentIdx, tagIdx, levelIdx, typeIdx, and nothing is stored locally.
     */
    public static void modifyOrgTag(String token, String uid, String sourceId, String cmd, String tagId,
                                    Integer commentIdx, Integer tagIdx, Integer levelIdx, Integer typeIdx) {
        WeibangApiFacade.modifyOrgTag(token, uid, sourceId, cmd, tagId, commentIdx, tagIdx, levelIdx, typeIdx, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MODIFY_ORG_TAG,errCode,result);
            }
        });
    }

    /**
     * Fetches a page of comments for tagId, starting from start and filtered by commentType and
     * status. clientCmdId is captured so it can be attached to the response.
     */
    public static void getTagComments(String token, String orgId, String tagId,
                                      String commentType, String status, final String clientCmdId,
                                      String start) {
        WeibangApiFacade.getTagComments(token, orgId, tagId, commentType, status, clientCmdId, start, new ResultCallback<ResBodyGetTagComments>() {
            @Override
            public void onResult(ResBodyGetTagComments result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // Copies the caller's clientCmdId onto the successful body, so the posted
                    // payload carries the id the request was made with. result is non-null because
                    // errCode is 200. Failed responses are posted without it.
                    result.clientCmdId(clientCmdId);
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_TAG_COMMENTS,errCode,result);
            }
        });
    }


    /**
     * Sends a list of tag ids through setOrgTags and posts the returned org tag body under
     * SWG_ADD_ORG_TAG. Unlike getOrgTags, it does not update OrgTagsDef.
     */
    public static void addOrgTag(String token, String uid, String sourceId, List<String> tagId) {
        WeibangApiFacade.setOrgTags(token, uid, sourceId, tagId, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_ADD_ORG_TAG,errCode,result);
            }
        });
    }


    /**
     * Deletes the collected images whose ids are in collectId. The list is forwarded unchanged,
     * and the result is posted without a local write.
     */
    public static void deleteCollectImages(String token, String uid, List<String> collectId) {
        WeibangApiFacade.deleteCollectImages(token, uid, collectId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_DELETE_COLLECT_IMAGES,errCode,result);
            }
        });
    }




    /**
     * Submits several marriage action ids in one request. Only the outcome and the empty-data body
     * reach listeners.
     */
    public static void addMarriageActionMany(String token, List<String> actionIds) {

        WeibangApiFacade.sendMarriageListCommand(token, actionIds, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_ADD_ACTION_MANY,errCode,result);
            }
        });

    }


    /**
     * Logs myUid at info level through Timber, with %s filled by the uid, before requesting the
     * profile editing configuration. The configuration is posted, not stored.
     */
    public static void getEditMyMarriageConfig(final String myUid) {
        Timber.i("getEditMyMarriageConfig myuid----->%s",myUid);
        WeibangApiFacade.getEditMyMarriageConfig( myUid, new ResultCallback<ResBodyGetEditMyMarriageConfig>() {
            @Override
            public void onResult(ResBodyGetEditMyMarriageConfig result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_USER_CONFIG,errCode,result);
            }
        });
    }


    /**
     * Fetches the help list for uid. The body is posted as the payload with the usual 200/400
     * code.
     */
    public static void getAndroidHelpList(String token, String uid) {
        WeibangApiFacade.getAndroidHelpList(token, uid, new ResultCallback<ResBodyGetAndroidHelpList>() {
            @Override
            public void onResult(ResBodyGetAndroidHelpList result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_ANDROID_HELP_LIST,errCode,result);
            }
        });
    }


    /**
     * Sends orgId and orgName through sendCmdWithOrgUser and posts the outcome under
     * SWG_UPLOAD_USER_COMMON_CONFIG.
     */
    public static void uploadUserCommonConfig(String token, String orgId, String orgName) {

        WeibangApiFacade.sendCmdWithOrgUser(token, orgId, orgName, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_UPLOAD_USER_COMMON_CONFIG,errCode,result);
            }
        });
    }


    /**
     * reqeustParam is echoed in the event as in likeMarriage. The 0/1 flag here is taken from
     * hasCompanyInfo applied to the token argument, and matchType is forwarded.
     */
    public static void waitMarriage(final String reqeustParam,final String token, final String uid,final Integer matchType) {
        WeibangApiFacade.updateMarriageStatus(token, uid,com.youth.weibang.marriage.internal.MarriageNotifyHandler.hasCompanyInfo(token)?1:0,matchType,  new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                // Raw code handling as in likeMarriage: null gives 400, 0 or 200 becomes 200, and
                // other server codes are posted unchanged.
                int errCode = (result!=null && result.getError()!=null)?result.getError().getCode():400;
                if(200 == errCode||errCode==0){
                    // The body has no data, so on success uid is stored with the WAIT ordinal.
                    // This replaces any earlier status saved for that user, as far as saveDef
                    // overwrites.
                    MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid,MarriageMatchDef.MatchStatus.WAIT.ordinal()));
                    errCode = 200;
                }
                WbEvent.postCodeParamPayload(WbEvent.ActionType.SWG_MARRAGE_WAIT_MARRIAGE,errCode,reqeustParam,result);
            }
        });
    }


    /**
     * Same field set as launchTagCommentFull, but it starts from token and uid and calls
     * launchTagCommentWithOrg. The outcome is posted under the shared comment action type.
     */
    public static void launchTagCommentAlt(String token, String uid, String tagId, Integer type,
                                           Integer source, String commentType, String commentText,
                                           String  mediaList,Integer isAnonymous, String given_len,
                                           String voiceId, String voiceTxt, String  media, String remark,
                                           String extendJson, String extraData) {
        WeibangApiFacade.launchTagCommentWithOrg(token, uid, tagId, type, source, commentType, commentText,
                mediaList, isAnonymous, given_len, voiceId, voiceTxt, media, remark, extendJson, extraData, new ResultCallback<ResBodyLaunchTagComment>() {
                    @Override
                    public void onResult(ResBodyLaunchTagComment result, int statusCode) {
                        int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                        WbEvent.postCodePayload(WbEvent.ActionType.SWG_LAUNCH_TAG_COMMENT,errCode,result);
                    }
                });
    }



    /**
     * Sends cmd for sourceId through sendErrorAndClientCmdCommand and posts the body under
     * SWG_SET_ORG_EXTEND_ATTRIBUTE.
     */
    public static void setOrgExtendAttribute(String token, String uid, String sourceId, String cmd) {
        WeibangApiFacade.sendErrorAndClientCmdCommand(token, uid, sourceId, cmd, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_SET_ORG_EXTEND_ATTRIBUTE,errCode,result);
            }
        });
    }




    /**
     * Sends the list of item ids to set as top collected images. The outcome is posted without a
     * local write.
     */
    public static void setTopCollectImages(String token, String uid, List<String> itemId) {
        WeibangApiFacade.sendOrgUserListCommand(token, uid, itemId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_SET_TOP_COLLECT_IMAGES,errCode,result);
            }
        });
    }


    /**
     * Sends an initialisation request for myUid and posts only the outcome and the empty-data
     * body.
     */
    public static void initMarriageUserInfo(String myUid) {
        WeibangApiFacade.sendNoData(myUid, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_INIT_USER_INFO,errCode,result);
            }
        });
    }



    /**
     * Fetches the OAuth2 authorization status list for uid. The list is delivered only as the
     * event payload.
     */
    public static void getOauth2AuthorizedStatusList(String token, String uid) {
        WeibangApiFacade.getOauth2AuthorizedStatusList(token, uid, new ResultCallback<ResBodyGetOauth2AuthorizedStatusList>() {
            @Override
            public void onResult(ResBodyGetOauth2AuthorizedStatusList result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST,errCode,result);
            }
        });
    }



    /**
     * Calls bindOrgUser for sourceId and posts under SWG_HIDE_CONVERSATION.
     */
    public static void hideConversation(String token, String uid, String sourceId) {
        WeibangApiFacade.bindOrgUser(token, uid, sourceId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                // The payload is sourceId, not the response body, so listeners learn which
                // conversation the code refers to even when the body is null.
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_HIDE_CONVERSATION,errCode,sourceId);
            }
        });
    }



    /**
     * Marks a user as passed. As in waitMarriage, the flag comes from hasCompanyInfo on the token
     * argument, and reqeustParam is echoed in the event.
     */
    public static void passMarriage(final String reqeustParam,final String token, final String uid,final Integer matchType) {
        WeibangApiFacade.deleteMarriageAction(token, uid,com.youth.weibang.marriage.internal.MarriageNotifyHandler.hasCompanyInfo(token)?1:0,matchType, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                // Raw code handling: a null body gives 400, 0 or 200 becomes 200 after saving, and
                // any other server code is passed through unchanged.
                int errCode = (result!=null && result.getError()!=null)?result.getError().getCode():400;
                if(200 == errCode||errCode==0){
                    // On success uid is stored with the DISLIKE ordinal. The ordinal ties the
                    // stored value to the current MatchStatus constant order.
                    MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid,MarriageMatchDef.MatchStatus.DISLIKE.ordinal()));
                    errCode = 200;
                }
                WbEvent.postCodeParamPayload(WbEvent.ActionType.SWG_MARRAGE_PASS_MARRIAGE,errCode,reqeustParam,result);
            }
        });
    }



    /**
     * Requests tags for the given id list via getOrgTagsByList and posts the returned tag body
     * under SWG_GET_RANDOM_SYSTEM_TAGS.
     */
    public static void getRandomSystemTags(String token, String uid, List<String> tagId) {
        WeibangApiFacade.getOrgTagsByList(token, uid, tagId, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_RANDOM_SYSTEM_TAGS,errCode,result);
            }
        });
    }



    /**
     * Checks whether myUid uses the marriage feature. myUid is final so the callback can pass it
     * on to the follow-up sync.
     */
    public static void isUsedMarriage(final String myUid) {
        WeibangApiFacade.isUsedMarriage(myUid, new ResultCallback<ResBodyIsUsedMarriage>() {
            @Override
            public void onResult(ResBodyIsUsedMarriage result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                // On success a first-page match sync starts with status "first" and an empty
                // startId. It runs through its own callback, so this event's payload is this
                // call's body, not the sync's result.
                if(200 == errCode ||errCode==0){
                    //拉取匹配数据
                    syncMarriageMatchList(myUid,"first","");
                }
                // Posted after the sync has been started, for both success and failure.
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_IS_USED_MARRIAGE,errCode,result);
            }
        });
    }

    /**
     * Fetches suggested matches. errCode keeps the raw server code: 0 or 200 becomes 200, a null
     * body becomes 400, and other codes are posted unchanged.
     */
    public static void getSuggestMarriageList(final String token, String uid) {
        WeibangApiFacade.getSuggestMarriageList(token, uid, new ResultCallback<ResBodyGetSuggestMarriageList>() {
            @Override
            public void onResult(ResBodyGetSuggestMarriageList result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null)?result.getError().getCode():400;
                if(200 == errCode||errCode==0){

                    if(result!=null && result.getData()!=null){
                        // Only profile details are saved. No MarriageMatchDef rows are written and
                        // no status is cleared, so suggestions do not affect the stored match
                        // statuses.
                        MarriageUserInfoDef.saveDetailDefs(result.getData().getUserList());
                    }
                    errCode = 200;
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_SUGGEST_LIST,errCode,result);
            }
        });
    }





    /**
     * Calls sendOrgCommand for sourceId. Like hideConversation, it posts sourceId as the payload
     * instead of the body.
     */
    public static void showConversation(String token, String uid, String sourceId) {
        WeibangApiFacade.sendOrgCommand(token, uid, sourceId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_SHOW_CONVERSATION,errCode,sourceId);
            }
        });
    }



    /**
     * Sends a tag id list through getOrgTagsFromList and posts the resulting tag body under
     * SWG_ADD_USER_TAG. No tag store is updated.
     */
    public static void addUserTag(String token, String uid, List<String> tagId) {
        WeibangApiFacade.getOrgTagsFromList(token, uid, tagId, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_ADD_USER_TAG,errCode,result);
            }
        });
    }

    /**
     * Refreshes the matched list. On success, local MATCH rows are replaced by the server's list,
     * and the profiles of the listed users are saved.
     */
    public static void getMatchMarriageList(final String myUid) {
        WeibangApiFacade.getMarriageUserList(myUid, new ResultCallback<ResBodyGetMarriageUserList>() {
            @Override
            public void onResult(ResBodyGetMarriageUserList result, int statusCode) {
                int errCode = (result != null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // Clearing comes before saving. If the order were reversed, the fresh rows
                    // would be erased. Clearing also happens on a successful response with no
                    // data, which leaves no MATCH rows at all.
                    MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.MATCH);

                    if(result!=null && result.getData()!=null){
                        // The same user list feeds two stores: match rows tagged with the MATCH
                        // ordinal, and profile details in MarriageUserInfoDef.
                        MarriageMatchDef.saveDetailDefs(result.getData().getUserList(),MarriageMatchDef.MatchStatus.MATCH.ordinal());
                        MarriageUserInfoDef.saveDetailDefs(result.getData().getUserList());
                    }
                }

                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_GET_MATCH_MARRIAGE_LIST,errCode,result);
            }
        });
    }


    /**
     * Fetches another user's profile (userId) on behalf of myUid and stores it in
     * MarriageUserInfoDef on success. This uses the same save as fetchMarriageUserDetail.
     */
    public static void getMarriageUserInfo(String myUid, String userId) {
        WeibangApiFacade.getMyMarriageUserInfoByText(myUid, userId, new ResultCallback<ResBodyGetMyMarriageUserInfo>() {
            @Override
            public void onResult(ResBodyGetMyMarriageUserInfo result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    if(result!=null && result.getData()!=null){
                        MarriageUserInfoDef.saveDef(result.getData());
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_GET_USER_INFO,errCode,result);
            }
        });
    }





    /**
     * Fetches the tags of orgId and caches them per org. orgId is final because the callback uses
     * it as the cache key.
     */
    public static void getOrgTags(String token, String uid, final String orgId){
        WeibangApiFacade.getOrgTags(token, uid, orgId, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags resBodyGetOrgTags, int statusCode) {
                int errCode = (resBodyGetOrgTags!=null && resBodyGetOrgTags.getError()!=null && (200 == resBodyGetOrgTags.getError().getCode()||resBodyGetOrgTags.getError().getCode()==0))?200:400;
                // Only the reduced 200 reaches here, and it implies a non-null body, so getData
                // can be called safely on the body.
                if(errCode == 200){
                    // The tag data is serialized to a JSON string with ShareMediaParser.toJson and
                    // stored as one value keyed by orgId, so readers must parse it back from JSON.
                    String val = ShareMediaParser.toJson(resBodyGetOrgTags.getData());
                    OrgTagsDef def = OrgTagsDef.newDef(orgId, val);
                    OrgTagsDef.saveDef(def);
                }

                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_ORG_TAGS, errCode, resBodyGetOrgTags);
            }
        });
    }


    /**
     * Refreshes the list of users this user liked. The LIKE rows are cleared, then rewritten from
     * the response, and the profiles are saved, in the same order as the match list.
     */
    public static void getLikeMarriageList(final String myUid) {
        WeibangApiFacade.getMarriageUserListAlt(myUid, new ResultCallback<ResBodyGetMarriageUserList>() {
            @Override
            public void onResult(ResBodyGetMarriageUserList result, int statusCode) {
                int errCode = (result != null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // Clearing runs on every successful response, even with no data, so an empty
                    // successful answer leaves no LIKE rows.
                    MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.LIKE);
                    if(result!=null && result.getData()!=null){
                        MarriageMatchDef.saveDetailDefs(result.getData().getUserList(),MarriageMatchDef.MatchStatus.LIKE.ordinal());
                        MarriageUserInfoDef.saveDetailDefs(result.getData().getUserList());
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_GET_LIKE_MARRIAGE_LIST,errCode,result);
            }
        });
    }




    /**
     * Calls getEditMarriageActionList and posts the ResBodyGetMarriageActionList1 body under
     * SWG_MARRAGE_SERACH_ACTION_LIST. Nothing is cached.
     */
    public static void searchMarriageActionList(String token, String uid) {
        WeibangApiFacade.getEditMarriageActionList(token, uid, new ResultCallback<ResBodyGetMarriageActionList1>() {
            @Override
            public void onResult(ResBodyGetMarriageActionList1 result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_SERACH_ACTION_LIST,errCode,result);
            }
        });
    }


    /**
     * Passes tagId, a single String, to getOrgTagsByOrgUser and posts the returned tag body under
     * SWG_GET_USER_TAGS.
     */
    public static  void getUserTags(String token, String uid, String tagId) {
        WeibangApiFacade.getOrgTagsByOrgUser(token, uid, tagId, new ResultCallback<ResBodyGetOrgTags>() {
            @Override
            public void onResult(ResBodyGetOrgTags result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_USER_TAGS,errCode,result);
            }
        });
    }




    /**
     * Fetches users who liked this user. Only their profiles are saved: no MarriageMatchDef status
     * is cleared or written for them.
     */
    public static void getLikeMeMarriageList(final String myUid) {
        WeibangApiFacade.getMarriageUserListByIndex(myUid, new ResultCallback<ResBodyGetMarriageUserList>() {
            @Override
            public void onResult(ResBodyGetMarriageUserList result, int statusCode) {
                int errCode = (result != null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    if(result!=null && result.getData()!=null){
                        MarriageUserInfoDef.saveDetailDefs(result.getData().getUserList());
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_GET_LIKE_ME_MARRIAGE_LIST,errCode,result);
            }
        });
    }


    /**
     * Sends a removal request keyed by orgId. The event payload is orgId itself, not the response
     * body.
     */
    public static void removeMarriageActionMany(String token, String orgId) {
        WeibangApiFacade.sendNoDataCommand(token, orgId, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_REMOVE_ACTION_MANY,errCode,orgId);
            }
        });
    }

    /**
     * Posts under SWG_GET_ORG_TAGS, the same action type as getOrgTags, but with a
     * ResBodyGetMyTagsFromOrg body. Listeners on that type can receive either body class, and this
     * call writes nothing to OrgTagsDef.
     */
    public static void getMyTagsFromOrg(String token, String uid, String orgId) {
        WeibangApiFacade.getMyTagsFromOrg(token, uid, orgId, new ResultCallback<ResBodyGetMyTagsFromOrg>() {
            @Override
            public void onResult(ResBodyGetMyTagsFromOrg result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_ORG_TAGS,errCode,result);
            }
        });
    }



    /**
     * Refreshes the waiting list. On success, WAIT rows are cleared, rewritten with the WAIT
     * ordinal, and the profiles are saved. An empty successful response leaves no WAIT rows.
     */
    public static void getWaitMarriageList(final String myUid) {
        WeibangApiFacade.getMarriageUserListBy(myUid, new ResultCallback<ResBodyGetMarriageUserList>() {
            @Override
            public void onResult(ResBodyGetMarriageUserList result, int statusCode) {
                int errCode = (result != null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.WAIT);
                    if(result!=null && result.getData()!=null){
                        MarriageMatchDef.saveDetailDefs(result.getData().getUserList(),MarriageMatchDef.MatchStatus.WAIT.ordinal());
                        MarriageUserInfoDef.saveDetailDefs(result.getData().getUserList());
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_GET_WAIT_MARRIAGE_LIST,errCode,result);
            }
        });
    }



    /**
     * Ends the match with uid. On success the local state changes in two stores before the
     * code-only event is posted.
     */
    public static void removeMarriageMatch(String token, String uid) {
        WeibangApiFacade.sendNoDataCommandByIds(token, uid, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // uid is stored with the DISBAND ordinal, and a MarriageDisbandDef row is
                    // added. clearDisbandAndMatchDefs later removes both for the same uid.
                    MarriageMatchDef.saveDef(MarriageMatchDef.newDef(uid,MarriageMatchDef.MatchStatus.DISBAND.ordinal()));
                    // 添加到解除好友关系表中
                    MarriageDisbandDef def = MarriageDisbandDef.newDef(uid);
                    MarriageDisbandDef.saveDef(def);
                }
                // postCode carries no payload, so listeners get only 200 or 400 and must keep
                // track of which uid they asked about.
                WbEvent.postCode(WbEvent.ActionType.SWG_MARRAGE_REMOVE_MATCH,errCode);
            }
        });
    }


    /**
     * Sends a praise for a tag through sendErrorCommandOrgTag, with the device argument forwarded.
     * The code handling differs from the usual 200/400 reduction.
     */
    public static void praiseTag(String token, String uid, String device) {
        WeibangApiFacade.sendErrorCommandOrgTag(token, uid, device, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                // Starts at 200 and keeps it when the body reports 200 or 0. Any other reported
                // code, such as 403, is posted as it is. A null body or null error becomes 400.
                int errCode = 200;
                if(result != null && result.getError() != null){
                    if(200 != result.getError().getCode() && result.getError().getCode() != 0){
                        errCode = result.getError().getCode();
                    }
                }else{
                    errCode = 400;
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_PRAISE_TAG,errCode,result);
            }
        });
    }

    /**
     * Fetches the passed list starting at startId. On success, DISLIKE rows are cleared, rewritten
     * with the DISLIKE ordinal, and the listed profiles are saved.
     */
    public static void getPassMarriageList(String startId) {
        WeibangApiFacade.getMarriageUserListAll(startId, new ResultCallback<ResBodyGetMarriageUserList>() {
            @Override
            public void onResult(ResBodyGetMarriageUserList result, int statusCode) {
                int errCode = (result != null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.DISLIKE);
                    if(result!=null && result.getData()!=null){
                        MarriageMatchDef.saveDetailDefs(result.getData().getUserList(),MarriageMatchDef.MatchStatus.DISLIKE.ordinal());
                        MarriageUserInfoDef.saveDetailDefs(result.getData().getUserList());
                    }
                }
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_GET_PASS_MARRIAGE_LIST,errCode,result);
            }
        });
    }

    /**
     * Sends a request for uid and, on success, deletes both its MarriageDisbandDef and
     * MarriageMatchDef rows. No event is posted, so nothing notifies listeners of the outcome.
     */
    public static void clearDisbandAndMatchDefs(String token, final String uid) {
        WeibangApiFacade.sendNoDataByUser(token, uid, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // Both deletions run only after a reduced 200. On failure both local rows stay
                    // as they were.
                    MarriageDisbandDef.deleteDef(uid);
                    MarriageMatchDef.deleteDef(uid);
                }
            }
        });
    }

    /**
     * Fetches the detail of tagId for uid. The body is delivered only as the event payload.
     */
    public static void getTagDetail(String token, String uid, String tagId) {
        WeibangApiFacade.getTagDetail(token, uid, tagId, new ResultCallback<ResBodyGetTagDetail>() {
            @Override
            public void onResult(ResBodyGetTagDetail result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_GET_TAG_DETAIL,errCode,result);
            }
        });
    }



    /**
     * Fetches the greeting list for myUid in orgId and posts it under SWG_MARRAGE_SAY_HELLO_LIST
     * without storing it.
     */
    public static void getSayHelloList(String myUid, String orgId) {
        WeibangApiFacade.getSayHelloList(myUid, orgId, new ResultCallback<ResBodyGetSayHelloList>() {
            @Override
            public void onResult(ResBodyGetSayHelloList result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_SAY_HELLO_LIST,errCode,result);
            }
        });
    }




    /**
     * Sends a cancellation of an OAuth2 authorization for sourceId and posts the body. The local
     * state is not changed.
     */
    public static void cancelOauthTwoAuthorizedStatus(String token, String uid, String sourceId) {
        WeibangApiFacade.sendErrorAndClientCmdOauth(token, uid, sourceId, new ResultCallback<ResBodyErrorAndClientCmdId>() {
            @Override
            public void onResult(ResBodyErrorAndClientCmdId result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS,errCode,result);
            }
        });
    }

    /**
     * Fetches the marriage action list for orgId and orgName. token and orgId are final but the
     * callback does not read them. The result is posted as it is.
     */
    public static void getMarriageActionList(final String token, final String orgId, String orgName) {
        WeibangApiFacade.getMarriageActionList(token, orgId, orgName, new ResultCallback<ResBodyGetMarriageActionList>() {
            @Override
            public void onResult(ResBodyGetMarriageActionList result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_GET_ACTION_LIST,errCode,result);
            }
        });
    }


    /**
     * Replaces the local MATCH rows with the basic match list for status and startId.
     * isUsedMarriage calls it with "first" and an empty startId. No event is posted, so callers
     * learn of completion only through the stores.
     */
    public static void syncMarriageMatchList(final String myUid, String status, String startId) {
        WeibangApiFacade.getMarriageMatchListBasic(myUid,status ,startId , new ResultCallback<ResBodyGetMarriageMatchListBasic>() {
            @Override
            public void onResult(ResBodyGetMarriageMatchListBasic result, int statusCode) {
                int errCode = (result != null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                if(200 == errCode||errCode==0){
                    // MATCH rows are cleared before the base rows are saved, even when data is
                    // absent. Calling this with a later startId therefore keeps only that page's
                    // matches locally.
                    MarriageMatchDef.clear(MarriageMatchDef.MatchStatus.MATCH);
                    if(result!=null && result.getData()!=null){
                        // saveBaseDefs is used here instead of saveDetailDefs, because this
                        // response carries getMatchUserList rather than the detailed user list
                        // that the other list fetches use.
                        MarriageMatchDef.saveBaseDefs(result.getData().getMatchUserList());
                        MarriageUserInfoDef.saveBaseDefs(result.getData().getMatchUserList());
                    }
                }

            }
        });
    }


    /**
     * Sends helloText from myUid to otherUid and posts the outcome under SWG_MARRAGE_SAY_HELLO.
     * The greeting list is not refreshed here.
     */
    public static void sayHello(String myUid, String otherUid, String helloText) {
        WeibangApiFacade.sendNoDataWithString(myUid, otherUid, helloText, new ResultCallback<ResBodyNoData>() {
            @Override
            public void onResult(ResBodyNoData result, int statusCode) {
                int errCode = (result!=null && result.getError()!=null && (200 == result.getError().getCode()||result.getError().getCode()==0))?200:400;
                WbEvent.postCodePayload(WbEvent.ActionType.SWG_MARRAGE_SAY_HELLO,errCode,result);
            }
        });
    }




}
