/*
 * WebView that shows an HTML fragment wrapped by HtmlTemplate, with link navigation limited to a
 * short host list. Construction sets up the host list, view flags, WebSettings and a
 * WebViewClient, in that order. The client checks the list on link navigations and lets the
 * WebView follow only the matching hosts. loadContent switches the layer type to hardware when the
 * fragment mentions video. The hasVideo flag it sets makes detaching from the window blank the
 * page first.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相关View:{@link HtmlContainerView}
 * <p/>
 * 用于显示HTML内容的WebView，处理了和相关内容的显示
 */
final class RichTextWebView extends WebView {
    /**
     * Bare domain names; a URL host matches if it equals one of them or ends with a dot followed
     * by one.
     */
    private List<String> allowedHosts;
    private boolean hasVideo = false;


    public RichTextWebView(Context context) {
        super(context);
        init(context);
    }

    public RichTextWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initAllowedHosts();
        configureView(context);
        configureSettings(context);
        initWebViewClient(context);
    }

    private void initAllowedHosts() {
        allowedHosts = new ArrayList<>();
        allowedHosts.add("youku.com");
        allowedHosts.add("v.qq.com");
    }

    private void configureView(Context context) {
        // Software layer by default; loadContent switches to hardware only for content containing
        // "video".
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // Cached resources are used whenever present, even if stale; the network is used only on a
        // cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSaveFormData(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void initWebViewClient(Context context) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so only allowed hosts open inside this
                // view and other links do nothing here.
                return !isAllowedUrl(url);
            }
        });
    }

    private boolean isAllowedUrl(String url) {
        // An empty URL or an empty host list falls through to false, which blocks the navigation.
        if (!TextUtils.isEmpty(url) && allowedHosts != null && allowedHosts.size() > 0) {
            String urlHost = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(urlHost)) {
                return false;
            }
            urlHost = urlHost.toLowerCase(Locale.US);
            for (String host : allowedHosts) {
                if (urlHost.equals(host) || urlHost.endsWith("." + host)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // When video content was loaded, the page is replaced with about:blank before the view
        // leaves the window.
        if (hasVideo) {
            stopLoading();
            loadUrl("about:blank");
            reload();
        }
        super.onDetachedFromWindow();
    }

    public void loadContent(String content) {
        // 内容含有视频时启用硬件加速，并在移除时停止加载
        if (HtmlTemplate.containsVideo(content)) {
            hasVideo = true;
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        String html = HtmlTemplate.buildHtml(getContext(), content);
        try {
            // The charset is given both in the MIME type and in the encoding argument, so
            // non-ASCII text in the page is read as UTF-8.
            super.loadData(html, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception e) {
            // 加载异常的内容时忽略
        }
    }

}
