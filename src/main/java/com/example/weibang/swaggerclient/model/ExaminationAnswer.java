/*
 * Holds one user's answer record for an examination question as a Gson-mapped, serializable value
 * object. Each field is bound to the JSON key given in its annotation and starts as an empty
 * string or zero rather than null. Because the class has an implicit no-argument constructor, Gson
 * runs these initializers, so a key missing from the JSON keeps its default. Each of the nine
 * fields can be set through a set* method or through a fluent method that returns this for
 * chaining. equals, hashCode and toString all read the same nine fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 考试用户回答内容
 */
public class ExaminationAnswer implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable after a recompile that
     * keeps the field set compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("userAnswerId")
    private String userAnswerId = "";

    @SerializedName("questionId")
    private String questionId = "";

    @SerializedName("paperId")
    private String paperId = "";

    @SerializedName("examinationId")
    private String examinationId = "";

    /**
     * An Integer, not an int, so an explicit JSON null or a null passed to a setter is stored as
     * null. equals and hashCode tolerate that through Objects.
     */
    @SerializedName("qType")
    private Integer qType = 0;

    @SerializedName("selectId")
    private String selectId = "";

    @SerializedName("joinUserId")
    private String joinUserId = "";

    @SerializedName("createTime")
    private Long createTime = 0L;

    @SerializedName("isDelete")
    private Integer isDelete = 0;

    /**
     * Renders a field for toString. Null becomes the text null. Every newline inside a value's
     * text is followed by four spaces, so a multi-line value stays indented under its label; for
     * example a value a\nb prints as a, then a line with four spaces and b.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * A fluent setter that assigns the value and returns this, so calls chain, as in new
     * ExaminationAnswer().createTime(5L).isDelete(1). Null is stored as given.
     */
    public ExaminationAnswer createTime(Long createTime) {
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
        ExaminationAnswer _this = (ExaminationAnswer) o;
        // Two objects are equal only when all nine fields match under Objects.equals. Two nulls
        // match, but a null and the empty-string default do not. The getClass check means an
        // instance of a subclass never equals an instance of this class.
        return Objects.equals(this.userAnswerId, _this.userAnswerId) && Objects.equals(this.questionId, _this.questionId) && Objects.equals(this.paperId, _this.paperId) && Objects.equals(this.examinationId, _this.examinationId) && Objects.equals(this.qType, _this.qType) && Objects.equals(this.selectId, _this.selectId) && Objects.equals(this.joinUserId, _this.joinUserId) && Objects.equals(this.createTime, _this.createTime) && Objects.equals(this.isDelete, _this.isDelete);
    }

    public ExaminationAnswer examinationId(String examinationId) {
        this.examinationId = examinationId;
        return this;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public String getJoinUserId() {
        return joinUserId;
    }

    public String getPaperId() {
        return paperId;
    }

    public Integer getQType() {
        return qType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getSelectId() {
        return selectId;
    }

    public String getUserAnswerId() {
        return userAnswerId;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects get equal hashes.
        // Every field is mutable, so changing one after the object is put in a hash-based
        // collection means it can no longer be found there.
        return Objects.hash(userAnswerId, questionId, paperId, examinationId, qType, selectId, joinUserId, createTime, isDelete);
    }

    public ExaminationAnswer isDelete(Integer isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    public ExaminationAnswer joinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
        return this;
    }

    public ExaminationAnswer paperId(String paperId) {
        this.paperId = paperId;
        return this;
    }

    public ExaminationAnswer qType(Integer qType) {
        this.qType = qType;
        return this;
    }

    public ExaminationAnswer questionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public ExaminationAnswer selectId(String selectId) {
        this.selectId = selectId;
        return this;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setJoinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setQType(Integer qType) {
        this.qType = qType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public void setUserAnswerId(String userAnswerId) {
        this.userAnswerId = userAnswerId;
    }

    @Override
    public String toString() {
        // Builds a labelled dump with one line per field, each value passed through
        // toIndentedString. The output is not JSON, and nothing here parses it back.
        return "class ExaminationAnswer {\n" +
                "    userAnswerId: " + toIndentedString(this.userAnswerId) + "\n" +
                "    questionId: " + toIndentedString(this.questionId) + "\n" +
                "    paperId: " + toIndentedString(this.paperId) + "\n" +
                "    examinationId: " + toIndentedString(this.examinationId) + "\n" +
                "    qType: " + toIndentedString(this.qType) + "\n" +
                "    selectId: " + toIndentedString(this.selectId) + "\n" +
                "    joinUserId: " + toIndentedString(this.joinUserId) + "\n" +
                "    createTime: " + toIndentedString(this.createTime) + "\n" +
                "    isDelete: " + toIndentedString(this.isDelete) + "\n" +
            "}";
    }

    public ExaminationAnswer userAnswerId(String userAnswerId) {
        this.userAnswerId = userAnswerId;
        return this;
    }
}
