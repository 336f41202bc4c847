package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the endpoint of the same name: the error and the data.
 */
public class ResBodyCheckUserInfoCompletenessByDiscover implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * error and data start as null and stay so when the reply omits them, so each needs a null
     * check.
     */
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataCheckUserInfoCompletenessByDiscover data = null;

    public RtError getError() {
        return error;
    }

    public ResDataCheckUserInfoCompletenessByDiscover getData() {
        return data;
    }
}
