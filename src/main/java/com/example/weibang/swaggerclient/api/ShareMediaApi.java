/*
 * Wraps the share-media endpoints as asynchronous form POSTs that deliver parsed response models
 * to an ApiCallback. Most endpoints come as a pair. The build method turns non-null arguments into
 * URL-encoded form fields, sets Accept and Content-Type, optionally hooks download progress into
 * the ApiClient's http client, and returns the okhttp Call from buildCall. The public method
 * adapts the callback's progress hooks into listeners, calls the build method and queues the Call
 * with executeAsync. delShareMediaConnect and getShareMediasByPoint instead fill a map through
 * putIfSet and go through postForm, which builds and queues the call with no progress wiring.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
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
 * Client for the "/shareMedia/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class ShareMediaApi {
    /**
     * Set once by a constructor and used for every header choice, buildCall and executeAsync
     * below; interceptors added by the build methods go onto its http client.
     */
    private ApiClient apiClient;
    /**
     * Filled lazily by getInstance and null until the first call.
     */
    static ShareMediaApi instance = null;

    /**
     * Takes the client from ApiClientProvider.getInstance(), so objects made this way use whatever
     * client the provider returns.
     */
    public ShareMediaApi() {
        this(ApiClientProvider.getInstance());
    }

    /**
     * Lets a caller supply its own ApiClient; getInstance never goes through this constructor
     * directly.
     */
    public ShareMediaApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The first call creates the object with the provider's client; every later call returns that
     * same object, even if other instances exist through the constructors.
     */
    public static ShareMediaApi getInstance() {
        if (instance == null) {
            instance = new ShareMediaApi();
        }
        return instance;
    }

    /**
     * Build call for getAliPayShareUserInfoSign
     * @param myUid 用户id ()
     */
    public Call buildGetAliPayShareUserInfoSignRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // The body object is null on purpose: all arguments go in the form map, and both query
        // lists stay empty for this endpoint.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is the only field, so with a null myUid the form map stays empty and the POST
        // still goes out with no fields.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        // Accept is set only if selectHeaderAccept gives non-null; Content-Type is always put,
        // from the form-encoded choice.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // A non-null download listener adds an interceptor that puts a ProgressResponseBody around
        // each response body passing the network chain. Reading the body then calls
        // progressListener with bytes read, total length and a done flag.
        if (progressListener != null) {
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    // newBuilder keeps the original status and headers and swaps only the body, so
                    // callers see the same response apart from the progress reporting.
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        // An empty auth name list means buildCall is given no auth scheme; the upload listener is
        // passed through so it can follow the form body as it is written.
        String[] localVarAuthNames = new String[]{};
        return apiClient.buildCall("/shareMedia/getAliPayShareUserInfoSign", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /shareMedia/getAliPayShareUserInfoSign
     */
    public Call getAliPayShareUserInfoSign(String myUid, final ApiCallback<ResBodyGetAliPayShareUserInfoSign> callback) throws ApiException {
        // Both listeners start null and are made only when a callback exists, so a null callback
        // means no interceptor and no upload tracking.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        if (callback != null) {
            // Each listener only forwards its three values to the callback: download figures to
            // onDownloadProgress and upload figures to onUploadProgress.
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

        // The Call is built before anything is queued, so an ApiException from building escapes to
        // the caller with no request in flight.
        Call call = buildGetAliPayShareUserInfoSignRequest(myUid, progressResponseBody, progressRequestBody);
        // The anonymous TypeToken subclass carries the full type, so the JSON reply is parsed into
        // the model named in the token.
        Type localVarReturnType = new TypeToken<ResBodyGetAliPayShareUserInfoSign>() {
        }.getType();
        // Queues the call and returns at once; the result or the failure reaches the callback
        // later, and the returned Call lets the caller cancel it.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getCreateShareActionList
     * @param myUid 用户id ()
     * @param orgId  ()
     * @param skinId  ()
     */
    public Call buildGetCreateShareActionListRequest(String myUid, String orgId, String skinId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Three optional fields, and each null argument is dropped from the form. For example,
        // orgId and skinId both null send only my_uid.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (orgId != null)
            localVarFormParams.put("orgId", orgId);
        if (skinId != null)
            localVarFormParams.put("skinId", skinId);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // This is the same progress hook as in the other build methods, added on every build that
        // has a listener, onto the client's interceptor list.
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
        // POST to getCreateShareActionList with no query params; the form map carries all three
        // fields.
        return apiClient.buildCall("/shareMedia/getCreateShareActionList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /shareMedia/getCreateShareActionList
     */
    public Call getCreateShareActionList(String myUid, String orgId, String skinId, final ApiCallback<ResBodyGetCreateShareActionList> callback) throws ApiException {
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

        // Arguments keep the order of the public signature (myUid, orgId, skinId), followed by the
        // two listeners.
        Call call = buildGetCreateShareActionListRequest(myUid, orgId, skinId, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyGetCreateShareActionList>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getMapIcon
     * @param myUid 用户id ()
     */
    public Call buildGetMapIconRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Only my_uid is sent, and the reply is parsed as ResBodyIOSGetMapIcon, the type given in
        // getMapIcon.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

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
        // Path /shareMedia/getMapIcon, POST and empty auth names; the upload listener is the only
        // progress hook that goes into buildCall itself.
        return apiClient.buildCall("/shareMedia/getMapIcon", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /shareMedia/getMapIcon
     */
    public Call getMapIcon(String myUid, final ApiCallback<ResBodyIOSGetMapIcon> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // The adapters are made per call, so each request's progress goes to the callback that was
        // passed with it.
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

        Call call = buildGetMapIconRequest(myUid, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyIOSGetMapIcon>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getOrgShareMediaList
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param orgId  ()
     * @param syncTag  ()
     */
    public Call buildGetOrgShareMediaListRequest(String clientCmdId, String myUid, String orgId, String syncTag, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Form keys differ from the argument names: clientCmdId is sent as client_cmd_id and
        // syncTag as sync_tag, while orgId keeps its name.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (orgId != null)
            localVarFormParams.put("orgId", orgId);
        if (syncTag != null)
            localVarFormParams.put("sync_tag", syncTag);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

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
        // Form fields are the only payload; with all four arguments null the form map is empty and
        // the request still carries the Content-Type header.
        return apiClient.buildCall("/shareMedia/getOrgShareMediaList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /shareMedia/getOrgShareMediaList
     */
    public Call getOrgShareMediaList(String clientCmdId, String myUid, String orgId, String syncTag, final ApiCallback<ResBodyGetOrgShareMediaList> callback) throws ApiException {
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

        // The four form values pass straight through, and nulls are handled in the build method by
        // leaving the field out.
        Call call = buildGetOrgShareMediaListRequest(clientCmdId, myUid, orgId, syncTag, progressResponseBody, progressRequestBody);
        // The list reply is parsed as ResBodyGetOrgShareMediaList, the same type
        // getShareMediasByPoint uses below.
        Type localVarReturnType = new TypeToken<ResBodyGetOrgShareMediaList>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for deleteShareMediaInfo
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param shareMediaId  ()
     */
    public Call buildDeleteShareMediaInfoRequest(String clientCmdId, String myUid, String shareMediaId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // shareMediaId names the single item sent to deleteShareMediaInfo, and a null leaves that
        // key out of the form.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (shareMediaId != null)
            localVarFormParams.put("shareMediaId", shareMediaId);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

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
        // The delete endpoint still goes as a POST with form fields, like every other call here.
        return apiClient.buildCall("/shareMedia/deleteShareMediaInfo", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /shareMedia/deleteShareMediaInfo
     */
    public Call deleteShareMediaInfo(String clientCmdId, String myUid, String shareMediaId, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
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

        Call call = buildDeleteShareMediaInfoRequest(clientCmdId, myUid, shareMediaId, progressResponseBody, progressRequestBody);
        // The reply is read as ResBodyErrorAndClientCmdId, the same type collectShareMedias,
        // setTopShowStatus and delShareMediaConnect use.
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for collectShareMedias
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param orgId  ()
     * @param shareMediaIds  ()
     * @param actionType  ()
     */
    public Call buildCollectShareMediasRequest(String clientCmdId, String myUid, String orgId, String shareMediaIds, Integer actionType, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (orgId != null)
            localVarFormParams.put("orgId", orgId);
        // shareMediaIds is a single String here, unlike setTopShowStatus, which takes a List; the
        // string goes into the form as given.
        if (shareMediaIds != null)
            localVarFormParams.put("shareMediaIds", shareMediaIds);
        // actionType is an Integer stored as an Object, and how it becomes text is up to
        // buildCall's form handling.
        if (actionType != null)
            localVarFormParams.put("actionType", actionType);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The hook is installed during the build step, before executeAsync queues the call, so it
        // is in the chain when the response arrives.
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
        return apiClient.buildCall("/shareMedia/collectShareMedias", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /shareMedia/collectShareMedias
     */
    public Call collectShareMedias(String clientCmdId, String myUid, String orgId, String shareMediaIds, Integer actionType, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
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

        // All five values are passed in signature order, before the two listeners.
        Call call = buildCollectShareMediasRequest(clientCmdId, myUid, orgId, shareMediaIds, actionType, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for setTopShowStatus
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param shareMediaIds  ()
     * @param topShowStatus  ()
     */
    public Call buildSetTopShowStatusRequest(String clientCmdId, String myUid, List<String> shareMediaIds, Integer topShowStatus, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // The List itself goes into the form map as one value under shareMediaIds, and how its
        // items are written to the body depends on buildCall.
        if (shareMediaIds != null)
            localVarFormParams.put("shareMediaIds", shareMediaIds);
        // A null topShowStatus omits the field rather than sending a default.
        if (topShowStatus != null)
            localVarFormParams.put("topShowStatus", topShowStatus);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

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
        return apiClient.buildCall("/shareMedia/setTopShowStatus", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /shareMedia/setTopShowStatus
     */
    public Call setTopShowStatus(String clientCmdId, String myUid, List<String> shareMediaIds, Integer topShowStatus, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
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

        // The build step runs on the caller's thread inside this method; only the request itself
        // runs after executeAsync queues it.
        Call call = buildSetTopShowStatusRequest(clientCmdId, myUid, shareMediaIds, topShowStatus, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * 异步调用 /shareMedia/delShareMediaConnect (删除分享圈关联)
     */
    public Call delShareMediaConnect(String myUid, String shareMediaId, String entityIds, Integer entityType, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        // Builds the form directly instead of through a build method. entityIds is a String and
        // entityType an Integer, and each is sent only when non-null.
        Map<String, Object> form = new HashMap<String, Object>();
        putIfSet(form, "my_uid", myUid);
        putIfSet(form, "shareMediaId", shareMediaId);
        putIfSet(form, "entityIds", entityIds);
        putIfSet(form, "entityType", entityType);
        // The TypeToken fixes the parsed type, and postForm queues the call with no progress
        // listeners, so this path never calls the callback's progress methods itself.
        return postForm("/shareMedia/delShareMediaConnect", form, new TypeToken<ResBodyErrorAndClientCmdId>() {}.getType(), callback);
    }

    /**
     * 异步调用 /shareMedia/getShareMediasByPoint (服务点关联的分享圈)
     */
    public Call getShareMediasByPoint(String clientCmdId, String myUid, String orgId, String pointId, final ApiCallback<ResBodyGetOrgShareMediaList> callback) throws ApiException {
        // The field names match getOrgShareMediaList except that pointId takes the place of
        // sync_tag, and the response type is shared with it.
        Map<String, Object> form = new HashMap<String, Object>();
        putIfSet(form, "client_cmd_id", clientCmdId);
        putIfSet(form, "my_uid", myUid);
        putIfSet(form, "orgId", orgId);
        putIfSet(form, "pointId", pointId);
        // postForm returns the queued Call, so the caller can cancel it, as with the paired
        // methods.
        return postForm("/shareMedia/getShareMediasByPoint", form, new TypeToken<ResBodyGetOrgShareMediaList>() {}.getType(), callback);
    }

    /**
     * Keeps the null rule of the build methods: a null value leaves the key out, so for example
     * putIfSet(form, "pointId", null) changes nothing.
     */
    private static void putIfSet(Map<String, Object> form, String key, Object value) {
        if (value != null)
            form.put(key, value);
    }

    /**
     * The compiler does not check returnType against T; each caller passes a TypeToken type that
     * matches its callback's type parameter.
     */
    private <T> Call postForm(String path, Map<String, Object> form, Type returnType, final ApiCallback<T> callback) throws ApiException {
        // Headers follow the same rule as the build methods: Accept only when non-null,
        // Content-Type always.
        Map<String, String> headers = new HashMap<String, String>();
        String accept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (accept != null)
            headers.put("Accept", accept);
        headers.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));
        // Empty query lists, a null body, no auth names and a null upload listener mean the form
        // map is the whole payload and no progress is tracked.
        Call call = apiClient.buildCall(path, "POST", new ArrayList<Pair>(), new ArrayList<Pair>(), null, headers, form, new String[]{}, null);
        // Queues the call, and results and failures reach the callback later; no interceptor is
        // added to the http client on this path.
        apiClient.executeAsync(call, returnType, callback);
        return call;
    }
}
