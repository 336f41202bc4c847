/*
 * Declares the review view contracts: one side can be started, load more and take a rate; the
 * other receives review lists, a load state and tab titles.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.reviews.ReviewItemModel;

import java.util.List;

interface ReviewContract {

    interface GoodsView extends Startable {

        void loadMore();

        void setRate(int rate);

    }

    interface ReviewView extends ContextHolder {

        void setReviews(List<ReviewItemModel> reviews);

        void setLoadState(int state);

        void appendReviews(List<ReviewItemModel> reviews);

        void setTabTitles(List<String> titles);
    }

}
