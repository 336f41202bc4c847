/*
 * Wraps a list of VersionInfo items stored under the JSON key "versionInfoList", which Gson fills
 * through the field annotation. The list is set whole through setVersionInfoList or the fluent
 * versionInfoList method, or grown with addVersionInfoListItem, which allocates it on first use.
 * equals, hashCode and toString each depend only on that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetAndroidHelpList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("versionInfoList")
    private List<VersionInfo> versionInfoList = null;

    /**
     * Indents every line after the first by four spaces, so a nested object's multi-line toString
     * sits under its field name; a null value prints as null.
     */
    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    /**
     * Appends to the list already held, not to a copy, so a caller's list passed in through a
     * setter changes too.
     */
    public ResDataGetAndroidHelpList addVersionInfoListItem(VersionInfo versionInfoListItem) {
        if (this.versionInfoList == null) {
            this.versionInfoList = new ArrayList<VersionInfo>();
        }
        this.versionInfoList.add(versionInfoListItem);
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
        ResDataGetAndroidHelpList resDataGetAndroidHelpList = (ResDataGetAndroidHelpList) o;
        return Objects.equals(this.versionInfoList, resDataGetAndroidHelpList.versionInfoList);
    }

    /**
     * Get versionInfoList
     *
     * @return versionInfoList
     **/
    public List<VersionInfo> getVersionInfoList() {
        return versionInfoList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(versionInfoList);
    }

    public void setVersionInfoList(List<VersionInfo> versionInfoList) {
        this.versionInfoList = versionInfoList;
    }

    @Override
    public String toString() {

        String sb = "class ResDataGetAndroidHelpList {\n" +
                "    versionInfoList: " + toIndentedString(this.versionInfoList) + "\n" +
                "}";
        return sb;
    }

    public ResDataGetAndroidHelpList versionInfoList(List<VersionInfo> versionInfoList) {
        this.versionInfoList = versionInfoList;
        return this;
    }

}
