/*
 * Sends one POST to /login/getMyUserDetail and decodes the JSON reply as ResBodyGetMyUserDetail.
 * getMyUserDetail turns the caller's ApiCallback into a download listener and an upload listener.
 * It passes them, with the two form values, to buildGetMyUserDetailRequest. That method fills the
 * form and header maps and gets an okhttp Call from the ApiClient. The public method then hands
 * that Call and the reply type to apiClient.executeAsync. The ApiClient held in apiClient is the
 * only state the methods share; the no-argument constructor and getInstance take it from
 * ApiClientProvider.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyGetMyUserDetail;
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
 * Client for the "/login/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class LoginApi {
    /**
     * Every request is built and run through this client, and its http client also receives the
     * progress interceptor that the build method registers.
     */
    private ApiClient apiClient;
    /**
     * Set lazily by getInstance and holds the instance built with the provider's client; an
     * instance made through the public constructors is never stored here.
     */
    static LoginApi instance = null;

    /**
     * Delegates to the one-argument constructor with the client from ApiClientProvider, so this
     * object shares that client with any other code that uses the provider.
     */
    public LoginApi() {
        this(ApiClientProvider.getInstance());
    }

    public LoginApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static LoginApi getInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    /**
     * Build call for getMyUserDetail
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     */
    public Call buildGetMyUserDetailRequest(String clientCmdId, String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Body and query lists stay empty, because both values travel as url-encoded form entries.
        // The Call is only built here, not run.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null argument leaves its key out of the form instead of sending an empty value; with
        // both arguments null the POST carries an empty form.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        // Accept is added only when selectHeaderAccept returns non-null, while Content-Type is put
        // whatever selectHeaderContentType returns.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // With a non-null listener, the interceptor lets the request proceed unchanged and
            // wraps the response body in ProgressResponseBody, so progressListener hears about
            // bytes as the reply is read.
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
        return apiClient.buildCall("/login/getMyUserDetail", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /login/getMyUserDetail
     */
    public Call getMyUserDetail(String clientCmdId, String myUid, final ApiCallback<ResBodyGetMyUserDetail> callback) throws ApiException {
        // When callback is null both listeners stay null, so no interceptor is registered and
        // buildCall receives a null upload listener.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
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

        Call call = buildGetMyUserDetailRequest(clientCmdId, myUid, progressResponseBody, progressRequestBody);
        // The anonymous TypeToken subclass keeps the generic reply type at run time, so the reply
        // can be mapped to ResBodyGetMyUserDetail.
        Type localVarReturnType = new TypeToken<ResBodyGetMyUserDetail>() {
        }.getType();
        // The Call handed to executeAsync is the one returned, so the caller keeps a handle on
        // this request.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
}
