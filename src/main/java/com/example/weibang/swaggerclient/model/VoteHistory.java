/*
 * Holds one vote record as a mutable bean that Gson maps to and from JSON using the key named in
 * each SerializedName annotation. Every field has a getter that returns the stored value itself, a
 * void setter, and a fluent method of the same name that assigns the value and returns this so
 * calls can be chained. equals, hashCode and toString all walk the same fields in the same order,
 * so a new field must be added to all three. The single list field stays null until a list is set
 * or addUserInputsItem creates one.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VoteHistory implements Serializable {
  /**
   * Fixed stream version for Java serialization; while it stays 1L, instances written before a
   * field change still deserialize, and any field they lack is left at its Java default (null or
   * 0), not at the initializers below.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Gson reads and writes each field under the key in its annotation; because the class keeps its
   * implicit no-argument constructor, keys missing from the JSON leave the initial values set
   * here.
   */
  @SerializedName("voteHistoryId")
  private String voteHistoryId = "";

  @SerializedName("voteId")
  private String voteId = "";

  @SerializedName("manuId")
  private String manuId = "";

  @SerializedName("manuName")
  private String manuName = "";

  /**
   * Starts as null rather than an empty string, and a default Gson configuration omits null fields
   * when writing, so this key is absent from output until a value is set.
   */
  @SerializedName("voteUserId")
  private String voteUserId = null;

  @SerializedName("userPhone")
  private String userPhone = "";

  /**
   * Null by default, whereas createTime starts at 0L, so an unset vote time and a zero time stay
   * distinguishable.
   */
  @SerializedName("voteTime")
  private Long voteTime = null;

  @SerializedName("isWBUser")
  private Integer isWBUser = 0;

  @SerializedName("isInWB")
  private Integer isInWB = 0;

  /**
   * The JSON key is capitalised "Agent" while the field is agent, so a lowercase agent key in
   * incoming JSON is not mapped here.
   */
  @SerializedName("Agent")
  private String agent = "";

  @SerializedName("isOrgUser")
  private Integer isOrgUser = 0;

  @SerializedName("orgId")
  private String orgId = "";

  @SerializedName("orgName")
  private String orgName = "";

  @SerializedName("orgRemark")
  private String orgRemark = "";

  @SerializedName("userNickName")
  private String userNickName = "";

  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("isDelete")
  private Integer isDelete = 0;

  /**
   * Starts as null; equals treats a null list and an empty list as different, so an object read
   * from JSON without this key does not equal one given an empty list. Java serialization of the
   * object also needs every list element to be serializable.
   */
  @SerializedName("userInputs")
  private List<JoinUserUserInputs> userInputs = null;

  @SerializedName("weightsType")
  private Integer weightsType = 0;

  @SerializedName("voteScore")
  private Integer voteScore = 0;

  @SerializedName("isAnonymous")
  private Integer isAnonymous = 0;

  /**
   * Formats one value for toString: null becomes the text null, and four spaces follow every
   * newline so a nested multi-line value stays indented under its key, for example "a\nb" becomes
   * "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }



  /**
   * Creates the list on first use, then appends the item as given (duplicates and null included)
   * and returns this. If the list came in through userInputs or setUserInputs, the item goes into
   * that caller's list, and an unmodifiable list there makes add throw
   * UnsupportedOperationException.
   */
  public VoteHistory addUserInputsItem(JoinUserUserInputs userInputsItem) {
    if (this.userInputs == null) {
      this.userInputs = new ArrayList<>();
    }
    this.userInputs.add(userInputsItem);
    return this;
  }

  


  /**
   * Assigns without any check, null included, and returns this so it can be chained with the other
   * fluent methods.
   */
  public VoteHistory agent(String agent) {
    this.agent = agent;
    return this;
  }



  public VoteHistory createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  

   /**
    * Matches only an object of exactly this class, so a subclass instance never compares equal,
    * and then requires every field to match under Objects.equals, where two nulls count as equal
    * and userInputs is compared element by element in order.
    */
   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VoteHistory voteHistory = (VoteHistory) o;
    return Objects.equals(this.voteHistoryId, voteHistory.voteHistoryId) &&
        Objects.equals(this.voteId, voteHistory.voteId) &&
        Objects.equals(this.manuId, voteHistory.manuId) &&
        Objects.equals(this.manuName, voteHistory.manuName) &&
        Objects.equals(this.voteUserId, voteHistory.voteUserId) &&
        Objects.equals(this.userPhone, voteHistory.userPhone) &&
        Objects.equals(this.voteTime, voteHistory.voteTime) &&
        Objects.equals(this.isWBUser, voteHistory.isWBUser) &&
        Objects.equals(this.isInWB, voteHistory.isInWB) &&
        Objects.equals(this.agent, voteHistory.agent) &&
        Objects.equals(this.isOrgUser, voteHistory.isOrgUser) &&
        Objects.equals(this.orgId, voteHistory.orgId) &&
        Objects.equals(this.orgName, voteHistory.orgName) &&
        Objects.equals(this.orgRemark, voteHistory.orgRemark) &&
        Objects.equals(this.userNickName, voteHistory.userNickName) &&
        Objects.equals(this.createTime, voteHistory.createTime) &&
        Objects.equals(this.isDelete, voteHistory.isDelete) &&
        Objects.equals(this.userInputs, voteHistory.userInputs) &&
        Objects.equals(this.weightsType, voteHistory.weightsType) &&
        Objects.equals(this.voteScore, voteHistory.voteScore) &&
        Objects.equals(this.isAnonymous, voteHistory.isAnonymous);
  }

  /**
   * 客户所属的组织id
   * @return orgId
  */
  public String getOrgId() {
    return orgId;
  }

  /**
   * 客户所属的组织名
   * @return orgName
  */
  public String getOrgName() {
    return orgName;
  }

  /**
   * 客户所属组织的备注
   * @return orgRemark
  */
  public String getOrgRemark() {
    return orgRemark;
  }

  

  /**
   * 用户昵称
   * @return userNickName
  */
  public String getUserNickName() {
    return userNickName;
  }

  /**
   * 用户手机号
   * @return userPhone
  */
  public String getUserPhone() {
    return userPhone;
  }

  /**
   * 票据id
   * @return voteHistoryId
  */
  public String getVoteHistoryId() {
    return voteHistoryId;
  }

  /**
   * 投票活动id
   * @return voteId
  */
  public String getVoteId() {
    return voteId;
  }

  

  /**
   * 投票时间
   * @return voteTime
  */
  public Long getVoteTime() {
    return voteTime;
  }

  /**
   * 投票用户的id
   * @return voteUserId
  */
  public String getVoteUserId() {
    return voteUserId;
  }



  public String getAgent() {
    return agent;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public Integer getIsAnonymous() {
    return isAnonymous;
  }

  public Integer getIsDelete() {
    return isDelete;
  }

  public Integer getIsInWB() {
    return isInWB;
  }

  public Integer getIsOrgUser() {
    return isOrgUser;
  }

  public Integer getIsWBUser() {
    return isWBUser;
  }

  public String getManuId() {
    return manuId;
  }

  public String getManuName() {
    return manuName;
  }

  /**
   * Returns the stored list itself, possibly null; changing it changes this object's equals and
   * hashCode results.
   */
  public List<JoinUserUserInputs> getUserInputs() {
    return userInputs;
  }

  public Integer getVoteScore() {
    return voteScore;
  }

  public Integer getWeightsType() {
    return weightsType;
  }


  /**
   * Hashes the same fields as equals so equal objects share a hash; because the fields are
   * mutable, an instance changed after being put in a HashSet or used as a HashMap key can no
   * longer be found there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(voteHistoryId, voteId, manuId, manuName, voteUserId, userPhone, voteTime, isWBUser, isInWB, agent, isOrgUser, orgId, orgName, orgRemark, userNickName, createTime, isDelete, userInputs, weightsType, voteScore, isAnonymous);
  }

  public VoteHistory isAnonymous(Integer isAnonymous) {
    this.isAnonymous = isAnonymous;
    return this;
  }

  


  public VoteHistory isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  


  public VoteHistory isInWB(Integer isInWB) {
    this.isInWB = isInWB;
    return this;
  }

  


  public VoteHistory isOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
    return this;
  }

  


  public VoteHistory isWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
    return this;
  }

  


  public VoteHistory manuId(String manuId) {
    this.manuId = manuId;
    return this;
  }

  


  public VoteHistory manuName(String manuName) {
    this.manuName = manuName;
    return this;
  }

  public VoteHistory orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public VoteHistory orgName(String orgName) {
    this.orgName = orgName;
    return this;
  }

  public VoteHistory orgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
    return this;
  }

  public void setAgent(String agent) {
    this.agent = agent;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public void setIsAnonymous(Integer isAnonymous) {
    this.isAnonymous = isAnonymous;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public void setIsInWB(Integer isInWB) {
    this.isInWB = isInWB;
  }

  public void setIsOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
  }

  public void setIsWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
  }

  public void setManuId(String manuId) {
    this.manuId = manuId;
  }

  public void setManuName(String manuName) {
    this.manuName = manuName;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public void setOrgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
  }

  /**
   * Stores the reference as given, without copying, so later addUserInputsItem calls append into
   * the caller's list.
   */
  public void setUserInputs(List<JoinUserUserInputs> userInputs) {
    this.userInputs = userInputs;
  }

  public void setUserNickName(String userNickName) {
    this.userNickName = userNickName;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  public void setVoteHistoryId(String voteHistoryId) {
    this.voteHistoryId = voteHistoryId;
  }

  public void setVoteId(String voteId) {
    this.voteId = voteId;
  }

  public void setVoteScore(Integer voteScore) {
    this.voteScore = voteScore;
  }

  public void setVoteTime(Long voteTime) {
    this.voteTime = voteTime;
  }

  public void setVoteUserId(String voteUserId) {
    this.voteUserId = voteUserId;
  }

  public void setWeightsType(Integer weightsType) {
    this.weightsType = weightsType;
  }



   /**
    * Builds a multi-line dump with one key: value line per field in declaration order, each
    * indented four spaces and closed by a brace line; userPhone and the other user fields are
    * printed as they are held.
    */
   @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VoteHistory {\n");
    
    sb.append("    voteHistoryId: ").append(toIndentedString(voteHistoryId)).append("\n");
    sb.append("    voteId: ").append(toIndentedString(voteId)).append("\n");
    sb.append("    manuId: ").append(toIndentedString(manuId)).append("\n");
    sb.append("    manuName: ").append(toIndentedString(manuName)).append("\n");
    sb.append("    voteUserId: ").append(toIndentedString(voteUserId)).append("\n");
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    voteTime: ").append(toIndentedString(voteTime)).append("\n");
    sb.append("    isWBUser: ").append(toIndentedString(isWBUser)).append("\n");
    sb.append("    isInWB: ").append(toIndentedString(isInWB)).append("\n");
    sb.append("    agent: ").append(toIndentedString(agent)).append("\n");
    sb.append("    isOrgUser: ").append(toIndentedString(isOrgUser)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
    sb.append("    orgRemark: ").append(toIndentedString(orgRemark)).append("\n");
    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    // The list's own toString prints its items in brackets, and any newline inside an item's
    // output gains one extra indent level.
    sb.append("    userInputs: ").append(toIndentedString(userInputs)).append("\n");
    sb.append("    weightsType: ").append(toIndentedString(weightsType)).append("\n");
    sb.append("    voteScore: ").append(toIndentedString(voteScore)).append("\n");
    sb.append("    isAnonymous: ").append(toIndentedString(isAnonymous)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Replaces the list reference; passing null means the next addUserInputsItem starts a fresh list
   * instead of appending to the old one.
   */
  public VoteHistory userInputs(List<JoinUserUserInputs> userInputs) {
    this.userInputs = userInputs;
    return this;
  }

  


  public VoteHistory userNickName(String userNickName) {
    this.userNickName = userNickName;
    return this;
  }

  


  public VoteHistory userPhone(String userPhone) {
    this.userPhone = userPhone;
    return this;
  }

  


  public VoteHistory voteHistoryId(String voteHistoryId) {
    this.voteHistoryId = voteHistoryId;
    return this;
  }

  


  public VoteHistory voteId(String voteId) {
    this.voteId = voteId;
    return this;
  }



  public VoteHistory voteScore(Integer voteScore) {
    this.voteScore = voteScore;
    return this;
  }

  


  public VoteHistory voteTime(Long voteTime) {
    this.voteTime = voteTime;
    return this;
  }

  


  public VoteHistory voteUserId(String voteUserId) {
    this.voteUserId = voteUserId;
    return this;
  }

  

  public VoteHistory weightsType(Integer weightsType) {
    this.weightsType = weightsType;
    return this;
  }
}
