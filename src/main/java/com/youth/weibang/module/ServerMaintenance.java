/*
 * Runs a periodic re-login. startAlarm registers a receiver for a private broadcast action and
 * schedules AlarmManager to send that broadcast 5000 ms later, then every 180000 ms. On each
 * broadcast, the stored user name and password are read; when both are present, the click-login
 * sync tag is set and the credentials are passed to SyncManager.setPomeloAuth. startAlarm calls
 * cancelAlarm first, so calling it again replaces the earlier receiver and alarm instead of adding
 * another.
 */
package com.youth.weibang.module;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.util.TimeUtils;

import timber.log.Timber;

/*
   每三分钟用保存的账号密码执行一次重新认证
 */
public class ServerMaintenance {
    private AlarmManager alarmManager                               = null;
    private ServerMaintenanceReceiver receiver                      = null;
    /**
     * getInstance returns null until init has been called.
     */
    private static ServerMaintenance instance                       = null;
    private Context context;

    public ServerMaintenance(Context context) {
        Timber.i("ServerMaintenance >>> ");
        this.context = context;
    }

    public synchronized static ServerMaintenance getInstance() {
        return instance;
    }

    public synchronized static ServerMaintenance init(Context context) {
        if (instance == null) {
            instance = new ServerMaintenance(context);
        }

        return instance;
    }

    private void initAlarm() {
        Timber.i("initAlarm >>> ");
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        receiver = new ServerMaintenanceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("gbdjek.intent.action.SERVER_MAINTENANCE");
        // Registered on the stored context, so the receiver lives with that context until
        // cancelAlarm unregisters it.
        context.registerReceiver(receiver, filter);
    }

    private PendingIntent buildPendingIntent() {
        Intent intent = new Intent("gbdjek.intent.action.SERVER_MAINTENANCE");
        // Each call cancels any existing matching PendingIntent and returns a new one; the same
        // action and request code let the intent built in cancelAlarm match the scheduled alarm.
        return PendingIntent.getBroadcast(context, 1010, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void startAlarm() {
        cancelAlarm();
        initAlarm();
        Timber.i("startAlarm >>> ");
        long nowMillis = TimeUtils.getCurrentTimeMillis();
        long start = nowMillis + 5000L;
        if (alarmManager != null) {
            // RTC_WAKEUP compares against wall-clock time, matching the wall-clock start computed
            // above, and can wake the device.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, start, 180000L, buildPendingIntent());
        }
    }

    public void cancelAlarm() {
        Timber.i("stopAlarm >>> ");
        // Checking receiver avoids unregistering a receiver that was never registered, which
        // Android rejects with an exception.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (alarmManager != null) {
            alarmManager.cancel(buildPendingIntent());
        }
        alarmManager = null;
        receiver = null;
    }

    public boolean isAlarmEnable() {
        // True only between startAlarm and the next cancelAlarm.
        return (alarmManager != null && receiver != null);
    }

    class ServerMaintenanceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.i("ServerMaintenanceReceiver >>> onReceive");
            if (intent != null && TextUtils.equals(intent.getAction(), "gbdjek.intent.action.SERVER_MAINTENANCE")) {
                Timber.i("ServerMaintenanceReceiver >>> do action SERVER_MAINTENANCE ");
                // Reads the credentials through the outer instance's stored context, not the
                // context passed to onReceive.
                String userName = SecurityPreferences.getUserName(ServerMaintenance.this.context);
                String userPwd = SecurityPreferences.getPassword(ServerMaintenance.this.context);
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
                    SecurityPreferences.setClickLoginSyncTag(ServerMaintenance.this.context, true);
                    SyncManager.setPomeloAuth(userName, userPwd);
                }
            }
        }
    }

}
