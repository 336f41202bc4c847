// Stand-in for the Youzan shop SDK: TradeCartListQuery.
package com.youzan.sdk.query;

public abstract class TradeCartListQuery extends Query {
}
