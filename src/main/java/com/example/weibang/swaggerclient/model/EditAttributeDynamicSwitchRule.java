/*
 * Gson model of a rule made of the connectSign and outLimitDesc strings and a list of
 * SelectRuleNumber options. The strings default to empty and the list to null when the reply omits
 * them.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * EditAttributeDynamicSwitchRule
 */
public class EditAttributeDynamicSwitchRule implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("connectSign")
    private String connectSign = "";
    @SerializedName("outLimitDesc")
    private String outLimitDesc = "";
    @SerializedName("options")
    private List<SelectRuleNumber> options = null;

    public String getConnectSign() {
        return connectSign;
    }

    public String getOutLimitDesc() {
        return outLimitDesc;
    }

    public List<SelectRuleNumber> getOptions() {
        return options;
    }
}
