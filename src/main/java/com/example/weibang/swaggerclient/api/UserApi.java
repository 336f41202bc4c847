/*
 * Wraps nine POST endpoints under /user/ in pairs of methods. Each build method collects the
 * arguments into a form map or, for modifyOrgUserExtendAttribute, into query pairs and a JSON
 * body. Each public method adapts an ApiCallback into progress listeners, builds the Call and
 * starts it with apiClient.executeAsync, naming the model type the reply is parsed into. Several
 * endpoints share ResBodyErrorAndClientCmdId. Every request goes through the single ApiClient held
 * in apiClient, whose http client also receives the response-progress interceptors the build
 * methods register. The build methods return the Call without passing it to executeAsync.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.OrgUserExtendAttribute;
import com.example.weibang.swaggerclient.model.ResBodyCollectImage;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.ResBodyNoData;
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
 * Client for the "/user/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class UserApi {
    /**
     * Used by every build and execute step. The no-arg constructor takes it from
     * ApiClientProvider, and the other constructor takes any client.
     */
    private ApiClient apiClient;
    /**
     * Filled on the first getInstance call and reused afterwards. It has package visibility.
     */
    static UserApi instance = null;

    public UserApi() {
        this(ApiClientProvider.getInstance());
    }

    public UserApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Creates the shared instance lazily through the no-arg constructor, so it always holds the
     * provider's client, never one passed to the other constructor.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * Build call for getLowerOrgUserPhone
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param fromUid  ()
     * @param fromOrgId  ()
     * @param toOrgId  ()
     * @param toUid  ()
     */
    public Call buildGetLowerOrgUserPhoneRequest(String clientCmdId, String myUid, String fromUid, String fromOrgId, String toOrgId, String toUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // All six ids are optional here: each is put into the form map only when non-null, under
        // the key shown. With only myUid "u1" and toUid "u2" given, the form holds my_uid=u1 and
        // toUid=u2.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (fromUid != null)
            localVarFormParams.put("fromUid", fromUid);
        if (fromOrgId != null)
            localVarFormParams.put("fromOrgId", fromOrgId);
        if (toOrgId != null)
            localVarFormParams.put("toOrgId", toOrgId);
        if (toUid != null)
            localVarFormParams.put("toUid", toUid);

        // Accept is added only when selectHeaderAccept returns a value, while Content-Type is
        // always the form encoding the form map needs.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // The interceptor goes onto the network interceptor list of the http client inside
            // apiClient, not onto this Call. It swaps each response body for a
            // ProgressResponseBody that reports bytes read to progressListener.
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
        // The data travels only in the form map. The query lists stay empty, the body stays null
        // and no auth names are passed, and the upload listener goes to buildCall.
        return apiClient.buildCall("/user/getLowerOrgUserPhone", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/getLowerOrgUserPhone
     */
    public Call getLowerOrgUserPhone(String clientCmdId, String myUid, String fromUid, String fromOrgId, String toOrgId, String toUid, final ApiCallback<ResBodyGetLowerOrgUserPhone> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // A null callback leaves both listeners null, so no interceptor is registered and
        // buildCall gets a null upload listener.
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

        // Arguments are forwarded in the same order the build method declares them, followed by
        // the two listeners.
        Call call = buildGetLowerOrgUserPhoneRequest(clientCmdId, myUid, fromUid, fromOrgId, toOrgId, toUid, progressResponseBody, progressRequestBody);
        // The anonymous TypeToken subclass keeps the generic type at run time, so the JSON reply
        // can be turned into ResBodyGetLowerOrgUserPhone.
        Type localVarReturnType = new TypeToken<ResBodyGetLowerOrgUserPhone>() {
        }.getType();
        // The Call is started and returned at once. The parsed reply or a failure reaches the
        // caller only through callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getTopCollectImages
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param pageIndex  ()
     * @param pageSize  ()
     */
    public Call buildGetTopCollectImagesRequest(String clientCmdId, String myUid, Integer pageIndex, Integer pageSize, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // The paging values are Integer objects, so null means the field is left out, while 0 is
        // non-null and is sent. For example, pageIndex 0 with pageSize null sends pageIndex=0 and
        // no pageSize.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (pageIndex != null)
            localVarFormParams.put("pageIndex", pageIndex);
        // The Integer itself is stored in the form map, and turning it into text is left to
        // apiClient.buildCall.
        if (pageSize != null)
            localVarFormParams.put("pageSize", pageSize);

        // Content-Type is always put. Accept is skipped when selectHeaderAccept yields null.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // Added only when a download listener was passed. It affects the http client held by
            // apiClient rather than just this request.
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
        // The request carries no query pairs or body, only the form map and headers assembled
        // above.
        return apiClient.buildCall("/user/getTopCollectImages", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/getTopCollectImages
     */
    public Call getTopCollectImages(String clientCmdId, String myUid, Integer pageIndex, Integer pageSize, final ApiCallback<ResBodyGetTopCollectImages> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Each listener simply forwards its byte counts and done flag to the matching callback
        // method.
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

        // The build step runs before executeAsync, so any ApiException it throws reaches the
        // caller before anything is sent.
        Call call = buildGetTopCollectImagesRequest(clientCmdId, myUid, pageIndex, pageSize, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyGetTopCollectImages>() {
        }.getType();
        // The reply is parsed into ResBodyGetTopCollectImages and passed to callback once the call
        // completes.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for collectImage
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param imageUrl  ()
     */
    public Call buildCollectImageRequest(String clientCmdId, String myUid, String imageUrl, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null imageUrl, like a null id, is left out of the form rather than sent as an empty
        // value.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (imageUrl != null)
            localVarFormParams.put("imageUrl", imageUrl);

        // Accept depends on selectHeaderAccept returning a value, while Content-Type is set
        // unconditionally to the form encoding.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // The response-progress wrapper is installed on the client held by apiClient, so it
            // sees responses passing through that client's network layer.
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
        // Form data, headers and the upload listener are passed to buildCall together, which
        // builds the actual okhttp request.
        return apiClient.buildCall("/user/collectImage", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/collectImage
     */
    public Call collectImage(String clientCmdId, String myUid, String imageUrl, final ApiCallback<ResBodyCollectImage> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // The progress listeners exist only when a callback is given, so a null callback means no
        // progress reporting at all.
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

        // The three values are passed through unchanged. The build method does its own null
        // filtering, so null arguments are simply not sent.
        Call call = buildCollectImageRequest(clientCmdId, myUid, imageUrl, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyCollectImage>() {
        }.getType();
        // Starts the request and returns at once. ResBodyCollectImage or an error is delivered
        // later through callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for setTopCollectImages
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param imageIds  ()
     */
    public Call buildSetTopCollectImagesRequest(String clientCmdId, String myUid, List<String> imageIds, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // The list is put into the form map as the List object itself, and a non-null empty list
        // is still put. How the entries are encoded is decided by apiClient.buildCall.
        if (imageIds != null)
            localVarFormParams.put("imageIds", imageIds);

        // Accept and Content-Type are chosen the same way as for the other form endpoints in this
        // class.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // The interceptor closes over progressListener and wraps each response body it sees so
            // that reads report progress there.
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
        // The image ids reach the server only through the form map, because the query lists and
        // post body stay empty.
        return apiClient.buildCall("/user/setTopCollectImages", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/setTopCollectImages
     */
    public Call setTopCollectImages(String clientCmdId, String myUid, List<String> imageIds, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // With a non-null callback, download and upload progress is forwarded to
        // onDownloadProgress and onUploadProgress respectively.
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

        // The build method filters null arguments, so an imageIds of null produces a request with
        // no imageIds field.
        Call call = buildSetTopCollectImagesRequest(clientCmdId, myUid, imageIds, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // The reply is parsed into ResBodyErrorAndClientCmdId, the same model deleteCollectImages
        // and the conversation methods use.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for deleteCollectImages
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param imageIds  ()
     */
    public Call buildDeleteCollectImagesRequest(String clientCmdId, String myUid, List<String> imageIds, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // The setup matches buildSetTopCollectImagesRequest. Only the path passed to buildCall
        // differs.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // A non-null list, even an empty one, is put into the form map as a List. A null list
        // leaves the field out.
        if (imageIds != null)
            localVarFormParams.put("imageIds", imageIds);

        // Accept is added only when selectHeaderAccept returns non-null. Content-Type is always
        // the form encoding.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // The response-progress interceptor is added to the shared http client only when a
            // download listener is present.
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
        // The form map carries client_cmd_id, my_uid and imageIds when given, and no query pairs
        // or body are sent.
        return apiClient.buildCall("/user/deleteCollectImages", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/deleteCollectImages
     */
    public Call deleteCollectImages(String clientCmdId, String myUid, List<String> imageIds, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Null callback means null listeners, so the build step adds no interceptor and gives
        // buildCall no upload listener.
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

        // The Call is built first and then started, so a failure while building surfaces as
        // ApiException from this method.
        Call call = buildDeleteCollectImagesRequest(clientCmdId, myUid, imageIds, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // The outcome is parsed into ResBodyErrorAndClientCmdId and handed to callback. The
        // returned Call is the one already started.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for hideConversationUser
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param optUid  ()
     */
    public Call buildHideConversationUserRequest(String clientCmdId, String myUid, String optUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each of the three fields is sent only when its argument is non-null. For example,
        // clientCmdId null with myUid "u1" and optUid "u2" sends my_uid=u1 and optUid=u2.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);

        // The headers are chosen the same way as for the other form endpoints: Accept only when a
        // value is returned, Content-Type always.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // Progress wrapping is installed on the client held by apiClient when a download
            // listener is supplied.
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
        // buildShowConversationUserRequest builds the same form and headers and differs only in
        // this path.
        return apiClient.buildCall("/user/hideConversationUser", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/hideConversationUser
     */
    public Call hideConversationUser(String clientCmdId, String myUid, String optUid, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Listeners are built only for a non-null callback and forward progress values unchanged.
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

        // Arguments and listeners go straight to the build method, which does all null filtering.
        Call call = buildHideConversationUserRequest(clientCmdId, myUid, optUid, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // The reply is parsed into ResBodyErrorAndClientCmdId and passed to callback. The Call is
        // returned right after it starts.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for showConversationUser
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param optUid  ()
     */
    public Call buildShowConversationUserRequest(String clientCmdId, String myUid, String optUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Null arguments are omitted from the form, exactly as in the hide variant.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);

        // Content-Type is always put. Accept depends on selectHeaderAccept returning non-null.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // The interceptor is only added with a download listener, and it wraps response bodies
            // seen by the client held by apiClient.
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
        // Only the path differs from the hide request; form map, headers and listeners are built
        // the same way.
        return apiClient.buildCall("/user/showConversationUser", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/showConversationUser
     */
    public Call showConversationUser(String clientCmdId, String myUid, String optUid, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // A null callback gives null listeners, so no interceptor is registered and there is no
        // upload progress.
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

        // The Call is obtained from the build method before being started, so build errors reach
        // the caller directly.
        Call call = buildShowConversationUserRequest(clientCmdId, myUid, optUid, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // The result type is the same ResBodyErrorAndClientCmdId used by the hide variant.
        // Delivery is only through callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for uploadUserCommonConfig
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param commonConfig  ()
     */
    public Call buildUploadUserCommonConfigRequest(String clientCmdId, String myUid, String commonConfig, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // commonConfig is sent as a single string form field when non-null. Any structure inside
        // it is not examined here.
        if (commonConfig != null)
            localVarFormParams.put("commonConfig", commonConfig);

        // Accept is added only if selectHeaderAccept returns something. Content-Type is always the
        // form encoding.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        if (progressListener != null) {
            // Registered on the shared http client only when a download listener was passed.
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
        // The config string travels in the form map, while the query lists stay empty and the post
        // body stays null.
        return apiClient.buildCall("/user/uploadUserCommonConfig", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/uploadUserCommonConfig
     */
    public Call uploadUserCommonConfig(String clientCmdId, String myUid, String commonConfig, final ApiCallback<ResBodyErrorAndClientCmdId> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // The two listeners exist only with a callback and forward every progress event to it
        // unchanged.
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

        // The arguments are passed unchanged, and null ones are dropped by the build method.
        Call call = buildUploadUserCommonConfigRequest(clientCmdId, myUid, commonConfig, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyErrorAndClientCmdId>() {
        }.getType();
        // Started asynchronously. ResBodyErrorAndClientCmdId or a failure reaches the caller
        // through callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for modifyOrgUserExtendAttribute
     * @param myUid 用户id ()
     * @param optUid  ()
     * @param orgId  ()
     * @param attribute  ()
     */
    public Call buildModifyOrgUserExtendAttributeRequest(String myUid, String optUid, String orgId, OrgUserExtendAttribute attribute, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Unlike the other endpoints here, the ids go into the URL query through parameterToPairs,
        // each only when non-null, while the form map stays empty.
        if (myUid != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("my_uid", myUid));
        if (optUid != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("optUid", optUid));
        if (orgId != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("orgId", orgId));
        // The attribute object becomes the request body as is. Null is not checked here, so only
        // the public method rejects a missing attribute.
        localVarPostBody = attribute;

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // Content-Type is JSON here, matching the object body rather than a form.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));

        if (progressListener != null) {
            // Added only when a download listener is given, and it affects the http client held by
            // apiClient, not just this request.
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
        // Query pairs and the attribute body carry the data. The form map is passed empty.
        return apiClient.buildCall("/user/modifyOrgUserExtendAttribute", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /user/modifyOrgUserExtendAttribute
     */
    public Call modifyOrgUserExtendAttribute(String myUid, String optUid, String orgId, OrgUserExtendAttribute attribute, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // The listeners are created before the attribute check, so a null attribute throws even
        // though the listeners were already built.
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

        // The only required-argument check in this class: a null attribute throws ApiException
        // before any Call is built or started.
        if (attribute == null) {
            throw new ApiException("Missing the required parameter 'attribute' when calling modifyOrgUserExtendAttribute(Async)");
        }
        // Reached only with a non-null attribute. The ids may still be null and are then left out
        // of the query.
        Call call = buildModifyOrgUserExtendAttributeRequest(myUid, optUid, orgId, attribute, progressResponseBody, progressRequestBody);
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // The reply is parsed into ResBodyNoData and delivered through callback. The Call is
        // returned once started.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
}
