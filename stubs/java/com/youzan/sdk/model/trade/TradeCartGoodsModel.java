// Stand-in for the Youzan shop SDK: TradeCartGoodsModel, one goods line of a cart.
package com.youzan.sdk.model.trade;

public class TradeCartGoodsModel {
    private String title, alias, thumbUrl, skuDesc, errorMsg, messages, activityAlias;
    private long goodsId, skuId, payPrice;
    private int num, limitNum, stockNum;
    private boolean selected;

    public String getTitle() { return title; }
    public String getAlias() { return alias; }
    public String getThumbUrl() { return thumbUrl; }
    public String getSkuDesc() { return skuDesc; }
    public String getErrorMsg() { return errorMsg; }
    public String getMessages() { return messages; }
    public String getActivityAlias() { return activityAlias; }
    public long getGoodsId() { return goodsId; }
    public long getSkuId() { return skuId; }
    public long getPayPrice() { return payPrice; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getLimitNum() { return limitNum; }
    public int getStockNum() { return stockNum; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
