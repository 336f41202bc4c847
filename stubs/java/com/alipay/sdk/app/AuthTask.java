// Stand-in for Alipay SDK: AuthTask. No Alipay on this machine, so every sign-in answers not done (6001) unless a test set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> testResult;

    public AuthTask(Activity activity) {
    }

    public static void setTestResult(Map<String, String> result) { testResult = result; }

    /**
     * Ignores authInfo, unlike the SDK.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return testResult != null ? new HashMap<>(testResult) : PayTask.unpaid();
    }
}
