/*
 * Gson-mapped value object holding two limits, a people-count limit and an end-time limit, each
 * readable and writable through plain setters or through chaining methods that return this. equals
 * and hashCode both use exactly these two fields, and toString renders them one per line via
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ActFunData
 */
public class ActFunData implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("peopleNumberLimit")
  private Integer peopleNumberLimit = 0;

  @SerializedName("endTimeLimit")
  private Long endTimeLimit = 0L;

  /**
   * Fluent form of setEndTimeLimit that returns this so calls chain, e.g. new
   * ActFunData().endTimeLimit(5L).peopleNumberLimit(3).
   */
  public ActFunData endTimeLimit(Long endTimeLimit) {
    this.endTimeLimit = endTimeLimit;
    return this;
  }

  public Long getEndTimeLimit() {
    return endTimeLimit;
  }

  public Integer getPeopleNumberLimit() {
    return peopleNumberLimit;
  }

  public ActFunData peopleNumberLimit(Integer peopleNumberLimit) {
    this.peopleNumberLimit = peopleNumberLimit;
    return this;
  }

  public void setEndTimeLimit(Long endTimeLimit) {
    this.endTimeLimit = endTimeLimit;
  }


  public void setPeopleNumberLimit(Integer peopleNumberLimit) {
    this.peopleNumberLimit = peopleNumberLimit;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance of a subclass is never equal to a plain
    // ActFunData, even with equal fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActFunData actFunData = (ActFunData) o;
    return Objects.equals(this.peopleNumberLimit, actFunData.peopleNumberLimit) &&
            Objects.equals(this.endTimeLimit, actFunData.endTimeLimit);
  }

  @Override
  public int hashCode() {
    return Objects.hash(peopleNumberLimit, endTimeLimit);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActFunData {\n");
    sb.append("    peopleNumberLimit: ").append(toIndentedString(peopleNumberLimit)).append("\n");
    sb.append("    endTimeLimit: ").append(toIndentedString(endTimeLimit)).append("\n");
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
