/*
 * Calls two form-encoded POST endpoints under /system/: dispatchSapi, which sends a login name and
 * the current sapi URL, and isSapiServerAlive, which sends no fields. Each endpoint has a build
 * method that gathers form fields and headers and may add a response-progress interceptor before
 * apiClient.buildCall makes the Call. Each also has a public method that adapts the ApiCallback
 * into progress listeners, builds the Call and starts it with apiClient.executeAsync. The reply is
 * parsed into ResBodyDispatchSapi or ResBodyIsServerAlive. The held ApiClient is shared by all
 * calls and is exposed through getApiClient.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyDispatchSapi;
import com.example.weibang.swaggerclient.model.ResBodyIsServerAlive;
import com.example.weibang.swaggerclient.upload.UploadProgressListener;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the "/system/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class SystemApi {
    /**
     * Shared by both endpoints. The no-arg constructor takes it from ApiClientProvider, and the
     * other constructor accepts any client.
     */
    private ApiClient apiClient;
    /**
     * Set on the first getInstance call and reused afterwards. It has package visibility.
     */
    static SystemApi instance = null;

    public SystemApi() {
        this(ApiClientProvider.getInstance());
    }

    public SystemApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Lazily creates the shared instance through the no-arg constructor, so it always holds the
     * provider's client, whichever clients were passed to other instances.
     */
    public static SystemApi getInstance() {
        if (instance == null) {
            instance = new SystemApi();
        }
        return instance;
    }

    /**
     * Returns the same object the build methods use, so changes made through it, such as added
     * interceptors, affect every later call of this instance.
     */
    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Build call for dispatchSapi
     * @param loginName  ()
     * @param currentSapiUrl  ()
     */
    public Call buildDispatchSapiRequest(String loginName, String currentSapiUrl, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each field is added only when its argument is non-null. For example, loginName "a" with
        // currentSapiUrl null sends only loginName=a, and with both null the form is empty.
        if (loginName != null)
            localVarFormParams.put("loginName", loginName);
        if (currentSapiUrl != null)
            localVarFormParams.put("currentSapiUrl", currentSapiUrl);

        // Accept is conditional on selectHeaderAccept returning a value, while Content-Type is
        // always put, matching the form map used for the data.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // The interceptor is registered on the http client inside apiClient, not on this
            // request. Response bodies passing through it are wrapped so that reads report bytes
            // read to progressListener.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        String[] localVarAuthNames = new String[]{};
        // No query pairs, post body or auth names are given, so the form map is the only data
        // buildCall has to encode.
        return apiClient.buildCall("/system/dispatchSapi", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /system/dispatchSapi
     */
    public Call dispatchSapi(String loginName, String currentSapiUrl, final ApiCallback<ResBodyDispatchSapi> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Listeners are made only for a non-null callback. Each forwards its three values
        // unchanged to the matching callback method.
        if (callback != null) {
            progressResponseBody = new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            progressRequestBody = new UploadProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // The build method returns the Call, which is handed to executeAsync and then to the
        // caller.
        Call call = buildDispatchSapiRequest(loginName, currentSapiUrl, progressResponseBody, progressRequestBody);
        // Gson needs the concrete generic type at run time, which the anonymous TypeToken subclass
        // captures.
        Type localVarReturnType = new TypeToken<ResBodyDispatchSapi>() {
        }.getType();
        // The caller gets the Call back at once. The parsed ResBodyDispatchSapi or a failure
        // arrives later through callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for isSapiServerAlive
     */
    public Call buildIsSapiServerAliveRequest(final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // No arguments feed a form field, so the form map stays empty and the request carries only
        // headers.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();


        // Accept and Content-Type are built the same way as for dispatchSapi, even though this
        // request has no form fields.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Registered only when a download listener was given, which the public method does only
        // for a non-null callback.
        if (progressListener != null) {
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        String[] localVarAuthNames = new String[]{};
        // This endpoint is also sent as a POST, with empty query lists, a null body and no auth
        // names.
        return apiClient.buildCall("/system/isSapiServerAlive", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /system/isSapiServerAlive
     */
    public Call isSapiServerAlive(final ApiCallback<ResBodyIsServerAlive> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // A null callback leaves both listeners null, so the build method registers no interceptor
        // and buildCall gets no upload listener.
        if (callback != null) {
            progressResponseBody = new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            progressRequestBody = new UploadProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // The Call comes back from the build method and is started by executeAsync before this
        // method returns it.
        Call call = buildIsSapiServerAliveRequest(progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyIsServerAlive>() {
        }.getType();
        // The reply is parsed into ResBodyIsServerAlive and delivered through callback, not
        // through the returned Call.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
}
