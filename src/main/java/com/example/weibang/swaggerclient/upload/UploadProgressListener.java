package com.example.weibang.swaggerclient.upload;

/**
 * Bytes of a request body written so far.
 */
public interface UploadProgressListener {
    /**
     * Longs, so counts above Integer.MAX_VALUE bytes do not overflow.
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
