/*
 * Contract for the SKU selection panel. setup supplies the goods data and SKU table, showSku picks
 * the visible action buttons with the STATE_ constants (STATE_BOTH is STATE_NE | STATE_ADD_CART),
 * and callers read back the matched SKU and selection text.
 */
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;

import com.youzan.sdk.model.goods.GoodsDetailModel;

public interface SkuPanel {

    int STATE_NONE = 0x00;
    int STATE_NE = 0x01;
    int STATE_ADD_CART = 0x02;
    int STATE_BOTH = 0x03;

    SkuItem getMatchSkuItem();

    String getSelectedDesc();

    String[] getUnselectedDimen();

    void reset();

    void setDispatcher(DispatcherContract.JsDispatcher dispatcher);

    void showSku(int visibility);

    void setup(GoodsDetailModel goodsDetail,
              SkuTable table, ActivityInfo info,
              SkuConfig skuConfig, boolean hideAddCart);

    boolean handleUri(int requestCode, Uri resultUri);
}
