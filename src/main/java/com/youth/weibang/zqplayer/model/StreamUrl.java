/*
 * A playback address with a display name, a default flag, a type and a portrait-only flag.
 */
package com.youth.weibang.zqplayer.model;

import java.io.Serializable;

/**
 * 播放地址：type 1 标清，2 高清，3 纯音频
 */
public class StreamUrl implements Serializable {
    public String name = "";
    public String url = "";
    public boolean isDefault;
    public int type;
    public boolean portraitOnly;

    /**
     * Leaves portraitOnly false; set the field directly when it is needed.
     */
    public static StreamUrl create(String name, String url, boolean isDefault, int type) {
        StreamUrl streamUrl = new StreamUrl();
        streamUrl.name = name;
        streamUrl.url = url;
        streamUrl.isDefault = isDefault;
        streamUrl.type = type;
        return streamUrl;
    }
}
