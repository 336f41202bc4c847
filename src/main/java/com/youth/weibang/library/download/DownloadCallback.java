package com.youth.weibang.library.download;

import java.io.File;

/**
 * Result of a download or an image compression: the file made, or the error.
 */
public interface DownloadCallback {

    /**
     * ImageCompressor calls this on the thread that calls start(), before the work begins.
     */
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
