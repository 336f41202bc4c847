/*
 * Shows an explanation screen for the calling feature. The phone section and the recall-phone
 * section are each shown only when their own flag is true. start() puts the two booleans into the
 * intent, and onCreate reads them back. A missing intent or a missing extra counts as false, so
 * that section is hidden.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;

/**
 * 通话功能说明
 */

public class PhoneCallProfileActivity extends BaseActivity {

    private static String keyName = PhoneCallProfileActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return keyName;
    }

    /**
     * The two flags map to the extras enable_phone and enable_rephone, which onCreate reads.
     */
    public static void start(final Activity act, boolean isShowPhone, boolean isShowReCallPhone) {

        Intent intent = new Intent(act, PhoneCallProfileActivity.class);
        intent.putExtra("enable_phone", isShowPhone);
        intent.putExtra("enable_rephone", isShowReCallPhone);

        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_call_profile_layout);
        setHeaderText("说明");
        showHeaderBackBtn(true);

        Intent intent = getIntent();
        boolean showPone = false;
        boolean showReCallPhone = false;
        if(intent != null){
            showPone = intent.getBooleanExtra("enable_phone",false);
            showReCallPhone = intent.getBooleanExtra("enable_rephone",false);

        }
        View phoneView = findViewById(R.id.profile_phone_view);
        if(showPone){
            phoneView.setVisibility(View.VISIBLE);
        }else{
            phoneView.setVisibility(View.GONE);
        }
        View rePhoneView = findViewById(R.id.profile_recall_phone_view);
        if(showReCallPhone){
            rePhoneView.setVisibility(View.VISIBLE);
        }else{
            rePhoneView.setVisibility(View.GONE);
        }
    }
}
