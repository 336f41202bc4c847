/*
 * Wraps a single list read from userList. The list is null rather than empty when the key is
 * missing, so callers check it before iterating.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetMarriageUserList.
 */
public class ResDataGetMarriageUserList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("userList")
    private List<MarriageUserDetail> userList = null;

    public List<MarriageUserDetail> getUserList() {
        return userList;
    }
}
