package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Delivers the chosen SKU, the selected attributes and the buyer message; the SKU may be null.
 */
interface ResultCallback {

    /**
     * @param skuItem    Sku 模型
     * @param goodsAttrs 已选的商品属性
     * @param message    买家留言
     */
    void onResult(@Nullable SkuItem skuItem, @NonNull String[] goodsAttrs, String message);
}
