/*
 * Gson model of a menu: a title string and its entries, read from the keys menuTitle and list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Menu shown instead of opening urlDetail.
 */
public class CanCreateShareMediaActionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("menuTitle")
    private String menuTitle = "";
    /**
     * list stays null, not empty, when the reply has no list key.
     */
    @SerializedName("list")
    private List<ResDataListGetCreateShareActionList> list = null;

    public String getMenuTitle() {
        return menuTitle;
    }

    public List<ResDataListGetCreateShareActionList> getList() {
        return list;
    }
}
