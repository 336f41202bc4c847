// Stand-in for the Youzan shop SDK: Http, a request to the shop's open API. The shop servers are not reachable from this machine, so every query answers onFailure on the main thread.
package com.youzan.sdk.loader.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.loader.http.interfaces.HttpCall;
import com.youzan.sdk.query.Query;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Http {
    private final Map<String, Object> params = new LinkedHashMap<>();

    private Http() {
    }

    public static Http attach(Context context) { return new Http(); }
    public static Http attach(Context context, boolean withToken) { return new Http(); }

    public Http put(String key, Object value) { return put(key, value, true); }

    public Http put(String key, Object value, boolean when) {
        if (when) params.put(key, value);
        return this;
    }

    /**
     * The stub never sends the params it collects, unlike the SDK, which sends them with the
     * request.
     */
    public HttpCall with(final Query query) {
        final boolean[] cancelled = {false};
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled[0]) query.fail(new IOException("shop service not reachable"));
            }
        });
        return new HttpCall() {
            @Override
            public void cancel() { cancelled[0] = true; }
        };
    }
}
