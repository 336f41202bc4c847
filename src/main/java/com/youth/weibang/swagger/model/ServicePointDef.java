/*
 * Holds one service point record as a Gson-mapped bean, where each field's @SerializedName gives
 * the JSON key it reads from and writes to. Strings start as "", lists as empty ArrayLists and
 * numbers as 0 (or 1 for one flag), so a fresh object has no null fields except spPos and
 * actFirstImgUrls. Each field has a getter, a void setter and a chainable method of the same name
 * that returns this. List fields also get an add…Item method that appends to the list currently
 * held. Identity for equals and hashCode rests only on the ids spid, sid, myUid and orgId.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.Pos;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
* 服务点 
*/
public class ServicePointDef implements Serializable {
  /**
   * Java serialization compares this value between the writing and reading class, and a mismatch
   * makes reading fail with InvalidClassException, so change it only when old serialized forms
   * must be rejected.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The class has only the implicit no-arg constructor, so Gson runs these initializers and a JSON
   * object without the "spid" key leaves spid as "" rather than null.
   */
  @SerializedName("spid")
  private String spid = "";

  @SerializedName("sid")
  private String sid = "";

  @SerializedName("my_uid")
  private String myUid = "";

  @SerializedName("s_name")
  private String sName = "";

  /**
   * Starts as an empty mutable ArrayList, so addCNameItem works on a freshly built object without
   * first calling cName or setCName.
   */
  @SerializedName("c_name")
  private List<String> cName = new ArrayList<String>();

  @SerializedName("sp_name")
  private String spName = "";

  @SerializedName("sp_introduction")
  private String spIntroduction = "";

  /**
   * spTopPicUrl and spTopPicLink are two separate lists with no rule in this class tying their
   * lengths or orders together.
   */
  @SerializedName("sp_top_pic_url")
  private List<String> spTopPicUrl = new ArrayList<String>();

  @SerializedName("sp_top_pic_link")
  private List<String> spTopPicLink = new ArrayList<String>();

  @SerializedName("sp_o_a_url")
  private String spOAUrl = "";

  @SerializedName("sp_b_a_url")
  private String spBAUrl = "";

  @SerializedName("sp_phones")
  private List<String> spPhones = new ArrayList<String>();

  /**
   * Boxed Integer flags default to 0 but accept null through their setters; a caller that unboxes
   * a null getter result to int gets a NullPointerException.
   */
  @SerializedName("is_end")
  private Integer isEnd = 0;

  @SerializedName("is_show")
  private Integer isShow = 0;

  @SerializedName("v_count")
  private Integer vCount = 0;

  @SerializedName("call_count")
  private Integer callCount = 0;

  @SerializedName("cs_count")
  private Integer csCount = 0;

  @SerializedName("sa_count")
  private Integer saCount = 0;

  @SerializedName("sa_v_count")
  private Integer saVCount = 0;

  @SerializedName("distance")
  private Integer distance = 0;

  @SerializedName("search_text")
  private String searchText = "";

  @SerializedName("s_dtp")
  private Integer sDtp = 0;

  /**
   * The Long fields default to 0L and, like the Integer fields, are boxed, so they can hold null
   * once set that way.
   */
  @SerializedName("comment_need_verify_mt")
  private Long commentNeedVerifyMt = 0L;

  @SerializedName("s_mt")
  private Long sMt = 0L;

  @SerializedName("sc_mt")
  private Long scMt = 0L;

  @SerializedName("overwrite")
  private Integer overwrite = 0;

  @SerializedName("keepoutview")
  private Integer keepoutview = 0;

  @SerializedName("is_my_eulogized")
  private Integer isMyEulogized = 0;

  @SerializedName("collect_count")
  private Integer collectCount = 0;

  @SerializedName("del")
  private Integer del = 0;

  @SerializedName("s_del")
  private Integer sDel = 0;

  @SerializedName("ct")
  private Long ct = 0L;

  @SerializedName("mt")
  private Long mt = 0L;

  @SerializedName("eulogize_count")
  private Integer eulogizeCount = 0;

  @SerializedName("comment_need_verify")
  private Integer commentNeedVerify = 0;

  @SerializedName("is_comment_close")
  private Integer isCommentClose = 0;

  @SerializedName("anonymous_status")
  private Integer anonymousStatus = 0;

  @SerializedName("is_comment_not_display")
  private Integer isCommentNotDisplay = 0;

  @SerializedName("ready_verify_comments_count")
  private Integer readyVerifyCommentsCount = 0;

  @SerializedName("is_sys_create")
  private Integer isSysCreate = 0;

  @SerializedName("share_introduction")
  private String shareIntroduction = "";

  @SerializedName("whether_can_share")
  private Integer whetherCanShare = 0;

  /**
   * Defaults to 1, unlike the other Integer flags, so a new object or one read from JSON without
   * "whether_show_visit_count" reports 1 here.
   */
  @SerializedName("whether_show_visit_count")
  private Integer whetherShowVisitCount = 1;

  @SerializedName("org_id")
  private String orgId = "";

  @SerializedName("industry_id")
  private String industryId = "";

  @SerializedName("org_name")
  private String orgName = "";

  @SerializedName("org_avatar_url")
  private String orgAvatarUrl = "";

  /**
   * Starts null, unlike the string and list fields, so callers of getSpPos must handle null; Java
   * serialization of an instance with a non-null spPos succeeds only if the Pos value is itself
   * Serializable.
   */
  @SerializedName("sp_pos")
  private Pos spPos = null;

  /**
   * Also starts null rather than empty, so getActFirstImgUrls can return null even on a freshly
   * built object.
   */
  @SerializedName("act_first_img_urls")
  private List<ActFirstImgUrlDef> actFirstImgUrls = null;

  @SerializedName("show_type")
  private String showType = "";


  /**
   * Chainable form of setSid: it makes the same assignment and returns this, so calls such as new
   * ServicePointDef().sid("s1").spid("p1") build an object in one expression.
   */
  public ServicePointDef sid(String sid) {
    this.sid = sid;
  return this; }

  /**
  * 服务id 
  * @return sid
  **/
  public String getSid() {
    return sid;
  }


  /**
   * Setters assign with no check, so null and empty strings are stored as given; sid feeds equals
   * and hashCode, so changing it on an object already held in a HashSet or as a HashMap key stops
   * that entry from being found.
   */
  public void setSid(String sid) {
    this.sid = sid;
  }

  /**
  * 服务点id 
  * @return spid
  **/
  public String getSpid() {
    return spid;
  }


  public void setSpid(String spid) {
    this.spid = spid;
  }

  /**
  * 用户uid 
  * @return myUid
  **/
  public String getMyUid() {
    return myUid;
  }


  public void setMyUid(String myUid) {
    this.myUid = myUid;
  }

  /**
  * 业务名称 
  * @return sName
  **/
  public String getSName() {
    return sName;
  }


  public void setSName(String sName) {
    this.sName = sName;
  }

  /**
  * 所属公司名称 
  * @return cName
  **/
  public List<String> getCName() {
    // Returns the stored list itself, so adding to or clearing the result changes this object's
    // cName.
    return cName;
  }


  /**
   * Stores the caller's list reference as is, so later changes to that list show here; passing
   * null makes addCNameItem throw NullPointerException.
   */
  public void setCName(List<String> cName) {
    this.cName = cName;
  }

  /**
  * 服务点名称 
  * @return spName
  **/
  public String getSpName() {
    return spName;
  }


  public void setSpName(String spName) {
    this.spName = spName;
  }

  /**
  * 服务点简介 
  * @return spIntroduction
  **/
  public String getSpIntroduction() {
    return spIntroduction;
  }


  public void setSpIntroduction(String spIntroduction) {
    this.spIntroduction = spIntroduction;
  }

  /**
  * 顶部图片链接 
  * @return spTopPicUrl
  **/
  public List<String> getSpTopPicUrl() {
    // Returns the live list, as getCName does; changes through it affect this object.
    return spTopPicUrl;
  }


  public void setSpTopPicUrl(List<String> spTopPicUrl) {
    this.spTopPicUrl = spTopPicUrl;
  }

  /**
  * 顶部图片点击链接 
  * @return spTopPicLink
  **/
  public List<String> getSpTopPicLink() {
    return spTopPicLink;
  }


  public void setSpTopPicLink(List<String> spTopPicLink) {
    this.spTopPicLink = spTopPicLink;
  }

  /**
  * 公共服务跳转链接 
  * @return spOAUrl
  **/
  public String getSpOAUrl() {
    return spOAUrl;
  }


  public void setSpOAUrl(String spOAUrl) {
    this.spOAUrl = spOAUrl;
  }

  /**
  * 企业内部服务跳转链接 
  * @return spBAUrl
  **/
  public String getSpBAUrl() {
    return spBAUrl;
  }


  public void setSpBAUrl(String spBAUrl) {
    this.spBAUrl = spBAUrl;
  }

  /**
  * 服务点电话 
  * @return spPhones
  **/
  public List<String> getSpPhones() {
    // Live list again; adding here has the same effect as addSpPhonesItem.
    return spPhones;
  }


  public void setSpPhones(List<String> spPhones) {
    this.spPhones = spPhones;
  }

  /**
  * 是否隐藏 
  * @return isEnd
  **/
  public Integer getIsEnd() {
    return isEnd;
  }


  public void setIsEnd(Integer isEnd) {
    this.isEnd = isEnd;
  }

  /**
  * 是否显示 
  * @return isShow
  **/
  public Integer getIsShow() {
    return isShow;
  }


  public void setIsShow(Integer isShow) {
    this.isShow = isShow;
  }

  /**
  * 浏览数量 
  * @return vCount
  **/
  public Integer getVCount() {
    return vCount;
  }


  public void setVCount(Integer vCount) {
    this.vCount = vCount;
  }

  /**
  * 拨打数量 
  * @return callCount
  **/
  public Integer getCallCount() {
    return callCount;
  }


  public void setCallCount(Integer callCount) {
    this.callCount = callCount;
  }

  /**
  * 评论数量 
  * @return csCount
  **/
  public Integer getCsCount() {
    return csCount;
  }


  public void setCsCount(Integer csCount) {
    this.csCount = csCount;
  }

  /**
  * 被申请数量 
  * @return saCount
  **/
  public Integer getSaCount() {
    return saCount;
  }


  public void setSaCount(Integer saCount) {
    this.saCount = saCount;
  }

  /**
  * 被查看申请数量 
  * @return saVCount
  **/
  public Integer getSaVCount() {
    return saVCount;
  }


  public void setSaVCount(Integer saVCount) {
    this.saVCount = saVCount;
  }

  /**
  * 距离 
  * @return distance
  **/
  public Integer getDistance() {
    return distance;
  }


  public void setDistance(Integer distance) {
    this.distance = distance;
  }

  /**
  * 搜索自动补全字段 
  * @return searchText
  **/
  public String getSearchText() {
    return searchText;
  }


  public void setSearchText(String searchText) {
    this.searchText = searchText;
  }

  /**
  * 评分 
  * @return sDtp
  **/
  public Integer getSDtp() {
    return sDtp;
  }


  public void setSDtp(Integer sDtp) {
    this.sDtp = sDtp;
  }

  /**
  * 待审核评论版本号 
  * @return commentNeedVerifyMt
  **/
  public Long getCommentNeedVerifyMt() {
    return commentNeedVerifyMt;
  }


  public void setCommentNeedVerifyMt(Long commentNeedVerifyMt) {
    this.commentNeedVerifyMt = commentNeedVerifyMt;
  }

  /**
  * 服务点版本号 
  * @return sMt
  **/
  public Long getSMt() {
    return sMt;
  }


  public void setSMt(Long sMt) {
    this.sMt = sMt;
  }

  /**
  * 服务点语义版本号 
  * @return scMt
  **/
  public Long getScMt() {
    return scMt;
  }


  public void setScMt(Long scMt) {
    this.scMt = scMt;
  }

  /**
  * 覆盖 
  * @return overwrite
  **/
  public Integer getOverwrite() {
    return overwrite;
  }


  public void setOverwrite(Integer overwrite) {
    this.overwrite = overwrite;
  }

  /**
  * 保持浏览量不变 
  * @return keepoutview
  **/
  public Integer getKeepoutview() {
    return keepoutview;
  }


  public void setKeepoutview(Integer keepoutview) {
    this.keepoutview = keepoutview;
  }

  /**
  * 我是否点过赞 
  * @return isMyEulogized
  **/
  public Integer getIsMyEulogized() {
    return isMyEulogized;
  }


  public void setIsMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
  }

  /**
  * 关注/收藏数量 
  * @return collectCount
  **/
  public Integer getCollectCount() {
    return collectCount;
  }


  public void setCollectCount(Integer collectCount) {
    this.collectCount = collectCount;
  }

  /**
  * 删除标记 
  * @return del
  **/
  public Integer getDel() {
    return del;
  }


  public void setDel(Integer del) {
    this.del = del;
  }

  /**
  * 服务终端是否删除 
  * @return sDel
  **/
  public Integer getSDel() {
    return sDel;
  }


  public void setSDel(Integer sDel) {
    this.sDel = sDel;
  }

  /**
  * 创建时间 
  * @return ct
  **/
  public Long getCt() {
    return ct;
  }


  public void setCt(Long ct) {
    this.ct = ct;
  }

  /**
  * 修改时间 
  * @return mt
  **/
  public Long getMt() {
    return mt;
  }


  public void setMt(Long mt) {
    this.mt = mt;
  }

  /**
  * 点赞量 
  * @return eulogizeCount
  **/
  public Integer getEulogizeCount() {
    return eulogizeCount;
  }


  public void setEulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
  }

  /**
  * 评论是否需要验证 
  * @return commentNeedVerify
  **/
  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }


  public void setCommentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  }

  /**
  * 是否关闭评论 
  * @return isCommentClose
  **/
  public Integer getIsCommentClose() {
    return isCommentClose;
  }


  public void setIsCommentClose(Integer isCommentClose) {
    this.isCommentClose = isCommentClose;
  }

  /**
  * 是否支持匿名评论 
  * @return anonymousStatus
  **/
  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }


  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  /**
  * 不显示评论 
  * @return isCommentNotDisplay
  **/
  public Integer getIsCommentNotDisplay() {
    return isCommentNotDisplay;
  }


  public void setIsCommentNotDisplay(Integer isCommentNotDisplay) {
    this.isCommentNotDisplay = isCommentNotDisplay;
  }

  /**
  * 待审核评论数量 
  * @return readyVerifyCommentsCount
  **/
  public Integer getReadyVerifyCommentsCount() {
    return readyVerifyCommentsCount;
  }


  public void setReadyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
  }

  /**
  * 是否是系统创建机构下的服务 
  * @return isSysCreate
  **/
  public Integer getIsSysCreate() {
    return isSysCreate;
  }


  public void setIsSysCreate(Integer isSysCreate) {
    this.isSysCreate = isSysCreate;
  }

  /**
  * 分享介绍 
  * @return shareIntroduction
  **/
  public String getShareIntroduction() {
    return shareIntroduction;
  }


  public void setShareIntroduction(String shareIntroduction) {
    this.shareIntroduction = shareIntroduction;
  }

  /**
  * 是否能分享 
  * @return whetherCanShare
  **/
  public Integer getWhetherCanShare() {
    return whetherCanShare;
  }


  public void setWhetherCanShare(Integer whetherCanShare) {
    this.whetherCanShare = whetherCanShare;
  }

  /**
  * 是否能显示浏览量 
  * @return whetherShowVisitCount
  **/
  public Integer getWhetherShowVisitCount() {
    return whetherShowVisitCount;
  }


  public void setWhetherShowVisitCount(Integer whetherShowVisitCount) {
    this.whetherShowVisitCount = whetherShowVisitCount;
  }

  /**
  * 所属机构id 
  * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }


  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
  * 所属类别id 
  * @return industryId
  **/
  public String getIndustryId() {
    return industryId;
  }


  public void setIndustryId(String industryId) {
    this.industryId = industryId;
  }

  /**
  * 所属机构名称 
  * @return orgName
  **/
  public String getOrgName() {
    return orgName;
  }


  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  /**
  * 所属机构Logo图片地址 
  * @return orgAvatarUrl
  **/
  public String getOrgAvatarUrl() {
    return orgAvatarUrl;
  }


  public void setOrgAvatarUrl(String orgAvatarUrl) {
    this.orgAvatarUrl = orgAvatarUrl;
  }

  /**
   * Returns null until spPos is set, or until Gson reads a "sp_pos" object.
   */
  public Pos getSpPos() {
    return spPos;
  }


  public void setSpPos(Pos spPos) {
    this.spPos = spPos;
  }

  /**
  * 最近的第一条动态的图片简介 
  * @return actFirstImgUrls
  **/
  public List<ActFirstImgUrlDef> getActFirstImgUrls() {
    // May return null, since the field starts null and nothing in this class replaces it with an
    // empty list.
    return actFirstImgUrls;
  }


  public void setActFirstImgUrls(List<ActFirstImgUrlDef> actFirstImgUrls) {
    this.actFirstImgUrls = actFirstImgUrls;
  }

  /**
  * 前端所需展现的形式 
  * @return showType
  **/
  public String getShowType() {
    return showType;
  }


  public void setShowType(String showType) {
    this.showType = showType;
  }


  public ServicePointDef spid(String spid) {
    this.spid = spid;
  return this; }


  public ServicePointDef myUid(String myUid) {
    this.myUid = myUid;
  return this; }


  public ServicePointDef sName(String sName) {
    this.sName = sName;
  return this; }


  /**
   * Same assignment as setCName, returning this for chaining; the passed list is kept by
   * reference.
   */
  public ServicePointDef cName(List<String> cName) {
    this.cName = cName;
  return this; }

  /**
   * Appends to whatever list cName holds now, so duplicates are kept in call order; after
   * cName(null) it throws NullPointerException, and after a fixed-size or unmodifiable list it
   * throws UnsupportedOperationException.
   */
  public ServicePointDef addCNameItem(String cNameItem) {
    this.cName.add(cNameItem);
    return this;
  }


  public ServicePointDef spName(String spName) {
    this.spName = spName;
  return this; }


  public ServicePointDef spIntroduction(String spIntroduction) {
    this.spIntroduction = spIntroduction;
  return this; }


  public ServicePointDef spTopPicUrl(List<String> spTopPicUrl) {
    this.spTopPicUrl = spTopPicUrl;
  return this; }

  /**
   * Appends to the current spTopPicUrl list, with the same null and unmodifiable-list rules as
   * addCNameItem.
   */
  public ServicePointDef addSpTopPicUrlItem(String spTopPicUrlItem) {
    this.spTopPicUrl.add(spTopPicUrlItem);
    return this;
  }


  public ServicePointDef spTopPicLink(List<String> spTopPicLink) {
    this.spTopPicLink = spTopPicLink;
  return this; }

  /**
   * Appends to the current spTopPicLink list only; spTopPicUrl is not touched, so keeping the two
   * lists paired is up to the caller.
   */
  public ServicePointDef addSpTopPicLinkItem(String spTopPicLinkItem) {
    this.spTopPicLink.add(spTopPicLinkItem);
    return this;
  }


  public ServicePointDef spOAUrl(String spOAUrl) {
    this.spOAUrl = spOAUrl;
  return this; }


  public ServicePointDef spBAUrl(String spBAUrl) {
    this.spBAUrl = spBAUrl;
  return this; }


  public ServicePointDef spPhones(List<String> spPhones) {
    this.spPhones = spPhones;
  return this; }

  /**
   * Appends to the current spPhones list; a list passed earlier through spPhones or setSpPhones is
   * changed in place.
   */
  public ServicePointDef addSpPhonesItem(String spPhonesItem) {
    this.spPhones.add(spPhonesItem);
    return this;
  }


  public ServicePointDef isEnd(Integer isEnd) {
    this.isEnd = isEnd;
  return this; }


  public ServicePointDef isShow(Integer isShow) {
    this.isShow = isShow;
  return this; }


  public ServicePointDef vCount(Integer vCount) {
    this.vCount = vCount;
  return this; }


  public ServicePointDef callCount(Integer callCount) {
    this.callCount = callCount;
  return this; }


  public ServicePointDef csCount(Integer csCount) {
    this.csCount = csCount;
  return this; }


  public ServicePointDef saCount(Integer saCount) {
    this.saCount = saCount;
  return this; }


  public ServicePointDef saVCount(Integer saVCount) {
    this.saVCount = saVCount;
  return this; }


  public ServicePointDef distance(Integer distance) {
    this.distance = distance;
  return this; }


  public ServicePointDef searchText(String searchText) {
    this.searchText = searchText;
  return this; }


  public ServicePointDef sDtp(Integer sDtp) {
    this.sDtp = sDtp;
  return this; }


  public ServicePointDef commentNeedVerifyMt(Long commentNeedVerifyMt) {
    this.commentNeedVerifyMt = commentNeedVerifyMt;
  return this; }


  public ServicePointDef sMt(Long sMt) {
    this.sMt = sMt;
  return this; }


  public ServicePointDef scMt(Long scMt) {
    this.scMt = scMt;
  return this; }


  public ServicePointDef overwrite(Integer overwrite) {
    this.overwrite = overwrite;
  return this; }


  public ServicePointDef keepoutview(Integer keepoutview) {
    this.keepoutview = keepoutview;
  return this; }


  public ServicePointDef isMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
  return this; }


  public ServicePointDef collectCount(Integer collectCount) {
    this.collectCount = collectCount;
  return this; }


  public ServicePointDef del(Integer del) {
    this.del = del;
  return this; }


  public ServicePointDef sDel(Integer sDel) {
    this.sDel = sDel;
  return this; }


  public ServicePointDef ct(Long ct) {
    this.ct = ct;
  return this; }


  public ServicePointDef mt(Long mt) {
    this.mt = mt;
  return this; }


  public ServicePointDef eulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
  return this; }


  public ServicePointDef commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  return this; }


  public ServicePointDef isCommentClose(Integer isCommentClose) {
    this.isCommentClose = isCommentClose;
  return this; }


  public ServicePointDef anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  return this; }


  public ServicePointDef isCommentNotDisplay(Integer isCommentNotDisplay) {
    this.isCommentNotDisplay = isCommentNotDisplay;
  return this; }


  public ServicePointDef readyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
  return this; }


  public ServicePointDef isSysCreate(Integer isSysCreate) {
    this.isSysCreate = isSysCreate;
  return this; }


  public ServicePointDef shareIntroduction(String shareIntroduction) {
    this.shareIntroduction = shareIntroduction;
  return this; }


  public ServicePointDef whetherCanShare(Integer whetherCanShare) {
    this.whetherCanShare = whetherCanShare;
  return this; }


  public ServicePointDef whetherShowVisitCount(Integer whetherShowVisitCount) {
    this.whetherShowVisitCount = whetherShowVisitCount;
  return this; }


  /**
   * orgId is one of the four fields used by equals and hashCode, so changing it changes the
   * object's identity.
   */
  public ServicePointDef orgId(String orgId) {
    this.orgId = orgId;
  return this; }


  public ServicePointDef industryId(String industryId) {
    this.industryId = industryId;
  return this; }


  public ServicePointDef orgName(String orgName) {
    this.orgName = orgName;
  return this; }


  public ServicePointDef orgAvatarUrl(String orgAvatarUrl) {
    this.orgAvatarUrl = orgAvatarUrl;
  return this; }


  /**
   * Stores the Pos reference without copying, so later changes to that Pos object show through
   * getSpPos.
   */
  public ServicePointDef spPos(Pos spPos) {
    this.spPos = spPos;
  return this; }


  /**
   * The only way besides setActFirstImgUrls or deserialization to give actFirstImgUrls a non-null
   * value.
   */
  public ServicePointDef actFirstImgUrls(List<ActFirstImgUrlDef> actFirstImgUrls) {
    this.actFirstImgUrls = actFirstImgUrls;
  return this; }


  public ServicePointDef showType(String showType) {
    this.showType = showType;
  return this; }


  /**
   * Equality looks only at spid, sid, myUid and orgId; for example, two objects with the same four
   * ids but vCount 5 and 9 and different names are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false, and a subclass instance with
    // the same four ids counts as equal.
    if (!(o instanceof ServicePointDef)) {
      return false;
    }
    ServicePointDef servicePoint = (ServicePointDef)o;
    // The four ids are compared with Objects.equals, so a null id compares as null.
    if (!Objects.equals(getSpid(), servicePoint.getSpid())) {
      return false;
    }if (!Objects.equals(getSid(), servicePoint.getSid())) {
      return false;
    }if (!Objects.equals(getMyUid(), servicePoint.getMyUid())) {
      return false;
    }if (!Objects.equals(getOrgId(), servicePoint.getOrgId())) {
      return false;
    }return true;
  }

  /**
   * Hashes the same four ids that equals compares, in the same order, so equal objects always give
   * equal hash codes.
   */
  @Override
  public int hashCode() {
      // Objects.hashCode(null) is 0 and "".hashCode() is also 0, so a new object whose ids are all
      // "" hashes to 0.
      int result = 0;

      // Worked example: with spid "a" (hash 97) and the other three ids "", the steps give 97,
      // then 3007, then 93217, then 2889727.
      result = 31 * result + Objects.hashCode(getSpid());
      result = 31 * result + Objects.hashCode(getSid());
      result = 31 * result + Objects.hashCode(getMyUid());
      result = 31 * result + Objects.hashCode(getOrgId());
      // The int arithmetic wraps on overflow without error, so long ids can give negative hash
      // codes.
      return result;
  }

}
