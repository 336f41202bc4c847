/*
 * Builds and sends POST requests for the topic endpoints through an ApiClient and hands each
 * decoded response to an ApiCallback. Most endpoints pass through three layers: a public async
 * method turns the callback into download and upload progress listeners, a private prepare method
 * rejects missing required arguments, and a public build method gathers query, form, header and
 * body values into ApiClient.buildCall. The async method then gives the resulting Call and a Gson
 * TypeToken for the response model to executeAsync and returns the Call. updateTopicContent skips
 * the prepare layer and calls its build method directly. State that lasts beyond one call lives in
 * the ApiClient and its HTTP client, to which a build method adds a response interceptor whenever
 * it receives a download listener.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.ResBodyNoData;
import com.example.weibang.swaggerclient.model.TopicActivityBaseRes;
import com.example.weibang.swaggerclient.model.TopicDetail;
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
 * Every request method here is a POST to a path under /topic. Required-argument checks happen only
 * in the private prepare methods, so calling a build method directly skips them.
 */
public class TopicApi {
    /**
     * Every build and async method uses this client for header selection, parameter encoding, call
     * construction and execution. It is assigned only in the constructor.
     */
    private ApiClient apiClient;
    /**
     * Holds the instance created lazily by getInstance. Constructing with new does not touch it.
     */
    static TopicApi instance = null;

    /**
     * Uses the client from ApiClientProvider.getInstance(), so instances made this way share
     * whatever client that provider returns.
     */
    public TopicApi() {
        this(ApiClientProvider.getInstance());
    }

    /**
     * Lets a caller supply its own ApiClient, for example one with a different HTTP client. The
     * argument is stored without a null check, so a null client fails only when a request is first
     * built.
     */
    public TopicApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Returns the stored instance, creating it with the no-argument constructor on the first call.
     * Every later call returns that same object.
     */
    public static TopicApi getInstance() {
        if (instance == null) {
            instance = new TopicApi();
        }
        return instance;
    }


    /**
     * Build call for topicGetTopicSystemIconsPost
     * @param myUid 用户id ()
     * @param progressListener Progress listener
     * @param progressRequestListener Progress request listener
     * @return Call to execute
     * @throws ApiException If the call cannot be built
     */
    public Call buildGetTopicSystemIconsRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // No JSON body for this endpoint: my_uid goes in the query string and nothing else is
        // sent.
        Object localVarPostBody = null;
        // HttpParams
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        // Passed to buildCall but never filled here. None of the topic endpoints sends
        // collection-style query values.
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        // HeaderParams
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // FormParams
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();


        // A null myUid is simply left out of the query. The prepare method rejects null before
        // this point, so it can only be null when this method is called directly.
        if (myUid != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("my_uid", myUid));


        // Offers only JSON as the accepted response type. The Accept header is set only when
        // selectHeaderAccept returns a non-null value.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);

        // Declares a form-encoded content type even though this request carries no form fields and
        // no body, because the uid travels in the query string.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Only a non-null download listener adds an interceptor. The async methods pass one only
        // when their callback is non-null.
        if (progressListener != null) {
            // A network interceptor runs on the actual HTTP exchange and sees the response before
            // the caller reads its body, so the wrapped body reports progress while the bytes are
            // consumed.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Sends the request unchanged, then rebuilds the response with the same status
                    // and headers but a ProgressResponseBody around the original body, so reads
                    // pass through the listener.
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        // No authentication scheme is named, so buildCall gets an empty list and applies none.
        String[] localVarAuthNames = new String[]{};
        // The query pairs, headers and empty form map are combined into one Call. The upload
        // listener goes along so buildCall can report request-body progress.
        return apiClient.buildCall("/topic/getTopicSystemIcons", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * Build call for topicCreateTopicPost
     * @param myUid 用户id ()
     * @param topic  ()
     * @param progressListener Progress listener
     * @param progressRequestListener Progress request listener
     * @return Call to execute
     * @throws ApiException If the call cannot be built
     */
    public Call buildCreateTopicRequest(String myUid, TopicDetail topic, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // This endpoint sends the TopicDetail as the request body and keeps my_uid in the query
        // string.
        Object localVarPostBody = null;
        // HttpParams
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        // HeaderParams
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // FormParams
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // The model object becomes the POST body. Together with the JSON content type below, the
        // client is expected to serialise it as JSON.
        localVarPostBody = topic;

        // Only the uid goes into the query. A null topic still produces a Call here, with a null
        // body, because the null check lives in prepareCreateTopicCall.
        if (myUid != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("my_uid", myUid));


        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);

        // JSON here, unlike the form-encoded requests, because the body is a serialised object,
        // not form fields.
        String localVarContentType = apiClient.selectHeaderContentType(new String[]{"application/json"});
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Same response-progress wrapping as the other build methods, skipped when no download
        // listener is given.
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
        // Combines the JSON body and the uid query pair into a POST to /topic/createTopic, with no
        // auth names.
        return apiClient.buildCall("/topic/createTopic", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * Build call for getCreateTopicActivityListPost
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     * @param progressListener Progress listener
     * @param progressRequestListener Progress request listener
     * @return Call to execute
     * @throws ApiException If the call cannot be built
     */
    public Call buildGetCreateTopicActivityListRequest(String clientCmdId, String myUid, String topicId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Everything for this endpoint travels as form fields; query list and body stay empty.
        Object localVarPostBody = null;
        // HttpParams
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        // HeaderParams
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // FormParams
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each argument is added only when non-null, so the form holds zero to three fields. For
        // example, clientCmdId null, myUid "u1", topicId "t9" gives the form map {my_uid=u1,
        // topicId=t9}.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (topicId != null)
            localVarFormParams.put("topicId", topicId);


        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);

        // Form encoding matches the form map filled above; it is what buildCall uses to encode
        // those fields.
        String localVarContentType = apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"});
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Response progress is reported only when a download listener was supplied.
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
        // Body is null and query is empty, so the form map alone carries the request data.
        return apiClient.buildCall("/topic/getCreateTopicActivityList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * Build call for topicAddTopicActivitiesPost
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     * @param activities  ()
     * @param progressListener Progress listener
     * @param progressRequestListener Progress request listener
     * @return Call to execute
     * @throws ApiException If the call cannot be built
     */
    public Call buildAddTopicActivitiesRequest(String myUid, String topicId, List<TopicActivityBaseRes> activities, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // The activity list is sent as a JSON body, while both the uid and the topic id go in the
        // query string.
        Object localVarPostBody = null;
        // HttpParams
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        // HeaderParams
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // FormParams
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // The whole list is serialised as the body. An empty list is accepted here and by the
        // prepare method, since only null is rejected.
        localVarPostBody = activities;

        // Query pairs are added in this order, my_uid then topicId, and each is skipped when null.
        if (myUid != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("my_uid", myUid));
        if (topicId != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("topicId", topicId));


        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);

        // JSON content type because the body is the serialised list.
        String localVarContentType = apiClient.selectHeaderContentType(new String[]{"application/json"});
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Response progress is reported only when a download listener was supplied.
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
        // POST to /topic/addTopicActivities with two query pairs, the JSON list body and no auth
        // names.
        return apiClient.buildCall("/topic/addTopicActivities", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * Build call for topicModifyTopicPost
     * @param myUid 用户id ()
     * @param topic  ()
     * @param progressListener Progress listener
     * @param progressRequestListener Progress request listener
     * @return Call to execute
     * @throws ApiException If the call cannot be built
     */
    public Call buildModifyTopicRequest(String myUid, TopicDetail topic, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same shape as the create-topic request, JSON TopicDetail body plus a my_uid query pair,
        // only the path differs.
        Object localVarPostBody = null;
        // HttpParams
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        // HeaderParams
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // FormParams
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // The edited TopicDetail is sent whole as the body. The null check for it lives in
        // prepareModifyTopicCall.
        localVarPostBody = topic;

        if (myUid != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("my_uid", myUid));


        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);

        // JSON content type because the body is a serialised model.
        String localVarContentType = apiClient.selectHeaderContentType(new String[]{"application/json"});
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Response progress is reported only when a download listener was supplied.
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
        // POST to /topic/modifyTopic. The response model shares its type with createTopic, as the
        // async method's TypeToken shows.
        return apiClient.buildCall("/topic/modifyTopic", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * Build call for getTopicDetailPost
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     * @param progressListener Progress listener
     * @param progressRequestListener Progress request listener
     * @return Call to execute
     * @throws ApiException If the call cannot be built
     */
    public Call buildGetTopicDetailRequest(String clientCmdId, String myUid, String topicId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same form-field layout as the activity-list request: client_cmd_id, my_uid and topicId,
        // each only when non-null.
        Object localVarPostBody = null;
        // HttpParams
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        // HeaderParams
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // FormParams
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // All three form fields are optional at every layer, since prepareGetTopicDetailCall
        // performs no checks. A call with all three null sends an empty form.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (topicId != null)
            localVarFormParams.put("topicId", topicId);


        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);

        // Form encoding matches the form map filled above.
        String localVarContentType = apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"});
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Response progress is reported only when a download listener was supplied.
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
        // POST to /topic/getTopicDetail carrying only form fields.
        return apiClient.buildCall("/topic/getTopicDetail", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * Build call for sendTopicNotifyPost
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     * @param progressListener Progress listener
     * @param progressRequestListener Progress request listener
     * @return Call to execute
     * @throws ApiException If the call cannot be built
     */
    public Call buildSendTopicNotifyRequest(String clientCmdId, String myUid, String topicId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same form-field layout as getTopicDetail, sent to the notify path instead.
        Object localVarPostBody = null;
        // HttpParams
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        // HeaderParams
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        // FormParams
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Null arguments are left out of the form rather than sent as empty values.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (topicId != null)
            localVarFormParams.put("topicId", topicId);


        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);

        // Form encoding matches the form map filled above.
        String localVarContentType = apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"});
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Response progress is reported only when a download listener was supplied.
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
        // POST to /topic/sendTopicNotify carrying only form fields.
        return apiClient.buildCall("/topic/sendTopicNotify", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }


    /**
     * Throws before any Call exists, so a missing uid leaves the HTTP client untouched and no
     * interceptor is added.
     */
    private Call prepareGetTopicSystemIconsCall(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // verify the required parameter 'myUid' is set
        if (myUid == null) {
            throw new ApiException("Missing the required parameter 'myUid' when calling topicGetTopicSystemIconsPost(Async)");
        }


        // Listeners are passed through unchanged. The build method decides whether to add the
        // response interceptor.
        Call call = buildGetTopicSystemIconsRequest(myUid, progressListener, progressRequestListener);
        return call;
    }

    /**
     * Checks run in argument order, so when several are null the exception names myUid first, then
     * topicId, then activities.
     */
    private Call prepareAddTopicActivitiesCall(String myUid, String topicId, List<TopicActivityBaseRes> activities, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // verify the required parameter 'myUid' is set
        if (myUid == null) {
            throw new ApiException("Missing the required parameter 'myUid' when calling topicAddTopicActivitiesPost(Async)");
        }

        // verify the required parameter 'topicId' is set
        if (topicId == null) {
            throw new ApiException("Missing the required parameter 'topicId' when calling topicAddTopicActivitiesPost(Async)");
        }

        // verify the required parameter 'activities' is set
        if (activities == null) {
            throw new ApiException("Missing the required parameter 'activities' when calling topicAddTopicActivitiesPost(Async)");
        }


        // Reached only when all three arguments are non-null; an empty activity list still passes.
        Call call = buildAddTopicActivitiesRequest(myUid, topicId, activities, progressListener, progressRequestListener);
        return call;
    }

    /**
     * Both the uid and the topic model are required. Null for either throws ApiException from the
     * public createTopic before any request is built.
     */
    private Call prepareCreateTopicCall(String myUid, TopicDetail topic, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // verify the required parameter 'myUid' is set
        if (myUid == null) {
            throw new ApiException("Missing the required parameter 'myUid' when calling topicCreateTopicPost(Async)");
        }

        // verify the required parameter 'topic' is set
        if (topic == null) {
            throw new ApiException("Missing the required parameter 'topic' when calling topicCreateTopicPost(Async)");
        }


        // Reached only when both arguments are non-null.
        Call call = buildCreateTopicRequest(myUid, topic, progressListener, progressRequestListener);
        return call;
    }

    /**
     * Same checks as prepareCreateTopicCall, with messages naming the modify operation.
     */
    private Call prepareModifyTopicCall(String myUid, TopicDetail topic, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // verify the required parameter 'myUid' is set
        if (myUid == null) {
            throw new ApiException("Missing the required parameter 'myUid' when calling topicModifyTopicPost(Async)");
        }

        // verify the required parameter 'topic' is set
        if (topic == null) {
            throw new ApiException("Missing the required parameter 'topic' when calling topicModifyTopicPost(Async)");
        }


        // Reached only when both arguments are non-null.
        Call call = buildModifyTopicRequest(myUid, topic, progressListener, progressRequestListener);
        return call;
    }

    /**
     * Performs no parameter checks. Null arguments reach the build method, which leaves them out
     * of the form.
     */
    private Call prepareGetCreateTopicActivityListCall(String clientCmdId, String myUid, String topicId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {


        Call call = buildGetCreateTopicActivityListRequest(clientCmdId, myUid, topicId, progressListener, progressRequestListener);
        return call;
    }

    /**
     * No checks; every argument may be null and is then left out of the form.
     */
    private Call prepareGetTopicDetailCall(String clientCmdId, String myUid, String topicId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {


        Call call = buildGetTopicDetailRequest(clientCmdId, myUid, topicId, progressListener, progressRequestListener);
        return call;
    }

    /**
     * No checks; every argument may be null and is then left out of the form.
     */
    private Call prepareSendTopicNotifyCall(String clientCmdId, String myUid, String topicId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {


        Call call = buildSendTopicNotifyRequest(clientCmdId, myUid, topicId, progressListener, progressRequestListener);
        return call;
    }


    /**
     * 异步调用 /topic/getTopicSystemIcons
     *
     *
     * @param myUid 用户id ()
     *
     * @throws ApiException If a required parameter is missing or the call cannot be built
     */
    public Call getTopicSystemIcons(String myUid, final ApiCallback<ResBodyIOSGetMapIcon1> callback) throws ApiException {

        // Both listeners stay null when no callback is given. The build method then adds no
        // interceptor, and buildCall receives a null upload listener.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;

        // Progress callbacks are forwarded only when a callback exists, which avoids calling
        // methods on a null callback.
        if (callback != null) {
            // Relays response-body progress (bytes read so far, total length, finished flag)
            // straight to the callback.
            progressResponseBody = new DownloadProgressListener() {

                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }

            };

            // Relays request-body progress to the callback. It fires only if buildCall wraps the
            // body, and this request has none.
            progressRequestBody = new UploadProgressListener() {

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }

            };
        }

        // A null myUid makes this throw ApiException synchronously, so the caller gets no Call and
        // executeAsync is never reached.
        Call call = prepareGetTopicSystemIconsCall(myUid, progressResponseBody, progressRequestBody);
        // The anonymous TypeToken subclass records the response type at runtime. executeAsync
        // receives it along with the callback.
        Type localVarReturnType = new TypeToken<ResBodyIOSGetMapIcon1>() {
        }.getType();
        // Queues the request without blocking. The result or failure reaches the callback later,
        // through executeAsync.
        apiClient.executeAsync(call, localVarReturnType, callback);
        // Returns the same Call that was queued, so the caller can cancel it through the OkHttp
        // Call API.
        return call;
    }

    /**
     * 异步调用 /topic/createTopic
     *
     *
     * @param myUid 用户id ()
     * @param topic  ()
     *
     * @throws ApiException If a required parameter is missing or the call cannot be built
     */
    public Call createTopic(String myUid, TopicDetail topic, final ApiCallback<ResBodyGetTopicDetail> callback) throws ApiException {

        // Listeners stay null when the callback is null, so no progress wrapping happens.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;

        // Progress is relayed only when a callback exists.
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

        // Validates the uid and topic first; a null for either throws here, before anything is
        // queued.
        Call call = prepareCreateTopicCall(myUid, topic, progressResponseBody, progressRequestBody);
        // The response is typed as ResBodyGetTopicDetail, the same type used by the modify,
        // detail, notify and content-update calls.
        Type localVarReturnType = new TypeToken<ResBodyGetTopicDetail>() {
        }.getType();
        // Runs asynchronously and reports to the callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * 异步调用 /topic/getCreateTopicActivityList
     *
     *
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     *
     * @throws ApiException If the call cannot be built
     */
    public Call getCreateTopicActivityList(String clientCmdId, String myUid, String topicId, final ApiCallback<ResBodyGetCreateOrgNoticeList> callback) throws ApiException {

        // Listeners stay null when the callback is null, so no progress wrapping happens.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;

        // Progress is relayed only when a callback exists.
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

        // The prepare step checks nothing, so this line throws only if building the Call fails.
        Call call = prepareGetCreateTopicActivityListCall(clientCmdId, myUid, topicId, progressResponseBody, progressRequestBody);
        // The response is typed as ResBodyGetCreateOrgNoticeList, not a topic-specific type.
        Type localVarReturnType = new TypeToken<ResBodyGetCreateOrgNoticeList>() {
        }.getType();
        // Runs asynchronously and reports to the callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * 异步调用 /topic/addTopicActivities
     *
     *
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     * @param activities  ()
     *
     * @throws ApiException If a required parameter is missing or the call cannot be built
     */
    public Call addTopicActivities(String myUid, String topicId, List<TopicActivityBaseRes> activities, final ApiCallback<ResBodyNoData> callback) throws ApiException {

        // Listeners stay null when the callback is null, so no progress wrapping happens.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;

        // Progress is relayed only when a callback exists.
        if (callback != null) {
            progressResponseBody = new DownloadProgressListener() {

                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }

            };

            // Unlike most requests here, this one has a JSON body, so upload progress can be
            // reported while the list is written.
            progressRequestBody = new UploadProgressListener() {

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }

            };
        }

        // Throws ApiException when the uid, topic id or list is null.
        Call call = prepareAddTopicActivitiesCall(myUid, topicId, activities, progressResponseBody, progressRequestBody);
        // ResBodyNoData is the response type, so the callback gets a body type with no payload of
        // its own.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Runs asynchronously and reports to the callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * 异步调用 /topic/modifyTopic
     *
     *
     * @param myUid 用户id ()
     * @param topic  ()
     *
     * @throws ApiException If a required parameter is missing or the call cannot be built
     */
    public Call modifyTopic(String myUid, TopicDetail topic, final ApiCallback<ResBodyGetTopicDetail> callback) throws ApiException {

        // Listeners stay null when the callback is null, so no progress wrapping happens.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;

        // Progress is relayed only when a callback exists.
        if (callback != null) {
            progressResponseBody = new DownloadProgressListener() {

                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }

            };

            // The TopicDetail body can produce upload progress while it is written.
            progressRequestBody = new UploadProgressListener() {

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }

            };
        }

        // Throws ApiException when the uid or topic is null.
        Call call = prepareModifyTopicCall(myUid, topic, progressResponseBody, progressRequestBody);
        // The response is typed as ResBodyGetTopicDetail.
        Type localVarReturnType = new TypeToken<ResBodyGetTopicDetail>() {
        }.getType();
        // Runs asynchronously and reports to the callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * 异步调用 /topic/getTopicDetail
     *
     *
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     *
     * @throws ApiException If the call cannot be built
     */
    public Call getTopicDetail(String clientCmdId, String myUid, String topicId, final ApiCallback<ResBodyGetTopicDetail> callback) throws ApiException {

        // Listeners stay null when the callback is null, so no progress wrapping happens.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;

        // Progress is relayed only when a callback exists.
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

        // The prepare step checks nothing, so any argument may be null and is simply left out of
        // the form.
        Call call = prepareGetTopicDetailCall(clientCmdId, myUid, topicId, progressResponseBody, progressRequestBody);
        // The response is typed as ResBodyGetTopicDetail.
        Type localVarReturnType = new TypeToken<ResBodyGetTopicDetail>() {
        }.getType();
        // Runs asynchronously and reports to the callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * 异步调用 /topic/sendTopicNotify
     *
     *
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     *
     * @throws ApiException If the call cannot be built
     */
    public Call sendTopicNotify(String clientCmdId, String myUid, String topicId, final ApiCallback<ResBodyGetTopicDetail> callback) throws ApiException {

        // Listeners stay null when the callback is null, so no progress wrapping happens.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;

        // Progress is relayed only when a callback exists.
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

        // The prepare step checks nothing, so any argument may be null and is simply left out of
        // the form.
        Call call = prepareSendTopicNotifyCall(clientCmdId, myUid, topicId, progressResponseBody, progressRequestBody);
        // Although this endpoint sends a notification, its response is read as the topic-detail
        // body type.
        Type localVarReturnType = new TypeToken<ResBodyGetTopicDetail>() {
        }.getType();
        // Runs asynchronously and reports to the callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for topicUpdateTopicContentPost
     * @param myUid 用户id ()
     * @param topicId topic ID ()
     * @param content  ()
     */
    public Call buildUpdateTopicContentRequest(String myUid, String topicId, String content, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Unlike the other content-bearing requests, this one sends the new content as a form
        // field, not a JSON body, so the body stays null.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each field is added only when non-null. For example, myUid "u1", topicId null and
        // content "hi" give the form map {my_uid=u1, content=hi}.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (topicId != null)
            localVarFormParams.put("topicId", topicId);
        if (content != null)
            localVarFormParams.put("content", content);

        // Offers only JSON as the accepted response type, and sets Accept only when the selection
        // is non-null.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // Form encoding matches the three optional form fields above.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Response progress is reported only when a download listener was supplied, as in the
        // other build methods.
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
        // POST to /topic/updateTopicContent with an empty query and only form data.
        return apiClient.buildCall("/topic/updateTopicContent", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /topic/updateTopicContent
     */
    public Call updateTopicContent(String myUid, String topicId, String content, final ApiCallback<ResBodyGetTopicDetail> callback) throws ApiException {
        // Listeners stay null when the callback is null, so no progress wrapping happens.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Progress is relayed only when a callback exists.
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

        // Calls the build method directly with no prepare step, so no argument is required; nulls
        // are left out of the form.
        Call call = buildUpdateTopicContentRequest(myUid, topicId, content, progressResponseBody, progressRequestBody);
        // The response is typed as ResBodyGetTopicDetail.
        Type localVarReturnType = new TypeToken<ResBodyGetTopicDetail>() {
        }.getType();
        // Runs asynchronously and reports to the callback; the queued Call is returned so the
        // caller can cancel it.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

}
