// Stand-in for the Youzan shop SDK: ShopBasicModel, the shop's name, logo, page and id.
package com.youzan.sdk.model.shop;

public class ShopBasicModel {
    private String certType, name, logo, url, sid;

    public ShopBasicModel() {
    }

    public ShopBasicModel(String certType, String name, String logo, String url, String sid) {
        this.certType = certType;
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.sid = sid;
    }

    public String getCertType() { return certType; }
    public String getName() { return name; }
    public String getLogo() { return logo; }
    public String getUrl() { return url; }
    public String getSid() { return sid; }
}
