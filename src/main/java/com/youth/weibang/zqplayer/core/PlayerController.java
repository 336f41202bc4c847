/*
 * Bridges a playback page and an MSVideoView. attach wires this controller in as the view's event
 * listener, and init supplies the fallback notice id. setProgram fills a VideoProgram's
 * player-side fields from its page-side ones, then hands it to the view. Page calls such as start,
 * pause, stop and the state setters pass on to the view or its inner VideoPlayer, while the view's
 * PlayerCallback events are forwarded to the page's PlayerTypes.PlayerCallback, except onReload
 * and onRetry, which rebuild playback here. attach must come before any other call that touches
 * videoView, and learnMode and maxWatchTime are pushed to the inner player whenever they change, a
 * program is loaded or start is called.
 */
package com.youth.weibang.zqplayer.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.zqplayer.model.Danmaku;
import com.youth.weibang.zqplayer.model.MarqueeItem;
import com.youth.weibang.zqplayer.model.VideoProgram;
import com.youth.weibang.zqplayer.player.MSVideoView;
import com.youth.weibang.zqplayer.player.PlayerTypes;
import com.youth.weibang.zqplayer.player.VideoPlayer;
import com.youth.weibang.zqplayer.player.common.PlayState;
import com.youth.weibang.zqplayer.player.common.PlayerCallback;

import timber.log.Timber;

/**
 * 播放页面与 MSVideoView 之间的桥：把页面给的节目交给播放器，把播放器的事件转给页面的回调
 */
public class PlayerController implements PlayerCallback {
    private Activity activity;
    private MSVideoView videoView;
    private PlayerTypes.PlayerCallback callback;
    private VideoProgram program;
    private String uid = "";
    private String noticeId = "";
    private boolean learnMode = false;
    private long maxWatchTime = 0;

    public void attach(Activity activity, MSVideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
        videoView.setCallbackListener(this);
        // Uses the view's own parent as its container only when that parent is a ViewGroup; a
        // detached view gets no container here.
        if (videoView.getParent() instanceof ViewGroup) {
            videoView.setVDVideoViewContainer((ViewGroup) videoView.getParent());
        }
    }

    public void init(String uid, String noticeId) {
        this.uid = uid;
        this.noticeId = noticeId;
    }

    public void setCallback(PlayerTypes.PlayerCallback callback) {
        this.callback = callback;
    }

    public void setProgram(VideoProgram p) {
        // The program's own noticeId wins; when it is null or empty, the id given to init is used,
        // which stays at its default if init was never called.
        p.id = TextUtils.isEmpty(p.noticeId) ? noticeId : p.noticeId;
        p.streams = p.streamUrls;
        p.chapters = p.videoNodes;
        p.ads = p.adItems;
        // A null or empty skinColor leaves both colors at the program's defaults.
        if (!TextUtils.isEmpty(p.skinColor)) {
            p.themeColor = p.skinColor;
            p.secondaryColor = p.skinColor;
        }
        p.label = p.subtitle;
        p.bulletEnabled = p.danmuOpen;
        p.buttonText = p.typeDesc;
        p.ticketVisibility = p.typeDescVisibility;
        // Each marquee item's url is copied into link; a null list is skipped.
        if (p.marqueeItems != null) {
            for (MarqueeItem item : p.marqueeItems) {
                item.link = item.url;
            }
        }
        program = p;
        // Loaded before applyStudyMode so the settings reach the inner player the view returns
        // after loading; if that is still null, start applies them again before playing.
        videoView.loadProgram(activity, p);
        applyStudyMode();
    }

    /**
     * Pushes learnMode and maxWatchTime to the inner player and routes its clamped-seek notice to
     * the page's onStudyModeSeek; does nothing while the view has no inner player. Because
     * VideoPlayer.setMaxWatchTime keeps the larger value, lowering maxWatchTime here does not
     * lower the player's limit.
     */
    private void applyStudyMode() {
        VideoPlayer player = videoView.getMvideoView();
        if (player == null) {
            return;
        }
        player.setLeranMode(learnMode);
        player.setMaxWatchTime(maxWatchTime);
        // A fresh listener replaces the previous one on each call, and it reads callback when the
        // seek happens, so a callback set later is still used.
        player.setOnStudySeekListener(new VideoPlayer.OnStudySeekListener() {
            @Override
            public void onStudySeek(long position) {
                if (callback != null) {
                    callback.onStudyModeSeek();
                }
            }
        });
    }

    public void start() {
        // No program yet, or one cleared by reset, makes start a no-op.
        if (program == null) {
            return;
        }
        applyStudyMode();
        videoView.playIndex(-1);
    }

    public void pause() {
        videoView.pausePlayback();
    }

    public void resume() {
        if (videoView.getMvideoView() == null) {
            return;
        }
        videoView.resumePlayback();
    }

    public void stop() {
        if (videoView.getMvideoView() != null) {
            videoView.getMvideoView().stop();
        }
        videoView.updatePlayButton();
    }

    public void reset() {
        stop();
        // Clearing program makes start do nothing until setProgram is called again.
        program = null;
    }

    public void release() {
        videoView.release(false);
    }

    /** 播放出错：显示出错面板，用户点击后重新加载 */
    public void retry() {
        videoView.showErrorLayout(true);
    }

    public PlayerTypes.PlayState getPlayState() {
        // A playing view reports PLAY whatever its stored status is; otherwise the view's status
        // is mapped by constant name, so PAUSE becomes PlayerTypes PAUSE, and a null status reads
        // as INIT. Both enums must keep the same names or valueOf throws.
        if (videoView.isPlaying()) {
            return PlayerTypes.PlayState.PLAY;
        }
        PlayState state = videoView.getPlayStatus();
        return state == null ? PlayerTypes.PlayState.INIT : PlayerTypes.PlayState.valueOf(state.name());
    }

    public void setLearnMode(boolean learnMode) {
        this.learnMode = learnMode;
        applyStudyMode();
    }

    public void setMaxWatchTime(long maxWatchTime) {
        this.maxWatchTime = maxWatchTime;
        applyStudyMode();
    }

    public long getWatchPosition() {
        return videoView.getCurrentPosition();
    }

    public void addDanmaku(Danmaku danmaku) {
        videoView.addDanmaku(danmaku);
    }

    public void setCollected(boolean collected) {
        videoView.setCollectState(collected);
    }

    public void setPraised(boolean praised) {
        videoView.setPriseState(praised);
    }

    public void setCommentEnabled(boolean enabled) {
        videoView.videoCommentClose(enabled);
    }

    public void setDanmakuEnabled(boolean enabled) {
        videoView.setDanmakuVisible(enabled);
    }

    public void setQrEnabled(boolean enabled) {
        videoView.setShareBtnVisible(enabled ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int visibility) {
        videoView.setVisibility(visibility);
    }

    public boolean handleBack() {
        return videoView.handleBack();
    }

    /**
     * Shared by onReload and onRetry: calls setErrorTiem(0), rebuilds the player, then plays with
     * the same playIndex(-1) call that start uses.
     */
    private void reload() {
        videoView.setErrorTiem(0);
        videoView.rebuildPlayer();
        videoView.playIndex(-1);
    }

    @Override
    public void onAdClick(String link) {
        if (callback != null) callback.onVideoADBtnClick(link);
    }

    @Override
    public void onMarqueeClick(String link) {
        if (callback != null) callback.onMarqueeADClick(link);
    }

    @Override
    public void onDanmakuSwitch(boolean open) {
        if (callback != null) callback.onDanmakuToggle(open);
    }

    @Override
    public void onPraise(boolean liked) {
        if (callback != null) callback.onPraiseClick(liked);
    }

    @Override
    public void onShare() {
        if (callback != null) callback.onShareClick();
    }

    @Override
    public void onCollect(boolean favorited) {
        if (callback != null) callback.onCollectClick(favorited);
    }

    @Override
    public void onFlower() {
        if (callback != null) callback.onFlowerClick();
    }

    @Override
    public void onSendComment(String text) {
        if (callback != null) callback.onComment(text);
    }

    @Override
    public void onTicket() {
        if (callback != null) callback.onRobTicketClick();
    }

    @Override
    public void onMute(boolean muted) {
        if (callback != null) callback.onVideoADMuteToggle(muted);
    }

    @Override
    public void onReload(String url) {
        Timber.i("onReload >>> url = %s", url);
        reload();
    }

    @Override
    public void onError(String url, String message) {
        if (callback != null) callback.onVideoPlayError(url, message);
    }

    @Override
    public void onRetry() {
        reload();
    }
}
