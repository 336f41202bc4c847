package com.youth.weibang.def;

import java.io.Serializable;

/**
 * 视频推送到的栏目
 */
public class VideoPushDef implements Serializable {

    private static final long serialVersionUID = 1L;
    private String channelId = "";
    private String channelName = "";
    private String text = "";
    private String tags = "";

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
