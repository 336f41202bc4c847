/*
 * Holds one operation record tied to an application id as a mutable bean mapped by Gson: a
 * creation time, a numeric record type, an operation key and content text. Values go in through
 * void setters or through chaining methods that return this, and come out through getters. equals,
 * hashCode and toString each cover the same six fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 缴费操作记录实体
 */

public class PaymentOptRecord implements Serializable {
  /**
   * Changing this value makes previously serialized records fail to deserialize with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("recordId")
  private String recordId = "";

  @SerializedName("applyId")
  private String applyId = "";

  /**
   * Typed Integer, so the largest value it can hold is 2147483647. Gson rejects a JSON number
   * outside the int range for this field with a JsonSyntaxException, and a caller holding a long
   * must narrow it before calling createTime or setCreateTime.
   */
  @SerializedName("createTime")
  private Integer createTime = 0;

  /**
   * 记录类型
   */
  @SerializedName("recordType")
  private Integer recordType = 1;

  @SerializedName("optKey")
  private String optKey = "";

  @SerializedName("optContent")
  private String optContent = "";

  public PaymentOptRecord applyId(String applyId) {
    this.applyId = applyId;
    return this;
  }

  public PaymentOptRecord createTime(Integer createTime) {
    this.createTime = createTime;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means a subclass instance never compares equal to a plain
    // PaymentOptRecord.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentOptRecord paymentOptRecord = (PaymentOptRecord) o;
    // All six fields must match, with nulls handled by Objects.equals. recordType is compared with
    // Integer.equals, so two separately boxed values of 1 still match.
    return Objects.equals(this.recordId, paymentOptRecord.recordId) &&
            Objects.equals(this.applyId, paymentOptRecord.applyId) &&
            Objects.equals(this.createTime, paymentOptRecord.createTime) &&
            Objects.equals(this.recordType, paymentOptRecord.recordType) &&
            Objects.equals(this.optKey, paymentOptRecord.optKey) &&
            Objects.equals(this.optContent, paymentOptRecord.optContent);
  }

  /**
   * 申请id
   * @return applyId
   **/
  public String getApplyId() {
    return applyId;
  }

  /**
   * 创建时间
   * @return createTime
   **/
  public Integer getCreateTime() {
    return createTime;
  }

  /**
   * 操作内容
   * @return optContent
   **/
  public String getOptContent() {
    return optContent;
  }

  /**
   * @return optKey
   **/
  public String getOptKey() {
    return optKey;
  }

  /**
   * 记录id
   * @return recordId
   **/
  public String getRecordId() {
    return recordId;
  }

  /**
   * 记录类型
   * @return recordType
   **/
  public Integer getRecordType() {
    return recordType;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals uses; a field added to one must be added to the other so
    // that equal records keep equal hashes.
    return Objects.hash(recordId, applyId, createTime, recordType, optKey, optContent);
  }

  public PaymentOptRecord optContent(String optContent) {
    this.optContent = optContent;
    return this;
  }

  public PaymentOptRecord optKey(String optKey) {
    this.optKey = optKey;
    return this;
  }

  public PaymentOptRecord recordId(String recordId) {
    this.recordId = recordId;
    return this;
  }

  public PaymentOptRecord recordType(Integer recordType) {
    this.recordType = recordType;
    return this;
  }

  /**
   * 申请id
   * @param applyId
   **/
  public void setApplyId(String applyId) {
    this.applyId = applyId;
  }

  /**
   * 创建时间
   * @param createTime
   **/
  public void setCreateTime(Integer createTime) {
    this.createTime = createTime;
  }

  /**
   * 操作内容
   * @param optContent
   **/
  public void setOptContent(String optContent) {
    this.optContent = optContent;
  }

  /**
   * @param optKey
   **/
  public void setOptKey(String optKey) {
    this.optKey = optKey;
  }

  /**
   * 记录id
   * @param recordId
   **/
  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  /**
   * 记录类型
   * @param recordType
   **/
  public void setRecordType(Integer recordType) {
    this.recordType = recordType;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentOptRecord {\n");
    
    // Prints one indented line per field in declaration order. Null values print as the word null,
    // and empty strings leave nothing after the colon.
    sb.append("    recordId: ").append(toIndentedString(recordId)).append("\n");
    sb.append("    applyId: ").append(toIndentedString(applyId)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    recordType: ").append(toIndentedString(recordType)).append("\n");
    sb.append("    optKey: ").append(toIndentedString(optKey)).append("\n");
    sb.append("    optContent: ").append(toIndentedString(optContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null yields the text null; for other values, every newline gets four spaces after it so
    // nested lines stay indented.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
