/*
 * Runs a top-up in two server round trips. The button validates the amount and asks the server for
 * a charge order for a personal, org or group account. The order event carries the Alipay
 * signature, which starts payment, and the payment callback then uploads the result for that
 * order. orderId links the second step to the third, and the screen closes only after a successful
 * payment.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.alipay.AliPayPlatform;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 钱包充值：按账户类型（个人、组织、群组）向服务器下充值单，再用支付宝支付并上传支付结果
 */
public class WalletChargeActivity extends BaseActivity {
    private static final String TAG = "WalletChargeActivity";

    private AccountInfoDef.AccountType accountType;
    /**
     * Id of the account being charged, passed unchanged to the charge requests.
     */
    private String optId = "";
    private EditText amountEdit;
    private AliPayPlatform payPlatform;
    /**
     * Set from the server's order before pay starts, so payResult uploads the result against that
     * order.
     */
    private String orderId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_charge_activity);
        EventBus.getDefault().register(this);
        setHeaderText("充值");
        showHeaderBackBtn(true);
        // A missing account_type extra means a personal account.
        accountType = AccountInfoDef.AccountType.getType(getIntent().getIntExtra("account_type", AccountInfoDef.AccountType.USER.ordinal()));
        optId = getIntent().getStringExtra("opt_id");
        amountEdit = (EditText) findViewById(R.id.wallet_charge_amount_et);
        findViewById(R.id.wallet_charge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge(amountEdit.getText().toString().trim());
            }
        });
        payPlatform = new AliPayPlatform(this, new AliPayPlatform.AliPayResultListener() {
            @Override
            public void authResult(String authCode) {
            }

            @Override
            public void payResult(String result, TradeListDef.OrderStatus status, String memo) {
                // The status enum's ordinal is what goes to the server, so reordering OrderStatus
                // changes the uploaded values.
                PaymentApi.uploadAliPaymentResult("api3", getMyUid(), orderId, status.ordinal(), memo);
                ToastUtils.showToastText(WalletChargeActivity.this, TradeListDef.OrderStatus.PAYMENT_SUCCEED == status ? "充值成功" : "充值未完成");
                // Any other status keeps the screen open so the user can try again.
                if (TradeListDef.OrderStatus.PAYMENT_SUCCEED == status) {
                    finish();
                }
            }
        });
    }

    /**
     * Unparseable text counts as 0, so "", "abc", "0" and "-3" all show the error, while "0.5"
     * passes. The trimmed text, not the parsed double, is what is sent to the server.
     */
    private void charge(String amount) {
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (TextUtils.isEmpty(amount) || value <= 0) {
            ToastUtils.showToastText(this, "请输入正确的充值金额");
            return;
        }
        showWaittingDialog("正在下单...");
        // Anything other than ORG or GROUP, including USER, is charged as a personal account.
        if (accountType == AccountInfoDef.AccountType.ORG) {
            PaymentApi.aliOrgCharge(getMyUid(), optId, amount);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            PaymentApi.aliGroupCharge(getMyUid(), optId, amount);
        } else {
            PaymentApi.aliUserCharge(getMyUid(), optId, amount);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // Any of the three charge events is handled, whichever type this screen actually sent.
        if (WbEvent.ActionType.WB_ALI_USER_CHARGE != event.getAction() && WbEvent.ActionType.WB_ALI_ORG_CHARGE != event.getAction()
                && WbEvent.ActionType.WB_ALI_GROUP_CHARGE != event.getAction()) {
            return;
        }
        // The waiting dialog closes on success and on failure alike.
        hideWaittingDialog();
        if (event.getCode() == 200 && event.getPayload() instanceof TradeListDef) {
            TradeListDef trade = (TradeListDef) event.getPayload();
            orderId = trade.getOrderId();
            payPlatform.pay(trade.getAlipaySign(), orderId);
        } else {
            // A non-200 code or a payload that is not a TradeListDef is reported through the event
            // key, with "下单失败" as the fallback text.
            ToastUtils.showToastObjectWithFallback(this, event.getKey(), "下单失败");
        }
    }
}
