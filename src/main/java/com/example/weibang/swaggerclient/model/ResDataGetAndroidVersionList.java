/*
 * Holds a list of VersionInfo entries that Gson maps to the JSON key "versionInfoList"; the list
 * starts null and stays null until it is set or added to. Entries arrive either as a whole list
 * through setVersionInfoList and the chaining versionInfoList method, or singly through
 * addVersionInfoListItem. The other methods read the list for comparison, hashing and printing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetAndroidVersionList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("versionInfoList")
    private List<VersionInfo> versionInfoList = null;

    private String toIndentedString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString().replace("\n", "\n    ");
    }

    /**
     * The null check must come before add, because without it the first call on a fresh instance
     * would throw a NullPointerException.
     */
    public ResDataGetAndroidVersionList addVersionInfoListItem(VersionInfo versionInfoListItem) {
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
        ResDataGetAndroidVersionList resDataGetAndroidVersionList = (ResDataGetAndroidVersionList) o;
        return Objects.equals(this.versionInfoList, resDataGetAndroidVersionList.versionInfoList);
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

        // For a list holding one item whose toString is "a\nb", the field line reads "
        // versionInfoList: [a\n    b]", which keeps the nested text indented.
        String sb = "class ResDataGetAndroidVersionList {\n" +
                "    versionInfoList: " + toIndentedString(this.versionInfoList) + "\n" +
                "}";
        return sb;
    }

    public ResDataGetAndroidVersionList versionInfoList(List<VersionInfo> versionInfoList) {
        this.versionInfoList = versionInfoList;
        return this;
    }

}
