/*
 * Wraps the AudioPlayer singleton in a second singleton that adds volume-key handling and headset
 * broadcasts. initialize must be called before anything else: it stores the context, initializes
 * AudioPlayer and registers a receiver for headset plug and audio-becoming-noisy broadcasts.
 * Plugging in a headset switches to headset mode. An unplug broadcast with state 0 resumes paused
 * playback. A becoming-noisy broadcast pauses playback if it is playing and always switches to the
 * speaker. Each of the other methods forwards straight to AudioPlayer.
 */
package com.youth.weibang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.youth.weibang.common.AudioPlayer;

import timber.log.Timber;

public class PlayerWidget {

    public static final String TAG = "PlayerWidget";

    private static PlayerWidget instance = null;

    private Context context;
    private HeadsetReceiver headsetReceiver;

    //避免重复获取耳机状态的时间
    private long lastHeadsetEventTime = 0;
    private long lastMediaEventTime = 0;

    private PlayerWidget() {

    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static PlayerWidget getInstance() {
        if (instance == null) {
            synchronized (PlayerWidget.class) {
                instance = new PlayerWidget();
            }
        }
        return instance;
    }

    /**
     * 说明：注册接收者。
     * 注意使用Intent.ACTION_HEADSET_PLUG时，由于一些关于耳机插拔的通知发出多次，
     * 所以这里使用了lastHeadsetEventTime判断，确保耳机插拔不会执行多次
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter audioFilter = new IntentFilter();
        audioFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        audioFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        context.registerReceiver(headsetReceiver, audioFilter);
    }

    /**
     * Keeps the context and registers the headset receiver on it. Without this call, the context
     * is null and no headset events are handled.
     */
    public void initialize(Context context) {
        this.context = context;
        AudioPlayer.getInstance().initialize(this.context);
        registerHeadsetReceiver();
    }

    /**
     * Starts playback of the given item through AudioPlayer.play, with the listener passed along
     * for that playback.
     */
    public void addCallback(String itemID, AudioPlayer.PlayerListener listener) {
        AudioPlayer.getInstance().play(itemID, listener);
    }

    /**
     * Returns true for volume up and down, after changing the player's volume instead of the
     * system's. Any other key returns false, so the caller can still handle it.
     */
    public boolean handleVolumeKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioPlayer.getInstance().raiseVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioPlayer.getInstance().lowerVolume();
                return true;
            default:
                return false;
        }
    }

    public void release() {
    }

    /**
     * Calls stop on the player rather than pause.
     */
    public void pausePlayback() {
        AudioPlayer.getInstance().stop();
    }

    class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 这里处理耳机拔出和插入时的事件监听
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // Plug broadcasts less than 1000 ms after the last handled one are ignored.
                    // For example, events at 0 ms, 400 ms and 1200 ms are handled, skipped and
                    // handled.
                    if ((System.currentTimeMillis() - lastHeadsetEventTime) > 1000) {
                        lastHeadsetEventTime = System.currentTimeMillis();
                        Timber.i("Intent.ACTION_HEADSET_PLUG");
                        // A state of 1 means plugged in and 0 means unplugged, and a missing extra
                        // reads as 0. Any other state does nothing, though it still resets the
                        // time window.
                        int state = intent.getIntExtra("state", 0);
                        if (state == 1) {
                            Timber.i("耳机已插入");
                            AudioPlayer.getInstance().changeToHeadsetMode();
                        } else if (state == 0) {
                            if (AudioPlayer.getInstance().isPaused()) {
                                AudioPlayer.getInstance().resume();
                            }

                            if (AudioPlayer.getInstance().isPlaying()) {
                                Timber.i("音乐恢复播放");
                            }
                        }

                    }

                    break;
                // Pauses only if something is playing, then always routes sound to the speaker.
                case AudioManager.ACTION_AUDIO_BECOMING_NOISY: // AudioManager.ACTION_AUDIO_BECOMING_NOISY 当拔出耳机时使用
                    Timber.i("AudioManager.ACTION_AUDIO_BECOMING_NOISY");

                    Timber.i("耳机已拔出");
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().pause();
                    }
                    if (AudioPlayer.getInstance().isPaused()) {
                        Timber.i("音乐已暂停");
                    }

                    AudioPlayer.getInstance().changeToSpeakerMode();
                    break;
            }
        }
    }
}
