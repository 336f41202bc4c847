/*
 * Holds a sync tag string and a list of CurrencyListItem values, mapped to the JSON keys syncTag
 * and currencyItems. Fields are filled through fluent methods or setters and read back through
 * getters, with no copying or validation in between. equals, hashCode and toString each cover both
 * fields in the order they are declared.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetCurrencyList  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Starts as a non-null string; only the setter or the fluent method can make it null.
   */
  @SerializedName("syncTag")
  private String syncTag = "";

  /**
   * Null until it is set; addCurrencyItemsItem creates it on demand.
   */
  @SerializedName("currencyItems")
  private List<CurrencyListItem> currencyItems = null;

  public ResDataGetCurrencyList syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

   /**
   * Get syncTag
   * @return syncTag
  **/
  public String getSyncTag() {
    return syncTag;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  public ResDataGetCurrencyList currencyItems(List<CurrencyListItem> currencyItems) {
    this.currencyItems = currencyItems;
    return this;
  }

  public ResDataGetCurrencyList addCurrencyItemsItem(CurrencyListItem currencyItemsItem) {
    // Without this check, the first add on a fresh instance would throw a NullPointerException.
    if (this.currencyItems == null) {
      this.currencyItems = new ArrayList<CurrencyListItem>();
    }
    this.currencyItems.add(currencyItemsItem);
    return this;
  }

   /**
   * Get currencyItems
   * @return currencyItems
  **/
  public List<CurrencyListItem> getCurrencyItems() {
    return currencyItems;
  }

  public void setCurrencyItems(List<CurrencyListItem> currencyItems) {
    this.currencyItems = currencyItems;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetCurrencyList resDataGetCurrencyList = (ResDataGetCurrencyList) o;
    // Objects.equals treats two null fields as equal, so two freshly built instances compare
    // equal.
    return Objects.equals(this.syncTag, resDataGetCurrencyList.syncTag) &&
        Objects.equals(this.currencyItems, resDataGetCurrencyList.currencyItems);
  }

  @Override
  public int hashCode() {
    return Objects.hash(syncTag, currencyItems);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetCurrencyList {\n");
    
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
    // Nested item text passes through toIndentedString, so output that spans several lines stays
    // under this label.
    sb.append("    currencyItems: ").append(toIndentedString(currencyItems)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
