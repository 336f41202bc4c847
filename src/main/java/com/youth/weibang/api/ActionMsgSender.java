/*
 * Sends chat messages of several kinds into an activity's chat, and handles incoming activity
 * messages, keeping the local chat history, message page info, session list and unread counts in
 * step. Six senders (pos, image, video, voice, picture, text) work optimistically: they make a
 * local record with a fresh UUID guid and a time from getNextChatMsgTime, save it, post
 * WB_SEND_ACTION_MSG with code 200 so the chat can show it at once, and then send the request.
 * Each response is handled on the ThreadPoolUtils pool. On code 200 with a parseable record, the
 * server copy is saved, and page info and the session item are updated. Otherwise the pending
 * record is marked as failed. The share media, share and card senders make no local record and
 * only report the server result. dealNotifyActionMsg drops duplicate incoming messages before
 * saving them, and the delete methods clear an activity's local data.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;

import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * A static-only helper with no fields. The methods share state only through the database tables
 * and the WbEvent bus they write to.
 */
public class ActionMsgSender {

    /**
     * 得到用户在活动中的显示名称
     * @param uid
     * @param actionId
     * @return
     */
    public static String getActionDisplayName(String uid, String actionId) {
        // Prefers the user's remark in the organization that created the activity. Falls back to
        // ChatApiHelper.getDisplayName when the activity is not stored locally, has no creator
        // org, or the remark is empty. For example, an activity whose creator org is blank skips
        // the org lookup and goes straight to the fallback.
        ActionListDef actDef = ActionListDef.getDbActionDef(actionId);
        String theName = "";
        if (actDef != null && !TextUtils.isEmpty(actDef.getCreateOrgId())) {
            theName = OrgApi.getOrgUserRemark(uid, actDef.getCreateOrgId());
        }
        if (TextUtils.isEmpty(theName)) {
            theName = ChatApiHelper.getDisplayName(uid);
        }
        return theName;
    }

    /**
     * 删除该组织下的活动
     * @param orgId
     */
    public static void deleteActionsByOrgId(String orgId) {
        // An empty orgId returns at once and posts no event.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        List<ActionListDef> actionDefs = ActionListDef.getDbActionListByOrgId(orgId);
        // With no stored activities for the org, nothing is deleted and WB_DISBAND_ACTION is not
        // posted.
        if (actionDefs == null || actionDefs.size() <= 0) {
            return;
        }

        // Each deleteAction call removes the activity row, its user relations, its chat history
        // and its session item.
        for (ActionListDef def : actionDefs) {
            deleteAction(def.getActionId());
        }

        // Posted once, after every activity of the org has been deleted, rather than once per
        // activity.
        WbEvent.postCode(WbEvent.ActionType.WB_DISBAND_ACTION, 200);
    }

    /**
     * 发送活动 pos
     * @param actionId
     * @param posType
     * @param posDef
     */
    public static void sendActionPos(String uid, String actionId, int posType, final PosMsgDef posDef) {
        // The guid is made on the client. It ties the local pending record, the saved pos payload
        // and the request together before any server id exists.
        final String msgGuid = UUID.randomUUID().toString();
        // The time comes from getNextChatMsgTime, so the pending message sorts after the
        // activity's last stored message even if the clock has not moved on.
        final ActionChatHistoryListDef da = ActionChatHistoryListDef.newPosInstance(uid, actionId, msgGuid,
                getNextChatMsgTime(actionId));
        // Saved before the request so the message is already in the history while the request is
        // in flight.
        ActionChatHistoryListDef.save(da);

        // The position payload is stored under the same guid as the chat record, which is how the
        // two are linked.
        PosMsgDef.save(posDef, msgGuid);



        // Listeners get the pending record with code 200 before the server answers. The same event
        // type later carries either the server record or the failed local record.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, 200, da);

        // posType is used only by the request. The local record does not take it.
        ApiRequests.sendActivityMsgWithPos(uid, actionId, posType, posDef, msgGuid, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendOrgPosApi >>> responseData = %s", responseData);
                // The response is handled on the thread pool, so the database writes and event
                // posts below run off the callback's thread.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");
                        // The success path needs both code 200 and a parsed record with an action
                        // id. If either is missing, control falls through to the failure handling
                        // below.
                        if (200 == code) {
                            JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                            ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);

                            if (retDef != null && !TextUtils.isEmpty(retDef.getActionId())) {
                                retDef.setMsgSendSucceed(true);
                                retDef.setMsgReaded(true);

                                // Stored keyed by the guid in the server record. When the server
                                // returns the guid that was sent, this lands on the same entry as
                                // the pending record.
                                ActionChatHistoryListDef.saveByGuid(retDef, retDef.getMsgGuid());
                                //消息页信息
                                JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                                // Page info is parsed from last_msg_page_info and stored under
                                // this activity with the ACTION page type ordinal.
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                        MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));

                                //生成或更新sessionlist
                                SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                                // On success, the event carries the server record, which is marked
                                // sent and read.
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, retDef);
                                // The return stops the failure handling below from also running
                                // after a success.
                                return;
                            }

                        }

                        // Reached for a non-200 code and for a 200 code whose data did not parse.
                        // The stored entry for this guid and the pos type is updated with 0, and
                        // the in-memory copy is flagged as unsent.
                        ActionChatHistoryListDef.update(da.getMsgGuid(), MessageHub.MessageType.MSG_ACTIVITY_POS.getCode(), 0);
                        da.setMsgSendSucceed(false);

                        // The failure event carries the local pending record, so listeners can
                        // match it by guid to the message they already show.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, da);
                    }
                });
            }
        });


    }

    /**
     * 活动中发送媒体
     * @param actionId
     * @param type
     * @param shareMediaId
     * @param shareUser
     */
    public static void sendActivityShareMediaMsg (String uid, String actionId, int type, String shareMediaId, final SimpleUserInfoDef shareUser) {
        // The shared media id is sent as the message content with the caller's type. The two extra
        // fields are empty.
        String extra1 = "";
        // No local record is made, so nothing appears in the chat until this response arrives.
        ApiRequests.sendActivityTextMsg(uid, actionId, shareMediaId, type, extra1, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendActivityMsgApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");
                        if (200 == code) {
                            JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                            ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                            // A 200 code whose data has no usable record is reported without a
                            // payload and saves nothing.
                            if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {
                                WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, code, ds);
                                return;
                            }

                            retDef.setMsgSendSucceed(true);
                            retDef.setMsgReaded(true);

                            // Saved with saveDef rather than by guid, since no pending record
                            // exists for this message.
                            ActionChatHistoryListDef.saveDef(retDef);

                            JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                    MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));
                            // Creates or refreshes this activity's session item so the chat shows
                            // up in the session list.
                            SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, code, ds, retDef);

                        } else {
                            // On a non-200 code, the event carries the shareUser that was passed
                            // in, so the listener gets back the user the share was for.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API, code, ds, shareUser);
                        }

                    }
                });
            }
        });

    }

    /**
     * 发送活动图片
     * @param actionId
     * @param imgUrl
     */
    public static void sendActionImg(String uid, final String actionId, String imgUrl) {

        // imgUrl is an image address that is already available. It is sent as is, with no file
        // read here.
        Timber.i("sendActivityMsgApi >>> imgUrl = %s", imgUrl);

        final String msgGuid = UUID.randomUUID().toString();
        // The local image record holds the URL, the new guid and the next ordered chat time.
        final ActionChatHistoryListDef actionChatHistoryDef = ActionChatHistoryListDef.newImgDef(uid, actionId, msgGuid,
                imgUrl, getNextChatMsgTime(actionId));

        ActionChatHistoryListDef.save(actionChatHistoryDef);
        // The pending image is announced with code 200 before the request is made.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, 200, actionChatHistoryDef);

        // The message type MSG_ACTIVITY_IMG is sent with the request, and the same type code is
        // used for the failure updates below.
        com.youth.weibang.request.ApiRequests.sendActivityImgMsg(uid, actionId, MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode(),
                imgUrl, msgGuid, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendActivityMsgApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");
                        if (200 == code) {
                            JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                            ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                            // A 200 response with no parseable record is treated like a failed
                            // send: the pending entry is updated with 0 and flagged as unsent.
                            if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {
                                ActionChatHistoryListDef.update(actionChatHistoryDef.getMsgGuid(),
                                        MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode(),
                                        0);
                                actionChatHistoryDef.setMsgSendSucceed(false);

                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, actionChatHistoryDef);
                                return;
                            }

                            retDef.setMsgSendSucceed(true);
                            retDef.setMsgReaded(true);

                            // The server record, marked sent and read, is saved keyed by its guid.
                            ActionChatHistoryListDef.saveByGuid(retDef, retDef.getMsgGuid());
                            //消息页信息
                            JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                    MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));

                            //生成或更新sessionlist
                            SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, retDef);

                        } else {
                            // For a non-200 code, the same failure handling as the unparseable
                            // case is used, keyed by the pending record's guid.
                            ActionChatHistoryListDef.update(actionChatHistoryDef.getMsgGuid(),
                                    MessageHub.MessageType.MSG_ACTIVITY_IMG.getCode(),
                                    0);
                            actionChatHistoryDef.setMsgSendSucceed(false);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, actionChatHistoryDef);
                        }

                    }
                });
            }
        });
    }

    /**
     * 发送活动分享
     * @param msgClientTag
     * @param myUid
     * @param actionId
     * @param msgType
     * @param theActSchema
     */
    public static void sendActionShare(String msgClientTag, String myUid, String actionId, int msgType, final SchemeCardDef theActSchema) {
        // msgClientTag and the scheme card are passed straight to the request. No local record is
        // made, so failures have no pending entry to mark.
        ApiRequests.sendActivityShareMsg(msgClientTag, myUid, actionId, msgType, theActSchema, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendActionStandardShareApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");
                        if (200 == code) {
                            JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                            ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                            // A 200 response without a usable record posts the card event with no
                            // payload.
                            if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {
                                WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds);
                                return;
                            }
                            retDef.setMsgSendSucceed(true);
                            retDef.setMsgReaded(true);

                            // Unlike sendActionCard, this path saves the server record keyed by
                            // its guid.
                            ActionChatHistoryListDef.saveByGuid(retDef, retDef.getMsgGuid());
                            //消息页信息
                            JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                    MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));

                            //生成或更新sessionlist
                            SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                            // The share reports on WB_SEND_ACTIVITY_CARD_MSG_API, the same event
                            // type as sendActionCard.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds, retDef);

                            // The return keeps a success from also reaching the no-payload failure
                            // post below.
                            return;
                        }

                        // Reached only for a non-200 code. Listeners get the code and text but no
                        // record.
                        WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds);

                    }
                });
            }
        });
    }

    /**
     * 发送普通活动名片
     * @param actionId
     * @param msgType
     * @param cardId
     * @param shareUser
     */
    public static void sendActionCard(String uid, String actionId, String cardId, String cardType, int msgType, final SimpleUserInfoDef shareUser) {
        // The card id and card type go to the request. The two trailing fields are sent empty.
        ApiRequests.sendActivityCardMsg(uid, actionId, cardId, cardType, msgType, "", "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendActivityMsgApi >>> responseData = %s", responseData);
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String ds = JsonUtil.getString(responseData, "ds");
                        if (200 == code) {
                            JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                            ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                            // A 200 response with no usable record is reported without a payload.
                            if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {
                                WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds);
                                return;
                            }
                            retDef.setMsgSendSucceed(true);
                            retDef.setMsgReaded(true);

                            // Saved with saveDef, since there is no pending record with a guid to
                            // match.
                            ActionChatHistoryListDef.saveDef(retDef);

                            JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                    MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));
                            SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds, retDef);

                        } else {
                            // The failure event carries the passed-in shareUser rather than a chat
                            // record.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTIVITY_CARD_MSG_API, code, ds, shareUser);
                        }

                    }
                });
            }
        });
    }

    /**
     * 发送活动视频
     * @param actionId
     * @param videoUrl
     * @param desc
     * @param descColor
     */
    public static void sendActionVideo(String uid, final String actionId, String videoUrl, String desc, String descColor) {

        // videoUrl is sent as the content. No local file is read.
        Timber.i("sendActionVideoApi >>> videoUrl = %s", videoUrl);

        final String msgGuid = UUID.randomUUID().toString();
        // The pending video record keeps the URL, the description and its colour, with the next
        // ordered chat time.
        final ActionChatHistoryListDef otheractionChatHistoryDef = ActionChatHistoryListDef.newVideoDef(uid, actionId, msgGuid,
                videoUrl, desc, descColor, getNextChatMsgTime(actionId));
        // Saved and announced before the request, as in the other optimistic senders.
        ActionChatHistoryListDef.save(otheractionChatHistoryDef);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, 200, otheractionChatHistoryDef);

        // One timestamp is taken and passed in both time slots of the request.
        long currentTimeMillis = System.currentTimeMillis();
        // Sent through sendActivityFileMsg with the video type. The numeric fields are 0 and the
        // file name is empty.
        com.youth.weibang.request.ApiRequests.sendActivityFileMsg(uid, actionId, msgGuid,
                MessageHub.MessageType.MSG_ACTION_VIDEO.getCode(), videoUrl, 0,
                desc, descColor, "", 0
                , currentTimeMillis, currentTimeMillis, new JsonCallback() {
                    @Override
                    public void onResult(final JSONObject responseData) {
                        Timber.i("sendActionVideoApi >>> message = %s", responseData);
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtil.getInt(responseData, "code");
                                String ds = JsonUtil.getString(responseData, "ds");
                                if (200 == code) {
                                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                                    ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                                    // A 200 response without a parseable record marks the pending
                                    // video as failed, the same as a non-200 code.
                                    if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {

                                        ActionChatHistoryListDef.update(otheractionChatHistoryDef.getMsgGuid(),
                                                MessageHub.MessageType.MSG_ACTION_VIDEO.getCode(),
                                                0);
                                        otheractionChatHistoryDef.setMsgSendSucceed(false);

                                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, otheractionChatHistoryDef);
                                        return;
                                    }
                                    retDef.setMsgSendSucceed(true);
                                    retDef.setMsgReaded(true);

                                    // Stored keyed by the server record's guid, which lets it
                                    // match the pending entry.
                                    ActionChatHistoryListDef.saveByGuid(retDef, retDef.getMsgGuid());

                                    //消息页信息
                                    JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                                    MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                            MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));

                                    //生成或更新sessionlist
                                    SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                                    // On success, listeners receive the server record in place of
                                    // the pending one.
                                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, retDef);
                                } else {
                                    // A non-200 code updates the pending entry for this guid and
                                    // the video type with 0, and flags the copy as unsent.
                                    ActionChatHistoryListDef.update(otheractionChatHistoryDef.getMsgGuid(),
                                            MessageHub.MessageType.MSG_ACTION_VIDEO.getCode(),
                                            0);
                                    otheractionChatHistoryDef.setMsgSendSucceed(false);

                                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, otheractionChatHistoryDef);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 发送活动语音
     * @param actionId
     * @param voicePath
     * @param desc
     * @param descColor
     */
    public static void sendActionVoice(String uid, final String actionId, final String voicePath, String desc, String descColor, int audioLength) {

        Timber.i("sendActionVoiceApi >>> filePath = %s", voicePath);

        // An empty path returns before any record is saved or any event is posted, so the caller
        // sees no event at all.
        if (TextUtils.isEmpty(voicePath)) {
            return;
        }

        final String msgGuid = UUID.randomUUID().toString();

        // The record stores both the given path and the path converted by FileUtils.convertPath,
        // plus the audio length in the unit the caller used.
        final ActionChatHistoryListDef voiceActionChatHistoryDef = ActionChatHistoryListDef.newVoiceDef(uid, actionId, msgGuid,
                voicePath, FileUtils.convertPath(voicePath), desc, descColor,
                audioLength, getNextChatMsgTime(actionId));
        // The record is saved and announced before the file is read, so the pending message shows
        // even if reading fails.
        ActionChatHistoryListDef.save(voiceActionChatHistoryDef);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, 200, voiceActionChatHistoryDef);

        //读文件成base64字符串
        String voiceBase64Data = "";
        // voiceLen is whatever the single read call returns. It is sent as the file size, while
        // audioLength is sent separately as the duration value.
        int voiceLen = 0;
        try {
            File f = new File(voicePath);
            FileInputStream fis = new FileInputStream(f);
            // The buffer is sized to the file length, so the whole file is meant to be read in
            // this one call on the caller's thread.
            byte[] buffer = new byte[(int)f.length()];
            voiceLen = fis.read(buffer);
            // Base64.DEFAULT output includes line breaks. The encoded text is the message content
            // sent to the server.
            voiceBase64Data = Base64.encodeToString(buffer, Base64.DEFAULT);
            fis.close();

        } catch (Exception e) {
            // On any read error, the stack trace is printed and the send still goes ahead with
            // empty data and a length of 0.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        long currentTimeMillis = System.currentTimeMillis();
        // The voice type, base64 data, audio length, file name taken from the path, and byte count
        // are sent. Both time slots get the same timestamp.
        com.youth.weibang.request.ApiRequests.sendActivityMsg(uid, actionId, msgGuid,
                MessageHub.MessageType.MSG_ACTION_VOICE.getCode(), voiceBase64Data, audioLength,
                desc, descColor,
                FileUtil.getFileName(voicePath), voiceLen, currentTimeMillis,
                currentTimeMillis,
                new JsonCallback() {
                    @Override
                    public void onResult(final JSONObject responseData) {
                        Timber.i("sendActionVoiceApi >>> message = %s", responseData);
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtil.getInt(responseData, "code");
                                String ds = JsonUtil.getString(responseData, "ds");
                                if (200 == code) {
                                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                                    ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                                    // A 200 response without a usable record marks the pending
                                    // voice entry as failed.
                                    if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {
                                        ActionChatHistoryListDef.update(voiceActionChatHistoryDef.getMsgGuid(),
                                                MessageHub.MessageType.MSG_ACTION_VOICE.getCode(),
                                                0);
                                        voiceActionChatHistoryDef.setMsgSendSucceed(false);

                                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, voiceActionChatHistoryDef);
                                        return;
                                    }
                                    retDef.setMsgSendSucceed(true);
                                    retDef.setMsgReaded(true);
                                    // The local file path is put back on the server record before
                                    // saving, so the stored message still points at the file on
                                    // this device.
                                    retDef.setVMLocalPath(voicePath);

                                    // Saving by guid makes the server record, which carries the
                                    // local path, the stored copy of this message.
                                    ActionChatHistoryListDef.saveByGuid(retDef, retDef.getMsgGuid());
                                    //消息页信息
                                    JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                                    MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                            MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));




                                    //生成或更新sessionlist
                                    SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, retDef);
                                } else {
                                    // A non-200 code updates the pending voice entry with 0 and
                                    // returns it, flagged as unsent, to listeners.
                                    ActionChatHistoryListDef.update(voiceActionChatHistoryDef.getMsgGuid(),
                                            MessageHub.MessageType.MSG_ACTION_VOICE.getCode(),
                                            0);
                                    voiceActionChatHistoryDef.setMsgSendSucceed(false);

                                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, voiceActionChatHistoryDef);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 发送活动图片
     * @param actionId
     * @param picPath
     * @param desc
     * @param descColor
     */
    public static void sendActionPic(String uid, final String actionId, final String picPath, String desc, String descColor, long fileSize, String fileName, String data64 ) {

        // Logs the path, the size, the name and the length of the base64 text the caller supplied.
        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", picPath, fileSize, fileName, data64.length());

        // An empty picPath returns with no record and no event, even when data64 holds image data.
        if (TextUtils.isEmpty(picPath)) {
            return;
        }


        final String msgGuid = UUID.randomUUID().toString();

        // The pending picture record uses the local path for display while the upload runs.
        final ActionChatHistoryListDef picActionChatHistoryDef = ActionChatHistoryListDef.newPicDef(uid, actionId, msgGuid,
                picPath,
                desc, descColor,
                getNextChatMsgTime(actionId));
        ActionChatHistoryListDef.save(picActionChatHistoryDef);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, 200, picActionChatHistoryDef);

        long currentTimeMillis = System.currentTimeMillis();
        // Unlike the voice path, no file is read here. The caller's base64 text, file name and
        // file size are sent as given.
        com.youth.weibang.request.ApiRequests.sendActivityMsg(uid, actionId, msgGuid,
                MessageHub.MessageType.MSG_ACTION_PIC.getCode(), data64, 0,
                desc, descColor,
                fileName, fileSize, currentTimeMillis,
                currentTimeMillis,
                new JsonCallback() {
                    @Override
                    public void onResult(final JSONObject responseData) {
                        Timber.i("sendActionPicApi >>> responseData = %s", responseData);
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtil.getInt(responseData, "code");
                                String ds = JsonUtil.getString(responseData, "ds");
                                if (200 == code) {
                                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                                    ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                                    // A 200 response without a usable record marks the pending
                                    // picture as failed.
                                    if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {
                                        ActionChatHistoryListDef.update(picActionChatHistoryDef.getMsgGuid(),
                                                MessageHub.MessageType.MSG_ACTION_PIC.getCode(),
                                                0);
                                        picActionChatHistoryDef.setMsgSendSucceed(false);

                                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, picActionChatHistoryDef);
                                        return;
                                    }
                                    // The local path is restored on the server record, so the
                                    // saved message keeps using the file already on the device.
                                    retDef.setPMLocalPath(picPath);
                                    retDef.setMsgSendSucceed(true);
                                    retDef.setMsgReaded(true);

                                    // Stored keyed by the server record's guid after being marked
                                    // sent and read.
                                    ActionChatHistoryListDef.saveByGuid(retDef, retDef.getMsgGuid());
                                    //消息页信息
                                    JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                                    MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                            MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));


                                    //生成或更新sessionlist
                                    SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, retDef);
                                } else {
                                    // A non-200 code updates the pending picture entry with 0 and
                                    // flags the in-memory copy as unsent.
                                    ActionChatHistoryListDef.update(picActionChatHistoryDef.getMsgGuid(),
                                            MessageHub.MessageType.MSG_ACTION_PIC.getCode(),
                                            0);
                                    picActionChatHistoryDef.setMsgSendSucceed(false);

                                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, picActionChatHistoryDef);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 处理收到的新的活动消息的回调
     * @param chatDataObj
     * @param appendSession 为 true 时不发通知、不刷新会话列表
     * @param unreadCount
     */
    public static void dealNotifyActionMsg(JSONObject chatDataObj, boolean appendSession, int unreadCount) {
        Timber.i("dealNotifyActionMsg object = %s", chatDataObj);
        // A null payload is ignored without logging a warning.
        if (chatDataObj == null) {
            return;
        }

        // The payload must parse into a record with an action id. Otherwise it is dropped.
        ActionChatHistoryListDef actionChatHistoryDef = ActionChatHistoryListDef.parseObject(chatDataObj);
        if (actionChatHistoryDef == null || TextUtils.isEmpty(actionChatHistoryDef.getActionId())) {
            return;
        }

        // my_uid in the payload is compared below with the logged-in uid, to tell this user's own
        // messages from other people's.
        String myuid = JsonUtil.getString(chatDataObj, "my_uid");
        // Messages for an activity that is not stored locally are dropped before anything is
        // saved.
        ActionListDef actionDef = ActionListDef.getDbActionDef(actionChatHistoryDef.getActionId());
        if (actionDef == null || TextUtils.isEmpty(actionDef.getActionId())) {
            Timber.w("dealNotifyActionMsg actionDef is null, return.");
            return;
        }

        //根据msg_id和msg_guid的同时存在控制消息的唯一性
        if (TextUtils.isEmpty(actionChatHistoryDef.getMsgGuid())
                && TextUtils.isEmpty(actionChatHistoryDef.getMsgId())) {
            Timber.w("dealNotifyActionMsg guid and msgid all null, return.");
            return;
        }

        // A msg id already stored for this activity means the message was handled before, so it is
        // skipped.
        if (!TextUtils.isEmpty(actionChatHistoryDef.getMsgId())
                && ActionChatHistoryListDef.isExistInActionChatListMsgId(actionChatHistoryDef.getActionId(), actionChatHistoryDef.getMsgId())) {
            Timber.w("dealNotifyActionMsg msgid exist, return.");
            return;
        }

        // A guid already stored for this activity is skipped too. This keeps a message that a send
        // method here has already saved under its guid from being stored a second time.
        if (!TextUtils.isEmpty(actionChatHistoryDef.getMsgGuid())
                && ActionChatHistoryListDef.isExistInActionChatListMsgGuid(actionChatHistoryDef.getActionId(), actionChatHistoryDef.getMsgGuid())) {
            Timber.w("dealNotifyActionMsg msgGuid exist, return.");
            return;
        }

        //消息页信息
        JSONObject pageObject = JsonUtil.getJsonObject(chatDataObj, "last_msg_page_info");
        if (pageObject != null) {
            int mc = JsonUtil.getInt(pageObject, "msg_count", 0);
            long bt = JsonUtil.getLong(pageObject, "begin_time", 0);
            long et = JsonUtil.getLong(pageObject, "end_time", 0);
            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.newInstance(actionChatHistoryDef.getActionId(),
                    MsgPageInfoDef.PageType.ACTION.ordinal(), mc, bt, et));
        }

        // The new message is stored keyed by activity id and msg id.
        ActionChatHistoryListDef.saveByMsgId(actionChatHistoryDef, actionChatHistoryDef.getActionId(), actionChatHistoryDef.getMsgId());

        //如果是自己分享的消息， 不更新未读数字
        if (!TextUtils.equals(myuid, SyncManager.getUid()) || 1 != actionChatHistoryDef.getShareMsg()) {
            MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionDef.getActionId(), unreadCount);
            WbEvent.postPayload(WbEvent.ActionType.WB_APP_MSG_ACTION, actionDef.getActionId());
        }

        // Every message that passes the checks is announced on WB_SEND_ACTION_MSG with code 200,
        // whatever the value of appendSession.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, 200, actionChatHistoryDef);

        // The session item is appended on both values of appendSession. Only the notification and
        // the refresh event depend on the flag.
        SessionListUtils.appendSessionItemWithoutExtra(actionChatHistoryDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

        // The notification and the session view refresh below run only when appendSession is
        // false.
        if (!appendSession) {

            // The sender's name is their remark in the organization that created the activity.
            String asName = ApiManager.getUserRemarkInOrg(actionChatHistoryDef.getUid(), actionDef.getCreateOrgId());

            // No notification is raised when my_uid is the logged-in user.
            if (!TextUtils.equals(SyncManager.getUid(), myuid)) {

                // Any type other than SMS notifies. An SMS message notifies only when the
                // logged-in user created the activity, so an SMS in someone else's activity raises
                // nothing.
                if ((actionChatHistoryDef.getMsgType() != MessageHub.MessageType.MSG_ACTION_SMS.getCode()) ||
                        (actionChatHistoryDef.getMsgType() == MessageHub.MessageType.MSG_ACTION_SMS.getCode()
                                && TextUtils.equals(actionDef.getCreateUid(), SyncManager.getUid()))) {
                    // The content values hold the fixed kind 4, the activity id and title, an
                    // empty field, the sender name, the message's session text and the message
                    // time.
                    ContentValues cv = NotificationHelper.buildContentValues(4,
                            actionDef.getActionId(),
                            actionDef.getActionTitle(),
                            "",
                            asName,
                            actionChatHistoryDef.getSessionDesc(),
                            actionChatHistoryDef.getMsgTime());
                    NotificationHelper.getInstance().notifyAll(cv);
                }
            }



            //刷新session列表
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

        }


    }

    /**
     * 删除指定活动
     * @param actionId
     */
    public static void deleteAction(String actionId) {
        // An empty id returns without deleting anything.
        if (TextUtils.isEmpty(actionId)) {
            return;
        }

        //删除活动、用户关系列表和聊天记录
        ActionListDef.deleteByActionId(actionId);
        // Deletes the activity row, then the user relations, then the chat history, and finally
        // the session item. No event is posted here, so callers post one if the change must be
        // shown.
        ActionUserRelationalListDef.deleteByActionId(actionId);
        ActionChatHistoryListDef.deleteByActionId(actionId);

        //删除sessionlist
        SessionListUtils.deleteSessionItem(actionId, SessionListDef1.SessionType.SESSION_ACTION);

    }




    /**
     * 发送活动消息
     * @param actionId
     * @param chatContent
     */
    public static void sendActionText(String uid, final String actionId, String chatContent) {


        // Logs the text content before the pending record is made.
        Timber.i("sendActionTextApi >>> text = %s", chatContent);

        // The guid links the pending text record to the server's answer.
        final String msgGuid = UUID.randomUUID().toString();
        // The pending text record gets the next ordered chat time, so it sorts after the last
        // stored message.
        final ActionChatHistoryListDef textActionChatHistoryDef = ActionChatHistoryListDef.newTextDef(uid, actionId, msgGuid,
                chatContent, getNextChatMsgTime(actionId));
        // Saved and announced with code 200 before the request, so the text shows at once.
        ActionChatHistoryListDef.save(textActionChatHistoryDef);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, 200, textActionChatHistoryDef);

        long currentTimeMillis = System.currentTimeMillis();
        // Text goes through sendActivityFileMsg with the text type. The description, colour and
        // file name are empty, and the sizes are 0.
        ApiRequests.sendActivityFileMsg(uid, actionId, msgGuid,
                MessageHub.MessageType.MSG_ACTION_TEXT.getCode(), chatContent, 0,
                "", "", "", 0,
                currentTimeMillis, currentTimeMillis, new JsonCallback() {
                    @Override
                    public void onResult(final JSONObject responseData) {
                        Timber.i("sendActionTextApi >>> message = %s", responseData);
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtil.getInt(responseData, "code");
                                String ds = JsonUtil.getString(responseData, "ds");
                                if (200 == code) {
                                    JSONObject dataObject = JsonUtil.getJsonObject(responseData, "data");
                                    ActionChatHistoryListDef retDef = ActionChatHistoryListDef.parseObject(dataObject);
                                    // A 200 response without a parseable record is handled like a
                                    // failed send.
                                    if (retDef == null || TextUtils.isEmpty(retDef.getActionId())) {


                                        ActionChatHistoryListDef.update(textActionChatHistoryDef.getMsgGuid(),
                                                MessageHub.MessageType.MSG_ACTION_TEXT.getCode(),
                                                0);
                                        textActionChatHistoryDef.setMsgSendSucceed(false);

                                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, textActionChatHistoryDef);
                                        return;
                                    }
                                    retDef.setMsgSendSucceed(true);
                                    retDef.setMsgReaded(true);

                                    // The server record, marked sent and read, is stored by its
                                    // guid.
                                    ActionChatHistoryListDef.saveByGuid(retDef, retDef.getMsgGuid());

                                    //消息页信息
                                    JSONObject msgPageObject = JsonUtil.getJsonObject(dataObject, "last_msg_page_info");
                                    MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(retDef.getActionId(),
                                            MsgPageInfoDef.PageType.ACTION.ordinal(), msgPageObject));


                                    //生成或更新sessionlist
                                    SessionListUtils.appendSessionItemWithoutExtra(retDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

                                    // On success, listeners receive the server record under
                                    // WB_SEND_ACTION_MSG.
                                    WbEvent.postCodeTextPayload(WbEvent.ActionType. WB_SEND_ACTION_MSG, code, ds, retDef);
                                } else {
                                    // A non-200 code updates the pending text entry with 0 and
                                    // returns it, flagged as unsent.
                                    ActionChatHistoryListDef.update(textActionChatHistoryDef.getMsgGuid(),
                                            MessageHub.MessageType.MSG_ACTION_TEXT.getCode(),
                                            0);
                                    textActionChatHistoryDef.setMsgSendSucceed(false);

                                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ACTION_MSG, code, ds, textActionChatHistoryDef);
                                }
                            }
                        });
                    }
                });








    }

    /**
     * 得到活动的标题
     * @param actionId
     * @return
     */
    public static String getActionTitle(String actionId) {

        // The title is read from the activity row stored locally.
        ActionListDef actionListDef = ActionListDef.getDbActionDef(actionId);


        return actionListDef.getActionTitle();
    }

    /**
     * 得到活动下一条聊天消息时间
     * 查找该活动最新的一条聊天记录，通过对比当前时间和最后一条聊天记录时间来设置时间，保证消息时间递增
     * @param actionId
     * @return
     */
    public static long getNextChatMsgTime(String actionId) {
        // The current time is the default answer whenever there is no earlier message to order
        // against.
        long curTime = TimeUtils.getCurrentTimeMillis();

        // An empty activity id returns the current time without a database lookup.
        if (TextUtils.isEmpty(actionId)) {
            return curTime;
        }

        //如果存在该活动的聊天记录
        ActionChatHistoryListDef actionChatHistoryDef = ActionChatHistoryListDef.getDbLastActionChatDef(actionId);
        // Keeps message times strictly increasing. If the last stored message is at 1000 and now
        // is 1005, the result is 1005. If now is 1000 or 990, the result is 1001.
        if (actionChatHistoryDef != null) {
            if (curTime > actionChatHistoryDef.getMsgTime()) {
                return curTime;
            }

            return actionChatHistoryDef.getMsgTime() + 1;
        }

        // An activity with no stored messages just uses the current time.
        return curTime;
    }
}
