/*
 * Describes a range rule as a connecting string plus two numeric select rules, one held as the
 * "less" side and one as the "more" side, with Gson mapping each field to the JSON key in its
 * @SerializedName. The fluent methods assign a field and return this so calls can be chained,
 * while the plain getters and setters serve bean-style access. equals, hashCode and toString read
 * the same three fields, so a field added to one must be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 区间选项规则（Range）
 */
public class EditAttributeRangeRule implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("connectSign")
  private String connectSign;

  @SerializedName("lessRangeSelectRule")
  private SelectRuleNumber lessRangeSelectRule;

  @SerializedName("moreRangeSelectRule")
  private SelectRuleNumber moreRangeSelectRule;

  /**
   * Starts connectSign as an empty string and both rule sides as null, so the getters on a fresh
   * object return null for the two sides until one is set.
   */
  public EditAttributeRangeRule() {
    this.connectSign = "";
    this.lessRangeSelectRule = null;
    this.moreRangeSelectRule = null;
  }

  public EditAttributeRangeRule connectSign(String connectSign) {
    this.connectSign = connectSign;
    return this;
  }

   /**
   * 连接符
   * @return connectSign
  **/
  public String getConnectSign() {
    return connectSign;
  }

  public void setConnectSign(String connectSign) {
    this.connectSign = connectSign;
  }

  public EditAttributeRangeRule lessRangeSelectRule(SelectRuleNumber lessRangeSelectRule) {
    this.lessRangeSelectRule = lessRangeSelectRule;
    return this;
  }

  public SelectRuleNumber getLessRangeSelectRule() {
    return lessRangeSelectRule;
  }

  public void setLessRangeSelectRule(SelectRuleNumber lessRangeSelectRule) {
    this.lessRangeSelectRule = lessRangeSelectRule;
  }

  public EditAttributeRangeRule moreRangeSelectRule(SelectRuleNumber moreRangeSelectRule) {
    this.moreRangeSelectRule = moreRangeSelectRule;
    return this;
  }

  public SelectRuleNumber getMoreRangeSelectRule() {
    return moreRangeSelectRule;
  }

  public void setMoreRangeSelectRule(SelectRuleNumber moreRangeSelectRule) {
    this.moreRangeSelectRule = moreRangeSelectRule;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EditAttributeRangeRule editAttributeRangeRule = (EditAttributeRangeRule) o;
    // Compares field by field through Objects.equals, which treats two nulls as equal; the nested
    // rules are compared by their own equals.
    return Objects.equals(this.connectSign, editAttributeRangeRule.connectSign) &&
        Objects.equals(this.lessRangeSelectRule, editAttributeRangeRule.lessRangeSelectRule) &&
        Objects.equals(this.moreRangeSelectRule, editAttributeRangeRule.moreRangeSelectRule);
  }

  @Override
  public int hashCode() {
    return Objects.hash(connectSign, lessRangeSelectRule, moreRangeSelectRule);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EditAttributeRangeRule {\n");
    
    sb.append("    connectSign: ").append(toIndentedString(connectSign)).append("\n");
    sb.append("    lessRangeSelectRule: ").append(toIndentedString(lessRangeSelectRule)).append("\n");
    sb.append("    moreRangeSelectRule: ").append(toIndentedString(moreRangeSelectRule)).append("\n");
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
    // Adds four spaces after every newline so a nested object's multi-line text sits one level
    // deeper: "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }

}
