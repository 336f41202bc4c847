/*
 * Abstract frame that exposes the client interface and forwards each call to a DelegatingClient it
 * creates on construction. The registry puts the opened page view in as its only child through
 * showContent, or the shared status view through showError. A click on that status view resets it
 * and reloads the current delegate. On detach, a WebView in first position is stopped and
 * destroyed.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

public abstract class HybridView extends FrameLayout implements YouzanClient, View.OnClickListener {

    private DelegatingClient client;
    private LoadingErrorView statusView;

    public HybridView(Context context) {
        super(context);
        init(context);
    }

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The status view is created before it is laid out and given the click listener, since
        // both steps dereference it.
        initClient(context);
        initStatusView(context);
        layoutStatusView(context);
        bindClick(context);
    }

    private void initClient(Context context) {
        setBackgroundColor(0xffeeeeee);
        client = new DelegatingClient(this);
    }

    private void destroyWebView(WebView webview) {
        if (webview != null) {
            webview.stopLoading();
            webview.removeAllViews();
            webview.destroy();
        }
    }

    private void bindClick(Context context) {
        statusView.setOnClickListener(this);
    }

    private void initStatusView(Context context) {
        statusView = new LoadingErrorView(context);
    }

    private void layoutStatusView(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        statusView.setLayoutParams(params);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Scrollable when any child can scroll that way; before ICE_CREAM_SANDWICH, where View
        // lacks canScrollVertically, ViewCompat answers instead.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean valid = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
                    child.canScrollVertically(direction) :
                    ViewCompat.canScrollVertically(child, direction);
            if (valid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPageType() {
        return client.getPageType();
    }

    @Override
    public String getTitle() {
        return client.getTitle();
    }

    @Override
    public String getUrl() {
        return client.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        client.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Resets the status view to state 0 before asking the delegate to reload; with no delegate
        // the reload does nothing.
        statusView.setState(0);
        client.reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the first child is checked; showContent keeps a single child, so this is the page
        // view whenever that view is a WebView.
        View child = getChildAt(0);
        if (child instanceof WebView) {
            destroyWebView(((WebView) child));
        }
    }

    @Override
    public boolean pageCanGoBack() {
        return client.pageCanGoBack();
    }

    @Override
    public boolean pageGoBack() {
        return client.pageGoBack();
    }

    @Override
    public boolean receiveFile(int code, Intent intent) {
        // A null intent is answered with false without reaching the delegate.
        return intent != null && client.receiveFile(code, intent);
    }

    @Override
    public void reload() {
        client.reload();
    }

    void setDelegate(DelegateClient delegate) {
        client.setDelegate(delegate);
    }

    @Override
    public void sharePage() {
        client.sharePage();
    }

    @Override
    public YouzanClient subscribe(Event event) {
        client.subscribe(event);
        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        client.sync(token);
    }

    void showContent(View view) {
        // Skips a view that already has a parent, including one already shown here, so showing the
        // same view twice does not add it again.
        if (view.getParent() == null) {
            removeAllViews();
            addView(view);
        }
    }

    void showError(@NonNull Exception e) {
        // The status view is shown first and then given the exception's message, which may be
        // null.
        showContent(statusView);
        statusView.setMessage(e.getMessage());
    }
}
