/*
 * Pairs one option object with the number of times it was chosen, mapped by Gson under the keys
 * select and selectdCount. Both fields can be set through setters or chainable methods, and
 * equality, hashing and toString use both.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class QuestionSelectAndCount implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts null, so getSelect returns null unless the JSON or a caller supplies an option.
   */
  @SerializedName("select")
  private Select select = null;

  /**
   * The JSON key has exactly this spelling, so renaming it here would stop Gson from filling the
   * field; it starts at 0 rather than null.
   */
  @SerializedName("selectdCount")
  private Integer selectdCount = 0;

  public Select getSelect() {
    return select;
  }

  public void setSelect(Select select) {
    this.select = select;
  }

  public QuestionSelectAndCount select(Select select) {
    this.select = select;
    return this;
  }

   /**
   * 该问题选项选择次数
   * @return selectdCount
  **/
  public Integer getSelectdCount() {
    return selectdCount;
  }

  public void setSelectdCount(Integer selectdCount) {
    this.selectdCount = selectdCount;
  }

  public QuestionSelectAndCount selectdCount(Integer selectdCount) {
    this.selectdCount = selectdCount;
    return this;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionSelectAndCount questionSelectAndCount = (QuestionSelectAndCount) o;
    // Both the option and the count must match through Objects.equals for two instances to be
    // equal.
    return Objects.equals(this.select, questionSelectAndCount.select) &&
        Objects.equals(this.selectdCount, questionSelectAndCount.selectdCount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(select, selectdCount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionSelectAndCount {\n");
    sb.append("    select: ").append(toIndentedString(select)).append("\n");
    // The count is an Integer, so a null value prints as the word null instead of throwing.
    sb.append("    selectdCount: ").append(toIndentedString(selectdCount)).append("\n");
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
