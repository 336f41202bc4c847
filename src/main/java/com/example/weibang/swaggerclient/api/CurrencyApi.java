/*
 * Sends the getCurrencyList request as a form-encoded POST through the shared ApiClient and
 * delivers the parsed ResBodyGetCurrencyList to an ApiCallback. getCurrencyList builds progress
 * listeners from the callback. buildGetCurrencyListRequest turns the non-null arguments into form
 * fields and headers, and registers a download-progress interceptor on the shared client.
 * executeAsync then queues the resulting Call.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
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
 * Client for the "/currency/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class CurrencyApi {
    /**
     * Builds and runs every request; the no-argument constructor takes the provider's shared
     * client.
     */
    private ApiClient apiClient;
    /**
     * Set by the first getInstance call and reused afterwards; instances made directly by a
     * constructor are not stored here.
     */
    static CurrencyApi instance = null;

    public CurrencyApi() {
        this(ApiClientProvider.getInstance());
    }

    public CurrencyApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public static CurrencyApi getInstance() {
        if (instance == null) {
            instance = new CurrencyApi();
        }
        return instance;
    }

    /**
     * Build call for getCurrencyList
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param orgId  ()
     * @param syncTag  ()
     * @param getType  ()
     * @param categoryType  ()
     * @param currencyId  ()
     * @param currencyType  ()
     * @param pageSize  ()
     */
    public Call buildGetCurrencyListRequest(String clientCmdId, String myUid, String orgId, String syncTag, String getType, String categoryType, String currencyId, String currencyType, Integer pageSize, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Stays null, because the form content type makes buildCall send the form map instead.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each argument becomes a form field only when non-null; the field names mix styles
        // (sync_tag and get_type beside orgId and pageSize) and are sent exactly as written here.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (orgId != null)
            localVarFormParams.put("orgId", orgId);
        if (syncTag != null)
            localVarFormParams.put("sync_tag", syncTag);
        if (getType != null)
            localVarFormParams.put("get_type", getType);
        if (categoryType != null)
            localVarFormParams.put("categoryType", categoryType);
        if (currencyId != null)
            localVarFormParams.put("currencyId", currencyId);
        if (currencyType != null)
            localVarFormParams.put("currencyType", currencyType);
        // pageSize is the only non-String field; buildCall renders it with String.valueOf, so 20
        // is sent as "20".
        if (pageSize != null)
            localVarFormParams.put("pageSize", pageSize);

        // Always application/json, so Accept is always set.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // Resolves to application/x-www-form-urlencoded, which selects form encoding in buildCall.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Must be added before buildCall, which clones the shared client with this interceptor and
        // then clears the list.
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
        // URL is base path plus "/currency/getCurrencyList"; there are no query pairs.
        return apiClient.buildCall("/currency/getCurrencyList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /currency/getCurrencyList
     */
    public Call getCurrencyList(String clientCmdId, String myUid, String orgId, String syncTag, String getType, String categoryType, String currencyId, String currencyType, Integer pageSize, final ApiCallback<ResBodyGetCurrencyList> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // With a null callback no listeners exist, so neither response nor request progress is
        // tracked.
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

        Call call = buildGetCurrencyListRequest(clientCmdId, myUid, orgId, syncTag, getType, categoryType, currencyId, currencyType, pageSize, progressResponseBody, progressRequestBody);
        // The TypeToken keeps the generic type at runtime for parsing the reply.
        Type localVarReturnType = new TypeToken<ResBodyGetCurrencyList>() {
        }.getType();
        // Queued asynchronously; the Call is returned so the caller can cancel it.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
}
