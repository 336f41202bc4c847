/*
 * Drives one TextView footer through the load-more cycle. The container reports the list end
 * through onReachEnd. A click, or auto mode, then calls loadMore, which marks the footer as
 * loading and calls the handler. Later, the container's finish call records the result and sets
 * the footer text. The loading flag blocks repeat requests between a load and its finish.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * The state kept by both containers and their footer line: loading, click to load, no more.
 */
class LoadMoreFooter {

    private final LoadMoreContainer container;
    private final TextView footer;
    private LoadMoreHandler handler;
    private boolean autoLoadMore = true;
    private boolean loading;
    /**
     * Starts false, so no load can happen until a finish call reports that more pages exist.
     */
    private boolean hasMore;
    private boolean empty = true;

    LoadMoreFooter(Context context, LoadMoreContainer container) {
        this.container = container;
        // Converts 12 dp to pixels, for example 24 pixels at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setTextColor(0xff999999);
        footer.setVisibility(View.GONE);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    TextView view() {
        return footer;
    }

    void setHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    void reset() {
        loading = false;
        hasMore = false;
        empty = true;
        footer.setVisibility(View.GONE);
    }

    /** Called when the list has been scrolled to its last item. */
    void onReachEnd() {
        if (autoLoadMore) {
            loadMore();
        } else if (hasMore && !loading) {
            show(R.string.load_more_click);
        }
    }

    private void loadMore() {
        // Stops here when a load is already pending, when there are no more pages, or when no
        // handler is set; this covers both repeated end-of-list events and clicks.
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        show(R.string.load_more_loading);
        handler.onLoadMore(container);
    }

    void finish(boolean emptyResult, boolean more) {
        loading = false;
        empty = emptyResult;
        hasMore = more;
        // finish(true, false) hides the footer; finish(false, false) shows the no-more text; any
        // call with more set to true shows the click prompt.
        if (empty && !hasMore) {
            footer.setVisibility(View.GONE);
        } else {
            show(hasMore ? R.string.load_more_click : R.string.load_more_none);
        }
    }

    private void show(int text) {
        footer.setText(text);
        footer.setVisibility(View.VISIBLE);
    }
}
