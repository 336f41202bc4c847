// Stand-in for the Youzan shop SDK: GoodsSkuModel, one SKU of a goods item.
package com.youzan.sdk.model.goods;

public class GoodsSkuModel {
    private String skuId, propertiesName;
    private int quantity;
    private double price;

    public String getSkuId() { return skuId; }
    public int getQuantity() { return quantity; }
    public String getPropertiesName() { return propertiesName; }
    public double getPrice() { return price; }
}
