/*
 * Gson reply body that carries only an RtError under the key error and has no data part. error is
 * null when the reply omits it.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of /user/collectImage.
 */
public class ResBodyCollectImage implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private RtError error = null;

    public RtError getError() {
        return error;
    }
}
