/*
 * Connects UI callers to the server API. Most methods pass their arguments to ApiRequests along
 * with a JsonCallback. That callback logs the reply through Timber, reads the reply's "code" and
 * "ds" fields and posts a WbEvent tagged with an action type, usually attaching a parsed payload
 * only when code is 200. The two delete methods also change local state once the reply arrives:
 * they remove rows from the per-category chat history tables and then drop or re-append the
 * matching session list item. The notify methods handle pushed JSON objects without sending any
 * request, and updateChatHistory routes a message type code to one of four history tables. The
 * request methods return nothing, so callers learn the outcome only through the posted WbEvent.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ChatDraftDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.TopicUnreadDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Has no fields and only static methods, so callers need no setup. Each callback runs whenever
 * ApiRequests delivers its reply, and this class does not control that timing.
 */
public class MsgApiHelper {

    /**
     * simpleUserInfoDef is not part of the request. It comes back unchanged as the payload of
     * WB_SHARE_MSG_API on every reply, success or failure, along with the code and the "ds" text.
     */
    public static void shareMsg(String myUid, String fromMsgId, MessageHub.MessageType fromMsgType, String fromMsgDescription, MessageHub.MessageType toMsgType, String toChatId, SimpleUserInfoDef simpleUserInfoDef, PersonChatHistoryListDef.EnterType enterType, String enterId, String enterName) {
        ApiRequests.shareMsg(myUid, fromMsgId, fromMsgType, fromMsgDescription, toMsgType, toChatId, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("wbShareMsgApi responseData = %s", responseData);

                // This is the pattern for the callbacks below. "code" is the status, compared with
                // 200 wherever a branch is needed, and "ds" goes out with the event as its text.
                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SHARE_MSG_API, code, message, simpleUserInfoDef);
            }
        });
    }

    /**
     * The size and font arguments go to the server unchanged. The result arrives only as a
     * WB_GET_VALIDATE_CODE_PIC event.
     */
    public static void getValidateCodePic(String myUid, int w, int h, int fontSize) {
        ApiRequests.getValidateCodePic(myUid, w, h, fontSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("getValidateCodePicApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                // values is created before the branch, so a non-200 reply still posts a
                // ContentValues payload, just an empty one, rather than null.
                ContentValues values = new ContentValues();
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    String svgStr = JsonUtil.getString(data, "svg");
                    String validCode = JsonUtil.getString(data, "validate_id");
                    // Listeners read the two results under the keys "svg" and "validate_id", the
                    // same names the reply's data object uses.
                    values.put("svg", svgStr);
                    values.put("validate_id", validCode);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_VALIDATE_CODE_PIC, code, message, values);
            }
        });
    }

    /**
     * Only the status code is posted. The reply's "ds" text is never read here, so listeners of
     * WB_VALIDATE_PASSWORD_API get no message string.
     */
    public static void checkPassword(String uid, String password) {
        ApiRequests.checkPassword(uid, password, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("wbCheckPasswordApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                WbEvent.postCode(WbEvent.ActionType.WB_VALIDATE_PASSWORD_API, code);
            }
        });
    }

    /**
     * Posts the code and text with no payload, whatever the outcome.
     */
    public static void submitPicsReport(ReportDef reportDef) {
        ApiRequests.submitPicsReport(reportDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("submitPicsReportApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_SUBMIT_PIC_REPORT, code, message);
            }
        });
    }

    /**
     * The posted event carries a payload only on success. Listeners of WB_LOGIN_QR_SCAN_API must
     * check the code before reading it.
     */
    public static void loginQRScan(String scanUrl) {
        ApiRequests.loginScan(scanUrl, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("loginQRScanApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                // On 200 the reply's data object becomes a QRActionDef. Any other code posts the
                // same action type with only code and text.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    QRActionDef qrActionDef = QRActionDef.parseBaseObject(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_LOGIN_QR_SCAN_API, code, message, qrActionDef);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_LOGIN_QR_SCAN_API, code, message);
                }
            }
        });
    }

    /**
     * Same shape as loginQRScan: a QRActionDef payload on 200, and code plus text otherwise. The
     * event type is WB_SIGNUP_MANAGER_SCAN_API.
     */
    public static void signupManagerScan(String myUid, String signupId, String qrCode) {
        ApiRequests.signupManagerScan(myUid, signupId, qrCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("signupManagerScanApi >>> message = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    QRActionDef qrActionDef = QRActionDef.parseBaseObject(data);
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SIGNUP_MANAGER_SCAN_API, code, message, qrActionDef);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_SIGNUP_MANAGER_SCAN_API, code, message);
                }
            }
        });
    }

    public static void scanQrCode(String uid, String qrCode) {
        ApiRequests.currencyScan(uid, qrCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("QRScanApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                // Unlike the other scan methods, the payload is the "data" field read as a plain
                // string and left unparsed for the listener.
                if (200 == code) {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_QR_SCAN_API, code, message, JsonUtil.getString(responseData, "data"));
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_QR_SCAN_API, code, message);
                }
            }
        });
    }

    /**
     * Reports go through submitMarriageReport and post MARRAGE_REPORT, with code and text only.
     */
    public static void submitMarriageReport(ReportDef reportDef) {
        ApiRequests.submitMarriageReport(reportDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("submitMarriageReportApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.MARRAGE_REPORT, code, message);
            }
        });
    }

    /**
     * Goes to the submitMarriageFeedback request but posts MARRAGE_SUGGESTION. The method name and
     * the event name are the two labels for this flow.
     */
    public static void submitMarriageSuggest(ReportDef reportDef) {
        ApiRequests.submitMarriageFeedback(reportDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("submitMarriageSuggestApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.MARRAGE_SUGGESTION, code, message);
            }
        });
    }

    /**
     * syncTime is forwarded to the server unchanged. It is not compared or stored here.
     */
    public static void getCollectMsgs(String userId, long syncTime) {
        ApiRequests.getCollectMsgs(userId, syncTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("collectMsgApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject dataJson = JsonUtil.getJsonObject(responseData, "data");
                    // The payload is the "my_collects" field of data, taken as a string. Parsing
                    // it into collect entries is left to the listener.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_COLLECT_MSGS_API, code, message, JsonUtil.getString(dataJson, "my_collects"));
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_GET_COLLECT_MSGS_API, code, message);
                }
            }
        });
    }

    /**
     * The reply's "ds" text goes out as the payload argument of postCodePayload rather than
     * through a text slot.
     */
    public static void collectMsg(String userId, CollectMsgDef collectMsgDef) {
        ApiRequests.collectMsg(userId, collectMsgDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("collectMsgApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_COLLECT_MSG_API, code, message);
            }
        });
    }

    /**
     * On success the payload is the same cvs object the caller passed in, echoed back to identify
     * which collected messages were removed. On failure no payload is attached.
     */
    public static void removeCollectMsgMany360(String userId, ContentValues cvs) {
        ApiRequests.removeCollectMsgsMany(userId, cvs, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("removeCollectMsgMany360Api >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");
                if (200 == code) {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_REMOVE_COLLECT_MSG_MANY_API, code, message, cvs);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_REMOVE_COLLECT_MSG_MANY_API, code, message);
                }
            }
        });
    }

    /**
     * Only a 200 reply posts an event, with the "id" string from data as payload. Any other code
     * posts nothing at all.
     */
    public static void wbGetId(String myUid, int type, String tag) {
        ApiRequests.getId(myUid, type, tag, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("wbGetIdApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");

                if (200 == code) {
                    JSONObject dataJson = JsonUtil.getJsonObject(responseData, "data");
                    String id = JsonUtil.getString(dataJson, "id");
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SYSTEM_HANDLER_GET_ID_API, code, id);
                }
            }
        });
    }

    /**
     * uids is sent as a single string, so any joining of several ids happens before this call.
     * isVideo is forwarded unchanged.
     */
    public static void addSysBlackUsersByUids(String myUid, String uids, boolean isVideo) {
        ApiRequests.addSysBlackUsersByUids(myUid, uids, isVideo, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("addSysBlackUsersByUidsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                WbEvent.postCodeText(WbEvent.ActionType.WB_ADD_SYS_BLACK_USERS_BY_UIDS_API, code, message);
            }
        });
    }

    /**
     * The server receives uuid, uid, content and uploadAddress. resType and resName never leave
     * the device; they return in the event payload. cb is handed to ApiRequests as its final
     * argument.
     */
    public static void uploadResource(String uid, String uuid, String resType, String resName, String content, String uploadAddress, ConnectionCallback cb) {
        ApiRequests.uploadTmpResource(uuid, uid, content, uploadAddress, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("wbUploadResourceApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                // The payload always has type, uuid and name. "sid" is added only on 200, so its
                // presence tells a listener the upload succeeded. For example, a failed upload
                // posts just the three caller values.
                ContentValues cvs = new ContentValues();
                cvs.put("type", resType);
                cvs.put("uuid", uuid);
                cvs.put("name", resName);

                if (200 == code) {
                    JSONObject dataJson = JsonUtil.getJsonObject(responseData, "data");
                    String sid = JsonUtil.getString(dataJson, "sid");
                    cvs.put("sid", sid);
                }
                // Posts the code with the ContentValues payload and no text, for both outcomes.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_UPLOAD_RESOURCE, code, cvs);
            }
        }, cb);
    }

    /**
     * Unlike deleteNormalMsgOne, this changes no local history or session rows. It only posts the
     * outcome as WB_DELETE_NORMAL_MSG_MANY.
     */
    public static void deleteNormalMsgMany(String userId, String category, List<MsgManageDef> msgDefs) {
        ApiRequests.deleteNormalMsgMany(userId, category, msgDefs, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodeText(WbEvent.ActionType.WB_DELETE_NORMAL_MSG_MANY, code, message);
            }
        });
    }

    /**
     * Handles a pushed revoke notice, not a request reply. A null object ends the method before
     * any table or event is touched.
     */
    public static void notifyRevokeMsg(JSONObject responseData, boolean isGroup) {
        Timber.i("notifyRevokeMsg: >>> object = %s, offline = %s", responseData, isGroup);

        if (responseData == null) {
            return;
        }
        // msg_id is used as the chatId key for updateChatHistory, and msg_type selects which of
        // the four history tables is changed.
        String msgId = JsonUtil.getString(responseData, "msg_id");
        int msgType = JsonUtil.getInt(responseData, "msg_type");
        String revokeText = JsonUtil.getString(responseData, "revoke_text");

        // The stored row is rewritten before the event is posted, so a listener that reloads from
        // the database already sees revoke_text.
        updateChatHistory(msgId, msgType, true, revokeText);

        // Payload keys mix styles: "msgId" and "msgType" are camelCase, while "revoke_text" keeps
        // the reply's name.
        ContentValues cvs = new ContentValues();
        cvs.put("msgId", msgId);
        cvs.put("msgType", msgType);
        cvs.put("revoke_text", revokeText);
        WbEvent.postPayload(WbEvent.ActionType.WB_REVOKE_MSG_API_NOTIFY, cvs);
    }

    /**
     * Changes no local history itself. In this class the local rewrite of a revoked message
     * happens in notifyRevokeMsg.
     */
    public static void revokeMsg(String userId, String msgId, int msgType) {
        Timber.i("revokeMsgApi >>> msgId = %s", msgId);
        ApiRequests.revokeMsg(userId, msgId, msgType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("revokeMsgApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_REVOKE_MSG_API, code, message);
            }
        });
    }

    /**
     * Only category and msgId go to the server. targetId and msgType stay local and are used in
     * the reply to find the history rows and the session item.
     */
    public static void deleteNormalMsgOne(String userId, String category, String targetId, String msgId, int msgType) {
        Timber.i("deleteNormalMsgOneApi >>> catagory = %s", category);

        ApiRequests.deleteNormalMsgOne(userId, category, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("deleteNormalMsgOneApi >>> responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");
                // Local rows are removed only after a 200 reply, so a failed call leaves history
                // and sessions untouched.
                if (200 == code) {
                    // Each branch follows three steps: delete the message, read the newest row
                    // still stored, then either drop the session item or re-append it. For
                    // example, deleting the only message of an o2o chat leaves getDbLastDef
                    // returning null, so the person session is removed.
                    if (TextUtils.equals(category, "o2o")) {
                        PersonChatHistoryListDef.deleteByMsgId(msgId, msgType);
                        PersonChatHistoryListDef personChatDef = PersonChatHistoryListDef.getDbLastDef(targetId);
                        // A row with an empty msgId is treated the same as no row at all, so the
                        // session item is deleted.
                        if (personChatDef == null || TextUtils.isEmpty(personChatDef.getMsgId())) {
                            SessionListUtils.deleteSessionItem(targetId, SessionListDef1.SessionType.SESSION_PERSON);
                        } else {
                            SessionListUtils.appendPersonSessionUnlessHidden(targetId, false);
                        }
                    } else if (TextUtils.equals(category, "qun")) {
                        // Group, org and activity deletes also take targetId, while the person
                        // delete passes only msgId and msgType.
                        GroupChatHistoryListDef.deleteByMsgId(targetId, msgId, msgType);
                        GroupChatHistoryListDef chatListDef = GroupChatHistoryListDef.getDbLastChatDef(targetId);
                        if (chatListDef == null || TextUtils.isEmpty(chatListDef.getMsgId())) {
                            SessionListUtils.deleteSessionItem(targetId, SessionListDef1.SessionType.SESSION_GROUP);
                        } else {
                            SessionListUtils.appendGroupSessionUnlessHidden(targetId, false);
                        }
                    } else if (TextUtils.equals(category, "org")) {
                        OrgChatHistoryListDef.deleteByMsgId(targetId, msgId, msgType);
                        OrgChatHistoryListDef orgChatDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(targetId);
                        if (orgChatDef == null || TextUtils.isEmpty(orgChatDef.getMsgId())) {
                            SessionListUtils.deleteSessionItem(targetId, SessionListDef1.SessionType.SESSION_ORG);
                        } else {
                            // Org and activity sessions use appendSessionItemWithoutExtra. Person
                            // and group sessions use their UnlessHidden variants with false.
                            SessionListUtils.appendSessionItemWithoutExtra(targetId, SessionListDef1.SessionType.SESSION_ORG);
                        }
                    } else if (TextUtils.equals(category, "activity")) {
                        ActionChatHistoryListDef.deleteByMsgId(targetId, msgId, msgType);
                        ActionChatHistoryListDef actionChatDef = ActionChatHistoryListDef.getDbLastActionChatDef(targetId);
                        if (actionChatDef == null || TextUtils.isEmpty(actionChatDef.getMsgId())) {
                            SessionListUtils.deleteSessionItem(targetId, SessionListDef1.SessionType.SESSION_ACTION);
                        } else {
                            SessionListUtils.appendSessionItemWithoutExtra(targetId, SessionListDef1.SessionType.SESSION_ACTION);
                        }
                    }
                }
                // Posted for every code with category as payload. A category outside the four
                // strings changes nothing locally but still produces the event.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ONE, code, message, category);
            }
        });
    }

    /**
     * Clears a whole conversation. Local history and the session item are dropped only after a 200
     * reply, so a failed call leaves the local view intact. Only the "o2o" branch passes myUid to
     * the local delete; the other categories delete by destId alone.
     */
    public static void deleteNormalMsgAll(String myUid, String destId, String category, String msgId) {
        // Only myUid, category and msgId reach the server. destId is kept for the local deletes
        // that follow a 200 reply.
        ApiRequests.deleteNormalMsgAll(myUid, category, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("deleteNormalMsgAllApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                // A category other than o2o, qun, org or activity skips all local deletes, yet the
                // event below is still posted with that category.
                if (200 == code) {
                    if (TextUtils.equals(category, "o2o")) {
                        PersonChatHistoryListDef.deleteAll(myUid, destId);
                        SessionListUtils.deleteSessionItem(destId, SessionListDef1.SessionType.SESSION_PERSON);
                    } else if (TextUtils.equals(category, "qun")) {
                        GroupChatHistoryListDef.deleteAll(destId);
                        SessionListUtils.deleteSessionItem(destId, SessionListDef1.SessionType.SESSION_GROUP);
                    } else if (TextUtils.equals(category, "org")) {
                        OrgChatHistoryListDef.deleteByOrgId(destId);
                        SessionListUtils.deleteSessionItem(destId, SessionListDef1.SessionType.SESSION_ORG);
                    } else if (TextUtils.equals(category, "activity")) {
                        ActionChatHistoryListDef.deleteByActionId(destId);
                        SessionListUtils.deleteSessionItem(destId, SessionListDef1.SessionType.SESSION_ACTION);
                    }
                }
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL, code, message, category);
            }
        });
    }

    /**
     * The request carries allServiceIds and host. followServiceDefs is not sent; it returns as the
     * payload only when the code is 200.
     */
    public static void removeServicePoint(String myUid, List<String> followServiceDefs, List<String> allServiceIds, String host) {
        ApiRequests.delFollowServicePoints(myUid, allServiceIds, host, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("removeServicePointApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_REMOVE_SERVICE_POINT_API, code, message, followServiceDefs);
                } else {
                    WbEvent.postCodeText(WbEvent.ActionType.WB_REMOVE_SERVICE_POINT_API, code, message);
                }
            }
        });
    }

    //通知关注的active
    public static void notifyTopicAndEntitiesUnread(String cmd, JSONObject object) {
        Timber.i("notifyTopicAndEntitiesUnread: >>> object = %s", object);
        if (object == null) {
            return;
        }
        // Both values come from the pushed object. activeIds matters only for the
        // notifyAddTopicEntities command.
        String topicId = JsonUtil.getString(object, "topicId");
        String[] activeIds = JsonUtil.getStringArray(object, "activeIds");
        //添加动态到主题 提醒
        if (TextUtils.equals("notifyAddTopicEntities", cmd)) {
            // Guards against both a missing array and an empty one. Each listed activity's unread
            // row under topicId is deleted one at a time.
            if (activeIds != null && activeIds.length > 0) {
                for (String activeId : activeIds) {
                    TopicUnreadDef.deleteDef(TopicUnreadDef.TopicType.ACTIVITIES, topicId, activeId);
                }
            }
        }
        // Runs for every cmd value, after any per-activity deletes, clearing the topic-level
        // unread row for topicId.
        TopicUnreadDef.deleteDef(TopicUnreadDef.TopicType.TOPIC, topicId, "");
        // Carries no payload, so listeners must re-read TopicUnreadDef to learn the new counts.
        WbEvent.postAction(WbEvent.ActionType.NOTIFY_TOPIC_AND_ENTITIES);
    }

    //删除会话
    public static void notifyRemoveConversationApp(JSONObject object) {
        Timber.i("notifyRemoveConversationApp: >>> object = %s", object);
        if (object == null) {
            return;
        }
        // An empty or missing appId is ignored without posting any event. Otherwise the third-app
        // session for that id is removed.
        String appId = JsonUtil.getString(object, "appId");
        if (!TextUtils.isEmpty(appId)) {
            SessionListUtils.deleteSessionItem(appId, SessionListDef1.SessionType.SESSION_THIRD_APP);
        }
    }

    public static void notifyActionMsg(JSONObject object, boolean isGroup) {
        // isGroup appears only in this log line. The handling below does not branch on it.
        Timber.i("notifyActionMsg: >>> object = %s, offline = %s", object, isGroup);
        if (object == null) {
            return;
        }
        // The whole pushed object is passed as a JSON string, together with whatever activity
        // AppContext currently holds.
        AppNavigator.handleWbAction(AppContext.currentActivity, object.toString());
    }

    /**
     * Replaces the given status code with 1 while the user hides their online status, and
     * otherwise returns it unchanged. For example, code 0 becomes 1 when hidden and stays 0 when
     * shown.
     */
    public static int applyOnlineStatus(Context context, int code) {
        // 如果用户设置在线状态不能被别人看到，则返回1
        if (isOnlineStatusHidden(context)) {
            return 1;
        }
        return code;
    }

    public static boolean isOnlineStatusHidden(Context context) {
        // Hidden whenever isConfigValue reports false for the current uid from SyncManager under
        // "whether_show_user_online_status".
        return !UserConfigDef.isConfigValue(SyncManager.getUid(), "whether_show_user_online_status");
    }

    /**
     * 获取聊天的草稿信息
     */
    public static String getChatDraft(String targetId) {
        //取出草稿
        ChatDraftDef def = ChatDraftDef.getChatDraftDef(targetId);
        // When no draft row exists, an empty string comes back instead of null, so callers can
        // place the result in a text field directly.
        return def != null ? def.getDrafText() : "";
    }

    /**
     * 保存聊天的草稿信息
     *
     * @param draftText 草稿内容
     * @return 是否保存
     */
    public static boolean saveChatDraft(String targetId, String draftText) {

        // Empty text means "clear the draft". The return value is true only when a stored draft
        // was actually deleted.
        if (TextUtils.isEmpty(draftText)) {
            if (ChatDraftDef.isExist(targetId)) {
                ChatDraftDef.deleteDef(targetId);
                return true;
            }
            return false;
        }

        ChatDraftDef def = ChatDraftDef.getChatDraftDef(targetId);
        // Identical text skips the write and returns false. For example, saving "hi" twice returns
        // true and then false, and saving "" afterwards returns true once, then false.
        if (def != null && TextUtils.equals(def.getDrafText(), draftText)) {
            return false;
        }

        // Any other text builds a new def for targetId and saves it. The true result tells the
        // caller a write happened.
        def = ChatDraftDef.newInsDef(targetId, 0, draftText);
        ChatDraftDef.saveDef(def);
        return true;
    }

    /**
     * 获取业务信息回调
     */
    public static void analyzeInSchema(String label, String myUid, String schema, int versionCode) {
        // label is not sent to the server. It is attached to the WB_ANALYZE_SCHEMA event so
        // results from different callers can be told apart.
        ApiRequests.analyzeInSchema(myUid, schema, versionCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("analyzeInSchemaApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                // On 200 the data object is parsed into a SchemeCardDef payload. Other codes post
                // only code, text and label.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    SchemeCardDef schemeCardDef = SchemeCardDef.parseSchemeObject(data);
                    WbEvent.postCodeTextPayloadLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, schemeCardDef, label);
                } else {
                    WbEvent.postCodeTextLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, label);
                }
            }
        });
    }

    /**
     * 系统分享回调
     *
     * @param label       随结果事件返回的标记
     * @param myUid       我的UID
     * @param versionCode 应用版本号
     * @param clientId    第三方应用id
     * @param schemeCardDef 提交的卡片实体类
     */
    public static void shareSystemScheme(String label, String myUid, int versionCode, String clientId, SchemeCardDef schemeCardDef) {

        // Posts the same WB_ANALYZE_SCHEMA action as the analyze methods. Listeners can tell this
        // result apart only by its label.
        ApiRequests.shareSystemScheme(myUid, versionCode, clientId, schemeCardDef, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("systemShareSchemeApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject json = JsonUtil.getJsonObject(responseData, "data");
                    SchemeCardDef resultDef = SchemeCardDef.parseSchemeObject(json);
                    WbEvent.postCodeTextPayloadLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, resultDef, label);
                } else {
                    WbEvent.postCodeTextLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, label);
                }
            }
        });
    }

    /**
     * 获取外部schema
     */
    public static void analyzeOutSchema(String label, String myUid, String schema, int versionCode) {
        // Same reply handling as analyzeInSchema. Only the request, analyzeOutSchema, differs.
        ApiRequests.analyzeOutSchema(myUid, schema, versionCode, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("analyzeOutSchemaApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    SchemeCardDef schemeCardDef = SchemeCardDef.parseSchemeObject(data);
                    WbEvent.postCodeTextPayloadLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, schemeCardDef, label);
                } else {
                    WbEvent.postCodeTextLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, label);
                }
            }
        });
    }

    /**
     * 解析支付schema
     */
    public static void analyzeSchemaPay(String linkInfo, String linkType, String desSign, int bizType) {
        // linkInfo is not sent. It acts as the event label, while linkType, desSign and bizType
        // form the request.
        ApiRequests.analyzeOutSchemaInSchema(linkType, desSign, bizType, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("analyzeSchemaPayApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String message = JsonUtil.getString(responseData, "ds");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    SchemeCardDef schemeCardDef = SchemeCardDef.parseSchemeObject(data);
                    WbEvent.postCodeTextPayloadLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, schemeCardDef, linkInfo);
                } else {
                    WbEvent.postCodeTextLabel(WbEvent.ActionType.WB_ANALYZE_SCHEMA, code, message, linkInfo);
                }
            }
        });
    }

    /**
     * 更新消息队列
     */
    public static void updateChatHistory(String chatId, int msgType, boolean isGroup, String text) {
        // An empty chatId returns before any table is touched, so a revoke notice without msg_id
        // changes nothing.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }

        // Each list of message type codes maps to one table: person, org, group or action. A code
        // found in none of the lists is skipped without any write.
        if (MessageHub.MessageType.MSG_USER_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_FILE.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_O2O_IMG.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_O2O_CARD.getCode() == msgType ||
                MessageHub.MessageType.MSG_O2O_STANDARD_SHARE.getCode() == msgType ||
                MessageHub.MessageType.MSG_O2O_SHARE_MEDIA.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgType) {
            // All four update calls receive the same chatId, msgType, isGroup and text arguments.
            // Only the target table differs.
            PersonChatHistoryListDef.update(chatId, msgType, isGroup, text);
        } else if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_ORG_IMG.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_ORG_CARD.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_SHARE_MEDIA.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_STANDARD_SHARE.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType) {
            OrgChatHistoryListDef.update(chatId, msgType, isGroup, text);
        } else if (MessageHub.MessageType.MSG_QUN_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_PICTURE.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_AUDIO.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_VIDEO.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_FILE.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_QUN_IMG.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_QUN_CARD.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_SHARE_MEDIA.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_STANDARD_SHARE.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == msgType) {
            GroupChatHistoryListDef.update(chatId, msgType, isGroup, text);
        } else if (MessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTION_SMS.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTION_PIC.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTION_VOICE.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == msgType ||
                //----------动态分享-----------------------------
                MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTIVITY_CARD.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msgType) {
            ActionChatHistoryListDef.update(chatId, msgType, isGroup, text);
        }
    }

}
