/*
 * parse builds the object from JSON with Gson. Keys absent from the JSON keep the field defaults
 * (empty strings, showBackFlag 1), while menuItems stays null.
 */
package com.youth.weibang.youthbuildcloud.data.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

/**
 * 进入通用列表（EnterList 动作）的参数
 */
public class CurrencyParams implements Serializable {
    private String currencyId = "";
    private String currencyType = "";
    private String categoryType = "";
    private String orgId = "";
    private String title = "";
    private int showBackFlag = 1;
    private List<MenuIconItem> menuItems;

    /**
     * Logs and returns null when the JSON is malformed or does not fit the fields.
     */
    public static CurrencyParams parse(String json) {
        try {
            return new Gson().fromJson(json, CurrencyParams.class);
        } catch (Exception e) {
            Timber.e(e, "parse CurrencyParams");
            return null;
        }
    }

    public String getCurrencyId() { return currencyId; }
    public String getCurrencyType() { return currencyType; }
    public String getCategoryType() { return categoryType; }
    public String getOrgId() { return orgId; }
    public String getTitle() { return title; }
    public int getShowBackFlag() { return showBackFlag; }
    /**
     * Returns the same value as getShowBackFlag, under a second name.
     */
    public int getLeftButtonType() { return showBackFlag; }
    public List<MenuIconItem> getMenuItems() { return menuItems; }
    /**
     * Returns the same list object as getMenuItems.
     */
    public List<MenuIconItem> getRightMenuItems() { return menuItems; }
}
