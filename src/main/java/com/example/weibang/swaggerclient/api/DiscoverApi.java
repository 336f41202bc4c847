/*
 * Sends six form-encoded POSTs under "/discover/" through the shared ApiClient, each as a pair of
 * methods. A build method collects its non-null arguments as form fields, sets Accept to JSON and
 * Content-Type to the form type, and may register a download-progress interceptor on the shared
 * client. It then calls buildCall, which moves that interceptor into the new Call's own client.
 * The public method makes the progress listeners from its ApiCallback, calls its build method, and
 * queues the Call with executeAsync and the reply's model type.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyGetYouZanAccessToken;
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
 * Client for the "/discover/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class DiscoverApi {
    /**
     * Builds and runs every request; the no-argument constructor takes the provider's shared
     * client.
     */
    private ApiClient apiClient;
    /**
     * Set by the first getInstance call and reused afterwards; a DiscoverApi made with a
     * constructor directly is not stored here.
     */
    static DiscoverApi instance = null;

    public DiscoverApi() {
        this(ApiClientProvider.getInstance());
    }

    public DiscoverApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public static DiscoverApi getInstance() {
        if (instance == null) {
            instance = new DiscoverApi();
        }
        return instance;
    }

    /**
     * Build call for getOauth2AuthorizedStatusList
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     */
    public Call buildGetOauth2AuthorizedStatusListRequest(String clientCmdId, String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Stays null; the form content type makes buildCall encode localVarFormParams instead.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Only client_cmd_id and my_uid are sent, each when non-null; with both null the form body
        // is empty.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        // Only application/json is offered, so Accept is always set to it.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // Resolves to application/x-www-form-urlencoded, the value buildCall checks to choose form
        // encoding.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The interceptor wraps the response body so reading it reports download progress; it has
        // to be on the shared client before buildCall clones it and clears the list.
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
        // URL is base path plus this path; there are no query pairs, and all data travels in the
        // form body.
        return apiClient.buildCall("/discover/getOauth2AuthorizedStatusList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /discover/getOauth2AuthorizedStatusList
     */
    public Call getOauth2AuthorizedStatusList(String clientCmdId, String myUid, final ApiCallback<ResBodyGetOauth2AuthorizedStatusList> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // With a null callback both listeners stay null, so buildCall gets no upload listener and
        // no interceptor is added.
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

        Call call = buildGetOauth2AuthorizedStatusListRequest(clientCmdId, myUid, progressResponseBody, progressRequestBody);
        // Parsed as ResBodyGetOauth2AuthorizedStatusList on a 2xx reply; a body that does not
        // parse goes to onFailure instead.
        Type localVarReturnType = new TypeToken<ResBodyGetOauth2AuthorizedStatusList>() {
        }.getType();
        // Queued before returning; the returned Call lets the caller cancel it.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getRecommendSharePaymentList
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param syncTag  ()
     */
    public Call buildGetRecommendSharePaymentListRequest(String clientCmdId, String myUid, String syncTag, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // sync_tag is added beside the two common fields, and each is sent only when non-null.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (syncTag != null)
            localVarFormParams.put("sync_tag", syncTag);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Added only when there is a download listener; buildCall moves it into this call's
        // client.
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
        // POSTs to base path plus "/discover/getRecommendSharePaymentList".
        return apiClient.buildCall("/discover/getRecommendSharePaymentList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /discover/getRecommendSharePaymentList
     */
    public Call getRecommendSharePaymentList(String clientCmdId, String myUid, String syncTag, final ApiCallback<ResBodyGetOrgShareMediaList> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // The listeners only forward byte counts to the callback's progress methods.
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

        Call call = buildGetRecommendSharePaymentListRequest(clientCmdId, myUid, syncTag, progressResponseBody, progressRequestBody);
        // The reply model is ResBodyGetOrgShareMediaList, so the callback must be typed for that
        // model.
        Type localVarReturnType = new TypeToken<ResBodyGetOrgShareMediaList>() {
        }.getType();
        // Queued asynchronously; an empty 2xx body gives onSuccess a null result.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getYouZanAccessToken
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     */
    public Call buildGetYouZanAccessTokenRequest(String clientCmdId, String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Only the two common fields are sent, each when non-null; with both null the POST has an
        // empty form body.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Must be registered before buildCall, which clones the shared client with it.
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
        // URL is base path plus "/discover/getYouZanAccessToken"; there are no query pairs.
        return apiClient.buildCall("/discover/getYouZanAccessToken", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /discover/getYouZanAccessToken
     */
    public Call getYouZanAccessToken(String clientCmdId, String myUid, final ApiCallback<ResBodyGetYouZanAccessToken> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // A null callback means no listeners, so no progress wrapping on either side.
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

        Call call = buildGetYouZanAccessTokenRequest(clientCmdId, myUid, progressResponseBody, progressRequestBody);
        // Parsed into ResBodyGetYouZanAccessToken; transport errors reach onFailure with status 0.
        Type localVarReturnType = new TypeToken<ResBodyGetYouZanAccessToken>() {
        }.getType();
        // Queued asynchronously; the Call is returned for cancelling.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for checkUserInfoCompletenessByDiscover
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param targetUrl  ()
     */
    public Call buildCheckUserInfoCompletenessByDiscoverRequest(String clientCmdId, String myUid, String targetUrl, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // targetUrl is sent as a form field, which form encoding escapes, so characters such as &
        // or = inside it do not split the form.
        if (targetUrl != null)
            localVarFormParams.put("targetUrl", targetUrl);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Same download-progress wrapping, registered only when a listener exists.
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
        // POSTs to base path plus "/discover/checkUserInfoCompletenessByDiscover".
        return apiClient.buildCall("/discover/checkUserInfoCompletenessByDiscover", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /discover/checkUserInfoCompletenessByDiscover
     */
    public Call checkUserInfoCompletenessByDiscover(String clientCmdId, String myUid, String targetUrl, final ApiCallback<ResBodyCheckUserInfoCompletenessByDiscover> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Both listeners forward to the callback; with a null callback nothing is tracked.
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

        Call call = buildCheckUserInfoCompletenessByDiscoverRequest(clientCmdId, myUid, targetUrl, progressResponseBody, progressRequestBody);
        // Parsed into ResBodyCheckUserInfoCompletenessByDiscover on a 2xx reply.
        Type localVarReturnType = new TypeToken<ResBodyCheckUserInfoCompletenessByDiscover>() {
        }.getType();
        // Queued asynchronously; a non-2xx reply reaches onFailure with its code and raw body in
        // the message.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for weibangVisit
     * @param clientCmdId 命令识别ID ()
     * @param url  ()
     * @param action  ()
     * @param relationId  ()
     * @param relationId2  ()
     */
    public Call buildWeibangVisitRequest(String clientCmdId, String url, String action, String relationId, String relationId2, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Unlike the other endpoints here, this form has no my_uid; client_cmd_id, url, action,
        // relationId and relationId2 are each sent only when non-null.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (url != null)
            localVarFormParams.put("url", url);
        if (action != null)
            localVarFormParams.put("action", action);
        if (relationId != null)
            localVarFormParams.put("relationId", relationId);
        if (relationId2 != null)
            localVarFormParams.put("relationId2", relationId2);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Added to the shared client only when a download listener exists; buildCall takes it over
        // for this call.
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
        // POSTs to base path plus "/discover/weibangVisit".
        return apiClient.buildCall("/discover/weibangVisit", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /discover/weibangVisit
     */
    public Call weibangVisit(String clientCmdId, String url, String action, String relationId, String relationId2, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // The listeners only pass byte counts on to the callback.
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

        Call call = buildWeibangVisitRequest(clientCmdId, url, action, relationId, relationId2, progressResponseBody, progressRequestBody);
        // Parsed as ResBodyErrorAndClientCmdId, the model also used by
        // cancelOauthTwoAuthorizedStatus.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // Queued asynchronously; the returned Call can be cancelled.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for cancelOauthTwoAuthorizedStatus
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param clientId  ()
     */
    public Call buildCancelOauthTwoAuthorizedStatusRequest(String clientCmdId, String myUid, String clientId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // clientId is added beside the two common fields; a null one is simply left out of the
        // form.
        if (clientId != null)
            localVarFormParams.put("clientId", clientId);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Registered before buildCall so the cloned client carries it; the shared list is cleared
        // afterwards.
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
        // POSTs to base path plus "/discover/cancelOauthTwoAuthorizedStatus"; there are no query
        // pairs.
        return apiClient.buildCall("/discover/cancelOauthTwoAuthorizedStatus", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /discover/cancelOauthTwoAuthorizedStatus
     */
    public Call cancelOauthTwoAuthorizedStatus(String clientCmdId, String myUid, String clientId, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // With a null callback no listeners are made and no interceptor is added.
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

        Call call = buildCancelOauthTwoAuthorizedStatusRequest(clientCmdId, myUid, clientId, progressResponseBody, progressRequestBody);
        // The TypeToken keeps ResBodyErrorAndClientCmdId available at runtime for parsing.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // Queued asynchronously; a reply that does not parse turns into onFailure with its real
        // status.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
}
