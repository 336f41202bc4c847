/*
 * Holds three Integer tallies read from the JSON keys waitCount, passedCount and refuseCount, with
 * no lists or nested objects. Each tally has a fluent method, a getter and a setter, and all three
 * read or write the field directly. The counts are independent: nothing here sums them or checks
 * them against each other, and each may be null.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetJoinUserCounts  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Null, not 0, when absent, so a caller must null-check before doing arithmetic with it.
   */
  @SerializedName("waitCount")
  private Integer waitCount = null;

  @SerializedName("passedCount")
  private Integer passedCount = null;

  @SerializedName("refuseCount")
  private Integer refuseCount = null;

  /**
   * Returns this so calls can chain; for example, new
   * ResDataGetJoinUserCounts().waitCount(3).passedCount(5) sets two fields and leaves refuseCount
   * null.
   */
  public ResDataGetJoinUserCounts waitCount(Integer waitCount) {
    this.waitCount = waitCount;
    return this;
  }

   /**
   * 待处理数
   * @return waitCount
  **/
  public Integer getWaitCount() {
    return waitCount;
  }

  public void setWaitCount(Integer waitCount) {
    this.waitCount = waitCount;
  }

  public ResDataGetJoinUserCounts passedCount(Integer passedCount) {
    this.passedCount = passedCount;
    return this;
  }

   /**
   * 已通过数
   * @return passedCount
  **/
  public Integer getPassedCount() {
    return passedCount;
  }

  public void setPassedCount(Integer passedCount) {
    this.passedCount = passedCount;
  }

  public ResDataGetJoinUserCounts refuseCount(Integer refuseCount) {
    this.refuseCount = refuseCount;
    return this;
  }

   /**
   * 已拒绝数量
   * @return refuseCount
  **/
  public Integer getRefuseCount() {
    return refuseCount;
  }

  public void setRefuseCount(Integer refuseCount) {
    this.refuseCount = refuseCount;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetJoinUserCounts resDataGetJoinUserCounts = (ResDataGetJoinUserCounts) o;
    // Equal only when all three counts match, where a null count matches only another null.
    return Objects.equals(this.waitCount, resDataGetJoinUserCounts.waitCount) &&
        Objects.equals(this.passedCount, resDataGetJoinUserCounts.passedCount) &&
        Objects.equals(this.refuseCount, resDataGetJoinUserCounts.refuseCount);
  }

  @Override
  public int hashCode() {
    // All fresh instances hold three nulls, so they share one hash value and also compare equal.
    return Objects.hash(waitCount, passedCount, refuseCount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetJoinUserCounts {\n");
    
    sb.append("    waitCount: ").append(toIndentedString(waitCount)).append("\n");
    sb.append("    passedCount: ").append(toIndentedString(passedCount)).append("\n");
    sb.append("    refuseCount: ").append(toIndentedString(refuseCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints an unset count as "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
