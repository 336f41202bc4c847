/*
 * Holds one shared item as a Gson-mapped bean of 33 values: fourteen strings, ten boxed integers,
 * two Long values, three lists and four nested model objects. Most JSON keys are snake_case and
 * are tied to camelCase fields by @SerializedName; cityName is the one camelCase key. Callers read
 * through getters and write through void setters or chainable fluent setters. The three add...Item
 * methods grow a list and create it on first use. equals, hashCode and toString each walk all 33
 * fields in declaration order, delegating to the nested types' own methods.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareMediaInfo implements Serializable {
  /**
   * Pinned so that Java serialization does not derive a version from this long member list, which
   * would change with any added or removed field.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private String id = "";

  @SerializedName("type")
  private Integer type = 0;

  @SerializedName("type_desc")
  private String typeDesc = "";

  @SerializedName("ct")
  private Long ct = 0L;

  @SerializedName("title")
  private String title = "";

  @SerializedName("top_pic_url")
  private String topPicUrl = "";

  @SerializedName("creator_uid")
  private String creatorUid = "";

  @SerializedName("creator_avatar_url")
  private String creatorAvatarUrl = "";

  @SerializedName("creator_name")
  private String creatorName = "";

  @SerializedName("org_id")
  private String orgId = "";

  @SerializedName("del")
  private Integer del = 0;

  @SerializedName("close")
  private Integer close = 0;

  @SerializedName("is_expired")
  private Integer isExpired = 0;

  @SerializedName("visit_number_business")
  private Integer visitNumberBusiness = 0;

  @SerializedName("visit_number")
  private Integer visitNumber = 0;

  @SerializedName("collect_number")
  private Integer collectNumber = 0;

  @SerializedName("eulogize_number")
  private Integer eulogizeNumber = 0;

  @SerializedName("ready_verify_comments_count")
  private Integer readyVerifyCommentsCount = 0;

  @SerializedName("expired_time")
  private Long expiredTime = -1L;

  @SerializedName("share_to_tags")
  private List<ShareToTag> shareToTags = null;

  @SerializedName("tags")
  private List<String> tags = null;

  @SerializedName("action_type")
  private String actionType = "";

  @SerializedName("whether_set_self_pos")
  private Integer whetherSetSelfPos = 0;

  @SerializedName("cityName")
  private String cityName = "";

  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;

  @SerializedName("simple_content")
  private String simpleContent = "";

  @SerializedName("show_type")
  private String showType = "";

  @SerializedName("show_url")
  private String showUrl = "";

  @SerializedName("show_name")
  private String showName = "";

  @SerializedName("publicity_pic_urls")
  private List<String> publicityPicUrls = null;

  @SerializedName("service_activity")
  private ServicePointActivity serviceActivity = null;

  @SerializedName("create_org_info")
  private DisplayOrg createOrgInfo = null;

  @SerializedName("pos")
  private Pos pos = null;

  /**
   * Get actionType
   * @return actionType
  **/
  public String getActionType() {
    return actionType;
  }

  /**
   * Get cityName
   * @return cityName
  **/
  public String getCityName() {
    return cityName;
  }

  /**
   * Get close
   * @return close
  **/
  public Integer getClose() {
    return close;
  }

  /**
   * Get collectNumber
   * @return collectNumber
  **/
  public Integer getCollectNumber() {
    return collectNumber;
  }

  /**
   * Get createOrgInfo
   * @return createOrgInfo
  **/
  public DisplayOrg getCreateOrgInfo() {
    return createOrgInfo;
  }

  /**
   * Get creatorAvatarUrl
   * @return creatorAvatarUrl
  **/
  public String getCreatorAvatarUrl() {
    return creatorAvatarUrl;
  }

  /**
   * Get creatorName
   * @return creatorName
  **/
  public String getCreatorName() {
    return creatorName;
  }

  /**
   * Get creatorUid
   * @return creatorUid
  **/
  public String getCreatorUid() {
    return creatorUid;
  }

  /**
   * Get ct
   * @return ct
  **/
  public Long getCt() {
    return ct;
  }

  /**
   * Get del
   * @return del
  **/
  public Integer getDel() {
    return del;
  }

  /**
   * Get eulogizeNumber
   * @return eulogizeNumber
  **/
  public Integer getEulogizeNumber() {
    return eulogizeNumber;
  }

  /**
   * Get expiredTime
   * @return expiredTime
  **/
  public Long getExpiredTime() {
    return expiredTime;
  }

  /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }

  /**
   * Get isExpired
   * @return isExpired
  **/
  public Integer getIsExpired() {
    return isExpired;
  }

  /**
   * Get orgId
   * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  /**
   * Get pos
   * @return pos
  **/
  public Pos getPos() {
    return pos;
  }

  /**
   * Get publicityPicUrls
   * @return publicityPicUrls
  **/
  public List<String> getPublicityPicUrls() {
    // Returns the stored list itself, with no copy. Changes made through the returned list show up
    // in this object's equals, hashCode and toString.
    return publicityPicUrls;
  }

  /**
   * Get readyVerifyCommentsCount
   * @return readyVerifyCommentsCount
  **/
  public Integer getReadyVerifyCommentsCount() {
    return readyVerifyCommentsCount;
  }

  /**
   * Get serviceActivity
   * @return serviceActivity
  **/
  public ServicePointActivity getServiceActivity() {
    return serviceActivity;
  }

  /**
   * Get shareToTags
   * @return shareToTags
  **/
  public List<ShareToTag> getShareToTags() {
    // Same as above: the live shareToTags list is returned, or null if nothing has been set or
    // added.
    return shareToTags;
  }

  /**
   * Get showName
   * @return showName
  **/
  public String getShowName() {
    return showName;
  }

  /**
   * Get showType
   * @return showType
  **/
  public String getShowType() {
    return showType;
  }

  /**
   * Get showUrl
   * @return showUrl
  **/
  public String getShowUrl() {
    return showUrl;
  }

  /**
   * Get simpleContent
   * @return simpleContent
  **/
  public String getSimpleContent() {
    return simpleContent;
  }

  /**
   * Get tags
   * @return tags
  **/
  public List<String> getTags() {
    return tags;
  }

  /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  /**
   * Get topPicUrl
   * @return topPicUrl
  **/
  public String getTopPicUrl() {
    return topPicUrl;
  }

  /**
   * Get type
   * @return type
  **/
  public Integer getType() {
    return type;
  }

  /**
   * Get typeDesc
   * @return typeDesc
  **/
  public String getTypeDesc() {
    return typeDesc;
  }

  /**
   * Get urlDetail
   * @return urlDetail
  **/
  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  /**
   * Get visitNumber
   * @return visitNumber
  **/
  public Integer getVisitNumber() {
    return visitNumber;
  }

  /**
   * Get visitNumberBusiness
   * @return visitNumberBusiness
  **/
  public Integer getVisitNumberBusiness() {
    return visitNumberBusiness;
  }

  /**
   * Get whetherSetSelfPos
   * @return whetherSetSelfPos
  **/
  public Integer getWhetherSetSelfPos() {
    return whetherSetSelfPos;
  }

  /**
   * Like every fluent setter here, this stores the argument without checks and returns this, so
   * calls chain: new ShareMediaInfo().id("1").title("t").actionType("a").
   */
  public ShareMediaInfo actionType(String actionType) {
    this.actionType = actionType;
    return this;
  }

  /**
   * Creates the list lazily, then appends to it. On a fresh object, adding "a" and then "b" yields
   * [a, b]. If the list was set from outside, the item goes into that caller-owned list, so a list
   * that rejects additions throws here.
   */
  public ShareMediaInfo addPublicityPicUrlsItem(String publicityPicUrlsItem) {
    if (this.publicityPicUrls == null) {
      this.publicityPicUrls = new ArrayList<>();
    }
    this.publicityPicUrls.add(publicityPicUrlsItem);
    return this;
  }

  /**
   * Same lazy creation for shareToTags. The item is not checked, so a null item is appended as is.
   */
  public ShareMediaInfo addShareToTagsItem(ShareToTag shareToTagsItem) {
    if (this.shareToTags == null) {
      this.shareToTags = new ArrayList<>();
    }
    this.shareToTags.add(shareToTagsItem);
    return this;
  }

  /**
   * Same pattern for tags. Duplicates are kept, so adding "x" twice gives [x, x].
   */
  public ShareMediaInfo addTagsItem(String tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<>();
    }
    this.tags.add(tagsItem);
    return this;
  }

  public ShareMediaInfo cityName(String cityName) {
    this.cityName = cityName;
    return this;
  }

  public ShareMediaInfo close(Integer close) {
    this.close = close;
    return this;
  }

  public ShareMediaInfo collectNumber(Integer collectNumber) {
    this.collectNumber = collectNumber;
    return this;
  }

  /**
   * Stores the DisplayOrg reference as given, so later changes to that object are visible through
   * this one.
   */
  public ShareMediaInfo createOrgInfo(DisplayOrg createOrgInfo) {
    this.createOrgInfo = createOrgInfo;
    return this;
  }

  public ShareMediaInfo creatorAvatarUrl(String creatorAvatarUrl) {
    this.creatorAvatarUrl = creatorAvatarUrl;
    return this;
  }

  public ShareMediaInfo creatorName(String creatorName) {
    this.creatorName = creatorName;
    return this;
  }

  public ShareMediaInfo creatorUid(String creatorUid) {
    this.creatorUid = creatorUid;
    return this;
  }

  public ShareMediaInfo ct(Long ct) {
    this.ct = ct;
    return this;
  }

  public ShareMediaInfo del(Integer del) {
    this.del = del;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires an exact class match, so subclasses never compare equal to a ShareMediaInfo.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareMediaInfo shareMediaInfo = (ShareMediaInfo) o;
    // Compares all 33 fields with Objects.equals, so null fields compare without throwing. Lists
    // compare element by element in order, so [a, b] does not equal [b, a], and null does not
    // equal [].
    return Objects.equals(this.id, shareMediaInfo.id) &&
        Objects.equals(this.type, shareMediaInfo.type) &&
        Objects.equals(this.typeDesc, shareMediaInfo.typeDesc) &&
        Objects.equals(this.ct, shareMediaInfo.ct) &&
        Objects.equals(this.title, shareMediaInfo.title) &&
        Objects.equals(this.topPicUrl, shareMediaInfo.topPicUrl) &&
        Objects.equals(this.creatorUid, shareMediaInfo.creatorUid) &&
        Objects.equals(this.creatorAvatarUrl, shareMediaInfo.creatorAvatarUrl) &&
        Objects.equals(this.creatorName, shareMediaInfo.creatorName) &&
        Objects.equals(this.orgId, shareMediaInfo.orgId) &&
        Objects.equals(this.del, shareMediaInfo.del) &&
        Objects.equals(this.close, shareMediaInfo.close) &&
        Objects.equals(this.isExpired, shareMediaInfo.isExpired) &&
        Objects.equals(this.visitNumberBusiness, shareMediaInfo.visitNumberBusiness) &&
        Objects.equals(this.visitNumber, shareMediaInfo.visitNumber) &&
        Objects.equals(this.collectNumber, shareMediaInfo.collectNumber) &&
        Objects.equals(this.eulogizeNumber, shareMediaInfo.eulogizeNumber) &&
        Objects.equals(this.readyVerifyCommentsCount, shareMediaInfo.readyVerifyCommentsCount) &&
        Objects.equals(this.expiredTime, shareMediaInfo.expiredTime) &&
        Objects.equals(this.shareToTags, shareMediaInfo.shareToTags) &&
        Objects.equals(this.tags, shareMediaInfo.tags) &&
        Objects.equals(this.actionType, shareMediaInfo.actionType) &&
        Objects.equals(this.whetherSetSelfPos, shareMediaInfo.whetherSetSelfPos) &&
        Objects.equals(this.cityName, shareMediaInfo.cityName) &&
        Objects.equals(this.urlDetail, shareMediaInfo.urlDetail) &&
        Objects.equals(this.simpleContent, shareMediaInfo.simpleContent) &&
        Objects.equals(this.showType, shareMediaInfo.showType) &&
        Objects.equals(this.showUrl, shareMediaInfo.showUrl) &&
        Objects.equals(this.showName, shareMediaInfo.showName) &&
        Objects.equals(this.publicityPicUrls, shareMediaInfo.publicityPicUrls) &&
        Objects.equals(this.serviceActivity, shareMediaInfo.serviceActivity) &&
        Objects.equals(this.createOrgInfo, shareMediaInfo.createOrgInfo) &&
        Objects.equals(this.pos, shareMediaInfo.pos);
  }

  public ShareMediaInfo eulogizeNumber(Integer eulogizeNumber) {
    this.eulogizeNumber = eulogizeNumber;
    return this;
  }

  /**
   * Passing null replaces the -1L default with null, which then prints as null and no longer
   * equals a fresh object's expiredTime.
   */
  public ShareMediaInfo expiredTime(Long expiredTime) {
    this.expiredTime = expiredTime;
    return this;
  }

  @Override
  public int hashCode() {
    // Hashes the same 33 fields in the same order that equals checks, and both methods must change
    // together when a field is added. Lists hash by content, so mutating a list after the object
    // is used as a HashMap key or HashSet element leaves it in the wrong bucket.
    return Objects.hash(id, type, typeDesc, ct, title, topPicUrl, creatorUid, creatorAvatarUrl, creatorName, orgId, del, close, isExpired, visitNumberBusiness, visitNumber, collectNumber, eulogizeNumber, readyVerifyCommentsCount, expiredTime, shareToTags, tags, actionType, whetherSetSelfPos, cityName, urlDetail, simpleContent, showType, showUrl, showName, publicityPicUrls, serviceActivity, createOrgInfo, pos);
  }

  public ShareMediaInfo id(String id) {
    this.id = id;
    return this;
  }

  public ShareMediaInfo isExpired(Integer isExpired) {
    this.isExpired = isExpired;
    return this;
  }

  public ShareMediaInfo orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  /**
   * Stores the Pos reference as given, so later changes to that object are visible here.
   */
  public ShareMediaInfo pos(Pos pos) {
    this.pos = pos;
    return this;
  }

  /**
   * Replaces the whole list with the caller's reference, discarding anything added earlier through
   * addPublicityPicUrlsItem.
   */
  public ShareMediaInfo publicityPicUrls(List<String> publicityPicUrls) {
    this.publicityPicUrls = publicityPicUrls;
    return this;
  }

  public ShareMediaInfo readyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
    return this;
  }

  /**
   * Stores the given nested activity reference directly, and null is accepted.
   */
  public ShareMediaInfo serviceActivity(ServicePointActivity serviceActivity) {
    this.serviceActivity = serviceActivity;
    return this;
  }

  /**
   * Set actionType
   * @param actionType
  **/
  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  /**
   * Set cityName
   * @param cityName
  **/
  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  /**
   * Set close
   * @param close
  **/
  public void setClose(Integer close) {
    this.close = close;
  }

  /**
   * Set collectNumber
   * @param collectNumber
  **/
  public void setCollectNumber(Integer collectNumber) {
    this.collectNumber = collectNumber;
  }

  /**
   * Set createOrgInfo
   * @param createOrgInfo
  **/
  public void setCreateOrgInfo(DisplayOrg createOrgInfo) {
    this.createOrgInfo = createOrgInfo;
  }

  /**
   * Set creatorAvatarUrl
   * @param creatorAvatarUrl
  **/
  public void setCreatorAvatarUrl(String creatorAvatarUrl) {
    this.creatorAvatarUrl = creatorAvatarUrl;
  }

  /**
   * Set creatorName
   * @param creatorName
  **/
  public void setCreatorName(String creatorName) {
    this.creatorName = creatorName;
  }

  /**
   * Set creatorUid
   * @param creatorUid
  **/
  public void setCreatorUid(String creatorUid) {
    this.creatorUid = creatorUid;
  }

  /**
   * Set ct
   * @param ct
  **/
  public void setCt(Long ct) {
    this.ct = ct;
  }

  /**
   * Set del
   * @param del
  **/
  public void setDel(Integer del) {
    this.del = del;
  }

  /**
   * Set eulogizeNumber
   * @param eulogizeNumber
  **/
  public void setEulogizeNumber(Integer eulogizeNumber) {
    this.eulogizeNumber = eulogizeNumber;
  }

  /**
   * Set expiredTime
   * @param expiredTime
  **/
  public void setExpiredTime(Long expiredTime) {
    this.expiredTime = expiredTime;
  }

  /**
   * Set id
   * @param id
  **/
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Set isExpired
   * @param isExpired
  **/
  public void setIsExpired(Integer isExpired) {
    this.isExpired = isExpired;
  }

  /**
   * Set orgId
   * @param orgId
  **/
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
   * Set pos
   * @param pos
  **/
  public void setPos(Pos pos) {
    this.pos = pos;
  }

  /**
   * Set publicityPicUrls
   * @param publicityPicUrls
  **/
  public void setPublicityPicUrls(List<String> publicityPicUrls) {
    // Keeps the caller's list reference, so later addPublicityPicUrlsItem calls append to that
    // same list, where the caller also sees them.
    this.publicityPicUrls = publicityPicUrls;
  }

  /**
   * Set readyVerifyCommentsCount
   * @param readyVerifyCommentsCount
  **/
  public void setReadyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
  }

  /**
   * Set serviceActivity
   * @param serviceActivity
  **/
  public void setServiceActivity(ServicePointActivity serviceActivity) {
    this.serviceActivity = serviceActivity;
  }

  /**
   * Set shareToTags
   * @param shareToTags
  **/
  public void setShareToTags(List<ShareToTag> shareToTags) {
    // Passing null resets the field to its initial state, and the next addShareToTagsItem then
    // starts a new empty ArrayList.
    this.shareToTags = shareToTags;
  }

  /**
   * Set showName
   * @param showName
  **/
  public void setShowName(String showName) {
    this.showName = showName;
  }

  /**
   * Set showType
   * @param showType
  **/
  public void setShowType(String showType) {
    this.showType = showType;
  }

  /**
   * Set showUrl
   * @param showUrl
  **/
  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  /**
   * Set simpleContent
   * @param simpleContent
  **/
  public void setSimpleContent(String simpleContent) {
    this.simpleContent = simpleContent;
  }

  /**
   * Set tags
   * @param tags
  **/
  public void setTags(List<String> tags) {
    // Stores the list by reference, so the caller and this object share one list from then on.
    this.tags = tags;
  }

  /**
   * Set title
   * @param title
  **/
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Set topPicUrl
   * @param topPicUrl
  **/
  public void setTopPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  }

  /**
   * Set type
   * @param type
  **/
  public void setType(Integer type) {
    // type and typeDesc are set independently, and nothing here checks that they agree.
    this.type = type;
  }

  /**
   * Set typeDesc
   * @param typeDesc
  **/
  public void setTypeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  }

  /**
   * Set urlDetail
   * @param urlDetail
  **/
  public void setUrlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  }

  /**
   * Set visitNumber
   * @param visitNumber
  **/
  public void setVisitNumber(Integer visitNumber) {
    this.visitNumber = visitNumber;
  }

  /**
   * Set visitNumberBusiness
   * @param visitNumberBusiness
  **/
  public void setVisitNumberBusiness(Integer visitNumberBusiness) {
    this.visitNumberBusiness = visitNumberBusiness;
  }

  /**
   * Set whetherSetSelfPos
   * @param whetherSetSelfPos
  **/
  public void setWhetherSetSelfPos(Integer whetherSetSelfPos) {
    // Stored as given like the other Integer flags, so any integer value is kept, not only 0 or 1.
    this.whetherSetSelfPos = whetherSetSelfPos;
  }

  /**
   * Fluent form of setShareToTags with the same by-reference storage.
   */
  public ShareMediaInfo shareToTags(List<ShareToTag> shareToTags) {
    this.shareToTags = shareToTags;
    return this;
  }

  public ShareMediaInfo showName(String showName) {
    this.showName = showName;
    return this;
  }

  public ShareMediaInfo showType(String showType) {
    this.showType = showType;
    return this;
  }

  public ShareMediaInfo showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

  public ShareMediaInfo simpleContent(String simpleContent) {
    this.simpleContent = simpleContent;
    return this;
  }

  /**
   * Fluent form of setTags, and it discards any items added earlier through addTagsItem.
   */
  public ShareMediaInfo tags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  public ShareMediaInfo title(String title) {
    this.title = title;
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareMediaInfo {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    typeDesc: ").append(toIndentedString(typeDesc)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    topPicUrl: ").append(toIndentedString(topPicUrl)).append("\n");
    sb.append("    creatorUid: ").append(toIndentedString(creatorUid)).append("\n");
    sb.append("    creatorAvatarUrl: ").append(toIndentedString(creatorAvatarUrl)).append("\n");
    sb.append("    creatorName: ").append(toIndentedString(creatorName)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    del: ").append(toIndentedString(del)).append("\n");
    sb.append("    close: ").append(toIndentedString(close)).append("\n");
    sb.append("    isExpired: ").append(toIndentedString(isExpired)).append("\n");
    sb.append("    visitNumberBusiness: ").append(toIndentedString(visitNumberBusiness)).append("\n");
    sb.append("    visitNumber: ").append(toIndentedString(visitNumber)).append("\n");
    sb.append("    collectNumber: ").append(toIndentedString(collectNumber)).append("\n");
    sb.append("    eulogizeNumber: ").append(toIndentedString(eulogizeNumber)).append("\n");
    sb.append("    readyVerifyCommentsCount: ").append(toIndentedString(readyVerifyCommentsCount)).append("\n");
    sb.append("    expiredTime: ").append(toIndentedString(expiredTime)).append("\n");
    // Lists print through their own toString, e.g. [a, b]. A null list prints as null, so null and
    // [] can be told apart in the output.
    sb.append("    shareToTags: ").append(toIndentedString(shareToTags)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    sb.append("    whetherSetSelfPos: ").append(toIndentedString(whetherSetSelfPos)).append("\n");
    sb.append("    cityName: ").append(toIndentedString(cityName)).append("\n");
    // Nested objects print through their own toString. Any newlines in that text gain four spaces
    // from toIndentedString, so the nested block sits under this label.
    sb.append("    urlDetail: ").append(toIndentedString(urlDetail)).append("\n");
    sb.append("    simpleContent: ").append(toIndentedString(simpleContent)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    showName: ").append(toIndentedString(showName)).append("\n");
    sb.append("    publicityPicUrls: ").append(toIndentedString(publicityPicUrls)).append("\n");
    sb.append("    serviceActivity: ").append(toIndentedString(serviceActivity)).append("\n");
    sb.append("    createOrgInfo: ").append(toIndentedString(createOrgInfo)).append("\n");
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public ShareMediaInfo topPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
    return this;
  }

  public ShareMediaInfo type(Integer type) {
    this.type = type;
    return this;
  }

  public ShareMediaInfo typeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
    return this;
  }

  /**
   * Stores the UrlDetail reference directly, and passing null makes toString print null for it
   * again.
   */
  public ShareMediaInfo urlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
    return this;
  }

  public ShareMediaInfo visitNumber(Integer visitNumber) {
    this.visitNumber = visitNumber;
    return this;
  }

  public ShareMediaInfo visitNumberBusiness(Integer visitNumberBusiness) {
    this.visitNumberBusiness = visitNumberBusiness;
    return this;
  }

  /**
   * Last of the fluent setters; like the rest, it writes the same field as its void setter.
   */
  public ShareMediaInfo whetherSetSelfPos(Integer whetherSetSelfPos) {
    this.whetherSetSelfPos = whetherSetSelfPos;
    return this;
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // This null check keeps unset lists and nested objects from throwing when their toString()
    // would otherwise be called.
    if (o == null) {
      return "null";
    }
    // Adds one indent level to continuation lines, so a value printing as "{\n  a\n}" becomes "{\n
    // a\n    }" inside the outer block.
    return o.toString().replace("\n", "\n    ");
  }
}
