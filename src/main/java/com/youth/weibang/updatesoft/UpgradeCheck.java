/*
 * Decides whether an update is available and offers it. onCreate requires a network, then
 * checkVersion parses a JSON reply and compares the installed version code with the production and
 * development versions. It keeps the chosen package URL in downloadUrl. The dialog's confirm
 * button launches DownloadSoftDialog with that URL under request code 1. Cancel, back or a
 * cancelled dialog just finish this activity, and a RESULT_OK from the download screen finishes it
 * as well.
 */
package com.youth.weibang.updatesoft;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeCheck extends Activity {

	private CustomDialog dialog = null;

	/**
	 * Never reassigned in this class, so DownloadSoftDialog always receives false in its isCancel
	 * extra.
	 */
	private boolean isCancel = false;

	private String downloadUrl = "";

	private void checkVersion() {
		try {

			// The reply is parsed as a JSON string; a malformed one throws JSONException and ends
			// in the toast-and-finish path below.
			String response = SyncManager.getDeviceId(getApplicationContext());
			JSONObject jsonObject = new JSONObject(response);

			int version = JsonUtil.getInt(jsonObject, "version", 0); //版本

			int version_dev = JsonUtil.getInt(jsonObject, "version_dev", 0); //开发版本

			int type = JsonUtil.getInt(jsonObject, "type");

			String content = JsonUtil.getString(jsonObject, "content", ""); //升级内容

			String content_dev = JsonUtil.getString(jsonObject, "content_dev", ""); //开发版升级内容

			String url = JsonUtil.getString(jsonObject, "url", ""); //生产地址

			String url_dev = JsonUtil.getString(jsonObject, "url_dev", ""); //开发地址

			int status = JsonUtil.getInt(jsonObject, "status");

			int nowversion = AppVersionUtils.getVersionCode(this);

			// "mounted" is the value of Environment.MEDIA_MOUNTED; without external storage no
			// update is offered.
			if (Environment.getExternalStorageState().equals("mounted")) {
				// Production is chosen only when it is newer and status is 1; otherwise a newer
				// development build is offered. Example: installed 10, version 12 with status 0
				// and version_dev 11 selects url_dev and content_dev.
				if (nowversion < version && status == 1) {
					this.downloadUrl = url;
					showUpgradeDialog(content, type);
				} else if (nowversion < version_dev) {
					this.downloadUrl = url_dev;
					showUpgradeDialog(content_dev, type);
				} else {
					ToastHelper.showToastText(this, "没有可以升级版本");
					finish();
					return;
				}
			} else {
				ToastHelper.showToastText(this, "未插入存储卡");
				finish();
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);

			ToastHelper.showToastText(this, "获取网络信息失败");
			finish();
		}
	}

	private void showUpgradeDialog(String upgradeContent, int type) {
		this.dialog = new CustomDialog(this);
		this.dialog.show();
		this.dialog.setCancelable(false);
		this.dialog.setContentView(R.layout.dialog_upgrade);
		Button cancelBtn = (Button) this.dialog.getWindow().findViewById(R.id.dialog_tuan_cancel_btn);
		Button submitBtn = (Button) this.dialog.getWindow().findViewById(R.id.dialog_tuan_sure_btn);

		TextView upgradeContentTV = (TextView) this.dialog.getWindow().findViewById(R.id.dialog_tuan_content_tv);
		upgradeContentTV.setText(upgradeContent);

		// Off Wi-Fi the dialog adds a note that upgrading will use mobile data.
		if (!NetworkUtils.isWifiConnected(this)) {
			TextView upgradeTipTV = (TextView) this.dialog.getWindow()
					.findViewById(R.id.dialog_upgrade_gsm_tip_tv);
			upgradeTipTV.setText("[温馨提示]您现在处于移动网络，升级会消耗您的手机流量。");
		}

		submitBtn.setOnClickListener(this.onSureClick);
		cancelBtn.setOnClickListener(this.onCancelClick);

		this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (UpgradeCheck.this.dialog != null) {
					UpgradeCheck.this.dialog.dismiss();
				}
				UpgradeCheck.this.finish();
			}
		});
	}

	private View.OnClickListener onSureClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (UpgradeCheck.this.dialog != null) {
				UpgradeCheck.this.dialog.dismiss();
			}
			Intent intent = new Intent();
			intent.setClass(UpgradeCheck.this, DownloadSoftDialog.class);

			intent.putExtra("isCancel", isCancel);
			intent.putExtra("downloadURL", UpgradeCheck.this.downloadUrl);
			// Request code 1 is the only one onActivityResult acts on.
			startActivityForResult(intent, 1);
		}
	};

	private View.OnClickListener onCancelClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (UpgradeCheck.this.dialog != null) {
				UpgradeCheck.this.dialog.dismiss();
			}
			UpgradeCheck.this.finish();
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// DownloadSoftDialog sets RESULT_OK on every exit, so any return from it under request 1
		// closes this screen.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				break;
			default:
				return;
		}
		finish();
	}

	public void onBackPressed() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (NetworkUtils.isNetworkAvailable(this)) {
			checkVersion();
		} else {
			ToastHelper.showToastText(this, "请检查网络");
			finish();
		}
	}
}
