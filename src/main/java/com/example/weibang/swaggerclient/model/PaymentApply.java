/*
 * Holds one payment application record as a mutable bean whose 27 fields Gson maps to JSON keys of
 * the same names, and which Java serialization can also write. Each field has a getter, a void
 * setter and a fluent setter that returns this for chaining; both setters write the same field, so
 * the two styles can be mixed freely. The instance shares no state and is not synchronized.
 * equals, hashCode and toString each walk the full field list in declaration order, so a new field
 * must be added to all three or equal objects may hash or print differently.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Relies on the implicit no-argument constructor, so every instance, including one Gson builds
 * through that constructor, starts with the field initial values below.
 */
public class PaymentApply implements Serializable {

	/**
	 * A fixed stream identifier keeps Java serialization from rejecting objects written before a
	 * compatible change to the field list.
	 */
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	/**
	 * Each annotation string is the JSON key. Renaming the Java field leaves the wire format
	 * alone, but editing the string changes it. Most text fields start as "" rather than null.
	 */
	@SerializedName("applyId")
	private String applyId = "";
  
	@SerializedName("userId")
	private String userId = "";
  
	@SerializedName("orgId")
	private String orgId = "";
  
	@SerializedName("orgName")
	private String orgName = "";
  
	@SerializedName("userNickName")
	private String userNickName = "";

	/**
	 * Starts at 100, while the other numbers start at 0 or 1. Since equals compares it, a fresh
	 * instance is never equal to one whose level was set to null.
	 */
	@SerializedName("orgUserLevel")
	private Integer orgUserLevel = 100;

	@SerializedName("userRemark")
	private String userRemark = "";

	@SerializedName("userPhone")
	private String userPhone = "";
  
	@SerializedName("applyReson")
	private String applyReson = "";
  
	/**
	 * Starts at 1. Its meaning is not defined here, so keep the value as is.
	 */
	@SerializedName("connType")
	private Integer connType = 1;
  
	@SerializedName("connId")
	private String connId = "";
  
	@SerializedName("connEntityTitle")
	private String connEntityTitle = "";

	/**
	 * Compared through Double.equals, so 0.0 and -0.0 differ and NaN equals NaN when two records
	 * are compared.
	 */
	@SerializedName("connEntityBalance")
	private Double connEntityBalance = 0D;

	@SerializedName("youthPayOrderId")
	private String youthPayOrderId = "";

	@SerializedName("applyAliPayNickName")
	private String applyAliPayNickName = "";

	@SerializedName("applyAliPayAvator")
	private String applyAliPayAvator = "";

	@SerializedName("applyAliPayAccount")
	private String applyAliPayAccount = "";

	@SerializedName("applyAmount")
	private Double applyAmount = 0D;

	@SerializedName("refuseReson")
	private String refuseReson = "";

	@SerializedName("transferOrderId")
	private String transferOrderId = "";

	/**
	 * Starts at 1, like connType, and is copied as is with no range check by either setter.
	 */
	@SerializedName("applyStatus")
	private Integer applyStatus = 1;

	/**
	 * Stays null until a list is set or addSmsContentsItem runs. In equals a null list and an
	 * empty list are different values.
	 */
	@SerializedName("smsContents")
	private List<ActivitySignUserSmsContentItem> smsContents = null;

	@SerializedName("lastOptUserId")
	private String lastOptUserId = "";

	/**
	 * Starts at 0 while createTime starts at null, so code reading these must handle both an unset
	 * zero and a missing timestamp.
	 */
	@SerializedName("lastOptTime")
	private Long lastOptTime = 0L;

	@SerializedName("lastOptUserNickName")
	private String lastOptUserNickName = "";

	@SerializedName("createTime")
	private Long createTime = null;

	/**
	 * Unlike the other text fields it starts at null, so callers of getDeductOrderId must check
	 * for null.
	 */
	@SerializedName("deductOrderId")
	private String deductOrderId = null;

	/**
	 * Returns "null" for null and pushes every embedded line break four spaces right. For example,
	 * a nested value printing "a\nb" becomes "a\n    b", so its later lines line up under this
	 * object's field labels.
	 */
	private String toIndentedString(Object o) {
	    if (o == null) {
	      return "null";
	    }
	    return o.toString().replace("\n", "\n    ");
	  }

	/**
	 * Creates an ArrayList on the first call only, then appends to whatever list is held. A list
	 * handed in earlier through setSmsContents or smsContents is not copied, so the item also
	 * appears in the caller's list. Duplicates and null items are appended as given. Returns this
	 * for chaining.
	 */
	public PaymentApply addSmsContentsItem(ActivitySignUserSmsContentItem smsContentsItem) {
	    if (this.smsContents == null) {
	      this.smsContents = new ArrayList<ActivitySignUserSmsContentItem>();
	    }
	    this.smsContents.add(smsContentsItem);
	    return this;
	  }

	/**
	 * Like every fluent setter here, it stores the argument unchecked, null included, and returns
	 * this so calls chain, e.g. new PaymentApply().applyId(x).applyAmount(y).
	 */
	public PaymentApply applyAliPayAccount(String applyAliPayAccount) {
	    this.applyAliPayAccount = applyAliPayAccount;
	    return this;
	  }

	public PaymentApply applyAliPayAvator(String applyAliPayAvator) {
	    this.applyAliPayAvator = applyAliPayAvator;
	    return this;
	  }

	public PaymentApply applyAliPayNickName(String applyAliPayNickName) {
	    this.applyAliPayNickName = applyAliPayNickName;
	    return this;
	  }

	public PaymentApply applyAmount(Double applyAmount) {
	    this.applyAmount = applyAmount;
	    return this;
	  }

	public PaymentApply applyId(String applyId) {
	    this.applyId = applyId;
	    return this;
	  }

	public PaymentApply applyReson(String applyReson) {
	    this.applyReson = applyReson;
	    return this;
	  }

	public PaymentApply applyStatus(Integer applyStatus) {
	    this.applyStatus = applyStatus;
	    return this;
	  }

	public PaymentApply connEntityBalance(Double connEntityBalance) {
	    this.connEntityBalance = connEntityBalance;
	    return this;
	  }

	public PaymentApply connEntityTitle(String connEntityTitle) {
	    this.connEntityTitle = connEntityTitle;
	    return this;
	  }

	public PaymentApply connId(String connId) {
	    this.connId = connId;
	    return this;
	  }

	public PaymentApply connType(Integer connType) {
	    this.connType = connType;
	    return this;
	  }

	public PaymentApply createTime(Long createTime) {
	    this.createTime = createTime;
	    return this;
	  }

	public PaymentApply deductOrderId(String deductOrderId) {
		this.deductOrderId = deductOrderId;
		return this;
	}

	/**
	 * Two records are equal only when they have the exact same runtime class and all 27 fields
	 * match. A subclass instance never equals a PaymentApply.
	 */
	@Override
	  public boolean equals(Object o) {
	    if (this == o) {
	      return true;
	    }
	    if (o == null || getClass() != o.getClass()) {
	      return false;
	    }
			// The getClass test above guarantees this cast cannot fail.
			PaymentApply query = (PaymentApply) o;
	    // Objects.equals treats two nulls as equal and never calls equals on a null field.
	    // smsContents is compared by list contents, so element order matters.
	    return Objects.equals(this.applyId, query.applyId) &&
	        Objects.equals(this.userId, query.userId) &&
	        Objects.equals(this.orgId, query.orgId) &&
	        Objects.equals(this.orgName, query.orgName) &&
	        Objects.equals(this.userNickName, query.userNickName) &&
	        Objects.equals(this.orgUserLevel, query.orgUserLevel) &&
	        Objects.equals(this.userRemark, query.userRemark) &&
	        Objects.equals(this.userPhone, query.userPhone) &&
	        Objects.equals(this.applyReson, query.applyReson) &&
	        Objects.equals(this.connType, query.connType) &&
	        Objects.equals(this.connId, query.connId) &&
	        Objects.equals(this.connEntityTitle, query.connEntityTitle) &&
	        Objects.equals(this.connEntityBalance, query.connEntityBalance) &&
	        Objects.equals(this.youthPayOrderId, query.youthPayOrderId) &&
	        Objects.equals(this.applyAliPayNickName, query.applyAliPayNickName) &&
	        Objects.equals(this.applyAliPayAvator, query.applyAliPayAvator) &&
	        Objects.equals(this.applyAliPayAccount, query.applyAliPayAccount) &&
	        Objects.equals(this.applyAmount, query.applyAmount) &&
	        Objects.equals(this.refuseReson, query.refuseReson) &&
	        Objects.equals(this.transferOrderId, query.transferOrderId) &&
	        Objects.equals(this.applyStatus, query.applyStatus) &&
	        Objects.equals(this.smsContents, query.smsContents) &&
	        Objects.equals(this.lastOptUserId, query.lastOptUserId) &&
	        Objects.equals(this.lastOptTime, query.lastOptTime) &&
	        Objects.equals(this.lastOptUserNickName, query.lastOptUserNickName) &&
	        Objects.equals(this.createTime, query.createTime) &&
			Objects.equals(this.deductOrderId, query.deductOrderId);
	  }

	/**
	 * Each getter returns the stored reference with no copy or default substitution, so it can
	 * return null after a setter stored null.
	 */
	public String getApplyAliPayAccount() {
		return applyAliPayAccount;
	}

	public String getApplyAliPayAvator() {
		return applyAliPayAvator;
	}

	public String getApplyAliPayNickName() {
		return applyAliPayNickName;
	}

	public Double getApplyAmount() {
		return applyAmount;
	}

	public String getApplyId() {
		return applyId;
	}

	public String getApplyReson() {
		return applyReson;
	}

	public Integer getApplyStatus() {
		return applyStatus;
	}

	public Double getConnEntityBalance() {
		return connEntityBalance;
	}

	public String getConnEntityTitle() {
		return connEntityTitle;
	}

	public String getConnId() {
		return connId;
	}

	public Integer getConnType() {
		return connType;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public String getDeductOrderId() {
		return deductOrderId;
	}

	public Long getLastOptTime() {
		return lastOptTime;
	}

	public String getLastOptUserId() {
		return lastOptUserId;
	}

	public String getLastOptUserNickName() {
		return lastOptUserNickName;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public Integer getOrgUserLevel() {
		return orgUserLevel;
	}

	public String getRefuseReson() {
		return refuseReson;
	}

	/**
	 * Returns the held list itself, so changes the caller makes to it alter this record and its
	 * equals and hashCode results.
	 */
	public List<ActivitySignUserSmsContentItem> getSmsContents() {
		return smsContents;
	}

	public String getTransferOrderId() {
		return transferOrderId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserRemark() {
		return userRemark;
	}

	public String getYouthPayOrderId() {
		return youthPayOrderId;
	}

	/**
	 * Hashes the same 27 fields that equals compares, so equal records always share a hash.
	 * Changing a field after the record is placed in a HashSet or used as a map key strands it
	 * under its old hash.
	 */
	@Override
	  public int hashCode() {
	    return Objects.hash(applyId, userId, orgId, orgName, userNickName, orgUserLevel, userRemark, userPhone, applyReson, connType, connId, connEntityTitle, connEntityBalance, youthPayOrderId, applyAliPayNickName, applyAliPayAvator, applyAliPayAccount, applyAmount, refuseReson, transferOrderId, applyStatus, smsContents, lastOptUserId, lastOptTime, lastOptUserNickName, createTime, deductOrderId);
	  }

	public PaymentApply lastOptTime(Long lastOptTime) {
	    this.lastOptTime = lastOptTime;
	    return this;
	  }

	public PaymentApply lastOptUserId(String lastOptUserId) {
	    this.lastOptUserId = lastOptUserId;
	    return this;
	  }

	public PaymentApply lastOptUserNickName(String lastOptUserNickName) {
	    this.lastOptUserNickName = lastOptUserNickName;
	    return this;
	  }

	public PaymentApply orgId(String orgId) {
	    this.orgId = orgId;
	    return this;
	  }

	public PaymentApply orgName(String orgName) {
	    this.orgName = orgName;
	    return this;
	  }

	public PaymentApply orgUserLevel(Integer orgUserLevel) {
	    this.orgUserLevel = orgUserLevel;
	    return this;
	  }

	public PaymentApply refuseReson(String refuseReson) {
	    this.refuseReson = refuseReson;
	    return this;
	  }

	/**
	 * Void JavaBean setters. Each writes the same field as its fluent twin, with no validation.
	 */
	public void setApplyAliPayAccount(String applyAliPayAccount) {
		this.applyAliPayAccount = applyAliPayAccount;
	}

	public void setApplyAliPayAvator(String applyAliPayAvator) {
		this.applyAliPayAvator = applyAliPayAvator;
	}

	public void setApplyAliPayNickName(String applyAliPayNickName) {
		this.applyAliPayNickName = applyAliPayNickName;
	}

	public void setApplyAmount(Double applyAmount) {
		this.applyAmount = applyAmount;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setApplyReson(String applyReson) {
		this.applyReson = applyReson;
	}

	public void setApplyStatus(Integer applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setConnEntityBalance(Double connEntityBalance) {
		this.connEntityBalance = connEntityBalance;
	}

	public void setConnEntityTitle(String connEntityTitle) {
		this.connEntityTitle = connEntityTitle;
	}

	public void setConnId(String connId) {
		this.connId = connId;
	}

	public void setConnType(Integer connType) {
		this.connType = connType;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDeductOrderId(String deductOrderId) {
		this.deductOrderId = deductOrderId;
	}

	public void setLastOptTime(Long lastOptTime) {
		this.lastOptTime = lastOptTime;
	}

	public void setLastOptUserId(String lastOptUserId) {
		this.lastOptUserId = lastOptUserId;
	}

	public void setLastOptUserNickName(String lastOptUserNickName) {
		this.lastOptUserNickName = lastOptUserNickName;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setOrgUserLevel(Integer orgUserLevel) {
		this.orgUserLevel = orgUserLevel;
	}

	public void setRefuseReson(String refuseReson) {
		this.refuseReson = refuseReson;
	}

	/**
	 * Keeps the caller's list reference, and null is allowed. A later addSmsContentsItem appends
	 * into this same list.
	 */
	public void setSmsContents(List<ActivitySignUserSmsContentItem> smsContents) {
		this.smsContents = smsContents;
	}

	public void setTransferOrderId(String transferOrderId) {
		this.transferOrderId = transferOrderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

	public void setYouthPayOrderId(String youthPayOrderId) {
		this.youthPayOrderId = youthPayOrderId;
	}

	/**
	 * Same effect as setSmsContents, but returns this so it can sit inside a chain.
	 */
	public PaymentApply smsContents(List<ActivitySignUserSmsContentItem> smsContents) {
	    this.smsContents = smsContents;
	    return this;
	  }

	/**
	 * Prints one field per line in declaration order between "class PaymentApply {" and "}". Empty
	 * strings leave nothing after the colon, e.g. "    applyId: ", while null fields print the
	 * word null.
	 */
	@Override
	  public String toString() {
	    StringBuilder sb = new StringBuilder();
			sb.append("class PaymentApply {\n");
	    
	    sb.append("    applyId: ").append(toIndentedString(applyId)).append("\n");
	    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
	    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
	    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
	    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
	    sb.append("    orgUserLevel: ").append(toIndentedString(orgUserLevel)).append("\n");
	    sb.append("    userRemark: ").append(toIndentedString(userRemark)).append("\n");
	    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
	    sb.append("    applyReson: ").append(toIndentedString(applyReson)).append("\n");
	    sb.append("    connType: ").append(toIndentedString(connType)).append("\n");
	    sb.append("    connId: ").append(toIndentedString(connId)).append("\n");
	    sb.append("    connEntityTitle: ").append(toIndentedString(connEntityTitle)).append("\n");
	    sb.append("    connEntityBalance: ").append(toIndentedString(connEntityBalance)).append("\n");
	    sb.append("    youthPayOrderId: ").append(toIndentedString(youthPayOrderId)).append("\n");
	    sb.append("    applyAliPayNickName: ").append(toIndentedString(applyAliPayNickName)).append("\n");
	    sb.append("    applyAliPayAvator: ").append(toIndentedString(applyAliPayAvator)).append("\n");
	    sb.append("    applyAliPayAccount: ").append(toIndentedString(applyAliPayAccount)).append("\n");
	    sb.append("    applyAmount: ").append(toIndentedString(applyAmount)).append("\n");
	    sb.append("    refuseReson: ").append(toIndentedString(refuseReson)).append("\n");
	    sb.append("    transferOrderId: ").append(toIndentedString(transferOrderId)).append("\n");
	    sb.append("    applyStatus: ").append(toIndentedString(applyStatus)).append("\n");
	    // The list prints in the "[a, b]" form, and any line breaks inside item text are indented
	    // by toIndentedString.
	    sb.append("    smsContents: ").append(toIndentedString(smsContents)).append("\n");
	    sb.append("    lastOptUserId: ").append(toIndentedString(lastOptUserId)).append("\n");
	    sb.append("    lastOptTime: ").append(toIndentedString(lastOptTime)).append("\n");
	    sb.append("    lastOptUserNickName: ").append(toIndentedString(lastOptUserNickName)).append("\n");
	    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
		// Printed last, matching its place at the end of the field list and of equals and
		// hashCode.
		sb.append("    deductOrderId: ").append(toIndentedString(deductOrderId)).append("\n");
	    sb.append("}");
	    return sb.toString();
	  }

	/**
	 * The remaining fluent setters follow the same rule, assigning without checks and returning
	 * this.
	 */
	public PaymentApply transferOrderId(String transferOrderId) {
	    this.transferOrderId = transferOrderId;
	    return this;
	  }

	public PaymentApply userId(String userId) {
	    this.userId = userId;
	    return this;
	  }

	public PaymentApply userNickName(String userNickName) {
	    this.userNickName = userNickName;
	    return this;
	  }

	public PaymentApply userPhone(String userPhone) {
	    this.userPhone = userPhone;
	    return this;
	  }

	public PaymentApply userRemark(String userRemark) {
	    this.userRemark = userRemark;
	    return this;
	  }

	public PaymentApply youthPayOrderId(String youthPayOrderId) {
	    this.youthPayOrderId = youthPayOrderId;
	    return this;
	  }
}
