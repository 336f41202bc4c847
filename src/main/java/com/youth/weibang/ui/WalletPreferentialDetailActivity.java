/*
 * Shows a preferential offer with a charge button that opens WalletChargeActivity, passing on
 * account_type and opt_id. For group accounts the button is hidden unless the current user's uid
 * matches the group's creator uid. With type NONE, the default, the button stays visible but has
 * no click listener.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.AccountInfoDef;

public class WalletPreferentialDetailActivity extends BaseActivity {

    private static String TAG = WalletPreferentialDetailActivity.class.getSimpleName();

    private Button chargeButton;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferentical_activity_layout);
        initView();
    }

    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);

        chargeButton = (Button) findViewById(R.id.preference_charge_btn);

        final String optId = getIntent().getStringExtra("opt_id");
        final int accountType = getIntent().getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());

        // Hidden only when the account is a group and its creator uid differs from the current
        // uid. Every other case shows the button.
        chargeButton.setVisibility((accountType == AccountInfoDef.AccountType.GROUP.ordinal() &&
                !TextUtils.equals(ApiManager.getGroupById(optId).getCreateuid(), SyncManager.getUid())) ? View.GONE : View.VISIBLE);


        // Type NONE returns before the listener is set, so the visible button does nothing.
        if (accountType == AccountInfoDef.AccountType.NONE.ordinal()) {
            return;
        }

        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletPreferentialDetailActivity.this, WalletChargeActivity.class);
                // The raw int from this screen's intent is passed on unchanged.
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });
    }
}
