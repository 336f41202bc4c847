package com.youth.weibang.zqplayer.widgets.pseekbar;

/**
 * Marker on the seek bar; position is in the units that valueToX scales against maxValue.
 */
public class HotPoint {
    /** 热点位置属性 **/
    public int position;
    /** 热点文本内容 **/
    public String text;
}
