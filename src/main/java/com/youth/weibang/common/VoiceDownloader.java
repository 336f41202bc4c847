/*
 * Fetches a voice file from a URL into the app's individual cache and passes the decoded file-URI
 * string of the cached file to a callback, showing an optional progress bar during the transfer.
 * One lazily created instance serves all callers. The transfer is delegated to
 * ApiRequests.uploadFile with a ConnectionCallback whose connect and disconnect events hide the
 * bar.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.pomelo.ConnectionCallback;
import com.youth.weibang.request.ApiRequests;
import com.youth.weibang.util.CacheFileHelper;

import java.io.File;
import java.net.URLDecoder;

public class VoiceDownloader {

    private static VoiceDownloader instance;

    private VoiceDownloader() {}

    /**
     * The instance is created on the first call and reused afterwards, with no locking around its
     * creation.
     */
    public static VoiceDownloader getInstance() {
        if (instance == null) instance = new VoiceDownloader();
        return instance;
    }

    public void downloadFile(Context c, String url, String fileName, ProgressBar progressBar, final PathCallback callback) {
        // A null context, an empty URL or a null callback returns before the progress bar is
        // shown, so nothing visible changes.
        if (c == null || TextUtils.isEmpty(url)) return;
        if (callback == null) return;

        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        // Without a file name, CacheFileHelper supplies a temporary name with the amr extension.
        if (TextUtils.isEmpty(fileName)) fileName = CacheFileHelper.getTempFileName("amr");
        final File file = CacheFileHelper.getIndividualCacheFile(c, fileName);

        ApiRequests.uploadFile(url, file, new ConnectionCallback() {
            @Override
            public void onProgress(int totalBytes, int transferedBytes) {

            }

            @Override
            public void onConnect() {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                String voiceCachePath = null;
                try {
                    voiceCachePath = Uri.fromFile(file).toString();
                    voiceCachePath = URLDecoder.decode(voiceCachePath, "UTF-8");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // On a conversion error the callback is never called, so the caller gets no
                    // path.
                    return;
                }
                callback.onPathReady(voiceCachePath);
            }

            @Override
            public void onDisconnect() {
                // On disconnect only the bar is hidden; onPathReady is not called.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });

    }

    public interface PathCallback {
        void onPathReady(String path);
    }

}
