/*
 * Carries a list of OrgUserActivityInfo entries that Gson reads from and writes to the JSON key
 * "remarkList". The list is replaced whole through setRemarkList or the fluent remarkList method,
 * or built one entry at a time with addRemarkListItem. equals, hashCode and toString all read that
 * single field, so two instances match exactly when their lists do.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetActivityRemarkListByOrgIdAndUserPhone implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("remarkList")
    private List<OrgUserActivityInfo> remarkList = null;

    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    /**
     * Creates an ArrayList only while the field is still null, then appends to whatever list is
     * held, so a list handed in earlier through a setter is changed in place.
     */
    public ResDataGetActivityRemarkListByOrgIdAndUserPhone addRemarkListItem(OrgUserActivityInfo remarkListItem) {
        if (this.remarkList == null) {
            this.remarkList = new ArrayList<OrgUserActivityInfo>();
        }
        this.remarkList.add(remarkListItem);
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
        ResDataGetActivityRemarkListByOrgIdAndUserPhone resDataGetActivityRemarkListByOrgIdAndUserPhone = (ResDataGetActivityRemarkListByOrgIdAndUserPhone) o;
        // Objects.equals treats two null lists as equal, but a null list never equals an empty
        // one.
        return Objects.equals(this.remarkList, resDataGetActivityRemarkListByOrgIdAndUserPhone.remarkList);
    }

    /**
     * Get remarkList
     *
     * @return remarkList
     **/
    public List<OrgUserActivityInfo> getRemarkList() {
        return remarkList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(remarkList);
    }

    public ResDataGetActivityRemarkListByOrgIdAndUserPhone remarkList(List<OrgUserActivityInfo> remarkList) {
        this.remarkList = remarkList;
        return this;
    }

    public void setRemarkList(List<OrgUserActivityInfo> remarkList) {
        this.remarkList = remarkList;
    }

    @Override
    public String toString() {

        String sb = "class ResDataGetActivityRemarkListByOrgIdAndUserPhone {\n" +
                "    remarkList: " + toIndentedString(this.remarkList) + "\n" +
                "}";
        return sb;
    }

}
