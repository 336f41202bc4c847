/*
 * Plain value holder read through getters. Its strings start empty, so keys missing when Gson
 * fills it from CurrencyParams JSON read as empty strings.
 */
package com.youth.weibang.youthbuildcloud.data.model;

import java.io.Serializable;

/**
 * 标题栏右侧菜单项：type 为 "image"（iconUrl）或 "font"（text），点击执行 actionJson
 */
public class MenuIconItem implements Serializable {
    private String type = "";
    private String iconUrl = "";
    private String text = "";
    private String actionJson = "";

    public String getType() { return type; }
    public String getIconUrl() { return iconUrl; }
    public String getText() { return text; }
    public String getActionJson() { return actionJson; }
}
