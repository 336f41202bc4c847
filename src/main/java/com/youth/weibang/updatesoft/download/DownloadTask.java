/*
 * Downloads one URL on a background thread to UpdateConfig.downloadDir, under the name
 * UpdateConfig.apkName. doInBackground hands the first URL to download, which publishes (0, total)
 * once and (1, bytesSoFar) for each chunk. handleProgress runs on the main thread and routes the
 * first kind to onTotalSize and the second to onProgress. onPostExecute shows a toast on failure
 * and then always calls onComplete.
 */
package com.youth.weibang.updatesoft.download;

import android.content.Context;
import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.updatesoft.UpdateConfig;
import com.youth.weibang.util.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

	private Context context;

	private DownloadListener listener;

	public DownloadTask(Context ctx, DownloadListener listener) {
		this.context = ctx;
		this.listener = listener;
	}

	private boolean download(String url, String targetFileName) {
		boolean result = true;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();

			// getContentLength is -1 when the server sends no length, and the listener then
			// receives -1 as the total.
			int size = (int) entity.getContentLength();
			publishProgress(0, size);

			InputStream in = entity.getContent();
			OutputStream out = null;

			if (in != null) {
				out = new FileOutputStream(
						getTargetFile(UpdateConfig.downloadDir, targetFileName));

				byte[] b = new byte[1024];

				int count = 0;
				int temp = 0;
				while ((temp = in.read(b)) != -1) {
					// Checked for each chunk, so cancel(true) ends the loop within one read.
					if (isCancelled()) {
						return true;
					}
					out.write(b, 0, temp);
					count += temp;

					// Reports a running total: a 3,000-byte body read as 1,024, 1,024 and 952
					// bytes reports 1,024, 2,048 and 3,000.
					publishProgress(1, count);
				}
				out.flush();
			} else {
				// A missing content stream counts as a failure.
				result = false;
			}
			if (out != null) {
				out.close();
			}
			return result;
		} catch (ClientProtocolException e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			return false;
		} catch (Throwable e) {
			// any other failure reports a failed download
			ThrowableExtension.printStackTrace(e);
			return false;
		}
	}

	File getTargetFile(String targetDirPath, String targetFileName) {
		File targetDir = new File(targetDirPath);
		if (!targetDir.exists()) {
			// Creates missing parent directories so FileOutputStream can open the file.
			targetDir.mkdirs();
		}

		return new File(UpdateConfig.downloadDir, targetFileName);
	}

	protected Boolean runDownload(String[] url) {
		// Only the first argument is used.
		return download(url[0], UpdateConfig.apkName);
	}

	protected void handleResult(Boolean result) {
		if (!result) {
			ToastHelper.showToastText(this.context, "下载失败");
		}

		this.listener.onComplete();
	}

	protected void handleProgress(Integer[] progresses) {
		Integer state = progresses[0];
		Integer progress = progresses[1];
		// State 0 marks the total-size message; any other state carries a progress count.
		if (state == 0)
			this.listener.onTotalSize(progress);
		else
			this.listener.onProgress(progress);
	}

	protected Boolean doInBackground(String[] params) {
		return runDownload(params);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onProgressUpdate(Integer[] values) {
		handleProgress(values);
	}
}
