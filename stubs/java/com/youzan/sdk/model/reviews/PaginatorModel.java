// Stand-in for the Youzan shop SDK: PaginatorModel, a page of reviews.
package com.youzan.sdk.model.reviews;

public class PaginatorModel {
    private int page, pageSize, totalCount;

    public int getPage() { return page; }
    public int getPageSize() { return pageSize; }
    public int getTotalCount() { return totalCount; }
}
