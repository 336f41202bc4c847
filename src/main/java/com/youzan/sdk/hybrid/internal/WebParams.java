package com.youzan.sdk.hybrid.internal;

import android.os.Bundle;

/**
 * The arguments a shop url carries, read with the same patterns the page routes use.
 */
final class WebParams {
    private Bundle params = new Bundle();

    void parse(String url) {
        // Reset first, so a url that no handler matches gives an empty Bundle rather than the
        // previous url's arguments.
        params = new Bundle();
        // The first handler that matches wins, so the order of this array decides.
        for (UriHandler handler : new UriHandler[]{new CartPageHandler(), new GoodsRouteHandler()}) {
            if (handler.matches(url)) {
                handler.setUrl(url);
                params = handler.getParams();
                return;
            }
        }
    }

    Bundle getParams() {
        return params;
    }
}
