/*
 * Gson fills error and data, where data holds the icon list. Both stay null when the reply leaves
 * their keys out, so callers check them before use.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of /shareMedia/getMapIcon.
 */
public class ResBodyIOSGetMapIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataIOSGetMapIcon data = null;

    public RtError getError() {
        return error;
    }

    public ResDataIOSGetMapIcon getData() {
        return data;
    }
}
