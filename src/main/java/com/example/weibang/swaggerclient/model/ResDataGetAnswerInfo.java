/*
 * Combines one ResDataGetAnswerInfoUserAnswerInfo object and a list of ExaminationQuestion items,
 * which Gson maps to the JSON keys "userAnswerInfo" and "questionList". Both fields start null,
 * and each has a setter and a fluent method that returns this. The list can also be grown entry by
 * entry with addQuestionListItem. equals, hashCode and toString cover both fields, and the nested
 * object's own equals and toString do part of that work.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetAnswerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("userAnswerInfo")
    private ResDataGetAnswerInfoUserAnswerInfo userAnswerInfo = null;

    @SerializedName("questionList")
    private List<ExaminationQuestion> questionList = null;

    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    /**
     * Allocates a fresh ArrayList only on first use; later calls append to the same list,
     * including one passed in through setQuestionList.
     */
    public ResDataGetAnswerInfo addQuestionListItem(ExaminationQuestion questionListItem) {
        if (this.questionList == null) {
            this.questionList = new ArrayList<ExaminationQuestion>();
        }
        this.questionList.add(questionListItem);
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResDataGetAnswerInfo resDataGetAnswerInfo = (ResDataGetAnswerInfo) o;
        // This delegates to ResDataGetAnswerInfoUserAnswerInfo.equals for the nested field, so the
        // two nested objects must also agree field by field.
        return Objects.equals(this.userAnswerInfo, resDataGetAnswerInfo.userAnswerInfo) &&
                Objects.equals(this.questionList, resDataGetAnswerInfo.questionList);
    }

    /**
     * Get questionList
     *
     * @return questionList
     **/
    public List<ExaminationQuestion> getQuestionList() {
        return questionList;
    }

    /**
     * Get userAnswerInfo
     *
     * @return userAnswerInfo
     **/
    public ResDataGetAnswerInfoUserAnswerInfo getUserAnswerInfo() {
        return userAnswerInfo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userAnswerInfo, questionList);
    }

    public ResDataGetAnswerInfo questionList(List<ExaminationQuestion> questionList) {
        this.questionList = questionList;
        return this;
    }

    public void setQuestionList(List<ExaminationQuestion> questionList) {
        this.questionList = questionList;
    }

    public void setUserAnswerInfo(ResDataGetAnswerInfoUserAnswerInfo userAnswerInfo) {
        this.userAnswerInfo = userAnswerInfo;
    }

    @Override
    public String toString() {

        // The nested object's toString spans several lines, and toIndentedString shifts those
        // lines right by four spaces so they read as part of this block.
        String sb = "class ResDataGetAnswerInfo {\n" +
                "    userAnswerInfo: " + toIndentedString(this.userAnswerInfo) + "\n" +
                "    questionList: " + toIndentedString(this.questionList) + "\n" +
                "}";
        return sb;
    }

    public ResDataGetAnswerInfo userAnswerInfo(ResDataGetAnswerInfoUserAnswerInfo userAnswerInfo) {
        this.userAnswerInfo = userAnswerInfo;
        return this;
    }

}
