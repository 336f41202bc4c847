/*
 * Stands in for the real page client inside HybridView, forwarding each call to the current
 * delegate and answering with defaults while none is set. loadUrl goes through the registry, which
 * picks a handler, opens a client and passes it back through the host to setDelegate. Event
 * subscriptions made before a delegate exists are queued and replayed to it once one is set.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

final class DelegatingClient implements YouzanClient {

    private YouzanToken token;
    private YouzanClient delegate;
    private HandlerRegistry registry;
    private final HybridView host;
    /**
     * Keyed by the hash of the event's subscribe name, so a later event with the same name, or a
     * colliding hash, replaces the earlier one. Entries are never removed, so each setDelegate
     * replays all of them.
     */
    private final SparseArray<Event> pendingEvents = new SparseArray<>(5);

    DelegatingClient(HybridView host) {
        this.host = host;
        // The registry is given the host view rather than this object and routes each new delegate
        // back here through host.setDelegate.
        registry = new HandlerRegistry(host);
        // The registry takes the first match in registration order, so the cart handler is tried
        // before the goods handler.
        registerDefaultHandlers();
    }

    /**
     * With a delegate present, subscribe forwards straight to it, so each queued event reaches the
     * new delegate.
     */
    private void notifyChanged() {
        if (delegate == null) {
            return;
        }
        int size = pendingEvents.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                int key = pendingEvents.keyAt(i);
                Event e = pendingEvents.get(key, null);
                subscribe(e);
            }
        }
    }

    private void registerDefaultHandlers() {
        registry.registerHandler(new CartPageHandler());
        registry.registerHandler(new GoodsRouteHandler());
    }

    @Override
    public Context getContext() {
        // Falls back to the host view's context, so sync still has a context before any page is
        // loaded.
        return delegate != null ? delegate.getContext() : host.getContext();
    }

    @Override
    public int getPageType() {
        return delegate != null ? delegate.getPageType() : 0;
    }

    @Override
    public String getTitle() {
        return delegate != null ? delegate.getTitle() : "";
    }

    @Override
    public String getUrl() {
        return delegate != null ? delegate.getUrl() : "";
    }

    @Override
    public void loadUrl(String url) {
        // Ignores the current delegate; the registry opens a client for this URL and installs it
        // as the new delegate.
        registry.loadInto(host, url);
    }

    @Override
    public boolean pageCanGoBack() {
        return delegate != null && delegate.pageCanGoBack();
    }

    @Override
    public boolean pageGoBack() {
        return delegate != null && delegate.pageGoBack();
    }

    @Override
    public boolean receiveFile(int code, Intent intent) {
        return delegate != null && delegate.receiveFile(code, intent);
    }

    @Override
    public void reload() {
        if (delegate != null) {
            delegate.reload();
        }
    }

    void setDelegate(final DelegateClient delegate) {
        this.delegate = delegate;
        notifyChanged();
    }

    @Override
    public void sharePage() {
        if (delegate != null) {
            delegate.sharePage();
        }
    }

    @Override
    public YouzanClient subscribe(Event event) {
        if (delegate != null) {
            delegate.subscribe(event);
            return this;
        }
        if (event != null) {
            // Events with no subscribe name are dropped while no delegate is set, because there is
            // no key to store them under.
            if (!TextUtils.isEmpty(event.subscribe())) {
                pendingEvents.append(event.subscribe().hashCode(), event);
            }
        }
        return this;
    }

    @Override
    public void sync(final YouzanToken token) {
        Utils.sync(getContext(), token);
        if (delegate != null) {
            delegate.sync(token);
        }
        // The token is kept only while no delegate exists; a sync after one is set resets it to
        // null.
        this.token = delegate == null ? token : null;
    }

}
