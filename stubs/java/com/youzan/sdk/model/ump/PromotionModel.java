// Stand-in for the Youzan shop SDK: PromotionModel, the promotions of a goods item.
package com.youzan.sdk.model.ump;

import java.util.List;

public class PromotionModel {
    private PromotionItemModel itemPromotion;
    private List<PromotionOrderModel> orderPromotions;

    public PromotionItemModel getItemPromotion() { return itemPromotion; }
    public List<PromotionOrderModel> getOrderPromotions() { return orderPromotions; }
}
