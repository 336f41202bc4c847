/*
 * Claims cart page URLs and supplies the CartLayout that renders them. One pattern captures the
 * digits after v2/cart/ in a path. The other captures the kdt_id value on a v2/trade/cart? URL,
 * and both use a lookbehind so the match starts after the fixed prefix.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.regex.Pattern;

public class CartPageHandler extends UriHandler {

    public static final String PAGE_NAME = "trade.cart";
    private static final Pattern CART_PATH_PATTERN = Pattern.compile("(?<=v2\\/cart\\/)(\\d+)");
    private static final Pattern CART_QUERY_PATTERN = Pattern.compile("(?<=v2\\/trade\\/cart\\?).*kdt_id=(\\d+)");

    @Override
    protected DelegateClient createClient(Context context) {
        return new CartLayout(context);
    }

    @Override
    @NonNull
    protected Pattern[] getPatterns() {
        return new Pattern[] {CART_PATH_PATTERN, CART_QUERY_PATTERN};
    }

    @Override
    protected String[] getParamNames() {
        return new String[] {"trade.cart"};
    }
}
