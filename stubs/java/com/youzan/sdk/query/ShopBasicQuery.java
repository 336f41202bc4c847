// Stand-in for the Youzan shop SDK: ShopBasicQuery, answered with a ShopBasicModel.
package com.youzan.sdk.query;

import com.youzan.sdk.model.shop.ShopBasicModel;

public abstract class ShopBasicQuery extends Query {
    @Override
    protected void onSuccess(Object data) {
        if (data instanceof ShopBasicModel) onSuccess((ShopBasicModel) data);
    }

    protected void onSuccess(ShopBasicModel model) {
    }
}
