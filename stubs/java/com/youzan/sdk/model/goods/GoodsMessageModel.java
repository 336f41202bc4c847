// Stand-in for the Youzan shop SDK: GoodsMessageModel, a buyer message field of a goods item.
package com.youzan.sdk.model.goods;

public class GoodsMessageModel {
    private String type, name;
    private int multiple, required;

    public String getType() { return type; }
    public String getName() { return name; }
    public int getMultiple() { return multiple; }
    public int getRequired() { return required; }
}
