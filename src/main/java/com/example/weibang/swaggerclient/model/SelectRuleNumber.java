/*
 * Holds the settings of a number picker as boxed integers plus a unit string, all fixed after
 * parsing except curValue. Each integer reads 0 and unit reads empty when its key is absent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A number picker rule.
 */
public class SelectRuleNumber implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("min")
    private Integer min = 0;
    @SerializedName("max")
    private Integer max = 0;
    @SerializedName("skip")
    private Integer skip = 0;
    @SerializedName("slideMax")
    private Integer slideMax = 0;
    @SerializedName("unit")
    private String unit = "";
    @SerializedName("defaultValue")
    private Integer defaultValue = 0;
    @SerializedName("curValue")
    private Integer curValue = 0;

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getSkip() {
        return skip;
    }

    public Integer getSlideMax() {
        return slideMax;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getDefaultValue() {
        return defaultValue;
    }

    public Integer getCurValue() {
        return curValue;
    }

    /**
     * Stores the value as given, null included, without comparing it with min, max or skip, so any
     * range rule must be applied by the caller.
     */
    public void setCurValue(Integer curValue) {
        this.curValue = curValue;
    }
}
