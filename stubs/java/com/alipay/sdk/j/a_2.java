// Stand-in for Alipay SDK (minified com.alipay.sdk.j.a_2): an H5 pay result, a() the return URL, b() the result code.
package com.alipay.sdk.j;

public class a_2 {
    private final String resultCode, returnUrl;

    public a_2(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String a() { return returnUrl; }
    public String b() { return resultCode; }
}
