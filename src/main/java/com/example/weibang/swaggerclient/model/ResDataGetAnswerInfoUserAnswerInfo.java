/*
 * Holds two Long values, userScore and useTime, that Gson maps to JSON keys of the same names;
 * either one may be null when it is unset or absent. Plain and fluent setters write each field,
 * and equals, hashCode and toString treat the pair together.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetAnswerInfoUserAnswerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("userScore")
    private Long userScore = null;

    @SerializedName("useTime")
    private Long useTime = null;

    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResDataGetAnswerInfoUserAnswerInfo resDataGetAnswerInfoUserAnswerInfo = (ResDataGetAnswerInfoUserAnswerInfo) o;
        return Objects.equals(this.userScore, resDataGetAnswerInfoUserAnswerInfo.userScore) &&
                Objects.equals(this.useTime, resDataGetAnswerInfoUserAnswerInfo.useTime);
    }

    /**
     * Get useTime
     *
     * @return useTime
     **/
    public Long getUseTime() {
        // Returns the boxed Long as stored, so callers that unbox it to a long must first check
        // for null.
        return useTime;
    }

    /**
     * Get userScore
     *
     * @return userScore
     **/
    public Long getUserScore() {
        return userScore;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low halves of the value. For userScore 80 and useTime
        // null the result is 31*1+80=111, then 111*31+0=3441.
        return Objects.hash(userScore, useTime);
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public void setUserScore(Long userScore) {
        this.userScore = userScore;
    }

    @Override
    public String toString() {

        // A missing value prints as null, so an unset score can be told apart from a score of
        // zero.
        String sb = "class ResDataGetAnswerInfoUserAnswerInfo {\n" +
                "    userScore: " + toIndentedString(this.userScore) + "\n" +
                "    useTime: " + toIndentedString(this.useTime) + "\n" +
                "}";
        return sb;
    }

    public ResDataGetAnswerInfoUserAnswerInfo useTime(Long useTime) {
        this.useTime = useTime;
        return this;
    }

    public ResDataGetAnswerInfoUserAnswerInfo userScore(Long userScore) {
        this.userScore = userScore;
        return this;
    }

}
