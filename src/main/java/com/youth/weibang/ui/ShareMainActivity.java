/*
 * Shows a panel of share targets and sends text, an image or a web-page card to WeChat chats or
 * moments, Weibo, SMS, e-mail, the system chooser or an in-app scheme share, depending on the
 * share_type extra. startShare and startWebShare pack the extras. onCreate then runs initData to
 * read them, clean the [#a::b#] markup and start image downloads. It also creates the WeChat and
 * Weibo SDK handles and binds the buttons. Every sender reads the mutable fields shareType,
 * shareContent and bitmap. bitmap is filled by a background download, a base64 decode or a file
 * decode. Weibo needs a valid token, so SSO login runs first when none is stored; the login result
 * reaches AuthListener through onActivityResult, and Weibo replies reach onResponse through
 * onNewIntent.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.SchemeIntentHandler;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.share.token.WeiboTokenStore;
import com.youth.weibang.share.weixin.WeixinUtil;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * 分享页面
 */

public class ShareMainActivity extends Activity implements IWeiboHandler.Response {

    /**
     * Stored in AppContext.currentActivityTag on every onResume and used as the log tag in
     * requestListener.
     */
    public static String TAG = "ShareMainActivity";

    /**
     * The slide-up panel of share buttons, assigned in bindListeners. The runnable posted from
     * onCreate slides it in, and dismissWithAnimation slides it out.
     */
    private View                     operationLayout;

    /**
     * Both animations are loaded in bindListeners. Only rollDownAnim carries a listener, and that
     * listener finishes the activity when the slide-out ends.
     */
    private Animation rollUpAnim;
    private Animation rollDownAnim;

    /**
     * Created and registered in initWxApi. Every WeChat sender and the install checks in the
     * WeChat button listeners go through it, so initWxApi must run before any button can be
     * tapped.
     */
    private IWXAPI wxApi;

    /**
     * The meaning of the main payload follows shareType: plain text for 1, an image URL for 2,
     * base64 image data for 3, and a file path or Uri string for 5. startWebShare never sets it.
     */
    private String   shareContent      = "";
    /**
     * Caption text, cleaned by formatShareText. Image shares use it as the caption; SMS, mail and
     * Weibo use it as the body for image types.
     */
    private String   shareDesc         = "";
    // 分享类型：1 文本，2 网络图片，3 base64 图片，4 网页，5 图片 uri
    private int      shareType         = 1;
    /**
     * The single image slot shared by every image path. The download thread, decodeBase64Bitmap,
     * getBitmapByUri and loadWebImageData write it, the senders read it, and onDestroy recycles
     * it.
     */
    private Bitmap   bitmap            = null;
    /**
     * Caller tag read from key_from_type. The value "video_live" turns the WeChat buttons into a
     * text-or-image menu and makes SMS send only the description for image types.
     */
    private String   fromType = "";

    /**
     * The web* fields are filled only for shareType 4, from the extras written by startWebShare.
     * For every other type they keep their empty defaults.
     */
    private String   webId = "";
    private String   webTitle = "";
    private String   webContent = "";
    private String   webImageUrl = "";
    private String   webLinkUrl = "";
    /**
     * Base64 thumbnail for the webpage card. When it is non-empty, loadWebImageData decodes it
     * over bitmap, so it takes precedence over the image downloaded from webImageUrl.
     */
    private String   webImageData = "";
    /**
     * Kept in a field so onEventMainThread can route WbEvents to it. It stays null until the
     * weibang button triggers openSchemeShare for a webpage share.
     */
    private SchemeIntentHandler schemeHandler = null;

    /**
     * Built in initAuth. onActivityResult also hands results to ssoHandler, so the result of an
     * SSO login reaches AuthListener.
     */
    private AuthInfo        authInfo;
    private SsoHandler      ssoHandler;
    /**
     * Loaded from WeiboTokenStore at start and replaced by AuthListener after a login. The Sina
     * button shares directly only while this session is valid.
     */
    private Oauth2AccessToken accessToken;
    /** 微博分享接口实例 */
    private IWeiboShareAPI weiboApi = null;


    /**
     * 转变图片的颜色
     *
     * @param color
     * @param bitmap
     * @return
     */
    private Bitmap tintBitmap(int color, Bitmap bitmap) {
        // A null source, such as a failed decodeStream in downloadBitmapFromUrl, yields null, so
        // bitmap stays empty and the senders report failure.
        if (bitmap == null) {
            return null;
        } else {
            Paint paint = new Paint();
            paint.setColor(color);
            // The result has the source's size and config. It is filled with the paint colour and
            // the source is drawn on top, so transparent pixels end up in that colour. With
            // Color.WHITE from downloadBitmapFromUrl, a transparent PNG comes out on a white
            // background.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return resultBitmap;
        }
    }

    /**
     * 格式化转发内容
     * @param inputText
     * @return
     */
    private String formatShareText(CharSequence inputText) {
        String orginStr = inputText.toString();
        String str = "";

        // Each [#front::back#] token is rewritten as front( back ), or as ( back ) when both
        // halves are equal. For example, "hi [#Tom::42#]" becomes "hi Tom( 42 )" and "[#42::42#]"
        // becomes "( 42 )".
        Pattern allformat = Pattern.compile("\\[#(.*?)#\\]");
        Pattern frontformat = Pattern.compile("\\[#(.*?)::");
        Pattern backformat = Pattern.compile("::(.*?)\\#]");

        Matcher allformatMatcher = allformat.matcher(orginStr);

        String frontStr = "";
        String backStr = "";

        while (allformatMatcher.find()) {

            // The substring spans the whole match, so str is the complete token including its
            // brackets.
            str = allformatMatcher.group().substring(0,allformatMatcher.group().length());
            Matcher frontformatMatcher = frontformat.matcher(str);
            while(frontformatMatcher.find()) {
                // Cuts the two leading characters "[#" and the two trailing characters "::" from
                // the match, so "[#Tom::" gives "Tom".
                frontStr = frontformatMatcher.group().substring(2,frontformatMatcher.group().length()-2);
            }
            Matcher backformatMatcher = backformat.matcher(str);
            while(backformatMatcher.find()) {
                // Cuts "::" and "#]" from the match, so "::42#]" gives "42".
                backStr = backformatMatcher.group().substring(2,backformatMatcher.group().length()-2);
            }

            // replace rewrites every copy of this token in one step. The matcher is then rebuilt
            // on the rewritten string, because the old one still scans the text before the
            // replacement, and the loop continues until no token is found.
            orginStr = orginStr.replace(str, TextUtils.equals(frontStr, backStr) ? "" + "( " +backStr + " )" : frontStr +"( " +backStr + " )");

            allformat = Pattern.compile("\\[#(.*?)#\\]");
            allformatMatcher = allformat.matcher(orginStr);
        }

        return orginStr;
    }

    /**
     * Copies intent extras into fields and starts the preparation each type needs. onCreate calls
     * it before bindListeners, so shareType is already set when the weibang button's visibility is
     * decided.
     */
    private void initData () {

        Timber.i("initData >>> ");

        // share_content and share_desc may be absent. The isEmpty checks keep null away from
        // formatShareText, which calls toString on its input.
        shareContent = getIntent().getStringExtra("share_content");
        if (!TextUtils.isEmpty(shareContent)) {
            shareContent = formatShareText(shareContent);
        }
        // A missing share_type falls back to 1, a plain-text share.
        shareType = getIntent().getIntExtra("share_type", 1);
        shareDesc = getIntent().getStringExtra("share_desc");
        fromType = getIntent().getStringExtra("key_from_type");

        if (!TextUtils.isEmpty(shareDesc)) {
            shareDesc = formatShareText(shareDesc);
        }

        Timber.i("initData mShareContent = %s, mShareType = %s, mShareDesc = %s", shareContent, shareType, shareDesc);

        if (shareType == 2) {

            // 提前拷贝图片描述到剪切板中
            ClipboardUtil.copyToClipboard(this, shareDesc);

            // The download runs on a background thread. If a target is tapped before it finishes,
            // bitmap is still null and the image senders show the failure toast.
            downloadBitmapFromUrl(shareContent);

        } else if (shareType == 1) {

            // 文本分享无需预处理

        } else if (shareType == 3) {

            // 提前拷贝图片描述到剪切板中
            ClipboardUtil.copyToClipboard(this, shareDesc);

        } else if (shareType == 4) {

            // These key names must match the ones startWebShare writes, including their spelling,
            // or the fields stay null.
            webId = getIntent().getStringExtra("extrawebid");
            webTitle = getIntent().getStringExtra("extrawebtitle");
            webContent = getIntent().getStringExtra("extrawebcontent");
            webImageUrl = getIntent().getStringExtra("extrawebimageulr");
            webLinkUrl = getIntent().getStringExtra("extraweblinkulr");
            webImageData = getIntent().getStringExtra("extrawebimagedata");

            // Fetches the card thumbnail in the background. sendWebpageToWX starts the download
            // again if the thumbnail has not arrived by the time it sends.
            downloadBitmapFromUrl(webImageUrl);

            Timber.i("initData mWebId = %s, mWebTitle = %s, mWebContent = %s, mWebImageUrl = %s, mWebLinkUrl = %s", webId, webTitle, webContent, webImageUrl, webLinkUrl);
        }
    }

    /**
     * Launch entry for types 1–3 and 5. The description and the caller tag travel under the keys
     * that initData reads back.
     */
    public static void startShare(Activity activity, String shareContent, int shareType, String shareDesc, String fromType) {

        Timber.i("startShare >>> shareType = %s", shareType);

        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra("share_type", shareType);
        intent.putExtra("share_content", shareContent);
        intent.putExtra("share_desc", shareDesc);
        intent.putExtra("key_from_type", fromType);
        activity.startActivity(intent);
    }

    /**
     * Launch entry for webpage cards. It always sets share_type to 4 and passes the card fields
     * under the extraweb* keys.
     */
    public static void startWebShare(Context context, String webId, String webTitle, String webContent, String webImageUrl, String webImageData, String webLinkUrl) {
        Intent intent = new Intent(context, ShareMainActivity.class);
        intent.putExtra("share_type", 4);
        intent.putExtra("extrawebid", webId);
        intent.putExtra("extrawebtitle", webTitle);
        intent.putExtra("extrawebcontent", webContent);
        intent.putExtra("extrawebimageulr", webImageUrl);
        intent.putExtra("extrawebimagedata", webImageData);
        intent.putExtra("extraweblinkulr", webLinkUrl);
        context.startActivity(intent);
    }

    // 初始化授权，申请微博sso权限
    private void initAuth (Bundle bundle) {

        // The redirect URL and the scope list are sent with the SSO authorization request started
        // from the Sina button.
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);

        // 读取上次保存的 AccessToken
        accessToken = WeiboTokenStore.readToken(this);

        // registerApp runs here, before any sendRequest in sendToWeibo or sendMultiMessage.
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();

        // 接收微博客户端返回的数据，结果回调到 onResponse
        if (bundle != null) {
            // On a first launch the bundle is null and this step is skipped. onNewIntent makes the
            // same call for intents delivered later.
            weiboApi.handleWeiboResponse(getIntent(), this);
        }
    }


    /**
     * 系统分享网页
     *
     * @param webId
     * @param title
     * @param desc
     * @param imageUrl
     * @param linkUrl
     */
    private void shareWebpageSystem (String webId, String title, String desc, String imageUrl, String linkUrl) {

        try {
            // EXTRA_TEXT joins the title and the link with no separator, so title "News" and link
            // "L" give "NewsL". The subject carries the description, and the webpage_* extras
            // carry the card fields for receivers that read them.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_TEXT, title + linkUrl);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, desc);

            // webpage extra
            sendIntent.putExtra("webpage_wb", true);
            sendIntent.putExtra("webpage_id", webId);
            sendIntent.putExtra("webpage_title", title);
            sendIntent.putExtra("webpage_desc", desc);
            sendIntent.putExtra("webpage_img_url", imageUrl);
            sendIntent.putExtra("webpage_url", linkUrl);

            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent shareIntent = Intent.createChooser(sendIntent, "选择应用");
            // When no app can handle the chooser, the exception lands in the catch and the "no app
            // found" toast appears.
            startActivity(shareIntent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "未找到可以分享的应用");
        }
    }

    /**
     * 文字信息到微信好友
     *
     * @param text
     */
    private void sendTextToWX (String text, boolean iswxFriend) {

        Timber.i("sendTextToWX: text = %s", text);

        // init WXTextObject
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;

        // init WXMediaMessage
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxTextObject;
        wxMediaMessage.description = text;

        // init Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "text" followed by the current milliseconds.
        req.transaction = buildTransaction("text");
        req.message = wxMediaMessage;
        // true selects the moments timeline, as the pengyouquan button passes; false selects a
        // chat session, as the weixin button passes.
        req.scene = iswxFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // false means WeChat did not accept the request, and only that case shows the failure
        // toast here.
        boolean result = wxApi.sendReq(req);
        if (!result) {
            ToastUtils.showToastText(this, "分享失败");
        }
    }


    /**
     * Dispatches the current shareType to the matching WeChat sender, then finishes even if the
     * sender failed. An unknown type only finishes.
     */
    private void shareByType(boolean isWxFriend) {

        switch (shareType) {
            case 2:
                sendImageToWX(isWxFriend);
                break;
            case 1:
                sendTextToWX(shareContent, isWxFriend);
                break;
            case 3:
                sendImageBase64ToWX(shareContent, isWxFriend);
                break;

            case 5:
                sendImageUriToWX(isWxFriend);
                break;

            case 4:
                sendWebpageToWX(isWxFriend);
                break;
        }

        finish();
    }

    /**
     * 分享内容到微博
     * @param isSendText
     * @param isSendImage
     */
    private void sendToWeibo (boolean isSendText, boolean isSendImage) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // A text share carries only the text object that buildTextObject makes for shareType.
        if (isSendText) {
            weiboMessage.textObject = buildTextObject();
        }
        if (isSendImage) {
            // For images, a caption is attached only when shareDesc is non-empty; otherwise the
            // image is sent alone.
            if (!TextUtils.isEmpty(shareDesc)) {
                weiboMessage.textObject = buildTextObject();
            }

            // buildImageObject returns null when no bitmap is available, which leaves the message
            // without an image.
            weiboMessage.imageObject = buildImageObject();
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current milliseconds label the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        boolean result = weiboApi.sendRequest(ShareMainActivity.this, request);
        if (!result) {
            ToastUtils.showToastText(this, "分享失败");
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * @param hasText
     * @param hasImage
     * @param hasWebpage
     * @param hasMusic
     * @param hasVideo
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo) {

        Timber.i("sendMultiMessage: hasText = %s, hasImage = %s, hasWebpage = %s, hasMusic = %s, hasVideo = %s", hasText, hasImage, hasWebpage, hasMusic, hasVideo);

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            weiboMessage.textObject = buildTextObject();
        }
        if (hasImage) {
            // For type 4, buildImageObject first applies webImageData if it is present, and
            // otherwise uses the bitmap downloaded from webImageUrl.
            weiboMessage.imageObject = buildImageObject();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        boolean req = weiboApi.sendRequest(ShareMainActivity.this, request);
        Timber.i("sendMultiMessage: req = %s", req);

        if (!req) {
            ToastUtils.showToastText(this, "分享失败");
        }
    }

    /**
     * Relies on initData having run, because shareType decides whether the weibang button is
     * shown. The layout's own setting governs that button for the other types.
     */
    private void bindListeners() {

        View pengyouquanIv = findViewById(R.id.share_pengyouquan);
        View weixinIv = findViewById(R.id.share_weixin);
        View sinaIv = findViewById(R.id.share_sina);
        View systemIv      = findViewById(R.id.share_system);
        View msgIv = findViewById(R.id.share_msg);
        View mailIv = findViewById(R.id.share_mail);
        View weibangIv = findViewById(R.id.share_weibang);
        if (shareType == 4) {
            weibangIv.setVisibility(View.VISIBLE);
        }

        rollUpAnim = AnimationUtils.loadAnimation(this, R.anim.roll_up);
        rollDownAnim = AnimationUtils.loadAnimation(this, R.anim.roll_down);
        // When the slide-out ends, the activity finishes and overridePendingTransition(0, 0)
        // suppresses the window exit animation, so only the panel animation is seen.
        rollDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // A tap on the root layout outside the buttons dismisses the panel the same way the back
        // key does.
        findViewById(R.id.share_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        operationLayout = findViewById(R.id.share_operation_layout);

        weixinIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // WeChat must be installed before shareWithMenu runs; otherwise a toast says so
                // and the activity stays open.
                if (wxApi.isWXAppInstalled()) {

                    shareWithMenu(false);

                } else {
                    ToastUtils.showToastText(ShareMainActivity.this, "您还没有安装微信");
                }
            }
        });

        pengyouquanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (wxApi.isWXAppInstalled()) {

                    // 支持分享到朋友圈的最低微信 API 版本
                    if (wxApi.getWXAppSupportAPI() >= 553779201) {

                        shareWithMenu(true);

                    } else {
                        ToastUtils.showToastText(ShareMainActivity.this, "您安装的微信版本不支持分享到朋友圈");
                    }
                } else {
                    ToastUtils.showToastText(ShareMainActivity.this, "您还没有安装微信");
                }
            }
        });

        sinaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("mAccessToken.isSessionValid() = %s", accessToken.isSessionValid());

                if (weiboApi.isWeiboAppInstalled()) {

                    // With no token or an expired one, SSO login starts. AuthListener calls
                    // shareToSina after a successful login, so the share goes on without a second
                    // tap.
                    if (accessToken == null || !accessToken.isSessionValid()) {
                        if (ssoHandler != null) {
                            ssoHandler.authorize(new AuthListener());
                        }
                    }

                    // 已经登录
                    else {
                        shareToSina();
                    }

                } else {
                    ToastUtils.showToastText(ShareMainActivity.this, "您还没有安装微博");
                }
            }
        });

        systemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes right after the chooser is launched; the inner intents
                // carry FLAG_ACTIVITY_NEW_TASK.
                shareSystem();
                finish();
            }
        });

        msgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 holds base64 text, so it is decoded into bitmap before sendSms writes it
                // to a file. Type 2 relies on the downloaded bitmap instead.
                if (shareType == 3) {
                    bitmap = decodeBase64Bitmap(shareContent);
                }
                sendSms();
            }
        });

        mailIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType == 3) {
                    // Same decoding as for SMS, because sendMail also saves bitmap to a cache file
                    // for types 2 and 3.
                    bitmap = decodeBase64Bitmap(shareContent);
                }
                sendMail();
            }
        });

        weibangIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openSchemeShare acts only for shareType 4 and does nothing for the other types.
                openSchemeShare();
            }
        });
    }

    /**
     * 以系统的分享方式发布文字
     *
     * @param text
     */
    private void shareTextSystem (String text) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The text goes through a chooser. Any exception, such as no matching app, shows the
            // "no app found" toast.
            startActivity(Intent.createChooser(sendIntent, "选择应用"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "未找到可以分享的应用");
        }
    }

    /**
     * base64图片到微信好友
     *
     * @param bitmap64
     */
    private void sendImageBase64ToWX(String bitmap64, boolean iswxFriend) {
        Timber.i("sendImageBase64ToWX:  isTimeline = %s", iswxFriend);
        // Decodes into the shared bitmap and reuses sendImageToWX. Data that decodes to no image
        // leaves bitmap null, which gives the failure toast.
        bitmap = decodeBase64Bitmap(bitmap64);
        sendImageToWX(iswxFriend);
    }

    private void shareWithMenu(final boolean iswxFriend) {

        // For "video_live" callers, a dialog offers text or image. The choice overwrites
        // shareType, and for text also shareContent, before dispatching. Other callers dispatch
        // directly.
        if (TextUtils.equals(fromType, "video_live")) {
            List<ListMenuItem> listMenuItems = new ArrayList<>();
            listMenuItems.add(new ListMenuItem("文本", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    shareType = 1;
                    // Text mode sends the description in place of the original content.
                    shareContent = shareDesc;
                    shareByType(iswxFriend);
                }
            }));

            listMenuItems.add(new ListMenuItem("图片", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    shareType = 2;
                    shareByType(iswxFriend);
                    // The toast refers to the clipboard copy that initData made for types 2 and 3.
                    ToastUtils.showToastText(ShareMainActivity.this, "视频内容已复制到剪切板");
                }
            }));

            ListDialogs.showListDialog(this, "选择分享", listMenuItems);

        } else {
            shareByType(iswxFriend);
        }
    }

    private void initTheme() {
        Timber.i("initTheme >>> ");
        // Must run before setContentView so the inflated views use the chosen theme. An
        // unrecognised skin falls back to the Weibang5 translucent theme.
        int loginThemeStyle = LoginHelper.getDefaultLoginThemeStyle(this);
        if (loginThemeStyle == R.style.youth_weibang_Skin_Weibang4) {
            setTheme(R.style.Theme_Youth_Weibang4_Translucent_Activity);
        } else if (loginThemeStyle == R.style.youth_weibang_Skin_Weibang5) {
            setTheme(R.style.Theme_Youth_Weibang5_Translucent_Activity);
        } else if (loginThemeStyle == R.style.youth_weibang_Skin_Weibang6) {
            setTheme(R.style.Theme_Youth_Weibang6_Translucent_Activity);
        } else if (loginThemeStyle == R.style.youth_weibang_Skin_Weibang7) {
            setTheme(R.style.Theme_Youth_Weibang7_Translucent_Activity);
        } else if (loginThemeStyle == R.style.youth_weibang_Skin_Weibang8) {
            setTheme(R.style.Theme_Youth_Weibang8_Translucent_Activity);
        } else {
            setTheme(R.style.Theme_Youth_Weibang5_Translucent_Activity);
        }
    }

    private void forwardImage(String imgPath) {
        Timber.i("forwardImage >>> imgPath = %s", imgPath);
        // An empty path, for example when the cached image could not be saved, ends with the "no
        // app found" toast and no chooser.
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showToastText(ShareMainActivity.this, "未找到可以分享的应用");
            return;
        }

        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");

            // The image is shared as a file Uri of the path, with shareDesc as the accompanying
            // text.
            Uri imageUri = Uri.fromFile(new File(imgPath));
            Timber.i("forwardImage >>> imageUri = %s", imageUri);
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareDesc);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(sendIntent, "选择应用"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "未找到可以分享的应用");
        }
    }

    /**
     * 分享网页
     * @param iswxFriend
     */
    private void sendWebpageToWX(boolean iswxFriend) {
        Timber.i("sendWebpageToWX: >>>");

        // 初始化一个WXWebpageObject，填充url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webLinkUrl;

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webTitle;
        msg.description = webContent;
        msg.messageExt = webContent;
        // Runs first so a supplied base64 thumbnail wins over the downloaded image.
        loadWebImageData();

        if (bitmap != null) {
            byte[] compressImageBytes = WeixinUtil.compressToPng(bitmap, false);
            // Thumbnails of 32768 bytes (32 * 1024) or more are passed to bitmapToByteArray with
            // that limit. A 50,000-byte PNG takes that path; a 20,000-byte one is used as is.
            if (compressImageBytes.length >= 32768) {
                Timber.i("sendWebpageToWX >>> compressImageBytes 32 * 1024");
                compressImageBytes = com.youth.weibang.util.BitmapUtils.bitmapToByteArray(bitmap, 32768);
            }

            msg.thumbData = compressImageBytes;
        } else {
            // With no image yet, the download starts again in the background. This request still
            // goes out without thumbData.
            downloadBitmapFromUrl(webImageUrl);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = iswxFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        boolean sendReq = wxApi.sendReq(req);
        Timber.i("sendWebpageToWX: sendReq = %s", sendReq);
        if (!sendReq) {
            ToastUtils.showToastText(this, "分享失败");
        }
    }

    private String buildTransaction(final String type) {
        // The type prefix is followed by the current milliseconds: "img" at 12345 gives
        // "img12345". A null type gives just the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void dismissWithAnimation() {
        // Clearing first discards any running slide-in. The view is set to GONE at once, while
        // finishing waits for rollDownAnim's onAnimationEnd listener.
        operationLayout.clearAnimation();
        operationLayout.setAnimation(rollDownAnim);
        rollDownAnim.start();
        operationLayout.startAnimation(rollDownAnim);
        operationLayout.setVisibility(View.GONE);
    }

    /**
     * 分享图片到微信好友
     *
     * @param isTimeline
     */
    private void sendImageToWX(final boolean isTimeline) {
        Timber.i("sendImageToWX: isTimeline = %s", isTimeline);
        // bitmap is null when the download has not finished or a decode failed, so the failure
        // toast appears and nothing is sent.
        if (bitmap == null) {
            ToastUtils.showToastText(this, "分享失败");
            return;
        }
        try {
            // 初始化一个WXImageObject对象
            byte[] bmpBytes = WeixinUtil.compressToPng(bitmap, false);
            Timber.i("sendImageToWX >>> bmpBytes size = %s", bmpBytes.length);
            // The WXImageObject is built from the full bitmap; bmpBytes only become the thumbnail.
            WXImageObject imgObj = new WXImageObject(bitmap);
            // 初始化WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The thumbnail limit here is 26624 bytes (26 * 1024), lower than the 32768 used for
            // webpage thumbnails. Larger PNGs are re-encoded through bitmapToByteArray with this
            // limit.
            if (bmpBytes.length >= 26624) {
                Timber.i("sendImageToWX >>> compressImageBytes 32 * 1024");
                bmpBytes = com.youth.weibang.util.BitmapUtils.bitmapToByteArray(bitmap, 26624);
            }

            msg.thumbData = bmpBytes;
            if (msg.thumbData != null) {
                Timber.i("sendImageToWX >>> thumbData size = %s", msg.thumbData.length);
            }

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            boolean iwxapiSendMessageReq = wxApi.sendReq(req);
            Timber.i("sendImageToWX: mIwxapi.sendReq = %s", iwxapiSendMessageReq);
            if (!iwxapiSendMessageReq) {
                ToastUtils.showToastText(this, "分享失败");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "分享失败");
        }
    }

    /**
     * 解码转换成Bitmap
     *
     * @param base64Str：base64图片
     * @return
     */
    private Bitmap decodeBase64Bitmap(String base64Str) {
        // Empty input returns null. decodeByteArray also returns null when the decoded bytes are
        // not an image.
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }

        byte[] bitmapByte = Base64.decode(base64Str,
                Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
    }

    private void openSchemeShare() {
        // Only webpage shares build a SchemeCardDef from the web fields. The intent goes to
        // SchemeIntentHandler, and both of its callbacks finish this activity.
        if (shareType == 4) {
            String schemeString = String.format("%s://%s", "gbdjek", "lsnfhewk");
            SchemeCardDef mSchemeCard = SchemeCardDef.newDef(
                    webId, webTitle, webContent, webImageUrl, webLinkUrl);
            Intent schemeIntent = new Intent(this, SchemeShareActivity.class);
            schemeIntent.putExtra("gbdjek.intent.extra.DEF", mSchemeCard);
            schemeIntent.setData(Uri.parse(schemeString));

            schemeHandler = new SchemeIntentHandler(this, schemeIntent, new SchemeIntentHandler.Callback() {
                @Override
                public void onSuccess() {
                    finish();
                }
                @Override
                public void onFail() {
                    finish();
                }
            });
        }
    }

    /**
     * uri图片到微信好友
     *
     * @param iswxFriend
     */
    private void sendImageUriToWX(boolean iswxFriend) {
        Timber.i("sendImageUriToWX:  isTimeline = %s", iswxFriend);
        // shareContent is handed to getBitmapByUri as a file path, and the result goes through the
        // same sender as the other images.
        bitmap = getBitmapByUri(shareContent);
        sendImageToWX(iswxFriend);
    }

    /**
     * 根据路径获取图片
     * @param filePath
     * @return
     */
    private Bitmap getBitmapByUri(String filePath) {
        Timber.i("getBitmapByUri >>> filePath = %s", filePath);
        // Decoding is left entirely to BitmapUtil.decodeBitmapFile; a null result makes the image
        // senders show the failure toast.
        return BitmapUtil.decodeBitmapFile(filePath);
    }

    private void sendSms() {
        try {
            Intent smsIntent = null;
            // Types 1 and 4 open the SMS composer with a text body; for type 4 the body is the
            // title joined directly to the link.
            if (shareType == 1) {
                smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                smsIntent.putExtra("sms_body", shareContent);
            } else if ((shareType == 2) || (shareType == 3)) {
                // "video_live" callers send only the description. Other image shares write bitmap
                // to a temporary cache file and attach it as a file Uri.
                if (TextUtils.equals(fromType, "video_live")) {
                    smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    smsIntent.putExtra("sms_body", shareDesc);
                } else {
                    smsIntent = new Intent(Intent.ACTION_SEND);
                    smsIntent.setType("image/*");
                    smsIntent.putExtra("sms_body", shareDesc);
                    File shareFile = CacheFileHelper.getTempCacheFile(this);
                    BitmapUtil.saveBitmap(shareFile, bitmap);
                    smsIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                }
            } else if (shareType == 4) {
                smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                smsIntent.putExtra("sms_body", webTitle + webLinkUrl);
            } else if (shareType == 5) {
                smsIntent = new Intent(Intent.ACTION_SEND);
                smsIntent.setType("image/*");
                smsIntent.putExtra("sms_body", shareDesc);
                // Type 5 attaches shareContent parsed as a Uri, rather than writing a file.
                smsIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareContent));
            } else {
                // Unknown types return without starting anything.
                return;
            }
            startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "未找到可以分享的应用");
        }
    }

    private void sendMail() {
        try {
            // Every branch uses ACTION_VIEW on "mailto:" with the subject "分享" (share).
            Uri uri = Uri.parse("mailto:");

            Intent intent = null;

            if (shareType == 1) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);

            } else if ((shareType == 2) || (shareType == 3)) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc);
                File shareFile = CacheFileHelper.getTempCacheFile(this);
                BitmapUtil.saveBitmap(shareFile, bitmap);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
                // Branches with an attachment go through a "发送邮件" (send mail) chooser and return
                // early. The text-only types 1 and 4 fall through to the direct start at the
                // bottom.
                startActivity(Intent.createChooser(intent, "发送邮件"));
                return;
            } else if (shareType == 4) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, webTitle + webLinkUrl);

            } else if (shareType == 5) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareDesc);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareContent));
                startActivity(Intent.createChooser(intent, "发送邮件"));
                return;
            } else {
                return;
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText(this, "未找到可以分享的应用");
        }
    }

    private void shareSystem() {

        switch (shareType) {
            // Dispatches the current shareType to the system share sheet or, for images, to a
            // cached file. An unknown type does nothing here, and the caller finishes the activity
            // anyway.
            case 1:
                shareTextSystem(shareContent);
                break;
            case 3:
                // 先解码 base64 图片，再按图片分享
                bitmap = decodeBase64Bitmap(shareContent);
            case 2:
                String imagePath = BitmapUtils.saveBitmapToCache(this, bitmap);
                forwardImage(imagePath);
                break;

            case 5:
                // Type 5 forwards shareContent directly as a file path.
                forwardImage(shareContent);
                break;
            case 4:
                shareWebpageSystem(webId, webTitle, webContent, webImageUrl, webLinkUrl);
                break;
        }
    }

    // 初始化微信API实例
    private void initWxApi() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    private void loadWebImageData () {
        // When no base64 data was supplied, bitmap is left as it is, keeping any downloaded image.
        if (!TextUtils.isEmpty(webImageData)) {
            bitmap = decodeBase64Bitmap(webImageData);
        }
    }

    private void shareToSina() {
        Timber.i("sinaMessage mWeiboShareAPI.isWeiboAppInstalled() = %s", weiboApi.isWeiboAppInstalled());

        if (weiboApi.isWeiboAppInstalled()) {
            // Text goes for type 1; an image with an optional caption for types 2, 3 and 5; and
            // for type 4, text made of title, content and link plus an image. Both the Sina button
            // and AuthListener call this.
            switch (shareType) {
                case 1:
                    sendToWeibo(true, false);
                    break;
                case 2:
                case 3:
                case 5:
                    sendToWeibo(false, true);
                    break;
                case 4:
                    sendMultiMessage(true, true, false, false, false);
                    break;
            }
        } else {
            ToastUtils.showToastText(ShareMainActivity.this, "您还没有安装微博");
        }
    }


    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        String text = "";

        // Type 4 joins title, content and link with no separators. An unknown type returns an
        // object whose text is never set.
        if (shareType == 1) {
            text = shareContent;
        } else if ((shareType == 2) || (shareType == 3) || (shareType == 5)) {
            text = shareDesc;
        } else if (shareType == 4) {
            text = webTitle + webContent + webLinkUrl;
        } else {
            return textObject;
        }

        textObject.text = text;

        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject buildImageObject() {

        Timber.i("getImageObj: ");

        // Reloads bitmap from its source for types 3, 4 and 5; type 2 uses the downloaded image as
        // it is.
        if (shareType == 3) {
            bitmap = decodeBase64Bitmap(shareContent);
        } else if (shareType == 4) {
            loadWebImageData();
        } else if (shareType == 5) {
            bitmap = getBitmapByUri(shareContent);
        }

        if (bitmap == null) {
            return null;
        }

        ImageObject imageObject = new ImageObject();

        byte[] compressImageBytes = WeixinUtil.compressToPng(bitmap, false);
        // The limit is 2097152 bytes (2 * 1024 * 1024), measured on the PNG encoding. Below it the
        // bitmap is used unchanged. Otherwise the reduced bytes from bitmapToByteArray are decoded
        // back into a new bitmap.
        if (compressImageBytes.length < 2097152) {
            Timber.i("getImageObj: bmp size < 2m");
            imageObject.setImageObject(bitmap);
        } else {
            Timber.i("getImageObj: bmp size > 2m");
            byte[] scalePngBx = com.youth.weibang.util.BitmapUtils.bitmapToByteArray(bitmap, 2097152);
            // If the reduction yields no bytes, the ImageObject is returned without image data.
            if (scalePngBx != null && scalePngBx.length > 0) {
                Timber.i("getImageObj: scale bmp size = %s", scalePngBx.length);
                Bitmap scaleBitmap = BitmapFactory.decodeByteArray(scalePngBx, 0, scalePngBx.length);
                imageObject.setImageObject(scaleBitmap);
            }
        }

        return imageObject;
    }

    /**
     * 根据 URL 下载 Bitmap 图片
     *
     * @param url : 网络 URL
     */
    public void downloadBitmapFromUrl (final String url) {

        Timber.i("downloadBitMapFromUrl: url = %s", url);

        // An empty URL is skipped, which leaves bitmap as it was.
        if (TextUtils.isEmpty(url)) {
            Timber.i("downloadBitMapFromUrl >>> url is empty");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL bitmapUrl = new URL(url);
                    InputStream inputStream = bitmapUrl.openStream();
                    // The decoded image is tinted onto white and written to the shared field only
                    // when the download completes. IOException, which also covers a malformed URL,
                    // is only logged.
                    bitmap = tintBitmap(Color.WHITE, BitmapFactory.decodeStream(inputStream));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (ssoHandler != null) {
            // Forwards the result of the Weibo SSO login so that the result reaches AuthListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back slides the panel out instead of closing at once; the animation listener finishes
        // the activity.
        dismissWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Timber.i("onCreate >>> ");

        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView. initData must run before bindListeners, and
        // initWxApi and initAuth must run before any click can use the SDK handles.
        initTheme();
        setContentView(R.layout.select_share_way_layout);

        // Registration here pairs with the unregister in onDestroy and lets onEventMainThread
        // receive WbEvents.
        EventBus.getDefault().register(this);

        initData();
        initWxApi();
        initAuth(savedInstanceState);
        bindListeners();

        // postAtTime takes an absolute uptime, and 100 ms of uptime has long passed, so the
        // slide-in runs on the next turn of the main looper after onCreate returns.
        new Handler(getMainLooper()).postAtTime(new Runnable() {
            @Override
            public void run() {
                operationLayout.clearAnimation();
                operationLayout.setAnimation(rollUpAnim);
                rollUpAnim.start();
                operationLayout.startAnimation(rollUpAnim);
                operationLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        // Frees the shared image. No sender may touch bitmap after this point.
        if (bitmap!=null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // EventBus delivers WbEvents here on the main thread. An event is forwarded only when a
        // scheme share is active and its label matches the handler's activity name.
        if (schemeHandler != null && TextUtils.equals(event.getLabel(), schemeHandler.getActivityName())) {
            schemeHandler.onEvent(event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 接收微博客户端返回的数据，结果回调到 onResponse
        weiboApi.handleWeiboResponse(intent, this);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // The activity finishes after any result code, including codes not listed here.
        switch (baseResp.errCode) {
            case 0: // 成功
                ToastUtils.showToastResId(this, R.string.weibosdk_demo_toast_share_success);
                break;
            case 1: // 取消
                ToastUtils.showToastResId(this, R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2: // 失败
                ToastUtils.showToastText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg);
                break;
        }

        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this screen's TAG in AppContext each time it comes to the front.
        AppContext.currentActivityTag = TAG;

    }

    /**
     * Receives the result of the SSO login started from the Sina button. A valid token is saved
     * and the share continues; every other outcome shows a toast and finishes.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {

            Timber.i("WeiboAuthListener onComplete values = %s", values.toString());
            // 从 Bundle 中解析 Token
            accessToken = Oauth2AccessToken.parseAccessToken(values);

            // An invalid token means the login did not grant a session. The toast then includes
            // the returned code when there is one.
            if (accessToken.isSessionValid()) {
                // 保存 Token
                WeiboTokenStore.saveToken(ShareMainActivity.this, accessToken);
                ToastUtils.showToastResId(ShareMainActivity.this, R.string.weibosdk_demo_toast_auth_success);
                shareToSina();
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }

                ToastUtils.showToastText(ShareMainActivity.this, message);
                finish();
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.showToastResId(ShareMainActivity.this, R.string.weibosdk_demo_toast_auth_canceled);
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.showToastText(ShareMainActivity.this, "Auth exception : " + e.getMessage());
            finish();
        }
    }

    /**
     * Sorts responses by their leading JSON key: a statuses list shows its count when total_number
     * > 0, a created_at object counts as a successful share, and anything else is shown raw. An
     * empty response only finishes.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                if (response.startsWith("{\"statuses\"")) {
                    StatusList statusList = StatusList.parse(response);
                    if (statusList != null && statusList.total_number > 0) {
                        ToastUtils.showToastText(ShareMainActivity.this, "获取微博信息流成功, 条数: " + statusList.statusList.size());
                    }
                } else if (response.startsWith("{\"created_at\"")) {
                    ToastUtils.showToastResId(ShareMainActivity.this, R.string.weibosdk_demo_toast_share_success);
                } else {
                    ToastUtils.showToastText(ShareMainActivity.this, response);
                }
            }

            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The error details are parsed from the exception message, then logged under TAG and
            // shown in a long toast before finishing.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Log.i(TAG, info.toString());
            ToastUtils.showToastWithDuration(ShareMainActivity.this, info.toString(), Toast.LENGTH_LONG);
            finish();
        }
    };
}
