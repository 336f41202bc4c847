/*
 * Runs an upload as three chained asynchronous steps. startUpload compresses the picked image
 * through ImageCompressor; requestUploadToken then fetches a token with UploadTokenQuery;
 * uploadFile sends the token and the compressed file with UploadQiniuQuery. The view gets
 * showUploading after compression, showUploaded with the returned string on success, and showError
 * when compression or either request fails. The compressed file waits in pendingFile between the
 * token request and the upload, and cancel stops whichever HTTP calls are still held.
 */
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.loader.http.interfaces.HttpCall;
import com.youzan.sdk.query.UploadQiniuQuery;
import com.youzan.sdk.query.UploadTokenQuery;

import java.io.File;

final class ImageUploadPresenter implements ImageUploadContract.Presenter {

    /**
     * Set just before the token request and read in its success callback; a newer startUpload
     * replaces it.
     */
    private File pendingFile;
    private ImageUploadContract.View2 view;
    /**
     * Handles to the HTTP calls in flight, kept only so cancel can stop them.
     */
    private HttpCall tokenCall;
    private HttpCall uploadCall;

    public ImageUploadPresenter(ImageUploadContract.View2 view) {
        this.view = view;
    }

    private void uploadFile(String token, File file) {
        this.uploadCall = Http.attach(view.getContext())
                .put("token", token)
                .put("file", file)
                .with(new UploadQiniuQuery() {
                    @Override
                    public void onSuccess(@NonNull String o) {
                        view.showUploaded(o);
                    }

                    @Override
                    public void onFailure(@NonNull Exception ex) {
                        view.showError(ex);
                        YouzanLog.i(ex.getMessage());
                    }
                });
    }

    private void requestUploadToken() {
        this.tokenCall = Http.attach(view.getContext())
                .with(new UploadTokenQuery() {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        // The token is used straight away, so each successful token request leads
                        // to exactly one upload of the file held at that moment.
                        uploadFile(s, pendingFile);
                    }

                    @Override
                    public void onFailure(@NonNull Exception ex) {
                        view.showError(ex);
                        YouzanLog.i(ex.getMessage());
                    }
                });
    }

    @Override
    public void cancel() {
        // Compression is not cancelled here, so a compression that finishes after cancel still
        // shows the preview and requests a token.
        if (tokenCall != null) {
            tokenCall.cancel();
            tokenCall = null;
        }
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void startUpload(Uri uri) {
        ImageCompressor
                .getInstance(view.getContext()).compressAsync(uri, new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressFinished(@Nullable File file, @Nullable Exception ex) {
                if (file != null) {
                    // The preview shows the local compressed file before any network work starts,
                    // and pendingFile is set before requestUploadToken so the token callback can
                    // find it.
                    view.showUploading(Uri.fromFile(file).toString());
                    pendingFile = file;
                    requestUploadToken();
                } else {
                    view.showError(ex);
                }
            }
        });
    }

}
