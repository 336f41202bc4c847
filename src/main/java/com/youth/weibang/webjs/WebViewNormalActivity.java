/*
 * Shows one web page inside an activity built on WebBaseActivity. initData reads the title, URL,
 * share URL, app id and an optional UrlDetail from the launching intent, and builds the headers
 * and request parameters. loadWebView then either loads the URL or, when an industry id is given,
 * asks LabelApi for it; the URL later arrives as a WbEvent on the EventBus, which calls
 * loadingUrl. A page's file input goes through onShowFileChooser or openFileChooser, a permission
 * request, a three-item dialog and startActivityForResult, and is answered in onActivityResult or
 * cancelFileChooser, which clear the stored callback after answering. Base-class menu actions
 * (share, copy link, browser, forward, refresh) choose between the share URL and the loaded URL.
 */
package com.youth.weibang.webjs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.SchemeIntentHandler;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class WebViewNormalActivity extends WebBaseActivity {
    public static final String TAG = WebViewNormalActivity.class.getSimpleName();
    private WebView mWebView;
    private ProgressBar mProgress;
    private String mHttpUrl = "";
    /**
     * Share URL; when non-empty it is preferred over the loaded URL for copying, opening in a
     * browser and sharing.
     */
    private String mOutUrl = "";
    private String mIndustryId = "";
    /**
     * Request code used by all three chooser launches and the camera; onActivityResult handles
     * only this code.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * File URI string of the camera output; empty unless startCamera created a file.
     * onActivityResult falls back to it when the returned intent carries no data, as with a camera
     * capture.
     */
    private String mCameraPhotoPath = "";
    private String mThirdAppId = "";
    private boolean mEnableJS = true;
    private boolean mEnableCache = true;
    /**
     * Set by any dialog item before the dialog closes, so the dismiss listener can tell a choice
     * apart from a plain close; reset each time dlgChooser opens.
     */
    private boolean mDlgDismiss = false;
    /**
     * Set by onNewIntent so that, once the new intent's page finishes, onPageFinished clears
     * history a single time and back navigation won't return to the earlier page.
     */
    private boolean mClearHistory = false;
    /**
     * Pending callback from onShowFileChooser; null when no chooser is waiting for an answer.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Replaced by an empty map in initData when null, so later loads can pass it to loadUrl as it
     * stands.
     */
    private Map<String, String> mAdditionalHttpHeaders = null;
    private UrlDetail mDetailDef = null;
    /**
     * Created by onForward and cleared in onPause; while set, events labeled with its activity
     * name are passed to it.
     */
    private SchemeIntentHandler mSchemeController = null;

    /**
     * Offers camera, photo and file sources. Closing the dialog without picking answers the page
     * with null through cancelFileChooser; picking an item leaves the callback pending for
     * onActivityResult.
     */
    private void dlgChooser() {
        mDlgDismiss = false;

        List<ListMenuItem> items = new ArrayList<ListMenuItem>();

        items.add(new ListMenuItem("拍照", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                // If CAMERA is refused, onRequestPermissionsResult cancels the pending upload.
                PermissionHelper.requestSinglePermission(Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        startCamera();
                    }
                });
            }
        }));

        items.add(new ListMenuItem("照片", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, ""),
                        FILE_CHOOSER_RESULT_CODE);
            }
        }));

        items.add(new ListMenuItem("文件", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, ""),
                        FILE_CHOOSER_RESULT_CODE);
            }
        }));

        ListDialogs.showListDialogWithListener(
                WebViewNormalActivity.this,
                "功能",
                items,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Timber.i("onDismiss >>> ");
                        if (!mDlgDismiss) {
                            cancelFileChooser();
                        }
                    }
                });
    }

    /**
     * When mThirdAppId matches a stored app with a non-empty id, the card carries that app's
     * title, description, icon and URL; otherwise it holds only the page title and getShareOutUrl.
     */
    private SchemeCardDef getForwardSchemeCardDef() {
        if (!TextUtils.isEmpty(mThirdAppId)) {
                AppListDef appDef = AppListDef.getDbAppDef(mThirdAppId);
            if (appDef != null && !TextUtils.isEmpty(appDef.getAppId())) {
                return SchemeCardDef.newDef(
                        appDef.getAppId(),
                        appDef.getUrlTitle(),
                        appDef.getAppDesc(),
                        appDef.getIconUrl(),
                        appDef.getOutUrl());
            }
        }

        return SchemeCardDef.newDef(
                "",
                mWebTitle,
                "",
                "",
                getShareOutUrl());
    }

    /**
     * Order of preference: mOutUrl, then the WebView's current URL, then mHttpUrl. For example,
     * with mOutUrl empty and the user having followed a link, the link's URL is returned.
     */
    private String getShareOutUrl() {
        if (!TextUtils.isEmpty(mOutUrl)) {
            return mOutUrl;
        }
        String url = mWebView.getUrl();
        return TextUtils.isEmpty(url) ? mHttpUrl : url;
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        // Steps back through page history before closing the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishWebActivity();
        }
    }

    /**
     * Intent extras are read first; a UrlDetail with a non-empty URL then overrides title, share
     * URL, URL and headers. This also runs from onNewIntent, so each field is reread from the new
     * intent.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mWebTitle      = intent.getStringExtra("gbdjek.intent.action.WEB_TITLE");
            mIndustryId    = intent.getStringExtra("gbdjek.intent.action.INDUSTRY_ID");

            mHttpUrl = intent.getStringExtra("gbdjek.intent.action.WEB_URL_FORMAT");
            mOutUrl = intent.getStringExtra("gbdjek.intent.action.SHARE_URL");
            mThirdAppId = intent.getStringExtra("gbdjek.intent.action.APP_ID");

            mDetailDef = (UrlDetail) intent.getSerializableExtra("gbdjek.intent.action.URL_DETAIL");
            if (mDetailDef != null && !TextUtils.isEmpty(mDetailDef.getUrl())) {
                mWebTitle = mDetailDef.getUrlTitle();
                mOutUrl = mDetailDef.getOutUrl();
                mHttpUrl = ShareUrlBuilder.buildFullUrl(mDetailDef);
                mAdditionalHttpHeaders = ShareUrlBuilder.buildHeaderMap(mDetailDef);
                // fullScreen above 0 selects transparent full screen; clearCache of 0 keeps the
                // cache on, and any other value, say 1, sets mEnableCache false.
                mIsFullSceenTransparent = mDetailDef.getFullScreen().intValue() > 0;
                mEnableCache = mDetailDef.getClearCache().intValue() == 0;
                // The URL type "NoJsUrl" turns JavaScript off for the settings applied in
                // loadWebView.
                if (TextUtils.equals(mDetailDef.getUrlType(), "NoJsUrl")) {
                    mEnableJS = false;
                }

            }

        } else {
            ToastUtils.showToastText(this, "网页地址错误， 加载失败");
        }

        // 如果额外的头为null，则新建一个空map
        if (mAdditionalHttpHeaders == null) {
            mAdditionalHttpHeaders = new HashMap<>();
        }

        Timber.i("initData >>> mHttpUrl = %s, mThirdAppId = %s", mHttpUrl, mThirdAppId);
        // The user id, URL and header map go to buildRequestParams, and its result replaces
        // mHttpUrl, so every later load and the visit record use the built URL.
        mHttpUrl = ShareUrlBuilder.buildRequestParams(getApplicationContext(), getMyUid(), mHttpUrl, mAdditionalHttpHeaders, null);
        Timber.i("initData >>> mHttpUrl = %s", mHttpUrl);

        discoverWeibangVisit("EnterWebView", mHttpUrl, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate >>> ");
        setContentView(R.layout.web_veiw_activity);

        // Registered before initData and initView so the WbEvent answering the industry-URL
        // request made in loadWebView can be received.
        EventBus.getDefault().register(this);

        // initData must run before initView, which reads mDetailDef and loads mHttpUrl.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        super.onDestroy();
        // 程序退出时注销事件监听
        EventBus.getDefault().unregister(this);
        
        // Views are removed before destroy; any Throwable from destroy is ignored, and the field
        // is nulled so the null checks elsewhere skip the WebView.
        if (mWebView != null) {  
            mWebView.removeAllViews();  
            try {
                mWebView.destroy();
            } catch (Throwable ignored) {

            }
            mWebView = null;  
        }
    }
    
    private void initView() {
        super.initBaseView();
        setRightContainerVisiable(true);

        // Each UrlDetail flag counts as on when above 0; server-defined right-menu items are used
        // only when isServerControl is above 0.
        if (mDetailDef != null) {
            setBackBtnVisiable(mDetailDef.getShowBackBtn().intValue() > 0);
            setCloseBtnVisiable(mDetailDef.getShowCloseBtn().intValue() > 0);
            if (mDetailDef.getIsServerControl().intValue() > 0) {
                initRightMenuItems(mDetailDef.getMenu());
            }

        }
        mWebView = (WebView) findViewById(R.id.webView_video_play);
        mProgress = (ProgressBar) findViewById(R.id.webview_loading_progress);

        // setProgressTintList exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            mProgress.setProgressTintList(
                    ColorStateList.valueOf(
                            getResources().getColor(R.color.record_wordc_12)));
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mClearHistory) {
                    mClearHistory = false;
                    mWebView.clearHistory();
                }
                super.onPageFinished(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                Timber.i("onReceivedClientCertRequest >>> ");
                super.onReceivedClientCertRequest(view, request);
            }

            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are handled entirely by WebViewUtil.
                WebViewUtil.onReceivedSslError(WebViewNormalActivity.this, view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.i("shouldOverrideUrlLoading >>> url = %s", url);
                // A URL containing this fixed string closes the activity instead of loading
                // anything.
                if (url.contains("ceu53z4zmxaxczqk")) {
                    finishActivity();
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    // The extra headers are attached only when the link's host matches that of
                    // mHttpUrl; other hosts load without them.
                    if (isHostOfHttpUrl(url)) {
                        WebViewUtil.additionalHttpHeaders(WebViewNormalActivity.this, url, mAdditionalHttpHeaders);
                        view.loadUrl(url, mAdditionalHttpHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    // Schemes other than http, https and ftp are handed to the system browser;
                    // every branch returns true, so the WebView never follows a link by itself.
                    AppNavigator.openUrlInSystemBrowser(WebViewNormalActivity.this, url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar is hidden at 100 and shown for any lower value, so a new load shows it
                // again.
                if (newProgress >= 100) {
                    Timber.i("onProgressChanged >>> 100");
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // An empty page title becomes the app name and "应用" becomes blank; the header
                // takes the page title only when the intent gave no title.
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_name);
                } else if (TextUtils.equals("应用", title)) {
                    title = "";
                }
                if (TextUtils.isEmpty(mWebTitle)) {
                    setHeaderText(title);
                }
            }

            // For Android >= 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Storing the callback and returning true tells the WebView this activity will
                // answer it.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity("For Android >= 5.0");
                return true;
            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android < 3.0");
            }

            // For Android  >= 3.0
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 3.0");
            }

            //For Android  >= 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 4.1");
            }
        });

        loadWebView();
    }

    private boolean isHostOfHttpUrl(String url) {
        if (TextUtils.isEmpty(mHttpUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String base = mHttpUrl.startsWith("http") ? mHttpUrl : "http://" + mHttpUrl;
        String baseHost = Uri.parse(base).getHost();
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(baseHost) && baseHost.equalsIgnoreCase(host);
    }

    private void loadWebError() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        ToastUtils.showToastText(this, "网页地址错误， 加载失败");
    }

    /**
     * Settings and headers are applied before any load. With an industry id, loading waits for the
     * WB_GET_INDUSTRY_LOGIN_URL event handled in onEventMainThread.
     */
    private void loadWebView() {
        setHeaderText(mWebTitle);

        WebViewUtil.setSettings(this, mWebView, mEnableJS, mEnableCache);
        WebViewUtil.additionalHttpHeaders(this, mHttpUrl, mAdditionalHttpHeaders);
        WebViewUtil.printHeaders(mAdditionalHttpHeaders);
        if (!TextUtils.isEmpty(mIndustryId)) {
            LabelApi.getIndustryLoginUrl(mIndustryId);
        } else {
            loadingUrl();
        }
    }

    /**
     * Clears history first, so after a reload or a new intent back navigation starts from this
     * page.
     */
    private void loadingUrl() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
        if (!TextUtils.isEmpty(mHttpUrl)) {
            String url = mHttpUrl;

            if (!mHttpUrl.startsWith("http")) { // 处理之前没写“http://”的地址
                url = "http://" + mHttpUrl;
            }
            Timber.i("loadingUrl = %s", url);
            mWebView.loadUrl(url, mAdditionalHttpHeaders);
        } else {
            loadWebError();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Timber.i("onActivityResultAboveL >>> ");
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is nulled after use, so a later result cannot answer it twice.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = Uri.parse(mCameraPhotoPath);
            if (intent != null && (intent.getData() != null
                    || (Build.VERSION.SDK_INT >= 16 && intent.getClipData() != null))) {
                result = intent.getData();
            } else {
                intent = new Intent();
                intent.setData(result);
            }
            Timber.i("onActivityResult >>> result = %s", result);
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Storage read permission is asked for before the dialog opens; version is only logged.
     */
    private void openImageChooserActivity(String version) {
        Timber.i("openImageChooserActivity >>> version = %s", version);
        PermissionHelper.requestSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                dlgChooser();
            }
        });
    }

    private void shareSimpleInfo() {
        ShareMainActivity.startWebShare(
                this,
                "",
                this.mWebTitle,
                "",
                "",
                "",
                getShareOutUrl());
    }

    /**
     * EventBus calls this on the main thread for each posted WbEvent; events are ignored unless
     * this activity is AppContext.currentActivity.
     */
    public void onEventMainThread(WbEvent wbEvent) {
        if (AppContext.currentActivity != this) {
            return;
        }

        if (mSchemeController != null) {
            if (TextUtils.equals(wbEvent.getLabel(), mSchemeController.getActivityName())) {
                mSchemeController.onEvent(wbEvent);
            }
        }


        if (WbEvent.ActionType.WB_GET_INDUSTRY_LOGIN_URL == wbEvent.getAction()) {
            // A non-200 code shows a toast and leaves the page unloaded; a null payload reloads
            // mHttpUrl as it stands.
            if (wbEvent.getCode() != 200) {
                ToastUtils.showToastText(this, "网页加载失败");
                return;
            }

            if (wbEvent.getPayload() != null) {
                mHttpUrl = (String)wbEvent.getPayload();
            }

            loadingUrl();
        }

    }

    @Override
    public void onRefresh() {
        // Reloads through loadingUrl, which also clears history, or shows the error toast when
        // there is no URL.
        if (!TextUtils.isEmpty(this.mHttpUrl)) {
            loadingUrl();
        } else {
            loadWebError();
        }
    }

    @Override
    public void onShare() {
        // A stored app matching mThirdAppId is shared with its own title, description, icon and
        // URL; otherwise only the page title and getShareOutUrl are shared.
        if (!TextUtils.isEmpty(mThirdAppId)) {
            AppListDef appDef = AppListDef.getDbAppDef(mThirdAppId);
            if (appDef != null && !TextUtils.isEmpty(appDef.getAppId())) {
                ShareMainActivity.startWebShare(
                        this,
                        appDef.getAppId(),
                        appDef.getUrlTitle(),
                        appDef.getAppDesc(),
                        appDef.getIconUrl(),
                        "",
                        appDef.getOutUrl());
                return;
            }
        }

        shareSimpleInfo();
    }

    @Override
    public void onCopyLink() {
        // Unlike getShareOutUrl, this falls back to mHttpUrl rather than the WebView's current
        // URL.
        ClipboardUtil.copyToClipboard(this, !TextUtils.isEmpty(mOutUrl) ? mOutUrl : mHttpUrl);
        ToastUtils.showToastText(this, "内容已复制到剪切板");
    }

    @Override
    public void onOpenSysBrowser() {
        AppNavigator.openUrlInBrowser(this, !TextUtils.isEmpty(mOutUrl) ? mOutUrl : mHttpUrl);
    }

    @Override
    public void onForward() {
        // A new handler is made for each forward and kept so events labeled with its activity name
        // reach it in onEventMainThread.
        mSchemeController = new SchemeIntentHandler(this, null, null);
        mSchemeController.dispatchScheme(getForwardSchemeCardDef());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history; otherwise the base class
        // handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            // 返回上一个页面
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startCamera() {
        // Reset first so a path from an earlier capture is never returned for this one.
        mCameraPhotoPath = "";
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app or no file created, no activity starts and the upload callback is
        // answered with null.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = CacheFileHelper.createCameraFile();

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Kept as a string so onActivityResult can parse it back when the camera returns
                // no data.
                mCameraPhotoPath = Uri.fromFile(photoFile).toString();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(
                        Intent.createChooser(takePictureIntent, ""), FILE_CHOOSER_RESULT_CODE);
                return;
            }
        }
        cancelFileChooser();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refused permission never opens the chooser, so the page's file input is answered here.
        if (!PermissionHelper.allGranted(grantResults)) {
            cancelFileChooser();
        }
    }

    /**
     * Answering null lets the page's file input accept later selections; the newer callback form
     * is answered first and only one of the two is answered per call.
     */
    private void cancelFileChooser() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public void onWebClientCallHandler(String type, Object msgContent) {}

    @Override
    public void onWebClientCallHandler(String type) {
        // A "handleBackPressed" request from the page runs the same history-first back logic.
        if (TextUtils.equals("handleBackPressed", type)) {
            onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");

        mClearHistory = true;
        // setIntent must come before initData, which reads getIntent(); the reused activity then
        // reloads with the new extras.
        setIntent(intent);
        initData();
        loadWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        Timber.i("do onPause");
        if (mWebView != null) {
            mWebView.onPause();
        }
        // Dropping the controller means forward events that arrive after the activity leaves the
        // foreground are not handled.
        mSchemeController = null;
        super.onPause();
    }

    /**
     * Launches with a UrlDetail, which initData uses to set title, URL, headers and display flags.
     */
    public static void startWeb(Activity act, UrlDetail urlDetail) {
        Intent intent = new Intent(act, WebViewNormalActivity.class);
        intent.putExtra("gbdjek.intent.action.URL_DETAIL", urlDetail);
        act.startActivity(intent);
    }

    /**
     * Launches by industry id and title; the page URL is fetched after start through LabelApi.
     */
    public static void startWeb(Activity fromAct, String title, String indId) {
        Intent intent = new Intent(fromAct, WebViewNormalActivity.class);
        intent.putExtra("gbdjek.intent.action.INDUSTRY_ID", indId);
        intent.putExtra("gbdjek.intent.action.WEB_TITLE", title);
        intent.putExtra("gbdjek.intent.action.WEBVIEW_ENBALE_JS", true);
        fromAct.startActivity(intent);
    }
}
