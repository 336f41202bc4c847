/*
 * Records a voice clip into an AMR file in the app cache, plays it back on demand, and returns the
 * clip's path, duration, caption text and caption colour to a caller-named Activity as the result.
 * A single record button drives a state machine held in mediaStatus: idle → recording → stopped →
 * playing → stopped, with the refresh header button or onStop dropping back to idle. Background
 * RecordThread and PlayThread tick the clock and post UiStatus messages to uiHandler, which
 * updates the views on the main thread. The amplitude and playback icons are animated separately
 * by runnables re-posted every 200 ms for as long as the recorder or player exists.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

public class RecordingActivity1 extends BaseActivity {
	public static final String TAG = "RecordingActivity1";
	
	/**
	 * Read from the intent in readIntentExtras and resolved with Class.forName in sendVoice.
	 */
	private String activityName = ""; //接收录音结果的Activity类名

	//录制时的语音时长(单位：秒)
	private int recordLength = 0;
	/**
	 * Wall-clock start of the current recording; stopRecording ignores calls made within 1000 ms
	 * of it.
	 */
	private long recordStartTime = 0;

	private String voicePath = "";//录音后的本地存储路径
	private String voiceDesc;//录音后的描述

	private int maxRecordSeconds = 20;
	
	private TextView secondTv;
	private TextView minuteTv;
	private TextView recordBtnTip;
	private EditText wordEdit;//编辑The text on the recorder
	private View hideWordColorView;//点击修改字体颜色，会滑出一个颜色选择的布局
	private PrintButton wordColorBtn;
	private View micLayout;
	private TextView sendBtn;//"发送"按钮
	
	/**
	 * Main-thread handler that only schedules the amplitude and playback icon runnables.
	 */
	private Handler handler = new Handler();

	public enum UiStatus {
		UI_NONE,
		UI_AMPLITUDE,
		UI_RECORDED_TIME,
		UI_RECORDED_TIME_WARN,
		UI_RECORDED_TIME_OVER,
		UI_PLAY_AUDIO_TIME,
		UI_STOP_PLAY_AUDIO,
		UI_STOP_RECORDING,
		UI_CLEAN_TIME,
		UI_MIN_AND_SEC;

		/**
		 * Turns a Message.what back into a status by ordinal, the reverse of sendUiMessage; any
		 * out-of-range code yields UI_NONE, which uiHandler ignores.
		 */
		public static UiStatus fromCode(int code) {
			if (code < 0 || code >= UiStatus.values().length) {
				return UI_NONE;
			}

			return UiStatus.values()[code];
		}
	}

	public enum MediaStatus {
		MEDIA_IDLE,
		MEDIA_PLAYING,
		MEDIA_STOP_PLAY,
		MEDIA_RECORDING,
		MEDIA_STOP_RECORD
	}

	private UiStatus uiStatus = UiStatus.UI_NONE;
	private MediaStatus mediaStatus = MediaStatus.MEDIA_IDLE;
	
	
	private RecordThread recordThread = null;
	private PlayThread playThread = null;


	/**
	 * Six volume levels; updateAmplitudeAnimation selects one by computed loudness, and index 0 is
	 * the resting image.
	 */
	private int[] amplitudeIcons = new int[]{R.drawable.audio_00, R.drawable.audio_01, R.drawable.audio_02,
			R.drawable.audio_03, R.drawable.audio_04, R.drawable.audio_05};

	private MediaRecorder recorder = null;
	private MediaPlayer player = null;

	private Button recordBtn = null;
	private ImageView recordIv;


	/**
	 * Re-posted by updateAmplitudeAnimation itself, so it keeps running every 200 ms until the
	 * recorder is released and set to null.
	 */
	private Runnable amplitudeRunnable = new Runnable() {
		@Override
		public void run() {
			updateAmplitudeAnimation();
		}
	};

	private Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			updatePlayAnimation();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording);
		// Keeps the screen on so a recording or playback is not interrupted by the display timing
		// out.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		readIntentExtras();

		initView();
	}
 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Timber.i("onBackPressed >>>");
		hideKeyboard();
	}

	@Override
	protected void onStop() {
		// Moving to the background releases the recorder and player and zeroes recordLength, so a
		// clip recorded before leaving must be recorded again before it can be sent.
		super.onStop();
		Timber.i("onStop >>>");

		//录音或播放时，退到后台，释放录音或播放
		resetToIdle();
	}

	@Override
	public String getKey() {
		return TAG;
	}

	/**
	 * Splits whole seconds into two zero-padded fields; for example 75 gives "15" seconds and "01"
	 * minutes, and 5 gives "05" and "00".
	 */
	private void showTime(int time) {
		Timber.i("uiTimeMinuteAndSecond >>> sce = %s, min = %s", time % 60, time / 60);

		if (secondTv!=null) {
			secondTv.setText((time % 60)<10?"0"+time % 60:time % 60 + "");
		}
		if (minuteTv!=null) {
			minuteTv.setText((time / 60)<10?"0"+time / 60:time / 60+"");
		}

	}

	/**
	 * 改变录音按钮的状态
	 */
	private void updateRecordButton(MediaStatus status) {
		Timber.i("uiChangeRecordBtn >>> mediaStatus = %s", status);
		// Stopped-after-recording and stopped-after-playing share one look, because from either
		// state the next click starts playback.
		switch (status) {
			case MEDIA_IDLE:
				recordBtn.setBackgroundResource(R.drawable.wb3_not_record);
				recordBtnTip.setText("单击录音");
				break;

			case MEDIA_RECORDING:
				recordBtn.setBackgroundResource(R.drawable.wb3_recoding);
				recordBtnTip.setText("单击终止");
				break;

			case MEDIA_STOP_PLAY:
			case MEDIA_STOP_RECORD:
				recordBtn.setBackgroundResource(R.drawable.wb3_record_play);
				recordBtnTip.setText("单击播放");
				break;

			case MEDIA_PLAYING:
				recordBtn.setBackgroundResource(R.drawable.wb3_record_pause);
				recordBtnTip.setText("单击停止");
				break;
		}
	}

	/**
	 * 发送消息设置UI
	 */
	private void sendUiMessage(UiStatus handleStatus, int time) {
		// Encodes the status as its ordinal in what and the seconds in arg1 so background threads
		// can hand UI work to uiHandler.
		Timber.i("uiHandleMessage >>> handleStatus = %s, time = %s", handleStatus, time);

		Message msg = new Message();
		msg.what = handleStatus.ordinal();
		msg.arg1 = time;

		uiHandler.sendMessage(msg);
	}

	/**
	 * Created during construction on the main thread, so it is bound to the main looper and its
	 * handleMessage runs there even when the message was sent from RecordThread or PlayThread.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UiStatus handleStatus = UiStatus.fromCode(msg.what);
			Timber.i("mUIRecordHandler >>> handleMessage status = %s, time = %s", handleStatus, msg.arg1);

			switch (handleStatus) {
				case UI_RECORDED_TIME_WARN:
					// RecordThread sends this once, with 10 seconds left of its 300-second limit.
					ToastUtils.showToastText(RecordingActivity1.this, "最长录音5分钟,"+ "您还剩下" + msg.arg1 + "秒");
					break;

				case UI_RECORDED_TIME_OVER:
					stopRecording();
					break;

				case UI_MIN_AND_SEC:
					showTime(msg.arg1);
					break;
			}
		}
	};

	/**
	 * 读取Intent参数
	 */
	private void readIntentExtras() {

		Intent intent = getIntent();
		if (intent != null) {
			// Either value may be absent; a missing description leaves voiceDesc null when it is
			// formatted into wordEdit.
			activityName = intent.getStringExtra("gbdjek.intent.action.ACTIVITY_NAME");
			voiceDesc = intent.getStringExtra("gbdjek.intent.action.VOICE_DESC");
		}
	}

	private void initView() {
		setHeaderText("发送语音");
		showHeaderBackBtn(true);

		recordBtn = (Button) findViewById(R.id.recording_btn);
		recordBtn.setBackgroundResource(R.drawable.wb3_not_record);

		hideWordColorView = findViewById(R.id.recording_hidewordcolor_tb);
		
		wordEdit = (EditText) findViewById(R.id.recording_wd_et);
		
		secondTv = (TextView) findViewById(R.id.recording_second_tv);
		minuteTv = (TextView) findViewById(R.id.recording_minute_tv);
		recordBtnTip = (TextView) findViewById(R.id.recording_btn_tip_tv);
		micLayout = findViewById(R.id.main_mic_layout);
		recordIv = (ImageView) findViewById(R.id.recording_iv);

		sendBtn = (TextView) findViewById(R.id.recording_sended_btn);
		
		wordColorBtn = (PrintButton) findViewById(R.id.recording_wordcolor_btn);
		// Toggles the colour picker panel between shown and gone.
		wordColorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(hideWordColorView != null){
					hideWordColorView.setVisibility(View.GONE == hideWordColorView.getVisibility() ? View.VISIBLE : View.GONE);
				}
			}
		});

		//发送按钮
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVoice();
			}
		});

		wordEdit.setText(EmojiSpanHelper.getInstance(getApplicationContext()).formatLinksAndMentions(voiceDesc));
		
		setsecondImageView(R.string.wb_title_fresh, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetToIdle();
			}
		});
		
		recordBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Dispatches on the current state; RECORD_AUDIO and storage permission are
				// requested before each new recording, and startRecording runs only from the grant
				// callback.
				switch (mediaStatus) {
					case MEDIA_IDLE:
						//开始录音
						PermissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
							@Override
							public void onPermission() {
								startRecording();
							}
						});

						break;

					case MEDIA_RECORDING:
						//终止录音
						stopRecording();
						break;

					case MEDIA_PLAYING:
						//停止播放
						stopPlaying();
						break;

					case MEDIA_STOP_PLAY:
					case MEDIA_STOP_RECORD:
						//开始播放
						startPlaying();
						break;
				}
			}
		});
	}

	/**
	 * 发送语音
	 */
	private void sendVoice() {
		Timber.i("sendVoice >>> ");

		// With no recorded seconds there is nothing to send, so the state is reset instead.
		if (recordLength <= 0) {
			ToastUtils.showToastText(this, "点击录制语音");
			resetToIdle();
			return;
		}

		hideKeyboard();
		stopAllThreads();

		String wordContent = wordEdit.getText().toString();
		
		// The caption colour is taken from whatever the changewdc methods last applied to
		// wordEdit.
		String wordColorHex = SkinResources.formatColorHex(wordEdit.getCurrentTextColor());
		
		try {
			// Fails with ClassNotFoundException when the name from the intent does not resolve,
			// which leaves the activity open and shows a toast.
			Intent intent = new Intent(this, Class.forName(activityName));
			intent.putExtra("gbdjek.intent.action.VOICE_PATH", voicePath);
			intent.putExtra("gbdjek.intent.action.VOICE_DESC", wordContent);
			intent.putExtra("gbdjek.intent.action.VOICE_DESC_COLOR", wordColorHex);
			intent.putExtra("gbdjek.intent.action.VOICE_LENGTH", recordLength);
			setResult(RESULT_OK, intent);
			finish();
		} catch (ClassNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
			ToastUtils.showToastText(this, "发送失败");
		}
	}

	/**
	 * Releases all media, clears the length and puts the button and clock back to their initial
	 * look; voicePath is kept and replaced on the next recording.
	 */
	private void resetToIdle() {
		Timber.i("mediaIdle >>>");
		stopAllThreads();
		recordLength = 0;
		mediaStatus = MediaStatus.MEDIA_IDLE;
		updateRecordButton(mediaStatus);
		showTime(0);
	}

	/**
	 * Stops the counting threads before releasing the recorder and player they report on.
	 */
	private void stopAllThreads(){
		stopRecordThread();
		stopPlayThread();
		releaseRecorder();
		releasePlayer();
	}
	
	////////////////////////////////////////////录音///////////////////////////////////////////

	/**
	 * 开始录音
	 */
	private void startRecording() {
		Timber.i("startRecording >>>");

		if (!CacheFileHelper.canWriteExternalStorage(this)) {
			ToastUtils.showToastText(this, "存储卡不可用");
			return;
		}

		// Set before the recorder starts so the 1-second guard in stopRecording also covers a
		// failed start.
		recordStartTime = System.currentTimeMillis();
		voicePath = createRecordFilePath();
		Timber.i("startRecording >>> mRecordVoicePath = %s", voicePath);
		if (TextUtils.isEmpty(voicePath)) {
			ToastUtils.showToastText(this, "音频文件存储路径不可用");
			return;
		}

		if (recorder == null) {
			recorder = new MediaRecorder();
		}

		// MediaRecorder needs its configuration in this order: source, then output format, then
		// encoder and output file, all before prepare and start.
		recorder.reset();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(voicePath);

		recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mediaRecorder, int i, int i1) {
				onRecordingError();
			}
		});

		// If prepare or start throws, onRecordingError runs and mediaStatus stays at its previous
		// value, so the button keeps offering a new recording.
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			onRecordingError();
			return;
		}

		mediaStatus = MediaStatus.MEDIA_RECORDING;
		updateRecordButton(mediaStatus);

		showTime(0);

		// The thread counts seconds, while the animation samples amplitude; the stop call first
		// resets the icon to its resting image.
		runRecordThread();
		stopAmplitudeAnimation();
		updateAmplitudeAnimation();
	}

	/**
	 * 结束录音
	 */
	private void stopRecording() {
		Timber.i("stopRecording >>>");

		// Requests within one second of starting are ignored, so a quick double tap or an early
		// error leaves recording running; a later stop moves to STOP_RECORD, from which the button
		// plays the clip.
		if (System.currentTimeMillis() - recordStartTime > 1000L) {
			releaseRecorder();
			stopRecordThread();
			mediaStatus = MediaStatus.MEDIA_STOP_RECORD;
			updateRecordButton(mediaStatus);
		}
	}

	/**
	 * 录音出错
	 */
	private void onRecordingError() {
		Timber.i("recordingError >>>");
		ToastUtils.showToastText(this, "录音失败");
		// The stop still obeys the one-second guard, but the clock is cleared in all cases.
		stopRecording();
		showTime(0);
	}

	/**
	 * 停止录音
	 */
	private void releaseRecorder() {
		// MediaRecorder.stop throws a RuntimeException when no usable data was captured; it is
		// caught so release and the null assignment always happen.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				ThrowableExtension.printStackTrace(e);
			}
			recorder.release();
			recorder = null;
		}
	}


	////////////////////////////////////////////播放///////////////////////////////////////////

	/**
	 * 开始播放
	 */
	private void startPlaying() {
		Timber.i("startPlaying >>> mTimeRecordLength = %s", recordLength);

		if (TextUtils.isEmpty(voicePath)) {
			ToastUtils.showToastText(this, "语音播放失败");
			return;
		}

		// The player is reused if present and reset so it can take a new data source and
		// listeners.
		if (player == null) {
			player = new MediaPlayer();
		}

		player.reset();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// At the end of playback the clock is set back to the full clip length.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				Timber.i("startPlaying >>> onCompletion");
				stopPlaying();
				showTime(recordLength);
			}
		});

		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
				Timber.i("startPlaying >>> onError");
				onPlayingError();
				return true;
			}
		});

		// The player is prepared synchronously; any failure is routed to onPlayingError, which
		// puts the state back to STOP_PLAY.
		try {
			player.setDataSource(voicePath);
			player.prepare();
			player.start();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			onPlayingError();
			return;
		}

		mediaStatus = MediaStatus.MEDIA_PLAYING;
		updateRecordButton(mediaStatus);

		// The clock shows the full length before PlayThread starts counting down.
		showTime(recordLength);

		runPlayThread();
		updatePlayAnimation();
	}

	/**
	 * 停止播放
	 */
	private void stopPlaying() {
		Timber.i("stopPlaying >>>");
		// Setting player to null here is what ends updatePlayAnimation on its next tick.
		releasePlayer();
		mediaStatus = MediaStatus.MEDIA_STOP_PLAY;
		updateRecordButton(mediaStatus);
		stopPlayThread();
	}

	/**
	 * 播放出错
	 */
	private void onPlayingError() {
		Timber.i("playingError >>>");
		ToastUtils.showToastText(this, "播放语音失败");
		stopPlaying();
	}

	/**
	 * 释放
	 */
	private void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}


	////////////////////////////////////////////Thread///////////////////////////////
	private String createRecordFilePath() {
		// A random UUID gives every recording its own file name; an empty path signals that no
		// cache file could be obtained.
		File file = CacheFileHelper.getIndividualCacheFile(this, UUID.randomUUID().toString() + ".amr");
		if (file != null) return file.getAbsolutePath();
		return "";
	}

	/**
	 * 停止录制语音线程
	 */
	private void stopRecordThread() {
		Timber.i("stopRecordThread >>>");
		if (recordThread != null) {
			recordThread.cancel();
			recordThread = null;
		}
	}

	/**
	 * 运行录制语音线程
	 */
	private void runRecordThread() {
		Timber.i("runRecordThread >>>");
		// Any previous thread is cancelled first so only one counter posts times at once.
		stopRecordThread();
		recordThread = new RecordThread();
		recordThread.start();
	}

	/**
	 * 停止播放语音线程
	 */
	private void stopPlayThread() {
		Timber.i("stopPlayThread >>>");
		if (playThread != null) {
			playThread.cancel();
			playThread = null;
		}
	}

	/**
	 * 运行播放语音线程
	 */
	private void runPlayThread() {
		Timber.i("runPlayThread >>>");
		stopPlayThread();
		playThread = new PlayThread();
		playThread.start();
	}

	/**
	 * 录制语音动画
	 */
	private void updateAmplitudeAnimation() { //这个方法将录制过程中的音频振动幅度转换为图片显示到页面

		Timber.i("recorderAmplitudeAnimation >>>");

		// A released recorder ends the cycle: the icon is reset and nothing is re-posted.
		if (recorder == null) {
			stopAmplitudeAnimation();
			return;
		}

		int amplitude = recorder.getMaxAmplitude();

		Timber.i("recorderAmplitudeAnimation >>> amplitude = %s", amplitude);

		// Loudness is scaled to decibels: 6000 gives dbs 10 and nowDb 20, so index 5; 1200 gives
		// dbs 2 and nowDb 6, so index 1; anything under 1200 gives nowDb 0 and index 0.
		int dbs = amplitude / 600;
		int nowDb = 0;
		if (dbs > 1) {
			nowDb = (int) (20 * Math.log10(dbs));
		}

		int index = nowDb / 4;

		// Very loud input, such as 12000 giving nowDb 26 and index 6, falls outside the table, and
		// the previous icon is left in place.
		if (index >= 0 && index < 6) {
			Timber.i("recorderAmplitudeAnimation >>> index = %s", index);
			recordIv.setImageResource(amplitudeIcons[index]);
		}

		handler.postDelayed(amplitudeRunnable, 200); //每隔0.2秒更新一次
	}

	/**
	 * 停止录制动画
	 */
	private void stopAmplitudeAnimation() {
		Timber.i("stopRecorderAmplitudeAnimation >>>");
		recordIv.setImageResource(amplitudeIcons[0]);
	}

	/**
	 * 播放录音动画
	 */
	private void updatePlayAnimation() {
		if (player == null) {
			recordIv.setImageResource(amplitudeIcons[0]);
			return;
		}

		// nextInt(length - 1) picks 0 to 4, so during playback the top icon is never shown.
		int index = new Random().nextInt(amplitudeIcons.length - 1);
		recordIv.setImageResource(amplitudeIcons[index]);
		handler.postDelayed(playRunnable, 200);
	}

	/**
	 * 录制语音线程
	 */
	private class RecordThread extends Thread {

		/**
		 * Cleared by cancel; run checks it before and after each sleep so a cancel takes effect
		 * within one half-second tick.
		 */
		boolean running = true;
		boolean idle = false;

		public void cancel() {
			running = false;
		}

		@Override
		public void run() {

			// i counts half-second ticks, and j holds the remaining seconds, starting at 300, five
			// minutes.
			int i = 1;
			int j = 300; //剩余可录制秒数

			sendUiMessage(UiStatus.UI_MIN_AND_SEC, 0);

			while (running) {

				if (!running) {
					return;
				}

				try {
					Thread.sleep(500); //每隔0.5秒显示一个计数
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}

				if (!running) {
					return;
				}

				// Only even ticks are whole seconds: tick 2 reports 1 second, tick 4 reports 2,
				// and so on.
				if (i % 2 == 0) {
					j--;

					sendUiMessage(UiStatus.UI_MIN_AND_SEC, i/2);
					recordLength = i/2;

					if(j == 10){
						sendUiMessage(UiStatus.UI_RECORDED_TIME_WARN, j);
					}

					// After 300 seconds the UI thread is told to stop, and the loop ends on its
					// own.
					if(j <= 0){
						sendUiMessage(UiStatus.UI_RECORDED_TIME_OVER, 0);
						break;
					}
				}
				i++;
			}
		}
	}

	/**
	 * 播放录音线程
	 */
	private class PlayThread extends Thread {

		/**
		 * Here the flag means "stop": cancel sets it to true, and run returns as soon as it sees
		 * true.
		 */
		boolean running = false;

		public void cancel() {
			running = true;
		}

		@Override
		public void run() {

			// Counts down one per second, posting each value after its sleep; with recordLength 3
			// the clock shows 3, 2 and 1, and then 3 again when j reaches 0.
			for (int j = recordLength; j >= 0; j--) {

				Timber.i("PlayingThread >>> j = %s", j);

				if (running) return;

				try {
					Thread.sleep(1000); //每隔1秒显示一个计数
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}

				if (running) return;

				if (j == 0) {
					sendUiMessage(UiStatus.UI_MIN_AND_SEC, recordLength);
				} else {
					sendUiMessage(UiStatus.UI_MIN_AND_SEC, j);
				}
			}
		}
	}

	/****
	 * 键盘隐藏
	 * */
	public void hideKeyboard() {
		if (wordEdit != null)
			AppNavigator.hideSoftInput(this, wordEdit.getWindowToken());
	}
	
	//颜色选择
	public void changewdc1(View v){
		// The colour set here is read back by sendVoice and the same resource tints the picker
		// button; changewdc2 to changewdc10 do the same with other colours.
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_11);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_11);
	}
	
	public void changewdc2(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_12);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_12);
	}
	
	public void changewdc3(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_13);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_13);
	}
	
	public void changewdc4(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_14);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_14);
	}
	
	public void changewdc5(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_15);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_15);
	}
	
	public void changewdc6(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_21);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_21);
	}
	
	public void changewdc7(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_22);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_22);
	}
	
	public void changewdc8(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_23);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_23);
	}
	
	public void changewdc9(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_24);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_24);
	}
	
	public void changewdc10(View v){
		ColorStateList colors = getResources().getColorStateList(R.color.record_wordc_25);
		wordEdit.setTextColor(colors);
		wordColorBtn.setIconColor(R.color.record_wordc_25);
	}
	
	/**
	 * 点击编辑框时,颜色选择隐藏
	 */
	public void editwords(View v){
		// Hides the colour picker panel so it does not stay open while the caption is being typed.
		if(hideWordColorView!=null){
			hideWordColorView.setVisibility(View.GONE);
		}
		
	}
	
}
