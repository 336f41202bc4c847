/*
 * Wraps each /marriage/... endpoint in a pair of methods. The build method fills form, query and
 * header collections and asks ApiClient.buildCall for an okhttp Call. The public method adapts the
 * caller's ApiCallback into progress listeners, builds that Call and passes it to
 * apiClient.executeAsync with the reply type. Every request is a POST. All but
 * updateMyMarriageUserInfo send url-encoded form fields; that one sends a JSON body with my_uid in
 * the query string. The pairs do not call one another, and the only shared state is the ApiClient,
 * whose http client gains an interceptor each time a build method gets a download listener.
 */
package com.example.weibang.swaggerclient.api;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiClient;
import com.example.weibang.swaggerclient.ApiClientProvider;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.Pair;
import com.example.weibang.swaggerclient.ProgressResponseBody;
import com.example.weibang.swaggerclient.ProgressResponseBody.DownloadProgressListener;
import com.example.weibang.swaggerclient.model.EditMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyGetEditMyMarriageConfig;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageActionList1;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageMatchListBasic;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageUserList;
import com.example.weibang.swaggerclient.model.ResBodyGetMyMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyGetSayHelloList;
import com.example.weibang.swaggerclient.model.ResBodyGetSuggestMarriageList;
import com.example.weibang.swaggerclient.model.ResBodyIsUsedMarriage;
import com.example.weibang.swaggerclient.model.ResBodyMarriageLike;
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
 * Client for the "/marriage/..." endpoints, in the layers of TopicApi: the build method assembles the
 * okhttp Call, the public method wires progress to the callback and runs the call asynchronously.
 */
public class MarriageApi {
    /**
     * All Calls are built and executed through this client; the build methods also add
     * interceptors to its http client, so it is state shared by every endpoint here.
     */
    private ApiClient apiClient;
    /**
     * Filled on the first getInstance call with an instance made from the provider's client;
     * objects created with the public constructors never land here.
     */
    static MarriageApi instance = null;

    /**
     * Uses the ApiClient from ApiClientProvider, so this instance talks to the server through the
     * same client as other users of the provider.
     */
    public MarriageApi() {
        this(ApiClientProvider.getInstance());
    }

    /**
     * Lets a caller supply its own ApiClient, for example one with a different base path or http
     * client; getInstance never uses this constructor.
     */
    public MarriageApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Lazy creation: the first call builds the instance and every later call returns that same
     * object.
     */
    public static MarriageApi getInstance() {
        if (instance == null) {
            instance = new MarriageApi();
        }
        return instance;
    }

    /**
     * Build call for marriageActionSearch
     * @param myUid 用户id ()
     * @param actionIds  ()
     */
    public Call buildMarriageActionSearchRequest(String myUid, String actionIds, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // For this endpoint only the form map gets entries. The post body stays null and both
        // query lists stay empty, so my_uid and actionIds reach the server as url-encoded form
        // fields.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Wire key is my_uid while the Java name is myUid; renaming the parameter changes nothing
        // on the wire, but editing the key string does.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // actionIds is a single String here, sent exactly as passed, whereas
        // buildMarriageActionAddManyRequest takes a List under the same key. A null value drops
        // the key.
        if (actionIds != null)
            localVarFormParams.put("actionIds", actionIds);

        // The accepted media type is offered as a one-element array, and the result is kept only
        // when it is non-null.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // Content-Type is put unconditionally and must match the form map;
        // updateMyMarriageUserInfo is the one endpoint here that asks for JSON instead.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The download interceptor is registered only for a non-null listener, which happens only
        // when marriageActionSearch was given a callback.
        if (progressListener != null) {
            // Registered on the client's network interceptors rather than on this Call, because
            // the Call does not exist yet; buildCall runs after this block.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The request passes through unchanged; only the response is rebuilt.
                    Response originalResponse = chain.proceed(chain.request());
                    // A new response is built with a ProgressResponseBody around the original
                    // body, so progressListener is told bytes read against content length while
                    // the reply is consumed.
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                            .build();
                }
            });
        }

        // An empty array names no authentication scheme for this path.
        String[] localVarAuthNames = new String[]{};
        // Path and method are fixed literals. progressRequestListener goes to buildCall itself,
        // unlike the download listener, which went into the interceptor above.
        return apiClient.buildCall("/marriage/marriageActionSearch", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/marriageActionSearch
     */
    public Call marriageActionSearch(String myUid, String actionIds, final ApiCallback<ResBodyGetMarriageActionList1> callback) throws ApiException {
        // Both listeners start null and are replaced only when a callback exists, since all they
        // do is forward to it.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // A null callback skips listener creation entirely; the request is still built and handed
        // to executeAsync with that null callback.
        if (callback != null) {
            // Forwards each download tick unchanged; for example, bytesRead 512 of contentLength
            // 2048 with done false reaches callback.onDownloadProgress as exactly those three
            // values.
            progressResponseBody = new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };
            // Upload ticks go to callback.onUploadProgress; the build method passes this listener
            // to buildCall rather than to an interceptor.
            progressRequestBody = new UploadProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // Building comes first; if it throws ApiException, the exception propagates and
        // executeAsync is never reached.
        Call call = buildMarriageActionSearchRequest(myUid, actionIds, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyGetMarriageActionList1, a different model from the
        // ResBodyGetMarriageActionList used by getMobileClientMarriageActionList.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageActionList1>() {
        }.getType();
        // executeAsync gets the same callback that the listeners forward to, so progress and the
        // final result both reach one object.
        apiClient.executeAsync(call, localVarReturnType, callback);
        // The returned Call is the one already handed to executeAsync; the caller should not
        // execute it again.
        return call;
    }

    /**
     * Build call for getEditMyMarriageConfig
     * @param myUid 用户id ()
     */
    public Call buildGetEditMyMarriageConfigRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // A single form field is sent. With a null myUid the form is empty, and the POST still
        // goes out with only the two headers.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Same my_uid key as every other endpoint in this class, so a server-side rename would
        // touch each build method separately.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        // Only the JSON media type is offered for the reply, matching the TypeToken that
        // getEditMyMarriageConfig decodes with.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // The form Content-Type is set even when the form map is empty.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Skipped when progressListener is null, which is always the case when
        // getEditMyMarriageConfig was given a null callback.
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

        // No auth names, so whatever identifies the caller to the server is carried by my_uid or
        // by settings already on apiClient.
        String[] localVarAuthNames = new String[]{};
        // Path /marriage/getEditMyMarriageConfig pairs with the ResBodyGetEditMyMarriageConfig
        // reply type chosen in getEditMyMarriageConfig.
        return apiClient.buildCall("/marriage/getEditMyMarriageConfig", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getEditMyMarriageConfig
     */
    public Call getEditMyMarriageConfig(String myUid, final ApiCallback<ResBodyGetEditMyMarriageConfig> callback) throws ApiException {
        // The listener adapters mirror those in marriageActionSearch and exist only to route
        // progress into the callback.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // With a non-null callback, both adapters are created even though this request has no
        // upload payload beyond the form.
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

        // Request building happens before the reply type is made, so a failure surfaces as
        // ApiException from this call rather than through the callback.
        Call call = buildGetEditMyMarriageConfigRequest(myUid, progressResponseBody, progressRequestBody);
        // The TypeToken is what lets the reply be read as ResBodyGetEditMyMarriageConfig instead
        // of a generic map.
        Type localVarReturnType = new TypeToken<ResBodyGetEditMyMarriageConfig>() {
        }.getType();
        // Execution is asynchronous; this method returns before any reply arrives.
        apiClient.executeAsync(call, localVarReturnType, callback);
        // The returned Call is the caller's only handle on the running request.
        return call;
    }

    /**
     * Build call for getMobileClientMarriageActionList
     * @param myUid 用户id ()
     * @param whenFlag  ()
     * @param syncTag  ()
     */
    public Call buildGetMobileClientMarriageActionListRequest(String myUid, String whenFlag, String syncTag, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Sends three form fields: my_uid, whenFlag and sync_tag. Two of the wire keys differ in
        // spelling from the Java names, so keep the strings as they are when editing.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Each field is checked on its own; any subset may be sent.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // For example, myUid "7" with whenFlag null and syncTag "abc" sends only my_uid=7 and
        // sync_tag=abc; whenFlag is absent rather than empty.
        if (whenFlag != null)
            localVarFormParams.put("whenFlag", whenFlag);
        // syncTag is stored under sync_tag, the same key used by getMarriageMatchListBasic and
        // getSuggestMarriageList.
        if (syncTag != null)
            localVarFormParams.put("sync_tag", syncTag);

        // Accept selection repeats the pattern of every endpoint here; a null result simply leaves
        // the header out.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The interceptor is added only when getMobileClientMarriageActionList had a callback to
        // forward to.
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

        // No auth names are sent for this path.
        String[] localVarAuthNames = new String[]{};
        // Path /marriage/getMobileClientMarriageActionList; the reply is decoded as
        // ResBodyGetMarriageActionList by the caller below.
        return apiClient.buildCall("/marriage/getMobileClientMarriageActionList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getMobileClientMarriageActionList
     */
    public Call getMobileClientMarriageActionList(String myUid, String whenFlag, String syncTag, final ApiCallback<ResBodyGetMarriageActionList> callback) throws ApiException {
        // Listener locals stay null without a callback, which also means no interceptor is
        // registered for this request.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Adapters are created only for a non-null callback because each one dereferences it on
        // every tick.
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

        // All three values are passed through as given; nulls are filtered in the build method,
        // not here.
        Call call = buildGetMobileClientMarriageActionListRequest(myUid, whenFlag, syncTag, progressResponseBody, progressRequestBody);
        // Reply type ResBodyGetMarriageActionList differs from the ResBodyGetMarriageActionList1
        // used by marriageActionSearch.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageActionList>() {
        }.getType();
        // The callback receives progress through the adapters and the decoded reply through
        // executeAsync.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getMarriageMatchListBasic
     * @param myUid 用户id ()
     * @param whenFlag  ()
     * @param syncTag  ()
     */
    public Call buildGetMarriageMatchListBasicRequest(String myUid, String whenFlag, String syncTag, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Uses the same three form keys as buildGetMobileClientMarriageActionListRequest; only the
        // path and the reply type in getMarriageMatchListBasic differ.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is omitted when myUid is null; the other two fields are still sent if present.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // whenFlag keeps its camel-case key on the wire, unlike my_uid and sync_tag.
        if (whenFlag != null)
            localVarFormParams.put("whenFlag", whenFlag);
        // A non-null syncTag is sent even if it is an empty string; only null omits it.
        if (syncTag != null)
            localVarFormParams.put("sync_tag", syncTag);

        // Reply media type is JSON, which the TypeToken-based decoding in
        // getMarriageMatchListBasic relies on.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Wraps the response body for progress only when a listener exists; the body contents pass
        // through unchanged.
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

        // Empty auth name array: no auth scheme is named for this call.
        String[] localVarAuthNames = new String[]{};
        // Path /marriage/getMarriageMatchListBasic; the Call is returned unexecuted.
        return apiClient.buildCall("/marriage/getMarriageMatchListBasic", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getMarriageMatchListBasic
     */
    public Call getMarriageMatchListBasic(String myUid, String whenFlag, String syncTag, final ApiCallback<ResBodyGetMarriageMatchListBasic> callback) throws ApiException {
        // Same callback-to-listener adaptation as the other public methods; the listeners hold no
        // state of their own.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Without a callback, progress events have nowhere to go, so neither adapter is made.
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

        // Builds the Call; a thrown ApiException stops the method before execution.
        Call call = buildGetMarriageMatchListBasicRequest(myUid, whenFlag, syncTag, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyGetMarriageMatchListBasic.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageMatchListBasic>() {
        }.getType();
        // Runs asynchronously; the result arrives later through callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getMatchMarriageUserList
     * @param myUid 用户id ()
     */
    public Call buildGetMatchMarriageUserListRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // A single form field; a null myUid yields an empty form.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is the only value sent, so the server learns whose match list is wanted only from
        // it.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        // Accept is added only when the selection is non-null.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // No interceptor unless getMatchMarriageUserList supplied a callback.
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
        // Path /marriage/getMatchMarriageUserList; the request shape is identical to the pass,
        // like, wait and like-me lists except for this path.
        return apiClient.buildCall("/marriage/getMatchMarriageUserList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getMatchMarriageUserList
     */
    public Call getMatchMarriageUserList(String myUid, final ApiCallback<ResBodyGetMarriageUserList> callback) throws ApiException {
        // Listeners remain null for a null callback and are then passed to the build method as
        // null.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Both adapters capture callback, so they can only exist when it is non-null.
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

        // Builds the Call from myUid and the adapters; nothing else varies.
        Call call = buildGetMatchMarriageUserListRequest(myUid, progressResponseBody, progressRequestBody);
        // Five list endpoints here (match, pass, like, wait, like-me) share
        // ResBodyGetMarriageUserList, so a change to that model affects every one of them.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageUserList>() {
        }.getType();
        // The same callback carries progress and the final decoded list.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getPassMarriageUserList
     * @param myUid 用户id ()
     */
    public Call buildGetPassMarriageUserListRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Identical in shape to buildGetMatchMarriageUserListRequest; only the path string
        // differs.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null myUid omits my_uid; the POST is still sent with an empty form.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        // Reply negotiation asks for JSON only.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapping happens only with a non-null listener.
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
        // Path /marriage/getPassMarriageUserList.
        return apiClient.buildCall("/marriage/getPassMarriageUserList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getPassMarriageUserList
     */
    public Call getPassMarriageUserList(String myUid, final ApiCallback<ResBodyGetMarriageUserList> callback) throws ApiException {
        // Listener locals are null until a callback is known to exist.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // The null check guards both adapters, because each calls through to callback.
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

        // Building may throw ApiException, which propagates before any request is queued.
        Call call = buildGetPassMarriageUserListRequest(myUid, progressResponseBody, progressRequestBody);
        // Shares ResBodyGetMarriageUserList with the other user-list endpoints.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageUserList>() {
        }.getType();
        // Runs asynchronously and reports through callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getLikeMarriageUserList
     * @param myUid 用户id ()
     */
    public Call buildGetLikeMarriageUserListRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Sends only my_uid, as a url-encoded form field.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Omitted entirely when myUid is null.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Registers the download-progress wrapper only when getLikeMarriageUserList passed a
        // listener down.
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
        // Path /marriage/getLikeMarriageUserList with no auth names.
        return apiClient.buildCall("/marriage/getLikeMarriageUserList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getLikeMarriageUserList
     */
    public Call getLikeMarriageUserList(String myUid, final ApiCallback<ResBodyGetMarriageUserList> callback) throws ApiException {
        // Null listeners here mean no progress reporting and no interceptor for this request.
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

        // Passes myUid and both adapters through to the build method unchanged.
        Call call = buildGetLikeMarriageUserListRequest(myUid, progressResponseBody, progressRequestBody);
        // Reply read as ResBodyGetMarriageUserList, like the match and pass lists.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageUserList>() {
        }.getType();
        // executeAsync is given the Call built just above, not a new one.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getWaitMarriageUserList
     * @param myUid 用户id ()
     */
    public Call buildGetWaitMarriageUserListRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // One form field; a null myUid gives an empty form.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is the only key; this build method takes no other data.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The interceptor wraps the reply body only when a listener exists.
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
        // Path /marriage/getWaitMarriageUserList.
        return apiClient.buildCall("/marriage/getWaitMarriageUserList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getWaitMarriageUserList
     */
    public Call getWaitMarriageUserList(String myUid, final ApiCallback<ResBodyGetMarriageUserList> callback) throws ApiException {
        // Listeners start null and are filled only for a real callback.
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

        // Any ApiException from building reaches the caller synchronously.
        Call call = buildGetWaitMarriageUserListRequest(myUid, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyGetMarriageUserList.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageUserList>() {
        }.getType();
        // The result is delivered to callback asynchronously.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getLikeMeMarriageUserList
     * @param myUid 用户id ()
     */
    public Call buildGetLikeMeMarriageUserListRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same single-field form as the other user-list builders.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is sent only for a non-null myUid.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Download progress is observed only when a listener was passed in.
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
        // Path /marriage/getLikeMeMarriageUserList.
        return apiClient.buildCall("/marriage/getLikeMeMarriageUserList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getLikeMeMarriageUserList
     */
    public Call getLikeMeMarriageUserList(String myUid, final ApiCallback<ResBodyGetMarriageUserList> callback) throws ApiException {
        // Without a callback, no listeners and therefore no interceptor.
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

        // The build call receives myUid and the two adapters.
        Call call = buildGetLikeMeMarriageUserListRequest(myUid, progressResponseBody, progressRequestBody);
        // Reply type matches the other four user-list endpoints.
        Type localVarReturnType = new TypeToken<ResBodyGetMarriageUserList>() {
        }.getType();
        // Progress and completion both go to the one callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getMyMarriageUserInfo
     * @param myUid 用户id ()
     */
    public Call buildGetMyMarriageUserInfoRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Only my_uid is sent; compare buildGetMarriageUserInfoRequest, which adds optUid under
        // the same reply type.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // A null myUid sends an empty form.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The response wrapper is added only for a non-null listener.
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
        // Path /marriage/getMyMarriageUserInfo.
        return apiClient.buildCall("/marriage/getMyMarriageUserInfo", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getMyMarriageUserInfo
     */
    public Call getMyMarriageUserInfo(String myUid, final ApiCallback<ResBodyGetMyMarriageUserInfo> callback) throws ApiException {
        // Adapters are created only when there is a callback to forward to.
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

        // Builds the Call; a thrown ApiException skips execution.
        Call call = buildGetMyMarriageUserInfoRequest(myUid, progressResponseBody, progressRequestBody);
        // ResBodyGetMyMarriageUserInfo is also the reply type of getMarriageUserInfo, so both
        // endpoints decode into one model.
        Type localVarReturnType = new TypeToken<ResBodyGetMyMarriageUserInfo>() {
        }.getType();
        // Asynchronous run; the reply reaches callback later.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getMarriageUserInfo
     * @param myUid 用户id ()
     * @param optUid  ()
     */
    public Call buildGetMarriageUserInfoRequest(String myUid, String optUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Two form fields: my_uid and optUid. Either may be left out by passing null.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid goes first, but the form is a HashMap, so the order of fields in the encoded form
        // is not fixed by this code.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // optUid keeps its camel-case key. With optUid null the form holds only my_uid, the same
        // content buildGetMyMarriageUserInfoRequest would send to a different path.
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapping only with a listener.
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
        // Path /marriage/getMarriageUserInfo.
        return apiClient.buildCall("/marriage/getMarriageUserInfo", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getMarriageUserInfo
     */
    public Call getMarriageUserInfo(String myUid, String optUid, final ApiCallback<ResBodyGetMyMarriageUserInfo> callback) throws ApiException {
        // Listener locals stay null for a null callback.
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

        // Both ids are forwarded as given; null filtering happens in the build method.
        Call call = buildGetMarriageUserInfoRequest(myUid, optUid, progressResponseBody, progressRequestBody);
        // Decoded with the same model as getMyMarriageUserInfo: ResBodyGetMyMarriageUserInfo.
        Type localVarReturnType = new TypeToken<ResBodyGetMyMarriageUserInfo>() {
        }.getType();
        // Runs asynchronously; callback receives the decoded reply.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getSayHelloList
     * @param myUid 用户id ()
     * @param optUid  ()
     */
    public Call buildGetSayHelloListRequest(String myUid, String optUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same two form keys as buildGetMarriageUserInfoRequest, my_uid and optUid.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is added only when myUid is non-null.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // optUid is added only when non-null; with both null the form is empty.
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Download progress wrapper registered only for a non-null listener.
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
        // Path /marriage/getSayHelloList.
        return apiClient.buildCall("/marriage/getSayHelloList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getSayHelloList
     */
    public Call getSayHelloList(String myUid, String optUid, final ApiCallback<ResBodyGetSayHelloList> callback) throws ApiException {
        // Listeners exist only when the caller gave a callback.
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

        // Passes both ids and the adapters to the build method.
        Call call = buildGetSayHelloListRequest(myUid, optUid, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyGetSayHelloList.
        Type localVarReturnType = new TypeToken<ResBodyGetSayHelloList>() {
        }.getType();
        // The Call runs asynchronously, and its outcome goes to callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for getSuggestMarriageList
     * @param myUid 用户id ()
     * @param syncTag  ()
     */
    public Call buildGetSuggestMarriageListRequest(String myUid, String syncTag, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Two form fields, my_uid and sync_tag; there is no whenFlag here, unlike the two list
        // builders that also send sync_tag.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is omitted for a null myUid.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // syncTag goes out under the key sync_tag; a null value drops it.
        if (syncTag != null)
            localVarFormParams.put("sync_tag", syncTag);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // The response body is wrapped only when a listener exists.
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
        // Path /marriage/getSuggestMarriageList.
        return apiClient.buildCall("/marriage/getSuggestMarriageList", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/getSuggestMarriageList
     */
    public Call getSuggestMarriageList(String myUid, String syncTag, final ApiCallback<ResBodyGetSuggestMarriageList> callback) throws ApiException {
        // Null callback means null listeners and no interceptor.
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

        // Forwards myUid and syncTag to the build method.
        Call call = buildGetSuggestMarriageListRequest(myUid, syncTag, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyGetSuggestMarriageList.
        Type localVarReturnType = new TypeToken<ResBodyGetSuggestMarriageList>() {
        }.getType();
        // Asynchronous execution; the result goes to callback.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for isUsedMarriage
     * @param myUid 用户id ()
     */
    public Call buildIsUsedMarriageRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Single-field form with my_uid only.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // Absent from the form when myUid is null.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress interceptor only for a non-null listener.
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
        // Path /marriage/isUsedMarriage.
        return apiClient.buildCall("/marriage/isUsedMarriage", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/isUsedMarriage
     */
    public Call isUsedMarriage(String myUid, final ApiCallback<ResBodyIsUsedMarriage> callback) throws ApiException {
        // Listener locals default to null.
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

        // Builds the Call; ApiException from building propagates directly.
        Call call = buildIsUsedMarriageRequest(myUid, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyIsUsedMarriage.
        Type localVarReturnType = new TypeToken<ResBodyIsUsedMarriage>() {
        }.getType();
        // Runs asynchronously through apiClient.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for marriageLike
     * @param myUid 用户id ()
     * @param optUid  ()
     * @param hasCompanyInfo  ()
     * @param matchType  ()
     */
    public Call buildMarriageLikeRequest(String myUid, String optUid, Integer hasCompanyInfo, Integer matchType, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Four form fields, two String ids and two Integers. The same keys and the same null
        // handling appear in the pass and wait builders.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is sent only when myUid is non-null.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // optUid is sent only when non-null.
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);
        // Integer values go into the Object-valued form map as Integer objects; any conversion to
        // text is left to buildCall. A value of 0 is non-null and is sent; only null omits the
        // key.
        if (hasCompanyInfo != null)
            localVarFormParams.put("hasCompanyInfo", hasCompanyInfo);
        // matchType follows the same rule: for example, matchType 2 with hasCompanyInfo null sends
        // matchType but no hasCompanyInfo key.
        if (matchType != null)
            localVarFormParams.put("matchType", matchType);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Download progress wrapper only when a listener exists.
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
        // Path /marriage/marriageLike.
        return apiClient.buildCall("/marriage/marriageLike", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/marriageLike
     */
    public Call marriageLike(String myUid, String optUid, Integer hasCompanyInfo, Integer matchType, final ApiCallback<ResBodyMarriageLike> callback) throws ApiException {
        // Listener locals stay null for a null callback.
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

        // All four values are forwarded unchanged; the Integers may be null.
        Call call = buildMarriageLikeRequest(myUid, optUid, hasCompanyInfo, matchType, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyMarriageLike, whereas marriagePass and marriageWait decode
        // ResBodyNoData from the same form shape.
        Type localVarReturnType = new TypeToken<ResBodyMarriageLike>() {
        }.getType();
        // Runs asynchronously, with callback receiving progress and result.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for marriagePass
     * @param myUid 用户id ()
     * @param optUid  ()
     * @param hasCompanyInfo  ()
     * @param matchType  ()
     */
    public Call buildMarriagePassRequest(String myUid, String optUid, Integer hasCompanyInfo, Integer matchType, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same four form keys and null rules as buildMarriageLikeRequest; only the path differs.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);
        // hasCompanyInfo is omitted only when null; 0 is sent.
        if (hasCompanyInfo != null)
            localVarFormParams.put("hasCompanyInfo", hasCompanyInfo);
        // matchType is omitted only when null.
        if (matchType != null)
            localVarFormParams.put("matchType", matchType);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/marriagePass.
        return apiClient.buildCall("/marriage/marriagePass", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/marriagePass
     */
    public Call marriagePass(String myUid, String optUid, Integer hasCompanyInfo, Integer matchType, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listeners are created only for a non-null callback.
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

        // Forwards all four values to the build method.
        Call call = buildMarriagePassRequest(myUid, optUid, hasCompanyInfo, matchType, progressResponseBody, progressRequestBody);
        // The reply is read as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Asynchronous run through apiClient.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for marriageWait
     * @param myUid 用户id ()
     * @param optUid  ()
     * @param hasCompanyInfo  ()
     * @param matchType  ()
     */
    public Call buildMarriageWaitRequest(String myUid, String optUid, Integer hasCompanyInfo, Integer matchType, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same four-field form as the like and pass builders, sent to /marriage/marriageWait.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);
        // The Integer goes into the map boxed; null leaves the key out.
        if (hasCompanyInfo != null)
            localVarFormParams.put("hasCompanyInfo", hasCompanyInfo);
        // matchType is handled like hasCompanyInfo: sent for any non-null value, dropped for null.
        if (matchType != null)
            localVarFormParams.put("matchType", matchType);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Interceptor only for a non-null listener.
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
        // Path /marriage/marriageWait.
        return apiClient.buildCall("/marriage/marriageWait", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/marriageWait
     */
    public Call marriageWait(String myUid, String optUid, Integer hasCompanyInfo, Integer matchType, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listener locals default to null.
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

        // Passes both ids and both Integers through unchanged.
        Call call = buildMarriageWaitRequest(myUid, optUid, hasCompanyInfo, matchType, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // The callback receives the outcome asynchronously.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for marriageActionAddMany
     * @param myUid 用户id ()
     * @param actionIds  ()
     */
    public Call buildMarriageActionAddManyRequest(String myUid, List<String> actionIds, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Takes actionIds as a List, not the single String that buildMarriageActionSearchRequest
        // sends under the same key.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is omitted for a null myUid.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // The List object itself is stored as the form value; how its elements become form text is
        // up to buildCall. An empty list is non-null, so the key is still put.
        if (actionIds != null)
            localVarFormParams.put("actionIds", actionIds);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/marriageActionAddMany.
        return apiClient.buildCall("/marriage/marriageActionAddMany", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/marriageActionAddMany
     */
    public Call marriageActionAddMany(String myUid, List<String> actionIds, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listener locals start null.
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

        // The caller's list is passed through to the build method as is.
        Call call = buildMarriageActionAddManyRequest(myUid, actionIds, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Asynchronous execution through apiClient.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for marriageActionDelete
     * @param myUid 用户id ()
     * @param actionId  ()
     */
    public Call buildMarriageActionDeleteRequest(String myUid, String actionId, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Two form fields: my_uid and the singular actionId.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // The key is actionId, singular, unlike the actionIds key used by the search and add-many
        // builders; null omits it.
        if (actionId != null)
            localVarFormParams.put("actionId", actionId);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/marriageActionDelete.
        return apiClient.buildCall("/marriage/marriageActionDelete", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/marriageActionDelete
     */
    public Call marriageActionDelete(String myUid, String actionId, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listeners exist only for a non-null callback.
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

        // Forwards myUid and actionId unchanged.
        Call call = buildMarriageActionDeleteRequest(myUid, actionId, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Runs asynchronously.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for marriageDisbandMatch
     * @param myUid 用户id ()
     * @param optUid  ()
     */
    public Call buildMarriageDisbandMatchRequest(String myUid, String optUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Two form fields, my_uid and optUid, with the same null rules as the other two-id
        // builders.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // optUid is left out when null.
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/marriageDisbandMatch.
        return apiClient.buildCall("/marriage/marriageDisbandMatch", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/marriageDisbandMatch
     */
    public Call marriageDisbandMatch(String myUid, String optUid, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listener locals default to null.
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

        // Passes both ids to the build method.
        Call call = buildMarriageDisbandMatchRequest(myUid, optUid, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Asynchronous execution; callback gets the result.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for removeDisbandMatchRelation
     * @param myUid 用户id ()
     * @param optUid  ()
     */
    public Call buildRemoveDisbandMatchRelationRequest(String myUid, String optUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Same two-id form as buildMarriageDisbandMatchRequest, sent to a different path.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        // optUid is left out when null.
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/removeDisbandMatchRelation.
        return apiClient.buildCall("/marriage/removeDisbandMatchRelation", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/removeDisbandMatchRelation
     */
    public Call removeDisbandMatchRelation(String myUid, String optUid, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listeners start null.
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

        // Forwards both ids unchanged.
        Call call = buildRemoveDisbandMatchRelationRequest(myUid, optUid, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Runs asynchronously.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for sayHello
     * @param myUid 用户id ()
     * @param optUid  ()
     * @param text  ()
     */
    public Call buildSayHelloRequest(String myUid, String optUid, String text, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // Three form fields: my_uid, optUid and text.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);
        if (optUid != null)
            localVarFormParams.put("optUid", optUid);
        // text is url-encoded with the rest of the form; a null text omits the key, while an empty
        // string is still sent.
        if (text != null)
            localVarFormParams.put("text", text);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/sayHello.
        return apiClient.buildCall("/marriage/sayHello", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/sayHello
     */
    public Call sayHello(String myUid, String optUid, String text, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listener locals default to null.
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

        // Passes both ids and the text through unchanged.
        Call call = buildSayHelloRequest(myUid, optUid, text, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Asynchronous execution through apiClient.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for initUserInfo
     * @param myUid 用户id ()
     */
    public Call buildInitUserInfoRequest(String myUid, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // A single form field; a null myUid sends an empty form.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid is the only value this endpoint sends.
        if (myUid != null)
            localVarFormParams.put("my_uid", myUid);

        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/x-www-form-urlencoded"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/initUserInfo.
        return apiClient.buildCall("/marriage/initUserInfo", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/initUserInfo
     */
    public Call initUserInfo(String myUid, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listeners exist only for a non-null callback.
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

        // Builds the Call from myUid and the adapters.
        Call call = buildInitUserInfoRequest(myUid, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Runs asynchronously.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }

    /**
     * Build call for updateMyMarriageUserInfo
     * @param myUid 用户id ()
     * @param marriageUserInfo  ()
     */
    public Call buildUpdateMyMarriageUserInfoRequest(String myUid, EditMarriageUserInfo marriageUserInfo, final DownloadProgressListener progressListener, final UploadProgressListener progressRequestListener) throws ApiException {
        // The only builder here that sends a body instead of a form: the form map stays empty and
        // goes to buildCall that way.
        Object localVarPostBody = null;
        List<Pair> localVarQueryParams = new ArrayList<Pair>();
        ArrayList<Pair> localVarCollectionQueryParams = new ArrayList<Pair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();

        // my_uid travels in the query string here, as the pairs returned by parameterToPairs,
        // rather than in a form.
        if (myUid != null)
            localVarQueryParams.addAll(apiClient.parameterToPairs("my_uid", myUid));
        // The model object itself becomes the post body. The null check lives in
        // updateMyMarriageUserInfo, so a direct call to this builder with null passes a null body
        // to buildCall.
        localVarPostBody = marriageUserInfo;

        // The reply is still requested as JSON, as for every other endpoint.
        String localVarAccept = apiClient.selectHeaderAccept(new String[]{"application/json"});
        if (localVarAccept != null)
            localVarHeaderParams.put("Accept", localVarAccept);
        // The request Content-Type is JSON, to match the object body; a form type here would not
        // match localVarPostBody.
        localVarHeaderParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));

        // Progress wrapper only with a listener.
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
        // Path /marriage/updateMyMarriageUserInfo, with the query pairs and the body passed
        // together.
        return apiClient.buildCall("/marriage/updateMyMarriageUserInfo", "POST", localVarQueryParams, localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams, localVarAuthNames, progressRequestListener);
    }

    /**
     * 异步调用 /marriage/updateMyMarriageUserInfo
     */
    public Call updateMyMarriageUserInfo(String myUid, EditMarriageUserInfo marriageUserInfo, final ApiCallback<ResBodyNoData> callback) throws ApiException {
        // Listener locals default to null.
        DownloadProgressListener progressResponseBody = null;
        UploadProgressListener progressRequestBody = null;
        // Adapters are made before the required-argument check below, so a null marriageUserInfo
        // still throws even when a callback was given.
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

        // The required-argument check: a null marriageUserInfo throws ApiException before any Call
        // is built, so nothing is sent. myUid may still be null and then only drops the query
        // pair.
        if (marriageUserInfo == null) {
            throw new ApiException("Missing the required parameter 'marriageUserInfo' when calling updateMyMarriageUserInfo(Async)");
        }
        // Building happens only after the check has passed.
        Call call = buildUpdateMyMarriageUserInfoRequest(myUid, marriageUserInfo, progressResponseBody, progressRequestBody);
        // Decoded as ResBodyNoData.
        Type localVarReturnType = new TypeToken<ResBodyNoData>() {
        }.getType();
        // Asynchronous execution; the callback receives progress and the result.
        apiClient.executeAsync(call, localVarReturnType, callback);
        // The Call returned is the one now running under executeAsync.
        return call;
    }
}
