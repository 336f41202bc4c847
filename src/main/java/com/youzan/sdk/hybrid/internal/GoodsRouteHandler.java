/*
 * Maps goods page URLs to a native GoodsPageView, with patterns whose captured alias GoodsPageView
 * reads back under ALIAS_KEY.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.regex.Pattern;

public class GoodsRouteHandler extends UriHandler {

    public static final String ALIAS_KEY = "goods.alias";
    /**
     * "…/v2/goods/abc1?x=1" yields abc1, since \w+ stops at "?".
     */
    private static final Pattern ALIAS_PATH_PATTERN = Pattern.compile("(?<=v2\\/goods\\/)(\\w+)");
    /**
     * The greedy ".*" lets the last alias= win, so "…goods?alias=a&alias=b" yields b.
     */
    private static final Pattern ALIAS_QUERY_PATTERN = Pattern.compile("(?<=v2\\/showcase\\/goods\\?).*alias=(\\w+)");

    @Override
    protected DelegateClient createClient(Context context) {
        return new GoodsPageView(context);
    }

    @NonNull
    @Override
    protected Pattern[] getPatterns() {
        return new Pattern[]{ALIAS_PATH_PATTERN, ALIAS_QUERY_PATTERN};
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{ALIAS_KEY};
    }

}
