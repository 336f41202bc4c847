/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress. Type and length pass
 * through, and source() builds a single counting source over the wrapped source that gives the
 * listener the running byte count after every read. The listener's two default methods chain
 * update to onProgress, so an implementation may override either one.
 */
package com.example.weibang.swaggerclient;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports the bytes read to the listener.
 */
public class ProgressResponseBody extends ResponseBody {

    /**
     * TagApi overrides update, TopicApi overrides onProgress; update is what this body calls.
     */
    public interface DownloadProgressListener {
        default void update(long bytesRead, long contentLength, boolean done) {
            onProgress(bytesRead, contentLength, done);
        }

        default void onProgress(long bytesRead, long contentLength, boolean done) {
        }
    }

    private final ResponseBody responseBody;
    private final DownloadProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() throws IOException {
        // The counting source is built on the first call and then reused. Repeated calls therefore
        // share one count and never wrap the underlying source twice.
        if (bufferedSource == null) {
            final long total = contentLength();
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long read = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and adds nothing to the count. For
                    // example, reads of 500, 500 and -1 on a 1000-byte body report (500,false),
                    // (1000,false) and (1000,true).
                    read += n != -1 ? n : 0;
                    progressListener.update(read, total, n == -1);
                    return n;
                }
            });
        }
        return bufferedSource;
    }
}
