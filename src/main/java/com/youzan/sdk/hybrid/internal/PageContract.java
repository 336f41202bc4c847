package com.youzan.sdk.hybrid.internal;

/**
 * The loader behind a hybrid page: it decides which urls it takes over and hears of page errors.
 */
public interface PageContract {
    interface PageLoader {
        /**
         * The counterpart of HybridWebInterface.setDelegate, which hands the loader to the page
         * the other way.
         */
        void setDelegate(HybridWebInterface page);

        void load(HybridWebInterface page);

        boolean shouldHandleUrl(String url);

        void onError(Exception e);

        void reportError(Exception e);
    }
}
