/*
 * Holds one video ad's material address, click target, placement type and mute flag, with several
 * getter and setter names aliasing each field.
 */
package com.youth.weibang.zqplayer.model;

import java.io.Serializable;

/**
 * 视频广告：url 为广告素材地址（视频或图片），link 为点击跳转地址
 */
public class AdItem implements Serializable {

    public enum AdType {
        VIDEO, BOTTOM, PAUSE;

        /**
         * Matches names case-insensitively, so "pause" gives PAUSE; anything unmatched, null
         * included, falls back to VIDEO.
         */
        public static AdType fromString(String value) {
            for (AdType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return VIDEO;
        }
    }

    public String url = "";
    public String link = "";
    public AdType type = AdType.VIDEO;
    public boolean mute = false;

    public String getUrl() { return url; }
    /**
     * Null becomes an empty string here and in setUrlAdv; getAddress, getPicUrl and their setters
     * all reach url through these two.
     */
    public void setUrl(String url) { this.url = url == null ? "" : url; }
    public String getAddress() { return getUrl(); }
    public void setAddress(String address) { setUrl(address); }
    public String getPicUrl() { return getUrl(); }
    public void setPicUrl(String picUrl) { setUrl(picUrl); }

    public String getUrlAdv() { return link; }
    public void setUrlAdv(String urlAdv) { this.link = urlAdv == null ? "" : urlAdv; }
    public String getToAddress() { return getUrlAdv(); }
    public void setToAddress(String toAddress) { setUrlAdv(toAddress); }
    public String getLinkUrl() { return getUrlAdv(); }
    public void setLinkUrl(String linkUrl) { setUrlAdv(linkUrl); }

    public AdType getType() { return type; }
    /**
     * Unlike the string setters, the type setters store null as given.
     */
    public void setType(AdType type) { this.type = type; }
    public AdType getAdType() { return type; }
    public void setAdType(AdType type) { this.type = type; }
    public AdType getAdvType() { return type; }
    public void setAdvType(AdType type) { this.type = type; }

    public boolean isMute() { return mute; }
    public void setMute(boolean mute) { this.mute = mute; }
}
