/*
 * Wraps a single list of CreateOrgNoticeItem values that is read from or written to the JSON key
 * actionList. The list is set whole through actionList or setActionList, or built one item at a
 * time through addActionListItem. equals, hashCode and toString all depend on this one field.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetCreateOrgNoticeList  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Null until it is assigned or first added to, so callers must check for null before iterating.
   */
  @SerializedName("actionList")
  private List<CreateOrgNoticeItem> actionList = null;


  public ResDataGetCreateOrgNoticeList actionList(List<CreateOrgNoticeItem> actionList) {
    this.actionList = actionList;
    return this;
  }

  public ResDataGetCreateOrgNoticeList addActionListItem(CreateOrgNoticeItem actionListItem) {
    // Creates the backing ArrayList on first use; items are kept in the order the calls were made.
    if (this.actionList == null) {
      this.actionList = new ArrayList<CreateOrgNoticeItem>();
    }
    this.actionList.add(actionListItem);
    return this;
  }

   /**
   * Get actionList
   * @return actionList
  **/
  public List<CreateOrgNoticeItem> getActionList() {
    return actionList;
  }

  public void setActionList(List<CreateOrgNoticeItem> actionList) {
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
    ResDataGetCreateOrgNoticeList resDataGetCreateOrgNoticeList = (ResDataGetCreateOrgNoticeList) o;
    // Delegates to List.equals, which compares elements pairwise in order, so the same items in a
    // different order compare unequal.
    return Objects.equals(this.actionList, resDataGetCreateOrgNoticeList.actionList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(actionList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetCreateOrgNoticeList {\n");
    
    sb.append("    actionList: ").append(toIndentedString(actionList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints the text "null" for a missing value instead of calling toString on it, which avoids a
    // NullPointerException.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
