/*
 * Gson model with a single mutable boxed Integer, hidePhone, read from the key of the same name.
 * It defaults to 0 when absent, and setHidePhone replaces it after parsing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Extra attributes of an organisation member.
 */
public class OrgUserExtendAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hidePhone")
    private Integer hidePhone = 0;

    public Integer getHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(Integer hidePhone) {
        this.hidePhone = hidePhone;
    }
}
