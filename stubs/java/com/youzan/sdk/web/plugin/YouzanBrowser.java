// Stand-in for the Youzan shop SDK: YouzanBrowser, a WebView hosting shop pages; keeps the subscribed events, hands file choosing and share data to them.
package com.youzan.sdk.web.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.Event;

import java.util.HashMap;
import java.util.Map;

public class YouzanBrowser extends WebView implements YouzanClient {
    private final Map<String, Event> events = new HashMap<>();
    private ValueCallback<Uri[]> pendingFile;
    private int pendingCode = -1;

    public YouzanBrowser(Context context) { super(context); init(); }
    public YouzanBrowser(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }
    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); init(); }
    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) { super(context, attrs, defStyleAttr, privateBrowsing); init(); }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                Event chooser = events.get("showFileChooser");
                if (chooser == null) return false;
                if (pendingFile != null) pendingFile.onReceiveValue(null);
                pendingFile = callback;
                pendingCode = Utils.generateRequestId();
                chooser.call(YouzanBrowser.this, String.valueOf(pendingCode));
                return true;
            }
        });
    }

    @Override
    public int getPageType() { return 0; }

    @Override
    public boolean pageCanGoBack() { return canGoBack(); }

    @Override
    public boolean pageGoBack() {
        if (!canGoBack()) return false;
        goBack();
        return true;
    }

    @Override
    public boolean receiveFile(int code, Intent intent) {
        if (pendingFile == null || code != pendingCode) return false;
        Uri uri = intent == null ? null : intent.getData();
        pendingFile.onReceiveValue(uri == null ? null : new Uri[]{uri});
        pendingFile = null;
        return true;
    }

    @Override
    public void sharePage() {
        Event share = events.get("returnShareData");
        if (share == null) return;
        GoodsShareModel m = new GoodsShareModel();
        m.setTitle(getTitle());
        m.setDesc(getTitle());
        m.setLink(getUrl());
        share.call(this, m.toJson());
    }

    @Override
    public YouzanClient subscribe(Event event) {
        if (event != null && event.subscribe() != null) events.put(event.subscribe(), event);
        return this;
    }

    @Override
    public void sync(YouzanToken token) { Utils.sync(getContext(), token); }
}
