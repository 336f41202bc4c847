/*
 * Holds six Integer counts in three pairs, each pair made of a total and a check-in figure, for
 * the groups named wbUser, notWbUser and tempUser; Gson maps each field to the JSON key of the
 * same name. All six start null, so a count absent from the JSON stays null rather than zero. Each
 * count has a setter and a fluent method that returns this. equals, hashCode and toString walk the
 * six fields in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetCheckInUserCounts implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("wbUserTotal")
    private Integer wbUserTotal = null;

    @SerializedName("wbUserCheckIn")
    private Integer wbUserCheckIn = null;

    @SerializedName("notWbUserTotal")
    private Integer notWbUserTotal = null;

    @SerializedName("notWbUserCheckIn")
    private Integer notWbUserCheckIn = null;

    @SerializedName("tempUserTotal")
    private Integer tempUserTotal = null;

    @SerializedName("tempUserCheckIn")
    private Integer tempUserCheckIn = null;

    /**
     * A null count yields the text null; other values keep their own toString, with any line
     * breaks padded by four spaces.
     */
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
        ResDataGetCheckInUserCounts resDataGetCheckInUserCounts = (ResDataGetCheckInUserCounts) o;
        // All six counts must match; a count of 0 and a null count differ, since Objects.equals
        // compares the boxed values.
        return Objects.equals(this.wbUserTotal, resDataGetCheckInUserCounts.wbUserTotal) &&
                Objects.equals(this.wbUserCheckIn, resDataGetCheckInUserCounts.wbUserCheckIn) &&
                Objects.equals(this.notWbUserTotal, resDataGetCheckInUserCounts.notWbUserTotal) &&
                Objects.equals(this.notWbUserCheckIn, resDataGetCheckInUserCounts.notWbUserCheckIn) &&
                Objects.equals(this.tempUserTotal, resDataGetCheckInUserCounts.tempUserTotal) &&
                Objects.equals(this.tempUserCheckIn, resDataGetCheckInUserCounts.tempUserCheckIn);
    }

    /**
     * Get notWbUserCheckIn
     *
     * @return notWbUserCheckIn
     **/
    public Integer getNotWbUserCheckIn() {
        // Returns the boxed value; unboxing a null result into an int throws a
        // NullPointerException, so check it first.
        return notWbUserCheckIn;
    }

    /**
     * Get notWbUserTotal
     *
     * @return notWbUserTotal
     **/
    public Integer getNotWbUserTotal() {
        return notWbUserTotal;
    }

    /**
     * Get tempUserCheckIn
     *
     * @return tempUserCheckIn
     **/
    public Integer getTempUserCheckIn() {
        return tempUserCheckIn;
    }

    /**
     * Get tempUserTotal
     *
     * @return tempUserTotal
     **/
    public Integer getTempUserTotal() {
        return tempUserTotal;
    }

    /**
     * Get wbUserCheckIn
     *
     * @return wbUserCheckIn
     **/
    public Integer getWbUserCheckIn() {
        return wbUserCheckIn;
    }

    /**
     * Get wbUserTotal
     *
     * @return wbUserTotal
     **/
    public Integer getWbUserTotal() {
        return wbUserTotal;
    }

    @Override
    public int hashCode() {
        // Objects.hash passes the six values to Arrays.hashCode, which starts at 1 and computes
        // result*31+hash for each value. With all six null the result is 31^6 = 887503681; with
        // only wbUserTotal set to 1 it is (31*1+1)*31^5 = 32*28629151 = 916132832.
        return Objects.hash(wbUserTotal, wbUserCheckIn, notWbUserTotal, notWbUserCheckIn, tempUserTotal, tempUserCheckIn);
    }

    /**
     * The fluent setters return this, so counts can be set in a chain such as new
     * ResDataGetCheckInUserCounts().wbUserTotal(10).wbUserCheckIn(4).
     */
    public ResDataGetCheckInUserCounts notWbUserCheckIn(Integer notWbUserCheckIn) {
        this.notWbUserCheckIn = notWbUserCheckIn;
        return this;
    }

    public ResDataGetCheckInUserCounts notWbUserTotal(Integer notWbUserTotal) {
        this.notWbUserTotal = notWbUserTotal;
        return this;
    }

    public void setNotWbUserCheckIn(Integer notWbUserCheckIn) {
        this.notWbUserCheckIn = notWbUserCheckIn;
    }

    public void setNotWbUserTotal(Integer notWbUserTotal) {
        this.notWbUserTotal = notWbUserTotal;
    }

    public void setTempUserCheckIn(Integer tempUserCheckIn) {
        this.tempUserCheckIn = tempUserCheckIn;
    }

    public void setTempUserTotal(Integer tempUserTotal) {
        this.tempUserTotal = tempUserTotal;
    }

    public void setWbUserCheckIn(Integer wbUserCheckIn) {
        this.wbUserCheckIn = wbUserCheckIn;
    }

    /**
     * No range check runs here; any Integer, including null or a negative value, is stored exactly
     * as given.
     */
    public void setWbUserTotal(Integer wbUserTotal) {
        this.wbUserTotal = wbUserTotal;
    }

    public ResDataGetCheckInUserCounts tempUserCheckIn(Integer tempUserCheckIn) {
        this.tempUserCheckIn = tempUserCheckIn;
        return this;
    }

    public ResDataGetCheckInUserCounts tempUserTotal(Integer tempUserTotal) {
        this.tempUserTotal = tempUserTotal;
        return this;
    }

    @Override
    public String toString() {

        // Fields print in declaration order, one per line, with the total before the check-in
        // count for each group.
        String sb = "class ResDataGetCheckInUserCounts {\n" +
                "    wbUserTotal: " + toIndentedString(this.wbUserTotal) + "\n" +
                "    wbUserCheckIn: " + toIndentedString(this.wbUserCheckIn) + "\n" +
                "    notWbUserTotal: " + toIndentedString(this.notWbUserTotal) + "\n" +
                "    notWbUserCheckIn: " + toIndentedString(this.notWbUserCheckIn) + "\n" +
                "    tempUserTotal: " + toIndentedString(this.tempUserTotal) + "\n" +
                "    tempUserCheckIn: " + toIndentedString(this.tempUserCheckIn) + "\n" +
                "}";
        return sb;
    }

    public ResDataGetCheckInUserCounts wbUserCheckIn(Integer wbUserCheckIn) {
        this.wbUserCheckIn = wbUserCheckIn;
        return this;
    }

    /**
     * Stores the value and returns this same instance rather than a copy.
     */
    public ResDataGetCheckInUserCounts wbUserTotal(Integer wbUserTotal) {
        this.wbUserTotal = wbUserTotal;
        return this;
    }

}
