/*
 * Pairs a person with a distance, sorts such pairs nearest first, and formats the distance as
 * display text.
 */
package com.youth.weibang.def;

import java.text.DecimalFormat;

/**
 * <p>带距离的联系人</p>
 */

public class UserInfoDefWithDistance implements Comparable<UserInfoDefWithDistance> {

    PersonInfoDef userInfoDef;
    double distanceD;


    /**
     * Ascending by Double.compare, so sorting puts negative (unknown) distances before all known
     * ones.
     */
    @Override
    public int compareTo(UserInfoDefWithDistance o) {
        return Double.compare(getDistanceD(), o.getDistanceD());
    }

    public PersonInfoDef getUserInfoDef() {
        return userInfoDef;
    }

    public void setUserInfoDef(PersonInfoDef userInfoDef) {
        this.userInfoDef = userInfoDef;
    }

    public double getDistanceD() {
        return distanceD;
    }

    public void setDistanceD(double distanceD) {
        this.distanceD = distanceD;
    }

    public String getDistanceS() {

        // Above 1000, e.g. 1534.2 gives "1.53  公里"; from 0 to 1000 inclusive, e.g. 1000 gives
        // "1000   米"; a negative distance gives the unknown text.
        if (distanceD > 1000) {

            return new DecimalFormat("0.00").format(distanceD / 1000) + "  公里";

        } else if (distanceD >= 0) {

            return new DecimalFormat("0").format(distanceD) + "   米";

        } else {

            return "未确定距离";
        }
    }
}
