/*
 * Carries four Integer counts and three lists of ExaminationJoinUser, each mapped by Gson to its
 * own JSON key. The counts and lists are stored side by side with no link between them: no method
 * derives a count from a list or checks that the two agree, so a consumer that needs both must
 * read each one separately. Every list follows the same pattern of whole-list assignment, lazy
 * creation on the first add, and a getter that returns the stored list by reference. All seven
 * fields take part in equals, hashCode and toString, in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetJoinUserList  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Null until it is supplied; the boxed type keeps an absent value distinct from zero.
   */
  @SerializedName("allUserCount")
  private Integer allUserCount = null;

  @SerializedName("orgUserCount")
  private Integer orgUserCount = null;

  @SerializedName("notOrgUserCount")
  private Integer notOrgUserCount = null;

  /**
   * The wire key comes from the annotation, uppercase letters included, and JSON keys are
   * case-sensitive, so a response key spelled with different case would not bind to this field.
   */
  @SerializedName("notWBUserCount")
  private Integer notWBUserCount = null;

  /**
   * Null until it is set or first added to, and independent of allUserCount.
   */
  @SerializedName("allUserList")
  private List<ExaminationJoinUser> allUserList = null;

  @SerializedName("orgUserList")
  private List<ExaminationJoinUser> orgUserList = null;

  /**
   * Filled independently of the other two lists, through its own setter, fluent method or add
   * method.
   */
  @SerializedName("notUserList")
  private List<ExaminationJoinUser> notUserList = null;

  public ResDataGetJoinUserList allUserCount(Integer allUserCount) {
    this.allUserCount = allUserCount;
    return this;
  }

   /**
   * Get allUserCount
   * @return allUserCount
  **/
  public Integer getAllUserCount() {
    return allUserCount;
  }

  public void setAllUserCount(Integer allUserCount) {
    this.allUserCount = allUserCount;
  }

  public ResDataGetJoinUserList orgUserCount(Integer orgUserCount) {
    this.orgUserCount = orgUserCount;
    return this;
  }

   /**
   * Get orgUserCount
   * @return orgUserCount
  **/
  public Integer getOrgUserCount() {
    return orgUserCount;
  }

  public void setOrgUserCount(Integer orgUserCount) {
    this.orgUserCount = orgUserCount;
  }

  public ResDataGetJoinUserList notOrgUserCount(Integer notOrgUserCount) {
    this.notOrgUserCount = notOrgUserCount;
    return this;
  }

   /**
   * Get notOrgUserCount
   * @return notOrgUserCount
  **/
  public Integer getNotOrgUserCount() {
    return notOrgUserCount;
  }

  public void setNotOrgUserCount(Integer notOrgUserCount) {
    this.notOrgUserCount = notOrgUserCount;
  }

  public ResDataGetJoinUserList notWBUserCount(Integer notWBUserCount) {
    this.notWBUserCount = notWBUserCount;
    return this;
  }

   /**
   * Get notWBUserCount
   * @return notWBUserCount
  **/
  public Integer getNotWBUserCount() {
    return notWBUserCount;
  }

  public void setNotWBUserCount(Integer notWBUserCount) {
    this.notWBUserCount = notWBUserCount;
  }

  /**
   * Stores the caller's list reference, so later changes the caller makes to that list show up in
   * this object.
   */
  public ResDataGetJoinUserList allUserList(List<ExaminationJoinUser> allUserList) {
    this.allUserList = allUserList;
    return this;
  }

  public ResDataGetJoinUserList addAllUserListItem(ExaminationJoinUser allUserListItem) {
    // Each of the three add methods creates only its own list; adding to allUserList on a fresh
    // instance leaves orgUserList and notUserList null.
    if (this.allUserList == null) {
      this.allUserList = new ArrayList<ExaminationJoinUser>();
    }
    this.allUserList.add(allUserListItem);
    return this;
  }

   /**
   * Get allUserList
   * @return allUserList
  **/
  public List<ExaminationJoinUser> getAllUserList() {
    return allUserList;
  }

  public void setAllUserList(List<ExaminationJoinUser> allUserList) {
    this.allUserList = allUserList;
  }

  public ResDataGetJoinUserList orgUserList(List<ExaminationJoinUser> orgUserList) {
    this.orgUserList = orgUserList;
    return this;
  }

  public ResDataGetJoinUserList addOrgUserListItem(ExaminationJoinUser orgUserListItem) {
    if (this.orgUserList == null) {
      this.orgUserList = new ArrayList<ExaminationJoinUser>();
    }
    this.orgUserList.add(orgUserListItem);
    return this;
  }

   /**
   * Get orgUserList
   * @return orgUserList
  **/
  public List<ExaminationJoinUser> getOrgUserList() {
    // Returns the stored reference, so a caller that clears this list also empties it inside this
    // object.
    return orgUserList;
  }

  public void setOrgUserList(List<ExaminationJoinUser> orgUserList) {
    this.orgUserList = orgUserList;
  }

  public ResDataGetJoinUserList notUserList(List<ExaminationJoinUser> notUserList) {
    this.notUserList = notUserList;
    return this;
  }

  public ResDataGetJoinUserList addNotUserListItem(ExaminationJoinUser notUserListItem) {
    if (this.notUserList == null) {
      this.notUserList = new ArrayList<ExaminationJoinUser>();
    }
    this.notUserList.add(notUserListItem);
    return this;
  }

   /**
   * Get notUserList
   * @return notUserList
  **/
  public List<ExaminationJoinUser> getNotUserList() {
    return notUserList;
  }

  public void setNotUserList(List<ExaminationJoinUser> notUserList) {
    this.notUserList = notUserList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetJoinUserList resDataGetJoinUserList = (ResDataGetJoinUserList) o;
    // Compares the four counts before the three lists and stops at the first mismatch, so the
    // cheap Integer checks run before any list comparison.
    return Objects.equals(this.allUserCount, resDataGetJoinUserList.allUserCount) &&
        Objects.equals(this.orgUserCount, resDataGetJoinUserList.orgUserCount) &&
        Objects.equals(this.notOrgUserCount, resDataGetJoinUserList.notOrgUserCount) &&
        Objects.equals(this.notWBUserCount, resDataGetJoinUserList.notWBUserCount) &&
        Objects.equals(this.allUserList, resDataGetJoinUserList.allUserList) &&
        Objects.equals(this.orgUserList, resDataGetJoinUserList.orgUserList) &&
        Objects.equals(this.notUserList, resDataGetJoinUserList.notUserList);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, which keeps equal instances at equal hash
    // values.
    return Objects.hash(allUserCount, orgUserCount, notOrgUserCount, notWBUserCount, allUserList, orgUserList, notUserList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetJoinUserList {\n");
    
    // Each field gets its own line, and populated lists are printed nested and indented under
    // their labels.
    sb.append("    allUserCount: ").append(toIndentedString(allUserCount)).append("\n");
    sb.append("    orgUserCount: ").append(toIndentedString(orgUserCount)).append("\n");
    sb.append("    notOrgUserCount: ").append(toIndentedString(notOrgUserCount)).append("\n");
    sb.append("    notWBUserCount: ").append(toIndentedString(notWBUserCount)).append("\n");
    sb.append("    allUserList: ").append(toIndentedString(allUserList)).append("\n");
    sb.append("    orgUserList: ").append(toIndentedString(orgUserList)).append("\n");
    sb.append("    notUserList: ").append(toIndentedString(notUserList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints an unset count or list as "null" rather than failing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
