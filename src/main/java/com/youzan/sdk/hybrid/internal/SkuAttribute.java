/*
 * One SKU key/value pair: kid and kDesc name the dimension, vid and vDesc the chosen value.
 * Equality and hashCode use only kid and vid, and getID gives "kid:vid", e.g. "1:12". A null JSON
 * object leaves zero ids and null descriptions.
 */
package com.youzan.sdk.hybrid.internal;

import org.json.JSONObject;

public class SkuAttribute {

    public int kid;
    public String kDesc;
    public int vid;
    public String vDesc;

    public SkuAttribute(int kid, String kDesc, int vid, String vDesc) {
        this.kid = kid;
        this.kDesc = kDesc;
        this.vid = vid;
        this.vDesc = vDesc;
    }

    public SkuAttribute(JSONObject o) {
        if (o == null) {
            return;
        }
        this.kid = o.optInt("kid", 0);
        this.vid = o.optInt("vid", 0);
        // optString gives an empty string when "k" or "v" is absent.
        this.kDesc = o.optString("k");
        this.vDesc = o.optString("v");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SkuAttribute skuAttribute = (SkuAttribute) o;

        return kid == skuAttribute.kid && vid == skuAttribute.vid;
    }

    public String getID() {
        return kid + ":" + vid;
    }

    @Override
    public int hashCode() {
        int result = kid;
        result = 31 * result + vid;
        return result;
    }

    @Override
    public String toString() {
        return vDesc;
    }
}
