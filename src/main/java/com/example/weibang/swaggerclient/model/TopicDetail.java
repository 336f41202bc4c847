/*
 * Holds one topic record for JSON exchange through Gson, which reads and writes the private fields
 * directly under the key names given by each @SerializedName. Renaming a Java field therefore
 * leaves the JSON unchanged, but editing an annotation changes the wire format. Every instance
 * field starts with a non-null default except topPicUrls. Because the class has an implicit
 * no-argument constructor, keys missing from incoming JSON keep those defaults. The nested
 * VisibilityTypeEnum carries its own Gson adapter that maps each constant to a fixed string. Each
 * of the 21 properties has a chaining method that returns this, plus a getter and a setter, and
 * equals, hashCode and toString all cover the same 21 fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TopicDetail implements Serializable {
  /**
   * A fixed UID keeps the Java serialization version constant instead of deriving it from the
   * class shape, so adding a field does not by itself make earlier serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private String id = "";

  @SerializedName("createUid")
  private String createUid = "";

  @SerializedName("orgId")
  private String orgId = "";

  @SerializedName("orgName")
  private String orgName = "";

  @SerializedName("name")
  private String name = "";

  @SerializedName("description")
  private String description = "";

  @SerializedName("logo")
  private String logo = "";

  /**
   * Unlike the String and number fields, this list starts as null, so getTopPicUrls returns null
   * until a list is set or an item is added; callers must check for null before iterating.
   */
  @SerializedName("topPicUrls")
  private List<String> topPicUrls = null;

  /**
   * Gets or Sets visibilityType
   */
  @JsonAdapter(VisibilityTypeEnum.Adapter.class)
  public enum VisibilityTypeEnum {
    /**
     * Each constant carries the exact string used on the wire. Matching in fromValue is
     * case-sensitive, so these strings must stay identical to what the server sends.
     */
    ALLUSERVISUAL("allUserVisual"),
    
    ORGUSERVISUAL("orgUserVisual"),
    
    ORGSYSTEMUSERVISUAL("orgSystemUserVisual"),
    
    MYORGUSERVISUAL("myOrgUserVisual"),
    
    ONLYCREATEUSERVISUAL("onlyCreateUserVisual");

    /**
     * The wire string for the constant; getValue, toString and the adapter all read it.
     */
    private String value;

    VisibilityTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans the constants in declaration order and returns the first whose wire string equals text
     * exactly. For example, "orgUserVisual" gives ORGUSERVISUAL, while "OrgUserVisual" or a null
     * text matches nothing and yields null rather than an exception.
     */
    public static VisibilityTypeEnum fromValue(String text) {
      for (VisibilityTypeEnum b : VisibilityTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
    public static class Adapter extends TypeAdapter<VisibilityTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final VisibilityTypeEnum enumeration) throws IOException {
        // Writes the bare wire string, for example MYORGUSERVISUAL becomes "myOrgUserVisual".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public VisibilityTypeEnum read(final JsonReader jsonReader) throws IOException {
        // Any string that matches no constant comes back as null, not as the field's
        // ONLYCREATEUSERVISUAL default, so a deserialized visibilityType can be null.
        String value =  String.valueOf(jsonReader.nextString());
        return VisibilityTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }  @SerializedName("visibilityType")
  private VisibilityTypeEnum visibilityType = VisibilityTypeEnum.ONLYCREATEUSERVISUAL;

  /**
   * Counters and flags are wrapper types defaulting to 0, so a setter can store null; equals and
   * hashCode handle that through Objects.
   */
  @SerializedName("isValid")
  private Integer isValid = 0;

  @SerializedName("isPub")
  private Integer isPub = 0;

  @SerializedName("iconType")
  private String iconType = "";

  @SerializedName("iconDesc")
  private String iconDesc = "";

  @SerializedName("publishDesc")
  private String publishDesc = "";

  @SerializedName("publishNumber")
  private Integer publishNumber = 0;

  @SerializedName("publishTime")
  private Long publishTime = 0L;

  @SerializedName("allowForward")
  private Integer allowForward = 0;

  @SerializedName("allowShare")
  private Integer allowShare = 0;

  @SerializedName("activitiesNumber")
  private Integer activitiesNumber = 0;

  @SerializedName("ct")
  private Long ct = 0L;

  @SerializedName("mt")
  private Long mt = 0L;

  /**
   * Same as the setter, but it returns this so calls can be chained, for example new
   * TopicDetail().id(x).name(y).
   */
  public TopicDetail activitiesNumber(Integer activitiesNumber) {
    this.activitiesNumber = activitiesNumber;
    return this;
  }

   /**
   * Get activitiesNumber
   * @return activitiesNumber
  **/
  public Integer getActivitiesNumber() {
    return activitiesNumber;
  }

  public void setActivitiesNumber(Integer activitiesNumber) {
    this.activitiesNumber = activitiesNumber;
  }

  /**
   * Creates an ArrayList on first use, so adding works even when topPicUrls is null. If the field
   * holds a list passed to setTopPicUrls, the item is appended to that same list object, and an
   * unmodifiable list would throw UnsupportedOperationException here.
   */
  public TopicDetail addTopPicUrlsItem(String topPicUrlsItem) {
    if (this.topPicUrls == null) {
      this.topPicUrls = new ArrayList<String>();
    }
    this.topPicUrls.add(topPicUrlsItem);
    return this;
  }

   /**
   * Get topPicUrls
   * @return topPicUrls
  **/
  public List<String> getTopPicUrls() {
    return topPicUrls;
  }

  /**
   * Stores the caller's list reference, so later changes to that list show through this object and
   * affect equals and hashCode.
   */
  public void setTopPicUrls(List<String> topPicUrls) {
    this.topPicUrls = topPicUrls;
  }

  public TopicDetail allowForward(Integer allowForward) {
    this.allowForward = allowForward;
    return this;
  }

   /**
   * Get allowForward
   * @return allowForward
  **/
  public Integer getAllowForward() {
    return allowForward;
  }

  public void setAllowForward(Integer allowForward) {
    this.allowForward = allowForward;
  }

  public TopicDetail allowShare(Integer allowShare) {
    this.allowShare = allowShare;
    return this;
  }

   /**
   * Get allowShare
   * @return allowShare
  **/
  public Integer getAllowShare() {
    return allowShare;
  }

  public void setAllowShare(Integer allowShare) {
    this.allowShare = allowShare;
  }

  public TopicDetail createUid(String createUid) {
    this.createUid = createUid;
    return this;
  }

   /**
   * Get createUid
   * @return createUid
  **/
  public String getCreateUid() {
    return createUid;
  }

  public void setCreateUid(String createUid) {
    this.createUid = createUid;
  }

  public TopicDetail ct(Long ct) {
    this.ct = ct;
    return this;
  }

   /**
   * Get ct
   * @return ct
  **/
  public Long getCt() {
    return ct;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  public TopicDetail description(String description) {
    this.description = description;
    return this;
  }

   /**
   * Get description
   * @return description
  **/
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a plain TopicDetail.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TopicDetail topicDetail = (TopicDetail) o;
    // Objects.equals lets any field be null on either side. topPicUrls uses List.equals, which is
    // order-sensitive and element-wise, so a null list and an empty list are not equal.
    return Objects.equals(this.id, topicDetail.id) &&
        Objects.equals(this.createUid, topicDetail.createUid) &&
        Objects.equals(this.orgId, topicDetail.orgId) &&
        Objects.equals(this.orgName, topicDetail.orgName) &&
        Objects.equals(this.name, topicDetail.name) &&
        Objects.equals(this.description, topicDetail.description) &&
        Objects.equals(this.logo, topicDetail.logo) &&
        Objects.equals(this.topPicUrls, topicDetail.topPicUrls) &&
        Objects.equals(this.visibilityType, topicDetail.visibilityType) &&
        Objects.equals(this.isValid, topicDetail.isValid) &&
        Objects.equals(this.isPub, topicDetail.isPub) &&
        Objects.equals(this.iconType, topicDetail.iconType) &&
        Objects.equals(this.iconDesc, topicDetail.iconDesc) &&
        Objects.equals(this.publishDesc, topicDetail.publishDesc) &&
        Objects.equals(this.publishNumber, topicDetail.publishNumber) &&
        Objects.equals(this.publishTime, topicDetail.publishTime) &&
        Objects.equals(this.allowForward, topicDetail.allowForward) &&
        Objects.equals(this.allowShare, topicDetail.allowShare) &&
        Objects.equals(this.activitiesNumber, topicDetail.activitiesNumber) &&
        Objects.equals(this.ct, topicDetail.ct) &&
        Objects.equals(this.mt, topicDetail.mt);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects hash alike. Because every field is mutable,
    // changing one after putting the object in a hash-based set or map makes it unfindable there.
    return Objects.hash(id, createUid, orgId, orgName, name, description, logo, topPicUrls, visibilityType, isValid, isPub, iconType, iconDesc, publishDesc, publishNumber, publishTime, allowForward, allowShare, activitiesNumber, ct, mt);
  }

  public TopicDetail iconDesc(String iconDesc) {
    this.iconDesc = iconDesc;
    return this;
  }

   /**
   * Get iconDesc
   * @return iconDesc
  **/
  public String getIconDesc() {
    return iconDesc;
  }

  public void setIconDesc(String iconDesc) {
    this.iconDesc = iconDesc;
  }

  public TopicDetail iconType(String iconType) {
    this.iconType = iconType;
    return this;
  }

   /**
   * Get iconType
   * @return iconType
  **/
  public String getIconType() {
    return iconType;
  }

  public void setIconType(String iconType) {
    this.iconType = iconType;
  }

  public TopicDetail id(String id) {
    this.id = id;
    return this;
  }

   /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public TopicDetail isPub(Integer isPub) {
    this.isPub = isPub;
    return this;
  }

   /**
   * Get isPub
   * @return isPub
  **/
  public Integer getIsPub() {
    return isPub;
  }

  public void setIsPub(Integer isPub) {
    this.isPub = isPub;
  }

  public TopicDetail isValid(Integer isValid) {
    this.isValid = isValid;
    return this;
  }

   /**
   * Get isValid
   * @return isValid
  **/
  public Integer getIsValid() {
    return isValid;
  }

  public void setIsValid(Integer isValid) {
    this.isValid = isValid;
  }

  public TopicDetail logo(String logo) {
    this.logo = logo;
    return this;
  }

   /**
   * Get logo
   * @return logo
  **/
  public String getLogo() {
    return logo;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public TopicDetail mt(Long mt) {
    this.mt = mt;
    return this;
  }

   /**
   * Get mt
   * @return mt
  **/
  public Long getMt() {
    return mt;
  }

  public void setMt(Long mt) {
    this.mt = mt;
  }

  public TopicDetail name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Get name
   * @return name
  **/
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TopicDetail orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

   /**
   * Get orgId
   * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public TopicDetail orgName(String orgName) {
    this.orgName = orgName;
    return this;
  }

   /**
   * Get orgName
   * @return orgName
  **/
  public String getOrgName() {
    return orgName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public TopicDetail publishDesc(String publishDesc) {
    this.publishDesc = publishDesc;
    return this;
  }

   /**
   * Get publishDesc
   * @return publishDesc
  **/
  public String getPublishDesc() {
    return publishDesc;
  }

  public void setPublishDesc(String publishDesc) {
    this.publishDesc = publishDesc;
  }

  public TopicDetail publishNumber(Integer publishNumber) {
    this.publishNumber = publishNumber;
    return this;
  }

   /**
   * Get publishNumber
   * @return publishNumber
  **/
  public Integer getPublishNumber() {
    return publishNumber;
  }

  public void setPublishNumber(Integer publishNumber) {
    this.publishNumber = publishNumber;
  }

  public TopicDetail publishTime(Long publishTime) {
    this.publishTime = publishTime;
    return this;
  }

   /**
   * Get publishTime
   * @return publishTime
  **/
  public Long getPublishTime() {
    return publishTime;
  }

  public void setPublishTime(Long publishTime) {
    this.publishTime = publishTime;
  }

  /**
   * Replaces the whole list by reference, in contrast to addTopPicUrlsItem, which appends.
   */
  public TopicDetail topPicUrls(List<String> topPicUrls) {
    this.topPicUrls = topPicUrls;
    return this;
  }

  public TopicDetail visibilityType(VisibilityTypeEnum visibilityType) {
    this.visibilityType = visibilityType;
    return this;
  }

   /**
   * Get visibilityType
   * @return visibilityType
  **/
  public VisibilityTypeEnum getVisibilityType() {
    return visibilityType;
  }

  public void setVisibilityType(VisibilityTypeEnum visibilityType) {
    this.visibilityType = visibilityType;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces a block with one "    name: value" line per field, in declaration order, closed by
    // "}".
    sb.append("class TopicDetail {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    createUid: ").append(toIndentedString(createUid)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    logo: ").append(toIndentedString(logo)).append("\n");
    // The list prints through List.toString, for example "[a, b]", or as "null" when unset.
    sb.append("    topPicUrls: ").append(toIndentedString(topPicUrls)).append("\n");
    sb.append("    visibilityType: ").append(toIndentedString(visibilityType)).append("\n");
    sb.append("    isValid: ").append(toIndentedString(isValid)).append("\n");
    sb.append("    isPub: ").append(toIndentedString(isPub)).append("\n");
    sb.append("    iconType: ").append(toIndentedString(iconType)).append("\n");
    sb.append("    iconDesc: ").append(toIndentedString(iconDesc)).append("\n");
    sb.append("    publishDesc: ").append(toIndentedString(publishDesc)).append("\n");
    sb.append("    publishNumber: ").append(toIndentedString(publishNumber)).append("\n");
    sb.append("    publishTime: ").append(toIndentedString(publishTime)).append("\n");
    sb.append("    allowForward: ").append(toIndentedString(allowForward)).append("\n");
    sb.append("    allowShare: ").append(toIndentedString(allowShare)).append("\n");
    sb.append("    activitiesNumber: ").append(toIndentedString(activitiesNumber)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null is printed as the text "null" instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so nested multi-line values line up under
    // their key. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
