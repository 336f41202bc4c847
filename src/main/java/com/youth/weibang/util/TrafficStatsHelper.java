/*
 * Measures this app's own network usage in kilobytes from TrafficStats and records it in one row
 * per calendar day of traffic_stats_list, keyed by a yyyy-MM-dd dayTime string. saveTrafficStatsDb
 * refreshes today's running counters and, on wifi, adds the growth since the last reading to the
 * wifi counter. When today has no row, it opens one using yesterday's last reading as the day's
 * baseline. shutdownSaveTrafficStatsDb splits the day's usage into wifi and mobile shutdown
 * figures and zeroes the running counters. Both use NetworkUtils code 1 for wifi and 0 or -1 for
 * mobile; any other code writes nothing.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.def.TrafficStatsDef;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TrafficStatsHelper {

	/**
	 * These shared formatters produce the dayTime keys, and minusDaysFromDate expects exactly this
	 * yyyy-MM-dd form as input.
	 */
	public static SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"MM-dd");

	/**
	 * 对double类型的数据保留两位小数，若第三位存在小数则向上进位。 例：3.3333 → 3.34
	 * 3.3431 → 3.35
	 *
	 */
	public static double roundUpTwoDecimals(double data) {
		// valueOf goes through the double's decimal string, and UP rounds away from zero, so 2.001
		// becomes 2.01, -3.331 becomes -3.34, and 2.0 stays 2.0.
		BigDecimal bd = BigDecimal.valueOf(data);
		bd = bd.setScale(2, RoundingMode.UP);
		data = bd.doubleValue();
		return data;
	}

	public static int getUidByPackageName(Context context, String packageName) {

		Timber.i("getUidByPackageName >>> packageName = %s", packageName);

		// Stays -1 when the package is not found.
		int uid = -1;

		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			uid = pi.applicationInfo.uid;
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}

		Timber.i("getUidByPackageName >>> uid = %s", uid);

		return uid;
	}

	public static long getUidRxKbytes(int uid) {
		// An UNSUPPORTED counter counts as 0; otherwise bytes are integer-divided, so 1500 bytes
		// give 1 KB. The counter is read twice, once for the check and once for the value.
		return (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getUidRxBytes(uid) / 1024));
	}

	public static long getUidTxKbytes(int uid) {
		return (TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getUidTxBytes(uid) / 1024));
	}

	/**
	 * Sum of received and sent kilobytes for the app's own uid; any exception yields 0.
	 */
	public static long getAppTrafficKbytes(Context context) {
		long totalTraffic;
		try {
			// apk包名
			String packageNames = context.getPackageName();
			int uid = getUidByPackageName(context, packageNames);

			// 得到应用下载的流量
			long downLoad = getUidRxKbytes(uid);
			// 得到应用上传的流量
			long upLoad = getUidTxKbytes(uid);

			totalTraffic = downLoad + upLoad;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return 0;
		}
		return totalTraffic;
	}

	/**
	 * @param sDate
	 *            日期 yyyy-MM-dd
	 * @param days
	 *            在日期之前的天数
	 * @return 返回减去 days 天后的日期
	 * */
	public static Date minusDaysFromDate(String sDate, int days) {
		// Throws IllegalArgumentException unless sDate is in yyyy-[m]m-[d]d form; the callers here
		// pass dayFormat output.
		Date fromDate = java.sql.Date.valueOf(sDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(fromDate);

		// 日期减 如果不够减则退到上个月
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - days);
		return calendar.getTime();
	}

	/**
	 * Each call stores the current reading as appTotalKbytes, and the next call on the same day
	 * subtracts it to find new wifi growth.
	 */
	public static void saveTrafficStatsDb(Context context) {
		try {
			long totalTraffic = TrafficStatsHelper.getAppTrafficKbytes(context);

			Date date = new Date();
			String dateString = dayFormat.format(date);
			AppLogger
					.log("TrafficStatistics",
							"saveTrafficStatsDb-----------------------------------");

			int networkType = NetworkUtils.getNetworkType(context);
			List<TrafficStatsDef> tempList;
			if (1 == networkType) {// wifi
				AppLogger
						.log("TrafficStatistics",
								"TYPE_WIFI-----------------------------------");
				String whereCause = "dayTime = '" + dateString + "'";
				tempList = TrafficStatsDef.findAllByWhere(whereCause);
				// Wifi example: baseline oldAppTotalKbytes 1000, last reading appTotalKbytes 1500,
				// wifiKbytes 200 and current total 1800 give eachDayAppTotalKbytes = 1800 - 1000 =
				// 800 and wifiKbytes = 1800 - 1500 + 200 = 500. Only growth since the last reading
				// is credited to wifi.
				if (null != tempList && tempList.size() > 0) {
					TrafficStatsDef tempDef = tempList.get(0);

					long eachDayAppTotalKbytes = totalTraffic
							- tempDef.getOldAppTotalKbytes();
					long wifiKbytes = totalTraffic
							- tempDef.getAppTotalKbytes() + tempDef
							.getWifiKbytes();
					// The values are joined into the SQL text, and the row is matched by its
					// dayTime string.
					String sqlString = "UPDATE traffic_stats_list SET wifiKbytes = "
							+ wifiKbytes + ", appTotalKbytes = " + totalTraffic
							+ ", eachDayAppTotalKbytes = " + eachDayAppTotalKbytes
							+ " WHERE dayTime = '" + dateString + "'";
					TrafficStatsDef.update(sqlString);

					AppLogger
							.log("TrafficStatistics",
									"eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : "
											+ totalTraffic
											+ " - "
											+ tempDef.getOldAppTotalKbytes()
											+ " = "
											+ eachDayAppTotalKbytes);
					AppLogger
							.log("TrafficStatistics",
									"wifiKbytes = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes() : "
											+ totalTraffic
											+ " - "
											+ tempDef.getAppTotalKbytes()
											+ " + "
											+ tempDef.getWifiKbytes()
											+ " = " + wifiKbytes);
				} else {
					// With no row for today, the new row takes yesterday's last appTotalKbytes as
					// its baseline, so eachDayAppTotalKbytes later measures only today's growth.
					// If yesterday has no row either, nothing is saved on this call.
					Date date1 = minusDaysFromDate(dateString, 1);
					String whereCause2 = "dayTime = '" + dayFormat.format(date1) + "'";

					List<TrafficStatsDef> tempList2 = TrafficStatsDef
							.findAllByWhere(whereCause2);
					if (null != tempList2 && tempList2.size() > 0) {
						TrafficStatsDef tempDef = tempList2.get(0);

						TrafficStatsDef trafficStatsDef = new TrafficStatsDef();
						trafficStatsDef.setAppTotalKbytes(totalTraffic);
						trafficStatsDef.setOldAppTotalKbytes(tempDef
								.getAppTotalKbytes());
						trafficStatsDef.setDayTime(dateString);
						trafficStatsDef.setMillisecond(date.getTime());
						DbHelper.save(trafficStatsDef);
					}
				}
			} else if (0 == networkType || -1 == networkType) {// 2g3g4g
				AppLogger
						.log("TrafficStatistics",
								"TYPE_MOBILE-----------------------------------");

				String whereCause = "dayTime = '" + dateString + "'";
				tempList = TrafficStatsDef.findAllByWhere(whereCause);
				if (null != tempList && tempList.size() > 0) {
					TrafficStatsDef tempDef = tempList.get(0);

					long eachDayAppTotalKbytes = totalTraffic
							- tempDef.getOldAppTotalKbytes();
					// On mobile the wifi counter is left as it is, so growth since the last
					// reading falls into the mobile share computed at shutdown. With the numbers
					// above and a total of 1800, eachDayAppTotalKbytes becomes 800 and wifiKbytes
					// stays 200.
					String sqlString = "UPDATE traffic_stats_list SET appTotalKbytes = "
							+ totalTraffic + ", eachDayAppTotalKbytes = "
							+ eachDayAppTotalKbytes + " WHERE dayTime = '"
							+ dateString + "'";
					TrafficStatsDef.update(sqlString);

					AppLogger
							.log("TrafficStatistics",
									"eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : "
											+ totalTraffic
											+ " - "
											+ tempDef.getOldAppTotalKbytes()
											+ " = "
											+ eachDayAppTotalKbytes);
				} else {
					// Same baseline handling as in the wifi branch.
					Date date2 = minusDaysFromDate(dateString, 1);
					String whereCause2 = "dayTime = '" + dayFormat.format(date2) + "'";

					List<TrafficStatsDef> tempList2 = TrafficStatsDef
							.findAllByWhere(whereCause2);
					if (null != tempList2 && tempList2.size() > 0) {
						TrafficStatsDef tempDef = tempList2.get(0);

						TrafficStatsDef trafficStatsDef = new TrafficStatsDef();
						trafficStatsDef.setAppTotalKbytes(totalTraffic);
						trafficStatsDef.setOldAppTotalKbytes(tempDef
								.getAppTotalKbytes());
						trafficStatsDef.setDayTime(dateString);
						trafficStatsDef.setMillisecond(date.getTime());
						DbHelper.save(trafficStatsDef);
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 客户杀进程时记录总流量，供流量历史记录统计使用
	 *
	 * @param context
	 */
	public static void shutdownSaveTrafficStatsDb(Context context) {
		try {
			long totalTraffic = TrafficStatsHelper.getAppTrafficKbytes(context);

			Date date = new Date();
			String nowDateString = dayFormat.format(date);
			AppLogger
					.log("TrafficStatistics",
							"shutdownSaveTrafficStatsDb-----------------------------------");

			int networkType = NetworkUtils.getNetworkType(context);
			List<TrafficStatsDef> tempList;
			if (1 == networkType) {// wifi
				AppLogger
						.log("TrafficStatistics",
								"TYPE_WIFI-----------------------------------");
				String whereCause = "dayTime = '" + nowDateString + "'";
				tempList = TrafficStatsDef.findAllByWhere(whereCause);
				// The final wifi figure is computed as in saveTrafficStatsDb, and the mobile share
				// is the day's total minus it, for example 800 - 500 = 300.
				if (null != tempList && tempList.size() > 0) {
					TrafficStatsDef tempDef = tempList.get(0);

					long eachDayAppTotalKbytes = totalTraffic
							- tempDef.getOldAppTotalKbytes();
					long wifiKbytes = totalTraffic
							- tempDef.getAppTotalKbytes() + tempDef
							.getWifiKbytes();
					long mobileKbytes = eachDayAppTotalKbytes - wifiKbytes;
					// Zeroes the running counters, the baseline included, and stores the split in
					// the shutdown columns. A later saveTrafficStatsDb for the same day then
					// computes its differences against zero.
					String sqlString = "UPDATE traffic_stats_list SET wifiKbytes = 0, appTotalKbytes = 0, eachDayAppTotalKbytes = 0, oldAppTotalKbytes = 0, shutdownWifiKbytes = "
							+ wifiKbytes + ", shutdownMobileKbytes = " + mobileKbytes
							+ " WHERE dayTime = '" + nowDateString + "'";
					TrafficStatsDef.update(sqlString);

					AppLogger
							.log("TrafficStatistics",
									"eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : "
											+ totalTraffic
											+ " - "
											+ tempDef.getOldAppTotalKbytes()
											+ " = "
											+ eachDayAppTotalKbytes);
					AppLogger
							.log("TrafficStatistics",
									"wifiKbytes = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes() : "
											+ totalTraffic
											+ " - "
											+ tempDef.getAppTotalKbytes()
											+ " + "
											+ tempDef.getWifiKbytes()
											+ " = " + wifiKbytes);
					AppLogger
							.log("TrafficStatistics",
									"mobileKbytes = eachDayAppTotalKbytes - wifiKbytes : "
											+ eachDayAppTotalKbytes
											+ " - "
											+ wifiKbytes + " = "
											+ mobileKbytes);
				} else {
					// Without a row for today, the shutdown writes nothing.
					return;
				}
			} else if (0 == networkType || -1 == networkType) {// 2g3g4g
				AppLogger
						.log("TrafficStatistics",
								"TYPE_MOBILE-----------------------------------");

				String whereCause = "dayTime = '" + nowDateString + "'";
				tempList = TrafficStatsDef.findAllByWhere(whereCause);
				if (null != tempList && tempList.size() > 0) {
					TrafficStatsDef tempDef = tempList.get(0);

					long eachDayAppTotalKbytes = totalTraffic
							- tempDef.getOldAppTotalKbytes();
					// On mobile no wifi growth is added, so the stored wifi figure is final and
					// the rest of the day's total counts as mobile.
					long wifiKbytes = tempDef.getWifiKbytes();
					long mobileKbytes = eachDayAppTotalKbytes - wifiKbytes;
					String sqlString = "UPDATE traffic_stats_list SET wifiKbytes = 0, appTotalKbytes = 0, eachDayAppTotalKbytes = 0, oldAppTotalKbytes = 0, shutdownWifiKbytes = "
							+ wifiKbytes + ", shutdownMobileKbytes = " + mobileKbytes
							+ " WHERE dayTime = '" + nowDateString + "'";
					TrafficStatsDef.update(sqlString);

					AppLogger
							.log("TrafficStatistics",
									"eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : "
											+ totalTraffic
											+ " - "
											+ tempDef.getOldAppTotalKbytes()
											+ " = "
											+ eachDayAppTotalKbytes);
					AppLogger
							.log("TrafficStatistics",
									"wifiKbytes = tempDef.getWifiKbytes() : "
											+ wifiKbytes + " = "
											+ wifiKbytes);
					AppLogger
							.log("TrafficStatistics",
									"mobileKbytes = eachDayAppTotalKbytes - wifiKbytes : "
											+ eachDayAppTotalKbytes + " - "
											+ wifiKbytes);
				} else {
					return;
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
