/*
 * Describes a ranking result made of one ResBodyUserAnswerInfo object, two Integer counts and a
 * list of ResDataGetExaminationRankListTopUserList entries, each bound to its JSON key by Gson.
 * Every field starts null, so a caller cannot tell an absent value from one that was never set and
 * must null-check each getter. Fluent methods return this for chaining, while setters return
 * nothing; both write the same fields. The four fields are compared, hashed and printed together
 * in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetExaminationRankList  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * A nested object, so equals on this class relies on ResBodyUserAnswerInfo's own equals to
   * compare it.
   */
  @SerializedName("userAnswerInfo")
  private ResBodyUserAnswerInfo userAnswerInfo = null;

  /**
   * A boxed Integer that can be null; unboxing a null value into an int throws a
   * NullPointerException.
   */
  @SerializedName("joinAllCount")
  private Integer joinAllCount = null;

  /**
   * Held independently of topUserList, because the two are set through separate methods.
   */
  @SerializedName("topUserNumber")
  private Integer topUserNumber = null;

  @SerializedName("topUserList")
  private List<ResDataGetExaminationRankListTopUserList> topUserList = null;

  public ResDataGetExaminationRankList userAnswerInfo(ResBodyUserAnswerInfo userAnswerInfo) {
    this.userAnswerInfo = userAnswerInfo;
    return this;
  }

   /**
   * Get userAnswerInfo
   * @return userAnswerInfo
  **/
  public ResBodyUserAnswerInfo getUserAnswerInfo() {
    return userAnswerInfo;
  }

  public void setUserAnswerInfo(ResBodyUserAnswerInfo userAnswerInfo) {
    this.userAnswerInfo = userAnswerInfo;
  }

  public ResDataGetExaminationRankList joinAllCount(Integer joinAllCount) {
    this.joinAllCount = joinAllCount;
    return this;
  }

   /**
   * Get joinAllCount
   * @return joinAllCount
  **/
  public Integer getJoinAllCount() {
    return joinAllCount;
  }

  public void setJoinAllCount(Integer joinAllCount) {
    this.joinAllCount = joinAllCount;
  }

  public ResDataGetExaminationRankList topUserNumber(Integer topUserNumber) {
    this.topUserNumber = topUserNumber;
    return this;
  }

   /**
   * Get topUserNumber
   * @return topUserNumber
  **/
  public Integer getTopUserNumber() {
    return topUserNumber;
  }

  public void setTopUserNumber(Integer topUserNumber) {
    this.topUserNumber = topUserNumber;
  }

  public ResDataGetExaminationRankList topUserList(List<ResDataGetExaminationRankListTopUserList> topUserList) {
    this.topUserList = topUserList;
    return this;
  }

  public ResDataGetExaminationRankList addTopUserListItem(ResDataGetExaminationRankListTopUserList topUserListItem) {
    // The first add creates the list, so addTopUserListItem(x) on a fresh instance leaves a
    // one-item list [x].
    if (this.topUserList == null) {
      this.topUserList = new ArrayList<ResDataGetExaminationRankListTopUserList>();
    }
    this.topUserList.add(topUserListItem);
    return this;
  }

   /**
   * Get topUserList
   * @return topUserList
  **/
  public List<ResDataGetExaminationRankListTopUserList> getTopUserList() {
    // Returns the live list, so edits made through it show up in equals, hashCode and toString.
    return topUserList;
  }

  public void setTopUserList(List<ResDataGetExaminationRankListTopUserList> topUserList) {
    this.topUserList = topUserList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetExaminationRankList resDataGetExaminationRankList = (ResDataGetExaminationRankList) o;
    // Stops at the first field that differs, checking userAnswerInfo first and topUserList last.
    return Objects.equals(this.userAnswerInfo, resDataGetExaminationRankList.userAnswerInfo) &&
        Objects.equals(this.joinAllCount, resDataGetExaminationRankList.joinAllCount) &&
        Objects.equals(this.topUserNumber, resDataGetExaminationRankList.topUserNumber) &&
        Objects.equals(this.topUserList, resDataGetExaminationRankList.topUserList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userAnswerInfo, joinAllCount, topUserNumber, topUserList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetExaminationRankList {\n");
    
    // The nested object's own toString output is indented by four extra spaces after each line
    // break so it nests under this label.
    sb.append("    userAnswerInfo: ").append(toIndentedString(userAnswerInfo)).append("\n");
    sb.append("    joinAllCount: ").append(toIndentedString(joinAllCount)).append("\n");
    sb.append("    topUserNumber: ").append(toIndentedString(topUserNumber)).append("\n");
    sb.append("    topUserList: ").append(toIndentedString(topUserList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Turns any unset field into the text "null" so the whole object can still be printed.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
