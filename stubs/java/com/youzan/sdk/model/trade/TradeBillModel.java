// Stand-in for the Youzan shop SDK: TradeBillModel, a bill page.
package com.youzan.sdk.model.trade;

public class TradeBillModel {
    private String url;

    public String getUrl() { return url; }
}
