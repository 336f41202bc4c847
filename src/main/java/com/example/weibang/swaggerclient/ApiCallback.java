package com.example.weibang.swaggerclient;

import java.util.List;
import java.util.Map;

/**
 * Result of an asynchronous call; runs on the http client's worker thread.
 */
public interface ApiCallback<T> {
    /**
     * statusCode is 0 and responseHeaders null when no reply arrived at all.
     */
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
