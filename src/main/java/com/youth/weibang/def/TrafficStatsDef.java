/*
 * Holds one snapshot of traffic counters, in kilobytes, for the whole device, for Wi-Fi and for
 * the app, stored as a row of traffic_stats_list. The static methods pass SQL strings or instances
 * to DbHelper and print and swallow exceptions. The queries return an empty list instead of null,
 * and the instance part is plain getters and setters.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A persistent object.
 */
@Table(name = "traffic_stats_list")
public class TrafficStatsDef implements Serializable {

    /**
     * id starts at 0, every counter defaults to 0 and dayTime to an empty string, so an unset
     * snapshot reads as zero traffic.
     */
    private int id = 0;
    // 系统现有流量(KB)
    private long osTotalKbytes = 0;
    // wifi总流量(KB)
    private long wifiKbytes = 0;
    // 微邦上一次流量消耗(KB)
    private long oldAppTotalKbytes = 0;
    // 微邦流量消耗总流量(KB)
    private long appTotalKbytes = 0;
    // 微邦当天流量消耗(KB)
    private long eachDayAppTotalKbytes = 0;
    // APP关闭时WIFI流量(KB)
    private long shutdownWifiKbytes = 0;
    // APP关闭时3g流量(KB)
    private long shutdownMobileKbytes = 0;
    // 创建时间
    private String dayTime = "";
    // 精确到毫秒的时间
    private long millisecond = 0;

    /**
     * The explicit no-argument constructor leaves every field at its default.
     */
    public TrafficStatsDef() {
    }

    /**
     * 通过sql字符串来获取符合条件的记录
     *
     * @param strSql Sql语句字符串
     * @return
     */
    public static List<TrafficStatsDef> findAllBySql(String strSql) {
        // Empty SQL returns an empty list without querying, and a thrown exception or a null
        // result also ends as an empty list.
        if (TextUtils.isEmpty(strSql))
            return new ArrayList<>();

        List<TrafficStatsDef> list = null;
        try {
            list = DbHelper.findAllBySql(TrafficStatsDef.class, strSql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list != null ? list : new ArrayList<TrafficStatsDef>();
    }

    /**
     * 通过where条件字符串来获取符合条件的记录
     *
     * @param strWhere
     * @return
     */
    public static List<TrafficStatsDef> findAllByWhere(String strWhere) {
        // Applies the same empty-list contract as findAllBySql to a where condition.
        if (TextUtils.isEmpty(strWhere)) return new ArrayList<>();

        List<TrafficStatsDef> list = null;
        try {
            list = DbHelper.findAllByWhere(TrafficStatsDef.class, strWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list != null ? list : new ArrayList<TrafficStatsDef>();
    }

    /**
     * 保存记录到aFinalDB中
     *
     * @param inComingDef
     */
    public static void save(TrafficStatsDef inComingDef) {
        // Null is ignored, and errors from DbHelper.save are printed rather than rethrown.
        if (inComingDef == null) return;
        try {
            DbHelper.save(inComingDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用sql来更新aFinalDB中的一条记录
     */
    public static void update(String strSql) {
        // Takes a complete SQL statement, not a record. Empty input does nothing, and errors from
        // DbHelper.update are printed and dropped.
        if (TextUtils.isEmpty(strSql)) return;
        try {
            DbHelper.update(strSql, TrafficStatsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOsTotalKbytes() {
        return osTotalKbytes;
    }

    public void setOsTotalKbytes(long osTotalKbytes) {
        this.osTotalKbytes = osTotalKbytes;
    }

    public long getWifiKbytes() {
        return wifiKbytes;
    }

    public void setWifiKbytes(long wifiKbytes) {
        this.wifiKbytes = wifiKbytes;
    }

    public long getOldAppTotalKbytes() {
        return oldAppTotalKbytes;
    }

    /**
     * Despite its parameter name, this sets oldAppTotalKbytes, the previous reading, not
     * appTotalKbytes.
     */
    public void setOldAppTotalKbytes(long appTotalKbytes2) {
        this.oldAppTotalKbytes = appTotalKbytes2;
    }

    public long getAppTotalKbytes() {
        return appTotalKbytes;
    }

    public void setAppTotalKbytes(long appTotalKbytes) {
        this.appTotalKbytes = appTotalKbytes;
    }

    public long getEachDayAppTotalKbytes() {
        return eachDayAppTotalKbytes;
    }

    public void setEachDayAppTotalKbytes(long eachDayAppTotalKbytes) {
        this.eachDayAppTotalKbytes = eachDayAppTotalKbytes;
    }

    public long getShutdownWifiKbytes() {
        return shutdownWifiKbytes;
    }

    public void setShutdownWifiKbytes(long shutdownWifiKbytes) {
        this.shutdownWifiKbytes = shutdownWifiKbytes;
    }

    public long getShutdownMobileKbytes() {
        return shutdownMobileKbytes;
    }

    public void setShutdownMobileKbytes(long shutdownMobileKbytes) {
        this.shutdownMobileKbytes = shutdownMobileKbytes;
    }


    public String getDayTime() {
        return dayTime;
    }


    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }


    /**
     * Millisecond timestamp kept alongside the string dayTime.
     */
    public long getMillisecond() {
        return millisecond;
    }


    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

}
