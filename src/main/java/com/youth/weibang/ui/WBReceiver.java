/*
 * Handles several system and app broadcasts by matching the intent action, one branch per action.
 * On boot, if auto-start is allowed and the network is up, stored credentials are passed to
 * SyncManager and the auto-start lifecycle flag is set. Shutdown and a custom daily action both
 * save traffic statistics. Wi-Fi state changes update today's row in traffic_stats_list so that
 * traffic used while Wi-Fi was on is credited to Wi-Fi. Another custom action cancels notification
 * id 8.
 */
package com.youth.weibang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.TrafficStatsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * 程序的广播接收者
 *
 */
public class WBReceiver extends BroadcastReceiver {

    private static final String TAG = WBReceiver.class.getSimpleName();
    /**
     * Formats the current time to the second for the daily traffic log line.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public void onReceive(Context context, Intent intent) {
        String actionName = intent.getAction();
        Timber.i("onReceive actionName = %s", actionName);
        if(TextUtils.equals(actionName,Intent.ACTION_BOOT_COMPLETED) ){ //开机启动
            Timber.i("onReceive in action = %s", actionName);

            // Returns early when the stored auto-start setting is off.
            if (!SecurityPreferences.isAutoStart(AppContext.getInstance(), true)) {
                Timber.i("onReceive return action ACTION_BOOT_COMPLETED");
                return;
            }

            // With no network, nothing happens, and the lifecycle flag is not set either.
            if (NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                String usrname = SecurityPreferences.getUserName(AppContext.getInstance());
                String pwd     = SecurityPreferences.getPassword(AppContext.getInstance());

                // Authentication is set only when both the name and the password are stored.
                if (!TextUtils.isEmpty(usrname) && !TextUtils.isEmpty(pwd)) {
                    SyncManager.setPomeloAuth(usrname, pwd);
                }

                // Set whenever the network is available, even if no credentials were found.
                SecurityPreferences.setAutoStartLifecycle(AppContext.getInstance(), true);
            }

        } else if (TextUtils.equals(actionName, Intent.ACTION_SHUTDOWN)) { //关机
            Timber.i("onReceive in action = %s", actionName);
            TrafficStatsHelper.shutdownSaveTrafficStatsDb(AppContext.getInstance());
        } else if (TextUtils.equals("gbdjek.intent.action.SAVE_TRAFFIC_EVERYDAY", actionName)) { //每天需要将流量信息保存

            Timber.i("onReceive in action = %s", actionName);
            Date dateNow = new Date();
            String dateStringNow = dateFormat.format(dateNow);

            AppLogger.log("TrafficStatistics", TAG);
            AppLogger.log("TrafficStatistics", "now time = " + dateStringNow);
            TrafficStatsHelper.saveTrafficStatsDb(context);

        } else if (TextUtils.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, actionName)) { // WiFi状态变化
            Timber.i("onReceive in action = %s", actionName);
            // Cumulative app traffic right now; both Wi-Fi branches compare against the snapshot
            // stored in today's row.
            long totalTraffic = TrafficStatsHelper.getAppTrafficKbytes(context);
            String dayTime = TimeUtils.formatNowWithPattern("yyyy-MM-dd");
            AppLogger.log("TrafficStatistics", TAG);
            // A missing extra defaults to DISABLED, so it takes the first branch. Intermediate
            // states such as enabling or disabling match neither branch and change nothing.
            int fromState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            String sqlstr = "";
            // Wi-Fi just went off. The traffic since the snapshot taken at enable time is added to
            // the Wi-Fi total. For example, total 5000, stored appTotal 3000 and stored wifi 800
            // give 5000 - 3000 + 800 = 2800. The snapshot then moves to 5000. If today has no row,
            // nothing is written.
            if (fromState == WifiManager.WIFI_STATE_DISABLED) {

                List<TrafficStatsDef> tempDefList = TrafficStatsDef.findAllByWhere("dayTime = '" + dayTime + "'");
                if (tempDefList != null && tempDefList.size() > 0) {
                    TrafficStatsDef tempDef = tempDefList.get(0);
                    long wifiTraffic = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes();
                    TrafficStatsDef.update("UPDATE traffic_stats_list SET wifiKbytes = " + wifiTraffic + ", appTotalKbytes = "
                            + totalTraffic + " WHERE dayTime = '" + dayTime + "'");
                    AppLogger.log("TrafficStatistics",
                            "wifiKbytes = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes() : "
                            + totalTraffic + " - " + tempDef.getAppTotalKbytes() + " + " + tempDef.getWifiKbytes() + " = " + wifiTraffic);
                    return;
                }

            } else if (fromState == WifiManager.WIFI_STATE_ENABLED) {

                // Wi-Fi just came on. Storing the current total as today's snapshot lets the
                // disable branch measure only the traffic used while Wi-Fi was on.
                AppLogger.log("TrafficStatistics", "记录当前uid应用的流量 = " + totalTraffic);
                List<TrafficStatsDef> tempDefList = TrafficStatsDef.findAllByWhere("dayTime = '" + dayTime + "'");
                if (tempDefList != null && tempDefList.size() > 0) {
                    sqlstr = "UPDATE traffic_stats_list SET appTotalKbytes = " + totalTraffic + " WHERE dayTime = '" + dayTime + "'";
                    TrafficStatsDef.update(sqlstr);
                    AppLogger.log("TrafficStatistics", sqlstr);
                    return;
                }

            }
        } else if (TextUtils.equals("gbdjek.intent.action.PHONECALLING",actionName)){
            Timber.i("onReceive in action = %s", actionName);
            // Removes the notification posted under id 8 when the phone-calling action arrives.
            NotificationHelper.getInstance().cancelNotification(8);
        }
    }
}
