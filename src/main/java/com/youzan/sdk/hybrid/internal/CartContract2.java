/*
 * Declares a startable cart refresher and a cart view that exposes getKdtId(), accepts a count and
 * names the UPDATE_CART_COUNT event.
 */
package com.youzan.sdk.hybrid.internal;

public interface CartContract2 {

    interface CartRefresher extends Startable {
        void refresh();
    }

    interface CartView extends ContextHolder {
        void setCartCount(int num);
        String getKdtId();
        String UPDATE_CART_COUNT = "updateCartCount";
    }
}
