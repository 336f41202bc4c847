/*
 * Carries one program in two sets of fields: those the page fills and those the player reads.
 * PlayerController.setProgram copies the first set into the second, so the player-side lists are
 * the very same list objects as the page-side ones, not copies.
 */
package com.youth.weibang.zqplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个播放节目。页面填写 streamUrls/videoNodes/adItems/skinColor/danmuOpen/noticeId 等，
 * PlayerController 据此填好播放器读取的 streams/chapters/ads/themeColor/bulletEnabled/id 等
 */
public class VideoProgram implements Serializable {
    // 页面填写
    public List<StreamUrl> streamUrls;
    public List<Chapter> videoNodes;
    public List<AdItem> adItems;
    public List<MarqueeItem> marqueeItems;
    public String title = "";
    public String subtitle = "";
    public String skinColor;
    public String secondaryUrl = "";
    public int secondaryVisibility;
    public boolean danmuOpen;
    public String noticeId = "";
    public String typeDesc = "";
    public int typeDescVisibility;

    // 播放器读取
    public String id = "";
    public List<StreamUrl> streams;
    public List<Chapter> chapters;
    public List<AdItem> ads;
    /**
     * These defaults stay in place when skinColor is null or empty.
     */
    public String themeColor = "#2ba4f0";
    public String secondaryColor = "#2ba4f0";
    public String label = "";
    public String buttonText = "";
    public boolean liked;
    public boolean favorited;
    public boolean bulletEnabled;
    public boolean flowerActive;
    public int danmakuMode;
    public int shareVisibility;
    public int collectVisibility;
    public int likeVisibility;
    public int ticketVisibility;
    public int flowerVisibility;
    public int editVisibility;
    public int faceVisibility;
    public int replayVisibility;
}
