/*
 * A chapter point of a video, made of a time and a title, built through create and read through
 * several alias getters.
 */
package com.youth.weibang.zqplayer.model;

import java.io.Serializable;

/**
 * 视频章节（关键帧）：time 为时间点，title 为描述
 */
public class Chapter implements Serializable {
    public int time;
    public String title = "";

    public static Chapter create(int time, String title) {
        Chapter chapter = new Chapter();
        chapter.time = time;
        chapter.title = title;
        return chapter;
    }

    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public int getNodeTime() { return time; }
    public void setNodeTime(int time) { this.time = time; }
    public String getTitle() { return title; }
    public String getDesc() { return title; }
    public String getNodeDesc() { return title; }
    public void setNodeDesc(String desc) { this.title = desc; }
    /**
     * Returns the title, like getDesc and getNodeDesc.
     */
    public String getUrl() { return title; }
}
