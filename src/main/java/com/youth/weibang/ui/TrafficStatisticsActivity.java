/*
 * Draws two seven-day bar charts of this app's data use, one for Wi-Fi and one for mobile, from
 * rows of the traffic_stats_list table. Each onResume first saves current stats through
 * TrafficStatsHelper, then rebuilds both charts. showChart asks loadChartData for seven day slots,
 * and loadChartData uses getTrafficUnit to pick KB or MB from the busiest row returned by
 * getTopTrafficStats. setChartYRange sets the y ceiling and unit label from that same row, and
 * addDateLabels labels every other bar from the newest row's day. Each chart replaces whatever was
 * in its container, so repeated resumes never stack views.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.util.ChartUtil;
import com.youth.weibang.util.TrafficStatsHelper;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TrafficStatisticsActivity extends BaseActivity {
    /**
     * Returned by getKey for BaseActivity.
     */
    public static final String KEY = TrafficStatisticsActivity.class.getSimpleName();

    /**
     * TYPE_NONE means the table has no rows, and then loadChartData fills no slot and returns
     * seven zeros.
     */
    public enum TrafficUnit {TYPE_NONE, TYPE_MB, TYPE_KB}

    /**
     * The same dark grey is used for the y labels, the x labels and both axis titles.
     */
    private int textColor = Color.parseColor("#282828");


    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_statistics);

        ((TextView)findViewById(R.id.header_title)).setText("流量统计");

        showHeaderBackBtn(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs before both charts are built, so they read the table after this save.
        TrafficStatsHelper.saveTrafficStatsDb(this);
        showChart("wifi");
        showChart("mobile");
    }

    /**
     * Returns the row with the largest millisecond, or null when the table is empty or the query
     * throws; the exception is only printed.
     */
    private TrafficStatsDef getLatestStats() {
        TrafficStatsDef defResult = null;
        try {
            String sql = "SELECT * FROM traffic_stats_list ORDER BY millisecond DESC LIMIT 1";
            List<TrafficStatsDef> tmpList = TrafficStatsDef.findAllBySql(sql);
            if (tmpList != null && tmpList.size() > 0) {
                defResult = tmpList.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return defResult;
    }

    // 绘制图表
    private void showChart(String netType) {
        // A one-series chart; this placeholder title is replaced below for "wifi" and "mobile"
        // before the dataset is built.
        String title[] = {"国博党建E课"};
        int color[] = {Color.parseColor("#77be30")};

        // Only "wifi" and "mobile" add a series, and only those two get a container further down.
        List<double[]> data = new ArrayList<>();
        if (TextUtils.equals("wifi", netType)) {
            data.add(loadChartData("wifi"));
        } else if (TextUtils.equals("mobile", netType)) {
            data.add(loadChartData("mobile"));
        }
        // One color gives one series renderer, which is why index 0 is the one configured below.
        XYMultipleSeriesRenderer renderer = ChartUtil.buildRenderer(color);
        renderer.getSeriesRendererAt(0).setDisplayChartValues(true);

        renderer.setPanEnabled(false);//设置图表是否可以移动
        renderer.setShowGridX(true);//是否显示X轴网格线
        renderer.setMarginsColor(Color.WHITE);
        renderer.setBarSpacing(0.5);//设置柱状图中柱状之间距离
        renderer.setFitLegend(false);//设置是否适合显示图例基于其他显示设置。

        renderer.setLabelsTextSize(18);//设置标签文本大小
        renderer.setChartValuesTextSize(16);

        renderer.setYLabelsColor(0, textColor);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setXLabelsColor(textColor);

        // No numeric x labels are drawn, so only the text labels from addDateLabels appear under
        // the bars.
        renderer.setXLabels(0);
        renderer.getSeriesRendererAt(0).setShowLegendItem(false);
        // Runs after the fixed 18 and 16 sizes above, so on wide screens its larger sizes win.
        adjustTextSizeForScreen(renderer);

        if (TextUtils.equals("wifi", netType)) {
            title[0] = "无线局域网消耗的流量";
            setChartYRange(renderer, "wifi");
        } else if (TextUtils.equals("mobile", netType)) {
            title[0] = "移动网络消耗的流量";
            setChartYRange(renderer, "mobile");
        }

        // Added after the y range so the date labels sit on the final renderer.
        addDateLabels(renderer);
        GraphicalView chartView = ChartFactory.getBarChartView(this, ChartUtil.buildDataset(title, data), renderer, BarChart.Type.DEFAULT);

        LinearLayout lin = null;
        if (TextUtils.equals("wifi", netType)) {
            lin = (LinearLayout) findViewById(R.id.graph1);
        } else if (TextUtils.equals("mobile", netType)) {
            lin = (LinearLayout) findViewById(R.id.graph2);
        }

        if (lin != null) {
            // Clears the previous chart first, because onResume rebuilds both charts every time
            // the screen comes back.
            lin.removeAllViews();
            lin.addView(chartView);
        }
    }

    /**
     * The y ceiling comes from this network's busiest day. Example: 25600 KB becomes 25 MB,
     * which falls in the 30 band. Under 1024 KB the ceiling is 1000 KB, and with no rows it is
     * 100.
     */
    private void setChartYRange(XYMultipleSeriesRenderer renderer, String netType) {
        TrafficStatsDef topTrafficDef = getTopTrafficStats(netType);

        long maxTraffic = 0L;
        int high = 100;
        String leftTitle = "(KB)";
        // With no rows the ceiling stays 100 and the label stays KB.
        if (topTrafficDef != null) {
            if (TextUtils.equals("wifi", netType)) {
                maxTraffic = topTrafficDef.getWifiKbytes() + topTrafficDef.getShutdownWifiKbytes();
            } else if (TextUtils.equals("mobile", netType)) {
                // Mobile use is derived as app total minus old app total minus Wi-Fi, plus
                // shutdown mobile; for example 5000 - 2000 - 1000 + 48 gives 2048 KB.
                maxTraffic = topTrafficDef.getAppTotalKbytes() - topTrafficDef.getOldAppTotalKbytes()
                        - topTrafficDef.getWifiKbytes() + topTrafficDef.getShutdownMobileKbytes();
            }

            if (maxTraffic >= 1024L) {
                leftTitle = "(MB)";
                // This is integer division, so 1500 KB gives 1 MB and lands in the 10 band, and
                // anything above 30 MB gets the 60 ceiling.
                maxTraffic = maxTraffic / 1024L;
                if (maxTraffic <= 10L) {
                    high = 10;
                } else if (maxTraffic > 10L && maxTraffic <= 30L) {
                    high = 30;
                } else if (maxTraffic > 30L) {
                    high = 60;
                }
            } else {
                leftTitle = "(KB)";
                high = 1000;
            }
        }

        String chartTitle = "";
        if (TextUtils.equals("wifi", netType)) {
            chartTitle = "无线局域网消耗的流量";
        } else if (TextUtils.equals("mobile", netType)) {
            chartTitle = "移动网络消耗的流量";
        } else {
            // Any other network type returns before axis labels or a range are set.
            return ;
        }
        // x runs from 0.0 to 8.0 around the seven bars, and y runs from 0 to the chosen ceiling.
        ChartUtil.setChartLabels(renderer, chartTitle,
                "", leftTitle,
                0.0, 8.0,
                0.0, high,
                textColor, textColor);
    }

    /**
     * The busiest row is chosen in SQL by ordering on the same expression showChart plots: the
     * Wi-Fi sum for "wifi", and the mobile formula for any other value. Returns null when the
     * table is empty or the query throws.
     */
    private TrafficStatsDef getTopTrafficStats(String netType) {

        TrafficStatsDef topDef = null;
        try {
            String sql = "SELECT * FROM traffic_stats_list ORDER BY " + (TextUtils.equals("wifi", netType) ? "wifiKbytes + shutdownWifiKbytes"
                    : "appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes") + " DESC LIMIT 1";
            List<TrafficStatsDef> tmpList = TrafficStatsDef.findAllBySql(sql);
            if (tmpList != null && tmpList.size() > 0) {
                topDef = tmpList.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return topDef;
    }

    /**
     * Labels x positions 7, 5, 3 and 1 with the newest row's day and then the days 2, 4 and 6 days
     * earlier, so if that day is D the labels read D, D-2, D-4 and D-6. If the table is empty, no
     * labels are added.
     */
    private void addDateLabels(XYMultipleSeriesRenderer renderer) {
        TrafficStatsDef trafficStatsDef = getLatestStats();
        if (trafficStatsDef != null) {
            String tmpTime = trafficStatsDef.getDayTime();
            // Date.valueOf needs dayTime in year-month-day form and throws
            // IllegalArgumentException otherwise.
            java.sql.Date tmpDate = java.sql.Date.valueOf(tmpTime);
            renderer.addXTextLabel(7, TrafficStatsHelper.monthDayFormat.format(tmpDate));

            java.util.Date nextDate = TrafficStatsHelper.minusDaysFromDate(tmpTime, 2);
            renderer.addXTextLabel(5, TrafficStatsHelper.monthDayFormat.format(nextDate));

            // minusDaysFromDate takes a day string, so each step formats the previous result back
            // to dayFormat before subtracting two more days.
            tmpTime = TrafficStatsHelper.dayFormat.format(nextDate);
            nextDate = TrafficStatsHelper.minusDaysFromDate(tmpTime, 2);
            renderer.addXTextLabel(3, TrafficStatsHelper.monthDayFormat.format(nextDate));

            tmpTime = TrafficStatsHelper.dayFormat.format(nextDate);
            nextDate = TrafficStatsHelper.minusDaysFromDate(tmpTime, 2);
            renderer.addXTextLabel(1, TrafficStatsHelper.monthDayFormat.format(nextDate));
        }
    }

    /**
     * Slot 6 is today and slot 6-k is k days before. Each row goes to the slot of its own day, so
     * a missing day leaves only its own slot at 0, and a row older than seven days is skipped.
     */
    private double[] loadChartData(String netType) {
        double[] defResult = new double[7];

        // Reads the seven newest rows by millisecond; any row whose day falls outside the last
        // seven days is dropped later by dayOffset.
        String sql = "SELECT * FROM traffic_stats_list ORDER BY millisecond DESC LIMIT 7";
        List<TrafficStatsDef> tmpList = TrafficStatsDef.findAllBySql(sql);
        if (tmpList != null && tmpList.size() > 0) {
            // Today comes from the device clock, so the slots are counted back from the current
            // date, not from the newest row.
            java.util.Date today = new java.util.Date();
            String todayStr = TrafficStatsHelper.dayFormat.format(today);
            AppLogger.d("getTrafficStatsList", "" + tmpList.size());
            if (TextUtils.equals("wifi", netType)) {
                // wifi
                if (TrafficUnit.TYPE_MB == getTrafficUnit("wifi")) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        long wifiKbytesTmp = tmpList.get(i).getWifiKbytes();
                        long shutdownWifiTmp = tmpList.get(i).getShutdownWifiKbytes();
                        String dbDayTimeTmp = tmpList.get(i).getDayTime();
                        // beforeDate is used only in the log line below.
                        java.util.Date beforeDate = TrafficStatsHelper.minusDaysFromDate(todayStr, i);
                        AppLogger.d("TrafficStatistics", "wifiKbytes + shutdownWifiKbytes : " + wifiKbytesTmp + " + " + shutdownWifiTmp);
                        AppLogger.d("TrafficStatistics", "wifi dbTime = " + dbDayTimeTmp + ", beforeTime = " + TrafficStatsHelper.dayFormat.format(beforeDate));
                        int dayIdx = dayOffset(todayStr, dbDayTimeTmp);
                        // A row with no positive Wi-Fi kilobytes clears its slot to 0. If two rows
                        // share a day, the one later in the list, which is older by millisecond,
                        // is written last and wins.
                        if (dayIdx >= 0 && wifiKbytesTmp > 0) {
                            // In MB mode the day's kilobytes, shutdown kilobytes included, are
                            // divided by 1024 and rounded, e.g. 2560 KB gives 2.5.
                            defResult[6 - dayIdx] = (double) (wifiKbytesTmp + shutdownWifiTmp) / 1024;
                            defResult[6 - dayIdx] = TrafficStatsHelper.roundUpTwoDecimals(defResult[6 - dayIdx]);
                        } else if (dayIdx >= 0) {
                            defResult[6 - dayIdx] = 0;
                        }
                    }
                } else if (TrafficUnit.TYPE_KB == getTrafficUnit("wifi")) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        long wifiKbytesTmp = tmpList.get(i).getWifiKbytes();
                        long shutdownWifiTmp = tmpList.get(i).getShutdownWifiKbytes();
                        String dbDayTimeTmp = tmpList.get(i).getDayTime();
                        java.util.Date beforeDate = TrafficStatsHelper.minusDaysFromDate(todayStr, i);
                        AppLogger.d("TrafficStatistics", "wifiKbytes + shutdownWifiKbytes : " + wifiKbytesTmp + " + " + shutdownWifiTmp);
                        AppLogger.d("TrafficStatistics", "wifi dbTime = " + dbDayTimeTmp + ", beforeTime = " + TrafficStatsHelper.dayFormat.format(beforeDate));
                        int dayIdx = dayOffset(todayStr, dbDayTimeTmp);
                        if (dayIdx >= 0 && wifiKbytesTmp > 0) {
                            // In KB mode the raw sum is plotted, e.g. 300 + 20 gives 320.
                            defResult[6 - dayIdx] = wifiKbytesTmp + shutdownWifiTmp;
                        } else if (dayIdx >= 0) {
                            defResult[6 - dayIdx] = 0;
                        }
                    }
                }

            } else if (TextUtils.equals("mobile", netType)) {
                // mobile
                if (TrafficUnit.TYPE_MB == getTrafficUnit("mobile")) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        long mobilebytes = tmpList.get(i).getAppTotalKbytes() - tmpList.get(i).getOldAppTotalKbytes()
                                - tmpList.get(i).getWifiKbytes();
                        long shutdownMobileTmp = tmpList.get(i).getShutdownMobileKbytes();
                        String dbDayTimeTmp = tmpList.get(i).getDayTime();
                        java.util.Date beforeDate = TrafficStatsHelper.minusDaysFromDate(todayStr, i);
                        AppLogger.d("TrafficStatistics", "mobilebytes = appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes : "
                                + tmpList.get(i).getAppTotalKbytes() + " - " + tmpList.get(i).getOldAppTotalKbytes() + " - "
                                + tmpList.get(i).getWifiKbytes() + " + " + shutdownMobileTmp + " = " + mobilebytes);
                        AppLogger.d("TrafficStatistics", "mobile dbTime = " + dbDayTimeTmp + ", beforeTime = " + TrafficStatsHelper.dayFormat.format(beforeDate));
                        int dayIdx = dayOffset(todayStr, dbDayTimeTmp);
                        // The positive check is made on mobile use before shutdown kilobytes are
                        // added, and the MB value is the sum divided by 1024 and rounded, e.g.
                        // 2048 gives 2.0.
                        if (dayIdx >= 0 && mobilebytes > 0) {
                            defResult[6 - dayIdx] = (double) (mobilebytes + shutdownMobileTmp) / 1024;
                            defResult[6 - dayIdx] = TrafficStatsHelper.roundUpTwoDecimals(defResult[6 - dayIdx]);
                        } else if (dayIdx >= 0) {
                            defResult[6 - dayIdx] = 0;
                        }
                    }
                } else if (TrafficUnit.TYPE_KB == getTrafficUnit("mobile")) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        long mobilebytes = tmpList.get(i).getAppTotalKbytes() - tmpList.get(i).getOldAppTotalKbytes()
                                - tmpList.get(i).getWifiKbytes();
                        long shutdownMobileTmp = tmpList.get(i).getShutdownMobileKbytes();
                        String dbDayTimeTmp = tmpList.get(i).getDayTime();
                        java.util.Date beforeDate = TrafficStatsHelper.minusDaysFromDate(todayStr, i);
                        AppLogger.d("TrafficStatistics", "mobilebytes = appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes: "
                                + tmpList.get(i).getAppTotalKbytes() + " - " + tmpList.get(i).getOldAppTotalKbytes() + " - "
                                + tmpList.get(i).getWifiKbytes() + " + " + shutdownMobileTmp + " = " + mobilebytes);
                        AppLogger.d("TrafficStatistics", "mobile dbTime = " + dbDayTimeTmp + ", beforeTime = " + TrafficStatsHelper.dayFormat.format(beforeDate));
                        int dayIdx = dayOffset(todayStr, dbDayTimeTmp);
                        if (dayIdx >= 0 && mobilebytes > 0) {
                            // In KB mode the mobile sum is plotted without conversion.
                            defResult[6 - dayIdx] = mobilebytes + shutdownMobileTmp;
                        } else if (dayIdx >= 0) {
                            defResult[6 - dayIdx] = 0;
                        }
                    }
                }

            }
        }

        return defResult;
    }

    /**
     * Compares dayTime with the formatted string of today minus k days for k from 0 to 6 and
     * returns the first match, or -1 if none matches; a dayTime equal to yesterday's string gives
     * 1, which maps to slot 5.
     */
    private int dayOffset(String todayStr, String dayTime) {
        for (int k = 0; k < 7; k++) {
            java.util.Date d = TrafficStatsHelper.minusDaysFromDate(todayStr, k);
            if (TextUtils.equals(dayTime, TrafficStatsHelper.dayFormat.format(d))) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Picks MB when the busiest row's value reaches 1024 KB and KB below that, so 1023 stays KB.
     * Unlike the y range, this value leaves out the shutdown kilobytes.
     */
    private TrafficUnit getTrafficUnit(String netType) {
        TrafficUnit resultUnit = TrafficUnit.TYPE_NONE;
        TrafficStatsDef topTrafficDef = getTopTrafficStats(netType);

        if (topTrafficDef != null) {
            long maxTraffic = 0L;
            if (TextUtils.equals("wifi", netType)) {
                maxTraffic = topTrafficDef.getWifiKbytes();
            } else if (TextUtils.equals("mobile", netType)) {
                maxTraffic = topTrafficDef.getAppTotalKbytes() - topTrafficDef.getOldAppTotalKbytes() - topTrafficDef.getWifiKbytes();
            }

            if (maxTraffic >= 1024L) {
                resultUnit = TrafficUnit.TYPE_MB;
            } else {
                resultUnit = TrafficUnit.TYPE_KB;
            }
        }

        return resultUnit;
    }

    // 根据不同分辨率修改字体大小
    public void adjustTextSizeForScreen(XYMultipleSeriesRenderer renderer) {
        // The width is in pixels; above 800, all five text sizes are replaced with larger ones.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        AppLogger.d("TrafficStatistics", "FontSize  --- " + width);
        if (width > 800) {
            renderer.setChartTitleTextSize(40);
            renderer.setChartValuesTextSize(26);
            renderer.setAxisTitleTextSize(26);
            renderer.setLabelsTextSize(26);
            renderer.setLegendTextSize(26);
        }
    }
}
