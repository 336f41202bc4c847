/*
 * Carries one participant's overall result for an examination as a Gson-mapped, serializable value
 * object. It holds identifiers, counts, scores, ranking, timings, integer flags, organisation and
 * profile details, time stamps, and two lists. Scalar fields start as an empty string or zero. The
 * two list fields start as null and are created only when an add*Item method first needs them.
 * Each of the 29 fields has a getter, a set* method and a fluent method that returns this. equals,
 * hashCode and toString each cover all 29 fields, so a new field must be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 考试用户的总成绩等
 */
public class ExaminationJoinUser implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable after a recompile that
     * keeps the field set compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("joinUserId")
    private String joinUserId = "";

    @SerializedName("userId")
    private String userId = "";

    @SerializedName("examinationId")
    private String examinationId = "";

    @SerializedName("paperId")
    private String paperId = "";

    /**
     * allQuestionCount, correctCount and errorCount are stored independently. Nothing here checks
     * that the correct and error counts add up to the total.
     */
    @SerializedName("allQuestionCount")
    private Integer allQuestionCount = 0;

    @SerializedName("correctCount")
    private Integer correctCount = 0;

    /**
     * The scores are Long, while ranking and timings are Integer. No setter checks sign or range.
     */
    @SerializedName("userScore")
    private Long userScore = 0L;

    @SerializedName("userTotalScore")
    private Long userTotalScore = 0L;

    @SerializedName("userRanking")
    private Integer userRanking = 0;

    /**
     * A timing value is only stored, never derived here from examinationStartTime and
     * examinationEndTime.
     */
    @SerializedName("useMSTime")
    private Integer useMSTime = 0;

    @SerializedName("useTotalMSTime")
    private Integer useTotalMSTime = 0;

    @SerializedName("errorCount")
    private Integer errorCount = 0;

    /**
     * The is* fields are plain Integer flags that default to 0. Any integer, or null, is accepted.
     */
    @SerializedName("isWBUser")
    private Integer isWBUser = 0;

    @SerializedName("isInWB")
    private Integer isInWB = 0;

    /**
     * The JSON key is Agent with a capital A, while the Java field is agent. Renaming the key
     * would stop Gson from filling this field.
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

    @SerializedName("userPhone")
    private String userPhone = "";

    @SerializedName("userSex")
    private Integer userSex = 0;

    @SerializedName("examinationStartTime")
    private Long examinationStartTime = 0L;

    @SerializedName("examinationEndTime")
    private Long examinationEndTime = 0L;

    @SerializedName("createTime")
    private Long createTime = 0L;

    @SerializedName("isBase")
    private Integer isBase = 0;

    @SerializedName("isDelete")
    private Integer isDelete = 0;

    /**
     * The JSON key starts with a capital U. Unlike the scalar fields, this list defaults to null,
     * so a record read from JSON without the key, or never populated, returns null from its
     * getter, not an empty list.
     */
    @SerializedName("UserConQuestionIds")
    private List<String> userConQuestionIds = null;

    /**
     * Also defaults to null. The elements are stored and compared only through their own equals
     * and toString.
     */
    @SerializedName("userInputs")
    private List<JoinUserUserInputs> userInputs = null;

    /**
     * Formats a value for toString. Null becomes the text null, and each newline in the value's
     * text gets four spaces after it. A nested element whose toString spans several lines
     * therefore stays indented beneath the userInputs label instead of starting at column zero.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Creates the list on first use and then appends. Starting from null, calling
     * addUserConQuestionIdsItem("a") and then addUserConQuestionIdsItem("b") gives [a, b].
     * Duplicates and null items are appended without a check. If the field holds a list passed in
     * through a setter, the item is added to that same list, so the caller sees the change.
     */
    public ExaminationJoinUser addUserConQuestionIdsItem(String userConQuestionIdsItem) {
        if (this.userConQuestionIds == null) {
            this.userConQuestionIds = new ArrayList<>();
        }
        this.userConQuestionIds.add(userConQuestionIdsItem);
        return this;
    }

    /**
     * Works the same way for userInputs: a null field becomes a new ArrayList before the first
     * append, and each later call adds to the end.
     */
    public ExaminationJoinUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
        if (this.userInputs == null) {
            this.userInputs = new ArrayList<>();
        }
        this.userInputs.add(userInputsItem);
        return this;
    }

    public ExaminationJoinUser agent(String agent) {
        this.agent = agent;
        return this;
    }

    public ExaminationJoinUser allQuestionCount(Integer allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
        return this;
    }

    public ExaminationJoinUser correctCount(Integer correctCount) {
        this.correctCount = correctCount;
        return this;
    }

    public ExaminationJoinUser createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExaminationJoinUser _this = (ExaminationJoinUser) o;
        // Compares all 29 fields with Objects.equals; the getClass check rejects subclasses. The
        // list comparison follows List.equals, so order matters: [a, b] does not equal [b, a]. A
        // null list also does not equal an empty one, so an object that had an item added and then
        // removed differs from a fresh one.
        return Objects.equals(this.joinUserId, _this.joinUserId) && Objects.equals(this.userId, _this.userId) && Objects.equals(this.examinationId, _this.examinationId) && Objects.equals(this.paperId, _this.paperId) && Objects.equals(this.allQuestionCount, _this.allQuestionCount) && Objects.equals(this.correctCount, _this.correctCount) && Objects.equals(this.userScore, _this.userScore) && Objects.equals(this.userTotalScore, _this.userTotalScore) && Objects.equals(this.userRanking, _this.userRanking) && Objects.equals(this.useMSTime, _this.useMSTime) && Objects.equals(this.useTotalMSTime, _this.useTotalMSTime) && Objects.equals(this.errorCount, _this.errorCount) && Objects.equals(this.isWBUser, _this.isWBUser) && Objects.equals(this.isInWB, _this.isInWB) && Objects.equals(this.agent, _this.agent) && Objects.equals(this.isOrgUser, _this.isOrgUser) && Objects.equals(this.orgId, _this.orgId) && Objects.equals(this.orgName, _this.orgName) && Objects.equals(this.orgRemark, _this.orgRemark) && Objects.equals(this.userNickName, _this.userNickName) && Objects.equals(this.userPhone, _this.userPhone) && Objects.equals(this.userSex, _this.userSex) && Objects.equals(this.examinationStartTime, _this.examinationStartTime) && Objects.equals(this.examinationEndTime, _this.examinationEndTime) && Objects.equals(this.createTime, _this.createTime) && Objects.equals(this.isBase, _this.isBase) && Objects.equals(this.isDelete, _this.isDelete) && Objects.equals(this.userConQuestionIds, _this.userConQuestionIds) && Objects.equals(this.userInputs, _this.userInputs);
    }

    public ExaminationJoinUser errorCount(Integer errorCount) {
        this.errorCount = errorCount;
        return this;
    }

    public ExaminationJoinUser examinationEndTime(Long examinationEndTime) {
        this.examinationEndTime = examinationEndTime;
        return this;
    }

    public ExaminationJoinUser examinationId(String examinationId) {
        this.examinationId = examinationId;
        return this;
    }

    public ExaminationJoinUser examinationStartTime(Long examinationStartTime) {
        this.examinationStartTime = examinationStartTime;
        return this;
    }

    public String getAgent() {
        return agent;
    }

    public Integer getAllQuestionCount() {
        return allQuestionCount;
    }

    public Integer getCorrectCount() {
        return correctCount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public Long getExaminationEndTime() {
        return examinationEndTime;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public Long getExaminationStartTime() {
        return examinationStartTime;
    }

    public Integer getIsBase() {
        return isBase;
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

    public String getJoinUserId() {
        return joinUserId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public String getPaperId() {
        return paperId;
    }

    public Integer getUseMSTime() {
        return useMSTime;
    }

    public Integer getUseTotalMSTime() {
        return useTotalMSTime;
    }

    /**
     * Returns the stored list itself, or null. Changes made through the returned list change this
     * object, including its hashCode.
     */
    public List<String> getUserConQuestionIds() {
        return userConQuestionIds;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the stored userInputs list directly, or null if it was never set or added to.
     */
    public List<JoinUserUserInputs> getUserInputs() {
        return userInputs;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public Integer getUserRanking() {
        return userRanking;
    }

    public Long getUserScore() {
        return userScore;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public Long getUserTotalScore() {
        return userTotalScore;
    }

    @Override
    public int hashCode() {
        // Hashes the same 29 fields that equals compares, lists included. Adding an item to a
        // list, even through a getter's result, changes the hash of an object already held in a
        // hash-based collection.
        return Objects.hash(joinUserId, userId, examinationId, paperId, allQuestionCount, correctCount, userScore, userTotalScore, userRanking, useMSTime, useTotalMSTime, errorCount, isWBUser, isInWB, agent, isOrgUser, orgId, orgName, orgRemark, userNickName, userPhone, userSex, examinationStartTime, examinationEndTime, createTime, isBase, isDelete, userConQuestionIds, userInputs);
    }

    public ExaminationJoinUser isBase(Integer isBase) {
        this.isBase = isBase;
        return this;
    }

    public ExaminationJoinUser isDelete(Integer isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    public ExaminationJoinUser isInWB(Integer isInWB) {
        this.isInWB = isInWB;
        return this;
    }

    public ExaminationJoinUser isOrgUser(Integer isOrgUser) {
        this.isOrgUser = isOrgUser;
        return this;
    }

    public ExaminationJoinUser isWBUser(Integer isWBUser) {
        this.isWBUser = isWBUser;
        return this;
    }

    public ExaminationJoinUser joinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
        return this;
    }

    public ExaminationJoinUser orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public ExaminationJoinUser orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public ExaminationJoinUser orgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
        return this;
    }

    public ExaminationJoinUser paperId(String paperId) {
        this.paperId = paperId;
        return this;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAllQuestionCount(Integer allQuestionCount) {
        this.allQuestionCount = allQuestionCount;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public void setExaminationEndTime(Long examinationEndTime) {
        this.examinationEndTime = examinationEndTime;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setExaminationStartTime(Long examinationStartTime) {
        this.examinationStartTime = examinationStartTime;
    }

    public void setIsBase(Integer isBase) {
        this.isBase = isBase;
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

    public void setJoinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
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

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    /**
     * The parameter is named UseMSTime, but the value goes into the useMSTime field that backs the
     * useMSTime JSON key.
     */
    public void setUseMSTime(Integer UseMSTime) {
        this.useMSTime = UseMSTime;
    }

    public void setUseTotalMSTime(Integer useTotalMSTime) {
        this.useTotalMSTime = useTotalMSTime;
    }

    /**
     * Stores the given list reference as is. It replaces any list built up by
     * addUserConQuestionIdsItem, and passing null resets the field to its initial state.
     */
    public void setUserConQuestionIds(List<String> userConQuestionIds) {
        this.userConQuestionIds = userConQuestionIds;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the reference as is. A later addUserInputsItem appends to this same list, and null
     * clears it back to the lazy-creation state.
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

    public void setUserRanking(Integer userRanking) {
        this.userRanking = userRanking;
    }

    public void setUserScore(Long userScore) {
        this.userScore = userScore;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public void setUserTotalScore(Long userTotalScore) {
        this.userTotalScore = userTotalScore;
    }

    @Override
    public String toString() {
        // Lists all 29 fields on labelled lines in declaration order. The lists print through
        // their own toString, and multi-line element text is indented by toIndentedString.
        return "class ExaminationJoinUser {\n" +
                "    joinUserId: " + toIndentedString(this.joinUserId) + "\n" +
                "    userId: " + toIndentedString(this.userId) + "\n" +
                "    examinationId: " + toIndentedString(this.examinationId) + "\n" +
                "    paperId: " + toIndentedString(this.paperId) + "\n" +
                "    allQuestionCount: " + toIndentedString(this.allQuestionCount) + "\n" +
                "    correctCount: " + toIndentedString(this.correctCount) + "\n" +
                "    userScore: " + toIndentedString(this.userScore) + "\n" +
                "    userTotalScore: " + toIndentedString(this.userTotalScore) + "\n" +
                "    userRanking: " + toIndentedString(this.userRanking) + "\n" +
                "    useMSTime: " + toIndentedString(this.useMSTime) + "\n" +
                "    useTotalMSTime: " + toIndentedString(this.useTotalMSTime) + "\n" +
                "    errorCount: " + toIndentedString(this.errorCount) + "\n" +
                "    isWBUser: " + toIndentedString(this.isWBUser) + "\n" +
                "    isInWB: " + toIndentedString(this.isInWB) + "\n" +
                "    agent: " + toIndentedString(this.agent) + "\n" +
                "    isOrgUser: " + toIndentedString(this.isOrgUser) + "\n" +
                "    orgId: " + toIndentedString(this.orgId) + "\n" +
                "    orgName: " + toIndentedString(this.orgName) + "\n" +
                "    orgRemark: " + toIndentedString(this.orgRemark) + "\n" +
                "    userNickName: " + toIndentedString(this.userNickName) + "\n" +
                "    userPhone: " + toIndentedString(this.userPhone) + "\n" +
                "    userSex: " + toIndentedString(this.userSex) + "\n" +
                "    examinationStartTime: " + toIndentedString(this.examinationStartTime) + "\n" +
                "    examinationEndTime: " + toIndentedString(this.examinationEndTime) + "\n" +
                "    createTime: " + toIndentedString(this.createTime) + "\n" +
                "    isBase: " + toIndentedString(this.isBase) + "\n" +
                "    isDelete: " + toIndentedString(this.isDelete) + "\n" +
                "    userConQuestionIds: " + toIndentedString(this.userConQuestionIds) + "\n" +
                "    userInputs: " + toIndentedString(this.userInputs) + "\n" +
            "}";
    }

    public ExaminationJoinUser useMSTime(Integer UseMSTime) {
        this.useMSTime = UseMSTime;
        return this;
    }

    public ExaminationJoinUser useTotalMSTime(Integer useTotalMSTime) {
        this.useTotalMSTime = useTotalMSTime;
        return this;
    }

    /**
     * A fluent form of setUserConQuestionIds: it keeps the caller's list reference, not a copy,
     * and returns this.
     */
    public ExaminationJoinUser userConQuestionIds(List<String> userConQuestionIds) {
        this.userConQuestionIds = userConQuestionIds;
        return this;
    }

    public ExaminationJoinUser userId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * A fluent form of setUserInputs: it keeps the given reference and returns this, so
     * userInputs(null) can also clear the list within a chain.
     */
    public ExaminationJoinUser userInputs(List<JoinUserUserInputs> userInputs) {
        this.userInputs = userInputs;
        return this;
    }

    public ExaminationJoinUser userNickName(String userNickName) {
        this.userNickName = userNickName;
        return this;
    }

    public ExaminationJoinUser userPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public ExaminationJoinUser userRanking(Integer userRanking) {
        this.userRanking = userRanking;
        return this;
    }

    public ExaminationJoinUser userScore(Long userScore) {
        this.userScore = userScore;
        return this;
    }

    public ExaminationJoinUser userSex(Integer userSex) {
        this.userSex = userSex;
        return this;
    }

    /**
     * Assigns the total score and returns this. It is not checked against userScore or computed
     * from it.
     */
    public ExaminationJoinUser userTotalScore(Long userTotalScore) {
        this.userTotalScore = userTotalScore;
        return this;
    }
}
