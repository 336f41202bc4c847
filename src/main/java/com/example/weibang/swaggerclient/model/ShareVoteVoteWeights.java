/*
 * Holds five integer vote weights, one per kind of voter, as a Gson-mapped, Serializable value.
 * Unlike the sibling models, every field defaults to null, so an unset weight stays distinct from
 * a weight of 0. By default Gson leaves null fields out when it serializes. equals, hashCode and
 * toString all cover the five weights.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 投票权重
 */
public class ShareVoteVoteWeights implements Serializable{

	/**
	 * The serial version is fixed so that Java-serialized instances stay readable after
	 * recompiling with compatible fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The default is null rather than 0, so a weight missing from the JSON reads back as null.
	 */
	@SerializedName("wbOrgUser")
	private Integer wbOrgUser = null;			// 威邦城市版内组织下用户权重
	
	@SerializedName("wbNotOrgUser")
	private Integer wbNotOrgUser = null;		// 威邦城市版外组织下用户权重
	
	@SerializedName("notWBUser")
	private Integer notWBUser = null;			// 非威邦用户权重
	
	@SerializedName("currentOrgUser")
	private Integer currentOrgUser = null;		// 本组织用户权重
	
	@SerializedName("lowerOrgUser")
	private Integer lowerOrgUser = null;		// 下级组织用户权重
	
	/**
	 * Returns this so all five weights can be set in one chain, e.g. new
	 * ShareVoteVoteWeights().currentOrgUser(2).lowerOrgUser(1).
	 */
	public ShareVoteVoteWeights wbOrgUser(Integer wbOrgUser) {
		this.wbOrgUser = wbOrgUser;
		return this;
	}

	/**
	 * 威邦城市版内组织下用户权重
	 * @return wbOrgUser
	 */
	public Integer getWbOrgUser() {
		// The result may be null; assigning it to an int unboxes it and throws
		// NullPointerException when the weight was never set.
		return wbOrgUser;
	}

	public void setWbOrgUser(Integer wbOrgUser) {
		this.wbOrgUser = wbOrgUser;
	}
	
	public ShareVoteVoteWeights wbNotOrgUser(Integer wbNotOrgUser) {
		this.wbNotOrgUser = wbNotOrgUser;
		return this;
	}

	/**
	 * 威邦城市版外组织下用户权重
	 * @return wbNotOrgUser
	 */
	public Integer getWbNotOrgUser() {
		return wbNotOrgUser;
	}

	public void setWbNotOrgUser(Integer wbNotOrgUser) {
		this.wbNotOrgUser = wbNotOrgUser;
	}
	
	public ShareVoteVoteWeights notWBUser(Integer notWBUser) {
		this.notWBUser = notWBUser;
		return this;
	}

	/**
	 * 非威邦用户权重
	 * @return notWBUser
	 */
	public Integer getNotWBUser() {
		return notWBUser;
	}

	public void setNotWBUser(Integer notWBUser) {
		this.notWBUser = notWBUser;
	}
	
	public ShareVoteVoteWeights currentOrgUser(Integer currentOrgUser) {
		this.currentOrgUser = currentOrgUser;
		return this;
	}

	/**
	 * 本组织用户权重
	 * @return currentOrgUser
	 */
	public Integer getCurrentOrgUser() {
		return currentOrgUser;
	}

	public void setCurrentOrgUser(Integer currentOrgUser) {
		this.currentOrgUser = currentOrgUser;
	}
	
	public ShareVoteVoteWeights lowerOrgUser(Integer lowerOrgUser) {
		this.lowerOrgUser = lowerOrgUser;
		return this;
	}

	/**
	 * 下级组织用户权重
	 * @return lowerOrgUser
	 */
	public Integer getLowerOrgUser() {
		return lowerOrgUser;
	}

	public void setLowerOrgUser(Integer lowerOrgUser) {
		this.lowerOrgUser = lowerOrgUser;
	}
	
	/**
	 * An unset weight prints as "null" instead of throwing, and a number prints as its decimal
	 * text.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
	
	@Override
	public int hashCode() {
		// Objects.hash accepts nulls, so a fresh instance with all five fields null still hashes
		// without error.
		return Objects.hash(wbOrgUser, wbNotOrgUser, notWBUser, currentOrgUser, lowerOrgUser);
	}
	
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Requires the exact same class, so a subclass instance never compares equal.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ShareVoteVoteWeights shareVoteVoteWeights = (ShareVoteVoteWeights) o;
		// Two fresh instances are equal because every field is null on both sides, but one with a
		// weight of 0 differs from one with null.
		return Objects.equals(this.wbOrgUser, shareVoteVoteWeights.wbOrgUser) &&
		Objects.equals(this.wbNotOrgUser, shareVoteVoteWeights.wbNotOrgUser) &&
		Objects.equals(this.notWBUser, shareVoteVoteWeights.notWBUser) &&
		Objects.equals(this.currentOrgUser, shareVoteVoteWeights.currentOrgUser) &&
		Objects.equals(this.lowerOrgUser, shareVoteVoteWeights.lowerOrgUser);
	}
	
	/**
	 * Gson uses this no-argument constructor, so weights absent from the JSON keep their null
	 * defaults.
	 */
	public ShareVoteVoteWeights() {}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ShareVoteVoteWeights {\n");
		// A fresh instance prints "    wbOrgUser: null" and the like for each of the five weights,
		// in declaration order.
		sb.append("    wbOrgUser: ").append(toIndentedString(wbOrgUser)).append("\n");
		sb.append("    wbNotOrgUser: ").append(toIndentedString(wbNotOrgUser)).append("\n");
		sb.append("    notWBUser: ").append(toIndentedString(notWBUser)).append("\n");
		sb.append("    currentOrgUser: ").append(toIndentedString(currentOrgUser)).append("\n");
		sb.append("    lowerOrgUser: ").append(toIndentedString(lowerOrgUser)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
