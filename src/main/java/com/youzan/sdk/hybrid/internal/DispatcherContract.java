/*
 * Groups the callbacks a handler uses to install its client, attach its view and report errors,
 * plus an interface for dispatching named string data.
 */
package com.youzan.sdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

public interface DispatcherContract extends PageContract {
    interface ViewCallbacks {
        boolean canHandle(String url);

        void setDelegate(DelegateClient client);

        void attachView(View hybridView);

        boolean loadInto(ViewGroup container, String url);

        boolean loadInto(ViewGroup container, String url, boolean onlyFind);

        void onError(Exception e);
    }

    interface JsDispatcher {
        boolean dispatch(String name, String data);
    }
}
