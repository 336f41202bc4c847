/*
 * Gson model of a named group of EditMarriageUserAttribute entries. name defaults to an empty
 * string and attributes to null, so a missing key leaves null rather than an empty list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * EditMarriageUserInfoCategory
 */
public class EditMarriageUserInfoCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name = "";
    @SerializedName("attributes")
    private List<EditMarriageUserAttribute> attributes = null;

    public String getName() {
        return name;
    }

    public List<EditMarriageUserAttribute> getAttributes() {
        return attributes;
    }
}
