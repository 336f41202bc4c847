// Stand-in for the Youzan shop SDK: TradeBillGoodsQuery.
package com.youzan.sdk.query;

public abstract class TradeBillGoodsQuery extends Query {
}
