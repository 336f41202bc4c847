// Stand-in for the Youzan shop SDK: HttpCall, a request that can be cancelled.
package com.youzan.sdk.loader.http.interfaces;

public interface HttpCall {
    void cancel();
}
