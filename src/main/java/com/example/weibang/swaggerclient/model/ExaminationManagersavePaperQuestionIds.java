/*
 * Represents one entry in a paper's list of selected questions sent for an update: a question id
 * paired with an integer isDelete flag, mapped to JSON by Gson and serializable. Unlike the other
 * models, both fields default to null, so a value that is never set prints as null in toString and
 * counts as null in equals and hashCode.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用于更新的试卷已选题目列表
 */
public class ExaminationManagersavePaperQuestionIds implements Serializable {
    /**
     * Fixed serialization version, kept stable while the two fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("questionId")
    private String questionId = null;

    /**
     * Null by default. The code neither checks whether a flag was set nor restricts it to
     * particular integers.
     */
    @SerializedName("isDelete")
    private Integer isDelete = null;

    /**
     * Prints null for a missing value and indents any newline in a value's text by four spaces.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExaminationManagersavePaperQuestionIds _this = (ExaminationManagersavePaperQuestionIds) o;
        // Two entries are equal when both questionId and isDelete match. An entry with only
        // questionId set never equals one whose isDelete is 0.
        return Objects.equals(this.questionId, _this.questionId) && Objects.equals(this.isDelete, _this.isDelete);
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public String getQuestionId() {
        return questionId;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike.
        return Objects.hash(questionId, isDelete);
    }

    public ExaminationManagersavePaperQuestionIds isDelete(Integer isDelete) {
        this.isDelete = isDelete;
        return this;
    }

    public ExaminationManagersavePaperQuestionIds questionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public String toString() {
        return "class ExaminationManagersavePaperQuestionIds {\n" +
                "    questionId: " + toIndentedString(this.questionId) + "\n" +
                "    isDelete: " + toIndentedString(this.isDelete) + "\n" +
            "}";
    }
}
