/*
 * Combines a totalUserCount with two ResDataGetCheckInUserListWbUser objects, one held as wbUser
 * and one as notWBUser. Gson maps the field wbUser to the JSON key "WBUser", so the Java name and
 * the wire name differ in case. totalUserCount starts at 0 while the two nested objects start
 * null. Each field has a setter and a fluent method, and equals, hashCode and toString cover all
 * three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetCheckInUserList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Because the field starts at 0, getTotalUserCount on a fresh instance returns 0 rather than
     * null, though a setter can still store null.
     */
    @SerializedName("totalUserCount")
    private Integer totalUserCount = 0;

    /**
     * The annotation, not the field name, sets the JSON key, so renaming the field leaves the wire
     * format unchanged while editing "WBUser" changes it.
     */
    @SerializedName("WBUser")
    private ResDataGetCheckInUserListWbUser wbUser = null;

    @SerializedName("notWBUser")
    private ResDataGetCheckInUserListWbUser notWBUser = null;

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
        ResDataGetCheckInUserList resDataGetCheckInUserList = (ResDataGetCheckInUserList) o;
        // Both nested objects are compared with their own equals, so two instances match only if
        // those nested objects agree as well.
        return Objects.equals(this.totalUserCount, resDataGetCheckInUserList.totalUserCount) &&
                Objects.equals(this.wbUser, resDataGetCheckInUserList.wbUser) &&
                Objects.equals(this.notWBUser, resDataGetCheckInUserList.notWBUser);
    }

    /**
     * Get notWBUser
     *
     * @return notWBUser
     **/
    public ResDataGetCheckInUserListWbUser getNotWBUser() {
        return notWBUser;
    }

    /**
     * Get totalUserCount
     *
     * @return totalUserCount
     **/
    public Integer getTotalUserCount() {
        return totalUserCount;
    }

    /**
     * Get wbUser
     *
     * @return wbUser
     **/
    public ResDataGetCheckInUserListWbUser getWbUser() {
        return wbUser;
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalUserCount, wbUser, notWBUser);
    }

    public ResDataGetCheckInUserList notWBUser(ResDataGetCheckInUserListWbUser notWBUser) {
        this.notWBUser = notWBUser;
        return this;
    }

    public void setNotWBUser(ResDataGetCheckInUserListWbUser notWBUser) {
        this.notWBUser = notWBUser;
    }

    public void setTotalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    public void setWbUser(ResDataGetCheckInUserListWbUser wbUser) {
        this.wbUser = wbUser;
    }

    @Override
    public String toString() {

        // The label printed here is wbUser, the Java field name, not the JSON key WBUser.
        String sb = "class ResDataGetCheckInUserList {\n" +
                "    totalUserCount: " + toIndentedString(this.totalUserCount) + "\n" +
                "    wbUser: " + toIndentedString(this.wbUser) + "\n" +
                "    notWBUser: " + toIndentedString(this.notWBUser) + "\n" +
                "}";
        return sb;
    }

    public ResDataGetCheckInUserList totalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
        return this;
    }

    public ResDataGetCheckInUserList wbUser(ResDataGetCheckInUserListWbUser wbUser) {
        this.wbUser = wbUser;
        return this;
    }

}
