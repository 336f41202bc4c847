/*
 * Base for handlers that claim a URL and open a client for it. A URL matches when its host passes
 * the host check in Utils and extractParams can pull a parameter from it with the subclass
 * patterns. open then creates the subclass client, hands it the callbacks and loads the URL.
 * getParams reads the Uri stored by setUri or setUrl.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.youzan.sdk.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用来根据url选择具体的处理器
 */
public abstract class UriHandler {

    private Uri uri;

    private boolean canHandleUri(Uri uri) {
        if (uri == null || !Utils.isYouzanHost(uri.getHost())) {
            return false;
        }
        try {
            // A match means extractParams did not throw; a failed pattern search, a pattern with
            // no capture group or an empty name array all count as no match.
            extractParams(uri);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public void setUri(Uri data) {
        uri = data;
    }

    @Nullable
    public DelegateClient open(DispatcherContract.ViewCallbacks handler, ViewGroup container, String url) {
        DelegateClient client = createClient(container.getContext());
        // createClient may return null; then no callbacks are set and null is returned.
        if (client != null) {
            client.setCallbacks(handler);
            client.loadUrl(url);
        }
        return client;
    }

    protected Bundle extractParams(@NonNull Uri uri) {
        String url = uri.toString();
        Bundle params = new Bundle();
        Pattern[] patterns = getPatterns();
        // With no patterns, every URL on an accepted host matches and yields an empty bundle.
        if (patterns == null) {
            return params;
        }
        // Patterns are tried in order and only the first one that finds counts, storing its group
        // 1 under the first parameter name; if only the second of two patterns matches, its group
        // 1 becomes the value.
        for (Pattern pattern : patterns) {
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                params.putString(getParamNames()[0], matcher.group(1));
                return params;
            }
        }
        throw new IllegalArgumentException();
    }

    @Nullable
    protected abstract Pattern[] getPatterns();

    protected abstract String[] getParamNames();

    protected abstract DelegateClient createClient(Context context);

    public boolean matches(String url) {
        return !TextUtils.isEmpty(url) && canHandleUri(Uri.parse(url));
    }

    public Bundle getParams() {
        try {
            // With no stored Uri, or no matching pattern, the exception is swallowed and an empty
            // bundle is returned.
            return extractParams(uri);
        } catch (Exception ignored) {
            return new Bundle();
        }
    }

    public void setUrl(String url) {
        // An empty URL leaves the previous Uri in place.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }
    }
}
