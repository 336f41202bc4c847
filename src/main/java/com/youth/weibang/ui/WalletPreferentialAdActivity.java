/*
 * Shows a promotional page whose one button opens WalletChargeActivity with the account type and
 * opt_id it was given, then closes itself.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;

public class WalletPreferentialAdActivity extends BaseActivity {

    private static String TAG = WalletPreferentialAdActivity.class.getSimpleName();

    private AccountInfoDef.AccountType accountType;

    private String optId;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perferential_ad_activity);
        showHeaderBackBtn(true);
        setHeaderText("");

        // A missing intent or a missing extra gives type value 0, which is passed to getType.
        accountType = AccountInfoDef.AccountType.getType(getIntent()!=null?getIntent().getIntExtra("account_type",0):0);
        optId = getIntent().getStringExtra("opt_id");

        findViewById(R.id.perferential_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletPreferentialAdActivity.this, WalletChargeActivity.class);
                // The type is forwarded as its ordinal, the same int form read from account_type.
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
                // Finishing here means Back from the charge page returns to the caller and skips
                // this page.
                finish();
            }
        });
    }
}
