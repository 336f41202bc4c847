// Stand-in for the Youzan shop SDK: GoodsDetailModel, a goods item of the shop.
package com.youzan.sdk.model.goods;

import java.util.List;

public class GoodsDetailModel {
    private String kdtId, numIid, title, desc, detailUrl, shareUrl, picUrl, picThumbUrl, originPrice, postFee, deliveryTemplateFee, skuTree;
    private double price;
    private int num, buyQuota, postType;
    private boolean listing;
    private long autoListingTime, itemValidityStart, itemValidityEnd;
    private List<GoodsSkuModel> skus;
    private List<GoodsMessageModel> messages;

    public String getKdtId() { return kdtId; }
    public String getNumIid() { return numIid; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getDetailUrl() { return detailUrl; }
    public String getShareUrl() { return shareUrl; }
    public String getPicUrl() { return picUrl; }
    public String getPicThumbUrl() { return picThumbUrl; }
    public double getPrice() { return price; }
    public String getOriginPrice() { return originPrice; }
    public int getNum() { return num; }
    public int getBuyQuota() { return buyQuota; }
    public boolean isListing() { return listing; }
    public long getAutoListingTime() { return autoListingTime; }
    public long getItemValidityStart() { return itemValidityStart; }
    public long getItemValidityEnd() { return itemValidityEnd; }
    public int getPostType() { return postType; }
    public String getPostFee() { return postFee; }
    public String getDeliveryTemplateFee() { return deliveryTemplateFee; }
    public String getSkuTree() { return skuTree; }
    public List<GoodsSkuModel> getSkus() { return skus; }
    public List<GoodsMessageModel> getMessages() { return messages; }
}
