/*
 * Fetches the cart item count for the view's kdt_id on each start or refresh and hands it to the
 * view; the success path and the failure path both end by calling dispose on the view.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;

import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.query.TradeCartCountQuery;

final class CartCountLoader implements CartContract2.CartRefresher {

    private CartContract2.CartView view;

    CartCountLoader(CartContract2.CartView view) {
        this.view = view;
    }

    @Override
    public void start() {
        refresh();
    }

    @Override
    public void refresh() {
        Http.attach(view.getContext()).put("kdt_id", view.getKdtId()).with(new TradeCartCountQuery() {
            @Override
            protected void onFailure(@NonNull Exception exception) {
                YouzanLog.e(exception.getMessage());
                // The view is disposed on failure as well, so it is released even when no count
                // arrives.
                view.dispose();
            }

            @Override
            protected void onSuccess(@NonNull Object o) {
                // Assumes the query delivers an Integer; any other result type makes this cast
                // throw.
                applyCount((Integer) o);
            }

            protected void applyCount(@NonNull Integer count) {
                view.setCartCount(count);
                view.dispose();
            }
        });
    }
}
