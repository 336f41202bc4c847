/*
 * Groups the page-facing play states and the page callback interface; the class itself cannot be
 * instantiated.
 */
package com.youth.weibang.zqplayer.player;

/**
 * 播放页面使用的播放器状态与回调
 */
public final class PlayerTypes {

    private PlayerTypes() {
    }

    /**
     * Names must match player.common.PlayState, since PlayerController maps between the two with
     * valueOf on the name.
     */
    public enum PlayState {
        INIT, LOAD, PLAY, PAUSE, STOP, ERROR
    }

    /**
     * PlayerController forwards view events here; onStudyModeSeek fires when a learn-mode seek is
     * clamped.
     */
    public interface PlayerCallback {
        void onShareClick();

        void onComment(String content);

        void onVideoPlayError(String url, String errorMessage);

        void onDanmakuToggle(boolean isEnable);

        void onRobTicketClick();

        void onVideoADBtnClick(String url);

        void onPraiseClick(boolean isPraise);

        void onFlowerClick();

        void onMarqueeADClick(String url);

        void onCollectClick(boolean isCollect);

        void onStudyModeSeek();

        void onAdEnd(String url);

        void onVideoADMuteToggle(boolean isMute);
    }
}
