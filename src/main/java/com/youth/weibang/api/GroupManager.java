/*
 * Static helpers that run group chat on the client. Each send method saves a pending history row
 * under a fresh GUID and the time from getNextMsgTime, and posts that row at once. It then calls
 * ApiRequests and, on a pool thread, either replaces the row with the server's copy matched by
 * GUID or marks it failed. Request methods for QR codes, join approval, rename, kick, quit and
 * delete read the "code" field, change local tables on 200 in some cases, and report through
 * WbEvent. The notify handlers take pushed JSON, delete or save local rows and append notification
 * items, then raise a system notification and refresh events when online, or add to SyncManager's
 * offline unread count otherwise.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.AudioUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every member is static and the class holds no instance state, so the only state shared between
 * calls is the local database reached through the Def classes and the uid returned by
 * SyncManager.getUid.
 */
public class GroupManager {

    /**
     * Key of the integer result code in each response body; it is compared with HTTP_RESULT_OK,
     * not with the transport status.
     */
    private static final String CODE = "code";
    /**
     * Key used to read the message text from responses; that text is only forwarded inside posted
     * events and is never inspected here.
     */
    private static final String MESSAGE = "";
    /**
     * Key of the object holding the payload of a successful response.
     */
    private static final String DATA = "data";
    /**
     * Success value for the body's "code" field. It is also posted as the code of the optimistic
     * pending events and of the refresh events raised by the notify handlers.
     */
    private static final int HTTP_RESULT_OK = 200;
    /**
     * Status value written through GroupChatHistoryListDef.update when a send fails, so the stored
     * pending row shows as failed.
     */
    private static final int MSG_SEND_FAILED = 0;

    /**
     * Reads the group's name from the local group table. The result of getDbGroupDef is used
     * without a null check, so the caller needs a local row for groupId.
     */
    public static String getGroupName(String groupId) {
        return GroupListDef.getDbGroupDef(groupId).getGroupName();
    }

    /**
     * Returns the member's remark in this group, or the display name from ChatApiHelper when there
     * is no relation row or its remark is empty. For example, with no relation row for (uid,
     * group), userName stays "" and the display name is returned.
     */
    public static String getGroupRemark(String myUid, String groupId) {
        String userName = "";
        GroupUserListDefRelational relational = GroupUserListDefRelational.getDbGroupUserRelationalDef(myUid, groupId);
        if (relational != null) {
            userName = relational.getGroupRemark();
        }
        // Covers both a missing relation row and a stored but empty remark, so callers always get
        // the fallback name rather than an empty remark.
        if (StringUtils2.isEmptyOrNullText(userName)) {
            userName = ChatApiHelper.getDisplayName(myUid);
        }

        return userName;
    }

    /**
     * Fetches one page of server history for qid. On 200 it saves the page summary for page 0,
     * replaces the matching local page unless it already matches, and posts
     * WB_GET_GROUP_HISTORY_MSG with the result code.
     */
    public static void getGroupMsgListByPage(String uid,
                                             final String qid,
                                             final int pageIndex,
                                             final int pageSize) {

        ApiRequests.getQunMsgListByPage(uid, qid, pageIndex, pageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                // Logged before any parsing, so failed responses are also recorded in full.
                Timber.i("getGroupMsgListByPageApi >>> responseData = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);

                // Any code other than 200 is posted as is and leaves local history untouched.
                if (HTTP_RESULT_OK != resultCode) {
                    WbEvent.postCode(WbEvent.ActionType.WB_GET_GROUP_HISTORY_MSG, resultCode);
                    return;
                }

                JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                // These locals shadow the method's pageIndex and pageSize, so the server's
                // page_size and page_index drive the page-0 check and the local offset below, not
                // the values that were requested.
                int pageSize = JsonUtil.getInt(data, "page_size");
                int pageIndex = JsonUtil.getInt(data, "page_index");
                int count = JsonUtil.getInt(data, "msg_count");
                long startTime = JsonUtil.getLong(data, "begin_time");
                long endTime = JsonUtil.getLong(data, "end_time");
                // Only the first page's summary (count and time range) is stored, as a GROUP
                // page-info row keyed by qid.
                if (pageIndex == 0) {
                    MsgPageInfoDef.saveSafelyByWhere(
                            MsgPageInfoDef.newInstance(qid, MsgPageInfoDef.PageType.GROUP.ordinal(), count, startTime, endTime));
                }
                JSONArray jsonArray = JsonUtil.getJsonArray(data, "msg_list");
                // A null or empty parse result sends control to the else branch, which changes the
                // posted code.
                List<GroupChatHistoryListDef> defList = GroupChatHistoryListDef.parseArray(jsonArray);
                if (defList != null && defList.size() > 0) {

                    boolean isSame = false;
                    // Loads the local rows that occupy the same page. For example, page_index 2
                    // with page_size 20 reads local rows at offset 40, up to 20 of them.
                    List<GroupChatHistoryListDef> currentList = GroupChatHistoryListDef.getHistoryDefsByPage(qid, pageIndex * pageSize, pageSize);
                    if (currentList != null && currentList.size() > 0) {
                        // The last local row's time is compared with the server's begin_time and
                        // the first row's time with end_time.
                        long start = currentList.get(currentList.size() - 1).getMsgTime();
                        long end = currentList.get(0).getMsgTime();
                        int size = currentList.size();

                        // The page counts as unchanged only when both ends of the time range and
                        // the count all match. For example, begin 1000, end 2000 and msg_count 20
                        // against 20 local rows spanning 1000..2000 skips the rewrite.
                        if (startTime == start && endTime == end && count == size) {
                            isSame = true;
                        }
                    }
                    // When any of the three differ, or there are no local rows, the local page is
                    // deleted and the server's rows are saved in its place. Deleting first keeps
                    // stale rows from the old page from surviving next to the new ones.
                    if (!isSame) {
                        GroupChatHistoryListDef.deleteDefs(currentList);
                        GroupChatHistoryListDef.saveDefs(defList);
                    }

                } else {
                    // An empty or unparseable msg_list on a 200 response posts 3 instead of 200,
                    // and nothing is saved or deleted.
                    resultCode = 3;
                }
                // Reached on both the saved and the empty-list paths, so listeners get exactly one
                // event per successful-code response.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_GROUP_HISTORY_MSG, resultCode);

            }
        });
    }

    /**
     * Asks the server to generate a group QR code with the given expiry. The posted payload is the
     * parsed QRCodeDef on 200, or null for any other code.
     */
    public static void setQunQrCode(String uid,
                                  String qid,
                                  long expiryTime) {
        ApiRequests.genQunQrCode(uid, qid, expiryTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("setQunQRCodeApi message = %s", responseObject);

                QRCodeDef def = null;

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    // Parsed only on 200, so failure events carry a null payload alongside the
                    // server's code and message.
                    def = QRCodeDef.parse(JsonUtil.getJsonObject(responseObject, DATA));
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_QUN_QR_CODE_API, resultCode, message, def);
            }
        });
    }

    /**
     * Sends a position message using the optimistic pattern shared by the text, image, file,
     * video, voice and picture senders. The pending row is stored and shown first, and the server
     * reply later either replaces it or marks it failed.
     */
    public static void sendQunPos(final String createUid,
                                  final String groupId,
                                  final PosMsgDef obj) {

        // The GUID links the pending row to the server's reply. On success the reply's GUID is
        // used by saveByGuid to overwrite this row.
        final String guid = UUID.randomUUID().toString();
        // getNextMsgTime makes the new row sort after the latest stored message of this group even
        // if the device clock is behind.
        final GroupChatHistoryListDef pending = GroupChatHistoryListDef.newPosInstance(
                createUid, groupId, guid, getNextMsgTime(groupId)
        );
        // The row is saved before the event is posted, so listeners that reload from the database
        // already find it.
        GroupChatHistoryListDef.save(pending);
        // The position payload is stored under the same GUID as the history row, so the two can be
        // joined later.
        PosMsgDef.save(obj, guid);
        // Posted with 200 before the request is even sent. The final outcome arrives in a second
        // event for the same action type carrying either the server copy or the pending row with
        // msgSendSucceed false.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_POS_BY_GROUPID, HTTP_RESULT_OK, pending);

        ApiRequests.sendQunPos(createUid, groupId, obj, guid, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseObject) {

                Timber.i("sendQunPosApi >>> responseData = %s", responseObject);

                // The response is handled on a pool thread, so the database writes below run off
                // the callback's thread.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                            // Success needs a parsed row with a non-empty msg id. A 200 without
                            // one falls through to the failure path just like a non-200 code.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {

                                // The server copy is marked sent and read before saving, since it
                                // is the sender's own message.
                                def.setMsgSendSucceed(true);
                                def.setMsgReaded(true);
                                // saveByGuid keys on the group and GUID taken from the server
                                // copy, which replaces the pending row when the server echoed the
                                // GUID.
                                GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                                // last_msg_page_info from the reply refreshes the group's page
                                // summary, so later paging compares against the new count and
                                // range.
                                JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                // Makes sure the group's session entry exists, so the chat appears
                                // in the session list after the first message.
                                SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_POS_BY_GROUPID, resultCode, message, def);
                                // Returning here skips the failure marking that follows.
                                return;
                            }
                        }

                        //判断消息是否发送成功
                        GroupChatHistoryListDef.update(pending.getMsgGuid(), MessageHub.MessageType.MSG_SEND_QUN_POS.getCode(), MSG_SEND_FAILED);
                        // The stored pending row was just set to MSG_SEND_FAILED. The in-memory
                        // copy is flagged the same way so the posted payload matches the database.
                        pending.setMsgSendSucceed(false);
                        // The failure event carries the server's code and message, which may be
                        // 200 when the reply lacked a msg id.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_POS_BY_GROUPID, resultCode, message, pending);
                    }
                });
            }
        });
    }

    /**
     * Sends an image message with the same pending-row, server-reply and failure flow as
     * sendQunPos, without a separate payload save.
     */
    public static void sendQunImg(final String createUid,
                                  final String groupId,
                                  final String imgPath) {

        final String guid = UUID.randomUUID().toString();
        // The pending row stores imgPath, so the image can be shown locally before the upload
        // finishes.
        final GroupChatHistoryListDef pending = GroupChatHistoryListDef.newImgDef(createUid, groupId, guid, imgPath, getNextMsgTime(groupId));
        GroupChatHistoryListDef.save(pending);
        // Optimistic event with the pending row, posted before the request.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_QUN_IMG_API, HTTP_RESULT_OK, pending);

        ApiRequests.sendQunImg(createUid, groupId, imgPath, guid, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseObject) {

                Timber.i("sendQunImgApi >>> responseData = %s", responseObject);

                // Reply handling moves to the shared thread pool.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                            // A missing msg id on a 200 is handled as a failure.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {

                                def.setMsgSendSucceed(true);
                                def.setMsgReaded(true);
                                // Replaces the pending row through the GUID echoed in the reply.
                                GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                                JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                // Updates the group's stored page summary from the reply.
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_QUN_IMG_API, resultCode, message, def);
                                // Ends the success path so the failure update below is not
                                // applied.
                                return;
                            }
                        }

                        //判断消息是否发送成功
                        GroupChatHistoryListDef.update(pending.getMsgGuid(), MessageHub.MessageType.MSG_SEND_QUN_IMG.getCode(), MSG_SEND_FAILED);
                        // Keeps the posted pending copy in line with the failed status just stored
                        // for its GUID.
                        pending.setMsgSendSucceed(false);
                        // The image failure event carries the pending row so the UI can locate it
                        // by GUID.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_QUN_IMG_API, resultCode, message, pending);
                    }
                });

            }
        });
    }

    /**
     * Sends a share card without a pending row. Nothing is stored until the server replies, and
     * the server copy is saved with saveDef rather than matched by GUID.
     */
    public static void sendQunStandardShare(String msgClientTag,
                                            String myUid,
                                            String groupId,
                                            SchemeCardDef shareToCard) {
        // msgClientTag is passed through to the request only and is not used in the reply
        // handling.
        ApiRequests.sendQunStandardShare(msgClientTag, myUid, groupId, shareToCard, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseObject) {
                Timber.i("sendQunStandardShareApi >>> responseData = %s", responseObject);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                            // Only a parsed reply with a msg id is stored and posted as a payload.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {

                                def.setMsgSendSucceed(true);
                                def.setMsgReaded(true);
                                // saveDef is used because there is no pending GUID row to replace.
                                GroupChatHistoryListDef.saveDef(def);

                                JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                // Refreshes the page summary from the reply's last_msg_page_info.
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_QUN_SHARE_CARD_API, resultCode, message, def);
                                // Returning keeps the code-and-text event below from also being
                                // posted.
                                return;
                            }
                        }

                        // Non-200 codes and replies without a msg id post code and message only,
                        // with no payload.
                        WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_QUN_SHARE_CARD_API, resultCode, message);
                    }
                });

            }
        });
    }

    /**
     * Shares media by randId without a pending row. On failure the caller's cacheForWhat object is
     * echoed back as the payload, so the listener can tell which item the event belongs to.
     */
    public static void sendQunShareMedia(String uid, String gid, String randId, final SimpleUserInfoDef cacheForWhat) {
        // The fourth argument is passed as an empty string.
        ApiRequests.sendQunShareMedia(uid, gid, randId, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseObject) {
                Timber.i("sendQunShareMediaApi >>> responseData = %s", responseObject);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        // def starts as the caller's object and is only replaced when the code is
                        // 200, so a non-200 event carries cacheForWhat.
                        Object def = cacheForWhat;
                        WbEvent.ActionType actionType = WbEvent.ActionType.WB_SEND_QUN_SHARE_MEDIA_API;
                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            def = GroupChatHistoryListDef.parseObject(obj);

                            // A 200 whose data has no msg id posts code and text only, dropping
                            // both cacheForWhat and the parsed object.
                            if (def == null || TextUtils.isEmpty(((GroupChatHistoryListDef) def).getMsgId())) {
                                WbEvent.postCodeText(actionType, resultCode, message);
                                return;
                            }

                            ((GroupChatHistoryListDef) def).setMsgSendSucceed(true);
                            ((GroupChatHistoryListDef) def).setMsgReaded(true);
                            // Stored with saveDef since there is no pending row to match.
                            GroupChatHistoryListDef.saveDef((GroupChatHistoryListDef) def);

                            JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(((GroupChatHistoryListDef) def).getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                            // Makes sure the group's session entry exists after a successful
                            // share.
                            SessionListUtils.appendSessionItemWithoutExtra(((GroupChatHistoryListDef) def).getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                        }

                        // The payload is the saved GroupChatHistoryListDef on success or
                        // cacheForWhat on any non-200 code.
                        WbEvent.postCodeTextPayload(actionType, resultCode, message, def);
                    }
                });

            }
        });
    }

    /**
     * Refuses a group invitation. On 200 it writes a local "refused" notification item for the
     * group and then posts the response code either way.
     */
    public static void refuseInviteByGroupSafe(final String selfUid,final String qid,final String msgId,final String refuseCause){

        // selfUid is passed for both user arguments of the request.
        ApiRequests.refuseInviteUserToQunBySafe(selfUid, selfUid, qid, msgId, refuseCause, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("refuseInviteByGroupSafeApi >>> responseData = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                if (HTTP_RESULT_OK == resultCode) {
                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    JSONObject groupObj = JsonUtil.getJsonObject(data, "");
                    // The notification time comes from the reply's "time" field and is not
                    // defaulted when missing.
                    long time = JsonUtil.getLong(data, "time");
                    GroupListDef groupDef = GroupListDef.parseObject(groupObj);
                    // If the group object does not parse, no notification item is written, but the
                    // event at the end is still posted.
                    if (groupDef != null) {
                        ContentValues values = new ContentValues();
                        values.put("notifyId", groupDef.getGroupId());
                        values.put("notifyTitle", groupDef.getGroupName());
                        // Uses the key "nofityTime", the same spelling used by every notification
                        // item built in this class.
                        values.put("nofityTime", time);
                        // validation false marks this as a plain notice rather than one awaiting
                        // approval.
                        values.put("validation", false);
                        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
                        values.put("describe", "您已拒绝加入群[" + groupDef.getGroupName() + "]");
                        // The reply carries no message id for this item, so a random UUID is used
                        // as its id.
                        values.put("msgId", UUID.randomUUID().toString());
                        values.put("avatarThumbnailUrl", groupDef.getAvatarUrl());
                        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
                    }
                }
                // Reads "code" again, the same value as resultCode, so the event reports the
                // server's code whether or not an item was written.
                WbEvent.postCode(WbEvent.ActionType.WB_REFUSE_INVITE_BY_GROUP,JsonUtil.getInt(responseObject, CODE));
            }
        });
    }

    /**
     * Sends a file message. An empty localPath returns at once with no row, no event and no
     * request. fileData is passed to the request as given, and the ConnectionCallback goes to
     * ApiRequests alongside the JSON callback.
     */
    public static void sendQunFile(final String createUid, final String groupId, String localPath, String fileData, long fileSize, String desc, String descColor, ConnectionCallback callback) {
        Timber.i("sendQunFileApi >>> filePath = %s", localPath);
        if (TextUtils.isEmpty(localPath)) {
            return;
        }


        final String guid = UUID.randomUUID().toString();
        // The file name is taken from the local path and used both in the pending row and in the
        // request.
        String fileName = FileUtil.getFileName(localPath);
        final GroupChatHistoryListDef pending = GroupChatHistoryListDef.newFileDef(
                createUid, groupId, guid, localPath, fileName, fileSize, desc, descColor, getNextMsgTime(groupId)
        );
        GroupChatHistoryListDef.save(pending);

        // Optimistic event with the pending row, posted before the upload starts.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_FILE_BY_GROUPID, HTTP_RESULT_OK, pending);

        // One timestamp is taken and passed for both time arguments of the request.
        long currentTimeMillis = System.currentTimeMillis();
        ApiRequests.sendFileByQid(createUid, groupId, fileData, fileName, fileSize, desc,
                descColor, currentTimeMillis, currentTimeMillis, guid, new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseObject) {

                        Timber.i("sendQunFileApi >>> message = %s", responseObject);
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                int resultCode = JsonUtil.getInt(responseObject, CODE);
                                String message = JsonUtil.getString(responseObject, MESSAGE);

                                if (HTTP_RESULT_OK == resultCode) {
                                    JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                                    GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                                    // A 200 without a msg id takes the failure path below.
                                    if (def != null && !TextUtils.isEmpty(def.getMsgId())) {

                                        def.setMsgReaded(true);
                                        def.setMsgSendSucceed(true);
                                        // The server copy gets the pending row's local path, so
                                        // the saved row keeps pointing at the sender's local file.
                                        def.setLocalFilePath(pending.getLocalFilePath());
                                        // Replaces the pending row through the echoed GUID.
                                        GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                                        JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                        MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                        SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                        // Records which local file belongs to the server's file
                                        // URL, so the sender does not have to download its own
                                        // file again.
                                        FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(def.getHttpFileUrl(), pending.getLocalFilePath()));
                                        // Success event carrying the stored server copy.
                                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_FILE_BY_GROUPID, resultCode, message, def);
                                        return;
                                    }
                                }

                                //判断消息是否发送成功
                                GroupChatHistoryListDef.update(pending.getMsgGuid(), MessageHub.MessageType.MSG_QUN_FILE.getCode(), MSG_SEND_FAILED);
                                // Marks the posted pending copy failed, matching the
                                // MSG_SEND_FAILED status just stored.
                                pending.setMsgSendSucceed(false);
                                // The failure event carries the pending row and the server's code
                                // and message.
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_FILE_BY_GROUPID, resultCode, message, pending);
                            }
                        });
                    }
                }, callback);
    }

    /**
     * Sends a card by id and type. It follows the same no-pending-row flow as sendQunShareMedia
     * and echoes cacheForWhat as the payload when the code is not 200.
     */
    public static void sendQunCard(String createUid, String groupId, String cardId, String cardType, final SimpleUserInfoDef cacheForWhat) {

        // The fifth argument is passed as an empty string.
        ApiRequests.sendQunCard(createUid, groupId, cardId, cardType, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseObject) {
                Timber.i("sendQunCardApi >>> responseData = %s", responseObject);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        // Stays as the caller's object unless the code is 200.
                        Object def = cacheForWhat;
                        WbEvent.ActionType actionType = WbEvent.ActionType.WB_SEND_QUN_CARD_API;
                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            def = GroupChatHistoryListDef.parseObject(obj);

                            // A 200 without a usable parsed row posts code and text only.
                            if (def == null || TextUtils.isEmpty(((GroupChatHistoryListDef) def).getMsgId())) {
                                WbEvent.postCodeText(actionType, resultCode, message);
                                return;
                            }

                            ((GroupChatHistoryListDef) def).setMsgSendSucceed(true);
                            ((GroupChatHistoryListDef) def).setMsgReaded(true);
                            // Saved with saveDef since no GUID row was created for cards.
                            GroupChatHistoryListDef.saveDef((GroupChatHistoryListDef) def);

                            JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                            MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(((GroupChatHistoryListDef) def).getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                            // Makes sure the group's session entry exists after a successful card
                            // send.
                            SessionListUtils.appendSessionItemWithoutExtra(((GroupChatHistoryListDef) def).getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                        }

                        // The payload is the saved row on success, or cacheForWhat on a non-200
                        // code.
                        WbEvent.postCodeTextPayload(actionType, resultCode, message, def);
                    }
                });

            }
        });
    }

    /**
     * Sends a video message by URL using the optimistic pending-row flow. Unlike the file and
     * voice senders, an empty url is not rejected.
     */
    public static void sendQunVideo(final String createUid, final String groupId, String url, String desc, String descColor) {
        Timber.i("sendQunVideoApi >>> videoUrl = %s", url);


        final String guid = UUID.randomUUID().toString();
        // The pending row stores the URL, description and colour under the new GUID and ordered
        // time.
        final GroupChatHistoryListDef pending = GroupChatHistoryListDef.newVideoDef(createUid, groupId, guid, url, desc, descColor, getNextMsgTime(groupId));
        GroupChatHistoryListDef.save(pending);
        // Optimistic event for the pending video row.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_GROUPID, HTTP_RESULT_OK, pending);

        long timeMillis = System.currentTimeMillis();
        // The call passes an empty string and two zeros for arguments this method has no values
        // for, and the same timestamp twice.
        ApiRequests.sendVideoByQid(createUid, groupId, url, "", 0, 0, timeMillis, timeMillis, desc, descColor, guid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("sendQunVideoApi >>> message = %s", responseObject);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                            // Without a msg id the reply counts as failed.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {

                                def.setMsgReaded(true);
                                def.setMsgSendSucceed(true);
                                // Replaces the pending row through the echoed GUID.
                                GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());
                                JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                // Updates the group's page summary from the reply.
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_GROUPID, resultCode, message, def);
                                // Stops here so the failure update is skipped.
                                return;
                            }
                        }

                        //判断消息是否发送成功
                        GroupChatHistoryListDef.update(pending.getMsgGuid(), MessageHub.MessageType.MSG_QUN_VIDEO.getCode(), MSG_SEND_FAILED);
                        // Keeps the posted pending copy consistent with the stored failed status.
                        pending.setMsgSendSucceed(false);
                        // Failure event for the video, carrying the pending row.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_GROUPID, resultCode, message, pending);
                    }
                });

            }
        });

    }

    /**
     * Sends a voice clip. It returns at once when filePath is empty. Otherwise it stores the
     * pending row, reads the whole file into memory as Base64 and sends it with the duration in
     * seconds.
     */
    public static void sendQunVoice(final String createUid, final String groupId, final String filePath, final String desc, final String descColor, final int second) {
        Timber.i("sendQunVoiceApi >>> filePath = %s", filePath);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }


        final String guid = UUID.randomUUID().toString();
        // The pending row keeps the local path, the name from AudioUtil and the duration, so the
        // clip can be played before upload.
        final GroupChatHistoryListDef pending = GroupChatHistoryListDef.newVoiceDef(createUid, groupId, guid, filePath, AudioUtil.getVoiceFileName(filePath), desc, descColor, second, getNextMsgTime(groupId));
        GroupChatHistoryListDef.save(pending);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_SOUND_BY_GROUPID, HTTP_RESULT_OK, pending);

        // data and readSize keep "" and 0 when reading fails, and the request below is still sent
        // with those values.
        String data = "";
        File fin = new File(filePath);
        int readSize = 0;

        try {
            FileInputStream fis = new FileInputStream(fin);
            // The buffer is sized to the file's length and filled by one read call.
            byte[] buffer = new byte[(int) fin.length()];

            // readSize is what this single read returned, and it is sent as the size of the clip.
            readSize = fis.read(buffer);
            // Base64.DEFAULT inserts line breaks. An 8000-byte clip becomes 10668 Base64
            // characters before those breaks are added.
            data = Base64.encodeToString(buffer, Base64.DEFAULT);
            fis.close();
        } catch (Exception e) {
            // Read errors are only printed. Control continues to the request with whatever data
            // was produced.
            ThrowableExtension.printStackTrace(e);
        }

        // Name sent with the request comes from FileUtil, while the pending row used AudioUtil's
        // name.
        String fileName = FileUtil.getFileName(filePath);
        long currentTimeMillis = System.currentTimeMillis();
        ApiRequests.sendSoundByQid(createUid, groupId, data, fileName, readSize, second, currentTimeMillis, currentTimeMillis, desc, descColor, guid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("sendQunVoiceApi >>> message = %s", responseObject);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                            // A reply without a msg id falls to the failure path.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {

                                def.setMsgReaded(true);
                                def.setMsgSendSucceed(true);
                                // The server copy gets the local voice path, so playback after
                                // success can use the local file.
                                def.setVMLocalPath(filePath);
                                // Replaces the pending row through the echoed GUID.
                                GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                                JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                // Updates the group's page summary from the reply.
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_SOUND_BY_GROUPID, resultCode, message, def);
                                return;
                            }
                        }

                        //判断消息是否发送成功
                        GroupChatHistoryListDef.update(pending.getMsgGuid(), MessageHub.MessageType.MSG_QUN_AUDIO.getCode(), MSG_SEND_FAILED);
                        // Flags the posted pending copy as failed, matching the stored
                        // MSG_SEND_FAILED status.
                        pending.setMsgSendSucceed(false);
                        // Failure event for the voice clip, carrying the pending row.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_SOUND_BY_GROUPID, resultCode, message, pending);
                    }
                });

            }
        });
    }

    /**
     * Sends a picture whose Base64 data the caller has already produced. data64 must not be null,
     * since the log call reads its length before filePath is checked.
     */
    public static void sendActionPic(final String createUid, final String groupId, final String filePath, final String desc, final String descColor, final long fileSize, final String fileName, final String data64) {

        Timber.i("sendActionPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", filePath, fileSize, fileName, data64.length());
        // An empty filePath returns after logging, with no row, no event and no request.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final String guid = UUID.randomUUID().toString();
        // The pending row stores the local picture path so it shows before the upload finishes.
        final GroupChatHistoryListDef pending = GroupChatHistoryListDef.newPicDef(createUid, groupId, guid, filePath, desc, descColor, getNextMsgTime(groupId));
        GroupChatHistoryListDef.save(pending);
        // Optimistic event for the pending picture row.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_PIC_BY_GROUPID, HTTP_RESULT_OK, pending);

        long timeMillis = System.currentTimeMillis();
        // The same timestamp is passed for both time arguments of the request.
        ApiRequests.sendPicByQid(createUid, groupId, data64, fileName, fileSize, desc, descColor, timeMillis, timeMillis, guid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {

                Timber.i("sendQunPicApi >>> responseData = %s", responseObject);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                            // Success needs a parsed reply with a msg id.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
                                def.setMsgSendSucceed(true);
                                def.setMsgReaded(true);
                                // The server copy gets the local picture path, so it keeps showing
                                // the local file.
                                def.setPMLocalPath(filePath);
                                // Replaces the pending row through the echoed GUID.
                                GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());

                                JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                // Updates the group's page summary from the reply.
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_PIC_BY_GROUPID, resultCode, message, def);
                                return;
                            }
                        }

                        //判断消息是否发送成功
                        GroupChatHistoryListDef.update(pending.getMsgGuid(), MessageHub.MessageType.MSG_QUN_PICTURE.getCode(), MSG_SEND_FAILED);
                        // Marks the posted pending copy failed, as in the database.
                        pending.setMsgSendSucceed(false);
                        // Failure event for the picture, carrying the pending row.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_PIC_BY_GROUPID, resultCode, message, pending);
                    }
                });

            }
        });
    }

    /**
     * Switches the group QR code on or off on the server and posts only the result code and
     * message; nothing local changes.
     */
    public static void setQunQrCodeOpenClose(String createUid,
                                               String qid,
                                               boolean isOpen) {
        ApiRequests.setQunQrCodeOpenClose(createUid, qid, isOpen, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("setQunQRCodeOpenClose message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);

                WbEvent.postCodeText(WbEvent.ActionType.WB_SET_QUN_QRCODE_OPEN, resultCode, message);
            }
        });
    }

    /**
     * Handles a pushed "member quit" message for a group that exists locally. If the quitter is
     * selfUid it deletes the group's local data; otherwise it drops that member's relation row and
     * stores a notification item. It then notifies or counts offline unread, and requests a group
     * list sync. If the group is not stored locally, nothing happens at all.
     */
    public static void notifyUserQuitFromQun(final String selfUid, final JSONObject data, boolean isOfflineMsg) {
        Timber.i("notifyUserQuitFromQun object = %s, offline = %s", data, isOfflineMsg);
        if (data == null) {
            return;
        }

        String msgId = JsonUtil.getString(data, "msg_id");
        // A missing msg_id is replaced with a random UUID, so the notification item still gets an
        // id.
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }

        // myUid here is the uid of the member who quit, taken from the payload, not the local
        // user.
        String myUid = JsonUtil.getString(data, "my_uid");
        String groupId = JsonUtil.getString(data, "");
        long time = JsonUtil.getLong(data, "time");
        // A missing or zero time falls back to the current clock.
        if (0L == time) {
            time = System.currentTimeMillis();
        }

        GroupListDef def = GroupListDef.getDbGroupDef(groupId);
        // Nothing below runs, not even the sync event, when the group has no local row.
        if (def != null && !TextUtils.isEmpty(def.getGroupId())) {

            String groupName = def.getGroupName();
            // The remark is read before the relation rows are deleted below. Reading it afterwards
            // would fall back to the display name.
            String uidName = GroupManager.getGroupRemark(myUid, groupId);

            //删除本地数据
            if (TextUtils.equals(myUid, selfUid)) {    //自己退群，才删除信息
                // When the local user quit, the group row, all member relations, the history and
                // the group session are removed together.
                GroupListDef.deleteById(groupId);
                GroupUserListDefRelational.deleteDefs(groupId);
                GroupChatHistoryListDef.deleteAll(groupId);
                SessionListUtils.deleteSessionItem(groupId, SessionListDef1.SessionType.SESSION_GROUP);
            } else {        //退群用户为其他人时，只删除群好友关系数据
                // When another member quit, only that member's relation row is removed and the
                // group is kept.
                GroupUserListDefRelational.deleteDef(myUid, groupId);
            }

            //保存通知
            if (!TextUtils.equals(myUid, selfUid)) {
                // A notification item is stored only when someone other than selfUid quit.
                ContentValues values = new ContentValues();
                values.put("msgId", msgId);
                values.put("notifyId", groupId);
                values.put("notifyTitle", groupName);
                values.put("nofityTime", time);
                values.put("validation", false);
                values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
                // The description is built from the quitter's remark and the group name.
                values.put("describe", uidName + "" + groupName + "]");
                values.put("avatarThumbnailUrl", def.getAvatarUrl());
                NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

                // Adds or refreshes the notification session, so the new item appears in the
                // session list.
                SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

            }

            // Online messages raise a system notification and refresh events. Offline ones only
            // add to the offline unread count.
            if (!isOfflineMsg) {

                // The local user is not shown a system notification for their own quit.
                if (!TextUtils.equals(myUid, selfUid)) {
                    ContentValues cValues = NotificationHelper.buildContentValues(
                            6,
                            "",
                            "",
                            "",
                            uidName,
                            "" + groupName + "]",
                            time
                    );
                    NotificationHelper.getInstance().notifyAll(cValues);
                }

                // Both session and notification views are asked to refresh, including after the
                // local user's own quit.
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, HTTP_RESULT_OK);
            } else {
                // The handler name is passed so SyncManager can attribute the offline count.
                SyncManager.addOfflineUnreadCount("notifyUserQuitFromQun", isOfflineMsg);
            }

            // Posted on both the online and offline paths once the group was found.
            WbEvent.postCode(WbEvent.ActionType.WB_SYNC_GROUP_LIST, HTTP_RESULT_OK);
        }
    }

    /**
     * Handles a pushed "delete all messages" for a group by removing all its local history and
     * asking the message view to refresh. A null payload is ignored.
     */
    public static void notifyDeleteQunAllMsg(JSONObject data) {
        Timber.i("notifyDeleteQunAllMsg >>> ");
        if (data == null) {
            return;
        }

        String groupId = JsonUtil.getString(data, "");
        // All local history rows for the group id read from the payload are deleted.
        GroupChatHistoryListDef.deleteAll(groupId);

        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_MSG_VIEW, HTTP_RESULT_OK);
    }

    /**
     * Stores a pushed join application as a notification item that awaits approval. It then raises
     * a system notification and refresh events when online, or counts it as offline unread.
     */
    public static void notifyApplyJoinQun(JSONObject data, boolean isOffline) {
        Timber.i("notifyApplyJoinQun object = %s, offline = %s", data, isOffline);
        if (data == null) {
            return;
        }

        String msgId = JsonUtil.getString(data, "msg_id");
        String uid = JsonUtil.getString(data, "my_uid");
        String groupId = JsonUtil.getString(data, "");
        String title = JsonUtil.getString(data, "title");
        String content = JsonUtil.getString(data, "content");
        String groupAvatar = JsonUtil.getString(data, "qun_avatar");
        // The item's time comes from create_time and is not defaulted when missing.
        long time = JsonUtil.getLong(data, "create_time");

        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("notifyId", groupId);
        values.put("notifyTitle", title);
        values.put("nofityTime", time);
        // validation true marks the item as awaiting a decision. notifyDisposeApplyJoinQun writes
        // false for the follow-up.
        values.put("validation", true);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
        // APPLY_NOTIFY function type lets the item be handled as a join application.
        values.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        values.put("describe", content);
        // The same content is stored as both the visible description and the verification text.
        values.put("verifyDesc", content);
        values.put("avatarThumbnailUrl", groupAvatar);
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

        // Adds or refreshes the notification session so the new item is listed.
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!isOffline) {
            // The system notification uses the pushed title and content and the item's msgId.
            ContentValues cValues = NotificationHelper.buildContentValues(
                    6,
                    msgId,
                    "",
                    "",
                    title,
                    content,
                    time
            );
            NotificationHelper.getInstance().notifyAll(cValues);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, HTTP_RESULT_OK);
        } else {
            // Offline applications only increase the offline unread count.
            SyncManager.addOfflineUnreadCount("notifyApplyJoinQun", isOffline);
        }
    }

    /**
     * Handles one pushed group chat message. It drops messages already stored by msg id or GUID,
     * then saves the message and updates page info, unread count, session entry and notifications.
     * unreadCount is passed through to MsgUnreadDef as given.
     */
    public static void dealNotifyGroupMsg(JSONObject chatData, boolean isOfflineMsg, int unreadCount) {
        Timber.i("dealNotifyGroupMsg object = %s", chatData);
        if (chatData == null) {
            return;
        }

        String userId = JsonUtil.getString(chatData, "my_uid");
        // userId is the sender uid from the payload and is compared with SyncManager.getUid below
        // to detect the local user's own messages.
        GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(chatData);

        // A payload that does not parse, or has no group id, is ignored.
        if (def == null || TextUtils.isEmpty(def.getGroupId())) {
            return;
        }
        // At least one of GUID or msg id is needed for duplicate detection; with neither, the
        // message is only logged.
        if (!TextUtils.isEmpty(def.getMsgGuid()) || !TextUtils.isEmpty(def.getMsgId())) {
            // A message whose msg id is already stored for this group is skipped. An empty msg id
            // skips this check.
            if (TextUtils.isEmpty(def.getMsgId()) || !GroupChatHistoryListDef.isExistInGroupChatListByMsgId(def.getGroupId(), def.getMsgId())) {
                // A message whose GUID is already stored is skipped as well. This catches the echo
                // of the local user's own send, which was saved under its GUID.
                if (TextUtils.isEmpty(def.getMsgGuid()) || !GroupChatHistoryListDef.isExistInGroupChatListByMsgGuid(def.getGroupId(), def.getMsgGuid())) {

                    //对于消息条目的处理
                    JSONObject pageInfoObj = JsonUtil.getJsonObject(chatData, "last_msg_page_info");
                    // The page summary is updated only when the push includes last_msg_page_info.
                    if (pageInfoObj != null) {
                        int count = JsonUtil.getInt(pageInfoObj, "msg_count");
                        long beginTime = JsonUtil.getLong(pageInfoObj, "begin_time");
                        long endTime = JsonUtil.getLong(pageInfoObj, "end_time");
                        MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.newInstance(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), count, beginTime, endTime));
                    }

                    //保存群聊天列表
                    GroupChatHistoryListDef.saveByMsgId(def, def.getGroupId(), def.getMsgId());
                    // Unread count and the WB_APP_MSG_QUN event are skipped only when the message
                    // is both from the local user and a share message. For example, a text the
                    // local user sent from another device still updates the unread count.
                    if (!TextUtils.equals(userId, SyncManager.getUid()) || !def.isShareMsg()) {
                        //增加未读消息
                        MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_GROUP, def.getGroupId(), unreadCount);

                        //刷新消息页
                        WbEvent.postPayload(WbEvent.ActionType.WB_APP_MSG_QUN, def.getGroupId());
                    }

                    //刷新聊天页面
                    WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_GROUPID, HTTP_RESULT_OK, def);
                    // The session entry and system notification below need the group to exist in
                    // the local group table.
                    GroupListDef groupDef = GroupListDef.findById(def.getGroupId());

                    // Groups whose id is in the home new-list ids from SecurityPreferences get no
                    // session update or notification from this handler.
                    if (groupDef != null && !SecurityPreferences.getHomeNewlistIds(AppContext.getInstance()).contains(def.getGroupId())) {
                        SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                        // The notification title uses the sender's remark in this group, falling
                        // back to the display name.
                        String uidName = getGroupRemark(def.getUid(), def.getGroupId());
                        // Offline messages get no system notification and no session refresh event
                        // here.
                        if (!isOfflineMsg) {
                            // Messages from the local user, for example sent on another device, do
                            // not raise a system notification.
                            if (!TextUtils.equals(userId, SyncManager.getUid())) {
                                ContentValues cValues = NotificationHelper.buildContentValues(
                                        3,
                                        def.getGroupId(),
                                        groupDef.getGroupName(),
                                        "",
                                        uidName,
                                        def.getSessionDesc(),
                                        def.getMsgTime()
                                );
                                NotificationHelper.getInstance().notifyAll(cValues);
                            }

                            // The session view is refreshed for any online message that reached
                            // this branch.
                            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
                        }
                    }
                } else {
                    // Reached when the GUID is already stored for this group.
                    Timber.w("");
                }
            } else {
                // Reached when the msg id is already stored for this group.
                Timber.w("");
            }
        } else {
            // Reached when the message has neither a GUID nor a msg id.
            Timber.w("");
        }
    }

    /**
     * Returns the member count from the local relation table, so it reflects the last synced
     * member list.
     */
    public static int getGroupUserCount(String qid) {
        return GroupUserListDefRelational.getGroupUserCount(qid);
    }

    /**
     * Sends a text message with the optimistic pending-row flow. The text is not checked for
     * emptiness here.
     */
    public static void sendQunText(final String createUid, final String groupId, String text) {
        Timber.i("sendQunTextApi >>> text = %s", text);

        final String guid = UUID.randomUUID().toString();
        // The pending row holds the text under the new GUID and the next ordered time.
        final GroupChatHistoryListDef pending = GroupChatHistoryListDef.newTextDef(createUid, groupId, guid, text, getNextMsgTime(groupId));
        GroupChatHistoryListDef.save(pending);
        // Optimistic event using the same action type that dealNotifyGroupMsg uses for incoming
        // messages.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_GROUPID, HTTP_RESULT_OK, pending);

        ApiRequests.sendQunText(createUid, groupId, text, guid, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseObject) {

                Timber.i("sendQunTextApi >>> message = %s", responseObject);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int resultCode = JsonUtil.getInt(responseObject, CODE);
                        String message = JsonUtil.getString(responseObject, MESSAGE);

                        if (HTTP_RESULT_OK == resultCode) {
                            JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                            GroupChatHistoryListDef def = GroupChatHistoryListDef.parseObject(obj);

                            // A reply without a msg id takes the failure path.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {

                                def.setMsgReaded(true);
                                def.setMsgSendSucceed(true);
                                // Replaces the pending row through the echoed GUID.
                                GroupChatHistoryListDef.saveByGuid(def, def.getGroupId(), def.getMsgGuid());
                                JSONObject jsonObj = JsonUtil.getJsonObject(obj, "last_msg_page_info");
                                // Updates the group's page summary from the reply.
                                MsgPageInfoDef.saveSafelyByWhere(MsgPageInfoDef.parseObject(def.getGroupId(), MsgPageInfoDef.PageType.GROUP.ordinal(), jsonObj));
                                SessionListUtils.appendSessionItemWithoutExtra(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_TEXT_BY_GROUPID, resultCode, message, def);
                                return;
                            }
                        }

                        //判断消息是否发送成功
                        GroupChatHistoryListDef.update(pending.getMsgGuid(), MessageHub.MessageType.MSG_QUN_TEXT.getCode(), MSG_SEND_FAILED);
                        // Marks the posted pending copy failed, in line with the stored status.
                        pending.setMsgSendSucceed(false);
                        // Failure event for the text, carrying the pending row.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_TEXT_BY_GROUPID, resultCode, message, pending);
                    }
                });
            }
        });
    }

    /**
     * 上传群头像
     */
    public static void uploadQunAvatar(String uid, final String gid, final String newAvatarUrl, final String oldAvatarUrl, final String oldThumbUrl) {
        // On 200 the local group row is updated with the new avatar URL together with the old
        // avatar and thumbnail URLs the caller passed. The raw response is posted as the payload
        // whatever the code.
        ApiRequests.uploadQunAvatar(uid, gid, newAvatarUrl, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                // Reads the literal "code", the same key as CODE.
                int code = JsonUtil.getInt(responseObject, "code");
                String message = JsonUtil.getString(responseObject, "");

                if (HTTP_RESULT_OK == code) {
                    GroupListDef.update(gid, newAvatarUrl, oldAvatarUrl, oldThumbUrl);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_UPLOAD_QUN_AVATAR_API, code, message, responseObject);
            }
        });
    }

    /**
     * Sets whether scanning the group QR code requires validation to join. On 200 the posted
     * payload is the server's resulting setting, not the requested value.
     */
    public static void setScanQunQrCodeJoinQunValidateOpenClose(String createUid,
                                                                  String qid,
                                                                  boolean isOpen) {
        ApiRequests.setScanQunQrCodeJoinValidateOpenClose(createUid, qid, isOpen, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("setScanQunQRCodeJoinQunValidateOpenCloseApi message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    // This isOpen shadows the parameter. Any non-zero value reads as open, for
                    // example 1 gives true and 0 gives false.
                    boolean isOpen = JsonUtil.getInt(data, "scan_qun_qr_code_join_qun_validate_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, resultCode, message, isOpen);
                    return;
                }

                // Non-200 codes post code and message without a payload.
                WbEvent.postCodeText(WbEvent.ActionType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, resultCode, message);
            }
        });
    }

    /**
     * Stores the pushed result of a join application as a plain notification item, and marks the
     * original application item through updateVerify using apply_msg_id. It then notifies when
     * online or counts offline unread.
     */
    public static void notifyDisposeApplyJoinQun(JSONObject data, boolean offlineMsg) {
        Timber.i("notifyDisposeApplyJoinQun object = %s, offline = %s", data, offlineMsg);
        if (data == null) {
            return;
        }

        String msgId = JsonUtil.getString(data, "msg_id");
        String applyMsgId = JsonUtil.getString(data, "apply_msg_id");
        String uid = JsonUtil.getString(data, "my_uid");
        String groupId = JsonUtil.getString(data, "");
        String title = JsonUtil.getString(data, "title");
        String content = JsonUtil.getString(data, "content");
        String groupAvatar = JsonUtil.getString(data, "qun_avatar");
        // Time comes from create_time with no fallback.
        long time = JsonUtil.getLong(data, "create_time");

        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("notifyId", groupId);
        values.put("notifyTitle", title);
        values.put("nofityTime", time);
        // validation false, unlike the application item this result follows.
        values.put("validation", false);
        values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
        values.put("funcType", NotificationMsgListDef.NotifyFuncType.APPLY_NOTIFY.ordinal());
        values.put("describe", content);
        values.put("verifyDesc", content);
        values.put("avatarThumbnailUrl", groupAvatar);
        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

        // Updates the verification state of the original application item so it no longer shows as
        // pending; the exact update is inside NotificationMsgListDef.
        NotificationMsgListDef.updateVerify(applyMsgId);
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

        if (!offlineMsg) {
            // System notification built from the pushed title and content with this item's msgId.
            ContentValues cValues = NotificationHelper.buildContentValues(
                    6,
                    msgId,
                    "",
                    "",
                    title,
                    content,
                    time
            );
            NotificationHelper.getInstance().notifyAll(cValues);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, HTTP_RESULT_OK);

        } else {
            // Offline results only increase the offline unread count.
            SyncManager.addOfflineUnreadCount("notifyDisposeApplyJoinQun", offlineMsg);
        }
    }

    /**
     * True only when selfUid is non-empty and equals the creator uid stored in the local group
     * row. The row from getDbGroupDef is used without a null check.
     */
    public static boolean isGroupCreator(String selfUid,String gid) {
        if (TextUtils.isEmpty(selfUid)) {
            return false;
        } else if (TextUtils.equals(selfUid, GroupListDef.getDbGroupDef(gid).getCreateuid())) {
            return true;
        }
        return false;
    }

    /**
     * Returns a time for a new outgoing message that is later than the group's latest stored
     * message. For example, now 5000 and last 4000 gives 5000; last 5000 gives 5001; last 7000,
     * with the clock behind, gives 7001.
     */
    public static long getNextMsgTime(String groupId) {
        long ret = TimeUtils.getCurrentTimeMillis();
        // An empty groupId skips the lookup and returns the current time.
        if (TextUtils.isEmpty(groupId)) {
            return ret;
        }

        GroupChatHistoryListDef lastDef = GroupChatHistoryListDef.getDbLastChatDef(groupId);
        if (lastDef != null) {
            // When the clock is ahead of the last message, the clock time is used as is.
            if(ret > lastDef.getMsgTime()) {
                return ret;
            }else {
                // Otherwise one millisecond after the last message keeps the new row strictly last
                // in time order.
                return lastDef.getMsgTime() + 1;
            }
        }
        return ret;
    }


    /**
     * Fetches the group's current QR code. The payload is the parsed QRCodeDef on 200, or null for
     * other codes.
     */
    public static void getQunQrCode(String uid, String qid) {
        ApiRequests.getQunQRCode(uid, qid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("getQunQRCodeApi message = %s", responseObject);

                QRCodeDef def = null;

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    def = QRCodeDef.parse(data);
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_QUN_QR_CODE_API, resultCode, message, def);
            }
        });
    }

    /**
     * Sends a join application with a reason and posts only the result code and message.
     */
    public static void applyJoinQun(String uid,
                                    String qid,
                                    String reason) {
        ApiRequests.applyJoinQun(uid, qid, reason, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("applyJoinQunApi message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);

                WbEvent.postCodeText(WbEvent.ActionType.WB_APPLY_JOIN_QUN_API, resultCode, message);
            }
        });
    }

    /**
     * Handles a pushed invitation to a group. A notification item awaiting approval is stored only
     * when my_uid differs from the local user and the group object parses with an id. It then
     * notifies when online or counts offline unread.
     */
    public static void notifyInviteUserToGroup(JSONObject data, boolean isOffline) {
        Timber.i("notifyInviteUserToGroup object = %s, offline = %s", data, isOffline);

        if (data == null) {
            return;
        }

        // Despite its name, this is the my_uid value from the payload; items are created only when
        // it is not the local uid.
        String selfUid = JsonUtil.getString(data, "my_uid");
        String creatorName = JsonUtil.getString(data, "nickname");
        JSONObject groupObj = JsonUtil.getJsonObject(data, "");
        long time = JsonUtil.getLong(data, "time");

        String msgId = JsonUtil.getString(data, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            // A missing msg_id gets a random UUID so the item still has an id.
            msgId = UUID.randomUUID().toString();
        }

        GroupListDef groupDef = GroupListDef.parseObject(groupObj);
        if (groupDef != null && !TextUtils.isEmpty(groupDef.getGroupId())) {

            // When my_uid is the local user, nothing is stored and no event is posted.
            if (!TextUtils.equals(selfUid, SyncManager.getUid())) {

                //生成通知项
                String describe = "" + creatorName + "" + groupDef.getGroupName() + "]";

                ContentValues values = new ContentValues();
                values.put("msgId", msgId);
                values.put("notifyId", groupDef.getGroupId());
                values.put("notifyTitle", groupDef.getGroupName());
                values.put("nofityTime", time);
                // validation true marks the invitation as awaiting the user's decision.
                values.put("validation", true);
                values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
                values.put("describe", describe);
                // The same text is used for the description and the verification text.
                values.put("verifyDesc", describe);
                values.put("avatarThumbnailUrl", groupDef.getAvatarUrl());
                NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

                SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

                if (!isOffline) {

                    // System notification titled with the inviter's nickname, using this item's
                    // msgId.
                    ContentValues cValues = NotificationHelper.buildContentValues(
                            6,
                            msgId,
                            "",
                            "",
                            creatorName,
                            "" + groupDef.getGroupName(),
                            time
                    );
                    NotificationHelper.getInstance().notifyAll(cValues);

                    WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
                    WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, HTTP_RESULT_OK);

                } else {
                    // Offline invitations only increase the offline unread count.
                    SyncManager.addOfflineUnreadCount("notifyInviteUserToGroup", isOffline);
                }

            }
        } else {
            // Logged when the group object is missing or has no id.
            Timber.i("notifyInviteUserToGroup >>> return");
        }
    }

    /**
     * Requests a random default group avatar and posts the raw response as the payload for every
     * code; nothing is stored.
     */
    public static void getGroupDefaultRandomAvatar(String myUid) {
        ApiRequests.getRandomQunAvatar(myUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("getGroupDefaultRandomAvatarApi >>> responseData = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_QUN_RANDOM_AVATAR_API, resultCode, message, responseObject);
            }
        });
    }

    /**
     * Approves a join application by msgId and posts only the result code and message.
     */
    public static void agreeApplyJoinQun(String uid,
                                         String msgId) {
        ApiRequests.agreeApplyJoinQun(uid, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("agreeApplyJoinQunApi message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);

                WbEvent.postCodeText(WbEvent.ActionType.WB_AGREE_APPLY_JOIN_QUN_API, resultCode, message);
            }
        });
    }

    /**
     * Removes a member on the server. On 200 it deletes the removed uid's local relation row and
     * saves the returned group row, then posts code and message for any result.
     */
    public static void kickGroupUser(String uid,
                                     final String optUid,
                                     String groupId) {
        ApiRequests.kickQunUser(uid, optUid, groupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("groupkickUserApi message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    // The uid to remove locally is taken from the reply, not from optUid.
                    String invitedUid = JsonUtil.getString(data, "uid");
                    JSONObject groupObj = JsonUtil.getJsonObject(data, "");
                    GroupListDef groupDef = GroupListDef.parseObject(groupObj);

                    // If the group object does not parse, no local change is made but the event is
                    // still posted.
                    if (groupDef != null) {
                        GroupUserListDefRelational.deleteDef(invitedUid, groupDef.getGroupId()); //删除群用户关系
                        // Saves the group object returned by the reply.
                        GroupListDef.saveSafely(groupDef);
                    }
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_KICK_GROUP_USER, resultCode, message);
            }
        });
    }

    /**
     * Handles a pushed "accepted invitation". If the accepting user is not the local user, the
     * group is saved and its member list synced. In every parsed case a notification item is
     * stored, then the handler notifies when online or counts offline unread.
     */
    public static void notifyAgreeInviteAddToQun(JSONObject data, boolean isOffline) {
        Timber.i("notifyAgreeInviteAddToQun object = %s, offline = %s", data, isOffline);

        if (data == null) {
            return;
        }

        String msgId = JsonUtil.getString(data, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            // A missing msg_id gets a random UUID.
            msgId = UUID.randomUUID().toString();
        }

        JSONObject userObj = JsonUtil.getJsonObject(data, "qun_user_info");
        JSONObject groupObj = JsonUtil.getJsonObject(data, "");
        long time = JsonUtil.getLong(data, "time");

        // The display name prefers the user's group remark from qun_user_info.
        String nameForHandle = JsonUtil.getString(userObj, "qun_remark");

        GroupListDef groupDef = GroupListDef.parseObject(groupObj);
        UserInfoDef userDef = UserInfoDef.parseBaseObject(userObj);

        // Both the group and the user object must parse, or only a log line is written.
        if (groupDef != null && userDef != null) {

            String selfUid = SyncManager.getUid();
            // When someone else joined, the group row is saved and the member list is synced
            // through ApiManager. The local user's own acceptance does not save the group here.
            if (!TextUtils.equals(userDef.getUid(), selfUid)) {

                //插入群
                GroupListDef.saveSafely(groupDef);

                //同步群成员关系数据到本地
                ApiManager.syncGroupUserList(groupDef.getGroupId());
            }

            // An empty remark falls back to the user's nickname.
            if (TextUtils.isEmpty(nameForHandle)) {
                nameForHandle = userDef.getNickname();
            }

            String describe;
            // The wording differs for another member joining and for the local user's own
            // acceptance.
            if (!TextUtils.equals(userDef.getUid(), selfUid)) {
                describe = "[" + nameForHandle + "]" + "已同意加入群" + groupDef.getGroupName();
            } else {
                describe = "您已同意加入群[" + groupDef.getGroupName() + "]";
            }

            //插入通知项
            ContentValues values = new ContentValues();
            values.put("notifyId", groupDef.getGroupId());
            values.put("msgId", msgId);
            values.put("notifyTitle", groupDef.getGroupName());
            values.put("nofityTime", time);
            // validation false marks this as a plain notice.
            values.put("validation", false);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("describe", describe);
            values.put("avatarThumbnailUrl", groupDef.getAvatarUrl());
            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

            if (!isOffline) {

                // Only another member's acceptance raises a system notification.
                if (!TextUtils.equals(userDef.getUid(), selfUid)) {
                    String content = "" + groupDef.getGroupName();
                    // This notification uses the nickname, not the remark chosen above.
                    ContentValues cValues = NotificationHelper.buildContentValues(
                            6,
                            "",
                            "",
                            "",
                            userDef.getNickname(),
                            content,
                            time
                    );
                    NotificationHelper.getInstance().notifyAll(cValues);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
                // The notification view refresh here uses postAction without a code, unlike most
                // handlers.
                WbEvent.postAction(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW);
            } else {
                // Offline acceptances only increase the offline unread count.
                SyncManager.addOfflineUnreadCount("notifyAgreeInviteAddToQun", isOffline);
            }

        } else {
            Timber.i("notifyAgreeInviteAddToQun >>> return");
        }

    }

    /**
     * Fetches the list of default group avatars and posts it as ContentValues, each with
     * file_name, o_url and b_url. The list is empty for non-200 codes or an empty array, and the
     * event is posted in every case.
     */
    public static void getGroupDefaultAvatarsUrl(String myUid) {
        ApiRequests.getGroupDefaultAvatars(myUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("getGroupDefaultAvatarsUrlApi >>> responseData = %s", responseObject);


                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);

                // Created before the code check so failures still post an empty, non-null list.
                List<ContentValues> avatars = new ArrayList<>();
                if (HTTP_RESULT_OK == resultCode) {
                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    JSONArray array = JsonUtil.getJsonArray(data, "avatars");
                    if (array != null && array.length() > 0) {
                        // Items keep the server's order; each array element becomes one
                        // ContentValues entry.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = JsonUtil.getJsonObject(array, i);
                            String fileName = JsonUtil.getString(item, "file_name");
                            String oUrl = JsonUtil.getString(item, "o_url");
                            String bUrl = JsonUtil.getString(item, "b_url");

                            ContentValues values = new ContentValues();
                            values.put("file_name", fileName);
                            values.put("o_url", oUrl);
                            values.put("b_url", bUrl);

                            // Values are added as read, including empty ones.
                            avatars.add(values);
                        }
                    }
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_QUN_DEFAULT_AVATARS_API, resultCode, message, avatars);
            }
        });
    }

    /**
     * Rejects a join application by msgId and posts only the result code and message.
     */
    public static void refuseApplyJoinQun(String uid,
                                           String msgId) {
        ApiRequests.refuseApplyJoinQun(uid, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("refuseApplyJoinQunApi message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);

                WbEvent.postCodeText(WbEvent.ActionType.WB_REFUSE_APPLY_JOIN_QUN_API, resultCode, message);
            }
        });
    }

    /**
     * Renames a group. On 200 the local group name is updated from the reply, then code and
     * message are posted for any result.
     */
    public static void renameGroup(String uid, String qid, String newName) {
        ApiRequests.renameQun(uid, qid, newName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("renameGroupApi message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {

                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    // The name is trimmed before it is stored locally.
                    String qname = JsonUtil.getString(data, "").trim();
                    // This local qid shadows the parameter, so the local row updated is the one
                    // named in the reply.
                    String qid = JsonUtil.getString(data, "").trim();

                    GroupListDef.updateGroupName(qid, qname);
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_RENAME_GROUP, resultCode, message);
            }
        });
    }

    /**
     * Handles a pushed "refused invitation" by storing a notification item, marked unread when the
     * refuser is the local user. It then notifies when online or counts offline unread. Group name
     * and avatar come from the local group row when present.
     */
    public static void notifyRefuseInviteAddToQun(JSONObject data, boolean isOffline) {
        Timber.i("notifyRefuseInviteAddToQun object = %s, offline = %s", data, isOffline);

        if (data == null) {
            return;
        }

        String msgId = JsonUtil.getString(data, "msg_id");
        // A missing msg_id gets a random UUID.
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }

        JSONObject userObj = JsonUtil.getJsonObject(data, "userinfo");
        long time = JsonUtil.getLong(data, "time");
        String groupId = JsonUtil.getString(data, "");
        String reason = JsonUtil.getString(data, "refuse_cause");
        // An empty reason or the literal "{}" is left unchanged by this step.
        if (!TextUtils.isEmpty(reason) && !TextUtils.equals(reason, "{}")) {
            reason = "" + reason;
        }

        UserInfoDef userDef = UserInfoDef.parseBaseObject(userObj);

        // Needs a parsed user and a non-empty group id. The group row itself is optional, and name
        // and avatar stay empty without it.
        if (userDef != null && !TextUtils.isEmpty(groupId)) {

            String groupName = "";
            String avatarUrl = "";
            GroupListDef groupDef = GroupListDef.getDbGroupDef(groupId);
            if (groupDef != null) {
                groupName = groupDef.getGroupName();
                avatarUrl = groupDef.getAvatarUrl();
            }

            //插入通知项
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("notifyId", groupId);
            values.put("notifyTitle", groupName);
            values.put("nofityTime", time);
            values.put("validation", false);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("avatarThumbnailUrl", avatarUrl);

            // The description names the refusing member, or addresses the local user when they
            // refused themselves.
            if (!TextUtils.equals(userDef.getUid(), SyncManager.getUid())) {
                values.put("describe", "[" + userDef.getNickname() + "]" + "已拒绝加入群[" + groupName + reason);
            } else {
                values.put("describe", "您已拒绝加入群[" + groupName + reason);
                // Only the local user's own refusal sets unRead to 1 on the item.
                values.put("unRead", 1);
            }
            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

            if (!isOffline) {

                // Only another member's refusal raises a system notification.
                if (!TextUtils.equals(userDef.getUid(), SyncManager.getUid())) {
                    String content = "" + groupName + "]";
                    ContentValues cValues = NotificationHelper.buildContentValues(
                            6,
                            "",
                            "",
                            "",
                            userDef.getNickname(),
                            content,
                            time
                    );
                    NotificationHelper.getInstance().notifyAll(cValues);
                }

                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
                // The notification view refresh uses postAction without a code.
                WbEvent.postAction(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW);

            } else {
                // Offline refusals only increase the offline unread count.
                SyncManager.addOfflineUnreadCount("notifyRefuseInviteAddToQun", isOffline);
            }

        } else {
            Timber.i("notifyRefuseInviteAddToQun >>> return");
        }

    }

    /**
     * Reads whether the group QR code is on. On 200 the raw qr_code_open_close integer is posted
     * as the payload; other codes post code and message only.
     */
    public static void getQunQrCodeOpenClose(String uid, String qid) {
        ApiRequests.getQunQRCodeOpenClose(uid, qid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("getQunQRCodeOpenClose message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    int code = JsonUtil.getInt(data, "qr_code_open_close");
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_QUN_QRCODE_OPEN, resultCode, message, code);
                    return;
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_GET_QUN_QRCODE_OPEN, resultCode, message);
            }
        });
    }

    /**
     * Asks the server to delete one group message. It only reports the result, with the raw
     * response as payload on 200, and deletes nothing locally.
     */
    public static void clearGroupOneMsg(String createUid, String groupId, String msgId) {
        ApiRequests.deleteQunMsgOne(createUid, groupId, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("clearGroupOneMsg >>> message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CLEAR_GROUP_ONE_MSG_API, resultCode, message, responseObject);
                    return;
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_CLEAR_GROUP_ONE_MSG_API, resultCode, message);
            }
        });
    }

    /**
     * Handles a pushed member removal. It deletes the group's local data when the local user was
     * removed, or only the removed member's relation row otherwise. When the operator is not the
     * local user it stores a notification item, and it always posts a group list sync and the
     * removal details.
     */
    public static void notifyKickUserFromQun(JSONObject data, boolean isOffline) {
        Timber.i("notifyKickUserFromQun object = %s, offline = %s", data, isOffline);

        if (data == null) {
            return;
        }

        String msgId = JsonUtil.getString(data, "msg_id");
        if (TextUtils.isEmpty(msgId)) {
            // A missing msg_id gets a random UUID.
            msgId = UUID.randomUUID().toString();
        }

        String myUid = JsonUtil.getString(data, "my_uid");
        // invitedUid is the removed member (opt_uid) and myUid the operator (my_uid) from the
        // payload.
        String invitedUid = JsonUtil.getString(data, "opt_uid");
        String groupId = JsonUtil.getString(data, "");
        long time = JsonUtil.getLong(data, "time");
        // A zero time falls back to the current clock.
        if (0L == time) {
            time = System.currentTimeMillis();
        }

        // Without a group id or removed uid, nothing is changed and no event is posted.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(invitedUid)) {
            Timber.i("notifyKickUserFromQun >>> return");
            return;
        }

        String groupName = "";
        String groupAvatar = "";
        // kickerName holds the group remark of invitedUid. It is read before the relation row is
        // deleted below, which would otherwise force the display-name fallback.
        String kickerName = GroupManager.getGroupRemark(invitedUid, groupId);
        GroupListDef def = GroupListDef.getDbGroupDef(groupId);
        if (def != null) {
            groupName = def.getGroupName();
            groupAvatar = def.getAvatarUrl();
        }

        //删除
        if (TextUtils.equals(invitedUid, SyncManager.getUid())) {    //自己被踢出群，才删除信息
            // When the local user was removed, the group row, member relations, history and
            // session entry are all deleted.
            GroupListDef.deleteById(groupId);
            GroupUserListDefRelational.deleteDefs(groupId);
            GroupChatHistoryListDef.deleteAll(groupId);
            SessionListUtils.deleteSessionItem(groupId, SessionListDef1.SessionType.SESSION_GROUP);

            // The session view refreshes here only when online and the operator is someone other
            // than the local user.
            if (!isOffline && !TextUtils.equals(myUid, SyncManager.getUid())) {
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
            }

        } else {       //被踢用户为其他人时，只删除群好友关系数据
            // When another member was removed, only that member's relation row is deleted.
            GroupUserListDefRelational.deleteDef(invitedUid, groupId);
        }

        //添加通知项
        if (!TextUtils.equals(myUid, SyncManager.getUid())) {
            String describe = "";

            // Wording differs for the local user being removed and for another member being
            // removed.
            if (TextUtils.equals(invitedUid, SyncManager.getUid())) {
                describe =  "" + groupName + "]";
            } else {
                describe = "[" + kickerName + "" + groupName + "]";
            }

            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("notifyId", groupId);
            values.put("notifyTitle", groupName);
            values.put("nofityTime", time);
            values.put("validation", false);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("describe", describe);
            values.put("avatarThumbnailUrl", groupAvatar);
            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

            // Called with the isOffline flag on both online and offline paths, so the handling of
            // false is left to SyncManager.
            SyncManager.addOfflineUnreadCount("notifyKickUserFromQun", isOffline);
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);

            // Online removals also refresh the session and notification views.
            if (!isOffline) {
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, HTTP_RESULT_OK);
            }
        }

        // The payload carries the removed uid and the group id for listeners of
        // WB_KICK_GROUP_USER_NOTIFY.
        ContentValues cv = new ContentValues();
        cv.put("uid", invitedUid);
        cv.put("groupId", groupId);
        // Posted for every payload that passed the id check, whoever the operator was.
        WbEvent.postCode(WbEvent.ActionType.WB_SYNC_GROUP_LIST, HTTP_RESULT_OK);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_KICK_GROUP_USER_NOTIFY, HTTP_RESULT_OK, cv);
    }

    /**
     * Reads whether QR-code joining needs validation. On 200 it posts a boolean where any non-zero
     * value means open.
     */
    public static void getQunQrCodeOpenCloseStatus(String uid, String qid) {
        ApiRequests.getScanQunQRCodeJoinQunValidateOpenClose(uid, qid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("getScanQunQRCodeJoinQunValidateOpenCloseApi message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    boolean isOpen = JsonUtil.getInt(data, "scan_qun_qr_code_join_qun_validate_open_close") != 0;
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, resultCode, message, isOpen);
                    return;
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API, resultCode, message);
            }
        });
    }

    /**
     * Handles a pushed group disband. It deletes all local data for the group and its session,
     * stores a notification item when the disbander is not the local user, then notifies when
     * online or counts offline unread, and always requests a group list sync. A group with no
     * local row is ignored entirely.
     */
    public static void notifyDisbandQun(final JSONObject data, final boolean offlineMsg) {
        Timber.i("notifyDisbandQun object = %s, offline = %s", data, offlineMsg);

        if (data == null) {
            return;
        }

        String myUid = JsonUtil.getString(data, "my_uid");
        String groupId = JsonUtil.getString(data, "");
        // Time is taken as sent, with no fallback for zero.
        long time = JsonUtil.getLong(data, "time");

        String msgId = JsonUtil.getString(data, "msg_id");
        // A missing msg_id gets a random UUID.
        if (TextUtils.isEmpty(msgId)) {
            msgId = UUID.randomUUID().toString();
        }

        String groupName = "";
        GroupListDef def = GroupListDef.getDbGroupDef(groupId);
        // Returns before any deletion or event when the group is not stored locally.
        if (def == null || TextUtils.isEmpty(def.getGroupId())) {
            return;
        }
        // The name is captured before the row is deleted, because it is still needed for the
        // notification.
        groupName = def.getGroupName();

        //删除本地相关数据
        GroupListDef.deleteById(groupId);
        // Member relations and history are removed along with the group row.
        GroupUserListDefRelational.deleteDefs(groupId);
        GroupChatHistoryListDef.deleteAll(groupId);

        //删除相关会话
        SessionListUtils.deleteSessionItem(groupId, SessionListDef1.SessionType.SESSION_GROUP);

        //缓存通知到本地供通知页面显示
        if (!TextUtils.equals(myUid, SyncManager.getUid())) {
            // This item puts the group id under "callingId", where the other handlers in this
            // class use "notifyId".
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("callingId", groupId);
            values.put("notifyTitle", groupName);
            values.put("nofityTime", time);
            values.put("validation", false);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_GROUP.ordinal());
            values.put("describe", "" + groupName + "");
            values.put("avatarThumbnailUrl", def.getAvatarUrl());
            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));

            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);
        }

        // Online disbands raise a system notification, unless the local user disbanded the group,
        // and post delete and refresh events.
        if (!offlineMsg) {

            if (!TextUtils.equals(myUid, SyncManager.getUid())) {
                ContentValues values = NotificationHelper.buildContentValues(
                        6,
                        "",
                        "",
                        "",
                        groupName,
                        "",
                        time
                );
                NotificationHelper.getInstance().notifyAll(values);
            }

            // Listeners get the disbanded group's id as the payload.
            WbEvent.postCodePayload(WbEvent.ActionType.WB_DELETE_GROUP_NOTIFY, HTTP_RESULT_OK, groupId);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, HTTP_RESULT_OK);
        } else {
            // Offline disbands only increase the offline unread count.
            SyncManager.addOfflineUnreadCount("notifyDisbandQun", offlineMsg);
        }

        // Posted on both online and offline paths.
        WbEvent.postCode(WbEvent.ActionType.WB_SYNC_GROUP_LIST, HTTP_RESULT_OK);
    }

    /**
     * Deletes a group on the server. On 200 with a parseable group it removes the group's local
     * rows and session and posts the group id. A 200 whose data does not parse to a group with an
     * id posts no event.
     */
    public static void deleteGroup(String uid, String qid) {
        ApiRequests.deleteQun(uid, qid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("deleteGroupApi responseData = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {

                    JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                    GroupListDef def = GroupListDef.parseObject(obj);
                    // The id to delete locally comes from the reply's group object.
                    if (def != null && !TextUtils.isEmpty(def.getGroupId())) {
                        //删除本地相关数据
                        GroupListDef.deleteById(def.getGroupId());
                        GroupUserListDefRelational.deleteDefs(def.getGroupId());
                        GroupChatHistoryListDef.deleteAll(def.getGroupId());

                        //删除相关会话
                        SessionListUtils.deleteSessionItem(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);
                        // Success payload is the deleted group's id.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_DELETE_GROUP, resultCode, message, def.getGroupId());
                        return;
                    }
                } else {
                    // Non-200 codes post code and message only.
                    WbEvent.postCodeText(WbEvent.ActionType.WB_DELETE_GROUP, resultCode, message);
                }
            }
        });
    }

    /**
     * Fetches group details and, on 200 with a parsed id, saves them locally. Code and message are
     * posted for any result, without the group as payload.
     */
    public static void getQunInfo(String uid, String qid) {
        ApiRequests.getQunInfo(uid, qid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("getQunInfoApi responseData = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {

                    JSONObject obj = JsonUtil.getJsonObject(responseObject, DATA);
                    GroupListDef def = GroupListDef.parseObject(obj);
                    if (def != null && !TextUtils.isEmpty(def.getGroupId())) {

                        // saveSafely stores the server's copy of the group row.
                        GroupListDef.saveSafely(def);
                    }
                }
                WbEvent.postCodeText(WbEvent.ActionType.WB_GET_QUN_INFO_API, resultCode, message);
            }
        });
    }

    /**
     * Leaves a group. On 200 with a parseable group it wipes that group's local data and session
     * and posts its id. A 200 without a parseable group posts no event.
     */
    public static void quitGroup(String uid, String qid) {
        // uid is passed for both user arguments of the request.
        ApiRequests.quitQun(uid, uid, qid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                // The log tag reads getQunInfoApi although this handles the quit reply.
                Timber.i("getQunInfoApi responseData = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {

                    JSONObject data = JsonUtil.getJsonObject(responseObject, DATA);
                    JSONObject obj = JsonUtil.getJsonObject(data, "");
                    GroupListDef def = GroupListDef.parseObject(obj);
                    // The id to delete locally comes from the reply's group object.
                    if (def != null && !TextUtils.isEmpty(def.getGroupId())) {
                        //删除本地相关数据
                        GroupListDef.deleteById(def.getGroupId());
                        GroupUserListDefRelational.deleteDefs(def.getGroupId());
                        GroupChatHistoryListDef.deleteAll(def.getGroupId());

                        //删除相关会话
                        SessionListUtils.deleteSessionItem(def.getGroupId(), SessionListDef1.SessionType.SESSION_GROUP);

                        // Success payload is the id of the group that was left.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_QUIT_GROUP, resultCode, message, def.getGroupId());
                        return;
                    }
                } else {
                    // Non-200 codes post code and message only.
                    WbEvent.postCodeText(WbEvent.ActionType.WB_QUIT_GROUP, resultCode, message);
                }
            }
        });
    }

    /**
     * Asks the server to delete all messages of a group. It only reports the result, with the raw
     * response as payload on 200, and leaves local history unchanged; notifyDeleteQunAllMsg
     * handles local deletion on push.
     */
    public static void clearGroupAllMsg(String createUid, String groupId) {
        ApiRequests.deleteQunMsgAll(createUid, groupId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {
                Timber.i("clearGroupALLMsg >>> message = %s", responseObject);

                int resultCode = JsonUtil.getInt(responseObject, CODE);
                String message = JsonUtil.getString(responseObject, MESSAGE);
                if (HTTP_RESULT_OK == resultCode) {
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_CLEAR_GROUP_ALL_MSG_API, resultCode, message, responseObject);
                    return;
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_CLEAR_GROUP_ALL_MSG_API, resultCode, message);
            }
        });
    }
}
