/*
 * Events that MSVideoView reports outward; PlayerController implements it, forwarding most to the
 * page and handling onReload and onRetry itself by rebuilding playback.
 */
package com.youth.weibang.zqplayer.player.common;

/**
 * MSVideoView 向外报告的用户操作与播放事件
 */
public interface PlayerCallback {
    void onAdClick(String link);

    void onMarqueeClick(String link);

    void onDanmakuSwitch(boolean open);

    void onPraise(boolean liked);

    void onShare();

    void onCollect(boolean favorited);

    void onFlower();

    void onSendComment(String text);

    void onTicket();

    void onMute(boolean muted);

    void onReload(String url);

    void onError(String url, String message);

    void onRetry();
}
