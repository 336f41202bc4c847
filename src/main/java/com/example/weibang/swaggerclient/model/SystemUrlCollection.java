/*
 * Wraps one UrlDetail that Gson reads under associatorChargeUrlDetail; the getter returns null
 * when the reply leaves that key out, so test it before use.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SystemUrlCollection
 */
public class SystemUrlCollection implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("associatorChargeUrlDetail")
    private UrlDetail associatorChargeUrlDetail = null;

    public UrlDetail getAssociatorChargeUrlDetail() {
        return associatorChargeUrlDetail;
    }
}
