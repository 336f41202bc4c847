package com.youth.weibang.def;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 某人某天足迹的同步时间戳
 */
@Table(name = "map_attention_timestamp_list")
public class MapAttentionTimestampDef {

    private int id = 0;
    private String calledUid = "";
    private String day = "";
    private long todayValidEndTime = 0;
    private boolean finished = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCalledUid() {
        return calledUid;
    }

    public void setCalledUid(String calledUid) {
        this.calledUid = calledUid;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public long getTodayValidEndTime() {
        return todayValidEndTime;
    }

    public void setTodayValidEndTime(long todayValidEndTime) {
        this.todayValidEndTime = todayValidEndTime;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
