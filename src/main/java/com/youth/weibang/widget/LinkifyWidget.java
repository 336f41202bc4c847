/*
 * Turns web addresses, email addresses and phone-number matches in a TextView into clickable
 * spans, and answers each click with a choice dialog for that kind of link. linkify adds the spans
 * in three passes. Then UrlClickSpan.setupUrlSpans swaps every URLSpan for a click span, whose
 * callback routes by URL prefix to handleWebUrl, handleTel or handleEmail. Each handler shows a
 * ListDialogs list and acts on the chosen row by starting an intent, copying to the clipboard or
 * editing contacts. The linkEnabled flag is shared by every TextView linkified through one
 * instance and is read at click time, so setLinkClickable also affects views that were linkified
 * earlier.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.PatternConstants;
import com.youth.weibang.common.TextLinkifier;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.ui.YouzanActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.SensitiveWordChecker;
import com.youth.weibang.util.ToastUtils;

import java.util.regex.Matcher;

import timber.log.Timber;

public class LinkifyWidget {

    /**
     * Host for the dialogs, intents and resources; every handler starts its activities through it.
     */
    private Activity activity = null;
    private boolean linkEnabled = true;
    /**
     * User id from SyncManager, read once in the constructor and passed to OrgApi along with qnzs
     * URLs.
     */
    private String          logTag              = "";

    public interface LinkifyClickListener {

        /**
         * 链接点击监听, 如果有该监听则不处理Link点击事件
         */
        void onLinkClick();
    }

    /** 构造方法, 传入 activity */
    private LinkifyWidget(Activity activity) {
        this.activity = activity;
        logTag = SyncManager.getUid();
    }

    public static LinkifyWidget create(Activity activity) {
        return new LinkifyWidget(activity);
    }

    /**
     * Hands the user id and the URL to OrgApi.getQnzsChildUrl; the web-url handler calls this
     * instead of opening such a link.
     */
    private void log(String url){
        OrgApi.getQnzsChildUrl(logTag,url);
    }

    /** 转到浏览器打开Url */
    private void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // The browser's application-id extra carries this package name, so the browser can reuse
        // one window for links from this app.
        intent.putExtra("com.android.browser.application_id", activity.getPackageName());
        activity.startActivity(intent);
    }

    private void openJsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Wraps the URL in a QR action of kind "JsUrl", with the URL in both of the last two
        // slots, so the app's QR-action navigation opens it.
        AppNavigator.handleQrAction(activity, QRActionDef.newInsDef("", "JsUrl", url, url));
    }

    /** 新建联系人 */
    private void insertNewContact(String number) {
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        i.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        activity.startActivity(i);
    }

    /** 保存到已有联系人 */
    private void saveToExistingContact(String number) {
        Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        i.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        i.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        activity.startActivity(i);
    }


    /** 邮件 */
    private void handleEmail(final String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        // Strips the scheme: "mailto:someone@host" gives "someone@host". Without a colon, indexOf
        // returns -1, so start is 0 and the whole string is kept.
        int start = email.indexOf(":") + 1;
        final String emailString = email.substring(start);
        // Rows are chosen by position: 0 opens the original mailto URL through openUrl and 1
        // copies the bare address. The order of R.array.dialog_linkify_email must therefore match.
        ListDialogs.showSimpleListDialog(activity, emailString, R.array.dialog_linkify_email, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                /** 邮件 Dialog 列表 */
                if (position == 0) {
                    openUrl(email);
                } else if (1 == position) {
                    String emailString = email.substring(email.indexOf(":") + 1);
                    ClipboardUtil.copyToClipboard(activity, emailString);
                    ToastUtils.showToastText(activity, "内容已复制到剪切板");
                }
            }
        });
    }

    /** 电话 */
    private void handleTel(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // "tel:12345" gives number "12345", which serves as the dialog title and is used for SMS,
        // the clipboard and contacts.
        int start = text.indexOf(":") + 1;
        final String number = text.substring(start);
        ListDialogs.showSimpleListDialog(activity, number, R.array.dialog_linkify_tel, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows are chosen by label, not position, so the labels in
                // R.array.dialog_linkify_tel must equal these literals exactly. A row whose text
                // matches none of them does nothing.
                String item = activity.getResources().getStringArray(R.array.dialog_linkify_tel)[position];
                if (TextUtils.equals("拨打电话", item)) {
                    // Dials through the original tel: URL, while the SMS row rebuilds a URL from
                    // the bare number, e.g. "smsto:12345".
                    openUrl(text);
                } else if (TextUtils.equals("发送信息", item)) {
                    openUrl("smsto:" + number);
                } else if (TextUtils.equals("复制到剪贴板", item)) {
                    ClipboardUtil.copyToClipboard(activity, number);
                    ToastUtils.showToastText(activity, "内容已复制到剪切板");
                } else if (TextUtils.equals("新建联系人", item)) {
                    insertNewContact(number);
                } else if (TextUtils.equals("保存至已有联系人", item)) {
                    saveToExistingContact(number);
                } else if (TextUtils.equals("查看联系人", item)) {

                }
            }
        });
    }

    /** 网址 */
    private void handleWebUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Position 0 opens the link and position 1 copies it, so the order of
        // R.array.dialog_linkify_web_url must match.
        ListDialogs.showSimpleListDialog(activity, url, R.array.dialog_linkify_web_url, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                /** 网址 Dialog 列表 */
                if (position == 0) {
                    // A link containing this host is only handed to log and is never opened.
                    if (url.contains("qnzs.youth.cn")) {//URL添加日志处理
                        log(url);
                        return;
                    }
                    // Links with a sensitive word open in YouzanActivity titled "浏览" (browse); all
                    // others go through openJsUrl.
                    if (SensitiveWordChecker.hasSensitiveWord(activity, url)) {
                        YouzanActivity.start(activity, url, url, "浏览");
                    } else {
                        openJsUrl(url);
                    }
                } else if (1 == position) {
                    ClipboardUtil.copyToClipboard(activity, url);
                    ToastUtils.showToastText(activity, "内容已复制到剪切板");
                }
            }
        });
    }

    /**
     * 链接化, 默认处理链接点击
     */
    public void linkify(TextView textView) {
        // Same as linkify(textView, true, null): clicks are handled, and the dialogs come from
        // this class.
        linkify(textView, true);
    }

    /**
     * 链接化
     * @param enableLinkClick Link点击, true:使用默认链接点击处理; false:不处理
     */
    public void linkify(TextView textView, boolean enableLinkClick) {
        linkify(textView, enableLinkClick, null);
    }

    /**
     * 链接化, 有listener时链接点击交由listener处理
     */
    public void linkify(TextView textView, boolean enableLinkClick, final LinkifyClickListener listener) {

        // Stored on the instance, not per view, so it governs clicks on every TextView this widget
        // has linkified.
        this.linkEnabled = enableLinkClick;
        // The first two passes build URLSpans: platform web and email matching, then
        // PatternConstants.PATTERN_SECOND matches with a "tel:" prefix so that they route to
        // handleTel.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(textView, PatternConstants.PATTERN_SECOND, "tel:");

        TextLinkifier.linkifyWithFlags(textView, Linkify.WEB_URLS, null, new TextLinkifier.LinkReplacer() {
            @Override
            public String getUrl(Matcher matcher, String url) {
                Timber.i("transformUrl >>> url = %s", url);
                if (!TextUtils.isEmpty(url)) {
                    int start = url.indexOf("::") + 2;
                    int endRange = url.indexOf("#]");
                    url = url.substring(start, endRange);
                    Timber.i("transformUrl >>> url = %s", url);
                }
                // 如果Url不以"http"开头则加上"http://"前缀
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                Timber.i("transformUrl after >>> url = %s", url);
                return url;
            }

            @Override
            public String getDisplayText(Matcher matcher, String name) {
                Timber.i("transformName >>> name = %s", name);
                if (!TextUtils.isEmpty(name)) {
                    int start = name.indexOf("[#") + 2;
                    int endRange = name.indexOf("::");
                    name = name.substring(start, endRange);
                    Timber.i("transformName >>> name = %s", name);
                }

                return name;
            }
        });
        // Must run after every span-adding pass, since it converts only the URLSpans present at
        // this point.
        UrlClickSpan.setupUrlSpans(textView, new UrlClickSpan.UrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                // Read at click time, so setLinkClickable(false) also silences links that were
                // added earlier.
                if (!linkEnabled) return;
                // A listener replaces all built-in handling and is not told which URL was clicked.
                if (listener != null) {
                    listener.onLinkClick();
                } else {
                    Timber.i("WBLinkifyWidget >>> url = %s", url);
                    // Routing is by scheme prefix; a URL with any other prefix is ignored.
                    if (url.startsWith("http")) {
                        handleWebUrl(url);
                    } else if (url.startsWith("tel")) {
                        handleTel(url);
                    } else if (url.startsWith("mailto")) {
                        handleEmail(url);
                    }
                }
            }
        });
    }

    /**
     * Changes the shared flag without re-linkifying; the change takes effect on the next click of
     * any linked view.
     */
    public void setLinkClickable(boolean flag) {
        Timber.i("setLinkClickAble >>> able = %s", flag);
        linkEnabled = flag;
    }
}
