/*
 * Shows the application label on a single text screen, followed by its version name when the
 * package lookup succeeds.
 */
package com.youth.weibang.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;

import timber.log.Timber;

/**
 * 关于：应用名称与版本
 */
public class AboutInfoActivity extends BaseActivity {
    private static final String TAG = "AboutInfoActivity";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_info);
        setHeaderText("关于");
        showHeaderBackBtn(true);
        String text = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // If the lookup throws, the warning is logged and only the label is shown.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            text += "\n版本 " + info.versionName;
        } catch (Exception e) {
            Timber.w(e, "getPackageInfo");
        }
        ((TextView) findViewById(R.id.text_info_tv)).setText(text);
    }
}
