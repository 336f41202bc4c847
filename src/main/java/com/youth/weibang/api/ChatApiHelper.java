/*
 * Wraps the server requests for one-to-one chat, friend requests, categories and user profile
 * changes, writes what comes back into the local tables, and reports each outcome by posting a
 * WbEvent with an action type, a code, a message and sometimes a payload. The message-sending
 * methods share one order of steps. They save a local record under a random GUID and a time from
 * getNextMsgTime, then post it at once with code 200. They send the request, and in the reply, on
 * a pool thread, they either replace that record with the server's copy or mark it failed by GUID
 * and post again. The remaining methods are synchronous lookups over the local user, friend, org,
 * group and chat-history tables, plus handlers that turn incoming notify JSON into table updates
 * or events.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Has no fields and only static methods, so one call shares state with another only through the
 * local database tables and the events it posts.
 */
public class ChatApiHelper {

    /**
     * 读取单聊类型的快捷入口历史列表
     *
     * @param countPerPage 需要的数量
     */
    public static List<ShortcutHistoryDef> loadShortcutHistory(int countPerPage) {

        // A new list is returned even when the table has nothing, so callers get an empty list
        // rather than null.
        List<ShortcutHistoryDef> resultDefs = new ArrayList<>();

        // Reads only rows of the one-to-one shortcut type, passing that enum's ordinal and 0 to
        // the table query.
        List<ShortcutHistoryDef> dbDefs = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.O2O.ordinal(), 0);

        if (dbDefs != null && dbDefs.size() > 0) {
            for (int i = 0; i < dbDefs.size(); i++) {

                resultDefs.add(dbDefs.get(i));

                // The cap is checked after each add. With 10 stored rows and countPerPage 3, the
                // first 3 rows in query order are returned. A countPerPage of 0 or below never
                // equals the size after an add, so every row is copied.
                if (resultDefs.size() == countPerPage) {
                    break;
                }
            }
        }

        return resultDefs;
    }

    /**
     * 通过uid更新org相关属性, 用户不在任何机构中时清除机构和志愿者标记
     */
    public static void refreshOrgPropertyByUid(String uid) {
        // Counts the org memberships recorded locally for this uid, which decides whether the org
        // flags are kept.
        int orgCount = OrgUserListDefRelational.getOrgCount(uid);
        Timber.i("updateDbUserInfoByOrgProperty >>> orgListCount = %s", orgCount);
        // Only a count of zero or less changes anything. A positive count leaves isOrg and
        // isVolunteer as they are and does not set them.
        if (orgCount <= 0) {
            // The uid is pasted into a quoted SQL literal with each single quote doubled, so o'k
            // becomes 'o''k'. String.valueOf turns a null uid into the text null instead of
            // throwing.
            UserInfoDef.update("UPDATE user_info_list SET isOrg = 0, isVolunteer = 0 WHERE uid = '" + String.valueOf(uid).replace("'", "''") + "'");
        }
    }

    /**
     * 生成我的二维码
     */
    public static void setMyQrCode(String uid, long timeStamp) {
        // Asks the server to generate the QR code. The callback runs when the reply arrives, so
        // this method returns before any result is known.
        ApiRequests.genMyQrCode(uid, timeStamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("setMyQRCodeApi >>> message = %s", responseData);

                // Every callback in this class treats code 200 as success and passes any other
                // code through to its event unchanged.
                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                JSONObject data = null;
                // The data object is read only on success, so listeners get a null payload for any
                // other code.
                if (200 == code) {
                    data = JsonUtil.getJsonObject(responseData, "data");
                }

                // The event is posted for success and failure alike, with the server code as sent.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_MY_QR_CODE_API, code, msg, data);
            }
        });
    }

    /**
     * 更新用户扩展资料部分属性
     */
    public static void modifyUserAdditionalAttr(final String uid, final ContentValues cv) {
        // The same ContentValues is sent to the server and later written locally, so both sides
        // get identical columns.
        ApiRequests.modifyUserAdditionalAttr(uid, cv, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("modifyUserAdditionalAttrApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                // The local row is changed only after the server accepts. On any other code the
                // local additional data stays as it was.
                if (200 == code) {
                    UserAdditionalDef.update(uid, cv);
                }
                // Posted whatever the code, with no payload, so listeners must read the local row
                // to see the new values.
                WbEvent.postCodeText(WbEvent.ActionType.WB_MODIFY_USER_ADDITIONAL_ATTR_API, code, msg);
            }
        });
    }

    /**
     * 用户上传默认头像
     *
     * @param uid       uid
     * @param avatarUrl 头像地址
     */
    public static void uploadDefaultAvatar(String uid, String avatarUrl) {

        ApiRequests.uploadDefaultUserAvatar(uid, avatarUrl, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadDefaultUserAvatar >>>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                // On success the server returns the updated user fields, and the local row is
                // rewritten from that reply rather than from the arguments.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    // Builds the update statement from the fields in the reply, and the target uid
                    // is taken from the reply's uid field instead of the uid argument.
                    String updateSQL = UserInfoDef.getUpdateSQL(data);

                    UserInfoDef.update(JsonUtil.getString(data, "uid"), updateSQL);
                }

                // Uses the same action type as updateUserAvatar, so a listener cannot tell from
                // the action alone which of the two calls finished.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_USER_AVATAR_UPDATE, code, msg);
            }
        });
    }

    /**
     * 通过页数获取1对1消息列表
     *
     * @param uid           用户ID
     * @param contactUid    对话方UID
     * @param msgPageIndex  消息页数
     * @param msgPageSize   每页的消息数
     */
    public static void getPersonMsgListByPage(final String uid, final String contactUid, final int msgPageIndex, final int msgPageSize) {

        // Asks the server for one page of the conversation with contactUid. The reply is compared
        // with the matching local page before anything is written.
        ApiRequests.getO2oMsgList(uid, contactUid, msgPageIndex, msgPageSize, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getPersionMsgListByPageApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");

                    // page_size and page_index come back from the server and are used below in
                    // place of the requested values when the local page is read.
                    int pageSize = JsonUtil.getInt(data, "page_size");
                    int pageIndex = JsonUtil.getInt(data, "page_index");
                    int msgCount = JsonUtil.getInt(data, "msg_count");
                    long beginTime = JsonUtil.getLong(data, "begin_time");
                    long endTime = JsonUtil.getLong(data, "end_time");


                    // 保存页数信息
                    if (pageIndex == 0) {
                        // Page metadata (total count and the time range begin_time to end_time) is
                        // saved only when the reply is for page 0. Later pages leave it untouched.
                        MsgPageInfoDef.saveSafelyByWhere(
                                MsgPageInfoDef.newInstance(contactUid, MsgPageInfoDef.PageType.O2O.ordinal(), msgCount, beginTime, endTime));
                    }


                    // 读取消息列表, 并检查是否有变化

                    JSONArray msgListArray = JsonUtil.getJsonArray(data, "msg_list");
                    // Parses msg_list into history records. This list is what gets saved if the
                    // local page turns out to differ.
                    List<PersonChatHistoryListDef> updateDefs = PersonChatHistoryListDef.parseArray(msgListArray);

                    // An empty or unparsable list posts code 3 and returns. That skips the final
                    // post with the server code, and no local rows are deleted or saved.
                    if (updateDefs == null || updateDefs.size() <= 0) {
                        WbEvent.postCode(WbEvent.ActionType.WB_GET_PERSON_HISTORY_MSG, 3);
                        return;
                    }

                    // Starts as true, so when nothing is stored locally for this page the server's
                    // messages are always saved.
                    boolean isHasChanged = true;
                    // The local page starts at pageIndex * pageSize. For pageIndex 2 and pageSize
                    // 20 it reads up to 20 stored messages starting at offset 40.
                    List<PersonChatHistoryListDef> dbDefs = PersonChatHistoryListDef.getHistoryDefsByPage(uid, contactUid, pageIndex * pageSize, pageSize);

                    if (dbDefs != null && dbDefs.size() > 0) {

                        // 获取数据库中的信息
                        long dbFirstTime = dbDefs.get(dbDefs.size() - 1).getMsgTime();
                        // The last local element's time is compared with begin_time and the first
                        // element's time with end_time, so the order the query returns decides
                        // which ends are matched.
                        long dbEndTime = dbDefs.get(0).getMsgTime();
                        int dbCount = dbDefs.size();

                        Timber.i("getPersionMsgListByPageApi >>> dbFirstTime = %s, dbEndTime = %s, dbMsgCount = %s", dbFirstTime, dbEndTime, dbCount);

                        // The page counts as unchanged only when all three match. For example,
                        // begin 100, end 200 and count 20 locally and on the server means nothing
                        // is rewritten, while any single difference rewrites the page.
                        isHasChanged = !(beginTime == dbFirstTime && endTime == dbEndTime && msgCount == dbCount);

                    }

                    if (isHasChanged) {
                        // The old local page is deleted before the server copy is saved, so the
                        // page is replaced as a whole instead of being merged row by row.
                        PersonChatHistoryListDef.deleteDefs(dbDefs);
                        PersonChatHistoryListDef.saveDefs(updateDefs);
                    }

                }


                // Reached on every non-200 code and on success with a non-empty list, with the
                // server code passed through.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_PERSON_HISTORY_MSG, code);
            }
        });
    }

    /**
     * 上传我的当前位置
     *
     * @param uid      用户ID
     * @param notifyInfo 上传位置通知的内容(JSON)
     * @param location 位置信息
     */
    public static void uploadUserPos(String uid, String notifyInfo, PosMsgDef location) {

        // The reply is only logged. No event is posted and no local table is changed, so callers
        // learn nothing about the outcome.
        ApiRequests.uploadUserPos(uid, notifyInfo, location, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("uploadUserPosByNotifyUploadPosApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");
            }
        });
    }

    public static void sendPos(final String uid, final String toUid, PosMsgDef location, String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        // The random GUID is what later lets the reply find and replace this exact local record.
        final String msgGuid = UUID.randomUUID().toString();
        // getNextMsgTime makes the new record sort after the last stored message of this
        // conversation, even when the clock has not moved on.
        final PersonChatHistoryListDef def = PersonChatHistoryListDef.newPosInstance(uid, toUid, msgGuid, getNextMsgTime(toUid), enterId, enterName, enterType);
        // The record is stored before the request goes out, so the message already appears locally
        // while the send is pending.
        PersonChatHistoryListDef.save(def);

        // 缓存本地位置信息
        PosMsgDef.save(location, msgGuid);

        // The local record is posted with code 200 before the server answers. The same action is
        // posted a second time with the real result, so listeners see two events per send.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_POS_BY_UID, 200, def);

        // The location itself travels in the request. The local record only refers to it through
        // the GUID used to cache the location above.
        ApiRequests.sendO2oPos(uid, toUid, location, msgGuid, enterId, enterName, enterType, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                // All reply handling, including the table writes, runs on a pool thread instead of
                // the thread that delivered the callback.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        PersonChatHistoryListDef sendDef = null;

                        if (200 == code) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            // Parses the server's copy of the sent message, which becomes the
                            // payload of the success event.
                            sendDef = PersonChatHistoryListDef.parseObject(data);
                            sendDef.setMsgSendSucceed(true);
                            sendDef.setMsgReaded(true);

                            // Stores the server copy under the GUID of the local record created
                            // above, so it takes the place of that record.
                            PersonChatHistoryListDef.saveByGuid(sendDef, def.getMsgGuid());

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            // The reply's last_msg_page_info is stored as one-to-one page info for
                            // this contact, keeping the page metadata current after the new
                            // message.
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(toUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            // Makes sure the conversation with toUid appears in the session list
                            // after a successful send.
                            SessionListUtils.appendSessionItemWithoutExtra(toUid, SessionListDef1.SessionType.SESSION_PERSON);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_POS_BY_UID, code, msg, sendDef);

                        } else {
                            // On failure the event carries the original local record, which has no
                            // server-assigned fields.
                            sendDef = def;
                            // Marks the stored record failed by GUID, passing the position message
                            // type code and 0. The flag is also cleared on the in-memory object so
                            // the posted payload matches.
                            PersonChatHistoryListDef.updateByGuid(def.getMsgGuid(), MessageHub.MessageType.MSG_SEND_O2O_POS.getCode(), 0);
                            def.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_POS_BY_UID, code, msg, sendDef);
                        }
                    }
                });
            }
        });
    }

    /**
     * 密码加密修改
     */
    public static void modifyPasswordEncrypt(final String uid, String oldPssInput, String newPassInput) {


        // 原密码
        String oldPss = "";

        // 新密码
        String newPass = "";

        try {
            // The old password goes through EncodeUtils.encode, while the new one is RC4-processed
            // by CryptoUtil and then Base64-encoded from its bytes. The two values are prepared in
            // different ways.
            oldPss = EncodeUtils.encode(oldPssInput);
            newPass = Base64.encodeToString(CryptoUtil.rc4Crypt("", newPassInput).getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            // If either encoding throws, the method returns without sending a request or posting
            // an event, so listeners receive nothing.
            ThrowableExtension.printStackTrace(e);
            return;
        }

        // The same uid is passed for both user arguments of the request.
        ApiRequests.modifyPasswordSafe(uid, uid, oldPss, newPass, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("modifyPasswordEncryptApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                // Posted on every reply with the server code and message only. No local table is
                // touched.
                WbEvent.postCodeText(WbEvent.ActionType.WB_USER_MODIFY_PASSWORD, code, msg);
            }
        });
    }

    /**
     * 发送通用的分享
     *
     * @param msgClientTag   消息客户端标记
     * @param myUid          我的UID
     * @param contactUid     对话方ID
     * @param messageListDef 分享的卡片
     */
    public static void sendO2OStandardShare(final String msgClientTag, String myUid, final String contactUid, final SchemeCardDef messageListDef, String enterId, String enterName, final int enterType) {

        // Unlike the text, picture and file senders, nothing is saved or posted before the reply,
        // so the message appears locally only after a successful send.
        ApiRequests.sendO2oStandardShare(msgClientTag, myUid,
                contactUid, messageListDef, enterId, enterName, enterType, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendO2OStandardShareApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        if (200 == code) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");

                            // Parses the server copy of the shared card message.
                            PersonChatHistoryListDef def = PersonChatHistoryListDef.parseObject(data);

                            // Saved only when parsing gave a record with a non-empty message id.
                            // Otherwise nothing is written, but page info and the session are
                            // still updated below.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
                                def.setMsgSendSucceed(true);
                                def.setMsgReaded(true);
                                PersonChatHistoryListDef.saveDef(def);
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            // Page info for this contact is stored from the reply even when the
                            // message record was not saved.
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(contactUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(contactUid, SessionListDef1.SessionType.SESSION_PERSON);
                            // The success payload is the parsed record, which can be null if the
                            // data could not be parsed.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_O2O_STANDARD_CARD_API, code, msg, def);

                        } else {
                            // Failure is reported with the code and message only, without the
                            // card.
                            WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_O2O_STANDARD_CARD_API, code, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送单聊分享消息
     * @param uid        我的UID
     * @param contactUid 接收方ID
     * @param shareMediaId 分享媒体ID
     * @param labelDef   发送失败时随事件返回的对象
     */
    public static void sendO2oShareMedia(final String uid, final String contactUid, final String shareMediaId, final SimpleUserInfoDef labelDef) {
        // The fourth request argument is passed as an empty string by this helper.
        ApiRequests.sendO2OShareMedia(uid, contactUid, shareMediaId, "", new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("sendO2oShareMediaApi >>> message = %s", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        if (200 == code) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            PersonChatHistoryListDef def = PersonChatHistoryListDef.parseObject(data);

                            // Saved through saveDef, which is not keyed to any local GUID, because
                            // no local record was created before the request.
                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
                                def.setMsgSendSucceed(true);
                                def.setMsgReaded(true);
                                PersonChatHistoryListDef.saveDef(def);
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(contactUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(contactUid, SessionListDef1.SessionType.SESSION_PERSON);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_O2O_SHARE_MEDIA_API, code, msg, def);

                        } else {
                            // On failure the payload is the caller's labelDef rather than a
                            // message record, so listeners can tell which share failed.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_O2O_SHARE_MEDIA_API, code, msg, labelDef);
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新用户头像
     *
     * @param uid     用户ID
     * @param optUid    被更新头像的用户ID
     * @param avatarImg 头像文件内容
     * @param fileName  头像文件名
     */
    public static void updateUserAvatar(String uid, String optUid, String avatarImg, String fileName) {

        // avatarImg is passed through as given, so the caller must already have put the image into
        // the form the request expects.
        ApiRequests.updateUserAvatar(uid, optUid, avatarImg, fileName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("updataUserAvatarApi >>>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(data);
                    // Skips every local write when the reply has no user or the user has no uid,
                    // but the event below is still posted.
                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())) {

                        // 本地不存在该用户,则插入新数据
                        if (!ApiManager.isUserExist(userInfoDef.getUid())) {
                            // A user not yet stored locally is inserted in full from the reply. A
                            // known user gets only the two avatar URLs updated, and the rest of
                            // the row is left alone.
                            UserInfoDef.saveSafely(userInfoDef);
                        } else {
                            UserInfoDef.updateAvatarUrl(userInfoDef.getUid(), userInfoDef.getAvatarThumbnailUrl(), userInfoDef.getAvatarUrl());
                        }

                    }
                }

                // Posted with code and message only. Listeners reread the stored user to get the
                // new avatar.
                WbEvent.postCodeText(WbEvent.ActionType.WB_USER_AVATAR_UPDATE, code, msg);
            }
        });
    }

    public static void sendFile(final String uid, final String toUid, final String localFilePath, String fileData, long fileSize, final String desc, final String descColor, String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType, final ConnectionCallback connectionCallback) {

        // Only the path is logged here. The file content is already prepared by the caller in
        // fileData.
        Timber.i("", localFilePath);

        // An empty path returns before anything is saved, posted or sent, so no event of any kind
        // reaches listeners.
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }

        // The file name sent to the server and kept in the local record is taken from the local
        // path.
        String fileName = FileUtil.getFileName(localFilePath);

        final String msgGuid = UUID.randomUUID().toString();
        long msgTime = getNextMsgTime(toUid);

        // The local record keeps the local path and size, so the pending message can be shown
        // before the upload completes.
        final PersonChatHistoryListDef sendDef = PersonChatHistoryListDef.newFileDef(uid, toUid, msgGuid, localFilePath, fileName, fileSize, desc, descColor, msgTime, enterId, enterName, enterType);

        PersonChatHistoryListDef.save(sendDef);

        // The local record is posted with code 200 before the upload. The real result follows as a
        // second event with the same action.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_FILE_BY_UID, 200, sendDef);

        // One timestamp is read once and passed twice, so both time arguments of the request are
        // equal.
        long timeStamp = System.currentTimeMillis();
        // connectionCallback is handed to the request as an extra argument, so the caller can also
        // follow the connection itself.
        ApiRequests.sendFileByUid(uid, toUid,
                fileData,
                fileName, fileSize, desc, descColor, timeStamp, timeStamp, msgGuid, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        PersonChatHistoryListDef tmpDef = null;

                        if (code == 200) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            tmpDef = PersonChatHistoryListDef.parseObject(data);

                            if (tmpDef != null && !TextUtils.isEmpty(tmpDef.getMsgId())) {
                                tmpDef.setMsgSendSucceed(true);
                                tmpDef.setMsgReaded(true);
                                // The server copy has no local path, so the path is copied from
                                // the local record. The saved row then still points at the file on
                                // this device.
                                tmpDef.setLocalFilePath(sendDef.getLocalFilePath());
                                // Saved under the GUID carried in the server copy, unlike sendPos,
                                // which uses the local record's GUID.
                                PersonChatHistoryListDef.saveByGuid(tmpDef, tmpDef.getMsgGuid());
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(sendDef.getToUId(), MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(sendDef.getToUId(), SessionListDef1.SessionType.SESSION_PERSON);

                            // Stores the pair of the uploaded file's HTTP URL and its local path
                            // in the file cache table.
                            FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(tmpDef.getHttpFileUrl(), sendDef.getLocalFilePath()));

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_FILE_BY_UID, code, msg, tmpDef);
                            // Returns here so that the shared post at the end of the method runs
                            // only for failures.
                            return;
                        } else {
                            // Marks the stored record failed by GUID with the user-file message
                            // type code and 0, and clears the flag on the in-memory record posted
                            // next.
                            PersonChatHistoryListDef.updateByGuid(sendDef.getMsgGuid(), MessageHub.MessageType.MSG_USER_FILE.getCode(), 0);
                            sendDef.setMsgSendSucceed(false);
                        }

                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_FILE_BY_UID, code, msg, sendDef);

                    }
                });
            }
        }, connectionCallback);
    }

    /**
     * 添加好友
     *
     * @param uid                    用户ID
     * @param friendUid              好友用户ID
     * @param addFriendReason        验证信息
     * @param friendRemark           好友备注
     * @param categoryId 好友分组ID
     */
    public static void addFriend(final String uid, final String friendUid, final String addFriendReason, final String friendRemark,
                                 final String categoryId) {

        // Sends a single friend request with the reason, remark and category. No local friend list
        // is changed here.
        ApiRequests.addFriendRequest(uid, friendUid, addFriendReason, friendRemark, categoryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addFriendApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                // Posted on every reply with code and message only.
                WbEvent.postCodeText(WbEvent.ActionType.WB_ADD_FRIEND, code, msg);
            }
        });
    }

    public static void sendVoice(final String uid, final String toUid, final String localFilePath, final String desc, final String descColor, final int duration, String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        Timber.i("", localFilePath);

        // An empty path returns before anything is saved, posted or sent.
        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }

        final String msgGuid = UUID.randomUUID().toString();
        long msgTime = getNextMsgTime(toUid);
        // The record also gets the file's URI form, so a path like /sdcard/a.amr is stored as
        // file:/sdcard/a.amr next to the plain path.
        final PersonChatHistoryListDef sendDef = PersonChatHistoryListDef.newVoiceDef(uid, toUid, msgGuid, localFilePath, desc, descColor, duration, msgTime, new File(localFilePath).toURI().toString(), enterId, enterName, enterType);

        PersonChatHistoryListDef.save(sendDef);

        // The local record is posted with code 200 before the file is even read, so the pending
        // voice message shows at once.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_SOUND_BY_UID, 200, sendDef);


        File voiceFile = new File(localFilePath);
        String base64Voice = "";
        int readSize = 0;
        String fileName = FileUtil.getFileName(localFilePath);
        long timeStamp = System.currentTimeMillis();

        try{
            FileInputStream fin = new FileInputStream(voiceFile);
            // The buffer is sized to the file length from File.length(), so the whole voice file
            // is held in memory before Base64 encoding.
            byte[] bytes = new byte[(int) voiceFile.length()];
            // A single read call fills the buffer. readSize is the count that call returned, and
            // it is sent as the file size.
            readSize = fin.read(bytes);
            base64Voice = Base64.encodeToString(bytes, Base64.DEFAULT);
            fin.close();
        }catch (Exception e) {
            // If opening or reading fails, the Base64 text and size keep their initial values and
            // the request below is still sent.
            ThrowableExtension.printStackTrace(e);
        }

        // duration and the byte count are sent separately, and the two timestamps are the same
        // value.
        ApiRequests.sendSoundByUid(uid, toUid, base64Voice, fileName, readSize, duration, timeStamp, timeStamp, desc, descColor, msgGuid, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        PersonChatHistoryListDef tmpDef = null;


                        if (code == 200) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            tmpDef = PersonChatHistoryListDef.parseObject(data);

                            if (tmpDef != null && !TextUtils.isEmpty(tmpDef.getMsgId())) {
                                tmpDef.setMsgSendSucceed(true);
                                tmpDef.setMsgReaded(true);
                                // The server copy gets the local voice path so the saved row can
                                // still play the file on this device.
                                tmpDef.setVMLocalPath(localFilePath);

                                PersonChatHistoryListDef.saveByGuid(tmpDef, tmpDef.getMsgGuid());
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(toUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(toUid, SessionListDef1.SessionType.SESSION_PERSON);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_SOUND_BY_UID, code, msg, tmpDef);
                        } else {
                            // Marks the stored record failed by GUID with the user-audio message
                            // type code and 0, then posts the local record.
                            PersonChatHistoryListDef.updateByGuid(sendDef.getMsgGuid(), MessageHub.MessageType.MSG_USER_AUDIO.getCode(), 0);
                            sendDef.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_SOUND_BY_UID, code, msg, sendDef);
                        }

                    }
                });
            }
        });

    }

    public static void sendPic(final String uid, final String toUid, final String localFilePath, final String desc, final String descColor, long fileSize, String fileName, String data64, String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        // data64.length() is logged before the empty-path check, so data64 is dereferenced even
        // when the method then returns early.
        Timber.i("sendO2OPicApi >>> filePath = %s, fileSize = %s, fileName = %s, data64.size = %s", localFilePath, fileSize, fileName, data64.length());

        if (TextUtils.isEmpty(localFilePath)) {
            return;
        }

        final String msgGuid = UUID.randomUUID().toString();
        long msgTime = getNextMsgTime(toUid);
        // The local record keeps only the local path and text fields. Size and name are sent to
        // the server but not stored in this record.
        final PersonChatHistoryListDef sendDef = PersonChatHistoryListDef.newPicDef(uid, toUid, msgGuid, localFilePath, desc, descColor, msgTime, enterId, enterName, enterType);

        PersonChatHistoryListDef.save(sendDef);

        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_PIC_BY_UID, 200, sendDef);

        long timeStamp = System.currentTimeMillis();
        // data64 is the caller's Base64 image content, forwarded unchanged with the given fileName
        // and fileSize.
        ApiRequests.sendPicByUid(uid, toUid, data64, fileName, fileSize, desc, descColor, timeStamp, timeStamp, msgGuid, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        PersonChatHistoryListDef tmpDef = null;


                        if (code == 200) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            tmpDef = PersonChatHistoryListDef.parseObject(data);

                            if (tmpDef != null && !TextUtils.isEmpty(tmpDef.getMsgId())) {
                                tmpDef.setMsgSendSucceed(true);
                                tmpDef.setMsgReaded(true);
                                // Copies the local picture path into the server copy so the saved
                                // row keeps pointing at the image on this device.
                                tmpDef.setPMLocalPath(localFilePath);
                                PersonChatHistoryListDef.saveByGuid(tmpDef, tmpDef.getMsgGuid());
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(toUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(toUid, SessionListDef1.SessionType.SESSION_PERSON);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_PIC_BY_UID, code, msg, tmpDef);
                        } else {
                            // Marks the stored record failed by GUID with the user-picture message
                            // type code and 0, and the in-memory record is flagged to match.
                            PersonChatHistoryListDef.updateByGuid(sendDef.getMsgGuid(), MessageHub.MessageType.MSG_USER_PICTURE.getCode(), 0);
                            sendDef.setMsgSendSucceed(false);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_PIC_BY_UID, code, msg, sendDef);
                        }

                    }
                });
            }
        });

    }

    /**
     * 发送单聊图片消息
     */
    public static void sendImg(final String uid, final String contactUid, final String imgUrl, final String enterId, final String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        final String msgGuid = UUID.randomUUID().toString();
        // Unlike sendPic, only a URL is sent, and the local record keeps that URL instead of a
        // local file.
        final PersonChatHistoryListDef sendDef = PersonChatHistoryListDef.newImgDef(uid, contactUid, msgGuid, imgUrl, getNextMsgTime(contactUid), enterId, enterName, enterType);

        PersonChatHistoryListDef.save(sendDef);
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_O2O_IMG_API, 200, sendDef);

        // msgGuid is sent with the request, and the reply uses it to find the local record.
        ApiRequests.sendO2oImg(uid, contactUid, imgUrl, enterId, enterName, enterType, msgGuid, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        PersonChatHistoryListDef tmpDef = null;


                        if (code == 200) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            tmpDef = PersonChatHistoryListDef.parseObject(data);

                            if (tmpDef != null && !TextUtils.isEmpty(tmpDef.getMsgId())) {
                                tmpDef.setMsgSendSucceed(true);
                                tmpDef.setMsgReaded(true);
                                PersonChatHistoryListDef.saveByGuid(tmpDef, tmpDef.getMsgGuid());
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(contactUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(contactUid, SessionListDef1.SessionType.SESSION_PERSON);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_O2O_IMG_API, code, msg, tmpDef);
                        } else {
                            // Marks the stored record failed by GUID with the image message type
                            // code and 0, then posts the local record.
                            PersonChatHistoryListDef.updateByGuid(sendDef.getMsgGuid(), MessageHub.MessageType.MSG_SEND_O2O_IMG.getCode(), 0);
                            sendDef.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_O2O_IMG_API, code, msg, sendDef);
                        }

                    }
                });
            }
        });
    }

    /**
     * 发送单聊标准卡片消息
     *
     * @param uid           UID
     * @param contactUid    发送对方UID
     * @param cardId        卡片ID
     * @param cardType      卡片类型
     * @param enterId       入口ID
     * @param enterName     入口名称
     * @param enterType     入口类型
     */
    public static void sendO2OCardMsg(final String uid, final String contactUid, final String cardId, final String cardType, final String enterId, final String enterName, final int enterType, final SimpleUserInfoDef messageListDef) {

        // The fifth request argument is an empty string supplied by this helper. No local record
        // exists before the reply.
        ApiRequests.sendO2oCard(uid, contactUid, cardId, cardType, "", enterId, enterName, enterType, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        if (200 == code) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            PersonChatHistoryListDef def = PersonChatHistoryListDef.parseObject(data);

                            if (def != null && !TextUtils.isEmpty(def.getMsgId())) {
                                def.setMsgSendSucceed(true);
                                def.setMsgReaded(true);
                                // Saved through saveDef only when the reply parsed to a record
                                // with a message id.
                                PersonChatHistoryListDef.saveDef(def);
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            // Page info and the session entry are updated on every success, even
                            // when the parsed record was not saved.
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(contactUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);
                            SessionListUtils.appendSessionItemWithoutExtra(contactUid, SessionListDef1.SessionType.SESSION_PERSON);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_O2O_CARD_MSG_API, code, msg, def);

                        } else {
                            // On failure the caller's messageListDef is posted as the payload
                            // instead of a message record.
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_O2O_CARD_MSG_API, code, msg, messageListDef);
                        }

                    }
                });
            }
        });
    }

    public static void sendVideo(String uid, final String contactUid, String videoPath, String desc, String descColor, String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType) {


        Timber.i("", videoPath);

        final String msgGuid = UUID.randomUUID().toString();
        // No empty-path check is made here, unlike sendFile, sendVoice and sendPic, so the record
        // is created for any path.
        final PersonChatHistoryListDef sendDef = PersonChatHistoryListDef.newVideoDef(uid, contactUid, msgGuid, videoPath, desc, descColor, getNextMsgTime(contactUid), enterId, enterName, enterType);

        PersonChatHistoryListDef.save(sendDef);

        // The local record is posted with code 200 before the request. The result follows as a
        // second event.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_UID, 200, sendDef);

        long timeStampNow = System.currentTimeMillis();
        // videoPath is passed in the content position of the request, with an empty file name and
        // a size of 0.
        ApiRequests.sendVideoByUid(uid, contactUid, videoPath, "", 0L, desc, descColor, timeStampNow, timeStampNow, msgGuid, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        PersonChatHistoryListDef tmpDef = null;


                        if (code == 200) {
                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            tmpDef = PersonChatHistoryListDef.parseObject(data);

                            if (tmpDef != null && !TextUtils.isEmpty(tmpDef.getMsgId())) {
                                tmpDef.setMsgSendSucceed(true);
                                tmpDef.setMsgReaded(true);
                                PersonChatHistoryListDef.saveByGuid(tmpDef, tmpDef.getMsgGuid());
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(contactUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(contactUid, SessionListDef1.SessionType.SESSION_PERSON);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_UID, code, msg, tmpDef);
                        } else {
                            // Marks the stored record failed by GUID with the user-video message
                            // type code and 0, and clears the flag on the posted record.
                            PersonChatHistoryListDef.updateByGuid(sendDef.getMsgGuid(), MessageHub.MessageType.MSG_USER_VIDEO.getCode(), 0);
                            sendDef.setMsgSendSucceed(false);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_VIDEO_BY_UID, code, msg, sendDef);
                        }

                    }
                });
            }
        });

    }

    /**
     * 手机联系人添加好友
     *
     * @param uid          用户ID
     * @param text         验证信息
     * @param categoryId   好友分组ID
     */
    public static void addFriendByContacts(String uid, String text, List<ContentValues> contacts, String categoryId) {
        // Sends the selected phone contacts in one request, and the reply lists which numbers came
        // back.
        ApiRequests.addFriendsByPhones(uid, text, contacts, categoryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addFriendByContactsApi message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                // Accumulates every returned phone number. The result decides which event form is
                // posted.
                StringBuffer phones = new StringBuffer();
                String smsContent = "";

                if (200 == code) {

                    JSONArray data = JsonUtil.getJsonArray(responseData, "data");

                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject phoneJson = JsonUtil.getJsonObjectAt(data, i);
                            String phone = JsonUtil.getString(phoneJson, "phone");
                            // Overwritten on each entry, so after the loop it holds the
                            // sms_content of the last entry in the array.
                            smsContent = JsonUtil.getString(phoneJson, "sms_content");
                            int isUser = JsonUtil.getInt(phoneJson, "isWeibangUser");

                            Timber.i("addFriendByContactsApi >>> i = %s, phone = %s", i, phone);

                            if (!TextUtils.isEmpty(phone)) {
                                // Each non-empty phone is followed by a semicolon, so entries A
                                // and B give A;B;.
                                phones.append(phone + ";");
                            }
                        }
                    }

                }

                // The payload form is used only when at least one phone was collected. Phones are
                // gathered only on code 200, so a failure always posts the plain code and message.
                if (!StringUtils2.isBlank(phones.toString())) {

                    ContentValues cv = new ContentValues();
                    cv.put("phones", phones.toString());
                    cv.put("smsContent", smsContent);

                    // The payload carries the joined phone string and the last sms_content under
                    // the keys phones and smsContent.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_FRIEND, code, msg, cv);
                    return;
                }

                WbEvent.postCodeText(WbEvent.ActionType.WB_ADD_FRIEND, code, msg);
            }
        });
    }



    /**
     * 更新用户信息
     *
     * @param uid     用户ID
     * @param userMap userMap
     */
    public static void updateUserInfo(String uid, HashMap<String, String> userMap) {

        // userMap holds the fields to change. The local row is rewritten from the reply, not from
        // this map.
        ApiRequests.updateUserInfo(uid, userMap, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("updateUserInfoApi >>> msg = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    String updateSQL = UserInfoDef.getUpdateSQL(data);

                    // The update is applied to the uid named in the reply data rather than to the
                    // uid argument.
                    UserInfoDef.update(JsonUtil.getString(data, "uid"), updateSQL);

                }

                // Posted on every reply with code and message only.
                WbEvent.postCodeText(WbEvent.ActionType.WB_USER_INFO_UPDATE, code, msg);
            }
        });
    }

    /**
     * Applies a pushed user-info change to the local table and then announces it.
     */
    public static void dealNotifyUserInfo(JSONObject object) {
        Timber.i("dealNotifyUserInfo object = %s", object);

        if (null == object) {
            return;
        }

        // The target uid comes from my_uid, while the update statement is built from the whole
        // object.
        String uid = JsonUtil.getString(object, "my_uid");
        String updateSQL = UserInfoDef.getUpdateSQL(object);

        UserInfoDef.update(uid, updateSQL);

        // The stored user is reread after the update so its current phone can be checked below.
        UserInfoDef userDef = UserInfoDef.getDbUserDef(uid);

        String mobilePhone = JsonUtil.getString(object, "phone");
        // The phone is written only when the notify carries one and the stored user already has
        // one. A user stored with no phone is not given one here.
        if (!TextUtils.isEmpty(mobilePhone) && !TextUtils.isEmpty(userDef.getPhone())) {
            UserInfoDef.updatePhone(uid, mobilePhone);
        }

        // Posted with 200 whenever a non-null object was handled, whatever the update did.
        WbEvent.postCode(WbEvent.ActionType.WB_USER_INFO_CHANGED_NOTIFY, 200);
    }

    /**
     * 获取指定分类列表的名称
     */
    public static String getCategoryName(String categoryId) {
        // Reads the category from the local table and returns its name directly.
        return CategoryListDef.getDbCategoryListDef(categoryId).getCategoryName();
    }

    /**
     * 创建分类
     *
     * @param categoryName 分类名称
     */
    public static void addCategory(String uid, final String categoryName) {

        // Creates the category on the server. It is stored locally only after the reply confirms
        // it.
        ApiRequests.addGroup(uid, categoryName, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("addCategoryApi >>> msg = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                if (200 == code) {

                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    CategoryListDef def = CategoryListDef.parseObject(data);

                    if (def != null) {
                        // The parsed category is saved locally before the event, so listeners can
                        // already find it in the table.
                        CategoryListDef.saveSafely(def);
                        // The payload is the new category's id. The return skips the rest of the
                        // callback.
                        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_CATEGORY, code, msg, def.getCategoryId());
                        return;
                    }

                } else {
                    // A non-200 code posts an empty-string payload. On 200 with data that cannot
                    // be parsed, neither branch posts, so no event is sent.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_CATEGORY, code, msg, "");
                }
            }
        });
    }

    public static void searchO2OMsg(String uid, String contactUid, String content, String syncTag) {


        // syncTag is passed through to the server unchanged. Results are not stored locally.
        ApiRequests.searchO2oMsg(uid, contactUid, content, syncTag, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                if (200 == code) {
                    // On success the whole response object, not just its data, is posted for the
                    // listener to read.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEARCH_O2O_MSG_API, code, msg, responseData);
                    return;
                }
                // Failure posts code and message only.
                WbEvent.postCodeText(WbEvent.ActionType.WB_SEARCH_O2O_MSG_API, code, msg);
            }
        });
    }

    /**
     * 批量添加好友
     * @param uid                    用户ID
     * @param friendUid              好友用户ID, 多个用英文逗号分隔
     * @param addFriendReason        验证信息
     * @param friendRemark           好友备注
     * @param categoryId 好友分组ID
     */
    public static void addFriends(final String uid, final String friendUid, final String addFriendReason, final String friendRemark,
                                     final String categoryId) {

        // friendUid may hold several ids separated by commas, all sent in one request.
        ApiRequests.addFriends(uid, friendUid, addFriendReason, friendRemark, categoryId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {

                Timber.i("addFriendsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                String addResTip = "";

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray uids = JsonUtil.getJsonArray(data, "uids");
                    if (uids != null) {
                        // The requested count comes from splitting friendUid on commas, and the
                        // sent count from the reply's uids array. For a,b,c with two uids returned
                        // the tip reads 3人，成功发送邀请2.
                        String[] needArray = friendUid.split(",");
                        addResTip = needArray.length + "人，成功发送邀请" + uids.length() + "";
                    }
                }

                // The tip is posted for every reply and stays empty unless the code is 200 and
                // uids is present.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_ADD_FRIENDS, code, msg, addResTip);
            }
        });
    }

    /**
     * 发送1对1文本消息
     *
     * @param uid        uid
     * @param contactUid 接收用户UID
     * @param text       消息内容
     * @param enterId    入口ID
     * @param enterName  入口名称
     */
    public static void sendText(String uid, String contactUid, String text, String enterId, String enterName, final PersonChatHistoryListDef.EnterType enterType) {

        Timber.i("", text);

        // The GUID links the local record to the server's reply and to the failure update.
        String msgGuid = UUID.randomUUID().toString();

        final PersonChatHistoryListDef sendDef = PersonChatHistoryListDef.newTextDef(uid, contactUid, msgGuid, text, getNextMsgTime(contactUid), enterId, enterName, enterType);

        // Saved before sending so the text shows locally at once as a pending message.
        PersonChatHistoryListDef.save(sendDef);

        // The local record is posted with code 200 right away. The real outcome is posted again
        // under the same action.
        WbEvent.postCodePayload(WbEvent.ActionType.WB_SEND_TEXT_BY_UID, 200, sendDef);

        ApiRequests.sendTextByUid(uid, contactUid, text, msgGuid, enterType, enterId, enterName, new JsonCallback() {
            @Override
            public void onResult(final JSONObject responseData) {
                Timber.i("", responseData);

                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        int code = JsonUtil.getInt(responseData, "code");
                        String msg = JsonUtil.getString(responseData, "");

                        PersonChatHistoryListDef tmpDef = null;

                        if (code == 200) {

                            JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                            tmpDef = PersonChatHistoryListDef.parseObject(data);

                            if (tmpDef != null && !TextUtils.isEmpty(tmpDef.getMsgId())) {
                                tmpDef.setMsgSendSucceed(true);
                                tmpDef.setMsgReaded(true);
                                // The server copy is saved under its own GUID, taking the place of
                                // the pending local record.
                                PersonChatHistoryListDef.saveByGuid(tmpDef, tmpDef.getMsgGuid());
                            }

                            // 保存分页信息
                            JSONObject lastPageInfoJson = JsonUtil.getJsonObject(data, "last_msg_page_info");
                            // Stores the reply's last_msg_page_info for this contact so the page
                            // metadata includes the new message.
                            MsgPageInfoDef lastPageInfo = MsgPageInfoDef.parseObject(contactUid, MsgPageInfoDef.PageType.O2O.ordinal(), lastPageInfoJson);
                            MsgPageInfoDef.saveSafelyByWhere(lastPageInfo);

                            SessionListUtils.appendSessionItemWithoutExtra(contactUid, SessionListDef1.SessionType.SESSION_PERSON);
                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_TEXT_BY_UID, code, msg, tmpDef);
                        } else {
                            // Marks the stored record failed by GUID with the user-text message
                            // type code and 0, and clears the in-memory flag before posting.
                            PersonChatHistoryListDef.updateByGuid(sendDef.getMsgGuid(), MessageHub.MessageType.MSG_USER_TEXT.getCode(), 0);
                            sendDef.setMsgSendSucceed(false);

                            WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_TEXT_BY_UID, code, msg, sendDef);
                        }

                    }
                });

            }
        });


    }

    public static void updateUserMobileFromNotify(JSONObject object) {
        Timber.i("notifyUserMobileModify object = %s", object);

        if (null == object) {
            return;
        }

        // Both fields must be non-empty before any table lookup is made.
        String uid = JsonUtil.getString(object, "uid");
        String mobilePhone = JsonUtil.getString(object, "phone");

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mobilePhone)) {
            UserInfoDef userDef = UserInfoDef.getDbUserDef(uid);

            // The phone is replaced only when the stored user already has one. A stored user with
            // no phone keeps none.
            if (!TextUtils.isEmpty(userDef.getPhone())) {
                UserInfoDef.updatePhone(uid, mobilePhone);
            }
        }
    }

    /**
     * 获取用户的显示名称,若有备注则返回备注，否则返回昵称
     */
    public static String getDisplayName(String uid) {
        // The friend remark comes first. An empty or missing remark falls back to the stored
        // nickname, and an unknown uid gives an empty string.
        String title = getPersonRemark(uid);
        if (TextUtils.isEmpty(title)) {
            title = getNickname(uid);
        }
        return title;
    }

    public static void notifyEnterO2ODialog(JSONObject jsonObject) {

        // Only turns the pushed object into an event. Nothing is stored.
        Timber.i("notifyUserMobileModify object = %s", jsonObject);

        if (null == jsonObject) {
            return;
        }

        String uid = JsonUtil.getString(jsonObject, "opt_uid");
        String enter_id = JsonUtil.getString(jsonObject, "enter_id");
        int enter_type = JsonUtil.getInt(jsonObject, "enter_type");
        int enter_type_gte_14 = JsonUtil.getInt(jsonObject, "enter_type_gte_14");
        // The larger of enter_type and enter_type_gte_14 is used, so 3 and 15 give 15 and 5 and 0
        // give 5.
        enter_type = enter_type_gte_14 > enter_type ? enter_type_gte_14 : enter_type;
        String enter_name = JsonUtil.getString(jsonObject, "enter_name");

        // The event payload carries opt_uid, enter_id, the chosen enter_type and enter_name.
        ContentValues cv = new ContentValues();
        cv.put("opt_uid", uid);
        cv.put("enter_id", enter_id);
        cv.put("enter_type", enter_type);
        cv.put("enter_name", enter_name);

        WbEvent.postPayload(WbEvent.ActionType.WB_NOTIFY_ENTER_O2O_DIALOG, cv);

    }

    public static String getPersonRemark(String friendUid) {
        // A uid with no stored friend relation returns an empty string rather than null.
        PersonListDefRelational friendDef = PersonListDefRelational.getDbPersonRelationalDef(friendUid);
        if (friendDef != null) {
            return friendDef.getPersionRemark();
        }
        return "";
    }

    public static void notifyUploadPos(JSONObject object) {

        if (object != null) {
            // The object is posted as JSON text. A null object posts nothing.
            WbEvent.postPayload(WbEvent.ActionType.WB_NOTIFY_UPLOAD_POS, object.toString());
        }
    }

    public static String getNickname(String uid) {
        // An empty uid or a stored user without a uid gives an empty string, so callers get an
        // empty name rather than null.
        if (TextUtils.isEmpty(uid)) {
            return "";
        }

        UserInfoDef userDef = UserInfoDef.getDbUserDef(uid);

        if (userDef == null || TextUtils.isEmpty(userDef.getUid())) {
            return "";
        }

        return userDef.getNickname();
    }

    public static String getAvatarThumbnailUrl(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }

        UserInfoDef def = UserInfoDef.getDbUserDef(uid);
        // The stored user is read with no null check and its thumbnail URL is returned as stored.
        return def.getAvatarThumbnailUrl();
    }

    /**
     * 获取新消息时间: 取当前时间, 若不晚于会话最后一条消息的时间则取其时间 + 1
     * @param conPid    会话方ID
     */
    public static long getNextMsgTime(String conPid) {

        // Starts from the current time. An empty conversation id returns it with no table lookup.
        long msgTime = TimeUtils.getCurrentTimeMillis();
        if (TextUtils.isEmpty(conPid)) {
            return msgTime;
        }

        // The last stored message of this conversation decides whether the current time has to be
        // pushed forward.
        PersonChatHistoryListDef lastDef = PersonChatHistoryListDef.getDbLastDef(conPid);

        if (lastDef != null) {
            // The current time is kept when it is strictly later than the last message. Otherwise
            // the last message time plus one is used. With now 1000 and last 1000 the result is
            // 1001, and with last 900 it is 1000.
            if (msgTime > lastDef.getMsgTime()) {
                msgTime = msgTime;
            } else {
                msgTime = lastDef.getMsgTime() + 1;
            }

        }

        return msgTime;
    }

    /**
     * 判断用户是否具备创建机构条件
     */
    public static boolean hasOrgAuthority(String uid) {
        UserInfoDef userDef = UserInfoDef.getDbUserDef(uid);
        // True when a stored user meets any one of six conditions: isOrg above 0, either
        // create-authority field equal to 1, useOrg above 0, or either industry flag set. A
        // missing user gives false.
        return userDef != null && (userDef.getIsOrg() > 0 || 1 == userDef.getOrgCreateAuthority() || 1 == userDef.getAuthorizationOrgCreate() || userDef.getUseOrg() > 0 || userDef.isCreateIndustryOrg() || userDef.isAuthorizeIndustryGeneralManager());
    }

    /**
     * 判断用户是否是陌生人(非好友, 且不在任何机构或群组中)
     */
    public static boolean isStranger(String uid) {

        Timber.i("isStranger >>> uid = %s", uid);

        // An empty uid is reported as not a stranger.
        if (TextUtils.isEmpty(uid)) return false;

        // 好友关系
        boolean isFriend = PersonListDefRelational.isExistinFriendList(uid);
        // A friend is never a stranger, so no org or group check is made for one.
        if (isFriend) {
            return false;
        }

        // 机构关系
        if (OrgUserListDefRelational.isExistInOrg(uid, null)) {
            // Membership in any org counts, since null is passed where a specific org id could go.
            return false;
        }

        // 群组关系
        if (GroupUserListDefRelational.isExistInGroup(uid, null)) {
            // Membership in any group also counts, with null passed in the same way.
            return false;
        }

        // True only when the uid is in none of the friend list, org members or group members.
        return true;
    }

    /**
     * 通过UID获取默认头像列表
     *
     * @param uid 用户UID
     */
    public static void getUserDefaultAvatars(String uid) {

        // Fetches the default avatar choices. They are only posted, never stored.
        ApiRequests.getUserDefaultAvatarList(uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getUserDefaultAvatarsApi >>> responseData = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");
                // Starts empty, so failures and empty replies post an empty list rather than null.
                List<ContentValues> avatarList = new ArrayList<>();

                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    JSONArray avatars = JsonUtil.getJsonArray(data, "avatars");
                    if (avatars != null && avatars.length() > 0) {
                        for (int i = 0; i < avatars.length(); i++) {
                            JSONObject avatarJson = JsonUtil.getJsonObjectAt(avatars, i);
                            String fileName = JsonUtil.getString(avatarJson, "file_name");
                            String oUrl = JsonUtil.getString(avatarJson, "o_url");
                            String bUrl = JsonUtil.getString(avatarJson, "b_url");


                            // Each avatar becomes ContentValues with the keys file_name, o_url and
                            // b_url copied from the reply.
                            ContentValues cv = new ContentValues();
                            cv.put("file_name", fileName);
                            cv.put("o_url", oUrl);
                            cv.put("b_url", bUrl);
                            avatarList.add(cv);
                        }
                    }
                }

                // Posted for every reply with whatever list was built.
                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_USER_DEFAULT_AVATARS_API, code, msg, avatarList);
            }
        });
    }

    /**
     * 获取我的二维码
     * @param uid   我的UID
     */
    public static void getMyQrCode(String uid) {
        ApiRequests.getMyQRCode(uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getMyQRCodeApi >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");

                JSONObject data = null;
                // As in setMyQrCode, data is read only on code 200, and listeners get null
                // otherwise.
                if (200 == code) {
                    data = JsonUtil.getJsonObject(responseData, "data");
                }

                WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_MY_QR_CODE_API, code, msg, data);
            }
        });
    }

    /**
     * 按婚姻状况获取系统管理集合
     * @param operatorUid 操作者UID
     */
    public static void getSysAdministrationCollectionByMarriage(String operatorUid) {

        ApiRequests.getSysAdministrationByMarriage(operatorUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getSysAdministrationCollectionByMarriage >>> message = %s", responseData);

                int code = JsonUtil.getInt(responseData, "code");
                String msg = JsonUtil.getString(responseData, "");


                // Only a code of 200 posts an event. Any other code is logged and then dropped.
                if (200 == code) {
                    JSONObject data = JsonUtil.getJsonObject(responseData, "data");
                    // The payload is the reply's data object, passed on without parsing.
                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_MARRIAGE, code, msg, data);
                }
            }
        });
    }

}
