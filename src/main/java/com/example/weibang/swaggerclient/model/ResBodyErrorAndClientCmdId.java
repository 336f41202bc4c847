/*
 * Gson reply body of two parts: an RtError, which stays null when absent, and the clientCmdId
 * string sent back by the server, which is empty when absent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply carrying only the error and the echoed command id.
 */
public class ResBodyErrorAndClientCmdId implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private RtError error = null;
    @SerializedName("clientCmdId")
    private String clientCmdId = "";

    public RtError getError() {
        return error;
    }

    public String getClientCmdId() {
        return clientCmdId;
    }
}
