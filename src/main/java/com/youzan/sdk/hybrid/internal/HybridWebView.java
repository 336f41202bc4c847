/*
 * A browser view that installs its own HybridWebViewClient from every constructor and forwards a
 * page loader delegate to it. setDelegate links both ways: the client receives the delegate for
 * URL and error callbacks, and the delegate receives this view.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.youzan.sdk.web.plugin.YouzanBrowser;

public class HybridWebView extends YouzanBrowser implements HybridWebInterface {

    private HybridWebViewClient webViewClient;

    public HybridWebView(Context context) {
        super(context);
        init(context);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init(context);
    }

    private void init(Context context) {
        setupClient(context);
    }

    private void setupClient(Context context) {
        webViewClient = new HybridWebViewClient();
        setWebViewClient(webViewClient);
    }

    @Override
    public void setDelegate(DispatcherContract.PageLoader delegate) {
        // Runs before the null check so that passing null also clears the client's delegate; the
        // back-link to this view is set only for a non-null delegate.
        webViewClient.setDelegate(delegate);
        if (null != delegate) {
            delegate.setDelegate(this);
        }
    }
}
