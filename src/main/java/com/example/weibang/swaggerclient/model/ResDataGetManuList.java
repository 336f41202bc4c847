/*
 * Holds the data part of a manuscript-list reply: an overall count plus four status buckets, each
 * a nested object carrying its own count and list. The count starts at 0, and each bucket stays
 * null until a setter, a fluent method or JSON binding fills it. equals and hashCode pass through
 * to the nested objects' own equals and hashCode. In this document those compare each bucket's
 * count and list, so comparison is deep. toString embeds each bucket's multi-line text, indented
 * one extra level.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 读取稿件列表返回的数据部分
 */
public class ResDataGetManuList implements Serializable {
  private static final long serialVersionUID = 1L;
  
  /**
   * A boxed Integer, so the setter can make it null; unboxing a null result to int throws
   * NullPointerException.
   */
  @SerializedName("totalUserCount")
  private Integer totalUserCount = 0;
  /**
   * All four buckets start as null, so callers must null-check getNotAudit(), getPassed(),
   * getRefuse() or getDeleted() before reading a bucket's count or list.
   */
  @SerializedName("notAudit")
  private ResDataGetManuListNotAudit notAudit = null;
  @SerializedName("passed")
  private ResDataGetManuListPassed passed = null;
  @SerializedName("refuse")
  private ResDataGetManuListRefuse refuse = null;
  @SerializedName("deleted")
  private ResDataGetManuListDeleted deleted = null;

  /**
   * Returns this so bucket and count setters chain in one expression, e.g. new
   * ResDataGetManuList().totalUserCount(5).passed(p).
   */
  public ResDataGetManuList totalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
    return this;
  }

   /**
   * 读取稿件的总数量
   * @return totalUserCount
  **/
  public Integer getTotalUserCount() {
    return totalUserCount;
  }

  public void setTotalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
  }

  public ResDataGetManuList notAudit(ResDataGetManuListNotAudit notAudit) {
    this.notAudit = notAudit;
    return this;
  }

   /**
   * 待审核的稿件数量及列表
   * @return notAudit
  **/
  public ResDataGetManuListNotAudit getNotAudit() {
    return notAudit;
  }

  public void setNotAudit(ResDataGetManuListNotAudit notAudit) {
    this.notAudit = notAudit;
  }

  public ResDataGetManuList passed(ResDataGetManuListPassed passed) {
    this.passed = passed;
    return this;
  }

   /**
   * 审核通过的稿件数量及列表
   * @return passed
  **/
  public ResDataGetManuListPassed getPassed() {
    return passed;
  }

  public void setPassed(ResDataGetManuListPassed passed) {
    this.passed = passed;
  }

  public ResDataGetManuList refuse(ResDataGetManuListRefuse refuse) {
    this.refuse = refuse;
    return this;
  }

   /**
   * 审核拒绝的稿件数量及列表
   * @return refuse
  **/
  public ResDataGetManuListRefuse getRefuse() {
    return refuse;
  }

  public void setRefuse(ResDataGetManuListRefuse refuse) {
    this.refuse = refuse;
  }

  public ResDataGetManuList deleted(ResDataGetManuListDeleted deleted) {
    this.deleted = deleted;
    return this;
  }

   /**
   * 已删除的稿件数量及列表
   * @return deleted
  **/
  public ResDataGetManuListDeleted getDeleted() {
    return deleted;
  }

  public void setDeleted(ResDataGetManuListDeleted deleted) {
    this.deleted = deleted;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check returns true at once, before any nested comparison is made.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetManuList resDataGetManuList = (ResDataGetManuList) o;
    // The nested buckets decide their own equality, so two replies match only if every bucket's
    // count and list match element by element.
    return Objects.equals(this.totalUserCount, resDataGetManuList.totalUserCount) &&
        Objects.equals(this.notAudit, resDataGetManuList.notAudit) &&
        Objects.equals(this.passed, resDataGetManuList.passed) &&
        Objects.equals(this.refuse, resDataGetManuList.refuse) &&
        Objects.equals(this.deleted, resDataGetManuList.deleted);
  }

  @Override
  public int hashCode() {
    // Combines the nested buckets' hash codes, which keeps equal replies hashing alike; any null
    // bucket adds 0.
    return Objects.hash(totalUserCount, notAudit, passed, refuse, deleted);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetManuList {\n");
    
    // A bucket's own toString spans several lines; passing it through toIndentedString shifts its
    // inner lines from four to eight spaces, so they nest under the bucket's label.
    sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
    sb.append("    notAudit: ").append(toIndentedString(notAudit)).append("\n");
    sb.append("    passed: ").append(toIndentedString(passed)).append("\n");
    sb.append("    refuse: ").append(toIndentedString(refuse)).append("\n");
    sb.append("    deleted: ").append(toIndentedString(deleted)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A bucket that was never set prints as the text null, so toString works on a partly filled
    // reply.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
