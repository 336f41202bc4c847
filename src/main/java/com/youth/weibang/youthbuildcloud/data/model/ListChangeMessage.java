/*
 * Holds a change notice parsed by Gson. The JSON key action_type fills actionType, and the other
 * keys match the field names. Absent keys leave the strings empty and itemIds and items null.
 */
package com.youth.weibang.youthbuildcloud.data.model;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import timber.log.Timber;

/**
 * 列表变更通知（AddListItems / ModifyListItems / RemoveListItems / RefreshList），
 * 由 currencyId、currencyType、categoryType 指定要变更的列表
 */
public class ListChangeMessage {
    @SerializedName("action_type")
    private String actionType = "";
    private String currencyId = "";
    private String currencyType = "";
    private String categoryType = "";
    private String[] itemIds;
    private List<CurrencyListItem> items;

    /**
     * Logs and returns null when the JSON is malformed or does not fit the fields.
     */
    public static ListChangeMessage parse(String json) {
        try {
            return new Gson().fromJson(json, ListChangeMessage.class);
        } catch (Exception e) {
            Timber.e(e, "parse ListChangeMessage");
            return null;
        }
    }

    public String getActionType() { return actionType; }
    public String getCurrencyId() { return currencyId; }
    public String getCurrencyType() { return currencyType; }
    public String getCategoryType() { return categoryType; }
    public String[] getItemIds() { return itemIds; }
    /**
     * Returns the same array as getItemIds, not a copy.
     */
    public String[] getRemovedItems() { return itemIds; }
    public List<CurrencyListItem> getItems() { return items; }
    /**
     * Returns the same list as getItems.
     */
    public List<CurrencyListItem> getListItems() { return items; }
}
