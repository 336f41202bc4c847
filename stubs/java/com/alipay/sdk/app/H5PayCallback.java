// Stand-in for Alipay SDK: H5PayCallback, the answer to an intercepted H5 pay page.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
