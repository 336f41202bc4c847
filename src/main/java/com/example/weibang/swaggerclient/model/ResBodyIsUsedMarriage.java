package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the endpoint of the same name: the error and the data.
 */
public class ResBodyIsUsedMarriage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * error and data stay null when absent, so callers must check each.
     */
    @SerializedName("error")
    private RtError error = null;
    @SerializedName("data")
    private ResDataIsUsedMarriage data = null;

    public RtError getError() {
        return error;
    }

    public ResDataIsUsedMarriage getData() {
        return data;
    }
}
