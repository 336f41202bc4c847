/*
 * Runs an Alipay payment for a QR action, reports the outcome and closes. The activity has no
 * layout of its own. start() puts the QRActionDef into the intent under a fixed extra key, and
 * onCreate reads it back. If the action carries sign info, that info and the currency id go to
 * AliPayPlatform. When the pay result arrives, the order id, the status ordinal and the sign info
 * are uploaded through PaymentApi and the activity finishes. With no action, or with empty sign
 * info, it finishes at once.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youth.weibang.alipay.AliPayPlatform;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.TradeListDef;

import timber.log.Timber;

public class SchemePaymentActivity extends Activity {

    public static final String TAG = "SchemePaymentActivity";

    private QRActionDef qrAction = null;
    private AliPayPlatform payClient = null;

    public static void start(Activity activity, QRActionDef qrActionDef) {
        Intent intent = new Intent(activity, SchemePaymentActivity.class);
        // This key must match the one startPayment reads. Any other key gives a null action, and
        // the activity closes at once.
        intent.putExtra("gbdjek.intent.extra.DEF", qrActionDef);
        activity.startActivity(intent);
    }

    private String getMyUid() {
        return SyncManager.getUid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.i("onCreate >>> ");

        startPayment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Timber.i("onDestroy >>>");

    }

    private void startPayment() {
        qrAction = (QRActionDef) getIntent().getSerializableExtra("gbdjek.intent.extra.DEF");
        if (qrAction != null && !TextUtils.isEmpty(qrAction.getSignInfo())) {
            payClient = new AliPayPlatform(this, new AliPayPlatform.AliPayResultListener() {
                @Override
                public void authResult(String signInfo) {

                }

                @Override
                public void payResult(String orderId, TradeListDef.OrderStatus status, String signInfo) {
                    // The status is sent as its enum ordinal, so the value uploaded depends on the
                    // order of declaration: the first constant sends 0, the second sends 1.
                    PaymentApi.uploadAliPaymentResult("api3", getMyUid(), orderId, status.ordinal(), signInfo);
                    finish();
                }
            });
            payClient.pay(qrAction.getSignInfo(), qrAction.getCurrencyId());
        } else {

            finish();
        }
    }
}
