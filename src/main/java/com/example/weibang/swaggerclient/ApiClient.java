/*
 * Turns endpoint descriptions from the API classes into okhttp Calls, and turns the JSON replies
 * into typed models. All settings (base path, default headers, timeouts, trusted certificates)
 * live on one shared OkHttpClient, and should be in place before any request is built. buildCall
 * joins the base path, path and escaped query pairs into the URL, layers the headers and picks a
 * form or JSON body. executeAsync then queues the call and sends status, parse and transport
 * errors to the ApiCallback. API classes add a per-call network interceptor to the shared client
 * right before buildCall, which moves it into a clone.
 */
package com.example.weibang.swaggerclient;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.upload.UploadProgressListener;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import timber.log.Timber;

/**
 * Builds the okhttp calls of the API classes against one base path, and turns the JSON replies
 * into models.
 */
public class ApiClient {
    /**
     * Put in front of every path exactly as given; while it is empty the URL is just the relative
     * path, which the request builder rejects, so buildCall throws ApiException until setBasePath
     * has run.
     */
    private String basePath = "";
    /**
     * Sent with every request unless the call's own header params hold the same key; adding a key
     * again replaces its value.
     */
    private final Map<String, String> defaultHeaderMap = new HashMap<String, String>();
    /**
     * Shared by every API class; buildCall never runs it directly but takes a clone of it for each
     * call.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private final JSON json = new JSON();

    public ApiClient() {
        // Connect and read each wait at most 30 seconds; they are set here so every clone taken
        // later starts with them.
        httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        httpClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /**
     * Returns the live shared client, not a copy: an interceptor added through it reaches the next
     * buildCall, which clears the list.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public JSON getJson() {
        return json;
    }

    public ApiClient addDefaultHeader(String key, String value) {
        defaultHeaderMap.put(key, value);
        return this;
    }

    /**
     * Trusts the X.509 certificate(s) read from the stream for the https connections.
     */
    public ApiClient setSslCaCert(InputStream sslCaCert) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory store, so it ends up holding only the
            // certificates read from the stream.
            keyStore.load(null, null);
            int index = 0;
            for (Certificate certificate : certificateFactory.generateCertificates(sslCaCert)) {
                // Each certificate gets its own alias (ca0, ca1 and so on), so none overwrites
                // another.
                keyStore.setCertificateEntry("ca" + index++, certificate);
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            // Replaces the client's socket factory; clones taken later in buildCall use the new
            // one.
            httpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException | IOException e) {
            // A parse or key store failure is only logged; the method still returns this and the
            // earlier socket factory stays in place.
            Timber.e(e, "setSslCaCert >>> ");
        }
        return this;
    }

    /**
     * Renders a value as text for a form field or query pair: null becomes "", a collection
     * becomes its elements joined by commas (1, 2, 3 gives "1,2,3"; an empty one gives ""), and
     * anything else goes through String.valueOf, so Integer 20 gives "20".
     */
    private String parameterToString(Object param) {
        if (param == null) {
            return "";
        }
        if (param instanceof Collection) {
            StringBuilder b = new StringBuilder();
            for (Object o : (Collection<?>) param) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(o);
            }
            return b.toString();
        }
        return String.valueOf(param);
    }

    /**
     * Returns at most one pair; a null or empty name or a null value gives an empty list, so the
     * parameter is left out rather than sent empty.
     */
    public List<Pair> parameterToPairs(String name, Object value) {
        List<Pair> params = new ArrayList<Pair>();
        if (name != null && !name.isEmpty() && value != null) {
            params.add(new Pair(name, parameterToString(value)));
        }
        return params;
    }

    private boolean isJsonMime(String mime) {
        // Case-insensitive: "Application/JSON; charset=utf-8" and "application/vnd.api+json"
        // match, "text/json" does not.
        return mime != null && (mime.matches("(?i)application/json(;.*)?") || mime.matches("(?i)application/.*\\+json(;.*)?"));
    }

    /**
     * JSON when it is offered, else all the offered types; null when none is offered.
     */
    public String selectHeaderAccept(String[] accepts) {
        // An empty array gives null, which the API classes take to mean no Accept header.
        if (accepts.length == 0) {
            return null;
        }
        for (String accept : accepts) {
            if (isJsonMime(accept)) {
                return accept;
            }
        }
        // None is JSON, so all are sent: {"text/plain","image/png"} gives "text/plain,image/png".
        return TextUtils.join(",", accepts);
    }

    /**
     * JSON when it is offered or nothing is, else the first offered type.
     */
    public String selectHeaderContentType(String[] contentTypes) {
        if (contentTypes.length == 0) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJsonMime(contentType)) {
                return contentType;
            }
        }
        // For the API classes' single form type this returns application/x-www-form-urlencoded,
        // the value buildCall checks to choose form encoding.
        return contentTypes[0];
    }

    private String escape(String str) {
        try {
            // URLEncoder writes spaces as '+', and those become %20; a literal plus is already %2B
            // by then, so "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Only reached if UTF-8 is unavailable; the text then goes into the URL unencoded.
            return str;
        }
    }

    /**
     * Joins base path, path and query, then the default and given headers, and the body: form
     * fields for a form content type, else the JSON of body.
     */
    public Call buildCall(String path, String method, List<Pair> queryParams, List<Pair> collectionQueryParams, Object body, Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames, UploadProgressListener progressRequestListener) throws ApiException {
        StringBuilder url = new StringBuilder(basePath).append(path);
        // The copy leaves the caller's list unchanged; queryParams must not be null, but
        // collectionQueryParams may be.
        List<Pair> allQueryParams = new ArrayList<Pair>(queryParams);
        if (collectionQueryParams != null) {
            allQueryParams.addAll(collectionQueryParams);
        }
        // If the base path or path already has a query string, new pairs continue it: path
        // "/x?a=1" with pair (b, "2 3") gives "/x?a=1&b=2%203".
        String separator = url.indexOf("?") >= 0 ? "&" : "?";
        for (Pair param : allQueryParams) {
            // A pair with a null value is dropped and does not use up the ? separator.
            if (param.getValue() != null) {
                url.append(separator).append(escape(param.getName())).append("=").append(escape(param.getValue()));
                separator = "&";
            }
        }

        Request.Builder reqBuilder = new Request.Builder();
        try {
            reqBuilder.url(url.toString());
        } catch (IllegalArgumentException e) {
            // An unparsable URL, such as a bare relative path, is rethrown as the checked
            // ApiException the callers declare.
            throw new ApiException(e);
        }
        // Defaults go first and skip any key the call sets itself, so a per-call header always
        // wins over a default of the same name; headerParams must not be null.
        for (Map.Entry<String, String> header : defaultHeaderMap.entrySet()) {
            if (!headerParams.containsKey(header.getKey())) {
                reqBuilder.header(header.getKey(), header.getValue());
            }
        }
        for (Map.Entry<String, String> header : headerParams.entrySet()) {
            reqBuilder.header(header.getKey(), header.getValue());
        }

        // A call without a Content-Type header is treated as JSON, both for the body's form and
        // for its media type.
        String contentType = headerParams.get("Content-Type");
        if (contentType == null) {
            contentType = "application/json";
        }
        RequestBody reqBody = null;
        // Only POST, PUT and PATCH get a body; other methods go out with a null body, and
        // formParams and body are ignored.
        if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            if ("application/x-www-form-urlencoded".equals(contentType)) {
                FormEncodingBuilder formBuilder = new FormEncodingBuilder();
                for (Map.Entry<String, Object> param : formParams.entrySet()) {
                    formBuilder.add(param.getKey(), parameterToString(param.getValue()));
                }
                // An empty form map, for example when every optional field was null, gives an
                // empty body that still carries the form content type.
                reqBody = formParams.isEmpty() ? RequestBody.create(MediaType.parse(contentType), "") : formBuilder.build();
            } else {
                reqBody = RequestBody.create(MediaType.parse(contentType), body == null ? "" : json.serialize(body));
            }
        }
        // Upload progress is reported only when there is a body; the wrapper reports bytes as they
        // are written.
        if (reqBody != null && progressRequestListener != null) {
            reqBody = new ProgressRequestBody(reqBody, progressRequestListener);
        }
        Request request = reqBuilder.method(method, reqBody).build();
        Timber.i("buildCall >>> %s %s", method, request.urlString());
        // The API classes add their progress interceptor to the shared client just before this;
        // it goes with this call only, so the shared list does not grow with every request.
        synchronized (httpClient) {
            // The clone must be taken before the clear so it keeps this call's interceptor; the
            // lock stops another buildCall from running between the two steps.
            OkHttpClient callClient = httpClient.clone();
            httpClient.networkInterceptors().clear();
            return callClient.newCall(request);
        }
    }

    /**
     * Queues the call; a 2xx reply is parsed into returnType and handed to onSuccess, anything
     * else to onFailure.
     */
    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        // Returns at once; onFailure or onResponse runs later on an okhttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A transport failure such as a timeout reaches the callback with status 0 and no
                // headers.
                if (callback != null) {
                    callback.onFailure(new ApiException(e), 0, null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Map<String, List<String>> headers = response.headers().toMultimap();
                // The body is read before the null-callback check, so the response is consumed
                // either way; string() loads the whole body into memory.
                String body = response.body() != null ? response.body().string() : null;
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    // Outside 2xx, the message is code, reason and raw body (for example "404 Not
                    // Found: {...}"), and the real status and headers go along with it.
                    callback.onFailure(new ApiException(response.code() + " " + response.message() + ": " + body), response.code(), headers);
                    return;
                }
                T result;
                try {
                    // A null returnType or a missing or empty body gives onSuccess a null result
                    // without parsing anything.
                    result = (returnType == null || body == null || body.isEmpty()) ? null : json.<T>deserialize(body, returnType);
                } catch (RuntimeException e) {
                    callback.onFailure(new ApiException(e), response.code(), headers);
                    return;
                }
                callback.onSuccess(result, response.code(), headers);
            }
        });
    }
}
