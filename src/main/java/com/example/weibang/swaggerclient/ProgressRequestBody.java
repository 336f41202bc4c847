/*
 * Wraps an OkHttp RequestBody so that sending it reports upload progress. Type and length pass
 * straight through, while writeTo routes the wrapped body's bytes through a counting sink that
 * calls the listener after each chunk. The nested interface lets an update-style listener stand in
 * wherever the upload listener is expected.
 */
package com.example.weibang.swaggerclient;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written to the listener.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * The form TagApi implements (update); it is also an upload.UploadProgressListener, so
     * ApiClient.buildCall takes either form.
     */
    public interface UploadProgressListener extends com.example.weibang.swaggerclient.upload.UploadProgressListener {
        void update(long bytesWritten, long contentLength, boolean done);

        @Override
        default void onProgress(long bytesWritten, long contentLength, boolean done) {
            update(bytesWritten, contentLength, done);
        }
    }

    private final RequestBody requestBody;
    private final com.example.weibang.swaggerclient.upload.UploadProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, com.example.weibang.swaggerclient.upload.UploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once, before writing starts. A body of unknown length reports -1, so
        // done never becomes true for it.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // done turns true when the running count reaches the total. For example, a
                // 1000-byte body written as 600 and then 400 bytes reports (600,1000,false) and
                // then (1000,1000,true).
                progressListener.onProgress(written, total, written == total);
            }
        });
        requestBody.writeTo(counting);
        // Flushing pushes the bytes still held in the counting buffer into the real sink. Without
        // it, the last chunk would neither be sent nor counted.
        counting.flush();
    }
}
