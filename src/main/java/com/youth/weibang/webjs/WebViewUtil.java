/*
 * Static helpers that configure the app's WebViews and react to their events. setSettings prepares
 * a WebView's settings and appends the app's user-agent marker. additionalHttpHeaders adds
 * identity headers for https requests to the gateway host. onReceivedSslError decides whether a
 * failed TLS handshake may continue, and clearCookies wipes web storage and cookies. The methods
 * share no state of their own; the gateway address, uid and token are read from SyncManager each
 * time a method runs.
 */
package com.youth.weibang.webjs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.util.CertificateUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ToastUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * webjs相关工具类
 */
public class WebViewUtil {

    public static final String TAG = "WebViewUtil";

    /**
     * WebView 默认标题
     */
    public static final String DEFAULT_TITLE = "应用";

    /**
     * 微邦前端标识
     */
    public static final String WB_USER_AGENT = " weibang 5c0a27063338ed59030eda7f";

    /**
     * 微邦退出校验码
     */
    public static final String WB_EXITME = "ceu53z4zmxaxczqk";

    /**
     * 设置Http Header
     */
    public static void additionalHttpHeaders(Context context, String url, Map<String, String> additionalHeaders) {
        Timber.i("addHttpHeaders >>> url = %s", url);
        // An empty or null URL leaves the map untouched and adds nothing.
        if (TextUtils.isEmpty(url)) return;

        String host = "";
        String protocol = "";

        // A malformed URL is only logged; host and protocol stay empty, so the gateway check below
        // fails and no headers are added.
        try {
            URL urlInstance = new URL(url);
            if (urlInstance != null) {
                host = urlInstance.getHost();
                protocol = urlInstance.getProtocol();
            }
        } catch (MalformedURLException e) {
            ThrowableExtension.printStackTrace(e);
        }

        /* 获取当前网关地址 */
        String gateHost = SyncManager.getServerUrl();

        Timber.i("addHttpHeaders >>> host = %s, protocol = %s, gateHost = %s", host, protocol, gateHost);

        // TextUtils.equals compares whole strings, so headers are added only when the scheme is
        // exactly "https" and the parsed host equals the whole gateway string, with nothing extra
        // such as a scheme or port on either side.
        if (TextUtils.equals(protocol, "https") && TextUtils.equals(host, gateHost)) {
            if (additionalHeaders == null) {
                additionalHeaders = new HashMap<>();
            }

            // Platform value takes the form "android-<release>-<versionName>", e.g. release 9 with
            // version name 1.2 gives "android-9-1.2".
            String platform = "android-" + Build.VERSION.RELEASE + "-" + AppVersionUtils.getVersionName(context);
            // put overwrites any entries already in the map under these three keys.
            additionalHeaders.put("my-uid", SyncManager.getUid());
            additionalHeaders.put("x-access-token", SyncManager.getPomeloStatus());
            additionalHeaders.put("wb-platform", platform);
        }
    }

    /**
     * 退出登录，Web端清理cookie
     */
    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        // Web storage is deleted on every API level before the cookie branch runs.
        WebStorage.getInstance().deleteAllData();
        // API 22 is LOLLIPOP_MR1: from there cookies are removed through CookieManager and
        // flushed; below it the older CookieSyncManager path is used.
        if (Build.VERSION.SDK_INT >= 22) {
            Timber.i("Using clearCookies code for API >= %s", String.valueOf(android.os.Build.VERSION_CODES.LOLLIPOP_MR1));
            // With a null callback the removal gives no completion notice; flush then persists the
            // cookie store.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Timber.i("Using clearCookies code for API < %s", String.valueOf(android.os.Build.VERSION_CODES.LOLLIPOP_MR1));
            // The sync manager is created and started before removing cookies, and sync() after
            // stopSync pushes the removal to storage.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * 设置当前webview属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setSettings(Context context, WebView webView, boolean isEnableWebjs, boolean isEnableCache) {
        WebSettings webViewSettings = webView.getSettings();

        //允许使用ViewPort
        webViewSettings.setUseWideViewPort(true);
        //页面按原比例大小显示
        webViewSettings.setLoadWithOverviewMode(true);
        //是否允许执行js
        webViewSettings.setJavaScriptEnabled(isEnableWebjs);
        //可以在javascript中直接调用window.open来打开新窗口
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(isEnableWebjs);
        //设置编码格式
        webViewSettings.setDefaultTextEncodingName("UTF-8");
        //自动加载图片
        webViewSettings.setLoadsImagesAutomatically(true);
        //允许访问文件
        webViewSettings.setAllowFileAccess(true);

        //设置缓存
        if (isEnableCache) {
            //默认缓存模式
            webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            //设置DOM缓存
            webViewSettings.setDomStorageEnabled(true);
            //启用数据库
            webViewSettings.setDatabaseEnabled(true);
            //开启Application Cache功能
            webViewSettings.setAppCacheEnabled(true);
            //设置Application Cache缓存目录
            String appCachePath = context.getCacheDir().getAbsolutePath();
            // The result of createDirectory is only logged; the path is set on the settings
            // whether or not the directory exists.
            boolean existsPath = FileUtil.createDirectory(appCachePath);
            Timber.i("setSettings >>> appCachePath = %s, PathStatus = %s", appCachePath, existsPath);
            webViewSettings.setAppCachePath(appCachePath);
        }

        // Add weibang's user_agent
        String ua = webViewSettings.getUserAgentString();

        // The marker is appended to the default agent rather than replacing it, so pages still see
        // the engine's own agent plus the weibang suffix. Calling setSettings twice on the same
        // WebView appends it twice.
        webViewSettings.setUserAgentString(ua + WB_USER_AGENT);
        Timber.i("setSettings >>> getUserAgentString = %s", webViewSettings.getUserAgentString());

        // From API 21, compatibility mode lets https pages load some http subresources instead of
        // blocking all of them.
        if (Build.VERSION.SDK_INT >= 21) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        if (Build.VERSION.SDK_INT >= 19) {
            // This static switch applies to every WebView in the process, not only the one passed
            // in.
            WebView.setWebContentsDebuggingEnabled(false);
        }

    }

    /**
     * 处理ssl验证失败的情况
     */
    public static void onReceivedSslError(Activity activity, WebView webview, SslErrorHandler handler, SslError error) {
        // Three checks run in order: a non-https page, a host missing from the legal host list, or
        // a certificate mismatch each cancel the load. Only a matching certificate on a legal
        // https host lets it proceed.
        Timber.i("onReceivedSslError >>> getUrl = %s, getOriginalUrl = %s", webview.getUrl(), webview.getOriginalUrl());
        // 是否是https
        if (!webview.getUrl().startsWith("https")) {
            // Every path ends in cancel or proceed when a handler is given, so the pending load is
            // always answered.
            if (handler != null) {
                handler.cancel();
            }
            return;
        }

        //是否是合法域名
        boolean isLegalHost = LoginHelper.isExistInLegalHostNames(activity, webview.getUrl());
        Timber.i("onReceivedSslError >>> isExistInLegalHostNames = %s", isLegalHost);
        if (!isLegalHost) {
            if (handler != null) {
                handler.cancel();
            }
            return;
        }

        //验证安全证书是否匹配
        boolean isSslCertificateMatching = CertificateUtil.isCertificateMatch(activity, error.getCertificate());
        Timber.i("onReceivedSslError >>> isSslCertificateMatching = %s", isSslCertificateMatching);
        // CertificateUtil compares the certificate of the failing response; only a match lets the
        // page continue despite the SSL error.
        if (isSslCertificateMatching) {

            if (handler != null) {
                handler.proceed();
            }


            return;
        }

        // Only the certificate-mismatch path shows a toast; the other two cancellations are
        // silent.
        ToastUtils.showToastText(activity, "安全证书验证失败，请检查当前手机网络安全或尝试切换至4G访问");
        if (handler != null) {
            handler.cancel();
        }
    }

    /**
     * 输出当前的headers
     */
    public static void printHeaders(Map<String, String> headers) {
        Timber.i("printHeaders >>> ");

        // For a null or empty map only the header log line above is written.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                Timber.i("printHeaders >>> key = %s, value = %s", header.getKey(), header.getValue());
            }
        }
    }

}
