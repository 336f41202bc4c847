/*
 * Holds one boxed integer read from isUsedMarriage. It reads 0 when the key is absent, and nothing
 * here limits it to particular values.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data part of ResBodyIsUsedMarriage.
 */
public class ResDataIsUsedMarriage implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("isUsedMarriage")
    private Integer isUsedMarriage = 0;

    public Integer getIsUsedMarriage() {
        return isUsedMarriage;
    }
}
