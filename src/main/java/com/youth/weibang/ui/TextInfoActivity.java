/*
 * Shows a title and a plain text message passed in by the caller: start puts both into the intent,
 * initData reads them into fields, and initViews, which must run after it, puts the title in the
 * header and the text in the single TextView.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;

public class TextInfoActivity extends BaseActivity {

    private TextView infoView;
    private String text,title;
    public static String EXTRA_TEXT_INFO = "text_info";
    public static String EXTRA_TITLE = "title";

    private static String KEY = "TextInfoActivity";

    public static void start(Activity act, String title, String infomation) {

        Intent intent = new Intent(act, TextInfoActivity.class);
        intent.putExtra(EXTRA_TEXT_INFO, infomation);
        intent.putExtra(EXTRA_TITLE, title);
        act.startActivity(intent);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_info);

        initData(getIntent());
        initViews();
    }

    private void initData(Intent intent) {

        if (intent != null) {
            // Both fields stay null if the extras are missing.
            text = intent.getStringExtra(EXTRA_TEXT_INFO);
            title = intent.getStringExtra(EXTRA_TITLE);
        }
    }

    private void initViews() {
        infoView = (TextView) findViewById(R.id.text_info_tv);

        setHeaderText(title);
        showHeaderBackBtn(true);

        // Set as plain text, with no emoji or link formatting.
        infoView.setText(text);
    }


}
