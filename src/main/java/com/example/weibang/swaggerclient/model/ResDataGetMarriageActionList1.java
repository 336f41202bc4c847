/*
 * Wraps a single list of ShareMediaInfo items, bound to the JSON key actionList. The list stays
 * null until it is set or its first item is added. equals, hashCode and toString all depend only
 * on that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetMarriageActionList1 implements Serializable {
  private static final long serialVersionUID = 1L;
  
  @SerializedName("actionList")
  private List<ShareMediaInfo> actionList = null;

  public ResDataGetMarriageActionList1 actionList(List<ShareMediaInfo> actionList) {
    this.actionList = actionList;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, then appends, so a fresh object gets a one-item list
   * after one call.
   */
  public ResDataGetMarriageActionList1 addActionListItem(ShareMediaInfo actionListItem) {
    if (this.actionList == null) {
      this.actionList = new ArrayList<ShareMediaInfo>();
    }
    this.actionList.add(actionListItem);
    return this;
  }

  public List<ShareMediaInfo> getActionList() {
    return actionList;
  }

  public void setActionList(List<ShareMediaInfo> actionList) {
    this.actionList = actionList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetMarriageActionList1 resDataGetMarriageActionList1 = (ResDataGetMarriageActionList1) o;
    // Two objects are equal when both lists are null or both hold the same elements in the same
    // order; a null list does not equal an empty one.
    return Objects.equals(this.actionList, resDataGetMarriageActionList1.actionList);
  }

  @Override
  public int hashCode() {
    // Objects.hash wraps the single list in an array, so the result differs from
    // actionList.hashCode(), but it is still the same for equal lists.
    return Objects.hash(actionList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMarriageActionList1 {\n");
    
    sb.append("    actionList: ").append(toIndentedString(actionList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null list prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
