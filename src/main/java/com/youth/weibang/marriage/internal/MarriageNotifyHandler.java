/*
 * Handles marriage push notifications and offers small lookups over the stored marriage data. Most
 * handlers parse the JSON into a MarriageMessage, save entity records, and for user-facing kinds
 * append a row to the notification list plus a notify session entry. Live messages (isSync false)
 * then raise a system notification, while synced ones add to the offline unread count instead.
 * Both live and synced messages end by posting refresh events so the session and notify views
 * reload. The DataSync handlers only save records and post one specific event, and the helpers
 * below read saved user, relation and match records and fall back to empty strings.
 */
package com.youth.weibang.marriage.internal;

import android.content.ContentValues;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.marriage.internal.entity.MarriageDisbandDef;
import com.youth.weibang.marriage.internal.entity.MarriageLikeMeDef;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.marriage.internal.entity.MarriageUserRelationDef;
import com.youth.weibang.marriage.internal.message.MarriageMessage;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.util.JsonUtil;

import org.json.JSONObject;

import timber.log.Timber;

public class MarriageNotifyHandler {

    /**
     * Notify -- 婚恋属性信息变更
     */
    public static void notifyMarriageUserChange(JSONObject object) {
        Timber.i("notifyMarriageUserChange >>> object = %s", object);
        if (object == null) return;

        String uid = JsonUtil.getString(object, "uid");
        String nickname = JsonUtil.getString(object, "nickname");
        String avatar = JsonUtil.getString(object, "avatar");
        String company = JsonUtil.getString(object, "company");
        String marriageStatusDesc = JsonUtil.getString(object, "marriageStatusDesc");

        // Records are saved only for a non-empty uid, but the change event below is still posted
        // when uid is missing.
        if (!TextUtils.isEmpty(uid)) {
            MarriageUserRelationDef.saveDef(MarriageUserRelationDef.newDef(uid, marriageStatusDesc));
            MarriageUserInfoDef.saveDef(MarriageUserInfoDef.newDef(uid, nickname, avatar, company));
        }

        WbEvent.postCode(WbEvent.ActionType.MARRIAGE_USER_CHANGE, 200);
    }


    /**
     * Notify -- 婚恋配对
     */
    public static void notifyMarriageMatch(JSONObject object, boolean isSync) {
        if (object == null) return;
        Timber.i("notifyMarriageMatch >>> object = %s", object);

        // The message is parsed with this handler's label, and nothing happens unless it carries
        // user info, which supplies the row's id and avatar.
        MarriageMessage marriageMessage = MarriageMessage.fromNotify("notifyMarriageMatch", object);

        if (marriageMessage != null && marriageMessage.getUserInfoDef() != null) {

            ContentValues values = new ContentValues();
            // The notification row is tied to the other user's uid, and its time and message id
            // come from the message.
            values.put("notifyId", marriageMessage.getUserInfoDef().getUid());
            values.put("msgId", marriageMessage.getMsgId());
            values.put("nofityTime", marriageMessage.getTime());
            values.put("validation", false);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH.ordinal());
            values.put("notifyTitle", marriageMessage.getTitle());
            values.put("avatarUrl", marriageMessage.getUserInfoDef().getAvatar());
            values.put("avatarThumbnailUrl", marriageMessage.getUserInfoDef().getAvatar());
            values.put("describe", marriageMessage.getText());
            // NOTIFY_AGREE separates this row from the remove and like-me rows, which share the
            // same notifyType.
            values.put("funcType", NotificationMsgListDef.NotifyFuncType.NOTIFY_AGREE.ordinal());

            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);



            // Only a live message raises a system notification, and a synced one is counted as
            // offline unread instead. The refresh events below run in both cases.
            if (!isSync) {
                ContentValues notificationCv = NotificationHelper.buildContentValues(
                        6, "", "", "", marriageMessage.getUserInfoDef().getNickname(), marriageMessage.getTitle(), marriageMessage.getTime().longValue());
                NotificationHelper.getInstance().notifyAll(notificationCv);
            } else {
                SyncManager.addOfflineUnreadCount("notifyMarriageMatch", isSync);
            }
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        }
    }

    /**
     * Notify -- 婚恋配对数据同步
     */
    public static void notifyMarriageMatchDataSync(JSONObject object) {
        Timber.i("notifyMarriageMatchDataSync >>> object = %s", object);
        if (object == null) return;

        // Uses the same label as the live match handler, so both read the payload the same way.
        MarriageMessage marriageMessage = MarriageMessage.fromNotify("notifyMarriageMatch", object);
        if (marriageMessage != null) {
            MarriageMatchDef.saveDef(marriageMessage.getMatchDef());
            MarriageUserInfoDef.saveDef(marriageMessage.getUserInfoDef());

            // Listeners receive the matched user's uid as the payload.
            WbEvent.postPayload(WbEvent.ActionType.NOTIFY_MARRIAGE_MATCH, marriageMessage.getMatchDef().getMatchUid());
        }
    }


    /**
     * Notify -- 婚恋对方将您删除
     */
    public static void notifyMarriageRemove(JSONObject object, boolean isSync) {
        if (object == null) return;
        Timber.i("notifyMarriageRemove >>> object = %s", object);

        MarriageMessage marriageMessage = MarriageMessage.fromNotify("notifyMarriageRemove", object);

        if (marriageMessage != null && marriageMessage.getMatchDef() != null) {

            // The match record, not user info, supplies the uid here, since the removing user may
            // have no parsed profile.
            String matchUid = marriageMessage.getMatchDef().getMatchUid();

            String avatar = "";
            String nikeName = "";

            // When no user info is stored for that uid, the avatar and name stay empty strings, so
            // the row and notification are still created without them.
            MarriageUserInfoDef disbandUserInfoDef = MarriageUserInfoDef.getUserDef(matchUid);
            if (disbandUserInfoDef != null){
                avatar = disbandUserInfoDef.getAvatar();
                nikeName = disbandUserInfoDef.getNickname();
            }

            ContentValues values = new ContentValues();
            values.put("notifyId", matchUid);
            values.put("msgId", marriageMessage.getMsgId());
            values.put("nofityTime", marriageMessage.getTime());
            values.put("validation", false);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH.ordinal());
            values.put("notifyTitle", marriageMessage.getTitle());
            values.put("avatarUrl", avatar);
            values.put("avatarThumbnailUrl", avatar);
            values.put("describe", marriageMessage.getText());
            // NOTIFY_DISBAND marks this as a removal row even though notifyType is the marriage
            // type.
            values.put("funcType", NotificationMsgListDef.NotifyFuncType.NOTIFY_DISBAND.ordinal());

            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


            if (!isSync) {
                ContentValues notificationCv = NotificationHelper.buildContentValues(
                        6, "", "", "", nikeName, marriageMessage.getTitle(), marriageMessage.getTime().longValue());
                NotificationHelper.getInstance().notifyAll(notificationCv);
            } else {
                SyncManager.addOfflineUnreadCount("notifyMarriageRemove", isSync);
            }
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        }
    }


    /**
     * Notify -- 婚恋对方将您删除数据同步
     */
    public static void notifyMarriageRemoveDataSync(JSONObject object) {
        Timber.i("notifyMarriageRemoveDataSync >>> object = %s", object);
        if (object == null) return;

        MarriageMessage marriageMessage = MarriageMessage.fromNotify("notifyMarriageRemove", object);
        if (marriageMessage != null && marriageMessage.getMatchDef() != null) {
            // The updated match record is saved first, and a disband record for the same uid lets
            // other code know this user dissolved the match.
            MarriageMatchDef.saveDef(marriageMessage.getMatchDef());

            MarriageDisbandDef.saveDef(MarriageDisbandDef.newDef(marriageMessage.getMatchDef().getMatchUid()));

            WbEvent.postCode(WbEvent.ActionType.NOTIFY_MARRIAGE_REMOVE, 200);
        }
    }


    /**
     * Notify -- 新增喜欢我的记录
     */
    public static void notifyMarriageLikeMeAdd(JSONObject object) {
        Timber.i("notifyMarriageLikeMeAdd >>> object = %s", object);
        if (object == null) return;

        // The record is keyed by the payload's "myUid" field. notifyMarriageLikeMeSubtraction
        // deletes by the same field.
        MarriageLikeMeDef.saveDef(MarriageLikeMeDef.newDef(JsonUtil.getString(object, "myUid")));
    }


    /**
     * Notify -- 被他人喜欢
     */
    public static void notifyMarriageLikeMe(JSONObject object, boolean isSync) {
        if (object == null) return;
        Timber.i("notifyMarriageLikeMe >>> object = %s", object);

        MarriageMessage marriageMessage = MarriageMessage.fromNotify("notifyMarriageLikeMe", object);
        if (marriageMessage != null && marriageMessage.getUserInfoDef() != null) {

            ContentValues values = new ContentValues();
            values.put("notifyId", marriageMessage.getUserInfoDef().getUid());
            values.put("msgId", marriageMessage.getMsgId());
            values.put("nofityTime", marriageMessage.getTime());
            values.put("validation", false);
            values.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH.ordinal());
            values.put("notifyTitle", marriageMessage.getTitle());
            values.put("avatarUrl", marriageMessage.getUserInfoDef().getAvatar());
            values.put("avatarThumbnailUrl", marriageMessage.getUserInfoDef().getAvatar());
            values.put("describe", marriageMessage.getText());
            // NOTIFY_LAUNCH marks this as a like-me row. Otherwise it follows the match handler
            // step for step.
            values.put("funcType", NotificationMsgListDef.NotifyFuncType.NOTIFY_LAUNCH.ordinal());

            NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(values));
            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);



            if (!isSync) {
                ContentValues notificationCv = NotificationHelper.buildContentValues(
                        6, "", "", "", marriageMessage.getUserInfoDef().getNickname(), marriageMessage.getTitle(), marriageMessage.getTime().longValue());
                NotificationHelper.getInstance().notifyAll(notificationCv);
            } else {
                SyncManager.addOfflineUnreadCount("notifyMarriageLikeMe", isSync);
            }
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        }
    }


    public static void notifyMarriageLikeMeSubtraction(JSONObject object) {
        Timber.i("notifyMarriageLikeMeSubtraction >>> object = %s", object);
        if (object == null) return;

        // Removes the record that notifyMarriageLikeMeAdd saved for the same "myUid".
        MarriageLikeMeDef.delete(JsonUtil.getString(object, "myUid"));
    }


    public static void notifyMyMarriageUserInfo(JSONObject object) {
        Timber.i("notifyMyMarriageUserInfo >>> object = %s", object);
        if (object == null) return;

        // The JSON is turned back into a string for the parser. The event below is posted even
        // when parsing gives null, so listeners must accept a null payload.
        WholeMarriageUserInfo userInfo = ShareMediaParser.parseWholeMarriageUserInfo(object.toString());

        if (userInfo != null) {
            Timber.i("notifyMyMarriageUserInfo >>> name = %s", userInfo.getNickname());
        }

        WbEvent.postPayload(WbEvent.ActionType.MARRAGE_MY_USER_INFO_CHANGED, userInfo);
    }

    public static void notifyMarriageSystemAction(JSONObject object, boolean isSync) {
        Timber.i("notifyMarriageSystemAction >>> object = %s", object);

        // A non-zero notNewMsg marks a replayed history message rather than a new one.
        boolean isNotNewMsg = JsonUtil.getInt(object, "notNewMsg") != 0;

        NotificationMsgListDef messageSubscribeDef = NotificationMsgListDef.parseSystemAction(object);


        if (messageSubscribeDef != null) {

            // 历史记录，通知消息的时间需要保持不变
            NotificationMsgListDef notifyDef = NotificationMsgListDef.getNotifyDef(messageSubscribeDef.getMsgId());
            // For a replay, the stored row's time is kept. For example, with notNewMsg 1 and an
            // existing row for the same msgId, the list order does not move, and the notification
            // is built with its new-message flag false.
            if (notifyDef != null && isNotNewMsg) {
                messageSubscribeDef.setNofityTime(notifyDef.getNofityTime());
            }

            // The notify type is forced to the marriage type whatever the parser set.
            messageSubscribeDef.setNotifyType(NotificationMsgListDef.NotifyType.NOTIFY_MAIIAGE_MATCH.ordinal());
            NotificationMsgListDef.appendNotifyItem(messageSubscribeDef);

            SessionListUtils.appendSessionItemWithoutId(SessionListDef1.SessionType.SESSION_NOTIFY);


            if (!isSync) {
                String notifyTitle = messageSubscribeDef.getNotifyTitle();
                ContentValues notificationCv = NotificationHelper.buildContentValues(
                        6, "", "", "", TextUtils.isEmpty(notifyTitle) ? messageSubscribeDef.getUrlTitle() : notifyTitle, messageSubscribeDef.getDescribe(), "", messageSubscribeDef.getNofityTime(), !isNotNewMsg);
                NotificationHelper.getInstance().notifyAll(notificationCv);
            } else {
                SyncManager.addOfflineUnreadCount("notifyMarriageSystemAction", isSync);
            }
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_NOTIFY_VIEW, 200);
        }
    }

    public static void notifyMarriageClear(JSONObject jsonObject) {

        Timber.i("notifyMarriageClear >>> object = %s", jsonObject);

        // Clears every like-me record and every match except those in MATCH status, so confirmed
        // matches survive the clear.
        MarriageLikeMeDef.clearAll();
        MarriageMatchDef.clearAllExcept(MarriageMatchDef.MatchStatus.MATCH);
    }


    /**
     * ---------------- 方法封装 -------------------
     */

    public static boolean hasCompanyInfo(String uid) {

        // Org users count as having company info even with no stored company.
        boolean isWbOrg = ApiManager.isOrgUser();

        MarriageUserInfoDef def = MarriageUserInfoDef.getUserDef(uid);
        // For example, a non-org user whose stored record has an empty company gets false.
        return (def != null && !TextUtils.isEmpty(def.getCompany())) || isWbOrg;
    }

    public static String getUserNickname(String uid) {
        MarriageUserInfoDef def = MarriageUserInfoDef.getUserDef(uid);
        if (def != null) return def.getNickname();

        return "";
    }

    public static String getUserAvatar(String uid) {
        MarriageUserInfoDef def = MarriageUserInfoDef.getUserDef(uid);
        if (def != null) return def.getAvatar();

        return "";
    }

    public static String getMatchedAvatar(String uid) {

        // With the owner equal to the uid, both branches below check the match on the uid itself.
        return getMatchedUserAvatar(uid, uid);
    }

    public static String getMatchedUserAvatar(String ownerUid, String uid) {
        // The match is checked against the other party. If the owner is the current user, uid is
        // checked; otherwise the owner is checked. The avatar returned is always the owner's:
        // owner=me and uid=B returns my avatar only if B is matched.
        boolean hadMatch = MarriageMatchDef.hadMatched(TextUtils.equals(ownerUid, SyncManager.getUid()) ? uid : ownerUid);
        if (hadMatch) return getUserAvatar(ownerUid);

        return "";
    }

    public static String getMatchedNickname(String uid) {
        // Returns the nickname only for a matched uid, otherwise an empty string.
        boolean hadMatch = MarriageMatchDef.hadMatched(uid);
        if (hadMatch) return getUserNickname(uid);

        return "";
    }

    public static String getMarriageStatusDesc(String uid) {
        // Returns an empty string when no relation record exists for the uid.
        MarriageUserRelationDef relationDef = MarriageUserRelationDef.getUserRelationDef(uid);
        if (relationDef != null) {
            Timber.i("getMarriageStatusDesc >>> %s", relationDef.getMarriageStatusDesc());
            return relationDef.getMarriageStatusDesc();
        }
        return "";
    }

}
