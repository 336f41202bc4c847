/*
 * Gathers one user's activity data within an organization for Gson mapping: org id, phone, sign-up
 * failure and sign-in counts, activity-id lists for successful and failed sign-ins, a has-remark
 * flag and the remark message list. Each list starts null and is created lazily by its add method,
 * or replaced whole by its setter or fluent method. equals, hashCode and toString all walk the
 * same eight fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 组织活动数据
 */
public class OrgUserActivityInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 组织id
   */
  @SerializedName("orgId")
  private String orgId = "";

  /**
   * 获取用户手机号
   */
  @SerializedName("userPhone")
  private String userPhone = "";

  /**
   * 报名失败的活动数量
   */
  @SerializedName("signUpFailCount")
  private Integer signUpFailCount = 0;

  /**
   * 签到数量
   */
  @SerializedName("signCount")
  private Integer signCount = 0;

  /**
   * 签到成功的活动id集合
   */
  @SerializedName("signSuccessActivityList")
  private List<String> signSuccessActivityList = null;

  /**
   * 签到有误的活动id集合
   */
  @SerializedName("signFailActivityList")
  private List<String> signFailActivityList = null;

  /**
   * 是否有活动留言，0 无 1 有
   */
  @SerializedName("hasActivityRemakMsg")
  private Integer hasActivityRemakMsg = null;

  /**
   * 活动留言消息列表
   */
  @SerializedName("activityRemarkMsgList")
  private List<ActivityRemarkMsgItemRes> activityRemarkMsgList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Replaces the whole list, discarding anything added before. Use addActivityRemarkMsgListItem to
   * append instead.
   */
  public OrgUserActivityInfo activityRemarkMsgList(List<ActivityRemarkMsgItemRes> activityRemarkMsgList) {
    this.activityRemarkMsgList = activityRemarkMsgList;
    return this;
  }

  /**
   * Add the single element to the activityRemarkMsgList list.
   *
   * @param activityRemarkMsgListItem The activityRemarkMsgListItem to add
   */
  public OrgUserActivityInfo addActivityRemarkMsgListItem(ActivityRemarkMsgItemRes activityRemarkMsgListItem) {
    // Creates the list on the first add because the field starts null. Later items go into that
    // same list, including a list supplied by the setter.
    if (this.activityRemarkMsgList == null) {
      this.activityRemarkMsgList = new ArrayList<ActivityRemarkMsgItemRes>();
    }
    this.activityRemarkMsgList.add(activityRemarkMsgListItem);
    return this;
  }

  /**
   * Add the single element to the signFailActivityList list.
   *
   * @param signFailActivityListItem The signFailActivityListItem to add
   */
  public OrgUserActivityInfo addSignFailActivityListItem(String signFailActivityListItem) {
    // Same lazy creation as the other add methods. Duplicates are not filtered, so adding the same
    // id twice stores it twice, and equality then depends on it.
    if (this.signFailActivityList == null) {
      this.signFailActivityList = new ArrayList<String>();
    }
    this.signFailActivityList.add(signFailActivityListItem);
    return this;
  }

  /**
   * Add the single element to the signSuccessActivityList list.
   *
   * @param signSuccessActivityListItem The signSuccessActivityListItem to add
   */
  public OrgUserActivityInfo addSignSuccessActivityListItem(String signSuccessActivityListItem) {
    // A list that is empty but created compares unequal to one still null, so calling this method
    // then removing the item changes equals.
    if (this.signSuccessActivityList == null) {
      this.signSuccessActivityList = new ArrayList<String>();
    }
    this.signSuccessActivityList.add(signSuccessActivityListItem);
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrgUserActivityInfo orgUserActivityInfo = (OrgUserActivityInfo) o;
    // Lists compare by element order and content via List.equals. So ["a","b"] and ["b","a"] make
    // two instances unequal.
    return Objects.equals(this.orgId, orgUserActivityInfo.orgId) &&
        Objects.equals(this.userPhone, orgUserActivityInfo.userPhone) &&
        Objects.equals(this.signUpFailCount, orgUserActivityInfo.signUpFailCount) &&
        Objects.equals(this.signCount, orgUserActivityInfo.signCount) &&
        Objects.equals(this.signSuccessActivityList, orgUserActivityInfo.signSuccessActivityList) &&
        Objects.equals(this.signFailActivityList, orgUserActivityInfo.signFailActivityList) &&
        Objects.equals(this.hasActivityRemakMsg, orgUserActivityInfo.hasActivityRemakMsg) &&
        Objects.equals(this.activityRemarkMsgList, orgUserActivityInfo.activityRemarkMsgList);
  }

  /**
   * 活动留言消息列表
   *
   * @return activityRemarkMsgList
   */
  public List<ActivityRemarkMsgItemRes> getActivityRemarkMsgList() {
    // Returns the live list, not a copy.
    return activityRemarkMsgList;
  }

  public void setActivityRemarkMsgList(List<ActivityRemarkMsgItemRes> activityRemarkMsgList) {
    this.activityRemarkMsgList = activityRemarkMsgList;
  }

  /**
   * 是否有活动留言，0 无 1 有
   *
   * @return hasActivityRemakMsg
   */
  public Integer getHasActivityRemakMsg() {
    return hasActivityRemakMsg;
  }

  /**
   * Accepts any Integer, including null; 0 and 1 are only the values named in the field comment.
   */
  public void setHasActivityRemakMsg(Integer hasActivityRemakMsg) {
    this.hasActivityRemakMsg = hasActivityRemakMsg;
  }

  /**
   * 组织id
   *
   * @return orgId
   */
  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
   * 签到数量
   *
   * @return signCount
   */
  public Integer getSignCount() {
    return signCount;
  }

  public void setSignCount(Integer signCount) {
    this.signCount = signCount;
  }

  /**
   * 签到有误的活动id集合
   *
   * @return signFailActivityList
   */
  public List<String> getSignFailActivityList() {
    return signFailActivityList;
  }

  public void setSignFailActivityList(List<String> signFailActivityList) {
    this.signFailActivityList = signFailActivityList;
  }

  /**
   * 签到成功的活动id集合
   *
   * @return signSuccessActivityList
   */
  public List<String> getSignSuccessActivityList() {
    return signSuccessActivityList;
  }

  public void setSignSuccessActivityList(List<String> signSuccessActivityList) {
    this.signSuccessActivityList = signSuccessActivityList;
  }

  /**
   * 报名失败的活动数量
   *
   * @return signUpFailCount
   */
  public Integer getSignUpFailCount() {
    return signUpFailCount;
  }

  public void setSignUpFailCount(Integer signUpFailCount) {
    this.signUpFailCount = signUpFailCount;
  }

  /**
   * 获取用户手机号
   *
   * @return userPhone
   */
  public String getUserPhone() {
    return userPhone;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields as equals. Because the lists are mutable, changing one after
    // the object is placed in a hash-based collection changes its hash code.
    return Objects.hash(orgId, userPhone, signUpFailCount, signCount, signSuccessActivityList, signFailActivityList, hasActivityRemakMsg, activityRemarkMsgList);
  }

  public OrgUserActivityInfo hasActivityRemakMsg(Integer hasActivityRemakMsg) {
    this.hasActivityRemakMsg = hasActivityRemakMsg;
    return this;
  }

  public OrgUserActivityInfo orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public OrgUserActivityInfo signCount(Integer signCount) {
    this.signCount = signCount;
    return this;
  }

  public OrgUserActivityInfo signFailActivityList(List<String> signFailActivityList) {
    this.signFailActivityList = signFailActivityList;
    return this;
  }

  public OrgUserActivityInfo signSuccessActivityList(List<String> signSuccessActivityList) {
    this.signSuccessActivityList = signSuccessActivityList;
    return this;
  }

  public OrgUserActivityInfo signUpFailCount(Integer signUpFailCount) {
    this.signUpFailCount = signUpFailCount;
    return this;
  }

  @Override
  public String toString() {
    // The output includes userPhone in full, along with every other field.
    StringBuilder sb = new StringBuilder();
    sb.append("class OrgUserActivityInfo {\n");

    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    signUpFailCount: ").append(toIndentedString(signUpFailCount)).append("\n");
    sb.append("    signCount: ").append(toIndentedString(signCount)).append("\n");
    sb.append("    signSuccessActivityList: ").append(toIndentedString(signSuccessActivityList)).append("\n");
    sb.append("    signFailActivityList: ").append(toIndentedString(signFailActivityList)).append("\n");
    sb.append("    hasActivityRemakMsg: ").append(toIndentedString(hasActivityRemakMsg)).append("\n");
    sb.append("    activityRemarkMsgList: ").append(toIndentedString(activityRemarkMsgList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Like the other fluent methods, assigns the value and returns this for chaining.
   */
  public OrgUserActivityInfo userPhone(String userPhone) {
    this.userPhone = userPhone;
    return this;
  }

}
