/*
 * Gson model that wraps only a list of SelectRuleObject entries read from the key options; the
 * list is null when that key is absent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * EditAttributeObjectSwitchRule
 */
public class EditAttributeObjectSwitchRule implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("options")
    private List<SelectRuleObject> options = null;

    public List<SelectRuleObject> getOptions() {
        return options;
    }
}
