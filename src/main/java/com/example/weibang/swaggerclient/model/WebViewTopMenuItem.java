/*
 * Describes one menu entry as four strings that Gson maps to and from the JSON keys icon, title,
 * showType and action. Each string has a getter, a void setter and a fluent method that returns
 * this for chaining, and equals, hashCode and toString all use the same four fields in one order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 实体：Web页面显示的右上角的菜单项目
 */

public class WebViewTopMenuItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("icon")
  private String icon ="";

  @SerializedName("title")
  private String title ="";

  /**
   * Defaults to "image" rather than an empty string, so JSON without this key still yields
   * "image"; the other three fields default to empty strings.
   */
  @SerializedName("showType")
  private String showType = "image";

  @SerializedName("action")
  private String action ="";

  /**
   * Prints null as null and adds four spaces after each newline so multi-line values stay indented
   * under their key.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }


  /**
   * 右上角菜单点击处理的动作
   */
  public WebViewTopMenuItem action(String action) {
    this.action = action;
    return this;
  }

   /**
    * Equal only to an object of exactly this class whose four fields all match under
    * Objects.equals.
    */
   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WebViewTopMenuItem webViewTopMenuItem = (WebViewTopMenuItem) o;
    return Objects.equals(this.icon, webViewTopMenuItem.icon) &&
        Objects.equals(this.title, webViewTopMenuItem.title) &&
        Objects.equals(this.showType, webViewTopMenuItem.showType) &&
        Objects.equals(this.action, webViewTopMenuItem.action);
  }

  /**
   * 点击后处理的动作
   * @return action
  */
  public String getAction() {
    return action;
  }

  /**
   * 显示图标url
   * @return icon
  */
  public String getIcon() {
    return icon;
  }

  /**
   * 可以显示的类型
   * @return showType
  */
  public String getShowType() {
    return showType;
  }

  /**
   * 显示的菜单项目标题
   * @return title
  */
  public String getTitle() {
    return title;
  }

  /**
   * Hashes the same four fields as equals, so changing any of them after storing the item in a
   * hash-based collection makes it unreachable there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(icon, title, showType, action);
  }

  /**
   * 右上角图标Icon
   */
  public WebViewTopMenuItem icon(String icon) {
    this.icon = icon;
    return this;
  }

 

  public void setAction(String action) {
    this.action = action;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * 显示菜单项的类型
   */
  public WebViewTopMenuItem showType(String showType) {
    this.showType = showType;
    return this;
  }

  /**
   * 显示菜单项的标题文字
   */
  public WebViewTopMenuItem title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Lists the four fields one per indented line, in declaration order, with nulls shown as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class WebViewTopMenuItem {\n");
    
    sb.append("    icon: ").append(toIndentedString(icon)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
