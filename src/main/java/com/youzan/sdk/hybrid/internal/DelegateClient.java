/*
 * Client that UriHandler.open hands view callbacks before loading a URL.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.web.plugin.YouzanClient;

public interface DelegateClient extends YouzanClient {
    void setCallbacks(DispatcherContract.ViewCallbacks viewCallbacks);
}
