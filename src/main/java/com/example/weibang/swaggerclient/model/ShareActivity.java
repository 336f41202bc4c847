/*
 * Holds one sign-up activity as it is sent and received in JSON through Gson. Each @SerializedName
 * maps a JSON key onto a field, and the class keeps its implicit no-argument constructor, so keys
 * missing from a payload leave the field initializer values in place. Callers fill the object with
 * plain setters or with same-named fluent methods that return this; the add...Item methods create
 * a list on first use and then append to it. equals, hashCode and toString each cover all fifty
 * instance fields, so a new field has to be added to all three to keep them consistent. No method
 * validates anything, and lists are shared by reference with callers.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Seven reference fields start as null: the five lists, pos and callPhoneCount. Every other field
 * starts with a non-null default, so straight after construction only those seven need null
 * checks.
 */
public class ShareActivity implements Serializable {
    /**
     * The serialVersionUID is fixed, so Java serialization streams stay compatible when fields are
     * added. Java deserialization does not run this class's constructor, so a field missing from
     * an older stream comes back as null, not as its initializer default.
     */
    private final static long serialVersionUID = 1L;
    /**
     * String fields default to the empty string rather than null, so a new or partly parsed object
     * can be read with String methods without a null check, as long as no setter has stored null.
     */
    @SerializedName("activityId")
    private String activityId = "";
    /**
     * Held as text even though the getter's javadoc lists numeric values, so comparisons must be
     * against strings such as "0"; comparing against an int will not match.
     */
    @SerializedName("entityType")
    private String entityType = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("shareContent")
    private String shareContent = "";
    /**
     * Flag fields like this one are boxed Integer values holding 0 or 1. Comparing a getter result
     * with an int unboxes it, which throws NullPointerException if null was stored through a
     * setter or fluent method.
     */
    @SerializedName("isShowVisitNumber")
    private Integer isShowVisitNumber = 0;
    /**
     * Starts as null, not as an empty list. getTags returns null until addTagsItem creates the
     * list or a list is set directly.
     */
    @SerializedName("tags")
    private List<String> tags = null;
    /**
     * The time fields default to 0L, so after Gson parsing a value of 0 cannot be told apart from
     * a key that was missing from the JSON.
     */
    @SerializedName("signStartTime")
    private Long signStartTime = 0L;
    @SerializedName("endTime")
    private Long endTime = 0L;
    @SerializedName("signEndTime")
    private Long signEndTime = 0L;
    @SerializedName("mustExamine")
    private Integer mustExamine = 0;
    /**
     * This flag, canReplySign, needValidateSMS, showRegBar and signScope are the five flags that
     * default to 1. An object built without them therefore reports the enabled state for each of
     * them.
     */
    @SerializedName("showSignDetail")
    private Integer showSignDetail = 1;
    @SerializedName("canReplySign")
    private Integer canReplySign = 1;
    @SerializedName("canShare")
    private Integer canShare = 0;
    @SerializedName("createServicePointId")
    private String createServicePointId = "";
    @SerializedName("topPics")
    private List<String> topPics = null;
    @SerializedName("topPicAndLinks")
    private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;
    @SerializedName("hasSign")
    private Integer hasSign = 0;
    @SerializedName("createTime")
    private Long createTime = 0L;
    @SerializedName("editTime")
    private Long editTime = 0L;
    @SerializedName("createUID")
    private String createUID = "";
    @SerializedName("orgId")
    private String orgId = "";
    @SerializedName("editUID")
    private String editUID = "";
    @SerializedName("detailURL")
    private String detailURL = "";
    /**
     * The only counter held as BigDecimal, and it starts as null, so callers must handle null
     * before doing arithmetic. BigDecimal.equals also compares scale, so values 2 and 2.0 make two
     * otherwise identical objects unequal in equals.
     */
    @SerializedName("callPhoneCount")
    private BigDecimal callPhoneCount = null;
    /**
     * Stored as a String even though the getter's formula multiplies it, so it must be parsed
     * before any arithmetic. Integer.parseInt throws NumberFormatException on the empty default.
     */
    @SerializedName("smsBaseNumber")
    private String smsBaseNumber = "";
    /**
     * The total, boy and girl limits are independent fields. Nothing here checks that the boy and
     * girl limits together stay within the total.
     */
    @SerializedName("totalLimitNumber")
    private Integer totalLimitNumber = 0;
    @SerializedName("boyLimitNumber")
    private Integer boyLimitNumber = 0;
    @SerializedName("girlLimitNumber")
    private Integer girlLimitNumber = 0;
    @SerializedName("needValidateSMS")
    private Integer needValidateSMS = 1;
    /**
     * Stored separately from needValidateSMS, and the two start at different values (1 there, 0
     * here). Setting one never changes the other.
     */
    @SerializedName("wbNeedValidateSMS")
    private Integer wbNeedValidateSMS = 0;
    @SerializedName("showLimitTotalNumber")
    private Integer showLimitTotalNumber = 0;
    @SerializedName("showAlreadySignNumber")
    private Integer showAlreadySignNumber = 0;
    /**
     * A list of a model type from the same package. It starts null like the other lists and is
     * either filled one item at a time through addCustomInputItemSettingItem or replaced whole
     * through the setter.
     */
    @SerializedName("customInputItemSetting")
    private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;
    @SerializedName("contactNumber")
    private String contactNumber = "";
    @SerializedName("workers")
    private List<String> workers = null;
    /**
     * Has no javadoc and starts as null, unlike the scalar fields. getPos returns null until a
     * value is set or parsed.
     */
    @SerializedName("pos")
    private ShareNewsPos pos = null;
    @SerializedName("isNotDisplayComment")
    private Integer isNotDisplayComment = 0; // 是否禁掉无评论不显示 0.不禁，1.禁了
    @SerializedName("isCloseComment")
    private Integer isCloseComment = 0;// 是否关闭评论，0不关闭，1关闭
    @SerializedName("anonymousStatus")
    private Integer anonymousStatus = 3; // 匿名评论状态,0.不能匿名评论且不禁，1.可匿名评论且不禁，2.禁开关且可匿名，3.禁开关且不可匿名
    @SerializedName("commentNeedVerify")
    private Integer commentNeedVerify = 0; // 是否审核评论,0.不审核，1.审核
    @SerializedName("whetherOnlyManagerDownloadCommentsFile")
    private Integer whetherOnlyManagerDownloadCommentsFile = 0; // 是否可下载评论
    /**
     * For this field and the next two, the JSON keys use snake_case while the Java names are
     * camelCase. Renaming the Java field does not change the wire format, but editing the
     * annotation does.
     */
    @SerializedName("show_type")
    private String showType = ""; // 环信资源类型, 类型:common_activity,modify_org_info
    @SerializedName("show_type_name")
    private String showTypeName = ""; // 环信显示类型, 类型:分类:普通活动
    @SerializedName("show_url")
    private String showUrl = ""; // 环信会话中显示的url
    @SerializedName("showRegBar")
    private Integer showRegBar = 1; // 是否显示 报名状态栏, 1 显示, 0不显示
    @SerializedName("signScope")
    private Integer signScope = 1; // 枚举 1 公开报名  0 内部报名
    @SerializedName("needMargin")
    private Integer needMargin = 0; // 是否需要保证金,默认为0--不需要, 1--需要
    /**
     * Holds 5.0 even while needMargin is 0, so read needMargin before treating this amount as due.
     * As a Double it is binary floating point, so amounts such as 0.1 are not stored exactly.
     */
    @SerializedName("marginMoney")
    private Double marginMoney = 5.00; // 保证金金额, 默认为5元
    @SerializedName("checkOutRefundMargin")
    private Integer checkOutRefundMargin = 0; // 部分退款，默认0--退款，1--不退款
    /**
     * Like marginMoney, this is a Double. Double.equals compares bit patterns, so 0.0 and -0.0
     * differ in equals while NaN equals NaN.
     */
    @SerializedName("balance")
    private Double balance = 0.0; // 账户余额

    /**
     * 报名活动ID
     *
     * @return activityId
     **/
    public String getActivityId() {
        return activityId;
    }

    /**
     * Setters store the argument exactly as given, null included, and return nothing. The matching
     * fluent method below does the same assignment but returns this, for example new
     * ShareActivity().activityId(a).title(t).
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns the same instance, not a copy, so each step of a chain mutates one object.
     */
    public ShareActivity activityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    /**
     * 实体类型 枚举 0 报名活动 1 收费活动
     *
     * @return entityType
     **/
    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public ShareActivity entityType(String entityType) {
        this.entityType = entityType;
        return this;
    }

    /**
     * 报名活动的标题
     *
     * @return title
     **/
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ShareActivity title(String title) {
        this.title = title;
        return this;
    }

    /**
     * 报名活动的内容
     *
     * @return shareContent
     **/
    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public ShareActivity shareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    /**
     * 是否允许报名活动显示浏览量0:否, 1:是
     *
     * @return isShowVisitNumber
     **/
    public Integer getIsShowVisitNumber() {
        return isShowVisitNumber;
    }

    public void setIsShowVisitNumber(Integer isShowVisitNumber) {
        this.isShowVisitNumber = isShowVisitNumber;
    }

    public ShareActivity isShowVisitNumber(Integer isShowVisitNumber) {
        this.isShowVisitNumber = isShowVisitNumber;
        return this;
    }

    /**
     * 报名活动标签
     *
     * @return tags
     **/
    public List<String> getTags() {
        // Returns the held list itself rather than a copy. Changes the caller makes to it change
        // this object, along with its equals and hashCode results.
        return tags;
    }

    /**
     * Keeps the caller's list by reference, and later addTagsItem calls append to that same list.
     * An immutable list passed here makes those calls throw UnsupportedOperationException.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public ShareActivity tags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public ShareActivity addTagsItem(String tagsItem) {
        // Creates an ArrayList only when the field is null; an existing list, even an empty one,
        // is kept. Duplicates and null items are appended without any check.
        if (tags == null) {
            tags = new ArrayList<String>();
        }
        tags.add(tagsItem);
        return this;
    }

    /**
     * 报名开始时间(object)
     *
     * @return signStartTime
     **/
    public Long getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(Long signStartTime) {
        this.signStartTime = signStartTime;
    }

    public ShareActivity signStartTime(Long signStartTime) {
        this.signStartTime = signStartTime;
        return this;
    }

    /**
     * 报名活动结束时间(object)
     *
     * @return endTime
     **/
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public ShareActivity endTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * 报名结束时间(object)
     *
     * @return signEndTime
     **/
    public Long getSignEndTime() {
        return signEndTime;
    }

    /**
     * No method relates signStartTime, signEndTime and endTime to one another, so their order is
     * whatever was set or parsed.
     */
    public void setSignEndTime(Long signEndTime) {
        this.signEndTime = signEndTime;
    }

    public ShareActivity signEndTime(Long signEndTime) {
        this.signEndTime = signEndTime;
        return this;
    }

    /**
     * 参加前是否需要审核0:否, 1:是
     *
     * @return mustExamine
     **/
    public Integer getMustExamine() {
        return mustExamine;
    }

    public void setMustExamine(Integer mustExamine) {
        this.mustExamine = mustExamine;
    }

    public ShareActivity mustExamine(Integer mustExamine) {
        this.mustExamine = mustExamine;
        return this;
    }

    /**
     * 参加后是否被人查看0:不可查看, 1:可查看
     *
     * @return showSignDetail
     **/
    public Integer getShowSignDetail() {
        return showSignDetail;
    }

    public void setShowSignDetail(Integer showSignDetail) {
        this.showSignDetail = showSignDetail;
    }

    public ShareActivity showSignDetail(Integer showSignDetail) {
        this.showSignDetail = showSignDetail;
        return this;
    }

    /**
     * 是否允许回复报名0: 否 1:是
     *
     * @return canReplySign
     **/
    public Integer getCanReplySign() {
        return canReplySign;
    }

    public void setCanReplySign(Integer canReplySign) {
        this.canReplySign = canReplySign;
    }

    public ShareActivity canReplySign(Integer canReplySign) {
        this.canReplySign = canReplySign;
        return this;
    }

    /**
     * 是否允许转发0:不允许, 1:允许
     *
     * @return canShare
     **/
    public Integer getCanShare() {
        return canShare;
    }

    public void setCanShare(Integer canShare) {
        this.canShare = canShare;
    }

    public ShareActivity canShare(Integer canShare) {
        this.canShare = canShare;
        return this;
    }

    /**
     * 创建者id
     *
     * @return createServicePointId
     **/
    public String getCreateServicePointId() {
        return createServicePointId;
    }

    public void setCreateServicePointId(String createServicePointId) {
        this.createServicePointId = createServicePointId;
    }

    public ShareActivity createServicePointId(String createServicePointId) {
        this.createServicePointId = createServicePointId;
        return this;
    }

    /**
     * 首页显示图片
     *
     * @return topPics
     **/
    public List<String> getTopPics() {
        return topPics;
    }

    public void setTopPics(List<String> topPics) {
        this.topPics = topPics;
    }

    public ShareActivity topPics(List<String> topPics) {
        this.topPics = topPics;
        return this;
    }

    /**
     * Same lazy creation as addTagsItem. The chain new
     * ShareActivity().addTopPicsItem(a).addTopPicsItem(b) leaves topPics as [a, b], in call order.
     */
    public ShareActivity addTopPicsItem(String topPicsItem) {
        if (topPics == null) {
            topPics = new ArrayList<String>();
        }
        topPics.add(topPicsItem);
        return this;
    }

    /**
     * 头图可跳转
     *
     * @return topPicAndLinks
     **/
    public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
        return topPicAndLinks;
    }

    public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        this.topPicAndLinks = topPicAndLinks;
    }

    public ShareActivity topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
        this.topPicAndLinks = topPicAndLinks;
        return this;
    }

    public ShareActivity addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
        // Same null-then-create pattern as the other add...Item methods; a list set earlier
        // through setTopPicAndLinks receives the new element.
        if (topPicAndLinks == null) {
            topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
        }
        topPicAndLinks.add(topPicAndLinksItem);
        return this;
    }

    /**
     * 是否已报名0:没注册,1:已注册
     *
     * @return hasSign
     **/
    public Integer getHasSign() {
        // Compared in equals like every other field, so two copies that differ only in this flag
        // are unequal.
        return hasSign;
    }

    public void setHasSign(Integer hasSign) {
        this.hasSign = hasSign;
    }

    public ShareActivity hasSign(Integer hasSign) {
        this.hasSign = hasSign;
        return this;
    }

    /**
     * 创建时间
     *
     * @return createTime
     **/
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public ShareActivity createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * 修改时间
     *
     * @return editTime
     **/
    public Long getEditTime() {
        return editTime;
    }

    public void setEditTime(Long editTime) {
        this.editTime = editTime;
    }

    public ShareActivity editTime(Long editTime) {
        this.editTime = editTime;
        return this;
    }

    /**
     * 创建者uid
     *
     * @return createUID
     **/
    public String getCreateUID() {
        return createUID;
    }

    public void setCreateUID(String createUID) {
        this.createUID = createUID;
    }

    public ShareActivity createUID(String createUID) {
        this.createUID = createUID;
        return this;
    }

    /**
     * 所属组织
     *
     * @return orgId
     **/
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public ShareActivity orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    /**
     * 编辑者uid
     *
     * @return editUID
     **/
    public String getEditUID() {
        return editUID;
    }

    public void setEditUID(String editUID) {
        this.editUID = editUID;
    }

    public ShareActivity editUID(String editUID) {
        this.editUID = editUID;
        return this;
    }

    /**
     * 朋友圈分享的web链接
     *
     * @return detailURL
     **/
    public String getDetailURL() {
        return detailURL;
    }

    public void setDetailURL(String detailURL) {
        this.detailURL = detailURL;
    }

    public ShareActivity detailURL(String detailURL) {
        this.detailURL = detailURL;
        return this;
    }

    /**
     * 拨打电话次数
     *
     * @return callPhoneCount
     **/
    public BigDecimal getCallPhoneCount() {
        // May return null, since the field starts null and the setter accepts null.
        return callPhoneCount;
    }

    public void setCallPhoneCount(BigDecimal callPhoneCount) {
        this.callPhoneCount = callPhoneCount;
    }

    public ShareActivity callPhoneCount(BigDecimal callPhoneCount) {
        this.callPhoneCount = callPhoneCount;
        return this;
    }

    /**
     * 短信通知基数，基数*报名人数*3=短信条数
     *
     * @return smsBaseNumber
     **/
    public String getSmsBaseNumber() {
        // Worked example of the formula in the javadoc: a base of "2" with 10 sign-ups gives 2 *
        // 10 * 3 = 60 messages, once the text has been parsed to a number.
        return smsBaseNumber;
    }

    public void setSmsBaseNumber(String smsBaseNumber) {
        this.smsBaseNumber = smsBaseNumber;
    }

    public ShareActivity smsBaseNumber(String smsBaseNumber) {
        this.smsBaseNumber = smsBaseNumber;
        return this;
    }

    /**
     * 限制总报名人数
     *
     * @return totalLimitNumber
     **/
    public Integer getTotalLimitNumber() {
        return totalLimitNumber;
    }

    public void setTotalLimitNumber(Integer totalLimitNumber) {
        this.totalLimitNumber = totalLimitNumber;
    }

    public ShareActivity totalLimitNumber(Integer totalLimitNumber) {
        this.totalLimitNumber = totalLimitNumber;
        return this;
    }

    /**
     * 限制男生
     *
     * @return boyLimitNumber
     **/
    public Integer getBoyLimitNumber() {
        return boyLimitNumber;
    }

    public void setBoyLimitNumber(Integer boyLimitNumber) {
        this.boyLimitNumber = boyLimitNumber;
    }

    public ShareActivity boyLimitNumber(Integer boyLimitNumber) {
        this.boyLimitNumber = boyLimitNumber;
        return this;
    }

    /**
     * 上限女生
     *
     * @return girlLimitNumber
     **/
    public Integer getGirlLimitNumber() {
        return girlLimitNumber;
    }

    public void setGirlLimitNumber(Integer girlLimitNumber) {
        this.girlLimitNumber = girlLimitNumber;
    }

    public ShareActivity girlLimitNumber(Integer girlLimitNumber) {
        this.girlLimitNumber = girlLimitNumber;
        return this;
    }

    /**
     * 报名是否需要检验SMS0：不需要，1：需要
     *
     * @return needValidateSMS
     **/
    public Integer getNeedValidateSMS() {
        return needValidateSMS;
    }

    public void setNeedValidateSMS(Integer needValidateSMS) {
        this.needValidateSMS = needValidateSMS;
    }

    public ShareActivity needValidateSMS(Integer needValidateSMS) {
        this.needValidateSMS = needValidateSMS;
        return this;
    }

    /**
     * 本应用内报名是否需要检验SMS，0：不需要，1：需要
     *
     * @return wbNeedValidateSMS
     **/
    public Integer getWbNeedValidateSMS() {
        return wbNeedValidateSMS;
    }

    public void setWbNeedValidateSMS(Integer wbNeedValidateSMS) {
        this.wbNeedValidateSMS = wbNeedValidateSMS;
    }

    public ShareActivity wbNeedValidateSMS(Integer wbNeedValidateSMS) {
        this.wbNeedValidateSMS = wbNeedValidateSMS;
        return this;
    }

    /**
     * 是否显示限制总人数
     *
     * @return showLimitTotalNumber
     **/
    public Integer getShowLimitTotalNumber() {
        return showLimitTotalNumber;
    }

    public void setShowLimitTotalNumber(Integer showLimitTotalNumber) {
        this.showLimitTotalNumber = showLimitTotalNumber;
    }

    public ShareActivity showLimitTotalNumber(Integer showLimitTotalNumber) {
        this.showLimitTotalNumber = showLimitTotalNumber;
        return this;
    }

    /**
     * 是否显示已经报名人数
     *
     * @return showAlreadySignNumber
     **/
    public Integer getShowAlreadySignNumber() {
        return showAlreadySignNumber;
    }

    public void setShowAlreadySignNumber(Integer showAlreadySignNumber) {
        this.showAlreadySignNumber = showAlreadySignNumber;
    }

    public ShareActivity showAlreadySignNumber(Integer showAlreadySignNumber) {
        this.showAlreadySignNumber = showAlreadySignNumber;
        return this;
    }

    /**
     * 报名自定义输入项
     *
     * @return customInputItemSetting
     **/
    public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
        return customInputItemSetting;
    }

    public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
        this.customInputItemSetting = customInputItemSetting;
    }

    public ShareActivity customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
        this.customInputItemSetting = customInputItemSetting;
        return this;
    }

    /**
     * Items keep their insertion order, which List.equals also compares. Two objects holding the
     * same items in a different order are therefore not equal.
     */
    public ShareActivity addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
        if (customInputItemSetting == null) {
            customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
        }
        customInputItemSetting.add(customInputItemSettingItem);
        return this;
    }

    /**
     * 诊所或医生的联系方式
     *
     * @return contactNumber
     **/
    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public ShareActivity contactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
        return this;
    }

    /**
     * 诊所或医生的 列表UIDS
     *
     * @return workers
     **/
    public List<String> getWorkers() {
        return workers;
    }

    public void setWorkers(List<String> workers) {
        this.workers = workers;
    }

    public ShareActivity workers(List<String> workers) {
        this.workers = workers;
        return this;
    }

    public ShareActivity addWorkersItem(String workersItem) {
        // Same lazy creation as the other add...Item methods; this is the only list of plain IDs
        // that grows without any duplicate check.
        if (workers == null) {
            workers = new ArrayList<String>();
        }
        workers.add(workersItem);
        return this;
    }

    /**
     * Returns the held object itself, which is null until set.
     */
    public ShareNewsPos getPos() {
        return pos;
    }

    public void setPos(ShareNewsPos pos) {
        this.pos = pos;
    }

    public ShareActivity pos(ShareNewsPos pos) {
        this.pos = pos;
        return this;
    }

    /**
     * 是否禁掉无评论不显示 0.不禁，1.禁了
     *
     * @return isNotDisplayComment
     **/
    public Integer getIsNotDisplayComment() {
        return isNotDisplayComment;
    }

    public void setIsNotDisplayComment(Integer isNotDisplayComment) {
        this.isNotDisplayComment = isNotDisplayComment;
    }

    public ShareActivity isNotDisplayComment(Integer isNotDisplayComment) {
        this.isNotDisplayComment = isNotDisplayComment;
        return this;
    }

    /**
     * 是否关闭评论，0不关闭，1关闭
     *
     * @return isCloseComment
     **/
    public Integer getIsCloseComment() {
        return isCloseComment;
    }

    public void setIsCloseComment(Integer isCloseComment) {
        this.isCloseComment = isCloseComment;
    }

    public ShareActivity isCloseComment(Integer isCloseComment) {
        this.isCloseComment = isCloseComment;
        return this;
    }

    /**
     * 匿名评论状态,0.不能匿名评论且不禁，1.可匿名评论且不禁，2.禁开关且可匿名，3.禁开关且不可匿名
     *
     * @return anonymousStatus
     **/
    public Integer getAnonymousStatus() {
        // The default is 3, so a new object reports the last of the four states listed in the
        // javadoc until this is set.
        return anonymousStatus;
    }

    public void setAnonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public ShareActivity anonymousStatus(Integer anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
        return this;
    }

    /**
     * 是否审核评论,0.不审核，1.审核
     *
     * @return commentNeedVerify
     **/
    public Integer getCommentNeedVerify() {
        return commentNeedVerify;
    }

    public void setCommentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
    }

    public ShareActivity commentNeedVerify(Integer commentNeedVerify) {
        this.commentNeedVerify = commentNeedVerify;
        return this;
    }

    /**
     * 是否可下载评论
     *
     * @return whetherOnlyManagerDownloadCommentsFile
     **/
    public Integer getWhetherOnlyManagerDownloadCommentsFile() {
        return whetherOnlyManagerDownloadCommentsFile;
    }

    public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

    public ShareActivity whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
        return this;
    }

    /**
     * 环信资源类型, 类型:common_activity,modify_org_info
     *
     * @return showType
     **/
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public ShareActivity showType(String showType) {
        this.showType = showType;
        return this;
    }

    /**
     * 环信显示类型, 类型:分类:普通活动
     *
     * @return showTypeName
     **/
    public String getShowTypeName() {
        return showTypeName;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    public ShareActivity showTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
        return this;
    }

    /**
     * 环信会话中显示的url
     *
     * @return showUrl
     **/
    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public ShareActivity showUrl(String showUrl) {
        this.showUrl = showUrl;
        return this;
    }

    /**
     * 是否显示 报名状态栏, 1 显示, 0不显示
     *
     * @return showRegBar
     **/
    public Integer getShowRegBar() {
        return showRegBar;
    }

    public void setShowRegBar(Integer showRegBar) {
        this.showRegBar = showRegBar;
    }

    public ShareActivity showRegBar(Integer showRegBar) {
        this.showRegBar = showRegBar;
        return this;
    }

    /**
     * 枚举 1 公开报名  0 内部报名
     *
     * @return signScope
     **/
    public Integer getSignScope() {
        return signScope;
    }

    public void setSignScope(Integer signScope) {
        this.signScope = signScope;
    }

    public ShareActivity signScope(Integer signScope) {
        this.signScope = signScope;
        return this;
    }

    /**
     * 是否需要保证金,默认为0--不需要, 1--需要
     *
     * @return needMargin
     **/
    public Integer getNeedMargin() {
        return needMargin;
    }

    /**
     * Changing needMargin does not touch marginMoney. Switching it to 1 still leaves the default
     * 5.0 as the amount unless marginMoney is also set.
     */
    public void setNeedMargin(Integer needMargin) {
        this.needMargin = needMargin;
    }

    public ShareActivity needMargin(Integer needMargin) {
        this.needMargin = needMargin;
        return this;
    }

    /**
     * 保证金金额, 默认为5元
     *
     * @return marginMoney
     **/
    public Double getMarginMoney() {
        return marginMoney;
    }

    public void setMarginMoney(Double marginMoney) {
        this.marginMoney = marginMoney;
    }

    public ShareActivity marginMoney(Double marginMoney) {
        this.marginMoney = marginMoney;
        return this;
    }

    /**
     * 部分退款，默认0--退款，1--不退款
     *
     * @return checkOutRefundMargin
     **/
    public Integer getCheckOutRefundMargin() {
        return checkOutRefundMargin;
    }

    public void setCheckOutRefundMargin(Integer checkOutRefundMargin) {
        this.checkOutRefundMargin = checkOutRefundMargin;
    }

    public ShareActivity checkOutRefundMargin(Integer checkOutRefundMargin) {
        this.checkOutRefundMargin = checkOutRefundMargin;
        return this;
    }

    /**
     * 账户余额
     *
     * @return balance
     **/
    public Double getBalance() {
        return balance;
    }

    /**
     * Accepts any Double, including null or negative values; no range is enforced.
     */
    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public ShareActivity balance(Double balance) {
        this.balance = balance;
        return this;
    }


    /**
     * Compares every instance field with Objects.equals, which treats two nulls as equal. Each
     * comparison therefore follows the List, BigDecimal and Double equality rules noted on those
     * fields.
     */
    @Override
    public boolean equals(Object o) {
        // Shortcut: the same reference is equal without comparing any fields.
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ShareActivity even with identical fields. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShareActivity shareActivity = (ShareActivity) o;
        // The && chain stops at the first field that differs. balance and checkOutRefundMargin
        // appear here in swapped order compared with the declarations, which does not change the
        // result.
        return Objects.equals(this.activityId, shareActivity.activityId)
                && Objects.equals(this.entityType, shareActivity.entityType)
                && Objects.equals(this.title, shareActivity.title)
                && Objects.equals(this.shareContent, shareActivity.shareContent)
                && Objects.equals(this.isShowVisitNumber, shareActivity.isShowVisitNumber)
                && Objects.equals(this.tags, shareActivity.tags)
                && Objects.equals(this.signStartTime, shareActivity.signStartTime)
                && Objects.equals(this.endTime, shareActivity.endTime)
                && Objects.equals(this.signEndTime, shareActivity.signEndTime)
                && Objects.equals(this.mustExamine, shareActivity.mustExamine)
                && Objects.equals(this.showSignDetail, shareActivity.showSignDetail)
                && Objects.equals(this.canReplySign, shareActivity.canReplySign)
                && Objects.equals(this.canShare, shareActivity.canShare)
                && Objects.equals(this.createServicePointId, shareActivity.createServicePointId)
                && Objects.equals(this.topPics, shareActivity.topPics)
                && Objects.equals(this.topPicAndLinks, shareActivity.topPicAndLinks)
                && Objects.equals(this.hasSign, shareActivity.hasSign)
                && Objects.equals(this.createTime, shareActivity.createTime)
                && Objects.equals(this.editTime, shareActivity.editTime)
                && Objects.equals(this.createUID, shareActivity.createUID)
                && Objects.equals(this.orgId, shareActivity.orgId)
                && Objects.equals(this.editUID, shareActivity.editUID)
                && Objects.equals(this.detailURL, shareActivity.detailURL)
                && Objects.equals(this.callPhoneCount, shareActivity.callPhoneCount)
                && Objects.equals(this.smsBaseNumber, shareActivity.smsBaseNumber)
                && Objects.equals(this.totalLimitNumber, shareActivity.totalLimitNumber)
                && Objects.equals(this.boyLimitNumber, shareActivity.boyLimitNumber)
                && Objects.equals(this.girlLimitNumber, shareActivity.girlLimitNumber)
                && Objects.equals(this.needValidateSMS, shareActivity.needValidateSMS)
                && Objects.equals(this.wbNeedValidateSMS, shareActivity.wbNeedValidateSMS)
                && Objects.equals(this.showLimitTotalNumber, shareActivity.showLimitTotalNumber)
                && Objects.equals(this.showAlreadySignNumber, shareActivity.showAlreadySignNumber)
                && Objects.equals(this.customInputItemSetting, shareActivity.customInputItemSetting)
                && Objects.equals(this.contactNumber, shareActivity.contactNumber)
                && Objects.equals(this.workers, shareActivity.workers)
                && Objects.equals(this.pos, shareActivity.pos)
                && Objects.equals(this.isNotDisplayComment, shareActivity.isNotDisplayComment)
                && Objects.equals(this.isCloseComment, shareActivity.isCloseComment)
                && Objects.equals(this.anonymousStatus, shareActivity.anonymousStatus)
                && Objects.equals(this.commentNeedVerify, shareActivity.commentNeedVerify)
                && Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareActivity.whetherOnlyManagerDownloadCommentsFile)
                && Objects.equals(this.showType, shareActivity.showType)
                && Objects.equals(this.showTypeName, shareActivity.showTypeName)
                && Objects.equals(this.showUrl, shareActivity.showUrl)
                && Objects.equals(this.showRegBar, shareActivity.showRegBar)
                && Objects.equals(this.signScope, shareActivity.signScope)
                && Objects.equals(this.needMargin, shareActivity.needMargin)
                && Objects.equals(this.marginMoney, shareActivity.marginMoney)
                && Objects.equals(this.balance, shareActivity.balance)
                && Objects.equals(this.checkOutRefundMargin, shareActivity.checkOutRefundMargin);
    }

    @Override
    public int hashCode() {
        // Hashes the same fifty fields that equals compares, so equal objects get equal hashes.
        // Lists are hashed by content, so editing a list obtained from a getter changes the hash
        // and can strand the object inside a HashSet or as a HashMap key.
        return Objects.hash(activityId, entityType, title, shareContent, isShowVisitNumber, tags, signStartTime, endTime, signEndTime, mustExamine, showSignDetail, canReplySign, canShare, createServicePointId, topPics, topPicAndLinks, hasSign, createTime, editTime, createUID, orgId, editUID, detailURL, callPhoneCount, smsBaseNumber, totalLimitNumber, boyLimitNumber, girlLimitNumber, needValidateSMS, wbNeedValidateSMS, showLimitTotalNumber, showAlreadySignNumber, customInputItemSetting, contactNumber, workers, pos, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, showType, showTypeName, showUrl, showRegBar, signScope, needMargin, marginMoney, checkOutRefundMargin, balance);
    }

    @Override
    public String toString() {
        // Builds a multi-line dump: a header line, then one line per field in declaration order
        // indented four spaces, then a closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("class ShareActivity {\n");

        // Each value goes through toIndentedString, so null prints as the word null and a nested
        // multi-line value stays aligned under its field name.
        sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
        sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
        sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
        sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
        sb.append("    signStartTime: ").append(toIndentedString(signStartTime)).append("\n");
        sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
        sb.append("    signEndTime: ").append(toIndentedString(signEndTime)).append("\n");
        sb.append("    mustExamine: ").append(toIndentedString(mustExamine)).append("\n");
        sb.append("    showSignDetail: ").append(toIndentedString(showSignDetail)).append("\n");
        sb.append("    canReplySign: ").append(toIndentedString(canReplySign)).append("\n");
        sb.append("    canShare: ").append(toIndentedString(canShare)).append("\n");
        sb.append("    createServicePointId: ").append(toIndentedString(createServicePointId)).append("\n");
        // Lists print with List.toString, such as [a, b]; each element's own toString text is
        // inlined, and any line breaks in it are indented.
        sb.append("    topPics: ").append(toIndentedString(topPics)).append("\n");
        sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
        sb.append("    hasSign: ").append(toIndentedString(hasSign)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
        sb.append("    createUID: ").append(toIndentedString(createUID)).append("\n");
        sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
        sb.append("    editUID: ").append(toIndentedString(editUID)).append("\n");
        sb.append("    detailURL: ").append(toIndentedString(detailURL)).append("\n");
        sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
        sb.append("    smsBaseNumber: ").append(toIndentedString(smsBaseNumber)).append("\n");
        sb.append("    totalLimitNumber: ").append(toIndentedString(totalLimitNumber)).append("\n");
        sb.append("    boyLimitNumber: ").append(toIndentedString(boyLimitNumber)).append("\n");
        sb.append("    girlLimitNumber: ").append(toIndentedString(girlLimitNumber)).append("\n");
        sb.append("    needValidateSMS: ").append(toIndentedString(needValidateSMS)).append("\n");
        sb.append("    wbNeedValidateSMS: ").append(toIndentedString(wbNeedValidateSMS)).append("\n");
        sb.append("    showLimitTotalNumber: ").append(toIndentedString(showLimitTotalNumber)).append("\n");
        sb.append("    showAlreadySignNumber: ").append(toIndentedString(showAlreadySignNumber)).append("\n");
        sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
        sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
        sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
        sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
        sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
        sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
        sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
        sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
        sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
        sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
        sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
        sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
        sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
        sb.append("    signScope: ").append(toIndentedString(signScope)).append("\n");
        sb.append("    needMargin: ").append(toIndentedString(needMargin)).append("\n");
        sb.append("    marginMoney: ").append(toIndentedString(marginMoney)).append("\n");
        sb.append("    checkOutRefundMargin: ").append(toIndentedString(checkOutRefundMargin)).append("\n");
        sb.append("    balance: ").append(toIndentedString(balance)).append("\n");
        // No newline follows the closing brace. When this text is nested inside another object's
        // toString, the outer code supplies the line break after it.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // Explicit null check, because calling toString on null would throw NullPointerException.
        if (o == null) {
            return "null";
        }
        // Only lines after the first are indented, because the first line follows "field: " on the
        // same row. For example, "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n
        // }".
        return o.toString().replace("\n", "\n    ");
    }

}
