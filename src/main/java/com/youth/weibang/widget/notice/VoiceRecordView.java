/*
 * Lets the user record one voice clip to a cache file as AMR, play it back, and reset, all through
 * one button whose action depends on mediaStatus: idle records, recording stops, stopped plays,
 * playing stops. Two worker threads keep time: RecordingThread counts up each second and ends
 * recording at 300 seconds, and PlayingThread counts down during playback. Both post to uiHandler,
 * which updates the minute and second text on the view's thread. A separate animHandler redraws a
 * level image every 200 ms while the recorder or player exists. setParam loads an existing clip by
 * downloading it, and the getters expose length, local path and remote URL.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.common.VoiceDownloader;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ToastUtils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

public class VoiceRecordView extends RelativeLayout {

    private Activity activity;

    /**
     * Clip length in whole seconds: written by RecordingThread each second and by setParam for an
     * existing clip, and zeroed by mediaIdle; PlayingThread counts down from it.
     */
    private int mTimeRecordLength = 0;

    /**
     * Used by stopRecording to ignore stop requests in the first second of a recording.
     */
    private long mRecordStartMillis = 0;

    /**
     * Local file to play: set to a new cache path when recording starts, or to the downloaded file
     * once downloadVoice's callback arrives; while empty, startPlaying fails with a toast.
     */
    private String mRecordVoicePath = "";

    private String mPlayAudioUrl = "";

    private TextView secondTv;
    private TextView minuteTv;
    private TextView tipTv;

    private int mDefaultRecordTime = 20;

    private ImageView amplitudeIv;
    private ImageView refreshIv;

    /**
     * 消息类型（录音界面）
     */
    public enum UiMessage {
        UI_NONE,
        UI_AMPLITUDE,           //振幅
        UI_RECORDED_TIME,       //录音时长
        UI_RECORDED_TIME_WARN,  //提示时间不足
        UI_RECORDED_TIME_OVER,  //超过5分钟，停止录音
        UI_PLAY_AUDIO_TIME,     //播放语音时间
        UI_STOP_PLAY_AUDIO,     //播放语音结束
        UI_STOP_RECORDING,      //停止录音
        UI_CLEAN_TIME,          //清空时间
        UI_MIN_AND_SEC;         //更新秒和分

        /**
         * Inverse of ordinal(), needed because sendUiMessage carries the enum as msg.what; an
         * out-of-range value yields UI_NONE, which handleMessage ignores.
         */
        public static UiMessage fromIndex(int index) {
            if (index >= 0 && index < UiMessage.values().length) {
                return UiMessage.values()[index];
            } else {
                return UiMessage.UI_NONE;
            }
        }
    }

    /**
     * 播放状态
     */
    public enum MediaStatus {
        MEDIA_IDLE,           //初始状态
        MEDIA_PLAYING,        //播放中
        MEDIA_STOP_PLAY,      //停止播放
        MEDIA_RECORDING,      //录音中
        MEDIA_STOP_RECORD;    //停止录音
    }

    private UiMessage uiStatus = UiMessage.UI_NONE;

    /**
     * 当前播放器状态
     */
    private MediaStatus mediaStatus = MediaStatus.MEDIA_IDLE;

    private RecordingThread mThreadRecording = null;
    private PlayingThread mThreadPlaying = null;

    /**
     * Level images from quietest (index 0) to loudest (index 5); index 0 is also the resting
     * image.
     */
    private int[] amplitudes = new int[] {
        R.drawable.audio_00,
        R.drawable.audio_01,
        R.drawable.audio_02,
        R.drawable.audio_03,
        R.drawable.audio_04,
        R.drawable.audio_05
    };

    private MediaRecorder recorder = null;
    private MediaPlayer player = null;

    public VoiceRecordView(Activity activity) {
        super(activity);
        this.activity = activity;

        initViews();
    }

    /**
     * 录音操作按钮
     */
    private Button recordBtn = null;

    /**
     * 录音时长Handler
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The handler is built with no Looper argument, so it runs on the thread that
            // constructed the view; the worker threads reach the text views only through it.
            UiMessage handleStatus = UiMessage.fromIndex(msg.what);
            int time = msg.arg1;
            Timber.i("mUIRecordHandler >>> handleMessage status = %s, time = %s", handleStatus, time);

            switch (handleStatus) {
                case UI_MIN_AND_SEC:
                    updateTimeText(time);
                    break;

                case UI_RECORDED_TIME_WARN:
                    // arg1 holds the seconds left, which is 10 in the only place RecordingThread
                    // sends this message.
                    ToastUtils.showToastText(activity, "最长录音5分钟,您还剩下" + msg.arg1 + "秒");
                    break;
                case UI_RECORDED_TIME_OVER:
                    stopRecording();
                    break;
            }
        }
    };

    /**
     * 更新分钟和秒的显示
     */
    private void updateTimeText(int time) {
        // Splits seconds into two-digit fields: 125 gives minute 02 and second 05, and 600 gives
        // 10 and 00.
        int sce = time % 60;
        int min = time / 60;

        Timber.i("uiTimeMinuteAndSecond >>> sce = %s, min = %s", sce, min);

        if (secondTv != null) {
            secondTv.setText(sce < 10 ? "0" + sce : String.valueOf(sce));
        }
        if (minuteTv != null) {
            minuteTv.setText(min < 10 ? "0" + min : String.valueOf(min));
        }
    }

    /**
     * 改变录音按钮
     */
    private void updateRecordButton(MediaStatus status) {
        Timber.i("uiChangeRecordBtn >>> mediaStatus = %s", status);
        // Maps each state to the button image and the hint for the next click; both stopped states
        // offer playback, and MEDIA_IDLE falls to the default.
        switch (status) {
            case MEDIA_RECORDING:
                recordBtn.setBackgroundResource(R.drawable.wb3_recoding);
                tipTv.setText("单击终止");
                break;
            case MEDIA_PLAYING:
                recordBtn.setBackgroundResource(R.drawable.wb3_record_pause);
                tipTv.setText("单击停止");
                break;
            case MEDIA_STOP_RECORD:
            case MEDIA_STOP_PLAY:
                recordBtn.setBackgroundResource(R.drawable.wb3_record_play);
                tipTv.setText("单击播放");
                break;
            default:
                recordBtn.setBackgroundResource(R.drawable.wb3_not_record);
                tipTv.setText("单击录音");
                break;
        }
    }

    /**
     * 发送UI消息
     * @param uiMessage 消息类型
     * @param time 时间
     */
    private void sendUiMessage(UiMessage uiMessage, int time) {
        Timber.i("uiHandleMessage >>> handleStatus = %s, time = %s", uiMessage, time);
        // arg1 carries the seconds, and the enum travels as its ordinal.
        Message msg = new Message();
        msg.what = uiMessage.ordinal();
        msg.arg1 = time;
        uiHandler.sendMessage(msg);
    }

    /**
     * 下载已有录音文件
     * @param voiceFileName 录音文件名
     * @param voiceUrl 录音地址
     */
    private void downloadVoice(String voiceFileName, String voiceUrl) {
        Timber.i("downloadVoice >>> fileName = %s, url = %s", voiceFileName, voiceUrl);
        // mRecordVoicePath is updated only inside onPathReady, when VoiceDownloader calls it with
        // the local path.
        VoiceDownloader.getInstance().downloadFile(activity,
                voiceUrl,
                voiceFileName,
                null,
                new VoiceDownloader.PathCallback() {
                    @Override
                    public void onPathReady(String loaclUrl) {
                        Timber.i("downloadVoice >>> loaclUrl = %s", loaclUrl);
                        mRecordVoicePath = loaclUrl;
                    }
                }
        );
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.notice_edit_record_part, this, true);

        recordBtn = (Button) findViewById(R.id.notice_edit_recording_btn);
        recordBtn.setBackgroundResource(R.drawable.wb3_not_record);
        secondTv = (TextView) findViewById(R.id.notice_edit_recording_second_tv);
        minuteTv = (TextView) findViewById(R.id.notice_edit_recording_minute_tv);
        tipTv = (TextView) findViewById(R.id.notice_edit_recording_tip_tv);
        amplitudeIv = (ImageView) findViewById(R.id.notice_edit_recording_off_iv);
        refreshIv = (ImageView) findViewById(R.id.notice_edit_refresh_iv);

        refreshIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the remote URL so getVoiceUrl reports no clip, then stops everything and
                // returns to idle.
                mPlayAudioUrl = "";
                mediaIdle();
            }
        });

        recordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each state has one action, so repeated clicks cycle record, stop, play, stop,
                // play.
                switch (mediaStatus) {
                    case MEDIA_IDLE:
                        startRecording();
                        break;
                    case MEDIA_RECORDING:
                        stopRecording();
                        break;
                    case MEDIA_PLAYING:
                        stopPlaying();
                        break;
                    case MEDIA_STOP_RECORD:
                    case MEDIA_STOP_PLAY:
                        startPlaying();
                        break;
                }
            }
        });
    }

    /**
     * 停止所有录音和播放
     */
    private void stopAllMedia() {
        // Releases recorder and player first and then stops both counters; recorder and player
        // become null, which also ends the two animation loops at their next tick.
        recorderRelease();
        playerRelease();
        stopRunRecorderThread();
        stopRunPlayerThread();
    }

    /**
     * 停止收音的线程
     */
    private void stopRunRecorderThread() {
        Timber.i("stopRecordThread >>>");
        // stopRunning only clears a flag; the thread sends no more ticks because it checks the
        // flag again right after its 500 ms sleep.
        if (mThreadRecording != null) {
            mThreadRecording.stopRunning();//停止线程
            mThreadRecording = null;
        }
    }

    /**
     * 运行收音的线程
     */
    private void runRecorderThread() {
        Timber.i("runRecordThread >>>");
        stopRunRecorderThread(); //启动新的线程之前，停止录音线程
        mThreadRecording = new RecordingThread();
        mThreadRecording.start();
    }

    /**
     * 停止播放的线程
     */
    private void stopRunPlayerThread() {
        Timber.i("stopPlayThread >>>");
        if (mThreadPlaying != null) {
            // Sets the thread's stop flag; run() checks it after each one-second sleep and before
            // sending, so no later tick is posted.
            mThreadPlaying.requestStop();//停止线程
            mThreadPlaying = null;
        }
    }

    /**
     * 获取Amr格式文件保存路径
     */
    private String getAMRFilePath() {
        // A random UUID name gives each recording a new file; an empty string means the cache
        // helper returned null, which startRecording checks.
        String fileName = UUID.randomUUID().toString();
        File file = CacheFileHelper.getIndividualCacheFile(activity, fileName + ".amr");
        if (file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 运行播放音频的线程
     */
    private void runPlayerThread() {
        Timber.i("runPlayThread >>>");
        stopRunPlayerThread();
        mThreadPlaying = new PlayingThread();
        mThreadPlaying.start();
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        Timber.i("startRecording >>>");
        // Checked before the recorder is touched, so a failure here leaves status and recorder
        // unchanged.
        if (!CacheFileHelper.canWriteExternalStorage(activity)) {
            ToastUtils.showToastText(activity, "存储卡不可用");
            return;
        }
        // The start time is taken before setup, so the one-second guard in stopRecording includes
        // setup time.
        mRecordStartMillis = System.currentTimeMillis();
        mRecordVoicePath = getAMRFilePath();
        Timber.i("startRecording >>> mRecordVoicePath = %s", mRecordVoicePath);
        if (TextUtils.isEmpty(mRecordVoicePath)) {
            ToastUtils.showToastText(activity, "音频文件存储路径不可用");
            return;
        }

        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        // reset() returns a reused recorder to its initial state; the setters then follow the
        // order MediaRecorder requires: source, output format, encoder, output file, then prepare
        // and start.
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        recorder.setOutputFile(mRecordVoicePath);
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                recordingError();
            }
        });

        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            recordingError();
            return;
        }
        mediaStatus = MediaStatus.MEDIA_RECORDING;

        updateRecordButton(mediaStatus);
        updateTimeText(0);

        runRecorderThread();

        // Removing any pending amplitude callback first keeps a single 200 ms loop running.
        stopRecorderAmplitudeAnimation();
        recorderAmplitudeAnimation();
    }

    /**
     * 录音时振幅动画(在主线程执行)
     */
    private void recorderAmplitudeAnimation() {
        Timber.i("recorderAmplitudeAnimation >>>");
        if (recorder == null) {
            stopRecorderAmplitudeAnimation();
        } else {
            // getMaxAmplitude returns the peak since the previous call. Example: 6000 / 600 = 10,
            // 20 × log10(10) = 20, and 20 / 4 gives index 5; 1200 gives 2, about 6 dB, index 1;
            // anything under 1200 gives index 0. A peak of 32767 gives 54, 34 dB, index 8, and the
            // image is left unchanged.
            int amplitude = recorder.getMaxAmplitude();
            Timber.i("recorderAmplitudeAnimation >>> amplitude = %s", amplitude);
            amplitude = (amplitude / 600);
            int db = 0;
            if (amplitude > 1) {
                db = (int) (20 * Math.log10(amplitude));
            }
            int index = db / 4;
            if (index >= 0 && index < 6) {
                Timber.i("recorderAmplitudeAnimation >>> index = %s", index);
                amplitudeIv.setImageResource(amplitudes[index]);
            }

            // Re-posts itself every 200 ms; the loop ends once recorderRelease sets recorder to
            // null.
            animHandler.postDelayed(amplitudeRun, 200);
        }
    }

    /**
     * Runs both level loops on the thread that built the view; amplitudeRun and playAudioRun are
     * the only tasks posted to it.
     */
    private Handler animHandler = new Handler();
    private Runnable amplitudeRun = new Runnable() {

        @Override
        public void run() {
            recorderAmplitudeAnimation();
        }
    };
    private Runnable playAudioRun = new Runnable() {
        @Override
        public void run() {
            playAudioAnimation();
        }
    };

    /**
     * 播放录音文件的动画
     */
    private void playAudioAnimation() {
        if (player == null) {
            amplitudeIv.setImageResource(amplitudes[0]);
            return;
        }

        Random random = new Random();
        // nextInt(length - 1) yields 0 to 4, so playback shows random frames from the first five
        // images.
        int index = random.nextInt(amplitudes.length - 1);
        amplitudeIv.setImageResource(amplitudes[index]);
        // Repeats every 200 ms until player is null, when the resting image is shown instead.
        animHandler.postDelayed(playAudioRun, 200);
    }

    /**
     * 停止录音时的振幅动画
     */
    private void stopRecorderAmplitudeAnimation() {
        Timber.i("stopRecorderAmplitudeAnimation >>>");
        amplitudeIv.setImageResource(amplitudes[0]);
        if (animHandler != null)
            animHandler.removeCallbacks(amplitudeRun);
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        Timber.i("stopRecording >>>");
        // Calls within 1000 ms of startRecording do nothing: the recorder keeps running and the
        // status stays MEDIA_RECORDING. This also holds when reached through recordingError or the
        // time-over message.
        if (System.currentTimeMillis() - mRecordStartMillis > 1000) {
            recorderRelease();
            stopRunRecorderThread();
            mediaStatus = MediaStatus.MEDIA_STOP_RECORD;

            updateRecordButton(mediaStatus);
        }
    }

    /**
     * 录音失败
     */
    private void recordingError() {
        Timber.i("recordingError >>>");
        ToastUtils.showToastText(activity, "录音失败");
        stopRecording();
        updateTimeText(0);
    }

    /**
     * 释放录音资源
     */
    private void recorderRelease() {
        if (recorder != null) {
            // stop() comes before release(); it throws when the recorder never started, and that
            // is ignored so release() still runs.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 开始播放录音文件
     */
    private void startPlaying() {
        Timber.i("startPlaying >>> mTimeRecordLength = %s", mTimeRecordLength);
        // Empty means no recording was made and no download has reported a file yet.
        if (TextUtils.isEmpty(mRecordVoicePath)) {
            ToastUtils.showToastText(activity, "语音播放失败");
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
        }
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On a natural end, stopPlaying moves to MEDIA_STOP_PLAY, the full length is shown again,
        // and the frame loop is cancelled.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Timber.i("startPlaying >>> onCompletion");
                stopPlaying();
                updateTimeText(mTimeRecordLength);
                if (animHandler != null) {
                    animHandler.removeCallbacks(playAudioRun);
                    amplitudeIv.setImageResource(amplitudes[0]);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Timber.i("startPlaying >>> onError");
                playingError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        // setDataSource, prepare and start run synchronously here; any failure goes to
        // playingError, which leaves the view in MEDIA_STOP_PLAY.
        try {
            player.setDataSource(mRecordVoicePath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            playingError();
            return;
        }
        mediaStatus = MediaStatus.MEDIA_PLAYING;
        updateRecordButton(mediaStatus);
        // Shows the full length first; PlayingThread then counts down from it.
        updateTimeText(mTimeRecordLength);

        runPlayerThread();
        playAudioAnimation();
    }

    /**
     * Works when player is null: playerRelease skips it, and the status still becomes
     * MEDIA_STOP_PLAY, so the next click starts playback.
     */
    private void stopPlaying() {
        Timber.i("stopPlaying >>>");
        playerRelease();
        mediaStatus = MediaStatus.MEDIA_STOP_PLAY;
        updateRecordButton(mediaStatus);
        stopRunPlayerThread();
    }

    /**
     * 播放录音文件失败
     */
    private void playingError() {
        Timber.i("playingError >>>");
        ToastUtils.showToastText(activity, "播放语音失败");
        stopPlaying();
    }

    /**
     * 释放播放资源
     */
    private void playerRelease() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 重置播放和录音
     */
    public void mediaIdle() {
        Timber.i("mediaIdle >>>");
        stopAllMedia();             //停止所有播放
        // Zero length and MEDIA_IDLE make the next click start a new recording; mRecordVoicePath
        // keeps the previous file.
        mTimeRecordLength = 0;      //录音时长
        mediaStatus = MediaStatus.MEDIA_IDLE; //更改播放状态到空闲状态
        updateRecordButton(mediaStatus);
        updateTimeText(0);
    }

    /**
     * 设置已有录音参数
     * @param noticeParamDef 通知界面参数
     */
    public void setParam(NoticeParamDef noticeParamDef) {
        if (noticeParamDef == null) {
            return;
        }
        // The URL is stored even when empty; only a non-empty URL starts the download.
        mPlayAudioUrl = noticeParamDef.getVoiceUrl();
        if (!TextUtils.isEmpty(noticeParamDef.getVoiceUrl())) {
            // 下载音频文件
            downloadVoice(noticeParamDef.getFileName(), noticeParamDef.getVoiceUrl());

            // The length comes from the parameters, not from the file, and stopPlaying sets
            // MEDIA_STOP_PLAY so the button offers playback of the downloaded clip.
            mTimeRecordLength = noticeParamDef.getVoiceLength();
            updateTimeText(noticeParamDef.getVoiceLength());
            stopPlaying();
        }
    }

    /**
     * 停止播放或录音
     */
    public void stopRecordAndPlay() {
        // Stops recording, subject to the one-second rule, and then puts the view in
        // MEDIA_STOP_PLAY even if nothing was playing.
        stopRecording();
        stopPlaying();
    }

    /**
     * 线程，用于循环增加录音时间
     *
     * @ClassName RecordingThread
     */
    private class RecordingThread extends Thread {

        boolean isRunning = true;
        boolean isReminder = false;

        /**
         * 停止线程
         */
        public void stopRunning() {
            this.isRunning = false;
        }

        @Override
        public void run() {
            // Resets the display to 00:00 before the first tick.
            sendUiMessage(UiMessage.UI_MIN_AND_SEC, 0);
            // j counts 500 ms ticks, so each even j marks one more second (j / 2) and recorderTime
            // counts down the 300-second limit. At j = 580 the time shown is 290 s, recorderTime
            // reaches 10 and the warning goes out; at j = 600 the time is 300 s and
            // UI_RECORDED_TIME_OVER is sent, after which run returns.
            int j = 1;
            int recorderTime = 300; //最长录音5分钟
            while (isRunning) {
                if (!isRunning)
                    break;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    ThrowableExtension.printStackTrace(ie);
                }
                if (!isRunning)
                    break;
                if (j % 2 == 0) {
                    recorderTime--;
                    int arg = j / 2;
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, arg);
                    // The length is stored each second, so after a stop it holds the last full
                    // second counted.
                    mTimeRecordLength = arg;

                    if (recorderTime == 10) {
                        sendUiMessage(UiMessage.UI_RECORDED_TIME_WARN, recorderTime);
                    }

                    if (recorderTime <= 0) {
                        sendUiMessage(UiMessage.UI_RECORDED_TIME_OVER, 0);
                        return;
                    }
                }
                j++;
            }
        }
    }

    /**
     * 线程，用于播放时倒数显示时间
     *
     * @ClassName PlayingThread
     */
    private class PlayingThread extends Thread {
        /**
         * Here true means stop was requested: requestStop sets it and run() breaks on it.
         */
        boolean isRunning = false;

        /**
         * 请求停止线程
         */
        public void requestStop() {
            isRunning = true;
        }

        @Override
        public void run() {
            // Counts down by one per second from the clip length. With length 3 it shows 3 after 1
            // s, then 2, then 1, and at j = 0 it shows 3 again, leaving the full length on screen.
            for (int j = mTimeRecordLength; j >= 0; j--) {
                Timber.i("PlayingThread >>> j = %s", j);
                if (isRunning)
                    break;
            /* Sleep 线程 */
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (isRunning)
                    break;
                if (j == 0) {
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, mTimeRecordLength);
                } else {
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, j);
                }
            }
        }
    }

    /**
     * 获取已录制的语音长度
     * @return 语音长度
     */
    public int getVoiceLength() {
        return mTimeRecordLength;
    }

    /**
     * 获取已录制语音的文件路径
     * @return 语音路径
     */
    public String getVoicePath() {
        // Either a new recording's cache file or a downloaded file; empty if neither exists.
        return mRecordVoicePath;
    }

    /**
     * 获取已有语音的Uri
     * @return 语音Uri
     */
    public String getVoiceUrl() {
        // The URL passed to setParam, or empty after the refresh icon is tapped.
        return mPlayAudioUrl;
    }
}
