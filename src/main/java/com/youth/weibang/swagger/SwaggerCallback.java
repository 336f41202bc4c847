/*
 * Adapts the generated client's ApiCallback to the app's ResultCallback. On success it first shows
 * any RtError carried in the response, found by reflection, then passes the result and status on.
 * On failure it reports null with status 400, then either shows a network toast or starts a server
 * health check. Progress events are ignored.
 */
package com.youth.weibang.swagger;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.model.RtError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SwaggerCallback<T> implements ApiCallback<T> {

    private ResultCallback<T> callback = null;

    public SwaggerCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * getDeclaredMethod looks only on the result's own class, not on superclasses. A result
     * without getError throws NoSuchMethodException, which is caught and logged, so no notice
     * appears.
     */
    private void handleRtError(T result) {
        if (result == null) {
            return;
        }

        try {
            Method getErrorMethod = result.getClass().getDeclaredMethod("getError");
            RtError error = (RtError)getErrorMethod.invoke(result);
            ErrorNotifier.showRtError(error);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        Timber.i("onFailure statusCode = %s, e = %s", statusCode, e.getMessage());

        if (callback != null) {
            // Callers always receive 400 on failure, whatever statusCode was.
            callback.onResult(null, 400);
        }

        // The cause's class name is matched exactly, so subclasses of ConnectException go to the
        // health check instead of the toast.
        if (e.getCause() != null && e.getCause().getClass().getCanonicalName().equals("java.net.ConnectException")) {
            ErrorNotifier.showToast("网络连接不可用");
        } else {
            SapiBaseUrlManager.getInstance().handleServerNotFound();
        }
    }

    @Override
    public void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
        Timber.i("onSuccess >>> statusCode = %s, result = %s", statusCode, result);
        // The notice is queued before the callback runs, and its 500 ms delay places its display
        // after synchronous callback work.
        handleRtError(result);
        if (callback != null) {
            callback.onResult(result, statusCode);
        }
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }

    @Override
    public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

    }
}
