// Stand-in for Alipay SDK: H5PayCallback, the answer to an intercepted H5 pay page.
package com.alipay.sdk.app;

import com.alipay.sdk.j.a_2;

public interface H5PayCallback {
    void onPayResult(a_2 result);
}
