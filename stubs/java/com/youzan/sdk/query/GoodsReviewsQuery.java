// Stand-in for the Youzan shop SDK: GoodsReviewsQuery.
package com.youzan.sdk.query;

public abstract class GoodsReviewsQuery extends Query {
}
