/*
 * Holds a string choice rule as Gson reads it: a list of options, a default value and a current
 * value. Only the current value can be changed after reading.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A picker over strings.
 */
public class SelectRuleString implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("selects")
    private List<String> selects = null;
    @SerializedName("defaultValue")
    private String defaultValue = "";
    @SerializedName("curValue")
    private String curValue = "";

    public List<String> getSelects() {
        return selects;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getCurValue() {
        return curValue;
    }

    public void setCurValue(String curValue) {
        this.curValue = curValue;
    }
}
