// Stand-in for the Youzan shop SDK: ShopStatusModel, the shop switches.
package com.youzan.sdk.model.shop;

public class ShopStatusModel {
    private boolean setShoppingCart, setCustomerReviews;

    public boolean isSetShoppingCart() { return setShoppingCart; }
    public boolean isSetCustomerReviews() { return setCustomerReviews; }
}
