/*
 * One marquee message's text, description, color and click addresses; PlayerController copies url
 * into link before loading.
 */
package com.youth.weibang.zqplayer.model;

import java.io.Serializable;

/**
 * 跑马灯消息：text 为显示内容，color 为文字颜色，url/link 为点击地址
 */
public class MarqueeItem implements Serializable {
    public CharSequence text = "";
    public String desc = "";
    public String color = "#ffffff";
    public String url = "";
    public String link = "";
}
