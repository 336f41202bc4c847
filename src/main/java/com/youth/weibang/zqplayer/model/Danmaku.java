/*
 * One bullet comment with its text, style, owner and timing, created through create for both
 * scrolling and fixed messages.
 */
package com.youth.weibang.zqplayer.model;

import java.io.Serializable;

/**
 * 弹幕：fixed 为固定弹幕（指令消息，如送花），否则为滚动弹幕
 */
public class Danmaku implements Serializable {
    public String text = "";
    public String content = "";
    public String userId = "";
    public String color = "#ffffff";
    public float textSize = 16;
    public int count = 1;
    public int type;
    public boolean fixed;
    public long playPosition;
    public long createTime;

    public static Danmaku create(String text, boolean isCmd) {
        Danmaku danmaku = new Danmaku();
        // Null text becomes empty and content is kept equal to text; createTime is stamped with
        // the current wall-clock milliseconds.
        danmaku.text = text == null ? "" : text;
        danmaku.content = danmaku.text;
        danmaku.fixed = isCmd;
        danmaku.createTime = System.currentTimeMillis();
        return danmaku;
    }
}
