/*
 * Holds the paymentList array as SharePayment objects in JSON order. getPaymentList returns null
 * rather than an empty list when the reply has no paymentList key.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetSharePaymentListByOrgId.
 */
public class ResDataGetSharePaymentListByOrgId implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("paymentList")
    private List<SharePayment> paymentList = null;

    public List<SharePayment> getPaymentList() {
        return paymentList;
    }
}
