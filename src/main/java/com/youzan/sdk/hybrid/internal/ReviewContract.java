package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.reviews.ReviewItemModel;

import java.util.List;

/**
 * View-side contracts for the goods and review tabs.
 */
interface ReviewContract {

    interface GoodsView extends Startable {

        void onRefresh();

        void onTabChanged(int position);

    }

    interface ReviewView extends ContextHolder {

        void setReviews(List<ReviewItemModel> reviews);

        void setReviewCount(int count);

        void appendReviews(List<ReviewItemModel> reviews);

        void setTabTitles(List<String> titles);
    }

}
