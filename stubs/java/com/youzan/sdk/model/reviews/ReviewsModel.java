// Stand-in for the Youzan shop SDK: ReviewsModel, reviews with their paging.
package com.youzan.sdk.model.reviews;

import java.util.List;

public class ReviewsModel {
    private PaginatorModel paginator;
    private List<ReviewItemModel> items;

    public PaginatorModel getPaginator() { return paginator; }
    public List<ReviewItemModel> getItems() { return items; }
}
