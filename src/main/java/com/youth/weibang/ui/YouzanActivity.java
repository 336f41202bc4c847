/*
 * Hosts a Youzan shop page inside a YouzanBrowser web view and connects the browser's auth,
 * file-chooser and share events to the app. The launching intent supplies the page URL, the share
 * URL and the title. onCreate reads these, asks the server for an access token, then builds the
 * browser and loads the page. The token reply comes back as a WbEvent on the EventBus; it is
 * copied into a YouzanToken and synced into the browser. onShare and onForward set shareType
 * before asking the page to share, so the share event knows whether to open the share screen or
 * send a forward card.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetYouZanAccessToken;
import com.youth.weibang.R;
import com.youth.weibang.common.SchemeIntentHandler;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebBaseActivity;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 有赞商城主页界面
 */
public class YouzanActivity extends WebBaseActivity {


    /**
     * Also returned by getKey, so the key is the simple class name.
     */
    public static final String TAG = YouzanActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * The page that is loaded. outUrl is preferred for copy-link and open-in-browser, and httpUrl
     * is used instead whenever outUrl is empty.
     */
    private String httpUrl = "";
    private String outUrl = "";

    /**
     * Only "type_share" and "type_forward" trigger an action in the share event. While the field
     * is empty, share events from the page are ignored.
     */
    private String shareType = "";

    private YouzanBrowser browser;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_zan);
        // Without this registration onEventMainThread would never receive the token reply. It is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initData must run before initView, because initView reads mWebTitle and httpUrl, which
        // initData fills.
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.i("onNewIntent >>> ");
        super.onNewIntent(intent);
        // Only replaces the stored intent. initData is not run again, so the URLs and title keep
        // their first-launch values.
        setIntent(intent);
    }

    private void initData() {

        if(null != getIntent()){
            mWebTitle = getIntent().getStringExtra("gbdjek.intent.action.WEB_TITLE");
            httpUrl = getIntent().getStringExtra("gbdjek.intent.action.WEB_URL_FORMAT");
            outUrl = getIntent().getStringExtra("gbdjek.intent.action.SHARE_URL");
        }
        Timber.i("initData >>> mHttpUrl = %s, mOutUrl = %s, mWebTitle = %s", httpUrl, outUrl, mWebTitle);

        // 请求Access_Token
        requestAccessToken();

        // 访问统计
        discoverWeibangVisit("EnterYouZan", httpUrl, "");
    }

    /**
     * Passes empty strings for the entry action and the app id.
     */
    public static void start(Activity activity, String httpUrl, String outUrl, String title){
        start(activity, httpUrl, outUrl, title, "", "");
    }

    /**
     * These extra keys must match the ones read back in initData.
     */
    public static void start(Activity activity, String httpUrl, String outUrl, String title, String entryAction, String appId){

        Intent intent = new Intent(activity, YouzanActivity.class);
        intent.putExtra("gbdjek.intent.action.WEB_URL_FORMAT", httpUrl);
        intent.putExtra("gbdjek.intent.action.SHARE_URL", outUrl);
        intent.putExtra("gbdjek.intent.action.WEB_TITLE", title);
        intent.putExtra("gbdjek.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("gbdjek.intent.action.APP_ID", appId);
        activity.startActivity(intent);
    }


    /**
     * A single token object is reused across replies. A null entity or null data leaves its
     * earlier values in place, and it is synced anyway.
     */
    private YouzanToken token = null;
    private void applyAccessToken(ResBodyGetYouZanAccessToken entity) {
        if (null == token) {
            token = new YouzanToken();
        }
        if (null != entity && null != entity.getData()) {
            token.setAccessToken(entity.getData().getAccessToken());
            token.setCookieKey(entity.getData().getCookieKey());
            token.setCookieValue(entity.getData().getCookieValue());
        }
        syncToken(token);
    }

    /**
     * 同步有赞的Token
     */
    private void syncToken(YouzanToken token){
        Timber.i("syncYouZanToken >>> ");
        // If the reply arrives before initView has created the browser, or if the access token is
        // empty, a "login failed" toast is shown and nothing is synced.
        if (browser == null || token == null || TextUtils.isEmpty(token.getAccessToken())) {
            ToastUtils.showToastText(this, "登录失败");
            return;
        }
        String cookieKey = token.getCookieKey();

        Timber.i("syncYouZanToken >>> cookieKey = %s", cookieKey);
        browser.sync(token);
    }

    /**
     * Created for each forward share and cleared in onPause. onEventMainThread passes events to it
     * only while it is non-null.
     */
    private SchemeIntentHandler forwardHelper = null;
    private void subscribeEvents(final YouzanClient client) {

        client.subscribe(new AbsAuthEvent() {
            @Override
            public void call(View self, boolean needLogin) {
                Timber.i("call >>> needLogin = %s", needLogin);
                // needLogin true fetches a fresh token, which reaches the browser through the
                // event path. Otherwise the SDK is initialised.
                if(needLogin){
                    requestAccessToken();
                }else{
                    YouzanSDK.init(getApplicationContext(), "YOUR_YOUZAN_CLIENT_ID");
                }
            }
        });

        client.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View self, Intent intent, int requestCode) {
                // The result returns through onActivityResult with the same requestCode and is
                // handed to browser.receiveFile.
                startActivityForResult(intent, requestCode);
            }
        });

        client.subscribe(new AbsShareEvent() {
            @Override
            public void call(View view, GoodsShareModel shareModel) {
                if(null != shareModel){

                    // Title, description, image and link come from the page's share model. The
                    // branch is chosen by the most recent onShare or onForward call.
                    if (TextUtils.equals("type_share", shareType)) {
                        String title  = shareModel.getTitle();
                        String desc   = shareModel.getDesc();
                        String cover  = shareModel.getImgUrl();
                        String outUrl = shareModel.getLink();

                        ShareMainActivity.startWebShare(YouzanActivity.this, "", title, desc, cover, "", outUrl);

                    }else if(TextUtils.equals("type_forward", shareType)) {

                        String title  = shareModel.getTitle();
                        String desc   = shareModel.getDesc();
                        String cover  = shareModel.getImgUrl();
                        String outUrl = shareModel.getLink();

                        // Each forward replaces any earlier helper, so only the latest one
                        // receives matching events.
                        forwardHelper = new SchemeIntentHandler(YouzanActivity.this, null, null);
                        SchemeCardDef schemeCardDef = SchemeCardDef.newDef("", title, desc, cover, outUrl);
                        forwardHelper.dispatchScheme(schemeCardDef);
                    }

                }
            }
        });
    }

    private void initView() {

        super.initBaseView();
        setHeaderText(mWebTitle);

        container = (FrameLayout) findViewById(R.id.youzan_hybrid_container);
        browser = new YouzanBrowser(this);
        subscribeEvents(browser); // 监听事件
        // Index 0 places the browser below any other children of the container.
        container.addView(browser, 0);
        // With an empty URL the browser is still created and subscribed, but no page is loaded.
        if (!TextUtils.isEmpty(httpUrl)) {
            browser.loadUrl(httpUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped, so a cancelled chooser or login does nothing.
        // Code 257 triggers a token refresh, and every other OK code is treated as a file-chooser
        // return.
        if (resultCode == Activity.RESULT_OK) {
            if (257 == requestCode) {
                // 重新同步token数据
                requestAccessToken();
            } else {
                // 选择文件返回，通知Web回调
                browser.receiveFile(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the page has no history left to go back through.
        if (!browser.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");

        // Logs the user out of the SDK each time the activity is destroyed.
        YouzanSDK.userLogout(getApplicationContext());

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWebClientCallHandler(String callHandle, Object content) {

    }

    @Override
    public void onWebClientCallHandler(String json) {

    }

    @Override
    public void onCopyLink() {
        // Example: with outUrl empty and httpUrl set, httpUrl is copied.
        ClipboardUtil.copyToClipboard(this, TextUtils.isEmpty(outUrl) ? httpUrl : outUrl);
        ToastUtils.showToastText(this, "内容已复制到剪切板");
    }

    @Override
    public void onOpenSysBrowser() {
        AppNavigator.openUrlInBrowser(this, TextUtils.isEmpty(outUrl) ? httpUrl : outUrl);
    }

    @Override
    public void onRefresh() {
        if(null != browser)
            browser.reload();
    }

    @Override
    public void onShare() {
        // Must be set before sharePage, because the share event reads shareType to choose its
        // branch.
        shareType = "type_share";
        if(null != browser)
            browser.sharePage();
    }

    @Override
    public void onForward() {
        shareType = "type_forward";
        if(null != browser)
            browser.sharePage();
    }



    @Override
    protected void onPause() {
        super.onPause();
        forwardHelper = null;
    }

    /**
     * 请求Access_Token
     */
    private void requestAccessToken() {
        // Returns no value. The response arrives later as a WbEvent with action
        // SWG_GET_YOU_ZAN_ACCESS_TOKEN, handled in onEventMainThread.
        SwaggerApiCalls.getYouZanAccessToken("", getMyUid());
    }

    /**
     * 消息事件分发
     */
    public void onEventMainThread(WbEvent event){

        // Only events whose label equals the helper's activity name are passed on. The token check
        // below still runs for every event.
        if(forwardHelper != null && TextUtils.equals(event.getLabel(), forwardHelper.getActivityName())){
            forwardHelper.onEvent(event);
        }

        if (WbEvent.ActionType.SWG_GET_YOU_ZAN_ACCESS_TOKEN == event.getAction()) {
            // Any code other than 200 is ignored, so the current token stays unchanged.
            if (event.getCode() != 200) {
                return;
            }
            if(event.getPayload() != null){
                // For this action the payload is cast to the token response type before it is
                // applied.
                ResBodyGetYouZanAccessToken accessToken = (ResBodyGetYouZanAccessToken) event.getPayload();
                applyAccessToken(accessToken);
            }
        }
    }
}
