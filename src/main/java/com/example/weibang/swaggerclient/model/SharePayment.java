/*
 * Holds one shared payment item as a mutable bean that Gson reads from and writes to JSON, with
 * each field bound to a JSON key by its annotation. Every field has a fluent method that sets the
 * value and returns the same instance for chaining, a getter, and a void setter. The five list
 * fields also have an add method that creates the list on first use. equals and hashCode compare
 * every field by value, and toString renders all of them as an indented block.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Java serialization of an instance writes every field. It succeeds only if the object held in pos
 * and the elements of the lists are serializable as well. Gson does not use this interface.
 */
public class SharePayment implements Serializable {

    /**
     * Java compares this value with the one recorded in a serialized stream and throws
     * InvalidClassException when they differ. Keeping it at 1 lets earlier streams read back;
     * change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each annotation fixes the JSON key, so renaming a Java field leaves the wire format
     * unchanged, while editing an annotation string changes it. Gson builds the object through the
     * implicit no-argument constructor, so these initializers run first and any key missing from
     * the JSON keeps its value here. For example, paymentId stays an empty string rather than
     * null.
     */
    @SerializedName("paymentId") private String paymentId = "";
    @SerializedName("entityType") private String entityType = "";
    @SerializedName("title") private String title = "";
    @SerializedName("shareContent") private String shareContent = "";
    /**
     * tags starts as null, not as an empty list, so callers of getTags must check for null. With
     * Gson's default settings a null list is left out of the output JSON, while an empty list is
     * written as [].
     */
    @SerializedName("tags") private List<String> tags = null;
    /**
     * endTime, createTime and editTime start at 0, but payEndTime starts at -1. Code that tests
     * whether a time was set must compare against the starting value that field actually uses.
     */
    @SerializedName("endTime") private Long endTime = 0L;
    @SerializedName("canShare") private Integer canShare = 0;
    @SerializedName("isShowVisitNumber") private Integer isShowVisitNumber = 0;
    @SerializedName("topPics") private List<String> topPics = null;
    @SerializedName("topPicAndLinks") private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;
    @SerializedName("createTime") private Long createTime = 0L;
    @SerializedName("editTime") private Long editTime = 0L;
    @SerializedName("createUID") private String createUID = "";
    @SerializedName("orgId") private String orgId = "";
    @SerializedName("editUID") private String editUID = "";
    @SerializedName("detailURL") private String detailURL = "";
    @SerializedName("smsBaseNumber") private String smsBaseNumber = "";
    @SerializedName("isNotDisplayComment") private Integer isNotDisplayComment = 0;
    @SerializedName("isCloseComment") private Integer isCloseComment = 0;
    /**
     * anonymousStatus starts at 3, not 0 like the neighbouring Integer flags, so a payload that
     * omits this key reads back as 3.
     */
    @SerializedName("anonymousStatus") private Integer anonymousStatus = 3;
    @SerializedName("commentNeedVerify") private Integer commentNeedVerify = 0;
    @SerializedName("whetherOnlyManagerDownloadCommentsFile") private Integer whetherOnlyManagerDownloadCommentsFile = 0;
    @SerializedName("pos")private ShareNewsPos pos = null;
    /**
     * show_type, show_type_name and show_url are the only snake_case keys in the class. Their Java
     * fields are camelCase, so the annotation string, not the field name, is what must match the
     * JSON.
     */
    @SerializedName("show_type") private String showType = "";
    /**
     * showTypeName is the only String field that starts non-empty; every other String field starts
     * as an empty string.
     */
    @SerializedName("show_type_name") private String showTypeName = "图文";
    @SerializedName("show_url") private String showUrl = "";
    /**
     * showRegBar starts at 1, so a payload that omits the key reads back as 1, not 0.
     */
    @SerializedName("showRegBar") private Integer showRegBar = 1;
    @SerializedName("contactNumber") private String contactNumber = "";
    @SerializedName("workers") private List<ShareNewsWorkers> workers = null;
    /**
     * BigDecimal equality counts the scale, so a value of 1.0 and one of 1.00 make two otherwise
     * identical instances unequal in equals.
     */
    @SerializedName("callPhoneCount") private BigDecimal callPhoneCount = null;
    @SerializedName("customInputItemSetting") private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;
    @SerializedName("orderName") private String orderName = ""; //订单名称
    /**
     * payCount, payUserRight, payAmountType, payResultShowType and payType all start at 1. An
     * instance built in code without these calls therefore carries 1 for each, not 0 or null.
     */
    @SerializedName("payCount") private Integer payCount = 1;
    @SerializedName("payUserRight") private Integer payUserRight = 1; //支付用户权限
    @SerializedName("payAmountType") private Integer payAmountType = 1; //支付金额类型
    /**
     * The amount fields are boxed Doubles compared with Double.equals. A stored 0.0 and a stored
     * -0.0 count as different, and two NaN values count as equal.
     */
    @SerializedName("fixedAmount")  private Double fixedAmount = 0D; //固定金额
    @SerializedName("floatAmountMin") private Double floatAmountMin = 0D; //浮动金额下限
    @SerializedName("floatAmountMax") private Double floatAmountMax = 0D; //浮动金额上限
    @SerializedName("payResultShowType") private Integer payResultShowType = 1;
    /**
     * isPause is the only Integer field that starts as null. getIsPause can therefore return null
     * on a fresh instance, and unboxing that result into an int throws NullPointerException.
     */
    @SerializedName("isPause") private Integer isPause = null;
    @SerializedName("payType") private Integer payType = 1;
    @SerializedName("payEndTime") private Long payEndTime = -1L;
    @SerializedName("frozenAmount") private Double frozenAmount = 0D; //冻结的金额
    @SerializedName("balance") private Double balance = 0D; //当前账户余额
    @SerializedName("fees") private Double fees = 0D; //总手续费
    @SerializedName("showBalance") private Double showBalance = 0D;
    @SerializedName("totalIncomeLimit") private Double totalIncomeLimit = 0D; //总收入限额
    @SerializedName("totalAmount") private Double totalAmount = 0D; //总金额

  /**
   * Assigns the value and returns this same instance rather than a copy, so calls chain, as in new
   * SharePayment().paymentId("p1").anonymousStatus(1). null is stored as given. Every fluent
   * method below follows this pattern.
   */
  public SharePayment anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  /**
   * Returns 3 until something else is set, and null if null was set explicitly.
   */
  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  public SharePayment balance(Double balance) {
    this.balance = balance;
    return this;
  }

  public Double getBalance() {
    return balance;
  }

  public void setBalance(Double balance) {
    this.balance = balance;
  }

  /**
   * Stores the BigDecimal reference as given. Its scale then takes part in equals and hashCode.
   */
  public SharePayment callPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
    return this;
  }

   /**
    * May return null, since the field starts as null and has no other default.
    */
   public BigDecimal getCallPhoneCount() {
    return callPhoneCount;
  }

  public void setCallPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
  }

  public SharePayment canShare(Integer canShare) {
    this.canShare = canShare;
    return this;
  }

   public Integer getCanShare() {
    return canShare;
  }

  public void setCanShare(Integer canShare) {
    this.canShare = canShare;
  }

  public SharePayment commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

   public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

  public void setCommentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  }

  public SharePayment contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

   public String getContactNumber() {
    return contactNumber;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public SharePayment createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

   public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public SharePayment createUID(String createUID) {
    this.createUID = createUID;
    return this;
  }

   public String getCreateUID() {
    return createUID;
  }

  public void setCreateUID(String createUID) {
    this.createUID = createUID;
  }

  /**
   * Keeps the caller's list reference instead of copying it. Later addCustomInputItemSettingItem
   * calls on this instance append to that same list, and they throw UnsupportedOperationException
   * if it is unmodifiable.
   */
  public SharePayment customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
    return this;
  }

  /**
   * Creates an ArrayList only while the field is null, then appends the item. For example, on a
   * fresh instance the first call leaves a list of size 1 and a second call makes it size 2. null
   * items are appended like any other value.
   */
  public SharePayment addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
    if (this.customInputItemSetting == null) {
      this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
    }
    this.customInputItemSetting.add(customInputItemSettingItem);
    return this;
  }

   /**
    * Returns the stored list itself, or null if nothing was ever set or added. Changes the caller
    * makes to it alter this object and its hashCode.
    */
   public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
    return customInputItemSetting;
  }

  public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
  }

  public SharePayment detailURL(String detailURL) {
    this.detailURL = detailURL;
    return this;
  }

   public String getDetailURL() {
    return detailURL;
  }

  public void setDetailURL(String detailURL) {
    this.detailURL = detailURL;
  }

  public SharePayment editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }

   public Long getEditTime() {
    return editTime;
  }

  public void setEditTime(Long editTime) {
    this.editTime = editTime;
  }

  public SharePayment editUID(String editUID) {
    this.editUID = editUID;
    return this;
  }

   public String getEditUID() {
    return editUID;
  }

  public void setEditUID(String editUID) {
    this.editUID = editUID;
  }

  /**
   * Overwrites endTime only; payEndTime is a separate field with its own starting value of -1.
   */
  public SharePayment endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

   public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public SharePayment entityType(String entityType) {
    this.entityType = entityType;
    return this;
  }

   public String getEntityType() {
    return entityType;
  }

  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

    public SharePayment fees(Double fees) {
        this.fees = fees;
        return this;
    }

    public Double getFees() {
        return fees;
    }

    public void setFees(Double fees) {
        this.fees = fees;
    }

    /**
     * Stored alone. Nothing here ties it to payAmountType or to the float bounds.
     */
    public SharePayment fixedAmount(Double fixedAmount) {
        this.fixedAmount = fixedAmount;
        return this;
    }

    public Double getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(Double fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    /**
     * Stored independently of floatAmountMin. Nothing in this class orders the two values or
     * checks them against fixedAmount.
     */
    public SharePayment floatAmountMax(Double floatAmountMax) {
        this.floatAmountMax = floatAmountMax;
        return this;
    }

    public Double getFloatAmountMax() {
        return floatAmountMax;
    }

    public void setFloatAmountMax(Double floatAmountMax) {
        this.floatAmountMax = floatAmountMax;
    }

    /**
     * Like floatAmountMax, no check is made here, so after setting min 5.0 and max 2.0 both values
     * are held as given.
     */
    public SharePayment floatAmountMin(Double floatAmountMin) {
        this.floatAmountMin = floatAmountMin;
        return this;
    }

    public Double getFloatAmountMin() {
        return floatAmountMin;
    }

    public void setFloatAmountMin(Double floatAmountMin) {
        this.floatAmountMin = floatAmountMin;
    }

    public SharePayment frozenAmount(Double frozenAmount) {
        this.frozenAmount = frozenAmount;
        return this;
    }

    public Double getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(Double frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public SharePayment isCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
    return this;
  }

   public Integer getIsCloseComment() {
    return isCloseComment;
  }

  public void setIsCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
  }

  public SharePayment isNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
    return this;
  }

   public Integer getIsNotDisplayComment() {
    return isNotDisplayComment;
  }

  public void setIsNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
  }

    /**
     * Setting null restores the starting state of this field. With Gson's default settings, a null
     * value leaves the key out of the output JSON.
     */
    public SharePayment isPause(Integer isPause) {
        this.isPause = isPause;
        return this;
    }

    /**
     * Can return null on a new instance, so compare with Objects.equals or check for null before
     * unboxing.
     */
    public Integer getIsPause() {
        return isPause;
    }

    public void setIsPause(Integer isPause) {
        this.isPause = isPause;
    }

    public SharePayment isShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
    return this;
  }

   public Integer getIsShowVisitNumber() {
    return isShowVisitNumber;
  }

  public void setIsShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
  }

    public SharePayment orderName(String orderName) {
        this.orderName = orderName;
        return this;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

  public SharePayment orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

   public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

    public SharePayment payAmountType(Integer payAmountType) {
        this.payAmountType = payAmountType;
        return this;
    }

    public Integer getPayAmountType() {
        return payAmountType;
    }

    public void setPayAmountType(Integer payAmountType) {
        this.payAmountType = payAmountType;
    }

    public SharePayment payCount(Integer payCount) {
        this.payCount = payCount;
        return this;
    }

    public Integer getPayCount() {
        return payCount;
    }

    public void setPayCount(Integer payCount) {
        this.payCount = payCount;
    }

    /**
     * Replaces the starting value of -1; a value of 0 set here is stored as 0 and is not treated
     * as unset by this class.
     */
    public SharePayment payEndTime(Long payEndTime) {
        this.payEndTime = payEndTime;
        return this;
    }

    public Long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(Long payEndTime) {
        this.payEndTime = payEndTime;
    }

    /**
     * Sets only the stored number. This class attaches no meaning to particular values.
     */
    public SharePayment payResultShowType(Integer payResultShowType) {
        this.payResultShowType = payResultShowType;
        return this;
    }

    public Integer getPayResultShowType() {
        return payResultShowType;
    }

    public void setPayResultShowType(Integer payResultShowType) {
        this.payResultShowType = payResultShowType;
    }

    public SharePayment payType(Integer payType) {
        this.payType = payType;
        return this;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public SharePayment payUserRight(Integer payUserRight) {
        this.payUserRight = payUserRight;
        return this;
    }

    public Integer getPayUserRight() {
        return payUserRight;
    }

    public void setPayUserRight(Integer payUserRight) {
        this.payUserRight = payUserRight;
    }

  public SharePayment paymentId(String paymentId) {
    this.paymentId = paymentId;
    return this;
  }

   public String getPaymentId() {
    return paymentId;
  }

  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  public SharePayment pos(ShareNewsPos pos) {
    this.pos = pos;
    return this;
  }

   public ShareNewsPos getPos() {
    return pos;
  }

  public void setPos(ShareNewsPos pos) {
    this.pos = pos;
  }

  public SharePayment shareContent(String shareContent) {
    this.shareContent = shareContent;
    return this;
  }

   public String getShareContent() {
    return shareContent;
  }

  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }

    public SharePayment showBalance(Double showBalance) {
        this.showBalance = showBalance;
        return this;
    }

    public Double getShowBalance() {
        return showBalance;
    }

    public void setShowBalance(Double showBalance) {
        this.showBalance = showBalance;
    }

    public SharePayment showRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
    return this;
  }

   public Integer getShowRegBar() {
    return showRegBar;
  }

  public void setShowRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
  }

  public SharePayment showType(String showType) {
    this.showType = showType;
    return this;
  }

   public String getShowType() {
    return showType;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

    /**
     * Replaces the preset label. Passing an empty string leaves this field empty like the other
     * String fields.
     */
    public SharePayment showTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
        return this;

    }
    public String getShowTypeName() {
        return showTypeName;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    public SharePayment showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

   public String getShowUrl() {
    return showUrl;
  }

  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  public SharePayment smsBaseNumber(String smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
    return this;
  }

   public String getSmsBaseNumber() {
    return smsBaseNumber;
  }

  public void setSmsBaseNumber(String smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
  }

  /**
   * Stores the passed list reference as is; a later addTagsItem call appends into that same list.
   */
  public SharePayment tags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * Creates an ArrayList on the first call while tags is null, then appends the item. Passing "a"
   * then "b" to a fresh instance yields [a, b] in that order.
   */
  public SharePayment addTagsItem(String tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<String>();
    }
    this.tags.add(tagsItem);
    return this;
  }

   /**
    * Returns the live list or null. Its order matters to equals, because List.equals compares
    * element by element.
    */
   public List<String> getTags() {
    return tags;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public SharePayment title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Keeps the caller's list, so changes made through either reference show in both places.
   */
  public SharePayment topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
    return this;
  }

  /**
   * Creates the list lazily only while topPicAndLinks is null, then appends the item.
   */
  public SharePayment addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
    if (this.topPicAndLinks == null) {
      this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
    }
    this.topPicAndLinks.add(topPicAndLinksItem);
    return this;
  }

   public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
    return topPicAndLinks;
  }

  public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
  }

  public SharePayment topPics(List<String> topPics) {
    this.topPics = topPics;
    return this;
  }

  /**
   * Same lazy creation as addTagsItem. The first call on a fresh instance turns null into a
   * one-element list.
   */
  public SharePayment addTopPicsItem(String topPicsItem) {
    if (this.topPics == null) {
      this.topPics = new ArrayList<String>();
    }
    this.topPics.add(topPicsItem);
    return this;
  }

   public List<String> getTopPics() {
    return topPics;
  }

  public void setTopPics(List<String> topPics) {
    this.topPics = topPics;
  }

    public SharePayment totalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public SharePayment totalIncomeLimit(Double totalIncomeLimit) {
        this.totalIncomeLimit = totalIncomeLimit;
        return this;
    }

    public Double getTotalIncomeLimit() {
        return totalIncomeLimit;
    }

    public void setTotalIncomeLimit(Double totalIncomeLimit) {
        this.totalIncomeLimit = totalIncomeLimit;
    }

    /**
     * Stores the flag as given, including null, which replaces the starting value of 0.
     */
    public SharePayment whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
      this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
      return this;
    }

     public Integer getWhetherOnlyManagerDownloadCommentsFile() {
      return whetherOnlyManagerDownloadCommentsFile;
    }

    public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
      this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

  public SharePayment workers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
    return this;
  }

  /**
   * Creates the workers list on the first add while it is null; later calls append to the same
   * list.
   */
  public SharePayment addWorkersItem(ShareNewsWorkers workersItem) {
    if (this.workers == null) {
      this.workers = new ArrayList<ShareNewsWorkers>();
    }
    this.workers.add(workersItem);
    return this;
  }

   /**
    * Returns the stored list itself, or null if no workers were ever set or added.
    */
   public List<ShareNewsWorkers> getWorkers() {
    return workers;
  }

  public void setWorkers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
  }

    /**
     * Value equality over every field, matching the field set hashCode uses, so equal instances
     * always hash alike.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns true before any field is read.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // SharePayment, even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        SharePayment that = (SharePayment) o;
        // Objects.equals treats two nulls as equal and null against a value as unequal. Lists
        // compare element by element in order, so [a, b] and [b, a] differ, and nested objects
        // rely on their own equals.
        return Objects.equals(paymentId, that.paymentId) &&
            Objects.equals(entityType, that.entityType) &&
            Objects.equals(title, that.title) &&
            Objects.equals(shareContent, that.shareContent) &&
            Objects.equals(tags, that.tags) &&
            Objects.equals(endTime, that.endTime) &&
            Objects.equals(canShare, that.canShare) &&
            Objects.equals(isShowVisitNumber, that.isShowVisitNumber) &&
            Objects.equals(topPics, that.topPics) &&
            Objects.equals(topPicAndLinks, that.topPicAndLinks) &&
            Objects.equals(createTime, that.createTime) &&
            Objects.equals(editTime, that.editTime) &&
            Objects.equals(createUID, that.createUID) &&
            Objects.equals(orgId, that.orgId) &&
            Objects.equals(editUID, that.editUID) &&
            Objects.equals(detailURL, that.detailURL) &&
            Objects.equals(smsBaseNumber, that.smsBaseNumber) &&
            Objects.equals(isNotDisplayComment, that.isNotDisplayComment) &&
            Objects.equals(isCloseComment, that.isCloseComment) &&
            Objects.equals(anonymousStatus, that.anonymousStatus) &&
            Objects.equals(commentNeedVerify, that.commentNeedVerify) &&
            Objects.equals(whetherOnlyManagerDownloadCommentsFile, that.whetherOnlyManagerDownloadCommentsFile) &&
            Objects.equals(pos, that.pos) &&
            Objects.equals(showType, that.showType) &&
            Objects.equals(showTypeName, that.showTypeName) &&
            Objects.equals(showUrl, that.showUrl) &&
            Objects.equals(showRegBar, that.showRegBar) &&
            Objects.equals(contactNumber, that.contactNumber) &&
            Objects.equals(workers, that.workers) &&
            Objects.equals(callPhoneCount, that.callPhoneCount) &&
            Objects.equals(customInputItemSetting, that.customInputItemSetting) &&
            Objects.equals(orderName, that.orderName) &&
            Objects.equals(payCount, that.payCount) &&
            Objects.equals(payUserRight, that.payUserRight) &&
            Objects.equals(payAmountType, that.payAmountType) &&
            Objects.equals(fixedAmount, that.fixedAmount) &&
            Objects.equals(floatAmountMin, that.floatAmountMin) &&
            Objects.equals(floatAmountMax, that.floatAmountMax) &&
            Objects.equals(payResultShowType, that.payResultShowType) &&
            Objects.equals(isPause, that.isPause) &&
            Objects.equals(payType, that.payType) &&
            Objects.equals(payEndTime, that.payEndTime) &&
            Objects.equals(frozenAmount, that.frozenAmount) &&
            Objects.equals(balance, that.balance) &&
            Objects.equals(fees, that.fees) &&
            Objects.equals(showBalance, that.showBalance) &&
            Objects.equals(totalIncomeLimit, that.totalIncomeLimit) &&
            Objects.equals(totalAmount, that.totalAmount);
    }

    /**
     * Mutating any field after an instance is stored in a HashSet or used as a HashMap key changes
     * this hash, and lookups will then miss it.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the fields into an array and combines their hashes in this order;
        // null fields contribute 0.
        return Objects.hash(paymentId, entityType, title, shareContent, tags, endTime, canShare, isShowVisitNumber, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL, smsBaseNumber, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, pos, showType, showTypeName, showUrl, showRegBar, contactNumber, workers, callPhoneCount, customInputItemSetting, orderName, payCount, payUserRight, payAmountType, fixedAmount, floatAmountMin, floatAmountMax, payResultShowType, isPause, payType, payEndTime, frozenAmount, balance, fees, showBalance, totalIncomeLimit, totalAmount);
    }


  /**
   * Builds a multi-line dump of all fields in declaration order, one "name: value" line each,
   * wrapped in a "class SharePayment {" header and a closing brace.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharePayment {\n");
        // Each field line starts with four spaces. toIndentedString adds the same four spaces
        // after every line break inside the value, so nested output stays aligned under its field
        // name.
        sb.append("    paymentId: ").append(toIndentedString(paymentId)).append("\n");
        sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
        // Lists print through their own toString, for example [a, b], and a null list prints as
        // null.
        sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
        sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
        sb.append("    canShare: ").append(toIndentedString(canShare)).append("\n");
        sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
        sb.append("    topPics: ").append(toIndentedString(topPics)).append("\n");
        sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
        sb.append("    createUID: ").append(toIndentedString(createUID)).append("\n");
        sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
        sb.append("    editUID: ").append(toIndentedString(editUID)).append("\n");
        sb.append("    detailURL: ").append(toIndentedString(detailURL)).append("\n");
        sb.append("    smsBaseNumber: ").append(toIndentedString(smsBaseNumber)).append("\n");
        sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
        sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
        sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
        sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
        sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
        // pos prints through its own toString; any line breaks it contains get the extra
        // indentation from toIndentedString.
        sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
        sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
        sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
        sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
        sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
        sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
        sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
        sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
        sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
        sb.append("    orderName: ").append(toIndentedString(orderName)).append("\n");
        sb.append("    payCount: ").append(toIndentedString(payCount)).append("\n");
        sb.append("    payUserRight: ").append(toIndentedString(payUserRight)).append("\n");
        sb.append("    payAmountType: ").append(toIndentedString(payAmountType)).append("\n");
        sb.append("    fixedAmount: ").append(toIndentedString(fixedAmount)).append("\n");
        sb.append("    floatAmountMin: ").append(toIndentedString(floatAmountMin)).append("\n");
        sb.append("    floatAmountMax: ").append(toIndentedString(floatAmountMax)).append("\n");
        sb.append("    payResultShowType: ").append(toIndentedString(payResultShowType)).append("\n");
        sb.append("    isPause: ").append(toIndentedString(isPause)).append("\n");
        sb.append("    payType: ").append(toIndentedString(payType)).append("\n");
        sb.append("    payEndTime: ").append(toIndentedString(payEndTime)).append("\n");
        sb.append("    frozenAmount: ").append(toIndentedString(frozenAmount)).append("\n");
        sb.append("    balance: ").append(toIndentedString(balance)).append("\n");
        sb.append("    fees: ").append(toIndentedString(fees)).append("\n");
        sb.append("    showBalance: ").append(toIndentedString(showBalance)).append("\n");
        sb.append("    totalIncomeLimit: ").append(toIndentedString(totalIncomeLimit)).append("\n");
        sb.append("    totalAmount: ").append(toIndentedString(totalAmount)).append("\n");
        // The closing brace has no trailing line break, so callers that append more text add their
        // own.
        sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the literal text "null" for a null value, so toString never throws on an unset list,
    // on pos, or on isPause.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first. If a value's toString returns "a\nb", the result is "a\n
    // b", which lines b up with the field lines above it.
    return o.toString().replace("\n", "\n    ");
  }
  
}
