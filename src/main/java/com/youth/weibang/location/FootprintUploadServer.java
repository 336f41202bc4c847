/*
 * Keeps one process-wide uploader that reports the user's position on a repeating main-thread
 * timer. It runs only while a user id is set, the user is attending someone or someone is
 * attending them, and upload is not paused. refresh() reads the user's MapAttenSettingDef to
 * decide whether to run and how often. locateTask reposts itself every intervalSeconds and calls
 * requestFix(). The location listener stores each accepted fix in lastLocation and calls upload()
 * only inside the allowed time window, or when a one-off upload was asked for. initInstance must
 * run first, because the static helpers do nothing while instance is null.
 */
package com.youth.weibang.location;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 足迹上传：有人关注我的足迹（含自己）且未暂停上传时，按设置的定位精度间隔定位并上传位置，
 * 定时上传方式只在设置的时段内上传
 */
public class FootprintUploadServer {

    /** 足迹显示方式 */
    public enum LocSource {
        NONE, ALL, GPS, WIFI;

        /**
         * An index outside the enum falls back to NONE, so a stored value of, say, 7 reads as NONE
         * instead of throwing.
         */
        public static LocSource fromIndex(int index) {
            return index >= 0 && index < values().length ? values()[index] : NONE;
        }
    }

    /** 定位精度，序号即设置说明中的 "1" "2" "3" */
    public enum LocMode {
        /**
         * intervalOf uses the ordinal as the key into the locMode JSON, so the constant order
         * matters: STANDARD is ordinal 2 and reads key "2".
         */
        NONE, HIGHT_ACCURACY, STANDARD, BATTERY_SAVING;

        public static LocMode fromIndex(int index) {
            return index >= 0 && index < values().length ? values()[index] : NONE;
        }
    }

    /** 上传方式：默认、暂停、定时 */
    public enum UploadMode {
        DEF, STOP, CUSTOM;

        /**
         * An unknown index falls back to DEF, which refresh and inUploadTime treat as uploading at
         * all times.
         */
        public static UploadMode fromIndex(int index) {
            return index >= 0 && index < values().length ? values()[index] : DEF;
        }
    }

    /**
     * Created once by initInstance and never cleared here.
     */
    private static FootprintUploadServer instance;

    /**
     * The application context is kept when available, so the long-lived singleton does not hold on
     * to an Activity.
     */
    private final Context context;
    /**
     * Main-looper handler, so locateTask and the fixes it requests are started on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClient locationClient;
    private BDLocation lastLocation;
    /**
     * True while locateTask is scheduled; refresh checks it so that a second copy of the task is
     * never posted.
     */
    private boolean running = false;
    /**
     * Set when a caller wants the next accepted fix uploaded even outside the window; it is
     * cleared only when that upload happens.
     */
    private boolean uploadNextFix = false;
    /**
     * Seconds between fixes. It is read each time locateTask reposts, so a new value from refresh
     * applies only after the run already scheduled.
     */
    private int intervalSeconds = 60;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain if stop() has cleared the flag, so the task neither requests a fix
            // nor reschedules.
            if (!running) {
                return;
            }
            requestFix();
            // Reposts itself; 300 seconds becomes a 300000 ms delay, and the long multiply keeps
            // large intervals from overflowing int.
            handler.postDelayed(this, intervalSeconds * 1000L);
        }
    };

    private FootprintUploadServer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call creates the instance and fixes its context; every call still runs
     * refresh so the current settings apply.
     */
    public static FootprintUploadServer initInstance(Context context) {
        if (instance == null) {
            instance = new FootprintUploadServer(context);
        }
        instance.refresh();
        return instance;
    }

    public static FootprintUploadServer getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null && instance.running;
    }

    /** 正在上传：运行中且当前时间在允许上传的时段内 */
    public static boolean isUploading() {
        // Needs running first, then checks the current user's window; a null setting counts as
        // inside the window.
        return isRunning() && instance.inUploadTime(MapAttenSettingDef.getSettingDef(SyncManager.getUid()));
    }

    public static void refreshUpload() {
        if (instance != null) {
            instance.refresh();
        }
    }

    /**
     * Stopping first clears the pending delay, so a changed interval or mode starts with an
     * immediate fresh fix.
     */
    public static void restartUpload() {
        if (instance != null) {
            instance.stop();
            instance.refresh();
        }
    }

    public static void stopUpload() {
        if (instance != null) {
            instance.stop();
        }
    }

    /** 立即上传一次最近的位置，没有位置时定位一次后上传 */
    public void uploadInstantTheLastPoint() {
        // refresh may stop the timer, but the upload below still happens; it does not check the
        // mode or the window.
        refresh();
        if (lastLocation != null) {
            upload(lastLocation);
        } else {
            // With no fix yet, the flag makes the listener upload the next accepted fix whatever
            // the window says.
            uploadNextFix = true;
            requestFix();
        }
    }

    /** 足迹设置同步或修改后按新设置重新开始 */
    public void onEvent(WbEvent event) {
        if (WbEvent.ActionType.WB_SYNC_MAP_ATTENTION_CONFIG == event.getAction()
                || WbEvent.ActionType.WB_USER_UPDATE_ATTEN_CONFIG == event.getAction()) {
            restartUpload();
        }
    }

    /** "08:00;17:59;20:00;21:59" 解析为 start/end 时段列表 */
    public static List<ContentValues> parseTimeRanges(String timeStr) {
        // Always returns a list, which is empty for null or empty input.
        List<ContentValues> ranges = new ArrayList<>();
        if (TextUtils.isEmpty(timeStr)) {
            return ranges;
        }
        String[] parts = timeStr.split(";");
        // Parts are taken in pairs and a trailing unpaired part is dropped, so "08:00;17:59;20:00"
        // yields one range, 08:00 to 17:59.
        for (int i = 0; i + 1 < parts.length; i += 2) {
            ContentValues cv = new ContentValues();
            cv.put("start", parts[i].trim());
            cv.put("end", parts[i + 1].trim());
            ranges.add(cv);
        }
        return ranges;
    }

    private void refresh() {
        String uid = SyncManager.getUid();
        // With no uid no setting is looked up; the attended check below then stops the timer
        // anyway.
        MapAttenSettingDef setting = TextUtils.isEmpty(uid) ? null : MapAttenSettingDef.getSettingDef(uid);
        UploadMode mode = setting == null ? UploadMode.DEF : UploadMode.fromIndex(setting.getUploadMode());
        boolean attended = !TextUtils.isEmpty(uid)
                && (MapAttentionManager.isAttentioning(uid) || !MapAttentionManager.getAttentionMeUsers().isEmpty());
        Timber.i("refresh >>> uid = %s, mode = %s, attended = %s", uid, mode, attended);
        if (!attended || mode == UploadMode.STOP) {
            stop();
            return;
        }
        // The interval is updated even while running; the running check keeps a second locateTask
        // from being posted.
        intervalSeconds = intervalOf(setting);
        if (!running) {
            running = true;
            handler.post(locateTask);
        }
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(locateTask);
        // Also halts a fix in progress, so the client is not left running after the timer stops.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    private int intervalOf(MapAttenSettingDef setting) {
        LocMode mode = setting == null ? LocMode.NONE : LocMode.fromIndex(setting.getLocMode());
        // Defaults per mode: STANDARD 300 s, BATTERY_SAVING 900 s, HIGHT_ACCURACY and NONE 60 s.
        int defSeconds = mode == LocMode.STANDARD ? 300 : (mode == LocMode.BATTERY_SAVING ? 900 : 60);
        if (setting != null && !TextUtils.isEmpty(setting.getLocModeJson()) && mode != LocMode.NONE) {
            try {
                // The object is keyed by the mode ordinal. BATTERY_SAVING with
                // {"3":{"time_space":600}} gives 600 instead of 900. A zero or negative
                // time_space, or JSON that fails to parse, keeps the default.
                JSONObject desc = JsonUtil.getJsonObject(new JSONObject(setting.getLocModeJson()), String.valueOf(mode.ordinal()));
                int seconds = JsonUtil.getInt(desc, "time_space");
                if (seconds > 0) {
                    return seconds;
                }
            } catch (JSONException e) {
                Timber.e(e, "intervalOf");
            }
        }
        return defSeconds;
    }

    private boolean inUploadTime(MapAttenSettingDef setting) {
        // Outside CUSTOM the window is open unless upload is paused (STOP), and a null setting
        // counts as open.
        if (setting == null || UploadMode.fromIndex(setting.getUploadMode()) != UploadMode.CUSTOM) {
            return setting == null || UploadMode.fromIndex(setting.getUploadMode()) != UploadMode.STOP;
        }
        // Zero-padded 24-hour "HH:mm" strings sort the same way as the times they show, so string
        // comparison works. For example, "12:30" lies within "08:00" to "17:59", and both ends are
        // inclusive.
        String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(TimeUtils.getCurrentTimeMillis()));
        // An empty time string gives no ranges, so CUSTOM then never uploads on the timer; a range
        // whose start is after its end matches no time.
        for (ContentValues range : parseTimeRanges(setting.getUploadTimeStr())) {
            if (now.compareTo(range.getAsString("start")) >= 0 && now.compareTo(range.getAsString("end")) <= 0) {
                return true;
            }
        }
        return false;
    }

    private void requestFix() {
        // The client and its listener are built once and reused for every later fix.
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Stopping after every callback makes each timer tick a single fix; the next
                    // requestFix starts the client again.
                    locationClient.stop();
                    int type = location == null ? BDLocation.TypeNone : location.getLocType();
                    // Only GPS, network, cache and offline results count; any other result keeps
                    // the old lastLocation and skips upload.
                    if (BDLocation.TypeGpsLocation != type && BDLocation.TypeNetWorkLocation != type
                            && BDLocation.TypeCacheLocation != type && BDLocation.TypeOffLineLocation != type) {
                        Timber.i("onReceiveLocation >>> no fix, locType = %s", type);
                        return;
                    }
                    lastLocation = location;
                    // The flag is cleared before uploading, so one request causes one forced
                    // upload.
                    if (uploadNextFix || isUploading()) {
                        uploadNextFix = false;
                        upload(location);
                    }
                }
            });
        }
        // A running client is asked for another fix; a stopped one is started, which delivers the
        // next fix.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    private void upload(BDLocation location) {
        JSONObject info = new JSONObject();
        try {
            info.put("user_lat", location.getLatitude());
            info.put("user_long", location.getLongitude());
            info.put("user_location_type", "baidu");
            info.put("user_address", location.getAddrStr() == null ? "" : location.getAddrStr());
            // record_type 1 marks a GPS fix and 2 marks any other accepted type.
            info.put("record_type", BDLocation.TypeGpsLocation == location.getLocType() ? 1 : 2);
            // This is the upload time, not the fix time, so a stored lastLocation goes out with
            // the current time.
            info.put("gps_timestamp", TimeUtils.getCurrentTimeMillis());
            // The accuracy radius is truncated to an int, so 35.8 becomes 35.
            info.put("level", (int) location.getRadius());
        } catch (JSONException e) {
            Timber.e(e, "upload");
            // If any field fails to write, the whole upload is skipped.
            return;
        }
        // Each call sends one point as a single-element list of JSON strings; the response is only
        // logged.
        ApiRequests.uploadMapAttentionPosition(SyncManager.getUid(), TimeUtils.getCurrentTimeMillis(),
                Collections.singletonList(info.toString()), new JsonCallback() {
                    @Override
                    public void onResult(JSONObject responseData) {
                        Timber.i("uploadMapAttentionPosition >>> %s", responseData);
                    }
                });
    }
}
