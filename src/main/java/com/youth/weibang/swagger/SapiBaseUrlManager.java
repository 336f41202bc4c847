/*
 * Keeps the generated API client pointed at a working service base URL. The constructor sets a
 * built-in default, loads the CA certificate, then switches to any URL saved in
 * SecurityPreferences. When a request fails, handleServerNotFound pings the current server. If
 * that ping fails, syncBaseUrl throttles and then starts a two-step lookup: fetchHttpConfig
 * downloads a JSON config whose first_sapi_base_url becomes the base path, and dispatchSapi then
 * asks that server which URL to use for this user and saves the answer. The fields syncInProgress,
 * lastSyncTime and syncRetryCount, which onLoginOrReconnect resets, limit how often and how many
 * times this runs.
 */
package com.youth.weibang.swagger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.api.SystemApi;
import com.example.weibang.swaggerclient.model.ResBodyDispatchSapi;
import com.example.weibang.swaggerclient.model.ResBodyIsServerAlive;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.youth.weibang.AppContext;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.pomelo.TlsSocketFactory;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

import com.youth.weibang.common.ServerSetting;

import timber.log.Timber;

public class SapiBaseUrlManager {
    private Context context = null;

    private SystemApi client = null;
    /**
     * Starts as the built-in default and is replaced by first_sapi_base_url after a config fetch.
     * It is the base path restored once the retry limit is reached.
     */
    private String sapiBaseUrl = "https://app.example/sapi/v1";

    /**
     * URL loaded from preferences or chosen by dispatch. It is sent to dispatchSapi as the current
     * URL and stays empty until one of those sets it.
     */
    private String currentSapiUrl = "";
    // 同步请求次数
    private int syncRetryCount = 0;
    // 上次同步时间
    private long lastSyncTime = 0;
    /**
     * True from the start of a sync until a fetch or dispatch callback clears it. While it is set,
     * syncBaseUrl starts nothing new.
     */
    private boolean syncInProgress = false;

    public SapiBaseUrlManager(Context context) {
        this.context = context;

        client = SystemApi.getInstance();
        // The default path is set first, so the client has a usable path even when no URL was
        // saved.
        client.getApiClient().setBasePath(sapiBaseUrl);

        // loadCertificate uses the client, so it must run after the client is obtained.
        loadCertificate();

        // This local variable shadows the field of the same name, so the field keeps the default.
        String sapiBaseUrl = SecurityPreferences.getSapiBaseUrl(this.context);
        Timber.i("SWGAuthClient new >>> sapi_base_url = %s", sapiBaseUrl);
        if (!TextUtils.isEmpty(sapiBaseUrl)) {
            client.getApiClient().setBasePath(sapiBaseUrl);
            currentSapiUrl = sapiBaseUrl;
        }
    }

    /**
     * Returns the instance held by AppContext rather than creating one.
     */
    public static SapiBaseUrlManager getInstance() {
        return AppContext.getInstance().getSapiBaseUrlManager();
    }

    /**
     * Configures the one-off client used for the config fetch. It follows redirects and, when a
     * certificate stream is available, uses it for TLS.
     */
    private void configureClient(AsyncHttpClient asyncHttpClient) {
        Timber.i("initAsyncHttpClientConfig >>> ");
        asyncHttpClient.setEnableRedirects(true);

        InputStream inputStream = LoginHelper.getCertInputStream(context);
        if (inputStream != null) {
            asyncHttpClient.setSSLSocketFactory(TlsSocketFactory.createTrustedFactory(inputStream));
        }
    }

    /**
     * formString names the caller. The value "login" resets the counters first, so a login always
     * gets a fresh set of attempts.
     */
    public void syncBaseUrl(String formString) {
        Timber.i("syncSapiBaseUrl >>> formString = %s", formString);

        if (TextUtils.equals(formString, "login")) {
            onLoginOrReconnect("login");
        }

        // The count rises each time a sync starts, so syncs start at counts 0 through 6. After the
        // seventh the count is 7, which passes > 6, so the default base path is restored until
        // onLoginOrReconnect resets the count.
        if (syncRetryCount > 6) {
            client.getApiClient().setBasePath(sapiBaseUrl);
            return;
        }

        long now = System.currentTimeMillis();
        long interval = now - lastSyncTime;
        // A new sync starts only when none is running and at least 10,000 ms have passed since the
        // last start. Example: a call 4,000 ms after the last start returns at once, while
        // lastSyncTime 0 after a reset lets the first call through.
        if (!syncInProgress) {
            if (interval < 10000) {
                return;
            }
            syncInProgress = true;
            lastSyncTime = System.currentTimeMillis();
            syncRetryCount++;

            // The fetch is posted to the main looper, so it starts on the main thread whichever
            // thread calls syncBaseUrl.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fetchHttpConfig();
                }
            });
        }
    }

    /**
     * Ignored when the client is missing or when key or value is empty.
     */
    public void addDefaultHeader(String key, String value) {
        Timber.i("addDefaultHeader >>> ");
        if (client != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Timber.i("addDefaultHeader >>> key = %s, value = %s", key, value);
            client.getApiClient().addDefaultHeader(key, value);
        }
    }

    /**
     * Replaces the client's CA certificate only when a certificate stream is available.
     */
    public void loadCertificate() {
        InputStream inputStream = LoginHelper.getCertInputStream(context);
        if (inputStream != null) {
            client.getApiClient().setSslCaCert(inputStream);
        }
    }

    /**
     * Clears the retry count, the throttle time and the in-progress flag; formString is only
     * logged.
     */
    public void onLoginOrReconnect(String formString) {
        Timber.i("onLoginOrReloginOrReconnect >>> formString = %s", formString);
        syncRetryCount = 0;
        lastSyncTime = 0;
        syncInProgress = false;
    }


    /**
     * First step of a sync. Every failure path clears syncInProgress so later syncs are not
     * blocked, and success continues to dispatchSapi, which clears it.
     */
    public void fetchHttpConfig() {
        Timber.i("httpConfig >>> ");;

        // Passing false keeps normal SSL certificate checks; 80 and 443 are the HTTP and HTTPS
        // ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        configureClient(client);
        String url = ServerSetting.url(context, "https", "get_bb_config.json", "https://app.example/get_bb_config.json");

        //com.loopj.android.http
        client.get(url, new JsonHttpResponseHandler() {

            // loopj calls this overload when the error body is not JSON and the next one when it
            // is. Both only log and clear the flag.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Timber.w("httpConfig onFailure1 string, statusCode = %d", statusCode);

                if (throwable != null) {
                    Timber.w("httpConfig onFailure1 string, throwable = %s", throwable.getMessage());
                }
                if (responseString != null) {
                    Timber.w("httpConfig onFailure1 string, responseString = %s", responseString);
                }
                syncInProgress = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Timber.w("httpConfig onFailure2 JSON, statusCode = %d", statusCode);
                if (throwable != null) {
                    Timber.w("httpConfig onFailure2 JSON, throwable = %s", throwable.getMessage());
                }
                if (errorResponse != null) {
                    Timber.w("httpConfig onFailure2 JSON, responseString = %s", errorResponse.toString());
                }
                syncInProgress = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                JSONObject dataObj = JsonUtil.getJsonObject(response, "data");
                JSONObject sysCfg = JsonUtil.getJsonObject(dataObj, "systemConfig");

                // Overwrites the fallback field, so the retry-limit fallback in syncBaseUrl also
                // uses this URL from now on.
                sapiBaseUrl = JsonUtil.getString(sysCfg, "first_sapi_base_url", "https://app.example/sapi/v1");

                Timber.i("httpConfig onSuccess, statusCode = %d, first_sapi_base_url = %s", statusCode, sapiBaseUrl);

                // The outer instance is named explicitly because, inside this handler, the bare
                // name client means the local AsyncHttpClient.
                SapiBaseUrlManager.this.client.getApiClient().setBasePath(sapiBaseUrl);

                // Dispatch runs against the config's URL, and its answer then replaces that URL.
                dispatchSapi();
            }
        });
    }

    /**
     * Second step of a sync. It sends the encoded user name and the current URL to the dispatch
     * endpoint. On success, the returned URL becomes the base path and is saved for the next
     * launch. Every outcome clears syncInProgress, ending the sync.
     */
    public void dispatchSapi() {
        String userName = SecurityPreferences.getUserName(context);
        String encodedName = EncodeUtils.encode(userName);
        Timber.i("dispatchSapi >>> loginName = %s", userName);

        try {
            client.dispatchSapi(encodedName, currentSapiUrl, new ApiCallback<ResBodyDispatchSapi>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("dispatchSapi onFailure statusCode = %s, e = %s", statusCode, e.getMessage());
                    syncInProgress = false;
                }

                @Override
                public void onSuccess(ResBodyDispatchSapi result, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("dispatchSapi onSuccess statusCode = %s, result = %s", statusCode, result.toString());
                    // If the response has no data, the sync ends with the config URL still in use.
                    if (result.getData() == null) {
                        syncInProgress = false;
                        return;
                    }
                    currentSapiUrl = result.getData().getSapiBaseUrl();
                    client.getApiClient().setBasePath(currentSapiUrl);
                    SecurityPreferences.setSapiBaseUrl(context, currentSapiUrl);
                    syncInProgress = false;
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

                }
            });
        } catch (ApiException e) {
            syncInProgress = false;
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Pings the current server. Only a failure leads to syncBaseUrl, which applies its own
     * throttle and retry limit; success only logs.
     */
    public void checkSapiBaseUrlAlive() {
        Timber.i("checkSapiBaseUrlAlive >>> ");
        try {
            client.isSapiServerAlive(new ApiCallback<ResBodyIsServerAlive>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("checkSapiBaseUrlAlive onFailure statusCode = %s", statusCode);
                    syncBaseUrl("checkSapiBaseUrlAlive");
                }

                @Override
                public void onSuccess(ResBodyIsServerAlive result, int statusCode, Map<String, List<String>> responseHeaders) {
                    Timber.i("checkSapiBaseUrlAlive onSuccess statusCode = %s, result = %s", statusCode, result.toString());
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

                }
            });
        } catch (ApiException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Called by SwaggerCallback for request failures not caused by a ConnectException.
     */
    public void handleServerNotFound() {
        Timber.i("handlerHttpServerNotFoundError >>> ");
        checkSapiBaseUrlAlive();
    }

}
