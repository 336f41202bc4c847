/*
 * Shows rate tabs above a load-more list of reviews and acts as the ReviewView for a
 * ReviewsPresenter. loadReviews creates and starts the presenter. Tab switches and list load
 * requests are forwarded to it, and it calls back with tab titles, review lists and load states.
 * The presenter stays null until loadReviews runs, so the tab and load callbacks rely on that call
 * having happened first.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youzan.sdk.model.reviews.ReviewItemModel;

import java.util.List;
import com.youzan.sdk.hybrid.internal.Dimens.DimenUtils;

public class ReviewsView extends LinearLayout implements ReviewContract.ReviewView, LoadMoreListView.OnLoadListener, TabSwitcher.OnSwitchListener {

    private TabSwitcher tabSwitcher;
    private LoadMoreListView listView;
    private ReviewListAdapter listAdapter;

    private ReviewContract.GoodsView presenter;

    public ReviewsView(Context context) {
        super(context);
        init(context);
        buildLayout(context);
    }

    public ReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        buildLayout(context);
    }

    private void init(Context context) {
    }

    private void setupSwitcherView(Context context) {
        final int SWITCHER_HEIGHT = DimenUtils.toPixels(24f);
        final int SWITCHER_HOR_MARGIN = DimenUtils.toPixels(16f);
        final int SWITCHER_VER_MARGIN = DimenUtils.toPixels(12f);

        tabSwitcher = new TabSwitcher(context);
        tabSwitcher.setOnSwitchListener(this);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SWITCHER_HEIGHT);
        layoutParams.setMargins(SWITCHER_HOR_MARGIN, SWITCHER_VER_MARGIN, SWITCHER_HOR_MARGIN, SWITCHER_VER_MARGIN);

        addView(tabSwitcher, layoutParams);
    }

    /**
     * Each list state's message comes from a named string resource. The list starts in state 1
     * with its dividers removed, since each review row carries its own divider view.
     */
    private void setupListView(Context context) {
        listView = new LoadMoreListView(context);
        listView.setEmptyDesc(HybridContextWrapper.getStringByName(context, "yzsdk_reviews_empty"));
        listView.setLoadingDesc(HybridContextWrapper.getStringByName(context, "yzsdk_reviews_loading"));
        listView.setNoMoreDesc(HybridContextWrapper.getStringByName(context, "yzsdk_reviews_no_more"));
        listView.setLoadMoreDesc(HybridContextWrapper.getStringByName(context, "yzsdk_reviews_load_more"));
        listView.setLoadFailedDesc(HybridContextWrapper.getStringByName(context, "yzsdk_reviews_load_failed"));

        listView.setDivider(null);
        listView.setState(1);
        listView.setOnLoadListener(this);

        listAdapter = new ReviewListAdapter();
        listView.setAdapter(listAdapter);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(listView, layoutParams);
    }

    private void buildLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setupSwitcherView(context);
        setupListView(context);
    }

    @Override
    public void setTabTitles(List<String> titles) {
        tabSwitcher.setTitles(titles);
        // Selecting tab 0 as soon as the titles arrive targets the all-reviews rate.
        tabSwitcher.selectTab(0);
    }

    @Override
    public void setReviews(List<ReviewItemModel> reviews) {
        // A null or empty list puts the list in state 0; otherwise the state is left to the
        // presenter's next setLoadState call.
        listAdapter.setData(reviews);
        if (null == reviews || reviews.isEmpty()) {
            listView.setState(0);
        }
    }

    @Override
    public void appendReviews(final List<ReviewItemModel> reviews) {
        listAdapter.addItems(reviews);
    }

    @Override
    public void onSwitch(TabSwitcher tabSwitcher, int position, String content) {
        // Converts the tab position to a rate code; the presenter ignores a rate equal to the
        // current one.
        presenter.setRate(RateUtils.rateFromTabIndex(position));
    }

    /**
     * a wrapper method of {@link ReviewsPresenter#start()}
     */
    public void loadReviews(final String kdtId, final String supplierKdtId, final String supplierGoodsId) {
        // Each call makes a new presenter, so page and rate start over.
        presenter = new ReviewsPresenter(this, getContext(), kdtId, supplierKdtId, supplierGoodsId);
        presenter.start();
    }

    @Override
    public void setLoadState(int state) {
        listView.setState(state);
    }

    @Override
    public void dispose() {
    }

    public boolean isPresenterAttached() {
        // Lets callers check whether loadReviews has run yet.
        return null != presenter;
    }

    @Override
    public void onLoad() {
        // Called when the list wants more rows; the presenter requests its next page.
        presenter.loadMore();
    }
}
