/*
 * Holds the icons array as ResDataICONIOSGetMapIcon entries in JSON order. icons stays null when
 * the key is missing, so callers check it before iterating.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the map icon reply: the icons.
 */
public class ResDataIOSGetMapIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("icons")
    private List<ResDataICONIOSGetMapIcon> icons = null;

    public List<ResDataICONIOSGetMapIcon> getIcons() {
        return icons;
    }
}
