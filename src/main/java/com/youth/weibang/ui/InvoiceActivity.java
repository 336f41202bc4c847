/*
 * Invoice hub screen that reads an account type and an id from its intent and forwards both, under
 * the same extra keys, to either the invoice request screen or the invoice history screen,
 * depending on which layout is tapped.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;

public class InvoiceActivity extends BaseActivity {

    private AccountInfoDef.AccountType accountType;
    private String optId;

    private static final String TAG = "InvoiceActivity";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_activity);
        setHeaderText("发票");
        showHeaderBackBtn(true);

        // initData must run before any tap, since both listeners send accountType.ordinal() and
        // optId.
        initData(getIntent());

        findViewById(R.id.invoice_eidt_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, InvoiceRequestActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        findViewById(R.id.invoice_history_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, InvoiceHistoryActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });
    }

    private void initData(Intent intent) {
        if (intent != null) {
            // A missing account_type extra defaults to the ordinal of NONE; getType maps the int
            // back to the enum, so the value passed on is carried as its ordinal.
            int accountTypeValue = intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());
            accountType = AccountInfoDef.AccountType.getType(accountTypeValue);

            optId = intent.getStringExtra("opt_id");
        }
    }
}
