/*
 * Holds one system tag as exchanged through Gson: a name plus two Integer flags. The field
 * comments give the flags the values 0 for false and 1 for true. Values are set through setters or
 * chainable fluent methods, and equals, hashCode and toString each use all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 系统标签数据mapper类
 */
public class NewsSysTags implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 标签名称
   */
  @SerializedName("name")
  private String name = "";

  /**
   * 是否默认 0 false 1 true
   */
  @SerializedName("defaultChoose")
  private Integer defaultChoose = 0;

  /**
   * 是否必选 0 false 1 true
   */
  @SerializedName("mustChoose")
  private Integer mustChoose = 0;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Returns this so flags and name can be set in one chain, e.g. new
   * NewsSysTags().name("x").defaultChoose(1).
   */
  public NewsSysTags defaultChoose(Integer defaultChoose) {
    this.defaultChoose = defaultChoose;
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
    NewsSysTags newsSysTags = (NewsSysTags) o;
    // Objects.equals compares Integer values rather than references, so two separate Integer
    // objects holding 1 count as equal.
    return Objects.equals(this.name, newsSysTags.name) &&
        Objects.equals(this.defaultChoose, newsSysTags.defaultChoose) &&
        Objects.equals(this.mustChoose, newsSysTags.mustChoose);
  }

  /**
   * 是否默认 0 false 1 true
   *
   * @return defaultChoose
   */
  public Integer getDefaultChoose() {
    return defaultChoose;
  }

  public void setDefaultChoose(Integer defaultChoose) {
    this.defaultChoose = defaultChoose;
  }

  /**
   * 是否必选 0 false 1 true
   *
   * @return mustChoose
   */
  public Integer getMustChoose() {
    return mustChoose;
  }

  public void setMustChoose(Integer mustChoose) {
    this.mustChoose = mustChoose;
  }

  /**
   * 标签名称
   *
   * @return name
   */
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, in the same order.
    return Objects.hash(name, defaultChoose, mustChoose);
  }

  public NewsSysTags mustChoose(Integer mustChoose) {
    this.mustChoose = mustChoose;
    return this;
  }

  public NewsSysTags name(String name) {
    this.name = name;
    return this;
  }

  @Override
  public String toString() {
    // Nulls print as "null" through toIndentedString; Integers print as plain numbers.
    StringBuilder sb = new StringBuilder();
    sb.append("class NewsSysTags {\n");

    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    defaultChoose: ").append(toIndentedString(defaultChoose)).append("\n");
    sb.append("    mustChoose: ").append(toIndentedString(mustChoose)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
