/*
 * Identifies an activity by its id and msgType, both filled by Gson and settable afterwards, and
 * gives the class value equality over that pair.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * An activity linked to a topic.
 */
public class TopicActivityBaseRes implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id = "";
    @SerializedName("msgType")
    private Integer msgType = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance never equals a base instance, even when
        // both fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TopicActivityBaseRes other = (TopicActivityBaseRes) o;
        return Objects.equals(id, other.id) && Objects.equals(msgType, other.msgType);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects hash alike; changing id or
        // msgType after the object is placed in a hash set or map loses the entry.
        return Objects.hash(id, msgType);
    }
}
