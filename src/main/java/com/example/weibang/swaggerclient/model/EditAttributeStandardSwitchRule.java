/*
 * Describes a fixed-option rule as a connecting string and a list of string select rules, with
 * Gson mapping each field to the JSON key in its @SerializedName. Options can be given as a whole
 * list or appended one at a time, and equals, hashCode and toString all read both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 固定选项规则（StandardSwitch）
 */
public class EditAttributeStandardSwitchRule implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("connectSign")
  private String connectSign;

  @SerializedName("options")
  private List<SelectRuleString> options;

  /**
   * options starts null rather than empty, so callers reading getOptions on a fresh object must
   * handle null.
   */
  public EditAttributeStandardSwitchRule() {
    this.connectSign = "";
    this.options = null;
  }

  public EditAttributeStandardSwitchRule connectSign(String connectSign) {
    this.connectSign = connectSign;
    return this;
  }

  public String getConnectSign() {
    return connectSign;
  }

  public void setConnectSign(String connectSign) {
    this.connectSign = connectSign;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list show up here.
   */
  public EditAttributeStandardSwitchRule options(List<SelectRuleString> options) {
    this.options = options;
    return this;
  }

  public EditAttributeStandardSwitchRule addOptionsItem(SelectRuleString optionsItem) {
    // Creates the list on first append, so addOptionsItem works whether or not options was ever
    // set; a list passed in earlier is appended to in place.
    if (this.options == null) {
      this.options = new ArrayList<>();
    }
    this.options.add(optionsItem);
    return this;
  }

   /**
   * 可选项列表
   * @return options
  **/
  public List<SelectRuleString> getOptions() {
    return options;
  }

  public void setOptions(List<SelectRuleString> options) {
    this.options = options;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EditAttributeStandardSwitchRule editAttributeStandardSwitchRule = (EditAttributeStandardSwitchRule) o;
    // List equality depends on element order, so the same options in another order make two rules
    // unequal.
    return Objects.equals(this.connectSign, editAttributeStandardSwitchRule.connectSign) &&
        Objects.equals(this.options, editAttributeStandardSwitchRule.options);
  }

  @Override
  public int hashCode() {
    return Objects.hash(connectSign, options);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EditAttributeStandardSwitchRule {\n");
    
    sb.append("    connectSign: ").append(toIndentedString(connectSign)).append("\n");
    sb.append("    options: ").append(toIndentedString(options)).append("\n");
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
