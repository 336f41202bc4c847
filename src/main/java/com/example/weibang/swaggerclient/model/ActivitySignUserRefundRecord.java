/*
 * Holds one refund record as plain mutable fields that Gson maps to and from JSON by the
 * @SerializedName keys. Each field has a getter, a void setter and a fluent setter returning this,
 * so values can be set in one chained expression. equals, hashCode and toString read the same
 * eleven fields, so a new field must be added to all three. The three Integer flags are
 * independent: nothing here stops more than one of them being set, or checks refundMoney against
 * any other amount.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ActivitySignUserRefundRecord
 */
public class ActivitySignUserRefundRecord implements Serializable {
	/**
	 * Fixed stream version, so streams from other builds of this class stay readable while it is
	 * 1L; Java deserialization skips the field initializers below, so the 0 and empty defaults
	 * come only from the stream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty string while most other fields start null, so a fresh record prints
	 * "asrrId: " with nothing after it and does not equal one whose asrrId was set to null.
	 */
	@SerializedName("asrrId")
  private String asrrId = "";

  @SerializedName("shareMediaId")
  private String shareMediaId = null;

  @SerializedName("optUserId")
  private String optUserId = null;

  @SerializedName("optUserPhone")
  private String optUserPhone = null;

  @SerializedName("optUserNickName")
  private String optUserNickName = null;

  /**
   * Defaults to null, unlike isAdminRefund and isUserRefund which default to 0; a fresh record
   * therefore prints null for this flag and 0 for the other two, and a JSON body lacking all three
   * keys leaves that same mix.
   */
  @SerializedName("isSystemRefund")
  private Integer isSystemRefund = null;

  /**
   * Starts at 0 rather than null, so an explicit null from a setter or from JSON makes the record
   * unequal to an otherwise identical fresh one.
   */
  @SerializedName("isAdminRefund")
  private Integer isAdminRefund = 0;

  @SerializedName("isUserRefund")
  private Integer isUserRefund = 0;

  /**
   * Compared through Double.equals, which matches exact bits: 0.0 and -0.0 count as different
   * refunds in equals, while NaN equals NaN.
   */
  @SerializedName("refundMoney")
  private Double refundMoney = null;

  @SerializedName("refundTime")
  private Long refundTime = null;

  /**
   * A plain id string; this class keeps no link to any other record, so whatever is set here is
   * stored unchecked.
   */
  @SerializedName("payMarginRecordId")
  private String payMarginRecordId = null;

  /**
   * Stores the value and returns this, e.g. new
   * ActivitySignUserRefundRecord().asrrId("r1").isUserRefund(1) sets both fields in one
   * expression.
   */
  public ActivitySignUserRefundRecord asrrId(String asrrId) {
    this.asrrId = asrrId;
    return this;
  }

   /**
   * 报名用户退款记录
   * @return asrrId
  **/
  public String getAsrrId() {
    return asrrId;
  }

  /**
   * Same effect as asrrId(String) but returns nothing; null replaces the empty-string default.
   */
  public void setAsrrId(String asrrId) {
    this.asrrId = asrrId;
  }

  public ActivitySignUserRefundRecord shareMediaId(String shareMediaId) {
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

  public ActivitySignUserRefundRecord optUserId(String optUserId) {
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

  public ActivitySignUserRefundRecord optUserPhone(String optUserPhone) {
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

  public ActivitySignUserRefundRecord optUserNickName(String optUserNickName) {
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

  /**
   * Any Integer is accepted, including null and values other than 0 or 1; equals compares by
   * value.
   */
  public ActivitySignUserRefundRecord isSystemRefund(Integer isSystemRefund) {
    this.isSystemRefund = isSystemRefund;
    return this;
  }

   /**
   * 是否系统自动退款
   * @return isSystemRefund
  **/
  public Integer getIsSystemRefund() {
    return isSystemRefund;
  }

  public void setIsSystemRefund(Integer isSystemRefund) {
    this.isSystemRefund = isSystemRefund;
  }

  public ActivitySignUserRefundRecord isAdminRefund(Integer isAdminRefund) {
    this.isAdminRefund = isAdminRefund;
    return this;
  }

   /**
   * 是否管理员退款
   * @return isAdminRefund
  **/
  public Integer getIsAdminRefund() {
    return isAdminRefund;
  }

  public void setIsAdminRefund(Integer isAdminRefund) {
    this.isAdminRefund = isAdminRefund;
  }

  public ActivitySignUserRefundRecord isUserRefund(Integer isUserRefund) {
    this.isUserRefund = isUserRefund;
    return this;
  }

   /**
   * 是否用户主动退款
   * @return isUserRefund
  **/
  public Integer getIsUserRefund() {
    return isUserRefund;
  }

  public void setIsUserRefund(Integer isUserRefund) {
    this.isUserRefund = isUserRefund;
  }

  public ActivitySignUserRefundRecord refundMoney(Double refundMoney) {
    this.refundMoney = refundMoney;
    return this;
  }

   /**
   * 退款金额
   * @return refundMoney
  **/
  public Double getRefundMoney() {
    return refundMoney;
  }

  public void setRefundMoney(Double refundMoney) {
    this.refundMoney = refundMoney;
  }

  public ActivitySignUserRefundRecord refundTime(Long refundTime) {
    this.refundTime = refundTime;
    return this;
  }

   /**
   * 退款时间
   * @return refundTime
  **/
  public Long getRefundTime() {
    return refundTime;
  }

  public void setRefundTime(Long refundTime) {
    this.refundTime = refundTime;
  }

  public ActivitySignUserRefundRecord payMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
    return this;
  }

   /**
   * 支付记录ID
   * @return payMarginRecordId
  **/
  public String getPayMarginRecordId() {
    return payMarginRecordId;
  }

  public void setPayMarginRecordId(String payMarginRecordId) {
    this.payMarginRecordId = payMarginRecordId;
  }


  /**
   * getClass() equality means a subclass instance never equals a base instance; the eleven field
   * checks then stop at the first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActivitySignUserRefundRecord activitySignUserRefundRecord = (ActivitySignUserRefundRecord) o;
    return Objects.equals(this.asrrId, activitySignUserRefundRecord.asrrId) &&
        Objects.equals(this.shareMediaId, activitySignUserRefundRecord.shareMediaId) &&
        Objects.equals(this.optUserId, activitySignUserRefundRecord.optUserId) &&
        Objects.equals(this.optUserPhone, activitySignUserRefundRecord.optUserPhone) &&
        Objects.equals(this.optUserNickName, activitySignUserRefundRecord.optUserNickName) &&
        Objects.equals(this.isSystemRefund, activitySignUserRefundRecord.isSystemRefund) &&
        Objects.equals(this.isAdminRefund, activitySignUserRefundRecord.isAdminRefund) &&
        Objects.equals(this.isUserRefund, activitySignUserRefundRecord.isUserRefund) &&
        Objects.equals(this.refundMoney, activitySignUserRefundRecord.refundMoney) &&
        Objects.equals(this.refundTime, activitySignUserRefundRecord.refundTime) &&
        Objects.equals(this.payMarginRecordId, activitySignUserRefundRecord.payMarginRecordId);
  }

  /**
   * Uses the same eleven fields as equals, so equal records always hash alike; null fields still
   * add a fixed value in Objects.hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(asrrId, shareMediaId, optUserId, optUserPhone, optUserNickName, isSystemRefund, isAdminRefund, isUserRefund, refundMoney, refundTime, payMarginRecordId);
  }


  /**
   * Prints one labelled line per field in declaration order; a fresh record shows "
   * isSystemRefund: null" followed by "    isAdminRefund: 0".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivitySignUserRefundRecord {\n");
    
    sb.append("    asrrId: ").append(toIndentedString(asrrId)).append("\n");
    sb.append("    shareMediaId: ").append(toIndentedString(shareMediaId)).append("\n");
    sb.append("    optUserId: ").append(toIndentedString(optUserId)).append("\n");
    sb.append("    optUserPhone: ").append(toIndentedString(optUserPhone)).append("\n");
    sb.append("    optUserNickName: ").append(toIndentedString(optUserNickName)).append("\n");
    sb.append("    isSystemRefund: ").append(toIndentedString(isSystemRefund)).append("\n");
    sb.append("    isAdminRefund: ").append(toIndentedString(isAdminRefund)).append("\n");
    sb.append("    isUserRefund: ").append(toIndentedString(isUserRefund)).append("\n");
    sb.append("    refundMoney: ").append(toIndentedString(refundMoney)).append("\n");
    sb.append("    refundTime: ").append(toIndentedString(refundTime)).append("\n");
    sb.append("    payMarginRecordId: ").append(toIndentedString(payMarginRecordId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the text "null" because calling toString on a null reference would throw.
    if (o == null) {
      return "null";
    }
    // Example: "x\ny" becomes "x\n    y", so continuation lines of a multi-line value sit under
    // the field's four-space indent.
    return o.toString().replace("\n", "\n    ");
  }

}
