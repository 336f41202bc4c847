/*
 * Holds one manuscript status bucket: a count and a list of Manuscripts, bound to the JSON keys
 * totalUserCount and manuList. The count and the list are stored separately, and nothing here
 * keeps the count equal to manuList.size(). The list stays null until it is set or the first item
 * is added. equals, hashCode and toString cover both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 审核通过的稿件数量及列表
 */
public class ResDataGetManuListPassed implements Serializable {
  private static final long serialVersionUID = 1L;
  
  /**
   * Set on its own, not derived from the list; for example, after one added item it still reads 0
   * unless it is set.
   */
  @SerializedName("totalUserCount")
  private Integer totalUserCount = 0;
  /**
   * Null and an empty list are different states here: Objects.equals(null, emptyList) is false,
   * which matters when comparing buckets.
   */
  @SerializedName("manuList")
  private List<Manuscripts> manuList = null;

  public ResDataGetManuListPassed totalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
    return this;
  }

   /**
   * 审核通过的稿件数量
   * @return totalUserCount
  **/
  public Integer getTotalUserCount() {
    return totalUserCount;
  }

  public void setTotalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
  }

  /**
   * Stores the caller's list reference as given, so changes the caller makes to that list also
   * change this bucket.
   */
  public ResDataGetManuListPassed manuList(List<Manuscripts> manuList) {
    this.manuList = manuList;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, then appends; repeated calls keep items in call order.
   */
  public ResDataGetManuListPassed addManuListItem(Manuscripts manuListItem) {
    if (this.manuList == null) {
      this.manuList = new ArrayList<Manuscripts>();
    }
    this.manuList.add(manuListItem);
    return this;
  }

   /**
   * 审核通过的稿件列表
   * @return manuList
  **/
  public List<Manuscripts> getManuList() {
    return manuList;
  }

  public void setManuList(List<Manuscripts> manuList) {
    this.manuList = manuList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetManuListPassed resDataGetManuListPassed = (ResDataGetManuListPassed) o;
    // List equality follows List.equals: same size, same elements, same order.
    return Objects.equals(this.totalUserCount, resDataGetManuListPassed.totalUserCount) &&
        Objects.equals(this.manuList, resDataGetManuListPassed.manuList);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields as equals, so equal buckets hash alike; a null list adds 0.
    return Objects.hash(totalUserCount, manuList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetManuListPassed {\n");
    
    sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
    sb.append("    manuList: ").append(toIndentedString(manuList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null list prints as the text null; otherwise each line of the nested output after the
    // first is pushed four spaces further in.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
