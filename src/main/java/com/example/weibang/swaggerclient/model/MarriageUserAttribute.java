/*
 * Models one labelled attribute sent as JSON: a key, a display name, a value and a type drawn from
 * a fixed enum. The enum carries its own Gson adapter, so the type travels as its mixed-case wire
 * string (for example "HasRightArrow") rather than the constant name. Chainable setters return
 * this. equals, hashCode and toString cover all four fields.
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

public class MarriageUserAttribute   implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The annotation makes Gson use the nested Adapter for every value of this enum type instead of
   * its default name-based mapping.
   */
  @JsonAdapter(AttrTypeEnum.Adapter.class)
  public static enum AttrTypeEnum {
    ONLYSHOW("OnlyShow"),
    HASRIGHTARROW("HasRightArrow"),
    TAG("Tag"),
    COMPANYTAG("CompanyTag");

    /**
     * Holds the wire string written to and read from JSON. toString returns it too, so a printed
     * attribute shows "Tag", not "TAG".
     */
    private String value;

    AttrTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return this.value;
    }

    public String toString() {
      return String.valueOf(this.value);
    }

    /**
     * Scans the constants in declaration order and returns the first whose wire string equals text
     * exactly, case included. "CompanyTag" yields COMPANYTAG, while "companytag", an unknown
     * string or null all yield null rather than an exception.
     */
    public static MarriageUserAttribute.AttrTypeEnum fromValue(String text) {
      for(MarriageUserAttribute.AttrTypeEnum b : values()) {
        if(String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<MarriageUserAttribute.AttrTypeEnum> {
      public void write(JsonWriter jsonWriter, MarriageUserAttribute.AttrTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      /**
       * Reads the JSON token as a string and maps it through fromValue. An unrecognised value
       * therefore leaves the field null instead of failing the whole parse.
       */
      public MarriageUserAttribute.AttrTypeEnum read(JsonReader jsonReader) throws IOException {
        String value = String.valueOf(jsonReader.nextString());
        return MarriageUserAttribute.AttrTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("attrKey") private String attrKey = "";
  @SerializedName("attrName") private String attrName = "";
  /**
   * Defaults to ONLYSHOW when the JSON omits attrType, because Gson starts from the no-arg
   * constructor.
   */
  @SerializedName("attrType") private MarriageUserAttribute.AttrTypeEnum attrType = MarriageUserAttribute.AttrTypeEnum.ONLYSHOW;
  @SerializedName("attrValue") private String attrValue = "";

  public MarriageUserAttribute() {
  }

  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  public MarriageUserAttribute attrKey(String attrKey) {
    this.attrKey = attrKey;
    return this;
  }

  public MarriageUserAttribute attrName(String attrName) {
    this.attrName = attrName;
    return this;
  }

  public MarriageUserAttribute attrType(MarriageUserAttribute.AttrTypeEnum attrType) {
    this.attrType = attrType;
    return this;
  }

  public MarriageUserAttribute attrValue(String attrValue) {
    this.attrValue = attrValue;
    return this;
  }

  public String getAttrKey() {
    return this.attrKey;
  }

  public String getAttrName() {
    return this.attrName;
  }

  public MarriageUserAttribute.AttrTypeEnum getAttrType() {
    return this.attrType;
  }

  public String getAttrValue() {
    return this.attrValue;
  }

  public void setAttrKey(String attrKey) {
    this.attrKey = attrKey;
  }

  public void setAttrName(String attrName) {
    this.attrName = attrName;
  }

  public void setAttrType(MarriageUserAttribute.AttrTypeEnum attrType) {
    this.attrType = attrType;
  }

  public void setAttrValue(String attrValue) {
    this.attrValue = attrValue;
  }

  public String toString() {
    return "class MarriageUserAttribute {\n" + "    attrKey: " + this.toIndentedString(this.attrKey) + "\n" + "    attrName: " + this.toIndentedString(this.attrName) + "\n" + "    attrType: " + this.toIndentedString(this.attrType) + "\n" + "    attrValue: " + this.toIndentedString(this.attrValue) + "\n" + "}";
  }

  /**
   * Compares by exact class, so an instance of a subclass never equals a MarriageUserAttribute.
   * The enum field compares by identity through Objects.equals.
   */
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    } else if(o != null && this.getClass() == o.getClass()) {
      MarriageUserAttribute marriageUserAttribute = (MarriageUserAttribute)o;
      return Objects.equals(this.attrKey, marriageUserAttribute.attrKey) && Objects.equals(this.attrName, marriageUserAttribute.attrName) && Objects.equals(this.attrType, marriageUserAttribute.attrType) && Objects.equals(this.attrValue, marriageUserAttribute.attrValue);
    } else {
      return false;
    }
  }

  public int hashCode() {
    return Objects.hash(new Object[]{this.attrKey, this.attrName, this.attrType, this.attrValue});
  }
}
