package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.view.View;

/**
 * A list container that asks its LoadMoreHandler for the next page when the list reaches its end.
 */
public interface LoadMoreContainer {

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setAutoLoadMore(boolean autoLoadMore);

    /**
     * Adds the built-in footer line; both containers check the footer's parent, so calling it
     * again adds nothing.
     */
    void useDefaultFooter();

    View getFooterView();

    /** emptyResult: the list is empty; hasMore: another page can be loaded. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
