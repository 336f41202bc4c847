// Stand-in for the Youzan shop SDK: GoodsRateCountQuery.
package com.youzan.sdk.query;

public abstract class GoodsRateCountQuery extends Query {
}
