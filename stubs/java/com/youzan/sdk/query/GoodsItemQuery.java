// Stand-in for the Youzan shop SDK: GoodsItemQuery, answered with a GoodsDetailModel.
package com.youzan.sdk.query;

import com.youzan.sdk.model.goods.GoodsDetailModel;

public abstract class GoodsItemQuery extends Query {
    @Override
    protected void onSuccess(Object data) {
        if (data instanceof GoodsDetailModel) onSuccess((GoodsDetailModel) data);
    }

    protected void onSuccess(GoodsDetailModel model) {
    }
}
