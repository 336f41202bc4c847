/*
 * Called with the requesting container when the next page should load.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer container);
}
