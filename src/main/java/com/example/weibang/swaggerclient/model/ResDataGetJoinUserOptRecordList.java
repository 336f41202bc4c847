/*
 * Wraps one list of ActivityOptRecord entries under the JSON key recordList, using the same set,
 * add, get and compare pattern as the other single-list payloads here. The list is null until it
 * is assigned or first added to, and the getter returns it by reference.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetJoinUserOptRecordList  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Null by default, so iterating the getter's result on a fresh instance throws a
   * NullPointerException.
   */
  @SerializedName("recordList")
  private List<ActivityOptRecord> recordList = null;

  public ResDataGetJoinUserOptRecordList recordList(List<ActivityOptRecord> recordList) {
    this.recordList = recordList;
    return this;
  }

  public ResDataGetJoinUserOptRecordList addRecordListItem(ActivityOptRecord recordListItem) {
    // Creates the ArrayList on the first add; every later add appends to it in call order.
    if (this.recordList == null) {
      this.recordList = new ArrayList<ActivityOptRecord>();
    }
    this.recordList.add(recordListItem);
    return this;
  }

   /**
   * Get recordList
   * @return recordList
  **/
  public List<ActivityOptRecord> getRecordList() {
    return recordList;
  }

  public void setRecordList(List<ActivityOptRecord> recordList) {
    this.recordList = recordList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetJoinUserOptRecordList resDataGetJoinUserOptRecordList = (ResDataGetJoinUserOptRecordList) o;
    // A null list and an empty one are unequal, so a fresh instance and one given recordList(new
    // ArrayList<>()) compare unequal.
    return Objects.equals(this.recordList, resDataGetJoinUserOptRecordList.recordList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(recordList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetJoinUserOptRecordList {\n");
    
    sb.append("    recordList: ").append(toIndentedString(recordList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints an unset list as "null" so toString works on a fresh instance.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
