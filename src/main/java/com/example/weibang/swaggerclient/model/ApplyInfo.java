/*
 * Holds an account string and an amount as mutable fields that Gson maps by the keys aLiPayAccount
 * and amount, with getters, void setters and fluent setters returning this; equals, hashCode and
 * toString use both fields, and nothing checks the amount's sign or size.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ApplyInfo
 */
public class ApplyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("aLiPayAccount")
  private String aLiPayAccount = null;

  /**
   * Compared through Double.equals, which matches exact bits: 0.0 and -0.0 are unequal, NaN equals
   * NaN.
   */
  @SerializedName("amount")
  private Double amount = null;

  public ApplyInfo aLiPayAccount(String aLiPayAccount) {
    this.aLiPayAccount = aLiPayAccount;
    return this;
  }

   /**
   * Get aLiPayAccount
   * @return aLiPayAccount
  **/
  public String getALiPayAccount() {
    return aLiPayAccount;
  }

  public void setALiPayAccount(String aLiPayAccount) {
    this.aLiPayAccount = aLiPayAccount;
  }

  public ApplyInfo amount(Double amount) {
    this.amount = amount;
    return this;
  }

   /**
   * 打款金额
   * @return amount
  **/
  public Double getAmount() {
    return amount;
  }

  public void setAmount(Double amount) {
    this.amount = amount;
  }


  /**
   * getClass() equality means a subclass never equals this class; then both fields must match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ApplyInfo applyInfo = (ApplyInfo) o;
    return Objects.equals(this.aLiPayAccount, applyInfo.aLiPayAccount) &&
        Objects.equals(this.amount, applyInfo.amount);
  }

  /**
   * Hashes the same two fields as equals, so equal instances always hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(aLiPayAccount, amount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ApplyInfo {\n");
    
    sb.append("    aLiPayAccount: ").append(toIndentedString(aLiPayAccount)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
