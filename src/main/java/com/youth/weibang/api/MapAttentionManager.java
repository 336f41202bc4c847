/*
 * Keeps the local copy of footprint follow relations, footprint points and per-day sync records in
 * step with the server, and reports each outcome through a WbEvent code. Relations are stored one
 * row per directed (callingUid, calledUid) pair, always written through saveRelation and always
 * read through findRelations, which sorts newest first and never returns null. Server callbacks
 * change the database only on code 200 but always post the code; methods that check the send flag
 * post code 1 straight away when nothing was sent. All footprint fetches end in handleGpsResult,
 * which stores points and the day records later read by getMapAttentionTimestamp.
 */
package com.youth.weibang.api;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MapAttentionGpsInfoDef;
import com.youth.weibang.def.MapAttentionTimestampDef;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 足迹圈（地图关注）：关注关系、足迹点和同步时间戳的请求与本地存储
 */
public class MapAttentionManager {

    // 关注关系状态
    private static final int STATUS_APPLYING = 0;
    /**
     * A relation is stored as applying (0), moves to attentioning (1) on agree and to disbanded
     * (2) on disband; a refusal deletes the row instead of giving it a status.
     */
    private static final int STATUS_ATTENTIONING = 1;
    private static final int STATUS_DISBANDED = 2;
    /**
     * Arguments must be given callingUid first, then calledUid, so A to B and B to A are separate
     * rows.
     */
    private static final String RELATION_WHERE = "callingUid = ? AND calledUid = ?";

    /**
     * Read on every call rather than cached, so callbacks that run later use whatever uid is
     * current when the response arrives.
     */
    private static String myUid() {
        return SyncManager.getUid();
    }

    /******************************************************************************
     *                              关注关系
     ******************************************************************************/

    /** 从服务器同步关注关系，完成后通知 WB_GET_MAP_ATTENTION_USER_COLLECTION */
    public static void fetchMapAttentionUsers() {
        ApiRequests.getMapAttentionUserCollection(myUid(), new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                Timber.i("getMapAttentionUserCollection responseData = %s", responseData);
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    JSONArray users = JsonUtil.getJsonArray(JsonUtil.getJsonObject(responseData, "data"), "map_attention_user_list");
                    // Runs before the loop so the rows saved below take the place of what was
                    // stored; it runs only on 200, so a failed sync leaves the stored relations as
                    // they were.
                    DbHelper.deleteByWhere(MapAttentionUserListDef.class, "");
                    // The null check in the loop condition covers a missing data object or list:
                    // nothing is saved, yet the event still goes out with 200.
                    for (int i = 0; users != null && i < users.length(); i++) {
                        JSONObject obj = JsonUtil.getJsonObject(users, i);
                        saveRelation(JsonUtil.getString(obj, "calling_uid"), JsonUtil.getString(obj, "called_uid"),
                                JsonUtil.getInt(obj, "status"), JsonUtil.getLong(obj, "modify_time"));
                    }
                }
                // Posted for every code, so listeners learn of failures as well.
                WbEvent.postCode(WbEvent.ActionType.WB_GET_MAP_ATTENTION_USER_COLLECTION, code);
            }
        });
    }

    private static void saveRelation(String callingUid, String calledUid, int status, long modifyTime) {
        // A pair with an empty or null uid on either side is dropped without a write.
        if (TextUtils.isEmpty(callingUid) || TextUtils.isEmpty(calledUid)) return;
        MapAttentionUserListDef def = new MapAttentionUserListDef();
        def.setCallingUid(callingUid);
        def.setCalledUid(calledUid);
        def.setStatus(status);
        // Every local caller passes 0, so those rows get the current time and rise to the top of
        // the newest-first lists.
        def.setModifyTime(modifyTime > 0 ? modifyTime : TimeUtils.getCurrentTimeMillis());
        // The row is matched by the directed pair through RELATION_WHERE, with callingUid and
        // calledUid as its arguments.
        DbHelper.replaceWhereArgs(def, RELATION_WHERE, MapAttentionUserListDef.class, callingUid, calledUid);
    }

    private static List<MapAttentionUserListDef> findRelations(String where, Object... args) {
        // Callers pass only conditions; the ORDER BY is appended here, so they must not add their
        // own ORDER BY or LIMIT.
        List<MapAttentionUserListDef> list = DbHelper.findAllByWhereArgs(MapAttentionUserListDef.class,
                where + " ORDER BY modifyTime DESC", args);
        // A null result becomes an empty list, so callers can use isEmpty or size directly.
        return list != null ? list : new ArrayList<MapAttentionUserListDef>();
    }

    /** 我是否正在关注对方（uid 为自己时即是否开启了自己的足迹） */
    public static boolean isAttentioning(String uid) {
        // Looks only at the direction from me to uid; a relation from uid to me, or one still
        // applying, gives false.
        return !findRelations("callingUid = ? AND calledUid = ? AND status = ?", myUid(), uid, STATUS_ATTENTIONING).isEmpty();
    }

    /** 我正在关注的人（不含自己） */
    public static List<MapAttentionUserListDef> getMyAttentionUsers() {
        // The calledUid <> me condition leaves out the me-to-me row that launchMapAttentionMyself
        // stores.
        return findRelations("callingUid = ? AND calledUid <> ? AND status = ?", myUid(), myUid(), STATUS_ATTENTIONING);
    }

    /** 正在关注我的人 */
    public static List<MapAttentionUserListDef> getAttentionMeUsers() {
        // callingUid <> me likewise leaves out my own self row.
        return findRelations("calledUid = ? AND callingUid <> ? AND status = ?", myUid(), myUid(), STATUS_ATTENTIONING);
    }

    public static List<MapAttentionUserListDef> getDisbandedUsers() {
        return findRelations("(callingUid = ? OR calledUid = ?) AND status = ?", myUid(), myUid(), STATUS_DISBANDED);
    }

    /** 我正在关注的人（含自己），最近的在前 */
    public static List<MapAttentionUserListDef> getAttentioningUserList() {
        // Unlike getMyAttentionUsers this keeps the self row, so it is non-empty once my own
        // footprint is switched on.
        return findRelations("callingUid = ? AND status = ?", myUid(), STATUS_ATTENTIONING);
    }

    public static MapAttentionUserListDef getLatestAttentioningUser() {
        List<MapAttentionUserListDef> list = getAttentioningUserList();
        // The first element is the most recently modified one, because findRelations sorts by
        // modifyTime descending.
        return list.isEmpty() ? null : list.get(0);
    }

    public static int getMapAttentionUserCount(MapAttentionUserListDef.MapAttentionUserCountType type) {
        if (MapAttentionUserListDef.MapAttentionUserCountType.ATTENTIONING == type) {
            return getAttentioningUserList().size();
        }
        // Any type other than ATTENTIONING counts every row touching me in either direction,
        // whatever its status, and the self row counts once.
        return findRelations("callingUid = ? OR calledUid = ?", myUid(), myUid()).size();
    }

    /** 申请关注对方；关注自己即开启自己的足迹 */
    public static void syncLaunchMapAttention(final String calledUid) {
        // Following oneself takes a separate path, which stores the row as attentioning at once,
        // with no applying step, and posts a different event.
        if (TextUtils.equals(calledUid, myUid())) {
            launchMapAttentionMyself(calledUid);
            return;
        }
        ApiRequests.launchMapAttention(myUid(), myUid(), calledUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    // Stored as applying with me as caller; it turns attentioning only when an
                    // agree push reaches dealNotifyMapAttention.
                    saveRelation(myUid(), calledUid, STATUS_APPLYING, 0);
                }
                WbEvent.postCode(WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION, code);
            }
        });
    }

    public static void launchMapAttentionMyself(final String uid) {
        // uid is passed for all three roles, and on success the self row goes straight to
        // attentioning.
        ApiRequests.launchMapAttention(uid, uid, uid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    saveRelation(uid, uid, STATUS_ATTENTIONING, 0);
                }
                WbEvent.postCode(WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION_MYSELF, code);
            }
        });
    }

    public static void launchMapAttentions(final List<String> calledUids) {
        // calledUids is read again inside the callback, so the list must not change between the
        // call and the response; on success each uid in it is saved as applying with me as caller.
        boolean isSend = ApiRequests.launchMapAttentions(myUid(), myUid(), calledUids, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    for (String uid : calledUids) {
                        saveRelation(myUid(), uid, STATUS_APPLYING, 0);
                    }
                }
                WbEvent.postCode(WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION, code);
            }
        });
        // A false return means the request was not sent; code 1 is posted at once under the same
        // action, so a listener still gets a result.
        if (!isSend) WbEvent.postCode(WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION, 1);
    }

    public static void agreeMapAttention(final String callingUid, final String calledUid, final String msgId) {
        ApiRequests.agreeMapAttention(myUid(), callingUid, calledUid, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    // On success the pair becomes attentioning and the notify item for the pair is
                    // given a new text naming callingUid.
                    saveRelation(callingUid, calledUid, STATUS_ATTENTIONING, 0);
                    updateNotify(callingUid, calledUid, "您已同意[" + ApiManager.getUserDisplayName(callingUid) + "]关注您的足迹");
                }
                WbEvent.postCode(WbEvent.ActionType.WB_AGREE_MAP_ATTENTION, code);
            }
        });
    }

    public static void refuseMapAttention(final String callingUid, final String calledUid, final String msgId) {
        ApiRequests.refuseMapAttention(myUid(), callingUid, calledUid, msgId, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    // The row is deleted rather than given a status, so the pair drops out of
                    // every list, including getDisbandedUsers.
                    DbHelper.deleteByWhere(MapAttentionUserListDef.class, RELATION_WHERE, callingUid, calledUid);
                    updateNotify(callingUid, calledUid, "您已拒绝[" + ApiManager.getUserDisplayName(callingUid) + "]关注您的足迹");
                }
                WbEvent.postCode(WbEvent.ActionType.WB_REFUSE_MAP_ATTENTION, code);
            }
        });
    }

    /** 解除关注；结果事件的内容为 {callingUid: calledUid} */
    public static void disbandMapAttention(final String callingUid, final String calledUid) {
        boolean isSend = ApiRequests.disbandMapAttention(myUid(), callingUid, calledUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    saveRelation(callingUid, calledUid, STATUS_DISBANDED, 0);
                }
                // Posted on failure too, with the pair in it; the payload holds one entry, keyed
                // by callingUid with calledUid as value, the same shape the batch version and the
                // disband push use.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION, code, relationValues(callingUid, calledUid));
            }
        });
        // Code 1 is posted with no payload.
        if (!isSend) WbEvent.postCode(WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION, 1);
    }

    public static void disbandMapAttentions(List<Map<String, String>> relations) {
        final List<HashMap<String, String>> list = new ArrayList<>();
        for (Map<String, String> relation : relations) {
            // Each map is copied into a HashMap to fit the list type ApiRequests takes; the
            // callback reads these copies, not the caller's maps.
            list.add(new HashMap<>(relation));
        }
        boolean isSend = ApiRequests.disbandMapAttentions(myUid(), list, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                ContentValues values = new ContentValues();
                if (200 == code) {
                    for (HashMap<String, String> relation : list) {
                        // Each relation needs the keys "calling_uid" and "called_uid"; a missing
                        // key gives null, which saveRelation skips.
                        saveRelation(relation.get("calling_uid"), relation.get("called_uid"), STATUS_DISBANDED, 0);
                        // callingUid is the key, so relations sharing a caller overwrite each
                        // other in the payload: me to A followed by me to B leaves only me to B.
                        values.put(relation.get("calling_uid"), relation.get("called_uid"));
                    }
                }
                // On a failure code the payload is an empty ContentValues.
                WbEvent.postCodePayload(WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION, code, values);
            }
        });
        if (!isSend) WbEvent.postCode(WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION, 1);
    }

    /** 删除已解除的关注记录 */
    public static void deleteDisbandedAttention(final String callingUid, final String calledUid) {
        boolean isSend = ApiRequests.deleteMapAttention(myUid(), callingUid, calledUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                int code = JsonUtil.getInt(responseData, "code");
                if (200 == code) {
                    // The row is removed only once the server returns 200, and its status is not
                    // checked here.
                    DbHelper.deleteByWhere(MapAttentionUserListDef.class, RELATION_WHERE, callingUid, calledUid);
                }
                WbEvent.postCode(WbEvent.ActionType.WB_DELETE_DISBAND_ATTENTION_USER, code);
            }
        });
        if (!isSend) WbEvent.postCode(WbEvent.ActionType.WB_DELETE_DISBAND_ATTENTION_USER, 1);
    }

    private static ContentValues relationValues(String callingUid, String calledUid) {
        ContentValues values = new ContentValues();
        values.put(callingUid, calledUid);
        return values;
    }

    private static void updateNotify(String callingUid, String calledUid, String describe) {
        // Only the two ids and the text are filled in; every other field of def keeps its default.
        NotificationMsgListDef def = new NotificationMsgListDef();
        def.setCallingId(callingUid);
        def.setCalledId(calledUid);
        def.setDescribe(describe);
        NotificationMsgListDef.updateMapAttentionNotifyItem(NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION, def);
    }

    /** 关注申请、同意、拒绝、解除的推送 */
    public static void dealNotifyMapAttention(JSONObject content, String route, boolean offline) {
        // With a missing or empty uid, saveRelation stores nothing, but the notify item and events
        // below are still produced.
        String callingUid = JsonUtil.getString(content, "calling_uid");
        String calledUid = JsonUtil.getString(content, "called_uid");
        Timber.i("dealNotifyMapAttention >>> route = %s, calling = %s, called = %s, offline = %s", route, callingUid, calledUid, offline);
        // route picks the action and any other route is ignored; offline is only logged.
        if (TextUtils.equals(route, "notify_launch_map_attention")) {
            saveRelation(callingUid, calledUid, STATUS_APPLYING, 0);
            ContentValues cv = new ContentValues();
            // msg_id is kept as msgId on the notify item; agreeMapAttention and refuseMapAttention
            // take a msgId argument.
            cv.put("msgId", JsonUtil.getString(content, "msg_id"));
            cv.put("notifyId", callingUid);
            cv.put("callingId", callingUid);
            cv.put("calledId", calledUid);
            cv.put("notifyTitle", ApiManager.getUserDisplayName(callingUid));
            cv.put("nofityTime", TimeUtils.getCurrentTimeMillis());
            cv.put("validation", true);
            // Both enums are stored by ordinal, so reordering NotifyType or NotifyFuncType would
            // change the meaning of rows already stored.
            cv.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_MAP_ATTENTION.ordinal());
            cv.put("funcType", NotificationMsgListDef.NotifyFuncType.NOTIFY_LAUNCH.ordinal());
            cv.put("describe", "[" + ApiManager.getUserDisplayName(callingUid) + "]申请关注您的足迹");
            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(cv));
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);
        } else if (TextUtils.equals(route, "notify_agree_map_attention")) {
            // Only the status changes and 200 is posted; unlike agreeMapAttention, no notify text
            // is rewritten.
            saveRelation(callingUid, calledUid, STATUS_ATTENTIONING, 0);
            WbEvent.postCode(WbEvent.ActionType.WB_AGREE_MAP_ATTENTION_NOTIFY, 200);
        } else if (TextUtils.equals(route, "notify_refuse_map_attention")) {
            // The row is deleted as in refuseMapAttention, but no event is posted.
            DbHelper.deleteByWhere(MapAttentionUserListDef.class, RELATION_WHERE, callingUid, calledUid);
        } else if (TextUtils.equals(route, "notify_disband_map_attention")) {
            saveRelation(callingUid, calledUid, STATUS_DISBANDED, 0);
            // The payload has the same shape as disbandMapAttention's, but it is posted under the
            // NOTIFY action.
            WbEvent.postCodePayload(WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION_NOTIFY, 200, relationValues(callingUid, calledUid));
        }
    }

    /** 对方在我们共同组织中的备注和组织名："org_user_diaplay_name"、"org_diaplay_name" */
    public static ContentValues getOrgDisplayValues(String uid) {
        ContentValues values = new ContentValues();
        // Both keys start empty, so the result always holds them even when no shared org is found.
        values.put("org_user_diaplay_name", "");
        values.put("org_diaplay_name", "");
        List<OrgUserListDefRelational> orgUsers = ApiManager.getOrgUserRelationsByUid(uid);
        for (OrgUserListDefRelational orgUser : orgUsers != null ? orgUsers : new ArrayList<OrgUserListDefRelational>()) {
            if (ApiManager.getOrgUserRelational(myUid(), orgUser.getOrgId()) != null) {
                values.put("org_user_diaplay_name", ApiManager.getUserRemarkInOrg(uid, orgUser.getOrgId()));
                values.put("org_diaplay_name", ApiManager.getOrgNameOrUnknown(orgUser.getOrgId()));
                break;
            }
        }
        return values;
    }

    /******************************************************************************
     *                              足迹
     ******************************************************************************/

    public static List<MapAttentionGpsInfoDef> getMapAttentionGpsInfoListByTime(String calledUid, long beginTime, long endTime) {
        List<MapAttentionGpsInfoDef> list = DbHelper.findAllByWhereArgs(MapAttentionGpsInfoDef.class,
                "uid = ? AND gpsTime >= ? AND gpsTime <= ? ORDER BY gpsTime", calledUid, beginTime, endTime);
        return list != null ? list : new ArrayList<MapAttentionGpsInfoDef>();
    }

    /** 最近有足迹的那一天的足迹 */
    public static List<MapAttentionGpsInfoDef> getLatestDayGpsList(String calledUid) {
        // Finds the newest stored point, then returns everything from local midnight of that day
        // up to it: a newest point at 15:30 yields that day's points from 00:00 through 15:30.
        List<MapAttentionGpsInfoDef> last = DbHelper.findAllByWhereArgs(MapAttentionGpsInfoDef.class,
                "uid = ? ORDER BY gpsTime DESC LIMIT 1", calledUid);
        // Gives an empty list when there is no stored point for calledUid.
        if (last == null || last.isEmpty()) return new ArrayList<>();
        long lastTime = last.get(0).getGpsTime();
        return getMapAttentionGpsInfoListByTime(calledUid, dayStart(lastTime), lastTime);
    }

    public static MapAttentionGpsInfoDef getMapAttentionGpsInfo(String calledUid, long gpsTime) {
        List<MapAttentionGpsInfoDef> list = DbHelper.findAllByWhereArgs(MapAttentionGpsInfoDef.class,
                "uid = ? AND gpsTime = ? LIMIT 1", calledUid, gpsTime);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public static void updateGpsAddress(String calledUid, long gpsTime, String address) {
        // Rows are matched by the same uid and gpsTime pair that handleGpsResult stores; with no
        // match, nothing is updated.
        DbHelper.executeSql("UPDATE map_attention_gps_info_list SET address = ? WHERE uid = ? AND gpsTime = ?",
                MapAttentionGpsInfoDef.class, address, calledUid, gpsTime);
    }

    /** day 形如 yyyy-MM-dd */
    public static MapAttentionTimestampDef getMapAttentionTimestamp(String calledUid, String day) {
        List<MapAttentionTimestampDef> list = DbHelper.findAllByWhereArgs(MapAttentionTimestampDef.class,
                "calledUid = ? AND day = ? LIMIT 1", calledUid, day);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public static boolean hasMapAttentionTimestamp(String calledUid, String day) {
        return getMapAttentionTimestamp(calledUid, day) != null;
    }

    /** 最近一天的足迹 */
    public static void fetchLatestMapAttentionInfoByDay(final String calledUid) {
        // The fetches by day and by timestamp pass finished as false, so days reached through them
        // never get marked finished by them; only getMapAttentionInfoByTimeInterval can do that.
        boolean isSend = ApiRequests.getMapAttentionInfoListBySameDay(myUid(), myUid(), calledUid, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                handleGpsResult(WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY, calledUid, responseData, false);
            }
        });
        if (!isSend) WbEvent.postCode(WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY, 1);
    }

    /** 某时间之后（当天）的足迹 */
    public static void getLatestMapAttentionInfoByTimestamp(final String calledUid, long timestamp) {
        boolean isSend = ApiRequests.getMapAttentionInfoByTimestamp(myUid(), myUid(), calledUid, timestamp, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                handleGpsResult(WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP, calledUid, responseData, false);
            }
        });
        if (!isSend) WbEvent.postCode(WbEvent.ActionType.WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP, 1);
    }

    /** 时间区间内的足迹；早于今天的那一天取完后记为已完成 */
    public static void getMapAttentionInfoByTimeInterval(final String calledUid, long beginTime, long endTime) {
        // True when endTime falls before today's local midnight, for example an interval ending at
        // 23:59:59 yesterday. It is computed when the request is sent, not when the response
        // arrives.
        final boolean pastDay = endTime < dayStart(TimeUtils.getCurrentTimeMillis());
        boolean isSend = ApiRequests.getMapAttentionInfoByTimeInterval(myUid(), myUid(), calledUid, beginTime, endTime, new JsonCallback() {
            @Override
            public void onResult(JSONObject responseData) {
                handleGpsResult(WbEvent.ActionType.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL, calledUid, responseData, pastDay);
            }
        });
        if (!isSend) WbEvent.postCode(WbEvent.ActionType.WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL, 1);
    }

    /** 保存足迹点并记下每天的同步时间戳；没有足迹时 code 为 4 */
    private static void handleGpsResult(WbEvent.ActionType action, String calledUid, JSONObject responseData, boolean finished) {
        Timber.i("%s responseData = %s", action, responseData);
        int code = JsonUtil.getInt(responseData, "code");
        if (200 == code) {
            JSONArray infos = JsonUtil.getJsonArray(JsonUtil.getJsonObject(responseData, "data"), "map_attention_info_list");
            // A 200 with a missing or empty list is posted as code 4, so listeners can tell that
            // there were no points, and nothing is stored.
            if (infos == null || infos.length() == 0) {
                code = 4;
            }
            for (int i = 0; infos != null && i < infos.length(); i++) {
                JSONObject obj = JsonUtil.getJsonObject(infos, i);
                MapAttentionGpsInfoDef def = new MapAttentionGpsInfoDef();
                def.setUid(calledUid);
                def.setLatitude(JsonUtil.getString(obj, "lat"));
                def.setLongitude(JsonUtil.getString(obj, "lng"));
                def.setAddress(JsonUtil.getString(obj, "address"));
                def.setLocType(JsonUtil.getInt(obj, "loc_type"));
                def.setRadius(JsonUtil.getInt(obj, "radius"));
                def.setGpsTime(JsonUtil.getLong(obj, "gps_time"));
                // Each point is matched by uid and gpsTime, the same pair getMapAttentionGpsInfo
                // and updateGpsAddress use.
                DbHelper.replaceWhereArgs(def, "uid = ? AND gpsTime = ?", MapAttentionGpsInfoDef.class, calledUid, def.getGpsTime());
                // The day record is read and written once per point, so a response of n points
                // makes n lookups and n writes, even when they all fall on one day.
                saveTimestamp(calledUid, def.getGpsTime(), finished);
            }
        }
        WbEvent.postCode(action, code);
    }

    private static void saveTimestamp(String calledUid, long gpsTime, boolean finished) {
        String day = TimeUtils.formatDateTimeWithPattern(gpsTime, "yyyy-MM-dd");
        MapAttentionTimestampDef def = getMapAttentionTimestamp(calledUid, day);
        if (def == null) {
            def = new MapAttentionTimestampDef();
            def.setCalledUid(calledUid);
            def.setDay(day);
        }
        // The end time only grows: a 10:00 point that arrives after a 12:00 one leaves it at
        // 12:00. finished is sticky: once true, a later fetch passing false does not clear it.
        def.setTodayValidEndTime(Math.max(def.getTodayValidEndTime(), gpsTime));
        def.setFinished(def.isFinished() || finished);
        DbHelper.replaceWhereArgs(def, "calledUid = ? AND day = ?", MapAttentionTimestampDef.class, calledUid, day);
    }

    private static long dayStart(long time) {
        // Calendar.getInstance uses the device's default time zone, so the result is local
        // midnight: 15:30 maps to 00:00:00.000 of the same local day.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
