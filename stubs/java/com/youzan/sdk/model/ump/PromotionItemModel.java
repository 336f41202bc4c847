// Stand-in for the Youzan shop SDK: PromotionItemModel, a goods promotion.
package com.youzan.sdk.model.ump;

public class PromotionItemModel {
    private String promotionId, promotionName, promotionAlias, desc, startDate, endDate, skuIdList, skuPriceList;
    private int promotionTypeId;

    public String getPromotionId() { return promotionId; }
    public int getPromotionTypeId() { return promotionTypeId; }
    public String getPromotionName() { return promotionName; }
    public String getPromotionAlias() { return promotionAlias; }
    public String getDesc() { return desc; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getSkuIdList() { return skuIdList; }
    public String getSkuPriceList() { return skuPriceList; }
}
