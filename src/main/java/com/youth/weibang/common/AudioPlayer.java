/*
 * Wraps one shared Android MediaPlayer that plays a clip chosen by path or URI and reports its
 * progress to a caller's PlayerListener. initialize must run first, because it stores the Context
 * and creates the player and AudioManager that every other method uses. play loads a clip with
 * prepareAsync. Calling play again with the same path toggles between pause and resume. Once the
 * clip is prepared and started, a Timer polls its position every 200 ms. Status events reach the
 * current listener through notifyListener, and stop clears the whole state.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class AudioPlayer {
    /**
     * Created on first getInstance call and kept for the process; every caller shares the same
     * player, path and listener.
     */
    private static AudioPlayer mInstance = null;

    private Context mContext = null;
    private MediaPlayer mediaPlayer = null;
    private AudioManager audioManager = null;
    private Timer timer = null;
    private PlayerListener listener = null;

    /**
     * An empty string means no clip is loaded; play compares this against its argument to choose
     * between toggling and loading a new clip.
     */
    private String mFilePath = "";

    //0为扬声器模式，1为听筒模式
    private int outputMode = 0;

    /**
     * Set only by pause and cleared by resume or stop, so it is true only while a paused clip can
     * be resumed.
     */
    private boolean mIsPause = false;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        // 采用"Double Check"
        if (mInstance == null) {
            synchronized (AudioPlayer.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayer();
                }
            }
        }
        return mInstance;

    }

    /**
     * Event names that match no branch are ignored, and so is every event while listener is null.
     */
    private void notifyListener(String event) {
        if (TextUtils.equals("onPrepared", event)) {
            if (null != listener) {
                listener.onPrepared();
            }
        } else if (TextUtils.equals("onStop", event)) {
            if (null != listener) {
                listener.onStop();
            }
        } else if (TextUtils.equals("onError", event)) {
            if (null != listener) {
                listener.onError();
            }
        }else if (TextUtils.equals("onComplete", event)) {
            if (null != listener) {
                listener.onComplete();
            }
        }
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();

        // 设置声音效果
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Speakerphone starts on, matching outputMode 0.
     */
    private void initAudio() {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * The previous timer is cancelled first so only one polling loop runs. The task starts at
     * once, repeats every 200 ms, and runs on the Timer's own thread, so onProgress never arrives
     * on the main thread.
     */
    private void startTimer () {
        cancelTimer();

        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer == null || listener == null) {
                    return;
                }

                try {

                    // Polling stops as soon as playback stops, whether paused or finished; resume
                    // starts a new timer.
                    if (!isPlaying()) {
                        cancelTimer();
                        return;
                    }

                    listener.onProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                    cancelTimer();
                }
            }
        }, 0, 200);

    }

    private void cancelTimer() {
        Timber.i("cancelTimer >>> ");
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Plays a bundled sound without changing mFilePath or listener. Id 0 is ignored, and so is any
     * call while something is playing.
     */
    public void playRawResource(int rawResourceId) {
        if (rawResourceId == 0) return;
        if (isPlaying()) return;

        try {
            Uri uri = Uri.parse("android.resource://"+ mContext.getPackageName() +"/" + rawResourceId);

            mediaPlayer.reset();
            mediaPlayer.setDataSource(mContext, uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                mediaPlayer.start();
            }
        });
        // Clearing these stops completion or error callbacks left over from play from reaching the
        // current listener.
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
    }

    public void initialize(Context context) {
        this.mContext = context;

        initPlayer();
        initAudio();
    }

    /**
     * Same path while paused resumes it. Same path while playing pauses it. Same path while
     * stopped, or a new path, reloads from the start.
     */
    public void play(String path, PlayerListener playerListener) {
        if (TextUtils.isEmpty(path)) return;

        if (TextUtils.equals(mFilePath, path)) {
            if (mIsPause) {
                Timber.i("play >>> mIsPause = true");
                resume();
                return;
            }

            if (isPlaying()) {
                Timber.i("play >>> isPlaying = true");
                pause();
                notifyListener("onStop");
                return;
            }
        } else {
            // The listener for the old clip gets onComplete before it is replaced, so its UI can
            // reset.
            if (!TextUtils.isEmpty(mFilePath) && null != listener) {
                notifyListener("onComplete");
            }
        }

        Timber.i("mFilePath = %s, path = %s", mFilePath, path);

        listener = playerListener;

        mFilePath = path;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mContext, Uri.parse(path));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            notifyListener("onError");
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                notifyListener("onPrepared");

                mediaPlayer.start();

                // Progress polling begins only once playback has really started.
                startTimer();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                notifyListener("onComplete");
                // After each clip, the output route follows whether a wired headset is plugged in.
                updateOutputMode();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                notifyListener("onError");
                // Returning false makes MediaPlayer also call the completion listener, so
                // onComplete follows onError.
                return false;
            }
        });
    }

    public void updateOutputMode() {
        if (audioManager.isWiredHeadsetOn() ) { //如插入耳机
            changeToHeadsetMode();
        } else { //如没有插入耳机
            changeToSpeakerMode();
        }
    }

    public void changeToHeadsetMode() {
        Timber.i("changeToHeadsetMode");
        outputMode = 1;
        audioManager.setSpeakerphoneOn(false);//关闭扬声器
    }

    public void changeToSpeakerMode() {
        Timber.i("changeToSpeakerMode");
        outputMode = 0;
        audioManager.setSpeakerphoneOn(true);
    }

    // 调节声音
    public void raiseVolume() {
        // With currentVolume 15 and maxVolume 15 nothing changes. Below the maximum the stream
        // goes up one step and the system volume panel is shown.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Timber.i("raiseVolume >>> currentVolume = %s", currentVolume);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume < maxVolume) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void lowerVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Timber.i("lowerVolume >>> currentVolume = %s", currentVolume);
        // At volume 0 no adjustment is requested.
        if (currentVolume > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mIsPause;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        Timber.i("pause >>> ");
        // Only a playing clip can be paused; otherwise no state changes and no event is sent.
        if (isPlaying()) {
            mIsPause = true;
            mediaPlayer.pause();
            notifyListener("onStop");
        }
    }
    /**
     * 停止播放
     */
    public void stop() {
        Timber.i("stop >>> ");
        if (isPlaying()) {
            try {
                mediaPlayer.stop();
                notifyListener("onComplete");
            } catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Clearing the path means a later play of the same path loads it fresh instead of toggling
        // it.
        mIsPause = false;
        mFilePath = "";
        outputMode = 0;
        listener = null;

        cancelTimer();

        if (null != audioManager) {
            // Restores the speaker route that initAudio set as the default.
            audioManager.setSpeakerphoneOn(true);
        }

        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void resume() {
        Timber.i("resume >>> ");
        if (mIsPause) {
            mIsPause = false;
            mediaPlayer.start();
            startTimer();
            // onPrepared is reused to tell the listener that playback has started again.
            notifyListener("onPrepared");
        }
    }

    public interface PlayerListener {
        void onPrepared();
        void onStop();
        void onComplete();
        void onError();
        /**
         * Both values come from MediaPlayer in milliseconds, delivered on the timer thread.
         */
        void onProgress(int duration, int currentTime);
    }
}
