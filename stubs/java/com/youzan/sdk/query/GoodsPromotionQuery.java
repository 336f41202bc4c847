// Stand-in for the Youzan shop SDK: GoodsPromotionQuery, answered with a PromotionModel.
package com.youzan.sdk.query;

import com.youzan.sdk.model.ump.PromotionModel;

public abstract class GoodsPromotionQuery extends Query {
    @Override
    protected void onSuccess(Object data) {
        if (data instanceof PromotionModel) onSuccess((PromotionModel) data);
    }

    protected void onSuccess(PromotionModel model) {
    }
}
