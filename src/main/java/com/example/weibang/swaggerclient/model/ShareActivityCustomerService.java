/*
 * Holds one record of six values that Gson reads and writes as JSON, using @SerializedName keys
 * spelled the same as the Java fields. Values are read with getters and written either with void
 * setters or with same-named fluent methods that return this for chaining. Both write paths store
 * the same field with no checks, so null is accepted. equals and hashCode cover all six fields,
 * and toString prints them one per line through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ShareActivityCustomerService implements Serializable {
  /**
   * Pinned so that Java serialization does not compute a version from the class shape, which would
   * change whenever members are added or removed.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("customerServiceId")
  private String customerServiceId = "";

  @SerializedName("userId")
  private String userId = "";

  @SerializedName("orgId")
  private String orgId = "";

  @SerializedName("activityId")
  private String activityId = "";

  /**
   * Numeric fields start at 0 and 0L, but they are boxed, so a setter or fluent call can still
   * store null here.
   */
  @SerializedName("isDelete")
  private Integer isDelete = 0;

  @SerializedName("createTime")
  private Long createTime = 0L;

  /**
   * Get activityId
   * @return activityId
  **/
  public String getActivityId() {
    return activityId;
  }

  /**
   * Get createTime
   * @return createTime
  **/
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * Get customerServiceId
   * @return customerServiceId
  **/
  public String getCustomerServiceId() {
    return customerServiceId;
  }

  /**
   * Get isDelete
   * @return isDelete
  **/
  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * Get orgId
   * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  /**
   * Get userId
   * @return userId
  **/
  public String getUserId() {
    return userId;
  }

  /**
   * Fluent setter: stores the value and returns this, so new
   * ShareActivityCustomerService().activityId("a").orgId("o") builds a filled object in one
   * expression.
   */
  public ShareActivityCustomerService activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  public ShareActivityCustomerService createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  public ShareActivityCustomerService customerServiceId(String customerServiceId) {
    this.customerServiceId = customerServiceId;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass() is used instead of instanceof, so a subclass instance never equals a base
    // instance and equals stays symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareActivityCustomerService shareActivityCustomerService = (ShareActivityCustomerService) o;
    // Objects.equals treats two nulls as equal and never throws, so objects whose fields were
    // nulled through setters still compare field by field.
    return Objects.equals(this.customerServiceId, shareActivityCustomerService.customerServiceId) &&
        Objects.equals(this.userId, shareActivityCustomerService.userId) &&
        Objects.equals(this.orgId, shareActivityCustomerService.orgId) &&
        Objects.equals(this.activityId, shareActivityCustomerService.activityId) &&
        Objects.equals(this.isDelete, shareActivityCustomerService.isDelete) &&
        Objects.equals(this.createTime, shareActivityCustomerService.createTime);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the six fields that equals compares, so equal objects give equal hashes. A
    // field added to one of these methods must also be added to the other.
    return Objects.hash(customerServiceId, userId, orgId, activityId, isDelete, createTime);
  }

  public ShareActivityCustomerService isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  public ShareActivityCustomerService orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  /**
   * Set activityId
   * @param activityId
  **/
  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  /**
   * Set createTime
   * @param createTime
  **/
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Set customerServiceId
   * @param customerServiceId
  **/
  public void setCustomerServiceId(String customerServiceId) {
    this.customerServiceId = customerServiceId;
  }

  /**
   * Set isDelete
   * @param isDelete
  **/
  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  /**
   * Set orgId
   * @param orgId
  **/
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
   * Set userId
   * @param userId
  **/
  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareActivityCustomerService {\n");
    
    sb.append("    customerServiceId: ").append(toIndentedString(customerServiceId)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public ShareActivityCustomerService userId(String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field renders as the text null instead of throwing on toString().
    if (o == null) {
      return "null";
    }
    // Each newline is followed by four spaces, so a value "a\nb" prints as "a\n    b" and its
    // later lines stay indented under the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
