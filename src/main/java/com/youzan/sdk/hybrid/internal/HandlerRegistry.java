/*
 * Chooses a handler for a URL, opens its client and installs it on the host HybridView. Handlers
 * are checked in registration order and the first match wins; when none matches, a new
 * HybridRouteHandler is the fallback. This object is passed to each opened client as its
 * callbacks, so clients report errors and replace the delegate through it.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class HandlerRegistry implements DispatcherContract.ViewCallbacks {

    @NonNull
    private final HybridView host;
    private final ArrayList<UriHandler> handlers = new ArrayList<>(4);

    HandlerRegistry(@NonNull HybridView host) {
        this.host = host;
    }

    @NonNull
    private UriHandler findHandler(@NonNull String url, boolean findOnly) {
        for (UriHandler handler : handlers) {
            if (handler.matches(url)) {
                return handler;
            }
        }
        // A new fallback instance per call, so callers recognise the fallback by its type, not by
        // identity.
        return new HybridRouteHandler();
    }

    @Override
    public void setDelegate(DelegateClient client) {
        host.setDelegate(client);
    }

    @Override
    public void attachView(View hybridView) {
        hybridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        host.showContent(hybridView);
    }

    public void registerHandler(@NonNull UriHandler handler) {
        handlers.add(handler);
    }

    @Override
    public boolean loadInto(@NonNull ViewGroup container, String url) {
        return loadInto(container, url, false);
    }

    @Override
    public boolean loadInto(ViewGroup container, String url, boolean findOnly) {
        UriHandler handler;
        // An empty URL or findOnly skips matching and goes straight to the fallback handler.
        if (findOnly || TextUtils.isEmpty(url)) {
            handler = new HybridRouteHandler();
        } else {
            handler = findHandler(url, findOnly);
        }
        DelegateClient client = handler.open(this, host, url);
        setDelegate(client);
        // Only clients that are Views are attached; otherwise the host keeps its current children.
        if (client instanceof View) {
            attachView(((View) client));
        }
        // True when a registered handler, not the fallback, took the URL.
        return !(handler instanceof HybridRouteHandler);
    }

    @Override
    public void onError(Exception e) {
        host.showError(e);
    }

    @Override
    public boolean canHandle(String url) {
        return !(findHandler(url, false) instanceof HybridRouteHandler);
    }
}
