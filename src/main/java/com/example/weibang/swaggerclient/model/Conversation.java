/*
 * Gson model that holds the UserConversationTop entries sent under the key topList; the list is
 * null when the reply omits that key.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Conversation
 */
public class Conversation implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("topList")
    private List<UserConversationTop> topList = null;

    public List<UserConversationTop> getTopList() {
        return topList;
    }
}
