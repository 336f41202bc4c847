/*
 * Wraps two form-encoded POST endpoints under "/orgNotice/". One lists the notices for an
 * organization; the other posts a notice's title, content, level, audience, expiry and share-media
 * id. Each endpoint works in two steps. The public method turns the ApiCallback into download and
 * upload progress listeners and calls the matching build method, which turns the arguments into
 * form fields and headers and gets a Call from the shared ApiClient. The public method then gives
 * that Call, with the response type to parse, to the client to run asynchronously. Results and
 * errors arrive only through the callback, while the returned Call serves as a handle; getInstance
 * keeps one static instance bound to the provider's client.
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
import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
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
 * Client for the "/orgNotice/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class OrgNoticeApi {
    /**
     * Client shared by every method of this instance for header selection, Call building and
     * execution; only the constructors assign it.
     */
    private ApiClient apiClient;
    /**
     * Stays null until getInstance first runs; objects created directly through a constructor are
     * never stored here.
     */
    static OrgNoticeApi instance = null;

    /**
     * Uses the client from ApiClientProvider, the same kind of binding the static instance gets.
     */
    public OrgNoticeApi() {
        this(ApiClientProvider.getInstance());
    }

    public OrgNoticeApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The first call creates and stores the instance and every later call returns that same
     * object; a caller that needs a different ApiClient must use the one-argument constructor.
     */
    public static OrgNoticeApi getInstance() {
        if (instance == null) {
            instance = new OrgNoticeApi();
        }
        return instance;
    }

    /**
     * Build call for getCreateOrgNoticeList
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param orgId  ()
     */
    public Call buildGetCreateOrgNoticeListRequest(String clientCmdId, String myUid, String orgId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // The body stays null because all request data goes into the form map, which buildCall
        // receives alongside it.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Null arguments are skipped, so a missing orgId is omitted from the form rather than sent
        // empty; client_cmd_id and my_uid are the wire names for the first two parameters.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (orgId != null)
            localVarFormParams.put("orgId", orgId);

        // The Accept header is added only if the client picks a non-null value for the JSON
        // choice.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // Content-Type is always set, to whatever the client selects for the form-urlencoded
        // choice.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The response body is wrapped in a ProgressResponseBody by a network interceptor on the
        // client's HTTP client, so reading the reply reports bytes to the listener; with no
        // listener, no interceptor is added.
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
        // A POST with empty query lists and no auth names; the form map and the upload listener go
        // to buildCall.
        return apiClient.buildCall("/orgNotice/getCreateOrgNoticeList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /orgNotice/getCreateOrgNoticeList
     */
    public Call getCreateOrgNoticeList(String clientCmdId, String myUid, String orgId, final ApiCallback<ResBodyGetCreateOrgNoticeList> callback) throws ApiException {
        // A null callback leaves both listeners null, so the request still runs but reports no
        // progress.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        if (callback != null) {
            progressResponseBody = new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    // Progress is passed through untouched; for example, 300 of 1200 bytes read
                    // becomes onDownloadProgress(300, 1200, false).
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

        Call call = buildGetCreateOrgNoticeListRequest(clientCmdId, myUid, orgId, progressResponseBody, progressRequestBody);
        // The anonymous TypeToken subclass keeps the generic type at runtime so the JSON reply can
        // be parsed into ResBodyGetCreateOrgNoticeList.
        Type localVarReturnType = new TypeToken<ResBodyGetCreateOrgNoticeList>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        // The Call is returned after it is handed to executeAsync; the parsed result or the
        // failure comes only through the callback.
        return call;
    }

    /**
     * Build call for sendOrgShareMediaNotice
     * @param clientCmdId 命令识别ID ()
     * @param myUid 用户id ()
     * @param toAllUsers  ()
     * @param title  ()
     * @param noticeLevel  ()
     * @param overdueTime  ()
     * @param toOrgUserLevels  ()
     * @param orgId  ()
     * @param subOrgIds  ()
     * @param content  ()
     * @param shareMediaId  ()
     * @param orderId  ()
     * @param extendAttr  ()
     */
    public Call buildSendOrgShareMediaNoticeRequest(String clientCmdId, String myUid, Integer toAllUsers, String title, Integer noticeLevel, Long overdueTime, List<Integer> toOrgUserLevels, String orgId, String subOrgIds, String content, String shareMediaId, String orderId, String extendAttr, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // As with the list request, the data goes only through the form map, so the body stays
        // null.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Every field is optional and is added only when non-null; for example, with clientCmdId
        // "c1", myUid "u1", toAllUsers 1, title "A" and every other argument null, the map holds
        // exactly client_cmd_id, my_uid, toAllUsers and title.
        if (clientCmdId != null)
            localVarFormParams.put("client_cmd_id", clientCmdId);
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // Integer and Long values go into the map as boxed objects rather than strings, so
        // buildCall decides how they are written into the form.
        if (toAllUsers != null)
            localVarFormParams.put("toAllUsers", toAllUsers);
        if (title != null)
            localVarFormParams.put("title", title);
        if (noticeLevel != null)
            localVarFormParams.put("noticeLevel", noticeLevel);
        if (overdueTime != null)
            localVarFormParams.put("overdueTime", overdueTime);
        // The whole list is stored as one form value under a single key, so its encoding is left
        // to buildCall.
        if (toOrgUserLevels != null)
            localVarFormParams.put("toOrgUserLevels", toOrgUserLevels);
        if (orgId != null)
            localVarFormParams.put("orgId", orgId);
        if (subOrgIds != null)
            localVarFormParams.put("subOrgIds", subOrgIds);
        if (content != null)
            localVarFormParams.put("content", content);
        if (shareMediaId != null)
            localVarFormParams.put("shareMediaId", shareMediaId);
        if (orderId != null)
            localVarFormParams.put("orderId", orderId);
        if (extendAttr != null)
            localVarFormParams.put("extendAttr", extendAttr);

        // Accept is added only when the client returns a non-null value for the JSON choice.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // When a download listener is given, responses read through the client's HTTP client are
        // wrapped in a ProgressResponseBody that reports to it; a null listener adds nothing.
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
        // POST to the send endpoint with empty query lists and no auth names; the upload listener
        // is passed so that buildCall can report request-body progress.
        return apiClient.buildCall("/orgNotice/sendOrgShareMediaNotice", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /orgNotice/sendOrgShareMediaNotice
     */
    public Call sendOrgShareMediaNotice(String clientCmdId, String myUid, Integer toAllUsers, String title, Integer noticeLevel, Long overdueTime, List<Integer> toOrgUserLevels, String orgId, String subOrgIds, String content, String shareMediaId, String orderId, String extendAttr, final ApiCallback<ResBodySendOrgShareMediaNotice> callback) throws ApiException {
        // Both listeners stay null unless a callback is given, so a null callback still sends the
        // notice but reports no progress.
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
                    // Upload progress is forwarded as is; for example, 1024 of 4096 bytes written
                    // gives onUploadProgress(1024, 4096, false).
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // Arguments are passed by position; orgId, subOrgIds, content, shareMediaId, orderId and
        // extendAttr are all Strings, so reordering them here still compiles but sends values
        // under the wrong form names.
        Call call = buildSendOrgShareMediaNoticeRequest(clientCmdId, myUid, toAllUsers, title, noticeLevel, overdueTime, toOrgUserLevels, orgId, subOrgIds, content, shareMediaId, orderId, extendAttr, progressResponseBody, progressRequestBody);
        // The anonymous TypeToken subclass carries ResBodySendOrgShareMediaNotice as the runtime
        // type for parsing the JSON reply.
        Type localVarReturnType = new TypeToken<ResBodySendOrgShareMediaNotice>() {
        }.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        // The Call is returned once it has been given to executeAsync; the outcome arrives only
        // through the callback.
        return call;
    }
}
