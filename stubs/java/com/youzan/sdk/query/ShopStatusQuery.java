// Stand-in for the Youzan shop SDK: ShopStatusQuery, answered with a ShopStatusModel.
package com.youzan.sdk.query;

import com.youzan.sdk.model.shop.ShopStatusModel;

public abstract class ShopStatusQuery extends Query {
    @Override
    protected void onSuccess(Object data) {
        if (data instanceof ShopStatusModel) onSuccess((ShopStatusModel) data);
    }

    protected void onSuccess(ShopStatusModel model) {
    }
}
