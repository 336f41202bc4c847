/*
 * Callbacks DownloadTask uses to report total size, byte progress and completion.
 */
package com.youth.weibang.updatesoft.download;

public abstract interface DownloadListener {

	public abstract void onComplete();

	public abstract void onTotalSize(int totalSize);

	public abstract void onProgress(int progress);
}
