/*
 * Models one editable user attribute: its key, display name, type, current value, default and
 * prompt text, two Integer flags, a hide description and one slot per rule kind (string, standard
 * switch, dynamic switch, company switch, range, object switch). Gson maps each field to the JSON
 * key in its @SerializedName, and the nested AttrTypeEnum carries its own adapter so the type
 * travels as its string value, such as "Range". Nothing in this class links the chosen type to
 * which rule slot is filled; every slot can be set independently. equals, hashCode and toString
 * each cover all fifteen fields, so a new field must be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

/**
 * 婚恋用户属性
 */
public class EditMarriageUserAttribute implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("attrKey")
  private String attrKey;

  @SerializedName("attrName")
  private String attrName;

  /**
   * Serialized through AttrTypeEnum.Adapter, so the JSON holds the enum's string value rather than
   * its constant name; an unrecognised string reads back as null here.
   */
  @SerializedName("attrType")
  private AttrTypeEnum attrType;

  /**
   * Stored as a plain string whatever the attribute type; nothing in this class parses it or
   * checks it against the rule slots.
   */
  @SerializedName("attrValue")
  private String attrValue;

  @SerializedName("attrDefaultText")
  private String attrDefaultText;

  @SerializedName("attrStringRule")
  private EditAttributeStringRule attrStringRule;

  @SerializedName("attrStandardSwitchRule")
  private EditAttributeStandardSwitchRule attrStandardSwitchRule;

  @SerializedName("attrDynamicSwitchRule")
  private EditAttributeDynamicSwitchRule attrDynamicSwitchRule;

  /**
   * Unlike the other rule slots, this one holds a SelectRuleObject directly instead of an
   * EditAttribute rule type.
   */
  @SerializedName("attrCompanySwitchRule")
  private SelectRuleObject attrCompanySwitchRule;

  @SerializedName("attrRangeRule")
  private EditAttributeRangeRule attrRangeRule;

  @SerializedName("attrObjectSwitchRule")
  private EditAttributeObjectSwitchRule attrObjectSwitchRule;

  /**
   * Integer rather than boolean; the constructor sets 0, and the class itself places no limit on
   * the values stored.
   */
  @SerializedName("isMust")
  private Integer isMust;

  @SerializedName("isHide")
  private Integer isHide;

  /**
   * Free text kept alongside isHide; the class does not tie it to that flag's value.
   */
  @SerializedName("hideDesc")
  private String hideDesc;

  @SerializedName("attrPromptText")
  private String attrPromptText;

  /**
   * Gives every string field an empty string, the type STRING, both flags 0 and every rule slot
   * null; when Gson builds an instance through this no-argument constructor, JSON keys that are
   * absent keep these defaults.
   */
  public EditMarriageUserAttribute() {
    this.attrKey = "";
    this.attrName = "";
    this.attrType = AttrTypeEnum.STRING;
    this.attrValue = "";
    this.attrDefaultText = "";
    this.attrStringRule = null;
    this.attrStandardSwitchRule = null;
    this.attrDynamicSwitchRule = null;
    this.attrCompanySwitchRule = null;
    this.attrRangeRule = null;
    this.attrObjectSwitchRule = null;
    this.isMust = 0;
    this.isHide = 0;
    this.hideDesc = "";
    this.attrPromptText = "";
  }

  public EditMarriageUserAttribute attrKey(String attrKey) {
    this.attrKey = attrKey;
    return this;
  }

   /**
   * 属性key
   * @return attrKey
  **/
  public String getAttrKey() {
    return attrKey;
  }

  public void setAttrKey(String attrKey) {
    this.attrKey = attrKey;
  }

  public EditMarriageUserAttribute attrName(String attrName) {
    this.attrName = attrName;
    return this;
  }

   /**
   * 属性名称
   * @return attrName
  **/
  public String getAttrName() {
    return attrName;
  }

  public void setAttrName(String attrName) {
    this.attrName = attrName;
  }

  /**
   * Accepts null, which leaves attrType null; toString then prints "null" for it.
   */
  public EditMarriageUserAttribute attrType(AttrTypeEnum attrType) {
    this.attrType = attrType;
    return this;
  }

   /**
   * 属性类型
   * @return attrType
  **/
  public AttrTypeEnum getAttrType() {
    return attrType;
  }

  public void setAttrType(AttrTypeEnum attrType) {
    this.attrType = attrType;
  }

  public EditMarriageUserAttribute attrValue(String attrValue) {
    this.attrValue = attrValue;
    return this;
  }

   /**
   * 属性值
   * @return attrValue
  **/
  public String getAttrValue() {
    return attrValue;
  }

  public void setAttrValue(String attrValue) {
    this.attrValue = attrValue;
  }

  public EditMarriageUserAttribute attrDefaultText(String attrDefaultText) {
    this.attrDefaultText = attrDefaultText;
    return this;
  }

   /**
   * 默认文本
   * @return attrDefaultText
  **/
  public String getAttrDefaultText() {
    return attrDefaultText;
  }

  public void setAttrDefaultText(String attrDefaultText) {
    this.attrDefaultText = attrDefaultText;
  }

  public EditMarriageUserAttribute attrStringRule(EditAttributeStringRule attrStringRule) {
    this.attrStringRule = attrStringRule;
    return this;
  }

  public EditAttributeStringRule getAttrStringRule() {
    return attrStringRule;
  }

  public void setAttrStringRule(EditAttributeStringRule attrStringRule) {
    this.attrStringRule = attrStringRule;
  }

  public EditMarriageUserAttribute attrStandardSwitchRule(EditAttributeStandardSwitchRule attrStandardSwitchRule) {
    this.attrStandardSwitchRule = attrStandardSwitchRule;
    return this;
  }

  public EditAttributeStandardSwitchRule getAttrStandardSwitchRule() {
    return attrStandardSwitchRule;
  }

  public void setAttrStandardSwitchRule(EditAttributeStandardSwitchRule attrStandardSwitchRule) {
    this.attrStandardSwitchRule = attrStandardSwitchRule;
  }

  public EditMarriageUserAttribute attrDynamicSwitchRule(EditAttributeDynamicSwitchRule attrDynamicSwitchRule) {
    this.attrDynamicSwitchRule = attrDynamicSwitchRule;
    return this;
  }

  public EditAttributeDynamicSwitchRule getAttrDynamicSwitchRule() {
    return attrDynamicSwitchRule;
  }

  public void setAttrDynamicSwitchRule(EditAttributeDynamicSwitchRule attrDynamicSwitchRule) {
    this.attrDynamicSwitchRule = attrDynamicSwitchRule;
  }

  public EditMarriageUserAttribute attrCompanySwitchRule(SelectRuleObject attrCompanySwitchRule) {
    this.attrCompanySwitchRule = attrCompanySwitchRule;
    return this;
  }

  public SelectRuleObject getAttrCompanySwitchRule() {
    return attrCompanySwitchRule;
  }

  public void setAttrCompanySwitchRule(SelectRuleObject attrCompanySwitchRule) {
    this.attrCompanySwitchRule = attrCompanySwitchRule;
  }

  public EditMarriageUserAttribute attrRangeRule(EditAttributeRangeRule attrRangeRule) {
    this.attrRangeRule = attrRangeRule;
    return this;
  }

  public EditAttributeRangeRule getAttrRangeRule() {
    return attrRangeRule;
  }

  public void setAttrRangeRule(EditAttributeRangeRule attrRangeRule) {
    this.attrRangeRule = attrRangeRule;
  }

  public EditMarriageUserAttribute attrObjectSwitchRule(EditAttributeObjectSwitchRule attrObjectSwitchRule) {
    this.attrObjectSwitchRule = attrObjectSwitchRule;
    return this;
  }

  public EditAttributeObjectSwitchRule getAttrObjectSwitchRule() {
    return attrObjectSwitchRule;
  }

  public void setAttrObjectSwitchRule(EditAttributeObjectSwitchRule attrObjectSwitchRule) {
    this.attrObjectSwitchRule = attrObjectSwitchRule;
  }

  /**
   * Fluent form of setIsMust; like every fluent method here it returns this, so an attribute can
   * be built in one chained expression such as new
   * EditMarriageUserAttribute().attrKey("k").attrType(AttrTypeEnum.RANGE).attrRangeRule(rule).
   */
  public EditMarriageUserAttribute isMust(Integer isMust) {
    this.isMust = isMust;
    return this;
  }

   /**
   * 是否必填
   * @return isMust
  **/
  public Integer getIsMust() {
    return isMust;
  }

  public void setIsMust(Integer isMust) {
    this.isMust = isMust;
  }

  public EditMarriageUserAttribute isHide(Integer isHide) {
    this.isHide = isHide;
    return this;
  }

   /**
   * 是否支持隐藏
   * @return isHide
  **/
  public Integer getIsHide() {
    return isHide;
  }

  public void setIsHide(Integer isHide) {
    this.isHide = isHide;
  }

  public EditMarriageUserAttribute hideDesc(String hideDesc) {
    this.hideDesc = hideDesc;
    return this;
  }

   /**
   * 隐藏描述
   * @return hideDesc
  **/
  public String getHideDesc() {
    return hideDesc;
  }

  public void setHideDesc(String hideDesc) {
    this.hideDesc = hideDesc;
  }

  public EditMarriageUserAttribute attrPromptText(String attrPromptText) {
    this.attrPromptText = attrPromptText;
    return this;
  }

   /**
   * 属性提示文本
   * @return attrPromptText
  **/
  public String getAttrPromptText() {
    return attrPromptText;
  }

  public void setAttrPromptText(String attrPromptText) {
    this.attrPromptText = attrPromptText;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EditMarriageUserAttribute editMarriageUserAttribute = (EditMarriageUserAttribute) o;
    // Compares all fifteen fields with Objects.equals, so null matches null, the enum compares by
    // identity and each rule slot defers to that rule class's equals.
    return Objects.equals(this.attrKey, editMarriageUserAttribute.attrKey) &&
        Objects.equals(this.attrName, editMarriageUserAttribute.attrName) &&
        Objects.equals(this.attrType, editMarriageUserAttribute.attrType) &&
        Objects.equals(this.attrValue, editMarriageUserAttribute.attrValue) &&
        Objects.equals(this.attrDefaultText, editMarriageUserAttribute.attrDefaultText) &&
        Objects.equals(this.attrStringRule, editMarriageUserAttribute.attrStringRule) &&
        Objects.equals(this.attrStandardSwitchRule, editMarriageUserAttribute.attrStandardSwitchRule) &&
        Objects.equals(this.attrDynamicSwitchRule, editMarriageUserAttribute.attrDynamicSwitchRule) &&
        Objects.equals(this.attrCompanySwitchRule, editMarriageUserAttribute.attrCompanySwitchRule) &&
        Objects.equals(this.attrRangeRule, editMarriageUserAttribute.attrRangeRule) &&
        Objects.equals(this.attrObjectSwitchRule, editMarriageUserAttribute.attrObjectSwitchRule) &&
        Objects.equals(this.isMust, editMarriageUserAttribute.isMust) &&
        Objects.equals(this.isHide, editMarriageUserAttribute.isHide) &&
        Objects.equals(this.hideDesc, editMarriageUserAttribute.hideDesc) &&
        Objects.equals(this.attrPromptText, editMarriageUserAttribute.attrPromptText);
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields as equals, keeping equal objects at equal hash codes.
    return Objects.hash(attrKey, attrName, attrType, attrValue, attrDefaultText, attrStringRule, attrStandardSwitchRule, attrDynamicSwitchRule, attrCompanySwitchRule, attrRangeRule, attrObjectSwitchRule, isMust, isHide, hideDesc, attrPromptText);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a multi-line dump with one labelled line per field, in the same order as the field
    // declarations.
    sb.append("class EditMarriageUserAttribute {\n");
    
    sb.append("    attrKey: ").append(toIndentedString(attrKey)).append("\n");
    sb.append("    attrName: ").append(toIndentedString(attrName)).append("\n");
    // The enum's toString returns its string value, so this prints "StandardSwitch" rather than
    // "STANDARDSWITCH".
    sb.append("    attrType: ").append(toIndentedString(attrType)).append("\n");
    sb.append("    attrValue: ").append(toIndentedString(attrValue)).append("\n");
    sb.append("    attrDefaultText: ").append(toIndentedString(attrDefaultText)).append("\n");
    sb.append("    attrStringRule: ").append(toIndentedString(attrStringRule)).append("\n");
    sb.append("    attrStandardSwitchRule: ").append(toIndentedString(attrStandardSwitchRule)).append("\n");
    sb.append("    attrDynamicSwitchRule: ").append(toIndentedString(attrDynamicSwitchRule)).append("\n");
    sb.append("    attrCompanySwitchRule: ").append(toIndentedString(attrCompanySwitchRule)).append("\n");
    sb.append("    attrRangeRule: ").append(toIndentedString(attrRangeRule)).append("\n");
    sb.append("    attrObjectSwitchRule: ").append(toIndentedString(attrObjectSwitchRule)).append("\n");
    sb.append("    isMust: ").append(toIndentedString(isMust)).append("\n");
    sb.append("    isHide: ").append(toIndentedString(isHide)).append("\n");
    sb.append("    hideDesc: ").append(toIndentedString(hideDesc)).append("\n");
    sb.append("    attrPromptText: ").append(toIndentedString(attrPromptText)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as "null", so unset rule slots show up in the output rather than being
    // skipped.
    if (o == null) {
      return "null";
    }
    // A nested rule's own toString already indents its fields by four spaces, so this extra indent
    // places them eight spaces in, under the rule's label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * 属性类型
   */
  @JsonAdapter(AttrTypeEnum.Adapter.class)
  public enum AttrTypeEnum {
    /**
     * Each constant pairs with the exact string used in JSON; fromValue and the adapter match
     * against these strings, not the constant names.
     */
    STRING("String"),
    
    STANDARDSWITCH("StandardSwitch"),
    
    DYNAMICSWITCH("DynamicSwitch"),
    
    COMPANYSWITCH("CompanySwitch"),
    
    RANGE("Range"),
    
    TAG("Tag"),
    
    COMPANYTAG("CompanyTag"),
    
    CITY("City"),
    
    TOCITIES("ToCities"),
    
    OBJECTSWITCH("ObjectSwitch");

    /**
     * The JSON string for the constant; set only by the constructor and read by getValue, toString
     * and fromValue.
     */
    private String value;

    AttrTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // Returns the JSON string, so printing or concatenating a constant yields text such as
      // "ToCities".
      return String.valueOf(value);
    }

    /**
     * Scans the constants in declaration order and returns the first whose value equals text
     * exactly; matching is case-sensitive, so "range" returns null while "Range" returns RANGE,
     * and a null text also returns null.
     */
    public static AttrTypeEnum fromValue(String text) {
      for (AttrTypeEnum b : AttrTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<AttrTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AttrTypeEnum enumeration) throws IOException {
        // Writes the string value, for example COMPANYTAG as "CompanyTag", so the output reads
        // back through read to the same constant.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AttrTypeEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the token as a string and resolves it with fromValue; an unknown string yields
        // null instead of an error, so the attribute's type ends up null.
        String value = String.valueOf(jsonReader.nextString());
        return AttrTypeEnum.fromValue(value);
      }
    }
  }
}
