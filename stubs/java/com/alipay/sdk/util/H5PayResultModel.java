// Stand-in for Alipay SDK: H5PayResultModel, an H5 pay result (its return URL and result code).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode, returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() { return returnUrl; }
    public String getResultCode() { return resultCode; }
}
