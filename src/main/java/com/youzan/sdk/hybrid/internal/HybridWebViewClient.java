/*
 * Forwards web page errors and link clicks to a page loader delegate. Errors from either error
 * callback become an IllegalStateException carrying the description, and links the delegate claims
 * are opened through HybridContextWrapper instead of the web view.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.Utils;

final class HybridWebViewClient extends WebViewClient {

    private DispatcherContract.PageLoader delegate;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The API-level checks let each error pass through only one of the two callbacks on a
        // given device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            notifyError(view.getContext(), description);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != error && null != error.getDescription())
            notifyError(view.getContext(), error.getDescription().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Calls the delegate without a null check, so a delegate must be set before any page
        // navigates.
        if (delegate.shouldHandleUrl(url))
            return HybridContextWrapper.openUrlSilently(view.getContext(), url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    public void setDelegate(DispatcherContract.PageLoader delegate) {
        this.delegate = delegate;
    }

    // Errors are only reported to the delegate when the network is unavailable.
    private void notifyError(Context context, String description) {
        if (!Utils.isNetworkConnect(context) && null != delegate)
            delegate.onError(new IllegalStateException(description));
    }
}
