/*
 * Keeps today's traffic row in step with Wi-Fi state so Wi-Fi usage can be split from the app's
 * total traffic. When Wi-Fi turns on, the current app total is stored as a baseline; when it turns
 * off, traffic since that baseline is added to the day's Wi-Fi total and the baseline moves to
 * now. Both steps only update a row for today that already exists.
 */
package com.youth.weibang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.TrafficStatsHelper;

import java.util.List;

public class WifiStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Other actions are ignored, and any exception raised while handling is caught and
            // printed.
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                long appTotalKbytes = TrafficStatsHelper.getAppTrafficKbytes(context);
                String nowDayTime = TimeUtils.formatNowWithPattern("yyyy-MM-dd");
                // A missing state extra is read as disabled.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED)) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        // 更新数据库信息
                        List<TrafficStatsDef> statsDefList = TrafficStatsDef.findAllByWhere("dayTime = '" + nowDayTime + "'");
                        if (statsDefList != null && statsDefList.size() > 0) {
                            // Example: baseline 1000 KB, stored Wi-Fi 300 KB and current total
                            // 1500 KB give 1500 - 1000 + 300 = 800 KB.
                            TrafficStatsDef statsDef = statsDefList.get(0);
                            // wifiKbyte = 现在的总流量 - 数据库的总流量 + 数据库的wifi流量
                            long newWifiKbytes = appTotalKbytes - statsDef.getAppTotalKbytes() + statsDef.getWifiKbytes();
                            // The row's total is reset to now as well, so a later disable does not
                            // count the same span twice.
                            TrafficStatsDef.update("UPDATE traffic_stats_list SET wifiKbytes = " + newWifiKbytes + ", appTotalKbytes = " + appTotalKbytes + " WHERE dayTime = '" + nowDayTime + "'");
                        }

                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        // 记录wifi开启时的流量
                        List<TrafficStatsDef> todayStatsList = TrafficStatsDef.findAllByWhere("dayTime = '" + nowDayTime + "'");
                        if (todayStatsList != null && todayStatsList.size() > 0) {
                            // Only the baseline changes; the stored Wi-Fi total is kept as is.
                            TrafficStatsDef.update("UPDATE traffic_stats_list SET appTotalKbytes = " + appTotalKbytes + " WHERE dayTime = '" + nowDayTime + "'");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
