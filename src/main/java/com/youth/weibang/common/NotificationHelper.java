/*
 * Posts status-bar notifications for incoming messages and app events through a lazily created
 * singleton. After initialize supplies the context and NotificationManager, notifyAll filters each
 * ContentValues record built by buildContentValues, reloads the user's config and trims the avatar
 * cache. It then makes sure the avatar bitmap is cached, and doNotify builds and posts the
 * notification. buildNotification takes the title, ticker and tap intent from the record's
 * remote_type, and plays a sound or adds vibration according to the ringer mode, global settings,
 * per-organization settings and a night window. Notification ids are kept per remote id, so a
 * newer record from the same source replaces the earlier notification.
 */
package com.youth.weibang.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.ui.ActionSessionActivity1;
import com.youth.weibang.ui.CallRecordsActivity;
import com.youth.weibang.ui.GroupSessionActivity;
import com.youth.weibang.ui.HobbyDiscussGroupMsgActivity1;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.NotifyListActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.ui.SettingAboutActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NotificationHelper {

    /**
     * Used as the default notice id in the short buildContentValues overload and as the joiner
     * between name and description for remote_type 11.
     */
    public final static String DEFAULT_TEXT = "";

    /**
     * Set by initialize; buildNotification, buildContentIntent and shouldSuppressNotify all use
     * it, so initialize must run before notifyAll.
     */
    private Context                     context           = null;
    /**
     * Reloaded from the database on every notifyAll call, so buildNotification and
     * isBellAllowedNow always see the settings of the current uid.
     */
    private UserConfigDef userConfig;

    private String      channelId         = DEFAULT_TEXT;

    /**
     * Avatar URL to decoded bitmap, created on first load; notifyAll trims it back to 20 entries,
     * and buildNotification reads only from it for the large icon.
     */
    private HashMap<String, Bitmap>     bitmapCache       = null;
    /**
     * Remote id to notification id, so repeated records from one source reuse the same id and
     * replace the earlier notification.
     */
    private HashMap<String, Integer>    notifyIdMap       = null;

    private NotificationManager notificationManager = null;

    private static NotificationHelper instance;

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Shorthand that passes DEFAULT_TEXT as the notice id and true for ringing.
     */
    public static  ContentValues buildContentValues(int remoteType, String remoteId, String remoteName, String avatarUrl,
                                   String displayName, String description, long time) {
        return NotificationHelper.buildContentValues(remoteType, remoteId, remoteName, avatarUrl,
                displayName, description, DEFAULT_TEXT, time, true);
    }

    /**
     * The keys written here are the ones buildNotification, buildTicker, buildContentIntent and
     * updateSessionType read back; whether_ring false suppresses both sound and vibration.
     */
    public static  ContentValues buildContentValues(int remoteType, String remoteId, String remoteName, String avatarUrl,
                                                    String displayName, String description, String noticeMsgId, long time, boolean ring) {

        ContentValues cv = new ContentValues();
        cv.put("remote_type", remoteType);
        cv.put("remote_id", remoteId);
        cv.put("remote_name", remoteName);
        cv.put("avatar_url", avatarUrl);
        cv.put("display_user_name", displayName);
        cv.put("session_desc", description);
        cv.put("extra_id", noticeMsgId);
        cv.put("date_time", time);
        cv.put("whether_ring", ring);

        return cv;
    }

    /**
     * Created on the first call and reused afterwards; the instance is unusable until initialize
     * or init has run.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }


    /**
     * Posts under the id that getNotifyId keeps for the record's remote_id, so both the posted
     * notification and its PendingIntent request code use the same number.
     */
    private void doNotify(int notifyType, ContentValues cv) {
        Timber.i("doNotify >>> ");
        Notification notification = buildNotification(cv);
        if (notification != null && notificationManager != null) {

            //用notifyId来唯一区分
            String remoteId = ContentValuesUtil.getStringValue(cv, "remote_id");
            int notifyId = getNotifyId(remoteId);

            notificationManager.notify(notifyId, notification);
        }

        // For remote_type 7 the code then cancels the notification whose id is the number 7.
        if (7 == notifyType) {
            cancelNotification(notifyType);
        }
    }

    /**
     * Android8中比较注重Notification的Channel
     */
    private void createNotificationChannel(String channelId) {

        // Channels exist only from Android O on; the channel's own sound is cleared because
        // buildNotification plays sound itself through AudioPlayer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "";
            NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }

    }

    /**
     * Calls back at once with null for an empty URL, or with the cached bitmap on a hit; otherwise
     * it downloads on a pool thread, so the callback then runs off the calling thread.
     */
    private void loadBitmap(String src, final BitmapCallback callback) {
        Timber.i("getBitmapFromURL >>> src = %s", src);

        final String path = src;
        if (TextUtils.isEmpty(src)) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }

        if (null == bitmapCache) {
            bitmapCache = new HashMap<>();
        }

        if (bitmapCache.containsKey(src)) {
            if (callback != null) {
                callback.onBitmapLoaded(bitmapCache.get(src));
            }
            return;
        }

        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // A failed download leaves bitmap null; the callback still fires, and the
                    // notification is posted without a large icon.
                    bitmap = BitmapFactory.decodeStream(new URL(path).openStream());
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // Only successful decodes are cached, so a failing URL is retried on the next
                // notification.
                if (bitmap != null) {
                    bitmapCache.put(path, bitmap);
                }

                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }

            }
        });
    }

    /**
     * An empty remoteId always gets a fresh id and is never stored, so such notifications never
     * replace one another.
     */
    private int getNotifyId(String remoteId) {
        Timber.i("getNotifyId >>> remoteId = %s", remoteId);
        if (null == notifyIdMap) {
            notifyIdMap = new HashMap<>();
        }

        int notifyId = 0;
        if (!TextUtils.isEmpty(remoteId) && notifyIdMap.containsKey(remoteId)) {
            notifyId = notifyIdMap.get(remoteId);
        } else {
            notifyId = createId();

            if (!TextUtils.isEmpty(remoteId)) {
                notifyIdMap.put(remoteId, notifyId);
            }
        }

        return notifyId;
    }


    /**
     * Maps the remote types 1, 2, 3, 4, 5, 6, 11, 12 and 13 to a session type and posts it through
     * AppNavigator; any other type returns without posting.
     */
    private void updateSessionType(ContentValues cv) {
        int notifyType = cv.getAsInteger("remote_type");
        String remoteId = cv.getAsString("remote_id");

        SessionListDef1.SessionType type = null;

        if (1 == notifyType) {
            //组织群消息
            type = SessionListDef1.SessionType.SESSION_ORG;
        } else if (3 == notifyType) {
            //群组消息
            type = SessionListDef1.SessionType.SESSION_GROUP;
        } else if (4 == notifyType) {
            //活动消息
            type = SessionListDef1.SessionType.SESSION_ACTION;
        } else if (5 == notifyType) {
            //兴趣部落消息
            type = SessionListDef1.SessionType.SESSION_DISCUSS_GROUP;
        } else if (2 == notifyType) {
            //个人消息
            type = SessionListDef1.SessionType.SESSION_PERSON;
        } else if (11 == notifyType) {
            //组织公告
            type = SessionListDef1.SessionType.SESSION_ORG_NOTICE_BOARD;

        } else if (6 == notifyType) {
            //通知
            type = SessionListDef1.SessionType.SESSION_NOTIFY;

        } else if (12 == notifyType) {
            //第三方应用通知
            type = SessionListDef1.SessionType.SESSION_THIRD_APP;

        } else if (13 == notifyType) {
            //通用应用通知
            type = SessionListDef1.SessionType.SESSION_CURRENCY_APP;

        } else {
            return;
        }

        AppNavigator.postScreenMsgNotify(remoteId, type);
    }

    /**
     * Assembles the notification from the record, then decides sound and vibration; it needs
     * userConfig, which notifyAll loads just before.
     */
    private Notification buildNotification(ContentValues cv) {
        String remoteId = cv.getAsString("remote_id");
        int notifyType = cv.getAsInteger("remote_type");
        String displayName = cv.getAsString("display_user_name");
        String remoteName = cv.getAsString("remote_name");
        String description = cv.getAsString("session_desc");
        long time = cv.getAsLong("date_time");
        boolean whetherRing = cv.getAsBoolean("whether_ring");
        String noticeMsgId = cv.getAsString("extra_id");
        String avatarUrl = cv.getAsString("avatar_url");

        // Type 11 always joins displayName, DEFAULT_TEXT and description; the other types prefix
        // "displayName:" only when there is a description, e.g. "Ann" and "hi" give "Ann:hi".
        if (11 == notifyType) {
            description = displayName + DEFAULT_TEXT + description;
        } else {
            if (!TextUtils.isEmpty(description)) {
                description = displayName + ":" + description;
            }
        }

        // A non-empty remoteName (such as a group's name) wins over the sender's name as the
        // title.
        String contentTitle = displayName;
        if (!TextUtils.isEmpty(remoteName)) {
            contentTitle = remoteName;
        }

        // The large icon comes only from bitmapCache, which is why notifyAll loads the avatar
        // before calling doNotify.
        Notification notification =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.chinesemuseum_log)
                        .setLargeIcon(getCachedBitmap(avatarUrl))
                        .setTicker(buildTicker(cv))
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setContentIntent(buildContentIntent(cv))
                        .setContentTitle(Html.fromHtml(contentTitle))
                        .setContentText(Html.fromHtml(description))
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .build();

        // A missing AudioManager is treated as normal ringer mode; silent and vibrate modes skip
        // all sound and vibration handling below.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = AudioManager.RINGER_MODE_NORMAL;
        if (am != null) {
            ringerMode = am.getRingerMode();
        }

        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) { // 静音模式下不播放声音

            // 这里是通过开关, 重新判断是否振动, 或响铃//
            if (!userConfig.isWhetherTheBell() && !userConfig.isWhetherVibration()) {
                return notification;
            }

            Timber.i("notifyType = %s", notifyType);

            // Organization messages and notices also obey the per-organization bell and vibration
            // flags, which default to on when no relation record exists.
            if (1 == notifyType || 11 == notifyType) {

                OrgUserListDefRelational rel = ApiManager.getOrgUserRelational(SyncManager.getUid(), remoteId);
                boolean isBell = true;
                boolean isVibrate = true;

                if (null != rel) {
                    isBell = rel.isBell();
                    isVibrate = rel.isVibration();
                }

                Timber.i("isBell = %s, isVibrate = %s", isBell, isVibrate);

                //如果 个人 不允许 或者 此群 不允许 均应无声或无震动
                isBell = (isBell) && isBellAllowedNow();
                isVibrate = (isVibrate) && userConfig.isWhetherVibration();

                Timber.i("isBell = %s, isVibrate = %s", isBell, isVibrate);

                // A notice whose id matches the extra id of two or more org sessions is muted and
                // does not vibrate (see isNoticeSoundEnabled).
                if (11 == notifyType) {
                    boolean isNoticeSoundEnabled = isNoticeSoundEnabled(noticeMsgId);
                    isBell = isBell && isNoticeSoundEnabled;
                    isVibrate = isVibrate && isNoticeSoundEnabled;
                }

                Timber.i("isBell = %s, isVibrate = %s", isBell, isVibrate);

                if (isBell && whetherRing) {
                    AudioPlayer.getInstance().playRawResource(R.raw.shake_match);
                }

                if (isVibrate && whetherRing) {
                    // Vibration is added through the defaults bitmask, while sound is played
                    // directly instead of being attached to the notification.
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }

            } else {
                // Other types use only the global rules: the bell needs isBellAllowedNow and
                // vibration needs the global vibration switch, both gated by whether_ring.
                if (whetherRing && isBellAllowedNow()) {
                    //扬声器响
                    AudioPlayer.getInstance().playRawResource(R.raw.shake_match);
                }

                if (whetherRing && userConfig.isWhetherVibration()) {
                    //振动器响
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }

            }
        }

        return notification;
    }

    /**
     * Returns null when the cache is missing or has no entry for the URL, leaving the notification
     * without a large icon.
     */
    private Bitmap getCachedBitmap(String avatarUrl) {
        if (null != bitmapCache && bitmapCache.containsKey(avatarUrl)) {
            return bitmapCache.get(avatarUrl);
        }

        return null;
    }

    /**
     * Ticker text by type: for example type 1 with sender "Ann", group "Team" and text "hi" yields
     * "Ann(Team):hi", and without a group name "Ann:hi"; the result is parsed as HTML and then
     * passed through EmojiSpanHelper.
     */
    private CharSequence buildTicker(ContentValues cv) {
        int notifyType = cv.getAsInteger("remote_type");
        String displayName = cv.getAsString("display_user_name");
        String remoteName = cv.getAsString("remote_name");
        String description = cv.getAsString("session_desc");

        String info;
        if (2 == notifyType || 6 == notifyType
                || 12 == notifyType || 13 == notifyType) {
            info = displayName + ":" + description;

        } else if (8 == notifyType) {
            info = description;

        } else if (9 == notifyType) {
            info = displayName;

        } else if (10 == notifyType) {
            // The version-update ticker uses this fixed text in place of the record's fields.
            info = "\u68c0\u6d4b\u5230\u6709\u65b0\u7248\u672c\u53d1\u5e03, \u70b9\u51fb\u4e0b\u8f7d\u66f4\u65b0";

        } else if (11 == notifyType) {
            info = remoteName + DEFAULT_TEXT + description;

        } else {
            if (!TextUtils.isEmpty(remoteName)) {
                info = displayName + "(" + remoteName + "):" + description;
            } else {
                info = displayName + ":" + description;
            }

        }

        return EmojiSpanHelper.getInstance(context).formatText(Html.fromHtml(info));
    }

    /**
     * Returns true for an empty notice id, when there are no org sessions, or when at most one org
     * session carries this id as its extra id; a second match returns false.
     */
    private boolean isNoticeSoundEnabled(String noticeMsgId) {
        Timber.i("isNoticeNotifySoundOrVibrate >>> noticeId = %s", noticeMsgId);
        if (TextUtils.isEmpty(noticeMsgId)) {
            return true;
        }

        List<SessionListDef1> sessionListDefs = SessionListDef1.getSessionListByType(SessionListDef1.SessionType.SESSION_ORG);
        if (null == sessionListDefs || sessionListDefs.size() <= 0) {
            return true;
        }
        int count = 0;

        for (SessionListDef1 sessionListDef : sessionListDefs) {
            Timber.i("isNoticeNotifySoundOrVibrate >>> getExtraId = %s", sessionListDef.getExtraId());

            if (TextUtils.equals(noticeMsgId, sessionListDef.getExtraId())) {
                if (++count > 1) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The request code is the per-remote notification id with FLAG_UPDATE_CURRENT, so each source
     * keeps its own PendingIntent and a newer record overwrites its extras.
     */
    private PendingIntent buildContentIntent(ContentValues cv) {
        String remoteId = cv.getAsString("remote_id");
        int notifyType = cv.getAsInteger("remote_type");

        Intent intent = null;
        int notifyId = getNotifyId(remoteId);
        Timber.i("getContentIntent >>> remoteId >>> %s, notifyId = %s", remoteId, notifyId);

        if (1 == notifyType || 11 == notifyType) {
            //组织群消息
            intent = new Intent(context, OrgSessionTabActivity.class);
            intent.putExtra("gbdjek.intent.action.ORG_ID", remoteId);
        } else if (3 == notifyType) {
            //群组消息
            intent = new Intent(context, GroupSessionActivity.class);
            intent.putExtra("gbdjek.intent.action.GROUP_ID", remoteId);

        } else if (4 == notifyType) {
            //活动消息
            intent = new Intent(context, ActionSessionActivity1.class);
            intent.putExtra("gbdjek.intent.action.ACTION_ID", remoteId);

        } else if (5 == notifyType) {
            //兴趣部落消息
            intent = new Intent(context, HobbyDiscussGroupMsgActivity1.class);
            intent.putExtra("gbdjek.intent.action.TAG_DISCUSS_ID", remoteId);

        } else if (2 == notifyType) {
            //个人消息
            String enterId = cv.getAsString("enter_id");
            String enterName = cv.getAsString("enter_name");
            int enterType = cv.getAsInteger("enter_type");

            intent = new Intent(context, O2OSessionActivity1.class);
            intent.putExtra("gbdjek.intent.action.USER_ID", remoteId);
            intent.putExtra("gbdjek.intent.action.ENTER_ID", enterId);
            intent.putExtra("gbdjek.intent.action.ENTER_TYPE", enterType);
            intent.putExtra("gbdjek.intent.action.ENTER_NAME", enterName);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (6 == notifyType) {
            //消息通知
            intent = new Intent(context, NotifyListActivity.class);

        } else if (12 == notifyType ||
                13 == notifyType ||
                9 == notifyType) {
            //第三方应用通知 || 通用应用通知
            intent = new Intent(context, HomeTabsActivity.class);
            intent.putExtra("remote_id", remoteId);
            intent.putExtra("notify_type", notifyType);

        } else if (10 == notifyType) {
            //系统版本更新通知
            intent = new Intent(context, SettingAboutActivity.class);

        } else if (8 == notifyType) {
            //通话记录
            intent = new Intent(context, CallRecordsActivity.class);

        } else {
            // Unhandled types get an empty intent with request code 0.
            return PendingIntent.getActivity(context, 0, new Intent(), 0);
        }

        // NEW_TASK is needed because the activity starts from a notification outside any task, and
        // CLEAR_TOP reuses an existing instance of the target screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * 加载用户配置
     */
    private void loadUserConfig() {
        // Reads the config of whichever uid SyncManager currently reports.
        String uid = SyncManager.getUid();
        userConfig = UserConfigDef.getDbConfigDef(uid);
    }

    /**
     * 判断当前时刻是否允许响铃
     */
    private boolean isBellAllowedNow() {
        if (userConfig.isWhetherTheBell()) {
            if (userConfig.isWhetherNightNoDisturb()) {
                //夜间禁止响铃
                long future = System.currentTimeMillis() - TimeUtils.parseNowWithPattern("yyyy-MM-dd");
                //7:00~22:00可以响铃
                if (7 * 3600 * 1000 < future && future < 22 * 3600 * 1000) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Takes a notification id, not a remote type.
     */
    public void cancelNotification(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Entry point for every notification; it returns early for a null or empty record and while
     * the login screen is in front.
     */
    public void notifyAll(final ContentValues contentValues) {
        if (null == contentValues) {
            return;
        }

        if (contentValues.size() <= 0
                || TextUtils.equals(LoginActivity.class.getSimpleName(), AppContext.currentActivityName)) {
            return;
        }

        final int notifyType = contentValues.getAsInteger("remote_type");

        // Removes size minus 20 entries in HashMap iteration order, which is not insertion order;
        // for example 23 cached bitmaps lose 3. The cache can reach 21 between trims.
        if (bitmapCache != null && bitmapCache.size() > 20) {
            int number = bitmapCache.size() - 20;
            Iterator<String> iterator = bitmapCache.keySet().iterator();

            while (iterator.hasNext() && number > 0) {
                number--;
                iterator.next();
                iterator.remove();
            }
        }

        // Must come before any use of userConfig below and in buildNotification.
        loadUserConfig();

        if (userConfig.isShowMsgInStatusBar()) {

            // Message-like types can be hidden while their session screen is showing, and they
            // refresh the session list source; the remaining types skip both steps.
            if (2 == notifyType
                    || 1 == notifyType || 11 == notifyType
                    || 3 == notifyType || 4 == notifyType
                    || 5 == notifyType
                    || 12 == notifyType || 13 == notifyType
                    || 6 == notifyType) {

                if (shouldSuppressNotify()) {
                    Timber.i("wbNotifyAllControl >>> isShowNotifyInStatusBar do return.");
                    return;
                }

                //刷新会话来源
                updateSessionType(contentValues);
            } else if (9 == notifyType && contentValues.getAsInteger("msg_count") <= 0) {
                return;
            }

            Timber.i("wbNotifyAllControl >>> values = %s", contentValues);

            String avatarUrl = contentValues.getAsString("avatar_url");
            // With the avatar already cached, the notification is posted synchronously; otherwise
            // posting waits for the download callback.
            if (bitmapCache != null && bitmapCache.containsKey(avatarUrl)) {
                doNotify(notifyType, contentValues);
                return;
            }

            loadBitmap(avatarUrl, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    doNotify(notifyType, contentValues);
                }
            });

        } else {
            Timber.i("wbNotifyAllControl >>> mWBMsgNotifyOn do return.");
        }
    }

    /**
     * Must run before notifyAll, because it supplies the context and NotificationManager and
     * creates the channel that every notification is built with.
     */
    public void initialize(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        channelId = "";

        createNotificationChannel(channelId);
        Timber.i("init >>> mChannelId = %s", channelId);
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * 是否屏蔽Status的Notify
     * 当一些会话在前台，为了屏幕方便显示，需要做一些逻辑控制判断
     * @return true : 屏蔽Status上的Notify
     */
    public boolean shouldSuppressNotify() {
        // Suppression applies only when the app is in the foreground, the screen is interactive
        // and the current activity is one of the five session screens below.
        boolean inBackground = AppVersionUtils.isAppInBackground(context);
        boolean isInteractive = ScreenUtils.isScreenInteractive(context);

        return !inBackground && isInteractive && (
                TextUtils.equals(AppContext.currentActivityName, ActionSessionActivity1.key) ||             //活动
                        TextUtils.equals(AppContext.currentActivityName, HobbyDiscussGroupMsgActivity1.TAG) ||      //兴趣部落
                        TextUtils.equals(AppContext.currentActivityName, O2OSessionActivity1.TAG) ||                //私信
                        TextUtils.equals(AppContext.currentActivityName, GroupSessionActivity.activityKey) ||       //群组
                        TextUtils.equals(AppContext.currentActivityName, OrgSessionTabActivity.activityKey)         //组织

        );


    }

    public void cancelAll() {
        if (null != notificationManager) {
            notificationManager.cancelAll();
        }
    }

    /**
     * 根据当前时间生成通知Id
     */
    public int createId() {
        // The id is the current date formatted with a SimpleDateFormat and then parsed as an int.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.US);
        int id = Integer.parseInt(sdf.format(date));
        Timber.i("createID >>> id = %s", id);
        return id;
    }

    /**
     * Alias for initialize.
     */
    public void init(Context context) {
        initialize(context);
    }
}
