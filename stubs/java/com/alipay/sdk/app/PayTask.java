// Stand-in for Alipay SDK: PayTask. No Alipay on this machine, so every payment answers unpaid (6001, cancelled) unless a test set another answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;
    private static H5PayResultModel testH5Result;

    public PayTask(Activity activity) {
    }

    public static void setTestResult(Map<String, String> result) { testResult = result; }
    public static void setTestH5Result(H5PayResultModel result) { testH5Result = result; }

    static Map<String, String> unpaid() {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", "6001");
        m.put("result", "");
        m.put("memo", "");
        return m;
    }

    /**
     * The real payV2 runs Alipay's pay flow and blocks until the user ends it, while this stub
     * pays nothing and answers at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return testResult != null ? new HashMap<>(testResult) : unpaid();
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPayResult(testH5Result != null ? testH5Result : new H5PayResultModel("6001", ""));
            }
        }).start();
        return true;
    }
}
