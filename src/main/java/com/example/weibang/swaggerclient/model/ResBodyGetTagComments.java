/*
 * Gson fills error, clientCmdId and data from the JSON. Each field stays at its initial value,
 * null or an empty string, when its key is absent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the endpoint of the same name: the error and the data.
 */
public class ResBodyGetTagComments implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private RtError error = null;
    @SerializedName("clientCmdId")
    private String clientCmdId = "";
    @SerializedName("data")
    private ResDataGetTagComments data = null;

    public RtError getError() {
        return error;
    }

    public String getClientCmdId() {
        return clientCmdId;
    }

    /**
     * Sets clientCmdId and returns this same object rather than a new one, so the call can be
     * chained after other calls on the reply.
     */
    public ResBodyGetTagComments clientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
        return this;
    }

    public ResDataGetTagComments getData() {
        return data;
    }
}
