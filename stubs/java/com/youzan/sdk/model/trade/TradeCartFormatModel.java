// Stand-in for the Youzan shop SDK: TradeCartFormatModel, a cart.
package com.youzan.sdk.model.trade;

import java.util.List;

public class TradeCartFormatModel {
    private String title, shopUrl, kdtId;
    private List<TradeCartGoodsModel> goodsList, unavailableGoodsList;

    public String getTitle() { return title; }
    public String getShopUrl() { return shopUrl; }
    public String getKdtId() { return kdtId; }
    public List<TradeCartGoodsModel> getGoodsList() { return goodsList; }
    public List<TradeCartGoodsModel> getUnavailableGoodsList() { return unavailableGoodsList; }
}
