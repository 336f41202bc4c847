/*
 * Holds the sayHelloList array, one SayHelloItem per JSON entry in the same order. The list stays
 * null when the reply omits that key.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetSayHelloList.
 */
public class ResDataGetSayHelloList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("sayHelloList")
    private List<SayHelloItem> sayHelloList = null;

    public List<SayHelloItem> getSayHelloList() {
        return sayHelloList;
    }
}
