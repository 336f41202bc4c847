/*
 * Routes an Intent arriving from outside the app, either a custom-scheme URI or a system share,
 * for the activity that hosts it. The constructor does all the routing. It stops the sync session
 * and then does one of three things: sends the URI to MsgApiHelper for analysis, redirects to
 * login, or packs shared text or images into a SchemeCardDef for `shareSystemScheme`. Results
 * arrive later through `onEvent`, which the host must forward. A successful WB_ANALYZE_SCHEMA
 * result becomes navigation in `handleAnalyzeResult`. The Callback receives success or failure.
 * `activityName`, also returned by `getTag` and `getKey`, is the first argument of every
 * MsgApiHelper call.
 */
package com.youth.weibang.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.ui.AppEntryHelper;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.SchemePaymentActivity;
import com.youth.weibang.ui.SchemeShareActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 第三方scheme意图跳转处理类
 */
public class SchemeIntentHandler {
    private Activity activity;
    private String activityName = "";
    private Callback callback = null;

    private AppEntryHelper thirdAppHandler = null;

    /**
     * The callback may fire during construction, for example on a null intent, an unknown host or
     * a login redirect. For analyzed URIs it fires only later from `onEvent`.
     */
    public SchemeIntentHandler(Activity activity, Intent intent, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        activityName = activity.getClass().getSimpleName();

        if (intent == null) {
            Timber.i("initData intent is null");
            notifyFail();
            return;
        }

        //刷新session值
        resetSession();

        Uri uri = intent.getData();
        if (uri != null) {
            Timber.i("initData >>> scheme = %s, host = %s, url = %s", uri.getScheme(), uri.getHost(), uri.toString());
        }

        String action = intent.getAction();
        String type = intent.getType();
        Timber.i("initData >>> intentAction = %s, intentType = %s, mClientCmdId= %s ", action, type, activityName);

        int appVersion = AppVersionUtils.getAppVersion(activity);
        boolean isLogged = SecurityPreferences.isLoginStatus(activity);
        // Branch order matters. A URI with scheme "gbdjek" and host "ul7eT7QF" is analyzed even
        // when logged out, while every branch below requires login.
        if (uri != null && TextUtils.equals(uri.getScheme(), "gbdjek") && TextUtils.equals(uri.getHost(), "ul7eT7QF")) {
            MsgApiHelper.analyzeSchemaPay(activityName, getClientId(), uri.toString(), appVersion);
        } else if (!isLogged) {
            startLogin(intent);
        } else if (uri != null && TextUtils.equals(uri.getScheme(), "gbdjek")) {
            if (TextUtils.equals(uri.getHost(), "gpeorjv8")) {
                MsgApiHelper.analyzeInSchema(activityName, getClientId(), uri.toString(), appVersion);
            } else if (TextUtils.equals(uri.getHost(), "e2ujq0il")) {
                MsgApiHelper.analyzeOutSchema(activityName, getClientId(), uri.toString(), appVersion);
            } else if (TextUtils.equals(uri.getHost(), "lsnfhewk")) {
                //系统分享intent传来的scheme
                SchemeCardDef shareDef = (SchemeCardDef) intent.getSerializableExtra("gbdjek.intent.extra.DEF");
                // The card comes from a serialized extra. If that extra is absent,
                // `dispatchSchemeShare` returns without any callback.
                dispatchSchemeShare(shareDef, "C9W0pK03XKCiUpQD");
            } else {
                notifyFail();
            }
        } else if (TextUtils.equals(Intent.ACTION_SEND, action)) {
            // The MIME type is chosen by prefix. For example, "text/plain" goes to text handling,
            // "image/png" to image handling, and anything else fails.
            if (type.startsWith("text/")) {
                handleShareText(intent);
            } else if (type.startsWith("image/")) {
                handleShareImage(intent);
            } else {
                notifyFail();
            }
        }
        else if (TextUtils.equals(Intent.ACTION_SEND_MULTIPLE, action)) {
            if (type.startsWith("image/")) {
                handleShareMultipleImages(intent);
            } else {
                notifyFail();
            }
        }
        else {
            notifyFail();
        }

    }

    //处理分享图片
    private void handleShareImage(Intent intent) {
        // Each URI is followed by ';', so one image gives "uri;" and two give "a;b;". With no
        // stream extra, an empty string is still dispatched.
        StringBuffer imgUris = new StringBuffer();
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (null != imageUri) {
            imgUris.append(imageUri.toString()).append(";");
        }
        Timber.i("shareImgStream >>> imgUris=%s", imgUris);
        // The fixed marker goes in the third argument and the joined URIs in the fourth, with an
        // empty third-app id.
        SchemeCardDef shareDef = SchemeCardDef.newDef("", "", "system_share_pics", imgUris.toString(), "");
        dispatchSchemeShare(shareDef, "");
    }

    //处理分享多张图片
    private void handleShareMultipleImages(Intent intent) {
        StringBuffer imgUris = new StringBuffer();
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null && imageUris.size() > 0) {
            for (Uri imageUri : imageUris) {
                imgUris.append(imageUri.toString()).append(";");
            }
        }
        Timber.i("shareMultiplePicStream >>> imgUris=%s", imgUris);
        SchemeCardDef shareDef = SchemeCardDef.newDef("", "", "system_share_pics", imgUris.toString(), "");
        dispatchSchemeShare(shareDef, "");
    }

    /**
     * 刷新session值
     */
    public void resetSession() {
        SyncManager.stopPomelo();
    }

    // 打开登录页面
    public void startLogin(Intent intent) {
        Timber.i("startLogin >>> ");
        // The incoming intent is reused, so its data and extras reach LoginActivity. Success is
        // reported as soon as the activity is started.
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("relogin", false);
        intent.putExtra("gbdjek.intent.extra.EXTRA_TEXT", SchemeShareActivity.TAG);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        notifySuccess();
    }

    /**
     * 分发第三方传来的数据
     */
    public void dispatchScheme(SchemeCardDef schemeCardDef) {
        // A null card is ignored and no callback is sent.
        if (schemeCardDef != null) {
            dispatchSchemeShare(schemeCardDef, "C9W0pK03XKCiUpQD");
        }
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTag() {
        return activityName;
    }

    public String getKey() {
        return activityName;
    }

    //第三方链接或图文
    private void dispatchSchemeShare(SchemeCardDef schemeCardDef, String thirdAppId) {
        // No callback is sent here. The outcome of the share request is expected through
        // `onEvent`.
        Timber.i("apiSystemShareScheme >>> ");
        if (schemeCardDef == null) {
            return;
        }

        int appVersion = AppVersionUtils.getAppVersion(activity);
        MsgApiHelper.shareSystemScheme(activityName, getClientId(), appVersion, thirdAppId, schemeCardDef);
    }

    private void handleAnalyzeResult(SchemeCardDef schemeCardDef) {
        Timber.i("onAnalyzeSchemaResult >>> ");
        // The analyzed card must carry an action definition. Success is reported before
        // navigating, so the host hears of success even if the navigation itself does nothing.
        if (schemeCardDef == null || schemeCardDef.getActionDef() == null) {
            notifyFail();
            return;
        }

        notifySuccess();

        QRActionDef qrActionDef = schemeCardDef.getActionDef();
        // These three action types all open contact selection to forward the card.
        if (TextUtils.equals(qrActionDef.getActionType(), "OpenContactsTransferStandardShareMsg")
                || TextUtils.equals(qrActionDef.getActionType(), "OpenContactsTransferShareMediaMsg")
                || TextUtils.equals(qrActionDef.getActionType(), "OpenContactsTransferCardMsg")) {
            SelectContactActivity.startShareCard(activity, schemeCardDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "AlipayPayment")) {
            SchemePaymentActivity.start(activity, qrActionDef);
        } else if (TextUtils.equals(qrActionDef.getActionType(), "OpenThirdApplication")) {


            // Created on first use and kept, so that `onEvent` can forward later events to it.
            if (thirdAppHandler == null) {
                thirdAppHandler = new AppEntryHelper(activity, getClientId());
            }

            thirdAppHandler.schemeJump(qrActionDef);
        } else {
            // Any other action type passes the card's raw action JSON to AppNavigator.
            AppNavigator.handleWbAction(activity, schemeCardDef.getActionJson());
        }
    }

    //处理分享文本
    void handleShareText(Intent intent) {
        // The "webpage_wb" extra marks a rich webpage card rather than plain text.
        if (intent.getBooleanExtra("webpage_wb", false)) {
            handleWebpage(intent);
            return;
        }
        //分享文本
        String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
        String shareDesc = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        Timber.i("handleShareText >>> shareText = %s, shareDesc= %s, uri = %s", shareText, shareDesc, uri);

        // The shared text goes in the third argument, and the empty third-app id differs from the
        // webpage path, which uses the fixed id.
        SchemeCardDef shareDef = SchemeCardDef.newDef("", "", shareText, "", "");
        dispatchSchemeShare(shareDef, "");
    }

    //处理第三方分享的图文
    void handleWebpage(Intent intent) {
        Timber.i("handleWebpage >>> ");
        String webpageId = intent.getStringExtra("webpage_id");
        String webpageUrl = intent.getStringExtra("webpage_url");
        String webpageTitle = intent.getStringExtra("webpage_title");
        String webpageImgUrl = intent.getStringExtra("webpage_img_url");
        String webpageDesc = intent.getStringExtra("webpage_desc");

        SchemeCardDef shareDef = SchemeCardDef.newDef(webpageId, webpageTitle, webpageDesc, webpageImgUrl, webpageUrl);
        dispatchSchemeShare(shareDef, "C9W0pK03XKCiUpQD");
    }

    private String getClientId() {
        return SyncManager.getUid();
    }

    /**
     * The host must pass every event here. The third-app helper sees all events first, whatever
     * their type.
     */
    public void onEvent(WbEvent event) {
        if (thirdAppHandler != null) {
            thirdAppHandler.onEvent(event);
        }

        if (WbEvent.ActionType.WB_ANALYZE_SCHEMA == event.getAction()) {

            // For a non-200 result, a toast shows the event's key object or the fallback text, and
            // failure is reported.
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "数据解析错误");
                notifyFail();
                return;
            }

            // A payload that is not a SchemeCardDef is ignored and no callback is sent.
            if (event.getPayload() != null && event.getPayload() instanceof SchemeCardDef) {
                handleAnalyzeResult((SchemeCardDef) event.getPayload());
            }
        }
    }

    private void notifyFail() {
        Timber.i("failCallback >>> ");
        if (this.callback != null) {
            callback.onFail();
        }
    }

    private void notifySuccess() {
        Timber.i("succeedCallback >>> ");
        if (this.callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Implemented by the host to learn whether the intent was handled.
     */
    public interface Callback {
        public void onSuccess();

        public void onFail();
    }
}
