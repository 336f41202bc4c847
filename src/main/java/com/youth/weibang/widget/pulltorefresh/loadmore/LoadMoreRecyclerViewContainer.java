/*
 * Lays out vertically: each RecyclerView child is stretched to fill the space the footer line
 * leaves. The footer is appended once, as the last child, by useDefaultFooter or any method that
 * calls it. Scroll events from every RecyclerView child feed one shared LoadMoreFooter, which also
 * receives the handler, the auto mode and the finish results.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Wraps a RecyclerView (its child); the footer line sits below the list and shows only
 * while there is something to say (loading, more, no more).
 */
public class LoadMoreRecyclerViewContainer extends LinearLayout implements LoadMoreContainer {

    private final LoadMoreFooter footer;

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        footer = new LoadMoreFooter(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RecyclerView)) {
                continue;
            }
            RecyclerView recyclerView = (RecyclerView) getChildAt(i);
            // Height 0 with weight 1 lets the list take all the height left after the wrap-content
            // footer, which keeps the footer on screen below it.
            recyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    // Only a downward scroll that can go no further counts as reaching the end, so
                    // a list too short to scroll produces no such event.
                    if (dy > 0 && !view.canScrollVertically(1)) {
                        footer.onReachEnd();
                    }
                }
            });
        }
    }

    @Override
    public void useDefaultFooter() {
        // The parent check means setup, initFooter, setupFooter, reset and getFooterView add the
        // footer at most once, however often they are called.
        if (footer.view().getParent() == null) {
            addView(footer.view(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setup() {
        useDefaultFooter();
    }

    public void initFooter() {
        useDefaultFooter();
    }

    public void setupFooter() {
        useDefaultFooter();
    }

    public void reset() {
        useDefaultFooter();
        // The footer is attached before its state is cleared and hidden, so reset also works as
        // first setup.
        footer.reset();
    }

    @Override
    public View getFooterView() {
        useDefaultFooter();
        return footer.view();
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

    public void finishLoadMore(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore);
    }
}
