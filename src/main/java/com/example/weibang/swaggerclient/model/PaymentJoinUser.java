/*
 * Carries one participant's entry in a payment as a mutable bean that Gson reads and writes
 * through the @SerializedName keys: identifiers, order references, status and flag codes,
 * organisation details, a list of JoinUserUserInputs and an amount. Every field can be written
 * through a void setter or through a same-named method that returns this for chaining, and read
 * through a getter. Apart from lazily creating the input list, the class only stores values.
 * equals, hashCode and toString each walk the same full field set, so a new field has to be added
 * to all three. Every field except userInputs starts non-null, with payStatus and userSex
 * defaulting to 1.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 缴费参与用户实体
 */

public class PaymentJoinUser implements Serializable {
  /**
   * Java serialization checks this value against the one recorded in a stream, so changing it
   * makes earlier serialized instances fail to load with InvalidClassException. Serializing also
   * needs the JoinUserUserInputs elements held in userInputs to be Serializable.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * The JSON key keeps its lower-case leading letter, but the accessors are getALiPayOrderId and
   * setALiPayOrderId. java.beans introspection keeps a name whose first two letters are capitals
   * unchanged, so bean-based tools see a property called ALiPayOrderId rather than this key.
   */
  @SerializedName("aLiPayOrderId")
  private String aLiPayOrderId = "";

  @SerializedName("sellerId")
  private String sellerId = "";

  @SerializedName("youtpayOrderId")
  private String youtpayOrderId = "";

  @SerializedName("aLiPayOrderResultStr")
  private String aLiPayOrderResultStr = "";

  /**
   * 支付状态
   */
  @SerializedName("payStatus")
  private Integer payStatus = 1;

  @SerializedName("userId")
  private String userId = "";

  @SerializedName("paymentId")
  private String paymentId = "";

  @SerializedName("userPhone")
  private String userPhone = "";

  @SerializedName("userNickName")
  private String userNickName = "";

  /**
   * 性别
   */
  @SerializedName("userSex")
  private Integer userSex = 1;

  /**
   * Stored boxed, so it can hold null as well as the 0L default; equals and hashCode handle a null
   * here through Objects.equals and Objects.hash.
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("isWBUser")
  private Integer isWBUser = 0;

  /**
   * 是否已删除
   */
  @SerializedName("isDelete")
  private Integer isDelete = 0;

  @SerializedName("isInWB")
  private Integer isInWB = 0;

  /**
   * 来源
   */
  @SerializedName("Agent")
  private String agent = "";

  /**
   * 是否是机构成员
   */
  @SerializedName("isOrgUser")
  private Integer isOrgUser = 0;

  @SerializedName("orgId")
  private String orgId = "";

  @SerializedName("orgName")
  private String orgName = "";

  @SerializedName("orgRemark")
  private String orgRemark = "";

  /**
   * Stays null until userInputs, setUserInputs or addUserInputsItem supplies a list. Gson's
   * default settings leave null fields out of the output, so a fresh object writes no userInputs
   * key, while an empty list writes "userInputs": [].
   */
  @SerializedName("userInputs")
  private List<JoinUserUserInputs> userInputs = null;

  /**
   * equals compares this field through Double.equals, so 0.0 and -0.0 count as different amounts,
   * and two NaN values count as equal.
   */
  @SerializedName("payAmount")
  private Double payAmount = 0.0;

  /**
   * Each same-named method stores its argument, null included, and returns this so that writes
   * chain, as in new PaymentJoinUser().userId("u1").payAmount(12.5).
   */
  public PaymentJoinUser aLiPayOrderId(String aLiPayOrderId) {
    this.aLiPayOrderId = aLiPayOrderId;
    return this;
  }

  public PaymentJoinUser aLiPayOrderResultStr(String aLiPayOrderResultStr) {
    this.aLiPayOrderResultStr = aLiPayOrderResultStr;
    return this;
  }

  /**
   * Creates an ArrayList on first use because the field starts null, then appends; a null item is
   * appended like any other. If a list was handed in earlier through userInputs or setUserInputs,
   * the item goes into that same list object, so that list must accept add; a list from List.of
   * throws UnsupportedOperationException here.
   */
  public PaymentJoinUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
    if (this.userInputs == null) {
      this.userInputs = new ArrayList<JoinUserUserInputs>();
    }
    this.userInputs.add(userInputsItem);
    return this;
  }

  public PaymentJoinUser agent(String agent) {
    this.agent = agent;
    return this;
  }

  public PaymentJoinUser createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain PaymentJoinUser, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentJoinUser paymentJoinUser = (PaymentJoinUser) o;
    // Every field takes part, and Objects.equals handles nulls in each comparison. userInputs is
    // compared through List.equals, element by element in order, so the same inputs in a different
    // order make two records unequal.
    return Objects.equals(this.joinUserId, paymentJoinUser.joinUserId) &&
            Objects.equals(this.aLiPayOrderId, paymentJoinUser.aLiPayOrderId) &&
            Objects.equals(this.sellerId, paymentJoinUser.sellerId) &&
            Objects.equals(this.youtpayOrderId, paymentJoinUser.youtpayOrderId) &&
            Objects.equals(this.aLiPayOrderResultStr, paymentJoinUser.aLiPayOrderResultStr) &&
            Objects.equals(this.payStatus, paymentJoinUser.payStatus) &&
            Objects.equals(this.userId, paymentJoinUser.userId) &&
            Objects.equals(this.paymentId, paymentJoinUser.paymentId) &&
            Objects.equals(this.userPhone, paymentJoinUser.userPhone) &&
            Objects.equals(this.userNickName, paymentJoinUser.userNickName) &&
            Objects.equals(this.userSex, paymentJoinUser.userSex) &&
            Objects.equals(this.createTime, paymentJoinUser.createTime) &&
            Objects.equals(this.isWBUser, paymentJoinUser.isWBUser) &&
            Objects.equals(this.isDelete, paymentJoinUser.isDelete) &&
            Objects.equals(this.isInWB, paymentJoinUser.isInWB) &&
            Objects.equals(this.agent, paymentJoinUser.agent) &&
            Objects.equals(this.isOrgUser, paymentJoinUser.isOrgUser) &&
            Objects.equals(this.orgId, paymentJoinUser.orgId) &&
            Objects.equals(this.orgName, paymentJoinUser.orgName) &&
            Objects.equals(this.orgRemark, paymentJoinUser.orgRemark) &&
            Objects.equals(this.userInputs, paymentJoinUser.userInputs) &&
            Objects.equals(this.payAmount, paymentJoinUser.payAmount);
  }

  /**
   * @return aLiPayOrderId
   **/
  public String getALiPayOrderId() {
    return aLiPayOrderId;
  }

  /**
   * 支付结果字符串
   * @return aLiPayOrderResultStr
   **/
  public String getALiPayOrderResultStr() {
    return aLiPayOrderResultStr;
  }

  /**
   * 来源
   * @return agent
   **/
  public String getAgent() {
    return agent;
  }

  /**
   * 创建时间（报名时间）
   * @return createTime
   **/
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * 是否已删除
   * @return isDelete
   **/
  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * @return isInWB
   **/
  public Integer getIsInWB() {
    return isInWB;
  }

  /**
   * 是否是机构成员
   * @return isOrgUser
   **/
  public Integer getIsOrgUser() {
    return isOrgUser;
  }

  /**
   * @return isWBUser
   **/
  public Integer getIsWBUser() {
    return isWBUser;
  }

  /**
   * 报名id
   * @return joinUserId
   **/
  public String getJoinUserId() {
    return joinUserId;
  }

  /**
   * 机构id
   * @return orgId
   **/
  public String getOrgId() {
    return orgId;
  }

  /**
   * 机构名称
   * @return orgName
   **/
  public String getOrgName() {
    return orgName;
  }

  /**
   * 机构备注
   * @return orgRemark
   **/
  public String getOrgRemark() {
    return orgRemark;
  }

  /**
   * 支付金额
   * @return payAmount
   **/
  public Double getPayAmount() {
    return payAmount;
  }

  /**
   * 支付状态
   * @return payStatus
   **/
  public Integer getPayStatus() {
    return payStatus;
  }

  /**
   * 缴费id
   * @return paymentId
   **/
  public String getPaymentId() {
    return paymentId;
  }

  /**
   * @return sellerId
   **/
  public String getSellerId() {
    return sellerId;
  }

  /**
   * 用户id
   * @return userId
   **/
  public String getUserId() {
    return userId;
  }

  /**
   * 信息
   * @return userInputs
   **/
  public List<JoinUserUserInputs> getUserInputs() {
    // Returns the stored list itself, possibly null, so adding to or removing from it changes this
    // object and its equals and hashCode results.
    return userInputs;
  }

  /**
   * 用户昵称
   * @return userNickName
   **/
  public String getUserNickName() {
    return userNickName;
  }

  /**
   * 手机号码
   * @return userPhone
   **/
  public String getUserPhone() {
    return userPhone;
  }

  /**
   * 性别
   * @return userSex
   **/
  public Integer getUserSex() {
    return userSex;
  }

  /**
   * @return youtpayOrderId
   **/
  public String getYoutpayOrderId() {
    return youtpayOrderId;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hashes. All of these
    // fields are mutable, so changing one while the object sits in a HashSet or serves as a
    // HashMap key leaves it in the wrong bucket, and lookups then miss it.
    return Objects.hash(joinUserId, aLiPayOrderId, sellerId, youtpayOrderId, aLiPayOrderResultStr, payStatus, userId, paymentId, userPhone, userNickName, userSex, createTime, isWBUser, isDelete, isInWB, agent, isOrgUser, orgId, orgName, orgRemark, userInputs, payAmount);
  }

  public PaymentJoinUser isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  public PaymentJoinUser isInWB(Integer isInWB) {
    this.isInWB = isInWB;
    return this;
  }

  public PaymentJoinUser isOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
    return this;
  }

  public PaymentJoinUser isWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
    return this;
  }

  public PaymentJoinUser joinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
    return this;
  }

  public PaymentJoinUser orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public PaymentJoinUser orgName(String orgName) {
    this.orgName = orgName;
    return this;
  }

  public PaymentJoinUser orgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
    return this;
  }

  public PaymentJoinUser payAmount(Double payAmount) {
    this.payAmount = payAmount;
    return this;
  }

  /**
   * Replaces the default of 1. Any Integer is accepted, including null, and there is no range
   * check.
   */
  public PaymentJoinUser payStatus(Integer payStatus) {
    this.payStatus = payStatus;
    return this;
  }

  public PaymentJoinUser paymentId(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

  public PaymentJoinUser sellerId(String sellerId) {
    this.sellerId = sellerId;
    return this;
  }

  /**
   * @param aLiPayOrderId
   **/
  public void setALiPayOrderId(String aLiPayOrderId) {
    this.aLiPayOrderId = aLiPayOrderId;
  }

  /**
   * 支付结果字符串
   * @param aLiPayOrderResultStr
   **/
  public void setALiPayOrderResultStr(String aLiPayOrderResultStr) {
    this.aLiPayOrderResultStr = aLiPayOrderResultStr;
  }

  /**
   * 来源
   * @param agent
   **/
  public void setAgent(String agent) {
    this.agent = agent;
  }

  /**
   * 创建时间（报名时间）
   * @param createTime
   **/
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * 是否已删除
   * @param isDelete
   **/
  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  /**
   * @param isInWB
   **/
  public void setIsInWB(Integer isInWB) {
    this.isInWB = isInWB;
  }

  /**
   * 是否是机构成员
   * @param isOrgUser
   **/
  public void setIsOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
  }

  /**
   * @param isWBUser
   **/
  public void setIsWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
  }

  /**
   * 报名id
   * @param joinUserId
   **/
  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }

  /**
   * 机构id
   * @param orgId
   **/
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
   * 机构名称
   * @param orgName
   **/
  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  /**
   * 机构备注
   * @param orgRemark
   **/
  public void setOrgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
  }

  /**
   * 支付金额
   * @param payAmount
   **/
  public void setPayAmount(Double payAmount) {
    this.payAmount = payAmount;
  }

  /**
   * 支付状态
   * @param payStatus
   **/
  public void setPayStatus(Integer payStatus) {
    this.payStatus = payStatus;
  }

  /**
   * 缴费id
   * @param paymentId
   **/
  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  /**
   * @param sellerId
   **/
  public void setSellerId(String sellerId) {
    this.sellerId = sellerId;
  }

  /**
   * 用户id
   * @param userId
   **/
  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * 信息
   * @param userInputs
   **/
  public void setUserInputs(List<JoinUserUserInputs> userInputs) {
    // Keeps the caller's list reference, so later changes the caller makes to that list show up in
    // this object.
    this.userInputs = userInputs;
  }

  /**
   * 用户昵称
   * @param userNickName
   **/
  public void setUserNickName(String userNickName) {
    this.userNickName = userNickName;
  }

  /**
   * 手机号码
   * @param userPhone
   **/
  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  /**
   * 性别
   * @param userSex
   **/
  public void setUserSex(Integer userSex) {
    this.userSex = userSex;
  }

  /**
   * @param youtpayOrderId
   **/
  public void setYoutpayOrderId(String youtpayOrderId) {
    this.youtpayOrderId = youtpayOrderId;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a block with one indented "name: value" line per field in declaration order. An empty
    // string such as the default joinUserId prints as "joinUserId: " with nothing after the colon,
    // a null prints the word null, and an empty userInputs list prints [].
    sb.append("class PaymentJoinUser {\n");
    
    sb.append("    joinUserId: ").append(toIndentedString(joinUserId)).append("\n");
    sb.append("    aLiPayOrderId: ").append(toIndentedString(aLiPayOrderId)).append("\n");
    sb.append("    sellerId: ").append(toIndentedString(sellerId)).append("\n");
    sb.append("    youtpayOrderId: ").append(toIndentedString(youtpayOrderId)).append("\n");
    sb.append("    aLiPayOrderResultStr: ").append(toIndentedString(aLiPayOrderResultStr)).append("\n");
    sb.append("    payStatus: ").append(toIndentedString(payStatus)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    paymentId: ").append(toIndentedString(paymentId)).append("\n");
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
    sb.append("    userSex: ").append(toIndentedString(userSex)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    isWBUser: ").append(toIndentedString(isWBUser)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    isInWB: ").append(toIndentedString(isInWB)).append("\n");
    sb.append("    agent: ").append(toIndentedString(agent)).append("\n");
    sb.append("    isOrgUser: ").append(toIndentedString(isOrgUser)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
    sb.append("    orgRemark: ").append(toIndentedString(orgRemark)).append("\n");
    sb.append("    userInputs: ").append(toIndentedString(userInputs)).append("\n");
    sb.append("    payAmount: ").append(toIndentedString(payAmount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public PaymentJoinUser userId(String userId) {
    this.userId = userId;
    return this;
  }

  public PaymentJoinUser userInputs(List<JoinUserUserInputs> userInputs) {
    this.userInputs = userInputs;
    return this;
  }

  public PaymentJoinUser userNickName(String userNickName) {
    this.userNickName = userNickName;
    return this;
  }

  public PaymentJoinUser userPhone(String userPhone) {
    this.userPhone = userPhone;
    return this;
  }

  /**
   * Replaces the default of 1 with any Integer, including null, and applies no range check.
   */
  public PaymentJoinUser userSex(Integer userSex) {
    this.userSex = userSex;
    return this;
  }

  public PaymentJoinUser youtpayOrderId(String youtpayOrderId) {
    this.youtpayOrderId = youtpayOrderId;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text null for a missing value instead of calling toString on it. Otherwise a
    // space run of four follows each newline, so "a\nb" becomes "a\n    b" and a nested block
    // lines up under its label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
