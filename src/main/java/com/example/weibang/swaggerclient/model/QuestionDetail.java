/*
 * Holds a question and its selectable items in the JSON shape that Gson reads and writes, under
 * the keys set by @SerializedName. Compared with Question, it lacks the questionnaire id, creation
 * time and total count, and its list holds QuestionSelect items. Callers use setters or chained
 * methods that return this. equals, hashCode and toString cover the same eight fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * With no explicit constructor, the implicit no-argument one applies the field defaults below.
 * Those defaults hold both for new QuestionDetail() and for objects Gson builds from JSON that
 * omits a key.
 */
public class QuestionDetail implements Serializable {
  /**
   * Fixed UID, so adding or removing fields does not make older serialized data unreadable.
   * Missing fields then read back as null rather than the initializers below.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("qId")
  private String qId = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("type")
  private Integer type = 0;

  @SerializedName("minSelect")
  private Integer minSelect = 0;

  @SerializedName("maxSelect")
  private Integer maxSelect = 0;

  @SerializedName("maxFontLength")
  private Integer maxFontLength = 0;

  @SerializedName("isMustChoose")
  private Integer isMustChoose = 0;

  /**
   * Only this field starts as null. It stays null until a list is set or addSelectsItem creates
   * one, and null is not equal to an empty list.
   */
  @SerializedName("selects")
  private List<QuestionSelect> selects = null;

  /**
   * Builds the ArrayList on first use and appends to it, returning this for chaining. A list
   * supplied earlier by the caller is appended to in place.
   */
  public QuestionDetail addSelectsItem(QuestionSelect selectsItem) {
    if (this.selects == null) {
      this.selects = new ArrayList<QuestionSelect>();
    }
    this.selects.add(selectsItem);
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionDetail questionDetail = (QuestionDetail) o;
    // The class check uses getClass, so subclass instances never match. Fields are compared
    // null-safely, and the selects list is compared element by element in order.
    return Objects.equals(this.qId, questionDetail.qId) &&
        Objects.equals(this.title, questionDetail.title) &&
        Objects.equals(this.type, questionDetail.type) &&
        Objects.equals(this.minSelect, questionDetail.minSelect) &&
        Objects.equals(this.maxSelect, questionDetail.maxSelect) &&
        Objects.equals(this.maxFontLength, questionDetail.maxFontLength) &&
        Objects.equals(this.isMustChoose, questionDetail.isMustChoose) &&
        Objects.equals(this.selects, questionDetail.selects);
  }

  public Integer getIsMustChoose() {
    return isMustChoose;
  }

  public void setIsMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
  }

  public QuestionDetail isMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
    return this;
  }

  public Integer getMaxFontLength() {
    return maxFontLength;
  }

  public void setMaxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
  }

  public QuestionDetail maxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
    return this;
  }

  public Integer getMaxSelect() {
    return maxSelect;
  }

  public void setMaxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
  }

  public QuestionDetail maxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
    return this;
  }

  public Integer getMinSelect() {
    return minSelect;
  }

  public void setMinSelect(Integer minSelect) {
    this.minSelect = minSelect;
  }

  public QuestionDetail minSelect(Integer minSelect) {
    this.minSelect = minSelect;
    return this;
  }

  public String getQId() {
    return qId;
  }

  public void setQId(String qId) {
    this.qId = qId;
  }

  public QuestionDetail qId(String qId) {
    this.qId = qId;
    return this;
  }

  /**
   * Hands back the stored list itself. Changes made through it change this object's equality and
   * hash.
   */
  public List<QuestionSelect> getSelects() {
    return selects;
  }

  public void setSelects(List<QuestionSelect> selects) {
    this.selects = selects;
  }

  public QuestionDetail selects(List<QuestionSelect> selects) {
    this.selects = selects;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public QuestionDetail title(String title) {
    this.title = title;
    return this;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public QuestionDetail type(Integer type) {
    this.type = type;
    return this;
  }


  /**
   * Hashes exactly the fields equals compares, which keeps the two consistent. Changing any of
   * them after the object is stored in a hash-based collection makes lookups miss it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(qId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, selects);
  }


  /**
   * Writes one labelled field per line. Multi-line values, such as the printed selects list, are
   * indented four spaces by toIndentedString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionDetail {\n");

    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
    sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
    sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
    sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Replaces each line break with a break plus four spaces; "a\nb" becomes "a\n    b". The first
    // line is left alone because its label precedes it.
    return o.toString().replace("\n", "\n    ");
  }
}
