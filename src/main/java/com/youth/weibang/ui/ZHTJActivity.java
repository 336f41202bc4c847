/*
 * Takes a URL typed by the user, wraps it in an entry URL that carries the current user's uid, and
 * opens the result in a web view activity. onCreate inflates the layout before initView looks up
 * the views, so the click handler can read the text field.
 */
package com.youth.weibang.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebViewNormalActivity;

public class ZHTJActivity extends BaseActivity {

    private static final String TAG = ZHTJActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    private Button submitButton;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, or the findViewById lookups find no views.
        setContentView(R.layout.activity_zhtj);
        initParams();
        initView();
    }

    private void initParams() {

    }

    private void initView() {

        setHeaderText("智慧团建");
        showHeaderBackBtn(true);

        input = (EditText) findViewById(R.id.zhtj_edt);
        submitButton = (Button) findViewById(R.id.zhtj_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String redirectUrl = input.getText().toString();
                // Empty input shows a toast and opens nothing.
                if(TextUtils.isEmpty(redirectUrl)){
                    ToastUtils.showToastText(ZHTJActivity.this, "URL为空");
                    return;
                }
                // Uri.encode escapes the typed URL so its own "?" and "=" stay inside redirectUrl;
                // "a?b=1" becomes "a%3Fb%3D1".
                String enterUrl = "https://app-host.example/wisdomYouthBuild/enter?uid=" + getMyUid() + "&redirectUrl="+Uri.encode(redirectUrl);
                // The same entry URL goes in as both the first and third arguments.
                WebViewNormalActivity.startWeb(ZHTJActivity.this, ShareUrlBuilder.buildUrlDetail(enterUrl, "JsUrl", enterUrl, "智慧团建", null, null));
            }
        });



    }
}
