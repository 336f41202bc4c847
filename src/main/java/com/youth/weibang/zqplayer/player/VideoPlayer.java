/*
 * Drives one Vitamio MediaPlayer inside this SurfaceView and tracks its state in currentState.
 * setVideoURI, or a start after stop, opens a new player through openVideo, which prepares it
 * asynchronously. The internal prepared listener then applies any seek requested in the meantime
 * and starts playback if startWhenPrepared is set. Each internal Vitamio listener updates the
 * state and forwards to an outer listener set through the setters at the end. The surface
 * callbacks attach and detach the display, the prepareSwitch, onSwitched and resumeAfterSwitch
 * trio keeps playback across a container change, and in learn mode seekTo clamps forward seeks to
 * maxWatchTime.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;
import timber.log.Timber;

/**
 * 视频画面：把 Vitamio MediaPlayer 接到 SurfaceView 上，准备好后自动播放，记录最大观看位置，
 * 学习模式下不允许拖动到最大观看位置之后
 */
public class VideoPlayer extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Order matters: isInPlaybackState treats every value from STATE_PREPARED upward as usable, so
     * PREPARED, PLAYING, PAUSED and COMPLETED allow direct calls, while ERROR, IDLE and PREPARING
     * do not.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    public interface PlayerControlListener {
        void onRetry();

        void hide();

        void show();

        void show(int timeout);

        boolean isShowing();

        void startDamaku();
    }

    public interface OnStudySeekListener {
        void onStudySeek(long position);
    }

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private Uri uri;
    private int currentState = STATE_IDLE;
    /**
     * Cleared by pause and stop, set by setVideoURI and start, and checked when preparation
     * finishes.
     */
    private boolean startWhenPrepared = true;
    private boolean resumeAfterSwitch = false;
    /**
     * -1 means no seek is queued; any value from 0 up is applied in onPrepared.
     */
    private long pendingSeek = -1;
    private int bufferPercent = 0;
    private long maxWatchTime = 0;
    private boolean learnMode = false;

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.ShownHideListener shownHideListener;
    private PlayerControlListener studyModeListener;
    private OnStudySeekListener onStudySeekListener;

    public VideoPlayer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new source drops any seek queued for the old one and plays as soon as it is prepared.
        pendingSeek = -1;
        startWhenPrepared = true;
        openVideo();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Any earlier player is stopped and released first, so at most one MediaPlayer exists per
        // view.
        releasePlayer();
        try {
            player = new MediaPlayer(getContext());
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            player.setOnBufferingUpdateListener(bufferingListener);
            player.setOnSeekCompleteListener(seekCompleteListener);
            bufferPercent = 0;
            player.setDataSource(getContext(), uri);
            // Without a surface yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            Timber.e(e, "openVideo >>> uri = %s", uri);
            currentState = STATE_ERROR;
            errorListener.onError(player, 1, 0);
        }
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state is set first so the outer listener already sees a playback state, for
            // example a real getDuration; a queued seek is then applied before playback starts.
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (pendingSeek >= 0) {
                player.seekTo(pendingSeek);
                pendingSeek = -1;
            }
            if (startWhenPrepared) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // COMPLETED still counts as a playback state, so a later start calls start on the same
            // player without reopening it.
            currentState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Timber.w("onError >>> what = %s, extra = %s", what, extra);
            currentState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    /**
     * Needs a player and a state of PREPARED or later; see the state constants.
     */
    private boolean isInPlaybackState() {
        return player != null && currentState >= STATE_PREPARED;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
            if (studyModeListener != null) {
                studyModeListener.startDamaku();
            }
        } else {
            // Not ready yet: playback is deferred to onPrepared, and if stop or release freed the
            // player, a new one is opened unless the last attempt ended in error.
            startWhenPrepared = true;
            if (player == null && currentState != STATE_ERROR) {
                openVideo();
            }
        }
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
        }
        // Cleared even when nothing is playing, so a pause while preparing cancels the automatic
        // start.
        startWhenPrepared = false;
    }

    public void stop() {
        releasePlayer();
        currentState = STATE_IDLE;
        // Unlike release, stop also cancels any automatic start; a later start reopens the same
        // uri because the player is now null.
        startWhenPrepared = false;
    }

    public void release() {
        releasePlayer();
        currentState = STATE_IDLE;
    }

    private void releasePlayer() {
        if (player != null) {
            // Stop and release failures are only logged, and the field is nulled either way, so
            // callers never see the exception.
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                Timber.w(e, "releasePlayer");
            }
            player = null;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public void seekTo(long position) {
        // Example in learn mode: with maxWatchTime 30000, seekTo(45000) becomes seekTo(30000),
        // shows the controls and reports 30000 to onStudySeekListener; backward seeks pass
        // unchanged.
        if (learnMode && position > getMaxWatchTime()) {
            position = getMaxWatchTime();
            if (studyModeListener != null) {
                studyModeListener.show();
            }
            if (onStudySeekListener != null) {
                onStudySeekListener.onStudySeek(position);
            }
        }
        if (isInPlaybackState()) {
            player.seekTo(position);
        } else {
            pendingSeek = position;
        }
    }

    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return player != null ? bufferPercent : 0;
    }

    public Bitmap getCurrentFrame() {
        return isInPlaybackState() ? player.getCurrentFrame() : null;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        currentState = state;
    }

    public long getMaxWatchTime() {
        return maxWatchTime;
    }

    /** 只记录更大的位置 */
    public void setMaxWatchTime(long position) {
        // Example: after 30000, a later call with 20000 leaves it at 30000, and neither stop nor a
        // new URI resets it.
        maxWatchTime = Math.max(maxWatchTime, position);
    }

    public void setLeranMode(boolean learnMode) {
        this.learnMode = learnMode;
    }

    /** 画面换容器（全屏切换）前记下是否在播放，换完后恢复 */
    public void prepareSwitch() {
        resumeAfterSwitch = isPlaying();
    }

    public void onSwitched() {
        // Call this after the view has moved, to reattach the current surface to the player.
        if (player != null && surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    public void resumeAfterSwitch() {
        // The flag is cleared after use, so a second call does nothing until prepareSwitch runs
        // again.
        if (resumeAfterSwitch) {
            start();
            resumeAfterSwitch = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so openVideo can attach a display to players created later.
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display when the surface goes away, while keeping the player itself.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { onCompletionListener = l; }
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { onPreparedListener = l; }
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { onInfoListener = l; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { onErrorListener = l; }
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) { onSeekCompleteListener = l; }
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { onBufferingUpdateListener = l; }
    public void setShownHideListener(MediaPlayer.ShownHideListener l) { shownHideListener = l; }
    public void setStudyModeListener(PlayerControlListener l) { studyModeListener = l; }
    public void setOnStudySeekListener(OnStudySeekListener l) { onStudySeekListener = l; }
}
