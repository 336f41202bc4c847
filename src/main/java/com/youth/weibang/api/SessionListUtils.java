/*
 * Keeps the local session list in step with chat, notification, call-record and app data. Each
 * append rebuilds one session row from local stores in buildSession, saves it over any row with
 * the same id and type, and posts WB_REFRESH_SESSION_VIEW so the session screen reloads. Deletes,
 * clears and unread changes also write the session table and then post that refresh. Org notice
 * board sessions are folded into the org session row, so both share one row and one unread total.
 * The home list is read back ordered by pin sequence, and two network calls fill the local
 * advertisement table.
 */
package com.youth.weibang.api;

import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.AdvertisementDef;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SessionListDef1.SessionType;
import com.youth.weibang.def.UserConversationTopDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 会话列表：按会话类型从本地数据生成、更新、删除会话条目
 */
public class SessionListUtils {

    /**
     * 生成或更新会话（标题、说明、时间、未读数取自本地数据）
     * @param unreadAnim 是否显示未读动画
     */
    public static void appendSessionItem(String sessionId, SessionType type, String extraId, boolean unreadAnim) {
        // A null or SESSION_NONE type never reaches the database and posts no refresh.
        if (type == null || SessionType.SESSION_NONE == type) return;
        // A null id is turned into an empty string, so id-less sessions such as notify or
        // phone-call rows are stored and looked up under the same key.
        SessionListDef1 def = buildSession(sessionId == null ? "" : sessionId, type);
        // buildSession returns null when an app row is missing, or when a type with no builder has
        // no stored row; in both cases nothing is saved.
        if (def == null) return;
        // An empty extraId leaves the extra id unset, so the new row does not carry the previous
        // row's extra id.
        if (!TextUtils.isEmpty(extraId)) def.setExtraId(extraId);
        def.setUnreadAnim(unreadAnim);
        // The pinyin is taken from the title only after buildSession has set it, so the search key
        // follows renames.
        def.setPinYin(AppNavigator.toLowerPinyin(def.getTitle()));
        Timber.i("appendSessionItem >>> sessionId = %s, type = %s, time = %s", sessionId, type, def.getTime());
        // The where case uses the type stored on def, not the requested type, so an
        // ORG_NOTICE_BOARD request overwrites the SESSION_ORG row instead of adding a second row.
        SessionListDef1.saveSafely(def, SessionListDef1.getSessionWhereCase(def.getSessionId(), SessionType.getType(def.getType())));
        refreshView();
    }

    public static void appendSessionItemWithoutId(SessionType type) {
        appendSessionItem("", type, "", true);
    }

    public static void appendSessionItemWithoutExtra(String sessionId, SessionType type) {
        appendSessionItem(sessionId, type, "", true);
    }

    public static void appendSessionItemWithExtra(String sessionId, SessionType type, String extraId) {
        appendSessionItem(sessionId, type, extraId, true);
    }

    /** 屏蔽（黑名单）的个人会话不添加 */
    public static void appendPersonSessionUnlessHidden(String uid, boolean unreadAnim) {
        if (TextUtils.isEmpty(uid)) return;
        List<String> blackList = SecurityPreferences.getBlackList(AppContext.getInstance());
        // A blacklisted uid is skipped, except when MarriageMatchDef.hadMatched reports a match
        // for it; a missing blacklist blocks no one.
        if (blackList != null && blackList.contains(uid) && !MarriageMatchDef.hadMatched(uid)) return;
        appendSessionItem(uid, SessionType.SESSION_PERSON, "", unreadAnim);
    }

    /** 屏蔽消息的群会话不添加 */
    public static void appendGroupSessionUnlessHidden(String groupId, boolean unreadAnim) {
        GroupListDef group = GroupListDef.getDbGroupDef(groupId);
        // A group with no local record is still added; only an empty id or a group flagged
        // isBlackMsg is skipped.
        if (TextUtils.isEmpty(groupId) || (group != null && group.isBlackMsg())) return;
        appendSessionItem(groupId, SessionType.SESSION_GROUP, "", unreadAnim);
    }

    /** 只更新已存在的会话 */
    public static void updateSession(String sessionId, SessionType type) {
        SessionListDef1 old = SessionListDef1.getSessionDef(sessionId, type);
        if (old != null) {
            // The stored extraId and unreadAnim are passed back in, so a refresh keeps them while
            // title, time and unread count are rebuilt.
            appendSessionItem(old.getSessionId(), type, old.getExtraId(), old.isUnreadAnim());
        }
    }

    public static void deleteSessionItem(String sessionId, SessionType type) {
        Timber.i("deleteSessionItem >>> sessionId = %s, type = %s", sessionId, type);
        SessionListDef1.delete(SessionListDef1.getSessionWhereCase(sessionId, type));
        refreshView();
    }

    public static void clearAllSessions() {
        SessionListDef1.clear();
        refreshView();
    }

    public static void updateSessionUnreadCount(String sessionId, SessionType type, int count) {
        SessionListDef1.updateUnreadCount(sessionId, type, count);
        refreshView();
    }

    /** 会话的消息全部置为已读 */
    public static void setAllMsgToReaded(SessionType type, String sessionId) {
        // Both counters are cleared: the per-message unread store that buildSession reads, and the
        // count cached on the session row.
        MsgUnreadDef.resetMsgUnreadCount(type, sessionId, 0);
        SessionListDef1.updateUnreadCount(sessionId, type, 0);
        refreshView();
    }

    public static void setAllMsgToReadedForType(SessionType type) {
        for (SessionListDef1 def : SessionListDef1.getSessionListByType(type)) {
            setAllMsgToReaded(type, def.getSessionId());
        }
    }

    public static void markAllSessionsRead() {
        // Only the unread counts cached on session rows are zeroed; message unread records stay as
        // they are, and no refresh event is posted.
        SessionListDef1.updateUnreadCount(0);
    }

    public static void markAllMessagesRead() {
        for (SessionListDef1 def : SessionListDef1.getTransSessionList()) {
            // The per-message counters are cleared for every session returned by
            // getTransSessionList, but the session rows keep their cached counts until they are
            // rebuilt.
            MsgUnreadDef.resetMsgUnreadCount(SessionType.getType(def.getType()), def.getSessionId(), 0);
        }
        refreshView();
    }

    /** 首页会话列表，置顶的在前 */
    public static List<SessionListDef1> loadHomeSessionList() {
        List<SessionListDef1> list = SessionListDef1.getHomeSessionList();
        for (SessionListDef1 def : list) {
            String type = SessionType.getType(def.getType()).toString();
            // A conversation with no pin sequence gets 0, so it sorts below any pinned one.
            Integer topSeq = UserConversationTopDef.getTopSeqDef(def.getSessionId(), type).getTopSeq();
            def.setTopSeq(topSeq == null ? 0 : topSeq);
        }
        // Sorting is descending by topSeq; Collections.sort is stable, so rows with equal topSeq
        // keep the order of getHomeSessionList. Example: topSeq 2, 0, 5 gives 5, 2, 0.
        Collections.sort(list, new Comparator<SessionListDef1>() {
            @Override
            public int compare(SessionListDef1 a, SessionListDef1 b) {
                return b.getTopSeq() - a.getTopSeq();
            }
        });
        return list;
    }

    public static SessionType parseSessionType(String type) {
        for (SessionType t : SessionType.values()) {
            // Matches the enum's toString text exactly; null, an unknown name or different letter
            // case falls through to SESSION_NONE.
            if (t.toString().equals(type)) return t;
        }
        return SessionType.SESSION_NONE;
    }

    public static long getNotifyTime(NotificationMsgListDef.NotifyType type) {
        return NotificationMsgListDef.getDbLastNotifyItmeDef(type).getNofityTime();
    }

    public static String getNotifyDescribe(NotificationMsgListDef.NotifyType type) {
        return NotificationMsgListDef.getDbLastNotifyItmeDef(type).getDescribe();
    }

    /** 最近一条通知："标题:描述" */
    public static String getLastNotifyDescribeWithTitle() {
        NotificationMsgListDef def = NotificationMsgListDef.getDbLastNotifyItmeDef();
        String title = def.getNotifyTitle();
        // Example: title "A" and describe "B" give "A:B"; with an empty title only "B" is
        // returned.
        return TextUtils.isEmpty(title) ? def.getDescribe() : title + ":" + def.getDescribe();
    }

    /** 首屏置顶活动，保存后刷新会话页 */
    public static void fetchClientFirstScreenTopAds(String uid, String host) {
        // With no host the request is never sent and the stored ads stay unchanged.
        if (TextUtils.isEmpty(host)) return;
        ApiRequests.getFirstScreenTopActivityList(uid, host, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getFirstScreenTopActivityList responseData = %s", responseData);
                // Any code other than 200 leaves the ad table untouched.
                if (200 != JsonUtil.getInt(responseData, "code")) return;
                List<AdvertisementDef> ads = AdvertisementDef.parseArray(JsonUtil.getJsonArray(responseData, "data"));
                // All stored ads are removed before saving, so the table then holds only this
                // response; if parsing yields null, the table is left empty.
                AdvertisementDef.deleteAll();
                saveAds(ads);
                refreshView();
            }
        });
    }

    /** 置顶活动列表（按发布时间分页），结果以 WB_TOP_ADVERTISEMENT_LIST 通知，没有更多时 code 为 3 */
    public static void fetchTopAdvertisements(long timestamp, int validType, int limit, String cityCode) {
        Timber.i("fetchTopAdvertisements >>> timestamp = %s, cityCode = %s", timestamp, cityCode);
        String host = SecurityPreferences.getTopAdListHttpAddress(AppContext.getInstance());
        ApiRequests.getTopActivityList(limit, timestamp, validType, host, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                List<AdvertisementDef> ads = AdvertisementDef.parseArray(JsonUtil.getJsonArray(responseData, "data"));
                // A successful page with no ads is reported as code 3 to mark the end of paging;
                // other codes are passed on unchanged.
                if (200 == code && (ads == null || ads.isEmpty())) code = 3;
                saveAds(ads);
                // The list is posted even when it is null; unlike the first-screen fetch, no
                // existing ads are deleted first.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_TOP_ADVERTISEMENT_LIST, code, ads);
            }
        });
    }

    private static void saveAds(List<AdvertisementDef> ads) {
        if (ads == null) return;
        for (AdvertisementDef ad : ads) {
            // Each ad is saved under a condition on its activity id; a null list saves nothing.
            AdvertisementDef.saveSafelyByWhere(ad, AdvertisementDef.getWhereActivityId(ad.getActivityId()));
        }
    }

    private static void refreshView() {
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
    }

    /** 按类型从本地数据生成会话对象，没有对应数据时返回 null */
    private static SessionListDef1 buildSession(String id, SessionType type) {
        // Notice board sessions are stored as org rows, so the previous row is looked up under
        // SESSION_ORG for them.
        SessionListDef1 old = SessionListDef1.getSessionDef(id, type == SessionType.SESSION_ORG_NOTICE_BOARD ? SessionType.SESSION_ORG : type);
        SessionListDef1 def = new SessionListDef1();
        def.setSessionId(id);
        def.setType(type.ordinal());
        // Pin sequence and time are carried over from the stored row; a new session starts at the
        // current time, and setLastMsg later moves the time to the last message.
        def.setTopSeq(old != null ? old.getTopSeq() : 0);
        def.setTime(old != null ? old.getTime() : TimeUtils.getCurrentTimeMillis());
        // This default unread count is replaced below for org, notify, phone-call and app
        // sessions.
        def.setUnReadCount(MsgUnreadDef.getMsgUnreadCount(type, id));
        switch (type) {
            case SESSION_PERSON: {
                def.setTitle(ApiManager.getUserDisplayName(id));
                def.setSubTitle(ApiManager.getLastMessageSummary(id));
                def.setAvatarThumUrl(ApiManager.getAvatarThumbnail(id));
                PersonChatHistoryListDef last = PersonChatHistoryListDef.getDbLastDef(id);
                if (last != null) {
                    setLastMsg(def, last.getMsgId(), last.getMsgTime());
                    def.setEnterType(last.getEnterType());
                    def.setEnterId(last.getEnterId());
                    def.setEnterName(last.getEnterName());
                }
                break;
            }
            case SESSION_GROUP: {
                def.setTitle(ApiManager.getGroupNameOrUnknown(id));
                def.setSubTitle(ApiManager.getGroupLastMessagePreview(id));
                def.setAvatarThumUrl(ApiManager.getGroupAvatarUrl(id));
                GroupChatHistoryListDef last = GroupChatHistoryListDef.getDbLastChatDef(id);
                if (last != null) setLastMsg(def, last.getMsgId(), last.getMsgTime());
                break;
            }
            case SESSION_ORG:
            case SESSION_ORG_NOTICE_BOARD: {
                // 通知公告与工作圈合并为一条工作圈会话
                def.setType(SessionType.SESSION_ORG.ordinal());
                def.setTitle(ApiManager.getOrgNameOrUnknown(id));
                def.setSubTitle(ApiManager.getLastOrgChatPreview(id));
                OrgListDef org = ApiManager.findOrgWithId(id);
                if (org != null) def.setAvatarThumUrl(org.getOrgAvatarThumbnailImgUrl());
                // The unread count is the sum of both kinds, e.g. 3 org messages and 2 notice
                // boards give 5.
                def.setUnReadCount(MsgUnreadDef.getMsgUnreadCount(SessionType.SESSION_ORG, id)
                        + MsgUnreadDef.getMsgUnreadCount(SessionType.SESSION_ORG_NOTICE_BOARD, id));
                OrgChatHistoryListDef last = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(id);
                if (last != null) setLastMsg(def, last.getMsgId(), last.getMsgTime());
                OrgNoticeBoardListDef1 notice = ApiManager.getLatestOrgNoticeBoard(id);
                // The notice is compared with the time already set, which is the last org chat
                // time if one exists, else the old row's time or now. Example: chat at 1000 and
                // notice at 1500 make the notice id and 1500 the session's last message.
                if (notice != null && notice.getNoticeBoardTime() > def.getTime()) {
                    setLastMsg(def, notice.getNoticeBoardId(), notice.getNoticeBoardTime());
                    // The notice summary is used only when the org chat preview is empty.
                    if (TextUtils.isEmpty(def.getSubTitle())) def.setSubTitle(ApiManager.getNoticeBoardSummary(id));
                }
                break;
            }
            case SESSION_ACTION: {
                def.setTitle(ApiManager.getActionTitleOrUnknown(id));
                def.setSubTitle(ApiManager.getActionLastMessagePreview(id));
                ActionChatHistoryListDef last = ActionChatHistoryListDef.getDbLastActionChatDef(id);
                if (last != null) setLastMsg(def, last.getMsgId(), last.getMsgTime());
                break;
            }
            case SESSION_DISCUSS_GROUP:
                def.setTitle(LabelApi.getSessionTitleByTagGroupId(id));
                def.setSubTitle(LabelApi.getLastMessagePreview(id));
                // The time is always taken from LabelApi, replacing the carried-over or current
                // time.
                def.setTime(LabelApi.getSessionMsgTime(id));
                break;
            case SESSION_NOTIFY: {
                NotificationMsgListDef last = NotificationMsgListDef.getDbLastNotifyItmeDef();
                def.setTitle("通知");
                def.setSubTitle(getLastNotifyDescribeWithTitle());
                // A notification time of 0 or less leaves the time and message id unchanged.
                if (last.getNofityTime() > 0) setLastMsg(def, last.getMsgId(), last.getNofityTime());
                // The notify unread count comes from the notification list, not from MsgUnreadDef.
                def.setUnReadCount(NotificationMsgListDef.getNotifyListUnreadCount());
                break;
            }
            case SESSION_PHONE_CALL:
                def.setTitle("通话记录");
                def.setSubTitle(CallRecordDef.getCallRecordSessionDesc());
                // The time always comes from the call records, replacing the carried-over or
                // current time.
                def.setTime(CallRecordDef.getCallRecordSessionTime());
                def.setUnReadCount(CallRecordDef.getDbCallRecordListUnreadCount());
                break;
            case SESSION_ORG_NEWS:
            case SESSION_THIRD_APP:
            case SESSION_CURRENCY_APP: {
                // The org news app is looked up by its app type and ignores the id; the other app
                // types are looked up by the session id.
                AppListDef app = SessionType.SESSION_ORG_NEWS == type
                        ? AppListDef.getDbAppDef(AppListDef.AppType.ORG_NEWS) : AppListDef.getDbAppDef(id);
                // With no app record no session is built.
                if (app == null) return null;
                def.setTitle(app.getAppTitle());
                def.setSubTitle(app.getAppDesc());
                def.setAvatarThumUrl(app.getIconUrl());
                def.setBeforeAction(app.getBeforeAction());
                def.setAfterAction(app.getAfterAction());
                // An existing app session keeps its stored unread count; a new one keeps the
                // MsgUnreadDef count set above.
                if (old != null) def.setUnReadCount(old.getUnReadCount());
                break;
            }
            default:
                // Other types have no builder: the stored row is returned as it is, and
                // appendSessionItem then re-saves it with its extra id, animation flag and pinyin
                // updated; with no stored row nothing is created.
                if (old == null) return null;
                return old;
        }
        return def;
    }

    /**
     * The message id is always replaced, but the time moves only when the given time is positive,
     * so a missing time keeps the carried-over value.
     */
    private static void setLastMsg(SessionListDef1 def, String msgId, long time) {
        def.setMsgId(msgId);
        if (time > 0) def.setTime(time);
    }
}
