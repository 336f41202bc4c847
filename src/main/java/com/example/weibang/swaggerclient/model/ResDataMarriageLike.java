/*
 * Holds one boxed integer read from isMatch. It reads 0 when the reply has no such key, and no
 * range is enforced here.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data part of ResBodyMarriageLike.
 */
public class ResDataMarriageLike implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("isMatch")
    private Integer isMatch = 0;

    public Integer getIsMatch() {
        return isMatch;
    }
}
