/*
 * Shows the about page: its header, the app version name, and rows that open traffic statistics,
 * privacy, version notes, help, logs, feedback, report and a download QR-code dialog. One section
 * is hidden while MarketReviewChecker reports a market review. A version check first requests
 * write-storage permission, then asks SyncManager to refresh version info and shows a waiting
 * dialog. The result arrives as a WbEvent on the main thread, which closes the dialog and, on code
 * 200, refreshes the upgrade badge and calls UpgradeManager's check. EventBus registration runs
 * from onCreate to onDestroy so that result can reach this page.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.MarketReviewChecker;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.dialog.CommonDialog;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Identifies this page; getKey returns it and inform passes it to ReportActivity as the page
	 * the report comes from.
	 */
	public String					activityKey = "SettingAboutActivity";
	Dialog							dialog = null;
	/**
	 * Null until the first granted version check; a new one is created on each check and dismissed
	 * when the version-info event arrives.
	 */
	private WaitingDialogHelper     progressDialog = null;
	private LinearLayout			secondaryLayout;
	/**
	 * Looked up in onCreate; refreshUpgradeRemindIcon checks it for null, so a call before the
	 * lookup changes nothing.
	 */
	private ImageView				upgradeRemindIcon;			// 升级提示图标

	/**
	 * 审核状态下隐藏部分布局
	 * */
	private void refreshLayoutVisibility() {
		// Looked up on each call rather than kept from onCreate, so the method works whenever it
		// is called.
		secondaryLayout  = (LinearLayout) findViewById(R.id.setting_about_2_layout);

		// GONE takes the section out of the layout during review; VISIBLE shows it otherwise.
		secondaryLayout.setVisibility(MarketReviewChecker.isInMarketReview(SettingAboutActivity.this) ? View.GONE : View.VISIBLE);

	}

	/**
	 * 显示下载二维码dialog
	 */
	private void showDownloadCodeDialog() {

		// A local dialog that shadows the dialog field; the QR-code layout is set on its window
		// after show(), replacing the dialog's own layout.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window  = dialog.getWindow();

		window.setContentView(R.layout.dialog_download_code_layout);

		View shareTv = window.findViewById(R.id.share_qr_code_tv);
		View linkTv  = window.findViewById(R.id.share_link_tv);

		ImageView qrCodeIv = (ImageView) window.findViewById(R.id.share_qrcode_iv);

		shareTv.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				try {
					// Decodes the bundled QR image, turns it into a Base64 string and passes that,
					// with 3 and two empty strings, to ShareMainActivity.startShare; any exception
					// is only printed, so a failed tap shows nothing to the user.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wb_download_code);
					String path = BitmapUtil.bitmapToBase64(bitmap);
					ShareMainActivity.startShare(SettingAboutActivity.this, path, 3, "", "");
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		});

		linkTv.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Shares the web page link with a fixed title, leaving the other text arguments
				// empty.
				ShareMainActivity.startWebShare(SettingAboutActivity.this, "", "星火平台官网", "", "", "", "https://portal.example/industry/bwg/indexMobile.html");
			}
		});
	}

	/**
	 * 检查升级时，刷新升级图标提醒
	 */
	private void refreshUpgradeRemindIcon() {

		if (upgradeRemindIcon != null) {
			// AppNavigator.shouldShowUpgrade decides the badge; this runs at startup and again
			// after a successful version-info refresh.
			upgradeRemindIcon.setVisibility(AppNavigator.shouldShowUpgrade(getApplicationContext()) ? View.VISIBLE : View.GONE);
		}

	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // The layout must be set before the findViewById calls below, or they return null.
          setContentView(R.layout.activity_settingabout);
		setHeaderText("关于星火平台");
		showHeaderBackBtn(true);
		refreshLayoutVisibility();
		// Registered before any version check can start, so the result event sent after checkSoft
		// is delivered here.
		EventBus.getDefault().register(this);
		upgradeRemindIcon = (ImageView) findViewById(R.id.setting_about_upgrade_remind_icon);
		refreshUpgradeRemindIcon();

		findViewById(R.id.setting_about_3_textview).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Only logs the device brand and device name, then shows a fixed toast.
				Timber.i("mUnitType = %s", Build.BRAND + " : " + Build.DEVICE);
				ToastUtils.showToastText(SettingAboutActivity.this, "正式版");
			}
		});

		((TextView) findViewById(R.id.setting_about_version_tv)).setText(AppVersionUtils.getVersionName(this));

		findViewById(R.id.settings_flow_statistics_layout).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(SettingAboutActivity.this, TrafficStatisticsActivity.class));
			}
		});

		findViewById(R.id.settings_flow_privacy_layout).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(SettingAboutActivity.this, PrivacyActivity.class));
			}
		});

		findViewById(R.id.settings_download_code_layout).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showDownloadCodeDialog();
			}
		});

		findViewById(R.id.settings_version_update_introduce_layout).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(SettingAboutActivity.this, VersionIntroduceActivity.class));
			}
		});

		findViewById(R.id.settings_flow_help_layout).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				UsingHelpActivity.start(SettingAboutActivity.this);
			}
		});
     }
	@Override
	public void onClick(View view) {
	}

    /**
     * Unregisters so EventBus stops delivering events to the destroyed activity.
     */
    protected void onDestroy() {
    	super.onDestroy();
		EventBus.getDefault().unregister(this);
    }
    
	public void inform(View v){
		// Opens ReportActivity with this page's key and an empty extra argument.
		ReportActivity.start(this, activityKey, "");
	}
	
    public void checkSoft(View v){
		// The version refresh starts only once write-storage permission is granted; the waiting
		// dialog shown after the request is closed in onEventMainThread.
		PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
			@Override
			public void onPermission() {
				SyncManager.updateVersionInfo("setting");
				progressDialog = new WaitingDialogHelper(SettingAboutActivity.this, "");
				progressDialog.show();
			}
		});
	}
    
    public void logs(View v){
		
		Intent intent = new Intent(this,SoftLogActivity.class);
		startActivity(intent);
		// Applies the slide-in transition right after startActivity, to the page just launched.
		ActivityHelper.slideInFromRightTransition(this);
	}

	public void feedback(View v) {
		startActivity(new Intent(this, SettingFeedbackActivity.class));
		ActivityHelper.slideInFromRightTransition(this);
	}

	public void aboutinfo(){
		Intent intent = new Intent(this,AboutInfoActivity.class);
		startActivity(intent);
		ActivityHelper.slideInFromRightTransition(this);
	}

	/***
	 * 检查版本更新结果
	 * @param event
	 */
	public void onEventMainThread(WbEvent event) {

		// Ignores events while another activity is current, so a version check started elsewhere
		// does not trigger the badge refresh or upgrade check here.
		if (AppContext.currentActivity != this) {
			return ;
		}

		if(WbEvent.ActionType.WB_UPDATE_VERSION_INFO == event.getAction()) {
	    	if(progressDialog!=null){
	    		// Dismissed before the code is checked, so the waiting dialog also closes on
	    		// failure.
	    		progressDialog.dismiss();
	    	}
	    	int code = event.getCode();
	    	// Any code other than 200 stops here, leaving the badge unchanged and skipping the
	    	// upgrade check.
	    	if (code != 200) {
	    		return ;
			}
	    	refreshUpgradeRemindIcon();
			// The badge is refreshed from the new info first, then UpgradeManager runs its check.
			UpgradeManager.getInstance(this).checkUpgrade();
		}
	}

	@Override
	public String getKey() {
		return this.activityKey;
	}

}
