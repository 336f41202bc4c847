/*
 * Pairs an upload view that shows progress, the result URL and errors with a presenter that starts
 * or cancels uploading a picked image.
 */
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;

@SuppressWarnings("WeakerAccess")
interface ImageUploadContract {

    interface View2 extends ContextHolder {

        void showUploading(String url);

        void showUploaded(String url);

        void showError(Exception ex);

    }

    interface Presenter extends Startable {

        void startUpload(Uri uri);

        void cancel();

    }
}
