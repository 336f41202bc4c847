/*
 * Finds the first AbsListView child after inflation and watches window scroll events while
 * attached. End-of-list events go to a LoadMoreFooter, which holds all load state, and the
 * contract methods just forward to that footer. The footer row joins the list only once
 * useDefaultFooter, getFooterView or reset runs.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Wraps a ListView (its child); the footer is the list's footer view. The end of the list
 * is watched through the view tree, so the list's own OnScrollListener stays free for the caller.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private final LoadMoreFooter footer;
    private AbsListView listView;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stops at the first AbsListView child; later ones are not picked up.
        for (int i = 0; i < getChildCount() && listView == null; i++) {
            if (getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) getChildAt(i);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the observer stops calling this container
        // once it leaves the window.
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Any scroll in the window triggers this, so the position is checked again each time.
            // With 21 rows counted, the end is reached when index 20 is visible. The call repeats
            // while the end stays visible, and the footer's loading flag absorbs the repeats.
            if (listView != null && listView.getCount() > 0
                    && listView.getLastVisiblePosition() >= listView.getCount() - 1) {
                footer.onReachEnd();
            }
        }
    };

    @Override
    public void useDefaultFooter() {
        // Only a ListView takes footer views. The parent check keeps the row from being added
        // twice, and the row is added as not selectable.
        if (listView instanceof ListView && footer.view().getParent() == null) {
            ((ListView) listView).addFooterView(footer.view(), null, false);
        }
    }

    @Override
    public View getFooterView() {
        useDefaultFooter();
        return footer.view();
    }

    public void reset() {
        useDefaultFooter();
        footer.reset();
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        footer.setHandler(handler);
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        footer.setAutoLoadMore(autoLoadMore);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        footer.finish(emptyResult, hasMore);
    }

    public void loadMoreFinished(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore);
    }
}
