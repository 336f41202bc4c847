/*
 * Wraps the Alipay SDK for app payment, account authorization and payment from a web page. pay and
 * authenticate run the blocking SDK call on a new thread. They then post the result map to the
 * handler, with what=1 for payment and what=2 for authorization. The handler turns payment status
 * codes into an order status and a toast, and passes a successful auth code to the listener.
 * handleH5PayUrl lets the SDK take over a page URL and reacts to its result on the UI thread
 * without calling the listener. The activity and the replaceable, possibly null listener are
 * shared by all these paths.
 */
package com.youth.weibang.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.youth.weibang.R;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.ToastUtils;

import java.util.Map;

import timber.log.Timber;

public class AliPayPlatform {

    /**
     * Used to build the SDK tasks and to show toasts, so it must stay valid until the background
     * threads post their results.
     */
    private Activity activity;
    private AliPayResultListener listener;

    public AliPayPlatform(Activity activity, AliPayResultListener aliPayResultListener) {
        this.activity = activity;
        this.listener = aliPayResultListener;
    }

    /**
     * Every payment outcome reaches the listener through here, and a null listener silently drops
     * it.
     */
    private void notifyPayResult(String tag, TradeListDef.OrderStatus status, String result) {
        if (listener != null) {
            listener.payResult(tag, status, result);
        }
    }

    /**
     * A null map, which pay() forwards when payV2 returns null, produces neither a toast nor a
     * listener call. The tag passed on is the order id that pay() put into the map under
     * "order_Id".
     */
    private void handlePayResult(Map<String, String> result) {

        if (result == null) {
            return;
        }

        Timber.i("aliPayResult: payResult = %s", result.toString());

        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();

        // The toast is shown for every status before the listener is told, including statuses that
        // end up as PAYMENT_FAIL.
        showResultTip(resultStatus);

        // The outer switch has only a default branch, so control always reaches the inner switch.
        switch (resultStatus) {
            default:
                switch (resultStatus) {
                    case "9000":
                        notifyPayResult(result.get("order_Id"), TradeListDef.OrderStatus.PAYMENT_SUCCEED, payResult.getMemo());
                        break;
                    case "8000":
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        notifyPayResult(result.get("order_Id"), TradeListDef.OrderStatus.PAYMENT_PROCESSING, payResult.getMemo());
                        break;
                    case "6001":
                        //该笔交易取消
                        notifyPayResult(result.get("order_Id"), TradeListDef.OrderStatus.PAYMENT_ABORT, payResult.getMemo());
                        break;
                    // Any other code, for example "4000" or "6002", is reported as PAYMENT_FAIL.
                    default:
                        notifyPayResult(result.get("order_Id"), TradeListDef.OrderStatus.PAYMENT_FAIL, payResult.getMemo());
                        break;
                }
                break;
        }

    }

    /**
     * Picks a string resource by result code and toasts it through the activity, so it must run on
     * the main thread. A null or unlisted code such as "7000" falls through to the "4000" text.
     */
    private void showResultTip(String resultStatus) {
        Timber.i("aliH5PayResultTip >>> resultCode = %s", resultStatus);
        // 未知的结果码按失败提示
        int str = R.string.alipay_code_4000;

        if (TextUtils.equals(resultStatus, "9000")) {
            str = R.string.alipay_code_9000;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            str = R.string.alipay_code_8000;
        } else if (TextUtils.equals(resultStatus, "4000")) {
            str = R.string.alipay_code_4000;
        } else if (TextUtils.equals(resultStatus, "5000")) {
            str = R.string.alipay_code_5000;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            str = R.string.alipay_code_6001;
        } else if (TextUtils.equals(resultStatus, "6002")) {
            str = R.string.alipay_code_6002;
        }

        ToastUtils.showToastText(activity, activity.getString(str));
    }

    /**
     * Replaces the listener given to the constructor and affects results that have not yet been
     * delivered.
     */
    public void setListener(AliPayResultListener listener) {
        this.listener = listener;
    }

    /**
     * 用于支付宝账户授权业务
     *
     * @param authInfo 请求授权参数字符串
     */
    public void authenticate(final String authInfo) {
        // authV2 blocks, so it runs on a new thread and its result is posted to the handler as
        // what=2.
        Timber.i("authV2 >>> ");
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    // 在主线程处理支付与授权结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> result = (Map<String, String>) msg.obj;

                    handlePayResult(result);

                    break;
                }
                // Only status "9000" together with result code "200" reaches the listener. Any
                // other combination is dropped without a toast or callback.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (listener != null) {
                            listener.authResult(authResult.getAuthCode());
                        }
                    } else {
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks, so it runs on a new thread. The order id is stored in the result map so
     * handlePayResult can report it as the tag.
     */
    public void pay(final String payInfo, final String orderId) {
        Timber.i("aliPay: payInfo = %s, orderId = %s", payInfo, orderId);
        Timber.i("aliPay: do relese.");
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);
                Map<String, String> result = aliPay.payV2(payInfo, true);

                if (result != null) {
                    result.put("order_Id", orderId);
                }

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns what payInterceptorWithUrl returns. The result toast and loading of the return URL
     * are posted with runOnUiThread so they run on the main thread whichever thread delivers the
     * callback. An empty return URL leaves the page unchanged.
     */
    public boolean handleH5PayUrl(final WebView webView, String url) {
        PayTask aliPay = new PayTask(activity);
        return aliPay.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                if (result == null) {
                    return;
                }

                Timber.i("onPayResult >>> resultCode = %s, returnUrl = %s",
                        result.getResultCode(),
                        result.getReturnUrl());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showResultTip(result.getResultCode());

                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                            webView.loadUrl(result.getReturnUrl());
                        }

                    }
                });
            }
        });

    }

    /**
     * In payResult, the first argument carries the order id passed to pay().
     */
    public interface AliPayResultListener {
        void authResult(String authCode);

        void payResult(String result, TradeListDef.OrderStatus status, String memo);
    }

    /**
     * Same as authenticate; the result arrives through the listener's authResult.
     */
    public void startAuth(String authInfo) {
        authenticate(authInfo);
    }
}
