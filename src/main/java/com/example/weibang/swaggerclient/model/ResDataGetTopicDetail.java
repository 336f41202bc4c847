/*
 * Wraps a single TopicDetail read from the topicDetail key. The getter returns null when the reply
 * has no such key.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data part of ResBodyGetTopicDetail.
 */
public class ResDataGetTopicDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("topicDetail")
    private TopicDetail topicDetail = null;

    public TopicDetail getTopicDetail() {
        return topicDetail;
    }
}
