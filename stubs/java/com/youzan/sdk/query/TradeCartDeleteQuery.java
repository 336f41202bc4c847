// Stand-in for the Youzan shop SDK: TradeCartDeleteQuery.
package com.youzan.sdk.query;

public abstract class TradeCartDeleteQuery extends Query {
}
