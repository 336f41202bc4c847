/*
 * Shows download progress for an update package and installs it when done. onCreate starts a
 * DownloadTask with this activity as its listener. The task's callbacks set the bar's maximum from
 * the total byte count, advance the bar by bytes received, and on completion close the screen and
 * open the package installer. Back offers a choice between keeping the download running and
 * cancelling it, and every exit sets RESULT_OK so the launching screen can finish too.
 */
package com.youth.weibang.updatesoft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.updatesoft.download.DownloadListener;
import com.youth.weibang.updatesoft.download.DownloadTask;
import com.youth.weibang.util.ToastHelper;
import com.youth.weibang.widget.DialogUtil;

import java.io.File;

public class DownloadSoftDialog extends Activity implements DownloadListener {

	ProgressBar progressBar;

	TextView titleView;

	TextView sizeView;

	String downloadUrl;

	private boolean cancelable = false;

	DownloadTask downloadTask;

	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.upgrade_download_title_tv));

		this.sizeView = ((TextView) findViewById(R.id.upgrade_download_filsize_tv));

		this.progressBar = ((ProgressBar) findViewById(R.id.upgrade_download_progressBar));
	}

	private void finishWithResult() {
		// -1 is RESULT_OK; UpgradeCheck finishes itself when it receives this result for its
		// request.
		setResult(-1);
		finish();
	}

	@Override
	public void onComplete() {
		// DownloadTask.handleResult calls this whether or not the download succeeded; a cancelled
		// task never gets here, because AsyncTask skips onPostExecute after cancel.
		finishWithResult();

		installApk(this, UpdateConfig.apkName);
	}

	@Override
	public void onTotalSize(int size) {
		// Integer division floors the value: 5,500,000 bytes gives 5,371 KB, then 5 MB; an unknown
		// length of -1 shows 0 MB.
		this.sizeView.setText("文件大小: " + size / 1024 / 1024 + " MB");

		// The maximum is in bytes because onProgress receives the running byte count.
		this.progressBar.setMax(size);
	}

	public void installApk(Context ctx, String apkName) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(
				Uri.fromFile(new File(UpdateConfig.downloadDir, apkName)),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	@Override
	public void onProgress(int progress) {
		this.progressBar.setProgress(progress);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.upgrade_download_dialog);

		this.downloadUrl = getIntent()
				.getStringExtra("downloadURL");

		this.downloadTask = new DownloadTask(this, this);

		// Starting the task before initViews works because progress callbacks are posted to the
		// main thread and run only after onCreate returns.
		this.downloadTask.execute(this.downloadUrl);

		this.cancelable = getIntent().getBooleanExtra("isCancel", true);

		initViews();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtil.showTwoButtonTextDialog(this, "下载更新",
					"是否后台继续下载", "确定", "取消", new View.OnClickListener() {
						public void onClick(View v) {
							ToastHelper.showToastText(DownloadSoftDialog.this, "后台继续下载");
							finishWithResult();
						}
					}, new View.OnClickListener() {
						public void onClick(View v) {
							if (downloadTask != null) {
								// cancel makes the read loop in DownloadTask stop at its next
								// chunk.
								downloadTask.cancel(true);
							}

							ToastHelper.showToastText(DownloadSoftDialog.this, "已取消下载");

							finishWithResult();
						}
					});

			return true;
		}
		return false;
	}
}
