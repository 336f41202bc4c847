package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NoticeUnReadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.SignupRelationDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.def.VoteRelationalDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ThreadPoolUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class OrgApi {

    /* 设置组织用户状态，并同步会话的屏蔽消息设置 */
    public static void setOrgUserStatus(String orgId, final List<String> userIds, final ContentValues values) {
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
                        for (String uid : userIds) {
                            OrgUserListDefRelational.update(uid, orgId, values);
                        }
                    }

                    /* 更新屏蔽消息状态 */
                    if (values.containsKey("org_black_msg")) {
                        // This relies on the same userIds as the loop above. Only the
                        // black-message flag is copied into the org session, under the key
                        // "isBlackMsg".
                        for (String uid : userIds) {
                            ContentValues v = new ContentValues();
                            v.put("isBlackMsg", values.getAsInteger("org_black_msg"));
                            SessionListDef1.updateSessionValues(uid, SessionListDef1.SessionType.SESSION_ORG, v);
                        }
                    }
                }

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

        ContentValues notifyV = new ContentValues();
        notifyV.put("msgId", msgId);
        notifyV.put("notifyId", signupId);
        notifyV.put("nofityTime", ct);
        notifyV.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_SIGNUP.ordinal());
        notifyV.put("describe", textContent);
        notifyV.put("validation", false);

        String notifyTitle = "";
        // Only the reconfirm type needs a user response, so only it sets validation to true. An
        // unrecognised type keeps an empty title and no funcType.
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

        NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(notifyV));
        SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


        // Online pushes refresh the views and show a system notification. Offline ones only add to
        // the deferred unread tally.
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
        // An empty password fails locally with code 1 and sends no request.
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

                    // Arguments are swapped here, so a higher top sequence sorts first. Ties fall
                    // back to ascending pinyin.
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

            // With autherFirst true the status and visibility rule is skipped and only agreement
            // and then level apply.
            Collections.sort(list, autherFirst ? new Comparator<OrgUserListDefRelational>() {
                @Override
                public int compare(OrgUserListDefRelational o1, OrgUserListDefRelational o2) {
                    int result;

                    /* 认证用户放前面 */
                    result = Boolean.valueOf(o2.isAgree()).compareTo(o1.isAgree());

                    if (result == 0) {
                        // Level 200 is lifted to 1200 so it outranks every other level, and the
                        // order is descending. For example, levels 300, 200 and 100 sort as 200,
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

        // A null array or an empty source id leaves every stored row untouched. Nothing is deleted
        // in either case.
        if (voteListArray == null) return;

        if (TextUtils.isEmpty(sourceId)) return;

        // All vote relations of this source are removed first, so after the loop they match
        // exactly the votes in this array. Single quotes are doubled for the SQL literal, for
        // example a'b becomes 'a''b'.
        VoteRelationalDef.deleteByWhere("relationalId = '" + sourceId.replace("'", "''") + "'");


        for (int i = 0; i < voteListArray.length(); i++) {
            JSONObject data = JsonUtil.getJsonObject(voteListArray, i);

            VoteListDef voteDef = VoteListDef.parseObject(data);

            // Entries that fail to parse or carry no vote id are skipped without aborting the rest
            // of the array.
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

            // Old items are replaced only when the new list is non-empty. A missing or empty
            // "vote_item_list" keeps the previously stored items of that vote.
            if (voteItemDefList != null && voteItemDefList.size() > 0) {
                VoteItemDef.deleteByWhere("voteId = '" + voteDef.getVoteId().replace("'", "''") + "'");
                for (VoteItemDef voteItemDef : voteItemDefList) {
                    VoteItemDef.save(voteItemDef);
                }
            }

        }


    }

    /**
     * Runs on the shared thread pool, so the database writes and the event post happen off the
     * caller's thread. The event is posted even when parsing fails, so listeners must accept a
     * null payload on code 200.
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

                    // The same "data" object is read twice: once to build the notice and again for
                    // the vote, signup and score sub-objects.
                    JSONObject orgNoticeObj = JsonUtil.getJsonObject(responseData, "data");

                    OrgNoticeBoardListDef1 da = OrgNoticeBoardListDef1.parseObject(orgNoticeObj);

                    if (da != null && !TextUtils.isEmpty(da.getNoticeBoardId())) {

                        // A notice the user sent themselves is stored as already read, sent and
                        // not new, so it never counts as unread.
                        da.setNoticeRead(true);
                        da.setNoticeBoardSendSucceed(true);
                        da.setNewMsgMark(false);

                        OrgNoticeBoardListDef1.saveDef(da);

                        SessionListUtils.appendSessionItemWithExtra(da.getOrgId(), SessionListDef1.SessionType.SESSION_ORG, da.getNoticeBoardId());

                        /* 通知中的投票信息处理 */
                        JSONArray voteListArray = JsonUtil.getJsonArray(orgNoticeObj, "vote_list");
                        // Votes are keyed by the original notice id, while signup and score
                        // details below are keyed by this board id. A forwarded notice therefore
                        // shares its votes with the original.
                        saveVoteList(voteListArray, da.getOriginalNoticeId());

                        /* 报名信息处理 */
                        saveSignup(JsonUtil.getJsonObject(orgNoticeObj, "signup_detail"), da.getNoticeBoardId());

                        /* 积分明细处理 */
                        saveScoreDetail(JsonUtil.getJsonObject(orgNoticeObj, "score_detail"), da.getNoticeBoardId());
                    }

                    WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG, code, ds, da);

                } else {

                    WbEvent.postCodeText(WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG, code, ds);

                }

            }
        });


    }

    public static void saveSignup(JSONObject signupObject, String sourceId) {

        if (signupObject == null) return;

        if (TextUtils.isEmpty(sourceId)) return;

        SignupListDef def = SignupListDef.parseObject(signupObject);

        // Both saves go through saveSafelyByWhere, so repeating the same signup for a source is
        // meant to update rather than duplicate.
        SignupListDef.saveSafelyByWhere(def);

        SignupRelationDef.saveSafelyByWhere(SignupRelationDef.newInstance(def.getSignupId(), sourceId));

    }


    public static void notifyOrgUsersTopSeqs(JSONObject object, boolean offline) {
        Timber.i("notifyOrgUsersTopSeqs object = %s, offline = %s", object, offline);
        if (object == null) return;
        String orgId = JsonUtil.getString(object, "org_id");
        // The org id is posted as payload so that only the list of that org needs reloading.
        OrgUserListDefRelational.parseTopSeqArray(orgId, JsonUtil.getJsonArray(object, "user_top_seqs"));
        WbEvent.postCodeTextPayload(WbEvent.ActionType.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY, 200, "", orgId);
    }

    /**
     * Stores an incoming notice, its votes, signup and score details, then updates the session,
     * unread count and system notification. Duplicates are dropped before any write.
     */
    public static void dealNotifyNoticeMsg(JSONObject data, boolean offline, int whetherTheRingNotify) {

        if (data == null) return;

        OrgNoticeBoardListDef1 noticeBoardDef = OrgNoticeBoardListDef1.parseObject(data);

        if (noticeBoardDef == null || TextUtils.isEmpty(noticeBoardDef.getOrgId()))
            return;

        noticeBoardDef.setNoticeBoardSendSucceed(true);


        // A notice needs at least one of guid or id, because both duplicate checks below key on
        // them.
        if (TextUtils.isEmpty(noticeBoardDef.getNoticeBoardGuid())
                && TextUtils.isEmpty(noticeBoardDef.getNoticeBoardId())) {
            Timber.w("receivedDataByNotifyNotice guid and msgid all null, return.");
            return;
        }

        // Duplicates are detected per id or guid together with notice type and org. A repeat
        // delivery therefore returns before touching unread state.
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

        String myUid = SyncManager.getUid();

        // Notices created or relayed by the current user are marked read and get no unread record.
        // All others are flagged new.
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


        OrgNoticeBoardListDef1.saveDef(noticeBoardDef);

        // This is checked before appendSessionItemWithExtra below adds the session, so it is false
        // only the first time this notice id reaches the session list. Only that first time raises
        // the unread count and the system notification.
        boolean isExisted = SessionListDef1.isExistInSessionList(SessionListDef1.SessionType.SESSION_ORG, noticeBoardDef.getNoticeBoardId());

        Timber.i("dealNotifyNoticeMsg isExisted---->%s, noticeId = %s", isExisted, noticeBoardDef.getNoticeBoardId());
        if (!isExisted) {
            // Issued board notices count toward "onlyUpper", and every other property counts
            // toward "onlyMy".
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

        // Without a local org record the notice stays stored, but no refresh or notification
        // follows.
        OrgListDef orgDef = OrgListDef.getDbOrgListDef(noticeBoardDef.getOrgId());
        if (orgDef == null || TextUtils.isEmpty(orgDef.getOrgId())) {
            return;
        }

        // Offline (synced) notices are saved silently: no view refresh and no system notification.
        if (offline) {
            return;
        }

        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);

        // The user's own notice in its creating org, or own relay in the relaying org, gets no
        // system notification. In any other org it still does.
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

        // The ring flag is read from the payload itself, separately from the whetherTheRingNotify
        // parameter used for the unread count.
        boolean ringNotify = JsonUtil.getInt(data, "whetherTheRingNotify") != 0;

        String showNoticeBoardUserName = getMemberDisplayName(
                noticeBoardDef.getCreateUid(), noticeBoardDef.getOrgId());

        ContentValues contentValues = NotificationHelper.buildContentValues(
                11, orgDef.getOrgId(),
                orgDef.getOrgName(), orgDef.getOrgAvatarThumbnailImgUrl(),
                showNoticeBoardUserName, noticeBoardDef.getSessionDesc(),
                noticeBoardDef.getNoticeBoardId(), noticeBoardDef.getNoticeBoardTime(), ringNotify);
        NotificationHelper.getInstance().notifyAll(contentValues);

    }

    public static void getNoticeCommentsByReflush(boolean isAll, String orgId, String classId) {
        ApiRequests.getOrgNoticeCommentsByReflush(isAll, orgId, classId, new JsonCallback() {
            @Override
            public void onResult(JSONObject response) {
                Timber.i("getNoticeCommentsDataByReflushApi >>> responseData = %s", response);

                int code = JsonUtil.getInt(response, "code");
                // An empty string is posted on any non-200 code or missing data, otherwise the raw
                // JSON text.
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
    public static void eulogizeNotice(boolean isCancel, String noticeUid, String noticeId, String type, String orgId, String oldActId) {

        // Without a notice id, code 1 is posted and no request is sent.
        if (TextUtils.isEmpty(noticeId)) {
            WbEvent.postCode(WbEvent.ActionType.WB_EULOGIZE_NOTICE_API, 1);
            Timber.i("eulogizeNoticeApi return.");
            return;
        }

        ApiRequests.eulogizeOrgNotice(isCancel, noticeUid, noticeId, type, orgId, oldActId, new JsonCallback() {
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
    public static void addCollectVideo(boolean isCancel, String videoId, String videoOwner, String title
            , String content, String videoUri, String videoImgSmallUrl) {
        // Both video id and owner are required; otherwise code 1 is posted and no request is sent.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoOwner)) {
            WbEvent.postCode(WbEvent.ActionType.WB_ADD_COLLECT_VIDEO_API, 1);
            Timber.i("addCollectVideoApi return.");
            return;
        }

        ApiRequests.addCollectVideo(isCancel, videoId, videoOwner, title, content, videoUri, videoImgSmallUrl, new JsonCallback() {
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

        // The org id is passed as both my-org and operated-org, so this checks the user's
        // authority inside that single org.
        OrgRelationDef optDef = OrgRelationDef.getDbOrgRelationDef(uid, orgId, orgId);

        Timber.i("isOrgUserAuth >>> uid = %s, myOrgId = %s, optOrgId = %s, auth = %s", optDef.getUid(), optDef.getMyOrgId(), optDef.getOptOrgId(), optDef.getOrgUserAuthority());

        return optDef.getOrgUserAuthorityToBoolean(type);

    }

    public static String getOrgAvatarMiddleImgUrl(String orgId) {
        // An empty id or an unknown org yields "" rather than null.
        if (TextUtils.isEmpty(orgId)) return "";
        OrgListDef def = OrgListDef.getDbOrgListDef(orgId);

        if (def != null) {
            return def.getOrgAvatarMiddleImgUrl();
        } else {
            return "";
        }
    }

    /** 获取组织最近使用 */
    public static List<ShortcutHistoryDef> getOrgShortcutHistory(String currentOrgId, int maxQuantity) {
        List<ShortcutHistoryDef> result = new ArrayList<>();
        List<ShortcutHistoryDef> historyList = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.ORG.ordinal(), 0);
        if (historyList == null || historyList.size() <= 0) {
            return result;
        }
        // Keeps the stored order and stops at maxQuantity. Zero or a negative value never matches,
        // so the whole list is returned. The currentOrgId parameter is not used for filtering.
        for (int i = 0; i < historyList.size(); i++) {
            result.add(historyList.get(i));
            if (result.size() == maxQuantity) {
                return result;
            }
        }
        return result;
    }

}
