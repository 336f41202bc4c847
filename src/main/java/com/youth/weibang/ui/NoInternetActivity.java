/*
 * A full-screen notice shown when there is no network, whose only control is a header close button
 * that ends the activity. launch opens it from any activity. initSystemBarTint overrides the base
 * status-bar setup with a dark-background colour and dark status-bar text.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import timber.log.Timber;

/**
 * 没有网络提示页面
 */
public class NoInternetActivity extends BaseActivity {

    public static final String  TAG         = "NoInternetActivity";

    private PrintButton closeButton;


    private void initViews() {
        closeButton = (PrintButton) findViewById(R.id.header_close_ptn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the base class's finishActivity helper.
                finishActivity();
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NoInternetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        initViews();
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        // ImmersionBar is applied only on KitKat (API 19) and above. On older versions the status
        // bar is left as the system draws it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar
                    .with(this)
                    .statusBarColor(R.color.normal_page_dark_bg_color)
                    .statusBarDarkFont(true)
                    .init();
        }
    }
}
