/*
 * Frame view that hosts a RichTextWebView filling its whole area and forwards HTML body content to
 * it. setData hands the raw string to loadContent, which wraps it in the page template and loads
 * it. A null or empty string shows the template's empty-content page.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 富文本内容显示界面
 */
public class HtmlContainerView extends FrameLayout implements View.OnClickListener {
    private RichTextWebView webView;
    private ImageView imageView;

    public HtmlContainerView(Context context) {
        super(context);
        init(context);
    }

    public HtmlContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new RichTextWebView(context);
        FrameLayout.LayoutParams lpWebView = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is attached with MATCH_PARENT in both directions, so it covers the frame
        // completely.
        addView(webView, lpWebView);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes the fragment through unchanged; wrapping and video detection happen inside
     * RichTextWebView.loadContent.
     */
    public void setData(String result){
        webView.loadContent(result);
    }
}
