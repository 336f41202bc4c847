// Stand-in for the Youzan shop SDK: PromotionOrderModel, an order promotion.
package com.youzan.sdk.model.ump;

public class PromotionOrderModel {
    private int promotionTypeId;
    private String promotionName, desc, startDate, endDate;

    public int getPromotionTypeId() { return promotionTypeId; }
    public String getPromotionName() { return promotionName; }
    public String getDesc() { return desc; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
}
