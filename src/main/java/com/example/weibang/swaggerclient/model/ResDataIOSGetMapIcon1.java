/*
 * Same shape as ResDataIOSGetMapIcon, but its icons list holds ResDataICONIOSGetMapIcon1 entries.
 * The list is null when the reply omits the icons key.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyIOSGetMapIcon1.
 */
public class ResDataIOSGetMapIcon1 implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("icons")
    private List<ResDataICONIOSGetMapIcon1> icons = null;

    public List<ResDataICONIOSGetMapIcon1> getIcons() {
        return icons;
    }
}
