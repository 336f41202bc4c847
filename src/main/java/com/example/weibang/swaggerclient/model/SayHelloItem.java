/*
 * Holds one entry with a title, text, avatarUrl, time and action, all read-only after Gson fills
 * them. Missing keys leave the strings empty and time at 0.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A greeting in the marriage greet list.
 */
public class SayHelloItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("avatarUrl")
    private String avatarUrl = "";
    /**
     * This is a boxed Long, so a JSON null makes getTime() return null rather than 0, and
     * auto-unboxing that null throws NullPointerException.
     */
    @SerializedName("time")
    private Long time = 0L;
    @SerializedName("action")
    private String action = "";

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Long getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }
}
