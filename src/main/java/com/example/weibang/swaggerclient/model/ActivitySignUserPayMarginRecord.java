/*
 * Holds one record as plain mutable fields that Gson maps to and from JSON by the @SerializedName
 * keys. Each field has a getter, a void setter and a same-named fluent setter that returns this
 * for chaining. equals, hashCode and toString all read the same nine fields, so a field added
 * later must go into all three to keep equal records hashing alike. No setter checks its input:
 * null, negative amounts and any Integer code are stored as given.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ActivitySignUserPayMarginRecord
 */
public class ActivitySignUserPayMarginRecord implements Serializable {
	/**
	 * Fixed stream version, so Java serialization accepts streams from other builds of this class
	 * while it stays 1L; deserialization does not run the field initializers below, so every
	 * value, the empty default included, comes from the stream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only field that starts as an empty string instead of null, so a new record prints
	 * "aspmrId: " with nothing after it while the others print null. It also does not equal a
	 * record whose aspmrId was set to null. Gson keeps this default when the JSON lacks the key.
	 */
	@SerializedName("aspmrId")
  private String aspmrId = "";

  @SerializedName("shareMediaId")
  private String shareMediaId = null;

  @SerializedName("optUserId")
  private String optUserId = null;

  @SerializedName("optUserPhone")
  private String optUserPhone = null;

  @SerializedName("optUserNickName")
  private String optUserNickName = null;

  /**
   * Compared through Double.equals, which matches exact bits: a record holding 0.0 does not equal
   * one holding -0.0, and two records holding NaN are equal.
   */
  @SerializedName("payMoney")
  private Double payMoney = null;

  @SerializedName("payTime")
  private Long payTime = null;

  @SerializedName("payOrderId")
  private String payOrderId = null;

  /**
   * A boxed Integer, so besides any numeric code it can stay null when unset or absent from the
   * JSON; equals compares it by value, not by reference.
   */
  @SerializedName("isRefund")
  private Integer isRefund = null;

  /**
   * Stores the value and returns this so calls chain, e.g. new
   * ActivitySignUserPayMarginRecord().aspmrId("a").payMoney(5.0) sets two fields in one
   * expression.
   */
  public ActivitySignUserPayMarginRecord aspmrId(String aspmrId) {
    this.aspmrId = aspmrId;
    return this;
  }

   /**
   * 报名用户支付保证金记录
   * @return aspmrId
  **/
  public String getAspmrId() {
    return aspmrId;
  }

  /**
   * Same effect as aspmrId(String) but returns nothing; passing null replaces the empty-string
   * default, which changes both equals and toString output.
   */
  public void setAspmrId(String aspmrId) {
    this.aspmrId = aspmrId;
  }

  public ActivitySignUserPayMarginRecord shareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
    return this;
  }

   /**
   * 活动分享ID
   * @return shareMediaId
  **/
  public String getShareMediaId() {
    return shareMediaId;
  }

  public void setShareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
  }

  public ActivitySignUserPayMarginRecord optUserId(String optUserId) {
    this.optUserId = optUserId;
    return this;
  }

   /**
   * 报名用户ID
   * @return optUserId
  **/
  public String getOptUserId() {
    return optUserId;
  }

  public void setOptUserId(String optUserId) {
    this.optUserId = optUserId;
  }

  public ActivitySignUserPayMarginRecord optUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
    return this;
  }

   /**
   * 报名用户电话
   * @return optUserPhone
  **/
  public String getOptUserPhone() {
    return optUserPhone;
  }

  public void setOptUserPhone(String optUserPhone) {
    this.optUserPhone = optUserPhone;
  }

  public ActivitySignUserPayMarginRecord optUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
    return this;
  }

   /**
   * 报名用户昵称
   * @return optUserNickName
  **/
  public String getOptUserNickName() {
    return optUserNickName;
  }

  public void setOptUserNickName(String optUserNickName) {
    this.optUserNickName = optUserNickName;
  }

  public ActivitySignUserPayMarginRecord payMoney(Double payMoney) {
    this.payMoney = payMoney;
    return this;
  }

   /**
   * 支付保证金金额
   * @return payMoney
  **/
  public Double getPayMoney() {
    return payMoney;
  }

  public void setPayMoney(Double payMoney) {
    this.payMoney = payMoney;
  }

  public ActivitySignUserPayMarginRecord payTime(Long payTime) {
    this.payTime = payTime;
    return this;
  }

   /**
   * 支付时间
   * @return payTime
  **/
  public Long getPayTime() {
    return payTime;
  }

  public void setPayTime(Long payTime) {
    this.payTime = payTime;
  }

  public ActivitySignUserPayMarginRecord payOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
    return this;
  }

   /**
   * 保证金支付订单ID
   * @return payOrderId
  **/
  public String getPayOrderId() {
    return payOrderId;
  }

  public void setPayOrderId(String payOrderId) {
    this.payOrderId = payOrderId;
  }

  public ActivitySignUserPayMarginRecord isRefund(Integer isRefund) {
    this.isRefund = isRefund;
    return this;
  }

   /**
   * 是否已退款
   * @return isRefund
  **/
  public Integer getIsRefund() {
    return isRefund;
  }

  public void setIsRefund(Integer isRefund) {
    this.isRefund = isRefund;
  }


  /**
   * Comparing getClass() instead of using instanceof means a subclass instance never equals a base
   * instance, which keeps the relation symmetric; the field checks then stop at the first
   * mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActivitySignUserPayMarginRecord activitySignUserPayMarginRecord = (ActivitySignUserPayMarginRecord) o;
    return Objects.equals(this.aspmrId, activitySignUserPayMarginRecord.aspmrId) &&
        Objects.equals(this.shareMediaId, activitySignUserPayMarginRecord.shareMediaId) &&
        Objects.equals(this.optUserId, activitySignUserPayMarginRecord.optUserId) &&
        Objects.equals(this.optUserPhone, activitySignUserPayMarginRecord.optUserPhone) &&
        Objects.equals(this.optUserNickName, activitySignUserPayMarginRecord.optUserNickName) &&
        Objects.equals(this.payMoney, activitySignUserPayMarginRecord.payMoney) &&
        Objects.equals(this.payTime, activitySignUserPayMarginRecord.payTime) &&
        Objects.equals(this.payOrderId, activitySignUserPayMarginRecord.payOrderId) &&
        Objects.equals(this.isRefund, activitySignUserPayMarginRecord.isRefund);
  }

  /**
   * Hashes the same nine fields as equals, so equal records always give equal hashes; each null
   * field still feeds a fixed value into Objects.hash, so all-null records hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(aspmrId, shareMediaId, optUserId, optUserPhone, optUserNickName, payMoney, payTime, payOrderId, isRefund);
  }


  /**
   * Prints one line per field, indented four spaces, in declaration order; for a fresh record the
   * first two lines are "    aspmrId: " and "    shareMediaId: null".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivitySignUserPayMarginRecord {\n");
    
    sb.append("    aspmrId: ").append(toIndentedString(aspmrId)).append("\n");
    sb.append("    shareMediaId: ").append(toIndentedString(shareMediaId)).append("\n");
    sb.append("    optUserId: ").append(toIndentedString(optUserId)).append("\n");
    sb.append("    optUserPhone: ").append(toIndentedString(optUserPhone)).append("\n");
    sb.append("    optUserNickName: ").append(toIndentedString(optUserNickName)).append("\n");
    sb.append("    payMoney: ").append(toIndentedString(payMoney)).append("\n");
    sb.append("    payTime: ").append(toIndentedString(payTime)).append("\n");
    sb.append("    payOrderId: ").append(toIndentedString(payOrderId)).append("\n");
    sb.append("    isRefund: ").append(toIndentedString(isRefund)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null becomes the text "null" here because calling toString on a null reference would throw.
    if (o == null) {
      return "null";
    }
    // Example: a value whose text is "a\nb" becomes "a\n    b", so the continuation line lines up
    // under the field label instead of starting at column zero.
    return o.toString().replace("\n", "\n    ");
  }

}
