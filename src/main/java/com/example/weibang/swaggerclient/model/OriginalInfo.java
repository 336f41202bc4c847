/*
 * Maps the creator details of an original post for Gson: the snake_case JSON keys (create_uid,
 * create_org_id, org_notice_board_create_time) are bound to camelCase fields by @SerializedName.
 * Values are set through setters or chainable fluent methods. equals, hashCode and toString cover
 * all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 原创信息数据mapper类
 */
public class OriginalInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 原创者uid
   */
  @SerializedName("create_uid")
  private String createUid = "";

  /**
   * 创建者所属组织id
   */
  @SerializedName("create_org_id")
  private String createOrgId = "";

  /**
   * 通知通告创建时间
   */
  @SerializedName("org_notice_board_create_time")
  private Long orgNoticeBoardCreateTime = 0l;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Returns this for chaining, e.g. new OriginalInfo().createUid("u").createOrgId("o").
   */
  public OriginalInfo createOrgId(String createOrgId) {
    this.createOrgId = createOrgId;
    return this;
  }

  public OriginalInfo createUid(String createUid) {
    this.createUid = createUid;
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
    OriginalInfo originalInfo = (OriginalInfo) o;
    // Long values compare by value through Objects.equals, so separately boxed equal times match.
    return Objects.equals(this.createUid, originalInfo.createUid) &&
        Objects.equals(this.createOrgId, originalInfo.createOrgId) &&
        Objects.equals(this.orgNoticeBoardCreateTime, originalInfo.orgNoticeBoardCreateTime);
  }

  /**
   * 创建者所属组织id
   *
   * @return createOrgId
   */
  public String getCreateOrgId() {
    return createOrgId;
  }

  public void setCreateOrgId(String createOrgId) {
    this.createOrgId = createOrgId;
  }

  /**
   * 原创者uid
   *
   * @return createUid
   */
  public String getCreateUid() {
    return createUid;
  }

  public void setCreateUid(String createUid) {
    this.createUid = createUid;
  }

  /**
   * 通知通告创建时间
   *
   * @return orgNoticeBoardCreateTime
   */
  public Long getOrgNoticeBoardCreateTime() {
    return orgNoticeBoardCreateTime;
  }

  /**
   * Accepts null, which replaces the 0L default; toString then prints "null" and equals treats it
   * as distinct from 0L.
   */
  public void setOrgNoticeBoardCreateTime(Long orgNoticeBoardCreateTime) {
    this.orgNoticeBoardCreateTime = orgNoticeBoardCreateTime;
  }

  @Override
  public int hashCode() {
    // Same three fields as equals, so equal instances always hash alike.
    return Objects.hash(createUid, createOrgId, orgNoticeBoardCreateTime);
  }

  public OriginalInfo orgNoticeBoardCreateTime(Long orgNoticeBoardCreateTime) {
    this.orgNoticeBoardCreateTime = orgNoticeBoardCreateTime;
    return this;
  }

  @Override
  public String toString() {
    // Each field prints on its own line, with nulls shown as "null".
    StringBuilder sb = new StringBuilder();
    sb.append("class OriginalInfo {\n");

    sb.append("    createUid: ").append(toIndentedString(createUid)).append("\n");
    sb.append("    createOrgId: ").append(toIndentedString(createOrgId)).append("\n");
    sb.append("    orgNoticeBoardCreateTime: ").append(toIndentedString(orgNoticeBoardCreateTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
