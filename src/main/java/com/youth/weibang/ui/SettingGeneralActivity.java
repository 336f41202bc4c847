/*
 * Shows general settings: notification sound, vibration, night no-disturb, status bar and
 * lock-screen messages, audio download on mobile networks, auto start, online status and APK
 * download on Wi-Fi, plus a cache-clear action. Switch states load from the user's stored
 * UserConfigDef, except APK download on Wi-Fi, which is read and saved through
 * SecurityPreferences; the other switches send their changes to ApiManager.updateUserConfig. Night
 * no-disturb follows the sound switch: changing sound saves night mode with the same value, and
 * night mode cannot be turned on while sound is off. A failed save for vibration, night mode or
 * sound flips that switch back when the WbEvent result arrives. Cache clearing runs on a worker
 * thread and reports back through ClearCacheHandler.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/***
 * 通用设置
 * 
 * */
public class SettingGeneralActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page key compared with AppContext.currentActivityKey to filter config-update results.
	 */
	public String			activityKey = SettingGeneralActivity.class.getSimpleName();

	// views
	WBSwitchButton reservedSwitch = null;
	WBSwitchButton soundModeSwitch = null;
	WBSwitchButton vibrationModeSwitch = null;
	WBSwitchButton statusBarSwitch = null;
	WBSwitchButton mobileAudioSwitch = null;
	WBSwitchButton wifiApkSwitch = null;
	WBSwitchButton	autoStartSwitch = null;
	private WBSwitchButton nightModeSwitch = null;
	private TextView nightModeText = null;
	private WBSwitchButton screenMsgSwitch;
	private WBSwitchButton showOnlineStateSwitch;
	/**
	 * Created on the first cache clear and reused by later ones.
	 */
	private WaitingDialogHelper progressDialog = null;
	/**
	 * Created in onCreate before initViews, so the worker thread in clearCache always has a
	 * handler to post to.
	 */
	private ClearCacheHandler cacheHandler = null;

	/**
	 * 界面UI初始化
	 */
	private void initViews() {

		soundModeSwitch = (WBSwitchButton) findViewById(R.id.notify_sound_mode);
		vibrationModeSwitch = (WBSwitchButton) findViewById(R.id.notify_vibration_mode);
		statusBarSwitch = (WBSwitchButton) findViewById(R.id.new_nofity_show_on_statusbar);
		mobileAudioSwitch = (WBSwitchButton) findViewById(R.id.auto_down_voice_2g_or_3g);
		wifiApkSwitch = (WBSwitchButton) findViewById(R.id.auto_down_apk_wifi_btn);
		autoStartSwitch = (WBSwitchButton) findViewById(R.id.setting_auto_start_checkbox);
		nightModeSwitch = (WBSwitchButton) findViewById(R.id.notify_night_mode);
		nightModeText =   (TextView)       findViewById(R.id.notify_night_mode_tv);
		screenMsgSwitch = (WBSwitchButton) findViewById(R.id.screen_msg_activity_show);
		showOnlineStateSwitch = (WBSwitchButton) findViewById(R.id.show_user_online_state);

		// All switches share this activity's onClick, which tells them apart by view id.
		soundModeSwitch.setClickCallback(this);
		vibrationModeSwitch.setClickCallback(this);
		statusBarSwitch.setClickCallback(this);
		mobileAudioSwitch.setClickCallback(this);
		wifiApkSwitch.setClickCallback(this);
		autoStartSwitch.setClickCallback(this);
		nightModeSwitch.setClickCallback(this);
		screenMsgSwitch.setClickCallback(this);
		showOnlineStateSwitch.setClickCallback(this);

		// Loads the stored values only after every switch and the label are bound.
		loadViewValues();
	}
	
	/**
	 * 保存个人配置信息
	 * @param key : 参数的key
	 * @param value: 参数的值(是否相关)
	 */
	private void saveUserConfig(String key, boolean value) {
		Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", key, value);
		ApiManager.updateUserConfig(getMyUid(), key, value);
	}
	
	/**
	 * 从数据库中读取相关的信息
	 */
	private void loadViewValues() {
		UserConfigDef config = UserConfigDef.getDbConfigDef(getMyUid());
		soundModeSwitch.setState(config.isWhetherTheBell());
		
		// The night-mode label is dark while sound is on and grey while it is off, marking night
		// mode as dependent on sound.
		if (soundModeSwitch.isOpen()) {
			nightModeText.setTextColor(Color.parseColor("#333333"));
		}else {
			nightModeText.setTextColor(Color.parseColor("#a4a4a4"));
		}

		Timber.i("loadViewValue >>> isWhetherNightNoDisturb = %s", config.isWhetherNightNoDisturb());
		nightModeSwitch.setState(config.isWhetherNightNoDisturb());

		vibrationModeSwitch.setState(config.isWhetherVibration());
		statusBarSwitch.setState(config.isShowMsgInStatusBar());
		mobileAudioSwitch.setState(config.isAutoDownloadAudioByMobileNetwork());
		screenMsgSwitch.setState(config.isShowMsgScreenLock());
		showOnlineStateSwitch.setState(config.isWhetherShowUserOnlineStatus());
		autoStartSwitch.setState(config.isStartingUp());
		// This one switch is read from SecurityPreferences rather than from the user config.
		wifiApkSwitch.setState(SecurityPreferences.isAutoDownloadApk(SettingGeneralActivity.this));
	}
	
	public void clearCache(View view){
		DialogUtil.showNormalTextDialog(this, "温馨提示", "清除星火平台图片, 语音等缓存信息!", new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (progressDialog == null) {
					progressDialog = new WaitingDialogHelper(SettingGeneralActivity.this, "");
				}
				progressDialog.show();
				// Clears the ImageLoader memory and disk caches and LocalFileCache off the main
				// thread, then sends what = 1 so the handler closes the dialog and shows the done
				// toast.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ImageLoader.getInstance().clearMemoryCache();
						ImageLoader.getInstance().clearDiskCache();
						LocalFileCache.getInstance().clear();
						Message msg = new Message();
						msg.what = 1;
						cacheHandler.sendMessage(msg);
					}
				}).start();
			}
		});
	}

	@Override
	public String getKey() {
		return activityKey;
	}

	@Override public void onClick(View v) {
		switch (v.getId()){
			// Saved only through SecurityPreferences with no server call, so the failure revert in
			// onEventMainThread never applies to it.
			case R.id.auto_down_apk_wifi_btn: SecurityPreferences.setAutoDownloadApk(SettingGeneralActivity.this, wifiApkSwitch.isOpen()); break;
			case R.id.auto_down_voice_2g_or_3g: saveUserConfig("auto_download_audio_by_mobile_network", mobileAudioSwitch.isOpen()); break;
			case R.id.new_nofity_show_on_statusbar: saveUserConfig("show_msg_in_status_bar", statusBarSwitch.isOpen()); break;
			case R.id.notify_sound_mode:
				// Example: turning sound on sends whether_the_bell=true, then
				// whether_night_no_disturb=true, and switches night mode on; turning it off sends
				// false for both keys and switches night mode off.
				saveUserConfig("whether_the_bell", soundModeSwitch.isOpen());
				// 夜间免打扰跟随声音开关一起保存
				boolean nightMode = false;
				if (soundModeSwitch.isOpen()) {
					nightMode = true;
					nightModeSwitch.setState(true);
					nightModeText.setTextColor(Color.parseColor("#333333"));
				}else {
					nightModeSwitch.setState(false);
					nightModeText.setTextColor(Color.parseColor("#a4a4a4"));
				}
				saveUserConfig("whether_night_no_disturb", nightMode);
				break;
			case R.id.notify_vibration_mode: saveUserConfig("whether_vibration", vibrationModeSwitch.isOpen()); break;
			case R.id.notify_night_mode:
				// Saves only while sound is on; otherwise the switch is forced back off and
				// nothing is sent.
				if (soundModeSwitch.isOpen()) {
					saveUserConfig("whether_night_no_disturb", nightModeSwitch.isOpen());
				}else {
					nightModeSwitch.setState(false);
					ToastUtils.showToastText(this, "请先打开声音模式，才能设置夜间免打扰");
				}
				break;
			case R.id.screen_msg_activity_show:  saveUserConfig("show_msg_screen_lock", screenMsgSwitch.isOpen()); break;
			case R.id.setting_auto_start_checkbox:saveUserConfig("wb_starting_up", autoStartSwitch.isOpen());break;
			case R.id.show_user_online_state:
				//保存是否显示在线配置信息
				saveUserConfig("whether_show_user_online_status", showOnlineStateSwitch.isOpen());
				//通知聊天主界面刷新联系人列表
				WbEvent.postAction(WbEvent.ActionType.WB_SORT_BY_TOP_SEQ);
				break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_settinggeneral);
		setHeaderText("通用设置");
		showHeaderBackBtn(true);
		EventBus.getDefault().register(this);
		// Built here on the main thread, before initViews and before any cache clear can start.
		cacheHandler = new ClearCacheHandler();
		initViews();
     }

	/***
	 * 回调接口
	 * @param event
	 */
	public void onEventMainThread(WbEvent event) {
		
		// While another page is current, failures are neither reverted nor reported here.
		if (!TextUtils.equals(AppContext.currentActivityKey, this.activityKey)) {
			return ;
		}
		
		if (WbEvent.ActionType.WB_USER_UPDATE_CONFIG == event.getAction()) {
			String key = "";
			if (event.getPayload() != null) {
				key = (String) event.getPayload();
			}
			int code = event.getCode();
			// On any code other than 200, the switch for the returned key is flipped back, because
			// the tap had already changed it; other keys only get the toast.
			if (code != 200) {
				if (TextUtils.equals(key, "whether_vibration")) {
					vibrationModeSwitch.setState(!vibrationModeSwitch.isOpen());
				}else if (TextUtils.equals(key, "whether_night_no_disturb")) {
					nightModeSwitch.setState(!nightModeSwitch.isOpen());
				}else if (TextUtils.equals(key, "whether_the_bell")) {
					soundModeSwitch.setState(!soundModeSwitch.isOpen());
				}
				// Shows a message from event.getKey(), with a generic failure text as the
				// fallback.
				ToastUtils.showToastObjectWithFallback(this, event.getKey(), "设置失败");
			}
		}
	}

	/**
	 * Built with the no-argument constructor on the main thread in onCreate, so handleMessage runs
	 * on that thread's Looper; only what = 1 is acted on.
	 */
	class ClearCacheHandler extends Handler {
		public ClearCacheHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case 1:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					ToastUtils.showToastText(SettingGeneralActivity.this, "清除完成");

					break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops EventBus from delivering config results to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onStop() {
          super.onStop();
     }
}
