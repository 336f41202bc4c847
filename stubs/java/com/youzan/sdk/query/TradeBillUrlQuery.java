// Stand-in for the Youzan shop SDK: TradeBillUrlQuery.
package com.youzan.sdk.query;

public abstract class TradeBillUrlQuery extends Query {
}
