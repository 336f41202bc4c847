package com.youzan.sdk.hybrid.internal;

/**
 * A page a route opens into the hybrid host. Pages that report through a PageLoader take it with
 * setDelegate (web pages) or setLoader (native pages); neither needs the registry callbacks.
 */
interface HybridWebInterface extends DelegateClient {
    default void setDelegate(PageContract.PageLoader delegate) {
    }

    default void setLoader(PageContract.PageLoader loader) {
        // A loader reaches a page through setDelegate unless setLoader is overridden, so
        // overriding either one is enough.
        setDelegate(loader);
    }

    @Override
    default void setCallbacks(DispatcherContract.ViewCallbacks viewCallbacks) {
    }
}
