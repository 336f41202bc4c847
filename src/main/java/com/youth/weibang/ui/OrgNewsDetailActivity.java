/*
 * Opens the web address passed in the "url" extra in a WebView under a fixed header and drives a
 * progress bar from the page's load progress. Without an address it shows a toast and loads
 * nothing.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.youth.weibang.R;
import com.youth.weibang.util.ToastUtils;

public class OrgNewsDetailActivity extends BaseActivity {
    public static final String TAG = OrgNewsDetailActivity.class.getSimpleName();
    private WebView webView = null;

    private ProgressBar progressBar = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_veiw_activity);

        initViews();
    }

    private void initViews() {

        setHeaderText("移动频道");
        showHeaderBackBtn(true);
        webView = (WebView) findViewById(R.id.webView_video_play);
        progressBar = (ProgressBar) findViewById(R.id.webview_loading_progress);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            // The progress client is attached only when there is an address.
            webView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    // Any progress below 100 shows the bar and sets its value, for example 40
                    // shows it at 40; reaching 100 sets the value and then hides the bar.
                    if (newProgress < 100) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            ToastUtils.showToastText(this, "网页地址错误， 加载失败");
        }
    }
}
