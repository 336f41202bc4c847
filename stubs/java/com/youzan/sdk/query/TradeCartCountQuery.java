// Stand-in for the Youzan shop SDK: TradeCartCountQuery.
package com.youzan.sdk.query;

public abstract class TradeCartCountQuery extends Query {
}
