// Stand-in for the Youzan shop SDK: TradeCartAddQuery.
package com.youzan.sdk.query;

public abstract class TradeCartAddQuery extends Query {
}
