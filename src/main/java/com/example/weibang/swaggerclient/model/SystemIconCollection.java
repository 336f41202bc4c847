/*
 * Carries one icon string, myAssociatorIcon, read by Gson; it reads back as an empty string when
 * the key is absent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * SystemIconCollection
 */
public class SystemIconCollection implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("myAssociatorIcon")
    private String myAssociatorIcon = "";

    public String getMyAssociatorIcon() {
        return myAssociatorIcon;
    }
}
