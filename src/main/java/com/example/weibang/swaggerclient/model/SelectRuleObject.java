/*
 * Holds a list of HashTable entries with a defaultKey and a curKey. Gson fills all three, leaving
 * the list null and the keys empty when their JSON keys are missing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A picker over key/value pairs.
 */
public class SelectRuleObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("selects")
    private List<HashTable> selects = null;
    @SerializedName("defaultKey")
    private String defaultKey = "";
    @SerializedName("curKey")
    private String curKey = "";

    public List<HashTable> getSelects() {
        return selects;
    }

    public String getDefaultKey() {
        return defaultKey;
    }

    public String getCurKey() {
        return curKey;
    }

    /**
     * Stores any string without checking it against selects.
     */
    public void setCurKey(String curKey) {
        this.curKey = curKey;
    }
}
