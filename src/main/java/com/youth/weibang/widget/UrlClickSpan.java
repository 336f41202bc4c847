/*
 * Replaces the URLSpans in a TextView's text with ClickableSpans, which pass the span's URL to a
 * UrlClickListener instead of letting the span open it. setupUrlSpans takes the current text,
 * making a Spannable copy when needed. replaceUrlSpans then swaps each span in place and sets the
 * text back on the view.
 */
package com.youth.weibang.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import timber.log.Timber;

public class UrlClickSpan extends ClickableSpan {

    /**
     * URL taken from the replaced URLSpan and passed unchanged to the listener on click.
     */
    private String           mSpanUrl = "";
    private UrlClickListener listener = null;

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    private UrlClickSpan(String url, UrlClickListener listener) {
        this.mSpanUrl = url;
        this.listener = listener;
    }

    /**
     * 创建 UrlClickSpan, 用于点击TextView里的超链接文本
     * @param spanUrl 外部传入 URLSpan.getUrl()
     * @param listener UrlClickListener 监听
     */
    public static UrlClickSpan create(String spanUrl, UrlClickListener listener) {
        return new UrlClickSpan(spanUrl, listener);
    }

    /**
     * 对外使用, TextView中的文本的UrlSpan中的点击事件不需要外部处理, 直接将UrlSpan替换成UrlClickSpan,
     * 点击时回调点击的url
     */
    public static void replaceUrlSpans(Spannable text, TextView view, UrlClickListener listener) {
        // The spans are collected before the loop, so removing and adding spans while iterating
        // does not change the set being walked.
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Uses the same start and end as the original span, so the clickable range and its
            // text stay the same; the flags are 0.
            text.setSpan(UrlClickSpan.create(span.getURL(), listener), start, end, 0);
        }
        // Needed when the text was copied; for a Spannable the view already shows, this re-applies
        // the same object.
        view.setText(text);
    }

    /**
     * 对外使用: 需要在
     * TextView view = (TextView) findViewById(R.id.textView);
     * view.setText(...); 或者 view.append(...);
     * 设置Text之后再调用setupUrlSpans
     */
    public static void setupUrlSpans(TextView view, UrlClickListener listener) {
        Spannable s = null;
        if (view.getText() instanceof Spannable) {
            s = (Spannable)view.getText();
        } else {
            // Plain text gets a Spannable copy; any URLSpans it held are carried into the copy and
            // replaced there.
            s = SpannableString.valueOf(view.getText());
        }
        replaceUrlSpans(s, view, listener);
    }

    @Override
    public void onClick(View v) {
        Timber.i("onClick >>> mSpanUrl = %s", mSpanUrl);
        // The clicked View is not used; only the stored URL is reported.
        if (listener != null) {
            listener.onUrlClick(mSpanUrl);
        }
    }
}
