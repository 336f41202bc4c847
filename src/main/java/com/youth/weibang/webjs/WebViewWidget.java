/*
 * Hosts a WebView inside a WebBaseActivity and connects its pages to native features. Requests
 * arrive by name through the WebViewJSClient bridge, are moved onto the UI thread, and are
 * dispatched by deHandlerCallBack to dialogs, pickers, sharing, chat, map, payment and upload
 * flows. Replies that need another screen or a server round trip are parked in mRepCallback,
 * mQRCallback and mRepValues. They are completed later from onActivityResult or onEvent, which the
 * host activity must forward. After each page load a handshake decides whether the page speaks the
 * bridge; that decision then steers back presses and may trigger onHandlePingJSFail.
 */
package com.youth.weibang.webjs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AliPayPlatform;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.FileInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.SPCustomerMenu;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.ui.FileDownloadActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.MapServicePointActActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.ui.NoticeExportDataActivity1;
import com.youth.weibang.ui.NoticeManageActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgShareMediaNoticeSettingsActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.ui.SelectMapIconTypeActivity;
import com.youth.weibang.ui.ShareLocationActivity;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.UploadFileActivity;
import com.youth.weibang.ui.WalletPaymentActivity;
import com.youth.weibang.webjs.WebViewJSClient.WVJBHandler;
import com.youth.weibang.webjs.WebViewJSClient.WVJBResponseCallback;
import com.youth.weibang.widget.WaitingDialogHelper;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.youthbuildcloud.ui.TopicDetailActivity;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 一个封装了加载一个WebView功能
 */
public class WebViewWidget {

    /**
     * Host-side listener installed through regCallback. Every call into it in this class sits
     * behind a null check, so a widget without a listener silently drops title changes, right-menu
     * requests, handshake failures and map jumps.
     */
    public interface WebWidgetCallback {
        void onHandleHeaderTitle(String title); //handleSetHeaderText回调
        void onHandleSetRightMenu(Object obj);  //handleSetMenu回调
        void onHandlePingJSFail();              //pingJS失败回调
        void onBack();                          //返回
        void onHandleGotoMap(String title, String pointId, int type, String actParam); //跳转到地图
    }

    /**
     * Created lazily by showWaittingDialog and reset to null by hideWaittingDialog, so the message
     * shown is the one given when the current instance was created.
     */
    private WaitingDialogHelper mWaittingDialog;

    /**
     * Owning activity. It supplies findViewById, runOnUiThread, startActivityForResult and
     * finishWebActivity, and it is the context for every dialog, toast and started screen here.
     */
    private WebBaseActivity mActivity;

    /**
     * mMyUid identifies the signed-in user to PaymentApi, OrgApi and ShareUrlBuilder. mOrgId
     * changes only through setOrgId and is reported by handleGetUserInfo. mHttpUrl is the last url
     * handed to loadUrl. mCameraPhotoPath holds the file URI string of the last camera capture and
     * serves as the chooser result when the returned intent carries no data.
     */
    private String      mMyUid      = "";
    private String      mOrgId      = "";
    private String      mHttpUrl    = "";
    private String      mCameraPhotoPath = "";

    /**
     * Pending file-chooser replies: uploadMessage for the single-Uri openFileChooser variants,
     * uploadMessageAboveL for onShowFileChooser. Each is answered once, then nulled, by
     * onActivityResult or cancelFileChooser, so a later chooser request starts from a clean slot.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Shared request code for the camera, photo and file picks launched from dlgChooser and
     * startCamera; onActivityResult routes it to the chooser callbacks.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * True once the page is known to run the bridge, either through the head marker test in
     * onPageFinished or through a handlePingJS reply. While true, onBackPressed hands the back
     * press to the page instead of walking WebView history. The flags mDlgDismiss, mEnableCache
     * and mKeepNav declared below carry their own notes.
     */
    private boolean mPingJS = false;

    //是否让弹出弹窗消失
    private boolean mDlgDismiss = false;

    /**
     * Held apart from mRepCallback so a scan started by handleScanQR is answered under request
     * code 61 even if another flow has since taken mRepCallback. It is never cleared here, so it
     * stays until the next scan request overwrites it.
     */
    private WVJBResponseCallback mQRCallback = null;        //二维码识别回调
    /**
     * Single slot for the page's pending reply across multi-step flows: deduct confirm, location,
     * member picker, member charge, image save, comment upload and icon choice. Any new request of
     * one of those kinds replaces an earlier unanswered one, whose page callback then never hears
     * back.
     */
    private WVJBResponseCallback mRepCallback = null;       //JS请求回调
    /**
     * Scratch values carried between the steps of a flow. The deduct flow stores wallet_type,
     * opt_id, title and content; comment uploads store uploadImgType, uploadFileType, upload_type,
     * check, file_desc, file_desc_color, file_name, file_size, imgDesc and imgDescColor. Finishing
     * flows set it back to null.
     */
    private ContentValues mRepValues = null;

    /**
     * When non-empty, titles from onReceivedTitle are not forwarded, so the header keeps this
     * externally supplied text for the widget's whole life.
     */
    private String mWebTitle = "";  //外部指定的标题
    /**
     * Passed to ShareLocationActivity when a page asks for position info through handleGetPosInfo.
     */
    private String mActivityName = "";  //当前activity

    private WebWidgetCallback mWebWidgetCallback = null;

    /**
     * Headers of the current load. loadUrl(url, headers) sets them and shouldOverrideUrlLoading
     * reuses the same map for every navigation it re-issues, after WebViewUtil adds its own
     * entries.
     */
    private Map<String, String> mHttpHeaders = null;

    private WebViewJSClient mWebViewClient = null;

    private WebView     mWebView = null;

    /**
     * Created once in initView with a null listener. onHandleAliPay installs a listener per
     * payment, and shouldOverrideUrlLoading lets it claim payment urls before normal loading.
     * mKeepNav, set by handleKeepNavWithoutJS, stops page titles and handshake failures from
     * reaching the host.
     */
    private AliPayPlatform mAliPayPlatform = null;

    //是否启动缓存
    private boolean mEnableCache = true;

    //是否保留头
    private boolean mKeepNav = false;

    /**
     * cacheMode is unboxed, so it must not be null. A value of 0 enables caching and any other
     * value disables it; for example 1 gives mEnableCache false. initView runs at once, so the
     * activity's layout must already contain R.id.webView_video_play.
     */
    public WebViewWidget(WebBaseActivity activity, String webTitle, String myUid, String activityName, Integer cacheMode) {
        this.mActivity = activity;
        this.mWebTitle = webTitle;
        this.mMyUid = myUid;
        this.mActivityName = activityName;
        this.mEnableCache = (cacheMode.intValue() == 0);
        initView();
    }

    /**
     * Wires the WebView in a fixed order: chrome client, layer type, settings, bridge client,
     * payment helper, then registerHandler. The handlers can only be registered after
     * mWebViewClient exists, which is why registerHandler comes last.
     */
    private void initView() {
        Timber.i("initView >>> ");

        mWebView = (WebView) mActivity.findViewById(R.id.webView_video_play);

        // The chrome client handles page titles and file inputs. Progress updates are received and
        // ignored.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // An empty title falls back to the app name, and a title equal to the one literal
                // compared here is blanked. Any other title passes through unchanged.
                if (TextUtils.isEmpty(title)) {
                    title = mActivity.getString(R.string.app_name);
                } else {
                    if (TextUtils.equals("应用", title)) {
                        title = "";
                    }
                }

                // Forwarded only when the page has not asked to keep the native header and no
                // external title was given. For example, with mWebTitle set, every page title is
                // ignored.
                if (!mKeepNav && TextUtils.isEmpty(mWebTitle)) {
                    setWebpageTitle(title);
                }
            }

            //For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the app will answer the callback. It is answered
                // later by onActivityResultAboveL or cancelFileChooser, and until then WebView
                // waits on this request.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity("For Android >= 5.0");
                return true;
            }

            //For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallbacks) {
                // These overloads carry no @Override. Each stores the single-Uri callback and
                // opens the same permission-gated chooser as onShowFileChooser; only the log label
                // differs.
                uploadMessage = valueCallbacks;
                openImageChooserActivity("For Android < 3.0");
            }

            //For Android  >= 3.0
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

        // On KitKat and older the WebView is drawn in a software layer instead of hardware.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Applies shared WebView settings, with caching on or off according to the constructor's
        // cacheMode.
        WebViewUtil.setSettings(mActivity, mWebView, true, mEnableCache);


        // The same client object handles navigation and carries the bridge; registerHandler and
        // callHandler both go through it.
        mWebViewClient = new MyWebViewJSClient(mWebView);
        mWebView.setWebViewClient(mWebViewClient);

        //WebView调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView content stays off on every API level that supports the
            // switch.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        //初始化支付
        mAliPayPlatform = new AliPayPlatform(mActivity, null);

        registerHandler();
    }

    /**
     * 设置头标签
     */
    private void setHeaderTitle(String title) {
        if (mWebWidgetCallback != null) {
            mWebWidgetCallback.onHandleHeaderTitle(title);
        }
    }

    /**
     * Navigation client layered on the bridge base class. It adds logging, a post-load handshake
     * and the routing of url loads.
     */
    class MyWebViewJSClient extends WebViewJSClient {

        private MyWebViewJSClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Timber.i("JSClient >>> onLoadResource >>> url = %s", url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Timber.i("JSClient >>> onPageFinished >>> url = %s", url);
            super.onPageFinished(view, url);

            // Reads the page's head HTML through JavaScript to see whether the page already
            // bundles the bridge script, which is marked by the fixed token tested below.
            mWebViewClient.executeJavascript("'<head>'+document.getElementsByTagName('head')[0].innerHTML+'</head>'", new JavascriptCallback() {

                @Override
                public void onReceiveValue(String value) {
                    Timber.i("onPageFinished >>> onReceiveValue value: %s", value);
                    // When the token is present the page is trusted to speak the bridge without a
                    // round trip. Otherwise callHandlePingJS asks the page directly, with a time
                    // limit.
                    if (!TextUtils.isEmpty(value) && value.contains("wbjsb-c57d9081eb")) {
                        Timber.i("donot call ping js");
                        mPingJS = true;
                    } else {
                        callHandlePingJS();
                    }
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Timber.i("JSClient >>> onPageStarted >>> url = %s", url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            Timber.i("JSClient >>> onReceivedClientCertRequest >>> ");
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Timber.i("JSClient >>> onReceivedSslError >>> ");

            // The decision on a certificate error is left entirely to WebViewUtil; the base
            // handling is not invoked here.
            WebViewUtil.onReceivedSslError(mActivity, view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.i("JSClient >>> shouldOverrideUrlLoading >>> url = %s", url);

            // Checks run in a fixed order. First, a url containing this fixed token closes the
            // activity instead of loading anything.
            if (url.contains("ceu53z4zmxaxczqk")) {
                mActivity.finish();
                return true;
            }

            // Bridge message urls go to the base class, which decodes and dispatches them; they
            // must be caught before the scheme test below, which would otherwise send them to the
            // browser.
            if (url.startsWith("wvjbscheme")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Only urls starting with http, which covers https, or with ftp stay in the WebView.
            // Anything else, such as a mailto: link, is handed to the system browser or app.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                AppNavigator.openUrlInSystemBrowser(mActivity, url);
                return true;
            }



            // The payment helper may claim the url itself. Only unclaimed urls are loaded here.
            boolean isIntercepted = mAliPayPlatform.handleH5PayUrl(view, url);

            Timber.i("JSClient >>> shouldOverrideUrlLoading >>> isIntercepted = %s", isIntercepted);

            if (!isIntercepted) {
                // Headers are recomputed for the new url and the load is re-issued into the same
                // WebView. Returning true on every path means WebView never follows a link on its
                // own.
                WebViewUtil.additionalHttpHeaders(mActivity, url, mHttpHeaders);
                view.loadUrl(url, mHttpHeaders);
            }

            return true;
        }
    }

    /**
     * Asks the page to prove that it runs the bridge. The flag is cleared first, so only a reply
     * to this call can set it again.
     */
    private void callHandlePingJS() {
        Timber.i("callHandlePingJS >>>> ");
        mPingJS = false;

        if (mWebViewClient != null) {
            mWebViewClient.callHandler("handlePingJS", null, new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    Timber.i("handlePingJS callback");
                    mPingJS = true;
                }
            });
        }

        // One second later the flag is checked. For example, a reply after 300 ms leaves it true
        // and nothing happens; no reply reports a failure. A reply arriving after the deadline
        // still sets the flag, which later changes how back presses are handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPingJS) {
                    handlePingJSFail();
                }
            }
        }, 1000);

    }

    /**
     * Reports a failed handshake to the host on the UI thread, unless the page has asked to keep
     * the native header.
     */
    private void handlePingJSFail() {
        Timber.i("handlePingJSFail >>> ");

        if (mKeepNav) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebWidgetCallback != null) {
                    mWebWidgetCallback.onHandlePingJSFail();
                }
            }
        });
    }

    /**
     * 调用代理处理程序
     */
    private void deHandlerCallBack(String typeStr, Object data, WVJBResponseCallback callback) {

        // Central dispatcher for bridge requests; runOnUiThreadCallback always calls it on the UI
        // thread. Requests without data are dropped before any check, so a page that sends no
        // payload gets no reply.
        if (data == null) {
            return;
        }

        // 只处理合法域名页面的请求
        if (mWebView == null || !LoginHelper.isExistInLegalHostNames(mActivity, mWebView.getUrl())) {
            return;
        }

        // Reached only when the WebView's current url passes LoginHelper's legal host list. The
        // cast assumes the bridge delivers request data as a JSONObject. Each branch below
        // compares typeStr and returns once handled.
        JSONObject dataObj = (JSONObject) data;

        //设置抬头
        if (TextUtils.equals(typeStr, "handleSetHeaderText")) {
            // Hands the title to the host through setHeaderTitle. No reply is sent.
            String title = JsonUtil.getString(dataObj, "title");

            setHeaderTitle(title);
            return;
        }

        //设置右边的菜单，可根据菜单类型指定菜单显示
        if (TextUtils.equals(typeStr, "handleSetMenu")) {
            // With no host listener, control falls through the remaining checks without a match,
            // so the request is dropped. The same holds for the guarded branches that follow.
            if (mWebWidgetCallback != null) {
                mWebWidgetCallback.onHandleSetRightMenu(data);
                return;
            }
        }

        //关闭当前页面
        if (TextUtils.equals(typeStr, "handleGoBack")) {
            // Closes the page through the activity's own finish routine. No reply is sent.
            if (mActivity != null) {
                mActivity.finishWebActivity();
                return;
            }
        }

        //复制文字
        if (TextUtils.equals(typeStr, "handleCopyText")) {
            // Empty text is ignored. Otherwise the text goes to the clipboard.
            String text = JsonUtil.getString(dataObj, "text");
            if (!TextUtils.isEmpty(text)) {
                ClipboardUtil.copyToClipboard(mActivity, text);
                return;
            }
        }

        //显示一个Toast
        if (TextUtils.equals(typeStr, "handleShowToast")) {
            // Shows the text as a toast when it is non-empty.
            String text = JsonUtil.getString(dataObj, "text");
            if (!TextUtils.isEmpty(text)) {
                ToastUtils.showToastText(mActivity, text);
                return;
            }
        }

        //确认弹窗
        if (TextUtils.equals(typeStr, "handleConfirm")) {
            String title = JsonUtil.getString(dataObj, "title");
            String text = JsonUtil.getString(dataObj, "text");
            String leftBtnText = JsonUtil.getString(dataObj, "leftBtnText");
            String rightBtnText = JsonUtil.getString(dataObj, "rightBtnText");
            boolean isModalMode = JsonUtil.getBoolean(dataObj, "isModalMode");

            // Missing button labels fall back to the default confirm text on the left and the
            // cancel text on the right.
            String leftBtnTextTmp = TextUtils.isEmpty(leftBtnText) ? "确定" : leftBtnText;
            String rightBtnTextTmp = TextUtils.isEmpty(rightBtnText) ? "取消" : rightBtnText;

            // Modal mode makes the dialog non-cancelable both ways, so only the buttons close it.
            // The left button answers {"isSure":1} and the right {"isSure":0}. Dismissing a
            // non-modal dialog any other way sends nothing.
            DialogUtil.showNormalTextDialogWithTwoButtons(mActivity, title, text, leftBtnTextTmp, rightBtnTextTmp, !isModalMode, !isModalMode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isSure", 1);
                            callback.callback(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isSure", 0);
                            callback.callback(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }

        //分割线式Confirm
        if (TextUtils.equals(typeStr, "handleDividerConfirm")) {
            String title = JsonUtil.getString(dataObj, "title");
            String text = JsonUtil.getString(dataObj, "text");
            // The request's desc field is handed to the dialog as its url argument. Replies follow
            // the same isSure 1 or 0 pattern as handleConfirm.
            String weburl = JsonUtil.getString(dataObj, "desc");
            String leftBtnText = JsonUtil.getString(dataObj, "leftBtnText");
            String rightBtnText = JsonUtil.getString(dataObj, "rightBtnText");
            boolean isModalMode = JsonUtil.getBoolean(dataObj, "isModalMode");

            String leftBtnTextTmp = TextUtils.isEmpty(leftBtnText) ? "确定" : leftBtnText;
            String rightBtnTextTmp = TextUtils.isEmpty(rightBtnText) ? "取消" : rightBtnText;

            DialogUtil.showPutForwardConfirmDialog(mActivity, title, text, weburl, !isModalMode, leftBtnTextTmp, rightBtnTextTmp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isSure", 1);
                            callback.callback(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("isSure", 0);
                            callback.callback(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }

        //生成二维码
        if (TextUtils.equals(typeStr, "handleShareQR")) {
            // Passes the base64 image and description straight to ShareMainActivity. No reply is
            // sent.
            String base64String = JsonUtil.getString(dataObj, "base64String");
            String desc = JsonUtil.getString(dataObj, "desc");

            ShareMainActivity.startShare(mActivity, base64String, 3, desc, "");
            return;
        }

        //扫码
        if (TextUtils.equals(typeStr, "handleScanQR")) {
            // The callback is kept in mQRCallback. Request code 61 here matches the branch in
            // onActivityResult that returns {"QRString": text} to the page.
            mQRCallback = callback;

            String title = JsonUtil.getString(dataObj, "title");
            String desc = JsonUtil.getString(dataObj, "desc");
            CaptureActivity.startForResult(mActivity, 61, false, desc, "");
            return;
        }

        //调用电话
        if (TextUtils.equals(typeStr, "handleCallWithNumber")) {
            String phone = JsonUtil.getString(dataObj, "phone");
            // An empty number or the placeholder literal is rejected with a toast. Otherwise
            // dialing waits for the CALL_PHONE permission grant.
            if (!TextUtils.isEmpty(phone) && !TextUtils.equals("暂无", phone)) {
                PermissionHelper.requestSinglePermission(Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        AppNavigator.callPhone(mActivity, phone);
                    }
                });
            } else {
                ToastUtils.showToastText(mActivity, "电话号码错误");
            }
            return;
        }

        //显示弹出菜单
        if (TextUtils.equals(typeStr, "handleAlertChoosen")) {

            String title = JsonUtil.getString(dataObj, "title");
            // A missing or empty menu array ends the request without showing anything or replying.
            JSONArray dataArr = JsonUtil.getJsonArray(dataObj, "menu");
            if (dataArr == null || dataArr.length() <= 0) {
                return;
            }

            List<ListMenuItem> itemList = new ArrayList<>();

            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject itemObj = JsonUtil.getJsonObjectAt(dataArr, i);
                String name = JsonUtil.getString(itemObj, "name");
                String desc = JsonUtil.getString(itemObj, "desc");
                String descColor = JsonUtil.getString(itemObj, "descColor");
                // func and params are captured per item. Tapping an item calls back into the page:
                // for example func "onDelete" with params "{\"id\":1}" calls the JS handler
                // onDelete with {"id":1}.
                final String func = JsonUtil.getString(itemObj, "func");
                final String params = JsonUtil.getString(itemObj, "params");

                ListMenuItem.ListMenuItemCallback cb = new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {

                        WebViewWidget.this.mWebViewClient.callHandler(func, JsonUtil.parseJsonObject(params));
                    }
                };

                itemList.add(ListMenuItem.newItem(name, desc, descColor, cb));
            }

            // The list dialog opens only when at least one item was built.
            if (itemList.size() > 0) {
                ListDialogs.showListDialog(mActivity, title, itemList);
            }

            return;
        }

        //显示Alert弹窗
        if (TextUtils.equals(typeStr, "handleAlert")) {
            String title = JsonUtil.getString(dataObj, "title");
            String message = JsonUtil.getString(dataObj, "text");

            // Both title and text are required. The text is rendered as HTML, and the OK button
            // replies with an empty JSON object.
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title)) {
                return;
            }

            DialogUtil.showTuanFailureWithPreDraw(mActivity, title, Html.fromHtml(message), "确定", false, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.callback(new JSONObject());
                    }
                }
            });
            return;
        }

        //打开浏览器
        if (TextUtils.equals(typeStr, "handleOpenExplorer")) {
            String url = JsonUtil.getString(dataObj, "url");

            // An empty url shows a load-failure toast instead of opening anything.
            if (!TextUtils.isEmpty(url)) {
                AppNavigator.openUrlInBrowser(mActivity, url);
            } else {
                ToastUtils.showToastText(mActivity, "网页加载失败");
            }

            return;
        }

        //分享网页
        if (TextUtils.equals(typeStr, "handleShareWebUrl")) {
            Timber.i("handleShareWebUrl >>> ");
            String sharTitle = JsonUtil.getString(dataObj, "title");
            String shareDesc = JsonUtil.getString(dataObj, "content");
            String shareThumbeImageUrl = JsonUtil.getString(dataObj, "image_url");
            String shareTargetUrl = JsonUtil.getString(dataObj, "link");

            // Forwards the title, content, thumbnail url and link to the web share screen. No
            // reply is sent.
            ShareMainActivity.startWebShare(mActivity, "", sharTitle, shareDesc, shareThumbeImageUrl, "", shareTargetUrl);
            return;
        }

        //进入直播页面
        if (TextUtils.equals(typeStr, "handleGotoVideoLive")) {
            String noticeId = JsonUtil.getString(dataObj, "notice_id");
            String orgId = JsonUtil.getString(dataObj, "org_id");
            // Opens the player for the notice id.
            VideoPlayingActivity.startPlaying(mActivity, "", noticeId);
            return;
        }

        //发布评论
        if (TextUtils.equals(typeStr, "handleVariableInputConfirm")) {

            // The comment input flow may need image or file uploads before replying, so it lives
            // in its own method.
            doHandleVariableInputConfirm(dataObj, callback);
            return;
        }

        //跳转到发布到公告的页面
        if (TextUtils.equals(typeStr, "handleEnterAnnouncementExport")) {
            String title = JsonUtil.getString(dataObj, "share_title");
            String exportUrl = JsonUtil.getString(dataObj, "export_url");

            // Only the export url is passed on to the export screen.
            NoticeExportDataActivity1.startExportByUrl(mActivity, exportUrl);
            return;
        }

        //进入充值
        if (TextUtils.equals(typeStr, "handleEnterCharge")) {
            String chargeId = JsonUtil.getString(dataObj, "opt_id");
            int walletType = JsonUtil.getInt(dataObj, "wallet_type");

            // Maps the page's wallet code to an account type ordinal: 1 user, 2 org, 3 group. For
            // example wallet_type 2 yields AccountType.ORG.ordinal(). Any other code leaves 0.
            int type = 0;
            if (walletType == 1) {
                type = AccountInfoDef.AccountType.USER.ordinal();
            } else if (walletType == 2) {
                type = AccountInfoDef.AccountType.ORG.ordinal();
            } else if (walletType == 3) {
                type = AccountInfoDef.AccountType.GROUP.ordinal();
            }

            AppNavigator.openWalletCharge(mActivity, chargeId, type);

            return;
        }

        //发送消息通知
        if (TextUtils.equals(typeStr, "handleSendNotifyConfirm")) {
            int isOnAdmin = JsonUtil.getInt(dataObj, "notify_type");
            String inputTitle = JsonUtil.getString(dataObj, "title");
            String inputUnit = JsonUtil.getString(dataObj, "sub_title");
            String inputHint = JsonUtil.getString(dataObj, "pre_content");
            // A text_aditable value of 0 makes the text read-only. The dialog replies
            // {"is_notify_all", "content", "isSure":1}, with the notify flag as the dialog returns
            // it.
            boolean isAditable = JsonUtil.getInt(dataObj, "text_aditable") != 0;

            DialogUtil.showInputInputWithTitleDialog(mActivity, inputTitle, inputUnit, isOnAdmin, inputHint, isAditable, new DialogUtil.ConfirmInputListener() {
                @Override
                public void onCallback(String msg, int isOnAdmin) {
                    if (callback != null) {
                        try {
                            callback.callback(new JSONObject().put("is_notify_all", isOnAdmin).put("content", msg).put("isSure", 1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return;
        }

        //扣款确认
        if (TextUtils.equals(typeStr, "handleDeductConfirm")) {
            // Two-step flow. The request is stored in mRepCallback and mRepValues, an account
            // lookup is fired, and the dialog opens only when onEvent sees the matching
            // account-info event and calls onHandleDeductConfirm.
            mRepCallback = callback;

            //解析数据
            final int walletType = JsonUtil.getInt(dataObj, "wallet_type");
            final String optId = JsonUtil.getString(dataObj, "opt_id");
            final String optId1 = JsonUtil.getString(dataObj, "title");
            final String optId2 = JsonUtil.getString(dataObj, "content");

            mRepValues = new ContentValues();
            mRepValues.put("wallet_type", walletType);
            mRepValues.put("opt_id", optId);
            mRepValues.put("title", optId1);
            mRepValues.put("content", optId2);

            //dialog中需要账户金额，这里先调用该接口
            if (walletType == 1) {
                // Only wallet types 1, 2 and 3 issue a lookup. With any other value no account
                // event arrives, so no dialog appears and the page gets no reply.
                PaymentApi.getUserAccountInfo(mMyUid, optId);
            } else if (walletType == 2) {
                PaymentApi.getOrgAccountInfo(mMyUid, optId);
            } else if (walletType == 3) {
                PaymentApi.getGroupAccountInfo(mMyUid, optId);
            }

            return;
        }

        //跳转到分享到公告页面
        if (TextUtils.equals(typeStr, "handleShareToAnnouncement")) {
            String shareMediaId = JsonUtil.getString(dataObj, "share_media_id");
            String orgId = JsonUtil.getString(dataObj, "org_id");
            String typeDesc = JsonUtil.getString(dataObj, "type_desc");
            String mediaTitle = JsonUtil.getString(dataObj, "title");

            // Opens the notice settings screen for this media item. No reply is sent.
            OrgShareMediaNoticeSettingsActivity.start(mActivity, orgId, shareMediaId, mediaTitle, typeDesc);
            return;
        }

        //跳转到管理页面
        if (TextUtils.equals(typeStr, "handleManageAnnouncementById")) {
            String noticeId = JsonUtil.getString(dataObj, "notice_id");
            String orgId = JsonUtil.getString(dataObj, "org_id");

            // Opens notice management for the given org and notice. No reply is sent.
            NoticeManageActivity.start(mActivity, orgId, noticeId, null);
            return;
        }

        //跳转到活动详情页面
        if (TextUtils.equals(typeStr, "handleToMapActDetail")) {
            String pointId = JsonUtil.getString(dataObj, "sp_id");
            String actId = JsonUtil.getString(dataObj, "act_id");

            // Opens activity details for a map service point, passing an empty trailing argument.
            MapServicePointActActivity.start(mActivity, pointId, actId, "");
            return;
        }

        //返回
        if (TextUtils.equals(typeStr, "handleRemoveCreatePage")) {
            // Broadcasts an app-wide event so whichever screen listens can close its create page.
            // No reply is sent.
            WbEvent.postAction(WbEvent.ActionType.WB_HANDLE_REMOVE_CREATE_PAGE);
            return;
        }

        //url解析
        if (TextUtils.equals(typeStr, "handleAnalysisUrl")) {
            String urlDetailStr = JsonUtil.getString(dataObj, "url_detail");
            // Parses url_detail, rebuilds the full url, and then adds request parameters for the
            // current user. The result goes back as {"url": url}. Without a callback it is built
            // and then discarded.
            UrlDetail urlDetail = ShareMediaParser.parseUrlDetail(urlDetailStr);
            String url = ShareUrlBuilder.buildRequestParams(mActivity, mMyUid, ShareUrlBuilder.buildFullUrl(urlDetail), null, null);
            Timber.i("handleAnalysisUrl >>> replaceUrl = %s", url);
            if (callback == null) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("url", url);
                callback.callback(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        //发送ShareMedia给某个联系人
        if (TextUtils.equals(typeStr, "handleSendShareMediaToContact")) {
            String mediaId = JsonUtil.getString(dataObj, "share_media_id");
            String mediaTitle = JsonUtil.getString(dataObj, "title");
            String topPicUrl = JsonUtil.getString(dataObj, "top_pic_url");
            String typeDesc = JsonUtil.getString(dataObj, "type_desc");

            // Wraps the media fields in a message object and opens the contact picker to forward
            // it as a share-media notice message.
            ShareMediaMsgDef shareMediaMsgDef = new ShareMediaMsgDef();
            shareMediaMsgDef.setId(mediaId);
            shareMediaMsgDef.setTitle(mediaTitle);
            shareMediaMsgDef.setTopPicUrl(topPicUrl);
            shareMediaMsgDef.setTypeDesc(typeDesc);
            SelectContactActivity.startForwardShareMedia(mActivity,
                    MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode(),
                    shareMediaMsgDef);
            return;
        }

        //发送ServicePoint给某个联系人
        if (TextUtils.equals(typeStr, "handleSendServicePointToContact")) {
            String spId = JsonUtil.getString(dataObj, "service_point_id");
            String spType = JsonUtil.getString(dataObj, "type_desc");
            // Sends the service point as a card whose kind is the literal ServicePoint, using the
            // O2O card message code.
            CardMsgDef def = CardMsgDef.newDef(spId, "ServicePoint", spType);
            SelectContactActivity.startForwardCard(mActivity, MessageHub.MessageType.MSG_SEND_O2O_CARD.getCode(), def);
            return;
        }

        //获取用户信息
        if (TextUtils.equals(typeStr, "handleGetUserInfo")) {
            // Replies with the stored user profile plus platform and org details.
            doHandleGetUserInfo(callback);
            return;
        }

        //关闭加载
        if (TextUtils.equals(typeStr, "handleCloseLoadding")) {
            // Acknowledged but nothing is done, and no reply is sent.
            return;
        }

        //处理Alert
        if (TextUtils.equals(typeStr, "handleAlter")) {
            String title = JsonUtil.getString(dataObj, "title");
            String text = JsonUtil.getString(dataObj, "text");
            // Plain text dialog with no button listener and no reply.
            DialogUtil.showNormalTextDialog(mActivity, title, text, null);

            return;
        }

        //跳转到单聊页面
        if (TextUtils.equals(typeStr, "handleGotoO2OChat")) {
            String  chatId = JsonUtil.getString(dataObj, "opt_uid");
            int enterType = JsonUtil.getInt(dataObj, "enter_type");
            String  enterId = JsonUtil.getString(dataObj, "enter_id");
            String  enterName = JsonUtil.getString(dataObj, "enter_name");

            Timber.i("handleGotoO2OChat >> enter_name =%s", enterName);

            // A chat opens only when opt_uid is non-empty. enter_type is converted through
            // PersonChatHistoryListDef.EnterType.getType.
            if (!TextUtils.isEmpty(chatId)) {
                O2OSessionActivity1.startChat(mActivity, chatId, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
            }

            return;
        }

        //跳转到地图
        if (TextUtils.equals(typeStr, "handleGotoMap")) {

            String title = JsonUtil.getString(dataObj, "title");
            String spid = JsonUtil.getString(dataObj, "spid");
            int type = JsonUtil.getInt(dataObj, "map_type");
            String actParam = JsonUtil.getString(dataObj, "act_id");

            // The map jump is left to the host, which receives the title, service point id, map
            // type and activity id.
            if (mWebWidgetCallback != null) {
                mWebWidgetCallback.onHandleGotoMap(title, spid, type, actParam);
            }

            return;
        }

        //与定位客服对话
        if (TextUtils.equals(typeStr, "handleSPCustomer")) {
            String title = JsonUtil.getString(dataObj, "title");
            String sid = JsonUtil.getString(dataObj, "sid");
            final String spid = JsonUtil.getString(dataObj, "spid");
            final String spName = JsonUtil.getString(dataObj, "sp_name");
            JSONArray dataArr = JsonUtil.getJsonArray(dataObj, "data");

            // An empty or missing data array shows nothing.
            if (dataArr == null || dataArr.length() <= 0) {
                return;
            }

            List<SPCustomerMenu.MenuItem> itemList = new ArrayList<>();

            for (int i = 0; i < dataArr.length(); i ++) {
                JSONObject item = JsonUtil.getJsonObjectAt(dataArr, i);
                String name = JsonUtil.getString(item, "name");
                int qusCount = JsonUtil.getInt(item, "QueCount");
                int ansCount = JsonUtil.getInt(item, "AnsCount");
                // Any non-zero isOnline counts as online.
                boolean isOnline = JsonUtil.getInt(item, "isOnline") != 0;
                final String uid = JsonUtil.getString(item, "uid");

                Timber.i("handleSPCustomer >>> name = %s", name);

                SPCustomerMenu.MenuItem menuItem = new SPCustomerMenu.MenuItem(uid, name, qusCount, ansCount, isOnline, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping an entry without a uid does nothing. Otherwise a chat opens with
                        // the service point as entry context.
                        if (!TextUtils.isEmpty(uid)) {
                            O2OSessionActivity1.startChat(mActivity, uid, PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT, spid, spName, "");
                        }

                    }
                });

                itemList.add(menuItem);
            }

            SPCustomerMenu.showListDialog(mActivity, title, itemList);
            return;
        }

        //客服使用
        if (TextUtils.equals(typeStr, "handleCustomerService")) {
            // Like handleSPCustomer, except that the chat entry type, id and name come from the
            // request.
            doHandleCustomerService(dataObj, callback);
            return;
        }

        //定向文本输入框
        if (TextUtils.equals(typeStr, "handleInputConfirm")) {
            String title = JsonUtil.getString(dataObj, "title");
            String content = JsonUtil.getString(dataObj, "content");
            String placeholder = JsonUtil.getString(dataObj, "placeholder");
            boolean autohidden = JsonUtil.getBoolean(dataObj, "autohidden");
            int maxlength = JsonUtil.getInt(dataObj, "maxlength");

            // Confirm replies {"isSure":1, "contentText": text} and cancel replies {"isSure":0}.
            // The dialog receives maxlength and the autohidden flag.
            DialogUtil.showInputDialog(mActivity, title, content, 1, "确认", "取消", placeholder, 0, maxlength, autohidden, new DialogUtil.TagInputListener() {
                @Override
                public void onClick(String contentText) {
                    if (callback != null) {
                        try {
                            callback.callback(new JSONObject()
                                    .put("isSure", 1)
                                    .put("contentText", contentText));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        try {
                            callback.callback(new JSONObject().put("isSure", 0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            return;
        }

        //获取位置信息
        if (TextUtils.equals(typeStr, "handleGetPosInfo")) {
            // The callback waits in mRepCallback, and onActivityResult answers it with a pos
            // object once a location screen returns data.
            mRepCallback = callback;

            // A non-zero addressCanEmpty lets the picker accept a position without an address.
            boolean isEmptyPosAddress = JsonUtil.getInt(dataObj, "addressCanEmpty") != 0;

            String posJson = JsonUtil.getString(dataObj, "pos");
            Pos curLocPos = ShareMediaParser.parsePos(posJson);

            String anchorInfoJson = JsonUtil.getString(dataObj, "anchorInfo");
            ResDataICONIOSGetMapIcon anchorMapIcon = ShareMediaParser.parseResDataIconIosGetMapIcon(anchorInfoJson);

            ShareLocationActivity.startWithPermission(mActivity, mActivityName, "", "", isEmptyPosAddress, curLocPos, anchorMapIcon);
            return;
        }

        //请求客服接口（选择多个）
        if (TextUtils.equals(typeStr, "handleChooseCustomerServices")) {
            // The chosen members come back later through onActivityResult as {"choose_info":
            // [...]} in mRepCallback.
            mRepCallback = callback;

            String org_id = JsonUtil.getString(dataObj, "org_id");
            String[] uidsArr = JsonUtil.getStringArray(dataObj, "choose_uids");

            ArrayList<String> defChoose = new ArrayList<>();
            // Preselected uids are copied into a list, and a missing array leaves it empty.
            if (uidsArr != null && uidsArr.length > 0) {
                for (String uid : uidsArr) {
                    defChoose.add(uid);
                }
            }

            AppNavigator.openMultiOrgMemberSelect(mActivity, "选择工作人员", org_id, defChoose);
            return;
        }

        //url解析
        if (TextUtils.equals(typeStr, "handleOpenUrlDetail")) {
            String urlDetailStr = JsonUtil.getString(dataObj, "url_detail");
            UrlDetail urlDetail = ShareMediaParser.parseUrlDetail(urlDetailStr);

            // Parses url_detail and opens it natively. No reply is sent.
            AppNavigator.openUrlDetail(mActivity, urlDetail, null);
            return;
        }

        //get app info，获取app的版本号
        if (TextUtils.equals(typeStr, "handleGetAppInfo")) {
            // The version name is read before the callback check, and the reply is {"version":
            // name}.
            String versionName = AppVersionUtils.getVersionName(mActivity);
            if (callback == null) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("version", versionName);
                callback.callback(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        //分享文字
        if (TextUtils.equals(typeStr, "handleShareText")) {
            String text = JsonUtil.getString(dataObj, "text");
            // Hands the text to the system share flow. No reply is sent.
            AppNavigator.shareText(mActivity, text);
            return;
        }

        //跳转到地图
        if (TextUtils.equals(typeStr, "handleGotoMapWithPosInfo")) {

            String title = JsonUtil.getString(dataObj, "title");
            String addressTitle = JsonUtil.getString(dataObj, "address_title");
            String address = JsonUtil.getString(dataObj, "address");
            double lat = JsonUtil.getDouble(dataObj, "lat");
            double lng = JsonUtil.getDouble(dataObj, "lng");

            String anchorInfoJson = JsonUtil.getString(dataObj, "anchorInfo");
            ResDataICONIOSGetMapIcon anchorMapIcon = ShareMediaParser.parseResDataIconIosGetMapIcon(anchorInfoJson);

            Pos pos = new Pos();
            pos.setAddress(address);
            pos.setAddressTitle(addressTitle);
            // gps holds latitude first, then longitude; the location result in onActivityResult
            // uses the same order.
            List<Double> gps = new ArrayList<>();
            gps.add(lat);
            gps.add(lng);
            pos.setGps(gps);

            MapServicePointLocateActivity.startLocateWithPos(mActivity, pos, title, anchorMapIcon);
            return;
        }

        //会员充值
        if (TextUtils.equals(typeStr, "handleGotoChargeMember")) {
            // The page waits in mRepCallback until a result clears it. An empty title falls back
            // to the default member-purchase text.
            mRepCallback = callback;

            String title = JsonUtil.getString(dataObj, "title");
            String product = JsonUtil.getString(dataObj, "product");

            title = TextUtils.isEmpty(title) ? "会员购买" : title;

            WalletPaymentActivity.startPay(mActivity, title, product);
            return;
        }

        //点击保存图片
        if (TextUtils.equals(typeStr, "handleSaveImage")) {
            // The save result goes back through mRepCallback as {"isSucc", "errMsg"}.
            mRepCallback = callback;

            String url = JsonUtil.getString(dataObj, "url");
            doHandleSaveImage(url);
            return;
        }

        //查看大图
        if (TextUtils.equals(typeStr, "handleShowBigPic")) {
            String picUrl = JsonUtil.getString(dataObj, "url");
            int disableSave = JsonUtil.getInt(dataObj, "disableSaveImg");

            // Only the picture url is passed to the preview screen.
            ImagePreviewSampleActivity.startPreview(mActivity, picUrl);
            return;
        }

        //选择定位图标
        if (TextUtils.equals(typeStr, "handleChooseAnchorPointIcon")) {
            // Request code 39 in onActivityResult answers with the chosen icon, or sends nothing
            // if the screen returns none.
            mRepCallback = callback;

            String selectedAnchorKey = JsonUtil.getString(dataObj, "selectedAnchorKey");
            String defaultAnchorJson = JsonUtil.getString(dataObj, "defaultAnchor");

            ResDataICONIOSGetMapIcon anchor = ShareMediaParser.parseResDataIconIosGetMapIcon(defaultAnchorJson);

            SelectMapIconTypeActivity.startForResult(mActivity, anchor, selectedAnchorKey);
            return;
        }

        //查看微邦文件
        if (TextUtils.equals(typeStr, "handlePreviewWebFile")) {
            // No callback is passed, so the page receives no reply.
            doHandlePreviewWebFile(dataObj, null);
            return;
        }

        //唤起支付
        if (TextUtils.equals(typeStr, "handleAliPay")) {
            // Payment replies come from the payment listener, not from this dispatcher.
            onHandleAliPay(dataObj, callback);
            return;
        }

        //带标识的跳转(pop)
        if (TextUtils.equals(typeStr, "handlePopPageWithIdentify")) {
            // The one key tested here also unwinds the task stack back to TopicDetailActivity.
            // Every key is then broadcast as an event payload.
            String identify = JsonUtil.getString(dataObj, "key");

            if (TextUtils.equals(identify, "createTopicActivityComplete")) {
                //从任务栈中移除TopicDetailActivity
                ActivityStack.getInstance().finishToActivity(TopicDetailActivity.class, false, true);
            }

            WbEvent.postPayload(WbEvent.ActionType.WB_HANDLE_POP_PAGE_WITH_IDENTIFY, identify);
            return;
        }

        //保留头
        if (TextUtils.equals(typeStr, "handleKeepNavWithoutJS")) {
            // The last check needs no return, since nothing follows it.
            onHandleKeepNavWithoutJS(dataObj);
        }
    }

    /**
     * 处理客服问题
     */
    private void doHandleCustomerService(final JSONObject dataObj, final WVJBResponseCallback callback) {
        // Builds one menu entry per customer-service staff item. Items are parsed the same way as
        // in handleSPCustomer, and an empty data array shows nothing.
        mRepCallback = callback;

        String title = JsonUtil.getString(dataObj, "title");
        final String enter_id = JsonUtil.getString(dataObj, "enter_id");
        final String enter_name = JsonUtil.getString(dataObj, "enter_name");
        final int enter_type = JsonUtil.getInt(dataObj, "enter_type");
        JSONArray dataArr = JsonUtil.getJsonArray(dataObj, "data");

        if (dataArr == null || dataArr.length() <= 0) {
            return;
        }

        List<SPCustomerMenu.MenuItem> itemList = new ArrayList<>();

        for (int i = 0; i < dataArr.length(); i ++) {
            JSONObject item = JsonUtil.getJsonObjectAt(dataArr, i);
            String name = JsonUtil.getString(item, "name");
            int qusCount = JsonUtil.getInt(item, "QueCount");
            int ansCount = JsonUtil.getInt(item, "AnsCount");
            boolean isOnline = JsonUtil.getInt(item, "isOnline") != 0;
            final String uid = JsonUtil.getString(item, "uid");

            Timber.i("handleSPCustomer >>> name = %s", name);

            SPCustomerMenu.MenuItem menuItem = new SPCustomerMenu.MenuItem(uid, name, qusCount, ansCount, isOnline, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!TextUtils.isEmpty(uid)) {
                        // enter_type, enter_id and enter_name are captured from the request, so
                        // every entry opens its chat with the same entry context.
                        O2OSessionActivity1.startChat(mActivity, uid, PersonChatHistoryListDef.EnterType.getType(enter_type), enter_id, enter_name, "");
                    }

                }
            });

            itemList.add(menuItem);
        }

        SPCustomerMenu.showListDialog(mActivity, title, itemList);
    }

    /**
     * 处理用户信息
     */
    private void doHandleGetUserInfo(WVJBResponseCallback callback) {

        // Starts from the stored profile of mMyUid converted to JSON, then adds fields on top of
        // it.
        UserInfoDef dbUserDef = UserInfoDef.getDbUserDef(mMyUid);
        JSONObject jsonObj = UserInfoDef.objectToDef(dbUserDef);

        //组装平台、客户端版本及所在组织信息
        try {
            String enterOrgName = OrgApi.getOrgName(mOrgId);
            String enterOrgRemarkName = OrgApi.getOrgUserRemark(mMyUid, mOrgId);
            String clientVersion = AppVersionUtils.getVersionName(mActivity);
            // For example, a release string R gives platformversion "androidR", and a version name
            // V gives clientversion "wb_androidV". Org fields use mOrgId, so setOrgId must run
            // first for them to be meaningful.
            jsonObj.put("platformversion", "android" + android.os.Build.VERSION.RELEASE);
            jsonObj.put("clientversion", "wb_android" + clientVersion);
            jsonObj.put("enter_org_id", mOrgId);
            jsonObj.put("enter_org_name", enterOrgName);
            jsonObj.put("enter_org_remark", enterOrgRemarkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callback != null) {
            Timber.i("doHandleGetUserInfo >>> jsonObj = %s", jsonObj);
            callback.callback(jsonObj);
        }

    }

    /**
     * 预览微邦文件
     */
    private void doHandlePreviewWebFile(JSONObject dataObj, WVJBResponseCallback callback) {
        // Builds a file description from the request and opens the download screen. The callback
        // parameter is not used.
        String fileName = JsonUtil.getString(dataObj, "fileName");
        String fileUrl = JsonUtil.getString(dataObj, "fileUrl");
        String pageTitle = JsonUtil.getString(dataObj, "pageTitle");
        long fileSize = JsonUtil.getLong(dataObj, "fileSize");
        long fileTime = JsonUtil.getLong(dataObj, "fileTime");

        FileDownloadActivity.start(mActivity, FileInfoDef.newDef(fileName, fileUrl, fileSize, fileTime, pageTitle));
    }

    /**
     * 处理保存图片
     */
    private void doHandleSaveImage(String url) {

        // An empty url fails at once through downloadImgResult, so the page gets {"isSucc":0}
        // without any network work.
        if (TextUtils.isEmpty(url)) {
            downloadImgResult(0, "图片URL为空");
            return;
        }

        downloadBitmap(url);
    }

    /**
     * 处理变量的文本输入
     */
    private void doHandleVariableInputConfirm(final JSONObject dataObj, final WVJBResponseCallback callback) {

        // The reply slot is shared, so the dialog answers whatever callback holds mRepCallback
        // when a button is pressed, not necessarily this request's.
        mRepCallback = callback;

        //解析数据
        String title = JsonUtil.getString(dataObj, "title");
        String content = JsonUtil.getString(dataObj, "content");
        String placeholder = JsonUtil.getString(dataObj, "placeholder");
        boolean autohidden = JsonUtil.getBoolean(dataObj, "autohidden");
        int maxline = JsonUtil.getInt(dataObj, "maxline");
        int maxlength = JsonUtil.getInt(dataObj, "maxlength");
        String uploadImgType = JsonUtil.getString(dataObj, "uploadImgType");
        boolean showImgUploadBtn = JsonUtil.getBoolean(dataObj, "showImgUploadBtn");
        String uploadFileType = JsonUtil.getString(dataObj, "uploadFileType");
        boolean showFileUploadBtn = JsonUtil.getBoolean(dataObj, "showFileUploadBtn");

        //匿名
        JSONObject anonymousStatusObj = JsonUtil.getJsonObject(dataObj, "anonymousStatus");
        // Each anonymous flag counts as set only when its value is exactly 1. A missing
        // anonymousStatus object leaves all three false.
        boolean isShow = JsonUtil.getInt(anonymousStatusObj, "isShow") == 1;
        boolean isChecked = JsonUtil.getInt(anonymousStatusObj, "isChecked") == 1;
        boolean isChange = JsonUtil.getInt(anonymousStatusObj, "isChange") == 1;

        // Keeps any existing scratch values and adds the upload types that the later upload step
        // reads.
        mRepValues = mRepValues == null ? new ContentValues() : mRepValues;
        mRepValues.put("uploadImgType", uploadImgType);
        mRepValues.put("uploadFileType", uploadFileType);


        DialogUtil.showAnonymousInputDialog(mActivity, title, content, maxline, "确认", "取消", placeholder, 0, maxlength,
                autohidden, isShow, isChecked, isChange, showImgUploadBtn, showFileUploadBtn,
                new DialogUtil.AnonymousInputListener() {
                    @Override
                    public void onClick(String inputString, boolean checked) {
                        // Text confirm replies {"isSure":1, "contentText", "commentType":"text",
                        // "isChecked": 0 or 1}.
                        if (mRepCallback != null) {
                            try {
                                mRepCallback.callback(new JSONObject()
                                        .put("isSure", 1)
                                        .put("contentText", inputString)
                                        .put("commentType", "text")
                                        .put("isChecked", checked ? 1 : 0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCancel(View v) {
                        // Cancel replies {"isSure":0, "commentType":"text"}.
                        if (mRepCallback != null) {
                            try {
                                mRepCallback.callback(new JSONObject()
                                        .put("isSure", 0)
                                        .put("commentType", "text"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onImgClick(View v, String type, boolean checked) {
                        // Records the anonymous check and marks the pending upload as an image.
                        // onUploadResResult later uses upload_type to shape the reply.
                        mRepValues.put("check", checked ? 1 : 0);
                        mRepValues.put("upload_type", "img");

                        startImgSelect(type);
                    }

                    @Override
                    public void onFileClick(View v, String name, boolean checked) {
                        // Records the check, the file description and the upload kind before
                        // opening the system file picker.
                        mRepValues.put("check", checked ? 1 : 0);
                        mRepValues.put("file_desc", name);
                        mRepValues.put("upload_type", "file");
                        startFileSelect(name);
                    }
                });
    }

    /**
     * 下载图片
     */
    private void downloadBitmap(final String imgurl) {

        // Network I/O runs on a new thread, so the save result callback is also invoked from that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(imgurl);
                    InputStream in = url.openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    savePhotoToSD(bitmap);
                } catch (IOException e) {
                    downloadImgResult(0, "图片下载失败");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 保存图片
     */
    private void savePhotoToSD(Bitmap bitmap) {
        // A stream that fails to decode gives a null bitmap, which is reported as a download
        // failure.
        if (bitmap == null) {
            downloadImgResult(0, "图片下载失败");
            return;
        }
        Timber.i("savePhotoToSD: >>>");

        // The image is written as JPEG to a new camera file, and the media scanner broadcast lets
        // the gallery index it.
        File cameraFile = CacheFileHelper.createCameraFile();
        if (cameraFile != null) {
            BitmapUtils.saveBitmapAsJpeg(bitmap, cameraFile);
            // 通知图库更新
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        }

        downloadImgResult(1, "");
    }

    /**
     * 下载图片结果
     */
    private void downloadImgResult(int isSucc, String msg) {
        // Replies {"isSucc": 0 or 1, "errMsg": msg} through mRepCallback. The slot is left set
        // afterwards.
        try {
            if (mRepCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isSucc", isSucc);
                jsonObject.put("errMsg", msg);
                mRepCallback.callback(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册处理JS
     */
    private void registerHandler() {

        // Every handler below forwards its own name unchanged to runOnUiThreadCallback, and
        // deHandlerCallBack matches that name. A name registered here needs a matching branch
        // there to have any effect.
        mWebViewClient.registerHandler("handleSetHeaderText", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleSetHeaderText >>> request = %s", request);

                runOnUiThreadCallback("handleSetHeaderText", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleSetMenu", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleSetMenu >>> request = %s", request);

                runOnUiThreadCallback("handleSetMenu", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGoBack", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleGoBack >>> request = %s", data);

                runOnUiThreadCallback("handleGoBack", data, callback);
            }
        });

        mWebViewClient.registerHandler("handleCopyText", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleCopyText >>> request = %s", request);

                runOnUiThreadCallback("handleCopyText", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShowToast", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleShowToast >>> request = %s", request);

                runOnUiThreadCallback("handleShowToast", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleConfirm", new WVJBHandler() {
            @Override
            public void request(Object request, final WVJBResponseCallback callback) {
                Timber.i("handleConfirm >>> request = %s", request);

                runOnUiThreadCallback("handleConfirm", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleDividerConfirm", new WVJBHandler() {
            @Override
            public void request(Object request, final WVJBResponseCallback callback) {
                Timber.i("handleDividerConfirm >>> request = %s", request);

                runOnUiThreadCallback("handleDividerConfirm", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareQR", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleShareQR >>> request = %s", request);

                runOnUiThreadCallback("handleShareQR", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleScanQR", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleScanQR >>> request = %s", request);

                runOnUiThreadCallback("handleScanQR", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleCallWithNumber", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleCallWithNumber >>> request = %s", request);

                runOnUiThreadCallback("handleCallWithNumber", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleAlertChoosen", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleAlertChoosen >>> request = %s", request);

                runOnUiThreadCallback("handleAlertChoosen", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleAlert", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleAlert >>> request = %s", request);

                runOnUiThreadCallback("handleAlert", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleOpenExplorer", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleOpenExplorer >>> request = %s", request);

                runOnUiThreadCallback("handleOpenExplorer", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleShareWebUrl", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleShareWebUrl >>> request = %s", request);

                runOnUiThreadCallback("handleShareWebUrl", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleGotoVideoLive", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGotoVideoLive >>> request = %s", request);

                runOnUiThreadCallback("handleGotoVideoLive", request, callback);
            }
        });

        mWebViewClient.registerHandler("handleVariableInputConfirm", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleVariableInputConfirm >>> request = %s", request);

                runOnUiThreadCallback("handleVariableInputConfirm", request, callback);
            }
        });

        // This handler acts directly without the UI-thread hop: it walks WebView history when
        // possible and otherwise closes the page.
        mWebViewClient.registerHandler("handleBackPressed", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                Timber.i("handleBackPressed >>> request = %s", data);
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mActivity.finishWebActivity();
                }
            }
        });

        // 跳转到发布到公告
        mWebViewClient.registerHandler("handleEnterAnnouncementExport", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleEnterAnnouncementExport >>> request = %s", request);

                runOnUiThreadCallback("handleEnterAnnouncementExport", request, callback);
            }
        });

        // 跳转到充值
        mWebViewClient.registerHandler("handleEnterCharge", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleEnterCharge >>> request = %s", request);

                runOnUiThreadCallback("handleEnterCharge", request, callback);
            }
        });

        // 发送消息通知
        mWebViewClient.registerHandler("handleSendNotifyConfirm", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleSendNotifyConfirm >>> request = %s", request);

                runOnUiThreadCallback("handleSendNotifyConfirm", request, callback);
            }
        });

        // 发起扣款操作
        mWebViewClient.registerHandler("handleDeductConfirm", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleDeductConfirm >>> request = %s", request);

                runOnUiThreadCallback("handleDeductConfirm", request, callback);
            }
        });

        // 跳转到分享到公告的页面
        mWebViewClient.registerHandler("handleShareToAnnouncement", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleShareToAnnouncement >>> request = %s", request);

                runOnUiThreadCallback("handleShareToAnnouncement", request, callback);
            }
        });

        // 跳转到管理界面
        mWebViewClient.registerHandler("handleManageAnnouncementById", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleManageAnnouncementById >>> request = %s", request);

                runOnUiThreadCallback("handleManageAnnouncementById", request, callback);
            }
        });

        // 跳转到地图服务点的活动详情
        mWebViewClient.registerHandler("handleToMapActDetail", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleToMapActDetail >>> request = %s", request);

                runOnUiThreadCallback("handleToMapActDetail", request, callback);
            }
        });

        // 返回
        mWebViewClient.registerHandler("handleRemoveCreatePage", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleRemoveCreatePage >>> request = %s", request);

                runOnUiThreadCallback("handleRemoveCreatePage", request, callback);
            }
        });

        //url解析
        mWebViewClient.registerHandler("handleAnalysisUrl", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleAnalysisUrl >>> request = %s", request);

                runOnUiThreadCallback("handleAnalysisUrl", request, callback);
            }
        });

        //发送ShareMedia给某个联系人
        mWebViewClient.registerHandler("handleSendShareMediaToContact", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleSendShareMediaToContact >>> request = %s", request);

                runOnUiThreadCallback("handleSendShareMediaToContact", request, callback);
            }
        });

        //发送服务点给某个联系人
        mWebViewClient.registerHandler("handleSendServicePointToContact", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleSendServicePointToContact >>> request = %s", request);

                runOnUiThreadCallback("handleSendServicePointToContact", request, callback);
            }
        });

        //获取用户信息
        mWebViewClient.registerHandler("handleGetUserInfo", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGetUserInfo >>> request = %s", request);

                runOnUiThreadCallback("handleGetUserInfo", request, callback);
            }
        });

        //关闭加载
        mWebViewClient.registerHandler("handleCloseLoadding", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleCloseLoadding >>> request = %s", request);

                runOnUiThreadCallback("handleCloseLoadding", request, callback);
            }
        });

        //处理Alert
        mWebViewClient.registerHandler("handleAlter", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleAlter >>> request = %s", request);

                runOnUiThreadCallback("handleAlter", request, callback);
            }
        });

        //跳转到单聊页面
        mWebViewClient.registerHandler("handleGotoO2OChat", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGotoO2OChat >>> request = %s", request);

                runOnUiThreadCallback("handleGotoO2OChat", request, callback);
            }
        });

        //跳转到地图
        mWebViewClient.registerHandler("handleGotoMap", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGotoMap >>> request = %s", request);

                runOnUiThreadCallback("handleGotoMap", request, callback);
            }
        });

        //与定位客服对话
        mWebViewClient.registerHandler("handleSPCustomer", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleSPCustomer >>> request = %s", request);

                runOnUiThreadCallback("handleSPCustomer", request, callback);
            }
        });

        //客服使用
        mWebViewClient.registerHandler("handleCustomerService", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleCustomerService >>> request = %s", request);

                runOnUiThreadCallback("handleCustomerService", request, callback);
            }
        });

        //定向文本输入框
        mWebViewClient.registerHandler("handleInputConfirm", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleInputConfirm >>> request = %s", request);

                runOnUiThreadCallback("handleInputConfirm", request, callback);
            }
        });

        //获取位置信息
        mWebViewClient.registerHandler("handleGetPosInfo", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGetPosInfo >>> request = %s", request);

                runOnUiThreadCallback("handleGetPosInfo", request, callback);
            }
        });

        //请求客服接口（选择多个）
        mWebViewClient.registerHandler("handleChooseCustomerServices", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleChooseCustomerServices >>> request = %s", request);

                runOnUiThreadCallback("handleChooseCustomerServices", request, callback);
            }
        });

        //跳转url
        mWebViewClient.registerHandler("handleOpenUrlDetail", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleOpenUrlDetail >>> request = %s", request);

                runOnUiThreadCallback("handleOpenUrlDetail", request, callback);
            }
        });

        // handleGetAppInfo，根据请求返回app的版本号
        mWebViewClient.registerHandler("handleGetAppInfo", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGetAppInfo >>> request = %s", request);

                runOnUiThreadCallback("handleGetAppInfo", request, callback);
            }
        });

        // handleShareText
        mWebViewClient.registerHandler("handleShareText", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleShareText >>> request = %s", request);

                runOnUiThreadCallback("handleShareText", request, callback);
            }
        });

        // handleGotoMapWithPosInfo
        mWebViewClient.registerHandler("handleGotoMapWithPosInfo", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGotoMapWithPosInfo >>> request = %s", request);

                runOnUiThreadCallback("handleGotoMapWithPosInfo", request, callback);
            }
        });

        // handleGotoChargeMember
        mWebViewClient.registerHandler("handleGotoChargeMember", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleGotoChargeMember >>> request = %s", request);

                runOnUiThreadCallback("handleGotoChargeMember", request, callback);
            }
        });

        // handleSaveImage
        mWebViewClient.registerHandler("handleSaveImage", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleSaveImage >>> request = %s", request);

                runOnUiThreadCallback("handleSaveImage", request, callback);
            }
        });

        // handleShowBigPic
        mWebViewClient.registerHandler("handleShowBigPic", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleShowBigPic >>> request = %s", request);

                runOnUiThreadCallback("handleShowBigPic", request, callback);
            }
        });

        // handleChooseAnchorPointIcon
        mWebViewClient.registerHandler("handleChooseAnchorPointIcon", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handleChooseAnchorPointIcon >>> request = %s", request);

                runOnUiThreadCallback("handleChooseAnchorPointIcon", request, callback);
            }
        });

        // 支付宝支付
        mWebViewClient.registerHandler("ailipayHandler", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("ailipayHandler >>> request = %s", request);

                runOnUiThreadCallback("ailipayHandler", request, callback);
            }
        });

        // 预览网页文件 handlePreviewWebFile
        mWebViewClient.registerHandler("handlePreviewWebFile", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {
                Timber.i("handlePreviewWebFile >>> request = %s", request);

                runOnUiThreadCallback("handlePreviewWebFile", request, callback);
            }
        });

        // 处理支付 handleAliPay
        mWebViewClient.registerHandler("handleAliPay", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {

                runOnUiThreadCallback("handleAliPay", request, callback);
            }
        });

        //带标识的跳转(pop) handlePopPageWithIdentify
        mWebViewClient.registerHandler("handlePopPageWithIdentify", new WVJBHandler() {
            @Override
            public void request(final Object request, final WVJBResponseCallback callback) {

                runOnUiThreadCallback("handlePopPageWithIdentify", request, callback);
            }
        });

        //保留头 handleKeepNavWithoutJS
        mWebViewClient.registerHandler("handleKeepNavWithoutJS", (request, callback) ->
                runOnUiThreadCallback("handleKeepNavWithoutJS", request, callback));
    }

    /**
     * Bridge handlers may be called off the UI thread. Dialogs, toasts and activity starts in the
     * dispatcher need the UI thread, so every request is posted there.
     */
    private void runOnUiThreadCallback(final String typeStr, final Object request, final WVJBResponseCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deHandlerCallBack(typeStr, request, callback);
            }
        });
    }

    private void showWaittingDialog(String msg) {
        // A reused dialog keeps the message it was created with; only a fresh instance after
        // hideWaittingDialog takes a new one.
        if (mWaittingDialog == null) {
            mWaittingDialog = new WaitingDialogHelper(mActivity, msg);
        }
        mWaittingDialog.show();
    }

    /**
     * Dismisses the dialog and drops the instance. A second call does nothing.
     */
    private void hideWaittingDialog() {
        if (mWaittingDialog != null) {
            mWaittingDialog.dismiss();
            mWaittingDialog = null;
        }
    }

    /**
     * 设置网页头标签
     */
    private void setWebpageTitle(String header) {
        Timber.i("setWebpageTitle >>> title = %s", header);
        // Page titles reach the host through the same route as handleSetHeaderText.
        setHeaderTitle(header);
    }

    public void setOrgId(String orgId) {
        Timber.i("setOrgId >>> orgId = %s", orgId);
        // Used only when handleGetUserInfo builds its reply.
        this.mOrgId = orgId;
    }

    private void loadWebError() {
        ToastUtils.showToastText(mActivity, "网页地址错误， 加载失败");
    }

    /**
     * ============================================ 公共接口 ===============================================
     */

    public void callHandler(String typeStr) {
        // Same as calling the two-argument form with no payload.
        callHandler(typeStr, null);
    }

    public void callHandler(String typeStr, Object obj) {
        // handleBackPressed is handled natively through onBackPressed instead of being sent to the
        // page. Every other name is called in the page through the bridge.
        if (TextUtils.equals("handleBackPressed", typeStr)) {
            onBackPressed();
            return;
        }

        if (mWebViewClient != null) {
            mWebViewClient.callHandler(typeStr, obj);
        }
    }

    public void destroy() {
        if (mWebView != null) {
            // Child views are removed before destroy. Any throwable from destroy is swallowed, and
            // mWebView is nulled so later loads report an error and lifecycle calls become no-ops.
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable t) {}
            mWebView = null;
        }
    }

    public void loadUrl(String url) {
        // The url is stored first, so the two-argument overload computes headers for this same
        // url.
        this.mHttpUrl = url;

        if (TextUtils.isEmpty(mHttpUrl) || mWebView == null) {
            loadWebError();
            return;
        }

        Timber.i("loadUrl >>> ");
        loadUrl(mHttpUrl, null);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        // Headers are added for mHttpUrl as it stands before the update below. Through the
        // one-argument overload that is already the new url.
        this.mHttpHeaders = headers;

        WebViewUtil.additionalHttpHeaders(mActivity, mHttpUrl, mHttpHeaders);
        WebViewUtil.printHeaders(mHttpHeaders);

        this.mHttpUrl = url;

        // An empty url or a destroyed WebView shows an error toast instead of loading.
        if (TextUtils.isEmpty(mHttpUrl) || mWebView == null) {
            loadWebError();
            return;
        }

        Timber.i("loadUrl >>> ");
        mWebView.loadUrl(mHttpUrl, mHttpHeaders);
    }

    /**
     * Must be forwarded by the host activity. It completes the flows that left a callback waiting,
     * chosen by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> requestCode = %s, resultCode = %s", requestCode, resultCode);

        //二维码扫描
        if (requestCode == 61) {
            // A cancelled scan, missing data or an empty decoded string sends nothing, and the
            // callback stays set.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }

                String decodeStr = data.getStringExtra("output");
                Timber.i("onActivityResult >>> content = %s", decodeStr);

                if (TextUtils.isEmpty(decodeStr)) {
                    return;
                }

                if (mQRCallback != null) {
                    try {
                        mQRCallback.callback(new JSONObject().put("QRString", decodeStr));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // If no chooser callback is pending, the result belongs to nothing here.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // The default result is the camera file URI recorded by startCamera.
            Uri result = Uri.parse(mCameraPhotoPath);
            // Intent data, or clip data on API 16 and above, means a picked item. Otherwise a new
            // intent carrying the camera URI is built, so a camera capture that returned no data
            // still yields the photo.
            if (data != null && (data.getData() != null
                    || (Build.VERSION.SDK_INT >= 16 && data.getClipData() != null))) {
                result = data.getData();
            } else {
                data = new Intent();
                data.setData(result);
            }

            Timber.i("onActivityResult >>> result = %s", result);
            // The array callback takes precedence and checks resultCode itself. The single-Uri
            // callback receives the chosen URI.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
            else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == 30) {
            if (data == null) {
                return;
            }

            // Reads the location extras, with latitude and longitude defaulting to 0.
            String cityName = data.getStringExtra("location_city_name");
            String cityId = data.getStringExtra("location_city_id");
            String address = data.getStringExtra("location_address");
            String address_title = data.getStringExtra("address_title");
            double lat = data.getDoubleExtra("location_lat", 0);
            double lng = data.getDoubleExtra("location_lng", 0);

            JSONObject jsonObj = new JSONObject();
            try {
                // When city name, city id and address are all empty, the reply is {"pos": null}
                // and the callback stays set.
                if (TextUtils.isEmpty(cityName) && TextUtils.isEmpty(cityId) && TextUtils.isEmpty(address)) {
                    if (mRepCallback != null) {
                        mRepCallback.callback(new JSONObject().put("pos", null));
                    }
                    return;
                }

                jsonObj.put("city_id", cityId);
                jsonObj.put("city_name", cityName);
                jsonObj.put("address", address);
                jsonObj.put("address_title", address_title);

                // gps is [lat, lng]. For example, lat 30.5 and lng 114.3 become
                // "gps":[30.5,114.3]. The callback is cleared after a full reply.
                List<Double> gps = new ArrayList<>();
                gps.add(lat);
                gps.add(lng);
                jsonObj.put("gps", new JSONArray(gps));

                Timber.i("loc result json = %s", jsonObj);

                if (mRepCallback != null) {
                    mRepCallback.callback(new JSONObject().put("pos", jsonObj));
                }

                mRepCallback = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 259) {
            Timber.i("REQUEST_MULT_SELECT >>> ");
            if (data == null) {
                Timber.i("data is null");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // user_list maps uids to display names, and each entry becomes {"uid",
                // "display_name"} inside choose_info. Values are cast to String.
                ContentValues user_list = data.getParcelableExtra("user_list");
                Set<Map.Entry<String, Object>> entries = user_list.valueSet();
                Iterator<Map.Entry<String, Object>> iterator = entries.iterator();

                while (iterator.hasNext()) {
                    JSONObject jsonObject1 = new JSONObject();
                    Map.Entry<String, Object> next = iterator.next();
                    String key = next.getKey();
                    String value = (String) next.getValue();
                    jsonObject1.put("uid", key);
                    jsonObject1.put("display_name", value);
                    jsonArray.put(jsonObject1);
                }

                jsonObject.put("choose_info", jsonArray);
                if (mRepCallback != null) {
                    Timber.i("choose_info >>> %s", jsonObject);
                    mRepCallback.callback(jsonObject);
                }

                mRepCallback = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 28 || requestCode == 29) {
            // Codes 28 and 29 answer the pending callback with null data, as a plain signal that
            // the screen returned.
            Timber.i("do mRepCallback");
            if (mRepCallback != null) {
                mRepCallback.callback(null);
            }
            mRepCallback = null;
        } else if (requestCode == 39) {
            if (data == null) {
                return;
            }

            // The chosen icon comes as a serializable extra and is returned as {"selectedIcon":
            // json}. When none is returned the callback is still cleared without a reply.
            ResDataICONIOSGetMapIcon selectedIcon = (ResDataICONIOSGetMapIcon) data.getSerializableExtra("gbdjek.intent.action.ContentValues");
            try {
                if (mRepCallback != null) {
                    if (selectedIcon != null) {
                        mRepCallback.callback(new JSONObject().put("selectedIcon", ShareMediaParser.toJson(selectedIcon)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mRepCallback = null;
        } else if (requestCode == 27) {
            // Picked images are parsed into ContentValues, and only the first one is used later.
            List<ContentValues> images = MatisseResultParser.parseResult(data);
            onImgSelectResult(images);
        // 系统选择文件
        } else if (requestCode == 1003) {
            // Code 1003 matches the system picker opened by startFileSelect. A URI without intent
            // data is ignored.
            if (data != null) {
                Uri uri = data.getData();
                onSystemFileSelectResult(uri);
            }
        // 微邦选择文件页面
        } else if (requestCode == 12293) {
            // This result carries a file path to upload directly.
            onWbFileSelectResult(data);
        }
    }

    //实现监听
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Timber.i("onActivityResultAboveL >>> ");
        // Only chooser results with a pending array callback are handled.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select fills the array from clip data. If a data string is also present,
                // it replaces the array with that single URI.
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
        // A null array, given on cancel or when the intent has no data, tells WebView nothing was
        // chosen. The slot is always cleared so WebView can open a new chooser.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    private void onHandleAliPay(final JSONObject dataObj, final WVJBResponseCallback callback) {
        Timber.i("onHandleAliPay >>> dataObj = %s", dataObj);
        String orderId = JsonUtil.getString(dataObj, "orderId");
        String sign = JsonUtil.getString(dataObj, "sign");

        // Without a signed order string nothing is started and the page gets no reply.
        if (TextUtils.isEmpty(sign)) {
            return;
        }

        // The listener is replaced per call, so only the latest payment request's callback
        // receives a result. The reply is {"orderId", "aliResult"}; the status argument is not
        // included.
        mAliPayPlatform.setListener(new AliPayPlatform.AliPayResultListener() {
            @Override
            public void authResult(String resultStatus) {
            }

            @Override
            public void payResult(String orderId, TradeListDef.OrderStatus status, String aliResult) {
                Timber.i("onHandleAliPay payResult >>> payResult resultStr = %s", aliResult);
                JSONObject result = new JSONObject();

                try {
                    result.put("orderId", orderId);
                    result.put("aliResult", aliResult);

                    if (callback != null) {
                        callback.callback(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Payment starts only after the listener is in place.
        mAliPayPlatform.pay(sign, orderId);
    }

    /**
     * 处理扣款确认
     */
    private void onHandleDeductConfirm() {

        //解析数据
        int walletType = ContentValuesUtil.getIntegerValue(mRepValues, "wallet_type");
        // Reads the values stored by handleDeductConfirm. It runs when onEvent receives a
        // successful account-info event.
        String optId = ContentValuesUtil.getStringValue(mRepValues, "opt_id");
        String title = ContentValuesUtil.getStringValue(mRepValues, "title");
        String content = ContentValuesUtil.getStringValue(mRepValues, "content");

        int accountType = 0;
        String accountName = "";

        // Personal wallets use a fixed label. Org and group wallets look up the stored org or
        // group by opt_id for the account name.
        if (walletType == 1) {    // 个人
            accountType = AccountInfoDef.AccountType.USER.ordinal();
            accountName = "个人钱包";
        } else if (walletType == 2) { // 组织
            accountType = AccountInfoDef.AccountType.ORG.ordinal();
            OrgListDef org = OrgListDef.getDbOrgListDef(optId);
            accountName = org.getOrgName();
        } else if (walletType == 3) { // 群组
            accountType = AccountInfoDef.AccountType.GROUP.ordinal();
            GroupListDef groupDef = GroupListDef.getDbGroupDef(optId);
            accountName = groupDef.getGroupName();
        }

        AccountInfoDef accountDef = AccountInfoDef.getDbAccountInfoDef(optId, accountType);

        // With no stored account the balance shows as "0".
        String accountBalance = accountDef != null ? accountDef.getAccountBalance() : "0";

        // Only the confirm button replies, with {"isSure":1}, and clears the slot. Closing the
        // dialog any other way sends nothing.
        DialogUtil.showMsgNoticeDialog(mActivity, title, content, accountName, accountBalance, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRepCallback != null) {
                    try {
                        mRepCallback.callback(new JSONObject().put("isSure", 1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mRepCallback = null;
            }
        });

        // Scratch values are dropped as soon as the dialog is shown, so a repeated account event
        // finds none of the stored values.
        mRepValues = null;
    }

    /**
     * 处理是否保留头
     */
    private void onHandleKeepNavWithoutJS(JSONObject dataObj) {
        // Any non-zero keepNav suppresses page titles and handshake-failure reports from then on.
        mKeepNav = JsonUtil.getInt(dataObj, "keepNav") != 0;
    }

    /**
     * 处理图片选择结果
     */
    private void onImgSelectResult(List<ContentValues> images) {
        Timber.i("onImgSelectResult >>> images = %s", images);

        // A null or empty selection ends the flow without a reply.
        if (images == null) {
            return;
        }

        if (images.size() <= 0) {
            return;
        }

        //目前只处理单张图片
        ContentValues values = images.get(0);

        String path = values.getAsString("path");
        String desc = values.getAsString("desc");
        String descColor = values.getAsString("descColor");

        // The image description and colour are stored for onUploadResResult to echo back.
        if (mRepValues != null) {
            mRepValues.put("imgDesc", desc);
            mRepValues.put("imgDescColor", descColor);
        }

        // The image is compressed before upload.
        compressToUploadResApi(path);
    }

    /**
     * 处理从系统选择结果
     */
    private void onSystemFileSelectResult(Uri uri) {
        // The content URI string itself is passed as the path to the upload screen.
        if (uri != null) {
            String path = uri.toString();
            Timber.i("onFileSelectResult uri = %s", path);
            startUploadFileActivity(path);
        }
    }

    /**
     * 处理上传返回
     */
    private void onUploadResResult(JSONObject data) {
        // Reached from onEvent with the upload response payload.
        if (data == null) {
            return;
        }

        JSONObject uploadRes = new JSONObject();

        // upload_type, set by the dialog's image or file click, selects the reply shape. With
        // neither value an empty object is sent.
        String uploadType = ContentValuesUtil.getStringValue(mRepValues, "upload_type");

        if (TextUtils.equals(uploadType, "img")) {
            try {
                uploadRes.put("isSure", 1);
                uploadRes.put("commentType", "img");
                uploadRes.put("imgDetail", ContentValuesUtil.getStringValue(mRepValues, "imgDesc"));
                uploadRes.put("detailColor", ContentValuesUtil.getStringValue(mRepValues, "imgDescColor"));
                uploadRes.put("isChecked", ContentValuesUtil.getIntegerValue(mRepValues, "check"));
                uploadRes.put("imgData", data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(uploadType, "file")) {
            try {
                uploadRes.put("isSure", 1);
                uploadRes.put("commentType", "file");
                uploadRes.put("fileDetail", ContentValuesUtil.getStringValue(mRepValues, "file_desc"));
                uploadRes.put("detailColor", ContentValuesUtil.getStringValue(mRepValues, "file_desc_color"));
                uploadRes.put("isChecked", ContentValuesUtil.getIntegerValue(mRepValues, "check"));
                // The file url comes from the response's o_url, while name and size come from
                // values stored by uploadNoZipApi.
                uploadRes.put("fileUrl", JsonUtil.getString(data, "o_url"));
                uploadRes.put("fileName", ContentValuesUtil.getStringValue(mRepValues, "file_name"));
                uploadRes.put("fileSize", ContentValuesUtil.getIntegerValue(mRepValues, "file_size"));
                uploadRes.put("fileData", data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Timber.i("onUploadResResult >>> repObj = %s", uploadRes);

        if (mRepCallback != null) {
            mRepCallback.callback(uploadRes);
        }

        // Both the reply slot and the scratch values are cleared, ending the comment flow.
        mRepCallback = null;
        mRepValues = null;
    }

    /**
     * 处理微邦文件选择，上传
     */
    private void onWbFileSelectResult(Intent data) {
        Timber.i("onWbFileSelectResult >>> ");
        if (data != null) {
            // The path, description and colour come from the returned intent. The description and
            // colour are stored for the final reply.
            String path = data.getStringExtra("file_path");
            String desc = data.getStringExtra("file_desc");
            String color = data.getStringExtra("file_color");

            if (mRepValues != null) {
                mRepValues.put("file_desc", desc);
                mRepValues.put("file_desc_color", color);
            }

            // Each upload gets a fresh random id.
            uploadNoZipApi(UUID.randomUUID().toString(), path, "");
        }
    }

    /**
     * 打开系统选择文件
     */
    private void startFileSelect(String desc) {
        // Without a network connection the picker is not opened.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {

            ToastUtils.showToastText(mActivity, "请检查您的网络连接");

            return;
        }

        //调用系统选择文件
        try {
            // Accepts any openable file type. The result comes back under request code 1003.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1003);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastText(mActivity, "请安装文件管理器");
        }
    }

    /**
     * 打开选择图片
     */
    private void startImgSelect(String desc) {

        // The network check runs first, as for files. The image picker receives the description
        // argument from the dialog.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ToastUtils.showToastText(mActivity, "请检查您的网络连接");
            return;
        }

        AppNavigator.pickImagesWithPath(mActivity, true, desc);
    }

    /**
     * 打开文件上传页面
     */
    private void startUploadFileActivity(String path) {
        Timber.i("startUploadFileActivity >>> ");
        // The upload screen shows the file description stored by the file click.
        String desc = ContentValuesUtil.getStringValue(mRepValues, "file_desc");
        UploadFileActivity.start(mActivity, path, desc);
    }

    /**
     * 开始上传图片更改
     */
    private void compressToUploadResApi(String path) {

        // Errors from compression are ignored, so a failed compression sends no reply to the page.
        BitmapUtils.compressImage(mActivity, path, new DownloadCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onSuccess(File file) {

                if (file == null) {
                    return;
                }

                if (!file.exists()) {
                    return;
                }

                String uuid = UUID.randomUUID().toString();
                // An empty upload type falls back to the default comment-file category.
                String uploadImgType = ContentValuesUtil.getStringValue(mRepValues, "uploadImgType");  //未指定类型时使用"noticeCommentsFile"

                uploadImgType = TextUtils.isEmpty(uploadImgType) ? "noticeCommentsFile" : uploadImgType;

                // Sends the compressed file as base64. The result arrives as a WB_UPLOAD_RES_API
                // event in onEvent.
                OrgApi.requestApi(mMyUid, uuid, 1, uploadImgType, file.getName(), FileUtils.fileToBase64(file), path, "", null);

            }
        });
    }

    /**
     * 开始上传文件
     */
    private void uploadNoZipApi(final String uuid, final String path, final String name) {
        Timber.i("uploadNoZipApi >>> path = %s", path);
        // An empty path ends the upload quietly, before the waiting dialog appears.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The dialog stays up until onEvent receives the upload result event and hides it.
        showWaittingDialog("正在上传文件");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is read on a background thread. Name and size are stored for the final
                // reply before the upload request is sent.
                ContentValues values = FileUtils.readFileValues(path);

                //解析数据
                int fileSize = ContentValuesUtil.getIntegerValue(values, "file_size");
                String fileName = ContentValuesUtil.getStringValue(values, "file_name");
                String data64 = ContentValuesUtil.getStringValue(values, "data64");

                if (mRepValues != null) {
                    mRepValues.put("file_name", fileName);
                    mRepValues.put("file_size", fileSize);
                }

                String uploadFileType = ContentValuesUtil.getStringValue(mRepValues, "uploadFileType");  //默认"noticeCommentsFile"

                // An empty upload file type falls back to the same default category used for
                // images.
                uploadFileType = TextUtils.isEmpty(uploadFileType) ? "noticeCommentsFile" : uploadFileType;

                OrgApi.requestApi(mMyUid, uuid, 1, uploadFileType, fileName, data64, path, uploadFileType, null);
            }
        }).start();
    }

    /**
     * 打开系统相机
     */
    private void startCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Needs a camera app and a writable file. Otherwise the pending chooser is cancelled so
        // WebView is not left waiting.
        if (captureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            File cameraFile = CacheFileHelper.createCameraFile();
            if (cameraFile != null) {
                // The file URI is remembered because a camera result may return no intent data.
                mCameraPhotoPath = Uri.fromFile(cameraFile).toString();
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                mActivity.startActivityForResult(Intent.createChooser(captureIntent, ""), FILE_CHOOSER_RESULT_CODE);
                return;
            }
        }
        cancelFileChooser();
    }

    /**
     * Answers whichever chooser callback is pending with null, preferring the array form, and
     * clears it.
     */
    void cancelFileChooser() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    private void openImageChooserActivity(String title) {
        Timber.i("openImageChooserActivity >>> version = %s", title);
        // The chooser dialog opens only after the storage read permission is granted.
        PermissionHelper.requestSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE,  new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                dlgChooser();
            }
        });
    }

    private void dlgChooser() {
        // Reset before showing the dialog. Each menu item sets it, so dismissing by picking an
        // item keeps the chooser open for its result.
        mDlgDismiss = false;

        //定义底部标签
        List<ListMenuItem> itemList = new ArrayList<ListMenuItem>();
        itemList.add(new ListMenuItem("拍照", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                // The camera option additionally waits for the CAMERA permission before
                // startCamera runs.
                mDlgDismiss = true;
                PermissionHelper.requestSinglePermission(Manifest.permission.CAMERA,  new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        startCamera();
                    }
                });
            }
        }));

        itemList.add(new ListMenuItem("照片", new ListMenuItem.ListMenuItemCallback() {

            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // Image-only and any-file picks share the chooser request code, and their results
                // go to the chooser callbacks.
                mActivity.startActivityForResult(Intent.createChooser(i, ""), FILE_CHOOSER_RESULT_CODE);
            }
        }));

        itemList.add(new ListMenuItem("文件", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                Timber.i("onItemClick >>> ");

                mDlgDismiss = true;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                mActivity.startActivityForResult(Intent.createChooser(i, ""), FILE_CHOOSER_RESULT_CODE);
            }
        }));

        ListDialogs.showListDialogWithListener(mActivity, "功能"
                , itemList
                , new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Timber.i("onDismiss >>> mDlgDismiss = %s", mDlgDismiss);
                        // A dismissal without a pick, such as back or an outside tap, cancels the
                        // chooser. For example, tapping outside with mDlgDismiss false answers
                        // null.
                        if (!mDlgDismiss) {
                            cancelFileChooser();
                        }
                    }
                });
    }

    /**
     * Must be forwarded by the host. It completes the upload and deduct flows that wait on server
     * events.
     */
    public void onEvent(WbEvent evt) {

        if (WbEvent.ActionType.WB_UPLOAD_RES_API == evt.getAction()) {

            hideWaittingDialog();

            // Any code other than 200 shows the event's message and ends the upload flow without a
            // reply.
            if (evt.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(mActivity, evt.getKey(), "");
                return;
            }

            // A missing payload is ignored.
            JSONObject payloadObj = (JSONObject) evt.getPayload();
            if (payloadObj == null) {
                return;
            }

            onUploadResResult(payloadObj);
        } else if (WbEvent.ActionType.WB_ORG_ACCOUNT_INFO == evt.getAction() || WbEvent.ActionType.WB_USER_ACCOUNT_INFO == evt.getAction()
                || WbEvent.ActionType.WB_GROUP_ACCOUNT_INFO == evt.getAction()) {

            // A failed account lookup shows nothing and leaves the deduct request unanswered.
            if (evt.getCode() != 200) {
                return;
            }

            onHandleDeductConfirm();
        }

    }

    public void onPause() {
        // Forwards the activity's pause to the WebView, if not yet destroyed.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        // Forwards the activity's resume to the WebView, if not yet destroyed.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onBackPressed() {
        Timber.i("onBackPressed >>> mPingJS = %s", mPingJS);
        // A bridge-aware page decides itself, through its handleBackPressed handler. Otherwise
        // history goes back one step, or the page closes when there is none.
        if (mPingJS) {
            mWebViewClient.callHandler("handleBackPressed");
            return;
        }

        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mActivity.finishWebActivity();
        }
    }

    public void regCallback(WebWidgetCallback callback) {
        // Replaces any earlier listener. Passing null silences all host notifications.
        this.mWebWidgetCallback = callback;
    }

    /**
     * 注册回调
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        // Lets the host add page handlers beyond the built-in set. A name already used by the
        // built-in set replaces the built-in handler, if the client keeps one handler per name.
        if (mWebViewClient != null) {
            mWebViewClient.registerHandler(handlerName, handler);
        }
    }

    public void reload() {
        // Reloads the current page when the WebView still exists.
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
