/*
 * Gson maps the six error keys onto these fields and leaves each at its initial value when a key
 * is missing: code 0, notifyType null and the four strings empty. No field can be changed after
 * parsing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error part of every reply: the code (200 or 0 for success), and how the client shows the
 * message and which action it runs.
 */
public class RtError implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson matches notifyType by the SerializedName strings, not the constant names, so the JSON
     * sends toastShort, modelPopup and so on. A string matching none of them parses as null.
     */
    public enum NotifyTypeEnum {
        @SerializedName("silence")
        SILENCE,
        @SerializedName("toastShort")
        TOASTSHORT,
        @SerializedName("toastLong")
        TOASTLONG,
        @SerializedName("popup")
        POPUP,
        @SerializedName("modelPopup")
        MODELPOPUP
    }

    /**
     * Because this is a primitive int, a missing code and a JSON null both leave it at 0.
     */
    @SerializedName("code")
    private int code = 0;
    @SerializedName("notifyType")
    private NotifyTypeEnum notifyType = null;
    @SerializedName("displayTitle")
    private String displayTitle = "";
    @SerializedName("displayMessage")
    private String displayMessage = "";
    @SerializedName("displayButton")
    private String displayButton = "";
    @SerializedName("action")
    private String action = "";

    public int getCode() {
        return code;
    }

    public NotifyTypeEnum getNotifyType() {
        return notifyType;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getDisplayButton() {
        return displayButton;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        // Prints code, notifyType and displayMessage only, leaving out the title, button and
        // action.
        return "RtError{code=" + code + ", notifyType=" + notifyType + ", displayMessage=" + displayMessage + "}";
    }
}
