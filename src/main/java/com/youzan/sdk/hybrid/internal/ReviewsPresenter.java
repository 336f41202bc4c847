/*
 * Loads a product's reviews and pushes the results to a ReviewView. start fetches the per-rate
 * counts and hands tab titles to the view. setRate, reached when a tab is chosen, resets paging
 * and loads page one for that rate, and loadMore fetches the next page. page and rate are shared
 * between these calls and the request callbacks, and page only moves forward after a successful
 * response.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.model.reviews.PaginatorModel;
import com.youzan.sdk.model.reviews.ReviewItemModel;
import com.youzan.sdk.model.reviews.ReviewsModel;
import com.youzan.sdk.model.reviews.ReviewsRateModel;
import com.youzan.sdk.query.GoodsRateCountQuery;
import com.youzan.sdk.query.GoodsReviewsQuery;

import java.util.LinkedList;
import java.util.List;

final class ReviewsPresenter implements ReviewContract.GoodsView {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    private static final int INITIAL_PAGE = FIRST_PAGE;

    private final ReviewContract.ReviewView view;
    private final Context mContext;

    private int page = INITIAL_PAGE;
    // no rate selected yet, so the first tab selection always triggers a load
    private int rate = -1;

    private final String kdtId;
    private final String supplierKdtId;
    private final String supplierGoodsId;

    public ReviewsPresenter(ReviewContract.ReviewView view, Context context, String kdtId, String supplierKdtId, String supplierGoodsId) {
        this.view = view;
        this.mContext = context;

        this.kdtId = kdtId;
        this.supplierKdtId = supplierKdtId;
        this.supplierGoodsId = supplierGoodsId;
    }

    /**
     * Sends the current rate and page along with the fixed pageSize and avatar flag. A failure
     * sets state 3 and leaves page unchanged, so the next loadMore retries the same page.
     */
    private void loadReviews() {
        Http.attach(mContext,true)
                .put("kdtId", kdtId)
                .put("supplierKdtId", supplierKdtId)
                .put("supplierGoodsId", supplierGoodsId)
                .put("avatar", 1)
                .put("rate", rate)
                .put("page", page)
                .put("pageSize", PAGE_SIZE)
                .with(new GoodsReviewsQuery() {

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        view.setLoadState(3);
                    }

                    @Override
                    public void onSuccess(@NonNull final Object result) {
                        handleReviews((ReviewsModel) result);
                    }

                    public void handleReviews(@NonNull ReviewsModel reviewsModel) {
                        PaginatorModel paginatorModel = reviewsModel.getPaginator();
                        List<ReviewItemModel> reviewItemModels = reviewsModel.getItems();

                        // When there are no reviews at all, the list is cleared and the state is
                        // set to 0.
                        if (paginatorModel.getTotalCount() <= 0) {
                            view.setReviews(null);
                            view.setLoadState(0);
                        } else {
                            // Page one replaces the list, for example after a tab change; later
                            // pages are appended.
                            if (FIRST_PAGE == page) {
                                view.setReviews(reviewItemModels);
                            } else {
                                view.appendReviews(reviewItemModels);
                            }

                            // More pages remain while the served page times the page size is below
                            // the total. For example, with 25 reviews in pages of 10, pages 1 and
                            // 2 advance page and set state 4. Page 3 gives 30 >= 25 and sets state
                            // 2.
                            if (paginatorModel.getPage() * paginatorModel.getPageSize()
                                    < paginatorModel.getTotalCount()) {
                                page++;
                                view.setLoadState(4);
                            } else {
                                view.setLoadState(2);
                            }
                        }
                    }
                });
    }

    /**
     * Titles follow the tab order that RateUtils.rateFromTabIndex expects, from index 0 for all to
     * 3 for bad. The all tab's count is passed as 0 because formatRateLabel never prints a count
     * for RATE_ALL.
     */
    private List<String> buildTabTitles(ReviewsRateModel rateModel) {
        final List<String> result = new LinkedList<>();
        result.add(RateUtils.formatRateLabel(RateUtils.RATE_ALL, 0));
        result.add(RateUtils.formatRateLabel(RateUtils.RATE_BEST, rateModel.getBestNum()));
        result.add(RateUtils.formatRateLabel(RateUtils.RATE_COMMON, rateModel.getCommonNum()));
        result.add(RateUtils.formatRateLabel(RateUtils.RATE_BAD, rateModel.getBadNum()));

        return result;
    }

    @Override
    public void start() {
        Http.attach(mContext,true)
                .put("supplierKdtId", supplierKdtId)
                .put("supplierGoodsId", supplierGoodsId)
                .with(new GoodsRateCountQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        view.setLoadState(3);
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        handleRates((ReviewsRateModel) result);
                    }

                    public void handleRates(@NonNull ReviewsRateModel rateModel) {
                        view.setTabTitles(buildTabTitles(rateModel));
                    }
                });
    }

    @Override
    public void setRate(int newRate) {
        // Selecting the same rate again does nothing, so tapping the active tab does not reload
        // the list.
        if (newRate != rate) {
            page = INITIAL_PAGE;
            rate = newRate;

            loadReviews();
        }
    }

    @Override
    public void loadMore() {
        loadReviews();
    }
}
