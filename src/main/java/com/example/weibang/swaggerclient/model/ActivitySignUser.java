/*
 * Holds one activity sign-up record as a Gson-mapped bean: each field carries a @SerializedName
 * key, so Gson reads and writes JSON objects by those keys. Because the class has only the
 * implicit no-argument constructor, a key missing from the JSON leaves the field at its
 * initializer value. Fields are written through fluent methods that return this for chaining or
 * through void setters doing the same assignment, and list fields also get add…Item methods that
 * create the list on first use. Getters hand back the field itself, lists included. equals,
 * hashCode and toString each walk every field in declaration order, and toString nests child
 * objects through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Java serialization writes these fields directly, so the list fields serialize only if their
 * elements do too; ActivitySignUserNotifyContentItem implements Serializable, and the other
 * element types must as well, or writeObject throws NotSerializableException.
 */
public class ActivitySignUser implements Serializable {
    /**
     * Pinned at 1L so a stream written by one build of this class reads back in another with
     * compatible fields; a different value on either side makes deserialization fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The annotation value, not the Java name, is the JSON key, so renaming a field keeps the wire
     * format only if this string stays as it is; here each key matches its field name.
     */
    @SerializedName("joinUserId")
    private String joinUserId = "";
    @SerializedName("userId")
    private String userId = "";
    @SerializedName("activityId")
    private String activityId = "";
    /**
     * Flags and statuses are boxed Integers, so a setter or JSON can leave them null; a caller
     * that unboxes one to int must check for null first or get a NullPointerException.
     */
    @SerializedName("isWBUser")
    private Integer isWBUser = 0;
    @SerializedName("isOrgUser")
    private Integer isOrgUser = 0;
    @SerializedName("isTempUser")
    private Integer isTempUser = 0;
    @SerializedName("isOnlyCheckIn")
    private Integer isOnlyCheckIn = 0;
    @SerializedName("changeCheckInStatusTime")
    private Integer changeCheckInStatusTime = 0;
    @SerializedName("isCheckIn")
    private Integer isCheckIn = 0;
    @SerializedName("checkInType")
    private Integer checkInType = 0;
    /**
     * checkInStatus and examineStatus start at 1 rather than 0, so a freshly built object already
     * reports 1 for both until a setter or JSON overwrites them.
     */
    @SerializedName("checkInStatus")
    private Integer checkInStatus = 1;
    @SerializedName("examineStatus")
    private Integer examineStatus = 1;
    /**
     * payStatus starts null, unlike the flags above, so toString prints null for it and equals
     * treats it as different from an object whose payStatus is 0.
     */
    @SerializedName("payStatus")
    private Integer payStatus = null;
    /**
     * The list fields here and below start null, not empty: getters return null until a list is
     * set or an add…Item method creates one.
     */
    @SerializedName("refuseDate")
    private List<Long> refuseDate = null;
    @SerializedName("refundDate")
    private List<Long> refundDate = null;
    @SerializedName("sendConfirmSMS")
    private Integer sendConfirmSMS = 0;
    @SerializedName("receiveConfirmSMS")
    private Integer receiveConfirmSMS = 0;
    @SerializedName("sendConfirmSMSTime")
    private Long sendConfirmSMSTime = 0L;
    /**
     * These two lists hold nested model objects that Gson builds from JSON arrays under these
     * keys; when the key is absent the field stays null.
     */
    @SerializedName("smsContents")
    private List<ActivitySignUserSmsContentItem> smsContents = null;
    @SerializedName("notifyContents")
    private List<ActivitySignUserNotifyContentItem> notifyContents = null;
    @SerializedName("checkInTime")
    private Long checkInTime = 0L;
    @SerializedName("orgId")
    private String orgId = "";
    @SerializedName("orgName")
    private String orgName = "";
    @SerializedName("orgRemark")
    private String orgRemark = "";
    @SerializedName("userNickName")
    private String userNickName = "";
    @SerializedName("userPhone")
    private String userPhone = "";
    @SerializedName("userSex")
    private Integer userSex = 0;
    @SerializedName("createTime")
    private Long createTime = 0L;
    @SerializedName("lastChangeExamineStatusUserName")
    private String lastChangeExamineStatusUserName = "";
    @SerializedName("lastChangeExamineStatusTime")
    private Long lastChangeExamineStatusTime = 0L;
    /**
     * equals compares this list element by element, so its result depends on
     * JoinUserUserInputs.equals for each entry and on the order of entries.
     */
    @SerializedName("userInputs")
    private List<JoinUserUserInputs> userInputs = null;
    @SerializedName("marginStatus")
    private Integer marginStatus = 0;
    @SerializedName("payOrderId")
    private String payOrderId = "";
    /**
     * payOrderMoney, refundRecordId and payMarginRecordId start null while payOrderId starts as an
     * empty string, so an unset order id and an unset amount print differently in toString (empty
     * text versus null).
     */
    @SerializedName("payOrderMoney")
    private Integer payOrderMoney = null;
    @SerializedName("refundRecordId")
    private String refundRecordId = null;
    @SerializedName("payMarginRecordId")
    private String payMarginRecordId = null;
    @SerializedName("isDelete")
    private Integer isDelete = 0;

    /**
     * Fluent writer: assigns the value and returns this, so calls chain, e.g. new
     * ActivitySignUser().activityId(a).userId(u); the effect is the same as setActivityId, and
     * null is stored as given.
     */
    public ActivitySignUser activityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    /**
     * Appends one item, first replacing a null list with a new ArrayList; if the list came from
     * outside through a setter, the item goes into that caller's list object, and a fixed-size or
     * unmodifiable list there makes add throw UnsupportedOperationException.
     */
    public ActivitySignUser addNotifyContentsItem(ActivitySignUserNotifyContentItem notifyContentsItem) {
        if (this.notifyContents == null) {
            this.notifyContents = new ArrayList();
        }
        this.notifyContents.add(notifyContentsItem);
        return this;
    }

    /**
     * Same lazy-create pattern for refund timestamps: on a fresh object,
     * addRefundDateItem(5L).addRefundDateItem(5L) leaves [5, 5], since duplicates are kept and
     * entries stay in insertion order.
     */
    public ActivitySignUser addRefundDateItem(Long refundDateItem) {
        if (this.refundDate == null) {
            this.refundDate = new ArrayList();
        }
        this.refundDate.add(refundDateItem);
        return this;
    }

    /**
     * Mirrors addRefundDateItem for refuseDate; the two lists are separate fields, so an entry
     * added here never shows up in getRefundDate.
     */
    public ActivitySignUser addRefuseDateItem(Long refuseDateItem) {
        if (this.refuseDate == null) {
            this.refuseDate = new ArrayList();
        }
        this.refuseDate.add(refuseDateItem);
        return this;
    }

    /**
     * Items are stored by reference, so later changes to an added item show up in this object's
     * equals, hashCode and toString.
     */
    public ActivitySignUser addSmsContentsItem(ActivitySignUserSmsContentItem smsContentsItem) {
        if (this.smsContents == null) {
            this.smsContents = new ArrayList();
        }
        this.smsContents.add(smsContentsItem);
        return this;
    }

    /**
     * After userInputs(null) or setUserInputs(null), this call starts a fresh list rather than
     * failing, because the null check runs before every add.
     */
    public ActivitySignUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
        if (this.userInputs == null) {
            this.userInputs = new ArrayList();
        }
        this.userInputs.add(userInputsItem);
        return this;
    }

    public ActivitySignUser changeCheckInStatusTime(Integer changeCheckInStatusTime) {
        this.changeCheckInStatusTime = changeCheckInStatusTime;
        return this;
    }

    public ActivitySignUser checkInStatus(Integer checkInStatus) {
        this.checkInStatus = checkInStatus;
        return this;
    }

    public ActivitySignUser checkInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
        return this;
    }

    public ActivitySignUser checkInType(Integer checkInType) {
        this.checkInType = checkInType;
        return this;
    }

    public ActivitySignUser createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * Value equality over every field through Objects.equals, so two nulls match and null never
     * matches a value; lists compare element by element in order, so a null list differs from an
     * empty one and [1, 2] differs from [2, 1].
     */
    public boolean equals(Object o) {
        // The nested ifs return true for the same reference and false for null or for any other
        // runtime class, a subclass included, which keeps the comparison symmetric.
        if (this != o) {
            if (o != null) {
                if (getClass() == o.getClass()) {
                    ActivitySignUser activitySignUser = (ActivitySignUser) o;
                    // && stops at the first mismatching field; a field added to the class must be
                    // added here, in hashCode and in toString, to keep the three in step.
                    return Objects.equals(this.joinUserId, activitySignUser.joinUserId) && Objects.equals(this.userId, activitySignUser.userId) && Objects.equals(this.activityId, activitySignUser.activityId) && Objects.equals(this.isWBUser, activitySignUser.isWBUser) && Objects.equals(this.isOrgUser, activitySignUser.isOrgUser) && Objects.equals(this.isTempUser, activitySignUser.isTempUser) && Objects.equals(this.isOnlyCheckIn, activitySignUser.isOnlyCheckIn) && Objects.equals(this.changeCheckInStatusTime, activitySignUser.changeCheckInStatusTime) && Objects.equals(this.isCheckIn, activitySignUser.isCheckIn) && Objects.equals(this.checkInType, activitySignUser.checkInType) && Objects.equals(this.checkInStatus, activitySignUser.checkInStatus) && Objects.equals(this.examineStatus, activitySignUser.examineStatus) && Objects.equals(this.payStatus, activitySignUser.payStatus) && Objects.equals(this.refuseDate, activitySignUser.refuseDate) && Objects.equals(this.refundDate, activitySignUser.refundDate) && Objects.equals(this.sendConfirmSMS, activitySignUser.sendConfirmSMS) && Objects.equals(this.receiveConfirmSMS, activitySignUser.receiveConfirmSMS) && Objects.equals(this.sendConfirmSMSTime, activitySignUser.sendConfirmSMSTime) && Objects.equals(this.smsContents, activitySignUser.smsContents) && Objects.equals(this.notifyContents, activitySignUser.notifyContents) && Objects.equals(this.checkInTime, activitySignUser.checkInTime) && Objects.equals(this.orgId, activitySignUser.orgId) && Objects.equals(this.orgName, activitySignUser.orgName) && Objects.equals(this.orgRemark, activitySignUser.orgRemark) && Objects.equals(this.userNickName, activitySignUser.userNickName) && Objects.equals(this.userPhone, activitySignUser.userPhone) && Objects.equals(this.userSex, activitySignUser.userSex) && Objects.equals(this.createTime, activitySignUser.createTime) && Objects.equals(this.lastChangeExamineStatusUserName, activitySignUser.lastChangeExamineStatusUserName) && Objects.equals(this.lastChangeExamineStatusTime, activitySignUser.lastChangeExamineStatusTime) && Objects.equals(this.userInputs, activitySignUser.userInputs) && Objects.equals(this.marginStatus, activitySignUser.marginStatus) && Objects.equals(this.payOrderId, activitySignUser.payOrderId) && Objects.equals(this.payOrderMoney, activitySignUser.payOrderMoney) && Objects.equals(this.refundRecordId, activitySignUser.refundRecordId) && Objects.equals(this.payMarginRecordId, activitySignUser.payMarginRecordId) && Objects.equals(this.isDelete, activitySignUser.isDelete);
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public ActivitySignUser examineStatus(Integer examineStatus) {
        this.examineStatus = examineStatus;
        return this;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public Integer getChangeCheckInStatusTime() {
        return this.changeCheckInStatusTime;
    }

    public Integer getCheckInStatus() {
        return this.checkInStatus;
    }

    public Long getCheckInTime() {
        return this.checkInTime;
    }

    public Integer getCheckInType() {
        return this.checkInType;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Integer getExamineStatus() {
        return this.examineStatus;
    }

    public Integer getIsCheckIn() {
        return this.isCheckIn;
    }

    public Integer getIsDelete() {
        return this.isDelete;
    }

    public Integer getIsOnlyCheckIn() {
        return this.isOnlyCheckIn;
    }

    public Integer getIsOrgUser() {
        return this.isOrgUser;
    }

    public Integer getIsTempUser() {
        return this.isTempUser;
    }

    public Integer getIsWBUser() {
        return this.isWBUser;
    }

    public String getJoinUserId() {
        return this.joinUserId;
    }

    public Long getLastChangeExamineStatusTime() {
        return this.lastChangeExamineStatusTime;
    }

    public String getLastChangeExamineStatusUserName() {
        return this.lastChangeExamineStatusUserName;
    }

    public Integer getMarginStatus() {
        return this.marginStatus;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes entries changes this
     * object and its hash code.
     */
    public List<ActivitySignUserNotifyContentItem> getNotifyContents() {
        return this.notifyContents;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getOrgRemark() {
        return this.orgRemark;
    }

    public String getPayMarginRecordId() {
        return this.payMarginRecordId;
    }

    public String getPayOrderId() {
        return this.payOrderId;
    }

    public Integer getPayOrderMoney() {
        return this.payOrderMoney;
    }

    public Integer getPayStatus() {
        return this.payStatus;
    }

    public Integer getReceiveConfirmSMS() {
        return this.receiveConfirmSMS;
    }

    public List<Long> getRefundDate() {
        return this.refundDate;
    }

    public String getRefundRecordId() {
        return this.refundRecordId;
    }

    public List<Long> getRefuseDate() {
        return this.refuseDate;
    }

    public Integer getSendConfirmSMS() {
        return this.sendConfirmSMS;
    }

    public Long getSendConfirmSMSTime() {
        return this.sendConfirmSMSTime;
    }

    public List<ActivitySignUserSmsContentItem> getSmsContents() {
        return this.smsContents;
    }

    public String getUserId() {
        return this.userId;
    }

    public List<JoinUserUserInputs> getUserInputs() {
        return this.userInputs;
    }

    public String getUserNickName() {
        return this.userNickName;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public Integer getUserSex() {
        return this.userSex;
    }

    /**
     * Hashes the same fields as equals through Objects.hash, which accepts nulls, so objects that
     * compare equal get the same code; since every field is mutable, changing one after the object
     * is stored in a HashSet or used as a HashMap key leaves it unreachable there.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.joinUserId, this.userId, this.activityId, this.isWBUser, this.isOrgUser, this.isTempUser, this.isOnlyCheckIn, this.changeCheckInStatusTime, this.isCheckIn, this.checkInType, this.checkInStatus, this.examineStatus, this.payStatus, this.refuseDate, this.refundDate, this.sendConfirmSMS, this.receiveConfirmSMS, this.sendConfirmSMSTime, this.smsContents, this.notifyContents, this.checkInTime, this.orgId, this.orgName, this.orgRemark, this.userNickName, this.userPhone, this.userSex, this.createTime, this.lastChangeExamineStatusUserName, this.lastChangeExamineStatusTime, this.userInputs, this.marginStatus, this.payOrderId, this.payOrderMoney, this.refundRecordId, this.payMarginRecordId, this.isDelete});
    }

    public ActivitySignUser isCheckIn(Integer isCheckIn) {
        this.isCheckIn = isCheckIn;
        return this;
    }

    public ActivitySignUser isDelete(Integer isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    public ActivitySignUser isOnlyCheckIn(Integer isOnlyCheckIn) {
        this.isOnlyCheckIn = isOnlyCheckIn;
        return this;
    }

    public ActivitySignUser isOrgUser(Integer isOrgUser) {
        this.isOrgUser = isOrgUser;
        return this;
    }

    public ActivitySignUser isTempUser(Integer isTempUser) {
        this.isTempUser = isTempUser;
        return this;
    }

    public ActivitySignUser isWBUser(Integer isWBUser) {
        this.isWBUser = isWBUser;
        return this;
    }

    public ActivitySignUser joinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
        return this;
    }

    public ActivitySignUser lastChangeExamineStatusTime(Long lastChangeExamineStatusTime) {
        this.lastChangeExamineStatusTime = lastChangeExamineStatusTime;
        return this;
    }

    public ActivitySignUser lastChangeExamineStatusUserName(String lastChangeExamineStatusUserName) {
        this.lastChangeExamineStatusUserName = lastChangeExamineStatusUserName;
        return this;
    }

    public ActivitySignUser marginStatus(Integer marginStatus) {
        this.marginStatus = marginStatus;
        return this;
    }

    /**
     * Stores the caller's list reference as is; passing null puts the field back into the state in
     * which addNotifyContentsItem creates a new list.
     */
    public ActivitySignUser notifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
        this.notifyContents = notifyContents;
        return this;
    }

    public ActivitySignUser orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public ActivitySignUser orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public ActivitySignUser orgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
        return this;
    }

    public ActivitySignUser payMarginRecordId(String payMarginRecordId) {
        this.payMarginRecordId = payMarginRecordId;
        return this;
    }

    public ActivitySignUser payOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
        return this;
    }

    public ActivitySignUser payOrderMoney(Integer payOrderMoney) {
        this.payOrderMoney = payOrderMoney;
        return this;
    }

    public ActivitySignUser payStatus(Integer payStatus) {
        this.payStatus = payStatus;
        return this;
    }

    public ActivitySignUser receiveConfirmSMS(Integer receiveConfirmSMS) {
        this.receiveConfirmSMS = receiveConfirmSMS;
        return this;
    }

    /**
     * Like notifyContents, keeps the given list object itself, so later addRefundDateItem calls
     * write into that same list.
     */
    public ActivitySignUser refundDate(List<Long> refundDate) {
        this.refundDate = refundDate;
        return this;
    }

    public ActivitySignUser refundRecordId(String refundRecordId) {
        this.refundRecordId = refundRecordId;
        return this;
    }

    public ActivitySignUser refuseDate(List<Long> refuseDate) {
        this.refuseDate = refuseDate;
        return this;
    }

    public ActivitySignUser sendConfirmSMS(Integer sendConfirmSMS) {
        this.sendConfirmSMS = sendConfirmSMS;
        return this;
    }

    public ActivitySignUser sendConfirmSMSTime(Long sendConfirmSMSTime) {
        this.sendConfirmSMSTime = sendConfirmSMSTime;
        return this;
    }

    /**
     * Each void setter makes the same assignment as the fluent method of the same name, so the two
     * can be mixed and the last write wins.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setChangeCheckInStatusTime(Integer changeCheckInStatusTime) {
        this.changeCheckInStatusTime = changeCheckInStatusTime;
    }

    public void setCheckInStatus(Integer checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    public void setCheckInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckInType(Integer checkInType) {
        this.checkInType = checkInType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setExamineStatus(Integer examineStatus) {
        this.examineStatus = examineStatus;
    }

    public void setIsCheckIn(Integer isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsOnlyCheckIn(Integer isOnlyCheckIn) {
        this.isOnlyCheckIn = isOnlyCheckIn;
    }

    public void setIsOrgUser(Integer isOrgUser) {
        this.isOrgUser = isOrgUser;
    }

    public void setIsTempUser(Integer isTempUser) {
        this.isTempUser = isTempUser;
    }

    public void setIsWBUser(Integer isWBUser) {
        this.isWBUser = isWBUser;
    }

    public void setJoinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
    }

    public void setLastChangeExamineStatusTime(Long lastChangeExamineStatusTime) {
        this.lastChangeExamineStatusTime = lastChangeExamineStatusTime;
    }

    public void setLastChangeExamineStatusUserName(String lastChangeExamineStatusUserName) {
        this.lastChangeExamineStatusUserName = lastChangeExamineStatusUserName;
    }

    public void setMarginStatus(Integer marginStatus) {
        this.marginStatus = marginStatus;
    }

    public void setNotifyContents(List<ActivitySignUserNotifyContentItem> notifyContents) {
        this.notifyContents = notifyContents;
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

    public void setPayMarginRecordId(String payMarginRecordId) {
        this.payMarginRecordId = payMarginRecordId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayOrderMoney(Integer payOrderMoney) {
        this.payOrderMoney = payOrderMoney;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setReceiveConfirmSMS(Integer receiveConfirmSMS) {
        this.receiveConfirmSMS = receiveConfirmSMS;
    }

    public void setRefundDate(List<Long> refundDate) {
        this.refundDate = refundDate;
    }

    public void setRefundRecordId(String refundRecordId) {
        this.refundRecordId = refundRecordId;
    }

    public void setRefuseDate(List<Long> refuseDate) {
        this.refuseDate = refuseDate;
    }

    public void setSendConfirmSMS(Integer sendConfirmSMS) {
        this.sendConfirmSMS = sendConfirmSMS;
    }

    public void setSendConfirmSMSTime(Long sendConfirmSMSTime) {
        this.sendConfirmSMSTime = sendConfirmSMSTime;
    }

    public void setSmsContents(List<ActivitySignUserSmsContentItem> smsContents) {
        this.smsContents = smsContents;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInputs(List<JoinUserUserInputs> userInputs) {
        this.userInputs = userInputs;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public ActivitySignUser smsContents(List<ActivitySignUserSmsContentItem> smsContents) {
        this.smsContents = smsContents;
        return this;
    }

    /**
     * Builds a multi-line dump: a class header, then one line of four spaces, the field name, a
     * colon and the value per field in declaration order, then a closing brace.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ActivitySignUser {\n");
        sb.append("    joinUserId: ").append(toIndentedString(this.joinUserId)).append("\n");
        sb.append("    userId: ").append(toIndentedString(this.userId)).append("\n");
        sb.append("    activityId: ").append(toIndentedString(this.activityId)).append("\n");
        sb.append("    isWBUser: ").append(toIndentedString(this.isWBUser)).append("\n");
        sb.append("    isOrgUser: ").append(toIndentedString(this.isOrgUser)).append("\n");
        sb.append("    isTempUser: ").append(toIndentedString(this.isTempUser)).append("\n");
        sb.append("    isOnlyCheckIn: ").append(toIndentedString(this.isOnlyCheckIn)).append("\n");
        sb.append("    changeCheckInStatusTime: ").append(toIndentedString(this.changeCheckInStatusTime)).append("\n");
        sb.append("    isCheckIn: ").append(toIndentedString(this.isCheckIn)).append("\n");
        sb.append("    checkInType: ").append(toIndentedString(this.checkInType)).append("\n");
        sb.append("    checkInStatus: ").append(toIndentedString(this.checkInStatus)).append("\n");
        sb.append("    examineStatus: ").append(toIndentedString(this.examineStatus)).append("\n");
        sb.append("    payStatus: ").append(toIndentedString(this.payStatus)).append("\n");
        // A List prints through its own toString, e.g. [5, 7] for two Long entries, or null when
        // never set.
        sb.append("    refuseDate: ").append(toIndentedString(this.refuseDate)).append("\n");
        sb.append("    refundDate: ").append(toIndentedString(this.refundDate)).append("\n");
        sb.append("    sendConfirmSMS: ").append(toIndentedString(this.sendConfirmSMS)).append("\n");
        sb.append("    receiveConfirmSMS: ").append(toIndentedString(this.receiveConfirmSMS)).append("\n");
        sb.append("    sendConfirmSMSTime: ").append(toIndentedString(this.sendConfirmSMSTime)).append("\n");
        sb.append("    smsContents: ").append(toIndentedString(this.smsContents)).append("\n");
        // For one item with sendTime 5 and sendContent hi, the item's own four-space lines gain
        // four more here, giving "    notifyContents: [class ActivitySignUserNotifyContentItem {",
        // then "        sendTime: 5", "        sendContent: hi" and "    }]".
        sb.append("    notifyContents: ").append(toIndentedString(this.notifyContents)).append("\n");
        sb.append("    checkInTime: ").append(toIndentedString(this.checkInTime)).append("\n");
        sb.append("    orgId: ").append(toIndentedString(this.orgId)).append("\n");
        sb.append("    orgName: ").append(toIndentedString(this.orgName)).append("\n");
        sb.append("    orgRemark: ").append(toIndentedString(this.orgRemark)).append("\n");
        sb.append("    userNickName: ").append(toIndentedString(this.userNickName)).append("\n");
        sb.append("    userPhone: ").append(toIndentedString(this.userPhone)).append("\n");
        sb.append("    userSex: ").append(toIndentedString(this.userSex)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(this.createTime)).append("\n");
        sb.append("    lastChangeExamineStatusUserName: ").append(toIndentedString(this.lastChangeExamineStatusUserName)).append("\n");
        sb.append("    lastChangeExamineStatusTime: ").append(toIndentedString(this.lastChangeExamineStatusTime)).append("\n");
        sb.append("    userInputs: ").append(toIndentedString(this.userInputs)).append("\n");
        sb.append("    marginStatus: ").append(toIndentedString(this.marginStatus)).append("\n");
        sb.append("    payOrderId: ").append(toIndentedString(this.payOrderId)).append("\n");
        sb.append("    payOrderMoney: ").append(toIndentedString(this.payOrderMoney)).append("\n");
        sb.append("    refundRecordId: ").append(toIndentedString(this.refundRecordId)).append("\n");
        sb.append("    payMarginRecordId: ").append(toIndentedString(this.payMarginRecordId)).append("\n");
        sb.append("    isDelete: ").append(toIndentedString(this.isDelete)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public ActivitySignUser userId(String userId) {
        this.userId = userId;
        return this;
    }

    public ActivitySignUser userInputs(List<JoinUserUserInputs> userInputs) {
        this.userInputs = userInputs;
        return this;
    }

    public ActivitySignUser userNickName(String userNickName) {
        this.userNickName = userNickName;
        return this;
    }

    public ActivitySignUser userPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public ActivitySignUser userSex(Integer userSex) {
        this.userSex = userSex;
        return this;
    }

    /**
     * Turns a value into text for toString: null becomes the text null, and every newline in the
     * value's own toString is followed by four spaces, so "a\nb" becomes "a\n    b" and nested
     * lines sit one level deeper.
     */
    private String toIndentedString(Object o) {
        // Checked first because calling toString on a null reference would throw
        // NullPointerException.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
